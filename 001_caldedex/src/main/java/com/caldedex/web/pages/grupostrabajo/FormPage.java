/*
 * Shared base for all work group pages. It holds the module's titles and URL, builds the filtered
 * list query, builds the list grid with its filter toolbar, and builds the add, edit and block
 * form. Subclass pages call initForm with a transaction type, or initFormDatos, from their
 * constructors. Filters come from the NombreFilter and Mostrar request parameters. The
 * Habilitar/GrupoDeTrabajoDistribuidores system parameter decides whether a distributor column and
 * a distributor selector appear. Buttons post to sibling pages under appURL, such as
 * ValidaBusqueda, ValidaGrid, insert, update and delete.
 */
package com.caldedex.web.pages.grupostrabajo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.GruposDeTrabajo;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface{
	
  protected static final String appImage = "actions/clients.png";
  protected static final String appTitle = "Grupos de Trabajo";
  protected static final String appName = "Grupos de Trabajo";
  /**
   * Relative prefix joined to every page name used for buttons and redirects, so it must keep its
   * trailing slash.
   */
  protected static final String appURL = "grupostrabajo/";
  protected static final String appListTitle = "Grupos de Trabajo";
  protected static final String appFocusControl = "Clave";
  
  public FormPage(HttpServletRequest request, HttpServletResponse response) {
	  super(request, response, appImage, appName, appFocusControl);
  }

  /* Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples */
  protected static String sqlValue( String value ){
	  return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Builds the list query by string concatenation. For example, NombreFilter=ab with Mostrar=0
   * appends And Nombre Like '%ab%' And Activo= '0'.
   */
  public String getSummarySentence( boolean successfulTransactionOnly ){
	    String sentence="Select";
	    sentence+=" IdGrupo As Clave, Nombre, Case When Activo = 1 Then 'Activo' Else 'Inactivo' end As Activo, IdDistribuidor ";
	    sentence+=" From ";
	    sentence+=" "+getDealerDatabase() +".gruposdetrabajo ";
	    sentence+=" Where ";
	    // Gives the Where clause an opening condition so every filter below can be appended with
	    // And.
	    sentence+=" Length(Nombre) >= 0 ";
	    
	    /* FILTROS */
	    if(	isValidParameter("NombreFilter") && !getParameter("NombreFilter").equals("") ){ 
		    sentence+=" And Nombre Like '%"+ sqlValue(getParameter("NombreFilter")) +"%' ";
		}
		if( isValidParameter("Mostrar") && !getParameter("Mostrar").equals("-1") ){ 
		    sentence+=" And Activo= '"+ sqlValue(getParameter("Mostrar")) +"' ";
		}
	    
	    return sentence;
	  }
	  
	  public Grid initGrid(){
		  // When this setting is "1", the grid gets a Distribuidor column and each row looks up
		  // its distributor's name.
		  boolean banDistri = "1".equals( getParametroDeSistema("Habilitar", "GrupoDeTrabajoDistribuidores") );
		  Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
		  grid.setRequired(false);
		  
	      InputText nombre = getInputText("NombreFilter","Nombre",200,getParameter("NombreFilter"));
		  	nombre.setRequired(false);
		  	grid.addToToolbar(nombre,"400");
		  	
		   InputSelect select = new InputSelect("Mostrar","Mostrar",getParameter("Mostrar"),false);
		  	select.addOption("-1","Mostrar Todos");
		  	select.addOption("1","Sólo Activo");
		  	select.addOption("0","Sólo Inactivo");
		  	grid.addToToolbar(select,"200");
	      
	      	// Filtering goes through ValidaBusqueda, which checks for matches before returning to
	      	// the list; clearing reloads index.html with both filters empty.
	      	grid.addButton(getSystemImage("actions/filters.png"),"Permite filtrar los resultados").submit("onclick",getURL(appURL+"ValidaBusqueda.html"));
	    	grid.addButton(getSystemImage("actions/clear.png"),"Permite borrar los filtros").submit("onclick",getURL(appURL+"index.html?NombreFilter=&Mostrar="));
	  		grid.addButton(getSystemImage("actions/add.png"),"Permite agregar un registro").navigateTo("onclick", getURL(appURL+"add.html") );
	  		
	  		// Edit and block both go through ValidaGrid, whose tipo parameter selects edit.html or
	  		// erase.html once a row is selected.
	  		grid.addButton(getSystemImage("actions/edit.png"),"Permite editar el registro seleccionado").submit("onclick", getURL(appURL + "ValidaGrid.html?tipo=edit"));
	  		grid.addButton(getSystemImage("actions/cancel.png"),"Permite bloquear/desbloquear grupo de trabajos").submit("onclick", getURL(appURL + "ValidaGrid.html?tipo=update"));
	  	
	  		grid.addColumn("Clave","Clave",200);
	  		grid.addColumn("Nombre","Nombre",400);
	  		grid.addColumn("Activo","Activo",200);
	  		if( banDistri ){
		  		grid.addColumn("Distribuidor","Distribuidor",500);
	  		}
	  		
	  		// The outer try catches failure to get a connection. The inner one catches query and
	  		// read errors, so the connection is still closed afterwards.
	  		try {
	  			ConnectionManager connection  = getConnectionManager( getServerPoolName() );
	  			try {
					if ( connection.executeQuery( getSummarySentence( false ) ) ){
						while ( connection.next() ) {
			  				// Values fill cells in column order, so they must follow the addColumn
			  				// calls above, including the optional Distribuidor column.
			  				grid.addRow();
							grid.setValue( connection.getString( "Clave" ) );
			  				grid.setValue( connection.getString( "Nombre" ) );
			  				grid.setValue( connection.getString( "Activo" ) );
			  				if( banDistri ){
			  					// A new distributor lookup runs for every row; a missing
			  					// distributor leaves an empty cell.
			  					Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"),"sicopbdc");
			  					distribuidores.search("IdDistribuidor='"+ connection.getString( "IdDistribuidor" ) +"'");
			  					
				  				grid.setValue( distribuidores.isEmpty() ? "" : distribuidores.getValue("Nombre") );
			  				}
						}
					}
	  			} catch (Exception e) {
					registerError("initGrid.ConnectionManager", e);
				}
	  			connection.close();
	        } catch (Exception e) {
	        	registerError("initGrid", e);
	        }
	        // The grid is returned even after an error, holding whatever rows were added before
	        // it.
	        return grid;
	  }
	  
	  public void initSummary(){}
	  
	  /**
	   * Update and Delete load the group by the Clave parameter. Insert searches nothing, so its
	   * fields start from an unsearched record.
	   */
	  public void initForm( CommonConstants.TransactionType transaction ){
		  	initForm(transaction, "DatosDelGrupoDeTrabajo", "Datos Del Grupo De Trabajo", false, false );
		  	boolean banDistri = "1".equals( getParametroDeSistema("Habilitar", "GrupoDeTrabajoDistribuidores") );
		  	GruposDeTrabajo grupo = new GruposDeTrabajo(getDatasource(getServerPoolName()), getDealerDatabase());
		  	
			switch (transaction){
				case Update:
					grupo.search("IdGrupo = '"+ sqlValue(getParameter("Clave")) +"'");
					break;
				case Delete:
					grupo.search("IdGrupo = '"+ sqlValue(getParameter("Clave")) +"'");
					break;
			}
	
			addForm("FormDatosDelGrupoDeTrabajo");
			form.addRow();
				form.addCol("30%");
				form.add(	getViewer("IdGrupo", "Clave", grupo.getValue("IdGrupo") ) 	);
				// Widths total 100%: 30/70 without the distributor selector, 30/40/30 with it.
				form.addCol( banDistri? "40%" : "70%" );
				// Delete mode shows the name read-only, because delete.html only toggles Activo.
				switch (transaction){
				case Delete:
					form.add( getViewer("Nombre","Nombre", grupo.getValue("Nombre") ) );
				break;
				default:
					form.add( getInputText("Nombre","Nombre",200, grupo.getValue("Nombre") ) );
					break;
				}
				if( banDistri ){
					form.addCol("30%");
					InputSelect inputSelect = new InputSelect("IdDistribuidor","Distribuidor",grupo.getValue("IdDistribuidor"));
					// Offers only active distributors of the session's IdMarca, with (SELECCIONAR)
					// as the first choice.
					inputSelect.addOptions(getBDCPoolName(),"SELECT IdDistribuidor, Nombre FROM sicopbdc.Distribuidores where activo='1' and IdMarca='"+ getSessionValue("IdMarca") +"';","(SELECCIONAR)");
					form.add(inputSelect);
				}
				
			frame.add(form);
			
			// The default branch covers Insert and any other type, posting to insert.html.
			switch (transaction){
				default:
					frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite continuar para finalizar la accion").submit("onclick",getURL(appURL+"insert.html"));
					break;
				case Update:
					frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite continuar para finalizar la accion").submit("onclick",getURL(appURL+"update.html"));
					break;
				case Delete:
					frame.addButton(getSystemImage("actions/delete.png"),"Bloquear/Desbloquear","Permite continuar para finalizar la accion").submit("onclick",getURL(appURL+"delete.html"));
					break;
			}
	
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Permite regresar a la ventana principal").navigateTo("onclick",getURL(appURL+"index.html"),false);
			super.add(frame);
	  }
	  
	  /**
	   * Shows the group named by IdGrupo as read-only Clave and Nombre viewers, using the
	   * transaction the base page already holds; Finalizar returns to the list.
	   */
	  public void initFormDatos(){
		  	GruposDeTrabajo grupo = new GruposDeTrabajo(getDatasource(getServerPoolName()), getDealerDatabase());
		  	grupo.search("IdGrupo = '"+ sqlValue(getParameter("IdGrupo")) +"'");
		  	
			initForm(transaction, "DatosAuto", "Datos Auto", false, false );
			addForm("FormDatosAuto");
			form.addRow();
				form.addCol("30%");
				form.add( getViewer("Clave","Clave", grupo.getValue("IdGrupo")) );
				form.addCol("70%");
				form.add( getViewer("Nombre","Nombre", grupo.getValue("Nombre")) );
	
			frame.add(form);
			frame.addButton(getSystemImage("actions/save.png"),"Finalizar","Permite finalizar la acción").submit("onclick",appURL+"index.html",false);
			super.add(frame);
	  }

}
