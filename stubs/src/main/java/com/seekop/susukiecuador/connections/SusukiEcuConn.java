// Replaces the missing Ecuador distributor client library (com.seekop.susukiecuador): the HTTP/JSON GET its connections share.
package com.seekop.susukiecuador.connections;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

class SusukiEcuConn {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /** GETs url/path?query with the bearer token; the list under key (or the bare array), empty when the call fails. */
    static JSONArray list(String url, String path, String token, String query, String key) {
        if (url == null || url.isEmpty()) {
            return new JSONArray();
        }
        try {
            String target = url.replaceAll("/+$", "") + "/" + path + (query == null ? "" : "?" + query);
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(target)).timeout(Duration.ofSeconds(30)).GET();
            if (token != null && !token.isEmpty()) {
                request.header("Authorization", "Bearer " + token);
            }
            HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() / 100 != 2) {
                return new JSONArray();
            }
            String body = response.body().trim();
            JSONArray array = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray(key);
            return array == null ? new JSONArray() : array;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
