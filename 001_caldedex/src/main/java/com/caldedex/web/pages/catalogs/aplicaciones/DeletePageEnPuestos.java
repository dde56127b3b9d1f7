/*
 * Deletes an application from the puestos view whatever the session holds: first the
 * PuestosAplicaciones rows, then the Aplicaciones row. Both deleteRequest calls get the puestos
 * edit page path and their own table bound to the writable BDC pool.
 */
package com.caldedex.web.pages.catalogs.aplicaciones;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Aplicaciones;
import com.caldedex.web.common.database.sicopbdc.PuestosAplicaciones;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePageEnPuestos extends FormPage {


  public DeletePageEnPuestos(final HttpServletRequest request, final HttpServletResponse response){
    super(request, response);
    PuestosAplicaciones puestosAplicaciones = new PuestosAplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    setSessionVariable("IdPuesto", getSessionVariable("IdPuesto"));
    deleteRequest("/seguridad/puestos/edit.html", new Table[]{puestosAplicaciones});
    Aplicaciones aplicacion = new Aplicaciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    deleteRequest("/seguridad/puestos/edit.html", new Table[]{aplicacion});
  }
}
