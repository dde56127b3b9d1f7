/*
 * Marks the mail in the IdCorreo parameter as not junk through noJunkProcess, then calls
 * processMailList before running the inherited process.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoDeleteProcessPage extends FormPage
{
    public NoDeleteProcessPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }

    @Override
    public boolean process()
    {
        noJunkProcess(getParameter("IdCorreo"));
        processMailList();
        return super.process();
    }
}
