// Replaces the missing nv.socket web-socket client: sends one text message to a web-socket server (the call notifier); setting nv.socket.url points the code's address at this machine.
package nv.socket;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SocketClient {

    /**
     * Opens the web socket of the URL, sends the data and closes it. The setting nv.socket.url (system property or
     * environment variable) replaces the scheme, host and port of the URL; without it nothing is sent.
     */
    public boolean ConexionWs_Wss(String data, String url) {
        String base = System.getProperty("nv.socket.url", System.getenv("nv.socket.url"));
        if (base == null || base.isEmpty() || url == null) {
            Logger.getLogger(SocketClient.class.getName()).info("nv.socket.url not set: message to " + url + " not sent");
            return false;
        }
        try {
            URI target = URI.create(url);
            String path = target.getRawPath() == null ? "" : target.getRawPath();
            URI uri = URI.create(base.replaceAll("/+$", "") + path);
            WebSocket socket = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build().newWebSocketBuilder()
                .buildAsync(uri, new WebSocket.Listener() { }).get(10, TimeUnit.SECONDS);
            socket.sendText(data, true).get(10, TimeUnit.SECONDS);
            socket.sendClose(WebSocket.NORMAL_CLOSURE, "").get(10, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            Logger.getLogger(SocketClient.class.getName()).log(Level.WARNING, url, e);
            return false;
        }
    }
}
