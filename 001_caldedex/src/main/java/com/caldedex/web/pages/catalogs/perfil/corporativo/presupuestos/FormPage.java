/*
 * Builds the budget catalog screens: a grid of every budget with a computed active flag, an edit
 * form for one budget with an amount input per media channel, and a one-record summary.
 * getSummarySentence supplies the SQL shared by the grid and the summary. initForm reads the
 * budget and its per-channel detail rows from the dealer database on the server pool, while the
 * channel list comes from the BDC database, so both pools must be reachable for a complete form.
 * The IdPresupuesto and URL request parameters decide which record is loaded and how the back
 * button behaves.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Presupuesto;
import com.caldedex.web.common.database.caldedex.distribuidor.PresupuestoDetalle;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/preferences.png";
    protected static final String appTitle = "Presupuesto";
    protected static final String appName = "Presupuesto";
    protected static final String appURL = "catalogs/corporativo/presupuestos/";
    protected static final String appListTitle = "Presupuesto";
    /**
     * Passed to the base page as the focus control; it matches the name of the hidden id input
     * added in initForm.
     */
    protected static final String appFocusControl = "IdPresupuesto";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence = "Select ";
        // Activo is 'Si' only when today's date, formatted as yyyy-mm-dd text, lies between the
        // start and end dates inclusive; a budget covering the whole current year shows 'Si',
        // while one that ended yesterday shows 'No'.
        sentence = sentence + "*, CASE WHEN FechaInicioPresupuesto<=DATE_FORMAT(NOW(),'%Y-%m-%d')" +
                "&&DATE_FORMAT(NOW(),'%Y-%m-%d')<=FechaFinPresupuesto THEN 'Si' ELSE 'No' END As Activo ";
        sentence = sentence + "From ";
        // No WHERE clause is appended, so the statement returns every budget in the dealer
        // database.
        sentence = sentence + "  " + getDealerDatabase() + ".presupuesto";
        return sentence;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction){
        // Loads the client script that provides soloNumeros, which the per-channel amount inputs
        // call on key press.
        addScriptReference(getScript("validaEnteros.js"));
        Presupuesto clsPresupuesto = new Presupuesto(getDatasource(getServerPoolName()), getDealerDatabase());
        // Looks up the budget by the requested id; escapeSqlLiteral turns a missing parameter into
        // the text null, and the getValue null checks below then supply defaults.
        clsPresupuesto.search("IdPresupuesto = '" + escapeSqlLiteral(getParameter("IdPresupuesto")) + "'");
        initForm(transaction, "Presupuestos", "Presupuestos", false, false);
        HTMLTable floatingForm = new HTMLTable(null, className + "toolbarcontainer", null, "height: 100%; width: 100%;");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("15%");
        layout.addCol();
        // The id travels as a hidden field so the update submission can post it back; it is
        // HTML-escaped because the raw request value is placed inside a single-quoted attribute.
        layout.add(new HTMLInput("IdPresupuesto", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdPresupuesto")) + "'"));
        InputText clave = new InputText("IdNombrePresupuesto", "Nombre", 30, clsPresupuesto.getValue("NombrePresupuesto"), CommonConstants.InputCaptureType.Alphanumeric);
        clave.addStyle("width", "80%");
        clave.addStyle("align", "center");
        layout.add(clave);
        layout.addRow();
        layout.addCol("15%");
        layout.addCol();
        String InicioFecha;
        // Defaults to January 1 of the current year when the stored start date is null; the end
        // date below defaults to December 31, so a new budget spans the whole year.
        if (clsPresupuesto.getValue("FechaInicioPresupuesto") != null) {
            InicioFecha = clsPresupuesto.getValue("FechaInicioPresupuesto");
        } else {
            InicioFecha = getCurrentYear() + "-" + "01" + "-" + "01";
        }

        InputDate FechaInicio = getInputDate("IdFechaInicioPresupuesto", "Fecha de Inicio", InicioFecha);
        FechaInicio.addStyle("width","60%");
        layout.add(FechaInicio);

        layout.addRow();
        layout.addCol("15%");
        layout.addCol();
        String FinFecha;
        if (clsPresupuesto.getValue("FechaFinPresupuesto") != null) {
            FinFecha = clsPresupuesto.getValue("FechaFinPresupuesto");
        } else {
            FinFecha = getCurrentYear() + "-" + "12" + "-" + "31";
        }

        InputDate FechaFin = getInputDate("IdFechaFinPresupuesto", "Fecha de Fin", FinFecha);
        FechaFin.addStyle("width","60%");
        layout.add(FechaFin);

        layout.addRow();
        layout.addCol();
        Frame ejecutivos = new Frame("Medios", "Medios");
        layout.add(ejecutivos);
        try {
            // Channel names come from the BDC database pool, not the server pool used for the
            // budget itself.
            ConnectionManager cmSucursal = getConnectionManager(getBDCPoolName());
            try {
                if (cmSucursal.executeQuery("Select IdMedio, NombreMedio From " + getBDCDatabaseName() + ".medios")) {
                    while (cmSucursal.next()) {
                        // One detail lookup runs per channel, matching both the budget id and the
                        // channel id, so the amount shown belongs to this budget and channel pair.
                        PresupuestoDetalle clsPresupuesto_detalle = new PresupuestoDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
                        clsPresupuesto_detalle.search("IdPresupuesto = '" + escapeSqlLiteral(getParameter("IdPresupuesto")) +
                                "' AND IdMedio = '" + escapeSqlLiteral(cmSucursal.getString("IdMedio")) + "'");
                        layout.addRow();
                        layout.addCol("30%");

                        HTMLLabel icon = new HTMLLabel(cmSucursal.getString("NombreMedio"), null, null, null, null, cmSucursal.getString("NombreMedio"));
                        icon.addStyle("color", "blue");
                        icon.addStyle("text-decoration", "underline");
                        icon.addStyle("cursor", "pointer");
                        icon.addStyle("float", "right");
                        // The channel name links to the expense-detail page, carrying the budget
                        // id, channel id and name, and the URL parameter so that page keeps the
                        // same context.
                        layout.add(icon.navigateTo("onclick", getURL("catalogs/corporativo/presupuestos/detallegasto.html"))
                                .addParameter("IdPresupuesto", getParameter("IdPresupuesto"))
                                .addParameter("IdMedio", cmSucursal.getString("IdMedio"))
                                .addParameter("NombreMedio", cmSucursal.getString("NombreMedio"))
                                .addParameter("URL", getParameter("URL")));

                        layout.addCol();
                        // The input is named after IdMedio so each channel's amount is posted
                        // under its own id; a missing detail amount is shown as 0.00 because
                        // Double.parseDouble cannot accept null.
                        HTMLInput monto = new HTMLInput(cmSucursal.getString("IdMedio"), "",
                                "onKeyPress='return soloNumeros(event)' value='" +
                                        getDecimalFormat(Double.parseDouble(clsPresupuesto_detalle.getValue("MontoMedio") != null ?
                                                clsPresupuesto_detalle.getValue("MontoMedio") : "0.00"), 2) + "'", "", "", "");
                        monto.addStyle("font-size", "small");
                        monto.addStyle("width", "80%");
                        monto.addStyle("height", "80%");
                        monto.addStyle("float", "left");
                        // Each key release submits the form to sumatoria.html, the same target
                        // used by the total input below.
                        monto.submit("onkeyup", "catalogs/corporativo/presupuestos/sumatoria.html");
                        layout.add(monto);
                    }
                }
            } catch (Exception ex) {
                registerError("initForm.ConnectionManager", ex);
            }
            // Closing after the inner catch means a failed query or row read is logged and the
            // connection is still closed; only a failure to obtain the connection skips this line.
            cmSucursal.close();
        } catch (Exception ex) {
            registerError("initForm", ex);
        }
        layout.addRow();
        layout.addCol("30%");
        HTMLLabel NameTotal = new HTMLLabel("Total", null, null, null, null, "Total");
        NameTotal.addStyle("font-weight", "bold");
        NameTotal.addStyle("color", "black");
        NameTotal.addStyle("float", "right");
        layout.add(NameTotal);
        layout.addCol();
        // Shows the stored MontoPresupuesto, or 0.00 for a budget that has none, formatted to two
        // decimals.
        HTMLInput total = new HTMLInput("IdTotal","IdTotal", "value='" +
                getDecimalFormat(Double.parseDouble(clsPresupuesto.getValue("MontoPresupuesto") != null ?
                        clsPresupuesto.getValue("MontoPresupuesto") : "0.00"), 2) + "'", "", "", "");
        total.addStyle("width", "80%");
        total.addStyle("float", "left");
        total.submit("onkeyup", "catalogs/corporativo/presupuestos/sumatoria.html");
        layout.add(total);
        frame.add(layout);

        // A non-empty URL parameter is treated as the dialog case, so the back button hides the
        // parent dialog instead of returning to the catalog index.
        if (getParameter("URL") != null && !getParameter("URL").isEmpty()) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
                    .addEvent("onclick", "window.parent.dialog.hide()");
        } else {
            initReturnButton("catalogs/corporativo/presupuestos/index.html");
        }

        // Only Insert and Update get a save button; any other transaction shows the form without
        // one.
        switch (transaction) {
            case Insert:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual")
                        .addParameter("guardar", "guardar")
                        .addParameter("URL", getParameter("URL"))
                        .submit("onclick", getURL("catalogs/corporativo/presupuestos/insert.html"));
                break;
            // Update adds the budget id to the submission, which the Insert branch leaves out.
            case Update:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual")
                        .addParameter("IdPresupuesto", getParameter("IdPresupuesto"))
                        .addParameter("update", "update")
                        .addParameter("URL", getParameter("URL"))
                        .submit("onclick", getURL("catalogs/corporativo/presupuestos/update.html"));
                break;
            default:
                break;
        }

        super.add(frame);
    }

    @Override
    public Grid initGrid() {
        // Grid columns are filled positionally, so the setValue calls below must stay in the same
        // order as these addColumn calls.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.AddAndEdit, false);
        grid.addColumn("IdPresupuesto", "Clave", 100.0);
        grid.addColumn("NombrePresupuesto", "Presupuesto", 300.0);
        grid.addColumn("MontoPresupuesto", "Monto", 200.0);
        grid.addColumn("FechaInicioPresupuesto", "Fecha de inicio", 100.0);
        grid.addColumn("FechaFinPresupuesto", "Fecha de Fin", 100.0);
        grid.addColumn("Activo", "Activo", 100.0);
        grid.setRequired(false);

        try {
            ConnectionManager cmPresupuesto = getConnectionManager(getServerPoolName());
            try {
                if (cmPresupuesto.executeQuery(getSummarySentence(false))) {
                    while (cmPresupuesto.next()) {
                        grid.addRow();
                        grid.setValue(cmPresupuesto.getString("IdPresupuesto"));
                        grid.setValue(cmPresupuesto.getString("NombrePresupuesto"));
                        // A null or non-numeric amount makes parseDouble throw; the inner catch
                        // logs it and the loop ends, so the grid keeps only the rows added before
                        // it.
                        grid.setValue("$ "+ getDecimalFormat(Double.parseDouble(cmPresupuesto.getString("MontoPresupuesto")), 2));
                        grid.setValue(cmPresupuesto.getString("FechaInicioPresupuesto"));
                        grid.setValue(cmPresupuesto.getString("FechaFinPresupuesto"));
                        grid.setValue(cmPresupuesto.getString("Activo"));
                    }
                }
            } catch (Exception ex) {
                registerError("initGrid.ConnectionManager", ex);
            }
            cmPresupuesto.close();
        } catch (Exception ex) {
            registerError("initGrid", ex);
        }
        return grid;
    }

    @Override
    public void initSummary() {
        SummaryView view = null;
        try {
            // The summary reads through the read-only BDC pool, unlike the grid, which uses the
            // server pool.
            ConnectionManager cmPresupuesto = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                // Only the first returned row is shown; with no rows the view states that no
                // record is associated.
                if (cmPresupuesto.executeQuery(getSummarySentence(true)) && cmPresupuesto.next()) {
                    view = new SummaryView("SummaryView", "Evaluación: " + cmPresupuesto.getString("IdPresupuesto"));
                    view.addComment("Observaciones", cmPresupuesto.getString("IdPresupuesto"));
                    view.addComment("Descripcion", cmPresupuesto.getString("IdPresupuesto"));
                    view.addPropertyValue("Activo:", cmPresupuesto.getString("IdPresupuesto"));
                } else {
                    view = new SummaryView("SummaryView", "Presupuesto: No existe un registro asociado.");
                }
            } catch (Exception ex) {
                registerError("SummaryPage", ex);
            }
            cmPresupuesto.close();
        } catch (Exception ex) {
            registerError("SummaryPage", ex);
        }
        // If an exception is thrown before either view is created, view is still null when it is
        // set here.
        setElement(view);
    }

    private static String escapeSqlLiteral(String value) {
        String text = String.valueOf(value);
        // Backslashes and single quotes are doubled so they stay part of the single-quoted SQL
        // literal; for example a'b\c becomes a''b\\c. A null argument becomes the four-letter text
        // null.
        return text.replace("\\", "\\\\").replace("'", "''");
    }

    private static String escapeHtmlAttribute(String value) {
        String text = String.valueOf(value);
        // Ampersands are replaced first so the entities produced by the later replacements are not
        // escaped again; for example a'<b becomes a&#39;&lt;b.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
