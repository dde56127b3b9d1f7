package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import java.security.SignatureException;

/** Signs the requests to the listing portal's API v2 (ACS-H) with the same key and secret as AuthV3. */
public class AuthAutocosmos {

    private final AuthV3 authV3 = new AuthV3();

    public String getAPP_KEY() {
        return authV3.getAPP_KEY();
    }

    public String GetDate() {
        return AuthV3.GetDate();
    }

    public String GetSignature(String canonical) throws SignatureException {
        if (System.getProperty("autocosmos.appSecret", "").length() == 0) {
            throw new SignatureException("no autocosmos.appSecret setting");
        }
        return authV3.GetSignature(canonical);
    }
}
