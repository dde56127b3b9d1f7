// Replaces the missing FCA services client: reports the dispositions (activities) of the brand's leads to its lead service.
package FCAServices;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Dispositions {
    private static final Logger LOGGER = Logger.getLogger(Dispositions.class.getName());

    /** URL of the lead service (setting FCAServicesURL). */
    protected String getURL() {
        return System.getProperty("FCAServicesURL", "");
    }

    /**
     * Sends the disposition (code and subcode) of the prospect of the dealer, with its origin (the
     * lead's id at the brand) and a comment; true when the service accepts it.
     */
    public boolean sendDisposition(String idProspecto, String idDistribuidor, String disposition, String subDisposition, String idOrigen, String comment) {
        return send("disposition", new JSONObject().put("idProspecto", idProspecto).put("idDistribuidor", idDistribuidor)
            .put("disposition", disposition).put("subDisposition", subDisposition).put("idOrigen", idOrigen).put("comment", comment == null ? "" : comment));
    }

    /** Reports to the BYD interface the sale (VIN) of the prospect of the dealer; true when the service accepts it. */
    public boolean sendBYDInterfaceSales(String idProspecto, String idDistribuidor, String tipo, String vin) {
        return send("byd/sales", new JSONObject().put("idProspecto", idProspecto).put("idDistribuidor", idDistribuidor)
            .put("tipo", tipo).put("vin", vin == null ? "" : vin));
    }

    /** Reports to the BYD interface the new prospect of the dealer's database with its activity; true when the service accepts it. */
    public boolean sendBYDInterfaceProspect(String idProspecto, String idBaseDeDatos, String tipo, Objects.BYDActivity activity) {
        return send("byd/prospect", new JSONObject().put("idProspecto", idProspecto).put("idBaseDeDatos", idBaseDeDatos)
            .put("tipo", tipo).put("activity", activity == null ? "" : activity.name()));
    }

    /** Reports the capture of the prospect of the dealer as the activity (code and subcode); true when the service accepts it. */
    public boolean sendDispositionCaptura(String idProspecto, String idDistribuidor, String actividad, String subActividad) {
        return send("disposition/captura", new JSONObject().put("idProspecto", idProspecto).put("idDistribuidor", idDistribuidor)
            .put("actividad", actividad).put("subActividad", subActividad));
    }

    /**
     * Reports in real time the disposition (activity code) of the prospect of the dealer, from the origin, about the kind
     * of activity, with the caller's parameters; true when the service accepts it.
     */
    public boolean sendDispositionRealTime(String idProspecto, String idDistribuidor, String idActividad, String origen,
                                           java.util.Map<String, Object> parameters, Objects.Actividad actividad) {
        JSONObject body = new JSONObject(parameters == null ? new java.util.HashMap<String, Object>() : parameters);
        return send("disposition/realtime", body.put("idProspecto", idProspecto).put("idDistribuidor", idDistribuidor)
            .put("idActividad", idActividad).put("origen", origen).put("actividad", actividad == null ? "" : actividad.name()));
    }

    protected boolean send(String path, JSONObject body) {
        String url = getURL();
        if (url.isEmpty()) {
            LOGGER.warning("FCAServicesURL is not set: " + path + " not sent");
            return false;
        }
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url + (url.endsWith("/") ? "" : "/") + path)).timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8)).build();
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            return response.statusCode() / 100 == 2;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, path, e);
            return false;
        }
    }
}
