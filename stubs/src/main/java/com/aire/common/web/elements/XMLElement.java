// Replaces the missing com.aire.common web framework: an XML element (tag, attributes, text and child elements).
package com.aire.common.web.elements;

public class XMLElement extends HTMLElement {
    public XMLElement(String tag, String id, String attributes, String content) {
        super(tag, id, null, attributes, null, null, content == null ? null : escapeText(content));
    }

    public static String escapeText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
