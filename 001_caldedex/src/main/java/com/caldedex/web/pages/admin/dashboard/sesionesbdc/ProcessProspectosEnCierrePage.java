/*
 * Marks a prospect as in closing once the user confirms. The constructor requires IdProspecto and
 * IdSeguimiento, calls updatePosibilidadDeCierre, and then clears and reloads
 * ListProspectosEnCierreGrid; without both ids it shows an error. updatePosibilidadDeCierre reads
 * the follow-up to get its IdProceso. It sets the configured closing type on the prospect, and on
 * the business-type row for that process it also sets Cierre and FechaEnCierre.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina para Procesar el Prospecto a "FechaEnCierre"!
 */
public class ProcessProspectosEnCierrePage extends FormPageCitasGeneradas
{
  public ProcessProspectosEnCierrePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    if (isValidParameter("IdProspecto") && isValidParameter("IdSeguimiento"))
    {
       updatePosibilidadDeCierre(getParameter("IdProspecto"), getParameter("IdSeguimiento"));

      // The grid is cleared and reloaded whether or not the updates succeeded.
      getResponseScript().setGridObject("ListProspectosEnCierreGrid");
      getResponseScript().cleanObject();

      processListProspectosEnCierre();
    } //end if
    else
    {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Confirmación de Cierre");
      getResponseScript().addError("Favor de seleccionar un elemento de la Lista. ");
      getResponseScript().showMessage();
    } //end else

  } // end ProcessProspectosEnCierrePage(request, response)

  protected void updatePosibilidadDeCierre(String IdProspecto, String IdSeguimiento)
  {
    boolean prospectoActualizado = false;
    boolean tipoNegocioActualizado = false;

    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
    seguimiento.search("IdSeguimiento='" + escapeSqlLiteral(IdSeguimiento) + "'");

    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]
      {
        prospectosTipoNegocio, prospecto
      });

    prospecto.search("IdProspecto='" + escapeSqlLiteral(IdProspecto) + "'");
    // The closing type comes from the MonitorBDC system parameter IdTipoDeCierreEnCierre, and the
    // same value is written to the prospect and to its business-type row.
    prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("MonitorBDC","IdTipoDeCierreEnCierre"));
    prospectoActualizado = prospecto.update();

    // Filtering on the follow-up's IdProceso selects the same business-type row that the confirm
    // page checked for Cierre=0.
    prospectosTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(IdProspecto) + "' and IdProceso='" + escapeSqlLiteral(seguimiento.getValue("IdProceso")) + "'");
    prospectosTipoNegocio.setValue("IdTipoDeCierre", getParametroDeSistema("MonitorBDC","IdTipoDeCierreEnCierre"));
    // Once Cierre is true, the confirm page's Cierre=0 check no longer finds this row, so the
    // prospect cannot be confirmed again for this process.
    prospectosTipoNegocio.setValue("Cierre", true);
    prospectosTipoNegocio.setValue("FechaEnCierre", getCurrentSQLDateTime());
    tipoNegocioActualizado = prospectosTipoNegocio.update();

    // The non-short-circuit & still runs after both updates have completed. The success message
    // appears only when both report true; if either fails, no message is shown.
    if (prospectoActualizado & tipoNegocioActualizado)
    {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Confirmación de Cierre");
      getResponseScript().addMessage("Actividad Confirmada en Cierre");
      getResponseScript().showMessage();
    } //end if
  } //end updatePosibilidadDeCierre(String IdProspecto, String IdSeguimiento)

  private static String escapeSqlLiteral(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
