/*
 * Builds the dialog form for sending a prospect the mobile-app install link. It loads the prospect
 * row by IdProspecto, shows the name fields as read-only viewers, adds the phone block and
 * attaches the ValidacionTelefono.js script. It then adds a back button and a send button. The
 * class constants supply the image, title and focus control to the base component constructor. The
 * send button posts to prospectos/GeneracionInstalacion/save.html and carries IdProspecto.
 */
package com.caldedex.web.pages.prospectos.GeneracionInstalacion;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
    //application properties

    protected static final String appImage = "actions/prospect.png";
    protected static final String appTitle = "Prospectos Manager";
    protected static final String appName = "Prospectos";
    protected static final String appURL = "prospectos/manager/";
    protected static final String appListTitle = "Administración de prospectos";
    protected static final String appFocusControl = "IdStatus";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        
    }

    /**
     * Must be called after construction, since it relies on the form and frame state the base
     * class manages. The layout order is: initForm, then addForm, then rows and columns, then
     * adding the form to the frame, then buttons, then adding the frame to the page.
     */
    public void initFormCondiciones(String IdProspecto)
    {
        Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The id is placed inside a quoted SQL literal, so it is escaped first. For example, 12'3
        // becomes '12''3'.
        prospectos.search("IdProspecto='" + escapeSqlLiteral(IdProspecto) + "'");
        this.initForm(CommonConstants.TransactionType.Update, "Instalacion", "Generacion de SMS para Instalacion de Aplicación", false, false);
        this.addScriptReference(this.getScript("ValidacionTelefono.js"));
        this.form =
                this.addForm("FiltersForm");
        this.form.addRow();
        this.form.addCol("25%");
        this.form.add(this.getViewer("Nombre", "Nombre", prospectos.getValue("Nombre")));
        this.form.addCol("25%");
        this.form.add(this.getViewer("SegundoNombre", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
        this.form.addCol("25%");
        this.form.add(this.getViewer("Paterno", "Apellido Paterno", prospectos.getValue("Paterno")));
        
        // The maternal surname column appears only when the session IdPais is not "AR". A null
        // IdPais also shows it, because the comparison is made against the literal.
        if (!"AR".equals(this.getSessionValue("IdPais"))) {
            this.form.addCol("25%");
            this.form.add(this.getViewer("Materno", "Apellido Materno", prospectos.getValue("Materno")));
        }

        this.form.addRow();
        this.form.addCol("100px");
        this.form.add(this.getTelefonos(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading));
        this.frame.add(this.form);

        // The back button only hides the parent window's dialog and does not submit anything.
        this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
        // Sending posts the form and attaches the same IdProspecto, so the save page works on the
        // prospect shown here.
        this.frame.addButton(this.getSystemImage("actions/accept.png"), "Enviar", "Permite Enviar Mensaje.", CommonConstants.ButtonsType.Default).submit("onclick", this.getURL("prospectos/GeneracionInstalacion/save.html"), false).
                addParameter("IdProspecto", IdProspecto);
        super.add(this.frame);


    }

    /**
     * Returns null for null. Backslashes are doubled first, then single quotes. For example, a\'b
     * becomes a\\''b.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
