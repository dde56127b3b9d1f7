// Stand-in for the maker's file service on this machine (setting FilesURL points the mailbox at it): keeps a file sent as base64 and serves it back.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.json.JSONObject;

public final class FilesStandIn {
    private final HttpServer server;
    private final Path folder;

    private FilesStandIn(int port, File folder) throws IOException {
        this.folder = folder.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Api/Multicanal/Files/Base64ToUrl", this::store);
        server.createContext("/files/", this::serve);
        server.start();
    }

    /** Starts the stand-in on the port (0: any free one), keeping the files under the folder; its base URL is url(). */
    public static FilesStandIn start(int port, File folder) throws IOException {
        return new FilesStandIn(port, folder);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Posted {carpeta, fileName, base64}: writes the file carpeta/fileName and answers {nombre, url, carpeta}, url serving it back. */
    private void store(HttpExchange exchange) throws IOException {
        try {
            JSONObject file = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String carpeta = file.getString("carpeta"), nombre = file.getString("fileName");
            Path path = resolve(carpeta + "/" + nombre);
            Files.createDirectories(path.getParent());
            Files.write(path, Base64.getMimeDecoder().decode(file.getString("base64")));
            String url = url() + "/files/" + URLEncoder.encode(carpeta, StandardCharsets.UTF_8).replace("+", "%20") + "/" + URLEncoder.encode(nombre, StandardCharsets.UTF_8).replace("+", "%20");
            answer(exchange, 200, "application/json; charset=UTF-8", new JSONObject().put("nombre", nombre).put("url", url).put("carpeta", carpeta).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            answer(exchange, 400, "application/json; charset=UTF-8", new JSONObject().put("message", "Archivo no válido: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /files/carpeta/fileName: the file kept, or 404. */
    private void serve(HttpExchange exchange) throws IOException {
        Path path = resolve(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(7).replace("+", "%2B"), StandardCharsets.UTF_8));
        if (path == null || !Files.isRegularFile(path))
            answer(exchange, 404, "text/plain", new byte[0]);
        else
            answer(exchange, 200, "application/octet-stream", Files.readAllBytes(path));
    }

    /** The path of a file under the folder; null for one outside it. */
    private Path resolve(String name) {
        Path path = folder.resolve(name).normalize();
        return path.startsWith(folder) ? path : null;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
