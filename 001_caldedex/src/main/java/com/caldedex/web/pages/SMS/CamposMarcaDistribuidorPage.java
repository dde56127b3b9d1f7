/*
 * Rebuilds MainGrid with the SMS summary rows of a single distributor, chosen by the
 * IdDistribuidor request parameter. It clears the grid and runs the shared summary query on the
 * main BDC pool, narrowed by an extra AND condition. It then writes nine cells per row in a fixed
 * column order.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposMarcaDistribuidorPage extends FormPage {

    public CamposMarcaDistribuidorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        String sql = "";
        String idTablaParameter = "";
        String idTablaParameterdis = "";

        if(isValidParameters("IdTablaSelectOrder")) {
            idTablaParameter = getParameter("IdTablaSelectOrder");
        }

        if(isValidParameters("IdTablaSelectOrderDistribuidor")) {
            idTablaParameterdis = getParameter("IdTablaSelectOrderDistribuidor");
        }

        getResponseScript().setGridObject("MainGrid");
        getResponseScript().cleanObject();
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                // The appended AND needs the summary sentence to end inside a WHERE clause; the id
                // is escaped before it is placed between quotes.
                if (connection.executeQuery(getSummarySentence(true) + " AND a.IdDistribuidor='" + escapeSqlLiteral(getParameter("IdDistribuidor")) + "' Order By f.Nombre ")) {
                    while (connection.next()) {
                        getResponseScript().addGridRow();
                        getResponseScript().setGridValue(connection.getString("IdDistribuidor"));
                        getResponseScript().setGridValue(connection.getString("Marca"));
                        getResponseScript().setGridValue(connection.getString("Distribuidor"));
                        getResponseScript().setGridValue(connection.getString("Saldo Actual"));
                        getResponseScript().setGridValue(connection.getString("Saldo Extra"));
                        getResponseScript().setGridValue(connection.getString("Tipo de Paquete"));
                        getResponseScript().setGridValue(connection.getString("Paquete"));
                        getResponseScript().setGridValue(connection.getString("Saldo del Paquete"));
                        // Any value other than 0 in Paquete Activo is shown as SI.
                        getResponseScript().setGridValue(connection.getString("Paquete Activo").equals("0") ? "NO" : "SI");
                    }
                }
            } catch (Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            // Runs after the inner catch too, so a failed query still closes the connection; a
            // failure to obtain the connection goes to the outer catch instead.
            connection.close();
        } catch (Exception e) {
            registerError("initGrid", e);
        }

    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null comes back as null; otherwise backslashes and single quotes are doubled, so it's
        // turns into it''s.
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
