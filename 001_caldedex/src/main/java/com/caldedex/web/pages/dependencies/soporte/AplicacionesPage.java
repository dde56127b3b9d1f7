/*
 * Answers a dependent-list request for applications. It reads the module id from the request and
 * builds a query for the active applications of that module, ordered by name. The query goes to
 * the shared dependency handler, and the same query then drives a client script that clears and
 * refills the IdAplicacion select on the read-only pool.
 */
package com.caldedex.web.pages.dependencies.soporte;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AplicacionesPage extends CALDEDEXCommonPage {

    public AplicacionesPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        // Starts empty so that a request without a usable IdModulo still yields a well-formed
        // query.
        String IdModulo = "";

        if (isValidParameter("IdModulo")) {
            // Backslashes are doubled before single quotes, so O'B\x becomes O''B\\x ahead of
            // being placed between quotes.
            IdModulo = getParameter("IdModulo").replace("\\", "\\\\").replace("'", "''");
        }

        String str_sql = "Select ";
        str_sql = str_sql + "  a.IdAplicacion, a.Nombre ";
        str_sql = str_sql + "From ";
        str_sql = str_sql + "  " + getBDCDatabaseName() + ".Aplicaciones a ";
        str_sql = str_sql + "Where ";
        str_sql = str_sql + "  a.IdModulo = '" + IdModulo + "' And ";
        str_sql = str_sql + "  a.Activo <> 0 ";
        str_sql = str_sql + "Order By ";
        str_sql = str_sql + "  a.Nombre;";

        proccessDependencyRequest(getBDCReadOnlyPoolName(), str_sql);

        getResponseScript().setActiveControl("IdAplicacion");
        // Options are cleared first so the refill replaces the list tied to the previous module
        // rather than appending to it.
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getBDCReadOnlyPoolName(), str_sql, "(SELECCIONAR)");

    }
}
