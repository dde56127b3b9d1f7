package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.Objetos.Arr.Servicios_Factura.Arr_Factura;
import com.caldedex.Objetos.GR_Servicios_Obj;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.manager.AlestraCDR;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("serial")
public class FormPage extends CALDEDEXCallCenterCommonPage {
	private static String idDetalleEncuesta;

	// Metodo que cumple todos los seguimientos atrasados del prospecto cuando se
	// cumple el primer intento (o se descarta) por parte del ejecutivo.
	public void cumplirSeguimientosAtrasadosPrimerIntento(String idProspecto, boolean incorrecto) {
		boolean updatedSeg = false;
		// Marcamos todos los seguimientos cumplidos.
		String updateSeguimientosQuery = "";
		updateSeguimientosQuery += " UPDATE " + getSessionValue("BaseDeDatos") + ".seguimientos a, "
				+ getSessionValue("BaseDeDatos") + ".ejecutivos b";
		updateSeguimientosQuery += " SET a.Cumplida = NOW(), ";
		updateSeguimientosQuery += " a.Modificado = NOW(), ";
		if (incorrecto) {
			updateSeguimientosQuery += " a.Exitosa = 0, ";
		} else {
			updateSeguimientosQuery += " a.Exitosa = 1, ";
		}
		if (incorrecto) {
			updateSeguimientosQuery += " a.ObservacionesCumplimiento = 'Descartado, Ejecutivo: " + getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto() + " ' ";
		} else {
			updateSeguimientosQuery += " a.ObservacionesCumplimiento = 'Cumplida por primer intento, Ejecutivo: " + getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto() + " ' ";
		}
		updateSeguimientosQuery += " WHERE a.Programada <= Now() AND a.IdProspecto = '" + idProspecto + "' ";
		updateSeguimientosQuery += " AND year(a.cumplida) = 1900 And a.IdPropietario = b.IdEjecutivo And b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' ";
		try {
			ConnectionManager updateSeg = getConnectionManager(getPoolNameSource());
			try {
				updatedSeg = updateSeg.execute(updateSeguimientosQuery);
			} catch (Exception conme) {
				registerError("cumplirSeguimientosAtrasadosPrimerIntento.ConnectionManager", conme);
			}
			updateSeg.close();
		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasadosPrimerIntento", e);
		}
	}

	protected String getInicioProgramacion(String idDetalleEncuesta, String intento) {
		String inicio = "";

		EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getServerPoolName()), getDealerDatabase());
		intentos.addRow();
		intentos.search("IdDetalleEncuesta = '" + idDetalleEncuesta + "' And Intento = " + intento + "");
		inicio = intentos.getValue("Inicio");

		return inicio;
	}

	protected TableView getHistorialencuestasIntentos(String idProspecto) {
		TableView view = new TableView("HistorialIntentosTable");
		view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Intento", "Intento", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Fecha", "Fecha", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Observaciones", "Observaciones", 60.0);
		String sentence = "";
		sentence += " SELECT ";
		sentence += " IdEncuesta, Titulo, IdDetalleEncuesta, IdProspecto, NombreCompleto, ";
		sentence += " PrimerContacto, Registro, Intento, IdUsuario, Inicio, consulta, ";
		sentence += " Observaciones, Ejecutivo ";
		sentence += " FROM ";
		sentence += " " + getSessionValue("BaseDeDatos") + ".encuestasintentoshistorial";
		sentence += " WHERE ";
		sentence += " IdProspecto = '" + idProspecto + "' And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' ";
		String en, enAn = "";
		ConnectionManager connection = getConnectionManager(getPoolNameSource());
		try {
			if (connection.executeQuery(sentence)) {
				if (connection.next()) {
					do {
						en = connection.getString("Titulo");
						// Agrupa los intentos por titulo de encuesta.
						if (!en.equalsIgnoreCase(enAn)) {
							view.addGroup(en);
							enAn = en;
						}
						view.addRow();
						view.setValue(connection.getString("PrimerContacto"));
						view.setValue(connection.getString("Intento"));
						view.setValue(connection.getString("Inicio"));
						view.setValue(connection.getString("Ejecutivo"));
						view.setValue(connection.getString("Observaciones"));
					} while (connection.next());
				}
			}
		} catch (Exception e) {
			registerError("getHistorialencuestasIntentos.ConnectionManager", e);
		}
		connection.close();
		return view;
	}

	protected Button initButton1(Button button, String URL, CALDEDEXCommonComponents.SummaryRequestType type, String idProspecto, String titulo) {
		button.addParameter("MainSchedulerView", getParameter("MainSchedulerView"));
		button.addParameter("Clave", null == idProspecto ? "" : idProspecto);
		button.addParameter("IdProspecto", null == idProspecto ? "" : idProspecto);
		button.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		
		button.addParameter("TipoSeguimiento", "E");
		
		button.addParameter("UrlReturn", "D");
		
		button.addParameter("Tipo", getParameter("Tipo"));
		
		button.addParameter("openDesktopPage", 1);
		switch (type) {
		case Compatibility:
			button.openDesktopPage("onclick", titulo, getCompatibilityURL(URL), true);
			break;
		case Navigate:
			button.navigateTo("onclick", getURL(URL));
			break;
		case OpenDesktopPage:
			request.getSession().setAttribute("openDesktopPageRequest", "1");
			button.openDesktopPage("onclick", titulo, getURL(URL));
			break;
		default:
			button.submit("onclick", getURL(URL), false);
			break;
		}
		return button;
	}
	
	public void saveEncuestasLlamadas() {
		boolean imgSQL = false;
		try {
			
			String idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
			String inicio = getSessionVariable("EncuestasLlamadasInicio");
			String telefono = getSessionVariable("EncuestasLlamadasTelefono");
			String clid = getSessionVariable("EncuestasLlamadasCLID");
			EncuestasLlamadas llamadas = new EncuestasLlamadas(getDatasource(getServerPoolName()), getDealerDatabase());
			llamadas.addRow();
			llamadas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
			llamadas.setValue("Inicio", getSessionVariable("EncuestasLlamadasInicio"));
			llamadas.setValue("Telefono", getSessionVariable("EncuestasLlamadasTelefono"));
			imgSQL = llamadas.search("IdDetalleEncuesta = '" + idDetalleEncuesta + "' And Inicio = '" + inicio.replace(".0", "") + "' and telefono = '" + telefono + "' and Clid = '" + clid + "' ");
			
			if (imgSQL) {
				System.out.println("ProspectoEncontrado");
				
				AlestraCDR cdr = new AlestraCDR(request, response, clid);
				cdr.search(clid, telefono);
				
				// Si no se encontro la llamada, se reintenta con el CLID sin guiones.
				if(cdr.getCallerId().length()<=0){
					cdr.search(clid.replace("-", ""), telefono);
				}
				
				if(cdr.getDisposition().equalsIgnoreCase("ANSWERED")){
					llamadas.setValue("Exitosa", true);	
				}else{
					llamadas.setValue("Exitosa", false);
				}
				llamadas.setValue("Fin", cdr.getEndCall());	
				
				imgSQL = llamadas.update();
			} else {
				System.out.println("ProspectoNoEncontrado");
			}
		} catch (Exception e) {
			registerError("saveEncuestasLlamadas", e);
		}
	}

	protected boolean isMultiSeguimiento(String idDetalleEncuesta) {
		boolean multiSeguimientos = false;
		boolean imgSQL = false;

		EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);

		if (prospectos.searchById()) {
			ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
			if (connection.executeQuery("select IdDistribuidor from sicopbdc.DistribuidoresMultiseguimiento Where IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "';")) {
				if (connection.next()) {
					multiSeguimientos = true;
				}
			}
			connection.close();
		}
		return multiSeguimientos;
	}

	// Regresa el IdSeguimiento si getId es 0, de lo contrario el IdTipoActividadDetalle.
	private String getSeguimientoProximox(String idProspecto, int getId) {
		String s = "";
		String idseg = "";
		String idtad = "";
		s += " SELECT ";
		s += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		s += " FROM ";
		s += "     " + getDealerDatabase() + ".seguimientos a, ";
		s += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		s += " WHERE ";
		s += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		s += "         AND b.bpm = 1 ";
		s += "         AND YEAR(Cumplida) = 1900 ";
		s += "         AND b.uso in (2,201,73,79,16,86,229,226,94) ";
		s += "         AND idProspecto = '" + idProspecto + "'  ";
		s += " ORDER BY Programada DESC ";
		s += " LIMIT 1     ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				idseg = connection.getString("IdSeguimiento");
				idtad = connection.getString("IdTipoActividadDetalle");
			}
		}
		connection.close();
		if (getId == 0) {
			return idseg;
		} else {
			return idtad;
		}
	}

	// Regresa el IdSeguimiento si getId es 0, de lo contrario el IdTipoActividadDetalle.
	protected String getSeguimientoProximoSeg(String idProspecto, int getId, String idSeg) {
		String s = "";
		String idseg = "";
		String idtad = "";
		s += " SELECT ";
		s += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		s += " FROM ";
		s += "     " + getDealerDatabase() + ".seguimientos a, ";
		s += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		s += " WHERE ";
		s += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		s += "         AND b.bpm = 1 ";
		s += "         AND YEAR(Cumplida) = 1900 ";
		s += "         AND b.uso in (2,201,73,94,79,16,229) ";
		s += "         AND IdSeguimiento = '" + idSeg + "'  ";
		s += " ORDER BY Programada DESC ";
		s += " LIMIT 1     ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				idseg = connection.getString("IdSeguimiento");
				idtad = connection.getString("IdTipoActividadDetalle");
			}
		}
		connection.close();
		if (getId == 0) {
			return idseg;
		} else {
			return idtad;
		}
	}

	protected boolean isCompartido(String idProspecto) {
		boolean imgSQL = false;
		String s = "";
		String idseg = "";
		String idtad = "";
		s += " SELECT ";
		s += "     FechaCompartido, IdCompartido, IdProspecto ";
		s += " FROM ";
		s += "     " + getDealerDatabase() + ".Prospectos a  ";
		s += " WHERE ";
		s += "     idProspecto = '" + idProspecto + "' And year(FechaCompartido) <> 1900 And IdCompartido not in ('','0000000000') ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				if (connection.getString("IdProspecto").length() > 0) {
					imgSQL = true;
				}
			}
		}
		connection.close();
		return imgSQL;
	}
	
	protected boolean isTipoActividadDetalleBPM(String idTipoActividadDetalle) {

		boolean imgSQL = false;
		String s = "";
		s += " SELECT ";
		s += " IdTipoActividadDetalle ";
		s += " FROM     ";
		s += " " + this.dataBaseConfiguration() +".tipoactividaddetalle a ";
		s += " WHERE ";
		s += " IdTipoActividadDetalle = '" + idTipoActividadDetalle + "'  ";
		s += "  and bpm = 1; ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				if (connection.getString("IdTipoActividadDetalle").length() > 0) {
					imgSQL = true;
				}
			}
		}
		connection.close();
		return imgSQL;
	}
	
	protected String getParametersProspecto(String idProspecto, String idSeguimiento, String idEncuesta, String idDetalleEncuesta){
		String s = "";
		s += "?IdProspecto="+idProspecto+"&notClose=1&IdSeguimiento="+idSeguimiento+"&IdEncuestaEP="+idEncuesta+"&IdMarcaEP="+getParameter("IdMarcaEP")+"&IdDetalleEncuesta="+idDetalleEncuesta+"";
		String idStatus = ""; 
		String idSubstatus = ""; 
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery("select IdStatus, IdSubStatus from  " + getDealerDatabase()+ ".prospectos where idprospecto = '" + idProspecto + "';")) {
			if (connection.next()) {
				idStatus = connection.getString("IdStatus");
				idSubstatus = connection.getString("IdSubStatus");
			}
		}
		connection.close();
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		s += "&IdSubstatus="+idSubstatus+"&IdStatus="+idStatus+"&IdTipoActividadDetalle="+seguimientos.getValue("IdTipoActividadDetalle")+"";
		return s;
	}

	public MasterDetail getMasterServicio(EncuestasProspectos encuestasProspectos, String idProspecto, String MDMID){
		MasterDetail master = getMasterDetail("ServicioMasterDetail", "Historial de servicio", "");
		master.getMaster().add(getHistorialServicio(encuestasProspectos, idProspecto, MDMID));
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();
		
		CALDEDEXCommonResponse commonResponse =  new CALDEDEXCallCenterResponse(request, response);
		
		return master;
	}

	protected Layout getHistorialServicio(EncuestasProspectos encuestasProspectos, String idProspecto, String MDMID) {
		Layout layout = new Layout();
		TableView view = new TableView("HistorialServicioTable");
		boolean isHistorialSericio = false;
		CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);
		
		String vin = "";
		String marca = "";
		String auto = "";
		String placas = "";
		
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();
		
		SummaryView viewData = new SummaryView("VinSummary", prospectos.getNombreCompleto());
		
		ArrayList<GR_Servicios_Obj> arrDatosServicio = commonResponse.initProspectosBDCServicios(prospectos, false, MDMID);
		view.addColumn("Contacto", "Contacto", 10.0, CommonConstants.AlignType.Left);
		view.addColumn("Telefono", "Tel\u00e9fono", 5.0, CommonConstants.AlignType.Left);
		view.addColumn("Fecha", "Fecha", 5.0, CommonConstants.AlignType.Left);
		view.addColumn("Kilometraje", "Kilometraje", 5.0, CommonConstants.AlignType.Left); //kilometraje
		view.addColumn("Cuenta", "Cuenta", 5.0, CommonConstants.AlignType.Right); //Numero Cliente 
		view.addColumn("Valor", "Valor", 5.0, CommonConstants.AlignType.Right); //Monto Factura
		view.addColumn("Sucursal", "Sucursal", 10.0); //Distribuidor servicio
		view.addColumn("Detalle", "Detalle", 40.0);
		
		if(null != arrDatosServicio ){
			for (int i = 0; i < arrDatosServicio.size(); i++) {
				isHistorialSericio = true;
				view.addRow();
				
				vin = arrDatosServicio.get(i).getVin();
				auto = arrDatosServicio.get(i).getModelo();
				placas = arrDatosServicio.get(i).getPlacas();
				marca = arrDatosServicio.get(i).getMarca();
				
				view.setValue(arrDatosServicio.get(i).getNombrecompletocliente());
				view.setValue(getTelefonoCard(encuestasProspectos,arrDatosServicio.get(i).getTelefonoprincipal()));
				// Convierte la fecha de apertura de yyyy-MM-dd a dd/MM/yyyy.
				view.setValue(arrDatosServicio.get(i).getFechaaperturaorden().substring(8,10)+"/"+arrDatosServicio.get(i).getFechaaperturaorden().substring(5,7)+"/"+arrDatosServicio.get(i).getFechaaperturaorden().substring(0,4));
				view.setValue(arrDatosServicio.get(i).getKm());
				view.setValue(arrDatosServicio.get(i).getNumerocliente());
				view.setValue(getCurrencyFormat(Double.valueOf(arrDatosServicio.get(i).getMontodefactura()), 2));
				view.setValue(arrDatosServicio.get(i).getNombredistribuidor());
				
				Arr_Factura factura = null;				
				ArrayList<Object> datafactura = arrDatosServicio.get(i).getFacturacliente();
				TableView viewDetail = null;
				
				viewDetail = new TableView("HistorialServicioDetailTable"+i);
				
				viewDetail.addColumn("NoOrden", "No. Orden", 5.0, CommonConstants.AlignType.Right);
				viewDetail.addColumn("Titulo", "Titulo", 5.0, CommonConstants.AlignType.Left);
				viewDetail.addColumn("Servicio", "Servicio", 20.0, CommonConstants.AlignType.Left);
				
				Iterator<Object> it = datafactura.iterator();
				while (it.hasNext()) {
					factura = (Arr_Factura) it.next();
					factura.getNumeroordenservicio();
					factura.getTitulo();
					factura.getDetalleordenservicio();
					viewDetail.addRow();
					
					viewDetail.setValue(factura.getNumeroordenservicio());
					viewDetail.setValue(factura.getTitulo());
					viewDetail.setValue(factura.getDetalleordenservicio());
				}
				
				view.setValue(viewDetail);
			}
		}
		
		viewData.addFrame("VIN: " + vin);
		viewData.addComment("Marca: ", marca);
		viewData.addComment("Auto: ", auto);
		viewData.addComment("Placas: ", placas);
		viewData.addComment("VIN: ", vin);
		
		if(isHistorialSericio){
			layout.addRow();
			layout.addCol();
			layout.add(viewData);
			layout.addRow();
			layout.addCol();
			layout.add(view);
		}
		else{
			viewData = new SummaryView("VinSummary", "No existe informaci\u00f3n de servicio asociada.".toUpperCase());
			layout.addRow();
			layout.addCol();
			layout.add(viewData);
		}
		
		return layout;
	} 
}
