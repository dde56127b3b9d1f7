/*
 * Builds, as one string, a grouped SQL statement over the AnalisisDiarioBDC table (or its Embudo
 * table) that returns one row per member of a chosen dimension, with the chosen indicator summed.
 * getSentenceParticipacion writes the parts in a fixed order: the select list, then FROM with the
 * dimension and filter tables, then WHERE conditions that each end in "And" and are closed by the
 * date range, then GROUP BY, HAVING > 0 and ORDER BY descending. Along the way it reads request
 * parameters, session values and system parameters, plus fields that must be set before the call:
 * del, al, database, brandDatabase, ids, distribuidorOrigen, dimensionRequest and CambiosCAC.
 * sqlLiteral escapes each request value that is placed inside a quoted literal.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.caldedex.web.common.CALDEDEXCommonPage;

/**
 * Builds the SQL sentences for the daily BDC analysis report, from the selected dimension, indicator and filters.
 */
public class FormPage extends CALDEDEXCommonPage {
    /**
     * Field initializers run once, when the page instance is built. Only the exact string "1"
     * turns a flag on, so a null or any other value leaves it false.
     */
    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

    /**
     * Passed to getIndicador to pick the aggregate; this file only passes Sum.
     */
    public enum OperacionesADBDC {
        Sum, Avg
    }

    /**
     * Report dates as text holding the date part only; the time of day (" 00:00:00" or "
     * 23:59:59") is appended where the range is written.
     */
    protected String del;
    protected String al;
    /**
     * Separate from the dimension argument: it only decides whether IdDimension is read as a
     * distributor id in the x filters.
     */
    protected DimensionesADBDC dimensionRequest;

    /**
     * Schema names are concatenated directly before table names, for example database +
     * ".Ejecutivos".
     */
    protected String database;
    protected String brandDatabase;
    /**
     * Comma-separated distributor list placed inside "In (...)" as is. An empty string means no
     * list, and the value must not be null because length() is called on it.
     */
    protected String ids;
    protected String distribuidorOrigen;

    /**
     * When true and the session holds a "Subcampanas" value, rows are limited to those
     * subcampaigns.
     */
    protected boolean CambiosCAC;
    
    /**
     * Brand ids placed as is inside the In (...) of the first brand-group branch, so this must be
     * filled before the sentence is built whenever that branch applies.
     */
    protected String idsMarcasStellantisValidas = "";
    /**
     * Evaluated at construction time, like the flags above, and read together with nuevoFlujoCac.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

        /**
         * Returns the full statement without running it. The where argument, if not null, is
         * pasted in as one more condition. ejecutivosAgencia flips the executive filter so that it
         * selects executives outside the session distributor. conversor adds summed Prospectos,
         * Operador and Boot columns in front of the indicator.
         */
        public String getSentenceParticipacion(DimensionesADBDC dimension, IndicadoresADBDC indicador, String where, boolean ejecutivosAgencia, boolean conversor) {
        String r = "Select ";
        // First of four switches: the select list, the extra FROM tables, their join conditions
        // and the GROUP BY must stay in step for each dimension.
        switch (dimension) {
            case Ejecutivo:
                r += "b.IdEjecutivo As Id, ";
                // With ejecutivosAgencia, the executive's distributor name is appended in
                // parentheses through a correlated subquery; the GROUP BY still uses the name
                // without that suffix.
                r += "Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno " + (ejecutivosAgencia ? ",' (', (Select inter.Nombre From sicopdb.Distribuidores inter Where inter.IdDistribuidor = a.IdDistribuidor),') '" : "") + ")";
                break;
            case EstadoDistribuidor:
                r += "d." + dimension.getId() + " As Id, d.Nombre";
                break;
            case Zona:
                r += "f." + dimension.getId() + " As Id, f.Nombre";
                break;
            case Region:
                r += "e." + dimension.getId() + " As Id, e.Nombre";
                break;
            case Plaza:
                r += "d." + dimension.getId() + " As Id, d.Nombre";
                break;
            case Auto:
                // An empty getSeminuevos() means the plain catalog joined by IdAuto. Otherwise the
                // Id is a composite: IdAuto 12 with IdProducto 3 gives "12-3". Left joins let a
                // missing product show 'Sin Definir'.
                if ("".equals(getSeminuevos())) {
                    r += "c." + dimension.getId() + " As Id, c.Nombre";
                } else {
                    r += "Concat_ws('-',a.IdAuto, a.IdProducto) As Id, Concat_ws(' || ',c.Nombre, ifnull(d.Nombre,'Sin Definir'), ifNull(d.IdModelo,'Sin Definir'))";
                }
                break;
            case Fuente:
            case TipoDeCompra:
            case Subcampana:
                // The brand id is put in front of the catalog id so the same id from two brands
                // forms separate rows, and the brand alias is added to the name.
                r += "CONCAT(m.IdMarca, c." + dimension.getId() + ") As Id,";
                r += "CONCAT(c.Nombre,' (',m.Alias, ')')";
                break;
            case TipoPrimerContacto:
                if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista"))){
                    r += "tpc." + dimension.getId() + " As Id, tpc.Nombre";
                }else{
                    r += "tpc." + dimension.getId() + " As Id, CONCAT(tpc.Nombre,' (',m.Alias, ')')";
                }
                break;
            case Proveedor:
                r += "pro." + dimension.getId() + " As Id, pro.Nombre";
                break;
            case HintCard:
                // No extra table: the flag itself is the Id and picks one of two fixed labels,
                // grouped later by the Id and Concepto aliases.
                r += "a.HintCard As Id, Case a.HintCard When 1 Then 'Leads Con Hint Card' else 'Leads Sin Hint Card' End";
                break;
            case ConsultaHintCard:
                r += "a.ConsultaHintCard As Id, Case a.ConsultaHintCard When 1 Then 'Leads Con Consulta Hint Card' else 'Leads Sin Consulta Hint Card' End";
                break;
            case Marca:
                r += "ma." + dimension.getId() + " As Id, ma.Nombre";
                break;
            default:
                r += "c." + dimension.getId() + " As Id, c.Nombre";
                break;
        }
        r += " As Concepto, ";
        // The conversor columns split prospects into operator and boot counts, taken from the
        // Contactados columns for that indicator and from the Asignados columns for any other.
        if (conversor) {
            r += " Sum(a.Prospectos) As Prospectos, ";
            if (indicador == IndicadoresADBDC.Contactados) {
                r += " Sum(a.ContactadosOperador) As Operador, ";
                r += " Sum(a.ContactadosBoot) As Boot, ";
            } else {
                r += " Sum(a.AsignadosOperador) As Operador, ";
                r += " Sum(a.AsignadosBoot) As Boot, ";
            }
        }

        // The third argument is true only when the session distributor equals the brand id
        // followed by "000" (brand "123", distributor "123000"), the dimension is Distribuidor and
        // the indicator is Intentados.
        r += getIndicador(OperacionesADBDC.Sum, indicador, (getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && dimension == DimensionesADBDC.Distribuidor && indicador == IndicadoresADBDC.Intentados) + " ";
        r += "From  ";
        // The idSwitchEmbudo parameter picks the Embudo table. The inner join on Ejecutivos drops
        // any row whose executive is not found.
        r += "  " + database + ".AnalisisDiarioBDC" + (isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a Inner Join " + database + ".Ejecutivos b On (a.IdEjecutivo = b.IdEjecutivo) ";
        // Extra tables are added as comma joins. Their conditions are written in the WHERE switch
        // below, so a case added here needs its predicate there.
        switch (dimension) {
            case EstadoDistribuidor:
                r += ", sicopdb.Distribuidores c, " + brandDatabase + ".Estados d ";
                break;
            case PosibilidadDeCierre:
                r += ", " + brandDatabase + ".TiposDeCierre c ";
                break;
            case Zona:
                r += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e, sicopdb.zonas f ";
                break;
            case Region:
                r += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e ";
                break;
            case Plaza:
                r += ", sicopdb.Distribuidores c, sicopdb.plazas d ";
                break;
            case Auto:
                if ("".equals(getSeminuevos())) {
                    // Here getSeminuevos() is empty, so the schema is plain "sicopdb"; the other
                    // branch joins with ON and needs no WHERE predicate.
                    r += ", sicopdb" + getSeminuevos() + ".Autos c";
                } else {
                    r += " left Join sicopdb" + getSeminuevos() + ".Autos c On (a.IdAuto = c.IdAuto) ";
                    r += " left Join sicopdb" + getSeminuevos() + ".productos d On (c.IdAuto = d.IdAuto and a.IdProducto = d.IdProducto) ";
                }
                break;
            case Distribuidor:
                r += ", sicopdb.Distribuidores c ";
                break;
            case Fuente:
                if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !"1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
                    r += ", " + database + ".ListaDeFuentesReporte c ";
                } else {
                    r += ", " + brandDatabase + ".Fuentes c ";
                }
                r += ", sicopdb.marcas m ";
                break;
            case TipoDeCompra:
                r += ", " + brandDatabase + ".TiposDeCompra c ";
                r += ", sicopdb.marcas m ";
                 break;
            case Subcampana:
                r += ", " + database + ".ListaDeSubcampanasReporte c ";
                r += ", sicopdb.marcas m ";
                break;
            case TipoPrimerContacto:
                r += ", " + brandDatabase + ".TiposDePrimerContacto tpc ";
                if(!("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")))){
                    r += ", sicopdb.marcas m ";
                }
                break;
            case Proveedor:
                r += ", Sicopdb.Proveedor pro";
                break;
            case Marca:
                // Uses an inner join inside the comma list, so only distributors with a matching
                // brand remain.
                r += ", sicopdb.Distribuidores c Inner Join sicopdb.Marcas ma On (c.IdMarca = ma.IdMarca) ";
                break;
            case Pauta:
                r += ", " + brandDatabase + ".pauta c ";
                break;
            case OfertaComercial:
                r += ", " + brandDatabase + ".ofertacomercial c ";
                break;
            default:
                break;
        }

        if (isValidParameter("IdMarca") || (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)
                || isValidParameter("IdDistribuidor") || ids.length() > 0 || isValidParameter("IdMarca")
                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza") || isValidParameter("IdRegion")) {
            r += ", sicopdb.Distribuidores" + " x ";
            if (isValidParameter("IdRegion")) {
                r += ", sicopdb.Plazas pl ";
            }
        }
        
        // The first branch adds the car table and brands table for brand filtering. Otherwise the
        // car table is added only when IdMarcaAuto asks for it.
        if(isStellantis()){
            r += ", sicopdb"+this.getSeminuevos()+".Autos au ";
            r += ", sicopdb.Marcas ma ";           
        }else if(isValidParameter("IdMarcaAuto")){
             r += ", sicopdb"+this.getSeminuevos()+".Autos au ";
        } 
        
        if (isValidParameter("IdTipoDeVenta")) {
            r += ", " + brandDatabase + ".TiposDeVenta tv ";
        }
        // Every condition from here on ends with "And "; the date range written last closes the
        // chain.
        r += " Where ";

        if (isValidParameter("IdMarca") || (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor)
                || isValidParameter("IdDistribuidor") || ids.length() > 0 || isValidParameter("IdMarca")
                || isValidParameter("IdEstadoDistribuidor") || isValidParameter("IdPlaza") || isValidParameter("IdRegion")) {
            r += "  a.IdDistribuidor = x.IdDistribuidor And ";
        }

        switch (dimension) {
            case EstadoDistribuidor:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdEstado = d.IdEstado And ";
                break;
            case PosibilidadDeCierre:
                r += "  a.IdTipoDeCierre = c.IdTipoDeCierre And ";
                break;
            case Zona:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdPlaza = d.IdPlaza And ";
                r += "  d.IdRegion = e.IdRegion And ";
                r += "  e.IdZona = f.IdZona And ";
                break;
            case Region:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdPlaza = d.IdPlaza And ";
                r += "  d.IdRegion = e.IdRegion And ";
                break;
            case Plaza:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                r += "  c.IdPlaza = d.IdPlaza And ";
                break;
            case Auto:
                // Only the comma-join form needs this predicate; the left-join form already joined
                // on IdAuto.
                if ("".equals(getSeminuevos())) {
                    r += "  a.IdAuto = c.IdAuto And ";
                }
                break;
            case Distribuidor:
            case Marca:
                r += "  a.IdDistribuidor = c.IdDistribuidor And ";
                break;
            case Fuente:
                r += "  a.IdFuente = c.IdFuente And ";
               // The brand is taken from the first three characters of the distributor id:
               // "123045" matches brand "123".
               r += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
                break;
            case TipoDeCompra:
                r += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
                r += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
                break;
            case Subcampana:
               r += "  a.IdSubcampana = c.IdSubcampana And ";
               r += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
                break;
            case TipoPrimerContacto:
                r += "  a.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto And ";
                if(!("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")))){
                   r += "  tpc.IdMarca = m.IdMarca And ";
                }
                break;
            case Proveedor:
                r += "  a.IdProveedor = pro.IdProveedor And ";
                break;
            case ConsultaHintCard:
                // Limits the hint card consultation grouping to rows whose hint card flag is 1.
                r += "  a.HintCard = 1 And ";
                break;
            case Pauta:
                r += "  a.IdPauta = c.IdPauta And ";
                break;
            case OfertaComercial:
                r += "  a.IdOfertaComercial = c.IdOfertaComercial And ";
                break;
            default:
                break;
        }

        if (where != null) {
            // The caller's fragment is inserted as is and must be a complete condition without a
            // trailing "And".
            r += where + " And ";
        }

        if (isValidParameter("IdMarca")) {
            r += "  x.IdMarca = '" + sqlLiteral(getParameter("IdMarca")) + "' And ";
        }  
        
        // Car brands are limited to the configured list, optionally narrowed by segmentation group
        // and by one specific brand.
        if(isStellantis()){
            r += "  a.IdAuto = au.IdAuto And ";
            r += "  au.IdMarca = ma.IdMarca And ";
            r += "  ma.IdMarca In ("+idsMarcasStellantisValidas+") And ";
            if(isValidParameter("grupoStellantis")){
                r += "  ma.IdMarcaSegmentacion = '"+sqlLiteral(getParameter("grupoStellantis"))+"' And ";
            }
            if(isValidParameter("IdMarcaAuto")){
                    r += "  au.IdMarca = '"+sqlLiteral(getParameter("IdMarcaAuto"))+"' And ";
            }                
        } else {
            if(isValidParameter("IdMarcaAuto")){
                r += "  a.IdAuto = au.IdAuto And ";
                r += "  au.IdMarca = '"+sqlLiteral(getParameter("IdMarcaAuto"))+"' And "; 
            }
        }

        if (isValidParameter("IdDistribuidor")) {
            r += "  a.IdDistribuidor = '" + sqlLiteral(getParameter("IdDistribuidor")) + "' And ";
        }

        if (isValidParameter("IdFuente")) {
            // A comma list becomes quoted items: "F1,F2" gives In ('F1','F2'). Escaping comes
            // first, so the quotes added by replaceAll are not doubled.
            r += "  a.IdFuente In ('" + sqlLiteral(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }

        if (isValidParameter("IdSubcampana")) {
            r += "  a.IdSubcampana In ('" + sqlLiteral(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
       
        if (isValidParameter("IdPauta")) {
            r += "  a.IdPauta = '" + sqlLiteral(getParameter("IdPauta")) + "' And ";
        }
        if (isValidParameter("IdOfertaComercial")) {
            r += "  a.IdOfertaComercial = '" + sqlLiteral(getParameter("IdOfertaComercial")) + "' And ";
        }
        // The first-contact filter has three modes, chosen by system parameters in the order
        // tested; when no mode applies, no filter is added.
        if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista"))){
            if (isValidParameter("IdTipoPrimerContacto")) {
                r += "  a.IdTipoPrimerContacto = '" + sqlLiteral(getParameter("IdTipoPrimerContacto")) + "' And ";
            }
            
        }else{
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {

                if (isValidParameter("IdTipoPrimerContacto")) {
                    // The parameter comes as "<lead flag>-<IdTipoPrimerContacto>"
                    String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                    // Element 0 chooses Lead = 1 only when it is "1", and Lead = 0 otherwise; a
                    // value without "-" has no element 1 and throws
                    // ArrayIndexOutOfBoundsException.
                    r += "  a.IdTipoPrimerContacto = '" + sqlLiteral(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
                } else {
                    // With no type selected in this mode, only rows with Lead = 1 are counted.
                    r += " a.Lead = 1 And ";
                }
            } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {

                if (isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))) {
                    // A value of "1" excludes that one type, and any other non-empty value keeps
                    // only that type.
                    r += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
                }
            }
        }
        

        if (isValidParameter("IdHorario")) {
            r += "  b.IdHorario = '" + sqlLiteral(getParameter("IdHorario")) + "' And ";
        }

        // Read through getParametroDeSistemaOrigen rather than getParametroDeSistema. When the
        // parameter is absent, OrigenCaida defaults to '1'.
        if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (isValidParameter("IdOrigenCaida")) {
                r += "  a.OrigenCaida = '" + sqlLiteral(getParameter("IdOrigenCaida")) + "' And ";
            } else {
                r += "  a.OrigenCaida = '1' And ";
            }
        }
        
        if (isValidParameter("filtroHintCard")) {
            r += "  a.HintCard = '" + sqlLiteral(getParameter("filtroHintCard")) + "' And ";
        }
        
        if (isValidParameter("filtroConsultaHintCard")) {
            r += "  a.ConsultaHintCard = '" + sqlLiteral(getParameter("filtroConsultaHintCard")) + "' And ";
        }
      
        // The OrigenCAC filter applies only when both the new CAC flow and the isBDCIntermedio
        // flag hold.
        if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
            r += "  a.OrigenCAC = '" + sqlLiteral(getParameter("filtroOrigenCAC")) + "' And ";
        }
        
         if (CambiosCAC && !"".equals(this.getSessionVariable("Subcampanas"))) {
            // The session value is inserted as is, so it must already be a comma list of quoted
            // ids.
            r += " a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
        }  
        
       if(isValidParameter("IdEstadoDistribuidor")){
            r += " x.IdEstado = '" + sqlLiteral(getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        
        if(isValidParameter("IdPlaza")){
            r += " x.IdPlaza = '" + sqlLiteral(getParameter("IdPlaza")) + "' And ";
        }
        
        if(isValidParameter("IdRegion")){
            r += " x.IdPlaza = pl.IdPlaza And ";
            r += " pl.IdRegion = '" + sqlLiteral(getParameter("IdRegion")) + "' And ";
        }
        
        if (isValidParameter("IdTipoDeVenta")) {
            // The sale type is matched by its name, not its id.
            r += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            r += "  tv.Nombre = '" + sqlLiteral(getParameter("IdTipoDeVenta")) + "' And ";
        } 

        if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
            r += "  x.IdDistribuidor = '" + sqlLiteral(getParameter("IdDimension")) + "' And ";
        } else if (isValidParameter("IdDistribuidor")) {
            r += "  x.IdDistribuidor = '" + sqlLiteral(getParameter("IdDistribuidor")) + "' And ";
        }

        // Chooses the executives: from the given origin distributor when ids is set, from the
        // session and origin BDC distributors under the new flow, or else from the session
        // distributor. ejecutivosAgencia reverses each choice.
        if (ids.length() > 0) {
            r += "  x.IdDistribuidor In (" + ids + ") And ";
            r += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + distribuidorOrigen + "' And ";
        } else if (nuevoFlujoCac && isBDCIntermedio) {
            r += "  b.IdDistribuidor " + (ejecutivosAgencia ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And ";
        } else {
            r += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And ";
        }

        // When drilling into one distributor for agency executives, this narrows to executives of
        // that distributor.
        if (isValidParameter("IdDimension") && ejecutivosAgencia) {
            r += "  b.IdDistribuidor = '" + sqlLiteral(getParameter("IdDimension")) + "' And ";
        }

        // With idSwitchResumen set, these three indicators count everything up to the end of al
        // with no lower bound; all others use the closed range from del to al.
        if (((isValidParameter("idSwitchResumen") && indicador == IndicadoresADBDC.EnProcesoCAC) || (isValidParameter("idSwitchResumen") && indicador == IndicadoresADBDC.NoEfectivos) || (isValidParameter("idSwitchResumen") && indicador == IndicadoresADBDC.EnProcesoDeCanalizar))) {
            r += "  a.Fecha <= '" + sqlLiteral(al) + " 23:59:59' ";
        } else {
            // This last condition has no trailing "And", which keeps the chain of "And" conditions
            // valid.
            r += "  a.Fecha Between '" + sqlLiteral(del) + " 00:00:00' And '" + sqlLiteral(al) + " 23:59:59' ";
        }

        // Keys must match the non-aggregated select columns for each dimension.
        r += "Group By ";
        switch (dimension) {
            case Ejecutivo:
                r += "b.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";
                break;
            case EstadoDistribuidor:
                r += "d." + dimension.getId() + ", d.Nombre";
                break;
            case Zona:
                r += "f." + dimension.getId() + ", f.Nombre";
                break;
            case Region:
                r += "e." + dimension.getId() + ", e.Nombre";
                break;
            case Plaza:
                r += "d." + dimension.getId() + ", d.Nombre";
                break;
            case Auto:
                if ("".equals(getSeminuevos())) {
                    r += "c." + dimension.getId() + ", c.Nombre";
                } else {
                    // The composite key is built from these two columns, so rows are grouped per
                    // car and product pair.
                    r += "a.IdAuto, a.IdProducto";
                }
                break;
            case Fuente:
            case TipoDeCompra:
            case Subcampana:
                r += "c." + dimension.getId() + ", c.Nombre, m.Alias";
                break;
            case TipoPrimerContacto:
                r += "tpc." + dimension.getId() + ", tpc.Nombre";
                break;
            case Proveedor:
                r += "pro." + dimension.getId() + ", pro.Nombre";
                break;
            case HintCard:
            case ConsultaHintCard:
                // Groups by the select aliases, because the label is computed from the flag.
                r += "Id, Concepto";
                break;
            case Marca:
                r += "ma." + dimension.getId() + ", ma.Nombre";
                break;
            default:
                r += "c." + dimension.getId() + ", c.Nombre";
                break;
        }

        // The HAVING expression repeats the indicator sum, so members whose value is zero or
        // negative are left out.
        r += " Having ";
        switch (indicador) {
            case EnProceso:
                r += "Sum(a.Prospectos - a.Rechazados)";
                break;
            // "ReglaEfectivosNissan" set to "1" subtracts discards from the attempted count
            // instead of from prospects; Efectivos uses the same rule.
            case EnProcesoDescartados:{
                
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{
               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case Efectivos: {
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{

               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case PorIntentar:
                r += "Sum(a.Prospectos - a.Intentados)";
                break;
            case AsignadosSinCita:
                // The new assignment flag reads a precomputed column instead of subtracting.
                if (this.nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCita)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita)";
                }
                break;
            case AsignadosSinCitaSinCotizacion:
                if (this.nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
                }
                break;
            case Gestionables:
                // Only the subtracted column gets the suffix: with idSwitchResumen this becomes
                // Sum(a.Prospectos - a.NoGestionablesRolling).
                r += "Sum(a.Prospectos - a.NoGestionables" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EfectivosCAC:
                r += "Sum(a.Efectivos" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Interesados:
                r += "Sum(a.Interesados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Canalizados:
                r += "Sum(a.Canalizados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EnProcesoCAC:
                if (isValidParameter("idSwitchResumen")) {
                    r += "Sum(a.EnProcesoCierresCacRolling)";
                } else {
                    r += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
                }
                break;
            case EnProcesoDeCanalizar:
                r += "Sum(a.EnProcesoCanalizar" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case ProspectosPeriodo:
                r += "Sum(a.Prospectos - a.Reactivados)";
                break;
            case AsignadosBDCSinCitaConfirmada:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
                break;
            case AsignadosBDCSinCita:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
                break;
            default:
                // The column is the enum name. The Rolling suffix is added under idSwitchResumen
                // except for Prospectos and Cierres: Intentados gives Sum(a.IntentadosRolling).
                r += "Sum(a." + indicador.name() + (isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
                break;
        }
        r += " > 0 ";

        // Repeats the HAVING switch case by case, so the ranking follows the same value that was
        // filtered; a change in one switch needs the same change in the other.
        r += "Order By ";
        switch (indicador) {
            case EnProceso:
                r += "Sum(a.Prospectos - a.Rechazados)";
                break;
            case EnProcesoDescartados:{
                
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{
               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case Efectivos: {
            boolean reglaEfectivosNissan;
            reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
            if (reglaEfectivosNissan) {
               r += "Sum(a.Intentados - a.Descartados)";
            }else{

               r += "Sum(a.Prospectos - a.Descartados)";
            }
                break;}
            case PorIntentar:
                r += "Sum(a.Prospectos - a.Intentados)";
                break;
            case AsignadosSinCita:
                if (nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCita)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita)";
                }
                break;
            case AsignadosSinCitaSinCotizacion:
                if (nuevaAsignacion) {
                    r += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else {
                    r += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
                }
                break;
            case Gestionables:
                r += "Sum(a.Prospectos - a.NoGestionables" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EfectivosCAC:
                r += "Sum(a.Efectivos" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Interesados:
                r += "Sum(a.Interesados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case Canalizados:
                r += "Sum(a.Canalizados" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case EnProcesoCAC:
                if (isValidParameter("idSwitchResumen")) {
                    r += "Sum(a.EnProcesoCierresCacRolling)";
                } else {
                    r += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
                }
                break;
            case EnProcesoDeCanalizar:
                r += "Sum(a.EnProcesoCanalizar" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
                break;
            case ProspectosPeriodo:
                r += "Sum(a.Prospectos - a.Reactivados)";
                break;
            case AsignadosBDCSinCitaConfirmada:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
                break;
            case AsignadosBDCSinCita:
                r += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
                break;
            default:
                r += "Sum(a." + indicador.name() + (isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
                break;
                
        }
        // Descending order puts the member with the largest indicator value first.
        r += " Desc";

        return r;
    }

    /**
     * Doubles backslashes and single quotes so the value stays inside its quoted literal:
     * O'Brien\x becomes O''Brien\\x. A null input returns null, which string concatenation writes
     * as the text null.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
