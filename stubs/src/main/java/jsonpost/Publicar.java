// Replaces the missing listing-portal publishing client (jsonpost): asks the publications service, at setting AppPublicacionesURL, to unpublish a car.
package jsonpost;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;

public class Publicar {

    public String DespublicarMercadoLibre(String idInventario, String idDistribuidor, String userId) {
        return despublicar("mercadolibre", "", idInventario, idDistribuidor, userId);
    }

    public String DespublicarSeminuevos(String idInventario, String idDistribuidor, String userId) {
        return despublicar("seminuevos", "", idInventario, idDistribuidor, userId);
    }

    public String DespublicarAutocosmos(String idInventario, String idDistribuidor, String userId) {
        return despublicar("autocosmos", "", idInventario, idDistribuidor, userId);
    }

    public String DespublicarSegundaMano(String vin, String idInventario, String idDistribuidor, String userId) {
        return despublicar("segundamano", vin, idInventario, idDistribuidor, userId);
    }

    public String DespublicarSoloAutos(String vin, String idInventario, String idDistribuidor, String userId) {
        return despublicar("soloautos", vin, idInventario, idDistribuidor, userId);
    }

    public String DespublicarFacebook(String vin, String idInventario, String idDistribuidor, String userId) {
        return despublicar("facebook", vin, idInventario, idDistribuidor, userId);
    }

    public String DespublicarExagono(String vin, String idInventario, String idDistribuidor, String userId) {
        return despublicar("exagono", vin, idInventario, idDistribuidor, userId);
    }

    /** POSTs the car to <AppPublicacionesURL>/despublicar/<portal>; the service's JSON answer, or a text starting with "Error". */
    private String despublicar(String portal, String vin, String idInventario, String idDistribuidor, String userId) {
        String base = System.getProperty("AppPublicacionesURL", System.getenv().getOrDefault("AppPublicacionesURL", ""));
        if (base.isEmpty()) {
            return "Error: no hay servicio de publicaciones configurado (AppPublicacionesURL)";
        }
        String body = new JSONObject().put("vin", vin == null ? "" : vin).put("idInventario", idInventario)
            .put("idDistribuidor", idDistribuidor).put("userId", userId).toString();
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(base.replaceAll("/+$", "") + "/despublicar/" + portal))
                .timeout(Duration.ofSeconds(30)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build();
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            return response.statusCode() / 100 == 2 ? response.body() : "Error " + response.statusCode() + ": " + response.body();
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }
}
