/*
 * Shared base for the TiposDeEncuesta catalogue pages, each of which triggers one builder from its
 * constructor. initForm loads the current row for Update and Delete, lays out framed inputs bound
 * to that row, and ticks the evaluation types already linked in TiposDeEncuestaTiposDeEvaluacion.
 * initGrid and initSummary both read through getSummarySentence: unfiltered for the list, and
 * filtered by the IdTipoEncuesta parameter for one record.
 */
package com.caldedex.web.pages.call.center.catalogs.tiposdeencuesta;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuesta;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/scripttype.png";
    protected static final String appTitle = "Tipos de encuesta";
    protected static final String appName = "TiposDeEncuesta";
    /**
     * Base path of the catalogue. It is passed to initGrid and initDefaultButtons, and the write
     * pages redirect to its index.html.
     */
    protected static final String appURL = "call/center/catalogs/tiposdeencuesta/";
    protected static final String appListTitle = "Listado de Tipos de Encuesta";
    protected static final String appFocusControl = "Nombre";

    // Escapes backslashes and doubles single quotes so a value cannot close the SQL string literal it is placed in.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns true only when at least one link row joins the two ids; a failed connection or query
     * is logged and yields false. Example: "3" and "7" query IdTipoEncuesta = '3' And
     * IdTipoDeEvaluacion = '7', and one hit gives true.
     */
    protected boolean getTiposDeEncuestaTiposDeEvaluacion(String IdTipoEncuesta, String IdTipoDeEvaluacion) {
        boolean TipoValue = false;
        try {
            ConnectionManager cm = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (cm.executeQuery("Select"
                        + " IdTipoEncuesta"
                        + " From "
                        + getBDCDatabaseName() + ".TiposDeEncuestaTiposDeEvaluacion"
                        + " Where"
                        + " IdTipoEncuesta = '" + escapeSql(IdTipoEncuesta) + "'"
                        + " And IdTipoDeEvaluacion = '" + escapeSql(IdTipoDeEvaluacion) + "'")) {
                    if (cm.next()) {
                        TipoValue = true;
                    }
                }
            } catch (Exception ex) {
                registerError("getTiposDeEncuestaTiposDeEvaluacion", ex);
            }
            // Closing sits outside the inner try, so the connection is released even after a query
            // error.
            cm.close();
        } catch (Exception ex) {
            registerError("getTiposDeEncuestaTiposDeEvaluacion", ex);
        }
        return TipoValue;
    }

    /**
     * The image, title and focus control go to the common page, and the application is set before
     * any subclass builds content.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        setAplicacion("Operadores");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        initForm(transactionType, appName, appTitle);
        addForm();
        TiposDeEncuesta tipos = new TiposDeEncuesta(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // Only Update and Delete search for an existing row; Insert binds the fields to an
        // unsearched table object.
        switch (transactionType) {
            case Update:
            case Delete:
                tipos.search("IdTipoEncuesta = '" + escapeSql(getParameter("IdTipoEncuesta")) + "'");
                break;
        }
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("160px");
        form.add(getViewer("IdTipoEncuesta", "Clave", tipos));
        form.addCol("50%");
        form.add(getInputText("Nombre", "Nombre", 50, tipos));
        form.addFrame("Datos de Vista");
        form.addRow();
        form.addCol("50%");
        form.add(getInputText("NombreVista", "Nombre", 50, tipos));
        form.addRow();
        form.addCol();
        // Both statements use text areas with 1000 as the size argument, while the names use text
        // inputs with 50.
        form.add(getInputTextArea("SentenciaVista", "Sentencia", 1000, tipos));
        form.addFrame("Datos de Procedimiento");
        form.addRow();
        form.addCol("50%");
        form.add(getInputText("NombreProcedimiento", "Nombre", 50, tipos));
        form.addRow();
        form.addCol();
        form.add(getInputTextArea("SentenciaProcedimiento", "Sentencia", 1000, tipos));
        form.addFrame("Tipos de evaluación");
        InputCheckbox InputContrarecibo = new InputCheckbox("IdTipoDeEvaluacion", "Seleccionar los tipos de evaluación que desea asociar", 2);
        try {
            ConnectionManager cm = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                // Only TiposDeEvaluacion rows with Tipo 'E' and a nonzero Activo are listed,
                // ordered by Titulo, so the checkboxes appear alphabetically.
                if (cm.executeQuery("Select"
                        + " IdTipoDeEvaluacion,"
                        + " Titulo,"
                        + " IdTipoEncuesta,"
                        + " IdTipoDeEvaluacion"
                        + " From "
                        + getBDCDatabaseName() + ".TiposDeEvaluacion a"
                        + " Where a.Tipo In ('E')"
                        + " And a.Activo <> 0"
                        + " Order By"
                        + " a.Titulo")) {
                    while (cm.next()) {
                        // Each option runs its own lookup to decide whether it starts ticked, so n
                        // evaluation types cost n extra queries.
                        InputContrarecibo.addOption(
                                cm.getString("IdTipoDeEvaluacion"), // option value
                                cm.getString("Titulo"), // option title
                                getTiposDeEncuestaTiposDeEvaluacion(tipos.getValue("IdTipoEncuesta"), cm.getString("IdTipoDeEvaluacion"))
                        );
                    }
                }
            } catch (Exception ex) {
                registerError("AddPage.ConnectionManager", ex);
            }
            cm.close();
        } catch (Exception ex) {
            registerError("AddPage", ex);
        }
        form.addRow();
        form.addCol();
        form.add(InputContrarecibo);
        // Form, buttons and frame are attached only after every row, including the checkbox list,
        // has been added.
        frame.add(form);
        initDefaultButtons(appURL);
        super.add(frame);
    }

    /**
     * <p>
     * Inicializa el "Grid" del listado.
     * </p>
     */
    @Override
    public Grid initGrid() {
        // The columns are set before loadData, which runs the unfiltered sentence on the read-only
        // pool, so every row appears ordered by Nombre.
        Grid grid = initGrid(appListTitle, appURL);
        grid.addColumn("IdTipoEncuesta", "Clave", 160D);
        grid.addColumn("Nombre", "Nombre", 280D);
        grid.addColumn("NombreVista", "Vista", 280D);
        grid.addColumn("NombreProcedimiento", "Procedimiento", 280D);
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }

    /**
     * <p>
     * Inicializa el resumen del registro.
     * </p>
     */
    @Override
    public void initSummary() {
        SummaryView SummaryView = null;
        try {
            ConnectionManager cm = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                // The full summary needs a first row; without one, a placeholder title is shown
                // instead.
                if (cm.executeQuery(getSummarySentence(true)) && cm.next()) {
                    SummaryView = new SummaryView("SummaryView", "Tipo de encuesta: " + cm.getString("Nombre"));
                    SummaryView.addPropertyValue("Nombre de la vista:", cm.getString("NombreVista"));
                    SummaryView.addComment("Sentencia:", cm.getString("SentenciaVista"));
                    SummaryView.addPropertyValue("Nombre del procedimiento:", cm.getString("NombreProcedimiento"));
                    SummaryView.addComment("Sentencia:", cm.getString("SentenciaProcedimiento"));
                } else {
                    SummaryView = new SummaryView("SummaryView", "Tipo de encuesta: No existe un registro asociado.");
                }
            } catch (Exception ex) {
                registerError("SummaryPage", ex);
            }
            cm.close();
        } catch (Exception ex) {
            registerError("SummaryPage", ex);
        }
        // If getConnectionManager throws, or the query throws before a view is built, SummaryView
        // is still null here.
        setElement(SummaryView);
    }

    /**
     * <p>
     * Inicializa la sentencia de resumen.
     * </p>
     *
     * @param filter Filtra el resultado
     */
    @Override
    public String getSummarySentence(boolean filter) {
        // Example: with filter false this yields Select * From <db>.TiposDeEncuesta a Order By
        // Nombre. With filter true and IdTipoEncuesta=5, it adds Where IdTipoEncuesta = '5' before
        // the Order By.
        String Sentence = "Select";
        Sentence += "  * ";
        Sentence += "From ";
        Sentence += "  " + getBDCDatabaseName() + ".TiposDeEncuesta a ";
        if (filter) {
            Sentence += "Where ";
            Sentence += "  IdTipoEncuesta = '" + escapeSql(getParameter("IdTipoEncuesta")) + "' ";
        }
        Sentence += "Order By ";
        Sentence += "  Nombre";
        return Sentence;
    }
}
