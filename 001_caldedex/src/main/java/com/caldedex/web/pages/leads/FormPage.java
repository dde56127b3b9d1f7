/*
 * Base page for the leads priority report, extended by the index page and by every detail grid
 * page. Its constructor passes the report image, title and focus control to the common components
 * base. initForm builds the filter panel with a start date, a hidden end date and a Buscar button.
 * It also builds a tab strip, and both the button and the tab point at leads/leads/results.html.
 * Subclasses reuse sqlValue, the constants and appListTitle when they build their own frames and
 * CALL statements.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte Leads";
    protected static final String appName = "Reporte Leads";
    /**
     * Prefix for result URLs: appURL + "results.html" gives leads/leads/results.html.
     */
    protected static final String appURL = "leads/leads/";
    protected static final String appListTitle = "Resultados - Prioridad Leads";
    protected static final String appFocusControl = "IdMarca";
    protected HTMLTd cell;
    protected TableView view;
    protected HTMLTd cellProspecto;

    public FormPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse, appImage, appTitle, appFocusControl);
    }

    // Escapes a value for use inside a quoted SQL literal
    protected static String sqlValue(String value) {
        // Null is returned unchanged. Otherwise backslashes and single quotes are doubled, so
        // a\b'c becomes a\\b''c.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean cantidad) {
        return "";
    }

    @Override
    public void initForm(CommonConstants.TransactionType parameterTransaction) {
        // The stylesheet and scripts are registered before initApplicationFrame sets up the frame
        // that the panel is added to.
        addLink(getStyle("tabs.css"));
        addScriptReference(getScript("ValidaFiltros.js"));
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("validaMetas.js"));
        addScriptReference(getScript("OcultarDateFechaFin.js"));
        initApplicationFrame(appListTitle, false, false);

        Layout myLayout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);

        myLayout.addRow();
        myLayout.addCol("100%");
        String HeightRows = "45px";
        String Margen = "2%";

        // The form's name, PrioridadesLeads, is assigned to the inherited form field, which the
        // rows below fill in.
        form = this.addForm("PrioridadesLeads");

        form.addRow();
        form.addCol("95%");
        // The start date defaults to day 1 of the current month and year.
        InputDate unInputDate = new InputDate("FechaInicio", "Fecha de Consulta", getCurrentYear(), getCurrentMonth(), 1, false);
        form.add(unInputDate);

        form.addCol("5%");

        form.addRow();
        form.addCol();

        // End date is kept in the form but hidden
        unInputDate = new InputDate("FechaFin", "Al", getCurrentYear(), getCurrentMonth(), getCurrentDay(), false);
        form.addCol();
        // The end date defaults to the current day. Because the field is hidden, the user picks
        // only the start date here.
        form.add(unInputDate.addStyle("display","none"));

        form.addCol("5%");

        form.addRow(HeightRows);
        form.addCol("90%");

        form.addCol();
        // Adds boton=filter and an empty back parameter, then submits the form to
        // leads/leads/results.html with the result shown in TABSDisplayContainer.
        form.add(new Button(
                "Buscar",
                getSystemImage("actions/search.png"),
                "Permite buscar con los filtros seleccionados.").addParameter("boton", "filter").addParameter("back", "").
                submit("onclick", getURL("leads/leads/results.html"), false, "TABSDisplayContainer"));

        form.addCol(Margen);

        myLayout.add(form);

        myLayout.addRow();
        myLayout.addCol();

        super.add(frame);

        // A single tab at the top, whose content URL is appURL + "results.html".
        Tabs myTabs = new Tabs("TABS", CommonConstants.PositionType.Top);
        myTabs.addTab(getSystemImage("actions/record.png"), "Reporte de Leads", "", "Reporte Leads", getURL(appURL + "results.html"));

        frame.add(myTabs);
    }

    /**
     * Builds a CALL to CalcularResultadosPrioridadLeads in the dealer database with three quoted
     * arguments. The first is the session IdDistribuidor, inserted as is. The next two are the
     * start and end dates, each joined from its Year, Month and Day parameters with hyphens, with
     * every part passed through sqlValue. For parts Y, M and D the argument is 'Y-M-D'; parts are
     * neither padded nor checked.
     */
    public String getSummarySentencePrioridadLeads(String parameterIdRenglon) {

        return "Call " + getDealerDatabase() + ".CalcularResultadosPrioridadLeads('"
                + getSessionValue("IdDistribuidor") + "'," +
                "'" + sqlValue(getParameter("FechaInicioYear")) + "-" + sqlValue(getParameter("FechaInicioMonth")) + "-" + sqlValue(getParameter("FechaInicioDay")) + "', " +
                "'" + sqlValue(getParameter("FechaFinYear")) + "-" + sqlValue(getParameter("FechaFinMonth")) + "-" + sqlValue(getParameter("FechaFinDay")) + "');";
    }

    @Override
    public void initSummary() {
    }
}
