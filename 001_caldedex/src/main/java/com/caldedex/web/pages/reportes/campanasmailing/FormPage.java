/*
 * Shared base for the campaign mailing report pages. It builds the date filter form, and it builds
 * numbered prospect grids for the detail pages from SQL assembled as strings. Subclasses call
 * initApplicationFrame, or initFormFilters, which calls it, before touching this.frame, then add
 * their content and finally the frame itself. Each initGrid method pairs with one getQuery method.
 * The query joins prospects, mailing rows, campaigns and executives in the dealer database,
 * filtered by campaign id, and the grid turns every result row into executive, prospect and email
 * cells. getSentenceCampanas gives a per-campaign totals query bounded by the date parameters, and
 * insertCorreosImagenes stores one image row for an email in a per-user table.
 */
package com.caldedex.web.pages.reportes.campanasmailing;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosImagenes;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    /**
     * Image, title and focus control are handed together to the base page constructor; appName is
     * recorded separately through setAplicacion.
     */
    protected static final String appImage           = "actions/preferences.png";
    protected static final String appTitle           = "ReporteCampanasMailing";
    protected static final String appName            = "ReporteCampanasMailing";
    /**
     * Relative path of this report; initFormFilters appends results.html to it, so the filter form
     * posts to reportes/campanasmailing/results.html through getURL.
     */
    protected static final String appURL             = "reportes/campanasmailing/";
    protected static final String appListTitle       = "ReporteCampanasMailing";
    /**
     * Name of the control the base page is told to focus, passed in the constructor alongside
     * image and title.
     */
    protected static final String appFocusControl    = "IdCampana";


    /**
     * Constructor
     *
     * @param request
     * @param response
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Every subclass shown calls this constructor first and only then builds its frame, so the
        // base page is configured before any content is added.
        super(request, response,
                FormPage.appImage,
                FormPage.appTitle,
                FormPage.appFocusControl);

        setAplicacion(FormPage.appName);
    }
    /**
     * Inicializa la página de filtros
     */
    public void initFormFilters() {
        // Must run before the panel is added, because the lines below call addPanel on this.frame,
        // which this call sets up.
        this.initApplicationFrame("Resultados - Correos Mailing", false, false);

        Layout panel = this.frame.addPanel(getSystemImage("actions/filters.png"),
                "Filtros",
                "Contiene los filtros del reporte",
                true);
        panel.addRow();
        panel.addCol("100%");
        // The form is kept in the inherited form field; rows and columns are laid out on it before
        // it is placed in the panel, so the add order below fixes where each control appears.
        form = addForm("CorreosMailing");
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("45%");
        // The start date defaults to day 1 of the current year and month, so an untouched search
        // starts at the beginning of this month; the end date input gets no explicit default here.
        form.add(this.getInputDate("FechaI", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(".5%");
        form.addRow("40px");
        form.addCol(".8%");
        form.addCol("30%");
        form.add(this.getInputDate("FechaF", "Fecha fin"));
        form.addCol(".5%");
        form.addRow("40px");
        form.addCol(".5%");
        form.addCol("90%");
        form.addCol("3%");
        // The button posts the form to results.html with boton=filter and an empty back value,
        // naming MainFrameRecordDisplay as the target frame.
        form.add(new Button("Buscar",
                getSystemImage("actions/search.png"),
                "Aplica los filtros proporcionados")
                .addParameter("boton", "filter")
                .addParameter("back", "")
                .submit("onclick", getURL(FormPage.appURL + "results.html"), false, "MainFrameRecordDisplay"));
        form.addCol("2%");
        panel.add(form);
        panel.addRow();
        panel.addCol();
        // A full-width, full-height iframe sits under the filter panel in the second panel row, to
        // hold report output.
        this.frame.add(new HTMLIFrame("CampanasMailingResultadosFrame",
                "report", null,
                "height: 100%; width: 100%;"));

        // Attaches the finished frame to the page; the panel, form and iframe only reach the page
        // through this frame.
        super.add(this.frame);
    }

    /**
     * Escapa diagonales y comillas para usar el valor dentro de una literal SQL.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Builds the per-campaign totals query: one row per IdCampana with summed Enviado, Leido and
     * ClickUrl, NoValido as the sum of NoValido plus Omitido, and TotalProspEnv counting joined
     * prospect rows, ordered by start, end and campaign name.
     */
    public String getSentenceCampanas() {
        /* parte lógica de filtros del reporte */
        String w = " ";
        String sCadenaInicio = "";
        String sCadenaFin = "";
        // A date string is built only when all three of its year, month and day parameters are
        // valid, otherwise it stays empty. Parts are joined as received, so month 3 and day 9 give
        // YYYY-3-9 with no zero padding.
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            sCadenaInicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay");
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            sCadenaFin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
        }

        // Every table is qualified with getDealerDatabase(), and both date strings go through
        // escapeSql before being placed inside quoted literals.
        return "SELECT a.IdCampana, "
                + "d.IdEjecutivo, "
                + "a.Nombre, "
                + "DATE_FORMAT(a.Inicio, '%Y-%m-%d') AS Inicio, "
                + "DATE_FORMAT(a.Fin, '%Y-%m-%d') AS Fin, "
                + "SUM(b.Enviado) AS Enviado, "
                + "(SUM(b.NoValido) + SUM(b.Omitido)) AS NoValido, "
                + "b.Url, "
                + "SUM(b.ClickUrl) AS ClickUrl, "
                + "COUNT(c.IdProspecto) AS TotalProspEnv, "
                + "a.ArchivosAdjuntos, "
                + "SUM(b.Leido) AS Leido "
                + "FROM " + getDealerDatabase() + ".campanas a "
                + "JOIN " + getDealerDatabase() + ".correosprospectosmailing b ON a.IdCampana = b.IdCampaña "
                + "JOIN " + getDealerDatabase() + ".Prospectos c ON b.IdProspecto = c.IdProspecto "
                + "JOIN " + getDealerDatabase() + ".Ejecutivos d "
                + " ON c.IdPropietario = d.IdEjecutivo "
                + "WHERE a.IdCampana = b.IdCampaña AND '" + escapeSql(sCadenaInicio) + "' BETWEEN Inicio AND Fin "
                + "OR '" + escapeSql(sCadenaFin) + "' BETWEEN Inicio AND Fin OR '" + escapeSql(sCadenaInicio) + "'<= Inicio AND '" + escapeSql(sCadenaFin) + "' >= Fin "
                + "GROUP BY IdCampana "
                + "ORDER BY Inicio, Fin, a.Nombre";
    }

    /**
     * Lists every prospect with a mailing row in the campaign, using getQueryMailsEnviadosTotales;
     * the other initGrid methods follow this same shape and differ only in the query they run.
     */
    public Grid initGridMailsEnviados(String tituloGrid, String idEjecutivo, String idCampana) {
        Grid gridCampañas = new Grid("GridCampañas", tituloGrid, true);

        // The No. column has no field key and receives the running counter; the other three keys
        // match the query aliases Ejecutivo, NombreProspecto and eMail.
        gridCampañas.addColumn("No.", CommonConstants.AlignType.Center, 50.00);
        gridCampañas.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("eMail", "eMail", CommonConstants.AlignType.Left, 350.00);

        // idx starts at 1 and rises once per result row, so three rows are numbered 1, 2 and 3. If
        // executeQuery returns false the grid keeps its headers and gets no rows.
        int idx = 1;
        ConnectionManager cmMailsEnviados = getConnectionManager(this.getServerPoolName());
        if (cmMailsEnviados.executeQuery(this.getQueryMailsEnviadosTotales(idEjecutivo, idCampana))) {
            while (cmMailsEnviados.next()) {
                gridCampañas.addRow();
                // Values are set in the same order as the addColumn calls above: counter,
                // executive, prospect, email.
                gridCampañas.setValue(idx);
                gridCampañas.setValue(cmMailsEnviados.getString("Ejecutivo"));
                gridCampañas.setValue(cmMailsEnviados.getString("NombreProspecto"));
                gridCampañas.setValue(cmMailsEnviados.getString("eMail"));
                idx++;
            }
        }
        // Close runs after the loop whether the query succeeded or not, so the connection is
        // released on an empty or failed result too.
        cmMailsEnviados.close();

        return gridCampañas;
    }

    /**
     * Returns false without touching the database when the session is not valid; otherwise it
     * returns what insert(false) reports.
     */
    public boolean insertCorreosImagenes (String cadena, String idCorreo, int imagen, String content) {
        boolean isInserted = false;
        if(isValidSession()){
            // The table object is bound to the datasource named by cadena and to the session's
            // BaseDeDatos value, and its name takes the session's IdUsuario as a suffix, so each
            // user writes to a separate table.
            CorreosImagenes ci = new CorreosImagenes(getDatasource(cadena), this.getSessionValue("BaseDeDatos"));
            ci.setNameSuffix(getSessionValue("IdUsuario"));
            // Database and table are created on demand before the insert, so a user's first call
            // also sets up the storage.
            if (!ci.databaseExists()) {
                ci.createDatabase();
            }
            if (!ci.tableExists()) {
                ci.createTable();
            }
            // The three setValue calls come after initTableWithRequest, so the method arguments
            // are the last values assigned to IdCorreo, Imagen and Contenido before the insert
            // runs.
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { ci });
            ci.setValue("IdCorreo", idCorreo);
            ci.setValue("Imagen", imagen);
            ci.setValue("Contenido", content);

            isInserted = ci.insert(false);
        }

        return isInserted;
    }

    /**
     * The WHERE test on c.IdCampana keeps only rows whose LEFT JOIN found the chosen campaign, so
     * the result is the campaign's prospects, sorted by executive, prospect and email.
     */
    public String getQueryMailsEnviadosTotales (String idEjecutivo, String idCampana) {

        /* parte lógica de filtros del reporte */
        String sCadenaInicio = "";
        String sCadenaFin = "";
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            sCadenaInicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay");
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            sCadenaFin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
        }

        // In MySQL, CONCAT yields NULL when any part is NULL, so a NULL SegundoNombre blanks the
        // whole NombreProspecto. A prospect with several mailing rows in the same campaign appears
        // once per row.
        return "SELECT CONCAT(d.Nombre, ' ', d.Paterno, ' ', d.Materno) AS Ejecutivo, "
                + "CONCAT( a.Nombre, ' ', a.SegundoNombre, ' ',  a.Paterno, ' ',  a.Materno) AS NombreProspecto, "
                + "a.eMail "
                + "FROM " + getDealerDatabase() + ".prospectos a "
                + "LEFT JOIN " + getDealerDatabase() + ".correosprospectosmailing b ON a.IdProspecto = b.IdProspecto "
                + "LEFT JOIN " + getDealerDatabase() + ".campanas c ON b.IdCampaña = c.IdCampana "
                + "LEFT JOIN " + getDealerDatabase() + ".Ejecutivos d ON a.IdPropietario = d.IdEjecutivo "
                + "WHERE c.IdCampana = '" + escapeSql(idCampana) +"' "
                + "ORDER BY Ejecutivo, NombreProspecto, eMail";
    }

    /**
     * Same grid layout and numbering as initGridMailsEnviados, filled from getQueryMailsValidos.
     */
    public Grid initGridMailsValidos(String tituloGrid, String idEjecutivo, String idCampana) {
        Grid gridCampañas = new Grid("GridCampañas", tituloGrid, true);

        gridCampañas.addColumn("No.", CommonConstants.AlignType.Center, 50.00);
        gridCampañas.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("eMail", "eMail", CommonConstants.AlignType.Left, 350.00);

        int idx = 1;
        ConnectionManager cmMailsValidos = getConnectionManager(this.getServerPoolName());
        if (cmMailsValidos.executeQuery(this.getQueryMailsValidos(idEjecutivo, idCampana))) {
            while (cmMailsValidos.next()) {
                gridCampañas.addRow();
                gridCampañas.setValue(idx);
                gridCampañas.setValue(cmMailsValidos.getString("Ejecutivo"));
                gridCampañas.setValue(cmMailsValidos.getString("NombreProspecto"));
                gridCampañas.setValue(cmMailsValidos.getString("eMail"));
                idx++;
            }
        }
        cmMailsValidos.close();

        return gridCampañas;
    }

    /**
     * Keeps campaign prospects whose email is not listed in the corporate database's omitirmails
     * table and is not a single space.
     */
    public String getQueryMailsValidos (String idEjecutivo, String idCampana) {

        /* parte lógica de filtros del reporte */
        String sCadenaInicio = "";
        String sCadenaFin = "";
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            sCadenaInicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay");
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            sCadenaFin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
        }

        return "SELECT CONCAT(d.Nombre, ' ', d.Paterno, ' ', d.Materno) AS Ejecutivo, "
                + "CONCAT( a.Nombre, ' ', a.SegundoNombre, ' ',  a.Paterno, ' ',  a.Materno) AS NombreProspecto, "
                + "a.eMail "
                + "FROM " + getDealerDatabase() + ".prospectos a "
                + "LEFT JOIN " + getDealerDatabase() + ".correosprospectosmailing b ON a.IdProspecto = b.IdProspecto "
                + "LEFT JOIN " + getDealerDatabase() + ".campanas c ON b.IdCampaña = c.IdCampana "
                + "LEFT JOIN " + getDealerDatabase() + ".Ejecutivos d ON a.IdPropietario = d.IdEjecutivo "
                + "WHERE c.IdCampana = '" + escapeSql(idCampana) +"' AND a.IdProspecto = b.IdProspecto AND "
                + " (a.eMail NOT IN (SELECT * FROM "+ getCorporateDatabase()+".omitirmails) AND a.eMail <> ' ') "
                + "ORDER BY Ejecutivo, NombreProspecto, eMail";
    }

    /**
     * Same grid layout and numbering as the other grids, filled from getQueryMailsNoValidos.
     */
    public Grid initGridMailsNoValidos(String tituloGrid, String idEjecutivo, String idCampana) {
        Grid gridCampañas = new Grid("GridCampañas", tituloGrid, true);

        gridCampañas.addColumn("No.", CommonConstants.AlignType.Center, 50.00);
        gridCampañas.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("eMail", "eMail", CommonConstants.AlignType.Left, 350.00);

        int idx = 1;
        ConnectionManager cmMailsNoValidos = getConnectionManager(this.getServerPoolName());
        if (cmMailsNoValidos.executeQuery(this.getQueryMailsNoValidos(idEjecutivo, idCampana))) {
            while (cmMailsNoValidos.next()) {
                gridCampañas.addRow();
                gridCampañas.setValue(idx);
                gridCampañas.setValue(cmMailsNoValidos.getString("Ejecutivo"));
                gridCampañas.setValue(cmMailsNoValidos.getString("NombreProspecto"));
                gridCampañas.setValue(cmMailsNoValidos.getString("eMail"));
                idx++;
            }
        }
        cmMailsNoValidos.close();

        return gridCampañas;
    }

    public String getQueryMailsNoValidos (String idEjecutivo, String idCampana) {

        /* parte lógica de filtros del reporte */
        String sCadenaInicio = "";
        String sCadenaFin = "";
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            sCadenaInicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay");
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            sCadenaFin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
        }

        // An address counts here when it is in omitirmails, is empty, is the text NULL or is SQL
        // NULL. There is no ORDER BY, so the row order, and with it the No. numbering, is whatever
        // the database returns.
        return "SELECT CONCAT(d.Nombre, ' ', d.Paterno, ' ', d.Materno) AS Ejecutivo, "
                + "CONCAT( a.Nombre, ' ', a.SegundoNombre, ' ',  a.Paterno, ' ',  a.Materno) AS NombreProspecto, "
                + "a.eMail "
                + "FROM " + getDealerDatabase() + ".prospectos a "
                + "LEFT JOIN " + getDealerDatabase() + ".correosprospectosmailing b ON a.IdProspecto = b.IdProspecto "
                + "LEFT JOIN " + getDealerDatabase() + ".campanas c ON b.IdCampaña = c.IdCampana "
                + "LEFT JOIN " + getDealerDatabase() + ".Ejecutivos d ON a.IdPropietario = d.IdEjecutivo "
                + "WHERE c.IdCampana = '" + escapeSql(idCampana) +"' AND (a.eMail IN  (SELECT * FROM "+getCorporateDatabase()+".omitirmails) OR "
                + "a.eMail = '' OR a.eMail  = 'NULL' OR a.eMail IS NULL)";
    }

    /**
     * Same grid layout as the other grids, filled from getQueryMailsLeidos; the Leidos page uses
     * it.
     */
    public Grid initGridMailsLeidos(String tituloGrid, String idEjecutivo, String idCampana) {
        Grid gridCampañas = new Grid("GridCampañas", tituloGrid, true);

        gridCampañas.addColumn("No.", CommonConstants.AlignType.Center, 50.00);
        gridCampañas.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("eMail", "eMail", CommonConstants.AlignType.Left, 350.00);

        int idx = 1;
        ConnectionManager cmMailsLeidos = getConnectionManager(this.getServerPoolName());
        if (cmMailsLeidos.executeQuery(this.getQueryMailsLeidos(idEjecutivo, idCampana))) {
            while (cmMailsLeidos.next()) {
                gridCampañas.addRow();
                gridCampañas.setValue(idx);
                gridCampañas.setValue(cmMailsLeidos.getString("Ejecutivo"));
                gridCampañas.setValue(cmMailsLeidos.getString("NombreProspecto"));
                gridCampañas.setValue(cmMailsLeidos.getString("eMail"));
                idx++;
            }
        }
        cmMailsLeidos.close();

        return gridCampañas;
    }

    public String getQueryMailsLeidos (String idEjecutivo, String idCampana) {

        /* parte lógica de filtros del reporte */
        String sCadenaInicio = "";
        String sCadenaFin = "";
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            sCadenaInicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay");
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            sCadenaFin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
        }

        // Same joins as the full campaign list, restricted to mailing rows whose Leido flag equals
        // 1.
        return "SELECT CONCAT(d.Nombre, ' ', d.Paterno, ' ', d.Materno) AS Ejecutivo, "
                + "CONCAT( a.Nombre, ' ', a.SegundoNombre, ' ',  a.Paterno, ' ',  a.Materno) AS NombreProspecto, "
                + "a.eMail "
                + "FROM " + getDealerDatabase() + ".prospectos a "
                + "LEFT JOIN " + getDealerDatabase() + ".correosprospectosmailing b ON a.IdProspecto = b.IdProspecto "
                + "LEFT JOIN " + getDealerDatabase() + ".campanas c ON b.IdCampaña = c.IdCampana "
                + "LEFT JOIN " + getDealerDatabase() + ".Ejecutivos d ON a.IdPropietario = d.IdEjecutivo "
                + "WHERE c.IdCampana = '" + escapeSql(idCampana) +"' AND a.IdProspecto = b.IdProspecto AND "
                + " b.Leido = 1 "
                + "ORDER BY Ejecutivo, NombreProspecto, eMail";
    }

    /**
     * Same grid layout as the other grids, filled from getQueryMailsClick; the ClickURL page uses
     * it.
     */
    public Grid initGridUrlClick(String tituloGrid, String idEjecutivo, String idCampana) {
        Grid gridCampañas = new Grid("GridCampañas", tituloGrid, true);

        gridCampañas.addColumn("No.", CommonConstants.AlignType.Center, 50.00);
        gridCampañas.addColumn("Ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Left, 300.00);
        gridCampañas.addColumn("eMail", "eMail", CommonConstants.AlignType.Left, 350.00);

        int idx = 1;
        ConnectionManager cmMailsClick = getConnectionManager(this.getServerPoolName());
        if (cmMailsClick.executeQuery(this.getQueryMailsClick(idEjecutivo, idCampana))) {
            while (cmMailsClick.next()) {
                gridCampañas.addRow();
                gridCampañas.setValue(idx);
                gridCampañas.setValue(cmMailsClick.getString("Ejecutivo"));
                gridCampañas.setValue(cmMailsClick.getString("NombreProspecto"));
                gridCampañas.setValue(cmMailsClick.getString("eMail"));
                idx++;
            }
        }
        cmMailsClick.close();

        return gridCampañas;
    }

    public String getQueryMailsClick (String idEjecutivo, String idCampana) {

        /* parte lógica de filtros del reporte */
        String sCadenaInicio = "";
        String sCadenaFin = "";
        if (isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
            sCadenaInicio = getParameter("FechaIYear") + "-" + getParameter("FechaIMonth") + "-" + getParameter("FechaIDay");
        }
        if (isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
            sCadenaFin = getParameter("FechaFYear") + "-" + getParameter("FechaFMonth") + "-" + getParameter("FechaFDay");
        }

        // Same joins as the read query, but restricted to mailing rows whose ClickUrl flag equals
        // 1.
        return "SELECT CONCAT(d.Nombre, ' ', d.Paterno, ' ', d.Materno) AS Ejecutivo, "
                + "CONCAT( a.Nombre, ' ', a.SegundoNombre, ' ',  a.Paterno, ' ',  a.Materno) AS NombreProspecto, "
                + "a.eMail "
                + "FROM " + getDealerDatabase() + ".prospectos a "
                + "LEFT JOIN " + getDealerDatabase() + ".correosprospectosmailing b ON a.IdProspecto = b.IdProspecto "
                + "LEFT JOIN " + getDealerDatabase() + ".campanas c ON b.IdCampaña = c.IdCampana "
                + "LEFT JOIN " + getDealerDatabase() + ".Ejecutivos d ON a.IdPropietario = d.IdEjecutivo "
                + "WHERE c.IdCampana = '" + escapeSql(idCampana) +"' AND a.IdProspecto = b.IdProspecto AND "
                + " b.ClickUrl = 1 "
                + "ORDER BY Ejecutivo, NombreProspecto, eMail";
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
    }

    @Override
    public String getSummarySentence(boolean filters) {
        throw new UnsupportedOperationException("Not supported yet.");

    }
}
