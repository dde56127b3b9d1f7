// Replaces the missing com.aire.common web framework: a table with declared columns filled value by value or from SQL.
package com.aire.common.web.elements.html.ui.commons;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.WebUtilities;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.HTMLTr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DataTable extends HTMLControl {
    /** The header cell of a column. */
    public static class Column extends HTMLTd {
        private CommonConstants.DataType dataType = CommonConstants.DataType.Text;

        public Column(String id, String className, String style, String title) {
            super(id, className, null, style, null, title);
        }

        public Column setDataType(CommonConstants.DataType dataType) {
            this.dataType = dataType;
            addAttribute("data-type", dataType.name());
            return this;
        }

        /** Whether the column's cells can be edited in place. */
        public Column setEditable(boolean editable) {
            addAttribute("data-editable", String.valueOf(editable));
            return this;
        }

        /** How a boolean column shows its values. */
        public Column setStyle(CommonConstants.BooleanStylesType style) {
            addAttribute("data-style", style.name());
            return this;
        }

        public CommonConstants.DataType getDataType() {
            return dataType;
        }
    }

    /** name, title, width (CSS), align */
    protected final List<String[]> columns = new ArrayList<>();
    protected final List<Column> headers = new ArrayList<>();
    protected final HTMLTable table;
    protected HTMLTr row;
    protected final List<HTMLTd> cells = new ArrayList<>();
    protected int rowCount;

    public DataTable(String id, String className) {
        super(id, className);
        table = new HTMLTable(id, className, "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"", "width: 100%;");
    }

    protected Column addColumn(String name, String title, String width, CommonConstants.AlignType align) {
        columns.add(new String[] {name, title == null ? name : title, width, align == null ? null : align.name().toLowerCase()});
        Column th = newColumn(name == null ? null : id + name + "Header", "header",
            (width == null ? "" : "width: " + width + ";") + (align == null ? "" : " text-align: " + align.name().toLowerCase() + ";")
                + (isHidden(width) ? " display: none;" : ""), title == null ? name : title);
        th.addAttribute("data-name", name);
        headers.add(th);
        return th;
    }

    protected Column newColumn(String id, String className, String style, String title) {
        return new Column(id, className, style, title);
    }

    protected static boolean isHidden(String width) {
        return width != null && width.matches("0(\\.0*)?(px|%)?");
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int rowCount() {
        return rowCount;
    }

    public HTMLTr addRow() {
        row = table.addRow(null, rowCount % 2 == 0 ? "row" : "rowalternate");
        cells.clear();
        rowCount++;
        return row;
    }

    public HTMLTr addTotalRow() {
        addRow();
        row.setClassName("totalrow");
        return row;
    }

    protected HTMLTd newCell(int index, Object value) {
        String[] c = index < columns.size() ? columns.get(index) : null;
        HTMLTd td = new HTMLTd(null, "cell", null, c == null ? null
            : (c[3] == null ? "" : "text-align: " + c[3] + ";") + (isHidden(c[2]) ? " display: none;" : ""), null,
            value == null ? "" : value.toString());
        if (c != null && c[0] != null) {
            td.addAttribute("data-name", c[0]);
        }
        return td;
    }

    /** Sets the next cell of the row (a new row once the current one has a value per column). */
    public HTMLTd setValue(Object value) {
        if (row == null || (!columns.isEmpty() && cells.size() >= columns.size())) {
            addRow();
        }
        HTMLTd td = row.add(newCell(cells.size(), value));
        cells.add(td);
        return td;
    }

    /** Sets the cell at the index of the current row. */
    public HTMLTd setValue(int index, Object value) {
        if (row == null) {
            addRow();
        }
        while (cells.size() <= index) {
            cells.add(row.add(newCell(cells.size(), "")));
        }
        HTMLTd td = cells.get(index);
        td.setContent(value == null ? "" : value.toString());
        return td;
    }

    /** Sets the cell of the row (0 first) and column. */
    public HTMLTd setValue(int rowIndex, int index, Object value) {
        while (rowCount <= rowIndex) {
            addRow();
        }
        HTMLTr tr = null;
        int r = 0;
        for (Object o : table.getChildren()) {
            if (o instanceof HTMLTr && r++ == rowIndex) {
                tr = (HTMLTr) o;
            }
        }
        for (int i = 0; i <= index; i++) {
            if (tr.getCol(i) == null) {
                tr.add(newCell(i, ""));
            }
        }
        HTMLTd td = tr.getCol(index);
        td.setContent(value == null ? "" : value.toString());
        return td;
    }

    public HTMLTd getCell(int rowIndex, int index) {
        return setValue(rowIndex, index, getCellText(rowIndex, index));
    }

    private String getCellText(int rowIndex, int index) {
        int r = 0;
        for (Object o : table.getChildren()) {
            if (o instanceof HTMLTr && r++ == rowIndex) {
                HTMLTd td = ((HTMLTr) o).getCol(index);
                return td == null ? "" : td.getInnerContent();
            }
        }
        return "";
    }

    /** The sum of the numbers in the column (text that is not a number counts 0). */
    public double getTotal(int index) {
        double total = 0;
        for (Object o : table.getChildren()) {
            if (o instanceof HTMLTr && !"totalrow".equals(((HTMLTr) o).getClassName())) {
                HTMLTd td = ((HTMLTr) o).getCol(index);
                if (td != null) {
                    try {
                        total += Double.parseDouble(td.getInnerContent().replaceAll("<[^>]*>", "").replaceAll("[$,%\\s]", ""));
                    } catch (NumberFormatException e) {
                        // not a number
                    }
                }
            }
        }
        return total;
    }

    /** Runs the sentence and adds a row per record: the declared columns by name (by position when the name is absent). */
    public void loadData(String poolName, String sentence) {
        try {
            DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sentence)) {
                ResultSetMetaData md = rs.getMetaData();
                List<String> labels = new ArrayList<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    labels.add(md.getColumnLabel(i).toLowerCase());
                }
                if (columns.isEmpty()) {
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        addColumn(md.getColumnLabel(i), md.getColumnLabel(i), null, null);
                    }
                }
                while (rs.next()) {
                    addRow();
                    for (int i = 0; i < columns.size(); i++) {
                        String name = columns.get(i)[0];
                        int at = name == null ? -1 : labels.indexOf(name.toLowerCase());
                        setValue(at >= 0 ? rs.getString(at + 1) : (i < labels.size() ? rs.getString(i + 1) : ""));
                    }
                }
            }
        } catch (Exception e) {
            WebUtilities.registerError("DataTable.loadData", e);
        }
    }

    protected String getTableContent() {
        StringBuilder head = new StringBuilder();
        if (!headers.isEmpty()) {
            head.append("<thead><tr>");
            for (Column th : headers) {
                head.append(th.getContent().replaceFirst("^<td", "<th").replaceFirst("</td>$", "</th>"));
            }
            head.append("</tr></thead>");
        }
        String t = table.getContent();
        int open = t.indexOf('>') + 1;
        return t.substring(0, open) + head + "<tbody id=\"" + id + "Body\">" + t.substring(open, t.length() - "</table>".length())
            + "</tbody></table>";
    }

    @Override
    public String getContent() {
        clear();
        add(getTableContent());
        return super.getContent();
    }

    @Override
    public HTMLElement addStyle(String name, String value) {
        table.addStyle(name, value);
        return this;
    }
}
