/*
 * Builds the SQL text behind a BDC daily-analysis report form: option lists for brands, sources,
 * subcampaigns, corporate groups and distributors, plus a sum of one indicator grouped by day or
 * by month over a date range. The fields database, brandDatabase, ids, distribuidorOrigen,
 * CambiosCAC and dimensionRequest are not assigned here, so callers must set them before any
 * builder runs, and ids must not be null because its length is read. Request parameters each add
 * an optional filter clause ending in "And", so the date-range clause that follows closes the
 * WHERE. getIdMarcas runs the brand query over the BDC pool and joins the ids it returns.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {

    // Constantes y variables miembro
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * When enabled, indicator ordinals 27 and 62 read precomputed columns instead of subtracting
     * asignment counts.
     */
    protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
    /**
     * Extra distributor id accepted for executives when the new CAC flow runs in an intermediate
     * BDC and ids is empty.
     */
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

    /**
     * Only the value Distribuidor matters: then the IdDimension parameter replaces IdDistribuidor
     * as the c.IdDistribuidor filter.
     */
    protected DimensionesADBDC dimensionRequest;

    protected String database;
    protected String brandDatabase;
    /**
     * Comma-separated, already quoted distributor ids pasted as-is into In (...) lists; an empty
     * value switches every builder to the session distributor instead.
     */
    protected String ids;
    protected String distribuidorOrigen;
    /**
     * When true, a non-empty session variable Subcampanas is pasted as-is into an In (...) list on
     * a.IdSubcampana.
     */
    protected boolean CambiosCAC;

    /**
     * The constant names are written into the SQL through name(), so they act as the aggregate
     * function names and renaming one changes the generated SQL.
     */
    public enum OperacionesADBDC{
        Sum, Avg
    }

    /**
     * Pasted into an In (...) clause whenever isStellantis() is true, so it must hold quoted brand
     * ids before that query is built.
     */
    protected String idsMarcasStellantisValidas = "";

    /**
     * Propiedad que indica si se trata de un BDC Intermedio.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

    /**
     * Obtiene los IdMarca de las marcas disponibles, entrecomillados y separados por coma.
     */
    protected String getIdMarcas(){
        // Each row appends a quoted id and a comma; rows A and B give "'A','B',", which the trim
        // below turns into "'A','B'". No rows leave an empty string.
        String idsMarcas = "";
        ConnectionManager commandMarcas = new ConnectionManager( getBDCPoolName() );
        try{
        if( commandMarcas.executeQuery( getSentenceMarcas() ) ){
            while( commandMarcas.next() ){
                idsMarcas += "'" + commandMarcas.getString("IdMarca") + "',";
            }
        }
        if( idsMarcas.length() > 0 ){
            idsMarcas = idsMarcas.substring( 0, idsMarcas.length() - 1 );
        }
        }finally{
            // Runs even when the query or a read throws, so the pooled connection is released on
            // every path.
            commandMarcas.close();
        }
        return idsMarcas;
    }

    /**
     * DISTINCT is needed because a source appears once per subcampaign it is mapped to in
     * fuentessubcampanasreportes; only sources with ActivoBDC non-zero are listed.
     */
    protected String getFuentesSentence(){
        String s = "";
        s += "SELECT DISTINCT ";
        s += "  b.IdMarca As IdMarca, b.Alias As Marca, a.IdFuente As IdFuente, a.Nombre As Fuente ";
        s += "FROM ";
        s += "  " + brandDatabase + ".Fuentes a, sicopdb.marcas b, " + database + ".fuentessubcampanasreportes c ";
        s += "WHERE ";
        s += "  a.IdMarca = b.IdMarca ";
        s += "\tAND a.IdFuente = c.IdFuente ";
        s += "  AND a.ActivoBDC <> 0 ";
        s += "ORDER BY ";
        s += "\tb.Alias , a.Nombre";
        return s;
    }

    protected String getSentenceMarcas(){
        return getSentenceMarcas(false);
    }

    /**
     * With reporteBI true the first column is the alias instead of the id, so both columns carry
     * Alias. A non-empty ids restricts to the origin database and the listed distributors;
     * otherwise the session distributor's database is used.
     */
    protected String getSentenceMarcas(boolean reporteBI){
        String s = "Select Distinct";
        s += ((reporteBI)? " c.Alias" : " c.IdMarca") + " , c.Alias ";
        s += "From ";
        s += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
        s += "Where ";
        s += "  a.IdDistribuidor = b.IdDistribuidor And ";
        s += "  b.IdMarca = c.IdMarca And ";
        if( ids.length() > 0 ){
            s += "  a.IdBaseDeDatos = '" + distribuidorOrigen + "' And ";
            s += "  b.IdDistribuidor In (" + ids + ") And ";
        }else{
            s += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
        }
        s += "  b.Activo <> 0 ";
        s += "Order By ";
        s += "  c.Alias";
        return s;
    }

    protected String getSentenceSubcampanas(String idFuente){
        String s = "";
        s += "SELECT ";
        s += "  IdSubcampana, Nombre ";
        s += "FROM ";
        s += database + ".ListaDeSubcampanasReporte ";
        s += "Where ";
        // idFuente is escaped before quoting; the statement ends with a semicolon, unlike the
        // other builders.
        s += "  IdSubcampana In (Select IdSubcampana From " + database + ".FuentesSubcampanasReportes Where  IdFuente = '" + escaparLiteral(idFuente) + "') ;";
        return s;
    }

    protected String getSentenceGruposCorporativos(){
        String s = "Select Distinct";
        s += "  a.IdGrupoCorporativo, a.Nombre ";
        s += "From ";
        s += "  GruposCorporativos a ";
        s += "Where ";
        // When ids is non-empty only the session's corporate group is listed; otherwise every
        // active group.
        if( ids.length() > 0 ){
            s += "  a.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' And ";
        }
        s += "  a.Activo <> 0 ";
        s += "Order By ";
        s += "  a.Nombre";
        return s;
    }

    /**
     * Distributors of the session's database, optionally narrowed to the requested brand and to
     * the ids list, ordered by name.
     */
    protected String getSentenceDistribuidores(){
        String s = "Select Distinct";
        s += "  b.IdDistribuidor, b.Nombre ";
        s += "From ";
        s += "  DistribuidoresBDC a, Distribuidores b, Marcas c ";
        s += "Where ";
        s += "  a.IdDistribuidor = b.IdDistribuidor And ";
        s += "  b.IdMarca = c.IdMarca And ";
        s += "  a.IdBaseDeDatos = '" + getSessionValue("IdDistribuidor") + "' And ";
        if( isValidParameter("IdMarca") ){
            s += "  a.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And ";
        }
        if( ids.length() > 0 ){
           s += "  a.IdDistribuidor In (" + ids + ") And ";
        }

        s += "  b.Activo <> 0 ";
        s += "Order By ";
        s += "  b.Nombre";
        return s;
    }

    /**
     * Construye la expresión SQL agregada del indicador.
     *
     * @param operacion Operación de agregación
     * @param indicador Indicador
     * @return Expresión SQL con alias Indicador
     */
    private String getIndicador( OperacionesADBDC operacion, IndicadoresADBDC indicador ){
        return getIndicador(operacion, indicador, false);
    }

    /**
     * With tiempo true the result is two columns: a formatted value of aggregate minutes divided
     * by aggregate attempts times 60 (Sum of 120 minutes over 60 attempts passes 120 to the
     * formatter), then the aggregate of the indicator, and only the second gets the alias.
     */
    private String getIndicador( OperacionesADBDC operacion, IndicadoresADBDC indicador, boolean tiempo ){
        String s = "";
        if( tiempo ){
            s = "sicopdb.getFormatoTiempo((" + operacion.name() + "(IntentadosMinutos) / " + operacion.name() + "(a.Intentados))*60), " + operacion.name() + "(" + indicador.name() + ")";
        }else{
            s = operacion.name() + "(" ;
            // Los casos corresponden al ordinal de IndicadoresADBDC
            switch( indicador.ordinal() ){
                case 1:
                    s += "a.Prospectos - a.Rechazados";
                    break;
                case 3:
                    s += "a.Prospectos - a.Intentados";
                    break;
                case 17: {
                    // The system parameter picks the base of effective contacts: attempts when
                    // "1", prospects otherwise. Ordinal 38 repeats the same rule.
                    boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                    if(reglaEfectivosNissan){
                        s += "a.Intentados - a.Descartados";
                    }
                    else{
                        s += "a.Prospectos - a.Descartados";
                    }
                    break;
                }
                case 27:
                    if(nuevaAsignacion)
                        s += "a.AsignadosSinCita";
                    else
                        s += "a.Asignados - a.AsignadosConCita";
                    break;
                case 38: {
                    boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                    if(reglaEfectivosNissan){
                        s += "a.Intentados - a.Descartados";
                    }
                    else{
                        s += "a.Prospectos - a.Descartados";
                    }
                    break;
                }
                case 40:
                    // With idSwitchResumen valid the column name gets the Rolling suffix, reading
                    // the rolling variant of the same measure; the same switch drives ordinals 42
                    // to 50.
                    s += "a.Prospectos - a.NoGestionables" + ((isValidParameter("idSwitchResumen"))? "Rolling" : "");
                    break;
                case 42:
                    s += "a.Efectivos" + ((isValidParameter("idSwitchResumen"))? "Rolling" : "");
                    break;
                case 44:
                    s += "a.Interesados" + ((isValidParameter("idSwitchResumen"))? "Rolling" : "");
                    break;
                case 46:
                    s += "a.Canalizados" + ((isValidParameter("idSwitchResumen"))? "Rolling" : "");
                    break;
                case 47:
                    // The rolling variant is a single column, while the non-rolling value is
                    // derived as channelled minus closed and not-closed.
                    if( isValidParameter("idSwitchResumen") ){
                        s += "a.EnProcesoCierresCacRolling";
                    }else{
                        s += "a.Canalizados - (a.CierresCac + a.NoCierresCac)";
                    }
                    break;
                case 50:
                    s += "a.EnProcesoCanalizar" + ((isValidParameter("idSwitchResumen"))? "Rolling" : "");
                    break;
                case 62:
                    if(nuevaAsignacion)
                        s += "a.AsignadosSinCitaSinCotizacion";
                    else
                        s += "a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion";
                    break;
                case 70:
                    s += "a.Prospectos - a.Reactivados";
                    break;
                case 82:
                    s += "a.AsignadosBDC - a.AsignadosBDCConCita";
                    break;
                case 84:
                    s += "a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada";
                    break;
                default:
                    // Any ordinal without its own case reads the column named after the constant.
                    // Rolling is appended except for Prospectos and Cierres; for example Sum with
                    // Cierres yields "Sum(a.Cierres)" even with the switch on.
                    s += "a." + indicador.name() + ((isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name())) ? "Rolling" : "");
                    break;
            }
            s += ")";
        }
        return s + " As Indicador";
    }

    /**
     * Sentencia de la evolución diaria del indicador en el rango de fechas
     * @param indicador Indicador
     * @param del Fecha inicio
     * @param al Fecha termino
     * @return Sentencia SQL
     */
    protected String getEvolucionDiariaSentence( IndicadoresADBDC indicador, String del, String al ){
        return getEvolucionDiariaSentence( indicador, del, al, false );
    }

    /**
     * Sentencia de la evolución diaria del indicador en el rango de fechas
     * @param indicador Indicador
     * @param del Fecha inicio
     * @param al Fecha termino
     * @param mesesDistintos Indica si solo muestra los datos por mes
     * @return Sentencia SQL
     */
    protected String getEvolucionDiariaSentence( IndicadoresADBDC indicador, String del, String al, boolean mesesDistintos ){
        String s = "Select ";
        // Without mesesDistintos the day column is included, and the Group By and Order By below
        // add DAY to match; with it each row is one month.
        s += "Year(a.Fecha) As Periodo, Month(a.Fecha) As Mes, " + ((mesesDistintos)? "" : "Day(a.Fecha) As Dia,") + " " + getIndicador(OperacionesADBDC.Sum, indicador) + " ";
        s += "From ";
        // idSwitchEmbudo selects the Embudo variant of the daily table.
        s += "  " + database + ".AnalisisDiarioBDC" + ((isValidParameter("idSwitchEmbudo"))? "Embudo" : "") + " a, " + database + ".Ejecutivos b, sicopdb.Distribuidores c ";
        // Extra tables are only added when a later filter joins them; adding one without its join
        // condition would multiply rows.
        if(isValidParameter("IdRegion")){
            s += ", sicopdb.Plazas pl ";
        }
        if (isStellantis()){
            s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas m ";
        }else{
            if (isValidParameter("IdMarcaAuto")) {
                s += ", sicopdb" + getSeminuevos() + ".Autos au ";
            }
        }
        if(isValidParameter("IdTipoDeVenta")){
            s+=", "+brandDatabase+".TiposDeVenta tv ";
        }

        s += "Where ";
        s += "  a.IdEjecutivo = b.IdEjecutivo And ";
        s += "  a.IdDistribuidor = c.IdDistribuidor And ";
        if( isValidParameter("IdMarca") ){
            s += "  c.IdMarca = '" + escaparLiteral(getParameter("IdMarca")) + "' And ";
        }
        // Stellantis always joins cars and brands and restricts to the valid brand list, then
        // optionally by segmentation group and car brand.
        if (isStellantis()){
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = m.IdMarca And ";
            s += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";

            if (isValidParameter("grupoStellantis")){
                s += "  m.IdMarcaSegmentacion = '" + escaparLiteral(getParameter("grupoStellantis")) + "' And ";
            }

            if (isValidParameter("IdMarcaAuto")){
                s += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
            }
        }else{
            if (isValidParameter("IdMarcaAuto")) {
                s += "  a.IdAuto = au.IdAuto And ";
                s += "  au.IdMarca = '" + escaparLiteral(getParameter("IdMarcaAuto")) + "' And ";
            }
        }
        if( isValidParameter("IdDistribuidor") ){
            s += "  a.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
        }
        if( isValidParameter("IdFuente")){
            // The escaped list is split on commas into quoted items: "F1,F2" becomes In
            // ('F1','F2').
            s += "  a.IdFuente In ('" + escaparLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if( isValidParameter("IdSubcampana") ){
            s += "  a.IdSubcampana In ('" + escaparLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if( isValidParameter("IdPauta") ){
            s += "  a.IdPauta = '" + escaparLiteral(getParameter("IdPauta")) + "' And ";
        }
        if( isValidParameter("IdOfertaComercial") ){
            s += "  a.IdOfertaComercial = '" + escaparLiteral(getParameter("IdOfertaComercial")) + "' And ";
        }
        // Three mutually exclusive first-contact modes; the first system parameter equal to "1"
        // decides.
        if( "1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista")) ){
            if( isValidParameter("IdTipoPrimerContacto") ){
                s += "  a.IdTipoPrimerContacto = '" + escaparLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        }else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))){
            if( isValidParameter("IdTipoPrimerContacto") ){
                // The value is expected as flag-id: "1-X" gives IdTipoPrimerContacto 'X' And Lead
                // = 1, any other flag gives Lead = 0. A value without a dash raises
                // ArrayIndexOutOfBoundsException.
                String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                s += "  a.IdTipoPrimerContacto = '" + escaparLiteral(datosPrimerContacto[1]) + "' And Lead = " + (("1".equals(datosPrimerContacto[0]))? "1" : "0") +" And ";
            }else{
                // With no first-contact parameter this mode still limits the result to leads.
                s += " a.Lead = 1 And ";
            }
        }else if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))){
            if( isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))){
                // A value of "1" excludes that contact type with <>; any other non-empty value
                // keeps only it.
                s += "  a.IdTipoPrimerContacto "+(("1".equals( getParameter("IdTipoPrimerContacto")))? "<>" : "=")+" 'TPC0000002' And ";
            }
        }
        if( isValidParameter("IdHorario") ){
            s += "  b.IdHorario = '" + escaparLiteral(getParameter("IdHorario")) + "' And ";
        }
        // Read from the origin's system parameters; when enabled and no IdOrigenCaida is given,
        // OrigenCaida defaults to '1'.
        if("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))){
            if( isValidParameter("IdOrigenCaida") ){
                s += "  a.OrigenCaida = '" + escaparLiteral(getParameter("IdOrigenCaida")) + "' And ";
            }else{
                s += "  a.OrigenCaida = '1' And ";
            }
        }
        if( isValidParameter("filtroHintCard") ){
            s += "  a.HintCard = '" + escaparLiteral(getParameter("filtroHintCard")) + "' And ";
        }
        if( isValidParameter("filtroConsultaHintCard") ){
            s += "  a.ConsultaHintCard = '" + escaparLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if( isValidParameter("filtroOrigenCAC") ){
            // The origin-CAC filter is ignored unless both the new CAC flow and the
            // intermediate-BDC flag are on.
            if( nuevoFlujoCac && isBDCIntermedio ){
                s += "  a.OrigenCAC = '" + escaparLiteral(getParameter("filtroOrigenCAC")) + "' And ";
            }
        }
        if( CambiosCAC ){
            if( !"".equals(getSessionVariable("Subcampanas")) ){
                s += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
            }
        }
        if( isValidParameter("IdEstadoDistribuidor") ){
            s += " c.IdEstado = '" + escaparLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        if( isValidParameter("IdPlaza") ){
            s += " c.IdPlaza = '" + escaparLiteral(getParameter("IdPlaza")) + "' And ";
        }

        if( isValidParameter("IdRegion") ){
            s += " c.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escaparLiteral(getParameter("IdRegion")) + "' And ";
        }

        if(isValidParameter("IdTipoDeVenta")){

            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '"+escaparLiteral(getParameter("IdTipoDeVenta")) + "' And ";

        }

        // This is applied on top of the a.IdDistribuidor filter added earlier, so a valid
        // IdDistribuidor with another dimension filters both tables.
        if(isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor ){
            s += "  c.IdDistribuidor = '" + escaparLiteral(getParameter("IdDimension")) + "' And ";
        }else{
            if(isValidParameter("IdDistribuidor")){
                s += "  c.IdDistribuidor = '" + escaparLiteral(getParameter("IdDistribuidor")) + "' And ";
            }
        }
        // With ids, report distributors come from the list and executives must belong to the
        // origin distributor; otherwise executives belong to the session distributor, or also to
        // the configured origin id under the new flow.
        if( ids.length() > 0 ){
            s += "  c.IdDistribuidor In (" + ids + ") And ";
            s += "  b.IdDistribuidor = '" + distribuidorOrigen + "' And ";
        }else{
            if( nuevoFlujoCac && isBDCIntermedio ){
                s += "  b.IdDistribuidor In ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
            }else{
                s += "  b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And ";
            }
        }
        // The last clause carries no trailing "And". The range is inclusive of whole days: del d1
        // and al d2 cover d1 00:00:00 through d2 23:59:59.
        s += "  a.Fecha Between '" + escaparLiteral(del) + " 00:00:00' And '" + escaparLiteral(al) + " 23:59:59' ";
        s += "Group By ";
        s += "  YEAR(a.Fecha), MONTH(a.Fecha)" + ((mesesDistintos)? "" : ", DAY(a.Fecha)") + " ";
        s += "Order By ";
        s += "  YEAR(a.Fecha), MONTH(a.Fecha)" + ((mesesDistintos)? "" : ", DAY(a.Fecha)") + " ";
        return s;
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto SQL entre comillas simples.
     */
    private static String escaparLiteral( String valor ){
        // Backslashes are doubled first, then single quotes: it's becomes it''s and a\b becomes
        // a\\b. String.valueOf turns null into the text "null".
        return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
    }
}
