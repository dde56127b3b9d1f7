// Stand-in for the CENTRO telephone exchange's call API on this machine (system parameters CENTRO/URLllamada, URLllamadaV2 and Telefonia/RequestXMLCentroAPI point the call pages at it): it places calls and answers their verification.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class CentroStandIn {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final HttpServer server;
    /** The operations placed, by their number: user, password, agent, extension, number dialed, start, end (empty until first verified). */
    private final Map<String, String[]> operations = new ConcurrentHashMap<>();
    /** The operations' numbers (whole numbers, as the verification sends them), from the second the stand-in started on. */
    private final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    private CentroStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ccs/", this::call);
        server.createContext("/operacion", this::verify);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one); its base URL is url(), the verification's verifyURL(). */
    public static CentroStandIn start(int port) throws IOException {
        return new CentroStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String verifyURL() {
        return url() + "/operacion";
    }

    /** Api_CCC.php and Api_c2c.php?accion=llamada&usu&pwd&agente&ext&num: places the call from the extension to the number and answers its operation. */
    private void call(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0)
                query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        String ext = query.getOrDefault("ext", ""), num = query.getOrDefault("num", "");
        String answer;
        if (!"llamada".equals(query.get("accion")))
            answer = "<resultado><error>1</error><descripcion>Acción no válida: " + xml(query.get("accion")) + "</descripcion></resultado>";
        else if (query.getOrDefault("usu", "").isEmpty() || ext.isEmpty() || num.isEmpty())
            answer = "<resultado><error>2</error><descripcion>El usuario, la extensión y el número son obligatorios</descripcion></resultado>";
        else {
            String id = "" + next.getAndIncrement();
            operations.put(id, new String[] {query.get("usu"), query.getOrDefault("pwd", ""), query.getOrDefault("agente", ""), ext, num,
                LocalDateTime.now().format(TIME), ""});
            answer = "<resultado><error>0</error><id_operacion>" + id + "</id_operacion><descripcion>Llamando de la extensión " + xml(ext)
                + " al " + xml(num) + "</descripcion></resultado>";
        }
        send(exchange, answer);
    }

    /** POST {usr, pwd, idOperacion}: the operation of that user, answered, from when it was placed to its first verification. */
    private void verify(HttpExchange exchange) throws IOException {
        JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String id = request.optString("idOperacion");
        String[] operation = operations.get(id);
        String now = LocalDateTime.now().format(TIME), answer;
        if (operation == null || !operation[0].equals(request.optString("usr")) || !operation[1].equals(request.optString("pwd")))
            answer = "<error>1</error><descripcion>No existe la operación " + xml(id) + " del usuario " + xml(request.optString("usr"))
                + "</descripcion><fin>" + now + "</fin>";
        else {
            synchronized (operation) {
                if (operation[6].isEmpty())
                    operation[6] = now;
            }
            answer = "<exitosa>1</exitosa><id_operacion>" + id + "</id_operacion><inicio>"
                + operation[5] + "</inicio><fin>" + operation[6] + "</fin>";
        }
        send(exchange, "<GET_OPERACIONResponse><return>" + answer + "</return></GET_OPERACIONResponse>");
    }

    private static void send(HttpExchange exchange, String answer) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String xml(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
