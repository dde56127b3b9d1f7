package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que contiene los campos para agregar el formulario para enviar los datos al DMS
 *
 */

public class DatosEnvioDMSPage extends FormPage
{
  public DatosEnvioDMSPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    initFormEnvioDMS(CommonConstants.TransactionType.Insert);
  }
}

//-------------------------------------Fin de la clase-----------------------------------------------------------------------------
