/*
 * Builds the catalog and detail screens for tipo actividad detalle records. initGrid lists every
 * record from getSummarySentence(false), and initSummary shows the record chosen by the
 * IdTipoActividadDetalle request parameter through getSummarySentence(true). initForm loads the
 * record and its email-template row, creating the template row for Update and Delete when it is
 * missing. It then assembles three left-side tabs (main data, linked statuses and the template
 * editor) and a save button that posts to update.html. Values placed inside quoted SQL literals go
 * through escapeSql.
 */
package com.caldedex.web.pages.catalogs.tipoactividaddetalle;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TipoActividadDetallePlantillas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Tipo Actividad Detalle";
    protected static final String appName = "OrdenesDeSoporte";
    protected static final String appURL = "catalogs/tipoactividaddetalle/";
    protected static final String appListTitle = "Catalogo de Tipo Actividad Detalle";
    /**
     * Same id as the Editor built in getEditor, so the template editor is the focus control.
     */
    protected static final String appFocusControl = "PlantillaEmail";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        // These stylesheets are linked in the constructor, so AddPage, EditPage and any other page
        // built on this class get them for the editor, grids, tabs and toolbar.
        addLink(getStyle("editor.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("email.css"));
        addLink(getStyle("toolbar.css"));

    }

    /**
     * Escapa un valor para usarlo dentro de comillas simples en una sentencia SQL
     */
    private String escapeSql(String value) {
        // Backslashes are doubled and single quotes are doubled, so O'Brien becomes O''Brien and
        // a\b becomes a\\b; null passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence;
        // Joins each detail with its tipoactividad in the dealer database, turning Activo 1 into
        // Si (anything else into No) and tipo codes N, P and V into Normal, PostVenta and
        // Valuacion. Any other code gives a null Tipo.
        sentence = "Select tad.IdTipoActividadDetalle IdTipoActividadDetalle, tad.Nombre TipoActividadDetalle,"
                + "tad.Observaciones Observaciones, ta.nombre TipoActividad,"
                + "case when tad.Activo = 1 then 'Si' else 'No' end  Activo,tad.Registro Registro, case tad.tipo when 'N' then 'Normal' when 'P' then 'PostVenta' when 'V' then 'Valuacion' end Tipo"
                + " from " + getDealerDatabase() + ".tipoactividaddetalle tad, " + getDealerDatabase() + ".tipoactividad ta"
                + " where tad.IdTipoActividad = ta.IdTipoActividad ";
        // Without filters, or without a valid IdTipoActividadDetalle parameter, every joined
        // record is returned.
        if (applyFilters) { //on active filters or by user request
            if (isValidParameter("IdTipoActividadDetalle")) {
                sentence += "  and tad.IdTipoActividadDetalle = '" + escapeSql(getParameter("IdTipoActividadDetalle")) + "' ";
            }
        }
        // Sorting uses the Tipo label, so Normal comes before PostVenta and then Valuacion, with
        // names ordered within each.
        sentence += "Order By ";
        sentence += "  Tipo, TipoActividadDetalle";
        return sentence;
    }

    public String getSummarySentenceStatusTipoActividad() {
        String sentence;
        // Lists the statuses linked to a detail through statustipoactividaddetalle in the brand
        // database, each with its business type name from sicopdb.tiposnegocio.
        sentence = "select s.IdStatus IdStatus,s.Clave Clave,s.Nombre NombreStatus , s.Registro Registro "
                + ",tn.nombre  TipoNegocio, tad.IdTipoActividadDetalle"
                + " from " + getDatabaseMarca() + ".status s ,"
                + getDatabaseMarca() + ".statustipoactividaddetalle stad,"
                + " sicopdb.tiposnegocio tn,"
                + getDatabaseMarca() + ".tipoactividaddetalle tad"
                + " where s.IdStatus = stad.IdStatus"
                + " and tn.IdTipoNegocio = s.IdTipoNegocio"
                + " and stad.IdTipoActividadDetalle = tad.IdTipoActividadDetalle ";
        // When this check fails, the statuses linked to every detail are listed.
        if (isValidParameters("IdTipoActividadDetalle")) {
            sentence += "and tad.IdTipoActividadDetalle = '" + escapeSql(getParameter("IdTipoActividadDetalle")) + "' ";
        }
        // Grouping by Clave leaves one row per status key.
        sentence += "group by Clave ";
        return sentence;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        TipoActividadDetallePlantillas tipoActividadDetallePlantillas = new TipoActividadDetallePlantillas(getDatasource(getServerPoolName()), getDealerDatabase());
        // Only Update and Delete load an existing record, with Update falling through to Delete;
        // Insert leaves both tables unloaded.
        switch (transaction) {
            case Update:
            case Delete:
                tipoActividadDetalle.search("IdTipoActividadDetalle = '" + escapeSql(getParameter("IdTipoActividadDetalle")) + "'");
                // When the detail has no template row yet, one holding only its id is inserted, so
                // the template search before the editor tab finds a row.
                if (!tipoActividadDetallePlantillas.search("IdTipoActividadDetalle = '" + escapeSql(getParameter("IdTipoActividadDetalle")) + "'")) {
                    ConnectionManager connection = getConnectionManager(getServerPoolName());
                    connection.execute("Insert into " + getSessionValue("BaseDeDatos") + ".TipoActividadDetallePlantillas (IdTipoActividadDetalle)"
                            + " Value ('" + escapeSql(getParameter("IdTipoActividadDetalle")) + "')");
                    connection.close();
                }
        }

        initForm(transaction, appName, appTitle);
        // Each addTab call is paired with the add that follows it, so the order of these calls
        // decides which content lands under which heading.
        Tabs tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Left);
        tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales asociados al vehículo", true);
        tabs.add(addDatosPrincipales("Datos Principales", tipoActividadDetalle));
        tabs.addTab(getSystemImage("actions/record.png"), "Relacion de Estatus", "Contiene los estatus para vincular");
        tabs.add(initGridStatusTipoActividadDetalle());
        // Searched again after the possible insert above, so the editor receives the template row
        // even when it was created during this request. The id comes from the loaded record rather
        // than from the request.
        tipoActividadDetallePlantillas.search("IdTipoActividadDetalle = '" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "'");
        tabs.addTab(getSystemImage("actions/record.png"), "Envio de Email", "Permite Guardar una plantilla para envio de Email");
        tabs.add(getEditor(tipoActividadDetallePlantillas));
        frame.add(tabs);
        // The same update.html target is used for every transaction, including Insert from
        // AddPage.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro").
                submit("onclick", getURL("catalogs/tipoactividaddetalle/update.html"));
        super.add(frame);
        initReturnButton(appURL);
    }

    protected Frame addDatosPrincipales(String frameTitle, TipoActividadDetalle tipoActividadDetalle) {
        Frame formFrame = addForm().addFrame(frameTitle);

        //----------información principal--------------------
        form.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden'  value='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "'"));

        form.addRow();
        form.addCol("20%");
        form.add(getViewer("Clave", "Clave", tipoActividadDetalle));
        form.addCol("40%");
        form.add(getViewer("Nombre", "Nombre", tipoActividadDetalle));

        form.addRow();
        form.addCol("20px");
        form.add(getViewerComment("Observacion", "Observacion", tipoActividadDetalle));

        form.addRow();
        form.addCol("20px");
        // Only a stored Activo of "1" shows SI; every other value shows No.
        form.add(getViewer("Activo", "El Registro esta activo?", tipoActividadDetalle.getValue("Activo").equalsIgnoreCase("1") ? "SI" : "No"));
        form.addCol("20px");

        String tipo = "";
        // N and P are matched regardless of case; any other code, including V or an empty value,
        // shows Valuación.
        if (tipoActividadDetalle.getValue("Tipo").equalsIgnoreCase("N")) {
            tipo = "Normal";
        } else if (tipoActividadDetalle.getValue("Tipo").equalsIgnoreCase("p")) {
            tipo = "PostVenta";
        } else {
            tipo = "Valuación";
        }

        form.add(getViewer("Tipo", "Tipo", tipo));

        // Closes the frame opened by addFrame above before it is returned for placement in a tab.
        form.closeFrame();
        return formFrame;

    }

    protected Grid initGridStatusTipoActividadDetalle() {
        Grid grid = new Grid("GridStatusTipoActividad", "Relacion de Status con Tipo Actividad Detalle", true);
        grid.setRequired(false);

        // Column keys match the aliases in getSummarySentenceStatusTipoActividad, and IdStatus
        // gets width 0.
        grid.addColumn("IdStatus", "IdStatus", 0);
        grid.addColumn("Clave", "Clave", CommonConstants.AlignType.Center, 80);
        grid.addColumn("NombreStatus", "Status", 300);
        grid.addColumn("TipoNegocio", "Tipo de Negocio", CommonConstants.AlignType.Center, 100);
        // Rows come from the BDC read-only pool, filtered by the request's IdTipoActividadDetalle
        // when that parameter is valid.
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentenceStatusTipoActividad());

        return grid;
    }

    /**
     * Initializes the grid
     *
     * @return Object with grid definitions
     */
    @Override
    public Grid initGrid() {
        // Only edit buttons are offered per row; the column keys below match the column aliases of
        // getSummarySentence.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.EditOnly);
        grid.addColumn("IdTipoActividadDetalle", "Clave", 0);
        grid.addColumn("TipoActividadDetalle", "Tipo Actividad Detalle", 240);
        grid.addColumn("Observaciones", "Observaciones", 300);
        grid.addColumn("TipoActividad", "Tipo Actividad", 120);
        grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 100);
        grid.addColumn("Activo", "Activo", CommonConstants.AlignType.Center, 60);

        // Passing false skips the id filter, so the catalog lists every record.
        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return grid;
    }

    /**
     * Initializes the record summary
     */
    @Override
    public void initSummary() {

        SummaryView view = null;
        try {
            ConnectionManager connection;
            // The outer try handles a failure while obtaining the connection; the inner one
            // handles query and read errors, so close still runs afterward.
            connection = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                // Only the first row is read; without a valid id parameter, that is the first
                // record in Tipo and name order.
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    view = new SummaryView("SummaryView", "Tipo Actividad Detalle: " + connection.getString("TipoActividadDetalle"));
                    view.addComment("Observaciones:", connection.getString("Observaciones"));
                    view.addComment("Tipo Actividad:", connection.getString("TipoActividad"));
                    view.addComment("Tipo:", connection.getString("Tipo"));
                    view.addPropertyValue("Activo:", connection.getString("Activo"));
                    view.addComment("Registro:", connection.getString("Registro"));
                } else {
                    // An empty result still yields a view, with a not-found title.
                    view = new SummaryView("SummaryView", "Tipo Actividad Detalle: No existe un registro asociado.");
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        // If an exception was caught before view was assigned, null is passed here.
        setElement(view);
    }

    protected Frame getEditor(Table content) {
        Frame formFrame = addForm("100%", "100%").addFrame("PlantillaEmail");
        //------información principal-------------//
        InputOptions options = getInputOptions("Momento", "Momento", 3, content);
        options.addOption("0", "Nunca");
        options.addOption("1", "Programar");
        options.addOption("2", "Cumplir");
        // The editor's id PlantillaEmail is the field posted as the template and also the focus
        // control, and the editor opens with the stored template.
        Editor editor = new Editor("PlantillaEmail", content.getValue("PlantillaEmail"));
        editor.setButton(getSystemImage("editor/bold.png"), "Negritas", CommonConstants.EditorActions.Bold);
        editor.setButton(getSystemImage("editor/italic.png"), "Italica", CommonConstants.EditorActions.Italic);
        editor.setButton(getSystemImage("editor/underline.png"), "Subrayado", CommonConstants.EditorActions.Underline);
        editor.setButton(getSystemImage("editor/strikethrough.png"), "Tachado", CommonConstants.EditorActions.Strikethrough);
        // The 8px spacers split the toolbar into groups: text style, alignment, indentation,
        // undo/redo and link.
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/alignleft.png"), "Alinear a la izquierda", CommonConstants.EditorActions.AlignLeft);
        editor.setButton(getSystemImage("editor/aligncenter.png"), "Alinear al centro", CommonConstants.EditorActions.AlignCenter);
        editor.setButton(getSystemImage("editor/alignright.png"), "Alinear a la derecha", CommonConstants.EditorActions.AlignRight);
        editor.setButton(getSystemImage("editor/alignjustify.png"), "Justificar texto", CommonConstants.EditorActions.AlignJustify);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/indentincrease.png"), "Aumentar Sangría", CommonConstants.EditorActions.IncreaseIndent);
        editor.setButton(getSystemImage("editor/indentdecrease.png"), "Disminuir Sangría", CommonConstants.EditorActions.DecreaseIndent);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/undo.png"), "Deshacer", CommonConstants.EditorActions.Undo);
        editor.setButton(getSystemImage("editor/redo.png"), "Rehacer", CommonConstants.EditorActions.Redo);
        editor.addSpace("8px");
        editor.setButton(getSystemImage("editor/link.png"), "Vínculo", CommonConstants.EditorActions.Link);
        editor.addSpace("8px");

        // The font list carries its own name so it is not posted as the template.
        HTMLSelect select = new HTMLSelect("PlantillaEmailFuente");
        select.addOption("Arial");
        select.addOption("San Serif");
        select.addOption("Tahoma");
        select.addOption("Verdana");
        // Font changes are applied through the editor's FontName action when the select's onchange
        // fires.
        editor.setElement(select, "onchange", CommonConstants.EditorActions.FontName);

        form.addRow();
        form.addCol();
        form.add(options);

        // The editor gets a 400px-high row below the Momento options.
        form.addRow("400px");
        form.addCol();
        form.add(editor);
        return formFrame;
    }
}
