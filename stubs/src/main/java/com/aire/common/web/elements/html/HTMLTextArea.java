// Replaces the missing com.aire.common web framework: the HTML <textarea> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLTextArea extends HTMLElement {
    public HTMLTextArea() {
        this(null, null, null, null, null, null);
    }

    public HTMLTextArea(String id) {
        this(id, null, null, null, null, null);
    }

    public HTMLTextArea(String id, String className) {
        this(id, className, null, null, null, null);
    }

    public HTMLTextArea(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLTextArea(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLTextArea(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLTextArea(String id, String className, String attributes, String style, String events, String content) {
        super("textarea", id, className, attributes, style, events, content);
    }
}
