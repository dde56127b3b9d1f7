/*
 * Refreshes the report grid for new filters by running the same getSentence call as FormPage with
 * the current date parameters and answering through the response script. When the query succeeds,
 * the script targets the MainGrid object, clears it and appends one row per result, setting eight
 * values in the column order that FormPage.initGrid defines. Errors are logged through
 * registerError.
 */
package com.caldedex.web.pages.reporte.leads;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {
    
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());

            try {
                if (connection.executeQuery(getSentence())) {
                    // Clearing happens only inside this branch, so nothing is cleared when
                    // executeQuery returns false or throws.
                    getResponseScript().setActiveObject("MainGrid");
                    getResponseScript().cleanObject();
                    
                    while (connection.next()) {
                        getResponseScript().addGridRow();
                        
                        getResponseScript().setGridValue(connection.getString("IdEjecutivo"));
                        getResponseScript().setGridValue(connection.getString("Ejecutivo"));
                        getResponseScript().setGridValue(connection.getString("Leads"));
                        getResponseScript().setGridValue(connection.getString("Contactados"));
                        getResponseScript().setGridValue(getPercentFormat(connection.getDouble("ContactadosPorciento")));
                        // The time column is filled from the AsignacionPromedio result value,
                        // passed to getMinutesToElapsedTime.
                        getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("AsignacionPromedio")));
                        getResponseScript().setGridValue(connection.getString("PendientesLeads"));
                        getResponseScript().setGridValue(getPercentFormat(connection.getDouble("PendientesPorciento")));
                    }
                }

            }catch (Exception e) {
                registerError("SearchPage.ConnectionManager", e);
            }

            connection.close();

        }catch (Exception e) {
            registerError("SearchPage", e);
        }
    }
}
