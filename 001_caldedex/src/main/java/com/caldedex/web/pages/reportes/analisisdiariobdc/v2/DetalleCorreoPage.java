/*
 * Shows one stored email inside an Editor, with a back button to the prospect detail page. The
 * constructor first resolves the executive who owns the mail account from the idCuentaCorreo
 * parameter. geteMailHTMLContent then uses that executive id to pick the per-executive mail tables
 * and load the message named by idCorreo. Images are either inlined as base64 data URIs or the
 * body goes through HTMLContent, depending on the Bandeja value. getParametrosReturn rebuilds the
 * query string for returning to the prospect detail.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.HTMLContent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleCorreoPage extends FormPage {
	private String idEjecutivo;
	
	public DetalleCorreoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// This must run before geteMailHTMLContent, because that method reads idEjecutivo to
		// choose the server and the table names. If no account matches, idEjecutivo stays null.
		setDatosCuentaCorreo();
		initApplicationFrame("Detalle Correo", false, false);
		Editor editor = new Editor("PlantillaEmail", geteMailHTMLContent());

		Layout layout = new Layout();		
		layout.addRow();
		layout.addCol();
		layout.add(editor);

		this.frame.add(layout);
		
		HTMLElement button = this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior");
		// The back link carries IdProspecto and at most one Validar flag, so the previous page
		// reopens in the same mode.
		button.redirect("onclick", this.getURL("analisis/diario/bdc/detalle/prospecto.html" + getParametrosReturn()));		
		
		super.add(this.frame);
	}
	
	private void setDatosCuentaCorreo() {
		try {
			ConnectionManager conn = new ConnectionManager(this.getDatasource(this.getBDCPoolName()));			
			try {		
				// Only the first matching row is read, and only its idEjecutivo column. The
				// account id is escaped before being placed in the quoted literal.
				if (conn.executeQuery("SELECT cc.IdUsuario AS idEjecutivo, sc.Pool AS poolName FROM " + this.getBDCDatabaseName() + ".cuentasdecorreo cc, sicopbdc.servidorescorreo sc WHERE cc.IdServidorCorreo = sc.IdServidorCorreo AND IdCuentaCorreo = '" + escapeLiteral(getParameter("idCuentaCorreo")) + "';")) {
					if(conn.next()){					
						this.idEjecutivo = conn.getString("idEjecutivo");
					}
				}
			} catch(Exception e) {
				// Query failures are registered but not rethrown, and the code still reaches
				// conn.close below.
				this.registerError("ContentPage.ConnectionManager", e);
			}
			conn.close();
		} catch(Exception e) {
			this.registerError("ContentPage", e);
		}			
	}
	
	/**
	 * Obtiene el contenido en un formato compatible con HTML
	 * @return Contenido en formato HTML
	 */
	protected String geteMailHTMLContent() {
		
		String contenidoEmail = null;
        EjecutivoDatoseMail datoseMail = new EjecutivoDatoseMail(this.request, this.response);
        datoseMail.searchById(this.idEjecutivo);
		if(this.isValidSession()) {
			try {
				ConnectionManager connection = this.getConnectionManager(datoseMail.getServidorCorreo());
				ConnectionManager connectionImg = this.getConnectionManager(datoseMail.getServidorCorreo());
				ConnectionManager connectionProspecto = this.getConnectionManager(datoseMail.getServidorCorreo());

				// Table names are built by suffixing the executive id. For example, idEjecutivo
				// "15" gives ".Correos15" and ".CorreosImagenes15" under the session's
				// BaseDeDatos.
				String dealerDatabaseCorreos = ".Correos"+this.idEjecutivo;
				String dealerDatabaseCorreosImagenes = ".CorreosImagenes"+this.idEjecutivo;
				
				try {
	                if(connection.executeQuery("Select Contenido, Leido, Bandeja From " + getSessionValue("BaseDeDatos") + dealerDatabaseCorreos + " Where IdCorreo = '" + escapeLiteral(getParameter("idCorreo")) + "'"))
					{	
						if(connection.next()) {
							contenidoEmail = connection.getString("Contenido");
				        	// Bandeja values 0 and 3 take the image-inlining branch; every other
				        	// value is rendered through HTMLContent.getHTMLContent.
				        	if(connection.getInt("Bandeja") != 0 && connection.getInt("Bandeja") != 3){
						        HTMLContent content = new HTMLContent(this.request, this.response);
						        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(this.request, this.response);
								ejecutivosDatos.search(this.idEjecutivo);
					        	contenidoEmail = content.getHTMLContent(contenidoEmail, ejecutivosDatos, getParameter("idCorreo"));
							} else {
								if (connectionImg.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + dealerDatabaseCorreosImagenes + " Where IdCorreo = '" + escapeLiteral(getParameter("idCorreo")) + "'")) {
									while(connectionImg.next()) {
										// Each image row swaps its placeholder path for a data
										// URI. For example, IdCorreo 42 and Imagen 1 turn
										// "/email/image-42-1.png" into "data:image/png;base64,"
										// followed by that row's Contenido.
										contenidoEmail = contenidoEmail.replace("/email/image-"+connectionImg.getString("IdCorreo")+"-"+connectionImg.getString("Imagen")+".png", "data:image/png;base64,"+connectionImg.getString("Contenido"));
									}
								}		
				        	}		
						}
					}
				} catch(Exception e) { 
					this.registerError("ContentPage.ConnectionManager", e);
				}
			    
				connection.close();
				connectionImg.close();
				connectionProspecto.close();
			} catch(Exception e) {
				this.registerError("ContentPage", e);
			}
		}		
		// contenidoEmail is still null here if the session is invalid, the query fails, or no mail
		// row matches.
		return com.caldedex.web.pages.gmail.manager.FormPage.removeActiveContent(contenidoEmail);
	}		
	
	/**
	 * Obtiene los parametros de busqueda necesario para regresar a la pagina anterior.
	 */	
	private String getParametrosReturn() {
		// Only the first present flag is appended, checked in the order Venta, Show, Queja,
		// Cierre. For example, IdProspecto 7 with ValidarShow and ValidarCierre yields
		// "?IdProspecto=7&ValidarShow=1".
		String parametros = "?IdProspecto=" + getParameter("IdProspecto");

		if(isValidParameter("ValidarVenta")) {
			parametros += "&ValidarVenta=1";
		} else if(isValidParameter("ValidarShow")) {
			parametros += "&ValidarShow=1";
		} else if(isValidParameter("ValidarQueja")) {
			parametros += "&ValidarQueja=1";
		} else if(isValidParameter("ValidarCierre")) {
			parametros += "&ValidarCierre=1";
		}	
		
		return parametros;
	}	

	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal. For example,
	 * O'Brien\x becomes O''Brien\\x. A null input returns null, which string concatenation writes
	 * as "null".
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
