// Replaces the missing com.aire.common web framework: a labelled group of radio buttons laid out in columns.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.commons.InputControl;

public class InputOptions extends InputControl {
    protected String value;
    protected final int columns;
    protected final String type;
    private final java.util.List<com.aire.common.web.elements.HTMLElement> options = new java.util.ArrayList<>();
    private int count;

    public InputOptions(String id, String label, int columns) {
        this(id, label, CommonConstants.OrientationType.Vertical, null, columns, false);
    }

    public InputOptions(String id, String label, int columns, String value) {
        this(id, label, CommonConstants.OrientationType.Vertical, value, columns, false);
    }

    public InputOptions(String id, String label, CommonConstants.OrientationType orientation, int columns) {
        this(id, label, orientation, null, columns, false);
    }

    public InputOptions(String id, String label, String value, int columns) {
        this(id, label, CommonConstants.OrientationType.Vertical, value, columns, false);
    }

    public InputOptions(String id, String label, CommonConstants.OrientationType orientation, String value, int columns, boolean required) {
        this(id, label, orientation, value, columns, required, "radio");
    }

    protected InputOptions(String id, String label, CommonConstants.OrientationType orientation, String value, int columns, boolean required,
            String type) {
        super(id, "inputcontrol", label);
        this.orientation = orientation;
        this.value = value;
        this.columns = columns < 1 ? 1 : columns;
        this.required = required;
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public com.aire.common.web.elements.HTMLElement addOption(String value, String text) {
        return addOption(value, text, this.value != null && this.value.equals(value));
    }

    /** An option; the element returned is its input (events and actions go to it). A radio group's value, where it has one, decides the
     * checked option; checked is the default where it has none. */
    public com.aire.common.web.elements.HTMLElement addOption(String value, String text, boolean checked) {
        String optionId = id + "_" + count++;
        checked = "radio".equals(type) && this.value != null && !this.value.isEmpty() ? this.value.equals(value) : checked;
        com.aire.common.web.elements.HTMLElement input = new com.aire.common.web.elements.HTMLElement("input", optionId, null, "type=\"" + type
            + "\" name=\"" + id + "\" value=\"" + escapeMarkup(value) + "\"" + (checked ? " checked" : ""), null, null, null) {
            @Override
            public String getContent() {
                closed = false;
                return super.getContent() + "<label for=\"" + optionId + "\">" + (text == null ? "" : text) + "</label>";
            }
        };
        options.add(input);
        return input;
    }

    @Override
    public com.aire.common.web.elements.HTMLElement addEvent(String event, String script) {
        eventValues.merge(event, script, (a, b) -> a + " " + b);
        return this;
    }

    /** The options in a table whose first cell is "<id>Layout": a page shows or hides the control through that cell's fourth parent, the
     * control's own block that setVisiblity styles. */
    @Override
    protected String getControlContent() {
        StringBuilder sb = new StringBuilder("<table class=\"options\">");
        for (int i = 0; i < options.size(); i++) {
            com.aire.common.web.elements.HTMLElement input = options.get(i);
            eventValues.forEach(input::addEvent);
            sb.append(i % columns == 0 ? (i == 0 ? "<tr>" : "</tr><tr>") : "").append(i == 0 && id != null ? "<td id=\"" + id + "Layout\">" : "<td>")
                .append(input.getContent()).append("</td>");
        }
        return sb.append(options.isEmpty() ? "" : "</tr>").append("</table>").toString();
    }
}
