/*
 * Saves a distributor's service settings from the posted form into the DistribuidorServicio table
 * and reports the outcome through the response script. When neither check-list parameter is
 * present, the distributor row is looked up by IdDistribuidorDigital. A found row gets one changed
 * field and is updated. A missing row is inserted with every field filled, using defaults where a
 * value was not posted. When a check-list parameter is present, setConfiguracionServicio instead
 * writes the mechanic or legal assignment type, again updating or inserting. Whatever the path,
 * the single boolean result picks a success message with a redirect to the service index, or an
 * error message.
 */
package com.caldedex.web.pages.catalogs.configuracion.servicio;

import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
    public UpdatePage(HttpServletRequest request,HttpServletResponse response)
    {
        super(request,response);
        boolean ban;
        // The check-list path wins whenever either flag is valid, and the mechanic flag is tested
        // first, so a request carrying both is handled as mechanic.
        if(!isValidParameters("checkListMecanico") && !isValidParameters("checkListLegal")){
            DistribuidorServicio distribuidorServicio = new DistribuidorServicio( getDatasource( getServerPoolName() ), getCorporateDatabase() );
            distribuidorServicio.addRow();
            distribuidorServicio.setValue( "IdDistribuidor",this.getParameter( "IdDistribuidorDigital" ) );
            ban = distribuidorServicio.searchById();
            if ( ban == true )
            {
                // Only the first valid parameter in the order Periodo, HoraInicio, HoraFin,
                // IdAutorizacionTomaAuto is written per request. If none is valid, the update
                // still runs with the values loaded by searchById.
                if( isValidParameter( "PeriodoRecepcion" ) )
                {
                    distribuidorServicio.setValue( "Periodo", getParameter( "PeriodoRecepcion" ) );
                }
                else if( isValidParameter( "HoraInicioHour" ) )
                {
                    // The time is built as hour:minute:00, e.g. hour "09" and minute "30" give
                    // "09:30:00". Only the hour parameter is checked.
                    distribuidorServicio.setValue( "HoraInicio",
                        getParameter( "HoraInicioHour" ) + ":" + getParameter( "HoraInicioMinute" ) + ":00");
                }
                else if( isValidParameter( "HoraFinHour" ) )
                {
                	distribuidorServicio.setValue( "HoraFin",
                        getParameter( "HoraFinHour" ) + ":" + getParameter( "HoraFinMinute" ) + ":00");
                }
                else if( isValidParameter( "IdAutorizacionTomaAuto" ) )
                {
                	distribuidorServicio.setValue( "IdAutorizacionTomaAuto", getParameter( "IdAutorizacionTomaAuto" ) );
                }
                distribuidorServicio.getUpdateSentences();
                ban = distribuidorServicio.update( false );
            }
            else
            {
            	// A new row takes posted values where present, otherwise Periodo "20", HoraInicio
            	// "08:00:00", HoraFin "18:00:00" and empty check-list ids.
            	distribuidorServicio.setValue( "Periodo", isValidParameter( "PeriodoRecepcion" )?getParameter( "PeriodoRecepcion" ):"20" );
            	distribuidorServicio.setValue( "HoraInicio", isValidParameter( "HoraInicioHour" )?getParameter( "HoraInicioHour" ) + ":" + getParameter( "HoraInicioMinute" ) + ":00":"08:00:00" );
            	distribuidorServicio.setValue( "HoraFin", isValidParameter( "HoraFinHour" )?getParameter( "HoraFinHour" ) + ":" + getParameter( "HoraFinMinute" ) + ":00":"18:00:00" );
            	distribuidorServicio.setValue( "IdCheckListMecanico", isValidParameter( "IdCheckListMecanico" )? getParameter( "IdCheckListMecanico" ):"" );
            	distribuidorServicio.setValue( "IdCheckListLegal", isValidParameter( "IdCheckListLegal" )? getParameter( "IdCheckListLegal" ):"" );

                distribuidorServicio.getInsertSentences();
                ban = distribuidorServicio.insert( false );
            }
        }else{
            if(isValidParameters("checkListMecanico")){
                // getInsertMecanico runs before the assignment type is saved, and only ban from
                // setConfiguracionServicio decides the message.
                this.getInsertMecanico();
                ban = this.setConfiguracionServicio(true);
            }else{
                this.getInsertLegal();
                ban = this.setConfiguracionServicio(false);
            }
        }
        
        
        // The modal dialog is hidden on both outcomes, before any message is shown.
        getResponseScript().hideModalDialog();
        // Success also redirects to the service list. Failure leaves the user on the current
        // screen with the error.
        if ( ban == true )
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle( "Configuración de Servicio" );
            getResponseScript().addMessage( "Se ha actualizado el campo de servicio correctamente." );
            getResponseScript().showMessage();
            getResponseScript().redirect( "catalogs/configuracion/servicio/index.html" );
        }
        else
        {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle( "Configuración de Servicio" );
            getResponseScript().addError( "Se ha generado un error a la hora de actualizar el campo de servicio." );
            getResponseScript().showMessage();
        }
    }
    
    
    /**
     * Performs an upsert of one assignment-type column. It loads the row for
     * IdDistribuidorDigital, sets tipoAsignacionMecanico from tipoMecanico or tipoAsignacionLegal
     * from tipoLegal, and then updates if the row was found or inserts otherwise. It returns the
     * result of that write.
     */
    private boolean setConfiguracionServicio(boolean isMecanico){
        DistribuidorServicio distribuidorServicio = new DistribuidorServicio( getDatasource( getServerPoolName() ), getCorporateDatabase() );
        distribuidorServicio.addRow();
        distribuidorServicio.setValue( "IdDistribuidor",this.getParameter( "IdDistribuidorDigital" ) );
        boolean ban = distribuidorServicio.searchById();
        // The value is set before the found/not-found branch so that it goes into either the
        // UPDATE or the INSERT.
        if(isMecanico){
            distribuidorServicio.setValue("tipoAsignacionMecanico", getParameter("tipoMecanico"));
        }else{
            distribuidorServicio.setValue("tipoAsignacionLegal", getParameter("tipoLegal"));
        }
        if ( ban == true ){
                    distribuidorServicio.getUpdateSentences();
                    ban = distribuidorServicio.update( false );
            }else{
                    distribuidorServicio.getInsertSentences();
                    ban = distribuidorServicio.insert( false );
        }
        return ban; 
    }
}
