/*
 * Tells the response script to redirect the client to srt/index.html and does no other work.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectIndexPage extends FormPage{

    public RedirectIndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().redirect("srt/index.html");
    }
    
}
