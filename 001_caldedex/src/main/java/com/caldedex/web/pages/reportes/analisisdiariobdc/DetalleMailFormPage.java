/*
 * Answers a request by replacing the content of the "detalleMail" container through the response
 * script. Without the form flag it shows a frame holding the mail content passed in the data
 * parameter, plus a back button. With the flag set, it shows the view the parent builds for the
 * prospect. The back button sends form=1, which moves the next request onto the view branch.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleMailFormPage extends HistorialFormPage {

	/**
	 * Field initializers run after the parent constructor returns, so the request is already
	 * available here; absent parameters become empty strings.
	 */
	private String IdProspecto = isValidParameter("IdProspecto") ? getParameter("IdProspecto") : "";
	private String data = isValidParameter("data") ? getParameter("data") : "";
	
	public DetalleMailFormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// The container is cleared before either branch sets its new content.
		getResponseScript().cleanContainer("detalleMail");
			
		if(!getParameterBoolean("form")) {
			 getResponseScript().setContainerContent("detalleMail", detalleMail(IdProspecto, data).getContent());
		}else{
			
			getResponseScript().setContainerContent("detalleMail", view(IdProspecto).getContent());
			
		}
		
		
		
	}
	
	/**
	 * The data parameter passes through removeActiveContent before it goes into a 40% column. The
	 * back button's URL carries IdProspecto encoded as UTF-8 and form=1. For example, an
	 * IdProspecto of "a b" is sent as "a+b".
	 */
	public Frame detalleMail (String IdProspecto, String data) {
		
		Frame frame = new Frame("detallemail","Detalle eMail");
		Layout layout = new Layout("layoutDetalle");
		layout.addRow();
		layout.addCol("40%");
		layout.addContent(com.caldedex.web.pages.gmail.manager.FormPage.removeActiveContent(data));
		
		frame.add(layout);
		frame.addButton(this.getSystemImage("actions/reply.png"), "Regresar", "Permite guardar la firma de contrato")
		.submit("onclick", getURL("/analisis/diariobdc/indexdetallemail.html?IdProspecto="+ java.net.URLEncoder.encode(IdProspecto, java.nio.charset.StandardCharsets.UTF_8) + "&form=1"), false);
		return frame;
	}
	
	/**
	 * Queries the table named "correos" plus the executive id in the schema given by distribuidor.
	 * It matches the given address within a window that runs from DATE(fechaInicio) to five
	 * minutes after fechaInicio. DATE drops the time part, so the window starts at midnight of
	 * that day.
	 */
	private String getMail(String IdEjecutivo, String distribuidor, String correo,  String fechaInicio) {
		
		
		String mail = "";
		String q = "";
		
		q = "Select * From " + distribuidor + ".correos" + IdEjecutivo + " " +
				"\nWHERE enviado BETWEEN DATE('" + fechaInicio + "') AND DATE_ADD('" + fechaInicio + "', INTERVAL 5 MINUTE) " +
				"\nAND EMAIL = '" + correo  + "';";
						
		
		ConnectionManager connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), IdEjecutivo));
		// The loop overwrites mail on each row, so the last row's ASUNTO is returned; if the query
		// fails or finds nothing, the result is an empty string.
		if(connection.execute(q)) {
			while (connection.next()){
				
				mail = connection.getString("ASUNTO");
				
				
			}
		}

		connection.close();
		
		
		return mail;
		
	}
	
	
	/**
	 * Returns CONTENIDO from the first matching row, or an empty string if the query fails or
	 * matches nothing.
	 */
	private String getDummyMail() {
		
		
		String mail = "";
		String q = "";
		
		q = "Select * From nissanbdc001.correos3280010008 " +
				"\nWHERE enviado BETWEEN DATE('1900-01-01 00:00:00') AND NOW()  " +
				"\nAND EMAIL = 'contacto@correo.example';";
		
		
		ConnectionManager connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), "3280010008"));
		if(connection.executeQuery(q)) {
			if (connection.next()){
				
				mail = connection.getString("CONTENIDO");
				
				
			}
		}

		connection.close();
		
		
		return mail;
		
	}

}
