package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que contiene los campos para agregar los datos de un accesorio
 */


public class AddAccesoriosPage extends FormPage
{
  public AddAccesoriosPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    initFormAddAccesorios(CommonConstants.TransactionType.Insert);
  }
}

//-------------------------------------Fin de la clase---------------------------------------------
