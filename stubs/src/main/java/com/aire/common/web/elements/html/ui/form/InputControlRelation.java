// Replaces the missing com.aire.common web framework: a labelled row of controls (lists, texts, buttons) that make one
// condition, with a remove image and actions.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.commons.InputControl;

public class InputControlRelation extends InputControl {
    private final String removeImage;
    private final HTMLTable row = new HTMLTable(null, "controlrelation", "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"", "width: 100%;");
    private final StringBuilder actions = new StringBuilder();

    public InputControlRelation(String id, String label, String removeImage) {
        super(id, "inputcontrol controlrelation", label);
        this.removeImage = removeImage;
        row.addRow();
    }

    private <T> T addCell(T element, String width) {
        return row.addCol(null, "layoutcell", null, width == null ? null : "width: " + width + ";").add(element);
    }

    public InputSelect addInputSelect(String id, String label, String value, String width) {
        return addCell(new InputSelect(id, label, value, false), width);
    }

    public InputSelect addInputSelect(String id, String label, boolean required, String width) {
        return addCell(new InputSelect(id, label, null, required), width);
    }

    public InputSelect addInputSelect(String id, String label, String value, boolean required, String width) {
        return addCell(new InputSelect(id, label, value, required), width);
    }

    public InputText addInputText(String id, String label, String width) {
        return addInputText(id, label, false, width);
    }

    public InputText addInputText(String id, String label, boolean required, String width) {
        return addCell(new InputText(id, label, 255, required), width);
    }

    public Button addButton(String image, String text, String tooltip) {
        return addCell(new Button(null, image, text, tooltip), null);
    }

    /** A button of the id beside the controls (submitting the window when submit is true). */
    public Button addButton(String id, String image, String tooltip, boolean submit) {
        return addCell(new Button(id, image, tooltip), null);
    }

    public void addSpace(String width) {
        row.addCol(width);
    }

    public void addAction(String image, String tooltip, String script) {
        actions.append("<img class=\"action\" src=\"").append(image).append("\" title=\"").append(escapeMarkup(tooltip)).append("\" onclick=\"")
            .append(escapeMarkup(script)).append("\">");
    }

    @Override
    protected String getControlContent() {
        return row.getContent() + "<div class=\"controlrelationactions\">" + actions + (removeImage == null ? ""
            : "<img class=\"action\" src=\"" + removeImage + "\" title=\"Eliminar\" onclick=\"var c = this.closest('.controlrelation'); "
              + "c.parentNode.removeChild(c);\">") + "</div>";
    }
}
