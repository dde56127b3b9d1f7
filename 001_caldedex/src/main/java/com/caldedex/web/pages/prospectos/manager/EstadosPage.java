/*
 * Reloads a municipality dropdown for the chosen state. For a valid session, it clears the
 * matching control's options and fills them from the state's municipality query. The list starts
 * with a (SELECCIONAR) entry and an empty selection.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EstadosPage extends CALDEDEXCommonResponse {

    public EstadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            String estado = "";
            // The tipo parameter picks the control suffix: "Particular" gives no suffix and any
            // other value is appended. For example, tipo Oficina reads EstadoOficina and fills
            // MunicipioOficina.
            if (isValidParameter("Estado" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")))) {
                estado = getParameter("Estado" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")));
            }
            getResponseScript().setActiveControl("Municipio" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")));
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMunicipio("", estado, "0"), "(SELECCIONAR)");
            getResponseScript().setControlValue("Municipio" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")), "");
        }
    }
}
