/*
 * Handles the posts from the expense-detail screen of one medium of a budget, choosing by the
 * Accion parameter whether to save, add a row, delete a row, go back or warn that no budget
 * exists. The inherited DetalleGastoPage constructor has already built the page with the current
 * expense rows. Each action then writes to the database and sends back response-script commands
 * that rebuild the DIVdatosGastos container or redirect. actualizaGastos is the shared save step:
 * it copies the submitted names and amounts into the stored rows by position, rewrites the medium
 * total and the budget total, and reports per-row success as a string of true/false markers.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.PresupuestoDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.PresupuestoDetalleGastos;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgregarGastosPage extends DetalleGastoPage {
    
    /**
        * Constructor de la clase.
        */
        public AgregarGastosPage(HttpServletRequest request, HttpServletResponse response) {
            super( request, response);
            // The super constructor already rendered the expense list; the container is emptied
            // here so each action below can fill it again or leave it blank before redirecting.
            getResponseScript().cleanContainer("DIVdatosGastos");
            ArrayList<DatosDetalleGastos>arrGastos=new ArrayList<DatosDetalleGastos>();
              // Definir las acciones posibles
              int Accion = getParameterInteger("Accion");
              
              // Without a budget id no expense can be tied to a budget, so any requested action is
              // replaced by case 4, which shows a warning and reopens the budget editor.
              if(getParameter("IdPresupuesto") == null || getParameter("IdPresupuesto").isEmpty()){
        	  Accion = 4;
              }
              
              // Accion values come from the buttons built in DetalleGastoPage: 0 Guardar, 1
              // Agregar, 2 Eliminar, 3 Regresar; 4 is set above when the budget id is missing. Any
              // other value matches no case, so only the constructor's work and the emptied
              // container remain.
              switch (Accion) {
                 
                  // Save: when any row fails, actualizaGastos has already shown the error and
                  // redrawn the list, so the success message and redirect are skipped.
                  case 0:
               {
                    // Guardar registros
                       if(actualizaGastos().contains("false"))
                           break;
                      getResponseScript().cleanMessage();
		      getResponseScript().setMessageTitle("Gastos");
		      getResponseScript().addInfo("Gastos Guardados Exitosamente");
		      getResponseScript().showMessage();
                      // With a return URL the page was opened inside a modal: it is closed, the
                      // workspace is loaded and the budget editor modal is reopened with the same
                      // IdPresupuesto and URL; otherwise the browser goes to the budget index.
                      if(getParameter("URL") != null && !getParameter("URL").isEmpty())
        	      {
                           getResponseScript().hideModalDialog();
                           getResponseScript().redirect(getURL( "workspace.html"));
                           getResponseScript().openModalDialog("Detalle Presupuesto", //Titulo del Modal
                           getURL( "/catalogs/corporativo/presupuestos/edit.html?IdPresupuesto="+getParameter("IdPresupuesto")+"&URL="+getParameter("URL")+""), 500, 500); //Ruta de respuesta";
        	      }
        	      else
        	      {
        		  getResponseScript().redirect( "catalogs/corporativo/presupuestos/index.html" );
                      }
                     break;
               }
                  // Pending edits are saved first, since the list redrawn below is read back from
                  // the database and would otherwise lose what the user typed.
                  case 1:
                      {
                          // Agregar registro

                		  actualizaGastos();
                		  	
                          // The new row starts with an empty IdSubmedio before the request values
                          // are loaded over it; IdPresupuesto and IdMedio are then forced from the
                          // request parameters so the row belongs to the current budget and
                          // medium.
                          PresupuestoDetalleGastos presupuestoDetalleGastos = new PresupuestoDetalleGastos(getDatasource( getServerPoolName() ), getDealerDatabase());
	                      presupuestoDetalleGastos.addRow();
	                      presupuestoDetalleGastos.setValue("IdSubmedio","");
	                       // Cargar y validar información proveniente del request
		              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {presupuestoDetalleGastos});
		             
		              presupuestoDetalleGastos.setValue("IdPresupuesto", getParameter("IdPresupuesto"));	
		         	  presupuestoDetalleGastos.setValue("IdMedio", getParameter("IdMedio"));
		         	  presupuestoDetalleGastos.insert(false);
		         	  arrGastos.add(new DatosDetalleGastos(presupuestoDetalleGastos.getValue("IdSubmedio"),"", ""));
		              getResponseScript().cleanContainer("DIVdatosGastos");
		              // The list is redrawn from the database, so the new row shows at the
		              // position its IdSubmedio sorts to, and the hidden controls are refilled
		              // from the request.
		              getResponseScript().setContainerContent("DIVdatosGastos",addDetalleGastos().getContent());
		              getResponseScript().setControlValue("NombreMedio",getParameter("NombreMedio") );
		              getResponseScript().setControlValue("IdPresupuesto",getParameter("IdPresupuesto") );
		              getResponseScript().setControlValue("IdMedio",getParameter("IdMedio") );
		              break;
                      }
                  // Delete: edits are saved first as in case 1, then the row is removed by its
                  // IdSubmedio alone, taken from the Eliminar button's parameter.
                  case 2:
                      {
                           // Eliminar registro actual
                    	  actualizaGastos();
                          ConnectionManager connectionDelete = getConnectionManager( getServerPoolName() );
                          connectionDelete.execute("Delete From "+getDealerDatabase()+".presupuestodetallesgastos Where IdSubmedio='" + sqlValue(getParameter("IdSubmedio")) + "'");
                          connectionDelete.close();
                          getResponseScript().cleanContainer("DIVdatosGastos");
                          getResponseScript().setContainerContent("DIVdatosGastos",addDetalleGastos().getContent());
                          getResponseScript().setControlValue("NombreMedio",getParameter("NombreMedio") );
                          getResponseScript().setControlValue("IdPresupuesto",getParameter("IdPresupuesto") );
                          getResponseScript().setControlValue("IdMedio",getParameter("IdMedio") );
                          break;
                      }
                  // Regresar leaves without calling actualizaGastos, so unsaved edits are dropped;
                  // navigation follows the same URL rule as case 0.
                  case 3:
                  	{
                  	
                  		getResponseScript().cleanMessage();
	              		if(getParameter("URL") != null && !getParameter("URL").isEmpty())
	        		{
	                   		getResponseScript().hideModalDialog();
	                   		getResponseScript().redirect(getURL( "workspace.html"));
	                   		getResponseScript().openModalDialog("Detalle Presupuesto", //Titulo del Modal
	                   		getURL( "/catalogs/corporativo/presupuestos/edit.html?IdPresupuesto="+getParameter("IdPresupuesto")+"&URL="+getParameter("URL")+""), 500, 500); //Ruta de respuesta";
	        		}
	        		else
	        		getResponseScript().redirect( "catalogs/corporativo/presupuestos/index.html" );
	              		break;
                  	
                  	}
                  // The editor modal is reopened with the missing IdPresupuesto, so the user lands
                  // on the budget form to create one before adding expenses.
                  case 4:
                	{
                		getResponseScript().cleanMessage();
		      		getResponseScript().setMessageTitle("Gastos");
		      		getResponseScript().addInfo("Es necesario crear primero un presupuesto");
		      		getResponseScript().showMessage();
		      		
		      		getResponseScript().hideModalDialog();
		      	        getResponseScript().redirect(getURL( "workspace.html"));
		      	        getResponseScript().openModalDialog("Detalle Presupuesto", //Titulo del Modal
		                getURL( "/catalogs/corporativo/presupuestos/edit.html?IdPresupuesto="+getParameter("IdPresupuesto")+"&URL="+getParameter("URL")+""), 500, 500);  //Ruta de respuesta;
                	}
              }
    }
    
    /**
     * Returns one marker per stored row, e.g. three rows with the second failing give
     * "truefalsetrue"; callers test only for "false", so an empty result from a medium with no
     * rows counts as success.
     */
    public String actualizaGastos(){
    	String exitoso="";
    	int cont=0;
    	double TotalGasto=0;
    	double TotalGastoPresupuesto=0;
    	boolean b=false;
    	
        // totalDatos is parsed outside every try block, so a missing or non-numeric value throws
        // NumberFormatException out of this method before any database work.
        Integer RenglonesResults = Integer.parseInt(getParameter("totalDatos"));
      
        ConnectionManager connection = null;
        try
	  {
		  connection = getConnectionManager(getServerPoolName());

		   // Rows are read in IdSubmedio order, the same order getSummarySentence uses to render
		   // the form, so the nth row matches the request fields NombreSubmedio{n} and
		   // GastoSubmedio{n} numbered by cont.
		   String s = ("SELECT * FROM " + getDealerDatabase() + ".presupuestodetallesgastos WHERE Idpresupuesto='" + sqlValue(getParameter("IdPresupuesto")) + "' and IdMedio='"+ sqlValue(getParameter("IdMedio")) + "' order by IdSubmedio");
		        
		   if (connection.executeQuery(s))
			{
				while (connection.next()) 
				{
					PresupuestoDetalleGastos presupuestoDetalleGasto = new PresupuestoDetalleGastos(getDatasource( getServerPoolName() ), getDealerDatabase());
				        presupuestoDetalleGasto.addRow();
				        
					presupuestoDetalleGasto.setValue("IdPresupuesto", connection.getString("IdPresupuesto"));	
					presupuestoDetalleGasto.setValue("IdMedio", connection.getString("IdMedio"));
					presupuestoDetalleGasto.setValue("IdSubmedio", connection.getString("IdSubmedio"));
					try
					{
						presupuestoDetalleGasto.setValue("NombreSubmedio", getParameter("NombreSubmedio"+cont));
						// The amount keeps only digits, dots and commas, then drops the commas:
						// "$1,234.50" becomes "1234.50". An empty or unparseable result makes
						// parseDouble throw on the next line, so that row is neither updated nor
						// added to TotalGasto and is marked false.
						presupuestoDetalleGasto.setValue("GastoSubmedio", getParameter("GastoSubmedio"+cont).replaceAll("[^\\d.,]+","").replaceAll(",","") );
						TotalGasto=TotalGasto+Double.parseDouble(getParameter("GastoSubmedio"+cont).replaceAll("[^\\d.,]+","").replaceAll(",",""));
						b=presupuestoDetalleGasto.update(false);
					}
					catch (Exception e)
					{
						registerError("initForm.ConnectionManager", e);
						b=false;
					}
					// cont advances even after a failure so later rows stay aligned with their
					// request indexes.
					cont++;
					if(b)
					   exitoso=exitoso+"true";
					   else exitoso=exitoso+"false";
				}
			}
		}
		catch (Exception e) 
		{
			// A failure of the query itself adds one "false", which skips the medium-total step
			// below.
			registerError("initForm.ConnectionManager", e);
			exitoso=exitoso+"false";
		}
		finally
		{
			if(connection != null)
				connection.close();
		}
		
		
		ConnectionManager connectionMedios = getConnectionManager(getBDCPoolName());
		try
	  	{
		   	// The medium total is written only when every row saved: GastoMedio on the
		   	// PresupuestoDetalle row of this budget and medium is set to the sum of the submitted
		   	// amounts, after the other request values are loaded into it. That write repeats once
		   	// per row read from the medios table.
		   	if (!exitoso.contains("false") && connectionMedios.executeQuery("Select * From "+getBDCDatabaseName()+".medios"))
			{
				while (connectionMedios.next()) 
				{
					
					PresupuestoDetalle presupuestoDetalle = new PresupuestoDetalle(getDatasource( getServerPoolName() ), getDealerDatabase());
					presupuestoDetalle.search("IdPresupuesto='"+sqlValue(getParameter("IdPresupuesto"))+"' AND IdMedio='"+sqlValue(getParameter("IdMedio"))+"'");
					initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {presupuestoDetalle});
					presupuestoDetalle.setValue("GastoMedio",TotalGasto);
					presupuestoDetalle.update(false);
				}
			}
		 	connectionMedios.close();
		}
		catch (Exception e) 
		{
			registerError("initForm.ConnectionManager", e);
		}
		
		// The budget total runs even after failures and re-reads every expense row of the budget
		// across all media, so it reflects the updates above; e.g. stored amounts 100.00 and 250.5
		// give GastoPresupuesto 350.5.
		try
	  	{
		  	connection = getConnectionManager(getServerPoolName());

		   	String s = ("SELECT * FROM " + getDealerDatabase() + ".presupuestodetallesgastos WHERE Idpresupuesto='" + sqlValue(getParameter("IdPresupuesto"))+ "' order by IdSubmedio");
		        
		   	if (connection.executeQuery(s))
			{
				while (connection.next()) 
				{
					// Stored amounts get the same cleaning as submitted ones; a null or
					// unparseable value ends the loop in the catch and leaves GastoPresupuesto
					// unchanged.
					TotalGastoPresupuesto=TotalGastoPresupuesto+Double.parseDouble(connection.getString("GastoSubmedio").replaceAll("[^\\d.,]+","").replaceAll(",",""));
				}
				ConnectionManager connectionUpdate = getConnectionManager( getServerPoolName() );
				String sql="Update "+getDealerDatabase()+".Presupuesto Set   GastoPresupuesto = "+TotalGastoPresupuesto+" Where IdPresupuesto = '"+sqlValue(getParameter("IdPresupuesto"))+"';";
				connectionUpdate.execute(sql);
				connectionUpdate.close();
			}
			connection.close();
		}
		catch (Exception e) 
		{
			registerError("initForm.ConnectionManager", e);
		}
		
		// On failure the error message replaces any earlier one and the list is redrawn from the
		// database, so it shows the stored values rather than what was submitted.
		if(exitoso.contains("false"))
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Gastos");
			getResponseScript().addError("Favor de repetir la operaci\u00f3n");
			getResponseScript().showMessage();
            getResponseScript().cleanContainer("DIVdatosGastos");
	        getResponseScript().setContainerContent("DIVdatosGastos",addDetalleGastos().getContent());
		}
    	
    	return exitoso;
    }
      

   
}
