// Replaces the missing com.aire.common web framework: a text input that looks up matches while typing. The search
// URL gets the text (under RequestControlId) and answers a list (ResponseScript.createList) into the control's list;
// choosing a row puts its key in the hidden input named like the id and its text column in the text input.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.html.ui.commons.InputControl;

public class InputAutoComplete extends InputControl {
    private final String url;
    private final int length;
    private final String value;
    private String textColumnId;
    private String selectionURL;

    public InputAutoComplete(String id, String label, String url, int length) {
        this(id, label, url, length, null, false);
    }

    public InputAutoComplete(String id, String label, String url, int length, boolean required) {
        this(id, label, url, length, null, required);
    }

    public InputAutoComplete(String id, String label, String url, int length, String value, boolean required) {
        super(id, "inputcontrol autocomplete", label);
        this.url = url;
        this.length = length;
        this.value = value;
        this.required = required;
    }

    /** The list column whose text shows in the input once a row is chosen. */
    public void setTextColumnId(String textColumnId) {
        this.textColumnId = textColumnId;
    }

    /** A URL sent (with the window's controls) once a row is chosen. */
    public void setSelectionURL(String selectionURL) {
        this.selectionURL = selectionURL;
    }

    @Override
    protected String getControlContent() {
        String text = id + "Text";
        return "<input type=\"hidden\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + escapeMarkup(value) + "\">"
            + "<input type=\"text\" id=\"" + text + "\" name=\"" + text + "\" class=\"control\"" + (length > 0 ? " maxlength=\"" + length + "\"" : "")
            + (required ? " required" : "") + " autocomplete=\"off\" data-url=\"" + escapeMarkup(url) + "\" data-textcolumn=\""
            + escapeMarkup(textColumnId) + "\"" + (selectionURL == null ? "" : " data-selectionurl=\"" + escapeMarkup(selectionURL) + "\"")
            + " onkeyup=\"top.autoComplete(window, this, '" + id + "');\">"
            + "<div id=\"" + id + "List\" class=\"autocompletelist\"></div>";
    }
}
