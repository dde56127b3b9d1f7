package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Descarta la nueva version del prospecto duplicado, manten la cinformacion
 * existente y elimina el registro del nuevo prospecto.
 */
public class DeletePage extends FormPage
{
  /**
   * Invoca la funcionalidad para eliminar un prospecto duplicado a traves de
   * la tabla  prospectosduplicadosids
   *
   * @param request  Contiene la información de la solicitud recibida
   */
  public DeletePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    String idProspectoSegundo = isValidParameter("IdProspectoSegundo") ? getParameter("IdProspectoSegundo") : getParameter("ClaveSegundoProspecto");
    String idProspectoPrimer = isValidParameter("IdPrimerProspecto") ? getParameter("IdPrimerProspecto") : getParameter("Clave");
    if (!"".equals(idProspectoSegundo) && !"".equals(idProspectoPrimer))
    {
      ConnectionManager command = new ConnectionManager(getServerPoolName());
      if (deleteDuplicado(idProspectoSegundo, command, "IdProspecto") && deleteDuplicado(idProspectoSegundo, command, "IdProspectoDuplicado"))
      {
        if (searchByDuplicado(idProspectoSegundo))
        {
          getInsertProspectoDuplicado(idProspectoPrimer, idProspectoSegundo);
          delete(idProspectoSegundo, command);
        }
        if (searchByDuplicado(idProspectoPrimer))
        {
          update(idProspectoPrimer, command);
        }
      }
      deleteMensaje(getIdProspectoMensaje(idProspectoSegundo, command), command);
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
            request.getSession().setAttribute("ReloadRequestDesktop", "1");
            this.getResponseScript().reloadRequestDesktopParentPage();
            this.getResponseScript().closeRequestDesktopPage();
          }
        }
      }
    }
    else
    {
      this.getResponseScript().cleanMessage();
      this.getResponseScript().setMessageTitle("Prospectos Duplicados");
      this.getResponseScript().addError("Debe seleccionar un prospecto.");
      this.getResponseScript().showMessage();
    }
  }

  /**
   * Elimina un registro de la tabla de prospectos.
   *
   * @param IdProspecto Es el identificador único en la tabla de prospectos
   * @return Valor true o false
   */
  private boolean delete(String IdProspecto, ConnectionManager command)
  {
    boolean deleted = false;
    IdProspecto = escapeSqlValue(IdProspecto);
    StringBuilder sql = new StringBuilder();
    sql.append("Delete From ").append(getSessionValue("BaseDeDatos")).append(".Prospectos ");
    sql.append("Where IdProspecto = '").append(IdProspecto).append("';");
    if (command.execute(sql.toString()))
    {
      deleted = true;
      command.execute("Delete From " + getSessionValue("BaseDeDatos") + ".Seguimientos Where IdProspecto = '" + IdProspecto + "'");
      command.execute("Delete From " + getSessionValue("BaseDeDatos") + ".ProspectosTipoNegocio Where IdProspecto = '" + IdProspecto + "'");
      command.execute("Delete From " + getSessionValue("BaseDeDatos") + ".prospectoschecklist Where IdProspecto = '" + IdProspecto + "'");
    }
    return deleted;
  }

  /**
   * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
   *
   * @param value Valor a escapar
   * @return Valor escapado
   */
  private static String escapeSqlValue(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
