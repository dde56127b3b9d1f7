/*
 * Builds the shared state and SQL for the daily BDC BI reports. The constructor turns the
 * requested day, month and year into a date range. initData then fills ids with the quoted list of
 * distributors the user may see and, when the Stellantis switch is on, fills the list of allowed
 * brand names. getMainDataSentence combines those fields with optional request filters into one
 * aggregate query over the BI fact table and its date and distributor dimensions, so initData must
 * run before it. Name lookups for sources and subcampaigns, plus a minutes formatter, support that
 * query and its display.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class AnalisisDiarioBDCBICommonComponent extends CommonComponent {

	/**
	 * Start of the range, always the first day of the requested month at midnight; with month 3
	 * and year Y it is "Y-03-01 00:00:00".
	 */
	protected String InicioBI;
	/**
	 * End of the range: the requested day of the same month at 23:59:59; with day 7 it is "Y-03-07
	 * 23:59:59".
	 */
	protected String FinBI;
	/**
	 * Single-quoted distributor ids joined by ", " (for example "'A', 'B'") for an In list; it
	 * stays null until initData sets it, and getMainDataSentence reads its length.
	 */
	protected String ids;
	protected String distribuidorOrigen;
	/**
	 * Upper-case brand names, each quoted and joined by commas; it is "''" when the lookup finds
	 * none and stays empty while Stellantis is off.
	 */
	protected String marcasStellantisValidas = "";
	private boolean stellantis;
	
	public boolean isStellantis() {
		return stellantis;
	}

	/**
	 * Numeric codes 1 to 5 for the analysis criteria, read back through getValue.
	 */
	public static enum AnalisisCriterios {

		Marca(1), Distribuidor(2), GruposDeTrabajo(3), Ejecutivo(4), Fuente(5);
		private final int value;

		private AnalisisCriterios(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Any value other than 1, 2, 3 or 5, including 4 and out-of-range numbers, yields
		 * Ejecutivo. Being an instance method, it can be called on any constant.
		 */
		public AnalisisCriterios getAnalisisCriterios(int value) {
			switch (value) {
				case 1:
					return Marca;
				case 2:
					return Distribuidor;
				case 3:
					return GruposDeTrabajo;
				case 5:
					return Fuente;
			}
			return Ejecutivo;
		}

	}

	/**
	 * Picks which query lists the visible distributors. A brand-level session (distributor id
	 * equal to the brand id plus "000"), when not centralized, filters by plaza, region or zone. A
	 * user of the origin distributor at level 001 to 003, or any user of another distributor, goes
	 * through corporate groups. Other origin users get a lookup by database id or just their own
	 * distributor.
	 */
	protected void initData() throws NamingException {
		boolean CoorporativoCentralizado = ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "CoorporativoCentralizado")));
		String nivelAcceso = getSessionValue("IdNivelDeAcceso");
		String nivelAccesoReferencia = getSessionValue("IdNivelDeAccesoReferencia");
		// The origin distributor comes from the request when present, otherwise from the
		// MonitorBDC system parameter.
		if (isValidParameter("IdDistribuidorOrigen")) {
			distribuidorOrigen = getParameter("IdDistribuidorOrigen");
		} else {
			distribuidorOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC");
		}
		// For example, brand "12" with distributor "12000" takes this branch.
		if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))
				&& !CoorporativoCentralizado) {
			String s = getZonaPlazaRegionSentence(nivelAcceso, nivelAccesoReferencia);
			nivelAccesoLoadData(s);
		} else {
			if (distribuidorOrigen.equalsIgnoreCase(getSessionValue("IdDistribuidor"))) {
				if ("001".equalsIgnoreCase(nivelAcceso) || "002".equalsIgnoreCase(nivelAcceso)
						|| "003".equalsIgnoreCase(nivelAcceso)) {
					//Corporativo
					String s = getGrupoCorpMarcaDistribuidorSentence(nivelAcceso);
					nivelAccesoLoadData(s);
				} else {
					// Digital leads with lead marking enabled map the session distributor through
					// DistribuidoresBDC.IdBaseDeDatos; otherwise only the session distributor is
					// used.
					if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
						String s = "Select IdDistribuidor From Sicopbdc.DistribuidoresBDC Where IdBaseDeDatos = '" + getSessionValue("IdDistribuidor")+ "'";
						nivelAccesoLoadData(s);
					} else {
						ids = "'" + getSessionValue("IdDistribuidor") + "'";
					}
				}
			} else {
				String s = getGrupoCorpMarcaDistribuidorSentence(nivelAcceso);
				nivelAccesoLoadData(s);
			}
		}
		// stellantis must be set before the brand lookup, which returns early through
		// isStellantis.
		stellantis = "1".equals(getParametroDeSistema("Habilitar", "Stellantis"));
		getMarcasStellantisValidasBI();
	}
	
	/**
	 * Level 004 filters by plaza directly on b, 005 joins plazas to filter by region, and any
	 * other level also joins Regiones to filter by zone, each limited to the session brand.
	 */
	private String getZonaPlazaRegionSentence(String nivelAcceso, String nivelAccesoReferencia) {
		String s = "Select Distinct";
		s += " b.IdDistribuidor, b.IdMarca ";
		s += "From ";
		s += "  sicopbdc.DistribuidoresBDC a ";
		s += "  ,sicopbdc.Distribuidores b ";
		//004	Plaza
		//005	Region
		//006	Zona
		if ("005".equalsIgnoreCase(nivelAcceso)) {
			s += "  ,sicopbdc.plazas c ";
		}
		if (!"004".equalsIgnoreCase(nivelAcceso) && !"005".equalsIgnoreCase(nivelAcceso)) {
			s += "  ,sicopbdc.plazas c ";
			s += "  ,sicopbdc.Regiones d ";
		}
		s += "Where ";
		s += "  a.IdDistribuidor = b.IdDistribuidor And ";
		if ("004".equalsIgnoreCase(nivelAcceso)) {
			s += " b.IdPlaza = '" + nivelAccesoReferencia + "' And ";
		} else if ("005".equalsIgnoreCase(nivelAcceso)) {
			s += " b.IdPlaza = c.IdPlazas And";
			s += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			s += " c.IdRegion = '" + nivelAccesoReferencia + "' And ";
		} else {
			s += " b.IdPlaza = c.IdPlazas And";
			s += " c.IdRegion = d.IdRegion And";
			s += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			s += " d.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			s += " d.IdZona = '" + nivelAccesoReferencia + "' And ";
		}
		// Every branch above ends with "And", so this clause closes the Where; it drops
		// distributors on plaza '00000'.
		s += " Not b.IdPlaza In ('00000')";
		s += "Order By ";
		s += "  b.IdDistribuidor";
		return s;
	}

	/**
	 * Joins through DistribuidoresGruposCorporativos so that e covers every distributor sharing a
	 * corporate group with the session distributor. Level 001 keeps the session's group, 002 keeps
	 * the session's brand, and any other level keeps only the session distributor itself.
	 */
	private String getGrupoCorpMarcaDistribuidorSentence(String nivelAcceso) {
		String s = "Select Distinct";
		s += " e.IdDistribuidor, e.IdMarca ";
		s += "From ";
		s += "  sicopbdc.distribuidoresBDC a, ";
		s += "  sicopbdc.Distribuidores b, ";
		s += "  sicopbdc.DistribuidoresGruposCorporativos c, ";
		s += "  sicopbdc.DistribuidoresGruposCorporativos d, ";
		s += "  sicopbdc.Distribuidores e ";
		s += "Where ";
		s += "  a.IdDistribuidor = b.IdDistribuidor AND ";
		s += "  b.IdDistribuidor = c.IdDistribuidor AND ";
		s += "  c.IdGrupoCorporativo = d.IdGrupocorporativo AND ";
		s += "  d.IdDistribuidor = e.IdDistribuidor AND ";
		s += "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
		if ("001".equalsIgnoreCase(nivelAcceso)) {
			s += " d.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' ";
		} else if ("002".equalsIgnoreCase(nivelAcceso)) {
			s += " e.IdMarca = '" + getSessionValue("IdMarca") + "' ";
		} else {
			s += " e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		s += "Order By ";
		s += "  e.IdDistribuidor";
		return s;
	}

	/**
	 * Runs the sentence and joins each IdDistribuidor as quoted text; rows A and B give "'A', 'B',
	 * ", and trimming two characters leaves "'A', 'B'". A failed or empty query falls back to the
	 * session distributor. On an exception ids keeps its prior value and the error is recorded.
	 */
	private void nivelAccesoLoadData(String s) {
		try {
			ConnectionManager connection = new ConnectionManager(getBDCPoolName());
			try {
				if (connection.executeQuery(s) && connection.next()) {
					ids = "";
					do {
						ids += "'" + connection.getString("IdDistribuidor") + "', ";
					} while (connection.next());
					ids = ids.substring(0, ids.length() - 2);
				} else {
					ids = "'" + getSessionValue("IdDistribuidor") + "'";
				}
			} catch (Exception e) {
				registerError("ConnectionManager", e);
			}
			// Reached after the inner catch, so the connection is closed even when the query
			// throws.
			connection.close();
		} catch (Exception e) {
			registerError("ConnectionManager", e);
		}
	}
	
	/**
	 * Lists the segmented brands linked to the session user through EjecutivosMarcas, optionally
	 * narrowed by the grupoStellantisBI and IdMarcaAutoBI request values. The result is written to
	 * marcasStellantisValidas.
	 */
	protected void getMarcasStellantisValidasBI() {
		marcasStellantisValidas = "";
		if (isStellantis()) {
			//Get stellantis marcas
			try {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				try {
					String query = "SELECT \n"
							+ "	Distinct b.IdMarca, UPPER(b.Nombre) as Marca\n"
							+ "FROM \n"
							+ "   CaldedexDB.MarcaSegmentacion a Inner Join \n"
							+ "   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n"
							+ "   " + getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n"
							+ "Where\n"
							+ "	c.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";
					if (isValidParameters("grupoStellantisBI")) {
						query += " And b.IdMarcaSegmentacion = '" + escapeSql(getParameter("grupoStellantisBI")) + "' ";
					}
					if (isValidParameters("IdMarcaAutoBI")) {
						query += " And b.IdMarca = '" + escapeSql(getParameter("IdMarcaAutoBI")) + "' ";
					}
					query += ";";
					if (connection.executeQuery(query)) {
						while (connection.next()) {
							marcasStellantisValidas += "'"+ connection.getString("Marca") + "'," ;
						}
						// Drops the trailing comma: "'X','Y'," becomes "'X','Y'".
						if (marcasStellantisValidas.length() > 0) {
							marcasStellantisValidas = marcasStellantisValidas.substring(0, marcasStellantisValidas.length() - 1);
						}
					}
					// Keeps the In list used by getMainDataSentence from being empty when no brand
					// matched or the query failed.
					if (marcasStellantisValidas.length() == 0) {
						marcasStellantisValidas = "''";
					}
				} catch (Exception e) {
					registerError("getMarcasStellantisValidas.ConnectionManager", e);
				}
				connection.close();
			} catch (Exception e) {
				registerError("getMarcasStellantisValidas", e);
			}
		}
	}

	/**
	 * Missing day, month or year parameters fall back to today's values.
	 */
	public AnalisisDiarioBDCBICommonComponent(String id, HttpServletRequest request) {
        super(id, "analisis", request);
        String diaBI = "".equals(getParameter("diaBI")) ? String.valueOf(getCurrentDay()) : getParameter("diaBI");
        String mesBI = "".equals(getParameter("mesBI")) ? String.valueOf(getCurrentMonth()) : getParameter("mesBI");
        String anioBI = "".equals(getParameter("anioBI")) ? String.valueOf(getCurrentYear()) : escapeSql(getParameter("anioBI"));
		// Months below 10 are zero-padded; a non-numeric month or day makes Integer.parseInt throw
		// NumberFormatException.
		InicioBI = anioBI + "-" + ((Integer.parseInt(mesBI) < 10)? "0"+mesBI: mesBI) + "-01 00:00:00";
		FinBI = anioBI + "-" + ((Integer.parseInt(mesBI) < 10)? "0"+mesBI: mesBI) + "-" + ((Integer.parseInt(diaBI) < 10)? "0"+diaBI: diaBI) + " 23:59:59";
    }

	/** The table of the report's figures; each BI report builds its own from its sentence. */
	protected HTMLTable getMainData() {
		return new HTMLTable();
	}

	// GENERIC SENTENCE
	protected String getMainDataSentence() throws NamingException {
		return getMainDataSentence(false);
	}
	
	/**
	 * With fotografia the query reads the table with the "_Acumulado" suffix and returns one row
	 * per year, month and day, in date order. Without it, the query returns a single total row for
	 * the range.
	 */
	protected String getMainDataSentence(boolean fotografia) throws NamingException {
		String esquema = getParametroDeSistema("ReporteDiarioBDC", "BI_esquema");
		String tableName = getParametroDeSistema("ReporteDiarioBDC", "BI_TableName");
		boolean asinadosCotizacion = ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion")));
		String s = "";
		s += "Select ";
		if (fotografia) {
			s += "  DATE_PART(YEAR, b.Fecha) as periodo, DATE_PART(MONTH, b.Fecha) as mes, DATE_PART(DAY, b.Fecha) as dia, ";
		}
		s += "  Sum(a.Prospectos) As Prospectos, ";
		s += "  Sum(a.Descartados) As Descartados, ";
		s += "  Sum(a.Prospectos) - Sum(a.Descartados) As EnProceso, ";
		s += "  Sum(a.Intentados) As Intentados, ";
		// Each average divides summed minutes by the event count and returns 0 when the count is
		// 0, so no row divides by zero.
		s += "  Case Sum(a.Intentados) When 0 Then 0 Else (Sum(a.IntentadosMinutos) / Sum(a.Intentados)) End As IntentadosMinutos, ";
		s += "  Sum(a.Cumplidos) As Cumplidos, ";
		s += "  Case Sum(a.Cumplidos) When 0 Then 0 Else (Sum(a.CumplidosMinutos) / Sum(a.Cumplidos)) End As CumplidosMinutos, ";
		s += "  Sum(a.Contactados) As Contactados, ";
		s += "  Case Sum(a.Contactados) When 0 Then 0 Else (Sum(a.ContactadosMinutos) / Sum(a.Contactados)) End As ContactadosMinutos, ";
		s += "  Sum(a.NoContactados) AS NoContactados, ";
		s += "  Sum(a.EnProcesoAsignacion) AS EnProcesoAsignacion, ";
		s += "  Sum(a.Inactivos) AS Inactivos, ";
		s += "  Sum(a.Reactivados) AS Reactivados, ";
		s += "  Sum(a.Citas) As Citas, ";
		s += "  Case Sum(a.Citas) When 0 Then 0 Else (Sum(a.CitasMinutos) / Sum(a.Citas)) End As CitasMinutos, ";
		s += "  Sum(a.CitasConfirmadas) As CitasConfirmadas, ";
		s += "  Sum(a.CitasPorAsignacion) As CitasPorAsignacion, ";
		s += "  Sum(a.CitasRegistradas) As CitasRegistradas, ";
		s += "  Case Sum(a.CitasRegistradas) When 0 Then 0 Else (Sum(a.CitasRegistradasMinutos) / Sum(a.CitasRegistradas)) End As CitasRegistradasMinutos, ";
		s += "  Case Sum(a.CitasRegistradas) When 0 Then 0 Else (Sum(a.CitasSeguimientos) / Sum(a.CitasRegistradas)) End As CitasSeguimientos, ";
		s += "  Sum(a.PresentacionesConfirmadas) As PresentacionesConfirmadas, ";
		s += "  Case Sum(a.PresentacionesConfirmadas) When 0 Then 0 Else (Sum(a.PresentacionesConfirmadasMinutos) / Sum(a.PresentacionesConfirmadas)) End As PresentacionesConfirmadasMinutos, ";
		s += "  Sum(a.CitasShow) As CitasShow, ";
		s += "  Case Sum(a.CitasShow) When 0 Then 0 Else (Sum(a.CitasShowMinutos) / Sum(a.CitasShow)) End As CitasShowMinutos, ";
		s += "  Sum(a.CitasShowConCita) As CitasShowConCita, ";
		s += "  Sum(a.CitasShowSinCita) As CitasShowSinCita, ";
		s += "  Sum(a.CitasNoShow) As CitasNoShow, ";
		s += "  Sum(a.CitasShowInactivos) As CitasShowInactivos, ";
		s += "  Sum(a.Cierres) As Cierres, ";
		s += "  Case Sum(a.Cierres) When 0 Then 0 Else (Sum(a.CierresMinutos) / Sum(a.Cierres)) End As CierresMinutos, ";
		s += "  Sum(a.Ventas) As Ventas, ";
		s += "  Case Sum(a.Ventas) When 0 Then 0 Else (Sum(a.VentasMinutos) / Sum(a.Ventas)) End As VentasMinutos, ";
		s += "  Sum(a.VentasFacturadas) As VentasFacturadas, ";
		s += "  Case Sum(a.VentasFacturadas) When 0 Then 0 Else (Sum(a.VentasFacturadasMinutos) / Sum(a.VentasFacturadas)) End As VentasFacturadasMinutos, ";
		s += "  Sum(a.Rechazados) As Rechazados, ";
		s += "  Case Sum(a.Rechazados) When 0 Then 0 Else (Sum(a.RechazadosMinutos) / Sum(a.Rechazados)) End As RechazadosMinutos, ";
		s += "  Sum(a.Quejas) As Quejas, ";
		s += "  Sum(a.RechazadosDistribuidor) As RechazadosDistribuidor, ";
		s += "  Sum(a.RechazadosBDC) As RechazadosBDC, ";
		s += "  Sum(a.Asignados) As Asignados, ";
		s += "  Case Sum(a.Asignados) When 0 Then 0 Else (Sum(a.AsignadosMinutos) / Sum(a.Asignados)) End As AsignadosMinutos, ";
		s += "  Sum(a.AsignadosConCita) As AsignadosConCita, ";
		// The system parameter chooses between the stored AsignadosConCotizacion sum and a
		// computed AsignadosSinCita, so callers read whichever column is present.
		if (asinadosCotizacion) {
			s += "  Sum(a.AsignadosConCotizacion) As AsignadosConCotizacion, ";
		} else {
			s += "  Sum(a.Asignados) - Sum(a.AsignadosConCita) As AsignadosSinCita, ";
		}
		s += "  Sum(a.AsignadosSinContacto) As AsignadosSinContacto ";
		s += "From ";
		s += "	"+ esquema +"."+ tableName + ((fotografia) ? "_Acumulado" : "") +" a, ";
		s += "	" + esquema + ".dim_Fechas b, ";
		s += "	" + esquema + ".dim_distribuidores c ";
		// A second alias fd of dim_distribuidores is added only for brand or distributor filters;
		// the matching condition below joins it under the same test.
		if (isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			s += "	," + esquema + ".dim_distribuidores fd ";
		}
		// The auto dimension is joined only in Stellantis mode, paired with the brand filter
		// further down.
		if (isStellantis()) {
			s += "	," + esquema + ".dim_autos da ";
		}
		s += "Where ";
		s += "	a.DimFecha = b.IdFecha And ";
		s += "  a.dimdistribuidor = c.iddistribuidor And ";
		if (isValidParameter("IdMarcaBI") || isValidParameter("IdDistribuidorBI")) {
			s += "  a.dimdistribuidor = fd.iddistribuidor And ";
			if (isValidParameter("IdMarcaBI")) {
				s += "fd.Marca = '" + escapeSql(getParameter("IdMarcaBI")) + "' And ";
			}
			if (isValidParameter("IdDistribuidorBI")) {
				s += "fd.IdDistribuidorPip = '" + escapeSql(getParameter("IdDistribuidorBI")) + "' And ";
			}
		}
		if (isValidParameter("IdFuenteBI")) {
			s += "a.fuente In (" + getnombresFuentes(getParameter("IdFuenteBI")) + ") And ";
		}
		if (isValidParameter("IdSubcampanaBI")) {
			s += "a.subcampana In (" + getnombresSubcampanas(getParameter("IdSubcampanaBI")) + ") And ";
		}
		if (isStellantis()) {
			s += " a.dimauto = da.idauto And ";
			s += " UPPER(da.marca) In (" + marcasStellantisValidas + ") And ";
		}
		// An empty ids falls back to the session distributor.
		if (ids.length() > 0) {
			s += "  c.IdDistribuidorPip In (" + ids + ") And ";
		} else {
			s += "  c.IdDistribuidorPip = '" + getSessionValue("IdDistribuidor") + "' And ";
		}
		// Every condition before this ends with "And", so the date range closes the Where clause.
		s += "	b.Fecha Between '" + InicioBI + "' And '" + FinBI + "' ";
		if (fotografia) {
			s += "Group By ";
			s += "	DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
			s += "Order By ";
			s += "	DATE_PART(YEAR, b.Fecha), DATE_PART(MONTH, b.Fecha), DATE_PART(DAY, b.Fecha) ";
		}
		s += ";";
		return s;
	}

	/**
	 * Turns "3,7" into "'3','7'", looks up those sources, and returns their names quoted and
	 * comma-joined, or "''" when none match.
	 */
	protected String getnombresFuentes(String idsFuentes) {
		String nombres = "";
		idsFuentes = "'" + escapeSql(idsFuentes).replaceAll(",", "','") + "'";
		ConnectionManager conection = new ConnectionManager(getServerPoolName());
		String query = "Select Nombre From " + getBrandDatabase() + ".Fuentes where IdFuente in (" + idsFuentes + ")";
		if (conection.executeQuery(query)) {
			while (conection.next()) {
				nombres += "'" + conection.getString("Nombre") + "',";
			}
		}
		if (nombres.length() > 0) {
			nombres = nombres.substring(0, nombres.length() - 1);
		} else {
			nombres = "''";
		}
		conection.close();
		return nombres;
	}

	/**
	 * Same transformation as getnombresFuentes, but reads subcampaign names from the dealer
	 * database's report list.
	 */
	protected String getnombresSubcampanas(String idsSubcampanas) {
		String nombres = "";
		idsSubcampanas = "'" + escapeSql(idsSubcampanas).replaceAll(",", "','") + "'";
		ConnectionManager conection = new ConnectionManager(getServerPoolName());
		String query = "Select Nombre From " + getDealerDatabase() + ".listadesubcampanasreporte where IdSubcampana in (" + idsSubcampanas + ")";
		if (conection.executeQuery(query)) {
			while (conection.next()) {
				nombres += "'" + conection.getString("Nombre") + "',";
			}
		}
		if (nombres.length() > 0) {
			nombres = nombres.substring(0, nombres.length() - 1);
		} else {
			nombres = "''";
		}
		conection.close();
		return nombres;
	}

	// Escapes a request value so it can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes, so a\'b becomes a\\''b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Splits minutes into days, hours and minutes; 1500.5 gives 1 d, a remainder of 60.5, then 1 h
	 * and 0 m, so it returns "1 d 1 h ". Zero gives "0 m". Values under one minute give whole
	 * seconds, so 0.5 gives "30 s ", and anything under one second gives "".
	 */
	public String getFormatTime(double minutes) {
		double r = minutes;
		if (minutes == 0) {
			return "0 m";
		} else if (minutes < 1) {
			int s = (int)(((r % 60d) - (int) minutes) * 60d);
			return (s > 0) ? s + " s ": "";
		}
		int d = (int)(r / 1440d);
		r = r % 1440d;
		int h = (int)(r / 60d);
		r = r % 60d;
		int m = (int)r;
		return (d > 0 ? (d + " d ") : "") + (h > 0 ? (h + " h ") : "") + (m > 0 ? (m + " m ") : "");
	}
}
