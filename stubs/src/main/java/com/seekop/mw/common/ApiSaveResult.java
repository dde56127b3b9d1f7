// Replaces the missing middleware client library (com.seekop.mw): the answer of a save call ({"success", "message"}).
package com.seekop.mw.common;

import org.json.JSONObject;

public class ApiSaveResult {
    private final String success;
    private final String message;

    public ApiSaveResult(String success, String message) {
        this.success = success;
        this.message = message;
    }

    /** The answer's body read as {"success": true|false, "message": ...}; a missing body or a bad one is a failure. */
    public static ApiSaveResult of(String body) {
        if (body == null) {
            return new ApiSaveResult("false", "Sin respuesta del middleware");
        }
        try {
            JSONObject answer = new JSONObject(body);
            return new ApiSaveResult(flag(answer.opt("success")), answer.optString("message", ""));
        } catch (Exception e) {
            return new ApiSaveResult("false", e.getMessage());
        }
    }

    /** A boolean field as "true"/"false" (also from 1/0 or their text). */
    public static String flag(Object value) {
        String text = value == null ? "" : String.valueOf(value).trim();
        return String.valueOf("true".equalsIgnoreCase(text) || "1".equals(text));
    }

    /** "true" when the middleware saved the record, else "false". */
    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
