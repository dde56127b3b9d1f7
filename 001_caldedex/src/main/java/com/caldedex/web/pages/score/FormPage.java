/*
 * Base page for the score screens: its single constructor passes the score image, a title "Score -
 * " plus the page title, and no focus control to the common page.
 */
package com.caldedex.web.pages.score;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage {

    protected static final String appImage = "actions/score.png";
    protected static final String appTitle = "Score";
    protected static final String appName = "Score";
    protected static final String appURL = "score/";
    protected static final String appListTitle = "Score";
    /**
     * A null focus control is handed to the parent constructor as it is.
     */
    protected static final String appFocusControl = null;

    public FormPage(HttpServletRequest pRequest, HttpServletResponse pResponse, String pTitle) {
        super(pRequest, pResponse, appImage, appTitle + " - " + pTitle, appFocusControl);
    }

}
