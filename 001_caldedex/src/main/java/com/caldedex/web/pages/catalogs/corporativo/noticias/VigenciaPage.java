/*
 * Shows the validity-date block DIVvigencia only when AgregarVigencia is "1" and hides it
 * otherwise. This matches when the save pages read the dates.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VigenciaPage extends FormPage
{
public VigenciaPage(HttpServletRequest request, HttpServletResponse response)
{
super(request, response);
if( getParameter("AgregarVigencia").equals("1"))      
    getResponseScript().setDisplay("DIVvigencia",true);
else
    getResponseScript().setDisplay("DIVvigencia",false);
}
}
