/*
 * Fills the container named by ResponseContainerId with the roles tab for the executive given by
 * IdEjecutivo. The first row holds a hidden PantallaRoles input with value 1 and the roles frame.
 * The second row holds the multiseguimientos iframe named IFrameSeguimientos. The executive is
 * loaded first so that the frame uses the stored id.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RolesPage extends FormPage {

    public RolesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        unEjecutivoBD.search("IdEjecutivo ='" +String.valueOf(getParameter("IdEjecutivo")).replace("'", "''")+ "'");
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        Layout layout=new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("PantallaRoles", null, "type='hidden' value=1"));
        layout.add(getRolesDataFrame(unEjecutivoBD.getValue("IdEjecutivo")));
        
        // The second row gets a fixed 500px height so the iframe has room to display.
        layout.addRow("500px");
        layout.addCol();
        layout.add(new HTMLIFrame("IFrameSeguimientos", "multiseguimientos"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"),layout.getContent());
    }
    
}
