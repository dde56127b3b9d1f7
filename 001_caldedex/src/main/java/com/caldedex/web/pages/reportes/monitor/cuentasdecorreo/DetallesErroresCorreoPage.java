/*
 * Form page whose constructor runs the inherited setup, then calls initFormDetallesCorreo with the
 * inherited transaction value.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetallesErroresCorreoPage extends FormPage {

    public DetallesErroresCorreoPage(HttpServletRequest p_oRequest, HttpServletResponse p_oResponse) {
        super(p_oRequest, p_oResponse);
        this.initFormDetallesCorreo(transaction);

    }

}
