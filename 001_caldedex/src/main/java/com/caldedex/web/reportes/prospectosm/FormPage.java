/*
 * Builds a report of prospects whose closing date falls in a date range, optionally narrowed to
 * one car and one salesperson. getReporteProspectos assembles the SQL from request parameters,
 * defaulting to the first of the current month through today. processDrilReporteNclientes runs
 * that SQL on the server pool connection and, for each row, looks up the car name and the
 * executive's full name to fill the numbered grid whose seven columns
 * getProspectosReporteNclientes defines. Subclasses reuse these methods to render the grid at page
 * build or to stream the same rows into a response script.
 */
package com.caldedex.web.reportes.prospectosm;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface{

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte";
    protected static final String appName = "Reporte";
    protected static final String appURL = "reportes/prospectosm/";
    protected static final String appListTitle = "Resultados reporte";
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Only the image, title and focus control constant are handed to the base page; the other
        // constants stay on this class for subclasses to read or shadow.
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Starts from the empty column layout, then appends one row per query result, so on a query
     * error the grid comes back with whatever rows were added before the failure.
     */
    public Grid processDrilReporteNclientes() {
        Grid grid = getProspectosReporteNclientes();
        try {
            // The inner catch absorbs query and lookup failures, so close() below still runs in
            // that case.
            ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
            try {
                if (prospectosDestacados.executeQuery(getReporteProspectos())) {
                    // Row counter for the "No" column: the first result gets 1, the second 2, and
                    // so on.
                    int a = 1;
                    while (prospectosDestacados.next()) {
                        // Two extra lookups per prospect: the car by idauto in the seminuevos
                        // catalog and the executive by idPropietario in the dealer database.
                        Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        auto.search("IdAuto = '" + prospectosDestacados.getString("idauto") + "'");
                        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                        ejecutivo.search("IdEjecutivo = '" + prospectosDestacados.getString("idPropietario") + "'");
                        // The seven setValue calls below fill columns in the order declared in
                        // getProspectosReporteNclientes, so adding or moving a column means
                        // changing both places together.
                        grid.addRow();
                        grid.setValue(a++);
                        grid.setValue(prospectosDestacados.getString("IdProspecto"));
                        grid.setValue(prospectosDestacados.getString("NombreCompleto"));
                        grid.setValue(auto.getValue("Nombre"));
                        grid.setValue(prospectosDestacados.getString("FechaEnCierre"));
                        // Name, paternal and maternal surnames are joined with single spaces into
                        // the "Ejecutivo" column.
                        grid.setValue(
                                ejecutivo.getValue("Nombre") + " "
                                + ejecutivo.getValue("Paterno") + " "
                                + ejecutivo.getValue("Materno"));
                        grid.setValue(prospectosDestacados.getString("dias"));
                    }
                }
            } catch (Exception e) {
                // The two labels tell a failure inside the query loop apart from a failure
                // obtaining the connection.
                registerError("processDrilReporteNclientes.ConnectionManager", e);
            }
            prospectosDestacados.close();
        } catch (Exception e) {
            registerError("processDrilReporteNclientes", e);
        }
        return grid;
    }

    /**
     * Defines the columns only; the id "ProspectoCierre" is also the grid object ProspectosMuestra
     * targets, and the IdProspecto column is given width 0.
     */
    protected Grid getProspectosReporteNclientes() {
        Grid grid = new Grid("ProspectoCierre", "Seleccione para ver información detallada", true);
        grid.addColumn("No", "No", CommonConstants.AlignType.Center, 40);
        grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Left, 0);
        grid.addColumn("Nombre", "Nombre Completo", CommonConstants.AlignType.Center, 230);
        grid.addColumn("Auto", "Auto", CommonConstants.AlignType.Center, 180);
        grid.addColumn("FechaEnCierre", "Fecha en Cierre", CommonConstants.AlignType.Center, 150);
        grid.addColumn("IdEjecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 220);
        grid.addColumn("dias", "Dias en Cierre", CommonConstants.AlignType.Center, 130);
        grid.setSelecionContainer("MainFrameInformationDisplay");
        // Selecting a row loads the summary page with UrlReturn=D into the
        // MainFrameInformationDisplay container.
        grid.setSelectionURL(getURL("summary/index.html?UrlReturn=D"));
        grid.setRequired(false);
        return grid;
    }

    // Escapes a value so it can be placed inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged, so a caller's concatenation would place the text null
        // between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, then quotes, so an input of O'Hara becomes O''Hara and a
        // trailing backslash cannot swallow the closing quote.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the report SQL; every request-supplied piece passes through escapeSqlLiteral before
     * being wrapped in quotes.
     */
    protected String getReporteProspectos() {
        String FechaInicio;
        // A date is taken from the request only when isValidDateParameter accepts ValFecha; its
        // year, month and day arrive as three separate parameters.
        if (isValidDateParameter("ValFecha")) {
            FechaInicio = "'" + escapeSqlLiteral(getParameter("ValFechaYear")) + "-" + escapeSqlLiteral(getParameter("ValFechaMonth")) + "-" + escapeSqlLiteral(getParameter("ValFechaDay")) + "'";
        } else {
            // Without a valid start date the range opens on day 1 of the current month, matching
            // the default shown in the filter form.
            FechaInicio = "'" + getCurrentYear() + "-" + getCurrentMonth() + "-1'";
        }
        String FechaFin;
        if (isValidDateParameter("ValFechaF")) {
            FechaFin = "'" + escapeSqlLiteral(getParameter("ValFechaFYear")) + "-" + escapeSqlLiteral(getParameter("ValFechaFMonth")) + "-" + escapeSqlLiteral(getParameter("ValFechaFDay")) + "'";
        } else {
            // Without a valid end date the range closes on the current day.
            FechaFin = "'" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'";
        }
        // Each optional filter begins with AND so it can be appended directly after the base WHERE
        // clause.
        String filtros = "";
        if (isValidParameter("IdAutos")) {
            filtros += " AND p.idAuto = '" + escapeSqlLiteral(getParameter("IdAutos")) + "'";
        }
        if (isValidParameter("IdVendedor")) {
            filtros += "  AND p.idPropietario = '" + escapeSqlLiteral(getParameter("IdVendedor")) + "'";
        }
        // Joins prospects to their business-type rows and brand statuses, drops status types P and
        // E, requires a nonzero cierre and the closing type from system parameter
        // MonitorBDC/IdTipoDeCierreEnCierre; dias is datediff from FechaEnCierre to now.
        String s = "SELECT "
                + "    CONCAT(p.Nombre, ' ', p.Paterno, ' ', p.Materno) AS NombreCompleto, "
                + "    p.IdProspecto, p.idauto, p.idPropietario, "
                + "DATE_FORMAT(f.FechaEnCierre, '%d-%m-%Y') AS FechaEnCierre, "
                + "datediff(now(),f.FechaEnCierre) as dias "
                + "FROM "
                + "    " + getDealerDatabase() + ".prospectos p, "
                + "    " + getDealerDatabase() + ".prospectostiponegocio f, "
                + "    " + getBrandDatabase() + ".Status s "
                + "WHERE "
                + "    p.idprospecto = f.idprospecto And "
                + "    p.IdStatus = s.IdStatus And "
                + "    f.IdStatus = s.IdStatus And "
                + "    s.Tipo <> 'P' And "
                + " s.Tipo <> 'E' "
                + "    AND f.cierre <> 0 "
                + "    AND p.IdTipoDeCierre = '"
                + getParametroDeSistema("MonitorBDC", "IdTipoDeCierreEnCierre") + "' "
                + "    AND f.FechaEnCierre BETWEEN DATE_FORMAT(" + FechaInicio + ", '%Y-%m-%d 00:00:00') AND DATE_FORMAT(" + FechaFin + ", '%Y-%m-%d 23:59:59')";
        // The range is widened to 00:00:00 on the start day and 23:59:59 on the end day, so both
        // end days are included whole.
        s += filtros;
        return s;
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        // The report has no summary beside its grid; initGridIndex calls this on the index page.
    }
}
