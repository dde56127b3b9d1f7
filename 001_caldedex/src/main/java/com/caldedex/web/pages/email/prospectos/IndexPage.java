/*
 * Assembles the bulk-email dialog with session validation turned off. The prospect grid fills the
 * left half. The compose pane appears on the right, with a Send button that posts the form to
 * send.html, only when the executive has an email account.
 */
package com.caldedex.web.pages.email.prospectos;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle);
		setValidateSession(false);
		
		addLink(getStyle("activity.css"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		initApplicationFrame("Escritorio de trabajo", false, false);
		
	
	
		Layout email = new Layout("100%", "100%");
		boolean optionValida = false;
		
		
		email.addRow();
		email.addCol("50%");
		// The hidden Modal field, set to 1, is submitted along with the form.
		email.add(new HTMLInput("Modal", null, "type='hidden' value='1'"));
		email.add(getProspectosEmailContainer());
		
		email.addCol("50%");
		
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
		ejecutivosDatos.search();
		
		// --Solo si el ejecutivo tiene cuenta de correo
		if(ejecutivosDatos.getIdCuentaCorreo().length()>0){
			email.add(getComposeEmailContainer());
			optionValida = true;
		}
		
		frame.add(email);
		// Close hides the dialog held by the parent window, which contains this page.
		frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "").addEvent("onclick", "window.parent.dialog.hide()");
		
		if(optionValida){
			frame.addButton(getSystemImage("actions/send.png"), "Enviar","Enviar correo a todos los prospectos en la lista").submit("onclick", getURL("email/prospectos/send.html"));
		}
			
		super.add(frame);
		
		
	}
	
	

}
