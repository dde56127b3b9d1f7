/*
 * Looks up the prospect named by the IdProspecto request parameter and answers with a script that
 * opens a 1200 by 600 modal dialog, titled with the prospect's full name. The dialog loads the
 * mechanic checklist page, carrying IdProspecto, IdValuacion and HistorialValuacion URL-encoded, a
 * fixed dato=true, and the isModalDialog flag as true or false.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenValuacionPage extends CALDEDEXCommonCodeUnified {

        public OpenValuacionPage(HttpServletRequest request, HttpServletResponse response) {
                super(request, response);

                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                // Escape single quotes so the request parameter cannot alter the query
                String idProspecto = getParameter("IdProspecto");
                // A missing parameter is concatenated as the text null, giving the filter
                // IdProspecto='null'.
                prospectos.search("IdProspecto='" + (idProspecto == null ? null : idProspecto.replace("'", "''")) + "'");
                getResponseScript().openModalDialog(prospectos.getNombreCompleto(),
                                getURL("admin/dashboard/checklistmecanico/index.html" + "?IdProspecto="
                                                + encodeParameter(getParameter("IdProspecto")) + "&IdValuacion="
                                                + encodeParameter(getParameter("IdValuacion")) + "&dato=" + true + "&isModalDialog="
                                                + getParameterBoolean("isModalDialog") + "&HistorialValuacion="
                                                + encodeParameter(getParameter("HistorialValuacion")) + ""),
                                1200, 600);
        }

        /**
         * String.valueOf turns a null parameter into the text null before encoding; "a b&c", for
         * example, becomes a+b%26c.
         */
        private static String encodeParameter(String value) {
                try {
                        return URLEncoder.encode(String.valueOf(value), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this wrapper
                        // into an unchecked exception only satisfies the checked signature.
                        throw new IllegalStateException(e);
                }
        }
}
