/*
 * Builds the text of one SQL query that ranks executives by an indicator over the prospects in
 * AnalisisDiarioBDCProspectos for the period del..al. It also passes that same period to the
 * inherited getSum. The fields del, al, database, brandDatabase, ids and distribuidorOrigen are
 * read here but never assigned, so they must be set before getSentenceEjecutivos20 or getSum runs;
 * ids is dereferenced with length(), so a null value fails. Request parameters checked with
 * isValidParameter add optional joins and filters. System parameters switch between alternative
 * rule sets. Request parameter values copied into the text first pass through escaparSql.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage
{

    /**
     * Read once per instance while fields initialize; only the exact value "1" enables it, and any
     * other or missing value leaves it false. It gates the OrigenCAC filter together with
     * isBDCIntermedio.
     */
    protected final  boolean nuevoFlujoCac = "1".equals( getParametroDeSistema( "Habilitar", "NuevoFlujoCAC" ));
    /**
     * When true, the Asignados* indicator cases test single precomputed columns such as
     * AsignadoBDCsinCita instead of combining Asignado, Cita, Cotizacion or Contactado.
     */
    protected final  boolean nuevaAsignacion = "1".equals( getParametroDeSistema( "Habilitar", "NuevaAsignacion" ));
    /**
     * Start date text; the query appends " 00:00:00" to it, so a value d becomes 'd 00:00:00' and
     * the first day is included whole.
     */
    protected        String del;
    /**
     * End date text; " 23:59:59" is appended, so the last day is included whole in the Between
     * range.
     */
    protected        String al;
    /**
     * Schema prefix written before AnalisisDiarioBDCProspectos and Ejecutivos.
     */
    protected        String database;
    /**
     * Schema prefix for the TiposDeVenta table, used only when IdTipoDeVenta is given.
     */
    protected        String brandDatabase;
    /**
     * Comma-separated distributor list inserted verbatim into an In (...) clause; when non-empty
     * it also adds the Distribuidores join and makes distribuidorOrigen the excluded distributor.
     */
    protected        String ids;
    protected        String distribuidorOrigen;
    /**
     * When true and the session variable Subcampanas is not empty, results are limited to those
     * subcampaigns.
     */
    protected        boolean CambiosCAC;

    /**
     * Inserted verbatim between the parentheses of m.IdMarca In (...) whenever isStellantis() is
     * true, so it must already hold a SQL list by then.
     */
    protected        String idsMarcasStellantisValidas = "";
    /**
     * Evaluated during field initialization, so isBDCIntermedio() runs while the object is still
     * being constructed.
     */
    protected        boolean isBDCIntermedio = isBDCIntermedio();

    /**
     * Builds the SQL sentence that counts the indicator per executive for the period del..al.
     */
    protected String getSentenceEjecutivos20( DimensionesADBDC dimension, IndicadoresADBDC indicador )
    {
        // The text is assembled as Select, From, Where, GROUP BY and ORDER BY, in that order.
        // Every optional Where condition ends in "And ", and the date-range clause added last
        // carries no trailing And, which keeps the chain valid for any combination of filters.
        String sql;

        //Seleccionar campos
        sql  = "Select ";
        // Prospects whose left join finds no executive get null b columns, so they show under Id
        // 'PSA' with the label 'Prospectos Sin Asignacion'.
        sql += "ifnull(b.IdEjecutivo,'PSA') AS Id, ";
        sql += "ifnull(CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno), 'Prospectos Sin Asignacion') AS Concepto, ";
        // For Ventas and VentasFacturadas the enum name is the summed column, e.g. Ventas gives
        // "Sum( a.Ventas) AS Indicador". Every other indicator counts prospect ids.
        sql += (( indicador == IndicadoresADBDC.Ventas ) || ( indicador == IndicadoresADBDC.VentasFacturadas )) ? "Sum( a." + indicador.name() + ") AS Indicador " : "Count( a.IdProspecto) AS Indicador ";


        sql += "From  ";
        // A left join keeps prospects without an owner. Because the distributor test sits in the
        // On clause, an executive of the excluded distributor nulls b instead of removing the row,
        // so the row falls into the 'PSA' group.
        sql += "  " + database + ".AnalisisDiarioBDCProspectos a left join " + database + ".Ejecutivos b On a.IdPropietario = b.IdEjecutivo And ";
        // The excluded distributor is distribuidorOrigen when ids is non-empty, otherwise the
        // session IdDistribuidor.
        sql += "  b.IdDistribuidor  <> '" + ( ( ids.length() > 0 ) ? distribuidorOrigen : getSessionValue( "IdDistribuidor" )) + "' ";

        // Comma joins are added to From here, and the matching link conditions are added in Where
        // further down; the two blocks must stay in step.
        if ( ids.length() > 0 ) {
            sql += ", sicopdb.Distribuidores x ";
        }

        // The Stellantis brand filter needs both Autos and Marcas. Otherwise Autos is joined only
        // for an IdMarcaAuto filter. The Autos schema is "sicopdb" followed by getSeminuevos().
        if ( isStellantis() ) {
            sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
            sql += ", sicopdb.Marcas m ";
        }
        else if ( isValidParameter( "IdMarcaAuto" ) ) {
            sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
        }

        // Joined only so the sale type can be matched by name below.
        if ( isValidParameter( "IdTipoDeVenta" ) ) {
            sql += ", " + brandDatabase + ".TiposDeVenta tv ";
        }


        //Filtrar registros por indicador
        sql += "Where  ";

        // This flag is read with getParametroDeSistemaOrigen, unlike most flags in this method,
        // which use getParametroDeSistema.
        if ( "1".equals( getParametroDeSistemaOrigen( "ReporteDiarioBDC", "ValidarLead" ))) {
            sql += " a.Lead = 1 And ";
        }

        // Links prospects to the Distribuidores rows joined above and keeps only the distributors
        // listed in ids.
        if ( ids.length() > 0 ) {
            sql += "a.IdDistribuidor = x.IdDistribuidor And ";
            sql += "x.IdDistribuidor In (" + ids + ") And ";
        }
        if ( isValidParameter( "IdDimension" ) ) {
            sql += "  a.IdDistribuidor = '" + escaparSql( getParameter( "IdDimension" ) ) + "' And ";
        }
        // Adds the indicator-specific conditions. Many cases have two forms, chosen by the
        // idSwitchResumen parameter (Rolling columns) or by nuevaAsignacion.
        switch ( indicador )
        {
            case EnProceso:
                sql += "  a.Rechazado = 0 And ";
                break;
            case EnProcesoDescartados:
                // When ReglaEfectivosNissan is "1", a prospect must also have been attempted;
                // EnProcesoDescartados and Efectivos produce identical conditions.
                boolean reglaEfectivosNissan = "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "ReglaEfectivosNissan" ));
                if (reglaEfectivosNissan) {
                    sql += " a.Intentado = 1 And a.Descartado = 0 And ";
                }
                else {
                    sql += "  a.Descartado = 0 And ";
                }
                break;
            case Efectivos:
                // Assignment without a declaration compiles because the variable declared in the
                // previous case is scoped to the whole switch block. The value is read again here
                // because the assignment above does not run when control jumps straight to this
                // case.
                reglaEfectivosNissan = "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "ReglaEfectivosNissan" ));
                if (reglaEfectivosNissan) {
                    sql += " a.Intentado = 1 And a.Descartado = 0 And ";
                }
                else {
                    sql += "  a.Descartado = 0 And ";
                }
                break;
            case PorIntentar:
                sql += "  a.Intentado = 0 And a.Descartado = 0 And ";
                break;
            case AsignadosSinCita:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCsinCita = 1 And ";
                }
                else {
                    sql += " a.Asignado <> 0 And a.Cita <> 1 And ";
                }
                break;
            case AsignadosSinCitaSinCotizacion:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCsinCita = 1 And a.AsignadoBDCconCotizacion = 0 And ";
                }
                else {
                    sql += " a.Asignado <> 0 And a.Cita <> 1 And a.Cotizacion <> 1 And ";
                }
                break;
            case Gestionables:
                // With idSwitchResumen this yields "a.NoGestionableRolling <> 1", otherwise
                // "a.NoGestionable <> 1".
                sql += "  a.NoGestionable" + ( isValidParameter( "idSwitchResumen" ) ? "Rolling" : "" ) + " <> 1 And ";
                break;
            case EfectivosCAC:
                // In rolling mode one precomputed flag replaces the chain of NoGestionable and
                // Efectivo checks. The following CAC cases repeat this pattern with deeper chains.
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.EfectivoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And ";
                }
                break;
            case Interesados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.InteresadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And ";
                }
                break;
            case Canalizados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.CanalizadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And ";
                }
                break;
            case EnProcesoCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.EnProcesoCierreCacRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.CierreCac = 0 And a.NoCierreCac = 0 And ";
                }
                break;
            case EnProcesoDeCanalizar:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.EnProcesoCanalizarRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.EnProcesoCanalizar = 1 And ";
                }
                break;
            case ProspectosPeriodo:
                sql += " a.Reactivado = 0 And ";
                break;
            case AsignadosBDCSinCitaConfirmada:
                sql += "  a.AsignadoBDC = 1 And a.CitaConfirmadaBDC = 0 And ";
                break;
            case AsignadosBDCSinCita:
                sql += "  a.AsignadoBDC = 1 And a.Cita = 0 And ";
                break;
            // No condition is added, so every prospect whose date column falls in the range is
            // counted.
            case Prospectos:    // Para este switch no se requieren condiciones especiales
                break;
            case VentasPorValidar:
                sql += "  a.Venta <> 0 And a.VentaValidada = 0 And ";
                break;
            case Ventas:
                sql += "  a.Venta <> 0 And a.VentaValidada = 1 And ";
                break;
            // Any non-zero validation status passes, so statuses 1, 2 and 3 are counted together,
            // unlike Ventas, which takes only 1.
            case VentasValidadas:
                sql += "  a.Venta <> 0 And a.VentaValidada <> 0 And ";
                break;
            case VentasValidadasIncorrectas:
                sql += "  a.Venta <> 0 And a.VentaValidada = 2 And ";
                break;
            case VentasValidadasEnDuda:
                sql += "  a.Venta <> 0 And a.VentaValidada = 3 And ";
                break;
            case CitasShow:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And ";
                break;
            case CitasShowCitas:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.CitaShowTipo = 1 And ";
                break;
            case CitasShowDemos:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.CitaShowTipo = 2 And ";
                break;
            case CitasShowPorValidar:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 0 And ";
                break;
            case CitasShowValidadasIncorrectas:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 2 And ";
                break;
            case CitasShowValidadasEnDuda:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 3 And ";
                break;
            case CitasShowInactivos:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Inactivo = 1 And ";
                break;
            case Quejas:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 1 And ";
                break;
            case QuejasPorValidar:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 0 And ";
                break;
            case QuejasValidadasIncorrectas:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 2 And ";
                break;
            case QuejasValidadasEnDuda:
                sql += "  a.Queja <> 0 And a.QuejaValidada = 3 And ";
                break;
            case Cierres:
                // The four Cierres cases share the exclusion of validated sales and rejected
                // prospects and differ only in the CierreValidado value.
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 1 And ";
                break;
            case CierresPorValidar:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 0 And ";
                break;
            case CierresValidadosIncorrectos:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 2 And ";
                break;
            case CierresValidadosEnDuda:
                sql += "  a.Cierre <> 0 And a.VentaValidada <> 1 And a.Rechazado = 0 And a.CierreValidado = 3 And ";
                break;
            case AsignadosConCita:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCconCita = 1 And ";
                }
                else {
                    sql += " a.Cita <> 0 And a.Asignado <> 0 And ";
                }
                break;
            case AsignadosCaidaConCita:
                sql += " a.Cita <> 0 And a.AsignadoCaida <> 0 And ";
                break;
            case AsignadosCaidaSinCita:
                sql += " a.Cita = 0 And a.AsignadoCaida <> 0 And ";
                break;
            case AsignadosConCitaBDC:
                sql += "  a.CitaBDC <> 0 And a.Asignado <> 0 And ";
                break;
            case AsignadosConCotizacion:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCconCotizacion = 1 And ";
                }
                else {
                    sql += " a.Cotizacion <> 0 And a.Asignado <> 0 And ";
                }
                break;
            case AsignadosSinContacto:
                if ( nuevaAsignacion ) {
                    sql += " a.AsignadoBDCsinContacto = 1 And ";
                }
                else {
                    sql += " a.Asignado <> 0 And a.Contactado <> 1 And ";
                }
                break;
            case CitasPorAsignacion:
                sql += "  a.Cita <> 0 And a.CitaTipo = 13 And ";
                break;
            case NoContactados:
                sql += "  a.Contactado = 0 And a.Descartado = 0 And a.Rechazado = 0 And ";
                break;
            case EnProcesoAsignacion:
                // Counts prospects that are not yet assigned, rejected, discarded or sold with
                // validation; any value other than 1 in those columns passes.
                sql += "  a.Asignado <> 1 And a.Rechazado <> 1 And a.Descartado <> 1 And a.VentaValidada <> 1 And ";
                break;
            case CitasNoShow:
                sql += "  a.Cita <> 0 And a.Citashow <> 1 And ";
                break;
            case CitasShowConCita:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Cita = 1 And ";
                break;
            case CitasShowSinCita:
                sql += "  a.CitaShow <> 0 And a.CitaShowValidada = 1 And a.Cita = 0 And ";
                break;
            case NoContactadosBDC:
                sql += "  a.ContactadoBDC = 0 And a.DescartadoBDC = 0 And a.Rechazado = 0 And ";
                break;
            case AsignadosBDCConCitaConfirmada:
                sql += "  a.AsignadoBDC = 1 And a.CitaConfirmadaBDC = 1 And ";
                break;
            case EnProcesoAsignacionBDC:
                sql += "  a.AsignadoBDC <> 1 And a.Rechazado <> 1 And a.DescartadoBDC <> 1 And a.VentaValidada <> 1 And ";
                break;
            case NoEfectivos:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoEfectivoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.NoEfectivo = 1 And ";
                }
                break;
            case NoInteresados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoInteresadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.NoInteresado = 1 And ";
                }
                break;
            case NoCanalizados:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoCanalizadoRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable = 0 And a.Efectivo = 1 And a.Interesado = 1 And a.NoCanalizado = 1 And ";
                }
                break;
            case CierresCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.CierreCacRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.CierreCac = 1 And ";
                }
                break;
            case NoCierresCAC:
                if ( isValidParameter( "idSwitchResumen" ) ) {
                    sql += " a.NoCierreCacRolling = 1 And ";
                }
                else {
                    sql += " a.NoGestionable <> 1 And a.Efectivo = 1 And a.Interesado = 1 And a.Canalizado = 1 And a.NoCierreCac = 1 And ";
                }
                break;
            case CitasContactados:
                sql += " a.Contactado = 1 And a.Cita = 1 And ";
                break;
            case CitasConfirmadasShow:
                sql += " a.CitaConfirmada = 1 And a.CitaShow = 1 And ";
                break;
            case VentasShow:
                sql += " a.CitaConfirmada = 1 And a.CitaShow = 1 And a.Venta = 1 And ";
                break;
            default:
                // Indicators without their own case test the column from getColumnName(), with
                // "Rolling" appended in rolling mode; a column X gives "a.XRolling <> 0".
                sql += "  a." + indicador.getColumnName() + ( isValidParameter( "idSwitchResumen" ) ? "Rolling" : "" ) + " <> 0 And ";
                break;
        }

        //Filtrar por Marca
        if ( isStellantis() ) {
            // Chains prospect to car to brand and restricts the brand to the configured list. The
            // segment and single-brand parameters can only narrow that further.
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = m.IdMarca And ";
            sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            if ( isValidParameter( "grupoStellantis" ) ) {
                sql += "  m.IdMarcaSegmentacion = '" + escaparSql( getParameter( "grupoStellantis" ) ) + "' And ";
            }
            if ( isValidParameter( "IdMarcaAuto" ) ) {
                sql += "  au.IdMarca = '" + escaparSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
            }
        }
        else if ( isValidParameter( "IdMarcaAuto" ) ) {
            // Outside Stellantis the brand is matched directly on Autos, without the Marcas table.
            sql += "  a.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = '" + escaparSql( getParameter( "IdMarcaAuto" ) ) + "' And ";
        }
        if ( isValidParameter( "IdFuente" ) ) {
            // A comma-separated value becomes a quoted list; "F1,F2" gives In ('F1','F2').
            // Escaping runs before the replacement and leaves commas untouched.
            sql += "  a.IdFuente In ('" + escaparSql( getParameter( "IdFuente" ) ).replaceAll( ",", "','" ) + "') And ";
        }
        if ( isValidParameter( "IdSubcampana" ) ) {
            sql += "  a.IdSubcampana In ('" + escaparSql( getParameter( "IdSubcampana" ) ).replaceAll( ",", "','" ) + "') And ";
        }
        if ( isValidParameter( "IdPauta" ) ) {
            sql += "  a.IdPauta = '" + escaparSql( getParameter( "IdPauta" ) ) + "' And ";
        }
        if ( isValidParameter( "IdOfertaComercial" ) ) {
            sql += "  a.IdOfertaComercial = '" + escaparSql( getParameter( "IdOfertaComercial" ) ) + "' And ";
        }
        // Only the first of these three system parameters whose value is "1" decides how
        // IdTipoPrimerContacto is applied.
        if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoVista" ))) {
            if ( isValidParameter( "IdTipoPrimerContacto" ) ) {
                sql += "  a.IdTipoPrimerContacto = '" + escaparSql( getParameter( "IdTipoPrimerContacto" ) ) + "' And ";
            }
        }
        else if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContacto" ))) {
            if ( isValidParameter( "IdTipoPrimerContacto" ) ) {
                // Expects "flag-id"; "1-ABC" gives IdTipoPrimerContacto = 'ABC' And Lead = 1, and
                // any first part other than "1" gives Lead = 0. A value without a hyphen makes the
                // [1] access throw ArrayIndexOutOfBoundsException.
                String[] datosPrimerContacto = getParameter( "IdTipoPrimerContacto" ).split( "-" );
                sql += "  a.IdTipoPrimerContacto = '" + escaparSql( datosPrimerContacto[1] ) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            }
            else {
                // Without the parameter this mode still restricts the count to leads.
                sql += " a.Lead = 1 And ";
            }
        }
        else if ( "1".equals( getParametroDeSistema( "ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel" ))) {
            if ( isValidParameter( "IdTipoPrimerContacto" ) && !"".equals( getParameter( "IdTipoPrimerContacto" ))) {
                // The value "1" excludes the TPC0000002 contact type; any other non-empty value
                // keeps only that type.
                sql += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter( "IdTipoPrimerContacto" )) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }

        // This condition reads the executive table, so prospects with no matched executive (null
        // b) drop out of the 'PSA' group when a schedule is chosen.
        if ( isValidParameter( "IdHorario" ) ) {
            sql += "  b.IdHorario = '" + escaparSql( getParameter( "IdHorario" ) ) + "' And ";
        }
        // When this origin parameter is "1", an OrigenCaida filter always applies, defaulting to
        // '1' if the request gives none.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC","SegCarteraLeadNoVendidos"))) {
            if ( isValidParameter( "IdOrigenCaida" ) ) {
                sql += "  a.OrigenCaida = '" + escaparSql( getParameter( "IdOrigenCaida" ) ) + "' And ";
            } else {
                sql += "  a.OrigenCaida = '1' And ";
            }
        }
        if ( isValidParameter( "filtroHintCard" ) ) {
            sql += "  a.HintCard = '" + escaparSql( getParameter( "filtroHintCard" ) ) + "' And ";
        }
        if ( isValidParameter( "filtroConsultaHintCard" ) ) {
            sql += "  a.ConsultaHintCard = '" + escaparSql( getParameter( "filtroConsultaHintCard" ) ) + "' And ";
        }
        // All three must hold: the parameter is present, the new CAC flow is enabled and
        // isBDCIntermedio was true at construction.
        if ( isValidParameter( "filtroOrigenCAC" ) && nuevoFlujoCac  && isBDCIntermedio) {
            sql += "  a.OrigenCAC = '" + escaparSql( getParameter( "filtroOrigenCAC" ) ) + "' And ";
        }



        // The session value is inserted unquoted, so it must already be a SQL list; an empty
        // string skips the filter.
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
            sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        // Links the sale type joined in From and matches it by its Nombre rather than its id.
        if ( isValidParameter( "IdTipoDeVenta" ) ) {
            sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sql += "  tv.Nombre = '" + escaparSql( getParameter( "IdTipoDeVenta" ) ) + "' And ";
        }

        //Filtrar perspectiva
        if ( getParameterInteger( "Perspectiva" ) == 4 ) {
            sql += "  a." + indicador.getColumnFechaCac( indicador.name(), isValidParameter( "idSwitchResumen" )) + " Between '" + escaparSql( del ) + " 00:00:00' And '" + escaparSql( al ) + " 23:59:59' ";
        }
        else {                   //Filtrar periodo
            sql += "  a." + ( isValidParameter( "idSwitchEmbudo" ) ? "PrimerContacto" : indicador.getColumnFecha() ) + " Between '" + escaparSql( del ) + " 00:00:00' And '" + escaparSql( al ) + " 23:59:59' ";
        }

        // Groups by executive id and full name. All unmatched prospects share a null id and fall
        // into a single group.
        sql += "GROUP BY b.IdEjecutivo , CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";

        // Puts the executive with the highest count or sum first.
        sql += "ORDER BY Indicador DESC;";

        return sql;
    }

    private String escaparSql( String valor )
    {
        // Backslashes are doubled and single quotes doubled, so O'Neil becomes O''Neil and a\
        // becomes a\\. A null argument returns null.
        return ( valor == null ) ? null : valor.replace( "\\", "\\\\" ).replace( "'", "''" );
    }

    /**
     * Uses the instance's del and al as the period, so both must be set first; the argument order
     * differs from getSentenceEjecutivos20, with the indicator first.
     */
    protected  double getSum(IndicadoresADBDC indicador, DimensionesADBDC dimension) {return getSum(indicador,dimension,del,al);}
}
