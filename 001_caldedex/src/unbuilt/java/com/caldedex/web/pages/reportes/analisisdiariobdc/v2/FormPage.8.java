/*
 * Builds SQL query text for the daily BDC analysis report: a per-status count of prospects for one
 * indicator, and lookup lists of distributors, executives and work groups. Every builder reads
 * instance state that must be set before it is called: del and al for the date range, database and
 * brandDatabase as schema prefixes, ids and distribuidorOrigen for sub-distributor scoping, plus
 * dimensionRequest and CambiosCAC. Filters come from request parameters, system parameters and
 * session values, and text parameters pass through escaparSql before they are quoted. The two
 * short getSentenceParticipacion overloads only fill default arguments for the four-argument
 * version.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
	// Indica si esta habilitado el nuevo flujo CAC.
	protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
	// Distribuidor BDC de origen, usado junto con el BDC intermedio
	protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
	
	/**
	 * Start date of the report; queries append ' 00:00:00' to it, so it holds a date without a
	 * time.
	 */
	protected String del;
	/**
	 * End date of the report; queries append ' 23:59:59' so the whole last day is included.
	 */
	protected String al;
	/**
	 * Dimension chosen by the request; when it is Distribuidor, the IdDimension parameter replaces
	 * IdDistribuidor as the distributor filter.
	 */
	protected DimensionesADBDC dimensionRequest;
	protected String database;
	protected String brandDatabase;
	/**
	 * Comma-separated list placed verbatim inside In (...); it must be non-null because builders
	 * call ids.length(), and an empty string switches scoping to the session distributor.
	 */
	protected String ids;
	/**
	 * Distributor whose executives must own the prospects when ids is non-empty.
	 */
	protected String distribuidorOrigen;
	/**
	 * When true and the session variable Subcampanas is not empty, queries restrict a.IdSubcampana
	 * to that session list.
	 */
	protected boolean CambiosCAC;
	
	/**STELLANTIS**/
	//Declaracion de ids de marcas (Stellantis) para aplicacion de filtro por Marca
	protected String idsMarcasStellantisValidas = "";
	//Variable que almacena si el BDC consultado es intermedio
	protected boolean isBDCIntermedio = isBDCIntermedio();
	
	/**
	 * Counts distinct prospects per status for the given indicator, taking status names from
	 * brandDatabase; rows come back as Id, Concepto, Indicador, largest count first. Each table
	 * added to the From list has a matching join condition in the Where list, e.g. Plazas pl is
	 * added only for IdRegion and joined in the region filter; adding one without the other
	 * produces a cross product. Every Where fragment ends with 'And ', so the date condition,
	 * appended last without one, closes the chain.
	 */
	protected String getSentenceStatus(IndicadoresADBDC indicador) {
		String strQry = "Select e.IdStatus AS Id, e.Nombre AS Concepto, Count(Distinct a.IdProspecto) AS Indicador ";
		strQry += "From  ";
		strQry += "  " +
			database + ".AnalisisDiarioBDCProspectos a, " +
			database + ".Ejecutivos b, " +
			database + ".ProspectosBDC c, ";
		strQry +=
			"  sicopdb" + getSeminuevos() + ".Autos d, " +
			" " + brandDatabase + ".Status e, " +
			" sicopdb.Distribuidores g ";
		strQry += isValidParameter("IdRegion") ? ", sicopdb.Plazas pl " : "" ;
		// Autos au is added once for either branch; the brand-group branch also adds Marcas m, and
		// both are tied to a.IdAuto further down.
		if (isStellantis()) {
			strQry += ", sicopdb" + getSeminuevos() + ".Autos au ";
			strQry += ", sicopdb.Marcas m ";
		} else if (isValidParameter("IdMarcaAuto")) {
			strQry += ", sicopdb" + getSeminuevos() + ".Autos au ";
		}
		strQry += isValidParameter("IdTipoDeVenta") ? ", " + brandDatabase + ".TiposDeVenta tv " : "";
		strQry += "Where  ";
		
		// This flag is read with getParametroDeSistemaOrigen, unlike most flags here, and limits
		// the count to lead rows.
		if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead"))) {
			strQry += " a.Lead = 1 And ";
		}
		strQry +=
			"  a.IdProspecto = c.IdProspecto And " +
			"  c.IdPropietario = b.IdEjecutivo And " +
			"  a.IdAuto = d.IdAuto And " +
			"  a.IdStatus = e.IdStatus And " +
			"  a.IdDistribuidor = g.IdDistribuidor And "
		;

		// Condicion adicional segun la posicion del indicador en IndicadoresADBDC
		switch(indicador.ordinal()) {
			// Cases match enum ordinals, so inserting or reordering constants in IndicadoresADBDC
			// changes which indicator receives each condition. With idSwitchResumen the Rolling
			// column variant is used; for example, this case then yields a.NoGestionableRolling <>
			// 0.
			case 39:
				strQry += "  a.NoGestionable" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 0 And  ";
				break;
			// Without the switch, NoGestionable = 0 and Efectivo = 1 are required before
			// NoInteresado; cases 45 and 49 extend the same chain with Interesado and Canalizado.
			case 43:
				if (isValidParameter("idSwitchResumen")) {
					strQry += " a.NoInteresadoRolling = 1 And  ";
				} else {
					strQry += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.NoInteresado = 1 And  ";
				}
				break;
			case 45:
				if (isValidParameter("idSwitchResumen")) {
					strQry += "  a.NoCanalizadoRolling = 1 And  ";
				} else {
					strQry += "  a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.NoCanalizado = 1 And  ";
				}
				break;
			case 49:
				if (isValidParameter("idSwitchResumen")) {
					strQry += " a.NoCierreCacRolling = 1 And  ";
				} else {
					strQry += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.Canalizado = 1 " +
						"And a.NoCierreCac = 1 And  ";
				}
				break;
			case 65:
				strQry += " a.Contactado = 1 And a.Cita = 1 And ";
				break;
			case 66:
				strQry += " a.CitaConfirmada = 1 And a.CitaShow = 1 And ";
				break;
			case 67:
				strQry += " a.CitaConfirmada = 1 And a.CitaShow = 1 And a.Venta = 1 And ";
				break;
			default:
				break;
		}

		if (isValidParameter("IdMarca")) { strQry += "  g.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And "; }
		// STELLANTIS
    	if (isStellantis()) {
    		strQry += "  a.IdAuto = au.IdAuto And ";
    		strQry += "  au.IdMarca = m.IdMarca And ";
    		// The brand-id list field is inserted verbatim, so it must already be a non-empty
    		// comma list of quoted ids.
    		strQry += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
    		if (isValidParameter("grupoStellantis"))
    			strQry += "  m.IdMarcaSegmentacion = '" + escaparSql(getParameter("grupoStellantis")) + "' And ";
    	    if (isValidParameter("IdMarcaAuto")) 
    	    	strQry += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
		} else if (isValidParameter("IdMarcaAuto")) {
			strQry += "  a.IdAuto = au.IdAuto And ";
			strQry += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
		}
		if (isValidParameter("IdDistribuidor")) { strQry += "  a.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And "; }
		// A comma list becomes a quoted In list after escaping; for example, F1,F2 gives
		// a.IdFuente In ('F1','F2').
		if (isValidParameter("IdFuente")) { strQry += "  a.IdFuente In ('" + escaparSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And "; }
		if (isValidParameter("IdSubcampana")) { strQry += "  a.IdSubcampana In ('" + escaparSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And "; }
		if (isValidParameter("IdPauta")) { strQry += "  a.IdPauta = '" + escaparSql(getParameter("IdPauta")) + "' And "; }
		if (isValidParameter("IdOfertaComercial")) { strQry += "  a.IdOfertaComercial = '" + escaparSql(getParameter("IdOfertaComercial")) + "' And "; }
		// Three system flags decide how IdTipoPrimerContacto is read; the first one set to '1'
		// wins and the others are ignored.
		if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				strQry += "  a.IdTipoPrimerContacto = '" + escaparSql(getParameter("IdTipoPrimerContacto")) + "' And ";
			}
		} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				// The value is split on '-' as flag and id: '1-X' yields type 'X' with Lead = 1,
				// and '0-X' yields Lead = 0. A value without '-' has no index 1 and throws
				// ArrayIndexOutOfBoundsException.
				String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
				strQry += "  a.IdTipoPrimerContacto = '" + escaparSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
			} else {
				// With this flag on and no parameter, only lead rows are counted.
				strQry += " a.Lead = 1 And ";
			}
		} else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
			if (isValidParameter("IdTipoPrimerContacto")) {
				if (!"".equals(getParameter("IdTipoPrimerContacto"))) {
					// '1' selects every type except 'TPC0000002'; any other non-empty value
					// selects only that type.
					strQry += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
				}
			}
		}
		if (isValidParameter("IdHorario")) { strQry += "  b.IdHorario = '" + escaparSql(getParameter("IdHorario")) + "' And "; }
		if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
			if (isValidParameter("IdOrigenCaida")) {
				strQry += "  a.OrigenCaida = '" + escaparSql(getParameter("IdOrigenCaida")) + "' And ";
			} else {
				// With the flag on and no IdOrigenCaida parameter, OrigenCaida defaults to '1'.
				strQry += "  a.OrigenCaida = '1' And ";
			}
		}
		if (isValidParameter("filtroHintCard")) {
			strQry += "  a.HintCard = '" + escaparSql(getParameter("filtroHintCard")) + "' And ";
		}
		if (isValidParameter("filtroConsultaHintCard")) {
			strQry += "  a.ConsultaHintCard = '" + escaparSql(getParameter("filtroConsultaHintCard")) + "' And ";
		}
		// OrigenCAC filtering applies only when the new CAC flow is enabled and the queried BDC is
		// intermediate.
		if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
			strQry += "  a.OrigenCAC = '" + escaparSql(getParameter("filtroOrigenCAC")) + "' And ";
		}
		// Seguridad de acceso por Subcampanas
    	if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
    		// The session value is placed as-is inside In (...), so it must already be in SQL list
    		// syntax.
    		strQry += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
    	}
		/**Ubicación de Distribuidor*/
		if (isValidParameter("IdEstadoDistribuidor")) {
			strQry += " g.IdEstado = '" + escaparSql(getParameter("IdEstadoDistribuidor")) + "' And ";
		}
		if (isValidParameter("IdPlaza")) {
			strQry += " g.IdPlaza = '" + escaparSql(getParameter("IdPlaza")) +
					"' And ";
		}
		if (isValidParameter("IdRegion")) {
			strQry += " g.IdPlaza = pl.IdPlaza And ";
			strQry += " pl.IdRegion = '" + escaparSql(getParameter("IdRegion")) + "' And ";
		}
		/**Tipo de venta*/
		if (isValidParameter("IdTipoDeVenta")) {
			strQry += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
			strQry += "  tv.Nombre = '" + escaparSql(getParameter("IdTipoDeVenta")) + "' And ";
		}
		// IdDimension takes precedence over IdDistribuidor only when the requested dimension is
		// Distribuidor.
		if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
			strQry += "  g.IdDistribuidor = '" + escaparSql(getParameter("IdDimension")) + "' And ";
		} else if (isValidParameter("IdDistribuidor")) {
			strQry += "  g.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
		}
		// A non-empty ids scopes the query to the listed sub-distributors, with executives from
		// distribuidorOrigen. Otherwise executives must belong to the session distributor. Under
		// the new CAC flow with an intermediate BDC, executives of the configured origin BDC also
		// count.
		if (ids.length() > 0) {
			strQry += "  g.IdDistribuidor In (" + ids + ") And ";
			strQry += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
		} else {
			if (nuevoFlujoCac && isBDCIntermedio) {//BDC Intermedio y con nuevoFlujoCAC habilitado
				strQry += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
			} else {//Resto de casos
				strQry += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
			}
		}
		// Acorde al proceso que se este realizando, es la columna referente a la fecha a utilizar.
		if (getParameterInteger("Perspectiva") == 4) {					
			// Perspectiva 4 takes the date column from getColumnFechaCac, given the indicator name
			// and the switch state; otherwise idSwitchEmbudo forces PrimerContacto. Either way the
			// range covers whole days, from del at 00:00:00 through al at 23:59:59.
			strQry += "  a." + indicador.getColumnFechaCac(indicador.name(), isValidParameter("idSwitchResumen")) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";	  		
		} else {
			strQry += "  a." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicador.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
		}
		// Grouping matches the selected status columns, and ordering repeats the count expression
		// instead of using its alias.
		strQry += "Group By ";
		strQry += "  e.IdStatus, e.Nombre ";
		strQry += "Order By ";
		strQry += "  Count(Distinct a.IdProspecto) Desc";

		return strQry;
	}

	/** Nota: Esta sentencia exige que el parametro ids sean inicializados y el referente a los sub-distribuidores. */
	protected String getDependencyDistribudoresSentence() {
		// Filters by the IdMarca parameter rather than by brand name.
		return getDependencyDistribudoresSentence(false);
	}
	
	/*
	 * El parametro reporteBI indica si la marca se filtra por su nombre (IdMarcaBI) en lugar de por IdMarca.
	 */
	protected String getDependencyDistribudoresSentence(boolean reporteBI) {
		// Lists distinct distributors linked to a BDC whose server is active, ordered by name. A
		// non-empty ids narrows the list to those distributors under distribuidorOrigen; otherwise
		// the BDC is the session distributor. With reporteBI true, Marcas g is joined and its
		// Nombre is compared with IdMarcaBI instead of comparing IdMarca directly.
		String _strQry = "Select Distinct ";
		_strQry += "  f.IdDistribuidor, f.Nombre As Distribuidor ";
		_strQry += "From  ";
		_strQry += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Distribuidores f ";
		_strQry += reporteBI ? ", sicopbdc.Marcas g " : ""; 
		_strQry += "Where ";
		_strQry += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
		_strQry += "  b.IdServidor = c.IdServidor And ";
		// a.IdDistribuidor is matched to a database id, which links each distributor to its own
		// database and server through d and e.
		_strQry += "  a.IdDistribuidor = d.IdBaseDeDatos And ";
		_strQry += "  d.IdServidor = e.IdServidor And ";
		_strQry += "  d.IdBaseDeDatos = f.IdDistribuidor And ";
		if (!reporteBI) {
			_strQry += "  f.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And  ";
		} else {
			_strQry += "  f.IdMarca = g.IdMarca And ";
			_strQry += "  g.Nombre = '" + escaparSql(getParameter("IdMarcaBI")) + "' And  ";
		}
		_strQry += "  c.Activo <> 0 And  ";
		if (ids.length() > 0) {
			_strQry += "  f.IdDistribuidor In (" + ids + ") And ";
			_strQry += "  a.IdBaseDeDatos = '" + distribuidorOrigen + "' ";
		} else {
			_strQry += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		_strQry += "Order By ";
		_strQry += "  f.Nombre";
		return _strQry;
	}

	protected String getDependencyEjecutivosSentence() {
		// Returns executives of the IdDistribuidor parameter from the report database, sorted by
		// the same concatenated name that is shown.
		String _strQry = "Select IdDistribuidor, Concat(Nombre, ' ', Paterno, ' ', Paterno) As Ejecutivo ";
		_strQry += "From " + database + ".Ejecutivos ";
		_strQry += "Where IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' ";
		_strQry += "Order By Concat(Nombre, ' ', Paterno, ' ', Paterno);";
		return _strQry;		
	}
	
	protected String getDependencyGruposDeTrabajoSentence() {
		// Returns work groups of the IdDistribuidor parameter, sorted by name.
		String _strQry = "Select IdGrupo, Nombre From " + database + ".GruposDeTrabajo ";
		_strQry += "Where IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' ";
		_strQry += "Order By Nombre";
		return _strQry;
	}
	
	/**
     * Construye la sentencia SQL de participacion sin condicion adicional.
     */
    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia) {
    	return getSentenceParticipacion(dimension, indicador, null, ejecutivosAgencia);
    }
	/**
	 * Same as the overload above with ejecutivosAgencia false, so executives of the scoped
	 * distributor are the ones counted.
	 */
	public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador) {
		return getSentenceParticipacion(dimension, indicador, null, false);
	}

	// Escapa un valor para usarlo dentro de una cadena literal SQL.
	private String escaparSql(String valor) {
		// Backslashes are doubled before quotes, so O'Hara becomes O''Hara and a\b becomes a\\b;
		// null passes through as null.
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}
}
