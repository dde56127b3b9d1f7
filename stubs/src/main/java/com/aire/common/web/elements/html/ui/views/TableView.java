// Replaces the missing com.aire.common web framework: a read-only table of columns and values (reports, summaries).
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.DataTable;

public class TableView extends DataTable {
    public enum ColumnWidthUnit {Pixels, Percent}

    private String title;

    public TableView(String id) {
        this(id, "tableview", null);
    }

    public TableView(String id, String className) {
        this(id, className, null);
    }

    public TableView(String id, String className, String title) {
        super(id, className == null || className.isEmpty() ? "tableview" : className);
        this.title = title;
    }

    public Column addColumn(String name, String title) {
        return addColumn(name, title, null, null);
    }

    public Column addColumn(String name, String title, double width) {
        return addColumn(name, title, width, ColumnWidthUnit.Percent, CommonConstants.AlignType.Left);
    }

    public Column addColumn(String name, String title, double width, CommonConstants.AlignType align) {
        return addColumn(name, title, width, ColumnWidthUnit.Percent, align);
    }

    public Column addColumn(String name, String title, double width, ColumnWidthUnit unit) {
        return addColumn(name, title, width, unit, CommonConstants.AlignType.Left);
    }

    public Column addColumn(String name, String title, double width, ColumnWidthUnit unit, CommonConstants.AlignType align) {
        return addColumn(name, title, width + (unit == ColumnWidthUnit.Pixels ? "px" : "%"), align);
    }

    /** A row that spans every column, with a group title. */
    public HTMLTd addGroup(String title) {
        addRow();
        row.setClassName("grouprow");
        HTMLTd td = row.add(new HTMLTd(null, "group", "colspan=\"" + Math.max(1, columns.size()) + "\"", null, null, title));
        for (int i = 0; i < Math.max(1, columns.size()); i++) {
            cells.add(td);
        }
        return td;
    }

    @Override
    public String getContent() {
        clear();
        if (title != null && !title.isEmpty()) {
            add("<div class=\"tableviewtitle\">" + title + "</div>");
        }
        add(getTableContent());
        return getOpenTag() + getInnerContent() + "</div>" + (getScript().isEmpty() ? "" : "<script type=\"text/javascript\">\n" + getScript() + "</script>");
    }
}
