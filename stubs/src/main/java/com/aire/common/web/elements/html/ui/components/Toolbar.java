// Replaces the missing com.aire.common web framework: a row of buttons and controls.
package com.aire.common.web.elements.html.ui.components;

import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.form.Button;

public class Toolbar extends HTMLTable {
    private int buttons;

    public Toolbar(String id) {
        super(id, "toolbar", "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"");
        addRow();
    }

    @Override
    public <T> T add(T element) {
        return addCol(null, "toolbaritem").add(element);
    }

    public <T> T add(T element, String width) {
        return addCol(null, "toolbaritem", null, width == null ? null : "width: " + width + ";").add(element);
    }

    /** Adds the element in a first cell of the current row. */
    public <T> T addFirst(T element) {
        HTMLTd td = new HTMLTd(null, "toolbaritem");
        getRow().getChildren().add(0, td);
        return td.add(element);
    }

    public void addSpace() {
        addSpace(null);
    }

    public void addSpace(String width) {
        addCol(null, "toolbarspace", null, width == null ? null : "width: " + width + ";");
    }

    public Button addButton(String image, String tooltip) {
        return add(new Button(id + "Button" + (buttons++), image, tooltip));
    }

    public Button addButton(String image, String text, String tooltip) {
        return add(new Button(id + "Button" + (buttons++), image, text, tooltip));
    }

    public int size() {
        return super.size() == 0 ? 0 : getRow().size();
    }
}
