/*
 * Builds the MySQL-style SELECT text for two drill-downs of the daily BDC analysis report.
 * getSentenceTipoDeRechazo counts distinct rejected prospects grouped by rejection type or
 * rejection brand. getSentenceVentas counts sales grouped by car model. Both methods join their
 * tables with comma joins and add one "And"-terminated WHERE condition per active request
 * parameter or system switch, then close with a date-range condition, GROUP BY and ORDER BY. They
 * read shared state from the fields, which must be set beforehand: database, brandDatabase, del,
 * al, ids, distribuidorOrigen, dimensionRequest and the brand-group id list. Quoted text
 * parameters pass through escapeSql before being inlined.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;

/**
 * Builds the SQL sentences for the daily BDC analysis report, with their filters and grouping.
 */
public class FormPage extends CALDEDEXCommonPage
{
    /**
     * Read once when the page is constructed. It is true only when the system parameter holds
     * exactly "1", so a missing value or any other text counts as false.
     */
    protected final boolean       nuevoFlujoCac        = "1".equals( getParametroDeSistema( "Habilitar", "NuevoFlujoCAC" ) );

    /**
     * Second executive distributor id allowed when nuevoFlujoCac and isBDCIntermedio both hold and
     * no explicit ids list is set. It is inlined into the rejection query unescaped.
     */
    protected final String        idDistribuidorBDCOrigen = getParametroDeSistema( "MonitorBDC", "IdDistribuidorBDCOrigen" );

    /**
     * Start day of the range. Both builders append " 00:00:00" to it, so it must be a bare date
     * string.
     */
    protected String              del;

    /**
     * End day of the range. Both builders append " 23:59:59" to it, so the range includes the
     * whole end day.
     */
    protected String              al;

    /**
     * Only compared against DimensionesADBDC.Distribuidor, to decide whether IdDimension narrows
     * the query to a single distributor.
     */
    protected DimensionesADBDC    dimensionRequest;

    /**
     * Schema prefix for the analysis, executive and prospect tables. The builders emit it as
     * "<database>.Table", so it must not carry a trailing dot.
     */
    protected String              database;

    protected String              brandDatabase;

    /**
     * Pre-formatted, comma-separated distributor list that is inlined as-is into an In (...)
     * clause. It must be non-null before either builder runs, because both call length() on it. An
     * empty string switches both builders to session-based executive filtering.
     */
    protected String              ids;

    /**
     * Executive distributor used together with ids. It is read only when ids is non-empty.
     */
    protected String              distribuidorOrigen;

    protected boolean             CambiosCAC;

    /**
     * Comma-separated brand ids inlined verbatim into "ma.IdMarca In (...)" on the brand-group
     * branch. It must be filled before that branch runs, since the empty default would produce "In
     * ()".
     */
    protected String              idsMarcasStellantisValidas = "";

    /**
     * Evaluated once when the object is initialized, not per query. It is combined with
     * nuevoFlujoCac to enable the OrigenCAC filter and the two-distributor executive filter.
     */
    protected boolean             isBDCIntermedio      = isBDCIntermedio();

    /**
     * Returns rejected-prospect counts per row. With MarcaDeRechazo the rows are grouped by
     * rejection brand. With any other dimension the Id concatenates the brand and the rejection
     * type, so the same type under two brands stays separate, and the label reads "Name (Alias)".
     * The indicador picks which rejection flag qualifies a prospect and which date column the
     * range applies to.
     */
    protected String      getSentenceTipoDeRechazo( DimensionesADBDC dimension, IndicadoresADBDC indicador )
    {
        String s = "Select ";

        switch (dimension)
        {
            case MarcaDeRechazo:
                s += "f.IdMarca, f.Alias";
                break;
            default:
                s += "CONCAT(m.IdMarca, f.IdTipoDeRechazo) As Id, CONCAT(f.Nombre,' (',m.Alias,')')";
                break;
        }

        // When the session brand followed by "000" equals the session distributor, as with brand
        // "ABC" and distributor "ABC000", it counts distinct (prospect, distributor) pairs. That
        // way one prospect seen at two distributors counts twice.
        s += ", Count(Distinct a.IdProspecto" + ( ( getSessionValue( "IdMarca" ) + "000" ).equals( getSessionValue( "IdDistribuidor" ) ) ? ", a.IdDistribuidor" : "" ) + ") As Rechazados ";
        s += "From  ";
        // Comma joins only. Every table listed here needs a matching join condition in the WHERE
        // section, or rows multiply.
        s += "  " + database + ".AnalisisDiarioBDCProspectos a, " + database + ".Ejecutivos b, " + database + ".ProspectosBDC c, ";
        s += "  sicopdb" + getSeminuevos() + ".Autos d, ";

        switch (dimension)
        {
            case MarcaDeRechazo:
                s += database + ".AnalisisDiarioBDCRechazos e, ";
                s += "sicopdb.Marcas f, ";
                break;
            default:
                s += database + ".AnalisisDiarioBDCRechazos e, ";
                s += brandDatabase + ".TiposDeRechazo f, ";
                break;
        }
        s += " sicopdb.Distribuidores g, ";
        s += " sicopdb.Marcas m ";

        // Optional tables are added only with the filter that joins them below. An alias added
        // here without its condition, or the reverse, breaks the query.
        if ( isValidParameter( "IdRegion" ) )
        {
            s += ", sicopdb.Plazas pl ";
        }

        if ( isStellantis() )
        {
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas ma ";
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += ", " + brandDatabase + ".TiposDeVenta tv ";
        }

        // From here on, each condition ends with "And". The date Between clause added last is the
        // one that closes the chain, so any new filter must go before it.
        s += "Where  ";
        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "ValidarLead" ) ) )
        {
            s += " a.Lead = 1 And ";
        }
        s += "  a.IdProspecto = c.IdProspecto And ";
        s += "  c.IdPropietario = b.IdEjecutivo And ";
        s += "  a.IdAuto = d.IdAuto And ";
        s += "  a.IdProspecto = e.IdProspecto And ";
        switch (dimension)
        {
            case MarcaDeRechazo:
                s += "  e.IdMarcaRechazo = f.IdMarca And ";
                break;
            default:
                s += "  e.IdTipoDeRechazo = f.IdTipoDeRechazo And ";
                break;
        }
        s += "  a.IdDistribuidor = g.IdDistribuidor And ";
        // Joins the brand table on the first three characters of the distributor id. For example,
        // distributor "ABC000" maps to brand "ABC". This supplies m.Alias for labels and grouping.
        s += "  m.IdMarca = SUBSTRING(g.IdDistribuidor, 1, 3) And ";

        // With idSwitchResumen set, the three funnel indicators use their precomputed Rolling
        // flags. Otherwise they rebuild the funnel step explicitly, requiring the prospect to be
        // manageable, effective and past each earlier stage.
        switch (indicador)
        {
            case NoInteresados:
                if ( isValidParameter( "idSwitchResumen" ) )
                {
                    s += " a.NoInteresadoRolling = 1 And  ";
                }
                else
                {
                    s += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.NoInteresado = 1 And  ";
                }
                break;
            case NoCanalizados:
                if ( isValidParameter( "idSwitchResumen" ) )
                {
                    s += "  a.NoCanalizadoRolling = 1 And  ";
                }
                else
                {
                    s += "  a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.NoCanalizado = 1 And  ";
                }
                break;
            case NoCierresCAC:
                if ( isValidParameter( "idSwitchResumen" ) )
                {
                    s += " a.NoCierreCacRolling = 1 And  ";
                }
                else
                {
                    s += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.Canalizado = 1 And a.NoCierreCac = 1 And  ";
                }
                break;
            case RechazadosBDC:
                s += "  a.RechazadoBDC <> 0 And  ";
                break;
            case RechazadosDistribuidor:
                s += "  a.RechazadoDistribuidor <> 0 And  ";
                break;
            case Descartados:
                s += "  a.Descartado <> 0 And  ";
                break;
            case NoGestionables:
                s += "  a.NoGestionable" + ( isValidParameter( "idSwitchResumen" ) ? "Rolling" : "" ) + " <> 0 And  ";
                break;
            default:
                s += "  a.Rechazado <> 0 And  ";
                break;
        }

        if ( isValidParameter( "IdMarca" ) )
        {
            s += "  g.IdMarca = '" + escapeSql( getParameter( "IdMarca" ) ) + "' And ";
        }

        // Brand-group branch: it always restricts cars to the allowed brand list, then optionally
        // narrows further by segmentation group and by car brand. Outside this branch, the car
        // table is joined only when IdMarcaAuto is given.
        if ( isStellantis() )
        {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = ma.IdMarca And ";
            s += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if ( isValidParameter( "grupoStellantis" ) )
            {
                s += "  ma.IdMarcaSegmentacion = '" + escapeSql( getParameter( "grupoStellantis" ) ) + "' And ";
            }

            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }

        if ( isValidParameter( "IdDistribuidor" ) )
        {
            s += "  a.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdFuente" ) )
        {
            // A comma list becomes a quoted IN list. "F1,F2" is escaped, then each comma becomes
            // "','", giving In ('F1','F2').
            s += "  a.IdFuente In ('" + escapeSql( getParameter( "IdFuente" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdSubcampana" ) )
        {
            s += "  a.IdSubcampana In ('" + escapeSql( getParameter( "IdSubcampana" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdPauta" ) )
        {
            s += "  a.IdPauta = '" + escapeSql( getParameter( "IdPauta" ) ) + "' And ";
        }

        if ( isValidParameter( "IdOfertaComercial" ) )
        {
            s += "  a.IdOfertaComercial = '" + escapeSql( getParameter( "IdOfertaComercial" ) ) + "' And ";
        }

        // Only one of the three first-contact modes applies, and the system parameters are checked
        // in this order.
        if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoVista" ) ) )
        {
            if ( isValidParameter( "IdTipoPrimerContacto" ) )
            {
                s += "  a.IdTipoPrimerContacto = '" + escapeSql( getParameter( "IdTipoPrimerContacto" ) ) + "' And ";
            }
        }
        else
            if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContacto" ) ) )
            {
                if ( isValidParameter( "IdTipoPrimerContacto" ) )
                {
                    // The value is expected as "flag-type". For example, "1-T9" splits into
                    // ["1","T9"] and gives IdTipoPrimerContacto = 'T9' And Lead = 1. Any flag
                    // other than "1" gives Lead = 0.
                    String[] datosPrimerContacto = getParameter( "IdTipoPrimerContacto" ).split( "-" );
                    s += "  a.IdTipoPrimerContacto = '" + escapeSql( datosPrimerContacto[1] ) + "' And Lead = " + ( "1".equals( datosPrimerContacto[0] ) ? "1" : "0" ) + " And ";
                }
                else
                {
                    s += " a.Lead = 1 And ";
                }
            }
            else
                if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel" ) ) )
                {
                    if ( isValidParameter( "IdTipoPrimerContacto" ) && !"".equals( getParameter( "IdTipoPrimerContacto" ) ) )
                    {
                        // Funnel mode: the value "1" excludes the fixed first-contact type code,
                        // and any other non-empty value selects only that code.
                        s += "  a.IdTipoPrimerContacto " + ( "1".equals( getParameter( "IdTipoPrimerContacto" ) ) ? "<>" : "=" ) + " 'TPC0000002' And ";
                    }
                }

        if ( isValidParameter( "IdHorario" ) )
        {
            s += "  b.IdHorario = '" + escapeSql( getParameter( "IdHorario" ) ) + "' And ";
        }

        // When this origin switch is on, the query always filters OrigenCaida. Without
        // IdOrigenCaida it defaults to '1'.
        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "SegCarteraLeadNoVendidos" ) ) )
        {
            if ( isValidParameter( "IdOrigenCaida" ) )
            {
                s += "  a.OrigenCaida = '" + escapeSql( getParameter( "IdOrigenCaida" ) ) + "' And ";
            }
            else
            {
                s += "  a.OrigenCaida = '1' And ";
            }
        }

        if ( isValidParameter( "filtroHintCard" ) )
        {
            // These values go through getParameterInteger and are inlined unquoted as numbers.
            s += "  a.HintCard = " + getParameterInteger( "filtroHintCard" ) + " And ";
        }

        if ( isValidParameter( "filtroConsultaHintCard" ) )
        {
            s += "  a.ConsultaHintCard = " + getParameterInteger( "filtroConsultaHintCard" ) + " And ";
        }

        if ( isValidParameter( "filtroOrigenCAC" ) && nuevoFlujoCac && isBDCIntermedio )
        {
            s += "  a.OrigenCAC = " + getParameterInteger( "filtroOrigenCAC" ) + " And ";
        }

        // The session subcampaign list is inlined as-is inside In (...). The filter applies only
        // when the CambiosCAC flag is set and the list is not the empty string.
        if ( CambiosCAC && !"".equals( getSessionVariable( "Subcampanas" ) ) )
        {
            s += " a.IdSubcampana in (" + getSessionVariable( "Subcampanas" ) + ") And ";
        }

        if ( isValidParameter( "IdEstadoDistribuidor" ) )
        {
            s += " g.IdEstado = '" + escapeSql( getParameter( "IdEstadoDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdPlaza" ) )
        {
            s += " g.IdPlaza = '" + escapeSql( getParameter( "IdPlaza" ) ) + "' And ";
        }

        if ( isValidParameter( "IdRegion" ) )
        {
            s += " g.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql( getParameter( "IdRegion" ) ) + "' And ";
        }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql( getParameter( "IdTipoDeVenta" ) ) + "' And ";

        }

        // IdDimension takes precedence over IdDistribuidor only while the requested dimension is
        // Distribuidor. Otherwise IdDistribuidor repeats its earlier a.IdDistribuidor filter
        // against g.
        if ( isValidParameter( "IdDimension" ) && dimensionRequest == DimensionesADBDC.Distribuidor )
        {
            s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDimension" ) ) + "' And ";
        }
        else
            if ( isValidParameter( "IdDistribuidor" ) )
            {
                s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
            }
        // Restricts which executives' prospects count. An explicit ids list pairs with
        // distributorOrigen. Otherwise the session distributor is used, with
        // idDistribuidorBDCOrigen also allowed when both CAC flags hold.
        if ( ids.length() > 0 )
        {
            s += "  g.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
        }
        else
            if ( nuevoFlujoCac && isBDCIntermedio )
            {
                s += "  b.IdDistribuidor In ('" + getSessionValue( "IdDistribuidor" ) + "','" + idDistribuidorBDCOrigen + "') And ";
            }
            else
            {
                s += "  b.IdDistribuidor = '" + getSessionValue( "IdDistribuidor" ) + "' And ";
            }

        // Perspective 4 takes the CAC date column from the indicador, passing whether the rolling
        // summary is active. Otherwise idSwitchEmbudo dates by first contact, and if it is off the
        // indicador's own date column is used.
        if ( ( getParameterInteger( "Perspectiva" ) ) == 4 )
        {
            s += "  a." + indicador.getColumnFechaCac( indicador.name(), isValidParameter( "idSwitchResumen" ) ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        else
        {
            s += "  a." + ( isValidParameter( "idSwitchEmbudo" ) ? "PrimerContacto" : indicador.getColumnFecha() ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        // The GROUP BY columns mirror the selected columns of the same dimension branch, so both
        // switches must change together.
        s += "Group By ";

        switch (dimension)
        {
            case MarcaDeRechazo:
                s += "  f.IdMarca, f.Alias ";
                break;
            default:
                s += "  f.IdTipoDeRechazo, f.Nombre, m.Alias ";
                break;
        }

        s += "Order By ";
        s += "  Count(Distinct a.IdProspecto) Desc";

        return s;
    }

    /**
     * Returns sale counts per car model (d.IdAuto, d.Nombre) for prospects flagged by the chosen
     * sales indicator. It shares the rejection query's filters, except that it has no
     * filtroOrigenCAC filter and no intermediate-BDC executive branch. The date range can fall on
     * sale-record columns instead of prospect columns. The text ends with a semicolon.
     */
    protected String      getSentenceVentas( IndicadoresADBDC indicador )
    {
        String s = "Select ";

        s += "  d.IdAuto AS Id, ";
        s += "  d.Nombre AS Concepto, ";
        // It counts sale rows, not distinct prospects, so a prospect with several sales in av adds
        // several to its model.
        s += "  Count(av.IdVenta) AS Indicador ";

        s += "From  ";
        s += " " + database + ".AnalisisDiarioBDCprospectos a, ";
        s += " " + database + ".Ejecutivos b, ";
        s += " " + database + ".ProspectosBDC c, ";
        s += " " + database + ".AnalisisDiarioBDCventas av, ";
        s += " sicopdb" + getSeminuevos() + ".Autos d, ";
        s += " sicopdb.Distribuidores g ";

        if ( isValidParameter( "IdRegion" ) )
        {
            s += ", sicopdb.Plazas pl ";
        }

        if ( isStellantis() )
        {
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas ma ";
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += ", " + brandDatabase + ".TiposDeVenta tv ";
        }

        s += "Where  ";
        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "ValidarLead" ) ) )
        {
            s += " a.Lead = 1 And ";
        }
        s += "  a.IdProspecto = c.IdProspecto And ";
        s += "  c.IdPropietario = b.IdEjecutivo And ";
        s += "  a.IdProspecto = av.IdProspecto And ";
        // The grouped model comes from the sale's car (av.IdAuto). Brand filters below go through
        // the prospect's car a.IdAuto instead.
        s += "  av.IdAuto = d.IdAuto And ";
        s += "  a.IdDistribuidor = g.IdDistribuidor And ";

        // VentasFacturadas and EntregasFisicas have their own flags. Every other indicator, Ventas
        // included, falls back to a.venta = 1.
        switch (indicador)
        {
            case VentasFacturadas:
                s += "  a.VentaFacturada = 1 And  ";
                break;
            case EntregasFisicas:
                s += "  a.EntregaFisica = 1 And  ";
                break;
            default:
                s += "  a.venta = 1 And  ";
                break;
        }

        if ( isValidParameter( "IdMarca" ) )
        {
            s += "  g.IdMarca = '" + escapeSql( getParameter( "IdMarca" ) ) + "' And ";
        }

        if ( isStellantis() )
        {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = ma.IdMarca And ";
            s += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if ( isValidParameter( "grupoStellantis" ) )
            {
                s += "  ma.IdMarcaSegmentacion = '" + escapeSql( getParameter( "grupoStellantis" ) ) + "' And ";
            }

            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }
        }
        else
            if ( isValidParameter( "IdMarcaAuto" ) )
            {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escapeSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }

        if ( isValidParameter( "IdDistribuidor" ) )
        {
            s += "  a.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdFuente" ) )
        {
            s += "  a.IdFuente In ('" + escapeSql( getParameter( "IdFuente" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdSubcampana" ) )
        {
            s += "  a.IdSubcampana In ('" + escapeSql( getParameter( "IdSubcampana" ) ).replaceAll(",", "','")+ "') And ";
        }

        if ( isValidParameter( "IdPauta" ) )
        {
            s += "  a.IdPauta = '" + escapeSql( getParameter( "IdPauta" ) ) + "' And ";
        }

        if ( isValidParameter( "IdOfertaComercial" ) )
        {
            s += "  a.IdOfertaComercial = '" + escapeSql( getParameter( "IdOfertaComercial" ) ) + "' And ";
        }

        if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoVista" ) ) )
        {
            if ( isValidParameter( "IdTipoPrimerContacto" ) )
            {
                s += "  a.IdTipoPrimerContacto = '" + escapeSql( getParameter( "IdTipoPrimerContacto" ) ) + "' And ";
            }
        }
        else
            if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContacto" ) ) )
            {
                if ( isValidParameter( "IdTipoPrimerContacto" ) )
                {
                    String[] datosPrimerContacto = getParameter( "IdTipoPrimerContacto" ).split( "-" );
                    s += "  a.IdTipoPrimerContacto = '" + escapeSql( datosPrimerContacto[1] ) + "' And Lead = " + ( "1".equals( datosPrimerContacto[0] ) ? "1" : "0" ) + " And ";
                }
                else
                {
                    s += " a.Lead = 1 And ";
                }
            }
            else
                if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel" ) ) )
                {
                    if ( isValidParameter( "IdTipoPrimerContacto" ) && !"".equals( getParameter( "IdTipoPrimerContacto" ) ) )
                    {
                        s += "  a.IdTipoPrimerContacto " + ( "1".equals( getParameter( "IdTipoPrimerContacto" ) ) ? "<>" : "=" ) + " 'TPC0000002' And ";
                    }
                }

        if ( isValidParameter( "IdHorario" ) )
        {
            s += "  b.IdHorario = '" + escapeSql( getParameter( "IdHorario" ) ) + "' And ";
        }

        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "SegCarteraLeadNoVendidos" ) ) )
        {
            if ( isValidParameter( "IdOrigenCaida" ) )
            {
                s += "  a.OrigenCaida = '" + escapeSql( getParameter( "IdOrigenCaida" ) ) + "' And ";
            }
            else
            {
                s += "  a.OrigenCaida = '1' And ";
            }
        }

        if ( isValidParameter( "filtroHintCard" ) )
        {
            s += "  a.HintCard = " + getParameterInteger( "filtroHintCard" ) + " And ";
        }

        if ( isValidParameter( "filtroConsultaHintCard" ) )
        {
            s += "  a.ConsultaHintCard = " + getParameterInteger( "filtroConsultaHintCard" ) + " And ";
        }

        if ( CambiosCAC && !"".equals( getSessionVariable( "Subcampanas" ) ) )
        {
            s += " a.IdSubcampana in (" + getSessionVariable( "Subcampanas" ) + ") And ";
        }

        if ( isValidParameter( "IdEstadoDistribuidor" ) )
        {
            s += " g.IdEstado = '" + escapeSql( getParameter( "IdEstadoDistribuidor" ) ) + "' And ";
        }

        if ( isValidParameter( "IdPlaza" ) )
        {
            s += " g.IdPlaza = '" + escapeSql( getParameter( "IdPlaza" ) ) + "' And ";
        }

        if ( isValidParameter( "IdRegion" ) )
        {
            s += " g.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql( getParameter( "IdRegion" ) ) + "' And ";
        }

        if ( isValidParameter( "IdTipoDeVenta" ) )
        {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql( getParameter( "IdTipoDeVenta" ) ) + "' And ";

        }

        if ( isValidParameter( "IdDimension" ) && dimensionRequest == DimensionesADBDC.Distribuidor )
        {
            s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDimension" ) ) + "' And ";
        }
        else
            if ( isValidParameter( "IdDistribuidor" ) )
            {
                s += "  g.IdDistribuidor = '" + escapeSql( getParameter( "IdDistribuidor" ) ) + "' And ";
            }
        // Unlike the rejection query, an empty ids list always limits executives to the session
        // distributor alone.
        if ( ids.length() > 0 )
        {
            s += "  g.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
        }
        else
        {
            s += "  b.IdDistribuidor = '" + getSessionValue( "IdDistribuidor" ) + "' And ";
        }

        // For the three sales indicators outside perspective 4, the range uses sale-record dates:
        // av.Facturada, av.FechaEntregaFisica or av.Entrega. idSwitchEmbudo overrides all three
        // with a.PrimerContacto. Any other indicador uses its own column on a.
        if ( ( getParameterInteger( "Perspectiva" ) ) == 4 )
        {
            s += "  a." + indicador.getColumnFechaCac( indicador.name(), isValidParameter( "idSwitchResumen" ) ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        }
        else
            if ( indicador == IndicadoresADBDC.Ventas || indicador == IndicadoresADBDC.VentasFacturadas || indicador == IndicadoresADBDC.EntregasFisicas )
            {
                s += "  " + ( isValidParameter( "idSwitchEmbudo" ) ? ( "a.PrimerContacto" ) : ( ( indicador == IndicadoresADBDC.VentasFacturadas ? ( "av.Facturada" ) : ( indicador == IndicadoresADBDC.EntregasFisicas ? ( "av.FechaEntregaFisica" ) : ( "av.Entrega" ) ) ) ) ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
            }
            else
            {
                s += "  a." + ( isValidParameter( "idSwitchEmbudo" ) ? "PrimerContacto" : indicador.getColumnFecha() ) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
            }

        s += "Group By ";
        s += "  d.IdAuto , d.Nombre ";

        s += "Order By ";
        s += "  Count(av.IdVenta) Desc;";

        return s;
    }

    /**
     * Doubles backslashes and single quotes so that a value stays inside a single-quoted literal.
     * For example, O'Ne\ becomes O''Ne\\. A null input returns null, which string concatenation
     * would emit as the text null.
     */
    private static String escapeSql( String value )
    {
        if ( value == null )
        {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
}
