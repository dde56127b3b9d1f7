package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosMarcas;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dashboard page that builds the SQL for a sales executive's highlighted prospects and fills the
 * grid and counters shown on it. The counters and chart dataset are instance fields, so they
 * accumulate over every grid this object processes.
 */
public class FormPage extends CALDEDEXCommonComponents {

	public String InicioSTS = "";
	public int limitA = 0;
	public int limitB = 0;
	/**
	 * The colors are read from the MonitorBDC system parameters once, when the page object is
	 * constructed.
	 */
	public String colorA = getParametroDeSistema("MonitorBDC", "ColorA");
	public String colorB = getParametroDeSistema("MonitorBDC", "ColorB");
	public String colorC = getParametroDeSistema("MonitorBDC", "ColorC");

	// Application constants
	protected static final String appImage = "actions/dashboard.png";
	protected static final String appTitle = "Dashboard";
	protected static final String appName = "Dashboard";
	protected static final String appURL = "dashboard/";
	protected static final String appListTitle = appTitle;
	protected static final String appFocusControl = null;
	protected EjecutivosMarcas ejecutivosmarcas = new EjecutivosMarcas(getDatasource(getBDCPoolName()),
			getDealerDatabase());
	String idProspecto, auto;
	SubCampana subCampana;
	TipoDePrimerContacto tipoDePrimerContacto;

	double inactivos = 0, demos = 0, cotizaciones = 0, total = 0;
	AMChartDataset autos = new AMChartDataset();

	private static String idDetalleEncuesta;

	public FormPage(HttpServletRequest request, HttpServletResponse response, String title) {
		super(request, response, appImage, appTitle + " - " + title, appFocusControl);
	}

	///////////////////////////////---Propietario de prospecto---///////////////////////

	// IdOpcion: 0 = destacados and importantes, 1 = only destacados, 2 = only importantes
	public String getCoachingSentenceProspectosDestacados(boolean applyFilters, String fecha, boolean count) {
		String s, w = "";
		s = "";
		if (isValidParameter("IdOpcion")) {
			// The select list is emitted only when count is true. The grid reads the tipo literal
			// to choose its icon, so both halves must keep that column.
			if ("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion"))) {
				if (count) {
					s = "(Select Distinct ";
					s += "  a.IdProspecto, ";
					s += "  a.Empresa, ";
					s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
					s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
					// Min(b.Programada), together with the Group By below, yields the earliest
					// scheduled follow-up per prospect rather than one row per follow-up.
					s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
					// A Cumplida value in year 1900 marks a follow-up not yet done, shown as 'No'.
					s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
					s += "  d.Nombre As Auto, ";
					s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
					s += "  e.Nombre As Producto, ";
					s += "  f.Nombre As Fuente, ";
					s += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
				}
				s += "From ";
				s += "  " + getDealerDatabase() + ".Prospectos a, ";
				s += "  " + getDealerDatabase() + ".Seguimientos b, ";
				s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
				s += "  " + getCorporateDatabase() + ".Autos d, ";
				// With used cars or multi-brand enabled, products come from the corporate
				// database, otherwise from the brand database. All four halves repeat this choice.
				s += "  " + ((getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca"))
						? getCorporateDatabase()
						: getBrandDatabase()) + ".Productos e, ";
				s += "  " + getBrandDatabase() + ".Fuentes f, ";
				s += "  " + getBrandDatabase() + ".TiposDeCierre g, ";
				s += "  " + getDealerDatabase() + ".prospectoscategorias h ";
				s += "Where ";
				s += "  a.IdProspecto = b.IdProspecto And ";
				s += "  a.IdProspecto = c.IdProspecto And ";
				s += "  a.IdProspecto = h.IdProspecto And ";
				s += "  b.IdProspecto = h.IdProspecto And ";
				s += "  c.IdProspecto = h.IdProspecto And ";
				s += "  c.IdAuto = d.IdAuto And ";
				s += "  c.IdProducto = e.IdProducto And ";
				s += "  c.IdFuente = f.IdFuente And ";
				s += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
				s += " And h.IdEjecutivo = '" + getSessionValue("IdEjecutivo") + "' ";
				// IdProspecto narrows the list only when applyFilters is set. It is escaped
				// through sqlLiteral because it comes from the request.
				if (applyFilters) {
					if (isValidParameter("IdProspecto")) {
						s += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
					}
				}
				if (count) {
					s += "Group By ";
					s += "  a.IdProspecto ";
				}
				s += "Order By ";
				s += "   c.PrimerContacto desc limit 100)";
			}
			// The UNION keyword is added only when both halves are built, so options 1 and 2 yield
			// a single parenthesized query.
			if ("0".equals(getParameter("IdOpcion"))) {
				s += " UNION ";
			}
			if ("0".equals(getParameter("IdOpcion")) || "2".equals(getParameter("IdOpcion"))) {
				if (count) {
					s += "(Select Distinct ";
					s += "  a.IdProspecto, ";
					s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
					s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
					s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
					s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
					s += "  d.Nombre As Auto, ";
					s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
					s += "  e.Nombre As Producto, ";
					s += "  f.Nombre As Fuente, ";
					s += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, concat('importante') as tipo ";
				}
				s += "From ";
				s += "  " + getDealerDatabase() + ".Prospectos a, ";
				s += "  " + getDealerDatabase() + ".Seguimientos b, ";
				s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
				s += "  " + getCorporateDatabase() + ".Autos d, ";
				s += "  " + ((getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca"))
						? getCorporateDatabase()
						: getBrandDatabase()) + ".Productos e, ";
				s += "  " + getBrandDatabase() + ".Fuentes f, ";
				s += "  " + getBrandDatabase() + ".TiposDeCierre g ";
				s += "Where ";
				s += "  a.IdProspecto = b.IdProspecto And ";
				s += "  a.IdProspecto = c.IdProspecto And ";
				s += "  c.IdAuto = d.IdAuto And ";
				s += "  c.IdProducto = e.IdProducto And ";
				s += "  c.IdFuente = f.IdFuente And ";
				s += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
				if (applyFilters) {
					if (isValidParameter("IdProspecto")) {
						s += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
					}
				}
				s += "  And a.Importante=1 ";
				s += "  And a.IdPropietario='" + getSessionValue("IdEjecutivo") + "' ";
				if (count) {
					s += "Group By ";
					s += "  a.IdProspecto ";
				}
				s += "Order By ";
				s += "   c.PrimerContacto desc limit 100) ";
			}
			// The final ordering over the union result is added only when there are two halves,
			// since each half is already ordered inside its parentheses.
			if ("0".equals(getParameter("IdOpcion"))) {
				s += " order by PrimerContacto ";
			}
		} else {
			// Without IdOpcion, both halves are always built, as with option 0.
			if (count) {
				s = "(Select Distinct ";
				s += "  a.IdProspecto, ";
				s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
				s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
				s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
				s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
				s += "  d.Nombre As Auto, ";
				s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
				s += "  e.Nombre As Producto, ";
				s += "  f.Nombre As Fuente, ";
				s += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
			}
			s += "From ";
			s += "  " + getDealerDatabase() + ".Prospectos a, ";
			s += "  " + getDealerDatabase() + ".Seguimientos b, ";
			s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
			s += "  " + getCorporateDatabase() + ".Autos d, ";
			s += "  " + ((getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca"))
					? getCorporateDatabase()
					: getBrandDatabase()) + ".Productos e, ";
			s += "  " + getBrandDatabase() + ".Fuentes f, ";
			s += "  " + getBrandDatabase() + ".TiposDeCierre g, ";
			s += "  " + getDealerDatabase() + ".prospectoscategorias h ";
			s += "Where ";
			s += "  a.IdProspecto = b.IdProspecto And ";
			s += "  a.IdProspecto = c.IdProspecto And ";
			s += "  a.IdProspecto = h.IdProspecto And ";
			s += "  b.IdProspecto = h.IdProspecto And ";
			s += "  c.IdProspecto = h.IdProspecto And ";
			s += "  c.IdAuto = d.IdAuto And ";
			s += "  c.IdProducto = e.IdProducto And ";
			s += "  c.IdFuente = f.IdFuente And ";
			s += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
			s += " And h.IdEjecutivo = '" + getSessionValue("IdEjecutivo") + "' ";
			if (applyFilters) {
				if (isValidParameter("IdProspecto")) {
					s += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
				}
			}
			if (count) {
				s += "Group By ";
				s += "  a.IdProspecto ";
			}
			s += "Order By ";
			s += " c.PrimerContacto desc limit 100)";
			s += " UNION ";
			if (count) {
				s += "(Select Distinct ";
				s += "  a.IdProspecto, ";
				s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
				s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
				s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
				s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
				s += "  d.Nombre As Auto, ";
				s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
				s += "  e.Nombre As Producto, ";
				s += "  f.Nombre As Fuente, ";
				s += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, concat('importante') as tipo ";
			} else
				s = "Select count(Distinct a.IdProspecto) as count ";
			s += "From ";
			s += "  " + getDealerDatabase() + ".Prospectos a, ";
			s += "  " + getDealerDatabase() + ".Seguimientos b, ";
			s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
			s += "  " + getCorporateDatabase() + ".Autos d, ";
			s += "  " + ((getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca"))
					? getCorporateDatabase()
					: getBrandDatabase()) + ".Productos e, ";
			s += "  " + getBrandDatabase() + ".Fuentes f, ";
			s += "  " + getBrandDatabase() + ".TiposDeCierre g ";
			s += "Where ";
			s += "  a.IdProspecto = b.IdProspecto And ";
			s += "  a.IdProspecto = c.IdProspecto And ";
			s += "  c.IdAuto = d.IdAuto And ";
			s += "  c.IdProducto = e.IdProducto And ";
			s += "  c.IdFuente = f.IdFuente And ";
			s += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";

			if (applyFilters) {
				if (isValidParameter("IdProspecto")) {
					s += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
				}
			}
			s += "  And a.Importante=1 ";
			s += "  And a.IdPropietario='" + getSessionValue("IdEjecutivo") + "' ";

			if (count) {
				s += "Group By ";
				s += "  a.IdProspecto ";
			}
			s += "Order By ";
			s += "  c.PrimerContacto desc limit 100) order by PrimerContacto";
		}
		return s;
	}

	/**
	 * Returns true when the given executive has the prospect in prospectoscategorias for the
	 * session user. Any returned row counts. A failed query returns false.
	 */
	public boolean getProspectoFavorito(String IdProspecto, String IdEjecutivo) {
		boolean b = false;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		String Query = "SELECT idProspecto FROM " + getDealerDatabase()
				+ ".prospectoscategorias where idProspecto='" + sqlLiteral(IdProspecto)
				+ "' And IdEjecutivo='" + sqlLiteral(IdEjecutivo)
				+ "' And IdUsuario='"
				+ getSessionValue("IdUsuario") + "';";

		if (connectionManager.executeQuery(Query)) {
			if (connectionManager.next()) {
				b = true;
			}
		}
		// This always runs after the query, so the connection is released whether or not a row was
		// found.
		connectionManager.close();
		return b;
	}

	///////////////////////---Monitor de Dashboard---//////////////////////////////////

	public boolean getHizoDemo(String idProspecto) {
		boolean b = false;
		String s = "Select ";
		s += "  a.IdProspecto ";
		s += "From ";
		s += "  " + getDealerDatabase() + ".Prospectos a, ";
		s += "  " + getDealerDatabase() + ".Demostraciones b ";
		s += "Where ";
		s += "  a.IdProspecto = b.IdProspecto And ";
		s += "  b.Fecha >= a.PrimerContacto And ";
		s += "  a.IdProspecto = '" + sqlLiteral(idProspecto) + "';";
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(s)) {
					if (connection.next()) {
						b = true;
					} else {
						b = false;
					}
				}
			} catch (Exception e) {
				registerError("getHizoDemo.ConnectionManager", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("getHizoDemo", e);
		}
		return b;
	}

	/**
	 * True when the prospect has a follow-up of the detail activity type set as the Cotizaciones
	 * system parameter, scheduled on or after first contact. Errors leave it false.
	 */
	public boolean getHizoCotizacion(String idProspecto) {
		boolean b = false;
		String s = "Select ";
		s += "  a.IdProspecto ";
		s += "From ";
		s += "  " + getDealerDatabase() + ".Prospectos a, ";
		s += "  " + getDealerDatabase() + ".Seguimientos b ";
		s += "Where ";
		s += "  a.IdProspecto = b.IdProspecto And ";
		s += "  b.Programada >= a.PrimerContacto And  ";
		s += "  b.IdTipoActividadDetalle = '" + getParametroDeSistema("Cotizaciones", "TipoActividadDetalle")
				+ "' And ";
		s += "  a.IdProspecto = '" + sqlLiteral(idProspecto) + "';";
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(s)) {
					if (connection.next()) {
						b = true;
					} else {
						b = false;
					}
				}
			} catch (Exception e) {
				registerError("getHizoCotizacion.ConnectionManager", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("getHizoCotizacion", e);
		}
		return b;
	}

	/**
	 * Builds the summary query for the prospect in the IdProspecto request parameter, joined to
	 * its owning executive. The applyFilters argument does not change the result.
	 */
	public String getSummarySentenceProspectos(boolean applyFilters) {
		String summaryProspecto = "SELECT \nIdProspecto,\nConcat(a.Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto,\nConcat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Ejecutivo, \n"
				+ "a.Telefono1,\na.Telefono2,\na.Oficina1,\na.Oficina2,\na.eMail,\na.IdStatus,\nCase When a.Inactivo<>0 Then 'Si' Else 'No' End As Inactivo,\na.PrimerContacto, \n"
				+ "a.Registro,\na.Observaciones \n"
				+ "FROM \n"
				+ getDealerDatabase()
				+ ".prospectos a,\n"
				+ getDealerDatabase() + ".ejecutivos b\n"
				+ "where \n"
				+ "a.IdPropietario=b.IdEjecutivo\n"
				+ "and a.IdProspecto='"
				+ sqlLiteral(getParameter("IdProspecto")) +
				"'";

		return summaryProspecto;
	}

	/**
	 * Runs the highlighted-prospects query and adds one grid row per result. The setValue calls
	 * fill columns by position, so their order must match the grid's column layout. Each row also
	 * updates total, inactivos, demos and cotizaciones, and adds the car to the autos chart when
	 * no demo was made.
	 */
	public Grid processProspectosDestacadosGrid() {
		Grid grid = getProspectosDestacadosGrid();
		new HTMLTable(null, null, null, "height: 24%; width: 24%;");
		HTMLElement importante = new HTMLImg(null, null,
				"src='" + getSystemImage("actions/destacado.png") + "'",
				"height: 24px; object-fit: contain; width: 24px;");
		HTMLElement destacado = new HTMLImg(null, null,
				"src='" + getSystemImage("actions/favorite.png") + "'",
				"height: 24px; object-fit: contain; width: 24px;");

		try {
			ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
			try {
				// A 1-based row number shown in the grid. It is separate from total, which keeps
				// growing across calls.
				int count = 1;
				if (prospectosDestacados.executeQuery(getCoachingSentenceProspectosDestacados(false, "", true))) {
					autos.addIndicator("Autos", CommonConstants.FormatType.Integer);
					while (prospectosDestacados.next()) {
						total++;

						String tipo = prospectosDestacados.getString("tipo");

						idProspecto = prospectosDestacados.getString("IdProspecto");
						auto = prospectosDestacados.getString("Auto");
						grid.addRow();
						grid.setValue(idProspecto);
						grid.setValue(count);
						// The tipo column from the query decides which icon the row shows.
						if ("destacado".equals(tipo))
							grid.setValue(destacado.getContent());
						else
							grid.setValue(importante.getContent());
						// The Empresa column exists only when fleets are enabled, and it must
						// match a grid column added under the same flag.
						if (getSessionBoolean("HabilitarFlotillas"))
							grid.setValue(prospectosDestacados.getString("Empresa"));
						grid.setValue(prospectosDestacados.getString("NombreCompleto"));
						grid.setValue(prospectosDestacados.getString("PrimerContacto"));
						grid.setValue(prospectosDestacados.getString("Posibilidad"));
						// Each row runs its own lookups here, and again in the demo, quotation and
						// subcampaign checks, so a page of up to 200 rows issues several queries
						// per row.
						tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()),
								getBrandDatabase());
						tipoDePrimerContacto
								.search("IdTipoPrimerContacto='"
										+ prospectosDestacados.getString("IdTipoPrimerContacto") + "'");
						grid.setValue(tipoDePrimerContacto.getValue("Nombre"));
						grid.setValue(auto);
						grid.setValue(getSearchTemperaturaProspecto(idProspecto));
						if (prospectosDestacados.getBoolean("Inactivo")) {
							inactivos++;
							grid.setValue("Si");
						} else
							grid.setValue("No");
						if (getHizoDemo(idProspecto)) {
							demos++;
							grid.setValue("Si");
						} else {
							// Only prospects without a demo feed the car chart, one unit per row.
							// For example, three rows for the same car with no demo give that car
							// a value of 3.
							autos.addValue(auto, 1.0);
							grid.setValue("No");
						}
						if (getHizoCotizacion(idProspecto)) {
							cotizaciones++;
							grid.setValue("Si");
						} else
							grid.setValue("No");

						grid.setValue(prospectosDestacados.getString("Fuente"));
						subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
						subCampana.search("IdSubcampana='" + prospectosDestacados.getString("IdSubcampana") + "'");
						grid.setValue(subCampana.getValue("Nombre"));
						grid.setValue(prospectosDestacados.getString("Programada"));
						grid.setValue(prospectosDestacados.getString("Cumplida"));
						count++;
					}
				}
			} catch (Exception e) {
				registerError("processProspectosDestacadosGrid.ConnectionManager", e);
			}
			prospectosDestacados.close();
		} catch (Exception e) {
			registerError("processProspectosDestacadosGrid", e);
		}
		return grid;
	}

	/**
	 * Escapes a value for use inside single quotes. Backslashes are doubled first, and then quotes
	 * are doubled. If quotes were handled first, a backslash placed before a quote could still
	 * escape the added quote. For example, a\'b becomes a\\''b. A null value is returned as null.
	 */
	private static String sqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
