// Replaces the missing com.aire.common web framework: a list of items (image, title, description) that run an action.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLDiv;

public class ListView extends HTMLControl {
    private int items;

    public ListView(String id, boolean horizontal) {
        super(id, horizontal ? "listview horizontal" : "listview");
    }

    public HTMLDiv addItem(String image, String title) {
        return addItem(image, title, null);
    }

    public HTMLDiv addItem(String image, String title, String description) {
        HTMLDiv item = new HTMLDiv(id + "Item" + (items++), "listitem");
        item.add((image == null ? "" : "<img src=\"" + image + "\" alt=\"\">") + "<span class=\"listitemtitle\">" + title + "</span>"
            + (description == null ? "" : "<span class=\"listitemdescription\">" + description + "</span>"));
        item.addLink();
        return add(item);
    }
}
