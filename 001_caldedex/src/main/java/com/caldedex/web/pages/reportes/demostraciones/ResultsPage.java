/*
 * Builds a demonstrations report for an HTTP request. It reads the date, filter, executive and
 * grouping parameters, runs one summary query, and for each summary row runs a series of count
 * queries. The counts and conversion ratios are rendered into a nine-column TableView.
 * IdIndicadorAGraficar picks the first column and the per-row key (car, source, brand, or
 * executive by default), and the same key is appended to each prepared base query string. Running
 * totals gathered across rows fill a final total row, and the grid is sent only when the requested
 * date span fits the session's allowed day count.
 */
package com.caldedex.web.pages.reportes.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All the work happens in the constructor. It relies on FormPage for request parameters, session
 * values, database names, connections and the response script.
 */
public class ResultsPage extends FormPage {

	public ResultsPage(final HttpServletRequest httpRequest, final HttpServletResponse httpResponse) {
		super(httpRequest, httpResponse);

		// Loads the first-contact type whose Clave is '1'. Its IdTipoPrimerContacto is the value
		// that filter options 1 and 2 compare against.
		final TiposDePrimerContacto tipo = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		tipo.search("Clave = '1'");

		final TableView grid = new TableView("ReporteDemostraciones");
		// This choice of first column must agree with the row branch below, which reads the same
		// parameter and emits that column's value first. A missing parameter, or any number other
		// than 1, 2 or 3, means executive, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		if(isValidParameter("IdIndicadorAGraficar")) {
			switch (Integer.parseInt(getParameter("IdIndicadorAGraficar"))) {
			case 1:
				grid.addColumn("Auto", "Auto", 20.0D);
				break;
			case 2:
				grid.addColumn("Fuente", "Fuente", 20.0D);
				break;
			case 3:
				grid.addColumn("Marca", "Marca", 20.0D);
				break;
			default:
				grid.addColumn("Ejecutivo", "Ejecutivo", 20.0D);
			}
		} else {
			grid.addColumn("Ejecutivo", "Ejecutivo", 20.0D);
		}

		
		// Every branch of the row loop fills these eight columns in this order, and the total row
		// fills them by index 1 to 8, so adding or moving a column means changing both places.
		grid.addColumn("Prospectos", "Prospectos", 7.0D);
		grid.addColumn("ProspectosPostDemo", "Pros.c./Pos./Demo.", 7.0D);
		grid.addColumn("ProspectosDemo","Pros.c./Demo.", 7.0D);
		grid.addColumn("Demos", "Demos", 7.0D);
		grid.addColumn("VentasDemos", "Ventas Ent./Demo", 10.0D);
		grid.addColumn("PorcentajeDemo", "% Conver. c/Demos.", 12.0D);
		grid.addColumn("PorcentajeProspectos", "% Conver. c/Pros.", 10.0D);
		grid.addColumn("VentasMes", "Ventas Ent. Mes", 10.0D);
		

		// These defaults are used when any part of a date is missing. The parts are joined as
		// year-month-day, and the queries add the start-of-day or end-of-day time.
		String fechafin = "1900-01-01";
		String fechainicio = "1900-01-01";
		String tipofiltro = "";

		// Each part is escaped before it goes inside a quoted date literal. All three parts must
		// be valid, or the default stays.
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay"))
			fechainicio = escapeSql(getParameter("IdFechaInicioYear")) + "-" + escapeSql(getParameter("IdFechaInicioMonth")) + "-" + escapeSql(getParameter("IdFechaInicioDay"));
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay"))
			fechafin = escapeSql(getParameter("IdFechaFinYear")) + "-" + escapeSql(getParameter("IdFechaFinMonth")) + "-" + escapeSql(getParameter("IdFechaFinDay"));

		// These running totals across all summary rows are printed in the total row. The tmp
		// values and conver hold the current row's counts for its two percentage cells.
		int prospectos = 0;
		int ppdemo = 0;
		int pcdemo = 0;
		int demo = 0;
		int ventasdemo = 0;
		int ventasmes = 0;
		int total =0;    
		double conver = 0.0D;
		double demotmp = 0.0D;
		double prospectotmp = 0.0D;
		double porcendemo = 0.0D;
		double porcenprospectos = 0.0D;

		// Filter 1 keeps prospects whose first-contact type is the one loaded above, 2 excludes
		// it, and 3 keeps received prospects; any other number adds no condition. The text starts
		// with AND so it can follow each query's date range directly.
		if (isValidParameter("IdFiltrar") && !getParameter("IdFiltrar").equals("")) {
			switch (Integer.parseInt(getParameter("IdFiltrar"))) {
			case 1:
				tipofiltro = tipofiltro + " AND p.IdTipoPrimerContacto = '" +  escapeSql(tipo.getValue("IdTipoPrimerContacto")) + "' ";
				break;
			case 2:
				tipofiltro = tipofiltro + " AND p.IdTipoPrimerContacto <> '" +  escapeSql(tipo.getValue("IdTipoPrimerContacto")) + "' ";
				break;
			case 3:
				tipofiltro = tipofiltro + " AND p.Recibido = '1' ";
			}

		}
		  
		String w="";
		String wp="";

		// These are two forms of the same executive filter: w targets the demonstration's
		// executive and goes on queries that join demostraciones, while wp targets the prospect's
		// owner and goes on queries that join only prospectos.
		if(isValidParameter("IdEjecutivo") && !getParameter("IdEjecutivo").equals("")){
			w= w+" AND d.IdEjecutivo = '"+escapeSql(getParameter("IdEjecutivo"))+"' ";
			wp= wp+" AND p.IdPropietario = '"+escapeSql(getParameter("IdEjecutivo"))+"' ";
		}

		final String prospecto = "select count(p.IdProspecto) As cuenta from " + getDealerDatabase() + ".prospectos p where p.PrimerContacto >= '" + fechainicio + " 00:00:00' and p.PrimerContacto <= '" + fechafin + " 23:59:59' " + tipofiltro;
		// These base strings open a subquery with "(select" but leave it unclosed. Each row
		// appends its key condition, a group by and ") tabla", so the outer count(s) counts
		// groups, such as distinct prospects, rather than joined rows. The demos string has no
		// subquery and only receives a key condition.
		final String ppdemos = "select count(s) As cuenta from (select p.IdPropietario As s from " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".inventariosautosdemo i where i.IdProducto = p.IdProducto and i.EsAutoDemo <> 0 and p.PrimerContacto >= '" + fechainicio +" 00:00:00' and p.PrimerContacto <= '" + fechafin + " 23:59:59' " + tipofiltro+wp;
		final String pcdemos = "select count(s) As cuenta from (select p.IdPropietario As s from " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".demostraciones d where d.IdProspecto = p.IdProspecto and d.Fecha >= '" + fechainicio + " 00:00:00' and d.Fecha <= '" + fechafin + " 23:59:59' " + tipofiltro+w;
		final String demos ="select count(NoMotor) As cuenta from " + getDealerDatabase() + ".demostraciones d, " + getDealerDatabase() + ".prospectos p where d.IdProspecto = p.IdProspecto and d.Fecha >= '" + fechainicio + " 00:00:00' and d.Fecha <= '" + fechafin + " 23:59:59' "+ tipofiltro+w;
		final String ventasdemos="select count(s) As cuenta from (select v.IdVenta As s from " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".demostraciones d, " + getDealerDatabase() + ".prospectos p where d.IdProspecto = p.IdProspecto and v.IdProspecto = d.IdProspecto and v.Entrega >= '" + fechainicio + "' and v.Entrega <= '" + fechafin + " 23:59:59' " + tipofiltro+w;
		final String ventasmeses ="select count(s) As cuenta from (select v.IdVenta As s from " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".prospectos p where p.IdProspecto = v.IdProspecto and v.Entrega >= '" + fechainicio + " 00:00:00' and v. Entrega <= '" + fechafin + " 23:59:59' " +tipofiltro+wp;

		final String prospectom = "select count(p.IdProspecto) As cuenta from " + getDealerDatabase() + ".prospectos p, " + getBrandDatabase() + ".fuentes f where f.IdFuente = p.IdFuente and PrimerContacto >= '" + fechainicio + " 00:00:00' and PrimerContacto <= '" + fechafin + " 23:59:59' "+ tipofiltro+wp;
		final String ppdemosm = "select count(s) As cuenta from (select p.IdPropietario As s from " + getDealerDatabase() + ".prospectos p, " + getBrandDatabase() + ".fuentes f, " + getDealerDatabase() + ".inventariosautosdemo i where f.IdFuente = p.IdFuente and i.IdProducto = p.IdProducto and i.Activo <> 0 and i.EsAutoDemo <> 0 and p.PrimerContacto >= '" + fechainicio + " 00:00:00' and p.PrimerContacto <= '" + fechafin + " 23:59:59' " + tipofiltro+wp;
		final String pcdemosm = "select count(s) As cuenta from (select p.IdPropietario As s from " + getDealerDatabase() + ".prospectos p, " + getBrandDatabase() + ".fuentes f, " + getDealerDatabase() + ".demostraciones d where f.IdFuente = p.IdFuente and d.IdProspecto = p.IdProspecto and d.Fecha >= '" + fechainicio + " 00:00:00' and d.Fecha <= '" + fechafin + " 23:59:59' " + tipofiltro+w;
		final String demosm = "select count(d.NoMotor) As cuenta from " + getDealerDatabase() + ".demostraciones d, " + getDealerDatabase() + ".prospectos p, " + getBrandDatabase() + ".fuentes f where f.IdFuente = p.IdFuente and d.IdProspecto = p.IdProspecto and d.Fecha >= '" + fechainicio + " 00:00:00' and d.Fecha <= '" + fechafin + " 23:59:59' " + tipofiltro+w;
		final String ventasdemosm ="select count(s) As cuenta from (select v.IdVenta As s from " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".demostraciones d, " + getDealerDatabase() + ".prospectos p, " + getBrandDatabase() + ".fuentes f where f.IdFuente = p.IdFuente and d.IdProspecto = p.IdProspecto and v.IdProspecto = d.IdProspecto and v.Entrega >= '" + fechainicio + " 00:00:00' and v.Entrega <= '" + fechafin + " 23:59:59' " + tipofiltro+w;
		final String ventasmesesm ="select count(s) As cuenta from (select v.IdVenta As s from " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".prospectos p, " + getBrandDatabase() + ".fuentes f where f.IdFuente = p.IdFuente and p.IdProspecto = v.IdProspecto and v.Entrega >= '" + fechainicio + " 00:00:00' and v. Entrega <= '" + fechafin + " 23:59:59' " + tipofiltro+wp;

		// Two managers share one pool: connection holds the summary rows being iterated, while
		// connection2 runs each per-row count, so those queries do not replace the outer results.
		final ConnectionManager connection = getConnectionManager(getServerPoolName());
		final ConnectionManager connection2 = getConnectionManager(getServerPoolName());
		// getSummarySentence(false) supplies one row per group, with a Cuenta prospect count and
		// the name and id columns (Auto/IdAuto, Fuente/IdFuente, Marca/IdMarca,
		// Ejecutivo/IdEjecutivo) that the matching branch reads.
		if (connection.executeQuery(getSummarySentence(false))) {
			while(connection.next()) {
				grid.addRow();
				if(isValidParameter("IdIndicadorAGraficar")) {
					
					// Each branch emits nine values in column order. When a count query fails or
					// returns no row, "0" is written so later values still land in their own
					// columns.
					switch (Integer.parseInt(getParameter("IdIndicadorAGraficar"))) {
					case 1:
						grid.setValue(connection.getString("Auto"));
						grid.setValue(connection.getString("Cuenta"));
						prospectos += connection.getInt("Cuenta");
						
						// The appended key filter and group by p.IdProspecto close the subquery,
						// so the count is the number of distinct prospects for this car whose
						// product is in the demo inventory.
						if (connection2.executeQuery(ppdemos + " and p.IdAuto = '" + escapeSql(connection.getString("IdAuto")) + "' group by p.IdProspecto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ppdemo += connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						// This adds the distinct prospects that had a demonstration of this car in
						// the range. The same count is the row's denominator for the prospect
						// conversion.
						if (connection2.executeQuery(pcdemos + " and d.IdAuto = '" + escapeSql(connection.getString("IdAuto")) + "' group by p.IdProspecto, d.IdAuto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							pcdemo += connection2.getInt("cuenta");
							prospectotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						// Each new query on connection2 discards its previous result, so every
						// count is read right after its query.
						if (connection2.executeQuery(demos + " and d.IdAuto = '" + escapeSql(connection.getString("IdAuto")) + "'") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							demo += connection2.getInt("cuenta");
							demotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						// This counts sales delivered in the range whose prospect had a
						// demonstration. Grouping by v.IdVenta counts each sale once even when its
						// prospect had several demonstrations, and the count is the numerator of
						// both percentages.
						if (connection2.executeQuery(ventasdemos + " and v.IdAuto = '" + escapeSql(connection.getString("IdAuto")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasdemo += connection2.getInt("cuenta");
							conver = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						// This is conversion over demos for the row: 3 sales over 12 demos gives
						// 0.25, shown with two decimals. A zero in either value prints 0.00% and
						// adds nothing to porcendemo, so no division by zero demos happens.
						if(demotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/demotmp, 2));
							porcendemo += conver/demotmp;
						}else{
							grid.setValue("0.00%");
						}
						// This is the same ratio against prospects with a demonstration; for
						// example, 3 sales over 6 such prospects gives 0.5.
						if(prospectotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/prospectotmp, 2));
							porcenprospectos += conver/prospectotmp;
						}else{
							grid.setValue("0.00%");
						}

						// This counts every sale delivered in the range for this key, with or
						// without a demonstration.
						if (connection2.executeQuery(ventasmeses + " and v.IdAuto = '" + escapeSql(connection.getString("IdAuto")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasmes += connection2.getInt("cuenta");
						} else
							grid.setValue("0");
						break;
					case 2:
						grid.setValue(connection.getString("Fuente"));
						grid.setValue(connection.getString("Cuenta"));
						prospectos += connection.getInt("Cuenta");

						if (connection2.executeQuery(ppdemos + " and p.IdFuente = '" + escapeSql(connection.getString("IdFuente")) + "' group by p.IdProspecto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ppdemo += connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(pcdemos + " and p.IdFuente = '" + escapeSql(connection.getString("IdFuente")) + "' group by p.IdProspecto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							pcdemo += connection2.getInt("cuenta");
							prospectotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(demos + " and d.IdFuente = '" + escapeSql(connection.getString("IdFuente")) + "'") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							demo += connection2.getInt("cuenta");
							demotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(ventasdemos + " and v.IdFuente = '" + escapeSql(connection.getString("IdFuente")) +  "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasdemo += connection2.getInt("cuenta");
							conver = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if(demotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/demotmp, 2));
							porcendemo += conver/demotmp;
						}else{
							grid.setValue("0.00%");
						}
						if(prospectotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/prospectotmp, 2));
							porcenprospectos += conver/prospectotmp;
						}else{
							grid.setValue("0.00%");
						}

						if (connection2.executeQuery(ventasmeses + " and v.IdFuente = '" + escapeSql(connection.getString("IdFuente")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasmes += connection2.getInt("cuenta");
						} else
							grid.setValue("0");
						break;
					case 3:
						grid.setValue(connection.getString("Marca"));
						grid.setValue(connection.getString("Cuenta"));
						prospectos += connection.getInt("Cuenta");

						// The brand case uses the variants ending in m, which join fuentes so the
						// condition can filter on f.IdMarca.
						if (connection2.executeQuery(ppdemosm + " and f.IdMarca = '" + escapeSql(connection.getString("IdMarca")) + "' group by p.IdProspecto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ppdemo += connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(pcdemosm + " and f.IdMarca = '" + escapeSql(connection.getString("IdMarca")) + "' group by p.IdProspecto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							pcdemo += connection2.getInt("cuenta");
							prospectotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(demosm + " and f.IdMarca = '" + escapeSql(connection.getString("IdMarca")) + "'") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							demo += connection2.getInt("cuenta");
							demotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(ventasdemosm + " and v.IdMarca = '" + escapeSql(connection.getString("IdMarca")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasdemo += connection2.getInt("cuenta");
							conver = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if(demotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/demotmp, 2));
							porcendemo += conver/demotmp;
						}else{
							grid.setValue("0.00%");
						}
						if(prospectotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/prospectotmp, 2));
							porcenprospectos += conver/prospectotmp;
						}else{
							grid.setValue("0.00%");
						}

						if (connection2.executeQuery(ventasmeses + " and v.IdMarca = '" + escapeSql(connection.getString("IdMarca")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasmes += connection2.getInt("cuenta");
						} else {
							grid.setValue("0");
						}
						break;
					default:	
						grid.setValue(connection.getString("Ejecutivo"));
						grid.setValue(connection.getString("Cuenta"));
						prospectos += connection.getInt("Cuenta");

						// Executive rows match prospects by owner (p.IdPropietario), but they
						// match demonstrations and sales by d.IdEjecutivo and v.IdEjecutivo.
						if (connection2.executeQuery(ppdemos + " and p.IdPropietario = '" + escapeSql(connection.getString("IdEjecutivo")) + "' group by p.IdProspecto, p.IdAuto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ppdemo += connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(pcdemos + " and p.IdPropietario = '" + escapeSql(connection.getString("IdEjecutivo")) + "' group by p.IdProspecto, d.IdAuto) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							pcdemo += connection2.getInt("cuenta");
							prospectotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(demos + " and d.IdEjecutivo = '" + escapeSql(connection.getString("IdEjecutivo")) + "'") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							demo += connection2.getInt("cuenta");
							demotmp = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if (connection2.executeQuery(ventasdemos + " and v.IdEjecutivo = '" + escapeSql(connection.getString("IdEjecutivo")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasdemo += connection2.getInt("cuenta");
							conver = connection2.getInt("cuenta");
						} else
							grid.setValue("0");

						if(demotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/demotmp, 2));
							porcendemo += conver/demotmp;
						}else{
							grid.setValue("0.00%");
						}
						if(prospectotmp!=0 && conver!=0){
							grid.setValue(getPercentFormat(conver/prospectotmp, 2));
							porcenprospectos += conver/prospectotmp;
						}else{
							grid.setValue("0.00%");
						}

						if (connection2.executeQuery(ventasmeses + " and v.IdEjecutivo = '" + escapeSql(connection.getString("IdEjecutivo")) + "' group by v.IdVenta) tabla") && connection2.next()) {
							grid.setValue(connection2.getString("cuenta"));
							ventasmes += connection2.getInt("cuenta");
						} else
							grid.setValue("0");
						break;
					}
				}

				total++;
			}


			// The total row is written by column index 0 to 8, and its counts are the sums
			// gathered in the loop.
			grid.addTotalRow();
			grid.setValue(0,"Total");
			grid.setValue(1,""+prospectos);
			grid.setValue(2,""+ppdemo);
			grid.setValue(3,""+pcdemo);
			grid.setValue(4,""+demo);
			grid.setValue(5,""+ventasdemo);
			
			// The total percentages are recomputed from the summed counts, not averaged from row
			// ratios: 6 demo sales over 24 demos gives 0.25. A zero denominator becomes 0.0 before
			// any division, and column 7 divides by pcdemo, the total of prospects with a
			// demonstration.
			final double ventasdemoAux=ventasdemo;
			double demoAux=demo;
			double pcdemoAux=pcdemo;
			
			try{
				grid.setValue(6,getPercentFormat(demoAux != 0 ? ventasdemoAux/demoAux : 0.0D, 2));
			}catch(final ArithmeticException e){
				grid.setValue(6,getPercentFormat(0.0D, 2));
			}
			try{
				grid.setValue(7,getPercentFormat(pcdemoAux != 0 ? ventasdemoAux/pcdemoAux : 0.0D, 2));
			}catch(final ArithmeticException e){
				grid.setValue(7,getPercentFormat(0.0D, 2));
			}
			grid.setValue(8,""+ventasmes);

		}

		// Both managers are closed after the summary is no longer read, including when the summary
		// query returns false.
		connection2.close();
		connection.close();

		// This computes the day span of the request, counting both ends. Both calendars keep the
		// current time of day and differ only in date, so the gap is whole days, and rounding
		// absorbs a daylight-saving hour. Equal dates give 0 ms and 1 day, and a 30-day gap gives
		// 31.
		final Calendar c = Calendar.getInstance();
		Calendar fechaInicio = new GregorianCalendar();
		// Month parameters are one-based, so 1 is subtracted to get Calendar's zero-based month.
		fechaInicio.set(getParameterInteger("IdFechaInicioYear"), getParameterInteger("IdFechaInicioMonth") - 1, getParameterInteger("IdFechaInicioDay"));
		Calendar fechaFin = new GregorianCalendar();
		fechaFin.set(getParameterInteger("IdFechaFinYear"), getParameterInteger("IdFechaFinMonth") - 1, getParameterInteger("IdFechaFinDay"));
		c.setTimeInMillis(fechaFin.getTime().getTime() - fechaInicio.getTime().getTime());
		final long dias = Math.round(c.getTimeInMillis() / 86400000d) + 1;

		// Spans strictly below the session limit DiasConsultaReporte are shown, and so is a span
		// of exactly 365 days. With a limit of 31, a 31-day span is refused, and an error message
		// is shown in place of the grid.
		if (dias < getSessionInteger("DiasConsultaReporte") || dias == 365) {
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Reporte de rechazos");
			getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
			getResponseScript().showMessage();
		}
	}

	// Escapes a request value for use inside a quoted SQL literal.
	private static String escapeSql(final String value) {
		// Null is returned unchanged; concatenating it into a query yields the text null.
		if (value == null)
			return null;
		// Backslashes are doubled first so that the quotes added next are not escaped again: a'b
		// becomes a''b and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns, without running it, a query that counts demonstrations in the given range joined
	 * with their inventory car, product, model, brand, prospect, executive and source. The dates
	 * go unchanged into the BETWEEN literals with start-of-day and end-of-day times.
	 */
	String getconsultaDemo(String fechaInicio, String fechaFin) {
		String s = "";
		s = s + "SELECT ";
		s = s + "    count(*) as cuenta ";
		s = s + "FROM ";
		s = s + "    " + getDealerDatabase() + ".demostraciones d, ";
		s = s + "    " + getDealerDatabase() + ".inventariosautosdemo b, ";
		// Products come from the corporate catalog schema when multibrand or used-car mode is
		// enabled in the session; otherwise they come from the brand database.
		s = s + "    " + ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos c, ";
		s = s + "    " + getCorporateCatalogsSeminuevos() + ".autos e, ";
		s = s + "    " + getCorporateCatalogsSeminuevos() + ".marcas f, ";
		s = s + "    " + getDealerDatabase() + ".prospectos p, ";
	    s = s + "    " + getDealerDatabase() + ".ejecutivos h, ";
	    s = s + "    " + getBrandDatabase() + ".fuentes a ";
		s = s + "WHERE ";
		// The joins are written as WHERE conditions, so a demonstration whose NoMotor matches no
		// inventory VIN, or that lacks any linked row, is left out of the count.
		s = s + "        d.NoMotor = b.VIN ";
		s = s + "        AND b.IdProducto = c.IdProducto ";
		s = s + "        AND c.IdAuto = e.IdAuto ";
		s = s + "        AND c.IdMarca = f.IdMarca ";
		s = s + "        AND d.IdProspecto = p.IdProspecto ";
	    s = s + "        AND d.IdEjecutivo = h.IdEjecutivo ";	  
	    s = s + "        AND d.IdFuente = a.IdFuente ";
	    s = s + "        AND d.Fecha BETWEEN '" + fechaInicio + " 00:00:00' AND '" + fechaFin + " 23:59:59' ";
	    return s;
	}
}
