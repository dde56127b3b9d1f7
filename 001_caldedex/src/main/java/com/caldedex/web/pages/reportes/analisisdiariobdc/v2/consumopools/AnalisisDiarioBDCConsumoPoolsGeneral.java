/*
 * Renders a per-pool report of pool consumption as an HTML page and exports the same figures to
 * Excel. The two-argument constructor lays out two navigation cards above a table. getDataTable
 * uses the ControlIndicadoresObject flags to choose the optional indicator columns, then
 * getConsumoPoolsLoadData calls the CalcularConsumoPoolsPorPool stored procedure and fills one row
 * per result row plus a totals row. exportToExcel writes headers under the same flags, and
 * exportConsumoPools writes the procedure's rows beneath them. The col* fields are shared state:
 * both column builders reset them to 4 and advance them as columns are added, and the table loader
 * reads them to place the totals.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.ControlIndicadoresObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class AnalisisDiarioBDCConsumoPoolsGeneral extends ConsumoPoolsCommonComponent {
    
    /**
     * Built during field initialization, which Java runs after the super constructor returns, so
     * the request-backed getters already have the request. The last argument is true only when the
     * Perspectiva parameter equals 4. Its visibility flags decide which columns every builder and
     * loader emits, and all four methods test them in the same order.
     */
    ControlIndicadoresObject ctrl= new ControlIndicadoresObject(getServerPoolName(), getDealerDatabase(), getParameterInteger("Perspectiva")==4);

    /**
     * Zero-based table column indexes used by the totals row. colPI is the PorIntentar/PorCumplir
     * percentage, colTE the wait time, and colC, colNC, colA and colD the contacted, not
     * contacted, assigned and discarded percentages. 4 is the first slot after Pool, Prospectos,
     * Operador and the per-operator ratio. Example: with PorIntentar, its percentage, wait time,
     * Contactados and its percentage shown, colPI=5, colTE=6 and colC=8.
     */
    int colPI=4;
    int colTE=4;
    int colC=4;
    int colNC=4;
    int colA=4;
    int colD=4;
    
    /**
     * Adds no layout of its own; the cards and report table are only assembled by the two-argument
     * constructor.
     */
    public AnalisisDiarioBDCConsumoPoolsGeneral(HttpServletRequest request) {
        super("AnalisisDBDCConsumoPools", request);
    }
    
    public AnalisisDiarioBDCConsumoPoolsGeneral(HttpServletRequest request, String exportURL) {
        super("AnalisisDBDCConsumoPools", request);
        // Two rows: the first splits into two 50% columns for the pools and operators cards, and
        // the second holds the report under the id DetallesEjecutivos.
        Layout commandPane = new Layout();
        commandPane.addRow();
        commandPane.addCol("50%");
        commandPane.add(getCardItemPools());
        commandPane.addCol("50%");
        commandPane.add(getCardItemOperador());
        
        commandPane.addRow();
        commandPane.addCol().setId("DetallesEjecutivos");
        commandPane.add(getData(exportURL));
        super.add(commandPane);
    }
    
    /**
     * Green card that submits the page to the operators calculation URL with TotalOperadores=1 and
     * ConsumoPoolsDetail=1.
     */
    private CardItem getCardItemOperador(){
        CardItem cardItem = new CardItem("idCardOperadores", "card", CommonConstants.CardType.Green,
                                 getSystemImage("actions/operator.png"), 
                                 "", 
                                 "Detalles de Operadores",
                                 "Detalle general de los operadores asignados a los POOLS",
                                 "");
        cardItem.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/calculo/operadores.html"));
        cardItem.addParameter("TotalOperadores", "1");
        cardItem.addParameter("ConsumoPoolsDetail", "1");
        return cardItem;
    }    
    
    /**
     * Blue card that submits to the pools calculation URL with ConsumoPoolsDetail=2, the value
     * that distinguishes it from the operators card.
     */
    private CardItem getCardItemPools(){
        CardItem cardItem = new CardItem("idCardPools", "card", CommonConstants.CardType.Blue,
                                 getSystemImage("actions/coaching.png"), 
                                 "", 
                                 "Detalles de Pools",
                                 "Detalle general del consumo de Pools",
                                 "");
        cardItem.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/calculo/pools.html"));
        cardItem.addParameter("ConsumoPoolsDetail", "2");
        return cardItem;
    }
    
    /**
     * Layout de los pools
     */
    public HTMLElement getData(String exportURL) {
     
        HTMLTable layout = new HTMLTable(null,null,null,"width: 100%;");

        layout.addRow();
        layout.addCol();
        Title title= new Title("ScoreCardHeader", "scorecardheader", "Consumo de Pools - Detalle de Pools");
        // The Excel action is offered only when an export URL is passed; clicking it navigates to
        // that URL in a blank target.
        if (exportURL != null) {
          title.addAction(getSystemImage("actions/excel.png"), "Permite exportar las tablas de datos a Excel", "window.application.navigateTo(window, this, \""+exportURL+"\", top.TargetTypeBlank, false, null, null, null)");
        }
        layout.add(title);
        
        layout.addRow();
        layout.addCol();
        layout.add(getDataTable());
        
        return layout;
    }
    
    /**
     * The column order here fixes the cell order that getConsumoPoolsLoadData must follow, because
     * that method appends cells with setValue one after another. Any condition changed here must
     * be changed the same way there and in both Excel methods, or values will land under the wrong
     * headers.
     */
    protected TableView getDataTable(){
        // The counters are reset first because exportToExcel advances the same fields. Without the
        // reset, a second build would add its increments on top of the earlier ones.
        colPI=4;
        colTE=4;
        colC=4;
        colNC=4;
        colA=4;
        colD=4;
        TableView table = new TableView("detallesConsumoPoolsPorPool");
        table.addColumn("Pool", "Pool", 11, CommonConstants.AlignType.Left);
        table.addColumn("Prospectos", "Prospectos", 6, CommonConstants.AlignType.Right);
        table.addColumn("Operador", "Operadores", 6, CommonConstants.AlignType.Right);
        table.addColumn("PromedioProsOper", "Prospectos por Operador", 8, CommonConstants.AlignType.Right);
        
        // PorIntentar and PorCumplir share the PorIntentar column id and its percentage column.
        // PorIntentar takes priority when both flags are set.
        if(ctrl.isPorIntentarVisible()){
            table.addColumn("PorIntentar", ctrl.getPorIntentar(), 6, CommonConstants.AlignType.Right);
            colPI++;
            colTE++;
            colC++;
            colNC++;
            colA++;
            colD++;
            if(ctrl.isPorPorIntentarVisible()){
                table.addColumn("PorcentajePorIntentar", ctrl.getPorPorIntentar(), 6, CommonConstants.AlignType.Right);
                colTE++;
                colC++;
                colNC++;
                colA++;
                colD++;
            }
        }else if(ctrl.isPorCumplirVisible()){
            table.addColumn("PorIntentar", ctrl.getPorCumplir(), 6, CommonConstants.AlignType.Right);
            colPI++;
            colTE++;
            colC++;
            colNC++;
            colA++;
            colD++;
            if(ctrl.isPorPorCumplirVisible()){
                table.addColumn("PorcentajePorIntentar", ctrl.getPorPorCumplir(), 6, CommonConstants.AlignType.Right);
                colTE++;
                colC++;
                colNC++;
                colA++;
                colD++;
            }
        }

        // Each optional column bumps the index of every tracked column after it, so each col*
        // field ends on the column it names whenever that column is shown.
        if(ctrl.isTiempoEsperaVisible()){
            table.addColumn("TiempoAtencion", ctrl.getTiempoEspera(), 8, CommonConstants.AlignType.Right);
            colC++;
            colNC++;
            colA++;
            colD++;
        }     
        if(ctrl.isContactadosVisible()){
            table.addColumn("Contactados", ctrl.getContactados(), 6, CommonConstants.AlignType.Right);
            colC++;
            colNC++;
            colA++;
            colD++;
        }
        // A percentage column appears only together with its count column.
        if(ctrl.isContactadosVisible() && ctrl.isPorContactadosVisible()){
            table.addColumn("PorcentajeContactados", ctrl.getPorContactados(), 7, CommonConstants.AlignType.Right);
            colNC++;
            colA++;
            colD++;
        }
        if(ctrl.isNoContactadosVisible()){
            table.addColumn("NoContactados", ctrl.getNoContactados(), 6, CommonConstants.AlignType.Right);
            colNC++;
            colA++;
            colD++;
        }
        if(ctrl.isNoContactadosVisible() && ctrl.isPorNoContactadosVisible()){
            table.addColumn("PorcentajeNoContactados", ctrl.getPorNoContactados(), 7, CommonConstants.AlignType.Right);
            colA++;
            colD++;
        }
        if(ctrl.isAsignadosVisible()){
            table.addColumn("Asignados", ctrl.getAsignados(), 5, CommonConstants.AlignType.Right);
            colA++;
            colD++;
        }
        if(ctrl.isAsignadosVisible() && ctrl.isPorAsignadosVisible()){
            table.addColumn("PorcentajeAsignados", ctrl.getPorAsignados(), 6, CommonConstants.AlignType.Right);
            colD++;
        }
        if(ctrl.isDescartadosVisible()){
            table.addColumn("Descartados", ctrl.getDescartados(), 6, CommonConstants.AlignType.Right);
            colD++;
        }
        if(ctrl.isDescartadosVisible() && ctrl.isPorDescartadosVisible()){
            table.addColumn("PorcentajeDescartados", ctrl.getPorDescartados(), 9, CommonConstants.AlignType.Right);
        }
   
        getConsumoPoolsLoadData(table);
        
        return table;
    }
    
    
    /**
     *  Metodo para cargar la informacion de consumo por pool
     */
    private void getConsumoPoolsLoadData(TableView element){
        // totalTiempoEspera sums raw minutes across pools and noPools counts the result rows; both
        // feed the averages in the totals row.
        double totalTiempoEspera = 0;
        int noPools = 0;
        
        // IdGrupoTrabajo is escaped for its quoted argument. The pool conditions travel as one
        // quoted string, which is why getCondicionesPool doubles its quotes. A null IdGrupoTrabajo
        // stays null, and string concatenation writes the text null.
        String query = "call "+ getDealerDatabase()+".CalcularConsumoPoolsPorPool(" + getParameterInteger("FechaBusqueda") + ", '" + escaparComillas(getParameter("IdGrupoTrabajo")) + "', '" + del + "','" + al + "','" + getCondicionesPool() + "');";

        
        try {
            ConnectionManager queryCall = getConnectionManager(getServerPoolName());
            // The inner catch absorbs query and read failures, so close below is still reached;
            // the outer catch covers obtaining and closing the connection. Rows added before a
            // failure stay in the table, but the totals row is then skipped.
            try {        
                if(queryCall.executeQuery(query)) {
                    while(queryCall.next()) {
                        String idPool = queryCall.getString("IdPool");
                        String NombrePool = queryCall.getString("NombrePool");
                        double Prospectos = queryCall.getDouble("Prospectos");
                        double Ejecutivos = queryCall.getDouble("Ejecutivos");
                        double PorIntentar = queryCall.getDouble("PorIntentar");
                        double PorCumplir = queryCall.getDouble("PorCumplir");
                        double Contactados = queryCall.getDouble("Contactados");
                        double NoContactados = queryCall.getDouble("NoContactados");
                        double Asignados = queryCall.getDouble("Asignados");
                        double Descartados = queryCall.getDouble("Descartados");
                        // Cells are appended in column order: pool name link, prospects (linked
                        // with the Ejecutivos indicator), operators, and prospects per operator.
                        // The ratio is "0" when there are no operators; otherwise, for example, 30
                        // prospects over 4 operators gives 7.5 before formatting.
                        element.addRow();
                        setCellAsignacionOperador(element, NombrePool, idPool, NombrePool);
                        setCell(element, getDecimalFormat(Prospectos), idPool, NombrePool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.Ejecutivos);
                        element.setValue(getDecimalFormat(Ejecutivos));
                        element.setValue((Ejecutivos != 0)? getDecimalFormat((Prospectos / Ejecutivos)):"0");
                        // Mirrors the PorIntentar/PorCumplir branch of getDataTable. Each
                        // percentage passes a fraction of Prospectos to getPercentFormat with 2
                        // decimals.
                        if(ctrl.isPorIntentarVisible()){
                            setCellDetallesProspectos(element, getDecimalFormat(PorIntentar), idPool, NombrePool, "porIntentar");
                            if(ctrl.isPorPorIntentarVisible()){
                                element.setValue(getPercentFormat((PorIntentar / Prospectos), 2));
                            }
                        }else if(ctrl.isPorCumplirVisible()){
                            setCellDetallesProspectos(element, getDecimalFormat(PorCumplir), idPool, NombrePool, "porCumplir");
                            if(ctrl.isPorPorCumplirVisible()){
                                element.setValue(getPercentFormat((PorCumplir / Prospectos), 2));
                            }
                        }
                        // The wait-time cell shows TiempoPrimerIntento when the Intentados flag is
                        // set and TiempoEspera otherwise, and the same field is added to
                        // totalTiempoEspera. Passing a null indicator keeps NombreIndicadorPool
                        // off the link.
                        if(ctrl.isTiempoEsperaVisible()){
                            if(ctrl.isIntentadosVisible()){
                                setCellDetallesProspectos(element, getMinutesToElapsedTime(queryCall.getDouble("TiempoPrimerIntento")), idPool, NombrePool, null);
                                totalTiempoEspera += queryCall.getDouble("TiempoPrimerIntento");
                       
                            }else{
                                setCellDetallesProspectos(element, getMinutesToElapsedTime(queryCall.getDouble("TiempoEspera")), idPool, NombrePool, null);
                                totalTiempoEspera += queryCall.getDouble("TiempoEspera");
                            }
                        }
                        // Counted for every row, whether or not the wait-time column is shown.
                        noPools++;
                        
                        if(ctrl.isContactadosVisible()){
                            setCell(element, getDecimalFormat(Contactados), idPool, NombrePool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.Contactados);
                        }
                        if(ctrl.isContactadosVisible() && ctrl.isPorContactadosVisible()){
                            element.setValue(getPercentFormat((Contactados / Prospectos), 2));
                        }
                        if(ctrl.isNoContactadosVisible()){
                            setCell(element, getDecimalFormat(NoContactados), idPool, NombrePool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.NoContactados);
                        }
                        if(ctrl.isNoContactadosVisible() && ctrl.isPorNoContactadosVisible()){
                            element.setValue(getPercentFormat((NoContactados / Prospectos), 2));
                        }
                        if(ctrl.isAsignadosVisible()){
                            setCell(element, getDecimalFormat(Asignados), idPool, NombrePool,ConsumoPoolsCommonComponent.IndicadorConsumoPool.Asignados);
                        }
                        // Assigned and discarded percentages are taken over Contactados, not
                        // Prospectos; for example, 6 assigned out of 8 contacted gives 0.75.
                        if(ctrl.isAsignadosVisible() && ctrl.isPorAsignadosVisible()){
                            element.setValue(getPercentFormat((Asignados / Contactados), 2));
                        }
                        if(ctrl.isDescartadosVisible()){
                            setCell(element, getDecimalFormat(Descartados), idPool, NombrePool, ConsumoPoolsCommonComponent.IndicadorConsumoPool.Descartados);
                        }
                        if(ctrl.isDescartadosVisible() && ctrl.isPorDescartadosVisible()){
                            element.setValue(getPercentFormat((Descartados / Contactados), 2));
                        }
                        
                    } 

                    element.getTotal(1);

                    // Sums of the percentage columns, divided by 100 here and by noPools below,
                    // give the mean of the per-pool values on the fraction scale passed to
                    // getPercentFormat. If getTotal returns 50 for two pools, 50 / 100 / 2 = 0.25
                    // is formatted.
                    double TotalPF = element.getTotal(colPI) / 100;
                    double TotalPC = element.getTotal(colC) / 100;
                    double TotalPNC = element.getTotal(colNC) / 100;
                    double TotalPA = element.getTotal(colA) / 100;
                    double TotalPD = element.getTotal(colD) / 100;

                    element.addTotalRow();
                    // Column 0 gets the label, and the operator and per-operator columns are
                    // blanked. The remaining totals-row cells are overwritten only where a
                    // percentage or wait-time average applies.
                    element.setValue(0, "Totales");
                    element.setValue(2, "");
                    element.setValue(3, "");
                    if(ctrl.isPorIntentarVisible() && ctrl.isPorPorIntentarVisible()){
                        // Each average is the mean of per-pool percentages, not a ratio of summed
                        // counts: two pools at 20% and 60% give 40% whatever their sizes.
                        element.setValue(colPI, getPercentFormat(TotalPF/ noPools, 2));
                    }else if(ctrl.isPorPorCumplirVisible()){
                        element.setValue(colPI, getPercentFormat(TotalPF/ noPools, 2));
                    }
                    if(ctrl.isTiempoEsperaVisible()){
                        // Summed minutes are divided by the pool count; for example, 30 and 50
                        // minutes over two pools give 40 minutes before getMinutesToElapsedTime
                        // formats them.
                        element.setValue(colTE,getMinutesToElapsedTime(totalTiempoEspera / noPools));
                    }
                    if(ctrl.isPorContactadosVisible()){
                        element.setValue(colC, getPercentFormat(TotalPC / noPools, 2));
                    }
                    if(ctrl.isPorNoContactadosVisible()){
                        element.setValue(colNC, getPercentFormat(TotalPNC / noPools, 2));
                    }
                    if(ctrl.isPorAsignadosVisible()){
                        element.setValue(colA, getPercentFormat(TotalPA / noPools, 2));
                    }
                    if(ctrl.isPorDescartadosVisible()){
                        element.setValue(colD, getPercentFormat(TotalPD / noPools, 2));
                    }
                } 

            } catch(Exception exception ) {
                // The two catches report under different keys, so the log shows whether the
                // failure came from the query and its reads or from getting and closing the
                // connection.
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", exception);
            }
            queryCall.close();
        } catch(Exception exception) {
            registerError("AnalisisDiarioBDCProductivdad", exception);
        }
    }
    
    /**
     * Values of "0" or empty text are written as plain text; anything else becomes a link that
     * opens a modal titled with the pool name. Ejecutivos goes to the executives page with
     * NombreIndicadorPool fixed to Prospectos, Descartados goes to the discarded page, and every
     * other indicator goes to the attempts page. All these links also carry idPool, NombrePool and
     * the indicator name.
     */
    private void setCell(TableView element, String value, String idPool, String nombrePool, ConsumoPoolsCommonComponent.IndicadorConsumoPool indicador) {
        if ( ("0".equals(value)) || ("".equals(value)))
            element.setValue(value); 
        else {
            HTMLTd cell = element.setValue(value);
            switch(indicador) {
                case Ejecutivos:
                    cell.openModalDialog("onclick", "POOL " + nombrePool, getURL("analisis/diario/bdc/consumo/pools/ejecutivos.html")); 
                    cell.addParameter("NombreIndicadorPool", "Prospectos");
                    break;
                case Descartados:
                    cell.openModalDialog("onclick", "POOL " + nombrePool, getURL("analisis/diario/bdc/consumo/pools/descartados.html")); 
                    cell.addParameter("MostrarDetallesEjecutivo", 1);
                    cell.addParameter("NombreIndicadorPool", indicador.getName());
                    break;
                default: 
                    cell.openModalDialog("onclick", "POOL " + nombrePool, getURL("analisis/diario/bdc/consumo/pools/intentos.html")); 
                    cell.addParameter("MostrarDetallesEjecutivo", 1);
                    cell.addParameter("NombreIndicadorPool", indicador.getName());
                
                
            }
           
            cell.addParameter("idPool", idPool);
            cell.addParameter("NombrePool", nombrePool);
            cell.addParameter("NombreIndicador", indicador.getName());
            cell.addLink();
        }
    }
    
    /**
     * The pool name cell is always linked, even when the name is empty. It submits the page,
     * rather than opening a modal, to the operator assignment page with the pool id and name.
     */
    private void setCellAsignacionOperador(TableView element, String value, String idPool, String nombrePool){
        HTMLTd cell = element.setValue(value);
        cell.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/asignarquitaroperadoresalert.html")); 
        cell.addParameter("idPool", idPool);
        cell.addParameter("NombrePool", nombrePool);
        cell.addLink();
    }
    
    /**
     * Text of "0 m", "0" or empty gets no link. Any other value opens the prospect detail modal,
     * and NombreIndicadorPool is added only for a non-empty indicator such as porIntentar; the
     * wait-time cells pass null and so omit it.
     */
    private void setCellDetallesProspectos(TableView element, String value, String idPool, String nombrePool, String indicador){
        if ( ("0 m".equals(value)) || ("".equals(value)) || ("0".equals(value)))
            element.setValue(value); 
        else{
            HTMLTd cell = element.setValue(value);
            cell.openModalDialog("onclick", "Pool - " + nombrePool, getURL("analisis/diario/bdc/consumo/pools/detalle/prospectos.html")); 
            cell.addParameter("idPool", idPool);
            cell.addParameter("NombrePool",nombrePool);
            if(indicador != null && !"".equals(indicador))
                cell.addParameter("NombreIndicadorPool",indicador);
            cell.addLink();
        }
    }
    
    /**
     * Returns extra SQL conditions on alias b, or an empty string when none apply. The subcampaign
     * filter needs the CambiosCAC system switch set to "1" and a non-empty Subcampanas session
     * value, whose single quotes are doubled. For IdMarca, O'X becomes O''''X and sits between
     * doubled quotes.
     */
    private String getCondicionesPool() {
        String conds = "";
        try{
            if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && !"".equals(getSessionVariable("Subcampanas")))
                conds += " AND b.IdSubcampana in (" + getSessionVariable("Subcampanas").replaceAll("\'", "\'\'") + ") ";
            // La condicion se inserta dentro de otro literal, por eso se escapa dos veces
            if(isValidParameters("IdMarca"))
                conds += " AND SUBSTRING(b.IdDistribuidor, 1, 3) = ''" + escaparComillas(escaparComillas(getParameter("IdMarca"))) + "'' ";
        }catch(NamingException ex){
            // A NamingException from the lookups is logged, and whatever conditions were built
            // before it are returned.
            Logger.getLogger(AnalisisDiarioBDCConsumoPoolsGeneral.class.getName()).log(Level.SEVERE, null, ex);
        }
        return conds;
    }
    
    /**
     * Escapa diagonales invertidas y comillas simples para usar el valor dentro de un literal SQL.
     */
    private String escaparComillas(String value) {
        // Example: a\b'c becomes a\\b''c; a null value passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Writes one spreadsheet row per result row, starting at the given row, with 1-based columns
     * in the same order and under the same flags as the headers from exportToExcel and the HTML
     * cells; all three must change together. Unlike the HTML table, it adds no totals row and no
     * links. Error handling and connection closing follow getConsumoPoolsLoadData.
     */
    private void exportConsumoPools(ExportToExcel export, int row) {
        double totalTiempoEspera = 0;
        int noPools = 0;
        
        String query = "call "+ getDealerDatabase()+".CalcularConsumoPoolsPorPool(" + getParameterInteger("FechaBusqueda") + ", '" + escaparComillas(getParameter("IdGrupoTrabajo")) + "', '" + del + "','" + al + "','" + getCondicionesPool() + "');";

        
        try {
            ConnectionManager queryCall = getConnectionManager(getServerPoolName());
            try {        
                if(queryCall.executeQuery(query)) {
                    while(queryCall.next()) {
                        queryCall.getString("IdPool");
                        String NombrePool = queryCall.getString("NombrePool");
                        double Prospectos = queryCall.getDouble("Prospectos");
                        double Ejecutivos = queryCall.getDouble("Ejecutivos");
                        double PorIntentar = queryCall.getDouble("PorIntentar");
                        double PorCumplir = queryCall.getDouble("PorCumplir");
                        double Contactados = queryCall.getDouble("Contactados");
                        double NoContactados = queryCall.getDouble("NoContactados");
                        double Asignados = queryCall.getDouble("Asignados");
                        double Descartados = queryCall.getDouble("Descartados");
                        // Restarts at column 1 for each row so the cells line up under the
                        // headers.
                        int col = 1;
                        export.setValue(col++, row, NombrePool);
                        export.setValue(col++, row, getDecimalFormat(Prospectos));
                        export.setValue(col++, row, getDecimalFormat(Ejecutivos));
                        export.setValue(col++,row, (Ejecutivos != 0)? getDecimalFormat((Prospectos / Ejecutivos)):"0");
                        if(ctrl.isPorIntentarVisible()){
                            export.setValue(col++, row, getDecimalFormat(PorIntentar));
                            if(ctrl.isPorPorIntentarVisible()){
                                export.setValue(col++, row, getPercentFormat((PorIntentar / Prospectos), 2));
                            }
                        }else if(ctrl.isPorCumplirVisible()){
                            export.setValue(col++, row, getDecimalFormat(PorCumplir));
                            if(ctrl.isPorPorCumplirVisible()){
                                export.setValue(col++, row, getPercentFormat((PorCumplir / Prospectos), 2));
                            }
                        }
                        
                        if(ctrl.isTiempoEsperaVisible()){
                            if(ctrl.isIntentadosVisible()){
                                export.setValue(col++, row, getMinutesToElapsedTime(queryCall.getDouble("TiempoPrimerIntento")));
                                totalTiempoEspera += queryCall.getDouble("TiempoPrimerIntento");
                            }else{
                                export.setValue(col++, row, getMinutesToElapsedTime(queryCall.getDouble("TiempoEspera")));
                                totalTiempoEspera += queryCall.getDouble("TiempoEspera");
                            }
                        }
                        
                        
                        noPools++;
                        
                        if(ctrl.isContactadosVisible()){
                            export.setValue(col++, row, getDecimalFormat(Contactados));
                        }
                        if(ctrl.isContactadosVisible() && ctrl.isPorContactadosVisible()){
                            export.setValue(col++, row, getPercentFormat((Contactados / Prospectos), 2));
                        }
                        if(ctrl.isNoContactadosVisible()){
                            export.setValue(col++, row, getDecimalFormat(NoContactados));
                        }
                        if(ctrl.isNoContactadosVisible() && ctrl.isPorNoContactadosVisible()){
                            export.setValue(col++, row, getPercentFormat((NoContactados / Prospectos), 2));
                        }
                        if(ctrl.isAsignadosVisible()){
                            export.setValue(col++, row, getDecimalFormat(Asignados));
                        }
                        if(ctrl.isAsignadosVisible() && ctrl.isPorAsignadosVisible()){
                            export.setValue(col++, row, getPercentFormat((Asignados / Contactados), 2));
                        }
                        if(ctrl.isDescartadosVisible()){
                            export.setValue(col++, row, getDecimalFormat(Descartados));
                        }
                        if(ctrl.isDescartadosVisible() && ctrl.isPorDescartadosVisible()){
                            export.setValue(col++, row, getPercentFormat((Descartados / Contactados), 2));
                        }
                        
                        // Moves to the next sheet row; row is a local copy of the argument, so the
                        // caller's value is unchanged.
                        row++;
                    } 
                
                } 

            } catch(Exception exception ) {
                registerError("AnalisisDiarioBDCProductivdad.ConnectionManager", exception);
            }
            queryCall.close();
        } catch(Exception exception) {
            registerError("AnalisisDiarioBDCProductivdad", exception);
        }
    }
    
    

    /**
     * Writes headers in row 1 starting at column 1, then hands the data to exportConsumoPools from
     * row 2. It resets and advances the col* fields the same way getDataTable does, so the shared
     * indexes match this column layout afterwards.
     */
    public boolean exportToExcel(ExportToExcel export) {
    
        boolean result = false;
        int col = 1;
        int row = 1;
        
        colPI=4;
        colTE=4;
        colC=4;
        colNC=4;
        colA=4;
        colD=4;
        
        export.setHeader(col++, row, "Pool");
        export.setHeader(col++, row, "Prospectos");
        export.setHeader(col++, row, "Operador");
        export.setHeader(col++, row, "Prospectos por Operador");   
        if(ctrl.isPorIntentarVisible()){
            export.setHeader(col++, row, ctrl.getPorIntentar());
            colPI++;
            colTE++;
            colC++;
            colNC++;
            colA++;
            colD++;
            if(ctrl.isPorPorIntentarVisible()){
                export.setHeader(col++, row, ctrl.getPorPorIntentar());
                colTE++;
                colC++;
                colNC++;
                colA++;
                colD++;
            }
        }else if(ctrl.isPorCumplirVisible()){
            export.setHeader(col++, row, ctrl.getPorCumplir());
            colPI++;
            colTE++;
            colC++;
            colNC++;
            colA++;
            colD++;
            if(ctrl.isPorPorCumplirVisible()){
                export.setHeader(col++, row, ctrl.getPorPorCumplir());
                colTE++;
                colC++;
                colNC++;
                colA++;
                colD++;
            }
        }

        if(ctrl.isTiempoEsperaVisible()){
            export.setHeader(col++, row, ctrl.getTiempoEspera());
            colC++;
            colNC++;
            colA++;
            colD++;
        }     
        if(ctrl.isContactadosVisible()){
            export.setHeader(col++, row, ctrl.getContactados());
            colC++;
            colNC++;
            colA++;
            colD++;
        }
        if(ctrl.isContactadosVisible() && ctrl.isPorContactadosVisible()){
            export.setHeader(col++, row, ctrl.getPorContactados());
            colNC++;
            colA++;
            colD++;
        }
        if(ctrl.isNoContactadosVisible()){
            export.setHeader(col++, row, ctrl.getNoContactados());
            colNC++;
            colA++;
            colD++;
        }
        if(ctrl.isNoContactadosVisible() && ctrl.isPorNoContactadosVisible()){
            export.setHeader(col++, row, ctrl.getPorNoContactados());
            colA++;
            colD++;
        }
        if(ctrl.isAsignadosVisible()){
            export.setHeader(col++, row, ctrl.getAsignados());
            colA++;
            colD++;
        }
        if(ctrl.isAsignadosVisible() && ctrl.isPorAsignadosVisible()){
            export.setHeader(col++, row, ctrl.getPorAsignados());
            colD++;
        }
        if(ctrl.isDescartadosVisible()){
            export.setHeader(col++, row, ctrl.getDescartados());
            colD++;
        }
        if(ctrl.isDescartadosVisible() && ctrl.isPorDescartadosVisible()){
            export.setHeader(col++, row, ctrl.getPorDescartados());
        }
        // Data starts one row below the headers.
        row++;
      
     
        exportConsumoPools(export, row);
        
        return result;
    }
}
