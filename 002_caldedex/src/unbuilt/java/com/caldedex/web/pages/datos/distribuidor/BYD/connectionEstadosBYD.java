/*
 * Queries a caller-supplied URL with a single country code, sent under the key countryCode, and
 * turns the "data" array of a successful reply into dataInfo objects. The constructor sends the
 * body and reads the reply one byte per character as ISO-8859-1. CodificarTexto then turns those
 * characters back into the original bytes and decodes them as UTF-8 before
 * parseJsonPaqueteServicios fills the result fields. The getters expose those fields after
 * construction.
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
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class connectionEstadosBYD {

    /**
     * Remains "{}" when the URL or connection setup throws before the body is built.
     */
    String jsonInputString = "{}";

    public connectionEstadosBYD(String URL_API, String AUTH_TOKEN, String id) {
        StringBuilder responseContent = new StringBuilder();
        HttpURLConnection connection = null;

        try {
            URL url = new URL(URL_API);
            connection = (HttpURLConnection) url.openConnection();

            // Configuración de la conexión
            connection.setRequestMethod("POST");
            connection.setUseCaches(true);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);

            connection.setRequestProperty("Authorization", AUTH_TOKEN + "");
            connection.setRequestProperty("Content-Type", "application/json");

            // The body is compact, for example id "MX" gives {"countryCode":"MX"}; the parameter
            // named id is always sent as countryCode.
            jsonInputString = "{\"countryCode\":" + valorJson(id) + "}";

            // writeBytes writes only the low eight bits of each char, so ASCII codes are sent
            // unchanged but characters above U+00FF are altered.
            try (DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                wr.writeBytes(jsonInputString);
                wr.flush();
            }

            int status = connection.getResponseCode();
            System.out.println("----Status=" + status + "----");

            // Codes above 299 are read from the error stream; when it is null the reply stays
            // empty and parses as "Sin respuesta del API".
            if (status > 299) {
                BufferedReader reader;
                if(connection.getErrorStream() != null) {
                    // Read as ISO-8859-1 so CodificarTexto gets the original bytes back when it
                    // reencodes as ISO-8859-1.
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.ISO_8859_1));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseContent.append(line);
                    }
                }
            } else {
                if(connection.getInputStream() != null) {
                    // ISO-8859-1 maps each byte to exactly one char, so no byte is lost or
                    // replaced at this stage.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
                    String line;
                    // Dropping line terminators here does not affect the later UTF-8 decode,
                    // because CR and LF are single bytes that never occur inside a multi-byte
                    // UTF-8 sequence.
                    while ((line = reader.readLine()) != null) {
                        responseContent.append(line);
                    }
                    reader.close();
                }
            }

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


    /**
     * These initializers run before the constructor body, so the values written by the parser
     * during construction are kept.
     */
    String RespuestaApi = "", mensaje = "";
    boolean succes = false;
    dataInfo[] dataDealer = null;

    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {

                Gson parse = new Gson();
                JSONObject objetoJson = new JSONObject(contenido);

                // A missing or non-boolean "success" key throws JSONException, which sets the
                // parse-error message.
                if (objetoJson.getBoolean("success")) {
                    succes = true;
                    JSONArray dataArray = objetoJson.getJSONArray("data");
                    dataDealer = parse.fromJson(dataArray.toString(), dataInfo[].class);
                    // Only this path sets a message on success; the other paths set error texts.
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

    private static String valorJson(String valor) {
        return JSONObject.quote(String.valueOf(valor));
    }

    private String CodificarTexto(String dato) {
        String cadena = "";
        try {
            // Each char becomes its original byte again, and those bytes are then decoded as
            // UTF-8; for example, the bytes C3 A9, first read as "Ã©", become "é". Invalid UTF-8
            // sequences become U+FFFD, and the exception path returns "", which the parser reports
            // as no response.
            cadena = new String(dato.getBytes("iso-8859-1"), "utf8");
        } catch (UnsupportedEncodingException ex) {
            System.out.println("----Error=" + ex.toString() + "----");
        }
        return cadena;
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
