/*
 * Builds this page on FormPageDetallesNotificacionOferta: the superclass receives the request and
 * response, setValidateSession(false) is applied, and only then is the form initialized for an
 * Insert transaction.
 */
package com.caldedex.web.pages.notificacionoferta;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageDetallesNotificacionOferta extends FormPageDetallesNotificacionOferta{
    
    public IndexPageDetallesNotificacionOferta(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        setValidateSession(false);
        initForm(CommonConstants.TransactionType.Insert); // El tipo de transaccion que quieres usar
    }
}
