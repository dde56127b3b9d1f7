/*
 * Redraws the template-assignment sections of the mail BDC configuration screen by replacing the
 * HTML of named containers through the response script. OptionType selects the numeric value val
 * used as Cita in queries and passed to every builder. With the change parameter, all four
 * sections are rebuilt. Otherwise only the section named by Tipo is rebuilt, optionally after
 * deleting rows from configuracionplantillas. For Marca and Distribuidor, the row count is read
 * from the session, and the posted rows are saved before any delete or add is handled.
 */
package com.caldedex.web.pages.catalogs.configuracionmailbdc;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPlantillasTipo extends FormPage
{
	/**
	 * These hold the row suffix posted as idM or idD, which is appended to a parameter name to
	 * find the id to delete.
	 */
	String deleteM="";
	String deleteD="";
	String Agregar="no";
	/**
	 * This starts true and is set to false only after a delete; it is then passed to addMarcas or
	 * addDistribuidores.
	 */
	boolean add=true;
	/**
	 * Java runs this initializer after the FormPage constructor returns, so the request is already
	 * available to getParameter.
	 */
	String Tipo=this.getParameter("Tipo");
	    public AddPlantillasTipo(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	    {
	        super(request, response);
	        // An absent OptionType gives 1, and "0" gives 0. Any other value is parsed, so "3"
	        // gives 3, and a non-numeric value throws NumberFormatException.
	        int val=this.isValidParameter("OptionType")?"0".equalsIgnoreCase(getParameter("OptionType"))?0:Integer.parseInt(getParameter("OptionType")):1;
	        boolean all=this.isValidParameter("change");	       	        
	        if(val==1){
	              getView(Tipo,val,all);
	        }
	        else {        	
	          getView(Tipo,val,all);
	        }
	    }
	    
	    // Escapes a value for use inside a single-quoted SQL literal
	    protected static String escapeSql(String value)
	    {
	        // A quote becomes two quotes and a backslash two backslashes, e.g. it's gives it''s.
	        // Null stays null.
	        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	    }

	        public void getView(String Tipo,int val,boolean allC){
	        	// The full rebuild cleans each container before refilling it and passes false to
	        	// addMarcas and addDistribuidores. No delete runs here.
	        	if(allC){
		        	this.getResponseScript().cleanContainer("OptionTypesPlantillas");
		            this.getResponseScript().setContainerContent("OptionTypesPlantillas", this.addSelect(val).getContent()); 
	        		this.getResponseScript().cleanContainer("BDCPlantillas");
	                this.getResponseScript().setContainerContent("BDCPlantillas", this.addBDC(val).getContent()); 
		            this.getResponseScript().cleanContainer("MarcasPlantillas");
		            this.getResponseScript().setContainerContent("MarcasPlantillas", this.addMarcas(false, val).getContent()); 
		            this.getResponseScript().cleanContainer("DistribuidorPlantillas");
		            this.getResponseScript().setContainerContent("DistribuidorPlantillas", this.addDistribuidores(false, val).getContent()); 
	        	}else {
		        // When change is absent, Tipo must be posted because equals is called on it.
		        if(Tipo.equals("BDC")){
		            	    this.getResponseScript().cleanContainer("BDCPlantillas");
		        	        if("Delete".equals(this.getParameter("Button"))){
		        	        	ConnectionManager delete = new ConnectionManager(this.getServerPoolName());
		        				// This removes every BDC row (Tipo B) for the current Cita. Since
		        				// val is an int, it is concatenated as a bare number, and the
		        				// delete runs before addBDC so the redraw reflects it.
		        				delete.execute("Delete From " + this.getDealerDatabase() + ".configuracionplantillas where Tipo = 'B' AND Cita = " + val + ""); 
		         	    		delete.close();
		        	        }
		        	        this.getResponseScript().setContainerContent("BDCPlantillas", this.addBDC(val).getContent()); 
		        }    
		        // Tipo can match only one branch, so BDC, Marca and Distribuidor sections are
		        // never redrawn together in this path.
		        if(Tipo.equals("Marca")){
	            	    this.getResponseScript().cleanContainer("MarcasPlantillas");
	    	    	    // The row count comes from the CountMarcas session attribute, converted
	    	    	    // through String.valueOf and parseInt, and defaults to 1 when absent.
	    	    	    count=null==request.getSession().getAttribute("CountMarcas")?1:Integer.parseInt(String.valueOf(request.getSession().getAttribute("CountMarcas")));
	    	    	    deleteM=this.getParameter("idM"); 
	                        if("Delete".equals(this.getParameter("Button"))){                        
	                             this.saveMarcas(count,val);
	                             ConnectionManager delete = new ConnectionManager(this.getServerPoolName());
	                             // The id is read from IdMarcaDig followed by the posted suffix,
	                             // e.g. idM "2" reads IdMarcaDig2. saveMarcas runs first with the
	                             // session count, so the delete follows whatever it writes.
	                             delete.execute("Delete From " + this.getDealerDatabase() + ".configuracionplantillas where Tipo = 'M' AND Id = '"+escapeSql(this.getParameter("IdMarcaDig" + deleteM)) +"' AND Cita = " + val + ""); 
	         	    		     delete.close();
	                             add=false;
	                    		} else if("Add".equals(this.getParameter("Button"))){        		
	                    			this.saveMarcas(count,val);    			
	                        }
	                    // add is still true here unless a delete just ran.
	                    this.getResponseScript().setContainerContent("MarcasPlantillas", this.addMarcas(add,val).getContent()); 
		        }else if(Tipo.equals("Distribuidor")) {
	            	    this.getResponseScript().cleanContainer("DistribuidorPlantillas");
	        	        // The row count comes from the CountDistribuidores session attribute and
	        	        // defaults to 1.
	        	        counter=null==request.getSession().getAttribute("CountDistribuidores")?1:Integer.parseInt(String.valueOf(request.getSession().getAttribute("CountDistribuidores")));
	        	        deleteD=this.getParameter("idD");
                            if("Delete".equals(this.getParameter("Button"))){
                                 this.saveDistribuidores(counter,val);
                                 ConnectionManager delete = new ConnectionManager(this.getServerPoolName());
                                 // The distributor id is read from IdDistribuidorDig followed by
                                 // the idD suffix, and only its Tipo D row for this Cita is
                                 // removed.
                                 delete.execute("Delete From " + this.getDealerDatabase() + ".configuracionplantillas where  Tipo = 'D' AND Id = '"+escapeSql(this.getParameter("IdDistribuidorDig" + deleteD)) +"' AND Cita = " + val + ""); 
         	    		     delete.close();                                 
                                 add=false;        	    
                            } else if("Add".equals(this.getParameter("Button"))){        		
                                 this.saveDistribuidores(counter,val);
                            }
                            this.getResponseScript().setContainerContent("DistribuidorPlantillas", this.addDistribuidores(add,val).getContent()); 
		        }
        	}
       }        
}
