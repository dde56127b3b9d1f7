package com.caldedex.web.pages.call.center.catalogs.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.Empleados;
import com.caldedex.web.common.database.sicopbdc.Operadores;
import com.caldedex.web.common.database.sicopbdc.Usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
  /**
   * Agrega el usuario que se solicito.
   */
  public InsertPage(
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
              CommonConstants.TransactionType.Insert,
              new Table[] {
                tblEmployee,
                tblUsuarios,
                tblOperadores});
          
          // Intentamos insertar la información.
          if (tblEmployee.insert(false)) {
            // Obtenemos los datos de estas tablas secundarias.
            tblUsuarios.setValue("IdUsuario", tblEmployee.getValue("IdEmpleado"));
            tblUsuarios.setValue("Password", encrypt(getParameter("Password")));
            
            tblOperadores.setValue("IdOperador", tblEmployee.getValue("IdEmpleado"));

            // Realizamos cada transacci&oacute;n.
            if (tblUsuarios.insert(false) &&
                tblOperadores.insert(true)) {
              getResponseScript().cleanForm("Nombre");
              setEjecutivoTelefonia(tblEmployee.getValue("IdEmpleado"));
            }
            else {
              getResponseScript().addError("Error al procesar la petici\u00F3n, el registro no fue agregado.");
              getResponseScript().showMessage();
            }
          }
          getResponseScript().redirect(FormPage.appURL + "index.html");
        } catch (Exception e) {
          registerError(
              "InsertPage.ConnectionManager",
              e);
        }
      }
    }

    private boolean setEjecutivoTelefonia(String userId) {
    	boolean failure = false;

        // Creamos los objetos de la base de datos.
        EjecutivosTelefonia tblCallEjecutives =
            new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        // Inicializamos los elementos de las tablas con base en los valores obtenidos de la solicitud.
        initTableWithRequest(
        		CommonConstants.TransactionType.Insert,
        		new Table[] {
        				tblCallEjecutives });

        tblCallEjecutives.setValue("IdEjecutivo", userId);
        tblCallEjecutives.setValue("User", "sicopweb");
        tblCallEjecutives.setValue("Password", "PASSWORD_PLACEHOLDER");
        tblCallEjecutives.setValue("Agente", "from-internal");
        tblCallEjecutives.setValue("Extension", "0000");
        tblCallEjecutives.setValue("Servidor", "");
        	
        tblCallEjecutives.insert(false);
        
        return failure;
    }
}
