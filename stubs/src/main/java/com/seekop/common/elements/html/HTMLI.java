// Replaces the missing common elements library (com.seekop.common): an i element (an icon or italic text).
package com.seekop.common.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLI extends HTMLElement {
    public HTMLI(String id, String className) {
        super("i", id, className, null, null, null, null);
    }

    public HTMLI(String id, String className, String attributes, String style, String content) {
        super("i", id, className, attributes, style, null, content);
    }
}
