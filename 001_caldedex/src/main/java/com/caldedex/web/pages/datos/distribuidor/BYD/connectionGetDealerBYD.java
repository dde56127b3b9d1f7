/*
 * Sends an authorized GET to the given endpoint and, within the constructor, turns the reply into
 * one dataDealer object plus status fields. The reply is read from the success or error stream,
 * re-decoded by CodificarTexto and passed to parseJsonPaqueteServicios, which sets RespuestaApi,
 * mensaje, succes and dataDealer. No request body is sent, so jsonInputString stays "{}". URL and
 * I/O failures are printed and leave the fields at their defaults.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class connectionGetDealerBYD {

    String jsonInputString = "{}";

    public connectionGetDealerBYD(String URL_API, String AUTH_TOKEN) {
        StringBuilder responseContent = new StringBuilder();

        HttpURLConnection connection = null;
        try {
            URL url = new URL(URL_API);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(true);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);

            connection.setRequestProperty("Authorization", "" + AUTH_TOKEN);
            // No body is written, so the request goes out here when the status is asked for; a
            // connection failure throws and skips parsing.
            int status = connection.getResponseCode();
            System.out.println("----Status=" + status + "----");
            // Leer la respuesta
            if (status > 299) {
                // Statuses above 299 use the error stream, which may be null without a body; an
                // empty reply then yields the no-response message.
                if (connection.getErrorStream() != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseContent.append(line);
                    }
                }

            } else if (connection.getInputStream() != null) {
                // Leer la respuesta del servidor
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
                reader.close();

            }
            // Reverses a Latin-1 decode; the body is read as Latin-1, the error body in the platform charset.
            String datos = CodificarTexto(responseContent.toString());
            // An empty string here, from an empty reply or a failed re-encoding, is reported as no
            // response.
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

    /**
     * Filled only by parseJsonPaqueteServicios; read after construction through the getters.
     */
    String RespuestaApi = "";
    String mensaje = "";
    boolean succes = false;
    dataDealer dataDealer = null;

    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {
                Gson parse = new Gson();
                JSONObject objetoJson = new JSONObject(contenido);
                // A missing or non-boolean success key throws JSONException, caught below as a
                // parse error.
                if (objetoJson.getBoolean("success")) {
                    succes = true;
                    // getJSONObject throws when data is absent or not an object, so non-object
                    // payloads never reach Gson.
                    JSONObject data1= objetoJson.getJSONObject("data");
                    // Falla con JSONException si faltan los campos obligatorios
                    data1.getString("orgName");
                    data1.getString("orgCode");
                    // The data object is serialized again and mapped by Gson onto dataDealer; JSON
                    // keys with no matching field are ignored by Gson.
                    dataDealer = parse.fromJson(objetoJson.get("data").toString(), dataDealer.class);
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
            // Re-encodes as Latin-1 and decodes as UTF-8, so the two chars Ã© become é; ASCII text
            // passes unchanged.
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

    public dataDealer getDataDealer() {
        return dataDealer;
    }

    public String getJsonInputString() {
        return jsonInputString;
    }
    
    

}
