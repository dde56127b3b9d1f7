/*
 * Answers the search submit. It clears the ProspectoCierre grid, reads distributor, year and
 * month, and builds the name of the monthly SMS log table. It then looks up the distributor's
 * database and connection pool through the BDC pool and runs the report query on that pool,
 * appending one numbered grid row per result. Exceptions are passed to registerError rather than
 * rethrown.
 */
package com.caldedex.web.pages.SMS.Reportes.Mensual;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReporteMensualSMSPage extends FormPage {

    public ReporteMensualSMSPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().setGridObject("ProspectoCierre");
        getResponseScript().cleanObject();
        
        String IdDistribuidor = "";
        String Nombre = "";
        String Basedatos = "";
        String Puerto = "";
        String PoolDeConexion = "";
        int rowNumber = 1;
        String Nombretabla = "";
        String IdAnno = "";
        String IdMes = "";
        // Controls whether the report query runs; only a pool lookup that returns no row sets it
        // to false.
        boolean error = true;

        // Recupera los parametros
        if (isValidParameter("IdDistribuidor")) {
            IdDistribuidor = getParameter("IdDistribuidor");
        }if (isValidParameter("IdAnno")) {
            // Solo digitos, el valor forma parte del nombre de la tabla
            IdAnno = getParameter("IdAnno").replaceAll("[^0-9]", "");
        }if (isValidParameter("IdMes")) {
            // As with the year, non-digits are removed, so 3a becomes 3; a parameter that is
            // absent leaves an empty string.
            IdMes = getParameter("IdMes").replaceAll("[^0-9]", "");
        }
        
        
        // Pads one-digit months, so year Y and month 3 give bitacorasmsserverY03, while 12 stays
        // 12.
        if (IdMes.length() == 1) {
                IdMes = "0" + IdMes;
        }
        Nombretabla = "bitacorasmsserver"+IdAnno+IdMes;
        
        
        //Genera la conexion a las base de datos
        try {
            ConnectionManager cm = getConnectionManager(getBDCPoolName());
            try {
                //Operaciones a la base de datos
                if (cm.executeQuery(getQueryPool(IdDistribuidor)) ) {
                    if ( cm.next() ) {
                        Nombre = cm.getString("Nombre Distribuidor");
                        Basedatos = cm.getString("Basedatos");
                        Puerto = cm.getString("Puerto");
                        PoolDeConexion = cm.getString("PoolDeConexion");

                    }
                    else {
                        // With no matching distributor, the report query is skipped and the grid
                        // stays cleared.
                        error = false;

                            }
                }
                cm.close();
            }
            catch( Exception e ) {
                registerError("UpdatePage", e);
            }
        }
        catch( Exception e ) {
            registerError("UpdatePage", e);
        }  
        
        // If the lookup threw, error is still true, and the pool and database names keep their
        // empty initial values.
        if(error) {
            try {           
                ConnectionManager cm2 = getConnectionManager(PoolDeConexion);


                try {

                    if (cm2.executeQuery(getSentencesReporteMensualSMS(Nombretabla, Basedatos))) {
                        while (cm2.next()) {
                            getResponseScript().addGridRow();
                            // Cells are set in the grid's column order, with rowNumber counting
                            // from 1 for each result.
                            getResponseScript().setGridValue(String.valueOf(rowNumber));
                            getResponseScript().setGridValue(cm2.getString("Prospecto"));
                            getResponseScript().setGridValue(cm2.getString("Ejecutivo"));
                            getResponseScript().setGridValue(cm2.getString("FECHA"));
                            getResponseScript().setGridValue(cm2.getString("TELEFONO"));
                            getResponseScript().setGridValue(cm2.getString("CONTADOR"));
                            // Line breaks are dropped without adding a space, so Hola\r\nGracias
                            // becomes HolaGracias.
                            getResponseScript().setGridValue(cm2.getString("MENSAJE").replace("\n","").replace("\r",""));
                            getResponseScript().setGridValue(cm2.getString("Titulo"));
                            rowNumber++;
                            
                        }
                    }
                    cm2.close();
                } catch (Exception e) {
                    registerError("UpdatePage", e);
                }
            }
            catch( Exception e ) {
                registerError("UpdatePage", e);
            }
        }
    }
    
}
