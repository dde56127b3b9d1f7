// Stand-in for the Assurant certification service on this machine (setting AssurantURL points the client at it): catalogs, checklist, certifications, answers and services.
package com.seekop.assurant.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Year;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AssurantStandIn {
    /** The model-year letters of the VIN (10th character), from 2001 on; they repeat every 30 years. */
    private static final String VIN_YEARS = "123456789ABCDEFGHJKLMNPRSTVWXY";
    /** The brand's models and their versions (brand 4). */
    private static final Map<String, String[]> MODELS = new LinkedHashMap<>();
    /** The checklist: id, category, question, photos asked (min), error message, answers. */
    private static final String[][] CHECKLIST = {
        {"1", "INSPECCIÓN EXTERIOR", "Estado de la carrocería", "2", "Selecciona una respuesta", "Sin daños|Daños menores|Daños mayores"},
        {"2", "INSPECCIÓN EXTERIOR", "Estado de las llantas", "0", "Selecciona una respuesta", "Buen estado|Cambio requerido"},
        {"3", "INSPECCIÓN INTERIOR", "Funcionamiento del aire acondicionado", "0", "Selecciona una respuesta", "Funciona|No funciona"},
        {"4", "PRUEBA DE MANEJO", "Lecturas de la prueba", "0", "Es necesario llenar todos los campos", "Kilometraje inicial|Kilometraje final"},
    };

    static {
        MODELS.put("MARCH", new String[]{"SENSE", "ADVANCE", "EXCLUSIVE"});
        MODELS.put("VERSA", new String[]{"SENSE", "ADVANCE", "EXCLUSIVE"});
        MODELS.put("SENTRA", new String[]{"SENSE", "ADVANCE", "EXCLUSIVE"});
        MODELS.put("KICKS", new String[]{"SENSE", "ADVANCE", "EXCLUSIVE"});
    }

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> certifications = new ConcurrentHashMap<>();

    private AssurantStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one); its base URL is url(). */
    public static AssurantStandIn start(int port) throws IOException {
        return new AssurantStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean authorized = auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7));
        try {
            switch (path) {
                case "/token": {
                    JSONObject request = new JSONObject(body);
                    if (request.optString("user").isEmpty() || request.optString("password").isEmpty()) {
                        answer(exchange, 401, new JSONObject().put("message", "Usuario o contraseña de Assurant no válidos"));
                        return;
                    }
                    String token = sha256(request.optString("user") + "|" + request.optString("password") + "|" + request.optString("agency") + "|" + System.nanoTime());
                    tokens.add(token);
                    answer(exchange, 200, new JSONObject().put("token", token));
                    return;
                }
                case "/years": {
                    JSONArray years = new JSONArray();
                    for (int year = Year.now().getValue() + 1; year >= Year.now().getValue() - 10; year--) {
                        years.put(new JSONObject().put("id", String.valueOf(year)).put("character", String.valueOf(VIN_YEARS.charAt((year - 2001) % 30)))
                            .put("description", String.valueOf(year)));
                    }
                    answer(exchange, 200, years);
                    return;
                }
                case "/models": {
                    JSONArray models = new JSONArray();
                    if (isYear(query.get("year"))) {
                        for (String model : MODELS.keySet()) {
                            models.put(new JSONObject().put("id", query.get("year") + "-" + model).put("description", model));
                        }
                    }
                    answer(exchange, 200, models);
                    return;
                }
                case "/versions": {
                    JSONArray versions = new JSONArray();
                    String model = query.getOrDefault("model", "");
                    String[] names = MODELS.get(model.contains("-") ? model.substring(model.indexOf('-') + 1) : model);
                    if (isYear(query.get("year")) && names != null) {
                        for (String version : names) {
                            versions.put(new JSONObject().put("id", model + "-" + version).put("description", version));
                        }
                    }
                    answer(exchange, 200, versions);
                    return;
                }
                case "/checklist": {
                    JSONArray list = new JSONArray();
                    for (String[] q : CHECKLIST) {
                        JSONObject answers = new JSONObject();
                        String[] options = q[5].split("\\|");
                        for (int i = 0; i < options.length; i++) {
                            answers.put(q[0] + (i + 1), options[i]);
                        }
                        list.put(new JSONObject().put("id", q[0]).put("category", q[1]).put("question", q[2]).put("imgRequired", !"0".equals(q[3]))
                            .put("imgMax", "0".equals(q[3]) ? "0" : "5").put("imgMin", q[3]).put("errorMessage", q[4]).put("answers", new JSONArray().put(answers)));
                    }
                    answer(exchange, 200, list);
                    return;
                }
                default:
                    break;
            }
            if (!authorized) {
                answer(exchange, 401, new JSONObject().put("message", "Token de Assurant no válido"));
                return;
            }
            JSONObject request = new JSONObject(body);
            switch (path) {
                case "/certifications":
                    certification(exchange, request);
                    return;
                case "/checklist/answers": {
                    JSONObject certification = certifications.get(request.optString("idCertification"));
                    JSONArray answers = request.optJSONArray("checklistData");
                    if (certification == null || answers == null || answers.isEmpty()) {
                        answer(exchange, 400, new JSONObject().put("message", "Certificación o respuestas no válidas"));
                        return;
                    }
                    for (int i = 0; i < answers.length(); i++) {
                        String name = answers.getJSONObject(i).optString("name");
                        if (!name.matches("[1-" + CHECKLIST.length + "]")) {
                            answer(exchange, 400, new JSONObject().put("message", "Pregunta desconocida: " + name));
                            return;
                        }
                    }
                    certification.put("answers", answers.length());
                    answer(exchange, 200, new JSONObject().put("id", request.optString("idCertification")).put("answers", answers.length()));
                    return;
                }
                case "/services": {
                    JSONObject certification = certifications.get(request.optString("idCertification"));
                    if (certification == null || !request.optString("odometer").matches("\\d+") || request.optString("date").isEmpty()) {
                        answer(exchange, 400, new JSONObject().put("message", "El servicio requiere certificación, kilometraje y fecha"));
                        return;
                    }
                    certification.put("services", certification.optInt("services") + 1);
                    answer(exchange, 200, new JSONObject().put("id", request.optString("idCertification")).put("services", certification.getInt("services")));
                    return;
                }
                default:
                    answer(exchange, 404, new JSONObject().put("message", "No existe " + path));
            }
        } catch (Exception e) {
            answer(exchange, 400, new JSONObject().put("message", "Solicitud no válida: " + e.getMessage()));
        }
    }

    /** Action C creates a certification (VIN of 17 characters, year, model and version needed); U changes the status of one. */
    private void certification(HttpExchange exchange, JSONObject request) throws IOException {
        if ("U".equals(request.optString("action"))) {
            JSONObject certification = certifications.get(request.optString("id"));
            if (certification == null) {
                answer(exchange, 404, new JSONObject().put("message", "No existe la certificación " + request.optString("id")));
                return;
            }
            certification.put("status", request.optString("status"));
            answer(exchange, 200, certification);
            return;
        }
        if (request.optString("vin").length() != 17 || request.optString("idYear").isEmpty() || request.optString("idModel").isEmpty() || request.optString("idVersion").isEmpty()) {
            answer(exchange, 400, new JSONObject().put("message", "La certificación requiere VIN de 17 caracteres, año, modelo y versión"));
            return;
        }
        String id = String.valueOf(100000 + certifications.size() + 1);
        JSONObject certification = new JSONObject().put("id", id).put("vin", request.optString("vin")).put("status", "En proceso")
            .put("agencyCode", request.optString("agencyCode")).put("factoryWarranty", request.optString("factoryWarranty"));
        certifications.put(id, certification);
        answer(exchange, 200, certification);
    }

    private static boolean isYear(String year) {
        return year != null && year.matches("\\d{4}");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void answer(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
