/*
 * Removes only the link between the session's puesto and one application, keeping the Aplicaciones
 * row, then redraws the relation form in insert mode. The row to remove is keyed by the session's
 * IdPuesto and the request's IdAplicacion, and nothing runs when the session is not valid.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePageRelationOnlyEnPuestos extends FormPage {


  public DeletePageRelationOnlyEnPuestos(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    if(isValidSession()){
      PuestosAplicaciones puestoAplicacion = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
      // setValue fills the row added here, and delete then works from it.
      puestoAplicacion.addRow();
      puestoAplicacion.setValue("IdPuesto", getSessionVariable("IdPuesto"));
      puestoAplicacion.setValue("IdAplicacion", getParameter("IdAplicacion"));
      puestoAplicacion.delete();
      initFormEnPuestos(CommonConstants.TransactionType.Insert, true);
    }
  }
}
