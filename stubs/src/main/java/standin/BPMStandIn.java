// Stand-in for the dealer's BPM service on this machine (system parameter URL/BPM points ResponseBPM.bpmReview at it): it takes each follow-up's review and keeps it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public final class BPMStandIn {
    private final HttpServer server;
    /** The reviews taken, in their order: the request's parameters (without its Token). */
    private final List<Map<String, String>> revisiones = new CopyOnWriteArrayList<>();

    private BPMStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bpm", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one); the system parameter URL/BPM is url(). */
    public static BPMStandIn start(int port) throws IOException {
        return new BPMStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/bpm";
    }

    public List<Map<String, String>> revisiones() {
        return revisiones;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * GET ?IdDistribuidor&PoolName&IdMarca&eMail&RegistryId&Token&(IdSeguimiento|IdProspecto)&Revisar: the review of the
     * dealer's follow-up (Revisar 5 and 6: of the prospect's), answered "Seguimiento procesado con éxito" with the key and
     * Revisar received; without the dealer, the token, the key or Revisar it is refused (valid: false). A GET without a
     * query lists the reviews taken, as JSON.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery(), answer;
        if (raw == null || raw.isEmpty()) {
            answer = new JSONArray(revisiones).toString();
        } else {
            Map<String, String> query = new LinkedHashMap<>();
            for (String pair : raw.split("&")) {
                String[] field = pair.split("=", 2);
                if (!field[0].isEmpty())
                    query.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            String revisar = query.getOrDefault("Revisar", "");
            String llave = "5".equals(revisar) || "6".equals(revisar) ? "IdProspecto" : "IdSeguimiento";
            String id = query.getOrDefault(llave, "");
            if (query.getOrDefault("IdDistribuidor", "").isEmpty() || query.getOrDefault("Token", "").isEmpty() || id.isEmpty() || revisar.isEmpty()) {
                answer = "valid: false, status: IdDistribuidor, Token, " + llave + " y Revisar son obligatorios";
            } else {
                query.remove("Token");
                revisiones.add(query);
                answer = "valid: true, status: Seguimiento procesado con éxito, " + llave + ": " + id + ", Revisar: " + revisar;
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw == null || raw.isEmpty() ? "application/json" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
