package com.caldedex.web.pages.dependencies.prospectos;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Procesa la dependencia del distribuidor de la marca seleccionada
 */
@SuppressWarnings("all")
public class MarcaInterface
extends CALDEDEXCommonPage
{
  /**
   * Procesa la dependencia del distribuidor de la marca seleccionada
   * @param request
   * @param response
   */
  public MarcaInterface(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    if (isValidSession()) {
      String IdMarca = "";
      
      if (isValidParameter("IdMarca")){
        IdMarca = this.getParameter("IdMarca");
      }
      
      proccessDependencyRequest(getServerPoolName(),sentences.getSentenceDistribuidor(IdMarca));
    }
  }
}
