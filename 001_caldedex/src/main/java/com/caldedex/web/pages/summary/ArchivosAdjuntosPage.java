/*
 * Builds a dialog page that lists the files attached to the message named by the IdMensaje
 * parameter. The constructor loads the table view and toolbar styles, then calls initForm.
 * initForm creates the form, places the table built by initTableViewArchivosAdjuntos in it,
 * attaches the frame and adds a close button. Each table row has a download button that opens the
 * download page in a new window, passing NombreArchivo and IdMensaje.
 */
package com.caldedex.web.pages.summary;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.MensajesArchivosAdjuntos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ArchivosAdjuntosPage extends CALDEDEXCommonComponents
{
    
    protected final static String appImage = "actions/support.png";
    protected final static String appTitle = "Archivos Adjuntos";
    protected final static String appName = "Archivos Adjuntos";
    protected final static String appURL = "";
    protected final static String appListTitle = "Archivos Adjuntos";
    protected final static String appFocusControl = "IdMensaje";
    
    public ArchivosAdjuntosPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response, appImage, appName, appFocusControl);
        addLink(getStyle("tableview.css"));
        addLink(getStyle("toolbar.css"));
        initForm(CommonConstants.TransactionType.Update);
    }
    
    public void initForm(CommonConstants.TransactionType transaction) 
    {
        initForm(transaction, appTitle, appListTitle, false, false);
        form = addForm("ArchivosAdjuntosForm");
        form.addRow();
        form.addCol();
        form.add(initTableViewArchivosAdjuntos());
        frame.add(form);
        super.add(frame);
        // The close button does not navigate. Its onclick calls window.parent.dialog.hide(), which
        // relies on the page being loaded inside a frame whose parent defines dialog.
        frame.addLeftButton( getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
    }
    
    private TableView initTableViewArchivosAdjuntos()
    {
        TableView tableViewArchivosAdjuntos = new TableView("TableViewArchivosAdjuntos");
        // The untitled narrow first column holds each row's download toolbar, and the second
        // column shows the file name. Values are set in that order for each row.
        tableViewArchivosAdjuntos.addColumn("", "", 2.0, CommonConstants.AlignType.Left);
        tableViewArchivosAdjuntos.addColumn("NombreArchivo", "Nombre del Archivo", 10.0, CommonConstants.AlignType.Left);
        MensajesArchivosAdjuntos mensajesArchivosAdjuntos = new MensajesArchivosAdjuntos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The IdMensaje value has its single quotes doubled so it stays inside the SQL literal.
        // String.valueOf turns a null parameter into the text null.
        mensajesArchivosAdjuntos.search("IdMensaje='" + String.valueOf(getParameter("IdMensaje")).replace("'", "''") +"'");
        // The do-while adds the first row before moveNext is ever checked, so the table always
        // gets at least one row. Each later pass adds the next record found by search.
        do 
        {
            Toolbar toolbar = new Toolbar("Toolbar" + getParameter("IdMensaje"));
            tableViewArchivosAdjuntos.addRow();
            // The button builds its link from the current record's NombreArchivo and opens it in a
            // blank target, so each download opens in a new window.
            tableViewArchivosAdjuntos.setValue(toolbar.addButton( getSystemImage("actions/download.png"), "Descargar Archivo")
                    .navigateTo("onclick", getURL("summary/comunicados/descarga/archivos/comunicados.html"), CommonConstants.TargetType.Blank)
                    .addParameter("NombreArchivo", mensajesArchivosAdjuntos.getValue("NombreArchivo"))
                    .addParameter("IdMensaje", getParameter("IdMensaje")));
            tableViewArchivosAdjuntos.setValue(mensajesArchivosAdjuntos.getValue("NombreArchivo"));
        } while(mensajesArchivosAdjuntos.moveNext());
        return tableViewArchivosAdjuntos;
    }
}
