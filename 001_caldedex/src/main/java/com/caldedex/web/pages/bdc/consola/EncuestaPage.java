package com.caldedex.web.pages.bdc.consola;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase muestra una encuesta de manera total dependiendo del numero de
 * encuesta que recibe y que almacena cada una de las respuestas
 */
public class EncuestaPage extends FormPage {

	/**
	 * Constructor para mostrar la pantalla con la encuesta requerida de manera
	 * completa
	 * 
	 * @param request
	 *            Solicitud
	 * @param response
	 *            Respuesta
	 */
	public EncuestaPage(HttpServletRequest request, HttpServletResponse response) {
		// Each request saves the answers sent so far and then fills the next question, its
		// controls and the history into the containers on the page.
		super(request, response);

		// Linkamos recursos requeridos
		addLink(getStyle("carditem.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("encuesta.css"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("listview.css"));
		addLink(getStyle("accordion.css"));
		// tableview.css and grid.css are linked twice.
		addLink(getStyle("tableview.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("record.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("toolbar.css"));

		// Aplicamos todas las respuestas capturadas
		saveEncuestasRespuestas(false);

		// Cada que halla una respuesta se guarda en la BD
		saveEncuestasPreguntasAbiertas();
		// These savers are called without arguments here, unlike in DespedidaPage, which passes
		// true.
		saveEncuestasPreguntasDatosPrincipales();
		saveEncuestasPreguntasCorreos();
		saveEncuestasPreguntasTelefonos();
		saveEncuestasPreguntasCatalogos();
		saveEncuestasPreguntaMotivosNoShow();
		
		// Se guardan los datos adicionales del prospecto
		getGuardarDatosAdicionales();


		// Obtenemos la encuesta requerida
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"),
				getEncuestaPregunta(getParameter("IdEncuesta"), getParameter("IdPreguntaSiguiente")).getContent());

		// Recuperamos los controles de las preguntas
		getResponseScript().setContainerContent("ControlsContainer",
				getControlesEncuestaPregunta(getParameter("IdPreguntaSiguiente")).getContent());

		// Mostramos el historial de respuestas
		getResponseScript().setContainerContent("MainInformationTab1Display", getHistorialRespuestas().getContent());
		// Fuera de Call Center se muestra el nombre completo del prospecto
		if(!isCallCenter()){
			// Si tiene un identificador de Sesion entonces confirmamos la cita
			if (getSessionVariable("IdSesion").length() > 0)
				setCitaConfirmada();
				Prospectos propecto= new Prospectos(getDatasource(getPoolNameSource()),getDealerDatabase());
				// This block is inside the !isCallCenter() branch, so isCallCenter() is false here
				// and only the else path runs.
				if(isCallCenter()) {
					propecto.addRow();
					propecto.setValue("IdProspecto", "");
					propecto.searchById();
				} else {
					propecto.addRow();
					propecto.setValue("IdProspecto", getSessionVariable("IdProspecto"));
					propecto.searchById();
				}
				// The name parts are joined with single spaces, so an empty part leaves a double
				// space.
				getResponseScript().setControlValue("NombreCompletoViewer", propecto.getValue("Nombre")+" "+propecto.getValue("SegundoNombre")+" "+propecto.getValue("Paterno")+" "+propecto.getValue("Materno"));
			
		}
		

	}

	/**
	 * Guarda la informacion pertinente a "Datos adicionales" si ningun dato es
	 * capturado se almacena un registro vacio para completar los campos en un posterior
	 * update.
	 */
	private void getGuardarDatosAdicionales() {
		// Recuperamos el prospecto
		ProspectosDatosAdicionales datosadicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		// The session id is placed into the filter without escaping.
		datosadicionales.search("IdProspecto='" + getSessionVariable("IdProspecto") + "'");

		// Se verifica si se encontraron datos
		if (datosadicionales.isEmpty()) {

			// Se prepara el dato a guardar
			datosadicionales.addRow();
			datosadicionales.setValue("IdProspecto", getSessionVariable("IdProspecto"));
			datosadicionales.setValue("CodigoCredito", getParameter("CodigoCredito"));
			datosadicionales.setValue("Activo", 1);
			// Concatenamos las horas para guardarlas en formato HH:mm
			if(isValidParameter("ContactoInicioHour"))
				datosadicionales.setValue("ContactoInicio", getParameter("ContactoInicioHour")+":"+getParameter("ContactoInicioMinute"));
			// Hours and minutes are joined as hour:minute without zero padding, so 9 and 5 become
			// "9:5".
			if(isValidParameter("ContactoFinHour"))
				datosadicionales.setValue("ContactoFin", getParameter("ContactoFinHour")+":"+getParameter("ContactoFinMinute"));
			datosadicionales.setValue("IdTemperatura", getParameter("IdTemperatura"));
			datosadicionales.setValue("MesDeCompra", getParameter("MesDeCompra"));
			
			// Se guardan los cambios
			datosadicionales.insert();

		}

		// Se actualiza
		else {
			// Unicamente se actualizan los datos que se hayan capturado en la
			// encuesta
			if (isValidParameter("CodigoCredito"))
				datosadicionales.setValue("CodigoCredito", getParameter("CodigoCredito"));
			// On update, ContactoFin is written whenever ContactoInicioHour is valid, even if the
			// end parameters are missing.
			if(isValidParameter("ContactoInicioHour")) {
				// Concatenamos las horas para guardarlas en formato HH:mm
				datosadicionales.setValue("ContactoInicio", getParameter("ContactoInicioHour")+":"+getParameter("ContactoInicioMinute"));
				datosadicionales.setValue("ContactoFin", getParameter("ContactoFinHour")+":"+getParameter("ContactoFinMinute"));
			}
			if (isValidParameter("IdTemperatura"))
				datosadicionales.setValue("IdTemperatura", getParameter("IdTemperatura"));
			if (isValidParameter("MesDeCompra"))
				datosadicionales.setValue("MesDeCompra", getParameter("MesDeCompra"));
			// Se ejecuta la actualizacion
			datosadicionales.update();
		}
	}

}
