// Replaces the missing common elements library (com.seekop.common): an h3 heading.
package com.seekop.common.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLH3 extends HTMLElement {
    public HTMLH3(String id, String className, String attributes, String style, String content) {
        super("h3", id, className, attributes, style, null, content);
    }
}
