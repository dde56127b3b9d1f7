// Stand-in for the brand's lead download service on this machine (system parameters ProcesoGM/URLAnalisisDescargaLeads and URLdescargaLeads point the report and the leads monitor's download at it): the leads posted to it, listed by dealer.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GMLeadsStandIn {
    private static final Logger LOGGER = Logger.getLogger(GMLeadsStandIn.class.getName());
    private final HttpServer server;
    /** The leads sent: brand, dealer, date (yyyy-MM-dd), id, name, kind of contact, status (1 downloaded well). */
    private final List<String[]> leads = new CopyOnWriteArrayList<>();

    private GMLeadsStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one); its base URL is url(). */
    public static GMLeadsStandIn start(int port) throws IOException {
        return new GMLeadsStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/leads";
    }

    /** Posted {IdMarca, IdDistribuidor, Fecha (yyyy-MM-dd), LeadId, Name, TipoContacto, Status}: records a lead the brand sent to the dealer on the day and answers it; 400 for a field missing. */
    private void receive(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            JSONObject lead = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            leads.add(new String[] {lead.getString("IdMarca"), lead.getString("IdDistribuidor"), LocalDate.parse(lead.getString("Fecha")).toString(),
                lead.getString("LeadId"), lead.getString("Name"), lead.getString("TipoContacto"), lead.getString("Status")});
            body = lead.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = new JSONObject().put("error", "Lead no válido: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        answer(exchange, status, body);
    }

    /** The leads of the brand and dealer of the request headers sent from FechaInicio to FechaFin, or for a download's query (iddistribuidor, the
     * dealer's whole id, IdMarca, Access_Token, Idinterfaz) all the dealer's leads; 401 for a token other than today's. Each answer is logged. */
    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            receive(exchange);
            return;
        }
        boolean descarga = exchange.getRequestURI().getRawQuery() != null;
        String interfaz = header(exchange, "IdInterfaz"), marca = header(exchange, "IdMarca"), distribuidor = header(exchange, "IdDistribuidor");
        if (descarga)
            distribuidor = distribuidor.substring(Math.min(3, distribuidor.length()));
        LocalDate today = LocalDate.now();
        byte[] body;
        int status = 200;
        if (!token(interfaz, marca, distribuidor, today).equals(header(exchange, "Access_Token"))) {
            status = 401;
            body = "{\"error\":\"Access_Token\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            JSONArray answer = new JSONArray();
            for (String[] lead : leads)
                if (lead[0].equals(marca) && lead[1].equals(distribuidor)
                        && lead[2].compareTo(header(exchange, "FechaInicio")) >= 0 && (descarga || lead[2].compareTo(header(exchange, "FechaFin")) <= 0))
                    answer.put(new JSONObject().put("LeadId", lead[3]).put("Name", lead[4]).put("TipoContacto", lead[5]).put("Status", lead[6]));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        LOGGER.info(exchange.getRequestURI() + ": " + status + " " + new String(body, StandardCharsets.UTF_8));
        answer(exchange, status, body);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request header, else the query's parameter of that name in any letter case. */
    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name), query = exchange.getRequestURI().getRawQuery();
        if (value == null && query != null)
            for (String pair : query.split("&"))
                if (pair.toLowerCase().startsWith(name.toLowerCase() + "="))
                    value = URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return value == null ? "" : value;
    }

    /** The day's token of an interface, brand and dealer, as the corporate procedure GetMd5Api gives it. */
    private static String token(String interfaz, String marca, String distribuidor, LocalDate day) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.join("|", interfaz, marca, distribuidor,
                "" + day.getYear(), "" + day.getMonthValue(), "" + day.getDayOfMonth()).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
