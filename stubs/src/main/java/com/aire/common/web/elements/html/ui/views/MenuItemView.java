// Replaces the missing com.aire.common web framework: an item of a menu (image, title, description) that runs an action.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLElement;

public class MenuItemView extends HTMLElement {
    public MenuItemView(String id, String image, String title, String description) {
        super("div", id, "menuitemview", null, "cursor: pointer;", null, (image == null ? "" : "<img src=\"" + image + "\" alt=\"\">")
            + "<span class=\"menuitemtitle\">" + (title == null ? "" : title) + "</span><span class=\"menuitemdescription\">"
            + (description == null ? "" : description) + "</span>");
    }
}
