/*
 * Opens the attachments form in Insert mode, first printing isConsolaBDC to standard output and
 * adding it as a page parameter so it is in place before initForm builds the form.
 */
package com.caldedex.web.pages.prospectos.archivos.adjuntos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	/**
	 *
	 * @param request httpServletRequest
	 * @param response httpServletResponse
	 */
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		System.out.println("isConsolaBDC" + getParameter("isConsolaBDC"));
		
		this.addParameter("isConsolaBDC", getParameter("isConsolaBDC"));
		this.initForm(CommonConstants.TransactionType.Insert);
	}// IndexPage(...

}//Class...
