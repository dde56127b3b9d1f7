/*
 * Builds a daily BDC analysis report from a BI fact table read through ConnectionAWSredShift. It
 * composes SQL text for single totals, day-by-day evolution and per-dimension breakdowns, runs
 * that SQL and places the results as charts and tables inside frames of a Layout. Every query
 * applies the same filters: optional brand, distributor, source and subcampaign request
 * parameters, a brand restriction when isStellantis() holds, and a distributor scope taken from
 * ids or from the session. ids, monthName, InicioBI and FinBI must be set before the query and
 * chart methods run, while the system-parameter flags are read once when the page is constructed.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionData;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.common.web.elements.html.ui.charts.ChartLegend;
import com.caldedex.common.web.elements.html.ui.charts.ChartOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartPieData;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;
import java.sql.SQLException;

public class FormPage extends CALDEDEXCommonPage {
	/**
	 * Aggregation handed to getIndicador when the evolution query is built; only Sum is passed in
	 * this class.
	 */
	public enum OperacionesADBDC {
		Sum,
		Avg
	}
	
	/**
	 * Report period kinds with numeric codes; the codes are not contiguous, since 7 to 9 have no
	 * constant.
	 */
	public enum TipoPeriodo{
		Hoy(1),
		Semana(2),
		Mes(3),
		Bimestre(4),
		Trimestre(5),
		Semestre(6),
		PeriodoAbierto(10);
		
		private int value;
		
		TipoPeriodo(int value) {
			this.value = value;
		}
		
		/**
		 * Maps a numeric code back to a period by an explicit switch rather than the stored value;
		 * any unlisted code falls to Hoy, so 1, 0, 8 or a negative number all give Hoy.
		 */
		public static TipoPeriodo getTipoPeriodo(int value) {
			switch(value) {
			case 2:
				return Semana;
			case 3:
				return Mes;
			case 4:
				return Bimestre;
			case 5:
				return Trimestre;
			case 6:
				return Semestre;
			case 10:
				return PeriodoAbierto;
			default:
				return Hoy;
			}
		}
	}
	
	/**
	 * Each flag is enabled only when the system parameter is exactly the string "1"; any other
	 * value disables it.
	 */
	protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
	protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
	/**
	 * Second distributor added to the scope filter only when ids is empty and both nuevoFlujoCac
	 * and isBDCIntermedio hold.
	 */
	protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
	/**
	 * Read at index getMonthFrom(FinBI)-1 for the evolution label, so it must be filled before
	 * addEvolutionChartBI runs.
	 */
	protected String monthName[];
	/**
	 * InicioBI and FinBI must use a year-month-day layout: the label takes the day from characters
	 * 8 and 9 and the year from characters 0 to 3.
	 */
	String InicioBI;
	String FinBI;
	/**
	 * Text pasted as-is into an In list, so it must already hold quoted, comma-separated ids; an
	 * empty string switches to the session distributor, and a null value fails on length().
	 */
	protected String ids;
	protected boolean isBDCIntermedio = isBDCIntermedio();
	
	/**
	 * Builds and runs one aggregate query for a single indicator between del at 00:00:00 and al at
	 * 23:59:59, returning the value or 0. Derived indicators subtract sums; for example, EnProceso
	 * with 120 prospects and 20 rejected returns 100. Because the Having clause keeps the single
	 * aggregate row only when the result is above zero, a net of 0 or less returns no row, and the
	 * method then gives 0.
	 */
	private double getSumBI(ConnectionAWSredShift connection, String schema, IndicadoresADBDC indicador, DimensionesADBDC dimension, String del, String al, String marcasStellantisValidas) {
		double value = 0;
		String sentence = "";
		
		sentence += "Select ";
		// Each case here has a matching Having condition in the second switch below, so changing
		// one expression means changing both.
		switch(indicador) {
		case EnProceso:
			sentence += "  Sum(a.Prospectos) - Sum(a.Rechazados) As " + indicador.name() + " ";
			break;
		case EnProcesoDescartados:
			// This parameter is read on every call, unlike the constructor-time flags, and it
			// decides whether attempted or prospect counts are the base for this indicator.
			boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan")); 				
			if(reglaEfectivosNissan) {
				sentence += "  Sum(a.Intentados) - Sum(a.Descartados) As " + indicador.name() + " ";
			}
			else {
				sentence += "  Sum(a.Prospectos) - Sum(a.Descartados) As " + indicador.name() + " ";
			}
			break;
		case PorIntentar:
			sentence += "  Sum(a.Prospectos) - Sum(a.Intentados) As " + indicador.name() + " ";
			break;
		case AsignadosSinCita:
			// With nuevaAsignacion the precomputed column is used; otherwise the same figure is
			// derived as Asignados minus AsignadosConCita.
			if(nuevaAsignacion) {
				sentence += " Sum(a.AsignadosSinCita)";
			}
			else {
				sentence += " Sum(a.Asignados) - Sum(a.AsignadosConCita)";
			}
			sentence += " As " + indicador.name() + " ";
			break;
		case AsignadosSinCitaSinCotizacion:
			if(nuevaAsignacion) {
				sentence += " Sum(a.AsignadosSinCitaSinCotizacion)";
			}
			else {
				sentence += " Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion)";
			}
			sentence += " As " + indicador.name() + " ";
			break;
		case ProspectosPeriodo:
			sentence += "  Sum(a.Prospectos) - Sum(a.Reactivados) As " + indicador.name() + " ";
			break;
		case AsignadosBDCSinCitaConfirmada:
			sentence += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) As " + indicador.name() + " ";
			break;
		case AsignadosBDCSinCita:
			sentence += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) As " + indicador.name() + " ";
			break;
			
		default:
			sentence += "  Sum(a." + indicador.name() + ") As " + indicador.name() + " ";
			break;	
	
		}
		sentence += "From  ";
		// The tables are listed with commas, and their joins are made by the equality conditions
		// in the Where clause; the fact table name comes from a system parameter.
		sentence += "  " + schema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName")+ " a, " + schema + ".dim_Fechas b," + schema + ".dim_distribuidores dd ";
		// fd is a second alias of dim_distribuidores used only for the brand and distributor
		// filters, which keeps dd free for the scope filter.
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "	," + schema + ".dim_distribuidores fd ";
		}
		if(isStellantis()) {
			sentence += "	," + schema + ".dim_autos da ";
		}
		
		if(dimension != null) {
			switch(dimension) {
			case Auto:
				sentence += ", " + schema + ".dim_autos c ";
				break;
			case Distribuidor:
				sentence += ", " + schema + ".dim_distribuidores c ";
				break;
			default:
				break;
			}
		}
		sentence += " Where ";
		sentence += "  a.dimFecha = b.IdFecha And ";
		sentence += "  a.dimdistribuidor = dd.iddistribuidor And ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if(isValidParameter("IdMarcaBI")) {
				// Single quotes are doubled so that a value such as a'b becomes the literal
				// 'a''b'.
				sentence += "fd.Marca = '" + getParameter("IdMarcaBI").replace("'", "''") + "' And ";
			}
			if(isValidParameter("IdDistribuidorBI")) {
			sentence += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("'", "''") + "' And ";
			}
		}
		if(isValidParameter("IdFuenteBI")) {
			// The helper's result goes straight into the In list, so it must return a ready list
			// of quoted names.
			sentence += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		}
		if(isValidParameter("IdSubcampanaBI")) {
			sentence += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";
		}
		if(isStellantis()) {
			sentence += " a.dimauto = da.idauto And ";
			// marcasStellantisValidas is inserted unchanged and compared with UPPER(da.marca), so
			// the caller must pass quoted upper-case names.
			sentence += " UPPER(da.marca) In ("+ marcasStellantisValidas +") And ";
		}
		
		if(dimension != null) {
			switch(dimension) {
			case Auto:
				sentence += "  a.dimauto = c.idauto And ";
				break;
			case Distribuidor:
				sentence += "  a.dimdistribuidor = c.iddistribuidor And ";
				break;
			default:
				break;
			}
		}
		
		// A non-empty ids overrides the session distributor entirely.
		if(ids.length() > 0) {
			sentence += "  dd.IdDistribuidorPip In (" + ids + ") And ";
		}
		else {
			if(nuevoFlujoCac && isBDCIntermedio){
				sentence += "  dd.IdDistribuidorPip In ('" + getSessionValue("IdDistribuidor") + "','"+ idDistribuidorBDCOrigen +"') And ";
			}else{
				sentence += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
			}	
		}

		// Every earlier condition ends in "And ", so this date range has to stay the last Where
		// condition; Between is inclusive, so both end days are covered in full.
		sentence += "  b.Fecha Between '"+ del + " 00:00:00'" + " And '" + al + " 23:59:59' ";
		
		// Derived indicators filter the aggregate through Having. The default case instead adds a
		// row-level Where condition, so rows with zero or negative values are dropped before
		// summing.
		switch(indicador) {
		case EnProceso:
			sentence += "Having Sum(a.Prospectos) - Sum(a.Rechazados) > 0";
			break;
		case EnProcesoDescartados:
			boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan")); 				
			if(reglaEfectivosNissan) {
				sentence += "Having Sum(a.Intentados) - Sum(a.Descartados) > 0";
			}
			else {
				sentence += "Having Sum(a.Prospectos) - Sum(a.Descartados) > 0";
			}
			break;
		case PorIntentar:
			sentence += "Having Sum(a.Prospectos) - Sum(a.Intentados) > 0";
			break;
		case AsignadosSinCita:
			if(nuevaAsignacion) {
				sentence += "Having Sum(a.AsignadosSinCita) > 0";
			}
			else {
				sentence += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) > 0";
			}
			break;
		case AsignadosSinCitaSinCotizacion:
			if(nuevaAsignacion) {
				sentence += "Having Sum(a.AsignadosSinCitaSinCotizacion) > 0";
			}
			else {
				sentence += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion) > 0";
			}
			break;
		case ProspectosPeriodo:
			sentence += "Having Sum(a.Prospectos) - Sum(a.Reactivados) > 0";
			break;
		case AsignadosBDCSinCitaConfirmada:
			sentence += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) > 0";
			break;
		case AsignadosBDCSinCita:
			sentence += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) > 0";
			break;
		
		default:
			sentence += " And  a." + indicador.name() + " > 0";
			break;	
		}
		
		try {
			connection.executeQuery(sentence);
			// Only the first row is read, and when there is no row the value stays 0.
			if(connection.next()) {
				value = connection.getDouble(indicador.name());
			}
		} catch (Exception e) {
			// Query errors are logged and swallowed, so the caller gets 0 and cannot tell a
			// failure from an empty result.
			registerError("getMainData.ConnectionManager", e);
		}
		
		return value;
	}
	
	/**
	 * Adds a frame with a line chart above a daily results table for the range InicioBI to FinBI,
	 * and gives each result cell the indicator ordinal as its Indicador parameter.
	 */
	private void addEvolutionChartBI(String id, String title, Layout layout, ConnectionAWSredShift connection,IndicadoresADBDC indicador, String marcasStellantisValidas) throws SQLException {
		layout.addRow();
		layout.addCol();
		Frame frame = new Frame(id + "Frame", title);
		ChartDailyEvolutionData evolution = new ChartDailyEvolutionData(id, ChartDailyEvolutionData.EvolutionType.Daily, indicador.getLabel(), InicioBI, FinBI, ChartDailyEvolutionData.TipoPeriodo.Rango);
		
		
		
		evolution.setProcess(new ChartDailyEvolutionProcessData() {
			@Override
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
			}
		});

		// The label takes its month and year from FinBI only, so a range that spans two months
		// still names a single month.
		String labelGrafica = "Del " + InicioBI.substring(8, 10) + " <br>Al " + FinBI.substring(8, 10) + " de " + monthName[getMonthFrom(FinBI)-1] + " de " + FinBI.substring(0, 4);
		// del and al are passed here as complete quoted literals with their times, because
		// getEvolucionDiariaSentenceBI inserts them without adding quotes.
		evolution.addEvolution(connection, labelGrafica, getEvolucionDiariaSentenceBI(indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), "'"+ InicioBI + " 00:00:00'", "'"+ FinBI + " 23:59:59'", marcasStellantisValidas), true);
		
		// The chart id is fixed and does not derive from id.
		Chart chart = new Chart("FlujoDiarioChart", "Flujo Diario", "600px", "300px");
		ChartOptions options = new ChartOptions();
		options.setLegendParameters(ChartLegend.LegendPositions.Bottom);
		
		chart.createChart(CommonConstants.ChartStyle.Line, evolution.getChartData(), options);
		
		Layout content = new Layout();
		// The 320px row holds the 300px chart, and the results table goes in the row below it.
		content.addRow("320px");
		content.addCol();
		content.add(chart);
		content.addRow();
		content.addCol();
		content.add(evolution.getResultsTable());
		
		frame.add(content);
		layout.add(frame);
	}
	
	/**
	 * Uses the same filters as getSumBI but groups by year, month and day, giving one ordered row
	 * per day that has data; days with no fact rows do not appear. del and al must be full SQL
	 * literals, quotes included.
	 */
	protected String getEvolucionDiariaSentenceBI(IndicadoresADBDC indicador, String schema, String del , String al, String marcasStellantisValidas) {
		String sentence = "Select ";
		// The measure column comes from getIndicador with the Sum operation.
		sentence += "DATE_PART(YEAR, b.Fecha) As Periodo, DATE_PART(MONTH, b.Fecha) As Mes, DATE_PART(DAY, b.Fecha) As Dia, " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
		sentence += "From ";
		sentence += "  " + schema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName")+ " a, " + schema + ".Dim_Fechas b," + schema + ".dim_distribuidores dd ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "	," + schema + ".dim_distribuidores fd ";
		}
		if(isStellantis()) {
			sentence += "	," + schema + ".dim_autos da ";
		}
		sentence += "Where ";
		sentence += "  a.DimFecha = b.IdFecha And ";
		sentence += "  a.dimdistribuidor = dd.iddistribuidor And ";
		if(isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			sentence += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if(isValidParameter("IdMarcaBI")) {
				sentence += "fd.Marca = '" + getParameter("IdMarcaBI").replace("'", "''") + "' And ";
			}
			if(isValidParameter("IdDistribuidorBI")) {
				sentence += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("'", "''") + "' And ";
			}
		}
		
		if(isValidParameter("IdFuenteBI")) {
			sentence += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		}
		if(isValidParameter("IdSubcampanaBI")) {
			sentence += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";
		}
		if(isStellantis()) {
			sentence += " a.dimauto = da.idauto And ";
			sentence += " UPPER(da.marca) In ("+ marcasStellantisValidas +") And ";
		}
		
		if(ids.length() > 0) {
			sentence += "  dd.IdDistribuidorPip In (" + ids + ") And ";
		}
		else {
			if(nuevoFlujoCac && isBDCIntermedio){
				sentence += "  dd.IdDistribuidorPip In ('" + getSessionValue("IdDistribuidor") + "','"+ idDistribuidorBDCOrigen +"') And ";
			}else{
				sentence += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
			}
		}

		// The bounds are inserted unquoted, which is why callers pass them already quoted.
		sentence += "  b.Fecha Between " + del + " And " + al + " ";
		sentence += "Group By ";
		sentence += "  DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		sentence += "Order By ";
		sentence += "  DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		
		return sentence;
	}
	
	/**
	 * Adds a frame with a horizontal bar chart and its results table, with the legend and Y axis
	 * turned off. The rows always come from getSentenceParticipacionBI, and the result cells link
	 * to the all-details page.
	 */
	protected void addHorizontalBarChartBI( String id, String title, Layout layout, ConnectionAWSredShift connection, DimensionesADBDC dimension, IndicadoresADBDC indicador, String marcasStellantisValidas, boolean allDetails) {
		Frame frame = new Frame(id + "Frame", title);
		Chart chart = new Chart(id + "Chart", title, "600px", "360px");
		
		layout.addRow();
		layout.addCol();
		ChartOptions options = new ChartOptions();
		options.setLegendParameters(false);
		options.setYAxesOption(false);
		ChartPieData data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
		// Each cell carries the indicator and dimension ordinals, the current date filters and the
		// source filter, so the details page can rebuild the same selection; TotalTipo is always
		// "P".
		data.setProcess(new ChartDailyEvolutionProcessData() {
			@Override
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
				cell.addParameter("Dimension", dimension.ordinal());
				cell.addParameter("TotalGeneralFecha", getParameter("TotalGeneralFecha"));
				cell.addParameter("TotalTipo", "P");
				// The timestamp is taken each time the callback runs for a cell, not once per
				// chart.
				cell.addParameter("GraficasFecha", getCurrentSQLDateTime());
				cell.addParameter("anioBI", getParameter("anioBI"));
				cell.addParameter("mesBI", getParameter("mesBI"));
				cell.addParameter("diaBI", getParameter("diaBI"));
				cell.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
				cell.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
			}
		});
		data.addData(connection, getSentenceParticipacionBI(dimension, indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), marcasStellantisValidas));

		chart.createChart(CommonConstants.ChartStyle.HorizontalBar, data.getData(), options);
		
		Layout content = new Layout();
		content.addRow("360px");
		content.addCol();
		content.add(chart);
		content.addRow();
		content.addCol();
		content.add(data.getResultsTable());
		
		frame.add(content);
		// The frame goes into a new row and column, added after the pair already added at the
		// start of the method.
		layout.addRow();
		layout.addCol();
		layout.add(frame);

	}
	
	/**
	 * Adds a frame with a doughnut chart and its results table. dimension must not be null,
	 * because the switch and the cell callback both dereference it.
	 */
	protected void addPieChartBI(String id, String title, Layout layout, ConnectionAWSredShift connection, DimensionesADBDC dimension, IndicadoresADBDC indicador, String marcasStellantisValidas, boolean allDetails)  {
		Frame frame = new Frame(id + "Frame", title);
		Chart chart = new Chart(id + "Chart", title, "600px", "300px");
		
		layout.addRow();
		layout.addCol();
		ChartOptions options = new ChartOptions();
		options.setLegendParameters(false);
		ChartPieData data = new ChartPieData(id, title, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
		data.setProcess(new ChartDailyEvolutionProcessData() {
			@Override
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
				cell.addParameter("Dimension", dimension.ordinal());
				cell.addParameter("TotalGeneralFecha", getParameter("TotalGeneralFecha"));
				cell.addParameter("TotalTipo", "P");
				cell.addParameter("GraficasFecha", getCurrentSQLDateTime());
				cell.addParameter("anioBI", getParameter("anioBI"));
				cell.addParameter("mesBI", getParameter("mesBI"));
				cell.addParameter("diaBI", getParameter("diaBI"));
				cell.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
				cell.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
			}
		});
		String sentence;
		// The rejection and discard dimensions use getSentenceTipoDeRechazo, which receives no
		// schema or brand list; every other dimension uses the participation query with the BI
		// schema and the Stellantis brands.
		switch (dimension) {
		case MarcaDeRechazo:
		case TipoDeDescarte:
		case TipoDeRechazo:
			sentence = getSentenceTipoDeRechazo(dimension, indicador);
			break;
		default:
			sentence = getSentenceParticipacionBI(dimension, indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), marcasStellantisValidas);
			break;
		}
		data.addData(connection, sentence);
		
		// The chart reads the rows that addData loaded just above, so addData must run first.
		chart.createChart(CommonConstants.ChartStyle.Doughnut, data.getData(), options);

		Layout content = new Layout();
		content.addRow("320px");
		content.addCol();
		content.add(chart);
		content.addRow();
		content.addCol();
		content.add(data.getResultsTable());
		
		frame.add(content);
		layout.addRow();
		layout.addCol();
		layout.add(frame);
		
	}
}
