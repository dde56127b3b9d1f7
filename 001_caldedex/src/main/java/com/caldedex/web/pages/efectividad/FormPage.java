/*
 * Builds the SQL and the pages of a per-executive effectiveness report over lead prospects, their
 * follow-ups, appointment records and closing statuses. Each metric has a sentence builder that
 * returns either a distinct count or a list of prospect rows with its fixed joins and WHERE
 * clause, and most metrics also have a counting method that appends the request's group,
 * distributor, executive and first-contact date filters, runs the query and returns the number.
 * The detail form picks one builder through the IdColumna parameter and hands the filtered list
 * query to the grid component, while the filter form posts the chosen filters to the results page.
 * All builders read the same request parameters, the session distributor and the
 * ReporteEfectividad/Digital system parameter, so most of them must end inside an open WHERE
 * clause that callers extend with AND.
 */
package com.caldedex.web.pages.efectividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the shared page component, which supplies the request and session helpers, the database
 * name getters and the form and frame fields used below; the overridden methods come from that
 * base class or from the grid interface.
 */
public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    /**
     * Fixed page settings: the image, title and focus control go to the base constructor, while
     * appName and appListTitle are handed to the base initForm when the detail form is built.
     */
    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Reporte de Efectividad";
    protected static final String appName = "Reporte de Efectividads";
    protected static final String appURL = "efectividad/";
    protected static final String appListTitle = "Reporte de Efectividad";
    protected static final String appFocusControl = "IdMarca";
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Returns one row per executive with the number of distinct lead prospects they own or share
     * whose first contact falls in the date range, limited to active executives flagged with
     * RepresentarReporteROP and belonging to the session distributor. The applyFilters argument is
     * not read, so the request filters are applied on every call.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Each date bound starts from the current year and month and is replaced only when all
        // three of its year, month and day parameters are valid; the parts are joined with hyphens
        // as given, so a month sent as 3 stays 3 rather than 03.
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            // The joined date goes through sqlText before being placed between quotes; the time of
            // day is appended later, midnight for the start and the last second for the end, so
            // both bound days are included.
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }

        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        
        String FiltroDistribuidor = "";
        // This narrows the prospect's own distributor and is applied on top of the session
        // distributor that the executive must belong to.
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "'";
        }

        // The OR join matches a prospect to both its owner and the executive it is shared with, so
        // one prospect can appear under two executives; COUNT(DISTINCT) keeps it once per
        // executive.
        String s = "SELECT DISTINCT\n"
                + "    e.IdEjecutivo AS IdPropietario,\n"
                + "    CONCAT(e.nombre, ' ', e.paterno, ' ', e.materno) AS nombreEjecutivo,\n"
                + "    COUNT(DISTINCT p.IdProspecto) AS prospectos \n"
                + " FROM \n"
                + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".ejecutivos e \n"
                + " WHERE \n"
                + "	p.IdPropietario <> 0000000000 \n"
                + "    AND P.lead=1\n"
                + "	AND (p.IdPropietario=e.IdEjecutivo or p.Idcompartido=e.IdEjecutivo) \n"
                + "	and e.RepresentarReporteROP=1 and e.Activo=1 \n "
                + " and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n "
                + FiltroGrupo + "  " + FiltroDistribuidor + "  "
                + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' ";
        // When the ReporteEfectividad/Digital system parameter is non-empty, its value is appended
        // unquoted as a comparison with p.Digital, so it has to be a valid SQL literal; every
        // builder in this class repeats this step.
        if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
            s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
        }
        // The GROUP BY is appended only after the optional Digital clause, so that clause stays
        // inside the WHERE part of the statement.
        s += " group by nombreEjecutivo \n";
        return s;
    }

    /**
     * Lists the union of the lead prospects of the session distributor's report executives and the
     * prospects found in listatipoactividaddetallecitas for those executives, wrapped in a derived
     * table named citas. The derived table is closed here, so a caller can only filter it with a
     * WHERE on the outer query, as the first column of the detail form does; no date or request
     * filter is inside.
     */
    protected String getSentenceCuentasProspectos() {
        String s = "SELECT \n";
        s += "DISTINCT IdProspecto, IdAuto, IdFuente, IdTipoDeCierre, Observaciones, Inactivo, Prospecto FROM (";
        s += "SELECT DISTINCT p.IdProspecto, p.IdAuto, p.IdFuente, p.IdTipoDeCierre, p.Observaciones, p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n";

        s += " FROM \n"
                + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".ejecutivos e \n"
                + " WHERE \n"
                + "	p.IdPropietario <> 0000000000 \n"
                + "    AND P.lead=1\n"
                + "	AND (p.IdPropietario=e.IdEjecutivo or p.Idcompartido=e.IdEjecutivo) \n"
                + "	and e.RepresentarReporteROP=1 and e.Activo=1 \n "
                + " and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n";
        if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
            s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
        }
        // UNION ALL keeps rows found in both halves; the outer SELECT DISTINCT over the seven
        // columns then removes rows that are identical in all of them.
        s += " UNION ALL SELECT a.IdProspecto, b.IdAuto, b.IdFuente, b.IdTipoDeCierre, b.Observaciones, b.Inactivo, Concat(b.nombre,' ',b.segundoNombre,' ',b.Paterno,' ',b.Materno) as Prospecto\n"
                + " FROM "
                + getDealerDatabase() + ".listatipoactividaddetallecitas a,"
                + getDealerDatabase() + ".prospectos b,"
                + getDealerDatabase() + ".ejecutivos c "
                + " WHERE"
                + "	b.IdPropietario <> 0000000000 \n"
                + " AND b.lead=1\n"
                + "	AND (b.IdPropietario = c.IdEjecutivo or b.Idcompartido=c.IdEjecutivo) \n"
                + "	AND c.RepresentarReporteROP = 1 and c.Activo=1 \n"
                + " AND c.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'  "
                + "AND a.IdPropietario = c.IdEjecutivo  AND a.IdProspecto = b.IdProspecto ) AS citas";
        return s;
    }

    /**
     * Restricts the lead prospects to those also listed in listaprospectoscorrectos. With total
     * true the select list is a single distinct count aliased ProspectorReales, the name
     * getCuentaProspectosReales reads; with false it lists the prospect columns for the detail
     * grid. The statement ends inside its WHERE clause so callers append conditions with AND.
     */
    protected String getSentenceCuentasProspectosReales(boolean total) {
        String s = "SELECT \n";
        if (total) {
            s += "    COUNT(DISTINCT (p.IdProspecto)) AS ProspectorReales  \n";
        } else {
            s += "DISTINCT p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n";
        }
        s += " FROM \n"
                + getDealerDatabase() + ".prospectos p, "
                + getDealerDatabase() + ".ejecutivos e, "
                + getDealerDatabase() + ".listaprospectoscorrectos prosvalidos \n "
                + "WHERE \n"
                + "	p.IdPropietario <> 0000000000 \n"
                + "	and p.IdProspecto=prosvalidos.IdProspecto\n"
                + " AND p.lead=1\n"
                + " AND (e.IdEjecutivo = p.IdPropietario\n"
                + " OR e.IdEjecutivo = p.Idcompartido) \n"
                + "	and e.RepresentarReporteROP=1 and e.Activo=1 \n "
                + " and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n";
                if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
                    s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
                }
        return s;
    }

    /**
     * Counts the distinct valid prospects of one executive, matched on e.IdEjecutivo, so prospects
     * shared with that executive count as well as those they own. Returns 0 when the connection or
     * query fails or no row comes back; errors are passed to registerError instead of being
     * thrown.
     */
    public int getCuentaProspectosReales(String Ejecutivo) {
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }
        int Contactados = 0;
        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        String FiltroDistribuidor = "";
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "'";
        }

        // The group, distributor, executive and date fragments all begin with AND, so they extend
        // the builder's WHERE clause; the executive id goes through sqlText like the request
        // values.
        String s = getSentenceCuentasProspectosReales(true);
        s += FiltroGrupo + "  " + FiltroDistribuidor + " "
                + "	AND e.IdEjecutivo='" + sqlText(Ejecutivo) + "' \n "
                + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";

        // The outer try catches a failure to open the connection, the inner one a failure of the
        // query or of parseInt; close runs after the inner block whether or not it failed, and is
        // skipped only if the constructor throws.
        try {
            ConnectionManager contarContactados = new ConnectionManager(getServerPoolName());
            try {
                if (contarContactados.executeQuery(s)) {
                    // The loop keeps the value of the last row read; an aggregate without GROUP BY
                    // returns exactly one row, so this holds the count itself.
                    while (contarContactados.next()) {
                        Contactados = Integer.parseInt(contarContactados.getString("ProspectorReales"));
                    }
                }
            } catch (Exception e) {
                registerError("getSesionesLimit.ConnectionManager", e);
            }
            contarContactados.close();

        } catch (Exception e) {
            registerError("getSesionesLimit", e);
        }
        return Contactados;
    }

    /**
     * A prospect counts as contacted when it has a follow-up in seguimientos owned by the same
     * executive whose Cumplida year is not 1900 and whose Tipo is not R, on top of the valid-lead
     * conditions. The count alias is Contactados, which getCuentaContactados reads by name.
     */
    protected String getSentenceCuentasContactados(boolean total) {
        String s = "SELECT \n";
        if (total) {
            s += "    COUNT(DISTINCT (p.IdProspecto)) AS Contactados  \n";
        } else {
            s += "DISTINCT p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n";
        }
        s += " FROM \n"
                + getDealerDatabase() + ".prospectos p, "
                + getDealerDatabase() + ".ejecutivos e, "
                + getDealerDatabase() + ".listaprospectoscorrectos prosvalidos, "
                + getDealerDatabase() + ".seguimientos s \n "
                + "WHERE \n"
                + "	 p.IdPropietario <> 0000000000\n"
                + "        AND P.lead = 1\n"
                + "        AND (p.IdPropietario = e.IdEjecutivo\n"
                + "        OR e.IdEjecutivo = p.Idcompartido)\n"
                + "	and e.RepresentarReporteROP=1 and e.Activo=1 \n"
                + "        AND P.IdProspecto = prosvalidos.IdProspecto\n"
                + "        AND YEAR(s.Cumplida) <> '1900'\n"
                + "        AND Not s.Tipo In ('R')\n"
                + "        AND p.Idprospecto = s.IdProspecto\n"
                + "        AND s.IdPropietario = e.IdEjecutivo\n"
                + "  and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n";
                if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
                    s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
                }
        return s;
    }

    /**
     * Returns the contacted count for one executive, with 0 on failure as in
     * getCuentaProspectosReales.
     */
    public int getCuentaContactados(String Ejecutivo) {
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }
        int Contactados = 0;
        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        String FiltroDistribuidor = "";
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "' ";
        }

        // The executive is matched on s.IdPropietario, the follow-up owner; since the builder
        // joins s.IdPropietario to e.IdEjecutivo, both refer to the same executive and the
        // follow-up must belong to them.
        String s = getSentenceCuentasContactados(true);
        s += FiltroGrupo + "  " + FiltroDistribuidor + " "
                + "	AND s.IdPropietario='" + sqlText(Ejecutivo) + "' \n "
                + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59'";
        try {
            ConnectionManager contarContactados = new ConnectionManager(getServerPoolName());
            try {
                if (contarContactados.executeQuery(s)) {
                    while (contarContactados.next()) {
                        Contactados = Integer.parseInt(contarContactados.getString("Contactados"));
                    }
                }
            } catch (Exception e) {
                registerError("getSesionesLimit.ConnectionManager", e);
            }
            contarContactados.close();

        } catch (Exception e) {
            registerError("getSesionesLimit", e);
        }
        return Contactados;
    }

    /**
     * Appointments are follow-ups whose IdTipoActividad is in the MonitorBDC/Actividad system
     * parameter, inserted as-is inside IN (...), so that parameter must hold a non-empty
     * comma-separated list of SQL literals.
     */
    protected String getSentenceCuentaCitas(boolean total) {
        String s = "SELECT \n";
        if (total) {
            // The count adds a correlated subquery over listatipoactividaddetallecitas linked to
            // the outer executive through e.IdEjecutivo = a.IdPropietario. For example, 4 distinct
            // prospects with appointment follow-ups plus 3 matching detail rows give Citascount 7.
            // The subquery uses COUNT(*) and is not limited by the date, group or distributor
            // fragments that callers append to the outer query.
            s += "    COUNT(DISTINCT p.IdProspecto) + "
                    + "(SELECT COUNT(*) FROM "
                    + getDealerDatabase() + ".listatipoactividaddetallecitas a,\n"
                    + getDealerDatabase() + ".prospectos b,\n"
                    + getDealerDatabase() + ".listaprospectoscorrectos c,\n"
                    + getDealerDatabase() + ".ejecutivos d\n"
                    + " WHERE a.IdProspecto = b.IdProspecto "
                    + "AND b.IdPropietario = a.IdPropietario "
                    + "AND a.IdProspecto = c.IdProspecto  "
                    + "AND (d.IdEjecutivo = b.IdPropietario OR d.IdEjecutivo = b.Idcompartido) "
                    + "AND d.Activo = 1 "
                    + "AND d.RepresentarReporteROP = 1 "
                    + "AND d.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' "
                    + "AND a.IdPropietario <> 0000000000 AND e.IdEjecutivo = a.IdPropietario) AS Citascount ";
        } else {
            // In list mode the statement opens a derived table that this method never closes: the
            // caller has to append its filters and then a UNION ALL branch ending in ") AS citas",
            // as the fourth column of the detail form does, or the SQL is incomplete.
            s += "DISTINCT IdProspecto, IdAuto, IdFuente, IdTipoDeCierre, Observaciones, Inactivo, Prospecto FROM (";
            s += "SELECT DISTINCT p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n";
        }
        s += " FROM \n"
                + getDealerDatabase() + ".prospectos p, "
                + getDealerDatabase() + ".ejecutivos e, "
                + getDealerDatabase() + ".listaprospectoscorrectos prosvalidos, "
                + getDealerDatabase() + ".seguimientos s \n "
                + "WHERE \n"
                + "	 p.IdPropietario <> 0000000000\n"
                + "        AND P.lead = 1\n"
                + "        AND (p.IdPropietario = e.IdEjecutivo\n"
                + "        OR e.IdEjecutivo = p.Idcompartido)\n"
                + "	and e.RepresentarReporteROP=1 and e.Activo=1 \n"
                + "        AND P.IdProspecto = prosvalidos.IdProspecto\n"
                + "        AND p.Idprospecto = s.IdProspecto\n"
                + "        AND s.IdPropietario = e.IdEjecutivo\n"
                + "        AND s.IdTipoActividad IN (" + getParametroDeSistema("MonitorBDC", "Actividad") + ") \n"
                + "  and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n";
                if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
                    s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
                }
        return s;
    }

    /**
     * Returns Citascount for one executive, matched on the follow-up owner; the appended date
     * range limits only the outer distinct count, not the added subquery.
     */
    public int getCuentaCitas(String Ejecutivo) {
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay") + "");
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay") + "");
        }

        int Citas = 0;
        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }

        String FiltroDistribuidor = "";
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "'";
        }

        String s = "" + getSentenceCuentaCitas(true);
        s += " " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                + "	AND s.IdPropietario='" + sqlText(Ejecutivo) + "' \n "
                + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";

        try {
            ConnectionManager contarContactados = new ConnectionManager(getServerPoolName());
            try {
                if (contarContactados.executeQuery(s)) {
                    while (contarContactados.next()) {
                        Citas = Integer.parseInt(contarContactados.getString("Citascount"));
                    }
                }
            } catch (Exception e) {
                registerError("getSesionesLimit.ConnectionManager", e);
            }
            contarContactados.close();
        } catch (Exception e) {
            registerError("getSesionesLimit", e);
        }
        return Citas;
    }

    /**
     * Requires both an appointment activity type and a completed follow-up (Cumplida year not
     * 1900, Tipo not R), so under the same filters its rows are a subset of those counted by the
     * first term of getSentenceCuentaCitas. The count alias is CitasShow.
     */
    protected String getSentenceCuentaCitasShow(boolean total) {
        String s = "SELECT \n";
        if (total) {
            s += "    COUNT(DISTINCT p.IdProspecto) AS CitasShow   \n";
        } else {
            s += "DISTINCT p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n";
        }
        s += " FROM \n"
                + getDealerDatabase() + ".prospectos p, "
                + getDealerDatabase() + ".ejecutivos e, "
                + getDealerDatabase() + ".listaprospectoscorrectos prosvalidos, "
                + getDealerDatabase() + ".seguimientos s \n "
                + "WHERE \n"
                + "	 p.IdPropietario <> 0000000000\n"
                + "        AND P.lead = 1\n"
                + "        AND (p.IdPropietario = e.IdEjecutivo\n"
                + "        OR e.IdEjecutivo = p.Idcompartido)\n"
                + "	and e.RepresentarReporteROP=1 and e.Activo=1 \n"
                + "        AND P.IdProspecto = prosvalidos.IdProspecto\n"
                + "        AND YEAR(s.Cumplida) <> '1900'\n"
                + "        AND Not s.Tipo In ('R')\n"
                + "        AND p.Idprospecto = s.IdProspecto\n"
                + "        AND s.IdPropietario = e.IdEjecutivo\n"
                + "        AND s.IdTipoActividad IN (" + getParametroDeSistema("MonitorBDC", "Actividad") + ") \n"
                + "  and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n";
                if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
                    s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
                }
        return s;
    }

    /**
     * Returns the CitasShow count for one executive, matched on the follow-up owner, with 0 on
     * failure.
     */
    public int getCuentaCitasShow(String Ejecutivo) {

        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }

        int CitasShow = 0;
        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        String FiltroDistribuidor = "";
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "'";
        }

        // The builder output is wrapped in spaces so the appended AND fragments never run into the
        // last token of its WHERE clause.
        String s = " " + getSentenceCuentaCitasShow(true) + " "
                + FiltroGrupo + "  " + FiltroDistribuidor + " "
                + "	AND s.IdPropietario='" + sqlText(Ejecutivo) + "' \n "
                + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";
        try {
            ConnectionManager contarCitasShow = new ConnectionManager(getServerPoolName());
            try {
                if (contarCitasShow.executeQuery(s)) {
                    while (contarCitasShow.next()) {
                        CitasShow = Integer.parseInt(contarCitasShow.getString("CitasShow"));
                    }
                }
            } catch (Exception e) {
                registerError("getSesionesLimit.ConnectionManager", e);
            }

            contarCitasShow.close();

        } catch (Exception e) {
            registerError("getSesionesLimit", e);
        }
        return CitasShow;
    }

    /**
     * Counts valid lead prospects whose current status, looked up in the status table of the brand
     * database, has a Tipo listed in the MonitorBDC/Cierre system parameter. It does not join
     * seguimientos, so no follow-up is needed; the Cierre parameter is inserted inside IN (...)
     * as-is and must be a non-empty list of SQL literals.
     */
    protected String getSentenceCuentaCitasCierre(boolean total) {
        String s = "SELECT \n";
        if (total) {
            s += "  COUNT(DISTINCT p.IdProspecto) AS CitasCierre \n";
        } else {
            s += "DISTINCT p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n";
        }
        s += " FROM \n"
                + getDealerDatabase() + ".prospectos p, "
                + getDealerDatabase() + ".ejecutivos e, "
                + getDealerDatabase() + ".listaprospectoscorrectos prosvalidos, "
                + getBrandDatabase() + ".status sta \n "
                + "WHERE \n"
                + "	e.IdEjecutivo <> '0000000000'\n"
                + "    AND P.IdProspecto = prosvalidos.IdProspecto\n"
                + "        AND P.lead = 1\n"
                + "        and sta.IdStatus=p.Idstatus\n"
                + "        and sta.Tipo IN ("+ getParametroDeSistema("MonitorBDC", "Cierre") +") \n"
                + "        AND (p.IdPropietario = e.IdEjecutivo\n"
                + "        OR p.Idcompartido = e.IdEjecutivo)\n"
                + "        and e.RepresentarReporteROP=1 and e.Activo=1 \n"
                + "  and e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' \n";
                if (!getParametroDeSistema("ReporteEfectividad", "Digital").equals("")){
                    s += "  AND p.Digital = " + getParametroDeSistema("ReporteEfectividad", "Digital") + " \n";
                }
        return s;
    }

    /**
     * Returns the CitasCierre count for one executive, matched on e.idejecutivo, so prospects
     * shared with them count as well as those they own; 0 on failure.
     */
    public int getCuentasCitasCierre(String Ejecutivo) {

        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }

        int CitasReprogramadas = 0;
        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        String FiltroDistribuidor = "";
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "'";
        }

        String s = "" + getSentenceCuentaCitasCierre(true) + " "
                + FiltroGrupo + "  " + FiltroDistribuidor + " "
                + "	AND e.idejecutivo='" + sqlText(Ejecutivo) + "' \n "
                + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";

        try {
            ConnectionManager contarCitasCierre = new ConnectionManager(getServerPoolName());
            try {
                if (contarCitasCierre.executeQuery(s)) {
                    while (contarCitasCierre.next()) {
                        CitasReprogramadas = Integer.parseInt(contarCitasCierre.getString("CitasCierre"));
                    }
                }
            } catch (Exception e) {
                registerError("getSesionesLimit.ConnectionManager", e);
            }
            contarCitasCierre.close();
        } catch (Exception e) {
            registerError("getSesionesLimit", e);
        }
        return CitasReprogramadas;
    }

    /**
     * Lists the orders in pedidos taken by one executive, joined to the executive, prospect, car,
     * product and color, optionally narrowed by group and order status and always by the
     * registration date range. Its output is also the derived table counted by getTotalProspectos.
     */
    public String getSummarySentenceEjecutivo(String IdEjecutivo) {
        // Unlike the other builders, both bounds default to one fixed day, so without date
        // parameters only orders registered on that day match.
        String fechafin = "1900-01-01";
        String fechainicio = "1900-01-01";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }
        String s = "";
        s += "SELECT ";
        s += "    CONCAT(c.Nombre, ' ', c.SegundoNombre, ' ', c.Paterno, ' ', c.Materno) AS prospecto, ";
        s += "    d.Nombre as nombreAuto, ";
        s += "    e.Nombre as nombreProducto, ";
        s += "    f.Nombre as color, ";
        s += "    a.eMail, ";
        s += "    a.Registro, ";
        s += "    a.FechaPromesa, ";
        // An order status of '0' is shown as Activo and any other value as Cancelado.
        s += "    CASE WHEN a.status = '0' THEN 'Activo' ELSE 'Cancelado' END as Estatus, ";
        s += "    a.IdModificado, ";
        s += "    CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Ejecutivo, ";
        s += "    a.Modificado ";
        s += "FROM ";
        s += "    " + getDealerDatabase() + ".pedidos a, ";
        s += "    " + getDealerDatabase() + ".ejecutivos b, ";
        s += "    " + getDealerDatabase() + ".prospectos c, ";
        // Cars always come from the getCorporateCatalogsSeminuevos database; products and colors
        // come from it only when the session enables HabilitarMultimarca or HabilitarSeminuevos,
        // and from the brand database otherwise.
        s += "    " + getCorporateCatalogsSeminuevos() + ".autos d, ";
        s += "    " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos e, ";
        s += "    " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores f ";
        s += "WHERE ";
        s += "    a.IdEjecutivo = b.IdEjecutivo ";
        s += "    AND a.IdProspecto = c.IdProspecto ";
        s += "    AND a.IdAuto = d.IdAuto ";
        s += "    AND a.IdProducto = e.IdProducto ";
        s += "    AND a.IdColor = f.IdColor ";
        // Inner joins on car, product and color drop orders whose ids have no match in those
        // catalogs.
        s += " AND a.IdEjecutivo = '" + sqlText(IdEjecutivo) + "' ";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            s += " AND b.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        // The IdStatus request value is compared with the order's own Status column, the same
        // column the Estatus label is derived from.
        if (isValidParameter("IdStatus") && !getParameter("IdStatus").equals("")) {
            s += " AND a.Status = '" + sqlText(getParameter("IdStatus")) + "' ";
        }
        // Both comparisons are inclusive, covering the start day from midnight through the last
        // second of the end day.
        s += " AND a.Registro >= '" + fechainicio + " 00:00:00' AND a.Registro <= '" + fechafin + " 23:59:59' ";
        s += "    order by a.Registro ";
        return s;
    }

    /**
     * Counts the rows of the executive's order list by wrapping getSummarySentenceEjecutivo as a
     * derived table; COUNT(Prospecto) skips rows whose concatenated name is NULL, which CONCAT
     * returns when any name part is NULL.
     */
    public int getTotalProspectos(String IdEjecutivo) {
        int Total = 0;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // There is no exception handling here; the count is read from the first row only and the
        // connection is closed after reading.
        if (connection.executeQuery("Select count(Prospecto) As cuenta From (" + getSummarySentenceEjecutivo(IdEjecutivo) + ") tabla ")) {
            if (connection.next()) {
                Total = Integer.parseInt(connection.getString("cuenta"));
            }
        }
        connection.close();
        return Total;
    }

    @Override
    public void initSummary() {
    }

    /**
     * Builds the detail grid behind one report cell: IdColumna chooses the metric (1 prospects, 2
     * valid prospects, 3 contacted, 4 appointments, 5 completed appointments, 6 closings) and
     * IdEjecutivo the executive. The list form of that metric's builder is filtered like its
     * counting method and passed to addHistorialProspectosGrabaciones.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // The stylesheet link and the base initForm have to run before addForm, and the form is
        // only added to the frame, and the frame to the page, once the grid query has been
        // attached.
        addLink(getStyle("grid.css"));
        initForm(transaction, appName, appListTitle, false, false);
        form = addForm("GridProspectosForm");
        form.addRow();
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + 1;
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = sqlText(getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay"));
        }
        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = sqlText(getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay"));
        }

        String FiltroGrupo = "";
        if (isValidParameter("IdGrupo") && !getParameter("IdGrupo").equals("")) {
            FiltroGrupo = " AND e.IdGrupo = '" + sqlText(getParameter("IdGrupo")) + "' ";
        }
        String FiltroDistribuidor = "";
        if (isValidParameter("IdDistribuidor") && !getParameter("IdDistribuidor").equals("")) {
            // In this form the distributor filter also restricts the executive's distributor,
            // which the counting methods do not do.
            FiltroDistribuidor = " AND p.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "'  AND e.IdDistribuidor = '" + sqlText(getParameter("IdDistribuidor")) + "' ";
        }
        // IdColumna must be present and numeric: parseInt throws NumberFormatException otherwise,
        // and a number outside 1 to 6 reaches the default case with the query left empty.
        int columna = Integer.parseInt(getParameter("IdColumna"));

        String query = "";
        // Each case adds the group, distributor, executive and date filters after the fixed WHERE
        // clause of its sentence builder, so the added fragment begins with AND. Case 1 applies
        // them through a WHERE ... IN subquery on its closed derived table.
        switch (columna) {
            // The subquery repeats only the owner-or-shared join; the lead, report flag and
            // session-distributor conditions are already applied inside the derived table, so the
            // result is the intersection of both.
            case 1:
                query = getSentenceCuentasProspectos();
                query += " WHERE IdProspecto IN (SELECT p.IdProspecto FROM " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".ejecutivos e WHERE (p.IdPropietario=e.IdEjecutivo or p.Idcompartido=e.IdEjecutivo) " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                        + "	AND e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' \n "
                        + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59') \n";
                break;
            // Valid prospects, matched on e.IdEjecutivo like getCuentaProspectosReales.
            case 2:
                query = getSentenceCuentasProspectosReales(false);
                query += " " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                        + "	AND e.IdEjecutivo='" + sqlText(getParameter("IdEjecutivo")) + "' \n "
                        + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";
                break;
            // Contacted prospects, matched on the follow-up owner like getCuentaContactados.
            case 3:
                query = getSentenceCuentasContactados(false);
                query += " " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                        + "	and s.IdPropietario='" + sqlText(getParameter("IdEjecutivo")) + "' \n "
                        + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";
                break;
            case 4:
                query = getSentenceCuentaCitas(false);
                query += " " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                        + "	AND s.IdPropietario='" + sqlText(getParameter("IdEjecutivo")) + "' \n "
                        + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";
                // This branch closes the derived table opened by getSentenceCuentaCitas(false),
                // adds the appointment detail rows for report executives of the session
                // distributor within the first-contact range, and ends the statement with the
                // alias citas.
                query += " UNION ALL SELECT a.IdProspecto, b.IdAuto, b.IdFuente, b.IdTipoDeCierre, b.Observaciones, b.Inactivo, Concat(b.nombre,' ',b.segundoNombre,' ',b.Paterno,' ',b.Materno) as Prospecto\n"
                        + " FROM "
                        + getDealerDatabase() + ".listatipoactividaddetallecitas a,"
                        + getDealerDatabase() + ".prospectos b,"
                        + getDealerDatabase() + ".ejecutivos c "
                        + " WHERE"
                        + "	b.IdPropietario <> 0000000000 \n"
                        + " AND b.lead=1\n"
                        + "	AND (b.IdPropietario = c.IdEjecutivo or b.Idcompartido=c.IdEjecutivo) \n"
                        + "	AND c.RepresentarReporteROP = 1 and c.Activo=1 \n"
                        + " AND c.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'  "
                        + "AND a.IdPropietario = c.IdEjecutivo  AND a.IdProspecto = b.IdProspecto and b.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59') AS citas ";
                break;
            // Completed appointments, matched on the follow-up owner like getCuentaCitasShow.
            case 5:
                query = getSentenceCuentaCitasShow(false);
                query += " " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                        + "	AND s.IdPropietario='" + sqlText(getParameter("IdEjecutivo")) + "' \n "
                        + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";
                break;
            // Closings, matched on the owner column p.IdPropietario.
            case 6:
                query = getSentenceCuentaCitasCierre(false);
                query += " " + FiltroGrupo + "  " + FiltroDistribuidor + " "
                        + "	AND p.IdPropietario='" + sqlText(getParameter("IdEjecutivo")) + "' \n "
                        + "and p.PrimerContacto between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' \n";
                break;
            default:
                break;
        }
        // An unknown IdColumna reaches this call with the empty query string.
        addHistorialProspectosGrabaciones(query, "Detalle de Prsopectos");
        frame.add(form);
        super.add(frame);
    }

    /**
     * Lists the inactive prospects whose first contact falls between the date from the yearInicio,
     * monthInicio and dayInicio request parameters and the day given by the arguments, optionally
     * limited to one owner.
     */
    public String getQuerysInactivos(String idEjecutivo, String year, String month, String day) {
        String s = "Select \n"
                + "IdProspecto,IdAuto,IdFuente,IdTipoDeCierre,Observaciones,Inactivo, Concat(nombre,' ',segundoNombre,' ',Paterno,' ',Materno) as Prospecto\n"
                + "	From\n"
                + "		" + getDealerDatabase() + ".Prospectos a\n"
                + "	Where \n";
        // The owner filter is skipped when idEjecutivo is null, empty or the literal text "null",
        // the last case covering a null that was turned into text before reaching this method; the
        // clause ends with And so the next condition follows it.
        if (!(idEjecutivo == null || idEjecutivo.length() == 0 || "null".equals(idEjecutivo))) {
            s += "  a.IdPropietario = '" + sqlText(idEjecutivo) + "' And ";
        }
        // The start bound is built from request parameters and the end bound from the arguments;
        // both go through sqlText, and a missing start parameter still produces a date string with
        // null in it.
        s += " Inactivo =1 And "
                + " a.PrimerContacto Between '" + sqlText(getParameter("yearInicio") + "-" + getParameter("monthInicio") + "-" + getParameter("dayInicio")) + " 00:00:00'"
                + " And '" + sqlText(year + "-" + month + "-" + day) + " 23:59:59'";
        return s;
    }

    /**
     * Builds the filter screen: a panel with distributor, work group, start and end date inputs
     * and a search button, followed by an iframe for the results. The field names match the
     * request parameters read by the query builders.
     */
    public void initFormFilters() {

        initApplicationFrame("Resultados - Reportes de Efectividad", false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        // Each filter gets its own row of this height, with a narrow margin column on both sides.
        String tamRow = "45px";
        String margen = "2%";

        form = addForm("PedidosCapturados");
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getDistribuidores());
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getGrupoTrabajo());
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
            // The start date defaults to the first of the current month and the end date to today.
            form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
            form.add(getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);
        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();
        // The button submits the form to efectividad/results.html into the MainFrameRecordDisplay
        // target, adding boton=filter and an empty back parameter to the request.
        form.add(
                new Button("Buscar", getSystemImage("actions/search.png"),
                        "Permite buscar con los filtros seleccionados.")
                        .addParameter("boton", "filter")
                        .addParameter("back", "")
                        .submit("onclick", getURL("efectividad/results.html"), false, "MainFrameRecordDisplay")
        );
        form.addCol(margen);
        layout.add(form);
        layout.addRow();
        layout.addCol();
        // The iframe fills the rest of the frame at full width and height.
        frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame", "report", null, "height: 100%; width: 100%;"));
        super.add(frame);
    }

    private InputSelect getGrupoTrabajo() {
        InputSelect grupoTrabajo = getInputSelect("IdGrupo", "Grupo de Trabajo");
        grupoTrabajo.addOption("", "(TODOS)");
        grupoTrabajo.addOptions(getServerPoolName(), "Select IdGrupo, Nombre From " + getDealerDatabase() + ".gruposdetrabajo Where Activo <> 0 and IdGrupo <> '0000000000' Order By Nombre");
        grupoTrabajo.setRequired(false);
        return grupoTrabajo;
    }
    
    private InputSelect getDistribuidores() {
        InputSelect grupoTrabajo = getInputSelect("IdDistribuidor", "Agencia/Distribuidor");
        grupoTrabajo.addOption("", "(TODOS)");
        grupoTrabajo.addOptions(getServerPoolName(), "Select a.IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b where a.IdDistribuidorDigital=b.IdDistribuidor and a.IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");
        grupoTrabajo.setRequired(false);
        return grupoTrabajo;
    }

    /**
     * Doubles each backslash and each single quote so the value can be placed between single
     * quotes in the built SQL; for example a'b\c becomes a''b\\c. A null value is returned as
     * null, which string concatenation then writes as the text null.
     */
    private String sqlText(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
