// Replaces the missing com.aire.common web framework: raw HTML content without a tag of its own.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLContent extends HTMLElement {
    public HTMLContent() {
        this(null);
    }

    public HTMLContent(String content) {
        super(null, null, null, null, null, null, content);
    }

    @Override
    public String getContent() {
        return getInnerContent();
    }
}
