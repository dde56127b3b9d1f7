package com.caldedex.web.pages.seguimientos.nuevo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Proposito: Pagina que construye el formulario de cumplimiento del seguimiento.
 */
public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm();
    }
}
