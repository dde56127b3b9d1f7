/*
 * Builds a productivity report as one HTML table and sends it to the page container named by the
 * ResponseContainerId request parameter. The top of the table is a monthly grid covering Visitas,
 * Cotizaciones, Demostraciones and Ventas, and below it are four weekly grids, one per measure.
 * Each report method opens its own connection managers from the server pool and walks the
 * executives query. For each executive it runs a monthly query, and the weekly reports also run
 * four per-week queries, filling a TableView cell by cell in call order. Only the monthly report
 * calls the stored procedure, and the constructor builds it before the weekly grids; every grid
 * ends with a Total row made from running sums.
 */
package com.caldedex.web.pages.reportes.productividad.semanal;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Declares no fields, so all state is local to each report method; request parameters, session
 * values, connection pools, number formatting and the response script come from FormPage.
 */
public class ResultsPage extends FormPage
{
	/**
	 * All the work happens inside the constructor: creating the page builds the five grids and
	 * queues the response script, and no further call is needed.
	 */
	public ResultsPage(HttpServletRequest newRequest,HttpServletResponse newResponse)
	{
		super(newRequest, newResponse);	
		
		// Layout table with five rows: the first has one cell spanning both columns for the
		// monthly grid. Each later row puts one weekly grid in a 50% left cell and leaves an empty
		// 50% right cell.
		HTMLTable resultado = new HTMLTable(null, null, null, "width: 100%;");
		resultado.addRow();
		// getReporteMensual runs here, first, so its stored procedure call is issued before any of
		// the weekly queries below.
		resultado.addCol(null, null, "colspan='2'", "width: 100%").add(getReporteMensual());
		resultado.addRow();
		resultado.addCol(null, null, null, "width: 50%").add(getReporteVisitasSemanal());
		resultado.addCol(null, null, null, "width: 50%");
		resultado.addRow();
		resultado.addCol(null, null, null, "width: 50%").add(getReporteCotizacionesSemanal());
		resultado.addCol(null, null, null, "width: 50%");
		resultado.addRow();
		resultado.addCol(null, null, null, "width: 50%").add(getReporteDemostracionesSemanal());
		resultado.addCol(null, null, null, "width: 50%");
		resultado.addRow();
		resultado.addCol(null, null, null, "width: 50%").add(getReporteVentasSemanal());
		resultado.addCol(null, null, null, "width: 50%");
		

		// Empties the target container before filling it, so content from an earlier run is
		// removed first; both calls read the same ResponseContainerId parameter.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), resultado.getContent());
	}
	
	/* Solo se aceptan valores numericos en la sentencia para evitar inyeccion SQL */
	private String getNumericParameter(String name)
	{
		// Returns the raw text only if it is an optional minus sign followed by digits, for
		// example "3" or "-12". Null, empty or mixed text such as "3a" becomes the unquoted SQL
		// word NULL; no range is checked, so "13" passes as a month.
		String value = getParameter(name);
		return value != null && value.matches("-?\\d+") ? value : "NULL";
	}
	
	/**
	 * Builds the monthly grid, one row per row of the monthly query for each executive. Each row
	 * shows objective, actual and percentage for the four measures, followed by a Total row.
	 */
	private TableView getReporteMensual()
	{
		TableView gridProductividad = new TableView("ProductividadSemanal");
		
		// Thirteen columns in fixed order; each data row below makes exactly thirteen setValue
		// calls (the name plus three per measure), which keeps cells under these headers.
		gridProductividad.addColumn("Ejecutivo", "Ejecutivo", 25.0);
		gridProductividad.addColumn("TraficoObjetivo", "Trafico Objetivo", 7.0);
		gridProductividad.addColumn("TraficoActual", "Trafico Actual", 7.0);
		gridProductividad.addColumn("TraficoEfectividad", "Efectividad", 9.0);
		gridProductividad.addColumn("CotizacionesObjetivo", "Cotizaciones Objetivo", 7.0);
		gridProductividad.addColumn("CotizacionesActual", "Cotizaciones Actual", 7.0);
		gridProductividad.addColumn("CotizacionesEfectividad", "Efectividad", 9.0);
		gridProductividad.addColumn("DemostracionesObjetivo", "Demos. Objetivo", 7.0);
		gridProductividad.addColumn("DemostracionesActual", "Demos. Actual", 7.0);
		gridProductividad.addColumn("DemostracionesEfectividad", "Efectividad", 9.0);
		gridProductividad.addColumn("VentasObjetivo", "Ventas Objetivo", 7.0);
		gridProductividad.addColumn("VentasActual", "Ventas Actual", 7.0);
		gridProductividad.addColumn("TraficoEfectividad", "Efectividad", 9.0);
				
		// Running sums for the Total row; objectives are added after the division by
		// totalEjecutivos, so the total objective is the sum of the divided shares.
		double totalObjVisitas = 0;
		double totalVisitas = 0;
		double totalObjCotizaciones = 0;
		double totalCotizaciones = 0;
		double totalObjDemostraciones = 0;
		double totalDemostraciones = 0;
		double totalObjVentas = 0;
		double totalVentas = 0;
		
		// A second manager is needed because the executives cursor on cmTemporal must stay on its
		// current row while cmTemporal2 runs the per-executive query and totalEjecutivos is read
		// from it.
		ConnectionManager cmTemporal = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal2 = getConnectionManager(getServerPoolName());

		double objetivo = 0;
		double efectividad = 0;
		
		// Calls the procedure with the session IdUsuario in quotes and the year and month as
		// numbers or NULL. If execute reports failure, both loops are skipped and the grid gets
		// only the Total row.
		if(cmTemporal.execute("Call " + getDealerDatabase() + ".CalcularReporteProductividadSemanal('"+ getSessionValue("IdUsuario") +"'," + getNumericParameter("IdAnio") + "," + getNumericParameter("IdMes") + ")"))
			{
			// getSentenceEjecutivos and getSentenceObjetivosMensuales supply the SQL; each
			// executives row must carry IdEjecutivo and totalEjecutivos.
			if (cmTemporal.executeQuery(getSentenceEjecutivos()))
				{
					while(cmTemporal.next())
					{
						if(cmTemporal2.executeQuery(getSentenceObjetivosMensuales(cmTemporal.getString("IdEjecutivo"))))
						{
							while(cmTemporal2.next())
							{
								/* SE AGREGA UNA LINEA A LA TABLA */
								gridProductividad.addRow();
								
								/* SE AGREGA EL NOMBRE DEL VENDEDOR A LA PRIMERA COLUMNAS */
								gridProductividad.setValue(cmTemporal2.getString("Ejecutivo"));
								
								/* OBJETIVOS - ACUMULADOS */
								objetivo = cmTemporal2.getDouble("ObjetivoVisitas") / cmTemporal.getInt("totalEjecutivos");
								// Example: ObjetivoVisitas 40 with totalEjecutivos 4 gives an
								// objetivo of 10, and 8 Visitas gives 8 / 10 * 100 = 80 %. With a
								// zero divisor, double arithmetic yields Infinity or NaN instead
								// of throwing.
								efectividad = (cmTemporal2.getDouble("Visitas") / objetivo) * 100;
								
								// Only the objective and the percentage go through
								// getDecimalFormat with 2 decimals; the actual count is shown as
								// the column's string value.
								gridProductividad.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
								gridProductividad.setValue(cmTemporal2.getString("Visitas"));
								gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
	
								totalObjVisitas = totalObjVisitas + objetivo;
								totalVisitas = totalVisitas + cmTemporal2.getDouble("Visitas");
								
								// Same steps for Cotizaciones, still divided by the
								// totalEjecutivos of the outer executives row, not a value from
								// the inner query.
								objetivo = cmTemporal2.getDouble("ObjetivoCotizaciones") / cmTemporal.getInt("totalEjecutivos");
								efectividad = (cmTemporal2.getDouble("Cotizaciones") / objetivo) * 100;
								
								gridProductividad.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
								gridProductividad.setValue(cmTemporal2.getString("Cotizaciones"));
								gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
	
								totalObjCotizaciones = totalObjCotizaciones + objetivo;
								totalCotizaciones = totalCotizaciones + cmTemporal2.getDouble("Cotizaciones");
								
								// Same steps for Demostraciones; objetivo and efectividad are
								// reused across measures, so each must be recomputed before its
								// setValue calls.
								objetivo = cmTemporal2.getDouble("ObjetivoDemostraciones") / cmTemporal.getInt("totalEjecutivos");
								efectividad = (cmTemporal2.getDouble("Demostraciones") / objetivo) * 100;
								
								gridProductividad.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
								gridProductividad.setValue(cmTemporal2.getString("Demostraciones"));
								gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
	
								totalObjDemostraciones = totalObjDemostraciones + objetivo;
								totalDemostraciones = totalDemostraciones + cmTemporal2.getDouble("Demostraciones");
								
								// Same steps for Ventas, which closes the thirteen cells of this
								// row.
								objetivo = cmTemporal2.getDouble("ObjetivoVentas") / cmTemporal.getInt("totalEjecutivos");
								efectividad = (cmTemporal2.getDouble("Ventas") / objetivo) * 100;
								
								gridProductividad.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
								gridProductividad.setValue(cmTemporal2.getString("Ventas"));
								gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
	
								totalObjVentas = totalObjVentas + objetivo;
								totalVentas = totalVentas + cmTemporal2.getDouble("Ventas");
							}
						}
					}
				}
			}
		
		efectividad = 0;
		
		// The Total row repeats the thirteen-cell layout, with the label in the Ejecutivo column.
		gridProductividad.addRow();
		gridProductividad.setValue("Total:");
		gridProductividad.setValue(String.valueOf(getDecimalFormat(totalObjVisitas, 2)));
		// Actual totals are doubles printed by String.valueOf, so a sum of 20 appears as "20.0",
		// unlike the formatted objective beside it.
		gridProductividad.setValue(String.valueOf(totalVisitas));
		// The percentage is a ratio of the sums, not an average of the row percentages. Example:
		// objectives 10 and 10 with actuals 8 and 12 give 20 / 20 = 100 %. With no rows, 0.0 / 0.0
		// gives NaN.
		efectividad = (totalVisitas / totalObjVisitas) * 100;
		gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
		gridProductividad.setValue(String.valueOf(getDecimalFormat(totalObjCotizaciones, 2)));
		gridProductividad.setValue(String.valueOf(totalCotizaciones));
		efectividad = (totalCotizaciones / totalObjCotizaciones) * 100;
		gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
		gridProductividad.setValue(String.valueOf(getDecimalFormat(totalObjDemostraciones, 2)));
		gridProductividad.setValue(String.valueOf(totalDemostraciones));
		efectividad = (totalDemostraciones / totalObjDemostraciones) * 100;
		gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2))+ " %");
		gridProductividad.setValue(String.valueOf(getDecimalFormat(totalObjVentas, 2)));
		gridProductividad.setValue(String.valueOf(totalVentas));
		efectividad = (totalVentas / totalObjVentas) * 100;
		gridProductividad.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
		// Both managers are closed only when the method reaches these lines, after the Total row
		// is built.
		cmTemporal.close();
		cmTemporal2.close();
	
		return gridProductividad;
	}
	
	/**
	 * Builds the weekly Visitas grid with no procedure call of its own. Each row shows the monthly
	 * objective, actual and percentage, followed by one cell per row returned by four week
	 * queries.
	 */
	private TableView getReporteVisitasSemanal()
	{
		TableView gridProductividadVisitasSemanal = new TableView("ProductividadVisitasSemanal");
		
		gridProductividadVisitasSemanal.addColumn("Ejecutivo", "Ejecutivo", 25.0);
		gridProductividadVisitasSemanal.addColumn("TraficoObjetivo", "Trafico Objetivo", 7.0);
		gridProductividadVisitasSemanal.addColumn("TraficoActual", "Trafico Actual", 7.0);
		gridProductividadVisitasSemanal.addColumn("TraficoEfectividad", "Efectividad", 9.0);
		// The four week columns are filled only when each week query returns exactly one row; with
		// zero or several rows, later cells in that row shift relative to these headers.
		gridProductividadVisitasSemanal.addColumn("semana1", "Semana 1", 7.0);
		gridProductividadVisitasSemanal.addColumn("semana2", "Semana 2", 7.0);
		gridProductividadVisitasSemanal.addColumn("semana3", "Semana 3", 7.0);
		gridProductividadVisitasSemanal.addColumn("semana4", "Semana 4", 7.0);
		
		// totalObj and total feed the monthly part of the Total row; totalSemana1 to totalSemana4
		// add up each week column over all rows.
		double totalObj = 0;
		double total = 0;
		double totalSemana1 = 0;
		double totalSemana2 = 0;
		double totalSemana3 = 0;
		double totalSemana4 = 0;		
		
		// Three managers keep three cursors open at once: executives, monthly rows, and the
		// current week query, which is rerun for each week.
		ConnectionManager cmTemporal = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal2 = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal3 = getConnectionManager(getServerPoolName());
		
		double objetivo = 0;
		double efectividad = 0;
		
		if (cmTemporal.executeQuery(getSentenceEjecutivos()))
		{		
			while(cmTemporal.next())
			{
				if(cmTemporal2.executeQuery(getSentenceObjetivosMensuales(cmTemporal.getString("IdEjecutivo"))))
				{
					while(cmTemporal2.next())
					{	
						/* SE AGREGA UNA LINEA A LA TABLA */
						gridProductividadVisitasSemanal.addRow();
						
						/* SE AGREGA EL NOMBRE DEL VENDEDOR A LA PRIMERA COLUMNAS */
						gridProductividadVisitasSemanal.setValue(cmTemporal2.getString("Ejecutivo"));
						
						/* OBJETIVO - ACUMULADO */
						objetivo = cmTemporal2.getDouble("ObjetivoVisitas") / cmTemporal.getInt("totalEjecutivos");
						// Same formula as the monthly grid: ObjetivoVisitas divided by
						// totalEjecutivos, then Visitas over that share times 100.
						efectividad = (cmTemporal2.getDouble("Visitas") / objetivo) * 100;
						
						gridProductividadVisitasSemanal.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
						gridProductividadVisitasSemanal.setValue(cmTemporal2.getString("Visitas"));
						gridProductividadVisitasSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
						
						totalObj = totalObj + objetivo;
						total = total + cmTemporal2.getDouble("Visitas");
						
						// Weeks 1 to 4 run for every monthly row, so an executive with two monthly
						// rows runs the week queries twice.
						for(int x=1;x<=4;x++)
						{
							// getSentenceObjetivosSemanales is given the executive id and the week
							// number x; cmTemporal3 reads only the Visitas column of its result.
							if(cmTemporal3.executeQuery(getSentenceObjetivosSemanales(cmTemporal.getString("IdEjecutivo"),x)))
							{
								while(cmTemporal3.next())
								{
									// The cell shows the column's string value, while the week
									// total below reads the same column with getInt.
									gridProductividadVisitasSemanal.setValue(cmTemporal3.getString("Visitas"));
									
									// x only takes the values 1 to 4, so each pass lands in
									// exactly one case and every week value reaches its own sum.
									switch(x)
									{
									  case 1:
									    totalSemana1 = totalSemana1 + cmTemporal3.getInt("Visitas");
									    break;
									  case 2:
									    totalSemana2 = totalSemana2 + cmTemporal3.getInt("Visitas");
									    break;
									  case 3:
									    totalSemana3 = totalSemana3 + cmTemporal3.getInt("Visitas");
									    break;
									  case 4:
									    totalSemana4 = totalSemana4 + cmTemporal3.getInt("Visitas");
									    break;
									} 	
								}
							}
						}
					}
				}
			}
		}
		
		efectividad = 0;
		
		gridProductividadVisitasSemanal.addRow();
		gridProductividadVisitasSemanal.setValue("Total:");
		// Unlike the monthly grid, the total objective is printed raw, so a sum such as 10/3 +
		// 10/3 shows every double digit instead of two decimals.
		gridProductividadVisitasSemanal.setValue(String.valueOf(totalObj));
		gridProductividadVisitasSemanal.setValue(String.valueOf(total));
		// Ratio of the summed actuals to the summed objectives; with no rows this is 0.0 / 0.0,
		// which is NaN.
		efectividad = (total / totalObj) * 100;
		gridProductividadVisitasSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
		
		// Week totals are placed in week order to match the semana1 to semana4 headers.
		gridProductividadVisitasSemanal.setValue(String.valueOf(totalSemana1));
		gridProductividadVisitasSemanal.setValue(String.valueOf(totalSemana2));
		gridProductividadVisitasSemanal.setValue(String.valueOf(totalSemana3));
		gridProductividadVisitasSemanal.setValue(String.valueOf(totalSemana4));
		
		cmTemporal.close();
		cmTemporal2.close();
		cmTemporal3.close();
		
		return gridProductividadVisitasSemanal;
	}
	
	/**
	 * Same layout and query path as the Visitas weekly grid, applied to the Cotizaciones and
	 * ObjetivoCotizaciones columns.
	 */
	private TableView getReporteCotizacionesSemanal()
	{
		TableView gridProductividadCotizacionesSemanal = new TableView("ProductividadCotizacionesSemanal");
		
		gridProductividadCotizacionesSemanal.addColumn("Ejecutivo", "Ejecutivo", 25.0);
		gridProductividadCotizacionesSemanal.addColumn("CotizacionesObjetivo", "Cotizacion Objetivo", 7.0);
		gridProductividadCotizacionesSemanal.addColumn("CotizacionesActual", "Cotizacion Actual", 7.0);
		gridProductividadCotizacionesSemanal.addColumn("CotizacionesEfectividad", "Efectividad", 9.0);
		gridProductividadCotizacionesSemanal.addColumn("semana1", "Semana 1", 7.0);
		gridProductividadCotizacionesSemanal.addColumn("semana2", "Semana 2", 7.0);
		gridProductividadCotizacionesSemanal.addColumn("semana3", "Semana 3", 7.0);
		gridProductividadCotizacionesSemanal.addColumn("semana4", "Semana 4", 7.0);
		
		double totalObj = 0;
		double total = 0;
		double totalSemana1 = 0;
		double totalSemana2 = 0;
		double totalSemana3 = 0;
		double totalSemana4 = 0;		
		
		ConnectionManager cmTemporal = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal2 = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal3 = getConnectionManager(getServerPoolName());
		
		double objetivo = 0;
		double efectividad = 0;
		
		if (cmTemporal.executeQuery(getSentenceEjecutivos()))
		{		
			while(cmTemporal.next())
			{
				// The monthly query is rerun for each executive; its Ejecutivo column gives the
				// row label.
				if(cmTemporal2.executeQuery(getSentenceObjetivosMensuales(cmTemporal.getString("IdEjecutivo"))))
				{
					while(cmTemporal2.next())
					{	
						/* SE AGREGA UNA LINEA A LA TABLA */
						gridProductividadCotizacionesSemanal.addRow();
						
						/* SE AGREGA EL NOMBRE DEL VENDEDOR A LA PRIMERA COLUMNAS */
						gridProductividadCotizacionesSemanal.setValue(cmTemporal2.getString("Ejecutivo"));
						
						/* OBJETIVO - ACUMULADO */
						objetivo = cmTemporal2.getDouble("ObjetivoCotizaciones") / cmTemporal.getInt("totalEjecutivos");
						// Example: ObjetivoCotizaciones 12 over 3 executives gives an objective of
						// 4, and 5 Cotizaciones gives 125 %.
						efectividad = (cmTemporal2.getDouble("Cotizaciones") / objetivo) * 100;
						
						gridProductividadCotizacionesSemanal.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
						gridProductividadCotizacionesSemanal.setValue(cmTemporal2.getString("Cotizaciones"));
						gridProductividadCotizacionesSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
						
						totalObj = totalObj + objetivo;
						total = total + cmTemporal2.getDouble("Cotizaciones");
						
						for(int x=1;x<=4;x++)
						{
							// Week x is passed to the query; cmTemporal3 is reused, so each call
							// replaces the previous week's cursor before the next loop turn.
							if(cmTemporal3.executeQuery(getSentenceObjetivosSemanales(cmTemporal.getString("IdEjecutivo"),x)))
							{
								while(cmTemporal3.next())
								{
									gridProductividadCotizacionesSemanal.setValue(cmTemporal3.getString("Cotizaciones"));
									
									switch(x)
									{
									  // Each case adds that week's Cotizaciones for this row to
									  // its own column sum.
									  case 1:
									    totalSemana1 = totalSemana1 + cmTemporal3.getInt("Cotizaciones");
									    break;
									  case 2:
									    totalSemana2 = totalSemana2 + cmTemporal3.getInt("Cotizaciones");
									    break;
									  case 3:
									    totalSemana3 = totalSemana3 + cmTemporal3.getInt("Cotizaciones");
									    break;
									  case 4:
									    totalSemana4 = totalSemana4 + cmTemporal3.getInt("Cotizaciones");
									    break;
									} 	
								}
							}
						}
					}
				}
			}
		}
		
		efectividad = 0;
		
		gridProductividadCotizacionesSemanal.addRow();
		gridProductividadCotizacionesSemanal.setValue("Total:");
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(totalObj));
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(total));
		// Totals follow the same rule: percentage of summed actuals over summed objectives, and
		// NaN when both are zero.
		efectividad = (total / totalObj) * 100;
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
		
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(totalSemana1));
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(totalSemana2));
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(totalSemana3));
		gridProductividadCotizacionesSemanal.setValue(String.valueOf(totalSemana4));
		
		// All three managers are released only after the Total row is built.
		cmTemporal.close();
		cmTemporal2.close();
		cmTemporal3.close();
		
		return gridProductividadCotizacionesSemanal;
	}
	
	/**
	 * Same layout and query path as the other weekly grids, applied to the Demostraciones and
	 * ObjetivoDemostraciones columns.
	 */
	private TableView getReporteDemostracionesSemanal()
	{
		TableView gridProductividadDemostracionesSemanal = new TableView("ProductividadDemostracionesSemanal");
		
		gridProductividadDemostracionesSemanal.addColumn("Ejecutivo", "Ejecutivo", 25.0);
		gridProductividadDemostracionesSemanal.addColumn("DemostracionesObjetivo", "Demostraciones Objetivo", 7.0);
		gridProductividadDemostracionesSemanal.addColumn("DemostracionesActual", "Demostraciones Actual", 7.0);
		gridProductividadDemostracionesSemanal.addColumn("DemostracionesEfectividad", "Efectividad", 9.0);
		gridProductividadDemostracionesSemanal.addColumn("semana1", "Semana 1", 7.0);
		gridProductividadDemostracionesSemanal.addColumn("semana2", "Semana 2", 7.0);
		gridProductividadDemostracionesSemanal.addColumn("semana3", "Semana 3", 7.0);
		gridProductividadDemostracionesSemanal.addColumn("semana4", "Semana 4", 7.0);
		
		double totalObj = 0;
		double total = 0;
		double totalSemana1 = 0;
		double totalSemana2 = 0;
		double totalSemana3 = 0;
		double totalSemana4 = 0;		
		
		ConnectionManager cmTemporal = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal2 = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal3 = getConnectionManager(getServerPoolName());
		
		double objetivo = 0;
		double efectividad = 0;
		
		if (cmTemporal.executeQuery(getSentenceEjecutivos()))
		{		
			while(cmTemporal.next())
			{
				if(cmTemporal2.executeQuery(getSentenceObjetivosMensuales(cmTemporal.getString("IdEjecutivo"))))
				{
					while(cmTemporal2.next())
					{	
						/* SE AGREGA UNA LINEA A LA TABLA */
						gridProductividadDemostracionesSemanal.addRow();
						
						/* SE AGREGA EL NOMBRE DEL VENDEDOR A LA PRIMERA COLUMNAS */
						gridProductividadDemostracionesSemanal.setValue(cmTemporal2.getString("Ejecutivo"));
						
						/* OBJETIVO - ACUMULADO - ACUMULADO */
						objetivo = cmTemporal2.getDouble("ObjetivoDemostraciones") / cmTemporal.getInt("totalEjecutivos");
						// Demostraciones divided by the executive's share of
						// ObjetivoDemostraciones, times 100.
						efectividad = (cmTemporal2.getDouble("Demostraciones") / objetivo) * 100;
						
						gridProductividadDemostracionesSemanal.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
						gridProductividadDemostracionesSemanal.setValue(cmTemporal2.getString("Demostraciones"));
						gridProductividadDemostracionesSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
						
						totalObj = totalObj + objetivo;
						total = total + cmTemporal2.getDouble("Demostraciones");
						
						for(int x=1;x<=4;x++)
						{
							// One week query per week and monthly row; each returned row adds one
							// cell and adds to that week's sum.
							if(cmTemporal3.executeQuery(getSentenceObjetivosSemanales(cmTemporal.getString("IdEjecutivo"),x)))
							{
								while(cmTemporal3.next())
								{
									gridProductividadDemostracionesSemanal.setValue(cmTemporal3.getString("Demostraciones"));
									
									switch(x)
									{
									  case 1:
									    totalSemana1 = totalSemana1 + cmTemporal3.getInt("Demostraciones");
									    break;
									  case 2:
									    totalSemana2 = totalSemana2 + cmTemporal3.getInt("Demostraciones");
									    break;
									  case 3:
									    totalSemana3 = totalSemana3 + cmTemporal3.getInt("Demostraciones");
									    break;
									  case 4:
									    totalSemana4 = totalSemana4 + cmTemporal3.getInt("Demostraciones");
									    break;
									} 	
								}
							}
						}
					}
				}
			}
		}
		
		efectividad = 0;
		
		gridProductividadDemostracionesSemanal.addRow();
		gridProductividadDemostracionesSemanal.setValue("Total:");
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(totalObj));
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(total));
		// Percentage over the grid's sums; the week cells that follow complete the eight-column
		// Total row.
		efectividad = (total / totalObj) * 100;
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
		
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(totalSemana1));
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(totalSemana2));
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(totalSemana3));
		gridProductividadDemostracionesSemanal.setValue(String.valueOf(totalSemana4));
		
		cmTemporal.close();
		cmTemporal2.close();
		cmTemporal3.close();
		
		return gridProductividadDemostracionesSemanal;
	}
	
	/**
	 * Same layout and query path as the other weekly grids, applied to the Ventas and
	 * ObjetivoVentas columns.
	 */
	private TableView getReporteVentasSemanal()
	{
		TableView gridProductividadVentasSemanal = new TableView("ProductividadVentasSemanal");
		
		gridProductividadVentasSemanal.addColumn("Ejecutivo", "Ejecutivo", 25.0);
		gridProductividadVentasSemanal.addColumn("VentasObjetivo", "Ventas Objetivo", 7.0);
		gridProductividadVentasSemanal.addColumn("VentasActual", "Ventas Actual", 7.0);
		gridProductividadVentasSemanal.addColumn("VentasEfectividad", "Efectividad", 9.0);
		gridProductividadVentasSemanal.addColumn("semana1", "Semana 1", 7.0);
		gridProductividadVentasSemanal.addColumn("semana2", "Semana 2", 7.0);
		gridProductividadVentasSemanal.addColumn("semana3", "Semana 3", 7.0);
		gridProductividadVentasSemanal.addColumn("semana4", "Semana 4", 7.0);
		
		double totalObj = 0;
		double total = 0;
		double totalSemana1 = 0;
		double totalSemana2 = 0;
		double totalSemana3 = 0;
		double totalSemana4 = 0;		
		
		ConnectionManager cmTemporal = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal2 = getConnectionManager(getServerPoolName());
		ConnectionManager cmTemporal3 = getConnectionManager(getServerPoolName());
		
		double objetivo = 0;
		double efectividad = 0;
		
		if (cmTemporal.executeQuery(getSentenceEjecutivos()))
		{		
			while(cmTemporal.next())
			{
				if(cmTemporal2.executeQuery(getSentenceObjetivosMensuales(cmTemporal.getString("IdEjecutivo"))))
				{
					while(cmTemporal2.next())
					{	
						/* SE AGREGA UNA LINEA A LA TABLA */
						gridProductividadVentasSemanal.addRow();
						
						/* SE AGREGA EL NOMBRE DEL VENDEDOR A LA PRIMERA COLUMNAS */
						gridProductividadVentasSemanal.setValue(cmTemporal2.getString("Ejecutivo"));
						
						/* OBJETIVO - ACUMULADO - ACUMULADO */
						objetivo = cmTemporal2.getDouble("ObjetivoVentas") / cmTemporal.getInt("totalEjecutivos");
						// Ventas divided by the executive's share of ObjetivoVentas, times 100; a
						// zero share yields Infinity or NaN.
						efectividad = (cmTemporal2.getDouble("Ventas") / objetivo) * 100;
						
						gridProductividadVentasSemanal.setValue(String.valueOf(getDecimalFormat(objetivo, 2)));
						gridProductividadVentasSemanal.setValue(cmTemporal2.getString("Ventas"));
						gridProductividadVentasSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
						
						totalObj = totalObj + objetivo;
						total = total + cmTemporal2.getDouble("Ventas");
						
						for(int x=1;x<=4;x++)
						{
							// Week queries for Ventas read only the Ventas column, both for the
							// cell and for the week sum.
							if(cmTemporal3.executeQuery(getSentenceObjetivosSemanales(cmTemporal.getString("IdEjecutivo"),x)))
							{
								while(cmTemporal3.next())
								{
									gridProductividadVentasSemanal.setValue(cmTemporal3.getString("Ventas"));
									
									switch(x)
									{
									  case 1:
									    totalSemana1 = totalSemana1 + cmTemporal3.getInt("Ventas");
									    break;
									  case 2:
									    totalSemana2 = totalSemana2 + cmTemporal3.getInt("Ventas");
									    break;
									  case 3:
									    totalSemana3 = totalSemana3 + cmTemporal3.getInt("Ventas");
									    break;
									  case 4:
									    totalSemana4 = totalSemana4 + cmTemporal3.getInt("Ventas");
									    break;
									} 	
								}
							}
						}
					}
				}
			}
		}
		
		efectividad = 0;
		
		gridProductividadVentasSemanal.addRow();
		gridProductividadVentasSemanal.setValue("Total:");
		gridProductividadVentasSemanal.setValue(String.valueOf(totalObj));
		gridProductividadVentasSemanal.setValue(String.valueOf(total));
		// Same ratio of sums used by every Total row in this page.
		efectividad = (total / totalObj) * 100;
		gridProductividadVentasSemanal.setValue(String.valueOf(getDecimalFormat(efectividad, 2)) + " %");
		
		gridProductividadVentasSemanal.setValue(String.valueOf(totalSemana1));
		gridProductividadVentasSemanal.setValue(String.valueOf(totalSemana2));
		gridProductividadVentasSemanal.setValue(String.valueOf(totalSemana3));
		gridProductividadVentasSemanal.setValue(String.valueOf(totalSemana4));
		
		// The managers close in the order they were opened, after the grid is complete.
		cmTemporal.close();
		cmTemporal2.close();
		cmTemporal3.close();
		
		return gridProductividadVentasSemanal;
	}
}
