/*
 * Opens the replacement-auto form in Update mode, so FormPage.initForm lays out the relation
 * frame, the hidden IdAuto field and the default buttons for the request's IdAuto.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* EditPage Class
* 
 */
public class EditPage extends FormPage
{
	/**
	 * Creates new EditPage Object.
	 * 
	 */
	public EditPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		initForm(CommonConstants.TransactionType.Update);
	}
}
