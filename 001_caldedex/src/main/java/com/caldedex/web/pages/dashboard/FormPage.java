/*
 * Builds the executive dashboard. It assembles MySQL query text over the dealer, brand and
 * corporate databases that the session selects, runs it through ConnectionManager, and turns the
 * rows into Grid, SummaryView and TableView components, or into response-script updates for
 * in-page searches. A typical entry point reads request parameters such as IdOpcion, date parts
 * and filter names, calls a sentence builder, then walks the result set and fires extra lookups
 * for each row. The prospect grid loops add to shared instance tallies and to the autos chart
 * dataset, so those values keep growing across every loop run on the same object. The
 * active-prospects matrix writes intermediate rows into helper tables and reads them back, so its
 * delete, insert and select calls must run in that order.
 */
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.distribuidor.AnalisisOperativoDiarioFilters;
import com.caldedex.web.common.ui.views.RecordCard;
import java.util.ArrayList;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalle;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

/**
 * Extends CALDEDEXCommonComponents. Nearly every method here depends on its request, session and
 * database helpers: getParameter, getSessionValue, getDealerDatabase, getConnectionManager,
 * getResponseScript and registerError.
 */
public class FormPage extends CALDEDEXCommonComponents {

	public String InicioSTS = "";
	public int limitA = 0;
	public int limitB = 0;
	/**
	 * Field initializers run right after the superclass constructor returns, so these
	 * system-parameter reads can rely on the request and session state that constructor prepared.
	 * Each new instance performs these lookups once.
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
	/**
	 * Created eagerly for every instance, bound to the BDC pool's datasource and the dealer
	 * database.
	 */
	protected EjecutivosMarcas ejecutivosmarcas = new EjecutivosMarcas(getDatasource(getBDCPoolName()),
			getDealerDatabase());
	/**
	 * Shared by the grid loops. Each written row overwrites idProspecto and auto, so after a loop
	 * they hold the values of the last row.
	 */
	String idProspecto, auto;
	/**
	 * Both are replaced by a new catalog object on every row that needs a subcampaign or
	 * first-contact-type name.
	 */
	SubCampana subCampana;
	TipoDePrimerContacto tipoDePrimerContacto;

	/**
	 * Running tallies of the prospect grid loops. total counts written rows, and inactivos, demos
	 * and cotizaciones count the rows whose cell was Si. They start at zero and nothing here
	 * resets them, so two loops on one instance add up.
	 */
	double inactivos = 0, demos = 0, cotizaciones = 0, total = 0;
	/**
	 * Chart dataset of prospects without a demo, keyed by car name. Each such row adds one to its
	 * car, so three undemoed rows of the same model leave that model at 3.
	 */
	AMChartDataset autos = new AMChartDataset();

	/**
	 * Static, so the value getLeadsDetail writes is shared by every instance and every request
	 * served by the same class loader, not just this page.
	 */
	private static String idDetalleEncuesta;

	/**
	 * The title passed to the superclass is "Dashboard - " plus the given title; "Valuaciones"
	 * becomes "Dashboard - Valuaciones". The image and focus control come from the constants
	 * above.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response, String title) {
		super(request, response, appImage, appTitle + " - " + title, appFocusControl);
	}

	///////////////////////////////---Propietario de prospecto---///////////////////////

	// IdOpcion: 0 = destacados and importantes, 1 = only destacados, 2 = only importantes
	public String getCoachingSentenceProspectosDestacados(boolean applyFilters, String fecha, boolean count) {
		// Builds the prospect list for the session executive from up to two parenthesized selects.
		// The 'destacado' half covers prospects the executive has in prospectoscategorias. The
		// 'importante' half covers prospects the executive owns with Importante=1. IdOpcion picks
		// the halves: 0 joins both with UNION, 1 keeps only the first, 2 keeps only the second.
		// When IdOpcion is absent, both halves are always built. applyFilters only adds an
		// IdProspecto condition when that parameter is valid.
		String s, w = "";
		s = "";
		// With IdOpcion present, each half is emitted only for the option values that ask for it.
		// An IdOpcion other than 0, 1 or 2 matches no branch, and the method returns an empty
		// string.
		if (isValidParameter("IdOpcion")) {
			if ("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion"))) {
				// The select list is written only when count is true. The grid methods here pass
				// true, so the Distinct column list and the Group By further down always appear
				// together.
				if (count) {
					s = "(Select Distinct ";
					s += "  a.IdProspecto, ";
					s += "  a.Empresa, ";
					s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
					s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
					// Min(b.Programada) together with Group By a.IdProspecto collapses a
					// prospect's follow-ups into one row showing its earliest scheduled follow-up.
					s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
					// Cumplida reads 'No' when its year is 1900. The queries in this class treat
					// that year as "not completed yet", and year(Cumplida) <> 1900 elsewhere means
					// completed.
					s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
					s += "  d.Nombre As Auto, ";
					s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
					s += "  e.Nombre As Producto, ";
					s += "  f.Nombre As Fuente, ";
					// The constant tipo column tells the grid loops which star image to show:
					// 'destacado' here, 'importante' in the second half.
					s += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
				}
				s += "From ";
				s += "  " + getDealerDatabase() + ".Prospectos a, ";
				s += "  " + getDealerDatabase() + ".Seguimientos b, ";
				s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
				s += "  " + getCorporateDatabase() + ".Autos d, ";
				// The product catalog's location depends on session flags. With
				// HabilitarSeminuevos or HabilitarMultimarca on, it comes from the corporate
				// database, otherwise from the brand database. Every half repeats the same choice,
				// so all of them join the same Productos table.
				s += "  " + ((getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca"))
						? getCorporateDatabase()
						: getBrandDatabase()) + ".Productos e, ";
				s += "  " + getBrandDatabase() + ".Fuentes f, ";
				s += "  " + getBrandDatabase() + ".TiposDeCierre g, ";
				// Joining prospectoscategorias h is what makes a prospect 'destacado'. Only
				// prospects with a row there survive the join, and the IdEjecutivo condition below
				// narrows it to the session executive.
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
						// sqlLiteral doubles quotes and backslashes, so a request value ab'c is
						// written as ab''c inside the literal.
						s += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
					}
				}
				if (count) {
					s += "Group By ";
					s += "  a.IdProspecto ";
				}
				s += "Order By ";
				// The limit sits inside the parentheses, so it caps each half at 100 prospects,
				// newest first contact first. With IdOpcion 0 the union can therefore return up to
				// 200 rows.
				s += "   c.PrimerContacto desc limit 100)";
			}
			// UNION removes only rows that match in every column. Because tipo differs between the
			// halves, a prospect that is both categorized and important appears twice, once under
			// each image.
			if ("0".equals(getParameter("IdOpcion"))) {
				s += " UNION ";
			}
			if ("0".equals(getParameter("IdOpcion")) || "2".equals(getParameter("IdOpcion"))) {
				if (count) {
					s += "(Select Distinct ";
					s += "  a.IdProspecto, ";
					s += "  a.Empresa, ";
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
				// The second half does not join prospectoscategorias. It takes the executive's own
				// prospects (IdPropietario) flagged Importante=1, whether or not they are also
				// categorized.
				s += "  And a.Importante=1 ";
				s += "  And a.IdPropietario='" + getSessionValue("IdEjecutivo") + "' ";
				if (count) {
					s += "Group By ";
					s += "  a.IdProspecto ";
				}
				s += "Order By ";
				s += "   c.PrimerContacto desc limit 100) ";
			}
			// The final order by applies to the whole union and is added only when both halves are
			// present.
			if ("0".equals(getParameter("IdOpcion"))) {
				s += " order by PrimerContacto ";
			}
		} else {
			// Without an IdOpcion parameter the method builds the same two halves as option 0,
			// always joins them with UNION, and sorts the result by PrimerContacto.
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
	 * Answers whether the prospect has a prospectoscategorias row for the given executive and the
	 * session's IdUsuario. One matching row is enough. No row, or a query that fails, leaves
	 * false, and the connection is closed before returning.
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
		connectionManager.close();
		return b;
	}

	///////////////////////---Monitor de Dashboard---//////////////////////////////////

	public boolean getHizoDemo(String idProspecto) {
		// Returns true when the prospect has at least one Demostraciones row dated on or after its
		// PrimerContacto, so demos older than the current first contact do not count. An empty
		// result, a failed query or a logged exception all yield false.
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
			// close runs after the inner try, so the connection is released even when reading the
			// result throws.
			connection.close();
		} catch (Exception e) {
			registerError("getHizoDemo", e);
		}
		return b;
	}

	public boolean getHizoCotizacion(String idProspecto) {
		// Same pattern as getHizoDemo, but over Seguimientos. A follow-up scheduled on or after
		// PrimerContacto counts as a quote when its IdTipoActividadDetalle equals the
		// Cotizaciones/TipoActividadDetalle system parameter.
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

	public String getSummarySentenceProspectos(boolean applyFilters) {
		// Returns one row for the IdProspecto request parameter, joined to the owner in ejecutivos
		// so the owner's full name comes back as Ejecutivo. A prospect whose IdPropietario has no
		// ejecutivos row returns nothing.
		return "SELECT \nIdProspecto,\nConcat(a.Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto,\nConcat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Ejecutivo, \n"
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
	}

	/**
	 * Server-rendered version of the destacados grid. It runs the count=true sentence and writes
	 * one row per result in the column order set by getProspectosDestacadosGrid. Each row also
	 * costs at least four further queries (first-contact type, demo, quote, subcampaign), so 200
	 * rows mean roughly 800 extra round trips.
	 */
	public Grid processProspectosDestacadosGrid() {
		Grid grid = getProspectosDestacadosGrid();
		new HTMLTable(null, null, null, "height: 24%; width: 24%;");
		// importante holds the destacado.png image and destacado holds favorite.png. Rows choose
		// the image by their tipo text, so a 'destacado' row shows favorite.png.
		HTMLElement importante = new HTMLImg(null, null,
				"src='" + getSystemImage("actions/destacado.png") + "'",
				"height: 24px; object-fit: contain; width: 24px;");
		HTMLElement destacado = new HTMLImg(null, null,
				"src='" + getSystemImage("actions/favorite.png") + "'",
				"height: 24px; object-fit: contain; width: 24px;");

		try {
			ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
			try {
				// count starts at 1 and rises only after a row is complete, so the # column reads
				// 1, 2, 3 in result order.
				int count = 1;
				if (prospectosDestacados.executeQuery(getCoachingSentenceProspectosDestacados(false, "", true))) {
					// The Autos indicator is added each time this method runs, before any value
					// goes into the chart dataset.
					autos.addIndicator("Autos", CommonConstants.FormatType.Integer);
					while (prospectosDestacados.next()) {
						// total and the other tallies are instance fields, so they keep growing if
						// another grid loop runs on the same object.
						total++;

						String tipo = prospectosDestacados.getString("tipo");

						idProspecto = prospectosDestacados.getString("IdProspecto");
						auto = prospectosDestacados.getString("Auto");
						grid.addRow();
						// The first value fills the zero-width IdProspecto key column and the
						// second the # column. Every setValue after these must follow the grid's
						// column order.
						grid.setValue(idProspecto);
						grid.setValue(count);
						if ("destacado".equals(tipo))
							grid.setValue(destacado.getContent());
						else
							grid.setValue(importante.getContent());
						// Empresa is written only when HabilitarFlotillas is on. This mirrors the
						// optional Empresa column the grid definition adds under the same flag; if
						// the two fall out of step, every later value shifts one column.
						if (getSessionBoolean("HabilitarFlotillas"))
							grid.setValue(prospectosDestacados.getString("Empresa"));
						grid.setValue(prospectosDestacados.getString("NombreCompleto"));
						grid.setValue(prospectosDestacados.getString("PrimerContacto"));
						grid.setValue(prospectosDestacados.getString("Posibilidad"));
						// A new catalog object is created and searched for every row, using the id
						// straight from the result set.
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
						// A prospect without a qualifying demo is counted in the autos chart under
						// its car name; two undemoed rows for the same car add 2.0 to that car.
						if (getHizoDemo(idProspecto)) {
							demos++;
							grid.setValue("Si");
						} else {
							autos.addValue(auto, 1.0);
							grid.setValue("No");
						}
						if (getHizoCotizacion(idProspecto)) {
							cotizaciones++;
							grid.setValue("Si");
						} else
							grid.setValue("No");

						grid.setValue(prospectosDestacados.getString("Fuente"));
						// Here subcampaign names are looked up only in the dealer database. The
						// in-page search version below tries the brand database first and falls
						// back to the dealer database.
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
	 * Doubles backslashes and single quotes so the value stays inside a quoted SQL literal. The
	 * two replacements do not feed each other, so a value with one backslash and one quote comes
	 * back with two of each. null is returned unchanged, and string concatenation then writes it
	 * as the text null.
	 */
	private static String sqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

  

    /**
     * In-page counterpart of processProspectosDestacadosGrid. Instead of building a Grid, it
     * clears the preview container, targets ProspectosDestacadosGrid, empties it and streams rows
     * through the response script. Each row carries fourteen values, matching the grid's columns
     * when HabilitarFlotillas is off.
     */
    public void processResponseProspectosDestacadosSearch() {
    // These calls come first: setGridObject names the grid that cleanObject and the later
    // addGridRow and setGridValue calls work on.
    getResponseScript().cleanContainer("ProspectosDestacadosGridPreview");
    getResponseScript().setGridObject("ProspectosDestacadosGrid");
    getResponseScript().cleanObject();
    int count = 1;
    HTMLElement importante = new HTMLImg(null, null, "src=" + "'" + getSystemImage("actions/destacado.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
    HTMLElement destacado = new HTMLImg(null, null, "src=" + "'" + getSystemImage("actions/favorite.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
    String tipo;
    try{
      ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
      try{
        if(prospectosDestacados.executeQuery(getCoachingSentenceProspectosDestacados(false, "", true))) {
          while(prospectosDestacados.next()){
            total++;    
            tipo = prospectosDestacados.getString("tipo");
            idProspecto = prospectosDestacados.getString("IdProspecto");
            auto = prospectosDestacados.getString("Auto");
            getResponseScript().addGridRow();
            getResponseScript().setGridValue(idProspecto);
            // Grid values go out as text, hence count + "".
            getResponseScript().setGridValue(count + "");

            if("destacado".equals(tipo)) {
              // The img markup's single quotes are turned into double quotes before the markup is
              // sent as a grid value.
              getResponseScript().setGridValue(destacado.getContent().replace("'", "\""));
            } else {
              getResponseScript().setGridValue(importante.getContent().replace("'", "\""));
            }
            
            getResponseScript().setGridValue(prospectosDestacados.getString("NombreCompleto"));
            getResponseScript().setGridValue(prospectosDestacados.getString("PrimerContacto"));
            getResponseScript().setGridValue(prospectosDestacados.getString("Posibilidad"));        
            tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
            tipoDePrimerContacto.search("IdTipoPrimerContacto='"+prospectosDestacados.getString("IdTipoPrimerContacto")+"'");        
            getResponseScript().setGridValue(tipoDePrimerContacto.getValue("Nombre"));
            getResponseScript().setGridValue(auto);
            getResponseScript().setGridValue(getSearchTemperaturaProspecto(idProspecto));
            if(prospectosDestacados.getBoolean("Inactivo")) {
              inactivos++;
              getResponseScript().setGridValue("Si");
            } else {
              getResponseScript().setGridValue("No");
            }
    
            if(getHizoDemo(idProspecto)) {
              demos++;
              getResponseScript().setGridValue("Si");
            } else {
              // addValue(auto, 1) here and addValue(auto, 1.0) in the other loops add the same
              // amount for each undemoed row.
              autos.addValue(auto, 1);
              getResponseScript().setGridValue("No");
            }

            if(getHizoCotizacion(idProspecto)) {
              cotizaciones++;
              getResponseScript().setGridValue("Si");
            } else {
              getResponseScript().setGridValue("No");
            }
            getResponseScript().setGridValue(prospectosDestacados.getString("Fuente"));
            subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
            subCampana.search("IdSubcampana='"+ prospectosDestacados.getString("IdSubcampana") + "'");
            // Si no existe en la base de la marca, se busca en la del distribuidor
            if(subCampana.isEmpty()){
              subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
              subCampana.search("IdSubcampana='"+ prospectosDestacados.getString("IdSubcampana") + "'");          
            } 
            getResponseScript().setGridValue(subCampana.getValue("Nombre"));

            count++;
          }
        }
      }catch(Exception e){
        registerError("processResponseProspectosDestacadosSearch.ConnectionManager", e);
      }
      prospectosDestacados.close();
    }catch(Exception e){
      registerError("processResponseProspectosDestacadosSearch", e);
    }
  }

  
  /**
   * Defines the destacados grid together with its IdOpcion selector. Both process methods write
   * values in this column order.
   */
  protected Grid getProspectosDestacadosGrid() {
    Grid grid = new Grid("ProspectosDestacadosGrid", "Seleccione para ver información detallada", true);            
    // IdOpcion defaults to 0 (all). Changing it submits the form to dashboard/search.html. The
    // values 0, 1 and 2 are the ones getCoachingSentenceProspectosDestacados understands.
    InputSelect opcion = getInputSelect("IdOpcion", "Tipo de Prospectos", "0");
    opcion.addOption("0", "(Todos)");
    opcion.addOption("1", "Destacados");
    opcion.addOption("2", "Importantes");
    opcion.setRequired(false);
    opcion.submit("onchange", getURL("/dashboard/search.html"));
    grid.addToToolbar(opcion);

    // The key column has width 0 and comes first; the process methods write the prospect id into
    // it before the running number.
    grid.addColumn("IdProspecto", "Clave", 0);
    grid.addColumn("count", "#", CommonConstants.AlignType.Center, 25);
    grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 40);
    if(getSessionBoolean("HabilitarFlotillas")) {
      grid.addColumn("Empresa", "Empresa", CommonConstants.AlignType.Left, 240);      
    }
    grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240);
    grid.addColumn("PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140);
    grid.addColumn("Posibilidad", "Posibilidad", 160);
    grid.addColumn("TipoPrimerContacto", "Tipo de Primer Contacto", 200);
    grid.addColumn("Auto", "Auto", 140);
    grid.addColumn("Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140);
    grid.addColumn("Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96);
    grid.addColumn("Demo", "Demo", CommonConstants.AlignType.Center, 96);  
    grid.addColumn("Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96);
    grid.addColumn("Fuente", "Fuente", 200);
    grid.addColumn("SubCampana", "SubCampaña", 200);
    // Selecting a row loads summaryprospectos.html, with UrlReturn=Dash, into
    // ProspectosDestacadosGridPreview, the same container the in-page search clears before
    // refilling the grid.
    grid.setSelecionContainer("ProspectosDestacadosGridPreview");
    grid.setSelectionURL(getURL("/dashboard/summaryprospectos.html?UrlReturn=Dash"));
    grid.setShowPreview(true);
    grid.setRequired(false);
    return grid;
  }


  /**
   * Grid for the latest coaching sessions. Its five columns match the five setValue calls in
   * processCompromisosCoachingComponentGrid, and selecting a row loads summary/compromisos.html
   * into CompromisosCoachingGridPreview.
   */
  protected Grid getCompromisosCoachingComponentGrid() {
    Grid grid = new Grid("CompromisosCoachingGrid","Compromisos últimas cinco sesiones, seleccione para ver información detallada", true);        
    grid.addColumn("IdCoaching", "IdCoaching", CommonConstants.AlignType.Left, 0);
    grid.addColumn("RevisadoPor", "Revisado Por", CommonConstants.AlignType.Left, 240);
    grid.addColumn("FechaRevision", "Revisión", CommonConstants.AlignType.Center, 160);
    grid.addColumn("DiasUltima", "Días desde la Ultima Revisión", CommonConstants.AlignType.Center, 160);
    grid.addColumn("StatusCoaching", "Status", CommonConstants.AlignType.Center, 180);
    grid.setSelecionContainer("CompromisosCoachingGridPreview");
    grid.setSelectionURL(getURL("/dashboard/summary/compromisos.html"));
    grid.setShowPreview(true);
    grid.setRequired(false);
    return grid;    
  }


  public String getCoachingListadoDeCompromisosSentence(String IdEjecutivo) {
      // Lists at most five coaching records of the session executive, newest IdCoaching first,
      // with the reviewer joined through IdRevisado. A 1900 Inicio year yields 'Nunca' and '-';
      // any other year yields the date and the days elapsed until now. Status 0 reads Pendiente, 1
      // En Proceso, and any other value Terminado.
      return " Select \n"+
              "                a.IdCoaching, a.IdEjecutivo,\n"+
              "                Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As RevisadoPor, \n"+
              "                Case When Year(a.Inicio) = 1900 Then 'Nunca' Else Date_Format(a.Inicio, '%d/%m/%Y') End As UltimaRevision,\n"+
              "                Case When Year(a.Inicio) = 1900 Then '-' Else DateDiff(Now(), a.Inicio) End As DiasUltimaRevision,\n"+
              "                Case \n"+
              "                        When Status = 0 Then 'Pendiente'\n"+
              "                        When Status = 1 Then 'En Proceso'\n"+
              "                        Else 'Terminado'\n"+
              "                End As Status\n"+
              "       From \n"+
              getDealerDatabase()+".coaching a,\n"+
              getDealerDatabase()+".Ejecutivos b\n"+
              "        Where\n"+
              "                a.IdRevisado = b.IdEjecutivo \n"+ 
              "                and a.IdEjecutivo='"+ getSessionValue("IdEjecutivo")+ "'\n"+
              "        Order By\n"+
              "                a.IdCoaching desc, b.Nombre, b.Paterno, b.Materno limit 5;";

  }

  
    
  /**
   * Fills the coaching grid from the last five records. The reviewer name is not taken from the
   * query's RevisadoPor: it is resolved again through getRevisado on the row's IdEjecutivo plus an
   * Ejecutivos search. A null name, or the text "null", shows as '-'.
   */
  public Grid processCompromisosCoachingComponentGrid(){    
    String idRevisado;
    Grid grid = getCompromisosCoachingComponentGrid();
    try {
      
      Ejecutivos ejecutivos;
      ConnectionManager connection = new ConnectionManager(getServerPoolName());        
      try {
        // The sentence builder takes the executive from the session's IdEjecutivo value.
        if(connection.executeQuery(getCoachingListadoDeCompromisosSentence(getSessionValue("IdUsuario")))){
          while(connection.next()){
            idRevisado = connection.getString("IdEjecutivo");
            grid.addRow();
            grid.setValue(connection.getString("IdCoaching"));
            ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search(" IdEjecutivo='" + getRevisado(idRevisado) + "' ");
            if(!"null".equals(ejecutivos.getValue("Nombre")) && ejecutivos.getValue("Nombre") != null){
              grid.setValue(ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"));
            }else{
              grid.setValue("-");
            }
            grid.setValue(connection.getString("UltimaRevision"));
            grid.setValue(connection.getString("DiasUltimaRevision"));
            grid.setValue(connection.getString("Status"));
          }
        }
      } catch (Exception e) {
        registerError("processCompromisosCoachingComponentGrid.ConnectionManager", e);
      }
      connection.close();
    } catch (Exception e) {
      registerError("processCompromisosCoachingComponentGrid", e);
    }
    return grid;
  }


  public String getSentenceEjecutivosObservaciones(String IdCoaching, boolean revisiones){
      // Reads the commitments stored on one coaching record of the session executive. Status must
      // be 2, and IdCoaching must equal the escaped argument. The column aliased Inicio is
      // formatted from a.fin, so it holds the end date.
      String sentence = "SELECT \n"+
           "    concat(nombre, ' ', paterno, ' ', materno) as Ejecutivo,\n"+
           "    CompromisoProspectosDestacados,\n"+
           "    CompromisoProspectos,\n"+
           "    CompromisoActividadesNoCumplidas,\n"+
           "    CompromisoActividadesDelDia,\n"+
           "    CompromisoDemostraciones,\n"+
           "    CompromisoObjetivosDeVentas,\n"+
           "    CompromisoEmail,\n"+
           "    CompromisoTelefonia, IdRevisado, Date_Format(a.fin, '%d/%m/%Y') As Inicio \n";
      sentence += "FROM\n    "+ getDealerDatabase()+".coaching a,\n    "+getDealerDatabase()+".ejecutivos b\n";
      sentence += "where\n"+
            "    a.IdEjecutivo = b.IdEjecutivo\n"+
            "        and a.IdEjecutivo = '"+ getSessionValue("IdEjecutivo") +"' And a.status = 2 and IdCoaching='"+escapeLiteral(IdCoaching)+"' ";
      sentence += "  Order by Fin desc limit 5";
      return sentence;
    }


    /**
     * Builds the commitments summary for the IdCoaching request parameter and sets it as the page
     * element inside a layout. Without a matching record, the view carries a "no record" title
     * instead. Labels follow session flags: Seminuevos renames the demonstrations line to
     * valuations, and the email and telephony lines appear only under HabilitarCorreo or
     * Telefonia.
     */
    public void initSummaryEjecutivo(){
      Layout layout = new Layout(); 
      SummaryView view = null;
      try{
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        try{
          // executeQuery and next are combined, so a query that runs but returns no row takes the
          // same "no record" branch as a failed one.
          if(connection.executeQuery(getSentenceEjecutivosObservaciones(getParameter("IdCoaching"), true)) && connection.next()){
              view = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("Ejecutivo"));
              view.addComment("Compromiso Prospectos Destacados:", connection.getString("CompromisoProspectosDestacados"));
              view.addComment("Compromiso Prospectos:", connection.getString("CompromisoProspectos"));
              view.addComment("Compromiso Actividades No Cumplidas:", connection.getString("CompromisoActividadesNoCumplidas"));
              view.addComment("Compromiso Actividades Del Dia:", connection.getString("CompromisoActividadesDelDia"));
              view.addComment(getSessionBoolean("HabilitarSeminuevos")?"Compromiso Valuaciones":"Compromiso Demostraciones:", connection.getString("CompromisoDemostraciones"));
              view.addComment("Compromiso Objetivos De Ventas:", connection.getString("CompromisoObjetivosDeVentas"));
              if (getSessionBoolean("HabilitarCorreo"))view.addComment("Compromiso de eMail:", connection.getString("CompromisoEmail"));
              if (getSessionBoolean("Telefonia"))view.addComment("Compromiso de Telefonia:", connection.getString("CompromisoTelefonia"));              
          }else{
              view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
          }    
        }catch(Exception e){
          registerError("SummaryPage.ConnectionManager", e);
        }        
        connection.close();
      }catch(Exception e){
        registerError("SummaryPage", e);
      }
      // Two row and column pairs are added before the view, which ends up in the column of the
      // second row.
      layout.addRow();
      layout.addCol();
      layout.addRow();
      layout.addCol();                  
      layout.add(view);         
      setElement(layout);
    }


  /**
   * Shows Observaciones and ObservacionesCumplimiento of the follow-up tied to the
   * IdSearchTelefonia call record. Nothing is rendered without a valid session. Only the first
   * result row is used, although the distinct select could return several pairs.
   */
  public void initSummaryTelefoniaDetail(){
    if(isValidSession()) {
      SummaryView view = null;
      try{
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        try{
          if(connection.executeQuery(getSummarySentenceTelefoniaDetail(getParameter("IdSearchTelefonia"))) && connection.next()){
              view = new SummaryView("SummaryViewTelefoniaDetail", "");
              view.addComment("Observaciones: ", connection.getString("Observaciones"));              
              view.addComment("Observaciones Cumplimiento: ", connection.getString("ObservacionesCumplimiento"));              
          }else{
              view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
          }    
        }catch(Exception e){
          registerError("initSummaryTelefoniaDetail", e);
        }
        connection.close();
      }catch(Exception e){
        registerError("initSummaryTelefoniaDetail", e);
      }
      setElement(view);  
    }
  }


  /**
   * The date window defaults to the first day of the current month through today, and each of the
   * six parts can be overridden by its own request parameter; sending only FinTelefoniaDay=20
   * gives the 1st through the 20th of the current month. Parts are joined without zero padding,
   * and 00:00:00 and 23:59:59 make both ends inclusive.
   */
  public String getSummarySentenceTelefoniaDetail(String IdSearchTelefonia){
    int yearInicioTel = isValidParameter("InicioTelefoniaYear") ? getParameterInteger("InicioTelefoniaYear") :
            getCurrentYear();
    int monthInicioTel = isValidParameter("InicioTelefoniaMonth") ? getParameterInteger("InicioTelefoniaMonth") :
            getCurrentMonth();
    int dayInicioTel = isValidParameter("InicioTelefoniaDay") ? getParameterInteger("InicioTelefoniaDay") :
            1;

    int yearTel = isValidParameter("FinTelefoniaYear") ? getParameterInteger("FinTelefoniaYear") : getCurrentYear();
    int monthTel = isValidParameter("FinTelefoniaMonth") ? getParameterInteger("FinTelefoniaMonth") : getCurrentMonth();
    int dayTel = isValidParameter("FinTelefoniaDay") ? getParameterInteger("FinTelefoniaDay") : getCurrentDay();

    String inicioTel = yearInicioTel + "-"+ monthInicioTel+ "-"+ dayInicioTel;
    String finTel = yearTel + "-"+ monthTel+ "-"+ dayTel;

    // bitacoradetelefonia joins cumplimientoseguimientotelefonico on IdOperacion, which joins
    // seguimientos on IdSeguimiento, which joins prospectos. This chain ties a call record to the
    // follow-up it fulfilled. ejecutivos is joined on the call's executive.
    String sentence = "SELECT \n"+
     "   distinct c.Observaciones, c.ObservacionesCumplimiento\n"+
     "FROM\n"+
       getDealerDatabase()+".bitacoradetelefonia A,\n"+
       getDealerDatabase()+".cumplimientoseguimientotelefonico B,\n"+
       getDealerDatabase()+".seguimientos c,\n"+
       getDealerDatabase()+".prospectos d,\n"+
       getDealerDatabase()+".ejecutivos e\n"+
    "WHERE\n"+
    "  a.Idoperacion = b.Idoperacion and \n"+
    "       b.IdSeguimiento = c.IdSeguimiento \n"+
    "     And c.IdProspecto = d.IdProspecto\n"+
    "     And e.idejecutivo = A.idejecutivo\n";

    // The call record id is read from the IdSearchTelefonia request parameter and escaped before
    // it enters the literal.
    sentence += "        And a.IdBitacora='"+ escapeLiteral(getParameter("IdSearchTelefonia"))+ "'\n";
    // Only telephone follow-ups qualify (the TipoActividad/Telefonica system parameter), and they
    // must be owned by the session executive and scheduled inside the window.
    sentence += "     And  c.Programada Between '"+ inicioTel + " 00:00:00' And '" + finTel+ " 23:59:59' \n"+
                "     And c.IdTipoActividad = '"+getParametroDeSistema("TipoActividad", "Telefonica")+"' \n"+
                "     And c.IdPropietario = '"+ getSessionValue("IdEjecutivo")+ "'";

      return sentence;
  }


  /**
   * Same escaping as sqlLiteral: backslashes and single quotes are doubled, and null comes back as
   * null, which concatenation writes as the text null.
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }


    /**
     * Mail detail grid: a zero-width key, running number, folder, read flag, subject and date, in
     * the order both mail process methods write them. The subject links to
     * dashboard/open/correo.html by submit, and selecting a row loads summary/correo.html into
     * CorreoCoachingGridPreview.
     */
    public Grid getDetailCorreos(){
    Grid grid = new Grid("CorreoCoachingGrid", "Seleccione para ver información detallada", true);        
    grid.addColumn("IdCorreo", "IdCorreo", CommonConstants.AlignType.Center, 0);
    grid.addColumn("#", CommonConstants.AlignType.Center, 50);
    grid.addColumn("Bandeja", CommonConstants.AlignType.Center, 100);
    grid.addColumn("Leido", CommonConstants.AlignType.Center, 100);
    grid.addColumn("Asunto", CommonConstants.AlignType.Left, 280, getURL("dashboard/open/correo.html"), CommonConstants.TargetType.Submit);    
    grid.addColumn("Fecha", CommonConstants.AlignType.Center, 150);    
    grid.setSelecionContainer("CorreoCoachingGridPreview");
    grid.setSelectionURL(getURL("/dashboard/summary/correo.html"));
    grid.setShowPreview(true);
    grid.setRequired(false);
    return grid;
  }

	
	/**
	 * Builds the mail list for the session user from the per-user tables Correos<IdUsuario> and
	 * CorreosDirecciones<IdUsuario>; user id 15 reads Correos15 and CorreosDirecciones15.
	 * filtroCorreo picks the query. The three total filters defer to getSentenceTotalCorreo.
	 * RESPONDIDO, ENVIADOLEIDO and ENVIADO, like any other plain identifier, are used as the
	 * column that is both displayed and filtered. Without the parameter, the received and
	 * unidentified folders are unioned.
	 */
	public String getSentenceCorreos() {    
    	
		//Cargando
		int yearInicio = isValidParameter("InicioCorreoYear") ? getParameterInteger("InicioCorreoYear") : getCurrentYear();
		int monthInicio = isValidParameter("InicioCorreoMonth") ? getParameterInteger("InicioCorreoMonth") : getCurrentMonth();
		int dayInicio = isValidParameter("InicioCorreoDay") ? getParameterInteger("InicioCorreoDay") : 1;
		int year = isValidParameter("FinCorreoYear") ? getParameterInteger("FinCorreoYear") : getCurrentYear();
		int month = isValidParameter("FinCorreoMonth") ? getParameterInteger("FinCorreoMonth") : getCurrentMonth();
		int day = isValidParameter("FinCorreoDay") ? getParameterInteger("FinCorreoDay") : getCurrentDay();
    
		// The InicioCorreo and FinCorreo parts build the window. The defaults are day 1 of the
		// current month and today, joined without zero padding.
		String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
		String fin = year + "-" + month + "-" + day;
    
		String s = "";
		if(isValidParameter("filtroCorreo")){
			if(getParameter("filtroCorreo").equals("totalesCorreos")){
				s += getSentenceTotalCorreo(inicio, fin);
			}
			else if(getParameter("filtroCorreo").equals("identificados") || getParameter("filtroCorreo").equals("noIdentificados")){ 			
				s += getSentenceTotalCorreo(inicio, fin);
			}
			else if(getParameter("filtroCorreo").equals("RESPONDIDO")){ 
				
				// The filter value itself is the column passed to Date_Format and to the Between
				// below. For RESPONDIDO the list is dated and filtered by the RESPONDIDO time,
				// limited to mails whose ENVIADO holds the 1900 placeholder.
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo and ENVIADO='1900-01-01 00:00:00'";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
			else if(getParameter("filtroCorreo").equals("ENVIADOLEIDO")){ 
				
				// ENVIADOLEIDO keeps mails whose ENVIADO is not the 1900 placeholder and dates and
				// filters them by the ENVIADOLEIDO time.
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo and ENVIADO<>'1900-01-01 00:00:00'";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
			else if(getParameter("filtroCorreo").equals("ENVIADO")){ 
				
				// ENVIADO keeps mails sent in a real year, dated and filtered by ENVIADO itself.
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo  and  year(enviado)<>1900 ";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
			else{ 
				// The filter is used as a column name, so only plain identifiers are accepted
				if(!getParameter("filtroCorreo").matches("\\w+")){
					return s;
				}
				
				// Any other identifier, such as the REVISADO value linked from the summary, is
				// dated and filtered by that column. The list is limited to mails with a 1900
				// ENVIADOLEIDO year and a real REVISADO year.
				s += "Select Distinct a.IdCorreo, a.Asunto, Date_Format(" + getParameter("filtroCorreo") + ", '%d/%m/%Y %H:%i') As Fecha, "
					+ "Case  a.Bandeja \n"
				    + "    when 0 Then 'Entrada' \n"
				    + "    When  1 Then 'Enviado' \n"
				    + "    When  2 Then 'Borrado' \n"
				    + "    When  3 Then 'No Identificado' \n "
					+ "    end As Bandeja, "
					+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "
					+ "From " + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, "
					+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b " 
					+ "where a.IdCorreo = b.IdCorreo And Year(ENVIADOLEIDO )=1900 and year(revisado)<>1900 ";
				s += "And " + getParameter("filtroCorreo") + " Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ";
				s += "Order By a.IdCorreo";
			}
		}
		else{
			
			// Default list: Bandeja 0 and Bandeja 3 mails registered in the window, joined with
			// union. The Case turns Bandeja 0 to 3 into Entrada, Enviado, Borrado and No
			// Identificado.
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	and BANDEJA=0\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo)\n";
			
			s += "union\n";
			
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	and BANDEJA=3\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo);";
			
		}        
		return s;
    }

 
	
	/**
	 * Returns the Bandeja 0 select for totalesCorreos and identificados, and the Bandeja 3 select
	 * for totalesCorreos and noIdentificados. union is placed between them only for
	 * totalesCorreos, so noIdentificados yields the Bandeja 3 select alone. The filter is read
	 * again from the request, while the window comes from the caller.
	 */
	public String getSentenceTotalCorreo(String inicio,String fin){
		String s="";		
		if(getParameter("filtroCorreo").equals("totalesCorreos") || getParameter("filtroCorreo").equals("identificados")){
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	and BANDEJA=0\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo )\n";		
		}
		
		if(getParameter("filtroCorreo").equals("totalesCorreos")){
			s += "union\n";
		}
		
		if(getParameter("filtroCorreo").equals("totalesCorreos") || getParameter("filtroCorreo").equals("noIdentificados")){
			s += "(SELECT \n"
					+ "	Distinct a.IdCorreo, \n"		
					+ "	a.Asunto, \n"		
					+ "	Date_Format(RECIBIDO, '%d/%m/%Y %H:%i') As Fecha, \n"	
					+ "	Case  a.Bandeja \n"	 
					+ "    when 0 Then 'Entrada' \n"	 
					+ "    When  1 Then 'Enviado' \n"	 
					+ "    When  2 Then 'Borrado' \n"	 
					+ "    When  3 Then 'No Identificado' end As Bandeja, \n"	 
					+ "	Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido\n"				
					+ "FROM \n"				
					+ "" + getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, \n"			
					+ "" + getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"					
					+ "WHERE \n"					
					+ "a.IdCorreo = b.IdCorreo\n"			
					+ "	AND BANDEJA=3\n"				
					+ " AND REGISTRO  Between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' \n"					
					+ "Order By a.IdCorreo);";
		}
		return s;
	}


	/**
	 * Runs getSentenceCorreos on the mail connection that getDatosEmail returns for the session's
	 * IdBaseDeDatos and IdUsuario, and fills getDetailCorreos with numbered rows in its column
	 * order.
	 */
	public Grid processDetailCorreos() {
		Grid grid = getDetailCorreos();    
	    
		try{
	    	
			//Obetener Base de Datos de Correo
			ConnectionManager correoDetail = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
	      
			try{
				// A statement that fails leaves the grid with its columns and no rows; errors
				// while reading rows are logged and keep the rows already added.
				if(correoDetail.executeQuery(getSentenceCorreos())){
					int count = 1;

					while(correoDetail.next()){
						
						grid.addRow();					
						grid.setValue(correoDetail.getString("IdCorreo"));
						grid.setValue(count);
						grid.setValue(correoDetail.getString("Bandeja"));
						grid.setValue(correoDetail.getString("Leido"));	
						grid.setValue(correoDetail.getString("Asunto"));
						grid.setValue(correoDetail.getString("Fecha"));
						
						count++;
						
					}
				}
			} 
			catch(Exception e){
				registerError("processDetailCorreos.ConnectionManager", e);
			}
	      
			correoDetail.close();
		}
		catch(Exception e){
			registerError("processDetailCorreos", e);
		}    
	    
		return grid;
	}

	
	/**
	 * In-page refresh of the mail panel. It rebuilds the statistics summary, puts the content of
	 * the summary's first child into CorreoSummarycontainer, empties the preview and the grid,
	 * then streams the rows of getSentenceCorreos.
	 */
	public void processResponseCorreosSearch() {
		SummaryView summary = getSummaryEstadisticasDeUsoCorreo();

		getResponseScript().cleanContainer("CorreoCoachingGridPreview");
		getResponseScript().setContainerContent("CorreoSummarycontainer", summary.getChild(0).getContent());

		getResponseScript().setGridObject("CorreoCoachingGrid");
		getResponseScript().cleanObject();
		
		try{
	    	
			//Obetener Base de Datos de Correo
			ConnectionManager correoDetailSearch = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
	      
			try{
				if(correoDetailSearch.executeQuery(getSentenceCorreos())){
					int count = 1;

					while(correoDetailSearch.next()){
					  
						getResponseScript().addGridRow();			
						getResponseScript().setGridValue(correoDetailSearch.getString("IdCorreo"));	
						getResponseScript().setGridValue(count + "");			
						getResponseScript().setGridValue(correoDetailSearch.getString("Bandeja"));	
						getResponseScript().setGridValue(correoDetailSearch.getString("Leido"));
						// Newlines are removed from the subject and the result is trimmed before
						// it is sent, so a multi-line subject arrives as one line.
						getResponseScript().setGridValue(correoDetailSearch.getString("Asunto").replace("\n", "").trim());		
						getResponseScript().setGridValue(correoDetailSearch.getString("Fecha"));
					  
						count++;
					  
					}
				}
			} 
			catch(Exception e){
				registerError("processResponseCorreosSearch.ConnectionManager", e);
			}
	      
			correoDetailSearch.close();
		}
		catch(Exception e){
			registerError("processResponseCorreosSearch", e);
		}
	  
	}


	/**
	 * Builds two tables of mail statistics for the session user from one aggregate row of
	 * AnalisisCorreo over the InicioCorreo/FinCorreo window. Each count links to
	 * correos/search/detail.html with a filtroCorreo value, which selects a branch in
	 * getSentenceCorreos; the Revisados link sends REVISADO. The counters stay 0 when the query
	 * fails or returns no row.
	 */
	public SummaryView getSummaryEstadisticasDeUsoCorreo() {		
		
		SummaryView summary = new SummaryView("CorreoSummary");
		  
		double rcb = 0, 
				iden = 0, 
				noIden = 0, 
				rvs = 0, 
				rsp = 0, 
				env = 0, 
				enl = 0, 
				tpr = 0,
				tps = 0, 
				tpl = 0, 
				totales = 0;

		int yearInicio = isValidParameter("InicioCorreoYear") ? getParameterInteger("InicioCorreoYear") : getCurrentYear();
		int monthInicio = isValidParameter("InicioCorreoMonth") ? getParameterInteger("InicioCorreoMonth") : getCurrentMonth();
		int dayInicio = isValidParameter("InicioCorreoDay") ? getParameterInteger("InicioCorreoDay") : 1;
		int year = isValidParameter("FinCorreoYear") ? getParameterInteger("FinCorreoYear") : getCurrentYear();
		int month = isValidParameter("FinCorreoMonth") ? getParameterInteger("FinCorreoMonth") : getCurrentMonth();
		int day = isValidParameter("FinCorreoDay") ? getParameterInteger("FinCorreoDay") : getCurrentDay();

		String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
		String fin = year + "-" + month + "-" + day;

		// The user id is passed as the executive id. Because it is not empty, the statistics
		// sentence takes its single-executive branch instead of the profile subquery.
		String idEjecutivo = getSessionValue("IdUsuario");
		getSessionValue("IdDistribuidor");

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());

			try {
				if (connection.executeQuery(getSentenceEstadisticasDeUsoCorreo(inicio, fin, idEjecutivo, ""))) {
					if (connection.next()) {
						rcb = connection.getInt("Recibidos");
						iden = connection.getInt("Identificados");
						noIden = connection.getInt("NoIdentificados");						
						rvs = connection.getInt("Revisados");
						rsp = connection.getInt("Respondidos");
						env = connection.getInt("Enviados");
						enl = connection.getInt("EnviadosLeidos");
						tpr = connection.getDouble("RevisadosTiempoPromedio");
						tps = connection.getDouble("RespondidosTiempoPromedio");
						tpl = connection.getDouble("EnviadosTiempoPromedioLeidos");
						// totales is derived, not read: identified plus unidentified. With 30
						// identified and 10 unidentified it is 40, and the identified line then
						// shows 75%.
						totales = iden + noIden;
					}
				}
			} 
			catch (Exception e) {
				registerError("getWorkspaceEstadisiticasDeUsoCorreo.ConnectionManager", e);
			}

			connection.close();
		} 
		catch (Exception e) {
			registerError("getWorkspaceEstadisiticasDeUsoCorreo", e);
		}

		summary.addTable("Correos");
		summary.addTableHeader("Concepto", 60.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);
		
		summary.addTableRow();
		summary.addTableData("Totales");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(totales)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "totalesCorreos").addLink();			
		summary.addTableData(getPercentFormat(totales / totales));
		
		summary.addTableRow();
		summary.addTableData("Identificados");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(iden)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "identificados").addLink();			
		summary.addTableData(getPercentFormat(iden / totales));
		
		summary.addTableRow();
		summary.addTableData("Revisados");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(rvs)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "REVISADO").addLink();			
		summary.addTableData(getPercentFormat(rvs / totales));
		
		summary.addTableRow();
		summary.addTableData("Respondidos");		
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(rsp)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "RESPONDIDO").addLink();			
		// Respondidos is a share of Revisados, not of totales: 8 answered out of 20 reviewed shows
		// 40%.
		summary.addTableData(getPercentFormat(rsp / rvs));
		
		summary.addTableRow();
		summary.addTableData("Tiempo Promedio de Respuesta");
		// getMinutesToElapsedTime receives the averaged time; colspan 2 makes it span both the
		// count and the percent columns.
		summary.addTableData(getMinutesToElapsedTime(tps)).addAttribute("colspan", "2");
		
		summary.addTableRow();
		summary.addTableData("Enviados");	
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(env)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "ENVIADO").addLink();			
		summary.addTableData(getPercentFormat(env / env));
		
		summary.addTableRow();
		summary.addTableData("Leidos");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(enl)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "ENVIADOLEIDO").addLink();			
		// Leidos is measured against Enviados, the line above.
		summary.addTableData(getPercentFormat(enl / env));
		
		summary.addTableRow();
		summary.addTableData("Tiempo Promedio de Lectura");
		summary.addTableData(getMinutesToElapsedTime(tpr)).addAttribute("colspan", "2");
		
		// The second table repeats the Totales line with the same link and adds the unidentified
		// count as a share of it.
		summary.addTable("Correos No Identificados");
		summary.addTableHeader("Concepto", 60.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);
		
		summary.addTableRow();
		summary.addTableData("Totales");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(totales)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "totalesCorreos").addLink();			
		summary.addTableData(getPercentFormat(totales / totales));
		
		summary.addTableRow();
		summary.addTableData("No Identificados");
		//Ligar para exportar detalle
		summary.addTableData(getIntegerFormat(noIden)).submit("onclick",getURL("/dashboard/correos/search/detail.html"))
											 .addParameter("filtroCorreo", "noIdentificados").addLink();			
		summary.addTableData(getPercentFormat(noIden / totales));
		
		return summary;
	}

	
	/**
	 * Counts Bandeja 3 mails registered in the window in the session user's correos table.
	 */
	public String getSentenceEstadisticasDeUsoCorreoNoIdentificado(String inicio,String fin,String idEjecutivo){
		String s="";
		s+="SELECT \n"
				+"	count(IdCorreo) AS NoIdentificado\n"
				+"FROM \n"
				+ getDealerDatabase()+".correos"+getSessionValue("IdUsuario")+" \n"
				+"WHERE \n"
				+"	BANDEJA=3 \n"
				+"    AND REGISTRO BETWEEN '" + inicio + " 00:00:00' And '" + fin + " 23:59:59';";
		return s;
	}

	
	/**
	 * Runs that count on the mail connection. The loop keeps the value of the last row, and the
	 * count query returns a single row. Returns 0 when the query fails.
	 */
	public int getCorreosNoIdentificados(String inicio,String fin,String idEjecutivo){
		int i=0;
		ConnectionManager connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
		if (connection.executeQuery(getSentenceEstadisticasDeUsoCorreoNoIdentificado(inicio, fin, idEjecutivo))) {
			while (connection.next()) {
				i= connection.getInt("NoIdentificado");
			}
		}
		connection.close();
		return i;
	}

	
	/**
	 * Aggregates AnalisisCorreo for one executive or, with a null or empty id, for every user id
	 * the usuarios subquery returns for the session's IdDistribuidor. Counts are summed, while
	 * each average is the mean of per-row ratios: rows with RevisadosTiempoPromedio 120 and 30
	 * over Revisados 4 and 3 give ratios 30 and 10, averaged to 20.
	 */
	public String getSentenceEstadisticasDeUsoCorreo(String inicio, String fin, String idEjecutivo,
			String idEjecutivosSinCuentaCorreo) {
		String s = "Select ";
		s += "  Sum(a.Recibidos) As Recibidos, ";
		s += "  Sum(a.Identificados) As Identificados, ";
		s += "  Sum(a.NoIdentificados) As NoIdentificados, ";
		// In MySQL a row with Revisados 0 divides to NULL, and Avg leaves NULLs out, so such rows
		// do not pull the average down.
		s += "  Sum(a.Revisados) As Revisados,  Avg(a.RevisadosTiempoPromedio/a.Revisados) As RevisadosTiempoPromedio, ";
		s += "  Sum(a.Respondidos) As Respondidos,  Avg(a.RespondidosTiempoPromedio/a.Respondidos) As RespondidosTiempoPromedio, ";
		s += "  Sum(a.Enviados) As Enviados, ";		
		s += "  Sum(a.EnviadosLeidos) As EnviadosLeidos,  Avg(a.EnviadosTiempoPromedioLeidos/a.EnviadosLeidos) As EnviadosTiempoPromedioLeidos ";

		s += "From ";
		s += "  " + getDealerDatabase() + ".AnalisisCorreo a ";
		s += "Where ";
		
		
		// Null and empty ids both take the subquery branch.
		if((idEjecutivo != null) && (idEjecutivo.length()!=0)){
			s += "  a.IdEjecutivo = '" + idEjecutivo + "' And ";
		}
		else{
			s += "   a.IdEjecutivo In (Select IdUsuario From sicopdb.usuarios Where IdPerfil = 3 And IdBaseDeDatos = '"+ getSessionValue("IdDistribuidor") +"') And ";		
		}
		s += "  a.Fecha Between '" + inicio + " 00:00:00' And '" + fin + " 23:59:59'";
				
		return s;
	}

	
	
	/**
	 * Shows sender, content and date for the IdCorreo request parameter, read on the mail
	 * connection. A new view is built for each returned row, so with several address rows the last
	 * one wins. Nothing is rendered without a valid session.
	 */
	public void initSummaryCorreoDetail() {
		if (isValidSession()) {			
			SummaryView view = null;

			try {
				//Obetener Base de Datos de Correo
				ConnectionManager connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
				
				try {
					if (connection.executeQuery(getSummarySentenceCorreoDetail(getParameter("IdCorreo")))) {
						while (connection.next()) {
							String De = "";					
							// The sender is CONTACTO when it has text, otherwise the raw EMAIL
							// address.
							if (connection.getString("CONTACTO").length() > 0) {
								De = connection.getString("CONTACTO");
							} 
							else {
								De = connection.getString("EMAIL");
							}						
							view = new SummaryView("SummaryViewCorreoDetail",
									"Bandeja: " +connection.getString("Bandeja"));
							view.addPropertyValue("De:", De);
							// The content does not come from the CONTENIDO column of this query;
							// geteMailHTMLContent fetches it again and rewrites its images.
							view.addComment("Contenido:", geteMailHTMLContent());							
							// The date shown is the Fecha request parameter, not a value from the
							// database.
							view.addPropertyValue("Fecha:", getParameter("Fecha"));
						}
					}
					else{
						view = new SummaryView("SummaryView", "Dashboard: No existe un registro asociado.");
					}
				} 
				catch (Exception e) {
					registerError("SummaryPage", e);
				}

				connection.close();
			} 
			catch (Exception e) {
				registerError("SummaryPage", e);
			}
			setElement(view);
		}
	}



	/**
	 * Loads one mail body from the session's BaseDeDatos, inlines its stored images, then passes
	 * the HTML through jsoup and removeActiveContent before returning it. Without a valid session
	 * nothing is queried, and the sanitizing step runs on an empty string.
	 */
	protected String geteMailHTMLContent() {
		ConnectionManager connection;
		ConnectionManager connectionImg;
		String contenido = "";
		if (isValidSession()) {
			try {
				connection = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
				// A second connection is opened because the image query runs while the body
				// query's result is still in use.
				connectionImg = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
				try {
					// El parametro viene de la peticion: se escapan las comillas antes de armar la consulta
					String idCorreo = String.valueOf(getParameter("IdCorreo")).replace("\\", "\\\\").replace("'", "''");
					String script = "Select Contenido, Leido, Bandeja From " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreo + "'";

					if (connection.executeQuery(script)) {

						if (connection.next()) {
							// U+FFFD replacement characters are removed from the body before any
							// image path is substituted.
							contenido = connection.getString("Contenido").replace("\ufffd", "");
							connection.getInt("Bandeja");
							// Images are inlined for Bandeja 0 and 3. Each CorreosImagenes row
							// replaces the path /email/image-<IdCorreo>-<Imagen>.png with a data
							// URI; IdCorreo 42 and Imagen 3 turn /email/image-42-3.png into
							// data:image/png;base64, followed by the stored Contenido.
							if (connection.getInt("Bandeja") == 0 || connection.getInt("Bandeja") == 3) {
								script = "Select * From " + getSessionValue("BaseDeDatos") + ".CorreosImagenes" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreo + "'";

								if (connectionImg.executeQuery(script)) {
									while (connectionImg.next()) {
										contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
									}
								}
							} else {
								contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
							}
						}
					}
				} catch (Exception e) {
					registerError("ContentPage.ConnectionManager", e);
				}
				connection.close();
				connectionImg.close();
			} catch (Exception e) {
				registerError("ContentPage", e);
			}
		}
		// El contenido viene de correos externos: se quita lo que se ejecuta en la pagina, como en el buzon
		Document doc = Jsoup.parse(contenido);
		com.caldedex.web.pages.gmail.manager.FormPage.removeActiveContent(doc);
		contenido = doc.html();
		// jsoup's html() returns a full document. Only the opening html tag and the head tags are
		// cut, so the returned string still carries the body tags and the closing html tag.
		return contenido.replace("<html>", "").replace("<head>", "").replace("</head>", "");
	}


	/**
	 * Joins the mail with its tipo 0 address rows for the escaped IdCorreo in the per-user tables,
	 * and translates Bandeja to its label with the same Case the lists use.
	 */
	public String getSummarySentenceCorreoDetail(String IdCorreo) {
		String s;
		s = "SELECT \n"
				+ "b.IDCORREO, b.EMAIL, b.TIPO, b.CONTACTO, a.ASUNTO, a.CONTENIDO, \n"
				+ "Case  a.Bandeja \n"
				+ "    when 0 Then 'Entrada' \n"
				+ "    When  1 Then 'Enviado' \n"
				+ "    When  2 Then 'Borrado' \n"
				+ "    When  3 Then 'No Identificado' \n"
				+ "     end As Bandeja \n"
				+ "FROM \n"
				+ getDealerDatabase() + ".Correos" + getSessionValue("IdUsuario") + " a, " + " \n"
				+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b \n"
				+ "where \n"
				+ "a.IDCORREO = b.IDCORREO \n"
				+ "and a.IdCorreo='"+escapeLiteral(IdCorreo)+"'\n"
				+ "and b.tipo = 0";
		return s;
	}


	/**
	 * Construye el resumen de las valuaciones del periodo indicado en los
	 * parametros de la peticion
	 * 
	 * @return
	 */
	public SummaryView getSummaryValuaciones() {
		// Builds the valuation summary for prospects owned by the session executive with Solicitud
		// in the InicioValuacion/FinValuacion window (default: day 1 of this month through today).
		// Each line calls its own counting method, so the summary costs one query per figure.
		// Every percentage is that count over the total, shown as 0% when the total is 0. Each
		// count links to valuaciones/search/detail.html with a filtroValuacion value that
		// getDetailValuaciones turns back into a status condition.
		SummaryView summary = new SummaryView("ValuacionesSummary");
		int yearInicio = isValidParameter("InicioValuacionYear") ? getParameterInteger("InicioValuacionYear") : getCurrentYear();
		int monthInicio = isValidParameter("InicioValuacionMonth") ? getParameterInteger("InicioValuacionMonth") : getCurrentMonth();
		int dayInicio = isValidParameter("InicioValuacionDay") ? getParameterInteger("InicioValuacionDay") : 1;
		int year = isValidParameter("FinValuacionYear") ? getParameterInteger("FinValuacionYear") : getCurrentYear();
		int month = isValidParameter("FinValuacionMonth") ? getParameterInteger("FinValuacionMonth") : getCurrentMonth();
		int day = isValidParameter("FinValuacionDay") ? getParameterInteger("FinValuacionDay") : getCurrentDay();
		String inicio = (yearInicio + "-" + monthInicio + "-" + dayInicio);
		String fin = (year + "-" + month + "-" + day);
		// With 40 valuations in the window and 10 in process, the "Valuaciones en Proceso" line
		// shows 10 and 25%.
		double totalesValuacion = getValuacionesTotales(inicio, fin);
		double solicitadas = getValuacionesSolicitadas(inicio, fin);
		double status1 = getValuacionesStatus1(inicio, fin);
		double status2 = getValuacionesStatus2(inicio, fin);
		double status3 = getValuacionesStatus3(inicio, fin);
		double status8 = getValuacionesStatus8(inicio, fin);
		double status9 = getValuacionesStatus9(inicio, fin);
		// getValuacionesStatus10 with 0 counts status 9 or 10 with no proposal filter. Values 1 to
		// 5 count status 10 rows whose valuacionprecios Propuesta equals that number.
		double status109 = getValuacionesStatus10(inicio, fin, 0);
		double status10 = getValuacionesStatus10(inicio, fin, 1);
		double status102 = getValuacionesStatus10(inicio, fin, 2);
		double status103 = getValuacionesStatus10(inicio, fin, 3);
		double status104 = getValuacionesStatus10(inicio, fin, 4);
		double status105 = getValuacionesStatus10(inicio, fin, 5);
		double status4 = getValuacionesStatus4(inicio, fin);
		double status5 = getValuacionesStatus5(inicio, fin);
		double cancelaciones = getValuacionesCanceladas(inicio, fin);
		double autoRecibido = getValuacionesAutoRecibido(inicio, fin);
		summary.addTable("Resumen");
		summary.addTableHeader("Concepto", 60.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 20.0);
		summary.addTableRow();
		summary.addTableData("Total de valuaciones solicitadas");
		summary.addTableData(getDecimalFormat(totalesValuacion)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "totalesValuacion").addLink();

		// The zero check keeps the division out of every percent cell when the window has no
		// valuations.
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(totalesValuacion / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Pendientes de Valuaci\u00f3n");
		summary.addTableData(getDecimalFormat(solicitadas)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "solicitadas").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(solicitadas / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("Valuaciones en Proceso");
		summary.addTableData(getDecimalFormat(status3)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status3").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status3 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Toma de Auto Declinada por la Agencia");
		summary.addTableData(getDecimalFormat(status8)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status8").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status8 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Propuestas de Negociaci\u00f3n");
		summary.addTableData(getDecimalFormat(status109)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status109").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status109 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta primer intento");
		// The five attempt lines all send filtroValuacion=status10 and differ only in IdPropuesta,
		// which getDetailValuaciones uses to select the proposal rows.
		summary.addTableData(getDecimalFormat(status10)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","1").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status10 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta segundo intento");
		summary.addTableData(getDecimalFormat(status102)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","2").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status102 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta tercer intento");
		summary.addTableData(getDecimalFormat(status103)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","3").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status103 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta cuarto intento");
		summary.addTableData(getDecimalFormat(status104)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","4").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status104 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("   Propuesta quinto intento");
		summary.addTableData(getDecimalFormat(status105)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status10").addParameter("IdPropuesta","5").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status105 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Toma Realizada");
		summary.addTableData(getDecimalFormat(status4)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status4").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status4 / totalesValuacion));
		summary.addTableRow();

		summary.addTableData("Propuestas Rechazadas por el Cliente");
		summary.addTableData(getDecimalFormat(status5)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "status5").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(status5 / totalesValuacion));
		summary.addTableRow();
		summary.addTableData("Valuaciones canceladas por el cliente");
		summary.addTableData(getDecimalFormat(cancelaciones)).submit("onclick", getURL("/dashboard/valuaciones/search/detail.html")).addParameter("filtroValuacion", "Cancelaciones").addLink();
		if (totalesValuacion == 0)
			summary.addTableData(getPercentFormat(0.0));
		else
			summary.addTableData(getPercentFormat(cancelaciones / totalesValuacion));
		return summary;
	}


	/**
	 * In-page refresh of the valuations panel. The summary's first child replaces
	 * ValuacionesSummarycontainer, the preview and the grid are emptied, and one row per valuation
	 * from getDetailValuaciones is streamed. Resolving brand and car names adds several searches
	 * per valuation.
	 */
	protected void processResponseValuacionesSearch() {
		SummaryView summary = getSummaryValuaciones();
		getResponseScript().cleanContainer("ValuacionesGridPreview");
		getResponseScript().setContainerContent("ValuacionesSummarycontainer", summary.getChild(0).getContent());
		getResponseScript().setGridObject("ValuacionesGrid");
		getResponseScript().cleanObject();
		try {
			ConnectionManager valuacionDetailRequest = new ConnectionManager(getServerPoolName());
			Marcas marcas;
			Autos auto;
			try {
				if (valuacionDetailRequest.executeQuery(getDetailValuaciones())) {
					int count = 1;
					while (valuacionDetailRequest.next()) {
						// If the valuation carries IdAutoActual or IdMarcaAnterior, the car is
						// looked up by IdAutoActual and the brand by that car's IdMarca. Otherwise
						// the product linked through ProspectosTipoDeNegocio (IdProceso equal to
						// IdValuacion) supplies both ids.
						if(valuacionDetailRequest.getString("IdAutoActual").length() > 0 || valuacionDetailRequest.getString("IdMarcaAnterior").length() > 0) {
							// These catalog objects name the sicopdbseminuevos database directly,
							// while processDetailValuaciones uses
							// getCorporateCatalogsSeminuevos().
							marcas = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto.search("IdAuto = '"+ valuacionDetailRequest.getString("IdAutoActual") + "'");
							marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");	
						} else {
							ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
							prospectosTipoNegocio.search("IdProspecto='" + valuacionDetailRequest.getString("IdProspecto") + "' and IdProceso='" + valuacionDetailRequest.getString("IdValuacion") + "'");
							Productos productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
							productos.search("IdProducto='" + prospectosTipoNegocio.getValue("IdProducto") + "'");
							marcas = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
							auto.search("IdAuto = '"+ productos.getValue("IdAuto") + "'");
							marcas.search("IdMarca='" + productos.getValue("IdMarca") + "'");	
						}
							
						// The valuacionprecios row supplies the Propuesta number used when the
						// status cell needs an attempt label.
						ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
						valuacionprecios.search("IdValuacion ='" + valuacionDetailRequest.getString("IdValuacion") + "'");
						getResponseScript().addGridRow();
						getResponseScript().setGridValue(valuacionDetailRequest.getString("IdValuacion"));
						getResponseScript().setGridValue(valuacionDetailRequest.getString("IdProspecto"));
						getResponseScript().setGridValue("" + count);
						getResponseScript().setGridValue(valuacionDetailRequest.getString("Prospecto"));
						getResponseScript().setGridValue(marcas.getValue("Nombre"));
						getResponseScript().setGridValue(auto.getValue("Nombre"));
						getResponseScript().setGridValue(valuacionDetailRequest.getString("Solicitud"));
						if("Propuesta en Negociaci\u00f3n".equals(valuacionDetailRequest.getString("IdStatus")))
							switch (valuacionprecios.getValue("Propuesta")) {
								case "1":
									getResponseScript().setGridValue("Propuesta primer intento");
									break;
								case "2":
									getResponseScript().setGridValue("Propuesta segundo intento");
									break;
								case "3":
									getResponseScript().setGridValue("Propuesta tercer intento");
									break;
								case "4":
									getResponseScript().setGridValue("Propuesta cuarto intento");
									break;
								case "5":
									getResponseScript().setGridValue("Propuesta quinto intento");
									break;
								default:
								break;
							}
						else
							getResponseScript().setGridValue(valuacionDetailRequest.getString("IdStatus"));
						// The 'Ver Valuación' value is sent only when NuevoInventario is not 1,
						// matching getValuacionesGrid, which adds the Ficha column under the same
						// condition.
						if(!"1".equals(getParametroDeSistema("Habilitar","NuevoInventario")))
							getResponseScript().setGridValue("Ver Valuaci\u00f3n");
						count++;
					}
				}
			} catch (Exception e) {
				registerError("processResponseValuacionesSearch.ConnectionManager", e);
			}
			valuacionDetailRequest.close();
		} catch (Exception e) {
			registerError("processResponseValuacionesSearch", e);
		}
	}


	/**
	 * Obtiene el numero de valuaciones solicitadas desde el fecha de inicio
	 * hasta la fecha de fin
	 */
	public int getValuacionesTotales(String inicio, String fin) {
		// Counts every valuation requested in the window for prospects owned by the session
		// executive, whatever its status; with no Group By, the IdStatus column does not split the
		// count. Returns 0 when no row is read.
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as Solicitadas FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE  a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' " + "and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("Solicitadas");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


	/**
	 * Obtiene el numero de valuaciones con status 0 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesSolicitadas(String inicio, String fin) {
		// Same count limited to IdStatus 0, which getDetailValuaciones labels 'Pendientes de
		// Valuación'.
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as Solicitadas FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE  a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=0 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("Solicitadas");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


	/**
	 * Obtiene el numero de valuaciones con status 1 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus1(String inicio, String fin) {
		// Same count limited to IdStatus 1, labelled 'Revisión de Datos' in the detail list.
		ConnectionManager connectionSolicitadas;
		String s;
		int i = 0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status1 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=1 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status1");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


	/**
	 * Obtiene el numero de valuaciones con status 2 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus2(String inicio, String fin) {
		// Same count limited to IdStatus 2, labelled 'Cita Programada' in the detail list.
		ConnectionManager connectionSolicitadas;
		int i = 0;
		String s = "SELECT a.IdStatus, count(IdValuacion) as status2 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase()
				+ ".prospectos b "
				+ " WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and "
				+ "a.IdStatus=2 and Solicitud between '"
				+ inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status2");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


	/**
	 * Obtiene el numero de valuaciones con status 3 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus3(String inicio, String fin) {
		// Same count limited to IdStatus 3, labelled 'Valuaciones en Proceso'; the summary links
		// it with filtroValuacion=status3.
		ConnectionManager connectionSolicitadas;
		String s;
		int i = 0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status3 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=3 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status3");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


	/**
	 * Obtiene el numero de valuaciones con status 8 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus8(String inicio, String fin) {
		// Same count limited to IdStatus 8, labelled 'Toma de Auto Declinada por la Agencia'.
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status8 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=8 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status8");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


	/**
	 * Obtiene el numero de valuaciones con status 9 solicitadas desde el fecha
	 * de inicio hasta la fecha de fin
	 */
	public int getValuacionesStatus9(String inicio, String fin) {
		// Same count limited to IdStatus 9, the status that the detail list labels as a first
		// proposal attempt.
		ConnectionManager connectionSolicitadas;
		String s;
		int i=0;
		s = "SELECT a.IdStatus, count(IdValuacion) as status9 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and " + "a.IdStatus=9 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";
		connectionSolicitadas = getConnectionManager(getServerPoolName());
		if (connectionSolicitadas.executeQuery(s)) {
			if (connectionSolicitadas.next()) {
				i = connectionSolicitadas.getInt("status9");
			}
		}
		connectionSolicitadas.close();
		return i;
	}


/**
 * Counts valuations through a left join to valuacionprecios. propuesta 0 counts status 9 or 10
 * with no proposal condition; any other value counts status 10 rows whose Propuesta equals it. The
 * comparison with 0 unboxes propuesta, so a null argument would throw; the summary passes the
 * literals 0 to 5.
 */
public int getValuacionesStatus10(String inicio, String fin, Integer propuesta)
        {

        int i = 0;

        String s = "";

        if (0 == propuesta)
            {
            s += "SELECT a.IdStatus, count(a.IdValuacion) as status10 FROM " + getDealerDatabase() + ".valuacion a ";
            s += "Left Join " + getDealerDatabase() + ".valuacionprecios p ON a.IdValuacion = p.IdValuacion, " + getDealerDatabase() + ".prospectos b ";
            s += "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus IN ('9', '10') and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' ;";
            }
        else
            {
            s += "SELECT a.IdStatus, count(a.IdValuacion) as status10 FROM " + getDealerDatabase() + ".valuacion a ";
            s += "Left Join " + getDealerDatabase() + ".valuacionprecios p ON a.IdValuacion = p.IdValuacion, " + getDealerDatabase() + ".prospectos b ";
            // The proposal is concatenated as a number, so propuesta 3 produces p.Propuesta = 3.
            s += "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=10 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59' and  p.Propuesta = " + propuesta + ";";
            }

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(s))
            {
            if (connectionSolicitadas.next())
                {
                i = connectionSolicitadas.getInt("status10");
                }

            }

        connectionSolicitadas.close();

        return i;

        }


/**
 * Same count for IdStatus 4, labelled 'Toma Realizada'.
 */
public int getValuacionesStatus4(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as status4 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=4 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))
            {
            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("status4");

                }

            }

        connectionSolicitadas.close();

        return i;

        }


/**
 * Same count for IdStatus 5, labelled 'Propuestas Rechazadas por el Cliente'.
 */
public int getValuacionesStatus5(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as status5 FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and  a.IdStatus=5 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))
            {
            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("status5");

                }

            }

        connectionSolicitadas.close();

        return i;

        }


/**
 * Same count for IdStatus 6, 'Valuaciones canceladas por el cliente'. The summary links this line
 * with filtroValuacion=Cancelaciones.
 */
public int getValuacionesCanceladas(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as canceladas FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=6 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))

            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("canceladas");

                }

        connectionSolicitadas.close();

        return i;

        }


/**
 * Same count for IdStatus 7, labelled 'Auto Recibido'.
 */
public int getValuacionesAutoRecibido(String inicio, String fin)
        {

        int i = 0;

        String sqlTotalValuaciones = "SELECT a.IdStatus, count(IdValuacion) as autorecibido FROM " + getDealerDatabase() + ".valuacion a, " + getDealerDatabase() + ".prospectos b "
          + "WHERE a.IdProspecto=b.IdProspecto  and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=7 and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        ConnectionManager connectionSolicitadas = this.getConnectionManager(getServerPoolName());

        if (connectionSolicitadas.executeQuery(sqlTotalValuaciones))

            if (connectionSolicitadas.next())
                {

                i = connectionSolicitadas.getInt("autorecibido");

                }

        connectionSolicitadas.close();

        return i;

        }


/**
 * Builds the valuation list for the session executive's prospects in the
 * InicioValuacion/FinValuacion window and translates IdStatus into the summary's labels. Status 10
 * is labelled from the left-joined Propuesta, 1 to 5. filtroValuacion adds the status condition of
 * the summary line that was clicked. A missing or unknown value adds none, so the list then holds
 * every status.
 */
public String getDetailValuaciones()
        {

        int yearInicio = isValidParameter("InicioValuacionYear") ? getParameterInteger("InicioValuacionYear") : getCurrentYear();
        int monthInicio = isValidParameter("InicioValuacionMonth") ? getParameterInteger("InicioValuacionMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("InicioValuacionDay") ? getParameterInteger("InicioValuacionDay") : 1;
        int year = isValidParameter("FinValuacionYear") ? getParameterInteger("FinValuacionYear") : getCurrentYear();
        int month = isValidParameter("FinValuacionMonth") ? getParameterInteger("FinValuacionMonth") : getCurrentMonth();
        int day = isValidParameter("FinValuacionDay") ? getParameterInteger("FinValuacionDay") : getCurrentDay();

        String inicio = yearInicio + "-" + monthInicio + "-" + dayInicio;
        String fin = year + "-" + month + "-" + day;

        String consultaSQL = "select \n" + "\ta.IdValuacion, a.IdProspecto, b.Empresa, concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Prospecto, \n" + "    a.IdMarca,  \n" + "    a.IdMarcaAnterior, a.IdAutoActual, \n" + "    Date_Format(Solicitud, '%Y-%m-%d %H:%i') As Solicitud,   " + " Case a.IdStatus \n" + "    WHEN 0 THEN 'Pendientes de Valuación' \n" + "    when 1 Then 'Revisión de Datos' \n" + "    when 2 Then 'Cita Programada' \n" + "    when 3 Then 'Valuaciones en Proceso' \n" + "    when 4 Then 'Toma Realizada' \n" + "    when 8 Then 'Toma de Auto Declinada por la Agencia' \n" + "    when 9 Then 'Propuesta primer intento ' \n" + "    when 10 Then (CASE p.Propuesta\n" + "                WHEN 1 THEN 'Propuesta primer intento'\n" + "                WHEN 2 THEN 'Propuesta segundo intento'\n" + "                WHEN 3 THEN 'Propuesta tercer intento'\n" + "                WHEN 4 THEN 'Propuesta cuarto intento'\n" + "                WHEN 5 THEN 'Propuesta quinto intento'\n" + "            END)     when 5 Then 'Propuestas Rechazadas por el Cliente' \n" + "    when 6 Then 'Valuaciones canceladas por el cliente' \n" + "    when 7 Then 'Auto Recibido' \n" + "    end As IdStatus \n" + "from \n" + getDealerDatabase() + ".valuacion a Left Join " + getDealerDatabase() + ".valuacionprecios p  " + " ON a.IdValuacion = p.IdValuacion, \n" + ""
          + getDealerDatabase() + ".prospectos b \n" + "where a.IdProspecto=b.IdProspecto\n" + " and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' ";

        if (isValidParameter("filtroValuacion"))
            {
            // totalesValuacion adds no condition, only spacing, so it lists every status in the
            // window.
            if ("totalesValuacion".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += "  ";
                }
            else if ("solicitadas".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='0'  ";
                }
            else if ("status1".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='1' ";
                }
            else if ("status2".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='2' ";
                } else if ("status3".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='3' ";
                } else if ("status4".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='4' ";
                } else if ("status8".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='8' ";
                } else if ("status109".equals(getParameter("filtroValuacion")) || "status10".equals(getParameter("filtroValuacion")))
                {
                // status109 and status10 share this branch, and IdPropuesta then narrows the rows
                // by proposal. filtroValuacion=status10 with IdPropuesta=3 appends IdStatus IN
                // ('9','10') and p.propuesta = '3'.
                consultaSQL += " and a.IdStatus IN ('9', '10') ";

                if ("1".equals(getParameter("IdPropuesta")))
                    {

                    // Proposal 1 also accepts Propuesta 0 rows, so first attempts include rows
                    // stored with 0.
                    consultaSQL += " and p.propuesta IN ( '0', '1')";

                    }
                else if (!"".equals(getParameter("IdPropuesta")))
                    {
                    // the proposal number is numeric; only digits go into the SQL literal
                    String idPropuesta = getParameter("IdPropuesta");
                    if (idPropuesta != null && idPropuesta.matches("\\d+"))
                        {
                        consultaSQL += " and p.propuesta = '" + idPropuesta + "'";
                        }
                    else
                        {
                        // A non-numeric IdPropuesta adds an always-false condition, so the list
                        // comes back empty instead of unfiltered.
                        consultaSQL += " and 1 = 0";
                        }

                    }

                } else if ("status5".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='5' ";
                } else if ("Cancelaciones".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='6' ";
                } else if ("autoRecibido".equals(getParameter("filtroValuacion")))
                {
                consultaSQL += " and a.IdStatus='7' ";
                }

            } else
            {
            consultaSQL += " ";
            }

        // The date window is appended last, after the optional status condition, and ends the
        // statement with a semicolon.
        consultaSQL += " and Solicitud between '" + inicio + " 00:00:00' and '" + fin + " 23:59:59';";

        return consultaSQL;

        }


/**
 * Valuation grid: two zero-width keys (IdValuacion, IdProspecto), the running number, an optional
 * Empresa column under HabilitarFlotillas, then prospect, brand, car, request date and status.
 */
protected Grid getValuacionesGrid()
        {
        Grid grid = new Grid("ValuacionesGrid", "Seleccione para ver información detallada", true);
        grid.addColumn("IdValuacion", "IdValuacion", 0d);
        grid.addColumn("IdProspecto", "IdProspecto", 0d);
        grid.addColumn("count", "#", 30d);
        if (getSessionBoolean("HabilitarFlotillas"))
            {
            grid.addColumn("Empresa", "Empresa", 260d);
            }
        grid.addColumn("Prospecto", "Prospecto", 260d);
        grid.addColumn("Marca", 180d);
        grid.addColumn("Auto", 130d);
        grid.addColumn("Fecha<Br>Solicitud", CommonConstants.AlignType.Center, 120d);
        grid.addColumn("Status", CommonConstants.AlignType.Center, 130d);

        // The Ficha column, a submit link to fichavaluacion.html?nuevos=1, exists only when
        // NuevoInventario is not 1.
        if (!"1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))
            {
            grid.addColumn("Ficha De Valuación", CommonConstants.AlignType.Center, 130d, getURL("dashboard/valuador/fichavaluacion.html?nuevos=1"), CommonConstants.TargetType.Submit);
            }

        grid.setSelecionContainer("ValuacionesGridPreview");
        grid.setSelectionURL(getURL("/dashboard/summary/valuaciones.html?UrlReturn=Dash"));
        grid.setShowPreview(true);

        grid.setRequired(false);

        return grid;
        }


/**
 * Server-rendered counterpart of processResponseValuacionesSearch, with the same query and the
 * same two ways of resolving brand and car. Here the catalogs come from
 * getCorporateCatalogsSeminuevos(), and the rows go into getValuacionesGrid.
 */
public Grid processDetailValuaciones()
        {
        Grid grid = getValuacionesGrid();

        try
            {
            ConnectionManager valuacionDetail = new ConnectionManager(getServerPoolName());

            try
                {
                if (valuacionDetail.executeQuery(this.getDetailValuaciones()))
                    {
                    int count = 1;

                    while (valuacionDetail.next())
                        {

                        Marcas marcas;
                        Autos auto;

                        if (valuacionDetail.getString("IdAutoActual").length() > 0 || valuacionDetail.getString("IdMarcaAnterior").length() > 0)
                            {
                            marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto.search("IdAuto = '" + valuacionDetail.getString("IdAutoActual") + "'");
                            marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");
                            }
                        else
                            {
                            ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                            prospectosTipoNegocio.search("IdProspecto='" + valuacionDetail.getString("IdProspecto") + "' and IdProceso='" + valuacionDetail.getString("IdValuacion") + "'");
                            Productos productos = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            productos.search("IdProducto='" + prospectosTipoNegocio.getValue("IdProducto") + "'");
                            marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                            auto.search("IdAuto = '" + productos.getValue("IdAuto") + "'");
                            marcas.search("IdMarca='" + productos.getValue("IdMarca") + "'");
                            }

                        ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
                        valuacionprecios.search("IdValuacion ='" + valuacionDetail.getString("IdValuacion") + "'");

                        grid.addRow();

                        grid.setValue(valuacionDetail.getString("IdValuacion"));
                        grid.setValue(valuacionDetail.getString("IdProspecto"));
                        grid.setValue(count);
                        // Empresa is written only under HabilitarFlotillas, mirroring the optional
                        // column in getValuacionesGrid.
                        if (getSessionBoolean("HabilitarFlotillas"))
                            {
                            grid.setValue(valuacionDetail.getString("Empresa"));
                            }
                        grid.setValue(valuacionDetail.getString("Prospecto"));
                        grid.setValue(marcas.getValue("Nombre"));
                        grid.setValue(auto.getValue("Nombre"));
                        grid.setValue(valuacionDetail.getString("Solicitud"));

                        if ("Propuesta en Negociación".equals(valuacionDetail.getString("IdStatus")))
                            {
                            switch (valuacionprecios.getValue("Propuesta"))
                                {
                                case "1":
                                    grid.setValue("Propuesta primer intento");
                                    break;
                                case "2":
                                    grid.setValue("Propuesta segundo intento");
                                    break;
                                case "3":
                                    grid.setValue("Propuesta tercer intento");
                                    break;
                                case "4":
                                    grid.setValue("Propuesta cuarto intento");
                                    break;
                                case "5":
                                    grid.setValue("Propuesta quinto intento");
                                    break;
                                default:
                                    break;
                                }

                            }
                        else
                            {
                            grid.setValue(valuacionDetail.getString("IdStatus"));
                            }

                        grid.setValue("Ver Valuación");

                        count++;
                        }
                    }
                } catch (Exception e)
                {
                this.registerError("processDetailValuaciones.ConnectionManager", e);
                }

            valuacionDetail.close();
            } catch (Exception e)
            {
            this.registerError("processDetailValuaciones", e);
            }

        return grid;
        }


/**
 * Compares new prospects of the period with the capture goal, which is the executive's
 * MetaCaptacion times the working days from getDiasLaborales. A goal of 3 a day over 12 working
 * days gives 36, and 27 prospects then show 75.0% absorption. Working days always cover the
 * current month up to today, while the prospect count follows the yearProspectosActivos and
 * mesProspectosActivos parameters.
 */
public SummaryView getSummaryProspectosActivosCaptacion()
        {

        SummaryView summary = new SummaryView("ValuacionesCaptacionSummary");

       
        int metaCaptacion = getMetaCaptacion();
        int dias = getDiasLaborales();
        double prospectos = getProspectosCaptacion();
        // The goal is an int product widened to double: 3 × 12 becomes 36.0.
        double captacion = metaCaptacion * dias;

        summary.addTable("Captación");
        summary.addTableHeader("Concepto", 60d);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20d);

        summary.addTableRow();
        summary.addTableData("Meta Captación");
        summary.addTableData(getDecimalFormat(captacion));

        summary.addTableRow();
        summary.addTableData("Prospectos");
   
		summary.addTableData(getDecimalFormat(prospectos));

        summary.addTableRow();
        summary.addTableData("Absorción");
        // A zero goal shows 0% instead of dividing.
        if(captacion  == 0)
            {
            summary.addTableData(getPercentFormat(0.0));
            }
        else
            {
            summary.addTableData(getPercentFormat((prospectos / captacion), 1));
            }
        

        return summary;
        }




/**
 * Compares deliveries of the selected month with the summed sales goal; 4 sales against a goal of
 * 10 show 40.0%, and a zero goal shows 0%.
 */
public SummaryView getSummaryProspectosActivosVentas()
        {

        SummaryView summary = new SummaryView("ValuacionesVentasSummary");

       
        double metaVenta = getMetaDeVenta();
       
        double venta = getVenta();

        summary.addTable("Ventas");
        summary.addTableHeader("Concepto", 60d);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20d);

        summary.addTableRow();
        summary.addTableData("Meta De Venta");
        summary.addTableData(getDecimalFormat(metaVenta));

        summary.addTableRow();
        summary.addTableData("Ventas");
		summary.addTableData(getDecimalFormat(venta));

        summary.addTableRow();
        summary.addTableData("Absorción");
        if (metaVenta == 0)
            {
            summary.addTableData(getPercentFormat(0.0));
            }
        else
            {
            summary.addTableData(getPercentFormat((venta / metaVenta), 1));
            }

        return summary;
        }


/**
 * Sums metaventa.Meta for the session executive in the selected year and month. Returns 0 when no
 * row is read.
 */
public int getMetaDeVenta()
        {
        int i = 0;

        // yearProspectosActivos and mesProspectosActivos default to the current year and month,
        // the same defaults getVenta and getProspectosCaptacion use.
        int periodo = isValidParameter("yearProspectosActivos") ? getParameterInteger("yearProspectosActivos") : getCurrentYear();
        int mes = isValidParameter("mesProspectosActivos") ? getParameterInteger("mesProspectosActivos") : getCurrentMonth();

        String sqlMetaVenta = "SELECT  sum(Meta) as metaVenta FROM " + getDealerDatabase() + ".metaventa WHERE IdEjecutivo='" + getSessionValue("IdEjecutivo") + "' and periodo = '" + periodo + "' and mes ='" + mes + "';";

        ConnectionManager connectionMetaVenta = this.getConnectionManager(getServerPoolName());
        if (connectionMetaVenta.executeQuery(sqlMetaVenta))
            if (connectionMetaVenta.next())
                {
                i = connectionMetaVenta.getInt("metaVenta");
                }
        connectionMetaVenta.close();

        return i;
        }


/**
 * Counts the session executive's ventas whose Entrega falls in the selected year and month.
 */
public int getVenta()
        {
        int i = 0;

        int periodo = isValidParameter("yearProspectosActivos") ? getParameterInteger("yearProspectosActivos") : getCurrentYear();
        int mes = isValidParameter("mesProspectosActivos") ? getParameterInteger("mesProspectosActivos") : getCurrentMonth();

        String sqlMetaVenta = "SELECT count(IdVenta) as total FROM " + getDealerDatabase() + ".ventas WHERE IdEjecutivo='" + getSessionValue("IdEjecutivo") + "' and Year(Entrega)='" + periodo + "' and month(Entrega)='" + mes + "';";

        ConnectionManager connectionVenta = this.getConnectionManager(getServerPoolName());
        if (connectionVenta.executeQuery(sqlMetaVenta))
            if (connectionVenta.next())
                {
                i = connectionVenta.getInt("total");
                }
        connectionVenta.close();

        return i;
        }



//Metas de Captacion
public int getMetaCaptacion()
    {
    // Reads the capture goal stored on the executive's ejecutivos row. Returns 0 when the
    // executive is not found.
    int i = 0;

    String sqlMetaVenta = "SELECT MetaCaptacion FROM " + getDealerDatabase() + ".ejecutivos where IdEjecutivo='" + getSessionValue("IdEjecutivo") + "';";

    ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
    if (connectionMetaVenta.executeQuery(sqlMetaVenta))
        if (connectionMetaVenta.next())
            {
            i = connectionMetaVenta.getInt("MetaCaptacion");
            }
    connectionMetaVenta.close();

    return i;
    }


//prospectos de captacion
public int getProspectosCaptacion()
    {
    // Counts prospects owned by the session executive whose PrimerContacto falls in the selected
    // year and month.
    int i = 0;

    int periodo = isValidParameter("yearProspectosActivos") ? getParameterInteger("yearProspectosActivos") : getCurrentYear();
    int mes = isValidParameter("mesProspectosActivos") ? getParameterInteger("mesProspectosActivos") : getCurrentMonth();

    String sqlMetaVenta = "SELECT count(IdProspecto) as totalProspectos FROM " + getDealerDatabase() + ".prospectos where IdPropietario='" + getSessionValue("IdEjecutivo") + "' and Year(PrimerContacto)='" + periodo + "' and month(PrimerContacto)='" + mes + "';";

    ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
    if (connectionMetaVenta.executeQuery(sqlMetaVenta))
        if (connectionMetaVenta.next())
            {
            i = connectionMetaVenta.getInt("totalProspectos");
            }
    connectionMetaVenta.close();

    return i;
    }


 //proceso DiasLaboralesDelPeriodoParaAnalisis
public int getDiasLaborales()    
 {
    // Calls the stored procedure sicopdb.DiasLaboralesDelPeriodoParaAnalisis for day 1 of the
    // current month through today and returns its DiasHabiles column. Request parameters play no
    // part.
    int yearInicioCaptacion = getCurrentYear();
    int monthInicioCaptacion = getCurrentMonth();
    int dayInicioCaptacion = 1;
    int yearCaptacion = getCurrentYear();
    int monthCaptacion = getCurrentMonth();
    int dayCaptacion = getCurrentDay();

    String inicioCaptacion = yearInicioCaptacion + "-" + monthInicioCaptacion + "-" + dayInicioCaptacion;
    String finCaptacion = yearCaptacion + "-" + monthCaptacion + "-" + dayCaptacion;

    int i = 0;

    // The dates are built without zero padding, so month 3 and day 1 end in -3-1.
    String ProcedureDiasHabiles = "Call sicopdb.DiasLaboralesDelPeriodoParaAnalisis('"+inicioCaptacion+"','"+finCaptacion+"')";

    ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
    if (connectionMetaVenta.executeQuery(ProcedureDiasHabiles))
        if (connectionMetaVenta.next())
            {
            i = connectionMetaVenta.getInt("DiasHabiles");
            }
    connectionMetaVenta.close();

    return i;
 }


   /**
    * Wraps the active-prospects matrix in a 600px scrolling block. Passing true marks this as a
    * first build, which makes saveFilter store the current filter values even without
    * ApplyFilters.
    */
   protected final HTMLDiv getTableViewProspectosActivosContainer() {
      HTMLDiv pivotTable = new HTMLDiv("ProspectosActivosTableViewContainer", "prospectosactivoscontainer", null,
              "display: block; height: 600px; overflow: auto; width: 100%;");
         
         pivotTable.add(initTableViewProspectosActivos(true));

      return pivotTable;
      }




/**
 * Fetches the column values of an indicator over the full period and orders them by label. For
 * Tiempo, text order keeps the buckets in sequence: '1-15' < '16-30' < '31-60' < '61-180', because
 * '-' sorts before the digits.
 */
private String getProspectosActivosDimensionsSentence(CALDEDEXCommonFragments.IndicadoresDashboard column, CALDEDEXCommonFragments.IndicadoresDashboard row) {
    return getProspectosActivosDimensionsSentenceBy(column, CALDEDEXCommonFragments.PeriodoDashboard.Completo) + " Order By Columna";
    }


	/**
	 * Returns the distinct values of one indicator as colId/Columna pairs. Tiempo returns four
	 * fixed age buckets, P1 to P4. Any other indicator reads distinct values from
	 * AnalisisOperativoDiario for the session user, assembled from the shared column, from, where,
	 * filter and date fragments.
	 */
	private String getProspectosActivosDimensionsSentenceBy(CALDEDEXCommonFragments.IndicadoresDashboard indicador,
			CALDEDEXCommonFragments.PeriodoDashboard periodo) {
		String sentence;
		// Empresa lists the company names of Flotillas-type prospects registered in the last 180
		// days, up to today; blanks show as '(SIN EMPRESA ESPECIFICA)'. Every company row carries
		// colId 1; under ColumnFilter 7 the matrix numbers the columns E1, E2, and so on itself.
		if (indicador == CALDEDEXCommonFragments.IndicadoresDashboard.Empresa) {
			sentence = "SELECT \n" +
					"    1 AS colId,\n" +
					"    (CASE\n" +
					"        WHEN LENGTH(empresa) = 0 THEN '(SIN EMPRESA ESPECIFICA)'\n" +
					"        ELSE empresa\n" +
					"    END) AS Columna\n" +
					"FROM\n" +
					getDealerDatabase() + ".prospectos\n" +
					"WHERE\n" +
					"    IdTipoDeVenta = '" + getParametroDeSistema("TipoDeVenta", "Flotillas") + "'\n" +
					"        AND registro BETWEEN ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n" +
					"        INTERVAL - 180 DAY) AND CONCAT(CAST(NOW() AS DATE), ' 23:59:59')\n" +
					"GROUP BY Columna\n";
		} else if (indicador == CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo) {
			// The four buckets are constant rows, so no database table is read for the Tiempo
			// dimension.
			sentence = "Select 'P1' As colId, '1-15 D\u00edas' As Columna Union All Select 'P2' As colId, '16-30 D\u00edas' As Columna Union All Select 'P3' As colId, '31-60 D\u00edas' As Columna Union All Select 'P4' As colId, '61-180 D\u00edas' As Columna";
		} else {
			sentence = "Select Distinct ";
			sentence += getProspectosActivosSentenceColumns(indicador, periodo, false) + " As Columna ";
			sentence += "From ";
			sentence += "  " + getDealerDatabase() + ".AnalisisOperativoDiario a";
			sentence += getProspectosActivosSentenceFrom(indicador, false);
			sentence += " Where ";
			sentence += getProspectosActivosSentenceWhere(indicador, false);
			sentence += getProspectosActivosSentenceFilters();
			sentence += getProspectosActivosSentenceWhereDates(CALDEDEXCommonFragments.PeriodoDashboard.Completo);
			sentence += "a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'";
		}
		return sentence;
	}


	/**
	 * Rebuild entry that does not count as a first build, so filters are saved only when
	 * ApplyFilters or the filter parameters ask for it.
	 */
	public TableView initTableViewProspectosActivos() {
		return initTableViewProspectosActivos(false);
	}


	/**
	 * Builds the active-prospects matrix in stages that must run in this order. It refreshes the
	 * data (unless ApplyFilters is set), saves the filters, reads the column dimension into an
	 * in-memory Table, then clears and refills totalprospectosactivosdashboard. It then reads the
	 * rows back to fill the cells, and finally queries that table for row, column and grand
	 * totals. Each cell is a three-card block: prospects, without demo, inactive.
	 */
	public TableView initTableViewProspectosActivos(boolean firstTime) {
		String colId;
		String rowId;
		CALDEDEXCommonFragments.IndicadoresDashboard colFilter, rowFilter, row;
		double wd;
		// The column filter defaults to Tiempo and the row filter to Auto; getConstant maps the
		// integer parameter to an indicator.
		colFilter = isValidParameter("ColumnFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger
				("ColumnFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo;
		rowFilter = isValidParameter("RowFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger
				("RowFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Auto;
		row = rowFilter;

		// Se crea y configura la matriz.
		TableView table = new TableView("TableViewProspectosActivos");
		table.addColumn("Concepto", row.getLabel(), 20.0, CommonConstants.AlignType.Left);
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				// With ApplyFilters true the || short-circuits and the Calcular procedure is
				// skipped, reusing the previous data. Otherwise the procedure runs for the session
				// user, and the build continues only if it succeeds. The Flotillas variant runs
				// when IdTipoDeVenta equals the Flotillas sales-type parameter.
				if (isValidParameter("ApplyFilters") && getParameterBoolean("ApplyFilters") ||
						connection.execute("Call " + getDealerDatabase() + "." + (getParameter("IdTipoDeVenta").equals
								(getParametroDeSistema("TipoDeVenta", "Flotillas")) ?
								"CalcularDashBoardFlotillasEmpresa" : "CalcularDashBoard") + "('" + getSessionValue("IdUsuario") + "')")) {
					saveFilters(firstTime);
					String dimRow = "";
					String dimCol = "";
					String dimension = "";
					// dataTable holds RowLabel plus three numeric columns for each dimension
					// value: Col<colId>Prospectos, Col<colId>ProspectosSinDemostracion and
					// Col<colId>Inactivos. Later loops rely on this triple layout and step c by 3
					// from column 1.
					Table dataTable = new Table(getDealerDatabase(), "DashboardData");
					dataTable.addColumn("RowLabel", CommonDatabaseConstants.DataType.Text);
					int count = 1;
					if (connection.executeQuery(getProspectosActivosDimensionsSentence(colFilter, rowFilter))) {
						count = 1;
						// With ColumnFilter 7 the company list is cleared here and rebuilt inside
						// the loop. With RowFilter 7 it is rebuilt from the row dimension through
						// getEmpresaTemporal.
						if (getParameterInteger("ColumnFilter") == 7) {
							deleteEmpresaTemporal();
						}

						if (getParameterInteger("RowFilter") == 7) {
							deleteEmpresaTemporal();
							getEmpresaTemporal(getProspectosActivosDimensionsSentence(rowFilter, colFilter));
						}


						while (connection.next()) {
							// Under ColumnFilter 7 the column ids follow result order (the first
							// company is E1, the second E2), and the same ids are stored in
							// empresastemporal; a blank company is stored with an empty name.
							colId = (getParameterInteger("ColumnFilter") == 7) ? "E" + count : connection.getString
									("colId");
							dimension = connection.getString("Columna");
							if (getParameterInteger("ColumnFilter") == 7) {
								insertEmpresaTemporal(colId, dimension.equalsIgnoreCase("(SIN EMPRESA ESPECIFICA)") ? "" : dimension);
							}
							dataTable.addColumn("Col" + colId + "Prospectos", dimension,
									CommonDatabaseConstants.DataType.DecimalNumber);
							dataTable.addColumn("Col" + colId + "ProspectosSinDemostracion", dimension,
									CommonDatabaseConstants.DataType.DecimalNumber);
							dataTable.addColumn("Col" + colId + "Inactivos", dimension, CommonDatabaseConstants
									.DataType.DecimalNumber);
							count++;
						}
					}

					// Splits 80% of the width among the dimension columns and the total. Four
					// dimension values give 13 columns, (13 - 1) / 3 = 4, and 80 / 4 = 20 each.
					wd = 80 / ((dataTable.getColumnCount() - 1) / 3);
					// One view column per triple, named and labelled after its Prospectos column.
					for (int c = 1; c < dataTable.getColumnCount(); c += 3) {
						Column column = dataTable.getColumn(c);
						table.addColumn(column.getName(), column.getLabel(), wd,
								CommonConstants.AlignType.Left);
					}
					table.addColumn("RowTotal", "Total ", wd,
							CommonConstants.AlignType.Left);

					//insertar los reglones en una tabla temporal
					deleteProspectosActivos();
					// The totals table was emptied just before and is refilled here from the same
					// sentence, so the total queries further down see exactly this build's rows.
					insertProspectosActivos(getProspectosActivosSentence(colFilter,
							rowFilter));

					if (connection.executeQuery(getProspectosActivosSentence(colFilter,
							rowFilter))) {
						while (connection.next()) {
							rowId = connection.getString("Renglon");
							colId = connection.getString("colId");
							// A new data row starts whenever Renglon changes (ignoring case). The
							// sentence must therefore return the rows of one Renglon together, or
							// the same label would produce several rows.
							if (!rowId.equalsIgnoreCase(dimRow)) {
								dataTable.addRow();
								dataTable.setValue("RowId", connection.getString("rowId"));
								dataTable.setValue("RowLabel", rowId);
								dimRow = rowId;
							}

							dataTable.setValue("Col" + colId + "Prospectos", connection.getString
									("Prospectos"));
							dataTable.setValue("Col" + colId + "ProspectosSinDemostracion",
									connection.getString("ProspectosSinDemostracion"));
							dataTable.setValue("Col" + colId + "Inactivos", connection.getString
									("ProspectosInactivos"));
						}
						// For each data row, the view gets the label, one block per dimension
						// triple, and then the row total read back from the totals table by RowId.
						for (int r = 0; r < dataTable.getRecordset().size(); r++) {
							dataTable.moveTo(r);
							table.addRow();
							table.setValue(dataTable.getValue("RowLabel"));
							for (int c = 1; c < dataTable.getColumnCount(); c += 3) {
								table.setValue(getRecordCard(dataTable, c));
							}

							// The row total uses its own connection, opened and closed for each
							// data row.
							ConnectionManager totalNameRow = getConnectionManager(getServerPoolName());
							if (totalNameRow.executeQuery(getSentenceTotalProspectosActivos(true,
									dataTable.getValue("RowId"), false, ""))) {
								while (totalNameRow.next()) {
									String prospecto = totalNameRow.getString("Prospectos");
									String prospectoSinDemo = totalNameRow.getString
											("ProspectosSinDemostracion");
									String prospectoInactivo = totalNameRow.getString
											("ProspectosInactivos");
									table.setValue(getRecordCardTotalRow(dataTable.getValue("RowId"), "", prospecto, prospectoSinDemo, prospectoInactivo));
								}
							}
							totalNameRow.close();
						}

						String selectColId = "SELECT " +
								"distinct colId " +
								"FROM " + getDealerDatabase() + ".totalprospectosactivosdashboard " +
								"Order By colId;";

						try {
							ConnectionManager nameCol = getConnectionManager(getServerPoolName());
							ConnectionManager totalNameCol = getConnectionManager(getServerPoolName());
							ConnectionManager totalColRow = getConnectionManager(getServerPoolName());
							try {
								int countcol = 1;
								if (nameCol.executeQuery(getProspectosActivosDimensionsSentence(colFilter,
										rowFilter))) {
									count = 1;
									// The total row's first cell holds the word Total. countcol
									// starts at 1, so the column totals land under the dimension
									// columns in order.
									table.addTotalRow();
									table.setValue(0, "Total");
									while (nameCol.next()) {
										// Column ids are regenerated as above (E1, E2, and so on
										// under ColumnFilter 7) so that each total query asks for
										// the same colId as its data column.
										String nameColId = (getParameterInteger
												("ColumnFilter") == 7) ? "E" + count :
												nameCol.getString("colId");
										if (totalNameCol.executeQuery(getSentenceTotalProspectosActivos(false, "",
												true, nameColId))) {
											while (totalNameCol.next()) {
												String prospecto = totalNameCol.getString("Prospectos");
												String prospectoSinDemo = totalNameCol.getString
														("ProspectosSinDemostracion");
												String prospectoInactivo = totalNameCol.getString
														("ProspectosInactivos");
												// Each column-total query returns one summed row, so
												// countcol advances once per dimension. With 4
												// dimensions the totals fill columns 1 to 4, and the
												// grand total below lands in column 5, the RowTotal
												// column.
												table.setValue(countcol, getRecordCardTotalCol("", nameColId, prospecto, prospectoSinDemo, prospectoInactivo));
												countcol++;
											}
										}
										count++;
									}
								}
								if (totalColRow.executeQuery(getSentenceTotalProspectosActivos
										(false, "", false, ""))
										&& totalColRow.next()) {
									String prospecto = totalColRow.getString("Prospectos");
									String prospectoSinDemo = totalColRow.getString
											("ProspectosSinDemostracion");
									String prospectoInactivo = totalColRow.getString
											("ProspectosInactivos");
									table.setValue(countcol, getRecordCardTotalCol("", "", prospecto, prospectoSinDemo, prospectoInactivo));
								}
							} catch (Exception error) {
								registerError("getTotalProspectosActivos.ConnectionManager",
										error);
							}
							totalColRow.close();
							totalNameCol.close();
							nameCol.close();
						} catch (Exception e) {
							registerError("getTotalProspectosActivos", e);
						}
					}
				}
			} catch (Exception error) {
				registerError("initTableViewProspectosActivos.ConnectionManager", error);
			}
			connection.close();
		} catch (Exception error) {
			registerError("initTableViewProspectosActivos", error);
		}

		return (table);
	}


	/**
	 * Refreshes only the capture and sales summaries of the active-prospects panel; the matrix
	 * itself is not rebuilt here.
	 */
	public void processResponseProspectosActivosSearch() {
		// Se actualizan los resúmenes.
		getResponseScript().cleanContainer("ProspectosActivosCaptacionContainer");
		getResponseScript().setContainerContent("ProspectosActivosCaptacionContainer",
				getSummaryProspectosActivosCaptacion().getContent());

		getResponseScript().cleanContainer("ProspectosActivosVentasContainer");
		getResponseScript().setContainerContent("ProspectosActivosVentasContainer",
				getSummaryProspectosActivosVentas().getContent());
	}


	/**
	 * Replaces the session user's company list with the Columna values of the given sentence,
	 * numbered E1, E2, and so on in result order. '(SIN EMPRESA ESPECIFICA)' is stored as an empty
	 * name, so a company row followed by the no-company label becomes E1 with the name and E2 with
	 * ''.
	 */
	protected void getEmpresaTemporal(String sentence) {
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(sentence)) {
					int count = 1;
					deleteEmpresaTemporal();
					while (connection.next()) {
						String IdEmpresa = "E" + count;
						String Nombre = connection.getString("Columna");
						insertEmpresaTemporal(IdEmpresa, Nombre.equalsIgnoreCase("(SIN EMPRESA ESPECIFICA)") ? "" : Nombre);
						count++;
					}
				}
			} catch (Exception error) {
				registerError("getEmpresaTemporal.ConnectionManager", error);
			}
			connection.close();

		} catch (Exception error) {
			registerError("getEmpresaTemporal", error);
		}
	}


	/**
	 * Inserts one company row for the session user with the id and name escaped. A failure is
	 * logged and does not stop the caller.
	 */
	protected void insertEmpresaTemporal(String IdEmpresa, String Nombre) {
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			// Se escapan las comillas simples y diagonales invertidas del nombre para que no rompan la sentencia.
			final String sentence = "    Insert Into " + getDealerDatabase() + ".empresastemporal(IdEmpresa, Nombre, IdEjecutivo) " +
					" Values('" + escapeLiteral(IdEmpresa) + "', '" + escapeLiteral(Nombre) + "','" + getSessionValue("IdUsuario") + "');";
			try {
				connection.execute(sentence);
			} catch (Exception error) {
				registerError("insertEmpresaTemporal.ConnectionManager", error);
			}
			connection.close();
		} catch (Exception error) {
			registerError("insertEmpresaTemporal", error);
		}
	}


	/**
	 * Deletes only the session user's rows, so other users' company lists stay in place.
	 */
	public void deleteEmpresaTemporal() {
		final String delete = "Delete From " + getDealerDatabase() + ".empresastemporal where IdEjecutivo='" + getSessionValue("IdUsuario")
				+ "'";
		try {
			ConnectionManager deleteEmpresaTemporal = getConnectionManager(getServerPoolName());
			try {
				deleteEmpresaTemporal.execute(delete);
			} catch (Exception error) {
				registerError("deleteEmpresaTemporal.ConnectionManager", error);
			}
			deleteEmpresaTemporal.close();
		} catch (Exception e) {
			registerError("deleteEmpresaTemporal", e);
		}
	}


	/**
	 * Counts distinct completed follow-ups (Cumplida year other than 1900) of one activity type
	 * and owner, scheduled between the two bounds, in the session's BaseDeDatos. With
	 * cumplimientoSeguimientoTelefonico true, only follow-ups that also have a
	 * cumplimientoseguimientotelefonico row count. The bounds go into the Between as written, so
	 * callers pass full datetime text.
	 */
	public int getActividadesTelefonicas(boolean cumplimientoSeguimientoTelefonico, String
			idPropietario, String idTipoActividad, String fechaInicio, String fechaFin) {
		int n = 0;
		String sentence;
		String w = " Programada Between '" + escapeLiteral(fechaInicio) + "' And '" + escapeLiteral(fechaFin) + "' And " +
				"IdTipoActividad = '" + escapeLiteral(idTipoActividad) + "' And IdPropietario = '" +
				escapeLiteral(idPropietario) + "' And year(Cumplida) <> 1900 ";
		if (cumplimientoSeguimientoTelefonico) {
			sentence = "Select count(Distinct a.IdSeguimiento) As Total From " + getSessionValue
					("BaseDeDatos") + ".Seguimientos a, " + getSessionValue("BaseDeDatos") + "" +
					".cumplimientoseguimientotelefonico b Where a.IdSeguimiento = b" +
					".IdSeguimiento   And " + w + ";";
		} else {
			sentence = "Select count(Distinct IdSeguimiento) As Total From " + getSessionValue
					("BaseDeDatos") + ".Seguimientos Where " + w + ";";
		}

		ConnectionManager connect = new ConnectionManager(getServerPoolName());
		if (connect.executeQuery(sentence) && connect.next())
			n = connect.getInt("Total");
		connect.close();
		return n;
	}


	/**
	 * Makes one card showing the value of column Id on the current dataTable row. Only a value
	 * above 0 becomes clickable. It then carries RowFilter, the row's RowId, ColFilter, the column
	 * name (such as ColP1Prospectos) and the indicator number, and it opens
	 * email/prospectos/index.html as the Detalle dialog. RowFilter and ColFilter fall back to the
	 * Auto and Tiempo indicator values.
	 */
	public RecordCard getRecordCard(Table dataTable, String detail, String tooltip, String
			identifier, String Id, String colId) {
		RecordCard card;

		// Se obtiene el valor.
		double valor = dataTable.getDouble(Id);
		card = new RecordCard(getDecimalFormat(valor), detail, tooltip);
		if (valor > 0) {
			// Se registran los parámetros para invocar la tabla de detalle.
			card.getValueCell().addParameter("RowFilter", isValidParameter("RowFilter") ?
					getParameter("RowFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getValue());
			card.getValueCell().addParameter("RowFilterId", dataTable.getValue("RowId"));
			card.getValueCell().addParameter("ColFilter", isValidParameter("ColFilter") ?
					getParameter("ColFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo.getValue());
			card.getValueCell().addParameter("ColFilterId", Id);
			card.getValueCell().addParameter("TipoIndicador", identifier);

			// Se abre la tabla de detalle en un diálogo modal.
			card.getValueCell().openModalDialog("onclick", "Detalle", getURL
					("email/prospectos/index.html"));
		}

		return (card);
	}


	/**
	 * Builds the three cards of one triple: column col for prospects (indicator 1), col+1 for
	 * without demo (2) and col+2 for inactive (3), each one third of the width.
	 */
	protected HTMLTable getRecordCard(Table dataTable, int col) {
		HTMLTable table;

		table = new HTMLTable(null, null, null, "width: 100%;");
		table.addRow();
		table.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 33.33%;")
				.add(getRecordCard(dataTable, "Prospectos", "Prospectos", "1", dataTable.getColumn(col).getName(), "Prospectos"));
		table.addCol(null, null, null, "padding: 4px 4px 4px 4px; width: 33.33%;")
				.add(getRecordCard(dataTable, "Sin/Demo.", "Prospectos Sin Demo", "2", dataTable.getColumn(col + 1).getName(), "ProspectosSinDemostracion"));
		table.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 33.33%;")
				.add(getRecordCard(dataTable, "Inactivos", "Prospectos Inactivos", "3", dataTable.getColumn(col + 2).getName(), "Inactivos"));

		return (table);
	}


	/**
	 * Stores the values of one filter parameter for the session user. It runs on a first build,
	 * when ApplyFilters is valid and true (&& binds tighter than ||), or when
	 * isValidParameters(IdFiltro) holds. Existing rows for the user and filter are deleted first,
	 * then one row is inserted per value; IdAutoFilter sent with A and B leaves two rows. When no
	 * condition holds, the stored values stay untouched.
	 */
	protected void saveFilter(String IdFiltro, boolean firstTime) {
		AnalisisOperativoDiarioFilters filtros;

		if (firstTime || isValidParameter("ApplyFilters") && getParameterBoolean("ApplyFilters")
				|| isValidParameters(IdFiltro)) {
			// Se crea el objeto de filtros.
			filtros = new AnalisisOperativoDiarioFilters(getDatasource(getServerPoolName()),
					getDealerDatabase());
			// Se prepara la búsqueda de registros con el valor principal.
			filtros.addRow();
			filtros.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
			filtros.setValue("IdFiltro", IdFiltro);
			// Se eliminan todos los valores para liberar el registro en caso que
			// este exista.
			filtros.delete();

			// Se recorren todos los valores recibidos.
			String[] values = getParameterValues(IdFiltro);
			// When the parameter has no values, the delete above still happened, so a first build
			// without values clears the stored filter.
			if (values != null) {
				for (String value : values) {
					// Se inserta un registro por cada valor.
					filtros.clear();
					filtros.addRow();
					filtros.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
					filtros.setValue("IdFiltro", IdFiltro);
					filtros.setValue("Valor", value);
					filtros.insert();
				}
			}
		}
	}


	/**
	 * Only these four filters are stored, and each call deletes and rewrites its own rows.
	 */
	protected void saveFilters(boolean firstTime) {
		// Se registran los filtros principales
		saveFilter("IdAutoFilter", firstTime);
		saveFilter("IdFuenteFilter", firstTime);
		saveFilter("IdTipoDeCierreFilter", firstTime);
		saveFilter("IdTipoPrimerContactoFilter", firstTime);
	}


	/**
	 * Returns the stored values of one filter for the session user, in the order the query returns
	 * them. The list is empty when none exist or the query fails.
	 */
	public ArrayList getFiltrosAvanzadosDashBoard(String IdFiltro) {
		// Se recuperan los valores guardados del filtro.
		ConnectionManager autofilter = getConnectionManager(getServerPoolName());
		ArrayList lista = new ArrayList<>();

		// Se prepara la búsqueda de registros
		String sentence = "SELECT " +
				"*  " +
				"FROM " + getDealerDatabase() + ".analisisoperativodiariofilters where IdFiltro='" + escapeLiteral(IdFiltro) + "' and IdEjecutivo='" + getSessionValue("IdUsuario") + "';";
		if (autofilter.executeQuery(sentence)) {
			while (autofilter.next()) {
				lista.add(autofilter.getString("Valor"));
			}
		}

		autofilter.close();
		return lista;
	}



	/**
	 * Deletes every row of totalprospectosactivosdashboard, with no executive condition; the
	 * matrix refills the table right after.
	 */
	public void deleteProspectosActivos() {
		final String delete = "Delete From " + getDealerDatabase() + ".totalprospectosactivosdashboard";
		try {
			ConnectionManager deleteProspectosActivos = getConnectionManager(getServerPoolName());
			try {
				deleteProspectosActivos.execute(delete);
			} catch (Exception error) {
				registerError("deleteProspectosActivos.ConnectionManager", error);
			}
			deleteProspectosActivos.close();
		} catch (Exception e) {
			registerError("deleteProspectosActivos", e);
		}
	}


	/**
	 * values must be a SELECT or VALUES clause yielding the seven columns in the listed order:
	 * rowId, Renglon, colId, Columna, Prospectos, ProspectosInactivos, ProspectosSinDemostracion.
	 * The matrix passes getProspectosActivosSentence.
	 */
	public void insertProspectosActivos(String values) {
		final String insert = "INSERT INTO " + getDealerDatabase() + ".totalprospectosactivosdashboard \n" +
				"(rowId, Renglon, colId, Columna, Prospectos, ProspectosInactivos, ProspectosSinDemostracion) \n" +
				values;
		try {
			ConnectionManager insertProspectosActivos = getConnectionManager(getServerPoolName());
			try {
				insertProspectosActivos.execute(insert);
			} catch (Exception error) {
				registerError("insertProspectosActivos.ConnectionManager", error);
			}
			insertProspectosActivos.close();
		} catch (Exception e) {
			registerError("insertProspectosActivos", e);
		}
	}


	/**
	 * Sums the three measures of the totals table for one rowId, for one colId, or for the whole
	 * table when both flags are false. ifnull turns an empty match into 0, so the total cards
	 * always get text that Integer.parseInt accepts. The callers set at most one flag.
	 */
	public String getSentenceTotalProspectosActivos(boolean row, String namerow, boolean col, String namecol) {
		String sentence = "Select \n" +
				"\tifnull(sum(Prospectos),0) as Prospectos, ifnull(sum(ProspectosInactivos),0) as ProspectosInactivos, ifnull(sum(ProspectosSinDemostracion),0)  as ProspectosSinDemostracion \n" +
				"FROM \n" +
				getDealerDatabase() + ".totalprospectosactivosdashboard\n";
		if (row || col) {
			sentence += "where\n";
			if (row) {
				sentence += "\trowId='" + escapeLiteral(namerow) + "';";
			}
			if (col) {
				sentence += "\tcolId='" + escapeLiteral(namecol) + "';";
			}
		}

		return sentence;
	}


	/**
	 * Card for a total cell; its value is parsed as an integer, and only a positive total becomes
	 * a link with the same parameters a data card carries. Argument positions matter. The
	 * three-value overload passes the label, long label, indicator number, rowId, colId, value and
	 * name, so the long label becomes the card tooltip, the indicator number becomes
	 * TipoIndicador, rowId becomes RowFilterId and colId becomes ColFilterId.
	 */
	public RecordCard getRecordCardTotalCol(String detail, String IdColumn, String tooltip,
	                                        String identifier, String Id, String value, String colId) {
		RecordCard card;

		// Se crea la tarjeta con el valor.
		card = new RecordCard(value, detail, IdColumn);
		if (Integer.parseInt(value) > 0) {
			// Se registran los parámetros para invocar la tabla de detalle.
			card.getValueCell().addParameter("RowFilter", isValidParameter("RowFilter") ? getParameter("RowFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getValue());
			card.getValueCell().addParameter("RowFilterId", identifier);
			card.getValueCell().addParameter("ColFilter", isValidParameter("ColFilter") ? getParameter("ColFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo.getValue());
			card.getValueCell().addParameter("ColFilterId", Id);
			card.getValueCell().addParameter("TipoIndicador", tooltip);

			// Se abre la tabla de detalle en un diálogo modal.
			card.getValueCell().openModalDialog("onclick", "Detalle", getURL("email/prospectos/index.html"));
		}

		return (card);
	}



	/**
	 * Three total cards for one column, in the same prospects, without-demo, inactive order as the
	 * data cells.
	 */
	protected HTMLTable getRecordCardTotalCol(String rowId, String colId, String value1, String value2, String value3) {
		HTMLTable table;

		// Se generan las tabla.
		table = new HTMLTable(null, null, null, "width: 100%;");
		table.addRow();
		table.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 33.33%;")
				.add(getRecordCardTotalCol("Prospectos", "Prospectos", "1", rowId, colId, value1, "Prospectos"));
		table.addCol(null, null, null, "padding: 4px 4px 4px 4px; width: 33.33%;")
				.add(getRecordCardTotalCol("Sin/Demo.", "Prospectos Sin Demo", "2", rowId, colId, value2, "ProspectosSinDemostracion"));
		table.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 33.33%;")
				.add(getRecordCardTotalCol("Inactivos", "Prospectos Inactivos", "3", rowId, colId, value3, "Inactivos"));

		return (table);
	}


	/**
	 * Row-total twin of getRecordCardTotalCol, with the same argument mapping; IdRow is shown as
	 * the card tooltip.
	 */
	public RecordCard getRecordCardTotalRow(String detail, String IdRow, String tooltip, String
			identifier, String Id, String value, String rowId) {
		RecordCard card;

		// Se crea la tarjeta con el valor.
		card = new RecordCard(value, detail, IdRow);
		if (Integer.parseInt(value) > 0) {
			// Se registran los parámetros para invocar la tabla de detalle.
			card.getValueCell().addParameter("RowFilter", isValidParameter("RowFilter") ?
					getParameter("RowFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getValue());
			card.getValueCell().addParameter("RowFilterId", identifier);
			card.getValueCell().addParameter("ColFilter", isValidParameter("ColFilter") ?
					getParameter("ColFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo.getValue());
			card.getValueCell().addParameter("ColFilterId", Id);
			card.getValueCell().addParameter("TipoIndicador", tooltip);

			// Se abre la tabla de detalle en un diálogo modal.
			card.getValueCell().openModalDialog("onclick", "Detalle", getURL
					("email/prospectos/index.html"));
		}

		return (card);
	}

	
	
	/**
	 * Regresa un RecordCard con un arreglo de tipo HTMLTable, incluyendo un Row
	 * con el valor del nombre de cada Row para definir los datos a mostrar.
	 * 
	 * @param rowId       ID del row a mostrar en el card
	 * @param colId       ID del col a mostrar en el card
	 * @param value1      Valor a mostrar para Prospectos
	 * @param value2      Valor a mostrar para Prospectos sin demostración
	 * @param value3      Valor a mostrar para Prospectos inactivos
	 * @return {@link HTMLTable} con el arreglo de totales del RecordCard
	 */
	protected HTMLTable getRecordCardTotalRow(String rowId, String colId, String value1, String value2,
			String value3) {
		// The matrix passes the data row's RowId and an empty colId, so these links carry a
		// RowFilterId and an empty ColFilterId.
		HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");

		// Agrega fila
		table.addRow();
		// Agrega celda #1
		table.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 33.33%;")
				.add(getRecordCardTotalRow("Prospectos", "Prospectos", "1", rowId, colId, value1, "Prospectos"));

		// Agrega celda #2
		table.addCol(null, null, null, "padding: 4px 4px 4px 4px; width: 33.33%;").add(getRecordCardTotalRow("Sin/Demo.",
				"Prospectos Sin Demo", "2", rowId, colId, value2, "ProspectosSinDemostracion"));

		// Agrega celda #3
		table.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 33.33%;")
				.add(getRecordCardTotalRow("Inactivos", "Prospectos Inactivos", "3", rowId, colId, value3, "Inactivos"));

		return table;
	}

	
	/**
	 * Counts distinct email addresses with a real ENVIADO date inside the bounds, in the session
	 * user's mail tables on the mail connection. The bounds are escaped and used as written.
	 * Returns 0 on any failure.
	 */
	public int getContactosEmailRealizados(String inicio,String fin) {
		int contactos=0;
		String s="Select  count(distinct a.email) as contacto From "+getDealerDatabase()+".Correos"+getSessionValue("IdUsuario")+" a, "+getDealerDatabase()+".CorreosDirecciones"+getSessionValue("IdUsuario")+" b where a.IdCorreo = b.IdCorreo  and  year(enviado)<>1900 ";
		s+="And ENVIADO Between '"+inicio.replace("\\", "\\\\").replace("'", "''")+"' and '"+fin.replace("\\", "\\\\").replace("'", "''")+"' ";
		try {
			ConnectionManager contactosEmail = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
			try {						
				if(contactosEmail.executeQuery(s)) {
					if(contactosEmail.next()) {
						contactos=Integer.parseInt(contactosEmail.getString("contacto"));
					}
				}
			} catch(Exception e) {
				registerError("getContactosEmailRealizados.ConnectionManager", e);
			}
			contactosEmail.close();		
		} catch(Exception e) {
			registerError("getContactosEmailRealizados", e);
		}	
		return contactos;
	}

	
	/**
	 * Counts telephone log entries of the session user whose Inicio lies inside the bounds. The
	 * ejecutivos join keeps only entries whose executive exists.
	 */
	public int getContactosTelRealizados(String inicio,String fin) {
		int contactos=0;
		String s="Select  count(bt.IdBitacora) as contacto From "+getDealerDatabase()+".bitacoradetelefonia bt, "+getDealerDatabase()+".ejecutivos e  where  e.idejecutivo = bt.idejecutivo  And e.IdEjecutivo='"+getSessionValue("IdUsuario")+"' ";
		s+="And Inicio Between '"+inicio.replace("\\", "\\\\").replace("'", "''")+"' and '"+fin.replace("\\", "\\\\").replace("'", "''")+"' ";
		try {
			ConnectionManager contactosTel = new ConnectionManager(getServerPoolName());
			try {						
				if(contactosTel.executeQuery(s)) {
					if(contactosTel.next()) {
						contactos=Integer.parseInt(contactosTel.getString("contacto"));
					}
				}
			} catch(Exception e) {
				registerError("getContactosEmailRealizados.ConnectionManager", e);
			}
			contactosTel.close();		
		} catch(Exception e) {
			registerError("getContactosEmailRealizados", e);
		}	
		return contactos;
	}

	
	
	/**
	 * Fills the BDC monitor grid from a caller-supplied query. The rows carry raw ids (Auto,
	 * Producto, Fuente, Posibilidad) plus tipo, prospect data, Inactivo, IdSubcampana, Programada
	 * and Cumplida, as the monitor sentences below produce. Names are resolved by re-searching one
	 * catalog object per kind on each row. The running number, tallies and chart grow with every
	 * row written.
	 */
	public Grid processDrillMonitorBDCGrid(String query) {
		Grid grid = getProspectosMonitorBDCsGridO();
		new HTMLTable(null, null, null, "height: 24%; width: 24%;");
		HTMLElement importante=new HTMLImg(null, null, "src='"+getSystemImage("actions/destacado.png")+"'", "height: 24px; object-fit: contain; width: 24px;");
		HTMLElement destacado=new HTMLImg(null, null, "src='"+getSystemImage("actions/favorite.png")+"'", "height: 24px; object-fit: contain; width: 24px;");

		try {
			ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
			try {						
				if(prospectosDestacados.executeQuery(query)) {
					
					Autos autosF = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());										
					Productos productos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
					Fuentes fuente = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
					TipoDeCierre cierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
					autos.addIndicator("Autos", CommonConstants.FormatType.Integer);
					int count = 1;
					int Citas = 1;
					// When MultiSeguimiento is enabled, each result row is written Numeromonitor
					// times: 3 gives three identical rows numbered n, n+1 and n+2, and every tally
					// counts it three times. A 0 skips the row. Otherwise Citas stays 1.
					boolean multi = "1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento")) ? true : false;
					while(prospectosDestacados.next()) {
						if ( multi){
							Citas = prospectosDestacados.getInt("Numeromonitor");
						}
					for ( int i = 0; i < Citas; i++ )
					{		
							autosF.search("IdAuto='" + prospectosDestacados.getString("Auto") + "'");
							productos.search("IdProducto='" + prospectosDestacados.getString("Producto") + "'");
							fuente.search("IdFuente = '" + prospectosDestacados.getString("Fuente") + "'");
							cierre.search("IdTipoDeCierre = '" + prospectosDestacados.getString("Posibilidad") + "'");
							total = total + 1;
							String tipo = prospectosDestacados.getString("tipo");	
							idProspecto = prospectosDestacados.getString("IdProspecto");
							auto = autosF.getValue("Nombre") ;
							grid.addRow();
							grid.setValue(idProspecto);
							grid.setValue(count);
							// tipo 'nDnI', used for prospects that are neither categorized nor
							// important, falls through to an empty cell.
							if ("destacado".equals(tipo)){
							grid.setValue(destacado.getContent());
							}else if("importante".equals(tipo)) {
								grid.setValue(importante.getContent());
							} else {
								grid.setValue("");
							}
							grid.setValue(prospectosDestacados.getString("NombreCompleto"));
							grid.setValue(prospectosDestacados.getString("PrimerContacto"));
							grid.setValue(cierre.getValue("Nombre"));
							tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
							tipoDePrimerContacto.search("IdTipoPrimerContacto='" + prospectosDestacados.getString("IdTipoPrimerContacto") + "'");
							grid.setValue(tipoDePrimerContacto.getValue("Nombre"));
							grid.setValue(auto);
							grid.setValue(getSearchTemperaturaProspecto(idProspecto));
							if(prospectosDestacados.getBoolean("Inactivo")==true) {
								inactivos++;
								grid.setValue("Si");
							}else {
								grid.setValue("No");
							}
							if (getHizoDemo(idProspecto)==true) {
								demos++;
								grid.setValue("Si");
							} else {
								autos.addValue(auto, 1.0);
								grid.setValue("No");
							}	
							if (getHizoCotizacion(idProspecto)==true) {
								cotizaciones++;
								grid.setValue("Si");
							} else {
								grid.setValue("No");
							}
							grid.setValue(fuente.getValue("Nombre"));
							subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
							subCampana.search("IdSubcampana='" + prospectosDestacados.getString("IdSubcampana") + "'");
							grid.setValue(subCampana.getValue("Nombre"));
							grid.setValue(prospectosDestacados.getString("Programada"));
							grid.setValue(prospectosDestacados.getString("Cumplida"));
				
							count ++;
					}
						}	
				}
			} catch(Exception e) {
				registerError("processDrillMonitorBDCGrid.ConnectionManager", e);
			}
			prospectosDestacados.close();		
		} catch(Exception e) {
			registerError("processDrillMonitorBDCGrid", e);
		}	
		return grid;
	}

	
	/**
	 * Priority-drill grid. Besides the prospect key, it carries zero-width IdSeguimiento and
	 * IdCitaServicio keys and shows distributor and executive columns. No selection URL or preview
	 * container is set.
	 */
	protected Grid getProspectosMonitorBDCsGrid() {
		/* Inicialización de variables */
		Grid grid = new Grid("ProspectosMonitorBDC", "Seleccione para iniciar encuesta", true);

		/* Columnas del grid */
		grid.addColumn("IdProspecto", "Clave", 0.0);
		grid.addColumn("IdSeguimiento", "IdSeguimiento", 0.0);
		grid.addColumn("IdCitaServicio", "IdCitaServicio", 0.0);
		grid.addColumn("count", "#", CommonConstants.AlignType.Center, 25.0);
		grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 40.0);
		grid.addColumn("distribuidor", "Distribuidor", CommonConstants.AlignType.Left, 140.0);
		grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Posibilidad", "Posibilidad", 160.0);
		grid.addColumn("TipoPrimerContacto", "Tipo de Primer Contacto", 200.0);
		grid.addColumn("Auto", "Auto", 140.0);
		grid.addColumn("Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Demo", "Demo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Fuente", "Fuente", 200.0);
		grid.addColumn("SubCampana", "SubCampaña", 200.0);
		grid.setRequired(false);
		return grid;
	}

	
	/**
	 * Variant used by processDrillMonitorBDCGrid, without distributor, executive or follow-up
	 * keys. Selecting a row opens summaryprospectos.html in ProspectosMonitorBDCPreview.
	 */
	protected Grid getProspectosMonitorBDCsGridO() {
		/* Inicialización de variables */
		Grid grid = new Grid("ProspectosMonitorBDC", "Seleccione para ver información detallada", true);

		/* Columnas del grid */
		grid.addColumn("IdProspecto", "Clave", 0.0);
		grid.addColumn("count", "#", CommonConstants.AlignType.Center, 25.0);
		grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 40.0);
		grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Posibilidad", "Posibilidad", 160.0);
		grid.addColumn("TipoPrimerContacto", "Tipo de Primer Contacto", 200.0);
		grid.addColumn("Auto", "Auto", 140.0);
		grid.addColumn("Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Demo", "Demo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Fuente", "Fuente", 200.0);
		grid.addColumn("SubCampana", "SubCampaña", 200.0);
		grid.setSelecionContainer("ProspectosMonitorBDCPreview");
		grid.setSelectionURL(getURL("/dashboard/summaryprospectos.html?UrlReturn=Dash"));
		grid.setShowPreview(true);
		grid.setRequired(false);
		return grid;
	}

	
	/**
	 * Returns, as text, the epoch milliseconds of today at the given hour, minute and second in
	 * the JVM's default time zone; 9, 30, 0 gives today at 09:30:00 local time.
	 */
	protected String datosDuracionSesion(int hS, int mS, int sS)
	{
		String InicioTS = "0";

		int yearS = getCurrentYear();
		int monthS = getCurrentMonth();
		int dayS = getCurrentDay();

		// GregorianCalendar months start at 0, hence monthS - 1. The calendar is lenient by
		// default, so out-of-range values such as minute 75 roll over into the next hour.
		Calendar cal = new GregorianCalendar(yearS, monthS - 1, dayS, hS, mS, sS);	
		
		long inicioMillisSession = cal.getTimeInMillis();
		InicioTS = String.valueOf(inicioMillisSession);
		return InicioTS;
	}

	
	/**
	 * Builds the appointments list of one BDC session. It first finds the session: the IdSesion
	 * parameter if present, otherwise the user's latest session by Inicio. A prospect qualifies
	 * when one of its follow-ups, created by the session user, is recorded in that session's
	 * detail with tipo 'C'. The halves follow IdOpcion as in the destacados sentence; the second
	 * half covers uncategorized prospects the user owns or shares.
	 */
	public String getSentenceProspectosCitasMonitorBDC(boolean applyFilters, String fecha, boolean count) {
		String w = "";
		String s = "";
		getParametroDeSistema("MonitorBDC", "Actividad");
		String inicio = "";
		String fin = "";
		String dato = "";
		String limit= "";

			try {
				ConnectionManager connection = new ConnectionManager(getServerPoolName());
				String sentence = "Select IdSesion, Inicio, Fin  From " + getDealerDatabase() + ".sesionesbdcgm "
	            		+ " Where IdEjecutivo='" + getSessionValue("IdUsuario") + "' ";
	            	if (isValidParameter("IdSesion")) {
	            		// Escapa comillas y diagonales del parámetro recibido
	            		sentence += " and IdSesion='" + getParameter("IdSesion").replace("\\", "\\\\").replace("'", "''")  + "' ";
	            	} else { 
	            		// Without IdSesion the newest session is taken. If the user has none, the
	            		// session id stays an empty string.
	            		sentence +=" order by Inicio desc limit 1";
	            	}
				try {						
					if (connection.executeQuery(sentence)) {
						if(connection.next()){
						dato = connection.getString("IdSesion");	
						inicio = connection.getString("Inicio");
						fin = connection.getString("Fin");	
						}
					}
				} catch(Exception e) {
					registerError("processInsertSesion.ConnectionManager", e);
				}
				connection.close();		
			} catch(Exception e) {
				registerError("processInsertSesion", e);
			}
			if(inicio.equalsIgnoreCase(fin)){
				limit=getCurrentSQLDateTime();
			}else{
				limit= fin;
			}
			
			if (isValidParameter("IdOpcion")){
				if ("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion"))){
				if (count) {
					s = "(Select Distinct ";
					s += "  a.IdProspecto, ";
					s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
					s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
					s += "  Date_Format((b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
					s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
					s += "  c.IdAuto As Auto, ";
					s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
					s += "  c.IdProducto As Producto, ";
					s += "  c.IdFuente As Fuente, ";
					s += "  a.IdTipoDeCierre As Posibilidad, ";
					s += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
				}
					s += "From ";
					s += "  " + getDealerDatabase() + ".Prospectos a, ";
					s += "  " + getDealerDatabase() + ".Seguimientos b, ";
					s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
					s += "  " + getDealerDatabase() + ".prospectoscategorias h ";
					s += "Where ";
					s += "  a.IdProspecto = b.IdProspecto And ";
					s += "  a.IdProspecto = c.IdProspecto And ";
					s += "  a.IdProspecto = h.IdProspecto And ";
					s += "  b.IdProspecto = h.IdProspecto And ";
					s += "  c.IdProspecto = h.IdProspecto  ";
					s += "  And h.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";
					
					// The nested subqueries tie the prospect to this session through follow-ups
					// the user created whose IdSeguimiento appears in sesionesbdcgmdetalle for the
					// session with tipo 'C'.
					s += "  And a.IdProspecto in (\n" +
							"\t\t\tSELECT \n" +
							"\t\t\t\tdistinct IdProspecto as Citas \n" +
							"\t\t\tFROM \n" +
							""+ getDealerDatabase()+".seguimientos \n" +
							"\t\t\tWHERE \n" +
							"\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"')\n" +
							"\t\t\t\tand IdSeguimiento in (SELECT \n" +
							"\t\t\t\t\t\t\tIdSeguimiento \n" +
							"\t\t\t\t\t\t      FROM \n" +
							""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
							"                                                   WHERE \n" +
							"                                                     IdSesion="+"'"+dato+"'"+" \n" +
							"                                                     and tipo='C'"+")\n" +
							"\t\t\t)" ;
					if (count) {
						s += "Group By ";	
						s += "  a.IdProspecto ";
					}
					s += "Order By ";
					s += "   c.PrimerContacto desc)";
				}
				if ("0".equals(getParameter("IdOpcion"))){
					s +=" UNION ";
				}
				if ("0".equals(getParameter("IdOpcion")) || "2".equals(getParameter("IdOpcion"))){
					if (count) {
						s += "(Select Distinct ";
						s += "  a.IdProspecto, ";
						s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
						s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
						s += "  Date_Format((b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
						s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
						s += "  c.IdAuto As Auto, ";
						s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
						s += "  c.IdProducto As Producto, ";
						s += "  c.IdFuente As Fuente, ";
						s += "  a.IdTipoDeCierre As Posibilidad, ";
						// The second half labels a prospect 'importante' when Importante is 1 and
						// 'nDnI' otherwise.
						s += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" + 
								"        WHEN a.Importante = 1 THEN 'importante'\n" + 
								"        ELSE 'nDnI'\n" + 
								"    END AS tipo ";
					}
					s += "From ";
					s += "  " + getDealerDatabase() + ".Prospectos a, ";
					s += "  " + getDealerDatabase() + ".Seguimientos b, ";
					s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
					s += "Where ";
					s += "  a.IdProspecto = b.IdProspecto And ";
					s += "  a.IdProspecto = c.IdProspecto  ";
					
					s += "  And a.IdProspecto in (\n" +
							"\t\t\tSELECT \n" +
							"\t\t\t\tdistinct IdProspecto as Citas \n" +
							"\t\t\tFROM \n" +
							""+ getDealerDatabase()+".seguimientos \n" +
							"\t\t\tWHERE \n" +
							"\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"') \n" +
							"\t\t\t\tand IdSeguimiento in (SELECT \n" +
							"\t\t\t\t\t\t\tIdSeguimiento \n" +
							"\t\t\t\t\t\t      FROM \n" +
							""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
							"                                                   WHERE \n" +
							"                                                     IdSesion="+"'"+dato+"'"+" \n" +
							"                                                     and tipo='C'"+")\n" +
							"\t\t\t)" ;
					// Excluding every prospect in prospectoscategorias keeps the halves apart;
					// categorized prospects appear only in the first one.
					s += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
					// Both ownership and sharing qualify: IdPropietario or IdCompartido equal to
					// the session user.
					s += "  And (a.IdPropietario='" + getSessionValue("IdUsuario") + "' or a.IdCompartido='" + getSessionValue("IdUsuario") + "') ";
					if (count) {
						s += "Group By ";	
						s += "  a.IdProspecto ";
					}
					s += "Order By ";
					s += "   c.PrimerContacto desc) ";
				}		
				// The closing order by is left out when MultiSeguimiento is enabled, because a
				// UNION ALL is appended next and cannot follow a trailing ORDER BY.
				if ("0".equals(getParameter("IdOpcion")) && !"1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))){
					s += " order by PrimerContacto ";
				}	
			} 
			//MULTI CITAS
			if (("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento")) ))
				{
					// The multi-follow-up block adds the user's listatipoactividaddetallecitas
					// rows registered today. UNION ALL keeps duplicates, and no separator is
					// written when the earlier part is empty, as happens when IdOpcion is missing.
					s += s.length() > 0 ? "UNION ALL " : "";
												s += "(Select Distinct ";
												s += "  a.IdProspecto, ";
												s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
												s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
												s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
												s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
												s += "  c.IdAuto As Auto, ";
												s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
												s += "  c.IdProducto As Producto, ";
												s += "  c.IdFuente As Fuente, ";
												s += "  a.IdTipoDeCierre As Posibilidad, ";
												s += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
												s += "From ";
												s += "  " + getDealerDatabase() + ".Prospectos a, ";
												s += "  " + getDealerDatabase() + ".listatipoactividaddetallecitas b, ";
												s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
												s += "Where ";
												s += "  a.IdProspecto = b.IdProspecto And ";
												s += "  c.IdProspecto = b.IdProspecto  ";
												s += "  And b.IdPropietario = '" + getSessionValue("IdUsuario") + "' ";
												s += " And   year(b.registro)=year(now())\n" + 
														" and month(b.registro)=month(now())\n" + 
														" and day(b.registro)= day(now()) ";
												if (count) {
													s += "Group By ";
													s += "  a.IdProspecto ";
											    }
												s += "Order By ";
												s += "   c.PrimerContacto desc)";
											}
		return s;
	}


    /**
     * Lists appointments made today outside today's session. These are follow-ups registered
     * today, with an activity type from MonitorBDC/Actividad, created by the session user, whose
     * ids are missing from the session's tipo 'C' detail. Halves and ordering follow IdOpcion as
     * in the other monitor sentences.
     */
    public String getSentenceProspectosCitasFueraDeSesionMonitorBDC(boolean GROUP)
    {
        String sql = "";
        String where = "";
        // The Actividad parameter is inserted raw inside IN (...), so it has to be an SQL list
        // already, such as two quoted ids separated by a comma.
        String tipoactividad = getParametroDeSistema("MonitorBDC", "Actividad");
        SesionesBDCGM sesion = new  SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        // IdEjecutivoSesion chooses whose session of today is searched, while the follow-up
        // conditions below still use the session user.
        sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='" + (isValidParameter("IdEjecutivoSesion")?getParameter("IdEjecutivoSesion").replace("\\", "\\\\").replace("'", "''"):getSessionValue("IdUsuario")) +"'");
        String inicio = getCurrentSQLDate();
        String dato = sesion.getValue("IdSesion");
            if (isValidParameter("IdOpcion"))
            {
                if ("0".equals(getParameter("IdOpcion"))||"1".equals(getParameter("IdOpcion"))) 
                {//Busqueda por y en fueras de sesiones destacados
                    if (GROUP)
                    {
                            sql = "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                    sql += "  " + getDealerDatabase() + ".prospectoscategorias h ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += "  a.IdProspecto = h.IdProspecto And ";
                    sql += "  b.IdProspecto = h.IdProspecto And ";
                    sql += "  c.IdProspecto = h.IdProspecto and";
                    sql += " b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and b.IdTipoActividad in ("+tipoactividad+")  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"' \n"+
                    "                             and tipo='C')";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc)";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                 sql += " UNION ";
                if ("0".equals(getParameter("IdOpcion"))||"2".equals(getParameter("IdOpcion")))
                { //Busqueda por y en fueras de sesiones no destacados
                    if (GROUP)
                    {
                            sql += "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                    "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                    "        ELSE 'nDnI'\n" +
                                    "    END AS tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += " b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and b.IdTipoActividad in ("+tipoactividad+")  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"' \n"+
                    "                             and tipo='C')";
                    sql += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc) ";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                sql += " order by PrimerContacto ";
            }
        return(sql);
    }

    
  /**
   * Contacts counterpart of getSentenceProspectosCitasMonitorBDC. The session lookup is the same,
   * but any detail row of the session counts, with no tipo condition.
   */
  public String getSentenceProspectosContactosMonitorBDC(boolean SeguimientosDeEjecutivo,String tipoActividad, boolean GROUP)
    {
        String sql = "";
        String where = "";
        getParametroDeSistema("MonitorBDC", "Actividad");
        String Inicio="", Fin="", dato="", Limit="";
        try
        {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            String sql_sesion="Select IdSesion, Inicio, Fin "+ 
            " From "+getDealerDatabase()+".sesionesbdcgm "+ 
            " Where IdEjecutivo='"+getSessionValue("IdUsuario")+"' ";
            
            if(isValidParameter("IdSesion"))
                sql_sesion += " and IdSesion='"+getParameter("IdSesion").replace("\\", "\\\\").replace("'", "''")+"' ";
            else
                sql_sesion += " order by Inicio desc limit 1";
                try
                {
                    if (connection.executeQuery(sql_sesion) && connection.next())
                    {
                        dato=connection.getString("IdSesion");
                        Inicio=connection.getString("Inicio");
                        Fin=connection.getString("Fin");
                    }                   
                }catch (Exception e){registerError("processInsertSesion.ConnectionManager", e);}
                connection.close();
        }catch (Exception e) 
        {
            registerError("processInsertSesion", e);
        }
        
        // Una sesion sin cerrar tiene Inicio igual a Fin
        if(Inicio.equalsIgnoreCase(Fin))
            Limit = getCurrentSQLDateTime();
        else
            Limit = Fin;
        
        
        
            if (isValidParameter("IdOpcion"))
            {
                if ("0".equals(getParameter("IdOpcion"))||"1".equals(getParameter("IdOpcion"))) 
                {
                    if (GROUP)
                    {
                        sql = "(Select Distinct ";
                        sql += "  a.IdProspecto, ";
                        sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                        sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                        sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                        sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                        sql += "  c.IdAuto As Auto, ";
                        sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                        sql += "  c.IdProducto As Producto, ";
                        sql += "  c.IdFuente As Fuente, ";
                        sql += "  a.IdTipoDeCierre As Posibilidad, ";
                        sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";                        
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                    sql += "  " + getDealerDatabase() + ".prospectoscategorias h ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += "  a.IdProspecto = h.IdProspecto And ";
                    sql += "  b.IdProspecto = h.IdProspecto And ";
                    sql += "  c.IdProspecto = h.IdProspecto  ";
                    sql += "  And h.IdEjecutivo = '"+getSessionValue("IdUsuario")+"' ";//solo prospectos del ejecutivo en sesion
                    sql += "  And a.IdProspecto in (\n" +
                        "\t\t\tSELECT \n" +
                        "\t\t\t\tdistinct IdProspecto as Citas \n" +
                        "\t\t\tFROM \n" +
                        ""+getDealerDatabase()+".seguimientos \n" +
                        "\t\t\tWHERE \n" +
                        "\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"') \n" +
                        "\t\t\t\tand IdSeguimiento in (SELECT \n" +
                        "\t\t\t\t\t\t\tIdSeguimiento \n" +
                        "\t\t\t\t\t\t      FROM \n" +
                        ""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
                        "                                                   WHERE \n" +
                        "                                                     IdSesion='"+dato+"') \n" +
                        "\t\t\t)";

                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc)";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                 sql += " UNION ";
                if ("0".equals(getParameter("IdOpcion"))||"2".equals(getParameter("IdOpcion")))
                {
                    if (GROUP)
                    {
                        sql += "(Select Distinct ";
                        sql += "  a.IdProspecto, ";
                        sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                        sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                        sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                        sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                        sql += "  c.IdAuto As Auto, ";
                        sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                        sql += "  c.IdProducto As Producto, ";
                        sql += "  c.IdFuente As Fuente, ";
                        sql += "  a.IdTipoDeCierre As Posibilidad, ";
                        sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                "        ELSE 'nDnI'\n" +
                                "    END AS tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto  ";
                    sql += "  And a.IdProspecto in (\n" +
                        "\t\t\tSELECT \n" +
                        "\t\t\t\tdistinct IdProspecto as Citas \n" +
                        "\t\t\tFROM \n" +
                        ""+getDealerDatabase()+".seguimientos \n" +
                        "\t\t\tWHERE \n" +
                        "\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"') \n" +
                        "\t\t\t\tand IdSeguimiento in (SELECT \n" +
                        "\t\t\t\t\t\t\tIdSeguimiento \n" +
                        "\t\t\t\t\t\t      FROM \n" +
                        ""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
                        "                                                   WHERE \n" +
                        "                                                     IdSesion='"+dato+"') \n" +
                        "\t\t\t)";
                    sql += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc) ";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                sql += " order by PrimerContacto ";
            }
        return(sql);
    }


    /**
     * Contacts made today outside today's session: follow-ups registered today and created by the
     * session user that are missing from that session's detail, with no activity-type condition.
     */
    public String getSentenceProspectosContactosFueraDeSesionMonitorBDC(boolean GROUP)
    {
        String sql = "";
        SesionesBDCGM sesion = new  SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now()) and IdEjecutivo='" + (isValidParameter("IdEjecutivoSesion")?getParameter("IdEjecutivoSesion").replace("\\", "\\\\").replace("'", "''"):getSessionValue("IdUsuario")) +"'");
        String inicio = getCurrentSQLDate();
        // When no session exists today, the id is empty, and the exclusion subquery compares
        // IdSesion with ''.
        String dato = sesion.isEmpty()?"":sesion.getValue("IdSesion");
            if (isValidParameter("IdOpcion"))
            {
                if ("0".equals(getParameter("IdOpcion"))||"1".equals(getParameter("IdOpcion"))) 
                {
                    if (GROUP)
                    {
                            sql = "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";                        
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                    sql += "  " + getDealerDatabase() + ".prospectoscategorias h ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto And ";
                    sql += "  a.IdProspecto = h.IdProspecto And ";
                    sql += "  b.IdProspecto = h.IdProspecto And ";
                    sql += "  c.IdProspecto = h.IdProspecto AND ";
                    sql += "  b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"')";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc)";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                 sql += " UNION ";
                if ("0".equals(getParameter("IdOpcion"))||"2".equals(getParameter("IdOpcion")))
                {
                    if (GROUP)
                    {
                            sql += "(Select Distinct ";
                            sql += "  a.IdProspecto, ";
                            sql += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                            sql += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                            sql += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
                            sql += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
                            sql += "  c.IdAuto As Auto, ";
                            sql += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
                            sql += "  c.IdProducto As Producto, ";
                            sql += "  c.IdFuente As Fuente, ";
                            sql += "  a.IdTipoDeCierre As Posibilidad, ";
                            sql += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                    "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                    "        ELSE 'nDnI'\n" +
                                    "    END AS tipo ";
                    }
                    sql += "From ";
                    sql += "  " + getDealerDatabase() + ".Prospectos a, ";
                    sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
                    sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
                    sql += "Where ";
                    sql += "  a.IdProspecto = b.IdProspecto And ";
                    sql += "  a.IdProspecto = c.IdProspecto AND ";
                    sql += "  b.Registro between '"+inicio+" 00:00:00' and '"+inicio+" 23:59:59'  \n"+
                    "    and (b.IdCreado='"+getSessionValue("IdUsuario")+"') \n"+
                    "    and b.IdSeguimiento not in (SELECT \n"+
                    "\t\t\t\tIdSeguimiento \n"+
                    "                          FROM \n"+
                    getDealerDatabase() +".sesionesbdcgmdetalle \n"+
                    "                          WHERE \n"+
                    "                             IdSesion='"+dato+"')";
                    sql += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
                    if (GROUP)
                    {
                            sql += "Group By ";
                            sql += "  a.IdProspecto ";
                    }
                    sql += "Order By ";
                    sql += "   c.PrimerContacto desc) ";
                }
                if ("0".equals(getParameter("IdOpcion"))) 
                sql += " order by PrimerContacto ";
            }
        return(sql);
    }


    /**
     * Wraps the session history component in SesionesBDCContainer, the container targeted by the
     * search button's submit.
     */
    protected final HTMLDiv getSesionesBDCContainer() {
        HTMLDiv SesionesBDCContainer = new HTMLDiv("SesionesBDCContainer", "dashboardcontainer", null, "width: 100%;");
        SesionesBDCContainer.add(getSesionesBDCComponent());
        return(SesionesBDCContainer);
    }


	/**
	 * Builds a collapsible history panel. Clicking the header image calls
	 * MostrarOcultar('SesionesBDC') to toggle the detail table, which starts hidden. The detail
	 * holds the date inputs, the search button and the sessions list container.
	 */
	protected final HTMLTable getSesionesBDCComponent() {
		HTMLTable table = new HTMLTable(null, "scorecomponent", null, "width: 100%;");
		HTMLTable detail = new HTMLTable("SesionesBDC", null, null, "width: 100%; display:none;");
		HTMLTable fechaV = new HTMLTable(null, null, null, "width: 100%;");
		HTMLTable button = new HTMLTable(null, null, null, "width: 5%;");
		
		//Detalle de Listado
		detail.addRow();
		
		fechaV.addRow();
		
		InputDate inicioV;
		// The start date falls back to day 1 of the current month, and the end date to today, when
		// the request carries no value.
		if(getParameterDate("InicioSesionBDC").isEmpty())
			inicioV = new InputDate("InicioSesionBDC", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
		else
			inicioV = new InputDate("InicioSesionBDC", "Fecha inicio", getParameterDate("InicioSesionBDC"));
		inicioV.setRequired(false);
		fechaV.addCol().add(inicioV);
		
		InputDate finV;
		if(getParameterDate("FinSesionBDC").isEmpty())
			finV = new InputDate("FinSesionBDC", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
		else
			finV = new InputDate("FinSesionBDC", "Fecha fin", getParameterDate("FinSesionBDC"));
		finV.setRequired(false);
		fechaV.addCol().add(finV);
		
		Button button2;
		button2 = new Button("SesionesBDCSearch", getSystemImage("actions/search.png"), "Permite aplicar los filtros proporcionados");
		// The button submits to the sessions results report with Reporte=0 and the session user as
		// IdEjecutivo, refreshing SesionesBDCContainer.
		button2.submit("onclick", getURL("reporte/analisis/historial/sesionesbdc/results.html?Reporte=0&IdEjecutivo="+getSessionValue("IdUsuario")), false, "SesionesBDCContainer");
		
		detail.addRow();
		detail.addCol().add(fechaV);
		
		detail.addRow();
		detail.addCol("95%"); 
		detail.addCol("5%");
		detail.add(button2);
		
		detail.addRow();
		detail.addCol(null, null, "colspan='2'", "height: 300px; width: 100%;").add(getListSesionesContainer());
		
		//Header de listado
		table.addCol();
		// This image's src is a fixed server path rather than a getSystemImage call.
		HTMLElement column = new HTMLImg("xSesionesBDC", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('SesionesBDC');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;"); 
		table.addRow();
		table.addCol(null, "scoregroup_dashboard", null, null, null, "Historial de Sesiones").add(column);

		table.addRow();
		table.addCol(null, "scorecomponent").add(detail);
		return table;
	}

	
	/**
	 * Streams the sessions of getSentenceSesionesBDC into SesionesGrid. tiempoInvertido is parsed
	 * at fixed positions as HH:MM:SS into total minutes plus seconds: 01:25:07 gives 60 + 25 = 85
	 * and the cell '85 m, 7 s ', and 12:05:00 gives 720 + 5 = 725 and '725 m, 0 s '. A value
	 * shorter than eight characters throws, and the logged exception ends the loop.
	 */
	public void processResponseSesionesBDCSearch() {
		getResponseScript().setGridObject("SesionesGrid");
		getResponseScript().cleanObject();
		
		try {
			ConnectionManager sesionesBDCRequest = new ConnectionManager(getServerPoolName());	
			try {
				if(sesionesBDCRequest.executeQuery(getSentenceSesionesBDC())) {
					while(sesionesBDCRequest.next()) {
						String tiempoInvertido = sesionesBDCRequest.getString("tiempoInvertido");
						String duracionSesion = "";
						String segundosDuracion = "";
						int dura = 0;
						int dura0 =0;
						int duracion = 0;						
						duracionSesion = duracionSesion + tiempoInvertido+" ------ ";
						
						// A leading zero only changes which substring is parsed; the minutes
						// computed are the same either way.
						if (!tiempoInvertido.substring(0, 1).equals("0"))
						{
							duracionSesion = duracionSesion + tiempoInvertido.substring(0, 2)+ " h, " ;
							dura=Integer.parseInt(tiempoInvertido.substring(0, 2))*60;
						}
						else 
						{
							if (!tiempoInvertido.substring(1, 2).equals("0"))
							{
								duracionSesion = duracionSesion + tiempoInvertido.substring(1, 2)+ " h, " ;
								dura=Integer.parseInt(tiempoInvertido.substring(1, 2))*60;
							}
						}

						if (!tiempoInvertido.substring(3, 4).equals("0")) 
						{
							duracionSesion = duracionSesion + tiempoInvertido.substring(3, 5)+ " m, " ;
							dura0=Integer.parseInt(tiempoInvertido.substring(3, 5));
						}
						else 
						{
							if (!tiempoInvertido.substring(4, 5).equals("0")) 
							{
								duracionSesion = duracionSesion + tiempoInvertido.substring(4, 5)+ " m, " ;
								dura0=Integer.parseInt(tiempoInvertido.substring(4, 5));
							}
						}
						// Total minutes, including the hours
						duracion = dura+ dura0;

						if(!tiempoInvertido.substring(6, 7).equals("0")) 
						{
							// duracionSesion is assigned here from the empty segundosDuracion, so
							// the cell ends with the total minutes followed only by this seconds
							// text.
							duracionSesion = segundosDuracion+tiempoInvertido.substring(6, 8) + " s ";
						} 
						else {
							duracionSesion = segundosDuracion+tiempoInvertido.substring(7, 8) + " s ";
						}
						
						getResponseScript().addGridRow();
						getResponseScript().setGridValue(sesionesBDCRequest.getString("IdSesion"));
						// fecha fills two consecutive columns.
						getResponseScript().setGridValue(sesionesBDCRequest.getString("fecha"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("fecha"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("MetaCitas"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("Citas"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("MetaContactos"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("Contactos"));
						getResponseScript().setGridValue(sesionesBDCRequest.getString("MetaTiempo"));
						getResponseScript().setGridValue(duracion+" m, "+duracionSesion);
					}
				}
			}
			catch(Exception e) { registerError("processResponseSesionesBDCSearch.ConnectionManager", e); }
			sesionesBDCRequest.close();
		}
		catch(Exception e) { registerError("processResponseSesionesBDCSearch", e); }
	}

	
	/**
	 * Six columns: the activity name, then one count per source (incoming calls, internet leads,
	 * clients, follow-up of unsold prospects, email/other), filled in that order.
	 */
	protected Grid getDetailSesionBDCGrid() {
				
		Grid grid = new Grid("detailSesionesBDC", "Actividad en el BDC", true);
		grid.addColumn("ActividadDiaria", "Actividad Diaria", CommonConstants.AlignType.Left, 220);
		grid.addColumn("LamadasEntrada", "Llamadas de Entrada", CommonConstants.AlignType.Center, 160);
		grid.addColumn("ContactosLeads", "Contactos <br/> Internet/Lead IT", CommonConstants.AlignType.Center, 160);
		grid.addColumn("Clientes", "Clientes", CommonConstants.AlignType.Center, 160);
		grid.addColumn("SeguimientoANoVendidos", "Seguimiento a <br/> no Vendidos", CommonConstants.AlignType.Center, 160);
		grid.addColumn("eMail", "eMail/Otros", CommonConstants.AlignType.Center, 160);
		
		grid.setRequired(false);
						
		return grid;		
	}

	
	/**
	 * Builds one row per activity from a constant six-row select (tipo 1 to 6) and asks each
	 * source method for its count with that tipo. inicio must start with a yyyy-mm-dd date,
	 * because its first ten characters go into the links and into the day filters of the source
	 * methods.
	 */
	public Grid processDrillDetalleSesionBDCGrid(String inicio, String fin) {
		
		String query = "Select 'Contactos' as ActividadDiaria, '1' as tipo\n"
							+ "union\n"
							+ "Select 'Guias de Llamada', '2' as tipo\n"
							+ "union\n"
							+ "Select 'Citas Agendadas', '3' as tipo\n"
							+ "union\n"
							+ "Select 'Confirmación Gerencial de Citas Previas', '4' as tipo\n"
							+ "union\n"
							+ "Select 'Citas Cumplidas', '5' as tipo\n"
							+ "union\n"
							+ "Select 'Entregas', '6' as tipo;";

		Grid grid = getDetailSesionBDCGrid();
		try {
			ConnectionManager ActividadBDC = getConnectionManager(getServerPoolName());
			try {
				if(ActividadBDC.executeQuery(query)) {
					while(ActividadBDC.next()) {
						String tipo = ActividadBDC.getString("tipo");
						
						grid.addRow();
						grid.setValue(ActividadBDC.getString("ActividadDiaria"));								
						
						// Only the call-guide row (tipo 2) links its first four counts to the
						// survey detail pages, passing fecha and the URL-encoded IdSesion, plus
						// IdEjecutivo for the client and one-reason pages. The email/other count
						// stays plain text.
						if(tipo.equals("2")) {
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/llamadaentrada.html?fecha="+inicio.substring(0, 10)+"&IdSesion="+urlParam(getParameter("IdSesion")))+"' TARGET='_self'>"+getLlamadasEntradaDetail(inicio, fin, tipo)+"</A>");
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/lead.html?fecha="+inicio.substring(0, 10)+"&IdSesion="+urlParam(getParameter("IdSesion")))+"' TARGET='_self'>"+getLeadsDetail(inicio, fin, tipo)+"</A>");
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/cliente.html?fecha="+inicio.substring(0, 10)+"&IdEjecutivo="+urlParam(getParameter("IdEjecutivo"))+"&IdSesion="+urlParam(getParameter("IdSesion")))+"' TARGET='_self'>"+getClientesDetail(inicio, fin, tipo)+"</A>");
							grid.setValue("<A HREF='"+getURL("/dashboard/detail/encuestas/una-razon.html?fecha="+inicio.substring(0, 10)+"&IdEjecutivo="+urlParam(getParameter("IdEjecutivo"))+"&IdSesion="+urlParam(getParameter("IdSesion")))+"' TARGET='_self'>"+getSeguimientoNoVendidosDetail(inicio, fin, tipo)+"</A>");
							grid.setValue(getOtrosDetail(inicio, fin, tipo, getParametroDeSistema("Tipo", "ActividadeMailOtro")));
					   	}
						else {
							grid.setValue(getLlamadasEntradaDetail(inicio, fin, tipo));
							grid.setValue(getLeadsDetail(inicio, fin, tipo));
							grid.setValue(getClientesDetail(inicio, fin, tipo));
							grid.setValue(getSeguimientoNoVendidosDetail(inicio, fin, tipo));				
							grid.setValue(getOtrosDetail(inicio, fin, tipo, getParametroDeSistema("Tipo", "ActividadeMailOtro")));
						}
						
					}
				}
			}
			catch(Exception e) { registerError("processDrillMonitorBDCGrid.ConnectionManager", e); }
			ActividadBDC.close();
		}
		catch(Exception e) { registerError("processDrillMonitorBDCGrid", e); }
		return grid;
	}

	
	/**
	 * Appointment register grid. The confirmation column submits to the survey redirect with the
	 * GuiaConfirmarCita survey id and the current IdSesion parameter appended as given.
	 */
	protected Grid getRegistroCitasGrid() {
				
		Grid grid = new Grid("RegistroCitasBDC", "Registro de Citas", true);
		grid.addColumn("fecha", "Fecha Específica", CommonConstants.AlignType.Center, 100);
		grid.addColumn("HoraEspecifica", "Hora Específica", CommonConstants.AlignType.Center, 100);
		grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Left, 0);
		grid.addColumn("Contacto", "Cliente", CommonConstants.AlignType.Left, 200);
		grid.addColumn("Vehiculo", "Vehículo", CommonConstants.AlignType.Center, 100);
		grid.addColumn("ConfirmacionGerencial", "Confirmación Gerencial", CommonConstants.AlignType.Center, 100, getURL("/dashboard/redirect/tipo/encuestas.html?IdEncuesta="+getParametroDeSistema("MonitorBDC", "GuiaConfirmarCita")+"&IdSesion="+getParameter("IdSesion")), CommonConstants.TargetType.Submit).setDataType(CommonConstants.DataType.Text);
		grid.addColumn("FuenteProspeccion", "Fuente Prospección", CommonConstants.AlignType.Center, 100);
		
		grid.setRequired(false);
						
		return grid;		
	}

	
	/**
	 * Lists the appointments (detail tipo 'C') from the session user's BDC sessions whose
	 * follow-up was registered between the bounds. Each row shows date, time, prospect, car,
	 * confirmation and prospecting source, and costs three searches plus the source lookup.
	 */
	public Grid processRegistroCitasGrid(String inicio, String fin, String IdSesion) {
		String query = "Select date(c.Registro) as Fecha, time(c.Registro) as hora, c.IdProspecto, c.IdSeguimiento\n"
				+ "    From \n"
				+ getDealerDatabase()+".sesionesbdcgm a, \n"
				+ getDealerDatabase()+".sesionesbdcgmdetalle b,\n"
				+ getDealerDatabase()+".seguimientos c \n"
				+ "    Where \n"
				+ "\ta.IdSesion=b.IdSesion \n"
				+ "    and b.IdSeguimiento=c.IdSeguimiento\n"
				+ "    and c.Registro Between '"+inicio+"' And '"+fin+"'  \n"
				+ "    and b.tipo='C'\n"
				+ "   and a.IdEjecutivo='"+getSessionValue("IdUsuario")+"' ;";
		
		Grid grid = getRegistroCitasGrid();
		try {
			ConnectionManager ActividadBDC = getConnectionManager(getServerPoolName());
			try {
				if(ActividadBDC.executeQuery(query)) {
					while(ActividadBDC.next()) {
					
						Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectos.search("IdProspecto='"+ActividadBDC.getString("IdProspecto")+"'");
														
						Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						autos.search(" IdAuto = '"+prospectos.getValue("IdAuto")+"' ");
						
						SesionesBDCGMDetalle detallesesion = new SesionesBDCGMDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
						detallesesion.search("IdSesion='"+IdSesion+"' and IdSeguimiento='"+ActividadBDC.getString("IdSeguimiento")+"'");
						
						grid.addRow();
						grid.setValue(ActividadBDC.getString("Fecha"));
						grid.setValue(ActividadBDC.getString("hora"));
						grid.setValue(ActividadBDC.getString("IdProspecto"));
						grid.setValue(prospectos.getNombreCompleto());
						grid.setValue(autos.getValue("Nombre"));
				
						// Confirmada '1' on the session detail row shows Si; any other value shows
						// No.
						if(detallesesion.getValue("Confirmada").equals("1"))
						{
							grid.setValue("Si");
						}
						else
						{
							grid.setValue("No");
						}
						grid.setValue(getFuenteProspeccion(ActividadBDC.getString("IdProspecto")));
						
					}
				}
			}
			catch(Exception e) { registerError("processRegistroCitasGrid.ConnectionManager", e); }
			ActividadBDC.close();
		}
		catch(Exception e) { registerError("processRegistroCitasGrid", e); }
		return grid;
	}

	
	/**
	 * Four columns, delivery date, client, car and status, filled in that order by
	 * processVentasPorEntregarGrid.
	 */
	protected Grid getVentasPorEntregarGrid() {
				
		Grid grid = new Grid("RegistroCitasBDC", "Ventas Cerradas Pendientes por Entregar", true);
		grid.addColumn("FechaEntrega", "Fecha Entrega", CommonConstants.AlignType.Center, 160);		
		grid.addColumn("Cliente", "Cliente", CommonConstants.AlignType.Left, 200);
		grid.addColumn("Vehiculo", "Vehículo", CommonConstants.AlignType.Center, 160);
		grid.addColumn("Estatus", "Estatus", CommonConstants.AlignType.Center, 160);
		
		grid.setRequired(false);
						
		return grid;		
	}

	
	/**
	 * Lists the session user's sales whose entrega falls between the bounds. The prospect name,
	 * the car from the corporate seminuevos catalog and the status name from the brand database
	 * are resolved for each row.
	 */
	public Grid processVentasPorEntregarGrid(String inicio, String fin) {
		String query = "SELECT \n"
				+ "\tFacturada, Date_Format(entrega, '%d/%m/%Y %H:%i') As entrega, IdProspecto, IdAuto, IdStatus \n"
				+ "FROM \n"
				+getDealerDatabase()+".ventas \n"
				+ "where \n"
				+ "\tIdEjecutivo='"+getSessionValue("IdUsuario")+"'\n"
				+ "    and entrega between '"+inicio+"' and '"+fin+"';";			
		
		Grid grid = getVentasPorEntregarGrid();
		try {
			ConnectionManager ActividadBDC = getConnectionManager(getServerPoolName());
			try {
				if(ActividadBDC.executeQuery(query)) {
					while(ActividadBDC.next()) {
						
						Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
						prospectos.search("IdProspecto='"+ActividadBDC.getString("IdProspecto")+"'");
														
						Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						autos.search(" IdAuto = '"+ActividadBDC.getString("IdAuto")+"' ");
						
						Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
						status.search("IdStatus='"+ActividadBDC.getString("IdStatus")+"'");
						
						grid.addRow();
						grid.setValue(ActividadBDC.getString("entrega"));
						grid.setValue(prospectos.getNombreCompleto());
						grid.setValue(autos.getValue("Nombre"));
						grid.setValue(status.getValue("Nombre"));
							
					}
				}
			}
			catch(Exception e) { registerError("processVentasPorEntregarGrid.ConnectionManager", e); }
			
			ActividadBDC.close();
		}
		
		catch(Exception e) { registerError("processDrillMonitprocessVentasPorEntregarGridorBDCGrid", e); }
		return grid;
	}

	

	/**
	 * One-row floor-activity grid; the client cards column opens detail/tarjeta/cliente.html in a
	 * dialog.
	 */
	protected Grid getActividadPisoGrid() {
		Grid grid = new Grid("ActividadPiso", "Actividad en Piso", true);
		grid.addColumn("ClientesPrimerVisita", "Clientes Primer Visita <br/>(Fresh-Up)", CommonConstants.AlignType.Center, 180);
		grid.addColumn("ClientesVyR", "Clientes que Tuvieron <br/>Visita y Regresan (Be-Back)", CommonConstants.AlignType.Center, 200);
		grid.addColumn("ClientesReAgendados", "Clientes Re-agendados", CommonConstants.AlignType.Center, 160);
		grid.addColumn("PruebasDemo", "Pruebas Demo", CommonConstants.AlignType.Center, 143);
		grid.addColumn("TarjetasClientes", "Tarjetas de Clientes", CommonConstants.AlignType.Center, 150, getURL("/dashboard/detail/tarjeta/cliente.html"), CommonConstants.TargetType.Dialog);
		grid.addColumn("EntregasDia", "Entregas en el Día", CommonConstants.AlignType.Center, 150);
		grid.addColumn("TotalCitasDia", "Total Citas <br/>Agendadas en el Día", CommonConstants.AlignType.Center, 160);
		grid.setRequired(false);
		return grid;
	}

	
	/**
	 * Fills the single row in column order with one query per counter.
	 */
	public Grid processActividadPisoGrid(String inicio, String fin, String IdSesion) {
		String query = "";
		Grid grid = getActividadPisoGrid();
		
		grid.addRow();
		grid.setValue(getActividadPisoFreshUp(inicio, fin));
		grid.setValue(getActividadPisoBeBack(inicio, fin));
		grid.setValue(getActividadPisoReagendados(inicio, fin));		
		grid.setValue(ActividadPisoDemos(inicio, fin));
		grid.setValue(getTarjetasClientes(inicio, fin, IdSesion));		
		grid.setValue(ActividadPisoEntregasDia(inicio, fin));
		grid.setValue(ActividadPisoCitasTotalDia(inicio, fin));
		// A hidden IdSesion input travels with the grid; the value goes into a single-quoted
		// attribute as given.
		grid.add(new HTMLInput("IdSesion", null, "type='hidden' value='"+IdSesion+"'"));
		return grid;
	}


	/**
	 * Finds the user's latest session started this month, closed (Status 1) when fin is true or
	 * open (Status 0) otherwise. It refreshes that session's appointment and contact details, then
	 * returns the appointments count when citas is true and the contacts count otherwise. With no
	 * such session, the helpers receive empty ids and dates.
	 */
	@Override
	protected int datosUltimaSesions(boolean citas, boolean fin) {
		String sentence = "";
		String inicio = "";
		String terminado = "";
		String IdSesion = "";
		
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			sentence = "Select IdSesion, Inicio, Fin "
						+ " From "+ getDealerDatabase()+".sesionesbdcgm "
						+ " Where IdEjecutivo='"+getSessionValue("IdUsuario")
						+ "' and year(inicio)=year(now())\n"
						+ " and month(inicio)=month(now())\n  ";
			
			if(fin) {
				sentence += " and Status=1 ";
			}
			else {
				sentence += " and Status=0 ";
			}

			sentence += " order by Inicio desc limit 1";
			
			try {
				if(connection.executeQuery(sentence)) {
					if(connection.next()) {
							inicio = connection.getString("Inicio");
							terminado = connection.getString("Fin");
							IdSesion = connection.getString("IdSesion");
					}
				}
			}
			catch(Exception e) { registerError("datosUltimaSesion.ConnectionManager", e); }
			
			connection.close();
		}
		catch(Exception e) { registerError("datosUltimaSesion", e); }
		setDetalleSesionCitas(getSessionValue("IdUsuario"), IdSesion, inicio, terminado);
		setDetalleSesionContactos(getSessionValue("IdUsuario"), IdSesion, inicio, terminado);
		return citas ? getCitasRealizadas(IdSesion, inicio, terminado) : getContactosRealizados(IdSesion, inicio, terminado);
	}

	
	/**
	 * Calls the dealer's isFreshUp procedure for the session user with fixed ' ' and '1' arguments
	 * and the bounds, and returns its total column as text; "0" when nothing is read.
	 */
	protected String getActividadPisoFreshUp(String inicio, String fin) {
		String query = "call "+getDealerDatabase()+".isFreshUp('"+getSessionValue("IdUsuario")+"', ' ', '1', '"+inicio+"', '"+fin+"')";
		String freshUT = "0";
		
		try {
			ConnectionManager freshUp = getConnectionManager(getServerPoolName());
			try {
				if(freshUp.executeQuery(query)) {
					if(freshUp.next()) {
						freshUT = freshUp.getString("total");
					}
				}
			}
			catch(Exception e) { registerError("getActividadPisoFreshUp.ConnectionManager", e); }
			freshUp.close();
		}
		catch(Exception e) { registerError("getActividadPisoFreshUp", e); }
		return freshUT;
	}

	
	/**
	 * Same as getActividadPisoFreshUp, calling isBeBack.
	 */
	protected String getActividadPisoBeBack(String inicio, String fin) {
		String query = "call "+getDealerDatabase()+".isBeBack('"+getSessionValue("IdUsuario")+"', ' ', '1', '"+inicio+"', '"+fin+"')";
		String bBackT = "0";
		
		try {
			ConnectionManager beBack = getConnectionManager(getServerPoolName());
			try {
				if(beBack.executeQuery(query)) {
					if(beBack.next()) {
						bBackT = beBack.getString("total");
					}
				}
			}
			catch(Exception e) { registerError("getActividadPisoBeBack.ConnectionManager", e); }
			beBack.close();
		}
		catch(Exception e) { registerError("getActividadPisoBeBack", e); }
		return bBackT;
	}


	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - DETALLE DE REAGENDADOS
	// **********************************************************************************************************
	protected String getActividadPisoReagendados(String inicio, String fin) {
		// Counts follow-ups that were rescheduled at least once (Reprogramaciones not 0), modified
		// on inicio's day and still not completed (cumplida year 1900).
		String query = "SELECT \n\tcount( IdSeguimiento) as total \nFROM \n" + getDealerDatabase() + ".seguimientos \n"
				+ "WHERE\n\tReprogramaciones<>0 \n" + "    and year(Modificado)=year('" + inicio + "') \n"
				+ "    and month(Modificado)=month('" + inicio + "') \n" + "    and day(Modificado)=day('" + inicio
				+ "')\n" + "    and year(cumplida)='1900';";
		String reAgendados = "0";
		try {
			ConnectionManager reAgendadosC = getConnectionManager(getServerPoolName());
			try {
				if (reAgendadosC.executeQuery(query)) {
					if (reAgendadosC.next()) {
						reAgendados = reAgendadosC.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getActividadPisoFreshUp.ConnectionManager", e);
			}
			reAgendadosC.close();
		} catch (Exception e) {
			registerError("getActividadPisoFreshUp", e);
		}
		return reAgendados;
	}


	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - DETALLE DE DEMOSTRACIONES
	// **********************************************************************************************************
	protected String ActividadPisoDemos(String inicio, String fin) {
		// Counts demos registered between the bounds by the session user. count(NoMotor) leaves
		// out rows whose NoMotor is null.
		String query = "SELECT count(NoMotor) as total FROM " + getDealerDatabase() + ".demostraciones  "
				+ "WHERE registro between '" + inicio + "' and '" + fin + "'  " + "and IdEjecutivo='"
				+ getSessionValue("IdUsuario") + "';\n";
		String demoT = "0";
		try {
			ConnectionManager demo = getConnectionManager(getServerPoolName());
			try {
				if (demo.executeQuery(query)) {
					if (demo.next()) {
						demoT = demo.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("ActividadPisoDemos.ConnectionManager", e);
			}
			demo.close();

		} catch (Exception e) {
			registerError("ActividadPisoDemos", e);
		}
		return demoT;
	}


	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - ENTREGAS DIARIAS
	// **********************************************************************************************************
	
	protected String ActividadPisoEntregasDia(String inicio, String fin) {
		// Only the first ten characters of each bound are kept, widening the range to whole days:
		// from the start of the first day to 23:59:59 on the last.
		String query = "SELECT  \n\tcount(*) as total \nFROM \n" + getDealerDatabase() + ".ventas \n"
				+ "WHERE entrega between '" + inicio.substring(0, 10) + " 00:00:00' and '" + fin.substring(0, 10) + " 23:59:59'  "
				+ "and IdEjecutivo='" + getSessionValue("IdUsuario") + "';\n";
		
		String entregasT = "0";
		try {
			ConnectionManager entregas = getConnectionManager(getServerPoolName());
			try {
				if (entregas.executeQuery(query)) {
					if (entregas.next()) {
						entregasT = entregas.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("ActividadPisoEntregasDia.ConnectionManager", e);
			}
			entregas.close();
			
		} catch (Exception e) {
			registerError("ActividadPisoEntregasDia", e);
		}
		return entregasT;
	}


	// **********************************************************************************************************
	// ACTIVIDAD DE PISO - CITAS DIARIAS
	// **********************************************************************************************************
	protected String ActividadPisoCitasTotalDia(String inicio, String fin) {
		// Counts follow-ups registered on the bounding days, owned by the session user, with an
		// activity type listed in MonitorBDC/Actividad.
		String query = "SELECT count(IdSeguimiento) as total \nFROM " + getDealerDatabase() + ".seguimientos \n"
				+ "WHERE \n\tregistro between '" + inicio.substring(0, 10) + " 00:00:00' and '" + fin.substring(0, 10) + " 23:59:59'\n"
				+ "\tand IdPropietario='" + getSessionValue("IdUsuario") + "'\n" + "\tand IdTipoActividad in ("
				+ getParametroDeSistema("MonitorBDC", "Actividad") + ");";
		String citasDia = "0";
		try {
			ConnectionManager citas = getConnectionManager(getServerPoolName());
			try {
				if (citas.executeQuery(query)) {
					if (citas.next()) {
						citasDia = citas.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("ActividadPisoCitasTotalDia.ConnectionManager", e);
			}
			citas.close();
		} catch (Exception e) {
			registerError("ActividadPisoCitasTotalDia", e);
		}
		return citasDia;
	}

	
	/**
	 * Counts incoming-call prospects of the session user for one activity row. The base query
	 * counts distinct owned prospects with a survey in the bounds and a follow-up. tipo adds a
	 * condition: 3 means follow-ups registered in the bounds with a MonitorBDC activity type, 4
	 * follow-ups confirmed in a session, 5 follow-ups completed on inicio's day, 6 a delivery on
	 * inicio's day. tipo 1 adds nothing.
	 */
	protected String getLlamadasEntradaDetail(String inicio, String fin, String tipo) {
		String f = "";
		String w = "";
		String queryGuias = "";
		// The date parts are cut from fixed positions, so inicio has to look like yyyy-mm-dd; a
		// month part of 07 is then compared as the number 7.
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and \tp.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}

		String query = "SELECT count(distinct p.IdProspecto) as total\n" + "FROM \n" + getDealerDatabase()  + ".encuestasprospectos a,\n"
				+ getDealerDatabase()  + ".seguimientos s,\n" + getDealerDatabase()  + ".encuestasprospectos ecp,\n" + getDealerDatabase()  + ".prospectos p \n" + f + "WHERE \n"
				+ " a.IdProspecto=p.IdProspecto and \t" + "s.IdProspecto=p.IdProspecto\n"
				+ "\tand ecp.IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada")
				+ "' \tand a.inicio between '" + inicio + "' and '" + fin + "'\n" + "\tand p.IdPropietario='"
				+ getSessionValue("IdUsuario") + "'\n" + " and ecp.IdDetalleEncuesta in (\n"
				+ "\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase()  + ".encuestasresultados) " + w + "";
		// tipo 2 wraps the base query. Replacing its count(...) with the distinct ids turns it
		// into a subquery, and the outer count keeps the prospects that have a TomarLlamada survey
		// by the user in the bounds.
		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tinicio between '" + inicio + "' and '" + fin + "'\n" + "\tand IdEjecutivo='"
					+ getSessionValue("IdUsuario") + "'\n" + " and IdProspecto in ("
					+ query.replace("count(distinct p.IdProspecto)", " distinct p.IdProspecto ") + ")\n"
					+ "\tand IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada") + "'";
		}
		String LlamadaEnT = "0";
		try {
			ConnectionManager llamadaEntrada = getConnectionManager(getServerPoolName());
			try {
				if (llamadaEntrada.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (llamadaEntrada.next()) {
						LlamadaEnT = llamadaEntrada.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			llamadaEntrada.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return LlamadaEnT;
		}
		return LlamadaEnT;
	}

	
	/**
	 * Same structure as getLlamadasEntradaDetail, but the follow-up's activity must have a tipo in
	 * the tipoActividad list, joined through the brand tipoactividad table; the caller passes
	 * Tipo/ActividadeMailOtro.
	 */
	protected String getOtrosDetail(String inicio, String fin, String tipo, String tipoActividad) {
		String f = "";
		String w = "";
		String queryGuias = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and \tp.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}

		// tipoActividad is inserted raw inside IN (...), so it must already be an SQL list.
		String query = "SELECT count(distinct p.IdProspecto) as total\n" + "FROM \n" + getDealerDatabase()  + ".encuestasprospectos a,\n"
				+ getDealerDatabase()  + ".seguimientos s,\n" + getDealerDatabase()  + ".prospectos p, \n" + getBrandDatabase()+ ".tipoactividad ta \n"
				+ f + "WHERE \n" + " a.IdProspecto=p.IdProspecto and \t" + "s.IdProspecto=p.IdProspecto\n"
				+ "\tAND ta.tipo In ("+tipoActividad+") And ta.IdTipoActividad = s.IdTipoActividad\n"
				+ "\tand a.IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada")
				+ "' \tand a.inicio between '" + inicio + "' and '" + fin + "'\n" + "\tand p.IdPropietario='"
				+ getSessionValue("IdUsuario") + "'\n" + " and a.IdDetalleEncuesta in (\n"
				+ "\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase()  + ".encuestasresultados) " + w + "";
		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tinicio between '" + inicio + "' and '" + fin + "'\n" + "\tand IdEjecutivo='"
					+ getSessionValue("IdUsuario") + "'\n" + " and IdProspecto in ("
					+ query.replace("count(distinct p.IdProspecto)", " distinct p.IdProspecto ") + ")\n"
					+ "\tand IdEncuesta='" + getParametroDeSistema("MonitorBDC", "TomarLlamada") + "'";
		}
		String LlamadaEnT = "0";
		try {
			ConnectionManager llamadaEntrada = getConnectionManager(getServerPoolName());
			try {
				if (llamadaEntrada.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (llamadaEntrada.next()) {
						LlamadaEnT = llamadaEntrada.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			llamadaEntrada.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return LlamadaEnT;
		}
		return LlamadaEnT;
	}


	/**
	 * Counts lead prospects (lead not 0) of the session user that have a session follow-up
	 * registered or completed in the bounds, with the same per-tipo conditions as the other
	 * sources. tipo 2 counts EncuestaLead surveys by the user in the bounds that have results.
	 */
	protected String getLeadsDetail(String inicio, String fin, String tipo) {
		String f = "";
		String w = "";
		String queryGuias = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and p.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}

		
		String query = "SELECT count(distinct p.IdProspecto) as total\n" + "FROM \n" + getDealerDatabase()  + ".sesionesbdcgmdetalle a,\n"
				+ getDealerDatabase()  + ".seguimientos s,\n" + getDealerDatabase()  + ".prospectos p\n" + f + "WHERE \n"
				+ "\ta.idseguimiento = s.idseguimiento And \n" + "\ts.IdProspecto=p.IdProspecto\n"
				+ "\tand (s.registro between '" + inicio + "' and '" + fin + "' Or s.Cumplida between '" + inicio + "' and '" + fin + "')\n"
				+ "\tand s.IdPropietario='" + getSessionValue("IdUsuario") + "'\n" + "    and p.lead<>0 " + w + "";

		// For tipo 2 the row's IdDetalleEncuesta is also copied into the static idDetalleEncuesta
		// field.
		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct a.IdProspecto) as total,\n" + "\tIdDetalleEncuesta\n"
					+ "FROM \n" + getDealerDatabase()  + ".encuestasprospectos a, \n" + getDealerDatabase()  + ".prospectos p\n"
					+ "where \n" + "\ta.IdProspecto=p.IdProspecto And p.lead<>0  And \n" + "\ta.inicio between '"
					+ inicio + "' and '" + fin + "'\n" + "\tand a.IdEncuesta='" + getParametroDeSistema("MonitorBDC", "EncuestaLead")
					+ "'" + "\tand a.IdEjecutivo='" + getSessionValue("IdUsuario") + "'\n"
					+ " and a.IdDetalleEncuesta in (\n" + "\t\t\tSELECT IdDetalleEncuesta FROM "
					+ getDealerDatabase()  + ".encuestasresultados);";
		}
		String leadsT = "0";
		try {
			ConnectionManager leads = getConnectionManager(getServerPoolName());
			try {
				if (leads.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (leads.next()) {
						leadsT = leads.getString("total");
						if (tipo.equals("2")) {
							idDetalleEncuesta = leads.getString("IdDetalleEncuesta");
						}
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			leads.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return leadsT;
		}
		return leadsT;
	}


	/**
	 * Counts clients: prospects of the session user registered 36 or more days ago with a session
	 * follow-up registered or completed in the bounds. tipo 2 counts EncuestaClientes surveys
	 * registered in the bounds for those prospects.
	 */
	protected String getClientesDetail(String inicio, String fin, String tipo) {
		String w = "";
		String queryGuias = "";
		String f = "";
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + "and Year(v.entrega)= " + year + "\n" + "  and month(v.entrega)= " + month + "\n"
					+ "  and day(v.entrega)=" + day + "";
		}
		
		String query = "SELECT count(distinct p.IdProspecto) as total " + " FROM " + getDealerDatabase()  + ".prospectos p, "
				+ getDealerDatabase()  + ".seguimientos s, " + getDealerDatabase()  + ".sesionesbdcgmdetalle sbdc " + f + " Where "
				+ "p.IdPropietario='" + getSessionValue("IdUsuario") + "'\n"
				+ " And p.IdProspecto=s.IdProspecto\n" + " And sbdc.IdSeguimiento=s.IdSeguimiento\n"
				+ " AND DATEDIFF(NOW(), p.Registro) >= 36\n" + " AND (s.Registro BETWEEN '" + inicio + "' And '" + fin
				+ "' " + "      Or s.Cumplida BETWEEN '" + inicio + "' And '" + fin + "') " + w + "";

		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tregistro between '" + inicio + "' and '" + fin + "'\n"
					+ "    and IdProspecto in (" + query.replace("count(distinct p.IdProspecto)", " distinct p.IdProspecto ")
					+ ")\n" + "\tand IdEncuesta='" + getParametroDeSistema("MonitorBDC", "EncuestaClientes")
					+ "';";
		}
		String dbT = "0";
		try {
			ConnectionManager clientes = getConnectionManager(getServerPoolName());
			try {
				if (clientes.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (clientes.next()) {
						dbT = clientes.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getLeadsDetail.ConnectionManager", e);
			}
			clientes.close();
		} catch (Exception e) {
			registerError("getLeadsDetail", e);
		}
		if (tipo.equals("2")) {
			return dbT;
		}
		return dbT;
	}


	/**
	 * Counts unsold prospects: owned by the session user, with a session follow-up in the bounds,
	 * absent from the user's rechazos and ventas, registered at most 36 days ago, and with
	 * follow-ups of the ANTICIPO activity excluded. tipo 2 counts EncuestaSeguimientoNoVendidos
	 * surveys with results for the escaped IdEjecutivo request parameter.
	 */
	protected String getSeguimientoNoVendidosDetail(String inicio, String fin, String tipo) {
		String anticipo = getParametroDeSistema("MonitorBDC", "ANTICIPO");
		String year = inicio.substring(0, 4);
		String month = inicio.substring(5, 7);
		String day = inicio.substring(8, 10);
		String f = "";
		String w = "";
		String queryGuias = "";

		if (tipo.equals("1")) {

		}
		if (tipo.equals("3")) {
			w = w + "and s.Registro between '" + inicio + "' and '" + fin + "'\n"
					+ "  and s.IdTipoActividad in(" + getParametroDeSistema("MonitorBDC", "Actividad") + ")";
		}
		if (tipo.equals("4")) {
			w = w + " and s.IdSeguimiento in (SELECT IdSeguimiento FROM " + getDealerDatabase()  + ".sesionesbdcgmdetalle where Confirmada<>0)";
		}
		if (tipo.equals("5")) {
			w = w + "and Year(s.cumplida)= " + year + "\n" + "  and month(s.cumplida)= " + month + "\n"
					+ "  and day(s.cumplida)=" + day + "";
		}
		if (tipo.equals("6")) {
			f = f + ", " + getDealerDatabase()  + ".ventas v ";
			w = w + " and p.IdProspecto=v.IdProspecto" + " and Year(v.entrega)= " + year + "\n"
					+ "  and month(v.entrega)= " + month + "\n" + "  and day(v.entrega)=" + day + "";
		}


		String query = "SELECT count(distinct p.IdProspecto) as total " + " FROM " + getDealerDatabase()  + ".prospectos p, "
				+ getDealerDatabase()  + ".seguimientos s, " + getDealerDatabase()  + ".sesionesbdcgmdetalle sbdc " + f + " Where "
				+ "p.IdPropietario='" + getSessionValue("IdUsuario") + "'\n" + " And p.IdProspecto=s.IdProspecto\n"
				+ " And sbdc.IdSeguimiento=s.IdSeguimiento\n" + " And p.IdProspecto not in("
				+ "SELECT distinct IdProspecto FROM " + getDealerDatabase()  + ".rechazos where IdEjecutivo='"
				+ getSessionValue("IdUsuario") + "')\n" + " And p.IdProspecto not in("
				+ "SELECT distinct IdProspecto FROM " + getDealerDatabase()  + ".ventas  where IdEjecutivo='"
				+ getSessionValue("IdUsuario") + "')\n" + "" + " AND (s.Registro BETWEEN '" + inicio + "' And '" + fin
				+ "' Or s.Cumplida BETWEEN '" + inicio + "' And '" + fin + "') " + w
				+ " AND  DATEDIFF(NOW(),p.Registro) <= 36 And s.IdTipoActividad<>'" + anticipo + "'";

		if (tipo.equals("2")) {
			queryGuias = "SELECT \n" + "\tcount(distinct IdProspecto) as total\nFROM \n" + getDealerDatabase()  + ".encuestasprospectos \n"
					+ "where \n" + "\tinicio between '" + inicio + "' and '" + fin + "'\n" + "\tand IdEncuesta='"
					+ getParametroDeSistema("MonitorBDC", "EncuestaSeguimientoNoVendidos") + "' "
					+ "and IdDetalleEncuesta in (\n" + "\t\t\tSELECT IdDetalleEncuesta FROM " + getDealerDatabase()  + ".encuestasresultados) And IdEjecutivo='"
					+ escapeLiteral(getParameter("IdEjecutivo")) + "';";
		}
		String SegNoVendidosT = "0";
		try {
			ConnectionManager seguimientoNoVendidos = getConnectionManager(getServerPoolName());
			try {
				if (seguimientoNoVendidos.executeQuery(tipo.equals("2") ? queryGuias : query)) {
					if (seguimientoNoVendidos.next()) {
						SegNoVendidosT = seguimientoNoVendidos.getString("total");
					}
				}
			} catch (Exception e) {
				registerError("getSeguimientoNoVendidosDetail.ConnectionManager", e);
			}
			seguimientoNoVendidos.close();

		} catch (Exception e) {
			registerError("getSeguimientoNoVendidosDetail", e);
		}
		if (tipo.equals("2")) {
			return SegNoVendidosT;
		}
		return SegNoVendidosT;
	}


	/**
	 * Classifies a prospect by the first test that matches. A lead flag gives 'Contactos
	 * Internet/Lead IT'. Next, any follow-up outside ANTICIPO with no rejection gives 'Seguimiento
	 * a no Vendidos'. Then a sale gives 'Clientes', and no match gives an empty string. Because
	 * the follow-up test comes first, a sold prospect that also has such a follow-up is reported
	 * as follow-up.
	 */
	protected String getFuenteProspeccion(String IdProspecto) {
		String fuenteProspeccion = "";

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		Ventas venta = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		Rechazos rechazo = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Leads IT
		if (prospectos.search("IdProspecto='" + IdProspecto + "' and lead<>0")) {
			fuenteProspeccion = "Contactos Internet/Lead IT";
		}

		// Seguimiento a Pros No vendidos
		else if (seguimiento.search("IdProspecto='" + IdProspecto + "' and IdTipoActividad<>'"
				+ getParametroDeSistema("MonitorBDC", "ANTICIPO") + "' ") && (!rechazo.search("IdProspecto = '" + IdProspecto + "'"))) {
			fuenteProspeccion = "Seguimiento a no Vendidos";
		}
		// Clientes
		else if (venta.search("IdProspecto='" + IdProspecto + "'")) {
			fuenteProspeccion = "Clientes";
		}

		return fuenteProspeccion;
	}


    /**
     * Fills the priority grid from a query built by getSentenceProspectosPrioridadTipo. For each
     * row it resolves car, fuente, posibilidad, owner and distributor names from catalog objects
     * searched again; a missing distributor shows '---'.
     */
    public Grid processDrillProspectosPrioridadGrid(String query) {
        Grid grid = getProspectosMonitorBDCsGrid();
        
        HTMLTable table = new HTMLTable(null, null, null, "height: 24%; width: 24%;");
        HTMLElement importante = new HTMLImg(null, null, "src='" + getSystemImage("actions/destacado.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
        HTMLElement destacado = new HTMLImg(null, null, "src='" + getSystemImage("actions/favorite.png") + "'", "height: 24px; object-fit: contain; width: 24px;");
        try 
        {
            ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
            try 
            {
                if (prospectosDestacados.executeQuery(query))
                {
                    Autos autosF = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                    Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());                                        
                    Fuentes fuente = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
                    TipoDeCierre cierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    this.autos.addIndicator("Autos", CommonConstants.FormatType.Integer);
                    int count = 1;
                    while (prospectosDestacados.next()) {
                        autosF.search("IdAuto='" + prospectosDestacados.getString("Auto") + "'");
                        productos.search("IdProducto='" + prospectosDestacados.getString("Producto") + "'");
                        fuente.search("IdFuente = '" + prospectosDestacados.getString("Fuente") + "'");
                        cierre.search("IdTipoDeCierre = '" + prospectosDestacados.getString("Posibilidad") + "'");
                        ejecutivos.search("IdEjecutivo='" + prospectosDestacados.getString("IdPropietario") + "'");
                        // The distributor catalog lives on the BDC pool and database, unlike the
                        // other catalogs, which use the server pool.
                        distribuidores.search("IdDistribuidor='" + prospectosDestacados.getString("IdDistribuidor") + "'");  
                        this.total++; 
                        String tipo = prospectosDestacados.getString("tipo");
                        this.idProspecto = prospectosDestacados.getString("IdProspecto");  
                        String IdSeguimientoE = prospectosDestacados.getString("IdSeguimiento"); 
                        auto = autosF.getValue("Nombre");
                        grid.addRow();                                                          
                        grid.setValue(this.idProspecto);
                        grid.setValue(IdSeguimientoE);
                        if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
                            grid.setValue(prospectosDestacados.getString("IdCita"));
                        else
                            grid.setValue("");
                        grid.setValue(count);
                        if("destacado".equals(tipo))
                            grid.setValue(destacado.getContent());
                        else if("importante".equals(tipo))
                            grid.setValue(importante.getContent());          
                        else
                            grid.setValue("");
                        grid.setValue(distribuidores.isEmpty() ? "---" : distribuidores.getValue("Nombre"));
                        grid.setValue(prospectosDestacados.getString("NombreCompleto"));
                        grid.setValue(ejecutivos.getNombreCompleto());
                        grid.setValue(prospectosDestacados.getString("PrimerContacto"));
                        grid.setValue(cierre.getValue("Nombre"));        
                        tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                        tipoDePrimerContacto.search("IdTipoPrimerContacto='" + prospectosDestacados.getString("IdTipoPrimerContacto") + "'");
                        grid.setValue(tipoDePrimerContacto.getValue("Nombre"));        
                        grid.setValue(auto);
                        grid.setValue(getSearchTemperaturaProspecto(this.idProspecto));                                          
                        if (prospectosDestacados.getBoolean("Inactivo")) 
                        {
                            this.inactivos++;
                            grid.setValue("Si");
                        }
                        else
                            grid.setValue("No");
                        if (getHizoDemo(this.idProspecto)) 
                        {
                            this.demos++;
                            grid.setValue("Si");
                        } 
                        else 
                        {
                            this.autos.addValue(auto, 1.0);
                            grid.setValue("No");
                        }
                        if (getHizoCotizacion(this.idProspecto)) 
                        {
                            this.cotizaciones++;
                            grid.setValue("Si");
                        } 
                        else
                            grid.setValue("No");
                        grid.setValue(fuente.getValue("Nombre"));
                        subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                        subCampana.search("IdSubcampana='" + prospectosDestacados.getString("IdSubcampana") + "'");
                        grid.setValue(subCampana.getValue("Nombre"));
                        grid.setValue(prospectosDestacados.getString("Programada"));                        
                        grid.setValue(prospectosDestacados.getString("Cumplida"));                        
                        count++;
                    }
                }
            } catch(Exception e){
                registerError("processDrillProspectosPrioridadGrid.ConnectionManager", e);
            }
            prospectosDestacados.close();
        } catch(Exception e){
            registerError("processDrillProspectosPrioridadGrid", e);
        }
        return grid;
    }

    
    
    /**
     * Builds the priority list against the view or table named by nombreVista. That source must
     * expose IdProspecto, IdSeguimiento and IdPropietario, plus IdCita when tipoPrioridad is 2.
     * The halves follow IdOpcion as elsewhere, and with option 0 the union is ordered by
     * NombreCompleto.
     */
    public String getSentenceProspectosPrioridadTipo(boolean applyFilters, String fecha, boolean count, String tipoPrioridad, String nombreVista, String sentencia) 
    {
        String s = "";
        String tipo = getParametroDeSistema("MonitorBDC", "Actividad");
        String inicio = "";
        String fin = "";
        String dato = "";
        String limit = "" ;
        if(isValidParameter("IdOpcion"))
        {
            if("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion")))
            {
                if (count) 
                {
                    s += "(Select Distinct ";
                    s += "  a.IdDistribuidor,a.IdProspecto,a.IdPropietario, p.IdSeguimiento, ";
                    if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
                        s += "   p.IdCita, ";
                    s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                    s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                    s += "  c.IdAuto as Auto, ";
                    s += "  a.Inactivo, ";
                    s += "  c.IdProducto As Producto, ";
                    s += "  c.IdFuente As Fuente, ";
                    s += "  a.IdTipoDeCierre As Posibilidad, ";
                    s += " a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
                }
                //Set Restrictions
                s += "From ";
                s += "  " + getDealerDatabase() + ".Prospectos a, ";    
                s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                s += "  " + getDealerDatabase() + ".prospectoscategorias h, ";
                s += "  " + getDealerDatabase() + "." + nombreVista + " p ";
                s += "Where ";
                s += "  a.IdProspecto = c.IdProspecto And ";                 
                s += "  a.IdProspecto = h.IdProspecto And ";                 
                s += "  c.IdProspecto = h.IdProspecto And ";                 
                s += "  c.IdProspecto = p.IdProspecto  "; 
                // For an IdPerfil other than 1, p.IdPropietario is limited to the IdEjecutivo
                // parameter, or to the session user when that parameter is absent; profile 1 gets
                // no owner condition.
                if (!getSessionValue("IdPerfil").equalsIgnoreCase("1"))
                    s += "  And p.IdPropietario = '" + escapeSqlLiteral(isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) + "' ";
                // sentencia, when not empty, is appended after And as a ready-made condition.
                if (sentencia.length() > 0)
                    s += "  And " + sentencia; 
                if (count) 
                {
                    s += "Group By ";
                    s += "  a.IdProspecto ";
                }
                s += "Order By ";
                s += "   c.PrimerContacto desc)";
            } 
            if ("0".equals(getParameter("IdOpcion")))
                s += " UNION ";
            if ("0".equals(getParameter("IdOpcion")) || "2".equals(getParameter("IdOpcion")))
            {
                if (count) 
                {
                    s += "(Select Distinct ";
                    s += "  a.IdDistribuidor,a.IdProspecto,a.IdPropietario, p.IdSeguimiento, ";
                    if (getParameter("tipoPrioridad").equalsIgnoreCase("2"))
                        s += "   p.IdCita, ";
                    s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
                    s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
                    s += "  c.IdAuto as Auto, ";
                    s += "  a.Inactivo, ";
                    s += "  c.IdProducto As Producto, ";
                    s += "  c.IdFuente As Fuente, ";
                    s += "  a.IdTipoDeCierre As Posibilidad, ";
                    s += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" +
                                        "        WHEN a.Importante = 1 THEN 'importante'\n" +
                                        "        ELSE 'nDnI'\n" +
                                        "    END AS tipo ";
                }
                //Set Restrictions
                s += "From ";
                s += "  " + getDealerDatabase() + ".Prospectos a, ";    
                s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
                s += "  " + getDealerDatabase() + "." + nombreVista + " p ";
                s += "Where ";
                s += "  a.IdProspecto = c.IdProspecto And ";                 
                s += "  c.IdProspecto = p.IdProspecto  "; 
                s += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";                   
                if (!getSessionValue("IdPerfil").equalsIgnoreCase("1"))
                    s += "  And p.IdPropietario='" + escapeSqlLiteral(isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario")) + "' ";
                if (sentencia.length() > 0)
                    s += "  And " + sentencia; 
                if (count) 
                {
                    s += "Group By ";
                    s += "  a.IdProspecto ";
                }
                s += "Order By ";
                s += "   c.PrimerContacto desc) ";
            } //fin del union   
            if ("0".equals(getParameter("IdOpcion")))
                s += " order by NombreCompleto ";
        }
        return s;
    }

  
    
    /**
     * Counts the session user's prospects whose first-contact type is MonitorBDC/TPCActividadPiso
     * and whose PrimerContacto lies between the bounds, both ends included.
     */
    public String getTarjetasClientes(String inicio, String fin, String IdSesion){
       String querys = "Select " +
            " count(distinct c.IdProspecto) as total\n" +
            "    From \n" +
                   getDealerDatabase() + ".sesionesbdcgm a, \n" + 
                   getDealerDatabase() + ".sesionesbdcgmdetalle b,\n" +
                   getDealerDatabase() + ".seguimientos c \n" +
            "    Where \n" +
            "\ta.IdSesion=b.IdSesion \n" +
            "    and b.IdSeguimiento=c.IdSeguimiento\n" +
            "    and c.Registro Between '" + inicio + "' And '" + fin + "'  \n" +
            "    and b.tipo='C'\n" +
            "   and a.IdEjecutivo='" + getSessionValue("IdUsuario") + "' ;";
        String query = "Select  \n" +
            "    count(distinct a.IdProspecto)\tas total\n" +
            "From  \n" +
                   getDealerDatabase() + ".prospectos a,  \n" +
                   getDealerDatabase() + ".ejecutivos h  \n" +
            "Where  \n" +      
            "      a.IdPropietario = h.IdEjecutivo \n" +
            "    AND a.IdTipoPrimerContacto='" + getParametroDeSistema("MonitorBDC", "TPCActividadPiso") + "' \n" +
            "    AND  a.PrimerContacto >= '" + inicio + "' \n" +
            "    AND a.PrimerContacto <= '" + fin + "' \n" +
            "    AND  a.IdPropietario = '" +  getSessionValue("IdUsuario") + "' \n" +
            "    ;";
        String tarjetasClientesT = "0";
        try 
        {
            ConnectionManager tarjetaClientes = getConnectionManager(getServerPoolName());
            try 
            {
                if (tarjetaClientes.executeQuery(query)) 
                {
                    if (tarjetaClientes.next()) 
                        tarjetasClientesT = tarjetaClientes.getString("total");
                }
            } catch(Exception e){
                registerError("getTarjetasClientes.ConnectionManager", e);
            }
            tarjetaClientes.close();
        } catch(Exception e){
            registerError("getTarjetasClientes", e);
        }
        return tarjetasClientesT;
    }

    
    /**
     * Turns HH:MM:SS text into minutes and seconds: 12:34:56 gives 720 + 34 = 754 and returns '754
     * m, 56 s '. The input needs at least eight characters, or substring throws.
     */
    protected String getDuracionFormat(String duracion)
    {            
        String dato = "0 m, 0s";
        String tiempoInvertido = duracion;
        String duracionSesion = "";
        String seconds = "";
        int h = 0;
        int m = 0;

        duracionSesion += tiempoInvertido + " ------ ";
        if(!tiempoInvertido.substring(0,1).equals("0"))
        {
            duracionSesion += tiempoInvertido.substring(0,2) + " h, ";
            h=Integer.parseInt(tiempoInvertido.substring(0,2))*60;
        } else {
            if(!tiempoInvertido.substring(1,2).equals("0"))
            {
                duracionSesion += tiempoInvertido.substring(1,2) + " h, ";
                h=Integer.parseInt(tiempoInvertido.substring(1,2))*60;
            }
        }
            
        if(!tiempoInvertido.substring(3,4).equals("0"))
        {
            duracionSesion += tiempoInvertido.substring(3,5) + " m, ";
            m=h+Integer.parseInt(tiempoInvertido.substring(3,5));
        } else {
            if(!tiempoInvertido.substring(4,5).equals("0"))
            {
                duracionSesion += tiempoInvertido.substring(4,5) + " m, ";
                m=h+Integer.parseInt(tiempoInvertido.substring(4,5));
            }
        }
        
        if(!tiempoInvertido.substring(6,7).equals("0"))
        {
            seconds += tiempoInvertido.substring(6,8) + " s ";                    
        } else {
            seconds += tiempoInvertido.substring(7,8) + " s ";                    
        }        
        dato = m + " m, " + seconds;
        return dato;
    }

        
    /**
     * Asks MySQL for the gap between two datetimes as HH:MM:SS, the format getDuracionFormat
     * reads; two times five hours, three minutes and nine seconds apart give 05:03:09. Returns an
     * empty string if the query fails.
     */
    public String getDuracionMilliFormatGeneral(String inicio, String fin)
    {
        String s = "SELECT time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, '" + inicio + "', '" + fin + "')),'%H:%i:%s')  as dato";
        String dato = "";
        try
        {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try
            {
                if(connection.executeQuery(s))
                {
                    if(connection.next())
                        dato = connection.getString("dato");
                }
            } catch(Exception e){
                registerError("getDuracionMilliFormatGeneral.ConnectionManager", e);
            }
            connection.close();
        } catch(Exception e){
            registerError("getDuracionMilliFormatGeneral", e);
        }
        return dato;
    }

  
    
    /**
     * Per-prospect appointment totals from analisismetas for the session user. Numeromonitor adds
     * the four CitasAgendadas columns, so 1, 0, 2 and 0 give 3, which processDrillMonitorBDCGrid
     * uses as the repeat count under MultiSeguimiento. Only prospects with a non-zero column are
     * returned.
     */
    public String getSentenceProspectosCitasMonitorBDCMS(boolean applyFilters, String fecha, boolean count) {
        return ""
        + "    SELECT IdProspecto AS valor, IdSeguimientoCitas, NombreCompleto, PrimerContacto, Programada, Cumplida, Auto, Inactivo, Producto, Fuente, Posibilidad, IdSubcampana, IdTipoPrimerContacto, tipo,  "
        + "SUM(CitasAgendadasLE + CitasAgendadasIL +  CitasAgendadasBD + CitasAgendadasSNV) AS Numeromonitor, 'Cita' AS TipoMonitor "
        + "    FROM " + getDealerDatabase() + ".analisismetas WHERE IdUsuario = '" + getSessionValue("IdUsuario") + "' "
        + "AND (CitasAgendadasLE <> 0 || CitasAgendadasIL <> 0 ||  CitasAgendadasBD <> 0 || CitasAgendadasSNV <> 0 ) GROUP BY IdProspecto;";
    }

 
    
    /**
     * Contacts twin: Numeromonitor sums the four Contactos columns, and TipoMonitor is 'Contacto'.
     */
    public String getSentenceProspectosContactosMonitorBDCMS(boolean applyFilters, String fecha, boolean count) {
        return ""
        + "    SELECT IdProspecto AS valor, IdSeguimientoContacto, NombreCompleto, PrimerContacto, Programada, Cumplida, Auto, Inactivo, Producto, Fuente, Posibilidad, IdSubcampana, IdTipoPrimerContacto, tipo, "
        + "SUM(ContactosLE + ContactosIL + ContactosBD + ContactosSNV) AS Numeromonitor, 'Contacto' AS TipoMonitor "
        + "      FROM " + getDealerDatabase() + ".analisismetas WHERE IdUsuario = '" + getSessionValue("IdUsuario") + "' "
        + "AND (ContactosLE <> 0 || ContactosIL <> 0 || ContactosBD <> 0 || ContactosSNV <> 0) GROUP BY IdProspecto ";      
    }

 

    /**
     * URL-encodes a value as UTF-8 for query strings, so 'a b&c' becomes 'a+b%26c'. String.valueOf
     * turns null into the text null. Every Java platform supports UTF-8, so the empty fallback is
     * not reached in practice.
     */
    private static String urlParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Same escaping as sqlLiteral and escapeLiteral; the priority sentence uses it for the owner
     * id.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
