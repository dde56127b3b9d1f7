/*
 * Builds the BI version of the daily report's scorecard and charts from a warehouse reached
 * through ConnectionAWSredShift, by composing SQL text from request parameters, session values and
 * system parameters. addHeaderBI compares the request's CurrentValue with a previous-period total
 * from getSumBI. addEvolutionChartBI and addHorizontalBarChartBI pass query text to chart data
 * objects and place framed charts into the caller's Layout. The shared fields InicioBI, FinBI and
 * ids must be filled before these methods run. The brand list built by the first method is
 * inserted into every query whenever the same brand-segmentation check holds.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.components.CardItem;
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
	 * Aggregation choices for getIndicador when the daily evolution select column is built; only
	 * Sum is used in this class.
	 */
	public enum OperacionesADBDC {Sum, Avg}

	/**
	 * These finals are read from system parameters once, while the page object is constructed, so
	 * a changed parameter applies only to pages created afterwards. nuevaAsignacion switches two
	 * assigned indicators to single stored columns in getSumBI.
	 */
	protected final boolean nuevoFlujoCac = "1".equals( getParametroDeSistema("Habilitar", "NuevoFlujoCAC") );
	protected final boolean nuevaAsignacion = "1".equals( getParametroDeSistema("Habilitar", "NuevaAsignacion") );
	/**
	 * Added to the distributor IN list when nuevoFlujoCac and isBDCIntermedio are both true.
	 */
	protected final String	idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

	/**
	 * Indexed by month number minus one, so it must hold twelve entries.
	 */
	protected String[] monthName;
	/**
	 * InicioBI and FinBI are expected as yyyy-MM-dd text: addEvolutionChartBI slices characters
	 * 0-4 and 8-10 of them, and the queries append a time of day.
	 */
	String InicioBI;
	String FinBI;

	public static enum TipoPeriodo
	{Hoy(1), Semana(2), Mes(3), Bimestre(4), Trimestre(5), Semestre(6), PeriodoAbierto(10);

	private int value;
	private TipoPeriodo(int value) {
		this.value = value;
	} 
	/**
	 * Maps a numeric code back to a constant; any code without a case, such as 1, 0 or 7, falls
	 * through to Hoy instead of failing.
	 */
	public static TipoPeriodo getTipoPeriodo( int value ){
		switch(value){
		case 2: return Semana;
		case 3: return Mes;
		case 4: return Bimestre;
		case 5: return Trimestre;
		case 6: return Semestre;
		case 10: return PeriodoAbierto;
		}
		return Hoy;
	}
	}
	/**
	 * Passed to getSumBI by addHeaderBI; when it is null, no dimension table is joined.
	 */
	protected DimensionesADBDC dimensionRequest;
	/**
	 * Comma-separated list of already quoted distributor ids that is inserted verbatim into an IN
	 * clause. An empty string selects the session distributor instead, and the field must be
	 * non-null before any BI query is built.
	 */
	protected String ids;

	/**
	 * Evaluated once at construction, like the finals above.
	 */
	protected boolean isBDCIntermedio = isBDCIntermedio();

	/**
	 * Returns a comma-separated list of quoted upper-case brand names linked to the session user's
	 * executive record, narrowed by grupoStellantisBI and IdMarcaAutoBI when present. For example,
	 * rows A and B give 'A','B'. When the brand check is false it returns the empty string, and
	 * the queries skip the brand filter because they test the same check.
	 */
	protected String getMarcasStellantisValidasBI(){
		String marcasStellantisValidas = "";
		if( isStellantis() ){
			try{
				ConnectionManager connection = getConnectionManager( getServerPoolName() );
				try {
					String query = "SELECT \n" +
							"	Distinct b.IdMarca, " +
							"UPPER(b.Nombre) as Marca\n"+
							"FROM \n   CaldedexDB.MarcaSegmentacion a " +
							"Inner Join \n   CaldedexDB.Marcas b " +
							"On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) " +
							"Inner Join\n   " + getDealerDatabase() + ".EjecutivosMarcas c " +
							"On (b.IdMarca = c.IdMarca)\n"+
							"Where\n"+
							"	c.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";

					// Backslashes and single quotes from the request value are doubled before the
					// value is placed inside the literal.
					if( isValidParameters("grupoStellantisBI") )
						query += " And b.IdMarcaSegmentacion = '" + getParameter("grupoStellantisBI").replace("\\", "\\\\").replace("'", "''") + "' ";

					if( isValidParameters("IdMarcaAutoBI") )
						query += " And b.IdMarca = '" + getParameter("IdMarcaAutoBI").replace("\\", "\\\\").replace("'", "''") + "' ";

					query += ";";

					if(connection.executeQuery(query)) {
						while(connection.next()) {
							marcasStellantisValidas += "'" + connection.getString("Marca") + "',";
						}

						// Drops the trailing comma left by the loop.
						if(marcasStellantisValidas.length() > 0) {
							marcasStellantisValidas = marcasStellantisValidas.substring(0, marcasStellantisValidas.length() - 1);
						}
					}

					// With no matching brand, the list becomes one empty literal, so the later IN
					// clause stays complete and matches only empty brand names.
					if(marcasStellantisValidas.length() == 0) {
						marcasStellantisValidas = "''";
					}
				}catch(Exception ex) {
					registerError("getMarcasStellantisValidas.ConnectionManager", ex);
				}
				// Placed after the inner catch so the connection is closed whether or not the
				// query failed.
				connection.close();
			}catch(Exception ex) {
				registerError("getMarcasStellantisValidas", ex);
			}	
		}
		return marcasStellantisValidas;
	}

	/**
	 * Adds a title row and three cards: the current value from the CurrentValue parameter, the
	 * previous-period total from getSumBI over dates shifted by getPM_BI, and their relative
	 * change. inverso flips the colours, so a rise shows Red for indicators where growth is bad.
	 */
	protected void addHeaderBI( ConnectionAWSredShift connection, IndicadoresADBDC indicador, Layout layout, boolean inverso, String marcasStellantisValidas){
		String InicioBIPM = getPM_BI(InicioBI);
		String FinBIPM = getPM_BI(FinBI);
		double cmValue, pmValue, vValue = 0;
		String primerTitulo = "Mes Actual", segundoTitulo = "Mes Anterior", tercerTitulo = "Variacion";
		String cmDescripcion = indicador.getLabel() + " del " + InicioBI + " al " + FinBI;
		String pmDescripcion = indicador.getLabel() + " del " + InicioBIPM + " al " + FinBIPM;
		String image, vDescripcion;
		CommonConstants.CardType type;
		cmValue = getParameterDouble("CurrentValue");
		pmValue = getSumBI(connection, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), indicador, dimensionRequest, InicioBIPM, FinBIPM, marcasStellantisValidas);

		// A zero previous total gives a Yellow infinity card and leaves vValue at 0, which avoids
		// dividing by zero. getSumBI also returns zero when its query yields no row or fails.
		if (pmValue == 0) {
			image = getSystemImage("actions/infinity.png");
			type = CommonConstants.CardType.Yellow;
			vDescripcion = "No hay datos reportados en el mes anterior";
		}
		else {
			// Relative change as a fraction: current 120 against previous 100 gives |1 - 1.2| =
			// 0.2, shown as an increase. 80 against 100 also gives 0.2, shown as a decrease.
			vValue = Math.abs(1d - (cmValue / pmValue));
			if (cmValue > pmValue) {
				image = getSystemImage("actions/increase.png");
				type = inverso ? CommonConstants.CardType.Red : CommonConstants.CardType.Green;
				vDescripcion = "Hubo un incremento del " + getPercentFormat(vValue) + " con respecto al mes anterior";
			}
			else if (cmValue < pmValue) {
				image = getSystemImage("actions/decrease.png");
				type = inverso ? CommonConstants.CardType.Green : CommonConstants.CardType.Red;
				vDescripcion = "Hubo un decremento del " + getPercentFormat(vValue) + " con respecto al mes anterior";
			}
			else {
				image = getSystemImage("actions/neutral.png");
				type = CommonConstants.CardType.Grey;
				vDescripcion = "El indicador se mantuvo estable";
			}
		}
		layout.addRow();
		layout.addCol();

		Title title = new Title("ScoreCardHeader", "scorecardheader", indicador.getLabel());
		layout.add(title);

		// The three cards share the row as 30%, 30% and 40% columns.
		layout.addRow();
		layout.addCol("30%");
		CardItem card = new CardItem("CurrentMonth", "card", CommonConstants.CardType.Blue, null, getDecimalFormat(cmValue), primerTitulo, cmDescripcion, "");
		layout.add(card);
		layout.addCol("30%");
		card = new CardItem("PreviousMonth", "card", CommonConstants.CardType.Yellow, null, getDecimalFormat(pmValue), segundoTitulo, pmDescripcion, "");
		layout.add(card);
		layout.addCol("40%");
		card = new CardItem("Variation", "card", type, image, getPercentFormat(vValue), tercerTitulo, vDescripcion, "");
		layout.add(card);
	}

	/**
	 * Builds one aggregate query over the fact table joined with the date and distributor
	 * dimensions and runs it on the given connection. It returns the first row's column named
	 * after the indicator, or 0 when there is no row or an exception is caught.
	 */
	private double getSumBI(ConnectionAWSredShift connection, String schema, IndicadoresADBDC indicador, DimensionesADBDC dimension, String del, String al, String marcasStellantisValidas) {
		double d = 0D;
		String s = "";

		s += "Select ";
		// Cases are IndicadoresADBDC ordinals
		switch(indicador.ordinal()) {
		// Derived indicators have no column of their own, so their value is computed as a
		// difference of stored sums. Each branch aliases the result with the indicator's name,
		// which is the name read back after the query.
		case 27 :
			if( nuevaAsignacion )
				s += " Sum(a.AsignadosSinCita)";
			else
				s += " Sum(a.Asignados) - Sum(a.AsignadosConCita)";
			s += " As " + indicador.name() + " ";
			break;
		case 62 :
			if( nuevaAsignacion )
				s += " Sum(a.AsignadosSinCitaSinCotizacion)";
			else
				s += " Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion)";
			s += " As " + indicador.name() + " ";
			break;
		case 38 :
			boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
			if( reglaEfectivosNissan )
				s += "  Sum(a.Intentados) - Sum(a.Descartados) As " + indicador.name() + " ";
			else
				s += "  Sum(a.Prospectos) - Sum(a.Descartados) As " + indicador.name() + " ";
			break;
		case 84 :
			s += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) As " + indicador.name() + " ";
			break;
		case 70 :
			s += "  Sum(a.Prospectos) - Sum(a.Reactivados) As " + indicador.name() + " ";
			break;
		case 3 :
			s += "  Sum(a.Prospectos) - Sum(a.Intentados) As " + indicador.name() + " ";
			break;
		case 1 :
			s += "  Sum(a.Prospectos) - Sum(a.Rechazados) As " + indicador.name() + " ";
			break;
		case 82 :
			s += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) As " + indicador.name() + " ";
			break;
		default :
			s += "  Sum(a." + indicador.name() + ") As " + indicador.name() + " ";
			break;
		}
		s += "From  ";
		s += "  " + schema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName") + " a, " + schema + ".dim_Fechas b," + schema + ".dim_distribuidores dd ";
		// The second distributor alias fd is joined only for a brand or distributor filter,
		// separate from dd, which carries the ids or session scope.
		if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") )
			s += "	," + schema + ".dim_distribuidores fd ";
		if( isStellantis() )
			s += "	," + schema + ".dim_autos da ";
		// Cases are DimensionesADBDC ordinals
		if( dimension != null )
			switch(dimension.ordinal()) {
			// Only dimension ordinals 0 and 4 add a table aliased c; other dimensions add nothing
			// here or in the matching join condition below.
			case 0 : s += ", " + schema + ".dim_autos c "; break;
			case 4 : s += ", " + schema + ".dim_distribuidores c "; break;
			}
		s += " Where ";
		s += "  a.dimFecha = b.IdFecha And ";
		s += "  a.dimdistribuidor = dd.iddistribuidor And ";

		if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") ){
			s += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if( isValidParameter("IdMarcaBI") )
				s += "fd.Marca = '" + getParameter("IdMarcaBI").replace("\\", "\\\\").replace("'", "''") + "' And ";
			if( isValidParameter("IdDistribuidorBI") )
				s += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("\\", "\\\\").replace("'", "''") + "' And ";
		}
		if( isValidParameter("IdFuenteBI") )
			s += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		if( isValidParameter("IdSubcampanaBI") )
			s += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";

		if( isStellantis() ){
			s += " a.dimauto = da.idauto And ";
			s += " UPPER(da.marca) In (" + marcasStellantisValidas + ") And ";
		}

		if( dimension != null )
			switch(dimension.ordinal()) {
			case 0 : s += "  a.dimauto = c.idauto And "; break;
			case 4 : s += "  a.dimdistribuidor = c.iddistribuidor And "; break;
			}
		// Distributor scope: an explicit ids list wins. Otherwise, an intermediate BDC in the new
		// CAC flow sees its own rows and the origin distributor's rows. In every other case only
		// the session distributor's rows are used.
		if( ids.length() > 0 )
			s += "  dd.IdDistribuidorPip In (" + ids + ") And ";
		else
			if( nuevoFlujoCac && isBDCIntermedio )
				s += "  dd.IdDistribuidorPip In (" + "'" + getSessionValue("IdDistribuidor") + "'" + "," + "'" + idDistribuidorBDCOrigen + "'" + ") And ";
			else
				s += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
		// This condition ends without a trailing And, so every indicator-specific tail below
		// begins with Having or And.
		s += "  b.Fecha Between '" + del + " 00:00:00' And '" + al  + " 23:59:59' ";

		// Derived indicators filter on the aggregate through Having. Without Group By, Having
		// either keeps the single total row or removes it, and in the second case d stays 0. Other
		// indicators instead add a row-level condition that their column is positive.
		switch(indicador.ordinal()) {
		case 27 :
			if( nuevaAsignacion )
				s += "Having Sum(a.AsignadosSinCita) > 0";
			else
				s += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) > 0";
			break;
		case 62 :
			if( nuevaAsignacion )
				s += "Having Sum(a.AsignadosSinCitaSinCotizacion) > 0";
			else
				s += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion) > 0";
			break;
		case 38 :
			boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
			if( reglaEfectivosNissan )
				s += "Having Sum(a.Intentados) - Sum(a.Descartados) > 0";
			else
				s += "Having Sum(a.Prospectos) - Sum(a.Descartados) > 0";
			break;
		case 84 :
			s += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) > 0";
			break;
		case 70 :
			s += "Having Sum(a.Prospectos) - Sum(a.Reactivados) > 0";
			break;
		case 3 :
			s += "Having Sum(a.Prospectos) - Sum(a.Intentados) > 0";
			break;
		case 1 :
			s += "Having Sum(a.Prospectos) - Sum(a.Rechazados) > 0";
			break;
		case 82 :
			s += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) > 0";
			break;
		default :
			s += " And  a." + indicador.name() + " > 0";
			break;
		}
		try{
			connection.executeQuery( s );
			// Only the first row is read.
			if( connection.next()  )
				d = connection.getDouble(indicador.name());
		} catch( Exception e ){
			registerError("getMainData.ConnectionManager", e);
		}
		return d;
	}

	/**
	 * Adds a framed daily line chart and its results table covering InicioBI to FinBI. Unlike
	 * addHorizontalBarChartBI, it lets SQLException propagate to the caller.
	 */
	private void addEvolutionChartBI(String id, String title, Layout layout, ConnectionAWSredShift connection, IndicadoresADBDC indicador, String marcasStellantisValidas) throws SQLException {
		layout.addRow();
		layout.addCol();
		Frame frame = new Frame( id + "Frame", title );
		ChartDailyEvolutionData evolution = new ChartDailyEvolutionData(id, ChartDailyEvolutionData.EvolutionType.Daily, indicador.getLabel(), InicioBI, FinBI, ChartDailyEvolutionData.TipoPeriodo.Rango);
		// Each results-table cell gets the indicator ordinal as a link parameter.
		evolution.setProcess( new ChartDailyEvolutionProcessData(){
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
			}
		});

		// The label shows the start and end day numbers, the month name taken from FinBI's month,
		// and FinBI's year.
		String labelGrafica = "Del " + InicioBI.substring(8, 10) + " <br>Al " + FinBI.substring(8, 10) + " de " + monthName[ getMonthFrom(FinBI)-1 ] + " de " + FinBI.substring(0, 4);
		// Quotes and time bounds are added here because getEvolucionDiariaSentenceBI inserts del
		// and al verbatim, unlike getSumBI, which wraps them itself.
		evolution.addEvolution( connection, labelGrafica, getEvolucionDiariaSentenceBI(indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), "'" + InicioBI + " 00:00:00'" , "'" + FinBI + " 23:59:59'", marcasStellantisValidas), true);

		Chart chart = new Chart("FlujoDiarioChart", "Flujo Diario", "600px", "300px");
		ChartOptions options = new ChartOptions();
		options.setLegendParameters(ChartLegend.LegendPositions.Bottom);
		chart.createChart(CommonConstants.ChartStyle.Line, evolution.getChartData(), options);
		Layout content = new Layout();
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
	 * Returns one row per calendar day with year, month and day parts and the summed indicator, in
	 * date order. The filters mirror getSumBI, but no dimension join or positive-value condition
	 * is added.
	 */
	protected String getEvolucionDiariaSentenceBI(IndicadoresADBDC indicador, String schema, String del, String al,String marcasStellantisValidas){
		String s = "Select ";
		s += "DATE_PART(YEAR, b.Fecha) As Periodo, DATE_PART(MONTH, b.Fecha) As Mes, DATE_PART(DAY, b.Fecha) As Dia, " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
		s += "From ";
		s += "  " + schema + "." + getParametroDeSistema("ReporteDiarioBDC", "BI_TableName") + " a, " + schema + ".Dim_Fechas b," + schema + ".dim_distribuidores dd ";
		if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") )
			s += "	," + schema + ".dim_distribuidores fd ";
		if( isStellantis() )
			s += "	," + schema + ".dim_autos da ";
		s += "Where ";
		s += "  a.DimFecha = b.IdFecha And ";
		s += "  a.dimdistribuidor = dd.iddistribuidor And ";

		if( isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI") ){
			s += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if( isValidParameter("IdMarcaBI") )
				s += "fd.Marca = '" + getParameter("IdMarcaBI").replace("\\", "\\\\").replace("'", "''") + "' And ";
			if( isValidParameter("IdDistribuidorBI") )
				s += "fd.IdDistribuidorPip = '" + getParameter("IdDistribuidorBI").replace("\\", "\\\\").replace("'", "''") + "' And ";
		}
		if( isValidParameter("IdFuenteBI") )
			s += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		if( isValidParameter("IdSubcampanaBI") )
			s += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";

		if( isStellantis() ){
			s += " a.dimauto = da.idauto And ";
			s += " UPPER(da.marca) In (" + marcasStellantisValidas + ") And ";
		}

		if( ids.length() > 0 )
			s += "  dd.IdDistribuidorPip In (" + ids + ") And ";
		else
			if( nuevoFlujoCac && isBDCIntermedio )
				s += "  dd.IdDistribuidorPip In (" + "'" + getSessionValue("IdDistribuidor") + "'" + "," + "'" + idDistribuidorBDCOrigen + "'" + ") And ";
			else
				s += "  dd.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
		// del and al must already be quoted SQL literals.
		s += "  b.Fecha Between " + del + " And " + al + " ";

		s += "Group By ";
		s += "  DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		s += "Order By ";
		s += "  DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		return s;
	}

	/**
	 * Renders each dimension value's participation as a horizontal bar chart plus a results table
	 * in a framed row; cell links lead to the all-details page.
	 */
	protected void addHorizontalBarChartBI(String id, String title, Layout layout, ConnectionAWSredShift connection, DimensionesADBDC dimension, IndicadoresADBDC indicador, String marcasStellantisValidas, boolean allDetails) {
		Frame frame = new Frame( id + "Frame", title );
		Chart chart = new Chart(id + "Chart", title, "600px", "360px");

		layout.addRow();
		layout.addCol();

		ChartOptions options = new ChartOptions();		
		options.setLegendParameters(false);
		options.setYAxesOption(false);
		ChartPieData data = new ChartPieData( id, title, changelanguage("Total"), getURL("analisis/diario/bdc/alldetalles.html"), allDetails);
		// Cells carry the indicator and dimension ordinals and the BI date, source and subcampaign
		// parameters, so the details page can rebuild the same filters. GraficasFecha records when
		// the chart was built.
		data.setProcess( new ChartDailyEvolutionProcessData(){
			public void processCellData(HTMLTd cell) {
				cell.addParameter("Indicador", indicador.ordinal());
				cell.addParameter("Dimension", dimension.ordinal());
				cell.addParameter("TotalGeneralFecha", FormPage.this.getParameter("TotalGeneralFecha"));
				cell.addParameter("TotalTipo", "P");
				cell.addParameter("GraficasFecha", FormPage.this.getCurrentSQLDateTime());
				cell.addParameter("anioBI", FormPage.this.getParameter("anioBI"));
				cell.addParameter("mesBI", FormPage.this.getParameter("mesBI"));
				cell.addParameter("diaBI", FormPage.this.getParameter("diaBI"));
				cell.addParameter("IdFuenteBI", FormPage.this.getParameter("IdFuenteBI"));
				cell.addParameter("IdSubcampanaBI", FormPage.this.getParameter("IdSubcampanaBI"));
			}
		});
		// The query text comes from getSentenceParticipacionBI with the configured BI schema and
		// the same brand list.
		data.addData(connection, getSentenceParticipacionBI(dimension, indicador, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"),marcasStellantisValidas));
		chart.createChart(CommonConstants.ChartStyle.HorizontalBar, data.getData(), options);
		Layout content = new Layout();
		content.addRow("360px");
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
