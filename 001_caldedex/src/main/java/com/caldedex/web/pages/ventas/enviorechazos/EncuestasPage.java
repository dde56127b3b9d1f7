/*
 * Builds the rejection-send survey for the brand in session. When parameter envRechazos is '2' it
 * fills the client container EjecutivoDisplay with one option group per active rejection reason,
 * each followed by an empty display container; otherwise it clears that container. Reasons are
 * numbered from 1 in query order, and number N ties a group to the page ventas/encuestaN.html and
 * to the container displayN that this page fills or clears. After drawing the groups, the
 * constructor submits each reason's page once, and validaEstado reads the saved configuration to
 * preselect one option per group.
 */
package com.caldedex.web.pages.ventas.enviorechazos;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncuestasPage extends CALDEDEXCommonPage{
	/**
	 * Field initializers run after the superclass constructor returns, so this session value is
	 * read from a page that is already set up.
	 */
	String IdMarca=this.getSessionValue("IdMarca");   		
	/**
	 * The group is named by the reason id, so its chosen value arrives under that name, which is
	 * where the encuesta pages read it. On click, every option submits to ventas/encuestaN.html
	 * with the same idMotivo so the matching display can refresh.
	 */
	private InputOptions Encuesta(String nombre, String id, int pos) {
		InputOptions tipoAsignacionS = new InputOptions(
				                                         id,
				                                         "Enviar todos los tipos de rechazo?: "+ nombre,                        		                                   
				                                         3
				                                        );
		                           tipoAsignacionS.addOption("0","No enviar",
		        		                                      validaEstado(id,0))
		        		                                      .submit(
		        		                                      "onclick","ventas/encuesta"+pos+".html?idMotivo="+id,false
		        		                                      );
		                           tipoAsignacionS.addOption("1","Enviar todos",
		        		                                      validaEstado(id,1))
		        		                                      .submit(
		        		                                      "onclick","ventas/encuesta"+pos+".html?idMotivo="+id,false
		        		                                      );
		                           tipoAsignacionS.addOption("2","Enviar selecciòn",
		        		                                      validaEstado(id,2))
		        		                                      .submit(
		        		                                      "onclick","ventas/encuesta"+pos+".html?idMotivo="+id,false
		        		                                      );		                                          
		                                          
         return tipoAsignacionS;
	}

	/**
	 * The id displayN must match the container that the encuestaN page fills, so pos here and in
	 * Encuesta must agree.
	 */
	private DisplayContainer encuestaDisplay(int pos) {
		 DisplayContainer display = new DisplayContainer("display"+pos);		  
		                  display.addStyle("margin-left", "15px");      
		 return display;
	}
	
    private Form elements(){
    ConnectionManager connection = new ConnectionManager(
                                                          this.getBDCPoolName()
                                                        );
    Form form = new Form(
		                  "formEcuestas"
		                );
    form.addStyle("margin-left", "50px");
    form.addRow();
    // pos starts at 1 and rises once per reason: the first reason gets encuesta1.html and
    // display1, the second gets encuesta2.html and display2.
    int pos=1;
    if( connection.executeQuery( getSummarySentence(
                                                     false
                                                   ) 
    			                ) ){
        while( connection.next() ) {
        	           form.add(Encuesta(
        	        		             connection.getString("Nombre"),
        	        		             connection.getString("IdMotivoDeRechazo"),
        	        		             pos
        	        		            )
        	                   );
        	           form.addRow();
        	           form.add(encuestaDisplay(pos));
        	           form.addRow();
        	 pos++;       
        }      
    }
       connection.close();
  return form;
    }
    /**
     * Selects the active reasons of the session brand. elements and the constructor both run this
     * same text, and their pos numbering only lines up if the two runs return rows in the same
     * order.
     */
    public String getSummarySentence(boolean applyFilters) {    	
    	String idMarca=this.getSessionValue("IdMarca");   		
        return
          "SELECT * FROM "+getBDCDatabaseName()+".motivosderechazo "+
          "\n WHERE IdMarca = '"+idMarca+"' "+
          "AND activo <> 0; "; 
     }
	public EncuestasPage(
            HttpServletRequest request,
            HttpServletResponse response    
          ) {    	  
  	  super(
                request,
                response
              );
      
  	  // Any value other than '2', including none, only clears the container.
  	  if(this.getParameter("envRechazos").equals("2")){
  		getResponseScript().cleanContainer("EjecutivoDisplay");		
		
		
  	getResponseScript().setContainerContent( 
  		                                       "EjecutivoDisplay",
  		                                       elements().getContent()
  		                                      );
  	
  	ConnectionManager connection = new ConnectionManager(
            												  getBDCPoolName()
            												);
  // Each reason's page is submitted once, with pos counted as in elements, so encuestaN answers
  // for the same reason whose group and displayN were just drawn; for example, the third row
  // submits encuesta3.html?idMotivo= followed by its id.
  if( connection.executeQuery( getSummarySentence(
                                                  false
                                                ) 
 			                ) ){
  	 int pos=1;
  	  while( connection.next() ) {
  		   
  		   getResponseScript().submit(
        		               this.getURL (
        		            		        "ventas/encuesta"+pos+".html?idMotivo="+
        		            		        connection.getString("IdMotivoDeRechazo")
        		                         )
        		              );
  		     pos++;
          }      
  	   connection.close();
  }
  	   
  	}else{
  		getResponseScript().cleanContainer("EjecutivoDisplay");     		
  		
  	}
     }
	/**
	 * Decides whether the given option starts selected for a reason. With a row in
	 * configuracionimportacionmotivosderechazo, option 0 is never selected and exactly one of 1 or
	 * 2 is: 5 linked types with 5 chosen selects 1, with 3 chosen selects 2, and with 0 of 5
	 * chosen also selects 2. Without such a row, or when the query fails, only option 0 is
	 * selected.
	 */
	public Boolean validaEstado(String idMotivo, int option){
   	   Boolean b=false;
            ConnectionManager connection = new ConnectionManager(
                                                                   getServerPoolName()
                                                               );
            String q="SELECT IdMotivoDeRechazo FROM "+
                     getDealerDatabase()+".configuracionimportacionmotivosderechazo "+
                     "\nWHERE IdMotivoDeRechazo = '"+idMotivo+"';";      
                       
            if( connection.executeQuery( q ) && connection.next() ) {
                                       // the stored choice: every type of the reason chosen is Enviar todos (1), fewer Enviar selección (2)
                                       int elegidos = queryInteger(getServerPoolName(), "SELECT COUNT(*) FROM " + getDealerDatabase() + ".configuracionimportaciontipoderechazo WHERE IdMotivoDeRechazo = ? AND IdDistribuidor = ?", idMotivo, getSessionValue("IdDistribuidor"));
                                       int tipos = queryInteger(getBDCPoolName(), "SELECT COUNT(*) FROM " + getBDCDatabaseName() + ".motivosderechazotiposderechazo m, " + getBDCDatabaseName() + ".tiposderechazo t"
                                               + " WHERE m.IdMotivoDeRechazo = ? AND m.IdTipoDeRechazo = t.IdTipoDeRechazo AND t.IdTipoDeRechazo <> '0000000000'", idMotivo);
                                       // Zero types and zero chosen count as equal, so that case
                                       // selects option 1.
                                       b = option == (elegidos == tipos ? 1 : 2);
                                            }
                                            else{
                                               b = false;  
                                               if(option==0){
                                            	   b = true;
                                               }
                                            }         
       connection.close();           
              return 
              b;
        }
 }
