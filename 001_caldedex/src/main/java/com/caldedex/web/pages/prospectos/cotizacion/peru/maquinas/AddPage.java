package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que contiene las secciones para agregar una cotizacion
 */


public class AddPage extends FormPage
{
  public AddPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    initFormAdd(CommonConstants.TransactionType.Insert);
  }
}

//---------------------------------Fin de la clase--------------------------------------------------------
