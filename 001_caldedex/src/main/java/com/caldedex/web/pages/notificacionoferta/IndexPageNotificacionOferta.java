/*
 * Builds this page on FormPageNotificacionOferta: superclass construction with the request and
 * response, then setValidateSession(false), then initForm for an Insert transaction.
 */
package com.caldedex.web.pages.notificacionoferta;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageNotificacionOferta extends FormPageNotificacionOferta{
    
    public IndexPageNotificacionOferta(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        setValidateSession(false);
        initForm(CommonConstants.TransactionType.Insert); // El tipo de transaccion que quieres usar
    }

}
