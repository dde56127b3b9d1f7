/*
 * Toggles an operator between working and paused, keeping the state in the session attribute
 * pausaEstado. When it reads "0" and the session flag ConsolaBDCPoolI is "1", an open pause row is
 * added to operadorespausa, the operator's assigned prospects are released, a pause modal is shown
 * and the state flips to "1". Any other state closes open pause rows, rebuilds the contacted card
 * with the day's pause count, flips the state back to "0" and reopens the console. Each SQL helper
 * opens its own connection and logs failures instead of throwing.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OperadorPausaPage extends FormPage { 
    public OperadorPausaPage(final HttpServletRequest request, final HttpServletResponse response) { 
    	  super(request, response);
    	  
    	  // String.valueOf turns a missing attribute into "null", so a session that never set
    	  // pausaEstado takes the resume branch below.
    	  String estado = String.valueOf(request.getSession().getAttribute("pausaEstado"));
          //Esto es para un 0 porque significa que se desea pausar   	  
    	  if("0".equals(estado)){
    		String isConsola = String.valueOf(request.getSession().getAttribute("ConsolaBDCPoolI"));
    		//si es consola se asigna pausa
    		if("1".equals(isConsola)) {
    		//Registra la pausa, libera los prospectos asignados y abre nuevo modal sin cerrar la consola
    			insertTableOperadoresPausa(estado);
			    unassignEncuestasProspectos();

    			    getResponseScript().desktopPageNavigateTo(getURL("multi/seguimiento/modal.html?Tipo=CRONOS"));
    			    
    			    // Set even when the SQL steps above logged errors, since they do not throw;
    			    // the next request on this session resumes.
    			    request.getSession().setAttribute("pausaEstado", "1");

    		} else {
    				getResponseScript().cleanMessage();
    				getResponseScript().setMessageTitle("Pausa");
    				getResponseScript().addError("No hay prospectos para poner pausa.");
    				getResponseScript().showMessage();
    			
    		}
    	  } else {
    		//Cualquier otro valor significa que se desea cerrar la pausa y obtener el tab con los prospectos
    		getUpdatePausas();
    		//SE RECONSTRUYE EL CARD
    		Contactados c = new Contactados(request, response);
    		c.getData();
    		
    		//SE CAMBIA EL TEXTO
    		getResponseScript().executeJavaScript(
					"top.document.getElementById('CardToolsTipTitle1').innerHTML='Pausas del dia <b>" +c.getTotalPausa()+ "</b>'");
    		
    		request.getSession().setAttribute("pausaEstado", "0");
    		
    		// The script defines a function and calls it at once, submitting a request from the
    		// top window for openconsolabdc.html with PausaParameter=1.
    		getResponseScript().executeJavaScript("function openWindowConsolaContacto() {\n"+
    				  "\n"+
    				  "top.createRequest(window, this, true, null, 0).submit('/8.0/workspace/call/center/consola/openconsolabdc.html?PausaParameter=1');"+
    				 "}"+
    				"openWindowConsolaContacto() ;");
    		
    	  }
    } 
    
    /**
     * Sets Asignado to 0 on each EncuestasProspectos row whose IdCalificado is the session's
     * IdUsuario and Asignado is 1. The inner catch logs SQL errors so close still runs; the outer
     * catch logs a failure to open the connection.
     */
    private void unassignEncuestasProspectos(){
		 try {
			 ConnectionManager connection = new ConnectionManager( getServerPoolName() );
			 
			try {				 	 
		        String sql = "Update " + getDealerDatabase() + ".EncuestasProspectos ";
		        sql += " Set Asignado = 0 ";
		        sql += " Where  ";
		        sql += " IdCalificado = '" + getSessionValue( "IdUsuario" ) + "' ";
		        sql += " And Asignado = 1;";
		        connection.execute(sql);
		        
			} catch (Exception e) {
				 
				registerError("unassignEncuestasProspectos.ConnectionManager", e);
			}	 
			connection.close();
				
		 }catch (Exception e) {
			 
			 registerError("unassignEncuestasProspectos", e);
		 }
		 
	 }
    /**
     * Closes the user's open pauses: operadorespausa rows with IdOperador equal to IdUsuario and
     * Accion 1 get Accion 0 and Fin set to the database's current time. Errors are logged under
     * the unassignEncuestasProspectos labels.
     */
    private void getUpdatePausas(){
		 try {
			 ConnectionManager connection = new ConnectionManager( getServerPoolName() );
			 
			try {				 	 
		        String sql = "Update " + getDealerDatabase() + ".operadorespausa ";
		        sql += " Set Accion = 0, Fin = Now() ";
		        sql += " Where  ";
		        sql += " IdOperador = '" + getSessionValue( "IdUsuario" ) + "' And Accion = 1 ";
		        connection.execute(sql);
		        
			} catch (Exception e) {
				 
				registerError("unassignEncuestasProspectos.ConnectionManager", e);
			}	 
			connection.close();
				
		 }catch (Exception e) {
			 
			 registerError("unassignEncuestasProspectos", e);
		 }
		 
	 }
    
    
    /**
     * Returns true only when the select finds at least one open pause, Accion 1, for the session's
     * IdUsuario; a failed query or connection leaves it false.
     */
    private boolean existTableOperadoresPausa(){
    	boolean existe = false;
      	try {
			ConnectionManager connection = new ConnectionManager( getServerPoolName() );
			  try {
				  if( connection.executeQuery(selectSentenceOperadoresPausa() )) {
					
					  if (connection.next()  ) {
						  existe = true;
					  
					  } 
				  }
			  } catch (Exception e) {
				  registerError("existTableOperadoresPausa.ConnectionManager", e);
			  }
			  connection.close();
			} catch (Exception e) {
				registerError("existTableOperadoresPausa", e);
			}
    	return existe;
    }
    
    /**
     * Returns what ConnectionManager.execute reports for the CREATE TABLE statement, or false when
     * an exception was logged.
     */
    private boolean createTableOperadoresPausa(){
    	boolean creada = false;
      	try {
			ConnectionManager connection = new ConnectionManager( getServerPoolName() );
			  try {
				  creada = connection.execute(createSentenceOperadoresPausa() );
			  } catch (Exception e) {
				  registerError("existTableOperadoresPausa.ConnectionManager", e);
			  }
			  connection.close();			  
		} catch (Exception e) {
			registerError("existTableOperadoresPausa", e);
		}
    	return creada;
    }
    
    private boolean insertTableOperadoresPausa(String estado){
    	boolean insertada = false;
      	try {
			ConnectionManager connection = new ConnectionManager( getServerPoolName() );
			  try {
				  insertada = connection.execute(inserSentenceOperadoresPausa(estado) );
			  } catch (Exception e) {
				  registerError("existTableOperadoresPausa.ConnectionManager", e);
			  }
			  connection.close();
			  
		} catch (Exception e) {
			registerError("existTableOperadoresPausa", e);
		}
    	return insertada;
    }
    
    private String selectSentenceOperadoresPausa(){
	 	String sql = "";
	 	
	 	sql += " Select IdOperador From " + getDealerDatabase() + ".operadorespausa where IdOperador='"+ getSessionValue( "IdUsuario" )+"' And Accion = 1 ";
	 	// Limit 1 keeps the check to a single row, since only existence matters.
	 	sql +="Limit 1 ";
	 	
	 	return sql;
   }
    
    private String inserSentenceOperadoresPausa(String estado){
	 	String sql = "";
	 	sql += " Insert Into " + getDealerDatabase() + ".operadorespausa  ";
	 	sql += " (IdOperador, Inicio, Fin, Accion) ";
	 	sql += "  Values ";
	 	// Inicio takes the database time, Fin holds a fixed placeholder until getUpdatePausas sets
	 	// it, and Accion '1' marks the pause as open.
	 	sql += "  ('"+ getSessionValue( "IdEjecutivo" ) +"', now(), '1900-01-01 00:00:00', '1');";
	 	
	 	System.out.println(sql);
	 	return sql;
   }
    
    private String createSentenceOperadoresPausa(){
	 	String sql = "";
	 	 
	 	sql += " CREATE TABLE " + getDealerDatabase() + ".operadorespausa ( ";
	 	sql += " IdOperador VARCHAR(10) NOT NULL, ";
	 	sql += " Registro DATETIME NOT NULL, ";
	 	sql += " Tiempo VARCHAR(45) NULL COMMENT '0-Pausa\n1-Play', ";
	 	sql += " Accion TINYINT NOT NULL, ";
	 	sql += " PRIMARY KEY (IdOperador, Registro, Accion)); ";
	 	
	 	return sql;
   }
    
}
