/*
 * Refreshes the purchase-form combo when the business type changes. It clears two fixed form
 * containers and rebuilds IdFormaDeCompra from the sentence built for the chosen type. Last, it
 * clears the container the caller names in ResponseContainerId.
 */
package com.caldedex.web.pages.dependencies.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public class FormasDeCompraPage extends CALDEDEXCommonComponents {

  /**
   * Genera el combo de formas de compra del tipo de negocio seleccionado
   *
   * @param request
   * @param response
   */
  public FormasDeCompraPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    String idTipoDeNegocio = "";

    if (isValidSession()) {
      //****************************
      //Obtenemos los valores
      //****************************      
      if (isValidParameter("IdTipoNegocio")) {
        idTipoDeNegocio = getParameter("IdTipoNegocio");
      }
      
      //****************************
      //Cargamos la REspuesta	     
      //****************************
      getResponseScript().cleanContainer("MainStepFormStep3");
      getResponseScript().cleanContainer("ProductoDeInteresDisplay");
      
      getResponseScript().setActiveControl("IdFormaDeCompra");
      getResponseScript().cleanOptions();
      getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceFormasDeCompra(idTipoDeNegocio),"(SELECCIONAR)");
      // The container id comes straight from the request, so the caller decides which extra area
      // is emptied.
      getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
    }
  }// end FormasDeCompraPage
}
