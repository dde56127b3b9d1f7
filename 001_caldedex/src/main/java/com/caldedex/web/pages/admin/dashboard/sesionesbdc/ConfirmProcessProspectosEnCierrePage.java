/*
 * Asks the user to confirm marking a prospect as in closing. It loads the follow-up named by
 * IdSeguimiento to get its IdProceso. It then checks for a business-type row for that prospect and
 * process whose Cierre is still 0. When both ids are present and such a row exists, it shows a
 * dialog: Confirmar points to the process page and Cancelar to the cancel page. Otherwise it shows
 * an error message.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina para Confirmar el Proceso del Prospecto!
 */
public class ConfirmProcessProspectosEnCierrePage extends FormPageCitasGeneradas
{
  public ConfirmProcessProspectosEnCierrePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
    ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
    seguimiento.search("IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "'");

    // existeTipoNegocio is false when the prospect's row for this process already has Cierre set.
    // It is also false when no row matches, and in both cases the page shows the error branch.
    boolean existeTipoNegocio = prospectosTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' and IdProceso='"
        + escapeSqlLiteral(seguimiento.getValue("IdProceso")) + "' and Cierre=0");

    if (isValidParameter("IdProspecto") && isValidParameter("IdSeguimiento"))
    {
      if (existeTipoNegocio)
      {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Confirmaci\u00f3n de Cierre");
        getResponseScript().addMessage("\u00bfDesea confirmar registro como en cierre?");
        getResponseScript().addMessageButton(getSystemImage("actions/close.png"), "Cancelar", getURL("monitorbdc/propectos/encierre/process/confirm/cancel.html"), false);
        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Confirmar", getURL("monitorbdc/propectos/encierre/process.html"), false);
        getResponseScript().showMessage();
      } //end if
      else
      {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Confirmaci\u00f3n de Cierre");
        getResponseScript().addError("No se pudo confirmar el registro. ");
        getResponseScript().showMessage();
      } //end else
    } //end if
    else
    {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Confirmaci\u00f3n de Cierre");
      getResponseScript().addError("Favor de seleccionar un elemento de la Lista. ");
      getResponseScript().showMessage();
    } //end else
  } // end ConfirmProcessProspectosEnCierrePage(request, response)

  /**
   * Backslashes are doubled before quotes are doubled, so a'b\ becomes a''b\\ and stays inside the
   * quoted literal; null passes through unchanged.
   */
  private static String escapeSqlLiteral(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
