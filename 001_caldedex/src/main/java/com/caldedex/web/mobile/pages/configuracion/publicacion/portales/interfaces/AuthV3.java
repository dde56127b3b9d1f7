package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the requests to the listing portal's API v3 (ACS-HMAC): the application's key and secret come
 * from the settings autocosmos.appKey and autocosmos.appSecret.
 */
public class AuthV3 {

    public String getAPP_KEY() {
        return System.getProperty("autocosmos.appKey", "");
    }

    /** Base64 of the body's hash with the algorithm (SHA-256, MD5...). */
    public String getDigest(String body, String algorithm) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance(algorithm).digest((body == null ? "" : body).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }

    /** The current time as HTTP's Date header writes it. */
    public static String GetDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** The lines that the signature covers, in order: method, path, date and digest. */
    public static String[] getHeadersCanonicalized(String method, String digest, String date, String path) {
        return new String[] { method.toUpperCase(Locale.ROOT), path, "date:" + date, "digest:" + digest };
    }

    /** Base64 of the HMAC-SHA256 of the canonical text with the application's secret. */
    public String GetSignature(String canonical) {
        return hmac(System.getProperty("autocosmos.appSecret", ""), canonical);
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("HmacSHA256", e);
        }
    }
}
