/*
 * Builds the modal forms and panels a follow-up workflow shows for one prospect. Each form method
 * calls the inherited initForm first, which prepares the shared frame. It then adds a Layout of
 * fields, hidden inputs and labels, adds buttons, and finally passes the frame to super.add. Every
 * action button submits to multi/seguimiento/accion/process.html, and the TipoProceso parameter
 * tells the receiver which action to run. Records are read through table objects built from the
 * server pool and the dealer or brand database. The one field is written by initFormTramites and
 * read later in that same method.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTramitesDetalles;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import java.util.ArrayList;
import java.util.List;

/*
 * Builds the modal forms and panels for follow-up activities: completed-activity history,
 * pending activities, rejection, rescheduling, WhatsApp sending and paperwork (tramites).
 */
public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

	/**
	 * Activity-detail id picked by the paperwork type in initFormTramites. It starts empty and is
	 * only overwritten for TCO, TCR or TAF, so an unknown or null type searches with whatever
	 * value this instance last held.
	 */
	private String idTipoActividadDetalle = "";

	/**
	 * Loads the follow-up named by the escaped IdSeguimientoCumplido parameter and reads its dates
	 * in the session time zone. It renders a heading with the prospect's full name, then the
	 * completed and not-completed histories, both keyed by that follow-up's IdProceso. It returns
	 * a new frame from addForm rather than the shared frame.
	 */
	private Frame getDatosActividadCumplida(Prospectos prospectos) {
		Frame formFrame = addForm().addFrame("");
		formFrame.getTitle().getBody().addSubclass("bk-gr");
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
        // The request value is escaped before being quoted in the condition, so O'Brien becomes
        // O''Brien.
        seguimientos.search(" IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimientoCumplido")) + "' ");
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        // The detail id comes from the loaded follow-up, and getMarcaProspecto appends the brand
        // condition to the search.
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "El avance con tu prospecto <br> " + prospectos.getNombreCompleto() + " es:"));
        layout.addCol("100%");
	    layout.addRow();
	    layout.addCol();
	    layout.add(historialActividadesCumplidas(seguimientos, seguimientos.getValue("IdProceso")));
	    layout.addRow();
	    layout.addCol();
	    layout.add(historialActividadesNoCumplidas(seguimientos, seguimientos.getValue("IdProceso")));
	    formFrame.add(layout);
        return formFrame;
	}

	/**
	 * Turns a value into text that fits inside a single-quoted SQL literal. Null becomes an empty
	 * string. Backslashes are doubled, then single quotes are doubled, so a\'b becomes a\\''b.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Encodes the five HTML-special characters so a value can sit inside a quoted attribute. The
	 * ampersand is replaced first, so the entities added afterwards are not encoded again.
	 * String.valueOf turns null into the text "null", and "a<b" becomes &quot;a&lt;b&quot;.
	 */
	private static String escapeHtmlAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Builds two tabs. "Del dia" holds two tables of today's activities, both limited to the
	 * session time zone's start and end dates. The first table excludes the task activity type and
	 * the second keeps only that type, with a boolean of false or true passed to
	 * initTableViewActividades. "Atrasados" stays empty until its iframe is loaded.
	 */
	private Tabs getLeftLayout(Prospectos prospectos) {
		Tabs tabs = new Tabs("TabsPendientes", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/deldia.png"), "Del dia", "", true);
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.addCol("100%");
		layout.addRow();
		layout.addCol().addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#022986");
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Seguimientos"));
		layout.addCol("100%");
		layout.addRow();
		// The id on this cell names the container of the day's follow-up table.
		layout.addCol().setId("ContinerActividadesDelDia");
		// The lower bound is the start date at 00:00:00, and the upper bound is the end date
		// exactly as getFechaFin returns it.
		layout.add(initTableViewActividades(prospectos, " IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And Programada BETWEEN '" + getFechaInicio(getSessionValue("ZonaHoraria")) + " 00:00:00' AND '" + getFechaFin(getSessionValue("ZonaHoraria")) + "' ", false));
		layout.addRow();
		layout.addCol().addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#022986");
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Tareas"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol();
		layout.add(initTableViewActividades(prospectos, " IdTipoActividad='" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And Programada BETWEEN '" + getFechaInicio(getSessionValue("ZonaHoraria")) + " 00:00:00' AND '" + getFechaFin(getSessionValue("ZonaHoraria")) + "' ", true));
		tabs.add(layout);
		// Overdue activities are loaded into the iframe when the tab is selected
		tabs.addTab(getSystemImage("actions/atrasados.png"), "Atrasados", "", "").navigateTo("onmouseup", getURL("multi/seguimiento/modal.html?Tipo=PDNT&IdProspecto=" + prospectos.getValue("IdProspecto")), null, CommonConstants.TargetType.IFrame, false, "IFramePendientes");
		// The iframe name must match the IFramePendientes target given in navigateTo above, or the
		// overdue list has nowhere to load.
		tabs.add(new HTMLIFrame("IFramePendientes", "multiseguimientos"));
		return tabs;
	}

	/**
	 * The rejection form reuses the shared frame, so initForm must run before the layout and
	 * buttons are added. The close action calls top.closeModalReference(false) when
	 * modalReferenceV9 is present and hides the parent dialog otherwise. Rejecting posts
	 * TipoProceso RECHAZOREPROGRAMAR and forwards notClose.
	 */
	private void initFormRechazar(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Atencion/Contacto", false, false);
		frame.add(getLayoutRechazos(prospectos, seguimientos));
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" ).addEvent("onclick", isValidParameter("modalReferenceV9") ? "top.closeModalReference(false)" : "window.parent.dialog.hide()");
		frame.addButton(getSystemImage("actions/cancel.png"), "Rechazar", "Permite Rechazar al prospecto.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "RECHAZOREPROGRAMAR").addParameter("notClose", getParameter("notClose"));
		super.add(frame);
	}

	/**
	 * Links the calendar, scheduler, tabs, activity, toolbar and grid stylesheets before building
	 * the rescheduling form. The left button appears only when neither NuevoSeguimientoMicroCiclos
	 * nor Asignacion is present.
	 */
	private void initFormReprogramar(Seguimientos seguimientos) {
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		initForm(transaction, "Seguimientos", "Reprogramar seguimiento", false, false);
		frame.add(getLayoutReprogramar(seguimientos));
		//Esto es para que no aparezca boton de cacelar
		if(!isValidParameter("NuevoSeguimientoMicroCiclos") && !isValidParameter("Asignacion")) {
			// When TipoProceso is REPCITA the user arrived from appointment rescheduling, so a
			// back button replaces close. That button returns to Tipo=IC with the prospect id, the
			// follow-up id and isCita.
			if(!"REPCITA".equals(getParameter("TipoProceso"))) {
				frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" ).addEvent("onclick", isValidParameter("modalReferenceV9") ? "top.closeModalReference(false)" : "window.parent.dialog.hide()");
			} else {
				//Boton para regresar a la reagenda de cita
				frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior").navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=IC"), false).addParameter("IdProspecto", seguimientos.getValue("IdProspecto")).addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("isCita", getParameter("isCita"));
			}
		}
		// StatusConfirmacion is sent as "Reprogramada" only when IdSeguimientoCita is present, and
		// is an empty string otherwise.
		String parameter = "";
		if(isValidParameter("IdSeguimientoCita")) {
			parameter = "Reprogramada";
		}
		frame.addButton(getSystemImage("actions/rellocate.png"), "Reprogramar", "Permite Reprogramar la actividad.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "RP").addParameter("notClose", getParameter("notClose")).addParameter("StatusConfirmacion", parameter).addParameter("PantallaWhats", getParameter("PantallaWhats"));
		super.add(frame);
	}

	/**
	 * Builds the WhatsApp form with two modes. Without WhatsAppCaldedex, the user picks a
	 * template, edits the filled-in text, ticks phones and presses Enviar (TipoProceso WA). With
	 * WhatsAppCaldedex, each phone gets its own icon that posts TipoProceso WAS and that number.
	 * The hidden inputs carry ids and flags through each submit.
	 */
	private void initFormWhatsApp(Prospectos prospecto, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Envio de WhatsApp", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		// Request parameters pass through escapeHtmlAttribute because they are placed inside the
		// single-quoted value attribute.
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdPlantilla")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("notClose")) + "'"));
        List<String> listaTelefonos = new ArrayList<>();
        // The list starts empty and is only read afterwards, so the phones shown come from this
        // call. An empty list yields no checkboxes and no table rows.
        getCountMovile(prospecto, listaTelefonos, true);
		if(!isValidParameter("WhatsAppCaldedex")) {
	        layout.addRow();
	        layout.addCol();
	        // The current IdPlantilla preselects the option. Changing it submits TipoProceso
	        // WAPLANTILLAS to the process URL, and the option list holds only active templates
	        // from the dealer database.
	        InputSelect inputSelect = new InputSelect("IdPlantillaWA", "Plantilla", getParameter("IdPlantilla"), false);
	        inputSelect.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase() + ".plantillaswhatsapp Where Activo=1", "(SELECCIONAR)");
	        inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "WAPLANTILLAS");
			layout.add(inputSelect);
			// The template text for IdPlantilla has its variables replaced using the prospect id
			// and the IdSeguimiento request parameter before it fills the text area.
			String mensajeReemplazado = processReplaceVaribles(getMessageWhatsApp(getParameter("IdPlantilla")), prospecto.getValue("IdProspecto"), getParameter("IdSeguimiento"));
	        InputTextArea inputTextArea = getInputTextArea("PlantillaWhatsApp", "Texto de WhatsApp", 1000, mensajeReemplazado);
	        layout.add(inputTextArea);
	        InputOptions checkbox = new InputOptions("Telefonos", "Telefonos", 2);
	        for (int i = 0; i < listaTelefonos.size(); i++) {
	        	checkbox.addOption(listaTelefonos.get(i), listaTelefonos.get(i));
			}
	        layout.addRow();
	        layout.addCol();
	        layout.add(checkbox);
		} else {
			HTMLTable table = new HTMLTable();
			for (int i = 0; i < listaTelefonos.size(); i++) {
		        table.addRow();
		        table.addCol();
		        table.add(new HTMLLabel(null, null, null, "font-size: 16px;", null, listaTelefonos.get(i)));
		        // Each icon submits immediately with its own TelefonoWhats, so this mode needs no
		        // Enviar button.
		        table.add(new HTMLImg(null, null, "src='" + getSystemImage("actions/whatsapp.png") + "' ", "height: 20px;  width: 20px; cursor:pointer;").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "WAS").addParameter("TelefonoWhats", listaTelefonos.get(i)));
			}
	        layout.add(table);
		}
        frame.add(layout);
		// Enviar is added only in template mode, the same condition that renders the checkboxes it
		// sends.
		if(!isValidParameter("WhatsAppCaldedex")) {
	        frame.addButton(getSystemImage("actions/whatsapp.png"), "Enviar", "Permite enviar WhatsApp a los telefono seleccionados" ).submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "WA");
		}
		super.add(frame);
	}

	/**
	 * Term selector in months, preselected from the record's Plazo column. The empty first option
	 * shows (SELECCIONAR) when no term is stored, and a stored "12" selects "12 meses".
	 */
	private InputSelect getPlazo(Table table) {
		InputSelect inputSelect = getInputSelect("Plazo", "Plazo", table.getValue("Plazo"));
		inputSelect.addOption("", "(SELECCIONAR)");
		inputSelect.addOption("3", "3 meses");
		inputSelect.addOption("6", "6 meses");
		inputSelect.addOption("9", "9 meses");
		inputSelect.addOption("12", "12 meses");
		inputSelect.addOption("18", "18 meses");
		inputSelect.addOption("24", "24 meses");
		inputSelect.addOption("36", "36 meses");
		inputSelect.addOption("48", "48 meses");
		inputSelect.addOption("60", "60 meses");
		inputSelect.addOption("72", "72 meses");
		return inputSelect;
	}

	/**
	 * Shows the paperwork form for cash (TCO), credit (TCR) or self-financing (TAF). It reads the
	 * follow-up's paperwork details and the prospect's extra data, and shows fields for the chosen
	 * type. When an activity detail exists for that type, it also asks for the next follow-up
	 * date. Guardar posts the type as TipoProceso along with the detail's ids.
	 */
	private void initFormTramites(Prospectos prospecto, Seguimientos seguimientos, String tipo) {
		String title = "";
		// There is no default branch, so any other type leaves the title empty and, below, adds no
		// type-specific field.
		if (null != tipo) switch (tipo) {
			case "TCO" -> title = "Tramite de contado";
			case "TCR" -> title = "Tramite de credito";
			case "TAF" -> title = "Tramite de autofinanciemiento";
		}
		initForm(transaction, "Seguimientos", title, false, false);
		ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()), getDealerDatabase());
		tramitesDetalles.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") +  "'");
		ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" +   prospecto.getValue("IdProspecto")  +  "'");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdPlantilla")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("notClose")) + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("AccionRapida")) + "'"));
		layout.addRow();
		if (null != tipo) switch (tipo) {
			case "TCO" -> {
				idTipoActividadDetalle = getParametroDeSistema("TipoActividadDetalle", "SeguimientoTramiteContado");
				layout.addCol();
				// Apartado from the extra data wins when it is not empty, otherwise the stored
				// Enganche is used. With Apartado empty and Enganche 5000, the field shows 5000.
				layout.add(getInputText("Apartado", "Apartado", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
			}
			case "TCR" -> {
				idTipoActividadDetalle = getParametroDeSistema("TipoActividadDetalle", "SeguimientoTramiteCredito");
				layout.addCol("30%");
				layout.add(getPlazo(tramitesDetalles));
				layout.addCol("20%");
				// Uses the same fallback as the cash case, so a down payment stored as Apartado
				// pre-fills Enganche.
				layout.add(getInputText("Enganche", "Enganche", 50,!prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
				layout.addCol("50%");
				// The stored TipoDeCredito preselects option 1 or 2.
				InputOptions inputOptions = new InputOptions("TipoCredito", "Tipo de credito", 2, tramitesDetalles.getValue("TipoDeCredito"));
				inputOptions.addOption("1", "Credito Bancario");
				inputOptions.addOption("2", "Otro");
				layout.add(inputOptions);
			}
			case "TAF" -> {
				idTipoActividadDetalle = getParametroDeSistema("TipoActividadDetalle", "SeguimientoTramiteAutoFina");
				InputSelect inputSelect = getInputSelect("IdPlan", "Planes", tramitesDetalles.getValue("IdPlan"));
				// Lists brand plans where today's date falls between the current time, converted
				// from America/Mexico_City to the session zone, and Vigencia.
				inputSelect.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM " + getBrandDatabase() + ".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
				layout.addCol();
				layout.add(inputSelect);
			}
		}
		// Looks up the detail id set by the switch, restricted to the prospect's brand.
		TipoActividadDetalle actividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        actividadDetalle.search("IdTipoActividadDetalle='"  +  idTipoActividadDetalle  +  "'"  +  getMarcaProspecto());
        // The scheduling section and card appear only when the lookup finds a row.
        if(!actividadDetalle.isEmpty()) {
	        layout.addRow();
	        layout.addCol();
	        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"  ));
	        layout.addCol("80%");
	        layout.addRow();
	        layout.addCol("20%");
	        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
	        layout.addCol("80%");
	        layout.addRow();
	        layout.addCol();
	        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null,  "Se programara un seguimiento de:"));
	        layout.addCol("80%");
			Etapas etapas = new Etapas(getDatasource(getServerPoolName()), getBrandDatabase());
			// The stage is loaded only to give the card its background color.
			etapas.search("IdEtapa='" + actividadDetalle.getValue("IdEtapa") + "'");
			// An empty Imagen falls back to the no_media icon. The card is keyed by the detail id,
			// and its name and notes come from the same row.
			CardItem card = new CardItem(actividadDetalle.getValue("IdTipoActividadDetalle"), "card", isColor(8), "".equals(actividadDetalle.getValue("Imagen")) ? getSystemImage("actions/no_media.png") : actividadDetalle.getValue("Imagen"), null, actividadDetalle.getValue("Nombre"), actividadDetalle.getValue("Observaciones"), null);
			card.addStyle("background-color", etapas.getValue("Color"));
	        layout.addRow();
	        layout.addCol();
	        layout.add(card);
		}
		frame.add(layout);
		// With AccionRapida, back reopens the modal with AccionRapida=1. Tipo is
		// PESTANADATOSCUMPLIMIENTO when PantallaWhats is present and PESTANADATOSPROSPECTO
		// otherwise. IdTipoActividadDetalle, IdStatus and IdSubstatus are sent empty.
		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);	
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" ).addEvent("onclick", "window.parent.dialog.hide()");
		}
		// Status, substatus, stage and activity type are taken from the looked-up detail row, so
		// the saved follow-up uses the detail chosen by the paperwork type.
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", tipo).addParameter("IdSubstatus", actividadDetalle.getValue("IdSubstatus")).addParameter("IdStatus", actividadDetalle.getValue("IdStatus")).addParameter("IdEtapa", actividadDetalle.getValue("IdEtapa")).addParameter("IdTipoActividadDetalle", actividadDetalle.getValue("IdTipoActividadDetalle")).addParameter("IdTipoActividad", actividadDetalle.getValue("IdTipoActividad"));
		super.add(frame);
	}

}
