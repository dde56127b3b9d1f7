/*
 * Builds and runs the SQL behind a daily BDC analysis report, shaped by request parameters,
 * session values and system configuration. The constructor stores the criterion, perspective,
 * period bounds and distributor id list. It then reads feature flags and decides which dealer
 * database, brand database and connection pool every later query uses. getMainDataSentence,
 * getCierreDataSentence, getAvarage and getSentence each repeat one filter pattern over
 * AnalisisDiarioBDC joined to Ejecutivos, so a filter change must be made in all four. Label
 * translation needs getADBDCidioma to fill the map before changelanguage reads it.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class AnalisisDiarioBDCCommonComponent extends CommonComponent {

    //// Constants    
    public static enum AnalisisCriterios {
        /**
         * Each constant carries a fixed numeric code, 1 through 5, which getValue returns and
         * getAnalisisCriterios maps back.
         */
        Marca(1), Distribuidor(2), GruposDeTrabajo(3), Ejecutivo(4), Fuente(5);
        private final int value;

        private AnalisisCriterios(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * This is an instance method, so it has to be called on some constant even though the
         * result does not depend on which one. It maps a code back to a constant, and any code not
         * matched below falls to the default branch.
         */
        public AnalisisCriterios getAnalisisCriterios(int value) {
            AnalisisCriterios result;
            switch (value) {
                case 1:
                    result = Marca;
                    break;
                case 2:
                    result = Distribuidor;
                    break;
                case 3:
                    result = GruposDeTrabajo;
                    break;
                case 5:
                    result = Fuente;
                    break;
                // Code 4 has no case of its own and lands here, together with every unknown code,
                // so both 4 and 7 return Ejecutivo.
                default:
                    result = Ejecutivo;
                    break;
            }

            return result;
        }
    }

    public static enum AnalisisPerspectiva {
        /**
         * BDC has code 1 and Distribuidor has code 2, read through getValue and mapped back by
         * getAnalisisPerspectiva.
         */
        BDC(1), Distribuidor(2);

        private final int value;

        private AnalisisPerspectiva(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only code 2 is matched explicitly, so 1, 0 and any other unknown code all return BDC.
         */
        public AnalisisPerspectiva getAnalisisPerspectiva(int value) {
            AnalisisPerspectiva result;
            switch (value) {
                case 2:
                    result = Distribuidor;
                    break;
                default:
                    result = BDC;
                    break;
            }

            return result;
        }
    }

    public static enum AnalisisTipoDePeriodo {
        /**
         * The codes run from 1 for Mes to 4 for Rango, in declaration order.
         */
        Mes(1), Semana(2), Dia(3), Rango(4);

        private final int value;

        private AnalisisTipoDePeriodo(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes 2, 3 and 4 pick their constants, and everything else, 1 included, falls back to
         * Mes.
         */
        public AnalisisTipoDePeriodo getAnalisisTipoDePeriodo(int value) {
            AnalisisTipoDePeriodo result;
            switch (value) {
                case 2:
                    result = Semana;
                    break;
                case 3:
                    result = Dia;
                    break;
                case 4:
                    result = Rango;
                    break;
                default:
                    result = Mes;
                    break;
            }

            return result;
        }
    }

    //// Fields
    protected final AnalisisCriterios criterio;

    /**
     * This is stored by the constructor, but none of the query builders shown reads it.
     */
    protected final AnalisisPerspectiva perspectiva;

    /**
     * This is stored by the constructor, but none of the query builders shown reads it; the
     * queries use only del and al for the date range.
     */
    protected final AnalisisTipoDePeriodo periodo;

    /**
     * This is a comma-separated distributor list that goes verbatim inside "In (...)". When it is
     * non-empty the constructor looks up the database through the BDC tables, and every query
     * restricts a.IdDistribuidor to this list.
     */
    protected final String ids;

    /**
     * This is pasted verbatim into an "IdMarca In (...)" clause whenever isStellantis() is true,
     * so it must already be valid SQL list text, with values quoted as the column requires.
     */
    protected final String idsMarcasStellantisValidas;

    /**
     * This is the start date, with no time part; the queries append " 00:00:00" to it.
     */
    protected final String del;

    /**
     * This is the end date, with no time part; the queries append " 23:59:59" to it, and
     * getSentence also adds one day to it to count the days.
     */
    protected final String al;

    /**
     * The constructor fills this with the schema that holds TiposDeVenta and the fallback
     * Configuracion table, and it remains null when the BDC lookup finds no row.
     */
    protected String brandDatabase;

    /**
     * This is the dealer schema that prefixes AnalisisDiarioBDC, Ejecutivos and Configuracion in
     * every query built here.
     */
    protected String database;

    /**
     * This names the connection pool passed to getConnectionManager for the report queries, the
     * Autos schema check in getSeminuevos and the configuration lookups.
     */
    protected String poolName;

    /**
     * This is set only in the constructor's non-empty ids branch, from IdBaseDeDatos. The queries
     * use it as the executives' distributor when ids is non-empty.
     */
    protected String idDistribuidorBDC;

    /**
     * When true and the session holds a non-empty Subcampanas value, every query adds an
     * IdSubcampana In clause built from that session value.
     */
    protected boolean CambiosCAC;

    /**
     * This gates both the intermediate-BDC lookup and the scope branch in which executives of two
     * distributors are accepted.
     */
    protected boolean nuevoFlujoCac;

    /**
     * This is read from the MonitorBDC configuration, and the queries pair it with the session
     * distributor when the current distributor is an intermediate BDC.
     */
    protected String idDistribuidorBDCOrigen;

    /**
     * The field initializer runs before the constructor body, while nuevoFlujoCac is still false,
     * so this first call returns false without querying. The constructor repeats the call once the
     * flag is known.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();
    /**
     * This is true only when the session enables HabilitarDigital and the MarcarLead setting is
     * "1". Together with nuevoFlujoCac and a non-intermediate BDC, it adds the BDC-specific
     * columns to the main query.
     */
    protected boolean isDistribuidorBDC;

    /**
     * This is read from the Habilitar/Stellantis setting. When true, every query joins Autos and
     * Marcas and limits rows to the brand list held in idsMarcasStellantisValidas.
     */
    private boolean stellantis;

    public boolean isStellantis() {
        return this.stellantis;
    }

    /**
     * This maps upper-cased labels to translated text. It stays null until getADBDCidioma loads
     * it, and changelanguage reads it without a null check.
     */
    protected HashMap<String, String> ADBDCidioma;

    /**
     * Returns the text of one aggregate SELECT that yields a single row of sums over the filtered
     * daily rows. The columns vary with configuration flags and request switches, and the query is
     * returned as text, not run.
     */
    protected String getMainDataSentence() throws NamingException {
        String result = "";

        boolean asinadosCotizacion = false;
        boolean conversionGM = false;

        boolean filtroPrimerContactoVista = false;
        boolean filtroPrimerContacto = false;
        boolean filtroPrimerContactoFunnel = false;

        boolean reglaEfectivosNissan = false;

        boolean nuevaAsignacion = false;

        // Each flag is read in turn. If one lookup throws, the catch logs it and that flag and
        // every later one keep their default of false, so the query is still built, just without
        // those options.
        try {
            asinadosCotizacion = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "AsignadosConCotizacion"));
            conversionGM = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ConversionGM"));

            filtroPrimerContactoVista = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"));
            filtroPrimerContacto = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"));
            filtroPrimerContactoFunnel = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"));

            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));

            nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCComponent.class.getName()).log(Level.SEVERE, null, ex);
        }

        result += "Select ";
        result += "  Sum(a.Prospectos) As Prospectos, ";
        // The period count leaves out reactivated prospects; for example, 50 prospects with 8
        // reactivated gives 42.
        result += "  Sum(a.Prospectos) - Sum(a.Reactivados) As ProspectosPeriodo, ";
        result += "  Sum(a.Descartados) As Descartados, ";
        // The flag changes only the base that discards are subtracted from. For example, with 30
        // attempted, 50 prospects and 5 discarded, EnProceso is 25 when the flag is on and 45 when
        // it is off.
        if (reglaEfectivosNissan) {
            result += "  Sum(a.Intentados) - Sum(a.Descartados) As EnProceso, ";
        } else {
            result += "  Sum(a.Prospectos) - Sum(a.Descartados) As EnProceso, ";
        }
        result += "  Sum(a.Intentados) As Intentados, ";
        result += "  Sum(a.Cumplidos) As Cumplidos, ";
        result += "  Sum(a.Contactados) As Contactados, ";
        result += "  Sum(a.NoContactados) AS NoContactados, ";
        result += "  Sum(a.Inactivos) AS Inactivos, ";
        result += "  Sum(a.Reactivados) AS Reactivados, ";
        result += "  Sum(a.Citas) As Citas, ";
        result += "  Sum(a.CitasRegistradas) As CitasRegistradas, ";
        result += "  Sum(a.PresentacionesConfirmadas) As PresentacionesConfirmadas, ";
        result += "  Sum(a.CitasConfirmadas) As CitasConfirmadas, ";
        result += "  Sum(a.CitasNoShow) As CitasNoShow, ";
        result += "  Sum(a.CitasShow) As CitasShow, ";
        result += "  Sum(a.CitasShowCitas) As CitasShowCitas, ";
        result += "  Sum(a.CitasShowDemos) As CitasShowDemos, ";
        result += "  Sum(a.CitasShowConCita) As CitasShowConCita, ";
        result += "  Sum(a.CitasShowSinCita) As CitasShowSinCita, ";
        result += "  Sum(a.CitasShowPorValidar) As CitasShowPorValidar, ";
        result += "  Sum(a.CitasShowValidadasIncorrectas) As CitasShowValidadasIncorrectas, ";
        result += "  Sum(a.CitasShowValidadasEnDuda) As CitasShowValidadasEnDuda, ";
        result += "  Sum(a.CitasShowInactivos) As CitasShowInactivos, ";
        // getCierreSentence and the three methods after it return plain " Sum(a.X) " expressions,
        // not subqueries. These four columns are therefore summed over the same filtered rows as
        // the rest, merely wrapped in parentheses.
        result += "  (" + getCierreSentence() + ") As Cierres, ";
        result += "  (" + getCierresPorValidarSentence() + ") As CierresPorValidar, ";
        result += "  (" + getCierresValidadosIncorrectosSentence() + ") As CierresValidadosIncorrectos, ";
        result += "  (" + getCierresValidadosEnDudaSentence() + ") As CierresValidadosEnDuda, ";
        result += "  Sum(a.Ventas) As Ventas, ";
        result += "  SUM(a.VentasPorValidar) As VentasPorValidar, ";
        result += "  SUM(a.VentasValidadasIncorrectas) As VentasValidadasIncorrectas, ";
        result += "  SUM(a.VentasValidadasEnDuda) As VentasValidadasEnDuda, ";
        result += "  Sum(a.VentasFacturadas) As VentasFacturadas, ";
        result += "  Sum(a.EntregasFisicas) As EntregasFisicas, ";
        result += "  Sum(a.Rechazados) As Rechazados, ";
        result += "  Sum(a.RechazadosPeriodo) As RechazadosPeriodo, ";
        result += "  Sum(a.Quejas) As Quejas, ";
        result += "  Sum(a.QuejasPorValidar) As QuejasPorValidar, ";
        result += "  Sum(a.QuejasValidadasIncorrectas) As QuejasValidadasIncorrectas, ";
        result += "  Sum(a.QuejasValidadasEnDuda) As QuejasValidadasEnDuda, ";
        result += "  Sum(a.RechazadosDistribuidor) As RechazadosDistribuidor, ";
        result += "  Sum(a.RechazadosBDC) As RechazadosBDC, ";

        result += "  Sum(a.Asignados) As Asignados, ";
        result += "  Sum(a.AsignadosConCita) As AsignadosConCita, ";
        result += "  Sum(a.AsignadosConCitaBDC) As AsignadosConCitaBDC, ";
        result += "  Sum(a.SolicitudesCredito) As SolicitudesCredito, ";
        result += "  Sum(a.FirmasContrato) As FirmasContrato, ";
        result += "  Sum(a.Cotizaciones) As Cotizaciones, ";
        result += "  Sum(a.Demostraciones) As Demostraciones, ";
        result += "  Sum(a.Pedidos) As Pedidos, ";

        // The used-vehicle columns are selected only when the session enables HabilitarSeminuevos,
        // so callers must not read them otherwise.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            result += "  Sum(a.SN_Valuaciones) As SN_Valuaciones, ";
            result += "  Sum(a.SN_Tomas) As SN_Tomas, ";
            result += "  Sum(a.SN_SolicitudesIngresadas) As SN_SolicitudesIngresadas, ";
            result += "  Sum(a.SN_SolicitudesAprobadas) As SN_SolicitudesAprobadas, ";
            result += "  Sum(a.SN_SolicitudesConVentas) As SN_SolicitudesConVentas, ";
            result += "  Sum(a.SN_ActividadesExitosas) As SN_ActividadesExitosas, ";
        }

        // These BDC columns appear only for a BDC distributor under the new CAC flow that is not
        // an intermediate BDC. Two of them are derived, for example 10 assigned minus 4 with a
        // confirmed appointment gives 6 AsignadosBDCSinCitaConfirmada.
        if (nuevoFlujoCac && isDistribuidorBDC && !isBDCIntermedio) {
            result += "  Sum(a.DescartadosBDC) As DescartadosBDC, ";
            result += "  Sum(a.IntentadosBDC) As IntentadosBDC, ";
            result += "  Sum(a.ContactadosBDC) As ContactadosBDC, ";
            result += "  Sum(a.NoContactadosBDC) AS NoContactadosBDC, ";
            result += "  Sum(a.EnProcesoAsignacionBDC) As EnProcesoAsignacionBDC, ";
            result += "  Sum(a.CitasConfirmadasBDC) As CitasConfirmadasBDC, ";
            result += "  Sum(a.AsignadosBDC) As AsignadosBDC, ";
            result += "  Sum(a.AsignadosBDCConCitaConfirmada) As AsignadosBDCConCitaConfirmada, ";
            result += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCitaConfirmada) As AsignadosBDCSinCitaConfirmada, ";
            result += "  Sum(a.AsignadosBDC) - Sum(a.AsignadosBDCConCita) As AsignadosBDCSinCita, ";
        }

        // The three branches are checked in order, so the quote-based split wins over the
        // new-assignment column. Only the last branch derives the count itself, for example 12
        // assigned minus 5 with an appointment gives 7.
        if (asinadosCotizacion) {
            result += "  Sum(a.AsignadosConCotizacion) As AsignadosConCotizacion, ";
            result += "  Sum(a.AsignadosSinCitaSinCotizacion) As AsignadosSinCitaSinCotizacion, ";
        } else if (nuevaAsignacion) {
            result += "  Sum(a.AsignadosSinCita) As AsignadosSinCita, ";
        } else {
            result += "  Sum(a.Asignados) - Sum(a.AsignadosConCita) As AsignadosSinCita, ";
        }

        result += "  Sum(a.AsignadosSinContacto) As AsignadosSinContacto, ";
        result += "  Sum(a.CitasPorAsignacion) As CitasPorAsignacion, ";
        result += "  Sum(a.EnProcesoAsignacion) As EnProcesoAsignacion, ";
        result += "  Sum(a.AsignadosCaida) As AsignadosCaida, ";
        result += "  Sum(a.AsignadosCaidaConCita) As AsignadosCaidaConCita, ";
        // Unlike the lines above, this column has no trailing comma, so every optional column
        // added after it starts with a leading comma. That keeps the list valid whether or not
        // those columns are added.
        result += "  Sum(a.AsignadosCaidaSinCita) As AsignadosCaidaSinCita ";

        if (conversionGM) {
            result += "  ,Sum(a.CitasContactados) As CitasContactados ";
            result += "  ,Sum(a.CitasConfirmadasShow) As CitasConfirmadasShow ";
            result += "  ,Sum(a.VentasShow) As VentasShow ";
        }

        // These columns apply only when the request parameter Perspectiva equals 4. When
        // idSwitchResumen is set, each name gains the "Rolling" suffix, so NoGestionablesRolling
        // is read but still aliased NoGestionables, and consumers keep one column name.
        if (getParameterInteger("Perspectiva") == 4) {
            result += " ,Sum(a.NoGestionables" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS NoGestionables ";

            result += " ,Sum(a.Efectivos" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS Efectivos ";

            result += " ,Sum(a.NoInteresados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS NoInteresados ";
            result += " ,Sum(a.Interesados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS Interesados ";

            result += " ,Sum(a.NoCanalizados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS NoCanalizados ";
            result += " ,Sum(a.Canalizados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS Canalizados ";

            result += " ,Sum(a.CierresCac" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS CierresCac ";
            result += " ,Sum(a.NoCierresCac" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ") AS NoCierresCac ";

            // With the summary switch these two values come from full subqueries built by
            // getCierreDataSentence. Those subqueries bound the date only from above, so they add
            // up every row up to the end date instead of the selected range.
            if (this.isValidParameter("idSwitchResumen")) {
                result += " ,(" + getNoEfectivosCacRollingSentence() + ") AS NoEfectivos ";
                result += " ,(" + getEnProcesoCanalizarRollingSentence() + ") AS EnProcesoCanalizar ";
            } else {
                result += " ,Sum(a.NoEfectivos) AS NoEfectivos ";
                result += " ,Sum(a.EnProcesoCanalizar) AS EnProcesoCanalizar ";
            }

            // This cumulative subquery is added in both switch states whenever Perspectiva is 4.
            result += " ,(" + getEnProcesoCierresCacRollingSentence() + ") As EnProcesoCierresCacRolling ";

        }

        // The tables are joined with commas, and every join condition is in the Where clause.
        // Setting idSwitchEmbudo switches the source table to the AnalisisDiarioBDCEmbudo variant.
        result += "From  ";
        result += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, " + this.database + ".Ejecutivos b ";

        // The distributors table is needed by any of the four distributor-level filters. Plazas is
        // added only for the region filter, and the region filter joins through c.IdPlaza.
        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            result += ", sicopdb.Distribuidores c ";
            if (this.isValidParameter("IdRegion")) {
                result += ", sicopdb.Plazas pl ";
            }
        }

        // getSeminuevos runs its own query on each call and returns either an empty suffix or
        // "Seminuevos", which chooses the schema that holds Autos.
        if (this.isStellantis()) {
            result += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
            result += ", sicopdb.Marcas m ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
            result += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            result += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        }

        // Every condition appended below ends in "And", and the fixed date clause at the end
        // closes the chain without one, so any optional filter can be left out.
        result += "Where ";
        result += "  a.IdEjecutivo = b.IdEjecutivo And ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            result += "  a.IdDistribuidor = c.IdDistribuidor And ";
        }

        if (this.isValidParameter("IdMarca")) {
            // escapeSql escapes backslashes and single quotes so that request values stay inside
            // their quoted literals.
            result += "  c.IdMarca = '" + escapeSql(this.getParameter("IdMarca")) + "' And ";
        }

        if (this.isStellantis()) {
            result += "  a.IdAuto = au.IdAuto And ";
            result += "  au.IdMarca = m.IdMarca And "; // join para clasificar Marca - Division
            // The brand list goes in unescaped, so it must already be valid list text.
            result += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And "; // restriccion para inhabilitar marcas invalidas

            if (this.isValidParameter("grupoStellantis")) {
                result += "  m.IdMarcaSegmentacion = '" + escapeSql(this.getParameter("grupoStellantis")) + "' And ";
            }

            if (this.isValidParameter("IdMarcaAuto")) {
                result += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
            }
        } else if (this.isValidParameter("IdMarcaAuto")) {
            result += "  a.IdAuto = au.IdAuto And ";
            result += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }

        if (this.isValidParameter("IdDistribuidor")) {
            result += "  a.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdFuente")) {
            // The value is escaped first and then each comma becomes a quote-comma-quote, so
            // "F1,F2" becomes In ('F1','F2'). Values containing commas cannot be expressed.
            result += "  a.IdFuente In ('" + escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdSubcampana")) {
            result += "  a.IdSubcampana In ('" + escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdPauta")) {
            result += "  a.IdPauta = '" + escapeSql(this.getParameter("IdPauta")) + "' And ";
        }
        if (this.isValidParameter("IdOfertaComercial")) {
            result += "  a.IdOfertaComercial = '" + escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        }

        // The three first-contact modes are exclusive and checked in this order, so only the first
        // enabled setting applies.
        if (filtroPrimerContactoVista) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                result += "  a.IdTipoPrimerContacto = '" + escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        } else if (filtroPrimerContacto) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                // The parameter is expected as a lead flag and a type id joined by "-". For
                // example, "1-X" gives IdTipoPrimerContacto = 'X' And Lead = 1, and any prefix
                // other than "1" gives Lead = 0. Without the parameter, only lead rows are kept.
                String[] datosPrimerContacto = this.getParameter("IdTipoPrimerContacto").split("-");
                result += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                result += " a.Lead = 1 And ";
            }
        } else if (filtroPrimerContactoFunnel) {
            // In funnel mode the value "1" excludes the one fixed first-contact type id, while any
            // other non-empty value selects only that type.
            if (this.isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                result += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }

        if (this.isValidParameter("IdHorario")) {
            result += "  b.IdHorario = '" + escapeSql(this.getParameter("IdHorario")) + "' And ";
        }

        // This setting is read through getParametroDeSistemaOrigen, so it comes from the dealer or
        // brand Configuracion table. When it is on and no origin is requested, rows are limited to
        // OrigenCaida '1'.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (this.isValidParameter("IdOrigenCaida")) {
                result += "  a.OrigenCaida = '" + escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            } else {
                result += "  a.OrigenCaida = '1' And ";
            }
        }
        if (this.isValidParameter("filtroHintCard")) {
            result += "  a.HintCard = '" + escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroConsultaHintCard")) {
            result += "  a.ConsultaHintCard = '" + escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        }
        // The CAC origin filter applies only to an intermediate BDC under the new CAC flow, and
        // otherwise the request value is ignored.
        if (this.isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            result += "  a.OrigenCAC = '" + escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        }
        // The session value goes in unquoted and unescaped, so it must already be a quoted,
        // comma-separated list.
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
            result += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if (this.isValidParameter("IdEstadoDistribuidor")) {
            result += " c.IdEstado = '" + escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        }

        if (this.isValidParameter("IdPlaza")) {
            result += " c.IdPlaza = '" + escapeSql(this.getParameter("IdPlaza")) + "' And ";
        }

        if (this.isValidParameter("IdRegion")) {
            result += " c.IdPlaza = pl.IdPlaza And ";
            result += " pl.IdRegion = '" + escapeSql(this.getParameter("IdRegion")) + "' And ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            result += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            result += "  tv.Nombre = '" + escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }

        // These three branches set the scope. With a distributor list, rows must belong to those
        // distributors and to executives of the looked-up BDC. An intermediate BDC accepts
        // executives of either the session distributor or the origin BDC. Otherwise only the
        // session distributor's executives count.
        if (ids.length() > 0) {
            result += "  a.IdDistribuidor In (" + ids + ") And ";
            result += "  b.IdDistribuidor = '" + idDistribuidorBDC + "' And ";
        } else if (nuevoFlujoCac && isBDCIntermedio) {
            result += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else {
            result += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }

        // The range is inclusive of both whole days, from midnight on del to the last second of
        // al.
        result += "  a.Fecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59'";

        return result;
    }

    /**
     * This always produces " Sum(a.Cierres) " through the default branch of
     * getCierreDataSentenceNombre.
     */
    private String getCierreSentence() {
        return getCierreDataSentenceNombre(0);
    }

    /**
     * This maps to code 1 of getCierreDataSentenceNombre, the CierresPorValidar sum.
     */
    private String getCierresPorValidarSentence() {
        return getCierreDataSentenceNombre(1);
    }

    /**
     * This maps to code 2 of getCierreDataSentenceNombre, the CierresValidadosIncorrectos sum.
     */
    private String getCierresValidadosIncorrectosSentence() {
        return getCierreDataSentenceNombre(2);
    }

    /**
     * This maps to code 3 of getCierreDataSentenceNombre, the CierresValidadosEnDuda sum.
     */
    private String getCierresValidadosEnDudaSentence() {
        return getCierreDataSentenceNombre(3);
    }

    /**
     * Unlike the four getters above, this one and the next two build complete subqueries through
     * getCierreDataSentence, here with code 4.
     */
    private String getEnProcesoCierresCacRollingSentence() throws NamingException {
        return getCierreDataSentence(4);
    }

    /**
     * Code 5 selects the NoEfectivosRolling sum, and getMainDataSentence calls this only when
     * idSwitchResumen is set.
     */
    private String getNoEfectivosCacRollingSentence() throws NamingException {
        return getCierreDataSentence(5);
    }

    /**
     * Code 6 selects the EnProcesoCanalizarRolling sum, and getMainDataSentence calls this only
     * when idSwitchResumen is set.
     */
    private String getEnProcesoCanalizarRollingSentence() throws NamingException {
        return getCierreDataSentence(6);
    }

    /**
     * Returns only an aggregate expression over the outer alias a, so the sum is taken over the
     * outer query's own rows. Code 0 and any code not listed give the Cierres sum.
     */
    private String getCierreDataSentenceNombre(int tipoCierre) {
        String nombre;

        switch (tipoCierre) {
            case 1:
                nombre = " Sum(a.CierresPorValidar) ";
                break;
            case 2:
                nombre = " Sum(a.CierresValidadosIncorrectos) ";
                break;
            case 3:
                nombre = " Sum(a.CierresValidadosEnDuda) ";
                break;
            case 4:
                nombre = " Sum(a.EnProcesoCierresCacRolling) ";
                break;
            case 5:
                nombre = " Sum(a.NoEfectivosRolling) ";
                break;
            case 6:
                nombre = " Sum(a.EnProcesoCanalizarRolling) ";
                break;

            default:
                nombre = " Sum(a.Cierres) ";
                break;
        }

        return nombre;
    }

    /**
     * Builds a self-contained scalar subquery with the same filters as getMainDataSentence, but it
     * bounds the date only from above. Its table aliases all end in "int" so they do not clash
     * with the outer query's a, b, c, pl, au, m and tv.
     */
    private String getCierreDataSentence(int tipoCierre) throws NamingException {
        String result;

        result = "SELECT ";

        // The codes match getCierreDataSentenceNombre, with 0 and unknown codes summing Cierres.
        switch (tipoCierre) {
            case 1:
                result += " Sum(aint.CierresPorValidar) ";
                break;
            case 2:
                result += " Sum(aint.CierresValidadosIncorrectos) ";
                break;
            case 3:
                result += " Sum(aint.CierresValidadosEnDuda) ";
                break;
            case 4:
                result += " Sum(aint.EnProcesoCierresCacRolling) ";
                break;
            case 5:
                result += " Sum(aint.NoEfectivosRolling) ";
                break;
            case 6:
                result += " Sum(aint.EnProcesoCanalizarRolling) ";
                break;

            default:
                result += " Sum(aint.Cierres) ";
                break;
        }

        result += "FROM  ";
        // The Embudo switch is applied here as in the outer query, so the subquery reads the same
        // table variant.
        result += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " aint, " + this.database + ".Ejecutivos bint ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            result += ", sicopdb.Distribuidores cint ";
            if (this.isValidParameter("IdRegion")) {
                result += ", sicopdb.Plazas plint ";
            }
        }

        if (this.isStellantis()) {
            result += ", sicopdb" + this.getSeminuevos() + ".Autos auint ";
            result += ", sicopdb.Marcas mint ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
            result += ", sicopdb" + this.getSeminuevos() + ".Autos auint ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            result += ", " + this.brandDatabase + ".TiposDeVenta tvint ";
        }

        result += "Where ";
        result += "  aint.IdEjecutivo = bint.IdEjecutivo And ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            result += "  aint.IdDistribuidor = cint.IdDistribuidor And ";
        }

        if (this.isValidParameter("IdMarca")) {
            result += "  cint.IdMarca = '" + escapeSql(this.getParameter("IdMarca")) + "' And ";
        }

        if (this.isStellantis()) {
            result += "  aint.IdAuto = auint.IdAuto And ";
            result += "  auint.IdMarca = mint.IdMarca And "; // join para clasificar Marca - Division
            result += "  mint.IdMarca In (" + this.idsMarcasStellantisValidas + ") And "; // restriccion para inhabilitar marcas invalidas

            if (this.isValidParameter("grupoStellantis")) {
                result += "  mint.IdMarcaSegmentacion = '" + escapeSql(this.getParameter("grupoStellantis")) + "' And ";
            }

            if (this.isValidParameter("IdMarcaAuto")) {
                result += "  auint.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
            }
        } else if (this.isValidParameter("IdMarcaAuto")) {
            result += "  aint.IdAuto = auint.IdAuto And ";
            result += "  auint.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }

        if (this.isValidParameter("IdDistribuidor")) {
            result += "  aint.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdFuente")) {
            result += "  aint.IdFuente In ('" + escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdSubcampana")) {
            result += "  aint.IdSubcampana In ('" + escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdPauta")) {
            result += "  aint.IdPauta = '" + escapeSql(this.getParameter("IdPauta")) + "' And ";
        }
        if (this.isValidParameter("IdOfertaComercial")) {
            result += "  aint.IdOfertaComercial = '" + escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        }

        // The first-contact settings are read from configuration again here instead of reusing the
        // outer method's locals. Only a NamingException from these lookups leaves this method,
        // because it is declared.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                result += "  aint.IdTipoPrimerContacto = '" + escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                String[] datosPrimerContacto = this.getParameter("IdTipoPrimerContacto").split("-");
                result += "  aint.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                result += " aint.Lead = 1 And ";
            }
        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            if (this.isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                result += "  aint.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }

        if (this.isValidParameter("IdHorario")) {
            result += "  bint.IdHorario = '" + escapeSql(this.getParameter("IdHorario")) + "' And ";
        }

        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (this.isValidParameter("IdOrigenCaida")) {
                result += "  aint.OrigenCaida = '" + escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            } else {
                result += "  aint.OrigenCaida = '1' And ";
            }
        }
        if (this.isValidParameter("filtroHintCard")) {
            result += "  aint.HintCard = '" + escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroConsultaHintCard")) {
            result += "  aint.ConsultaHintCard = '" + escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            result += "  aint.OrigenCAC = '" + escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        }
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
            result += " aint.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if (this.isValidParameter("IdEstadoDistribuidor")) {
            result += " cint.IdEstado = '" + escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        }

        if (this.isValidParameter("IdPlaza")) {
            result += " cint.IdPlaza = '" + escapeSql(this.getParameter("IdPlaza")) + "' And ";
        }

        if (this.isValidParameter("IdRegion")) {
            result += " cint.IdPlaza = plint.IdPlaza And ";
            result += " plint.IdRegion = '" + escapeSql(this.getParameter("IdRegion")) + "' And ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            result += "  aint.IdTipoDeVenta = tvint.IdTipoDeVenta And ";
            result += "  tvint.Nombre = '" + escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }

        // The distributor scope repeats the outer query's three branches, so the subquery covers
        // the same executives.
        if (ids.length() > 0) {
            result += "  aint.IdDistribuidor In (" + ids + ") And ";
            result += "  bint.IdDistribuidor = '" + idDistribuidorBDC + "' And ";
        } else if (nuevoFlujoCac && isBDCIntermedio) {
            result += "  bint.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else {
            result += "  bint.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }

        // There is no lower bound, so the sum runs over every row up to the end of day al; this is
        // what makes the Rolling values cumulative.
        result += "  aint.Fecha <= '" + al + " 23:59:59'";

        return result;
    }

    /**
     * This uses the component's own del and al range.
     */
    protected double getAvarage(String name, String total) throws NamingException {
        return getAvarage(name, total, del, al);
    }

    /**
     * Runs a query for the ratio of two column sums over the filtered rows, reading the result
     * back under the alias name. For example, sums of 30 and 60 give 0.5. It returns 0 when the
     * query fails, returns false or yields no row.
     */
    protected double getAvarage(String name, String total, String del, String al) throws NamingException {
        double result = 0;
        String sentence = "";

        sentence += "Select ";
        // The name and total values are used as raw column names, so callers must pass real
        // AnalisisDiarioBDC columns.
        sentence += " (Sum(a." + name + ") / sum(a." + total + ")) As " + name + " ";
        sentence += "From  ";
        sentence += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a, " + this.database + ".Ejecutivos b ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            sentence += ", sicopdb.Distribuidores c ";
        }

        // Plazas is added on its own condition here, but IdRegion also satisfies the distributor
        // condition above, so c is always present when pl is joined.
        if (this.isValidParameter("IdRegion")) {
            sentence += ", sicopdb.Plazas pl ";
        }

        if (this.isStellantis()) {
            sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
            sentence += ", sicopdb.Marcas m ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
            sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            sentence += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        }

        sentence += "Where ";
        sentence += "  a.IdEjecutivo = b.IdEjecutivo And ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            sentence += "  a.IdDistribuidor = c.IdDistribuidor And ";
        }

        if (this.isValidParameter("IdMarca")) {
            sentence += "  c.IdMarca = '" + escapeSql(this.getParameter("IdMarca")) + "' And ";
        }

        if (this.isStellantis()) {
            sentence += "  a.IdAuto = au.IdAuto And ";
            sentence += "  au.IdMarca = m.IdMarca And "; // join para clasificar Marca - Division
            sentence += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And "; // restriccion para inhabilitar marcas invalidas

            if (this.isValidParameter("grupoStellantis")) {
                sentence += "  m.IdMarcaSegmentacion = '" + escapeSql(this.getParameter("grupoStellantis")) + "' And ";
            }

            if (this.isValidParameter("IdMarcaAuto")) {
                sentence += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
            }
        } else if (this.isValidParameter("IdMarcaAuto")) {
            sentence += "  a.IdAuto = au.IdAuto And ";
            sentence += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }

        if (this.isValidParameter("IdDistribuidor")) {
            sentence += "  a.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdFuente")) {
            sentence += "  a.IdFuente In ('" + escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdSubcampana")) {
            sentence += "  a.IdSubcampana In ('" + escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdPauta")) {
            sentence += "  a.IdPauta = '" + escapeSql(this.getParameter("IdPauta")) + "' And ";
        }
        if (this.isValidParameter("IdOfertaComercial")) {
            sentence += "  a.IdOfertaComercial = '" + escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        }

        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                sentence += "  a.IdTipoPrimerContacto = '" + escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                String[] datosPrimerContacto = this.getParameter("IdTipoPrimerContacto").split("-");
                sentence += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                sentence += " a.Lead = 1 And ";
            }

        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            if (this.isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                sentence += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }

        if (this.isValidParameter("IdHorario")) {
            sentence += "  b.IdHorario = '" + escapeSql(this.getParameter("IdHorario")) + "' And ";
        }

        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (this.isValidParameter("IdOrigenCaida")) {
                sentence += "  a.OrigenCaida = '" + escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            } else {
                sentence += "  a.OrigenCaida = '1' And ";
            }
        }
        if (this.isValidParameter("filtroHintCard")) {
            sentence += "  a.HintCard = '" + escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroConsultaHintCard")) {
            sentence += "  a.ConsultaHintCard = '" + escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            sentence += "  a.OrigenCAC = '" + escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        }
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
            sentence += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if (this.isValidParameter("IdEstadoDistribuidor")) {
            sentence += " c.IdEstado = '" + escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        }

        if (this.isValidParameter("IdPlaza")) {
            sentence += " c.IdPlaza = '" + escapeSql(this.getParameter("IdPlaza")) + "' And ";
        }

        if (this.isValidParameter("IdRegion")) {
            sentence += " c.IdPlaza = pl.IdPlaza And ";
            sentence += " pl.IdRegion = '" + escapeSql(this.getParameter("IdRegion")) + "' And ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            sentence += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sentence += "  tv.Nombre = '" + escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }

        if (ids.length() > 0) {
            sentence += "  a.IdDistribuidor In (" + ids + ") And ";
            sentence += "  b.IdDistribuidor = '" + idDistribuidorBDC + "' And ";
        } else if (nuevoFlujoCac && isBDCIntermedio) {
            sentence += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else {
            sentence += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }
        // The del and al used here are the method parameters, which take precedence over the
        // fields of the same names.
        sentence += "  a.Fecha Between '" + del + " 00:00:00' And '" + al + " 23:59:59' And ";
        // Only rows where the numerator column is positive take part, so rows with zero in that
        // column do not lower the average.
        sentence += "  a." + name + " > 0";

        // Errors from the query are recorded with registerError and errors from obtaining the
        // connection are also recorded, so the caller only ever sees the default 0.
        try {
            ConnectionManager connection = this.getConnectionManager(this.poolName);
            try {
                if (connection.executeQuery(sentence)) {
                    if (connection.next()) {
                        result = connection.getDouble(name);
                    }
                }
            } catch (Exception ex2) {
                this.registerError("getMainData.ConnectionManager", ex2);
            }

            connection.close();
        } catch (Exception ex1) {
            this.registerError("getMainData", ex1);
        }
        return result;
    }

    /**
     * Builds the appointment conversion query used by getConversionCitas. The BDC distributor id
     * for the executive filter comes from the IdDistribuidorOrigen parameter if present, otherwise
     * from configuration. It is used in place of idDistribuidorBDC.
     */
    private String getSentence() throws NamingException {
        String idDistribuidor = "";
        if (this.isValidParameter("IdDistribuidorOrigen")) {
            idDistribuidor = escapeSql(this.getParameter("IdDistribuidorOrigen"));
        } else {
            try {
                idDistribuidor = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC");
            } catch (NamingException ex) {
                Logger.getLogger(AnalisisDiarioBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        String sentence = "";
        sentence += "SELECT ";
        // The day count includes both ends by adding one day to al, so del equal to al gives 1.
        // The conversion rate is appointments per executive per day: 42 appointments from 3
        // executives over 7 days gives 2.0. IfNull turns a null into 0.
        sentence += "    IfNull(sum(a.CitasRegistradas),0) as citas, Count(DISTINCT a.IdEjecutivo) as ejecutivos, TimeStampDiff(day, '" + del + "', Date_Format('" + al + "' + interval 1 day, '%Y-%m-%d')) as dias, ";
        sentence += "   IfNull(((sum(a.CitasRegistradas) / Count(DISTINCT a.IdEjecutivo)) / TimeStampDiff(day, '" + del + "', Date_Format('" + al + "' + interval 1 day, '%Y-%m-%d'))), 0) as 'conversion' ";

        sentence += "FROM ";
        // This query always reads the base AnalisisDiarioBDC table, whatever idSwitchEmbudo says.
        sentence += "    " + this.database + ".AnalisisDiarioBDC a, ";
        sentence += "    " + this.database + ".Ejecutivos b ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            sentence += ", sicopdb.Distribuidores c ";
        }

        if (this.isValidParameter("IdRegion")) {
            sentence += ", sicopdb.Plazas pl ";
        }

        if (this.isStellantis()) {
            sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
            sentence += ", sicopdb.Marcas m ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
            sentence += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            sentence += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        }

        sentence += "WHERE ";
        sentence += "    a.IdEjecutivo = b.IdEjecutivo AND  ";

        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            sentence += "  a.IdDistribuidor = c.IdDistribuidor And ";
        }

        if (this.isValidParameter("IdMarca")) {
            sentence += "  c.IdMarca = '" + escapeSql(this.getParameter("IdMarca")) + "' And ";
        }

        if (this.isStellantis()) {
            sentence += "  a.IdAuto = au.IdAuto And ";
            sentence += "  au.IdMarca = m.IdMarca And "; // join para clasificar Marca - Division
            sentence += "  m.IdMarca In (" + this.idsMarcasStellantisValidas + ") And "; // restriccion para inhabilitar marcas invalidas

            if (this.isValidParameter("grupoStellantis")) {
                sentence += "  m.IdMarcaSegmentacion = '" + escapeSql(this.getParameter("grupoStellantis")) + "' And ";
            }

            if (this.isValidParameter("IdMarcaAuto")) {
                sentence += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
            }
        } else if (this.isValidParameter("IdMarcaAuto")) {
            sentence += "  a.IdAuto = au.IdAuto And ";
            sentence += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }

        if (this.isValidParameter("IdDistribuidor")) {
            sentence += "  a.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdFuente")) {
            sentence += "  a.IdFuente In ('" + escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdSubcampana")) {
            sentence += "  a.IdSubcampana In ('" + escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdPauta")) {
            sentence += "  a.IdPauta = '" + escapeSql(this.getParameter("IdPauta")) + "' And ";
        }
        if (this.isValidParameter("IdOfertaComercial")) {
            sentence += "  a.IdOfertaComercial = '" + escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        }

        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                sentence += "  a.IdTipoPrimerContacto = '" + escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                String[] datosPrimerContacto = this.getParameter("IdTipoPrimerContacto").split("-");
                sentence += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                sentence += " a.Lead = 1 And ";
            }

        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            if (this.isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                sentence += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
            }
        }

        if (this.isValidParameter("IdHorario")) {
            sentence += "  b.IdHorario = '" + escapeSql(this.getParameter("IdHorario")) + "' And ";
        }

        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (this.isValidParameter("IdOrigenCaida")) {
                sentence += "  a.OrigenCaida = '" + escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            } else {
                sentence += "  a.OrigenCaida = '1' And ";
            }
        }
        if (this.isValidParameter("filtroHintCard")) {
            sentence += "  a.HintCard = '" + escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroConsultaHintCard")) {
            sentence += "  a.ConsultaHintCard = '" + escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            sentence += "  a.OrigenCAC = '" + escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        }
        if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) {
            sentence += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }

        if (this.isValidParameter("IdEstadoDistribuidor")) {
            sentence += " c.IdEstado = '" + escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        }

        if (this.isValidParameter("IdPlaza")) {
            sentence += " c.IdPlaza = '" + escapeSql(this.getParameter("IdPlaza")) + "' And ";
        }

        if (this.isValidParameter("IdRegion")) {
            sentence += " c.IdPlaza = pl.IdPlaza And ";
            sentence += " pl.IdRegion = '" + escapeSql(this.getParameter("IdRegion")) + "' And ";
        }

        if (this.isValidParameter("IdTipoDeVenta")) {
            sentence += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sentence += "  tv.Nombre = '" + escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }

        if (ids.length() > 0) {
            sentence += "  a.IdDistribuidor In (" + ids + ") And ";
            sentence += "  b.IdDistribuidor = '" + idDistribuidor + "' And ";
        } else if (nuevoFlujoCac && isBDCIntermedio) {
            sentence += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else {
            sentence += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }

        // Only rows with registered appointments are kept, so Count(DISTINCT a.IdEjecutivo) counts
        // only executives who had at least one appointment in the range.
        sentence += "    a.CitasRegistradas > 0 AND  ";
        // Fecha is left unqualified here, and the statement ends with a semicolon.
        sentence += "    Fecha BETWEEN '" + del + " 00:00:00' And '" + al + " 23:59:59'; ";
        return sentence;
    }

    /**
     * Get Conversion citas data
     *
     * @return data[0] = Citas, data[1] = Ejecutivos, data[2] = Dias, data[3] =
     * promedio
     */
    protected String[] getConversionCitas() {
        // Variables
        String[] data = {"", "", "", "0.0"};

        // The defaults mean that on a failed query or an empty result the first three entries stay
        // empty strings and the average stays "0.0".
        try {
            // Create Connection Manager
            ConnectionManager connection = this.getConnectionManager(this.poolName);
            try {
                // Execute Query
                if (connection.executeQuery(getSentence())) {
                    // Get Data
                    if (connection.next()) {
                        data[0] = connection.getString("citas");
                        data[1] = connection.getString("ejecutivos");
                        data[2] = connection.getString("dias");
                        // The rate is formatted through getDecimalFormat with 2 as the second
                        // argument, while the other three values are returned as the raw strings
                        // read from the row.
                        data[3] = getDecimalFormat(connection.getDouble("conversion"), 2);
                    }
                }
            } catch (Exception ex2) {
                this.registerError("getConversionCitas.ConnectionManager", ex2);
            }
            // Close connection
            connection.close();
        } catch (Exception ex1) {
            this.registerError("getConversionCitas", ex1);
        }

        return data;
    }

    /**
     * Loads the translation map once, for the language named by the ReporteDiarioBDC/Idioma
     * setting. Later calls do nothing while the map is non-null, and if the setting lookup throws,
     * the map stays null.
     */
    public void getADBDCidioma() {

        if (ADBDCidioma == null) {
            ADBDC20Idioma idiomaADBDC;
            try {
                idiomaADBDC = new ADBDC20Idioma(request, this.getParametroDeSistema("ReporteDiarioBDC", "Idioma"));
                ADBDCidioma = idiomaADBDC.load();
            } catch (NamingException ex) {
                Logger.getLogger(AnalisisDiarioBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * First records the label through insertRegistroIdioma, then looks it up upper-cased, so
     * "Citas" is found under "CITAS". It returns the translation only if it is present and
     * non-empty, and otherwise the label unchanged.
     */
    public String changelanguage(String label) {
        try {
            insertRegistroIdioma(label);
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (!ADBDCidioma.isEmpty() && ADBDCidioma.containsKey(label.toUpperCase())
                && (ADBDCidioma.get(label.toUpperCase()) != null && !"".equalsIgnoreCase(ADBDCidioma.get(label.toUpperCase())))) {

            return ADBDCidioma.get(label.toUpperCase());
        }
        return label;
    }

    /**
     * The insert runs only when the ADBDCIdioma/Insertar setting is "1", and it uses the sicopbdc
     * pool rather than poolName. With INSERT IGNORE, MySQL skips a row that would duplicate a
     * unique key instead of failing.
     */
    public void insertRegistroIdioma(String label) throws NamingException {
        if ("1".equals(getParametroDeSistema("ADBDCIdioma", "Insertar"))) {
            ConnectionManager conn = this.getConnectionManager("sicopbdc");
            conn.execute("INSERT IGNORE INTO Sicopbdc.ADBDC20Idioma (Origen, Ingles) VALUES ('" + label + "', '');", false);
            conn.close();
        }
    }

    // Constructor
    /**
     * Creates a new instance of AnalisisDiarioBDCCommonComponent
     *
     * @param id
     * @param request
     * @param criterio
     * @param perspectiva
     * @param periodo
     * @param ids
     * @param del
     * @param al
     * @param idsMarcasStellantisValidas
     */
    public AnalisisDiarioBDCCommonComponent(String id, HttpServletRequest request, AnalisisCriterios criterio, AnalisisPerspectiva perspectiva, AnalisisTipoDePeriodo periodo, String ids, String del, String al, String idsMarcasStellantisValidas) {
        // The fixed "analisis" argument is passed to CommonComponent together with the id and the
        // request.
        super(id, "analisis", request);
        // Inicialize Values
        this.criterio = criterio;
        this.perspectiva = perspectiva;
        this.periodo = periodo;
        this.ids = ids;
        this.idsMarcasStellantisValidas = idsMarcasStellantisValidas;
        this.del = del;
        this.al = al;
        // Ini Values BDC
        try {
            // Cambios CAC
            CambiosCAC = "1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"));
            stellantis = "1".equals(getParametroDeSistema("Habilitar", "Stellantis"));
            nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
            this.idDistribuidorBDCOrigen = this.getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
            this.isDistribuidorBDC = this.getSessionBoolean("HabilitarDigital") && "1".equals(this.getParametroDeSistema("Habilitar", "MarcarLead"));
            // This has to follow the assignment of nuevoFlujoCac, because isBDCIntermedio queries
            // only when that flag is true.
            this.isBDCIntermedio = isBDCIntermedio();
            
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        // GetData
        if (ids.length() == 0) {
            // With no distributor list the report uses the current dealer's own database, pool and
            // brand database, and idDistribuidorBDC stays null.
            this.database = this.getDealerDatabase();
            this.poolName = this.getServerPoolName();
            this.brandDatabase = this.getBrandDatabase();
        } else {
            // With a list, one row from the BDC catalog tables gives the brand schema, dealer
            // schema, pool and BDC id for the pair of session distributor and BDC database. The
            // BDC database comes from IdDistribuidorOrigen or the MonitorBDC setting. If no row
            // matches or the query fails, those four fields stay null.
            try {
                // Create Connection Manager
                ConnectionManager connection = new ConnectionManager(this.getBDCPoolName());
                try {
                    // Create Query
                    String sentence = "Select ";
                    sentence += "  a.IdBaseDeDatos, c.Nombre as brandDataBase, d.Nombre AS dealerDataBase, e.PoolDeConexion ";
                    sentence += "From ";
                    sentence += "  sicopbdc.DistribuidoresBDC a inner join ";
                    sentence += "  sicopbdc.Distribuidores b On (a.IdBaseDeDatos = b.IdDistribuidor) Inner Join ";
                    sentence += "  Sicopbdc.Marcas c On (b.IdMarca = c.IdMarca) Inner Join ";
                    sentence += "  sicopbdc.BasesDeDatos d On (a.IdBaseDeDatos = d.IdBaseDeDatos) Inner Join ";
                    sentence += "  sicopbdc.Servidores e On (d.IdServidor = e.IdServidor) ";
                    sentence += "Where ";
                    sentence += "  a.IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "' AND ";
                    // The request value is escaped, while the configuration value is used as it
                    // is.
                    sentence += "  a.IdBaseDeDatos = '" + (this.isValidParameter("IdDistribuidorOrigen") ? escapeSql(this.getParameter("IdDistribuidorOrigen")) : this.getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC")) + "'";
                    // Execute Query
                    if (connection.executeQuery(sentence)) {
                        // Get Data
                        if (connection.next()) {
                            this.brandDatabase = connection.getString("brandDataBase");
                            this.database = connection.getString("dealerDataBase");
                            this.poolName = connection.getString("PoolDeConexion");
                            this.idDistribuidorBDC = connection.getString("IdBaseDeDatos");
                        }
                    }
                } catch (Exception ex2) {
                    this.registerError("AnalisisDiarioBDCCommonComponent", ex2);
                }
                // Close connection
                connection.close();
            } catch (Exception ex1) {
                this.registerError("AnalisisDiarioBDCCommonComponent", ex1);
            }
        }


    }

    /**
     * Reads the HabilitarSeminuevos flag of the distributor named by IdDistribuidorOrigen and
     * returns "Seminuevos" when it is set, so the Autos table comes from the used-vehicle schema.
     * It returns an empty suffix when the flag is off, no row matches or an error is recorded.
     * Every call runs a fresh query.
     */
    protected String getSeminuevos() {
        String result = "";

        try {
            ConnectionManager connection = this.getConnectionManager(this.poolName);
            try {
                if (connection.executeQuery(
                        "Select HabilitarSeminuevos From Sicopdb.Distribuidores Where IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidorOrigen")) + "';") && connection.next()) {
                    result = connection.getBoolean("HabilitarSeminuevos") ? "Seminuevos" : "";
                }
            } catch (Exception ex2) {
                this.registerError("getSeminuevos.ConnectionManager", ex2);
            }

            connection.close();
        } catch (Exception ex1) {
            this.registerError("getSeminuevos", ex1);
        }

        return result;
    }

    /**
     * Get the value of parameter named "variable" from "database name" setup
     * database, falling back to the brand database
     *
     * @param proceso
     * @param variable
     * @return
     */
    public String getParametroDeSistemaOrigen(String proceso, String variable) {
        // Looks the setting up in the dealer schema's Configuracion first and falls back to the
        // brand schema only when the first query fails or returns no row. It returns an empty
        // string if neither has it, and only a NamingException is caught here.
        String valor = "";
        try {
            // Create Connection Manager
            ConnectionManager connection = this.getConnectionManager(this.poolName);

            if (connection.executeQuery("Select Valor From " + this.database + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && connection.next()) {
                valor = connection.getString("Valor");
            } else if (connection.executeQuery("Select Valor From " + this.brandDatabase + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'") && connection.next()) {
                valor = connection.getString("Valor");
            }
            // Close Connection Manager
            connection.close();
        } catch (NamingException ex) {
            Logger.getLogger(AnalisisDiarioBDCCommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        return valor;
    }

    private static String escapeSql(String value) {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash just added to each quote. For example, a'b becomes a\'b, and null is returned
        // as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Returns true only under the new CAC flow and only when sicopbdc.distribuidoresbdc has a row
     * with BDCIntermedio set for the origin distributor, or for the session distributor when no
     * origin is requested. With no row, or on any recorded error, it returns false.
     */
    private boolean isBDCIntermedio() {
        boolean BDCIntermedio = false;

        if (this.nuevoFlujoCac) {
            try {
                // Create Connection Manager
                ConnectionManager connection = this.getConnectionManager(this.getBDCPoolName());
                try {
                    // Create Query
                    String query = "Select BDCIntermedio From sicopbdc.distribuidoresbdc Where IdBaseDeDatos = '" + (this.isValidParameter("IdDistribuidorOrigen") ? escapeSql(this.getParameter("IdDistribuidorOrigen")) : this.getSessionValue("IdDistribuidor")) + "' And BDCIntermedio = 1 limit 1;";
                    // Execute Query
                    if (connection.executeQuery(query)) {
                        // Get Data
                        if (connection.next()) {
                            BDCIntermedio = connection.getBoolean("BDCIntermedio");
                        }
                    }

                } catch (Exception ex2) {
                    this.registerError("isBDCIntermedio.ConnectionManager", ex2);
                }
                // Close connection
                connection.close();
            } catch (Exception ex1) {
                this.registerError("isBDCIntermedio", ex1);
            }
        }

        return BDCIntermedio;
    }
}
