package com.caldedex.web.common;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the CALDEDEX pages that answer a request of the client with JavaScript: the output is
 * the page's ResponseScript.
 */
public class CALDEDEXCommonResponse extends CALDEDEXCommonCodeUnified {

	public CALDEDEXCommonResponse(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	@Override
	protected boolean isScriptResponse() {
		return true;
	}
	/** Marks the prospect's checklist as finished (Prospectos.CheckFinalizado). */
	public boolean getUpdate(Prospectos prospecto) {
		return executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set CheckFinalizado = 1 Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
	}

	/**
	 * Records in the prospect's checklist (ProspectosCheckList) each activity detail that the request
	 * checks (parameter C + IdTipoActividadDetalle = on).
	 */
	public boolean getinsert(Prospectos prospecto) {
		boolean done = true;
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (name.length() > 1 && name.startsWith("C") && "on".equals(request.getParameter(name))) {
				String idTipoActividadDetalle = name.substring(1);
				int contador = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosCheckList Where IdProspecto = ? And IdTipoActividadDetalle = ?",
					prospecto.getValue("IdProspecto"), idTipoActividadDetalle) + 1;
				done &= executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosCheckList(IdProspecto, PrimerContacto, IdTipoActividadDetalle, ContadorActividadDetalle, Calentura, IdStatus) Values(?, ?, ?, ?, '', ?)",
					prospecto.getValue("IdProspecto"), prospecto.getValue("PrimerContacto"), idTipoActividadDetalle, contador, prospecto.getValue("IdStatus"));
			}
		}
		return done;
	}
	/** Starts a new prospect from the request for the dealer, created by the session's user (its owner too when asked). */
	public void initProspectosInsert(Prospectos prospecto, boolean propietario) {
		initTableWithRequest(com.aire.common.utilities.CommonConstants.TransactionType.Insert, prospecto);
		prospecto.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
		prospecto.setValue("IdCreado", getSessionValue("IdUsuario"));
		prospecto.setValue("Registro", getCurrentSQLDateTime());
		if (propietario) {
			prospecto.setValue("IdPropietario", getSessionValue("IdUsuario"));
		}
	}
}
