/*
 * Builds its response only through FormPage's initForm, passed the inherited transaction field,
 * with no logic of its own.
 */
package com.caldedex.web.pages.coaching.seminuevos.ventas;

import com.caldedex.web.pages.coaching.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MetaVentaPage extends FormPage {
    public MetaVentaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(transaction);
    }
}
