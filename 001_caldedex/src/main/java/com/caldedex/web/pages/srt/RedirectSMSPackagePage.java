/*
 * Builds a URL from the ActivacionSMS system parameter under SeekOpMobile and opens it as a
 * desktop page. The query string carries IdDistribuidor, PoolName, IdMarca, eMail, RegistryId and
 * a token from getMD5Code.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectSMSPackagePage extends FormPage {

    public RedirectSMSPackagePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // "?IdDistribuidor=" is appended straight after the system parameter value, and each
        // session value follows its name as-is.
        String urlActivacionSMS = getParametroDeSistema("SeekOpMobile", "ActivacionSMS") + "?IdDistribuidor="
                + getSessionValue("IdBaseDeDatos") + "&PoolName=" + getServerPoolName() + "&IdMarca="
                + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId="
                + getSessionValue("IdUsuario") + "&Token=" + getMD5Code();
        getResponseScript().openDesktopPage("Contratación de paquetes", urlActivacionSMS);
    }
}
