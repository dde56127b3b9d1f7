/*
 * Builds the mechanic valuation panel of the dealer dashboard and fills its grid from the dealer
 * database. getValuacionesContainer lays out date and status controls, filter, search and clear
 * buttons, the grid and print/detail buttons inside a collapsible table. Both
 * processDetailValuaciones (server-side render) and processResponseValuacionesSearch (script
 * response to a search post) run the SQL that getDetailValuaciones builds from request parameters.
 * They write cells in the column order declared by getValuacionesGrid, so that order and the
 * optional Empresa column must stay in step across all three methods. The count helpers and
 * getFechaInicio each return a single integer read from the database, or 0 when nothing is read.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormValuadorPage extends CALDEDEXCommonComponents {
    protected static final String appImage              = "actions/dashboard.png";
    protected static final String appTitle              = "ValuacionMecanica";
    protected static final String appName               = "ValuacionMecanica";
    protected static final String appURL                = "dashboard/valuador";
    protected static final String appListTitle          = "ValuacionMecanica";
    protected static final String appFocusControl       = null;


    /**
     * Passes the fixed image and focus control to the superclass, builds the page title as
     * appTitle, " - " and the caller's title, and registers appName as the application.
     */
    public FormValuadorPage(HttpServletRequest request, HttpServletResponse response, String title) {
        super(request, response, appImage, appTitle + " - " + title, appFocusControl);
        setAplicacion(appName);
       
    } 
    /**
     * Wraps the priorities table in a full-width div with id PrioridadesContainer.
     */
    public final HTMLDiv getPrioridadesContainer() {
        HTMLDiv container = new HTMLDiv("PrioridadesContainer",null,null,"width: 100%;");
        container.add(getPrioridadesComponent());
        return container;
    }
    protected final HTMLTable getPrioridadesComponent() {
        HTMLTable component = new HTMLTable(null,null,null,"width: 100%;");        
        // The id Prioridades is the argument the header image passes to MostrarOcultar, so
        // renaming it breaks the show/hide toggle.
        HTMLTable container = new HTMLTable("Prioridades",null,null,"width: 100%;");
        HTMLElement upDown;
        // Prioridades Container
        container.addRow();
        container.addCol().add(getPrioridadProspectoContainer());
       
        
        // Principal Component Score
        component.addCol();
        // The up arrow matches this section starting visible; clicking calls the client-side
        // MostrarOcultar on the Prioridades table.
        upDown = new HTMLImg(
                "xPrioridades",
                null,
                "src='/8.0/workspace/styles/images/frame/up.png' align='left' onclick=\"MostrarOcultar('Prioridades');\" ",
                "height: 24px; object-fit: contain; width: 30px; cursor: hand;"
        );
        component.addRow();
        // The header row holds the toggle image in a scoregroup cell labelled Prioridades, and the
        // next row holds the content table.
        component.addCol(null, "scoregroup", null, null, null, "Prioridades").add(upDown);
        component.addRow();
        component.addCol(null, "scorecomponent").add(container);
        return component;
    }  

/**
 * The id ValuacionesServicioContainer is the target the search and clear buttons below name in
 * their submit calls, so it must match those strings.
 */
public final HTMLDiv getValuacionesContainer() {
        HTMLDiv container = new HTMLDiv("ValuacionesServicioContainer","dashboardcontainer", null,"width: 100%;");
        container.add(getValuacionesComponent());
        return container;
    }

protected final HTMLTable getValuacionesComponent() {
        HTMLTable component = new HTMLTable(null,"scorecomponent", null,"width: 100%;");
        // Starts hidden with display:none; the header image toggles it by the id
        // ValuacionesMecanica.
        HTMLTable container = new HTMLTable("ValuacionesMecanica", null, null,"width: 100%; display:none");
        HTMLTable botonV = new HTMLTable(null,null,null,"width: 2%;");
        HTMLElement upDown;
        container.addRow();
        
       
        // getDetailValuaciones reads parameters named with this id plus Year, Month and Day, so
        // the id and those names must match; both dates default to today.
        InputDate inicioV = new InputDate("InicioValuacionServicio", "Del",
                    getCurrentYear(), getCurrentMonth(), getCurrentDay());
            inicioV.setRequired(false);

            InputDate finV = new InputDate("FinValuacionServicio", "Al",
                    getCurrentYear(), getCurrentMonth(), getCurrentDay());
            finV.setRequired(false);
        // Option "1" is preselected and getDetailValuaciones turns it into statuses 0 and 3; "0"
        // and "3" are matched as exact status values.
        InputSelect tipoValuacion = getInputSelect("statusValuacion", "Status");
                   tipoValuacion.addOption("1","Total de valuaciones solicitadas", true);
                   tipoValuacion.addOption("0","Pendientes de Valuación");
                   tipoValuacion.addOption("3","Valuaciones en Proceso");
                   tipoValuacion.setRequired(false);

        Button button  = new Button("ValuacionServicioFilters",getSystemImage("actions/filters.png"),"Permite abrir filtros avanzados");
                    // Opens the advanced filters form in a 600 by 400 modal; the filter parameters
                    // it supplies are read by getDetailValuaciones.
                    button.openModalDialog("onclick", "Búsqueda Avanzada", getURL("dashboard/valuador/filters.html"), 600, 400);
        Button button2 = new Button("ValuacionServicioSearch",getSystemImage("actions/search.png"),"Permite aplicar los filtros proporcionados");
                    // Posts the form to the search URL and directs the result into
                    // ValuacionesServicioContainer.
                    button2.submit("onclick", getURL("dashboard/valuador/search/valuacion.html"), false, "ValuacionesServicioContainer");
        Button button3 = new Button("ValuacionServicioClear",getSystemImage("actions/clear.png"),"Permite borrar filtros seleccionados");
                    // Same post as search, plus borrar=true, which makes getDetailValuaciones
                    // ignore statusValuacion and processResponseValuacionesSearch reset the select
                    // to "1".
                    button3.submit("onclick", getURL("dashboard/valuador/search/valuacion.html"), false, "ValuacionesServicioContainer").addParameter("borrar",true);
        
        botonV.addRow();
        botonV.addCol().add(tipoValuacion);
        botonV.addCol();
        botonV.addCol().add(button);
        botonV.addCol();
        botonV.addCol().add(button2);
        botonV.addCol();
        botonV.addCol().add(button3);
        
    // The button row leaves a 95% spacer first, so the three 5% buttons sit at the right edge in
    // the order search, filters, clear.
    Layout layout = new Layout();
           layout.addRow();
           layout.addCol("95%");
           layout.addCol("5%").add(button2);
           layout.addCol("5%").add(button);
           layout.addCol("5%").add(button3);
           
    // Date from, date to and status take 20% each, and the last 40% column is left empty so the
    // widths total 100%.
    Layout StatusLayout = new Layout();
           StatusLayout.addRow();
           StatusLayout.addCol("20%").add(inicioV);
           StatusLayout.addCol("20%").add(finV);
           StatusLayout.addCol("20%").add(tipoValuacion);
           StatusLayout.addCol("40%");
           
 //Botones que se muestran cuando se selecciona una valuacion
 Layout botonesLayout = new Layout();
        // Action bar for a selected grid row: an 80% spacer followed by two 10% button cells.
        botonesLayout.addRow();
        botonesLayout.addCol("80%");

        Button botonPrinter = new Button("formatVal",getSystemImage("actions/print.png"),
                    "Ver valuación", "Permite imprimir valuación mecánica");
        // Posts to the checklist page with VerFormato and Mecanico both set to true; the details
        // button posts to the same URL without them.
        botonPrinter.submit("onclick", getURL("admin/dashboard/checklistlegal/filters/checkList.html"),false)
                    .addParameter("VerFormato", true)
                    .addParameter("Mecanico", true);
        
        botonesLayout.addCol("10%").add(botonPrinter);

        Button botonDetails = new Button("editVal",getSystemImage("actions/search.png"),
                    "Ver Detalles", "Permite realizar valuación mecánica");
            // Differs from the print button only in sending no extra parameters, so the target
            // page must tell the two apart by those flags.
            botonDetails.submit("onclick", getURL("admin/dashboard/checklistlegal/filters/checkList.html"),false);

        botonesLayout.addCol("10%").add(botonDetails);
//Fin de botones de datatable
        container.addRow();
        container.addCol().add(StatusLayout);
        container.addRow();
        container.addCol().add(layout);


        container.addRow();
        // The grid cell is fixed at 245px high, and the grid is filled here at render time using
        // the current request parameters or today's dates.
        container.addCol(null, null, null, "height: 245px; width: 100%;").add(processDetailValuaciones());

        container.addRow();
        container.addCol().add(botonesLayout);


        // Principal Component Score
        component.addCol();
        // The down arrow matches the table starting hidden; the header label shown is "Check List
        // Mecánico".
        upDown = new HTMLImg(
                "xValuacionesMecanica",
                null,
                "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('ValuacionesMecanica');\" ",
                "height: 24px; object-fit: contain; width: 30px; cursor: hand;"
        );
        component.addRow();
        component.addCol(null, "scoregroup", null, null, null, "Check List Mecánico").add(upDown);
        component.addRow();
        component.addCol(null, "scorecomponent").add(container);
        return component;
    }  

    /**
     * Counts valuations of every status whose prospect belongs to the session's IdEjecutivo, with
     * Solicitud from inicio 00:00:00 to fin 23:59:59. Equal inicio and fin therefore cover one
     * whole day. It reads Solicitadas from the first row and returns 0 if the query fails or
     * yields no row.
     */
    public int getValuacionesTotales (String inicio, String fin) {
        int score = 0;
        String query = "SELECT a.IdStatus, count(IdValuacion) as Solicitadas FROM " + getDealerDatabase() + ".valuacion a, " +
                        getDealerDatabase() + ".prospectos b " +
                    "WHERE " +
                        " a.IdProspecto=b.IdProspecto " +
                    " and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and Solicitud between '" + escapeSqlValue(inicio) + " 00:00:00' and '" +
                        escapeSqlValue(fin) + " 23:59:59';";

        // The connection is closed after the read whether or not the query succeeded.
        ConnectionManager connectionSolicitadas = getConnectionManager(getServerPoolName());
        if(connectionSolicitadas.executeQuery(query)) {
            if(connectionSolicitadas.next()) {
                score = connectionSolicitadas.getInt("Solicitadas");
            }
        }
        connectionSolicitadas.close();
        return score;
    } 
      /**
       * Same count as getValuacionesTotales but limited to IdStatus 0, the status the detail query
       * labels 'Pendientes de Valuación'.
       */
      public int getValuacionesSolicitadas (String inicio, String fin) {
        int score = 0;
        String query = "SELECT a.IdStatus, count(IdValuacion) as Solicitadas FROM " + getDealerDatabase() + ".valuacion a, " +
                        getDealerDatabase() + ".prospectos b " +
                    "WHERE " +
                        " a.IdProspecto=b.IdProspecto " +
                    " and b.IdPropietario='" + getSessionValue("IdEjecutivo") + "' and a.IdStatus=0 and Solicitud between '" + escapeSqlValue(inicio) + " 00:00:00' and '" +
                        escapeSqlValue(fin) + " 23:59:59';";

        ConnectionManager connectionSolicitadas = getConnectionManager(getServerPoolName());
        if(connectionSolicitadas.executeQuery(query)) {
            if(connectionSolicitadas.next()) {
                score = connectionSolicitadas.getInt("Solicitadas");
            }
        }
        connectionSolicitadas.close();
        return score;
    } 
      
      /**
       * Builds the grid's SQL from request parameters without running it. It combines the date
       * range, optional filters from the advanced filter form, and the status rule. The string it
       * returns ends with a semicolon, so nothing can be appended afterwards.
       */
      public String getDetailValuaciones () {
      // Fechas 
        int yearInicio, monthInicio, dayInicio,year,month,day;
            // Each of the six date parts falls back to today's value on its own, so a request that
            // sends only some parts mixes submitted and current values.
            if (isValidParameter("InicioValuacionServicioYear")) {
    	        yearInicio = getParameterInteger("InicioValuacionServicioYear");
            }
    	    else {
                yearInicio = getCurrentYear();
    	    }
            if (isValidParameter("InicioValuacionServicioMonth")) {
                monthInicio = getParameterInteger("InicioValuacionServicioMonth");
            }
    	    else {
                monthInicio = getCurrentMonth();
    	    }
            if (isValidParameter("InicioValuacionServicioDay")) {
                dayInicio = getParameterInteger("InicioValuacionServicioDay");
            }
    	    else {
                dayInicio = getCurrentDay();
    	    }
            if (isValidParameter("FinValuacionServicioYear")) {
                year = getParameterInteger("FinValuacionServicioYear");
            }
    	    else {
                year = getCurrentYear();
    	    }
            if (isValidParameter("FinValuacionServicioMonth")) {
                month = getParameterInteger("FinValuacionServicioMonth");
            }
    	    else {
                month = getCurrentMonth();
    	    }
            if (isValidParameter("FinValuacionServicioDay")) {
                day = getParameterInteger("FinValuacionServicioDay");
            }
    	    else {
                day = getCurrentDay();
    	    }

        // Parts are joined without zero padding, so month 3 and day 5 become "-3-5"; the dates are
        // plain integers and are not passed through escapeSqlValue.
        String inicio = yearInicio+"-"+monthInicio+"-"+dayInicio;
        String fin    = year+"-"+month+"-"+day;


        // The CASE replaces the numeric IdStatus with a label in the result, so callers receive
        // text such as 'Valuaciones en Proceso', the exact string addColorFondo compares against.
        String query = " SELECT \n" +
                       "   Distinct a.IdValuacion,\n" +
                           "    a.IdProspecto,\n" +
                           "    b.Empresa, a.placas, a.Clasificacion, \n" +
                           "    CONCAT(b.Nombre, ' ',b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno) AS Prospecto,\n" +
                           "    a.IdAutoActual,\n" +

                           "    Date_Format(Solicitud, '%d-%m-%Y %H:%i') As Solicitud,\n" +
                           "    CASE a.IdStatus\n" +
                           "        WHEN 0 THEN 'Pendientes de Valuación'\n" +
                           "        WHEN 1 THEN 'Revisión de Datos'\n" +
                           "        WHEN 2 THEN 'Cita Programada'\n" +
                           "        WHEN 3 THEN 'Valuaciones en Proceso'\n" +
                           "        WHEN 4 THEN 'Toma Realizada'\n" +
                           "        WHEN 5 THEN 'Propuestas Rechazadas por el Cliente'\n" +
                           "        WHEN 6 THEN 'Valuaciones canceladas por el cliente'\n" +
                           "        WHEN 7 THEN 'Auto Recibido'\n" +
                           "    END AS IdStatus\n" +
                           "FROM\n" +
                           getDealerDatabase() + ".valuacion a,\n" +
                           getDealerDatabase() + ".prospectos b\n" +

                       "WHERE\n" +
                           "    a.IdProspecto = b.IdProspecto\n";

        // Matches any substring of the joined name parts through LIKE '%…%', after passing both
        // the column expression and the text through getStringReplace and getValueReplace.
        if (isValidParameter("ProspectoText")) {
            query = query + "And (" + getStringReplace("Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno)") + "  Like '%" + getValueReplace(getParameter("ProspectoText"))+ "%') ";
        }

        // Each optional filter adds an exact-match AND clause only when its parameter is valid,
        // with the value escaped by escapeSqlValue.
        if (isValidParameter("PlacasFilters")) {
            query =  query + "And a.Placas='" + escapeSqlValue(getParameter("PlacasFilters")) + "' ";
        }
        if (isValidParameter("IdMarcaActualFilters")) {
            query =  query + "And a.IdMarcaAnterior='" + escapeSqlValue(getParameter("IdMarcaActualFilters")) + "' ";
        }
        if (isValidParameter("ModeloActualFilters")) {
            query =  query + "And a.ModeloActual='" + escapeSqlValue(getParameter("ModeloActualFilters")) + "' ";
        }
        if (isValidParameter("IdAutoActualFilters")) {
            query =  query + "And a.IdAutoActual='" + escapeSqlValue(getParameter("IdAutoActualFilters")) + "' ";
        }
        if (isValidParameter("IdProductoActualFilters")) {
            query =  query + "And a.IdProductoActual='" + escapeSqlValue(getParameter("IdProductoActualFilters")) + "' ";
        }
        if (isValidParameter("IdColorFilters")) {
            query =  query + "And a.IdColor='" + escapeSqlValue(getParameter("IdColorFilters")) + "' ";
        }
 
 
        // The value 2 means no classification filter; any other integer, such as 1, adds a numeric
        // equality on a.Clasificacion.
        if (isValidParameter("ClasificacionFilters")) {
            if (2 != getParameterInteger("ClasificacionFilters")) {
              query =  query + "And a.Clasificacion=" + getParameterInteger("ClasificacionFilters") + " ";
            }
        }
        
        // Status rule: borrar forces statuses 0 and 3. Otherwise statusValuacion "1" also means 0
        // and 3, any other value is matched exactly, and a missing value falls back to 0 and 3.
        if (isValidParameter("borrar")) {
            query = query  + " and a.IdStatus in ('0','3') ";
        } else {
            if (isValidParameter("statusValuacion")) {
               if ( getParameter("statusValuacion").equalsIgnoreCase("1") ){               
                  query = query  + " and a.IdStatus in ('0','3') ";
               } else {
                  query = query  + " and a.IdStatus='" + escapeSqlValue(getParameter("statusValuacion")) + "'  ";
               }
            } else {
              query = query  + " and a.IdStatus in ('0','3') ";
            }
        }   
        
        // The range is inclusive over whole days, from inicio at 00:00:00 through fin at 23:59:59.
        query = query + " and Solicitud between '" +
                        inicio + " 00:00:00' and '" +
                        fin + " 23:59:59';";

        return query;
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes the quote step adds are never escaped
        // again. For example, O'Neil becomes O''Neil and a\b becomes a\\b. Null is returned
        // unchanged.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

     // Objetos de busqueda

    protected Grid getValuacionesGrid() {
        // Columns are declared in the exact order both row writers call setValue or setGridValue,
        // so any change must be made in all three places.
        Grid grid = new Grid("ValuacionesServicioGrid", "", true);

        // The two id columns have width 0, so they are present in each row but take up no visible
        // space.
        grid.addColumn("IdValuacionMecanico", "IdValuacion", 0D);
        grid.addColumn("IdProspectoMecanico", "IdProspecto", 0D);
        grid.addColumn("count", "#", 30D);
        // Added only when the session flag HabilitarFlotillas is set; both row writers check the
        // same flag so the later cells do not shift.
        if (getSessionBoolean("HabilitarFlotillas")) {
            grid.addColumn("Empresa", "Empresa", 260D);
        }
        grid.addColumn("Status", CommonConstants.AlignType.Center, 130D);
        grid.addColumn("Prospecto", "Prospecto", 220D);
        grid.addColumn("Marca", CommonConstants.AlignType.Center, 100D);
        grid.addColumn("Auto", CommonConstants.AlignType.Center, 100D);
        grid.addColumn("Clasificacion", CommonConstants.AlignType.Center, 100D);
        grid.addColumn("Placas", CommonConstants.AlignType.Center, 100D);
        grid.addColumn("Fecha Solicitud", CommonConstants.AlignType.Center, 150D);

        // Selecting a row loads the summary page into MainFrameInformationDisplay, with
        // UrlReturn=D on the URL.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
        grid.setShowPreview(false);
        grid.setRequired(false);
        return grid;
    }

    /**
     * Alternative container that holds only the filled grid, built from the current request.
     */
    public final HTMLDiv getValuacionesGridContainer() {
        HTMLDiv container = new HTMLDiv("ValuacionesServicioGridContainer", "dashboardcontainer", null,"height: 100%; width: 100%;");
        container.add(processDetailValuaciones());
        return container;
    }

    /**
     * Runs getDetailValuaciones and adds one row per result to a fresh grid. Each row gets a
     * running count from 1 and eight or nine cells, depending on HabilitarFlotillas. Errors are
     * passed to registerError and the grid is returned with whatever rows were added.
     */
    public Grid processDetailValuaciones() {
    Grid grid = getValuacionesGrid();
    try {
        // If opening the connection throws, the outer catch logs it and an empty grid is returned.
        ConnectionManager valuacionDetail = new ConnectionManager(getServerPoolName());
        try {
            if (valuacionDetail.executeQuery(getDetailValuaciones())) {
                int contador = 1;
                while (valuacionDetail.next()) {
                    // For each row the auto is looked up by IdAutoActual in the seminuevos
                    // catalog, then its brand by the auto's IdMarca; an empty result shows as an
                    // empty cell.
                    Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                    auto.search("IdAuto='" + valuacionDetail.getString("IdAutoActual") + "'");

                    Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                    marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");

                    grid.addRow();
                    grid.setValue(valuacionDetail.getString("IdValuacion"));
                    grid.setValue(valuacionDetail.getString("IdProspecto"));
                    // The count column numbers rows from 1 in result order; it is not an id.
                    grid.setValue(contador + "");
                    if (getSessionBoolean("HabilitarFlotillas")) {
                        // Every visible cell goes through addColorFondo with the row's status
                        // label, so all cells in a row share one background colour.
                        grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , valuacionDetail.getString("Empresa")));
                    }
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , valuacionDetail.getString("IdStatus")));
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , valuacionDetail.getString("Prospecto")));
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , marcas.isEmpty() ? "" : marcas.getValue("Nombre")));
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , auto.isEmpty() ? "" : auto.getValue("Nombre")));
                    // Only the string "1" shows as Comercial; any other value, including null,
                    // shows as No Comercial.
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , "1".equals(valuacionDetail.getString("Clasificacion")) ? "Comercial" : "No Comercial"));
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , valuacionDetail.getString("Placas")));
                    grid.setValue( addColorFondo (valuacionDetail.getString("IdStatus") , valuacionDetail.getString("Solicitud")));
                    contador++;
                }
            }
        } catch (Exception e) {
            registerError("processDetailValuaciones.ConnectionManager", e);
        }
        // close sits after the inner catch, so the connection is released even when reading rows
        // throws.
        valuacionDetail.close();
    } catch (Exception e) {
        registerError("processDetailValuaciones", e);
    }
    return grid;
}

    /**
     * Script-based counterpart of processDetailValuaciones for search and clear posts. It clears
     * the ValuacionesServicioGrid object on the client and sends the same cells in the same order
     * through the response script, instead of building a Grid.
     */
    public void processResponseValuacionesSearch() {
        getResponseScript().setGridObject("ValuacionesServicioGrid");
        // Clearing first means a query that fails or returns no rows leaves the grid empty rather
        // than showing stale rows.
        getResponseScript().cleanObject();
        try {
            ConnectionManager valuacionDetailRequest = new ConnectionManager(getServerPoolName());
            try {
                if (valuacionDetailRequest.executeQuery(getDetailValuaciones())) {
                    int contador = 1;
                    // After a clear post the status select is set back to "1", matching the
                    // statuses 0 and 3 the query used.
                    if (isValidParameter("borrar")) {
                      getResponseScript().setControlValue("statusValuacion", "1");
                    }

                    while (valuacionDetailRequest.next()) {
                        Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                        auto.search("IdAuto='" + valuacionDetailRequest.getString("IdAutoActual") + "'");

                        Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
                        marcas.search("IdMarca='" + auto.getValue("IdMarca") + "'");

                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(valuacionDetailRequest.getString("IdValuacion"));
                        getResponseScript().setGridValue(valuacionDetailRequest.getString("IdProspecto"));
                        getResponseScript().setGridValue(contador + "");
                        if (getSessionBoolean("HabilitarFlotillas")) {
                            getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , valuacionDetailRequest.getString("Empresa")));
                        }
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , valuacionDetailRequest.getString("IdStatus")));
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , valuacionDetailRequest.getString("Prospecto")));
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , marcas.isEmpty() ? "" : marcas.getValue("Nombre")));
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , auto.isEmpty() ? "" : auto.getValue("Nombre")));
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , "1".equals(valuacionDetailRequest.getString("Clasificacion")) ? "Comercial" : "No Comercial"));
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , valuacionDetailRequest.getString("Placas")));
                        getResponseScript().setGridValue(addColorFondo (valuacionDetailRequest.getString("IdStatus") , valuacionDetailRequest.getString("Solicitud")));

                        contador++;
                    }
                }
            } catch (Exception e) {
                registerError("processResponseValuacionesSearch.ConnectionManager", e);
            }
            valuacionDetailRequest.close();
        } catch (Exception e) {
            registerError("processResponseValuacionesSearch", e);
        }
    }

    /**
     * Returns one part of the date 30 days before today at midnight, computed by the database.
     * year takes precedence over month, and day is returned only when both are false. Returns 0 if
     * the query fails or throws.
     */
    public int getFechaInicio(boolean year, boolean month, boolean day) {
        String query = "SELECT \n" +
                "    YEAR(ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n" +
                "            INTERVAL - 30 DAY)) as a,\n" +
                "    MONTH(ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n" +
                "            INTERVAL - 30 DAY)) as b,\n" +
                "    DAY(ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n" +
                "            INTERVAL - 30 DAY)) as c";

        int dato = 0;

        try {

            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try {
                if(connection.executeQuery(query)) {
                    if(connection.next()) {
                        // With year false and month true, column b (the month) is read; with both
                        // false, column c (the day) is read.
                        if (year) {
                            dato = connection.getInt("a");
                        } else {
                            if (month) {
                                dato = connection.getInt("b");
                            } else {
                                dato = connection.getInt("c");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                registerError("getFechaInicio.ConnectionManager", e);
            }
            connection.close();
        } catch(Exception e) {
            registerError("getFechaInicio", e);
        }
        return dato;
    }
    
     /**
      * Wraps a cell value in a full-size coloured div. Only the status label 'Valuaciones en
      * Proceso' (status 3) gets #5499C7, and every other label gets #f1c40f.
      */
     public String addColorFondo (String IdStatus, String dato){
            String color;
    
              if (IdStatus.equals("Valuaciones en Proceso")){
                  color = "#5499C7";
            }else{
                  color = "#f1c40f";
            }
            
            // The colour string is also used as the div id, and the value is HTML-escaped, so a
            // name containing < shows as text instead of markup.
            return "<div id=\""+ color + "\" style=\"background-color:"+color+"; width:100%; height:100%; \">"+ escapeHtmlValue(dato) +"</div>";
            }

    // Escapes a value for use as HTML text content
    private static String escapeHtmlValue(String value) {
        if (value == null) {
            return null;
        }
        // & is replaced first so the entities added by later replacements are not escaped again;
        // for example, <b> becomes &lt;b&gt;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
    }


}
