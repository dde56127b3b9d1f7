package com.caldedex.web.pages.dashboard;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Ventas;

public class FormPage extends CALDEDEXCommonComponents {

	private static String idDetalleEncuesta;

	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - DETALLE DE REAGENDADOS
	// **********************************************************************************************************
	protected String getActividadPisoReagendados(String inicio, String fin) {
		String query = "SELECT \n\tcount( IdSeguimiento) as total \nFROM \n" + getDealerDatabase() + ".seguimientos \n"
				+ "WHERE\n\tReprogramaciones<>0 \n" + "    and year(Modificado)=year('" + inicio + "') \n"
				+ "    and month(Modificado)=month('" + inicio + "') \n" + "    and day(Modificado)=day('" + inicio
				+ "')\n" + "    and year(cumplida)='1900';";
		String reAgendados = "0";
		try {
			ConnectionManager reAgendadosC = getConnectionManager(getServerPoolName());
			try {
				if (reAgendadosC.executeQuery(query)) {
					if (reAgendadosC.next()) {
						reAgendados = reAgendadosC.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getActividadPisoFreshUp.ConnectionManager", e);
			}
			reAgendadosC.close();
		} catch (Exception e) {
			registerError("getActividadPisoFreshUp", e);
		}
		return reAgendados;
	}

	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - DETALLE DE DEMOSTRACIONES
	// **********************************************************************************************************
	protected String ActividadPisoDemos(String inicio, String fin) {
		String query = "SELECT count(NoMotor) as total FROM " + getDealerDatabase() + ".demostraciones  "
				+ "WHERE registro between '" + inicio + "' and '" + fin + "'  " + "and IdEjecutivo='"
				+ getSessionValue("IdUsuario") + "';\n";
		String demoT = "0";
		try {
			ConnectionManager demo = getConnectionManager(getServerPoolName());
			try {
				if (demo.executeQuery(query)) {
					if (demo.next()) {
						demoT = demo.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("ActividadPisoDemos.ConnectionManager", e);
			}
			demo.close();

		} catch (Exception e) {
			registerError("ActividadPisoDemos", e);
		}
		return demoT;
	}

	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - ENTREGAS DIARIAS
	// **********************************************************************************************************
	
	protected String ActividadPisoEntregasDia(String inicio, String fin) {
		String query = "SELECT  \n\tcount(*) as total \nFROM \n" + getDealerDatabase() + ".ventas \n"
				+ "WHERE entrega between '" + inicio.substring(0, 10) + " 00:00:00' and '" + fin.substring(0, 10) + " 23:59:59'  "
				+ "and IdEjecutivo='" + getSessionValue("IdUsuario") + "';\n";
		
		String entregasT = "0";
		try {
			ConnectionManager entregas = getConnectionManager(getServerPoolName());
			try {
				if (entregas.executeQuery(query)) {
					if (entregas.next()) {
						entregasT = entregas.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("ActividadPisoEntregasDia.ConnectionManager", e);
			}
			entregas.close();
			
		} catch (Exception e) {
			registerError("ActividadPisoEntregasDia", e);
		}
		return entregasT;
	}

	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - CITAS DIARIAS
	// **********************************************************************************************************
	protected String ActividadPisoCitasTotalDia(String inicio, String fin) {
		String query = "SELECT count(IdSeguimiento) as total \nFROM " + getDealerDatabase() + ".seguimientos \n"
				+ "WHERE \n\tregistro between '" + inicio.substring(0, 10) + " 00:00:00' and '" + fin.substring(0, 10) + " 23:59:59'\n"
				+ "\tand IdPropietario='" + getSessionValue("IdUsuario") + "'\n" + "\tand IdTipoActividad in ("
				+ getParametroDeSistema("MonitorBDC", "Actividad") + ");";
		String citasDia = "0";
		try {
			ConnectionManager citas = getConnectionManager(getServerPoolName());
			try {
				if (citas.executeQuery(query)) {
					if (citas.next()) {
						citasDia = citas.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("ActividadPisoCitasTotalDia.ConnectionManager", e);
			}
			citas.close();
		} catch (Exception e) {
			registerError("ActividadPisoCitasTotalDia", e);
		}
		return citasDia;
	}
	
	protected String getLlamadasEntradaDetail(String inicio, String fin, String tipo) {
		String f = "";
		String w = "";
		String queryGuias = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and \tp.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}

		String query = "SELECT count(distinct p.IdProspecto) as total\n" + "FROM \n" + getDealerDatabase()  + ".encuestasprospectos a,\n"
				+ getDealerDatabase()  + ".seguimientos s,\n" + getDealerDatabase()  + ".encuestasprospectos ecp,\n" + getDealerDatabase()  + ".prospectos p \n" + f + "WHERE \n"
				+ " a.IdProspecto=p.IdProspecto and \t" + "s.IdProspecto=p.IdProspecto\n"
				+ "\tand ecp.IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada")
				+ "' \tand a.inicio between '" + inicio + "' and '" + fin + "'\n" + "\tand p.IdPropietario='"
				+ getSessionValue("IdUsuario") + "'\n" + " and ecp.IdDetalleEncuesta in (\n"
				+ "\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase()  + ".encuestasresultados) " + w + "";
		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tinicio between '" + inicio + "' and '" + fin + "'\n" + "\tand IdEjecutivo='"
					+ getSessionValue("IdUsuario") + "'\n" + " and IdProspecto in ("
					+ query.replace("count(distinct p.IdProspecto)", " distinct p.IdProspecto ") + ")\n"
					+ "\tand IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada") + "'";
		}
		String LlamadaEnT = "0";
		try {
			ConnectionManager llamadaEntrada = getConnectionManager(getServerPoolName());
			try {
				if (llamadaEntrada.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (llamadaEntrada.next()) {
						LlamadaEnT = llamadaEntrada.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			llamadaEntrada.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return LlamadaEnT;
		}
		return LlamadaEnT;
	}
	
	protected String getOtrosDetail(String inicio, String fin, String tipo, String tipoActividad) {
		String f = "";
		String w = "";
		String queryGuias = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and \tp.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}

		String query = "SELECT count(distinct p.IdProspecto) as total\n" + "FROM \n" + getDealerDatabase()  + ".encuestasprospectos a,\n"
				+ getDealerDatabase()  + ".seguimientos s,\n" + getDealerDatabase()  + ".prospectos p, \n" + getBrandDatabase()+ ".tipoactividad ta \n"
				+ f + "WHERE \n" + " a.IdProspecto=p.IdProspecto and \t" + "s.IdProspecto=p.IdProspecto\n"
				+ "\tAND ta.tipo In ("+tipoActividad+") And ta.IdTipoActividad = s.IdTipoActividad\n"
				+ "\tand a.IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada")
				+ "' \tand a.inicio between '" + inicio + "' and '" + fin + "'\n" + "\tand p.IdPropietario='"
				+ getSessionValue("IdUsuario") + "'\n" + " and a.IdDetalleEncuesta in (\n"
				+ "\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase()  + ".encuestasresultados) " + w + "";
		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tinicio between '" + inicio + "' and '" + fin + "'\n" + "\tand IdEjecutivo='"
					+ getSessionValue("IdUsuario") + "'\n" + " and IdProspecto in ("
					+ query.replace("count(distinct p.IdProspecto)", " distinct p.IdProspecto ") + ")\n"
					+ "\tand IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada") + "'";
		}
		String LlamadaEnT = "0";
		try {
			ConnectionManager llamadaEntrada = getConnectionManager(getServerPoolName());
			try {
				if (llamadaEntrada.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (llamadaEntrada.next()) {
						LlamadaEnT = llamadaEntrada.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			llamadaEntrada.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return LlamadaEnT;
		}
		return LlamadaEnT;
	}

	protected String getLeadsDetail(String inicio, String fin, String tipo) {
		String f = "";
		String w = "";
		String queryGuias = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and p.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}

		
		String query = "SELECT count(distinct p.IdProspecto) as total\n" + "FROM \n" + getDealerDatabase()  + ".sesionesbdcgmdetalle a,\n"
				+ getDealerDatabase()  + ".seguimientos s,\n" + getDealerDatabase()  + ".prospectos p\n" + f + "WHERE \n"
				+ "\ta.idseguimiento = s.idseguimiento And \n" + "\ts.IdProspecto=p.IdProspecto\n"
				+ "\tand (s.registro between '" + inicio + "' and '" + fin + "' Or s.Cumplida between '" + inicio + "' and '" + fin + "')\n"
				+ "\tand s.IdPropietario='" + getSessionValue("IdUsuario") + "'\n" + "    and p.lead<>0 " + w + "";

		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct a.IdProspecto) as total,\n" + "\tIdDetalleEncuesta\n"
					+ "FROM \n" + getDealerDatabase()  + ".encuestasprospectos a, \n" + getDealerDatabase()  + ".prospectos p\n"
					+ "where \n" + "\ta.IdProspecto=p.IdProspecto And p.lead<>0  And \n" + "\ta.inicio between '"
					+ inicio + "' and '" + fin + "'\n" + "\tand a.IdEncuesta='" + getParametroDeSistema("MonitorBDC", "EncuestaLead")
					+ "'" + "\tand a.IdEjecutivo='" + getSessionValue("IdUsuario") + "'\n"
					+ " and a.IdDetalleEncuesta in (\n" + "\t\t\tSELECT IdDetalleEncuesta FROM "
					+ getDealerDatabase()  + ".encuestasresultados);";
		}
		String leadsT = "0";
		try {
			ConnectionManager leads = getConnectionManager(getServerPoolName());
			try {
				if (leads.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (leads.next()) {
						leadsT = leads.getString("total");
						if (tipo.equals("2")) {
							idDetalleEncuesta = leads.getString("IdDetalleEncuesta");
						}
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			leads.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return leadsT;
		}
		return leadsT;
	}

	protected String getClientesDetail(String inicio, String fin, String tipo) {
		String w = "";
		String queryGuias = "";
		String f = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + "and Year(v.entrega)= " + year + "\n" + "  and month(v.entrega)= " + month + "\n"
					+ "  and day(v.entrega)=" + day + "";
		}
		
		String query = "SELECT count(distinct p.IdProspecto) as total " + " FROM " + getDealerDatabase()  + ".prospectos p, "
				+ getDealerDatabase()  + ".seguimientos s, " + getDealerDatabase()  + ".sesionesbdcgmdetalle sbdc " + f + " Where "
				+ "p.IdPropietario='" + getSessionValue("IdUsuario") + "'\n"
				+ " And p.IdProspecto=s.IdProspecto\n" + " And sbdc.IdSeguimiento=s.IdSeguimiento\n"
				+ " AND DATEDIFF(NOW(), p.Registro) >= 36\n" + " AND (s.Registro BETWEEN '" + inicio + "' And '" + fin
				+ "' " + "      Or s.Cumplida BETWEEN '" + inicio + "' And '" + fin + "') " + w + "";

		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tregistro between '" + inicio + "' and '" + fin + "'\n"
					+ "    and IdEjecutivo in (" + query.replace("count(distinct p.IdProspecto)", " distinct p.IdProspecto ")
					+ ")\n" + "\tand IdEncuesta='" + getParametroDeSistema("MonitorBDC", "EncuestaClientes")
					+ "';";
		}
		String dbT = "0";
		try {
			ConnectionManager clientes = getConnectionManager(getServerPoolName());
			try {
				if (clientes.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (clientes.next()) {
						dbT = clientes.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			clientes.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return dbT;
		}
		return dbT;
	}

	protected String getSeguimientoNoVendidosDetail(String inicio, String fin, String tipo) {
		String anticipo = getParametroDeSistema("MonitorBDC", "ANTICIPO");
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);
		String f = "";
		String w = "";
		String queryGuias = "";

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and p.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}


		String query = "SELECT count(distinct p.IdProspecto) as total " + " FROM " + getDealerDatabase()  + ".prospectos p, "
				+ getDealerDatabase()  + ".seguimientos s, " + getDealerDatabase()  + ".sesionesbdcgmdetalle sbdc " + f + " Where "
				+ "p.IdPropietario='" + getSessionValue("IdUsuario") + "'\n" + " And p.IdProspecto=s.IdProspecto\n"
				+ " And sbdc.IdSeguimiento=s.IdSeguimiento\n" + " And p.IdProspecto not in("
				+ "SELECT distinct IdProspecto FROM " + getDealerDatabase()  + ".rechazos where IdEjecutivo='"
				+ getSessionValue("IdUsuario") + "')\n" + " And p.IdProspecto not in("
				+ "SELECT distinct IdProspecto FROM " + getDealerDatabase()  + ".ventas  where IdEjecutivo='"
				+ getSessionValue("IdUsuario") + "')\n" + "" + " AND (s.Registro BETWEEN '" + inicio + "' And '" + fin
				+ "' Or s.Cumplida BETWEEN '" + inicio + "' And '" + fin + "') " + w
				+ " AND  DATEDIFF(NOW(),p.Registro) <= 36 And s.IdTipoActividad<>'" + anticipo + "'";

		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tinicio between '" + inicio + "' and '" + fin + "'\n" + "\tand IdEncuesta='"
					+ getParametroDeSistema("MonitorBDC", "EncuestaSeguimientoNoVendidos") + "' "
					+ "and IdDetalleEncuesta in (\n" + "\t\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase()  + ".encuestasresultados) And IdEjecutivo='"
					+ getParameter("IdEjecutivo") + "';";
		}
		String SegNoVendidosT = "0";
		try {
			ConnectionManager seguimientoNoVendidos = getConnectionManager(getServerPoolName());
			try {
				if (seguimientoNoVendidos.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (seguimientoNoVendidos.next()) {
						SegNoVendidosT = seguimientoNoVendidos.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getSeguimientoNoVendidosDetail.ConnectionManager", e);
			}
			seguimientoNoVendidos.close();

		} catch (Exception e) {
			registerError("getSeguimientoNoVendidosDetail", e);
		}
		if (tipo.equals("2")) {
			return SegNoVendidosT;
		}
		return SegNoVendidosT;
	}

	protected String getFuenteProspeccion(String IdProspecto) {
		String fuenteProspeccion = "";

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		Ventas venta = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		Rechazos rechazo = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Leads IT
		if (prospectos.search("IdProspecto='" + IdProspecto + "' and lead<>0")) {
			fuenteProspeccion = "Contactos Internet/Lead IT";
		}

		// Seguimiento a Pros No vendidos
		else if (seguimiento.search("IdProspecto='" + IdProspecto + "' and IdTipoActividad<>'"
				+ getParametroDeSistema("MonitorBDC", "ANTICIPO") + "' ") && (!rechazo.search("IdProspecto = '" + IdProspecto + "'"))) {
			fuenteProspeccion = "Seguimiento a no Vendidos";
		}
		// Clientes
		else if (venta.search("IdProspecto='" + IdProspecto + "'")) {
			fuenteProspeccion = "Clientes";
		}

		return fuenteProspeccion;
	}
}
