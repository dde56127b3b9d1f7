/*
 * Handles the filter and clear buttons of the sales list: it checks the date range, confirms the
 * query returns rows, and then refills MainGrid in place through the response script. With
 * FormClean it skips validation and resets the controls to the current month. Every query comes
 * from the inherited getSummarySentence.
 */
package com.caldedex.web.pages.cancelacion.ventas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Colores;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {

	public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if(isValidParameter("FormClean")){
		    getActualizarGrid(true);			 
		}else{
			// When the range is rejected, validaFechas has already shown its own message, so
			// nothing else is sent.
			if(validaFechas()){
				if(getBusquedaDatos()){
					 getActualizarGrid(false);
				}else{
					// With no matching rows the grid is emptied before the error is shown, so rows
					// from an earlier search do not remain.
					getResponseScript().setGridObject("MainGrid");
					getResponseScript().cleanObject();
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Busqueda Ventas");
					getResponseScript().addError("No se encontraron datos para esta busqueda.");
					getResponseScript().showMessage();
				}
			}
		}
	}       
	    
    /**
     * Runs the summary query only to learn whether it yields at least one row; it steps through
     * every row, and any error is logged and counts as no rows.
     */
    private boolean getBusquedaDatos(){
    	
		ConnectionManager connection;
		boolean encontrado = false;
		try{
			connection = getConnectionManager(getServerPoolName());
			try{
				if(connection.executeQuery(getSummarySentence(false))){
					while(connection.next()){
						encontrado = true;
					}
				}
			}
			catch( Exception e){
				registerError("validaBusqueda.ConnectionManager", e);
			}
				connection.close();
			}
			catch( Exception e){
				registerError( "validaBusqueda", e );
			}
		
    	return encontrado;
    }
    
    boolean validaFechas(){
    	
		Calendar fechaInicio = new GregorianCalendar();
		// Calendar months are zero-based, hence the minus one; the other fields keep the time of
		// day at creation, which is nearly the same for both calendars.
		fechaInicio.set(getParameterInteger("InicioYear"),getParameterInteger("InicioMonth") - 1,getParameterInteger("InicioDay"));
		Calendar fechaFin = new GregorianCalendar();
		fechaFin.set(getParameterInteger("FinYear"),getParameterInteger("FinMonth") - 1,getParameterInteger("FinDay"));
		 
		// La diferencia se cuenta como la contaba el día del año (días transcurridos más uno), sin su vuelta al pasar un año
		long dias = Math.round((fechaFin.getTimeInMillis() - fechaInicio.getTimeInMillis()) / 86400000.0) + 1;
		
		 // Example: day 1 to day 30 of one month differ by 29 days, giving dias 30, which a limit
		 // of 30 rejects while day 1 to day 29 passes. Exactly 365 is accepted at any limit, and a
		 // Fin before Inicio gives zero or less.
		 if (dias >= getSessionInteger("DiasConsultaReporte") && dias != 365){
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Cancelacion de ventas");
			getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a " + getSessionValue("DiasConsultaReporte") + " días).");
			getResponseScript().showMessage();
			return false;
		 }else
			 return true;
    }
    
    /**
     * When limpiar is set, the controls go back to the first of the current month through today
     * with no executive, matching the defaults getSummarySentence uses under FormClean.
     */
    private void getActualizarGrid(boolean limpiar){
		if(limpiar){
			getResponseScript().setControlValue("InicioYear", getCurrentYear());
    		getResponseScript().setControlValue("InicioMonth", getCurrentMonth());
    		getResponseScript().setControlValue("InicioDay", 1);
    		getResponseScript().setControlValue("FinYear", getCurrentYear());
    		getResponseScript().setControlValue("FinMonth", getCurrentMonth());
    		getResponseScript().setControlValue("FinDay", getCurrentDay());
    		getResponseScript().setControlValue("IdEjecutivo", "");
		}
            
            // MainGrid is cleared before rows are appended, so each call replaces the grid
            // contents.
            getResponseScript().setGridObject("MainGrid");
            getResponseScript().cleanObject();
            Colores color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos() );
            
            
        ConnectionManager connection;
        try{
            connection = getConnectionManager(getServerPoolName());
            try{
                if(connection.executeQuery(getSummarySentence(false))){
                    while (connection.next()){
                    // Values are appended in FormPage's column order, the second column being the
                    // product name, with each color looked up separately and Sin color for an
                    // unknown id.
                    getResponseScript().addGridRow();
                    getResponseScript().setGridValue(connection.getString("IdVenta")); 
                    getResponseScript().setGridValue(connection.getString("Producto"));
                    getResponseScript().setGridValue(connection.getString("NoInventario"));
                    getResponseScript().setGridValue(connection.getString("Seguro"));
                    getResponseScript().setGridValue(connection.getString("Prospecto"));
                    getResponseScript().setGridValue(connection.getString("Factura"));
                    
                    color.search("IdColor = '" + connection.getString("IdColor") + "'");
                    
                    if(!color.isEmpty())
                    	getResponseScript().setGridValue(color.getValue("Nombre"));
                    else
                    	getResponseScript().setGridValue("Sin color");
                    
                    color.search("IdColor = '" + connection.getString("IdColorInterior") + "'");
                    if(!color.isEmpty())
                    	getResponseScript().setGridValue(color.getValue("Nombre"));
                    else
                    	getResponseScript().setGridValue("Sin color");
                    getResponseScript().setGridValue(connection.getString("Facturada"));
                    getResponseScript().setGridValue(connection.getString("Entrega"));
                    getResponseScript().setGridValue(connection.getString("VIN"));
                    getResponseScript().setGridValue(connection.getString("NoMotor"));
                    getResponseScript().setGridValue(connection.getString("Certificado"));
                    getResponseScript().setGridValue(connection.getString("Ejecutivo"));				
    				}
    			}
    		}
    		catch( Exception e){
    			registerError("initGrid.ConnectionManager", e);
    		} 
    			connection.close();
    		}
  		   	catch( Exception e){ 
  		   		registerError( "initGrid", e );
  		   	}             
       }
}
