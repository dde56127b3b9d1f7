/*
 * Builds the participation query of the daily BDC analysis report, which totals one indicator for
 * each concept of a chosen dimension. getSentenceParticipacion assembles the Select, From, Where,
 * Group By, Having and Order By clauses in that order. Separate switches on the dimension ordinal
 * supply the concept columns, the joined tables, the join conditions and the grouping, so a
 * dimension's aliases must agree across all four. Request, system and session filters read the
 * fields del, al, ids, distribuidorOrigen, database, brandDatabase, dimensionRequest and
 * CambiosCAC, which must be set before the call. The indicator total is written twice, in Having
 * and in Order By, by two matching switches.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
  /**
   * These flags are read from system parameters once, when the page is constructed;
   * nuevaAsignacion changes the totals for indicator ordinals 27 and 62.
   */
  protected final boolean nuevoFlujoCac = ("1".equals(this.getParametroDeSistema("Habilitar", "NuevoFlujoCAC")));
  protected final boolean nuevaAsignacion = ("1".equals(this.getParametroDeSistema("Habilitar", "NuevaAsignacion")));
    /**
     * Origin BDC that joins the executive filter for an intermediate BDC under the new CAC flow.
     */
    protected final String idDistribuidorBDCOrigen = this.getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
    protected String del;
    protected String al;
    protected FormPage.DimensionesADBDC dimensionRequest;
    protected String database;
    protected String brandDatabase;
    /**
     * Comma list of sub-distributor ids, inserted verbatim; it must be non-null, and an empty
     * string means scoping by the session distributor.
     */
    protected String ids;
    protected String distribuidorOrigen;
    /**
     * Brand-id list inserted verbatim into In (...) when the brand-group check holds.
     */
    protected String idsMarcasStellantisValidas = "";
    protected boolean CambiosCAC;
    /**
     * Computed by isBDCIntermedio at construction and not refreshed afterwards.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

    /**
     * Builds the query that lists each concept of the dimension with the sum of the indicator,
     * keeping only concepts with a positive total, highest first.
     * The switches go by the ordinal of the dimension or indicator.
     */
    public String getSentenceParticipacion(FormPage.DimensionesADBDC dimension, FormPage.IndicadoresADBDC indicador, String where, boolean ejecutivosAgencia) {
        // Example with dimension ordinal 2. The Select takes CONCAT(m.IdMarca, c.<id>) and 'Name
        // (Alias)'. The From adds the sources table as c and marcas m. The Where joins a.IdFuente
        // = c.IdFuente and the brand prefix, and the Group By lists c.<id>, c.Nombre and m.Alias.
        String s = "Select ";
        switch (dimension.ordinal()) {
            case 0 -> {
                // An empty getSeminuevos selects the new-car schema. Otherwise the Id is IdAuto
                // and IdProducto joined by '-', so A1 and P2 give A1-P2. The label joins car name,
                // product name and model with ' || ', showing 'Sin Definir' where the product is
                // missing.
                if ("".equals(getSeminuevos())) {
                    s += "c." + dimension.getId() + " As Id, c.Nombre";
                } else
                    s += "Concat_ws('-',a.IdAuto, a.IdProducto) As Id, Concat_ws(' || ',c.Nombre, ifnull(d.Nombre,'Sin Definir'), ifNull(d.IdModelo,'Sin Definir'))";
            }
            case 1 -> {
                s += "b.IdEjecutivo As Id, ";
                // With ejecutivosAgencia, the label gets the distributor name of the row in
                // parentheses, fetched by a subquery on a.IdDistribuidor.
                s += "Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno " + (ejecutivosAgencia ? ",' (', (Select inter.Nombre From sicopdb.Distribuidores inter Where inter.IdDistribuidor = a.IdDistribuidor),') '" : "") + ")";
            }
            case 2, 3, 8 -> {
                // Prefixing the brand id keeps equal concept ids from different brands apart, and
                // the label shows the brand alias in parentheses.
                s += "CONCAT(m.IdMarca, c." + dimension.getId() + ") As Id,";
                s += "CONCAT(c.Nombre,' (',m.Alias, ')')";
            }
            case 5 -> s += "ma." + dimension.getId() + " As Id, ma.Nombre";
            case 12 -> s += "d." + dimension.getId() + " As Id, d.Nombre";
            case 14 -> s += "f." + dimension.getId() + " As Id, f.Nombre";
            case 15 -> s += "e." + dimension.getId() + " As Id, e.Nombre";
            case 16 -> s += "d." + dimension.getId() + " As Id, d.Nombre";
            case 17 -> {
                // Under the view flag the label omits the brand alias, and marcas m is neither
                // joined nor matched below.
                if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                    s += "tpc." + dimension.getId() + " As Id, tpc.Nombre";
                } else s += "tpc." + dimension.getId() + " As Id, CONCAT(tpc.Nombre,' (',m.Alias, ')')";
            }
            case 19 -> s += "pro." + dimension.getId() + " As Id, pro.Nombre";
            // Ordinals 20 and 21 build the concept from a flag column: value 1 gets the 'Con'
            // label and any other value gets the 'Sin' label. Group By refers to these Id and
            // Concepto aliases.
            case 20 -> s += "a.HintCard As Id, Case a.HintCard When 1 Then 'Leads Con Hint Card' else 'Leads Sin Hint Card' End";
            case 21 -> s += "a.ConsultaHintCard As Id, Case a.ConsultaHintCard When 1 Then 'Leads Con Consulta Hint Card' else 'Leads Sin Consulta Hint Card' End";
            default -> s += "c." + dimension.getId() + " As Id, c.Nombre";
        }
        s += " As Concepto, ";
        // The third argument to getIndicador is true only when three things hold. The session must
        // be corporate, meaning the session IdMarca plus '000' equals the session IdDistribuidor
        // (brand 123 with distributor 123000). The dimension must be Distribuidor and the
        // indicator Intentados.
        s += getIndicador(FormPage.OperacionesADBDC.Sum, indicador, (this.getSessionValue("IdMarca") + "000").equals(this.getSessionValue("IdDistribuidor")) && dimension == FormPage.DimensionesADBDC.Distribuidor && indicador == FormPage.IndicadoresADBDC.Intentados) + " ";
        s += "From  ";
        // idSwitchEmbudo reads the Embudo variant of the daily table; executives are always inner
        // joined, so b is available for the ownership filters.
        s += "  " + this.database + ".AnalisisDiarioBDC" + (this.isValidParameter("idSwitchEmbudo") ? "Embudo" : "") + " a Inner Join " + this.database + ".Ejecutivos b On (a.IdEjecutivo = b.IdEjecutivo) ";
        switch (dimension.ordinal()) {
            case 0 -> {
                // New-car autos use a comma join that is matched in the Where clause. The used-car
                // branch uses left joins with their own On clauses, so rows without a product
                // still appear.
                if ("".equals(getSeminuevos())) {
                    s += ", sicopdb" + this.getSeminuevos() + ".Autos c";
                } else {
                    s += " left Join sicopdb" + this.getSeminuevos() + ".Autos c On (a.IdAuto = c.IdAuto) ";
                    s += " left Join sicopdb" + this.getSeminuevos() + ".productos d On (c.IdAuto = d.IdAuto and a.IdProducto = d.IdProducto) ";
                }
            }
            case 2 -> {
                // A corporate session reads ListaDeFuentesReporte from the report database, unless
                // DetallesCoorporativo is '1'; the brand's Fuentes table is used in every other
                // case.
                if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor")) && !"1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
                    s += ", " + this.database + ".ListaDeFuentesReporte c ";
                } else {
                    s += ", " + this.brandDatabase + ".Fuentes c ";
                }
                s += ", sicopdb.marcas m ";
            }
            case 3 -> {
                s += ", " + this.brandDatabase + ".TiposDeCompra c ";
                s += ", sicopdb.marcas m ";
            }
            case 4 -> s += ", sicopdb.Distribuidores c ";
            // Marcas ma is inner joined here only outside the brand-group case, because that case
            // already adds Marcas ma below and the alias would otherwise appear twice.
            case 5 -> s += ", sicopdb.Distribuidores c " + (this.isStellantis() ? "" : "Inner Join sicopdb.Marcas ma On (c.IdMarca = ma.IdMarca) ");
            case 8 -> {
                s += ", " + this.database + ".ListaDeSubcampanasReporte c ";
                s += ", sicopdb.marcas m ";
            }
            case 9 -> s += ", " + this.brandDatabase + ".pauta c ";
            case 10 -> s += ", " + this.brandDatabase + ".ofertacomercial c ";
            case 12 -> s += ", sicopdb.Distribuidores c, " + this.brandDatabase + ".Estados d ";
            case 13 -> s += ", " + this.brandDatabase + ".TiposDeCierre c ";
            case 14 -> s += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e, sicopdb.zonas f ";
            case 15 -> s += ", sicopdb.Distribuidores c, sicopdb.plazas d, sicopdb.regiones e ";
            case 16 -> s += ", sicopdb.Distribuidores c, sicopdb.plazas d ";
            case 17 -> {
                s += ", " + this.brandDatabase + ".TiposDePrimerContacto tpc ";
                if (!"1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                    s += ", sicopdb.marcas m ";
                }
            }
            case 19 -> s += ", Sicopdb.Proveedor pro";
            default -> {
            }
        }
        // Distributors x is joined when any distributor-level filter is present. This condition
        // must stay identical to the one that adds the a-to-x join in the Where clause, or x
        // becomes a cross product or an unknown alias.
        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor || this.isValidParameter("IdDistribuidor") || ids.length() > 0 || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            s += ", sicopdb.Distribuidores x ";
            if (this.isValidParameter("IdRegion")) {
                s += ", sicopdb.Plazas pl ";
            }
        }
        // au and ma are joined when the brand-group check holds; otherwise au is needed only for
        // IdMarcaAuto.
        if (this.isStellantis()) {
            s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
            s += ", sicopdb.Marcas ma ";
        } else if (this.isValidParameter("IdMarcaAuto")) {
            s += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        }
        if (this.isValidParameter("IdTipoDeVenta")) {
            s += ", " + this.brandDatabase + ".TiposDeVenta tv ";
        }
        s += " Where ";
        if (this.isValidParameter("IdMarca") || this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor || this.isValidParameter("IdDistribuidor") || ids.length() > 0 || this.isValidParameter("IdMarca") || this.isValidParameter("IdEstadoDistribuidor") || this.isValidParameter("IdPlaza") || this.isValidParameter("IdRegion")) {
            s += "  a.IdDistribuidor = x.IdDistribuidor And ";
        }
        switch (dimension.ordinal()) {
            case 0 -> {
                // Only the new-car case needs this condition, because the used-car joins carry
                // their own On clauses.
                if ("".equals(getSeminuevos())) {
                    s += "  a.IdAuto = c.IdAuto And ";
                }
            }
            case 2 -> {
                s += "  a.IdFuente = c.IdFuente And ";
                // The brand is taken as the first three characters of the distributor id, so
                // distributor 123045 is matched with brand 123.
                s += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
            }
            case 3 -> {
                s += "  a.IdTipoDeCompra = c.IdTipoDeCompra And ";
                s += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
            }
            case 8 -> {
                s += "  a.IdSubcampana = c.IdSubcampana And ";
                s += "  m.IdMarca = SUBSTRING(a.IdDistribuidor, 1, 3) And ";
            }
            case 4, 5 -> s += "  a.IdDistribuidor = c.IdDistribuidor And ";
            case 9 -> s += "  a.IdPauta = c.IdPauta And ";
            case 10 -> s += "  a.IdOfertaComercial = c.IdOfertaComercial And ";
            case 12 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdEstado = d.IdEstado And ";
            }
            case 13 -> s += "  a.IdTipoDeCierre = c.IdTipoDeCierre And ";
            case 14 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdPlaza = d.IdPlaza And ";
                s += "  d.IdRegion = e.IdRegion And ";
                s += "  e.IdZona = f.IdZona And ";
            }
            case 15 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdPlaza = d.IdPlaza And ";
                s += "  d.IdRegion = e.IdRegion And ";
            }
            case 16 -> {
                s += "  a.IdDistribuidor = c.IdDistribuidor And ";
                s += "  c.IdPlaza = d.IdPlaza And ";
            }
            case 17 -> {
                s += "  a.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto And ";
                if (!"1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
                    s += "  tpc.IdMarca = m.IdMarca And ";
                }
            }
            case 19 -> s += "  a.IdProveedor = pro.IdProveedor And ";
            // Ordinal 21 counts only rows whose HintCard is 1.
            case 21 -> s += "  a.HintCard = 1 And ";
            default -> {
            }
        }
        // A where fragment supplied by the caller is added as-is, followed by And; null, which the
        // shorter overloads pass, adds nothing.
        if (where != null) {
            s += where + " And ";
        }
        // Text parameters are escaped with escapeSql before quoting; the list parameters below
        // become quoted In lists, so F1,F2 gives ('F1','F2').
        if (this.isValidParameter("IdMarca")) {
            s += "  x.IdMarca = '" + escapeSql(this.getParameter("IdMarca")) + "' And ";
        }
        // Cars are joined to brands and limited to the brand-id list, then optionally narrowed by
        // segmentation group and by car brand.
        if (this.isStellantis()) {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = ma.IdMarca And ";
            s += "  ma.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            if (this.isValidParameter("grupoStellantis")) {
                s += "  ma.IdMarcaSegmentacion = '" + escapeSql(this.getParameter("grupoStellantis")) + "' And ";
            }
            if (this.isValidParameter("IdMarcaAuto")) {
                s += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
            }
        } else if (this.isValidParameter("IdMarcaAuto")) {
            s += "  a.IdAuto = au.IdAuto And ";
            s += "  au.IdMarca = '" + escapeSql(this.getParameter("IdMarcaAuto")) + "' And ";
        }
        if (this.isValidParameter("IdDistribuidor")) {
            s += "  a.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdFuente")) {
            s += "  a.IdFuente In ('" + escapeSql(this.getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdSubcampana")) {
            s += "  a.IdSubcampana In ('" + escapeSql(this.getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        }
        if (this.isValidParameter("IdPauta")) {
            s += "  a.IdPauta = '" + escapeSql(this.getParameter("IdPauta")) + "' And ";
        }
        if (this.isValidParameter("IdOfertaComercial")) {
            s += "  a.IdOfertaComercial = '" + escapeSql(this.getParameter("IdOfertaComercial")) + "' And ";
        }
        // The first of the three first-contact flags set to '1' decides how IdTipoPrimerContacto
        // is read.
        if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                s += "  a.IdTipoPrimerContacto = '" + escapeSql(this.getParameter("IdTipoPrimerContacto")) + "' And ";
            }
        } else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                // The value comes as "<lead flag>-<first contact type id>"
                String[] datosPrimerContacto = this.getParameter("IdTipoPrimerContacto").split("-");
                // '1-X' gives type 'X' with Lead = 1, and any other flag gives Lead = 0; a value
                // without '-' has no index 1 and throws ArrayIndexOutOfBoundsException.
                s += "  a.IdTipoPrimerContacto = '" + escapeSql(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And ";
            } else {
                s += " a.Lead = 1 And ";
            }
        } else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) && this.isValidParameter("IdTipoPrimerContacto") && !"".equals(this.getParameter("IdTipoPrimerContacto"))) {
            // '1' excludes type 'TPC0000002'; any other non-empty value selects only that type.
            s += "  a.IdTipoPrimerContacto " + ("1".equals(this.getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
        }
        if (this.isValidParameter("IdHorario")) {
            s += "  b.IdHorario = '" + escapeSql(this.getParameter("IdHorario")) + "' And ";
        }
        if ("1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos"))) {
            if (this.isValidParameter("IdOrigenCaida")) {
                s += "  a.OrigenCaida = '" + escapeSql(this.getParameter("IdOrigenCaida")) + "' And ";
            } else {
                // With the flag on and no IdOrigenCaida parameter, only OrigenCaida '1' is
                // counted.
                s += "  a.OrigenCaida = '1' And ";
            }
        }
        if (this.isValidParameter("filtroHintCard")) {
            s += "  a.HintCard = '" + escapeSql(this.getParameter("filtroHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroConsultaHintCard")) {
            s += "  a.ConsultaHintCard = '" + escapeSql(this.getParameter("filtroConsultaHintCard")) + "' And ";
        }
        if (this.isValidParameter("filtroOrigenCAC") && this.nuevoFlujoCac && this.isBDCIntermedio) {
            s += "  a.OrigenCAC = '" + escapeSql(this.getParameter("filtroOrigenCAC")) + "' And ";
        }
        if (CambiosCAC && !"".equals(this.getSessionVariable("Subcampanas"))){
            // Session subcampaigns are placed as-is inside In (...), so the value must already be
            // in SQL list syntax.
            s += " a.IdSubcampana in ("+this.getSessionVariable("Subcampanas") + ") And ";
        }
        if (this.isValidParameter("IdEstadoDistribuidor")) {
            s += " x.IdEstado = '" + escapeSql(this.getParameter("IdEstadoDistribuidor")) + "' And ";
        }
        if (this.isValidParameter("IdPlaza")) {
            s += " x.IdPlaza = '" + escapeSql(this.getParameter("IdPlaza")) + "' And ";
        }
        if (this.isValidParameter("IdRegion")) {
            s += " x.IdPlaza = pl.IdPlaza And ";
            s += " pl.IdRegion = '" + escapeSql(this.getParameter("IdRegion")) + "' And ";
        }
        if (this.isValidParameter("IdTipoDeVenta")) {
            s += "  a.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            s += "  tv.Nombre = '" + escapeSql(this.getParameter("IdTipoDeVenta")) + "' And ";
        }
        // IdDimension replaces IdDistribuidor as the x filter only when the requested dimension is
        // Distribuidor.
        if (this.isValidParameter("IdDimension") && this.dimensionRequest == DimensionesADBDC.Distribuidor) {
            s += "  x.IdDistribuidor = '" + escapeSql(this.getParameter("IdDimension")) + "' And ";
        } else if (this.isValidParameter("IdDistribuidor")) {
            s += "  x.IdDistribuidor = '" + escapeSql(this.getParameter("IdDistribuidor")) + "' And ";
        }
        if (ids.length() > 0) {
            s += "  x.IdDistribuidor In (" + ids + ") And ";
            // ejecutivosAgencia inverts the executive ownership test, so the totals cover
            // executives outside the scoped BDC. It uses '<>' instead of '=', or Not In instead of
            // In for the intermediate BDC with its origin.
            s += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + this.distribuidorOrigen + "' And ";
        } else if (this.nuevoFlujoCac && this.isBDCIntermedio) {
            s += "  b.IdDistribuidor " + (ejecutivosAgencia ? "Not In" : "In") + " ('" + this.getSessionValue("IdDistribuidor") + "','" + this.idDistribuidorBDCOrigen + "') And ";
        } else {
            s += "  b.IdDistribuidor " + (ejecutivosAgencia ? "<>" : "=") + " '" + this.getSessionValue("IdDistribuidor") + "' And ";
        }
        // With ejecutivosAgencia, IdDimension further restricts executives to that one
        // distributor.
        if (this.isValidParameter("IdDimension") && ejecutivosAgencia) {
            s += "  b.IdDistribuidor = '" + escapeSql(this.getParameter("IdDimension")) + "' And ";
        }
        // With idSwitchResumen, these three indicators use only an upper bound and count every row
        // up to the end of al; all other cases take whole days from del through al.
        if ((this.isValidParameter("idSwitchResumen") && indicador == FormPage.IndicadoresADBDC.EnProcesoCAC) || (this.isValidParameter("idSwitchResumen") && indicador == FormPage.IndicadoresADBDC.NoEfectivos) || (this.isValidParameter("idSwitchResumen") && indicador == FormPage.IndicadoresADBDC.EnProcesoDeCanalizar)) {
            s += "  a.Fecha <= '" + escapeSql(this.al) + " 23:59:59' ";
        } else s += "  a.Fecha Between '" + escapeSql(this.del) + " 00:00:00' And '" + escapeSql(this.al) + " 23:59:59' ";
        s += "Group By ";
        // Grouping must list the same concept columns as the Select switch, and ordinals 20 and 21
        // group by the Id and Concepto aliases.
        switch (dimension.ordinal()) {
            case 0 -> {
                if ("".equals(getSeminuevos())) {
                    s += "c." + dimension.getId() + ", c.Nombre";
                } else {
                    s += "a.IdAuto, a.IdProducto";
                }
            }
            case 1 -> s += "b.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno)";
            case 2, 3, 8 -> s += "c." + dimension.getId() + ", c.Nombre, m.Alias";
            case 5 -> s += "ma." + dimension.getId() + ", ma.Nombre";
            case 12 -> s += "d." + dimension.getId() + ", d.Nombre";
            case 14 -> s += "f." + dimension.getId() + ", f.Nombre";
            case 15 -> s += "e." + dimension.getId() + ", e.Nombre";
            case 16 -> s += "d." + dimension.getId() + ", d.Nombre";
            case 17 -> s += "tpc." + dimension.getId() + ", tpc.Nombre";
            case 19 -> s += "pro." + dimension.getId() + ", pro.Nombre";
            case 20, 21 -> s += "Id, Concepto";
            default -> s += "c." + dimension.getId() + ", c.Nombre";
        }
        s += " Having ";
        // Each total here must match the one in the Order By switch below. The default sums the
        // column named by indicador.name(), adding Rolling under idSwitchResumen except for
        // Prospectos and Cierres. An indicator named N therefore gives Sum(a.N) or
        // Sum(a.NRolling).
        switch (indicador.ordinal()) {
            case 1 -> s += "Sum(a.Prospectos - a.Rechazados)";
            case 3 -> s += "Sum(a.Prospectos - a.Intentados)";
            case 17 -> {
                // Under this system flag the total starts from Intentados instead of Prospectos
                // before Descartados is subtracted; ordinal 38 applies the same rule.
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 27 -> {
                // nuevaAsignacion reads a precomputed column; otherwise the value is derived, so
                // 10 Asignados with 4 AsignadosConCita give 6.
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCita)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita)";
            }
            case 38 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 40 -> s += "Sum(a.Prospectos - a.NoGestionables" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 42 -> s += "Sum(a.Efectivos" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 44 -> s += "Sum(a.Interesados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 46 -> s += "Sum(a.Canalizados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            // Without the switch, the in-process total is Canalizados minus both closed and
            // not-closed counts, so 20 - (5 + 3) = 12.
            case 47 -> {
                if (this.isValidParameter("idSwitchResumen")) {
                    s += "Sum(a.EnProcesoCierresCacRolling)";
                } else s += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
            }
            case 50 -> s += "Sum(a.EnProcesoCanalizar" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 62 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
            }
            case 70 -> s += "Sum(a.Prospectos - a.Reactivados)";
            case 82 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
            case 84 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
            default -> s += "Sum(a." + indicador.name() + (this.isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
        }
        // Concepts whose total is zero or negative are dropped.
        s += " > 0 ";
        s += "Order By ";
        // Sorting repeats the Having expression, so the largest totals come first.
        switch (indicador.ordinal()) {
            case 1 -> s += "Sum(a.Prospectos - a.Rechazados)";
            case 3 -> s += "Sum(a.Prospectos - a.Intentados)";
            case 17 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 27 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCita)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita)";
            }
            case 38 -> {
                boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                if (reglaEfectivosNissan) {
                    s += "Sum(a.Intentados - a.Descartados)";
                } else s += "Sum(a.Prospectos - a.Descartados)";
            }
            case 40 -> s += "Sum(a.Prospectos - a.NoGestionables" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 42 -> s += "Sum(a.Efectivos" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 44 -> s += "Sum(a.Interesados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 46 -> s += "Sum(a.Canalizados" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 47 -> {
                if (this.isValidParameter("idSwitchResumen")) {
                    s += "Sum(a.EnProcesoCierresCacRolling)";
                } else s += "Sum(a.Canalizados - (a.CierresCac + a.NoCierresCac))";
            }
            case 50 -> s += "Sum(a.EnProcesoCanalizar" + (this.isValidParameter("idSwitchResumen") ? "Rolling" : "") + ")";
            case 62 -> {
                if (this.nuevaAsignacion) {
                    s += "Sum(a.AsignadosSinCitaSinCotizacion)";
                } else s += "Sum(a.Asignados - a.AsignadosConCita - a.AsignadosConCotizacion)";
            }
            case 70 -> s += "Sum(a.Prospectos - a.Reactivados)";
            case 82 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCita)";
            case 84 -> s += "Sum(a.AsignadosBDC - a.AsignadosBDCConCitaConfirmada)";
            default -> s += "Sum(a." + indicador.name() + (this.isValidParameter("idSwitchResumen") && !"Prospectos".equals(indicador.name()) && !"Cierres".equals(indicador.name()) ? "Rolling" : "") + ")";
        }
        s += " Desc";
        return s;
    }

    /**
     * Doubles backslashes, then doubles single quotes, so O'Hara becomes O''Hara; null is returned
     * unchanged.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Operation passed to getIndicador; the participation query passes Sum.
     */
    public enum OperacionesADBDC {
        Sum,
        Avg
    }
}
