/*
 * Reads a date range from the gadget's year, month and day request parameters, or uses the last 30
 * days when Accion is present. It then either reports an invalid range or refreshes the seller
 * auctions gadget. processResponseValuacionesSearch queries three services with one shared filter
 * and writes the gadget's layout into the idFrameSubastasVendedorFrameDisplay container.
 */
package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.ui.gadgets.SubastaVendedorGadget;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubastasDetailPage extends CALDEDEXCommonComponents {

	public SubastasDetailPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		Calendar currentCalendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		//Fecha Inicio
		Calendar fechaInicio = new GregorianCalendar();
		// Month parameters are 1-based while Calendar months start at 0, so a request month of 1
		// becomes index 0.
		fechaInicio.set(getParameterInteger("idFrameSubastasVendedorInicioYear"), getParameterInteger("idFrameSubastasVendedorInicioMonth") - 1, getParameterInteger("idFrameSubastasVendedorInicioDay"));
		String fechaInicioText = "" + dateFormat.format(fechaInicio.getTime());

		//Fecha Fin
		Calendar fechafin = new GregorianCalendar();
		fechafin.set(getParameterInteger("idFrameSubastasVendedorFinYear"), getParameterInteger("idFrameSubastasVendedorFinMonth") - 1, getParameterInteger("idFrameSubastasVendedorFinDay"));
		String fechaFinText = "" + dateFormat.format(fechafin.getTime());

		if (isValidParameter("Accion")) {
			// Starts from the current date and subtracts 30 days; Calendar.add rolls back across
			// month and year boundaries.
			Calendar inicioMenos30 = Calendar.getInstance();
			inicioMenos30.set(Calendar.YEAR, getCurrentYear());
			inicioMenos30.set(Calendar.MONTH, getCurrentMonth() - 1);
			inicioMenos30.set(Calendar.DAY_OF_MONTH, getCurrentDay());
			inicioMenos30.add(Calendar.DAY_OF_MONTH, -30);

			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			fechaInicioText = format1.format(inicioMenos30.getTime());
			// Month and day are padded to two digits to match the yyyy-MM-dd pattern, so month 3
			// becomes "03" while day 12 stays "12".
			fechaFinText = getCurrentYear() + "-" + ((String.valueOf(getCurrentMonth()).length() == 1 ? "0" : "") + getCurrentMonth()) + "-" + ((String.valueOf(getCurrentDay()).length() == 1 ? "0" : "") + getCurrentDay());
		}

		// The check compares the calendars built from the request parameters, not the texts that
		// Accion may have replaced.
		if (fechaInicio.after(fechafin)) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Filtro de Subastas");
			getResponseScript().addError("Rango de fechas invalido, La fecha de Inicio no puede ser mayor a la Fecha de Fin");
			getResponseScript().showMessage();
		} else {
			processResponseValuacionesSearch(fechaInicioText, fechaFinText);
		}
	}

	public void processResponseValuacionesSearch(String fechaInicioText, String fechaFinText) {

		// Each filter row holds a name and a value, and the third column stays null. The start
		// gets 00:00:00 and the end 23:59:59, so both boundary days are fully included.
		String[][] filtro = new String[5][3];
		String[][] columns = new String[0][0];

		filtro[0][0] = "FechaInicio";
		filtro[0][1] = fechaInicioText + " 00:00:00";

		filtro[1][0] = "FechaFin";
		filtro[1][1] = fechaFinText + " 23:59:59";

		filtro[2][0] = "IdUsuario";
		filtro[2][1] = getSessionValue("IdUsuario");

		filtro[3][0] = "IdPerfil";
		filtro[3][1] = getSessionValue("IdPerfil");

		filtro[4][0] = "Telefonia";
		filtro[4][1] = "0";

		String XMLResponseSubastasAsignadas = "";
		XMLResponseSubastasAsignadas = generateXMLresponse(getService("SubastasAsignadas", filtro, columns).getXML(), "read");
		String XMLResponseSubastasActivas = "";
		XMLResponseSubastasActivas = generateXMLresponse(getService("SubastasActivas", filtro, columns).getXML(), "read");

		// The service named by nombreServicio is requested twice, once for its XML and once as the
		// service object. The assigned and active auction XML are passed in as extra datasets.
		SubastaVendedorGadget gagetSubastaVendedor = new SubastaVendedorGadget(
				"idFrameSubastasVendedor",
				"Subastas",
				getParameter("tittleServicio"),
				request,
				fechaInicioText,
				fechaFinText,
				"",
				generateXMLresponse(getService(getParameter("nombreServicio"), filtro, columns).getXML(), "read"),
				getService(getParameter("nombreServicio"), filtro, columns),
				new String[] { XMLResponseSubastasAsignadas, XMLResponseSubastasActivas }
		);

		getResponseScript().setContainerContent("idFrameSubastasVendedorFrameDisplay",
				gagetSubastaVendedor.getLayout().getContent());
	}
}
