/*
 * Runs a prospect directory search for the logged-in user and fills MainGrid with one page of
 * results. The constructor saves the filters in the session and makes sure the user's own results
 * table exists. processDirectorySearch then empties that table and refills it with an INSERT ...
 * SELECT, whose WHERE clause is built by the three getBusqueda helpers. The stored row count
 * drives the pager controls. getSummarySentence reads back a 100-row page by joining the results
 * table to Prospectos, and getTelephones spreads each row's phones over three cells.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.FiltrosDirectorio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultadosServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All work happens in the constructor; the private helpers only build SQL text or read request,
 * session and stored-filter values.
 */
public class DirectorioSearchPage extends CALDEDEXCommonCodeUnified {
    /**
     * Per-row flags for the phone columns Telefono1, Telefono2, Celular, Oficina1 and Oficina2. A
     * flag stays true while that column has not yet been written for the current grid row, and all
     * five are reset before each row.
     */
    private boolean telefono1;
    private boolean telefono2 = true;
    private boolean telefono3 = true;
    private boolean telefono4 = true;
    private boolean telefono5 = true;

    public DirectorioSearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Puts a fresh empty TableViewContiner div into DivContiner, then clears the button, table
        // and appointment-form containers so nothing from an earlier selection stays visible.
        HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto;");
        getResponseScript().setContainerContent("DivContiner", div.getContent());
        getResponseScript().cleanContainer("ButtonContiner");
        getResponseScript().cleanContainer("TableViewContiner");
        getResponseScript().cleanContainer("LayoutCitasContiner");
        // Keeps the current filter values in the session; the clean action in DirectorioSelectPage
        // blanks these same four keys.
        this.setSessionVariable("IdCitaSearch", getParameter("IdCitaSearch"));
        this.setSessionVariable("NombreCompleto", getParameter("NombreCompleto"));
        this.setSessionVariable("telefonoR", getParameter("telefonoR"));
        this.setSessionVariable("correoR", getParameter("correoR"));
        double page = getCurrentPage();
        if (getParameterBoolean("IsModal"))
            getResponseScript().hideModalDialog();
        // The service object takes the user id as name suffix, matching the
        // ProspectosResultadosServicio table plus IdUsuario that the SQL below writes, so the
        // table must exist before processDirectorySearch runs.
        ProspectosResultadosServicio resultados = new ProspectosResultadosServicio(getDatasource(getServerPoolName()), getDealerDatabase());
        resultados.setNameSuffix(getSessionValue("IdUsuario"));
        if (!resultados.tableExists())
            resultados.createTable();
        double total = processDirectorySearch();
        // Ceiling division by the 100-row page size: 250 rows gives 2 from the truncating division
        // plus 1 for the remainder, so 3 pages, while 200 rows gives exactly 2.
        double pages = (long) total / 100L;
        if (total % 100.0D > 0.0D)
            pages += 1.0D;
        // Zero rows, including a failed search that leaves total at 0, resets every pager control
        // instead.
        if (pages > 0.0D) {
            getResponseScript().setControlValue("MainGridPage", getDecimalFormat(page));
            getResponseScript().setControlValue("MainGridPageCount", getDecimalFormat(pages));
            getResponseScript().setControlValue("MainGridRecordCount", getDecimalFormat(total));
            // A page past the new last page, say 5 when only 3 exist, is clamped to 3 before
            // MainGridCurrentPage is set.
            if (page > pages)
                page = pages;
            getResponseScript().setControlValue("MainGridCurrentPage", page);
            getResponseScript().setControlValue("MainGridTotalPages", pages);
        } else {
            getResponseScript().setControlValue("MainGridPage", 0);
            getResponseScript().setControlValue("MainGridPageCount", 0);
            getResponseScript().setControlValue("MainGridRecordCount", 0);
            getResponseScript().setControlValue("MainGridCurrentPage", "");
            getResponseScript().setControlValue("MainGridTotalPages", 0);
        }
        getResponseScript().setControlValue("telefonoR", getParameter("telefonoR"));
        getResponseScript().setControlValue("correoR", getParameter("correoR"));
        // Later addGridRow and setGridValue calls go to MainGrid, which is emptied first.
        getResponseScript().setActiveObject("MainGrid");
        getResponseScript().cleanObject();
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                // Each result row becomes six cells: id, name, e-mail and three phone cells.
                if (connection.executeQuery(getSummarySentence()))
                    while (connection.next()) {
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(connection.getString("IdProspecto"));
                        getResponseScript().setGridValue(connection.getString("Prospecto"));
                        getResponseScript().setGridValue(connection.getString("eMail"));
                        this.telefono1 = this.telefono2 = this.telefono3 = this.telefono4 = this.telefono5 = true;
                        // Three calls fill three phone cells, each taking the next unused
                        // non-empty number.
                        getTelephones(connection);
                        getTelephones(connection);
                        getTelephones(connection);
                    }
            } catch (Exception e) {
                registerError("SearchPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SearchPage", e);
        }
    }

    /**
     * Returns how many prospects were stored in the user's results table, or 0 when any step
     * fails.
     */
    private double processDirectorySearch() {
        double total = 0.0D;
        // Orden receives NombreCompleto, and DISTINCT collapses the identical rows produced when
        // the appointment join matches several rows for one prospect.
        String s = "Insert Into " + getDealerDatabase() + ".ProspectosResultadosServicio" +
                getSessionValue("IdUsuario") + "(IdUsuario, IdProspecto, Orden) Select Distinct ";
        String w = "";
        s += "  '" + getSessionValue("IdUsuario") + "', a.IdProspecto, a.NombreCompleto ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".DatosDelDirectorio a";
        // The appointment table is joined only when an appointment id was given; its join
        // condition is added to the WHERE text below.
        if (isValidParameter("IdCitaSearch"))
            s += ", " + getDealerDatabase() + ".citasdeserviciomiddleware b";
        // Every fragment ends with ' And ', so fragments can be concatenated in any order or left
        // empty.
        w = w + getBusquedaDeNombre();
        w = w + getBusquedaPorTelefono();
        w = w + getBusquedaPoreMail();
        if (isValidParameter("IdCitaSearch")) {
            w += "a.IdProspecto = b.IdProspecto And ";
            w = w + "b.IdCitaMiddleware = '" + sqlLiteral(getParameter("IdCitaSearch")) + "' And ";
        }
        // Cuts the trailing ' And ' (five characters). With no filter at all there is no WHERE,
        // and every directory row is copied.
        if (w.length() != 0)
            s = s + " Where " + w.substring(0, w.length() - 5);
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                System.out.println(s);
                // Because & does not short-circuit, the delete and the insert both always run. The
                // count query runs only if both returned true. The delete removes this user's
                // previous results so repeated searches do not pile up.
                if (connection.execute("Delete From " + getDealerDatabase() + ".ProspectosResultadosServicio" + getSessionValue("IdUsuario") + " Where IdUsuario = '" + getSessionValue("IdUsuario") + "'") &
                        connection.execute(s) &&
                        connection.executeQuery("Select Count(IdUsuario) As Total From " + getDealerDatabase() + ".ProspectosResultadosServicio" + getSessionValue("IdUsuario") + " Where IdUsuario = '" + getSessionValue("IdUsuario") + "'"))
                    if (connection.next())
                        total = connection.getDouble("Total");
            } catch (Exception e) {
                registerError("processDirectorySearch", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("processDirectorySearch", e);
        }
        return total;
    }

    /**
     * Substring match on either e-mail column: 'gmail' becomes Like '%gmail%'. An empty value adds
     * no condition.
     */
    private String getBusquedaPoreMail() {
        String s = "";
        String v = sqlLiteral(getParameter("correoR"));
        if (v.length() > 0)
            s = "(a.eMail Like '%" + v + "%' Or a.eMailOficina Like '%" + v + "%') And ";
        return s;
    }

    /**
     * Matches the value as a substring of any of the five phone columns, so a partial number also
     * hits.
     */
    private String getBusquedaPorTelefono() {
        String s = "";
        String t = sqlLiteral(getParameter("telefonoR"));
        if (t.length() > 0)
            s = "(a.Telefono1 Like '%" + t + "%' Or a.Telefono2 Like '%" + t + "%' Or a.Oficina1 Like '%" + t + "%' Or a.Oficina2 Like '%" + t + "%' Or a.Celular Like '%" + t + "%') And ";
        return s;
    }

    /**
     * Separate name parts take precedence. NombreCompleto is used only when all four parts are
     * empty.
     */
    private String getBusquedaDeNombre() {
        String q = "";
        String n = getValueReplaceDir(getParameter("Nombre"));
        String s = getValueReplaceDir(getParameter("SegundoNombre"));
        String p = getValueReplaceDir(getParameter("Paterno"));
        String m = getValueReplaceDir(getParameter("Materno"));
        if (n.length() == 0 && s.length() == 0 && p.length() == 0 && m.length() == 0) {
            String nc = getValueReplaceDir(getParameter("NombreCompleto"));
            if (nc.length() != 0)
                if ("CO".equals(getSessionValue("IdPais"))) {
                    q = "(a.NombreCompleto Like '%" + nc + "%' Or RFC Like '%" + nc + "%') And ";
                } else {
                    q = "(a.NombreCompleto Like '%" + nc + "%' Or RFC Like '%" + nc + "%' Or RFCFacturacion Like '%" + nc +
                            "%' Or a.Empresa Like '%" + nc + "%' Or a.RazonSocial Like '%" + nc + "%') And ";
                }
        } else {
            // The parts form one ordered wildcard pattern: Nombre 'Ana' and Paterno 'Ruiz' give
            // Like '%Ana%%Ruiz%%', which matches names where Ana comes before Ruiz.
            q = "a.NombreCompleto Like '%" + n + "%" + s + "%" + p + "%" + m + "%' And ";
        }
        // ClaveProspecto narrows the results by prospect id substring and combines with either
        // name branch.
        String c = sqlLiteral(getParameter("ClaveProspecto"));
        if (c.length() > 0)
            q = q + "a.IdProspecto Like '%" + c + "%' And ";
        return q;
    }

    private String getSummarySentence() {
        String s = "Select Distinct ";
        // The second name and its leading space are added only when it is non-empty, which avoids
        // a double space in the displayed name.
        s = s + "  a.IdProspecto, Concat(a.Nombre, Case When Length(a.SegundoNombre) = 0 Then '' Else Concat(' ', a.SegundoNombre) End, ' ', a.Paterno, ' ', a.Materno) As Prospecto, ";
        s += "  a.Telefono1, a.Telefono2, a.Celular,a.Oficina1,a.Oficina2, a.eMail ";
        s += "From ";
        s = s + "  " + getDealerDatabase() + ".Prospectos a, ";
        s = s + "  " + getDealerDatabase() + ".ProspectosResultadosServicio" + getSessionValue("IdUsuario") + " b ";
        s += "Where ";
        s += "  a.IdProspecto = b.IdProspecto And ";
        s = s + "  b.IdUsuario = '" + getSessionValue("IdUsuario") + "' ";
        s += "Group by a.IdProspecto ";
        s += " Order By Concat(TRIM(TRIM(a.Nombre)), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
        // The offset is (page - 1) * 100, so page 3 gives Limit 200, 100.
        s = s + "Limit " + (long)(getCurrentPage() - 1.0D) * 100L + ", 100 ";
        return s;
    }

    /**
     * Writes one phone cell from the first column, in the order Telefono1, Telefono2, Celular,
     * Oficina1, Oficina2, whose flag is still set and whose value is not empty, then clears that
     * flag. With Telefono1 empty, Telefono2 '555' and Celular '777', three calls give '555', '777'
     * and an empty cell.
     */
    private void getTelephones(ConnectionManager connection) {
        if (this.telefono1 && !"".equals(connection.getString("Telefono1"))) {
            getResponseScript().setGridValue(connection.getString("Telefono1"));
            this.telefono1 = false;
        } else if (this.telefono2 && !"".equals(connection.getString("Telefono2"))) {
            getResponseScript().setGridValue(connection.getString("Telefono2"));
            this.telefono2 = false;
        } else if (this.telefono3 && !"".equals(connection.getString("Celular"))) {
            getResponseScript().setGridValue(connection.getString("Celular"));
            this.telefono3 = false;
        } else if (this.telefono4 && !"".equals(connection.getString("Oficina1"))) {
            getResponseScript().setGridValue(connection.getString("Oficina1"));
            this.telefono4 = false;
        } else if (this.telefono5 && !"".equals(connection.getString("Oficina2"))) {
            getResponseScript().setGridValue(connection.getString("Oficina2"));
            this.telefono5 = false;
        } else {
            getResponseScript().setGridValue("");
        }
    }

    /**
     * Starts from the grid's posted page. NavigateTo 2 steps back, 3 steps forward, 4 jumps to
     * MainGridTotalPages, and any other value goes to page 1.
     */
    private double getCurrentPage() {
        double page = 1.0D;
        if (isValidParameter("MainGridCurrentPage"))
            page = getParameterDouble("MainGridCurrentPage").doubleValue();
        if (isValidParameter("NavigateTo")) {
            switch (getParameterInteger("NavigateTo")) {
                case 2:
                    page--;
                    break;
                case 3:
                    page++;
                    break;
                case 4:
                    page = getParameterDouble("MainGridTotalPages");
                    break;
                default:
                    page = 1.0D;
                    break;
            }
        } else {
            // Without navigation, the page saved for this user under control PaginaActual replaces
            // the posted page when a row is found.
            FiltrosDirectorio filtros = new FiltrosDirectorio(getDatasource(getServerPoolName()), getDealerDatabase());
            if (filtros.search("IdUsuario = '" + getSessionValue("IdUsuario") + "' And IdControl = 'PaginaActual'"))
                page = filtros.getDouble("Filtro");
        }
        // Stepping back from page 1 yields 0 here, which is raised to 1.
        if (page <= 0.0D)
            page = 1.0D;
        return page;
    }

    /**
     * Prepares text for a single-quoted SQL literal by doubling backslashes and single quotes, so
     * O'Neil becomes O''Neil; null is returned unchanged.
     */
    private static String sqlLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the Filtro value saved for this user under the given control id, or an empty string
     * when no row matches or the lookup throws.
     */
    private String getFiltroDirectorioValue(String controlId) {
        String s = "";
        FiltrosDirectorio filtros = new FiltrosDirectorio(getDatasource(getServerPoolName()), getDealerDatabase());
        try {
            filtros.addRow();
            filtros.setValue("IdUsuario", getSessionValue("IdUsuario"));
            filtros.setValue("IdControl", controlId);
            if (filtros.searchById())
                s = filtros.getValue("Filtro");
        } catch (Exception e) {
            registerError("getFiltroDirectorioValue", e);
        }
        return s;
    }
}
