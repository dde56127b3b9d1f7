/*
 * Inserts a sales record for a survey from request parameters and reports the result through the
 * response script. On success it reloads venta.html, shows a confirmation, closes the modal and
 * disables the sale option for the rest of the session.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.EncuestasVentas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertEncuestaVentaPage extends FormPage{

	public InsertEncuestaVentaPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		EncuestasVentas encuestasventas= new EncuestasVentas(getDatasource(getServerPoolName()), getDealerDatabase());
		
		// With an invalid session nothing is inserted and no message is sent.
		if (isValidSession()){
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { encuestasventas });
			encuestasventas.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			encuestasventas.setValue("IdMarca", getParameter("IdMarca"));
			encuestasventas.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
			encuestasventas.setValue("IdAuto", getParameter("IdAuto"));
			// IdModelo is read from the request parameter named "Modelo", not "IdModelo".
			encuestasventas.setValue("IdModelo", getParameter("Modelo"));
			encuestasventas.setValue("IdProducto", getParameter("IdProducto"));
			encuestasventas.setValue("IdColor", getParameter("IdColor"));
			encuestasventas.setValue("Observaciones", getParameter("Observaciones"));
			// The registration timestamp comes from the server at insert time, not from the
			// request.
			encuestasventas.setValue("Registro", getCurrentSQLDateTime());
			encuestasventas.getInsertSentences();
			if (encuestasventas.insert(false)){
				 getResponseScript().submit(getURL("call/center/consola/venta.html"), false);
				 getResponseScript().cleanMessage();
				 getResponseScript().setMessageTitle("Ventas Encuestas");
				 getResponseScript().addMessage("Se ha insertado correctamente.");
				 getResponseScript().showMessage();
				 getResponseScript().hideModalDialog();
				 // Runs only after a successful insert, so a failed attempt leaves the sale option
				 // enabled.
				 deshabilitaroptionsVenta();
			}else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Ventas Encuestas");
				getResponseScript().addError("Error al insertar.");
				getResponseScript().showMessage();
				getResponseScript().hideModalDialog();
			}
		}
	}

	/**
	 * Stores deshabilitarRadioVentas as "1" in the session and disables the radio button whose id
	 * ends with the validacioneVentaEvaluacion system parameter. It always returns true, and the
	 * caller ignores the result.
	 */
	private boolean deshabilitaroptionsVenta() {
		// marca en sesion la venta registrada y deshabilita el radio de venta de la evaluacion
		setSessionVariable("deshabilitarRadioVentas", "1");
		getResponseScript().executeJavaScript("w.deshabilitaRadioButton('IdTipoDeEvaluacion" +  getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion") + "');");
		return true;
	}
}
