package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Scheduler;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

	private void initFormRegprogramarDemo(Seguimientos seguimientos) {
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		
		initForm(transaction, "Seguimientos", "Reporgramar Demo", false, false);
		
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		Layout 		main	= new Layout(); 
		
		main.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		main.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtml(getParameter("IdDetalleEncuesta")) + "'"));
		main.add(new HTMLInput("IdSeguimientoCita", null, "type='hidden' value='" + escapeHtml(getParameter("IdSeguimientoCita")) + "'"));
		main.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + seguimientos.getValue("IdProspecto") + "'"));
		main.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtml(getParameter("notClose")) + "'"));
		main.add(new HTMLInput("UrlReturn", null, "type='hidden' value='" + escapeHtml(getParameter("UrlReturn")) + "'"));
		main.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtml(getParameter("PantallaWhats")) + "'"));
		main.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + escapeHtml(getParameter("NuevoSeguimientoMicroCiclos")) + "'"));

		main.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + escapeHtml(getParameter("ModalResumen")) + "'"));
		main.add(new HTMLInput("Modal", null, "type='hidden' value='" + escapeHtml(getParameter("Modal")) + "'"));
		main.add(new HTMLInput("NewProgramada", null, "type='hidden' value='" + escapeHtml(getParameter("NewProgramada")) + "'"));

		main.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + escapeHtml(getParameter("IdDistribuidorDigital")) + "'"));
		main.add(new HTMLInput("NoMotor", null, "type='hidden' value='" + escapeHtml(getParameter("NoMotor")) + "'"));
		main.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeHtml(getParameter("Tipo")) + "'"));

		main.add(new HTMLInput("ControlAnterior", null, "type='hidden'"	));

		main.add(new HTMLInput("AgendaInicio", null, "type='hidden' value='" + escapeHtml(getParameter("AgendaInicio")) + "'"	));
		main.add(new HTMLInput("AgendaFin", null, "type='hidden' value='" + escapeHtml(getParameter("AgendaFin")) + "'"	));
		main.add(new HTMLInput("AgendaIntervalo", null, "type='hidden' value='" + escapeHtml(getParameter("AgendaIntervalo")) + "'"	));
		
		main.addRow();
		main.addCol("50%");
		
		main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "Fecha: <b>" + escapeHtml(getParameter("ProgramadaFormat")) + "</b>"));
		main.addCol("50%").setId("ContinerNewDate");
		main.addRow();
		main.addCol("30%");
		
		String 		baseDeDatos = getBaseDeDatos(getParameter("IdDistribuidorDigital"));
		String 		pool		= getPoolName(baseDeDatos);
		InputSelect inputSelect = new InputSelect("IdEjecutivoDigital", "Ejecutivo", getParameter("IdEjecutivoDigital"), true);
		String		query		= "Select a.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As Ejecutivo "   			
									+ "From " + baseDeDatos + ".ConfiguracionInterfazWEBEjecutivos a, " + baseDeDatos + ".Ejecutivos b "
									+ " Where b.IdEjecutivo = a.IdEjecutivo "
									+ "And a.IdTipoNegocio = '" + getSessionValue("IdTipoNegocio") + "' "
									+ "And b.Digital = 1 AND " + diaSemana() + "='1' "
									+ " Order By b.Nombre;";  
		
		inputSelect.addOptions(pool, query, "(SELECCIONAR)");
		inputSelect.submit("onchange", getURL("multi/seguimiento/process.html?IdDistribuidorDigital=" + getParameter("IdDistribuidorDigital") + "&ProgramadaFormat=" + getParameter("ProgramadaFormat") + "&TipoProceso=NAVIGATESCHEDULE&IdSeguimientoCita=" + seguimientos.getValue("IdSeguimiento") + "&IdProspecto=" + seguimientos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita")), false);
		main.add(inputSelect);

		main.addCol("70%");
		main.addRow("500px");
		main.addCol().setId("SchedulerDiv");
		
		Scheduler scheduler		= getSchedulerGrid(true);
		
		main.add(scheduler);
		
		frame.add(main);
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior").navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=COC"), false)
				.addParameter("IdProspecto",seguimientos.getValue("IdProspecto"))
				.addParameter("IdSeguimiento",seguimientos.getValue("IdSeguimiento"))
				.addParameter("isCita",getParameter("isCita"));

		frame.addButton(getSystemImage("actions/rellocate.png"), "Reprogramar demo", "Permite Reprogramar demo")
			.submit("onclick", getURL("multi/seguimiento/process.html"), true)
			.addParameter("TipoProceso", "REPROGRAMARDEMO");
		
		super.add(frame);
	}
	
	private void initWhatsAppConversacion(Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "", false, false);

		frame.add(new HTMLIFrame("IFrameFichaProspecto","multiseguimientos","src='/9.0/workspace/chatwp.html?" + "SoloChat=true" + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdDistribuidorAsignado=" + getSessionValue("IdBaseDeDatos") + "&IdProspecto=" + escapeHtml(getParameter("IdProspecto")) + "&PoolName=" +getPoolName(getSessionValue("BaseDeDatos")) + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario")) + "'"));

		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.navigateTo("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" +  (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		}
		
		super.add(frame);
	}
	
	private void initFormActualizaDatosVenta(Prospectos prospecto, Seguimientos seguimientos) {	
		initForm(transaction, "Seguimientos", "Datos de la venta", false, false);
		
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

		Layout	main	= new Layout();

		main.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeHtml(getParameter("Tipo")) + "'"));
		main.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		main.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));
		
		main.add(new HTMLInput("IdColor", null, "type='hidden'"));
		main.add(new HTMLInput("IdColorInterior", null, "type='hidden'"));
		main.add(new HTMLInput("ConfigureCodeSelectHidden", null, "type='hidden'"));
		main.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtml(getParameter("AccionRapida")) + "'"));

		main.addRow();
		main.addCol();
		main.add(initTableViewVentas(getQueryVentas(prospecto)));
		
		ConnectionManager 	connectionManager = new ConnectionManager(getServerPoolName());
		
		if(connectionManager.executeQuery(getQueryVentasBYD(prospecto))) {
			if(connectionManager.next()) {
				main.add(new HTMLInput("IdVenta", null, "type='hidden' value='" + connectionManager.getString("IdVenta") + "'"));
				
				InputOptions 	inputOptions = new InputOptions("ConfigureCode", "", CommonConstants.OrientationType.Vertical, 2);	
				ConnectionManager cm = new ConnectionManager(getServerPoolName());
				int 	contar = 0;
				
				if(cm.executeQuery("Select configureCode, configuracionName, appearanceColor, interiorColor, idColor, idColorInterior from " + getDealerDatabase() + ".configurationcode where idProducto='" + connectionManager.getString("IdProducto") + "';")) {
					while(cm.next()) {
						inputOptions.addOption(cm.getString("configureCode"), cm.getString("configuracionName") + " | " + cm.getString("appearanceColor") + " | " + cm.getString("interiorColor"), false).submit("onclick", getURL("multi/negocio/accion/process.html?TipoProceso=DATOSBYD"), false)
								.addParameter("ConfigureCodeSelect", cm.getString("configureCode"))
								.addParameter("idColorSelectBYD", cm.getString("idColor"))
								.addParameter("idColorInteriorSelectBYD", cm.getString("idColorInterior"));
						contar++;
					}
				}
				
				cm.close();
				main.addRow();
				main.addCol();
				// Hidden default option so no configuration is preselected
				inputOptions.addOption("-1", "", true).addStyle("display", "none");
				
				if(contar > 0) {
					main.add(inputOptions);
				}
			}
		}
		connectionManager.close();

		frame.add(main);

		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" +  (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		
		frame.addButton(getSystemImage("actions/ok.png"), "Guardar", "Permite guardar datos de la venta")
			.submit("onclick", getURL("multi/negocio/accion/process.html"), true)
			.addParameter("TipoProceso", "ACTUALIZARDATOSVENTA");
		
		super.add(frame);
	}
	
	private final String  getQueryVentasBYD(Prospectos prospecto) {
		String dias		= getParametroDeSistema("Dias", "RegistroDeVentas");
		String puedeVer = "Select IdGarantia, IdVenta, Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,VIN, IdAuto, Modelo, IdProducto, Placas, IdTipoDeCompra, Seguro From " + getDealerDatabase() + ".Ventas where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Registro Between " 
				+ "Date_Add(Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 00:00:00'), " + "Interval -" + ("".equals(dias) ? 30 : dias) + " Day) And " 
				+ "Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 23:59:59') limit 1";
		
		return puedeVer; 
	}
	
	private static String escapeHtml(String value) {
		if(value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(char c : value.toCharArray()) {
			switch(c) {
				case '&':	sb.append("&amp;"); break;
				case '<':	sb.append("&lt;"); break;
				case '>':	sb.append("&gt;"); break;
				case '"':	sb.append("&quot;"); break;
				case '\'':	sb.append("&#39;"); break;
				default:	sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private void initTablaCanalesComunicaion(Prospectos prospecto, Seguimientos seguimientos) {
		addStyles();
	
		TableView tableView = new TableView("TableViewCanalesComunicaion", "tableview", "");

		if("eMail".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "eMail", 10.0, CommonConstants.AlignType.Left);

			tableeMails(prospecto, tableView);
		} else if("WA".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "Whatsapp", 10.0, CommonConstants.AlignType.Left);

			tableTelefonos(prospecto, seguimientos, tableView);
		} else if("SMS".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "SMS", 10.0, CommonConstants.AlignType.Left);
			
			tableTelefonos(prospecto, seguimientos, tableView);
		} else if("CALL".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "Telefono", 10.0, CommonConstants.AlignType.Left);

			tableTelefonos(prospecto, seguimientos, tableView);
		}
		
		super.add(tableView);
	}
	
	private void tableeMails(Prospectos prospecto, TableView tableView) {
		if(!prospecto.getValue("eMail").isEmpty()) {
			tableView.addRow();
			tableView.setValue(geteMailToolbar(prospecto, prospecto.getValue("eMail")));
			
			if(prospecto.isEmpty() || "0".equals(prospecto.getValue("Calidad")) || "".equals(prospecto.getValue("Calidad"))) {
				tableView.setValue("");
			} else {
				tableView.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "E"), "1"));
			}

			tableView.setValue(prospecto.getValue("eMail"));
		}

		if(!prospecto.getValue("eMailOficina").isEmpty()) {
			tableView.addRow();
			tableView.setValue(geteMailToolbar(prospecto, prospecto.getValue("eMailOficina")));

			if(prospecto.isEmpty() || "0".equals(prospecto.getValue("Calidad")) || "".equals(prospecto.getValue("Calidad"))) {
				tableView.setValue("");
			} else {
				tableView.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "E"), "1"));
			}

			tableView.setValue(prospecto.getValue("eMailOficina"));
		}
	}
	
}
