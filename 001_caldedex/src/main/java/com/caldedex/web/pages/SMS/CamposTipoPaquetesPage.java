/*
 * Fills the IdPaquete dropdown with the packages linked to the package type given by
 * IdTipoDePaquete. It joins PaquetesSMS to TiposDePaquetePaquetesSMS and runs the query on the
 * read-only pool.
 */
package com.caldedex.web.pages.SMS;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposTipoPaquetesPage extends FormPage {

    /**
     * Constructor
     */
    public CamposTipoPaquetesPage (HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        String sql = "";
        String idTablaParameter = "";
        String idSetParameterControl = "";

        if(isValidParameters("IdTipoDePaquete")) {
            // Without this parameter the filter value stays empty.
            idTablaParameter = getParameter("IdTipoDePaquete");
        }

        idSetParameterControl = "IdPaquete";

        sql += " select a.IdPaquete, a.Titulo from " + getBDCDatabaseName() + ".PaquetesSMS a inner join " + getBDCDatabaseName() + ".TiposDePaquetePaquetesSMS b on (a.IdPaquete=b.IdPaquete) where b.IdTipoDePaquete='" + escapeSqlLiteral(idTablaParameter) + "';";
        proccessDependencyRequest(getBDCReadOnlyPoolName(), sql, idSetParameterControl);

    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        if (value == null) return null;
        // Null is returned as is; otherwise backslashes and single quotes are doubled.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
