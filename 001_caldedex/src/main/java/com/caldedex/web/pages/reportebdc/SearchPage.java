/*
 * Runs the report query and copies each database row into the grid named "MainGrid" as one grid
 * row. The constructor does all the work. It opens a connection from the server pool, executes the
 * sentence that getSentenceCall(false) returns, clears the grid and writes 23 values per row in a
 * fixed order. Errors are passed to registerError and are not thrown.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
            try {
                // The outer try covers getting the connection. The inner try covers the query, so
                // the connection is still closed after a query error.
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {                    
                    if (connection.executeQuery(getSentenceCall(false))) {
                        // The grid is selected and cleared only when executeQuery returns true, so
                        // a failed query sends no clear for MainGrid.
                        getResponseScript().setActiveObject("MainGrid");
                        getResponseScript().cleanObject();
                        while (connection.next()) {
                            // setGridValue takes no column name, so the order of these calls
                            // decides which column each value lands in.
                            getResponseScript().addGridRow();
                            getResponseScript().setGridValue(connection.getString("IdRegistro"));
                            getResponseScript().setGridValue(connection.getString("Concepto"));
                            getResponseScript().setGridValue(connection.getString("Prospectos"));
                            getResponseScript().setGridValue(connection.getString("Inactivos"));
                            getResponseScript().setGridValue(connection.getString("ContactoNo"));
                            getResponseScript().setGridValue(connection.getString("NoContactados"));
                            // Ratio columns are read as doubles and formatted by getPercentFormat,
                            // while the plain counts are passed on unchanged as strings.
                            getResponseScript().setGridValue(getPercentFormat(connection.getDouble("ContactoPorciento")));
                            // ContactoPromedio, DiasBDC and AsignacionPromedio are read as doubles
                            // and formatted by getMinutesToElapsedTime.
                            getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("ContactoPromedio")));
                            getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("DiasBDC")));
                            getResponseScript().setGridValue(connection.getString("ActividadesProm"));           
                            getResponseScript().setGridValue(connection.getString("CalidadLead")); 
                            getResponseScript().setGridValue(getPercentFormat(connection.getDouble("Calidad")));          
                            getResponseScript().setGridValue(connection.getString("Digital"));      
                            getResponseScript().setGridValue(connection.getString("Agencias"));           
                            getResponseScript().setGridValue(connection.getString("InactivosCitas"));
                            getResponseScript().setGridValue(connection.getString("CitaExitosa")); 
                            getResponseScript().setGridValue(connection.getString("CitaNoExitosa"));
                            getResponseScript().setGridValue(connection.getString("AsignacionNo"));
                            getResponseScript().setGridValue(getPercentFormat(connection.getDouble("AsignacionPorciento"))); 
                            getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("AsignacionPromedio")));        
                            getResponseScript().setGridValue(connection.getString("Rechazos"));    
                            getResponseScript().setGridValue(connection.getString("VentasFacturadas")); 
                            getResponseScript().setGridValue(connection.getString("VentasEntregadas"));  
                        }
                    }
                } catch (Exception e) {
                    // Query and read errors are logged under their own key, then execution falls
                    // through to close the connection.
                    registerError("initGrid.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("initGrid", e);
            }
        }
}
