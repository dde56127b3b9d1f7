/*
 * Builds and runs one aggregate SQL query per indicator of a daily BDC analysis and returns the
 * single summed value, plus addHeader overloads that fill in default arguments. getSum assembles
 * the query by string concatenation in a fixed order: a SELECT expression chosen by indicator, a
 * FROM list of the analysis and executive tables plus optional lookup tables, WHERE conditions
 * that each end in "And " and are closed by the date range, then a per-indicator HAVING or extra
 * row condition. The fields database, brandDatabase, poolName, ids, distribuidorOrigen,
 * dimensionRequest and CambiosCAC are read but never set here, so they must be filled before
 * getSum runs. The feature flags are read from system parameters once, when the page is
 * constructed.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
        /**
         * Each flag is compared with "1", so any other value, including null, gives false; the
         * values stay fixed for the life of the page object.
         */
        protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
        protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
        /**
         * Used only when nuevoFlujoCac and isBDCIntermedio both hold, as the second distributor
         * allowed for executives in the IN list near the end of getSum.
         */
        protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

        /**
         * When this is Distribuidor and IdDimension is a valid parameter, the distributor table x
         * is joined and x.IdDistribuidor is filtered by IdDimension, which takes precedence over
         * the IdDistribuidor parameter for that filter.
         */
        protected DimensionesADBDC dimensionRequest;
        /**
         * Schema name placed unquoted before the analysis, executive and report-list tables;
         * brandDatabase plays the same role for Fuentes, TiposDeCompra and TiposDeVenta.
         */
        protected String database;
        protected String brandDatabase;
        /**
         * Pool name handed to getConnectionManager when the query is run.
         */
        protected String poolName;
        /**
         * Its length is read in several conditions, so it must not be null; when non-empty, its
         * text becomes the body of an IN list as it stands, so it must already be a SQL list such
         * as 'D1','D2', and executives are then limited to distribuidorOrigen.
         */
        protected String ids;
        protected String distribuidorOrigen;
        /**
         * When true and the session variable Subcampanas is non-empty, rows are limited to the
         * subcampaigns in that session list.
         */
        protected boolean CambiosCAC;

        /**
         * Comma-separated brand id list placed inside m.IdMarca In (...) when the isStellantis()
         * branch of getSum runs, so it must hold at least one id before that branch is taken.
         */
        protected String idsMarcasStellantisValidas = "";
        /**
         * Evaluated once at construction; the field shares the name of the method that fills it
         * and is always used together with nuevoFlujoCac.
         */
        protected boolean isBDCIntermedio = isBDCIntermedio();

        /**
         * Builds and runs the aggregate query for one indicator of the daily BDC analysis
         * between the given dates, applying the request filters, and returns its value.
         */
        protected double getSum(IndicadoresADBDC indicador, DimensionesADBDC dimension, String del, String al) {
                // d stays 0 if the query fails, returns no row, or is filtered out by its HAVING
                // clause.
                String sql = "";
                double d = 0d;

                sql += "Select ";
                // Every branch aliases its expression as indicador.name(), because the value is
                // read back at the end with getDouble(indicador.name()); a branch without that
                // alias would make the read fail and the result stay 0.
                switch (indicador) {
                        case EnProceso:
                                // Example: Prospectos 120 and Rechazados 30 give EnProceso 90.
                                sql += "  Sum(a.Prospectos) - Sum(a.Rechazados) As " + indicador.name() + " ";
                                break;

                        case EnProcesoDescartados:
                                // A system flag switches the base of the difference from
                                // Prospectos to Intentados; the same flag is read again for the
                                // matching HAVING clause so both parts of the query agree.
                                boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC",
                                                                "ReglaEfectivosNissan"));
                                if (reglaEfectivosNissan) {
                                        sql += "  Sum(a.Intentados) - Sum(a.Descartados) As " + indicador.name() + " ";
                                } else {
                                        sql += "  Sum(a.Prospectos) - Sum(a.Descartados) As " + indicador.name() + " ";
                                }
                                break;
                        case PorIntentar:
                                sql += "  Sum(a.Prospectos) - Sum(a.Intentados) As " + indicador.name() + " ";
                                break;

                        case AsignadosSinCita:
                                // With the new assignment flag a precomputed column is summed;
                                // otherwise the value is derived, e.g. Asignados 50 minus
                                // AsignadosConCita 20 gives 30.
                                if (nuevaAsignacion) {
                                        sql += " Sum(a.AsignadosSinCita)";
                                } else {
                                        sql += " Sum(a.Asignados) - Sum(a.AsignadosConCita)";
                                }
                                sql += " As " + indicador.name() + " ";
                                break;

                        case AsignadosSinCitaSinCotizacion:
                                if (nuevaAsignacion) {
                                        sql += " Sum(a.AsignadosSinCitaSinCotizacion)";
                                } else {
                                        // Example for the derived form: Asignados 50,
                                        // AsignadosConCita 20 and AsignadosConCotizacion 10 give
                                        // 20.
                                        sql += " Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion)";
                                }
                                sql += " As " + indicador.name() + " ";
                                break;

                        case Gestionables:
                                // The idSwitchResumen parameter selects the Rolling variant of the
                                // column, turning NoGestionables into NoGestionablesRolling.
                                sql += "  Sum(a.Prospectos) - Sum(a.NoGestionables" + (isValidParameter("idSwitchResumen")
                                                ? "Rolling"
                                                : "") + ") As " + indicador.name() + " ";
                                break;

                        case EfectivosCAC:
                                sql += "  Sum(a.Efectivos" + (isValidParameter("idSwitchResumen")
                                                ? "Rolling"
                                                : "") + ") As " + indicador.name() + " ";
                                break;

                        case EnProcesoCAC:
                                // With the summary switch a single rolling column is used;
                                // otherwise cases still open are derived, e.g. Canalizados 40
                                // minus CierresCac 15 and NoCierresCac 5 gives 20.
                                if (isValidParameter("idSwitchResumen"))
                                        sql += "  Sum(a.EnProcesoCierresCacRolling) As " + indicador.name() + " ";
                                else
                                        sql += "  Sum(a.Canalizados) - (Sum(a.CierresCac) + Sum(a.NoCierresCac)) As "
                                                        + indicador.name() + " ";
                                break;

                        case EnProcesoDeCanalizar:
                                sql += "  Sum(a.EnProcesoCanalizar"
                                                + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") As "
                                                + indicador.name() + " ";
                                break;
                        case ProspectosPeriodo:
                                sql += "  Sum(a.Prospectos) - Sum(a.Reactivados) As " + indicador.name() + " ";
                                break;

                        case AsignadosBDCSinCitaConfirmada:
                                // The subtraction is done per row inside Sum, while the matching
                                // HAVING clause subtracts the two sums; for the same rows both sum
                                // to the same total.
                                sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada) As "
                                                + indicador.name() + " ";
                                break;

                        case AsignadosBDCSinCita:
                                sql += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita) As " + indicador.name() + " ";
                                break;

                        default:
                                // Any other indicator sums the column of the same name, with the
                                // Rolling suffix under the summary switch except for Prospectos
                                // and Cierres, so Prospectos stays Sum(a.Prospectos) As Prospectos
                                // even with the switch on.
                                sql += "  Sum(a." + indicador.name() + (isValidParameter("idSwitchResumen")
                                                && !"Prospectos".equals(indicador.name())
                                                && !"Cierres".equals(indicador.name())
                                                                ? "Rolling"
                                                                : "")
                                                + ") As "
                                                + indicador.name() + " ";
                }
                sql += "From  ";
                // The idSwitchEmbudo parameter swaps in the AnalisisDiarioBDCEmbudo table; tables
                // are joined by commas, so every join condition has to be written in the WHERE
                // part.
                sql += "  " + database + ".AnalisisDiarioBDC"
                                + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, "
                                + database + ".Ejecutivos b ";
                // Each dimension adds one lookup table under alias c; the switch after the
                // distributor filters adds the matching join, and any other dimension adds
                // neither.
                if (dimension != null) {
                        switch (dimension) {
                                case Auto:
                                        sql += ", sicopdb" + getSeminuevos() + ".Autos c ";
                                        break;
                                case Distribuidor:
                                        sql += ", sicopdb.Distribuidores c ";
                                        break;
                                case Fuente:
                                        // Example: session IdMarca "12" and IdDistribuidor "12000"
                                        // match, so unless DetallesCoorporativo is "1" the report
                                        // source list is used instead of the brand's Fuentes
                                        // table.
                                        if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))
                                                        && !"1".equals(getParametroDeSistema("ReporteDiarioBDC",
                                                                        "DetallesCoorporativo"))) {
                                                sql += ", " + database + ".ListaDeFuentesReporte c ";
                                        } else {
                                                sql += ", " + brandDatabase + ".Fuentes c ";
                                        }
                                        break;
                                case TipoDeCompra:
                                        sql += ", " + brandDatabase + ".TiposDeCompra c ";
                                        break;
                                case Subcampana:
                                        sql += ", " + database + ".ListaDeSubcampanasReporte c ";
                                        break;
                                default:
                        }
                }
                // The distributor table x is declared under exactly the same condition that later
                // adds its join at a.IdDistribuidor = x.IdDistribuidor, so the two conditions must
                // change together; Plazas is declared only for the region filter that uses it.
                if (isValidParameter("IdMarca")
                                || ((isValidParameter("IdDimension")
                                                && dimensionRequest == DimensionesADBDC.Distribuidor))
                                || isValidParameter("IdDistribuidor")
                                || ids.length() > 0
                                || isValidParameter("IdMarca")
                                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza")
                                || isValidParameter("IdRegion")) {
                        sql += ", sicopdb.Distribuidores x ";
                        if (isValidParameter("IdRegion")) {
                                sql += ", sicopdb.Plazas pl ";
                        }
                }
                // The isStellantis() branch needs both the auto table au and the brand table m,
                // while the IdMarcaAuto filter alone needs only au.
                if (isStellantis()) {
                        sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
                        sql += ", sicopdb.Marcas m ";
                } else if (isValidParameter("IdMarcaAuto")) {
                        sql += ", sicopdb" + getSeminuevos() + ".Autos au ";
                }
                // TiposDeVenta is joined only for the sale type filter, which matches it by name.
                if (isValidParameter("IdTipoDeVenta")) {
                        sql += ", " + brandDatabase + ".TiposDeVenta tv ";
                }
                // Each condition below ends in "And " so the next one can follow; the date range
                // added last has no trailing And and closes the chain, so it must stay the final
                // WHERE condition.
                sql += " Where ";
                sql += "  a.IdEjecutivo = b.IdEjecutivo And ";
                // Must mirror the condition that declared x in the FROM list, or the query would
                // use an undeclared alias or leave x unjoined.
                if (isValidParameter("IdMarca")
                                || (isValidParameter("IdDimension")
                                                && dimensionRequest == DimensionesADBDC.Distribuidor)
                                || isValidParameter("IdDistribuidor")
                                || ids.length() > 0 || isValidParameter("IdMarca")
                                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza")
                                || isValidParameter("IdRegion")) {
                        sql += "  a.IdDistribuidor = x.IdDistribuidor And ";
                }
                if (isValidParameter("IdMarca")) {
                        // Request values are put through escapeSql before being quoted, which
                        // doubles single quotes and backslashes.
                        sql += "  x.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And ";
                }

                // This branch joins each row's auto to its brand, keeps only brands in the
                // configured list and optionally narrows by brand segmentation group and by a
                // single brand.
                if (isStellantis()) {
                        sql += "  a.IdAuto = au.IdAuto And ";
                        sql += "  au.IdMarca = m.IdMarca And ";
                        sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
                        if (isValidParameter("grupoStellantis")) {
                                sql += "  m.IdMarcaSegmentacion = '" + escapeSql(getParameter("grupoStellantis")) + "' And ";
                        }
                        if (isValidParameter("IdMarcaAuto")) {
                                sql += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
                        }
                } else if (isValidParameter("IdMarcaAuto")) {
                        sql += "  a.IdAuto = au.IdAuto And ";
                        sql += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
                }
                if (isValidParameter("IdDistribuidor")) {
                        sql += "  a.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
                }

                if (isValidParameter("IdFuente")) {
                        // A comma-separated parameter becomes a quoted list, e.g. F1,F2 turns into
                        // In ('F1','F2'); escaping runs before the commas are replaced.
                        sql += "  a.IdFuente In ('" + escapeSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
                }
                if (isValidParameter("IdSubcampana")) {
                        sql += "  a.IdSubcampana In ('" + escapeSql(getParameter("IdSubcampana")).replaceAll(",", "','")
                                        + "') And ";
                }
                if (isValidParameter("IdPauta")) {
                        sql += "  a.IdPauta = '" + escapeSql(getParameter("IdPauta")) + "' And ";
                }
                if (isValidParameter("IdOfertaComercial")) {
                        sql += "  a.IdOfertaComercial = '" + escapeSql(getParameter("IdOfertaComercial")) + "' And ";
                }
                // Three system flags choose the first contact filter; they are checked in this
                // order and only the first one set to "1" applies.
                if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                        if (isValidParameter("IdTipoPrimerContacto"))
                                sql += "  a.IdTipoPrimerContacto = '" + escapeSql(getParameter("IdTipoPrimerContacto")) + "' And ";

                } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
                        if (isValidParameter("IdTipoPrimerContacto")) {
                                // Value format is "<lead flag>-<first contact type id>"
                                String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                                // The value must contain a hyphen, since index 1 is read;
                                // otherwise an exception is thrown outside the try at the end of
                                // the method. Example: "1-ABC" adds a.IdTipoPrimerContacto = 'ABC'
                                // And Lead = 1, and any other leading flag gives Lead = 0.
                                sql += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = "
                                                + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
                        } else {
                                // Under this flag, without a first contact parameter only lead
                                // rows are counted.
                                sql += " a.Lead = 1 And ";
                        }
                } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
                        // Value "1" excludes the listed contact type with <>, and any other
                        // non-empty value keeps only that type with =.
                        if (isValidParameter("IdTipoPrimerContacto")
                                        && !"".equals(getParameter("IdTipoPrimerContacto")))
                                sql += "  a.IdTipoPrimerContacto "
                                                + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=")
                                                + " 'TPC0000002' And ";
                }
                if (isValidParameter("IdHorario")) {
                        sql += "  b.IdHorario = '" + escapeSql(getParameter("IdHorario")) + "' And ";
                }

                // When the flag is "1" rows are always filtered by OrigenCaida, defaulting to '1'
                // when the request gives none.
                if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
                        if (isValidParameter("IdOrigenCaida")) {
                                sql += "  a.OrigenCaida = '" + escapeSql(getParameter("IdOrigenCaida")) + "' And ";
                        } else {
                                sql += "  a.OrigenCaida = '1' And ";
                        }
                }
                if (isValidParameter("filtroHintCard")) {
                        sql += "  a.HintCard = '" + escapeSql(getParameter("filtroHintCard")) + "' And ";
                }
                if (isValidParameter("filtroConsultaHintCard")) {
                        sql += "  a.ConsultaHintCard = '" + escapeSql(getParameter("filtroConsultaHintCard")) + "' And ";
                }
                // The CAC origin filter applies only when the parameter is present and both the
                // new CAC flow and the intermediate BDC setting hold.
                if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
                        sql += "  a.OrigenCAC = '" + escapeSql(getParameter("filtroOrigenCAC")) + "' And ";
                }
                // The session list is placed inside the IN as it stands, so it must already be a
                // valid SQL list.
                if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
                        sql += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
                }
                if (isValidParameter("IdEstadoDistribuidor"))
                        sql += " x.IdEstado = '" + escapeSql(getParameter("IdEstadoDistribuidor")) + "' And ";
                if (isValidParameter("IdPlaza"))
                        sql += " x.IdPlaza = '" + escapeSql(getParameter("IdPlaza")) + "' And ";
                // The region is reached through the plaza table pl, which was declared only under
                // this same condition.
                if (isValidParameter("IdRegion")) {
                        sql += " x.IdPlaza = pl.IdPlaza And ";
                        sql += " pl.IdRegion = '" + escapeSql(getParameter("IdRegion")) + "' And ";
                }
                // The sale type is matched by its name through the tv table declared earlier under
                // the same condition.
                if (isValidParameter("IdTipoDeVenta")) {
                        sql += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
                        sql += "  tv.Nombre = '" + escapeSql(getParameter("IdTipoDeVenta")) + "' And ";
                }
                // IdDimension takes precedence here; the earlier IdDistribuidor filter on
                // a.IdDistribuidor can still apply alongside it.
                if (isValidParameter("IdDimension")
                                && dimensionRequest == DimensionesADBDC.Distribuidor) {
                        sql += "  x.IdDistribuidor = '" + escapeSql(getParameter("IdDimension")) + "' And ";
                } else if (isValidParameter("IdDistribuidor")) {
                        sql += "  x.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
                }
                // Join conditions for the lookup table c, one per dimension case declared in the
                // FROM list.
                if (dimension != null) {
                        switch (dimension) {
                                case Auto:
                                        sql += "  a.IdAuto = c.IdAuto And ";
                                        break;
                                case Distribuidor:
                                        sql += "  a.IdDistribuidor = c.IdDistribuidor And ";
                                        break;
                                case Fuente:
                                        sql += "  a.IdFuente = c.IdFuente And ";
                                        break;
                                case TipoDeCompra:
                                        sql += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
                                        break;
                                case Subcampana:
                                        sql += "  a.IdSubcampana = c.IdSubcampana And ";
                                        break;
                                default:
                        }
                }
                // Executives are limited in one of three ways: to distribuidorOrigen when ids is
                // non-empty, to the session distributor plus the configured origin in the new CAC
                // flow with intermediate BDC, or to the session distributor alone.
                if (ids.length() > 0) {
                        sql += "  x.IdDistribuidor In (" + ids + ") And ";
                        sql += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
                } else if (nuevoFlujoCac && isBDCIntermedio) {
                        sql += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','"
                                        + idDistribuidorBDCOrigen
                                        + "') And ";
                } else {
                        sql += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
                }
                // del and al are day strings; the appended times make the range inclusive from
                // midnight of the first day to 23:59:59 of the last.
                sql += "  a.Fecha Between '" + escapeSql(del) + " 00:00:00' And '" + escapeSql(al) + " 23:59:59' ";

                // With no GROUP BY the aggregate yields one row, and the HAVING clause drops it
                // when the result is not positive, leaving d at 0; e.g. Prospectos 30 and
                // Rechazados 40 give -10, so getSum returns 0.
                switch (indicador) {
                        case EnProceso:
                                sql += "Having Sum(a.Prospectos) - Sum(a.Rechazados) > 0";
                                break;

                        case EnProcesoDescartados:
                                boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC",
                                                "ReglaEfectivosNissan"));
                                if (reglaEfectivosNissan) {
                                        sql += "Having Sum(a.Intentados) - Sum(a.Descartados) > 0";
                                } else {
                                        sql += "Having Sum(a.Prospectos) - Sum(a.Descartados) > 0";
                                }
                                break;
                        case PorIntentar:
                                sql += "Having Sum(a.Prospectos) - Sum(a.Intentados) > 0";
                                break;

                        case AsignadosSinCita:
                                if (nuevaAsignacion) {
                                        sql += "Having Sum(a.AsignadosSinCita) > 0";
                                } else {
                                        sql += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) > 0";
                                }
                                break;

                        case AsignadosSinCitaSinCotizacion:
                                if (nuevaAsignacion) {
                                        sql += "Having Sum(a.AsignadosSinCitaSinCotizacion) > 0";
                                } else {
                                        sql += "Having Sum(a.Asignados) - Sum(a.AsignadosConCita) - Sum(a.AsignadosConCotizacion) > 0";
                                }
                                break;

                        case Gestionables:
                                sql += "Having Sum(a.Prospectos) - Sum(a.NoGestionables"
                                                + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") > 0";
                                break;

                        case EfectivosCAC:
                                sql += "Having Sum(a.Efectivos" + (isValidParameter("idSwitchResumen")
                                                ? "Rolling"
                                                : "") + ") > 0";
                                break;

                        case EnProcesoCAC:
                                if (isValidParameter("idSwitchResumen"))
                                        sql += "Having Sum(a.EnProcesoCierresCacRolling) > 0";
                                else
                                        sql += "Having Sum(a.Canalizados) - (Sum(a.CierresCac) + Sum(a.NoCierresCac)) > 0";
                                break;

                        case EnProcesoDeCanalizar:
                                sql += "Having Sum(a.EnProcesoCanalizar"
                                                + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") > 0";
                                break;

                        case ProspectosPeriodo:
                                sql += "Having Sum(a.Prospectos) - Sum(a.Reactivados) > 0";
                                break;

                        case AsignadosBDCSinCitaConfirmada:
                                sql += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) > 0";
                                break;

                        case AsignadosBDCSinCita:
                                sql += "Having Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) > 0";
                                break;
                        default:
                                // Other indicators get a row condition added to WHERE, so only
                                // rows with a positive value in that column are summed.
                                sql += " And  a." + indicador.name()
                                                + (isValidParameter("idSwitchResumen")
                                                                && !"Prospectos".equals(indicador.name())
                                                                && !"Cierres".equals(indicador.name())
                                                                                ? "Rolling"
                                                                                : "")
                                                + " > 0";
                }

                // The outer try covers getting the connection and closing it; the inner one covers
                // running the query, so close is still called when the query throws.
                try {
                        ConnectionManager connection = getConnectionManager(poolName);
                        try {
                                if (connection.executeQuery(sql)) {
                                        if (connection.next()) {
                                                // Reads the column by the alias set in the SELECT;
                                                // only the first row is used.
                                                d = connection.getDouble(indicador.name());
                                        }
                                }
                        } catch (Exception exception) {
                                registerError("getMainData.ConnectionManager", exception);
                        }
                        connection.close();
                } catch (Exception exception) {
                        registerError("getMainData", exception);
                }
                return d;
        }

        /**
         * Doubles backslashes and single quotes so a value stays inside its quoted literal, e.g.
         * O'Neil becomes O''Neil and a\b becomes a\\b; null is returned as null.
         */
        private static String escapeSql(String value) {
                return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
        }

        /**
         * Each overload calls the four-argument addHeader, using false for inverso and null for
         * exportURL when they are not given.
         */
        protected void addHeader(IndicadoresADBDC indicador, Layout layout) {
                addHeader(indicador, layout, false, null);
        }

        /**
         * Same as above with an export URL and inverso set to false.
         */
        protected void addHeader(IndicadoresADBDC indicador, Layout layout, String exportURL) {
                addHeader(indicador, layout, false, exportURL);
        }

        /**
         * Same as above with inverso given and no export URL.
         */
        protected void addHeader(IndicadoresADBDC indicador, Layout layout, boolean inverso) {
                addHeader(indicador, layout, inverso, null);
        }
}
