package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.CommonConstants;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página inicial de prospectos duplicados.
 */
public class IndexPage extends FormPage
{
  /**
   * Inicializa el formulario en modo de inserción.
   *
   * @param request Es el objeto que contiene la información del usuario solicitante
   */
  public IndexPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    try
    {
      initForm(CommonConstants.TransactionType.Insert);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }
  }
}
