// Replaces the missing com.aire.common web framework: the requests script of a page (the functions are in web/scripts/caldedex.js, which every page loads).
package com.aire.common.web.elements.scripts;

import com.aire.common.web.elements.html.HTMLScript;

public class AJAXRequest extends HTMLScript {
    public AJAXRequest(boolean synchronous) {
        super();
        add("var ajaxRequestAsynchronous = " + !synchronous + ";");
    }
}
