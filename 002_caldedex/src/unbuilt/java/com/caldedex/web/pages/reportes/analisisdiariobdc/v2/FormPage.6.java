/*
 * Builds the SQL for the daily BDC report's prospect detail: either a distinct row count, or a
 * page of prospect rows. getDetalleSentence assembles Select, From, Where and Order By into one
 * string. It draws on the fields del, al, idDimension, indicadorRequest and dimensionRequest, the
 * shared ctrl visibility flags, request and system parameters and session values, so all of these
 * must be ready before it runs. The Where clause is a chain of And-terminated conditions in this
 * order: joins, optional filters, the distributor scope, the selected dimension value, then the
 * indicator condition and its date range, which closes the chain. Text values pass through
 * escaparSql before being quoted.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {

    protected final boolean nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
    /**
     * When on, the Asignados indicators filter on the dedicated AsignadoBDC columns instead of
     * combining Asignado with Cita, Cotizacion or Contactado.
     */
    protected final boolean nuevaAsignacion = "1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"));
    protected final String idDistribuidorBDCOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDCOrigen");
    /**
     * Static, so a single value is shared by every FormPage. It must be set before
     * getDetalleSentence runs, because the method calls it unconditionally for scoring and for the
     * optional detail columns.
     */
    static ControlIndicadoresObject ctrl;
    protected String database;
    protected String brandDatabase;
    protected String ids;
    protected String distribuidorOrigen;
    
    /**
     * Bare date strings. The builder adds the quotes itself, with 00:00:00 on del and 23:59:59 on
     * al.
     */
    protected String del;
    protected String al;
    /**
     * Value of the selected dimension. For some dimensions it carries a three-character brand
     * prefix or a dash-separated product, as parsed near the end of getDetalleSentence.
     */
    protected String idDimension;
    /**
     * Selects the indicator condition and its date column. When it is null, the date range falls
     * back to PrimerContacto.
     */
    protected IndicadoresADBDC indicadorRequest;
    protected DimensionesADBDC dimensionRequest;
    protected boolean CambiosCAC;
    /**
     * Must hold a SQL list before a brand-group query is built, since it is placed inside In
     * (...).
     */
    protected String idsMarcasStellantisValidas = "";
    /**
     * Set during construction, because field initialisers call isBDCIntermedio() before any
     * constructor body runs.
     */
    protected boolean isBDCIntermedio = isBDCIntermedio();

    // Builds the detail query; total returns a row count, allRecords drops the 100-row page limit.
    protected String getDetalleSentence(boolean total, boolean allRecords) {
    	String string = "Select ";
    	   
   	 	// The total counts distinct combinations of prospect id, prospect name parts and executive
   	 	// name parts. The Order By still follows, and no Limit is added for a count.
   	 	if(total){
   	 		string += " Count(Distinct a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.Nombre, c.Paterno, c.Materno) As Total  ";
   	 	}else{
            string += "Distinct ";
            string += "  a.IdProspecto, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) As Prospecto, CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS nombreEjecutivo,";
            // The scoring columns come from the sr range table. Under the same ctrl flag, that
            // table is added to From and matched on Minimo and Maximo.
            string += "  b.IdPropietario AS Ejecutivo, b.IdCompartido AS EjecutivoCompartido, " + (ctrl.isScoringVisible() ? "b.Scoring, sr.Nombre as NombreScoring, sr.Color as ColorScoring, " : "") + "d.Nombre As Auto, b.Inactivo, b.IdStatus, b.IdFuente, b.IdSubcampana, ";
            string += "  b.Registro, b.IntentadoFecha, b.IntentadoMinutos, b.ContactadoFecha, b.ContactadoMinutos,  b.Asignado, b.AsignadoFecha, b.Cotizacion, ";
            string += "  b.AsignadoBDCconCita, b.AsignadoBDCSinCita, b.AsignadoBDCconCotizacion, b.AsignadoBDCsinContacto, ";
            string += "  b.Cita, b.CitaFecha, " + database + ".getBDCTipoDeteccion(b.CitaTipo, 1) As CitaTipo, ";
            string += "  b.CitaShow, " + database + ".getBDCTipoDeteccion(b.CitaShowTipo, b.CitaShowValidada) As CitaShowTipo, b.CitaShowFecha, " ;
            // Codes 0 to 3 are the same validation states that the indicator filters below test: 0
            // pending, 1 correct, 2 incorrect, and 3 or any other value in doubt.
            string += "  CASE b.CitaShowValidada WHEN  0 THEN 'Por Validar' WHEN 1 THEN 'Correcto' WHEN 2 THEN 'Incorrecto' ELSE 'En Duda' END AS CitaShowValidacion, ";
            string += "  b.Cierre, b.CierreFecha, b.Venta, b.Ventas As TotalVentas, b.VentaFecha, " + database + ".getBDCTipoDeteccion(b.VentaTipo, b.VentaValidada) As VentaTipo, ";
            string += "  b.VentaFacturada, b.VentasFacturadas As TotalVentasFacturadas, b.VentaFacturadaFecha, ";
            string += "  b.EntregaFisica, b.EntregasFisicas As TotalEntregasFisicas, b.EntregaFisicaFecha, ";    
            string += "  CASE WHEN b.VentaValidada = 0 THEN 'NO' ELSE 'SI' END AS VentaValidada, ";
            string += "  CASE WHEN b.CitaShowValidada = 0 THEN 'NO' ELSE 'SI' END AS CitaShowValidada, ";
            string += "  CASE WHEN b.QuejaValidada = 0 THEN 'NO' ELSE 'SI' END AS QuejaValidada, ";
            string += "  CASE WHEN b.CierreValidado = 0 THEN 'NO' ELSE 'SI' END AS CierreValidado, ee.Nombre As NombreDistribuidor, b.PresentacionConfirmadaFecha ";
            // Each optional column starts with a comma because it follows
            // PresentacionConfirmadaFecha in the select list.
            string += " " + (ctrl.isDetCampaignIdVisible() ? ",b.CampaignId " : " ");
            string += " " + (ctrl.isDetHeliosIdVisible() ? ",b.HeliosId " : " ");
            string += " " + (ctrl.isDetHintCardVisible() ? ",b.HintCard " : " ");
            string += " " + (ctrl.isDetConsultaHintCardVisible() ? ",b.ConsultaHintCard " : " ");
            // With ColumnasCAC on, the CAC columns are added, and IdStatus, IdFuente and
            // IdSubcampana then appear a second time in the select list.
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))) {
            	string += "  , b.Demos, b.Cotizaciones, b.ActCumplidas, b.ActPendientes, b.IdStatus, b.IdFuente, b.IdSubcampana ";
            }else{
            	 string += ", b.Cotizaciones ";
            }
            
       }
       
       string += "From  ";
       string += "  " + database + ".ProspectosBDC a, " + database + ".AnalisisDiarioBDCProspectos b, ";
       // The sales table bb is joined only when all of these hold: all three request fields are
       // set, SegAutoVentas is 1, the dimension is Auto, and the indicator is Ventas,
       // VentasFacturadas or EntregasFisicas. The same test guards the bb join and the IdAuto
       // choice below. Every copy must agree, or bb is referenced without being in From.
       if (dimensionRequest!=null && indicadorRequest!=null && idDimension!=null && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas))){
    	   string += " " + database + ".AnalisisDiarioBDCVentas bb, ";
       }
       
       string += "  " + database + ".Ejecutivos c, sicopdb" + getSeminuevos() + ".Autos d, sicopdb.Distribuidores e, sicopdb.Distribuidores ee";
       if (isValidParameter("IdRegion")) string += ", sicopdb.Plazas pl ";
       
       if (isStellantis()){
       	string += ", sicopdb" + getSeminuevos() + ".Autos au ";
       	string += ", sicopdb.Marcas m ";
       }else{
       	if(isValidParameter("IdMarcaAuto")) string += ", sicopdb" + getSeminuevos() + ".Autos au ";
       }
       
       if (isValidParameter("IdTipoDeVenta")) string += ", " + brandDatabase + ".TiposDeVenta tv ";
       
       // Adds the tables needed to resolve the selected dimension. dimensionRequest must be
       // non-null whenever IdDimension is sent, because a switch on a null enum throws
       // NullPointerException. Dimensions not listed need no extra table.
       if (isValidParameter("IdDimension")) {
           switch (dimensionRequest) {
	           case MarcaDeRechazo :
	           case TipoDeDescarte :
	           case TipoDeRechazo :
	        	   string += ", " + database + ".AnalisisDiarioBDCRechazos f";
	           	   break;
	           case EstadoDistribuidor : string += ", " + brandDatabase + ".Estados f";	break;
	           case PosibilidadDeCierre : string += ", " + brandDatabase + ".TiposDeCierre f";	break;
	           case Zona : string += ", sicopdb.plazas f"; string += ", sicopdb.regiones g"; string += ", sicopdb.zonas h"; break;
	           case Region : string += ", sicopdb.plazas f"; string += ", sicopdb.regiones g"; break;
	           case Plaza : string += ", sicopdb.plazas f"; break;
           }
       }
       
       if (ctrl.isScoringVisible()) string += ", " + brandDatabase + ".ScoringRangos sr";
       
       string += " where ";
       
       if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "ValidarLead")))
       	string += " b.Lead = 1 And ";
            
	   string += "  a.IdProspecto = b.IdProspecto And ";
	   // Prospect and analysis row are also matched on distributor, so a prospect pairs only with
	   // its own distributor's analysis row.
	   string += "  a.IdDistribuidor = b.IdDistribuidor And ";
       if (dimensionRequest!=null && indicadorRequest!=null && idDimension!=null && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas)))
    	   string += "  b.IdProspecto = bb.IdProspecto And ";
       
       // In agency-executive mode, the executive comes from the analysis row's owner instead of
       // the prospect's owner.
       if (getParameterBoolean("ejecutivosAgencia"))
           string += "  b.IdPropietario = c.IdEjecutivo And ";
       else
           string += "  a.IdPropietario = c.IdEjecutivo And ";
       

       // IdPropietarioCalculo must equal the executive, or differ from it in agency mode. The
       // literal dimension id tested here keeps the equality even in agency mode.
       string += "  b.IdPropietarioCalculo " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "<>" : "=") + " c.IdEjecutivo And ";
       
       
       // Car details come from the sales row when the bb conditions hold; otherwise they come from
       // the prospect.
       if(dimensionRequest!=null && indicadorRequest!=null && idDimension!=null){
    		if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas)))
    			string += "  bb.IdAuto = d.IdAuto And ";
    		else
    			string += "  a.IdAuto = d.IdAuto And ";
	   }else
		   string += "  a.IdAuto = d.IdAuto And ";
       
       
       string += "  a.IdDistribuidor = e.IdDistribuidor And ";
       string += "  b.IdDistribuidor = ee.IdDistribuidor And ";
       
       // getIndicadorRow contributes its text in the middle of the And chain, between the fixed
       // joins and the dimension joins.
       string += getIndicadorRow();
       
       // These join conditions mirror the dimension tables added to From above, case for case.
       if (isValidParameter("IdDimension")) {
    	   switch (dimensionRequest) {
           case MarcaDeRechazo:
           case TipoDeDescarte:
           case TipoDeRechazo:
        	   string += "  a.IdProspecto = f.IdProspecto And ";
        	   break;
           case EstadoDistribuidor:
        	   string += "  e.IdEstado = f.IdEstado And ";
        	   break;
           case PosibilidadDeCierre:
        	   string += "  b.IdTipoDeCierre = f.IdTipoDeCierre And ";
        	   break;
           case Zona:
        	   string += "  e.IdPlaza = f.IdPlaza And ";
        	   string += "  f.IdRegion = g.IdRegion And ";
        	   string += "  g.IdZona = h.IdZona And ";
        	   break;
           case Region:
        	   string += "  e.IdPlaza = f.IdPlaza And ";
        	   string += "  f.IdRegion = g.IdRegion And ";
        	   break;
           case Plaza:
        	   string += "  e.IdPlaza = f.IdPlaza And ";
        	   break;
	       }
       }
       
       if (ctrl.isScoringVisible()) string += " b.Scoring >= sr.Minimo And b.Scoring <= sr.Maximo And ";
       
       if (isValidParameter("IdMarca")) string += "  e.IdMarca = '" + escaparSql(getParameter("IdMarca")) + "' And ";
       
       if (isStellantis()) {
           string += "  b.IdAuto = au.IdAuto And ";
           string += "  au.IdMarca = m.IdMarca And ";
           string += "  m.IdMarca In (" + idsMarcasStellantisValidas + ") And ";
           if (isValidParameter("grupoStellantis")) {
        	   string += "  m.IdMarcaSegmentacion = '" + escaparSql(getParameter("grupoStellantis")) + "' And ";
           }
           if (isValidParameter("IdMarcaAuto")) {
        	   string += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
           }
       } else if(isValidParameter("IdMarcaAuto")){
			string += "  b.IdAuto = au.IdAuto And ";
			string += "  au.IdMarca = '" + escaparSql(getParameter("IdMarcaAuto")) + "' And ";
       }
       
       if (isValidParameter("IdDistribuidor"))
           string += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
       
       if(isValidParameter("IdFuente")) string += "  b.IdFuente In ('" + escaparSql(getParameter("IdFuente")).replaceAll(",", "','") + "') And ";
       if(isValidParameter("IdSubcampana")) string += "  b.IdSubcampana In ('" + escaparSql(getParameter("IdSubcampana")).replaceAll(",", "','") + "') And ";
       if(isValidParameter("IdPauta")) string += "  b.IdPauta = '" + escaparSql(getParameter("IdPauta")) + "' And ";
       if(isValidParameter("IdOfertaComercial")) string += "  b.IdOfertaComercial = '" + escaparSql(getParameter("IdOfertaComercial")) + "' And ";
       
       if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista"))) {
           if (isValidParameter("IdTipoPrimerContacto"))
               string += "  a.IdTipoPrimerContacto = '" + escaparSql(getParameter("IdTipoPrimerContacto")) + "' And ";
           
       } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
           if (isValidParameter("IdTipoPrimerContacto")){
               String[] datosPrimerContacto = getParameter("IdTipoPrimerContacto").split("-");
               // Same lead-type format as the daily queries: 1-X gives type X with Lead = 1, and a
               // value with no dash throws ArrayIndexOutOfBoundsException.
               string += "  a.IdTipoPrimerContacto = '" + escaparSql(datosPrimerContacto[1]) + "' And a.Lead = " + ("1".equals(datosPrimerContacto[0]) ? "1" : "0") + " And "; 
           }else{
               string += " a.Lead = 1 And ";
           }
       }
       else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoFunnel")) && isValidParameter("IdTipoPrimerContacto") && !"".equals(getParameter("IdTipoPrimerContacto"))){
       	string += "  a.IdTipoPrimerContacto " + ("1".equals(getParameter("IdTipoPrimerContacto"))?"<>":"=") + " 'TPC0000002' And ";
       }
       
       if (isValidParameter("IdHorario"))
           string += "  c.IdHorario = '" + escaparSql(getParameter("IdHorario")) + "' And ";
       
       // With this origin parameter on, OrigenCaida defaults to '1' when no IdOrigenCaida is sent.
       if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "SegCarteraLeadNoVendidos")))
    	   if (isValidParameter("IdOrigenCaida"))
    		   string += "  b.OrigenCaida = '" + escaparSql(getParameter("IdOrigenCaida")) + "' And ";
    	   else 
    		   string += "  b.OrigenCaida = '1' And ";
       
       // Unlike the daily queries, these filters are written as escaped, quoted strings rather
       // than parsed as numbers, so non-numeric input does not throw here.
       if (isValidParameter("filtroHintCard")) string += "  b.HintCard = '" + escaparSql(getParameter("filtroHintCard")) + "' And ";
       if (isValidParameter("filtroConsultaHintCard")) string += "  b.ConsultaHintCard = '" + escaparSql(getParameter("filtroConsultaHintCard")) + "' And ";
       if (isValidParameter("filtroOrigenCAC") && nuevoFlujoCac && isBDCIntermedio) {
    	   string += "  b.OrigenCAC = '" + escaparSql(getParameter("filtroOrigenCAC")) + "' And ";
       }
       
       // The session list is placed verbatim inside In (...), so it must already be a SQL list of
       // values.
       if (CambiosCAC && !"".equals(getSessionVariable("Subcampanas"))) string += " b.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") And ";
       if (isValidParameter("IdEstadoDistribuidor")) string += " e.IdEstado = '" + escaparSql(getParameter("IdEstadoDistribuidor")) + "' And ";
       if (isValidParameter("IdPlaza")) string += " e.IdPlaza = '" + escaparSql(getParameter("IdPlaza")) + "' And ";
       if (isValidParameter("IdRegion")) {
    	   string += " e.IdPlaza = pl.IdPlaza And ";
    	   string += " pl.IdRegion = '" + escaparSql(getParameter("IdRegion")) + "' And ";
       }
       
       if (isValidParameter("IdTipoDeVenta")) {
    	   string += "  b.IdTipoDeVenta = tv.IdTipoDeVenta And ";
    	   string += "  tv.Nombre = '" + escaparSql(getParameter("IdTipoDeVenta")) + "' And ";
       }
       
       if (isValidParameter("IdDimension") && dimensionRequest == DimensionesADBDC.Distribuidor) {
    	   string += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDimension")) + "' And ";
       } else if (isValidParameter("IdDistribuidor")) {
    	   string += "  b.IdDistribuidor = '" + escaparSql(getParameter("IdDistribuidor")) + "' And ";
       }
       
       // Executive scope as in the daily queries. Agency mode flips it to exclusion, except for
       // the literal dimension id tested here, which keeps the inclusive test.
       if (ids.length() > 0) {
           string += "  e.IdDistribuidor In (" + ids + ") And ";
           string += "  c.IdDistribuidor " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "<>" : "=") + " '" + distribuidorOrigen + "' And ";
       } else if (nuevoFlujoCac && isBDCIntermedio) {
           string += "  c.IdDistribuidor " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "Not In" : "In") + " ('" + getSessionValue("IdDistribuidor") + "','" + idDistribuidorBDCOrigen + "') And  ";
       } else {
    	   string += "  c.IdDistribuidor " + ((getParameterBoolean("ejecutivosAgencia") && !"PSA".equals(idDimension)) ? "<>" : "=") + " '" + getSessionValue("IdDistribuidor") + "' And  ";
       }
       
       // In agency mode with that literal dimension id, the distributor comes from the
       // DistribuidorEject20 parameter, and the dimension switches below are skipped.
       if(getParameterBoolean("ejecutivosAgencia") && "PSA".equals(idDimension)){
       	string += "b.IdDistribuidor = '" + escaparSql(getParameter("DistribuidorEject20")) + "' And ";
       }else if(dimensionRequest!=null){
           string += "  ";
           // This first switch writes the column that holds the dimension value. Java reaches the
           // default label only for constants not listed, wherever it sits, so unlisted dimensions
           // filter on the executive. ConsultaHintCard also adds b.HintCard = 1 ahead of its own
           // column.
           switch (dimensionRequest) {
           case Auto: {
        	   if("1".equals(getParametroDeSistema("ReporteDiarioBDC", "SegAutoVentas")) && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas))
        		   string += "bb.IdAuto";
        	   else
        		   string += "b.IdAuto";
        	   break;
		   }
           case Distribuidor :	string += "b.IdDistribuidor"; break;
           default :	string += "c.IdEjecutivo"; break;
           case Estatus : string += "b.IdStatus"; break;
           case Fuente :	string += "b.IdFuente"; break;
           case TipoDeCompra :	string += "b.IdTipoDeCompra"; break;
           case Subcampana : string += "b.IdSubcampana"; break;
           case TipoDeDescarte :
	           case TipoDeRechazo : string += "f.IdTipoDeRechazo"; break;
	           case EstadoDistribuidor : string += "f.IdEstado"; break;
	           case MarcaDeRechazo : string += "f.IdMarcaRechazo"; break;
	           case PosibilidadDeCierre : string += "b.IdTipoDeCierre"; break;

	           case Zona : string += "h.IdZona"; break;
	           case Region : string += "g.IdRegion"; break;
	           case Plaza : string += "f.IdPlaza"; break;
	           case TipoPrimerContacto : string += "b.IdTipoPrimerContacto"; break;
	           case Proveedor : string += "b.IdProveedor"; break;
	           case ConsultaHintCard : string += "b.HintCard = 1 And "; string += "b.ConsultaHintCard"; break;
	           case HintCard : string += "b.HintCard"; break;
	           case Marca : string += "ee.IdMarca"; break;
           }

           // This second switch writes the compared value. For the five prefixed dimensions, the
           // first three characters of idDimension are the brand and the rest is the id: ABC123
           // gives = '123' And ee.IdMarca = 'ABC'. Fewer than three characters throws
           // StringIndexOutOfBoundsException. For Auto with a non-empty getSeminuevos(), X-Y gives
           // = 'X' And b.IdProducto = 'Y'.
           switch (dimensionRequest) {
	           case TipoDeDescarte :
	           case TipoDeRechazo :
	           case Fuente :
	           case TipoDeCompra :
	           case Subcampana : string += " = '" + idDimension.substring(3) + "' And "; string += " ee.IdMarca = '" + idDimension.substring(0, 3) + "' And "; break;
	           default :
	        	   if(dimensionRequest == DimensionesADBDC.Auto && !"".equals(getSeminuevos())){
	        		   String[] datosAuto = idDimension.split("-");
	        		   string += " = '" + datosAuto[0] + "' And b.IdProducto = '" + datosAuto[1] + "' And ";
	        	   }else
	        		   string += " = '" + idDimension + "' And ";
           }
       }
      
       // Only one source supplies the closing conditions, checked in this order: prospect search,
       // IndicadorCol, IndicadorOpBoot, detalleProductividad, then indicadorRequest. The first
       // four helpers' text sits right before Order By, so it must close the And chain itself.
       // Only the indicator path and the final fallback add a date range here.
       if (Boolean.valueOf(getBuscarProspecto())) {
       	string += getBuscarProspectoFiltros();
       } else if (isValidParameter("IndicadorCol")) {
    	   string += getIndicadorCol();
       }  else if (isValidParameter("IndicadorOpBoot")) {
       	string += getIndicadorOperadorBoot();
       }  else if (isValidParameter("detalleProductividad")) {
       	string += getProductividadDetail();
       } else if (indicadorRequest != null) {
	       // Each case adds And-terminated flag tests. In summary mode (idSwitchResumen), the CAC
	       // indicators test their Rolling columns instead of combining the base flags.
	       switch (indicadorRequest) {
	           case AsignadosBDCConCitaConfirmada : string += "  b.AsignadoBDC = 1 And b.CitaConfirmadaBDC = 1 And "; break;
	           case EnProcesoAsignacionBDC : string += "  b.Asignado = 1 And b.AsignadoBDC = 0 And b.Rechazado = 0 And b.DescartadoBDC = 0 And b.VentaValidada = 0 And "; break;
	           case AsignadosBDCSinCita : string += "  b.AsignadoBDC = 1 And b.Cita = 0 And "; break;
	           case AsignadosBDCSinCitaConfirmada : string += "  b.AsignadoBDC = 1 And b.CitaConfirmadaBDC = 0 And "; break;
	           case AsignadosCaidaConCita :	string += " b.Cita <> 0 And b.AsignadoCaida <> 0 And "; break;
	           case AsignadosCaidaSinCita :	string += " b.Cita = 0 And b.AsignadoCaida <> 0 And "; break;
	           // With nuevaAsignacion on, the Asignados cases test one precomputed AsignadoBDC
	           // flag each. Otherwise they combine Asignado with Cita, Cotizacion or Contactado.
	           case AsignadosConCita :
	        	   if(nuevaAsignacion) string += " b.AsignadoBDCconCita = 1 And "; 
	        	   else string += " b.Cita <> 0 And b.Asignado <> 0 And ";
	        	   break;
	           case AsignadosConCitaBDC :	string += "  b.CitaBDC <> 0 And b.Asignado <> 0 And "; break;
	           case AsignadosConCotizacion :
	        	   if(nuevaAsignacion) string += "  b.AsignadoBDCconCotizacion = 1 And ";
	        	   else string += "  b.Cotizacion <> 0 And b.Asignado <> 0 And ";
	        	   break;
	           case AsignadosSinCita : 
	        	   if(nuevaAsignacion) string += " b.AsignadoBDCsinCita = 1 And ";
	        	   else string += " b.Asignado <> 0 And b.Cita <> 1 And ";
	        	   break;
	           case AsignadosSinCitaSinCotizacion :
	        	   if(nuevaAsignacion) string += "  b.AsignadoBDCsinCita = 1 And b.AsignadoBDCconCotizacion = 0 And ";
	        	   else string += "  b.Asignado <> 0 And b.Cita <> 1 And b.Cotizacion <> 1 And ";
	        	   break;
	           case AsignadosSinContacto : 
	        	   if(nuevaAsignacion) string += "  b.AsignadoBDCsinContacto = 1 And "; 
	        	   else string += "  b.Asignado <> 0 And b.Contactado <> 1 And "; 
	        	   break;
	           case CierresCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.CierreCacRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.CierreCac = 1 And ";
	        	   break;
	           case CitasContactados : string += " b.Contactado = 1 And b.Cita = 1 And "; break;
	           case CitasPorAsignacion : string += "  b.Cita <> 0 And CitaTipo = 13 And "; break;
	           case CitasShow : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And "; break;
	           case CitasShowCitas : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.CitaShowTipo = 1 And "; break;
	           case CitasShowDemos : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.CitaShowTipo = 2 And "; break;
	           case CitasShowPorValidar : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 0 And "; break;
	           case CitasShowValidadasIncorrectas : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 2 And "; break;
	           case CitasShowValidadasEnDuda : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 3 And "; break;
	           case CitasShowInactivos : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Inactivo = 1 And "; break;
	           case CitasShowConCita : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Cita = 1 And "; break;
	           case CitasShowSinCita : string += "  b.CitaShow <> 0 And b.CitaShowValidada = 1 And b.Cita = 0 And "; break;
	           case EnProcesoAsignacion :	string += "  b.Asignado <> 1 And b.Rechazado <> 1 And b.Descartado <> 1 And b.VentaValidada <> 1 And "; break;
	           case EnProcesoCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.EnProcesoCierreCacRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.CierreCac = 0 And b.NoCierreCac = 0 And ";
	        	   break;
	           case EnProcesoDeCanalizar :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.EnProcesoCanalizarRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.EnProcesoCanalizar = 1 And ";
	        	   break;
	           case Canalizados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        	   		string += " b.CanalizadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And ";
	        	   break;
	           case EfectivosCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.EfectivoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And ";
	        	   break;
	           case Efectivos :
	        	   // When this rule parameter is 1, Intentado = 1 is added, so only attempted,
	        	   // non-discarded prospects count. EnProcesoDescartados below applies the same
	        	   // test.
	        	   boolean reglaEfectivosNissan = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
	        	   if (reglaEfectivosNissan) {
	        		   string += "  b.Intentado = 1 And b.Descartado = 0 And ";
	        	   } else {
	        		   string += "  b.Descartado = 0 And ";
	        	   }
	        	   break;
	           case EnProceso : string += "  b.Rechazado = 0 And "; break;
	           case Interesados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.InteresadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And ";
	        	   break;
	           case NoEfectivos :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoEfectivoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.NoEfectivo = 1 And ";
	        	   break;
	           case NoCierresCAC :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoCierreCacRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable <> 1 And b.Efectivo = 1 And b.Interesado = 1 And b.Canalizado = 1 And b.NoCierreCac = 1 And ";
	        	   break;
	           case NoCanalizados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoCanalizadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.Interesado = 1 And b.NoCanalizado = 1 And ";
	        	   break;
	           case NoInteresados :
	        	   if (isValidParameter("idSwitchResumen")) {
	        		   string += " b.NoInteresadoRolling = 1 And ";
	        	   } else
	        		   string += " b.NoGestionable = 0 And b.Efectivo = 1 And b.NoInteresado = 1 And ";
	        	   break;
	           case PorIntentar : string += "  b.Intentado = 0 And b.Descartado = 0 And "; break;
	           // No extra condition is added: every prospect in the date range counts.
	           case Prospectos : break;
	           case ProspectosPeriodo : string += " b.Reactivado = 0 And "; break;
	           case Ventas : string += "  b.Venta <> 0 And b.VentaValidada = 1 And "; break;
	           case VentasPorValidar : string += "  b.Venta <> 0 And b.VentaValidada = 0 And "; break;
	           case VentasValidadas : string += "  b.Venta <> 0 And b.VentaValidada <> 0 And "; break;
	           case VentasValidadasIncorrectas : string += "  b.Venta <> 0 And b.VentaValidada = 2 And "; break;
	           case VentasValidadasEnDuda : string += "  b.Venta <> 0 And b.VentaValidada = 3 And "; break;
	           case Cierres : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 1 And "; break;
	           case CierresPorValidar : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 0 And "; break;
	           case CierresValidadosIncorrectos : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 2 And "; break;
	           case CierresValidadosEnDuda : string += "  b.Cierre <> 0 And b.VentaValidada <> 1 And b.Rechazado = 0 And b.CierreValidado = 3 And "; break;
	           case NoContactadosBDC : string += " b.Asignado = 1 And b.ContactadoBDC = 0 And b.DescartadoBDC = 0 And Rechazado = 0 And "; break;
	           case NoContactados : string += "  b.Contactado = 0 And b.Descartado = 0 And Rechazado = 0 And "; break;
	           case CitasNoShow : string += "  b.Cita <> 0 And b.Citashow <> 1 And "; break;
	           case Quejas : string += "  b.Queja <> 0 And b.QuejaValidada = 1 And "; break;
	           case QuejasPorValidar : string += "  b.Queja <> 0 And b.QuejaValidada = 0 And "; break;
	           case QuejasValidadasIncorrectas : string += "  b.Queja <> 0 And b.QuejaValidada = 2 And "; break;
	           case QuejasValidadasEnDuda : string += "  b.Queja <> 0 And b.QuejaValidada = 3 And "; break;
	           case Gestionables :
	        	   // Summary mode appends Rolling to the column name, giving for example
	        	   // b.NoGestionableRolling <> 1.
	        	   string += "  b.NoGestionable" + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 1 And ";
	        	   break;
		       case VentasShow :
		        	string += " b.CitaConfirmada = 1 And b.CitaShow = 1 And b.Venta = 1 And ";
		        	break;
		       case EnProcesoDescartados :
		        boolean reglaEfectivosNissan1 = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ReglaEfectivosNissan"));
		        if (reglaEfectivosNissan1) {
		        	string += "  b.Intentado = 1 And b.Descartado = 0 And ";
		        } else {
		        	string += "  b.Descartado = 0 And ";
		        }
		        break;
		       case CitasConfirmadasShow : string += " b.CitaConfirmada = 1 And b.CitaShow = 1 And "; break;
		       default :
		        	// Any other indicator tests its own column from getColumnName against zero,
		        	// with Rolling appended in summary mode.
		        	string += "  b." + indicadorRequest.getColumnName() + (isValidParameter("idSwitchResumen") ? "Rolling" : "") + " <> 0 And "; break;
	           
	       }
	       // In summary mode, these three indicators get only an upper bound, so everything up to
	       // the end of al counts regardless of del. idSwitchEmbudo swaps the date column for
	       // PrimerContacto.
	       if ((isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.EnProcesoCAC) || (isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.NoEfectivos) || (isValidParameter("idSwitchResumen") && indicadorRequest == IndicadoresADBDC.EnProcesoDeCanalizar)) {
	    	   string += "  b." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicadorRequest.getColumnFecha()) + " <= '" + al + " 23:59:59' ";
	       } else if(getParameterInteger("Perspectiva") == 4){
	       	string += "  b." + indicadorRequest.getColumnFechaCac(indicadorRequest.name(), isValidParameter("idSwitchResumen")) + " Between '" + del +" 00:00:00' And '" + al + " 23:59:59' ";
		}else if(dimensionRequest !=null &&  dimensionRequest == DimensionesADBDC.Auto && (indicadorRequest == IndicadoresADBDC.Ventas || indicadorRequest == IndicadoresADBDC.VentasFacturadas || indicadorRequest == IndicadoresADBDC.EntregasFisicas)){
    	   string += "  " + (isValidParameter("idSwitchEmbudo") ? "b.PrimerContacto" : indicadorRequest == IndicadoresADBDC.VentasFacturadas ? "bb.Facturada" : indicadorRequest == IndicadoresADBDC.EntregasFisicas ? "bb.FechaEntregaFisica" :"bb.Entrega") + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
       }else
	       	string += "  b." + (isValidParameter("idSwitchEmbudo") ? "PrimerContacto" : indicadorRequest.getColumnFecha()) + " Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
       } else string += "  b.PrimerContacto Between '" + del + " 00:00:00' And '" + al + " 23:59:59' ";
       
       string += "Order By ";
 
       // Appointment indicators sort newest appointment first. All others sort by prospect id,
       // registration and full name.
       if (indicadorRequest != IndicadoresADBDC.Citas && indicadorRequest != IndicadoresADBDC.CitasPorAsignacion && indicadorRequest != IndicadoresADBDC.CitasRegistradas)
    	   string += "  a.IdProspecto, b.Registro, Concat(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno) ";
       else string += "  b.CitaFecha Desc ";
       
       // Only paged detail queries get a Limit. The offset is (page - 1) * 100, so page 1 starts
       // at row 0 and page 3 at row 200, with 100 rows each. The cast applies to page - 1.0 before
       // the multiplication and truncates any fraction.
       if(!total && !allRecords){ 
    	   string += "Limit " + (long) (getCurrentPageDataTableDetalle() - 1.0) * 100L;
    	   string += ", 100 ";
       }
       
       return string;
    }

    /**
     * Returns null for null. Otherwise it doubles each backslash and each single quote, so the
     * value can sit inside a single-quoted SQL literal.
     */
    private String escaparSql(String valor) {
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
}
