// Replaces the missing Calixta SMS gateway client (com.auronix.calixta): sends an SMS to the gateway at protocol://host:port.
package com.auronix.calixta.sms;

import com.auronix.calixta.GatewayException;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SMSGateway {
    private final String idClient;
    private final String encpwd;
    private final String email;
    private final String url;

    /** A gateway of the settings SMSGatewayURL, SMSGatewayClient, SMSGatewayPassword, SMSGatewayEmail. */
    public SMSGateway() {
        this(System.getProperty("SMSGatewayClient", ""), System.getProperty("SMSGatewayPassword", ""), System.getProperty("SMSGatewayEmail", ""),
            null, null, 0);
    }

    public SMSGateway(String idClient, String encpwd, String email, String protocol, String host, int port) {
        this.idClient = idClient;
        this.encpwd = encpwd;
        this.email = email;
        this.url = host == null || host.isEmpty() ? System.getProperty("SMSGatewayURL", "")
            : (protocol == null || protocol.isEmpty() ? "http" : protocol) + "://" + host + (port > 0 ? ":" + port : "") + "/";
    }

    /** Sends the message to the number; the gateway's id of the message (above 0), else a GatewayException. */
    public int sendMessageOL(String telephone, String message) throws GatewayException {
        if (url.isEmpty()) {
            throw new GatewayException("SMS gateway not configured");
        }
        String body = "cte=" + enc(idClient) + "&encpwd=" + enc(encpwd) + "&email=" + enc(email) + "&numtel=" + enc(telephone) + "&msg=" + enc(message);
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body)).build();
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            String answer = response.body() == null ? "" : response.body().trim();
            if (response.statusCode() / 100 != 2 || !answer.matches("-?\\d+")) {
                throw new GatewayException("SMS gateway answer " + response.statusCode() + ": " + answer);
            }
            return Integer.parseInt(answer);
        } catch (GatewayException e) {
            throw e;
        } catch (Exception e) {
            throw new GatewayException("SMS gateway call failed", e);
        }
    }

    private static String enc(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
