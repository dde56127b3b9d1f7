// Stand-in for the maker's directory search service on this machine (system parameter ApiDirectory/Url points the directory at it): the prospects that the filters match.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DirectoryStandIn {
    /** The prospect's full name, as the directory shows it. */
    private static final String NAME = "Concat_Ws(' ', a.Nombre, NullIf(a.SegundoNombre, ''), a.Paterno, a.Materno)";
    /** The fields of a row that the directory reads, and the prospect's columns they come from. */
    private static final String[][] FIELDS = {
        {"idProspecto", "a.IdProspecto"}, {"prospecto", NAME}, {"telefono1", "a.Telefono1"}, {"telefono2", "a.Telefono2"}, {"celular", "a.Celular"},
        {"oficina1", "a.Oficina1"}, {"oficina2", "a.Oficina2"}, {"eMail", "a.eMail"}, {"empresa", "a.Empresa"}, {"nombreFactura", "a.NombreFactura"},
        {"IdDistribuidor", "a.IdDistribuidor"}, {"IdSubcampana", "a.IdSubcampana"}, {"idStatus", "a.IdStatus"}, {"idPropietario", "a.IdPropietario"},
        {"idAuto", "a.IdAuto"}, {"idpauta", "a.IdPauta"}, {"idofertacomercial", "a.IdOfertaComercial"}, {"registro", "Date_Format(a.Registro, '%Y-%m-%d %H:%i:%s')"},
    };

    private final HttpServer server;

    private DirectoryStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one); its base URL is url(). */
    public static DirectoryStandIn start(int port) throws IOException {
        return new DirectoryStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/directorio";
    }

    /**
     * The token names the user, profile, pool and dealer database; the body holds the filters. Every search keeps its
     * prospects as the user's results (dealer's ProspectosResultados + user); a count ("total": true) answers {"total": n},
     * else the page's 100 rows.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> token = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            String raw = query == null || !query.startsWith("token=") ? "" : URLDecoder.decode(query.substring(6), StandardCharsets.UTF_8);
            for (String pair : new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8).split("&"))
                token.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            JSONObject filters = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String dealer = token.getOrDefault("dealer", ""), user = token.getOrDefault("idejecutivo", "");
            if (!dealer.matches("\\w+") || !user.matches("\\w+"))
                throw new IllegalArgumentException("token");
            List<Object> values = new ArrayList<>();
            String where = where(filters, token, values);
            DataSource pool = (DataSource) new InitialContext().lookup("java:/jdbc/" + token.get("poolname"));
            try (Connection connection = pool.getConnection()) {
                String results = dealer + ".ProspectosResultados" + user;
                execute(connection, "Create Table If Not Exists " + results + " (IdProspecto VarChar(64) Null, IdUsuario VarChar(64) Null, Orden VarChar(255) Null)");
                execute(connection, "Delete From " + results + " Where IdUsuario = ?", user);
                List<Object> all = new ArrayList<>(List.of(user));
                all.addAll(values);
                execute(connection, "Insert Into " + results + " (IdUsuario, IdProspecto, Orden) Select ?, a.IdProspecto, " + NAME + " From " + dealer + ".Prospectos a" + where, all.toArray());
                if (filters.optBoolean("total")) {
                    try (PreparedStatement count = prepare(connection, "Select Count(*) From " + results + " Where IdUsuario = ?", user); ResultSet rows = count.executeQuery()) {
                        rows.next();
                        answer(exchange, 200, new JSONObject().put("total", rows.getLong(1)));
                    }
                    return;
                }
                StringBuilder select = new StringBuilder();
                for (String[] field : FIELDS)
                    select.append(select.length() == 0 ? "" : ", ").append(field[1]);
                String order = filters.optString("ordenarPor");
                boolean byContact = order.isEmpty() ? "1".equals(filters.optString("habilitarOrdenPrimerContacto")) : !"2".equals(order);
                values.add((long) Math.max(filters.optInt("page"), 0) * 100);
                JSONArray answer = new JSONArray();
                try (PreparedStatement page = prepare(connection, "Select " + select + " From " + dealer + ".Prospectos a" + where
                        + " Order By " + (byContact ? "a.PrimerContacto Desc" : NAME) + ", a.IdProspecto Limit ?, 100", values.toArray()); ResultSet rows = page.executeQuery()) {
                    while (rows.next()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < FIELDS.length; i++)
                            row.put(FIELDS[i][0], rows.getString(i + 1) == null ? "" : rows.getString(i + 1));
                        row.put("prospecto", URLEncoder.encode(row.getString("prospecto"), StandardCharsets.UTF_8));
                        answer.put(row);
                    }
                }
                answer(exchange, 200, answer);
            }
        } catch (Exception e) {
            answer(exchange, 400, new JSONObject().put("message", "Búsqueda no válida: " + e));
        }
    }

    /** The filters that name a prospect's columns; a user who may not see every prospect sees only their own and those shared with them. */
    private static String where(JSONObject filters, Map<String, String> token, List<Object> values) {
        StringBuilder where = new StringBuilder(" Where 1 = 1");
        String n = filters.optString("nombre"), s = filters.optString("segundoNombre"), p = filters.optString("paterno"), m = filters.optString("materno");
        String nc = filters.optString("nombreCompleto"), user = token.get("idejecutivo");
        if (!(n + s + p + m).isEmpty())
            add(where, values, NAME + " Like ?", "%" + n + "%" + s + "%" + p + "%" + m + "%");
        else if (!nc.isEmpty())
            add(where, values, "(" + NAME + " Like ? Or a.RFC Like ? Or a.Empresa Like ?)", "%" + nc + "%", "%" + nc + "%", "%" + nc + "%");
        like(where, values, filters.optString("idProspecto"), "a.IdProspecto");
        like(where, values, filters.optString("telefono"), "a.Telefono1", "a.Telefono2", "a.Oficina1", "a.Oficina2", "a.Celular");
        like(where, values, filters.optString("eMail"), "a.eMail", "a.eMailOficina");
        like(where, values, filters.optString("empresa"), "a.Empresa");
        like(where, values, filters.optString("rfc"), "a.RFC", "a.RFCFacturacion");
        String[][] equal = {{"idFuente", "a.IdFuente"}, {"idSubcampana", "a.IdSubcampana"}, {"idStatus", "a.IdStatus"}, {"idTipoDePrimerContacto", "a.IdTipoPrimerContacto"},
            {"idDistribuidorFilter", "a.IdDistribuidor"}, {"idEjecutivoAnterior", "a.IdEjecutivoAnterior"}, {"idAuto", "a.IdAuto"}};
        for (String[] filter : equal)
            if (!filters.optString(filter[0]).isEmpty())
                add(where, values, filter[1] + " = ?", filters.optString(filter[0]));
        if (!filters.optString("idEjecutivo").isEmpty())
            add(where, values, "(a.IdPropietario = ? Or a.IdCompartido = ?)", filters.optString("idEjecutivo"), filters.optString("idEjecutivo"));
        // the date of first contact (1, the default) or of registration (8)
        String tipo = filters.optString("tipoFecha");
        if (!filters.optString("fechaInicio").isEmpty() && !filters.optString("fechaFin").isEmpty() && tipo.matches("0|1|8"))
            add(where, values, "Cast(" + ("8".equals(tipo) ? "a.Registro" : "a.PrimerContacto") + " As Date) Between Cast(? As Date) And Cast(? As Date)",
                filters.optString("fechaInicio").split(" ")[0], filters.optString("fechaFin").split(" ")[0]);
        if (!"PR002".equals(token.get("idpuesto")) && !token.getOrDefault("idperfil", "").matches("1|2|20|22|23|24") && token.getOrDefault("mostrartodosprospectos", "").isEmpty())
            add(where, values, "(a.IdPropietario = ? Or a.IdCompartido = ?)", user, user);
        return where.toString();
    }

    private static void like(StringBuilder where, List<Object> values, String value, String... columns) {
        if (value.isEmpty())
            return;
        List<Object> likes = new ArrayList<>();
        StringBuilder any = new StringBuilder();
        for (String column : columns) {
            any.append(any.length() == 0 ? "(" : " Or ").append(column).append(" Like ?");
            likes.add("%" + value + "%");
        }
        add(where, values, any + ")", likes.toArray());
    }

    private static void add(StringBuilder where, List<Object> values, String condition, Object... parameters) {
        where.append(" And ").append(condition);
        values.addAll(List.of(parameters));
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws Exception {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            statement.setObject(i + 1, values[i]);
        return statement;
    }

    private static void execute(Connection connection, String sql, Object... values) throws Exception {
        try (PreparedStatement statement = prepare(connection, sql, values)) {
            statement.execute();
        }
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
