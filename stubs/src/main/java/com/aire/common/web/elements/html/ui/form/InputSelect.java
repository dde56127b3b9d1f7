// Replaces the missing com.aire.common web framework: a labelled drop-down list, its options given or read by SQL.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.WebUtilities;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.ui.commons.InputControl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class InputSelect extends InputControl {
    protected String value;
    private final List<Object> options = new ArrayList<>();

    public InputSelect(String id, String label) {
        this(id, label, null, true);
    }

    public InputSelect(String id, String label, boolean required) {
        this(id, label, null, required);
    }

    public InputSelect(String id, String label, String value) {
        this(id, label, value, true);
    }

    public InputSelect(String id, String label, String value, boolean required) {
        super(id, "inputcontrol", label);
        this.value = value;
        this.required = required;
        this.control = new HTMLSelect(id, "control", "name=\"" + id + "\"");
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HTMLElement addOption(String text) {
        return addOption(text, text, false);
    }

    public HTMLElement addOption(int value) {
        return addOption(String.valueOf(value));
    }

    public HTMLElement addOption(int value, String text, boolean selected) {
        return addOption(String.valueOf(value), text, selected);
    }

    public HTMLElement addOption(int value, String text) {
        return addOption(String.valueOf(value), text, false);
    }

    public HTMLElement addOption(String value, String text) {
        return addOption(value, text, false);
    }

    public HTMLElement addOption(String value, String text, boolean selected) {
        HTMLElement option = new HTMLElement("option", null, null, "value=\"" + escapeMarkup(value) + "\"", null, null, text == null ? "" : text);
        if (selected || (this.value != null && this.value.equals(value))) {
            option.addAttribute("selected", null);
        }
        options.add(option);
        return option;
    }

    public void openGroup(String label) {
        options.add("<optgroup label=\"" + escapeMarkup(label) + "\">");
    }

    public void closeGroup() {
        options.add("</optgroup>");
    }

    public void addOptions(String poolName, String sentence) {
        addOptions(poolName, sentence, null);
    }

    /** The options of the sentence (see below) with the given value chosen. */
    public void addOptions(String poolName, String sentence, String value, String emptyOption) {
        setValue(value);
        addOptions(poolName, sentence, emptyOption);
    }

    /** One option per row: first column the value, second the text (the first when there is one); an empty first option when given. */
    public void addOptions(String poolName, String sentence, String emptyOption) {
        if (emptyOption != null) {
            addOption("", emptyOption);
        }
        try {
            DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sentence)) {
                int columns = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    addOption(rs.getString(1), columns > 1 ? rs.getString(2) : rs.getString(1));
                }
            }
        } catch (Exception e) {
            WebUtilities.registerError("InputSelect.addOptions", e);
        }
    }

    @Override
    protected String getControlContent() {
        control.clear();
        for (Object o : options) {
            control.add(o);
        }
        if (required) {
            control.addAttribute("required", null);
        }
        return control.getContent();
    }
}
