// Replaces the missing com.aire.common web framework: a page of side-by-side columns of gadgets.
package com.aire.common.web.elements.html.ui.containers;

public class Newspaper extends Layout {
    public Newspaper(String id) {
        super("100%", null);
        this.id = id;
        this.className = "newspaper";
        addRow();
    }

    public void addColumn(String width) {
        addCol(null, "newspapercolumn", null, width == null ? null : "width: " + width + "; vertical-align: top;");
    }
}
