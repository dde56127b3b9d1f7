/*
 * Deletes a user together with its employee record when the session is valid. Both tables are
 * filled from the request, the user key is copied from the employee id, and both rows are deleted.
 */
package com.caldedex.web.pages.call.center.catalogs.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Empleados;
import com.caldedex.web.common.database.sicopbdc.Usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * @descripcion: Acción de borrado para la administración del catálogo de Usuarios
 *
 */
public class DeletePage extends FormPage
{
	public DeletePage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		if(isValidSession())
		{
			Empleados empleados = new Empleados(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			Usuarios  usuarios = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
			try
			{
				try
				{
					initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{empleados, usuarios});
					// IdUsuario takes the IdEmpleado parameter, so the user row removed is the one
					// sharing the employee's key.
					usuarios.setValue("IdUsuario", getParameter("IdEmpleado"));
					
					// Usuarios is deleted first and && short-circuits, so if that delete fails
					// Empleados is not touched and the error message is added.
					if(usuarios.delete() && empleados.delete())
					{
						getResponseScript().addMessage("Registro borrado correctamente.");
						getResponseScript().redirect("call/center/catalogs/usuarios/index.html");
					}
					else
					{
						getResponseScript().addError("Error al procesar la petición, el registro no fue borrado.");
					}
					// Shown for both outcomes; exceptions are only registered, and nothing is done
					// for an invalid session.
					getResponseScript().showMessage();
				}
				catch(Exception ex){registerError("InsertPage.ConnectionManager", ex);}
			}
			catch(Exception ex){registerError("InsertPage", ex);}
		}
	}
}
