package com.caldedex.web.common;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.ventas.prospectos.ProspectosProductosObject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the CALDEDEX pages that share the code of the prospect's flows (visits, follow-ups,
 * sessions) on top of CALDEDEXCommonFragments. Its pages name a menu item, a title and a focus control.
 */
public class CALDEDEXCommonCodeUnified extends CALDEDEXCommonFragments {

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/** The two texts are a title and the control that takes the focus, or an image and a title. */
	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String title, String idFocusControl) {
		super(request, response, title, idFocusControl);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl) {
		super(request, response, image, title, idFocusControl);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String image, String title, boolean overflow) {
		super(request, response, image, title, null, overflow);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, image, title, idFocusControl, overflow);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title) {
		super(request, response, id, cssClass, image, title, null, false);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl) {
		super(request, response, id, cssClass, image, title, idFocusControl, false);
	}

	public CALDEDEXCommonCodeUnified(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String title, String idFocusControl, boolean overflow) {
		super(request, response, id, cssClass, image, title, idFocusControl, overflow);
	}

	/**
	 * Saves the products of the session's cart (ProspectosProductos) for the prospect's process: replaces its
	 * ProspectosProductos and products of interest, records each product's profiling, then empties the cart.
	 */
	public void saveProspectosProductos(String idProspecto) {
		ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosTipoDeNegocio.search("IdProspecto = '" + escapeProductos(idProspecto) + "'");

		String idProceso = "".equals(getParameter("IdProspecto")) ? "" : prospectosTipoDeNegocio.getValue("IdProceso");

		ArrayList<ProspectosProductosObject> carrito;

		Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
		ProspectosTipoProductoDeInteres prospectosTipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosTipoProductoDeInteres});

		if (request.getSession().getAttribute("ProspectosProductos") == null) {
			carrito = new ArrayList<ProspectosProductosObject>();
		} else {
			carrito = (ArrayList) request.getSession().getAttribute("ProspectosProductos");
		}
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		if (carrito.size() > 0) {
			command.execute("Delete From " + getDealerDatabase() + ".ProspectosProductos Where IdProspecto = '" + escapeProductos(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeProductos(idProceso) + "'");
			command.execute("Delete From " + getDealerDatabase() + ".prospectostipoproductodeinteres Where IdProceso = '" + escapeProductos(idProceso) + "' AND Partida = '0' AND Propuesta = '0'");
			command.execute("Delete From " + getDealerDatabase() + ".Flotillas Where IdProspecto = '" + escapeProductos(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeProductos(idProceso) + "'");
			command.execute("Delete From " + getDealerDatabase() + ".ProspectosFlotillas Where IdProspecto = '" + escapeProductos(getParameter("IdProspecto")) + "' And IdProceso = '" + escapeProductos(idProceso) + "'");
			for (ProspectosProductosObject item : carrito) {
				ProspectosProductosObject prospectos = item;
				String query = "Insert Into " + getDealerDatabase() + ".ProspectosProductos(IdProspecto, IdProceso, IdProducto, IdColor, Modelo, Precio, Cantidad, Descuento) Values(";
				query += "'" + escapeProductos(idProspecto) + "', ";
				query += "'" + escapeProductos(prospectosTipoDeNegocio.getValue("IdProceso")) + "', ";
				query += "'" + escapeProductos(prospectos.IdProducto) + "', ";
				if (prospectos.IdColor.equalsIgnoreCase("null")) {
					query += "'0000000000', ";
				} else {
					query += "'" + escapeProductos(prospectos.IdColor) + "', ";
				}
				query += prospectos.Modelo + ", ";
				query += prospectos.Precio + ", ";
				query += prospectos.Cantidad + ", ";
				query += prospectos.Descuento;
				query += ")";

				command.execute(query);
				productos.search(" IdProducto='" + escapeProductos(prospectos.IdProducto) + "' ");
				prospectosTipoProductoDeInteres.setValue("IdProceso", prospectosTipoDeNegocio.getValue("IdProceso"));
				prospectosTipoProductoDeInteres.setValue("Partida", (int) 0);
				prospectosTipoProductoDeInteres.setValue("IdAuto", productos.getValue("IdAuto"));
				prospectosTipoProductoDeInteres.setValue("Modelo", prospectos.Modelo);
				prospectosTipoProductoDeInteres.setValue("IdProducto", prospectos.IdProducto);
				prospectosTipoProductoDeInteres.setValue("IdColor", prospectos.IdColor.equalsIgnoreCase("null") ? "0000000000" : prospectos.IdColor);
				prospectosTipoProductoDeInteres.setValue("Cantidad", prospectos.Cantidad);
				prospectosTipoProductoDeInteres.setValue("Precio", prospectos.Precio);
				prospectosTipoProductoDeInteres.setValue("Descuento", prospectos.Descuento);
				prospectosTipoProductoDeInteres.setValue("Propuesta", (int) 0);
				prospectosTipoProductoDeInteres.setValue("Status", (int) 0);
				prospectosTipoProductoDeInteres.getInsertSentences();
				if (!prospectosTipoDeNegocio.isEmpty()) {
					prospectosTipoProductoDeInteres.insert();
					getInsertPerfilamiento(idProspecto, prospectosTipoDeNegocio.getValue("IdProceso"), prospectosTipoProductoDeInteres.getValue("IdAuto"), prospectosTipoProductoDeInteres.getValue("Modelo"), prospectosTipoProductoDeInteres.getValue("IdProducto"), prospectosTipoProductoDeInteres.getValue("IdColor"));
				}

			}
		}
		command.close();
		request.getSession().removeAttribute("ProspectosProductos");
		request.getSession().removeAttribute("Flotilla" + idProspecto);
		request.getSession().removeAttribute("ProspectoFlotilla" + idProspecto);
	}

	private static String escapeProductos(String value) {
		return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
	}

}
