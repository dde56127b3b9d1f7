/*
 * Opens the survey edit form. The Update transaction loads the survey matching IdEncuesta and
 * wires Guardar to update.html.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
	public EditPage( HttpServletRequest Request,
			         HttpServletResponse Response )
	{
		super( Request, Response, "Encuestas - Editar ", "Encuestas - Editar" );
		initForm( CommonConstants.TransactionType.Update );
	}
}
