/*
 * Builds the digital-assignment screen for one prospect and carries out the assignment that screen
 * submits. initForm renders the prospect data, a distributor view or picker, an executive picker
 * or a mode label, optional agenda modals, and one set of assign buttons chosen by system
 * parameters; the buttons call asignacionConCita in the page script. assignProcessAux,
 * onlyAssignProcess, assignProcess and generarDemo write the new owner, distributor and share
 * fields to the session database, copy or sync the prospect into the distributor database, close
 * overdue follow-ups, create a follow-up, log the assignment and finish in redirectAsignacion. The
 * fields zonaHoraria, tipoAsignacion, fechaAsignacion, diasSumados, isMulti and
 * idEjecutivoAsignado carry state between these calls on the same page object, so their order
 * matters.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidoresFiliales;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.aire.common.utilities.database.ConnectionManager;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.time.format.DateTimeFormatter;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.sicopbdc.BasesDeDatos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosDigitales;
import com.caldedex.web.common.database.sicopdb.Usuarios;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.ProspectosCompartidos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Status;
import java.util.Calendar;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Digital lead assignment: chooses the owner of a prospect, copies its data to the
 * distributor's database, and records the owning executive.
 */
@SuppressWarnings("serial")
public class FormPage extends CALDEDEXCommonCodeUnified{
	/**
	 * Page constants: the image, title and focus field go to the base constructor, and appName and
	 * appTitle go to the base initForm. appFocusControl names IdProspecto, the field the page
	 * focuses on first.
	 */
	protected final static String appImage = "actions/prospect.png";
	protected final static String appTitle = "Asignacion Digital";
	protected final static String appName = "Prospectos a Digital";
	protected final static String appURL = "prospectos/asignacion/digital/";
	protected final static String appListTitle = "Asignacion digital de prospectos";
	protected final static String appFocusControl = "IdProspecto";

	/**
	 * Set by setSeguimiento after each insert to whether the multi-follow-up catalog was used.
	 * redirectAsignacion reads it in the Cita case, where a true value stops closeDesktopPage from
	 * being set.
	 */
	boolean isMulti = false;
	/**
	 * Assignment mode as text. "0" shows an executive picker, "1" and "2" show labels for the
	 * clock and auction methods, and any other value shows neither. getSearchFrameDatosProspecto
	 * replaces the default from the distributor's MonitorBDC/TipoAsignacion parameter, and
	 * initForm writes it into a hidden TipoAsignacion input afterwards.
	 */
	String tipoAsignacion = "0";
	/**
	 * Set from the distributor's Habilitar/AsignacionPorGrupoDeTrabajo parameter while the lead
	 * view is built. When it is "1", a work-group select is added next to the distributor name.
	 */
	String asignacionPorGrupoDeTrabajo = "0";
	
	/**
	 * Starts empty. getPropietarioAdministradorAsignacion fills it with the full name of the
	 * fallback owner, and the assignment methods show it in the message when no executive could
	 * take the lead.
	 */
	private String nombreEjecutivo = "";
	/**
	 * Default zone for every getFechaProgramada call in this class. assignProcessAux and
	 * generarDemo replace it with the target dealer's ZonaHoraria before the share updates, so
	 * dates written before that point use this default and dates written after it use the dealer's
	 * zone.
	 */
	private String zonaHoraria = "America/Mexico_City";
	
	/**
	 * Assignment date copied from the prospect by setEjecutivoxTipoAsignacionAux after automatic
	 * owner selection. When it is non-empty, setSeguimiento and generarDemo use it as the
	 * programmed date instead of the current time, and it also becomes FechaCompartido.
	 */
	private String fechaAsignacion= "";
	/**
	 * Days added to the attention date. It is copied from the prospect after automatic assignment,
	 * added to the current time by getFechaProgramadaAsign, and sent as DiasSumados in the
	 * multi-follow-up redirect.
	 */
	private int diasSumados = 0;
	
	/**
	 * Holds the survey query builders used by getEncuestasActivas and tipoServicioEncuesta. Both
	 * run the sentence it returns on the source pool with the brand and dealer database names.
	 */
	SentencesProspectosAsignacion sentencesProspectosAsignacion = new SentencesProspectosAsignacion();
	/**
	 * Empty until setEjecutivoxTipoAsignacionAux stores the owner it saved. onlyAssignProcess
	 * prefers a non-empty value here over the request's IdEjecutivo when writing the assignment
	 * log, so the log names the executive actually chosen.
	 */
	private String idEjecutivoAsignado = "";
	
	/**
	 * Hands the request, response, image, title and focus field to the base page. No database
	 * access happens here; all lookups wait for initForm or the assignment methods.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response){
		super(
			request, 
			response, 
			appImage, 
			appTitle,  
			appFocusControl
		);
	}
	
	/**
	 * Assignment kinds stored as integers in BitacoraAsignaciones through getValue.
	 * assignProcessAux also switches on SinCita and SinContacto to send an extra disposition after
	 * the common one, and the other kinds send nothing more.
	 */
	public enum TipoAsignacion {
		 SinDefinir(0)
	    ,ConCita(1)
	    ,SinCita(2)
	    ,ConCotizacion(3)
	    ,SinContacto(4);
		/**
		 * The number written to the log. It is the constructor argument rather than the ordinal,
		 * although for these five constants the two coincide: SinDefinir is 0, ConCita 1, SinCita
		 * 2, ConCotizacion 3 and SinContacto 4.
		 */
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
		// The base form is set up with the page name and title before anything is added to the
		// frame. The two false flags are passed through as they stand.
		initForm(
			transaction, 
			appName, 
			appTitle,
			false,
			false
		);
		// References are added in this order: the stylesheet, the page's asignacion.js, jQuery,
		// CalendarioAsignacion.js, Popper, the Bootstrap script and FullCalendar. The agenda
		// modals built in getSearchFrameDatosProspecto use the Bootstrap modal classes and
		// data-dismiss attributes, and the calendar container they wrap has the id calendar.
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
		// Request values are echoed into hidden inputs through escapeHtml. A quote or angle
		// bracket therefore arrives as an entity and cannot end the single-quoted value attribute,
		// and a null parameter becomes an empty value rather than the text null.
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='"+escapeHtml(getParameter("PantallaWhats"))+"'"));
		layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+escapeHtml(getParameter("IdTipoNegocio"))+"'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+escapeHtml(getParameter("IdEncuestaEP")) +"'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='"+escapeHtml(getParameter("AccionRapida")) +"'"));
		// getDatosprospecto builds the prospect frame. Through getSearchFrameDatosProspecto it
		// also updates the prospect from the request, sends disposition 11 and may change
		// tipoAsignacion, so it must run before the hidden TipoAsignacion input is written below.
		layout.add(getDatosprospecto());
		
		System.out.println(getParameter("IdDetalleEncuesta"));

		// A valid IdSeguimiento is carried forward as a page parameter.
		// cumplirSeguimientosAtrasados and redirectAsignacion later use it to build the
		// IdSeguimientoACumplir session key of the follow-up being completed.
		if(isValidParameter("IdSeguimiento")){
			this.addParameter("IdSeguimiento",getParameter("IdSeguimiento"));
		}

		// The survey block appears only when the system allows choosing a survey and isDirectorio
		// is "1". equals is called directly on both getParameter results, so the code expects them
		// to return text rather than null.
		if(getParametroDeSistema("ProspectosAsignacion", "PermiteSeleccionarEncuestaAsignacion").equals("1") && getParameter("isDirectorio").equals("1")){
			layout.addRow("25%");
			layout.addCol("100%");
			layout.add(getEncuestasActivas(getParameter("IdProspecto")));
		}
		
		// The history frame appears only outside the new CAC flow and when dealer changes are
		// allowed. getLayoutHistorialAsinaciones tests the dealer-change flag again, so with the
		// flag off it would return an empty layout in any case.
		if(!nuevoFlujoCac && getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equals("1")){
			layout.addRow("25%");
			layout.addCol("100%");
			layout.add(getHistorialAsignaciones());
		}
		
		// Written after the prospect frame, so the value is the mode that frame resolved, for
		// example "1" after a lead distributor configured for the clock method.
		layout.add(new HTMLInput("TipoAsignacion", null, "type='hidden' value='"+tipoAsignacion+"'"));
		frame.add(layout);
		String idDetalleEncuestaJs = escapeJs(getParameter("IdDetalleEncuesta"));
		String isEncuestaBDCJs = escapeJs(getParameter("isEncuestaBDC"));

		// The prospect is read again here for the button decisions. Its stored distributor drives
		// the intermediate-BDC test, and its IdProspecto feeds the back-button URL.
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto='" + getToken(getParameter("IdProspecto")) + "'");

		// Three button sets. The first is the new CAC flow for a prospect that passes the brand
		// check: directory requests at a non-intermediate distributor get one button with
		// appointment mode '2', and others get appointment buttons. The second is manual agenda in
		// mode "0": one button. Otherwise, buttons are added according to the Habilitar and
		// Asignacion flags.
		if(nuevoFlujoCac && isProspectoNissan(prospectos)){
				if(isValidParameter("isDirectorio") && "1".equals(getParameter("isDirectorio")) && !isBDCIntermedio(prospectos.getValue("IdDistribuidor"))){						 
					// The last two asignacionConCita arguments are the quotation flag and the
					// appointment mode. By the labels used in this method, '0' is with
					// appointment, '1' without appointment and '2' without contact, and the
					// SinCita parameter repeats the mode, here 2.
					frame.addButton(getSystemImage("actions/ok.png"), "Asignar", "Asignaci&oacute;n de prospecto")
							.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '2');")
							.addParameter("accion", "Cita")
							.addParameter("SinCita", 2)
							.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
							.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));

					// isDirectorio is kept as a page parameter. onlyAssignProcess uses it to close
					// the desktop page and reload the parent instead of registering follow-up
					// completion.
					addParameter("isDirectorio", getParameter("isDirectorio"));
				}else{
					// existeCita also gives every pending future appointment, and every pending
					// checklist follow-up, the prospect's current owner. Building these buttons
					// therefore writes to the follow-up table.
					boolean existeCita = existeCita(prospectos);
					// With a pending appointment only a plain "Asignar" button appears. Without
					// one, the with-appointment button comes first and a without-appointment
					// button follows. isDemo "1" turns the action and the second argument from
					// Cita into Demo.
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
			// The manual-agenda button sends no accion parameter. The slot is chosen in the agenda
			// modal and arrives in txtIdEjecutivoAgenda, and the extra flag parameter is set to
			// "1".
			frame.addButton(getSystemImage("actions/ok.png"), "Asignar", "Asignacion de prospecto")
					.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', '"+(getParameter("isDemo").equals("1") ? "Demo" : "Cita" )+"', '"+isEncuestaBDCJs+"', '0', '0');")
					.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
					.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"))
					.addParameter("AsignacionNissan", "1");
		}else {					
			// Each flag adds its own button independently of the others. A distributor may
			// therefore see the no-contact button, the appointment buttons and the quotation
			// button all together in one frame.
			if("1".equals(getParametroDeSistema("Habilitar", "BotonAsigSinContacto"))){
				frame.addButton(getSystemImage("actions/ok.png"), "Asignar Sin Contacto", "Asignaci&oacute;n de prospecto sin Contacto")
					.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '0', '2');")
					.addParameter("accion", "Cita")
					.addParameter("SinCita", 2)
					.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
					.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));

				addParameter("isDirectorio", getParameter("isDirectorio"));
			}
			// With CSCita on there are separate with-appointment and without-appointment buttons;
			// with it off there is a single button in mode '0' with the Cita action.
			if (getParametroDeSistema("Asignacion", "CSCita").equals("1")){
			 	frame.addButton(getSystemImage("actions/ok.png"), "Asignar con cita", "Asignacion de prospecto con cita")
					.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', '"+(getParameter("isDemo").equals("1") ? "Demo" : "Cita" )+"', '"+isEncuestaBDCJs+"', '0', '0');")
					.addParameter("accion", (getParameter("isDemo").equals("1") ? "Demo" : "Cita" ))
					.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
					.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
				
				// Demo requests, isDemo "1", get only the with-appointment button. Both sides are
				// trimmed before the comparison, so " 1" also counts as a demo.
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
			
			// The quotation button passes '1' as the fourth argument and adds isCotizacion 1,
			// while keeping appointment mode '0' and the Cita action.
			if (getParametroDeSistema("Asignacion", "AsignacionCotizacion").equals("1")) {
				 frame.addButton(getSystemImage("actions/ok.png"), "Asignar con cotizacion", "Asignar con cotizacion")
						.addEvent("onclick","asignacionConCita('"+idDetalleEncuestaJs+"', 'Cita', '"+isEncuestaBDCJs+"', '1', '0');")
						.addParameter("accion", "Cita")
						.addParameter("isCotizacion", 1)
						.addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
						.addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"));
			}
						
		}

		// With AccionRapida, a left back button reopens the follow-up modal. Tipo is
		// PESTANADATOSCUMPLIMIENTO when PantallaWhats is valid and PESTANADATOSPROSPECTO
		// otherwise, and request values are URL-encoded so that & or a space in them cannot split
		// the query string.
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
		// The frame joins the page only after all its buttons have been added.
		super.add(frame);
	}

	protected Frame getDatosprospecto() {
		// addForm creates the page form and a titled, full-width frame. Rows and columns are then
		// added through the inherited form field, and closeFrame ends the frame before it is
		// returned.
		Frame formFrame = addForm().addFrame("Datos del Prospecto", "100%");
		form.addRow();
		form.addCol();

		// The prospect is read from the session database by the request id passed through
		// getToken, then handed to getSearchFrameDatosProspecto, which both displays it and
		// updates it.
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
		// Only the IdProspecto of the row that was found is passed on. If no row matches, the
		// history view queries with whatever getValue returns for an empty result.
		form.add(getLayoutHistorialAsinaciones(prospectos.getValue("IdProspecto")));
		form.closeFrame();
		return formFrame;
	}
	
	protected Form initFormDatos() {
		// Returns a form named AsignacionDigital holding one empty full-width layout. Nothing is
		// read from the request or the database.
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

		// Request values override the loaded record. IdAuto takes precedence over
		// IdAutoTradicional, and IdProducto over IdProductoTradicional; with neither present the
		// stored value stays. Color has no such fallback.
		if (isValidParameter("IdAuto"))
			prospecto.setValue("IdAuto", getParameter("IdAuto"));
		else if (isValidParameter("IdAutoTradicional"))
			prospecto.setValue("IdAuto", getParameter("IdAutoTradicional"));

		if (isValidParameter("IdProducto"))
			prospecto.setValue("IdProducto", getParameter("IdProducto"));
		else if (isValidParameter("IdProductoTradicional"))
			prospecto.setValue("IdProducto", getParameter("IdProductoTradicional"));

		// Without IdProductoColor the color is always reset to ten zeros, even when the record had
		// a color stored.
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

		// Disposition 11 is sent before the record is written, so it goes out whatever the update
		// returns. The update itself uses update(false).
		SendDispositionObject dispositionObject = new SendDispositionObject();
		dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
		sendDispoMW(dispositionObject, "11");
		prospecto.update(false);
	}

	private static String escapeHtml(String value) {
		// Null becomes an empty string, so callers can concatenate the result into markup without
		// a check.
		if (value == null) return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			// Each character is handled once, so an & produced as part of an entity is never
			// escaped a second time; for example, a'b<c becomes a&#39;b&lt;c. All other
			// characters, including non-ASCII letters, pass through unchanged.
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
		// Form encoding in UTF-8: a space becomes + and & becomes %26. Java always supports UTF-8,
		// so the catch branch exists only to satisfy the checked exception.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}


	/**
	 * Metodo que devuelve la caja que nos indica los datos del Prospecto y el
	 * Distribuidor Asignado
	 * @param prospecto Prospecto
	 * @return layout con los datos del prospecto y la asignacion
	 */
	protected Layout getSearchFrameDatosProspecto(Prospectos prospecto){
	    // validaprospectosindistribuidor holds only when its validation parameter is "1", the
	    // prospect's distributor equals the session distributor and the prospect is a lead. It
	    // keeps such leads out of the stored-distributor branches below.
	    boolean validaprospectosindistribuidor = false;
	    if(getParametroDeSistema("AsignacionDigital", "ValidaProspectosSinDistribuidor").equals("1") &&
	            getSessionValue("IdDistribuidor").equalsIgnoreCase(prospecto.getValue("IdDistribuidor")) && prospecto.getBoolean("Lead")) 
	        validaprospectosindistribuidor = true;
	    
		// Each visible field takes a quarter column. layoutAux holds the executive select or the
		// mode label, and display wraps layoutAux so it can be placed as one column of the main
		// layout.
		String col = "25%";
		Layout layout = new Layout("100%", "100%");
		Layout layoutAux = new Layout("100%", "100%");
		DisplayContainer AsignacionDisplayy = new DisplayContainer("AsignacionDisplayy");
		DisplayContainer display = new DisplayContainer("AsignacionDisplay");
		// The record is updated from the request before anything is shown, so every value
		// displayed reflects the submitted car, product, color and emails. Rendering this frame
		// also sends disposition 11.
		getUpdateProspectos(prospecto);
		
		layout.addRow();
		layout.addCol();
		// isEncuestaBDC goes back with the submitted form. setSeguimiento, assignProcess and
		// redirectAsignacion read it again from the request.
		layout.add(new HTMLInput("isEncuestaBDC", null, "type='hidden'  value='" + escapeHtml(getParameter("isEncuestaBDC")) + "'"));
		
		layout.addRow();
		layout.addCol(col);
		layout.add(new Viewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));
		layout.addCol(col);
		layout.add(new Viewer("Nombre", "Nombre", prospecto.getNombreCompleto()));

		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivo.search(" IdEjecutivo = '" + prospecto.getValue("IdPropietario") + "' ");
		
		// The affiliate lookup uses the session's IdBaseDeDatos. An empty result with dealer
		// changes off selects the stored-distributor views; a non-empty result, or dealer changes
		// on, selects the final distributor-picker branch.
		DistribuidoresFiliales distribuidoresFiliales = new DistribuidoresFiliales(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidoresFiliales.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");

		// For distributor 153000 with postal-code search on, a five-character CP field comes
		// first. Its blur submits BUSQUEDACP to the follow-up process page, and an empty 70%
		// column with the id ContinerDistribuidores follows it.
		if("153000".equals(prospecto.getValue("IdDistribuidor")) && "1".equals(getParametroDeSistema("Habilitar", "BusquedaPorCP"))) {
		    
		    layout.addRow();
		    layout.addCol("20%");
		    
		    InputText CPBusqueda = getInputText("CPBusqueda", "CP", 5);
            CPBusqueda.submit("onblur", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "BUSQUEDACP");
            layout.add(CPBusqueda);
		    
		    layout.addCol("70%").setId("ContinerDistribuidores");
		    
		    layout.addCol("10%");
		}
		// Three branches follow. The first is the new CAC flow for a prospect that passes the
		// brand check. The second is no affiliate row with dealer changes off. The third is
		// everything else. Each of them ends by placing display in a column, so the layout shape
		// stays the same.
		if(nuevoFlujoCac && isProspectoNissan(prospecto)) {
		    // isBDCIntermedio is true when an active intermediate-BDC row links the prospect's
		    // distributor to the session distributor. The name is then shown read-only, the id
		    // travels hidden, and tipoAsignacion keeps its current value because this branch does
		    // not reload it.
		    if(isBDCIntermedio(prospecto.getValue("IdDistribuidor"))) {
		        layout.addRow();
				layout.addCol(col);
				
				Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");			
				
				distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
				layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
				layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));
				
				// Mode "0" offers a select of the distributor's active digital executives. "1" and
				// "2" only name the method that will pick the executive, and any other value
				// leaves the column empty.
				if ("0".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
					
					String sentenceIdEjecutivoDigital = "";
					
					// With NoValidarGrupoTrabajo "1" the list ignores work groups. Otherwise it is
					// narrowed to the session IdGrupo, unless that value is null or ten zeros.
					if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
						sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
						"Where Digital <> 0 And Activo <> 0 " +
						"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					else{
						sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
						"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					
					// The options come from running the sentence on the server pool, with
					// "(SELECCIONAR)" as the placeholder text. The current owner, passed to
					// getInputSelect, is the preselected value.
					IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
					layoutAux.add(IdEjecutivoDigital);
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else if("1".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","M&eacute;todo de reloj"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else if("2".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","M&eacute;todo de subasta"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else{
					layout.addCol(col);
					layout.add(display);
				}
				
		    }
		    else {
                // Without an intermediate BDC, a distributor select appears only when dealer
                // changes are allowed and the distributor is not 153000. Its change submits
                // BUSQUEDAINTERMEDIO; otherwise only a new row is opened.
                if(!"153000".equals(prospecto.getValue("IdDistribuidor")) && getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")){
                    layout.addRow();
    				layout.addCol(col);
    				
    				// The null and emptiness checks give an empty id when no prospect row was
    				// found. That leaves the select with no preselected distributor.
    				String idD = null != prospecto && !prospecto.isEmpty() ? prospecto.getValue("IdDistribuidor") : "";

                    InputSelect IdDistribuidorDigital=getInputSelect("IdDistribuidorDigital", "Distribuidores Digitales", idD);
                    IdDistribuidorDigital.addOption("", "(Seleccionar)");
                    if (!"1".equals(getParametroDeSistema("ProspectosAsignacion","PermiteCambiarDistribuidor")) && !idD.isEmpty() && !"000000".equals(idD))IdDistribuidorDigital.addAttribute("disabled", "disabled");
                    addOptionEsatdos(IdDistribuidorDigital,"", !distribuidoresFiliales.isEmpty(),idD);
                    IdDistribuidorDigital.submit("onchange", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "BUSQUEDAINTERMEDIO");
                    layout.add(IdDistribuidorDigital);			    
                }
                else{
                    layout.addRow();
                }
                layout.addCol(col);
                
                // getDistribuidorBDCIntermedio returns the id and name of an active intermediate
                // BDC linked to the prospect's distributor other than the session one, or two
                // empty strings. The name is shown, and the id picks the hidden executive below.
                String[] dts = getDistribuidorBDCIntermedio(prospecto.getValue("IdDistribuidor"));
                layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor BDC asignado", dts[1]));
                // The hidden id is skipped for distributor 153000 and whenever dealer changes are
                // allowed. In the allowed case, the select above already sends
                // IdDistribuidorDigital, so the form carries only one field of that name.
                if("153000".equals(prospecto.getValue("IdDistribuidor")) || getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")){
                }
                else
                    layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + prospecto.getValue("IdDistribuidor") + "'"));
                // The executive is fixed to the intermediate BDC's IdAdministrador, or failing
                // that to the lowest-id active profile-1 executive of that distributor. If no
                // intermediate BDC was found, the id is empty and so is the value.
                layout.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + getEjecutivoBDCIntermidio(dts[0]) + "'"));
                layout.addCol(col);
                layout.add(display);
		    }
		    
		}
		else if(distribuidoresFiliales.isEmpty() && !getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")) {
		    // Leads take this path unless validaprospectosindistribuidor holds. Leads that are
		    // held back fall through to the digital-distributor check further down.
		    if(prospecto.getBoolean("Lead") && !validaprospectosindistribuidor){
				
				layout.addRow();
				layout.addCol(col);
				
				Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");			
				
				distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
				layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
				
				//PARCHE PARA ACTUALIZAR LED DE AUTO, GRUPO DE TRABAJO Y EJECUTIVO
				
				if("153000".equals(prospecto.getValue("IdDistribuidor"))){}
				else
				layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));
				
				// The lead's current car and work group are sent as hidden fields next to the
				// distributor name, so the submitted form carries them with the chosen executive.
				layout.add(new HTMLInput("IdAutoProspecto", null, "type='hidden' value='" +prospecto.getValue("IdAuto") + "'"));
				layout.add(new HTMLInput("IdGrupoDeTrabajoProspecto", null, "type='hidden' value='" +prospecto.getValue("IdGrupoDeTrabajo") +"'"));
				
				// Both the mode and the work-group flag come from the lead distributor's BDC
				// parameters. They replace the default "0" that the field started with.
				tipoAsignacion = getTipoAsignacion(distribuidor.getValue("IdDistribuidor"));
				asignacionPorGrupoDeTrabajo=getAsignacionPorGrupoDeTrabajo(distribuidor.getValue("IdDistribuidor"));
				// The group select lists active groups of the distributor's BDC, filtered by
				// getDistribuidoresAsignacionPorGrupoDeTrabajo. That filter adds an IdDistribuidor
				// In list for the car's brand, or nothing when none matches, and the stored group
				// is preselected.
				if("1".equalsIgnoreCase(asignacionPorGrupoDeTrabajo)){
					InputSelect cbxGrupos = getInputSelect("IdGrupo", "Grupo de Trabajo", "");					
					cbxGrupos.addOptions(
							getPoolNameBDC(distribuidor.getValue("IdDistribuidor")), 
							"Select IdGrupo, Nombre from "+ getBaseDeDatosBDC(distribuidor.getValue("IdDistribuidor"))+".GruposDeTrabajo where Activo=1 "+getDistribuidoresAsignacionPorGrupoDeTrabajo(distribuidor.getValue("IdDistribuidor"),prospecto.getValue("IdAuto")), 
							prospecto.getValue("IdGrupoDeTrabajo"), 
							"(SELECCIONAR)");				
					
					// Only in manual mode does a group change submit to the change/grupo/trabajo
					// page. In the clock and auction modes the select is shown but does not submit
					// on change.
					if("0".equalsIgnoreCase(tipoAsignacion)) {
						cbxGrupos.submit("onchange", getURL("prospectos/asignacion/digital/change/grupo/trabajo.html"), false);
					}
					
					layout.addCol(col);
					layout.add(cbxGrupos);
				}
				
				if ("0".equalsIgnoreCase(tipoAsignacion)){					

					layoutAux.addRow();
					layoutAux.addCol(col);
					InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
					
					String sentenceIdEjecutivoDigital = "";
					// Pool and BDC database come from the prospect's distributor. The segmentation
					// flag is read with the BDC name minus its last three characters as the brand
					// key, so a name shorter than three characters throws here.
					String baseDeDatos = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
					String pool = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
					boolean stellantis = "1".equals(getParametroDeSistema(pool, baseDeDatos, baseDeDatos.substring(0, baseDeDatos.length() - 3), "Habilitar", "Stellantis"));
					
					// With work groups ignored, the segmentation flag selects a brand-segment
					// join. Without the flag, the list is all active digital executives of the
					// stored distributor.
					if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){	
						if(stellantis) {
							Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
							autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
							// The segment join links the BDC's EjecutivosMarcas and Ejecutivos to
							// sicopdb.Marcas. It keeps executives whose brand shares the segment
							// of the car's brand, and it applies no distributor filter.
							sentenceIdEjecutivoDigital = "Select distinct c.IdEjecutivo, Concat(c.Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + baseDeDatos + ".EjecutivosMarcas b, " + baseDeDatos + ".Ejecutivos c, sicopdb.Marcas d " +
									"Where b.IdMarca = d.IdMarca And b.IdEjecutivo = c.IdEjecutivo And d.IdMarcaSegmentacion ='"+getMarcaSegmentacion(autos.getValue("IdMarca"))+"' And c.Digital <> 0 And c.Activo <> 0 Order By Concat(c.Nombre, ' ', Paterno, ' ', Materno)";
						}else
					sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
					"Where Digital <> 0 And Activo <> 0 " +
					"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					else{
						// A stored work group other than ten zeros narrows the list by that group
						// and by getEjecutivosMarcasAuto, which adds an IdEjecutivo In list of the
						// executives of the car's brand. Without a group, segmentation or the
						// session group applies.
						if(prospecto.getValue("IdGrupoDeTrabajo")!=null && !prospecto.getValue("IdGrupoDeTrabajo").equals("") && !prospecto.getValue("IdGrupoDeTrabajo").equals("0000000000")){
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
									"Where Digital <> 0 And Activo <> 0 " +
									"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (prospecto.getValue("IdGrupoDeTrabajo") != null && !prospecto.getValue("IdGrupoDeTrabajo").equalsIgnoreCase("0000000000")? "And IdGrupo = '" + prospecto.getValue("IdGrupoDeTrabajo") + "' " : "") + getEjecutivosMarcasAuto(distribuidor.getValue("IdDistribuidor"),prospecto.getValue("IdAuto")) + " Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						} else if(stellantis) {
							Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
							autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
							sentenceIdEjecutivoDigital = "Select distinct c.IdEjecutivo, Concat(c.Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + baseDeDatos + ".EjecutivosMarcas b, " + baseDeDatos + ".Ejecutivos c, sicopdb.Marcas d " +
									"Where b.IdMarca = d.IdMarca And b.IdEjecutivo = c.IdEjecutivo And d.IdMarcaSegmentacion ='"+getMarcaSegmentacion(autos.getValue("IdMarca"))+"' And c.Digital <> 0 And c.Activo <> 0 Order By Concat(c.Nombre, ' ', Paterno, ' ', Materno)";
						}
						else
						    sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + " Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
					}
					
					// The segment query names BDC tables, so it runs on the BDC pool; the other
					// sentences name the session database and run on the server pool.
					if(stellantis) {
						IdEjecutivoDigital.addOptions(pool, sentenceIdEjecutivoDigital, "(SELECCIONAR)");
					} else {
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
					}
					
					// If IdPropietarioOriginal is set, not ten zeros and still active, that
					// executive is fixed: a hidden IdEjecutivo carries the id and only the name is
					// shown. An inactive or absent one leaves the select in place.
					if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").isEmpty() && !prospecto.getValue("IdPropietarioOriginal").contains("0000000000")){
						Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
						ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietarioOriginal") + "'");
						if(ejecutivos.getBoolean("Activo")){
							layout.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + prospecto.getValue("IdPropietarioOriginal") + "'"));
							layoutAux.add(new Viewer("Ejecutivo", "Ejecutivo:  ", ejecutivos.getNombreCompleto()));		
						}
						else{
							layoutAux.add(IdEjecutivoDigital);
						}
					}
					else{
	                    layoutAux.add(IdEjecutivoDigital);
					}
					
					//CODIGO PARA AGENDA DE SUS EJECUTIVOS
                    String validar = getParametroDeSistema("Asignacion", "AgendaManual");
                    // With manual agenda in mode "0", the executive picker, an appointment-type
                    // select and a hidden button share a flex row. Two Bootstrap modals are added:
                    // one wraps the calendar container and the demo car select, the other shows
                    // the details of a chosen event.
                    if(validar.equals("1") && "0".equalsIgnoreCase(tipoAsignacion)) {
                        layout.addContent("<style>.select-container {\n"
                                + "    display: flex; "
                                + "    flex-wrap: nowrap; "
                                + "    align-items: center; "
                                + "    justify-content: space-between; "
                                + "}\n.select-box {\n"
                                + "    flex: 1;"
                                + "    margin: 5px;"
                                + "}</style>");
    					// The type options are 0 without appointment, 1 with appointment and 2
    					// demonstration. A change submits to assignprocess with agendaValidacion=1
    					// and the prospect id.
    					InputSelect tipoCita = getInputSelect("tipoCita","Tipo Cita","");
    					tipoCita.addSubclass("select-box");
                        tipoCita.addStyle("width","97%");
                        tipoCita.addOption("", "(SELECCIONAR)", true);
                        tipoCita.addOption("0", "Sin Cita", false);
                        tipoCita.addOption("1", "Con Cita", false);
                        tipoCita.addOption("2", "Cita de demostracion",false);						
                        tipoCita.submit("onchange", getURL("/prospectos/asignacion/digital/assignprocess.html?agendaValidacion=1&idprospectoAgenda="+prospecto.getValue("IdProspecto")),false);	
						layout.addCol("25%");
                        // The button starts hidden with display none. Clicking it submits to
                        // assignprocess with agenda=1 and the prospect id, the same target the
                        // demo car select uses.
                        Button dispo = new Button("btnDispo", getSystemImage("actions/reprogramar.png"), "", "");				
                        dispo.addStyle("width", "25%");
                        dispo.addStyle("display","none");
                        dispo.submit("onclick", getURL("/prospectos/asignacion/digital/assignprocess.html?agenda=1&idprospectoAgenda="+prospecto.getValue("IdProspecto")),false);
                        HTMLDiv seccion = new HTMLDiv("", "select-container");                 
                        seccion.add(tipoCita);
                        seccion.add(dispo);
                        HTMLDiv DAgenda = new HTMLDiv();
		    		    DisplayContainer agenda = new DisplayContainer("calendar");
                			
 												StringBuilder modalAgenda = new StringBuilder();
 												modalAgenda.append("<div class=\"modal fade\" id=\"modalAgenda\" tabindex=\"-1\" role=\"dialog\" aria-labelledby=\"ModalLabel\" aria-hidden=\"true\">\n");
 												modalAgenda.append("  <div class=\"modal-dialog modal-lg\" role=\"document\" style=\"zoom: 80%;\">\n");
 												modalAgenda.append("    <div class=\"modal-content\">\n");
 												modalAgenda.append("      <div class=\"modal-header\">\n");
 												modalAgenda.append("        <h5 class=\"modal-title\" id=\"ModalLabel\">Calendario</h5>\n");
 												// The demo car select is rendered to HTML inside a
 												// hidden divAutos in the modal header.
 												// getInputSelectAutosDemo queries the distributor's
 												// demo inventory while this markup is built.
 												modalAgenda.append("<div id='divAutos' style='display:none;'>").append(getInputSelectAutosDemo(prospecto).getContent()).append("</div>");
 												modalAgenda.append("        <button type=\"button\" class=\"close\" data-dismiss=\"modal\" aria-label=\"Close\">\n");
 												modalAgenda.append("          <span aria-hidden=\"true\">&times;</span>\n");
 												modalAgenda.append("        </button>\n");
 												modalAgenda.append("      </div>\n");
 												modalAgenda.append("      <div class=\"modal-body\">\n");
 												modalAgenda.append(agenda.getContent()); // Aquí se agrega el calendario
 												modalAgenda.append("      </div>\n");
 												modalAgenda.append("      <div class=\"modal-footer\">\n");
 												modalAgenda.append("        <button type=\"button\" class=\"btn btn-secondary\" data-dismiss=\"modal\">Cerrar</button>\n");
 												modalAgenda.append("      </div>\n");
 												modalAgenda.append("    </div>\n");
 												modalAgenda.append("  </div>\n");
 												modalAgenda.append("</div>\n");
 										
 												DAgenda.addContent(modalAgenda.toString());
 							
 													// Crear el contenedor que representa el modal
                            HTMLDiv d = new HTMLDiv();

                            // HTML del modal como cadena de texto
                            StringBuilder sb = new StringBuilder();
                            // The event modal has an empty eventDetails body and an Escoger button
                            // with the id escoger. Both of its buttons close the dialog through
                            // data-dismiss.
                            sb.append("<div class=\"modal fade\" id=\"eventModal\" tabindex=\"-1\" role=\"dialog\" aria-labelledby=\"eventModalLabel\" aria-hidden=\"true\">\n");
                            sb.append("  <div class=\"modal-dialog\" role=\"document\">\n");
                            sb.append("    <div class=\"modal-content\">\n");
                            sb.append("      <div class=\"modal-header\">\n");
                            sb.append("        <h5 class=\"modal-title\" id=\"eventModalLabel\">Detalles del Evento</h5>\n");
                            sb.append("        <button type=\"button\" class=\"close\" data-dismiss=\"modal\" aria-label=\"Close\">\n");
                            sb.append("          <span aria-hidden=\"true\">&times;</span>\n");
                            sb.append("        </button>\n");
                            sb.append("      </div>\n");
                            sb.append("      <div class=\"modal-body\">\n");
                            sb.append("        <div id=\"eventDetails\">\n");
                            sb.append("        </div>\n");
                            sb.append("      </div>\n");
                            sb.append("      <div class=\"modal-footer\">\n");
                            sb.append("        <button type=\"button\" class=\"btn btn-secondary\" data-dismiss=\"modal\">Cerrar</button>\n");
                            sb.append("        <button type=\"button\" id=\"escoger\" class=\"btn btn-primary\" data-dismiss=\"modal\">Escoger</button>\n");
                            sb.append("      </div>\n");
                            sb.append("    </div>\n");
                            sb.append("  </div>\n");
                            sb.append("</div>\n");

                            String htmlString = sb.toString();

                            // Agregar el HTML del modal al contenedor
                            d.addContent(htmlString);

                            // Agregar el contenedor al layout
                            layout.add(d);
                            
                            // Agregar agenda al layout
                             layout.add(DAgenda);
                             
                    		// The executive picker joins the flex row with the type select. The
                    		// hidden txtIdEjecutivoAgenda returns with the form, and
                    		// setSeguimiento and generarDemo parse it as the slot date by
                    		// replacing its last '-' with a space.
                    		display.add(layoutAux);
                        	display.addStyle("width","100%");
    						seccion.add(display);
    						layout.add(seccion);
                            layout.add(new HTMLInput("txtIdEjecutivoAgenda", "" , " type='hidden'"));
                            // This hidden flag, value "1", marks the manual-agenda path in the
                            // submitted form. It is the same flag the manual-agenda button in
                            // initForm sends as a parameter.
                            layout.add(new HTMLInput("AsignacionNissan", "" , " type='hidden' value='1' "));
                        } else {
                            // Without manual agenda the picker simply takes the next quarter
                            // column.
                            display.add(layoutAux);
    						layout.addCol(col);
    						layout.add(display);
                        }
                    
					
				}
				else if("1".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else if("2".equalsIgnoreCase(tipoAsignacion)){
					layoutAux.addRow();
					layoutAux.addCol(col);
					layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
					display.add(layoutAux);
					layout.addCol(col);
					layout.add(display);
				}
				else{
					layout.addCol(col);
					layout.add(display);
				}
		    }
		    else{
		        // Reached by non-leads and by leads that validaprospectosindistribuidor holds
		        // back. A non-lead with a share id that is neither empty nor ten zeros shows its
		        // stored distributor. The others try the digital-distributor picker, and then the
		        // session distributor.
		        if((!prospecto.getValue("IdCompartido").equalsIgnoreCase("0000000000") && prospecto.getValue("IdCompartido").length() != 0 || prospecto.getBoolean("Lead")) && 
	                    !validaprospectosindistribuidor) {
		            if((!prospecto.getValue("IdCompartido").equalsIgnoreCase("0000000000") || 
		                    prospecto.getValue("IdCompartido").length() > 0) && !prospecto.getBoolean("Lead")) {
		            layout.addRow();
					layout.addCol(col);
					Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");					
					distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
					layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
					layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));
					
					if ("0".equalsIgnoreCase(tipoAsignacion)){					
						layoutAux.addRow();
						layoutAux.addCol(col);
						InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
						
						String sentenceIdEjecutivoDigital = "";						
						if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						else{
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}						
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
						layoutAux.add(IdEjecutivoDigital);
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("1".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("2".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else{
						layout.addCol(col);
						layout.add(display);
					}
		            }
		        }				
		        else if(getDistribuidoresDigitalesTotal(getSessionValue("IdDistribuidor"))){
					if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").contains("")){
						layout.addRow();
						layout.addCol(col);
						layout.add(getDistribuidoresDigitalesMarca(prospecto, "Asignacion", "", false));
					}
					else{
						layout.addRow();
						layout.addCol(col);
						layout.add(getDistribuidoresDigitalesMarca(prospecto, "Asignacion", "", false));
					}					
					// The mode is read only when the stored distributor is registered as a digital
					// distributor of the session one. Otherwise it becomes empty, and neither a
					// picker nor a label is shown.
					tipoAsignacion = getDistribuidoresDigitalProspecto(getSessionValue("IdDistribuidor"),prospecto.getValue("IdDistribuidor")) ? getTipoAsignacion(prospecto.getValue("IdDistribuidor")) : "" ;
					
					if ("0".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", "");
						
						String sentenceIdEjecutivoDigital = "";
						
						if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
							// The list uses the distributor chosen in the request when it is
							// valid, escaped for the quoted literal, and the stored distributor
							// otherwise.
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						else{
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
						if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").isEmpty() && !prospecto.getValue("IdPropietarioOriginal").contains("0000000000")){
							Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
							ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietarioOriginal") + "'");
							if(ejecutivos.getBoolean("Activo")){
								layout.add(new HTMLInput("IdEjecutivo", null, "type='hidden' value='" + prospecto.getValue("IdPropietarioOriginal") + "'"));
								layoutAux.add(new Viewer("Ejecutivo", "Ejecutivo:  ", ejecutivos.getNombreCompleto()));		
							}
							else{
								layoutAux.add(IdEjecutivoDigital);
							}
						}
						else{
		                    layoutAux.add(IdEjecutivoDigital);
						}
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("1".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("2".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else{
						layout.addCol(col);
						layout.add(display);
					}
		        }
		        else {
		            // Fallback: the session distributor is shown and its own mode is loaded, so
		            // the executive list comes from that distributor.
		            layout.addRow();
					layout.addCol(col);
					Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");					
					distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
					layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
					layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" +distribuidor.getValue("IdDistribuidor") + "'"));


					tipoAsignacion = getTipoAsignacion(getSessionValue("IdDistribuidor"));
					if ("0".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", prospecto.getValue("IdPropietario"));
						
						String sentenceIdEjecutivoDigital = "";
						
						if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 " +
							"And IdDistribuidor In ('" + distribuidor.getValue("IdDistribuidor") + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						else{
							sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
							"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + distribuidor.getValue("IdDistribuidor") + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
						}
						
						IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
						layoutAux.add(IdEjecutivoDigital);
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("1".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else if("2".equalsIgnoreCase(tipoAsignacion)){
						layoutAux.addRow();
						layoutAux.addCol(col);
						layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
						display.add(layoutAux);
						layout.addCol(col);
						layout.add(display);
					}
					else{
						layout.addCol(col);
						layout.add(display);
					}
		        }
		    }
		}
		else {
			// Final branch, reached when an affiliate row exists or dealer changes are allowed.
			// Distributor 153000 is shown read-only; any other gets the digital-distributor
			// picker, with the affiliate flag passed on.
			if("153000".equals(prospecto.getValue("IdDistribuidor"))){
				Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");
				distribuidor.search("IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "'");
				layout.addRow();
				layout.addCol(col);
				layout.add(new Viewer("IdDistribuidorDigitalNombre", "Distribuidor asignado", distribuidor.getValue("Nombre")));
			}
			else{
				layout.addRow();
				layout.addCol(col);
				layout.add(getDistribuidoresDigitalesMarca(prospecto, "Asignacion", "", false, !distribuidoresFiliales.isEmpty()));
			}
			// As in the digital-distributor case, a mode is loaded only when the stored
			// distributor is registered for the session distributor, and otherwise it is empty.
			tipoAsignacion = getDistribuidoresDigitalProspecto(getSessionValue("IdDistribuidor"),prospecto.getValue("IdDistribuidor")) ? getTipoAsignacion(prospecto.getValue("IdDistribuidor")) : "" ;
			
			if ("0".equalsIgnoreCase(tipoAsignacion)){
				layoutAux.addRow();
				layoutAux.addCol(col);
				InputSelect IdEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", "");
				
				String sentenceIdEjecutivoDigital = "";
				
				if(getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")){		
					sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
					"Where Digital <> 0 And Activo <> 0 " +
					"And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
				}
				else{
					sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos " +
					"Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlLiteral(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
				}
				
				IdEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
				if(prospecto.getValue("IdPropietarioOriginal")!=null && !prospecto.getValue("IdPropietarioOriginal").contains("")){
					Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
					ejecutivos.search("IdEjecutivo='" + prospecto.getValue("IdPropietarioOriginal") + "'");
					layoutAux.add(new Viewer("IdEjecutivo", "Ejecutivo:  ", ejecutivos.getNombreCompleto()));
				}
				else{
					layoutAux.add(IdEjecutivoDigital);
				}
				display.add(layoutAux);
				layout.addCol(col);
				layout.add(display);
			}
			else if("1".equalsIgnoreCase(tipoAsignacion)){
				layoutAux.addRow();
				layoutAux.addCol(col);
				layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por:  ","Metodo de reloj"));
				display.add(layoutAux);
				layout.addCol(col);
				layout.add(display);
			}
			else if("2".equalsIgnoreCase(tipoAsignacion)){
				layoutAux.addRow();
				layoutAux.addCol(col);
				layoutAux.add(new Viewer("labeltipoAsignacion", "Ejecutivo asignado por: ","Metodo de subasta"));
				display.add(layoutAux);
				layout.addCol(col);
				layout.add(display);
			}
			else{
				layout.addCol(col);
				layout.add(display);
			}
		}
		// Every branch ends with the same 1000-character Observaciones area. setSeguimiento
		// appends its text after the fixed presentation text of the new follow-up, and generarDemo
		// stores it on the demo follow-up.
		layout.addRow();
		layout.addCol(col);
		InputTextArea Observaciones = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		layout.add(Observaciones);

		return layout;
	}
	/**
	 * Crea y llena un componente de tipo Select con la información de la base de datos de autos
	 *
	 * @param prospecto		El objeto que es el prospecto digital
	 * @return				El objeto que es el select creado
	 */
	@SuppressWarnings({ "deprecation" })
	protected InputSelect getInputSelectAutosDemo(Prospectos prospecto)
	{
		// Pool and BDC database come from the prospect's distributor, so the inventory listed is
		// that distributor's, not the session's.
		String db 			= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String pool			= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		String pais			= getSessionValue("IdPais");
		// The label reads Modelo for country AR and Auto elsewhere. The request's IdProductoDemo,
		// when valid, is the value the select starts with.
		InputSelect auto	= new InputSelect("IdProductoDemo", (pais.equalsIgnoreCase("AR") ? "Modelo" : "Auto"), (isValidParameter("IdProductoDemo") ? getParameter("IdProductoDemo") : ""), false);

		// Si nos solicitaron el tipo de autos demos por medio del parametro, se utiliza el valor del parametro
		// De otra forma, se usa el valor de una variable de la sesión (esto puede suceder pulsando cancelar en la misma pagina)
		// De otra forma se mostraran los autos demo

		String mostrarDemo = "";
		if (isValidParameter("MostrarDemo"))
			mostrarDemo = getParameter("MostrarDemo");
		else if (null != request.getSession().getAttribute("MostrarDemoRequest"))
			mostrarDemo = String.valueOf(request.getSession().getAttribute("MostrarDemoRequest"));

		// Creamos el objeto para consultar la base de datos y formar el objeto
		ConnectionManager command	= new ConnectionManager(pool);
		// EsAutoDemo is compared to 0 with <> when MostrarDemo is empty or "0", and with = for any
		// other value; for example, "1" lists the cars whose flag is 0. The order by Auto then
		// Producto is what the grouping loop relies on.
		String s					= "Select VIN, Producto, Auto, Inicio, Fin, Intervalo From " + db + ".ListaDeInventariosAutosDemo Where EsAutoDemo " + (!mostrarDemo.isEmpty() ? (mostrarDemo.equalsIgnoreCase("0") ? "<>" : "=") : "<>") + " 0 And Activo <> 0 "
													+ " AND IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "' Order By Auto, Producto";
		// In segmentation mode the list is limited to cars of matching brand segments. With an
		// IdProspecto these are the segments of the prospect's car; without one, those of the
		// brands linked to the session user in EjecutivosMarcas.
		if(isStellantis()) {
			if(isValidParameter("IdProspecto"))
			{ //Desde Cargar Leads
				s			= "Select VIN, Producto, Auto, Inicio, Fin, Intervalo From " + db + ".ListaDeInventariosAutosDemo Where EsAutoDemo " + (!mostrarDemo.isEmpty() ? (mostrarDemo.equalsIgnoreCase("0") ? "<>" : "=") : "<>") + " 0 And Activo <> 0 "
						+ " AND IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "' And IdAuto In("+getQueryMarcaSegmentacion(getInMarcasProspectos(getParameter("IdProspecto")))+") Order By Auto, Producto";
			} else { //Desde Inicio de Prospectos Digitales
				s			= "Select VIN, Producto, Auto, Inicio, Fin, Intervalo From " + db + ".ListaDeInventariosAutosDemo Where EsAutoDemo " + (!mostrarDemo.isEmpty() ? (mostrarDemo.equalsIgnoreCase("0") ? "<>" : "=") : "<>") + " 0 And Activo <> 0 "
						+ " AND IdDistribuidor = '" + prospecto.getValue("IdDistribuidor") + "' And IdAuto In(" + getQueryMarcaSegmentacion("select IdMarcaSegmentacion from "+ db + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and d.IdEjecutivo='"+getSessionValue("IdUsuario")+"'") + ") Order By Auto, Producto";
			}
		}

        // If the query fails, no options are added, but the change handler below is still attached
        // and the connection is still closed.
        if (command.executeQuery(s) == true)
        {
        	// Recorremos los registros
        	boolean isFirst	= true;
        	boolean primer		= true;
        	// nmAn holds the previous car name. A new option group opens whenever the name
        	// changes, so each car gets one group only because the rows come sorted by Auto.
        	String nmAn			= "";
        	while (command.next() == true)
        	{
        		// Se obtienen los valores
        		String vl = command.getString("VIN");
        		String tx = command.getString("Producto");
        		String nm = command.getString("Auto");

        		// Se abre el grupo
        		if (nm.compareTo(nmAn) != 0)
        		{
        			nmAn = nm;
        			auto.openGroup(nm);
        		}

        		// Se crea el OPTION
        		boolean b = vl.equalsIgnoreCase((isValidParameter("IdProductoDemo") ? getParameter("IdProductoDemo") : ""));

    			// Siempre se selecciona el primero
        		if (b == true || isFirst == true) { isFirst = false; b = true; }
        		if (primer == true)
        		{
        			primer = false;
        		}
        		// Options read "(VIN) - product"; for example, VIN X1 and product Base give "(X1)
        		// - Base". The matching VIN is selected, and the first row is always marked
        		// selected as well, so with no match the first car is the default.
        		auto.addOption(vl, "(" + vl + ") - " + tx, b);
        	}

   		}
        // Changing the car submits to assignprocess with agenda=1 and the prospect id, the same
        // target as the hidden agenda button.
        auto.submit("onchange", getURL("/prospectos/asignacion/digital/assignprocess.html?agenda=1&idprospectoAgenda=" + prospecto.getValue("IdProspecto") ), false );
        // Se cierra la consulta y se devuelve el objeto
        command.close();
        return(auto);
	}
	
	/**
     * Consulta la tabla de ejecutivos en la base de datos y obtiene la informacion
	 * necesaria para la Tabla.
	 * Obtiene Ejecutivos Digitales que estan activos.
     *
     * @return						El objeto que tiene la información completa
     */
    protected Map<Integer, String> obtenerEjecutivosActivos(Prospectos prospecto) 
    {
    	// Se crea el objeto con los datos
    	Map<Integer, String> ejecutivos = new HashMap<>();
    	// Active digital executives of the prospect distributor's BDC, mapped from the numeric id
    	// to the full name. Ids are read with getInt, so the keys match those used by the
    	// availability maps.
    	String baseDeDatos				= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool						= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));

        ConnectionManager cnn			= new ConnectionManager(pool);
        try 
        {
            String query = "SELECT idejecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Nombre  FROM " + baseDeDatos + ".ejecutivos WHERE Digital = 1 AND Activo = 1;"; 
                            
            cnn.executeQuery(query);
            while(cnn.next()) 
            {
            	int id			= cnn.getInt("idejecutivo");
                String nombre	= cnn.getString("Nombre");
                ejecutivos.put(id, nombre);
            }
            // On an exception the catch closes the connection, and the map is returned with
            // whatever rows were read before the failure.
            cnn.close();
        }
        catch (Exception e) 
        {
        	// Cerramos el objeto
        	cnn.close();
        }
        return ejecutivos;
    }

/**
	 * Genera la lista de horarios disponibles para los ejecutivos (30 minutos)
	 * Organiza los horarios diarios de 9 a 19
	 * 
	 * @param idsEjecutivos
	 * @return horariosDisponibles
	 */
	protected Map<Integer, List<LocalDateTime>> generarHorariosDisponibles(List<Integer> idsEjecutivos)
	{
		Map<Integer, List<LocalDateTime>> horariosDisponibles = new HashMap<>();

		// Hora actual
		LocalDateTime now				= LocalDateTime.now();
		// Hora de inicio: 9 AM del día actual
		LocalDateTime start				= now.truncatedTo(ChronoUnit.DAYS).withHour(9);
		// Hora de fin: 7 PM a los 15 días
		LocalDateTime end				= start.plusDays(15).withHour(19);

		// Ajustar la hora actual al siguiente periodo de 30 minutos
		if (now.getMinute() >= 30) 
		{
			// now is rounded up to the next half hour: 10:45 becomes 11:00, 10:10 becomes 10:30,
			// and 10:00 stays. Seconds are kept, and the filters remove them later by truncating
			// to minutes.
			now = now.plusHours(1).withMinute(0);
		} 
		else if (now.getMinute() > 0)
		{
			now = now.withMinute(30);
		}

		// The window runs from 9:00 today to 19:00 fifteen days later. If the rounded now falls
		// inside it, each list starts there; otherwise each list starts at 9:00 today.
		for (Integer idEjecutivo : idsEjecutivos) 
		{
			List<LocalDateTime> horarios	= new ArrayList<>();
			// Empezar desde la hora actual si está dentro del rango, de lo contrario desde la hora de inicio
			LocalDateTime fechaInicial		= (now.isAfter(start) && now.isBefore(end)) ? now : start;
			// Iterar cada 30 minutos entre fecha inicial y fecha final
			for (LocalDateTime fecha		= fechaInicial; fecha.isBefore(end); fecha = fecha.plusMinutes(30)) 
			{
				// Today's slots only stop at 19:00, while later days keep 9:00 to 18:30. For
				// example, at 17:10 the list begins 17:30, 18:00, 18:30 and then jumps to 9:00
				// tomorrow; after 19:00 today contributes nothing.
				if (fecha.toLocalDate().equals(now.toLocalDate())) 
				{ // Verifica si la fecha es hoy
					if (fecha.getHour() < 19) 
					{ // No incluye 19:00
						horarios.add(fecha);
					}
				} 
				else if (fecha.getHour() >= 9 && fecha.getHour() < 19)
				{ // No incluye 19:00
					horarios.add(fecha);
				}
			}
			// Each executive gets a separate list object, so later removals for one executive
			// never change another's slots.
			horariosDisponibles.put(idEjecutivo, horarios);
		}
		return horariosDisponibles;
	}

	/**
     * Obtiene los horarios ocupados por los ejecutivos de la base de datos
     *
     * @param prospecto				El objeto Prospecto
     * @return horariosOcupados
     */
	protected Map<Integer, List<LocalDateTime>> obtenerHorariosOcupados(Prospectos prospecto) 
    {
    	Map<Integer, List<LocalDateTime>> horariosOcupados	= new HashMap<>();
        
        String baseDeDatos									= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool											= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));

        try 
        {
        	// The LEFT JOIN keeps executives without pending follow-ups. Pending means Cumplida in
        	// year 1900 and Programada from now until the start of the day twenty days ahead, and
        	// the CASE turns no match into ''.
        	String query = "SELECT DISTINCT e.idejecutivo,Concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) As Ejecutivo "
					+ ", case when s.Programada is null then '' else s.Programada end as FechaOcupada " 
					+ "FROM " + baseDeDatos +".ejecutivos e "
					+ "LEFT JOIN " + baseDeDatos +".seguimientos s "
					+ "ON e.idejecutivo = s.idpropietario "
					+ "AND s.Programada >= NOW() AND s.Programada < CURDATE() + INTERVAL 20 DAY "
					+ "AND YEAR(s.cumplida) = '1900' " 
					+ "WHERE e.Digital = 1 AND e.Activo = 1;";

        	ConnectionManager cnn = new ConnectionManager(pool);
            cnn.executeQuery(query);
        	while(cnn.next()) 
        	{
        		int id					= cnn.getInt("idejecutivo");
        		Timestamp timestamp		= cnn.getTimestamp("FechaOcupada");
        	    LocalDateTime fechaOcupada = timestamp.toLocalDateTime();
        	    // computeIfAbsent creates an executive's list the first time the id is seen and
        	    // then appends each busy time. Executives seen only with no follow-up time still
        	    // reach getTimestamp.
        	    horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(fechaOcupada);        	
        	}
        	cnn.close();
        } 
        catch (Exception e)
        {
        	
        }
        return horariosOcupados;
    }

    /**
     * Obtiene los horarios ocupados por los ejecutivos de la base de datos y tambien las horas de entrada y salida configuradas en Usuarios
     *
     * @param prospecto
     * @return horariosOcupados
     */
	protected Map<Integer, List<LocalDateTime>> obtenerHorariosOcupadosConHorasDeSalida(Prospectos prospecto) 
    {
		Map<Integer, List<LocalDateTime>> horariosOcupados	= new HashMap<>();
        
        String baseDeDatos									= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool											= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
        ConnectionManager cnn								= null;
      
        try 
        {
            Map<Integer, LocalTime> horariosEntrada				= new HashMap<>();

        	Map<Integer, LocalTime> horariosSalida				= new HashMap<>();

        	
        	//Obtenemos horarios de entrada y salida de usuarios
        	String queryHorariosSalida	  = "select u.idusuario,u.nombre,MAKETIME(agendainicio, 0, 0) as horaentrada,MAKETIME(agendafin,0,0) as horadesalida "
        							  + "from sicopdb.usuarios u,"+ baseDeDatos + ".ejecutivos e  where u.idusuario=e.idejecutivo and  "
        							  + "u.IdBaseDeDatos='"+ prospecto.getValue("IdDistribuidor") +"' and  e.Digital = 1 AND e.Activo = 1 ;";
        	// The first query pairs each active digital executive of the BDC with its sicopdb user
        	// of this distributor. MAKETIME turns the whole-hour agenda start and end into times,
        	// so every blocked time lands on the half-hour grid.
        	cnn = new ConnectionManager(pool);

            cnn.executeQuery(queryHorariosSalida);
            
        	while(cnn.next()) 
        	{
        		int id					= cnn.getInt("u.idusuario");

        		Time time				= cnn.getTime("horadesalida"); 
        		Time timeEntrada		= cnn.getTime("horaentrada");
        	    LocalTime horaSalidad	= time.toLocalTime(); 
        	    LocalTime horaEntradad	= timeEntrada.toLocalTime();
        	    horariosSalida.put(id, horaSalidad);
        	    horariosEntrada.put(id, horaEntradad);
        	    
////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de entrada///////////////////////////////////
                
        	    LocalTime horaEntrada = horariosEntrada.get(id);
        	 // Bloquear horas anteriores a la hora de entrada
                if (horaEntrada != null)
                {
                    // Before-entry blocking covers the 16 days from today. Half-hour times from
                    // 9:00 up to the entry hour are marked busy; for example, entry hour 11 blocks
                    // 9:00, 9:30, 10:00 and 10:30. Only the hour of horaEntrada counts.
                    LocalDate hoy 				= LocalDate.now();
                    LocalDate enDosSemanas 		= hoy.plusDays(16); // 16 días a partir de hoy
                    LocalDateTime tiempoActual	= LocalDateTime.now().withHour(9).withMinute(0).withSecond(0);

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde las 09:00 hasta la horaEntrada del ejecutivo
                        while (tiempoActual.isBefore(fecha.atTime(horaEntrada.getHour(), 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }

                        // Reiniciar la hora actual para el siguiente día
                        tiempoActual = tiempoActual.plusDays(1).withHour(9).withMinute(0).withSecond(0);
                    }
                }
                ////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de salida///////////////////////////////////
                LocalTime horaSalida = horariosSalida.get(id);
                // After-exit blocking marks the exit time and every half hour up to 19:00, over
                // the same 16 days; for example, exit 17:00 blocks 17:00, 17:30, 18:00 and 18:30.
                if (horaSalida != null) {
                    // Bloquear horas posteriores a la última hora de salida
                    LocalDate hoy 			= LocalDate.now();
                    LocalDate enDosSemanas 	= hoy.plusDays(16); // 16 días a partir de hoy

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde la última hora de salida hasta las 19:00
                        LocalDateTime tiempoActual = fecha.atTime(horaSalida);
                        while (tiempoActual.isBefore(fecha.atTime(19, 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }
                    }
                }
        	
        	}
            
        	//Obtenemos ocupaciones en ejecutivos
        	String query = "SELECT DISTINCT e.idejecutivo, Concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) As Ejecutivo, "
        			     + "case when s.Programada is null then '' else s.Programada end as FechaOcupada "
        			     + "FROM " + baseDeDatos + ".ejecutivos e "
        			     + "LEFT JOIN " + baseDeDatos + ".seguimientos s "
        			     + "ON e.idejecutivo = s.idpropietario "
        			     + "AND s.Programada >= NOW() AND s.Programada < CURDATE() + INTERVAL 20 DAY "
        			     + "AND YEAR(s.cumplida) = '1900' "
        			     + "WHERE e.Digital = 1 AND e.Activo = 1;";

            // The same connection runs the follow-up query after the schedule loop. Unlike
            // obtenerHorariosOcupados, rows whose FechaOcupada reads as null are skipped, so
            // executives without pending follow-ups add nothing.
            cnn.executeQuery(query);

            	while (cnn.next()) 
            	{
            	    int id = cnn.getInt("idejecutivo");
            	    Timestamp timestamp = cnn.getTimestamp("FechaOcupada");

            	    if (timestamp != null) {
            	        LocalDateTime fechaOcupada = timestamp.toLocalDateTime();
            	        horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(fechaOcupada);
            	    }
            	}
            cnn.close();
        } 
        catch (Exception e)
        {
        	System.out.println(""+e.toString());
        	cnn.close();
        }
        finally{cnn.close();}
        cnn.close();
        return horariosOcupados;
    }

    /**
     * Obtiene los horarios ocupados por demostraciones del auto indicado y tambien las horas de entrada y salida configuradas en Usuarios
     *
     * @param noMotor
     * @param prospecto
     * @param horariosGeneralesOcupados		Lista donde se agregan los horarios ocupados por demostraciones
     * @return horariosOcupados
     */
	protected Map<Integer, List<LocalDateTime>> obtenerHorariosOcupadosDemos(String noMotor, Prospectos prospecto, List<LocalDateTime> horariosGeneralesOcupados) 
    {
		Map<Integer, List<LocalDateTime>> horariosOcupados	= new HashMap<>();

        String baseDeDatos							= getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
        String pool									= getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
        // cnn serves the schedule query and cnn2 the demonstrations of the engine number. Both are
        // opened before the try block.
        ConnectionManager cnn 						= new ConnectionManager(pool);
        ConnectionManager cnn2 						= new ConnectionManager(pool);
      
        try 
        {
            Map<Integer, LocalTime> horariosEntrada				= new HashMap<>();
        	Map<Integer, LocalTime> horariosSalida				= new HashMap<>();
        	//Obtenemos horarios de entrada y salida de usuarios
        	String queryHorariosSalida	  = "select u.idusuario,u.nombre,MAKETIME(agendainicio, 0, 0) as horaentrada,MAKETIME(agendafin,0,0) as horadesalida "
        							  + "from sicopdb.usuarios u,"+ baseDeDatos + ".ejecutivos e  where u.idusuario=e.idejecutivo and  "
        							  + "u.IdBaseDeDatos='"+ prospecto.getValue("IdDistribuidor") +"' and  e.Digital = 1 AND e.Activo = 1 ;";

            cnn.executeQuery(queryHorariosSalida);

        	// Entry and exit blocking repeat the rules of obtenerHorariosOcupadosConHorasDeSalida:
        	// 9:00 up to the entry hour, and the exit time up to 19:00, every half hour for 16
        	// days.
        	while(cnn.next()) 
        	{
        		int id = cnn.getInt("u.idusuario");

        		Time time				= cnn.getTime("horadesalida"); 
        		Time timeEntrada		= cnn.getTime("horaentrada");
        	    LocalTime horaSalidad	= time.toLocalTime(); 
        	    LocalTime horaEntradad	= timeEntrada.toLocalTime();
        	    horariosSalida.put(id, horaSalidad);
        	    horariosEntrada.put(id, horaEntradad);
        
////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de entrada///////////////////////////////////
                
        	    LocalTime horaEntrada = horariosEntrada.get(id);
        	 // Bloquear horas anteriores a la hora de entrada
                if (horaEntrada != null)
                {
                    LocalDate hoy = LocalDate.now();
                    LocalDate enDosSemanas = hoy.plusDays(16); // 16 días a partir de hoy
                    LocalDateTime tiempoActual = LocalDateTime.now().withHour(9).withMinute(0).withSecond(0);

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde las 09:00 hasta la horaEntrada del ejecutivo
                        while (tiempoActual.isBefore(fecha.atTime(horaEntrada.getHour(), 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }

                        // Reiniciar la hora actual para el siguiente día
                        tiempoActual = tiempoActual.plusDays(1).withHour(9).withMinute(0).withSecond(0);
                    }

                }
        	
        		
                ////////////////////////////Aqui vamos para agregar a map los horario de bloqueo de salida///////////////////////////////////
                LocalTime horaSalida = horariosSalida.get(id);
                if (horaSalida != null) {
                    // Bloquear horas posteriores a la última hora de salida
                    LocalDate hoy = LocalDate.now();
                    LocalDate enDosSemanas = hoy.plusDays(16); // 16 días a partir de hoy

                    for (LocalDate fecha = hoy; fecha.isBefore(enDosSemanas); fecha = fecha.plusDays(1)) {
                        // Iterar medias horas desde la última hora de salida hasta las 19:00
                        LocalDateTime tiempoActual = fecha.atTime(horaSalida);
                        while (tiempoActual.isBefore(fecha.atTime(19, 0))) {
                            horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(tiempoActual);
                            tiempoActual = tiempoActual.plusMinutes(30);
                        }
                    }

                }
        	
        	
        	}
            
        	// cnn is closed once the schedules are read. The demonstration query then runs on
        	// cnn2.
        	cnn.close();
        	
            //Obtenemos ocupacion en ListaDeDemostraciones
            String query = "Select a.idejecutivo as idejecutivo,a.fecha as FechaOcupada "
            		     + "From " + baseDeDatos + ".ListaDeDemostraciones a, " + baseDeDatos + ".Ejecutivos b  "
            		     + "Where a.IdEjecutivo = b.IdEjecutivo AND a.Fecha >= NOW() AND a.Fecha < CURDATE() + INTERVAL 20 DAY And a.NoMotor = '" + escaparLiteral(noMotor) + "' Order By a.Fecha;"; 
            // The query selects demonstrations of this engine number, escaped by escaparLiteral,
            // from now to twenty days ahead. Each date goes into the caller's
            // horariosGeneralesOcupados, which blocks that time for every executive, and also into
            // the executive's own busy list.
            cnn2.executeQuery(query);
            while (cnn2.next()) 
            	{
            	    int id = cnn2.getInt("idejecutivo");
            	    Timestamp timestamp = cnn2.getTimestamp("FechaOcupada");
            	    LocalDateTime fechaOcupada = timestamp.toLocalDateTime();
            	    horariosGeneralesOcupados.add(fechaOcupada);
            	    horariosOcupados.computeIfAbsent(id, k -> new ArrayList<>()).add(fechaOcupada);
            	}
            
            cnn2.close();
        } 
        catch (Exception e)
        {
        	cnn.close();
        	cnn2.close();
        }
        cnn.close();
        cnn2.close();
        return horariosOcupados;
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto SQL entre comillas simples
     *
     * @param valor		El valor a escapar
     * @return			El valor escapado
     */
    private static String escaparLiteral(String valor)
    {
    	if (valor == null)
    		return null;
    	// Backslashes are doubled before quotes, so the quoted literal can only end at its real
    	// closing quote; for example, It's becomes It''s and a\ becomes a\\. Null stays null.
    	return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Filtra los horarios disponibles eliminando aquellos que están ocupados.
     *
     * @param horariosDisponibles					El objeto que contiene los horarios disponibles
     * @param horariosOcupados						El objeto que contiene los horarios ocupados
     */
    protected void filtrarHorariosDisponibles(Map<Integer, List<LocalDateTime>> horariosDisponibles, Map<Integer, List<LocalDateTime>> horariosOcupados) 
    {
        // Only executives present in both maps are filtered, so an executive with no busy entries
        // keeps the list exactly as generated, seconds included. Both sides are truncated to
        // minutes, so a busy 10:30:45 removes a 10:30:12 slot.
        for (Map.Entry<Integer, List<LocalDateTime>> entry: horariosOcupados.entrySet()) 
        {
            Integer idEjecutivo					= entry.getKey();
            List<LocalDateTime> ocupados		= entry.getValue();
            List<LocalDateTime> disponibles		= horariosDisponibles.get(idEjecutivo);
            if (disponibles != null) 
            {
            	List<LocalDateTime> ocupadosTruncados 		= ocupados.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
            	List<LocalDateTime> disponiblesTruncados 	= disponibles.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
                disponiblesTruncados.removeIf(ocupadosTruncados::contains);
                // The stored list becomes the truncated copy, so the slots of filtered executives
                // lose their seconds and nanoseconds.
                horariosDisponibles.put(idEjecutivo, disponiblesTruncados);
            }
        }
    }

    /**
     * Filtra los horarios disponibles eliminando aquellos que están ocupados.
     *
     * @param horariosDisponibles					El objeto que contiene los horarios disponibles
     * @param horariosOcupados						El objeto que contiene los horarios ocupados
     * @param horariosGeneralesOcupados				Los horarios generales Ocupados
     */
    protected void filtrarHorariosDisponibles(Map<Integer, List<LocalDateTime>> horariosDisponibles, Map<Integer, List<LocalDateTime>> horariosOcupados, List<LocalDateTime> horariosGeneralesOcupados) 
    {
        // Eliminar los horarios generales ocupados de todos los ejecutivos
        for (List<LocalDateTime> disp : horariosDisponibles.values()) 
        {
            // General busy times are removed from every executive's list in place. Only the slot
            // side is truncated here, so a general time matches only when it is itself a whole
            // minute, such as 10:30:00.
            disp.removeIf(d -> horariosGeneralesOcupados.contains(d.truncatedTo(ChronoUnit.MINUTES)));
        }
        // Filtrar los horarios específicos de cada ejecutivo
        for (Map.Entry<Integer, List<LocalDateTime>> entry: horariosOcupados.entrySet()) 
        {
            // Each executive's own busy times are then removed as in the two-argument overload,
            // and the result replaces the list with a copy truncated to minutes.
            Integer idEjecutivo					= entry.getKey();
            List<LocalDateTime> ocupados		= entry.getValue();
            List<LocalDateTime> disponibles		= horariosDisponibles.get(idEjecutivo);
            if (disponibles != null) 
            {
            	List<LocalDateTime> ocupadosTruncados 		= ocupados.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
            	List<LocalDateTime> disponiblesTruncados 	= disponibles.stream().map(d -> d.truncatedTo(ChronoUnit.MINUTES)).collect(Collectors.toList());
                disponiblesTruncados.removeIf(ocupadosTruncados::contains);
                horariosDisponibles.put(idEjecutivo, disponiblesTruncados);
            }
        }
    }
    /**
     * Builds a JSON object keyed by date and then by HH:mm, each key holding the executives free
     * at that slot, for example {"yyyy-MM-dd":{"10:30":[{"nombre":"A B
     * C","id":7,"hora":"10:30"}]}}.
     */
    protected String generarDisponibilidadJSON
    (
            Map<Integer, String> ejecutivosActivos, 
            Map<Integer, List<LocalDateTime>> horariosDisponibles
    ) 
    {
        StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
        
        // HashMaps keep no order, so dates and times appear in arbitrary order; a client that
        // needs them sorted must sort them itself. Within one slot, executives appear in the order
        // of horariosDisponibles.
        Map<String, Map<String, List<Map<String, Object>>>> disponibilidadMap = new HashMap<>();
        for (Map.Entry<Integer, List<LocalDateTime>> entry : horariosDisponibles.entrySet()) 
        {
            Integer idEjecutivo = entry.getKey();
            List<LocalDateTime> horarios = entry.getValue();
            for (LocalDateTime horario : horarios) 
            {
                String fecha = horario.format(dateFormatter);
                String hora = horario.format(timeFormatter);
                disponibilidadMap.computeIfAbsent(fecha, k -> new HashMap<>());
                disponibilidadMap.get(fecha).computeIfAbsent(hora, k -> new ArrayList<>());
                Map<String, Object> ejecutivoInfo = new HashMap<>();
                // An id missing from ejecutivosActivos gets a null name, which the format call
                // prints as the text null inside the quotes.
                ejecutivoInfo.put("nombre", ejecutivosActivos.get(idEjecutivo));
                ejecutivoInfo.put("id", idEjecutivo);
                ejecutivoInfo.put("hora", hora); // Agregar la hora específica
                disponibilidadMap.get(fecha).get(hora).add(ejecutivoInfo);
            }
        }
        
        // The prefix variables write a comma before every entry except the first at each level, so
        // the output never has a trailing comma.
        String prefix = "";
        for (Map.Entry<String, Map<String, List<Map<String, Object>>>> fechaEntry : disponibilidadMap.entrySet()) 
        {
            jsonBuilder.append(prefix);
            prefix = ",";
            jsonBuilder.append(String.format("\"%s\":{", fechaEntry.getKey()));
        
            String horaPrefix = "";
            for (Map.Entry<String, List<Map<String, Object>>> horaEntry : fechaEntry.getValue().entrySet()) 
            {
                jsonBuilder.append(horaPrefix);
                horaPrefix = ",";
                jsonBuilder.append(String.format("\"%s\":[", horaEntry.getKey()));
            
                String ejecutivoPrefix = "";
                for (Map<String, Object> ejecutivo : horaEntry.getValue()) 
                {
                    jsonBuilder.append(ejecutivoPrefix);
                    ejecutivoPrefix = ",";
                    jsonBuilder.append("{");
                    // %d writes the Integer id unquoted, while the name and the hour are written
                    // inside quotes.
                    jsonBuilder.append(String.format("\"nombre\":\"%s\",\"id\":%d,\"hora\":\"%s\"", 
                            ejecutivo.get("nombre"), ejecutivo.get("id"), ejecutivo.get("hora")));
                    jsonBuilder.append("}");
                }
                jsonBuilder.append("]");
            }
            jsonBuilder.append("}");
        }
        jsonBuilder.append("}");
        return jsonBuilder.toString();
    }

	protected Layout getLayoutHistorialAsinaciones(String idProspecto)
	{
		// The history table is added only when dealer changes are allowed. Otherwise an empty
		// full-size layout is returned.
		Layout layout=new Layout("100%","100%");
		if(getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equals("1"))
		{
			layout.addRow("100%");
			layout.addCol();
			layout.add(viewHistorialAsignacionesdigitales(idProspecto));
		}
		return layout;
	}

	/**
	 * Proceso que inicia la pantalla del formulario de
	 * asignación de prospectos a digital.
	 */
	public void initFormAsignacion()
	{
		// Simpler assignment screen. It updates the prospect from the request, then offers the
		// active digital executives of the requested distributor, an Observaciones area, the
		// optional history, and an Aceptar button.
		initForm(transaction, "Prospectos a Digital", "Asignacion Digital", false, false);
		String col = "25%";
		Layout layout = new Layout("100%", "100%");

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		// The request id is escaped for the quoted literal before the search.
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

		// As in the main frame, building this screen updates the prospect record and sends
		// disposition 11.
		getUpdateProspectos(prospecto);

		layout.addRow();
		layout.addCol(col);
		layout.add(new Viewer("IdProspecto", "Clave", prospecto.getValue("IdProspecto")));

		layout.addCol(col);
		layout.add(new Viewer("Nombre", "Nombre", prospecto.getNombreCompleto()));

		layout.addRow();
		layout.addCol(col);
		// Two columns are opened and the select is placed in the second, so the first column stays
		// empty.
		layout.addCol(col);

			InputSelect select = getInputSelect("IdEjecutivo", "Ejecutivos", "");
			// Unlike the main picker, this query has no DISTINCT. It always narrows to the session
			// IdGrupo when that is set and not ten zeros.
			String sentenceIdEjecutivoDigital = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "
                                            	+ getSessionValue("BaseDeDatos")
											+ ".Ejecutivos Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('"+escapeSqlLiteral(getParameter("IdDistribuidorDigital"))+"') "                                            +(getSessionValue("IdGrupo")!=null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '"+ getSessionValue("IdGrupo")+"' " : "")
									+ "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
			
			select.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
			layout.add(select);

		layout.addRow();

		layout.addRow();
		layout.addCol(col);
		InputTextArea inputObserv = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		layout.add(inputObserv);
		if(getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equals("1"))
		{
			layout.addRow();
			layout.addCol(col);
			layout.add(viewHistorialAsignacionesdigitales(prospecto.getValue("IdProspecto")));
		}

		frame.add(layout);
		// The button submits the whole form, including IdEjecutivo and Observaciones, to
		// assignprocess.
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Asignacion de prospecto ").submit("onclick", getURL("/prospectos/asignacion/digital/assignprocess.html"));
		super.add(frame);
	}

	protected void validaAssignProcessAux()
	{
			// The prospect is looked up by the escaped request id.
			Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
			prospectos.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
	
			String nombreCompleto=prospectos.getValue("nombre")+" "+prospectos.getValue("Paterno")+""+prospectos.getValue("Materno");
			// The client is told to submit the page to assignprocess.
			getResponseScript().submit(getURL("prospectos/asignacion/digital/assignprocess.html"));
	}

		
	/**
	 * Proceso que realiza la <b>Asignacion</b> de prospectos a digital.
	 */
	
	protected void assignProcessAux(TipoAsignacion tipo_asignacion)
	{
		// Delegates with idUso 7 and sinCita false. Origin 7 is also the origin that
		// setSeguimiento's shorter overloads fall back to.
		assignProcessAux(7, false, tipo_asignacion);
	}

	protected void onlyAssignProcess(TipoAsignacion tipo_asignacion) 
	{
			// Assigns without the follow-up, SMS, email and bonus steps of assignProcessAux. The
			// prospect may move to the requested distributor; then owner and sharer are stored,
			// the assignment is logged and disposition 130 is sent.
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getSessionValue("BaseDeDatos"));
			prospectos.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
			//Se actualiza la base de datos del prospecto
  			if(isValidParameter("IdDistribuidorDigital"))
  			{
  				// The new distributor is saved and the row re-read, so IdPropietario and
  				// IdCompartido below are the stored values.
  				prospectos.setValue("IdDistribuidor", getParameter("IdDistribuidorDigital"));
        		prospectos.update();
        		prospectos.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
  			}
			String idDistribuidorAsignacion = prospectos.getValue("IdDistribuidor");//Se agrega variable para mandar el idDistribuidor en la bitácora

			// On the CAC path, setOnlyAssingProspectoIdCompartido writes owner and sharer only
			// when the share id is empty or ten zeros, or the brand check passes. The log then
			// names the intermediate BDC distributor, which is empty when none is configured.
			if (nuevoFlujoCac && isProspectoNissan(prospectos)) 
			{
				setOnlyAssingProspectoIdCompartido(getParameter("IdProspecto"),
												prospectos.getValue("IdDistribuidor"),
												getParameter("IdEjecutivo"), // IdEjecutivo
												prospectos.getValue("IdPropietario"), // Propietario
												prospectos.getValue("IdCompartido"));
				String datosDistribuidor[] = getDistribuidorBDCIntermedio(prospectos.getValue("IdDistribuidor"));
				idDistribuidorAsignacion = datosDistribuidor[0];//Se asigna el idDistribuidor
			} 
			else 
			{
				// Other prospects go through setProspectoIdCompartidoAux, then
				// setProspectoBloqueado on the dealer database of the requested distributor. A
				// follow-up with origin 237 is then created in the session database.
				setProspectoIdCompartidoAux(getParameter("IdProspecto"), prospectos.getValue("IdDistribuidor"), 
						getParameter("IdEjecutivo"), //IdEjecutivo 
						prospectos.getValue("IdPropietario"), //Propietario
						prospectos.getValue("IdCompartido") );
				String dealerDatabase = "";
				String serverPoolName = "";

				// Se obtiene la base de datos y el pool del distribuidor digital
				ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
				// The dealer database name and its connection pool come from one joined query on
				// the requested distributor id. With no match, both stay empty.
				if (connectionManager.executeQuery("SELECT a.Nombre, a.IdServidor, b.PoolDeConexion FROM sicopbdc.basesdedatos a "
						+  "Inner Join sicopbdc.Servidores b on (a.IdServidor = b.IdServidor) where a.IdBaseDeDatos='" 
						+ escapeSqlLiteral(getParameter("IdDistribuidorDigital")) + "';") && connectionManager.next()) 
				{
					dealerDatabase = connectionManager.getString("Nombre");
					serverPoolName = connectionManager.getString("PoolDeConexion");
				}
				connectionManager.close();
				setProspectoBloqueado(serverPoolName, dealerDatabase, getParameter("IdProspecto"));
	
				Distribuidores distribuidores=new Distribuidores(getDatasource(getServerPoolName()),getCorporateDatabase());
				distribuidores.search("IdDistribuidor='"+escapeSqlLiteral(getParameter("IdDistribuidorDigital"))+"'");
				
				// Origin 237 becomes idUso, which selects the catalog row of the follow-up when
				// multi-follow-up assignment is enabled for the distributor.
				setSeguimiento(getParameter("IdProspecto"), getServerPoolName(), getSessionValue("BaseDeDatos"), distribuidores.getValue("IdMarca"), 237);
			}
			
			String ejecutivoAsignado = getParameter("IdEjecutivo");//En caso de ser prospecto compartido el nuevo ejecutivo en Digital
			
			// An executive stored by setEjecutivoxTipoAsignacionAux during this request replaces
			// the requested one, so automatic assignments log the owner actually chosen.
			if(!"".equals(getIdEjecutivoAsignado())) {
				ejecutivoAsignado = getIdEjecutivoAsignado(); 
			}

			// The log uses the current time in zonaHoraria as the assignment date, origin 0, and
			// the distributor resolved above.
			addBitacoraAsignaciones(
					getParameter("IdProspecto"),
					getFechaProgramada(true, zonaHoraria),
					tipo_asignacion.getValue(), 
					0,
					ejecutivoAsignado,
					idDistribuidorAsignacion);
			
			SendDispositionObject dispositionObject = new SendDispositionObject();
			dispositionObject.setIdProspecto(getParameter("IdProspecto"));
			
			sendDispoMW(dispositionObject, "130");
			
			// Synchronization runs only when NuevaSincronizacion is "1". It uses the prospectos
			// object as last read in this method.
			if("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion")))
				prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
			// Directory requests close their desktop page and reload its parent. All other
			// requests register completion of the follow-up instead.
			if( isValidParameter("isDirectorio") &&  "1".equals(getParameter("isDirectorio")))
			{
				getResponseScript().closeRequestDesktopPage();
				getResponseScript().reloadRequestDesktopParentPage();
			}
			else
				getRegistrarCumplimientoSeguimiento();
  
	}


	/***
	 * Asigna prospecto
	 * @param idUso Sacar origen
	 * @param sinCita boolean indicar si tiene cita.
	 */
	protected void assignProcessAux( int idUso,boolean sinCita,TipoAsignacion tipo_asignacion )
	{
		// The prospect is read once up front. Later steps re-read it after the share updates,
		// because those updates run as separate SQL statements.
		Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
		prospectos.search( "IdProspecto='" + escapeLiteralValue( getParameter( "IdProspecto" ) ) + "'" );

		String idDistribuidorAnterior = prospectos.getValue("IdDistribuidor");
		String idProspecto = getParameter( "IdProspecto" ), idSeguimiento = "";
		String idEjecutivo         = getParameter( "IdEjecutivo" );
		// The target distributor comes from IdDistribuidorDigital. It drives the dealer database,
		// time-zone, share, seminuevo and bonus lookups below.
		String Iddistribuidor      = getParameter( "IdDistribuidorDigital" );
		String nombreCompleto      = prospectos.getValue( "nombre" ) + " " + prospectos.getValue( "Paterno" ) + " " + prospectos.getValue( "Materno" );
		String idCompartido        = prospectos.getValue( "IdPropietario" );
		String idCompartidoCAC     = "0000000000";
		String fechaCompartidoCAC  = "1900-01-01 00:00:00";


		// With the new CAC flow and an intermediate BDC dealer holding a Nissan prospect, the
		// current shared owner and share date are carried into the executive assignment. Otherwise
		// the defaults of ten zeros and 1900-01-01 are passed on.
		if( nuevoFlujoCac && isBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) ) && isProspectoNissan( prospectos ) )
		{
			idCompartidoCAC = prospectos.getValue( "IdCompartido" );
			fechaCompartidoCAC = prospectos.getValue( "FechaCompartido" );
		}

		// Under the old flow the session user becomes the new sharer when the prospect has no
		// owner, meaning an owner id of ten zeros, or when the system allows a dealer change.
		if( !nuevoFlujoCac && (idCompartido.equals("0000000000") || getParametroDeSistema( "ProspectosAsignacion", "PermiteCambiarDistribuidor" ).equalsIgnoreCase( "1" ) ) )
		{
			idCompartido = getSessionValue( "IdUsuario" );
		}

		// The target's corporate row supplies IdMarca for new follow-ups. Its IdDistribuidor also
		// keys the database lookup that follows.
		Distribuidores distribuidores = new Distribuidores( getDatasource( getServerPoolName() ), getCorporateDatabase() );
		distribuidores.search( "IdDistribuidor='" + escapeLiteralValue( Iddistribuidor ) + "'" );

		String dealerDatabase="", idServerPoolName="";
		Servidores servidores = new Servidores( getDatasource( "sicopbdc" ), "sicopbdc" );
		ConnectionManager connectionManager = new ConnectionManager( "sicopbdc" );

		// The dealer id is looked up as a database id, which gives the dealer database name and
		// its server. When no row matches, both stay empty and the server search below runs with
		// an empty id.
		if( connectionManager.executeQuery( "SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue( "IdDistribuidor" ) + "';" ) )
		{
			if( connectionManager.next() )
			{
				dealerDatabase = connectionManager.getString( "Nombre" );
				idServerPoolName = connectionManager.getString( "IdServidor" );
			}
		}
		connectionManager.close();

		//Obtener el PoolName
		servidores.search( "IdServidor='" + idServerPoolName + "'" );
		// The server row gives the pool that every later write to the dealer database uses, and
		// the pool on which the time-zone query runs.
		connectionManager = new ConnectionManager( servidores.getValue("PoolDeConexion") );

		// The dealer's time zone overrides the default of America/Mexico_City. That zone is also
		// kept in the field for the bonus insert dates later on.
		if( connectionManager.executeQuery( "SELECT ZonaHoraria FROM sicopdb.Distribuidores where IdDistribuidor='" + escapeLiteralValue( Iddistribuidor ) + "';" ) )
		{
			if( connectionManager.next() )
			{
				zonaHoraria = connectionManager.getString( "ZonaHoraria" );
			}
		}
		connectionManager.close();

		//Cambiar el distribuidor si es diferente
		validaCambiarDistribuidor( prospectos, idCompartido, getParameter( "IdEjecutivo" ), Iddistribuidor );

		// Assignment type "2" puts the prospect up for auction. The owner moves into the shared
		// column, the owner is reset to ten zeros, and the lead is marked digital. Any other type
		// goes to a specific executive.
		if( "2".equalsIgnoreCase( getParameter( "TipoAsignacion" ) ) )
		{
			String idPropietario = prospectos.getValue( "IdPropietario" );
			prospectos.setValue( "IdCompartido", idPropietario );
			prospectos.setValue( "IdPropietario", "0000000000" );
			prospectos.setValue( "FechaCompartido", getCurrentSQLDateTime() );
			prospectos.setValue( "Digital", true );

			if( getParametroDeSistema( "ProspectosAsignacion", "ValidaSeminuevo" ).equalsIgnoreCase( "1" ) )
			{
				prospectos.setValue( "IdAuto", getAutoSeminuevo( Iddistribuidor, prospectos.getValue( "IdAuto" ) ) );
				prospectos.setValue( "IdProducto", "0000000000" );
			}

			if(  "1".equals( getParametroDeSistema( "Habilitar", "NuevaSincronizacion" ) ) )
			{
				prospectos.sincronizarProspecto(getSessionBoolean( "HabilitarDigital" ));
			}

			// The auction copy is created in the dealer database first. The brand record and the
			// dealer copy are updated only when that creation succeeds.
			if( prospectos.generaProspectoSubasta( prospectos, getDatasource( servidores.getValue( "PoolDeConexion" ) ), dealerDatabase ) )
			{
				prospectos.update( false );

				Prospectos prospectos2 = new Prospectos(  getDatasource( servidores.getValue( "PoolDeConexion" ) ), dealerDatabase );
				prospectos2.search( "IdProspecto='" + escapeLiteralValue( idProspecto ) + "'" );

				prospectos2.setValue( "IdCompartido", idPropietario );
				prospectos2.setValue( "IdPropietario", "0000000000" );
				prospectos2.setValue( "FechaCompartido", getCurrentSQLDateTime() );
				prospectos2.setValue( "Digital", true );

				// This block writes the used-car fields onto the brand record, not onto the dealer
				// copy, after the brand record has already been updated. Only the values set on
				// the dealer copy itself reach its update.
				if( getParametroDeSistema( "ProspectosAsignacion", "ValidaSeminuevo" ).equalsIgnoreCase( "1" ) ) {
					prospectos.setValue( "IdAuto", getAutoSeminuevo( Iddistribuidor, prospectos.getValue( "IdAuto" ) ));
					prospectos.setValue( "IdProducto", "0000000000" );
				}

				prospectos2.update(false);
				// Overdue follow-ups are closed in both the session database and the dealer copy.
				// Without ban, only those owned by the session user are closed.
				cumplirSeguimientosAtrasados( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ) );
				cumplirSeguimientosAtrasados( idProspecto, servidores.getValue( "PoolDeConexion" ), dealerDatabase );

				if( getParametroDeSistema( "RecienAsignado", "GenerarActividad" ).equalsIgnoreCase( "1" ) )
				{
					// The follow-up created here keeps its id only inside setSeguimiento. On the
					// auction path idSeguimiento stays empty for the SMS notification and the
					// logging at the end.
					setSeguimiento( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), distribuidores.getValue( "IdMarca" ), true,idUso );
				}

				// Follow-ups are copied to the dealer server here only when the new
				// synchronization is turned off. With it turned on, sincronizarProspecto above has
				// already done the work.
				if(  ! ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion") )) ) {
					Seguimientos seguimientos = new Seguimientos(  getDatasource(getServerPoolName()), getDealerDatabase() );
					seguimientos.setReferenceServer(getServerPoolName());
					seguimientos.setReferenceDatabase(getBrandDatabase() );
					seguimientos.setIdMarcaDestino( distribuidores.getValue( "IdMarca" ) );
					seguimientos.setEquivalencias(true);

					ConnectionManager source = new ConnectionManager( getServerPoolName() );
					ConnectionManager destiny = new ConnectionManager( servidores.getValue( "PoolDeConexion" ) );
					seguimientos.synchronize( source, destiny, dealerDatabase, false, " IdProspecto='" + escapeLiteralValue( idProspecto ) + "' " );

					source.close();
					destiny.close();
					interfacePTH( Iddistribuidor, idProspecto );
				}

			}

			// The dealer database and server are looked up again and the server record is rebuilt,
			// so that executive lookup and locking do not depend on the earlier lookup.
			dealerDatabase = ""; idServerPoolName = "";
			connectionManager = new ConnectionManager( "sicopbdc" );
			if( connectionManager.executeQuery( "SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue( "IdDistribuidor" ) + "';" ) )
			{
				if( connectionManager.next() )
				{
					dealerDatabase = connectionManager.getString( "Nombre" );
					idServerPoolName = connectionManager.getString( "IdServidor" );
				}
			}
			connectionManager.close();

			//Obtener el PoolName
			servidores = new Servidores( getDatasource( "sicopbdc" ), "sicopbdc" );
			servidores.search( "IdServidor='" + idServerPoolName + "'" );


			ArrayList ejecutivos = getEjecutivosSubasta( servidores.getValue( "PoolDeConexion" ), dealerDatabase );
			// Every auction executive of the dealer gets a notification that the lead is
			// available.
			for( int i = 0; i < ejecutivos.size(); i++ )
			{
				prospectos.generarNotificacionLeadSubasta(
						idProspecto,
						Iddistribuidor,
						ejecutivos.get(i).toString(),
						"Subasta Prospecto",
						"El Prospecto " + nombreCompleto + " esta disponible en subasta.",
						getSessionValue( "IdMarca" ),
						getServerPoolName(),
						getSessionValue( "Licencia" ),
						getSessionValue( "eMail" ),
						getSessionValue( "IdUsuario" ),
						getMD5Code() );
			}

			// The prospect is passed to setProspectoBloqueado in both databases, and the page
			// reloads its parent and closes. The common steps after this branch still run.
			setProspectoBloqueado( servidores.getValue( "PoolDeConexion" ), dealerDatabase, idProspecto );
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
		else
		{
			/*******************Inicio Asignacion Ejecutivo******************************/
			boolean proceso = setProspectoIdCompartidoAux( idProspecto, Iddistribuidor, idEjecutivo, idCompartido, prospectos.getValue( "IdCompartido" ), idCompartidoCAC, fechaCompartidoCAC );
			// The prospect is searched again so that later reads see the owner and sharer that
			// setProspectoIdCompartidoAux just stored.
			prospectos.search( "IdProspecto='" + escapeLiteralValue( getParameter( "IdProspecto" ) ) + "'" );

			if( getParametroDeSistema( "ProspectosAsignacion", "ValidaSeminuevo" ).equalsIgnoreCase( "1" ) )
			{
				prospectos.setValue( "IdAuto", getAutoSeminuevo( Iddistribuidor, prospectos.getValue( "IdAuto" ) ));
				prospectos.setValue( "IdProducto", "0000000000" );
			}

			// ban records that pending follow-ups were reassigned. In that case
			// cumplirSeguimientosAtrasados closes overdue ones of any owner, not only those of the
			// session user.
			boolean ban = false;
			if( "1".equals( getParametroDeSistema( "MonitorBDC", "ReasignarSeguimientos" ) ) )
			{
				// With assignment type "1" the follow-ups go to the stored owner. With any other
				// type they go to the executive chosen in the request.
				getReasignarSeguimientos( idProspecto, (getParameter("TipoAsignacion").equalsIgnoreCase("1"))?prospectos.getValue( "IdPropietario" ):idEjecutivo, getServerPoolName(), getSessionValue( "BaseDeDatos" ) );
				ban = true;
			}

			cumplirSeguimientosAtrasados( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), ban );


			// The BDC variant closes overdue follow-ups whose owner is an executive of the
			// session's IdBaseDeDatos. It runs in both the session database and the dealer
			// database.
			if( "1".equals( getParametroDeSistema( "Habilitar", "CumplirSeguimientosAtrasados" ) ) )
			{
				cumplirSeguimientosAtrasadosBDC( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ) );
				cumplirSeguimientosAtrasadosBDC( idProspecto, servidores.getValue( "PoolDeConexion" ), dealerDatabase );
			}

			if( getParametroDeSistema( "RecienAsignado", "GenerarActividad" ).equalsIgnoreCase( "1" ) )
			{
				// Under the new CAC flow, a Nissan prospect at an intermediate BDC dealer with
				// origin 7 reuses an existing presentation follow-up. A new one is created only
				// when none exists.
				if( nuevoFlujoCac && isBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) ) && isProspectoNissan( prospectos ) && idUso == 7 )
				{

					idSeguimiento = getPresentacionExistente( prospectos );

					if( "".equals( idSeguimiento ) )
					{
						idSeguimiento = setSeguimiento( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), distribuidores.getValue( "IdMarca" ), idUso );
					}
				}else{
					idSeguimiento = setSeguimiento( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), distribuidores.getValue( "IdMarca" ), idUso );
				}

				if( getParametroDeSistema( "RecienAsignado", "GenerarSMS" ).equalsIgnoreCase( "1" ) )
				{
					// SMS and email failures are logged and do not stop the assignment.
					try{
						//Enviar los SMS al prospecto, mandando los parametros del prospecto y del seguimiento
						sendSMSCommon( prospectos,idSeguimiento,0 );
					}
					catch( Exception e ){
						registerError( "sendSMSCommon", e );
					}
				}

				if( getParametroDeSistema( "RecienAsignado", "GenerarEmail" ).equalsIgnoreCase( "1" ) )
				{
					try{
						// Enviar los emails al prospecto, mandando los datos del prospecto y del seguimiento
						sendMailCommon( prospectos,0,idSeguimiento );
					}catch( Exception e ){
						registerError( "sendMailCommon", e );
					}
				}

				// The assignment message goes to the stored owner in mode "1" and to the requested
				// executive otherwise, using the dealer pool and database.
				getGenerarMensaje( prospectos, idSeguimiento, "Asignacion", ( getParameter( "TipoAsignacion" ).equalsIgnoreCase( "1" ) ) ? prospectos.getValue( "IdPropietario" ) : idEjecutivo, servidores.getValue( "PoolDeConexion" ), dealerDatabase, "" );


				Seguimientos seguimiento = new Seguimientos( getDatasource( getServerPoolName() ), getDealerDatabase() );
				seguimiento.setTimeZone( zonaHoraria );
				// The follow-up id is joined into the query without escaping. It comes from
				// setSeguimiento or from getPresentacionExistente.
				seguimiento.search( "IdSeguimiento='" + idSeguimiento + "'" );

				TipoActividadDetalle tipoActividadDetalle= new TipoActividadDetalle(  getDatasource( getServerPoolName() ), dataBaseConfiguration() );
				tipoActividadDetalle.search( " IdTipoActividadDetalle = '"+seguimiento.getValue( "IdTipoActividadDetalle" )+"' " );

				//Envio de SMS
				getEnvioSMS( prospectos, idSeguimiento );

				//Envio de correo automatico
				envioCorreoAuto( seguimiento,prospectos,0 );
			}
		// Either the new synchronization or interfacePTH propagates the change, never both in the
		// same pass.
		if(  "1".equals( getParametroDeSistema( "Habilitar", "NuevaSincronizacion" ) ) )
		{
			prospectos.sincronizarProspecto(getSessionBoolean( "HabilitarDigital" ));
		}
		else
		{
			interfacePTH( Iddistribuidor, idProspecto );
		}
		setSessionVariable( "IdResienAsignado", getParameter( "IdProspecto" ) );
		// A false result means no executive could take the lead, so it went to the dealer
		// administrator. The message lists the likely configuration causes.
		if( !proceso )
		{
			setProspectoBloqueado( servidores.getValue( "PoolDeConexion" ), dealerDatabase, idProspecto );
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle( "Asignacion Digital" );
			getResponseScript().addMessageSubtitle( "El prospecto se asigno al administrador de la agencia: " + nombreEjecutivo );
			getResponseScript().addList( "Posibles causas:" );
			getResponseScript().addList( "1.- No se han configurado ejecutivos en el catalogo Configuracion Interfaz Web" );
			getResponseScript().addList( "2.- No se han configurado ejecutivos como digitales en el catalogo de Usuarios" );

			/*******************VALIDACION DE PARAMETROS ASIGNACION AUTO******************************/
			String baseDeDatos = getBaseDeDatosBDC( Iddistribuidor );
			String pool = getPoolNameBDC( Iddistribuidor );
			// The third argument drops the last three characters of the BDC database name, so a
			// name of 12 characters yields a prefix of 9. A name shorter than three characters
			// makes substring throw here.
			if( getParametroDeSistema(pool,baseDeDatos,baseDeDatos.substring(0, baseDeDatos.length() - 3),"Habilitar","AsignacionPorAuto" ).equalsIgnoreCase( "1" ) ) {
				getResponseScript().addList("3.- No se han configurado Autos en la asignacion lead en el catalogo de Usuarios");
			}
			if( !isMultiSeguimiento() )
				getResponseScript().addMessageButton( getSystemImage( "actions/ok.png" ), "Aceptar", getURL( "prospectos/asignacion/digital/finish.html" ), false, "" );

			getResponseScript().showMessage();
			}
		else
		{
			// On success the prospect is only passed to setProspectoBloqueado, and no message is
			// shown.
			setProspectoBloqueado( servidores.getValue( "PoolDeConexion" ), dealerDatabase, idProspecto );

		}

		/*******************Fin Asignacion Ejecutivo******************************/

		}
		// After either branch, the new synchronization runs again when enabled, on the record as
		// it stands at this point.
		if(  "1".equals( getParametroDeSistema( "Habilitar", "NuevaSincronizacion" ) ) )
		{
			prospectos.sincronizarProspecto(getSessionBoolean( "HabilitarDigital" ));
		}
		//Buscar duplicados
		if( "1".equals( getParametroDeSistema( "Habilitar", "DuplicadosBDC" ) ) && buscarDuplicados( prospectos, false, false, servidores.getValue( "PoolDeConexion" ), dealerDatabase, true ) )
		{
			// When buscarDuplicados reports a duplicate in the dealer database, a fresh copy is
			// read, flagged Duplicado and DuplicadoBDC, unblocked and saved. prospectos refers to
			// this copy for the rest of the method.
			prospectos = new Prospectos( getDatasource( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
			prospectos.search( "IdProspecto='" + escapeLiteralValue( getParameter( "IdProspecto" ) ) + "'" );

			prospectos.setValue( "Duplicado", 1 );
			prospectos.setValue( "DuplicadoBDC", 1 );
			prospectos.setValue( "Bloqueado", 0 );
			prospectos.update( false );

			getGenerarMensaje( prospectos, idSeguimiento, "Duplicado", "", servidores.getValue( "PoolDeConexion" ), dealerDatabase, ", desde BDC" );
		}


		if( getParametroDeSistema( "Habilitar", "CaldedexWhatsapp" ).equals( "1" ) && getParametroDeSistema( "Asignacion", "CaldedexWhatsapp" ).equals( "1" ) ) {
			// getCountMovile fills listaTelefonos with the prospect's phone numbers. Each number
			// is then classified before any message is sent.
			List<String> listaTelefonos = new ArrayList<String>();
			getCountMovile( prospectos, listaTelefonos, true );

			// WhatsApp messages are sent only to numbers that verifyTelefono classifies as "M".
			for ( int i = 0; i < listaTelefonos.size(); i++ ) {

				String[] t1;

				t1 = verifyTelefono( listaTelefonos.get( i ) );
				if ( t1[ 0 ].equalsIgnoreCase( "M" ) )
					senWhatsappMessage( idProspecto, prospectos.getValue( "IdPropietario" ), t1[ 1 ], prospectos.getValue( "IdDistribuidor" ), prospectos );
			}
		}
		String idDistribuidorAsignacion = prospectos.getValue( "IdDistribuidor" );

		// Under the new CAC flow, a dealer that is not an intermediate BDC is logged under its
		// intermediate BDC dealer in the assignment log.
		if( nuevoFlujoCac && !isBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) )  )
		{
			String[] datosDistribuidor = getDistribuidorBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) );

			idDistribuidorAsignacion = datosDistribuidor[0];
		}

		// The log records the stored FechaCompartido as the assignment date and the stored owner
		// as the executive. Both are read after the share writes and re-reads above.
		addBitacoraAsignaciones( idProspecto, prospectos.getValue( "FechaCompartido" ), tipo_asignacion.getValue(), idUso, prospectos.getValue( "IdPropietario" ), idDistribuidorAsignacion );

		SendDispositionObject dispositionObject = new SendDispositionObject();

		dispositionObject.setIdProspecto( idProspecto );
		// Disposition 26 is always sent. SinCita additionally sends 14, SinContacto sends 130, and
		// the other types send nothing more.
		sendDispoMW( dispositionObject, "26" );



		switch( tipo_asignacion )
		{
			case SinCita:
				dispositionObject = new SendDispositionObject();
				dispositionObject.setIdProspecto( idProspecto );
				sendDispoMW( dispositionObject, "14" );
				break;
			case SinContacto:
				dispositionObject = new SendDispositionObject();
				dispositionObject.setIdProspecto( idProspecto );
				sendDispoMW( dispositionObject, "130" );
				break;
			default: break;
		}


		getInsertProspectoBonos( idProspecto, Iddistribuidor );


			// The dealer recorded before the assignment is passed in, so a dealer change can be
			// compared against the earlier value.
			changeDistribuidor( prospectos, idDistribuidorAnterior );

		// Notification code "5" goes with the follow-up id, which stays empty on the auction path.
		getNotificacionSMS( prospectos, idSeguimiento, "5" );
		// Follow-up completion is registered in navigateTo mode before the redirect decides the
		// next screen.
		getRegistrarCumplimientoSeguimiento( "navigateTo" );


		// For the same CAC Nissan case with origin 7, the redirect is based on whether an
		// appointment actually exists, not on the sinCita argument.
		if( nuevoFlujoCac && isBDCIntermedio(prospectos.getValue( "IdDistribuidor" )) && isProspectoNissan( prospectos ) && idUso == 7 )
		{
			sinCita = existeCita( prospectos );
		}

		// redirectAsignacion chooses the next screen from the accion parameter. The owner and
		// distributor come from the final state of the record.
		redirectAsignacion( prospectos.getValue( "IdPropietario" ), prospectos.getValue( "IdDistribuidor" ), sinCita, idUso );

	}

	/**
	 * getInsertProspectoBonos
	 * Metodo para insertar el Id Prospecto durante la asignacion.
	 *
	 * @param idProspecto
	 * @param idDistribuidor
	 * */
	private void getInsertProspectoBonos( String idProspecto, String idDistribuidor )
	{
		// The bonus flags are read with the target distributor's own pool, database and brand, not
		// with the session's.
		String baseDeDatos = getBaseDeDatos( idDistribuidor );
		String pool = getPoolName( baseDeDatos );
		String marca = getMarca( idDistribuidor );

		// Bonus rows are written only when the request's survey id matches the configured
		// BonosSentraNissan survey and the bonus flag is enabled for that dealer. The same row
		// then goes to both servers before the BPM review step "6".
		if ( isValidParameter( "IdEncuestaEP" )
				&& getParametroDeSistema( pool, baseDeDatos, marca, "IdEncuesta", "BonosSentraNissan" ).equals( getParameter( "IdEncuestaEP" ) )
				&& "1".equals( getParametroDeSistema( pool, baseDeDatos, marca, "Habilitar", "BonosSentraNissan" ) ) )
		{
			ConnectionManager connectionManager = new ConnectionManager( "KAIROSSERVER3306" );
			connectionManager.execute( getQueryInsertBonos( idProspecto, idDistribuidor ) );
			connectionManager.close( );

			connectionManager = new ConnectionManager( "COSMOSERVER3308" );
			connectionManager.execute( getQueryInsertBonos( idProspecto, idDistribuidor ) );
			connectionManager.close( );

			ResponseBPM bPM = new ResponseBPM( request, response );
			bPM.bpmReview( idProspecto, "6" );
		}
	}

	/**
	 * Query para insertar las asignaciones en sicopdb.prospectosbonosnissan.
	 *
	 * @param idProspecto
	 * @param idDistribuidor
	 * */
	private String getQueryInsertBonos( String idProspecto, String idDistribuidor )
	{
		// Both the modification date and the bonus date use the dealer time zone resolved in
		// assignProcessAux. The rejection or discard date starts at 1900-01-01.
		return "INSERT INTO sicopdb.`prospectosbonosnissan`"
						+ " (`IdProspecto`, `IdDistribuidor`, `Status`, `FechaModificado`, `IdModificado`, `FechaBono`, `FechaRechazoDescarte`)"
						+ " VALUES"
						+ "('"+ escapeLiteralValue( idProspecto ) + "','" + escapeLiteralValue( idDistribuidor ) + "',1,'" +getFechaProgramada( true, zonaHoraria ) + "','" +
						escapeLiteralValue( getSessionValue( "IdUsuario" ) ) + "','" + getFechaProgramada( true, zonaHoraria ) + "','1900-01-01 00:00:00');";
	}

	/**
	 * Escapa un valor para usarlo dentro de una literal SQL entre comillas simples.
	 *
	 * @param value
	 * */
	private String escapeLiteralValue( String value )
	{
		// A null value is passed back as null, so the caller concatenates the text "null" into the
		// query rather than an empty literal.
		if( value == null )
		{
			return null;
		}
		// Backslashes are doubled before quotes are doubled, so an input of a\' becomes a\\'' and
		// the value still closes only at the surrounding quote. Swapping the two replacements
		// would leave the quote escaped by the backslash instead.
		return value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}


    /**
     * Assignment flow that runs the auction copy for type "2" and then setProspectoIdCompartido
     * for every type. Unlike assignProcessAux, it does not load the dealer time zone, write the
     * assignment log or send dispositions.
     */
    protected void assignProcess () {


        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.search("IdProspecto='"+getParameter("IdProspecto")+"'");

        String idProspecto = getParameter("IdProspecto");
        String idEjecutivo = getParameter("IdEjecutivo");
        String Iddistribuidor =getParameter("IdDistribuidorDigital");
        String nombreCompleto = prospectos.getValue("nombre")+" "+(prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno"));


        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()),getCorporateDatabase());
        distribuidores.search("IdDistribuidor='" + Iddistribuidor + "'");

        //Obtener Nombre de la base de datos del Distribuidor
        ConnectionManager connectionManager;
        String dealerDatabase = "";
        String idServerPoolName = "";
        Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
        connectionManager = new ConnectionManager("sicopbdc");
        if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue("IdDistribuidor") + "';")) {
            if (connectionManager.next()) {
                dealerDatabase = connectionManager.getString("Nombre");
                idServerPoolName = connectionManager.getString("IdServidor");
            }
        }
        connectionManager.close();

        servidores.search("IdServidor='" + idServerPoolName + "'");

        // The auction path matches assignProcessAux: the owner moves to IdCompartido, the owner
        // becomes ten zeros, and generaProspectoSubasta must succeed before the record and the
        // dealer copy are updated.
        if ("2".equalsIgnoreCase(getParameter("TipoAsignacion"))) {

            String observaciones = isValidParameter("Observaciones") ? getParameter("Observaciones") : "";

            String idPropietario = prospectos.getValue("IdPropietario");
            prospectos.setValue("IdCompartido", idPropietario);
            prospectos.setValue("IdPropietario", "0000000000");
            prospectos.setValue("FechaCompartido", getCurrentSQLDateTime());
            prospectos.setValue("Digital", true);
            if(getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                prospectos.setValue("IdAuto", getAutoSeminuevo(Iddistribuidor, prospectos.getValue("IdAuto")));
                prospectos.setValue("IdProducto",  "0000000000");
            }


            // LOGIC SYNCHRONIZE PROSPECTOS
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
            }


            // ************************* LOGIC SYNCHRONIZE ************************* //
            if (prospectos.generaProspectoSubasta(prospectos, getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase)) {
                // The brand record is saved before the dealer copy is loaded and updated.
                prospectos.update(false);
                Prospectos prospectos2 = new Prospectos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
                prospectos2.search("IdProspecto='" + idProspecto + "'");
                prospectos2.setValue("IdCompartido", idPropietario);
                prospectos2.setValue("IdPropietario", "0000000000");
                prospectos2.setValue("FechaCompartido", getCurrentSQLDateTime());
                prospectos2.setValue("Digital", true);
                if(getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                    prospectos.setValue("IdAuto", getAutoSeminuevo(Iddistribuidor, prospectos.getValue("IdAuto")));
                    prospectos.setValue("IdProducto",  "0000000000");
                }
                prospectos2.update(false);

                //  ************************* LOGIC FOLLOW-UP ************************* //
                String idSeguimiento = "";

                cumplirSeguimientosAtrasados(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"));
                cumplirSeguimientosAtrasados(idProspecto, servidores.getValue("PoolDeConexion"), dealerDatabase);

                if (getParametroDeSistema("RecienAsignado", "GenerarActividad").equalsIgnoreCase("1")) {
                    // The boolean overload of setSeguimiento ignores its flag and uses origin 7.
                    setSeguimiento(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"), distribuidores.getValue("IdMarca"), true);
                }
                // Valida switch NuevaSincronizacion
                if (!"1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

                    seguimientos.setReferenceServer(getServerPoolName());
                    seguimientos.setReferenceDatabase(getBrandDatabase());
                    seguimientos.setIdMarcaDestino(distribuidores.getValue("IdMarca"));
                    seguimientos.setEquivalencias(true);

                    ConnectionManager source = new ConnectionManager(getServerPoolName());
                    ConnectionManager destiny = new ConnectionManager(servidores.getValue("PoolDeConexion"));

                    seguimientos.synchronize(
                            source,
                            destiny,
                            dealerDatabase,
                            false,
                            " IdProspecto='" + idProspecto + "' "
                    );

                    source.close();
                    destiny.close();

                    interfacePTH(Iddistribuidor, idProspecto);
                }
            }


        }

        // setProspectoIdCompartido runs for every type here, including after the auction branch,
        // with the share id held in memory. For type "2" it returns false, so the follow-up block
        // is skipped.
        if (setProspectoIdCompartido(idProspecto, Iddistribuidor, idEjecutivo, prospectos.getValue("IdCompartido"))) {
            prospectos.search("IdProspecto='"+getParameter("IdProspecto")+"'");

            boolean ban = false;

            if("1".equals(getParametroDeSistema("MonitorBDC","ReasignarSeguimientos"))){
                getReasignarSeguimientos( idProspecto,  getParameter("TipoAsignacion").equalsIgnoreCase("1") ?
                        prospectos.getValue("IdPropietario") : idEjecutivo,
                        getServerPoolName(), getSessionValue("BaseDeDatos"));
                ban = true;
            }
            cumplirSeguimientosAtrasados( idProspecto,  getServerPoolName(),
                    getSessionValue("BaseDeDatos"),ban);
            // cumplir seguimientos atrasados para BDC
            if("1".equals(getParametroDeSistema("Habilitar","CumplirSeguimientosAtrasados")))
            {
                cumplirSeguimientosAtrasadosBDC(idProspecto,  getServerPoolName(),
                        getSessionValue("BaseDeDatos"));
                cumplirSeguimientosAtrasadosBDC(idProspecto, servidores.getValue("PoolDeConexion"), dealerDatabase);
            }

            // LOGIC FOLLOW-UP

            String idSeguimiento = "";
            if (getParametroDeSistema("RecienAsignado", "GenerarActividad").equalsIgnoreCase("1")) {
                // The four-argument setSeguimiento also ends at origin 7.
                idSeguimiento = setSeguimiento(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"), distribuidores.getValue("IdMarca"));
                if (getParametroDeSistema("RecienAsignado", "GenerarSMS").equalsIgnoreCase("1")) {
                    try {
                        sendSMSCommon(prospectos, idSeguimiento, 0);
                    } catch (Exception e) {
                        registerError("sendSMSCommon", e);
                    }
                }
                if (getParametroDeSistema("RecienAsignado", "GenerarEmail").equalsIgnoreCase("1")) {
                    try {
                        sendMailCommon(prospectos, 0, idSeguimiento);
                    } catch (Exception e) {
                        registerError("sendMailCommon", e);
                    }
                }
                // The message is labelled Reasignacion and uses the overload without the dealer
                // pool and database arguments.
                getGenerarMensaje(prospectos, idSeguimiento, ("Reasignacion"), getParameter("TipoAsignacion").equalsIgnoreCase("1") ?
                        prospectos.getValue("IdPropietario") : idEjecutivo);

                Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimiento.setTimeZone(zonaHoraria);
                seguimiento.search("IdSeguimiento='" + idSeguimiento + "'");

                TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") + "' ");


            }
            // ************************* LOGIC SYNCHRONIZE PROSPECTOS ************************* //
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
            } else {
                interfacePTH(Iddistribuidor, idProspecto);
            }



            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
            setSessionVariable("IdResienAsignado", getParameter("IdProspecto"));

        }


        // Auction notifications come after the assignment step. The dealer database and server are
        // looked up again first.
        if ("2".equalsIgnoreCase(getParameter("TipoAsignacion"))) {

            // Obtener Nombre de la base de datos del Distribuidor
            dealerDatabase = "";
            idServerPoolName = "";

            connectionManager = new ConnectionManager("sicopbdc");
            if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue("IdDistribuidor") + "';")) {
                if (connectionManager.next()) {
                    dealerDatabase = connectionManager.getString("Nombre");
                    idServerPoolName = connectionManager.getString("IdServidor");
                }
            }
            connectionManager.close();

            servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
            servidores.search("IdServidor='" + idServerPoolName + "'");

            ArrayList ejecutivos = getEjecutivosSubasta(servidores.getValue("PoolDeConexion"), dealerDatabase);

            for (int i = 0; i < ejecutivos.size(); i++) {
                prospectos.generarNotificacionLeadSubasta(idProspecto, Iddistribuidor, ejecutivos.get(i).toString(), "Subasta Prospecto", "El Prospecto " + nombreCompleto + " esta disponible en subasta.", getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
            }

            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();


        }

        // Inicio Monitor Dinamico UCC
        if (getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {
            // Only survey requests with isEncuestaBDC "1" are redirected. The one-argument form
            // ends with an empty distributor, sinCita false and use 0.
            redirectAsignacion(prospectos.getValue("IdPropietario"));
        }
        // Fin Monitor Dinamico UCC


    }

    protected boolean getDistribuidoresDigitalesTotal(String IdDistribuidor) {

        // Counts the distributor's rows in sicopdb.distribuidoresdigitales. Any count above zero
        // gives true; a failed query or an exception gives false.
        int total = 0;
        boolean existe = false;
        try {
            ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connect.executeQuery("SELECT count(IdDistribuidor) as valor FROM sicopdb.distribuidoresdigitales where IdDistribuidor='" + IdDistribuidor + "';")) {
                    while (connect.next()) {
                        total = connect.getInt("valor");
                    }
                }
            } catch (Exception e) {
                registerError("getDistribuidoresDigitalesTotal.ConnectionManager", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("getDistribuidoresDigitalesTotal", e);
        }

        if (total > 0) {
            existe = true;
        } else {
            existe = false;
        }

        return existe;
    }

    protected boolean getDistribuidoresDigitalProspecto(String IdDistribuidor, String IdDistribuidorDigital) {

        // The same count restricted to one pair, the session distributor and the given digital
        // distributor. It is true only when that pair is registered.
        int total = 0;
        boolean existe = false;
        try {
            ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
            try {
                if (connect.executeQuery("SELECT count(IdDistribuidor) as valor FROM sicopdb.distribuidoresdigitales where IdDistribuidor='" + IdDistribuidor + "' and IdDistribuidorDigital='" + IdDistribuidorDigital + "';")) {
                    while (connect.next()) {
                        total = connect.getInt("valor");
                    }
                }
            } catch (Exception e) {
                registerError("getDistribuidoresDigitalesTotal.ConnectionManager", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("getDistribuidoresDigitalesTotal", e);
        }

        if (total > 0) {
            existe = true;
        } else {
            existe = false;
        }

        return existe;
    }


    public boolean setProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartido) {

        // Builds two updates on the session database. With no share yet, the sharer becomes the
        // old owner through IdCompartido = IdPropietario and the owner becomes the requested
        // executive. With a share already set, both updates only set Asignado 2 and the modifier.
        boolean b = false;
        String sCompartido, sPropietario;
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.search("IdProspecto='" + idProspecto + "'");

        if(idCompartido.equalsIgnoreCase("0000000000") || idCompartido.length() == 0){

            sCompartido =  "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = '"+getFechaProgramada(true,zonaHoraria)+"', " +
                    "IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"',  Digital = 1, " +
                    "IdCompartido = IdPropietario, IdDistribuidor = '"+IdDistribuidor+"', Asignado = 2 Where IdProspecto = '" + idProspecto + "'";

            sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = '"+getFechaProgramada(true,zonaHoraria)+"', " +
                    "IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"',  Digital = 1,  " +
                    " IdPropietario = '" + idEjecutivo + "', IdDistribuidor = '"+IdDistribuidor+"', Asignado = 2  Where IdProspecto = '" + idProspecto + "'";


        }else{
            sCompartido =  "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"'  Where IdProspecto = '" + idProspecto + "'";
            sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '"+getFechaProgramada(true,zonaHoraria)+"'  Where IdProspecto = '" + idProspecto + "'";

        }
        ConnectionManager Compartido;
        ConnectionManager Propietario;
        try {
            Compartido = getConnectionManager(getServerPoolName());
            Propietario = getConnectionManager(getServerPoolName());
            try {
                // The sharer update runs first, so IdPropietario is copied before the owner update
                // replaces it. idCompartido is then set to the owner read before either update.
                if(Compartido.execute(sCompartido)){
                    b = true;
                    idCompartido = prospectos.getValue("IdPropietario");

                }
                // Mode "0" writes the chosen executive directly. Other modes go to
                // setEjecutivoxTipoAsignacion, which acts only for "1", so mode "2" returns false
                // whatever the sharer update did.
                if("0".equalsIgnoreCase(getParameter("TipoAsignacion"))){
                    if(Propietario.execute(sPropietario))
                        b = true;
                } else{

                    b = setEjecutivoxTipoAsignacion(prospectos, IdDistribuidor, idEjecutivo, idCompartido, "Titulo para tipo de Asignacion", "Mensaje para tipo de Asignacion", getParametroDeSistema("TipoNegocio", "Venta"));

                }
            }catch (Exception e) {
                registerError("setProspectoIdCompartido.ConnectionManager", e);
            }
            Compartido.close();
            Propietario.close();
        }catch (Exception e) {
            registerError("setProspectoIdCompartido", e);
        }
        return b;
    }

    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido, String idCompartidoCAC, String fechaCompartidoCAC){
        // The overloads funnel into the eight-argument form. Missing CAC values default to ten
        // zeros and 1900-01-01, and isIdPropietarioOriginal defaults to false.
        return setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, idEjecutivo, idCompartidoNuevo, idCompartido, idCompartidoCAC, fechaCompartidoCAC,false);
    }

    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido){
        return setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, idEjecutivo, idCompartidoNuevo, idCompartido,false);
    }

    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido, boolean isIdPropietarioOriginal){
        return setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, idEjecutivo, idCompartidoNuevo, idCompartido, "0000000000", "1900-01-01 00:00:00",isIdPropietarioOriginal);
    }
    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido, String idCompartidoCAC, String fechaCompartidoCAC, boolean isIdPropietarioOriginal) {
        boolean b = false;
        // Direct path for mode "0" or the IdPropietarioOriginal recursion: two updates set the
        // owner and the sharer. Any other mode either recurses with a stored IdPropietarioOriginal
        // or picks an owner through setEjecutivoxTipoAsignacionAux.
        if ("0".equalsIgnoreCase(getParameter("TipoAsignacion")) || isIdPropietarioOriginal) {
            String sPropietario = null;
            String sCompartido = null;
            // The sharer becomes idCompartidoNuevo when the CAC brand check passes, no share
            // exists, or dealer changes are allowed. Otherwise both updates only set Asignado 2
            // and the modifier.
            if ((nuevoFlujoCac && isProspectoNissan(idProspecto)) || idCompartido.equalsIgnoreCase("0000000000") || idCompartido.length() == 0 || getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")) {
                sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1, IdCompartido = '" + idCompartidoNuevo + "', ";
                // CAC values are written only when a CAC sharer other than ten zeros was passed.
                // The session distributor is recorded as IdOrigen at the same time.
                if (nuevoFlujoCac && isProspectoNissan(idProspecto) && !"0000000000".equals(idCompartidoCAC)) {
                    sCompartido = sCompartido + "IdCompartidoCAC = '" + idCompartidoCAC + "', FechaCompartidoCAC = '" + fechaCompartidoCAC + "', IdOrigen = '" + getSessionValue("IdDistribuidor") + "', ";
                }

                sCompartido = sCompartido + "IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2 Where IdProspecto = '" + idProspecto + "'";
                sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1,   IdPropietario = '" + idEjecutivo + "', IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2  Where IdProspecto = '" + idProspecto + "'";
                // With used-car validation on, the car is swapped for its used-car match in the
                // prospect, its business-type row, the matching product-of-interest rows and its
                // follow-ups. This happens before the owner and sharer updates run.
                if (getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                    String idAutoNuevo = "";
                    String idAutoANT = "";
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectos.search("IdProspecto='" + idProspecto + "'");
                    idAutoANT = prospectos.getValue("IdAuto");
                    idAutoNuevo = getAutoSeminuevo(IdDistribuidor, prospectos.getValue("IdAuto"));
                    prospectos.setValue("IdAuto", idAutoNuevo);
                    prospectos.setValue("IdProducto", "0000000000");
                    prospectos.update(false);
                    ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectosTipoDeNegocio.search("IdProspecto='" + idProspecto + "'");
                    prospectosTipoDeNegocio.setValue("IdAuto", idAutoNuevo);
                    prospectosTipoDeNegocio.setValue("IdProducto", "0000000000");
                    prospectosTipoDeNegocio.update();
                    ConnectionManager connProspectosTipoDeNegocio = getConnectionManager(getServerPoolName());
                    connProspectosTipoDeNegocio.execute("Update " + getDealerDatabase() + ".ProspectosTipoProductoDeInteres Set IdAuto = '" + idAutoNuevo + "' , IdProducto = '0000000000'  Where IdProceso='" + prospectosTipoDeNegocio.getValue("IdProceso") + "' And IdAuto = '" + idAutoANT + "'");
                    connProspectosTipoDeNegocio.close();
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    seguimientos.search("IdProspecto='" + idProspecto + "'");
                    seguimientos.setValue("IdAuto", idAutoNuevo);
                    seguimientos.setValue("IdProducto", "0000000000");
                    seguimientos.update();
                }
            } else {
                sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "'  Where IdProspecto = '" + idProspecto + "'";
                sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "'  Where IdProspecto = '" + idProspecto + "'";
                if (getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                    String idAutoNuevo = "";
                    String idAutoANT = "";
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectos.search("IdProspecto='" + idProspecto + "'");
                    idAutoANT = prospectos.getValue("IdAuto");
                    idAutoNuevo = getAutoSeminuevo(IdDistribuidor, prospectos.getValue("IdAuto"));
                    prospectos.setValue("IdAuto", idAutoNuevo);
                    prospectos.setValue("IdProducto", "0000000000");
                    prospectos.update(false);
                    ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectosTipoDeNegocio.search("IdProspecto='" + idProspecto + "'");
                    prospectosTipoDeNegocio.setValue("IdAuto", idAutoNuevo);
                    prospectosTipoDeNegocio.setValue("IdProducto", "0000000000");
                    prospectosTipoDeNegocio.update();
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    seguimientos.search("IdProspecto='" + idProspecto + "'");
                    seguimientos.setValue("IdAuto", idAutoNuevo);
                    seguimientos.setValue("IdProducto", "0000000000");
                    seguimientos.update();
                    ConnectionManager connProspectosTipoDeNegocio = getConnectionManager(getServerPoolName());
                    connProspectosTipoDeNegocio.execute("Update " + getDealerDatabase() + ".ProspectosTipoProductoDeInteres Set IdAuto = '" + idAutoNuevo + "' , IdProducto = '0000000000'  Where IdProceso='" + prospectosTipoDeNegocio.getValue("IdProceso") + "' And IdAuto = '" + idAutoANT + "'");
                    connProspectosTipoDeNegocio.close();
                }
            }
            ConnectionManager propietario = getConnectionManager(getServerPoolName());
            ConnectionManager compartido = getConnectionManager(getServerPoolName());
            // The owner update runs first; if it fails, && skips the sharer update. The result is
            // true only when both succeed.
            if (propietario.execute(sPropietario) && compartido.execute(sCompartido)) {
                b = true;
            }
            propietario.close();
            compartido.close();
        } else {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            prospectos.search("IdProspecto='" + idProspecto + "'");
            // A valid original owner takes the assignment; otherwise it goes by assignment type
            if (prospectos.getValue("IdPropietarioOriginal") != null && !prospectos.getValue("IdPropietarioOriginal").isEmpty() && !prospectos.getValue("IdPropietarioOriginal").contains("0000000000")) {
                // The recursion takes the direct path with IdPropietarioOriginal as the executive
                // and the default CAC values.
                b = setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, prospectos.getValue("IdPropietarioOriginal"), idCompartidoNuevo, idCompartido, true);
            } else {
                b = setEjecutivoxTipoAsignacionAux(prospectos, IdDistribuidor, idEjecutivo, idCompartidoNuevo, "Titulo para tipo de Asignacion", "Mensaje para tipo de Asignacion", getParametroDeSistema("TipoNegocio", "Venta"));
            }
        }
        return b;
    }
    public boolean setOnlyAssingProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido) {
        // Like the direct path of setProspectoIdCompartidoAux, but without the mode check, the CAC
        // fields or the used-car swap. When a share is already set and the brand check fails,
        // nothing is written and false is returned.
        boolean b = false;
            String sPropietario = null;
            String sCompartido = null;
            if (nuevoFlujoCac && isProspectoNissan(idProspecto) || idCompartido.equalsIgnoreCase("0000000000") || idCompartido.length() == 0) {
                sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1, IdCompartido = '" + idCompartidoNuevo + "', IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2 Where IdProspecto = '" + idProspecto + "'";
                sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1,   IdPropietario = '" + idEjecutivo + "', IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2  Where IdProspecto = '" + idProspecto + "'";
          
          ConnectionManager propietario = getConnectionManager(getServerPoolName());
          ConnectionManager compartido = getConnectionManager(getServerPoolName());
          if (propietario.execute(sPropietario) && compartido.execute(sCompartido)) {
              b = true;
          }
          propietario.close();
          compartido.close();
 
  
       }
        return b;
    }
    public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca) {
		// The four-argument form passes digital false and ends at origin 7.
		return setSeguimiento(IdProspecto, pool, BD, idMarca, false);
	}
    public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca, int idUso) {
		return setSeguimiento(IdProspecto, pool, BD, idMarca, false, idUso);
	}
	/**
	 * Metodo publico, que define el seguimiento de un prospecto.
	 * @param IdProspecto  		Identificador del prospecto al que se le debe de insertar el seguimiento.
	 * @param pool               Nombre del recurso BDC.
	 * @param BD                 Nombre de la Base de Datos que se encuentra en BDC
	 * @return Regresa el Id del seguimiento insertado
	 */
    public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca, boolean digital) {
		// The boolean form passes false and origin 7 whatever digital holds.
		return setSeguimiento(IdProspecto, pool, BD, idMarca, false, 7);
	}
	public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca, boolean digital, int idUso) {
		// Inserts one follow-up for the prospect into pool and BD and returns its id. An invalid
		// session returns an empty string without touching the database.
		Prospectos prospectos = new Prospectos(getDatasource(pool), BD);
		Seguimientos seguimientos = new Seguimientos(getDatasource(pool), BD);
		Marcas marcas = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
		// The brand row's Nombre is the brand key for the parameter lookups below.
		marcas.search("IdMarca='" + idMarca + "'");
		boolean b = false;
		String IdSeguimiento = "";
		if (isValidSession()) {
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			// The prospect is loaded from pool and BD, so the owner, car and status copied below
			// are those of that copy.
			prospectos.searchById();
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto);
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			// The business-type row comes from the session dealer database, matched by IdProspecto
			// and the prospect's PrimerContacto, and supplies IdProceso.
			tipoNegocio.search("IdProspecto='"+escapeSqlLiteral(IdProspecto)+"' And PrimerContacto='"+prospectos.getValue("PrimerContacto")+"'");
			// For a prospect whose IdOrigen is set, not 000000 and different from the session's
			// IdBaseDeDatos, the follow-up id gets the prefix D.
			if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
				seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
			}
			seguimientos.setTimeZone(zonaHoraria);
			// The values set explicitly after this call are the ones that stay on the new row.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			seguimientos.setValue("Tipo", "N");
			boolean isMS=false;
            String idSubstatus="";
            String idEtapa="";
            String IdStatus="";
			// In multi-follow-up mode, type, detail, status, substatus and stage come from the
			// catalog row whose uso equals idUso, read as columns 1 to 5. Otherwise status comes
			// from the prospect and type from the RecienAsignado parameters.
			if (getParametroDeSistema("AsignacionMultiSeguimiento", "Habilitar").equalsIgnoreCase("1") && isMultiSeguimiento(prospectos.getValue("IdDistribuidor"))) {
				idSubstatus = getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 4);
				idEtapa = getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 5);
				IdStatus = getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 3);
				seguimientos.setValue("IdSubstatus", idSubstatus);
				seguimientos.setValue("IdStatus", IdStatus);
                seguimientos.setValue("IdTipoActividadDetalle", getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 2));
                seguimientos.setValue("IdTipoActividad", getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 1));
                isMS=true;
			} else {
				seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema(pool, BD, marcas.getValue("Nombre"), "RecienAsignado", "TipoActividadDetalle"));
                seguimientos.setValue("IdTipoActividad", getParametroDeSistema(pool, BD, marcas.getValue("Nombre"), "RecienAsignado", "TipoActividad"));
            }
			BasesDeDatos basesDeDatos = new BasesDeDatos(getDatasource("sicopbdc"), "sicopbdc");
			basesDeDatos.search("IdBaseDeDatos='"+prospectos.getValue("IdDistribuidor") +"'");
			// For origin 4 the date comes from txtIdEjecutivoAgenda with its last '-' replaced by
			// a space, so "yyyy-MM-dd-HH:mm" becomes "yyyy-MM-dd HH:mm". Without a '-', or on any
			// exception, fechaAsignacion or the current time is used.
			if (idUso == 4) {
				try {
					String originalString = getParameter("txtIdEjecutivoAgenda");
					// The last '-' separates date and time in the agenda value
					int lastIndex = originalString.lastIndexOf('-');
	
					if (lastIndex != -1) {
						String modifiedString = originalString.substring(0, lastIndex) + " " + originalString.substring(lastIndex + 1);
						System.out.println(modifiedString);
						seguimientos.setValue("Programada", modifiedString); 
					} else {
						seguimientos.setValue("Programada", getFechaAsignacion().isEmpty()? getFechaProgramada(true) : getFechaAsignacion());
					}
				}catch (Exception e) {
					seguimientos.setValue("Programada", getFechaAsignacion().isEmpty()? getFechaProgramada(true) : getFechaAsignacion());
				}
			}else {
				// Other origins use the current time plus diasSumados when the distributor
				// validates attention dates; otherwise fechaAsignacion if it is set, or now.
				if (getParametroDeSistema(getPoolDealer(prospectos.getValue("IdDistribuidor")), basesDeDatos.getValue("Nombre"), marcas.getValue("Nombre"), "Asignacion", "ValidaFechaAtencion").equals("1")) {
					seguimientos.setValue("Programada", getFechaProgramadaAsign(prospectos.getValue("IdDistribuidor"), getDiasSumados()));
				} else {
					seguimientos.setValue("Programada", getFechaAsignacion().isEmpty()? getFechaProgramada(true) : getFechaAsignacion());
				}
			}
			seguimientos.setValue("Aviso", false);
			// The request's Observaciones is appended after the fixed presentation text.
			seguimientos.setValue("Observaciones", "Prospecto Asignado. Presentacion del Asesor. "+getParameter("Observaciones"));
			seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
			// Cumplida starts at 1900-01-01, the value the completion and reassignment queries
			// select with year(cumplida) = 1900.
			if (getParameter("isEncuestaBDC").equalsIgnoreCase("1") ) {
				seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
				seguimientos.setValue("Exitosa", false);
				seguimientos.setValue("ObservacionesCumplimiento", "");
			} else {
				seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
				seguimientos.setValue("Exitosa", false);
				seguimientos.setValue("ObservacionesCumplimiento", "");
			}
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			
			// Only a successful insert in multi-follow-up mode copies status and substatus to the
			// prospect and logs the substatus.
			b = seguimientos.insert();
			// isMulti is set whether or not the insert succeeded. redirectAsignacion reads it
			// later in the same request.
			isMulti=isMS;
			
            if(b && isMS){
                setStatusSubstatusEtapaProspecto(pool, BD, IdProspecto, IdStatus , idSubstatus, idEtapa);
                insertBitacoraSubStatus( pool,  BD,  IdProspecto, idSubstatus);
            }
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}
		return IdSeguimiento;

	}

	public void cumplirSeguimientosAtrasados(String idProspecto, String pool, String BD) {
		// The short form passes ban false, so only follow-ups owned by the session user are
		// closed.
		cumplirSeguimientosAtrasados(idProspecto, pool, BD, false);
	}

    public void cumplirSeguimientosAtrasados(String idProspecto,String pool, String BD, boolean ban){
		boolean b = false;
		String query = "";		
		String w = "";

        // The follow-up open on screen is looked up first in the page session variables and then
        // in the HTTP session, under IdSeguimientoACumplir plus the request IdSeguimiento. A
        // missing attribute concatenates to the text "null", which is mapped back to empty.
        String idSeguimiento =getSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"));

        //Si no esta en las variables de sesion, se busca como atributo de la sesion HTTP
        if(idSeguimiento == null || idSeguimiento.isEmpty() ){
            idSeguimiento =request.getSession().getAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento"))+"";
            if ("null".equals(idSeguimiento)  ){
                idSeguimiento="";
            }
        }
		 
		// In multi-follow-up mode that follow-up is excluded from the update, so it stays open.
		w = isMultiSeguimiento() ? " And IdSeguimiento not in ('"+idSeguimiento+"')" : "";
		query += " UPDATE " + BD + ".seguimientos ";
		query += " SET Cumplida = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " Modificado = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " Exitosa = 1, ";
		// The completion note names the session user, read from the dealer Ejecutivos table.
		query += " ObservacionesCumplimiento = 'Cumplida por asignacion del prospecto, Ejecutivo: "+getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()+" ' ";
			// Overdue means Programada at or before the current time in zonaHoraria, with Cumplida
			// still in 1900. With ban true, any owner's rows qualify; without it, only the session
			// user's.
			if (ban){		
				query += " WHERE Programada <= '" + getFechaProgramada(true, zonaHoraria) + "' AND IdProspecto = '" + idProspecto + "' AND year(cumplida) = 1900 " + w;
			} else {
				query += " WHERE Programada <= '" + getFechaProgramada(true, zonaHoraria) + "' AND IdProspecto = '" + idProspecto + "' AND year(cumplida) = 1900 And IdPropietario = '" + getSessionValue("IdUsuario")+ "' " + w;
			}

		try { 
			ConnectionManager updateSeg = new ConnectionManager(pool);
			try {
				if (updateSeg.execute(query)) {
					b = true;
				}
			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}

			updateSeg.close();		

		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}

	public void cumplirSeguimientosAtrasadosBDC(String idProspecto,String pool, String BD){
		boolean b = false;
		String query = "";		
		String w = "";
		String idSeguimiento =getSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"));
        //Si no esta en las variables de sesion, se busca como atributo de la sesion HTTP
        if(idSeguimiento == null || idSeguimiento.isEmpty() ){
            idSeguimiento =request.getSession().getAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento"))+"";
            if ("null".equals(idSeguimiento)  ){
                idSeguimiento="";
            }
        }
		w = isMultiSeguimiento() ? " And IdSeguimiento not in ('"+idSeguimiento+"')" : "";
		// The same completion update, run through a join with Ejecutivos and limited to owners of
		// the session's IdBaseDeDatos, against the given pool and BD.
		query += " UPDATE " + BD + ".seguimientos a, "+BD+".ejecutivos b";
		query += " SET a.Cumplida = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " a.Modificado = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " a.Exitosa = 1, ";
		query += " a.ObservacionesCumplimiento = 'Cumplida por asignacion del prospecto, Ejecutivo: "+getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()+" ' ";			
		query += " WHERE a.Programada <= '" + getFechaProgramada(true, zonaHoraria) + "' AND a.IdProspecto = '" + idProspecto + "' AND year(a.cumplida) = 1900 And a.IdPropietario = b.IdEjecutivo And b.IdDistribuidor = '"+getSessionValue("IdBaseDeDatos")+"' " + w;		
		try { 
			ConnectionManager updateSeg = new ConnectionManager(pool);
			try {
				if (updateSeg.execute(query)) {
					b = true;
				}
			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}

			updateSeg.close();		

		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}

	//Reasigna al nuevo propietario los seguimientos pendientes programados a partir de la fecha actual
	public void getReasignarSeguimientos(String idProspecto, String idPropietario ,String pool, String BD){
		boolean b = false;
		String query = "";	
		// Only pending follow-ups programmed from now on move to the new owner; overdue ones are
		// left for the completion queries.
		query += " UPDATE " + BD + ".seguimientos ";
		query += " SET Modificado = '" + getFechaProgramada(true, zonaHoraria) + "', ";
		query += " IdPropietario = '" + idPropietario + "' ";
		query += " WHERE IdProspecto = '" + idProspecto + "' AND year(cumplida) = 1900 And Programada >= '" +getFechaProgramada(true, zonaHoraria)+ "' ";

		try { 
			ConnectionManager updateSeg = new ConnectionManager(pool);
			try {
				if (updateSeg.execute(query)) {
					b = true;
				}
			} catch (Exception e) {
				registerError("getReasignarSeguimientos.ConnectionManager", e);
			}
			updateSeg.close();		

		} catch (Exception e) {
			registerError("getReasignarSeguimientos", e);
		}

	}

	protected Ejecutivos getEjecutivos(String idEjecutivo) {
		// An unknown id returns an empty table, and callers read getNombreCompleto from it.
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + idEjecutivo + "'");
		return ejecutivos;
	}

	protected String getIdEjecutivoTurnoAsginacion() {
		// Turn rotation. When no EjecutivosDigitales row is unassigned, every active digital
		// executive is reset to unassigned. Then one unassigned row is taken, with no ordering
		// given; if none exists even after the reset, the result is ten zeros.
		String id = "";
		ArrayList<String> ejecutivosDigitales = getEjecutivosDigitales();
		ArrayList<String> ejecutivosDigitalesDisponibles = getEjecutivosDigitalesDisponibles();
		//Si ya no quedan ejecutivos sin asignar, se reinicia el turno con los ejecutivos digitales activos
		if (0 == ejecutivosDigitales.size()) {
			for (int i = 0; i < ejecutivosDigitalesDisponibles.size(); i++) {
				setEjecutivosDigitales(ejecutivosDigitalesDisponibles.get(i));
			}
		}

		ejecutivosDigitales = getEjecutivosDigitales();
		if (0 == ejecutivosDigitales.size()) {
			id = "0000000000";
		} else {
			try { 
				ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
				try {
					// Limit 1 allows at most one row, so the loop runs at most once.
					if (connect.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".EjecutivosDigitales Where Asignado = 0 Limit 1 ")) {
						while (connect.next()) {
							id = connect.getString("IdEjecutivo");
						}
					}
				} catch (Exception e) {
					registerError("getEjecutivosDigitales.ConnectionManager", e);
				}

				connect.close();		

			} catch (Exception e) {
				registerError("getEjecutivosDigitales", e);
			}
		}
		return id;
	}

	protected ArrayList getEjecutivosDigitalesDisponibles() {
		ArrayList<String> ejecutivos = new ArrayList<String>();
		try { 
			ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				// Active digital executives from the dealer Ejecutivos table. On an error, an
				// empty or partial list is returned.
				if (connect.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".ejecutivos Where Digital = 1 And Activo = 1;")) {
					while (connect.next()) {
						ejecutivos.add(connect.getString("IdEjecutivo"));
					}
				}
			} catch (Exception e) {
				registerError("getEjecutivosDigitales.ConnectionManager", e);
			}

			connect.close();		

		} catch (Exception e) {
			registerError("getEjecutivosDigitales", e);
		}
		return ejecutivos;
	}

	protected ArrayList getEjecutivosDigitales() {
		ArrayList<String> ejecutivos = new ArrayList<String>();
		try { 
			ConnectionManager connect = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				// Executives whose turn row in EjecutivosDigitales is still unassigned.
				if (connect.executeQuery("Select IdEjecutivo From " + getDealerDatabase() + ".EjecutivosDigitales Where Asignado = 0")) {
					while (connect.next()) {
						ejecutivos.add(connect.getString("IdEjecutivo"));
					}
				}
			} catch (Exception e) {
				registerError("getEjecutivosDigitales.ConnectionManager", e);
			}

			connect.close();		

		} catch (Exception e) {
			registerError("getEjecutivosDigitales", e);
		}
		return ejecutivos;
	}

	protected ArrayList getEjecutivosSubasta(String server, String dealer) {	
		ArrayList<String> ejecutivos = new ArrayList<String>();
		String q = "";

		// Executives configured in the dealer's web-interface table whose corporate user is active
		// and not profile 1. The WHERE on the left-joined users table drops executives with no
		// user row.
		q += "SELECT "+dealer+".configuracioninterfazwebejecutivos.IdEjecutivo FROM ";
		q += dealer+".configuracioninterfazwebejecutivos \n";
		q += "left join "+getCorporateDatabase()+".usuarios on "+getCorporateDatabase()+".usuarios.idUsuario = "+dealer+".configuracioninterfazwebejecutivos.IdEjecutivo \n";
		q += "WHERE "+getCorporateDatabase()+".usuarios.activo = '1' \n";
		q += "and "+getCorporateDatabase()+".usuarios.IdPerfil <> '1' \n";
		q += ";";
		
		 try { 
			ConnectionManager connect = getConnectionManager(getDatasource(server));
			try {
				if (connect.executeQuery(q)) {
				while (connect.next()) {
						ejecutivos.add(connect.getString("IdEjecutivo"));
					}
				}
			} catch (Exception e) {
				registerError("getEjecutivosDigitales.ConnectionManager", e);
			}

			connect.close();		

		} catch (Exception e) {
			registerError("getEjecutivosDigitales", e);
		}
		 return ejecutivos; 
	}

	protected boolean setEjecutivosDigitales(String idEjecutivo) {
		// Resets one executive's turn row to unassigned with the current time. If the row does not
		// exist, it is inserted with an empty last prospect. The return value says whether the row
		// existed.
		boolean b = false;
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + idEjecutivo + "'");
		EjecutivosDigitales ejecutivosDigitales = new EjecutivosDigitales(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivosDigitales.addRow();
		ejecutivosDigitales.setValue("IdEjecutivo", idEjecutivo);
		ejecutivosDigitales.setValue("IdDistribuidor", ejecutivos.getValue("IdDistribuidor"));
		b = ejecutivosDigitales.searchById();
		if (b) {
			ejecutivosDigitales.setValue("Asignado", 0);
			ejecutivosDigitales.setValue("Registro", getCurrentDateTimeText());
			ejecutivosDigitales.update();
		} else {
			ejecutivosDigitales.setValue("Asignado", 0);
			ejecutivosDigitales.setValue("Registro", getCurrentDateTimeText());
			ejecutivosDigitales.setValue("UltimoProspectoAsignado", "");
			ejecutivosDigitales.insert();
		}

		return b;
	}




	/**
	 * Copies one prospect into the database that holds the given executive's data. The pool and
	 * database name come from that executive's server row, and campo names the result column that
	 * picks the pool. Returns true if a row with the same IdProspecto already exists there, or if
	 * the insert succeeds.
	 */
	protected boolean copyProspectoBDC( Prospectos prospecto, String IdEjecutivo, String campo) {
		boolean b= false;
		// getPoolConexion runs the same server query twice, once for the pool column and once for
		// the database name. If the executive has no server row, both values are empty strings.
		Prospectos prospectosbdc = new Prospectos(this.getDatasource(this.getPoolConexion(IdEjecutivo, campo)),
												  this.getPoolConexion(IdEjecutivo, "BaseDeDatos"));
		// addRow comes first so that setValue has a current row to write the IdProspecto key into
		// before the lookup.
		prospectosbdc.addRow();
		prospectosbdc.setValue("IdProspecto"	,prospecto.getValue("IdProspecto"));			
		// The lookup runs before the other fields are copied, so its result depends only on
		// IdProspecto. The setValue calls below still run on the row in either case.
		b = prospectosbdc.searchById();
		prospectosbdc.setValue("Nombre"			,prospecto.getValue("Nombre"));
		prospectosbdc.setValue("SegundoNombre"	,prospecto.getValue("SegundoNombre"));
		prospectosbdc.setValue("Paterno"		,prospecto.getValue("Paterno"));
		prospectosbdc.setValue("Materno"		,prospecto.getValue("Materno"));
		prospectosbdc.setValue("Genero"			,prospecto.getValue("Genero"));			
		prospectosbdc.setValue("FechaNacimiento"	,prospecto.getValue("FechaNacimiento"));		
		prospectosbdc.setValue("IdRangoEdad"	,prospecto.getValue("IdRangoEdad"));		
		prospectosbdc.setValue("IdPais"			,prospecto.getValue("IdPais"));			
		prospectosbdc.setValue("Calle"			,prospecto.getValue("Calle"));
		prospectosbdc.setValue("CalleNo"		,prospecto.getValue("CalleNo"));			
		prospectosbdc.setValue("CalleNoInt"		,prospecto.getValue("CalleNoInt"));		
		prospectosbdc.setValue("Colonia"		,prospecto.getValue("Colonia"));
		prospectosbdc.setValue("Municipio"		,prospecto.getValue("Municipio"));
		prospectosbdc.setValue("Ciudad"			,prospecto.getValue("Ciudad"));
		prospectosbdc.setValue("CP"				,prospecto.getValue("CP"));			
		prospectosbdc.setValue("Telefono1"		,prospecto.getValue("Telefono1"));
		prospectosbdc.setValue("Telefono2"		,prospecto.getValue("Telefono2"));
		prospectosbdc.setValue("Celular"		,prospecto.getValue("Celular"));
		prospectosbdc.setValue("Fax"			,prospecto.getValue("Fax"));			
		prospectosbdc.setValue("eMail"			,prospecto.getValue("eMail"));
		prospectosbdc.setValue("eMailEnvio"		,prospecto.getValue("eMailEnvio"));		
		prospectosbdc.setValue("IdVerifyEmailStatus",prospecto.getValue("IdVerifyEmailStatus"));		
		prospectosbdc.setValue("Empresa"		,prospecto.getValue("Empresa"));		
		prospectosbdc.setValue("IdPaisOficina"	,prospecto.getValue("IdPaisOficina"));			
		prospectosbdc.setValue("CalleOficina"	,prospecto.getValue("CalleOficina"));
		prospectosbdc.setValue("CalleNoOficina"	,prospecto.getValue("CalleNoOficina"));			
		prospectosbdc.setValue("CalleNoIntOficina",prospecto.getValue("CalleNoIntOficina"));		
		prospectosbdc.setValue("ColoniaOficina"	,prospecto.getValue("ColoniaOficina"));
		prospectosbdc.setValue("MunicipioOficina",prospecto.getValue("MunicipioOficina"));
		prospectosbdc.setValue("CiudadOficina"	,prospecto.getValue("CiudadOficina"));
		prospectosbdc.setValue("CPOficina"		,prospecto.getValue("CPOficina"));			
		prospectosbdc.setValue("Oficina1"		,prospecto.getValue("Oficina1"));
		prospectosbdc.setValue("Ext1"			,prospecto.getValue("Ext1"));
		prospectosbdc.setValue("Oficina2"		,prospecto.getValue("Oficina2"));
		prospectosbdc.setValue("Ext2"			,prospecto.getValue("Ext2"));
		prospectosbdc.setValue("FaxOficina"		,prospecto.getValue("FaxOficina"));			
		prospectosbdc.setValue("eMailOficina"	,prospecto.getValue("eMailOficina"));
		prospectosbdc.setValue("eMailOficinaEnvio",prospecto.getValue("eMailOficinaEnvio"));	
		prospectosbdc.setValue("IdVerifyEmailOficinaStatus",prospecto.getValue("IdVerifyEmailOficinaStatus"));		
		prospectosbdc.setValue("CURP"		,prospecto.getValue("CURP"));
		prospectosbdc.setValue("NombreFactura",prospecto.getValue("NombreFactura"));
		prospectosbdc.setValue("SegundoNombreFactura",prospecto.getValue("SegundoNombreFactura"));		
		prospectosbdc.setValue("PaternoFactura"	,prospecto.getValue("PaternoFactura"));			
		prospectosbdc.setValue("MaternoFactura"	,prospecto.getValue("MaternoFactura"));			
		prospectosbdc.setValue("RFC"		,prospecto.getValue("RFC"));
		prospectosbdc.setValue("IdTipoPersona",prospecto.getValue("IdTipoPersona"));
		prospectosbdc.setValue("RFCFacturacion"	,prospecto.getValue("RFCFacturacion"));			
		prospectosbdc.setValue("IdTipoPersonaFacturacion",prospecto.getValue("IdTipoPersonaFacturacion"));	
		prospectosbdc.setValue("IdPaisFacturacion",prospecto.getValue("IdPaisFacturacion"));		
		prospectosbdc.setValue("CalleFacturacion",prospecto.getValue("CalleFacturacion"));		
		prospectosbdc.setValue("CalleNoFacturacion",prospecto.getValue("CalleNoFacturacion"));	
		prospectosbdc.setValue("CalleNoIntFacturacion",prospecto.getValue("CalleNoIntFacturacion"));
		prospectosbdc.setValue("ColoniaFacturacion",prospecto.getValue("ColoniaFacturacion"));
		prospectosbdc.setValue("MunicipioFacturacion",prospecto.getValue("MunicipioFacturacion"));		
		prospectosbdc.setValue("CiudadFacturacion",prospecto.getValue("CiudadFacturacion"));		
		prospectosbdc.setValue("CPFacturacion"	,prospecto.getValue("CPFacturacion"));			
		prospectosbdc.setValue("Observaciones"	,prospecto.getValue("Observaciones"));			
		prospectosbdc.setValue("PrimerContacto"	,prospecto.getValue("PrimerContacto"));			
		prospectosbdc.setValue("IdAuto"		,prospecto.getValue("IdAuto"));
		prospectosbdc.setValue("IdProducto"		,prospecto.getValue("IdProducto"));
		prospectosbdc.setValue("Placas"			,prospecto.getValue("Placas"));
		prospectosbdc.setValue("IdColor"		,prospecto.getValue("IdColor"));
		prospectosbdc.setValue("Modelo"			,prospecto.getValue("Modelo"));		
		prospectosbdc.setValue("IdClaseFlota"	,prospecto.getValue("IdClaseFlota"));			
		prospectosbdc.setValue("IdTipoDeServicio",prospecto.getValue("IdTipoDeServicio"));	
		prospectosbdc.setValue("FlotaUnidades"	,prospecto.getValue("FlotaUnidades"));			
		prospectosbdc.setValue("FlotaManeja"	,prospecto.getValue("FlotaManeja"));			
		prospectosbdc.setValue("IdPlan"			,prospecto.getValue("IdPlan"));
		prospectosbdc.setValue("Contrato"		,prospecto.getValue("Contrato"));		
		prospectosbdc.setValue("Conoce"			,prospecto.getValue("Conoce"));
		prospectosbdc.setValue("Manejado"		,prospecto.getValue("Manejado"));		
		prospectosbdc.setValue("IdFuente"		,prospecto.getValue("IdFuente"));
		prospectosbdc.setValue("IdSubcampana"	,prospecto.getValue("IdSubcampana"));			
		prospectosbdc.setValue("IdEvento"		,prospecto.getValue("IdEvento"));
		prospectosbdc.setValue("IdStatus"		,prospecto.getValue("IdStatus"));
		prospectosbdc.setValue("IdTipoPrimerContacto",prospecto.getValue("IdTipoPrimerContacto"));	
		prospectosbdc.setValue("IdNivelDeInfluencia",prospecto.getValue("IdNivelDeInfluencia"));		
		prospectosbdc.setValue("IdTipoDeCierre"	,prospecto.getValue("IdTipoDeCierre"));			
		prospectosbdc.setValue("IdTipoDeCompra"	,prospecto.getValue("IdTipoDeCompra"));			
		prospectosbdc.setValue("IdTipoDeVenta"	,prospecto.getValue("IdTipoDeVenta"));			
		prospectosbdc.setValue("IdSector"		,prospecto.getValue("IdSector"));
		prospectosbdc.setValue("IdPuesto"		,prospecto.getValue("IdPuesto"));		
		prospectosbdc.setValue("IdEstadoCivil"	,prospecto.getValue("IdEstadoCivil"));			
		prospectosbdc.setValue("IdTitulo"		,prospecto.getValue("IdTitulo"));
		prospectosbdc.setValue("IdTratamiento"	,prospecto.getValue("IdTratamiento"));			
		prospectosbdc.setValue("IdPropietario"	,prospecto.getValue("IdPropietario"));			
		prospectosbdc.setValue("IdReasignado"	,prospecto.getValue("IdReasignado"));			
		prospectosbdc.setValue("IdReasignadoDe"	,prospecto.getValue("IdReasignadoDe"));		
		prospectosbdc.setValue("Referencia"		,prospecto.getValue("Referencia"));
		prospectosbdc.setValue("IdShift"		,prospecto.getValue("IdShift"));
		prospectosbdc.setValue("IdMarcaAnterior"	,prospecto.getValue("IdMarcaAnterior"));			
		prospectosbdc.setValue("IdAutoActual"	,prospecto.getValue("IdAutoActual"));			
		prospectosbdc.setValue("ModeloActual"	,prospecto.getValue("ModeloActual"));					
		prospectosbdc.setValue("IdProductoActual",prospecto.getValue("IdProductoActual"));		
		prospectosbdc.setValue("Valuacion"		,prospecto.getValue("Valuacion"));		
		prospectosbdc.setValue("Toma"			,prospecto.getValue("Toma"));
		prospectosbdc.setValue("Folio"			,prospecto.getValue("Folio"));
		prospectosbdc.setValue("IdCompartir"	,prospecto.getValue("IdCompartir"));			
		prospectosbdc.setValue("Piso"			,prospecto.getValue("Piso"));
		prospectosbdc.setValue("IdTipoDeQueja"	,prospecto.getValue("IdTipoDeQueja"));	
		prospectosbdc.setValue("Recepcion"		,prospecto.getValue("Recepcion"));		
		prospectosbdc.setValue("Recibido"		,prospecto.getValue("Recibido"));
		prospectosbdc.setValue("Demostracion"	,prospecto.getValue("Demostracion"));	
		prospectosbdc.setValue("Inactivo"		,prospecto.getValue("Inactivo"));
		prospectosbdc.setValue("FechaInactivo"	,prospecto.getValue("FechaInactivo"));	
		prospectosbdc.setValue("Pozo"			,prospecto.getValue("Pozo"));
		prospectosbdc.setValue("Activo"			,prospecto.getValue("Activo"));
		prospectosbdc.setValue("FechaPozo"		,prospecto.getValue("FechaPozo"));		
		prospectosbdc.setValue("Registro"		,prospecto.getValue("Registro"));		
		prospectosbdc.setValue("IdDistribuidor"	,prospecto.getValue("IdDistribuidor"));	
		prospectosbdc.setValue("AtendidoPor"	,prospecto.getValue("AtendidoPor"));		
		prospectosbdc.setValue("IdCreado"		,prospecto.getValue("IdCreado"));
		prospectosbdc.setValue("Modificado"		,prospecto.getValue("Modificado"));
		prospectosbdc.setValue("IdModificado"	,prospecto.getValue("IdModificado"));
		prospectosbdc.setValue("UltimoSeguimientoCumplido",prospecto.getValue("UltimoSeguimientoCumplido"));			
		prospectosbdc.setValue("Venta"			,prospecto.getValue("Venta"));
		prospectosbdc.setValue("Sincronizado"	,prospecto.getValue("Sincronizado"));	
		prospectosbdc.setValue("FechaFirmaContrato",prospecto.getValue("FechaFirmaContrato"));		
		prospectosbdc.setValue("FechaAdjudicacion",prospecto.getValue("FechaAdjudicacion"));		
		prospectosbdc.setValue("Privacidad"		,prospecto.getValue("Privacidad"));		
		prospectosbdc.setValue("Duplicado"		,prospecto.getValue("Duplicado"));		
		prospectosbdc.setValue("Lead"			,prospecto.getValue("Lead"));
		prospectosbdc.setValue("Mobile"		,prospecto.getValue("Mobile"));
		prospectosbdc.setValue("idStatusCredito",prospecto.getValue("idStatusCredito"));	
		prospectosbdc.setValue("Importante"		,prospecto.getValue("Importante"));		
		prospectosbdc.setValue("LeadEnviado"	,prospecto.getValue("LeadEnviado"));			
		prospectosbdc.setValue("Valuado"		,prospecto.getValue("Valuado"));
		prospectosbdc.setValue("IdStatusPedido"	,prospecto.getValue("IdStatusPedido"));	
		prospectosbdc.setValue("CheckFinalizado",prospecto.getValue("CheckFinalizado"));		
		prospectosbdc.setValue("Digital"		,prospecto.getValue("Digital"));	
		prospectosbdc.setValue("IdCompartido"	,prospecto.getValue("IdCompartido"));
		prospectosbdc.setValue("FechaCompartido",prospecto.getValue("FechaCompartido"));	
		prospectosbdc.setValue("IdOcupacion"	,prospecto.getValue("IdOcupacion"));	
		prospectosbdc.setValue("IdNivelSocioEconomico",prospecto.getValue("IdNivelSocioEconomico"));		
		prospectosbdc.setValue("telefonoPrincipal",prospecto.getValue("telefonoPrincipal"));
		prospectosbdc.setValue("emailPrincipal"		,prospecto.getValue("emailPrincipal"));	
		prospectosbdc.setValue("Ext3"			,prospecto.getValue("Ext3"));	
		prospectosbdc.setValue("Ext4"			,prospecto.getValue("Ext4"));
		prospectosbdc.setValue("Ext5"			,prospecto.getValue("Ext5"));	
		prospectosbdc.setValue("TelefonoTipo0"	,prospecto.getValue("TelefonoTipo0"));	
		prospectosbdc.setValue("TelefonoTipo1"	,prospecto.getValue("TelefonoTipo1"));	
		prospectosbdc.setValue("TelefonoTipo2"		,prospecto.getValue("TelefonoTipo2"));
		prospectosbdc.setValue("TelefonoTipo3"	,prospecto.getValue("TelefonoTipo3"));	
		prospectosbdc.setValue("TelefonoTipo4"	,prospecto.getValue("TelefonoTipo4"));	
		prospectosbdc.setValue("TipoDocumento"	,prospecto.getValue("TipoDocumento"));	
		prospectosbdc.setValue("Estado"			,prospecto.getValue("Estado"));
		prospectosbdc.setValue("EstadoOficina"	,prospecto.getValue("EstadoOficina"));	
		prospectosbdc.setValue("EstadoFacturacion",prospecto.getValue("EstadoFacturacion"));		
		prospectosbdc.setValue("TituloProspecto"	,prospecto.getValue("TituloProspecto"));
		prospectosbdc.setValue("TipoDocumentoFacturacion",prospecto.getValue("TipoDocumentoFacturacion"));	
		prospectosbdc.setValue("Bloqueado"			,prospecto.getValue("Bloqueado"));
		prospectosbdc.setValue("PrecioOfrecido"	,prospecto.getValue("PrecioOfrecido"));		
		// When a matching row already exists, nothing is written and true is still returned, so
		// the copied values on the matched row are never saved and a caller cannot tell an
		// existing row from a new insert.
		if(b) {
			// The same full-name test as the insert branch, with an empty body.
			if (prospecto.getValue("Nombre").length()> 0 && prospecto.getValue("Paterno").length()> 0 && prospecto.getValue("Materno").length()> 0){
			}
		}else {
			// only new prospects with full name are inserted
			if (prospecto.getValue("Nombre").length()> 0 && prospecto.getValue("Paterno").length()> 0 && prospecto.getValue("Materno").length()> 0){
				// The insert runs only when Nombre, Paterno and Materno are all non-empty. A
				// missing field whose getValue returns null would throw NullPointerException here
				// instead of skipping the insert.
				b = prospectosbdc.insert(false);
			}
		}
		return b;
	}

	/**
	 * Reads one column (campo) from the first row that the server query returns for the executive.
	 * The query runs on the BDC read-only pool. On no match, or on any exception, it returns an
	 * empty string and the exception goes to registerError.
	 */
	public String getPoolConexion(String IdEjecutivo, String campo) {
		String s = "";
		try {
			ConnectionManager connect = this.getConnectionManager(this.getDatasource(this.getBDCReadOnlyPoolName()));
			if (connect.executeQuery(this.getSentenceServidoresSICOPBDC(IdEjecutivo))) {
				if (connect.next()) {
					s = connect.getString(campo);
				}				
			}
			// On the success path the connection is closed here, after reading. If an exception is
			// thrown before this line, close is skipped.
			connect.close();			
		}catch(Exception e) {
			this.registerError("getPoolConexion", e);
		}
		return s;		
	}

	/**
	 * Builds the query that links an executive, through the user and database tables, to that
	 * database's server: its name, port, credentials and pool. The column aliases BaseDeDatos and
	 * Pool are the names callers pass as campo.
	 */
	public String getSentenceServidoresSICOPBDC(String IdEjecutivo) {
		// escape the value so it cannot break out of the SQL literal
		String idEjecutivoEscapado = escaparLiteralSQL(IdEjecutivo);
		String s = "";
		s+= " SELECT a.IdEjecutivo, ";
		s+= "    c.Nombre AS BaseDeDatos, ";
		s+= "    e.Nombre AS Servidor, ";
		s+= "    e.Puerto, ";
		s+= "    e.User, ";
		s+= "    e.Password, ";
		s+= "    e.PoolDeConexion AS Pool ";
		s+= " FROM ejecutivos a, ";
		s+= "    usuarios b, ";
		s+= "    basesdedatos c, ";
		s+= "    servidores e ";
		s+= " WHERE     a.idejecutivo = b.idusuario ";
		s+= "    AND b.IdBaseDeDatos = c.IdBaseDeDatos ";
		s+= "    AND c.IdServidor = e.IdServidor ";
		// The value goes inside single quotes, so it must be escaped first. A null IdEjecutivo
		// makes the string contain the text null.
		s+= "    AND a.IdEjecutivo = '" +idEjecutivoEscapado + "'; ";
		
		return s;
	}

	/**
	 * Doubles every backslash first, then doubles every single quote. In that order, a backslash
	 * added by the first replace can never pair with a quote from the second. For example, O'Hara
	 * becomes O''Hara and a\ becomes a\\. Null input returns null.
	 */
	private static String escaparLiteralSQL(String valor) {
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Calls the InterfaceBDC URL with the distributor and prospect ids added as query parameters.
	 * The values are not URL-encoded. The stored URL must already end with ? or &, because nothing
	 * is inserted before iddistribuidor. This method always returns false, whatever the request
	 * does.
	 */
	protected boolean interfacePTH(String idDistribuidor, String idProspecto) {
		boolean b = false;
		String url = this.getParametroDeSistema("InterfaceBDC", "URL");
		this.requestURL(url + "iddistribuidor=" + idDistribuidor + "&idprospecto=" + idProspecto);
		return b;
	}

	/**
	 * Runs only when the request parameter TipoAsignacion is 1, compared without regard to case.
	 * Otherwise nothing changes and false is returned. The returned value is the result of the
	 * update on the main prospect; the earlier asignarPropietario result is overwritten.
	 */
	protected boolean setEjecutivoxTipoAsignacion(Prospectos prospecto, String idDistribuidor, String idEjecutivo, String idCompartido, String titulo, String mensaje, String idTipoNegocio) {		
		boolean update = false;	
		if ("1".equalsIgnoreCase(this.getParameter("TipoAsignacion"))) {
			// The reference datasource and database point at the distributor's BDC before the
			// owner is assigned, so the assignment is resolved against that BDC.
			prospecto.setReferenceDataSource(this.getDatasource(this.getPoolNameBDC(idDistribuidor)));
			prospecto.setReferenceDatabase(this.getBaseDeDatosBDC(idDistribuidor));
			// The first three characters of idDistribuidor are passed as a separate argument. An
			// id shorter than three characters throws StringIndexOutOfBoundsException.
			update = prospecto.asignarPropietario(Prospectos.TipoDeAsignacion.Reloj, idDistribuidor.substring(0, 3), idDistribuidor, idTipoNegocio, true);
			prospecto.setValue("Digital", 1);
			prospecto.setValue("IdCompartido", idCompartido);
			prospecto.setValue("IdDistribuidor", idDistribuidor);
			// These values are set after asignarPropietario, so the IdPropietario it chose is
			// saved together with the digital-share flags in one update.
			prospecto.setValue("FechaCompartido", this.getCurrentSQLDateTime());				
			prospecto.getUpdateSentences();
			update = prospecto.update(false);	
			Prospectos prospectosB = new Prospectos(this.getDatasource(this.getPoolNameBDC(idDistribuidor)), this.getBaseDeDatosBDC(idDistribuidor));
			// Looks up the same prospect in the distributor's BDC database, with the id escaped
			// for the quoted literal. If it is found, only the owner, IdCompartido and Digital are
			// synced there. The result of that update is not checked.
			if (prospectosB.search("IdProspecto='" + escaparLiteralSQL(prospecto.getValue("IdProspecto")) + "'")) {
				prospectosB.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
				prospectosB.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
				prospectosB.setValue("Digital", 1);
				prospectosB.getUpdateSentences();
				prospectosB.update(false);
			}else{
				// When the prospect is not in the BDC, control passes to the two-argument
				// overload. The value it returns is not used.
				this.setEjecutivoxTipoAsignacion(prospecto, idDistribuidor);
			}
		}
		return update;
	}


	protected boolean setEjecutivoxTipoAsignacionAux(Prospectos prospecto, String idDistribuidor, String idEjecutivo, String idCompartido, String titulo, String mensaje, String idTipoNegocio) {
		boolean asignado;
		prospecto.setReferenceDataSource(getDatasource(getPoolNameBDC(idDistribuidor)));
		prospecto.setReferenceDatabase(getBaseDeDatosBDC(idDistribuidor));
		// The system-parameter lookups pass the BDC database name with its last three characters
		// cut off, e.g. "abcdef123" gives "abcdef". A name shorter than three characters throws
		// StringIndexOutOfBoundsException here.
		boolean esStellantis = "1".equals(getParametroDeSistema(getPoolNameBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor).substring(0, getBaseDeDatosBDC(idDistribuidor).length() - 3), "Habilitar", "Stellantis"));
		//se define el propietario a partir del auto del prospecto
		String paramAsignacionPAutos = getParametroDeSistema(getPoolNameBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor).substring(0, getBaseDeDatosBDC(idDistribuidor).length() - 3), "Habilitar", "AsignacionPorAuto");
		// Assignment by car takes precedence: when this flag is "1", the Stellantis and
		// brand-validation settings are not consulted for choosing the owner.
		if(paramAsignacionPAutos.equalsIgnoreCase("1")) {
			asignado = prospecto.asignarPropietarioAutos(prospecto.getValue("IdAuto"), idTipoNegocio);
		} else {
			// The multi-brand path runs when Stellantis is enabled or brand validation of
			// executives is on. Otherwise the plain Reloj path is used, keyed by the first three
			// characters of the distributor id.
			if((esStellantis) || (getParametroDeSistema(getPoolNameBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor).substring(0, getBaseDeDatosBDC(idDistribuidor).length() - 3), "Asignacion", "ValidaEjecutivosMarca").equalsIgnoreCase("1"))) {
				// The car is read from the source pool so that its IdMarca can drive the
				// brand-based assignment below.
				Autos autos = new Autos(getDatasource(getPoolNameSource()), "sicopdb");
				autos.addRow();
				autos.setValue("IdAuto", prospecto.getValue("IdAuto"));
				autos.searchById();
				// Stellantis mode and the segmentation brand must be set on the prospect before
				// asignarPropietario runs, since that call happens right after.
				prospecto.setStellantis(esStellantis);
				if(esStellantis) {
					prospecto.setMarcaSegmentacion(getMarcaSegmentacion(autos.getValue("IdMarca")));
				}
				asignado = prospecto.asignarPropietario(Prospectos.TipoDeAsignacion.RelojMultiMarca, autos.getValue("IdMarca"), idDistribuidor, getParameter("IdGrupo"), true);
			} else {
				// The distributor id must have at least three characters or substring throws.
				asignado = prospecto.asignarPropietario(Prospectos.TipoDeAsignacion.Reloj, idDistribuidor.substring(0, 3), idDistribuidor, idTipoNegocio, true);
			}	
		}
		// When no owner could be assigned, the distributor administrator, or failing that an
		// active profile-1 user, becomes the owner, so IdPropietario is filled in before the
		// update below.
		if(!asignado) {
			getPropietarioAdministradorAsignacion(prospecto, getPoolNameBDC(idDistribuidor), idDistribuidor, getBaseDeDatosBDC(idDistribuidor));
		}
		// The assignment date and added days are read after assignment, because the assignment
		// call is what sets them on the prospect.
		setFechaAsignacion(prospecto.getFechaAsignacion());
		setDiasSumados(prospecto.getDiasSumados());
		prospecto.setValue("Digital", 1);
		prospecto.setValue("IdCompartido", idCompartido);
		prospecto.setValue("IdDistribuidor", idDistribuidor);
		// An empty assignment date falls back to the current SQL date-time, so FechaCompartido is
		// always set.
		prospecto.setValue("FechaCompartido", getFechaAsignacion().isEmpty() ? getCurrentSQLDateTime() : getFechaAsignacion());
		// Update sentences are built only after all values are set. Moving this call earlier would
		// leave the later fields out of the update.
		prospecto.getUpdateSentences();
		prospecto.update(false);
		// The executive id is recorded after the update, so it matches the owner stored in the
		// source database.
		setIdEjecutivoAsignado(prospecto.getValue("IdPropietario"));
		// Guarda el prospecto en la base de datos del Distribuidor
		Prospectos prospectosB = new Prospectos(getDatasource(getPoolNameBDC(idDistribuidor)), getBaseDeDatosBDC(idDistribuidor));
		// If the prospect already exists in the distributor database, only the owner, sharing and
		// digital fields are synced. Otherwise the whole record is copied in as a new row.
		if(prospectosB.search("IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "'")) {
			prospectosB.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
			prospectosB.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
			prospectosB.setValue("Digital", 1);
			prospectosB.getUpdateSentences();
			prospectosB.update(false);
		} else {
			setEjecutivoxTipoAsignacion(prospecto, idDistribuidor); 
		}
		// This returns whether the normal assignment succeeded. A fallback owner set by the
		// administrator rule still returns false.
		return asignado;
	}

	
	/**
	 * Fallback owner: the distributor's IdAdministrador when present, otherwise the highest-id
	 * active user with IdPerfil 1 whose IdBaseDeDatos is the distributor id. It also loads the
	 * name of that executive into nombreEjecutivo. If no user matches, IdPropietario gets whatever
	 * usuarios.getValue returns for an empty result.
	 */
	private void getPropietarioAdministradorAsignacion(Prospectos prospecto, String poolName, String idDistribuidor, String baseDeDatos) {				
		Distribuidores distribuidores = new Distribuidores(getDatasource(poolName), "sicopdb");
		distribuidores.search("IdDistribuidor='" + escapeLiteral(idDistribuidor) + "'");
		// The administrator column is checked for emptiness, not absence, so a blank
		// IdAdministrador falls through to the user lookup.
		if(!distribuidores.isEmpty("IdAdministrador")) {
			prospecto.setValue("IdPropietario", distribuidores.getValue("IdAdministrador"));			
		} else {
			Usuarios usuarios = new Usuarios(getDatasource(poolName), "sicopdb");
			// Ordering by IdUsuario Desc with Limit 1 picks the most recently numbered matching
			// user when several qualify.
			usuarios.search("IdBaseDeDatos='" + escapeLiteral(idDistribuidor) + "' And Activo = 1 And IdPerfil = 1", "IdUsuario Desc Limit 1");
			prospecto.setValue("IdPropietario", usuarios.getValue("IdUsuario"));				
		}
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(poolName), baseDeDatos);
		// Executives are read from the distributor database (baseDeDatos), not from sicopdb where
		// the owner was chosen.
		ejecutivos.search("IdEjecutivo='" + escapeLiteral(prospecto.getValue("IdPropietario")) + "'");
		nombreEjecutivo = ejecutivos.getNombreCompleto();
	}

	/**
	 * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
	 * literal. String.valueOf turns a null into the text "null" rather than failing, so a missing
	 * id searches for that text. Backslashes are escaped first; doing it after the quotes would
	 * not change quote handling but would leave a lone backslash free to escape the closing quote.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	
	/**
	 * Inserts a full copy of the prospect into the distributor database under the same
	 * IdProspecto. The caller uses it only when no row with that id exists there, so calling it
	 * directly for an existing prospect may duplicate the row or collide on the key. Columns are
	 * copied by name; a column added to Prospectos must be added here, or the distributor copy
	 * will lack it.
	 */
	protected void setEjecutivoxTipoAsignacion(Prospectos prospecto, String idDistribuidor) {
		Prospectos prospectosB = new Prospectos(getDatasource(getPoolNameBDC(idDistribuidor)), getBaseDeDatosBDC(idDistribuidor));
		prospectosB.addRow();
		prospectosB.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
		prospectosB.setValue("Nombre", prospecto.getValue("Nombre"));
		prospectosB.setValue("SegundoNombre", prospecto.getValue("SegundoNombre"));
		prospectosB.setValue("Paterno", prospecto.getValue("Paterno"));
		prospectosB.setValue("Materno", prospecto.getValue("Materno"));
		prospectosB.setValue("Genero", prospecto.getValue("Genero"));
		prospectosB.setValue("FechaNacimiento", prospecto.getValue("FechaNacimiento"));
		prospectosB.setValue("IdRangoEdad", prospecto.getValue("IdRangoEdad"));
		prospectosB.setValue("IdPais", prospecto.getValue("IdPais"));
		prospectosB.setValue("Calle", prospecto.getValue("Calle"));
		prospectosB.setValue("CalleNo", prospecto.getValue("CalleNo"));
		prospectosB.setValue("CalleNoInt", prospecto.getValue("CalleNoInt"));
		prospectosB.setValue("Colonia", prospecto.getValue("Colonia"));
		prospectosB.setValue("Municipio", prospecto.getValue("Municipio"));
		prospectosB.setValue("Ciudad", prospecto.getValue("Ciudad"));
		prospectosB.setValue("CP", prospecto.getValue("CP"));
		prospectosB.setValue("Telefono1", prospecto.getValue("Telefono1"));
		prospectosB.setValue("Telefono2", prospecto.getValue("Telefono2"));
		prospectosB.setValue("Celular", prospecto.getValue("Celular"));
		prospectosB.setValue("Fax", prospecto.getValue("Fax"));
		prospectosB.setValue("eMail", prospecto.getValue("eMail"));
		prospectosB.setValue("eMailEnvio", prospecto.getValue("eMailEnvio"));
		prospectosB.setValue("IdVerifyEmailStatus", prospecto.getValue("IdVerifyEmailStatus"));
		prospectosB.setValue("Empresa", prospecto.getValue("Empresa"));
		prospectosB.setValue("IdPaisOficina", prospecto.getValue("IdPaisOficina"));
		prospectosB.setValue("CalleOficina", prospecto.getValue("CalleOficina"));
		prospectosB.setValue("CalleNoOficina", prospecto.getValue("CalleNoOficina"));
		prospectosB.setValue("CalleNoIntOficina", prospecto.getValue("CalleNoIntOficina"));
		prospectosB.setValue("ColoniaOficina", prospecto.getValue("ColoniaOficina"));
		prospectosB.setValue("MunicipioOficina", prospecto.getValue("MunicipioOficina"));
		prospectosB.setValue("CiudadOficina", prospecto.getValue("CiudadOficina"));
		prospectosB.setValue("CPOficina", prospecto.getValue("CPOficina"));
		prospectosB.setValue("Oficina1", prospecto.getValue("Oficina1"));
		prospectosB.setValue("Ext1", prospecto.getValue("Ext1"));
		prospectosB.setValue("Oficina2", prospecto.getValue("Oficina2"));
		prospectosB.setValue("Ext2", prospecto.getValue("Ext2"));
		prospectosB.setValue("FaxOficina", prospecto.getValue("FaxOficina"));
		prospectosB.setValue("eMailOficina", prospecto.getValue("eMailOficina"));
		prospectosB.setValue("eMailOficinaEnvio", prospecto.getValue("eMailOficinaEnvio"));
		prospectosB.setValue("IdVerifyEmailOficinaStatus", prospecto.getValue("IdVerifyEmailOficinaStatus"));
		prospectosB.setValue("CURP", prospecto.getValue("CURP"));
		prospectosB.setValue("NombreFactura", prospecto.getValue("NombreFactura"));
		prospectosB.setValue("SegundoNombreFactura", prospecto.getValue("SegundoNombreFactura"));
		prospectosB.setValue("PaternoFactura", prospecto.getValue("PaternoFactura"));
		prospectosB.setValue("MaternoFactura", prospecto.getValue("MaternoFactura"));
		prospectosB.setValue("RFC", prospecto.getValue("RFC"));
		prospectosB.setValue("IdTipoPersona", prospecto.getValue("IdTipoPersona"));
		prospectosB.setValue("RFCFacturacion", prospecto.getValue("RFCFacturacion"));
		prospectosB.setValue("IdTipoPersonaFacturacion", prospecto.getValue("IdTipoPersonaFacturacion"));
		prospectosB.setValue("IdPaisFacturacion", prospecto.getValue("IdPaisFacturacion"));
		prospectosB.setValue("CalleFacturacion", prospecto.getValue("CalleFacturacion"));
		prospectosB.setValue("CalleNoFacturacion", prospecto.getValue("CalleNoFacturacion"));
		prospectosB.setValue("CalleNoIntFacturacion", prospecto.getValue("CalleNoIntFacturacion"));
		prospectosB.setValue("ColoniaFacturacion", prospecto.getValue("ColoniaFacturacion"));
		prospectosB.setValue("MunicipioFacturacion", prospecto.getValue("MunicipioFacturacion"));
		prospectosB.setValue("CiudadFacturacion", prospecto.getValue("CiudadFacturacion"));
		prospectosB.setValue("CPFacturacion", prospecto.getValue("CPFacturacion"));
		prospectosB.setValue("Observaciones", prospecto.getValue("Observaciones"));
		prospectosB.setValue("PrimerContacto", prospecto.getValue("PrimerContacto"));
		prospectosB.setValue("IdAuto", prospecto.getValue("IdAuto"));
		prospectosB.setValue("IdProducto", prospecto.getValue("IdProducto"));
		prospectosB.setValue("Placas", prospecto.getValue("Placas"));
		prospectosB.setValue("IdColor", prospecto.getValue("IdColor"));
		prospectosB.setValue("Modelo", prospecto.getValue("Modelo"));
		prospectosB.setValue("IdClaseFlota", prospecto.getValue("IdClaseFlota"));
		prospectosB.setValue("IdTipoDeServicio", prospecto.getValue("IdTipoDeServicio"));
		prospectosB.setValue("FlotaUnidades", prospecto.getValue("FlotaUnidades"));
		prospectosB.setValue("FlotaManeja", prospecto.getValue("FlotaManeja"));
		prospectosB.setValue("IdPlan", prospecto.getValue("IdPlan"));
		prospectosB.setValue("Contrato", prospecto.getValue("Contrato"));
		prospectosB.setValue("Conoce", prospecto.getValue("Conoce"));
		prospectosB.setValue("Manejado", prospecto.getValue("Manejado"));
		prospectosB.setValue("IdFuente", prospecto.getValue("IdFuente"));
		prospectosB.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
		prospectosB.setValue("IdEvento", prospecto.getValue("IdEvento"));
		prospectosB.setValue("IdStatus", prospecto.getValue("IdStatus"));
		prospectosB.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
		prospectosB.setValue("IdNivelDeInfluencia", prospecto.getValue("IdNivelDeInfluencia"));
		prospectosB.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
		prospectosB.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
		prospectosB.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
		prospectosB.setValue("IdSector", prospecto.getValue("IdSector"));
		prospectosB.setValue("IdPuesto", prospecto.getValue("IdPuesto"));
		prospectosB.setValue("IdEstadoCivil", prospecto.getValue("IdEstadoCivil"));
		prospectosB.setValue("IdTitulo", prospecto.getValue("IdTitulo"));
		prospectosB.setValue("IdTratamiento", prospecto.getValue("IdTratamiento"));
		// The owner comes from the prospect after assignment. When this runs from
		// setEjecutivoxTipoAsignacionAux, it already holds the chosen or fallback owner.
		prospectosB.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
		prospectosB.setValue("IdReasignado", prospecto.getValue("IdReasignado"));
		prospectosB.setValue("IdReasignadoDe", prospecto.getValue("IdReasignadoDe"));
		prospectosB.setValue("Referencia", prospecto.getValue("Referencia"));
		prospectosB.setValue("IdShift", prospecto.getValue("IdShift"));
		prospectosB.setValue("IdMarcaAnterior", prospecto.getValue("IdMarcaAnterior"));
		prospectosB.setValue("IdAutoActual", prospecto.getValue("IdAutoActual"));
		prospectosB.setValue("ModeloActual", prospecto.getValue("ModeloActual"));
		prospectosB.setValue("IdProductoActual", prospecto.getValue("IdProductoActual"));
		prospectosB.setValue("Valuacion", prospecto.getValue("Valuacion"));
		prospectosB.setValue("Toma", prospecto.getValue("Toma"));
		prospectosB.setValue("Folio", prospecto.getValue("Folio"));
		prospectosB.setValue("IdCompartir", prospecto.getValue("IdCompartir"));
		prospectosB.setValue("Piso", prospecto.getValue("Piso"));
		prospectosB.setValue("IdTipoDeQueja", prospecto.getValue("IdTipoDeQueja"));
		prospectosB.setValue("Recepcion", prospecto.getValue("Recepcion"));
		prospectosB.setValue("Recibido", prospecto.getValue("Recibido"));
		prospectosB.setValue("Demostracion", prospecto.getValue("Demostracion"));
		prospectosB.setValue("Inactivo", prospecto.getValue("Inactivo"));
		prospectosB.setValue("FechaInactivo", prospecto.getValue("FechaInactivo"));
		prospectosB.setValue("Pozo", prospecto.getValue("Pozo"));
		prospectosB.setValue("Activo", prospecto.getValue("Activo"));
		prospectosB.setValue("FechaPozo", prospecto.getValue("FechaPozo"));
		prospectosB.setValue("Registro", prospecto.getValue("Registro"));
		prospectosB.setValue("IdDistribuidor", prospecto.getValue("IdDistribuidor"));
		prospectosB.setValue("AtendidoPor", prospecto.getValue("AtendidoPor"));
		prospectosB.setValue("IdCreado", prospecto.getValue("IdCreado"));
		prospectosB.setValue("Modificado", prospecto.getValue("Modificado"));
		prospectosB.setValue("IdModificado", prospecto.getValue("IdModificado"));
		prospectosB.setValue("UltimoSeguimientoCumplido", prospecto.getValue("UltimoSeguimientoCumplido"));
		prospectosB.setValue("Venta", prospecto.getValue("Venta"));
		prospectosB.setValue("Sincronizado", prospecto.getValue("Sincronizado"));
		prospectosB.setValue("FechaFirmaContrato", prospecto.getValue("FechaFirmaContrato"));
		prospectosB.setValue("FechaAdjudicacion", prospecto.getValue("FechaAdjudicacion"));
		prospectosB.setValue("Privacidad", prospecto.getValue("Privacidad"));
		prospectosB.setValue("Duplicado", prospecto.getValue("Duplicado"));
		prospectosB.setValue("Lead", prospecto.getValue("Lead"));
		prospectosB.setValue("Mobile", prospecto.getValue("Mobile"));
		prospectosB.setValue("idStatusCredito", prospecto.getValue("idStatusCredito"));
		prospectosB.setValue("Importante", prospecto.getValue("Importante"));
		prospectosB.setValue("LeadEnviado", prospecto.getValue("LeadEnviado"));
		prospectosB.setValue("Valuado", prospecto.getValue("Valuado"));
		prospectosB.setValue("IdStatusPedido", prospecto.getValue("IdStatusPedido"));
		prospectosB.setValue("CheckFinalizado", prospecto.getValue("CheckFinalizado"));
		// Digital, IdCompartido and FechaCompartido were set on the prospect just before its
		// update, so the copy carries the assignment values.
		prospectosB.setValue("Digital", prospecto.getValue("Digital"));
		prospectosB.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
		prospectosB.setValue("FechaCompartido", prospecto.getValue("FechaCompartido"));
		prospectosB.setValue("IdOcupacion", prospecto.getValue("IdOcupacion"));
		prospectosB.setValue("IdNivelSocioEconomico", prospecto.getValue("IdNivelSocioEconomico"));
		prospectosB.setValue("telefonoPrincipal", prospecto.getValue("telefonoPrincipal"));
		prospectosB.setValue("emailPrincipal", prospecto.getValue("emailPrincipal"));
		prospectosB.setValue("Ext3", prospecto.getValue("Ext3"));
		prospectosB.setValue("Ext4", prospecto.getValue("Ext4"));
		prospectosB.setValue("Ext5", prospecto.getValue("Ext5"));
		prospectosB.setValue("TelefonoTipo0", prospecto.getValue("TelefonoTipo0"));
		prospectosB.setValue("TelefonoTipo1", prospecto.getValue("TelefonoTipo1"));
		prospectosB.setValue("TelefonoTipo2", prospecto.getValue("TelefonoTipo2"));
		prospectosB.setValue("TelefonoTipo3", prospecto.getValue("TelefonoTipo3"));
		prospectosB.setValue("TelefonoTipo4", prospecto.getValue("TelefonoTipo4"));
		prospectosB.setValue("TipoDocumento", prospecto.getValue("TipoDocumento"));
		prospectosB.setValue("Estado", prospecto.getValue("Estado"));
		prospectosB.setValue("EstadoOficina", prospecto.getValue("EstadoOficina"));
		prospectosB.setValue("EstadoFacturacion", prospecto.getValue("EstadoFacturacion"));
		prospectosB.setValue("TituloProspecto", prospecto.getValue("TituloProspecto"));
		prospectosB.setValue("TipoDocumentoFacturacion", prospecto.getValue("TipoDocumentoFacturacion"));
		prospectosB.setValue("Bloqueado", prospecto.getValue("Bloqueado"));
		prospectosB.setValue("PrecioOfrecido", prospecto.getValue("PrecioOfrecido"));
		// The phone and email validity flags and Asignado are copied here as well;
		// copyProspectoBDC does not copy them.
		prospectosB.setValue("Telefono1Valido", prospecto.getValue("Telefono1Valido"));
		prospectosB.setValue("Telefono2Valido", prospecto.getValue("Telefono2Valido"));
		prospectosB.setValue("Oficina1Valido", prospecto.getValue("Oficina1Valido"));
		prospectosB.setValue("Oficina2Valido", prospecto.getValue("Oficina2Valido"));
		prospectosB.setValue("CelularValido", prospecto.getValue("CelularValido"));
		prospectosB.setValue("EmailValido", prospecto.getValue("EmailValido"));
		prospectosB.setValue("EmailOficinaValido", prospecto.getValue("EmailOficinaValido"));
		prospectosB.setValue("Asignado", prospecto.getValue("Asignado"));
		prospectosB.insert();											
	}

    protected String getTipoAsignacion(String IdDistribuidor) {
        String tipoAsignacionPorDistribuidor;
        // MonitorBDC/TipoAsignacion is read with the BDC name minus three characters as the brand
        // key. Any exception, such as a name shorter than three characters, leaves a single space,
        // which matches none of "0", "1" or "2".
        String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        String pool = getPoolNameBDC(IdDistribuidor);
        tipoAsignacionPorDistribuidor = " ";
        try {
            tipoAsignacionPorDistribuidor = getParametroDeSistema(pool,
                    baseDeDatos,
                    baseDeDatos.substring(0, baseDeDatos.length() - 3),
                    "MonitorBDC", "TipoAsignacion");
        } catch (Exception err) {
        }
        return tipoAsignacionPorDistribuidor;
    }

    protected String getEjecutivoBDCIntermidio(String IdDistribuidor) {
        String sql;
        boolean accionEjecutada;
        String idEjecutivo;

        idEjecutivo = "";
        // An empty id skips both queries and returns empty. Otherwise the distributor's
        // IdAdministrador is tried first, then the lowest-id executive of that distributor who is
        // active and whose user is active with profile 1.
        if (!"".equals(IdDistribuidor)) {

            String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
            String pool = getPoolNameBDC(IdDistribuidor);
            ConnectionManager ACDatabase = getConnectionManager(pool);

            try {
                sql = "Select IdAdministrador From CaldedexDB.Distribuidores Where IdDistribuidor = '"
                        + escapeSqlLiteral(IdDistribuidor) + "';";
                accionEjecutada = ACDatabase.executeQuery(sql);

                if (accionEjecutada) {
                    if (ACDatabase.next()) {
                        idEjecutivo = ACDatabase
                                .getString("IdAdministrador");
                    }
                }
                if ("".equals(idEjecutivo)) {
                    sql = "Select a.IdEjecutivo As IdAdministrador "
                            + "From "
                            + baseDeDatos
                            + ".Ejecutivos a Inner Join CaldedexDB.Usuarios b On (a.IdEjecutivo = b.IdUsuario) "
                            + "Where b.IdPerfil = 1 And a.Activo = 1 And b.Activo = 1 And a.IdDistribuidor = '"
                            + escapeSqlLiteral(IdDistribuidor) + "' ORDER BY IdEjecutivo;";
                    accionEjecutada = ACDatabase.executeQuery(sql);

                    if (accionEjecutada) {
                        if (ACDatabase.next()) {
                            idEjecutivo = ACDatabase
                                    .getString("IdAdministrador");
                        }
                    }
                }

            } catch (Exception error) {
                System.out.println("getEjecutivoBDCIntermidio: " + error);
            }
            ACDatabase.close();
        }
        return idEjecutivo;
    }

    protected String getAsignacionPorGrupoDeTrabajo(String IdDistribuidor) {
        String tipoAsignacionPorDistribuidor;
        // Same lookup pattern as getTipoAsignacion, for Habilitar/AsignacionPorGrupoDeTrabajo. It
        // returns a single space when the lookup throws.
        String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        String pool = getPoolNameBDC(IdDistribuidor);
        tipoAsignacionPorDistribuidor = " ";
        try {
            tipoAsignacionPorDistribuidor = getParametroDeSistema(pool,
                    baseDeDatos,
                    baseDeDatos.substring(0, baseDeDatos.length() - 3),
                    "Habilitar", "AsignacionPorGrupoDeTrabajo");
        } catch (Exception err) {
        }
        return tipoAsignacionPorDistribuidor;
    }

    protected String getDistribuidoresAsignacionPorGrupoDeTrabajo(
            String IdDistribuidor, String idAuto) {
        String sql;
        String distribuidores = "";
        String delimitadorFiltro = "";

        sql = "";
        String baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        String pool = getPoolNameBDC(IdDistribuidor);
        String tipoAsignacionPorDistribuidor = " ";
        // Collects the distinct distributors linked to the car's brand and joins them unquoted
        // into a filter; for example, 101 and 202 give " And IdDistribuidor In (101,202)".
        sql = sql + " SELECT DISTINCT ";
        sql = sql + "     c.IdDistribuidor ";
        sql = sql + " FROM ";
        sql = sql + "     " + baseDeDatos + ".ejecutivosmarcas a, ";
        sql = sql + "     " + baseDeDatos + ".gruposdetrabajo d, ";
        sql = sql + "     sicopdb.distribuidoresmarcas c, ";
        sql = sql + "     sicopdb.autos d ";
        sql = sql + " WHERE ";
        sql = sql + "     a.IdMarca = c.IdMarca ";
        sql = sql + "         AND d.Iddistribuidor = c.iddistribuidor ";
        sql = sql + "         AND a.IdMarca = d.IdMarca ";
        sql = sql + "         AND d.IdAuto = '" + escapeSqlLiteral(idAuto) + "';     ";
        try {
            ConnectionManager ConsultaDato = new ConnectionManager(
                    getDatasource(pool));
            try {
                if (ConsultaDato.executeQuery(sql)) {
                    if (ConsultaDato.next()) {
                        do {
                            distribuidores += ConsultaDato
                                    .getString("IdDistribuidor")
                                    + ",";
                        } while (ConsultaDato.next());
                    }
                }
            } catch (Exception error) {
                registerError(
                        "getDistribuidoresAsignacionPorGrupoDeTrabajo.ConnectionManager",
                        error);
            }
            ConsultaDato.close();
        } catch (Exception error) {
            registerError("getDistribuidoresAsignacionPorGrupoDeTrabajo",
                    error);
        }
        // Collected text always holds at least one id and one comma. With nothing collected, an
        // empty filter leaves the caller's query unchanged.
        if (distribuidores.length() >= 2) {
            // drop the trailing comma
            distribuidores = distribuidores.substring(0,
                    distribuidores.length() - 1);
            delimitadorFiltro = " And IdDistribuidor In (" + distribuidores
                    + ")";
        }
        return delimitadorFiltro;
    }

    public void redirectAsignacion(String idPropietario) {
        // Both short forms end at the four-argument form with sinCita false and use 0.
        redirectAsignacion(idPropietario, "");
    }

    public void redirectAsignacion(String idPropietario, String idDistribuidor) {
        redirectAsignacion(idPropietario, "", false, 0);
    }

    public void redirectAsignacion(String idPropietario, String idDistribuidor,
            boolean sinCita, int uso) {
        // The prospect id comes from the request or, failing that, from the session variable.
        String idProspecto = isValidParameter("IdProspecto")
                ? getParameter("IdProspecto")
                : getSessionVariable("IdProspecto");
        String urlTipoServicio = "";
        // A survey of service type 1 routes scheduler links to the service/ subpath.
        int tipoServicio = tipoServicioEncuesta(
                getParameter("IdDetalleEncuesta"));
        if (tipoServicio == 1) {
            urlTipoServicio = "service/";
        }
        // accion picks the next screen. Demo opens the scheduler for a demonstration. Cita books
        // an appointment unless sinCita is true or use is 57. The two service cases open the
        // service scheduler with or without a demo. Any other value runs only the common steps
        // after the switch.
        switch (getParameter("accion")) {
            case "Demo":
                // The link's isEncuestaBDC is the request value when Asignacion/isEncuestaBDC is
                // "1", and "1" otherwise.
                getResponseScript()
                        .navigateTo(getURL("/scheduler/" + urlTipoServicio
                                + "index.html?UrlReturn="
                                + getParameter("UrlReturn") + "&UrlReturnS=M"
                                + "&UrlReturn="
                                + getParameter("IdEjecutivo") + "&"
                                + "PantallaWhats="
                                + getParameter("PantallaWhats") + "&"
                                + "IdTipoNegocio="
                                + getParameter("IdTipoNegocio") + "&"
                                + "IdProspectoDemo="
                                + getSessionVariable("IdProspecto") + "&"
                                + "IdProspecto=" + idProspecto + "&"
                                + "URL=scheduler/index.html&"
                                + "IdEjecutivoFilter=" + idPropietario
                                + "&isFirma=false&editar=1&" + "isEncuestaBDC="
                                + (getParametroDeSistema("Asignacion",
                                        "isEncuestaBDC").equals("1")
                                                ? getParameter(
                                                        "isEncuestaBDC")
                                                : "1")
                                + "&MainSchedulerView=3"),
                                false);
                if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                        .equals("1")
                        && getParametroDeSistema("Habilitar",
                                "CaldedexWhatsapp").equals("1")) {
                    // The script calls asignarProspecto in every top-level frame that contains a
                    // people-list element.
                    getResponseScript()
                            .executeJavaScript("var frames = window.top.frames;\n"
                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                    + idProspecto + "');\n"
                                    + "    }\n" + "}");
                }
                break;
            case "Cita":
                // Outside survey requests and multi-follow-up inserts, closeDesktopPage is set for
                // the page that opens next.
                if (!isValidParameter("isEncuestaBDC") && !isMulti) {
                    setSessionVariable("closeDesktopPage", "true");
                }
                // With an appointment still to book, multi-follow-up distributors open the new
                // follow-up form when tipoServicio is 0 and the scheduler otherwise. Other
                // distributors go straight to the scheduler.
                if (!sinCita && uso != 57) {
                    if (isMultiSeguimiento(idDistribuidor)) {
                        if (tipoServicio == 0) {
                            getResponseScript()
                                    .navigateTo(getURL("/multi/seguimiento/nuevo/seguimiento.html?Cita=1&UrlReturn="
                                            + getParameter("UrlReturn")
                                            + "&UrlReturnS=M"
                                            + "&UrlReturn="
                                            + getParameter("IdEjecutivo") + "&"
                                            + "PantallaWhats="
                                            + getParameter("PantallaWhats")
                                            + "&IdTipoNegocio="
                                            + getParameter("IdTipoNegocio")
                                            + "&IdSeguimiento="
                                            + getParameter("IdSeguimiento")
                                            + "&IdProspecto=" + idProspecto
                                            + "&ActionType=1&"
                                            + "DiasSumados=" + getDiasSumados()
                                            + "&IdEjecutivoFilter="
                                            + idPropietario
                                            + "&isFirma=false&editar=1&"
                                            + "isEncuestaBDC="
                                            + (getParametroDeSistema(
                                                    "Asignacion", "isEncuestaBDC")
                                                            .equals("1")
                                                                    ? getParameter(
                                                                            "isEncuestaBDC")
                                                                    : "1")
                                            + "&MainSchedulerView=1&AsignacionConCita=1"),
                                            false);
                            if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                                    .equals("1")
                                    && getParametroDeSistema("Habilitar",
                                            "CaldedexWhatsapp").equals("1")) {
                                getResponseScript()
                                        .executeJavaScript(
                                                "var frames = window.top.frames;\n"
                                                        + "for (var i = 0; i < frames.length; i++) {\n"
                                                        + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                                        + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                                        + idProspecto + "');\n"
                                                        + "    }\n" + "}");
                            }
                        } else {
                            getResponseScript()
                                    .navigateTo(getURL("/scheduler/"
                                            + urlTipoServicio
                                            + "index.html?UrlReturn="
                                            + getParameter("UrlReturn")
                                            + "&UrlReturnS=M"
                                            + "&PantallaWhats="
                                            + getParameter("PantallaWhats")
                                            + "&IdTipoNegocio="
                                            + getParameter("IdTipoNegocio")
                                            + "&"
                                            + "UrlReturn="
                                            + getParameter("IdEjecutivo") + "&"
                                            + "IdProspecto=" + idProspecto + "&"
                                            + "ActionType=1&IdEjecutivoFilter="
                                            + idPropietario + "&"
                                            + "isFirma=false&editar=1&"
                                            + "isEncuestaBDC="
                                            + (getParametroDeSistema(
                                                    "Asignacion", "isEncuestaBDC")
                                                            .equals("1")
                                                                    ? getParameter(
                                                                            "isEncuestaBDC")
                                                                    : "1")
                                            + "&MainSchedulerView=1"),
                                            false);
                            if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                                    .equals("1")
                                    && getParametroDeSistema("Habilitar",
                                            "CaldedexWhatsapp").equals("1")) {
                                getResponseScript()
                                        .executeJavaScript(
                                                "var frames = window.top.frames;\n"
                                                        + "for (var i = 0; i < frames.length; i++) {\n"
                                                        + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                                        + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                                        + idProspecto + "');\n"
                                                        + "    }\n" + "}");
                            }
                        }
                    } else {
                        getResponseScript()
                                .navigateTo(getURL("/scheduler/"
                                        + urlTipoServicio
                                        + "index.html?UrlReturn="
                                        + getParameter("UrlReturn")
                                        + "&UrlReturnS=M"
                                        + "&PantallaWhats="
                                        + getParameter("PantallaWhats")
                                        + "&IdTipoNegocio="
                                        + getParameter("IdTipoNegocio") + "&"
                                        + "UrlReturn="
                                        + getParameter("IdEjecutivo") + "&"
                                        + "IdProspecto=" + idProspecto + "&"
                                        + "ActionType=1&IdEjecutivoFilter="
                                        + idPropietario + "&"
                                        + "isFirma=false&editar=1&"
                                        + "isEncuestaBDC="
                                        + (getParametroDeSistema("Asignacion",
                                                "isEncuestaBDC").equals("1")
                                                        ? getParameter(
                                                                "isEncuestaBDC")
                                                        : "1")
                                        + "&MainSchedulerView=1"),
                                        false);
                        if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                                .equals("1")
                                && getParametroDeSistema("Habilitar",
                                        "CaldedexWhatsapp").equals("1")) {
                            getResponseScript()
                                    .executeJavaScript(
                                            "var frames = window.top.frames;\n"
                                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                                    + idProspecto + "');\n"
                                                    + "    }\n" + "}");
                        }
                    }
                } else {
                    // With no appointment to book, the assignment is marked done and the parent
                    // reloads. With an IdSeguimiento, the modal hides and either the quick-action
                    // modal reopens or the task container refreshes; without one, the desktop page
                    // closes.
                    setSessionVariable("AsignacionRealizada", "1");
                    getResponseScript().reloadRequestDesktopParentPage();
                    if (isValidParameter("IdSeguimiento")) {
                        getResponseScript().hideModalDialog();
                        String idSeguimiento = getSessionVariable(
                                "IdSeguimientoACumplir"
                                        + getParameter("IdSeguimiento"));
                        if (idSeguimiento == null || idSeguimiento.isEmpty()) {
                            idSeguimiento = String.valueOf(
                                    request.getSession().getAttribute(
                                            "IdSeguimientoACumplir"
                                                    + getParameter(
                                                            "IdSeguimiento")));
                            if ("null".equals(idSeguimiento)) {
                                idSeguimiento = "";
                            }
                        }
                        if (isValidParameter("AccionRapida")) {
                            getResponseScript()
                                    .navigateTo(getURL("multi/seguimiento/modal.html"
                                            + "?PantallaWhats="
                                            + getParameter("PantallaWhats")
                                            + "&Tipo="
                                            + (isValidParameter("PantallaWhats")
                                                    ? "PESTANADATOSCUMPLIMIENTO"
                                                    : "PESTANADATOSPROSPECTO")
                                            + "&NuevoSeguimientoMicroCiclos="
                                            + getParameter(
                                                    "NuevoSeguimientoMicroCiclos")
                                            + "&IdProspecto="
                                            + getParameter("IdProspecto")
                                            + "&IdTipoActividadDetalle="
                                            + "&IdStatus=&IdSubstatus=&ModalResumen="
                                            + getParameter("ModalResumen")
                                            + "&IdEncuestaEP="
                                            + getParameter("IdEncuestaEP")),
                                            false);
                        } else {
                            if (!idSeguimiento.isEmpty()) {
                                Seguimientos seg = new Seguimientos(
                                        getDatasource(getServerPoolName()),
                                        getDealerDatabase());
                                seg.search(
                                        " IdSeguimiento='" + escapeSqlLiteral(idSeguimiento) + "' ");
                                Prospectos pros = new Prospectos(
                                        getDatasource(getServerPoolName()),
                                        getDealerDatabase());
                                pros.search(
                                        " IdProspecto='" + escapeSqlLiteral(idProspecto) + "' ");
                                getActualizarContinerTareas(seg, pros);
                            }
                        }
                    } else {
                        getResponseScript().closeRequestDesktopPage();
                    }
                }
                break;

            case "citaserviciodemo":
                getResponseScript()
                        .navigateTo(getURL("/scheduler/service/index.html"
                                + "?PantallaWhats="
                                + getParameter("PantallaWhats")
                                + "&IdTipoNegocio="
                                + getParameter("IdTipoNegocio") + "&"
                                + "UrlReturn=" + getParameter("UrlReturn")
                                + "&UrlReturnS=M&IdEjecutivoFilter="
                                + idPropietario + "&IdProspecto=" + idProspecto
                                + "&ActionType=1&isFirma=false&editar=1&"
                                + "isEncuestaBDC="
                                + (getParametroDeSistema("Asignacion",
                                        "isEncuestaBDC").equals("1")
                                                ? getParameter(
                                                        "isEncuestaBDC")
                                                : "1")
                                + "&MainSchedulerView=1&CitaConDemo=1"),
                                false);
                if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                        .equals("1")
                        && getParametroDeSistema("Habilitar",
                                "CaldedexWhatsapp").equals("1")) {
                    getResponseScript()
                            .executeJavaScript("var frames = window.top.frames;\n"
                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                    + idProspecto + "');\n"
                                    + "    }\n" + "}");
                }
                break;
            case "citaserviciosindemo":
                getResponseScript()
                        .navigateTo(getURL("/scheduler/service/index.html?"
                                + "IdDistribuidorDigital="
                                + getParameter("IdDistribuidorDigital") + "&"
                                + "UrlReturn=" + getParameter("UrlReturn") + "&"
                                + "PantallaWhats="
                                + getParameter("PantallaWhats") + "&"
                                + "IdTipoNegocio="
                                + getParameter("IdTipoNegocio")
                                + "&UrlReturnS=M&IdEjecutivoFilter="
                                + idPropietario + "&IdProspecto=" + idProspecto
                                + "&ActionType=1&isFirma=false&editar=1&"
                                + "isEncuestaBDC="
                                + (getParametroDeSistema("Asignacion",
                                        "isEncuestaBDC").equals("1")
                                                ? getParameter(
                                                        "isEncuestaBDC")
                                                : "1")
                                + "&MainSchedulerView=1&CitaConDemo=0"),
                                false);
                if (getParametroDeSistema("WhatsappWeb", "Habilitar")
                        .equals("1")
                        && getParametroDeSistema("Habilitar",
                                "CaldedexWhatsapp").equals("1")) {
                    getResponseScript()
                            .executeJavaScript("var frames = window.top.frames;\n"
                                    + "for (var i = 0; i < frames.length; i++) {\n"
                                    + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                                    + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                                    + idProspecto + "');\n"
                                    + "    }\n" + "}");
                }
                break;
            default:
                break;
        }
        // After any accion, AsignacionRealizada is set and, when messaging is enabled, the frame
        // script runs.
        setSessionVariable("AsignacionRealizada", "1");

        if (getParametroDeSistema("WhatsappWeb", "Habilitar").equals("1") &&
                getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1")) {
            getResponseScript()
                    .executeJavaScript("var frames = window.top.frames;\n"
                            + "for (var i = 0; i < frames.length; i++) {\n"
                            + "    if (frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                            + "        frames[i].frameElement.contentWindow.asignarProspecto('"
                            + idProspecto + "');\n" + "    }\n" + "}");
        }
        // When an agenda slot was submitted, the date selects of the next page are disabled once
        // it initializes.
        if (!"".equals(getParameter("txtIdEjecutivoAgenda"))) {
            getResponseScript()
                    .addEndInitialization(
                            "const inputs = document.querySelectorAll('.controldate select');  inputs.forEach((input) => {   input.disabled = true; });");
        }
    }

    private String mensajeCompartido(Prospectos prospectos,
            String nombreProspecto) {
        // Builds the question shown for an already shared prospect, naming the distributor and the
        // executive. &iquest; renders the opening question mark.
        String mensaje = "";

        String idDistribuidorAsignado;
        Distribuidores distribuidoresAsignado = new Distribuidores(
                getDatasource(getServerPoolName()),
                getCorporateDatabase());

        idDistribuidorAsignado = prospectos
                .getValue("IdDistribuidor");
        distribuidoresAsignado.search(
                "IdDistribuidor='" + escapeSqlLiteral(idDistribuidorAsignado) + "'");

        String idEjecutivoAsignado;
        Ejecutivos ejecutivosAsignado = new Ejecutivos(
                getDatasource(getServerPoolName()),
                getSessionValue("BaseDeDatos"));

        idEjecutivoAsignado = prospectos.getValue("IdPropietario");
        ejecutivosAsignado.search("IdEjecutivo='" + escapeSqlLiteral(idEjecutivoAsignado) + "'");

        mensaje = "El prospecto: " + nombreProspecto + "\n";
        mensaje += " actualmente esta compartido al distribuidor: "
                + distribuidoresAsignado.getValue("Nombre") + "\n";
        mensaje += " al ejecutivo: " + ejecutivosAsignado.getValue("Nombre")
                + " "
                + ejecutivosAsignado.getValue("Ejecutivo") + " "
                + ejecutivosAsignado.getValue("Materno") + "\n";
        mensaje += " &iquest;Desea cambiarlo de distribuidor?";

        return mensaje;
    }

    private boolean insertProspectosCompartidos(String idProspecto) {
        return false;
    }

    private static String escapeSqlLiteral(String value) {
        // Backslashes and then quotes are doubled. Null stays null, so a null id becomes the text
        // null when concatenated.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
	
	protected boolean validaCambiarDistribuidor(Prospectos prospectos, String idCompartido, String idPropietarioNuevo, String idDistribuidor) {
		boolean flag = false;
		// Writes a ProspectosCompartidos row linking the old and new distributor and owner. Under
		// the new CAC flow, and when dealer changes are off, the row is inserted and false is
		// returned whatever the insert reported.
		String idDistribuidorAnterior = prospectos.getValue("IdDistribuidor");
		
		if(nuevoFlujoCac) {
			//Creamos compartido para el IdPropietario anterior y el nuevo
			ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectosCompartidos.addRow();
			prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
			prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
			prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
			prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
			prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
			prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
			flag = prospectosCompartidos.insert();
			flag = false;
		} else {
			// With dealer changes allowed: when a sharer exists and the prospect sits at a
			// distributor other than the session's, moving to a different distributor also rejects
			// it at the old dealer, marks related rows synchronized and resets the status.
			// Otherwise a plain share row is inserted.
			if (getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")) {
				//Creamos compartido para el IdPropietario anterior y el nuevo
				if (!idCompartido.equals("0000000000") && !idCompartido.equals("") && !prospectos.getValue("IdDistribuidor").equalsIgnoreCase(getSessionValue("IdDistribuidor")) ) {
					//Hay compartido en curso, se inserta nuevo registro
					if(!prospectos.getValue("IdDistribuidor").equalsIgnoreCase(idDistribuidor)) {//Validamos que no sea mismo distribuidor para no compartir
						ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectosCompartidos.addRow();
						prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
						prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
						prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
						prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
						prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
						flag = prospectosCompartidos.insert();

						// sincronizado seguimiento				
						rechazarProspectosdistribuidorAnterior(idDistribuidorAnterior, prospectos.getValue("IdProspecto"));					
						setSincronizadoSeguimientos(prospectos.getValue("IdProspecto"));
						setSincronizadoVentas(prospectos.getValue("IdProspecto"));
						setSincronizadoDemostraciones(prospectos.getValue("IdProspecto"));
						setSincronizadoRechazos(prospectos.getValue("IdProspecto"));
						seguimientosProspectosdistribuidorAnterior(prospectos.getValue("IdProspecto"));
						
						//Restablece el status inicial
						Prospectos prospectos2 = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectos2.addRow();
						prospectos2.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					    prospectos2.setValue("IdStatus", getParametroDeSistema("Status", "Inicial"));
					    prospectos2.update(false);
					}
				} else {
					//No hay compartido en curso, se inserta nuevo registro
					ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
					prospectosCompartidos.addRow();
					prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
					prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
					prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
					prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
					prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
					flag = prospectosCompartidos.insert();
				}			
			} else {
				ProspectosCompartidos prospectosCompartidos = new ProspectosCompartidos(getDatasource(getServerPoolName()), getDealerDatabase());
				prospectosCompartidos.addRow();
				prospectosCompartidos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
				prospectosCompartidos.setValue("IdDistribuidorAnterior", idDistribuidorAnterior);
				prospectosCompartidos.setValue("IdDistribuidorNuevo", idDistribuidor);
				prospectosCompartidos.setValue("IdPropietarioAnterior", prospectos.getValue("IdPropietario"));
				prospectosCompartidos.setValue("IdPropietarioNuevo", idPropietarioNuevo);				
				prospectosCompartidos.setValue("IdModificado", getSessionValue("IdUsuario"));
				flag = prospectosCompartidos.insert();
				flag = false;
			}
		}
		return flag;
	}
	
	protected void rechazarProspectosdistribuidorAnterior(String idDistribuidorAnterior, String idProspecto) {      
		String dealerDatabase = null;
		String idServerPoolName = null;
		ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
		// With no match, the old dealer's database name and pool stay null.
		if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + idDistribuidorAnterior + "';") && connectionManager.next()) {
			dealerDatabase      = connectionManager.getString("Nombre");
			idServerPoolName    = connectionManager.getString("IdServidor");
		}
		connectionManager.close();

		Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
		servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
		servidores.search("IdServidor='" + idServerPoolName + "'");

		Prospectos prospectos = new Prospectos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
		Rechazos rechazos = new Rechazos(getDatasource(servidores.getValue("PoolDeConexion")), dealerDatabase);
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});
		// The old dealer's copy is found by the request IdProspecto, not by the idProspecto
		// argument.
		if (prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'")) {
			// IdTipoDeCierre is set before it is copied into the rejection, so the rejection
			// carries the no-possibility value.
			prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));

			rechazos.setValue("Fecha", getCurrentSQLDateTime());
			rechazos.setValue("Registro", getCurrentSQLDateTime());
			rechazos.setValue("Sincronizado",      0);
			rechazos.setValue("IdModificado",      getSessionValue("IdUsuario"));
			rechazos.setValue("IdEjecutivo",       prospectos.getValue("IdEjecutivo"));
			rechazos.setValue("IdAuto",            prospectos.getValue("IdAuto"));
			rechazos.setValue("IdProducto",        prospectos.getValue("IdProducto"));
			rechazos.setValue("IdFuente",          prospectos.getValue("IdFuente"));
			rechazos.setValue("IdStatus",          getParametroDeSistema("Status", "RechazoCambioDeDistribuidor"));
			rechazos.setValue("IdSubcampana",      prospectos.getValue("IdSubcampana"));
			rechazos.setValue("IdMotivoDeRechazo", getParametroDeSistema("MotivoDeRechazo", "IdMotivoDeRechazoCambioDeDistribuidor"));
			rechazos.setValue("IdTipoDeRechazo",   getParametroDeSistema("TipoDeRechazo", "IdTipoDeRechazoRechazoCambioDeDistribuidor"));		            
			rechazos.setValue("IdTipoDeCierre",    prospectos.getValue("IdTipoDeCierre"));
			rechazos.setValue("IdTipoDeVenta",     prospectos.getValue("IdTipoDeVenta"));
			rechazos.setValue("IdTipoDeCompra",    prospectos.getValue("IdTipoDeCompra"));
			// Without request values, the rejected brand is 000 and the rejected car is the
			// prospect's own car.
			if (isValidParameter("IdMarcaRechazo")) {
				rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
			} else {
				rechazos.setValue("IdMarcaRechazo", "000");
			}
			if (isValidParameter("IdAutoRechazo")) {
				rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
			} else {
				rechazos.setValue("IdAutoRechazo", prospectos.getValue("IdAuto"));
			}
			rechazos.setValue("Tipo",              "1");
			rechazos.setValue("IdCreado", 		   prospectos.getValue("IdCreado"));
			// IdEjecutivo is assigned again here from IdPropietario; this later value replaces the
			// IdEjecutivo set above.
			rechazos.setValue("IdEjecutivo",       prospectos.getValue("IdPropietario"));
			rechazos.setValue("IdModificado",      getSessionValue("IdUsuario"));
			rechazos.setValue("IdProspecto",       prospectos.getValue("IdProspecto"));			

			prospectos.setValue("IdStatus", getParametroDeSistema("Status", "RechazoCambioDeDistribuidor"));
            prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
    	    // Modificado receives only a date built from the year, month and day parts.
    	    prospectos.setValue("Modificado", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
    	    // The business-type update and disposition 18 follow only when both the prospect
    	    // update and the rejection insert succeed. If the update fails, && skips the insert.
    	    if (prospectos.update(false) && rechazos.insert()) {
    	    	getProspectoTipoDeNogocio(prospectos, servidores.getValue("PoolDeConexion"), dealerDatabase);
    	    	// Digital
    	    	SendDispositionObject dispositionObject = new SendDispositionObject();
    	    	dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
    	    	dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
    	    	// A dealer database name containing BDC gives the executive type BDC, otherwise
    	    	// TRADICIONAL. The date uses the session ZonaHoraria rather than zonaHoraria.
    	    	if(!getDealerDatabase().contains("BDC")) {
                    dispositionObject.setTipoEjecutivo("TRADICIONAL");
                    
                } else {
                    dispositionObject.setTipoEjecutivo("BDC");
                    
                }
                dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
                sendDispoMW(dispositionObject,"18");
    	    }
			
		}		
	}
	
	private void getProspectoTipoDeNogocio(Prospectos prospecto, String poolName, String dealerDataBase) {
		// The business-type row matches the request IdProspecto and the prospect's PrimerContacto.
		// It takes the rejection status plus any overrides sent in the request.
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(poolName), dealerDataBase);
        String where = "IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSqlLiteral(prospecto.getValue("PrimerContacto")) + "'";
        tipoNegocio.search(where);
        tipoNegocio.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
        if(isValidParameter("IdFuente")){ tipoNegocio.setValue("IdFuente", getParameter("IdFuente")); }
        if(isValidParameter("IdSubcampana")){ tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana")); }
        // A sent IdTipoDeCierre only triggers the write; the value written is the no-possibility
        // parameter.
        if(isValidParameter("IdTipoDeCierre")){ tipoNegocio.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad")); }
        if(isValidParameter("IdTipoPrimerContacto")){ tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto")); }
        if(isValidParameter("IdAuto")) {
        	// IdMarca is the first three characters of IdAuto; for example, "ABC0001234" gives
        	// "ABC". A shorter IdAuto throws.
        	tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0, 3));
            tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        }
        if(isValidParameter("Modelo")){
            tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        }
        if(isValidParameter("IdProducto")){
            tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        }
        if(isValidParameter("IdColor")){
            tipoNegocio.setValue("IdColor", getParameter("IdColor"));
        }
        tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
        tipoNegocio.update(false);
	}
	
	private void setSincronizadoSeguimientos(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		// Only follow-ups owned by executives of other distributors are marked synchronized.
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Seguimientos a, " + getSessionValue("BaseDeDatos") + ".ejecutivos b " + 
				"Set  a.Sincronizado = 1 " +
				"Where  a.IdPropietario = b.IdEjecutivo " + 
				"And IdProspecto = '" + idProspecto +"' " +
				"And b.IdDistribuidor Not In ('" + getSessionValue("IdDistribuidor") + "');  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setSincronizadoVentas(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		// This update, and the two that follow for demonstrations and rejections, mark every row
		// of the prospect synchronized with no owner filter.
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Ventas  " + 
				"Set  Sincronizado = 1 " +
				"Where  IdProspecto = '" + idProspecto +"';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setSincronizadoDemostraciones(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Demostraciones  " + 
				"Set  Sincronizado = 1 " +
				"Where  IdProspecto = '" + idProspecto +"';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setSincronizadoRechazos(String idProspecto) {
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Rechazos " + 
				"Set  Sincronizado = 1 " +
				"Where  IdProspecto = '" + idProspecto +"';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void seguimientosProspectosdistribuidorAnterior(String idProspecto) {		
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		// Only the modifier and date of follow-ups owned by the session distributor's executives
		// change; their status stays as it is.
		String sentencia = "" +
				"Update  " + getSessionValue("BaseDeDatos") + ".Seguimientos a, " + getSessionValue("BaseDeDatos") + ".ejecutivos b " +
				"Set  a.IdModificado = '" + getSessionValue("IdUsuario") + "' , " +
				"a.Modificado = '" + getFechaProgramada(true, zonaHoraria) + "' " +
				" Where  a.IdPropietario = b.IdEjecutivo " + 
				"And IdProspecto = '" + idProspecto + "' " +
				"And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';  ";
		connection.execute(sentencia);
		connection.close();
	}
	
	private void setProspectoBloqueado(String poolDealer, String dbDealer, String idProspecto) {
		// Clears Bloqueado and inactivo in the session and dealer databases. Outside the CAC flow
		// this always happens; inside it, only for an intermediate-BDC session or a prospect that
		// fails the brand check.
		if(!nuevoFlujoCac || (nuevoFlujoCac && isBDCIntermedio()) || (nuevoFlujoCac && !isProspectoNissan(idProspecto))) {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			ConnectionManager connection2 = new ConnectionManager(poolDealer);

			String asignacionGlobal =  "Update " + getSessionValue("BaseDeDatos") + ".Prospectos " + 
					"Set Bloqueado = 0, inactivo = 0 " +
					"Where IdProspecto = '" + idProspecto + "';";
			String asignacionLocal =  "Update " + dbDealer + ".Prospectos " + 
					"Set Bloqueado = 0, inactivo = 0 " +
					"Where IdProspecto = '" + idProspecto + "';";

			connection.execute(asignacionGlobal);
			connection2.execute(asignacionLocal);

			connection.close();
			connection2.close();
		}
	}

	protected TableView viewHistorialAsignacionesdigitales(String idProspecto) {
		// Four equal columns filled from ListaDeProspectosCompartidos on the source pool, one row
		// per share record.
		TableView view = new TableView("AntecedentesTable");

		view.addColumn("Distribuidor", "Distribuidor", 12.5, CommonConstants.AlignType.Left);
		view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Left);
		view.addColumn("EjecutivoModificado", "Modificado", 12.5, CommonConstants.AlignType.Left);
		view.addColumn("Modificado", "Fecha", 12.5, CommonConstants.AlignType.Right);

		ConnectionManager connection = getConnectionManager(getPoolNameSource());
		if(connection.executeQuery("select IdProspecto, Distribuidor, Ejecutivo, EjecutivoModificado, Modificado From " + getSessionValue("BaseDeDatos") + ".ListaDeProspectosCompartidos Where IdProspecto = '"+idProspecto+"';")){
			while(connection.next()){
				view.addRow();
				view.setValue(connection.getString("Distribuidor"));
				view.setValue(connection.getString("Ejecutivo"));
				view.setValue(connection.getString("EjecutivoModificado"));				
				view.setValue(connection.getString("Modificado"));
			}
		}
		connection.close();

		return view;
	}
	
	private String getAutoSeminuevo(String idDistribuidor, String idAuto) {
		String autoTraspaso = "",
				sentenceAuto = "";
		boolean isSeminuevo = false;		
		
		//Validar que el distribuidor tenga la opcion de agregar seminuevos en caldedex
		String sentenceSeminuevos = ""
				+ "Select  IdDistribuidor, HabilitarSeminuevos "
				+ "From  sicopdb.Distribuidores "
				+ "where  HabilitarSeminuevos = 1 "
				+ "And  IdDistribuidor = '" + idDistribuidor + "' "
				+ "And IdDistribuidor In (Select  IdDistribuidor  From  sicopdb.DistribuidoresNuevoCatalogo);";
		
		// The car name is matched with REGEXP against used-car catalog names, so characters such
		// as a dot act as pattern syntax.
		Autos auto = new Autos(getDatasource(getServerPoolName()), "sicopdb");
		auto.addRow();			
		auto.setValue("IdAuto", idAuto);
		auto.searchById();
		sentenceAuto = "SELECT IdAuto, Nombre  FROM sicopdbseminuevos.autos WHERE Nombre REGEXP '"+auto.getValue("Nombre")+"';";
		
		ConnectionManager connection = getConnectionManager(getParametroDeSistema("ServidorSeminuevos", "Pool"));
		
		//Validar que la opcion del distribuidor este habilitado
		if (connection.executeQuery(sentenceSeminuevos) && connection.next()) {
			do{
				isSeminuevo = connection.getBoolean("HabilitarSeminuevos");
			}while(connection.next());
		}
		
		connection.close();
		
		//Obtener el id auto de destino si se encontro el nombre en el catalogo de seminuevos		
		if(isSeminuevo) {
			ConnectionManager connAuto = getConnectionManager(getParametroDeSistema("ServidorSeminuevos", "Pool"));
			if (connAuto.executeQuery(sentenceAuto) && connAuto.next()) {
				// With several matches, the last row read is the one kept.
				do{
					autoTraspaso = connAuto.getString("IdAuto");
				}while(connAuto.next());

			}
			connAuto.close();
		}
		
		// With no match, or with used cars disabled, the car id comes back unchanged.
		if(autoTraspaso.length() <= 0) {
			autoTraspaso = idAuto;
		}
		
		return autoTraspaso;
	}

	protected boolean isMultiSeguimiento(String idDistribuidor) {
		// True when the distributor has a row in sicopbdc.DistribuidoresMultiseguimiento. The
		// local isMulti hides the field of the same name, so the field is not touched here.
		boolean isMulti = false;
		boolean val = false;

		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
			try { 
				if (connection.executeQuery("select IdDistribuidor from sicopbdc.DistribuidoresMultiseguimiento Where IdDistribuidor = '"+idDistribuidor+"';")) {
					if ( connection.next() ) {
						isMulti = true;
					}
				}
			} catch(Exception e) {
				System.out.println("isMultiSeguimiento.ConnectionManager: " + e);
			}
			connection.close();
		} catch(Exception e) {
			System.out.println("isMultiSeguimiento: " + e);
		}

		return isMulti;
	}

    protected String getTipoActividadDetalleStatus(int uso, String poolName, String marca, int getTipoActividad) {
        // Reads the first catalog row whose uso matches, filtered by getMarcaProspecto. Each call
        // runs the query again, so setSeguimiento runs it five times.
        String idTipoActividadDetalle = "";
        String idTipoActividad = "";
        String idStatus = "";
        String idSubstatus = "";
        String idEtapa = "";
        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
            try {
                if (connection.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle "
                        + "where uso = " + uso + "" + getMarcaProspecto())) {
                    if (connection.next()) {
                        idTipoActividad = connection.getString("IdTipoActividad");
                        idTipoActividadDetalle = connection.getString("IdTipoActividadDetalle");
                        idStatus = connection.getString("IdStatus");
                        idSubstatus = connection.getString("IdSubstatus");
                        idEtapa = connection.getString("idEtapa");
                    }
                }
            } catch (Exception e) {
                registerError("getTipoActividadDetalle.connect", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getTipoActividadDetalle", e);
        }
        // 1 returns the type, 2 the detail, 3 the status, 4 the substatus and 5 the stage; any
        // other code returns empty.
        switch (getTipoActividad) {
            case 1:
                return idTipoActividad;
            case 2:
                return idTipoActividadDetalle;
            case 3:
                return idStatus;
            case 4:
                return idSubstatus;
            case 5:
                return idEtapa;
            default:
                return "";
        }
    }

    private boolean insertBitacoraSubStatus(String pool, String db, String idProspecto, String idSubstatus) {
        // Logs the substatus with the current time in zonaHoraria. It returns the execute result,
        // or false on an error.
        boolean success = false;
        try {
            ConnectionManager connection = new ConnectionManager(pool);
            try {
                success = connection.execute("Insert Into " + db + ".bitacorasubstatus (IdProspecto, IdSubstatus, Fecha) Values ('" + idProspecto + "','"
                        + idSubstatus + "','" + getFechaProgramada(true, zonaHoraria) + "')");
            } catch (Exception e) {
                registerError("insertBitacoraSubStatus.connect", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("insertBitacoraSubStatus", e);
        }
        return success;
    }

    private boolean setStatusSubstatusEtapaProspecto(String pool, String db, String idProspecto, String idStatus, String idSubstatus, String idEtapa) {
        boolean success = false;
        // The SET clause holds status and substatus only.
        String set = " Set IdStatus = '" + idStatus + "', IdSubstatus = '" + idSubstatus + "'  ";
        try {
            ConnectionManager connection = new ConnectionManager(pool);
            try {
                success = connection.execute("Update " + db + ".prospectos " + set + " Where IdProspecto = '" + idProspecto + "';");
            } catch (Exception e) {
                registerError("setStatusSubstatusEtapaProspecto.connect", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("setStatusSubstatusEtapaProspecto", e);
        }
        return success;
    }

    private void getEnvioSMS(Prospectos prospectos, String idSeguimientoAgenda) {
        // The client is built from the SMSServer parameters. Proveedor "1" selects mode 1, and any
        // other value selects 0.
        EnvioSMSServer envioSMSServer = new EnvioSMSServer(getParametroDeSistema("SMSServer", "userName"),
                getParametroDeSistema("SMSServer", "authenticationToken"),
                getParametroDeSistema("SMSServer", "Host"),
                getParametroDeSistema("SMSServer", "Port"),
                getParametroDeSistema("SMSServer", "Proveedor").equals("1") ? 1 : 0);
        int idC;
        // verifyTelefono returns the type in [0], the number in [1] and the area code in [2]; the
        // area code selects the SMS server.
        String tel[] = verifyTelefono(prospectos.getValue("Telefono1"));
        String tel2[] = verifyTelefono(prospectos.getValue("Telefono2"));
        String tel3[] = verifyTelefono(prospectos.getValue("Oficina1"));
        String tel4[] = verifyTelefono(prospectos.getValue("Oficina2"));
        String tel5[] = verifyTelefono(prospectos.getValue("Celular"));
        // The PresentacionEjecutivo template has its variables filled for this prospect and
        // follow-up.
        String mssg = processReplaceVaribles(getParametroDeSistema("SMS", "PresentacionEjecutivo"), prospectos.getValue("IdProspecto"), idSeguimientoAgenda);

        // Only numbers classified M get the message. Each send is followed by a log row with the
        // id that send returned.
        if (tel[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel[1], mssg,
                    getServerEnvioSMS(tel[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));
            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel[1], mssg,
                    getServerEnvioSMS(tel[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel2[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel2[1], mssg,
                    getServerEnvioSMS(tel2[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel2[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel2[1], mssg,
                    getServerEnvioSMS(tel2[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel2[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel3[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel3[1], mssg,
                    getServerEnvioSMS(tel3[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel3[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel3[1], mssg,
                    getServerEnvioSMS(tel3[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel3[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel4[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel4[1], mssg,
                    getServerEnvioSMS(tel4[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel4[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel4[1], mssg,
                    getServerEnvioSMS(tel4[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel4[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
        if (tel5[0].equalsIgnoreCase("M")) {
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel5[1], mssg,
                    getServerEnvioSMS(tel5[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel5[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
            idC = envioSMSServer.send(getParametroDeSistema("SMSServer", "HostService"), tel5[1], mssg,
                    getServerEnvioSMS(tel5[2]), "1", getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"),
                    prospectos.getValue("IdProspecto"), getParameter("IdPaquete"),
                    idSeguimientoAgenda, 0, 0, 0, idSeguimientoAgenda, prospectos.getValue("IdDistribuidor"));

            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"),
                    prospectos.getValue("IdProspecto"), tel5[1], mssg, getDatasource(getServerPoolName()),
                    getSessionValue("BaseDeDatos"), idC);
        }
    }

    private Layout getEncuestasActivas(String idProspecto) {
        // Lists the prospect's active surveys, one row each, with title, service type,
        // observations, attempt counts and a yes or no choice named after IdDetalleEncuesta.
        int tmp = 0;
        Layout layout = new Layout();
        try {
            ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                if (connection.executeQuery(sentencesProspectosAsignacion.getEncuestasActivas(getBrandDatabase(), getDealerDatabase(), idProspecto))) {
                    while (connection.next()) {
                        if (tmp == 0) {
                            layout.addRow();
                        }
                        layout.addCol();
                        layout.add(new Viewer("Encuesta", "Encuesta", connection.getString("Titulo")));
                        layout.addCol();
                        // TipoServicio 1 shows Venta, 2 shows Postventa, and any other value shows
                        // Otro.
                        if (connection.getInt("TipoServicio") == 1) {
                            layout.add(new Viewer("TipoServicio", "Tipo de servicio", "Venta"));
                        } else if (connection.getInt("TipoServicio") == 2) {
                            layout.add(new Viewer("TipoServicio", "Tipo de servicio", "Postventa"));
                        } else {
                            layout.add(new Viewer("TipoServicio", "Tipo de servicio", "Otro"));
                        }
                        layout.addCol();
                        layout.add(new Viewer("Observaciones", "Observaciones", connection.getString("Observaciones")));
                        layout.addCol();
                        layout.add(new Viewer("Intentos", "Intentos", connection.getInt("Intentos") + ""));
                        layout.addCol();
                        layout.add(new Viewer("Intento", "Intento", connection.getInt("Intento") + ""));
                        InputOptions inputOptions = new InputOptions("encuestaPorAsignar" + connection.getString("IdDetalleEncuesta"), "Tomar encuesta por asignar", 2, connection.getString("IdDetalleEncuesta"));
                        // The first survey defaults to yes and every later survey to no.
                        if (tmp == 0) {
                            inputOptions.addOption("1", "Si", true);
                            inputOptions.addOption("2", "No");
                        } else {
                            inputOptions.addOption("1", "Si");
                            inputOptions.addOption("2", "No", true);
                        }
                        layout.addCol();
                        layout.add(inputOptions);
                        tmp++;
                        if (tmp > 0) {
                            layout.addRow();

                        }

                    }

                }
            } catch (Exception e) {
                registerError("isPostVenta.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("isPostVenta", e);
        }
        return layout;
    }

    protected int tipoServicioEncuesta(String idDetalleEncuesta) {
        // Returns 0 when no row is found or on an error. redirectAsignacion treats 1 as a service
        // survey.
        int tipoServicio = 0;
        try {
            ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                if (connection.executeQuery(sentencesProspectosAsignacion.getEncuestasTipoServicio(getBrandDatabase(), getDealerDatabase(), idDetalleEncuesta))) {
                    if (connection.next()) {
                        tipoServicio = connection.getInt("TipoServicio");
                    }
                }
            } catch (Exception e) {
                registerError("tipoServicioEncuesta.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("tipoServicioEncuesta", e);
        }
        return tipoServicio;
    }

    private String getEjecutivosMarcasAuto(String IdDistribuidor, String idAuto) {
        // Builds an IdEjecutivo In filter of the executives of the car's brand; for example, 11
        // and 12 give " And Idejecutivo in (11,12) ". With none, the result is empty.
        String idEjecutivos = "";
        String IdEjecutivo = "";

        String db1 = getBaseDeDatosBDC(IdDistribuidor);
        String datasource = getPoolNameBDC(IdDistribuidor);
        Autos autos = new Autos(getDatasource(getPoolNameSource()), "sicopdb");
        autos.addRow();
        autos.setValue("IdAuto", idAuto);
        autos.searchById();

        try {
            ConnectionManager connection = new ConnectionManager(getDatasource(datasource));
            try {
                if (connection.executeQuery("Select IdEjecutivo From " + db1 + ".EjecutivosMarcas Where IdMarca = '"
                        + autos.getValue("IdMarca") + "';")) {
                    if (connection.next()) {
                        do {
                            IdEjecutivo = connection.getString("IdEjecutivo");
                            idEjecutivos += IdEjecutivo + ",";

                        } while (connection.next());

                    }
                }
            } catch (Exception e) {
                registerError("getEjecutivosMarcasAuto", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getEjecutivosMarcasAuto", e);
        }
        if (idEjecutivos.length() > 0) {
            idEjecutivos = idEjecutivos.substring(0, idEjecutivos.length() - 1);//Eliminar coma al final.
        }
        if (idEjecutivos.length() > 0) {
            idEjecutivos = " And Idejecutivo in (" + idEjecutivos + ") ";
        }
        return idEjecutivos;
    }

    /**
     * Schedules a demonstration, then runs the assignment steps of assignProcessAux with the demo
     * follow-up, and redirects with sinCita true and use 4.
     */
    protected void generarDemo(String idProspecto) {
        String fecha = "";
        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // The newest active business-type row is used. If there is none, the newest row of any
        // state is used.
        tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
        if (tipoNegocio.isEmpty()) {
            tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
        }
        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        // As in setSeguimiento, a prospect from another origin database gets D-prefixed follow-up
        // ids.
        if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen")))
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        boolean banMultiseguimiento = isMultiSeguimiento();
        boolean insert = true;
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        // The uso 4 catalog row supplies the status and activity. If it is absent,
        // getTipoActividadDetalleData is called and the search is repeated.
        tipoActividadDetalle.search(" Uso = 4 " + getMarcaProspecto());
        String idStatus = banMultiseguimiento ? tipoActividadDetalle.getValue("IdStatus") : getParametroDeSistema("Status", "Demostraciones");
        String idSubStatus = tipoActividadDetalle.getValue("IdSubstatus");
        String idTipoActividadDetalle = "";
        String idTipoActividad = "";
        if (tipoActividadDetalle.isEmpty()) {
            TipoActividadDetalleStatus detalleStatus = new TipoActividadDetalleStatus(request, response);
            detalleStatus.getTipoActividadDetalleData("Demostracion", "Demostracion", 4, getSessionValue("Marca"), prospectos.getValue("IdProspecto"), getSessionValue("IdMarca"));
            tipoActividadDetalle = new TipoActividadDetalle(getDatasource(
                    dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
            tipoActividadDetalle.search(" Uso = 4 " + getMarcaProspecto());
        }
        if (banMultiseguimiento) {
            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            status.search("IdStatus='" + tipoActividadDetalle.getValue("IdStatus") + "'");
            idTipoActividadDetalle = tipoActividadDetalle.getValue("IdTipoActividadDetalle");
            idTipoActividad = tipoActividadDetalle.getValue("IdTipoActividad");

            // A status of type X keeps the status and substatus of the prospect's latest follow-up
            // instead of the catalog values.
            if ("X".equals(status.getValue("Tipo"))) {
                Seguimientos s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                s.search("IdProspecto='" + escapeSql(this.getParameter("IdProspecto")) + "'", "Registro DESC Limit 1");
                idStatus = s.getValue("IdStatus");
                idSubStatus = s.getValue("IdSubstatus");
            } else {
                idStatus = tipoActividadDetalle.getValue("IdStatus");
                idSubStatus = tipoActividadDetalle.getValue("IdSubstatus");
            }
        }
        // In multi-follow-up mode, an existing pending follow-up with the same detail is updated
        // instead of inserting a new one.
        if (banMultiseguimiento) {
            seguimientos.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Year(Cumplida)=1900 And IdTipoActividadDetalle='" + idTipoActividadDetalle + "'", "Programada DESC Limit 1");
            if (!seguimientos.isEmpty()) {
                insert = false;
            }
        }

        if (insert) {
            initTableWithRequest(CommonConstants.TransactionType.Insert, seguimientos);
        }

        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        String idEjecutivo = getParameter("IdEjecutivo");
        try {
            // El ultimo guion separa la fecha de la hora
            String originalString = getParameter("txtIdEjecutivoAgenda");
            int lastIndex = originalString.lastIndexOf('-');

            if (lastIndex != -1) {
                String modifiedString = originalString.substring(0, lastIndex) + " " + originalString.substring(lastIndex + 1);
                System.out.println(modifiedString);
                fecha = modifiedString;
            }
        } catch (Exception e) {
            // If the slot parameter is absent, the catch uses fechaAsignacion or now. A value
            // without '-' leaves fecha empty.
            fecha = getFechaAsignacion().isEmpty() ? getFechaProgramada(true) : getFechaAsignacion();
        }

        seguimientos.setValue("Flotilla", getSessionBoolean("HabilitarFlotillas"));
        seguimientos.setValue("IdContacto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
        seguimientos.setValue("Programada", fecha);
        seguimientos.setValue("Observaciones", getParameter("Observaciones"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        // Only profile 1 may choose the executive. The follow-up then goes to IdEjecutivo, and the
        // old owner moves to idcompartido.
        if (getSessionInteger("IdPerfil") == 1) {
            if (this.isValidParameter("IdEjecutivo")) {
                seguimientos.setValue("IdPropietario", getParameter("IdEjecutivo"));
                prospectos.setValue("idcompartido", prospectos.getValue("IdPropietario"));
                prospectos.setValue("IdPropietario", getParameter("IdEjecutivo"));
            } else {
                seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
            }
        } else {
            seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        }
        seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));

        if (this.isValidParameter("IdTipoActividad")) {
            seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
        } else {
            seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
        }
        prospectos.setValue("IdStatus", idStatus);
        prospectos.setValue("IdSubstatus", idSubStatus);
        seguimientos.setValue("IdStatus", idStatus);
        seguimientos.setValue("IdSubstatus", idSubStatus);

        // The detail comes from the request when IdTipoActividad is valid. Multi-follow-up mode
        // uses the catalog detail and type; otherwise the Demostraciones parameter is used.
        if (this.isValidParameter("IdTipoActividad")) {
            seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
        } else if (banMultiseguimiento) {
            seguimientos.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
            seguimientos.setValue("IdTipoActividad", idTipoActividad);
        } else {
            seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
        }
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("Tipo", "N");
        seguimientos.setValue("Sincronizado", false);
        // Aviso is off only when Seguimientos/Aviso is "0".
        if (getParametroDeSistema("Seguimientos", "Aviso").equalsIgnoreCase("0")) {
            seguimientos.setValue("Aviso", false);
        } else {
            seguimientos.setValue("Aviso", true);
        }
        seguimientos.setValue("MinutosAviso", getParameterInteger("MinutosAviso"));
        tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
        initTableWithRequest(CommonConstants.TransactionType.Insert, demostraciones);
        demostraciones.setValue("NoMotor", getParameter("IdProductoDemo"));
        // The demo's IdAuto and IdProducto come from the inventory row with this VIN.
        setDatosDemostracion(prospectos, demostraciones, getParameter("IdProductoDemo"));
        demostraciones.setValue("Licencia", "");
        demostraciones.setValue("IdRuta", "");
        demostraciones.setValue("Fecha", fecha);

        if (this.isValidParameter("IdEjecutivoFilter")) {
            demostraciones.setValue("IdEjecutivo", getParameter("IdEjecutivoFilter"));
        } else if (this.isValidParameter("IdEjecutivo")) {
            demostraciones.setValue("IdEjecutivo", getParameter("IdEjecutivo"));
        } else {
            demostraciones.setValue("IdEjecutivo", idEjecutivo);
        }
        demostraciones.setValue("IdCreado", idEjecutivo);
        demostraciones.setValue("Status", "0");
        demostraciones.setValue("Sincronizado", false);
        demostraciones.setValue("Placas", getParameter("Placas"));
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        boolean banScript;
        boolean banInsert;
        // A new follow-up is inserted and passed to ResponseBPM with step "0"; an existing one is
        // updated instead.
        if (insert) {
            banInsert = seguimientos.insert(false);
            ResponseBPM bPM = new ResponseBPM(request, response);
            bPM.bpmReview(seguimientos.getValue("IdSeguimiento"), "0");
        } else {
            banInsert = seguimientos.update(false);
        }

        prospectos.update(false);

        if (banInsert) {
            demostraciones.setValue("KmFin", "0");
            demostraciones.setValue("KmInicio", "0");
            demostraciones.setValue("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
            demostraciones.setValue("IdModificado", getSessionValue("IdUsuario"));
            demostraciones.setValue("IdStatus", prospectos.getValue("IdStatus"));
            demostraciones.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
            demostraciones.setValue("IdFuente", prospectos.getValue("IdFuente"));
            demostraciones.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
            demostraciones.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
            demostraciones.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
            demostraciones.setValue("Folio", getFolio("Demostraciones", "Folio", null, 20));

            boolean horaValidada = true;
            // For country PE with the case flag on, the demo is not inserted when the start is
            // after the end, for example 15:00 to 14:30.
            if (getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {
                String horaInicio = getParameter("HrInicioHour") + ":" + getParameter("HrInicioMinute") + ":00";
                String horaFin = getParameter("HrFinHour") + ":" + getParameter("HrFinMinute") + ":00";
                demostraciones.setValue("HrInicio", horaInicio);
                demostraciones.setValue("HrFin", horaFin);

                Calendar horaFinValidar = Calendar.getInstance();
                horaFinValidar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrFinHour"));
                horaFinValidar.set(Calendar.MINUTE, getParameterInteger("HrFinMinute"));

                Calendar horaInicioValidar = Calendar.getInstance();
                horaInicioValidar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrInicioHour"));
                horaInicioValidar.set(Calendar.MINUTE, getParameterInteger("HrInicioMinute"));

                if (horaInicioValidar.after(horaFinValidar)) {
                    horaValidada = false;
                }
            }

            // A stored demo either sets banScript when CumplirObjetivo is "0" or registers
            // completion as DEMO; in both cases notification code "2" is sent.
            if (horaValidada && demostraciones.insert(false)) {
                if ("0".equals(getParameter("CumplirObjetivo"))) {
                    banScript = true;
                } else {
                    getRegistrarCumplimientoSeguimiento("DEMO");
                }
                getNotificacionSMS(prospectos, seguimientos.getValue("IdSeguimiento"), "2");
            }

        }

        // From here the steps mirror assignProcessAux, but they reuse the demo follow-up id and do
        // not create a presentation follow-up.
        String idDistribuidorAnterior = prospectos.getValue("IdDistribuidor");
        idProspecto = getParameter("IdProspecto");
        String idSeguimiento = seguimientos.getValue("IdSeguimiento");
        idEjecutivo = getParameter("IdEjecutivo");
        String Iddistribuidor =getParameter("IdDistribuidorDigital");
        String nombreCompleto = prospectos.getValue("nombre") + " " + prospectos.getValue("Paterno") + "" + prospectos.getValue("Materno");
        String idCompartido = prospectos.getValue("IdPropietario");
        // The session user becomes the sharer when the prospect has no owner or dealer changes are
        // allowed.
        if(idCompartido.equals("0000000000") || getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1") ){
            idCompartido = getSessionValue("IdUsuario");
        }
       

        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
        distribuidores.search("IdDistribuidor='" + escapeSql(Iddistribuidor) + "'");
        String dealerDatabase = "";
        String idServerPoolName = "";

        Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
        // obtener el ids servidor y la base de datps del distribuidor
        if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + escapeSql(distribuidores.getValue("IdDistribuidor")) + "';") && connectionManager.next()) {
            dealerDatabase = connectionManager.getString("Nombre");
            idServerPoolName = connectionManager.getString("IdServidor");
        }
        connectionManager.close();

        servidores.search("IdServidor='" + idServerPoolName + "'");
        connectionManager = new ConnectionManager(servidores.getValue("PoolDeConexion"));
        // The dealer time zone replaces zonaHoraria before the share updates, so their dates use
        // it.
        if (connectionManager.executeQuery("SELECT ZonaHoraria FROM sicopdb.Distribuidores where IdDistribuidor='" + escapeSql(Iddistribuidor) + "';") && connectionManager.next()) {
            zonaHoraria = connectionManager.getString("ZonaHoraria");
        }
        connectionManager.close();

        validaCambiarDistribuidor(prospectos, idCompartido, getParameter("IdEjecutivo"), Iddistribuidor);

        // The five-argument overload applies the default CAC values and stays off the
        // IdPropietarioOriginal path.
        boolean proceso = setProspectoIdCompartidoAux(idProspecto, Iddistribuidor, idEjecutivo, idCompartido, prospectos.getValue("IdCompartido"));
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        if (getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
            prospectos.setValue("IdAuto", getAutoSeminuevo(Iddistribuidor, prospectos.getValue("IdAuto")));
            prospectos.setValue("IdProducto", "0000000000");
        }

        boolean ban = false;
        if ("1".equals(getParametroDeSistema("MonitorBDC", "ReasignarSeguimientos"))) {
            getReasignarSeguimientos(idProspecto, getParameter("TipoAsignacion").equalsIgnoreCase("1") ? prospectos.getValue("IdPropietario") : idEjecutivo, getServerPoolName(), getSessionValue("BaseDeDatos"));
            ban = true;
        }

        cumplirSeguimientosAtrasados(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"), ban);

        if ("1".equals(getParametroDeSistema("Habilitar", "CumplirSeguimientosAtrasados"))) {
            cumplirSeguimientosAtrasadosBDC(idProspecto, getServerPoolName(), getSessionValue("BaseDeDatos"));
            cumplirSeguimientosAtrasadosBDC(idProspecto, servidores.getValue("PoolDeConexion"), dealerDatabase);
        }

        // The SMS, email and message steps use the demo follow-up id.
        if (getParametroDeSistema("RecienAsignado", "GenerarActividad").equalsIgnoreCase("1")) {
            if (getParametroDeSistema("RecienAsignado", "GenerarSMS").equalsIgnoreCase("1")) {
                try {
                    sendSMSCommon(prospectos, idSeguimiento, 0);
                } catch (Exception e) {
                    registerError("sendSMSCommon", e);
                }
            }

            if (getParametroDeSistema("RecienAsignado", "GenerarEmail").equalsIgnoreCase("1")) {
                try {
                    sendMailCommon(prospectos, 0, idSeguimiento);
                } catch (Exception e) {
                    registerError("sendMailCommon", e);
                }
            }

            getGenerarMensaje(prospectos, idSeguimiento, "Asignacion", getParameter("TipoAsignacion").equalsIgnoreCase("1") ? prospectos.getValue("IdPropietario") : idEjecutivo, servidores.getValue("PoolDeConexion"), dealerDatabase, "");

            // obtener fecha en la zona del distribuidor del seguimeinto
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimiento.setTimeZone(zonaHoraria);
            seguimiento.search("IdSeguimiento='" + idSeguimiento + "'");
            tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
            tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") + "' ");
            
            getEnvioSMS(prospectos, idSeguimiento);
            envioCorreoAuto(seguimiento, prospectos, 0);
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
            prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
        } else {
            interfacePTH(Iddistribuidor, idProspecto);
        }
        setSessionVariable("IdResienAsignado", getParameter("IdProspecto"));
        // A false result means no executive took the lead, and the message lists likely
        // configuration causes.
        if (!proceso) {
            setProspectoBloqueado(servidores.getValue("PoolDeConexion"), dealerDatabase, idProspecto);
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Asignacion Digital");
            getResponseScript().addMessageSubtitle("El prospecto se asigno al administrador de la agencia: " + nombreEjecutivo);
            getResponseScript().addList("Posibles causas:");
            getResponseScript().addList("1.- No se han configurado ejecutivos en el catalogo Configuracion Interfaz Web");
            getResponseScript().addList("2.- No se han configurado ejecutivos como digitales en el catalogo de Usuarios");
            String baseDeDatos = getBaseDeDatosBDC(Iddistribuidor);
            String pool = getPoolNameBDC(Iddistribuidor);
            if (getParametroDeSistema(pool, baseDeDatos, baseDeDatos.substring(0, baseDeDatos.length() - 3), "Habilitar", "AsignacionPorAuto").equalsIgnoreCase("1")) {
                getResponseScript().addList("3.- No se han configurado Autos en la asignacion lead en el catalogo de Usuarios");
            }
            if (!isMultiSeguimiento()) {
                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/asignacion/digital/finish.html"), false, "");
            }
            getResponseScript().showMessage();
        } else {
            setProspectoBloqueado(servidores.getValue("PoolDeConexion"), dealerDatabase, idProspecto);
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
            prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "DuplicadosBDC"))) {
            if (buscarDuplicados(prospectos, false, false, servidores.getValue("PoolDeConexion"), dealerDatabase, true)) {
                prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
                prospectos.setValue("Duplicado", 1);
                prospectos.setValue("DuplicadoBDC", 1);
                prospectos.setValue("Bloqueado", 0);
                prospectos.update(false);
                getGenerarMensaje(prospectos, idSeguimiento, "Duplicado", "", servidores.getValue("PoolDeConexion"), dealerDatabase, ", desde BDC");
            }
        }

        if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1") && getParametroDeSistema("Asignacion", "CaldedexWhatsapp").equals("1")) {
            List<String> listaTelefonos = new ArrayList<>();
            getCountMovile(prospectos, listaTelefonos, true);
            for (int i = 0; i < listaTelefonos.size(); i++) {
                String[] t1 = verifyTelefono(listaTelefonos.get(i));
                if (t1[0].equalsIgnoreCase("M")) {
                    senWhatsappMessage(idProspecto, prospectos.getValue("IdPropietario"), t1[1], prospectos.getValue("IdDistribuidor"), prospectos);
                }
            }
        }
        SendDispositionObject dispositionObject = new SendDispositionObject();
        dispositionObject.setIdProspecto(idProspecto);
        sendDispoMW(dispositionObject, "26");

        getInsertProspectoBonos(idProspecto, Iddistribuidor);

        changeDistribuidor(prospectos, idDistribuidorAnterior);

        getRegistrarCumplimientoSeguimiento("navigateTo");
        // sinCita true and use 4 send the Cita case to the completion branch instead of booking
        // another appointment.
        redirectAsignacion(prospectos.getValue("IdPropietario"), prospectos.getValue("IdDistribuidor"), true, 4);
    }

    private String escapeSql(String value) {
        // Backslashes and then quotes are doubled; null stays null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

	private void setDatosDemostracion(Prospectos prospecto, Demostraciones demostraciones, String vin) {
		// Resolves the demo VIN's car. With used cars enabled it reads the brand or group
		// inventory; otherwise it reads the BDC's InventariosAutosDemo. The product catalog is the
		// brand database unless multi-brand or used cars are on.
		String db = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String pool = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		Productos productos = new Productos(getDatasource(pool), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
		if (getSessionBoolean("HabilitarSeminuevos")) {
			String DB = getBrandDatabase() + "inventario";
			if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && "1".equals(getParametroDeSistema("Habilitar", "TipoInventario")))
				DB = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
			Inventario autosDemo = new Inventario(getDatasource(getServerPoolName()), DB);
			autosDemo.search("NoSerie='" + vin + "'");
			productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
		}
		else {
			InventariosAutosDemo autosDemo = new InventariosAutosDemo(getDatasource(pool), db);
			autosDemo.search("Vin='" + vin + "'");
			productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
		}
		demostraciones.setValue("IdAuto", productos.getValue("IdAuto"));
		demostraciones.setValue("IdProducto", productos.getValue("IdProducto"));
	}
	
	protected boolean isBDCIntermedio(String IdDistribuidor) {
		// True when an active intermediate-BDC row links this distributor to the session
		// distributor. Errors are printed and give false.
		boolean resp = false;
		ConnectionManager connection = getConnectionManager("sicopbdc");
		try {
			String query = "SELECT \n"
					+ "    a.IdBaseDeDatos AS IdDistribuidor, b.Nombre AS Distribuidor\n"
					+ "FROM\n"
					+ "    CaldedexBDC.Distribuidoresbdc a\n"
					+ "        INNER JOIN\n"
					+ "    CaldedexBDC.Distribuidores b ON (a.IdBaseDeDatos = b.IdDistribuidor)\n"
					+ "WHERE\n"
					+ "    a.IdDistribuidor = '" + IdDistribuidor + "'\n"
					+ "        AND a.Activo = 1\n"
					+ "        AND a.BDCIntermedio = 1\n"
					+ "        AND a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "';";
			resp = connection.executeQuery(query) && connection.next();
		}
		catch(Exception e) {
			System.out.println("isBDCIntermedio: " + e);
		}
		connection.close();
		return resp;
	}

	private String[] getDistribuidorBDCIntermedio(String IdDistribuidor) {
		// Same join, excluding the session distributor. It returns the first row's id and name, or
		// two empty strings.
		String[] datos = new String[2];
		datos[0] = "";
		datos[1] = "";
		ConnectionManager connection = getConnectionManager("sicopbdc");
		try {
			String query = "SELECT \n"
					+ "    a.IdBaseDeDatos AS IdDistribuidor, b.Nombre AS Distribuidor\n"
					+ "FROM\n"
					+ "    CaldedexBDC.Distribuidoresbdc a\n"
					+ "        INNER JOIN\n"
					+ "    CaldedexBDC.Distribuidores b ON (a.IdBaseDeDatos = b.IdDistribuidor)\n"
					+ "WHERE\n"
					+ "    a.IdDistribuidor = '" + IdDistribuidor + "'\n"
							+ "        AND a.Activo = 1\n"
					+ "        AND a.BDCIntermedio = 1\n"
					+ "        AND a.IdBaseDeDatos <> '" + getSessionValue("IdDistribuidor") + "';";
			if (connection.executeQuery(query) && connection.next()) {
				datos[0] = connection.getString("IdDistribuidor");
				datos[1] = connection.getString("Distribuidor");
			}
		}
		catch(Exception e) {
			System.out.println("getDistribuidorBDCIntermedio: " + e);
		}
		connection.close();
		return datos;
	}

	private boolean existeCita(Prospectos prospecto) {
		// Looks for pending appointments from now on whose detail is flagged Cita = 1. The catalog
		// is the dealer database when Multiseguimiento/Migrar is "1", and the brand database
		// otherwise.
		boolean existe = false;
		String dealerDataBase = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		// The brand key is the BDC name minus its last three characters. A shorter name throws.
		String brandDataBase = dealerDataBase.substring(0, dealerDataBase.length() - 3);
		String poolName = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		String ConfigActividadesDataBase = "1".equals(getParametroDeSistema(poolName, dealerDataBase, brandDataBase, "Multiseguimiento", "Migrar")) ? getDealerDatabase() :  getBrandDatabase();
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), ConfigActividadesDataBase);
		tipoActividadDetalle.search(" Cita = 1 ");
		String idsActividades = "";
		if (!tipoActividadDetalle.isEmpty()) {
			do {
				idsActividades += "'" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "'," ;
			} while (tipoActividadDetalle.moveNext());
			if (!"".equals(idsActividades)) {
				// The ids become a quoted list with the trailing comma dropped, for example
				// 'A','B'.
				idsActividades = idsActividades.substring(0, idsActividades.length() - 1);
				Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimiento.setTimeZone(zonaHoraria);
				seguimiento.search("IdProspecto = '" + prospecto.getValue("IdProspecto") +
						"' And IdTipoActividadDetalle In (" + idsActividades + ") " +
						"And Programada >= Now() " +
						"And Year(Cumplida) = 1900;");
				existe = !seguimiento.isEmpty();
				if (existe) {
					// Actualizo el IdEjecutivo a todas las citas
					seguimiento.moveFirst();
					do {
						seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
						seguimiento.update();
					} while (seguimiento.moveNext());
					ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
					// Pending checklist follow-ups are found by a LIKE on the detail name and also
					// get the current owner.
					if(connectionManager.executeQuery("select IdPropietario, IdSeguimiento from " + getDealerDatabase() + ".listadeseguimientos where IdProspecto = '" + prospecto.getValue("IdProspecto") + "' and year(cumplida)=1900 And TipoActividadDetalle like '%Check list%';")) {
						while (connectionManager.next()) {
							seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
							seguimiento.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "'");
							seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
							seguimiento.update();
						}
					}
					connectionManager.close();
				}
			}
		}
		return existe;
	}

	private String getPresentacionExistente(Prospectos prospecto) {
		// Returns the first pending uso 7 follow-up id, after giving every such follow-up the
		// current owner. It returns empty when none exist.
		String idSeguimiento = "";
		String dealerDataBase = getBaseDeDatosBDC(prospecto.getValue("IdDistribuidor"));
		String brandDataBase = dealerDataBase.substring(0, dealerDataBase.length() - 3);
		String poolName = getPoolNameBDC(prospecto.getValue("IdDistribuidor"));
		String ConfigActividadesDataBase = "1".equals(getParametroDeSistema(poolName, dealerDataBase, brandDataBase, "Multiseguimiento", "Migrar")) ? getDealerDatabase() :  getBrandDatabase();
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), ConfigActividadesDataBase);
		tipoActividadDetalle.search(" Uso = 7 ");
		String idsActividades = "";
		if (!tipoActividadDetalle.isEmpty()) {
			do {
				idsActividades += "'" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "'," ;
			} while (tipoActividadDetalle.moveNext());
			if (!"".equals(idsActividades)) {
				idsActividades = idsActividades.substring(0, idsActividades.length() - 1);
				Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimiento.setTimeZone(zonaHoraria);
				seguimiento.search("IdProspecto = '" + prospecto.getValue("IdProspecto") +
						"' And IdTipoActividadDetalle In (" + idsActividades + ") " +
						"And Year(Cumplida) = 1900;");
				if (!seguimiento.isEmpty()) {
					idSeguimiento = seguimiento.getValue("IdSeguimiento");
					if (!"".equals(idSeguimiento)) {
						// Actualizo el IdEjecutivo a todas las presentaciones
						seguimiento.moveFirst();
						do {
							seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
							seguimiento.update();
						} while (seguimiento.moveNext());  
					}
				}
			}
		}
		return idSeguimiento;
	}

	private void addBitacoraAsignaciones(String idProspecto,
			String fechaAsignacion,
			int tipoAsignacion,
			int uso, 
			String idEjecutivoAsignacion,
			String idDistribuidorAsignacion) {
		// Inserts one log row with the registration time, assignment date, type, use, session
		// user, assigned executive and distributor. Errors are printed and otherwise ignored.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		try {
			String query = "INSERT INTO " + getDealerDatabase() + ".BitacoraAsignaciones (IdProspecto, Registro, FechaAsignacion, TipoAsignacion, Uso, IdEjecutivo, IdEjecutivoAsignado, IdDistribuidorAsignado) \n" + 
					"VALUES ('" + idProspecto + "', " +
					"'" + getCurrentSQLDateTime() + "', " +
					"'" + fechaAsignacion + "', " + 
					tipoAsignacion + ", " + 
					uso + ", " +
					"'" + getSessionValue("IdUsuario")  + "', " +
					"'" + idEjecutivoAsignacion + "', " +
					"'" + idDistribuidorAsignacion + "');";
			connection.execute(query, false);
		}
		catch(Exception e) {
			System.out.println("setBitacoraAsignaciones: " + e);
		}
		connection.close();		
	}

	public void setIdEjecutivoAsignado(String idEjecutivoAsignado) {
		this.idEjecutivoAsignado = idEjecutivoAsignado;
	}

	public String getIdEjecutivoAsignado() {
		return idEjecutivoAsignado;
	}

	// Members that only this page calls -------------------------------------------------------------------

	/**
	 * Revisa un telefono para el envio de SMS con los datos seriales del numero (lada del distribuidor):
	 * [0] su tipo ("M" movil) cuando es correcto, si no ""; [1] el numero; [2] su lada.
	 */
	protected String[] verifyTelefono(String telefono) {
		// The distributor's Lada is read with a bound parameter. A missing row or null value
		// passes an empty area code.
		List<String> row = queryFirstRow(getBDCPoolName(), "Select Lada From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", getSessionValue("IdDistribuidor"));
		com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = getApiSerialTelefonico(telefono, row == null || row.get(0) == null ? "" : row.get(0).trim());
		return new String[] {serial.isCorrecto() ? serial.getTipo() : "", serial.getTelefono(), serial.getLada()};
	}

	/** Servidor de SMS de la lada (SMSServer/Servidor<lada>), si no el proveedor configurado. */
	protected String getServerEnvioSMS(String lada) {
		// For example, lada 55 reads SMSServer/Servidor55; if that is empty, the Proveedor
		// parameter is returned.
		String servidor = getParametroDeSistema("SMSServer", "Servidor" + lada);
		return servidor.isEmpty() ? getParametroDeSistema("SMSServer", "Proveedor") : servidor;
	}

	/**
	 * Sends the prospect's mobile the SMS template (PlantillasSms) of the event: tipo 0 a prospect just assigned
	 * (EnvioSMS/PlantillaRecienAsignado), 1 a new appointment (EnvioSMS/PlantillaNuevaCita).
	 */
	private boolean sendSMSCommon(Prospectos prospecto, String idSeguimiento, int tipo) {
		String idPlantilla = getParametroDeSistema("EnvioSMS", tipo == 0 ? "PlantillaRecienAsignado" : "PlantillaNuevaCita");
		String telefono = getTelefonoEnvioSMS(prospecto);
		// Without a template or a phone nothing is sent. An empty rendered message also returns
		// false.
		if (idPlantilla.isEmpty() || telefono.isEmpty()) {
			return false;
		}
		String mensaje = getMessageSMS(idPlantilla, prospecto.getValue("IdProspecto"), idSeguimiento);
		return !mensaje.isEmpty() && prospecto.send(getSessionValue("Marca"), telefono, mensaje, 0, 0, idSeguimiento);
	}

	/**
	 * Sends the assignment's WhatsApp greeting (CaldedexWhatsapp/MensajeAsignacion) to the mobile through the gateway of
	 * the setting AppWhatsappURL (POST of the JSON message); false without gateway, message or answer.
	 */
	private boolean senWhatsappMessage(String idProspecto, String idEjecutivo, String telefono, String idDistribuidor, Prospectos prospecto) {
		// The gateway URL comes from the AppWhatsappURL system property, then the environment
		// variable of that name, and otherwise empty.
		String url = System.getProperty("AppWhatsappURL", System.getenv("AppWhatsappURL") == null ? "" : System.getenv("AppWhatsappURL"));
		String mensaje = processReplaceVaribles(getParametroDeSistema("CaldedexWhatsapp", "MensajeAsignacion"), prospecto.getValue("eMail"), idProspecto);
		if (url.isEmpty() || mensaje == null || mensaje.isEmpty()) {
			return false;
		}
		org.json.JSONObject json = new org.json.JSONObject().put("idProspecto", idProspecto).put("idEjecutivo", idEjecutivo)
			.put("telefono", telefono).put("idDistribuidor", idDistribuidor).put("mensaje", mensaje);
		try {
			java.net.http.HttpResponse<String> answer = java.net.http.HttpClient.newHttpClient().send(
				java.net.http.HttpRequest.newBuilder(java.net.URI.create(url)).header("Content-Type", "application/json")
					.POST(java.net.http.HttpRequest.BodyPublishers.ofString(json.toString())).build(),
				java.net.http.HttpResponse.BodyHandlers.ofString());
			// Any 2xx status counts as success: 200 / 100 and 204 / 100 both give 2, while 302
			// gives 3.
			return answer.statusCode() / 100 == 2;
		} catch (Exception e) {
			registerError("senWhatsappMessage", e);
			return false;
		}
	}

	/** The date of attention of the assignment: now in the page's time zone plus the days given, "yyyy-MM-dd HH:mm:ss". */
	private String getFechaProgramadaAsign(String idDistribuidor, int dias) {
		// Only the first 19 characters are parsed, so fractions of a second are dropped. The time
		// of day stays the same after the days are added.
		LocalDateTime fecha = LocalDateTime.parse(getFechaProgramada(true, zonaHoraria).substring(0, 19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		return fecha.plusDays(dias).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** Sentence of the brand segments (sicopdb.Marcas.IdMarcaSegmentacion) of the prospect's car of interest. */
	private String getInMarcasProspectos(String idProspecto) {
		// Returns SQL text only; the caller nests it inside another query.
		return "Select m.IdMarcaSegmentacion From " + getCorporateDatabase() + ".Marcas m, " + getCorporateCatalogsSeminuevos() + ".Autos a, "
			+ getDealerDatabase() + ".Prospectos p Where p.IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' And a.IdAuto = p.IdAuto And m.IdMarca = a.IdMarca";
	}
}
