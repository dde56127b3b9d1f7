/*
 * process() passes the IdCorreo parameter to junkProcess, rebuilds the mail list, and then returns
 * FormPage's own process result.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteProcessPage extends FormPage {

    public DeleteProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }
    
    @Override
    public boolean process() {
        junkProcess(getParameter("IdCorreo"));
        processMailList();
        return super.process();
    }
}
