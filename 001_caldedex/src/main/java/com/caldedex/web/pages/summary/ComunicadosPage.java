/*
 * Renders the detail summary of one message chosen by the IdMensaje parameter. The constructor
 * sets as the page element a full-size table with two rows. The top row holds a toolbar from
 * getSummaryLayoutComunicados, and the bottom row, stretched to full height, holds a scrollable
 * div with the message text from getSummaryViewSummaryComunicados. Both builders run their own
 * search by the same IdMensaje, with single quotes doubled so the value stays inside the SQL
 * literal.
 */
package com.caldedex.web.pages.summary;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.MensajesArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.MensajesDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ComunicadosPage extends CALDEDEXCommonComponents
{
    
    public ComunicadosPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        setElement(getHTMLTableSummaryComunicados());
    }
    
    protected HTMLTable getHTMLTableSummaryComunicados()
    {
        HTMLTable table = new HTMLTable(null, "Comunicadostoolbarcontainer", null, "height: 100%; width: 100%;");
        table.addRow();
        table.addCol();
        table.add(getSummaryLayoutComunicados());
        table.addRow();
        table.addCol(null, null, null, "height:100%;");
        table.add(getSummaryViewSummaryComunicados());
        return table;
    }
    
    protected Layout getSummaryLayoutComunicados()
    {
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        Toolbar toolbar = new Toolbar("SummaryToolbar");
        MensajesArchivosAdjuntos mensajesArchivosAdjuntos = new MensajesArchivosAdjuntos(getDatasource(getServerPoolName()), getDealerDatabase());
        mensajesArchivosAdjuntos.search("IdMensaje='" + String.valueOf(getParameter("IdMensaje")).replace("'", "''") +"'");
        // The attachments button is added only when the search finds at least one attached file.
        // It submits to summary/openModalDialog/comunicados.html and passes IdMensaje along.
        if(!mensajesArchivosAdjuntos.isEmpty())
        {
            Button buttonVerArchivosAdjuntos =  initButton(toolbar.addButton( getSystemImage("actions/attachment.png"), "Permite visualizar los archivos adjuntados."), "summary/openModalDialog/comunicados.html", SummaryRequestType.Submit, null);
            buttonVerArchivosAdjuntos.addParameter("IdMensaje", getParameter("IdMensaje"));
        } 
        else
        {
            // Without attachments, the toolbar gets a space instead of the button.
            toolbar.addSpace();
        }
        layout.add(toolbar);
        layout.addRow("100%");
        return layout;
    }
    
    protected HTMLDiv getSummaryViewSummaryComunicados()
    {
        // The div has overflow auto and full height, so a long message scrolls inside the lower
        // table row instead of stretching the page.
        HTMLDiv divSummary = new HTMLDiv("ComunicadosDiv", null, null, "height: 100%; overflow: auto; width: 100%;");
        SummaryView summaryViewComunicados = new SummaryView("ComunicadosSummary", "Detalle del Comunicado");
        MensajesDetalle mensajesDetalle = new MensajesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        mensajesDetalle.search("IdMensaje='" + String.valueOf(getParameter("IdMensaje")).replace("'", "''") + "'");
        summaryViewComunicados.addFrame("Comunicado");
        // A property row with an empty name and value is added ahead of the Mensaje comment.
        summaryViewComunicados.addPropertyValue("", "");
        // Only the Mensaje value of the record that is current after the search is shown.
        summaryViewComunicados.addComment("Mensaje", mensajesDetalle.getValue("Mensaje"));
        divSummary.add(summaryViewComunicados);
        return divSummary;
    }   
}
