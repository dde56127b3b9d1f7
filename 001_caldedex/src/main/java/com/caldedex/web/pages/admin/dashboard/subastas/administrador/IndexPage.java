/*
 * Shows a read-only view of a prospect's auction inside a dialog. The prospect is loaded by
 * primary key from the request, and only its full name is shown. The auction's start date, end
 * date and observations are shown exactly as the request sends them, without being read from the
 * database. A Cerrar button closes the dialog.
 */
package com.caldedex.web.pages.admin.dashboard.subastas.administrador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/subastas/administrador/index.html: the auctions gadget opens here the auction of a prospect (IdProspecto)
 * with the dates and observations that its row sends.
 */
public class IndexPage extends CALDEDEXCommonComponents {

	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		// The image and title given here are passed to the base page.
		super(request, response, "actions/sales.png", "Subasta");

		// The prospect table is bound to the server pool's datasource and the dealer's database.
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The search uses the primary keys found in the request, so the prospect must be loaded
		// here before getNombreCompleto is read below.
		initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, prospecto);

		// The form is opened in update mode, but only viewers are added to it and no save button,
		// so nothing is written.
		initForm(CommonConstants.TransactionType.Update, "Subasta", "Subasta", false, false);
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(getViewer("Prospecto", "Prospecto", prospecto.getNombreCompleto()));
		layout.addRow();
		layout.addCol();
		// The date strings are displayed as they were received, with no parsing or reformatting.
		layout.add(getViewer("FechaInicioSubasta", "Inicio de la subasta", getParameter("FechaInicioSubasta")));
		layout.addRow();
		layout.addCol();
		layout.add(getViewer("FechaFinSubasta", "Fin de la subasta", getParameter("FechaFinSubasta")));
		layout.addRow();
		layout.addCol();
		layout.add(getViewer("Observaciones", "Observaciones", getParameter("Observaciones")));
		frame.add(layout);
		// Cerrar runs window.parent.dialog.hide() in the browser, so the page must be loaded
		// inside the parent's dialog.
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		// The frame is added last, after its layout and button are in place.
		super.add(frame);
	}
}
