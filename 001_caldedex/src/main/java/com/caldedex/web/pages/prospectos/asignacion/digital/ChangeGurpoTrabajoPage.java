/*
 * Refills the IdEjecutivo dropdown with active digital executives of the requested work group and
 * clears its value. First getEjecutivosMarcasAuto builds an IdEjecutivo restriction from the
 * executives linked to the brand of the prospect's car. With a restriction, the list is read from
 * the distributor's BDC database and pool. Without one, it comes from the session database,
 * filtered by IdDistribuidorDigital, on the server pool.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChangeGurpoTrabajoPage  extends CALDEDEXCommonCodeUnified {
    public ChangeGurpoTrabajoPage(HttpServletRequest request,
                                  HttpServletResponse response){
        super(request, response);
        
        String andEjecutivosMarca = "";
        String sentenceIdEjecutivoDigital =
            "";

        andEjecutivosMarca =
                getEjecutivosMarcasAuto(getParameter("IdDistribuidorDigital"),
                                    getParameter("IdAutoProspecto"));
            getParameter("IdGrupoDeTrabajoProspecto");
        // A non-empty clause is always longer than two characters, so this tests whether any brand
        // executives were found. The BDC query has no IdDistribuidor condition and is limited by
        // the brand clause.
        if (andEjecutivosMarca.length() > 2){
            String baseDeDatos = getBaseDeDatosBDC(getParameter("IdDistribuidorDigital"));
            String pool = getPoolNameBDC(getParameter("IdDistribuidorDigital"));
            sentenceIdEjecutivoDigital =
                    "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " +
                    baseDeDatos + ".Ejecutivos Where Digital <> 0 And Activo <> 0  " +
                    " And IdGrupo='" + escapeSqlLiteral(getParameter("IdGrupo")) + "' " + andEjecutivosMarca +
                    " Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            getResponseScript().setActiveControl("IdEjecutivo");
            getResponseScript().cleanOptions();
            getResponseScript().addOptions(pool, sentenceIdEjecutivoDigital,
                                           "(SELECCIONAR)");
            getResponseScript().setControlValue("IdEjecutivo", "");
        }else{
        // andEjecutivosMarca is empty on this path, so joining it adds nothing to the query.
        sentenceIdEjecutivoDigital =
                "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " +
                getSessionValue("BaseDeDatos") +
                ".Ejecutivos Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" +
                escapeSqlLiteral(getParameter("IdDistribuidorDigital")) + "') And IdGrupo='" + escapeSqlLiteral(getParameter("IdGrupo")) + "' " + andEjecutivosMarca + " Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
        getResponseScript().setActiveControl("IdEjecutivo");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(),
                                       sentenceIdEjecutivoDigital,
                                       "(SELECCIONAR)");
        getResponseScript().setControlValue("IdEjecutivo", "");
        }
    }
    /**
     * Looks up the car by id in sicopdb to get IdMarca, then lists that brand's executives in the
     * distributor's EjecutivosMarcas. Ids 5 and 9 collect as "5,9," and come back as " And
     * Idejecutivo in (5,9) ", with the ids unquoted.
     */
    private String getEjecutivosMarcasAuto(String IdDistribuidor, String idAuto){
        ConnectionManager connection;
        String andSentence = "";
        String distribuidores = "";
        String s = "";
        String baseDeDatos = "";
        String pool = "";
        baseDeDatos = getBaseDeDatosBDC(IdDistribuidor);
        pool = getPoolNameBDC(IdDistribuidor);
        Autos autos =
            new Autos(getDatasource(getPoolNameSource()), "sicopdb");
            autos.addRow();
            autos.setValue("IdAuto", idAuto);
            autos.searchById();
        // Query errors are logged, s keeps whatever rows were read, and the inner catch lets close
        // still run. A failure while opening the connection skips the query and also leaves s
        // empty.
        try {
                connection = new ConnectionManager(getDatasource(pool));
                try {                    
                    if (connection.executeQuery("Select IdEjecutivo From " + baseDeDatos + ".EjecutivosMarcas Where IdMarca = '" + escapeSqlLiteral(autos.getValue("IdMarca")) +"';" )){
                        if (connection.next()) {
                            do {
                                s += connection.getString("IdEjecutivo") +",";
                            } while (connection.next());                         
                        }                       
                    }     
                } catch (Exception e) {                        
                                registerError("getEjecutivosMarcasAuto", e);     
                } 
                connection.close();
        } catch (Exception e) {
                registerError("getEjecutivosMarcasAuto", e);
        }   
        // Any non-empty result has its trailing comma trimmed and is wrapped in the clause;
        // an empty result is returned as the empty string.
        if(s.length()>0)
            s = s.substring(0, s.length() - 1);
        if (s.length() > 0)
        s = " And Idejecutivo in (" + s + ") ";
        
         return s;
    }

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal, and returns null
     * unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
