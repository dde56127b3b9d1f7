// Replaces the missing com.aire.common web framework: a layout table of rows (with heights) and columns (with widths).
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.web.elements.html.HTMLTable;

public class Layout extends HTMLTable {
    public Layout() {
        this(null, null);
    }

    /** A layout whose cells are apart by the spacing (pixels). */
    public Layout(int spacing) {
        super(null, "layout", "border=\"0\" cellpadding=\"0\" cellspacing=\"" + spacing + "\"", null);
    }

    public Layout(String width) {
        this(width, null);
    }

    public Layout(String width, String height) {
        super(null, "layout", "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"",
            (width == null ? "" : "width: " + width + ";") + (height == null ? "" : " height: " + height + ";"));
    }
}
