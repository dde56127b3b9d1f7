package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTramitesDetalles;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	private void initFormSeguimientoStatusEntregaDeAuto(Prospectos prospecto,Seguimientos seguimiento) {
		initForm(transaction,"Seguimientos", "Seguimiento al status de entrega del auto",false, false);

		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol();

		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Que deseas hacer?"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
		formLayout.addCol("80%");
		formLayout.addRow();
		formLayout.addCol();

		InputOptions OpcStatusCredito= new InputOptions("StatusEntrega", "", 1, "");
		OpcStatusCredito.addOption("1", "Se adjudico el auto", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		OpcStatusCredito.addOption("2", "Se subasto el auto", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		OpcStatusCredito.addOption("3", "Se rechazo el credito", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		OpcStatusCredito.addOption("4", "Credito abierto", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		
		formLayout.add(OpcStatusCredito);
		
		formLayout.addRow();
		formLayout.addCol().setId("FechaAdjudicacionContainer");
		InputDate FechaAdjudicacion = new InputDate("FechaAdjudicacion", "Fecha adjudico", getCurrentSQLDate());
		formLayout.add(FechaAdjudicacion);

		frame.add(formLayout);
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar","Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASSEA");
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")
					+ "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto=" + prospecto.getValue("IdProspecto")+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}

		super.add(frame);
	}

	/**
	 * Formulario para programar el seguimiento de la firma de contrato.
	 */
	private void initFormFirmaDeContrato(Prospectos prospecto,Seguimientos seguimiento) {
		initForm(transaction, "Seguimientos","Firma de contrato", false, false);

		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol();

		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
		formLayout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
		formLayout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
		formLayout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		formLayout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
		
		
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));
		
		formLayout.addCol("80%");
		formLayout.addRow();
		formLayout.addCol("20%");
		
		formLayout.add(getInputDateTimeProgramadaNuevo("Fecha", "Fecha", seguimiento, ""));
		
		formLayout.addCol("80%");
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(getActividadesDetallleStatusCredito(" a.TramiteCompra = 1 ","2"));
		
		frame.add(formLayout);
		
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")
					+ "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto=" + prospecto.getValue("IdProspecto")+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.TramiteCompra = 1 ");

		super.add(frame);
	}

	/**
	 * Iniciar compra cuando ya se tiene un proceso de compra
	 */
	private void initFormIniciarCompraExistente(Prospectos prospecto, Seguimientos seguimiento) {

		initForm(transaction, "Seguimientos", "Iniciar Compra", false, false);
		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol();
		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
		formLayout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
		formLayout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
		formLayout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
		formLayout.add(new HTMLInput("Uso", null, "type='hidden' value=''"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		String strProducto="";
		String vehiculo="";
		String marca="";
		Productos products = new Productos( getDatasource(getServerPoolName()),  (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
		if (products.search("IdProducto = '" + prospecto.getValue("IdProducto") + "'"))
			strProducto=products.getValue("Nombre");
		Autos automoviles = new Autos( getDatasource(getServerPoolName()),  getCorporateCatalogsSeminuevos());
		if (automoviles.search("IdAuto = '" + products.getValue("IdAuto") + "'"))
			vehiculo=automoviles.getValue("Nombre");
		Marcas marca1= new Marcas( getDatasource(getServerPoolName()),  getCorporateCatalogsSeminuevos());
		if (marca1.search("IdMarca = '" + automoviles.getValue("IdMarca") + "'"))
			marca=marca1.getValue("Nombre");

		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold; color: #5499C7;", null, "Ya existe un proceso de compra iniciado con el auto: "+(getSessionBoolean("HabilitarMultimarca")?marca+ " - ":"")+vehiculo+ " - "+strProducto));
		formLayout.addCol("100%");
		
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(historialActividadesCumplidas(seguimiento,seguimiento.getValue("IdProceso")));
		
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(historialActividadesNoCumplidas(seguimiento,seguimiento.getValue("IdProceso")));
		
		formLayout.addRow();
		formLayout.addCol();

		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null,"&iquest;Que quieres hacer?"));

		formLayout.addCol("80%");
		frame.add(formLayout);
		frame.addButton(getSystemImage("actions/planner.png"), "Continuar con el proceso actual","Permite continuar con el proceso actual").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CPA").addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento")).addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("ButtonTC", "");
		frame.addButton(getSystemImage("actions/planner.png"), "Cambiar proceso","Permite iniciar otro proceso.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CPA").addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento")).addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("ButtonTC", "INP");
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
	}

	/**
	 * Formulario para iniciar el proceso de compra del prospecto.
	 */
	private void initFormIniciarCompra(Prospectos prospecto, Seguimientos seguimiento) {
		
		initForm(transaction, "Seguimientos", "Programar seguimiento", false, false);
		
		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol("40%");
		
		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
		formLayout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
		formLayout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
		formLayout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
		formLayout.add(new HTMLInput("Uso", null, "type='hidden' value=''"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		formLayout.add(new HTMLInput("MicroCiclo", null, "type='hidden' value='" + escapeAttribute(getParameter("MicroCiclo")) + "'"));
		formLayout.add(new HTMLInput("Observaciones", null, "type='hidden' value='" + escapeAttribute(getParameter("Observaciones")) + "'"));
		formLayout.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + escapeAttribute(getParameter("NuevoSeguimientoMicroCiclos")) + "'"));
		formLayout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + escapeAttribute(getParameter("ModalResumen")) + "'"));
		formLayout.add(new HTMLInput("PantallaCumplimiento", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaCumplimiento")) + "'"));
		formLayout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));

		ProspectosTramitesDetalles Detalles= new ProspectosTramitesDetalles(getDatasource(getServerPoolName()),getDealerDatabase());
		Detalles.search("IdSeguimiento='"+seguimiento.getValue("IdSeguimiento")+"'");
		
		ProspectosDatosAdicionales ProspectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()),getDealerDatabase());
		ProspectosDatosAdicionales.search("IdProspecto='"+prospecto.getValue("IdProspecto")+"'");
		
		TiposDeCompra TiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()),getBrandDatabase());
		TiposDeCompra.search("IdTipoDeCompra='"+prospecto.getValue("IdTipoDeCompra")+"'");
		
		formLayout.add(getAutosCompra(prospecto));
		
		if ("218".equals(getParameter("Uso"))) {
			formLayout.add(getActividadesDetallleStatusCredito(" (a.Uso = 9 Or a.Uso = 10 Or a.Uso = 11) ","2"));
			formLayout.addCol("60%").setId("FormaDePago");
		}else{
			formLayout.add(getActividadesDetallleStatusCredito(" (a.TramiteCompra = 1 Or a.Uso = 56 Or a.Uso = 65 Or a.Uso = 66) ","2"));
			formLayout.addCol("60%").setId("FormaDePago");
			if(TiposDeCompra.getValue("Tipo") !=null){
			switch (TiposDeCompra.getValue("Tipo")) {
				case "21":{
					formLayout.addCol();
					formLayout.add(getInputText("Apartado", "Apartado", 50, !ProspectosDatosAdicionales.isEmpty("Apartado")?ProspectosDatosAdicionales.getValue("Apartado"):Detalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
					
				}break;
				case "22": {
					formLayout.addCol("30%");
					formLayout.add(getPlazo(Detalles));
					
					formLayout.addCol("20%");
					formLayout.add(getInputText("Enganche", "Enganche", 50, !ProspectosDatosAdicionales.isEmpty("Apartado")?ProspectosDatosAdicionales.getValue("Apartado"):Detalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
					formLayout.addCol("50%");
					InputOptions Tipo_Credito= new InputOptions("TipoCredito", "Tipo de credito", 2, Detalles.getValue("TipoDeCredito"));
					Tipo_Credito.addOption("1", "Credito Bancario");
					Tipo_Credito.addOption("2", "Otro");
					formLayout.add(Tipo_Credito);
				}break;
				case "23": {
					InputSelect IdPlan = getInputSelect("IdPlan", "Planes", Detalles.getValue("IdPlan"));
					IdPlan.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM "+getBrandDatabase()+".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
					formLayout.addCol();
					formLayout.add(IdPlan);
				}break;
				}
			}
		}
		
		frame.add(formLayout);
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "ASC").addParameter("wUsos", " (a.TramiteCompra = 1 Or a.Uso = 56 Or a.Uso = 65 Or a.Uso = 66) ").addParameter("IniciarCompra", "1");
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")
					+ "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto=" + prospecto.getValue("IdProspecto")+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
		} else {
			if (!isValidParameter("NuevoSeguimientoMicroCiclos")) {
				frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
			}
		}

		super.add(frame);
		
	}
	
}
