/*
 * Saves a mail account for the executive whose id arrives as IdEjecutivo. It looks up the
 * CuentasDeCorreo row by IdUsuario, starts a new insert record from the request when none exists,
 * and copies the submitted fields onto it. The record is written only after the email and password
 * pass validation, and then the browser is redirected to the monitor index; otherwise an error
 * message is shown.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		if (isValidSession()) {
			new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			// The lookup key is IdUsuario, taken from IdEjecutivo, the parameter each grid row
			// carries.
			correo.search("IdUsuario = '" + escapeSql(getParameter("IdEjecutivo")) +"'");
			boolean insertUpdate = false;
			// No existing account means an insert: the user id is set and the table is initialized
			// from the request in Insert mode.
			if (correo.isEmpty()) {
				correo.setValue("IdUsuario", getParameter("IdEjecutivo"));
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correo});	
				insertUpdate = true;
			}
			// Fields are copied onto the record before validation, but nothing reaches the
			// database unless both checks below pass.
			getCorreoBD(correo);
			try {
				try{
					if(isValidEmail(getParameter("eMail"))){
						if(isValidPassword(getParameter("Password"))) {
							if (isValidParameter("Password")) {				
								correo.setValue("Password", 	getParameter("Password"));
							}
							if (isValidParameter("eMail")) {
								correo.setValue("eMail", getParameter("eMail"));
							}
							// New rows also get a registration date and fixed defaults for
							// signature, last synchronization and group; an update leaves these
							// untouched.
							if(insertUpdate) {
								correo.setValue("Registro", getCurrentSQLDate());
								correo.setValue("FirmaCorreo", "0");//No tiene encabezado default
								correo.setValue("UltimaSincronizacionCorreo", "1900-01-01 00:00:00");
								correo.setValue("Grupo", "0");
						        correo.getInsertSentences();
					    		correo.insert(false);	
							} else {
								correo.update(false);
							}
					getResponseScript().redirect("monitor/cuentasdecorreo/index.html");
				}else{
					getResponseScript().addError(
							"La contrase\u00f1a no cumple con las pol\u00edticas de seguridad, debe de tener una longitud de entre 8 y 20 caracteres, incluir n\u00fameros, min\u00fasculas y mayusculas.");
					getResponseScript().showMessage();
				}
						
					}else{		                                                        
                        getResponseScript().addError("El email no cumple con las pol\u00edticas de seguridad.");
						getResponseScript().showMessage();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			} catch (Exception e) {
				registerError("InsertPage", e);
			}
		}
		
	}
	
	/**
	 * Copies each field only when its parameter is valid, so omitted fields keep their stored
	 * values on update.
	 */
	private void getCorreoBD(CuentasDeCorreo correo) {
		if (isValidParameter("eMail")) {
			correo.setValue("eMail", 		getParameter("eMail"));
		}
		if (isValidParameter("ServidorPOP")) {
			correo.setValue("ServidorPOP", 	getParameter("ServidorPOP"));
		}
		if (isValidParameter("PuertoPOP")) {
			correo.setValue("PuertoPOP", 	getParameter("PuertoPOP"));
		}
		if (isValidParameter("ServidorSMTP")) {
			correo.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
		}
		if (isValidParameter("PuertoSMTP")) {
			correo.setValue("PuertoSMTP", 	getParameter("PuertoSMTP"));
		}
		if (isValidParameter("STARTTLS")) {
			correo.setValue("STARTTLS",		getParameter("STARTTLS"));
		}
		if (isValidParameter("User")) {
			correo.setValue("User", 		getParameter("User"));
		}
		if (isValidParameter("Password")) {
			correo.setValue("Password", 	getParameter("Password"));
		}
		if (isValidParameter("Activo")) {
			correo.setValue("Activo", 		getParameter("Activo"));
		}
	}
}
