/*
 * Builds the service panel for the survey detail held in the session and places the result of
 * getMasterServicio as the page element.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServicioPage extends FormPage
{

  public ServicioPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);

    final EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
    // The row is keyed by the session IdDetalleEncuesta, and its IdProspecto is passed along with
    // the mdmid request parameter.
    encuestasProspectos.addRow();
    encuestasProspectos.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
    encuestasProspectos.searchById();

    this.setElement(this.getMasterServicio(encuestasProspectos, encuestasProspectos.getValue("IdProspecto"), this.getParameter("mdmid")));

  }
}
