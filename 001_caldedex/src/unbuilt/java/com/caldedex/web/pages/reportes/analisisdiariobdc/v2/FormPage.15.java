/*
 * Builds the detail grid for the daily BDC analysis report, the prospect search filter and the
 * report calculation. The grid's columns come from the shared static ctrl, from system parameters
 * and from the "Indicador" request parameter. Its toolbar buttons send NavigateTo codes 1 to 4,
 * which getCurrentPageDataTableDetalle turns into a page number. Search filters apply the same
 * vowel-to-symbol mapping to the SQL column and to the typed value, so accented and plain vowels
 * match. The fields database, poolName, del, al and the two origin values must be set before
 * getCalcularAnalisisDiarioBDC, which runs an optional background recalculation, an optional
 * reinsertion and then the stored procedure.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage{
    /**
     * Static, so it is shared by every instance of this page. It must be assigned before
     * initGridDataTableDetalle runs, because that method dereferences it on almost every column.
     */
    static ControlIndicadoresObject ctrl;
    
    /**
     * del and al are the date range passed as the two arguments of
     * CalcularAnalisisDiarioBDCVentas.
     */
    protected String del;
    protected String al;
    /**
     * Schema prefix used in every CALL and query built below, with poolName naming the connection
     * they run on.
     */
    protected String database;
    protected String poolName;
    /**
     * Origin distributor and brand, passed only to Recalculo.
     */
    protected String distribuidorOrigen;
    protected String idMarcaOrigen;
    
    //Detalles
    protected Grid initGridDataTableDetalle(){
        // Columns appear in the order they are added, so moving an addColumn call reorders the
        // grid.
        Grid grid = initGrid(changelanguage("Analisis Diario BDC"), "analisis/diario/bdc/", CommonConstants.GridButtonsType.None, false);
        grid.addColumn("Contador", "#", CommonConstants.AlignType.Left, 50);
        grid.addColumn("IdProspecto", changelanguage("Clave"), 200);
        if (ctrl.isDetCampaignIdVisible()){
            grid.addColumn("CampaignId", ctrl.getDetCampaignId(), 300);
        }
        if (ctrl.isDetHeliosIdVisible()){
            grid.addColumn("HeliosId", ctrl.getDetHeliosId(), 300);
        }
        grid.addColumn("Distribuidor", changelanguage("Distribuidor"), 300);
        grid.addColumn("Prospecto", changelanguage("Prospecto"), 250, getURL("analisis/diario/bdc/detalle/prospecto.html"));
        if(ctrl.isScoringVisible()){
            grid.addColumn("Scoring", ctrl.getScoring(), 220);
        }
        // Fuente, Subcampana and Estatus are placed here when ColumnasCAC is not "1", and near the
        // end otherwise, so each appears once in either case.
        if (!"1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))){
            grid.addColumn("Fuente", changelanguage("Fuente"), 290);
            grid.addColumn("Subcampana", changelanguage("Subcampaña"), 290);
            grid.addColumn("Estatus", changelanguage("Estatus"), 150);
        }
        // Indicador selects the report metric being drilled into; only the Descartados indicator
        // gets the discard-reason column.
        if (IndicadoresADBDC.Descartados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("TipoDescarte", changelanguage("Motivo de Descarte"), 200);
        }
        
        // Each of the three branches adds the same two rejection columns, so they appear when the
        // indicator is RechazadosDistribuidor, RechazadosBDC or Rechazados.
        if (IndicadoresADBDC.Rechazados != IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) 
                && IndicadoresADBDC.RechazadosBDC != IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))
                && IndicadoresADBDC.RechazadosDistribuidor == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
                 grid.addColumn("FechaRechazo", changelanguage("Fecha/Rechazo"), 120);
                 grid.addColumn("TipoRechazo", changelanguage("Motivo de Rechazo"), 200);
                 
        }else if(IndicadoresADBDC.RechazadosBDC == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("FechaRechazo", changelanguage("Fecha/Rechazo"), 120);
            grid.addColumn("TipoRechazo", changelanguage("Motivo de Rechazo"), 200);
        }else if(IndicadoresADBDC.Rechazados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("FechaRechazo", changelanguage("Fecha/Rechazo"), 120);
            grid.addColumn("TipoRechazo", changelanguage("Motivo de Rechazo"), 200);
        }
        grid.addColumn("Ejecutivo", changelanguage("Ejecutivo"), 320);
        grid.addColumn("Compartido", changelanguage("Compartido"), 320);
        // TipoAsignacion is nested, so it can only show when the assignment-date column does.
        if (ctrl.isDetFechaAsignadoVisible()){
            grid.addColumn("CompartidoFecha", ctrl.getDetFechaAsignado(), CommonConstants.AlignType.Center, 170);
            if (ctrl.isDetTipoAsignacionVisible()){
                grid.addColumn("TipoAsignacion", ctrl.getDetTipoAsignacion(), CommonConstants.AlignType.Center, 150);
            }
        }
        grid.addColumn("Auto", changelanguage("Auto"), 220);
        // Needs both the AutosVisitados system switch and the ctrl flag. ConsultaHintCard is only
        // considered inside this block.
        if ("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados")) && ctrl.isDetHintCardVisible()){
            grid.addColumn("hintCard", ctrl.getDetHintCard(), CommonConstants.AlignType.Center, 150);
            
            if(ctrl.isDetConsultaHintCardVisible()){
            grid.addColumn("ConsultaHintCard", ctrl.getDetConsultaHintCard(), CommonConstants.AlignType.Center, 150);
            }
        }
        
        if ("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR")) && ctrl.isDetScoreBeMyCarVisible()){
           grid.addColumn("Scorebemycar", ctrl.getDetScoreBeMyCar(), CommonConstants.AlignType.Center, 120);
           // Image column with an empty header, shown only together with the BeMyCar score.
           grid.addColumn("ImageBEMYCAR", "", CommonConstants.AlignType.Center, 50);
        }
        
        grid.addColumn("Inactivo", changelanguage("Inactivo"), CommonConstants.AlignType.Center, 100);
        
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento"))){
            grid.addColumn("FechaUltimoIntento", changelanguage("Fecha Ultimo Intento"), CommonConstants.AlignType.Center, 150);
            grid.addColumn("EncuestaUltimoIntento", changelanguage("Enc. Ultimo Intento"), 250);
        }
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento"))){
            grid.addColumn("FechaProximoSeg", changelanguage("Fecha Prox. Seg."), CommonConstants.AlignType.Center, 150);
            grid.addColumn("ProximoSeg", changelanguage("Proximo Seguimiento"), 250);
        }
        if (IndicadoresADBDC.PresentacionesConfirmadas == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))){
            grid.addColumn("PresentacionConfirmada", changelanguage("Presentacion Confirmada"), 120);
        }
        grid.addColumn("Registro", changelanguage("Registro"), CommonConstants.AlignType.Center, 150);
        // From here on, each detail flag such as minutes, attempt number or dates is checked only
        // when its parent column is visible; a hidden parent hides all of its children.
        if (ctrl.isDetIntentadoVisible()){
            grid.addColumn("Intentado", ctrl.getDetIntentado(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetMinsIntenVisible()){
                grid.addColumn("IntentadoMinutos", ctrl.getDetMinsInten(), CommonConstants.AlignType.Center, 150);
            }
            if(ctrl.isDetNumIntentoVisible()){
                grid.addColumn("IntentoActual", ctrl.getDetNumIntento(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isIntentosTotalesVisible()){
                grid.addColumn("IntentosTotales", ctrl.getIntentosTotales(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetContactadoVisible()){
            grid.addColumn("Contactado", ctrl.getDetContactado(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetMinsContacVisible()){
                grid.addColumn("ContactadoMinutos", ctrl.getDetMinsContac(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetCitaVisible()){
            grid.addColumn("Cita", ctrl.getDetCita(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetFechaCitaVisible()){
                grid.addColumn("CitaFecha", ctrl.getDetFechaCita(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetCitaTipoVisible()){
                grid.addColumn("CitaTipo", ctrl.getDetCitaTipo(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetShowVisible()){
            grid.addColumn("CitaShow", ctrl.getDetShow(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetShowTipoVisible()){
                grid.addColumn("CitaShowTipo", ctrl.getDetShowTipo(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetShowValidadoVisible()){
                grid.addColumn("CitaShowValidacion", ctrl.getDetShowValidado(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaShowVisible()){
                grid.addColumn("CitaShowFecha", ctrl.getDetFechaShow(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetCierreVisible()){
            grid.addColumn("Cierre", ctrl.getDetCierre(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetFechaCierreVisible()){
                grid.addColumn("CierreFecha", ctrl.getDetFechaCierre(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isDetVentasVisible()){
            grid.addColumn("Ventas", ctrl.getDetVentas(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetVentaTipoVisible()){
                grid.addColumn("VentaTipo", ctrl.getDetVentaTipo(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetTotalVentasVisible()){
                grid.addColumn("TotalVentas", ctrl.getDetTotalVentas(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaVentasVisible()){
                grid.addColumn("VentasFecha", ctrl.getDetFechaVentas(), CommonConstants.AlignType.Center, 150);
            }
        }
        if (ctrl.isVentasFacturadasVisible()){
            grid.addColumn("VentasFacturadas", ctrl.getDetVentasFacturadas(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetTotalVentasFacturadasVisible()){
                grid.addColumn("TotalVentasFacturadas", ctrl.getDetTotalVentasFacturadas(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaVentasFacturadasVisible()){
                grid.addColumn("VentasFacturadasFecha", ctrl.getDetFechaVentasFacturadas(), CommonConstants.AlignType.Center, 155);
            }
        }
        if ("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica")) && ctrl.isEntregasFisicasVisible()){
            grid.addColumn("EntregasFisicas", ctrl.getDetEntregasFisicas(), CommonConstants.AlignType.Center, 150);
            if (ctrl.isDetTotalEntregasFisicasVisible()){
                grid.addColumn("TotalEntregasFisicas", ctrl.getDetTotalEntregasFisicas(), CommonConstants.AlignType.Center, 150);
            }
            if (ctrl.isDetFechaEntregasFisicasVisible()){
                grid.addColumn("EntregasFisicasFecha", ctrl.getDetFechaEntregasFisicas(), CommonConstants.AlignType.Center, 155);
            }
        }
        // In CAC mode the status, source and subcampaign columns come after the sales columns and
        // four activity columns follow. Cotizaciones then uses the getCotizaciones header.
        // Otherwise only the Cotizaciones column can appear, with the getDetCotizaciones header.
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC"))){
            grid.addColumn("Estatus", changelanguage("Estatus"), 150);
            grid.addColumn("Fuente", changelanguage("Fuente"), 290);
            grid.addColumn("Subcampana", changelanguage("Subcampaña"), 290);
            grid.addColumn("Demos", ctrl.getDemostraciones(), CommonConstants.AlignType.Center, 120);
            grid.addColumn("Cotizaciones", ctrl.getCotizaciones(), CommonConstants.AlignType.Center, 120);
            grid.addColumn("ActCumplidas", ctrl.getActCumplidas(), CommonConstants.AlignType.Center, 120);
            grid.addColumn("ActPendientes", ctrl.getActPendientes(), CommonConstants.AlignType.Center, 120);
        }else if(ctrl.isDetCotizacionesVisible()){
            grid.addColumn("Cotizaciones", ctrl.getDetCotizaciones(), CommonConstants.AlignType.Center, 150);
        }
        grid.addSpace("100%");
        // The paging toolbar is added last, after all columns are defined.
        initGridNavigationDataTableDetalle(grid);
        return grid;
    }
    
    protected void initGridNavigationDataTableDetalle(Grid grid){
        Button button;
        HTMLTable table;

        grid.addSpace("100%");

        // Image whose id is the grid id plus "FilterApplied"; it is added with display none, so it
        // starts hidden.
        grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));

        button = grid.addButton(getSystemImage("actions/first.png"), changelanguage("Se desplaza a la primer pagina"));
        // Codes sent as NavigateTo: 1 first, 2 previous, 3 next, 4 last.
        // getCurrentPageDataTableDetalle reads the same codes, so changing one side alone breaks
        // paging.
        button.addParameter("NavigateTo", "1");
        // Each button submits to the detail results page rather than reloading this form.
        button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);

        button = grid.addButton(getSystemImage("actions/previous.png"), changelanguage("Se desplaza a la pagina anterior"));
        button.addParameter("NavigateTo", "2");
        button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);

        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("Pagina"));
        // The page and page-count cells start as "-" and carry the ids MainGridPage and
        // MainGridPageCount, so they can be addressed by id.
        table.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("de"));
        table.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "200px");

        button = grid.addButton(getSystemImage("actions/next.png"), changelanguage("Se desplaza a la pagina siguiente"));
        button.addParameter("NavigateTo", "3");
        button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);

        button = grid.addButton(getSystemImage("actions/last.png"), changelanguage("Se desplaza a la ultima pagina"));
        button.addParameter("NavigateTo", "4");
        button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);

        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("Registros"));
        // Record-count cell, also "-" at first, with id MainGridRecordCount.
        table.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "160px");
    }
    
    /**
     * Works out the page to load from the current page and the NavigateTo code. For example,
     * current 4 with NavigateTo 2 gives 3, and current 4 with NavigateTo 3 gives 5.
     */
    protected double getCurrentPageDataTableDetalle(){
        // With no valid current page, counting starts from 1.
        double page = isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage") : 1;

        if (isValidParameter("NavigateTo")){
            switch (getParameterInteger("NavigateTo")){
            // Code 1, and any code not handled below, goes to page 1.
            default:
                page = 1;
                break;
            case 2:
                page = page - 1;
                break;
            case 3:
                page = page + 1;
                break;
            case 4:
                // Jumps to the client-supplied total page count.
                page = getParameterDouble("MainGridTotalPages");
                break;
            }
        }

        // Keeps the page at 1 or more. For example, "previous" from page 1 gives 0, which becomes
        // 1, and "last" with a total of 0 also becomes 1.
        if (page <= 0){
            page = 1;
        }
        return page;
    }
    
    /**
     * True when at least one of the name, phone or email search fields holds non-blank text after
     * trimming.
     */
    private boolean getBuscarProspecto(){
        boolean buscar = false;
        if((isValidParameter("NombreSearch") && !"".equals(getParameter("NombreSearch").trim())) || (isValidParameter("TelefonoSearch") && !"".equals(getParameter("TelefonoSearch").trim())) || (isValidParameter("EmailSearch") && !"".equals(getParameter("EmailSearch").trim()))){
            buscar = true;
        }
        return buscar;
    }
    
    /**
     * Precondition: call only when getBuscarProspecto is true. With no filter, s stays empty and
     * substring(0, -4) throws StringIndexOutOfBoundsException.
     */
    private String getBuscarProspectoFiltros(){
        String s = "";
        if(isValidParameter("NombreSearch") && !"".equals(getParameter("NombreSearch").trim())){
            // The name text is first compared exactly with IdProspecto, with no vowel mapping
            // applied.
            s += " (a.IdProspecto = '" + escaparSql(getParameter("NombreSearch")) + "' OR ";
            // Otherwise the full name, normalized with getStringReplace, is matched with LIKE
            // against the value mapped with directorio true, so spaces become wildcards. "ana
            // lopez" becomes "*N*%L=P|Z", which also matches names with words in between.
            s += " " + getStringReplace("CONCAT(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno)") + " Like '%" + getValueReplace(escaparSql(getParameter("NombreSearch")), true) + "%') AND ";
        }
        if(isValidParameter("TelefonoSearch") && !"".equals(getParameter("TelefonoSearch").trim())){
            // Matches the phone text as a substring of any of five phone columns.
            s += " ((a.Telefono1 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Telefono2 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Oficina1 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Oficina2 Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) OR ";
            s += "  (a.Celular Like '%" + escaparSql(getParameter("TelefonoSearch")) + "%' ) ) AND ";
        }
        if(isValidParameter("EmailSearch") && !"".equals(getParameter("EmailSearch").trim())){
            s += " ((a.eMail Like '%" + escaparSql(getParameter("EmailSearch")) + "%' ) OR ";
            s += "  (a.eMailOficina Like '%" + escaparSql(getParameter("EmailSearch")) + "%' ) ) AND ";
        }
        // Each clause ends in " AND "; cutting 4 characters removes "AND " and leaves the trailing
        // space. For one name filter, "... ) AND " becomes "... ) ".
        s = s.substring(0, s.length() - 4);
        return s;
    }
    
    // Escapa barras invertidas y comillas simples para usar el valor dentro de un literal SQL
    private String escaparSql(String valor){
        // For example, O'Brien becomes O''Brien, and a backslash becomes two backslashes.
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    @Override
    protected String getStringReplace(String value){
        return "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(UPPER("+ value +"), 'A', '*'), 'Á','*'),'E','|'),'É','|'),'I','+'),'Í','+'),'O','='),'Ó','='),'U','#'),'Ú','#') ";
    }
    
    @Override
    protected String getValueReplace(String parameter){
        // Keeps spaces as they are, so "José" becomes "J=S|".
        return getValueReplace(parameter, false);
    }
    
    @Override
    protected String getValueReplace(String parameter, boolean directorio){
        // parameter must not be null, since toUpperCase is called on it directly.
        String valor = parameter.toUpperCase();
        // With directorio true each space becomes a LIKE wildcard; this runs before the vowel
        // mapping.
        if(directorio) valor = valor.replaceAll(" ", "%"); 
        valor = valor.replace("A", "*");
        valor = valor.replace("Á", "*");
        valor = valor.replace("E", "|");
        valor = valor.replace("É", "|");
        valor = valor.replace("I", "+");
        valor = valor.replace("Í", "+");
        valor = valor.replace("O", "=");
        valor = valor.replace("Ó", "=");
        valor = valor.replace("U", "#");
        valor = valor.replace("Ú", "#");
        return  valor;
    }
    
    /**
     * Returns the Nombre of the ConsumoPools row whose IdPool equals the IdEncuesta request
     * parameter. It returns "" when the query fails or no row matches, and only the first row is
     * read.
     */
    protected String getNombrePool(){
        String nombre = "";
        // Opens its own connection on the server pool name rather than on poolName.
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        if (connection.executeQuery("Select Nombre From " + getBrandDatabase() + ".ConsumoPools Where IdPool = '" + escaparSql(getParameter("IdEncuesta")) + "';") && connection.next()){
            nombre = connection.getString("Nombre");
        }
        connection.close();
        return nombre;
    }
    
    /**
     * Order matters: the recalculation is started first, then the summary table is checked and
     * possibly refilled, and only then is the report procedure called for del to al. Any exception
     * is logged through registerError and not rethrown, so callers get no failure signal.
     */
    protected void getCalcularAnalisisDiarioBDC(){
        try{
            // This switch is read with getParametroDeSistemaOrigen, unlike the other switches,
            // which use getParametroDeSistema.
            if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "HabilitarRecalculoInterno"))){
                // A non-numeric months or interval value throws while the Recalculo is being
                // built. That jumps to the catch below and skips both validation and the procedure
                // call.
                executeRecaculo();
            }
            setValidarInformacion();
            ConnectionManager connection = getConnectionManager(poolName);
            connection.execute("Call " + database + ".CalcularAnalisisDiarioBDCVentas('" + escaparSql(del) + "', '" + escaparSql(al) + "');");
            connection.close();
        }catch(Exception e){
            registerError("getCalcularAnalisisDiarioBDC", e);
        }
    }
    
    private void executeRecaculo(){
        // Passes both pools, the origin brand and distributor, the schema, the session user and
        // the month and interval settings.
        Recalculo recalculo = new Recalculo(getBDCPoolName(), poolName, idMarcaOrigen, distribuidorOrigen, database, getSessionValue("IdUsuario"), getMesesRecalculo(), getIntervaloRecalculo());
        RecalculoThread hilo = new RecalculoThread(recalculo);
        // Nothing here waits for hilo to finish, so the report procedure can run while
        // recalculation is still in progress.
        hilo.start();
        System.out.println("Continuamos mientras se recalcula -->> BDCpool:" + getBDCPoolName() + " -->> server:" + poolName + " -->> idMarca:" + idMarcaOrigen + " -->> idDistribuidor:" + distribuidorOrigen + " -->> distribuidor" + database + " -->> IdUsuario" + getSessionValue("IdUsuario") + " -->> Meses:" + getMesesRecalculo() + " -->> Intervalo" +  getIntervaloRecalculo());
    }
    
    private int getMesesRecalculo(){
        String meses = getParametroDeSistemaOrigen("ReporteDiarioBDC", "MesesDeRecalculo");
        // Empty or "0" falls back to 1; "3" gives 3.
        return !"".equals(meses) && !"0".equals(meses) ? Integer.parseInt(meses) : 1;
    }
    
    private int getIntervaloRecalculo(){
        String intervalo = getParametroDeSistemaOrigen("ReporteDiarioBDC", "IntervaloDeRecalculo");
        // Empty or "0" falls back to 30; any other value must parse as an int.
        return !"".equals(intervalo) && !"0".equals(intervalo) ? Integer.parseInt(intervalo) : 30;
    }
    
    /**
     * Runs only when ValidarInformacion is "1". It refills the summary table when its Prospectos
     * total is zero.
     */
    private void setValidarInformacion(){
        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ValidarInformacion"))){
            try{
                ConnectionManager connection = getConnectionManager(poolName);
                try{
                    // IfNull turns the SUM of an empty table into 0, so an empty table and a table
                    // whose rows total zero both trigger reinsertion. The result is compared as
                    // the text "0".
                    if (connection.executeQuery("Select IfNull(SUM(Prospectos), 0) As NumRegistros From " + database + ".AnalisisDiarioBDC;") && connection.next() && "0".equals(connection.getString("NumRegistros"))){
                        setReInsertarRegistros();
                    }
                }catch(Exception e){
                    // Query failures are logged here so the close below still runs; the outer
                    // catch covers a failure to obtain the connection.
                    registerError("setValidarInformacion.ConnectionManager", e);
                }
                connection.close();
                
            }catch(Exception e){
                registerError("setValidarInformacion", e);
            }
        }
    }
    
    /**
     * Calls InsertarDatosAnalisisDiarioBDC in the report schema and logs any failure.
     */
    protected void setReInsertarRegistros(){
        ConnectionManager conn = null;
        try{
            conn = getConnectionManager(poolName);
            conn.execute("Call " + database + ".InsertarDatosAnalisisDiarioBDC();");
        }catch(Exception e){
            registerError("setReInsertarRegistros", e);
        }
        finally{
            // conn stays null when getConnectionManager throws, so it is closed only if it was
            // obtained.
            if (conn != null){
                conn.close();
            }
        }
        
    }
}
