// Replaces the missing com.aire.common web framework: the HTML <iframe> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLIFrame extends HTMLElement {
    public HTMLIFrame() {
        this(null, null, null, null, null, null);
    }

    public HTMLIFrame(String id) {
        this(id, null, null, null, null, null);
    }

    public HTMLIFrame(String id, String className) {
        this(id, className, null, null, null, null);
    }

    public HTMLIFrame(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLIFrame(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLIFrame(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLIFrame(String id, String className, String attributes, String style, String events, String content) {
        super("iframe", id, className, attributes, style, events, content);
    }
}
