/*
 * Answers a dependent-list request for modules. It takes the system id from the request and builds
 * a query for the active modules of that system, sorted by name. The query is passed to the shared
 * dependency handler, and a response script then clears and refills the IdModulo select from the
 * same query, with "(SELECCIONAR)" as the first option.
 */
package com.caldedex.web.pages.dependencies.soporte;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModulosPage extends CALDEDEXCommonPage {

    public ModulosPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        // Defaults to empty so the query is still complete when IdSistema is absent or invalid.
        String IdSistema = "";

        if (isValidParameter("IdSistema")) {
            // Doubles backslashes and then single quotes, so a'b becomes a''b inside the quoted
            // literal below.
            IdSistema = getParameter("IdSistema").replace("\\", "\\\\").replace("'", "''");
        }

        String str_sql = "Select ";
        str_sql = str_sql + "  a.IdModulo, a.Nombre ";
        str_sql = str_sql + "From ";
        str_sql = str_sql + "  " + getBDCDatabaseName() + ".Modulos a ";
        str_sql = str_sql + "Where ";
        str_sql = str_sql + "  a.IdSistema = '" + IdSistema + "' And ";
        str_sql = str_sql + "  a.Activo <> 0 ";
        str_sql = str_sql + "Order By ";
        str_sql = str_sql + "  a.Nombre;";

        proccessDependencyRequest(getBDCReadOnlyPoolName(), str_sql);

        getResponseScript().setActiveControl("IdModulo");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getBDCReadOnlyPoolName(), str_sql, "(SELECCIONAR)");

    }
}
