/*
 * Ends the pause on an executive's session for the current day. The constructor runs
 * processContinuarSesion, which finds today's latest session with Status 0, writes the current
 * date-time to its Pausa column and resets both pause flags. It then updates the pause records and
 * the out-of-session details. Last, it redraws one dashboard container chosen by the user's
 * profile.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.pages.admin.dashboard.sesionesbdc.FormPageCitasGeneradas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContinuarSesionPage extends FormPage
{
	
	String    IdSesion   =  "";
	String    inicioSession   =  "";
	
	
	public ContinuarSesionPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response, " ");
		
		processContinuarSesion();
		
	}
	
	protected void processContinuarSesion()
	{	
		// Takes the IdEjecutivoSesion request parameter when it is valid, otherwise the IdUsuario
		// stored in the user's session.
		String IdEjecutivo = isValidParameter("IdEjecutivoSesion") ? getParameter("IdEjecutivoSesion"):	getSessionValue("IdUsuario");
		String pausa  = getCurrentSQLDateTime();
		// Escape the value before placing it inside the SQL literal
		String IdEjecutivoSQL = IdEjecutivo == null ? null : IdEjecutivo.replace("\\", "\\\\").replace("'", "''");
		try
		{
			ConnectionManager connection = new ConnectionManager(getServerPoolName());

            // Keeps only sessions whose inicio falls on today's date by the database clock and
            // whose Status is 0; the limit keeps the most recent of them.
            String sentence = "Select *  From "
                                                                     
            		 + getDealerDatabase() + ".sesionesbdcgm  Where IdEjecutivo='" + IdEjecutivoSQL + "' and year(inicio)=year(now())"
            		 + "\n and month(inicio)=month(now())"
            		 + "\n and day(inicio)= day(now()) "
		             + " and Status=0  order by Inicio desc limit 1";
            try
	        {
			    // If no row matches, IdSesion keeps its initial value, and the search below runs
			    // with that value.
			    if(connection.executeQuery(sentence) && connection.next())
			    

			    {
			    	IdSesion=connection.getString("IdSesion");		
			    	inicioSession=connection.getString("pausa");
			    }
				
	
			}
			catch ( Exception unhandledException ) 
			{
				registerError("processPauseSesion.ConnectionManager", unhandledException); 
			}
			
			// Sits after the inner catch so the connection is closed even when the query fails; if
			// the constructor throws, control goes straight to the outer catch.
			connection.close();
		}
		catch ( Exception unhandledException ) 
		{
			registerError("processPauseSesion", unhandledException); 
		}
		
		
		
		
		SesionesBDCGM            sesion        	  = new SesionesBDCGM(getDatasource(getServerPoolName()),  getDealerDatabase());		
		initTableWithRequest(CommonConstants.TransactionType.Update,new Table[] {sesion});
		// Loads the session row found above, then saves the new Pausa time with both pause flags
		// set to 0.
		sesion.search("IdSesion='"+IdSesion+"'");	
		sesion.setValue("Pausa", pausa);
		sesion.setValue("statusPausa", "0");
		sesion.setValue("statusPausaAdmin", 0);
		sesion.update(false);
		processUpdateSesionesBDCGMpausas(IdEjecutivo, true, false, false);
		// Both detail updates get today's date, the same day the query above was limited to.
		setDetalleSesionCitasFueraDeSesion(IdSesion, getCurrentSQLDate()); // Actualizando detalle de  citas y contactos fuera de sesion
		setDetalleSesionContactosFueraDeSesion(IdSesion, getCurrentSQLDate());
		// Profile "1" gets the session list container rebuilt from FormPageCitasGeneradas; every
		// other profile gets the BDC summary container instead. Each container is cleared before
		// its new content is set.
		if(getSessionValue("IdPerfil").equalsIgnoreCase("1")) 
		{

			FormPageCitasGeneradas	InicioSesionListContainer 	= new  FormPageCitasGeneradas(request,response); 
		    getResponseScript().cleanContainer("InicioSesionListContainer");
		    getResponseScript().setContainerContent("InicioSesionListContainer",InicioSesionListContainer.getInicioSesionListContainer().getContent());
			
		}
		else
		{
		
				
			 getResponseScript().cleanContainer("SummarySBDCContainer");
		     getResponseScript().setContainerContent("SummarySBDCContainer",getSummaryMonitorBDCContainer(true,false).getContent());
			
		}
		
	
	}
	
	
	

}
