/*
 * Builds the prospect details page by running the inherited form setup in update mode as soon as
 * the page is constructed.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosProspectoPage extends FormPageDatosProspecto
{
	public DatosProspectoPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		initForm(CommonConstants.TransactionType.Update);
	}	
}
