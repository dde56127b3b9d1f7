/*
 * Saves the contract-signature date through the inherited
 * getUpdateInsertFirmaContratoAdjudicacion. On success it reloads the parent desktop page and
 * closes this one; otherwise it shows an error titled with appTitle.
 */
package com.caldedex.web.pages.prospectos.historial.contacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** historialcontactomedio/update.html: the form's save, the date of the contract's signature (IsFirma) of the prospect. */
public class UpdatePage extends FormPage
{
    public UpdatePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        if (getUpdateInsertFirmaContratoAdjudicacion()) {
            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
        } else {
            // Clearing first keeps earlier messages out of the dialog that showMessage opens
            // below.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(appTitle);
            getResponseScript().addError("Error al generar la Firma de contrato.");
            getResponseScript().showMessage();
        }
    }
}
