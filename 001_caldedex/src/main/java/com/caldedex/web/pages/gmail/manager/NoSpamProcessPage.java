/*
 * Marks the mail in the IdCorreo parameter as not spam through noSpamProcess, then calls
 * processMailList before running the inherited process.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NoSpamProcessPage extends FormPage
{
    public NoSpamProcessPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }

    @Override
    public boolean process()
    {
        noSpamProcess(getParameter("IdCorreo"));
        processMailList();
        return super.process();
    }
}
