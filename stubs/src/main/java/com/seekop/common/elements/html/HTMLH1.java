// Replaces the missing common elements library (com.seekop.common): an h1 heading.
package com.seekop.common.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLH1 extends HTMLElement {
    public HTMLH1(String id, String className, String attributes, String style, String content) {
        super("h1", id, className, attributes, style, null, content);
    }
}
