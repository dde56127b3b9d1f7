/*
 * Toggles a service ramp's Activo flag instead of deleting the row. It loads the ramp whose
 * IdRampa matches the escaped request parameter. With a valid session, it flips the flag, saves
 * it, and reports the result, returning to the ramp list on success.
 */
package com.caldedex.web.pages.catalogs.rampas.servicio;

import com.caldedex.web.common.database.caldedex.distribuidor.RampasServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage{
    public DeletePage(HttpServletRequest request,HttpServletResponse response){
         super( request, response);
         RampasServicio rampas = new RampasServicio( getDatasource( getServerPoolName() ), getDealerDatabase() );
         rampas.search("IdRampa = '"+escaparSql(getParameter("IdRampa"))+"'");
            if(isValidSession()){
                // Only the text 0 counts as inactive. A stored 0 becomes 1, and 1 or any other
                // value becomes 0.
                if(rampas.getValue("Activo").equals("0")){
                    rampas.setValue("Activo", 1);
                }else{
                    rampas.setValue("Activo", 0);
                }
                
                rampas.getUpdateSentences();
                if(rampas.update( false )){
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle( "Rampas de Servicio" );
                    getResponseScript().addMessage( "La rampa de servicio se ha bloqueado/desbloqueado correctamente." );
                    getResponseScript().showMessage();
                    getResponseScript().redirect( "catalogs/rampas/servicio/index.html" );
                }else{
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle( "Rampas de Servicio" );
                    getResponseScript().addError( "Error al bloquear/desbloquear la rampa de servicio." );
                    getResponseScript().showMessage();
                }
            }
    }
}
