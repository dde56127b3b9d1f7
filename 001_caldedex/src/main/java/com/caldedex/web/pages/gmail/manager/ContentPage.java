/*
 * Loads the mail content and list, then empties the client's diveMailBandeja container before
 * filling it with a fresh mailbox selector, so no old markup remains.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContentPage extends FormPage {

    public ContentPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        geteMailContent();
        processMailList();
        getResponseScript().cleanContainer("diveMailBandeja");
        getResponseScript().setContainerContent("diveMailBandeja", divInputSelectEmailBandeja().getContent());
    }
}
