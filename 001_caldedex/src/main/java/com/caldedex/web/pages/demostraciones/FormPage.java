/*
 * Supplies the shared header for the demonstration pages: a fixed icon and a window title built
 * from the section name plus the caller's title, handed to the common base page.
 */
package com.caldedex.web.pages.demostraciones;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage
    extends CALDEDEXCommonCodeUnified {

    protected static final String appImage = "actions/demo.png";
    protected static final String appTitle = "Demostraciones";
    protected static final String appName = "Demostraciones";
    protected static final String appURL = "demostraciones/";
    protected static final String appListTitle = "Demostraciones";
    /**
     * Null, so the base page is given no control name to focus.
     */
    protected static final String appFocusControl = null;

    public FormPage(HttpServletRequest request, HttpServletResponse response,
                    String title) {
        // A caller title of Agregar produces the window title "Demostraciones - Agregar".
        super(request, response, appImage, appTitle + " - " + title,
              appFocusControl);
    }
}
