package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.caldedex.distribuidor.TelefonosBloqueadosWhatsapp;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {
	private void initProspectoAdicinales(Prospectos prospecto, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Adicionales", false, false);
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
		tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol("30%");
		layout.add(new HTMLInput("Observaciones", null, "type='hidden' value='" + getParameter("Observaciones") + "'"));
		layout.add(new HTMLInput("Folio", null, "type='hidden' value='" + getParameter("Folio") + "'"));
		layout.add(new HTMLInput("IdRampa", null, "type='hidden' value='" + getParameter("IdRampa") + "'"));

		layout.add(new HTMLInput("Programada", null, "type='hidden' value='" + getParameter("Programada") + "'"));
		layout.add(new HTMLInput("PantallaCita", null, "type='hidden' value='" + getParameter("PantallaCita") + "'"));
		layout.add(new HTMLInput("IdProspectoAdicional", null, "type='hidden' value='" + getParameter("IdProspectoAdicional") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("InsertEdit", null, "type='hidden' value='" + (isValidParameter("IdProspectoAdicional") ? "1" : "") + "'"));

		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		String obs = "";
		String obsCliente = "";
		String autoriza = "";
		String idAdicional = "";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("SELECT Observaciones, ObservacionesCliente, Autoriza, IdAdicional FROM " + getDealerDatabase() + ".prospectosadicionales Where IdProspecto='" + escapeSqlValue(prospecto.getValue("IdProspecto")) + "' And Folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdProspectoAdicional='" + escapeSqlValue(getParameter("IdProspectoAdicional")) + "';") && connectionManager.next()) {
			obs = connectionManager.getString("Observaciones");
			obsCliente = connectionManager.getString("ObservacionesCliente");
			autoriza = connectionManager.getString("Autoriza");
			idAdicional = connectionManager.getString("IdAdicional");
		}
		connectionManager.close();
		InputSelect inputSelect = getInputSelect("IdAdicional", "Adicionales", idAdicional);
		inputSelect.addOptions(getServerPoolName(), "Select IdAdicional, Nombre from " + getBrandDatabase() + ".Adicionales where Activo=1 Order by Nombre;", "(SELECCIONAR)");
		if (isValidParameter("IdProspectoAdicional") || "74".equals(tipoActividadDetalle.getValue("Uso"))) {
			inputSelect.addAttribute("disabled", "disabled");
		}
		layout.add(inputSelect);
		layout.addCol("70%");
		layout.addRow();
		layout.addCol();
		InputTextArea inputTextArea = getInputTextArea("ObservacionesCliente", "Observaciones del Cliente", 500, obsCliente);
		if ("74".equals(tipoActividadDetalle.getValue("Uso"))) {
			inputTextArea.addAttribute("disabled", "disabled");
		}
		layout.add(inputTextArea);
		if (!"73".equals(tipoActividadDetalle.getValue("Uso")) && !"72".equals(tipoActividadDetalle.getValue("Uso")) && !"16".equals(tipoActividadDetalle.getValue("Uso"))) {
			layout.addRow();
			layout.addCol();
			inputTextArea = getInputTextArea("ObservacionesAdicionales", "Observaciones servicio", 500, obs);
			if ("74".equals(tipoActividadDetalle.getValue("Uso"))) {
				inputTextArea.addAttribute("disabled", "disabled");
			}
			layout.add(inputTextArea);
			layout.addRow();
			layout.addCol();
			InputOptions inputOptions = new InputOptions("Autorizo", "Autoriza cliente", 2, autoriza);
			inputOptions.addOption("0", "No");
			inputOptions.addOption("1", "Si");
			if ("74".equals(tipoActividadDetalle.getValue("Uso"))) {
				layout.add(new Viewer("AutorizoViewer", "Autoriza cliente", "0".equals(autoriza) ? "No" : "Si"));
				layout.addCol("70%");
			} else {
				layout.add(inputOptions);
			}
		}
		frame.add(layout);
		if (isValidParameter("PantallaCita")) {
			frame.addLeftButton(getSystemImage("icons8/citaDeServicio/back.png"), "Regresar", "Regresar").submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=OPENMODAL&BackCitas=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&IdCitaServicio=" + getParameter("IdCitaServicio") + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar").addEvent("onclick", "window.parent.dialog.hide()");
		}
		if (!"74".equals(tipoActividadDetalle.getValue("Uso"))) {
			frame.addButton(getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite guardar adicionales").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "SAVEADI").addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("IdCitaServicio", getParameter("IdCitaServicio")).addParameter("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
		}
		super.add(frame);
	}

	private void initProspectoEnriquecido(Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "Prospecto enriquecido", false, false);
		ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosMDMIds.search("IdProspecto='" + escapeSqlValue(prospecto.getValue("IdProspecto")) + "' And IdMDM='" + escapeSqlValue(getParameter("IdMdm")) + "'");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "<b>El prospecto " + prospecto.getNombreCompleto() + "</b>"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "<b>se enriquecio con los siguientes datos: </b>"));
		layout.addCol("100%");
		if (!getParameter("Nombre").equals(prospecto.getValue("Nombre"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("Nombre").equals(prospecto.getValue("Nombre")) ? "Nombre: " + prospecto.getValue("Nombre") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (!getParameter("SegundoNombre").equals(prospecto.getValue("SegundoNombre"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("SegundoNombre").equals(prospecto.getValue("SegundoNombre")) ? "Segundo Nombre: " + prospecto.getValue("SegundoNombre") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (!getParameter("Paterno").equals(prospecto.getValue("Paterno"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("Paterno").equals(prospecto.getValue("Paterno")) ? "Paterno: " + prospecto.getValue("Paterno") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (!getParameter("Materno").equals(prospecto.getValue("Materno"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("Materno").equals(prospecto.getValue("Materno")) ? "Materno: " + prospecto.getValue("Materno") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel1")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel1") ? "Telefono: " + prospecto.getValue("Oficina1") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel2")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel2") ? "Telefono: " + prospecto.getValue("Oficina2") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel3")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel3") ? "Telefono: " + prospecto.getValue("Telefono1") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel4")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel4") ? "Telefono: " + prospecto.getValue("Telefono2") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel5")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel5") ? "Telefono: " + prospecto.getValue("Celular") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("eMail1")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("eMail1") ? "eMail: " + prospecto.getValue("eMail") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("eMail2")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("eMail2") ? "eMail: " + prospecto.getValue("eMailOficina") + "</br>" : "")));
			layout.addCol("100%");
		}
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "</br>" + (prospectosMDMIds.getValue("Calificacion").isEmpty() ? "" : "Calificacion: " + prospectosMDMIds.getValue("Calificacion"))));
		layout.addCol("100%");
		frame.add(layout);
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Aceptar").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
	}

	private void initRecalificarProspecto(Seguimientos seguimientos, Prospectos prospectos) {
		initForm(transaction, "Seguimientos", isValidParameter("PantallaReactivar") ? "Reactivar al prospecto: " + prospectos.getNombreCompleto() : "Recalificacion del prospecto", false, false);
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		layout.add(new HTMLInput("recepcion", null, "type='hidden' value='" + getParameterBoolean("recepcion") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		boolean ban = isValidationDate(prospectos) || "1".equals(getParametroDeSistema("Habilitar", "ReactivacionGM"));
		layout.add(getCalificacionProspectos(prospectos, ban));

		if ("1".equals(getParametroDeSistema("Habilitar", "SeleccionAutosRecalificar"))) {
			Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			if (!isValidParameter("PantallaReactivar")) {
				p = prospectos;
			}
			layout.addRow();
			layout.addCol();
			layout.add(addFrameProductoDeInteresAutomotrizMultiNegocio(p, getSessionValue("IdTipoNegocio")));
		}
		frame.add(layout);
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		if (isValidParameter("PantallaReactivar")) {
			frame.addButton(getSystemImage("actions/save.png"), "Reactivar prospecto", "Permite recalificacion del prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "REACTPROS").addParameter("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle")).addParameter("IdStatus", getParameter("IdStatus")).addParameter("IdSubstatus", getParameter("IdSubstatus")).addParameter("IdEtapa", getParameter("IdEtapa")).addParameter("IdProspecto", getParameter("IdProspecto")).addParameter("recepcion", getParameterBoolean("recepcion").booleanValue());
		} else {
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite recalificacion del prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "VALIDREACPROS");
		}
		super.add(frame);
	}

	private void initConfiguracionWABDC() {
		initForm(transaction, "Seguimientos", "Configuraciion WhatsApp", false, false);
		frame.add(getDatosWA(getParameter("IdDistribuidor")));
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("datos/distribuidor/index.html"), false);
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite generar nuevo seguimiento").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SAVEWABDC");
		super.add(frame);
	}

	private void initDuplicadosTelefono() {
		initForm(transaction, "Seguimientos", "Prospectos con telefonos duplicados", false, false);
		Layout layout = new Layout("100%", "100%");
		int count = 0;
		TelefonosBloqueadosWhatsapp bloqueadosWhatsapp = new TelefonosBloqueadosWhatsapp(getDatasource(getServerPoolName()), getDealerDatabase());
		bloqueadosWhatsapp.search("Telefono='" + escapeSqlValue(getParameter("TelefonoDuplicado")) + "'");
		do {
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.search("IdProspecto='" + bloqueadosWhatsapp.getValue("IdProspecto") + "'");
			if (!prospectos.isEmpty()) {
				count++;
			}
		} while (bloqueadosWhatsapp.moveNext());
		layout.addRow();
		String mensaje = "El Telefono " + getParameter("TelefonoDuplicado") + " esta repetido con " + count + " prospectos.";
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-weight:bold; color: #000000;", null, mensaje));
		String idPrimerProspecto = getProspectoTelefonoDuplicado(getParameter("TelefonoDuplicado"));
		String idSegundoProspecto = getProspectoTelefonoDuplicado(getParameter("TelefonoDuplicado"), idPrimerProspecto);
		layout.add(new HTMLInput("TelefonoDuplicado", null, "type='hidden' value='" + getParameter("TelefonoDuplicado") + "'"));
		layout.add(new HTMLInput("ClaveFinal", null, "type='hidden' value='" + idPrimerProspecto + "'"));
		layout.addRow("100%");
		layout.addCol("33%");
		Tabs tabs = new Tabs(id + "Tabs1", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
		tabs.add(getControlFormPrimer(idPrimerProspecto));
		tabs.addTab(getSystemImage("actions/record.png"), "Seguimientos", "", "Contiene los seguimientos del prospecto.", getURL("prospectos/manager/seguimientos.html?IdProspecto=" + idPrimerProspecto + "&Duplicados=1"));
		layout.add(tabs);
		if ("1".equals(getIsMobile())) {
			layout.addRow();
		}
		layout.addCol("33%");
		tabs = new Tabs(id + "Tabs2", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
		tabs.add(getControlFormSegundo(idSegundoProspecto));
		tabs.addTab(getSystemImage("actions/record.png"), "Seguimientos", "", "Contiene los seguimientos del prospecto.", getURL("prospectos/manager/seguimientos.html?IdProspecto=" + idSegundoProspecto + "&Duplicados=1"));
		layout.add(tabs);
		if ("1".equals(getIsMobile())) {
			layout.addRow();
		}
		layout.addCol("33%");
		tabs = new Tabs(id + "Tabs2", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/record.png"), "Duplicados", "Contiene los datos principales.", true);
		tabs.add(getControlFormProspectosTelefonoDuplicado(getParameter("TelefonoDuplicado"), idPrimerProspecto, idSegundoProspecto));
		layout.add(tabs);

		frame.add(layout);
		if (1 == getSessionInteger("IdPerfil")) {
			frame.addButton(getSystemImage("actions/save.png"), "Definir propietario del telefono", "Definir propietario del telefono").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "DEFINPROTEL");
		}
		super.add(frame);
	}

	private String getProspectoTelefonoDuplicado(String telefono) {
		return getProspectoTelefonoDuplicado(telefono, "");
	}

	private static String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
