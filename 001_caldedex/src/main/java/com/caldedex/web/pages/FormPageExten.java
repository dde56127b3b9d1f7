/*
 * Builds the form where the logged-in executive edits their phone extension and the Sigueme flag.
 * initForm looks up the executive's record in the sicopbdc telephony table by the session's
 * IdUsuario and passes its IdEjecutivo on as a parameter. It prefills both fields from that record
 * and submits to change/exten/update.html, while Cerrar hides the parent dialog.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageExten extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    // Aplicaciones
    protected static final String appImage		= "actions/support.png";
    protected static final String appTitle  	= "Datos";
    protected static final String appName   	= "CambioExtension";
    protected static final String appURL   	= "change/exten/";
    protected static final String appListTitle	= "Extensiones";
    protected static final String appFocusControl	= "Exten";

    public FormPageExten(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }
	
	/**
	 * The sentence is empty whatever includeFilters is.
	 */
	public String getSummarySentence (boolean includeFilters) {
		return "";
	}
	
	public void initSummary () {
		// Any call to initSummary on this page throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public void initForm (CommonConstants.TransactionType transactionType) {
		
		EjecutivosTelefonia ejecutivoTelefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), "sicopbdc");
		// The filter compares IdEjecutivo with the session's IdUsuario; every value read below
		// comes from the record this search finds.
		ejecutivoTelefonia.search(" IdEjecutivo='" + getSessionValue("IdUsuario") + "' ");	
		addParameter("IdEjecutivo", ejecutivoTelefonia.getValue("IdEjecutivo"));
		
		initForm(transactionType, appName, appTitle, false, false);
		
		form = addForm("ExtensionForm");
		form.addRow();
		form.addCol();
		// The field is prefilled with the stored extension and limited to integer capture.
		form.add(getInputText("Extension", "Extension", 100, ejecutivoTelefonia.getValue("Extension"), CommonConstants.InputCaptureType.Integer));
				
		InputCheckbox telefoniaActiva = new InputCheckbox("Sigueme", "Telefonia: ", 1);
		// Option "1" starts ticked when the record's Sigueme is true.
		telefoniaActiva.addOption("1", "Sigueme", ejecutivoTelefonia.getBoolean("Sigueme"));
		form.addRow();
		form.addCol();
		form.add(telefoniaActiva);
		
		frame.add(form);
	    super.add(frame);		
		
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios")
             .submit("onclick", getURL("change/exten/update.html"));
		
		// The back parameter "return" is attached, but the click only runs script that hides the
		// parent dialog.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Cerrar", "Regresa a la página anterior")
             .addParameter("back", "return")
             .addEvent("onclick", "window.parent.dialog.hide()");
		
	}
	
}
