// Replaces the missing com.aire.common web framework: the HTML <table> element, built row by row and cell by cell.
package com.aire.common.web.elements.html;

import com.aire.common.web.elements.HTMLElement;

public class HTMLTable extends HTMLElement {
    protected HTMLTr row;
    protected HTMLTd col;
    private int rows;

    public HTMLTable() {
        this(null, null, null, null);
    }

    public HTMLTable(String id) {
        this(id, null, null, null);
    }

    public HTMLTable(String id, String className) {
        this(id, className, null, null);
    }

    public HTMLTable(String id, String className, String attributes) {
        this(id, className, attributes, null);
    }

    public HTMLTable(String id, String className, String attributes, String style) {
        this(id, className, attributes, style, null);
    }

    public HTMLTable(String id, String className, String attributes, String style, String events) {
        super("table", id, className, attributes, style, events, null);
    }

    public HTMLTr addRow() {
        return addRow(null, null, null, null);
    }

    public HTMLTr addRow(String id, String className) {
        return addRow(id, className, null, null);
    }

    public HTMLTr addRow(String id, String className, String attributes) {
        return addRow(id, className, attributes, null);
    }

    public HTMLTr addRow(String id, String className, String attributes, String style) {
        row = new HTMLTr(id, className, attributes, style);
        col = null;
        rows++;
        super.add(row);
        return row;
    }

    public int rowCount() {
        return rows;
    }

    /** The number of cells of the widest row (a cell spanning n columns counts n). */
    public int columnCount() {
        int count = 0;
        for (Object child : elements) {
            if (child instanceof HTMLTr) {
                int cells = 0;
                for (Object cell : ((HTMLTr) child).getChildren()) {
                    if (cell instanceof HTMLTd) {
                        cells += ((HTMLTd) cell).getColspan();
                    }
                }
                count = Math.max(count, cells);
            }
        }
        return count;
    }

    public HTMLTd addCol() {
        return addCol(null, null, null, null, null, null);
    }

    public HTMLTd addCol(String id, String className) {
        return addCol(id, className, null, null, null, null);
    }

    public HTMLTd addCol(String id, String className, String attributes) {
        return addCol(id, className, attributes, null, null, null);
    }

    public HTMLTd addCol(String id, String className, String attributes, String style) {
        return addCol(id, className, attributes, style, null, null);
    }

    public HTMLTd addCol(String id, String className, String attributes, String style, String events) {
        return addCol(id, className, attributes, style, events, null);
    }

    public HTMLTd addCol(String id, String className, String attributes, String style, String events, String content) {
        return addCell(new HTMLTd(id, className, attributes, style, events, content));
    }

    /** A row of the height (CSS length). */
    public HTMLTr addRow(String height) {
        return addRow(null, null, null, height == null || height.isEmpty() ? null : "height: " + height + ";");
    }

    /** A cell of the width (CSS length). */
    public HTMLTd addCol(String width) {
        return addCol(null, "layoutcell", null, width == null || width.isEmpty() ? null : "width: " + width + ";");
    }

    protected HTMLTd addCell(HTMLTd td) {
        if (row == null) {
            addRow();
        }
        col = row.add(td);
        return col;
    }

    /** Adds to the current cell (a new row and cell when there is none). */
    @Override
    public <T> T add(T element) {
        if (col == null) {
            addCol();
        }
        return col.add(element);
    }

    @Override
    public HTMLElement add(String text) {
        if (col == null) {
            addCol();
        }
        col.add(text);
        return this;
    }

    public HTMLTd getCol() {
        return col;
    }

    public HTMLTr getRow() {
        return row;
    }
}
