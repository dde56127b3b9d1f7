/*
 * Posts one vehicle entry to a caller-supplied URL, together with an organisation code and a
 * warehouse code, and records only whether the service reported success. The constructor sends the
 * request and reads the reply, then parseJsonPaqueteServicios sets RespuestaApi, succes and
 * mensaje. Callers read the outcome through the getters once construction returns. Network errors
 * are caught and printed, so the caller sees succes still false.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class connectionInventarioBYD {

    /**
     * Stays "{}" if construction fails before the body is assembled.
     */
    String jsonInputString = "{}";

    public connectionInventarioBYD (String URL_API, String AUTH_TOKEN, String orgCode, String warehouseCode,
                                    String vin, String statusCar) {

        BufferedReader reader = null;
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
            // The read and connect timeouts are 60 s each, twice those used for the city lookup.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);

            connection.setRequestProperty("Authorization", AUTH_TOKEN + "");
            connection.setRequestProperty("Content-Type", "application/json");


            // The body always holds exactly one carInfos element. For example, orgCode "O1",
            // warehouseCode "W1", vin "V1" and status "S" give {"orgCode": "O1", "warehouseCode":
            // "W1", "carInfos": [{"vin": "V1", "status": "S"}]}. Each value goes through
            // valorJson, so null arguments become the string "null".
            jsonInputString = "{\n" +
                    "    \"orgCode\": " + valorJson(orgCode) + ",\n" +
                    "    \"warehouseCode\": " + valorJson(warehouseCode) + ",\n" +
                    "    \"carInfos\": [\n" +
                    "        {\n" +
                    "            \"vin\": " + valorJson(vin) + ",\n" +
                    "            \"status\": " + valorJson(statusCar) + "\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";


            try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
                writer.write(jsonInputString);
                writer.flush();
            }

            int status = connection.getResponseCode();
            System.out.println("----" + "Status=" + status + "----");

            InputStream inputStream;
            // Statuses of 300 or more are read from the error stream, so the service's error JSON
            // still reaches the parser; a null error stream leaves the reply empty.
            if (status > 299) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }

            if (inputStream != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
                reader.close();

            }

            CodificarTexto(responseContent.toString());
            // Line breaks are already gone from the reply, since readLine drops them while the
            // lines are appended.
            parseJsonPaqueteServicios(responseContent.toString());

        } catch (MalformedURLException e) {
            System.out.println("----" + "Error=" + e.toString() + "----");
        } catch (IOException e) {
            System.out.println("----" + "Error=" + e.toString() + "----");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the values set while parsing survive.
     */
    String RespuestaApi = "", mensaje = "";
    boolean succes = false;
    dataInfo[] dataDealer = null;

    /**
     * Only the "success" flag is checked; on success mensaje stays "", and for an empty reply it
     * becomes "Sin respuesta del API".
     */
    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----" + "respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {

                new Gson();
                JSONObject objetoJson = new JSONObject(contenido);


                // getBoolean throws JSONException when "success" is absent or not a boolean, and
                // that leads to the parse-error message.
                if (objetoJson.getBoolean("success")) {
                    succes = true;
                } else {
                    mensaje = "Error en la respuesta del API";
                }

            } catch (JSONException ex) {
                mensaje = "Error al parsear el mensaje";
                System.out.println("----" + "Error=" + ex.toString() + "----");
            }
        } else {
            mensaje = "Sin respuesta del API";
        }
    }

    /**
     * JSONObject.quote adds the surrounding quotes and escapes control characters, quotes and
     * backslashes.
     */
    private static String valorJson(String valor) {
        return JSONObject.quote(String.valueOf(valor));
    }

    private String CodificarTexto(String dato) {
        try {
            return new String(dato.getBytes(), "utf8");
        } catch (UnsupportedEncodingException ex) {
            System.out.println("----" + "Error=" + ex.toString() + "----");
            return "";
        }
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
