/*
 * Builds the ROP productivity report page: a filter form and a results table assembled from SQL
 * queries. initForm lays out the date range, prospect-origin, grouping, criteria and conversion
 * controls above an empty ROPContainer. getResultsForm first calls the CalcularROP procedure. It
 * then runs the aggregate from getROPSentence and walks its rows, one executive per row, calling
 * per-row helpers for goals, demos, visits, orders, quotes, own-inactive and rescheduled counts.
 * Every helper reads the same request parameters again, so all of them must be present when
 * results are built. Per-group subtotals and a grand total are kept in two parallel arrays and
 * printed as control-break rows.
 */
package com.caldedex.web.pages.reportes.rop;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.commons.InputControl;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	/**
	 * The image, title and focus-control name are passed to the superclass constructor. The focus
	 * control "Del" is the start-date InputDate that initForm creates, so renaming one without the
	 * other loses the initial focus.
	 */
	protected static final String appImage          = "actions/brand.png";
	protected static final String appTitle          = "Reporte ROP";
	protected static final String appName           = "ReporteROP";
	protected static final String appURL            = "reportes/rop/";
	protected static final String appListTitle      = "Reporte ROP";
	protected static final String appFocusControl   = "Del";

	/**
	 * Registers the calendar scripts and styles, then queues two jQuery datepicker setups that run
	 * when the page initialises. Each datepicker is bound to a hidden text input created later in
	 * initForm, so both constructor and initForm must keep the ids txtDate and txtDate2.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);

		// The two calendar scripts and two stylesheets are loaded before the datepicker
		// initialisation strings below run on the client.
		addScriptReference(getScript("CalendarFunctions.js"));
		addScriptReference(getScript("CalendarCreation.js"));
		addLink(getStyle("CalendarUploadingImages.css"));
		addLink(getStyle("CalendarTheme.css"));
		
		// Start-date picker. onClose splits the picked text on "/" and treats index 0 as month, 1
		// as day and 2 as year, e.g. "03/15/2024" sets DelMonth=03, DelDay=15, DelYear=2024. Those
		// fields are what the server reads as DelYear/DelMonth/DelDay, so a change to the picker's
		// date format would scramble the range.
		document.addEndInitialization(
				"$(function() {" +
						"$('.ui-datepicker-trigger').css('width','0px');"+
						"$('#txtDate').datepicker({" +
							"buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," +
							"buttonImageOnly: true," +
							"showOn: 'button'," +
							"buttonText: 'Fecha Inicio'," +
							"changeDay: true," +
							"changeMonth: true," +
							"changeYear: true," +
							"onClose: function(dateText, inst) {" +
								"$('#DelYear').val(dateText.split('/')[2]);" + 
								"$('#DelMonth').val(dateText.split('/')[0]);" +
								"$('#DelDay').val(dateText.split('/')[1]);" +
							"}" +
						"});"+
				"});" +
				"$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');" +
				"$('img.ui-datepicker-trigger').prop('alt','Fecha')"
				
				) ;
		
		// End-date picker, built the same way as the start one but writing into AlYear, AlMonth
		// and AlDay; it omits the changeDay option the first one sets. The trigger-image styling
		// lines are repeated, so both calls resize every .ui-datepicker-trigger on the page.
		document.addEndInitialization(
				"$(function() {" +
						"$('.ui-datepicker-trigger').css('width','0px');"+
						"$('#txtDate2').datepicker({" +
							"buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," +
							"buttonImageOnly: true," +
							"showOn: 'button'," +
							"buttonText: 'Fecha Fin'," +
							"changeMonth: true," +
							"changeYear: true," +
							"onClose: function(dateText, inst) {" +
								"$('#AlYear').val(dateText.split('/')[2]);" + 
								"$('#AlMonth').val(dateText.split('/')[0]);" +
								"$('#AlDay').val(dateText.split('/')[1]);" +
							"}" +
						"});"+
				"});" +
				"$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');" +
				"$('img.ui-datepicker-trigger').prop('alt','Fecha')"
				
				) ;

	}

	/**
	 * Builds the filter panel: a form named ROP with date range, prospect origin, grouping,
	 * criteria, conversion and goal-mode controls, then appends the results layout to the
	 * application frame. The control names chosen here are the request parameter names every query
	 * builder below reads.
	 */
	public void initForm() {

		// Creates the application frame; the two false flags are passed as the superclass defines
		// them.
		initApplicationFrame("Resultados - ROP", false, false);

		// The filter panel is a collapsible Layout whose single cell later receives the whole
		// form.
		Layout pnlList = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);

		pnlList.addRow();
		pnlList.addCol("100%");

		// addForm returns the form that all following add/addRow/addCol calls target until it is
		// placed into pnlList further down.
		form = addForm("ROP");

			form.addRow();
			form.addCol("95%");

				// The start date defaults to day 1 of the current month, so the default range runs
				// from the month's first day to today.
				InputDate date = new InputDate("Del", "Del", getCurrentYear(), getCurrentMonth(), 1, false);
				form.add(date);
			form.addCol("5%");
				// Hidden text input that only anchors the start-date datepicker; its value is
				// never read by the queries, which use the DelYear/DelMonth/DelDay fields instead.
				form.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display","none").addStyle("width", "5px"));
			form.addRow();
				form.addCol();
				// The end date defaults to today's date. The empty column added before it keeps
				// the "Al" control in the second cell of the row, aligned under "Del".
				date = new InputDate("Al", "Al", getCurrentYear(), getCurrentMonth(), getCurrentDay(), false);
				form.addCol();
				form.add(date);
			form.addCol("5%");
				// Hidden anchor for the end-date datepicker, mirroring txtDate above.
				form.add(getInputText("txtDate2", "txtDate2", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display","none").addStyle("width", "80px"));

			form.addRow();
				form.addCol();
				// MostrarProspectos values drive filters in every SQL builder: 0 adds no filter, 1
				// keeps floor prospects (Piso/ProspectosPiso non-zero), 2 keeps received ones
				// (Recibido/ProspectosRecibidos non-zero). The helpers parse it with
				// Integer.parseInt, so a missing value raises NumberFormatException.
				InputOptions options = new InputOptions("MostrarProspectos", "Mostrar prospectos", 3);
					options.addOption("0", "Todos", true);
					options.addOption("1", "Piso");
					options.addOption("2", "Recepcion");
				form.add(options);
			form.addRow();

				form.addCol("50%");
				// Changing the grouping submits the form to group.html, letting the server refresh
				// the criteria list for the new grouping before a search is run.
				InputSelect select = new InputSelect("IdAgrupar", "Agrupar", false);
				select.submit("onchange", getURL("reportes/rop/group.html"));
				// The option values are the grp codes switched on in getROPSentence and in every
				// grouped helper query. Codes 4 and 9 are handled there but have no option in this
				// select. The empty value means no grouping.
				select.addOption("","(NO AGRUPAR)", true);
				select.addOption("2","FUENTE DE INFORMACION");
				select.addOption("1", "GRUPOS");
				select.addOption("3","POSIBILIDAD DE CIERRE");
				select.addOption("5","STATUS");
				select.addOption("6","SUBCAMPANAS");
				select.addOption("10","TIPOS DE PRIMER CONTACTO");
				if(getSessionValue("IdPais").equalsIgnoreCase("AR")){
					select.addOption("7","FORMA DE PAGO");
					select.addOption("8","TIPOS DE COMPRA");
				}
				select.addOption("7","TIPOS DE COMPRA");
				select.addOption("8","TIPOS DE VENTA");
				form.add(select);

			form.addCol("50%");
				// IdCriterios narrows the report to one value of the chosen grouping.
				// addFilterOptions wraps it with add and clear buttons that build the
				// IdCriteriosOptions list getROPSentence turns into an IN clause.
				select = new InputSelect("IdCriterios", "Filtrar", false);
				select.addOption("","(TODOS)");
				form.add(addFilterOptions(select, "IdCriterios"));
			form.addRow();
			form.addCol();
			// Empty placeholders that other server responses can fill with the criteria picked so
			// far.
			form.add(new HTMLDiv("DivFiltro"));
			form.addRow();
			form.addCol();
			form.add(new HTMLDiv("DivFiltroNombre"));
			form.addRow();
			form.addCol();
			// With the FechaEntregaFisica system parameter at "1", option 1 is relabelled "Reporte
			// Ventas" and a fourth conversion mode is added. getResultsForm adds the matching
			// extra columns under the same parameter.
			boolean entregaFisica = "1".equals(getParametroDeSistema("Habilitar","FechaEntregaFisica"));
				 options = new InputOptions("Conversion","Conversion por:",3);
				// getDefaultConversion chooses which option starts selected: Factura (2) for the
				// brands it lists, Entrega (1) otherwise. The Conversion value later picks the
				// sales count used for conversion ratios and the date column used in velocity
				// queries.
				if(getDefaultConversion()) {
					options.addOption("1",entregaFisica?"Reporte Ventas":"Entrega");
					options.addOption("2","Factura", true);
					// Matricula conversion (3) is offered only when the ROP ConversionMatricula
					// system parameter is "1"; the same parameter adds the Matricula columns to
					// the results table.
					if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula"))) {
						options.addOption("3","Matricula", true);
					}
					} else {
					options.addOption("1",entregaFisica?"Reporte Ventas":"Entrega", true);
					options.addOption("2","Factura");
					if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula"))) {
						options.addOption("3","Matricula", true);
					}
				}
				if(entregaFisica) {
					options.addOption("4", "Entrega fisica");
				}
				form.add(options);
				form.addRow();
			form.addCol();
				 // MentaVentaParcial 0 ("Parcial") makes getMetaDeVenta prorate the sales goal by
				 // the days covered; 1 ("Total") uses the summed goal unchanged.
				 options = new InputOptions("MentaVentaParcial", "Mostrar Meta de Venta",2);
				 options.addOption("0","Parcial",true);
				 options.addOption("1","Total");
				 form.add(options);
				form.addCol(".5%");
				form.addRow("40px");
				form.addCol(".5%");
				form.addCol("90%");
				form.addCol("3%");
						// The search button submits the whole form to search.html with
						// boton=buscar; that request is what produces the results frame.
						form.add(new Button("filtrar", getSystemImage("actions/search.png"), "Aplica los filtros proporcionados")
							.addParameter("boton", "buscar")
							.submit("onclick", getURL("reportes/rop/search.html"), false));
			form.addCol("2%");
						 


		pnlList.add(form);
		pnlList.addRow();
		pnlList.addCol();
		

		// The results layout is added after the filter panel, so results render below the filters.
		this.frame.add(this.getResultsLayout());

		super.add(this.frame);
	}

	/**
	 * Supplies the container the results are later rendered into. The ROPContainer div starts
	 * empty, and the 100% trailing row lets it stretch vertically.
	 */
	protected Layout getResultsLayout() {
		Layout layout = new Layout("98%", "100%");

		layout.addRow();
		layout.addCol();
		HTMLDiv div = new HTMLDiv("ROPContainer", null, null, "width: 100%;");
		layout.add(div);
		layout.addRow("100%");

		return layout;
	}
	
	/**
	 * Returns true only when the session IdMarca equals one of the four brand ids listed; initForm
	 * then preselects invoice-based conversion instead of delivery.
	 */
	private boolean getDefaultConversion(){
		boolean b = false;
		if(getSessionValue("IdMarca").equalsIgnoreCase("129")||getSessionValue("IdMarca").equalsIgnoreCase("156")
				||getSessionValue("IdMarca").equalsIgnoreCase("164")||getSessionValue("IdMarca").equalsIgnoreCase("182")){
			b = true;
		}
		return b;
	}
	
	/**
	 * Builds the results frame. It writes two header rows whose columns depend on system
	 * parameters and session flags, calls CalcularROP and reads one row per executive from
	 * getROPSentence. Each row becomes a table row of counts and ratios, with control-break total
	 * rows per group and a GRAN TOTAL row. Any exception is logged and shown as an "incomplete
	 * results" message, and the partially built table is still returned.
	 */
	protected Frame getResultsForm() throws IOException, SQLException {
		// conversion must be 1 to 4 to produce the two conversion-ratio cells. Any other value
		// skips those cells in data and total rows, while the header still has a column for them.
		Integer conversion = getParameterInteger("Conversion");
		Frame frameForm = new Frame("ResultsFrame", "", "Resultados - Reporte ROP", "100%", null);
		HTMLTable table = new HTMLTable("ROPTable", null, "border='0' cellpadding='0' cellspacing='0'");
		HTMLTable detail = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
		// Section colours come from system parameters only when ColoresRop is "1". Otherwise the
		// three style strings stay empty and the header cells get an empty background-color.
		String colorRop = getParametroDeSistema("ROP","ColoresRop");
		String styleProspectos = "";
		String styleVentas = "";
		String styleSeguimientos = "";
			if("1".equals(colorRop)){
				String colorProspecto = getParametroDeSistema("ROP", "ColorProspecto");
				String colorVentas = getParametroDeSistema("ROP", "ColorVentas");
				String colorSeguimientos = getParametroDeSistema("ROP", "ColorSeguimientos");
				styleProspectos = "0".equals(colorRop) ? "" : colorProspecto+"";					
				styleVentas = "0".equals(colorRop) ? "" : colorVentas+"";
				styleSeguimientos = "0".equals(colorRop) ? "" :colorSeguimientos+"";
			}
			
			frameForm.addStyle("background-color", "#FFFFFF");

		// The top cell holding the title detail table spans more columns when multi-follow-up mode
		// adds the own-inactive, non-successful and task columns.
		String colspan= isMultiSeguimiento()? "colspan='40'": "colspan='26'";
		
		table.addRow();
		table.addCol(null, null, "nowrap='true' " + colspan).add(detail);
		table.addRow();
		table.addCol(null, null, "nowrap='true' colspan='25'");
		table.addRow();
		table.addCol();
		table.addRow();
		table.addCol();
		boolean entregaFisica = "1".equals(getParametroDeSistema("Habilitar","FechaEntregaFisica"));
		// entregaFisica must be evaluated the same way here as in initForm so the columns match
		// the conversion option offered.
		int count = entregaFisica?1:0;
		// The section header row groups the icon columns below it: Prospectos spans one extra
		// column in multi-follow-up mode for the own-inactive column.
		table.addCol(null, "ropheader", "nowrap='true' colspan='"+(isMultiSeguimiento()? "12" : "11")+ "'", null, null, "Prospectos");
		// The Ventas span grows by one for each enabled optional sales column (quotes when
		// cotizacion is on, Matricula when ConversionMatricula is "1"). The last branch adds one
		// for physical delivery instead.
		if (((getSessionBoolean("HabilitarCotizacion")) & (getParametroDeSistema("ROP","ConversionMatricula").equals("1")))){
			table.addCol(null, "ropheader", "nowrap='true' colspan='8'", null, null, "Ventas");
		}	else if (("1".equals(getParametroDeSistema("ROP","ConversionMatricula"))) & (!getSessionBoolean("HabilitarCotizacion"))){
			table.addCol(null, "ropheader", "nowrap='true' colspan='7'", null, null, "Ventas");
		} 	else if ((!"1".equals(getParametroDeSistema("ROP","ConversionMatricula"))) & (getSessionBoolean("HabilitarCotizacion"))){
			table.addCol(null, "ropheader", "nowrap='true' colspan='7'", null, null, "Ventas");
		}	else {
			table.addCol(null, "ropheader", "nowrap='true' colspan='"+(entregaFisica?"7":"6")+"'", null, null, "Ventas");
		}
		table.addCol(null, "ropheader", "nowrap='true' colspan='8'", null, null, "Seguimientos");
		
		if(isMultiSeguimiento())
			table.addCol(null, "ropheader", "nowrap='true' colspan='8'", null, null, "Tareas");
		// Narrower icon columns in multi-follow-up mode leave room for the eight extra task
		// columns.
		String width = isMultiSeguimiento()? "width: 3%;" : "width: 4%; ";
		// This icon row must list columns in exactly the order and under the same conditions as
		// the data cells written per executive and in each total row. Adding a metric means
		// changing the header, the row loop and all three total blocks together.
		table.addRow();
		table.addCol();
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("1", null, "src = '" + getSystemImage("rop/prospectos.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("2", null, "src = '" + getSystemImage("rop/prospectosxdia.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("3", null, "src = '" + getSystemImage("rop/prospectosmetaxdia.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("4", null, "src = '" + getSystemImage("rop/prospectosrechazados.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("5", null, "src = '" + getSystemImage("rop/porcentajeprospectosrechazados.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("6", null, "src = '" + getSystemImage("rop/prospectosinactivos.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("7", null, "src = '" + getSystemImage("rop/porcentajeprospectosinactivos.png") + "'", null));
		// Own-inactive column, present only in multi-follow-up mode. Its data comes from
		// getInactivosPropiosROP and is stored in st/tt index 23.
		if(isMultiSeguimiento())
			table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("31","rotate-title",null, null, null, "# inactivos <br> propios"));
		table.addCol(null, "ropheader ", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("7", null, "src = '" + getSystemImage("rop/Demostraciones.png") + "'", null));
		table.addCol(null, "ropheader ", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("7", null, "src = '" + getSystemImage("rop/porcentajedemostraciones.png") + "'", null));
		table.addCol(null, "ropheader ", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("7", null, "src = '" + getSystemImage("rop/visitas.png") + "'", null));
		table.addCol(null, "ropheader ", "nowrap='true'",	width).addStyle("background-color", styleVentas).add(new HTMLLabel("23","rotate-title",null, null, null, "# de pedidos"));
		boolean dinamica = false;
		// Opens a short-lived connection to check whether the dealer's ProspectosPlantilla table
		// has any row at all. If it does, dinamica is true, quotes are counted from follow-up
		// activities instead of the cotizaciones table, and the drill-down URL gets Tipo=dinamica.
		ConnectionManager connectionManager = new ConnectionManager( getServerPoolName());
		if(connectionManager.executeQuery("Select idPros  from "+ getDealerDatabase() + ".ProspectosPlantilla limit 1") && connectionManager.next()){
			dinamica = true;
		}
		connectionManager.close();
		// The quotes column appears when cotizacion is enabled in the session or dinamica is true.
		// For session country PE or EC it is headed by the proforma image; otherwise it gets the
		// "# de cotizaciones" label.
		if(getSessionBoolean("HabilitarCotizacion") || dinamica ){
			if(getSessionValue("IdPais").equalsIgnoreCase("PE")|| getSessionValue("IdPais").equalsIgnoreCase("EC")) {
			table.addCol(null, "ropheader ", "nowrap='true'",	width).addStyle("background-color", styleProspectos).add(new HTMLImg("22", null, "src = '" + getSystemImage("rop/proformaRop.png") + "'", null));
			} else {
				table.addCol(null, "ropheader ", "nowrap='true'",	width).addStyle("background-color", styleVentas).add(new HTMLLabel("23","rotate-title",null, null, null, "# de cotizaciones"));
			}
		}
		table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleVentas).add(new HTMLImg("8", null, "src = '" + getSystemImage("rop/ventassuscripcion.png") + "'", null));
		// With physical delivery enabled, two narrow columns replace the single delivered-sales
		// icon: one for delivered sales and one for physical deliveries (vef).
		if(entregaFisica){
			table.addCol(null, "ropheader", "nowrap='true'",	"1%").addStyle("background-color", styleVentas).add(new HTMLLabel("23","rotate-title",null, null, null, "# Reporte Ventas"));
			table.addCol(null, "ropheader", "nowrap='true'",	"1%").addStyle("background-color", styleVentas).add(new HTMLLabel("23","rotate-title",null, null, null, "# Entrega Fisica"));
		} else {
			table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleVentas).add(new HTMLImg("9", null, "src = '" + getSystemImage("rop/ventasentregadas.png") + "'", null));
		}
		if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula"))){
			table.addCol(null, "ropheader", "nowrap='true'",	width).addStyle("background-color", styleVentas).add(new HTMLImg("C9", null, "src = '" + getSystemImage("rop/ConversionMatricula.png") + "'", null));
		}
		table.addCol(null, "ropheader", "nowrap='true'", 	width).addStyle("background-color", styleVentas).add(new HTMLImg("10", null, "src = '" + getSystemImage("rop/metaventas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", 	width).addStyle("background-color", styleVentas).add(new HTMLImg("11", null, "src = '" + getSystemImage("rop/porcentajemetascumplido.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", 	width).addStyle("background-color", styleVentas).add(new HTMLImg("12", null, "src = '" + getSystemImage("rop/porcentajeconversion.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", 	width).addStyle("background-color", styleVentas).add(new HTMLImg("13", null, "src = '" + getSystemImage("rop/velocidad_conversion.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", 	width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("14", null, "src = '" + getSystemImage("rop/actividadesprogramadas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("15", null, "src = '" + getSystemImage("rop/actividadescumplidasexitosas.png") + "'", null));
		if(isMultiSeguimiento())
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("25","rotate-title",null, null, null, "# de seguimientos <br> cumplidos <br> no exitosos"));
		else
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("16", null, "src = '" + getSystemImage("rop/porcentajeactividadescumplidas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("17", null, "src = '" + getSystemImage("rop/actividadesnocumplidas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("18", null, "src = '" + getSystemImage("rop/porcentajeactividadesnocumplidas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("19", null, "src = '" + getSystemImage("rop/actividadesreprogramadas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("20", null, "src = '" + getSystemImage("rop/porcentajeactividadesreprogramadas.png") + "'", null));
		table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLImg("21", null, "src = '" + getSystemImage("rop/promactividadesdiarias.png") + "'", null));
		
		if(isMultiSeguimiento()){
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("23", "rotate-title",null,null,null,"# de tareas <br> programadas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("24", "rotate-title",null,null,null,"# de tareas <br> cumplidas <br> exitosas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("25", "rotate-title",null,null,null,"# de tareas <br> cumplidas <br> no exitosas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("26", "rotate-title",null,null,null,"# de tareas <br> no cumplidas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("27", "rotate-title",null,null,null,"% de tareas <br> no cumplidas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("28", "rotate-title",null,null,null,"# de tareas <br> reprogramadas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("29", "rotate-title",null,null,null,"% de tareas <br> reprogramadas"));
			table.addCol(null, "ropheader", "nowrap='true'", width).addStyle("background-color", styleSeguimientos).add(new HTMLLabel("30", "rotate-title",null,null,null,"Prom. tareas <br> diarias"));
		}
		// grp decides whether control-break group rows are printed; 0 means every executive row
		// goes straight into the grand total without group subtotals.
		int grp              = getParameterInteger("IdAgrupar");
		String IdTipoDeVenta = "";
		String grAn          = "";
		int vef              = 0;
		int pip              = 0;
		String id            = "";
		double totalVelocidad=0;
		
		// st acumula el subtotal del grupo actual y tt el gran total
		double st[] = new double[28];
		// Index map used by st and tt: 0 prospects, 1 rejected, 2 inactive, 3 invoiced, 4
		// delivered, 5 velocity, 6 follow-ups, 7 successful, 8 not done, 9 rescheduled, 10 capture
		// goal, 11 sales goal, 12 NoRechazos, 13 demos, 14 visits, 15 quotes, 16 conversion days,
		// 17 registered, 18 tasks, 19 successful tasks, 20 tasks not done, 21 rescheduled tasks,
		// 22 unsuccessful tasks, 23 own inactive, 24 unsuccessful follow-ups, 25 physical
		// deliveries, 26 orders.
		double tt[] = new double[28];
		// Sum of conversion days (sdcte) over all rows. Divided at the end by the grand-total
		// count for the chosen conversion, it gives the average days to convert in the GRAN TOTAL
		// row.
		int conversionentrega = 0;
		
        try  {
        	// The outer try catches a failure creating the connection. The inner one catches query
        	// and rendering failures, so command is still closed before the frame is returned.
        	ConnectionManager command = new ConnectionManager( getServerPoolName());
        	try {
				int mp = getParameterInteger("MostrarProspectos");
				int conv = getParameterInteger("Conversion");
				int isMarcas = 0;
				// isMarcas becomes 1 when the user has at least one row in ejecutivosmarcas; it is
				// passed as an argument to CalcularROP.
				if(getEjecutivosMarcas() > 0 ) {
					isMarcas = 1;
				}

				// The procedure call runs first, with user id, start date, end date, origin mode,
				// conversion mode, brand flag and multi-follow-up flag. The report query then
				// reads ReporteROP rows for the same IdUsuario. The dates are built from escaped
				// request fields as "Y-M-D", e.g. "2024-3-1".
				command.executeQuery("Call " + getSessionValue("BaseDeDatos") + ".CalcularROP('" + getSessionValue("IdUsuario") + "', '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + "', '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + "', " + mp + "," + conv + "," + isMarcas + ", " + isMultiSeguimiento() + ")");
				// When the query fails or returns no rows, the loop, totals and title detail are
				// all skipped, and the table keeps only its header rows.
				if (command.executeQuery(getROPSentence()) && command.next()){
					// Dias is read from the first row only and used as the day count for every
					// per-day ratio in all rows and totals.
					int ds = command.getInt("Dias");

					// Loads the logged-in user's executive record; its full name is compared with
					// each row's Ejecutivo column to decide whether drill-down links are shown.
					Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
					ejecutivos.search("IdEjecutivo='"+getSessionValue("IdUsuario")+"'");

					double velocidad;
					do {
						String gr = command.getString("Nombre");
						id        = command.getString("Id");
						// velocidad is taken from the subtotal before the group-change block below
						// resets st. When a new group starts, the total row printed for the group
						// just closed uses that group's velocity sum over delivered sales.
						velocidad = st[5] / st[4];
						if (st[5] != 0 && st[4] != 0) {
							totalVelocidad += velocidad;
						}

						// Control break: rows arrive ordered by group name (getROPSentence orders
						// by c.Nombre), so a different Nombre from grAn means the previous group
						// has ended. The comparison ignores case.
						if(grp > 0 && !gr.equalsIgnoreCase(grAn)) {
							// grAn is empty only before the first group, so no total row is
							// printed ahead of the first group header.
							if(grAn.length() > 0) {
								table.addRow();
								table.addCol(null, "colspan='23' nowrap='true'", "height: 8px;");
								table.addRow();
								table.addCol(null,"resultsrowheader","nowrap='true'",null,null, "Total: " + grAn);
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[0]));
								double RSDM2 = 0;
								// The capture-goal baseline for the group is days times summed
								// daily goal, e.g. ds=20 and st[10]=6 give 120, and 90 prospects
								// show as 75%.
								RSDM2 = ds * st[10];
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[0]/RSDM2));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[10],2));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[1]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[1]/st[0]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[2]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[2]/st[0]));
								if(isMultiSeguimiento())
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[23]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[13]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[13]/st[0]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[14]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[26]));
								if(getSessionBoolean("HabilitarCotizacion") || dinamica){
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[15]));
								}
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[3]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[4]));
								if(entregaFisica)
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[25]));
								if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[17]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[11]));
								// Group conversion ratios use the same count as the per-row cells.
								// Case 1 uses delivered (st[4]), 2 invoiced (st[3]), 3 registered
								// (st[17]) and 4 physical deliveries (st[25]), each divided by the
								// group's sales goal and then by its prospects.
								switch(conversion) {
									case 1:
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[4]/st[11]));
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[4]/st[0]));
										break;
									case 2:
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[3]/st[11]));
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[3]/st[0]));
										break;
									case 3:
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[17]/st[11]));
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[17]/st[0]));
										break;
									case 4:
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[25]/st[11]));
										table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[25]/st[0]));
										break;
								}
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(velocidad,2));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[6]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[7]));
								if(isMultiSeguimiento())
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[24]));
								else
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[7]/st[6]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[8]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[8]/st[6]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[9]));
								table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[9]/st[6]));
								if(isMultiSeguimiento()){
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, "");
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[18]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[19]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[22]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[20]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[20]/st[18]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[21]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[21]/st[18]));
									table.addCol(null,"resultsroptotal","nowrap='true'",null,null, "");
								}
								table.addRow();
								table.addCol(null, "colspan='23' nowrap='true'", "height: 8px;");
							}
							// Remembers the new group's name and writes a group title row before
							// its first executive row.
							grAn = gr;
							table.addRow();
							table.addCol(null, "ropgroup", "colspan='23'", null, null, gr);
							// Clears the subtotal so the new group starts from zero. tt is never
							// cleared, so it keeps the running grand total.
							st[0]  = 0;
							st[1]  = 0;
							st[2]  = 0;
							st[3]  = 0;
							st[4]  = 0;
							st[5]  = 0;
							st[6]  = 0;
							st[7]  = 0;
							st[8]  = 0;
							st[9]  = 0;
							st[10] = 0;
							st[11] = 0;
							st[13] = 0;
							st[14] = 0;
							st[15] = 0;
							st[16] = 0;
							st[17] = 0;
							st[18] = 0;
							st[19] = 0;
							st[20] = 0;
							st[21] = 0;
							st[22] = 0;
							st[23] = 0;
							st[24] = 0;
							st[25] = 0;
							st[26] = 0;
						}

						// Only when grouping by sale type (8) is the row's IdVenta kept, so
						// getMetaDeVenta can restrict goals to that sale type. For other groupings
						// IdTipoDeVenta stays empty and no such filter is added.
						switch(getParameterInteger("IdAgrupar")){
							case 8: IdTipoDeVenta = command.getString("IdVenta");
							break;
						}

							// mt is the executive's daily prospect-capture goal from the
							// Ejecutivos table.
							double mt = command.getDouble("MetaCaptacion");
							// Each helper below opens its own connection and reads the same
							// request parameters. Every executive row therefore costs several
							// extra queries besides the main result set.
							double mv = getMetaDeVenta(command.getString("IdEjecutivo"), IdTipoDeVenta);
								// Total days from first contact to conversion for this executive's
								// sales in range, summed in SQL; it feeds conversionentrega for
								// the grand-total velocity.
								int	sdcte	= getCalcularVelocidadConversionDias(command.getString("IdEjecutivo"), command.getString("Id"));
							double	dm					= getDemostracionesROP(command.getString("IdEjecutivo"), command.getString("Id"));
							double	vs					= getVisitasROP(command.getString("IdEjecutivo"), command.getString("Id"));
							double pe = getPedidosROP(command.getString("IdEjecutivo"), command.getString("Id"));
							double	ctzns;
							// With dinamica set, quotes are follow-ups whose activity detail has
							// one of the configured uso codes. Otherwise they are rows of the
							// cotizaciones table.
							if (dinamica) {
								ctzns				= getCotizacionesDinamicasROP(command.getString("IdEjecutivo"), command.getString("Id"));
							} else {
								ctzns				= getCotizacionesROP(command.getString("IdEjecutivo"), command.getString("Id"));
							}
							int	pr					= command.getInt("Prospectos");
							int	rc					= command.getInt("ProspectosRechazados");
							int	pi					= command.getInt("ProspectosInactivos");
							int vf					= command.getInt("VentasFacturadas");
							int vm					= command.getInt("VentasMatriculadas");
							int ve					= command.getInt("VentasEntregadas");
							// vef keeps its previous value when physical delivery is off, and is
							// then neither displayed nor added to st/tt.
							if(entregaFisica)
								vef				= command.getInt("VentasEntregaFisica");
							double vl				= command.getDouble("Velocidad");
							int vr					= command.getInt("NoRechazos");

							int sp					= command.getInt("Seguimientos");
							int se					= command.getInt("SeguimientosExitosos");
							int sne 				= command.getInt("SeguimientosNoExitosos");
							int sn					= command.getInt("SeguimientosNoCumplidos");
							// sr and tr5 share one helper; the boolean picks tasks (true) or
							// non-task follow-ups (false) that were rescheduled at least once.
							int sr			        = getSeguimientosTareasReprogramaciones(false, command.getString("IdEjecutivo"), command.getString("Id"));
							
							int tp	                = command.getInt("Tareas");
							int te	                = command.getInt("TareasExitosas");
							int tn	                = command.getInt("TareasNoCumplidas");
							int tr5 	            = getSeguimientosTareasReprogramaciones(true, command.getString("IdEjecutivo"), command.getString("Id"));
							int tne 	            = command.getInt("TareasNoExitosas");
							
							// pip is only refreshed in multi-follow-up mode; otherwise it stays at
							// 0 and only zeros are added to index 23.
							if(isMultiSeguimiento()){
								pip 			    = getInactivosPropiosROP(command.getString("IdEjecutivo"), command.getString("Id"));
							}

							// Each metric is added to the group subtotal and the grand total in
							// the same step, so the two arrays stay in step for every row.
							st[0]  += pr;
							st[1]  += rc;
							st[2]  += pi;
							st[3]  += vf;
							st[4]  += ve;
							st[5]  += vl;
							st[6]  += sp;
							st[7]  += se;
							st[8]  += sn;
							st[9]  += sr;
							st[10] += mt;
							// The sales goal is rounded through getIntegerFormat and parsed back,
							// so totals add the same rounded figure the row shows and the ratios
							// divide by it.
							st[11] += getDouble(getIntegerFormat(mv));
							st[12] += vr;
							st[13] += dm;
							st[14] += vs;
							st[15] += ctzns;
							st[16] += sdcte;
							st[17] += vm;
							st[18] += tp;
							st[19] += te;
							st[20] += tn;
							st[21] += tr5;
							st[22] += tne;
							st[23] += pip;
							st[24] += sne;
							if(entregaFisica) {
								st[25] += vef;
							}
							st[26] += pe;
							tt[0]  += pr;
							tt[1]  += rc;
							tt[2]  += pi;
							tt[3]  += vf;
							tt[4]  += ve;
							tt[5]  += vl;
							tt[6]  += sp;
							tt[7]  += se;
							tt[8]  += sn;
							tt[9]  += sr;
							tt[10] += mt;
							tt[11] += getDouble(getIntegerFormat(mv));
							tt[12] += vr;
							tt[13] += dm;
							tt[14] += vs;
							tt[15] += ctzns;
							tt[16] += sdcte;
							tt[17] += vm;
							tt[18] += tp;
							tt[19] += te;
							tt[20] += tn;
							tt[21] += tr5;
							tt[22] += tne;
							tt[23] += pip;
							tt[24] += sne;
							if(entregaFisica) {
								tt[25] += vef;
							}
							tt[26] += pe;
							// The conversion days feed a plain int sum used only by the GRAN TOTAL
							// velocity cell.
							conversionentrega += sdcte;

							table.addRow(null, null, null, "background : #F8F8F8 ");
							// The first cell of each data row is the executive's name in upper
							// case. It comes from Concat(Nombre, Paterno, Materno) in
							// getROPSentence.
							table.addCol(null,"resultsrowheader","nowrap='true'",null,null, command.getString("Ejecutivo").toUpperCase());

							// Drill-down links appear when the row's executive name matches the
							// logged-in user's full name, or when the session profile id is 1.
							// Other users see plain numbers. The same test repeats before every
							// linkable cell.
							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo"))||getSessionInteger("IdPerfil") == 1) {
								addDrillDown(command, table, pr, "reportes/calculo/rop/prospectos.html");
							}else{
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(pr,1));
							}
							double RSDMCELDAS = 0;
							// With no capture goal, 0% is shown instead of dividing by zero.
							// Otherwise the ratio is prospects over days times goal, e.g. pr=45,
							// ds=20, mt=3 gives 45/60 = 75%.
							if(mt == 0){
								RSDMCELDAS=0;
								table.addCol(null, "resultsropdata", "nowrap='true'",null,null, getPercentFormat(RSDMCELDAS));
							} else {
								RSDMCELDAS = ds * mt;
								table.addCol(null,"resultsropdata", "nowrap='true'", null, null, getPercentFormat(pr / RSDMCELDAS));

							}
							table.addCol(null, "resultsropdata", "nowrap='true'", null, null, getDecimalFormat(mt,1));
							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo"))||getSessionInteger("IdPerfil") == 1) {
								addDrillDown(command, table, rc, "/reportes/calculo/rop/rechazos.html");
							}else{
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(rc,1));
							}

							// The cast to double prevents integer division; without it 5 rejected
							// of 40 prospects would give 0 instead of 12.5%. A row with pr=0
							// yields NaN under floating-point division, which is passed to
							// getPercentFormat as is.
							table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(rc/(double)pr));
							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
								addDrillDown(command, table, pi, "reportes/calculo/rop/inactivos.html");
							}else{
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(pi,1));
							}
							table.addCol(null,"resultsropdata"," nowrap='true'",null,null, getPercentFormat(pi/(double)pr));
							if(isMultiSeguimiento()){
								if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
									addDrillDown(command, table, pip, "reportes/calculo/rop/inactivos.html?Propios=1");
								}else{
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(pip,1));
								}
							}
							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
								addDrillDown(command, table, dm, "reportes/calculo/rop/demostraciones.html");
							}else{
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(dm));
							}
							// dm is already a double, so no cast is needed for the
							// demo-to-prospect ratio.
							table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(dm/pr));

							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
								addDrillDown(command, table, vs, "reportes/calculo/rop/visitas.html");
							}else{
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(vs));
							}
							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
								addDrillDown(command, table, pe, "reportes/calculo/rop/prospectos.html?Tipo=pedidos");
							}else{
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(pe));
							}
							if(getSessionBoolean("HabilitarCotizacion") || dinamica){
								if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
									addDrillDown(command, table, ctzns,"reportes/calculo/rop/cotizaciones.html"+(dinamica?"?Tipo=dinamica" : ""));
								}else{
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(ctzns));
								}
							}
							
							if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo"))||getSessionInteger("IdPerfil") == 1) {

								addDrillDown(command, table, vf, "reportes/calculo/rop/facturadas.html");
								addDrillDown(command, table, ve, "reportes/calculo/rop/entregadas.html");
								if(entregaFisica){
									addDrillDown(command, table, vef, "reportes/calculo/rop/entregaFisica.html");
								}
								if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
									addDrillDown(command, table, vm, "reportes/calculo/rop/matriculadas.html");
							} else {
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(vf,1));
								table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(ve,1));
								if(entregaFisica)
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(vef,1));
								if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(vm,1));

							}

							// Shows the goal as returned, while ratios and totals use the rounded
							// value computed below.
							table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(mv));
							// Per-row conversion ratios use the rounded goal. For example, with
							// Conversion=2, vf=6, rounded goal 10 and pr=40, the cells show 60% of
							// goal and 15% of prospects.
							switch(conversion) {
								case 1: {
									double metaventaentregada = getDouble(getIntegerFormat(mv));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(ve/metaventaentregada));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(ve/(double)pr));
									break;
								}
								case 2: {
									double metaventafacturada = getDouble(getIntegerFormat(mv));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(vf/metaventafacturada));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(vf/(double)pr));
									break;
								}
								case 3: {
									double metaventamatricula = getDouble(getIntegerFormat(mv));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(vm/metaventamatricula));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(vm/(double)pr));
									break;
								}
								case 4: {
									double metaventaentregafisica = getDouble(getIntegerFormat(mv));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(vef/metaventaentregafisica));
									table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(vef/(double)pr));
									break;
								}
							}

						// vl is the Velocidad column, already a ratio of summed velocity to summed
						// sales for the selected conversion; it is shown with two decimals.
						table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(vl,2));

									// Scheduled and successful follow-ups come first. Their
									// drill-downs share one page and differ only by the Tipo
									// parameter.
									if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
										addDrillDown(command, table, sp, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=seguimientosProgramados");
										addDrillDown(command, table, se, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=seguimientosCumplidosExitosos");
									}else{
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(sp));
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(se));
									}
									if (isMultiSeguimiento()) {
										if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
											addDrillDown(command, table, sne, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=seguimientosCumplidosNoExitosos");
										}else{
											table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(sne));
										}
									} else {
										// Outside multi-follow-up mode the third follow-up column
										// is the success rate, e.g. se=18 of sp=24 gives 75%.
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(se/(double)sp));
									}

									if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
										addDrillDown(command, table, sn, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=seguimientosNoCumplidos");
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(sn/(double)sp));
										addDrillDown(command, table, sr, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=seguimientosReprogramados");
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(sr/(double)sp));
										// Average successful follow-ups per period day, e.g. se=30
										// over ds=20 gives 1.5.
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(se/(double)ds,1));
									} else {
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(sn));
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(sn/(double)sp));
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(sr));
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(sr/(double)sp));
										table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(se/(double)ds,1));
									}
									// The eight task columns exist only in multi-follow-up mode
									// and follow the header order: scheduled, successful,
									// unsuccessful, not done, % not done, rescheduled, %
									// rescheduled, daily average.
									if(isMultiSeguimiento()){
											if (ejecutivos.getNombreCompleto().equalsIgnoreCase(command.getString("Ejecutivo")) ||getSessionInteger("IdPerfil") == 1){
												addDrillDown(command, table, tp, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=tareasProgramadas");
												addDrillDown(command, table, te, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=tareasCumplidasExitosas");
												addDrillDown(command, table, tne, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=tareasCumplidasNoExitosas");
												addDrillDown(command, table, tn, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=tareasNoCumplidas");
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(tn/(double)tp));
												addDrillDown(command, table, tr5, "reportes/calculo/rop/addDrillDownTipo.html?Tipo=tareasReprogramados");
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(tr5/(double)tp));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(te/(double)ds,1));
											}	else{
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(tp));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(te));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(tne));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(tn));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(tn/(double)tp));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(tr5));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getPercentFormat(tr5/(double)tp));
												table.addCol(null,"resultsropdata","nowrap='true'",null,null, getDecimalFormat(te/(double)ds,1));
											}

									}

					} while(command.next());

					// After the loop, the last group's total is printed here because no further
					// name change triggers it inside the loop.
					if(grAn.length() > 0) {
						table.addRow();
						table.addCol(null, null, "colspan='23'", "height: 8px;");
						table.addRow();
						table.addCol(null,"resultsrowheader","nowrap='true'",null,null, "Total: " + grAn);
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[0]));
						double RSDM = 0;
						RSDM = ds * st[10];
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[0]/RSDM));

						table.addCol(null, "resultsroptotal", "nowrap='true'", null,null, getDecimalFormat(st[10],2));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[1]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[1]/st[0]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[2]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[2]/st[0]));
						if(isMultiSeguimiento())
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[23]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[13]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[13]/st[0]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[14]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[26]));
						if(getSessionBoolean("HabilitarCotizacion") || dinamica){
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[15]));
						}
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[3]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[4]));
						if(entregaFisica)
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[25]));

						if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[17]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[11]));
						switch(conversion) {
							case 1:
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[4] / st[11]));
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[4] / st[0]));
								break;
							case 2:
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[3] / st[11]));
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[3] / st[0]));
								break;
							case 3:
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[17] / st[11]));
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[17] / st[0]));
								break;
							case 4:
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[25] / st[11]));
								table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(st[25] / st[0]));
								break;
						}
						// The last group's velocity is computed directly from its subtotal here,
						// since no further row refreshes velocidad.
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[5] / st[4],2));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[6]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[7]));
						if(isMultiSeguimiento())
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[24]));
						else
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[7]/st[6]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[8]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[8]/st[6]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[9]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[9]/st[6]));
						if(isMultiSeguimiento()){
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, "");
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[18]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[19]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[22]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[20]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[20]/st[18]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(st[21]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(st[21]/st[18]));
							table.addCol(null,"resultsroptotal","nowrap='true'",null,null, "");
						}

					}
					// The GRAN TOTAL row always follows, even with no grouping, and uses tt, which
					// was never reset.
					table.addRow();
					table.addCol(null, null, "colspan='26'", "height: 8px;");
					table.addRow();
					table.addCol(null,"resultsrowheader","nowrap='true'",null,null, "GRAN TOTAL");
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[0]));
					double RSDMT = 0;
					// Capture-goal percentage for all executives: total prospects over days times
					// the summed daily goals, e.g. 300 prospects, ds=20, goals summing 20 give
					// 75%.
					RSDMT = ds * tt[10];
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[0]/RSDMT));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[10],1));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[1]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[1]/tt[0]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[2]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[2]/tt[0]));
					if(isMultiSeguimiento())
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[23]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[13]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[13]/tt[0]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[14]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[26]));
					if(getSessionBoolean("HabilitarCotizacion") || dinamica){
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[15]));
					}
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[3]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[4]));
					if(entregaFisica)
						table.addCol(null, "resultsroptotal", "nowrap='true'",null,null, getDecimalFormat(tt[25]));
					if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula")))
						table.addCol(null,"resultsroptotal","nowrap='true'", null, null, getDecimalFormat(tt[17]));

					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[11]));

					switch(conversion) {
						case 1:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[4] / tt[11]));
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[4] / tt[0]));
							break;
						case 2:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[3] / tt[11]));
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[3] / tt[0]));
							break;
						case 3:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[17] / tt[11]));
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[17] / tt[0]));
							break;
						case 4:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[25] / tt[11]));
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getPercentFormat(tt[25] / tt[0]));
							break;
					}
					velocidad = st[5] / st[4];
					if (st[5] != 0 && st[4] != 0) {
						totalVelocidad += velocidad;
					}
					// Average days to convert across all rows: summed conversion days divided by
					// the total count for the chosen conversion, e.g. 300 days over 12 invoiced
					// sales (Conversion=2) shows 25.00.
					switch(conversion) {
						case 1:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getDecimalFormat(conversionentrega / tt[4], 2));
							break;
						case 2:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getDecimalFormat(conversionentrega / tt[3], 2));
							break;
						case 3:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getDecimalFormat(conversionentrega / tt[17], 2));
							break;
						case 4:
							table.addCol(null, "resultsroptotal", "nowrap='true'", null, null, getDecimalFormat(conversionentrega / tt[25], 2));
							break;
					}

					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[6]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[7]));
					if(isMultiSeguimiento())
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[24]));
					else
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[7]/tt[6]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[8]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[8]/tt[6]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[9]));
					table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[9]/tt[6]));
					if(isMultiSeguimiento()){
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, "");
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[18]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[19]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[22]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[20]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[20]/tt[18]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getDecimalFormat(tt[21]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, getPercentFormat(tt[21]/tt[18]));
						table.addCol(null,"resultsroptotal","nowrap='true'",null,null, "");
					}
					// The title detail is filled only after a successful read. It shows the report
					// name, the requested range with the period's day count, and the generation
					// date.
					detail.addRow();
					detail.addCol(null, "roptitle", null, "width: 50%;", null, "Indices ROP de Productividad");
					detail.addCol(null, "roptitleright", "nowrap='true'", "width: 50%;", null, "&nbsp");
					detail.addRow();
					// Request values are HTML-escaped before being placed into the page text.
					detail.addCol(null, "roptitle", null, "width: 50%;", null, "Del " + escapeHtml(getParameter("DelDay")) + "-" + escapeHtml(getParameter("DelMonth")) + "-" + escapeHtml(getParameter("DelYear")) + " Al " + escapeHtml(getParameter("AlDay")) + "-" + escapeHtml(getParameter("AlMonth")) + "-" + escapeHtml(getParameter("AlYear")) + ", Dias del periodo: " + ds);
					detail.addCol(null, "roptitleright", "nowrap='true'", "width: 50%;", null, "Fecha: " + getCurrentDay() + "-" + getMonthName(getCurrentMonth() - 1) + "-" + getCurrentYear());
				}
			} catch(Exception exception) {
				// Inner failure: the error is logged and a message tells the user the results are
				// incomplete. Rows written so far stay in the table.
				registerError("getResultsForm", exception);
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("ROP");
				getResponseScript().addError("No fue posible generar el reporte completo, los resultados mostrados estan incompletos.");
				getResponseScript().showMessage();
			}
			// Reached whether or not the inner block failed, so the report connection is released
			// before the frame is returned.
			command.close();
		} catch(Exception exception) {
			// Outer failure, such as the connection not being created; the same message is shown
			// and the empty table is still returned.
			registerError("getResultsForm", exception);
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("ROP");
			getResponseScript().addError("No fue posible generar el reporte completo, los resultados mostrados estan incompletos.");
			getResponseScript().showMessage();
		}

		frameForm.add(table);

		return frameForm;
	}

	/**
	 * Counts the logged-in user's rows in ejecutivosmarcas by stepping through the result set; it
	 * returns 0 when the query fails or finds nothing.
	 */
	private int getEjecutivosMarcas(){
		int b = 0;
		ConnectionManager command = new ConnectionManager(getServerPoolName());
			if(command.executeQuery("Select IdMarca   From "+getDealerDatabase()+".ejecutivosmarcas Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "'")){
				while(command.next()){
					b++;
				}
			}

		command.close();
		return b;
	}
	
	/**
	 * Builds the main aggregate query over ReporteROP joined to Ejecutivos, plus a catalog table
	 * aliased c when grouping. It returns one row per executive, or per group and executive, with
	 * summed counts, a velocity ratio, the period's working days and a correlated rejection count.
	 */
	protected String getROPSentence(){
		int grp = getParameterInteger("IdAgrupar");
		int conversionRopSentence = getParameterInteger("Conversion");
		boolean todasSubcampanas = false;
		// The bounds come from integer parameters, so parts are not zero-padded: DelYear 2024,
		// DelMonth 3, DelDay 5 give "2024-3-5 00:00:00 ". The end bound closes at 23:59:59 so the
		// whole last day is included.
		String inicio = (getParameterInteger("DelYear")<10 ?"0":"")+getParameterInteger("DelYear");
			inicio += "-"+ getParameterInteger("DelMonth");
			inicio += "-"+ getParameterInteger("DelDay");
			inicio += " 00:00:00 ";
		String fin = ((getParameterInteger("AlYear")<10)?"0":"")+getParameterInteger("AlYear");
			fin	+= "-" + getParameterInteger("AlMonth");
			fin	+= "-" + getParameterInteger("AlDay");
			fin += " 23:59:59 ";
		// Correlated subquery counting distinct prospects rejected by the row's executive
		// (b.IdEjecutivo) within the range, through the corporate brand catalog; its result is the
		// NoRechazos column.
		String sub =
		" SELECT COUNT(DISTINCT(p.IdProspecto))  FROM " + getSessionValue("BaseDeDatos") + ".ListaDeRechazos r,  " + getSessionValue("BaseDeDatos")+ ".ListaDeProspectos p,  "+getCorporateCatalogsSeminuevos()+".marcas d  WHERE r.IdMarcaRechazo = d.IdMarca AND  r.IdProspecto = p.IdProspecto AND  r.IdEjecutivo = b.IdEjecutivo AND  r.fecha BETWEEN '" + inicio + "' AND '" + fin + "'";
		String s = "Select ";
		String idGrupo = getSessionValue("IdGrupo");
		// Grouped queries select the grouping key as Id and the catalog name as Nombre. The row
		// loop reads both, and addDrillDown passes Id on.
		switch(grp){
			case 0:
				break;
			case 1: s += "a.IdGrupo As Id, c.Nombre, ";
				break;
			case 2: s += "a.IdFuente As Id, c.Nombre, ";
				break;
			case 3: s += "a.IdPosibilidad As Id, c.Nombre, ";
				break;
			case 4: s += "a.IdSector As Id, c.Nombre, ";
				break;
			case 5: s += "a.IdStatus As Id, c.Nombre, ";
				break;
			case 6: todasSubcampanas = true;
					s += "a.IdSubcampana As Id, c.Nombre, ";
				break;
			case 7: s += "a.IdCompra As Id, c.Nombre, ";
				break;
			case 8: s += "a.IdVenta As Id, c.Nombre, ";
				break;
			case 10: s += "a.IdTipoPrimerContacto As Id, c.Nombre, ";
			default: s += "c.Nombre, ";
				break;
		}
		// Dias is the maximum DiasHabiles across the executive's ReporteROP rows; getResultsForm
		// reads it once as the period length.
		s += "    b.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As Ejecutivo, b.MetaCaptacion, Max(DiasHabiles) As Dias, ";
		s += "    Sum(Prospectos) As Prospectos, Sum(ProspectosPiso) As ProspectosPiso, Sum(ProspectosRecibidos) As ProspectosRecibidos, Sum(ProspectosRechazados) As ProspectosRechazados, Sum(ProspectosInactivos) As ProspectosInactivos, Sum(ProspectosInactivosPropios) As ProspectosInactivosPropios, ";
		s += "    Sum(VentasEntregadas) As VentasEntregadas, Sum(VentasEntregadasPiso) As VentasEntregadasPiso, Sum(VentasFacturadas) As VentasFacturadas, Sum(VentasFacturadasPiso) As VentasFacturadasPiso, Sum(VentasMatriculadas) As VentasMatriculadas, Sum(VentasMatriculadasPiso) As VentasMatriculadasPiso, Sum(VentasEntregaFisica) As VentasEntregaFisica, Sum(VentasEntregaFisicaPiso) As VentasEntregaFisicaPiso, ";
		// Velocity is the summed Velocidad divided by the summed count of the chosen conversion.
		// Conversion outside 1 to 4 adds no Velocidad column, which the row loop expects.
		switch (conversionRopSentence) {
			case 1:
				s+= "    Sum(Velocidad) / Sum(VentasEntregadas) As Velocidad, ";
				break;
			case 2:
				s+= "    Sum(Velocidad) / Sum(VentasFacturadas) As Velocidad, ";
				break;
			case 3:
				s+= "    Sum(Velocidad) / Sum(VentasMatriculadas) As Velocidad, ";
				break;
			case 4:
				s+= "    Sum(Velocidad) / Sum(VentasEntregaFisica) As Velocidad, ";
				break;
		}
		s += "    Sum(Seguimientos) As Seguimientos, Sum(SeguimientosNoCumplidos) As SeguimientosNoCumplidos, Sum(SeguimientosCumplidos) As SeguimientosCumplidos, Sum(SeguimientosExitosos) As SeguimientosExitosos, Sum(SeguimientosNoExitosos) As SeguimientosNoExitosos, Sum(SeguimientosReprogramados) As SeguimientosReprogramados, ";
		s += "    Sum(Tareas) As Tareas, Sum(TareasNoCumplidas) As TareasNoCumplidas, Sum(TareasCumplidas) As TareasCumplidas, Sum(TareasExitosas) As TareasExitosas, Sum(TareasReprogramadas) As TareasReprogramadas, Sum(TareasNoExitosas) As TareasNoExitosas, ";
		// The subquery is embedded as a scalar column and is evaluated for each grouped row.
		s += "    (" + sub + ") as NoRechazos ";
		s += "From ";
		// ReporteROP and Ejecutivos are read from the session's BaseDeDatos schema. Most catalog
		// tables come from the Marca schema, while work groups and subcampaign lists come from
		// BaseDeDatos.
		s += "    " + getSessionValue("BaseDeDatos") + ".ReporteROP a, " + getSessionValue("BaseDeDatos") + ".Ejecutivos b";
		// The catalog table is always aliased c so the SELECT, join, GROUP BY and ORDER BY clauses
		// can name c.Nombre whatever grouping is chosen.
		switch(grp) {
			case 1: s += ", " + getSessionValue("BaseDeDatos") + ".GruposDeTrabajo c"; break;
			case 2: s += ", " + getSessionValue("Marca") + ".Fuentes c"; break;
			case 3: s += ", " + getSessionValue("Marca") + ".TiposDeCierre c"; break;
			case 4: s += ", " + getSessionValue("Marca") + ".Sectores c"; break;
			case 5: s += ", " + getSessionValue("Marca") + ".Status c"; break;
			case 6: s += ", " + getSessionValue("BaseDeDatos") + ".listadesubcampanasreporte c"; break;
			case 7: s += ", " + getSessionValue("Marca") + ".TiposDeCompra c"; break;
			case 8: s += ", " + getSessionValue("Marca") + ".TiposDeVenta c"; break;
			// For grouping 9 in a corporate session, an extra prospects table is joined so the
			// distributor can be matched through it.
			case 9: s += ", sicopdb.Distribuidores c";
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += ", TODOSALAVENTA999.prospectos prospectos";
					}
				break;
			case 10: s += ", " + getSessionValue("Marca") + ".tiposdeprimercontacto c"; break;
		}
		s += " Where ";
		s += "    a.IdEjecutivo = b.IdEjecutivo And ";
			// Origin filter: 1 keeps rows with floor prospects, 2 keeps rows with received
			// prospects, and any other number keeps all rows.
			if(Integer.parseInt(getParameter("MostrarProspectos")) == 1) s += " (a.ProspectosPiso <> 0 ) AND ";
			else if(Integer.parseInt(getParameter("MostrarProspectos")) == 2) s += " (a.ProspectosRecibidos <> 0) AND ";
		if(idGrupo != null && !(idGrupo.equalsIgnoreCase("0000000000"))) s += "b.IdGrupo = '" + idGrupo + "' And ";
		// Only active executives flagged to appear in the ROP report are included.
		s += "    b.RepresentarReporteROP <> 0 And ";
		// For subcampaign grouping, inactive subcampaigns are excluded unless the Rop
		// TodasSubcampanas parameter is other than "0".
		if(todasSubcampanas){
			if("0".equals(getParametroDeSistema("Rop", "TodasSubcampanas"))){
				s += "  c.Activo = 1 And ";
			}
		}
		s += "    b.Activo <> 0 And ";
		// A criteria filter is added only when both grouping and criterion are valid. It compares
		// the ReporteROP column matching the grouping code with an IN list.
		if(isValidParameter("IdAgrupar")&&isValidParameter("IdCriterios")){
		s+= "    a.";
			switch( getParameterInteger("IdAgrupar") ){
			case 1: s += "IdGrupo"; break;
			case 2: s += "IdFuente"; break;
			case 3: s += "IdPosibilidad"; break;
			case 4: s += "IdSector"; break;
			case 5: s += "IdStatus"; break;
			case 6: s += "IdSubcampana"; break;
			case 7: s += "IdCompra"; break;
			case 8: s += "IdVenta"; break;
			case 9: s += "IdDistribuidor"; break;
			case 10: s += "IdTipoPrimerContacto"; break;
			}
			String v;
			// The options list arrives with a trailing separator, which is cut off before
			// escaping; then each comma becomes a closing and opening quote. "A,B,C," becomes
			// "A','B','C", giving In ('A','B','C'). Without options, the single escaped
			// IdCriterios value is used.
			if(isValidParameter("IdCriteriosOptions")){
				String idCriteriosOptions = getParameter("IdCriteriosOptions").substring(0,getParameter("IdCriteriosOptions").length()-1);
				v = escapeSql(idCriteriosOptions).replaceAll(",","','");
			}else{
				 v = escapeSql(getParameter("IdCriterios"));
			}
			s +=" In ('"+v+"') And ";
		}
		// Joins ReporteROP to the catalog per grouping code. Work groups also tie ReporteROP's
		// group to the executive's group. Distributors are matched through the corporate prospects
		// table or the executive's distributor.
		switch( grp ) {
			case 1:
				s += "    a.IdGrupo = b.IdGrupo And ";
				s += "    b.IdGrupo = c.IdGrupo And ";
				break;
			case 2:
				s +=	"    a.IdFuente = c.IdFuente And ";
				break;
			case 3:
				s +=	"    a.IdPosibilidad = c.IdTipoDeCierre And ";
				break;
			case 4:
				s += "    a.IdSector = c.IdSector And ";
				break;
			case 5:
				s += "    a.IdStatus = c.IdStatus And ";
				break;
			case 6:
				s += "    a.IdSubcampana = c.IdSubcampana And ";
				break;
			case 7:
				s += "    a.IdCompra = c.IdTipoDeCompra And ";
				break;
			case 8:
				s += "    a.IdVenta = c.IdTipoDeVenta And ";
				break;
				case 9:
				if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
					s += " prospectos.IdDistribuidor = c.IdDistribuidor And";
				}else{
					s += "    b.IdDistribuidor = c.IdDistribuidor And ";
				}
				break;
			case 10:
				s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto And ";
				break;
		}
		// Restricts ReporteROP to rows for the logged-in user, the same id passed to CalcularROP.
		s += "    a.IdUsuario = '" + getSessionValue("IdUsuario") + "' ";
		s += "Group By ";
		// Grouping columns include c.Nombre, which keeps each group's executives together;
		// sale-type and subcampaign groupings also group by their key.
		switch(grp) {
			case 0:
				break;
			case 6: s += "c.IdSubcampana, c.Nombre, ";
				break;
			case 8: s += "a.IdVenta, c.Nombre, ";
				break;
			default: s += "c.Nombre, ";
		}
		s += "b.IdEjecutivo, Concat(b.Nombre, ' ', b.Materno, ' ', b.Paterno), b.MetaCaptacion ";
		// Ordering by c.Nombre first keeps each group's rows consecutive; the control break in
		// getResultsForm depends on that.
		s += "Order By ";
		switch(grp) {
			case 0:
				break;
			default: s += "c.Nombre, ";
		}
		s += "Concat(b.Nombre, ' ', b.Materno, ' ', b.Paterno)";
		return s;
	}


	/**
	 * Returns the executive's sales goal for the requested range, read from MetaVenta. A null sale
	 * type is treated as empty, and with grouping by sale type the goal is filtered to that type.
	 * In partial mode the summed goal is scaled by the days requested over the days of the months
	 * covered. Zero is returned when no row comes back.
	 */
	protected double getMetaDeVenta(String idEjecutivo, String IdTipoDeVenta) throws ParseException {
		if(IdTipoDeVenta == null){
			IdTipoDeVenta = "";
		}
		double d = 0;
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		// Inclusive day count of the requested range: 2024-03-01 to 2024-03-15 gives 14 + 1 = 15.
		String delDia = getParameter("DelYear") + "-" + getParameter("DelMonth") + "-" + getParameter("DelDay");
		String alDia = getParameter("AlYear") + "-" + getParameter("AlMonth") + "-" + getParameter("AlDay");
		long dias = getNumeroDias(delDia, alDia) + 1;

		String s =	"Select ";
		// "0" is the Parcial option of MentaVentaParcial in initForm.
		if(getParameter("MentaVentaParcial").equalsIgnoreCase("0")){
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d1 = dateFormat.parse(getParameter("DelYear")+"-"+getParameter("DelMonth")+"-01 00:00:00");
			// The end of the span is the last day of the Al month: getMes takes a zero-based
			// month, hence AlMonth - 1. For March 2024 that gives day 31.
			Date fechacalendarAl = dateFormat.parse(getParameter("AlYear")+"-"+getParameter("AlMonth")+"-"+getMes(getParameterInteger("AlMonth")-1, getParameterInteger("AlYear"))+" 00:00:00");
			// GregorianCalendar months are zero-based, so the month read from the parsed date is
			// lowered by one.
			Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy",d1), obtenerDatoFecha("MM",d1)-1, obtenerDatoFecha("dd",d1));
			Date inicio = cal.getTime();

			Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy",fechacalendarAl), obtenerDatoFecha("MM",fechacalendarAl)-1, obtenerDatoFecha("dd",fechacalendarAl));
			Date fin = cal2.getTime();

			long dif = fin.getTime() - inicio.getTime();
			long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
			// Inclusive day count from the first day of the Del month to the last day of the Al
			// month, e.g. 2024-03-01 to 2024-03-31 gives 30 + 1 = 31.
			int diasDif = (int) (dif / MILLSECS_PER_DAY) + 1;

			// Prorated goal: Sum(Meta) x dias / diasDif computed in SQL. A monthly goal of 31 over
			// 15 of 31 days gives 15.
			s +=	" (Sum(Meta)*"+dias+")/"+diasDif+" As Meta ";
		}else{
			s +=	"    Sum(Meta) As Meta ";
		}
		s += "From ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".MetaVenta ";
		s	+= "Where ";
		s	+= "    IdEjecutivo = '" + idEjecutivo + "' And ";
		// The sale-type filter is applied only when grouping by sale type (8) and a type was
		// passed.
		if(!IdTipoDeVenta.equalsIgnoreCase("")){
			switch( getParameterInteger("IdAgrupar") ){
				case 8: s+=	"    IdTipoDeVenta = '" + IdTipoDeVenta + "' And "; break;
			}
		}
		// Each goal row's date is built from its Periodo and Mes with the Del day number, then
		// tested against the range. Del 2024-03-20 to Al 2024-04-10 counts March (03-20 inside)
		// but not April (04-20 outside).
		s	+= "    Convert(Concat(Periodo, '-', Mes, '-" + getSqlParameter("DelDay") + "'), date) Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + "' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + "'";
		if (command.executeQuery(s)){
			if(command.next()){
				d = command.getDouble("Meta");
			}
		}
		command.close();
		return d;
	}

	/**
	 * Whole days between two yyyy-MM-dd dates, from the millisecond difference divided by
	 * 86,400,000. 2024-03-01 and 2024-03-31 give 30. Callers add 1 for an inclusive count.
	 * Unparseable text raises ParseException.
	 */
	protected long getNumeroDias(String fInicio, String fFin) throws ParseException {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date inicio = dateFormat.parse(fInicio);
		Date fin = dateFormat.parse(fFin);

		long milis1 = inicio.getTime();
		long milis2 = fin.getTime();

		long diff = milis2 - milis1;

		return diff / (24 * 60 * 60 * 1000);
	}

	/**
	 * Days in a zero-based month (0 = January). February applies the Gregorian leap rule, and
	 * other values throw.
	 */
	protected int getMes(int mes, int anio){
		switch(mes){
			// February: 2024 gives 29, 1900 gives 28 (a century not divisible by 400), 2000 gives
			// 29.
			case 1: return (anio % 100 == 0 && anio % 400 == 0) || (anio % 100 != 0 && anio % 4 == 0) ? 29 : 28;
			case 3:
			case 5:
			case 8:
			case 10: return 30;
			case 0:
			case 2:
			case 4:
			case 6:
			case 7:
			case 9:
			case 11: return 31;
			default: throw new IllegalArgumentException("El mes debe estar entre 0 y 11");
		}
	}

	/**
	 * Counts demonstrations for the executive in the date range. With a valid grouping it uses the
	 * grouped query from getSentenceDemostracionesAgrupar. Otherwise it counts the executive's
	 * demos on prospects matching the origin filter. Zero is returned when the query fails or
	 * returns no row.
	 */
	protected double getDemostracionesROP(String idEjecutivo, String idValor) {
		double d 			= 0;
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		String s;
		if(isValidParameter("IdAgrupar")){
			s = getSentenceDemostracionesAgrupar(idEjecutivo, idValor);
		}else{
			s = "Select ";
			s += "    count(IdEjecutivo) AS NoDemos ";
			s += "From ";
			s	+= "    " + getSessionValue("BaseDeDatos") + ".demostraciones a, ";
			s	+= "    " +getSessionValue("BaseDeDatos") + ".Prospectos b ";
			// When the user has exactly one ejecutivosmarcas row, only demos of vehicles whose
			// brand is among the user's brands are counted. This goes through the demo inventory,
			// products and autos tables, and getEjecutivosMarcas runs its own query each time it
			// is called.
			if(getEjecutivosMarcas() == 1 ){
				s	+= ",    " + getSessionValue("BaseDeDatos") + ".inventariosautosdemo c ";
				// The products table comes from a shared schema when both multibrand and used-car
				// modes are enabled in the session, and from the brand schema otherwise.
				s	+= ",    " + ((getSessionBoolean("HabilitarMultimarca") && getSessionBoolean("HabilitarSeminuevos"))?"sicopdb":getSessionValue("Marca")) + ".productos d ";
				s	+= ",    sicopdb.autos e ";
			}
			s	+= "Where ";
			s	+= "    a.IdEjecutivo = '" + idEjecutivo + "'  And  a.IdProspecto = b.IdProspecto And ";
			if(getEjecutivosMarcas() == 1 ){
				s	+= "   a.NoMotor = c.Vin And c.IdProducto = d.IdProducto And d.IdAuto = e.IdAuto And e.IdMarca In ( Select IdMarca From "+getSessionValue("BaseDeDatos") + ".ejecutivosmarcas Where Idejecutivo = "+getSessionValue("IdUsuario")+") And ";
			}
			s	+= "    a.fecha Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' ";
				// Same origin filter as elsewhere, applied to the prospect's Piso or Recibido
				// flag.
				if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += "AND (b.Piso <> 0) "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += "AND (b.Recibido <> 0 ) "; }
		}
			if(command.executeQuery(s)) {
				if(command.next()) {
					d = command.getDouble("NoDemos");
				}
			}

		command.close();
		return d;
		}

	/**
	 * Sums, in SQL, the days from a prospect's first contact to the chosen conversion date for the
	 * executive's sales converted in the range. For example, two sales 10 and 25 days after first
	 * contact give 35. Returns 0 when no row comes back.
	 */
	protected int getCalcularVelocidadConversionDias(String idEjecutivo, String idValor) {
		int z = 0;
		int conversionVCD = getParameterInteger("Conversion");
		ConnectionManager command = new ConnectionManager( getServerPoolName());
		String s = "Select ";
			// The conversion mode selects both the date column and the alias read back below. Both
			// switches must stay aligned, or getInt looks up a missing column.
			switch( conversionVCD ){
				case 1: s += "    SUM(DATEDIFF(c.Entrega, a.PrimerContacto)) AS DiasEntrega " ; break;
				case 2: s += "    SUM(DATEDIFF(c.Facturada, a.PrimerContacto)) AS DiasFacturada " ; break;
				case 3: s += "    SUM(DATEDIFF(c.FechaMatricula, a.PrimerContacto)) AS DiasMatriculada " ; break;
				case 4: s += "    SUM(DATEDIFF(c.FechaEntregaFisica, a.PrimerContacto)) AS DiasEntregaFisica " ; break;
				}
		s += "From ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".Prospectos a, ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".Ejecutivos b, ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".Ventas c ";
		s	+= "Where ";
		s	+= "a.IdPropietario = b.IdEjecutivo";
		s	+= " AND a.IdProspecto = c.IdProspecto";
		// The date window applies to the same conversion date the DATEDIFF uses, so only sales
		// converted inside the range count.
		switch( conversionVCD ) {
			case 1:	s += " AND  c.entrega Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' "; break;
			case 2:	s += " AND  c.facturada Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' "; break;
			case 3:	s += " AND  c.FechaMatricula Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' "; break;
			case 4:	s += " AND  c.FechaEntregaFisica Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' "; break;
		}
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " AND (a.Piso <> 0) "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " AND (a.Recibido <> 0 ) "; }
		// Sales are matched to the executive through Ventas.IdEjecutivo, while prospects are
		// joined to executives through their owner.
		s	+= " AND  c.IdEjecutivo = '" + idEjecutivo + "'";
		if (command.executeQuery(s)) {
			if(command.next()) {
				switch( conversionVCD ) {
					case 1: z = command.getInt("DiasEntrega"); break;
					case 2: z = command.getInt("DiasFacturada"); break;
					case 3: z = command.getInt("DiasMatriculada"); break;
					case 4: z = command.getInt("DiasEntregaFisica"); break;
				}
			}
		}
		command.close();
		return z;
	}

	/**
	 * Grouped demonstration count. Here alias a is the Prospectos table and b the demonstrations,
	 * so grouping columns use prospect column names (IdTipoDeCierre, IdTipoDeCompra,
	 * IdTipoDeVenta) rather than ReporteROP's. The row's group value is matched with idValor.
	 */
	protected String getSentenceDemostracionesAgrupar(String idEjecutivo, String idValor)
	{
		int grp = getParameterInteger("IdAgrupar");
		String s = "Select count(b.IdEjecutivo) AS NoDemos ";
		s	+= " From ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".demostraciones b, ";
		s		+= "    " + getSessionValue("BaseDeDatos") + ".Prospectos a ";
		switch(grp) {
			// Grouping by work group needs the executives table (e) to reach the prospect owner's
			// group.
			case 1: s += ", " + getSessionValue("BaseDeDatos") + ".GruposDeTrabajo c";
					s += ", " + getSessionValue("BaseDeDatos") + ".ejecutivos e";
					break;
			case 2: s += ", " + getSessionValue("Marca") + ".Fuentes c"; break;
			case 3: s += ", " + getSessionValue("Marca") + ".TiposDeCierre c"; break;
			case 4: s += ", " + getSessionValue("Marca") + ".Sectores c"; break;
			case 5: s += ", " + getSessionValue("Marca") + ".Status c"; break;
			case 6: s += ", " + getSessionValue("BaseDeDatos") + ".listadesubcampanasreporte c"; break;
			case 7: s += ", " + getSessionValue("Marca") + ".TiposDeCompra c"; break;
			case 8: s += ", " + getSessionValue("Marca") + ".TiposDeVenta c"; break;
			case 9: s += ", sicopdb.Distribuidores c";
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += ", TODOSALAVENTA999.prospectos prospectos";
					}
				break;
			case 10: s += ", " + getSessionValue("Marca") + ".tiposdeprimercontacto c"; break;
		}
		s += " Where ";
		s	+= "    b.IdProspecto = a.IdProspecto And ";
		s	+= "    b.fecha Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' And";
		s	+= "    b.IdEjecutivo = '" + idEjecutivo + "' And";
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += "  (a.Piso <> 0) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += "  (a.Recibido <> 0 ) AND "; }
		// Chooses the column compared with the row's group value; the text after it supplies the
		// comparison.
		switch( getParameterInteger("IdAgrupar") ) {
			case 1: s += " e.IdGrupo"; break;
			case 2: s += " a.IdFuente"; break;
			case 3: s += " a.IdTipoDeCierre"; break;
			case 4: s += " a.IdSector"; break;
			case 5: s += " a.IdStatus"; break;
			case 6: s += " a.IdSubcampana"; break;
			case 7: s += " a.IdTipoDeCompra"; break;
			case 8: s += " a.IdTipoDeVenta"; break;
			case 9: s += " a.IdDistribuidor"; break;
			case 10: s += " a.IdTipoPrimerContacto"; break;
		}
		// idValor is the Id column of the current report row, placed between quotes.
		s	+= "='" + idValor + "' And ";
		switch(grp) {
			case 1: s +=	"    e.IdGrupo = c.IdGrupo And e.IdEjecutivo = a.IdPropietario "; break;
			case 2: s +=	"    a.IdFuente = c.IdFuente "; break;
			case 3: s +=	"    a.IdTipoDeCierre = c.IdTipoDeCierre "; break;
			case 4: s += "    a.IdSector = c.IdSector "; break;
			case 5: s += "    a.IdStatus = c.IdStatus "; break;
			case 6: s += "    a.IdSubcampana = c.IdSubcampana "; break;
			case 7: s += "    a.IdTipoDeCompra = c.IdTipoDeCompra "; break;
			case 8: s += "    a.IdTipoDeVenta = c.IdTipoDeVenta "; break;
			case 9:	if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += " prospectos.IdDistribuidor = c.IdDistribuidor";
					}
					else{
						s += "    b.IdDistribuidor = c.IdDistribuidor ";
					}
				break;
			case 10: s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto "; break;
		}

		return s;
	}

	/**
	 * Sums visits from prospectostiponegocio for the executive's prospects first contacted in the
	 * range. The grouped query is used when IdAgrupar is valid. Zero is returned without a row.
	 */
	protected double getVisitasROP(String idEjecutivo, String id) throws ParseException {
		double d= 0;
		ConnectionManager command = new ConnectionManager( getServerPoolName());
		String s;
		if(isValidParameter("IdAgrupar"))
		{
		s	= getSentenceVisitasAgrupar(idEjecutivo, id);
		}else{
			String delDia = getParameter("DelYear") + "-" + getParameter("DelMonth") + "-" + getParameter("DelDay");
			String alDia = getParameter("AlYear") + "-" + getParameter("AlMonth") + "-" + getParameter("AlDay");
			long dias = getNumeroDias(delDia, alDia) + 1;

			 s =	"Select ";
			if(getParameter("MentaVentaParcial").equalsIgnoreCase("0")){
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d1 = dateFormat.parse(getParameter("DelYear")+"-"+getParameter("DelMonth")+"-01 00:00:00");
				Date fechacalendarAl = dateFormat.parse(getParameter("AlYear")+"-"+getParameter("AlMonth")+"-"+getMes(getParameterInteger("AlMonth")-1, getParameterInteger("AlYear"))+" 00:00:00");
				Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy",d1), obtenerDatoFecha("MM",d1)-1, obtenerDatoFecha("dd",d1));
				Date inicio = cal.getTime();

				Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy",fechacalendarAl), obtenerDatoFecha("MM",fechacalendarAl)-1, obtenerDatoFecha("dd",fechacalendarAl));
				Date fin = cal2.getTime();

				long dif = fin.getTime() - inicio.getTime();
				long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
				int diasDif = (int) (dif / MILLSECS_PER_DAY) + 1;

				s += "    sum(Visitas) As Visitas ";
			}else{ s += "    sum(Visitas) As Visitas "; }
			s += "From ";
			// Visits are attributed through prospect ownership (IdPropietario), not through who
			// performed them.
			s += "    " + getSessionValue("BaseDeDatos") + ".prospectostiponegocio a, " + getSessionValue("BaseDeDatos") + ".prospectos b ";
			s += "Where ";
			s += "    b.IdPropietario = '" + idEjecutivo + "' And a.IdProspecto = b.IdProspecto And ";
			if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (b.Piso <> 0 ) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (b.Recibido <> 0) AND "; }
			s += "    b.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59'";
		}
			if (command.executeQuery(s)) {
				if(command.next()) {
					d = command.getDouble("Visitas");
				}
			}
			command.close();
		 return d;
	}

	/**
	 * Counts the executive's follow-ups whose activity detail has uso 98 on prospects first
	 * contacted in the range. The result feeds the orders column (st index 26).
	 */
	protected double getPedidosROP(String idEjecutivo, String id) throws ParseException {
		double d= 0;
		ConnectionManager command = new ConnectionManager( getServerPoolName());
		String s;
		if(isValidParameter("IdAgrupar"))
		{
			// The grouped variant reuses the dynamic-quote query and swaps its uso list by exact
			// text replacement. If the "uso in (82,32)" text in
			// getSentenceCotizacionDinamicaAgrupar changes, the replace stops matching and orders
			// are counted as quotes.
			s	= getSentenceCotizacionDinamicaAgrupar(idEjecutivo, id).replace("uso in (82,32)", "uso in (98)");
		}else{
			String delDia = getParameter("DelYear") + "-" + getParameter("DelMonth") + "-" + getParameter("DelDay");
			String alDia = getParameter("AlYear") + "-" + getParameter("AlMonth") + "-" + getParameter("AlDay");
			long dias = getNumeroDias(delDia, alDia) + 1;

			 s =	"Select ";
			if(getParameter("MentaVentaParcial").equalsIgnoreCase("0")){
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d1 = dateFormat.parse(getParameter("DelYear")+"-"+getParameter("DelMonth")+"-01 00:00:00");
				Date fechacalendarAl = dateFormat.parse(getParameter("AlYear")+"-"+getParameter("AlMonth")+"-"+getMes(getParameterInteger("AlMonth")-1, getParameterInteger("AlYear"))+" 00:00:00");
				Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy",d1), obtenerDatoFecha("MM",d1)-1, obtenerDatoFecha("dd",d1));
				Date inicio = cal.getTime();

				Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy",fechacalendarAl), obtenerDatoFecha("MM",fechacalendarAl)-1, obtenerDatoFecha("dd",fechacalendarAl));
				Date fin = cal2.getTime();

				long dif = fin.getTime() - inicio.getTime();
				long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
				int diasDif = (int) (dif / MILLSECS_PER_DAY) + 1;

				s += "    count(idSeguimiento) AS total ";
			}else{ s += "    count(idSeguimiento) AS total "; }
			s += "From ";
			s += "    " + getDealerDatabase() + ".seguimientos a, " + getDealerDatabase() + ".prospectos b, "+ dataBaseConfiguration("marca", true)+ ".tipoactividaddetalle c ";
			s += "Where ";
			// The detail table is joined by IdTipoActividadDetalle and filtered on its Uso column.
			s += "    a.IdPropietario = '" + idEjecutivo + "' And a.IdProspecto = b.IdProspecto And a.IdTipoActividadDetalle=c.IdTipoActividadDetalle And Uso=98 And ";
			if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (b.Piso <> 0 ) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (b.Recibido <> 0) AND "; }
			s += "    b.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59'";
		}
			if (command.executeQuery(s)) {
				if(command.next()) {
					d = command.getDouble("Total");
				}
			}
			command.close();
		 return d;
	}

	/**
	 * Quote count used when dinamica is true: follow-ups whose activity detail has uso 82 or 32,
	 * on the executive's prospects first contacted in the range.
	 */
	protected double getCotizacionesDinamicasROP(String idEjecutivo, String id) throws ParseException {
		double d= 0;
		ConnectionManager command = new ConnectionManager( getServerPoolName());
		String s;
		if(isValidParameter("IdAgrupar"))
		{
			s	= getSentenceCotizacionDinamicaAgrupar(idEjecutivo, id);
		}else{
			String delDia = getParameter("DelYear") + "-" + getParameter("DelMonth") + "-" + getParameter("DelDay");
			String alDia = getParameter("AlYear") + "-" + getParameter("AlMonth") + "-" + getParameter("AlDay");
			long dias = getNumeroDias(delDia, alDia) + 1;

			 s =	"Select ";
			if(getParameter("MentaVentaParcial").equalsIgnoreCase("0")){
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d1 = dateFormat.parse(getParameter("DelYear")+"-"+getParameter("DelMonth")+"-01 00:00:00");
				Date fechacalendarAl = dateFormat.parse(getParameter("AlYear")+"-"+getParameter("AlMonth")+"-"+getMes(getParameterInteger("AlMonth")-1, getParameterInteger("AlYear"))+" 00:00:00");
				Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy",d1), obtenerDatoFecha("MM",d1)-1, obtenerDatoFecha("dd",d1));
				Date inicio = cal.getTime();

				Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy",fechacalendarAl), obtenerDatoFecha("MM",fechacalendarAl)-1, obtenerDatoFecha("dd",fechacalendarAl));
				Date fin = cal2.getTime();

				long dif = fin.getTime() - inicio.getTime();
				long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
				int diasDif = (int) (dif / MILLSECS_PER_DAY) + 1;

				s += "    count(idSeguimiento) AS total ";
			}else{ s += "    count(idSeguimiento) AS total "; }
			s += "From ";
			s += "    " + getDealerDatabase() + ".seguimientos a, " + getDealerDatabase() + ".prospectos b, "+ dataBaseConfiguration("marca", true)+ ".tipoactividaddetalle c ";
			s += "Where ";
			s += "    a.IdPropietario = '" + idEjecutivo + "' And a.IdProspecto = b.IdProspecto And a.IdTipoActividadDetalle=c.IdTipoActividadDetalle And Uso in (82,32) And ";
			if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (b.Piso <> 0 ) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (b.Recibido <> 0) AND "; }
			s += "    b.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59'";
		}
			if (command.executeQuery(s)) {
				if(command.next()) {
					d = command.getDouble("Total");
				}
			}
			command.close();
		 return d;
	}


	/**
	 * Counts the executive's distinct inactive prospects, first contacted in the range, that have
	 * a follow-up by the same owner with cumplida in year 1900. It is called only in
	 * multi-follow-up mode and returns 0 without a row.
	 */
	protected int getInactivosPropiosROP(String idEjecutivo, String id) throws ParseException {
		int d= 0;
		ConnectionManager command = new ConnectionManager( getServerPoolName());
		String s;
		if(isValidParameter("IdAgrupar"))
		{
		s	= getSentenceInactivosPropiosAgrupar(idEjecutivo,id);
		}else{
			  s = "Select ";
				s += "    Count(DISTINCT b.IdProspecto) as InactivoPropio ";
				s += "From ";
				s +=  "    " + getDealerDatabase() + ".seguimientos a, "+ getDealerDatabase() +".prospectos b ";
				s += "Where ";
				// Both the follow-up and the prospect must belong to idEjecutivo, which is what
				// makes these inactive prospects the executive's own.
				s += "    a.IdPropietario = '"+idEjecutivo+"' And b.IdPropietario = '"+idEjecutivo+"' And a.IdProspecto = b.IdProspecto And  inactivo = 1 AND YEAR(cumplida) = 1900 AND ";
				if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (b.Piso <> 0 ) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (b.Recibido <> 0) AND "; }
				s += "    b.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59'" ;

		}

			if (command.executeQuery(s)) {
				if(command.next()) {
					d = command.getInt("InactivoPropio");
				}
			}

		command.close();
		return d;
	}

	/**
	 * Grouped form of the own-inactive count. The prospects table is aliased a and follow-ups b,
	 * so grouping columns are prospect columns matched against the row's Id.
	 */
	protected String getSentenceInactivosPropiosAgrupar(String idEjecutivo, String id) {
		int grp = getParameterInteger("IdAgrupar");
		String s = "Select Count(DISTINCT b.IdProspecto) as InactivoPropio ";
		s	+= "From ";
		s	+= "    " + getDealerDatabase() + ".seguimientos b, " + getDealerDatabase() + ".prospectos a ";
		switch(grp) {
			case 1: s += ", " + getSessionValue("BaseDeDatos") + ".GruposDeTrabajo c";
					s += ", " + getSessionValue("BaseDeDatos") + ".ejecutivos e";
					break;
			case 2: s += ", " + getSessionValue("Marca") + ".Fuentes c"; break;
			case 3: s += ", " + getSessionValue("Marca") + ".TiposDeCierre c";break;
			case 4: s += ", " + getSessionValue("Marca") + ".Sectores c"; break;
			case 5: s += ", " + getSessionValue("Marca") + ".Status c"; break;
			case 6: s += ", " + getSessionValue("BaseDeDatos") + ".listadesubcampanasreporte c";break;
			case 7: s += ", " + getSessionValue("Marca") + ".TiposDeCompra c";break;
			case 8: s += ", " + getSessionValue("Marca") + ".TiposDeVenta c";break;
			case 9: s += ", sicopdb.Distribuidores c";
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += ", TODOSALAVENTA999.prospectos prospectos";
					}
				break;
			case 10:s += ", " + getSessionValue("Marca") + ".tiposdeprimercontacto c";break;
		}
		s += " Where ";
		s += "    b.IdPropietario = '"+idEjecutivo+"' And a.IdPropietario = '"+idEjecutivo+"' And a.IdProspecto = b.IdProspecto And  a.inactivo = 1 AND YEAR(b.cumplida) = 1900 AND ";
		s	+= "    a.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' And";
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (a.Piso <> 0) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (a.Recibido <> 0 ) AND "; }
		switch( getParameterInteger("IdAgrupar") ) {
			case 1: s += " e.IdGrupo"; break;
			case 2: s += " a.IdFuente"; break;
			case 3: s += " a.IdTipoDeCierre"; break;
			case 4: s += " a.IdSector"; break;
			case 5: s += " a.IdStatus"; break;
			case 6: s += " a.IdSubcampana"; break;
			case 7: s += " a.IdTipoDeCompra"; break;
			case 8: s += " a.IdTipoDeVenta"; break;
			case 9: s += " a.IdDistribuidor"; break;
			case 10: s += " a.IdTipoPrimerContacto"; break;
		}
		s	+= "='" + id + "' And ";
		switch(grp) {
			case 1: s += "    e.IdGrupo = c.IdGrupo And e.IdEjecutivo = a.IdPropietario "; break;
			case 2: s += "    a.IdFuente = c.IdFuente "; break;
			case 3: s += "    a.IdTipoDeCierre = c.IdTipoDeCierre "; break;
			case 4: s += "    a.IdSector = c.IdSector "; break;
			case 5: s += "    a.IdStatus = c.IdStatus "; break;
			case 6: s += "    a.IdSubcampana = c.IdSubcampana "; break;
			case 7: s += "    a.IdTipoDeCompra = c.IdTipoDeCompra "; break;
			case 8: s += "    a.IdTipoDeVenta = c.IdTipoDeVenta "; break;
			case 9:	if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += " prospectos.IdDistribuidor = c.IdDistribuidor";
					}
					else{
						s += "    b.IdDistribuidor = c.IdDistribuidor ";
					}
				break;
			case 10: s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto "; break;
		}

		return s;
	}

	/**
	 * Grouped visits query: same joins and filters as the ungrouped one, plus the catalog join and
	 * the grouping column equal to the row's Id.
	 */
	protected String getSentenceVisitasAgrupar(String idEjecutivo, String id) {
		int grp = getParameterInteger("IdAgrupar");
		String s = "Select sum(Visitas) As Visitas ";
		s	+= "From ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".prospectostiponegocio b, " + getSessionValue("BaseDeDatos") + ".prospectos a ";
		switch(grp) {
			case 1: s += ", " + getSessionValue("BaseDeDatos") + ".GruposDeTrabajo c";
					s += ", " + getSessionValue("BaseDeDatos") + ".ejecutivos e";
					break;
			case 2: s += ", " + getSessionValue("Marca") + ".Fuentes c"; break;
			case 3: s += ", " + getSessionValue("Marca") + ".TiposDeCierre c"; break;
			case 4: s += ", " + getSessionValue("Marca") + ".Sectores c"; break;
			case 5: s += ", " + getSessionValue("Marca") + ".Status c"; break;
			case 6: s += ", " + getSessionValue("BaseDeDatos") + ".listadesubcampanasreporte c"; break;
			case 7: s += ", " + getSessionValue("Marca") + ".TiposDeCompra c"; break;
			case 8: s += ", " + getSessionValue("Marca") + ".TiposDeVenta c"; break;
			case 9: s += ", sicopdb.Distribuidores c";
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += ", TODOSALAVENTA999.prospectos prospectos";
					}
				break;
			case 10: s += ", " + getSessionValue("Marca") + ".tiposdeprimercontacto c"; break;
		}
		s += " Where ";
		s	+= "    a.IdProspecto = b.IdProspecto And ";
		s	+= "    a.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' And";
		s	+= "    a.IdPropietario = '" + idEjecutivo + "' And";
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (a.Piso <> 0) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (a.Recibido <> 0 ) AND "; }
		switch( getParameterInteger("IdAgrupar") ) {
			case 1: s += " e.IdGrupo"; break;
			case 2: s += " a.IdFuente"; break;
			case 3: s += " a.IdTipoDeCierre"; break;
			case 4: s += " a.IdSector"; break;
			case 5: s += " a.IdStatus"; break;
			case 6: s += " a.IdSubcampana"; break;
			case 7: s += " a.IdTipoDeCompra"; break;
			case 8: s += " a.IdTipoDeVenta"; break;
			case 9: s += " a.IdDistribuidor"; break;
			case 10: s += " a.IdTipoPrimerContacto"; break;
		}
		s	+= "='" + id + "' And ";
		switch(grp) {
			case 1: s += "    e.IdGrupo = c.IdGrupo And e.IdEjecutivo = a.IdPropietario "; break;
			case 2: s += "    a.IdFuente = c.IdFuente "; break;
			case 3: s += "    a.IdTipoDeCierre = c.IdTipoDeCierre "; break;
			case 4: s += "    a.IdSector = c.IdSector "; break;
			case 5: s += "    a.IdStatus = c.IdStatus "; break;
			case 6: s += "    a.IdSubcampana = c.IdSubcampana "; break;
			case 7: s += "    a.IdTipoDeCompra = c.IdTipoDeCompra "; break;
			case 8: s += "    a.IdTipoDeVenta = c.IdTipoDeVenta "; break;
			case 9:	if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += " prospectos.IdDistribuidor = c.IdDistribuidor";
					}
					else{
						s += "    b.IdDistribuidor = c.IdDistribuidor ";
					}
				break;
			case 10: s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto "; break;
		}

		return s;
	}

	/**
	 * Grouped dynamic-quote query. Follow-ups are kept when their activity detail id appears in
	 * TipoActividadDetalle with uso 82 or 32. getPedidosROP depends on the exact "uso in (82,32)"
	 * text here.
	 */
	protected String getSentenceCotizacionDinamicaAgrupar(String idEjecutivo, String id) {
		int grp = getParameterInteger("IdAgrupar");
		String s = "Select count(idSeguimiento) AS Total ";
		s	+= "From ";
		s	+= "    " + getSessionValue("BaseDeDatos") + ".seguimientos b, " + getSessionValue("BaseDeDatos") + ".prospectos a ";
		switch(grp) {
			case 1: s += ", " + getSessionValue("BaseDeDatos") + ".GruposDeTrabajo c";
					s += ", " + getSessionValue("BaseDeDatos") + ".ejecutivos e";
					break;
			case 2: s += ", " + getSessionValue("Marca") + ".Fuentes c"; break;
			case 3: s += ", " + getSessionValue("Marca") + ".TiposDeCierre c"; break;
			case 4: s += ", " + getSessionValue("Marca") + ".Sectores c"; break;
			case 5: s += ", " + getSessionValue("Marca") + ".Status c"; break;
			case 6: s += ", " + getSessionValue("BaseDeDatos") + ".listadesubcampanasreporte c"; break;
			case 7: s += ", " + getSessionValue("Marca") + ".TiposDeCompra c"; break;
			case 8: s += ", " + getSessionValue("Marca") + ".TiposDeVenta c"; break;
			case 9: s += ", sicopdb.Distribuidores c";
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += ", TODOSALAVENTA999.prospectos prospectos";
					}
				break;
			case 10: s += ", " + getSessionValue("Marca") + ".tiposdeprimercontacto c"; break;
		}
		s += " Where ";
		s	+= "    a.IdProspecto = b.IdProspecto And ";
		s	+= "    a.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' And";
		// The activity filter uses an IN subquery on the brand's TipoActividadDetalle table
		// instead of a join, so no extra alias enters the FROM list.
		s	+= "    b.IdPropietario = '" + idEjecutivo + "' And b.IdTipoActividadDetalle in (select IdTipoActividadDetalle from "+dataBaseConfiguration("marca", true)+".TipoActividadDetalle where uso in (82,32)) And";
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (a.Piso <> 0) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (a.Recibido <> 0 ) AND "; }
		switch( getParameterInteger("IdAgrupar") ) {
			case 1: s += " e.IdGrupo"; break;
			case 2: s += " a.IdFuente"; break;
			case 3: s += " a.IdTipoDeCierre"; break;
			case 4: s += " a.IdSector"; break;
			case 5: s += " a.IdStatus"; break;
			case 6: s += " a.IdSubcampana"; break;
			case 7: s += " a.IdTipoDeCompra"; break;
			case 8: s += " a.IdTipoDeVenta"; break;
			case 9: s += " a.IdDistribuidor"; break;
			case 10: s += " a.IdTipoPrimerContacto"; break;
		}
		s	+= "='" + id + "' And ";
		switch(grp) {
			case 1: s += "    e.IdGrupo = c.IdGrupo And e.IdEjecutivo = a.IdPropietario "; break;
			case 2: s += "    a.IdFuente = c.IdFuente "; break;
			case 3: s += "    a.IdTipoDeCierre = c.IdTipoDeCierre "; break;
			case 4: s += "    a.IdSector = c.IdSector "; break;
			case 5: s += "    a.IdStatus = c.IdStatus "; break;
			case 6: s += "    a.IdSubcampana = c.IdSubcampana "; break;
			case 7: s += "    a.IdTipoDeCompra = c.IdTipoDeCompra "; break;
			case 8: s += "    a.IdTipoDeVenta = c.IdTipoDeVenta "; break;
			case 9:	if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += " prospectos.IdDistribuidor = c.IdDistribuidor";
					}
					else{
						s += "    b.IdDistribuidor = c.IdDistribuidor ";
					}
				break;
			case 10: s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto "; break;
		}

		return s;
	}

	/**
	 * Counts rows in cotizaciones for the executive's prospects first contacted in the range. The
	 * grouped query is used when IdAgrupar is valid. Used when dinamica is false.
	 */
	protected double getCotizacionesROP(String idEjecutivo, String id) throws ParseException {
		double d= 0;
		ConnectionManager command = new ConnectionManager( getServerPoolName());
		String s;
		if(isValidParameter("IdAgrupar")){
			s	= getSentenceCotizacionesAgrupar(idEjecutivo, id);
		}else{
			String delDia = getParameter("DelYear") + "-" + getParameter("DelMonth") + "-" + getParameter("DelDay");
			String alDia = getParameter("AlYear") + "-" + getParameter("AlMonth") + "-" + getParameter("AlDay");
			long dias = getNumeroDias(delDia, alDia) + 1;

			s =	"Select ";
			if(getParameter("MentaVentaParcial").equalsIgnoreCase("0")){
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d1 = dateFormat.parse(getParameter("DelYear")+"-"+getParameter("DelMonth")+"-01 00:00:00");
				Date fechacalendarAl = dateFormat.parse(getParameter("AlYear")+"-"+getParameter("AlMonth")+"-"+getMes(getParameterInteger("AlMonth")-1, getParameterInteger("AlYear"))+" 00:00:00");
				Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy",d1), obtenerDatoFecha("MM",d1)-1, obtenerDatoFecha("dd",d1));
				Date inicio = cal.getTime();

				Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy",fechacalendarAl), obtenerDatoFecha("MM",fechacalendarAl)-1, obtenerDatoFecha("dd",fechacalendarAl));
				Date fin = cal2.getTime();

				long dif = fin.getTime() - inicio.getTime();
				long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;
				int diasDif = (int) (dif / MILLSECS_PER_DAY) + 1;

				s += "    count(IdCotizacion)  as Cotizaciones ";
			}else{ s += "    count(IdCotizacion)  as Cotizaciones "; }
			s += "From ";
			s += "    " + getSessionValue("BaseDeDatos") + ".cotizaciones a, " + getSessionValue("BaseDeDatos") + ".prospectos b ";
			s += "Where ";
			s += "    b.IdPropietario = '" + idEjecutivo + "' And a.IdProspecto = b.IdProspecto And ";
			if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (b.Piso <> 0) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (b.Recibido <> 0 ) AND "; }
			s += "    b.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59'";
		}
			if (command.executeQuery(s)) {
				if(command.next()) {
					d = command.getDouble("Cotizaciones");
				}
			}
			command.close();
		 return d;

	}

	/**
	 * Grouped quotes query over the dealer database's cotizaciones and prospects, with the catalog
	 * join and grouping column set by the grouping code.
	 */
	protected String getSentenceCotizacionesAgrupar(String idEjecutivo, String id) {
		int grp = getParameterInteger("IdAgrupar");
		String s = "Select count(IdCotizacion)  as Cotizaciones ";
		s	+= "From ";
		s	+= "    " + getDealerDatabase() + ".cotizaciones b, " + getDealerDatabase() + ".prospectos a ";
		switch(grp) {
			case 1: s += ", " + getSessionValue("BaseDeDatos") + ".GruposDeTrabajo c";
					s += ", " + getSessionValue("BaseDeDatos") + ".ejecutivos e";
					break;
			case 2: s += ", " + getSessionValue("Marca") + ".Fuentes c"; break;
			case 3: s += ", " + getSessionValue("Marca") + ".TiposDeCierre c"; break;
			case 4: s += ", " + getSessionValue("Marca") + ".Sectores c"; break;
			case 5: s += ", " + getSessionValue("Marca") + ".Status c"; break;
			case 6: s += ", " + getSessionValue("BaseDeDatos") + ".listadesubcampanasreporte c"; break;
			case 7: s += ", " + getSessionValue("Marca") + ".TiposDeCompra c"; break;
			case 8: s += ", " + getSessionValue("Marca") + ".TiposDeVenta c"; break;
			case 9: s += ", sicopdb.Distribuidores c";
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += ", TODOSALAVENTA999.prospectos prospectos";
					}
				break;
			case 10: s += ", " + getSessionValue("Marca") + ".tiposdeprimercontacto c"; break;
		}
		s += " Where ";
		s	+= "    a.IdProspecto = b.IdProspecto And ";
		s	+= "    a.PrimerContacto Between '" + getSqlParameter("DelYear") + "-" + getSqlParameter("DelMonth") + "-" + getSqlParameter("DelDay") + " 00:00:00' And '" + getSqlParameter("AlYear") + "-" + getSqlParameter("AlMonth") + "-" + getSqlParameter("AlDay") + " 23:59:59' And";
		s	+= "    a.IdPropietario = '" + idEjecutivo + "' And";
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) { s += " (a.Piso <> 0) AND "; } else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) { s += " (a.Recibido <> 0 ) AND "; }
		switch( getParameterInteger("IdAgrupar") ) {
			case 1: s += " e.IdGrupo"; break;
			case 2: s += " a.IdFuente"; break;
			case 3: s += " a.IdTipoDeCierre"; break;
			case 4: s += " a.IdSector"; break;
			case 5: s += " a.IdStatus"; break;
			case 6: s += " a.IdSubcampana"; break;
			case 7: s += " a.IdTipoDeCompra"; break;
			case 8: s += " a.IdTipoDeVenta"; break;
			case 9: s += " a.IdDistribuidor"; break;
			case 10: s += " a.IdTipoPrimerContacto"; break;
		}
		s	+= "='" + id + "' And ";
		switch(grp) {
			case 1: s += "    e.IdGrupo = c.IdGrupo And e.IdEjecutivo = a.IdPropietario "; break;
			case 2: s += "    a.IdFuente = c.IdFuente "; break;
			case 3: s += "    a.IdTipoDeCierre = c.IdTipoDeCierre "; break;
			case 4: s += "    a.IdSector = c.IdSector "; break;
			case 5: s += "    a.IdStatus = c.IdStatus "; break;
			case 6: s += "    a.IdSubcampana = c.IdSubcampana "; break;
			case 7: s += "    a.IdTipoDeCompra = c.IdTipoDeCompra "; break;
			case 8: s += "    a.IdTipoDeVenta = c.IdTipoDeVenta "; break;
			case 10: s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto "; break;
		}

		return s;
	}



	/**
	 * Writes one data cell for value. A zero gives a plain "0" cell. Otherwise the cell opens a
	 * "Prospectos" modal at url with the current row's IdEjecutivo and Id. command must still be
	 * positioned on that row when this is called.
	 */
	protected void addDrillDown(ConnectionManager command, HTMLTable table, double value, String url) {
		String s = getDecimalFormat(value);
		if(value == 0){
		table.addCol(null, "resultsropdata", "nowrap='true'",null,null, "0");
		}else{
		// The Id parameter is the grouping key from the current row, which lets the drill-down
		// page narrow to the same group.
		table.addCol(null, "resultsropdata", "nowrap='true'", null, null, s).openModalDialog("onclick", "Prospectos", getURL(url)).addParameter("IdEjecutivo", command.getString("IdEjecutivo")).addParameter("Id", command.getString("Id"));
		}
	}

	/**
	 * Joins the Year, Month and Day request parameters for the given prefix ("Del" or "Al") as
	 * Y-M-D without padding, e.g. "2024-3-5".
	 */
	public String getFecha(String value){
		StringBuilder sbFecha = new StringBuilder();
			sbFecha.append(getParameter(value+"Year")).append("-").append(getParameter(value+"Month")).append("-").append(getParameter(value+"Day"));
		return sbFecha.toString();
	}

	/**
	 * Every request value spliced into SQL text goes through this helper.
	 */
	private String getSqlParameter(String name) {
		return escapeSql(getParameter(name));
	}

	/**
	 * Doubles backslashes, then single quotes, so a value cannot end a quoted SQL literal: a'b
	 * becomes a''b. Null is returned unchanged.
	 */
	private String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The ampersand is replaced first so the entities added by the later replacements are not
	 * escaped a second time. Null is returned unchanged.
	 */
	private String escapeHtml(String value) {
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Places the control in a full-width cell followed by two icons. Add submits to filters.html
	 * with AddFilter=1 and clear with AddFilter=0, both through top.submitRequest on the current
	 * window.
	 */
	protected HTMLTable addFilterOptions(InputControl control, String id) {
		HTMLTable table = new HTMLTable(null, "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
			table.addRow();
			table.addCol(null, null, null, "width: 100%;").add(control);
			table.addCol(null, "control", "nowrap='true' title='Agregar criterio'", "vertical-align: bottom;").add(new HTMLImg(null, "controloption", "src=" + getSystemImage("actions/add.png") + "", "height: 16px; vertical-align: bottom; width: 16px;", "onclick='top.submitRequest(window, this, \"" + getURL("reportes/calculo/rop/add/filters.html?AddFilter=1") +"\", false);'"));
			table.addCol(null, "control", "nowrap='true' title='Limpiar criterios agregados'", "vertical-align: bottom;").add(new HTMLImg(null, "controloption", "src=" + getSystemImage("actions/delete.png") + "", "height: 16px; vertical-align: bottom; width: 16px;", "onclick='top.submitRequest(window, this, \"" + getURL("reportes/calculo/rop/add/filters.html?AddFilter=0") +"\", false);'"));

			return table;
	}



	/**
	 * Runs the rescheduling count query on its own connection and returns its Total, or 0 when the
	 * query fails or returns no row.
	 */
	private int getSeguimientosTareasReprogramaciones(boolean isTareas, String idPropietario, String id){
		int total = 0;
		ConnectionManager connectionManager = new ConnectionManager( getServerPoolName());
		if (connectionManager.executeQuery(getQuerysSeguimientosTareasReprogramaciones(isTareas, idPropietario, id)) && connectionManager.next()) {
			total = connectionManager.getInt("Total");
		}
		connectionManager.close();

		return total;
	}

	/**
	 * Counts follow-ups (or tasks) owned by idPropietario that were scheduled in the range and
	 * rescheduled at least once. Prospects, follow-ups and executives are joined; a grouping
	 * catalog is added when IdAgrupar is valid.
	 */
	private String getQuerysSeguimientosTareasReprogramaciones(boolean isTareas, String idPropietario, String id){
		String s = "Select ";
		s +=	"count(s.IdProspecto) as total ";
		s += "From ";
		s +=	"  " + getSessionValue("BaseDeDatos")+".Prospectos a, ";
		s +=	"  " + getSessionValue("BaseDeDatos")+".Seguimientos s, ";
		s +=	"  " + getSessionValue("BaseDeDatos")+".Ejecutivos b ";
		// The catalog joins mirror getROPSentence's, since here too alias a is Prospectos and b
		// the executives table.
		if(isValidParameter("IdAgrupar")){
			switch(getParameterInteger("IdAgrupar"))
			{
				case 1: s +=	", " + getSessionValue("BaseDeDatos")+".GruposDeTrabajo c";break;
				case 2: s +=	", " + getSessionValue("Marca")+".Fuentes c";break;
				case 3: s +=	", " + getSessionValue("Marca")+".TiposDeCierre c";break;
				case 4: s +=	", " + getSessionValue("Marca")+".Sectores c";break;
				case 5: s +=	", " + getSessionValue("Marca")+".Status c";break;
				case 6: s +=	", " + getSessionValue("BaseDeDatos")+".listadesubcampanasreporte c";break;
				case 7: s +=	", " + getSessionValue("Marca")+".TiposDeCompra c";break;
				case 8: s +=	", " + getSessionValue("Marca")+".TiposDeVenta c";break;
				case 9: s += ", sicopdb.Distribuidores c";
						if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
							s += ", TODOSALAVENTA999.prospectos prospectos";
						}
					break;
				case 10: s +=	", "+ getSessionValue("Marca")+".tiposdeprimercontacto c";break;
			}
		}
		s += " Where ";
		s += "  a.IdProspecto = s.IdProspecto And ";
		s += "  s.IdPropietario = b.IdEjecutivo And ";
		// The range is taken from getFecha and escaped, and is applied to the scheduled date
		// s.Programada.
		s += "  s.Programada Between '" + escapeSql(getFecha("Del")) +" 00:00:00' And '" + escapeSql(getFecha("Al")) +" 23:59:59' And ";
		// Matches the grouping column to the row's Id value passed in by the caller.
		if(isValidParameter("IdAgrupar")){
			switch( getParameterInteger("IdAgrupar") ){
				case 1:
					s += "    a.IdGrupo = b.IdGrupo And ";
					s += "    b.IdGrupo = c.IdGrupo And ";
					s += "    b.IdGrupo = '" + id + "' And ";
					break;
				case 2:
					
					s += "    a.IdFuente = c.IdFuente And ";
					s += "    a.IdFuente = '" + id + "' And ";
					break;
				case 3:
					s +=	"    a.IdPosibilidad = c.IdTipoDeCierre And ";
					s += "    a.IdPosibilidad = '" + id + "' And ";
					break;
				case 4:
					s += "    a.IdSector = c.IdSector And ";
					s += "    a.IdSector = '" + id + "' And ";
					break;
				case 5:
					s += "    a.IdStatus = c.IdStatus And ";
					s += "    a.IdStatus = '" + id + "' And ";
					break;
				case 6:
					s += "    a.IdSubcampana = c.IdSubcampana And ";
					s += "    a.IdSubcampana = '" + id + "' And ";
					break;
				case 7:
					s += "    a.IdCompra = c.IdTipoDeCompra And ";
					s += "    a.IdCompra = '" + id + "' And ";
					break;
				case 8:
					s += "    a.IdVenta = c.IdTipoDeVenta And ";
					s += "    a.IdVenta = '" + id + "' And ";
					break;
					case 9:
					if(getSessionValue("EsCorporativo").equalsIgnoreCase("1")){
						s += " prospectos.IdDistribuidor = c.IdDistribuidor And";
						s += " prospectos.IdDistribuidor = '" + id + "' And";
					}else{
						s += "    b.IdDistribuidor = c.IdDistribuidor And ";
						s += "    b.IdDistribuidor = '" + id + "' And ";
					}
					break;
				case 10:
					s += "    a.IdTipoPrimerContacto= c.IdTipoPrimerContacto And ";
					s += "    a.IdTipoPrimerContacto= '" + id + "' And ";
					break;
			}
		}
		// Tasks and other follow-ups are told apart by comparing IdTipoActividad with the system
		// parameter's task type.
		if (isTareas) {
			s += "  IdTipoActividad = '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And ";
		} else {
			s += "  IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And ";
		}
		s += " s.Reprogramaciones > 0 And ";
		// When an Id request parameter is valid (drill-down requests from addDrillDown carry one),
		// a further equality on the grouping column is added using the escaped request Id.
		if(isValidParameter("IdAgrupar")){
			switch(getParameterInteger("IdAgrupar"))
			{
				case 1:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
							s +=	"  b.IdGrupo = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s +=	"  b.IdGrupo = '" + getSqlParameter("Id") + "' And ";
						}
					}
				break;
				case 2:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
						s +=	"  a.IdFuente = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s += "  a.IdFuente = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
				case 3:
						if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
							s +=	"  a.IdTipoDeCierre = '" + getSqlParameter("IdCriterios") + "' And ";
						}else{
							if(isValidParameter("Id")){
								s += "  a.IdTipoDeCierre = '" + getSqlParameter("Id") + "' And ";
							}
						}
					break;
				case 4:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
							s +=	"  a.IdSector = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s += "  a.IdSector = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
				case 5:
						if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
							s +=	"  a.IdStatus = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s += "  a.IdStatus = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
				case 6:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
						s +=	"  a.IdSubcampana = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s +=	"  a.IdSubcampana = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
				case 7:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
						s +=	"  a.IdTipoDeCompra = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s += "  a.IdTipoDeCompra = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
				case 8:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
						s +=	"  a.IdTipoDeVenta = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s +=	"  a.IdTipoDeVenta = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
				case 10:
					if(!(isValidParameter("IdCriterios"))&&!(isValidParameter("IdCriteriosOptions"))&&!(isValidParameter("IdAgrupar"))&&!(isValidParameter("DelDay"))&&!(isValidParameter("DelMonth"))&&!(isValidParameter("DelYear"))&&!(isValidParameter("AlDay"))&&!(isValidParameter("AlMonth"))&&!(isValidParameter("AlYear"))&&(!(isValidDateParameter("MostrarProspectos")))){
						s +=	"  a.IdTipoPrimerContacto = '" + getSqlParameter("IdCriterios") + "' And ";
					}else{
						if(isValidParameter("Id")){
							s +=	"  a.IdTipoPrimerContacto = '" + getSqlParameter("Id") + "' And ";
						}
					}
					break;
			}
		}
		// The owner filter comes last so every clause above can end with "And"; the origin filter
		// follows it.
		s += "  s.IdPropietario = '" + idPropietario + "' ";
		if (Integer.parseInt(getParameter("MostrarProspectos")) == 1) {
			s += "AND (a.Piso <> 0 ) ";
			} else if (Integer.parseInt(getParameter("MostrarProspectos")) == 2) {
			s += "AND (a.Recibido <> 0) ";
		}
		s += "Order By ";
		s += "  Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)";

		return s;
	}
}
