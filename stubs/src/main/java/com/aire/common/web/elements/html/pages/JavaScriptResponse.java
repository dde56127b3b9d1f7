// Replaces the missing com.aire.common web framework: a page whose whole output is the JavaScript of its ResponseScript.
package com.aire.common.web.elements.html.pages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JavaScriptResponse extends Page {
    public JavaScriptResponse(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    @Override
    protected boolean isScriptResponse() {
        return true;
    }
}
