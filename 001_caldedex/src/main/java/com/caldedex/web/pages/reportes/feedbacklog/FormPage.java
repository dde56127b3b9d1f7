/*
 * Shared base of the GM request log report pages. It builds the start and end date filter form,
 * the results grid with its paging controls, and the two SQL statements that read the LOGGM table
 * of the dealer database. The Search button and the four navigation buttons all submit to
 * reportes/feedbacklog/results.html, where ResultsPage counts rows with getSummarySentenceTotal
 * and fetches one 100-row page with getSummarySentence. Both statements use the same date window,
 * from the first of the current month to today unless all three parts of a requested date are
 * valid, so the count and the fetched pages agree. getCurrentPageLog turns the hidden current
 * page, the total pages and the NavigateTo code into the page used for the LIMIT offset.
 */
package com.caldedex.web.pages.reportes.feedbacklog;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Crea el formulario del reporte de log de peticiones GM.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
    /**
     * These values feed the parent constructor, the frame title and initGrid; appFocusControl is
     * passed to the parent together with the image and title.
     */
    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte de Log Peticiones GM";
    protected static final String appName = "Reporte de Log Peticiones GM";
    protected static final String appURL = "reportes/feedbacklog/";
    protected static final String appListTitle = "Resultados - Reporte de Log Peticiones GM";
    protected static final String appFocusControl = "IdMarca";

    /**
     * Constructor de la clase, se crea formulario de reporte.
     *
     * @param request  - solicitud recibida por el aplicacion de servidor para el servicio especificado.
     * @param response - respuesta generado por la aplicacion de servidor para el servicio especificado.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * The date window defaults to the first of the current month through today, and a bound is
     * replaced by the request's date only when its year, month and day are all valid.
     */
    public String getSummarySentence(boolean applyFilters)
    {
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-01";
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        String w = "";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay"))
        {
            // Parts are joined as integers without zero padding, so year Y, month 3 and day 5 give
            // Y-3-5.
            fechainicio = getParameterInteger("IdFechaInicioYear") + "-" + getParameterInteger("IdFechaInicioMonth") + "-" + getParameterInteger("IdFechaInicioDay");
        }

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay"))
        {
            fechafin = getParameterInteger("IdFechaFinYear") + "-" + getParameterInteger("IdFechaFinMonth") + "-" + getParameterInteger("IdFechaFinDay");
        }

        String s = "";

        s = s + " Select ";
        s = s + " IdREquest, IDPROSPECTO, FECHA, SERVICIO, RESPONSE, XMLREQUEST, XMLRESPONSE ";
        s = s + " From ";
        s = s + " " + getDealerDatabase() + ".LOGGM a ";
        s = s + " Where ";
        // The start gets 00:00:00 and the end 23:59:59, so the whole of the last day is included.
        s = s + " a.FECHA >= '" + fechainicio + " 00:00:00' AND a.FECHA <= '" + fechafin + " 23:59:59' ";
        s = s + " Order by ";
        s = s + " a.FECHA asc ";
        // The offset is (page - 1) * 100 computed as a long, so page 3 puts 200 in the SQL rather
        // than the 200.0 a double would print; getCurrentPageLog never returns less than 1, so the
        // offset is never negative.
        s = s + " Limit " + ((long) (getCurrentPageLog() - 1) * 100L) + ", 100 ";

        return s;
    }

    /**
     * Sin uso en este reporte.
     *
     * @param transaction - tipo de transaccion recibida por el servidor.
     */
    public void initForm(CommonConstants.TransactionType transaction)
    {
    }

    /**
     * Crea la pagina con los filtros del reporte y el grid de resultados.
     */
    public void initFormFilters()
    {
        initApplicationFrame(appListTitle, false, false);
        // Agrega los filtros de pagina
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        String tamRow = "45px";
        String margen = "2%";
        // Presentacion de filtros
        form = addForm("ProspectosRecepcion");

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        // Defaults match the query defaults, the first of the current month and today; the queries
        // read these dates as the parameters with the suffixes Year, Month and Day.
        form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();
        // Search submits the filter form to results.html with boton=filter into the
        // MainFrameRecordDisplay frame, and adds no NavigateTo parameter.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"),
                "Permite buscar con los filtros seleccionados.").addParameter("boton", "filter").addParameter("back", "").submit("onclick", getURL("reportes/feedbacklog/results.html"), false, "MainFrameRecordDisplay"));
        form.addCol(margen);

        layout.add(form);

        layout.addRow();
        layout.addCol();
        // The grid is added after the filter panel, and the frame is added to the page only once
        // both are in place.
        frame.add(initGridLog());
        // Agrega el contenedor a la pagina
        super.add(frame);
    }

    /**
     * Sin uso en este reporte.
     */
    public void initSummary()
    {
    }

    /**
     * Crea el grid que muestra los registros del log.
     */
    public Grid initGridLog()
    {
        // Grid columns are filled by position in ResultsPage, which writes IDPROSPECTO, FECHA,
        // SERVICIO, RESPONSE, XMLREQUEST and XMLRESPONSE in this order, so reordering here needs
        // the same change there.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
        // Columnas de la tabla
        grid.addColumn("IDPROSPECTO", "ID PROSPECTO", 0);
        grid.addColumn("FECHA", "FECHA", 160);
        grid.addColumn("SERVICIO", "SERVICIO", 160);
        grid.addColumn("RESPONSE", "RESPONSE", 120);
        grid.addColumn("XMLREQUEST", "XMLREQUEST", 500);
        grid.addColumn("XMLRESPONSE", "XMLRESPONSE", 500);
        // Agrega las acciones del grid
        grid.addSpace("100%");
        initGridNavigationLog(grid);

        return grid;
    }

    /**
     * Agrega al grid los controles de navegacion entre paginas.
     */
    protected void initGridNavigationLog(Grid grid)
    {
        grid.addSpace("100%");
        // Crear control para icono de filtro
        grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));
        // Crear botones de navegacion
        Button button = grid.addButton(getSystemImage("actions/first.png"), "Se desplaza a la primer página");
        // NavigateTo codes are decoded by getCurrentPageLog: 1 and any unknown code go to page 1,
        // 2 goes back one, 3 goes forward one and 4 goes to MainGridTotalPages.
        button.addParameter("NavigateTo", "1");
        button.submit("onclick", getURL("reportes/feedbacklog/results.html"), false);

        button = grid.addButton(getSystemImage("actions/previous.png"), "Se desplaza a la página anterior");
        button.addParameter("NavigateTo", "2");
        button.submit("onclick", getURL("reportes/feedbacklog/results.html"), false);
        // Mostrar numero de pagina actual
        HTMLTable table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Página");
        // The MainGridPage, MainGridPageCount and MainGridRecordCount cells start as a dash and
        // are filled by ResultsPage through setControlValue after each count.
        table.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
        table.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "200px");
        // Crear botones de navegacion
        button = grid.addButton(getSystemImage("actions/next.png"), "Se desplaza a la página siguiente");
        button.addParameter("NavigateTo", "3");
        button.submit("onclick", getURL("reportes/feedbacklog/results.html"), false);

        button = grid.addButton(getSystemImage("actions/last.png"), "Se desplaza a la última página");
        button.addParameter("NavigateTo", "4");
        button.submit("onclick", getURL("reportes/feedbacklog/results.html"), false);
        // Mostrar total de registros
        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        table.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "160px");
    }

    /**
     * The base is the hidden MainGridCurrentPage value from the previous response, or 1; the
     * navigation code is applied and any result of 0 or less becomes 1, so Previous on page 1
     * gives 0 and then 1, while no upper bound is applied here.
     */
    protected double getCurrentPageLog()
    {
        double page = isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage") : 1;

        if (isValidParameter("NavigateTo"))
        {
            switch (getParameterInteger("NavigateTo"))
            {
                case 2: // Previous
                    page--;
                    break;
                case 3: // Next
                    page++;
                    break;
                case 4: // Last
                    // Last relies on MainGridTotalPages, which ResultsPage writes after each
                    // count.
                    page = getParameterDouble("MainGridTotalPages");
                    break;
                default: // Undefined
                    page = 1;
                    break;
            }
        }

        if (page <= 0)
        {
            page = 1;
        }

        return page;
    }

    /**
     * Counts the rows in the same date window as getSummarySentence, without a LIMIT, as a single
     * Total column read by processLogSearch; the two windows must stay identical or the page count
     * will not match the fetched pages.
     */
    public String getSummarySentenceTotal()
    {
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-01";
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        String w = "";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay"))
        {
            fechainicio = getParameterInteger("IdFechaInicioYear") + "-" + getParameterInteger("IdFechaInicioMonth") + "-" + getParameterInteger("IdFechaInicioDay");
        }

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay"))
        {
            fechafin = getParameterInteger("IdFechaFinYear") + "-" + getParameterInteger("IdFechaFinMonth") + "-" + getParameterInteger("IdFechaFinDay");
        }

        String s = "";

        s = s + " Select ";
        s = s + " Count(IdREquest) As Total ";
        s = s + " From ";
        s = s + " " + getDealerDatabase() + ".LOGGM a ";
        s = s + " Where ";
        s = s + " a.FECHA >= '" + fechainicio + " 00:00:00' AND a.FECHA <= '" + fechafin + " 23:59:59' ";
        s = s + " Order by ";
        s = s + " a.FECHA asc ";

        return s;
    }
}
