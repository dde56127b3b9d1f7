/*
 * Clears the container named by ResponseContainerId for the executive named by IdEjecutivo. It
 * then fills it with a hidden PantallaTipoPrimerContacto input with value 1, followed by that
 * executive's first-contact-type frame built from the stored id.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TiposDePrimerContactoPage extends FormPage {

    public TiposDePrimerContactoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        unEjecutivoBD.search("IdEjecutivo ='" +escapeLiteral(getParameter("IdEjecutivo"))+ "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        Layout layout=new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("PantallaTipoPrimerContacto", null, "type='hidden' value=1"));
        layout.add(getTipoPrimerContactoDataFrame(unEjecutivoBD.getValue("IdEjecutivo")));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"),layout.getContent());
    }

    /**
     * Only doubles single quotes and passes null through. A null id therefore reaches the search
     * as the text null between the quotes, as IdEjecutivo ='null'.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
}
