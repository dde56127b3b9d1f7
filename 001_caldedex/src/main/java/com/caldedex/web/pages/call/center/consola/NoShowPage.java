/*
 * Adjusts the no-show counter of the current survey on two rows, the prospect survey row and its
 * call row, both found through the session value IdDetalleEncuesta. Each counter goes up by one
 * unless the request parameter mostrar is "1", in which case the row is written back unchanged.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoShowPage extends FormPage { 
	 
    public NoShowPage(final HttpServletRequest request, final HttpServletResponse response) { 
        super(request, response); 
        
        try {
        	EncuestasProspectos encuestasProspectos = new EncuestasProspectos( getDatasource( getPoolNameSource() ), getDealerDatabase() );
			encuestasProspectos.addRow();
			encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
			encuestasProspectos.searchById();
			// With NoShow at 2 and mostrar "0" the row is saved with 3; with mostrar "1" the
			// increment and decrement cancel and 2 is saved.
			int valorNoShow = Integer.parseInt(encuestasProspectos.getValue("NoShow"));
			valorNoShow++;
			if(this.getParameter("mostrar").equals("1")) 
				valorNoShow--;
			encuestasProspectos.setValue("NoShow", valorNoShow);
			encuestasProspectos.update();
			
			
			EncuestasLlamadas encuestasLlamadas = new EncuestasLlamadas( getDatasource( getPoolNameSource() ), getDealerDatabase() );
			encuestasLlamadas.addRow();
			encuestasLlamadas.search("IdDetalleEncuesta='"+getSessionVariable("IdDetalleEncuesta")+"'");
			encuestasLlamadas.searchById();
			// The count is read from the call row,
			// so the call row gets its own value plus one.
			valorNoShow = Integer.parseInt(encuestasLlamadas.getValue("NoShow"));
			valorNoShow++;
			if(this.getParameter("mostrar").equals("1")) 
				valorNoShow--;
			
			encuestasLlamadas.setValue("NoShow", valorNoShow);
			encuestasLlamadas.update();
			
		 	String sql = "";
         
        } catch (Exception e) {
			// A failure on either row, including a non-numeric NoShow, stops the remaining steps
			// here; the control reset below still runs.
			registerError("getEncuestaReprogramar.ConnectionManager", e);
		}
        getResponseScript().setControlValue("", ""); 
        
    } 
}
