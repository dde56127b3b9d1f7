/*
 * Rebuilds the responsible-executive part of the post-sale activity form. It loads the activity by
 * the id from the request, or from the IdTipoActividadDetalleRequest session attribute when the
 * request has none. If no cars were posted and RadioBauto is empty, it re-renders the car and
 * responsible selectors with a prompt to choose again. It then clears the executives container and
 * fills the container named by ResponseContainerId with the executive list only for responsible
 * type "1".
 */
package com.caldedex.web.pages.actividades.postventa;

import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponsablesTerceroPage extends FormPage
{

    /**
     * Constructor of the class
     * 
     * @param request
     *            The HttpServletRequest instance
     * @param response
     *            The HttpServletResponse instance
     */
  public ResponsablesTerceroPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);

    // String.valueOf gives the text "null" when the session attribute is absent.
    String idTipoActividadDetalle = String.valueOf(request.getSession().getAttribute("IdTipoActividadDetalleRequest"));
    TipoActividadDetalle actividad = new TipoActividadDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
    actividad.search("IdTipoActividadDetalle = '"+ escapeSql(isValidParameter("IdTipoActividadDetalle")?getParameter("IdTipoActividadDetalle"):idTipoActividadDetalle) +"'");
    
    // A valid TipoDeResponsable from the request takes precedence over the value stored on the
    // activity.
    String tipoDeResponsable = isValidParameter("TipoDeResponsable")?getParameter("TipoDeResponsable"):actividad.getValue("TipoDeResponsable");
    // This branch does not end the request: the container update below still runs afterwards.
    if (getParameterValues("IdAutos") == null &&"".equals(getParameter("RadioBauto")))
    {
		getResponseScript().cleanContainer("DIVAutosSeleccion");
		getResponseScript().setContainerContent("DIVAutosSeleccion", addAutos().getContent());	
		getResponseScript().cleanContainer("DIVEjecutivosResponsableInputOptions");
		getResponseScript().setContainerContent("DIVEjecutivosResponsableInputOptions", addResponsables(actividad).getContent());						
		getResponseScript().cleanMessage();
		getResponseScript().setMessageTitle("Actividades Postventa");
		getResponseScript().addMessage("Favor de seleccionar nuevamente.");
	    getResponseScript().showMessage();

    }
      
    getResponseScript().cleanContainer("DIVEjecutivosResponsable");
    // Only type "1" gets content. The container cleared above is DIVEjecutivosResponsable, while
    // the new content goes to whichever container ResponseContainerId names.
    if(tipoDeResponsable.equals("1"))
	  getResponseScript().setContainerContent(getParameter("ResponseContainerId"), addEjecutivosResponsables().getContent());
    
  }

  // Escapes a value placed inside a quoted SQL literal
  private static String escapeSql(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
