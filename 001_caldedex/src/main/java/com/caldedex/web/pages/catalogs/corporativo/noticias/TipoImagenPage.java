/*
 * Toggles the form's image-source blocks. tipoImagen 1 shows the local upload block and hides the
 * URL block, and any other value does the opposite.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoImagenPage extends FormPage
{
public TipoImagenPage(HttpServletRequest request, HttpServletResponse response)
{
super(request, response);
switch(getParameterInteger("tipoImagen"))
  {
  case 1:
    getResponseScript().setDisplay("ImgUrlDisplay",false);
    getResponseScript().setDisplay("ImgLocalDisplay",true);
    break;
  default: 
    getResponseScript().setDisplay("ImgUrlDisplay",true);
    getResponseScript().setDisplay("ImgLocalDisplay",false);
    break;
  }
}
}
