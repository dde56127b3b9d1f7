/*
 * Computes a list price for a product and model and writes it into the PrecioLista form control.
 * The constructor runs precioLista only when IdProducto is a valid parameter, and otherwise clears
 * the control. precioLista reads two current prices from productosprecios on separate connections
 * and returns their difference as text.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.utilities.filtrosavanzados.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class PrecioDeLista extends com.caldedex.web.pages.prospectos.encuestas.FormPage {

	public PrecioDeLista(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("IdProducto")) {
			getResponseScript().setControlValue("PrecioLista", precioLista());

		} else {
			getResponseScript().setControlValue("PrecioLista", "");

		}
	}

	public synchronized String precioLista() {

		new View("PrecioLista");
		String Precio;
		double PrecioDeLista = 0;
		double precioPublico = 0;
		double precioBonificaione = 0;
		ConnectionManager PrecioListaPublico = new ConnectionManager(getServerPoolName());
		// A row counts only if today falls between iniciovigencia and finvigencia; IdProducto and
		// Modelo come from the request and pass through literal before being quoted.
		PrecioListaPublico
				.executeQuery("SELECT Precio FROM " + getBrandDatabase() + ".productosprecios WHERE curdate() "
						+ "between iniciovigencia AND finvigencia and Condicion='ZP01' " + " AND IdProducto='"
						+ literal(getParameter("IdProducto")) + "' AND Modelo='" + literal(getParameter("Modelo"))
						+ "' And TipoPrecio=1");
		PrecioListaPublico.next();
		precioPublico = PrecioListaPublico.getDouble("Precio");
		PrecioListaPublico.close();
		ConnectionManager Bonificacion = new ConnectionManager(getServerPoolName());
		Bonificacion.executeQuery("SELECT Precio FROM " + getBrandDatabase() + ".productosprecios WHERE curdate() "
				+ "between iniciovigencia AND finvigencia and Condicion='ZK04' " + " AND IdProducto='"
				+ literal(getParameter("IdProducto")) + "' AND Modelo='" + literal(getParameter("Modelo"))
				+ "' And TipoPrecio=1");
		Bonificacion.next();
		precioBonificaione = Bonificacion.getDouble("Precio");
		Bonificacion.close();

		// Example: a ZP01 price of 25000 and a ZK04 price of 1500 give 23500.0, returned as the
		// string "23500.0".
		PrecioDeLista = precioPublico - precioBonificaione;
		Precio = "" + PrecioDeLista;
		return Precio;
	}

	/**
	 * Doubles backslashes and single quotes so the value fits inside a single-quoted SQL literal,
	 * e.g. a'b becomes a''b; null stays null.
	 */
	private static String literal(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
