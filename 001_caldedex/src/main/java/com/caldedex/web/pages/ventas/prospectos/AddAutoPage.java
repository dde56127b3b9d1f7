/*
 * Manages a session-held cart of vehicles of interest ("ProspectosProductos") from one request,
 * then redraws the GridVentasEspeciales grid on the client. One request adds a row built from the
 * form controls or, with AddDelete=1, removes the selected row. reloadData writes the cart back to
 * the session and rebuilds every grid row. It looks up display names in catalog tables and asks
 * consultarFlotillas for each row's profiling status. That status comes from two per-prospect
 * session maps, "Flotilla" + id and "ProspectoFlotilla" + id, keyed by a dash-joined composite
 * key.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.ventas.prospectos.profile.FlotillaObject;
import com.caldedex.web.pages.ventas.prospectos.profile.ProspectoFlotillaObject;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddAutoPage extends FormPage {
	
	public AddAutoPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		
		boolean colorRequerido;
    	// A system parameter value of "0" makes the color optional, so colorRequerido is forced
    	// true. Any other value requires an IdColorVentasEspeciales parameter.
    	if(getParametroDeSistema("Flotilla", "ColorRequerido").equals("0")) {
    		colorRequerido = true;
    	} else {
    		colorRequerido = isValidParameter("IdColorVentasEspeciales");
    	}
    	
		// && binds tighter than ||, so a delete request (AddDelete "1") passes even when none of
		// the vehicle fields are present.
		if(isValidParameter("IdAutoVentasEspeciales") && isValidParameter("ModeloVentasEspeciales") && isValidParameter("IdProductoVentasEspeciales") && colorRequerido || "1".equals(getParameter("AddDelete"))) {
			ArrayList<ProspectosProductosObject> cart;
			// The first request of a session starts an empty cart. It is stored only when
			// reloadData runs.
			if(request.getSession().getAttribute("ProspectosProductos")==null) {
				cart = new ArrayList<ProspectosProductosObject>();
			} else {
				cart = (ArrayList)request.getSession().getAttribute("ProspectosProductos");
			}
			
			if("1".equals(getParameter("AddDelete"))) {
				// GridVentasEspecialesRow is "-1" when no row is selected, because reloadData
				// resets it to that after every redraw.
				if(isValidParameter("Count") && isValidParameter("GridVentasEspecialesRow") && !getParameter("GridVentasEspecialesRow").equals("-1")) {
					// Count is the 1-based number shown in the grid's first column. Count=3
					// removes list index 2, and a value outside 1..size makes ArrayList throw
					// IndexOutOfBoundsException.
					cart.remove(getParameterInteger("Count") - 1);
					reloadData(cart);
				}else{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Auto de Interes");
					getResponseScript().addAlert("Debe Seleccionar registro a eliminar.");
					getResponseScript().showMessage();
				}
			} else {
				// A duplicate is not added. The existing row stays, and the user only sees an
				// error.
				if(flotillaDuplicada(cart)){
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Auto de Interes");
					getResponseScript().addError("El auto de interes ya existe.");
					getResponseScript().showMessage();
				}else{
					ProspectosProductosObject prospectos = new ProspectosProductosObject();
					prospectos.IdAuto=getParameter("IdAutoVentasEspeciales");
					prospectos.IdProducto=getParameter("IdProductoVentasEspeciales");
					prospectos.IdColor=getParameter("IdColorVentasEspeciales");
					prospectos.Cantidad=getParameterInteger("Unidades");
					prospectos.Modelo=getParameterInteger("ModeloVentasEspeciales");
					prospectos.Precio=getParameterDouble("Precio");
					prospectos.Descuento=getParameterDouble("Descuento");
					ConnectionManager command=new ConnectionManager(getServerPoolName());
					// Descriptions load with mode 0 only when both HabilitarSeminuevos and
					// HabilitarMultimarca are false. Either flag set gives mode 1.
					prospectos.loadDescriptions(!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? 0 : 1, getBrandDatabase(), command);
					cart.add(prospectos);
					// The connection is closed only after the add, so an exception in
					// loadDescriptions or add would skip close().
					command.close();
					
					getResponseScript().hideModalDialog();
					reloadData(cart);
					// After the grid is redrawn, the four selector lists are reset so the next
					// vehicle is picked from scratch.
					getCleanDatosAutoInteres();
					//LIMPIAR INFORMACION COMPLETA DE P3
					getResponseScript().setControlValue("Unidades", "");
					getResponseScript().setControlValue("Precio", "");
					getResponseScript().setControlValue("Descuento", "");
				}
			}
		}else{
			getResponseScript().cleanMessage();
			getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * A row matches when IdAuto, IdProducto and IdColor are equal ignoring case and Modelo is
	 * equal as an integer. Any match sets the flag, and the loop keeps running to the end.
	 */
	private boolean flotillaDuplicada(ArrayList<ProspectosProductosObject> cart) {
		boolean duplicada = false;
		
		for(ProspectosProductosObject flotilla: cart) {
			if((flotilla.IdAuto.equalsIgnoreCase(getParameter("IdAutoVentasEspeciales"))) &&
					(flotilla.IdProducto.equalsIgnoreCase(getParameter("IdProductoVentasEspeciales"))) &&
					(flotilla.Modelo==getParameterInteger("ModeloVentasEspeciales")) &&
					(flotilla.IdColor.equalsIgnoreCase(getParameter("IdColorVentasEspeciales")))) {

				duplicada = true;
			}
		}
		
		return duplicada; 
	}
	
	/**
	 * Rewrites the session cart and then clears and rebuilds the grid row by row. The columns are,
	 * in order: row number, auto id, auto name, model, product id, product name, color id, color
	 * name, units, price, discount and profiling status. The setGridValue calls must keep this
	 * order, because each call fills the next cell.
	 */
	private void reloadData(ArrayList<ProspectosProductosObject> cart) {
		String idProspecto = "";
		String idProceso = "";
		
		// Without a prospect id, idProspecto and idProceso stay empty. The lookup key then starts
		// with "--", and such rows normally show "Sin Perfilar".
		if (isValidParameter("IdProspecto") && !"".equals(getParameter("IdProspecto"))) {
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			// Only an active record (Activo = '1') supplies the process id used in the profiling
			// key.
			tipoNegocio.search("IdProspecto = '" + escapeSql(getParameter("IdProspecto")) +"' And Activo = '1'");
			idProspecto = getParameter("IdProspecto");
			idProceso = tipoNegocio.getValue("IdProceso");
		}
		
		request.getSession().setAttribute("ProspectosProductos",cart);
		getResponseScript().setGridObject("GridVentasEspeciales");
		getResponseScript().cleanObject();
        for(int r=0;r<cart.size();r++) {
        	int count=r+1;
        	ProspectosProductosObject prospectos=cart.get(r);
        	getResponseScript().addGridRow();
        	getResponseScript().setGridValue(""+count);
        	getResponseScript().setGridValue(prospectos.IdAuto);
        	// Auto names always come from the seminuevos catalog database, whatever the brand
        	// flags.
        	Autos autos=new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
	        autos.search("IdAuto='"+escapeSql(prospectos.IdAuto)+"'");
	        getResponseScript().setGridValue(autos.getValue("Nombre"));
            getResponseScript().setGridValue(""+prospectos.Modelo);
            getResponseScript().setGridValue(prospectos.IdProducto);
            // Products and colors come from the brand database only when both multimarca and
            // seminuevos are disabled. Otherwise they come from the seminuevos catalogs.
            Productos productos=new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            productos.search("IdProducto='"+escapeSql(prospectos.IdProducto)+"'");
            getResponseScript().setGridValue(productos.getValue("Nombre"));
            getResponseScript().setGridValue(prospectos.IdColor);
            
            // An empty color id skips the lookup and writes an empty name cell, so the column
            // count stays the same.
            if(!prospectos.IdColor.equals("")){
	            Colores colores=new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
	            colores.search("IdColor='"+escapeSql(prospectos.IdColor)+"'");		   
	            getResponseScript().setGridValue(colores.getValue("Nombre"));
            }else{
            	getResponseScript().setGridValue("");
            }
            getResponseScript().setGridValue(""+prospectos.Cantidad);
            getResponseScript().setGridValue(getFormatNumber(prospectos.Precio));
            // The discount is shown with one decimal and a percent sign, so 12.5 becomes "12.5 %".
            getResponseScript().setGridValue(getDecimalFormat(prospectos.Descuento,1)+" %");
            //Consulta en el Collection el estatus de llenado del campo 
            getResponseScript().setGridValue(consultarFlotillas(idProspecto, idProceso, prospectos.IdAuto, String.valueOf(prospectos.Modelo), prospectos.IdProducto,prospectos.IdColor));
        }
       // The selection is reset to -1 so that a later delete needs a fresh row selection.
       getResponseScript().setControlValue("GridVentasEspecialesRow", "-1");
	}
	
	private void getCleanDatosAutoInteres() {
		//LIMPIAR AUTO
    	getResponseScript().setActiveControl("IdAutoVentasEspeciales");
		getResponseScript().cleanOptions();
		// Auto options are filtered by the session IdMarca. Model, product and color options are
		// reloaded with empty filters.
		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(getSessionValue("IdMarca")),"(SELECCIONAR)");
		getResponseScript().setControlValue("IdAutoVentasEspeciales", "");
		//LIMPIAR MODELO
		getResponseScript().setActiveControl("ModeloVentasEspeciales");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModelo(""),"(SELECCIONAR)");
		getResponseScript().setControlValue("ModeloVentasEspeciales", "");
    	//LIMPIAR PRODUCTOS 
		getResponseScript().setActiveControl("IdProductoVentasEspeciales");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProducto("",""),"(SELECCIONAR)");
		getResponseScript().setControlValue("IdProductoVentasEspeciales", "");
		//LIMPIAR COLORES
		getResponseScript().setActiveControl("IdColorVentasEspeciales");
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColor(""),"(SELECCIONAR)");
		getResponseScript().setControlValue("IdColorVentasEspeciales", "");
	}
		
	/**
	 * A row shows the statusFlotilla stored in the "Flotilla" map only when the same key also
	 * exists in the "ProspectoFlotilla" map. Otherwise it shows "Sin Perfilar". With prospect P1,
	 * process 2, auto A5, model 2020, product X9 and color C3, the key is "P1-2-A5-2020-X9-C3".
	 */
	private String consultarFlotillas(String idProspecto, String idProceso, String idAuto, String modelo, String idProducto, String idColor) {
		String perfilada = "Sin Perfilar";
		
		if(request.getSession().getAttribute("Flotilla" + idProspecto) != null) {
			HashMap<String, FlotillaObject> flotillasCollection = (HashMap)request.getSession().getAttribute("Flotilla" + idProspecto);
			FlotillaObject objetoFlotilla = flotillasCollection.get( idProspecto + "-" + idProceso + "-" +
																     idAuto + "-" + 
																     modelo + "-" + 
																     idProducto + "-" + 
																     idColor);
			
			if(objetoFlotilla != null) {
				if(consultarProspectosFlotillas(idProspecto, idProceso, idAuto, modelo, idProducto, idColor)) {
					perfilada = objetoFlotilla.statusFlotilla;
				}
			}
		}
		
		return perfilada;
	}
	
	/**
	 * Only checks whether the key is present. The stored object's contents are not read.
	 */
	private boolean consultarProspectosFlotillas(String idProspecto, String idProceso, String idAuto, String modelo, String idProducto, String idColor) {
		boolean perfilada = false;
		
		if(request.getSession().getAttribute("ProspectoFlotilla" + idProspecto) != null) {
			HashMap<String, ProspectoFlotillaObject> prospectosFlotillasCollection = (HashMap)request.getSession().getAttribute("ProspectoFlotilla" + idProspecto);
			ProspectoFlotillaObject objetoProspectoFlotilla = prospectosFlotillasCollection.get(idProspecto + "-" +
																                                idProceso + "-" +
																                                idAuto + "-" + 
																                                modelo + "-" + 
																                                idProducto + "-" + 
																                                idColor);
			
			if(objetoProspectoFlotilla != null) {
				perfilada = true;
			}
		}
		
		return perfilada;
	}

	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
