/*
 * Opens the Correo desktop page at email/manager/single/content.html as soon as the page is
 * constructed, passing true and false as its flags.
 */
package com.caldedex.web.pages.dashboard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenCorreoPage extends IndexPage {

    public OpenCorreoPage(HttpServletRequest oRequest, HttpServletResponse oResponse) {
        super(oRequest, oResponse);
        getResponseScript().openDesktopPage("Correo", getURL("email/manager/single/content.html"), true, false);
    }
}
