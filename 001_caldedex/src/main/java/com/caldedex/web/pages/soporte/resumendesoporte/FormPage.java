/*
 * Builds the support summary page: a grid of support orders joined with their lookup names, a
 * table of order counts per status with percentages, and a pie chart of the same counts.
 * supportCoachingPage sets up the grid, chart scripts and form, then loads the grid from the join
 * query. It hands over to getSupports, which fills the summary and chart from two count queries.
 * getSupports then adds the layout built by getSoporteLayout to the inherited frame. The constants
 * feed the inherited page header, the grid and the focused control.
 */
package com.caldedex.web.pages.soporte.resumendesoporte;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.amcharts.web.AMChart;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	protected final static String appImage        = "actions/review.png";
	protected final static String appTitle        = "Resumen de Soporte";
	protected final static String appName         = "Resumen de Soporte";
	protected final static String appURL          = "soporte/ordenesdesoporte/";
	protected final static String appListTitle    = "Listado de Soportes";
	protected final static String appFocusControl = "Observaciones";


	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appName, appFocusControl);

	}
	

	
	/**
	 * The grid gets its base path from appURL. The list summary and the chart summary are created
	 * here and filled later by getSupports.
	 */
	protected void supportCoachingPage() {

		Grid grid = initGrid(appName, appURL, CommonConstants.GridButtonsType.AddAndEdit);

		SummaryView summary           = getCoachingSummary("SupportCoachingList", "Soportes");
		SummaryView summaryViewChart  = getCoachingSummary("SupportCoachingChart", "Status de Ordenes");

		grid.addColumn("IdSoporte"        , "Ticket"            , 100.0);
		grid.addColumn("Marca"            , "Marca"         		, 200.0);
		grid.addColumn("Distribuidor"     , "Distribuidor"     	, 200.0);
		grid.addColumn("Reportado"        , "Reportado"			, 200.0);
		grid.addColumn("Sistema"          , "Sistema"     		, 150.0);
		grid.addColumn("Modulo"           , "Modulo"     		, 100.0);
		grid.addColumn("Aplicacion"       , "Aplicacion"        , 200.0);
		grid.addColumn("Estatus"          , "Estatus"			, 100.0);
		grid.addColumn("Atendido"         , "Atendido"          , 200.0);
		grid.addColumn("TipoDeIncidente"  , "Tipo De Incidente" , 200.0);
		grid.addColumn("SubTipoDeIncidente", "SubTipo De Incidente", 200.0);
		grid.addColumn("Descripcion"      , "Descripcion"       ,2000.0);
		grid.addColumn("Inicio"           , "Inicio"            , 200.0);
		grid.addColumn("Fin"              , "Fin"               , 200.0);
		grid.addColumn("Acciones"         , "Acciones"          ,  70.0);
		grid.addColumn("Registro"         , "Registro"          , 200.0);

		addLink(getStyle("grid.css"));
		addScriptReference(getURL("amcharts/amcharts.js"));
		addScriptReference(getURL("amcharts/pie.js"));

		initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);

		grid.loadData(getBDCPoolName(), getSentencesupportCoachingPage());

		addParameter("returnPage", "1");
		getSupports(grid, summary, summaryViewChart);

	}	

	/**
	 * The first query counts all orders, and only when it returns a row does the grouped query
	 * run. The grouped query adds one chart slice and one table row per status. Each percentage
	 * divides a status count by the total: 3 of 12 orders passes 0.25 to getPercentFormat. An
	 * empty order table gives a total of 0, but then the grouped query returns no rows, so no
	 * division happens.
	 */
	protected void getSupports(Grid grid, 
			SummaryView summary,
			SummaryView summaryViewChart) {

		
		double ordenesTotales = 0.0;
		
		AMChart chart = getSummaryChart("ProspectosDelDiaChart");
		
		summary.addTable();
		summary.addTableHeader("Indicador", 96.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

		// Read-only pool; the same connection runs both queries in turn and is closed in finally.
		ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());

		try {
			
			
			String s  = "SELECT COUNT(IdStatus) AS NoStatus " +
			            "FROM sicopbdc.ordenesdesoporte;";


			connection.executeQuery(s);

			if (connection.next()) {

				ordenesTotales = connection.getDouble("NoStatus");
				summary.addTableRow();
				summary.addTableData("Ordenes Totales");
				summary.addTableData(getIntegerFormat(ordenesTotales));
				summary.addTableData("100%");
				
				 // The join leaves out orders whose IdStatus has no row in statusdesoporte, so the
				 // per-status rows can add up to less than the total.
				 s  = "SELECT sds.Nombre AS Nombre, COUNT(ods.IdStatus) AS NoStatus " +
			            "FROM sicopbdc.statusdesoporte sds, sicopbdc.ordenesdesoporte ods " +
			            "where sds.IdStatus = ods.IdStatus " +
			            "group by ods.IdStatus;";
				
				 connection.executeQuery(s);
				 
				while (connection.next()) {
					chart.addValue(connection.getString("Nombre")  , connection.getInt("NoStatus"));
					summary.addTableRow();
					summary.addTableData(connection.getString("Nombre"));
					summary.addTableData(getIntegerFormat(connection.getInt("NoStatus")));
					summary.addTableData(getPercentFormat(connection.getInt("NoStatus") / ordenesTotales));

				}
			}

		} catch (Exception e) {
			registerError("SupportCoachingList ", e);
		} finally {
			connection.close();
		}

		summaryViewChart.add(chart);
		// Passing null leaves the right-hand column of the layout empty.
		frame.add(getSoporteLayout(id, grid, summary, summaryViewChart, null));
		super.add(frame);
	}
	
	
	/**
	 * Lays out a 500px top row holding the grid and a second row split 30%, 35% and 35%. Each of
	 * the three columns gets a div whose id is the given id with a LeftSummary, CenterSummary or
	 * RightSummary suffix. A column's div stays empty when its summary is null.
	 */
	protected Layout getSoporteLayout(String id, Grid grid, SummaryView leftSummary, SummaryView centerSummary, SummaryView rightSummary) {
		
		Layout layout = new Layout("100%", "100%");
		
		layout.addRow("500px");
		layout.addCol();
		layout.add(grid);
		
		layout.addRow("100%");
		layout.addCol("30%");
		
		HTMLDiv div = new HTMLDiv(id + "LeftSummary", null, null, "height: 100%; width: 100%;");
		   
		if (leftSummary != null) {
			div.add(leftSummary);
		}
		
		layout.add(div);
		layout.addCol("35%");
		
		div = new HTMLDiv(id + "CenterSummary", null, null, "height: 100%; width: 100%;");
	    
		if (centerSummary != null) {
			div.add(centerSummary);
		}
		
		layout.add(div);
		layout.addCol("35%");
		
		div = new HTMLDiv(id + "RightSummary", null, null, "height: 100%; width: 100%;");
	    
		if (rightSummary != null) {
			div.add(rightSummary);
		}
		
		layout.add(div);
		
		return layout;
		
	}
	
	
	/**
	 * Joins orders with nine lookup tables, building Reportado from Nombre, Paterno and Materno
	 * separated by spaces. Because the joins sit in the WHERE clause, an order missing a match in
	 * any lookup table does not appear in the grid.
	 */
	private String getSentencesupportCoachingPage() {
		
		return "SELECT " +
				"    ods.IdSoporte AS IdSoporte, " +
				"    m.Nombre AS Marca, " +
				"    d.Nombre AS Distribuidor, " +
				"    Concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS Reportado, " +
				"    s.Nombre AS Sistema, " +
				"    mo.Nombre AS Modulo, " +
				"    ap.Nombre AS Aplicacion, " +
				"    sdp.Nombre AS Estatus, " +
				"    tdi.Nombre AS TipoDeIncidente, " +
				"    sdi.Nombre AS SubTipoDeIncidente, " +
				"    ods.Descripcion AS Descripcion, " +
				"    ods.Inicio AS Inicio, " +
				"    ods.Fin AS Fin, " +
				"    ods.Acciones AS Acciones, " +
				"    ods.Registro AS registro " +
				"FROM " +
				"    sicopbdc.ordenesdesoporte ods, " +
				"    sicopbdc.marcas m, " +
				"    sicopbdc.distribuidores d, " +
				"    sicopbdc.ejecutivos e, " +
				"    sicopbdc.sistemas s, " +
				"    sicopbdc.modulos mo, " +
				"    sicopbdc.aplicaciones ap, " +
				"    sicopbdc.statusdesoporte sdp, " +
				"    sicopbdc.tiposdeincidente tdi, " +
				"    sicopbdc.subtiposdeincidente sdi  " +
				"WHERE " +
				"    ods.IdMArca = m.IdMarca " +
				"        AND d.IdDistribuidor = ods.IdDistribuidor " +
				"        AND e.IdEjecutivo = ods.IdReportado " +
				"        AND s.IdSistema = ods.IdSistema " +
				"        AND mo.IdModulo = ods.IdModulo " +
				"        AND ap.IdAplicacion = ods.IdAplicacion " +
				"        AND sdp.IdStatus = ods.IdStatus " +
				"        AND tdi.IdTipoDeIncidente = ods.IdTipoDeIncidente " +
				"        ANd sdi.IdSubtipoDeIncidente = ods.IdSubtipoDeIncidente;";
		
	}
	


}
