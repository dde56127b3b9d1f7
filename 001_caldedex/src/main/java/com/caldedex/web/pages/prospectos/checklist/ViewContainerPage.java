/*
 * Shows or clears the panel for a single checklist activity when its checkbox changes. The detail
 * id comes from IdTipoActividadDetalleC; the checkbox is parameter "C" plus that id and the panel
 * is container "X" plus that id, e.g. 0000000007 gives C0000000007 and X0000000007. A ticked box
 * fills the panel with a frame picked by the detail's URLComponente.
 */
package com.caldedex.web.pages.prospectos.checklist;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewContainerPage extends CALDEDEXCommonComponents {

    /**
     * Doubles backslashes and single quotes for a quoted SQL literal; null stays null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    public ViewContainerPage(HttpServletRequest req, HttpServletResponse res){
        super(req, res);
        
        
        // Only the exact value "on" counts as ticked; a missing or other value clears the panel.
        if (!"on".equals(getParameter("C" + getParameter("IdTipoActividadDetalleC")))) {
            getResponseScript().cleanContainer("X" + getParameter("IdTipoActividadDetalleC"));
        } else {
            // The activity detail is read from the brand database, while demos and prospects below
            // come from the dealer database.
            TipoActividadDetalle actividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
            actividadDetalle.search("IdTipoActividadDetalle='" + sqlLiteral(getParameter("IdTipoActividadDetalleC")) + "'");
            // indexOf greater than zero needs the word after the first character, so a
            // URLComponente starting with "demostracion" or "valuacion" falls through to the
            // observations frame.
            if (actividadDetalle.getValue("URLComponente").indexOf("demostracion") > 0) {
                Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
                getResponseScript().setContainerContent("X" + getParameter("IdTipoActividadDetalleC"), addFrameDemosCheckList(demostraciones).getContent());
            } else if (actividadDetalle.getValue("URLComponente").indexOf("valuacion") > 0) {
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "'");
                // The valuation frame is built from the prospect in the request, titled "Datos del
                // auto a valuar".
                getResponseScript().setContainerContent("X" + getParameter("IdTipoActividadDetalleC"), addFrameAutoActual("Datos del auto a valuar", prospectos, true, true, true).getContent());
            } else {
                getResponseScript().setContainerContent("X" + getParameter("IdTipoActividadDetalleC"), addFrameObservacionesCheckList().getContent());
            }
        }
        
        
    }
}
