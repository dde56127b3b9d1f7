/*
 * Shows one news image that fills its frame, loaded from news/image.html with the session's
 * URLNews attribute passed as the URLNews query parameter.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostrarNoticiasPage extends CALDEDEXCommonComponents {
  public MostrarNoticiasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, "Noticias", "Noticias", "");
    
    addFoto();
  }

  private void addFoto() {
    initForm(transaction, "Noticias", "Noticias", false, false);
    
    form = addForm("ImagenForm");
    
    form.addRow();
    
    // The image goes into this new Form, not the one returned by addForm, and only this one is
    // added to the frame.
    form = new Form ("FormImagen");
    
    form.addRow();
    form.addCol();
    
    // String.valueOf turns a missing attribute into the text "null", which is then sent as the
    // parameter.
    String url = String.valueOf(request.getSession().getAttribute("URLNews"));
    
    HTMLImg img = new HTMLImg("News", "class='News' src='" + getURL("news/image.html?URLNews="+url+"") + "' style='height: 100%; width: 100%; object-fit: contain; position: absolute; top: 0; left: 0;'");
    
    form.add(img);
    frame.add(form);
    super.add(frame);
  }

}
