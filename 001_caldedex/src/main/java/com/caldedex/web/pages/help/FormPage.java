/*
 * Builds the help page for one fixed application. It loads that application's title and
 * description, lists its actionable items, then lists its frequently asked questions, all inside a
 * SummaryView that is added to the page frame. getSummarySentence supplies the first query.
 * initSummary runs it and then runs two more queries on the same read-only connection.
 * getAccionable turns each Accionables row into a small table. The form is initialized after the
 * data work, whether or not the queries succeeded.
 */
package com.caldedex.web.pages.help;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage {
    protected static final String appImage         = "actions/help.png";     // Imagen
    protected static final String appTitle         = "Ayuda";    // Titulo
    protected static final String appName          = "Ayuda";    // Nombre
    protected static final String appURL           = "help/";       // URL
    protected static final String appListTitle     = "Listado de Sistemas";     // Nombre que se muestra al llamar el reporte de lista
    protected static final String appFocusControl  = "Nombre";

    //************************************************************************//

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Of the constants above, the common page receives the image, the name and the focus
        // control name.
        super(request, response, appImage, appName, appFocusControl);
    }

    //************************************************************************//

    public String getSummarySentence(boolean applyFilters) {

        String sentence = "Select ";
        sentence += "  a.IdAplicacion, a.Titulo As TituloAplicacion, a.Descripcion As DescripcionAplicacion,  ";
        sentence += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        sentence += "From ";
        // The database name is resolved at run time, so the query runs against whichever BDC
        // database the page is configured for.
        sentence += "  " + getBDCDatabaseName() + ".Aplicaciones a ";
        sentence += "Where ";

        // The application id is fixed here and again in initSummary. Both must name the same
        // record, or the title would come from one application and the lists from another.
        sentence += "  a.IdAplicacion = 'MD00500001' ";

        if (applyFilters && isValidParameter("IdAplicacion")) {
        }
        sentence += "Order By ";
        sentence += "  a.Nombre";

        return sentence;
    }

    /**
     * Builds a borderless one-row table. The first cell holds a button whose id is the action id,
     * with the system image and the title as its caption. The second cell holds the description.
     * nowrap keeps each cell on one line.
     */
    private HTMLTable getAccionable(String idAccionable, String imagen, String titulo, String descripcion) {
        HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
        table.addRow();
        table.addCol(null, "summaryitemcontainer", "nowrap='true'").add(new Button(idAccionable, getSystemImage(imagen), titulo));
        table.addCol(null, "summarycommentvalue", "nowrap='true'", null, null, descripcion);
        return table;
    }

    //************************************************************************//

    public void initSummary() {
        // view is assigned only inside the try, so it stays null if an exception is raised before
        // either assignment.
        SummaryView  view   = null;
        // Embedded in the Accionables and PreguntasFrecuentes queries, and matches the id fixed in
        // getSummarySentence.
        String       idAplicacion = "MD00500001";
        String       titulo = "";
        try {
            ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                // Continues only when the query ran and returned a row. Only the first row's title
                // and description are read, before the connection is reused.
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    titulo = connection.getString("TituloAplicacion");
                    view   = new SummaryView("SummaryView", titulo);
                    view.addComment("Descripción", connection.getString("DescripcionAplicacion"));

                    view.addGroup("Accionables");
                    // The next() in the condition already points at the first row, so the do-while
                    // reads that row before advancing. A plain while(next()) would skip it.
                    if (connection.executeQuery("Select IdAccionable, Imagen, Titulo, Descripcion From " + getBDCDatabaseName() + ".Accionables Where IdAplicacion = '" + idAplicacion + "' ORder By Titulo") && connection.next()) {
                        do {
                            view.add(getAccionable(connection.getString("IdAccionable"), connection.getString("Imagen"), connection.getString("Titulo"), connection.getString("Descripcion")));
                        } while (connection.next());
                    }
                    // Each question becomes a frame heading with its answer as a comment beneath
                    // it.
                    view.addGroup("Preguntas Frecuentes");
                    if (connection.executeQuery("Select IdPreguntaFrecuente, Pregunta, Respuesta From " + getBDCDatabaseName() + ".PreguntasFrecuentes Where IdAplicacion = '" + idAplicacion + "' Order By Pregunta") && connection.next()) {
                        do {
                            view.addFrame(connection.getString("Pregunta"));
                            view.addComment("Respuesta", connection.getString("Respuesta"));
                        } while (connection.next());
                    }
                } else {
                    // With no matching record, the view carries only this message and no groups,
                    // and titulo stays empty.
                    view = new SummaryView("SummaryView", "Ayuda: No existe un registro asociado.");
                }
            } catch (Exception exception) {
                registerError("SummaryPage", exception);
            }
            // The inner catch lets close still run after a query failure. The outer catch covers
            // failures in obtaining or closing the connection.
            connection.close();
        } catch (Exception exception) {
            registerError("SummaryPage", exception);
        }
        // initForm runs before frame is used, and it receives the loaded title, or an empty one
        // when nothing was found.
        initForm(CommonConstants.TransactionType.Insert, "Ayuda", titulo, false, false);
        frame.add(view);
        super.add(frame);
    }

    //************************************************************************//

}
