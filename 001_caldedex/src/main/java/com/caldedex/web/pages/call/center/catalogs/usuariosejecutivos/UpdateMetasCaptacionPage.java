/*
 * Saves a capture goal for each active executive, then either redirects to the catalog index or
 * shows an error. Active ids come from the dealer's ejecutivos table. For each id, the parameter
 * "E" plus the id is parsed as a double, written to MetaCaptacion, and the record is updated.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateMetasCaptacionPage extends FormPage {

    public UpdateMetasCaptacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()) { 
            String s="Select IdEjecutivo from "+getDealerDatabase()+".ejecutivos where ";
            s+="Activo = 1";
            // ban starts false, so an empty active list ends in the error path. A missing
            // parameter sets it false and stops the loop; otherwise it holds the result of the
            // latest update.
            boolean ban=false;
            ConnectionManager connection=getConnectionManager(getServerPoolName());
            Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            try{
                if(connection.executeQuery(s)){
                    while(connection.next()){
                       // La meta de cada ejecutivo llega en el parámetro "E" + IdEjecutivo
                       String meta=getParameter("E"+connection.getString("IdEjecutivo"));
                       if(meta==null){
                           ban=false;
                           break;
                       }
                       // A non-numeric value such as "12a" throws NumberFormatException. The catch
                       // below ends the loop and sets ban false.
                       double valorMeta=Double.parseDouble(meta);
                       unEjecutivoBD.search("IdEjecutivo ='" + connection.getString("IdEjecutivo") + "'");
                       unEjecutivoBD.setValue("MetaCaptacion",valorMeta);
                       ban=unEjecutivoBD.update();
                    }
                }
            }catch(NumberFormatException e){
                ban=false;
            }
            if(ban){
                getResponseScript().redirect("call/center/catalogs/usuariosejecutivos/index.html");
            }
            else{
                getResponseScript().addError("Error al procesar la petición, el registro no fue modificado.");
                getResponseScript().showMessage();
            }
            // The connection is closed only after the redirect or error has been chosen, on both
            // paths.
            connection.close();
        }
    }
    
}
