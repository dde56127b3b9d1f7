// Replaces the missing com.aire.common web framework: a labelled read-only list of options in columns; the chosen ones
// show the image.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.WebUtilities;
import com.aire.common.web.elements.html.ui.commons.InputControl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ViewerOptions extends InputControl {
    private final String image;
    private final int columns;
    private final java.util.List<HTMLElement> options = new java.util.ArrayList<>();

    public ViewerOptions(String id, String label, String image, int columns) {
        super(id, "inputcontrol viewer", label);
        this.image = image;
        this.columns = columns < 1 ? 1 : columns;
    }

    /** An option (shown with the image); the element returned is its cell. */
    public HTMLElement addOption(String value, String text) {
        HTMLElement cell = new HTMLElement("td", null, "vieweroption", "data-value=\"" + escapeMarkup(value) + "\"", null, null,
            (image == null ? "" : "<img src=\"" + image + "\" alt=\"\"> ") + (text == null ? "" : text));
        options.add(cell);
        return cell;
    }

    /** One option per row: the value in the first column, the text in the second. */
    public void addOptions(String poolName, String sentence) {
        try {
            DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sentence)) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    addOption(rs.getString(1), n > 1 ? rs.getString(2) : rs.getString(1));
                }
            }
        } catch (Exception e) {
            WebUtilities.registerError("ViewerOptions.addOptions", e);
        }
    }

    @Override
    protected String getControlContent() {
        StringBuilder sb = new StringBuilder("<table class=\"options\">");
        for (int i = 0; i < options.size(); i++) {
            sb.append(i % columns == 0 ? (i == 0 ? "<tr>" : "</tr><tr>") : "").append(options.get(i).getContent());
        }
        return sb.append(options.isEmpty() ? "" : "</tr>").append("</table>").toString();
    }
}
