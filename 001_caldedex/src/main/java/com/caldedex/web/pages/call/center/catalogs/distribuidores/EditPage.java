/*
 * Builds the distributor edit page by running the shared FormPage setup with the Update
 * transaction type.
 */
package com.caldedex.web.pages.call.center.catalogs.distribuidores;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
	public EditPage( HttpServletRequest Request,
			         HttpServletResponse Response )
	{
		super( Request, Response );
		initForm( CommonConstants.TransactionType.Update );
	}
}
