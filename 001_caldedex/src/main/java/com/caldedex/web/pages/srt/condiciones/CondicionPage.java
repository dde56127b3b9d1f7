/*
 * Builds a form page from the request and response, then calls initFormCondiciones to prepare its
 * condition form.
 */
package com.caldedex.web.pages.srt.condiciones;

import com.caldedex.web.pages.srt.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CondicionPage extends FormPage {

    public CondicionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Runs only after super(request, response) has finished building the base page.
        initFormCondiciones();

    }

}
