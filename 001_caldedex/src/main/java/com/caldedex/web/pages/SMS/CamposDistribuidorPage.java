/*
 * Fills the IdDistribuidor dropdown with active distributors of one brand for a dependent-list
 * request. With adddistribuidor set to 1 it lists only distributors that have no SMS configuration
 * yet. Otherwise it lists those that have one and then rebuilds MainGrid from the summary query,
 * unless ReporteSMS is sent.
 */
package com.caldedex.web.pages.SMS;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CamposDistribuidorPage extends FormPage {

    /**
     * Constructor
     */
    public CamposDistribuidorPage (HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        String  sql = "";
        String  idTablaParameter = "";
        String  idSetParameterControl = "";
        boolean parametroadd = false;

        if(isValidParameters("adddistribuidor")) {
            // Only the exact value 1 selects add mode; a missing parameter leaves it false.
            parametroadd = getParameter("adddistribuidor").equals("1");
        }

        if(isValidParameters("IdTablaSelectOrder")) {
            // This value is used as a parameter name: the brand filter below is read with
            // getParameter(idTablaParameter).
            idTablaParameter = getParameter("IdTablaSelectOrder");
        }
        idSetParameterControl = "IdDistribuidor";

        if(!parametroadd)
        {
            if(!getParameter(idTablaParameter).equals("")) {
                sql+=" SELECT A.IdDistribuidor, A.Nombre FROM "+getBDCDatabaseName()+".distribuidores A INNER JOIN "+getBDCDatabaseName()+".DistribuidoresConfiguracionSMS B ON(A.IdDistribuidor = B.IdDistribuidor) where IdMarca='" + escapeSqlLiteral(getParameter(idTablaParameter)) + "' and A.Activo=1 order by A.Nombre;";
            }
            else{
                sql+=" SELECT A.IdDistribuidor, A.Nombre FROM "+getBDCDatabaseName()+".distribuidores A INNER JOIN "+getBDCDatabaseName()+".DistribuidoresConfiguracionSMS B ON(A.IdDistribuidor = B.IdDistribuidor) where IdMarca='" + escapeSqlLiteral(getParameter(idTablaParameter)) + "' and A.Activo=1 order by A.Nombre;";
            }
            // Passes the query and the target control name to the shared dependency handler on the
            // read-only pool.
            proccessDependencyRequest(getBDCReadOnlyPoolName(), sql, idSetParameterControl);

            // Requests carrying a ReporteSMS parameter get only the dropdown filled, without the
            // grid refresh.
            if(!isValidParameters("ReporteSMS"))
                UpdateTabla();
        }
        else
        {
            // The NOT IN subquery drops every distributor already in
            // DistribuidoresConfiguracionSMS.
            sql+=" SELECT IdDistribuidor, Nombre FROM "+getBDCDatabaseName()+".distribuidores where IdMarca='" + escapeSqlLiteral(getParameter(idTablaParameter)) + "' and Activo=1 and IdDistribuidor not in(select IdDistribuidor from "+getBDCDatabaseName()+".DistribuidoresConfiguracionSMS) order by Nombre;";
            proccessDependencyRequest(getBDCReadOnlyPoolName(), sql, idSetParameterControl);
        }
    }

    /**
     * Clears MainGrid, runs the summary query sorted by f.Nombre on the main BDC pool rather than
     * the read-only one, and appends one nine-cell row per result. The cell order must match the
     * grid's columns.
     */
    public void UpdateTabla() {
        getResponseScript().setGridObject("MainGrid");
        getResponseScript().cleanObject();
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true) + " Order By f.Nombre ")) {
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
                        // 0 shows as NO; any other value shows as SI.
                        getResponseScript().setGridValue(connection.getString("Paquete Activo").equals("0") ? "NO" : "SI");
                    }
                }
            } catch (Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            // Also reached after the inner catch logs a query failure, so the connection is still
            // closed then.
            connection.close();
        } catch (Exception e) {
            registerError("initGrid", e);
        }
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null is returned as is; otherwise backslashes and single quotes are doubled, so it's
        // becomes it''s.
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
