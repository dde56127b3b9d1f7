// Replaces the missing middleware client library (com.seekop.mw): asks the middleware for an access token.
package com.seekop.mw.connections;

import org.json.JSONObject;

public class ApiConnectionToken {
    private final String apiKey;
    private final String apiSecret;
    private final String idDistribuidor;
    private final String url;

    public ApiConnectionToken(String apiKey, String apiSecret, String idDistribuidor, String url) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.idDistribuidor = idDistribuidor;
        this.url = url;
    }

    /** The token the middleware gives for the key, secret and dealer ("" when it gives none). */
    public String getToken() {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String body = ApiMiddleware.post(url, null, new JSONObject().put("apiKey", apiKey).put("apiSecret", apiSecret)
            .put("idDistribuidor", idDistribuidor).toString());
        if (body == null) {
            return "";
        }
        try {
            return new JSONObject(body).optString("token", "");
        } catch (Exception e) {
            return "";
        }
    }
}
