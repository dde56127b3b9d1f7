/*
 * Builds the SQL text for the prospect detail behind a report cell. It returns either a distinct
 * count (total) or one page of up to 100 rows with prospect, executive, vehicle and indicator
 * columns. Request state must be set before the call: del, al, idDimension, indicadorRequest,
 * dimensionRequest, the database names, ids and the static ctrl. ctrl chooses the optional columns
 * and the scoring join. The From list and the Where chain are built in step, so each table added
 * for a dimension, scoring or filter gets its join condition later under the same test. Dimension
 * and indicator conditions are chosen by enum ordinal. One of several date ranges then ends the
 * Where chain, before ordering and paging.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {

    protected final boolean nuevoFlujoCac = "1".equals(this.getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * When "1", the assignment indicators test the AsignadoBDC* flag columns instead of combining
     * Asignado with Cita, Cotizacion or Contactado.
     */
    protected final boolean nuevaAsignacion = "1".equals(this.getParametroDeSistema("Habilitar", "NuevaAsignacion"));
    protected final String idDistribuidorBDCOrigen = this.getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");

    /**
     * Static, so every instance shares it. It must be non-null before a detail query is built,
     * because the scoring test runs on both the total and the row path.
     */
    static ControlIndicadoresObject ctrl;

    /**
     * Day strings without a time part; the builder appends 00:00:00 to del and 23:59:59 to al
     * inside quotes.
     */
    protected String del;
    protected String al;
    /**
     * The cell's dimension value. For some dimensions its first three characters are a brand id.
     * For Auto with a non-empty getSeminuevos() it has the form "<auto>-<product>".
     */
    protected String idDimension;
    protected IndicadoresADBDC indicadorRequest;
    protected DimensionesADBDC dimensionRequest;
    protected String database;
    protected String brandDatabase;

    protected String ids;
    protected String distribuidorOrigen;
    protected boolean CambiosCAC;

    protected String idsMarcasStellantisValidas = "";

    protected boolean isBDCIntermedio = isBDCIntermedio();

    /**
     * Doubles backslashes and single quotes so a value stays inside its quoted literal, e.g. O'B
     * becomes O''B. Null passes through as null.
     */
    private static String escaparValorSqlDetalle(String valor) {
        if (valor == null) return null;
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the SQL text for the detail query: select list, joins, filters,
     * dimension and indicator conditions, ordering and paging.
     */
    protected String getDetalleSentence(boolean total, boolean allRecords) {
        String sql = "Select ";

        // Counts distinct combinations of prospect id plus prospect and executive name parts, so
        // one prospect listed under two executives counts twice.
        if (total) sql += " Count(Distinct a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.Nombre, c.Paterno, c.Materno) As Total  ";
        else {
            sql += "Distinct ";
            sql += "  a.IdProspecto, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) As Prospecto, CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS nombreEjecutivo,";
            // The scoring columns read sr, which exists only because the same ctrl test adds
            // ScoringRangos to From and the range condition to Where.
            sql += "  b.IdPropietario AS Ejecutivo, b.IdCompartido AS EjecutivoCompartido, " + (ctrl.isScoringVisible() ? "b.Scoring, sr.Nombre as NombreScoring, sr.Color as ColorScoring, " : "") + "d.Nombre As Auto, b.Inactivo, b.IdStatus, b.IdFuente, b.IdSubcampana, ";
            sql += "  b.Registro, b.IntentadoFecha, b.IntentadoMinutos, b.ContactadoFecha, b.ContactadoMinutos,  b.Asignado, b.AsignadoFecha, b.Cotizacion, ";
            sql += "  b.AsignadoBDCconCita, b.AsignadoBDCSinCita, b.AsignadoBDCconCotizacion, b.AsignadoBDCsinContacto, ";
            sql += "  b.Cita, b.CitaFecha, " + database + ".getBDCTipoDeteccion(b.CitaTipo, 1) As CitaTipo, ";
            sql += "  b.CitaShow, " + database + ".getBDCTipoDeteccion(b.CitaShowTipo, b.CitaShowValidada) As CitaShowTipo, b.CitaShowFecha, ";
            sql += "  CASE b.CitaShowValidada WHEN  0 THEN 'Por Validar' WHEN 1 THEN 'Correcto' WHEN 2 THEN 'Incorrecto' ELSE 'En Duda' END AS CitaShowValidacion, ";
            sql += "  b.Cierre, b.CierreFecha, b.Venta, b.Ventas As TotalVentas, b.VentaFecha, " + database + ".getBDCTipoDeteccion(b.VentaTipo, b.VentaValidada) As VentaTipo, ";
            sql += "  b.VentaFacturada, b.VentasFacturadas As TotalVentasFacturadas, b.VentaFacturadaFecha, ";
            sql += "  b.EntregaFisica, b.EntregasFisicas As TotalEntregasFisicas, b.EntregaFisicaFecha, ";
            sql += "  CASE WHEN b.VentaValidada = 0 THEN 'NO' ELSE 'SI' END AS VentaValidada, ";
            sql += "  CASE WHEN b.CitaShowValidada = 0 THEN 'NO' ELSE 'SI' END AS CitaShowValidada, ";
            sql += "  CASE WHEN b.QuejaValidada = 0 THEN 'NO' ELSE 'SI' END AS QuejaValidada, ";
            sql += "  CASE WHEN b.CierreValidado = 0 THEN 'NO' ELSE 'SI' END AS CierreValidado, ee.Nombre As NombreDistribuidor, b.PresentacionConfirmadaFecha ";
            // Each optional column carries its own leading comma, so a disabled column leaves only
            // spaces.
            sql += " " + (ctrl.isDetCampaignIdVisible() ? ",b.CampaignId " : " ");
            sql += " " + (ctrl.isDetHeliosIdVisible() ? ",b.HeliosId " : " ");
            sql += " " + (ctrl.isDetHintCardVisible() ? ",b.HintCard " : " ");
            sql += " " + (ctrl.isDetConsultaHintCardVisible() ? ",b.ConsultaHintCard " : " ");
            // With ColumnasCAC set to "1", CAC activity columns are added, including a second copy
            // of status, source and subcampaign. Otherwise only Cotizaciones is added.
            if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) sql += "  , b.Demos, b.Cotizaciones, b.ActCumplidas, b.ActPendientes, b.IdStatus, b.IdFuente, b.IdSubcampana ";
            else sql += ", b.Cotizaciones ";
        }
        sql += "From  ";
        sql += "  " + database + ".ProspectosBDC a, " + database + ".AnalisisDiarioBDCProspectos b, ";
        // The sales table bb is joined only when all three request values are set, SegAutoVentas
        // is "1", the dimension is Auto and the indicator is Ventas, VentasFacturadas or
        // EntregasFisicas. The same test adds the bb join condition and swaps the vehicle join to
        // bb.IdAuto.
        if ( dimensionRequest!=null && indicadorRequest!=null && idDimension!=null && "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas )) sql += " " + database + ".AnalisisDiarioBDCVentas bb, ";
        sql += "  " + database + ".Ejecutivos c, sicopdb" + this.getSeminuevos() + ".Autos d, sicopdb.Distribuidores e, sicopdb.Distribuidores ee";
        if (this.isValidParameter("IdRegion")) sql += ", sicopdb.Plazas pl ";
        if (this.isStellantis()) {
            sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
            sql += ", sicopdb.Marcas m ";
        } else if (this.isValidParameter("IdMarcaAuto"))
            sql += ", sicopdb" + this.getSeminuevos() + ".Autos au ";
        if (this.isValidParameter("IdTipoDeVenta")) sql += ", " + brandDatabase + ".TiposDeVenta tv ";
        // cases are DimensionesADBDC ordinals
        if (this.isValidParameter("IdDimension"))
            switch (dimensionRequest.ordinal()) {
                case 6:
                case 7:
                case 11:        sql += ", " + database + ".AnalisisDiarioBDCRechazos f"; break;
                case 12:        sql += ", " + brandDatabase + ".Estados f"; break;
                case 13:        sql += ", " + brandDatabase + ".TiposDeCierre f"; break;
                case 14:        sql += ", sicopdb.plazas f"; sql += ", sicopdb.regiones g"; sql += ", sicopdb.zonas h"; break;
                case 15:        sql += ", sicopdb.plazas f"; sql += ", sicopdb.regiones g"; break;
                case 16:        sql += ", sicopdb.plazas f"; break;
                default:        break;
            }
        // Links each row to the scoring range that holds its score, through the Minimo/Maximo
        // condition further down.
        if ( ctrl.isScoringVisible() ) sql += ", " + brandDatabase + ".ScoringRangos sr";
        sql += " where ";
        if ( "1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead")) ) sql += " b.Lead = 1 And ";
        sql += "  a.IdProspecto = b.IdProspecto And ";
        sql += "  a.IdDistribuidor = b.IdDistribuidor And ";
        if ( dimensionRequest != null && indicadorRequest!= null && idDimension != null && "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas ))
            sql += "  b.IdProspecto = bb.IdProspecto And ";
        // ejecutivosAgencia ties the executive c to the analysis row's owner; otherwise c is the
        // prospect's owner.
        if ( getParameterBoolean("ejecutivosAgencia") ) sql += "  b.IdPropietario = c.IdEjecutivo And ";
        else sql += "  a.IdPropietario = c.IdEjecutivo And ";
        // The computed owner must equal c, except in agency-executive mode outside the "PSA"
        // dimension, where it must differ.
        sql += "  b.IdPropietarioCalculo " + (getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)? "<>": "=") + " c.IdEjecutivo And ";
        if ( dimensionRequest != null && indicadorRequest!= null && idDimension != null ) {
            if ( "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas )) sql += "  bb.IdAuto = d.IdAuto And ";
            else sql += "  a.IdAuto = d.IdAuto And ";
        } else sql += "  a.IdAuto = d.IdAuto And ";
        sql += "  a.IdDistribuidor = e.IdDistribuidor And ";
        sql += "  b.IdDistribuidor = ee.IdDistribuidor And ";
        // The text from getIndicadorRow is spliced into the And chain at this point, between the
        // fixed joins and the dimension joins.
        sql += getIndicadorRow();
        if ( this.isValidParameter("IdDimension") ) {
            switch (dimensionRequest.ordinal()) {
                case 6:
                case 7:
                // These conditions pair with the tables the earlier switch added for the same
                // ordinals. For example, ordinal 14 walks from plaza to region to zone.
                case 11:        sql += "  a.IdProspecto = f.IdProspecto And "; break;
                case 12:        sql += "  e.IdEstado = f.IdEstado And "; break;
                case 13:        sql += "  b.IdTipoDeCierre = f.IdTipoDeCierre And "; break;
                case 14:        sql += "  e.IdPlaza = f.IdPlaza And ";  sql += "  f.IdRegion = g.IdRegion And "; sql += "  g.IdZona = h.IdZona And "; break;
                case 15:        sql += "  e.IdPlaza = f.IdPlaza And ";  sql += "  f.IdRegion = g.IdRegion And "; break;
                case 16:        sql += "  e.IdPlaza = f.IdPlaza And "; break;
                default:        break;
            }
        }
        // Inclusive on both ends: a score equal to Minimo or to Maximo matches.
        if ( ctrl.isScoringVisible() ) sql += " b.Scoring >= sr.Minimo And b.Scoring <= sr.Maximo And ";
        if ( this.isValidParameter("IdMarca") ) sql += "  e.IdMarca = '" + escaparValorSqlDetalle(getParameter("IdMarca")) + "' And ";
        if (this.isStellantis()) {
            sql += "  b.IdAuto = au.IdAuto And ";  
            sql += "  au.IdMarca = m.IdMarca And ";
            sql += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
            if ( this.isValidParameter("grupoStellantis") ) sql += "  m.IdMarcaSegmentacion = '" + getParameter("grupoStellantis") + "' And ";
            if ( this.isValidParameter("IdMarcaAuto") ) sql += "  au.IdMarca = '" + escaparValorSqlDetalle(getParameter("IdMarcaAuto")) + "' And ";
        } else if ( this.isValidParameter("IdMarcaAuto") ) {
            sql += "  b.IdAuto = au.IdAuto And ";
            sql += "  au.IdMarca = '" + escaparValorSqlDetalle(getParameter("IdMarcaAuto")) + "' And ";
        }
        if ( this.isValidParameter("IdDistribuidor") ) sql += "  b.IdDistribuidor = '" + escaparValorSqlDetalle(getParameter("IdDistribuidor")) + "' And ";
        // "A,B" becomes In ('A','B') after escaping.
        if ( this.isValidParameter("IdFuente")      ) sql += "  b.IdFuente In ('" + escaparValorSqlDetalle(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
        if ( this.isValidParameter("IdSubcampana")  ) sql += "  b.IdSubcampana In ('" + escaparValorSqlDetalle(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
        if ( this.isValidParameter("IdPauta")       ) sql += "  b.IdPauta = '" + escaparValorSqlDetalle(getParameter("IdPauta")) + "' And ";
        if ( this.isValidParameter("IdOfertaComercial")     ) sql += "  b.IdOfertaComercial = '" + getParameter("IdOfertaComercial") + "' And ";
        if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) sql += "  a.IdTipoPrimerContacto = '" + escaparValorSqlDetalle(getParameter("IdTipoPrimerContacto")) + "' And ";
        } else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
            if (this.isValidParameter("IdTipoPrimerContacto")) {
                String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
                // A value such as "1-X" selects type 'X' And Lead = 1. A value without "-" throws
                // ArrayIndexOutOfBoundsException.
                sql += "  a.IdTipoPrimerContacto = '" + escaparValorSqlDetalle(datosPrimerContacto[1]) + "' And Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") +" And ";
            } else
                sql += " a.Lead = 1 And ";
        } else if ("1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel"))) {
            // "1" excludes the fixed type code; any other non-empty value keeps only that code.
            if (this.isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto")))
                sql += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto")) ? "<>" : "=") + " 'TPC0000002' And ";
        }
        if ( this.isValidParameter("IdHorario")  ) sql += "  c.IdHorario = '" + escaparValorSqlDetalle(getParameter("IdHorario")) + "' And ";
        if ( "1".equals(this.getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos")) ) {
            // A column drill-down (IndicadorCol) only excludes origin '3'. Otherwise the chosen
            // origin, or '1' by default, is required.
            if ( this.isValidParameter("IndicadorCol")      ) sql += "  b.OrigenCaida <> '3' And ";
            else {
                if ( this.isValidParameter("IdOrigenCaida")     ) sql += "  b.OrigenCaida = '" + getParameter("IdOrigenCaida") + "' And ";
                else sql += "  b.OrigenCaida = '1' And ";
            }
        }
        if ( this.isValidParameter("filtroHintCard") ) sql += "  b.HintCard = '" + escaparValorSqlDetalle(getParameter("filtroHintCard")) + "' And ";
        if ( this.isValidParameter("filtroConsultaHintCard") ) sql += "  b.ConsultaHintCard = '" + escaparValorSqlDetalle(getParameter("filtroConsultaHintCard")) + "' And ";
        if ( this.isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) sql += "  b.OrigenCAC = '" + escaparValorSqlDetalle(getParameter("filtroOrigenCAC")) + "' And ";
        if (CambiosCAC && ! "".equals(this.getSessionVariable("Subcampanas")) ) sql += " b.IdSubcampana in (" + this.getSessionVariable("Subcampanas") + ") And ";
        if ( this.isValidParameter("IdEstadoDistribuidor") ) sql += " e.IdEstado = '" + getParameter("IdEstadoDistribuidor") + "' And ";
        if ( this.isValidParameter("IdPlaza") ) sql += " e.IdPlaza = '" + escaparValorSqlDetalle(getParameter("IdPlaza")) + "' And ";
        if ( this.isValidParameter("IdRegion") ) {
            sql += " e.IdPlaza = pl.IdPlaza And ";
            sql += " pl.IdRegion = '" + getParameter("IdRegion") + "' And ";
        }
        if ( this.isValidParameter("IdTipoDeVenta") ) {
            sql += "  b.IdTipoDeVenta = tv.IdTipoDeVenta And ";
            sql += "  tv.Nombre = '" + getParameter("IdTipoDeVenta") + "' And ";
        }
        // A distributor cell filters by its own id; otherwise the form's IdDistribuidor, if any,
        // applies.
        if ( this.isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor ) sql += "  b.IdDistribuidor = '" + escaparValorSqlDetalle(getParameter("IdDimension")) + "' And ";
        else if ( this.isValidParameter("IdDistribuidor") ) sql += "  b.IdDistribuidor = '" + escaparValorSqlDetalle(getParameter("IdDistribuidor")) + "' And ";
        if ( ids.length() > 0 ) {
            sql += "  e.IdDistribuidor In (" + ids + ") And ";
            // In agency-executive mode the comparison is inverted, except for the "PSA" dimension,
            // which keeps the plain match.
            sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension) ? "<>": "=") + " '" + distribuidorOrigen + "' And ";
        } else if ( nuevoFlujoCac && isBDCIntermedio )
            sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension) ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And  ";
        else sql += "  c.IdDistribuidor " + (getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension) ? "<>": "=") + " '" + getSessionValue("IdDistribuidor") + "' And  ";
        // PSA in agency mode filters by the DistribuidorEject20 parameter and, through the else
        // below, adds no dimension condition.
        if ( getParameterBoolean("ejecutivosAgencia") && "PSA".equals(idDimension) ) sql += "b.IdDistribuidor = '" + escaparValorSqlDetalle(getParameter("DistribuidorEject20")) + "' And ";
        else
        if ( dimensionRequest != null ) {
            // Builds "<column> = '<value>' And " in two steps: the first switch picks the column
            // and the second appends the comparison.
            sql += "  ";
            // cases are DimensionesADBDC ordinals
            switch (dimensionRequest.ordinal()) {
                // For Auto, the sales-table vehicle is used when SegAutoVentas is "1" and the
                // indicator is a sales, billing or delivery count.
                case 0:         if ( "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas) ) sql += "bb.IdAuto"; else sql += "b.IdAuto"; break;
                case 2:         sql += "b.IdFuente"; break;
                case 3:         sql += "b.IdTipoDeCompra"; break;
                case 4:         sql += "b.IdDistribuidor"; break;
                case 5:         sql += "ee.IdMarca"; break;
                case 6:
                case 11:        sql += "f.IdTipoDeRechazo"; break;
                case 7:         sql += "f.IdMarcaRechazo"; break;
                case 8:         sql += "b.IdSubcampana"; break;
                case 12:        sql += "f.IdEstado"; break;
                case 13:        sql += "b.IdTipoDeCierre"; break;
                case 14:        sql += "h.IdZona"; break;
                case 15:        sql += "g.IdRegion"; break;
                case 16:        sql += "f.IdPlaza"; break;
                case 17:        sql += "b.IdTipoPrimerContacto"; break;
                case 18:        sql += "b.IdStatus"; break;
                case 19:        sql += "b.IdProveedor"; break;
                case 20:        sql += "b.HintCard"; break;
                // Adds an extra HintCard = 1 condition and then compares ConsultaHintCard.
                case 21:        sql += "b.HintCard = 1 And "; sql += "b.ConsultaHintCard"; break;
                // Every ordinal not listed, such as 1, 9 or 10, compares the executive id.
                default:        sql += "c.IdEjecutivo"; break;
            }
            switch (dimensionRequest.ordinal()) {
                case 2:
                case 3:
                case 6:
                case 8:
                // Composite values: "ABC123" gives = '123' And ee.IdMarca = 'ABC'. A value shorter
                // than three characters throws StringIndexOutOfBoundsException.
                case 11:        sql += " = '" + idDimension.substring(3) + "' And "; sql += " ee.IdMarca = '" + idDimension.substring(0, 3) + "' And "; break;
                // For Auto with seminuevos, "A-P" gives = 'A' And b.IdProducto = 'P'; a value
                // without "-" throws ArrayIndexOutOfBoundsException.
                default:        if (dimensionRequest == DimensionesADBDC.Auto && !"".equals( getSeminuevos() )) {
                                    String[] datosAuto = idDimension.split("-");
                                    sql += " = '" + datosAuto[0] + "' And b.IdProducto = '" + datosAuto[1] + "' And ";
                                } else sql += " = '" + idDimension + "' And ";
                                break;
            }
        }
        // Exactly one branch supplies the rest of the Where chain, in this priority: prospect
        // search, column drill-down, productivity detail, indicator, or a plain first-contact
        // range. Only the last two write the date condition here.
        if ( getBuscarProspecto() ) sql += getBuscarProspectoFiltros();
        else if ( this.isValidParameter("IndicadorCol") ) sql += getIndicadorCol();
        else if ( this.isValidParameter("detalleProductividad") ) sql += getProductividadDetail();
        else if ( indicadorRequest != null ) {
            // cases are IndicadoresADBDC ordinals
            switch (indicadorRequest.ordinal()) {
                // Ordinal 0 adds no extra condition, so only the date range filters rows.
                case 0:     break;
                case 1:     sql += "  b.Rechazado = 0 And "; break;
                case 3:     sql += "  b.Intentado = 0 And b.Descartado = 0 And "; break;
                case 7:     sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And "; break;
                case 8:     sql += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 1 And "; break;
                case 9:     sql += "  b.Venta <> 0 And b.VentaValidada = 1 And "; break;
                case 11:    sql += "  b.Queja <> 0 And b.QuejaValidada = 1 And "; break;
                case 14:    sql += "  b.Venta <> 0 And b.VentaValidada = 0 And "; break;
                case 15:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 0 And "; break;
                case 16:    sql += "  b.Queja <> 0 And b.QuejaValidada = 0 And "; break;
                // With ReglaEfectivosNissan set to "1", the prospect must also have been
                // attempted; ordinal 38 applies the same rule.
                case 17: {  boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                            if ( reglaEfectivosNissan ) sql += "  b.Intentado = 1 And b.Descartado = 0 And ";
                            else sql += "  b.Descartado = 0 And ";
                            break;
                }
                case 20:    sql += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 0 And "; break;
                case 21:    sql += "  b.Venta <> 0 And b.VentaValidada <> 0 And "; break;
                case 22:    sql += "  b.Venta <> 0 And b.VentaValidada = 2 And "; break;
                case 23:    sql += "  b.Venta <> 0 And b.VentaValidada = 3 And "; break;
                // The new assignment flag replaces the Cita and Asignado combination.
                case 26:    if (nuevaAsignacion) sql += " b.AsignadoBDCconCita = 1 And "; else sql += " b.Cita <> 0 And b.Asignado <> 0 And "; break;
                case 27:    if (nuevaAsignacion) sql += " b.AsignadoBDCsinCita = 1 And "; else sql += " b.Asignado <> 0 And b.Cita <> 1 And "; break;
                case 28:    sql += "  b.Contactado = 0 And b.Descartado = 0 And Rechazado = 0 And "; break;
                case 29:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 2 And "; break;
                case 30:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 3 And "; break;
                case 31:    sql += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 2 And "; break;
                case 32:    sql += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 3 And "; break;
                case 33:    sql += "  b.Queja <> 0 And b.QuejaValidada = 2 And "; break;
                case 34:    sql += "  b.Queja <> 0 And b.QuejaValidada = 3 And "; break;
                case 38: {  boolean reglaEfectivosNissan = "1".equals(this.getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
                            if ( reglaEfectivosNissan ) sql += "  b.Intentado = 1 And b.Descartado = 0 And ";
                            else sql += "  b.Descartado = 0 And ";
                            break;
                }
                // idSwitchResumen switches to the Rolling variant of the column, e.g.
                // NoGestionableRolling.
                case 40:    sql += "  b.NoGestionable" + ( isValidParameter("idSwitchResumen") ? "Rolling" : "" ) + " <> 1 And "; break;
                case 41:    if ( isValidParameter("idSwitchResumen") ) sql += " b.NoEfectivoRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.NoEfectivo = 1 And "; break;
                case 42:    if ( isValidParameter("idSwitchResumen") ) sql += " b.EfectivoRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.Efectivo = 1 And "; break;
                case 43:    if ( isValidParameter("idSwitchResumen") ) sql += " b.NoInteresadoRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.Efectivo = 1 And b.NoInteresado = 1 And "; break;
                case 44:    if ( isValidParameter("idSwitchResumen") ) sql += " b.InteresadoRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And "; break;
                case 45:    if ( isValidParameter("idSwitchResumen") ) sql += " b.NoCanalizadoRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.NoCanalizado = 1 And "; break;
                case 46:    if ( isValidParameter("idSwitchResumen") ) sql += " b.CanalizadoRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And "; break;
                case 47:    if ( isValidParameter("idSwitchResumen") ) sql += " b.EnProcesoCierreCacRolling = 1 And "; else sql += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.CierreCac = 0 And b.NoCierreCac = 0 And "; break;
                case 48:    if ( isValidParameter("idSwitchResumen") ) sql += " b.CierreCacRolling = 1 And "; else sql += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.CierreCac = 1 And "; break;
                case 49:    if ( isValidParameter("idSwitchResumen") ) sql += " b.NoCierreCacRolling = 1 And "; else sql += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.NoCierreCac = 1 And "; break;
                case 50:    if ( isValidParameter("idSwitchResumen") ) sql += " b.EnProcesoCanalizarRolling = 1 And "; else sql += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.EnProcesoCanalizar = 1 And "; break;
                case 51:    if (nuevaAsignacion) sql += "  b.AsignadoBDCsinContacto = 1 And "; else sql += "  b.Asignado <> 0 And b.Contactado <> 1 And "; break;
                case 52:    sql += "  b.Cita <> 0 And CitaTipo = 13 And "; break;
                case 54:    sql += "  b.Asignado <> 1 And b.Rechazado <> 1 And b.Descartado <> 1 And b.VentaValidada <> 1 And "; break;
                case 55:    sql += "  b.Cita <> 0 And b.Citashow <> 1 And "; break;
                case 56:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Cita = 1 And "; break;
                case 57:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Cita = 0 And "; break;
                case 59:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Inactivo = 1 And "; break;
                case 61:    if (nuevaAsignacion) sql += "  b.AsignadoBDCconCotizacion = 1 And "; else sql += "  b.Cotizacion <> 0 And b.Asignado <> 0 And "; break;
                case 62:    if (nuevaAsignacion) sql += "  b.AsignadoBDCsinCita = 1 And b.AsignadoBDCconCotizacion = 0 And "; else sql += "  b.Asignado <> 0 And b.Cita <> 1 And b.Cotizacion <> 1 And "; break;
                case 65:    sql += " b.Contactado = 1 And b.Cita = 1 And "; break;
                case 66:    sql += " b.CitaConfirmada = 1 And b.CitaShow = 1 And "; break;
                case 67:    sql += " b.CitaConfirmada = 1 And b.CitaShow = 1 And b.Venta = 1 And "; break;
                case 70:    sql += " b.Reactivado = 0 And "; break;
                case 73:    sql += "  b.CitaBDC <> 0 And b.Asignado <> 0 And "; break;
                case 78:    sql += " b.Asignado = 1 And b.ContactadoBDC = 0 And b.DescartadoBDC = 0 And Rechazado = 0 And "; break;
                case 79:    sql += "  b.Asignado = 1 And b.AsignadoBDC = 0 And b.Rechazado = 0 And b.DescartadoBDC = 0 And b.VentaValidada = 0 And "; break;
                case 82:    sql += "  b.AsignadoBDC = 1 And b.Cita = 0 And "; break;
                case 83:    sql += "  b.AsignadoBDC = 1 And b.CitaConfirmadaBDC = 1 And "; break;
                case 84:    sql += "  b.AsignadoBDC = 1 And b.CitaConfirmadaBDC = 0 And "; break;
                case 85:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.CitaShowTipo = 1 And "; break;
                case 86:    sql += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.CitaShowTipo = 2 And "; break;
                case 95:    sql += " b.Cita <> 0 And b.AsignadoCaida <> 0 And "; break;
                case 96:    sql += " b.Cita = 0 And b.AsignadoCaida <> 0 And "; break;
                // Any other indicator uses its own column, e.g. a column X gives "b.X <> 0", or
                // "b.XRolling <> 0" in summary mode.
                default :   sql += "  b." + indicadorRequest.getColumnName() + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 0 And "; break;
            }
            // Choosing the closing date condition: the three rolling indicators in summary mode
            // take only an upper bound, counting everything up to the end of al. Perspectiva 4
            // uses the CAC date column. Auto sales dimensions use the sales-table dates. All
            // others use the indicator's date column, or PrimerContacto when idSwitchEmbudo is
            // present.
            if (isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.EnProcesoCAC || isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.NoEfectivos ||  isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.EnProcesoDeCanalizar )
                sql += "  b." + ( isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : this.indicadorRequest.getColumnFecha() ) + " <= '" + this.al + " 23:59:59" + "' ";
            else if (this.getParameterInteger("Perspectiva")==4)
                sql += "  b." + indicadorRequest.getColumnFechaCac(indicadorRequest.name(), isValidParameter("idSwitchResumen")) + " Between '" + this.del + " 00:00:00" + "' And '" + this.al + " 23:59:59" + "' ";
            else if ( dimensionRequest != null && dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas ) ) sql += "  " + ( isValidParameter("idSwitchEmbudo") ? "b.PrimerContacto" : (indicadorRequest==IndicadoresADBDC.VentasFacturadas? "bb.Facturada": (indicadorRequest==IndicadoresADBDC.EntregasFisicas ? "bb.FechaEntregaFisica" : "bb.Entrega" ) ) ) + " Between '" + del + " 00:00:00" + "' And '" + al + " 23:59:59" + "' ";
            else sql += "  b." + ( isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : this.indicadorRequest.getColumnFecha() ) + " Between '" + this.del + " 00:00:00" + "' And '" + this.al + " 23:59:59" + "' ";
        }
        else {
            // With no indicator, rows are filtered on the whole-day first-contact range.
            sql += "  b.PrimerContacto Between '" + this.del + " 00:00:00" + "' And '" + this.al + " 23:59:59" + "' ";
        }
        sql += "Order By ";
        // Appointment indicators list the newest appointment first; all others sort by prospect
        // id, registration and full name.
        if ( indicadorRequest == IndicadoresADBDC.Citas || indicadorRequest == IndicadoresADBDC.CitasPorAsignacion || indicadorRequest == IndicadoresADBDC.CitasRegistradas ) sql += "  b.CitaFecha Desc ";
        else sql += "  a.IdProspecto, b.Registro, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) ";
        // Paging is 1-based with 100 rows per page: page 3 gives Limit 200, 100. A total count or
        // an allRecords request skips the limit.
        if ( !total && !allRecords) sql += "Limit " + (long) (this.getCurrentPageDataTableDetalle() - 1.0) * 100L + ", 100 ";
        return sql;
    }

}
