package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Acciones del ejecutivo sobre las subastas de prospectos (gadget SubastaVendedorGadget).
 */
public class FormPage extends CALDEDEXCommonComponents {

	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * El ejecutivo rechaza el prospecto en subasta (IdProspecto): queda restringido para él
	 * (prospectossubastasrestringidos), de modo que la subasta ya no se le ofrece, y se vuelve a
	 * pedir el detalle de las subastas activas.
	 */
	protected void requestRechazarSubasta() {
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Subastas");
		if (!isValidParameter("IdProspecto")) {
			getResponseScript().addError("Seleccione el prospecto de la subasta que desea rechazar.");
			getResponseScript().showMessage();
			return;
		}
		String idProspecto = getParameter("IdProspecto");
		String idEjecutivo = getSessionValue("IdEjecutivo").isEmpty() ? getSessionValue("IdUsuario") : getSessionValue("IdEjecutivo");
		List<String> row = queryFirstRow(getServerPoolName(), "Select IdProspecto From " + getDealerDatabase()
			+ ".prospectossubastasrestringidos Where IdProspecto = ? And IdEjecutivo = ?", idProspecto, idEjecutivo);
		boolean ok = row != null || executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase()
			+ ".prospectossubastasrestringidos(IdProspecto, IdEjecutivo) Values(?, ?)", idProspecto, idEjecutivo);
		if (ok) {
			getResponseScript().addMessage("Se ha rechazado la subasta del prospecto.");
			getResponseScript().submit(getURL("admin/dashboard/subastas/subastasvendedordetail.html?Accion=1&nombreServicio="
				+ (isValidParameter("nombreServicio") ? getParameter("nombreServicio") : "SubastasActivas")), true);
		} else {
			getResponseScript().addError("No fue posible rechazar la subasta.");
		}
		getResponseScript().showMessage();
	}
}
