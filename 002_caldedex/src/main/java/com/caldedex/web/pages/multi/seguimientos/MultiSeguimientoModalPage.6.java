package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import java.text.ParseException;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

	private static String escapeAttribute(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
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

	private void getEnvioeMailMensajeObvservacion(Prospectos prospecto,Seguimientos seguimientos) {
		addLink(getStyle("tableview.css"));
		initForm(transaction,"Seguimientos","ENVIOEMAILOBSERVA".equals(getParameter("Tipo"))?"Envia eMail":"Envia mensaje",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		Layout main = new Layout();
		main.add(new HTMLInput("IdSeguimiento",null,"type='hidden' value='"+(seguimientos.isEmpty()?"":seguimientos.getValue("IdSeguimiento"))+"'"));
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.add(new HTMLInput("IdEncuestaEP",null,"type='hidden' value='"+escapeAttribute(getParameter("IdEncuestaEP"))+"'"));
		main.add(new HTMLInput("IdDetalleEncuesta",null,"type='hidden' value='"+escapeAttribute(getParameter("IdDetalleEncuesta"))+"'"));
		main.add(new HTMLInput("IdPlantilla",null,"type='hidden' value='"+escapeAttribute(getParameter("IdPlantilla"))+"'"));
		main.add(new HTMLInput("PantallaWhats",null,"type='hidden' value='"+escapeAttribute(getParameter("PantallaWhats"))+"'"));
		main.add(new HTMLInput("notClose",null,"type='hidden' value='"+escapeAttribute(getParameter("notClose"))+"'"));
		main.add(new HTMLInput("AccionRapida",null,"type='hidden' value='"+escapeAttribute(getParameter("AccionRapida"))+"'"));
		main.addRow();main.addCol();
		InputTextArea text=getInputTextArea("Observaciones","Observaciones",4000);
		text.addStyle("height","250px");
		main.add(text);
		frame.add(main);
		if(isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")),false);
		else
			frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		frame.addButton(getSystemImage("actions/ok.png"),"Enviar","Permite enviar notificacion").submit("onclick", getURL("multi/seguimiento/accion/process.html"),true).addParameter("TipoProceso","ENVIOEMAILOBSERVA".equals(getParameter("Tipo"))?"INDICAENVIOEMAIL":"INDICAENVIOMENSAJE").addParameter("EnvioConObservacion", "1");
		super.add(frame);
	}
	
	private void initHistorialDuplicados(Prospectos prospecto) {
		addLink(getStyle("tableview.css"));
		initForm(transaction,"Seguimientos","Prospectos Duplicados",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		TableView view=new TableView("TableViewPools","tableview","");
		view.addColumn("Prospecto", "Prospecto", 8.0, CommonConstants.AlignType.Left);
		ConnectionManager cm= new ConnectionManager(getServerPoolName());
		if (cm.executeQuery("Select concat(nombre, ' ', segundonombre, ' ', Paterno, ' ', materno) as Prospecto from "+getDealerDatabase()+".ProspectosDuplicados Where IdProspectoDuplicado='"+prospecto.getValue("IdProspecto")+"';")) {
			while (cm.next()) {
				view.addRow();
				view.setValue(cm.getString("Prospecto"));
			}
		}
		cm.close();
		frame.add(view);
		super.add(frame);
	}
	
	private void initHistorialPools(Prospectos prospecto) {
		addLink(getStyle("tableview.css"));
		initForm(transaction,"Seguimientos","Historial de Pools",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		TableView view=new TableView("TableViewPools","tableview","");
		view.addColumn("Encuesta", "Encuesta", 8.0, CommonConstants.AlignType.Left);
		view.addColumn("UltimoPrimerContacto", "Proximo contacto", 8.0, CommonConstants.AlignType.Left);
		view.addColumn("Status", "Status", 8.0, CommonConstants.AlignType.Left);
		ConnectionManager cm= new ConnectionManager(getServerPoolName());
		if (cm.executeQuery("Select IdEncuesta, IdInterfaz From "+getDealerDatabase()+".EncuestasProspectos Where IdProspecto='"+prospecto.getValue("IdProspecto")+"';")) {
			while (cm.next()) {
				Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimiento.search(" IdSeguimiento='"+cm.getString("IdInterfaz")+"' ");
				if (!seguimiento.isEmpty()) {
					view.addRow();
					Encuestas encuesta = new Encuestas(getDatasource(getServerPoolName()), getBrandDatabase());
					encuesta.search("IdEncuesta='"+cm.getString("IdEncuesta")+"'");
				
					view.setValue(encuesta.getValue("Titulo"));

					// Programmed date shown as dd-MM-yyyy; left empty when it cannot be parsed
					java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String nuevaFecha = "";
					try {
						java.util.Date fechaProgramada = df.parse(seguimiento.getValue("Programada"));
						nuevaFecha = new java.text.SimpleDateFormat("dd-MM-yyyy").format(fechaProgramada);

					} catch (ParseException ex) {
						ex.printStackTrace();
					}

					view.setValue(nuevaFecha);

					Status s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
					s.search("IdStatus='" + seguimiento.getValue("IdStatus") + "'");
					view.setValue(seguimiento.isEmpty() ? "-" : s.getValue("Nombre"));
				}
			}
		}
		cm.close();
		frame.add(view);
		super.add(frame);
	}
	
	
	
	private void initFormAutosVisitados() {
		initForm(transaction, "Seguimientos", "Proceso", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		addLink("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css");
		addScriptReference("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js");
		addScriptReference("https://code.jquery.com/jquery-3.6.0.slim.js");
		addLink(getStyle("autosInteres.css"));
		frame.add(getAutosVisitados());
		super.add(frame);
	}
	
	private void initFormProcesoDeVenta(Prospectos prospecto,Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Proceso", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		ProspectosDatosAdicionales prospectosDatosAdicionales= new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
		
		
		Layout main = new Layout();
		main.add(new HTMLInput("IdSeguimiento",null,"type='hidden' value='"+(seguimientos.isEmpty()?"":seguimientos.getValue("IdSeguimiento"))+"'"));
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.add(new HTMLInput("IdEncuestaEP",null,"type='hidden' value='"+escapeAttribute(getParameter("IdEncuestaEP"))+"'"));
		main.add(new HTMLInput("IdDetalleEncuesta",null,"type='hidden' value='"+escapeAttribute(getParameter("IdDetalleEncuesta"))+"'"));
		main.add(new HTMLInput("IdPlantilla",null,"type='hidden' value='"+escapeAttribute(getParameter("IdPlantilla"))+"'"));
		main.add(new HTMLInput("PantallaWhats",null,"type='hidden' value='"+escapeAttribute(getParameter("PantallaWhats"))+"'"));
		main.add(new HTMLInput("notClose",null,"type='hidden' value='"+escapeAttribute(getParameter("notClose"))+"'"));
		main.add(new HTMLInput("AccionRapida",null,"type='hidden' value='"+escapeAttribute(getParameter("AccionRapida"))+"'"));
		main.addRow();main.addCol();
		InputOptions inputOptions=new InputOptions("ProcesoDeVenta","",1,prospectosDatosAdicionales.getValue("ProcesoDeVenta"));
		inputOptions.addOption("1", "En proceso de Venta");
		inputOptions.addOption("2", "Requiere Informacion adicional");
		main.add(inputOptions);
		frame.add(main);
		
		frame.addButton(getSystemImage("actions/ok.png"),"Aceptar","Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOVENTA");
		if(isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")),false);
		else	
			frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
		
	}
	
	private void initFormConfirmacionDeRechazo(Prospectos prospecto,Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Confirmacion", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		ProspectosDatosAdicionales prospectosDatosAdicionales= new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
		
		Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
		rechazos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' Order by Registro Desc Limit 1");
		
		Layout main = new Layout();
		
		main.add(new HTMLInput("IdSeguimiento",null,"type='hidden' value='"+(seguimientos.isEmpty()?"":seguimientos.getValue("IdSeguimiento"))+"'"));
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.add(new HTMLInput("IdEncuestaEP",null,"type='hidden' value='"+escapeAttribute(getParameter("IdEncuestaEP"))+"'"));
		main.add(new HTMLInput("IdDetalleEncuesta",null,"type='hidden' value='"+escapeAttribute(getParameter("IdDetalleEncuesta"))+"'"));
		main.add(new HTMLInput("IdPlantilla",null,"type='hidden' value='"+escapeAttribute(getParameter("IdPlantilla"))+"'"));
		main.add(new HTMLInput("PantallaWhats",null,"type='hidden' value='"+escapeAttribute(getParameter("PantallaWhats"))+"'"));
		main.add(new HTMLInput("notClose",null,"type='hidden' value='"+escapeAttribute(getParameter("notClose"))+"'"));
		main.add(new HTMLInput("IdRechazo",null,"type='hidden' value='"+rechazos.getValue("IdRechazo")+"'"));
		main.add(new HTMLInput("AccionRapida",null,"type='hidden' value='"+escapeAttribute(getParameter("AccionRapida"))+"'"));
		
		String motivoRechazo = "";
        String tipoRechazo = "";
        
		ConnectionManager connectionManager=new ConnectionManager(getServerPoolName());
		
		if(connectionManager.executeQuery("select b.nombre as MotivoRechazo, c.nombre as TipoRechazo from "+getDealerDatabase()+".rechazos a, "+getBrandDatabase()+".motivosderechazo b, "+getBrandDatabase()+".tiposderechazo c where idprospecto='"+prospecto.getValue("IdProspecto")+"' and a.IdMotivoDeRechazo=b.IdMotivoDeRechazo and a.IdTipoDeRechazo=c.IdTipoDeRechazo")){
			if(connectionManager.next()) {
				motivoRechazo=connectionManager.getString("MotivoRechazo");
				tipoRechazo=connectionManager.getString("TipoRechazo");
			}
		}
		connectionManager.close();
		
		main.addRow();main.addCol();
		main.add(new HTMLInput("IdSeguimientoCumplimiento",null,"type='hidden' value='"+seguimientos.getValue("IdSeguimiento")+"'"));
		main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",null,"Tipo y Motivo de rechazo:"));
		main.addCol("100%");
		main.addRow();main.addCol();
		main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",null,"<b>"+motivoRechazo+" | "+tipoRechazo+"</b>"));
		main.addCol("100%");
		main.addRow();main.addCol();
		InputOptions inputOptions=new InputOptions("ConfirmacionDeRechazo","",1,prospectosDatosAdicionales.getValue("ConfirmacionDeRechazo"));
		inputOptions.addOption("1", "Confirmar rechazo.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		inputOptions.addOption("2", "Recalificar el motivo y tipo de rechazo.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		inputOptions.addOption("3", "Generar un seguimiento de Llamada de presentacion por reactivacion y reasignacion.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		inputOptions.addOption("4", "Generar un seguimiento de Llamada de presentacion por reactivacion.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		main.add(inputOptions);
		
		main.addRow();
		main.addCol().setId("ContinerConfirmacionDeRechazo");
		main.addRow();
		main.addCol().setId("ContainerRechazar");
		main.addRow().setId("ObservacionesContiner");
		main.addCol();
		frame.add(main);
		frame.addButton(getSystemImage("actions/ok.png"),"Aceptar","Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","CONFIRMACIONRECHAZO");
		if(isValidParameter("AccionRapida")) 
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")),false);
		else	
			frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
		
	}
	
	private void initFormDesbloqueoProspecto(Prospectos prospecto) {
		initForm(transaction,"Seguimientos","Desbloqueo de prospecto",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		Layout main = new Layout();
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.addRow();main.addCol();
		InputTextArea text=getInputTextArea("Observaciones","Observaciones",4000);
		text.addStyle("height","250px");
		main.add(text);
		frame.add(main);
		frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick",(isValidParameter("modalReferenceV9")?"top.closeModalReference(false)":"window.parent.dialog.hide()"));
		frame.addButton(getSystemImage("actions/ok.png"),"Desbloquear prospecto","Permite Desbloquear prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html"),true).addParameter("TipoProceso","DESBLOQPROSPECTO");
		super.add(frame);	
	}

}
