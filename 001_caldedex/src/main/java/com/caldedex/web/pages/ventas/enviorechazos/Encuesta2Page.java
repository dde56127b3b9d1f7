/*
 * Fills the client container display2, which the survey page creates for the second reason it
 * lists, with a frame of checkboxes when the option chosen for that reason is '2', and otherwise
 * just clears it. The constructor reads the reason id, frm wraps the form from cajas, cajas lists
 * the reason's rejection types through getSentence, and validaSelect decides for each type whether
 * its box starts checked. Each query opens and closes its own connection, so one build uses one
 * connection for the list plus one per listed type.
 */
package com.caldedex.web.pages.ventas.enviorechazos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Encuesta2Page extends CALDEDEXCommonPage{
	/**
	 * Doubles backslashes and single quotes so the id fits inside the quoted literal in
	 * getSentence, so O'Neil becomes O''Neil; null stays null.
	 */
	private static String quoteLiteral(String value){
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public Frame frm(String Id){
		Frame fram=new Frame("frm2","Motivo del rechazo");
		fram.add(cajas(Id));
		return fram;
	}
	
	public Encuesta2Page(
            HttpServletRequest request,
            HttpServletResponse response    
          ) {    	  
    	  super(
                  request,
                  response
                );
    	  String Id = isValidParameter( "idMotivo"   ) ? this.getParameter( "idMotivo" ) : "" ;
    	  // The choice is read from the parameter named by the reason id itself, which is the name
    	  // EncuestasPage gives each reason's option group of '0', '1' and '2'; only '2' shows the
    	  // boxes.
    	  if(getParameter(Id).equals("2")){
    	  getResponseScript().cleanContainer("display2");
				getResponseScript().setContainerContent( 
						                                  "display2",
						                                  frm(Id).getContent()
						                                );
	       }
	      else{
      	    	getResponseScript().cleanContainer("display2");      	  
             }
       }
    public Form cajas(String id){
    	   ConnectionManager connection = new ConnectionManager(getBDCPoolName());
           Form form = new Form(
        		                "frm"
        		                );
    	   form.addRow();
         	   if( connection.executeQuery( getSentence(id) ) ){
         		   
         		   // col counts the boxes placed in the current row: records 1 and 2 raise it to 1
         		   // and 2, and record 3 sees 2, calls addRow after its addCol, resets col to -1
         		   // and ends at 0, so addRow runs on records 3, 6, 9 and so on.
         		   int col=0;
         		   while( connection.next() ) {             			   
         				   // Reason 7 and type 12 give the id '7-12', which keeps boxes distinct
         				   // across reasons; the single option's value is the type id and its
         				   // label is the type name.
         				   InputCheckbox box = new InputCheckbox( id+"-"+
         					                                       connection.getString("IdTipoDeRechazo"),
         					                                       "", 
         					                                       1 
         						                                 );    
                           box.addOption(
        	                              connection.getString("IdTipoDeRechazo"),
        	                              connection.getString("Nombre"),
        	                              validaSelect(this.getSessionValue("IdDistribuidor"),
           	                              			   connection.getString("IdMotivoDeRechazo"), 
           	                              			   connection.getString("IdTipoDeRechazo") 
         		                             			   ).booleanValue()
        	                             );
                         form.addCol( "30%"   );
                         if(col>=2){
                        	 form.addRow();
                        	 col=-1;
                         }
                         form.add( box      );           
                         col++;
         		   }
         	   }
            connection.close();
     return form;
    }
    
    /**
     * Lists the types linked to the given reason by joining the link table with the type table on
     * IdTipoDeRechazo, leaving out type '0000000000'; if the query fails or finds nothing, cajas
     * returns a form with only its first row.
     */
    public String getSentence( String id ) {   
        return 
        	"SELECT " + 
            getBDCDatabaseName() + ".motivosderechazotiposderechazo.*," + 
            getBDCDatabaseName() + ".tiposderechazo.Nombre \n " +            
            "FROM " +
            getBDCDatabaseName() + ".motivosderechazotiposderechazo," +
            getBDCDatabaseName() + ".tiposderechazo \n " +              
            "WHERE " + 
            getBDCDatabaseName() + ".motivosderechazotiposderechazo.IdMotivoDeRechazo = '" + quoteLiteral(id) + "' \n "        
            + "AND " 
            + getBDCDatabaseName() + ".motivosderechazotiposderechazo.IdTipoDeRechazo = "
            + getBDCDatabaseName() + ".tiposderechazo.IdTipoDeRechazo \n "   
            + "AND " 
           + getBDCDatabaseName() + ".tiposderechazo.IdTipoDeRechazo <> '0000000000' ";
    }
    /**
     * Returns true when the dealer database holds a configuracionimportaciontipoderechazo row for
     * this reason, distributor and type, so the box starts checked; a failed query or no row gives
     * false.
     */
    public Boolean validaSelect(String IdDistribuidor, String IdMotivoDeRechazo, String IdTipoDeRechazo){   	
   	 Boolean b=false;
   	       String q= "SELECT IdDistribuidor "+
   	                 "FROM "+getDealerDatabase()+".configuracionimportaciontipoderechazo \n "+ 
   	       			  "WHERE IdMotivoDeRechazo = '"+IdMotivoDeRechazo+"'  "+
   	       			  "AND IdDistribuidor = '"+IdDistribuidor+"' "+ 
   	       			  "AND IdTipoDeRechazo = '"+IdTipoDeRechazo+"' ;"; 
   	          	    	  
   	 ConnectionManager connection = new ConnectionManager(
                 											  getServerPoolName()
                               					   ); 
   	    if( connection.executeQuery( q ) ) {	           
   	           if(connection.next()){ 
   	        	   b=true;
  			 }
  	    }
   	    connection.close();   	   	          
   	   return b;
    }
 }
