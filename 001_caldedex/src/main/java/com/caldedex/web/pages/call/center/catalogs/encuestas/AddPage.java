/*
 * Builds the empty survey form for a new record. The four-argument FormPage constructor adds
 * Variables.js, then initForm runs with Insert.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage
{
	public AddPage(HttpServletRequest Request, HttpServletResponse Response )
	{
		super( Request, Response, "Encuestas", "Encuestas" );
		initForm( CommonConstants.TransactionType.Insert );
	}
}
