/*
 * Shared base for the survey pages: it builds the survey form, the survey list grid and summary,
 * and the embedded questions grid. initForm chooses the lookup and the action button by
 * transaction type, loading the survey by IdEncuestas for Update and Delete only.
 * initGridPreguntas reads the survey's questions, draws them and stores them in the session as
 * "Preguntas". AddPreguntaPage later edits that same list, so the grid must be built before any
 * add or delete on it. The IdEncuestas parameter passes through escapeSql before it is placed in a
 * quoted SQL literal.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasMobile;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntasMobile;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/operator.png";
    protected static final String appTitle = "Encuestas";

    protected static final String appName = "Encuestas";
    protected static final String appURL = "mobile/catalogs/configuracion/encuestas/";
    protected static final String appListTitle = "Listado de encuestas";
    protected static final String appFocusControl = "Nombre";

    /**
     * Starts empty, so the grid columns receive an empty IdPregunta parameter. initGridPreguntas
     * then overwrites it with each question id it loads.
     */
    String IdPreguntaParam = "";


    public FormPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    // Escapes a value for use inside a single-quoted SQL literal
    protected String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled and quotes doubled, so O'Brien\x becomes O''Brien\\x. A null
        // input comes back as null, which string concatenation writes into the query as the text
        // null inside the quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String s = "";

        s += " Select IdEncuestas, IdModulo, Nombre, Descripcion as DescripcionEncuesta,"
                + "Activo From "
                + getSessionValue("BaseDeDatos") + ".encuestasmobile";

        if (applyFilters) {
            s += " Where IdEncuestas = '" + escapeSql(getParameter("IdEncuestas")) + "'";
        }

        return s;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appName, appTitle, false, false);
        addLink(getStyle("grid.css"));
        
        EncuestasMobile encuestasmobile = new EncuestasMobile(
                getDatasource(getServerPoolName()), getDealerDatabase());

        // Insert has no case here, so the fields are filled from a record that was never searched.
        switch (transaction) {
            case Update:
                encuestasmobile.search("IdEncuestas = '" + escapeSql(getParameter("IdEncuestas")) + "'");
                break;
            case Delete:
                encuestasmobile.search("IdEncuestas = '" + escapeSql(getParameter("IdEncuestas")) + "'");
                break;
        }

        addForm();
        form.addRow();
        form.addCol();
        form.add(new InputText("Nombre", "Encuesta", 50, encuestasmobile.getValue("Nombre")));
        form.addRow();
        form.addCol();
        form.add(new InputText("DescripcionEncuesta", "Descripción", 100, encuestasmobile.getValue("Descripcion")));
        form.addRow();
        form.addCol();
        // Module options are fixed in code: "0" means no choice and "1" is the only module
        // offered.
        InputSelect Modulo = getInputSelect("IdModulo", "Modulo", encuestasmobile.getValue("IdModulo"));
        Modulo.addOption("0", "(Seleccionar)");
        Modulo.addOption("1", "Demostración");
        form.add(Modulo);
        form.addRow();
        form.addCol();
        // Building this grid also replaces the session list "Preguntas" with the survey's stored
        // questions.
        form.add(initGridPreguntas(" Agregar pregunta ", getEncuestasPreguntasMobile()));
        form.addRow("300px");

        frame.add(form);
        // Any transaction other than Update and Insert falls to the default, which shows Eliminar
        // posting to delete.html.
        switch (transaction) {
            case Update:
                initReturnButton(appURL, "plantillas/index.html", getParameter("returnPage"));
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual")
                        .addParameter("IdEncuestas", getParameter("IdEncuestas"))
                        .addParameter("update", "update")
                        .submit("onclick", getURL(appURL + "update.html"));
                break;
            case Insert:
                initReturnButton(appURL, "plantillas/index.html", getParameter("returnPage"));
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual")
                        .addParameter("guardar", "guardar")
                        .submit("onclick", getURL(appURL + "insert.html"));
                break;
            default:
                initReturnButton(appURL, "plantillas/index.html", getParameter("returnPage"));
                frame.addButton(getSystemImage("actions/delete.png"), "Eliminar", "Elimina el registro actual")
                        .addParameter("IdEncuestas", getParameter("IdEncuestas"))
                        .addParameter("borrar", "borrar")
                        .submit("onclick", getURL(appURL + "delete.html"));
                break;
        }
        super.add(frame);
    }

    @Override
    public void initSummary() {
        if (isValidSession()) {
            SummaryView view = null;
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    // Only the first returned row is shown. If the query fails or returns no row,
                    // the "no record" view is used instead.
                    if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                        view = new SummaryView("SummaryView", "Detalle Encuesta ");

                        view.addComment("Nombre:", connection.getString("Nombre"));
                        view.addComment("Descripción:", connection.getString("DescripcionEncuesta"));
                        view.addPropertyValue("Activo:", connection.getString("Activo"));
                    } else {
                        view = new SummaryView("SummaryView", "Encuestas: No existe un registro asociado.");
                    }
                } catch (Exception e) {
                    // An exception from the query is recorded, and the connection is still closed
                    // because close follows the inner catch.
                    registerError("SummaryPage", e);
                }
                connection.close();
            } catch (Exception e) {
                // If getting the connection throws, view stays null and that null is what
                // setElement receives.
                registerError("SummaryPage", e);
            }
            setElement(view);
        }
    }

    @Override
    public Grid initGrid() {
        // Column keys match the aliases in getSummarySentence(false), which lists every survey.
        Grid grid = initGrid(appListTitle, appURL, false);
        grid.addColumn("IdEncuestas", "Clave", 160.0);
        grid.addColumn("Nombre", "Título", 320.0);
        grid.addColumn("DescripcionEncuesta", "Descripción", 120.0);
        grid.addColumn("Activo", "Activo", 120.0);
        grid.loadData(getServerPoolName(), getSummarySentence(false));
        return grid;
    }

    public Grid initGridPreguntas(String title, String query) {
        Grid grid = new Grid("GridPreguntas", title, true);
        // The add button opens the question form in a 550 by 500 modal. The delete button submits
        // to addpregunta.html with AddDelete "1", which AddPreguntaPage treats as a removal.
        grid.addLeftButton(getSystemImage("actions/add.png"), "Preguntas")
                .openModalDialog("onclick", "Pregunta", getURL("mobile/catalogs/configuracion/encuestas/add/pregunta.html"), 550, 500);
        grid.addLeftButton(getSystemImage("actions/delete.png"), "Eliminar Pregunta")
                .submit("onclick", getURL("mobile/catalogs/configuracion/encuestas/addpregunta.html"), true)
                .addParameter("AddDelete", "1");
        grid.setRequired(false);
        grid.setShowPreview(true);
        // Column order must match the setGridValue order in AddPreguntaPage. The id and activity
        // detail columns have width 0.
        grid.addColumn("IdPreguntaGrid", "IdPregunta", 0.0).addParameter("IdPregunta", IdPreguntaParam);
        grid.addColumn("Count", "#", 50.0).addParameter("IdPregunta", IdPreguntaParam);
        grid.addColumn("Nombre", "Nombre", 200.0).addParameter("IdPregunta", IdPreguntaParam);
        grid.addColumn("Descripcion", "Descripción", 100.0).addParameter("IdPregunta", IdPreguntaParam);
        grid.addColumn("IdTipoActividadDetalle", "Clave Tipo Actividad Detalle", 0.0).addParameter("IdPregunta", IdPreguntaParam);

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        ArrayList<ConfiguracionEncuestasLista> cart = new ArrayList<ConfiguracionEncuestasLista>();
        // If the query fails, the session list is not replaced and keeps whatever was stored
        // before.
        if (connectionManager.executeQuery(query)) {
            int count = 1;
            while (connectionManager.next()) {
                ConfiguracionEncuestasLista datos = new ConfiguracionEncuestasLista();

                grid.addRow();                
                // Each row triggers two more lookups, the question by IdPregunta and the survey by
                // IdEncuestas. The grid shows the query row's values, while the session entry
                // takes its values from these searched records.
                EncuestasPreguntasMobile encuestaspreguntasmobile = new EncuestasPreguntasMobile(
                        getDatasource(getServerPoolName()), getDealerDatabase());
                encuestaspreguntasmobile.search("IdPregunta = '" + connectionManager.getString("IdPregunta") + "'");
                EncuestasMobile encuestasmobile = new EncuestasMobile(
                        getDatasource(getServerPoolName()), getDealerDatabase());
                encuestasmobile.search("IdEncuestas = '" + connectionManager.getString("IdEncuestas") + "'");
                grid.setValue(connectionManager.getString("IdPregunta"));
                // Numbers rows from 1, matching the Count that AddPreguntaPage turns into index
                // Count - 1.
                grid.setValue(count++);
               
                grid.setValue(connectionManager.getString("Nombre"));
                grid.setValue(connectionManager.getString("Descripcion"));
                grid.setValue(connectionManager.getString("IdTipoActividadDetalle"));

                // After the loop, this holds the last question's id.
                IdPreguntaParam = connectionManager.getString("IdPregunta");

                datos.Encuesta = encuestasmobile.getValue("Nombre");
                datos.DescripcionEncuesta = encuestasmobile.getValue("Descripcion");
                datos.Modulo=encuestasmobile.getValue("IdModulo");
                datos.Status=encuestaspreguntasmobile.getValue("IdStatus");
                datos.ActividadDetalle=encuestaspreguntasmobile.getValue("IdTipoActividadDetalle");
                datos.Pregunta = encuestaspreguntasmobile.getValue("Nombre");
                datos.Descripcion = encuestaspreguntasmobile.getValue("Descripcion");

                cart.add(datos);
            }
            request.getSession().setAttribute("Preguntas", cart);
        }
        connectionManager.close();

        return grid;
    }

    /**
     * Lists every question of the survey named by the IdEncuestas parameter, in the dealer
     * database. Both initGridPreguntas and initSummaryPreguntas run it.
     */
    public String getEncuestasPreguntasMobile() {
        return "SELECT IdPregunta, IdEncuestas, Nombre, Descripcion, IdStatus, IdTipoActividadDetalle, Registro, IdCreado, Modificado, IdModificado, Activo"
                + " FROM " + getDealerDatabase() + ".encuestaspreguntasmobile "
                + " where IdEncuestas='" + escapeSql(getParameter("IdEncuestas")) + "'";
    }
    /**
     * Status choices are limited to the ids in the system parameter
     * StatusConfiguracionEncuestasMobile. Changing the status asks statustipoactividaddetalle.html
     * to refill IdTipoActividadDetalle.
     */
    protected InputSelect getInputSelectStatusEncuestas(String value) {
        InputSelect select = new InputSelect("IdStatus", "Status", value, true);
       select.addOptions(getServerPoolName(), "Select IdStatus, Nombre From " + getSessionValue("Marca") + ".Status Where IdStatus In (" + getParametroDeSistema("StatusConfiguracionEncuestasMobile", "Status") + ")", "(Seleccionar)");
        select.submitDependency("onchange",
                getURL("/dependencies/mobile/statustipoactividaddetalle.html"), "IdTipoActividadDetalle");
        return select;
    }

    /**
     * Starts with no options until the status select's dependency request fills them.
     */
    protected InputSelect getInputSelectStatusTipoActividadDetalleEncuestas(String value) {
        return new InputSelect("IdTipoActividadDetalle", "Tipo actividad detalle", value, true);   
    }

    /**
     * Works like initSummary but over the survey's questions, showing only the first question
     * returned. On failure it shows the same "no record" view or leaves view null.
     */
    public void initSummaryPreguntas() {
        if (isValidSession()) {
            SummaryView view = null;
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery(getEncuestasPreguntasMobile()) && connection.next()) {
                        view = new SummaryView("SummaryView", "Detalle Pregunta ");

                        view.addComment("Nombre:", connection.getString("Nombre"));
                        view.addComment("Descripción:", connection.getString("Descripcion"));
                        view.addPropertyValue("Activo:", connection.getString("Activo"));
                    } else {
                        view = new SummaryView("SummaryView", "Encuestas: No existe un registro asociado.");
                    }
                } catch (Exception e) {
                    registerError("SummaryPage", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            setElement(view);
        }
    }
}
