package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Puestos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase con el formulario para actualizar/eliminar un puesto relacionados con aplicaciones.
 */
public class UpdatePageEnAplicaciones extends FormPage {


  /**
   * Constructor para el formulario de actualizar/eliminar registro.
   *
   * @param request  Objeto HttpServletRequest.
   * @param response Objeto HttpServletResponse.
   */

  public UpdatePageEnAplicaciones(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    Puestos puesto = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());

    // Writes IdAplicacion back into the session before the aplicaciones edit page is rendered, so
    // that page still finds it.
    setSessionVariable("IdAplicacion", getSessionVariable("IdAplicacion"));

    // Returns to the aplicaciones edit page, not the puestos one, because this update starts from
    // an application.
    updateRequest("/catalogs/aplicaciones/edit.html", false, new Table[] {puesto});
  }
}
