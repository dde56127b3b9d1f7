// Replaces the missing com.aire.common web framework: the HTML <input> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLInput extends HTMLElement {
    public HTMLInput() {
        this(null, null, null, null, null, null);
    }

    public HTMLInput(String id) {
        this(id, null, null, null, null, null);
    }

    /** The callers pass the input's attributes (type, name, checked) second. */
    public HTMLInput(String id, String attributes) {
        this(id, null, attributes, null, null, null);
    }

    public HTMLInput(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLInput(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLInput(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLInput(String id, String className, String attributes, String style, String events, String content) {
        super("input", id, className, named(id, attributes), style, events, content);
        this.closed = false;
    }

    /** An input with an id posts under it: a name among its attributes is the id, in the name's own quotes. */
    private static String named(String id, String attributes) {
        if (id == null || id.isEmpty() || attributes == null) {
            return attributes;
        }
        return attributes.replaceAll("(?i)(^|\\s)name\\s*=\\s*(?:([\"'])[^\"']*\\2|[^\\s>]+)", "$1name=$2" + java.util.regex.Matcher.quoteReplacement(id) + "$2");
    }
}
