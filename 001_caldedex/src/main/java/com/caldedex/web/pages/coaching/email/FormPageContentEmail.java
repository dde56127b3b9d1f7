/*
 * Shows the stored body of one email inside an editor, in a form framed with a back button. The
 * HTML is read from the per-user Correos table of the session database, on the mail server
 * configured for the executive. For messages in some trays the HTML is rewritten by HTMLContent;
 * for the others, images from the matching CorreosImagenes table are inlined as base64 data URIs.
 * Active content is stripped from the result before it reaches the editor.
 */
package com.caldedex.web.pages.coaching.email;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.HTMLContent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The constants below feed the superclass constructor and initForm.
 */
public class FormPageContentEmail extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
    protected static final String appImage            = "actions/diagram.png";
    protected static final String appTitle            = "Contenido";
    protected static final String appName             = "Contenido";
    protected static final String appURL              = "dashboard/";
    protected static final String appListTitle        = "";
    protected static final String appFocusControl     = "Titulo";

    public FormPageContentEmail(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }
    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "";
    }


    @Override
    public void initForm(CommonConstants.TransactionType transaction){
        // Builds the page in order: stylesheet, base form setup, the ContentForm with a 400px row
        // holding the editor, then the frame and its back button; the email content is loaded
        // while the editor is created.
        addLink(getStyle("grid.css"));
        initForm(transaction, appTitle, appName, false, false);
        form = addForm("ContentForm");
        Editor editor = new Editor("PlantillaEmail", geteMailHTMLContent());
        form.addRow("400px");
        form.addCol();
        form.add(editor);
        frame.add(form);
        // The back button hides the dialog in the parent window rather than navigating away.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
                .addParameter("back", "return")
                .addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String sqlLiteral(String value) {
        // A null value stays null; otherwise backslashes and single quotes are doubled, e.g.
        // O'Brien becomes O''Brien.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Quotes a value for use as an SQL table identifier
    private static String sqlIdentifier(String name) {
        // Backticks inside the name are doubled, e.g. a`b becomes `a``b`.
        return "`" + name.replace("`", "``") + "`";
    }

    protected String geteMailHTMLContent() {
        String contenido = "";
        EjecutivoDatoseMail datoseMail = new EjecutivoDatoseMail(request, response);
        datoseMail.searchById();
        // With an invalid session, contenido stays empty but is still passed through
        // removeActiveContent.
        if (isValidSession()) {
            try {
                ConnectionManager connection    = getConnectionManager( datoseMail.getServidorCorreo() );
                ConnectionManager connectionImg    = getConnectionManager( datoseMail.getServidorCorreo() );
                ConnectionManager connectionProspecto    = getConnectionManager( datoseMail.getServidorCorreo() );
                // The table suffix is the IdEjecutivo parameter when valid, otherwise the session
                // IdUsuario; e.g. 15 gives .`Correos15`, which is appended to the session
                // BaseDeDatos name.
                String dealerDatabaseCorreos                = "." + sqlIdentifier( "Correos"            + ( isValidParameter ( "IdEjecutivo" ) ? getParameter( "IdEjecutivo" ) : getSessionValue( "IdUsuario" ) ) );
                String dealerDatabaseCorreosImagenes        = "." + sqlIdentifier( "CorreosImagenes"    + (isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) );

                try {
                    if (connection.executeQuery("Select Contenido, Leido, Bandeja From "+getSessionValue( "BaseDeDatos" ) + dealerDatabaseCorreos+" Where IdCorreo = '"+sqlLiteral(getParameter("IdCorreo"))+"'")) {
                        if (connection.next()) {
                            contenido = connection.getString("Contenido");
                            // Bandeja values other than 0 and 3 are rewritten by HTMLContent using
                            // the searched executive data; values 0 and 3 get their images inlined
                            // instead.
                            if(connection.getInt("Bandeja")!= 0 && connection.getInt("Bandeja") != 3){
                                HTMLContent content = new HTMLContent(request, response);
                                EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail (request, response);
                                ejecutivosDatos.search();
                                contenido = content.getHTMLContent(contenido,ejecutivosDatos, getParameter("IdCorreo"));
                            }else
                            if (connectionImg.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + dealerDatabaseCorreosImagenes + " Where IdCorreo = '" + sqlLiteral(getParameter("IdCorreo")) + "'")) {
                                while (connectionImg.next()){
                                    // Each reference /email/image-<IdCorreo>-<Imagen>.png is
                                    // replaced by a data URI built from that image row's
                                    // Contenido.
                                    contenido = contenido.replace("/email/image-"+connectionImg.getString("IdCorreo")+"-"+connectionImg.getString("Imagen")+".png","data:image/png;base64,"+connectionImg.getString("Contenido"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Query errors are logged so that all three connections below are still
                    // closed.
                    registerError("ContentPage.ConnectionManager", e);
                }

                connection.close();
                connectionImg.close();
                connectionProspecto.close();
            }
            catch (Exception e) {
                registerError("ContentPage", e);
            }
        }
        // Applied on every path, including when contenido is the empty string.
        return com.caldedex.web.pages.gmail.manager.FormPage.removeActiveContent(contenido);
    }

    @Override
    public void initSummary() {

    }
}
