/*
 * Handles a change of the brand selector by replacing the content of DivRelationAutos with
 * relation lists for the request's IdAuto filtered to the chosen IdMarca.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Filtro de Marcas Page Class
* 
 */
public class FiltroMarcasPage extends FormPage
{
	/**
	 * Creates new FiltroMarcasPage Object.
	 * 
	 */
	public FiltroMarcasPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		// The container id must match the HTMLDiv created in FormPage.getAutoRelacionDataFrame, or
		// the filtered lists land nowhere.
		getResponseScript().cleanContainer("DivRelationAutos");
		getResponseScript().setContainerContent("DivRelationAutos", getFiltroMarcasDataFrame(getParameter("IdAuto"),getParameter("IdMarca")).getContent());
	}
}
