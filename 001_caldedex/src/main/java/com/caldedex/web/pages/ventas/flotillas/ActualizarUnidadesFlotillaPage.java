/*
 * Adds a number of new units to one flotilla line and writes the new total in three places: the
 * product-of-interest row for the prospect's latest active business process, the prospect's
 * product row, and the matching entries of the cart list kept in the session. It then puts the
 * total in column 8 of the selected grid row and reloads the parent page. The IdProceso read from
 * the newest active ProspectosTipoDeNegocio record keys both record lookups, so that search has to
 * run first. Without numUnidadesNuevas nothing is written and only an alert is shown.
 */
package com.caldedex.web.pages.ventas.flotillas;

import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProductos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.pages.ventas.prospectos.FormPage;
import com.caldedex.web.pages.ventas.prospectos.ProspectosProductosObject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActualizarUnidadesFlotillaPage extends FormPage {

	public ActualizarUnidadesFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if (isValidParameter("numUnidadesNuevas")) {
			// The total replaces Cantidad wherever it is stored below; it is not added again. For
			// example, Unidades=5 and numUnidadesNuevas=3 give 8.
			int totalUnidades = getParameterInteger("Unidades") + getParameterInteger("numUnidadesNuevas");
			
			ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
					getDatasource(getServerPoolName()), getDealerDatabase());
			// Sorting by Registro descending with Limit 1 keeps only the newest active record for
			// the prospect.
			prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ",
					" Registro Desc Limit 1");
			
			ProspectosTipoProductoDeInteres ptpdi = new ProspectosTipoProductoDeInteres(
					getDatasource(getServerPoolName()), getDealerDatabase());
			// The row is changed only when the search reports a match; when none is found, nothing
			// is inserted.
			if (ptpdi.search("IdProceso = '" + escapeSql(prospectoTipoNegocio.getValue("IdProceso")) + "' And Modelo = '"
					+ escapeSql(getParameter("Modelo")) + "' And IdProducto = '" + escapeSql(getParameter("IdProducto")) + "' And IdColor = '"
					+ escapeSql(getParameter("IdColor")) + "'")) {
				ptpdi.setValue("Cantidad", totalUnidades);
				ptpdi.update(false);
			}
			
			ProspectosProductos prospectosProductos = new ProspectosProductos(getDatasource(getServerPoolName()),
					getDealerDatabase());
			// This lookup uses the same keys as the one above, plus IdProspecto.
			if (prospectosProductos.search(
					"IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeSql(prospectoTipoNegocio.getValue("IdProceso"))
							+ "' And Modelo = '" + escapeSql(getParameter("Modelo")) + "' And IdProducto = '" + escapeSql(getParameter("IdProducto")) + "' And IdColor = '" + escapeSql(getParameter("IdColor")) + "'")) {
				prospectosProductos.setValue("Cantidad", totalUnidades);
				prospectosProductos.update(false);
			}
			
			// Updates the session copy so that it agrees with the database rows written above.
			actualizarSession(totalUnidades);
			
			getResponseScript().hideModalDialog();
			getResponseScript().setGridObject("GridVentasEspeciales");
			// The grid row index comes back from the dialog's parameters, and the total is placed
			// in column 8.
			getResponseScript().setGridValue(getParameterInteger("GridVentasEspecialesRow"), 8, String.valueOf(totalUnidades));
			getResponseScript().reloadRequestDesktopParentPage();
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().addAlert("Debes ingresar la cantidad de unidades que se sumaran a la flotilla");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Backslashes are doubled first and then single quotes, so O'Neil becomes O''Neil.
	 * String.valueOf turns a null into the text "null".
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Sets Cantidad on every cart entry whose prospect, product, model and color match the
	 * request. Modelo is compared through String.valueOf. When the session has no list, an empty
	 * one is created and stored.
	 */
	private void actualizarSession(int totalUnidades) {
		ArrayList<ProspectosProductosObject> cart;		
		if (request.getSession().getAttribute("ProspectosProductos") == null) {
			cart = new ArrayList<ProspectosProductosObject>();
		} else {
			cart = (ArrayList<ProspectosProductosObject>) request.getSession().getAttribute("ProspectosProductos");
		}
		
		for (ProspectosProductosObject cart1 : cart) {
			if (cart1.IdProspecto.equals(getParameter("IdProspecto")) && 
				cart1.IdProducto.equals(getParameter("IdProducto")) &&
				String.valueOf(cart1.Modelo).equals(getParameter("Modelo")) &&
				cart1.IdColor.equals(getParameter("IdColor"))) {
				 
				cart1.Cantidad = totalUnidades;
			}
		}		
		request.getSession().setAttribute("ProspectosProductos", cart);
	}

}
