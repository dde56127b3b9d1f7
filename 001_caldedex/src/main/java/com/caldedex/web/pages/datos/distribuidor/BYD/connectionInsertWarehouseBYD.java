/*
 * Posts an eleven-field warehouse record as UTF-8 JSON to the given endpoint and records whether
 * the reply reports success. The constructor escapes each argument with escaparJson, writes the
 * body, reads the success or error stream as UTF-8 and passes the text straight to
 * parseJsonPaqueteServicios. That parser only sets succes or an error mensaje, so a successful
 * reply leaves mensaje empty. All work happens at construction and errors are printed rather than
 * thrown, so callers inspect the getters afterwards.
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

    String jsonInputString = "{}";

    public connectionInsertWarehouseBYD(String URL_API, String AUTH_TOKEN, String orgCode, String warehouseCode, String warehouseName, String warehouseType, String contactPerson, String phone, String countryNumber, String stateNumber, String cityNumber, String streetOne, String streetTwo) {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        StringBuilder responseContent = new StringBuilder();

        try {
            URL url = new URL(URL_API);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(true);

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Both limits are 60 seconds, twice the 30 seconds used by the other requests in this
            // package.
            urlConnection.setReadTimeout(60 * 1000);
            urlConnection.setConnectTimeout(60 * 1000);

            urlConnection.setRequestProperty("Authorization", "" + AUTH_TOKEN);
            urlConnection.setRequestProperty("Content-Type", "application/json");

            
            // Every value is sent as a JSON string, even the numbered fields; a null argument
            // becomes the text null between quotes.
            jsonInputString
                    = "{\n"
                    + " \"orgCode\": \"" + escaparJson(orgCode) + "\",\n"
                    + " \"warehouseCode\": \"" + escaparJson(warehouseCode) + "\",\n"
                    + " \"warehouseName\": \"" + escaparJson(warehouseName) + "\",\n"
                    + " \"warehouseType\": \"" + escaparJson(warehouseType) + "\",\n"
                    + " \"contactPerson\": \"" + escaparJson(contactPerson) + "\",\n"
                    + " \"phone\": \"" + escaparJson(phone) + "\",\n"
                    + " \"countryNumber\": \"" + escaparJson(countryNumber) + "\",\n"
                    + " \"stateNumber\": \"" + escaparJson(stateNumber) + "\",\n"
                    + " \"cityNumber\": \"" + escaparJson(cityNumber) + "\",\n"
                    + " \"streetOne\": \"" + escaparJson(streetOne) + "\",\n"
                    + " \"streetTwo\": \"" + escaparJson(streetTwo) + "\"\n"
                    + "}";

            // The writer encodes as UTF-8, matching the reader below, and closing it finishes the
            // body before the status is requested.
            try ( OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8")) {
                outputStreamWriter.write(jsonInputString);
                outputStreamWriter.flush();
            }

            int status = urlConnection.getResponseCode();
            System.out.println("----Status=" + status + "----");

            InputStream inputStream;
            // Statuses above 299, redirects included, take the error stream, which can be null;
            // then no text is read and the parser reports no response.
            if (status > 299) {
                inputStream = urlConnection.getErrorStream();
            } else {
                inputStream = urlConnection.getInputStream();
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

            // The text is already proper UTF-8 from the reader, so it is parsed as read.
            parseJsonPaqueteServicios(responseContent.toString());

        } catch (MalformedURLException e) {
            System.out.println("----Error=" + e.toString() + "----");
        } catch (IOException e) {
            System.out.println("----Error=" + e.toString() + "----");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // The reader was closed in the try on the normal path; this close covers an exception
            // thrown while reading.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Escapa el valor para insertarlo dentro de una cadena JSON
    private static String escaparJson(String valor) {
        // quote escapes and wraps the value; dropping the first and last char leaves only the
        // escaped text, e.g. a\b becomes a\\b.
        String citado = JSONObject.quote(String.valueOf(valor));
        return citado.substring(1, citado.length() - 1);
    }

    /**
     * parseJsonPaqueteServicios writes RespuestaApi, succes and mensaje.
     */
    String RespuestaApi = "";
    String mensaje = "";
    boolean succes = false;
    dataInfo dataDealer[] = null;
    String id = "";

    private void parseJsonPaqueteServicios(String contenido) {
        RespuestaApi = "" + contenido;
        System.out.println("----respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {
                Gson parse = new Gson();
                JSONObject objetoJson = new JSONObject(contenido);
                // Success is judged by the success flag alone; data is not read, and a missing
                // flag throws JSONException.
                if (objetoJson.getBoolean("success")) {
                    succes = true;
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
            // Encodes with the platform default charset and decodes as UTF-8, so the result equals
            // the input only when that default is UTF-8 or the text is ASCII.
            res = new String(dato.getBytes(), "utf8");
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

    public String getId() {
        return id;
    }

}
