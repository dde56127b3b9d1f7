package com.caldedex.web.pages.catalogs.ofertacomercial;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * * Componente: InsertPage <br>
 * * Archivo: InsertPage.java <br>
 * * Descripcion: Permite insertar la informacion en la base de datos. <br>
 */
public class InsertPage extends FormPage {
	/**
	 * Permite instanciar la clase para generar el control principal de la pagina.
	 * 
	 * @param request  Objeto con la petion de los datos enviados por la pagina
	 *                 requerida.
	 * @param response Objeto con la respuesta de los datos atraves de la pagina
	 *                 requerida.
	 */
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		OfertaComercial ofertacomercial = new OfertaComercial(getDatasource(getServerPoolName()), getBrandDatabase());
		
		// Verifica que el orden no exista antes de insertar
		ofertacomercial.search("orden = " + sqlInteger(getParameter("orden")));
		if (ofertacomercial.isEmpty()) {
			// The record is filled from the request only once the orden is known to be free.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { ofertacomercial });
			ofertacomercial.getInsertSentences();
			
			if (ofertacomercial.insert(false)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Oferta Comercial");
				getResponseScript().addMessage("Se ha insertado la oferta comercial correctamente.");
				getResponseScript().showMessage();
				getResponseScript().redirect("catalogs/ofertacomercial/index.html");
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Oferta Comercial");
				// A failed insert is reported as a duplicate name, whatever the cause.
				getResponseScript().addError("El nombre ingresado ya existe.");
				getResponseScript().showMessage();
				
			}
		}
		else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Oferta Comercial");
			getResponseScript().addError("El orden ingresado ya existe");
			getResponseScript().showMessage();
		}
	}

	private static String sqlInteger(String value) {
		try {
			// Parsing and printing again keeps only digits and a sign, so "  07 " becomes "7";
			// null or text becomes "NULL".
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (RuntimeException e) {
			return "NULL";
		}
	}
	
}
