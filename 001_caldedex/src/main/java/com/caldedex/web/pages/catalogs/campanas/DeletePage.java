/*
 * Switches a campaign between active and inactive rather than deleting its row. It loads the
 * campaign by IdCampana, applies the request values, inverts the Activo flag and saves it. On
 * success it redirects to the campaign list, and otherwise it reports an error.
 */
package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Campanas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {
	public DeletePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidParameter("IdCampana")) {
			Campanas oCampanas = new Campanas(getDatasource(getServerPoolName()), getDealerDatabase());
			// Quotes are doubled so the parameter cannot break out of the SQL literal
			oCampanas.search("IdCampana = '" + getParameter("IdCampana").replace("'", "''") + "'");

			try {
				try {
					initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { oCampanas });

					// The flag is inverted: "Si" stores "0", and any other value stores "1".
					if (getParameter("Activo").equals("Si")) {
						oCampanas.setValue("Activo", "0");
					} else {
						oCampanas.setValue("Activo", "1");
					}

					oCampanas.getUpdateSentences();

					if (oCampanas.update(false)) {
						getResponseScript().redirect("catalogo/campanas/index.html");
					} else {
						// No redirect happens here, so the user stays on the page and sees the
						// error.
						getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
					}
				} catch (Exception ex) {
					// Errors from loading, flag change or update are logged here under their own
					// key.
					registerError("DeletePage.ConnectionManager", ex);
				}
			} catch (Exception ex) {
				registerError("DeletePage", ex);
			}
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Campañas");
			getResponseScript().addError("Es necesario seleccionar una Campaña");
			getResponseScript().showMessage();
		}
	}
}
