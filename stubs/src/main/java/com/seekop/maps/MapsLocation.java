// Replaces the missing maps client library (com.seekop.maps): asks the maps service at setting MapsServiceURL for the dealers near a postal code.
package com.seekop.maps;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class MapsLocation {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /** A JSON array of {IdDistribuidor, Direccion, Distancia} within radius metres of the postal code ("[]" when none). */
    public String getNearbyDistribuitors(String codigoPostal, String apiKey, String idMarca, double radius) {
        String url = System.getProperty("MapsServiceURL", "");
        if (url.isEmpty()) {
            return "[]";
        }
        try {
            String query = "?cp=" + URLEncoder.encode(codigoPostal, StandardCharsets.UTF_8) + "&key=" + URLEncoder.encode(apiKey, StandardCharsets.UTF_8)
                + "&marca=" + URLEncoder.encode(idMarca, StandardCharsets.UTF_8) + "&radio=" + radius;
            HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(url + query)).timeout(Duration.ofSeconds(30)).GET().build(),
                HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            return response.statusCode() / 100 == 2 ? response.body() : "[]";
        } catch (Exception e) {
            return "[]";
        }
    }
}
