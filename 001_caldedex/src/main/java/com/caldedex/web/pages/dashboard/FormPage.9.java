package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalle;
import com.caldedex.web.common.database.sicopdb.Autos;

public class FormPage extends CALDEDEXCommonComponents {

	AMChartDataset autos = new AMChartDataset();

	protected final HTMLTable getSesionesBDCComponent() {
		HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
		HTMLTable detail = new HTMLTable("SesionesBDC", null, null, "width: 100%; display:none;");
		HTMLTable fechaV = new HTMLTable(null, null, null, "width: 100%;");
		HTMLTable button = new HTMLTable(null, null, null, "width: 5%;");
		
		//Detalle de Listado
		detail.addRow();
		
		fechaV.addRow();
		
		InputDate inicioV;
		if(getParameterDate("InicioSesionBDC").isEmpty())
			inicioV = new InputDate("InicioSesionBDC", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
		else
			inicioV = new InputDate("InicioSesionBDC", "Fecha inicio", getParameterDate("InicioSesionBDC"));
		inicioV.setRequired(false);
		fechaV.addCol().add(inicioV);
		
		InputDate finV;
		if(getParameterDate("FinSesionBDC").isEmpty())
			finV = new InputDate("FinSesionBDC", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
		else
			finV = new InputDate("FinSesionBDC", "Fecha fin", getParameterDate("FinSesionBDC"));
		finV.setRequired(false);
		fechaV.addCol().add(finV);
		
		Button button2;
		button2 = new Button("SesionesBDCSearch", getSystemImage("actions/search.png"), "Permite aplicar los filtros proporcionados");
		button2.submit("onclick", getURL("reporte/analisis/historial/sesionesbdc/results.html?Reporte=0&IdEjecutivo="+getSessionValue("IdUsuario")), false, "SesionesBDCContainer");
		
		detail.addRow();
		detail.addCol().add(fechaV);
		
		detail.addRow();
		detail.addCol("95%"); 
		detail.addCol("5%");
		detail.add(button2);
		
		detail.addRow();
		detail.addCol(null, null, "colspan='2'", "height: 300px; width: 100%;").add(getListSesionesContainer());
		
		//Header de listado
		table.addCol();
		HTMLElement column = new HTMLImg("xSesionesBDC", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('SesionesBDC');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;"); 
		table.addRow();
		table.addCol(null, "scoregroup_dashboard", null, null, null, "Historial de Sesiones").add(column);

		table.addRow();
		table.addCol(null, "scorecomponent").add(detail);
		return table;
	}
	
	public void processResponseSesionesBDCSearch() {
		getResponseScript().setGridObject("SesionesGrid");
		getResponseScript().cleanObject();
		
		try {
			ConnectionManager sesionesBDCRequest = new ConnectionManager(getServerPoolName());	
			try {
				if(sesionesBDCRequest.executeQuery(getSentenceSesionesBDC())) {
					while(sesionesBDCRequest.next()) {
						String tiempoInvertido = sesionesBDCRequest.getString("tiempoInvertido");
						String duracionSesion = "";
						String segundosDuracion = "";
						int dura = 0;
						int dura0 =0;
						int duracion = 0;						
						duracionSesion = duracionSesion + tiempoInvertido+" ------ ";
						
						if (!tiempoInvertido.substring(0, 1).equals("0"))
						{
							duracionSesion = duracionSesion + tiempoInvertido.substring(0, 2)+ " h, " ;
							dura=Integer.parseInt(tiempoInvertido.substring(0, 2))*60;
						}
						else 
						{
							if (!tiempoInvertido.substring(1, 2).equals("0"))
							{
								duracionSesion = duracionSesion + tiempoInvertido.substring(1, 2)+ " h, " ;
								dura=Integer.parseInt(tiempoInvertido.substring(1, 2))*60;
							}
						}

						if (!tiempoInvertido.substring(3, 4).equals("0")) 
						{
							duracionSesion = duracionSesion + tiempoInvertido.substring(3, 5)+ " m, " ;
							dura0=Integer.parseInt(tiempoInvertido.substring(3, 5));
						}
						else 
						{
							if (!tiempoInvertido.substring(4, 5).equals("0")) 
							{
								duracionSesion = duracionSesion + tiempoInvertido.substring(4, 5)+ " m, " ;
								dura0=Integer.parseInt(tiempoInvertido.substring(4, 5));
							}
						}
						// Total minutes, including the hours
						duracion = dura+ dura0;

						if(!tiempoInvertido.substring(6, 7).equals("0")) 
						{
							duracionSesion = segundosDuracion+tiempoInvertido.substring(6, 8) + " s ";
						} 
						else {
							duracionSesion = segundosDuracion+tiempoInvertido.substring(7, 8) + " s ";
						}
						
						getResponseScript().addGridRow();
						getResponseScript().setGridValue(sesionesBDCRequest.getString("IdSesion"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("fecha"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("fecha"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("MetaCitas"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("Citas"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("MetaContactos"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("Contactos"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("MetaTiempo"));
						getResponseScript().setGridValue(duracion+" m, "+duracionSesion);
					}
				}
			}
			catch(Exception e) { registerError("processResponseSesionesBDCSearch.ConnectionManager", e); }
			sesionesBDCRequest.close();
		}
		catch(Exception e) { registerError("processResponseSesionesBDCSearch", e); }
	}
	
	protected Grid getDetailSesionBDCGrid() {
				
		Grid grid = new Grid("detailSesionesBDC", "Actividad en el BDC", true);
		grid.addColumn("ActividadDiaria", "Actividad Diaria", CommonConstants.AlignType.Left, 220);
		grid.addColumn("LamadasEntrada", "Llamadas de Entrada", CommonConstants.AlignType.Center, 160);
		grid.addColumn("ContactosLeads", "Contactos <br/> Internet/Lead IT", CommonConstants.AlignType.Center, 160);
		grid.addColumn("Clientes", "Clientes", CommonConstants.AlignType.Center, 160);
		grid.addColumn("SeguimientoANoVendidos", "Seguimiento a <br/> no Vendidos", CommonConstants.AlignType.Center, 160);
		grid.addColumn("eMail", "eMail/Otros", CommonConstants.AlignType.Center, 160);
		
		grid.setRequired(false);
						
		return grid;		
	}
	
	public Grid processDrillDetalleSesionBDCGrid(String inicio, String fin) {
		
		String query = "Select 'Contactos' as ActividadDiaria, '1' as tipo\n"
							+ "union\n"
							+ "Select 'Guias de Llamada', '2' as tipo\n"
							+ "union\n"
							+ "Select 'Citas Agendadas', '3' as tipo\n"
							+ "union\n"
							+ "Select 'Confirmación Gerencial de Citas Previas', '4' as tipo\n"
							+ "union\n"
							+ "Select 'Citas Cumplidas', '5' as tipo\n"
							+ "union\n"
							+ "Select 'Entregas', '6' as tipo;";

		Grid grid = getDetailSesionBDCGrid();
		try {
			ConnectionManager ActividadBDC = getConnectionManager(getServerPoolName());
			try {
				if(ActividadBDC.executeQuery(query)) {
					while(ActividadBDC.next()) {
						String tipo = ActividadBDC.getString("tipo");
						
						grid.addRow();
						grid.setValue(ActividadBDC.getString("ActividadDiaria"));								
						
						if(tipo.equals("2")) {
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/llamadaentrada.html?fecha="+inicio.substring(0, 10)+"&IdSesion="+getParameter("IdSesion"))+"' TARGET='_self'>"+getLlamadasEntradaDetail(inicio, fin, tipo)+"</A>");
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/lead.html?fecha="+inicio.substring(0, 10)+"&IdSesion="+getParameter("IdSesion"))+"' TARGET='_self'>"+getLeadsDetail(inicio, fin, tipo)+"</A>");
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/cliente.html?fecha="+inicio.substring(0, 10)+"&IdEjecutivo="+getParameter("IdEjecutivo")+"&IdSesion="+getParameter("IdSesion"))+"' TARGET='_self'>"+getClientesDetail(inicio, fin, tipo)+"</A>");
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/una-razon.html?fecha="+inicio.substring(0, 10)+"&IdEjecutivo="+getParameter("IdEjecutivo")+"&IdSesion="+getParameter("IdSesion"))+"' TARGET='_self'>"+getSeguimientoNoVendidosDetail(inicio, fin, tipo)+"</A>");
							grid.setValue(getOtrosDetail(inicio, fin, tipo, getParametroDeSistema("Tipo", "ActividadeMailOtro")));
					   	}
						else {
							grid.setValue(getLlamadasEntradaDetail(inicio, fin, tipo));
							grid.setValue(getLeadsDetail(inicio, fin, tipo));
							grid.setValue(getClientesDetail(inicio, fin, tipo));
							grid.setValue(getSeguimientoNoVendidosDetail(inicio, fin, tipo));				
							grid.setValue(getOtrosDetail(inicio, fin, tipo, getParametroDeSistema("Tipo", "ActividadeMailOtro")));
						}
						
					}
				}
			}
			catch(Exception e) { registerError("processDrillMonitorBDCGrid.ConnectionManager", e); }
			ActividadBDC.close();
		}
		catch(Exception e) { registerError("processDrillMonitorBDCGrid", e); }
		return grid;
	}
	
	protected Grid getRegistroCitasGrid() {
				
		Grid grid = new Grid("RegistroCitasBDC", "Registro de Citas", true);
		grid.addColumn("fecha", "Fecha Específica", CommonConstants.AlignType.Center, 100);
		grid.addColumn("HoraEspecifica", "Hora Específica", CommonConstants.AlignType.Center, 100);
		grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Left, 0);
		grid.addColumn("Contacto", "Cliente", CommonConstants.AlignType.Left, 200);
		grid.addColumn("Vehiculo", "Vehículo", CommonConstants.AlignType.Center, 100);
		grid.addColumn("ConfirmacionGerencial", "Confirmación Gerencial", CommonConstants.AlignType.Center, 100, getURL("/dashboard/redirect/tipo/encuestas.html?IdEncuesta="+getParametroDeSistema("MonitorBDC", "GuiaConfirmarCita")+"&IdSesion="+getParameter("IdSesion")), CommonConstants.TargetType.Submit).setDataType(CommonConstants.DataType.Text);
		grid.addColumn("FuenteProspeccion", "Fuente Prospección", CommonConstants.AlignType.Center, 100);
		
		grid.setRequired(false);
						
		return grid;		
	}
	
	public Grid processRegistroCitasGrid(String inicio, String fin, String IdSesion) {
		String query = "Select date(c.Registro) as Fecha, time(c.Registro) as hora, c.IdProspecto, c.IdSeguimiento\n"
				+ "    From \n"
				+ getDealerDatabase()+".sesionesbdcgm a, \n"
				+ getDealerDatabase()+".sesionesbdcgmdetalle b,\n"
				+ getDealerDatabase()+".seguimientos c \n"
				+ "    Where \n"
				+ "\ta.IdSesion=b.IdSesion \n"
				+ "    and b.IdSeguimiento=c.IdSeguimiento\n"
				+ "    and c.Registro Between '"+inicio+"' And '"+fin+"'  \n"
				+ "    and b.tipo='C'\n"
				+ "   and a.IdEjecutivo='"+getSessionValue("IdUsuario")+"' ;";
		
		Grid grid = getRegistroCitasGrid();
		try {
			ConnectionManager ActividadBDC = getConnectionManager(getServerPoolName());
			try {
				if(ActividadBDC.executeQuery(query)) {
					while(ActividadBDC.next()) {
					
						Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectos.search("IdProspecto='"+ActividadBDC.getString("IdProspecto")+"'");
														
						Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						autos.search(" IdAuto = '"+prospectos.getValue("IdAuto")+"' ");
						
						SesionesBDCGMDetalle detallesesion = new SesionesBDCGMDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
						detallesesion.search("IdSesion='"+IdSesion+"' and IdSeguimiento='"+ActividadBDC.getString("IdSeguimiento")+"'");
						
						grid.addRow();
						grid.setValue(ActividadBDC.getString("Fecha"));
						grid.setValue(ActividadBDC.getString("hora"));
						grid.setValue(ActividadBDC.getString("IdProspecto"));
						grid.setValue(prospectos.getNombreCompleto());
						grid.setValue(autos.getValue("Nombre"));
				
						if(detallesesion.getValue("Confirmada").equals("1"))
						{
							grid.setValue("Si");
						}
						else
						{
							grid.setValue("No");
						}
						grid.setValue(getFuenteProspeccion(ActividadBDC.getString("IdProspecto")));
						
					}
				}
			}
			catch(Exception e) { registerError("processRegistroCitasGrid.ConnectionManager", e); }
			ActividadBDC.close();
		}
		catch(Exception e) { registerError("processRegistroCitasGrid", e); }
		return grid;
	}
	
	protected Grid getVentasPorEntregarGrid() {
				
		Grid grid = new Grid("RegistroCitasBDC", "Ventas Cerradas Pendientes por Entregar", true);
		grid.addColumn("FechaEntrega", "Fecha Entrega", CommonConstants.AlignType.Center, 160);		
		grid.addColumn("Cliente", "Cliente", CommonConstants.AlignType.Left, 200);
		grid.addColumn("Vehiculo", "Vehículo", CommonConstants.AlignType.Center, 160);
		grid.addColumn("Estatus", "Estatus", CommonConstants.AlignType.Center, 160);
		
		grid.setRequired(false);
						
		return grid;		
	}
	
	public Grid processVentasPorEntregarGrid(String inicio, String fin) {
		String query = "SELECT \n"
				+ "\tFacturada, Date_Format(entrega, '%d/%m/%Y %H:%i') As entrega, IdProspecto, IdAuto, IdStatus \n"
				+ "FROM \n"
				+getDealerDatabase()+".ventas \n"
				+ "where \n"
				+ "\tIdEjecutivo='"+getSessionValue("IdUsuario")+"'\n"
				+ "    and entrega between '"+inicio+"' and '"+fin+"';";			
		
		Grid grid = getVentasPorEntregarGrid();
		try {
			ConnectionManager ActividadBDC = getConnectionManager(getServerPoolName());
			try {
				if(ActividadBDC.executeQuery(query)) {
					while(ActividadBDC.next()) {
						
						Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectos.search("IdProspecto='"+ActividadBDC.getString("IdProspecto")+"'");
														
						Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						autos.search(" IdAuto = '"+ActividadBDC.getString("IdAuto")+"' ");
						
						Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
						status.search("IdStatus='"+ActividadBDC.getString("IdStatus")+"'");
						
						grid.addRow();
						grid.setValue(ActividadBDC.getString("entrega"));
						grid.setValue(prospectos.getNombreCompleto());
						grid.setValue(autos.getValue("Nombre"));
						grid.setValue(status.getValue("Nombre"));
							
					}
				}
			}
			catch(Exception e) { registerError("processVentasPorEntregarGrid.ConnectionManager", e); }
			
			ActividadBDC.close();
		}
		
		catch(Exception e) { registerError("processDrillMonitprocessVentasPorEntregarGridorBDCGrid", e); }
		return grid;
	}
	

	protected Grid getActividadPisoGrid() {
		Grid grid = new Grid("ActividadPiso", "Actividad en Piso", true);
		grid.addColumn("ClientesPrimerVisita", "Clientes Primer Visita <br/>(Fresh-Up)", CommonConstants.AlignType.Center, 180);
		grid.addColumn("ClientesVyR", "Clientes que Tuvieron <br/>Visita y Regresan (Be-Back)", CommonConstants.AlignType.Center, 200);
		grid.addColumn("ClientesReAgendados", "Clientes Re-agendados", CommonConstants.AlignType.Center, 160);
		grid.addColumn("PruebasDemo", "Pruebas Demo", CommonConstants.AlignType.Center, 143);
		grid.addColumn("TarjetasClientes", "Tarjetas de Clientes", CommonConstants.AlignType.Center, 150, getURL("/dashboard/detail/tarjeta/cliente.html"), CommonConstants.TargetType.Dialog);
		grid.addColumn("EntregasDia", "Entregas en el Día", CommonConstants.AlignType.Center, 150);
		grid.addColumn("TotalCitasDia", "Total Citas <br/>Agendadas en el Día", CommonConstants.AlignType.Center, 160);
		grid.setRequired(false);
		return grid;
	}
	
	public Grid processActividadPisoGrid(String inicio, String fin, String IdSesion) {
		String query = "";
		Grid grid = getActividadPisoGrid();
		
		grid.addRow();
		grid.setValue(getActividadPisoFreshUp(inicio, fin));
		grid.setValue(getActividadPisoBeBack(inicio, fin));
		grid.setValue(getActividadPisoReagendados(inicio, fin));		
		grid.setValue(ActividadPisoDemos(inicio, fin));
		grid.setValue(getTarjetasClientes(inicio, fin, IdSesion));		
		grid.setValue(ActividadPisoEntregasDia(inicio, fin));
		grid.setValue(ActividadPisoCitasTotalDia(inicio, fin));
		grid.add(new HTMLInput("IdSesion", null, "type='hidden' value='"+IdSesion+"'"));
		return grid;
	}

	@Override
	protected int datosUltimaSesions(boolean citas, boolean fin) {
		String sentence = "";
		String inicio = "";
		String terminado = "";
		String IdSesion = "";
		
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			sentence = "Select IdSesion, Inicio, Fin "
						+ " From "+ getDealerDatabase()+".sesionesbdcgm "
						+ " Where IdEjecutivo='"+getSessionValue("IdUsuario")
						+ "' and year(inicio)=year(now())\n"
						+ " and month(inicio)=month(now())\n  ";
			
			if(fin) {
				sentence += " and Status=1 ";
			}
			else {
				sentence += " and Status=0 ";
			}

			sentence += " order by Inicio desc limit 1";
			
			try {
				if(connection.executeQuery(sentence)) {
					if(connection.next()) {
							inicio = connection.getString("Inicio");
							terminado = connection.getString("Fin");
							IdSesion = connection.getString("IdSesion");
					}
				}
			}
			catch(Exception e) { registerError("datosUltimaSesion.ConnectionManager", e); }
			
			connection.close();
		}
		catch(Exception e) { registerError("datosUltimaSesion", e); }
		setDetalleSesionCitas(getSessionValue("IdUsuario"), IdSesion, inicio, terminado);
		setDetalleSesionContactos(getSessionValue("IdUsuario"), IdSesion, inicio, terminado);
		return citas ? getCitasRealizadas(IdSesion, inicio, terminado) : getContactosRealizados(IdSesion, inicio, terminado);
	}
	
	protected String getActividadPisoFreshUp(String inicio, String fin) {
		String query = "call "+getDealerDatabase()+".isFreshUp('"+getSessionValue("IdUsuario")+"', ' ', '1', '"+inicio+"', '"+fin+"')";
		String freshUT = "0";
		
		try {
			ConnectionManager freshUp = getConnectionManager(getServerPoolName());
			try {
				if(freshUp.executeQuery(query)) {
					if(freshUp.next()) {
						freshUT = freshUp.getString("total");
					}
				}
			}
			catch(Exception e) { registerError("getActividadPisoFreshUp.ConnectionManager", e); }
			freshUp.close();
		}
		catch(Exception e) { registerError("getActividadPisoFreshUp", e); }
		return freshUT;
	}
	
	protected String getActividadPisoBeBack(String inicio, String fin) {
		String query = "call "+getDealerDatabase()+".isBeBack('"+getSessionValue("IdUsuario")+"', ' ', '1', '"+inicio+"', '"+fin+"')";
		String bBackT = "0";
		
		try {
			ConnectionManager beBack = getConnectionManager(getServerPoolName());
			try {
				if(beBack.executeQuery(query)) {
					if(beBack.next()) {
						bBackT = beBack.getString("total");
					}
				}
			}
			catch(Exception e) { registerError("getActividadPisoBeBack.ConnectionManager", e); }
			beBack.close();
		}
		catch(Exception e) { registerError("getActividadPisoBeBack", e); }
		return bBackT;
	}

}
