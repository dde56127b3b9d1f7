/*
 * Builds two SQL SELECT strings for a daily analysis report over prospect, executive, distributor
 * and car tables: one counts distinct rejected prospects grouped by rejection type or by brand,
 * the other counts sales grouped by car model. Both methods follow the same shape: a fixed FROM
 * list with extra tables appended only when a matching filter is active, a WHERE chain of join and
 * filter terms each ending in "And ", a closing date-range term, then GROUP BY and ORDER BY.
 * Filters come from request parameters, session values and system parameters read at call time.
 * The instance fields must be filled before either method runs.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.caldedex.web.common.CALDEDEXCommonPage;

// Builds the SQL sentences for the daily BDC analysis report: rejection counts by dimension and
// sales counts by indicator, with the filters taken from the request parameters and the session.
public class FormPage extends CALDEDEXCommonPage
{
    /**
     * Read once, when the instance is constructed; it is true only when the system parameter
     * equals exactly "1", so a missing value leaves it false.
     */
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));    
    /**
     * Also fixed at construction; it is used only in the rejection query, as a second allowed
     * executive distributor when the new flow is active.
     */
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
    
    /**
     * Start and end day strings for the date filter; each is suffixed with " 00:00:00" or "
     * 23:59:59", so they must carry no time part. Nothing in this class assigns them.
     */
    protected String del, al;
    /**
     * Only compared against DimensionesADBDC.Distribuidor to decide whether the IdDimension
     * parameter filters on distributor; it is separate from the dimension argument, which drives
     * the grouping.
     */
    protected DimensionesADBDC dimensionRequest;
	/**
	 * Schema prefixes and pre-built lists spliced into the SQL as they are; ids must be non-null,
	 * because both builders call ids.length().
	 */
	protected String database, brandDatabase, ids, distribuidorOrigen;
    /**
     * When true and the "Subcampanas" session variable is non-empty, that variable is inlined into
     * an IN list, so it must already hold quoted, comma-separated values.
     */
    protected boolean CambiosCAC;

    /**
     * Spliced raw into "ma.IdMarca In (...)" when isStellantis() holds, so it must then be a
     * non-empty, already-quoted list; an empty string would produce "In ()".
     */
    protected String idsMarcasStellantisValidas = "";
    /**
     * Evaluated once at construction by the method of the same name; later changes to its inputs
     * are not seen.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

    /**
     * Doubles each backslash first and then each single quote, so a'b becomes a''b and a\b becomes
     * a\\b. Running the quote step first would leave the doubling intact, but the order keeps
     * backslashes from pairing with the new quotes. Null passes through as null.
     */
    private static String escaparValorSql(String valor)
    {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The SELECT list, the rejection table joined as f and the GROUP BY all switch on the same
     * dimension ordinal. These three switches must stay in step, or the grouped columns will not
     * match the selected ones.
     */
    protected String getSentenceTipoDeRechazo(DimensionesADBDC dimension, IndicadoresADBDC indicador)
    {
        String sql = "Select ";
        
        // Dimension ordinal 7 groups the rejections by brand instead of by rejection type
        switch(dimension.ordinal())
        {
            case 7:
                sql += "f.IdMarca, f.Alias";
                break;
            default:
                sql += "CONCAT(m.IdMarca, f.IdTipoDeRechazo) As Id, CONCAT(f.Nombre,' (',m.Alias,')')";
                break;
        }
        
        // When the session brand followed by "000" equals the session distributor (brand ABC,
        // distributor ABC000), the count becomes distinct prospect-and-distributor pairs.
        // Otherwise it counts distinct prospects only.
        sql += ", Count(Distinct a.IdProspecto" + ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))? ", a.IdDistribuidor" : "") + ") As Rechazados ";
        sql += "From  ";
        // Tables are joined in comma style, so every join condition lives in the WHERE chain
        // below; the optional tables that follow each start with ", " because Marcas m ends the
        // base list with no comma.
        sql += "  " + database + ".AnalisisDiarioBDCProspectos a, " + database + ".Ejecutivos b, " + database + ".ProspectosBDC c, ";
        sql += "  sicopdb" + getSeminuevos() + ".Autos d, ";
        
        switch(dimension.ordinal())
        {
            case 7:
                sql += database + ".AnalisisDiarioBDCRechazos e, ";
                sql += "sicopdb.Marcas f, ";
                break;
            default:
                sql += database + ".AnalisisDiarioBDCRechazos e, ";
                sql += brandDatabase + ".TiposDeRechazo f, ";
                break;
        }
        
        sql += " sicopdb.Distribuidores g, ";
        sql += " sicopdb.Marcas m ";
        
        // Each optional table added here has its join term added later under the same parameter
        // check; adding one without the other yields a cross join.
        if (isValidParameter("IdRegion"))
        {
            sql += ", sicopdb.Plazas pl ";
        }
        
        // When isStellantis() holds, the au and ma aliases are both needed for the brand-list
        // filter, so IdMarcaAuto reuses au instead of adding it twice.
        if (isStellantis())
        {
        	sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
            sql += ", sicopdb.Marcas ma ";
        }
        else if (isValidParameter("IdMarcaAuto")) 
        {
            sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
        }
        
        if (isValidParameter("IdTipoDeVenta"))
        {
            sql += ", " + brandDatabase + ".TiposDeVenta tv ";
        }
        
        // From here every appended term ends with "And "; only the final date-range term omits it,
        // so that term must remain last before GROUP BY.
        sql += "Where  ";
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead")))
        {
            sql += " a.Lead = 1 And ";
        }
        
        sql += "  a.IdProspecto = c.IdProspecto And ";
        sql += "  c.IdPropietario = b.IdEjecutivo And ";
        sql += "  a.IdAuto = d.IdAuto And ";
        sql += "  a.IdProspecto = e.IdProspecto And ";
        
        switch(dimension.ordinal())
        {
            case 7:
                sql += "  e.IdMarcaRechazo = f.IdMarca And ";
                break;
            default:
                sql += "  e.IdTipoDeRechazo = f.IdTipoDeRechazo And ";
                break;
        }
        
        sql += "  a.IdDistribuidor = g.IdDistribuidor And ";
        // The distributor's brand is its first three characters; for example, distributor ABC123
        // joins brand ABC.
        sql += "  m.IdMarca = SUBSTRING(g.IdDistribuidor, 1, 3) And ";
        
        // Filtro del indicador
        switch (indicador.ordinal())
        {
            case 18:
                sql += "  a.RechazadoDistribuidor <> 0 And  ";
                break;
            case 19:
                sql += "  a.Descartado <> 0 And  ";
                break;
            case 24:
                sql += "  a.RechazadoBDC <> 0 And  ";
                break;
            case 39:
                // The idSwitchResumen parameter switches the column to its "Rolling" variant, so
                // NoGestionable becomes NoGestionableRolling.
                sql += "  a.NoGestionable" + (isValidParameter("idSwitchResumen")? "Rolling": "" ) + " <> 0 And  ";
                break;
            // In these three cases the break inside the if skips the full funnel chain: in rolling
            // mode a single Rolling flag replaces the conjunction of the earlier-stage flags.
            case 43:
                if (isValidParameter("idSwitchResumen"))
                {
                    sql += " a.NoInteresadoRolling = 1 And  ";
                    break;
                }
                sql += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.NoInteresado = 1 And  ";
                break;
            case 45:
                if (isValidParameter("idSwitchResumen"))
                {
                    sql += "  a.NoCanalizadoRolling = 1 And  ";
                    break;
                }
                sql += "  a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.NoCanalizado = 1 And  ";
                break;
            case 49:
                if (isValidParameter("idSwitchResumen"))
                {
                    sql += " a.NoCierreCacRolling = 1 And  ";
                    break;
                }
                sql += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.Canalizado = 1 And a.NoCierreCac = 1 And  ";
                break;
            default:
                sql += "  a.Rechazado <> 0 And  ";
                break;
        }
        
        if (isValidParameter("IdMarca"))
        {
            sql += "  g.IdMarca = '" + escaparValorSql(getParameter("IdMarca")) + "' And ";
        }
        
        if (isStellantis())
        {
        	sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = ma.IdMarca And ";
            // Restricts the prospect's car brand to the configured list before the optional
            // segmentation and single-brand filters narrow it further.
            sql += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            
            if (isValidParameter("grupoStellantis"))
            {
                sql += "  ma.IdMarcaSegmentacion = '" + getParameter("grupoStellantis") + "' And ";
            }
            
            if (isValidParameter("IdMarcaAuto"))
            {
                 sql += "  au.IdMarca = '" + getParameter("IdMarcaAuto") + "' And ";
            }
        }
        else if (isValidParameter("IdMarcaAuto"))
        {
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = '" + getParameter("IdMarcaAuto") + "' And ";
        }
        
        if (isValidParameter("IdDistribuidor"))
        {
            sql += "  a.IdDistribuidor = '" + escaparValorSql(getParameter("IdDistribuidor")) + "' And ";
        }
        
        if (isValidParameter("IdFuente"))
        {
            // Escaping runs before the comma split, so "F1,F2" becomes In ('F1','F2'); the regex
            // "," matches only literal commas.
            sql += "  a.IdFuente In ('" + escaparValorSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        
        if (isValidParameter("IdSubcampana"))
        {
            sql += "  a.IdSubcampana In ('" + getParameter("IdSubcampana").replaceAll(",", "','") + "') And ";
        }
        
        if (isValidParameter("IdPauta"))
        {
            sql += "  a.IdPauta = '" + getParameter("IdPauta") + "' And ";
        }
        
        if (isValidParameter("IdOfertaComercial"))
        {
            sql += "  a.IdOfertaComercial = '" + getParameter("IdOfertaComercial") + "' And ";
        }
        
        // The three system parameters are checked in order, and only the first one set to "1"
        // shapes the IdTipoPrimerContacto filter.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (isValidParameter("IdTipoPrimerContacto"))
            {
                sql += "  a.IdTipoPrimerContacto = '" + getParameter("IdTipoPrimerContacto") + "' And ";
            }
        }
        else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (isValidParameter("IdTipoPrimerContacto"))
            {
            	// Parameter format: "<lead flag>-<IdTipoPrimerContacto>"
            	String datosPrimerContacto[] = getParameter("IdTipoPrimerContacto").split("-");
            	// For input "1-X" this emits IdTipoPrimerContacto = 'X' And Lead = 1; any first
            	// part other than "1" gives Lead = 0. Lead is unqualified here, unlike a.Lead
            	// elsewhere.
            	sql += "  a.IdTipoPrimerContacto = '" + escaparValorSql(datosPrimerContacto[1]) + "'" + " And Lead = " + ("1".equals(datosPrimerContacto[0])? "1" : "0") + " And ";
            }
            else {
            	 // With this mode on and no parameter, only lead prospects are kept.
            	 sql += " a.Lead = 1 And ";
            }
        }
        else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                // A value of "1" excludes that code with <>; any other non-empty value keeps only
                // it with =.
                sql += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto"))? "<>" : "=") + " 'TPC0000002' And ";
        	}
        }
        
        if (isValidParameter("IdHorario"))
        {
            sql += "  b.IdHorario = '" + getParameter("IdHorario") + "' And ";
        }
        
        // When this origin parameter is "1", the OrigenCaida filter is always applied and defaults
        // to '1' if the request gives none.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos")))
        {
            if (isValidParameter("IdOrigenCaida"))
            {
                sql += "  a.OrigenCaida = '" + getParameter("IdOrigenCaida") + "' And ";
            }
            else {
                sql += "  a.OrigenCaida = '1' And ";
            }
        }
        
        if (isValidParameter("filtroHintCard"))
        {
            sql += "  a.HintCard = '" + escaparValorSql(getParameter("filtroHintCard")) + "' And ";
        }
        
        if (isValidParameter("filtroConsultaHintCard"))
        {
            sql += "  a.ConsultaHintCard = '" + escaparValorSql(getParameter("filtroConsultaHintCard")) + "' And ";
        }
        
        // All three conditions must hold; the OrigenCAC filter is ignored outside the new flow or
        // when isBDCIntermedio is false.
        if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio)
        {
        	sql += "  a.OrigenCAC = '" + escaparValorSql(getParameter("filtroOrigenCAC")) + "' And ";
        }
        
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))
        {
            sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if (isValidParameter("IdEstadoDistribuidor"))
        {
            sql += " g.IdEstado = '" + getParameter("IdEstadoDistribuidor") + "' And ";
        }
        
        if (isValidParameter("IdPlaza"))
        {
            sql += " g.IdPlaza = '" + getParameter("IdPlaza") + "' And ";
        }
        
        if (isValidParameter("IdRegion"))
        {
            sql += " g.IdPlaza = pl.IdPlaza And ";
            sql += " pl.IdRegion = '" + getParameter("IdRegion") + "' And ";
        }

        if (isValidParameter("IdTipoDeVenta"))
        {
            sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sql += "  tv.Nombre = '" + getParameter("IdTipoDeVenta") + "' And ";
        }
        
        // IdDimension filters the distributor only for the Distribuidor request dimension;
        // otherwise IdDistribuidor is applied to g as well as to a.
        if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)
        {            
            sql += "  g.IdDistribuidor = '" + escaparValorSql(getParameter("IdDimension")) + "' And ";
        }
        else
        {
            if (isValidParameter("IdDistribuidor"))
            {
                sql += "  g.IdDistribuidor = '" + getParameter("IdDistribuidor") + "' And ";
            }
        }

        // With a non-empty ids list, distributors are limited to that list and executives to
        // distribuidorOrigen; otherwise executives must belong to the session distributor.
        if (ids.length() > 0) {
            sql += "  g.IdDistribuidor In (" + ids + ") And ";
            sql += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";

        } else {
            
            if (nuevoFlujoCac && isBDCIntermedio)
            {
            	// In the new flow on an intermediate BDC, executives of the configured origin
            	// distributor are counted alongside the session's own.
            	sql += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
            }
            else {
            	sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
            }
        }
        
        // RANGO DE FECHAS
        if (getParameterInteger("Perspectiva") == 4)
            sql += "  a." + indicador.getColumnFechaCac(indicador.name(), isValidParameter("idSwitchResumen")) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        else
            sql += "  a." + (isValidParameter("idSwitchEmbudo")? "PrimerContacto" : indicador.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        
        
        // The date term just appended closes the WHERE clause, because it is the only term written
        // without a trailing "And ".
        sql += "Group By ";
        
        switch(dimension.ordinal())
        {
            case 7:
                sql += "  f.IdMarca, f.Alias ";
                break;
            default:
                sql += "  f.IdTipoDeRechazo, f.Nombre, m.Alias ";
                break;
        }
        
        sql += "Order By ";
        // Orders by distinct prospects alone, even when the selected count also includes the
        // distributor.
        sql += "  Count(Distinct a.IdProspecto) Desc";
        
        return sql;
    }
    
    /**
     * Counts sales rows per car model for the indicator, applying mostly the same filters as the
     * rejection query but with no rejection tables, no CAC-origin filter and a single
     * executive-distributor rule.
     */
    protected String getSentenceVentas(IndicadoresADBDC indicador)
    {
        String sql = "Select ";
        
        // The model comes from the sale's car (av.IdAuto to d), while the au brand filters below
        // use the prospect's car (a.IdAuto).
        sql += "  d.IdAuto AS Id, ";
        sql += "  d.Nombre AS Concepto, ";
        sql += "  Count(av.IdVenta) AS Indicador ";
        sql += "From  ";
        sql += " " + database + ".AnalisisDiarioBDCprospectos a, ";
        sql += " " + database + ".Ejecutivos b, ";
        sql += " " + database + ".ProspectosBDC c, ";
        // Counting av.IdVenta means a prospect with several sales adds one per sale, unlike the
        // distinct-prospect count in the rejection query.
        sql += " " + database + ".AnalisisDiarioBDCventas av, ";
        sql += " sicopdb" + getSeminuevos() + ".Autos d, ";
        sql += " sicopdb.Distribuidores g ";
        
        if (isValidParameter("IdRegion"))
        {
            sql += ", sicopdb.Plazas pl ";
        }
        
        if (isStellantis()){
        	sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
            sql += ", sicopdb.Marcas ma ";
        } else if (isValidParameter("IdMarcaAuto")) {
            sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
        }
        
        if (isValidParameter("IdTipoDeVenta"))
        {
            sql += ", " + brandDatabase + ".TiposDeVenta tv ";
        }
        
        sql += "Where  ";
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead")))
        {
            sql += " a.Lead = 1 And ";
        }
        
        sql += "  a.IdProspecto = c.IdProspecto And ";
        sql += "  c.IdPropietario = b.IdEjecutivo And ";
        sql += "  a.IdProspecto = av.IdProspecto And ";
        sql += "  av.IdAuto = d.IdAuto And ";
        
                
        sql += "  a.IdDistribuidor = g.IdDistribuidor And ";
        
        // Filtro del indicador
        switch (indicador.ordinal())
        {
            case 63:
                sql += "  a.VentaFacturada = 1 And  ";
                break;
            case 74:
                sql += "  a.EntregaFisica = 1 And  ";
                break;
            default:
                sql += "  a.venta = 1 And  ";
                break;
        }
        
        if (isValidParameter("IdMarca"))
        {
            sql += "  g.IdMarca = '" + escaparValorSql(getParameter("IdMarca")) + "' And ";
        }
        
        if (isStellantis())
        {
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = ma.IdMarca And ";
            sql += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            
            if (isValidParameter("grupoStellantis"))
            {
                sql += "  ma.IdMarcaSegmentacion = '" + getParameter("grupoStellantis") + "' And ";
            }
            
            if (isValidParameter("IdMarcaAuto"))
            {
                 sql += "  au.IdMarca = '" + getParameter("IdMarcaAuto") + "' And ";
            }
        }
        else if (isValidParameter("IdMarcaAuto"))
        {
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = '" + getParameter("IdMarcaAuto") + "' And ";
        }
        
        if (isValidParameter("IdDistribuidor"))
        {
            sql += "  a.IdDistribuidor = '" + getParameter("IdDistribuidor") + "' And ";
        }
        
        if (isValidParameter("IdFuente"))
        {
            sql += "  a.IdFuente In ('" + escaparValorSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        
        if (isValidParameter("IdSubcampana"))
        {
            sql += "  a.IdSubcampana In ('" + getParameter("IdSubcampana").replaceAll(",", "','") + "') And ";
        }
        
        if (isValidParameter("IdPauta"))
        {
            sql += "  a.IdPauta = '" + getParameter("IdPauta") + "' And ";
        }
        
        if (isValidParameter("IdOfertaComercial"))
        {
            sql += "  a.IdOfertaComercial = '" + getParameter("IdOfertaComercial") + "' And ";
        }
        
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (isValidParameter("IdTipoPrimerContacto"))
            {
                sql += "  a.IdTipoPrimerContacto = '" + getParameter("IdTipoPrimerContacto") + "' And ";
            }
        }
        else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (isValidParameter("IdTipoPrimerContacto"))
            {
            	// Parameter format: "<lead flag>-<IdTipoPrimerContacto>"
            	String datosPrimerContacto[] = getParameter("IdTipoPrimerContacto").split("-");
            	sql += "  a.IdTipoPrimerContacto = '" + datosPrimerContacto[1] + "'" + " And Lead = " + ("1".equals(datosPrimerContacto[0])? "1" : "0") + " And ";
            }
            else {
            	 sql += " a.Lead = 1 And ";
            }
        }
        else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                sql += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto"))? "<>" : "=") + " 'TPC0000002' And ";
        	}
        }
        
        if (isValidParameter("IdHorario"))
        {
            sql += "  b.IdHorario = '" + getParameter("IdHorario") + "' And ";
        }
        
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos")))
        {
            if (isValidParameter("IdOrigenCaida"))
            {
                sql += "  a.OrigenCaida = '" + getParameter("IdOrigenCaida") + "' And ";
            }
            else {
                sql += "  a.OrigenCaida = '1' And ";
            }
        }

        if (isValidParameter("filtroHintCard"))
        {
            sql += "  a.HintCard = '" + escaparValorSql(getParameter("filtroHintCard")) + "' And ";
        }
        
        if (isValidParameter("filtroConsultaHintCard"))
        {
            sql += "  a.ConsultaHintCard = '" + escaparValorSql(getParameter("filtroConsultaHintCard")) + "' And ";
        }
        
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas")))
        {
            sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if (isValidParameter("IdEstadoDistribuidor"))
        {
            sql += " g.IdEstado = '" + getParameter("IdEstadoDistribuidor") + "' And ";
        }
        
        if (isValidParameter("IdPlaza"))
        {
            sql += " g.IdPlaza = '" + getParameter("IdPlaza") + "' And ";
        }
        
        if (isValidParameter("IdRegion"))
        {
            sql += " g.IdPlaza = pl.IdPlaza And ";
            sql += " pl.IdRegion = '" + getParameter("IdRegion") + "' And ";
        }
        
        if (isValidParameter("IdTipoDeVenta"))
        {
            sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sql += "  tv.Nombre = '" + getParameter("IdTipoDeVenta") + "' And ";
        }
        
        if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)
        {
            sql += "  g.IdDistribuidor = '" + getParameter("IdDimension") + "' And ";
        }
        else
        {
            if (isValidParameter("IdDistribuidor"))
            {
                sql += "  g.IdDistribuidor = '" + getParameter("IdDistribuidor") + "' And ";
            }
        }

        if (ids.length() > 0) {
            sql += "  g.IdDistribuidor In (" + ids + ") And ";
            sql += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
        } else {
            // Unlike the rejection query, there is no branch that adds idDistribuidorBDCOrigen
            // here.
            sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }
        
        // RANGO DE FECHAS
        if (getParameterInteger("Perspectiva") == 4) {
        	// With Perspectiva 4 the date column comes from the indicator's CAC mapping, with the
        	// rolling switch passed through, for sales indicators too.
        	sql += "  a." + indicador.getColumnFechaCac(indicador.name(), isValidParameter("idSwitchResumen")) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        } else {	
        	// For the three sales indicators the date is read from the sale row: av.Facturada for
        	// invoiced, av.FechaEntregaFisica for physical delivery, and av.Entrega otherwise;
        	// idSwitchEmbudo overrides all three with a.PrimerContacto.
        	if (indicador == IndicadoresADBDC.Ventas || indicador == IndicadoresADBDC.VentasFacturadas || indicador == IndicadoresADBDC.EntregasFisicas)
        		// Sales indicators filter on the sale's own date column
        		sql += "  " + (isValidParameter("idSwitchEmbudo")? "a.PrimerContacto" : indicador == IndicadoresADBDC.VentasFacturadas? "av.Facturada" : indicador == IndicadoresADBDC.EntregasFisicas? "av.FechaEntregaFisica" : "av.Entrega") + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        	else
        		sql += "  a." + (isValidParameter("idSwitchEmbudo")? "PrimerContacto" : indicador.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        // The GROUP BY matches the two non-aggregate SELECT columns d.IdAuto and d.Nombre.
        sql += "Group By ";
        sql += "  d.IdAuto , d.Nombre ";
        sql += "Order By ";
        // This string ends with a semicolon, unlike the rejection query, so callers that append
        // more SQL must take that into account.
        sql += "  Count(av.IdVenta) Desc;";
        return sql;
        
    }
}
