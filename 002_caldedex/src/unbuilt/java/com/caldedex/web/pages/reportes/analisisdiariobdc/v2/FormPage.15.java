/*
 * Builds the prospect detail views for the daily BDC analysis report: a TableView filled row by
 * row from a database query, and a Grid whose column layout is declared here. Both depend on the
 * static ctrl object, whose visibility flags and labels decide which optional columns appear.
 * getDataTableDetalle declares its columns first and then fills each result row in the same order,
 * looking up executive names per row. initGridDataTableDetalle also reads system parameters and
 * the Indicador request parameter to choose columns, then passes the finished grid to
 * initGridNavigationDataTableDetalle.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants.AlignType;
import com.aire.common.utilities.CommonConstants.GridButtonsType;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.aire.common.web.elements.html.ui.views.TableView.ColumnWidthUnit;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

public class FormPage extends CALDEDEXCommonPage
{
    /**
     * Static, so one object is shared by every FormPage instance. Both builders call it outside
     * any try block, so a null value throws NullPointerException before any column is added.
     */
    static ControlIndicadoresObject ctrl;

	/**
	 * Passed to each Ejecutivos lookup, together with the datasource named by poolName.
	 */
	protected String database;
    /**
     * Names the pool used both for the query connection and for the Ejecutivos datasource.
     */
    protected String poolName;

    /**
     * Declares the columns, runs the detail query from getDetalleSentence(false) and adds one row
     * per result, numbered from 1. Database errors are logged and do not propagate, so the caller
     * always gets a table, possibly with headers only or with only the rows read before the
     * failure.
     */
    protected TableView getDataTableDetalle()
    {
        TableView datatable = new TableView("DetalleDeProspectos");

        // Only the counter column is given an explicit pixel width.
        datatable.addColumn("Contador","#", 20, ColumnWidthUnit.Pixels);
        datatable.addColumn("IdProspecto","Clave", 5);
        datatable.addColumn("Distribuidor","Distribuidor", 15);
        datatable.addColumn("Prospecto","Prospecto", 15);

        datatable.addColumn("Ejecutivo","Ejecutivo", 15);
        datatable.addColumn("Compartido","Compartido", 15);

        datatable.addColumn("Auto","Auto", 10);

        datatable.addColumn("Registro","Registro", 8, AlignType.Center);

        // setValue calls in the row loop name no column, so they repeat these visibility tests in
        // this exact order. Adding, removing or reordering a column here needs the matching change
        // there. Each sub-column also tests its parent flag, so the minutes column appears only
        // when both the Intentado and minutes flags are true.
        if (ctrl.isDetIntentadoVisible()){
            datatable.addColumn("Intentado",ctrl.getDetIntentado(), 8, AlignType.Center);
        }
        if (ctrl.isDetIntentadoVisible() && ctrl.isDetMinsIntenVisible()){
            datatable.addColumn("IntentadoMinutos",ctrl.getDetMinsInten(), 8, AlignType.Center);
        }

        if (ctrl.isDetContactadoVisible()){
            datatable.addColumn("Contactado",ctrl.getDetContactado(), 8, AlignType.Center);
        }
        if (ctrl.isDetContactadoVisible() && ctrl.isDetMinsContacVisible()){
            datatable.addColumn("ContactadoMinutos",ctrl.getDetMinsContac(), 8, AlignType.Center);
        }

        if (ctrl.isDetCitaVisible()){
            datatable.addColumn("Cita",ctrl.getDetCita(), 4, AlignType.Center);
        }
        if (ctrl.isDetCitaVisible() && ctrl.isDetFechaCitaVisible()){
            datatable.addColumn("CitaFecha",ctrl.getDetFechaCita(), 8, AlignType.Center);
        }

        if (ctrl.isDetShowVisible()){
            datatable.addColumn("CitaShow",ctrl.getDetShow(), 4, AlignType.Center);
        }
        if (ctrl.isDetShowVisible() && ctrl.isDetFechaShowVisible()){
            datatable.addColumn("CitaShowFecha",ctrl.getDetFechaShow(), 8, AlignType.Center);
        }

        if (ctrl.isDetCierreVisible()){
            datatable.addColumn("Cierre",ctrl.getDetCierre(), 4, AlignType.Center);
        }
        if (ctrl.isDetCierreVisible() && ctrl.isDetFechaCierreVisible()){
            datatable.addColumn("CierreFecha",ctrl.getDetFechaCierre(), 8, AlignType.Center);
        }

        if (ctrl.isDetVentasVisible()){
            datatable.addColumn("Ventas",ctrl.getDetVentas(), 4, AlignType.Center);
        }
        // Both Ventas sub-columns depend on the Ventas flag, each with its own extra flag.
        if (ctrl.isDetVentasVisible() && ctrl.isDetTotalVentasVisible()){
            datatable.addColumn("TotalVentas",ctrl.getDetTotalVentas(), 4, AlignType.Center);
        }
        if (ctrl.isDetVentasVisible() && ctrl.isDetFechaVentasVisible()){
            datatable.addColumn("VentasFecha",ctrl.getDetFechaVentas(), 8, AlignType.Center);
        }

        // The outer try catches failures of getConnectionManager and of close. The inner try
        // catches query and row errors, so close is still reached after them.
        try
        {
            ConnectionManager conn = getConnectionManager(this.poolName);

            try
            {
                // When executeQuery returns false, the loop is skipped and the table keeps only
                // its headers.
                if (conn.executeQuery(getDetalleSentence(false)))
                {
                    // Post-increment gives the first row 1, the second 2, and so on, each
                    // formatted by getIntegerFormat.
                    int contador = 1;
                    while (conn.next())
                    {
                        datatable.addRow();

                        datatable.setValue(getIntegerFormat(contador++));

                        datatable.setValue(conn.getString("IdProspecto"));
                        datatable.setValue(conn.getString("NombreDistribuidor"));

                        // The prospect name cell becomes a link to the prospect detail page,
                        // carrying the row's IdProspecto plus flags copied from the current
                        // request.
                        HTMLTd td = datatable.setValue(conn.getString("Prospecto"));
                        td.addLink();
                        td.navigateTo("onclick", getURL("analisis/diario/bdc/detalle/prospecto.html"));
                        if ( isValidParameter("backBusquedaProspecto")) {
                            td.addParameter("backBusquedaProspecto", 1);
                        }
                        td.addParameter("IdProspecto",conn.getString("IdProspecto"));
                        // Only the first matching flag in this chain is forwarded. For example, if
                        // the request has ValidarShow and ValidarCierre but the row's CitaShow
                        // string is not "1", ValidarShow is skipped and ValidarCierre is
                        // forwarded. ValidarVenta, when present, always wins.
                        if( isValidParameter("ValidarVenta") ) {
                            td.addParameter("ValidarVenta", "1");
                        }else if( isValidParameter("ValidarShow") && "1".equals(conn.getString("CitaShow")) ) {
                            td.addParameter("ValidarShow", "1");
                        }else if( isValidParameter("ValidarQueja") ) {
                            td.addParameter("ValidarQueja", "1");
                        }else if( isValidParameter("ValidarCierre") ) {
                            td.addParameter("ValidarCierre", "1");
                        }
                        // Independent of the chain above, so it can be forwarded together with one
                        // of the Validar flags.
                        if( isValidParameter("AsignadosSinCita") ) {
                            td.addParameter("AsignadosSinCita", "1");
                        }
                        // Runs after the explicit parameters, on the same cell.
                        addParameters(td);

                        // A new Ejecutivos object is created for every row and searched twice,
                        // once per executive column.
                        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(this.poolName), this.database);
                        ejecutivo.search("IdEjecutivo = '"+conn.getString("Ejecutivo")+"'");
                        // The cell is empty when the search finds nothing or when the found
                        // IdEjecutivo is the ten-zero string; otherwise it holds the full name.
                        datatable.setValue((!ejecutivo.isEmpty() && !"0000000000".equals(ejecutivo.getValue("IdEjecutivo")))?ejecutivo.getNombreCompleto():"");

                        // The same object is reused, so the shared-executive name is read after
                        // this second search, under the same empty-cell rules.
                        ejecutivo.search("IdEjecutivo = '"+conn.getString("EjecutivoCompartido")+"'");
                        datatable.setValue((!ejecutivo.isEmpty() && !"0000000000".equals(ejecutivo.getValue("IdEjecutivo")))?ejecutivo.getNombreCompleto():"");

                        datatable.setValue(conn.getString("Auto"));

                        datatable.setValue(conn.getDateTimeLabel("Registro"));

                        if (ctrl.isDetIntentadoVisible()){
                            datatable.setValue(conn.getDateTimeLabel("IntentadoFecha"));
                        }
                        if (ctrl.isDetIntentadoVisible() && ctrl.isDetMinsIntenVisible()){
                            // The minutes value is read as a double and turned into elapsed-time
                            // text by getMinutesToElapsedTime.
                            datatable.setValue(getMinutesToElapsedTime(conn.getDouble("IntentadoMinutos")));
                        }

                        if (ctrl.isDetContactadoVisible()){
                            datatable.setValue(conn.getDateTimeLabel("ContactadoFecha"));
                        }
                        if (ctrl.isDetContactadoVisible() && ctrl.isDetMinsContacVisible()){
                            datatable.setValue(getMinutesToElapsedTime(conn.getDouble("ContactadoMinutos")));
                        }

                        if (ctrl.isDetCitaVisible()){
                            // With the AsignadosSinCita request parameter, the Cita cell is always
                            // "No" and its date "----", whatever the row holds.
                            datatable.setValue( (isValidParameter("AsignadosSinCita")) ? "No" : (conn.getBoolean("Cita")?"Si":"No") );
                        }
                        if (ctrl.isDetCitaVisible() && ctrl.isDetFechaCitaVisible()){
                            datatable.setValue( (isValidParameter("AsignadosSinCita")) ? "----" : conn.getDateTimeLabel("CitaFecha"));
                        }

                        if (ctrl.isDetShowVisible()){
                            datatable.setValue(conn.getBoolean("CitaShow")?"Si":"No");
                        }
                        if (ctrl.isDetShowVisible() && ctrl.isDetFechaShowVisible()){
                            datatable.setValue(conn.getDateTimeLabel("CitaShowFecha"));
                        }

                        if (ctrl.isDetCierreVisible()){
                            datatable.setValue(conn.getBoolean("Cierre")?"Si":"No");
                        }
                        if (ctrl.isDetCierreVisible() && ctrl.isDetFechaCierreVisible()){
                            datatable.setValue(conn.getDateTimeLabel("CierreFecha"));
                        }

                        if (ctrl.isDetVentasVisible()){
                            // The value for the Ventas header comes from the result column Venta,
                            // and its date comes from VentaFecha.
                            datatable.setValue(conn.getBoolean("Venta")?"Si":"No");
                        }
                        if (ctrl.isDetVentasVisible() && ctrl.isDetTotalVentasVisible()){
                            // The total is shown as the raw string from the result, with no number
                            // formatting.
                            datatable.setValue(conn.getString("TotalVentas"));
                        }
                        if (ctrl.isDetVentasVisible() && ctrl.isDetFechaVentasVisible()){
                            datatable.setValue(conn.getDateTimeLabel("VentaFecha"));
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Logged under the name DetallesPage, the same as the outer handler, so the log
                // alone does not show which stage failed.
                registerError("DetallesPage", ex);
            }

            // Not in a finally block: if registerError above throws, close is skipped.
            conn.close();
        }
        catch (Exception ex)
        {
            registerError("DetallesPage", ex);
        }

        // Returned in every case that does not throw, including after logged errors.
        return datatable;
    }

    /**
     * Declares only the grid's columns, ordered by visibility flags, system parameters and the
     * Indicador parameter, then adds a trailing spacer and navigation. A sub-column is added only
     * when its group flag is also true.
     */
    protected Grid initGridDataTableDetalle()
    {
        // The title passes through changelanguage. The grid uses the report's base path, has no
        // buttons, and gets false as the last argument.
        Grid grid = initGrid(changelanguage("Analisis Diario BDC"), "analisis/diario/bdc/", GridButtonsType.None, false);

        grid.addColumn("Contador","#", AlignType.Left, 50);
        grid.addColumn("IdProspecto",changelanguage("Clave"), 200);

        // The campaign and Helios id columns take both their visibility and their header text from
        // ctrl.
        if(ctrl.isDetCampaignIdVisible()){
            grid.addColumn("CampaignId", ctrl.getDetCampaignId(),300);
        }
        if(ctrl.isDetHeliosIdVisible()){
            grid.addColumn("HeliosId", ctrl.getDetHeliosId(),300);
        }

        grid.addColumn("Distribuidor",changelanguage("Distribuidor"), 300);
        // Links to the same prospect detail page as the TableView's name cells.
        grid.addColumn("Prospecto",changelanguage("Prospecto"), 250, getURL("analisis/diario/bdc/detalle/prospecto.html"));

        if (ctrl.isScoringVisible()){
            grid.addColumn("Scoring",ctrl.getScoring(),220);
        }

        // Fuente, Subcampana and Estatus are added here only when ColumnasCAC is not "1".
        // Otherwise the CAC branch near the end adds them, so each appears once in either case.
        if( !"1".equals( getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC" ) ) ) {
            grid.addColumn("Fuente", changelanguage("Fuente"), 290);

            grid.addColumn("Subcampana", changelanguage("Subcampaña"), 290);

            grid.addColumn("Estatus", changelanguage("Estatus"), 150);
        }

        // Indicador is mapped to an IndicadoresADBDC constant and compared by identity. The lookup
        // runs again for each comparison, and a parameter matching none of these constants adds no
        // extra column.
        if( IndicadoresADBDC.Descartados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) ){
            grid.addColumn("TipoDescarte",changelanguage("Motivo de Descarte"),200);
        }

        // Any of the three rejection indicators adds the same two columns: rejection date and
        // reason.
        if( IndicadoresADBDC.Rechazados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) ||
            IndicadoresADBDC.RechazadosBDC == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) ||
            IndicadoresADBDC.RechazadosDistribuidor == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))
          ){
            grid.addColumn("FechaRechazo",changelanguage("Fecha/Rechazo"),120);
            grid.addColumn("TipoRechazo",changelanguage("Motivo de Rechazo"),200);
        }

        grid.addColumn("Ejecutivo", changelanguage("Ejecutivo"), 320);
        grid.addColumn("Compartido", changelanguage("Compartido"), 320);

        // The assignment-type column requires the assignment-date flag as well as its own.
        if (ctrl.isDetFechaAsignadoVisible()){
            grid.addColumn("CompartidoFecha", ctrl.getDetFechaAsignado(), AlignType.Center, 170);
            if (ctrl.isDetTipoAsignacionVisible()){
                grid.addColumn("TipoAsignacion", ctrl.getDetTipoAsignacion(),AlignType.Center, 150);
            }
        }

        grid.addColumn("Auto",changelanguage("Auto"), 220);

        // The hint-card columns need both the AutosVisitados system parameter set to "1" and the
        // ctrl flags, with the consulta column nested under the hint-card flag.
        if( "1".equals( getParametroDeSistema("Habilitar", "AutosVisitados" ) ) ){
            if (ctrl.isDetHintCardVisible()) {
                grid.addColumn("hintCard", ctrl.getDetHintCard(), AlignType.Center, 150);
                if (ctrl.isDetConsultaHintCardVisible()) {
                    grid.addColumn("ConsultaHintCard", ctrl.getDetConsultaHintCard(), AlignType.Center, 150);
                }
            }
        }
        // Adds two columns together: the score and a 50-wide column with an empty header.
        if( "1".equals( getParametroDeSistema("Habilitar", "ScoringBEMYCAR" ) ) ) {
            if (ctrl.isDetScoreBeMyCarVisible()) {
                grid.addColumn("Scorebemycar", ctrl.getDetScoreBeMyCar(), AlignType.Center, 120);
                grid.addColumn("ImageBEMYCAR", "", AlignType.Center, 50);
            }
        }
        // Always present, centered, regardless of flags.
        grid.addColumn("Inactivo", changelanguage("Inactivo"), AlignType.Center, 100);

        // Both columns are added only when the UltimoIntento parameter is exactly "1"; any other
        // value, including a missing one, leaves them out.
        if( "1".equals(getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento")) ){
            grid.addColumn("FechaUltimoIntento", changelanguage("Fecha Ultimo Intento"), AlignType.Center, 150);
            grid.addColumn("EncuestaUltimoIntento", changelanguage("Enc. Ultimo Intento"), 250);
        }

        if( "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento")) ){
            grid.addColumn("FechaProximoSeg", changelanguage("Fecha Prox. Seg." ), AlignType.Center, 150);
            grid.addColumn("ProximoSeg", changelanguage("Proximo Seguimiento"), 250);
        }

        // Added only for the confirmed-presentations indicator.
        if ( IndicadoresADBDC.PresentacionesConfirmadas == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) ){
            grid.addColumn("PresentacionConfirmada", changelanguage("Presentacion Confirmada"), 120);
        }

        // Registro is always present and comes before every optional stage column below.
        grid.addColumn("Registro", changelanguage("Registro"), AlignType.Center, 150);

        // Stage groups follow in a fixed order: Intentado, Contactado, Cita, Show, Cierre, Ventas,
        // Ventas Facturadas, Entregas Fisicas. Each sub-column sits inside its group's block.
        if (ctrl.isDetIntentadoVisible()){
            grid.addColumn("Intentado",ctrl.getDetIntentado(), AlignType.Center, 150);
            if (ctrl.isDetMinsIntenVisible()){
                grid.addColumn("IntentadoMinutos",ctrl.getDetMinsInten(), AlignType.Center, 150);
            }
            if (ctrl.isDetNumIntentoVisible()){
                grid.addColumn("IntentoActual",ctrl.getDetNumIntento(), AlignType.Center, 150);
            }
            if (ctrl.isIntentosTotalesVisible()){
                grid.addColumn("IntentosTotales",ctrl.getIntentosTotales(), AlignType.Center, 150);
            }
        }

        if (ctrl.isDetContactadoVisible()){
            grid.addColumn("Contactado",ctrl.getDetContactado(), AlignType.Center, 150);
            if (ctrl.isDetMinsContacVisible()){
                grid.addColumn("ContactadoMinutos",ctrl.getDetMinsContac(), AlignType.Center, 150);
            }
        }

        if (ctrl.isDetCitaVisible()){
            grid.addColumn("Cita",ctrl.getDetCita(), AlignType.Center, 150);
            if (ctrl.isDetFechaCitaVisible()){
                grid.addColumn("CitaFecha",ctrl.getDetFechaCita(), AlignType.Center, 150);
            }
            if (ctrl.isDetCitaTipoVisible()){
                grid.addColumn("CitaTipo",ctrl.getDetCitaTipo(), AlignType.Center, 150);
            }
        }

        if (ctrl.isDetShowVisible()){
            grid.addColumn("CitaShow",ctrl.getDetShow(), AlignType.Center, 150);
            if (ctrl.isDetShowTipoVisible()){
                grid.addColumn("CitaShowTipo",ctrl.getDetShowTipo(), AlignType.Center, 150);
            }
            if (ctrl.isDetShowValidadoVisible()){
                grid.addColumn("CitaShowValidacion",ctrl.getDetShowValidado(), AlignType.Center, 150);
            }
            if (ctrl.isDetFechaShowVisible()){
                grid.addColumn("CitaShowFecha",ctrl.getDetFechaShow(), AlignType.Center, 150);
            }
        }

        if (ctrl.isDetCierreVisible()){
            grid.addColumn("Cierre",ctrl.getDetCierre(), AlignType.Center, 150);
            if (ctrl.isDetFechaCierreVisible()){
                grid.addColumn("CierreFecha",ctrl.getDetFechaCierre(), AlignType.Center, 150);
            }
        }

        if (ctrl.isDetVentasVisible()){
            grid.addColumn("Ventas",ctrl.getDetVentas(), AlignType.Center, 150);
            if (ctrl.isDetVentaTipoVisible()){
                grid.addColumn("VentaTipo",ctrl.getDetVentaTipo(), AlignType.Center, 150);
            }
            if (ctrl.isDetTotalVentasVisible()){
                grid.addColumn("TotalVentas",ctrl.getDetTotalVentas(), AlignType.Center, 150);
            }
            if (ctrl.isDetFechaVentasVisible()){
                grid.addColumn("VentasFecha",ctrl.getDetFechaVentas(), AlignType.Center, 150);
            }
        }

        // The group is gated by isVentasFacturadasVisible, while its sub-columns use their own Det
        // flags.
        if (ctrl.isVentasFacturadasVisible()){
            grid.addColumn("VentasFacturadas",ctrl.getDetVentasFacturadas(), AlignType.Center, 150);
            if (ctrl.isDetTotalVentasFacturadasVisible()){
                grid.addColumn("TotalVentasFacturadas",ctrl.getDetTotalVentasFacturadas(), AlignType.Center, 150);
            }
            if (ctrl.isDetFechaVentasFacturadasVisible()){
                grid.addColumn("VentasFacturadasFecha",ctrl.getDetFechaVentasFacturadas(), AlignType.Center, 155);
            }
        }

        // Physical deliveries need the FechaEntregaFisica system parameter set to "1" before any
        // ctrl flag is checked.
        if( "1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica")) ) {
            if (ctrl.isEntregasFisicasVisible()) {
                grid.addColumn("EntregasFisicas", ctrl.getDetEntregasFisicas(), AlignType.Center, 150);
                if (ctrl.isDetTotalEntregasFisicasVisible()) {
                    grid.addColumn("TotalEntregasFisicas", ctrl.getDetTotalEntregasFisicas(), AlignType.Center, 150);
                }
                if (ctrl.isDetFechaEntregasFisicasVisible()) {
                    grid.addColumn("EntregasFisicasFecha", ctrl.getDetFechaEntregasFisicas(), AlignType.Center, 155);
                }
            }
        }

        // In CAC mode, Estatus comes before Fuente and Subcampana, the reverse of the early
        // placement. The demos, quotes and activity columns take their labels from ctrl with no
        // visibility check. Outside CAC mode, only Cotizaciones can appear here, and only under
        // its flag.
        if( "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC")) ){
            grid.addColumn("Estatus", changelanguage("Estatus"), 150);

            grid.addColumn("Fuente", changelanguage("Fuente"), 290);

            grid.addColumn("Subcampana", changelanguage("Subcampaña"), 290);

            grid.addColumn("Demos", ctrl.getDemostraciones(), AlignType.Center, 120);
            grid.addColumn("Cotizaciones", ctrl.getCotizaciones(), AlignType.Center, 120);

            grid.addColumn("ActCumplidas", ctrl.getActCumplidas(), AlignType.Center, 120);
            grid.addColumn("ActPendientes", ctrl.getActPendientes(), AlignType.Center, 120);
        }
        else {
            if (ctrl.isDetCotizacionesVisible()){
                grid.addColumn("Cotizaciones",ctrl.getDetCotizaciones(), AlignType.Center, 150);
            }
        }

        // Added after every data column, so it always ends the column list.
        grid.addSpace("100%");

        // Runs last, on the fully built grid.
        initGridNavigationDataTableDetalle( grid );

        return grid;
    }
}
