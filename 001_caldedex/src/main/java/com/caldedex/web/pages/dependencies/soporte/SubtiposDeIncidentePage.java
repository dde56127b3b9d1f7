/*
 * Builds a query for the active incident subtypes of the requested incident type, ordered by name,
 * and hands it to the shared dependency handler. Unlike the sibling pages, it adds no
 * response-script steps of its own.
 */
package com.caldedex.web.pages.dependencies.soporte;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubtiposDeIncidentePage extends CALDEDEXCommonPage {

    public SubtiposDeIncidentePage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        String IdTipoDeIncidente;

        // The empty default keeps the WHERE clause complete when IdTipoDeIncidente is missing or
        // invalid.
        IdTipoDeIncidente = "";

        if (isValidParameter("IdTipoDeIncidente")) {
            // Backslashes are doubled before quotes are doubled, so the value can sit between the
            // single quotes of the WHERE clause.
            IdTipoDeIncidente = getParameter("IdTipoDeIncidente").replace("\\", "\\\\").replace("'", "''");
        }

        String str_sql = "Select ";
        str_sql = str_sql + "  a.IdSubtipoDeIncidente, a.Nombre ";
        str_sql = str_sql + "From ";
        str_sql = str_sql + "  " + getBDCDatabaseName() + ".SubtiposDeIncidente a ";
        str_sql = str_sql + "Where ";
        str_sql = str_sql + "  a.IdTipoDeIncidente = '" + IdTipoDeIncidente + "' And ";
        str_sql = str_sql + "  a.Activo <> 0 ";
        str_sql = str_sql + "Order By ";
        str_sql = str_sql + "  a.Nombre;";

        proccessDependencyRequest(getBDCReadOnlyPoolName(), str_sql);
    }
}
