// Replaces the missing com.aire.common web framework: the HTML <td> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLTd extends HTMLElement {
    public HTMLTd() {
        this(null, null, null, null, null, null);
    }

    public HTMLTd(String id) {
        this(id, null, null, null, null, null);
    }

    public HTMLTd(String id, String className) {
        this(id, className, null, null, null, null);
    }

    public HTMLTd(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLTd(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLTd(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLTd(String id, String className, String attributes, String style, String events, String content) {
        super("td", id, className, attributes, style, events, content);
    }

    /** The number of columns the cell spans (its colspan attribute, else 1). */
    int getColspan() {
        String span = getAttribute("colspan") != null ? getAttribute("colspan")
            : attributes == null ? "" : attributes.replaceAll("(?s).*colspan\\s*=\\s*['\"]?(\\d+).*", "$1");
        return span.matches("\\d+") ? Integer.parseInt(span) : 1;
    }
}
