/*
 * Saves a new signature for the executive's own account and marks the account as using it. The
 * signature table is bound to the request for insert and the account table for update. The posted
 * IdCuentaCorreo must equal the account found for the session. Only then are the signature's name,
 * content and audit fields filled in, FirmaCorreo set to 1, both rows written and the modal
 * closed. Otherwise nothing is written and the dialog is left open.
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

public class InsertPage extends FormPage {	

	/**
	 * Instantiates a new insert page.
	 * 
	 * @param request the request
	 * @param response the response
	 */
	public InsertPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);

		CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		CuentasDeCorreoFirma firmaCorreo = new CuentasDeCorreoFirma(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table [] { firmaCorreo });
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table [] { correo });

		// busca los datos de correo del ejecutivo: solo se guarda la firma de su propia cuenta
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
		ejecutivosDatos.search();

		// The id from the form URL must match the session's own account, so a changed
		// IdCuentaCorreo parameter writes nothing.
		if (isValidSession() && getParameter("IdCuentaCorreo").equals(ejecutivosDatos.getIdCuentaCorreo())) {

			
			// busca el ejecutivo
			Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			ejecutivo.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'");
									
			firmaCorreo.setValue("IdCuentaCorreo",getParameter("IdCuentaCorreo"));
	        firmaCorreo.setValue("Nombre",ejecutivo.getValue("Nombre")+" "+ejecutivo.getValue("Paterno")+" "+ejecutivo.getValue("Materno"));
	        // The signature body comes from the Descripcion request parameter, read through
	        // getParameterBase64.
	        firmaCorreo.setValue("Contenido",getParameterBase64("Descripcion"));
	        // On a new row, creator and modifier are both the current user with the same
	        // timestamp.
	        firmaCorreo.setValue("IdCreado",getSessionValue("IdUsuario"));
	        firmaCorreo.setValue("Registro",getCurrentSQLDateTime());
	        firmaCorreo.setValue("IdModificado",getSessionValue("IdUsuario"));
	        firmaCorreo.setValue("Modificado",getCurrentSQLDateTime());
	        firmaCorreo.setValue("Activo", 1);
	        
	        // The account row must be loaded before setValue, so the flag change applies to that
	        // row on update.
	        correo.search("IdCuentaCorreo = '"+escapeSql(getParameter("IdCuentaCorreo"))+"'");
	        correo.setValue("FirmaCorreo", 1);
	        
	        // The signature row is inserted before the account flag is raised, so the flag only
	        // points to a signature once one has been written.
	        firmaCorreo.insert(false);
	        correo.update(false);
	                         
			// Cerrar ventana modal
			getResponseScript().hideModalDialog();
		}
	}
}
