/*
 * Builds and runs a five-step wizard for advanced prospect filters. The user picks fields per
 * table, adds condition rows and order rows, previews the matching rows, and then runs a process
 * on the result: export, group activities, reassignment, SMS or mailing. Condition rows and order
 * rows are kept in two session objects, "filtros.criterios" and "filtrosOrder.criteriosOrder".
 * getFiltrosAvanzados and getFiltrosAvanzadosOrder create and update them, and getVista reads them
 * back together with the posted fields to build the Vista that produces the SELECT sentence.
 * getVista also sets the bandera field, which the count, preview, export and SMS methods read
 * afterwards, so getVista must run before those checks. Saved filters go to the busquedas tables
 * and are reloaded in edit mode. Per-user result rows in FiltrosAvanzadosResultadosProspectos
 * supply the mailing recipients.
 */
package com.caldedex.web.pages.srt;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTextArea;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputControlRelation;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.aire.common.web.elements.html.ui.form.ViewerOptions;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Busquedas;
import com.caldedex.web.common.database.caldedex.BusquedasCampos;
import com.caldedex.web.common.database.caldedex.BusquedasCondiciones;
import com.caldedex.web.common.database.caldedex.BusquedasOrden;
import com.caldedex.web.common.database.caldedex.BusquedasTablas;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.MKTSendProcess;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.ui.views.FiltrosAvanzados;
import com.caldedex.web.common.ui.views.FiltrosAvanzadosOrder;
import com.caldedex.web.common.utilities.filtrosavanzados.ColumnView;
import com.caldedex.web.common.utilities.filtrosavanzados.Vista;
import com.caldedex.web.pages.gmail.manager.ConvertirVariable;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.HTMLFirma;
import com.caldedex.web.pages.gmail.manager.ListaDeProspectos;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;
import com.caldedex.web.pages.prospectos.reasignar.ReassingProcessPage;
import com.caldedex.web.pages.srt.Export.Exportar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.write.WriteException;

import org.apache.commons.codec.binary.Base64;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FormPage extends SeekopCommonMultiNegocio {

    protected static final String appImage = "actions/diagram.png";

    protected static final String appTitle = "Filtros avanzados";

    protected static final String appName = "Filtros";

    protected static final String appURL = "srt/";

    protected static final String appListTitle = "Filtros definidos";

    protected static final String appFocusControl = "Titulo";

    /**
     * True only when the last getVista call collected at least one condition row. When it is
     * false, count, preview, export and SMS strip the "Where  " text from the sentence, and the
     * preview skips storing results per user.
     */
    boolean bandera = false;

    /**
     * Set by setResetObjects, so that one page instance clears the session filter objects only
     * once, on its first call to initCALDEDEXReportingTool.
     */
    boolean banderaLimpiaObjetos = false;

    /**
     * Holds the " And a.IdSubcampana in (...) " fragment built from the session Subcampanas list
     * when CambiosCAC is enabled. It stays null until one of the methods that builds it runs.
     */
    protected String subcampanas;

    public FormPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Lists every selectable field joined to its table, ordered by field priority and then field
     * order. getStepSelectData groups consecutive rows by table title and then by group name. A
     * table or group whose rows are not adjacent in this order therefore gets a second panel or
     * row of its own.
     */
    protected String getSelectDataSentence() {
        String s = "Select ";
        s += "  a.IdTabla, b.IdCampo, ";
        s += "  a.Titulo As TituloTabla, a.Descripcion As DescripcionTabla, ";
        s += "  b.Titulo, b.Descripcion, b.Grupo ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".Tablas a, ";
        s += "  " + getDealerDatabase() + ".Campos b ";
        s += "Where ";
        s += "  a.IdTabla = b.IdTabla And ";
        s += "  b.Seleccionable <> 0 ";
        s += "Order By ";
        s += "  b.prioridad, b.Orden;";
        return s;
    }

    protected Accordion getStepSelectData() {
        return getStepSelectData(false);
    }

    /**
     * Builds the accordion for the first wizard step. The first panel lists saved filters. Each
     * later panel holds one table's fields as checkbox groups, and their names match what getVista
     * reads back. In edit mode every field is checked against the saved filter named by the
     * IdBusqueda parameter.
     */
    protected Accordion getStepSelectData(final boolean isEdit) {
        final Accordion accordion = new Accordion("BusquedaCamposAccordion");
        String FiltroGuardado = "";
        // The saved-filters panel is added with the open flag true, so it is the one expanded when
        // the step loads.
        accordion.addPanel("Filtros Guardados", "Filtros Guardados", true);
        final Layout lGrid = new Layout("100%", "100%");
        addLink(getStyle("grid.css"));
        final Grid grid = new Grid("GridFiltros", "", true);
        grid.setRequired(false);
        // Edit navigates to the edit page for the selected row, while delete submits the selection
        // to removefiltercomplete.html.
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el filtro seleccionado").navigateTo("OnClick", getURL("srt/editfilters.html"));
        grid.addButton(getSystemImage("actions/delete.png"), "Permite borrar el filtro seleccionado").submit("OnClick", "srt/removefiltercomplete.html");
        // getSession(false) returns null when no session exists, so this step expects an open
        // session. The active filter name is read from the "filtrosActivo" attribute, or is empty
        // when that attribute is not set.
        if (request.getSession(false).getAttribute("filtrosActivo") != null) {
            FiltroGuardado = (String) request.getSession(false).getAttribute("filtrosActivo");
        } else {
            FiltroGuardado = "";
        }
        grid.addToToolbar(getViewer("NombreFiltroGuardados", "Filtro Activo", FiltroGuardado), "300");
        grid.addColumn("IdBusqueda", "Clave", 100);
        grid.addColumn("Titulo", "Nombre", 300);
        grid.addColumn("Descripcion", "Descripcion", 600);
        grid.loadData(getServerPoolName(), "select IdBusqueda, Titulo, Descripcion from " + getDealerDatabase() + ".busquedas");
        // Selecting a row in the grid calls addlabelfiltro.html.
        grid.setSelectionURL(getURL("srt/addlabelfiltro.html"));
        lGrid.addRow();
        lGrid.addCol();
        lGrid.add(grid);
        accordion.add(lGrid);

        //Para arbol de selección
        try {
            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSelectDataSentence())) {
                    String grAn = "";
                    String tbAn = "";
                    InputCheckbox checkbox = null;
                    InputCheckbox selectAll = null;
                    ViewerOptions options = null;
                    Layout layout = null;
                    // init turns true after the first group of the whole result is handled. Only
                    // that first group gets the select-all checkbox and the ViewerOptions control
                    // instead of a checkbox group.
                    boolean init = false;
                    while (connection.next()) {
                        final String tb = connection.getString("TituloTabla");
                        final String gr = connection.getString("Grupo");
                        // A new table title opens a new panel. Only the first panel gets the open
                        // flag, because tbAn is empty only before any table has been seen. grAn is
                        // cleared so that the new table's first group always starts a row.
                        if (!tb.equalsIgnoreCase(tbAn)) {
                            accordion.addPanel(tb, connection.getString("DescripcionTabla"), tbAn.length() == 0);
                            layout = new Layout();
                            accordion.add(layout);
                            tbAn = tb;
                            grAn = "";
                        }
                        if (!gr.equalsIgnoreCase(grAn)) {
                            layout.addRow();
                            layout.addCol();
                            // Every group after the first becomes a checkbox named
                            // "BusquedaCampos" plus the IdTabla, which is the name getVista reads
                            // with getParameterValues. Groups in the same table share that name,
                            // so their checked values post together as one array.
                            if (init) {
                                checkbox = new InputCheckbox("BusquedaCampos" + connection.getString("IdTabla"), connection.getString("Grupo"), 5);
                                layout.add(checkbox);
                            } else {
                                init = true;
                                options = new ViewerOptions("BusquedaCamposDefault", connection.getString("Grupo"), getSystemImage("actions/ok.png"), 2);
                                selectAll = new InputCheckbox("selectAll", "Seleccionar todos los prospectos", 5);
                                selectAll.addOption("1", "Seleccionar todos los prospectos");
                                layout.add(selectAll);
                                layout.addRow();
                                layout.addCol();
                                layout.add(options);
                            }
                            grAn = gr;
                        }
                        // Fields go into the default options only while no checkbox exists yet,
                        // which means only for the very first group. After that they go into the
                        // most recent checkbox. checkbox is never reset when the table changes,
                        // only replaced when the next group starts.
                        if (checkbox == null) {
                            options.addOption(connection.getString("IdCampo"), connection.getString("Titulo")).addAttribute("title", connection.getString("Descripcion"));
                        } else {
                            // In edit mode each field costs one isCampoSelected query, which marks
                            // the option checked when busquedascampos holds that field for the
                            // posted IdBusqueda.
                            if (isEdit) {
                                checkbox.addOption(connection.getString("IdCampo"), connection.getString("Titulo"), isCampoSelected(getParameter("IdBusqueda"), connection.getString("IdCampo"))).addAttribute("title", connection.getString("Descripcion"));
                            } else {
                                checkbox.addOption(connection.getString("IdCampo"), connection.getString("Titulo")).addAttribute("title", connection.getString("Descripcion"));
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                // A query error is logged here so that close still runs on the next line. The
                // outer catch covers failures in getConnectionManager itself.
                registerError("getStepSelectData.ConnectionManager", e);
            }
            connection.close();
        } catch (final Exception e) {
            registerError("getStepSelectData", e);
        }
        return accordion;
    }

    /**
     * Builds a single-row order editor. In edit mode it reads the saved order rows of IdBusqueda,
     * and the loop leaves the values of the last row returned.
     */
    protected Layout getStepSetOrderBy(final boolean isEdit) {
        final Layout layout = new Layout("100%", "100%");

        String idTabla = "";
        String idCampo = "";
        String orden = "";
        if (isEdit) {
            try {
                final ConnectionManager connect = getConnectionManager(getServerPoolName());
                try {
                    if (connect.executeQuery("select IdBusqueda, a.IdCampo, a.Orden, IdTabla from " + getDealerDatabase() + ".busquedasorden a, " + getDealerDatabase() + ".campos b where a.IdCampo = b.IdCampo And idbusqueda = '" + escapeSqlText(getParameter("IdBusqueda")) + "';")) {
                        while (connect.next()) {
                            idTabla = connect.getString("IdTabla");
                            idCampo = connect.getString("IdCampo");
                            orden = connect.getString("Orden");
                        }
                    }
                } catch (final Exception e) {
                    registerError("getStepSetOrderBy.ConectionManager", e);
                }
                connect.close();
            } catch (final Exception e) {
                registerError("getStepSetOrderBy", e);
            }
        }
        // When nothing was loaded, either because the page is new or because no saved row exists,
        // the table and field selects preselect the literal codes on the next two lines.
        if (idTabla.length() == 0 && idCampo.length() == 0) {
            idTabla = "TB001";
            idCampo = "TB00100004";
        }
        final InputControlRelation relation = new InputControlRelation("CamposOrden", "Favor de seleccionar los campos con los cuales desea ordenar", getSystemImage("actions/delete.png"));
        // The add action runs the client function addOrders, which posts to add/orders.html and
        // targets FrameFiltersDisplay.
        relation.addAction(getSystemImage("actions/add.png"), "Permite agregar un Ordenamiento mas", "addOrders(window, \"Filtro\", \"" + getURL("srt/add/orders.html") + "\", \"FrameFiltersDisplay\");");
        InputSelect inputSelect = relation.addInputSelect("IdTabla", "Tabla", idTabla, "30%");
        inputSelect.addOptions(getServerPoolName(), "Select a.IdTabla, a.Descripcion From " + getSessionValue("BaseDeDatos") + ".Tablas a Where a.Activo <> 0 Order By a.Prioridad;", "(SELECCIONAR)");
        // Changing the table posts to camposorden.html, which refreshes the CamposOrdenIdCampo
        // select with that table's fields.
        inputSelect.submitDependency("onchange", getURL("srt/dependencies/camposorden.html"), "CamposOrdenIdCampo");
        inputSelect = relation.addInputSelect("IdCampo", "Campo", idCampo, "40%");

        String s = "";
        s = s + " Select  ";
        s = s + "  IdCampo, Titulo  ";
        s = s + " From  ";
        s = s + "  " + getSessionValue("BaseDeDatos") + ".campos  ";
        s = s + "  Where  ";
        s = s + "  Seleccionable <> 0  And ";
        s = s + "  Activo <> 0; ";
        inputSelect.addOptions(getServerPoolName(), s, "(SELECCIONAR)");
        // Direction options are 0 for ascending and 1 for descending. orden is passed as the
        // selected value, and option 0 is marked as the default.
        inputSelect = relation.addInputSelect("Direccion", "Direcci?n", orden, false, "10%");
        inputSelect.addOption(0, "Ascendente", true);
        inputSelect.addOption(1, "Descendente");
        relation.addSpace("20%");
        relation.addSpace("80px");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        return layout;
    }

    /**
     * Builds the order step for a new filter. It passes isEdit false and isInit true with empty
     * table, field and direction values, so getFiltrosAvanzadosOrder either starts a fresh session
     * object with one empty row or re-renders the existing one.
     */
    protected Frame getStepSetOrderByBeta() {
        final Frame formFrame = new Frame("FrameOrder", "Favor de seleccionar los campos con los cuales desea ordenar");
        final Layout layout = new Layout("100%", "100%");
        formFrame.addAction(getSystemImage("actions/add_white.png"), "Permite agregar un Ordenamiento mas", "addOrders(window, \"Order\", \"" + getURL("srt/add/orders.html") + "\", \"FrameOrderDisplay\");");
        layout.add(
                getFiltrosAvanzadosOrder(
                        getServerPoolName(),
                        getSessionValue("BaseDeDatos"),
                        getURL("srt/dependencies/camposorder.html"),
                        "", "", "", "",
                        getSystemImage("actions/search.png"),
                        getURL("srt/condiciones/condicion.html"),
                        false, true, ""
                ));
        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Builds the order step in edit mode. Passing isEdit true makes getFiltrosAvanzadosOrder
     * reload the saved busquedasorden rows for the posted IdBusqueda instead of using the empty
     * arguments.
     */
    protected Frame getStepSetOrderByBetaEdit() {
        final Frame formFrame = new Frame("FrameOrder", "Favor de seleccionar los campos con los cuales desea ordenar");
        final Layout layout = new Layout("100%", "100%");
        formFrame.addAction(getSystemImage("actions/add_white.png"), "Permite agregar un Ordenamiento mas", "addOrders(window, \"Order\", \"" + getURL("srt/add/orders.html") + "\", \"FrameOrderDisplay\");");
        layout.add(
                getFiltrosAvanzadosOrder(
                        getServerPoolName(),
                        getSessionValue("BaseDeDatos"),
                        getURL("srt/dependencies/camposorder.html"),
                        "", "", "", "",
                        getSystemImage("actions/search.png"),
                        getURL("srt/condiciones/condicion.html"),
                        true, false, ""
                ));
        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Builds a single relation-control condition editor. The posted operator codes are 0 through
     * 7, in the order of the labels below.
     */
    protected Layout getStepSetWhere() {
        final Layout layout = new Layout("100%", "100%");
        final InputControlRelation relation = new InputControlRelation("CamposCondicion", "Favor de seleccionar los campos con los cuales desea ordenar", getSystemImage("actions/delete.png"));
        relation.addAction(getSystemImage("actions/add.png"), "Permite agregar una condici?n", "window.CamposCondicion.add();");
        relation.addAction(getSystemImage("actions/delete.png"), "Permite eliminar condiciones", "window.CamposCondicion.edit();");
        InputSelect inputSelect = relation.addInputSelect("IdTabla", "Tabla", null, "30%");
        inputSelect.addOptions(getServerPoolName(), "Select a.IdTabla, a.Nombre From " + getSessionValue("BaseDeDatos") + ".Tablas a Where a.Activo <> 0 Order By a.Nombre;", "(SELECCIONAR)");
        // Changing the table posts to camposcondicion.html, which fills the CamposCondicionIdCampo
        // select.
        inputSelect.submitDependency("onchange", getURL("srt/dependencies/camposcondicion.html"), "CamposCondicionIdCampo");
        inputSelect = relation.addInputSelect("IdCampo", "Campo", null, "30%");
        inputSelect = relation.addInputSelect("Operador", "Condici?n", false, "10%");
        inputSelect.addOption(0, "Igual");
        inputSelect.addOption(1, "Entre");
        inputSelect.addOption(2, "Diferente");
        inputSelect.addOption(3, "Mayor a");
        inputSelect.addOption(4, "Mayor o Igual a");
        inputSelect.addOption(5, "Menor a");
        inputSelect.addOption(6, "Menor o Igual a");
        inputSelect.addOption(7, "Semejante a");
        InputText inputText = relation.addInputText("Valor", "Valor", false, "15%");
        relation.addButton("ButtonValor", getSystemImage("actions/add.png"), "Muestra los posibles valores del campo").openModalDialog("onclick", "Condici?n de busqueda", getURL("srt/condiciones/condicion.html"), 400, 300);
        // The "Hasta" value input starts hidden, and its value button is created with its flag set
        // to false.
        inputText = relation.addInputText("ValorFinal", "Hasta", "15%");
        inputText.setVisiblity(false);
        relation.addButton("ButtonValorFinal", getSystemImage("actions/add.png"), "Muestra los posibles valores del campo", false);
        relation.addSpace("80px");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        return layout;
    }

    /**
     * Builds the conditions step for a new filter. It passes isEdit false and isInit true, so
     * getFiltrosAvanzados adds one row from the empty arguments when it creates the session
     * object.
     */
    protected Frame getStepSetWhereFrame() {
        final Frame formFrame = new Frame("FrameFilters", "Filtros");
        final Layout layout = new Layout("100%", "100%");
        formFrame.addAction(getSystemImage("actions/add_white.png"), "Permite agregar una condición", "addFilters(window, \"Filtro\", \"" + getURL("srt/add/filters.html") + "\", \"FrameFiltersDisplay\");");
        layout.add(
                getFiltrosAvanzados(
                        getServerPoolName(),
                        getSessionValue("BaseDeDatos"),
                        getURL("srt/dependencies/camposcondicion.html"),
                        "", "", "", "",
                        getSystemImage("actions/search.png"),
                        getURL("srt/condiciones/condicion.html"),
                        false, true, ""
                ));
        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Builds the conditions step in edit mode. The empty locals are passed through unchanged,
     * because isEdit true makes getFiltrosAvanzados load the saved busquedascondiciones rows for
     * IdBusqueda instead.
     */
    protected Frame getStepSetWhereFrameEdit() {
        final Frame formFrame = new Frame("FrameFilters", "Filtros");
        final Layout layout = new Layout("100%", "100%");
        formFrame.addAction(getSystemImage("actions/add_white.png"), "Permite agregar una condici?n", "addFilters(window, \"Filtro\", \"" + getURL("srt/add/filters.html") + "\", \"FrameFiltersDisplay\");");
        String idTabla = "";
        String idCampo = "";
        String valor = "";
        String operador = "";
        String condicionyo = "";
        layout.add(
                getFiltrosAvanzados(
                        getServerPoolName(),
                        getSessionValue("BaseDeDatos"),
                        getURL("srt/dependencies/camposcondicion.html"),
                        idTabla, operador, valor, idCampo,
                        getSystemImage("actions/search.png"),
                        getURL("srt/condiciones/condicion.html"),
                        true, false, condicionyo
                ));
        formFrame.add(layout);
        return formFrame;
    }

    /**
     * Builds the preview step in two rows. The first row is 8px high and holds the record count in
     * its middle 10% column. The second row holds the container with the first 50 rows.
     */
    protected Layout getStepPreview() {
        final Layout layout = new Layout("100%", "100%");
        layout.addRow("8px");
        layout.addCol("87%");
        layout.addCol("10%");
        layout.add(getCountPreview());
        layout.addCol("3%");
        layout.addRow();
        layout.addCol();
        layout.add(getTableViewContainer());
        return layout;
    }

    /**
     * Wraps the preview table in a full-width div with id TableViewContainer.
     */
    protected final HTMLDiv getTableViewContainer() {
        final HTMLDiv div = new HTMLDiv("TableViewContainer", "TableViewContainer", null, "width: 100%;");
        div.add(initTableViewPreview());
        return div;
    }

    /**
     * Counts matching rows by running the full sentence with no limit and stepping through every
     * row. The count stays 0 when the query fails.
     */
    public HTMLDiv getCountPreview() {
        final HTMLDiv div = new HTMLDiv("CountFiltter", "CountFiltter", null, "width: 100%;");
        int count = 0;
        final Vista vista = getVista();
        String sentence = "";
        boolean nuevoInv = false;

        // selectAll is "1" when the select-all checkbox was posted and "0" otherwise. It is passed
        // to getSelectSentence together with the NuevoInventario switch.
        String mostrarTodo = isValidParameter("selectAll") ? getParameter("selectAll") : "0";
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
            nuevoInv = true;
        }
        String Total = "";
        try {
            // With CambiosCAC set to "1" and a non-empty session Subcampanas value, the query is
            // restricted to those subcampaigns. For example, "3,7" becomes " And a.IdSubcampana in
            // (3,7) ", and the fragment is also kept in the subcampanas field.
            if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
                if (!"".equals(getSessionVariable("Subcampanas"))) {
                    subcampanas = " And a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") ";
                    vista.setSubcampanas(subcampanas);
                }
            }
            sentence = vista.getSelectSentence(mostrarTodo, nuevoInv);
            // bandera was set by the getVista call above. When it is false, every "Where" followed
            // by two spaces is replaced by a single space.
            if (!getBandera()) {
                sentence = sentence.replaceAll("Where  ", " ");
            }
            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                System.out.println("***********************\n\n\n"+sentence+"\n\n\n*****************************");
                if (connection.executeQuery(sentence)) {
                    while (connection.next()) {
                        count++;
                    }
                }
            } catch (final Exception e) {
                registerError("ConnectionManager", e);
            }
            connection.close();
        } catch (final Exception e) {
            registerError("ConnectionManager", e);
        }
        final HTMLLabel label = new HTMLLabel("CountFiltros", null, null, "text-align: right; font-weight:bold; font-size: 10pt;", null, "Total de Registros: " + count);

        div.add(label);
        return div;
    }

    /**
     * Builds the preview table from the first 50 rows. Each column is keyed by its alias, or by
     * its name when the alias is null or empty. The same key is used to read the result column, so
     * it must equal the column label in the sentence.
     */
    public TableView initTableViewPreview() {
        final TableView view = new TableView("PrevioView");
        final Vista vista = getVista();
        Boolean nuevoInv = false;
        int sizeColumn = 0;
        String mostrarTodo = isValidParameter("selectAll") ? getParameter("selectAll") : "0";
        for (int c = 0; c < vista.getColumns().size(); c++) {
            // Integer division, so with 12 columns sizeColumn is 12 / 100 = 0. It only reaches 1
            // at 100 columns.
            sizeColumn = vista.getColumns().size() / 100;
            final ColumnView column = vista.getColumns().get(c);
            view.addColumn(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias(), column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias(), sizeColumn, CommonConstants.AlignType.Left);
        }
        try {
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
                nuevoInv = true;
            }
            if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
                if (!"".equals(getSessionVariable("Subcampanas"))) {
                    subcampanas = " And a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") ";
                    vista.setSubcampanas(subcampanas);
                }
            }
            // The sentence is built exactly as in getCountPreview: same selectAll value, same
            // inventory switch, same subcampaign fragment and same Where stripping.
            String sentence = vista.getSelectSentence(mostrarTodo, nuevoInv);
            if (!getBandera()) {
                sentence = sentence.replaceAll("Where  ", " ");
            }                    
            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                System.out.println("***********************\n\n\n"+sentence+" Limit 50 "+"\n\n\n*****************************");
                if (connection.executeQuery(sentence + " Limit 50 ")) {
                    while (connection.next()) {
                        view.addRow();
                        for (int c = 0; c < vista.getColumns().size(); c++) {
                            final ColumnView column = vista.getColumns().get(c);
                            // A null column value is shown as an empty cell.
                            if (connection.getString(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias()) == null) {
                                view.setValue("");
                            } else {
                                view.setValue(connection.getString(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias()));
                            }

                        }
                    }
                }

                // Only when conditions exist, the full result, up to the export limit, is stored
                // per user through SaveSentence. Without conditions, the stored rows from the
                // user's previous run stay as they were.
                if (getBandera()) {
                    SaveSentence(sentence);
                }
            } catch (final Exception e) {
                registerError("ConnectionManager", e);
            } finally {
                connection.close();
            }
        } catch (final Exception e) {
            registerError("ConnectionManager", e);
        }
        return view;
    }

    /**
     * Replaces the current user's rows in FiltrosAvanzadosResultadosProspectos with the prospects
     * returned by sentence. The row count is capped by the Directorio/NoExportar parameter. It
     * returns the result of the insert, and false when there were no rows or an error occurred.
     */
    protected boolean SaveSentence(String sentence) throws IOException {

        // The email columns are added right after the quoted "Nombre Completo" column. This only
        // works when the sentence contains that exact quoted text, because the loop below reads
        // the eMail and eMailOficina columns.
        String var = "\"Nombre Completo\", a.eMail as \"eMail\", a.eMailOficina as \"eMailOficina\"";
        sentence = sentence.replace("\"Nombre Completo\"", var);
        // Old rows are deleted before the query, so the table holds only this run even when the
        // query returns nothing.
        DeleteFiltrosAvanzadosResultados(request, response);
        final ConnectionManager connection = getConnectionManager(getServerPoolName());
        boolean b = false;
        try {
            if (connection.executeQuery(sentence + " LIMIT " + getParametroDeSistema("Directorio", "NoExportar"))) {
                String insertData = "";
                while (connection.next()) {
                    // Each row adds one tuple. For example, two prospects P1 and P2 give "('U',
                    // 'P1', 'E1', 'O1'  ),('U', 'P2', 'E2', 'O2'  ),", and the last character, the
                    // trailing comma, is cut off on the next lines.
                    insertData = insertData + "('" + getSessionValue("IdUsuario") + "', '"
                            + escapeSqlText(connection.getString("Clave Prospecto")) + "', '"
                            + escapeSqlText(connection.getString("eMail")) + "', '"
                            + escapeSqlText(connection.getString("eMailOficina")) + "'"
                            + "  ),";
                }
                if (insertData.length() > 0) {
                    insertData = insertData.substring(0, insertData.length() - 1);
                    final ConnectionManager insertCommand = getConnectionManager(getServerPoolName());
                    // All rows go into one INSERT IGNORE statement, so rows that clash on a table
                    // key are skipped instead of failing the whole insert.
                    b = insertCommand.execute("INSERT IGNORE INTO " + getDealerDatabase() + ".FiltrosAvanzadosResultadosProspectos (IdUsuario, IdProspecto, eMail, eMailOficina) VALUES " + insertData + ";");
                    insertCommand.close();
                }
            }

        } catch (Exception e) {
            registerError("SaveSentence.ConectionManager", e);
            return b;
        } finally {
            connection.close();
        }
        return b;

    }

    /**
     * Deletes every stored result row of the session user. It returns the execute result, or false
     * when an exception is logged. The request and response parameters are not read.
     */
    public boolean DeleteFiltrosAvanzadosResultados(HttpServletRequest request, HttpServletResponse response) {
        final ConnectionManager command = getConnectionManager(getServerPoolName());
        boolean b = false;
        try {
            b = command.execute("Delete FROM " + getDealerDatabase() + ".FiltrosAvanzadosResultadosProspectos Where   IdUsuario='" + getSessionValue("IdUsuario") + "' ");
        } catch (Exception e) {
            registerError("DeleteFiltrosAvanzadosResultados.ConectionManager", e);
        }
        command.close();
        return b;
    }

    /**
     * Turns the posted wizard state into a Vista. It adds checked fields per table, then the
     * non-empty condition rows, then the non-empty order rows. It expects both session filter
     * objects to have been stored by getFiltrosAvanzados and getFiltrosAvanzadosOrder, and it sets
     * bandera as a side effect.
     */
    protected Vista getVista() {
        final Vista vista = new Vista(getServerPoolName(), getSessionValue("Marca"), getSessionValue("BaseDeDatos"), getSessionValue("IdDistribuidor"));
        boolean bandera = false;

        // The select counter is reset, and the no-argument processSelect runs before any table's
        // checked fields are added.
        vista.setContadorGralSelect(0);
        vista.processSelect();
        try {
            try {
                final ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery(getSentenceTablas())) {
                        while (connection.next()) {
                            // Only tables whose checkbox array "BusquedaCampos<IdTabla>" was
                            // posted contribute fields, in the order getSentenceTablas returns
                            // them.
                            if (getParameterValues("BusquedaCampos" + connection.getString("IdTabla")) != null) {
                                vista.processSelect(getParameterValues("BusquedaCampos" + connection.getString("IdTabla")));
                            }
                        }
                    }
                } catch (final Exception e) {
                    registerError("connection.executeQuery", e);
                } finally {
                    connection.close();
                }
            } catch (final Exception e) {
                registerError("ConnectionManager", e);
            }

            // Para las condiciones de los filtros
            vista.setContadorGralSelect(0);
            final ArrayList<String> lTablas = new ArrayList<>();
            final ArrayList<String> lCampos = new ArrayList<>();
            final ArrayList<String> lOperadores = new ArrayList<>();
            final ArrayList<String> lValores = new ArrayList<>();
            final ArrayList<String> lCondicionyo = new ArrayList<>();

            FiltrosAvanzados filtros = null;
            boolean isInit = false;

            if (request.getSession(false).getAttribute("filtros.criterios") != null) {
                filtros = (FiltrosAvanzados) request.getSession(false).getAttribute("filtros.criterios");
            }

            // Rows whose IdTabla<i> is empty are skipped, and the lists stay compact. For example,
            // with three rows where row 1 is blank, rows 0 and 2 become entries 0 and 1.
            for (int i2 = 0; i2 < filtros.getFilterCount(); i2++) {
                if (!getParameter("IdTabla" + i2).equalsIgnoreCase("")) {
                    lTablas.add(getParameter("IdTabla" + i2));
                    lCampos.add(getParameter("IdCampo" + i2));
                    lOperadores.add(getParameter("Operador" + i2));
                    lValores.add(getParameter("Valor" + i2));
                    lCondicionyo.add(getParameter("Operadoryo" + i2));
                }
            }

            String[] idTablas = new String[lTablas.size()];
            idTablas = lTablas.toArray(idTablas);

            String[] idCampos = new String[lCampos.size()];
            idCampos = lCampos.toArray(idCampos);

            String[] operadores = new String[lOperadores.size()];
            operadores = lOperadores.toArray(operadores);

            String[] valores = new String[lValores.size()];
            valores = lValores.toArray(valores);

            String[] condicionyo = new String[lCondicionyo.size()];
            condicionyo = lCondicionyo.toArray(condicionyo);

            // The full list of field ids is given to the Vista for the preview search.
            vista.setIdCamposGetSentences(lCampos); //Guarda los idCampos para la busqueda al vaciar la vista preliminar

            // The same values array is passed as both start and end value. bandera becomes true
            // only when at least one condition row was collected.
            if (!(idCampos.length == 0) && !(operadores.length == 0) && !(valores.length == 0) && !(valores.length == 0)) {
                vista.processWhereYO(idCampos, operadores, valores, valores, condicionyo);
                setBandera(true);
            } else {
                setBandera(false);
            }

            // Para el ordenamiento
            final ArrayList<String> lTablasOrder = new ArrayList<>();
            final ArrayList<String> lCamposOrder = new ArrayList<>();
            final ArrayList<String> lDireccion = new ArrayList<>();

            FiltrosAvanzadosOrder filtros2 = null;

            if (request.getSession(false).getAttribute("filtrosOrder.criteriosOrder") != null) {
                filtros2 = (FiltrosAvanzadosOrder) request.getSession(false).getAttribute("filtrosOrder.criteriosOrder");
            }

            // An order row counts only when IdTablaOrder<i> is non-empty. Only the field and
            // direction arrays reach processOrderBy.
            for (int i2 = 0; i2 < filtros2.getFilterCount(); i2++) {
                if (!getParameter("IdTablaOrder" + i2).equalsIgnoreCase("")) {
                    lTablasOrder.add(getParameter("IdTabla" + i2));
                    lCamposOrder.add(getParameter("IdCampoOrder" + i2));
                    lDireccion.add(getParameter("DireccionOrder" + i2));
                }
            }

            String[] idTablasOrder = new String[lTablasOrder.size()];
            idTablasOrder = lTablasOrder.toArray(idTablasOrder);

            String[] idCamposOrder = new String[lCamposOrder.size()];
            idCamposOrder = lCamposOrder.toArray(idCamposOrder);

            String[] direccionOrder = new String[lDireccion.size()];
            direccionOrder = lDireccion.toArray(direccionOrder);

            // processOrderBy is called even when both arrays are empty.
            vista.processOrderBy(idCamposOrder, direccionOrder);

        } catch (final Exception e) {
            // Any exception is logged and the partly built Vista is still returned.
            registerError("ConnectionManager", e);
        }

        return vista;
    }

    /**
     * Fills the PreviewGrid on the client through the response script, using the first 100 rows of
     * the no-argument sentence. Empty values are shown as "---", and every value is also printed
     * to standard output.
     */
    protected void processPreviewResponse() {
        final Vista vista = getVista();
        try {
            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(vista.getSelectSentence() + " Limit 100 ")) {
                    getResponseScript().setActiveObject("PreviewGrid");
                    getResponseScript().cleanObject();
                    while (connection.next()) {
                        getResponseScript().addGridRow();
                        for (int c = 0; c < vista.getColumns().size(); c++) {
                            final ColumnView column = vista.getColumns().get(c);
                            if (connection.getString(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias()).length() == 0) {
                                getResponseScript().setGridValue("---");
                                System.out.println("---");
                            } else {
                                System.out.println(connection.getString(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias()));
                                getResponseScript().setGridValue(connection.getString(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias()));
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                registerError("ConnectionManager", e);
            }
            connection.close();
        } catch (final Exception e) {
            registerError("ConnectionManager", e);
        }
    }

    /**
     * Builds the PreviewGrid header with one 200px column per Vista column. It is keyed by alias
     * or name in the same way processPreviewResponse writes values.
     */
    protected Grid getPreviewGrid() {
        final Grid grid = getGrid("PreviewGrid", "Vista Previa de la consulta", true, false);
        final Vista vista = getVista();
        for (int c = 0; c < vista.getColumns().size(); c++) {
            final ColumnView column = vista.getColumns().get(c);
            grid.addColumn(column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias(), column.getAlias() == null || column.getAlias().length() == 0 ? column.getName() : column.getAlias(), 200);
        }
        return grid;
    }

    /**
     * Builds the process step. A select chooses the action, a checkbox saves the filter with a
     * title and description, and the second frame holds the IdDivFragments div where the chosen
     * action's form is loaded.
     */
    protected Layout getStepProcess() {
        Frame frame = new Frame("ProcessFrame1", "¿Qué desea hacer?");
        final Layout layout = new Layout();
        Layout detail = new Layout();
        Layout detail2 = new Layout();
        Layout detail3 = new Layout();
        Layout detail4 = new Layout();
        detail.addRow();
        detail.addCol("40%");
        
        final InputSelect select = new InputSelect("Proceso", "Proceso a ejecutar", false);
        select.addOption("", "(SELECCIONAR)");
        // Each option appears only when the matching permission or SMS restriction check passes.
        // The posted Proceso codes are 1, 3, 4 and 5.
        if (getRestriccion("Prospectos", "Exportar")) {
            select.addOption("1", "Exportar datos");
        }
        if (getRestriccion("ActividadesGrupales", "Agregar")) {
            select.addOption("3", "Actividades grupales");
        }
        if (getRestriccion("Prospectos", "Reasignar Varios")) {
            select.addOption("4", "Reasignar");
        }
        if (getRestriccionSMS()) {
            select.addOption("5", "Envío de SMS");
        }
        // Changing the process posts to proceso.html, which returns the action's fragment into
        // IdDivFragments.
        select.submitDependency("onchange", getURL("srt/dependencies/proceso.html"), "IdDivFragments");
        detail.add(select);

        detail.addCol("10%");
        final InputCheckbox chkBox = new InputCheckbox("saveFilter", "Guardar filtro", 1);
        // Clicking "Guardar" posts to SaveFilter.html right away, without a full form submit.
        chkBox.addOption("1", "Guardar").submit("onclick", getURL("srt/SaveFilter.html"), false);
        detail.add(chkBox);

        detail.addCol("50%");
        // The title and description fields sit in a div that starts hidden.
        final HTMLDiv div = new HTMLDiv("saveFilterDisplay", null, null, "height: 100%; width: 100%; display: none;");
        div.add(getSaveFilterProcess());
        detail.add(div);
        frame.add(detail);

        layout.add(frame);

        frame = null;
        detail = null;

        frame = new Frame("ProcessFrame3", "Configuraci\u00f3n de acci\u00f3n");
        detail3 = new Layout("100%", "100%");
        detail3.addRow();
        detail3.addCol("100%");
        detail3.add(new HTMLDiv("IdDivFragments"));
        frame.add(detail3);
        layout.add(frame);
        return layout;
    }

    /**
     * Builds the title and description inputs in one row, each taking half the width, as used
     * inside the hidden save-filter div.
     */
    protected Layout getSaveFilterProcess() {
        final Layout layout = new Layout("100%");        
        layout.addRow();
        layout.addCol("50%");
        InputText text = new InputText("Titulo", "Titulo", 50, true);
        layout.add(text);
        layout.addCol("50%");
        text = new InputText("Descripcion", "Descripción", 100, true);
        layout.add(text);
        
        return layout;
    }
    
    /**
     * Adds title and description inputs as two 25% columns in the row the caller already opened,
     * and returns the same layout.
     */
    protected Layout getSaveFilterProcess2(Layout layout) {       
        layout.addCol("25%");
        InputText text = new InputText("Titulo", "Titulo", 50, true);
        layout.add(text);
        layout.addCol("25%");
        text = new InputText("Descripcion", "Descripción", 100, true);
        layout.add(text);
        
        return layout;
    }
    
    /**
     * Builds the export form. The email input is prefilled with the Email value of the session
     * user's account in the BDC database.
     */
    protected Layout getExportFilterProcess() {
        final Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        CuentasDeCorreo correo= new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        correo.search("IdUsuario = '"+getSessionValue("IdUsuario")+"'");
        final InputText text = new InputText("eMail", "Correo", 100, correo.getValue("Email"), true);
        layout.add(text);
        return layout;
    }

    /**
     * Builds the executive-selection form shown for the group-activities process. It opens the
     * shared form and looks up the session user's Ejecutivos record, whose Digital flag chooses
     * the executive list when the brand check is false.
     */
    protected Layout getActividadesGrupalesProcess() {
        final Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        initForm(transaction, "Filtros", "Filtros avanzados", false, false);
        final Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        unEjecutivoBD.search("IdEjecutivo ='" + getSessionValue("IdUsuario") + "'");
        addParameter("Tipo", getParameter("Tipo"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addForm();
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("TipoReasignacion", getParameter("TipoReasignacion"));
        form.addRow();
        form.addCol();
        // When the brand check is true, segmentation ids come either from the single prospect in
        // IdProspecto or from the per-user table ProspectosResultados<IdUsuario>. One frame is
        // added for each segmentation name found.
        if (isStellantis()) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            String query = "";
            if (isValidParameter("IdProspecto")) {
                query = "Select distinct IdMarcaSegmentacion From " + getDealerDatabase() + ".Prospectos b, "
                        + getDealerDatabase() + ".ProspectosTipoNegocio c, " + getDealerDatabase() + ".prospectostipoproductodeinteres d, "
                        + "sicopdb.marcas e, sicopdb.autos f Where b.IdProspecto = c.IdProspecto And c.IdProceso=d.IdProceso And d.IdAuto=f.IdAuto And e.IdMarca=f.IdMarca and b.IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "';";
            } else {
                query = "Select distinct IdMarcaSegmentacion From " + getDealerDatabase() + ".ProspectosResultados" + getSessionValue("IdUsuario") + " a, " + getDealerDatabase() + ".Prospectos b, "
                        + getDealerDatabase() + ".ProspectosTipoNegocio c, " + getDealerDatabase() + ".prospectostipoproductodeinteres d, "
                        + "sicopdb.marcas e, sicopdb.autos f Where IdUsuario = '" + getSessionValue("IdUsuario") + "' And a.IdProspecto = b.IdProspecto And b.IdProspecto = c.IdProspecto And c.IdProceso=d.IdProceso And d.IdAuto=f.IdAuto And e.IdMarca=f.IdMarca;";
            }
            if (connectionManager.executeQuery(query)) {
                while (connectionManager.next()) {
                    // A second connection is opened and closed for each outer row, while the outer
                    // result set stays open.
                    ConnectionManager marcas = new ConnectionManager(getServerPoolName());
                    if (marcas.executeQuery("select distinct b.IdMarcaSegmentacion, b.Nombre from sicopdb.Marcas a, sicopdb.marcasegmentacion b where a.IdMarcaSegmentacion=b.IdMarcaSegmentacion and b.IdMarcaSegmentacion='" + connectionManager.getString("IdMarcaSegmentacion") + "';")) {
                        while (marcas.next()) {
                            addFrameReasignarStellantis("Seleccionar Ejecutivos " + marcas.getString("Nombre") + ":", marcas.getString("IdMarcaSegmentacion"));
                        }
                    }
                    marcas.close();
                }
            }
            connectionManager.close();
        } else {
            addFrameReasignar("Seleccionar Ejecutivos:", unEjecutivoBD.getBoolean("Digital"));
        }
        layout.add(form);
        return layout;
    }
    
    /**
     * Builds the SMS process form. It opens the shared form, carries the same request parameters
     * as the other process forms, and adds the template frame.
     */
    protected Layout getSMSProcess() {
        final Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        initForm(transaction, "Filtros", "Filtros avanzados", false, false);
        final Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        unEjecutivoBD.search("IdEjecutivo ='" + getSessionValue("IdUsuario") + "'");
        addParameter("Tipo", getParameter("Tipo"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addForm();
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("TipoReasignacion", getParameter("TipoReasignacion"));
        addFramePlantillasSMS("Plantilla SMS");
        layout.add(form);
        return layout;
    }

    /**
     * Builds the group-activity form with commitment date, time, activity selects and an
     * observations area. The prospect named by IdProspecto is passed to the frame builder to
     * preselect values.
     */
    protected Layout getReasignacion() {
        final Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        initForm(transaction, "Filtros", "Filtros avanzados", false, false);
        final Prospectos unProspectoBD = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        final Seguimientos unSeguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect and follow-up records are looked up by the posted ids. Only the prospect
        // record is used further.
        unProspectoBD.search(" IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "' ");
        unSeguimiento.search(" IdSeguimiento='" + escapeSqlText(getParameter("IdSeguimiento")) + "' ");
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        form = addForm("ProspectosActividadesGrupalesForm");
        form.addRow();
        form.addCol("100%");
        addFrameActividadesGrupales(unProspectoBD);
        form.addRow();
        form.addCol("100%");
        form.add(getInputTextAreaObservaciones("Observaciones", "Observaciones"));
        layout.add(form);
        return layout;
    }

    @Override
    protected Frame addFrameActividadesGrupales(final Table table) {
        return addFrameActividadesGrupales("Actividades Grupales", table);
    }

    @Override
    protected Frame addFrameActividadesGrupales(final String frameTitle, final Table table) {
        final Frame formFrame = addForm().addFrame(frameTitle);
        form.addRow();
        form.addCol("25%");

        InputDate inputDate;
        inputDate = getInputDate("Programada", "Fecha compromiso", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        form.add(inputDate);
        form.addCol("25%");

        InputTime inputTime = new InputTime("Programada", "Hora compromiso", getCurrentHour24(), "Hrs.", getCurrentMinute(), "Min.");
        form.add(inputTime);

        // With multi-follow-up, only the detail select is shown, in the third column, and the
        // fourth column stays empty. Otherwise the type select comes first and the detail select
        // second.
        if (isMultiSeguimiento()) {
            form.addCol("25%");
            form.add(getInputSelectIdTipoActividadDetalleActividadesGrupales(table));
            form.addCol("25%");
        } else {
            form.addCol("25%");
            form.add(getInputSelectIdTipoActividadActividadesGrupales(table));
            form.addCol("25%");

            form.add(getInputSelectIdTipoActividadDetalleActividadesGrupales(table));
        }
        form.closeFrame();
        return formFrame;
    }

    @Override
    protected Frame addFrameReasignar(final String frameTitle, boolean digital) {
        final Frame formFrame = addForm().addFrame(frameTitle, null, new HTMLDiv("DivReasignar", null, null));
        form.addRow();
        form.addCol();

        final InputRelation inputRelation = getInputRelation("ColumnsReasignar", "Ejecutivo disponibles", "Ejecutivos asignados");
        // Source options come from the executives sentence, filtered by the digital flag, the
        // posted IdEjecutivo and the session HabilitarDigital value. The destination list is given
        // an empty sentence.
        inputRelation.addSourceOptions(getServerPoolName(), sentences.getSentenceEjecutivosDigital(null, digital, getParameter("IdEjecutivo"), getSessionBoolean("HabilitarDigital")));
        inputRelation.addDestinyOptions(getServerPoolName(), "");

        final Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(inputRelation);
        formFrame.add(layout);
        form.closeFrame();
        return formFrame;
    }
    
    /**
     * Builds the SMS template frame: a template select, a content textarea, a button that opens
     * package purchase, and four labels that start empty.
     */
    protected Frame addFramePlantillasSMS(final String frameTitle) {
        final Frame formFrame = addForm().addFrame(frameTitle, null, new HTMLDiv("DivSMS", null, null));
        form.addRow();
        form.addCol();
        final Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol("35%");
        final InputSelect unaPlantilla = new InputSelect("IdPlantillaSMS", "Plantillas SMS", true);
        unaPlantilla.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getSessionValue("BaseDeDatos") + ".plantillassms Where Activo = 1 Order By Titulo", "(Seleccionar)");
        // Choosing a template posts to plantillasms.html, which fills the IdPlantillaSMSContent
        // textarea.
        unaPlantilla.submitDependency("OnChange", getURL("/srt/dependencies/plantillasms.html"), "IdPlantillaSMSContent");
        layout.add(unaPlantilla);
        layout.addCol("75%");
        layout.addRow();
        layout.addCol("35%");
        // The textarea carries a 250-character maximum in its attributes.
        HTMLTextArea unPlantillaContenido = new HTMLTextArea("IdPlantillaSMSContent", "materialize-textarea ", "data-length='250'; maxlength='250'; ", "height: 300px; width: 100%;");
        layout.add(unPlantillaContenido);
        layout.addCol("75%");
        layout.addRow();
        layout.addCol("35%");
        // The purchase URL is the SeekOpMobile/ActivacionSMS base with the distributor, pool,
        // brand, email and user added as query values, plus a token from getMD5Code.
        String urlActivacionSMS = getParametroDeSistema("SeekOpMobile", "ActivacionSMS")
                + "?IdDistribuidor=" + getSessionValue("IdBaseDeDatos")
                + "&PoolName=" + getServerPoolName()
                + "&IdMarca=" + getSessionValue("IdMarca")
                + "&eMail=" + getSessionValue("eMail")
                + "&RegistryId=" + getSessionValue("IdUsuario")
                + "&Token=" + getMD5Code();
        HTMLElement button = new Button("ButtonValor", getSystemImage("actions/supportarchive.png"), "Contrataci\u00f3n de paquetes", "Contrataci\u00f3n de paquetes").openDesktopPage("onclick", "Contrataci\u00f3n de paquetes", urlActivacionSMS, true);
        layout.add(button);
        layout.addCol("75%");
        layout.addRow("30px");
        layout.addCol("35%");
        HTMLLabel label;
        label = new HTMLLabel("ConteoPlantillaSMS", null, null, null, null, "");
        layout.add(label);
        layout.addRow("30px");
        layout.addCol("35%");
        label = new HTMLLabel("LabelPaqueteSMS", null, null, null, null, "");
        layout.add(label);
        layout.addRow("30px");
        layout.addCol("35%");
        label = new HTMLLabel("LabelCantidadSMS", null, null, null, null, "");
        layout.add(label);
        layout.addRow("30px");
        layout.addCol("35%");
        label = new HTMLLabel("LabelConsumidosSMS", null, null, null, null, "");
        layout.add(label);
        layout.addCol("75%");
        formFrame.add(layout);
        form.closeFrame();
        return formFrame;
    }
    
    /**
     * Builds the mail compose editor. Responder chooses the mode: 0 new, 1 reply, 2 reply to all,
     * 3 with attachments, 4 draft. Any other value leaves subject, content and recipients empty.
     * The mail tables live on the user's mail server, with names suffixed by the user id.
     */
    protected Layout getMailing() {
        com.caldedex.web.pages.gmail.manager.FormPage objeto = new com.caldedex.web.pages.gmail.manager.FormPage(request, response);
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        CorreosDirecciones direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        CorreosDirecciones direccionesCC = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direccionesCC.setNameSuffix(getSessionValue("IdUsuario"));

        // temporalId ties this compose session together. It names the temporary attachment folder,
        // goes into a hidden input and is set on the upload control.
        final int temporalId = this.hashCode();
        String content = "";
        String from = "";
        String subject = "";
        String replyLine = "";
        String idseguimientoSummary = null;
        String idprospectoSummary = null;
        final StringBuilder cc = new StringBuilder();

        final StringBuilder adjuntoName = new StringBuilder();
        boolean isAdjunto = false;
        boolean fixWJSoup = false;
        final NombresArchivosAdjunto archivosAdjuntosNombre = new NombresArchivosAdjunto();
        switch (getParameterInteger("Responder")) {
            case 0: {
                // A new mail takes its recipients from the eMail parameter when present. Otherwise
                // it uses every stored prospect address from getCorreoProspectos, which
                // SaveSentence filled during the preview.
                if (isValidParameter("eMail")) {
                    from = getParameter("eMail");
                    idseguimientoSummary = getParameter("IdSeguimiento");
                    idprospectoSummary = getParameter("IdProspecto");
                } else {
                    idseguimientoSummary = getParameter("IdSeguimiento");
                    idprospectoSummary = getParameter("IdProspecto");
                    from = getCorreoProspectos();
                }
                HTMLFirma contentHTML = new HTMLFirma(request, response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));

                break;
            }

            case 1: {
                fixWJSoup = true;
                // A reply loads the stored mail, puts "Re: " before its cleaned subject with
                // U+FFFD replaced by a space, and takes the sender address, the Tipo 0 row, as the
                // recipient.
                correos.search("IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", "IdCorreo");

                subject = "Re: " + (correos.getValue("Asunto") == null ? "" : objeto.replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " "));
                direcciones.search(" Tipo = 0 And IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");
                content = objeto.getContent(request, response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");

                HTMLFirma contentHTML = new HTMLFirma(request, response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                // Below the signature, the reply appends a header block with sender, CC list,
                // received time and subject above the quoted content.
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>CC: </b> " + objeto.getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + (correos.getValue("Asunto") == null ? "" : objeto.replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")) + " <br></br>  ";
                break;
            }
            case 2: {
                fixWJSoup = true;
                correos.search("IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "'", "IdCorreo");
                subject = "Re: " + objeto.replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ");
                direcciones.search("Tipo = 0 And IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");
                ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                // Reply to all collects every Tipo 1 address except the user's own, each followed
                // by ", ".
                if (connection.executeQuery(
                        "Select * From " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario") + " Where Tipo = 1 And IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' And eMail  not in ('" + ejecutivosDatos.geteMail() + "')")) {
                    if (connection.next()) {
                        do {
                            cc.append(connection.getString("eMail"));
                            cc.append(", ");
                        } while (connection.next());
                    }
                }
                connection.close();
                // The trailing ", " is cut. For example, "A, B, " becomes "A, B". An empty builder
                // is left as it is.
                if (cc.length() > 2) {
                    cc.replace(cc.length() - 2, cc.length(), "");
                }
                content = objeto.getContent(request, response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");

                HTMLFirma contentHTML = new HTMLFirma(request, response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>CC: </b> " + objeto.getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + objeto.replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ") + " <br></br>  ";
                break;
            }
            case 3: {
                fixWJSoup = true;
                int sizeAdjuntos = 0;
                // With attachments, each stored file is decoded from Base64 and written to
                // c:\temp\<user>\<temporalId>\<name>. File.getName keeps only the last path part
                // of the stored name.
                correos.search("IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", "IdCorreo");
                subject = "Re: " + (correos.getValue("Asunto") == null ? "" : objeto.replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " "));
                direcciones.search(" Tipo = 0 And IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");
                ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                if (connection.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ")) {
                    if (connection.next()) {
                        do {
                            try {
                                archivosAdjuntosNombre.add(connection.getString("Nombre"));
                                adjuntoName.append(connection.getString("Nombre"));
                                adjuntoName.append("<br> ");
                                isAdjunto = true;
                                sizeAdjuntos = sizeAdjuntos + 1;

                                final String archivo = new File(connection.getString("Nombre")).getName();
                                final byte[] btDataFile = decodeFile(connection.getString("Contenido"));
                                File file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\");
                                file.mkdirs();
                                file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\" + archivo);
                                // Any old file of the same name is deleted before writing. An I/O
                                // error is logged and the loop moves on to the next attachment.
                                file.delete();
                                final FileOutputStream osf = new FileOutputStream(file);
                                osf.write(btDataFile);
                                osf.flush();
                                osf.close();

                            } catch (FileNotFoundException ex) {
                                Logger.getLogger(com.caldedex.web.pages.gmail.manager.FormPage.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (IOException ex) {
                                Logger.getLogger(com.caldedex.web.pages.gmail.manager.FormPage.class.getName()).log(Level.SEVERE, null, ex);
                            }

                        } while (connection.next());
                    }
                }
                connection.close();
                // The attachment names are put in the session under RequestFileName.
                setSessionVariable("RequestFileName", archivosAdjuntosNombre);

                content = objeto.getContent(request, response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");

                HTMLFirma contentHTML = new HTMLFirma(request, response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + (correos.getValue("Asunto") == null ? "" : objeto.replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")) + " <br></br>  ";
                break;
            }
            case 4: {
                fixWJSoup = true;
                correos.search("IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", "IdCorreo");
                // A draft keeps its subject without "Re: ", loads the draft content and adds no
                // reply header.
                subject = objeto.replaceCharacterProcess(correos.getValue("Asunto"));
                direcciones.search(" Tipo = 0 And IdCorreo = '" + escapeSqlText(getParameter("IdCorreo")) + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");
                content = objeto.getContentDraft(request, response);
                break;
            }
        }

        // A second lookup supplies the mail account id for the hidden field.
        final EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        datos.search();

        Layout form2 = new Layout();
        Layout regreso = new Layout();
        Layout main = new Layout();

        final Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdCuentaCorreo", null, "type='hidden'  value='" + datos.getIdCuentaCorreo() + "'"));
        layout.add(new HTMLInput("IdCorreo", null, "type='hidden'  value='" + HTMLElement.escapeMarkup(getParameter("IdCorreo")) + "'"));
        layout.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
        layout.add(new HTMLInput("isEditDraft", null, "type='hidden' value='" + HTMLElement.escapeMarkup(getParameter("isEditDraft")) + "'"));
        layout.add(new HTMLInput("Responder", null, "type='hidden' value='" + getParameterInteger("Responder") + "'"));
        layout.add(new HTMLInput("isNewMail", null, "type='hidden' value='" + getParameterBoolean("isNewMail") + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + idseguimientoSummary + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + idprospectoSummary + "'"));
        // Each field's value comes from getDato, which is given the posted value and the value
        // computed above.
        layout.add(getInputText("From", "Para:", CommonConstants.OrientationType.Horizontal, 2000, objeto.getDato(getParameter("From"), from)));
        layout.addRow();
        layout.addCol();
        final InputText text2 = new InputText("CC", "CC:", CommonConstants.OrientationType.Horizontal, 2000, objeto.getDato(getParameter("CC"), cc.toString()), false, CommonConstants.InputCaptureType.eMail);
        layout.add(text2);
        layout.addRow();
        layout.addCol();
        // CCO is given the same computed default as CC.
        final InputText text3 = new InputText("CCO", "CCO:", CommonConstants.OrientationType.Horizontal, 2000, objeto.getDato(getParameter("CCO"), cc.toString()), false, CommonConstants.InputCaptureType.eMail);
        layout.add(text3);
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("Subject", "Asunto:", CommonConstants.OrientationType.Horizontal, 250, objeto.getDato(getParameter("Subject"), subject)));

        main.addRow();
        main.addCol();
        main.add(layout);
        main.addCol("280px");
        final UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("email/manager/upload.html"), getSystemImage("actions/add_white.png"));
        files.setTemporalId(temporalId);
        // Every restored attachment name is listed in the upload control.
        if (isAdjunto) {
            int numArchivos = archivosAdjuntosNombre.size();

            for (int i = 0; i < archivosAdjuntosNombre.size(); i++) {
                files.addContent(archivosAdjuntosNombre.getNombre(i));
            }
        }
        files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
        files.addAttribute("title", "Arrastre aqu? para adjuntar");

        main.add(files);

        // jsoup parses the content into a full document. html() returns its markup, and the next
        // line strips the wrapper tags from it.
        Document doc = Jsoup.parse(content);

        content = doc.html();
        String contentEditor;
        // The reply header comes first. Then the first META, html and head tags that carry text
        // after the tag name are removed, every </head> and </html> is removed, and the
        // curly-quote entities become plain double quotes.
        contentEditor = replyLine + content.replaceFirst("<META(.+?)>", "").replaceFirst("<html(.+?)>", "").replaceFirst("<head(.+?)>", "").replace("</head>", "").replace("</html>", "").replace("&#8220;", "\"").replace("&#8221;", "\"");

        // The text is passed through getContenido with the IdPlantilla parameter, stripped again
        // (now also lowercase meta), and non-breaking spaces become two spaces.
        String contenidoClean = objeto.getContenido(getParameter("IdPlantilla"), objeto.replaceCharacterProcess(contentEditor)).replaceFirst("<META(.+?)>", "").replaceFirst("<meta(.+?)>", "").replaceFirst("<html(.+?)>", "").replaceFirst("<head(.+?)>", "").replace("</head>", "").replace("</html>", "").replace("\u00A0", "  ").replace("\uFFFD", " ");
        final Editor editor = getEditor(contenidoClean);
        editor.addSpace("10px");

        // The template select is placed in the editor toolbar at 200px and fires on change.
        editor.setElement(objeto.getInputSelectPlantillas(), "onchange", "200px", CommonConstants.EditorActions.FontName);
        editor.add(main);

        addForm("100%", "100%");
        form2.addRow("100%");
        form2.addCol();
        form2.add(editor);
        regreso.add(form2);

        return regreso;
    }

    /**
     * Starts the wizard for a new filter, which means edit mode is off.
     */
    protected void initCALDEDEXReportingTool() {
        initCALDEDEXReportingTool(false);
    }

    /**
     * Joins the stored eMail and eMailOficina of the user's result rows with ";" and skips empty
     * ones. For example, rows (A, "") and (B, C) give "A;B;C". On error it returns what was built
     * so far.
     */
    protected String getCorreoProspectos() {
        boolean b = false;
        int i = 0;
        String resultado = "";

        String query = "Select eMail, eMailOficina From " + getDealerDatabase() + ".FiltrosAvanzadosResultadosProspectos Where IdUsuario = '" + getSessionValue("IdUsuario") + "'";

        try {
            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(query)) {
                    while (connection.next()) {
                        if (!connection.getString("eMail").equals("")) {
                            // i only marks whether the first address has been added, so that no
                            // separator is written before it.
                            if (i == 0) {
                                resultado += connection.getString("eMail");
                                i++;
                            } else {
                                resultado += ";" + connection.getString("eMail");
                            }
                        }
                        if (!connection.getString("eMailOficina").equals("")) {
                            if (i == 0) {
                                resultado += connection.getString("eMailOficina");
                                i++;
                            } else {
                                resultado += ";" + connection.getString("eMailOficina");
                            }
                        }
                    }
                }

            } catch (Exception e) {
                registerError("getCorreoProspectos.ConectionManager", e);
                return resultado;
            } finally {
                connection.close();
            }

        } catch (Exception e) {
            registerError("ConectionManager", e);
        }

        return resultado;
    }

    /**
     * Builds the whole five-step wizard inside the page frame. In edit mode, the field, condition
     * and order steps load the saved filter named by IdBusqueda.
     */
    protected void initCALDEDEXReportingTool(final boolean isEdit) {
        initForm(CommonConstants.TransactionType.Update, "Filtros", "Filtros avanzados", false, false);
        // bandera is cleared before any step runs, so nothing left from earlier calls on this
        // instance affects the build.
        setBandera(false);
        frame.setScrollable(false);
        addScriptReference(getScript("ValidaFiltros.js"));
        addLink(getStyle("accordion.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("master.css"));

        // The session filter objects are cleared before the steps are built. This makes
        // getFiltrosAvanzados and getFiltrosAvanzadosOrder create fresh objects with isInit true,
        // and in edit mode reload from the database instead of stacking on rows already in the
        // session.
        if (!banderaLimpiaObjetos) {
            setResetObjects();
        }

        // The step form posts to executeprocess.html for the process and to step.html when moving
        // between steps.
        step = getStepForm(getURL("srt/executeprocess.html"), getURL("srt/step.html"));
        step.addStep("Definir datos a presentar");
        step.add(getStepSelectData(isEdit));

        step.addStep("Definir condiciones de filtrado");
        if (isEdit) {
            step.add(getStepSetWhereFrameEdit());
        } else {
            step.add(getStepSetWhereFrame());
        }

        step.addStep("Definir orden de los datos");
        if (isEdit) {
            step.add(getStepSetOrderByBetaEdit());
        } else {
            step.add(getStepSetOrderByBeta());
        }

        // The preview step loads preview.html, and the process step posts to process.html.
        step.addStep("Mostrar vista previa de los datos", null, null, getURL("srt/preview.html"));
        step.add(getStepPreview());

        step.addStep("Procesar datos", null, getURL("srt/process.html"));
        step.add(getStepProcess());
        // "Limpiar" posts to clean.html, which discards the filter.
        step.addButton(getSystemImage("actions/junk.png"), "Limpiar", "Descartar el Filtro").submit("onclick", getURL("srt/dependencies/clean.html"), false);
        frame.add(step);
        super.add(frame);
    }

    /**
     * Lists the active tables that have at least one active selectable field. getVista walks this
     * list to read each table's posted checkbox array.
     */
    public String getSentenceTablas() {
        String s = "";
        s += "  ";
        s += " Select Distinct  ";
        s += " a.IdTabla, a.Nombre, a.Alias ";
        s += " From ";
        s += " " + getSessionValue("BaseDeDatos") + ".Tablas a, " + getSessionValue("BaseDeDatos") + ".Campos b ";
        s += " Where ";
        s += " a.IdTabla = b.IdTabla And ";
        s += " a.Activo <> 0 And ";
        s += " b.Activo <> 0 And ";
        s += " b.Seleccionable <> 0; ";
        return s;
    }

    /**
     * Sets both session filter objects to null so the next builder calls create new ones. It also
     * marks this instance as already reset.
     */
    protected void setResetObjects() {
        request.getSession(false).setAttribute("filtrosOrder.criteriosOrder", null);
        request.getSession(false).setAttribute("filtros.criterios", null);
        setBanderaLimpiaObjetos(true);
    }

    /**
     * Constructing the page runs the reassignment. The result is 0 when it reports a non-empty
     * error message and 1 otherwise, including when the message is null.
     */
    protected int guardaReasignacion() {
        final ReassingProcessPage obj = new ReassingProcessPage(request, response);
        if (obj.getErrorMessage() != null ? obj.getErrorMessage().length() != 0 : false) {
            return 0;
        }
        return 1;
    }

    /**
     * Constructing the insert page runs the group-activity save. The result is 1 when isB reports
     * success and 0 otherwise.
     */
    protected int guardaActividadesGrupales() {
        final com.caldedex.web.pages.prospectos.actividades.grupales.InsertPage obj = new com.caldedex.web.pages.prospectos.actividades.grupales.InsertPage(request, response);
        if (obj.isB()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Constructing the mail insert page sends the mail. The result is 0 only for a non-empty error
     * message.
     */
    protected int guardaMailing() {
        com.caldedex.web.pages.gmail.manager.InsertPage obj = null;
        obj = new com.caldedex.web.pages.gmail.manager.InsertPage(request, response);

        if (obj.getErrorMessage() != null ? obj.getErrorMessage().length() != 0 : false) {
            return 0;
        }
        return 1;
    }

    /**
     * Saves the current wizard state as a named filter. It returns 0 for an invalid session, 10
     * when both title and description are empty, and 1 after saving.
     */
    protected int saveFilterProcess() {
        int ret = 0;
        if (isValidSession()) {
            if (getParameter("Titulo").equals("") && getParameter("Descripcion").equals("")) {
                ret = 10;
            } else {
                final Busquedas busquedas = new Busquedas(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                busquedas.addRow();
                final BusquedasCampos busquedasCampos = new BusquedasCampos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                final BusquedasTablas busquedasTablas = new BusquedasTablas(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                final BusquedasCondiciones busquedasCondiciones = new BusquedasCondiciones(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                final BusquedasOrden busquedasOrden = new BusquedasOrden(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                // IdBusqueda is cleared before the insert, and the generated value is read only
                // after insert. That id is then stamped on every child row, so the child tables
                // must be saved after this point.
                busquedas.setValue("IdBusqueda", "");
                initTableWithRequest(CommonConstants.TransactionType.Insert, busquedas, busquedasCampos, busquedasCondiciones, busquedasOrden, busquedasTablas);
                busquedas.setValue("Titulo", getParameter("Titulo"));
                busquedas.setValue("Descripcion", getParameter("Descripcion"));
                busquedas.setValue("Condiciones", 0);
                busquedas.setValue("Tipo", 0);
                busquedas.insert(false);
                final String idBusqueda = busquedas.getValue("IdBusqueda");
                final Vista vista = getVista();
                vista.saveBusquedasCampos(busquedasCampos, getDatasource(getServerPoolName()), idBusqueda);
                vista.saveBusquedaOrden(busquedasOrden, getDatasource(getServerPoolName()), idBusqueda);
                vista.saveBusquedasCondiciones(busquedasCondiciones, getDatasource(getServerPoolName()), idBusqueda);
                vista.saveBusquedasTablas(busquedasTablas, getDatasource(getServerPoolName()), idBusqueda);
                final String sentence = vista.getSelectSentence();

                // Single quotes become double quotes before logging. For example, Activo = '1' is
                // stored as Activo = "1", because the sentence is placed inside a single-quoted
                // value.
                String s = sentence;
                s = s.replaceAll("'", "\"");
                saveBitacoraQueryCampanas(s, idBusqueda);
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Logs the current sentence for the posted IdBusqueda with Status 1. It returns the execute
     * result, or false on error.
     */
    protected boolean saveBitacoraQuery() {
        boolean b = false;
        final Vista vista = getVista();
        final String sentence = vista.getSelectSentence();
        String s = sentence;
        s = s.replaceAll("'", "\"");

        try {
            final ConnectionManager insertCommand = getConnectionManager(getServerPoolName());
            try {
                b = insertCommand.execute("INSERT INTO " + getDealerDatabase() + ".BitacoraFiltrosAvanzadosQuery(IdUsuario, query, fecha, IdBusqueda, Status) VALUES('" + getSessionValue("IdUsuario") + "', '" + s + "', NOW(), '" + escapeSqlText(getParameter("IdBusqueda")) + "',1)");
            } catch (Exception e) {
                registerError("saveBitacoraQuery.ConectionManager", e);
                return b;
            } finally {
                insertCommand.close();
            }

        } catch (Exception e) {
            registerError("ConectionManager", e);
        }
        return b;
    }

    /**
     * Logs a sentence already prepared by the caller with Status 2. The caller, saveFilterProcess,
     * has already swapped its quotes.
     */
    protected boolean saveBitacoraQueryCampanas(String sentence, String IdBusqueda) {
        boolean b = false;

        try {
            final ConnectionManager insertCommand = getConnectionManager(getServerPoolName());
            try {
                b = insertCommand.execute("INSERT INTO " + getDealerDatabase() + ".BitacoraFiltrosAvanzadosQuery(IdUsuario, query, fecha, IdBusqueda,Status) VALUES('" + getSessionValue("IdUsuario") + "', '" + sentence + "', NOW(), '" + IdBusqueda + "',2)");
            } catch (Exception e) {
                registerError("saveBitacoraQuery.ConectionManager", e);
                return b;
            } finally {
                insertCommand.close();
            }

        } catch (Exception e) {
            registerError("ConectionManager", e);
        }
        return b;
    }

    /**
     * Deletes a saved filter's rows in one transaction and returns 1 only when all five deletes
     * report success.
     */
    protected int deleteFilter(String clave) {
        final ConnectionManager insertCommand = getConnectionManager(getServerPoolName());
        boolean banderaDelete = false;
        try {
            insertCommand.beginTransaction();

            // Child tables are deleted first and busquedas last. && stops at the first delete that
            // returns false, and that case rolls back everything done so far.
            banderaDelete = insertCommand.execute(getQueryDeleteFilter(1, clave)) && insertCommand.execute(getQueryDeleteFilter(2, clave)) && insertCommand.execute(getQueryDeleteFilter(3, clave)) && insertCommand.execute(getQueryDeleteFilter(4, clave)) && insertCommand.execute(getQueryDeleteFilter(5, clave));

            if (banderaDelete) {
                insertCommand.commit();
            } else {
                insertCommand.rollback();
            }
        } catch (Exception e) {
            registerError("deleteFilter.ConectionManager", e);
        } finally {
            insertCommand.close();
        }
        return banderaDelete ? 1 : 0;
    }

    /**
     * Builds the delete for one table of a saved filter: 1 campos, 2 condiciones, 3 orden, 4
     * tablas, 5 busquedas. deleteFilter only passes 1 through 5.
     */
    public String getQueryDeleteFilter(int num, String clave) {
        String query = "DELETE FROM " + getDealerDatabase();
        switch (num) {
            case 1:
                query += ".busquedascampos ";
                break;
            case 2:
                query += ".busquedascondiciones ";
                break;
            case 3:
                query += ".busquedasorden ";
                break;
            case 4:
                query += ".busquedastablas ";
                break;
            case 5:
                query += ".busquedas ";
                break;
            default:
                break;
        }
        query += "where IdBusqueda='" + escapeSqlText(clave) + "'";
        return query;
    }

    /**
     * Exports the filter result to a file and mails it, using settings from the SRT system
     * parameters. It returns Exportar.process's result, or 0 when any exception is caught.
     */
    protected int exportFilterProcess() {
        int banderareturn = 1;
        try {
            boolean nuevoInv = false;
            final Exportar exportar = new Exportar();
            final Vista vista = getVista();
            exportar.setUser(getParametroDeSistema("SRT", "UserSQL"));
            exportar.setPass(getParametroDeSistema("SRT", "PasswordSQL"));
            exportar.setExportPath(getRutaArchivos() + "WebFiles\\ExportFilter");
            exportar.setSqlURLConexion(getURLConection());

            String mostrarTodo = isValidParameter("selectAll") ? getParameter("selectAll") : "0";
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
                nuevoInv = true;
            }
            // The sentence is built like the preview's and capped with the same
            // Directorio/NoExportar LIMIT that SaveSentence uses.
            String sentence = vista.getSelectSentence(mostrarTodo, nuevoInv);
            if (!getBandera()) {
                sentence = sentence.replaceAll("Where  ", " ");
            }
            sentence = sentence + " LIMIT " + getParametroDeSistema("Directorio", "NoExportar");
            exportar.setQuery(sentence);
            // The file name is the NombreArchivo prefix followed by the current date-time text,
            // with slashes, dashes, colons, underscores and spaces removed.
            exportar.setFileName(getParametroDeSistema("SRT", "NombreArchivo") + getCurrentDateTimeText().replace("/", "").replace("-", "").replace(":", "").replace(":", "").replace("  ", "").replace("_", "").replace(" ", ""));

            exportar.setTo(getParameter("eMail"));
            exportar.seteMailSubject(getParametroDeSistema("SRT", "TituloExportacion") + getCurrentDateTimeText());
            exportar.seteMailContent(getParameter("Descripcion"));
            exportar.seteMailUser(getParametroDeSistema("SRT", "User"));
            exportar.seteMailPassword(getParametroDeSistema("SRT", "Password"));
            exportar.seteMailHost(getParametroDeSistema("SRT", "Host"));
            exportar.seteMailFrom(getParametroDeSistema("SRT", "MailFrom"));
            // SSL is on only for "1". A non-numeric Puerto throws in parseInt, which lands in the
            // last catch and returns 0.
            exportar.setSsl(getParametroDeSistema("SRT", "isSSL").equals("1"));
            exportar.seteMailPort(Integer.parseInt(getParametroDeSistema("SRT", "Puerto")));
            exportar.seteMailAuthentication(true);
            exportar.seteMailUseTLS(false);
            // With Encrypt set to "1", the file is protected with the session user's decrypted
            // password from getPasswordUser.
            if (getParametroDeSistema("SRT", "Encrypt").equalsIgnoreCase("1")) {
                exportar.setEncrypt(true);
                exportar.setPassword(getPasswordUser());
            }
            banderareturn = exportar.process();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        } catch (IOException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        } catch (SQLException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        } catch (WriteException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        } catch (MessagingException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        } catch (Exception ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        }
        return banderareturn;
    }

    /**
     * Counts the prospects the SMS send would reach and shows a dialog comparing that count with
     * the remaining package balance. It always returns 12.
     */
    protected int sendSMSFilterProcessAlert() {
        int banderareturn = 12;
        int count = 0;
        final Vista vista = getVista();
        String sentence = "";
        boolean nuevoInv = false;

        String mostrarTodo = isValidParameter("selectAll") ? getParameter("selectAll") : "0";
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
            nuevoInv = true;
        }
        String Total = "";

        try {
            if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
                if (!"".equals(getSessionVariable("Subcampanas"))) {
                    subcampanas = " And a.IdSubcampana in (" + getSessionVariable("Subcampanas") + ") ";
                    vista.setSubcampanas(subcampanas);
                }
            }

            sentence = vista.getSelectSentence(mostrarTodo, nuevoInv);
            if (!getBandera()) {
                sentence = sentence.replaceAll("Where  ", " ");
            }

            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(sentence)) {
                    while (connection.next()) {
                        count++;
                    }
                }
            } catch (final Exception e) {
                registerError("ConnectionManager", e);
            }
            connection.close();
        } catch (final Exception e) {
            registerError("ConnectionManager", e);
        }
        System.out.println("" + count);
        PackageData packageData = getPackageData();
        // Saldo del paquete insuficiente para los mensajes a enviar
        if ((packageData.getCantidad() - packageData.getConsumidos()) <= count) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Saldo de SMS insuficiente");
            getResponseScript().addMessage("La cantidad de mensajes a enviar (" + count + ") es menor a los sms disponibles (" + (packageData.getCantidad() - packageData.getConsumidos()) + ") \n ¿Desea adquirir otro paquete de SMS?");
            getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cancelar");
            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Contratar", getURL("srt/redirectsmspackage.html"), false);
            getResponseScript().showMessage();
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Confirmación de envío");
            getResponseScript().addMessage("Se enviarán: " + count + " SMS  ¿Desea confirmar el envío?");
            getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cancelar");
            // Confirming posts to executeprocess.html with Proceso=10.
            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Enviar", getURL("srt/executeprocess.html?Proceso=10"), false);
            getResponseScript().showMessage();
        }

        return banderareturn;
    }

    /**
     * Sends the chosen SMS template to every prospect in the filter result and logs each send in
     * MKTSendProcess. All rows share one idEsfuerzo, made by joining year, month, day, hour,
     * minute and second without padding.
     */
    protected int sendSMSFilterProcess() {
        final String idEsfuerzo = getCurrentYear() + "" + getCurrentMonth() + "" + getCurrentDay() + "" + getCurrentHour24() + "" + getCurrentMinute() + "" + getCurrentSecond() + "";
        String mssgSave = "";
        String titulo = "";
        int banderareturn = 1;
        boolean isTelefonoError = true;
        String telError = "";
        try {
            boolean nuevoInv = false;
            boolean isEnvio=true;
            final Vista vista = getVista();
            // select-all is fixed to "1" here, so the sentence is built with that flag whatever
            // was posted.
            String mostrarTodo = "1";
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))) {
                nuevoInv = true;
            }
            String sentence = vista.getSelectSentence(mostrarTodo, nuevoInv);
            if (!getBandera()) {
                sentence = sentence.replaceAll("Where  ", " ");
            }

            String mssg = "";
            ConnectionManager connection1 = getConnectionManager(getServerPoolName());
            // The template's content and title are read. When more than one row matches, the last
            // one wins.
            if (connection1.executeQuery("Select Contenido, Titulo From " + getSessionValue("BaseDeDatos") + ".plantillassms Where IdPlantilla = '" + escapeSqlText(getParameter("IdPlantillaSMS")) + "';")) {
                if (connection1.next()) {
                    do {
                        mssg = connection1.getString("Contenido");
                        mssgSave = connection1.getString("Contenido");
                        titulo = connection1.getString("Titulo");
                    } while (connection1.next());
                }
            }
            connection1.close();

            final ConnectionManager connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(sentence)) {
                if (connection.next()) {
                    do {
                        isEnvio = true;
                        isTelefonoError = true;
                        // The full prospect record is loaded by its "Clave Prospecto" so that all
                        // five phone fields can be read.
                        Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                        p.addRow();
                        p.setValue("IdProspecto", connection.getString("Clave Prospecto"));
                        p.searchById();
                        // A sender is built for each prospect from the SMSServer parameters.
                        // Proveedor "1" gives 1, and any other value gives 0.
                        final EnvioSMSServer envioSMSServer = new EnvioSMSServer(
                                getParametroDeSistema("SMSServer", "userName"),
                                getParametroDeSistema("SMSServer", "authenticationToken"),
                                getParametroDeSistema("SMSServer", "Host"),
                                getParametroDeSistema("SMSServer", "Port"),
                                getParametroDeSistema("SMSServer", "Proveedor").equals("1") ? 1 : 0
                        );

                        //Send SMS
                        final String[] t1 = verifyTelefono(p.getValue("Telefono1"));
                        // Each phone yields [type, number, lada]. Only type "M" is sent.
                        final String[] t2 = verifyTelefono(p.getValue("Telefono2"));
                        final String[] t3 = verifyTelefono(p.getValue("Oficina1"));
                        final String[] t4 = verifyTelefono(p.getValue("Oficina2"));
                        final String[] t5 = verifyTelefono(p.getValue("Celular"));
                        // Variables in the saved template text are replaced for this prospect.
                        // mssgSave stays unchanged, so each prospect starts from the raw template.
                        mssg = processReplaceVaribles(mssgSave, p.getValue("IdProspecto"));
                        
                        // The phones are tried in the order Telefono1, Telefono2, Oficina1,
                        // Oficina2, Celular. With tipoEnvio 1, isEnvio turns false after the first
                        // send, so each prospect gets at most one SMS. Otherwise every mobile
                        // number gets one. Each send writes a MKTSendProcess row with the phone,
                        // server, message and current time.
                        if (t1[0].equalsIgnoreCase("M") && isEnvio) {
                            envioSMSServer.send(
                                    getParametroDeSistema("SMSServer", "HostService"),
                                    t1[1], mssg,
                                    getServerEnvioSMS(t1[2]),
                                    "1",
                                    getSessionValue("IdUsuario"),
                                    getSessionValue("IdDistribuidor"),
                                    connection.getString("Clave Prospecto"),
                                    getParameter("IdPaquete"),
                                    idEsfuerzo, 0, 0, 0, "srt", p.getValue("IdDistribuidor"));
                            if(getParameterInteger("tipoEnvio") == 1) {
                                isEnvio = false;
                            };
                            isTelefonoError = false;
                            final MKTSendProcess mktSendProcess = new MKTSendProcess(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                            mktSendProcess.addRow();
                            mktSendProcess.setValue("IdProspecto", p.getValue("IdProspecto"));
                            mktSendProcess.setValue("IdSubcampana", p.getValue("IdSubcampana"));
                            mktSendProcess.setValue("IdEsfuerzo", idEsfuerzo);
                            mktSendProcess.setValue("Telefono", t1[1]);
                            mktSendProcess.setValue("Proveedor", getServerEnvioSMS(t1[2]));
                            mktSendProcess.setValue("Mensaje", mssg);
                            mktSendProcess.setValue("Programado", getCurrentSQLDateTime());
                            initTableWithRequest(CommonConstants.TransactionType.Insert, mktSendProcess);
                            mktSendProcess.insert(false);
                        }
                        if (t2[0].equalsIgnoreCase("M") && isEnvio) {
                            envioSMSServer.send(
                                    getParametroDeSistema("SMSServer", "HostService"),
                                    t2[1], mssg,
                                    getServerEnvioSMS(t2[2]),
                                    "1",
                                    getSessionValue("IdUsuario"),
                                    getSessionValue("IdDistribuidor"),
                                    connection.getString("Clave Prospecto"),
                                    getParameter("IdPaquete"),
                                    idEsfuerzo, 0, 0, 0, "srt", p.getValue("IdDistribuidor"));
                            if(getParameterInteger("tipoEnvio") == 1) {
                                isEnvio = false;
                            };
                            isTelefonoError = false;
                            final MKTSendProcess mktSendProcess = new MKTSendProcess(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                            mktSendProcess.addRow();
                            mktSendProcess.setValue("IdProspecto", p.getValue("IdProspecto"));
                            mktSendProcess.setValue("IdSubcampana", p.getValue("IdSubcampana"));
                            mktSendProcess.setValue("IdEsfuerzo", idEsfuerzo);
                            mktSendProcess.setValue("Telefono", t2[1]);
                            mktSendProcess.setValue("Proveedor", getServerEnvioSMS(t2[2]));
                            mktSendProcess.setValue("Mensaje", mssg);
                            mktSendProcess.setValue("Programado", getCurrentSQLDateTime());
                            initTableWithRequest(CommonConstants.TransactionType.Insert, mktSendProcess);
                            mktSendProcess.insert(false);
                        }
                        if (t3[0].equalsIgnoreCase("M") && isEnvio) {
                            envioSMSServer.send(
                                    getParametroDeSistema("SMSServer", "HostService"),
                                    t3[1], mssg,
                                    getServerEnvioSMS(t3[2]),
                                    "1",
                                    getSessionValue("IdUsuario"),
                                    getSessionValue("IdDistribuidor"),
                                    connection.getString("Clave Prospecto"),
                                    getParameter("IdPaquete"),
                                    idEsfuerzo, 0, 0, 0, "srt", p.getValue("IdDistribuidor"));
                            if(getParameterInteger("tipoEnvio") == 1) {
                                isEnvio = false;
                            };
                            isTelefonoError = false;
                            final MKTSendProcess mktSendProcess = new MKTSendProcess(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                            mktSendProcess.addRow();
                            mktSendProcess.setValue("IdProspecto", p.getValue("IdProspecto"));
                            mktSendProcess.setValue("IdSubcampana", p.getValue("IdSubcampana"));
                            mktSendProcess.setValue("IdEsfuerzo", idEsfuerzo);
                            mktSendProcess.setValue("Telefono", t3[1]);
                            mktSendProcess.setValue("Proveedor", getServerEnvioSMS(t3[2]));
                            mktSendProcess.setValue("Mensaje", mssg);
                            mktSendProcess.setValue("Programado", getCurrentSQLDateTime());
                            initTableWithRequest(CommonConstants.TransactionType.Insert, mktSendProcess);
                            mktSendProcess.insert(false);
                        }
                        if (t4[0].equalsIgnoreCase("M") && isEnvio) {
                            envioSMSServer.send(
                                    getParametroDeSistema("SMSServer", "HostService"),
                                    t4[1], mssg,
                                    getServerEnvioSMS(t4[2]),
                                    "1",
                                    getSessionValue("IdUsuario"),
                                    getSessionValue("IdDistribuidor"),
                                    connection.getString("Clave Prospecto"),
                                    getParameter("IdPaquete"),
                                    idEsfuerzo, 0, 0, 0, "srt", p.getValue("IdDistribuidor"));
                            if(getParameterInteger("tipoEnvio") == 1) {
                                isEnvio = false;
                            };
                            isTelefonoError = false;
                            final MKTSendProcess mktSendProcess = new MKTSendProcess(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                            mktSendProcess.addRow();
                            mktSendProcess.setValue("IdProspecto", p.getValue("IdProspecto"));
                            mktSendProcess.setValue("IdSubcampana", p.getValue("IdSubcampana"));
                            mktSendProcess.setValue("IdEsfuerzo", idEsfuerzo);
                            mktSendProcess.setValue("Telefono", t4[1]);
                            mktSendProcess.setValue("Proveedor", getServerEnvioSMS(t4[2]));
                            mktSendProcess.setValue("Mensaje", mssg);
                            mktSendProcess.setValue("Programado", getCurrentSQLDateTime());
                            initTableWithRequest(CommonConstants.TransactionType.Insert, mktSendProcess);
                            mktSendProcess.insert(false);
                        }
                        if (t5[0].equalsIgnoreCase("M") && isEnvio) {
                            envioSMSServer.send(
                                    getParametroDeSistema("SMSServer", "HostService"),
                                    t5[1], mssg,
                                    getServerEnvioSMS(t5[2]),
                                    "1",
                                    getSessionValue("IdUsuario"),
                                    getSessionValue("IdDistribuidor"),
                                    connection.getString("Clave Prospecto"),
                                    getParameter("IdPaquete"),
                                    idEsfuerzo, 0, 0, 0, "srt", p.getValue("IdDistribuidor"));
                            if(getParameterInteger("tipoEnvio") == 1) {
                                isEnvio = false;
                            };
                            isTelefonoError = false;
                            final MKTSendProcess mktSendProcess = new MKTSendProcess(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                            mktSendProcess.addRow();
                            mktSendProcess.setValue("IdProspecto", p.getValue("IdProspecto"));
                            mktSendProcess.setValue("IdSubcampana", p.getValue("IdSubcampana"));
                            mktSendProcess.setValue("IdEsfuerzo", idEsfuerzo);
                            mktSendProcess.setValue("Telefono", t5[1]);
                            mktSendProcess.setValue("Proveedor", getServerEnvioSMS(t5[2]));
                            mktSendProcess.setValue("Mensaje", mssg);
                            mktSendProcess.setValue("Programado", getCurrentSQLDateTime());
                            initTableWithRequest(CommonConstants.TransactionType.Insert, mktSendProcess);
                            mktSendProcess.insert(false);
                        }

                        // When no number was sent, the first non-empty phone is logged with code
                        // -1012 and the same idEsfuerzo.
                        if (isTelefonoError) {
                            if (p.getValue("Telefono1").length() > 0) {
                                telError = p.getValue("Telefono1");
                            } else if (p.getValue("Telefono2").length() > 0) {
                                telError = p.getValue("Telefono2");
                            } else if (p.getValue("Oficina1").length() > 0) {
                                telError = p.getValue("Oficina1");
                            } else if (p.getValue("Oficina2").length() > 0) {
                                telError = p.getValue("Oficina2");
                            } else if (p.getValue("Celular").length() > 0) {
                                telError = p.getValue("Celular");
                            }
                            envioSMSServer.setBitacoraSMS(getSessionValue("IdDistribuidor"), getSessionValue("IdPropietario"), getSessionValue("IdProspecto"), telError, mssg, getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"), -1012, idEsfuerzo);
                        }
                        
                        
                    } while (connection.next());
                }
            }
            connection.close();
        } catch (Exception ex) {
            // An exception stops the loop and returns 0. Sends already made and their log rows
            // remain.
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            banderareturn = 0;
        }

        String sentenceEsfuerzos = "";
        Calendar c = Calendar.getInstance();
        String mes = String.valueOf(c.get(Calendar.MONTH) + 1);
        if (mes.length() == 1) {
            mes = "0" + mes;
        }

        return banderareturn;
    }


    /**
     * Builds the modal dialog that lists possible values for one condition row. The layout depends
     * on the field's Tipo letter, and Accept posts the choice with the row index back to
     * condicionprocess.html.
     */
    public void initFormCondiciones() {
        initForm(CommonConstants.TransactionType.Update, "Condición de búsqueda", "Condición de búsqueda", false, false);

        form = addForm("FiltersForm");
        form.addRow();
        form.addCol("50%");

        FiltrosAvanzados filtros = null;
        final int i = 0;
        boolean isInit = false;
        
        if (request.getSession(false).getAttribute("filtros.criterios") != null) {
            filtros = (FiltrosAvanzados) request.getSession(false).getAttribute("filtros.criterios");
        }
        String idTabl="", idCampo="", idOperador="";
        int valIndex=0;
        // The row is the last one whose catalogoFilter<r> is true. For example, with rows 1 and 3
        // flagged, valIndex ends at 3.
        for (int r=0; r < filtros.getFilterCount(); r++) {
            if (getParameterBoolean("catalogoFilter" + r)) {
                idTabl = getParameter("IdTabla" + r);
                idCampo = getParameter("IdCampo" + r);
                idOperador = getParameter("Operador" + r);
                valIndex=r;
            }
        }        
        String tipo = null, idTabla = null, tabla = null, db = null, campos = null;
        
        // Reads the field's Tipo letter together with the source table name and its db flag.
        String s = "SELECT distinct\n"
            + "    a.IdTabla,    \n"
            + "    CONCAT(b.Nombre) AS Tabla,\n"
            + "    a.Tipo,\n"
            + "    b.db \n"
            + "FROM\n"
            + "    "+getDealerDatabase()+".campos a,\n"
            + "    "+getDealerDatabase()+".tablas b\n"
            + "WHERE\n"
            + "    a.IdTabla = b.IdTabla\n"
            + "        AND a.IdTabla = '"+escapeSqlText(idTabl)+"' AND IdCampo='"+escapeSqlText(idCampo)+"';";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(s)) {
                while (connection.next()) {
                    tipo = connection.getString("Tipo");
                    idTabla = connection.getString("IdTabla");
                    tabla = connection.getString("Tabla");
                    db = connection.getString("db");
                }
            }  
            connection.close();

        // Catalog branch: grid columns come from camposcatalogos rows for the table, and campos
        // keeps only the last row's "Id, Nombre" pair for the SELECT.
        if (tipo.equalsIgnoreCase("c")) {   //1
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            if (connect.executeQuery("select * from "+ getDealerDatabase() +".camposcatalogos where IdTabla = '"+ idTabla +"'")) {
                while (connect.next()) {
                    grid.addColumn(connect.getString("Id"), "Clave", 20);
                    grid.addColumn(connect.getString("Nombre"), "Nombre", 300);
                    campos = connect.getString("Id") + ", " + connect.getString("Nombre");
                }
            }
            connect.close();
            String schema="";
            // The db flag chooses the schema: "m" gives the session Marca, "b" a fixed shared
            // schema, "D" the dealer database. Any other letter leaves it empty.
            if (db.equalsIgnoreCase("m")) {
                schema = getSessionValue("Marca");
            } else if (db.equalsIgnoreCase("b")) { 
                schema = "sicopdb";
            } else if (db.equalsIgnoreCase("D")) {
                schema = getDealerDatabase();
            }
            grid.loadData(getServerPoolName(), "Select "+ campos +" From "+ schema +"."+ tabla +" Where Activo <> 0");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("z")) {   //2
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            if (connect.executeQuery("select * from "+ getDealerDatabase() +".camposcatalogos where IdTabla = '"+ idTabla +"'")) {
                while (connect.next()) {
                    grid.addColumn("IdColor", "Clave", 20);
                    grid.addColumn(connect.getString("Nombre"), "Nombre", 300);
                    campos = connect.getString("Id") + ", " + connect.getString("Nombre");
                }
            }
            connect.close();
            String schema="";
            schema = getSessionValue("Marca");
            grid.loadData(getServerPoolName(), "Select IdColor,Nombre From "+ schema +".colores Where Activo <> 0");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("y")) {   //3
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            if (connect.executeQuery("select * from "+ getDealerDatabase() +".camposcatalogos where IdTabla = '"+ idTabla +"'")) {
                while (connect.next()) {
                    grid.addColumn("IdColor", "Clave", 20);
                    grid.addColumn(connect.getString("Nombre"), "Nombre", 300);
                    campos = connect.getString("Id") + ", " + connect.getString("Nombre");
                }
            }
            connect.close();
            String schema="";
            schema = getSessionValue("Marca");
            grid.loadData(getServerPoolName(), "Select IdColor,Nombre From "+ schema +".colores Where Activo <> 0 and Interior=1");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("e")) {   //4
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            if (connect.executeQuery("select * from "+ getDealerDatabase() +".camposcatalogos where IdTabla = '"+ idTabla +"'")) {
                while (connect.next()) {
                    grid.addColumn("IdEjecutivo", "Clave", 20);
                    grid.addColumn(connect.getString("Nombre"), "Nombre", 300);
                    campos = connect.getString("Id") + ", " + connect.getString("Nombre");
                }
            }
            connect.close();
            String schema="";
            schema = getDealerDatabase();
            grid.loadData(getServerPoolName(), "Select IdEjecutivo,concat(Nombre,' ',Paterno,' ',Materno) as Nombre From "+ schema +".Ejecutivos where Activo=1 order by Nombre ");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("k")) {   //5
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            grid.addColumn("IdEjecutivo", "Clave", 20);
            grid.addColumn("Nombre", "Nombre", 300);
            String schema="";
            schema = getDealerDatabase();
            grid.loadData(getServerPoolName(), "Select IdEjecutivo,concat(Nombre,' ',Paterno,' ',Materno) as Nombre From "+ schema +".Ejecutivos where Activo=1 order by Nombre ");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("p")) {   //6
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            grid.addColumn("IdProducto", "Clave", 20);
            grid.addColumn("Nombre", "Nombre", 300);
            String schema="";
            schema = getBrandDatabase();
            grid.loadData(getServerPoolName(), "Select IdProducto,Nombre From "+ schema +".productos where Activo=1 order by Nombre ");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("a")) {   //7
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            if (connect.executeQuery("select * from "+ getDealerDatabase() +".camposcatalogos where IdTabla = '"+ idTabla +"'")) {
                while (connect.next()) {
                    grid.addColumn(connect.getString("Id"), "Clave", 20);
                    grid.addColumn(connect.getString("Nombre"), "Nombre", 300);
                    campos = connect.getString("Id") + ", " + connect.getString("Nombre");
                }
            }
            connect.close();
            String schema="";
            if (db.equalsIgnoreCase("m")) {
                schema = getSessionValue("Marca");
            } else if (db.equalsIgnoreCase("b")) { 
                schema = "sicopdb";
            } else if (db.equalsIgnoreCase("D")) {
                schema = getDealerDatabase();
            }
            grid.loadData(getServerPoolName(), "Select IdAuto, Nombre From "+ getCorporateCatalogsSeminuevos() +".Autos Where IdMarca='"+getSessionValue("IdMarca")+"' order by Nombre ");
            form.add(grid);
            frame.add(grid);
        } else if (tipo.equalsIgnoreCase("d")) {   //8
            Layout layout = new Layout();
            final InputDate input = getInputDate("Nombre", "Fecha", getCurrentYear(), getCurrentMonth(), getCurrentDay());
            layout.addRow();
            layout.addCol();
            layout.add(input);
            layout.addRow("100%");
            layout.addCol();
            
            form.add(layout);
            frame.add(layout);
        } else if (tipo.equalsIgnoreCase("b")) {   //9
            Layout layout = new Layout();
            final InputOptions input = new InputOptions("Bool", "Demostraciones", 2);
            input.addOption("1", "Si", true);
            layout.addRow();
            layout.addCol();
            layout.add(input);
            layout.addRow("100%");
            layout.addCol();
            
            form.add(layout);
            frame.add(layout);
        } else if (tipo.equalsIgnoreCase("t")) {   //10
            addLink(getStyle("grid.css"));
            final Grid grid = new Grid("GridContactos", "", true);
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            if (connect.executeQuery("select * from "+ getDealerDatabase() +".camposcatalogos where IdTabla = '"+ idTabla +"'")) {
                while (connect.next()) {
                    grid.addColumn(connect.getString("Nombre"), "Código", 300);
                    campos = connect.getString("Nombre");
                }
            }
            connect.close();
            String schema="";
            if (db.equalsIgnoreCase("m")) {
                schema = getSessionValue("Marca");
            } else if (db.equalsIgnoreCase("b")) { 
                schema = "sicopdb";
            } else if (db.equalsIgnoreCase("D")) {
                schema = getDealerDatabase();
            }
            grid.loadData(getServerPoolName(), "Select "+ campos +" From "+ schema +"."+ tabla +" Where Activo <> 0");
            form.add(grid);
            frame.add(grid);
        }
        
        // Accept carries the Tipo letter, the row index, the operator and the table id as query
        // values.
        initDefaultButtonsFiltrosAvanzados("/srt/condiciones/condicionprocess.html?filterTipo="+ tipo +"&valIndex="+ valIndex +"&Operador="+ idOperador +"&idTabla="+ idTabla +"");
        super.add(frame);
    }

    /**
     * Revisa un telefono para el envio de SMS con los datos seriales del numero (lada del distribuidor):
     * [0] su tipo ("M" movil) cuando es correcto, si no ""; [1] el numero; [2] su lada.
     */
    protected String[] verifyTelefono(String telefono) {
        // The distributor's Lada is read with a bound parameter. A missing row or null value
        // passes an empty lada, otherwise the value is trimmed.
        java.util.List<String> row = queryFirstRow(getBDCPoolName(), "Select Lada From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", getSessionValue("IdDistribuidor"));
        com.caldedex.web.pages.multi.seguimientos.SerialTelefonico serial = getApiSerialTelefonico(telefono, row == null || row.get(0) == null ? "" : row.get(0).trim());
        return new String[] {serial.isCorrecto() ? serial.getTipo() : "", serial.getTelefono(), serial.getLada()};
    }

    /** Servidor de SMS de la lada (SMSServer/Servidor<lada>), si no el proveedor configurado. */
    protected String getServerEnvioSMS(String lada) {
        // For lada X, the parameter SMSServer/ServidorX is used. When it is empty,
        // SMSServer/Proveedor is used instead.
        String servidor = getParametroDeSistema("SMSServer", "Servidor" + lada);
        return servidor.isEmpty() ? getParametroDeSistema("SMSServer", "Proveedor") : servidor;
    }

    /** Tipos de actividad de la marca para las actividades grupales. */
    protected InputSelect getInputSelectIdTipoActividadActividadesGrupales(final Table table) {
        // The preselected value comes from the table record when one is given, and from the
        // IdTipoActividad parameter otherwise.
        final InputSelect select = getInputSelect("IdTipoActividad", "Tipo de actividad", table == null ? getParameter("IdTipoActividad") : table.getValue("IdTipoActividad"), getServerPoolName(),
                "Select IdTipoActividad, Nombre From " + getBrandDatabase() + ".TipoActividad Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
        select.setRequired(true);
        return select;
    }

    /** Actividades (detalle del tipo) de la marca para las actividades grupales. */
    protected InputSelect getInputSelectIdTipoActividadDetalleActividadesGrupales(final Table table) {
        // Same preselect rule as the type select, using IdTipoActividadDetalle.
        final InputSelect select = getInputSelect("IdTipoActividadDetalle", "Actividad", table == null ? getParameter("IdTipoActividadDetalle") : table.getValue("IdTipoActividadDetalle"), getServerPoolName(),
                "Select IdTipoActividadDetalle, Nombre From " + getBrandDatabase() + ".TipoActividadDetalle Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
        select.setRequired(true);
        return select;
    }

    /** Botones de la condicion de busqueda: cancelar y aceptar, que envia la forma al URL. */
    protected void initDefaultButtonsFiltrosAvanzados(String url) {
        frame.addLeftButton(getSystemImage("actions/cancel.png"), "Cancelar", "Cierra la condición sin cambios").addEvent("onclick", "top.hideModalDialog();");
        frame.addButton(getSystemImage("actions/accept.png"), "Aceptar", "Agrega la condición seleccionada").submit("onclick", getURL(url));
    }

    /**
     * Convenience overload that passes remove false and removal index 0.
     */
    protected FiltrosAvanzadosOrder getFiltrosAvanzadosOrder(final String poolname, final String database, final String url, final String tabla, final String direccion, final String valor, final String campo, String img, String urlcondicion, final boolean isEdit, boolean isInit, String condicionyo) {
        return getFiltrosAvanzadosOrder(poolname, database, url, tabla, direccion, valor, campo, img, urlcondicion, false, 0, isEdit, isInit, condicionyo);
    }

    /**
     * Keeps the order rows in the session object and updates it for the current action. A first
     * call creates it, edit mode loads saved rows, add keeps the posted rows and adds one, and
     * remove drops the checked row. The same object is returned each time.
     */
    protected FiltrosAvanzadosOrder getFiltrosAvanzadosOrder(final String poolname, final String database, final String url, String tabla, String direccion, final String valor, String campo, String img, String urlcondicion, final boolean remove, final int indexRemove, final boolean isEdit, boolean isInit, String condicionyo) {
        int i = 0;
        FiltrosAvanzadosOrder filtros;
        if (request.getSession(false).getAttribute("filtrosOrder.criteriosOrder") == null) {
            filtros = new FiltrosAvanzadosOrder("Order", false, poolname, database, url, img, urlcondicion, getSystemImage("actions/delete.png"), "", isEdit, isInit);
            request.getSession(false).setAttribute("filtrosOrder.criteriosOrder", filtros);
            isInit = true;
        } else {
            filtros = (FiltrosAvanzadosOrder) request.getSession(false).getAttribute("filtrosOrder.criteriosOrder");
            // Outside edit mode, the arguments are replaced by the last posted row, whose index is
            // the filter count minus one.
            if (!isEdit) {
                i = filtros.getFilterCount() - 1;
                tabla = getParameter("IdTablaOrder" + i);
                campo = getParameter("IdCampoOrder" + i);
                direccion = getParameter("DireccionOrder" + i);
            }
        }

        //  CORRIGE Y SALVA LOS VALORES DE LOS FILTROS AL AGREGAR O BORRAR UN CAMPO DE TIPO ORDEN
        //
        // SOLO PRIMERA VEZ / ADD ORDERBY
        if (isInit && !isEdit) {
            // A first non-edit call adds a single row from the arguments.
            filtros.addFilter(tabla, campo, direccion);
        } // OPTION Y ADD ORDERBY POSTERIOR A OPTION
        else if ((isInit && isEdit) || isEdit) {
            // Consulta de los datos guardados
            try {
                // This branch is taken whenever isEdit is true. It adds every saved busquedasorden
                // row of the posted IdBusqueda, each marked as edit and not init.
                final ConnectionManager connect = getConnectionManager(getServerPoolName());
                try {
                    if (connect.executeQuery("select IdBusqueda, a.IdCampoOrder, a.DireccionOrder, IdTabla from " + getDealerDatabase() + ".busquedasorden a, " + getDealerDatabase() + ".campos b where a.IdCampoOrder = b.IdCampo And idbusqueda = '" + escapeSqlText(getParameter("IdBusqueda")) + "';")) {
                        while (connect.next()) {
                            tabla = connect.getString("IdTabla");
                            campo = connect.getString("IdCampoOrder");
                            direccion = connect.getString("DireccionOrder");
                            filtros.addFilter(tabla, campo, direccion, true, false);
                        }
                    }
                } catch (final Exception e) {
                    registerError("getStepSetOrderBy.ConectionManager", e);
                }
                connect.close();
            } catch (final Exception e) {
                registerError("getStepSetOrderBy", e);
            }
        } // Cada ADD BUTTON
        else if ((!tabla.equals("")) || remove) {
            // The removal index is the last row whose deleteFilterOrder<r> is true, or 0 when none
            // is. With only one row, nothing is removed.
            if (remove) {
                int indexR = 0; // recorrer primer campo del filtro = 0
                for (int r = 0; r < filtros.getFilterCount(); r++) {
                    if (getParameterBoolean("deleteFilterOrder" + r)) {
                        indexR = r;
                    }
                }
                if (filtros.getFilterCount() != 1) {
                    SaveParams(filtros.getFilterCount(), filtros, indexR);
                    filtros.addFilter(tabla, campo, direccion, remove, indexR, false, isInit);
                }
            } else {
                // Adding a row first stores all posted rows through SaveParams so the existing
                // values survive the re-render.
                SaveParams(filtros.getFilterCount(), filtros);
                filtros.addFilter(tabla, campo, direccion, isEdit, isInit);
            }
        }
        return filtros;
    }

    /**
     * Convenience overload that passes remove false and removal index 0.
     */
    protected FiltrosAvanzados getFiltrosAvanzados(String poolname, String database, String url, String tabla, String condicion, String valor, String campo, String img, String urlcondicion, boolean isEdit, boolean isInit, String condicionyo) {
        return getFiltrosAvanzados(poolname, database, url, tabla, condicion, valor, campo, img, urlcondicion, false, 0, isEdit, isInit, condicionyo);
    }

    /**
     * Condition-row counterpart of getFiltrosAvanzadosOrder, using the "filtros.criterios" session
     * object. Rows are rebuilt from the posted IdTabla, IdCampo, Operador, Valor and Operadoryo
     * fields on every add or remove. The value is passed as both start and end.
     */
    protected FiltrosAvanzados getFiltrosAvanzados(String poolname, String database, String url, String tabla, String condicion, String valor, String campo, String img, String urlcondicion, boolean remove, int indexRemove, boolean isEdit, boolean isInit, String condicionyo) {
        int i = 0;
        FiltrosAvanzados filtros;
        if (request.getSession(false).getAttribute("filtros.criterios") == null) {
            filtros = new FiltrosAvanzados("filtro", false, poolname, database, url, img, urlcondicion, getSystemImage("actions/delete.png"), "", isEdit, isInit);
            request.getSession(false).setAttribute("filtros.criterios", filtros);
            isInit = true;
        } else {
            filtros = (FiltrosAvanzados) request.getSession(false).getAttribute("filtros.criterios");
            if (!isEdit) {
                i = filtros.getFilterCount() - 1;
                tabla = getParameter("IdTabla" + i);
                campo = getParameter("IdCampo" + i);
                condicion = getParameter("Operador" + i);
                valor = getParameter("Valor" + i);
                condicionyo = getParameter("Operadoryo" + i);
            }
        }

        // The current request is handed to the filter object before any row is added.
        filtros.setRequest(request);

        // SOLO PRIMERA VEZ / ADD WHERE
        if (isInit && !isEdit) {
            filtros.addFilter(tabla, campo, condicion, valor, valor, isEdit, isInit, condicionyo);
        } // OPTION Y ADD WHERE POSTERIOR A OPTION
        else if (isInit && isEdit || isEdit) {
            // Consulta de los datos guardados
            String idTabla = "";
            String idCampo = "";
            String val = "";
            String operador = "";

            try {
                // Edit mode loads every saved busquedascondiciones row of IdBusqueda, using Inicio
                // as the value and CondicionYO as the joining operator.
                final ConnectionManager connect = getConnectionManager(getServerPoolName());
                try {
                    if (connect.executeQuery("select IdBusqueda, Condicion, a.IdCampo, Operador, Inicio, IdTabla, CondicionYO from " + getDealerDatabase() + ".busquedascondiciones a, " + getDealerDatabase() + ".campos b where a.IdCampo = b.IdCampo And idbusqueda = '" + escapeSqlText(getParameter("IdBusqueda")) + "';")) {
                        while (connect.next()) {
                            idTabla = connect.getString("IdTabla");
                            idCampo = connect.getString("IdCampo");
                            val = connect.getString("Inicio");
                            operador = connect.getString("Operador");
                            condicionyo = connect.getString("CondicionYO");
                            filtros.addFilter(idTabla, idCampo, operador, val, val, isEdit, isInit, condicionyo);
                        }
                    }
                } catch (final Exception e) {
                    registerError("getStepSetOrderBy.ConectionManager", e);
                }
                connect.close();
            } catch (final Exception e) {
                registerError("getStepSetOrderBy", e);
            }
        } // ADD BUTTON
        else if ((!tabla.equals("")) || remove) {
            if (remove) {
                int indexR = 0; // recorrer primer campo del filtro = 0
                for (int r = 0; r < filtros.getFilterCount(); r++) {
                    if (getParameterBoolean("deleteFilter" + r)) {
                        indexR = r;
                    }
                }
                // On remove, the values are cleared and every posted row is added back. The remove
                // call then receives the last row's values and the index of the last checked
                // deleteFilter<r>.
                filtros.borradoValores();
                for (int o = 0; o < filtros.getFilterCount(); o++) {
                    tabla = getParameter("IdTabla" + o);
                    campo = getParameter("IdCampo" + o);
                    condicion = getParameter("Operador" + o);
                    valor = getParameter("Valor" + o);
                    condicionyo = getParameter("Operadoryo" + o);
                    filtros.addFilter(tabla, campo, condicion, valor, valor, isEdit, isInit, condicionyo);
                }
                filtros.addFilter(tabla, campo, condicion, valor, valor, remove, indexR, false, isInit, condicionyo);
            } else {
                // On add, the posted rows are re-added the same way, followed by one empty row for
                // the new condition.
                filtros.borradoValores();
                for (int o = 0; o < filtros.getFilterCount(); o++) {
                    tabla = getParameter("IdTabla" + o);
                    campo = getParameter("IdCampo" + o);
                    condicion = getParameter("Operador" + o);
                    valor = getParameter("Valor" + o);
                    condicionyo = getParameter("Operadoryo" + o);
                    filtros.addFilter(tabla, campo, condicion, valor, valor, isEdit, isInit, condicionyo);
                }
                filtros.addFilter("", "", "", "", "", isEdit, isInit, "");
            }
        }
        return filtros;
    }

    /**
     * Copies the posted order rows 0 to limit-1 into three parallel arrays and stores them on the
     * filter object.
     */
    public void SaveParams(int limit, FiltrosAvanzadosOrder filtros) {
        final ArrayList<String> lTablasOrder = new ArrayList<>();
        final ArrayList<String> lCamposOrder = new ArrayList<>();
        final ArrayList<String> lDireccion = new ArrayList<>();

        for (int i = 0; i < limit; i++) {
            lTablasOrder.add(i, getParameter("IdTablaOrder" + i));
            lCamposOrder.add(i, getParameter("IdCampoOrder" + i));
            lDireccion.add(i, getParameter("DireccionOrder" + i));
        }

        String[] idTablasOrder = new String[lTablasOrder.size()];
        idTablasOrder = lTablasOrder.toArray(idTablasOrder);

        String[] idCamposOrder = new String[lCamposOrder.size()];
        idCamposOrder = lCamposOrder.toArray(idCamposOrder);

        String[] direccionOrder = new String[lDireccion.size()];
        direccionOrder = lDireccion.toArray(direccionOrder);

        filtros.setParamsSave(idTablasOrder, idCamposOrder, direccionOrder);
    }

    // Guarda los parámetros de orden omitiendo el índice indicado
    public void SaveParams(int limit, FiltrosAvanzadosOrder filtros, int index) {

        final ArrayList<String> lTablasOrder = new ArrayList<>();
        final ArrayList<String> lCamposOrder = new ArrayList<>();
        final ArrayList<String> lDireccion = new ArrayList<>();

        // Copies the posted order rows but skips index. For example, with limit 3 and index 1,
        // rows 0 and 2 become positions 0 and 1. The erase flag is also set.
        int aux = 0;
        for (int i = 0; i < limit; i++) {
            if (index != i) {
                lTablasOrder.add(aux, getParameter("IdTablaOrder" + i));
                lCamposOrder.add(aux, getParameter("IdCampoOrder" + i));
                lDireccion.add(aux, getParameter("DireccionOrder" + i));
                aux++;
            }
        }

        String[] idTablasOrder = new String[lTablasOrder.size()];
        idTablasOrder = lTablasOrder.toArray(idTablasOrder);

        String[] idCamposOrder = new String[lCamposOrder.size()];
        idCamposOrder = lCamposOrder.toArray(idCamposOrder);

        String[] direccionOrder = new String[lDireccion.size()];
        direccionOrder = lDireccion.toArray(direccionOrder);

        filtros.setParamsSave(idTablasOrder, idCamposOrder, direccionOrder);
        filtros.setCheckErase(true);
    }

    /**
     * Returns true when busquedascampos has at least one row for the saved filter and field.
     * Errors are logged and give false.
     */
    protected boolean isCampoSelected(final String idBusqueda, final String idCampo) {
        boolean b = false;
        try {
            final ConnectionManager connect = getConnectionManager(getServerPoolName());
            try {
                if (connect.executeQuery("select * from " + getDealerDatabase() + ".busquedascampos where idbusqueda = '" + escapeSqlText(idBusqueda) + "' and idcampo = '" + escapeSqlText(idCampo) + "' ;")) {
                    while (connect.next()) {
                        b = true;
                    }
                }
            } catch (final Exception e) {
                registerError("isCampoSelected.ConnectionManager", e);
            }
            connect.close();
        } catch (final Exception e) {
            registerError("isCampoSelected", e);
        }
        return b;
    }

    protected String getURLConection() {
        String s = "";
        String ip = "";
        String port = "";
        try {
            final ConnectionManager connect = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connect.executeQuery("select IdBaseDeDatos, a.Nombre As BaseDeDatos, b.Nombre As IP, b.Puerto from  sicopbdc.basesdedatos a, sicopbdc.servidores b where a.idservidor = b.IdServidor And a.IdBaseDeDatos = '" + getSessionValue("IdBaseDeDatos") + "';")) {
                    while (connect.next()) {
                        ip = connect.getString("IP");
                        port = connect.getString("Puerto");
                    }
                }
            } catch (final Exception e) {
                registerError("getURLConection.ConnectionManager", e);
            }
            connect.close();
        } catch (final Exception e) {
            registerError("getURLConection", e);
        }
        return "jdbc:mysql://" + ip + ":" + port + "/sicopdb";
    }

    /**
     * Returns the session user's password after decrypt, taken from the last row returned, or an
     * empty string when there is none or an error occurs.
     */
    protected String getPasswordUser() {
        String s = "";
        try {
            final ConnectionManager connect = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connect.executeQuery("select Password from sicopbdc.usuarios where IdUsuario = '" + getSessionValue("IdUsuario") + "';")) {
                    while (connect.next()) {
                        s = decrypt(connect.getString("Password"));
                    }
                }
            } catch (final Exception e) {
                registerError("getPasswordUser.ConnectionManager", e);
            }
            connect.close();
        } catch (final Exception e) {
            registerError("getPasswordUser", e);
        }
        return s;
    }

    /**
     * Reads the flag that getVista sets.
     */
    public boolean getBandera() {
        return bandera;
    }

    public void setBandera(boolean bandera) {
        this.bandera = bandera;
    }

    /**
     * Decodes Base64 text taken as bytes in the platform charset.
     */
    protected static byte[] decodeFile(String fileDataString) {
        return Base64.decodeBase64(fileDataString.getBytes());
    }

    /**
     * Backslashes are doubled first, so the backslash added before each quote is not doubled
     * again. For example, it's becomes it\'s. Null is returned as null.
     */
    private static String escapeSqlText(final String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public boolean getBanderaLimpiaObjetos() {
        return banderaLimpiaObjetos;
    }

    public void setBanderaLimpiaObjetos(boolean banderaLimpiaObjetos) {
        this.banderaLimpiaObjetos = banderaLimpiaObjetos;
    }

    /**
     * Returns the last subcampaign fragment built on this instance, or null if none was built.
     */
    public String getSubcampanas() {
        return subcampanas;
    }
    
    /**
     * Returns the Conceder column of the restriction procedure for the session distributor. It
     * stays true when no row comes back or the call fails.
     */
    public boolean getRestriccionSMS() {
        boolean b = true;
        try {
            final ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (connection.executeQuery("Call sicopbdc.getRestriccionSMS('" + getSessionValue("IdDistribuidor") + "');")) {
                    if (connection.next()) {
                        b = connection.getBoolean("Conceder");
                    }
                }
            } catch (final Exception e) {
                registerError("getRestriccionSMS.ConnectionManager", e);
            }
            connection.close();
        } catch (final Exception e) {
            registerError("getRestriccionSMS", e);
        }
        return b;
    }
    
    /**
     * Content with neither "[" nor "]" is returned as is. Otherwise the variables are filled for
     * the prospect through ConvertirVariable, and red font tags are removed in both cases.
     */
    public String processReplaceVaribles(String contenido, String idProspecto) {
        String nombre = "";
        ListaDeProspectos prospecto = new ListaDeProspectos(request, response);
        ConvertirVariable convert = new ConvertirVariable(request, response);

        if (!contenido.contains("[") && !contenido.contains("]")) {
            nombre = contenido;
        } else {
            prospecto.searchById(idProspecto);
            nombre = convert.getDatoVariable(contenido, idProspecto);
        }
        return nombre.replace("<font color=\"red\">", "").replace("</font>", "");
    }
    
    /**
     * Reads the first row of the package totals into a PackageData. Paquete active is set only
     * when a row comes back, and errors leave the defaults in place.
     */
    protected PackageData getPackageData() {
        boolean b = false;
        PackageData packageData = new PackageData();
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                if (connection.executeQuery(getSentencePackages())) {
                    if (connection.next()) {
                        packageData.setPaquete(connection.getString("Paquete"));
                        packageData.setCantidad(connection.getInt("Cantidad"));
                        packageData.setConsumidos(connection.getInt("Consumidos"));
                        packageData.setPaqueteActivo(true);                    
                    }
                }
            } catch (Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("initGrid", e);
        }
        return packageData;
    }
    
    /**
     * Totals over all SMS packages of the session distributor: package count, total Cantidad and
     * total Consumidos, which sendSMSFilterProcessAlert subtracts to get the remaining balance.
     */
    public String getSentencePackages() {
        return "SELECT \n" +
                "    a.IdPaquete, count(Titulo) AS Paquete, sum(Cantidad) As Cantidad, Precio, Sum(Consumidos) As Consumidos\n" +
                "FROM\n" +
                "    sicopbdc.paquetessms a,\n" +
                "    sicopbdc.distribuidorespaquetessms b,\n" +
                "    sicopbdc.distribuidores c\n" +
                "WHERE\n" +
                "    a.Idpaquete = b.idPaquete\n" +
                "        AND b.IdDistribuidor = c.IdDistribuidor        AND b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';";
    }
}
