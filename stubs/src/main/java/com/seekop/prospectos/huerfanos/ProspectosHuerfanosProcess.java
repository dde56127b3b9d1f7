// Replaces the missing prospects library (com.seekop.prospectos): the signed token that opens the visits application for a user.
package com.seekop.prospectos.huerfanos;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ProspectosHuerfanosProcess {

    /**
     * A token "payload.signature" (URL-safe Base64): the brand, database, user, extra value and the
     * time, signed with HMAC-SHA256 under the key of the setting AppTokenKey.
     */
    public String getGenerateToken(String idMarca, String idBaseDeDatos, String idUsuario, String extra) {
        String payload = String.join("|", orEmpty(idMarca), orEmpty(idBaseDeDatos), orEmpty(idUsuario), orEmpty(extra), String.valueOf(System.currentTimeMillis()));
        try {
            String key = System.getProperty("AppTokenKey", System.getProperty("AppServerName", "CALDEDEX"));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            return encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("getGenerateToken", e);
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
