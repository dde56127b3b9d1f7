package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Clase con el formulario para insertar registros relacionados con aplicaciones
 * 
 */
public class addPageRelationPuestos extends FormPage {

  /** Constructor para el formulario de agregar Puesto a Aplicación
   * 
   * @param request
   * @param response
   */

  public addPageRelationPuestos(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    
    // Reuses the form built for aplicaciones, opened as an Update transaction with the flag set to
    // true.
    initFormEnAplicaciones(CommonConstants.TransactionType.Update, true);
  }
}
