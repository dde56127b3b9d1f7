// Replaces the missing SpinCar client library: checks a dealer's SpinCar code against the SpinCar service.
package com.seekop.SpinCar.Api;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SpinCarApi {
    private boolean error = true;

    /** GETs url?codigo=<code>; the code is good when the service answers 2xx. Unreachable service or no URL: error. */
    public SpinCarApi(String url, String codigo) {
        if (url == null || url.isEmpty() || codigo == null) {
            return;
        }
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url + (url.contains("?") ? "&" : "?") + "codigo="
                + URLEncoder.encode(codigo, StandardCharsets.UTF_8))).timeout(Duration.ofSeconds(30)).GET().build();
            int status = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
            error = status / 100 != 2;
        } catch (Exception e) {
            error = true;
        }
    }

    /** True when the code could not be confirmed. */
    public boolean isError() {
        return error;
    }
}
