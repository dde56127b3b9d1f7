/*
 * Shows the detail of generated appointments. It loads the grid stylesheet, clears the preview
 * container and the DetalleCitasGeneradasGrid object on the client, and then fills the grid
 * through the inherited processDetailCitasGeneradas.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de detalle de citas generadas.
 */
public class DetallePage extends FormPageCitasGeneradas
{
  public DetallePage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    addLink(getStyle("grid.css")); // grid.css

    getResponseScript().cleanContainer("DetalleCitasGeneradasGridPreview");

    getResponseScript().setGridObject("DetalleCitasGeneradasGrid");
    getResponseScript().cleanObject();

    processDetailCitasGeneradas();
  } // end DetallePage(request, response)
}
