// Replaces the missing com.aire.common web framework: one item of a list of notifications (image, title, text, count).
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLControl;

public class ItemView extends HTMLControl {
    public ItemView(String id, String image, String className, String title, String description, Object value) {
        super(id, className == null ? "itemview" : className);
        add((image == null ? "" : "<img src=\"" + image + "\" alt=\"\">") + "<span class=\"itemtitle\">" + (title == null ? "" : title)
            + "</span><span class=\"itemdescription\">" + (description == null ? "" : description) + "</span><span class=\"itemvalue\">"
            + (value == null ? "" : value) + "</span>");
        addLink();
    }
}
