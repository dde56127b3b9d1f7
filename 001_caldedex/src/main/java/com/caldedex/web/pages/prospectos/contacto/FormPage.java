/*
 * Shared base of the contact pages. It passes the image, title and focus field to the page base
 * and builds the contact capture form. initForm loads an existing contact when updating and
 * carries the prospect, contact, follow-up and fulfilment ids as form parameters. It then lays out
 * rows of fields, some of which depend on the session country or a system parameter. Insert and
 * update forms both submit to insert.html, where InsertPage chooses between update and insert.
 * Subclasses pick the mode only through the transaction they pass to initForm.
 */
package com.caldedex.web.pages.prospectos.contacto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Prospectos Contactos";
    protected static final String appName = "ProspectosContactos";
    /**
     * Relative path under which the save target insert.html is resolved.
     */
    protected static final String appURL = "prospectos/contacto/";
    protected static final String appListTitle = "Datos del Contacto";
    protected static final String appFocusControl = "Nombre";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "";
    }

    /**
     * Doubles backslashes and single quotes, as the other contact pages do. Here it is applied to
     * IdContacto before the id is pasted into the search condition.
     */
    private static String escaparSql(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        addScriptReference(getScript("FocusDomain.js"));

        ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        addParameter("IdProspecto", getParameter("IdProspecto"));        
        
        // Flag sent with the save request: "1" when the request carried a valid CotizacionPeru
        // parameter, "0" otherwise. InsertPage uses it to refresh a dropdown instead of the grid.
        String valid = "0";
        if (isValidParameter("CotizacionPeru"))
        	valid = "1";
        
        switch (transaction) {
            case Update:
                // Without a valid IdContacto nothing is loaded, so the table stays empty and the
                // fields start blank, as in insert mode.
                if (isValidParameters("IdContacto")) {
                    prospectosContactos.search("IdContacto='" + escaparSql(getParameter("IdContacto")) + "'");
                    addParameter("IdContacto", getParameter("IdContacto"));
                }                
                break;
            case Insert:
            	// InsertPage looks this id up with searchById and inserts a new row when none is
            	// found.
            	addParameter("IdContacto", "");               
                break;
            default:
                break;
        }
        addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        addParameter("Cumplimiento", getParameter("Cumplimiento"));

        initForm(transaction, appName, appTitle, false, false);
        form = addForm("ProspectosContactosForm");

        form.addRow();

        form.addCol();
        form.add(getInputText("Nombre", "Nombre", 100, prospectosContactos, CommonConstants.InputCaptureType.Alphabetic));

        form.addCol();
        form.add(getInputText("Paterno", "Paterno", 100, prospectosContactos, CommonConstants.InputCaptureType.Alphabetic));
        
        // Materno is left out when the session country IdPais is AR. InsertPage's grid refresh
        // skips the same column for that country.
        if (!"AR".equals(getSessionValue("IdPais"))) {
        	form.addCol();
        	form.add(getInputText("Materno", "Materno", 100, prospectosContactos, CommonConstants.InputCaptureType.Alphabetic));
        }
        
        form.addRow();

        form.addCol("20%");
        form.add(getInputText("Telefono1", "Telefono", 15, prospectosContactos, CommonConstants.InputCaptureType.Integer));

        form.addCol("20%");
        form.add(getInputText("Celular", "Celular", 20, prospectosContactos, CommonConstants.InputCaptureType.Integer));

        form.addRow();

        form.addCol();
        form.add(getLayoutCorreo(prospectosContactos));
        
        // The principal-contact choice appears only when the CotizacionPeru system parameter under
        // VentasCoorporativas is "1", or when isFlotilla holds for the prospect. InsertPage adds
        // its Si/No label column to the grid under the same test.
        if ("1".equals(getParametroDeSistema("CotizacionPeru", "VentasCoorporativas")) || isFlotilla(getParameter("IdProspecto"))) {        	
        	form.addRow();

        	form.addCol();      
        	
        	InputOptions inputOptions = new InputOptions("ContactoPrincipal", "¿Es contacto Principal?", 2);        	
        	
            // A new contact defaults to No. An existing one marks whichever option matches its
            // stored ContactoPrincipal value.
            if (prospectosContactos.isEmpty()) {
    	        inputOptions.addOption("1", "Si", false);
    	        inputOptions.addOption("0", "No", true);
            } else {
            	inputOptions.addOption("1", "Si", prospectosContactos.getBoolean("ContactoPrincipal"));
                inputOptions.addOption("0", "No", !prospectosContactos.getBoolean("ContactoPrincipal"));
            }
            
            form.add(inputOptions);
        }
        
        form.addRow();

        form.addCol();
        form.add(getInputOptionsSiNo("ManejaAuto", "¿Maneja Auto?", 2, prospectosContactos));
        
        // When IdPais is PE, the form gets three extra 50-character text fields: Puesto, Anexo and
        // NivelDecision.
        if ("PE".equals(getSessionValue("IdPais"))) {        	
        	form.addRow();
        	form.addCol("20%");
            form.add(getInputText("Puesto", "Puesto", 50,prospectosContactos));
            
            form.addCol("20%");
            form.add(getInputText("Anexo", "Anexo", 50,prospectosContactos));
            
            form.addCol("20%");
            form.add(getInputText("NivelDecision", "Nivel de Decision", 50,prospectosContactos));
        }
        
        frame.add(form);
        super.add(frame);

        // Save submits the form to insert.html whatever the transaction, adding the CotizacionPeru
        // flag computed above.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios")
        		.submit("onclick", getURL(appURL + "insert.html")).addParameter("CotizacionPeru", valid);

        // The back button closes the parent window's dialog. It is offered only when no
        // IdSeguimiento came in; with one, InsertPage refreshes the follow-up's tasks instead of
        // hiding a dialog.
        if (!isValidParameter("IdSeguimiento")) {
        	frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
        	.addParameter("back", "return")
        	.addEvent("onclick", "window.parent.dialog.hide()");
        }
    }
}
