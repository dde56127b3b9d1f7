/*
 * Saves edits to an existing user across three tables. Request values are loaded into the
 * employee, user and operator tables, and the keys are set from the IdEmpleado parameter. The
 * three updates then run in that order, and the short-circuit And stops at the first one that
 * fails. On success a message and a redirect to the list are queued, and on failure an error is
 * queued; either way the message is shown.
 */
package com.caldedex.web.pages.call.center.catalogs.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Empleados;
import com.caldedex.web.common.database.sicopbdc.Operadores;
import com.caldedex.web.common.database.sicopbdc.Usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage
{
  /**
   * Actualiza el usuario que se solicito.
   */
  public UpdatePage(
      HttpServletRequest theRequest,
      HttpServletResponse theResponse)
  {
    super(
      theRequest,
      theResponse);

    // Proporcionamos al usuario la opci&oacute;n de cargar.
    if (isValidSession()) {
      // Creamos los objetos de la base de datos.
      Empleados tblEmployee =
          new Empleados(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      Usuarios tblUsuarios = 
        new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      Operadores tblOperadores =
        new Operadores(getDatasource(getBDCPoolName()), getBDCDatabaseName());

      try {
        // Inicializamos los elementos de las tablas con base en los valores obtenidos de la solicitud.
        initTableWithRequest(
            CommonConstants.TransactionType.Update,
            new Table[] {
              tblEmployee,
              tblUsuarios,
              tblOperadores});
        
        // Both secondary tables are keyed by the employee id, so IdUsuario and IdOperador take the
        // IdEmpleado parameter; for example, IdEmpleado=42 updates user 42 and operator 42.
        tblUsuarios.setValue("IdUsuario", getParameter("IdEmpleado"));
        tblUsuarios.setValue("IdBaseDeDatos", getSessionValue("IdBaseDeDatos"));
        // A password is encrypted and stored only when the request sends a valid one; the form
        // leaves this field blank, so a blank submit keeps the stored password.
        if (isValidParameter("Password")) {
          tblUsuarios.setValue("Password", encrypt(getParameter("Password")));
        }
        
        tblOperadores.setValue("IdOperador", getParameter("IdEmpleado"));

        
        // Intentamos actualizar la información.
        if (tblEmployee.update(false) &&
            tblUsuarios.update(false) &&
            tblOperadores.update(false)) {
          getResponseScript().addMessage("Registro actualizado correctamente.");
          getResponseScript().redirect(FormPage.appURL + "index.html");
        }
        else {
          getResponseScript().addError("Error al procesar la petici\u00F3n, el registro no fue actualizado.");
        }
        getResponseScript().showMessage();
      } catch (Exception e) {
        registerError(
            "InsertPage.ConnectionManager",
            e);
      }
    }
  }
}
