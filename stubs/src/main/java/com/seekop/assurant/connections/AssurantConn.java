// Replaces the missing Assurant warranty client library (com.seekop.assurant): the HTTP/JSON call and its outcome, shared by the connections.
package com.seekop.assurant.connections;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class AssurantConn {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    protected int status = 0;
    /** "null" when the service accepted the request, else its error message. */
    protected String mensaje = "null";
    protected String urlcompleto = "";
    protected String metodo = "";
    protected String json = "";

    /** Calls the service (GET when body is null, else POST of the JSON body); the answer's body, null when it failed. */
    protected String call(String url, String path, String token, String query, String body) {
        urlcompleto = (url == null ? "" : url.replaceAll("/+$", "")) + path + (query == null || query.isEmpty() ? "" : "?" + query);
        metodo = body == null ? "GET" : "POST";
        json = body == null ? "" : body;
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(urlcompleto)).timeout(Duration.ofSeconds(30)).header("Content-Type", "application/json");
            if (token != null && !token.isEmpty()) {
                request.header("Authorization", "Bearer " + token);
            }
            request = body == null ? request.GET() : request.POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
            HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            status = response.statusCode();
            if (status / 100 != 2) {
                mensaje = errorOf(response.body());
                return null;
            }
            return response.body();
        } catch (Exception e) {
            mensaje = "No hay comunicación con Assurant: " + e.getMessage();
            return null;
        }
    }

    /** The answer as a JSON array; empty (with the error in mensaje) when it is not one. */
    protected JSONArray array(String body) {
        try {
            return body == null ? new JSONArray() : new JSONArray(body);
        } catch (Exception e) {
            mensaje = "Respuesta no valida de Assurant";
            return new JSONArray();
        }
    }

    private static String errorOf(String body) {
        try {
            return new JSONObject(body).optString("message", body);
        } catch (Exception e) {
            return body == null || body.isEmpty() ? "Error de Assurant" : body;
        }
    }

    protected static String query(String... namesAndValues) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            query.append(query.length() == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                 .append(URLEncoder.encode(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    public int getStatus() {
        return status;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getUrlcompleto() {
        return urlcompleto;
    }

    public String getMetodo() {
        return metodo;
    }

    public String getJson() {
        return json;
    }
}
