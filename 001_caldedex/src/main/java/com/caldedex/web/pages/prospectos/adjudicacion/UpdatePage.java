/*
 * Handles the award submission. When getUpdateInsertFirmaContratoAdjudicacion returns true, it
 * reloads the opening desktop page and closes this one; otherwise it shows an error dialog titled
 * Adjudicacion.
 */
package com.caldedex.web.pages.prospectos.adjudicacion;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <strong>UpdatePage</strong> Adjudicacion
 * <br>Permite adjudicar el auto.<br>
 * 
 *
 */

public class UpdatePage extends CALDEDEXCommonComponents 
{

	public UpdatePage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		
		if( this.getUpdateInsertFirmaContratoAdjudicacion() )
		{
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
		else
		{
			// Clearing first keeps earlier messages out of this error dialog, and showMessage must
			// come after the title and text are set.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Adjudicacion");
			getResponseScript().addError("Error al adjudicar el auto.");
			getResponseScript().showMessage();
		}// if( this.getUpdateInsertFirmaContratoAdjudicacion() )...

	}// UpdatePage (...)

}// Class...
