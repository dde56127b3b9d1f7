/*
 * Handles the BDC reschedule form. The constructor runs three saves in a fixed order and then
 * submits the browser to the reschedule interval page. The last save, getGuardarDatosAdicionales,
 * finds the prospect's additional-data row. It inserts a full row built from request parameters
 * when none exists. Otherwise it updates only the fields whose parameters pass validation.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarBDCPage extends FormPage {

	public ReprogramarBDCPage (HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		saveReporgramacionBDC(true);
		saveEncuestasProspectos();
		getGuardarDatosAdicionales();
		
		getResponseScript().submit(getURL("call/center/consola/intevralo/reprogramarbdc.html"));
	}//(request, response)...
	
	
	private void getGuardarDatosAdicionales(){
		ProspectosDatosAdicionales datosadicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		// The lookup key comes from the session variable IdProspecto, quoted as a string literal
		// in the filter.
		datosadicionales.search("IdProspecto='"+getSessionVariable("IdProspecto")+"'");
		// No row yet: every column is set straight from its parameter without validity checks, and
		// Activo is fixed at 1.
		if (datosadicionales.isEmpty()){
			datosadicionales.addRow();
			datosadicionales.setValue("IdProspecto", getParameter("IdProspecto"));
			datosadicionales.setValue("CodigoCredito", getParameter("CodigoCredito"));
			datosadicionales.setValue("Activo", 1);
			// The times are joined as given, with no padding; hour "9" and minute "5" store "9:5".
			datosadicionales.setValue("ContactoInicio", getParameter("ContactoInicioHour")+":"+getParameter("ContactoInicioMinute"));
			datosadicionales.setValue("ContactoFin", getParameter("ContactoFinHour")+":"+getParameter("ContactoFinMinute"));
			datosadicionales.setValue("IdTemperatura", getParameter("IdTemperatura"));
			datosadicionales.setValue("MesDeCompra", getParameter("MesDeCompra"));
			datosadicionales.insert();
		}//if
		else{
			// For an existing row, a column changes only when its parameter is valid; Activo and
			// IdProspecto keep their stored values.
			if (this.isValidParameter("CodigoCredito"))
				datosadicionales.setValue("CodigoCredito", getParameter("CodigoCredito"));
			// Only the start hour is checked, but when it passes, both the start and end times are
			// rewritten together.
			if (this.isValidParameter("ContactoInicioHour")){
				datosadicionales.setValue("ContactoInicio", getParameter("ContactoInicioHour")+":"+getParameter("ContactoInicioMinute"));
				datosadicionales.setValue("ContactoFin", getParameter("ContactoFinHour")+":"+getParameter("ContactoFinMinute"));
			}//if
			if (this.isValidParameter("IdTemperatura"))
				datosadicionales.setValue("IdTemperatura", getParameter("IdTemperatura"));
			if (this.isValidParameter("MesDeCompra"))
				datosadicionales.setValue("MesDeCompra", getParameter("MesDeCompra"));

			datosadicionales.update();
		}//else
	}//getGuardarDatosAdicionales

}
