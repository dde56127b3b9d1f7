/*
 * Contact-matrix page whose constructor only runs the shared FormPage setup of focus control and
 * application name.
 */
package com.caldedex.web.pages.call.center.reports.matriz.contacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailVentaPage extends FormPage {

    public DetailVentaPage(HttpServletRequest rq, HttpServletResponse rs) {
        super(rq, rs);
    }

}
