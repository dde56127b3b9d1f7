/*
 * Builds the filter form of a report on received prospects and the SQL that feeds its results.
 * Filter values arrive as request parameters. getSummarySentence turns them into one row per
 * owning executive, getSummarySentenceEjecutivo into one row per prospect of a given executive,
 * and getTotalProspectos counts the rows of the latter. Both queries read the same date, date-type
 * and filter parameters, so each group and its detail rows cover the same range. initFormFilters
 * lays out controls named after those parameters, and its search button posts them to
 * results.html.
 */
package com.caldedex.web.pages.reportes.prospectosrecepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	// Constants
	protected static final String appImage = "actions/reports.png";
	protected static final String appTitle = "Prospectos Capturados de Recepción";
	protected static final String appName = "Prospectos Capturados de Recepción";
	protected static final String appURL = "reportes/prospectosrecepcion/";
	protected static final String appListTitle = "Resultados - Prospectos Capturados de Recepción";
	protected static final String appFocusControl = "IdMarca";

	// Constructores
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
	}

	// Escapes a value so it can be placed inside a quoted SQL literal.
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled, then single quotes are doubled, so O'Neil becomes O''Neil and
		// a\b becomes a\\b. A null value is returned as null, and string concatenation then writes
		// it as the text null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public String getSummarySentence(boolean applyFilters) {
		// A date stays at this fallback unless its year, month and day parameters are all valid.
		// The end bound is that day at 23:59:59, so a missing end date only matches records up to
		// that instant.
		String fechafin = "1900-01-01";
		String fechainicio = "1900-01-01";
		String query = "";
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth")
				&& isValidParameter("IdFechaInicioDay")) {
			// The three parts are joined as sent, with no zero padding, into a year-month-day
			// string.
			fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-"
					+ getParameter("IdFechaInicioDay");
		}
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth")
				&& isValidParameter("IdFechaFinDay")) {
			fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-"
					+ getParameter("IdFechaFinDay");
		}

		query += " Select ";
		// Because of the grouping below, each row stands for one executive; ResultsPage reads its
		// IdEjecutivo and Ejecutivo columns.
		query += " a.IdProspecto, b.IdEjecutivo, CONCAT(b.Nombre,' ',b.Paterno,' ',b.Materno) As Ejecutivo ";
		query += " From ";
		query += " " + getDealerDatabase() + ".prospectos a, ";
		query += " " + getDealerDatabase() + ".ejecutivos b, ";
		query += " " + getDealerDatabase() + ".prospectostiponegocio c ";
		query += " Where ";
		// Every condition before the date range ends in AND. The date clause always follows and
		// closes the chain without a trailing operator.
		query += " a.Recibido = 1 AND ";
		query += " a.IdPropietario = b.IdEjecutivo AND ";
		query += " a.IdProspecto = c.IdProspecto AND ";
		if (isValidParameter("IdEjecutivo") != false && !getParameter("IdEjecutivo").equals("")) {
			query += " a.IdPropietario = '" + escapeSql(getParameter("IdEjecutivo")) + "' AND ";
		}
		if (isValidParameter("IdTipoNegocio") != false && !getParameter("IdTipoNegocio").equals("")) {
			query += " c.IdTipoNegocio = '" + escapeSql(getParameter("IdTipoNegocio")) + "' AND ";
		}
		// A tipoFecha of 0 filters on the first-contact date; any other value filters on the
		// registration date.
		if (getParameter("tipoFecha").equals("0")) {
			query += " a.PrimerContacto >= '" + escapeSql(fechainicio) + " 00:00:00' AND a.PrimerContacto <= '"
					+ escapeSql(fechafin) + " 23:59:59' ";
		} else
			query += " a.Registro >= '" + escapeSql(fechainicio) + " 00:00:00' AND a.Registro <= '"
					+ escapeSql(fechafin) + " 23:59:59' ";
		if (isValidParameter("IdGrupo") != false) {
			// This clause starts with And because it follows the date clause, which has no
			// trailing operator.
			query += " And b.IdGrupo='" + escapeSql(getParameter("IdGrupo")) + "' ";
		}
		query += " Group by ";
		// Grouping by owner yields one row per executive, and ResultsPage turns each row into one
		// group.
		query += " a.IdPropietario ";
		query += " Order by ";
		query += " b.IdEjecutivo ";

		return query;
	}

	/**
	 * Builds the detail query for one executive. It uses the same date parameters as
	 * getSummarySentence, so the rows fall in the same range as their group. The IdEjecutivo
	 * argument is escaped and compared with the prospect's owner.
	 */
	public String getSummarySentenceEjecutivo(String IdEjecutivo) {
		String fechafin = "1900-01-01";
		String fechainicio = "1900-01-01";
		String query = "";
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth")
				&& isValidParameter("IdFechaInicioDay")) {
			fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-"
					+ getParameter("IdFechaInicioDay");
		}
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth")
				&& isValidParameter("IdFechaFinDay")) {
			fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-"
					+ getParameter("IdFechaFinDay");
		}
		query += " Select ";
		// An empty second name adds nothing but the separating spaces.
		query += " a.IdProspecto, CONCAT(a.Nombre,' ',CASE WHEN a.SegundoNombre <> '' THEN a.SegundoNombre ELSE '' END,' ',a.Paterno,' ',a.Materno) As Prospecto,  ";
		query += " a.Registro, a.PrimerContacto, ";
		query += " c.IdAuto, c.Nombre As Auto, ";
		query += " d.IdProducto, d.Nombre As Producto, ";
		query += " e.IdColor, e.Nombre As Color, ";
		query += " f.IdFuente, f.Nombre As Fuente, ";
		query += " g.IdTipoNegocio, g.Nombre As TipoNegocio, ";
		query += " CONCAT(h.Nombre,' ',h.Paterno,' ',h.Materno) As Ejecutivo ";
		query += " From ";
		query += " " + getDealerDatabase() + ".prospectos a, ";
		query += " " + getDealerDatabase() + ".prospectostiponegocio b, ";
		query += " sicopdb.autos c, ";
		// Product and color catalogs come from the brand database only when both
		// HabilitarMultimarca and HabilitarSeminuevos are off. If either is on, the corporate
		// catalog schema is used. Sources always come from the brand database.
		query += " "
				+ ((!getSessionBoolean("HabilitarMultimarca")) && !getSessionBoolean("HabilitarSeminuevos")
						? getBrandDatabase()
						: getCorporateCatalogsSeminuevos())
				+ ".productos d, ";
		query += " "
				+ ((!getSessionBoolean("HabilitarMultimarca")) && !getSessionBoolean("HabilitarSeminuevos")
						? getBrandDatabase()
						: getCorporateCatalogsSeminuevos())
				+ ".colores e, ";
		query += " " + getBrandDatabase() + ".fuentes f, ";
		query += " sicopdb.tiposnegocio g, ";
		query += " " + getDealerDatabase() + ".ejecutivos h ";
		query += " Where ";
		query += " a.IdProspecto = b.IdProspecto AND ";
		query += " b.IdAuto = c.IdAuto AND ";
		query += " b.IdColor = e.IdColor AND ";
		query += " b.IdProducto = d.IdProducto AND ";
		query += " b.IdFuente = f.IdFuente AND ";
		query += " b.IdTipoNegocio = g.IdTipoNegocio AND ";
		query += " a.IdPropietario = h.IdEjecutivo AND ";
		// Uses the same tipoFecha choice as getSummarySentence for both bounds: 0 picks
		// PrimerContacto and anything else picks Registro.
		query += " a." + (getParameter("tipoFecha").equals("0") ? "PrimerContacto" : "Registro") + " >= '"
				+ escapeSql(fechainicio) + " 00:00:00' AND a."
				+ (getParameter("tipoFecha").equals("0") ? "PrimerContacto" : "Registro")
				+ " <= '" + escapeSql(fechafin) + " 23:59:59' AND ";
		query += " a.IdPropietario = '" + escapeSql(IdEjecutivo) + "' AND ";
		query += " a.Recibido = 1 ";
		query += " Group by ";
		// Grouping by prospect gives one row per prospect even when the joins match several rows
		// for it.
		query += " a.IdProspecto ";
		query += " Order by ";
		query += " b.PrimerContacto ";

		return query;
	}

	/**
	 * Counts the detail rows by wrapping the detail query as a derived table. It returns 0 if the
	 * query fails or yields no row, and the connection is closed in both cases.
	 */
	public int getTotalProspectos(String IdEjecutivo) {
		int Total = 0;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection
				.executeQuery("Select count(Prospecto) As cuenta From (" + getSummarySentenceEjecutivo(IdEjecutivo) + ") tabla ")) {
			if (connection.next()) {
				Total = Integer.parseInt(connection.getString("cuenta"));
			}
		}
		connection.close();
		return Total;
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
	}

	/*
	 * *************************************************************************
	 * *************** **** METHOD INITIALIZE the filter form elements.
	 * *************************************
	 * ************************************************
	 */
	public void initFormFilters() {
		Layout layout;
		// Each filter row has a fixed 45px height, with a 2% margin column on both sides of its
		// control.
		String tamRow = "45px";
		String margen = "2%";
		// Sets up the frame before the panel and the result iframe below are added to it.
		initApplicationFrame(appListTitle, false, false);

		layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte",
				true);

		layout.addRow();
		layout.addCol("100%");

		form = addForm("ProspectosRecepcion");

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getEjecutivo());
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getGruposTrabajo());
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getTipoNegocio());
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		form.add(getOpcRadio());
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		// The start date defaults to the first day of the current month.
		form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol(margen);
		form.addCol();
		// The end date defaults to the current month with the day before today.
		form.add(
				getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), (getCurrentDay() - 1)));
		form.addCol(margen);

		form.addRow(tamRow);
		form.addCol("90%");
		form.addCol();
		// Posts the form to results.html with boton=filter and an empty back, aimed at the
		// MainFrameRecordDisplay target.
		form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
				.addParameter("boton", "filter").addParameter("back", "")
				.submit("onclick", getURL(appURL + "results.html"), false, "MainFrameRecordDisplay"));
		form.addCol(margen);

		layout.add(form);

		layout.addRow();
		layout.addCol();
		frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame", "report", null, "height: 100%; width: 100%;"));

		// The frame is added to the page only after its panel and iframe are in place.
		super.add(frame);
	}

	private InputSelect getEjecutivo() {
		InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo");

		// The empty-value option comes first; getSummarySentence treats it as no executive filter.
		ejecutivo.addOption("", "(TODOS)");
		// Only active executives are listed. Their IdEjecutivo values are compared with
		// a.IdPropietario in the queries.
		ejecutivo
				.addOptions(getServerPoolName(),
						"Select IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase()
								+ ".ejecutivos Where activo <> 0 Order by Nombre");
		ejecutivo.setRequired(false);
		return ejecutivo;
	}

	private InputSelect getTipoNegocio() {
		InputSelect select = getInputSelect("IdTipoNegocio", "Tipo de Negocio");

		select.addOption("", "(TODOS)");
		select.addOptions(getServerPoolName(),
				"Select IdTipoNegocio, Nombre From sicopdb.tiposnegocio Where activo <> 0 Order by Nombre");
		select.setRequired(false);
		return select;
	}

	private InputSelect getGruposTrabajo() {
		// Keeps the IdGrupo sent with the request selected.
		InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de trabajo", getParameter("IdGrupo"));
		grupoTrabajo.addOption("", "(TODOS)");
		grupoTrabajo.addOptions(getServerPoolName(), "Select IdGrupo, Nombre  From " + getDealerDatabase()
				+ ".gruposdetrabajo where activo=1 order by Nombre asc");
		grupoTrabajo.setRequired(false);
		return grupoTrabajo;
	}

	private InputOptions getOpcRadio() {
		InputOptions fechaTipo = new InputOptions("tipoFecha", "Filtrar por:", 2);
		// These values 0 and 1 are the ones the queries test through tipoFecha.
		fechaTipo.addOption("0", "Primer Contacto");
		fechaTipo.addOption("1", "Registro");
		return fechaTipo;
	}

	@Override
	public void initSummary() {
	}
}
