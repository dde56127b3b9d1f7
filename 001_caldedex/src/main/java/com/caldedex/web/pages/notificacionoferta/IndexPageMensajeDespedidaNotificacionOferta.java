/*
 * Builds this page on FormPageMensajeDespedidaFinalNotificacionOferta in three steps: superclass
 * construction, then setValidateSession(false), then initForm for an Insert transaction, with any
 * IOException thrown during construction passed to the caller.
 */
package com.caldedex.web.pages.notificacionoferta;

import com.aire.common.utilities.CommonConstants;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageMensajeDespedidaNotificacionOferta extends FormPageMensajeDespedidaFinalNotificacionOferta{
    
    
    public IndexPageMensajeDespedidaNotificacionOferta(HttpServletRequest request, HttpServletResponse response) throws IOException {
        super(request, response);
        setValidateSession(false);
        initForm(CommonConstants.TransactionType.Insert); // El tipo de transaccion que quieres usar 
    }
}
