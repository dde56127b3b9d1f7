/*
 * Builds the demonstrations report page: a filter form and the SQL query that counts prospects for
 * the chosen filters. initFormFilters lays out the select and date controls, a search button that
 * posts to results.html, and a results iframe inside the application frame. getSummarySentence
 * reads the same parameter names those controls submit and returns a prospect count query grouped
 * by one indicator and sorted by count. The session flags HabilitarMultimarca and
 * HabilitarSeminuevos decide both whether the Marca control is shown and whether the IdMarca
 * filter is applied.
 */
package com.caldedex.web.pages.reportes.demostraciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	protected static final String appImage = "actions/reports.png";
	protected static final String appTitle = "Reporte Demostraciones";
	protected static final String appName = "Reporte Demostraciones";
	/**
	 * Base path for this report; the search button posts to appURL plus results.html.
	 */
	protected static final String appURL = "reportes/demostraciones/";
	protected static final String appListTitle = "Resultados - Reporte de demostraciones";
	/**
	 * Control name handed to the parent constructor as the focus control.
	 */
	protected static final String appFocusControl = "IdMarca";

	public FormPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response, appImage, appTitle, appFocusControl);
	}

	// Escapes a value before placing it inside a single-quoted SQL literal
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Example: O'Neil\ becomes O''Neil\\, so neither the quote nor the trailing backslash can
		// end the literal early.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public String getSummarySentence(boolean applyFilters) {
		// Loads the first-contact type whose Clave is '1'. Only IdFiltrar cases 1 and 2 use its
		// IdTipoPrimerContacto, but the search runs on every call.
		TiposDePrimerContacto tipo = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
		tipo.search("Clave = '1'");

		// These defaults are used unless all three parts of a date (year, month and day) are
		// valid.
		String fechafin = "1900-01-01 00:00:00";
		String fechainicio = "1900-01-01 23:59:59";
		if (isValidParameter("IdFechaInicioYear")
				&& isValidParameter("IdFechaInicioMonth")
				&& isValidParameter("IdFechaInicioDay")) {
			// Parts are joined as received, with no zero padding, so a month of 3 gives "-3-"
			// rather than "-03-".
			fechainicio = escape(getParameter("IdFechaInicioYear")) + "-"
					+ escape(getParameter("IdFechaInicioMonth")) + "-"
					+ escape(getParameter("IdFechaInicioDay")) + " 00:00:00";
		}

		if (isValidParameter("IdFechaFinYear")
				&& isValidParameter("IdFechaFinMonth")
				&& isValidParameter("IdFechaFinDay")) {
			// The end date gets 23:59:59 so that the inclusive comparison below covers the whole
			// final day.
			fechafin = escape(getParameter("IdFechaFinYear")) + "-"
					+ escape(getParameter("IdFechaFinMonth")) + "-"
					+ escape(getParameter("IdFechaFinDay")) + " 23:59:59";
		}

		// The aliases Ejecutivo, Auto, Fuente, Marca and Cuenta are used by the Group by and Order
		// by clauses added at the end.
		String s = "Select ";
		s += " CONCAT(e.Nombre,' ',e.Paterno,' ',e.Materno) As Ejecutivo, e.IdEjecutivo, ";
		s += " a.Nombre As Auto, a.IdAuto,  ";
		s += " f.Nombre As Fuente, f.IdFuente, ";
		s += " m.Nombre As Marca, m.IdMarca, ";
		s += " COUNT(p.idprospecto) AS Cuenta ";
		s += " from ";
		// Five tables from the dealer, corporate and brand databases are joined implicitly, with
		// their join conditions in the where clause.
		s += " " + getDealerDatabase() + ".ejecutivos e, ";
		s += " " + getCorporateCatalogsSeminuevos() + ".autos a, ";
		s += " " + getCorporateDatabase() + ".marcas m, ";
		s += " " + getBrandDatabase() + ".fuentes f, ";
		s += " " + getDealerDatabase() + ".prospectos p ";
		s += " where ";
		// Only prospects whose owner is an active executive are counted.
		s += " p.IdPropietario = e.IdEjecutivo And e.Activo = 1 ";
		if (isValidParameter("IdEjecutivo")
				&& !getParameter("IdEjecutivo").equals("")) {
			s += " AND p.IdPropietario = '" + escape(getParameter("IdEjecutivo"))
					+ "' ";
		}

		// Uses the same session flags that decide whether initFormFilters shows the Marca select.
		if ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
				&& isValidParameter("IdMarca")
				&& !getParameter("IdMarca").equals("")) {
			s += " AND p.IdMarca = '" + escape(getParameter("IdMarca")) + "' ";
		}

		if (isValidParameter("IdFuente")
				&& !getParameter("IdFuente").equals("")) {
			s += " AND p.IdFuente = '" + escape(getParameter("IdFuente")) + "' ";
		}

		if (isValidParameter("IdAuto") && !getParameter("IdAuto").equals("")) {
			s += " AND p.IdAuto = '" + escape(getParameter("IdAuto")) + "' ";
		}

		// Temperature: the sum of the heat (Calentura) of the prospect's checklist, 0 without one
		if (isValidParameter("CalenturaMin") && !getParameter("CalenturaMin").equals("")) {
			// The select sends a value from 0 to 100 in steps of 10. A prospect with no checklist
			// rows sums to 0, so it passes a minimum of 0 and fails any higher minimum.
			s += " AND (Select COALESCE(Sum(c.Calentura), 0) From " + getDealerDatabase() + ".ProspectosCheckList c Where c.IdProspecto = p.IdProspecto) >= '"
					+ escape(getParameter("CalenturaMin")) + "' ";
		}

		if (isValidParameter("CalenturaMax") && !getParameter("CalenturaMax").equals("")) {
			s += " AND (Select COALESCE(Sum(c.Calentura), 0) From " + getDealerDatabase() + ".ProspectosCheckList c Where c.IdProspecto = p.IdProspecto) <= '"
					+ escape(getParameter("CalenturaMax")) + "' ";
		}

		if (isValidParameter("IdFiltrar")
				&& !getParameter("IdFiltrar").equals("")) {
			// Integer.parseInt throws NumberFormatException on a non-numeric value. A number
			// outside 1 to 3 adds no condition.
			switch (Integer.parseInt(getParameter("IdFiltrar"))) {
			case 1: // Piso
				s += " AND p.IdTipoPrimerContacto = '"
						+ tipo.getValue("IdTipoPrimerContacto") + "' ";
				break;
			case 2: // Todo menos piso
				s += " AND p.IdTipoPrimerContacto <> '"
						+ tipo.getValue("IdTipoPrimerContacto") + "' ";
				break;
			case 3: // recepcion
				s += " AND p.Recibido = '1' ";
				break;
			default:
				break;
			}
		}

		// Links each source to its brand, and each prospect to its source and its car.
		s += " AND m.IdMarca = f.IdMarca ";
		s += " AND p.IdFuente = f.IdFuente ";
		s += " AND p.IdAuto = a.IdAuto ";

		// Both ends of the range are inclusive.
		s += " AND p.PrimerContacto >= '" + fechainicio
				+ "' and p.PrimerContacto <= '" + fechafin + "' ";
		s += " Group by ";
		// Example: a value of 2 gives "Group by Fuente". A value of 0, an unlisted value or a
		// missing parameter groups by Ejecutivo.
		if (isValidParameter("IdIndicadorAGraficar")) {
			switch (Integer.parseInt(getParameter("IdIndicadorAGraficar"))) {
			case 1: // Auto
				s += " Auto ";
				break;
			case 2: // Fuente
				s += " Fuente ";
				break;
			case 3: // Marca
				s += " Marca ";
				break;
			default: // Ejecutivo
				s += " Ejecutivo ";
			}
		} else {// Ejecutivo por default
			s += " Ejecutivo ";
		}
		s += " Order by ";
		// Groups with the most prospects come first.
		s += " Cuenta Desc ";

		return s;
	}

	/**
	 * Does nothing; the controls on this page come from initFormFilters.
	 */
	public void initForm(CommonConstants.TransactionType transaction) {
		
	}

	public void initSummary() { 
		
	}

	/**
	 * Fills the filter panel and then the results area, and adds the frame to the page last.
	 * IndexPage calls this from its constructor.
	 */
	public void initFormFilters(){
		initApplicationFrame(
				"Resultados - Reportes de Demostracíon", false, false);

		Layout layout = frame.addPanel(getSystemImage("actions/filters.png"),
				"Filtros", "Contiene los filtros del reporte", true);

		layout.addRow();
		layout.addCol("100%");

		// Each row is a margin column, a content column and another margin column, all using these
		// sizes.
		String tamRow = "45px";
		String margen = "2%";
		form = addForm("ReporteDemostraciones");

		// Indicador a graficar
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getIndicadorGrafica());
		form.addCol(margen);

		// Ejecutivos
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getEjecutivo());
		form.addCol(margen);

		// Fuentes
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getFuentesInf());
		form.addCol(margen);
		
		// Marcas
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
			form.addRow(tamRow);
			form.addCol(margen);
			form.addCol();
			form.add(getMarca());
			form.addCol(margen);

		}

		//Autos
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getAuto());
		form.addCol(margen);

		// Temperatura
		form.addRow(tamRow);
		form.addCol(margen);
		// Two 48% columns plus two 2% margins fill the width of the row.
		form.addCol("48%");
		form.add(getTemperatura("CalenturaMin", "Temperatura Minima"));
		form.addCol("48%");
		form.add(getTemperatura("CalenturaMax", "Temperatura Maxima"));
		form.addCol(margen);

		// Fecha de inicio
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		// The start date defaults to the first day of the current month and the end date to today.
		form.add(getInputDate("IdFechaInicio", "Fecha Inicio",
				getCurrentYear(), getCurrentMonth(), 1));
		form.addCol(margen);

		// Fecha final
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getInputDate("IdFechaFin", "Fecha fin",
				getCurrentYear(), getCurrentMonth(), getCurrentDay()));
		form.addCol(margen);

		// Filtrar por
		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getFiltrarPor());
		form.addCol(margen);

		// Boton de buscar
		form.addRow(tamRow);
		form.addCol("90%");
		form.addCol();
		// Submits the form with boton=filter and an empty back parameter to results.html,
		// targeting MainFrameRecordDisplay.
		form.add(new Button("Buscar", getSystemImage("actions/search.png"),
				"Permite buscar con los filtros seleccionados.")
				.addParameter("boton", "filter").addParameter("back", "")
				.submit("onclick", getURL(appURL + "results.html"), false,
						"MainFrameRecordDisplay"));
		form.addCol(margen);

		layout.add(form);

		// Resultados
		layout.addRow();
		layout.addCol();
		// Adds a full-size iframe to the frame, below the filter panel.
		frame.add(new HTMLIFrame("ReporteDemostracionesResultadosFrame", "report",
				null, "height: 100%; width: 100%;"));

		super.add(frame);

	}
	
	/**
	 * Option values match the cases of the Group by switch. The Marca option appears only under
	 * the multi-brand or used-car flags.
	 */
	private InputSelect getIndicadorGrafica() {
		InputSelect select = getInputSelect("IdIndicadorAGraficar",
				"Indicador a graficar");
		select.addOption(0, "Ejecutivo");
		select.addOption(1, "Auto");
		select.addOption(2, "Fuente");
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
			select.addOption(3, "Marca");
		}
		select.setRequired(false);

		return select;
	}

	private InputSelect getEjecutivo() {
		InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo");
		ejecutivo.addOption("", "(TODOS)");
		ejecutivo.addOptions(getServerPoolName(),
				"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From "
						+ getDealerDatabase()
						+ ".ejecutivos Where activo <> 0 Order by Nombre");
		ejecutivo.setRequired(false);
		return ejecutivo;
	}

	private InputSelect getFuentesInf() {
		InputSelect select = getInputSelect("IdFuente",
				"Fuente de Información");
		select.addOption("", "(TODOS)");
		select.addOptions(getServerPoolName(),
				"Select IdFuente, Nombre From " + getBrandDatabase()
						+ ".fuentes Order by Nombre");
		select.setRequired(false);

		return select;
	}

	private InputSelect getMarca() {
		InputSelect select = getInputSelect("IdMarca", "Marca");
		select.addOption("", "(TODOS)");
		// Lists active brands linked to the session's IdDistribuidor. Changing the selection
		// submits to the autos dependency URL.
		select.addOptions(
				getServerPoolName(),
				"Select a.IdMarca, a.Nombre From "
						+ getCorporateCatalogsSeminuevos()
						+ ".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '"
						+ getSessionValue("IdDistribuidor")
						+ "' And a.Activo <> 0 Order By a.Nombre;");
		select.submitDependency("onchange", getURL("dependencies/directorio/autos.html"));
		select.setRequired(false);
		return select;
	}
	
	private InputSelect getAuto() {
		InputSelect select = getInputSelect("IdAuto", "Auto");
		select.addOption("", "(TODOS)");
		if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) {
			select.addOptions(getServerPoolName(), "Select IdAuto, Nombre from "
					+ getCorporateCatalogsSeminuevos() + ".Autos Where IdMarca = '"
					+ getSessionValue("IdMarca")+ "' And Activo <> 0 Order By Nombre");
		}
		select.setRequired(false);
		return select;
	}
	
	private InputSelect getTemperatura(String id, String nombre) {
		InputSelect select = getInputSelect(id, nombre);
		select.addOption("", "(%)");
		// Adds eleven options, from 0 to 100 in steps of 10, after the empty option that means no
		// limit.
		for (int i = 0; i <= 100; i += 10) {
			select.addOption(i, i + "%");
		}
		select.setRequired(false);
		return select;
	}
	
	private InputSelect getFiltrarPor() {
		InputSelect select = getInputSelect("IdFiltrar", "Filtrar por:");
		// The empty value adds no condition. The values 1 and 3 match the Piso and recepcion cases
		// of the IdFiltrar switch.
		select.addOption("", "Todos");
		select.addOption(1, "Piso");
		select.addOption(3, "Recepción");
		select.setRequired(false);

		return select;
	}

}
