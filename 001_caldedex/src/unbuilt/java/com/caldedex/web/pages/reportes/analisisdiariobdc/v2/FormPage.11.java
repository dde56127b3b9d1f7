/*
 * Builds one aggregate SQL query over the daily BDC analysis table for a single indicator, runs it
 * and returns the summed value. The query's filters come from request parameters, session values
 * and system parameters. getSum first picks the SELECT expression for the indicator. It then adds
 * the joined tables and the WHERE conditions for each active filter, then a date range. Last comes
 * a HAVING clause, or an extra row condition. The addHeader overloads only fill in defaults for a
 * four-argument variant.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonPage;

/**
 * Subclasses must assign database, brandDatabase, poolName, ids and distribuidorOrigen before
 * calling getSum, because their values are concatenated straight into the query; ids in particular
 * is read with length(), so it needs at least an empty string.
 */
public class FormPage extends CALDEDEXCommonPage {

	/**
	 * Read once during construction; only the exact system value "1" enables the flag, so a
	 * missing parameter leaves it false.
	 */
	protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));

	protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));

    /**
     * Used as the second allowed executive distributor when the new CAC flow applies to an
     * intermediate BDC.
     */
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

	/**
	 * Compared with DimensionesADBDC.Distribuidor to decide whether IdDimension selects the
	 * distributor instead of IdDistribuidor.
	 */
	protected DimensionesADBDC dimensionRequest;
	protected String database;
	protected String brandDatabase;
	protected String poolName;
	protected String ids;
	protected String distribuidorOrigen;
	protected boolean CambiosCAC;
    /**
     * Inserted unquoted inside an In (...) list in the brand-group branch, so it must already hold
     * a comma-separated list of quoted ids.
     */
    protected String idsMarcasStellantisValidas = "";

    /**
     * Field initializers run in textual order, so this calls isBDCIntermedio() during
     * construction, after the three system-parameter fields above are set.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

	/*********************************************************************
	 * Obtiene el total los campos de indicadores.
	 * @param indicador índice del campo requerido
	 * @param dimension dimensión por la que se cruza la consulta, puede ser null
	 * @param del fecha inicial
	 * @param al fecha final
	 * @return total
	 ********************************************************************/
	protected double getSum(IndicadoresADBDC indicador, DimensionesADBDC dimension, String del, String al){
		ConnectionManager connection;
		String query = "";
        boolean reglaEfectivosNissan;
		double result = 0;
		// Every SELECT expression is aliased with indicador.name(), because the result is read
		// back by that column label.
		query += "Select ";

        // Los casos son ordinales de IndicadoresADBDC.
	    switch (indicador.ordinal()){

            // Derived indicators subtract sums, e.g. 10 prospects minus 4 rejected gives 6; each
            // case here must have a matching case in the HAVING switch below.
            case 1:
                query += "  Sum(a.Prospectos) - Sum(a.Rechazados) As " + indicador.name()+ " ";
            break;
            case 3:
                query += "  Sum(a.Prospectos) - Sum(a.Intentados) As " + indicador.name()+ " ";
            break;
	    	case 27:
	    	    // With the new assignment flag the table is assumed to hold the ready-made column;
	    	    // otherwise the value is derived as assigned minus assigned with appointment.
	    	    if(nuevaAsignacion){
                    query += " Sum(a.AsignadosSinCita)";
                }else{
                    query += " Sum(a.Asignados) - Sum(a.AsignadosConCita)";
                }
                query += " As " + indicador.name()+ " ";
            break;
	    	case 38:
                // The rule flag is read from system parameters here and read again in the HAVING
                // switch, so both clauses always use the same base column.
                reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan)
                    query += "  Sum(a.Intentados) - Sum(a.Descartados) As " + indicador.name()+ " ";
                else
                    query += "  Sum(a.Prospectos) - Sum(a.Descartados) As " + indicador.name()+ " ";
            break;
            case 40:
                // The idSwitchResumen parameter swaps in the rolling variant of the subtracted
                // column only, while Prospectos stays the plain column.
                query += "  Sum(a.Prospectos) - Sum(a.NoGestionables" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + ") As " + indicador.name()+ " ";
            break;
            case 42:
                query += "  Sum(a.Efectivos" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + ") As " + indicador.name()+ " ";
            break;
            case 47:
                    // The rolling summary has a dedicated in-process column; without it the value
                    // is canalized minus the sum of closed and not-closed CAC cases.
                    if (isValidParameter("idSwitchResumen"))
                        query += "  Sum(a.EnProcesoCierresCacRolling) As " + indicador.name()+ " ";
                    else
                        query += "  Sum(a.Canalizados) - (Sum(a.CierresCac) + Sum(a.NoCierresCac)) As " + indicador.name()+ " ";
            break;
            case 50:
                query += "  Sum(a.EnProcesoCanalizar" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + ") As " + indicador.name()+ " ";
            break;
	    	case 62:
	    	    if(nuevaAsignacion){
                    query += " Sum(a.AsignadosSinCitaSinCotizacion)";
                }else{
                    query += " Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion)";
                }
                query += " As " + indicador.name()+ " ";
            break;
            case 70:
                query += "  Sum(a.Prospectos) - Sum(a.Reactivados) As " + indicador.name()+ " ";
            break;
            case 82:
                // This difference is taken per row inside one Sum, unlike most other cases, which
                // subtract two separate sums.
                query += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita) As " + indicador.name() + " ";
            break;
            case 84:
                query += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada) As " + indicador.name() + " ";
            break;
            default:
                // Any other indicator sums the column named after it, with the Rolling suffix when
                // idSwitchResumen is set, except for Prospectos and Cierres; for example, an
                // indicator X reads column XRolling.
                query += "  Sum(a."+ indicador.name() + ( isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "" ) + ") As " + indicador.name()+ " ";
            break;
	    }

		query += "From  ";
		// idSwitchEmbudo switches the source to the Embudo variant of the table; the executives
		// table b is always joined.
		query += "  "+database+".AnalisisDiarioBDC"+(isValidParameter("idSwitchEmbudo") ? "Embudo" : "")+" a, "+database+".Ejecutivos b ";
		if (dimension!=null)
            // Los casos son ordinales de DimensionesADBDC.
			switch (dimension.ordinal()){
			case 0:
				// Each dimension adds a table aliased c here, and the second dimension switch adds
				// the matching join; ordinals 0, 2, 3, 4 and 8 must stay in step in both.
				query += ", sicopdb"+getSeminuevos()+".Autos c ";
			break;
			case 2:
				// A session whose IdMarca plus "000" equals its IdDistribuidor (e.g. brand 12 with
				// distributor 12000) uses the report source list, unless DetallesCoorporativo is
				// "1".
				if ((getSessionValue("IdMarca")+"000").equals(getSessionValue("IdDistribuidor")) && !"1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo")))
					query += ", "+database+".ListaDeFuentesReporte c ";
				else
					query += ", "+brandDatabase+".Fuentes c ";
			break;
			case 3:
				query += ", "+brandDatabase+".TiposDeCompra c ";
			break;
			case 4:
				query += ", sicopdb.Distribuidores c ";
			break;
            case 8:
                query += ", "+database+".ListaDeSubcampanasReporte c ";
            break;
            default:
            break;
			}
        // This condition must stay identical to the one guarding the a-to-x join in the WHERE
        // clause, or x would be joined without a join condition, or referenced without being
        // joined.
        if (isValidParameter("IdMarca") ||
                (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) ||
                isValidParameter("IdDistribuidor") ||
                ids.length()>0 ||
                isValidParameter("IdMarca") ||
                isValidParameter("IdEstadoDistribuidor") ||
                isValidParameter("IdPlaza") ||
                isValidParameter("IdRegion") ){
            query += ", sicopdb.Distribuidores x ";

            // The plaza table is needed only to map a plaza to its region.
            if (isValidParameter("IdRegion"))
                query += ", sicopdb.Plazas pl ";
        }
        // In the brand-group branch, cars and brands are always joined so that the brand whitelist
        // can be applied.
        if(isStellantis()) {
            query += ", sicopdb"+getSeminuevos()+".Autos au ";
            query += ", sicopdb.Marcas m ";
        }else{
            if (isValidParameter("IdMarcaAuto"))
                query += ", sicopdb"+getSeminuevos()+".Autos au ";
        }
        if (isValidParameter("IdTipoDeVenta"))
            query += ", "+ brandDatabase +".TiposDeVenta tv ";
		// Each condition below ends with "And", so the date range appended last closes the chain
		// without a trailing operator.
		query += " Where ";
		query += "  a.IdEjecutivo = b.IdEjecutivo And ";

        if (isValidParameter("IdMarca") ||
                (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) ||
                isValidParameter("IdDistribuidor") ||
                ids.length()>0 ||
                isValidParameter("IdMarca") ||
                isValidParameter("IdEstadoDistribuidor") ||
                isValidParameter("IdPlaza") ||
                isValidParameter("IdRegion")) {
            query += "  a.IdDistribuidor = x.IdDistribuidor And ";
        }

        if (isValidParameter("IdMarca"))
            query += "  x.IdMarca = '"+literal(getParameter("IdMarca"))+"' And ";

        if(isStellantis()){
            query += "  a.IdAuto = au.IdAuto And ";
            query += "  au.IdMarca = m.IdMarca And ";
            query += "  m.IdMarca In ("+idsMarcasStellantisValidas+") And ";
            if (isValidParameter("grupoStellantis"))
                query += "  m.IdMarcaSegmentacion = '"+ literal(getParameter("grupoStellantis")) +"' And ";
            if (isValidParameter("IdMarcaAuto"))
                query += "  au.IdMarca = '"+literal(getParameter("IdMarcaAuto"))+"' And ";
        }else
            if (isValidParameter("IdMarcaAuto")){
                query += "  a.IdAuto = au.IdAuto And ";
                query += "  au.IdMarca = '"+literal(getParameter("IdMarcaAuto"))+"' And ";
            }


        // When a distributor dimension drills into IdDimension, this filter is skipped, and x is
        // then filtered by the dimension value further down.
        if (isValidParameter("IdDistribuidor") && !(isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor))
            query += "  a.IdDistribuidor = '"+literal(getParameter("IdDistribuidor"))+"' And ";
		if (isValidParameter("IdFuente"))
	       query += "  a.IdFuente In ('"+literal(getParameter("IdFuente")).replaceAll(",","','")+"') And ";
	    if ( isValidParameter("IdSubcampana") )
	       query += "  a.IdSubcampana In ('"+literal(getParameter("IdSubcampana")).replaceAll(",","','")+"') And ";
        if (isValidParameter("IdPauta"))
	       query += "  a.IdPauta = '"+ literal(getParameter("IdPauta"))+"' And ";
	    if (  isValidParameter("IdOfertaComercial") )
           query += "  a.IdOfertaComercial = '"+ literal(getParameter("IdOfertaComercial")) +"' And ";

            // Three first-contact filter modes are tried in order, and only the first one enabled
            // by a system parameter applies.
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))){
                if (isValidParameter("IdTipoPrimerContacto"))
                    query += "  a.IdTipoPrimerContacto = '"+ literal(getParameter("IdTipoPrimerContacto")) +"' And ";
            }
            else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))){
                // Se verifica la agrupación de tipos de primer contacto.
                if (isValidParameter("IdTipoPrimerContacto")) {

                    // The parameter is expected to be flag-dash-id, e.g. "1-ABC" gives
                    // IdTipoPrimerContacto 'ABC' with Lead = 1, and any other flag gives Lead = 0.
                    String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                    query += "  a.IdTipoPrimerContacto = '" + literal(datosPrimerContacto[1]) + "' And "
                            + "Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
                }else {
                    // Without a chosen contact type, this mode still restricts the query to lead
                    // rows.
                    query += " a.Lead = 1 And ";
                }
            } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))){
                    if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto")) ){
                        // The value "1" excludes the fixed contact type, and any other non-empty
                        // value selects only that type.
                        query += "  a.IdTipoPrimerContacto "+( "1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=" )+" 'TPC0000002' And ";
                    }
            }

        if (isValidParameter("IdHorario"))
            query += "  b.IdHorario = '"+literal(getParameter("IdHorario"))+"' And ";

        // This flag is read with getParametroDeSistemaOrigen rather than getParametroDeSistema;
        // when it is on, rows default to OrigenCaida '1' unless a value is requested.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos")) ){
            if ( isValidParameter("IdOrigenCaida") )
                query += "  a.OrigenCaida = '"+literal(getParameter("IdOrigenCaida"))+"' And ";
            else
                query += "  a.OrigenCaida = '1' And ";
        }

        //Filtro de hint card.
        if ( isValidParameter("filtroHintCard") )
            query += "  a.HintCard = '"+literal(getParameter("filtroHintCard"))+"' And ";

        //Filtro de consulta hint card.
        if ( isValidParameter("filtroConsultaHintCard") )
            query += "  a.ConsultaHintCard = '"+literal(getParameter("filtroConsultaHintCard"))+"' And ";

        //Flujo CAC
		if ( isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio)
			query += "  a.OrigenCAC = '" + literal(getParameter("filtroOrigenCAC")) + "' And ";
        // The session value is inserted unquoted, so it must already be a quoted, comma-separated
        // list of subcampaign ids.
        if(CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))
        {
            query += " a.IdSubcampana in ("+ getSessionVariable("Subcampanas")+") And ";
        }

        if (isValidParameter("IdEstadoDistribuidor"))
            query += " x.IdEstado = '"+ literal(getParameter("IdEstadoDistribuidor"))+"' And ";
        if (isValidParameter("IdPlaza"))
            query += " x.IdPlaza = '"+ literal(getParameter("IdPlaza"))+"' And ";
        if (isValidParameter("IdRegion")) {
            // A region filter reaches the region through the distributor's plaza.
            query += " x.IdPlaza = pl.IdPlaza And ";
            query += " pl.IdRegion = '" + literal(getParameter("IdRegion")) + "' And ";
        }
        if ( isValidParameter("IdTipoDeVenta") ){
            query += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            query += "  tv.Nombre = '"+literal(getParameter("IdTipoDeVenta"))+"' And ";
        }

        if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor){
            query += "  x.IdDistribuidor = '"+ literal(getParameter("IdDimension")) +"' And ";
        }
        else if (isValidParameter("IdDistribuidor")){
            query += "  x.IdDistribuidor = '"+ literal(getParameter("IdDistribuidor")) +"' And ";
        }
		// Join conditions for the dimension tables added in the FROM clause, keyed by the same
		// ordinals.
		if (dimension!=null)
            // Los casos son ordinales de DimensionesADBDC.
			switch (dimension.ordinal()){
			case 0:
				query += "  a.IdAuto = c.IdAuto And ";
			break;
			case 2:
				query += "  a.IdFuente = c.IdFuente And ";
			break;
			case 3:
				query += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
			break;
			case 4:
				query += "  a.IdDistribuidor = c.IdDistribuidor And ";
			break;
			case 8:
				query += "  a.IdSubcampana = c.IdSubcampana And ";
			break;
			default:
			break;
			}
        // Buscar en distribuidor origen y en el actual (Agente comercial).
        if ( ids.length() > 0 ){
            // With related distributor ids, rows of any listed distributor count, but only those
            // of executives belonging to distribuidorOrigen.
            query += "  x.IdDistribuidor In (" + ids + ") And ";
            query += "  b.IdDistribuidor = '"+ distribuidorOrigen +"' And ";
        }
        else if(nuevoFlujoCac && isBDCIntermedio)
		{
            // Under the new CAC flow, an intermediate BDC also counts executives of the configured
            // origin BDC distributor.
            query += "  b.IdDistribuidor In ('"+getSessionValue("IdDistribuidor")+"','"+idDistribuidorBDCOrigen+"') And ";
		}
        else{
            query += "  b.IdDistribuidor = '"+ getSessionValue("IdDistribuidor") +"' And ";
        }
		// The times are appended so that the range covers whole days, from the start of del
		// through the last second of al.
		query += "  a.Fecha Between '"+literal(del)+" 00:00:00' And '"+literal(al)+" 23:59:59' ";

        // Los casos son ordinales de IndicadoresADBDC.
		switch (indicador.ordinal()){

            // Without GROUP BY, the HAVING clause removes the only aggregate row when the value is
            // not positive, so getSum returns 0 for it; e.g. 4 prospects minus 10 rejected gives
            // no row.
            case 1:
                query += "Having Sum(a.Prospectos) - Sum(a.Rechazados) > 0";
            break;
            case 3:
                query += "Having Sum(a.Prospectos) - Sum(a.Intentados) > 0";
            break;
	    	case 27:
	    	    if(nuevaAsignacion)
                    query += "Having Sum(a.AsignadosSinCita) > 0";
                else
                    query += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) > 0";
            break;
	    	case 38:
                reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan)
                    query += "Having Sum(a.Intentados) - Sum(a.Descartados) > 0";
                else
                    query += "Having Sum(a.Prospectos) - Sum(a.Descartados) > 0";
            break;
            case 40:
                query += "Having Sum(a.Prospectos) - Sum(a.NoGestionables" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + ") > 0";
            break;
            case 42:
                query += "Having Sum(a.Efectivos" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + ") > 0";
			break;
            case 47:
                if (isValidParameter("idSwitchResumen"))
                    query += "Having Sum(a.EnProcesoCierresCacRolling) > 0";
                else
                    query += "Having Sum(a.Canalizados) - (Sum(a.CierresCac) + Sum(a.NoCierresCac)) > 0";
            break;
            case 50:
                query += "Having Sum(a.EnProcesoCanalizar" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + ") > 0";
            break;
	    	case 62:
	    	    if(nuevaAsignacion)
                    query += "Having Sum(a.AsignadosSinCitaSinCotizacion) > 0";
                else
                    query += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion) > 0";
            break;
            case 70:
                query += "Having Sum(a.Prospectos) - Sum(a.Reactivados) > 0";
            break;
            case 82:
                query += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) > 0";
            break;
            case 84:
                query += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) > 0";
            break;
            default:
                // Plain indicators instead get one more WHERE condition, so only rows whose own
                // column value is positive enter the sum; the suffix rule must match the SELECT
                // default.
                query += " And  a."+indicador.name() + ( isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "" )+" > 0";
            break;
		}

        try {
            // If obtaining the connection fails, the outer catch logs the error and close is not
            // reached; query errors are caught inside, so close still runs after them.
            connection = getConnectionManager(poolName);
            try{
                if (connection.executeQuery(query))
                    if (connection.next()){
                        // Only the first row is read, and result starts at 0, so a failed query or
                        // an empty result returns 0.
                        result += connection.getDouble(indicador.name());
                    }
            } catch (Exception e) {
		        registerError("getMainData.ConnectionManager", e);
		    }
                connection.close();
        } catch (Exception e) {
		    registerError("getMainData", e);
		}
		return result;
	}

	private static String literal(String valor) {
		// Doubles backslashes and single quotes so the value stays inside its quoted literal, e.g.
		// O'Neil becomes O''Neil; null passes through and is concatenated as the text null.
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}

	protected void addHeader(IndicadoresADBDC indicador, Layout layout){
		// Defaults inverso to false and the export URL to null.
		addHeader(indicador, layout, false, null);
	}

    protected void addHeader(IndicadoresADBDC indicador, Layout layout, String exportURL){
        // Same defaults, but passes the given export URL.
        addHeader(indicador, layout, false, exportURL);
    }

	protected void addHeader(IndicadoresADBDC indicador, Layout layout, boolean inverso){
		// Keeps the given inverso flag and passes no export URL.
		addHeader(indicador, layout, inverso, null);
	}

}
