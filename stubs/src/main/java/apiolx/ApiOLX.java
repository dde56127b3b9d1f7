// Replaces the missing OLX valuation client library (apiolx): reads its catalogs from the service at the configured URL.
package apiolx;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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

    /** The cars of the brand ("autos"). */
    public ArrayList<ConsultaOLX> getAutosOLX(String idPais, String idMarca) {
        return list("autos", query("idPais", idPais, "idMarca", idMarca), "autos");
    }

    /** The model years of the car ("modelos"). */
    public ArrayList<ConsultaOLX> getModelosOLX(String idPais, String idMarca, String idAuto) {
        return list("modelos", query("idPais", idPais, "idMarca", idMarca, "idAuto", idAuto), "modelos");
    }

    /** The versions of the car in the model year ("versiones"). */
    public ArrayList<ConsultaOLX> getVersionesOLX(String idPais, String idMarca, String idAuto, String modelo) {
        return list("versiones", query("idPais", idPais, "idMarca", idMarca, "idAuto", idAuto, "modelo", modelo), "versiones");
    }

    /**
     * The service's price for the version with the mileage ({"precio": n} or the bare number), recorded in the
     * dealer database's valuacionolx on the MariaDB server at servidor:puerto (settings db.user, db.password) for the
     * prospect and user; "0" when the call fails.
     */
    public String getPrecioOLX(String idPais, String idMarca, String idAuto, String modelo, String idVersion, String kilometraje,
                               String servidor, String puerto, String database, String idProspecto, String idUsuario) {
        String precio = "0";
        String body = get("precio", query("idPais", idPais, "idMarca", idMarca, "idAuto", idAuto, "modelo", modelo,
            "idVersion", idVersion, "kilometraje", kilometraje));
        try {
            if (body != null && !body.isEmpty()) {
                precio = String.valueOf(body.startsWith("{") ? new JSONObject(body).optDouble("precio", 0) : Double.parseDouble(body));
            }
        } catch (Exception e) {
            precio = "0";
        }
        if (database != null && database.matches("\\w+") && servidor != null && !servidor.isEmpty()) {
            String jdbc = "jdbc:mariadb://" + servidor + ":" + (puerto == null || puerto.isEmpty() ? "3306" : puerto) + "/";
            try (Connection connection = DriverManager.getConnection(jdbc, System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
                 PreparedStatement insert = connection.prepareStatement("INSERT INTO " + database + ".valuacionolx (IdProspecto, IdMarcaActual, IdAutoActual, "
                     + "ModeloActual, IdProductoActual, Kilometraje, Precio, IdUsuario, Registro) VALUES (?, ?, ?, ?, ?, ?, ?, ?, Now())")) {
                insert.setString(1, idProspecto);
                insert.setString(2, idMarca);
                insert.setString(3, idAuto);
                insert.setString(4, modelo);
                insert.setString(5, idVersion);
                insert.setString(6, kilometraje);
                insert.setString(7, precio);
                insert.setString(8, idUsuario);
                insert.executeUpdate();
            } catch (Exception e) {
                System.err.println("ApiOLX.getPrecioOLX: " + e);
            }
        }
        return precio;
    }

    private static String query(String... namesAndValues) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                .append(URLEncoder.encode(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    /** The answer's body of url/path?query, null when the URL is not set or the call fails. */
    private String get(String path, String query) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url.replaceAll("/+$", "") + "/" + path + "?" + query))
                .timeout(Duration.ofSeconds(30)).GET().build();
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            return response.statusCode() / 100 == 2 ? response.body().trim() : null;
        } catch (Exception e) {
            return null;
        }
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
