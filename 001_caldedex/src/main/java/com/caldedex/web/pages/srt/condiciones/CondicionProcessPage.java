/*
 * Handles a submitted condition value and sends it back to the client as script. It hides the
 * modal dialog, derives the value from request parameters, then makes the control "Valor" plus
 * valIndex active and writes the value into it. For date filters a fixed time is appended to the
 * date. Otherwise a "Bool" parameter is taken as is, and without one a catalog lookup by idTabla
 * decides which request parameter supplies the value.
 */
package com.caldedex.web.pages.srt.condiciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.pages.srt.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CondicionProcessPage extends FormPage {

    public CondicionProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        getResponseScript().hideModalDialog();

        System.out.println("filterTipo: " + getParameter("filterTipo"));
        System.out.println("valIndex: " + getParameterInteger("valIndex"));
        System.out.println("nombreDay: " + getParameter("NombreDay"));
        System.out.println("nombreMonth: " + getParameter("NombreMonth"));
        System.out.println("nombreYear: " + getParameter("NombreYear"));
        System.out.println("nombre: " + getParameterDate("Nombre"));
        String idTabla = (isValidParameter("idTabla")) ? getParameter("idTabla") : "";
        String parameter = "";

        // The comparison ignores case, so filterTipo "D" also selects the date branch.
        if (getParameter("filterTipo").equalsIgnoreCase("d")) {

            // Operators "5" and "6" take the end of the day and all others the start, so the
            // chosen date gets " 23:59" or " 00:00" appended.
            if (getParameter("Operador").equals("5")
                    || getParameter("Operador").equals("6")) {
                parameter = getParameterDate("Nombre") + " 23:59";
            } else {
                parameter = getParameterDate("Nombre") + " 00:00";
            }
        } else {
            if (isValidParameter("Bool")) {
                parameter = getParameter("Bool");
            } else {
                // escape backslashes and quotes so the request value stays inside the literal
                String q = "SELECT Nombre FROM " + getDealerDatabase()
                        + ".camposcatalogos WHERE IdTabla = '"
                        + idTabla.replace("\\", "\\\\").replace("'", "''") + "';";

                ConnectionManager connection = new ConnectionManager(getServerPoolName());
                // The plain "Nombre" parameter is used when the query fails or returns no row.
                if (connection.executeQuery(q) && connection.next()) {

                    // The row's Nombre column names another request parameter, whose value is used
                    // only if it is valid; otherwise parameter stays empty.
                    if (isValidParameter(connection.getString("Nombre"))) {
                        parameter = getParameter(connection.getString("Nombre"));
                    }
                } else {
                    parameter = getParameter("Nombre");
                }
                connection.close();
            }
        }
        // For example, valIndex 2 targets the control "Valor2".
        getResponseScript().setActiveControl("Valor" + getParameterInteger("valIndex"));
        getResponseScript().setControlValue("Valor" + getParameterInteger("valIndex"), parameter);

    }

}
