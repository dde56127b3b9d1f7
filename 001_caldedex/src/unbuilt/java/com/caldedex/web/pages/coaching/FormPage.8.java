/*
 * Builds the coaching screens for one executive, taking the IdEjecutivo request parameter as the
 * key throughout. initSummaryEjecutivo and initFormAnterior both run the query from
 * getSentenceEjecutivosObservaciones to read the latest closed coaching record (status 2). They
 * turn its commitment texts and "Cumplido" flags into summary lines, form inputs and labels. The
 * other helpers count rows, aggregate lists for charts, fill summary tables and record coaching
 * session start and end times. Every value placed inside a quoted SQL literal first goes through
 * escapeSqlLiteral.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.pages.coaching.prospectosdestacados.PrimerContactoObject;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FormPage extends CALDEDEXCommonComponents {

	/**
	 * Shows the executive's latest commitments, each followed by its completion status, under a
	 * toolbar button that opens the recent-observations dialog. If the query fails or returns no
	 * row, a "no record" summary is shown instead.
	 */
	public void initSummaryEjecutivo() {
		Layout layout = new Layout();
		SummaryView sv = null;
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getSentenceEjecutivosObservaciones(false)) && connection.next()) {
					// Each status starts as "(EN PROCESO)". Only a flag column equal to "1" or "0"
					// changes it, so null or any other value keeps the in-process text.
					String CCPD = "(EN PROCESO)";
					String CCP = "(EN PROCESO)";
					String CCANC = "(EN PROCESO)";
					String CCADD = "(EN PROCESO)";
					String CCODV = "(EN PROCESO)";
					String CCD = "(EN PROCESO)";
					String CCE = "(EN PROCESO)";
					String CCT = "(EN PROCESO)";
					if ("1".equals(connection.getString("CumplidoCompromisoProspectosDestacados"))) {
						CCPD = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoProspectosDestacados"))) {
						CCPD = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoProspectos"))) {
						CCP = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoProspectos"))) {
						CCP = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoActividadesNoCumplidas"))) {
						CCANC = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoActividadesNoCumplidas"))) {
						CCANC = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoActividadesDelDia"))) {
						CCADD = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoActividadesDelDia"))) {
						CCADD = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoDemostraciones"))) {
						CCD = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoDemostraciones"))) {
						CCD = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoObjetivosDeVentas"))) {
						CCODV = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoObjetivosDeVentas"))) {
						CCODV = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoEmail"))) {
						CCE = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoEmail"))) {
						CCE = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoTelefonia"))) {
						CCT = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoTelefonia"))) {
						CCT = "(NO CUMPLIDO)";
					}
					sv = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("Ejecutivo"));
					sv.addComment("Compromiso Prospectos Destacados:", connection.getString("CompromisoProspectosDestacados") + " " + CCPD);
					sv.addComment("Compromiso Prospectos:", connection.getString("CompromisoProspectos") + " " + CCP);
					sv.addComment("Compromiso Seguimientos No Cumplidas:", connection.getString("CompromisoActividadesNoCumplidas") + " " + CCANC);
					sv.addComment("Compromiso Seguimientos Del Dia:", connection.getString("CompromisoActividadesDelDia") + " " + CCADD);
					// The same demonstrations column is labelled as valuations when the
					// HabilitarSeminuevos session flag is on.
					sv.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Compromiso Valuaciones" : "Compromiso Demostraciones:", connection.getString("CompromisoDemostraciones") + " " + CCD);
					sv.addComment("Compromiso Objetivos De Ventas:", connection.getString("CompromisoObjetivosDeVentas") + " " + CCODV);
					// The eMail and telephony lines are shown only when their session features are
					// enabled, even though the query always returns those columns.
					if (getSessionBoolean("HabilitarCorreo")) {
						sv.addComment("Compromiso de eMail:", connection.getString("CompromisoEmail") + " " + CCE);
					}
					if (getSessionBoolean("Telefonia")) {
						sv.addComment("Compromiso de Telefonia:", connection.getString("CompromisoTelefonia") + " " + CCT);
					}
				} else {
					sv = new SummaryView("SummaryView", "Coaching: No existe un registro asociado.");
				}
			} catch (Exception e) {
				// The inner catch lets execution reach close() below after a query or read error.
				// If getConnectionManager itself throws, the outer catch runs and sv stays null.
				registerError("SummaryPage.ConnectionManager", e);
			} 
			connection.close();
		} catch (Exception e) {
			registerError("SummaryPage", e);
		} 
		Toolbar toolbar = new Toolbar("ToolbarObservaciones");
		layout.addRow();
		layout.addCol();
		toolbar.addButton(getSystemImage("actions/tabular.png"), "Muestra ultimas observaciones").openModalDialog("onclick", "Observaciones", getURL("coaching/observacionesmodaldialog.html"));
		layout.add(toolbar);
		layout.addRow();
		layout.addCol();
		layout.add(sv);
		setElement(layout);
	}

	/**
	 * Returns the SELECT that joins coaching and ejecutivos for the requested executive, keeping
	 * only rows with status 2. With revisiones true it keeps the five latest rows by Fin,
	 * otherwise only the latest one. The Inicio column is UltimaRevision formatted as dd/mm/yyyy.
	 */
	public String getSentenceEjecutivosObservaciones(boolean revisiones) {
		String idEjecutivo = getParameter("IdEjecutivo");
		// Escapa el valor de la peticion antes de ponerlo en el literal SQL
		idEjecutivo = escapeSqlLiteral(idEjecutivo);
		String sql= "SELECT \n" + 
				"    concat(nombre, ' ', paterno, ' ', materno) as Ejecutivo,\n" + 
				"    CompromisoProspectosDestacados,\n" + 
				"    CompromisoProspectos,\n" + 
				"    CompromisoActividadesNoCumplidas,\n" + 
				"    CompromisoActividadesDelDia,\n" + 
				"    CompromisoDemostraciones,\n" + 
				"    CompromisoObjetivosDeVentas,\n" + 
				"    CompromisoEmail,\n" + 
				"    CompromisoTelefonia, IdRevisado, Date_Format(a.UltimaRevision, '%d/%m/%Y') As Inicio, \n" + 
				"    CumplidoCompromisoProspectosDestacados,\n" + 
				"    CumplidoCompromisoProspectos,\n" + 
				"    CumplidoCompromisoActividadesNoCumplidas,\n" + 
				"    CumplidoCompromisoActividadesDelDia,\n" + 
				"    CumplidoCompromisoDemostraciones,\n" + 
				"    CumplidoCompromisoObjetivosDeVentas,\n" + 
				"    CumplidoCompromisoEmail,\n" + 
				"    CumplidoCompromisoTelefonia FROM\n" + 
				"     " + getDealerDatabase() + ".coaching a,\n" +
				"    " + getDealerDatabase() + ".ejecutivos b\n" +
				" where\n" +
				"    a.IdEjecutivo = b.IdEjecutivo\n" +
				"        and a.IdEjecutivo = '" + idEjecutivo + "' And a.status = 2 ";
        if (revisiones) {
			sql += "  Order by Fin desc limit 5";
		} else {
        	sql += "  Order by Fin desc limit 1";
		}
		return sql;
	}

	/**
	 * Doubles each backslash and each single quote so the value stays inside a quoted SQL literal.
	 * For example, O'Neil becomes O''Neil. Null is passed through unchanged.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Same as the three-argument form with telefonia set to false.
	 */
	public String getCount(String sql, boolean correo) {
		return getCount(sql, correo, false);
	}
	
	/**
	 * Returns a count as a string and defaults to "0". With correo set, the executive's mail data
	 * must be found by searchById. The query then runs against that mail server pool, and the
	 * count is the "Count" column of the first row. With telefonia set, the same "Count" read uses
	 * the normal pool. Otherwise the count is the number of rows the query returns, for example 3
	 * rows gives "3". The correo branch takes priority over the telefonia branch when both flags
	 * are set.
	 */
	public String getCount(String sql, boolean correo, boolean telefonia) {
		String count = "0";
		EjecutivoDatoseMail eMail = new EjecutivoDatoseMail(request, response);
		if (correo) {
			if (eMail.searchById()) {
				// Inside this branch correo is true, so the mail server pool is always the one
				// chosen.
				ConnectionManager connectionManager = new ConnectionManager(correo ? eMail.getServidorCorreo() : getServerPoolName());
				if (connectionManager.executeQuery(sql)) {
					if (connectionManager.next()) {
						count = connectionManager.getString("Count");
					}
				}
				connectionManager.close();
			}
		}
		else if (telefonia) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			if (connectionManager.executeQuery(sql)) {
				if (connectionManager.next()) {
					count = connectionManager.getString("Count");
				}
			}
			connectionManager.close();
		}
		else {
			// Here correo is false, so the ternary always selects the regular server pool.
			ConnectionManager connectionManager = new ConnectionManager(correo ? eMail.getServidorCorreo() : getServerPoolName());
			if (connectionManager.executeQuery(sql)) {
				int suma = 0;
				while (connectionManager.next()) {
					suma++;
				}
				count = String.valueOf(suma);
			}
			connectionManager.close();
		}
		return count;
	}
	  
	/**
	 * True when at least one prospectoscategorias row links this prospect and executive to the
	 * user stored in the session. The query reads no column values; it only checks whether a row
	 * exists.
	 */
	public boolean getProspectoFavorito(String IdProspecto, String IdEjecutivo){
		boolean b = false;
		
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(""
				+ "SELECT "
				+ "idProspecto "
				+ "FROM " + getDealerDatabase() + ".prospectoscategorias "
				+ "where idProspecto='" + escapeSqlLiteral(IdProspecto) + "' "
				+ "And IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "' "
				+ "And IdUsuario='" + escapeSqlLiteral(getSessionValue("IdUsuario")) + "';")) {
				if (connectionManager.next()) {
					b = true;
				}
		}
		connectionManager.close();
		
		return b;  
	}
	
	/**
	 * Calls the InsertProspectosTemperatura procedure with the session user and the given revision
	 * date, but only when the AplicarCoaching session flag is set. The procedure is looked up in
	 * the session's BaseDeDatos schema, not in getDealerDatabase().
	 */
	protected void insertTemperaturaProsecto(String ultimaRevision) {
		if (getSessionBoolean("AplicarCoaching")) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			connectionManager.execute("CALL " + getSessionValue("BaseDeDatos") + ".InsertProspectosTemperatura('" + escapeSqlLiteral(getSessionValue("IdUsuario")) + "', '" + escapeSqlLiteral(ultimaRevision) + "')");
			connectionManager.close();	
		}
	}
	
	/**
	 * Returns the difference in minutes between the given date and the day of the prospect's
	 * earliest completed follow-up. Follow-ups whose Cumplida year is 1900 are excluded. Both
	 * dates are reduced to whole days through obtenerDatoFecha before subtracting, so the result
	 * is a multiple of 1440 when the calendars differ by whole days. For example, two days apart
	 * gives 2880. The result stays 0 when no follow-up exists or parsing fails.
	 */
	protected long getTiempoPromedio(String fecha, String idProspecto) {
		long dif = 0;
		// Busco el primer seguimiento cumplido y calculo los minutos entre la fecha dada y el dia de ese seguimiento.
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.search("IdProspecto='" + escapeSqlLiteral(idProspecto) + "' And Year(Cumplida)<>1900", "Cumplida ASC limit 1");
		if (!seguimientos.isEmpty()) {
	        try {
	            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        	Date fechacalendar = formatter.parse(fecha + " 00:00:00");
	        	Date fechacalendarSeguimiento = formatter.parse(seguimientos.getValue("Cumplida"));
				
	        	Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendar), obtenerDatoFecha("MM", fechacalendar), obtenerDatoFecha("dd", fechacalendar));
	    		     
	    	    long inicio = cal.getTimeInMillis();
	    	    
	    	    Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarSeguimiento), obtenerDatoFecha("MM", fechacalendarSeguimiento), obtenerDatoFecha("dd", fechacalendarSeguimiento));
	    	    
	    	    long fin = cal2.getTimeInMillis();
	    	    
	    	    dif = fin - inicio;
	    	    
	    	    // Converts milliseconds to minutes; integer division drops any remainder.
	    	    dif = dif / (60*1000);
	    	    
	        } catch (ParseException ex) {
	            ex.printStackTrace(); 
	        }
		}
    	
	    return dif;
	}
	
	/**
	 * Opens a new table on the summary with one total row and three indicator rows. Each
	 * percentage is the count divided by total, for example 5 demos of 20 prospects gives 0.25. A
	 * total of 0 makes these double divisions yield NaN or Infinity, which are passed to
	 * getPercentFormat.
	 */
	protected void getSummary(SummaryView summary, double inactivos, double demos, double cotizaciones, double total) {
		summary.addTable();
		summary.addTableHeader("Indicador", 80 + 16);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);
		summary.addTableRow();
		summary.addTableData("PROSPECTOS");
		summary.addTableData(getIntegerFormat(total));
		summary.addTableData("100%");
		summary.addTableRow();
		summary.addTableData("INACTIVOS");
		summary.addTableData(getIntegerFormat(inactivos));
		summary.addTableData(getPercentFormat(inactivos / total));
		summary.addTableRow();
		summary.addTableData("DEMOSTRACIONES");
		summary.addTableData(getIntegerFormat(demos));
		summary.addTableData(getPercentFormat(demos / total));
		summary.addTableRow();
		summary.addTableData("COTIZACIONES");
		summary.addTableData(getIntegerFormat(cotizaciones));
		summary.addTableData(getPercentFormat(cotizaciones / total));
	}

	/**
	 * Adds one table row and one chart entry with the same label and total, which keeps the table
	 * and the chart in the same order. It does not open a table, so the caller must have already
	 * started one on the summary.
	 */
	protected void getSummarySemiNuevos(SummaryView summary, String label, int total, String percent, ChartData data) {
		summary.addTableRow();
		summary.addTableData(label);
		summary.addTableData(getIntegerFormat(total));
		summary.addTableData(percent);
		data.addDataSetBackgroundColor();
		data.addDataSetLabel(label);
		data.addDatasetValue(total);
	}
	
	/**
	 * Counts contacts by name. If an entry in the list has the same Nombre as the current table
	 * row, that entry's count goes up by one. Otherwise contactoObject is appended. The separate
	 * empty-list branch gives the same result as the loop finding no match.
	 */
	protected void getAddSummary(ArrayList<PrimerContactoObject> object, Table table, PrimerContactoObject contactoObject) {
		boolean ban = true;
		if (!object.isEmpty()) {
			for (int i = 0; i < object.size(); i++) {
				if(table.getValue("Nombre").equals(object.get(i).getNombre())) {
					object.get(i).setCount(object.get(i).getCount() + 1);
					ban = false;
					break;
				}
			}
			if (ban) {
				object.add(contactoObject);	
			}
		}
		else {
			object.add(contactoObject);	
		}
	}
	
	
	/**
	 * Wraps an editable commitments text area in a full-height layout. The area is required only
	 * when the Coaching system parameter CompromisosObligatorios equals "1".
	 */
	public Layout initFormActual(String label, String value) {
		Layout layout = new Layout("100%", "100%");
		layout.addRow("100%");
		layout.addCol();
		InputTextArea text = new InputTextArea("Compromisos", label, 500, value, "1".equals(getParametroDeSistema("Coaching", "CompromisosObligatorios")));
		text.addStyle("height", "100%");
		layout.add(text);
		return layout;
	}

	/**
	 * Builds the view of the previous commitment for the current wizard step. MainStepFormStep
	 * selects the column: steps 2 to 8 map to prospects, unfulfilled and daily follow-ups,
	 * demonstrations, sales objectives, eMail and telephony. Any other value, including 1, maps to
	 * featured prospects. The latest record is queried twice, once for the text and once for the
	 * fulfilled flag.
	 */
	public Layout initFormAnterior() {
		int stp = getParameterInteger("MainStepFormStep");
		String label = "";
		String value = "";
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getSentenceEjecutivosObservaciones(false))) {
					if (connection.next()) {
						if (stp==2) {
							value = connection.getString("CompromisoProspectos");
						} else if (stp==3) {
							value = connection.getString("CompromisoActividadesNoCumplidas");
						}else if (stp==4) {
							value = connection.getString("CompromisoActividadesDelDia");
						}else if (stp==5) {
							value = connection.getString("CompromisoDemostraciones");
						}else if (stp==6) {
							value = connection.getString("CompromisoObjetivosDeVentas");
						}else if (stp==7) {
							value = connection.getString("CompromisoEmail");
						}else if (stp==8) {
							value = connection.getString("CompromisoTelefonia");
						}else{
							value = connection.getString("CompromisoProspectosDestacados");
						}
					}
				}
			} catch (Exception e) {
				registerError("SummaryPage.ConnectionManager", e);
			} 
			// The label is set here, so it stays empty if getConnectionManager throws.
			label = getLabel(stp);
			connection.close();
		} catch (Exception e) {
			registerError("SummaryPage", e);
		} 
		Layout layout = new Layout("100%", "100%");
		boolean bool = false;
		// This second connection reads the fulfilled flag for the same step. If it finds no row,
		// bool stays false and "No" is preselected below.
		ConnectionManager boolcump = new ConnectionManager(getServerPoolName());
		if (boolcump.executeQuery(getSentenceEjecutivosObservaciones(false))) {
			if (boolcump.next()) {
				if (stp==2) {
					bool = boolcump.getBoolean("CumplidoCompromisoProspectos");
				}else if (stp==3) {
					bool = boolcump.getBoolean("CumplidoCompromisoActividadesNoCumplidas");
				}else if (stp==4) {
					bool = boolcump.getBoolean("CumplidoCompromisoActividadesDelDia");
				}else if (stp==5) {
					bool = boolcump.getBoolean("CumplidoCompromisoDemostraciones");
				}else if (stp==6) {
					bool = boolcump.getBoolean("CumplidoCompromisoObjetivosDeVentas");
				}else if (stp==7) {
					bool = boolcump.getBoolean("CumplidoCompromisoEmail");
				}else if (stp==8) {
					bool = boolcump.getBoolean("CumplidoCompromisoTelefonia");
				}else{
					bool = boolcump.getBoolean("CumplidoCompromisoProspectosDestacados");
				}
			}
		}
		boolcump.close();
		// Adds a Si/No choice preselected from the stored flag, followed by a read-only view of
		// the previous commitment text.
		InputOptions input = new InputOptions("CompromisosBool", "Compromiso cumplido", 2);
		if(bool) {
			input.addOption("1", "Si", true);
			input.addOption("0", "No");
		}
		else {
			input.addOption("1", "Si");
			input.addOption("0", "No", true);
		}

		layout.addRow("100%");
		layout.addCol();
		layout.add(input);
		layout.addRow("100%");
		layout.addCol();
		ViewerComment comOld = new ViewerComment("CompromisosOld", label, value);
		comOld.addStyle("height", "100%");
		layout.add(comOld);
		return layout;
	}

	/**
	 * Adds one to every entry whose car name equals nuevoAuto, or appends a new entry when none
	 * matches. Lists built only through this method therefore hold one entry per name.
	 */
	protected void setActualizaDatosAuto(ArrayList<datosAutoObject> datosAuto, String nuevoAuto) {

		boolean existe = false;

		for (int i = 0; i <  datosAuto.size(); i++) {
			if (nuevoAuto.equals(datosAuto.get(i).getAuto())) {
				datosAuto.get(i).setAddAuto();
				existe = true;
			}
		}

		if (!existe) {
			datosAuto.add(new datosAutoObject(nuevoAuto));
		}
	}

	/**
	 * Adds one background colour, label and total to the chart for each entry, in list order.
	 */
	protected void setGeneraChartDataAutos(ArrayList<datosAutoObject> datosAuto, ChartData autos) {
		datosAuto.forEach(auto -> {
			autos.addDataSetBackgroundColor();
			autos.addDataSetLabel(auto.getAuto());
			autos.addDatasetValue(auto.getTotal());
		});
    }
		
	/**
	 * Does nothing unless AplicarCoaching is set. A new session inserts a row with the current
	 * time as Inicio and a 1900 placeholder as Fin. Otherwise the latest session for this coaching
	 * and executive, by Inicio, gets Fin set to the current time. Both times are converted from
	 * America/Mexico_City into the session's ZonaHoraria.
	 */
	protected void setSessionesCoaching(String idCoaching, String idEjecutivo, boolean nuevaSession) {
		if (getSessionBoolean("AplicarCoaching")) {
			String zonaHoraria = escapeSqlLiteral(getSessionValue("ZonaHoraria"));
			ConnectionManager conn = null;
			try {
				conn = new ConnectionManager(getServerPoolName());
				if (nuevaSession) {
					conn.execute("Insert Ignore Into "+ getDealerDatabase() + ".CoachingSessiones (IdCoaching, IdEjecutivo, Inicio, Fin) Values ('" + escapeSqlLiteral(idCoaching) + "', '" + escapeSqlLiteral(idEjecutivo) + "', Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), '1900-01-01 00:00:00');", false);
				} else {
					if (conn.executeQuery(""
							+ "SELECT "
							+ "IdSessionesCoaching "
							+ "FROM "
							+ getDealerDatabase() + ".CoachingSessiones "
							+ "WHERE "
							+ "IdCoaching = '" + escapeSqlLiteral(idCoaching) + "' "
							+ "AND IdEjecutivo = '" + escapeSqlLiteral(idEjecutivo) + "' "
							+ "ORDER BY Inicio DESC LIMIT 1;")) {
							if (conn.next()) {
								String IdSessionesCoaching = conn.getString("IdSessionesCoaching");
								// An empty id means there is no session row to close, so the
								// update is skipped.
								if (!"".equals(IdSessionesCoaching)) {
									conn.execute("UPDATE " + getDealerDatabase() + ".CoachingSessiones SET Fin = Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') WHERE (IdSessionesCoaching = '" + escapeSqlLiteral(IdSessionesCoaching) + "');", false);
								}
							}
					}
				}
			} catch (Exception e) {
				// Errors are only printed, so a failed insert or update does not stop the page.
				System.out.println("setSessionesCoaching:" + e);
			} finally {
				conn.close();
			}     	
		}
	}
	
}
