/*
 * Builds the prospect summary page as a single Información tab whose content depends on whether
 * the prospect is blocked. A blocked prospect that meets the flow conditions gets a layout with
 * the blocked-prospect summary. Users with IdPerfil 1 who hold the Prospectos/Desbloquear
 * restriction also see an unblock button in front of it. In every other case the tab shows the
 * normal summary table. When the system parameter Habilitar/AutosVisitados is 1, the page also
 * loads AutosVisitadosWS.js and appends a connectionSocket call.
 */
package com.caldedex.web.pages.summary;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends CALDEDEXCommonComponents
{
    public IndexPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response, null, "Summary");
        // The script reference is added here, and the connectionSocket call is added only after
        // the tab, both under the same parameter. The call is therefore never emitted on a page
        // that lacks the script.
        if("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados")))
        {
            addScriptReference(getScript("AutosVisitadosWS.js"));
        }
        addLink(getStyle("tabs.css"));
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("carditem.css"));
        Tabs tab = new Tabs("SchedulerTabsSummary", CommonConstants.PositionType.Top);
        tab.addTab(getSystemImage("actions/summary.png"), "Información", "Muestra la información del prospecto", true);
        // Because && binds tighter than ||, the test reads as (nuevoFlujoCac && BDC intermedio &&
        // Nissan prospect) || HabilitarDigital false, and that result must also hold together with
        // isProspectoBloqueado. For example, with HabilitarDigital false and a blocked prospect,
        // the blocked view is shown whatever nuevoFlujoCac is.
        if( (nuevoFlujoCac && isBDCIntermedio() && isProspectoNissan() || !getSessionBoolean("HabilitarDigital")) && isProspectoBloqueado())
        {
            Layout layout = new Layout();
            layout.addRow();
            if("1".equals(getSessionValue("IdPerfil")) && getRestriccion("Prospectos", "Desbloquear"))
            {
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospecto.search("IdProspecto = '"+ String.valueOf(getParameter("IdProspecto")).replace("'", "''") +"'");
                layout.addCol();
                Toolbar toolbar = new Toolbar("Toolbar");
                // Duplicated prospects open the DESBLOQPROSPECTO modal at 400 by 400, and all
                // others open DESBLOQPROSPECTOBDC at 600 by 500. Both modals are titled with the
                // prospect's full name.
                if(isDuplicado())
                {
                    toolbar.addButton(getSystemImage("actions/cancel.png"), "Desbloquear prospecto").openModalDialog("onclick", prospecto.getNombreCompleto(), getURL("multi/seguimiento/modal.html?Tipo=DESBLOQPROSPECTO&IdProspecto=" + getParameter("IdProspecto")), 400, 400);
                } 
                else
                {
                    toolbar.addButton(getSystemImage("actions/cancel.png"), "Desbloquear prospecto").openModalDialog("onclick", prospecto.getNombreCompleto(), getURL("multi/seguimiento/modal.html?Tipo=DESBLOQPROSPECTOBDC&IdProspecto=" + getParameter("IdProspecto")), 600, 500);
                }
                layout.add(toolbar);
            }
            layout.addCol();
            layout.add(getHTMLTableProspectoBloqueadoSummary());
            tab.add(layout);
        } else 
        {
            tab.add(getHTMLTableSummary());
        }
        document.add(tab);
        if("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados"))) 
        {
            // The call receives the session IdBaseDeDatos and the AutoVisitado/UrlSocket system
            // parameter as quoted JavaScript strings.
            document.addContent("<script>connectionSocket('"+getSessionValue("IdBaseDeDatos") + "','" + getParametroDeSistema("AutoVisitado","UrlSocket") + "'); </script>");
        }
    }
}
