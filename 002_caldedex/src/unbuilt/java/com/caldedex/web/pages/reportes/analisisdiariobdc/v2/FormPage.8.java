/*
 * Builds SQL text for a daily BDC analysis report page. getSentenceStatus counts distinct
 * prospects per status for one indicator, filtered by request parameters, system parameters and
 * session values. The dependency methods build lookup queries for distributors, executives and
 * work groups. The fields del, al, database, brandDatabase, ids, distribuidorOrigen,
 * dimensionRequest and CambiosCAC must be set before these builders run, and ids must be non-null
 * because its length is read. Request values go through escapeSql, while ids, distribuidorOrigen
 * and session values are inserted as they are.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
    /**
     * Read once at construction; true only when the system parameter is exactly "1".
     */
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * Origin BDC distributor id, added beside the session distributor in the executive filter when
     * the new CAC flow is on for an intermediate BDC.
     */
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
    /**
     * Date-only bounds; the query appends 00:00:00 and 23:59:59 to them, so both end days are
     * included in full.
     */
    protected String del;
    protected String al;
    /**
     * When this is Distribuidor, the IdDimension parameter replaces IdDistribuidor in the
     * g.IdDistribuidor filter.
     */
    protected DimensionesADBDC dimensionRequest;
    /**
     * Schema prefix for per-distributor tables; brandDatabase supplies the Status and TiposDeVenta
     * tables.
     */
    protected String database;
    protected String brandDatabase;
    /**
     * Pre-quoted, comma-separated list placed as it is inside In (...); an empty string switches
     * both filters to the session distributor.
     */
    protected String ids;
    protected String distribuidorOrigen;
    /**
     * When true, the session variable Subcampanas restricts a.IdSubcampana.
     */
    protected boolean CambiosCAC;

    /**
     * Placed as it is inside the brand In (...) list, so it must hold quoted ids before
     * getSentenceStatus runs the isStellantis branch.
     */
    protected String idsMarcasStellantisValidas = "";
    /**
     * Evaluated once, during field initialization.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

    /**
     * Every Where condition ends in "And ", so the closing date Between ends the chain. Optional
     * tables join the From list only when their matching Where conditions are also added.
     */
    protected String getSentenceStatus(IndicadoresADBDC indicador) {
        String s = "";

        s += "Select e.IdStatus AS Id, e.Nombre AS Concepto, Count(Distinct a.IdProspecto) AS Indicador ";
        s += "From  ";
        s += "  " + database + ".AnalisisDiarioBDCProspectos a, " + database + ".Ejecutivos b, " + database + ".ProspectosBDC c, ";
        // getSeminuevos() supplies a suffix that picks which schema variant holds Autos.
        s += "  sicopdb" + getSeminuevos() + ".Autos d, ";
        s += " " + brandDatabase + ".Status e, ";
        s += " sicopdb.Distribuidores g ";

        // Plazas is needed only for the region join added further down under the same parameter.
        if(isValidParameter("IdRegion"))
            s += ", sicopdb.Plazas pl ";

        // The same isStellantis/IdMarcaAuto split decides the au conditions in the Where clause,
        // so the alias is declared exactly when it is used.
        if(isStellantis()) {
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas m ";
        } else if(isValidParameter("IdMarcaAuto"))
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";

        if (isValidParameter("IdTipoDeVenta"))
            s += ", " + brandDatabase + ".TiposDeVenta tv ";

        s += "Where  ";

        // This flag is read with getParametroDeSistemaOrigen, unlike most of the switches below.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead"))) {
            s += " a.Lead = 1 And ";
        }

        s += "  a.IdProspecto = c.IdProspecto And ";
        s += "  c.IdPropietario = b.IdEjecutivo And ";
        s += "  a.IdAuto = d.IdAuto And ";
        s += "  a.IdStatus = e.IdStatus And ";
        s += "  a.IdDistribuidor = g.IdDistribuidor And ";
        

        // With idSwitchResumen set, a single Rolling column replaces the chain of flags; for
        // example NoGestionables becomes "a.NoGestionableRolling <> 0". Indicators without a case
        // add no condition.
        switch (indicador) {
            case NoInteresados:
                if(isValidParameter("idSwitchResumen")){
                    s += " a.NoInteresadoRolling = 1 And  ";
                }else{
                    s += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.NoInteresado = 1 And  ";
                }
                break;
            case NoCanalizados:
                if(isValidParameter("idSwitchResumen")){
                    s += "  a.NoCanalizadoRolling = 1 And  ";
                }else{
                    s += "  a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.NoCanalizado = 1 And  ";
                }
                break;
            case NoCierresCAC:
                if(isValidParameter("idSwitchResumen")){
                    s += " a.NoCierreCacRolling = 1 And  ";
                }else{
                    s += " a.NoGestionable = 0 AND a.Efectivo = 1 AND a.Interesado = 1 AND a.Canalizado = 1 And a.NoCierreCac = 1 And  ";
                }
                break;
            case CitasContactados:
                s += " a.Contactado = 1 And a.Cita = 1 And ";
                break;
            case CitasConfirmadasShow:
                s += " a.CitaConfirmada = 1 And a.CitaShow = 1 And ";
                break;
            case VentasShow:
                s += " a.CitaConfirmada = 1 And a.CitaShow = 1 And a.Venta = 1 And ";
                break;
            case NoGestionables:
                s += "  a.NoGestionable" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 0 And  ";
                break;
        }

        if (isValidParameter("IdMarca"))
            s += "  g.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And ";

        if(isStellantis()){
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = m.IdMarca And ";
            s += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if(isValidParameter("grupoStellantis"))
                s += "  m.IdMarcaSegmentacion = '" + escapeSql(getParameter("grupoStellantis")) + "' And ";

            if(isValidParameter("IdMarcaAuto"))
                s += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
        }else{
            if (isValidParameter("IdMarcaAuto")) {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escapeSql(getParameter("IdMarcaAuto")) + "' And ";
            }
        }

        if (isValidParameter("IdDistribuidor"))
            s += "  a.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";

        // The comma list is escaped and then quoted per item: "F1,F2" becomes In ('F1','F2').
        if (isValidParameter("IdFuente"))
            s += "  a.IdFuente In ('" + escapeSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";

        if (isValidParameter("IdSubcampana"))
            s += "  a.IdSubcampana In ('" + escapeSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";

        if (isValidParameter("IdPauta"))
            s += "  a.IdPauta = '" + escapeSql(getParameter("IdPauta")) + "' And ";

        if (isValidParameter("IdOfertaComercial"))
            s += "  a.IdOfertaComercial = '" + escapeSql(getParameter("IdOfertaComercial")) + "' And ";

        // Three exclusive first-contact modes, checked in order; the first system parameter equal
        // to "1" wins.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (isValidParameter("IdTipoPrimerContacto"))
                s += "  a.IdTipoPrimerContacto = '" + escapeSql(getParameter("IdTipoPrimerContacto")) + "' And ";
        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (isValidParameter("IdTipoPrimerContacto")) {
                // Expects "lead-type". For example, "1-X" yields IdTipoPrimerContacto = 'X' and
                // Lead = 1, while any other first part yields Lead = 0. A value without a hyphen
                // throws ArrayIndexOutOfBoundsException.
                String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                s += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And ";
                s += "a.Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                // Without the parameter this mode keeps only leads.
                s += " a.Lead = 1 And ";
            }
        } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            if (isValidParameter("IdTipoPrimerContacto")) {
                if (!"".equals(getParameter("IdTipoPrimerContacto"))) {
                    // The value "1" selects every type except the fixed one; any other non-empty
                    // value selects only that type.
                    s += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
                }
            }
        }

        if (isValidParameter("IdHorario"))
            s += "  b.IdHorario = '" + escapeSql(getParameter("IdHorario")) + "' And ";

        // When enabled and no IdOrigenCaida is sent, OrigenCaida defaults to '1'.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (isValidParameter("IdOrigenCaida"))
                s += "  a.OrigenCaida = '" + escapeSql(getParameter("IdOrigenCaida")) + "' And ";
            else
                s += "  a.OrigenCaida = '1' And ";
        }

        if (isValidParameter("filtroHintCard"))
            s += "  a.HintCard = '" + escapeSql(getParameter("filtroHintCard")) + "' And ";

        if (isValidParameter("filtroConsultaHintCard"))
            s += "  a.ConsultaHintCard = '" + escapeSql(getParameter("filtroConsultaHintCard")) + "' And ";

        // Applied only when the new CAC flow is on and the current BDC is intermediate.
        if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio)
            s += "  a.OrigenCAC = '" + escapeSql(getParameter("filtroOrigenCAC")) + "' And ";

        if (CambiosCAC) {
            
            // The session value is placed as it is inside In (...); an empty string skips the
            // filter.
            if(!"".equals(getSessionVariable("Subcampanas"))){
                s += " a.IdSubcampana in (" +
                        getSessionVariable("Subcampanas") +
                        ") And ";
            }

        }

        if (isValidParameter("IdEstadoDistribuidor"))
            s += " g.IdEstado = '" + escapeSql(getParameter("IdEstadoDistribuidor")) + "' And ";

        if (isValidParameter("IdPlaza"))
            s += " g.IdPlaza = '" + escapeSql(getParameter("IdPlaza")) + "' And ";

        if (isValidParameter("IdRegion")) {
            s += " g.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql(getParameter("IdRegion")) + "' And ";
        }

        if (isValidParameter("IdTipoDeVenta")) {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql(getParameter("IdTipoDeVenta")) + "' And ";
        }

        // Drilling by the distributor dimension overrides the IdDistribuidor parameter, which was
        // already applied to a.IdDistribuidor above.
        if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
            s += "  g.IdDistribuidor = '" + escapeSql(getParameter("IdDimension")) + "' And ";
        } else if(isValidParameter("IdDistribuidor")){
            s += "  g.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' And ";
        }

        // Executive ownership: a non-empty ids list restricts distributors and takes executives
        // from distribuidorOrigen; an intermediate BDC in the new flow accepts the session or
        // origin distributor; otherwise only the session distributor counts.
        if (ids.length() > 0) {
            s += "  g.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
        } else if(nuevoFlujoCac && isBDCIntermedio){
            s += "  b.IdDistribuidor In ('"+getSessionValue("IdDistribuidor")+"','"+idDistribuidorBDCOrigen+"') And ";
        } else {
            s += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
        }

        // Perspectiva 4 uses the CAC date column chosen from the indicator name and the summary
        // switch. Otherwise the query uses PrimerContacto when idSwitchEmbudo is set, and the
        // indicator's own date column when it is not.
        if (getParameterInteger("Perspectiva") == 4)
            s += "  a." + indicador.getColumnFechaCac(indicador.name(), isValidParameter("idSwitchResumen")) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
        else
            s += "  a." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicador.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";

        // One row per status, with the largest prospect count first.
        s += "Group By ";
        s += "  e.IdStatus, e.Nombre ";
        s += "Order By ";
        s += "  Count(Distinct a.IdProspecto) Desc";

        return s;
    }

    /**
     * Defaults to the non-BI form, which filters by the IdMarca parameter.
     */
    protected String getDependencyDistribudoresSentence() {
        return getDependencyDistribudoresSentence(false);
    }
    
    /**
     * Lists distributors linked to a BDC. a ties a BDC database (b, with server c) to a
     * distributor database (d, with server e) and to its distributor row f. reporteBI filters by
     * brand name through Marcas instead of by brand id.
     */
    protected String getDependencyDistribudoresSentence(boolean reporteBI) {
        String s = "";

        s += "Select Distinct ";
        s += "  f.IdDistribuidor, f.Nombre As Distribuidor ";
        s += "From  ";
        s += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Distribuidores f ";

        if(reporteBI)
            s += ", sicopbdc.Marcas g ";

        s += "Where ";
        s += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
        s += "  b.IdServidor = c.IdServidor And ";
        // Chaining a.IdDistribuidor to d.IdBaseDeDatos and then to f.IdDistribuidor relies on a
        // distributor's id equalling its database id.
        s += "  a.IdDistribuidor = d.IdBaseDeDatos And ";
        s += "  d.IdServidor = e.IdServidor And ";
        s += "  d.IdBaseDeDatos = f.IdDistribuidor And ";

        if(!reporteBI)
            s += "  f.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' And  ";
        else{
            s += "  f.IdMarca = g.IdMarca And ";
            s += "  g.Nombre = '"+escapeSql(getParameter("IdMarcaBI"))+"' And  ";
        }

        // Only the BDC database's server c must be active; e is joined but not filtered.
        s += "  c.Activo <> 0 And  ";

        // Same ids/distribuidorOrigen switch as getSentenceStatus, here applied to the BDC side
        // a.IdBaseDeDatos.
        if (ids.length() > 0) {
            s += "  f.IdDistribuidor In (" + ids + ") And ";
            s += "  a.IdBaseDeDatos = '" + distribuidorOrigen + "' ";
        } else {
            s += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' ";
        }

        s += "Order By ";
        s += "  f.Nombre";

        return s;
    }

    protected String getDependencyEjecutivosSentence() {
        String s = "";

        // Executives of the requested distributor, with name parts joined by spaces and sorted by
        // that same expression; this string ends in a semicolon, unlike the others.
        s = "Select IdDistribuidor, Concat(Nombre, ' ', Paterno, ' ', Paterno) As Ejecutivo From " + database + ".Ejecutivos Where IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' Order By Concat(Nombre, ' ', Paterno, ' ', Paterno);";

        return s;
    }

    protected String getDependencyGruposDeTrabajoSentence() {
        String s = "";

        // Work groups of the requested distributor, sorted by name.
        s = "Select IdGrupo, Nombre From " + database + ".GruposDeTrabajo Where IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "' Order By Nombre";

        return s;
    }

    /**
     * Backslashes are doubled, then single quotes are doubled: O'Brien becomes O''Brien and a\
     * becomes a\\. Null returns null, which string concatenation renders as "null".
     */
    private String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * These overloads delegate to the five-argument form, passing null as the third argument and
     * false for any flag left out.
     */
    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia, boolean conversor) {
        return getSentenceParticipacion(dimension, indicador, null, ejecutivosAgencia, conversor);
    }
    
    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, boolean ejecutivosAgencia) {
        return getSentenceParticipacion(dimension, indicador, null, ejecutivosAgencia, false);
    }

    public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador) {
        return getSentenceParticipacion(dimension, indicador, null, false, false);
    }
}
