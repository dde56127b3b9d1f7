/*
 * Builds the SQL text behind a daily BDC analysis report form and carries request filters over to
 * page elements. Flags and ids read from system parameters when the page is built, together with
 * fields such as database, brandDatabase, ids and distribuidorOrigen, shape every statement. Those
 * fields must be set before any builder runs. getEvolucionDiariaSentence is the main path: it gets
 * a summed indicator expression from getIndicador, then adds one WHERE clause for each valid
 * request parameter, and ends with a date range and a grouping by day or month. The remaining
 * methods build the option lists (brands, sources, subcampaigns, groups, distributors) and the
 * origin procedure call.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
	/**
	 * Constant names are pasted verbatim as SQL function names, so Sum yields "Sum(" and Avg
	 * yields "Avg(".
	 */
	public enum OperacionesADBDC { Sum, Avg }

	/**
	 * These finals are read once, in declaration order, while the page object is built. A change
	 * to the system parameter later does not reach this instance.
	 */
	protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
	protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
	protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
	protected DimensionesADBDC dimensionRequest;
	protected String database;
	protected String brandDatabase;
	/**
	 * A ready-made, already quoted comma list that is put as-is inside IN (...). It must be
	 * non-null before any builder calls ids.length(). An empty value switches the builders to the
	 * session distributor instead.
	 */
	protected String ids;
	protected String distribuidorOrigen;
	protected boolean CambiosCAC;
	protected String idsMarcasStellantisValidas = "";
	/**
	 * Holds the result of isBDCIntermedio() taken at construction. It is used together with
	 * nuevoFlujoCac to widen the executive filter and to allow the OrigenCAC filter.
	 */
	protected boolean isBDCIntermedio = isBDCIntermedio();

	/**
	 * Copies a fixed set of pool, indicator and date parameters onto the element, so that a link
	 * or form built from it keeps the current filters. Any parameter that fails isValidParameter
	 * is left off.
	 */
	protected void addParametersPools(HTMLElement element) {
		if (isValidParameter("idPool"))
			element.addParameter("idPool", getParameter("idPool"));
		if (isValidParameter("IdEjecutivo"))
			element.addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		if (isValidParameter("NombrePool"))
			element.addParameter("NombrePool", getParameter("NombrePool"));
		if (isValidParameter("NombreIndicadorPool"))
			element.addParameter("NombreIndicadorPool", getParameter("NombreIndicadorPool"));
		if (isValidParameter("TotalOperadores"))
			element.addParameter("TotalOperadores", getParameter("TotalOperadores"));
		if (isValidParameter("NombreIndicador"))
			element.addParameter("NombreIndicador", getParameter("NombreIndicador"));
		if (isValidParameter("FechaBusqueda"))
			element.addParameter("FechaBusqueda", getParameter("FechaBusqueda"));
		if (isValidParameter("TipoDePeriodo"))
			element.addParameter("TipoDePeriodo", getParameter("TipoDePeriodo"));
		if (isValidParameter("FechaDelDay"))
			element.addParameter("FechaDelDay", getParameter("FechaDelDay"));
		if (isValidParameter("FechaDelMonth"))
			element.addParameter("FechaDelMonth", getParameter("FechaDelMonth"));
		if (isValidParameter("FechaDelYear"))
			element.addParameter("FechaDelYear", getParameter("FechaDelYear"));
		if (isValidParameter("FechaAlDay"))
			element.addParameter("FechaAlDay", getParameter("FechaAlDay"));
		if (isValidParameter("FechaAlMonth"))
			element.addParameter("FechaAlMonth", getParameter("FechaAlMonth"));
		if (isValidParameter("FechaAlYear"))
			element.addParameter("FechaAlYear", getParameter("FechaAlYear"));
		if (isValidParameter("IdGrupoTrabajo"))
			element.addParameter("IdGrupoTrabajo", getParameter("IdGrupoTrabajo"));
		if (isValidParameter("back"))
			element.addParameter("back", getParameter("back"));
		if (isValidParameter("URLconsumoPools"))
			element.addParameter("URLconsumoPools", getParameter("URLconsumoPools"));
		if (isValidParameter("MostrarDetallesEjecutivo"))
			element.addParameter("MostrarDetallesEjecutivo", getParameter("MostrarDetallesEjecutivo"));
	}

	protected String getSentenceOrigen() {
		String sql;
		// The corporate case applies when the brand id followed by "000" equals the distributor
		// id, for example IdMarca "12" and IdDistribuidor "12000", and the DetallesCoorporativo
		// flag is also "1". Otherwise the ReporteDiario/Origen flag picks the demo procedure, and
		// the standard procedure is the fallback.
		if((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
			sql  = "CALL sicopbdc.getOrigenADBDCDetallesCoorporativo('" + getSessionValue("IdDistribuidor") + "');";
		}else if ("1".equals(getParametroDeSistema("ReporteDiario", "Origen"))) {
			sql  = "CALL sicopbdc.getOrigenAnalisisDiarioBDCDemo('" + getSessionValue("IdDistribuidor") + "');";
		}else { 
			sql  = "CALL sicopbdc.getOrigenAnalisisDiarioBDC('" + getSessionValue("IdDistribuidor") + "');";
		}
		
		return sql;
	}

	protected String getIdMarcas() {
		String idsMarcas = "";
		// Runs the no-argument brand query, whose first column is IdMarca, because the loop reads
		// that column by name.
		ConnectionManager commandMarcas = new ConnectionManager(getBDCPoolName());
		if (commandMarcas.executeQuery(getSentenceMarcas())) {
			while (commandMarcas.next()) {
				// Builds a quoted list ready for IN (...). Rows M1 and M2 give 'M1','M2', before
				// the trailing comma is cut. If there are no rows or the query fails, the result
				// is an empty string.
				idsMarcas += "'" + commandMarcas.getString("IdMarca") + "',";
			}
		}
		// Drop the trailing comma
		if (idsMarcas.length() > 0)
			idsMarcas = idsMarcas.substring(0, idsMarcas.length() - 1);
		commandMarcas.close();
		return idsMarcas;
	}

	/**
	 * Lists distinct brand/source pairs whose source is active for BDC and appears in the report
	 * source-to-subcampaign table. It needs brandDatabase and database to be set.
	 */
	protected String getFuentesSentence() {
		String sql = "";
		sql += "SELECT DISTINCT ";
		sql += "  b.IdMarca As IdMarca, b.Alias As Marca, a.IdFuente As IdFuente, a.Nombre As Fuente ";
		sql += "FROM ";
		sql += "  " + brandDatabase + ".Fuentes a, sicopdb.marcas b, " + database + ".fuentessubcampanasreportes c ";
		sql += "WHERE ";
		sql += "  a.IdMarca = b.IdMarca ";
		sql += "	AND a.IdFuente = c.IdFuente ";
		sql += "  AND a.ActivoBDC <> 0 ";
		sql += "ORDER BY ";
		sql += "	b.Alias , a.Nombre";
		return sql;
	}
	
	protected String getSentenceMarcas() {
		return getSentenceMarcas(false);
	}

	/**
	 * With reporteBI the first column is Alias instead of IdMarca, so both selected columns hold
	 * the alias.
	 */
	protected String getSentenceMarcas(boolean reporteBI) {
		String sql = "Select Distinct";
		sql += (reporteBI ? " c.Alias" : " c.IdMarca") + " , c.Alias ";
		sql += "From ";
		sql += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
		sql += "Where ";
		sql += "  a.IdDistribuidor = b.IdDistribuidor And ";
		sql += "  b.IdMarca = c.IdMarca And ";
		// When ids is set, the BDC database link uses distribuidorOrigen and the distributors are
		// limited to ids. Otherwise the session distributor is the database key. Each branch ends
		// with " And " so the Activo test closes the chain.
		if (ids.length() > 0) {
			sql += "  a.IdBaseDeDatos = '" + distribuidorOrigen + "' And ";
			sql += "  b.IdDistribuidor In (" + ids + ") And ";
		}else {			
			sql += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
		}
		sql += "  b.Activo <> 0 ";
		sql += "Order By ";
		sql += "  c.Alias";
		return sql;
	}

	protected String getSentenceSubcampanas(String idFuente) {
		String sql = "";
		sql += "SELECT ";
		sql += "  IdSubcampana, Nombre ";
		sql += "FROM ";
		sql += database + ".ListaDeSubcampanasReporte ";
		sql += "Where ";
		sql += "  IdSubcampana In (Select IdSubcampana From " + database + ".FuentesSubcampanasReportes Where  IdFuente = '" + escapeSql(idFuente) + "') ;";
		return sql;
	}

	/**
	 * Doubles backslashes and single quotes, so O'Brien becomes O''Brien inside a quoted literal.
	 * A null input returns null.
	 */
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	protected String getSentenceGruposCorporativos() {
		String sql = "Select Distinct";
		sql += "  a.IdGrupoCorporativo, a.Nombre ";
		sql += "From ";
		sql += "  GruposCorporativos a ";
		sql += "Where ";
		// The group filter is added only when ids is non-empty. With no ids, every active group is
		// listed.
		if (ids.length() > 0) {
			sql += "  a.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' And ";
		}		
		sql += "  a.Activo <> 0 ";
		sql += "Order By ";
		sql += "  a.Nombre";		
		return sql;
	}


	protected String getSentenceDistribuidores() {
		String sql = "Select Distinct";
		sql += "  b.IdDistribuidor, b.Nombre ";
		sql += "From ";
		sql += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
		sql += "Where ";
		sql += "  a.IdDistribuidor = b.IdDistribuidor And ";
		sql += "  b.IdMarca = c.IdMarca And ";
		sql += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
		if (isValidParameter("IdMarca"))
			sql += "  a.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And ";
		// Limits the list to the preset ids on top of the session database and the optional brand
		// parameter.
		if (ids.length() > 0) {
			sql += "  a.IdDistribuidor In (" + ids + ") And ";
		}
		sql += "  b.Activo <> 0 ";
		sql += "Order By ";
		sql += "  b.Nombre";
		return sql;
	}

	private String getIndicador(OperacionesADBDC operacion, IndicadoresADBDC indicador) {
		return getIndicador(operacion, indicador, false);
	}

	/**
	 * Returns one aggregated expression aliased Indicador. For example, Sum with EnProceso gives
	 * "Sum(a.Prospectos - a.Rechazados) As Indicador". With tiempo, it returns two columns
	 * instead: a formatted time built from minutes per attempt times 60, and the operation applied
	 * to the indicator, which is the column that gets the alias.
	 */
	private String getIndicador(OperacionesADBDC operacion, IndicadoresADBDC indicador, boolean tiempo) {
		String sql;
		if (tiempo) {
			sql = "sicopdb.getFormatoTiempo((" + operacion.name() + "(IntentadosMinutos) / " + operacion.name() + "(a.Intentados))*60), " + operacion.name() + "(" + indicador.name() + ")";
		} else {
			sql = operacion.name() + "(";
			switch (indicador) {
				case EnProceso:
					sql += "a.Prospectos - a.Rechazados";
					break;
				case EnProcesoDescartados: 
					// EnProcesoDescartados and Efectivos share one rule. When this system
					// parameter is "1" they subtract Descartados from Intentados; otherwise they
					// subtract it from Prospectos.
					boolean reglaEfectivosNissan =  "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
				if(reglaEfectivosNissan){
					sql += "a.Intentados - a.Descartados";
				} else {
					sql += "a.Prospectos - a.Descartados";  
				}
					break;
				case Efectivos: boolean reglaEfectivos =  "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
				
						if(reglaEfectivos){
							sql += "a.Intentados - a.Descartados";
						} else {
							sql += "a.Prospectos - a.Descartados";  
						}
						break;
				case PorIntentar:
					sql += "a.Prospectos - a.Intentados";
					break;
				case AsignadosSinCita:
					// nuevaAsignacion reads a precomputed column. The fallback derives the same
					// figure by subtracting the assigned-with-appointment count (and, below, the
					// assigned-with-quote count) from Asignados.
					if(nuevaAsignacion)
						sql += "a.AsignadosSinCita";
					else
						sql += "a.Asignados - a.AsignadosConCita";
					break;
				case AsignadosSinCitaSinCotizacion:
					if(nuevaAsignacion)
						sql += "a.AsignadosSinCitaSinCotizacion";
					else
						sql += "a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion";
					break;
				case Gestionables:
					// A valid idSwitchResumen parameter moves these indicators to their "Rolling"
					// columns, for example a.Efectivos becomes a.EfectivosRolling.
					sql += "a.Prospectos - a.NoGestionables" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case EfectivosCAC:
					sql += "a.Efectivos" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case Interesados:
					sql += "a.Interesados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case Canalizados:
					sql += "a.Canalizados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case EnProcesoCAC:
					// The rolling form uses a single stored column, while the plain form subtracts
					// closed and not-closed CAC counts from Canalizados.
					if(isValidParameter("idSwitchResumen"))
						sql += "a.EnProcesoCierresCacRolling";					
					else {
						sql += "a.Canalizados - (a.CierresCac + a.NoCierresCac)";
					}
					break;
				case EnProcesoDeCanalizar:
					sql += "a.EnProcesoCanalizar" + (isValidParameter("idSwitchResumen") ? "Rolling" : "");
					break;
				case ProspectosPeriodo:
					sql += "a.Prospectos - a.Reactivados";
					break;
				case AsignadosBDCSinCitaConfirmada:
					sql += "a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada";
					break;
				case AsignadosBDCSinCita:
					sql += "a.AsignadosBDC - a.AsignadosBDCConCita";
					break;
				default:
					// Any other indicator maps to a column of its own name, with "Rolling"
					// appended under idSwitchResumen. Prospectos and Cierres are excluded and keep
					// their plain columns.
					sql += "a." + indicador.name() + (isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name())? "Rolling" : "");
			}
			sql += ")";
		}

		return sql + " As Indicador";
	}

	protected String getEvolucionDiariaSentence(IndicadoresADBDC indicador, String del, String al) {
		return getEvolucionDiariaSentence(indicador, del, al, false);
	}

	/**
	 * mesesDistintos drops the day column from the select list and from the grouping, so rows come
	 * out one per month instead of one per day. Every filter appended below ends in " And "
	 * because the date range is always the final condition.
	 */
	protected String getEvolucionDiariaSentence(IndicadoresADBDC indicador, String del, String al, boolean mesesDistintos) {
		String sql = "Select ";
		sql += "Year(a.Fecha) As Periodo, Month(a.Fecha) As Mes, " + (mesesDistintos ? "" : "Day(a.Fecha) As Dia,") + " " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
		sql += "From ";
		// A valid idSwitchEmbudo reads from the AnalisisDiarioBDCEmbudo table instead. Each extra
		// table added to FROM here (pl, au, m, tv) gets its join condition in WHERE under the same
		// test. If the two are not kept in step, rows multiply through a cross join.
		sql += "  " + database + ".AnalisisDiarioBDC" + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, " + database + ".Ejecutivos b, sicopdb.Distribuidores c ";
		if (isValidParameter("IdRegion"))
			sql += ", sicopdb.Plazas pl ";
		if (isStellantis()) {
			sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
			sql += ", sicopdb.Marcas m ";
		} else if (isValidParameter("IdMarcaAuto")) {
			sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
		}
		if (isValidParameter("IdTipoDeVenta"))
		    sql += ", " + brandDatabase + ".TiposDeVenta tv ";
		sql += "Where ";
		sql += "  a.IdEjecutivo = b.IdEjecutivo And ";
		sql += "  a.IdDistribuidor = c.IdDistribuidor And ";
		if (isValidParameter("IdMarca"))
			sql += "  c.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And ";
		if (isStellantis()) {
			sql += "  a.IdAuto = au.IdAuto And ";
			sql += "  au.IdMarca = m.IdMarca And ";
			// The valid brand id list field is inserted unquoted, so it must already hold a
			// quoted, non-empty list whenever the brand check holds.
			sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
			if(isValidParameter("grupoStellantis"))
				sql += "  m.IdMarcaSegmentacion = '" + escapeSql(getParameter("grupoStellantis")) + "' And ";
			if (isValidParameter("IdMarcaAuto"))
				sql += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
		}else if (isValidParameter("IdMarcaAuto")) {
			sql += "  a.IdAuto = au.IdAuto And ";
			sql += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
		}
		if (isValidParameter("IdDistribuidor"))
			sql += "  a.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
		if (isValidParameter("IdFuente"))
			sql += "  a.IdFuente In ('" + escapeSql(getParameter("IdFuente")).replaceAll(",", "','")+ "') And ";
		if (isValidParameter("IdSubcampana"))
			sql += "  a.IdSubcampana In ('" + escapeSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
		if (isValidParameter("IdPauta"))
			sql += "  a.IdPauta = '" + escapeSql(getParameter("IdPauta")) + "' And ";
		if (isValidParameter("IdOfertaComercial"))
			sql += "  a.IdOfertaComercial = '" + escapeSql(getParameter("IdOfertaComercial")) + "' And ";
		
		if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
			if (isValidParameter("IdTipoPrimerContacto"))
				sql += "  a.IdTipoPrimerContacto = '" + escapeSql(getParameter("IdTipoPrimerContacto")) + "' And ";
		}else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				// Expects "flag-id". For example, "1-TPC01" gives IdTipoPrimerContacto = 'TPC01'
				// And Lead = 1, and any other flag gives Lead = 0. A value without "-" makes index
				// 1 throw ArrayIndexOutOfBoundsException. When the parameter is absent, only Lead
				// rows are kept.
				String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
				sql += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0])? "1" : "0") + " And ";
			}else
				sql += " a.Lead = 1 And ";
		}else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
			if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) 
			sql += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto"))? "<>" : "=") + " 'TPC0000002' And ";
		}
		if (isValidParameter("IdHorario"))
			sql += "  b.IdHorario = '" + escapeSql(getParameter("IdHorario")) + "' And ";
		
		// When the origin-level parameter is on, the OrigenCaida filter always applies and
		// defaults to '1' if the request gives none.
		if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
			if (isValidParameter("IdOrigenCaida")) 
			sql += "  a.OrigenCaida = '" + escapeSql(getParameter("IdOrigenCaida")) + "' And ";
			else {
				sql += "  a.OrigenCaida = '1' And ";
			}
		}	

		if (isValidParameter("filtroHintCard"))
			sql += "  a.HintCard = '" + escapeSql(getParameter("filtroHintCard")) + "' And ";
		if (isValidParameter("filtroConsultaHintCard"))
			sql += "  a.ConsultaHintCard = '" + escapeSql(getParameter("filtroConsultaHintCard")) + "' And ";
		if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) 
			sql += "  a.OrigenCAC = '" + escapeSql(getParameter("filtroOrigenCAC")) + "' And ";
		// The session Subcampanas value goes into IN as-is, so it must already be a quoted comma
		// list.
		if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))  
			sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";

		if (isValidParameter("IdEstadoDistribuidor"))
			sql += " c.IdEstado = '" + escapeSql(getParameter("IdEstadoDistribuidor")) + "' And ";
		if (isValidParameter("IdPlaza"))
			sql += " c.IdPlaza = '" + escapeSql(getParameter("IdPlaza")) + "' And ";
		if (isValidParameter("IdRegion")) {
			sql += " c.IdPlaza = pl.IdPlaza And ";
			sql += " pl.IdRegion = '" + escapeSql(getParameter("IdRegion")) + "' And ";
		}
		if (isValidParameter("IdTipoDeVenta")) {
			sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
			sql += "  tv.Nombre = '" + escapeSql(getParameter("IdTipoDeVenta")) + "' And ";
		}
		// A distributor dimension id takes precedence over IdDistribuidor for the c table. The
		// earlier a.IdDistribuidor filter still applies independently.
		if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
			sql += "  c.IdDistribuidor = '" + escapeSql(getParameter("IdDimension")) + "' And ";
	    } else if (isValidParameter("IdDistribuidor"))
			sql += "  c.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
		
		// With preset ids, rows come from those distributors but only for executives of
		// distribuidorOrigen. Otherwise the executives belong to the session distributor, plus the
		// configured origin distributor under the new CAC flow when BDC is intermediate.
		if (ids.length() > 0) {
			sql += "  c.IdDistribuidor In (" + ids + ") And ";
			sql += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
		} else {
			if(nuevoFlujoCac && isBDCIntermedio)
				sql += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','"+idDistribuidorBDCOrigen+"') And ";
			else
			sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
		}
		// Appending 00:00:00 and 23:59:59 makes the range cover whole days from del through al.
		sql += "  a.Fecha Between '" + escapeSql(del) + " 00:00:00' And '" + escapeSql(al) + " 23:59:59' ";
		sql += "Group By ";
		sql += "  YEAR(a.Fecha), MONTH(a.Fecha)" + (mesesDistintos ? "" : ", DAY(a.Fecha)") + " ";
		sql += "Order By ";
		sql += "  YEAR(a.Fecha), MONTH(a.Fecha)" + (mesesDistintos ? "" : ", DAY(a.Fecha)") + " ";
		return sql;
	}

}
