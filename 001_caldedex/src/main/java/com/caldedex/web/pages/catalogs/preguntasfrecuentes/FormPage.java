/*
 * Shared base for the FAQ catalog pages. It builds the SQL that lists questions with their
 * application name, the list grid, the add/edit/delete form and the one-record summary.
 * getSummarySentence feeds both the grid, unfiltered, and the summary, filtered by
 * IdPreguntaFrecuente. For Update and Delete, initForm loads a row by primary key before it draws
 * the fields. Request values placed into SQL or into an HTML attribute first go through the two
 * private escape helpers.
 */
package com.caldedex.web.pages.catalogs.preguntasfrecuentes;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.PreguntasFrecuentes;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/help.png";
    protected static final String appTitle = "Preguntas Frecuentes";
    protected static final String appName = "Preguntas Frecuentes";
    protected static final String appURL = "catalogs/preguntasfrecuentes/";
    protected static final String appListTitle = "Listado de Preguntas Frecuentes";
    protected static final String appFocusControl = "Nombre";
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }
           
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // This is an inner join on IdAplicacion, so a question whose application has no row in
        // aplicaciones is not listed. The optional filter is appended before Order By, so where it
        // sits in the string matters.
        String sentenceSummary = "Select ";
        sentenceSummary += "  a.IdPreguntaFrecuente, a.Pregunta, a.Respuesta, a.IdAplicacion, b.Nombre As Aplicacion  ";
        sentenceSummary += "From ";
        sentenceSummary += "  " + getBDCDatabaseName() + ".preguntasfrecuentes a, ";
        sentenceSummary += "  " + getBDCDatabaseName() + ".aplicaciones b ";
        sentenceSummary += "Where ";
        sentenceSummary += " a.IdAplicacion = b.IdAplicacion ";
        if (applyFilters) {
            // Only the summary passes applyFilters as true. With IdPreguntaFrecuente=12 the clause
            // becomes And a.IdPreguntaFrecuente = '12'.
            if (isValidParameter("IdPreguntaFrecuente")) {
                sentenceSummary += " And a.IdPreguntaFrecuente = '" + escapeSqlLiteral(getParameter("IdPreguntaFrecuente")) + "' ";
            }
        }
        sentenceSummary += "Order By ";
        sentenceSummary += "  b.Nombre, a.Pregunta ";
        return sentenceSummary;
    }

    /**
     * Doubles backslashes and single quotes so the value stays inside its quoted literal. For
     * example, O'Neil\ becomes O''Neil\\. A null input comes back as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Replaces & first so the entities added by the later replacements are not escaped a second
     * time. For example, a"b<c becomes a&quot;b&lt;c. A null input comes back as null.
     */
    private static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    @Override
    public Grid initGrid() {
        Grid grid = this.initGrid(
                appListTitle,
                appURL
        );
        grid.addColumn("IdPreguntaFrecuente", "Clave", 160);
        grid.addColumn("Aplicacion", "Aplicación", 240);
        grid.addColumn("Pregunta", "Pregunta", 320);
        // Loads from the read-only pool with the unfiltered sentence, so every question with a
        // matching application is listed, ordered by application name and then question.
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        PreguntasFrecuentes preguntasFrecuentes = new PreguntasFrecuentes(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        // Delete and Update share the primary-key search, so the form shows the stored values.
        // Insert falls to the default branch, and no row is looked up.
        switch (transactionType) {
            case Delete:
            case Update:
                initTableSearchWithRequest(
                        CommonConstants.SearchType.UsingPrimaryKeys,
                        new Table[]{preguntasFrecuentes});
                break;
            default:
                // Nothing
                break;
        }

        initForm(transactionType, "Preguntas Frecuentes", "Preguntas Frecuentes");
        addForm();
        this.form.addFrame("Datos Principales");

        // First Row
        this.form.addRow();
        this.form.addCol("160px");
        this.form.add(getViewer("IdPreguntaFrecuente", "Clave", preguntasFrecuentes));
        // The hidden field carries the request's IdAplicacion. When that parameter is absent, Java
        // string concatenation writes the text null into the value.
        this.form.add(new HTMLInput("IdAplicacion", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdAplicacion")) + "'"));

        this.form.addCol();
        this.form.add(getInputText("Pregunta", "Nombre", 50, preguntasFrecuentes));
        
        // Second Row
        this.form.addRow();
        this.form.addCol();
        this.form.add(getInputTextArea("Respuesta", "Descripción", 1000, preguntasFrecuentes));

        // Outside tree mode a select named IdAplicacion is also added, so the form then has two
        // fields with that name. In tree mode the hidden field alone supplies IdAplicacion.
        if (!getParameterBoolean("IsTree")) {
            // Third Row
            this.form.addRow();

            this.form.addCol();
            this.form.add(getInputSelect("IdAplicacion", "Aplicaciones", preguntasFrecuentes, getBDCReadOnlyPoolName(), "Select IdAplicacion, Nombre From " + getBDCDatabaseName() + ".aplicaciones Order By Nombre"));
        }

        frame.add(this.form);
        initDefaultButtons(appURL);
        // In tree mode the frame becomes the page's element rather than being added through
        // super.add.
        if (getParameterBoolean("IsTree")) {
            setElement(frame);
        } else {
            super.add(frame);
        }
    }

    @Override
    public void initSummary() {
        // Stays null if executeQuery returns false; setElement then receives null.
        SummaryView summaryView = null;
        try {
            ConnectionManager connectionManager = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connectionManager.executeQuery(this.getSummarySentence(true))) {
                    // Only the first row is read. Without an IdPreguntaFrecuente filter, that row
                    // is the first question in application/question order.
                    if (connectionManager.next()) {
                        summaryView = new SummaryView("SummaryView", "Sistema: " + connectionManager.getString("Aplicacion"));
                        summaryView.addComment("Pregunta", connectionManager.getString("Pregunta"));
                        summaryView.addComment("Respuesta:", connectionManager.getString("Respuesta"));

                    } else {
                        summaryView = new SummaryView("SummaryView", "Preguntas Frecuentes: No existe un registro asociado.");
                    }

                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            // Runs after the inner catch, so the connection is closed even when the query or the
            // reads fail. A failure inside close itself goes to the outer catch.
            connectionManager.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        setElement(summaryView);
    }
}
