package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Componente: DeletePage <br>
 * Archivo: DeletePage.java <br>
 * Descripcion: Permite mostrar un mensaje de la accion de borrar. <br>
 */
public class DeletePage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Without a selected id the record is never searched or changed and only an error message
		// is shown.
		if (isValidParameter("idofertacomercial")) {
			OfertaComercial ofertacomercial = new OfertaComercial(getDatasource(getServerPoolName()),
					getBrandDatabase());
			// The id is quoted and escaped before it goes into the filter, so a quote in the
			// parameter cannot end the string.
			ofertacomercial.search("idofertacomercial = '" + escapeSqlText(getParameter("idofertacomercial")) + "'");
			// Without a valid session the record is read but left unchanged and no message is
			// shown.
			if (isValidSession()) {
				// Despite the page name, nothing is deleted: activo is toggled, so "0" becomes 1
				// and any other value becomes 0.
				if (ofertacomercial.getValue("activo").equals("0")) {
					ofertacomercial.setValue("activo", 1);
				} else {
					ofertacomercial.setValue("activo", 0);
				}

				// The update sentences are built before update runs; keep this order.
				ofertacomercial.getUpdateSentences();

				if (ofertacomercial.update(false)) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Oferta Comercial");
					getResponseScript().addMessage("La Oferta Comercial se ha bloqueado/desbloqueado correctamente.");
					getResponseScript().showMessage();
					getResponseScript().redirect("catalogs/ofertacomercial/index.html");
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Oferta Comercial");
					getResponseScript().addError("Error al bloquear/desbloquear la Oferta Comercial.");
					getResponseScript().showMessage();
				}
			}
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Oferta Comercial");
			getResponseScript().addError("Se debe seleccionar una Oferta Comercial.");
			getResponseScript().showMessage();
		}
	}

	private static String escapeSqlText(String value) {
		// Backslashes are doubled first, then single quotes doubled; the reverse order would
		// double the backslash added for a quote. Null becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

}
