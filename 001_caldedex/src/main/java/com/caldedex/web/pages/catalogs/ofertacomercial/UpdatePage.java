package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: UpdatePage <br>
 * * Archivo: UpdatePage.java <br>
 * * Descripcion: Permite hacer el update en la base de datos. <br>
 */
public class UpdatePage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		OfertaComercial ofertacomercial = new OfertaComercial(getDatasource(getServerPoolName()), getBrandDatabase());
		// Verifica que el orden no pertenezca a otra oferta comercial
		ofertacomercial.search("orden =" + sqlInteger(getParameter("orden")) +" and "+ "idofertacomercial" + " <> "+ "'" + escapeSqlText(getParameter("idofertacomercial")) + "'");
		
		if (ofertacomercial.isEmpty()) {
			// The same record is searched again, now by id, to load the row that will be changed.
			ofertacomercial.search("idofertacomercial = '" + escapeSqlText(getParameter("idofertacomercial")) + "'");
				ofertacomercial.setValue("nombre", getParameter("nombre"));
				ofertacomercial.setValue("descripcion", getParameter("descripcion"));
				// Orden is saved from the raw parameter, not from the parsed value used in the
				// check above.
				ofertacomercial.setValue("orden", getParameter("orden"));
				ofertacomercial.getUpdateSentences();
		
				if (ofertacomercial.update(false)) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle(appTitle);
					getResponseScript().addMessage("Se ha actualizado la " + appTitle + " correctamente.");
					getResponseScript().showMessage();
					getResponseScript().redirect(appURL + "index.html");
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle(appTitle);
					// A failed update is reported as a duplicate name, whatever the cause.
					getResponseScript().addError("El nombre ingresado ya existe.");
					getResponseScript().showMessage();
				}
		}
		else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle(appTitle);
			getResponseScript().addError("El orden ingresado ya existe");
			getResponseScript().showMessage();
		}
	}

	private static String sqlInteger(String value) {
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (RuntimeException e) {
			return "NULL";
		}
	}

	private static String escapeSqlText(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
}
