/*
 * Builds more seguimiento modal pages: an accessories picker, the vehicle apartado confirmation
 * and tab forms, an SMS form and a survey question list. It also writes request changes to the
 * prospecto, the seguimiento and the prospect's tipo de negocio record. Forms call initForm, echo
 * ids and request parameters into hidden inputs through escapeHtmlAttribute, and add buttons that
 * submit to multi/seguimiento/accion/process.html with a TipoProceso code such as ADDACC, CV,
 * SMSPLANTILLAS or SMS. updateProspecto writes in a fixed order: prospecto, then seguimiento, then
 * the tipo de negocio record when the seguimiento has an IdProceso. getCountDistribuidores sets
 * the idDistribuidor field as a side effect, and request values placed in the WHERE clauses shown
 * go through escapeSqlLiteral.
 */
package com.caldedex.web.pages.multi.seguimientos;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {
	
	/**
	 * Only getCountDistribuidores writes this field. It stays "" until that method finds a dealer.
	 */
	private String idDistribuidor = "";
	
	/**
	 * Inits the form accesorios.
	 *
	 * @param prospectos the prospectos
	 */
	private void initFormAccesorios(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Accesorios", false, false);
		addParameter("DatosGenerales", "1");
		// Inicializamos el edit form
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		
		// The hidden inputs forward the survey, template, whats and notClose parameters, so the
		// ADDACC submit from this page carries them.
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdPlantilla")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("notClose")) + "'"));
		
		getAccesorios(layout);
		//Inicializamos el frame
		frame.add(layout);
		
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		
		super.add(frame);
	}
	
	/**
	 * Builds the accessories section in three rows: a title, a select of active accessories beside
	 * an add button that submits ADDACC, and the current table in the cell with id
	 * AccesoriosConteiner. The select is preselected with the IdPlantilla parameter.
	 */
	private void getAccesorios(Layout layout) {
		//Accesorios
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Accesorios"));
		layout.addCol("100%");
		
		layout.addRow();
		layout.addCol("50%");
		InputSelect accesorio = new InputSelect("IdAccesorio", "Accesorio", getParameter("IdPlantilla"), false);
		accesorio.addOption("", "(SELECCIONAR)");
		
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		
		// Accessories come from the brand database, active only and sorted by Nombre. Each option
		// shows "Nombre, precio: $" plus the formatted price.
		if(cm.executeQuery("SELECT * FROM " + getBrandDatabase() + ".accesorios where Activo=1 order by Nombre asc;")) {
			
			while(cm.next()) {
				// "#,###" adds thousands separators and drops decimals with half-even rounding.
				// Example: "12345.6" shows as 12,346. Precio must be numeric text, because
				// Double.parseDouble throws otherwise.
				DecimalFormat formato = new DecimalFormat("#,###");
				String valorFormateado = formato.format(Double.parseDouble(cm.getString("Precio")));
				accesorio.addOption(cm.getString("IdAccesorio"), cm.getString("Nombre") + ", precio: $" + valorFormateado);
			}
		}
		
		cm.close();
		
		layout.add(accesorio);
		
		Button addAccesorio = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar Accesorio", "Agregar Accesorio");
		
		addAccesorio.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ADDACC");
		
		layout.addCol("10%");
		layout.add(addAccesorio);
		layout.addCol("40%");
		
		layout.addRow();
		layout.addCol().setId("AccesoriosConteiner");
		layout.add(getTablaAccesorios());
		
	}
	
	/**
	 * Inits the form confirmacion de vehiculo apartado.
	 *
	 * @param prospectos the prospectos
	 */
	private void initFormConfirmacionDeVehiculoApartado(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Confirmacion de apartado y beneficio", false, false);
		addParameter("DatosGenerales", "1");
		
		// Takes the most recent active tipo de negocio record for the prospect, ordered by
		// Registro descending. If none is active, it falls back to the most recent record of any
		// state.
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
		
		if(prospectoTipoNegocio.isEmpty()) {
			prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
		}
		
		// Inicializamos el edit form
		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("notClose")) + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("AccionRapida")) + "'"));
		
		layout.addRow();
		layout.addCol("20%");
		InputOptions loteriaYesOrNot = new InputOptions("IsCliente", "Es cliente", 2);
		// Exactly one of Si/No starts checked, following the record's IsCliente flag.
		loteriaYesOrNot.addOption("1", "Si", prospectoTipoNegocio.getBoolean("IsCliente"));
		loteriaYesOrNot.addOption("0", "No", !prospectoTipoNegocio.getBoolean("IsCliente"));
		layout.add(loteriaYesOrNot);
		layout.addCol("80%");
		
		layout.addRow();
		layout.addCol();
		layout.add(getAutoDeInteres(prospectos));
		
		//Inicializamos el frame
		frame.add(layout);
		
		// Regresar follows the same quick-action URL rule as the other forms and also passes
		// IdEncuestaEP. Outside quick-action mode, the dialog is just closed.
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		
		// Confirmation submits TipoProceso CV, the same code used by Guardar on the apartado tab.
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "CV");
		
		super.add(frame);
	}
	
	/**
	 * Inits the form pestana de vehiculo apartado.
	 *
	 * @param prospectos the prospectos
	 * @param seguimientos the seguimientos
	 */
	private void initFormPestanaDeVehiculoApartado(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Productos de interes", false, false);
		addParameter("DatosGenerales", "1");
		
		// Uses the same latest-active-then-latest lookup as the confirmation form and passes the
		// record to getProductoDeInteresApartado.
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
		
		if(prospectoTipoNegocio.isEmpty()) {
			prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
		}
		
		frame.add(getProductoDeInteresApartado(prospectos, seguimientos, prospectoTipoNegocio));
		
		// A single next() is enough, because the button needs only one active accessory to exist.
		// When one does, Accesorios reopens the modal with Tipo=ACCE at 800x600.
		boolean accesorios=false;
		
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		
		if(cm.executeQuery("SELECT IdAccesorio FROM " + getBrandDatabase() + ".accesorios where Activo=1;")) {
			if(cm.next())accesorios=true;
		}
		
		cm.close();
		
		if(accesorios) {
			frame.addButton(getSystemImage("actions/add.png"), "Accesorios", "Permite ver los accesorios").openModalDialog("onclick", "Accesorios", getURL("multi/seguimiento/modal.html"), 800, 600).addParameter("Tipo", "ACCE");
		}
		
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "CV");
		
		super.add(frame);
	}
	
	
	/**
	 * Inits the form sms.
	 *
	 * @param prospectos the prospectos
	 */
	private void initFormSMS(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Envio de SMS", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
		
		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		// Templates are the dealer's active plantillassms rows, preselected by IdPlantilla.
		// Changing the selection submits SMSPLANTILLAS.
		InputSelect plantilla = new InputSelect("IdPlantillaSMS", "Plantilla", getParameter("IdPlantilla"), false);
		plantilla.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase()+ ".plantillassms Where Activo=1", "(SELECCIONAR)");
		plantilla.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SMSPLANTILLAS");
		layout.add(plantilla);
		
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("AccionRapida")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("AccionRapida")) + "'"));
		
		// The template text from getMessageSMS ("" when not found) goes through
		// processReplaceVaribles with the prospect id and the IdSeguimiento parameter, and the
		// result fills the text area.
		String mensajeReemplazado = processReplaceVaribles(getMessageSMS(getParameter("IdPlantilla")), prospectos.getValue("IdProspecto"), getParameter("IdSeguimiento"));
		InputTextArea sms = getInputTextArea("PlantillaSMS", "Texto del SMS", 1000, mensajeReemplazado);
		
		layout.add(sms);
		
		// getCountMovile fills the list with the prospect's phone numbers. Each number becomes a
		// checkbox, and only the one equal to TelefonoMovil starts checked. Example: with
		// TelefonoMovil=5551234, only that option is checked.
		List<String> ListaTelefonos = new ArrayList<String>();
		getCountMovile(prospectos, ListaTelefonos, true);
		
		InputCheckbox telefonos = new InputCheckbox("Telefonos", "Telefonos", 2);
		
		for(int i = 0; i < ListaTelefonos.size(); i++) {
			telefonos.addOption(ListaTelefonos.get(i), ListaTelefonos.get(i), ListaTelefonos.get(i).equals(getParameter("TelefonoMovil")));
		}
		
		layout.addRow();
		layout.addCol();
		layout.add(telefonos);
		
		frame.add(layout);
		
		frame.addButton(getSystemImage("actions/send.png"), "Enviar", "Permite enviar SMS a los telefono seleccionados").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "SMS");
		
		// The target is PESTANADATOSCUMPLIMIENTO only when PantallaWhats is valid and the session
		// variable "TipoDePantalla" plus IdProspecto equals "1". Example: for IdProspecto 77 the
		// key read is TipoDePantalla77. Every other case returns to PESTANADATOSPROSPECTO.
		if (isValidParameter("AccionRapida")) {
			String nameContiner="";
			
			if (isValidParameter("PantallaWhats")) {
				if ("1".equals(getSessionVariable("TipoDePantalla"+getParameter("IdProspecto")))) {
					nameContiner="PESTANADATOSCUMPLIMIENTO";
				}else{
					nameContiner="PESTANADATOSPROSPECTO";
				}
			}else{
				nameContiner="PESTANADATOSPROSPECTO";
			}
			
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" +nameContiner + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + ""), false);
		}
		
		super.add(frame);
	}
	
	/**
	 * Regresa el contenido del SMS.
	 *
	 * @param idPlantilla - Identificador de la plantilla
	 * @return String
	 */
	private String getMessageSMS(String idPlantilla) {
		// Returns "" when the template is missing or any step fails. If several rows match, the
		// last row's Contenido wins.
		String contenido = "";
		
		try {
			ConnectionManager database = new ConnectionManager(getServerPoolName());
			
			try {
				if(database.executeQuery("Select Contenido From " + getDealerDatabase() + ".plantillassms Where IdPlantilla = '" + escapeSqlLiteral(idPlantilla) + "' ")) {
					while(database.next())
						contenido = database.getString("Contenido");
				}
			}catch(Exception ex) {
				registerError("getMessageSMSCommon.Connecionmanager", ex);
			}
			
			database.close();
		} catch(Exception ex) {
			registerError("getMessageSMSCommon", ex);
		}
		
		return contenido;
	}
	
	/**
	 * Update prospecto.
	 *
	 * @param prospectos the prospectos
	 * @param seguimientos the seguimientos
	 */
	private void updateProspecto(Prospectos prospectos, Seguimientos seguimientos) {
		
		// Only parameters that pass isValidParameter overwrite fields, so blank inputs keep the
		// stored values. ObservacionesProspecto goes to the prospecto's Observaciones, and
		// ObservacionesCumplimiento goes to the seguimiento.
		if (isValidParameter("IdAuto")) prospectos.setValue("IdAuto", getParameter("IdAuto"));
		if (isValidParameter("Modelo")) prospectos.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto")) prospectos.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor")) prospectos.setValue("IdColor", getParameter("IdColor"));
		if (isValidParameter("ObservacionesProspecto")) prospectos.setValue("Observaciones", getParameter("ObservacionesProspecto"));
		prospectos.update(false);
		
		if (isValidParameter("IdAuto")) seguimientos.setValue("IdAuto", getParameter("IdAuto"));
		if (isValidParameter("Modelo")) seguimientos.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto")) seguimientos.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor")) seguimientos.setValue("IdColor", getParameter("IdColor"));
		
		if (isValidParameter("ObservacionesCumplimiento")) seguimientos.setValue("ObservacionesCumplimiento", getParameter("ObservacionesCumplimiento"));
		seguimientos.update();
		
		// The tipo de negocio update runs only when the seguimiento carries an IdProceso, read
		// after its update.
		if(!seguimientos.isEmpty("IdProceso")) {
			getProspectoTipoDeNogocio(prospectos, seguimientos.getValue("IdProceso"));
		}
		
	}
	
	/**
	 * Actualiza el tipo de negocio del prospecto.
	 *
	 * @param prospectos the prospectos
	 * @param idProceso the id proceso
	 */
	private void getProspectoTipoDeNogocio(Prospectos prospectos, String idProceso) {
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		// The record is matched on three values: the prospect, the prospecto's PrimerContacto and
		// the process id.
		tipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSqlLiteral(prospectos.getValue("PrimerContacto")) + "' And IdProceso='" + escapeSqlLiteral(idProceso) + "'");
		
		if (isValidParameter("IdStatus")) tipoNegocio.setValue("IdStatus", getParameter("IdStatus"));
		if (isValidParameter("IdFuente")) tipoNegocio.setValue("IdFuente", getParameter("IdFuente"));
		if (isValidParameter("IdSubcampana")) tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana"));
		if (isValidParameter("IdTipoDeCierre")) tipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
		if (isValidParameter("IdTipoPrimerContacto")) tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
		if (isValidParameter("IdAuto")) {
			// IdMarca is the first three characters of IdAuto. Example: "ABC1234" gives "ABC".
			// IdAuto must have at least three characters, or substring throws.
			tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0,3));
			tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
		}
		if (isValidParameter("Modelo")) tipoNegocio.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto")) tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor")) tipoNegocio.setValue("IdColor", getParameter("IdColor"));
		
		// Only when the scoring screen submitted: any InteresMarca value of 1 sets InteresMarca to
		// "1", other integers change nothing, and no checked values set "0". Each value must parse
		// as an integer. The BPM review then runs for the prospect with code "5".
		if(isValidParameter("PantallaInteresScoring")) {
			String marcas[] = request.getParameterValues("InteresMarca");
			
			if(marcas!=null) {
				
				for(int i=0; i<= marcas.length - 1; i++)
				{
					switch (Integer.parseInt(marcas[i])){
					case 1:
						tipoNegocio.setValue("InteresMarca", "1");
					}
				}
				
			}else {
				tipoNegocio.setValue("InteresMarca", "0");//No tiene interes en ninguna marca
			}
			
			ResponseBPM bpm = new ResponseBPM(request, response);
			bpm.bpmReview(getParameter("IdProspecto"), "5");
			
		}
		
		// IdTipoNegocio is always written: the request value when valid, otherwise the
		// TipoNegocio/Venta system parameter.
		tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
		
		tipoNegocio.update(false);
	}
	
	/**
	 * Lists the questions of the survey named by IdPlantilla, after loading the prospect's
	 * DatosDeEncuestaMultiSeguimiento row into session variables. Questions appear only when the
	 * survey title is found. Each question is preceded by a spacer row holding a white "-" label.
	 */
	private void getEncuestas(Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Guia de llamada", false, false);
		
		HTMLTable tb = new HTMLTable();
		

		addSessionVariables(getPoolNameSource(), "Select * From " + getDealerDatabase() + ".DatosDeEncuestaMultiSeguimiento Where IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) +"';");
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		
		if(cm.executeQuery("SELECT Titulo FROM " + getBrandDatabase() + ".encuestas Where IdEncuesta='" + escapeSqlLiteral(getParameter("IdPlantilla")) + "';")) {
			if(cm.next()) {
				tb.addRow();
				tb.addCol("30%");
				tb.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, cm.getString("Titulo")));
				tb.addCol("70%");
				
				// A second connection is opened because cm is still open on the title query while
				// the questions are read.
				ConnectionManager cm2 = new ConnectionManager(getServerPoolName());
				
				if(cm2.executeQuery("SELECT Pregunta FROM " + getBrandDatabase() + ".encuestaspreguntas Where IdEncuesta='" + escapeSqlLiteral(getParameter("IdPlantilla")) + "';")) {
					
					while(cm2.next()) {
						tb.addRow();
						tb.addCol();
						tb.add(new HTMLLabel(null, null, null, "font-size:14px; color:white;", null, "-"));
						tb.addRow();
						tb.addCol("30%");
						tb.add(new HTMLLabel(null, null, null, "font-size:14px;", null, getPreguntaConFormato(cm2.getString("Pregunta"), seguimientos)));
						tb.addCol("70%");
					}
				}
				cm2.close();
			}
		}
		cm.close();
		
		frame.add(tb);
		super.add(frame);
	}
	
	/**
	 * In seminuevos mode, this returns 1 with the session dealer as idDistribuidor. Otherwise it
	 * counts the seminuevos dealers linked to the session dealer, leaving idDistribuidor at the
	 * last one by Nombre. Example: two linked dealers return 2 and keep the second one's id; none
	 * return 0 and leave the field unchanged.
	 */
	private int getCountDistribuidores() {
		int count=0;
		if(getSessionBoolean("HabilitarSeminuevos")) {
			idDistribuidor=getSessionValue("IdBaseDeDatos");
			count=1;
		}else{
			ConnectionManager cm = new ConnectionManager(getServerPoolName());
			StringBuilder sentence = new StringBuilder();
			
			sentence.append("Select IdDistribuidorSemiNuevos FROM sicopdb.distribuidores, sicopdb.distribuidoresnuevosseminuevos where IdDistribuidorNuevo = '");
			sentence.append(escapeSqlLiteral(getSessionValue("IdBaseDeDatos")));
			sentence.append("' And IdDistribuidor = IdDistribuidorSemiNuevos Order By Nombre");
		
			if(cm.executeQuery(sentence.toString())) {
				while(cm.next()) {
					count++;
					idDistribuidor=cm.getString("IdDistribuidorSemiNuevos");
				}
			}
		
		cm.close();
		}
		return count;
	}
	
	/**
	 * Lists executives (IdEjecutivo and nombre as "Nombre Paterno Materno") in the dealer
	 * database. In seminuevos mode that is the session dealer's database; otherwise it is the name
	 * getBuscaNombreDistribuidor gives for IdDistribuidor. The list is limited to the
	 * TipoNegocio/Toma business type and to IdPerfil 1 or 10.
	 */
	protected String Sentence(String IdDistribuidor) {
		StringBuilder sentence = new StringBuilder();
	
		sentence.append("Select a.IdEjecutivo, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) as nombre FROM ");
		
		sentence.append(getSessionBoolean("HabilitarSeminuevos")?
				getDealerDatabase(): getBuscaNombreDistribuidor(IdDistribuidor));
		
		sentence.append(".Ejecutivos a, ");
	
		sentence.append(getSessionBoolean("HabilitarSeminuevos")?
				getDealerDatabase():getBuscaNombreDistribuidor(IdDistribuidor));

		sentence.append(".configuracioninterfazwebejecutivos b, sicopdb.usuarios c where a.IdEjecutivo = b.IdEjecutivo and a.IdEjecutivo = c.IdUsuario and b.IdEjecutivo = c.IdUsuario And b.IdTipoNegocio = '" + getParametroDeSistema("TipoNegocio", "Toma") + "' and (IdPerfil = 10 or IdPerfil = 1);");
		
		return sentence.toString();
	}
	
	/**
	 * Escapa un valor para usarse dentro de una literal SQL entre comillas simples.
	 *
	 * @param value el valor
	 * @return String
	 */
	private static String escapeSqlLiteral(String value) {
		// Doubles backslashes and single quotes. Example: O'Neil\ becomes O''Neil\\. A null input
		// returns null, which concatenation writes as the text null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Escapa un valor para usarse dentro de un atributo HTML.
	 *
	 * @param value el valor
	 * @return String
	 */
	private static String escapeHtmlAttribute(String value) {
		// The ampersand must be replaced first. Otherwise the "&lt;" produced for "<" would become
		// "&amp;lt;". A null input returns null, so the attribute reads value='null'.
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	
}
