/*
 * Loads rejection reasons for a valuation using the trade-in (Toma) business type. The ternary
 * picks the follow-up record's type only when it already equals the Toma parameter, so both
 * branches resolve to the same value. The NoVaAComprar reason parameter is passed along, and the
 * selection is then cleared so no reason is preselected.
 */
package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class TiposDeRechazoValuacionPage extends CALDEDEXCommonComponents {
    public TiposDeRechazoValuacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        getResponseScript().setActiveControl("IdTipoDeRechazo");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceTipoDeRechazo((seguimiento.getValue("IdTipoNegocio").equals(getParametroDeSistema("TipoNegocio", "Toma")) ? seguimiento.getValue("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Toma")), getSessionValue("Marca"), getParameterInteger("Validacion"), getParametroDeSistema("MotivosDeRechazo", "NoVaAComprar")), "(SELECCIONAR)");
        getResponseScript().setControlValue("IdTipoDeRechazo", "");
    } //TiposDeRechazoValuacionPage

    /**
     * Doubles backslashes and single quotes so the prospect id fits inside a quoted literal; null
     * is returned unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
} //TiposDeRechazoValuacionPage
