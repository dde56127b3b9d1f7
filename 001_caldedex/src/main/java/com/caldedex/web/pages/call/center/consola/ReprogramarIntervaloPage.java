/*
 * Reschedules the current prospect's next contact. It adds to the current time an offset chosen by
 * the Intervalo parameter, records the result as a follow-up, and removes the prospect from the
 * priority table. It then either redirects to the BDC console or reloads the parent page and
 * closes this one, and shows the new date in a message.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReprogramarIntervaloPage extends FormPage {
	public ReprogramarIntervaloPage(HttpServletRequest request,HttpServletResponse response){
		super(request, response);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date fecha = new Date();
		// The month is reduced by 1 because GregorianCalendar months start at zero; setTime on the
		// next line then sets the same current instant.
		GregorianCalendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fecha), obtenerDatoFecha("MM", fecha)-1, obtenerDatoFecha("dd", fecha),obtenerDatoFecha("HH", fecha), obtenerDatoFecha("mm", fecha), obtenerDatoFecha("ss", fecha));
		cal.setTime(fecha);
		
		// 1 adds 1 hour, 2 adds 2 hours, 3 adds 1 day, 4 adds 2 days, and 5 adds 3 hours. At
		// 23:30, case 1 rolls to 00:30 the next day. Any other value keeps the current time.
		switch(getParameterInteger("Intervalo")){
			case 1: cal.add(GregorianCalendar.HOUR, 1);
			break;
			case 2: cal.add(GregorianCalendar.HOUR, 2);
			break;
			case 3: cal.add(GregorianCalendar.DATE, 1);
				break;
			case 4: cal.add(GregorianCalendar.DATE, 2);
			break;
			case 5: cal.add(GregorianCalendar.HOUR, 3);
		}//switch
		Date fechaFinal = cal.getTime();
		
			//salvo el movimiento en el seguimiento
		insertarSeguimientoIntento(sdf.format(fechaFinal) , false);
		//Elimina el prospecto de la tabla prioridad intento
		deleteProspectoFromTablePrioridad();
		
		// The pool flag is compared as the string "1"; any other value takes the reload-and-close
		// path.
		if (getSessionVariable("ConsolaBDCPool").equals("1")){
			getResponseScript()
				.redirect(getURL( "call/center/consola/indexbdc.html" ), CommonConstants.TargetType.Self);
		}else{
			getResponseScript()
				.reloadRequestDesktopParentPage();
			getResponseScript()
				.closeRequestDesktopPage();			
		}
		
		getResponseScript()
			.cleanMessage();
		getResponseScript()
			.setMessageTitle( "Reprogramacion" );
		getResponseScript()
			.addInfo( "Se reprogramo el contacto para el dia: "+ sdf.format(fechaFinal));
		getResponseScript()
			.showMessage();
		
	}//(request, response)...
}
