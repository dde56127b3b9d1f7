package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {

	private static String tipo = "";

	/**
	 * Summary monitor for the appointments (citas generadas) of the BDC sessions page: builds the
	 * query for the selected view and adds one row per executive with links to the detail page.
	 */
	public SummaryView getSummaryMonitorBDCCitas() {
		SummaryView summary = new SummaryView("SesionesBDCSummaryCitas");
		String query=" ";
		summary.addTable("Citas Generadas");
		summary.addTableHeader("Ejecutivo", CommonConstants.AlignType.Left, 60.0);
		summary.addTableHeader("Total", CommonConstants.AlignType.Center, 13);
		summary.addTableHeader("Confirmadas", CommonConstants.AlignType.Center, 13);
		summary.addTableHeader("Por Confirmar", CommonConstants.AlignType.Center, 13);
		if (isValidParameter("ButtonSearch")) {
			// Each date part falls back to today's value when its parameter is missing, so a
			// search with no dates covers the whole current day. The start gets 00:00:00 and the
			// end gets 23:59:59, so the BETWEEN ranges below include both end days in full.
			String citaInicio=(this.isValidParameter("InicioCitaYear")?this.getParameter("InicioCitaYear"):this.getCurrentYear()) + "-" + 
					(this.isValidParameter("InicioCitaMonth")?this.getParameter("InicioCitaMonth"):this.getCurrentMonth()) + "-" + (this.isValidParameter("InicioCitaDay")?this.getParameter("InicioCitaDay"):this.getCurrentDay())+" 00:00:00";
			String citaFin=(this.isValidParameter("FinCitaYear")?this.getParameter("FinCitaYear"):this.getCurrentYear()) + "-" + 
					(this.isValidParameter("FinCitaMonth")?this.getParameter("FinCitaMonth"):this.getCurrentMonth()) + "-" + (this.isValidParameter("FinCitaDay")?this.getParameter("FinCitaDay"):this.getCurrentDay())+" 23:59:59";
			// only numeric date parts may reach the SQL text
			if (!citaInicio.matches("\\d+-\\d+-\\d+ 00:00:00") || !citaFin.matches("\\d+-\\d+-\\d+ 23:59:59")) {
				// On a malformed date the monitor comes back with its table and headers but no
				// rows, and no query is run.
				return summary;
			}
			// mostrarCitas picks the source: "1" means appointments inside BDC sessions, "2" means
			// outside them, and "0" or a missing value means both combined. Any other value leaves
			// the query as a single blank, and that blank is still passed to executeQuery.
			if(getParameter("mostrarCitas").equalsIgnoreCase("1")){
				tipo="dentro";
				query+="Call "+this.getDealerDatabase()+ ".CitasGeneradasSesionesBDCGM(";
				query+="'" + citaInicio + "', ";
				query+="'" + citaFin + "');";
			}else if (getParameter("mostrarCitas").equalsIgnoreCase("2")){
				tipo="fuera";
				query+="Call "+this.getDealerDatabase()+ ".CitasGeneradasFueraSesionesBDCGM(";
				query+="'" + citaInicio + "', ";
				query+="'" + citaFin + "');";
			}else if (getParameter("mostrarCitas").equalsIgnoreCase("0")||!isValidParameter("mostrarCitas")){
				// The combined view only lists executive ids. Both columns carry the same id so
				// every branch of the UNION has the same shape, and the per-row totals are
				// computed later by the getTotalcitas* helpers. UNION removes duplicates, so an
				// executive found both inside and outside sessions appears once.
				query+=" SELECT "
						+ "\n"
						+ "    a.IdEjecutivo as IdPropietario, "
						+ " a.IdEjecutivo as IdEjecutivo"
						+ "\nFROM\n"
						+ this.getDealerDatabase()+".sesionesbdcgm a,\n"
						+ this.getDealerDatabase()+".sesionesbdcgmdetalle b,\n"
						+ this.getDealerDatabase()+".seguimientos c,\n"
						+ this.getDealerDatabase()+".ejecutivos e, \n"
						+ this.getDealerDatabase()+".prospectos f \n" 
						+ "WHERE\n"
						+ "    a.IdSesion = b.IdSesion\n "
						+ "       AND b.IdSeguimiento = c.IdSeguimiento\n"
						+ "        AND a.IdEjecutivo = e.IdEjecutivo\n"
						+"        AND c.IdProspecto = f.IdProspecto\n "
						+ "       AND b.Tipo = 'C'\n"
						+ "        AND c.programada "
						+ " BETWEEN '"+citaInicio+"' AND '"+citaFin+"'\n"
						+ "GROUP BY a.IdEjecutivo "
						+ "\nUNION "
						+ "\nSELECT \n"
						+ "    c.IdPropietario AS IdPropietario, "
						+ "c.IdPropietario AS IdEjecutivo\n"
						+ "FROM\n"+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion b,\n"
						+ this.getDealerDatabase()+".seguimientos c,\n"
						+ this.getDealerDatabase()+".prospectos f \n" 
						+ "WHERE\n"
						+ "    b.IdSeguimiento = c.IdSeguimiento\n"
						+ "    and c.IdProspecto = f.IdProspecto\n "
						+ "       AND b.Tipo = 'C'\n"
						+ "        AND c.programada "
						+ "BETWEEN '"+citaInicio+"' AND '"+citaFin+"'\n"
						+ "GROUP BY IdEjecutivo";
			
				// With MultiSeguimiento enabled, appointments from listatipoactividaddetallecitas
				// are added to the combined view. They are deduplicated against the earlier
				// branches by the same UNION.
				if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
					query += " UNION "
							+ "SELECT "
							+ " a.IdPropietario AS IdPropietario,"
							+ " a.IdPropietario AS IdEjecutivo  FROM "
							+this.getDealerDatabase()+".listatipoactividaddetallecitas a, "
							+this.getDealerDatabase()+".Prospectos b, "
							+ this.getDealerDatabase()+".sesionesbdcgm c, "
							+ this.getDealerDatabase()+".sesionesbdcgmdetalle d, "
							+this.getDealerDatabase()+".ejecutivos e "
							+ " WHERE a.IdProspecto = b.IdProspecto "
							+ " AND a.IdSeguimiento = d.IdSeguimiento "
							+ " AND a.IdPropietario = e.IdEjecutivo "
							+ " AND a.programada "
							+ "BETWEEN '"+citaInicio+"' AND '"+citaFin+"' GROUP BY IdEjecutivo "
							+"UNION SELECT  c.IdPropietario AS IdPropietario, c.IdPropietario AS IdEjecutivo  FROM "
							
							+this.getDealerDatabase()+".sesionesbdcgmdetallefueradesesion b, "
							+this.getDealerDatabase()+".listatipoactividaddetallecitas c, "
							+this.getDealerDatabase()+".prospectos f "
							
							+" WHERE b.IdSeguimiento = c.IdSeguimiento"
							+" AND c.IdProspecto = f.IdProspecto "
							+" AND c.programada BETWEEN '"+citaInicio+"' AND '"+citaFin+"' GROUP BY IdEjecutivo";
				}
			}
			try {
				// The connection is closed only after the inner try. An exception while reading
				// rows is logged there, and close still runs afterwards.
				ConnectionManager SesionesBDCDetail = new ConnectionManager(this.getServerPoolName());
				Ejecutivos ejecutivo = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
				// This first loads the logged-in user's record. Its MostrarTodasVisitas, Digital
				// and IdGrupo values drive the visibility checks below.
				ejecutivo.search("IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
				try {
					if(SesionesBDCDetail.executeQuery(query)){
						while (SesionesBDCDetail.next()) {
							// The executive of the current row is looked up so its distributor,
							// Digital flag and full name can be compared and shown.
							Ejecutivos ejecutivoCitas = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
							ejecutivoCitas.search("IdEjecutivo = '" +SesionesBDCDetail.getString("IdEjecutivo") + "'");
							// When ConfirmarCitaPor is "1", rows are shown for executives of the
							// session's distributor, filtered further below. Otherwise a user only
							// ever sees their own row, as the final else-if shows.
							if(((getParametroDeSistema("MonitorBDC", "ConfirmarCitaPor").equals("1"))
									&&(getSessionValue("IdBaseDeDatos").equals(ejecutivoCitas.getValue("IdDistribuidor"))))) {
								// With MostrarTodasVisitas at "0", only executives with the same
								// Digital flag as the reference record are listed. The combined
								// view ("0") skips that restriction.
								if (ejecutivo.getValue("MostrarTodasVisitas").equals("0")) {
									if ((ejecutivo.getValue("Digital").equalsIgnoreCase(ejecutivoCitas.getValue("Digital")))
											||("0".equals(getParameter("mostrarCitas")))){
											// This search replaces the contents of ejecutivo with
											// the row's executive. From here on, the group check
											// and the MostrarTodasVisitas and Digital checks on
											// later rows read that record, not the logged-in user.
											ejecutivo.search("IdEjecutivo = '" + SesionesBDCDetail.getString("IdEjecutivo") + "'");
											// The group id "0000000000" sees every executive that
											// passed the filters above. Any other group sees only
											// executives whose IdGrupo matches its own.
											if ("0000000000".equals(getSessionValue("IdGrupo"))) {
												summary.addTableRow();
												// The "1" and "2" views read the ready-made
												// Ejecutivo, total, confirmadas and porconfirmar
												// columns that the stored procedures return. The
												// combined view builds each cell from helper queries
												// instead.
												if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
													summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
													// StatusCita picks the detail list: 1 is all
													// appointments, 2 is confirmed and 3 is not
													// confirmed. The links keep the IdEjecutivo of the
													// same row so the detail page matches the count.
													summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
												}else {
													summary.addTableData(ejecutivoCitas.getNombreCompleto());
													// The combined total adds the inside and outside
													// counts. For example, 3 inside plus 2 outside gives
													// 5, formatted with 0 decimals. Each cell runs two
													// extra queries, so a row costs six queries in this
													// view.
													summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
												}
											}else if (ejecutivo.getValue("IdGrupo").equalsIgnoreCase(getSessionValue("IdGrupo"))) {
												summary.addTableRow();
												if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
													summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
													summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
													summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
												}else {
													summary.addTableData(ejecutivoCitas.getNombreCompleto());
													summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
													summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
												}
											}
									}
								}else {
									// When all visits may be shown, the Digital filter is skipped
									// but the group rule still applies.
									ejecutivo.search("IdEjecutivo = '" + SesionesBDCDetail.getString("IdEjecutivo") + "'");
									if ("0000000000".equals(getSessionValue("IdGrupo"))) {
										summary.addTableRow();
										if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
											summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
											summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
										}else {
											summary.addTableData(ejecutivoCitas.getNombreCompleto());
											summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
										}
									}else if (ejecutivo.getValue("IdGrupo").equalsIgnoreCase(getSessionValue("IdGrupo"))) {
										summary.addTableRow();
										if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
											summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
											summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
											summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
										}else {
											summary.addTableData(ejecutivoCitas.getNombreCompleto());
											summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
											summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
										}
									}
								}
							}else if (SesionesBDCDetail.getString("IdEjecutivo").equalsIgnoreCase(getSessionValue("IdUsuario"))) {
								summary.addTableRow();
								if (!getParameter("mostrarCitas").equalsIgnoreCase("0")&&isValidParameter("mostrarCitas")) {
									summary.addTableData(SesionesBDCDetail.getString("Ejecutivo"));
									summary.addTableData(SesionesBDCDetail.getString("total")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
									summary.addTableData(SesionesBDCDetail.getString("confirmadas")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
									summary.addTableData(SesionesBDCDetail.getString("porconfirmar")).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdEjecutivo")), false).addLink();
								}else {
									summary.addTableData(ejecutivoCitas.getNombreCompleto());
									summary.addTableData(getDecimalFormat(getTotalcitasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=1&IdEjecutivo=" +SesionesBDCDetail.getString("IdPropietario")), false).addLink();
									summary.addTableData(getDecimalFormat(getTotalcitasConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=2&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
									summary.addTableData(getDecimalFormat(getTotalcitasNoConfirmadasDentro(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin)+getTotalcitasNoConfirmadasFuera(SesionesBDCDetail.getString("IdPropietario"), citaInicio, citaFin),0)).submit("onclick", getURL("/sesionesbdc/citas/generadas/detalle.html?LinkSearch=1&StatusCita=3&IdEjecutivo=" + SesionesBDCDetail.getString("IdPropietario")), false).addLink();
								}
							}
						}
					}
				} catch (Exception E) {
					// The error is logged and swallowed, so the rows already added are still
					// returned along with the headers.
					this.registerError("getSummaryMonitorBDCCitas.ConnectionManager", E);
				}
				SesionesBDCDetail.close();
			} catch (Exception E) {
				// This catches failures while opening the connection or loading the user's record.
				// The summary is then returned with no rows.
				this.registerError("getSummaryMonitorBDCCitas", E);}
		}
		// When ButtonSearch is absent, the monitor is returned with only its headers, and nothing
		// is queried.
		return summary;
	}

}
