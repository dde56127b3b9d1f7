/*
 * Applies a submitted distributor edit. It loads the distribuidores row named by IdDistribuidor
 * and overwrites Calle, Colonia, CodigoPostal, Delegacion, Longitud and Latitud from the request.
 * Only for a valid session does it save the row and report the outcome through the response
 * script.
 */
package com.caldedex.web.pages.catalogs.corporativo.distribuidor;

import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage{

    public UpdatePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        String spoolName = getServerPoolName();
        Distribuidores distribuidores = new Distribuidores(getDatasource(spoolName), getCorporateDatabase());
        distribuidores.search("IdDistribuidor = '"+escapeSqlLiteral(getParameter("IdDistribuidor"))+"'");
        distribuidores.setValue("Calle", getParameter("Calle"));
        distribuidores.setValue("Colonia", getParameter("Colonia"));
        distribuidores.setValue("CodigoPostal", getParameter("CodigoPostal"));
        distribuidores.setValue("Delegacion", getParameter("Delegacion"));
        distribuidores.setValue("Longitud", getParameter("Longitud"));
        distribuidores.setValue("Latitud", getParameter("Latitud"));

        // With an invalid session nothing is saved and no message is produced, even though the
        // values are already set on the record.
        if(isValidSession()){
            distribuidores.getUpdateSentences();
            // On success the message is shown and the browser goes to
            // catalogs/corporativo/distribuidor/index.html. On failure only the error is shown, so
            // the user stays on the form.
            if(distribuidores.update()){
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(appTitle);
                getResponseScript().addMessage("Se ha actualizado el distribuidor correctamente.");  
                getResponseScript().showMessage(); 
                getResponseScript().redirect(appURL+"index.html");
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(appTitle);
                getResponseScript().addError("Se ha generado un error a la hora de actualizar el Distribuidor.");  
                getResponseScript().showMessage();
            }
        }
    }

    private static String escapeSqlLiteral(String value){
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
