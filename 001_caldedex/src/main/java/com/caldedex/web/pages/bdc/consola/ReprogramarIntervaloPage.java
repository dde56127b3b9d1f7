package com.caldedex.web.pages.bdc.consola;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase reprograma el seguimiento pendiente del prospecto segun el
 * intervalo solicitado
 */
public class ReprogramarIntervaloPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Constructor que reprograma el siguiente seguimiento no cumplido del
	 * prospecto
	 * 
	 * @param request
	 *            Solicitud
	 * @param response
	 *            Respuesta
	 */
	public ReprogramarIntervaloPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Procuramos tener la tabla
		Seguimientos segui = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Year 1900 in Cumplida marks a pending follow-up. Only the earliest pending one, by
		// Programada, is rescheduled.
		segui.search("IdProspecto='" + getSessionVariable("IdProspecto") + "' And Year(Cumplida) = 1900", " Programada Asc Limit 1");

		if (!segui.isEmpty()) {

			// Preparamos el formato a guardar
			SimpleDateFormat sdfModelo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Manejamos la fecha actual del servidor
			java.util.Date fecha = new java.util.Date();

			// Generamos el calendario a partir de la fecha actual
			Calendar calendar = new GregorianCalendar(obtenerDatoFecha("yyyy", fecha), obtenerDatoFecha("MM", fecha) - 1, obtenerDatoFecha("dd", fecha), obtenerDatoFecha("HH", fecha), obtenerDatoFecha("mm", fecha), obtenerDatoFecha("ss", fecha));
			// setTime replaces the fields passed to the constructor, so the calendar ends up
			// holding the current time exactly.
			calendar.setTime(fecha);

			// Validamos el intervalo solicitado
			switch (getParameterInteger("Intervalo")) {

			// Intervalo de horas, se agrega la hora
			case 1:
				calendar.add(Calendar.HOUR, 1);
				break;

			// Intervalo de horas, se agregan dos horas
			case 2:
				calendar.add(Calendar.HOUR, 2);
				break;

			// Intervalo de dias, se agrega un dia
			case 3:
				calendar.add(Calendar.DATE, 1);
				break;

			// Intervalo de dias, se agregan dos dias
			case 4:
				calendar.add(Calendar.DATE, 2);
				break;

			}

			// Tomamos la fecha final generada a partir del intervalo
			Date fechaFinal = calendar.getTime();

			// Recargamos la lista del padre
			getResponseScript().reloadRequestDesktopParentPage();
			// Cerramos la actual ventana
			getResponseScript().closeRequestDesktopPage();

			// Asignamos la nueva fecha programada
			segui.setValue("Programada", sdfModelo.format(fechaFinal));

			// A failed update only shows an error message; the new date is not retried.
			if (segui.update()) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Reprogramacion de la cita");
				getResponseScript().addInfo("Se reprogramo la cita para el dia: " + sdfModelo.format(fechaFinal));
				getResponseScript().showMessage();
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Reprogramacion de la cita");
				getResponseScript().addError("Error al reprogramar la cita.");
				getResponseScript().showMessage();
			}

		} else {

			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Reprogramacion de la cita");
			getResponseScript().addError("No existe un seguimiento asociado a la cita.");
			getResponseScript().showMessage();

		}

	}

}
