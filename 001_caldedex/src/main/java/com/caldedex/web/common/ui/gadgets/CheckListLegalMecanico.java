/*
 * Builds a dashboard gadget that lists vehicle valuations linked to legal checklists within a date
 * range, with a filter bar, a clickable status summary and action buttons. The constructor
 * declares the grid columns and fills them through loadData, which runs the query from
 * getSentenceCheckListLegalInbox and adds one colored row per valuation. It then builds the
 * summary through getResumenCheckListLegalMecanico, which calls a stored procedure once per
 * category. Every date passes through formatFecha before it reaches SQL, and every cell passes
 * through addColorFondo, which HTML-escapes the text. The columns must be declared before loadData
 * runs, because loadData writes values in column order.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Grid gadget whose grid, topContainer and bottomContainer come from CommonGridGadget and are
 * filled entirely by the constructor.
 */
public class CheckListLegalMecanico extends CommonGridGadget {

    /**
     * Joins prospects, legal checklists and valuations of the dealer database by IdProspecto, and
     * left-joins prices so that valuations without a price row still appear. Rows are kept from
     * the start of the inicio day to the last second of the fin day. An empty idStatus selects the
     * statuses 0, 1, 2, 3 and 7. Any other value is stripped of non-digits and quoted as one
     * value, so "9a1" becomes IN ('91'). Grouping by d.idvaluacion gives one row per valuation.
     */
    protected String getSentenceCheckListLegalInbox(String inicio, String fin,String idStatus) {
        return " SELECT \n"
                + "        d.idvaluacion,\n"
                + "            a.IdProspecto,\n"
                + "            a.Empresa,\n"
                + "            d.Placas,\n"
                + "            d.Clasificacion,\n"
                + "            CONCAT(a.nombre, ' ', a.segundonombre, ' ', a.Paterno, ' ', a.materno) AS Prospecto,\n"
                + "            d.IdAutoActual,\n"
                + "            DATE_FORMAT(b.Registro, '%d-%m-%Y %H:%i') AS Registro,\n"
                + "            d.IdStatus AS IdStatus,\n"
                + "            b.IdSolicitado,\n"
                + "            b.IdChecklist ,\n"
                + "            b.IdChecklistLegal,\n"
                + "            b.idcita,\n"
                + "            e.IdValuacion "
                + "    FROM\n"
                + getDealerDatabase() + ".prospectos a, " + getDealerDatabase() + ".checklistlegal b, " + getDealerDatabase() + ".valuacion d\n"
                + "    LEFT JOIN " + getDealerDatabase() + ".valuacionprecios e ON d.IdValuacion = e.IdValuacion\n"
                + "    WHERE\n"
                + " b.Registro Between '"+formatFecha(inicio)+" 00:00:00' And '"+formatFecha(fin)+" 23:59:59' \n"   
                + "\tand a.IdProspecto=b.IdProspecto \t"
                + "AND d.IdProspecto = b.IdProspecto AND d.IdStatus IN (" + (idStatus.isEmpty() ? "0, 1, 2, 3, 7" : "'" + idStatus.replaceAll("\\D", "") + "'") + ") group by d.idvaluacion  \n";
    }

    /**
     * Normalizes a date string to yyyy-MM-dd by parsing it and formatting it again. Unparseable
     * text throws IllegalArgumentException. loadData logs that exception, and
     * getValuacionesResumenCheckList swallows it and returns 0.
     */
    private static String formatFecha(String fecha) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            // The formatted result contains only digits and hyphens, so nothing else from the
            // caller's text is concatenated into the SQL.
            return format.format(format.parse(fecha));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * An empty inicio means the current day is used for both ends of the range, and fin is then
     * ignored. The same range drives the grid, the date inputs and the summary.
     */
    public CheckListLegalMecanico(String id, String frameTitle, String title, HttpServletRequest request,String inicio, String fin,String idStatus) {
        super(id, frameTitle, title, request);
        String fecha="";
        
        if(fecha.isEmpty()){
            // Builds today's date as yyyy-MM-dd and zero-pads single-digit parts: month 3 becomes
            // "03", while day 12 stays "12". This matches the format that formatFecha expects.
            fecha=getCurrentYear() + "-" + ((String.valueOf(getCurrentMonth()).length() == 1) ? "0" : "") + getCurrentMonth()
                + "-" + (String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + getCurrentDay();
        }
        // The first three columns have zero width and carry the prospect, valuation and checklist
        // ids. loadData fills all eleven columns in exactly this order, so adding or reordering a
        // column requires the same change to its setValue calls.
        grid.addColumn("IdProspectoLegalMecanico", "IdProspecto", 0D);
        grid.addColumn("IdValuacionLegalMecanico", "IdValuacion", 0D);
        grid.addColumn("IdChecklist", "IdChecklist", 0D);
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30D);
        grid.addColumn("Estatus", "Status", CommonConstants.AlignType.Center, 130D);
        grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 220D);
        grid.addColumn("Marca", "Marca", CommonConstants.AlignType.Left, 100D);
        grid.addColumn("Auto", "Auto", CommonConstants.AlignType.Left, 100D);
        grid.addColumn("ClasificacionLegal", "Clasificacion", CommonConstants.AlignType.Left, 100D);
        grid.addColumn("PlacasLegal", "Placas", CommonConstants.AlignType.Left, 100D);
        grid.addColumn("Registro", "Registro", CommonConstants.AlignType.Center, 150D);

        // Selecting a row loads the summary page into the main information frame.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
        grid.setShowPreview(true);
        grid.setRequired(false);


        // Loads the grid before the filter bar and summary are built, using the same default range
        // that the inputs display.
        if(inicio.isEmpty()){
            loadData(fecha,fecha,idStatus);
        }else{
            loadData(inicio,fin,idStatus);    
        }


        Layout top = new Layout();

        top.addRow();
        top.addCol("20%");
        // With no inicio, both date inputs show today. Otherwise they show the requested start and
        // end.
        top.add(new InputDate(id+"Inicio", "Del", inicio.isEmpty() ? fecha : inicio));
        top.addCol("20%");
        top.add(new InputDate(id+"Fin", "Al", inicio.isEmpty() ? fecha : fin));
        top.addCol("20%");
        InputSelect select=new InputSelect("IdStatusSearch","Status",idStatus,false);
        select.addOption("100","Total de valuaciones solicitadas");            
        select.addOption("","Pendientes de Valuación y Valuaciones en Proceso",true);
        select.addOption("4", "Toma de Auto");
        select.addOption("5", "Propuestas rechazadas por el cliente");
        select.addOption("6", "Valuaciones canceladas por el cliente");
        select.addOption("8", "Toma de Auto Declinada por la Agencia");
        select.addOption("90", "Propuestas en Negociación");
        select.addOption("91", "Propuesta primer intento ");
        select.addOption("92", "Propuesta segundo intento ");
        select.addOption("93", "Propuesta tercer intento ");
        select.addOption("94", "Propuesta cuarto intento ");
        select.addOption("95", "Propuesta quinto intento ");

        top.addCol("40%");

        top.addRow();
        top.addCol("100%");
        
        // The search and clear buttons both submit to the same search page and render the result
        // into the checklist frame. In this code they differ only in icon and tooltip.
        Button searchCheckListLegal = new Button("searchCheckList", getSystemImage("actions/search.png"), "", "Permite aplicar los filtros proporcionados");
        searchCheckListLegal.submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false, "idFrameCheckListLegalFrameDisplay");
        
        Button clearCheckListLegal = new Button("clearCheckList", getSystemImage("actions/clear.png"), "",
                "Permite borrar filtros seleccionados");
         clearCheckListLegal.submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false,
                 "idFrameCheckListLegalFrameDisplay");

        Button filtersCheckListLegal = new Button("filtersCheckList", getSystemImage("actions/filters.png"), "",
                "Permite abrir filtros avanzados");
         // Advanced filters open in a 600 by 400 modal, with chekListLegal=1 telling the filter
         // page which dashboard called it.
         filtersCheckListLegal.openModalDialog("onclick", "Búsqueda Avanzada", getURL("dashboard/valuador/filters.html?chekListLegal=1"), 600, 400);


        top.addRow();
        top.addCol("98%");
        top.addCol("2%"); top.add(searchCheckListLegal);
        top.addCol("2%"); top.add(filtersCheckListLegal);
        top.addCol("2%"); top.add(clearCheckListLegal);
        
        HTMLDiv DivResumen=new HTMLDiv("SummaryResumen");
        top.addRow();
        top.addCol("100%");
        
        // The summary uses the same range rule as the grid, so its counts describe the listed
        // period.
        if(!inicio.isEmpty()){
           DivResumen.add(getResumenCheckListLegalMecanico(inicio,fin)); 
        }else{
            DivResumen.add(getResumenCheckListLegalMecanico(fecha,fecha));
        }
        top.add(DivResumen);

        // The finished filter bar and summary go into the inherited top container.
        topContainer.add(top);
        
        Button confirm = new Button("Iniciar", getSystemImage("actions/search.png"), "Ver Detalles",
                "Permite iniciar un Check List Legal");
         // Opens the checklist page in mechanical-legal mode and forwards the IdCheckList
         // parameter of the current request.
         confirm.submit("onclick", getURL("admin/dashboard/checklistlegal/filters/checkList.html"), false).
                addParameter("LegalMecanico", 1).addParameter("IdCheckList", getParameter("IdCheckList"));

        Button formatVal = new Button("formatVal", getSystemImage("actions/print.png"), "Ver valuación",
                "Permite imprimir valuación mecánica");
        // Same target page as the confirm button, but with VerFormato set so that the page shows
        // the printable valuation.
        formatVal.submit("onclick", getURL("admin/dashboard/checklistlegal/filters/checkList.html"), false).
                addParameter("VerFormato",true).addParameter("LegalMecanico",true);

        
        // The bottom bar has a wide spacer column followed by the print and detail buttons.
        Layout bottom = new Layout();
        bottom.addRow();
        bottom.addCol("100%");
        bottom.addCol();
        bottom.add(formatVal);
        bottom.addCol();
        bottom.add(confirm);

        bottomContainer.add(bottom);
    }

    /**
     * Runs the inbox query and adds one grid row per result. It maps the raw valuation status to a
     * display group, used for color, and to a label. For each row it looks up the car and brand in
     * the catalog database. The inner catch logs query or row failures and stops filling, so rows
     * already added stay. The outer catch covers connection setup. The returned flag is never set
     * to true here.
     */
    public boolean loadData(String inicio, String fin ,String idStatus) {
        boolean b = false;
        String negociacion = "";
        try {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            // A single ValuacionPrecios instance is reused and searched again for every row with
            // raw status 10.
            ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
            
            try {

                // Rows are read only when executeQuery reports success, so a failed query leaves
                // the grid empty.
                if(connection.executeQuery(getSentenceCheckListLegalInbox(inicio, fin, idStatus))) {
                    // Running row number shown in the "#" column, starting at 1.
                    int count = 1;
                    
                    while (connection.next()) {
                        String IdStatus;
                        String stringStatus ="";
                        
                        // Raw statuses are folded into display groups. For example, raw "3"
                        // becomes group "5" with the label "Valuaciones en Proceso". Raw 0, 1, 2,
                        // 7 and any unlisted value fall to group "2", "Pendientes de Valuación".
                        switch(connection.getString("IdStatus")){
                            case "3":IdStatus="5"; stringStatus="Valuaciones en Proceso"; break;
                            // Statuses 5, 6 and 8 share group "4" and take their label from the
                            // inner switch, which reads the status again as an int. Any other int
                            // gets the status-5 label.
                            case "5":
                            case "6":
                            case "8": 
                                IdStatus="4";
                                switch(connection.getInt("d.IdStatus")){
                                
                                    case 8: stringStatus ="Toma de Auto Declinada por la Agencia" ; break;
                                    case 6: stringStatus ="Valuaciones canceladas por el cliente" ; break;
                                    case 5:default: stringStatus ="Propuestas rechazadas por el cliente"; break;
                                }
                                break;
                            case "9": IdStatus="1"; stringStatus="Propuesta primer intento"; break; 
                            // Status 10 stays in group "1", and its label comes from the Propuesta
                            // attempt number in the price row, from 1 to 5. Any other Propuesta
                            // value leaves the label empty. negociacion is reset so that a
                            // previous row's label cannot carry over.
                            case "10": 
                                IdStatus="1"; 
                                valuacionprecios.search("IdValuacion ='" + connection.getString("IdValuacion") + "'");
                                negociacion = "";
                                switch(valuacionprecios.getValue("Propuesta")){
                                    case "1":  negociacion = "Propuesta primer intento";break;
                                    case "2":  negociacion = "Propuesta segundo intento";break;  
                                    case "3":  negociacion = "Propuesta tercer intento";break;  
                                    case "4":  negociacion = "Propuesta cuarto intento";break;  
                                    case "5":  negociacion = "Propuesta quinto intento";break;
                                }
                                stringStatus=negociacion; 
                                break; 
                            // Groups "12" and "11" have no case in addColorFondo, so they get the
                            // default background, the same one as group "2".
                            case "4": IdStatus="6";stringStatus="Toma Realizada"; break;
                            case "12": IdStatus="12";stringStatus="Propuesta Aceptada por Cliente"; break;
                            case "11": IdStatus="11";stringStatus="Declina Cliente por Precio"; break;
                            case "0":default: IdStatus="2"; stringStatus="Pendientes de Valuación"; break;
                        }
                        // These eleven setValue calls must stay in the column order declared in
                        // the constructor.
                        grid.addRow();
                        grid.setValue(connection.getString("IdProspecto"));
                        grid.setValue(connection.getString("IdValuacion"));
                        grid.setValue(connection.getString("IdCheckList"));
                        grid.setValue(String.valueOf(count));
                        grid.setValue(addColorFondo(IdStatus,stringStatus));
                        grid.setValue(addColorFondo(IdStatus,connection.getString("prospecto")));

                        // Both catalog objects are created and queried again on every row. That
                        // means two extra queries per listed valuation, against the database that
                        // getCorporateCatalogsSeminuevos chooses.
                        Autos auto =new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
                        auto.search("IdAuto='"+connection.getString("IdAutoActual")+"'");
                        
                        Marcas marcas =new Marcas(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
                        // The brand is found through the car's IdMarca. An empty car or brand
                        // result shows a blank cell instead of failing.
                        marcas.search("IdMarca='"+auto.getValue("IdMarca")+"'");
                        
                        grid.setValue(addColorFondo(IdStatus,marcas.isEmpty()?"":marcas.getValue("Nombre")));
                        grid.setValue(addColorFondo(IdStatus,auto.isEmpty()?"":auto.getValue("Nombre")));
                        // Only the value "1" counts as commercial. Any other value, including a
                        // missing one, shows "No Comercial".
                        grid.setValue(addColorFondo(IdStatus,"1".equals(connection.getString("Clasificacion"))?"Comercial":"No Comercial"));
                        grid.setValue(addColorFondo(IdStatus,connection.getString("Placas")));
                        grid.setValue(addColorFondo(IdStatus,connection.getString("Registro")));
                       
                        count++;
                    }
                }

            } catch (Exception e) {
                registerError("addprocessListProspectosEnCierre.sinInformacion", e);
            }
            // Runs after the inner try, whose catch absorbs query and row errors, so the
            // connection is closed in those cases too.
            connection.close();
        } catch (Exception e) {
            registerError("addprocessListProspectosEnCierre", e);
        }
        return b;
    }
    /**
     * Wraps a cell value in a div that fills the cell with the group's background color, and uses
     * the color string as the div id as well. For example, ("5", "A<B") gives a div with
     * background #5499C7 containing "A&lt;B". Unknown groups get the default color.
     */
    public String addColorFondo(String IdStatus,String dato){
        String color;
        
        switch(IdStatus){
            case "1": color="#52BE80";break;
            case "2": color="#f1c40f";break;
            case "3": color="#e67e22";break;
            case "4": color="#e74c3c";break;
            case "5": color="#5499C7";break;
            case "6": color="#B0BEC5";break;
            default: color="#f1c40f";break;
        }     
        return "<div id=\""+color+"\" style=\"background-color:" + color + "; width:100%; height:100%; \">" + escapeHtml(dato) + "</div>";
    }

    /**
     * Replaces & first, so the entities produced by the later replacements are not escaped again.
     * Because of String.valueOf, a null value is rendered as the text "null".
     */
    private static String escapeHtml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    
    /**
     * Calls the ResumenSeminuevosLegalMecanico procedure with the full-day range and a category
     * name, and reads the IdValuacion column of the first result row as the count. Any exception,
     * including a bad date from formatFecha, is swallowed and gives 0, so one failing category
     * shows zero instead of breaking the summary. Tipo is concatenated unescaped, and callers pass
     * only fixed literals.
     */
    private double getValuacionesResumenCheckList(String inicio,String fin,String Tipo){
    double i=0D;
        try{
            String s="Call " + getDealerDatabase() + ".ResumenSeminuevosLegalMecanico(";
            s+="'"+formatFecha(inicio)+" 00:00:00', ";
            s+="'"+formatFecha(fin)+" 23:59:59', ";
            s+="'"+Tipo+"' ";
            s+=") " ;
            // Each call gets and closes its own connection, so one summary opens thirteen
            // connections in sequence.
            ConnectionManager connectionTotal =getConnectionManager(getServerPoolName());
            if (connectionTotal.executeQuery(s)){ 
                if (connectionTotal.next()){
                    i=connectionTotal.getDouble("IdValuacion");
                }
            }
            connectionTotal.close();
        }catch (Exception ignore){
            
        }
        return i;
    }
    
    /**
     * Fetches thirteen category counts and builds a table. Each row shows a label, a count linked
     * to the search page with its IdStatusSearch value, and that count's share of the total. When
     * the total is 0, every share shows 0 to avoid dividing by zero. With a total of 40 and 10
     * pending, the pending row gets 10/40 = 0.25 passed to getPercentFormat, and the first row
     * always gets 1 when the total is nonzero.
     */
    public SummaryView getResumenCheckListLegalMecanico(String inicio,String fin){
    double totalesValuacion=0D;
     
        totalesValuacion=getValuacionesResumenCheckList(inicio,fin,"Todos");
        double solicitadas=getValuacionesResumenCheckList(inicio,fin,"Solicitadas");
        double valuacion=getValuacionesResumenCheckList(inicio,fin,"Valuacion");
        double propdeclinadas=getValuacionesResumenCheckList(inicio,fin,"Declinadas");
        double propNeg=getValuacionesResumenCheckList(inicio,fin,"Negociacion");
        double propnegociacion1=getValuacionesResumenCheckList(inicio,fin,"1");
        double propnegociacion2=getValuacionesResumenCheckList(inicio,fin,"2");
        double propnegociacion3=getValuacionesResumenCheckList(inicio,fin,"3");
        double propnegociacion4=getValuacionesResumenCheckList(inicio,fin,"4");
        double propnegociacion5=getValuacionesResumenCheckList(inicio,fin,"5");
        double notomadeauto=getValuacionesResumenCheckList(inicio,fin,"NoTomaAuto");
        double tomadeauto=getValuacionesResumenCheckList(inicio,fin,"TomaAuto");
        double cancelaciones=getValuacionesResumenCheckList(inicio,fin,"Cancelaciones");
        // Combined figure for the last row. For example, 10 pending plus 6 in process gives 16.
        double solicitadasVal=solicitadas+valuacion;
        
            
        final SummaryView summary = new SummaryView("SummaryLegalMecanico");

        summary.addTable();
        summary.addTable("Resumen");
        summary.addTableHeader("Concepto", 60D);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20D);
        summary.addTableHeader("%", CommonConstants.AlignType.Right, 20D);
        summary.addTableRow();
        summary.addTableData("Total de valuaciones solicitadas");
        summary.addTableData(getDecimalFormat(totalesValuacion)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(totalesValuacion/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("Pendientes de Valuación");
        summary.addTableData(getDecimalFormat(solicitadas)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "0").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(solicitadas/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("Valuaciones en Proceso");
        summary.addTableData(getDecimalFormat(valuacion)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "3").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(valuacion/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("Toma de Auto Declinada por la Agencia");
        summary.addTableData(getDecimalFormat(propdeclinadas)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).addParameter("IdStatusSearch", "8").
                addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propdeclinadas/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("Propuestas en Negociación");
        // The negotiation row and its five attempt rows all search status 10. The parent row adds
        // Negociacion=true, and each attempt row adds IdPropuesta with its attempt number.
        summary.addTableData(getDecimalFormat(propNeg)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false)
                 .addParameter("IdStatusSearch", "10").addParameter("Negociacion", true).addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propNeg/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("- Propuesta primer intento");
         summary.addTableData(getDecimalFormat(propnegociacion1)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false)
                 .addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "1").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propnegociacion1/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("- Propuesta segundo intento");
        summary.addTableData(getDecimalFormat(propnegociacion2)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "2").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propnegociacion2/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("- Propuesta tercer intento");
        summary.addTableData(getDecimalFormat(propnegociacion3)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false)
                 .addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "3").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propnegociacion3/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("- Propuesta cuarto intento");
        summary.addTableData(getDecimalFormat(propnegociacion4)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false)
                 .addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "4").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propnegociacion4/totalesValuacion));}
        summary.addTableRow();
        
        summary.addTableData("- Propuesta quinto intento");
        summary.addTableData(getDecimalFormat(propnegociacion5)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false)
                .addParameter("IdStatusSearch", "10").addParameter("IdPropuesta", "5").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(propnegociacion5/totalesValuacion));}
         
        
        summary.addTableRow();
        // "Toma Realizada" uses the TomaAuto count and links status 4. The next row uses the
        // NoTomaAuto count for status 5.
        summary.addTableData("Toma Realizada");
        summary.addTableData(getDecimalFormat(tomadeauto)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "4").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(tomadeauto/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("Propuestas rechazadas por el cliente");
        summary.addTableData(getDecimalFormat(notomadeauto)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "5").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(notomadeauto/totalesValuacion));}
        summary.addTableRow();
        summary.addTableData("Valuaciones canceladas por el cliente");
        summary.addTableData(getDecimalFormat(cancelaciones)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "6").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(cancelaciones/totalesValuacion));}
        // An empty row separates the per-status breakdown from the combined total below it.
        summary.addTableRow();
        summary.addTableData("");
        summary.addTableRow();
        summary.addTableData("Pendientes de Valuación y Valuaciones en Proceso");
        // Links with "03", which the inbox query's digit filter keeps unchanged as the single
        // value '03'.
        summary.addTableData(getDecimalFormat(solicitadasVal)).submit("onclick", getURL("admin/dashboard/SearchCheckListLegalMecanico.html"), false).
                addParameter("IdStatusSearch", "03").addLink();
        if(totalesValuacion==0D){summary.addTableData(getPercentFormat(0D));}
        else{summary.addTableData(getPercentFormat(solicitadasVal/totalesValuacion));}
        return summary;
    }
    /**
     * Chooses the catalog database used for the car and brand lookups. It returns
     * sicopdbseminuevos only when the system parameter Habilitar/NuevoInventario is "1" and the
     * session flag HabilitarSeminuevos is true; otherwise it returns sicopdb. Because &&
     * short-circuits, the session flag is read only when the parameter is "1". A NamingException
     * is logged at SEVERE and the default name is kept.
     */
    protected String getCorporateCatalogsSeminuevos() {
        String base="sicopdb";
        try {
            if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))&&getSessionBoolean("HabilitarSeminuevos"))base="sicopdbseminuevos";
        } catch (NamingException ex) {
            Logger.getLogger(CheckListLegalMecanico.class.getName()).log(Level.SEVERE, null, ex);
        } 
        return base;
    }
}
