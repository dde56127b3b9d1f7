/*
 * Loads the rejection reason dropdown for a prospect and sets up the date area for the rejection
 * kind. The business type comes from the prospect's follow-up record, falling back to the sale
 * type when no record is found. Validacion=2 can switch the brand for reasons to the session brand
 * and renders the dates frame with TipoRechazo 1. Any other value shows a plain
 * definitive-rejection frame with TipoRechazo 0.
 */
package com.caldedex.web.pages.dependencies;

import com.aire.common.web.elements.html.ui.containers.Frame;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class TiposDeRechazoPage extends CALDEDEXCommonComponents {
    public TiposDeRechazoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        getResponseScript().setActiveControl("IdTipoDeRechazo");
        getResponseScript().cleanOptions();
        String noVaAComprar= getParametroDeSistema("MotivosDeRechazo", "NoVaAComprar");
        String futuro= getParametroDeSistema("MotivosDeRechazo", "CompraraFuturo");
        String IdMarca=getIdMarcaDistribuidorDigital();
        // Using the session brand requires the MarcaSesionCompraraFuturo switch; without it, the
        // digital distributor brand read above is kept.
        if (2==getParameterInteger("Validacion")){
            if("1".equals(getParametroDeSistema("Habilitar", "MarcaSesionCompraraFuturo"))){
                IdMarca= getSessionValue("IdMarca");
            }else{
                IdMarca= getIdMarcaDistribuidorDigital();
            }   
        }     
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceTipoDeRechazo(seguimiento.isEmpty() ? getParametroDeSistema("TipoNegocio", "Venta") : seguimiento.getValue("IdTipoNegocio"), getSessionValue("Marca"), getParameterInteger("Validacion"), noVaAComprar,IdMarca,futuro), "(SELECCIONAR)");
        // Clears any prior selection so the freshly loaded options start unselected.
        getResponseScript().setControlValue("IdTipoDeRechazo", "");
        getResponseScript().cleanContainer("FechasRechazoDisplay");
        String tiporechazo="0";
        if (2==getParameterInteger("Validacion")) {
            getResponseScript().setContainerContent("FechasRechazoDisplay", addFrameRechazo(new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase()), getParameterBoolean("row")).getContent());
            tiporechazo="1";
        } else {
            Frame formFrame= addForm().addFrame("Rechazo definitivo");
            getResponseScript().setContainerContent("FechasRechazoDisplay", formFrame.getContent());
        }
        getResponseScript().setControlValue("TipoRechazo", tiporechazo);
    } //TiposDeRechazoPage

    /**
     * Doubles backslashes and single quotes for use inside a quoted literal; null stays null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
} //TiposDeRechazoPage
