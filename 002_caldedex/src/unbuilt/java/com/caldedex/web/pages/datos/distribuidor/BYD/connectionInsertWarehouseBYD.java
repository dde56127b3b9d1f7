/*
 * Sends the details of one warehouse (codes, name, type, contact, phone, location numbers and two
 * street lines) as a JSON POST to a caller-supplied URL, and records whether the service reported
 * success. The constructor assembles the body, writes it as UTF-8, collects the reply from the
 * normal or error stream, and passes the text to parseJsonPaqueteServicios. That method sets
 * RespuestaApi, succes and mensaje, which the getters expose. Exceptions from the URL, connection
 * or streams are caught and printed, so a failed call leaves succes false.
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

public class connectionInsertWarehouseBYD {

    /**
     * Returned unchanged as "{}" if an exception occurs before the body is built.
     */
    String jsonInputString = "{}";

    public connectionInsertWarehouseBYD(String URL_API, String AUTH_TOKEN, String orgCode, String warehouseCode,
                                        String warehouseName, String warehouseType, String contactPerson, String phone,
                                        String countryNumber, String stateNumber, String cityNumber, String streetOne, String streetTwo) {

        BufferedReader reader = null;
        StringBuilder responseContent = new StringBuilder();
        HttpURLConnection connection = null;

        try {
            URL url = new URL(URL_API);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");

            connection.setUseCaches(true);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Both the read and connect timeouts are 60 s, so the call waits up to a minute at
            // each stage.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);

            connection.setRequestProperty("Authorization", AUTH_TOKEN + "");
            connection.setRequestProperty("Content-Type", "application/json");


            // The eleven keys are written in a fixed order, and every value is a quoted JSON
            // string, including the numeric-looking fields. For example, countryNumber "52" is
            // sent as "countryNumber": "52", not as a number, and a null argument becomes "null".
            jsonInputString = "{\n" +
                    " \"orgCode\": " + valorJson(orgCode) + ",\n" +
                    " \"warehouseCode\": " + valorJson(warehouseCode) + ",\n" +
                    " \"warehouseName\": " + valorJson(warehouseName) + ",\n" +
                    " \"warehouseType\": " + valorJson(warehouseType) + ",\n" +
                    " \"contactPerson\": " + valorJson(contactPerson) + ",\n" +
                    " \"phone\": " + valorJson(phone) + ",\n" +
                    " \"countryNumber\": " + valorJson(countryNumber) + ",\n" +
                    " \"stateNumber\": " + valorJson(stateNumber) + ",\n" +
                    " \"cityNumber\": " + valorJson(cityNumber) + ",\n" +
                    " \"streetOne\": " + valorJson(streetOne) + ",\n" +
                    " \"streetTwo\": " + valorJson(streetTwo) + "\n" +
                    "}";

            // Using try-with-resources closes the request stream even if write throws, and the
            // response is then fetched by getResponseCode.
            try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
                writer.write(jsonInputString);
                writer.flush();
            }

            int status = connection.getResponseCode();
            System.out.println("----" + "Status=" + status + "----");

            InputStream inputStream;
            // For statuses of 300 or more the body comes from getErrorStream, since getInputStream
            // would throw; the service's error reply is therefore still parsed.
            if (status > 299) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }

            // getErrorStream can return null when there is no body, so reading is skipped and the
            // parser gets "".
            if (inputStream != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
                reader.close();

            }

            CodificarTexto(responseContent.toString());
            // The parser receives the reply with its line breaks removed by readLine.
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
     * These initializers run before the constructor body despite their position, so they do not
     * overwrite the parse results.
     */
    String RespuestaApi = "", mensaje = "", id = "";
    boolean succes = false;
    dataInfo[] dataDealer = null;

    /**
     * Success depends only on a boolean "success" key that is true; mensaje stays "" in that case.
     */
    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----" + "respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {

                new Gson();
                JSONObject objetoJson = new JSONObject(contenido);


                // When "success" is missing or not a boolean, getBoolean throws JSONException, and
                // the catch sets "Error al parsear el mensaje".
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
            // An empty reply, for example from a failed status with no error body, is reported as
            // "Sin respuesta del API".
            mensaje = "Sin respuesta del API";
        }
    }

    /**
     * String.valueOf turns a null argument into "null" before quoting, so no value breaks the JSON
     * syntax.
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

    /**
     * Holds the raw reply text, or "" when construction failed before parsing.
     */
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

    public String getId() {
        return id;
    }
}
