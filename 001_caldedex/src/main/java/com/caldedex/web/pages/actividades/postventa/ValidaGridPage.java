/*
 * Routes a grid action on a post-sale activity. When an IdTipoActividadDetalle is selected, tipo
 * "edit" goes to the edit page and any other tipo goes to the delete page. With no selection, it
 * shows an error asking for one.
 */
package com.caldedex.web.pages.actividades.postventa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaGridPage extends FormPage
{
  /**
   * Constructor of the class
   * 
   * @param request
   *          The HttpServletRequest instance
   * @param response
   *          The HttpServletResponse instance
   */
  public ValidaGridPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    if (isValidParameter("IdTipoActividadDetalle"))
    {
    	// tipo is compared exactly, so any value other than "edit", including a different letter
    	// case, leads to delete.
    	if (getParameter("tipo").equals("edit"))
           	getResponseScript().navigateTo("actividades/postventa/edit.html");        		
    	else
        	getResponseScript().navigateTo("actividades/postventa/delete.html");        		    		
    }
    else
    {
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Actvidades Postventa");
		getResponseScript().addError("Se debe de seleccionar una actividad postventa");
		getResponseScript().showMessage();
    }
    
  }
}
