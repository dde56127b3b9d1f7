/*
 * Entry page for awarding a car: it builds the shared form in Update mode directly from the
 * constructor, so the page is complete once it is constructed.
 */
package com.caldedex.web.pages.prospectos.adjudicacion;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <strong>IndexPage</strong> Prospectos.IndexPage
 * 
 */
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
		
		this.initForm(CommonConstants.TransactionType.Update);
	}// IndexPage(...
	
}// Class...
