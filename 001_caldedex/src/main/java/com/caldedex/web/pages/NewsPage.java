/*
 * Replies only with a script that opens newsview.html in a modal dialog titled Noticias.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewsPage extends CALDEDEXCommonComponents {
  public NewsPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);

    getResponseScript().openModalDialog("Noticias", getURL("newsview.html"));
  }

}
