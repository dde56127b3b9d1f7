/*
 * Builds the credit-status report pages: a summary grid with one row per active executive and a
 * count of prospects in each credit status, a per-cell detail list of those prospects, and a
 * follow-up history for one prospect. Each page-building method fills a Grid by running SQL text
 * from the getSentence* builders through a pooled ConnectionManager. Cells are set with setValue
 * in the same order the columns were added, so column and value order must change together. The
 * summary and filter form are added to the shared frame field, and its initForm calls set up the
 * page before anything is added.
 */
package com.caldedex.web.pages.reportes.statuscredito;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina auxiliar para el reporte de Analisis de Status de Crédito.
 *
 */
public class FormPage extends CALDEDEXCommonComponents {

    //Page attributes  
    protected static final String appImage = "actions/review.png";
    protected static final String appTitle = "StatusCredito";
    protected static final String appName = "StatusCredito";
    protected static final String appURL = "statussredito/";
    protected static final String appListTitle = "Reporte de Status de Crédito";
    /**
     * Name of the control that gets focus, passed to the superclass constructor along with the
     * image and title.
     */
    protected static final String appFocusControl = "Observaciones";

    /**
     * Standar constructor method
     * @param request Parent HttpServletRequest object
     * @param response Parent HttpServletResponse object
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);

        // Links the grid stylesheet so the Grid elements added later are styled.
        addLink(getStyle("grid.css"));

    }

    /**
     * Entry point for the summary page: initForm first, then the layout (whose grid builder also
     * adds the filter form to frame), and only then is frame itself added to the page.
     */
    protected void processAnalisisStatusCredito() {
        initForm(CommonConstants.TransactionType.Insert, appName, appName, appListTitle);
        frame.add(getAnalisisStatusCredito());
        super.add(frame);
    }

    /**
     * Builds the summary grid and fills it with one row per executive returned by sentence 2, then
     * wraps it in a 450px layout row.
     */
    protected Layout getAnalisisStatusCredito() {
        Layout layout = new Layout();
        Grid grid = null;
        grid = getAnalisisStatusCreditoGrid("AnalisisStatusCredito", "Status de Crédito", "reportes/statuscredito/detail/index.html");

        // The counts always use these default dates, not the values in the filter form's date
        // inputs.
        String Inicio = currentDateInit();
        String Fin = getCurrentSQLDate();

        try {

            ConnectionManager connection = getConnectionManager(getServerPoolName());

            // Each executive row costs six more queries, because every getValue call opens its own
            // connection.
            if (connection.executeQuery(getSentence(2))) {
                if (connection.next()) {
                    do {

                        // The first two values fill the IdEjecutivo and Ejecutivo columns, and the
                        // six counts fill the status columns in the order they were added from the
                        // status table.
                        grid.addRow();
                        grid.setValue(connection.getString("IdEjecutivo"));
                        grid.setValue(connection.getString("Ejecutivo"));
                        // Status ids SC000001 to SC000006 are fixed here, while the columns come
                        // from the status table, so the two only line up if that table's ordered
                        // ids match these six.
                        grid.setValue(getValue("SC000001", connection.getString("IdEjecutivo"), Inicio, Fin));
                        grid.setValue(getValue("SC000002", connection.getString("IdEjecutivo"), Inicio, Fin));
                        grid.setValue(getValue("SC000003", connection.getString("IdEjecutivo"), Inicio, Fin));
                        grid.setValue(getValue("SC000004", connection.getString("IdEjecutivo"), Inicio, Fin));
                        grid.setValue(getValue("SC000005", connection.getString("IdEjecutivo"), Inicio, Fin));
                        grid.setValue(getValue("SC000006", connection.getString("IdEjecutivo"), Inicio, Fin));
                    } while (connection.next());
                }
            }
            connection.close();
        } catch (Exception ex) {
            // On failure the grid keeps any rows added so far and is still placed in the layout.
            registerError("getAnalisisStatusCredito.ConnectionManager", ex);

        }
        layout.addRow("450px");
        layout.addCol();
        layout.add(grid);
        return layout;
    }

    /**
     * Returns the prospect count for one status and one executive in the date range, via sentence
     * 1 grouped by executive and status. With both ids set, at most one group matches. The loop
     * keeps the last Total read, and the result is 0 when no row matches or the query fails.
     */
    protected int getValue(String IdStatusCredito, String IdEjecutivo, String Inicio, String Fin) {
        int Total = 0;

        try {

            ConnectionManager connection = getConnectionManager(getServerPoolName());

            if (connection.executeQuery(getSentence(1, IdStatusCredito, IdEjecutivo, Inicio, Fin))) {
                if (connection.next()) {
                    do {
                        Total = connection.getInt("Total");
                    } while (connection.next());
                }
            }
            connection.close();
        } catch (Exception ex) {
            registerError("getValue.ConnectionManager", ex);
        }

        return Total;
    }

    /**
     * Runs the builder with every filter empty, so sentence 2 lists all active executives who own
     * at least one prospect with a known credit status.
     */
    protected String getSentence(int sentence) {
        return getSentence(sentence, "", "", "", "");
    }

    /**
     * Builds the SQL for sentence 1 (grouped counts) or sentence 2 (distinct executives). Any
     * other number returns an empty string. Empty filter arguments leave out their WHERE
     * conditions.
     */
    protected String getSentence(int sentence, String IdStatusCredito, String IdEjecutivo, String Inicio, String Fin) {
        String SQLCommand = "";

        if (sentence == 1) {
            SQLCommand += "SELECT ";
            SQLCommand += "c.IdEjecutivo, ";
            SQLCommand += "CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS Ejecutivo, ";
            SQLCommand += "b.idStatusCredito, ";
            SQLCommand += "b.statusdecredito, ";
            SQLCommand += "COUNT(a.IdProspecto) AS Total ";
            SQLCommand += "FROM ";
            // Prospect and executive tables come from the database named in the session value
            // BaseDeDatos, while the status catalogue always comes from sicopdb.
            SQLCommand += getSessionValue("BaseDeDatos") + ".prospectos a, ";
            SQLCommand += "sicopdb.statuscredito b, ";
            SQLCommand += getSessionValue("BaseDeDatos") + ".ejecutivos c ";
            SQLCommand += "WHERE ";
            SQLCommand += "a.idStatusCredito = b.idStatusCredito ";
            SQLCommand += "AND a.IdPropietario = c.IdEjecutivo ";
            if (!IdStatusCredito.equalsIgnoreCase("")) {
                SQLCommand += "And a.idStatusCredito = '" + IdStatusCredito + "' ";
            }
            if (!IdEjecutivo.equalsIgnoreCase("")) {
                SQLCommand += "AND a.IdPropietario = '" + IdEjecutivo + "' ";
            }

            // The date range applies only when both bounds are non-empty. The times 00:00 and
            // 23:59 widen the bounds to whole days, so Inicio 2024-01-01 and Fin 2024-01-31 cover
            // every contact on both end days.
            if (!Inicio.equalsIgnoreCase("") && !"".equalsIgnoreCase(Fin)) {
                SQLCommand += "And a.PrimerContacto Between  '" + Inicio + " 00:00'  And '" + Fin + " 23:59' ";
            }
            // Only executives with Activo=1 are counted, matching the filter used in sentence 2.
            SQLCommand += " And c.Activo=1 ";
            // Grouping by executive and status makes each result row one count; getValue then
            // reads its Total.
            SQLCommand += "GROUP BY c.IdEjecutivo , CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) , b.idStatusCredito , b.statusdecredito ";

        } else if (sentence == 2) {
            // Sentence 2 also feeds the executive drop-down in getInputSelectIdEjecutivoReport.
            // DISTINCT removes the repeats caused by joining each executive to all of their
            // prospects.
            SQLCommand = "SELECT Distinct ";
            SQLCommand += "c.IdEjecutivo, CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS Ejecutivo ";
            SQLCommand += "FROM ";
            SQLCommand += getSessionValue("BaseDeDatos") + ".prospectos a, ";
            SQLCommand += "sicopdb.statuscredito b, ";
            SQLCommand += getSessionValue("BaseDeDatos") + ".ejecutivos c ";
            SQLCommand += "WHERE ";
            SQLCommand += "a.idStatusCredito = b.idStatusCredito ";
            SQLCommand += "    AND a.IdPropietario = c.IdEjecutivo ";
            if (!IdEjecutivo.equalsIgnoreCase("")) {
                SQLCommand += "AND a.IdPropietario = '" + IdEjecutivo + "' ";
            }
            SQLCommand += "  And c.Activo=1  ";
            SQLCommand += "Order By  ";
            SQLCommand += "c.IdEjecutivo, CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) ; ";
        }
        return SQLCommand;
    }

    /**
     * Builds the prospect list behind one clicked summary cell, with contact data for each
     * prospect of one executive in one status. Unlike sentence 1, it escapes the string arguments.
     */
    protected String getSentenceDetail(int IdStatusCredito, String IdEjecutivo, String Inicio, String Fin) {
        String SQLCommand = "";

        SQLCommand += " SELECT ";
        SQLCommand += " c.IdEjecutivo, ";
        SQLCommand += " CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS Ejecutivo, ";
        SQLCommand += " b.idStatusCredito, ";
        SQLCommand += " b.statusdecredito, ";
        SQLCommand += " a.IdProspecto, ";
        SQLCommand += " CONCAT(a.Nombre, ";
        SQLCommand += "         ' ', ";
        SQLCommand += "         a.SegundoNombre, ";
        SQLCommand += "         ' ', ";
        SQLCommand += "         a.Paterno, ";
        SQLCommand += "         ' ', ";
        SQLCommand += "         a.Materno) AS Prospecto, PrimerContacto, Telefono1, eMail, Telefono2, a.Oficina1, a.Oficina2, eMailOficina ";
        SQLCommand += " FROM ";
        SQLCommand += getSessionValue("BaseDeDatos") + ".prospectos a, ";
        SQLCommand += " sicopdb.statuscredito b, ";
        SQLCommand += getSessionValue("BaseDeDatos") + ".ejecutivos c ";
        SQLCommand += " WHERE ";
        SQLCommand += " a.idStatusCredito = b.idStatusCredito ";
        // If either bound is empty, the range falls back to the same defaults the summary grid
        // uses, so the detail matches the counts shown.
        if (!Inicio.equalsIgnoreCase("") && !"".equalsIgnoreCase(Fin)) {
            SQLCommand += "And a.PrimerContacto Between  '" + escapeSQL(Inicio) + " 00:00'  And '" + escapeSQL(Fin) + " 23:59' ";
        } else {
            SQLCommand += "And a.PrimerContacto Between  '" + currentDateInit() + " 00:00'  And '" + getCurrentSQLDate() + " 23:59' ";
        }
        SQLCommand += " AND a.IdPropietario = c.IdEjecutivo ";
        // The status id comes from the clicked column number minus one. For example,
        // AnalisisStatusCreditoColumn 3 gives 'SC000002'. The fixed prefix holds five zeros, so
        // the result has the summary's eight-character form only when the number is 2 to 10.
        SQLCommand += " AND a.idStatusCredito = 'SC00000" + (IdStatusCredito - 1) + "' ";
        SQLCommand += " AND c.IdEjecutivo = '" + escapeSQL(IdEjecutivo) + "' ";
        return SQLCommand;
    }

    /**
     * Lists the follow-up records of one prospect from listadeseguimientos, with dates formatted
     * as day-month-year and time.
     */
    protected String getSentenceProspectoDetail(String IdProspecto) {
        String SQLCommand = "";

        SQLCommand += " SELECT ";
        SQLCommand += " IdSeguimiento, ";
        SQLCommand += " IdProspecto, ";
        SQLCommand += " Prospecto, ";
        SQLCommand += " IdPropietario, ";
        SQLCommand += " Ejecutivo, ";
        SQLCommand += " Auto, ";
        SQLCommand += " DATE_FORMAT(Programada, '%d-%m-%Y %T') As Programada, ";
        // A Cumplida in year 1900 is shown as an empty string, so unfinished follow-ups show a
        // blank cell instead of that date.
        SQLCommand += " case when year(cumplida) = 1900 Then \"\" Else DATE_FORMAT(Cumplida, '%d-%m-%Y %T') End As Cumplida, ";
        SQLCommand += " Observaciones, ";
        SQLCommand += " ObservacionesCumplimiento, ";
        SQLCommand += " tipoactividad, ";
        SQLCommand += " tipoactividaddetalle, ";
        SQLCommand += " Status ";
        SQLCommand += " FROM ";
        SQLCommand += getSessionValue("BaseDeDatos") + ".listadeseguimientos ";
        SQLCommand += " WHERE ";
        SQLCommand += " IdProspecto = '" + escapeSQL(IdProspecto) + "' ";
        SQLCommand += " Order By Programada ";
        return SQLCommand;
    }

    /**
     * Escapes a value to be embedded in a quoted SQL literal.
     */
    private String escapeSQL(String value) {
        // Doubles backslashes and single quotes so the value stays inside one quoted literal. For
        // example, a\b'c becomes a\\b''c. Null is returned unchanged.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Status catalogue in id order. Its rows decide how many status columns the summary grid gets
     * and in what order.
     */
    protected String getSentenceStatusCredito() {
        return "Select IdStatusCredito, statusdecredito From sicopdb.statuscredito Order By IdStatusCredito;";
    }

    /**
     * Gets an DataGrid object.
     * <p>
     * @param id Identificación única del objeto.
     * @param title Titulo del objeto.
     * @return Grid
     */
    protected Grid getAnalisisStatusCreditoGrid(String id, String title, String detailURL) {
        // Besides building the grid, this method also initialises and adds the filter form to
        // frame, so calling it adds that form each time.
        Grid grid = getGrid(id, title);

        initForm(transaction, "Filtro de Status de Crédito", "Filtro de Status de Crédito", false, false);
        form = addForm("FiltersStatusCreditoForm");
        // The six column widths add up to 100% (2 + 40 + 25 + 25 + 1 + 7).
        form.addRow("20%");

        form.addCol("2%");

        form.addCol("40%");
        Ejecutivos table = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        form.add(getInputSelectIdEjecutivoReport("IdEjecutivoFilter", "Ejecutivo", table, "(TODOS)"));

        form.addCol("25%");
        form.add(getInputDate("InicioFilter", "Fecha Inicio:", currentDateInit()));

        form.addCol("25%");
        form.add(getInputDate("FinFilter", "Fecha Fin:", getCurrentSQLDate()));

        form.addCol("1%");
        // The search button submits the filter form to search.html.
        HTMLElement boton = new Button("search", getSystemImage("actions/search.png"), "", "Permite filtrar la busqueda.", CommonConstants.ButtonsType.Normal).submit("onclick", getURL("reportes/statuscredito/search.html"), false);
        form.add(boton);

        form.addCol("7%");

        frame.add(form);

        // The zero-width IdEjecutivo column carries the executive id as each row's first value.
        grid.addColumn("IdEjecutivo", "IdEjecutivo", 0.0);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Right, 180.0);

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(getSentenceStatusCredito())) {
                while (connection.next()) {
                    // Adds one status column per catalogue row, named "Status" plus the id.
                    // Clicking a cell opens detailURL in a dialog, which the detail page's close
                    // button hides.
                    grid.addColumn("Status" + connection.getString("IdStatusCredito"), connection.getString("statusdecredito"), CommonConstants.AlignType.Right, 150.0, getURL(detailURL), CommonConstants.TargetType.Dialog);
                }
            }
            connection.close();
        } catch (Exception ex) {
            registerError("getAnalisisStatusCreditoGrid", ex);
        }
        return grid;
    }

    /**
     * Entry point for the dialog's prospect list. Unlike the summary, it turns off frame scrolling
     * and uses initForm without the list title.
     */
    protected void processAnalisisStatusCreditoDetailPage() {
        initForm(CommonConstants.TransactionType.Insert, appName, appName, false, false);
        frame.setScrollable(false);
        frame.add(getAnalisisStatusCreditoDetail("AnalisisStatusCreditoDetail", "Reporte Status de Crédito", "statuscredito/detail/list.html"));
    }

    /**
     * Defines the fourteen columns of the detail grid. The four zero-width id columns come first,
     * in the order getAnalisisStatusCreditoDetail sets them. The Prospecto column links to the
     * follow-up page in the same frame.
     */
    protected Grid getAnalisisStatusCreditoDetailGrid(String id, String title, String detailURL) {
        Grid grid = getGrid(id, title);
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("IdEjecutivo", "IdEjecutivo", 0.0);
        grid.addColumn("IdStatusCredito", "IdStatusCredito", 0.0);
        grid.addColumn("AnalisisStatusCreditoColumn", "AnalisisStatusCreditoColumn", 0.0);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 160.0);
        grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 200.0, getURL(detailURL), CommonConstants.TargetType.Self);
        grid.addColumn("StatusCredito", "StatusCredito", CommonConstants.AlignType.Right, 110.0);
        grid.addColumn("PrimerContacto", "Fecha de Primer Contacto", CommonConstants.AlignType.Right, 80.0);
        grid.addColumn("Telefono1", "Teléfono 1", CommonConstants.AlignType.Right, 80.0);
        grid.addColumn("Telefono2", "Teléfono 2", CommonConstants.AlignType.Right, 80.0);
        grid.addColumn("Email", "E-mail", CommonConstants.AlignType.Left, 260.0);
        grid.addColumn("Oficina1", "Teléfono Oficina 1", CommonConstants.AlignType.Right, 80.0);
        grid.addColumn("Oficina2", "Teléfono Oficina 2", CommonConstants.AlignType.Right, 80.0);
        grid.addColumn("EmailOficina", "E-mail oficina", CommonConstants.AlignType.Left, 260.0);

        // Forwards the incoming id and column parameters so the next page can rebuild its queries.
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
        addParameter("IdStatusCredito", getParameter("IdStatusCredito"));
        addParameter("AnalisisStatusCreditoColumn", getParameter("AnalisisStatusCreditoColumn"));

        // The close button runs script in the parent window to hide the dialog that the summary
        // grid opened.
        frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar ventana emergente").addEvent("onclick", "window.parent.dialog.hide()");

        // The frame is added to the page here, inside the grid builder, before the caller adds the
        // grid to frame.
        super.add(frame);
        return grid;
    }

    protected Grid getAnalisisStatusCreditoDetail(String id, String title, String detailURL) {
        Grid grid = getAnalisisStatusCreditoDetailGrid(id, title, detailURL);

        // Date bounds come from the session, not the request. When they are empty,
        // getSentenceDetail uses its default range.
        String Inicio = getSessionVariable("inicioFilterDetail");
        String Fin = getSessionVariable("finFilterDetail");

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                // AnalisisStatusCreditoColumn is read as an integer and turned into a status id
                // inside getSentenceDetail.
                if (connection.executeQuery(getSentenceDetail(getParameterInteger("AnalisisStatusCreditoColumn"), getParameter("IdEjecutivo"), Inicio, Fin))) {
                    while (connection.next()) {
                        grid.addRow();
                        // Fourteen values per row, matching the column order in
                        // getAnalisisStatusCreditoDetailGrid. The three id values after the first
                        // repeat the request parameters.
                        grid.setValue(connection.getString("IdProspecto"));
                        grid.setValue(getParameter("IdEjecutivo"));
                        grid.setValue(getParameter("IdStatusCredito"));
                        grid.setValue(getParameter("AnalisisStatusCreditoColumn"));
                        grid.setValue(connection.getString("Ejecutivo"));
                        grid.setValue(connection.getString("Prospecto"));
                        grid.setValue(connection.getString("statusdecredito"));
                        grid.setValue(connection.getString("PrimerContacto"));
                        grid.setValue(connection.getString("Telefono1"));
                        grid.setValue(connection.getString("Telefono2"));
                        grid.setValue(connection.getString("Email"));
                        grid.setValue(connection.getString("Oficina1"));
                        grid.setValue(connection.getString("Oficina2"));
                        grid.setValue(connection.getString("EmailOficina"));
                        // The same three parameters are re-added for each row read.
                        addParameter("IdProspecto", getParameter("IdProspecto"));
                        addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
                        addParameter("IdStatusCredito", getParameter("IdStatusCredito"));
                    }
                }
                connection.close();
            } catch (Exception ex) {
                registerError("getAnalisisStatusCreditoDetail.ConnectionManager", ex);
            }
            // A second close runs after the inner block, so the connection is closed even when the
            // query step threw before its own close.
            connection.close();
        } catch (Exception ex) {
            registerError("getAnalisisStatusCreditoDetail", ex);
        }
        return grid;
    }

    /**
     * Entry point for the follow-up history of one prospect, shown inside the same dialog.
     */
    protected void processProspectoDetailPage() {
        initForm(CommonConstants.TransactionType.Insert, appName, appName, false, false);
        frame.setScrollable(false);
        // This URL is the target of the back button, returning to the prospect list.
        frame.add(getProspectoDetail("ProspectosDetail", "Reporte Status de Crédito -  Detalle de Prospecto", "/reportes/statuscredito/detail/index.html"));
    }

    /**
     * Fills the follow-up grid for the IdProspecto request parameter. Missing or failing data
     * leaves the grid with no rows.
     */
    protected Grid getProspectoDetail(String id, String title, String detailURL) {
        Grid grid = getProspectoDetailGrid(id, title, detailURL);

        String IdProspecto = getParameter("IdProspecto");

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSentenceProspectoDetail(IdProspecto))) {

                    while (connection.next()) {
                        grid.addRow();

                        // The order here is IdEjecutivo then IdProspecto, matching
                        // getProspectoDetailGrid, which is the reverse of the detail grid's first
                        // two columns.
                        grid.setValue(getParameter("IdEjecutivo"));
                        grid.setValue(getParameter("IdProspecto"));
                        grid.setValue(getParameter("IdStatusCredito"));
                        grid.setValue(getParameter("AnalisisStatusCreditoColumn"));
                        grid.setValue(connection.getString("Ejecutivo"));
                        grid.setValue(connection.getString("Prospecto"));
                        grid.setValue(connection.getString("Programada"));
                        grid.setValue(connection.getString("Cumplida"));
                        grid.setValue(connection.getString("Status"));
                        grid.setValue(connection.getString("TipoActividad"));
                        grid.setValue(connection.getString("TipoActividadDetalle"));
                        grid.setValue(connection.getString("Observaciones"));
                        grid.setValue(connection.getString("ObservacionesCumplimiento"));

                        addParameter("IdProspecto", getParameter("IdProspecto"));
                        addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
                        addParameter("IdStatusCredito", getParameter("IdStatusCredito"));
                    }
                }
                connection.close();
            } catch (Exception ex) {
                registerError("getProspectoDetail.ConnectionManager", ex);
            }
            connection.close();
        } catch (Exception ex) {
            registerError("getProspectoDetail", ex);
        }
        return grid;
    }

    /**
     * Defines the thirteen follow-up columns and the back and close buttons, then adds frame to
     * the page before returning the grid.
     */
    protected Grid getProspectoDetailGrid(String id, String title, String detailURL) {
        Grid grid = getGrid(id, title);

        grid.addColumn("IdEjecutivo", "IdEjecutivo", 0.0);
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("IdStatusCredito", "IdStatusCredito", 0.0);
        grid.addColumn("AnalisisStatusCreditoColumn", "AnalisisStatusCreditoColumn", 0.0);
        grid.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 160.0);
        grid.addColumn("Prospecto", "Prospecto", CommonConstants.AlignType.Left, 200.0);
        grid.addColumn("Programada", "Programada", CommonConstants.AlignType.Left, 110.0);
        grid.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Left, 80.0);
        grid.addColumn("Status", "Status", CommonConstants.AlignType.Left, 100.0);
        grid.addColumn("TipoActividad", "Tipo de Actividad", CommonConstants.AlignType.Left, 130.0);
        grid.addColumn("TipoActividadDetalle", "Tipo de Actividad Detalle", CommonConstants.AlignType.Left, 140.0);
        grid.addColumn("Observaciones", "Observaciones", CommonConstants.AlignType.Left, 200.0);
        grid.addColumn("ObservacionesCumplimiento", "Observaciones Cumplimiento", CommonConstants.AlignType.Left, 200.0);

        addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("IdStatusCredito", getParameter("IdStatusCredito"));
        addParameter("AnalisisStatusCreditoColumn", getParameter("AnalisisStatusCreditoColumn"));

        // The back button opens detailURL in the same frame, keeping the user inside the dialog.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").navigateTo("onclick", getURL(detailURL), CommonConstants.TargetType.Self, false);
        frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar ventana emergente").addEvent("onclick", "window.parent.dialog.hide()");

        super.add(frame);
        return grid;
    }

    /**
     * Builds the executive drop-down for the filter form. Its options come from sentence 2, and
     * emptyString is passed as the text for choosing no executive.
     */
    protected InputSelect getInputSelectIdEjecutivoReport(String id, String label, Table table, String emptyString) {
        // String.valueOf turns a missing attribute into the text "null", which is not empty, so it
        // would be chosen over IdUsuario below.
        String _IdEjecutivoFilter = String.valueOf(this.request.getSession().getAttribute("IdEjecutivoFilter"));
        // When the table is empty, the selected value is the session filter if it is non-empty,
        // and otherwise the user's IdUsuario. When the table has data, the selected value is the
        // table's value for id.
        InputSelect inputSelect = getInputSelect(id, label, (table.isEmpty() ? (!"".equals(_IdEjecutivoFilter) ? _IdEjecutivoFilter : getSessionValue("IdUsuario")) : table.getValue(id)));

        inputSelect.addOptions(getServerPoolName(), getSentence(2), emptyString);
        // The session filter is cleared after being read, so a value stored there preselects the
        // drop-down only once.
        this.request.getSession().setAttribute("IdEjecutivoFilter", "");
        return inputSelect;
    }
}
