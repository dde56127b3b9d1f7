/*
 * Builds one page of a 100-row detail grid of prospects for the indicator chosen in the request,
 * then sends the paging values and the rows to the client through the response script. The
 * constructor first runs the count form of the detail query and turns the total into a page count.
 * When TotalGeneral is present it also writes a log row of the totals. It then clears MainGrid and
 * reads the row form of the same query, adding one grid row per record. Which cells each row gets
 * depends on the ctrl visibility flags, system parameters and the indicator, and several cells
 * come from per-row lookups that each open their own connection.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All of the work happens in the constructor, so building an instance produces the whole response
 * for one detail page request.
 */
public class DetallesResultsPage extends FormPage {

    public DetallesResultsPage( HttpServletRequest request, HttpServletResponse response ) {
        super( request, response );

        // The page number is 1-based, as the first-row number computed further down shows.
        double page = getCurrentPageDataTableDetalle();
        // Holds the count of matching rows, or -1 when the count query fails, returns no row or
        // throws.
        double total = processDetalleSearch();
        // Ceiling division by the page size of 100. A total of 250 gives 2 and then 3 after the
        // remainder check, and 200 gives exactly 2. A failed count of -1 gives (long)-1/100 = 0
        // with remainder -1, so pages stays 0 and the empty branch is taken.
        double pages = (long)total / 100;
        if( total % 100 > 0 )
            ++pages;
        
        //bitacora
        if( isValidParameter("TotalGeneral") ){
            // Parsing as a double before truncating lets a value such as "12.0" be accepted and
            // logged as 12.
            int totalGeneral = (int)Double.parseDouble( getParameter("TotalGeneral") );
            int totalprospectos = (int)total;
            IndicadoresADBDC indicador = IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") );
            // The log row is written before the grid is built and only when the request carries
            // TotalGeneral, using the label of the indicator given by the Indicador parameter.
            setADBDCBitacoraTotales(indicador.getLabel(),
                                    String.valueOf(totalGeneral),
                                    getParameter("TotalGeneralFecha"),
                                    getParameter("GraficasFecha"),
                                    String.valueOf(totalprospectos),
                                    getParameter("TotalTipo"));
        }
        
        if( pages > 0 ) {
            // MainGridPage receives the requested page before the clamp below, so only
            // MainGridCurrentPage gets the clamped value.
            getResponseScript().setControlValue( "MainGridPage", getDecimalFormat(page));
            getResponseScript().setControlValue( "MainGridPageCount", getDecimalFormat(pages));
            getResponseScript().setControlValue( "MainGridRecordCount", getDecimalFormat(total));
            // Keeps the current-page control in range; asking for page 5 when there are 3 pages
            // shows 3.
            if( page > pages )
                page = pages;
            getResponseScript().setControlValue( "MainGridCurrentPage", page);
            getResponseScript().setControlValue( "MainGridTotalPages", pages);
        } else {
            // Reached when the count was zero or the count query failed; every counter is zeroed
            // and the current page is left blank.
            getResponseScript().setControlValue( "MainGridPage", 0 );
            getResponseScript().setControlValue( "MainGridPageCount", 0);
            getResponseScript().setControlValue( "MainGridRecordCount", 0);
            getResponseScript().setControlValue( "MainGridCurrentPage", "");
            getResponseScript().setControlValue( "MainGridTotalPages", 0);
        }
        // Makes MainGrid the target of the grid calls that follow and empties it, so rows from an
        // earlier page are not kept when the new ones are appended.
        getResponseScript().setActiveObject("MainGrid");
        getResponseScript().cleanObject();

        // Number of the first row on this page, taken from the unclamped page: page 3 starts at (3
        // - 1) * 100 + 1 = 201.
        int c = ((int)getCurrentPageDataTableDetalle() - 1) * 100 + 1;
        // Row index used only to address the scoring cell style, and it advances once per row
        // while scoring is visible.
        int fila = 0;
        ConnectionManager connection = getConnectionManager( poolName );
        // false asks for the detail rows, while processDetalleSearch passes true to get the single
        // Total row.
        if( connection.executeQuery(getDetalleSentence(false)) ) {

            // A second connection is needed because DatosAdicionales queries per prospect while
            // the first connection is still walking its result set; it is closed only after the
            // loop.
            ConnectionManager ConDatosAdic = getConnectionManager( poolName );
            // The flags match the conditions that later decide which of its getters reach the
            // grid: ProximoSeguimiento for the next follow-up cells, the four rejection indicators
            // for the rejection cells, UltimoIntento for the last-attempt cells, and the
            // attempt-number visibility flag.
            DatosAdicionales DatosAdicionales = new DatosAdicionales(ConDatosAdic,
                                                                     database,
                                                                     brandDatabase,
                    "1".equals( getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento") ),
                    IndicadoresADBDC.Descartados==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") )
                        || IndicadoresADBDC.Rechazados==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") )
                        || IndicadoresADBDC.RechazadosBDC==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") )
                        || IndicadoresADBDC.RechazadosDistribuidor==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") ),
                    "1".equals( getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento") ),
                    ctrl.isDetNumIntentoVisible()
            );
            
            while( connection.next() ) {
                // Must run before any DatosAdicionales getter is read for this row, or the cells
                // would show the previous prospect's data.
                DatosAdicionales.loadData( connection.getString("IdProspecto") );
                // Each setGridValue after addGridRow fills the next cell of this row, so the order
                // and conditions of the calls below define the column layout the client grid
                // expects.
                getResponseScript().addGridRow();

                // Running row number that continues across pages, such as 201 to 300 on page 3.
                getResponseScript().setGridValue( getIntegerFormat( c++ ) );
                getResponseScript().setGridValue( connection.getString("IdProspecto") );
                
                if (ctrl.isDetCampaignIdVisible()) {
                    // An empty CampaignId is shown as "----"; any other value has words longer
                    // than 25 characters broken up by getFormatText.
                    getResponseScript().setGridValue("".equals(connection.getString("CampaignId")) ? "----" : getFormatText(connection.getString("CampaignId"), 25));
                }
                
                if (ctrl.isDetHeliosIdVisible()) {
                    getResponseScript().setGridValue("".equals(connection.getString("HeliosId")) ? "----" : getFormatText(connection.getString("HeliosId"), 25));
                }
                
                getResponseScript().setGridValue( connection.getString("NombreDistribuidor") );
                getResponseScript().setGridValue( connection.getString("Prospecto") );
                
                if (ctrl.isScoringVisible()) {
                    getResponseScript().setGridValue( connection.getString("NombreScoring") + "  (" + getDecimalFormat(connection.getDouble("Scoring")) + ") " );
                    // Colours the scoring cell of the current row with the row's ColorScoring
                    // value plus the suffix "8f", addressing it by row counter fila and column 4.
                    getResponseScript().setStyleTo( "MainGrid." + fila++ + ".4", "background", connection.getString("ColorScoring") + "8f" );
                }
                
                // ColumnasCAC moves status, source and subcampaign: with it off they appear here,
                // and with it on they appear near the end of the row in the order status, source,
                // subcampaign.
                if( !"1".equals( getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC") ) ) {
                    getResponseScript().setGridValue( getFormatText(getFuente(connection.getString("IdFuente")),25) );
                    getResponseScript().setGridValue( getFormatText(getSubcampana(connection.getString("IdSubcampana")), 25) );
                    getResponseScript().setGridValue( getFormatText(getStatusProspecto( connection.getString("IdStatus") ),18) );
                }
                // Discarded prospects get only the rejection name, while the three rejected
                // indicators below get the rejection date and then the name.
                if( IndicadoresADBDC.Descartados==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") ) )
                    getResponseScript().setGridValue(DatosAdicionales.getRechazoNombre());

                if( IndicadoresADBDC.Rechazados==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") )
                    || IndicadoresADBDC.RechazadosBDC==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") ) ){

                    getResponseScript().setGridValue( DatosAdicionales.getRechazoFecha() );
                    getResponseScript().setGridValue( DatosAdicionales.getRechazoNombre() );

                } else if( IndicadoresADBDC.RechazadosDistribuidor==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") ) ){
                    getResponseScript().setGridValue( DatosAdicionales.getRechazoFecha() );
                    getResponseScript().setGridValue( DatosAdicionales.getRechazoNombre() );
                }
                // Only the first of these four parameters found in the request is added again as
                // "1". Because this sits inside the loop, it runs once for every row.
                if (isValidParameter("ValidarVenta")) {
                    addParameter("ValidarVenta", "1");
                } else if (isValidParameter("ValidarShow")) {
                    addParameter("ValidarShow", "1");
                } else if (isValidParameter("ValidarQueja")) {
                    addParameter("ValidarQueja", "1");
                } else if (isValidParameter("ValidarCierre")) {
                    addParameter("ValidarCierre", "1");
                }
                if (isValidParameter("AsignadosSinCita")) {
                    addParameter("AsignadosSinCita", "1");
                }
                
                // A new Ejecutivos object is made for each row and reused for the shared-executive
                // search, whose result replaces the first one. A cell is blank when no executive
                // matches or the matched id is "0000000000".
                Ejecutivos ejecutivo = new Ejecutivos( this.getDatasource(poolName), this.database );
                ejecutivo.search("IdEjecutivo = '"+connection.getString("Ejecutivo")+"'");
                getResponseScript().setGridValue( ejecutivo.isEmpty() || "0000000000".equals(ejecutivo.getValue("IdEjecutivo")) ? "" :  ejecutivo.getNombreCompleto());
                ejecutivo.search("IdEjecutivo = '"+connection.getString("EjecutivoCompartido")+"'");
                getResponseScript().setGridValue( ejecutivo.isEmpty() || "0000000000".equals(ejecutivo.getValue("IdEjecutivo")) ? "" :  ejecutivo.getNombreCompleto());
                
                if (ctrl.isDetFechaAsignadoVisible()) {
                    // The assignment type cell only appears while the assignment date column is
                    // visible, because its check is nested inside.
                    getResponseScript().setGridValue( connection.getDateTimeLabel("AsignadoFecha") );
                    if (ctrl.isDetTipoAsignacionVisible()) {
                        getResponseScript().setGridValue( getTipoAsignacion(connection.getBoolean("Asignado") 
                                                                            ,connection.getBoolean("Cita")
                                                                            ,connection.getBoolean("Cotizacion")
                                                                            ,connection.getBoolean("AsignadoBDCconCita")
                                                                            ,connection.getBoolean("AsignadoBDCSinCita")
                                                                            ,connection.getBoolean("AsignadoBDCconCotizacion")
                                                                            ,connection.getBoolean("AsignadoBDCsinContacto")
                                                                            ) );
                    }
                }
                
                getResponseScript().setGridValue( connection.getString("Auto") );
                // The HintCard cells need both the AutosVisitados system parameter and the ctrl
                // flags, and the consultation cell also needs its own flag inside them.
                if ("1".equals( getParametroDeSistema( "Habilitar", "AutosVisitados" ))) {
                    if (ctrl.isDetHintCardVisible()) {
                        getResponseScript().setGridValue( connection.getBoolean("HintCard") ? "Si" : "No");
                        if (ctrl.isDetConsultaHintCardVisible())
                            getResponseScript().setGridValue( connection.getBoolean("ConsultaHintCard") ? "Si" : "No");
                    }
                }
                if ("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR")) && ctrl.isDetScoreBeMyCarVisible()) {
                    // Adds two cells by itself, the score text and the score icon.
                    getDatosScoreBeMyCar(connection.getString("IdProspecto"));
                }
                getResponseScript().setGridValue( connection.getBoolean("Inactivo") ? "Si" : "No" );
                // Uses the same system parameter that enabled last-attempt data in the
                // DatosAdicionales constructor.
                if( "1".equals( getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento") ) ) {
                    getResponseScript().setGridValue( DatosAdicionales.getUltIntFecha() );
                    getResponseScript().setGridValue( DatosAdicionales.getUltIntEnc() );
                }
                if( "1".equals( getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento") ) ) {
                    getResponseScript().setGridValue( DatosAdicionales.getProxSegFecha() );
                    getResponseScript().setGridValue( DatosAdicionales.getProxSegAct() );
                }
                // This extra date column exists only for the confirmed-presentations indicator.
                if( IndicadoresADBDC.PresentacionesConfirmadas==IndicadoresADBDC.getIndicadoresADBDC( getParameterInteger("Indicador") ) )
                    getResponseScript().setGridValue( connection.getDateTimeLabel("PresentacionConfirmadaFecha") );
                getResponseScript().setGridValue( connection.getDateTimeLabel("Registro") );
                
                if (ctrl.isDetIntentadoVisible()) {
                    getResponseScript().setGridValue( connection.getDateTimeLabel("IntentadoFecha") );
                    if (ctrl.isDetMinsIntenVisible())
                        getResponseScript().setGridValue( getMinutesToElapsedTime(connection.getDouble("IntentadoMinutos")) );
                    if (ctrl.isDetNumIntentoVisible())
                        getResponseScript().setGridValue( DatosAdicionales.getIntento() );
                    if (ctrl.isIntentosTotalesVisible())
                        getResponseScript().setGridValue( DatosAdicionales.getIntentosTotales() );
                }
                
                if (ctrl.isDetContactadoVisible()) {
                    getResponseScript().setGridValue( connection.getDateTimeLabel("ContactadoFecha") );
                    if (ctrl.isDetMinsContacVisible())
                        getResponseScript().setGridValue( getMinutesToElapsedTime(connection.getDouble("ContactadoMinutos")) );
                }
                
                if (ctrl.isDetCitaVisible()) {
                    // With AsignadosSinCita in the request, the appointment cells show "No" and
                    // "----" whatever the row holds.
                    getResponseScript().setGridValue( isValidParameter("AsignadosSinCita") ? "No" : connection.getBoolean("Cita") ? "Si" : "No" );
                    if (ctrl.isDetFechaCitaVisible())
                        getResponseScript().setGridValue( isValidParameter("AsignadosSinCita") ? "----" : connection.getDateTimeLabel("CitaFecha") );
                    if (ctrl.isDetCitaTipoVisible())
                        getResponseScript().setGridValue( isValidParameter("AsignadosSinCita") ? "----" : connection.getString("CitaTipo") );
                }
                
                if (ctrl.isDetShowVisible()) {
                    getResponseScript().setGridValue( connection.getBoolean("CitaShow") ? "Si" : "No" );
                    if (ctrl.isDetShowTipoVisible())
                        getResponseScript().setGridValue( connection.getString("CitaShowTipo") );
                    if (ctrl.isDetShowValidadoVisible())
                        getResponseScript().setGridValue( connection.getString("CitaShowValidacion") );
                    if (ctrl.isDetFechaShowVisible())
                        getResponseScript().setGridValue( connection.getDateTimeLabel("CitaShowFecha") );
                }
                
                if (ctrl.isDetCierreVisible()) {
                    getResponseScript().setGridValue( connection.getBoolean("Cierre") ? "Si" : "No" );
                    if (ctrl.isDetFechaCierreVisible())
                        getResponseScript().setGridValue( connection.getDateTimeLabel("CierreFecha") );
                }
                
                if (ctrl.isDetVentasVisible()) {
                    getResponseScript().setGridValue( connection.getBoolean("Venta") ? "Si" : "No" );
                    if (ctrl.isDetVentaTipoVisible())
                        getResponseScript().setGridValue( connection.getString("VentaTipo") );
                    if (ctrl.isDetTotalVentasVisible())
                        getResponseScript().setGridValue( connection.getString("TotalVentas") );
                    if (ctrl.isDetFechaVentasVisible())
                        getResponseScript().setGridValue( connection.getDateTimeLabel("VentaFecha") );
                }
                
                if (ctrl.isVentasFacturadasVisible()) {
                    getResponseScript().setGridValue( connection.getBoolean("VentaFacturada") ? "Si" : "No" );
                    if (ctrl.isDetTotalVentasFacturadasVisible())
                        getResponseScript().setGridValue( connection.getString("TotalVentasFacturadas") );
                    if (ctrl.isDetFechaVentasFacturadasVisible())
                        getResponseScript().setGridValue( connection.getDateTimeLabel("VentaFacturadaFecha") );
                }
                
                // Physical delivery cells need both the FechaEntregaFisica system parameter and
                // the ctrl flag.
                if ("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica")) && ctrl.isEntregasFisicasVisible() ) {
                    getResponseScript().setGridValue( connection.getBoolean("EntregaFisica") ? "Si" : "No" );
                    if (ctrl.isDetTotalEntregasFisicasVisible())
                        getResponseScript().setGridValue( connection.getString("TotalEntregasFisicas") );
                    if (ctrl.isDetFechaEntregasFisicasVisible())
                        getResponseScript().setGridValue( connection.getDateTimeLabel("EntregaFisicaFecha") );
                }
                // The CAC layout ends the row with status, source, subcampaign and four activity
                // counts. Without it, only the quotation count may be added here, depending on its
                // flag.
                if( "1".equals( getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC") ) ) {
                    getResponseScript().setGridValue( getFormatText(getStatusProspecto( connection.getString("IdStatus") ),18)  );
                    getResponseScript().setGridValue( getFormatText(getFuente(connection.getString("IdFuente")),25)  );
                    getResponseScript().setGridValue( getFormatText(getSubcampana(connection.getString("IdSubcampana")),25)  );
                    getResponseScript().setGridValue( connection.getString("Demos") );
                    getResponseScript().setGridValue( connection.getString("Cotizaciones") );
                    getResponseScript().setGridValue( connection.getString("ActCumplidas") );
                    getResponseScript().setGridValue( connection.getString("ActPendientes") );
                } else if (ctrl.isDetCotizacionesVisible()) {
                    getResponseScript().setGridValue( connection.getString("Cotizaciones") );
                }
            }
            // The extra-data connection is closed only on the path where the detail query
            // succeeded, since that is the only path that opens it.
            ConDatosAdic.close();
        }
        connection.close();
    }
    
    /**
     * Splits on single spaces and rebuilds the text with a space after every word, so the result
     * always ends in a space. Each word longer than tam is broken into chunks of at most tam
     * characters. With tam 4, "ABCDEFGHIJ xy" becomes "ABCD EFGH IJ xy ". Consecutive spaces yield
     * empty words, and each of these adds one more space.
     */
    private String getFormatText(String text, int tam){
        String salida = "";
        String[] palabras = text.split(" ");
        for(String palabra: palabras)
            if(palabra.length() > tam)
                salida += splitLongWord(palabra, tam) + " ";
            else
                salida += palabra + " ";
        return salida;
    }
    
    /**
     * The chunk count is rounded up: length 10 with tamMax 4 gives 10/4 = 2 plus 1 for the
     * remainder, so 3 chunks. Every chunk except the last is followed by a space, and the last
     * runs to the end of the word.
     */
    private String splitLongWord(String palabra, int tamMax){
        String SplitWord = "";
        int ciclos = palabra.length()/tamMax;
        if(palabra.length() % tamMax != 0) ciclos++;
        int  limit1 = 0,
             limit2 = tamMax;
        for(int i = 0; i< ciclos; i++){
            if( i == (ciclos - 1) )
                SplitWord += palabra.substring(limit1, palabra.length());
            else
                SplitWord += palabra.substring(limit1, limit2) + " ";
            limit1 += tamMax;
            limit2 += tamMax;
        }
        return SplitWord;
    }
    /**
     * Returns -1 unless the count query succeeds and yields a row, and it records any exception
     * instead of throwing it. An exception in the inner block still lets the connection be closed.
     */
    double processDetalleSearch() {
        double total = -1;
        try {
            ConnectionManager connection = getConnectionManager( poolName );
            try {
                if( connection.executeQuery( getDetalleSentence(true) ) ) {
                    if( connection.next() )
                        total = connection.getDouble("Total");
                }
            } catch( Exception e ) {
                registerError( "processDetalleProspectosSearch", e );
            }
            connection.close();
        } catch( Exception e ) {
            registerError( "processDetalleProspectosSearch", e );
        }
        return total;
    }

    /**
     * Writes one log row stamped with NOW() for both Fecha and ProspectosFecha, tagged with the
     * IdUsuario session value. The two totals are inserted as unquoted numbers, and the three
     * free-text values go through escapeSql. Failures are recorded and never reach the
     * constructor.
     */
    void setADBDCBitacoraTotales(String indicador,
                                 String totalGeneral,
                                 String totalGeneralFecha,
                                 String graficaFecha,
                                 String totalProspectos,
                                 String totalTipo) {
        try {
            ConnectionManager connection = getConnectionManager( poolName );
            try {
                connection.execute( "Insert Into " + database + ".ADBDCBitacoraTotales(Fecha, IdUsuario, IdIndicador, General, GeneralFecha, GraficasFecha, Prospectos, ProspectosFecha, Tipo) "
                                           + "Values(NOW(), '" + getSessionValue("IdUsuario") + "', '" + indicador + "', " + totalGeneral + ", '" + escapeSql(totalGeneralFecha) + "', '" + escapeSql(graficaFecha) + "', " + totalProspectos + ", Now(), '" + escapeSql(totalTipo) + "');" );
            } catch( Exception e ) {
                registerError( "setADBDCBitacoraTotales", e );
            }
            connection.close();
        } catch( Exception e ) {
            registerError( "setADBDCBitacoraTotales", e );
        }
        
    }

    // Escapa barras invertidas y comillas simples para usar el valor dentro de un literal SQL
    private String escapeSql( String value ) {
        // A null value is returned as null, and string concatenation renders it as the text null
        // inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Like getFuente and getSubcampana, this opens a connection for every lookup and returns ""
     * when there is no matching row or an error occurs. Status and source are read from
     * brandDatabase, while subcampaigns are read from database.
     */
    private String getStatusProspecto( String idStatus ) {
        String status = "";
        try {
            ConnectionManager connection = getConnectionManager( poolName );
            try {
                if( connection.executeQuery("SELECT Nombre FROM " + brandDatabase + ".status WHERE IdStatus = '" + idStatus + "';") ) {
                    if( connection.next() )
                        status = connection.getString("Nombre");
                }
            } catch( Exception e ) {
                registerError( "getStatusProspecto", e );
            }
            connection.close();
        } catch( Exception e ) {
            registerError( "getStatusProspecto", e );
        }
        return status;
    }
    private String getFuente( String idFuente ) {
        String fuente = "";
        try {
            ConnectionManager connection = getConnectionManager( poolName );
            try {
                if( connection.executeQuery("SELECT Nombre FROM " + brandDatabase + ".Fuentes WHERE IdFuente = '" + idFuente + "';") ) {
                    if( connection.next() )
                        fuente = connection.getString("Nombre");
                }
            } catch( Exception e ) {
                registerError( "getFuente", e );
            }
            connection.close();
        } catch( Exception e ) {
            registerError( "getFuente", e );
        }
        return fuente;
    }
    private String getSubcampana( String idSubcampana ) {
        String subcampana = "";
        try {
            ConnectionManager connection = getConnectionManager( poolName );
            try {
                if( connection.executeQuery("SELECT Nombre FROM " + database + ".ListaDeSubcampanasReporte"
                                            + " WHERE IdSubcampana = '" + idSubcampana + "';") ) {
                    if( connection.next() )
                        subcampana = connection.getString("Nombre");
                }
            } catch( Exception e ) {
                registerError( "getSubcampana", e );
            }
            connection.close();
        } catch( Exception e ) {
            registerError( "getSubcampana", e );
        }
        return subcampana;
    }
    
    /**
     * Returns "--" when the prospect is not assigned. With NuevaAsignacion enabled, the BDC flags
     * are tried in priority order, with cita first, then sin cita, then cotizacion and then sin
     * contacto, and "--" remains if none is set. For example, sin cita without cotizacion gives
     * "sin Cita y sin Cotización". Otherwise the label comes from the plain cita and cotizacion
     * pair, covering all four combinations.
     */
    private String getTipoAsignacion(boolean asignado
                                    ,boolean cita
                                    ,boolean cotizacion
                                    ,boolean AsignadoBDCconCita
                                    ,boolean AsignadoBDCSinCita
                                    ,boolean AsignadoBDCconCotizacion
                                    ,boolean AsignadoBDCsinContacto
                                    ){
        String salida = "--";
        if(asignado){
            if("1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion"))) {
                if(AsignadoBDCconCita)
                    salida = "con Cita";
                else if (AsignadoBDCSinCita){
                    salida = "sin Cita";
                    if(!AsignadoBDCconCotizacion)
                        salida += " y sin Cotizaci\u00f3n";
                }
                else if (AsignadoBDCconCotizacion){
                    salida = "con Cotizaci\u00f3n";
                }
                else if(AsignadoBDCsinContacto){
                    salida = "sin Contacto";
                }
            }
            //Cita,Cotizacion default
            else
                if(cita && cotizacion)
                    salida = "con Cita y Cotizaci\u00f3n";
                else if(cita)
                    salida = "con Cita";
                else if (cotizacion)
                    salida = "con Cotizaci\u00f3n";
                else
                    salida = "sin Cita y sin Cotizaci\u00f3n";
        }
        return salida;
    }
    
    /**
     * Reads the score through a separate ConnectionManager on the server pool and dealer database
     * instead of poolName. A missing or non-integer score becomes "N/A". It then adds two cells,
     * the score text such as "72 pts." or "N/A", and a centred icon chosen by getPointsScore, or
     * an empty cell when the score is "N/A".
     */
    private void getDatosScoreBeMyCar(String IdProspecto) {
        String scoring = "N/A";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if(connectionManager.executeQuery("Select SCORE from " + getDealerDatabase() + ".PROSPECTOPERFIL where IdProspecto='" + IdProspecto + "' limit 1") && connectionManager.next()){
            scoring = connectionManager.getString("SCORE");
        }
        connectionManager.close();
        try {
            // The parsed value is discarded, so this only checks that SCORE holds an integer.
            Integer.parseInt(scoring);
        } catch (NumberFormatException ex) {
            scoring = "N/A";
        }
        getResponseScript().setGridValue("N/A".equals(scoring) ? scoring : scoring + " pts.");
        String divString = "";
        if(!"N/A".equals(scoring)){
            // The icon path is built from "actions/" plus the file name getPointsScore returns for
            // the integer score.
            divString = "<div style=\"text-align: center;\"><img src=" + getSystemImage("actions/"+getPointsScore("N/A".equals(scoring) ? 0 : Integer.valueOf(scoring))) + " style=\"display: inline-block; vertical-align: middle; width: 35px; height: 35px;\"></div>";
        }
        getResponseScript().setGridValue(divString);
    }
}
