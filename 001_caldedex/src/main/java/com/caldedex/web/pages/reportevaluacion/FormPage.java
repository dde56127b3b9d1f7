/*
 * Builds the valuation report page. getSentenceCall turns the request's date range and filter
 * parameters into one SQL query over the dealer's valuacion table. initGrid runs that query and
 * fills one grid row per valuation, adding lookups of the prospect, executives, sub-campaign,
 * brand, car, distributor and take-in form. The toolbar's search button posts to search.html, the
 * filters button opens an advanced-filter dialog, and the export button opens exportar.html.
 * initFormExport builds a form that copies the current filters into hidden fields and posts them,
 * with an email address, to exportaremail.html; initSummary runs the same query to build a summary
 * view.
 */
package com.caldedex.web.pages.reportevaluacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementa la pagina de Reporte de Valuacion. <br><br>
 *
 */
public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    /**
     * Icon path handed to the base constructor together with the title and the focus control.
     */
    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Reporte de Valuacion";
    protected static final String appName = "Reporte de Valuación";
    /**
     * Relative path that prefixes the search, export and export-email actions built in this class,
     * so changing it moves all three together.
     */
    protected static final String appURL = "reportevaluacion/";
    protected static final String appListTitle = "Reporte de Valuacion";
    /**
     * Name of the control the base page is given as the one to focus.
     */
    protected static final String appFocusControl = "IdMarca";

    /**
     * Constructor de la pagina.
     *
     * @param request .- Objeto que contiene la informacion de la llamada en turno.
     * @param response .- Objeto que contiene la informacion de respuesta de la llamada.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Passes only the fixed icon, title and focus control to the base page; appURL and
        // appListTitle are read later by initGrid.
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Builds the report query as plain SQL text. The six date parts form an inclusive range from
     * the start day at 00:00:00 to the end day at 23:59:59. Each optional filter that
     * isValidParameter accepts appends one more AND condition.
     */
    public String getSentenceCall(boolean applyFilters) {
        // valuacion is left-joined to valuacionprecios, so a valuation without a price row still
        // appears with null price and proposal columns. prospectos is joined through the WHERE
        // clause, so a valuation whose IdProspecto has no prospect row is dropped. Stat maps
        // IdStatus 0 to 12 to labels and any other code to 'Sin Definir'; for status 10 the label
        // depends on p.Propuesta 1 to 5, and any other proposal number gives null.
        String sentence
                = "  SELECT a.Solicitud, a.IdEjecutivoMecanico,a.IdEjecutivoValuacion,"
                + "         a.IdMarcaAnterior,"
                + "         a.IdValuacion,"
                + "         a.IdProspecto,"
                + "         a.Cumple,"
                + "         a.IdFormaDeToma,"
                + "         a.NoSerie,"
                + "         a.ModeloActual,"
                + "         a.Kilometraje,"
                + "         a.PrecioPagar, a.PrecioVenta, p.PrecioMercado As PrecioCompra, a.PrecioSolicitado, "
                + "         p.Propuesta, p.Propuesta1, p.Propuesta2, p.Propuesta3, p.Propuesta4, p.Propuesta5,"
                + "         a.PrecioPactado,"
                + "         a.IdAutoActual,"
                + "         a.IdSolicita,"
                + "         a.DiasPromedioInventario,"
                + "         a.Observaciones, "
                + "         a.URL, "
                + "         a.IdStatus as estatus, "
                + "         a.IdDistribuidorValuacion , "
                + "          case a.IdStatus"
                + "           when 0 then 'Pendientes de Valuacion' "
                + "           when 1 then 'Revision de datos' "
                + "           when 2 then 'Cita programada' "
                + "           when 3 then 'Valuaciones en Proceso' "
                + "           when 4 then 'Toma Realizada' "
                + "           when 5 then 'Propuesta rechazada por el cliente' "
                + "           when 6 then 'Valuaciones canceladas por el cliente'  "
                + "          when 8 THEN 'Toma de Auto Declinada por la Agencia' "
                + "           when 7 then 'Auto recibido' "
                + "           when 9 then 'Propuesta primer intento'\n "
                + "           when 10 then (CASE p.Propuesta\n"
                + "                WHEN 1 THEN 'Propuesta primer intento'\n"
                + "                WHEN 2 THEN 'Propuesta segundo intento'\n"
                + "                WHEN 3 THEN 'Propuesta tercer intento'\n"
                + "                WHEN 4 THEN 'Propuesta cuarto intento'\n"
                + "                WHEN 5 THEN 'Propuesta quinto intento'\n"
                + "            END)\n "
                + "           when 11 then 'Declina Cliente por Precio'\n "
                + "           when 12 then 'Propuesta Aceptada por Cliente'\n "
                + "        ELSE 'Sin Definir'\n "
                + "           end as Stat "
                + "  FROM   " + getDealerDatabase() + ".valuacion a "
                + "  LEFT JOIN " + getDealerDatabase() + ".valuacionprecios p ON a.IdValuacion = p.IdValuacion, "
                + "     " + getDealerDatabase() + ".prospectos b "
                + "  WHERE (a.Solicitud "
                + "  BETWEEN '" + escapeSql(getParameter("FechaIYear")) + "-" + escapeSql(getParameter("FechaIMonth")) + "-" + escapeSql(getParameter("FechaIDay")) + " 00:00:00' "
                + "  AND '" + escapeSql(getParameter("FechaFYear")) + "-" + escapeSql(getParameter("FechaFMonth")) + "-" + escapeSql(getParameter("FechaFDay")) + " 23:59:59' "
                + "  )"
                + "	And a.IdProspecto=b.IdProspecto ";
        // Substring match on Nombre, SegundoNombre, Paterno and Materno joined with spaces, so any
        // part of the full name, or text spanning two parts, matches.
        if (isValidParameter("ProspectoText")) {
            sentence += "And (" + getStringReplace("Concat(b.Nombre, ' ', b.SegundoNombre, ' ', b.Paterno, ' ', b.Materno)")
                    + "  Like '%" + getValueReplace(getParameter("ProspectoText")) + "%') ";
        }
        String idStatus = getParameter("IdStatusFilters");

        if (isValidParameter("IdStatusFilters")) {
            switch (idStatus) {
                // Codes 91 to 95 are not stored statuses. They select status 9 or 10 and take a
                // proposal number from the second digit; for example, 93 gives substring(1,2) =
                // "3" and appends p.Propuesta = '3'.
                case "91":
                case "92":
                case "93":
                case "94":
                case "95":
                    sentence += " and a.IdStatus in ('9','10') ";
                    // El segundo digito indica el numero de propuesta
                    String propuesta = StringUtils.substring(idStatus, 1, 2);

                    // For 91 the condition also accepts proposal 0, so a row whose proposal is
                    // still 0 counts as the first attempt.
                    if ("1".equals(propuesta)) {
                        sentence += "and p.Propuesta IN ('0', '1') ";
                    } else {
                        sentence += "and p.Propuesta = '" + propuesta + "' ";
                    }
                    break;
                // 90 keeps every status 9 or 10 row, whatever its proposal number.
                case "90":
                    sentence += " and a.IdStatus in ('9','10') ";
                    break;

                // Any other code is compared directly with IdStatus; for example, 4 gives
                // a.IdStatus = '4'.
                default:
                    sentence += " and a.IdStatus = '" + escapeSql(idStatus) + "' ";
                    break;

            }
        }

        // Each of these filters is an exact match on one valuacion column, with the value passed
        // through escapeSql before it is quoted.
        if (isValidParameter("PlacasFilters")) {
            sentence += "And a.Placas='" + escapeSql(getParameter("PlacasFilters")) + "' ";
        }
        if (isValidParameter("IdMarcaActualFilters")) {
            sentence += "And a.IdMarcaAnterior='" + escapeSql(getParameter("IdMarcaActualFilters")) + "' ";
        }
        if (isValidParameter("ModeloActualFilters")) {
            sentence += "And a.ModeloActual='" + escapeSql(getParameter("ModeloActualFilters")) + "' ";
        }
        if (isValidParameter("IdAutoActualFilters")) {
            sentence += "And a.IdAutoActual='" + escapeSql(getParameter("IdAutoActualFilters")) + "' ";
        }
        if (isValidParameter("IdProductoActualFilters")) {
            sentence += "And a.IdProductoActual='" + escapeSql(getParameter("IdProductoActualFilters")) + "' ";
        }
        if (isValidParameter("IdColorFilters")) {
            sentence += "And a.IdColor='" + escapeSql(getParameter("IdColorFilters")) + "' ";
        }
        // Classification is compared as an unquoted integer. The value 2 adds no condition, so
        // rows of any classification remain.
        if (isValidParameter("ClasificacionFilters") && 2 != getParameterInteger("ClasificacionFilters")) {
            sentence += "And a.Clasificacion=" + getParameterInteger("ClasificacionFilters") + " ";
        }
        // Same name as the executive select that initGrid adds when HabilitarSeminuevos is set, so
        // choosing an executive there narrows the grid.
        if (isValidParameter("IdEjecutivoValuacion")) {
            sentence += "And a.IdEjecutivoValuacion='" + escapeSql(getParameter("IdEjecutivoValuacion")) + "' ";
        }
        // The model range applies only when both bounds are given, and it compares ModeloActual as
        // text with both ends inclusive; with either bound missing, no range condition is added.
        if (isValidParameter("ModeloInicioFilter") && isValidParameter("ModeloFinFilter")) {
            sentence += "And a.ModeloActual>='" + escapeSql(getParameter("ModeloInicioFilter")) + "' And a.ModeloActual<='" + escapeSql(getParameter("ModeloFinFilter")) + "' ";
        }
        return sentence;
    }

    /**
     * Doubles backslashes and single quotes in one pass, so ab'c\ becomes ab''c\\. replaceEach
     * does not rescan its own output, so the added characters are not doubled again. A null value
     * comes back as null.
     */
    private static String escapeSql(String value) {
        return StringUtils.replaceEach(value, new String[]{"\\", "'"}, new String[]{"\\\\", "''"});
    }

    /**
     * Builds the list grid. It reads the DescargaPDF system parameter to decide on a download
     * column, sets up the toolbar and columns, then runs getSentenceCall(false) and adds one row
     * per result. setValue takes no column name, so the order of the setValue calls in a row
     * decides which column each value lands in; adding, removing or moving a call shifts every
     * later value. Errors go to registerError, and the grid is still returned with the rows added
     * so far.
     */
    @Override
    public Grid initGrid() {
        String nombreAuto = "";
        // habilita la columna de descarga de PDF
        boolean pdf="1".equals(getParametroDeSistema("Habilitar", "DescargaPDF"));
        
        // GridButtonsType.None leaves out the default grid buttons; search and export are added
        // explicitly below.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
        
        Date date = new Date();
        // The current time is formatted to minute precision and parsed back, which gives a Date
        // with seconds and milliseconds cleared. If parsing fails, the error is logged and
        // fechacalendarNow stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fecha = sdf.format(date);

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fechacalendarNow = null;
        try {
            fechacalendarNow = dateFormat.parse(fecha);
        } catch (ParseException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The clear button resubmits search.html into the frame idFrameCheckListLegalFrameDisplay
        // rather than the whole page.
        Button clearCheckListLegal = new Button("clearCheckList", getSystemImage("actions/clear.png"), "", "Permite borrar filtros seleccionados");
        clearCheckListLegal.submit("onclick", getURL(appURL + "search.html"), false, "idFrameCheckListLegalFrameDisplay");
        Button filtersCheckListLegal = new Button("filtersCheckList", getSystemImage("actions/filters.png"), "", "Permite abrir filtros avanzados");
        // The advanced-filter dialog loads the valuer dashboard's filter page at 600 by 400, with
        // ReporteValuacion=1 in its query string.
        filtersCheckListLegal.openModalDialog("onclick", "Búsqueda Avanzada", getURL("dashboard/valuador/filters.html?ReporteValuacion=1"), 600, 400);
        // Named FechaI and FechaF, matching the prefixes of the year, month and day parameters
        // that getSentenceCall reads.
        grid.addToToolbar(getInputDate("FechaI", "Fecha Inicio"));
        grid.addToToolbar(getInputDate("FechaF", "Fecha Fin"));
        // The executive and model-range selects appear only when the session flag
        // HabilitarSeminuevos is true. Their names match the IdEjecutivoValuacion,
        // ModeloInicioFilter and ModeloFinFilter parameters that getSentenceCall filters on.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            InputSelect inputSelect = new InputSelect("IdEjecutivoValuacion", "Ejecutivo", false);
            // Lists only executives whose Activo is not 0, sorted by name, with (SELECCIONAR) as
            // the empty choice.
            inputSelect.addOptions(getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) as nombre From " + getDealerDatabase() + ".Ejecutivos Where Activo <> 0 ORder By Nombre;", "(SELECCIONAR)");
            grid.addToToolbar(inputSelect, "20%");

            inputSelect = new InputSelect("ModeloInicioFilter", "Modelo inicio", false);
            // Both model selects offer the distinct ModeloActual values already stored in
            // valuacion, highest first.
            inputSelect.addOptions(getServerPoolName(), "SELECT distinct ModeloActual, ModeloActual FROM " + getDealerDatabase() + ".valuacion order by ModeloActual desc ", "(SELECCIONAR)");
            grid.addToToolbar(inputSelect, "10%");
            inputSelect = new InputSelect("ModeloFinFilter", "Modelo fin", false);
            inputSelect.addOptions(getServerPoolName(), "SELECT distinct ModeloActual, ModeloActual FROM " + getDealerDatabase() + ".valuacion order by ModeloActual desc ", "(SELECCIONAR)");
            grid.addToToolbar(inputSelect, "10%");

        }
        // Add buttons
        grid.addButton(getSystemImage("actions/search.png"), "").submit("onclick", getURL(appURL + "search.html"));
        grid.addToToolbar(filtersCheckListLegal);

        // The export button is added only when the user's Prospectos restriction grants Exportar;
        // it opens exportar.html in a modal dialog.
        if (getRestriccion("Prospectos", "Exportar")) {
            grid.addButton(getSystemImage("actions/excel.png"), "Permite exportar el fitro actual").openModalDialog("onclick", "Exportar filtro", getURL(appURL + "exportar.html"));

        }

        // Add columns
        grid.addColumn("idValuacion", "#", CommonConstants.AlignType.Right, 50.0);
        // The row loop below fills cells by position, so this column list and the setValue order
        // must be changed together.
        grid.addColumn("Solicitud", "Fecha del Avaluo", CommonConstants.AlignType.Center, 120.0);
        grid.addColumn("IdValuacion", "Consecutivo de Avaluo", 150.0);

        grid.addColumn("NombreProspecto", "Prospecto", 200.0);

        grid.addColumn("IdAsesor", "Solicitado por", 200.0);

        // The heading falls back to Distribuidor when the Etiqueta/Distribuidor system parameter
        // is empty; the Auto heading below uses the same fallback with Titulo/Auto.
        String etiqueta = getParametroDeSistema("Etiqueta", "Distribuidor");
        grid.addColumn("Nombre", "".equals(etiqueta) ? "Distribuidor" : etiqueta, 150.0);
        //campo Interes
        grid.addColumn("AutoInteres", "Auto de interes", 150.0);

        grid.addColumn("NomMarca", "Marca", 150.0);
        String tituloAuto = getParametroDeSistema("Titulo", "Auto");
        grid.addColumn("ModeloActual", "".equals(tituloAuto) ? "Auto" : tituloAuto, 120.0);
        grid.addColumn("año", "Año", CommonConstants.AlignType.Right, 150.0);
        grid.addColumn("PrecioVentaLibro", "Precio Venta Libro", 120.0);
        grid.addColumn("PrecioCompraLibro", "Precio Compra Libro", 120.0);

        grid.addColumn("PrecioPropuesto", "Precio Propuesto", 120.0);

        grid.addColumn("Kilometraje", "Kilometraje", CommonConstants.AlignType.Right, 120.0);
        grid.addColumn("ubicacion", "Ubicación", 200.0);

        grid.addColumn("Stat", "Status", 150.0);
        grid.addColumn("estatus", "Fecha de toma", 150.0);
        grid.addColumn("Observaciones", "Comentarios", 250.0);
        grid.addColumn("NomVal", "Nombre Valuador", 200.0);
        // The PDF column is added only when DescargaPDF is 1, and the loop adds its cell under the
        // same flag. The link submits to the DESPDF process.
        if (pdf) {
            grid.addColumn("PDF", "", 150.0, getURL("multi/seguimiento/accion/process.html?TipoProceso=DESPDF"), CommonConstants.TargetType.Submit);
        }

        // To avoid validation of key fields
        grid.setRequired(false);
        // Row counter for the first cell. It starts at 1 and is written with a leading space, so
        // the first row shows " 1".
        int i = 1;
        try {
            // The outer try catches failures while getting the connection. The inner try catches
            // query and lookup failures, so close still runs after them.
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceCall(false))) {
                    while (connection.next()) {
                        // getBaseDeDatos derives a database from the IdProspecto, and getPoolName
                        // finds the pool for it. Both are used for the first prospect lookup and
                        // the owner-executive lookup.
                        String baseDeDatos = getBaseDeDatos(connection.getString("IdProspecto"));
                        String poolName = getPoolName(baseDeDatos);
                        grid.addRow();
                        //contador
                        grid.setValue(" " + i++);
                        // Display information
                        grid.setValue(connection.getString("Solicitud"));
                        grid.setValue(connection.getString("IdValuacion"));
                        //prospecto de la valuacion
                        Prospectos prospectos = new Prospectos(getDatasource(poolName), baseDeDatos);
                        // Looked up in the prospect's own database. When no prospect is found,
                        // idAuto is empty, which later shows --- in the seminuevo cell, and the
                        // name cell stays blank.
                        prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");
                        String idAuto;
                        if (prospectos.isEmpty()) {
                            idAuto = "";
                            nombreAuto = "";
                        } else {
                            idAuto = prospectos.getValue("IdAuto");

                        }
                        //AGREGA COLUMNA NOMBRE CLIENTE
                        grid.setValue(prospectos.isEmpty() ? "" : prospectos.getNombreCompleto());

                        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(poolName), baseDeDatos);
                        // Owner executive of the prospect found above. A null full name is shown
                        // as an empty cell.
                        ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");

                        //AGREGA COLUMNA NOMBRE ASESOR
                        grid.setValue((null == ejecutivos.getNombreCompleto()) ? "" : ejecutivos.getNombreCompleto());
                        // Display information
                        grid.setValue(connection.getString("Nombre"));

                        // The same IdProspecto is looked up again, this time in the dealer
                        // database of the server pool. Its IdSubcampana, Recepcion, IdCreado and
                        // IdAuto drive the next cells.
                        prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");

                        Subcampanas subcampanas = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
                        subcampanas.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
                        //muestra el auto de interes
                        grid.setValue(subcampanas.getValue("Nombre"));
                        // Only prospects with Recepcion equal to 1 show the executive who created
                        // them. Others get an empty cell so that later values keep their
                        // positions.
                        if ("1".equals(prospectos.getValue("Recepcion"))) {

                            ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                            ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdCreado") + "'");
                            //AGREGA COLUMNA NOMBRE ASESOR II
                            grid.setValue(ejecutivos.getNombreCompleto());

                        } else {
                            grid.setValue("");
                        }

                        //numero de serie
                        grid.setValue(connection.getString("NoSerie"));

                        // Brand and car names come from the seminuevos corporate catalog, keyed by
                        // the valuation's IdMarcaAnterior and IdAutoActual.
                        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        marcas.search("IdMarca='" + connection.getString("IdMarcaAnterior") + "'");
                        grid.setValue(marcas.getValue("Nombre"));

                        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        autos.search("IdAuto='" + connection.getString("IdAutoActual") + "'");
                        grid.setValue(autos.getValue("Nombre"));
                        grid.setValue(connection.getString("ModeloActual"));
                        grid.setValue(connection.getString("Kilometraje"));

                        Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                        // The distributor is found from the session's IdBaseDeDatos rather than
                        // from the row, so every row shows the same name.
                        distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
                        grid.setValue(distribuidores.getValue("Nombre"));

                        grid.setValue(connection.getString("PrecioPagar"));

                        grid.setValue(connection.getString("Status"));
                        grid.setValue(connection.getString("PrecioPactado"));
                        // Cumple is read as a boolean and shown as Si Cumple or No Cumple.
                        grid.setValue(connection.getBoolean("Cumple") ? "Si Cumple" : "No Cumple");

                        //cambiar IdFormaDeToma por nombre
                        grid.setValue(getFormaDeToma(connection.getString("IdFormaDeToma")));

                        grid.setValue(connection.getString("DiasPromedioInventario"));

                        // Car of interest taken from the first prospect lookup and resolved in the
                        // corporate database through the prospect's own pool.
                        autos = new Autos(getDatasource(poolName), getCorporateDatabase());
                        autos.search("IdAuto='" + idAuto + "'");
                        //muestra el auto de interes
                        grid.setValue(autos.getValue("Nombre"));
                        // Seminuevo flag. It shows --- when the first lookup gave no IdAuto;
                        // otherwise it shows S if the dealer-database prospect's IdAuto exists in
                        // the seminuevos catalog and N if it does not.
                        autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        autos.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");
                        //autoseminuevo
                        if (idAuto.isEmpty()) {
                            grid.setValue("---");
                        } else {
                            if (autos.isEmpty()) {
                                grid.setValue("N");
                            } else {
                                //Auto seminuevo
                                grid.setValue("S");
                            }
                        }

                        grid.setValue(" NOT");
                        grid.setValue(connection.getString("Observaciones"));
                        grid.setValue(connection.getString("NomVal"));
                        // Matches the optional PDF column: Descargar when the valuation has a
                        // non-empty URL, otherwise an empty cell.
                        if (pdf) {
                            grid.setValue("".equals(connection.getString("URL")) ? "" : "Descargar");
                        }
                    }
                }
            } catch (Exception ex) {
                // After logging, execution falls through to close the connection, and rows added
                // before the failure stay in the grid.
                registerError("initGrid.ConnectionManager", ex);
            }

            // Close connection
            connection.close();
        } catch (Exception ex) {
            registerError("initGrid", ex);
        }

        // Return grid created
        return grid;
    }

    /**
     * Formats the date with the given pattern and parses the text as an int, so the pattern must
     * produce digits only. For example, MM on a date in March gives "03" and returns 3. A null
     * date returns 0, and non-numeric output throws NumberFormatException.
     */
    @Override
    public int obtenerDatoFecha(String format, Date date) {
        if (null == date) {
            return 0;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return Integer.parseInt(formatter.format(date));
    }

    /**
     * Runs the report query with applyFilters true and builds the summary from the first row only.
     * When executeQuery reports failure or no row comes back, the view carries a no-record message
     * instead. Exceptions are logged under SummaryPage, and the resulting view is passed to
     * setElement.
     */
    @Override
    public void initSummary() {
        SummaryView summary = null;
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceCall(true)) && connection.next()) {
                    // Add summary with first tab
                    summary = new SummaryView("SummaryView", "Ticket: " + connection.getString("IdSoporte"));
                    summary.addPropertyValue("Status", connection.getString("Status"));
                    summary.addPropertyValue("Atendido por:", connection.getString("Atendido"));
                    summary.addPropertyValue("Incidente:", connection.getString("TipoDeIncidente"));
                    summary.addPropertyValue("Subtipo:", connection.getString("SubtipoDeIncidente"));
                    summary.addComment("Descripción:", connection.getString("Descripcion"));

                    summary.addGroup("Reportado por");
                    summary.addPropertyValue("Marca", connection.getString("Marca"));
                    summary.addPropertyValue("Distribuidor:", connection.getString("Distribuidor"));
                    summary.addPropertyValue("Reportado por:", connection.getString("Reportado"));

                    summary.addGroup("Ubicación");
                    summary.addPropertyValue("Sistema:", connection.getString("Sistema"));
                    summary.addPropertyValue("Módulo:", connection.getString("Modulo"));
                    summary.addPropertyValue("Aplicación:", connection.getString("Aplicacion"));
                } else {
                    summary = new SummaryView("SummaryView", "Reporte de Valuacion: No existe un registro asociado.");
                }
            } catch (Exception ex) {
                registerError("SummaryPage", ex);
            }
            connection.close();
        } catch (Exception ex) {
            registerError("SummaryPage", ex);
        }
        setElement(summary);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * Returns the Nombre of the formadetoma row whose IdFromaDeToma matches, or an empty string
     * when the query fails or finds nothing. It opens and closes its own connection on each call,
     * so initGrid runs one such query per row.
     */
    private String getFormaDeToma(String IdFromaDeToma) {
        String nombre = "";
        // Create connection to execute sentence
        ConnectionManager connection = getConnectionManager(getServerPoolName());

        // Execute query to verify info
        if (connection.executeQuery("Select Nombre from sicopdb.formadetoma where IdFromaDeToma='" + IdFromaDeToma + "'")) {
            // If record exists, get it
            if (connection.next()) {
                nombre = connection.getString("Nombre");
            }
        }
        connection.close();
        return nombre;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds the export dialog. EjecutivoDatoseMail.search loads the current executive's data so
     * that its email can prefill the address field. The current date parts and filters are copied
     * into hidden inputs so that exportaremail.html receives the same values the grid used.
     */
    public void initFormExport(CommonConstants.TransactionType transactionType) {
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();

        // Calls the five-argument initForm inherited from the base page, not this class's
        // one-argument override, before addForm and frame are used.
        initForm(transactionType, "Exportar Filtros", "Exportar Filtros", false, false);
        form = addForm("FormExportarFiltro");
        form.addRow();
        form.addCol();
        // Hidden copies of the date parts and of the prospect, status, plate, brand, model, car,
        // product, color and classification filters. Their names match the parameters that
        // getSentenceCall reads.
        form.add(new HTMLInput("FechaIYear", null, "type='hidden' value='" + getParameter("FechaIYear") + "'"));
        form.add(new HTMLInput("FechaIMonth", null, "type='hidden' value='" + getParameter("FechaIMonth") + "'"));
        form.add(new HTMLInput("FechaIDay", null, "type='hidden' value='" + getParameter("FechaIDay") + "'"));
        form.add(new HTMLInput("FechaFYear", null, "type='hidden' value='" + getParameter("FechaFYear") + "'"));
        form.add(new HTMLInput("FechaFMonth", null, "type='hidden' value='" + getParameter("FechaFMonth") + "'"));
        form.add(new HTMLInput("FechaFDay", null, "type='hidden' value='" + getParameter("FechaFDay") + "'"));
        form.add(new HTMLInput("ProspectoText", null, "type='hidden' value='" + getParameter("ProspectoText") + "'"));
        form.add(new HTMLInput("IdStatusFilters", null, "type='hidden' value='" + getParameter("IdStatusFilters") + "'"));
        form.add(new HTMLInput("PlacasFilters", null, "type='hidden' value='" + getParameter("PlacasFilters") + "'"));
        form.add(new HTMLInput("IdMarcaActualFilters", null, "type='hidden' value='" + getParameter("IdMarcaActualFilters") + "'"));
        form.add(new HTMLInput("ModeloActualFilters", null, "type='hidden' value='" + getParameter("ModeloActualFilters") + "'"));
        form.add(new HTMLInput("IdAutoActualFilters", null, "type='hidden' value='" + getParameter("IdAutoActualFilters") + "'"));
        form.add(new HTMLInput("IdProductoActualFilters", null, "type='hidden' value='" + getParameter("IdProductoActualFilters") + "'"));
        form.add(new HTMLInput("IdColorFilters", null, "type='hidden' value='" + getParameter("IdColorFilters") + "'"));
        form.add(new HTMLInput("ClasificacionFilters", null, "type='hidden' value='" + getParameter("ClasificacionFilters") + "'"));

        SummaryView view = new SummaryView("Exportar", "El filtro actual se exportará al siguiente correo: ");
        form.add(view);
        form.addRow();
        form.addCol();
        // Prefilled with the email loaded by ejecutivosDatos.search; the user can edit it before
        // exporting.
        form.add(getInputText("IdEmailExportar", "Correo", 230, ejecutivosDatos.geteMail()));
        // The form goes into the frame, which then gets a back button that hides the parent dialog
        // and an export button. The export button posts the form to exportaremail.html with
        // isExportar true and boton filter, and the frame is finally added to the page.
        frame.add(form);

        // Add buttons.
        // Cancel
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
                .addParameter("back", "return").addEvent("onclick", "window.parent.dialog.hide()");

        // Export
        frame.addButton(getSystemImage("actions/save.png"), "Exportar", "Permite exportar y enviar por email los filtros.", CommonConstants.ButtonsType.Default)
                .addParameter("isExportar", true).addParameter("boton", "filter").addParameter("back", "")
                .submit("onclick", getURL(appURL + "exportaremail.html"), false);

        // Add frame to parent
        super.add(frame);
    }
}
