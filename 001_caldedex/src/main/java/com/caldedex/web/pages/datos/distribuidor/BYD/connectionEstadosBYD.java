/*
 * Posts a JSON body holding a country code to the given endpoint and turns the reply into an array
 * of dataInfo, all inside the constructor. The body is built with escaparJson and sent, the
 * success or error stream is read and re-decoded by CodificarTexto, and parseJsonPaqueteServicios
 * fills RespuestaApi, mensaje, succes and dataDealer. URL and I/O failures are printed, not
 * thrown, so callers read the outcome through the getters afterwards.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class connectionEstadosBYD {

    /**
     * Request body as sent; it keeps "{}" when the URL is rejected before the body is built, so
     * getJsonInputString can return either.
     */
    String jsonInputString = "{}";

    public connectionEstadosBYD(String URL_API, String AUTH_TOKEN, String id) {

        StringBuilder responseContent = new StringBuilder();

        HttpURLConnection connection = null;
        try {
            URL url = new URL(URL_API);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(true);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);

            connection.setRequestProperty("Authorization", "" + AUTH_TOKEN);
            connection.setRequestProperty("Content-Type", "application/json");

            // For id MX this yields {"countryCode":"MX"}; escaparJson keeps quotes or backslashes
            // in id from breaking the JSON.
            jsonInputString = "{\"countryCode\":\""+escaparJson(id)+"\"}";

            try ( DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                // writeBytes sends only the low eight bits of each char, so é goes out as the
                // single byte E9.
                wr.writeBytes(jsonInputString);
                wr.flush();
            }
            // The body must be fully written before this call, which finishes the exchange; an
            // unreachable host throws here and parsing is skipped.
            int status = connection.getResponseCode();
            System.out.println("----Status=" + status + "----");
            // Leer la respuesta
            if (status > 299) {
                // Statuses above 299, redirects included, are read from the error stream, which
                // may be null when no body came back, leaving responseContent empty.
                if (connection.getErrorStream() != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "ISO-8859-1"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseContent.append(line);
                    }
                }

            } else if (connection.getInputStream() != null) {
                // Leer la respuesta del servidor
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
                reader.close();

            }
            // Both readers decode as ISO-8859-1, so re-encoding as ISO-8859-1 and decoding
            // as UTF-8 restores the body.
            String datos = CodificarTexto(responseContent.toString());
            parseJsonPaqueteServicios(datos);

        } catch (MalformedURLException e) {
            System.out.println("----Error=" + e.toString() + "----");
        } catch (IOException e) {
            System.out.println("----Error=" + e.toString() + "----");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    // Escapa el valor para insertarlo dentro de una cadena JSON
    private static String escaparJson(String valor) {
        // String.valueOf turns null into the text null; quote wraps and escapes, e.g. a"b becomes
        // "a\"b", and the substring drops the outer quotes to give a\"b.
        String citado = JSONObject.quote(String.valueOf(valor));
        return citado.substring(1, citado.length() - 1);
    }

    String RespuestaApi = "";
    String mensaje = "";
    boolean succes = false;
    dataInfo dataDealer[] = null;

    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {
                Gson parse = new Gson();
                JSONObject objetoJson = new JSONObject(contenido);
                // A missing or non-boolean success key throws JSONException and ends in the
                // parse-error message.
                if (objetoJson.getBoolean("success")) {
                    succes = true;
                    JSONArray dataArray = objetoJson.getJSONArray("data");
                    // Gson maps the data array onto dataInfo elements; an empty array gives a
                    // zero-length result.
                    dataDealer = parse.fromJson(dataArray.toString(), dataInfo[].class);
                    mensaje = "Datos obtenidos correctamente";
                } else {
                    mensaje = "Error en la respuesta del API";
                }
            } catch (JSONException ex) {
                mensaje = "Error al parsear el mensaje";
                System.out.println("----Error=" + ex.toString() + "----");
            }
        } else {
            mensaje = "Sin respuesta del API";
        }
    }

    private String CodificarTexto(String dato) {
        String res = "";
        try {
            // Restores UTF-8 text read as Latin-1: é arrives as the two chars Ã©, whose Latin-1
            // bytes C3 A9 decode back to é.
            res = new String(dato.getBytes("iso-8859-1"), "utf8");
        } catch (UnsupportedEncodingException ex) {
            res = "";
            System.out.println("----Error=" + ex.toString() + "----");
        }
        return res;
    }

    public String getRespuestaApi() {
        return RespuestaApi;
    }

    public String getMensaje() {
        return mensaje;
    }

    public boolean isSucces() {
        return succes;
    }

    public dataInfo[] getDataDealer() {
        return dataDealer;
    }

    public String getJsonInputString() {
        return jsonInputString;
    }
    
    

}
