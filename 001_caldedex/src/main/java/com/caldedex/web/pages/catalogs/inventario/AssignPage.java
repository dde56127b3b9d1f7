/*
 * Prepares the inventory assignment form by delegating all setup to the inherited initFormAssign
 * during construction.
 */
package com.caldedex.web.pages.catalogs.inventario;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignPage extends FormPage
{
    public AssignPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initFormAssign();
    }
}
