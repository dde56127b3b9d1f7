/*
 * Shared base for the monthly SMS report pages: it hands the page image, title and focus control
 * to the common page, builds the empty result grid and produces the SQL text the report runs.
 * IndexPage places the grid in its frame. ReporteMensualSMSPage first looks up a distributor's
 * database and pool with getQueryPool, then runs getSentencesReporteMensualSMS against that
 * database and fills the grid named ProspectoCierre with the results.
 */
package com.caldedex.web.pages.SMS.Reportes.Mensual;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "ReporteSMSMensual2";
    protected static final String appName = "ReporteSMSMensual";
    protected static final String appURL = "SMS/Reportes/Mensual/";
    protected static final String appListTitle = "Resultados reporte";
    /**
     * Passed to the common page as its focus control; it equals the id of the brand select built
     * by IndexPage.
     */
    protected static final String appFocusControl = "IdMarca";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Returns a new, empty grid on each call; IndexPage adds it to the page and the report page
     * later fills it by its id.
     */
    public Grid processDrilReporteNclientes() {
        return getProspectosReporteNclientes();
    }

    protected Grid getProspectosReporteNclientes() {
        // The id ProspectoCierre is the name ReporteMensualSMSPage passes to setGridObject, so
        // both must change together.
        Grid grid = new Grid("ProspectoCierre", "Seleccione para ver informaci\u00f3n detallada", true);
        // There are eight columns, and their order must match the order of the setGridValue calls
        // in ReporteMensualSMSPage: row number, prospect, executive, date, phone, counter,
        // message, status.
        grid.addColumn("No", "No", CommonConstants.AlignType.Center, 40);
        grid.addColumn("Prospecto", "PROSPECTO", CommonConstants.AlignType.Left, 230);
        grid.addColumn("Ejecutivo", "EJECUTIVO", CommonConstants.AlignType.Center, 230);
        grid.addColumn("FECHA", "FECHA", CommonConstants.AlignType.Center, 180);
        grid.addColumn("TELEFONO", "TELEFONO", CommonConstants.AlignType.Center, 180);
        grid.addColumn("CONTADOR", "CONTADOR", CommonConstants.AlignType.Center, 150);
        grid.addColumn("MENSAJE", "MENSAJE", CommonConstants.AlignType.Left, 220);
        grid.addColumn("STATUS", "STATUS", CommonConstants.AlignType.Center, 130);
        grid.setRequired(false);
        return grid;
    }

    /**
     * Every table is qualified with the given database, and the monthly log table is the caller's
     * name, such as bitacorasmsserver plus year and two-digit month. The CASE adds a space after
     * Nombre only when SegundoNombre is non-empty, so Ana, empty, Ruiz, Gil gives Ana Ruiz Gil,
     * and Ana, Luisa, Ruiz, Gil gives Ana Luisa Ruiz Gil. The inner joins drop log rows that have
     * no matching prospect, executive or response type, and the newest FECHA comes first.
     */
    protected String getSentencesReporteMensualSMS(String TablaMensual, String BasedeDatos) {
        return "Select CONCAT(b.Nombre, " +
                "            CASE " +
                "               WHEN LENGTH(b.SegundoNombre) = 0 THEN '' " +
                "               ELSE ' ' " +
                "            END," +
                "            b.SegundoNombre," +
                "            ' '," +
                "            b.Paterno," +
                "            ' '," +
                "            b.Materno) AS 'Prospecto'," +
                "           CONCAT(c.Nombre,' ',c.Paterno,' ',c.Materno) as 'Ejecutivo'," +
                "            a.FECHA," +
                "            a.TELEFONO," +
                "            a.CONTADOR," +
                "            a.MENSAJE," +
                "            d.Titulo " +
                "from " + BasedeDatos + "." + TablaMensual + " a " +
                "inner join " + BasedeDatos + ".prospectos b on(a.IdProspecto=b.IdProspecto) " +
                "inner join " + BasedeDatos + ".ejecutivos c on(a.IdEjecutivo=c.IdEjecutivo) " +
                "inner join " + BasedeDatos + ".TiposDeRespuestaRenovacionSMS d on(a.IdRespuestaSMS=d.IdRespuestaSMS) " +
                "order by a.FECHA desc ";
    }
    
    protected String getReporteProspectos() {
        return "";
    }

    /**
     * Looks up one distributor's database name, port and connection pool across the user,
     * database, server, executive and distributor tables. ReporteMensualSMSPage reads the labels
     * Nombre Distribuidor, Basedatos, Puerto and PoolDeConexion by name, so renaming them breaks
     * the report. A null id is concatenated as the text null, giving iddistribuidor='null'. An id
     * O'Hara becomes 'O''Hara'.
     */
    public String getQueryPool(String IdDistribuidor) {
        // Escapa diagonales invertidas y comillas del valor recibido
        String safeId = IdDistribuidor == null ? null : IdDistribuidor.replace("\\", "\\\\").replace("'", "''");
        return "SELECT distinct    d.IdDistribuidor,     e.nombre as 'Nombre Distribuidor',     b.Nombre AS Basedatos,    " +
                "c.Puerto,     c.PoolDeConexion     FROM     " +
                "sicopbdc.usuarios a,     " +
                "sicopbdc.basesdedatos b,     " +
                "sicopbdc.servidores c,     " +
                "sicopbdc.ejecutivos d,      " +
                "sicopbdc.distribuidores e WHERE     " +
                "a.IdBaseDeDatos = b.IdBaseDeDatos " +
                "        AND b.IdServidor = c.IdServidor " +
                "        AND a.IdUsuario = d.IdEjecutivo " +
                "        AND d.iddistribuidor = e.iddistribuidor " +
                "        and d.iddistribuidor='" + safeId + "'";
    }

    /**
     * Required by the grid-page contract; this page answers it by throwing
     * UnsupportedOperationException, as do initForm and initSummary below.
     */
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
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
