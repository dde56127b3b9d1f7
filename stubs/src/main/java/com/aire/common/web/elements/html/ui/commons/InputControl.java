// Replaces the missing com.aire.common web framework: a labelled form control (label + input named like its id).
package com.aire.common.web.elements.html.ui.commons;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.HTMLElement;

public class InputControl extends HTMLControl {
    protected String label;
    protected boolean required;
    private final com.aire.common.web.elements.html.HTMLSpan actions = new com.aire.common.web.elements.html.HTMLSpan(null, "inputactions");
    protected CommonConstants.OrientationType orientation = CommonConstants.OrientationType.Vertical;

    public InputControl(String id, String className, String label) {
        super(id, className == null ? "inputcontrol" : className);
        this.label = label;
        this.addToControl = false;
    }

    /** A control around the element given: its value (as the element's text when it has none), required, read only, disabled. */
    public InputControl(String id, String className, HTMLElement control, String label, CommonConstants.OrientationType orientation,
            String value, boolean required, boolean readOnly, boolean disabled) {
        this(id, className, label);
        this.control = control;
        this.orientation = orientation;
        this.required = required;
        if (control != null) {
            if (value != null && control.childrenCount() == 0) {
                control.add(value);
            }
            control.addAttribute("readonly", readOnly);
            control.addAttribute("disabled", disabled);
        }
    }

    /** Attributes written as they are on the control element. */
    public void addAttributes(String attributes) {
        if (control != null) {
            control.addAttribute(attributes, null);
        }
    }

    public void setVisiblity(boolean visible) {
        addStyle("display", visible ? "" : "none");
    }

    /** The value loses its spaces as it is typed. */
    public void setRemoveSpaces(boolean remove) {
        if (remove && control != null) {
            control.addEvent("oninput", "this.value = this.value.replace(/\\s/g, '');");
        }
    }

    /** An action button beside the control. */
    public com.aire.common.web.elements.html.ui.form.Button addAction(String image, String tooltip) {
        return actions.add(new com.aire.common.web.elements.html.ui.form.Button(id + "Action" + actions.size(), image, tooltip));
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrientation(CommonConstants.OrientationType orientation) {
        this.orientation = orientation;
    }

    /** The element that holds the value (attributes, styles and events of the control go to it). */
    public HTMLElement getControl() {
        return control;
    }

    @Override
    public HTMLElement addAttribute(String name, String value) {
        if (control != null && control != this) {
            control.addAttribute(name, value);
            return this;
        }
        return super.addAttribute(name, value);
    }

    @Override
    public HTMLElement addEvent(String event, String script) {
        if (control != null && control != this) {
            control.addEvent(event, script);
            return this;
        }
        return super.addEvent(event, script);
    }

    /** The label and the control; subclasses set "control" or override getControlContent. */
    protected String getControlContent() {
        return control == null ? "" : control.getContent();
    }

    @Override
    public String getContent() {
        StringBuilder style = new StringBuilder();
        styleValues.forEach((k, v) -> style.append(k).append(": ").append(v).append("; "));
        StringBuilder sb = new StringBuilder("<div class=\"" + className + (required ? " required" : "") + "\""
            + (style.length() > 0 ? " style=\"" + style.toString().trim() + "\"" : "") + ">");
        if (label != null && !label.isEmpty()) {
            sb.append("<label class=\"inputlabel\" for=\"").append(id).append("\">").append(label).append(required ? " *" : "")
                .append("</label>").append(orientation == CommonConstants.OrientationType.Vertical ? "<br>" : " ");
        }
        if (control != null && control != this) {
            control.setActionsOf(this);
        }
        sb.append(getControlContent());
        if (actions.size() > 0) {
            sb.append(actions.getContent());
        }
        String script = getScript();
        if (!script.isEmpty()) {
            sb.append("<script type=\"text/javascript\">\n").append(script).append("</script>");
        }
        return sb.append("</div>").toString();
    }
}
