package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified{
	protected final static String appImage = "actions/prospect.png";
	protected final static String appTitle = "Asignacion Digital";
	protected final static String appName = "Prospectos a Digital";
	protected final static String appURL = "prospectos/asignacion/digital/";
	protected final static String appListTitle = "Asignacion digital de prospectos";
	protected final static String appFocusControl = "IdProspecto";

	boolean isMulti = false;
	String tipoAsignacion = "0";
	String asignacionPorGrupoDeTrabajo = "0";
	
	private String nombreEjecutivo = "";
	private String zonaHoraria = "America/Mexico_City";
	
	private String fechaAsignacion= "";
	private int diasSumados = 0;
	
	SentencesProspectosAsignacion sentencesProspectosAsignacion = new SentencesProspectosAsignacion();
	private String idEjecutivoAsignado = "";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response){
		super(
			request, 
			response, 
			appImage, 
			appTitle,  
			appFocusControl
		);
	}
	
	public enum TipoAsignacion {
		 SinDefinir(0)
	    ,ConCita(1)
	    ,SinCita(2)
	    ,ConCotizacion(3)
	    ,SinContacto(4);
		private int value;

	    public int getValue() {
	        return value;
	    }

	    private TipoAsignacion(int value)
	    {
	        this.value = value;
	    }
	}
	
	public int getDiasSumados() {
		return diasSumados;
	}

	public void setDiasSumados(int diasSumados) {
		this.diasSumados = diasSumados;
	}

	public String getFechaAsignacion() {
		return fechaAsignacion;
	}

	public void setFechaAsignacion(String fechaAsignacion) {
		this.fechaAsignacion = fechaAsignacion;
	}
	
	/* *************************** FORM INITIALIZATION ************************************
	********************************************************************************** */
	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(
			transaction, 
			appName, 
			appTitle,
			false,
			false
		);
		addLink("https://stackpath.bootstrapcdn.com/bootstrap/4.3.1/css/bootstrap.min.css");
		addScriptReference(getScript("asignacion.js"));
		addScriptReference("https://code.jquery.com/jquery-3.3.1.slim.min.js");
		addScriptReference(getScript("CalendarioAsignacion.js"));

		addScriptReference("https://cdnjs.cloudflare.com/ajax/libs/popper.js/1.14.7/umd/popper.min.js");
		addScriptReference("https://stackpath.bootstrapcdn.com/bootstrap/4.3.1/js/bootstrap.min.js");

		addScriptReference("https://cdn.jsdelivr.net/npm/fullcalendar@6.1.9/index.global.min.js");

		Layout layout = new Layout("100%","100%");
		layout.addRow("50%");
		layout.addCol("100%");
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='"+escapeHtml(getParameter("PantallaWhats"))+"'"));
		layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+escapeHtml(getParameter("IdTipoNegocio"))+"'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+escapeHtml(getParameter("IdEncuestaEP")) +"'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='"+escapeHtml(getParameter("AccionRapida")) +"'"));
		layout.add(getDatosprospecto());
		
		System.out.println(getParameter("IdDetalleEncuesta"));

		if(isValidParameter("IdSeguimiento")){
			this.addParameter("IdSeguimiento",getParameter("IdSeguimiento"));
		}

		if(getParametroDeSistema("ProspectosAsignacion", "PermiteSeleccionarEncuestaAsignacion").equals("1") && getParameter("isDirectorio").equals("1")){
			layout.addRow("25%");
			layout.addCol("100%");
			layout.add(getEncuestasActivas(getParameter("IdProspecto")));
		}
		
		if(!nuevoFlujoCac && getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equals("1")){
			layout.addRow("25%");
			layout.addCol("100%");
			layout.add(getHistorialAsignaciones());
		}
		
		layout.add(new HTMLInput("TipoAsignacion", null, "type='hidden' value='"+tipoAsignacion+"'"));
		frame.add(layout);
		String idDetalleEncuestaJs = escapeJs(getParameter("IdDetalleEncuesta"));
		String isEncuestaBDCJs = escapeJs(getParameter("isEncuestaBDC"));

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto='" + getToken(getParameter("IdProspecto")) + "'");

		if(nuevoFlujoCac && isProspectoNissan(prospectos)){
				if(isValidParameter("isDirectorio") && "1".equals(getParameter("isDirectorio")) && !isBDCIntermedio(prospectos.getValue("IdDistribuidor"))){						 
					frame.addButton(getSystemImage("actions/ok.png"), "Asignar", "Asignaci&oacute;n de prospecto")
							.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '2');")
							.addParameter("accion", "Cita")
							.addParameter("SinCita", 2)
							.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
							.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));

					addParameter("isDirectorio", getParameter("isDirectorio"));
				}else{
					boolean existeCita = existeCita(prospectos);
					frame.addButton(getSystemImage("actions/ok.png"), !existeCita ? "Asignar Con cita": "Asignar", 
										!existeCita ? "Asignaci&oacute;n de prospecto con cita" : "Asignaci&oacute;n de prospecto")						 
							.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', '"+(getParameter("isDemo").equals("1") ? "Demo" : "Cita" )+"', '"+isEncuestaBDCJs+"', '0', '0');")
							.addParameter("accion", (getParameter("isDemo").equals("1") ? "Demo" : "Cita" ))
							.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
							.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));

					if(!existeCita){
						frame.addButton(getSystemImage("actions/ok.png"), "Asignar sin cita", "Asignaci&oacute;n de prospecto sin cita")
							.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '1');")
							.addParameter("accion", "Cita")
							.addParameter("SinCita", 1)
							.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
							.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
					}
				}
		}else if (getParametroDeSistema("Asignacion", "AgendaManual").equals("1") && "0".equalsIgnoreCase(tipoAsignacion)){
			frame.addButton(getSystemImage("actions/ok.png"), "Asignar", "Asignacion de prospecto")
					.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', '"+(getParameter("isDemo").equals("1") ? "Demo" : "Cita" )+"', '"+isEncuestaBDCJs+"', '0', '0');")
					.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
					.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"))
					.addParameter("AsignacionNissan", "1");
		}else {					
			if("1".equals(getParametroDeSistema("Habilitar", "BotonAsigSinContacto"))){
				frame.addButton(getSystemImage("actions/ok.png"), "Asignar Sin Contacto", "Asignaci&oacute;n de prospecto sin Contacto")
					.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '2');")
					.addParameter("accion", "Cita")
					.addParameter("SinCita", 2)
					.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
					.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));

				addParameter("isDirectorio", getParameter("isDirectorio"));
			}
			if (getParametroDeSistema("Asignacion", "CSCita").equals("1")){
			 	frame.addButton(getSystemImage("actions/ok.png"), "Asignar con cita", "Asignacion de prospecto con cita")
					.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', '"+(getParameter("isDemo").equals("1") ? "Demo" : "Cita" )+"', '"+isEncuestaBDCJs+"', '0', '0');")
					.addParameter("accion", (getParameter("isDemo").equals("1") ? "Demo" : "Cita" ))
					.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
					.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
				
				if(!getParameter("isDemo").trim().equals("1".trim())){
					frame.addButton(getSystemImage("actions/ok.png"), "Asignar sin cita", "Asignacion de prospecto sin cita")
						.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '1');")
						.addParameter("accion", "Cita")
						.addParameter("SinCita", 1)
						.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
						.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
				}
			}else{
				frame.addButton(getSystemImage("actions/ok.png"), "Asignar", "Asignacion de prospecto ")
				.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '0');")
				.addParameter("accion", "Cita")
				.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
				.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
			}
			
			if (getParametroDeSistema("Asignacion", "AsignacionCotizacion").equals("1")) {
				 frame.addButton(getSystemImage("actions/ok.png"), "Asignar con cotizacion", "Asignar con cotizacion")
						.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '1', '0');")
						.addParameter("accion", "Cita")
						.addParameter("isCotizacion", 1)
						.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
						.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
			}
						
		}

		if(isValidParameter("AccionRapida")){
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.navigateTo("onclick", 
				getURL("multi/seguimiento/modal.html?PantallaWhats="+encodeUrl(getParameter("PantallaWhats"))+
				"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+
				"&NuevoSeguimientoMicroCiclos="+encodeUrl(getParameter("NuevoSeguimientoMicroCiclos"))+
				"&IdProspecto="+prospectos.getValue("IdProspecto")+
				"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="+
				"&ModalResumen=" + encodeUrl(getParameter("ModalResumen"))+ 
				"&IdEncuestaEP=" + encodeUrl(getParameter("IdEncuestaEP"))),false);
		}
		super.add(frame);
	}

	protected Frame getDatosprospecto() {
		Frame formFrame = addForm().addFrame("Datos del Prospecto", "100%");
		form.addRow();
		form.addCol();

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto='" + getToken(getParameter("IdProspecto")) + "'");
		
		form.add(getSearchFrameDatosProspecto(prospectos));
		form.closeFrame();
		return formFrame;
	}
	
	protected Frame getHistorialAsignaciones() {
		Frame formFrame = addForm().addFrame("Historial de asignaciones", "100%");
		form.addRow();
		form.addCol();

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto='" + getToken(getParameter("IdProspecto")) + "'");
		form.add(getLayoutHistorialAsinaciones(prospectos.getValue("IdProspecto")));
		form.closeFrame();
		return formFrame;
	}
	
	protected Form initFormDatos() {
		Form form = new Form("AsignacionDigital");		
		Layout layout = new Layout("100%");

		form.add(layout);
		return form;
	}
	
	/* GET / SET UPDATE METHOD
	********************************************************************************** */
	protected void getUpdateProspectos(Prospectos prospecto) {
		// quotes are doubled so the parameter cannot break out of the SQL literal
		prospecto.search("IdProspecto='" + getParameter("IdProspecto").replace("'", "''") + "'");

		if (isValidParameter("IdAuto"))
			prospecto.setValue("IdAuto", getParameter("IdAuto"));
		else if (isValidParameter("IdAutoTradicional"))
			prospecto.setValue("IdAuto", getParameter("IdAutoTradicional"));

		if (isValidParameter("IdProducto"))
			prospecto.setValue("IdProducto", getParameter("IdProducto"));
		else if (isValidParameter("IdProductoTradicional"))
			prospecto.setValue("IdProducto", getParameter("IdProductoTradicional"));

		if (isValidParameter("IdProductoColor"))
			prospecto.setValue("IdColor", getParameter("IdProductoColor"));
		else
			prospecto.setValue("IdColor", "0000000000");

		if (!"".equals(getParameter("eMail").trim()) && !"".equals(getParameter("DominioText").trim())) {
			prospecto.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("DominioText").trim());
		}

		if (!"".equals(getParameter("eMailOficina").trim()) && !"".equals(getParameter("DominioOficinaText").trim())) {
			prospecto.setValue("eMailOficina",getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficinaText").trim());
		}

		SendDispositionObject dispositionObject = new SendDispositionObject();
		dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
		sendDispoMW(dispositionObject, "11");
		prospecto.update(false);
	}

	private static String escapeHtml(String value) {
		if (value == null) return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String value) {
		if (value == null) return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.' || c == ',') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private static String encodeUrl(String value) {
		if (value == null) return "";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
