/*
 * Base page of the BDC report. initGrid lays out the filter toolbar (grouping, information source,
 * subcampaign, first-contact type and date range), defines the columns and fills one row per
 * result of the CalcularReporteBDC procedure. getSentenceCall assembles that procedure's CALL text
 * from the session user and request parameters, and the same statement feeds the Excel export in
 * ExportarEmailPage. initFormExport builds the dialog form that collects the destination address
 * for that export.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
    
    /**
     * appImage, appTitle and appFocusControl go to the parent constructor; appListTitle and appURL
     * go to initGrid, and appURL also builds the search URL.
     */
    protected static final String appImage       = "actions/clients.png";
    protected static final String appTitle       = "Reporte BDC";
    protected static final String appName        = "Reporte BDC";
    protected static final String appURL         = "reporte/";
    protected static final String appListTitle   = "Reporte BDC";
    protected static final String appFocusControl= "IdMarca";
    
    String subcampana = " ";
    String fuente = " ";
    String tipoPrimerContacto = " ";
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        
    }
    
    // Escapes a value placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled, so it's becomes it''s and a\b becomes
        // a\\b; a null input returns null, which the concatenation in getSentenceCall writes as
        // the text null inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Builds the CALL statement for CalcularReporteBDC in the dealer database, used by initGrid
     * and by ExportarEmailPage. Arguments in order: session user, start timestamp, end timestamp,
     * tipo, IdFuente, IdSubcampana, IdTipoPrimerContacto, each escaped and wrapped in single
     * quotes.
     */
    public String getSentenceCall(boolean applyFilters) {
        String sentence;
        
        sentence  = "Call "+getDealerDatabase()+".CalcularReporteBDC(";
        sentence += "'"+escapeSql(getSessionValue("IdUsuario"))+"',";
        // Year, month and day are joined with hyphens exactly as received, without zero padding;
        // year Y, month 3 and day 7 give 'Y-3-7 00:00:00'.
        sentence += "'"+ escapeSql(getParameter("FechaIYear")) + "-" + escapeSql(getParameter("FechaIMonth")) + "-" + escapeSql(getParameter("FechaIDay")) + " 00:00:00', ";
        // The end bound uses 23:59:59 so the whole final day falls inside the range.
        sentence += "'"+ escapeSql(getParameter("FechaFYear")) + "-" + escapeSql(getParameter("FechaFMonth")) + "-" + escapeSql(getParameter("FechaFDay")) + " 23:59:59',";
        sentence += "'"+escapeSql(getParameter("tipo"))+"', ";
        sentence += "'"+escapeSql(getParameter("IdFuente"))+"',";
        sentence += "'"+escapeSql(getParameter("IdSubcampana"))+"',";
        sentence += "'"+escapeSql(getParameter("IdTipoPrimerContacto"))+"') ";
        
        return(sentence);
    }
    
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void initFormFilters() {
     
    }
    
    /**
     * Builds the report grid: a two-row filter toolbar, the column set and one row per procedure
     * result. Errors are registered rather than thrown, so a grid is always returned, possibly
     * with no rows.
     */
    public Grid initGrid() {
        Grid grid;
        grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
        
        // Sends 0 or 1 as the tipo argument of the procedure, labelled Ejecutivo and Marca.
        InputSelect opcion = new InputSelect("tipo",   "Imprimir Por:",false);
        
         opcion.addOption("0", "Ejecutivo");
         opcion.addOption("1", "Marca");
            grid.addToToolbar(opcion, "40%");
        
        InputSelect f = new InputSelect("IdFuente",   "Fuente de Informaci\u00f3n",false);
         f.addOption("", "(TODOS)");
         f.addOptions(getServerPoolName(), 
                "Select IdFuente, Nombre  From "+getBrandDatabase()+".fuentes order by Nombre asc");
         grid.addToToolbar(f, "20%");
         
          InputSelect s = new InputSelect("IdSubcampana",   "Subcampañas",false);
         s.addOption("", "(TODOS)");
         s.addOptions(getServerPoolName(), 
                "Select IdSubcampana, Nombre  From "+getDealerDatabase()+".listadesubcampanasfiltros order by Nombre asc");
         grid.addToToolbar(s, "20%");
         
         InputSelect l = new InputSelect("IdTipoPrimerContacto",   "Tipo de Primer Contacto",false);
         l.addOption("", "(TODOS)");
         l.addOptions(getServerPoolName(), 
                "Select IdTipoPrimerContacto, Nombre  From "+getBrandDatabase()+".tiposdeprimercontacto order by Nombre asc");
         grid.addToToolbar(l, "20%");
        // The export icon appears only when the user has the Exportar permission on Prospectos;
        // clicking it opens reportebdc/exportar.html in a modal dialog.
        if(getRestriccion("Prospectos","Exportar")){
        grid.addToToolbar(l, "20%");
                HTMLImg imagen = new HTMLImg(null, null, "src='"+getSystemImage("actions/excel.png")+"'", "height: 24px; object-fit: contain; width: 24px; alt=´Permite exportar el fitro actual´"); 
                imagen.openModalDialog("onclick", "Exportar filtro", getURL("reportebdc/exportar.html"));
                grid.addToToolbar(imagen, "10%");
        }   
        // Second toolbar row: start date defaulting to day 1 of the current month and year, end
        // date, and a search button that submits the filters to search.html.
        grid.addRowToToolbar();
        grid.addToToolbar(getInputDate("FechaI", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        grid.addSpace("2%");
        grid.addToToolbar(getInputDate("FechaF", "Fecha Fin"));
        grid.addSpace("54.5%");
        grid.addButton(getSystemImage("actions/search.png"), "Aplica los filtros de b\u00fasqueda").submit("onclick", getURL(appURL+"search.html"));
        

        // IdRegistro has zero width, so it is carried in each row without taking visible space.
        grid.addColumn("IdRegistro",                   "IdRegistro",                    CommonConstants.AlignType.Left,          0.0);
        grid.addColumn("Concepto",                     "Ejecutivo/Marca",               CommonConstants.AlignType.Left,          300.0);
        // Count columns with a URL open that drill-down page in a dialog when clicked and are
        // typed Integer; the percentage and time columns carry no link.
        grid.addColumn("Prospectos",                   "Prospectos",                    CommonConstants.AlignType.Right,         88.0,   getURL("reportebdc/resultadosprospectos.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("Inactivos",                    "Inactivos",                     CommonConstants.AlignType.Right,         88.0,   getURL("reportebdc/resultadosinactivos.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("ContactoNo",                   "Prospecto<br>Contactados",      CommonConstants.AlignType.Right,         92.0,   getURL("reportebdc/resultadosprospectoscontactados.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("NoContactados",                "No<br>Contactados" ,            CommonConstants.AlignType.Right,         92.0,   getURL("reportebdc/resultadosnocontactados.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("ContactoPorciento",            "%",                             CommonConstants.AlignType.Right,         75.0);
        grid.addColumn("ContactoPromedio",             "T/P",                           CommonConstants.AlignType.Center,        160.0);
        grid.addColumn("DiasBDC",                      "Dias en BDC",                   CommonConstants.AlignType.Center,        160.0);
        grid.addColumn("ActividadesProm",             "# de Actividades <br> Promedio",CommonConstants.AlignType.Center,        135.0);
        grid.addColumn("CalidadLead",                  "Calidad Lead",                  CommonConstants.AlignType.Center,        82.0);
        grid.addColumn("Calidad",                      "Calidad",                       CommonConstants.AlignType.Center,        82.0);
        grid.addColumn("Digital",                      "No Asignados",                  CommonConstants.AlignType.Right,         88.0,     getURL("reportebdc/resultadosnoasignados.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("Agencias",                     "Citas",                         CommonConstants.AlignType.Right,         82.0,     getURL("reportebdc/resultadoscitas.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("InactivosCitas",               "Inactivos Citas",               CommonConstants.AlignType.Right,         88.0,     getURL("reportebdc/resultadosinactivoscitas.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("CitaExitosa",                  "Show",                          CommonConstants.AlignType.Right,         75.0,     getURL("reportebdc/resultadosshow.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("CitaNoExitosa",                " No Show",                      CommonConstants.AlignType.Right,         75.0,     getURL("reportebdc/resultadosnoshow.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("AsignacionNo",                 "Asignados <br> Contactados",    CommonConstants.AlignType.Right,         100.0,     getURL("reportebdc/resultadosasignadoscontactados.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("AsignacionPorciento",          "%",                             CommonConstants.AlignType.Right,         75.0);
        grid.addColumn("AsignacionPromedio",           "T/P",                           CommonConstants.AlignType.Center,        160.0);
        grid.addColumn("Rechazos",                     "Rechazos",                      CommonConstants.AlignType.Right,        88.0,     getURL("reportebdc/resultadosrechazos.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("VentasFacturadas",             "Ventas<br>Facturadas",          CommonConstants.AlignType.Right,        88.0,     getURL("reportebdc/resultadosventasf.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
        grid.addColumn("VentasEntregadas",             "Ventas<br>Entregadas",          CommonConstants.AlignType.Right,        88.0,     getURL("reportebdc/resultadosventase.html"),    CommonConstants.TargetType.Dialog).setDataType(CommonConstants.DataType.Integer);
         grid.setRequired(false);
        // The inner try registers query failures and still reaches conn.close; the outer one
        // catches failures from getConnectionManager or from close itself.
        try {
            ConnectionManager conn = getConnectionManager(getServerPoolName());
            try {
                if(conn.executeQuery(getSentenceCall(false))){
                
                   while(conn.next()){
                       
                        // setValue takes no column name: values are written in the same order as
                        // the addColumn calls above, so adding, removing or moving a column means
                        // changing both lists, and the Excel export in ExportarEmailPage too.
                        grid.addRow();
                        grid.setValue(conn.getString("IdRegistro"));
                        grid.setValue(conn.getString("Concepto"));
                        grid.setValue(conn.getString("Prospectos"));
                        grid.setValue(conn.getString("Inactivos"));
                        grid.setValue(conn.getString("ContactoNo"));
                        grid.setValue(conn.getString("NoContactados"));
                        grid.setValue(getPercentFormat(conn.getDouble("ContactoPorciento")));                    
                        grid.setValue(getMinutesToElapsedTime(conn.getDouble("ContactoPromedio")));
                        grid.setValue(getMinutesToElapsedTime(conn.getDouble("DiasBDC")));
                        grid.setValue(conn.getString("ActividadesProm"));
                        grid.setValue(conn.getString("CalidadLead"));
                        grid.setValue(getPercentFormat(conn.getDouble("Calidad")));
                        grid.setValue(conn.getString("Digital"));
                        grid.setValue(conn.getString("Agencias"));
                        grid.setValue(conn.getString("InactivosCitas"));
                        grid.setValue(conn.getString("CitaExitosa"));
                        grid.setValue(conn.getString("CitaNoExitosa"));
                        grid.setValue(conn.getString("AsignacionNo"));
                        grid.setValue(getPercentFormat(conn.getDouble("AsignacionPorciento")));
                        grid.setValue(getMinutesToElapsedTime(conn.getDouble("AsignacionPromedio")));
                        grid.setValue(conn.getString("Rechazos"));
                        grid.setValue(conn.getString("VentasFacturadas"));
                        grid.setValue(conn.getString("VentasEntregadas"));
                        
                    }
                }
                
            } catch(Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            conn.close();
        } catch(Exception e) {
            registerError("initGrid", e);
        }
        return(grid);
    }
    
    public void initSummary() {
        
    }
    
    public void initForm(CommonConstants.TransactionType transactionType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Builds the Exportar Filtros form shown in the export dialog; EjecutivoDatoseMail.search runs
     * first so its e-mail can prefill the IdEmailExportar field that ExportarEmailPage reads.
     */
    public void initFormExport() {
        EjecutivoDatoseMail dse = new EjecutivoDatoseMail(request, response);
        dse.search();
    initForm(transaction, "Exportar Filtros", "Exportar Filtros", false, false);
        
            form = addForm("FormExportarFiltro");
            
            
            form.addRow();
                form.addCol();
                SummaryView resumenUsuario = new SummaryView("Exportar", "El filtro actual se exportará al siguiente correo: ");
                form.add(resumenUsuario);
            
            form.addRow();
            form.addCol();
            // The user may replace the prefilled address; ExportarEmailPage falls back to the
            // session e-mail only when this field arrives empty.
            form.add(getInputText("IdEmailExportar","Correo",230,dse.geteMail()));
            frame.add(form);
            
            // Regresar only hides the dialog in the parent window; Exportar submits the form to
            // exportaremail.html, where the sheet is built and mailed.
            frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar", "Regresa a la página anterior").addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");
            frame.addButton(getSystemImage("actions/save.png"),"Exportar", "Permite exportar y enviar por email los filtros.", CommonConstants.ButtonsType.Default).addParameter("isExportar", true).addParameter("boton", "filter").addParameter("back", "").submit("onclick", getURL("reportebdc/exportaremail.html"),false);
                super.add(frame);
        
    }
    
}
