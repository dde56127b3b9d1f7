package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

public class FormPage extends CALDEDEXCommonComponents {
	String auto;


	protected String geteMailHTMLContent() {
		ConnectionManager connection;
		ConnectionManager connectionImg;
		String contenido = "";
		if (isValidSession()) {
			try {
				connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
				connectionImg = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
				try {
					// El parametro viene de la peticion: se escapan las comillas antes de armar la consulta
					String idCorreo = String.valueOf(getParameter("IdCorreo")).replace("\\", "\\\\").replace("'", "''");
					String script = "Select Contenido, Leido, Bandeja From " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreo + "'";

					if (connection.executeQuery(script)) {

						if (connection.next()) {
							contenido = connection.getString("Contenido").replace("\ufffd", "");
							connection.getInt("Bandeja");
							if (connection.getInt("Bandeja") == 0 || connection.getInt("Bandeja") == 3) {
								script = "Select * From " + getSessionValue("BaseDeDatos") + ".CorreosImagenes" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreo + "'";

								if (connectionImg.executeQuery(script)) {
									while (connectionImg.next()) {
										contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
									}
								}
							} else {
								contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
							}
						}
					}
				} catch (Exception e) {
					registerError("ContentPage.ConnectionManager", e);
				}
				connection.close();
				connectionImg.close();
			} catch (Exception e) {
				registerError("ContentPage", e);
			}
		}
		return contenido.replace("<html>", "").replace("<head>", "").replace("</head>", "");
	}

	public String getSummarySentenceCorreoDetail(String IdCorreo) {
		String s;
		s = "SELECT \n"
				+ "b.IDCORREO, b.EMAIL, b.TIPO, b.CONTACTO, a.ASUNTO, a.CONTENIDO, \n"
				+ "Case  a.Bandeja \n"
				+ "    when 0 Then 'Entrada' \n"
				+ "    When  1 Then 'Enviado' \n"
				+ "    When  2 Then 'Borrado' \n"
				+ "    When  3 Then 'No Identificado' \n"
				+ "     end As Bandeja \n"
				+ "FROM \n"
				+ getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, " + " \n"
				+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"
				+ "where \n"
				+ "a.IDCORREO = b.IDCORREO \n"
				+ "and a.IdCorreo='"+IdCorreo+"'\n"
				+ "and b.tipo = 0";
		return s;
	}

	/**
	 * Construye el resumen de las valuaciones del periodo indicado en los
	 * parametros de la peticion
	 * 
	 * @return
	 */
	public SummaryView getSummaryValuaciones() {
		SummaryView summary = new SummaryView("ValuacionesSummary");
		int yearInicio = isValidParameter("InicioValuacionYear") ? getParameterInteger("InicioValuacionYear") : getCurrentYear();
		int monthInicio = isValidParameter("InicioValuacionMonth") ? getParameterInteger("InicioValuacionMonth") : getCurrentMonth();
		int dayInicio = isValidParameter("InicioValuacionDay") ? getParameterInteger("InicioValuacionDay") : 1;
		int year = isValidParameter("FinValuacionYear") ? getParameterInteger("FinValuacionYear") : getCurrentYear();
		int month = isValidParameter("FinValuacionMonth") ? getParameterInteger("FinValuacionMonth") : getCurrentMonth();
		int day = isValidParameter("FinValuacionDay") ? getParameterInteger("FinValuacionDay") : getCurrentDay();
		String inicio = (yearInicio + "-" + monthInicio + "-" + dayInicio);
		String fin = (year + "-" + month + "-" + day);
		double totalesValuacion = getValuacionesTotales(inicio, fin);
		double solicitadas = getValuacionesSolicitadas(inicio, fin);
		double status1 = getValuacionesStatus1(inicio, fin);
		double status2 = getValuacionesStatus2(inicio, fin);
		double status3 = getValuacionesStatus3(inicio, fin);
		double status8 = getValuacionesStatus8(inicio, fin);
		double status9 = getValuacionesStatus9(inicio, fin);
		double status109 = getValuacionesStatus10(inicio, fin, 0);
		double status10 = getValuacionesStatus10(inicio, fin, 1);
		double status102 = getValuacionesStatus10(inicio, fin, 2);
		double status103 = getValuacionesStatus10(inicio, fin, 3);
		double status104 = getValuacionesStatus10(inicio, fin, 4);
		double status105 = getValuacionesStatus10(inicio, fin, 5);
		double status4 = getValuacionesStatus4(inicio, fin);
		double status5 = getValuacionesStatus5(inicio, fin);
		double cancelaciones = getValuacionesCanceladas(inicio, fin);
		double autoRecibido = getValuacionesAutoRecibido(inicio, fin);
		summary.addTable("Resumen");
		summary.addTableHeader("Concepto", 60.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);
		summary.addTableRow();
		summary.addTableData("Total de valuaciones solicitadas");
		summary.addTableData(getDecimalFormat(totalesValuacion)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "totalesValuacion").addLink();

		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(totalesValuacion / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Pendientes de Valuaci\u00f3n");
		summary.addTableData(getDecimalFormat(solicitadas)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "solicitadas").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(solicitadas / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("Valuaciones en Proceso");
		summary.addTableData(getDecimalFormat(status3)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status3").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status3 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Toma de Auto Declinada por la Agencia");
		summary.addTableData(getDecimalFormat(status8)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status8").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status8 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Propuestas de Negociaci\u00f3n");
		summary.addTableData(getDecimalFormat(status109)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status109").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status109 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta primer intento");
		summary.addTableData(getDecimalFormat(status10)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","1").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status10 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta segundo intento");
		summary.addTableData(getDecimalFormat(status102)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","2").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status102 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta tercer intento");
		summary.addTableData(getDecimalFormat(status103)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","3").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status103 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta cuarto intento");
		summary.addTableData(getDecimalFormat(status104)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","4").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status104 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta quinto intento");
		summary.addTableData(getDecimalFormat(status105)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","5").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status105 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Toma Realizada");
		summary.addTableData(getDecimalFormat(status4)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status4").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status4 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Propuestas Rechazadas por el Cliente");
		summary.addTableData(getDecimalFormat(status5)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status5").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status5 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("Valuaciones canceladas por el cliente");
		summary.addTableData(getDecimalFormat(cancelaciones)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "Cancelaciones").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(cancelaciones / totalesValuacion));
		return summary;
	}

	protected void processResponseValuacionesSearch() {
		SummaryView summary = getSummaryValuaciones();
		getResponseScript().cleanContainer("ValuacionesGridPreview");
		getResponseScript().setContainerContent("ValuacionesSummarycontainer", summary.getChild(0).getContent());
		getResponseScript().setGridObject("ValuacionesGrid");
		getResponseScript().cleanObject();
		try {
			ConnectionManager valuacionDetailRequest = new ConnectionManager(getServerPoolName());
			Marcas marcas;
			Autos auto;
			try {
				if (valuacionDetailRequest.executeQuery(getDetailValuaciones())) {
					int count = 1;
					while (valuacionDetailRequest.next()) {
						if(valuacionDetailRequest.getString("IdAutoActual").length() > 0 || valuacionDetailRequest.getString("IdMarcaAnterior").length() > 0) {
							marcas = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto.search("IdAuto = '"+ valuacionDetailRequest.getString("IdAutoActual") + "'");
							marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");	
						} else {
							ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
							prospectosTipoNegocio.search("IdProspecto='" + valuacionDetailRequest.getString("IdProspecto") + "' and IdProceso='" + valuacionDetailRequest.getString("IdValuacion") + "'");
							Productos productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
							productos.search("IdProducto='" + prospectosTipoNegocio.getValue("IdProducto") + "'");
							marcas = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto.search("IdAuto = '"+ productos.getValue("IdAuto") + "'");
							marcas.search("IdMarca='" + productos.getValue("IdMarca") + "'");	
						}
							
						ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
						valuacionprecios.search("IdValuacion ='" + valuacionDetailRequest.getString("IdValuacion") + "'");
						getResponseScript().addGridRow();
						getResponseScript().setGridValue(valuacionDetailRequest.getString("IdValuacion"));
						getResponseScript().setGridValue(valuacionDetailRequest.getString("IdProspecto"));
						getResponseScript().setGridValue("" + count);
						getResponseScript().setGridValue(valuacionDetailRequest.getString("Prospecto"));
						getResponseScript().setGridValue(marcas.getValue("Nombre"));
						getResponseScript().setGridValue(auto.getValue("Nombre"));
						getResponseScript().setGridValue(valuacionDetailRequest.getString("Solicitud"));
						if("Propuesta en Negociaci\u00f3n".equals(valuacionDetailRequest.getString("IdStatus")))
							switch (valuacionprecios.getValue("Propuesta")) {
								case "1":
									getResponseScript().setGridValue("Propuesta primer intento");
									break;
								case "2":
									getResponseScript().setGridValue("Propuesta segundo intento");
									break;
								case "3":
									getResponseScript().setGridValue("Propuesta tercer intento");
									break;
								case "4":
									getResponseScript().setGridValue("Propuesta cuarto intento");
									break;
								case "5":
									getResponseScript().setGridValue("Propuesta quinto intento");
									break;
								default:
								break;
							}
						else
							getResponseScript().setGridValue(valuacionDetailRequest.getString("IdStatus"));
						if(!"1".equals(getParametroDeSistema("Habilitar","NuevoInventario")))
							getResponseScript().setGridValue("Ver Valuaci\u00f3n");
						count++;
					}
				}
			} catch (Exception e) {
				registerError("processResponseValuacionesSearch.ConnectionManager", e);
			}
			valuacionDetailRequest.close();
		} catch (Exception e) {
			registerError("processResponseValuacionesSearch", e);
		}
	}

	/**
	 * Obtiene el numero de valuaciones solicitadas desde el fecha de inicio
	 * hasta la fecha de fin
	 */
	public int getValuacionesTotales(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as Solicitadas FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE  a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' " + "and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("Solicitadas");
			}
		}
		connectionSolicitadas.close();
		return i;
	}

	/**
	 * Obtiene el numero de valuaciones con status 0 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesSolicitadas(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as Solicitadas FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE  a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=0 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("Solicitadas");
			}
		}
		connectionSolicitadas.close();
		return i;
	}

	/**
	 * Obtiene el numero de valuaciones con status 1 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus1(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		String s;
		int i = 0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status1 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=1 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status1");
			}
		}
		connectionSolicitadas.close();
		return i;
	}

	/**
	 * Obtiene el numero de valuaciones con status 2 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus2(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		int i = 0;
		String s = "SELECT a.IdStatus, count(IdValuacion) as status2 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase()
				+ ".prospectos b "
				+ " WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and "
				+ "a.IdStatus=2 and Solicitud between '"
				+ inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status2");
			}
		}
		connectionSolicitadas.close();
		return i;
	}

	/**
	 * Obtiene el numero de valuaciones con status 3 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus3(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		String s;
		int i = 0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status3 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=3 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status3");
			}
		}
		connectionSolicitadas.close();
		return i;
	}

	/**
	 * Obtiene el numero de valuaciones con status 8 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus8(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status8 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=8 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status8");
			}
		}
		connectionSolicitadas.close();
		return i;
	}

	/**
	 * Obtiene el numero de valuaciones con status 9 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus9(String inicio, String fin) {
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status9 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=9 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status9");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


}
