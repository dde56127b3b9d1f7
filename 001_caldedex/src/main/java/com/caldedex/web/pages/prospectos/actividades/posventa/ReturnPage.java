/*
 * Chooses where the browser goes once a post-sale activity page is done, picking exactly one
 * target from request parameters. A quick action (AccionRapida) reopens the follow-up modal.
 * Otherwise, unless VentanaMulti is set, mobile clients go to the prospect search,
 * desktop-launched pages reload their parent and close, and the rest are redirected to the
 * messages list or the prospect manager. When VentanaMulti is valid and AccionRapida is not, no
 * navigation is issued at all.
 */
package com.caldedex.web.pages.prospectos.actividades.posventa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <strong>ReturnPage</strong> Prospectos.ReturnPage
 * 
 */
public class ReturnPage extends FormPage
{
	
	/**
	 *
	 * @param request httpServletRequest
	 * @param response httpServletResponse
	 */
	public ReturnPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		String urlReturn;
		
		if (this.isValidParameter("AccionRapida"))
		{
			// Tipo is PESTANADATOSCUMPLIMIENTO when PantallaWhats is valid and
			// PESTANADATOSPROSPECTO otherwise; activity detail, status and substatus are sent
			// empty.
			getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + this.getParameter("PantallaWhats") + "&Tipo=" + (this.isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" +  getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen")+ "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		}
		else if( !this.isValidParameter("VentanaMulti") )
		{
			if("1".equals(getIsMobile())) 
			{
				getResponseScript().navigateTo(getURL("mobile/prospecto/search.html"));
			}
			else
			{
				// UrlReturn takes precedence over UrlReturnS when both are valid; only the value
				// "C" changes the redirect target below.
				if (isValidParameter("UrlReturn"))
					urlReturn = getParameter("UrlReturn");
				else
					urlReturn = getParameter("UrlReturnS");
				
				if (!getParameterBoolean("openDesktopPage"))
				{
					String returnToPage;
				    
				    if ("C".equals(urlReturn))
					{
				    	returnToPage = "prospectos/mensajes/listado/index.html";
					}
					else
					{
						returnToPage = "prospectos/manager/index.html";
					}// if if ("C".equals(urlReturn))...
				    
					getResponseScript().redirect(getURL(returnToPage + "?UrlReturn=" + getParameter("UrlReturn") + "&IdProspecto=" + getParameter("IdProspecto") + ""));
				}
				else
				{
					// ReturnPage stores ReloadRequestDesktop in the session before the parent page
					// is told to reload and this page is closed.
					request.getSession().setAttribute("ReloadRequestDesktop", "1");
					getResponseScript().reloadRequestDesktopParentPage();
		    		getResponseScript().closeRequestDesktopPage();
				}// Ir a la pagina inicializada con el index.html por default...
			}// if("1".equals(getIsMobile())) ...
		}// if( !this.isValidParameter("VentanaMulti") )...
		
	}// ReturnPage(...

}// Class...
