// Replaces the missing com.aire.common web framework: a list of tasks with a header of controls; the items' body
// (id + "Body") is what the server refills.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;

public class TaskView extends HTMLControl {
    private final HTMLTable header = new HTMLTable(null, "taskviewheader", null, "width: 100%;");
    private final HTMLDiv items;

    public TaskView(String id) {
        super(id, "taskview");
        header.addRow();
        items = new HTMLDiv(id + "Body", "taskviewitems");
    }

    public <T> T addToHeader(T element) {
        return header.addCol().add(element);
    }

    public <T> T addToHeader(T element, String width) {
        return header.addCol(width).add(element);
    }

    public HTMLDiv getItems() {
        return items;
    }

    @Override
    public String getContent() {
        clear();
        add(header);
        add(items);
        return super.getContent();
    }
}
