package com.caldedex.web.pages.admin.dashboard.subastavendedor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * admin/dashboard/subastas/asignar.html: "Entrar en Subasta" of the seller's active auctions. The executive wins the auction
 * of the prospect (IdProspecto) while it is still open (Status 1): it is assigned to him (Status 2, not manually), and the
 * detail of the auctions is asked again.
 */
public class AsignarPage extends FormPage {

	public AsignarPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Subastas");
		if (!isValidParameter("IdProspecto")) {
			getResponseScript().addError("Seleccione el prospecto de la subasta en la que desea entrar.");
		} else if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".prospectossubastas Where IdProspecto = ? And Status = '1'", getParameter("IdProspecto")) == 0) {
			getResponseScript().addError("La subasta del prospecto ya no está disponible.");
		} else if (executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".prospectossubastas Set Status = '2', IdEjecutivoAsignado = ?, FechaAsignacion = Now(), "
				+ "AsignadoManualmente = '0', AsignadoPor = ? Where IdProspecto = ? And Status = '1'", getSessionValue("IdEjecutivo").isEmpty() ? getSessionValue("IdUsuario") : getSessionValue("IdEjecutivo"),
				getSessionValue("IdUsuario"), getParameter("IdProspecto"))) {
			getResponseScript().addMessage("Se te ha asignado el prospecto de la subasta.");
			getResponseScript().submit(getURL("admin/dashboard/subastas/subastasvendedordetail.html?Accion=1&nombreServicio="
				+ (isValidParameter("nombreServicio") ? getParameter("nombreServicio") : "SubastasActivas")), true);
		} else {
			getResponseScript().addError("No fue posible entrar en la subasta.");
		}
		getResponseScript().showMessage();
	}
}
