/*
 * Builds the pages of the BDC appointment analysis report: a filter form, a prospect grid, and the
 * stored-procedure call that produces the report rows. initFormFilters renders the date, grouping,
 * brand, first-contact type, appointment status and executive inputs, and posts them to
 * results.html. getSummarySentence then reads the dates and brand from the request and chooses one
 * of six procedures, based on the brand system setting and the mostrarCitas value. Text values are
 * escaped with sqlString before they go inside quoted SQL literals. Subclasses call the
 * constructor and then one of the init methods, which fill the inherited form and frame fields
 * before passing the frame to super.add.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Report page base class; the constants below feed the superclass constructor and the URLs used by
 * buttons here and in ProspectosCitas.
 */
public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte Análisis de Citas BDC";
    protected static final String appName = "Reporte  Análisis de Citas BDC";
    /**
     * Relative path prefix; results.html here and exportar/datosexcel.html in ProspectosCitas are
     * appended to it before getURL resolves it.
     */
    protected static final String appURL = "reporte/analisis/citasbdc/";
    protected static final String appListTitle = "Reporte  Análisis de Citas BDC";
    /**
     * Name of the input that gets focus; it matches the executive select built in initFormFilters.
     */
    protected static final String appFocusControl = "IdEjecutivo";

    /**
     * Passes the image, title and focus control to the shared component base but adds no inputs,
     * so callers must run an init method afterwards.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);

    }

    /**
     * Returns the CALL text for the report without running it, but first runs FinalizarSesionesBDC
     * as a side effect. The dates come from request parameters, not arguments. mostrarCitas
     * chooses the procedure: "1" in-session, "2" out-of-session, anything else the total.
     */
    public String getSummarySentence(String agrupar, String IdGrupo, String IdTipoPrimerContacto, String IdEjecutivo, String mostrarCitas) {

        String q = "";
        // Defaults run from the first of the current month through today. Each bound is replaced
        // only when all three of its year, month and day parameters are valid, so a partial date
        // keeps the default.
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-1";
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
        }

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
        }

        // Escaping happens after the dates are assembled, so request-supplied date parts are
        // covered too; a null argument stays null and is concatenated as the text null inside its
        // quotes.
        fechainicio = sqlString(fechainicio);
        fechafin = sqlString(fechafin);
        IdEjecutivo = sqlString(IdEjecutivo);
        IdGrupo = sqlString(IdGrupo);
        agrupar = sqlString(agrupar);
        IdTipoPrimerContacto = sqlString(IdTipoPrimerContacto);

        // This procedure is called and its connection closed before the report query is built, so
        // it runs on every call, whichever branch follows.
        String query = "Call " + getDealerDatabase() + ".FinalizarSesionesBDC();";

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        connection.executeQuery(query);
        connection.close();

        // When the brand search setting equals "1", the Marca procedures are used; they take the
        // same seven arguments plus the escaped Marca parameter as an eighth.
        if ("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))) {

            // Switching on a null mostrarCitas throws NullPointerException, so callers must pass a
            // value; "0" and any unknown value fall to the default total procedure.
            switch (mostrarCitas) {
                case "1":
                    q = "Call " + getDealerDatabase() + ".ReporteAnalisisDeCitasBDCMarca(";
                    q += "'" + getSessionValue("IdUsuario") + "',";
                    q += "'" + IdEjecutivo + "',";
                    // The time suffixes make both bounds cover whole days: a start of Y-M-1
                    // becomes 'Y-M-1 00:00:00', and the end day runs to 23:59:59.
                    q += "'" + fechainicio + " 00:00:00', ";
                    q += "'" + fechafin + " 23:59:59', ";
                    q += "'" + IdGrupo + "', ";
                    q += "'" + agrupar + "', ";
                    q += "'" + IdTipoPrimerContacto + "', ";
                    q += "'" + sqlString(getParameter("Marca")) + "' ";
                    q += ") ";
                    break;
                case "2":
                    q = "Call " + getDealerDatabase() + ".ReporteAnalisisDeCitasBDCfueraSesionMarca(";
                    q += "'" + getSessionValue("IdUsuario") + "',";
                    q += "'" + IdEjecutivo + "',";
                    q += "'" + fechainicio + " 00:00:00', ";
                    q += "'" + fechafin + " 23:59:59', ";
                    q += "'" + IdGrupo + "', ";
                    q += "'" + agrupar + "', ";
                    q += "'" + IdTipoPrimerContacto + "', ";
                    q += "'" + sqlString(getParameter("Marca")) + "' ";
                    q += ") ";
                    break;
                default:
                    q = "Call " + getDealerDatabase() + ".ReporteAnalisisDeCitasBDCTotalMarca(";
                    q += "'" + getSessionValue("IdUsuario") + "',";
                    q += "'" + IdEjecutivo + "',";
                    q += "'" + fechainicio + " 00:00:00', ";
                    q += "'" + fechafin + " 23:59:59', ";
                    q += "'" + IdGrupo + "', ";
                    q += "'" + agrupar + "', ";
                    q += "'" + IdTipoPrimerContacto + "', ";
                    q += "'" + sqlString(getParameter("Marca")) + "' ";
                    q += ") ";
                    break;
            }

        } else {

            switch (mostrarCitas) {
                case "1":
                    q = "Call " + getDealerDatabase() + ".ReporteAnalisisDeCitasBDC(";
                    q += "'" + getSessionValue("IdUsuario") + "',";
                    q += "'" + IdEjecutivo + "',";
                    q += "'" + fechainicio + " 00:00:00', ";
                    q += "'" + fechafin + " 23:59:59', ";
                    q += "'" + IdGrupo + "', ";
                    q += "'" + agrupar + "', ";
                    q += "'" + IdTipoPrimerContacto + "' ";
                    q += ") ";
                    break;
                case "2":
                    q = "Call " + getDealerDatabase() + ".ReporteAnalisisDeCitasBDCfueraSesion(";
                    q += "'" + getSessionValue("IdUsuario") + "',";
                    q += "'" + IdEjecutivo + "',";
                    q += "'" + fechainicio + " 00:00:00', ";
                    q += "'" + fechafin + " 23:59:59', ";
                    q += "'" + IdGrupo + "', ";
                    q += "'" + agrupar + "', ";
                    q += "'" + IdTipoPrimerContacto + "' ";
                    q += ") ";
                    break;
                default:
                    q = "Call " + getDealerDatabase() + ".ReporteAnalisisDeCitasBDCTotal(";
                    q += "'" + getSessionValue("IdUsuario") + "',";
                    q += "'" + IdEjecutivo + "',";
                    q += "'" + fechainicio + " 00:00:00', ";
                    q += "'" + fechafin + " 23:59:59', ";
                    q += "'" + IdGrupo + "', ";
                    q += "'" + agrupar + "', ";
                    q += "'" + IdTipoPrimerContacto + "' ";
                    q += ") ";
                    break;
            }

        }

        return q;

    }

    /**
     * Builds the prospect detail form. IdColumna must hold a decimal integer, or Integer.parseInt
     * throws NumberFormatException before anything is added to the frame.
     */
    @Override
    public void initForm(CommonConstants.TransactionType trx) {

        addLink(getStyle("grid.css"));
        // The five-argument superclass overload sets up the page first; the form created next is
        // added to frame at the end, and frame is then handed to super.add.
        initForm(trx, appListTitle, appTitle, false, false);

        form = addForm("GridProspectosForm");

        form.addRow();

        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-1";
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
        }

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
        }

        String Filtro = "";

        // Group and dealer conditions are built only for a present, non-empty parameter, with the
        // value escaped; for example, group O'Neil yields AND e.IdGrupo = 'O''Neil'.
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            Filtro = " AND e.IdGrupo = '" + sqlString(getParameter("IdGrupo")) + "' ";
        }

        String Filtro2 = "";

        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            Filtro2 = " AND p.IdDistribuidor = '" + sqlString(getParameter("IdDistribuidor")) + "' "
                    + " AND e.IdDistribuidor = '" + sqlString(getParameter("IdDistribuidor")) + "' ";
        }

        int Col = Integer.parseInt(getParameter("IdColumna"));
        String query = "";

        addHistorialProspectosGrabaciones(query, "Detalle de Prsopectos");

        frame.add(form);
        super.add(frame);

    }

    /**
     * Renders the filter panel. The input names Marca, IdEjecutivo and mostrarCitas match
     * parameters read back by getSummarySentence and ProspectosCitas, so renaming one breaks that
     * round trip.
     */
    public void initFormFilters() {

        initApplicationFrame("Resultados - Análisis de Citas BDC", false, false);

        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");

        // Shared row height and side margin; each field row starts with a margin column so the
        // inputs line up.
        String tamRow = "45px";
        String margen = "2%";

        form = addForm("AnalisisCitasBDC");
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);

        // Submitted under the name Agrupartpc, with value 0 for No and 1 for Si.
        InputOptions agrupar = new InputOptions("Agrupartpc", "¿Agrupar por Tipo de Primer Contacto?", 2);
        agrupar.addOption("0", "No");
        agrupar.addOption("1", "Si");
        form.add(agrupar);

        // Extra WHERE text for the contact-type query. It starts empty, may gain a brand
        // condition, and always gains the Postventa condition further down.
        String wIdMarca = "";
        if ("1".equals(getParametroDeSistema("Habilitar", "BusquedaMarcaDistribuidorDigital"))) {

            form.addRow("40px");
            form.addCol(".5%");
            form.addCol("13.5%");

            InputSelect marca = getInputSelect("Marca", "Marca");
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

            String Query = "Select a.IdMarca, a.Nombre From " + getCorporateDatabase()
                    + ".marcas a, " + getCorporateDatabase() + ".distribuidoresmarcas b "
                    + "Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' "
                    + "Order by Nombre";

            // Options follow the query's Nombre order. Only the first row sets wIdMarca, so the
            // contact types listed match the first brand in the list; an empty result or failed
            // query adds no brand condition.
            if (connectionManager.executeQuery(Query)) {

                boolean ban = true;

                while (connectionManager.next()) {

                    // The first brand found restricts the contact types listed below.
                    if (ban) {
                        wIdMarca = "And IdMarca='" + connectionManager.getString("IdMarca") + "' ";
                        ban = false;
                    }
                    marca.addOption(connectionManager.getString("IdMarca"), connectionManager.getString("Nombre"));

                }

            }
            connectionManager.close();

            marca.submitDependency("onchange", "dependencies/directorio/autos.html?CitasBDC=1");

            form.addRow(tamRow);
            form.addCol(margen);
            form.add(marca);

        }

        form.addRow(tamRow);
        form.addCol(margen);

        InputSelect tipoPC = getInputSelect("IdTipoPrimerContacto", "Tipo de Primer Contacto");
        tipoPC.addOption("", "(TODOS)");
        // The appended text starts with a space-padded AND, so it joins the query right after
        // Activo<>0 with or without the brand condition; isServicio picks Postventa 1 or 0.
        wIdMarca += (isServicio() ? " AND Postventa = 1 " : " AND Postventa = 0 ");

        tipoPC.addOptions(getServerPoolName(), "SELECT IdTipoPrimerContacto, Nombre FROM " + getBrandDatabase() + ".tiposdeprimercontacto where Activo<>0 " + wIdMarca + " order by Nombre desc;");
        tipoPC.setRequired(false);
        form.add(tipoPC);

        // Values 1 and 2 select the in-session and out-of-session procedures in
        // getSummarySentence; 0 goes to its default total branch.
        InputSelect StatusCitas = new InputSelect("mostrarCitas", "Mostrar Citas", false);
        StatusCitas.addOption("0", "(TODAS)");
        StatusCitas.addOption("1", "Durante la Sesión");
        StatusCitas.addOption("2", "Fuera de Sesión");

        form.addRow(tamRow);
        form.addCol(margen);
        form.add(StatusCitas);

        form.addRow(tamRow);
        form.addCol(margen);

        InputSelect ejectivo = getInputSelect("IdEjecutivo", "Ejecutivo");
        ejectivo.addOption("", "(TODOS)");

        // Lists active executives whose user record has profile 3. Unless the session IdGrupo
        // equals the literal compared here, the list is also limited to that group.
        ejectivo.addOptions(getServerPoolName(),
                "\t\tSelect \n"
                + "\t\t\ta.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) as Nombre, a.IdGrupo\n"
                + "        From \n"
                + getDealerDatabase() + ".Ejecutivos a,\n"
                + "            sicopdb.usuarios b\n"
                + "        Where \n"
                + "             a.IdEjecutivo=b.IdUsuario and\n"
                + "             b.IdPerfil=3 and\n"
                + "             a.activo <>0\n"
                + ("0000000000".equals(getSessionValue("IdGrupo")) ? "" : "   and IdGrupo='" + getSessionValue("IdGrupo") + "'\n")
                + "         Order by Nombre asc;"
        );

        ejectivo.setRequired(false);
        form.add(ejectivo);

        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();

        // Posts the form with boton=filter and an empty back value to results.html, and shows the
        // response in the MainFrameRecordDisplay frame.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
                .addParameter("boton", "filter").addParameter("back", "")
                .submit("onclick", getURL(appURL + "results.html"), false, "MainFrameRecordDisplay"));
        form.addCol(margen);

        layout.add(form);
        layout.addRow();
        layout.addCol();

        super.add(frame);

    }

    /**
     * Runs q and lists each row's Nombre column next to a running number that starts at 1. If the
     * query fails, the grid has headers but no rows; the connection is closed either way.
     */
    public Grid initGridProspectos(String title, String q) {

        Grid grid = new Grid("GridCitas", title, true);
        int count = 1;

        grid.addColumn("No.", CommonConstants.AlignType.Center, 50.0);
        grid.addColumn("NombreProspecto", "Prospecto", CommonConstants.AlignType.Left, 300.0);

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery(q)) {

            while (connection.next()) {

                grid.addRow();

                grid.setValue(count);
                grid.setValue(connection.getString("Nombre"));

                count++;
            }
        }

        connection.close();

        return grid;

    }

    private InputSelect getGrupoTrabajo() {

        InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de Trabajo");
        grupoTrabajo.addOption("", "(TODOS)");
        grupoTrabajo.addOptions(getServerPoolName(),
                "Select IdGrupo, Nombre From " + getDealerDatabase() + ".gruposdetrabajo Where Activo <> 0 and IdGrupo <> '" + "0000000000" + "' Order By Nombre"
        );
        grupoTrabajo.setRequired(false);
        return grupoTrabajo;
    }

    /**
     * Doubles backslashes and single quotes so a value can sit inside a single-quoted SQL literal:
     * O'Brien becomes O''Brien and a\b becomes a\\b; null is returned as null.
     */
    private static String sqlString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void initSummary() {
        // Not need to implement.
    }

    /**
     * Only the five-argument overload produces the report call; calling this interface overload
     * throws UnsupportedOperationException.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
