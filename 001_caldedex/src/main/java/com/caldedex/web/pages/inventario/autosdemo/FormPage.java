/*
 * Base for the demo-car inventory pages: it renders the filtered list, the add/edit/delete form
 * and a read-only detail view from request parameters and session flags. getSummarySentence builds
 * the SQL that initGrid runs to fill the list. For the car name, initGrid does one extra Autos
 * lookup per row. initForm stacks the frames from addDatos and addHorarios, adds the action button
 * chosen by the transaction type, and hands the inherited frame to the page. Product catalogs come
 * from the brand database or from the corporate seminuevos catalogs, depending on the
 * HabilitarMultimarca and HabilitarSeminuevos session booleans.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	
	protected static final String appImage = "actions/clients.png";
	protected static final String appTitle = "Inventario Autos Demo";
	protected static final String appName = "Inventario de Autos Demo";
	protected static final String appURL = "inventario/autosdemo/";
	protected static final String appListTitle = "Inventario de Autos Demo";
	/**
	 * Passed to the base class as the focus control; IdMarca exists as a select only in
	 * multi-brand or seminuevos mode, and otherwise as a hidden input.
	 */
	protected static final String appFocusControl = "IdMarca";

	public FormPage(HttpServletRequest req, @SuppressWarnings("hiding") HttpServletResponse resp) {
		
		// Every subclass page gets the same image, title and focus control through this single
		// constructor.
		super (req, resp, appImage, appTitle, appFocusControl);
		
	} 
		
	/**
	 * Builds the list query, which joins inventariosautosdemo (a) to productos (b) on IdProducto
	 * and then appends one equality filter for each active search parameter. Each user value goes
	 * through escapeLiteral before it is placed between single quotes.
	 */
	public String getSummarySentence(boolean filters) {
		
		String  strAuxiliar = "";
		
		String sentence = "Select ";
		sentence += " a.VIN, a.IdProducto, a.Modelo, a.Alta, a.Baja, a.Observaciones, a.Activo,b.IdAuto,  ";
		sentence += " b.Nombre As Producto ";
		sentence += " From  ";
		// productos comes from the brand database only when both HabilitarMultimarca and
		// HabilitarSeminuevos are false. If either is true, the corporate seminuevos catalogs are
		// used, the same rule addDatos applies.
		sentence += " " + getDealerDatabase() + ".inventariosautosdemo a, " + ( ( getSessionBoolean("HabilitarMultimarca") == false && getSessionBoolean("HabilitarSeminuevos") == false ) ? getBrandDatabase() : getCorporateCatalogsSeminuevos() )  +".productos b ";

		
		sentence += " Where ";			
			sentence += " a.IdProducto = b.IdProducto ";
			
			// The VIN filter is added only when the parameter is valid and non-empty, so a blank
			// search lists every VIN.
			if ( isValidParameter("VINbusqueda") && !getParameter("VINbusqueda").equals("") ) 
				sentence += " And a.VIN = '" + escapeLiteral(getParameter("VINbusqueda")) + "' "; 
			
			
			if(!getParameter("Mostrar").equals("-1")){
				strAuxiliar = isValidParameter("Mostrar") ? getParameter("Mostrar") : "1";
				sentence += " And a.Activo = '" + escapeLiteral(strAuxiliar)  +  "' "; 
			}
			
			
			// EsAutoDemo follows the same rule: -1 shows both kinds, otherwise the given value is
			// used, defaulting to 1.
			if(!getParameter("EsAutoDemo").equals("-1")){
				strAuxiliar = isValidParameter("EsAutoDemo") ? getParameter("EsAutoDemo") : "1";
				sentence += " And a.EsAutoDemo = '" + escapeLiteral(strAuxiliar) + "' "; 
			}
			
		return sentence;
	}
	
	/**
	 * Doubles backslashes and then single quotes so the value can sit inside a quoted SQL literal.
	 * Examples: O'Brien becomes O''Brien, and a\b becomes a\\b. Null is returned as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Builds the list grid: a toolbar with the VIN search and two filter selects, four buttons,
	 * seven columns, and one row per row returned by getSummarySentence.
	 */
	public Grid   initGrid() {
		
		Grid      objGrid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false); 		
		
		InputSelect		objOption;
		
		objGrid.setRequired(false);
		
		
		InputText objSearch = getInputText("VINbusqueda", "VIN", 200, getParameter("VINbusqueda"));
		objSearch.setRequired(false);
		objGrid.addToToolbar(objSearch, "400");
		
		// Defaults to 1 when Mostrar is not a valid parameter, the same fallback
		// getSummarySentence uses, so the select shows the filter that was actually applied.
		objOption = new InputSelect("Mostrar", "Mostrar", (isValidParameter("Mostrar")) ? getParameter("Mostrar") : "1", false);
		objOption.addOption("-1","Mostrar Todos");
		objOption.addOption("1","Sólo Activo");
		objOption.addOption("0","Sólo Inactivo");
		objGrid.addToToolbar(objOption, "200");			
		
		objOption = new InputSelect("EsAutoDemo", "Es Auto Demo", (isValidParameter("EsAutoDemo")) ? getParameter("EsAutoDemo") : "1", false);
		objOption.addOption("-1","Mostrar Todos");
		objOption.addOption("1","Si");
		objOption.addOption("0","No");
		objGrid.addToToolbar(objOption, "200");
		
		
		objGrid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados")
		       .submit("onclick", getURL(appURL + "ValidaBusqueda.html"));
		
		
		// Clearing reloads the index with VINbusqueda, Mostrar and EsAutoDemo sent as empty
		// values.
		objGrid.addButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros")
	           .submit("onclick", getURL(appURL + "index.html?VINbusqueda=&Mostrar=&EsAutoDemo="));
		
		// Add only navigates, because a new record needs no selection; edit submits so the grid
		// selection reaches ValidaGrid.html.
		objGrid.addButton(getSystemImage("actions/add.png"), "Permite agregar un registro")
		       .navigateTo("onclick", getURL(appURL + "add.html"));
		
		objGrid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
		       .submit("onclick", getURL(appURL + "ValidaGrid.html"));
		
		
		// Order matters: each row below fills its cells with setValue in this same column order.
		objGrid.addColumn("VIN",    "No. De Motor", 160.0);
		objGrid.addColumn("Auto",   "Auto", 220.0);
		objGrid.addColumn("Producto",   "Versión", 220.0);
		objGrid.addColumn("Modelo",   "Modelo", 100.0);
		objGrid.addColumn("Alta",   "Alta", 120.0);
		objGrid.addColumn("Baja",   "Baja", 120.0);
		objGrid.addColumn("Observaciones",   "Observaciones", 220.0);
		
				
		try {
			
			// The connection is closed after the inner try. A failure while reading rows is logged
			// as initGrid.ConnectionManager and the connection is still closed. A failure getting
			// or closing the connection is logged as initGrid.
			ConnectionManager objConnection = getConnectionManager(getServerPoolName());
			try {
					
				if ( objConnection.executeQuery(getSummarySentence(false)) ) {
					while ( objConnection.next() ) {
						
						objGrid.addRow();						
						objGrid.setValue(objConnection.getString("VIN"));
						// The car name is not part of the summary query, so each row runs its own
						// Autos search by IdAuto in the corporate seminuevos catalogs; n rows mean
						// n extra searches.
						Autos objAuto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
						objAuto.search("IdAuto='" + objConnection.getString("IdAuto") + "'");
						objGrid.setValue(objAuto.getValue("Nombre"));
						objGrid.setValue(objConnection.getString("Producto"));
						objGrid.setValue(objConnection.getString("Modelo"));
						objGrid.setValue(objConnection.getString("Alta"));
						objGrid.setValue(objConnection.getString("Baja"));
						objGrid.setValue(objConnection.getString("Observaciones"));						
					}
				}
			
			} catch (Exception ex) {
		    	registerError("initGrid.ConnectionManager", ex);
	    	}
			
			objConnection.close();
			
		} catch (Exception ex) {
	    	registerError("initGrid", ex);
	    }
		
				
		return objGrid;
	}

	public void   initSummary() {
		
	}

	/**
	 * Builds the add, edit or delete form. The base five-argument initForm runs first, the layout
	 * puts the data frame above the schedule frame, and the transaction chooses the submit target.
	 * The frame used here is the inherited field.
	 */
	@Override
	public void   initForm(CommonConstants.TransactionType transaction) {
		
	    initForm(transaction, "InventarioAutosDemoForm", "Inventario Autos Demo", false, false);
	    
	    Layout objLayout = new Layout();
	    
		objLayout.addRow();
		objLayout.addCol();
		objLayout.add(addDatos(transaction));
		
		objLayout.addRow();
		objLayout.addCol();
		objLayout.add(addHorarios(transaction));
		
		frame.add(objLayout);				
		
	    switch (transaction) {
			
    		// Update posts to update.html and sends the VIN the form was opened with as
    		// VINAnterior, alongside the submitted fields.
    		case Update:
    			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion")
    			     .addParameter("VINAnterior", getParameter("VIN"))
    			     .submit("onclick", getURL(appURL + "update.html"));
    			
    			break;
    			
    		case Delete:
    			frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion")
    			     .submit("onclick", getURL(appURL + "delete.html"));
    			
    			break;
    			
    		// Insert, and any transaction other than Update or Delete, posts to insert.html.
    		default:
    			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion")
    			     .submit("onclick", getURL(appURL + "insert.html"));
    			
    			break;
    			
	    }
	    
	      frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal")
		       .navigateTo("onclick", getURL(appURL + "index.html"), false);	
	      
   	      // The frame is added only after all its buttons, so it goes to the page complete.
   	      super.add(frame);
		
	}
	
	/**
	 * Read-only detail view: it loads the row whose VIN matches the request parameter and shows
	 * six of its fields as viewers. The base initForm receives the inherited transaction field,
	 * not an argument.
	 */
	public void   initFormDatos() {
		
		InventariosAutosDemo objInventariosAutosDemo;
		
		objInventariosAutosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
		objInventariosAutosDemo.search("VIN = '" + escapeLiteral(getParameter("VIN")) + "'" );		
		
	    initForm(transaction, "DatosDelModelo", "Datos del Modelo_AR", false, false);
		
	    addForm("FormDatosDelModelo");
	    		
		form.addRow();
		form.addCol();
		form.add(getViewer("VINVie", "VIN", objInventariosAutosDemo.getValue("VIN") ));		
		
		form.addRow();
		form.addCol();
		form.add(getViewer("IdProductoVie", "IdProducto", objInventariosAutosDemo.getValue("IdProducto") ));		
		
		form.addRow();
		form.addCol();
		form.add(getViewer("ModeloVie", "Catalogo_ARs", objInventariosAutosDemo.getValue("Modelo")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("AltaVie", "Alta", objInventariosAutosDemo.getValue("Alta")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("BajaVie", "Baja", objInventariosAutosDemo.getValue("Baja")));
		
		form.addRow();
		form.addCol();
		form.add(getViewer("Observaciones", "Observaciones", objInventariosAutosDemo.getValue("Observaciones")));		
		
		frame.add(form);				
		
	    // Finalizar submits to the index path as written, without the getURL wrapping that the
	    // other buttons use.
	    frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acción")
		     .submit("onclick", "inventario/autosdemo/index.html", false);    	
	    
	    super.add(frame);

	}
	
	/**
	 * Builds the usage-schedule frame. Only Update searches the record by VIN; for any other
	 * transaction the record is left unsearched, so Inicio and Fin fall back to 9 and 20.
	 */
	public Frame addHorarios(CommonConstants.TransactionType transaction) {
		
		
		InventariosAutosDemo objInventariosAutosDemo;
		objInventariosAutosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
		
		
		switch (transaction) {
		
		case Update:			
			objInventariosAutosDemo.search("VIN = '" + escapeLiteral(getParameter("VIN")) + "'");			
			break;
		default:			
			break;		
		}
	
		InputSelect     objOption;		
		Frame  			objFrame = new Frame("HorarioUso", "Horario de uso");		
		Form   			objForm = new Form("FormHorarioUso");
		objForm.addRow();
		objForm.addCol("25%");
		// The hour inputs take at most two integer digits; InsertPage rejects values outside 0 to
		// 24.
		objForm.add(getInputText("Inicio", "Hora de inicio", 2, (objInventariosAutosDemo.getValue("Inicio") == null || objInventariosAutosDemo.getValue("Inicio").equals("") ) ? "9" : objInventariosAutosDemo.getValue("Inicio"), CommonConstants.InputCaptureType.Integer));			
		objForm.addCol("25%");
		objForm.add(getInputText("Fin", "Hora de fin", 2, (objInventariosAutosDemo.getValue("Fin") == null || objInventariosAutosDemo.getValue("Fin").equals("") ) ? "20" : objInventariosAutosDemo.getValue("Fin"), CommonConstants.InputCaptureType.Integer));	
		
		objForm.addCol("25%");
		// Option values are minute counts, and 60 and 120 are labeled as hours.
		objOption = new InputSelect("Intervalo", "Duración de la prueba", objInventariosAutosDemo.getValue("Intervalo"), false);
		objOption.addOption("15","15 Minutos");
		objOption.addOption("20","20 Minutos");
		objOption.addOption("30","30 Minutos");
		objOption.addOption("60","1 Hora");
		objOption.addOption("120","2 Horas");
		objForm.add(objOption);		
		
		objForm.addCol("25%");		
		InputOptions   objInputOption = new InputOptions("EsAutoDemo", "¿Es Auto Demo?", 2, objInventariosAutosDemo.getValue("EsAutoDemo"));
		objInputOption.addOption("1", "Si", true);
		objInputOption.addOption("0", "No");
        objForm.add(objInputOption);			
		objFrame.add(objForm);
		
		return objFrame;
		
	}	
	
	/**
	 * Builds the main data frame. On Update the inventory row is found by VIN and its product by
	 * the stored IdProducto, and both supply the preselected values. Other transactions leave both
	 * objects unsearched.
	 */
	public Frame addDatos(CommonConstants.TransactionType transaction) {

		InventariosAutosDemo objInventariosAutosDemo;
		Productos objProductos;
		InputSelect objOption;
		
		objInventariosAutosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
		// Uses the same brand-or-corporate catalog rule as getSummarySentence.
		objProductos = new Productos(getDatasource(getServerPoolName()), getSessionBoolean("HabilitarMultimarca") == false && getSessionBoolean("HabilitarSeminuevos") == false ? getBrandDatabase() : getCorporateCatalogsSeminuevos() );
		
		switch (transaction) {
		
		case Update:			
			objInventariosAutosDemo.search("VIN = '" + escapeLiteral(getParameter("VIN")) + "'");
			objProductos.search("IdProducto = '" + escapeLiteral(objInventariosAutosDemo.getValue("IdProducto")) + "'");
			break;			 
		default:			
			break;
		}
		
		
	    // This local frame shadows the inherited frame field; it is returned and placed inside the
	    // layout in initForm, not added to the page here.
	    Frame  frame = new Frame("DatosAutoDemo", 		"Datos Auto Demo");

	    Form   objForm = new Form("FormDatosAutoDemo");
	    objForm.addRow();
	    objForm.addCol("20%");
	    // A stored VIN is shown read-only, so an existing record's VIN cannot be changed here; a
	    // new record gets a 17-character text input.
	    if(objInventariosAutosDemo.getValue("VIN") != null && !objInventariosAutosDemo.getValue("VIN").equals(""))
	    	objForm.add(getViewer("VIN", "No. de serie", objInventariosAutosDemo.getValue("VIN")));
	    else
	    	objForm.add(getInputText( "VIN", "No. de serie", 17 ));
	    
	    
	    //Grupo de Registro de Numero de Inventario
	    if ("1".equals(getParametroDeSistema("Habilitar","NuevoInventario"))) {
	    	// When the system parameter Habilitar/NuevoInventario equals 1, the brand, car, model
	    	// and version selects are replaced by a catalog-or-inventory choice and a container
	    	// built by getLayaoutNuevoCalogo from the loaded values.
	    	String strTipoCatalogo = getTipoCatalogo(objProductos.getValue("IdProducto"));
			InputOptions objInputOptions = new InputOptions("TipoCatalogo","¿Cual es tu auto de interes?", strTipoCatalogo ,2); 
			// Both options submit to the same tipoCatalogo dependency with Demos=1.
			objInputOptions.addOption("1", "Catalogo", true).submit("onclick",getURL("dependencies/seminuevos/nuevos/catalogos/tipoCatalogo.html?Demos=1"),false);
			objInputOptions.addOption("0", "Inventario", false).submit("onclick",getURL("dependencies/seminuevos/nuevos/catalogos/tipoCatalogo.html?Demos=1"),false);
			objForm.add(objInputOptions);
			objForm.addCol("70%");
			objForm.addRow();
			objForm.addCol();
			DisplayContainer objInventarioDisponible = new DisplayContainer("ContinerTipoCatalogo", null, null,  null, getLayaoutNuevoCalogo(objInventariosAutosDemo.getValue("Modelo"), objProductos.getValue("IdMarca"), objProductos.getValue("IdAuto"),  objProductos.getValue("IdProducto") , objInventariosAutosDemo.getValue("Placas"), strTipoCatalogo, objInventariosAutosDemo).getContent());			
			objForm.add(objInventarioDisponible);
			objForm.addRow();	
		}else {
			//Grupo de Registro Normal
			if(getSessionBoolean("HabilitarMultimarca") == true || getSessionBoolean("HabilitarSeminuevos") == true ){	    
			    // The brand select appears only in multi-brand or seminuevos mode and lists active
			    // brands linked to the session's IdDistribuidor. Changing it refreshes the Auto
			    // list through the autos dependency.
			    objForm.addCol("20%");			
			    objOption = getInputSelect("IdMarca", "Marca", objProductos.getValue("IdMarca"));
			    objOption.addOption("-1", "--");
		    	objOption.addOptions( getServerPoolName(), "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() +".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;" );
			    objOption.submitDependency("onchange", getURL("dependencies/directorio/autos.html" ));
				objForm.add(objOption);
			}		
			
						
	    	// Picks the brand that filters the Auto list: the session's IdMarca, replaced by the
	    	// loaded product's brand when it has one. Example: with session brand 3 and a product
	    	// of brand 5, the cars of brand 5 are listed.
	    	String strIdMarca = getSessionValue("IdMarca");
	    	if (objProductos.getValue("IdMarca") != null && !objProductos.getValue("IdMarca").equals("")) {
	    		strIdMarca = objProductos.getValue("IdMarca");
	    	}			
		    
	    	objForm.addCol("20%");			
		    // The selects form a chain: changing Auto refreshes Modelo through modelosproductos,
		    // and changing Modelo refreshes Versión through productos.
		    objOption = getInputSelect("IdAuto", "Auto", objProductos.getValue("IdAuto" ));
		    objOption.addOption("-1", "--");
		    objOption.addOptions( getServerPoolName(), "Select IdAuto, Nombre from " + getCorporateCatalogsSeminuevos() + ".Autos Where IdMarca = '" + strIdMarca + "' And Activo <> 0 Order By Nombre");
		    objOption.submitDependency("onchange", getURL("dependencies/directorio/modelosproductos.html" ));
			objForm.add(objOption);		
			
			// Hidden brand only when the brand selector above is not shown
			if(getSessionBoolean("HabilitarMultimarca") == false && getSessionBoolean("HabilitarSeminuevos") == false )			
			    objForm.add( new HTMLInput("IdMarca", null, "type='hidden' value='" + strIdMarca + "'") );
		
		
			objForm.addCol("20%");			
		    objOption = getInputSelect("Modelo", "Modelo", objInventariosAutosDemo.getValue("Modelo"));
		    objOption.addOption("-1", "--");
		    // Models are the distinct years in ModelosProductos for the loaded product's IdAuto,
		    // taken from the same catalog database as the products.
		    objOption.addOptions( getServerPoolName(), "Select Distinct Modelo As IdModelo, Modelo from " + (getSessionBoolean("HabilitarMultimarca") == false && getSessionBoolean("HabilitarSeminuevos") == false ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".ModelosProductos Where IdAuto = '" + objProductos.getValue("IdAuto") + "' Order By Modelo");		
		    objOption.submitDependency("onchange", getURL("dependencies/directorio/productos.html" ));
		    objForm.add(objOption);
			
			
			
			objForm.addCol("20%");			
		    objOption = getInputSelect("IdProducto", "Versión", objProductos.getValue("IdProducto"));
		    objOption.addOption("-1", "--");
		    // Versions must match both the product's car and the stored model, so Productos and
		    // ModelosProductos are joined on IdProducto.
		    objOption.addOptions( getServerPoolName(), "Select a.IdProducto, a.Nombre from " + (getSessionBoolean("HabilitarMultimarca") == false && getSessionBoolean("HabilitarSeminuevos") == false ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos a, " + (getSessionBoolean("HabilitarMultimarca") == false && getSessionBoolean("HabilitarSeminuevos") == false ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".ModelosProductos b Where a.IdProducto = b.IdProducto And a.IdAuto = '" + objProductos.getValue("IdAuto") + "' And b.Modelo = '"+ objInventariosAutosDemo.getValue("Modelo") +"' Order By a.Nombre");
			objForm.add(objOption);
			
			objForm.addRow();
			objForm.addCol("25%");
			objForm.add(getInputText("Placas","Placas",25,objInventariosAutosDemo.getValue("Placas")));
		}
	    // The fields from here on are shared by both registration modes.
	    objForm.addCol("25%");
	    objForm.add(getInputDate("Alta", "Alta",objInventariosAutosDemo.getValue("Alta")));
	    
	    objForm.addCol("25%");
	    objForm.add(getInputDate("Baja", "Baja" , objInventariosAutosDemo.getValue("Baja")));
	    
	    objForm.addCol("25%");
	    InputOptions   objInputOption = new InputOptions("Activo", "Activo", 2, objInventariosAutosDemo.getValue("Activo"));
	    objInputOption.addOption("1", "Si", true);
	    objInputOption.addOption("0", "No");
	    objForm.add(objInputOption);
	    
	    objForm.addRow();	    
	    objForm.addCol();
	    objForm.add(getInputTextArea("Observaciones", "Observaciones", 300, objInventariosAutosDemo.getValue("Observaciones")));
	    
	    frame.add(objForm);
		
		return frame;
	}

}
