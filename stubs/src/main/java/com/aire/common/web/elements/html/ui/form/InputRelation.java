// Replaces the missing com.aire.common web framework: two lists (available, chosen) with buttons that move options
// between them; the chosen options are sent under the control's id.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.WebUtilities;
import com.aire.common.web.elements.html.ui.commons.InputControl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class InputRelation extends InputControl {
    private final String sourceLabel;
    private final String destinyLabel;
    private final StringBuilder source = new StringBuilder();
    private final StringBuilder destiny = new StringBuilder();
    private String addImage;
    private String addAllImage;
    private String removeImage;
    private String removeAllImage;
    private String addTooltip = "Agregar";
    private String addAllTooltip = "Agregar todos";
    private String removeTooltip = "Quitar";
    private String removeAllTooltip = "Quitar todos";

    public InputRelation(String id, String sourceLabel, String destinyLabel) {
        this(id, sourceLabel, destinyLabel, false);
    }

    public InputRelation(String id, String sourceLabel, String destinyLabel, boolean required) {
        super(id, "inputcontrol relation", null);
        this.sourceLabel = sourceLabel;
        this.destinyLabel = destinyLabel;
        this.required = required;
    }

    private static void addOptions(StringBuilder options, String poolName, String sentence) {
        try {
            DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sentence)) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String value = rs.getString(1);
                    options.append("<option value=\"").append(escapeMarkup(value)).append("\">").append(columns > 1 ? rs.getString(2) : value)
                        .append("</option>");
                }
            }
        } catch (Exception e) {
            WebUtilities.registerError("InputRelation", e);
        }
    }

    /** The available options: the value in the first column, the text in the second. */
    public void addSourceOptions(String poolName, String sentence) {
        addOptions(source, poolName, sentence);
    }

    /** The chosen options. */
    public void addDestinyOptions(String poolName, String sentence) {
        addOptions(destiny, poolName, sentence);
    }

    public void setAddImage(String image) {
        addImage = image;
    }

    public void setAddAllImage(String image) {
        addAllImage = image;
    }

    public void setRemoveImage(String image) {
        removeImage = image;
    }

    public void setRemoveAllImage(String image) {
        removeAllImage = image;
    }

    public void setAddTooltip(String tooltip) {
        addTooltip = tooltip;
    }

    public void setAddAllTooltip(String tooltip) {
        addAllTooltip = tooltip;
    }

    public void setRemoveTooltip(String tooltip) {
        removeTooltip = tooltip;
    }

    public void setRemoveAllTooltip(String tooltip) {
        removeAllTooltip = tooltip;
    }

    private String button(String image, String tooltip, String text, String from, String to, boolean all) {
        return "<button type=\"button\" class=\"button\" title=\"" + escapeMarkup(tooltip) + "\" onclick=\"top.moveOptions(window, '" + from + "', '"
            + to + "', " + all + ");\">" + (image == null ? text : "<img src=\"" + image + "\" alt=\"" + text + "\">") + "</button><br>";
    }

    @Override
    protected String getControlContent() {
        String from = id + "Source";
        return "<table class=\"relation\"><tr><td><label class=\"inputlabel\">" + (sourceLabel == null ? "" : sourceLabel)
            + "</label><br><select id=\"" + from + "\" class=\"control\" multiple size=\"8\">" + source + "</select></td><td class=\"relationbuttons\">"
            + button(addImage, addTooltip, "&gt;", from, id, false) + button(addAllImage, addAllTooltip, "&gt;&gt;", from, id, true)
            + button(removeImage, removeTooltip, "&lt;", id, from, false) + button(removeAllImage, removeAllTooltip, "&lt;&lt;", id, from, true)
            + "</td><td><label class=\"inputlabel\">" + (destinyLabel == null ? "" : destinyLabel) + (required ? " *" : "")
            + "</label><br><select id=\"" + id + "\" name=\"" + id + "\" class=\"control relationdestiny\" multiple size=\"8\">" + destiny
            + "</select></td></tr></table>";
    }
}
