// Replaces the missing com.aire.common web framework: the HTML <select> element.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLSelect extends HTMLElement {
    public HTMLSelect() {
        this(null, null, null, null, null, null);
    }

    public HTMLSelect(String id) {
        this(id, null, null, null, null, null);
    }

    public HTMLSelect(String id, String className) {
        this(id, className, null, null, null, null);
    }

    public HTMLSelect(String id, String className, String attributes) {
        this(id, className, attributes, null, null, null);
    }

    public HTMLSelect(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null, null);
    }

    public HTMLSelect(String id, String className, String attributes, String style, String events) {
        this(id, className, attributes, style, events, null);
    }

    public HTMLSelect(String id, String className, String attributes, String style, String events, String content) {
        super("select", id, className, attributes, style, events, content);
    }

    public void addOption(String text) {
        addOption(text, text, false);
    }

    public void addOption(int value) {
        addOption(String.valueOf(value));
    }

    public void addOption(String value, String text) {
        addOption(value, text, false);
    }

    public void addOption(String value, String text, boolean selected) {
        add("<option value=\"" + escapeMarkup(value) + "\"" + (selected ? " selected" : "") + ">" + (text == null ? "" : text) + "</option>");
    }

    public void openGroup(String label) {
        add("<optgroup label=\"" + escapeMarkup(label) + "\">");
    }

    public void closeGroup() {
        add("</optgroup>");
    }
}
