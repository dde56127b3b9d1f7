/*
 * Checks a prospect before a new follow-up is inserted. It looks up the type of the prospect's
 * current status and of the requested status, and uses the Inicial status from the system
 * parameters when the requested one is not found. The page submits straight to the insert page
 * unless the current type is S or E and the new type is neither. In that one case it asks for
 * confirmation with an Aceptar button that carries the return parameters forward. Without
 * IdProspecto it shows an error.
 */
package com.caldedex.web.pages.seguimientos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidacionReactivarPage extends CALDEDEXCommonComponents {
    public ValidacionReactivarPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
	
		if (isValidParameter("IdProspecto")) {
	        Prospectos prospecto = new Prospectos(getDatasource(
	                    getServerPoolName()), getDealerDatabase());
	        prospecto.search("IdProspecto='" + getParameter("IdProspecto").replace("'", "''") + "'");
	        Status s = new Status(getDatasource(getServerPoolName()),getBrandDatabase());
	        s.search("IdStatus='" + prospecto.getValue("IdStatus")+"'");
	        String status=s.getValue("Tipo");
	        s = new Status(getDatasource(getServerPoolName()),getBrandDatabase());
	        s.search("IdStatus='" +String.valueOf(getParameter("IdStatus")).replace("'", "''")+"'");
	        if(s.isEmpty()){
	        	// A requested IdStatus that does not exist is replaced by the Inicial status from
	        	// the system parameters.
	        	s.search("IdStatus='" + getParametroDeSistema("Status", "Inicial")+"'");
	        }
	        String statusNuevo=s.getValue("Tipo");
	        // Type checks ignore case. A current S or E moving to S or E submits directly, a
	        // current S or E moving to any other type asks first, and any other current type
	        // always submits directly.
	        if(!("S".equalsIgnoreCase(status)||"E".equalsIgnoreCase(status))||("S".equalsIgnoreCase(statusNuevo)||"E".equalsIgnoreCase(statusNuevo))){
	        	getResponseScript().submit(getURL("seguimientos/insertnuevoseguimiento.html"),false);
	        }else{
	   				getResponseScript().cleanMessage();
	   				getResponseScript().setMessageTitle("Seguimientos");
	   				getResponseScript().addInfo("El prospecto- "+prospecto.getNombreCompleto()+" esta en status de entrega o postventa ¿Realmente quiere reactivarlo?");
	   				// Aceptar reposts to the insert page with UrlReturn, UrlReturnS and
	   				// IdProspecto, so the next page receives the caller's return targets.
	   				getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("seguimientos/insertnuevoseguimiento.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto="+getParameter("IdProspecto")+""), false, "");
		            getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
	   				getResponseScript().showMessage();
	        } 
	        }else {
		            getResponseScript().cleanMessage();
		            getResponseScript().setMessageTitle("Nuevo Seguimiento");
		            getResponseScript().addError("Debe seleccionar Prospecto.");
		            getResponseScript().showMessage();
		        }
    }
}
