/*
 * Shared base for the evaluation catalog pages: the constants name the module, its URL prefix and
 * the focused field, and each subclass calls one entry point from its constructor. initForm builds
 * the add, edit or erase form, initGrid builds the list, and initSummary shows one record using
 * getSummarySentence. When IdTipoDeEvaluacion arrives in the request, the form hides the type
 * selector, keeps that id as a parameter and returns to the type's edit page instead of the index.
 */
package com.caldedex.web.pages.call.center.catalogs.evaluaciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Evaluaciones;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {

    protected final static String appImage = "actions/evaluation.png";
    protected final static String appTitle = "Evaluaciones";
    protected final static String appName = "Evaluaciones";
    /**
     * URL prefix passed to initDefaultButtons and initGrid; the sibling pages such as index.html
     * sit under it.
     */
    protected final static String appURL = "call/center/catalogs/evaluaciones/";
    protected final static String appListTitle = "Listado de Evaluaciones";
    protected final static String appFocusControl = "Titulo";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }

    /**
     * With applyFilters true and a valid IdEvaluacion, the query narrows to that one id; otherwise
     * every evaluation is listed by title. Activo becomes text: 0 gives No, any other value gives
     * Si.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sql = "Select ";
        sql += "  a.IdEvaluacion, a.Titulo, a.Observaciones, a.Descripcion, ";
        sql += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        sql += "From ";
        sql += "  " + getBDCDatabaseName() + ".Evaluaciones a ";

        if (applyFilters) {
            if (isValidParameter("IdEvaluacion")) {
                sql += "Where ";
                sql += "  a.IdEvaluacion = '" + toSqlLiteral(getParameter("IdEvaluacion")) + "' ";
            }
        }

        sql += "Order By ";
        sql += "  a.Titulo";

        return sql;
    }

    /**
     * Doubles backslashes and single quotes so an id stays inside its quoted literal; null is
     * returned unchanged.
     */
    private static String toSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Only Update and Delete look up the record by IdEvaluacion; Insert builds the fields from a
     * table that was never searched.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        initForm(transactionType, "Evaluaciones", "Evaluaciones");

        Evaluaciones e = new Evaluaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        switch (transactionType) {
            case Update:
            case Delete:
                e.search("IdEvaluacion = '" + toSqlLiteral(getParameter("IdEvaluacion")) + "'");
                break;
        }

        if (isValidParameter("IdTipoDeEvaluacion")) {
            addParameter("IdTipoDeEvaluacion");
        }

        addForm();

        form.addFrame("Datos Principales");

        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdEvaluacion", "Clave", e));

        form.addCol();
        form.add(getInputText("Titulo", "T\u00edtulo", 50, e));

        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Observaciones", "Observaciones", 500, e));

        form.addRow();
        form.addCol();
        form.add(getInputTextArea("Descripcion", "Descripcion Observaci\u00f3n", 500, e));

        form.addRow();
        //si ya se recibe el tipo de evaluacion, no se muestra su selector
        if (isValidParameter("IdTipoDeEvaluacion")) {

            // Both branches keep a 40% and a 60% column; here the 60% column is left empty where
            // the type selector would be.
            form.addCol("40%");

            form.add(getInputOptionsSiNo("Activo", "Activo", 2, e));

            form.addCol("60%");

        } else {
            form.addCol("60%");

            // Only active evaluation types are offered, sorted by title.
            form.add(getInputSelect("IdTipoDeEvaluacion", "Tipo de evaluaci\u00f3n", e, getBDCReadOnlyPoolName(),
                    "Select IdTipoDeEvaluacion, Titulo From " + getBDCDatabaseName() + ".TiposDeEvaluacion Where Activo <> 0 Order By Titulo"));

            form.addCol("40%");

            form.add(getInputOptionsSiNo("Activo", "Activo", 2, e));
        }

        frame.add(form);

        // The return target follows the entry point: the type's edit page when a type id came in,
        // otherwise the evaluations index.
        initDefaultButtons(appURL, isValidParameter("IdTipoDeEvaluacion") ? "call/center/catalogs/tiposdeevaluacion/edit.html" : "call/center/catalogs/evaluaciones/index.html", false);
        super.add(frame);
    }

    /**
     * Rows are loaded through the read-only pool using getEvaluacionesSentence(false).
     */
    @Override
    public Grid initGrid() {
        Grid grid = initGrid(appListTitle, appURL);

        grid.addColumn("IdEvaluacion", "Clave", 80d);
        grid.addColumn("Titulo", "T\u00edtulo", 320d);
        grid.addColumn("Activo", "Activo", 120d);

        grid.loadData(getBDCReadOnlyPoolName(), getEvaluacionesSentence(false));

        return grid;
    }

    /**
     * Uses the filtered summary query, so only the record named by IdEvaluacion is shown; if the
     * connection or query throws, the error is registered and setElement receives null.
     */
    @Override
    public void initSummary() {
        SummaryView summary = null;
        ConnectionManager cm;

        try {
            cm = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                // Only the first row is read; when nothing matches, a placeholder view is shown
                // instead.
                if (cm.executeQuery(getSummarySentence(true)) && cm.next()) {
                    summary = new SummaryView("SummaryView", "Evaluación: " + cm.getString("Titulo"));

                    summary.addComment("Observaciones", cm.getString("Observaciones"));
                    summary.addComment("Descripcion", cm.getString("Descripcion"));

                    summary.addPropertyValue("Activo:", cm.getString("Activo"));
                }
                else {
                    summary = new SummaryView("SummaryView", "Evaluaciones: No existe un registro asociado.");
                }
            }
            catch (Exception ce) {
                registerError("SummaryPage", ce);
            }

            cm.close();
        }
        catch (Exception e) {
            registerError("SummaryPage", e);
        }

        setElement(summary);
    }
}
