// Replaces the missing com.aire.common web framework: the HTML <script> element (inline code or a source URL).
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLScript extends HTMLElement {
    public HTMLScript() {
        super("script", null, null, "type=\"text/javascript\"", null, null, null);
    }

    public HTMLScript(String source) {
        super("script", null, null, "type=\"text/javascript\" src=\"" + source + "\"", null, null, null);
    }
}
