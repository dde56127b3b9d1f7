package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosActivosTableViewPage
    extends FormPage
{
  //-- Constructores --//
  public ProspectosActivosTableViewPage(HttpServletRequest request, HttpServletResponse response)
    {
      // Invocamos al constructor del padre
      super(request, response, "Resultados");
      
      // Validamos si es necesario borrar los filtros
      if (isValidParameter("CleanAllFilters") && getParameterBoolean("CleanAllFilters"))
      {
        //-- Variables locales --//
        ConnectionManager connectionManager;
        
        try
        {
          // Creamos el objeto de conexion
          connectionManager = new ConnectionManager(getServerPoolName());
          
          try
          {
            // Borramos los valores para los filtros
            connectionManager.execute(""
                + "Delete "
                + "FROM "
                +   getDealerDatabase()+".analisisoperativodiariofilters;"
                + "");
          }
          catch (Exception ex)
          {
            // Registramos el error
            registerError("ProspectosActivosTableViewPage.ConnectionManager", ex);
          }
          
          // Cerramos la base de datos
          connectionManager.close();
        }
        catch (Exception ex)
        {
          // Registramos el error
          registerError("ProspectosActivosTableViewPage", ex);
        }
      }
      
      // Validamos la informacion
      if (getParameter("ColumnFilter").equalsIgnoreCase(getParameter("RowFilter")))
      {
        // Informamos error de validacion
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Error de dimensiones");
        getResponseScript().addMessage("La dimensiones de rengl\u00f3n y columna deben de ser distintas.  Favor de verificar.");
        getResponseScript().showMessage();
      }
      else
      {
        // Mostramos el contenido de la vista
        // Validamos si ocultamos el modal dialog
        if (isValidParameter("ModalDialog"))
          getResponseScript().hideModalDialog();
        
        // Limpiamos el contenedor
        getResponseScript().cleanContainer("ProspectosActivosTableViewContainer");
        
        // Establecemos el contenido
        getResponseScript().setContainerContent("ProspectosActivosTableViewContainer", initTableViewProspectosActivos().getContent());
      }
    }
}
