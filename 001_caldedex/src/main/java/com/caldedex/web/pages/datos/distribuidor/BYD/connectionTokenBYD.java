/*
 * Sends the API user and password as a JSON POST to the given URL and keeps the token from the
 * answer, along with a status message, the raw answer and the body sent. All the work happens in
 * the constructor, so the getters only read what it left behind. The token stays "" on an HTTP
 * error, an empty answer, an answer without a token, or any caught exception.
 */
package com.caldedex.web.pages.datos.distribuidor.BYD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the BYD interface for an access token with the API user and password; one POST per
 * construction, the token read afterwards with getToken() ("" when none came back).
 */
public class connectionTokenBYD {

    /**
     * Stays "{}" if the constructor fails before the body is built, for example when new URL
     * throws on a malformed address.
     */
    String jsonInputString = "{}";
    String RespuestaApi = "";
    String mensaje = "";
    String token = "";

    public connectionTokenBYD(String URL_API, String usuario, String password) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(URL_API);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both connect and read wait 30 seconds. A timeout throws SocketTimeoutException, an
            // IOException, so it ends in the catch below.
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json");
            // String.valueOf turns a null user or password into the text "null", so the key is
            // still sent.
            jsonInputString = new JSONObject().put("username", String.valueOf(usuario)).put("password", String.valueOf(password)).toString();
            try (OutputStream wr = connection.getOutputStream()) {
                wr.write(jsonInputString.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses above 299 read the error stream, which can be null when there is no body.
            // The null check then leaves the answer empty.
            InputStream in = status > 299 ? connection.getErrorStream() : connection.getInputStream();
            StringBuilder responseContent = new StringBuilder();
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, so the JSON is parsed as one
                        // string.
                        responseContent.append(line);
                    }
                }
            }
            RespuestaApi = responseContent.toString();
            // A 401 with a body gives "Error en la respuesta del API". A 200 with no body gives
            // "Sin respuesta del API".
            if (status > 299 || RespuestaApi.isEmpty()) {
                mensaje = RespuestaApi.isEmpty() ? "Sin respuesta del API" : "Error en la respuesta del API";
            } else {
                // The token comes as {"token": ...} or inside {"data": {"token": ...}}
                JSONObject objetoJson = new JSONObject(RespuestaApi);
                JSONObject data = objetoJson.optJSONObject("data");
                // A top-level token wins over the nested one. For {"data":{"token":"abc"}} the top
                // level has none, so the fallback gives "abc". When neither is present the token
                // is "".
                token = objetoJson.optString("token", data != null ? data.optString("token", "") : "");
                mensaje = token.isEmpty() ? "Error en la respuesta del API" : "Token obtenido correctamente";
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // A 2xx answer that is not JSON throws JSONException and also lands here, leaving the
            // token "".
            mensaje = "Error al obtener el token";
            System.out.println("----Error=" + e.toString() + "----");
        } finally {
            if (connection != null) {
                // Runs on both success and failure, so the connection is released even when
                // reading throws.
                connection.disconnect();
            }
        }
    }

    public String getToken() {
        return token;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getRespuestaApi() {
        return RespuestaApi;
    }

    public String getJsonInputString() {
        return jsonInputString;
    }
}
