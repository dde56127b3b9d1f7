// Replaces the missing com.aire.common web framework: a summary of a record: title, groups, property/value lines,
// comments and small tables.
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

import java.util.ArrayList;
import java.util.List;

public class SummaryView extends HTMLControl {
    private final String title;
    private final List<HTMLElement> children = new ArrayList<>();
    private HTMLTable properties;
    private HTMLTable table;
    private int tableColumns;

    public SummaryView(String id) {
        this(id, null);
    }

    public SummaryView(String id, String title) {
        super(id, "summaryview");
        this.title = title;
    }

    private HTMLTable getProperties() {
        if (properties == null) {
            properties = new HTMLTable(null, "summaryproperties", "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"", "width: 100%;");
            children.add(properties);
            table = null;
        }
        return properties;
    }

    public HTMLTd addGroup(String title) {
        properties = null;
        table = null;
        HTMLTable group = new HTMLTable(null, "summarygroup", null, "width: 100%;");
        children.add(group);
        return group.addCol(null, "summarygrouptitle", null, null, null, title);
    }

    public HTMLTd addFrame(String title) {
        return addGroup(title);
    }

    /** An element on a line of its own. */
    public <T> T addItem(T element) {
        HTMLTable p = getProperties();
        p.addRow();
        return p.addCol(null, "summaryitem", "colspan=\"2\"").add(element);
    }

    public HTMLTd addPropertyValue(String property, Object value) {
        HTMLTable p = getProperties();
        p.addRow();
        p.addCol(null, "summaryproperty", null, "width: 35%;", null, property);
        return p.addCol(null, "summaryvalue", null, null, null, value == null ? "" : value.toString());
    }

    public HTMLTd addComment(String label, Object comment) {
        HTMLTable p = getProperties();
        p.addRow();
        p.addCol(null, "summaryproperty", "colspan=\"2\"", null, null, label);
        p.addRow();
        return p.addCol(null, "summarycomment", "colspan=\"2\"", null, null, comment == null ? "" : comment.toString());
    }

    public HTMLTable addTable() {
        return addTable(null);
    }

    /** Starts a table (with a title when given); addTableHeader, addTableRow and addTableData fill it. */
    public HTMLTable addTable(String title) {
        properties = null;
        if (title != null) {
            HTMLTable group = new HTMLTable(null, "summarygroup", null, "width: 100%;");
            group.addCol(null, "summarygrouptitle", null, null, null, title);
            children.add(group);
        }
        table = new HTMLTable(null, "summarytable", "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"", "width: 100%;");
        tableColumns = 0;
        children.add(table);
        return table;
    }

    public HTMLTd addTableHeader(String title, CommonConstants.AlignType align, double width) {
        if (table == null) {
            addTable();
        }
        if (tableColumns == 0) {
            table.addRow(null, "summarytableheader");
        }
        tableColumns++;
        return table.addCol(null, "summarytableheader", null, "text-align: " + align.name().toLowerCase() + "; width: " + width + "%;", null, title);
    }

    public HTMLTd addTableHeader(String title, double width) {
        return addTableHeader(title, CommonConstants.AlignType.Left, width);
    }

    public void addTableRow() {
        if (table == null) {
            addTable();
        }
        table.addRow(null, "summarytablerow");
    }

    public HTMLTd addTableData(Object value) {
        if (table == null) {
            addTable();
        }
        return table.addCol(null, "summarytabledata", null, null, null, value == null ? "" : value.toString());
    }

    @Override
    public <T> T add(T element) {
        properties = null;
        table = null;
        if (element instanceof HTMLElement) {
            children.add((HTMLElement) element);
        } else if (element != null) {
            children.add(new com.aire.common.web.elements.html.HTMLContent(element.toString()));
        }
        return element;
    }

    /** The summary's one child: its body (groups, lines and tables), which its container (<id>container) holds. */
    public HTMLElement getChild(int index) {
        HTMLElement body = new com.aire.common.web.elements.html.HTMLDiv();
        for (HTMLElement e : children) {
            body.add(e);
        }
        return List.of(body).get(index);
    }

    @Override
    public String getContent() {
        clear();
        if (title != null) {
            super.add("<div class=\"summarytitle\">" + title + "</div>");
        }
        // its container (<id>container), where the answers that redraw the summary put its body
        super.add(new com.aire.common.web.elements.html.HTMLDiv(id == null ? null : id + "container")).add(getChild(0));
        return super.getContent();
    }
}
