/*
 * Handles both signature actions posted from the form, for the executive's own account only. With
 * FirmaPredeterminada set, only the account's FirmaCorreo flag is set to 0, reverting to the
 * default signature. Otherwise the existing signature row is loaded, its content and audit fields
 * are replaced from the request and session, and the account flag is raised to 1 if it was 0.
 * Either path closes the modal, but only after the session and account id checks pass.
 */
package com.caldedex.web.pages.email.firmadecorreo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreoFirma;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

	/**
	 * Instantiates a new update page.
	 * 
	 * @param request the request
	 * @param response the response
	 */
	public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		CuentasDeCorreoFirma firmaCorreo = new CuentasDeCorreoFirma(getDatasource(getBDCPoolName()), getBDCDatabaseName());

		// busca los datos de correo del ejecutivo: solo se cambia la firma de su propia cuenta
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
		ejecutivosDatos.search();

		// As in InsertPage, a posted account id that differs from the session's own account skips
		// every write.
		if (isValidSession() && getParameter("IdCuentaCorreo").equals(ejecutivosDatos.getIdCuentaCorreo())) {
			
			// Only the "Utilizar Firma predeterminada" button adds this parameter; the save and
			// custom-signature buttons reach the else branch.
			if(getParameterBoolean("FirmaPredeterminada")){
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { correo });
				correo.search("IdCuentaCorreo = '"+escapeSql(getParameter("IdCuentaCorreo"))+"'");
				correo.setValue("FirmaCorreo", 0);
				
				correo.update(false);				
			}else{				
				// se cambia IdModificado por el del usuario
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { firmaCorreo });
				// The existing signature row is loaded before setValue, so update rewrites that
				// row rather than a new one.
				firmaCorreo.search("IdCuentaCorreo = '"+escapeSql(getParameter("IdCuentaCorreo"))+"'");
				
				// busca el ejecutivo
				Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				ejecutivo.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'");
				
				firmaCorreo.setValue("Contenido", getParameterBase64("Descripcion"));
		        firmaCorreo.setValue("IdCreado", getSessionValue("IdUsuario"));
				firmaCorreo.setValue("IdModificado", getSessionValue("IdUsuario"));
				// Each save stamps Modificado with the current time and IdModificado with the
				// current user.
				firmaCorreo.setValue("Modificado", getCurrentSQLDateTime());
				
				firmaCorreo.update(false);
				
				correo.search("IdCuentaCorreo = '"+escapeSql(getParameter("IdCuentaCorreo"))+"'");
				// The flag is written only when it is "0", so saving while the custom signature is
				// already active updates only the signature row.
				if(correo.getValue("FirmaCorreo").equals("0")){
					correo.setValue("FirmaCorreo", 1);
					correo.update(false);
				}
			}
			
			// Cerrar ventana modal
			getResponseScript().hideModalDialog();
		}
	}
}
