package com.caldedex.web.pages.reportes.encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Crea una pagina con el detalle de prospectos de los resultados de encuestas.
 */
public final class ResultsProspectosPage extends FormPage
{
  /**
   * Constructor de la clase, se crea la pagina de detalle de prospectos.
   *
   * @param request - solicitud recibida por el aplicacion de servidor para el servicio especificado.
   * @param response - respuesta generado por la aplicacion de servidor para el servicio especificado.
   */
  public ResultsProspectosPage(HttpServletRequest request, HttpServletResponse response)
  {
    // The form is built from the transaction field of the parent page.
    super(request, response);
    // Genera el formulario
    initForm(transaction);
  }
}
