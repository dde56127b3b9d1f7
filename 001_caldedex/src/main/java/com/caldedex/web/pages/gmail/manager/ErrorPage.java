/*
 * Error page that runs the FormPage setup and then initializes its error form from the inherited
 * transaction value.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErrorPage extends FormPage {

    public ErrorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initFormError(transaction);
    }

}
