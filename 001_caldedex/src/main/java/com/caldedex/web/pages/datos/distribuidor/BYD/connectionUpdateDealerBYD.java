/*
 * Posts a thirteen-field address record for an organization as UTF-8 JSON and keeps the data
 * string the server returns on success. The constructor escapes each argument with escaparJson,
 * sends the body, reads the success or error stream as UTF-8 and passes the text to
 * parseJsonPaqueteServicios, which sets RespuestaApi, succes, id or an error mensaje. Everything
 * runs in the constructor; URL and I/O failures are printed, leaving the defaults, so callers read
 * the outcome through the getters.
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

public class connectionUpdateDealerBYD { 

    String jsonInputString = "{}";

    public connectionUpdateDealerBYD(String URL_API, String AUTH_TOKEN, String orgCode, String addressCode, String countryCode, String stateCode, String cityCode, String streetOne, String streetTwo, String zipCode, String port, String consignee, String telephone, String email, String isDefault) {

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
            // 30 seconds each, in milliseconds; hitting one raises an IOException that is only
            // printed.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);

            urlConnection.setRequestProperty("Authorization", "" + AUTH_TOKEN);
            urlConnection.setRequestProperty("Content-Type", "application/json");

            // All thirteen values go out as JSON strings, isDefault included, so true is sent as
            // "true"; a null argument becomes the text null.
            jsonInputString = "{\n"
                    + "     \"orgCode\": \"" + escaparJson(orgCode) + "\",\n"
                    + "     \"addressCode\": \"" + escaparJson(addressCode) + "\",\n"
                    + "     \"countryCode\": \"" + escaparJson(countryCode) + "\",\n"
                    + "     \"stateCode\": \"" + escaparJson(stateCode) + "\",\n"
                    + "     \"cityCode\": \"" + escaparJson(cityCode) + "\",\n"
                    + "     \"streetOne\": \"" + escaparJson(streetOne) + "\",\n"
                    + "     \"streetTwo\": \"" + escaparJson(streetTwo) + "\",\n"
                    + "     \"zipCode\": \"" + escaparJson(zipCode) + "\",\n"
                    + "     \"port\": \"" + escaparJson(port) + "\",\n"
                    + "     \"consignee\": \"" + escaparJson(consignee) + "\",\n"
                    + "     \"telephone\": \"" + escaparJson(telephone) + "\",\n"
                    + "     \"email\": \"" + escaparJson(email) + "\",\n"
                    + "     \"isDefault\": \"" + escaparJson(isDefault) + "\"\n"
                    + " }";

            // The writer encodes as UTF-8 and closing it completes the body, which must happen
            // before the status is read.
            try ( OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8")) {
                outputStreamWriter.write(jsonInputString);
                outputStreamWriter.flush();
            }

            // Throws IOException when the host cannot be reached, skipping the parse and leaving
            // succes false.
            int status = urlConnection.getResponseCode();
            System.out.println("----Status=" + status + "----");

            InputStream inputStream;
            // Statuses above 299 are read from the error stream; a null stream leaves the text
            // empty and the parser reports no response.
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

            // The reader already decoded UTF-8, so the text is parsed as read.
            parseJsonPaqueteServicios(responseContent.toString());

        } catch (MalformedURLException e) {
            System.out.println("----Error=" + e.toString() + "----");
        } catch (IOException e) {
            System.out.println("----Error=" + e.toString() + "----");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Normally already closed in the try; this covers an exception while reading, and
            // closing twice has no effect.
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
        // quote escapes and wraps the value; the substring drops the wrapping quotes, so a"b
        // yields a\"b.
        String citado = JSONObject.quote(String.valueOf(valor));
        return citado.substring(1, citado.length() - 1);
    }

    String RespuestaApi = "";
    String mensaje = "";
    boolean succes = false;
    dataInfo dataDealer[] = null;
   /**
    * Set to the data value of a successful reply; empty otherwise.
    */
   String id ="";
    private void parseJsonPaqueteServicios(String contenido) {
          RespuestaApi = "" + contenido;
        System.out.println("----respuesta=" + contenido + "----");
        if (contenido != null && !"".equals(contenido)) {
            try {
                Gson parse = new Gson();
                JSONObject objetoJson = new JSONObject(contenido);
                // A missing or non-boolean success key throws JSONException and yields the
                // parse-error message.
                if (objetoJson.getBoolean("success")) {
                    succes = true;
                    // data is read as a string; its absence throws JSONException, caught below.
                    id=objetoJson.getString("data");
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
            // Encodes with the platform default charset and decodes as UTF-8; the two agree only
            // when that default is UTF-8 or the text is ASCII.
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
