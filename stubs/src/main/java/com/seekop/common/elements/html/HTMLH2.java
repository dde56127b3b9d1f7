// Replaces the missing common elements library (com.seekop.common): an h2 heading.
package com.seekop.common.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLH2 extends HTMLElement {
    public HTMLH2(String id, String className, String attributes, String style, String content) {
        super("h2", id, className, attributes, style, null, content);
    }
}
