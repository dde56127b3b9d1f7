// Replaces the missing OLX valuation client library (apiolx): reads its catalogs from the service at the configured URL.
package apiolx;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiOLX {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    private final String url;

    public ApiOLX(String url) {
        this.url = url;
    }

    /** The brands of the country ({"marcas": [{"id", "nombre"}]} or the bare array); none when the call fails. */
    public ArrayList<ConsultaOLX> getMarcasOLX(String idPais) {
        return list("marcas", "idPais=" + URLEncoder.encode(idPais == null ? "" : idPais, StandardCharsets.UTF_8), "marcas");
    }

    private ArrayList<ConsultaOLX> list(String path, String query, String key) {
        ArrayList<ConsultaOLX> result = new ArrayList<>();
        if (url == null || url.isEmpty()) {
            return result;
        }
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url.replaceAll("/+$", "") + "/" + path + "?" + query))
                .timeout(Duration.ofSeconds(30)).GET().build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() / 100 != 2) {
                return result;
            }
            String body = response.body().trim();
            JSONArray array = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                result.add(new ConsultaOLX(item.optString("id"), item.optString("nombre")));
            }
        } catch (Exception e) {
            result.clear();
        }
        return result;
    }
}
