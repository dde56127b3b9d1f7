/*
 * Builds the administrator's lead monitor. It loads the toolbar, table and accordion styles and a
 * handler script, makes sure a results table exists for this user, then sets up the grid and adds
 * a button for group reassignment.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultados;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <b>IndexPage</b> muestra el Monitor de Leads del administrador, con la
 * opción de hacer reasignación grupal de prospectos.
 */
public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("accordion.css"));
        addScriptReference(getScript("monitorLeadsV8HandlerProperties.js"));
        ProspectosResultados prospectosResultados = new ProspectosResultados(getDatasource(getServerPoolName()), getDealerDatabase());
        // The suffix "Monitor" plus IdUsuario gives each user their own results table.
        prospectosResultados.setNameSuffix("Monitor" + getSessionValue("IdUsuario"));
        // The table is created only when it is missing, so rows kept from earlier visits are not
        // touched here.
        if (!prospectosResultados.tableExists()) {
            prospectosResultados.createTable();
        }

        this.initGridIndex("Monitor Leads", "Monitor Leads", true, false);

        // The button opens the reassign page in a desktop window with an empty IdProspecto and
        // UrlReturn set to "D".
        frame.addButton(getSystemImage("actions/assign.png"), "Reasignar", "Permite hacer reasignacion grupal").
                openDesktopPage("onclick", "Reasignar", getURL("prospectos/reasignar/index.html")).
                addParameter("IdProspecto", "").addParameter("UrlReturn", "D");

    }

}
