/*
 * Builds a dashboard grid of legal check-list records whose valuations were registered in a date
 * range, optionally filtered by valuation status, with filter controls above and action buttons
 * below. The constructor defines the columns, then calls loadData, which runs the SQL from
 * getSentenceCheckListLegalInbox and appends one row per result. Each row's raw status is mapped
 * to a display code and label, and addColorFondo turns that code into a coloured cell. Brand and
 * model names come from a catalog schema chosen by getCorporateCatalogsSeminuevos.
 */
package com.caldedex.web.common.ui.gadgets;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

public class CheckListLegalesGadget extends CommonGridGadget{
    
    // Escapa comillas y diagonales para poder incluir el valor dentro de una literal SQL
    private static String escaparSql(String valor){
        return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
    }
    
    // Escapa caracteres especiales para mostrar el valor como texto dentro del HTML
    private static String escaparHtml(String valor){
        return valor == null ? null : valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    /**
     * Builds the inbox query against the dealer schema, joining prospects, check lists and
     * valuations, and left-joining valuation prices so valuations without prices still appear with
     * a null realizado. The range runs from inicio at 00:00:00 to fin at 23:59:59, so passing the
     * same day for both covers that whole day.
     */
    protected String getSentenceCheckListLegalInbox(String inicio, String fin, String idStatus){
        String sentence;
        sentence= "SELECT \n" +
                    "     a.IdProspecto, concat(a.nombre, ' ', a.segundonombre, ' ', a.Paterno, ' ', a.materno) as prospecto, d.placas, d.Clasificacion, \n" +
                    "    b.IdSolicitado, b.IdChecklist, b.IdChecklistLegal, Date_Format(b.Registro, '%d-%m-%Y %H:%i') As Registro,\n" +
                    " b.Registro as reg, b.idcita, d.idvaluacion, d.IdStatus, e.IdValuacion as realizado, d.IdAutoActual\n" +
                    "FROM\n" + getDealerDatabase() + ".prospectos a,\n" + getDealerDatabase() + ".checklistlegal b,\n" + getDealerDatabase() + ".valuacion d left join " + getDealerDatabase() + ".valuacionprecios e on d.IdValuacion=e.IdValuacion  \n" +
                    "WHERE\n"
                + " b.Registro Between '" + escaparSql(inicio) +" 00:00:00' And '" + escaparSql(fin) + " 23:59:59' \n"
                    + "\tand a.IdProspecto=b.IdProspecto \t"
                    + "AND d.IdProspecto = b.IdProspecto";
        // "".endsWith(idStatus) is true only for an empty idStatus, so the status filter is added
        // only when a status was chosen.
        if(!"".endsWith(idStatus))
            sentence += " and d.IdStatus = '" + escaparSql(idStatus) + "'";
        // Grouping by valuation gives one row per valuation, and ordering by the raw timestamp reg
        // keeps rows chronological, which the formatted dd-mm-yyyy Registro text would not.
        sentence += " Group By d.idvaluacion order by reg asc;";
        return sentence;
    }
        
    /**
     * An empty inicio means no filter was submitted, and today's date is then used for both ends
     * of the range and for both date inputs.
     */
    public CheckListLegalesGadget(String id, String frameTitle, String title, HttpServletRequest request, String inicio, String fin, String idStatus){
        super(id,frameTitle,title,request);   
        
        String fecha = "";
        if(fecha.isEmpty()){
            // Builds today's date as yyyy-MM-dd, padding single-digit parts: month 3 gives "03",
            // while month 11 stays "11".
            fecha = getCurrentYear() + "-" + (String.valueOf(getCurrentMonth()).length() == 1 ? "0" : "") + getCurrentMonth() + "-" + (String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + getCurrentDay();
        }
        // The three zero-width columns carry hidden identifiers for the selection; loadData fills
        // all eleven columns by position, so any change here must keep the same order there.
        grid.addColumn("IdProspectoLegal", "IdProspecto", 0.0);
        grid.addColumn("IdValuacionLegal", "IdValuacion", 0.0);
        grid.addColumn("IdChecklist", "IdChecklist", 0.0);
        grid.addColumn("count", "#", CommonConstants.AlignType.Center, 30.0);
        grid.addColumn("Estatus", "Status", CommonConstants.AlignType.Center, 130.0);
        grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 220.0);
        grid.addColumn("Marca", "Marca", CommonConstants.AlignType.Left, 100.0);
        grid.addColumn("Auto", "Auto", CommonConstants.AlignType.Left, 100.0);        
        grid.addColumn("ClasificacionLegal", "Clasificacion", CommonConstants.AlignType.Left, 100.0);
        grid.addColumn("PlacasLegal", "Placas", CommonConstants.AlignType.Left, 100.0);
        grid.addColumn("Registro", "Registro", CommonConstants.AlignType.Center, 150.0);
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
         grid.setShowPreview(true);
        grid.setRequired(false);
        
        // Only inicio is checked, so a non-empty inicio is used together with whatever fin holds.
        if(inicio.isEmpty()){
            loadData(fecha, fecha, idStatus);  
        }else{
            loadData(inicio, fin, idStatus);  
        }
        
        Layout top = new Layout();
        top.addRow();
        top.addCol("20%");
        top.add(new InputDate(id + "Inicio", "Del", inicio.isEmpty() ? fecha : inicio));
        top.addCol("20%");
        top.add(new InputDate(id + "Fin", "Al", inicio.isEmpty() ? fecha : fin));
        top.addCol("20%");
        // The option values are the status codes that go into the SQL filter on d.IdStatus.
        InputSelect select = new InputSelect("IdStatusSearch", "Status",idStatus, false);
        select.addOption("", "Total de valuaciones solicitadas");
        select.addOption("0", "Pendientes de Valuación");
        select.addOption("3", "Valuaciones en Proceso");
        select.addOption("4", "Toma Realizada");
        select.addOption("5", "Propuestas rechazadas por el cliente");
        select.addOption("6", "Valuaciones canceladas por el cliente");
        select.addOption("8", "Toma de Auto Declinada por la Agencia");
        select.addOption("90", "Propuestas en negociación ");
        select.addOption("91", "Propuesta primer intento ");
        select.addOption("92", "Propuesta segundo intento ");
        select.addOption("93", "Propuesta tercer intento ");
        select.addOption("94", "Propuesta cuarto intento ");
        select.addOption("95", "Propuesta quinto intento ");
        top.add(select);
        top.addCol("40%");
        // Search and clear both submit to the same page with the display frame as target; the
        // clear button differs only by sending borrar=true.
        Button searchCheckListLegal = new Button("searchCheckList", getSystemImage("actions/search.png"), "", "Permite aplicar los filtros proporcionados");
        searchCheckListLegal.submit("onclick", getURL("admin/dashboard/checklistlegal/searchchecklistlegal.html"),false,"idFrameCheckListLegalFrameDisplay");
        Button clearCheckListLegal = new Button("clearCheckList", getSystemImage("actions/clear.png"), "", "Permite borrar filtros seleccionados");
        clearCheckListLegal.submit("onclick", getURL("admin/dashboard/checklistlegal/searchchecklistlegal.html"),false,"idFrameCheckListLegalFrameDisplay")
                                .addParameter("borrar", true);
        Button filtersCheckListLegal = new Button("filtersCheckList", getSystemImage("actions/filters.png"), "", "Permite abrir filtros avanzados");
        filtersCheckListLegal.openModalDialog("onclick","Búsqueda Avanzada", getURL("dashboard/valuador/filters.html?chekListLegal=1"),600,400);
        // The second row keeps a wide empty column so the three small button columns sit at the
        // right end.
        top.addRow();
        top.addCol("98%");
        top.addCol("2%");
        top.add(searchCheckListLegal);
        top.addCol("2%");
        top.add(filtersCheckListLegal);
        top.addCol("2%");
        top.add(clearCheckListLegal);
        
        topContainer.add(top);
       
        // Both bottom buttons submit to the same check-list page; the print button adds
        // VerFormato=true so that page can tell the two apart.
        Button confirm = new Button("Iniciar", getSystemImage("actions/search.png"), "Ver Detalles", "Permite iniciar un Check List Legal");
        confirm.submit("onclick", getURL("admin/dashboard/checklistlegal/filters/checkList.html"),false)
                .addParameter("Legal", 1);
        
        Button formatVal = new Button("formatVal", getSystemImage("actions/print.png"), "Ver valuación", "Permite imprimir valuación mecánica");
        formatVal.submit("onclick", getURL("admin/dashboard/checklistlegal/filters/checkList.html"), false)
                .addParameter("VerFormato", true).addParameter("Legal", true);                
                                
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
     * Reads the inbox rows and appends one grid row per valuation, numbering rows from 1 in query
     * order. Exceptions while reading rows are registered under one key and connection setup
     * failures under another, so a failure part way leaves the rows already added in the grid.
     */
    public boolean loadData(String inicio, String fin, String idStatus) {
        boolean b = false;
        String negociacion = "";
        ConnectionManager connection;
        String IdStatus, stringStatus;
        try {
            connection = new ConnectionManager(getServerPoolName());
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
           ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
            try {
                
                if (connection.executeQuery(getSentenceCheckListLegalInbox(inicio, fin, idStatus))) {
                    int count = 1;
                    while (connection.next()) {
                        
                        // Loads the valuation's price record because, for status "10", the label
                        // depends on its Propuesta attempt number.
                        valuacionprecios.search("IdValuacion ='" + connection.getString("IdValuacion") +"'");
                        
                        // Maps the stored status to the code used by addColorFondo and a label:
                        // for example "3" becomes code "5" with the in-process label, "9" and "10"
                        // become code "1", "6" and "8" share code "4", and any unlisted value
                        // becomes code "2", pending valuation.
                        switch(connection.getString("d.IdStatus")){
                            case "9":
                                IdStatus = "1";
                                stringStatus = "Propuesta primer intento";
                                break;
                            case "10":
                                IdStatus = "1";
                                switch(valuacionprecios.getValue("Propuesta"))
                                {
                                    case"1":
                                        negociacion = "Propuesta primer intento";
                                        break;
                                    case"2":
                                        negociacion =  "Propuesta segundo intento";
                                        break;
                                    case"3":
                                        negociacion =  "Propuesta tercer intento";
                                        break;
                                    case"4":
                                        negociacion =  "Propuesta cuarto intento";
                                        break;
                                    case"5":
                                        negociacion = "Propuesta quinto intento";
                                        break;
                                }
                                stringStatus = negociacion;
                                break;
                            case "3":
                                IdStatus = "5";
                                stringStatus = "Valuaciones en Proceso";
                                break;
                            case "4":
                                IdStatus = "6";
                                stringStatus = "Toma Realizada";
                                break;
                            case "8":
                            case "6":
                                IdStatus = "4";
                                // Statuses 6 and 8 share one branch, so the label is picked again
                                // from the numeric value.
                                stringStatus = 8 == connection.getInt("d.IdStatus") ? "Toma de Auto Declinada por la Agencia" : "Valuaciones canceladas por el cliente";
                                break;
                            // Codes "11" and "12" have no case in addColorFondo, so these rows
                            // take its default colour.
                            case "12":
                                IdStatus = "12";
                                stringStatus =  "Propuesta Aceptada por Cliente";
                                break;
                            case "11":
                                IdStatus = "11";
                                stringStatus = "Declina Cliente por Precio";
                                break;
                                
                            default:
                                IdStatus = "2";
                                stringStatus = "Pendientes de Valuación";
                                break;                            
                        }

                        // The values below are set in the exact order of the columns declared in
                        // the constructor.
                        grid.addRow();

                        grid.setValue(connection.getString("IdProspecto"));
                        grid.setValue(connection.getString("IdValuacion"));
                        grid.setValue(connection.getString("IdChecklist"));
                        grid.setValue(String.valueOf(count));
                        grid.setValue(addColorFondo(IdStatus, stringStatus));
                        grid.setValue(addColorFondo(IdStatus, connection.getString("prospecto")));
                        
                        
                        // Model and brand are looked up per row: the car gives IdMarca, which then
                        // finds the brand, and an empty result shows a blank cell.
                        Autos auto = new Autos(getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                        auto.search("IdAuto='" + connection.getString("IdAutoActual") + "'");
                        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                        marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");
                        
                        grid.setValue(addColorFondo(IdStatus, (marcas.isEmpty() ? "" : marcas.getValue("Nombre"))));
                        grid.setValue(addColorFondo(IdStatus, (auto.isEmpty() ? "" : auto.getValue("Nombre"))));
                        // Only Clasificacion "1" is shown as commercial; any other value,
                        // including null, is shown as non-commercial.
                        grid.setValue(addColorFondo(IdStatus, "1".equals(connection.getString("Clasificacion")) ? "Comercial" : "No Comercial"));
                        grid.setValue(addColorFondo(IdStatus, connection.getString("Placas")));
                        grid.setValue(addColorFondo(IdStatus, connection.getString("Registro")));
                        count++;
                    }
                }
            } catch (Exception e) {
                registerError("addprocessListProspectosEnCierre.sinInformacion", e);
            }

            connection.close();

        } catch (Exception e) {
            registerError("addprocessListProspectosEnCierre", e);
        }

        return (b);
    }
    
    /**
     * Wraps the escaped text in a full-size div whose background depends on the code: "1" green,
     * "2" yellow, "3" orange, "4" red, "5" blue, "6" grey, and any other code the same yellow as
     * "2". For example, code "4" with text "A&B" gives a red div containing A&amp;B.
     */
    public String addColorFondo(String IdStatus, String dato) { 
            String color;
            switch (IdStatus) {
                case "1":
                    color = "#52BE80";
                    break;
                case "2":
                    color = "#f1c40f";
                    break;
                case "3":
                    color = "#e67e22";
                    break;
                case "4":
                    color = "#e74c3c";
                    break;
                case "5":
                    color = "#5499C7";
                    break;
                case "6":
                    color = "#B0BEC5";
                    break;
                default:
                    color = "#f1c40f";
                    break;
            }
             
          
            return "<div id=\"" + color + "\" style=\"background-color:" + color + "; width:100%; height:100%; \">"
                    + escaparHtml(dato)
                    + "</div>";
    }
    
    /**
     * Returns the used-car catalog schema only when the system parameter Habilitar/NuevoInventario
     * is "1" and the session flag HabilitarSeminuevos is set; otherwise, and after a logged
     * NamingException, it returns "sicopdb".
     */
    protected String getCorporateCatalogsSeminuevos() {
        String base = "sicopdb";
        try {
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))
                    && getSessionBoolean("HabilitarSeminuevos")) {
                base = "sicopdbseminuevos";
            }
        } catch (NamingException ex) {
            Logger.getLogger(CheckListLegalesGadget.class.getName()).log(Level.SEVERE, null, ex);
        }
        return base;
    }
      
}
