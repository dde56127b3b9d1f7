/*
 * Builds the Noticias list page by calling initGridIndex with "Noticias" for both arguments after
 * FormPage setup.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
public IndexPage(HttpServletRequest request, HttpServletResponse response)
{
super(request, response);
initGridIndex("Noticias","Noticias");
}
}
