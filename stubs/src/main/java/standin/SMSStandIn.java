// Stand-in for the SMS server (system parameters SMSServer/Host and Port) and the Calixta SMS gateway (setting SMSGatewayURL, system parameters SMSGateway/*) on this machine: keeps each message and lists them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SMSStandIn {
    /** The gateway's codes that the consoles read: sent, and a number that is not a telephone. */
    static final int ENVIADO = 3, INVALIDO = 10;

    private final HttpServer server;
    private final List<JSONObject> mensajes = new CopyOnWriteArrayList<>();

    private SMSStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one). */
    public static SMSStandIn start(int port) throws IOException {
        return new SMSStandIn(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * A POST is one message: the gateway's form (cte, encpwd, email, numtel, msg) is answered with its code, the server's
     * (userName, authenticationToken, proveedor, telefono, mensaje, remitente, origen, referencia) with the message's
     * number, -1 for a number that is not a telephone. A GET lists the messages kept (without their passwords), as JSON.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean gateway = form.containsKey("numtel");
            String telefono = form.getOrDefault(gateway ? "numtel" : "telefono", "");
            boolean valido = telefono.replaceAll("[\\s()+-]", "").matches("\\d{8,15}");
            int numero = mensajes.size() + 1;
            form.remove("encpwd");
            form.remove("authenticationToken");
            answer = String.valueOf(gateway ? (valido ? ENVIADO : INVALIDO) : (valido ? numero : -1));
            JSONObject mensaje = new JSONObject(form).put("numero", numero).put("servicio", gateway ? "gateway" : "server")
                .put("telefono", telefono).put("mensaje", form.getOrDefault(gateway ? "msg" : "mensaje", "")).put("respuesta", answer);
            mensajes.add(mensaje);
        } else {
            answer = new JSONArray(mensajes).toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "POST".equalsIgnoreCase(exchange.getRequestMethod()) ? "text/plain; charset=UTF-8" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (!pair[0].isEmpty())
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
