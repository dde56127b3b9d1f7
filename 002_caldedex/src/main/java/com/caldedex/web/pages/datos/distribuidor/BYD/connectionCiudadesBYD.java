/*
 * Sends one authenticated POST carrying a country code and a state code to a caller-supplied URL,
 * and keeps the parsed reply in fields that callers read through getters. All the work runs inside
 * the constructor: it builds the JSON body, writes it as UTF-8, reads either the normal or the
 * error stream into one string, and passes that text to parseJsonPaqueteServicios. That method
 * sets RespuestaApi, succes, mensaje and dataDealer. Connection and I/O exceptions are caught
 * inside the constructor, so after a failed call the caller finds those fields at their defaults,
 * with succes false.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class connectionCiudadesBYD {


    /**
     * Holds "{}" until the request body is built, so getJsonInputString returns "{}" only when the
     * URL or connection setup throws before that point.
     */
    String jsonInputString = "{}";
    public connectionCiudadesBYD (String URL_API, String AUTH_TOKEN, String countryCode,String stateCode) {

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
            connection.setReadTimeout(30000); // tiempo de respuesta para que no se quede colgado
            // The connect wait is also 30 s, so one call can block for about a minute at most
            // before the timeout branch is taken.
            connection.setConnectTimeout(30000);

            connection.setRequestProperty("Authorization", AUTH_TOKEN + "");
            connection.setRequestProperty("Content-Type", "application/json");


            // valorJson quotes and escapes each value, so a quote or backslash inside a code still
            // gives valid JSON. For example, "MX" and "JAL" give {"countryCode": "MX",
            // "stateCode": "JAL"}, and a null code is sent as the string "null".
            jsonInputString = "{\n" +
                    "    \"countryCode\": " + valorJson(countryCode) + ",\n" +
                    "    \"stateCode\": " + valorJson(stateCode) + "\n" +
                    "}";


            // Closing the writer ends the request body; the exchange itself completes when
            // getResponseCode is called just below.
            try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8")) {
                writer.write(jsonInputString);
                writer.flush();
            }

            int status = connection.getResponseCode();
            System.out.println("----" + "Status=" + status + "----");

            InputStream inputStream;
            // Codes above 299 are read from getErrorStream because getInputStream throws for error
            // statuses; getErrorStream can be null when there is no body, which leaves
            // responseContent empty.
            if (status > 299) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }

            if (inputStream != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                // readLine strips line breaks, so a multi-line reply is joined into one line
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    responseContent.append(line);
                }
                reader.close();

            }

            CodificarTexto(responseContent.toString());
            // An empty reply reaches the parser as "" and ends up as mensaje "Sin respuesta del
            // API".
            parseJsonPaqueteServicios(responseContent.toString());

        } catch (SocketTimeoutException tout) {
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
     * These initializers run before the constructor body even though they are declared after it,
     * so the parse results written during construction are not reset.
     */
    String RespuestaApi = "", mensaje = "";
    boolean succes = false;
    dataInfo[] dataDealer = null;

    /**
     * A reply is treated as successful only when its "success" key is boolean true; a missing or
     * non-boolean key throws JSONException and sets mensaje to the parse error text.
     */
    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----" + "respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {

                Gson parse = new Gson();
                JSONObject objetoJson = new JSONObject(contenido);


                if (objetoJson.getBoolean("success")) {
                    succes = true;
                    JSONArray dataArray = objetoJson.getJSONArray("data");
                    // The "data" array is serialised back to text so that Gson can map each
                    // element onto a dataInfo object by field name.
                    dataDealer = parse.fromJson(dataArray.toString(), dataInfo[].class);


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

    private static String valorJson(String valor) {
        return JSONObject.quote(String.valueOf(valor));
    }

    private String CodificarTexto(String dato) {
        if (isUTF8(dato)) {
            return dato;
        } else {
            return new String(dato.getBytes(), StandardCharsets.UTF_8);
        }
    }

    private boolean isUTF8(String input) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();

        try {
            decoder.decode(ByteBuffer.wrap(input.getBytes(StandardCharsets.UTF_8)));
            return true;
        } catch (CharacterCodingException e) {
            return false;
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

    /**
     * Returns the array itself and is null unless a successful reply carried a "data" array.
     */
    public dataInfo[] getDataDealer() {
        return dataDealer;
    }

    public String getJsonInputString() {
        return jsonInputString;
    }

}
