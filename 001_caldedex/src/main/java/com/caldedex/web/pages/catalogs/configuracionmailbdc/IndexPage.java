/*
 * Entry page for this catalog: constructing it builds the full template configuration form in
 * Insert mode at once.
 */
package com.caldedex.web.pages.catalogs.configuracionmailbdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings(
		"serial")
public class IndexPage
		extends FormPage
{

	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		this.initForm(CommonConstants.TransactionType.Insert);
	}

}
