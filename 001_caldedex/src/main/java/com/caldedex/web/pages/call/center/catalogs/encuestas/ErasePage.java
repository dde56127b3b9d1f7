/*
 * Opens the survey form in Delete mode, which loads the survey by IdEncuesta and offers a
 * Desactivar button that submits to delete.html.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage
{
	public ErasePage( HttpServletRequest Request,
					  HttpServletResponse Response )
	{
		super( Request, Response, "Encuestas - Eliminar ", "Encuestas - Eliminar" );
		initForm( CommonConstants.TransactionType.Delete );
	}
}
