/*
 * Reloads the Colonia dropdown after a municipality is chosen. The tipo parameter picks the field
 * suffix: Particular adds none and any other value is appended, so tipo Oficina reads
 * MunicipioOficina and EstadoOficina and fills ColoniaOficina.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MunicipoPage extends CALDEDEXCommonResponse {

    public MunicipoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) {
            String municipio = "";
            String estado = "";
            // If the municipality parameter is not valid, estado and municipio stay empty and the
            // colonia query still runs with those empty values.
            if (isValidParameter("Municipio" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")))) {
                municipio = getParameter("Municipio" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")));
                estado = getParameter("Estado" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")));
            }
            // cleanOptions and addOptions take no control name, so the Colonia control is made
            // active first. The list starts with (SELECCIONAR), and the value is then cleared so
            // no colonia stays selected.
            getResponseScript().setActiveControl("Colonia" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")));
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColonia("", estado, municipio), "(SELECCIONAR)");
            getResponseScript().setControlValue("Colonia" + ("Particular".equals(getParameter("tipo")) ? "" : getParameter("tipo")), "");
        }
    }

}
