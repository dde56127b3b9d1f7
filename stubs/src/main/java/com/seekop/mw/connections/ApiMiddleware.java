// Replaces the missing middleware client library (com.seekop.mw): the HTTP/JSON calls shared by its connections.
package com.seekop.mw.connections;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

class ApiMiddleware {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /** POSTs the JSON body to the URL (with the bearer token when given); the answer's body, or null when the call fails. */
    static String post(String url, String token, String json) {
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8));
            if (token != null && !token.isEmpty()) {
                request.header("Authorization", "Bearer " + token);
            }
            HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            return response.statusCode() / 100 == 2 ? response.body() : null;
        } catch (Exception e) {
            Logger.getLogger(ApiMiddleware.class.getName()).log(Level.WARNING, url, e);
            return null;
        }
    }

    /** GETs the URL with the query parameters (and the bearer token); the answer's body, or null when the call fails. */
    static String get(String url, String token, Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            query.append(query.length() == 0 ? (url.contains("?") ? "&" : "?") : "&")
                 .append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8)).append('=')
                 .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), StandardCharsets.UTF_8));
        }
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url + query)).timeout(Duration.ofSeconds(30)).GET();
            if (token != null && !token.isEmpty()) {
                request.header("Authorization", "Bearer " + token);
            }
            HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            return response.statusCode() / 100 == 2 ? response.body() : null;
        } catch (Exception e) {
            Logger.getLogger(ApiMiddleware.class.getName()).log(Level.WARNING, url, e);
            return null;
        }
    }
}
