// Replaces the missing com.aire.common web framework: a container (div) whose content the server replaces by script.
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.web.elements.html.HTMLDiv;

public class DisplayContainer extends Layout {
    private final HTMLDiv div;
    private final String content;

    public DisplayContainer(String id) {
        this(id, null, null, null, null);
    }

    public DisplayContainer(String id, String className, String style) {
        this(id, className, null, style, null);
    }

    public DisplayContainer(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null);
    }

    public DisplayContainer(String id, String className, String attributes, String style, String content) {
        super("100%", null);
        div = new HTMLDiv(id, className == null ? "displaycontainer" : className, attributes, style, null, null);
        this.content = content;
    }

    @Override
    public String getContent() {
        div.clear();
        if (content != null) {
            div.add(content);
        }
        div.add(getInnerContent());
        return div.getContent();
    }
}
