/*
 * Answers the leads report's search button by running the same getSentence call as the index grid.
 * The results are sent back as script instructions that clear MainGrid and add one row per result,
 * and the constructor writes these rows through getResponseScript instead of returning anything. A
 * failing query or connection is logged through registerError, and the nested try still closes the
 * connection after a query error.
 */
package com.caldedex.web.pages.reportes.leads;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {

    /**
     * Constructor de la clase
     */
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        //---------------------------------------------------------------------
        //metodo para inicializar los registros
        try {

            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {                
                String sentence = getSentence();
                if (connection.executeQuery(sentence)) {
                    // MainGrid is selected and cleared only when executeQuery succeeds, so a
                    // failed query sends no clearing instruction.
                    getResponseScript().setActiveObject("MainGrid");
                    getResponseScript().cleanObject();
                    while (connection.next()) {
                        getResponseScript().addGridRow();
                            getResponseScript().setGridValue(connection.getString("IdEjecutivo")); 
                            getResponseScript().setGridValue(connection.getString("Ejecutivo"));
                            getResponseScript().setGridValue(connection.getString("Leads"));
                            getResponseScript().setGridValue(connection.getString("Contactados"));                            
                            // Values are written in the column order of FormPage.initGrid, and
                            // this fifth value is converted from the AsignacionPromedio field.
                            getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("AsignacionPromedio")));
                            getResponseScript().setGridValue(connection.getString("PendientesLeads")); 
                    }
                }
            } catch (Exception e) {
                registerError("SearchPage.ConnectionManager", e);
            }
            connection.close();
            
        } catch (Exception e) {
            registerError("SearchPage", e);
        }
        //----------------------------------

    }
    
}
