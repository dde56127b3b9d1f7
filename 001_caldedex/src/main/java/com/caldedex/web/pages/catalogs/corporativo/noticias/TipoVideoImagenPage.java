/*
 * Shows the video or image part of the form from Tipo, and inside the image part picks the URL or
 * local-upload block from tipoImagen.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoVideoImagenPage extends FormPage
{
public TipoVideoImagenPage(HttpServletRequest request, HttpServletResponse response)
{
super(request, response);
// Only 1 selects the image part. Any other Tipo shows just the video part and hides both
// image-source blocks.
switch(getParameterInteger("Tipo"))
  {
  case 1:
    getResponseScript().setDisplay("TipoVideoDisplay",false);
    getResponseScript().setDisplay("TipoImagenDisplay",true);
      // Here only "0" picks the URL block, so a value other than 0 or 1 shows the local block.
      if(getParameter("tipoImagen").equals("0"))
        {
        getResponseScript().setDisplay("ImgUrlDisplay",true);
        getResponseScript().setDisplay("ImgLocalDisplay",false);
        }
      else
        {
        getResponseScript().setDisplay("ImgUrlDisplay",false);
        getResponseScript().setDisplay("ImgLocalDisplay",true);
        }
    break;
  default:
    getResponseScript().setDisplay("TipoVideoDisplay",true);
    getResponseScript().setDisplay("TipoImagenDisplay",false);
    getResponseScript().setDisplay("ImgUrlDisplay",false);
    getResponseScript().setDisplay("ImgLocalDisplay",false);
    break;
  }    
}
}
