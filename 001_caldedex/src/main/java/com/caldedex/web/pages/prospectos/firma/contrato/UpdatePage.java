/*
 * Handles the contract-signing save. On success it reloads the parent desktop page and then closes
 * this one. On failure it shows an error message.
 */
package com.caldedex.web.pages.prospectos.firma.contrato;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends CALDEDEXCommonComponents {
    
    public UpdatePage (HttpServletRequest request,HttpServletResponse response) {
        super(request,response);
        if (getUpdateInsertFirmaContratoAdjudicacion()) {
            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
                } else {
            // Clearing first drops earlier messages, and showMessage comes last so the title and
            // error are set before display.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Firma de Contrato");
            getResponseScript().addError("Error al generar la Firma de contrato.");
            getResponseScript().showMessage();
                }
        
    }
}
