// Replaces the listing portal's client library (autocosmos): the canonical parts that a v2 request signs.
package autocosmos;

import java.util.Locale;

public class Auth {

    /** Method, body, content type, date, the user's signature token and the path, one a line when joined. */
    public static String[] GetCanonicalPartsWithSignature(String method, String body, String contentType, String date, String userSignature, String path) {
        return new String[] { method.toUpperCase(Locale.ROOT), body == null ? "" : body, contentType == null ? "" : contentType,
                date == null ? "" : date, userSignature == null ? "" : userSignature, path == null ? "" : path };
    }
}
