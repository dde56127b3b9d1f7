// Replaces the missing com.aire.common web framework: panels stacked one under another, each opened by its title.
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;

public class Accordion extends HTMLElement {
    private HTMLDiv panel;

    public Accordion(String id) {
        super("div", id, "accordion", null, null, null, null);
    }

    /** Adds a panel and returns its layout; later add calls fill it. */
    public Layout addPanel(String title, String tooltip, boolean expanded) {
        super.add("<div class=\"accordiontitle\" title=\"" + escapeMarkup(tooltip) + "\" onclick=\"top.swapFrame(this);\">" + title + "</div>");
        panel = super.add(new HTMLDiv(null, "accordionpanel", null, expanded ? null : "display: none;"));
        return panel.add(new Layout("100%"));
    }

    public Layout addPanel(String title, String tooltip) {
        return addPanel(title, tooltip, false);
    }

    public Layout addPanel(String image, String title, String tooltip, boolean expanded) {
        return addPanel((image == null ? "" : "<img src=\"" + image + "\" alt=\"\"> ") + title, tooltip, expanded);
    }

    @Override
    public <T> T add(T element) {
        return panel == null ? super.add(element) : panel.add(element);
    }
}
