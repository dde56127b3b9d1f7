package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Marca el prospecto como no duplicado y elimina sus relaciones de duplicidad.
 */
public class NoneDuplicatePage extends FormPage
{

  /**
   * Marca el prospecto como no duplicado y elimina sus registros de la
   * tabla  prospectosduplicadosids
   *
   * @param request  Contiene la información de la solicitud recibida
   */
  public NoneDuplicatePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    String idProspectoPrimer = isValidParameter("IdPrimerProspecto") ? getParameter("IdPrimerProspecto") : getParameter("Clave");
    ConnectionManager command = new ConnectionManager(getServerPoolName());
    //Actualiza el campo duplicado a 0 y lo remueve de la tabla prospectosduplicadosids
    updateNone(idProspectoPrimer);
    //Actualiza el campo duplicado a 0 al primer prospecto
    update(idProspectoPrimer, command);
    //Elimina los registros donde el identificador del prospecto este en la columna IdProspecto
    deleteIdProspecto(idProspectoPrimer, command);
    //Elimina los registros donde el identificador del prospecto este en la columna IdProspectoDuplicado
    deleteIdProspectoDuplicado(idProspectoPrimer, command);
    command.close();
    
    // Obtiene la notificación que identifica si se ha visto el mensaje de duplicidad
    getNotificacionVistoDuplicado(idProspectoPrimer);
    
    if (this.isValidParameter("GridDuplicados"))
    {
      int countProspectos = getTotalDuplicados(idProspectoPrimer);
      if (countProspectos == 0)
      {
        this.getResponseScript().reloadRequestDesktopParentPage();
        this.getResponseScript().closeRequestDesktopPage();
      }
      else
      {
        getGridProspectosDuplicados(idProspectoPrimer);
        getClear(idProspectoPrimer, countProspectos);
      }
    }
    else
    {
      if ("1".equals(getIsMobile()))
      {
        String returnUrl = String.valueOf(request.getSession().getAttribute("ReturnUrl"));
        getResponseScript().navigateTo(getURL(returnUrl));
      }
      else
      {
        if (!getParameterBoolean("openDesktopPage"))
        {
          String returnToPage;

          if ("C".equals(getParameter("UrlReturn")))
          {
            returnToPage = "prospectos/mensajes/listado/index.html";
          }
          else
          {
            returnToPage = "prospectos/manager/index.html";
          }
          getResponseScript().navigateTo(getURL(returnToPage));
        }
        else
        {
          // Recarga la página padre y cierra la página actual
          request.getSession().setAttribute("ReloadRequestDesktop", "1");
          this.getResponseScript().reloadRequestDesktopParentPage();
          this.getResponseScript().closeRequestDesktopPage();
        }
      }
    }
  }

  //Actualiza el valor de duplicado
  private boolean updateNone(String IdProspecto)
  {
    boolean updated = false;
    String query = "SELECT IdProspecto FROM " + getSessionValue("BaseDeDatos") + ".prospectosduplicadosids where IdProspecto='" + escapeSqlValue(IdProspecto) + "';";
    ConnectionManager command = new ConnectionManager(getServerPoolName());
    ConnectionManager commandSelect = new ConnectionManager(getServerPoolName());
    ConnectionManager commandUpdate = new ConnectionManager(getServerPoolName());
    //Consulta el registro donde se debe de realizar el update
    if (commandSelect.executeQuery(query))
    {
      while (commandSelect.next())
      {
        String update = "UPDATE " + getSessionValue("BaseDeDatos") + ".Prospectos SET Duplicado = 0 WHERE IdProspecto = '" + commandSelect.getString("IdProspecto") + "';";
        if (commandUpdate.execute(update))
        {
          deleteIdProspecto(commandSelect.getString("IdProspecto"), command);
          deleteIdProspectoDuplicado(commandSelect.getString("IdProspecto"), command);
          updated = true;
        }
      }
    }
    commandSelect.close();
    commandUpdate.close();
    command.close();

    query = "SELECT IdProspectoDuplicado FROM " + getSessionValue("BaseDeDatos") + ".prospectosduplicadosids where IdProspectoDuplicado='" + escapeSqlValue(IdProspecto) + "';";
    command = new ConnectionManager(getServerPoolName());
    commandSelect = new ConnectionManager(getServerPoolName());
    commandUpdate = new ConnectionManager(getServerPoolName());
    //Consulta el registro donde se debe de realizar el update
    if (commandSelect.executeQuery(query))
    {
      while (commandSelect.next())
      {
        String update = "UPDATE " + getSessionValue("BaseDeDatos") + ".Prospectos SET Duplicado = 0 WHERE IdProspecto = '" + commandSelect.getString("IdProspectoDuplicado") + "';";
        if (commandUpdate.execute(update))
        {
          deleteIdProspecto(commandSelect.getString("IdProspectoDuplicado"), command);
          deleteIdProspectoDuplicado(commandSelect.getString("IdProspectoDuplicado"), command);
          updated = true;
        }
      }
    }
    commandSelect.close();
    commandUpdate.close();
    command.close();
    return updated;
  }

  //Escapa el valor para usarlo dentro de una cadena SQL entre comillas simples
  private static String escapeSqlValue(String value)
  {
    if (value == null)
    {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }

}
