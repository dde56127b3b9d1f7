// Replaces the missing com.aire.common web framework: the HTML <tr> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLTr extends HTMLElement {
    public HTMLTr() {
        this(null, null, null, null, null, null);
    }

    public HTMLTr(String id) {
        this(id, null, null, null, null, null);
    }

    public HTMLTr(String id, String className) {
        this(id, className, null, null, null, null);
    }

    public HTMLTr(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLTr(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLTr(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLTr(String id, String className, String attributes, String style, String events, String content) {
        super("tr", id, className, attributes, style, events, content);
    }

    public HTMLTd addCol() {
        return add(new HTMLTd());
    }

    /** The cell at the index (0 first). */
    public HTMLTd getCol(int index) {
        int i = 0;
        for (Object o : elements) {
            if (o instanceof HTMLTd && i++ == index) {
                return (HTMLTd) o;
            }
        }
        return null;
    }
}
