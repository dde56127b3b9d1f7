/*
 * Writes one edited BDC configuration value. With a valid session, it updates the configuracion
 * row for the posted Variable under process MonitorBDC and then shows success with a redirect to
 * the list, or shows an error.
 */
package com.caldedex.web.pages.catalogs.configuracionBDC;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
    public UpdatePage(HttpServletRequest request,HttpServletResponse response)
    {
        super(request,response);
        // Without a valid session, nothing is written and no message is produced.
        if( isValidSession() )
        {
            if(this.getUpdateSentence()){
            	this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(appTitle);
                this.getResponseScript().addMessage( "Se ha actualizado correctamente." );
                this.getResponseScript().showMessage();
                this.getResponseScript().redirect( appURL + "index.html" );
            }
            else
            {
            	this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(appTitle);
                this.getResponseScript().addError( "Error al actualizar." );
                this.getResponseScript().showMessage();
            }
        }
    }
    
    private boolean getUpdateSentence(){
        
    	// Both posted values are escaped. Only the MonitorBDC row whose Variable matches is
    	// changed, and the Editable flag is not part of this condition.
    	String sentence = "UPDATE "+ this.getDealerDatabase() + ".configuracion " +
                "SET Valor='" + escapeSql(getParameter("Valor")) + "' " +
                "WHERE Proceso='MonitorBDC' and Variable='" + escapeSql(getParameter("Variable")) + "';"; 
    	
	       // A connection from the page's pool runs the single statement and is closed before the
	       // result is returned.
	       ConnectionManager connection= getConnectionManager( getServerPoolName() );
	       boolean ban = connection.execute( sentence );
	       connection.close();     
    	
    	return ((ban));
    }
}
