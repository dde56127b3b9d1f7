/*
 * Builds the whole service-scheduler index page in its constructor. It resolves a selected date
 * from one-shot session values, request parameters or today, applies an optional navigation step,
 * takes the distributor from a prospect record or a request parameter, and builds a
 * SchedulerService grid for that date. The toolbar gets day/week buttons that resubmit to this
 * page with a NavigateTo code, month and year selects, and hidden fields that carry rescheduling
 * state between loads. A side column of tasks appears only without an IdSeguimiento parameter, and
 * an information frame shows a month calendar whose occupied days come from a query on service
 * appointments.
 */
package com.caldedex.web.pages.scheduler.service;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.components.MonthCalendar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TaskView;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.ui.views.SchedulerService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	/**
	 * Assigned in the constructor before addToToolbar and the calendar query run; both read it, so
	 * that assignment must stay ahead of them.
	 */
	private String idDistribuidor = "";

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "Inicio");

		// Configuracion del formulario
		addScriptReference(getScript("service.js"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("servicio.css"));

		initApplicationFrame(appListTitle, true, false);

		// Gives the full weekday name, full month name, day, the literal ", " and year in the JVM
		// default locale; the result is uppercased and used as the grid caption.
		SimpleDateFormat formateador = new SimpleDateFormat("EEEEEEEEE MMMMM dd ', ' yyyy");

		// Year, month and day are each read once here, and each getter clears its own session
		// attribute as it reads.
		int year = getYear();

		int month = getMonth();

		int day = getDay();

		// GregorianCalendar months are zero-based, hence month - 1. The calendar is lenient, so an
		// overflowing day rolls forward: (2024, 1, 31) becomes March 2, 2024.
		GregorianCalendar selectedDate = new GregorianCalendar(year, month - 1, day);

		//here add support to navigate parameters (backward and forward)
		if (isValidParameter("NavigateTo")) {
			// Codes match the toolbar buttons: 1 back a week, 2 back a day, 3 forward a day, 4
			// forward a week, 0 reload. Any other value leaves the date unchanged.
			switch (getParameterInteger("NavigateTo")) {
			case 0:
				//change nothing for reload schedule
				break;
			case 1: //Just weekly navigation
				// Adding to WEEK_OF_MONTH shifts by seven days and carries across months, so
				// 2024-03-03 becomes 2024-02-25.
				selectedDate.add(Calendar.WEEK_OF_MONTH,-1);
				break;				
			case 2:
				selectedDate.add(Calendar.DAY_OF_MONTH,-1);
				break;
			case 3: //Navigating to a day after of the selected
				selectedDate.add(Calendar.DAY_OF_MONTH,1);
				break;
			case 4: //Just weekly navigation
				selectedDate.add(Calendar.WEEK_OF_MONTH, 1);
				break;	
			}
		}

		// Read back from the calendar so a navigation step across a month or year boundary, or a
		// day past the end of the month, updates all three fields.
		year = selectedDate.get(Calendar.YEAR);
		// Back to the 1-based month used by the selects, the query and the month-name table.
		month = selectedDate.get(Calendar.MONTH) + 1;
		day = selectedDate.get(Calendar.DAY_OF_MONTH);
		
		// The prospect id is escaped before going into the quoted SQL literal. When no record
		// matches, the distributor comes from the IdDistribuidorDigital parameter instead, which
		// the toolbar's distributor select submits.
		Prospectos pr = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		pr.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");

		if(!pr.isEmpty()) {
			idDistribuidor = pr.getValue("IdDistribuidor");			
		} else {
			idDistribuidor = getParameter("IdDistribuidorDigital");
		}
		
		// The caption is the formatted selected date in upper case. The date's year, month and day
		// are passed already normalized by the navigation step.
		SchedulerService ss = new SchedulerService("service", formateador.format(selectedDate.getTime()).toUpperCase(),
				request, year, month, day, getURL("scheduler/summary.html?UrlReturn=A"), getURL("scheduler/service/sheduler/redirect.html"), 
				getServerSeminuevo(), dataBaseConfiguration("pool", false), dataBaseConfiguration("marca", true), "sicopdbseminuevos", idDistribuidor);

		// Toolbar
		addToToolbar(ss.getGrid(), year, month, day, pr);

		// Re-adds the incoming IdSeguimiento and IdDetalleEncuesta values under the same names.
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
		
		// Cuerpo del Formulario
		Layout l = new Layout("100%", "100%");
		l.addRow();

		// The task column is built only when no follow-up id is given; otherwise the layout holds
		// just the 76% grid column.
		if(!isValidParameter("IdSeguimiento")) {
			l.addCol("24%").addSubclass("pdcn");
			TaskView tv = new TaskView("TaskViewScheduler");

			InputSelect task = new InputSelect("MostrarTareas", "Mostrar", getParameter("MostrarTareas"), false);
			// On a first load, with no parameter, option 1 is marked selected explicitly.
			// Otherwise selection rests on the value passed to the InputSelect constructor.
			if(isValidParameter("MostrarTareas")) {
				task.addOption("1", "Del Dia");
			} else {
				task.addOption("1", "Del Dia", true);
			}
			task.addOption("2", "Pendientes");
			task.addOption("3", "Todas");
			// Changing the option submits to the task-processing page with TipoProceso=CHANGETASK.
			task.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGETASK");
			tv.addToHeader(task, "60%");

			task = new InputSelect("FiltroTareas", "Filtrar", getParameter("FiltroTareas"), false);
			if(isValidParameter("FiltroTareas")) {
				task.addOption("1", "Mis tareas");
			} else {
				task.addOption("1", "Mis tareas", true);
			}  
			task.addOption("2", "Las de Otros");
			task.addOption("3", "Todas");
			task.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGETASK");
			tv.addToHeader(task);

			getTareas(tv, getQueryTareas());
			
			l.add(tv);
		}
		
		l.addCol("76%");
		// The value comes from the request and sits inside a single-quoted attribute, so it is
		// HTML-escaped.
		l.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
		l.add(ss.getGrid());
		frame.add(l);

		// Informacion Complementaria
		l = new Layout("100%", "100%");
		l.addRow();
		l.addCol();



		DisplayContainer cd = new DisplayContainer("CalendarDiv", null, "height: 100%; width: 100%;");
		// Month calendar for the resolved year and month, titled with the Spanish month name.
		cd.add(getNameMonth(year, month, day));
		l.add(cd);		
		l.addRow("100%");

		Tabs t = new Tabs("SchedulerTabs", CommonConstants.PositionType.Top);
		t.addTab(getSystemImage("actions/summary.png"), "Información", "Muestra la información del prospecto", true);
		t.addTab(getSystemImage("actions/search.png"), "Búsqueda", "", "Permite buscar un prospecto", getURL("scheduler/search.html"));
		l.addCol().add(t);

		frame.getInformationFrame().add(l);

		super.add(frame);
	}

	// Escapes a value placed inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		// Null passes through; when concatenated into SQL it becomes the text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and stays
		// inside the literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Encodes a value placed inside a quoted HTML attribute
	private static String escapeHtmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so entities produced by later replacements are not
		// re-escaped: "<" ends as "&lt;", not "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	// Encodes a value placed in a URL query string
	private static String encodeUrlParameter(String value) {
		if (value == null) {
			return null;
		}
		// Uses the Charset overload, with UTF-8 bytes percent-encoded and a space turned into "+".
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private int getDay() {

		// One-shot session value: it is read, then cleared, so only the next load uses it. A
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		if(null != request.getSession().getAttribute("dia")) {
			int dia = Integer.parseInt(String.valueOf(request.getSession().getAttribute("dia")));
			request.getSession().setAttribute("dia", null);
			return dia;	
		}

		// Day takes precedence over SchedulerServiceDay, the hidden field this page writes. A
		// SchedulerServiceDay of 0 means today.
		if (isValidParameter("Day")) {
			return getParameterInteger("Day");
		} else if (isValidParameter("SchedulerServiceDay")) {
			if (getParameterInteger("SchedulerServiceDay") != 0) {
				return getParameterInteger("SchedulerServiceDay");
			} else {
				return getCurrentDay();
			}
		} else {
			return getCurrentDay();
		} 

	}

	private int getMonth() {

		if(null != request.getSession().getAttribute("mes")) {
			int mes = Integer.parseInt(String.valueOf(request.getSession().getAttribute("mes")));
			request.getSession().setAttribute("mes", null);
			return mes;
		}

		// Month takes precedence over SchedulerServiceMonth, the name of the toolbar's month
		// select.
		if (isValidParameter("Month")) {
			return getParameterInteger("Month");
		} else if (isValidParameter("SchedulerServiceMonth")) {
			return getParameterInteger("SchedulerServiceMonth");
		} else {
			return getCurrentMonth();
		}
	}

	private int getYear() {

		if(null != request.getSession().getAttribute("anio")) {
			int anio = Integer.parseInt(String.valueOf(request.getSession().getAttribute("anio")));
			request.getSession().setAttribute("anio", null);
			return anio;
		}

		// SchedulerServiceYear is the name of the toolbar's year select; there is no plain Year
		// parameter.
		if (isValidParameter("SchedulerServiceYear")) {
			return getParameterInteger("SchedulerServiceYear");
		} else {
			return getCurrentYear();
		}

	}

	private void addToToolbar(Grid grid, int year, int month, int day, Prospectos pr) {
		Button b;
		String titleInicio = "Se desplaza a la semana anterior.";
		String titleAnterior = "Se desplaza al día anterior.";
		String titleSiguiente = "Se desplaza al día siguiente.";
		String titleFin = "Se desplaza a la semana siguiente.";
		// The key is the prefix plus the IdSeguimiento parameter.
		String idSeguimiento = getSessionVariable("IdSeguimientoACumplir"+getParameter("IdSeguimiento"));

		if(idSeguimiento.isEmpty()) {
			// String.valueOf on a missing attribute yields the text "null", which is mapped back
			// to empty.
			idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir"+getParameter("IdSeguimiento")));

			if("null".equals(idSeguimiento)) {
				idSeguimiento = "";
			} 
		}

		// The daily-agenda button is offered only when no follow-up is pending.
		if(idSeguimiento.isEmpty()) {
			b = grid.addButton(getSystemImage("applications/daily.png"), "Muestra agenda diaria");
			b.navigateTo("onclick", getURL("scheduler/index.html?SelectionAgenda=1"), false).addParameter("MainSchedulerView", "0");
		}
		
		// With a known prospect, the distributor is fixed and is shown as a hidden input plus a
		// name label. Without one, the user picks it from a select.
		if(!pr.isEmpty()) {			
			Distribuidores dd = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
			dd.search("IdDistribuidor='"+escapeSql(idDistribuidor)+"'");
			grid.addToToolbar(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='"+escapeHtmlAttribute(idDistribuidor)+"'"));
			grid.addToToolbar(new HTMLLabel(null, null, null,"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, dd.getValue("Nombre")), "50%");
		} else {
			grid.addToToolbar(getDistribuidoresRampas());
		}

		String mensaje = "";
		if(isValidParameter("ReprogramarCita")) {
			mensaje = "Debe seleccionar el día y hora de reprogramación.";
		} 

		HTMLLabel lb = new HTMLLabel(null, null, null, "font-size: 15px; color:red; font-weight: bold", null, mensaje);

		// The red reprogramming prompt is added only in reprogramming mode.
		if(isValidParameter("ReprogramarCita")) {
			grid.addToToolbar(lb, "50%");
		}

		grid.addSpace("100%");
		// A hidden image with id gridId + "FilterApplied" is placed in the toolbar.
		grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));

		b = grid.addButton(getSystemImage("icons8/agenda/first.png"), titleInicio);
		// NavigateTo values here and below are the codes handled by the switch in the constructor.
		b.addParameter("NavigateTo", "1");
		b.navigateTo("onclick", getURL("scheduler/service/index.html"), false).addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));
		b = grid.addButton(getSystemImage("icons8/agenda/previous.png"), titleAnterior);
		b.addParameter("NavigateTo", "2");
		b.navigateTo("onclick", getURL("scheduler/service/index.html"), false).addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));

		HTMLTable a = new HTMLTable(null, "gridlabel", null, "height: 100%; width: 100%;");
		a.addRow();

		HTMLSelect s = getMonthSelect(month);
		s.addParameter("MesScheduler", "1");
		s.navigateTo("onchange", getURL("scheduler/service/index.html"), false).addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));		
		HTMLTd c = a.addCol(null, "control", null, "width: 100%;");

		// Keeps the resolved day so a month or year change can restore it through getDay when no
		// Day parameter is sent.
		c.add(new HTMLInput("SchedulerServiceDay", null, "type='hidden' value='"+day+"'"));

		// Reprogramming state carries across reloads. A Programada value becomes
		// ProgramadaAnterior, otherwise an existing ProgramadaAnterior is kept. Outside
		// reprogramming the three fields are written empty.
		if(isValidParameter("ReprogramarCita")) { 
			c.add(new HTMLInput("ReprogramarCita", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("ReprogramarCita"))+"'"));

			if(isValidParameter("Programada")) {
				c.add(new HTMLInput("ProgramadaAnterior", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("Programada"))+"'"));
			} else if(isValidParameter("ProgramadaAnterior")) {
				c.add(new HTMLInput("ProgramadaAnterior", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("ProgramadaAnterior"))+"'"));
			}

			if(isValidParameter("IdCita")) {
				c.add(new HTMLInput("IdCita", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdCita"))+"'"));
			}

		} else {
			c.add(new HTMLInput("ReprogramarCita", null, "type='hidden' value=''"));
			c.add(new HTMLInput("ProgramadaAnterior", null, "type='hidden' value=''"));
			c.add(new HTMLInput("IdCita", null, "type='hidden' value=''"));
		}

		c.add(new HTMLInput("IdProspecto", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdProspecto"))+"'"));
		c.add(s);
		s = getYearSelect(year);
		s.addParameter("AnioScheduler", "1");
		s.navigateTo("onchange", getURL("scheduler/service/index.html"), false).addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));
		c = a.addCol(null, "control", null, "min-width: 64px;");
		c.add(s);

		// The month and year selects sit in one two-column table, given 200px between the backward
		// and forward buttons.
		grid.addToToolbar(a, "200px");
		b = grid.addButton(getSystemImage("icons8/agenda/next.png"), titleSiguiente);
		b.addParameter("NavigateTo", "3");
		b.navigateTo("onclick", getURL("scheduler/service/index.html"), false).addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));
		b = grid.addButton(getSystemImage("icons8/agenda/last.png"), titleFin);
		b.addParameter("NavigateTo", "4");
		b.navigateTo("onclick", getURL("scheduler/service/index.html"), false).addParameter("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));

		b = grid.addButton(getSystemImage("icons8/barraSuperior/refresh.png"), "Vuelve a cargar el contenido de la agenda");
		// Code 0 reloads the same date. Unlike the other navigation buttons, it adds no
		// IdEjecutivoFilter.
		b.addParameter("NavigateTo", "0");
		b.navigateTo("onclick", getURL("scheduler/service/index.html"), false);
	}

	private InputSelect getDistribuidoresRampas() {
		String idD = idDistribuidor;
		// The current distributor is the preselected value, and a change reloads this page with
		// the new IdDistribuidorDigital.
		InputSelect s = getInputSelect("IdDistribuidorDigital", "Distribuidores Digitales", idD);
		s.navigateTo("onchange", getURL("scheduler/service/index.html"), false);
		s.addOption("", "(Seleccionar)");

		String sql = "Select distinct IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, "+getDealerDatabase()+".rampasdeservicio c ";
		// Lists digital distributors linked to the session's IdBaseDeDatos that have service
		// ramps, excluding id '000000', sorted by name.
		sql += "Where a.IdDistribuidorDigital = b.IdDistribuidor And c.IdDistribuidor = b.IdDistribuidor  And a.IdDistribuidor = '"+getSessionValue("IdBaseDeDatos")+"' And c.IdDistribuidor<>'000000' Order by b.Nombre;";

		ConnectionManager cm = new ConnectionManager(getServerPoolName());

		// If the query fails, the select holds only the placeholder option; the connection is
		// closed either way.
		if (cm.executeQuery(sql)) {
			while (cm.next()) {
				s.addOption(cm.getString("IdDistribuidorDigital"), cm.getString("b.Nombre") );
			}
		}

		cm.close();

		return s;
	}

	private Frame getNameMonth(int year, int month, int day) {
		Frame f;
		// The month must be 1..12 to index the name table.
		f = new Frame(null, retomaMes(month));
		MonthCalendar c = getCalendarSchedulerService(year, month, day);
		f.add(c);

		return f;
	}


	private MonthCalendar getCalendarSchedulerService(int year, int month, int day) {
		return getCalendarSchedulerService("CalendarScheduler", year, month, day, false);
	}

	private MonthCalendar getCalendarSchedulerService(String id, int year, int month, int day, boolean hideToday) {
		// Clicking a calendar day goes to the redirect page carrying the URL-encoded
		// ProgramadaAnterior.
		return getCalendarSchedulerService(id, year, month, day, hideToday, "scheduler/service/sheduler/redirect.html?ProgramadaAnterior="+encodeUrlParameter(getParameter("ProgramadaAnterior"))+"", CommonConstants.CalendarType.Navigation);
	}

	private MonthCalendar getCalendarSchedulerService(String id, int year, int month, int day, boolean hideToday, String onclickUrl, CommonConstants.CalendarType type) {
		MonthCalendar c = new MonthCalendar(id, year, month, day, getURL(onclickUrl), null, false, type);
		getOcuppied(c, year, month, day, hideToday);
		return c;
	}

	private void getOcuppied(MonthCalendar c, int year, int month, int day, boolean hideToday) {
		// The day argument is dropped; occupancy is computed for the whole month.
		getOcuppied(c, year, month, hideToday, false);
	}

	private void getOcuppied(MonthCalendar c, int year, int month, boolean hideToday, boolean mostrarCumpleanios) {

		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

		// With hideToday true the following month is queried. Every caller in this page passes
		// false.
		if (connectionManager.executeQuery(getSentenceCitasServicio(year,  hideToday ? month + 1 : month))) {
			getOcuppied(c, connectionManager);
		}

		connectionManager.close();
	}

	// Marca ocupados los dias (columna Day) que trae la consulta.
	private void getOcuppied(MonthCalendar c, ConnectionManager connectionManager) {
		// Each row's Day value, a day of the month, marks that day occupied.
		while (connectionManager.next()) {
			c.setOcuppied(connectionManager.getInt("Day"));
		}
	}

	private String getSentenceCitasServicio(int year, int month) {

		// Dates are built without zero padding, e.g. 2024/3/1 to 2024/3/31, and the end time of
		// 23:59:59 includes the whole last day.
		String inicio = year + "/" + month + "/" + 1;
		String fin = year + "/" + month + "/" + getLastDay(year, month);
		String citas = "";

		// Returns the distinct days with service appointments on ramps of the current distributor;
		// the distributor id is escaped.
		citas = "Select Distinct Day(Programada) As Day From " + getDealerDatabase() +  ".citasdeservicio a, " + getDealerDatabase() +  ".rampasdeservicio b  where a.IdRampa=b.IdRampa And IdDistribuidor='"+escapeSql(idDistribuidor)+"' ";
		citas += " And  Programada Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59' ";

		return citas;
	}

	private HTMLSelect getMonthSelect(int month) {
		HTMLSelect s = new HTMLSelect("SchedulerServiceMonth", "control", null, "width: 100%;");
		// Option values 1..12 match the month numbering that getMonth returns.
		s.addOption("1", "Enero", month == 1);
		s.addOption("2", "Febrero", month == 2);
		s.addOption("3", "Marzo", month == 3);
		s.addOption("4", "Abril", month == 4);
		s.addOption("5", "Mayo", month == 5);
		s.addOption("6", "Junio", month == 6);
		s.addOption("7", "Julio", month == 7);
		s.addOption("8", "Agosto", month == 8);
		s.addOption("9", "Septiembre", month == 9);
		s.addOption("10", "Octubre", month == 10);
		s.addOption("11", "Noviembre", month == 11);
		s.addOption("12", "Diciembre", month == 12);
		return s;
	}

	private HTMLSelect getYearSelect(int year) {
		Calendar fechaHoy = Calendar.getInstance();
		// Covers the current year plus and minus five in descending order, 11 options. In 2025
		// that is 2030 down to 2020; a year outside the range gets no selected option.
		int fechaHoyMasCinco = fechaHoy.get(Calendar.YEAR) + 5;
		int fechaHoyMenosCinco = fechaHoy.get(Calendar.YEAR) - 5;

		HTMLSelect s = new HTMLSelect("SchedulerServiceYear", "control", null, "width: 100%;");

		for (int i = fechaHoyMasCinco; i >= fechaHoyMenosCinco ; i--) {
			s.addOption(String.valueOf(i), String.valueOf(i), year == i);
		}

		return s;
	}

	public String retomaMes(int mes) {

		// Maps a 1-based month to its name, e.g. 3 gives "Marzo", and stores it in retornaMes as
		// well.
		retornaMes = meses[mes-1];

		return retornaMes;
	}

}
