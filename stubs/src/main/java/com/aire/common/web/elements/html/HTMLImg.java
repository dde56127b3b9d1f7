// Replaces the missing com.aire.common web framework: the HTML <img> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLImg extends HTMLElement {
    public HTMLImg() {
        this(null, null, null, null, null, null);
    }

    public HTMLImg(String id) {
        this(id, null, null, null, null, null);
    }

    /** The second text is the class, or the attributes when it holds some (the profile photo's "class='...' src='...'"). */
    public HTMLImg(String id, String className) {
        this(id, className != null && className.contains("=") ? null : className, className != null && className.contains("=") ? className : null, null, null, null);
    }

    public HTMLImg(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLImg(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLImg(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLImg(String id, String className, String attributes, String style, String events, String content) {
        super("img", id, className, attributes, style, events, content);
        this.closed = false;
    }

    /** The image, then its content (a text shown next to it, such as a count). */
    @Override
    public String getContent() {
        return super.getContent() + getInnerContent();
    }
}
