package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.Puestos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase con el formulario para actualizar registros.
 */
public class UpdatePage extends FormPage {


  /**
   * Constructor para el formulario de actualizar registro.
   *
   * @param request  Objeto HttpServletRequest.
   * @param response Objeto HttpServletResponse.
   */

  public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    // The Puestos table is opened on the BDC pool and database, not on the server pool.
    Puestos puestos = new Puestos(getDatasource(getBDCPoolName()), getBDCDatabaseName());

    // Renders the puestos edit page with Puestos as the only table in the update.
    updateRequest("seguridad/puestos/edit.html", false, new Table[] {puestos});
  }
}
