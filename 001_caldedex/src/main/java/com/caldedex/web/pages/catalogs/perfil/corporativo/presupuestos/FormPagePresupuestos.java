/*
 * Renders a budget monitor panel for a dashboard: a collapsible table with a start and end date
 * filter, a search button, a summary of budgets overlapping that range, and an empty area for
 * details. initForm wraps the panel in the page frame, while getWorkspaceDashboard returns the
 * same two-column layout for embedding elsewhere. The date range is read from the request,
 * defaulting to the first of the current month through today, and is used both to prefill the
 * filter inputs and to build the aggregate query. The summary links and the search button submit
 * to summary.html with different accion codes.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPagePresupuestos extends CALDEDEXCommonComponents {
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Citas Generadas";
    protected static final String appName = "Citas Generadas";
    protected static final String appURL = "sesionesbdc/citas/generadas/";
    protected static final String appListTitle = "Citas Generadas";
    protected static final String appFocusControl = "";

    public FormPagePresupuestos(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Builds the same layout as getWorkspaceDashboard but adds it to the inherited frame; the
     * second half-width column is left empty.
     */
    protected void initForm() {
        initForm(transaction, "Citas Generadas", "Citas Generadas", false, false);
        Layout layout = new Layout("100%", "100%");
        HTMLTable table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");
        layout.addRow();
        layout.addCol("50%");
        table.addRow();
        table.addCol().add(getPresupuestoConteiner());
        layout.add(table);
        layout.addCol("50%");
        frame.add(layout);
        super.add(frame);
    }

    public Layout getWorkspaceDashboard() {
        Layout layout = new Layout("100%", "100%");
        HTMLTable table = new HTMLTable("PresupuestoTableContainer", null, null, "height: 100%; width: 100%;");
        layout.addRow();
        layout.addCol("50%");
        table.addRow();
        table.addCol().add(getPresupuestoConteiner());
        layout.add(table);
        layout.addCol("50%");
        return layout;
    }

    /**
     * Each call creates a fresh container and monitor, which runs the summary query again.
     */
    public final HTMLDiv getPresupuestoConteiner() {
        HTMLDiv scoreContainer = new HTMLDiv("PresupuestoContainer", "dashboardcontainer", null, "width: 100%;");
        scoreContainer.add(getMonitorPresupuestoComponent());
        return scoreContainer;
    }

    protected HTMLTable getMonitorPresupuestoComponent() {
        HTMLTable table = new HTMLTable("Presupuestotable", "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("Presupuesto", "Presupuesto", null, "width: 100%;");
        HTMLTable filtroDate = new HTMLTable(null, null, null, "width: 100%;");
        HTMLTable botones = new HTMLTable(null, null, null, null);

        detail.addRow();
        InputDate inicioPresupuesto;
        // Without a submitted start date the filter opens on day 1 of the current month; the end
        // date below defaults to today, matching the range addMonitorPresupuesto queries.
        if (getParameterDate("InicioPresupuesto").isEmpty()){
            inicioPresupuesto = new InputDate("InicioPresupuesto", "Fecha inicio", getCurrentYear(), getCurrentMonth(), 1);
        }else {
            inicioPresupuesto = new InputDate("InicioPresupuesto", "Fecha inicio", getParameterDate("InicioPresupuesto"));
        }

        InputDate finPresupuesto;
        if (getParameterDate("FinPresupuesto").isEmpty()){
            finPresupuesto = new InputDate("FinPresupuesto", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        }else {
            finPresupuesto = new InputDate("FinPresupuesto", "Fecha fin", getParameterDate("FinPresupuesto"));
        }

        filtroDate.addCol(null, null, "nowrap='true'")
                        .add(inicioPresupuesto);
        filtroDate.addCol(null, null, "nowrap='true'")
                        .add(finPresupuesto);

        detail.addCol(null, null, null, "width: 100%;")
                        .add(filtroDate);

        Button searchPresupuesto = new Button("SearchFechaPresupuesto", getSystemImage("actions/filters.png"), "", "Permite aplicar los filtros proporcionados");
        // The filter search reloads summary.html with accion 4 and SummarySBDCContainer as its
        // target argument, passing URL=workspace.html like the summary links.
        searchPresupuesto.submit("onclick", getURL("/catalogs/corporativo/presupuestos/summary.html"), false, "SummarySBDCContainer")
                                .addParameter("accion", "4")
                                .addParameter("URL", "workspace.html");

        detail.addRow();
        botones.addCol(null, null, "nowrap='true'")
                        .add(searchPresupuesto);
        detail.addCol(null, null, null, null)
                        .add(botones);

        detail.addRow();
        detail.addCol("Presupuesto", null, null, "width: 100%;")
                        .add(addMonitorPresupuesto());

        detail.addRow();
        detail.addCol("detalles", null, null, "width: 100%;")
                        .add(getPresupuestoDetallesConteiner());

        table.addCol();
        // Clicking the arrow calls the client function MostrarOcultar with 'Presupuesto', the same
        // name passed to the detail table's constructor.
        HTMLElement upDown = new HTMLImg("xPresupuesto", null, "src='/8.0/workspace/styles/images/frame/up.png' align='left' onclick=\"MostrarOcultar('Presupuesto');\" ", "height: 24px; object-fit: contain; width: 30px;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Monitor de Presupuestos")
                        .add(upDown);
        table.addRow();
        table.addCol(null, "scorecomponent")
                        .add(detail);

        return table;
    }

    public String getSummarySentence(String Ini, String Fin) {
        // Both bounds are escaped because they come from request parameters and are pasted between
        // single quotes.
        String inicio = escapeSqlLiteral(Ini);
        String fin = escapeSqlLiteral(Fin);
        String sentence = "Select ";
        // COUNT and the two sums have no GROUP BY, so the query yields one row; COALESCE turns
        // empty sums into 0 so the callers' parseDouble never sees null.
        sentence = sentence + "COUNT(*) AS 'NUMACTIVOS', COALESCE(SUM(MontoPresupuesto), 0) AS 'SUMAPRESUPUESTO', COALESCE(SUM(GastoPresupuesto), 0) AS 'GASTOPRESUPUESTO' ";
        sentence = sentence + "From ";
        sentence = sentence + "  " + getDealerDatabase() + ".presupuesto ";
        // Budgets whose validity period overlaps the requested range
        sentence = sentence + "WHERE" +
                " (FechaInicioPresupuesto between'" + inicio + "' and '" + fin + "') or " +
                "(FechaFinPresupuesto between'" + inicio + "' and '" + fin + "') or " +
                "(FechaInicioPresupuesto <='" + inicio + "' and FechaFinPresupuesto>='" + fin + "') ";

        // For a one-month range, a budget starting inside it matches the first clause, one ending
        // inside it the second, and a whole-year budget that begins before and ends after the
        // range matches only the third.
        return sentence;
    }


    protected SummaryView addMonitorPresupuesto(){
        SummaryView summary = new SummaryView("ValuacionesSummary");
        summary.addTable("Resumen");
        summary.addTableHeader("Concepto", 60.0);
        summary.addTableHeader("#", CommonConstants.AlignType.Right, 20.0);

        String inicio;
        // When a date was submitted, the query bounds are rebuilt from the separate
        // InicioPresupuesto and FinPresupuesto Year, Month and Day parameters rather than from
        // getParameterDate.
        if (getParameterDate("InicioPresupuesto").isEmpty()){
            inicio = getCurrentYear()+"-"+getCurrentMonth()+"-"+1;
        }else {
            inicio = getParameter("InicioPresupuestoYear")+"-"+getParameter("InicioPresupuestoMonth")+
                    "-"+getParameter("InicioPresupuestoDay");
        }

        String fin;
        if (getParameterDate("FinPresupuesto").isEmpty()){
            fin = getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay();
        }else {
            fin = getParameter("FinPresupuestoYear")+"-"+getParameter("FinPresupuestoMonth")+
                    "-"+getParameter("FinPresupuestoDay");
        }

        try {
            ConnectionManager cmPresupuestos = getConnectionManager(getServerPoolName());
            try {
                if (cmPresupuestos.executeQuery(getSummarySentence(inicio, fin))) {
                    // The aggregate query returns a single row, so this loop adds the three
                    // summary rows once.
                    while (cmPresupuestos.next()){
                        String Numactivos = cmPresupuestos.getString("NUMACTIVOS");
                        String MontoPresupuesto = "$ "+ getDecimalFormat(Double.parseDouble(cmPresupuestos.getString("SUMAPRESUPUESTO")), 2);
                        String GastoPresupuesto = "$ "+ getDecimalFormat(Double.parseDouble(cmPresupuestos.getString("GASTOPRESUPUESTO")), 2);
                        summary.addTableRow();
                        summary.addTableData("Presupuestos Vigentes");
                        // The count links to summary.html with accion 1 and the spent amount below
                        // with accion 2; the budgeted amount row has no link.
                        summary.addTableData(Numactivos)
                                .submit("onclick", getURL("/catalogs/corporativo/presupuestos/summary.html"), false)
                                .addParameter("accion", "1")
                                .addParameter("URL", "workspace.html")
                                .addLink();

                        summary.addTableRow();
                        summary.addTableData("Monto Presupuestado");
                        summary.addTableData(MontoPresupuesto);

                        summary.addTableRow();
                        summary.addTableData("Gasto Presupuestado");
                        summary.addTableData(GastoPresupuesto)
                                .submit("onclick", getURL("/catalogs/corporativo/presupuestos/summary.html"), false)
                                .addParameter("accion", "2")
                                .addParameter("URL", "workspace.html")
                                .addLink();
                    }
                }
            } catch (Exception ex) {
                registerError("initGrid.ConnectionManager", ex);
            }
            cmPresupuestos.close();
        } catch (Exception ex) {
            registerError("initGrid", ex);
        }

        Button button = new Button("ButtonAgregarPresupuesto", getSystemImage("actions/add.png"), "Agregar Nuevo Presupuesto", "Permite agregar nuevos presupuestos");
        // The add dialog opens at 800 by 500 with URL=workspace.html; FormPage in this package
        // shows a back button that hides the parent dialog whenever URL is non-empty.
        button.openModalDialog("onClick", "Agregar Nuevo Presupuesto", getURL("/catalogs/corporativo/presupuestos/add.html"), 800, 500)
                        .addParameter("URL", "workspace.html");
        summary.add(button);

        return summary;
    }

    /**
     * Returns an empty div, 80% high and relatively positioned, placed under the summary in the
     * monitor table.
     */
    protected final HTMLDiv getPresupuestoDetallesConteiner() {
        return new HTMLDiv("PresupuestoDetalllesContainer", "dashboardcontainer", null, "height: 80%; width: 100%; position: relative");
    }

    private static String escapeSqlLiteral(String value) {
        String text = String.valueOf(value);
        // Same escaping as in FormPage: backslashes and single quotes are doubled, and null
        // becomes the text null.
        return text.replace("\\", "\\\\").replace("'", "''");
    }
}
