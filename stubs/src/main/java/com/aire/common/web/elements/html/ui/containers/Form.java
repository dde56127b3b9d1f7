// Replaces the missing com.aire.common web framework: an HTML form whose controls the client sends with a request;
// it lays its controls out in rows and columns, inside titled frames when addFrame is used.
package com.aire.common.web.elements.html.ui.containers;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.HTMLTr;

public class Form extends HTMLElement {
    private Layout layout;
    private int frames;

    public Form(String id) {
        super("form", id, "form", "name=\"" + id + "\" method=\"post\" onsubmit=\"return false;\"", null, null, null);
    }

    private Layout getLayout() {
        if (layout == null) {
            layout = super.add(new Layout("100%"));
        }
        return layout;
    }

    /** A titled frame; the rows and columns added next go into it until closeFrame. */
    public Frame addFrame(String title) {
        return addFrame(title, null);
    }

    public Frame addFrame(String title, String height) {
        Frame frame = super.add(new Frame(id + "Frame" + (frames++), "formframe", null, title, "100%", height));
        layout = frame.add(new Layout("100%"));
        return frame;
    }

    /** A titled frame holding the container; the rows and columns added next go into the container. */
    public Frame addFrame(String title, String height, com.aire.common.web.elements.HTMLElement container) {
        Frame frame = super.add(new Frame(id + "Frame" + (frames++), "formframe", null, title, "100%", height));
        frame.add(container);
        layout = container.add(new Layout("100%"));
        return frame;
    }

    public void closeFrame() {
        layout = null;
    }

    public HTMLTr addRow() {
        return getLayout().addRow();
    }

    public HTMLTr addRow(String height) {
        return getLayout().addRow(height);
    }

    public HTMLTd addCol() {
        return getLayout().addCol();
    }

    public HTMLTd addCol(String width) {
        return getLayout().addCol(width);
    }

    @Override
    public <T> T add(T element) {
        return getLayout().add(element);
    }

    @Override
    public HTMLElement add(String text) {
        getLayout().add(text);
        return this;
    }
}
