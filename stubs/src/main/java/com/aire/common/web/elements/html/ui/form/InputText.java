// Replaces the missing com.aire.common web framework: a labelled text input.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.commons.InputControl;

public class InputText extends InputControl {
    protected CommonConstants.InputCaptureType captureType = CommonConstants.InputCaptureType.AnyCharacter;

    public InputText(String id, String label, int length) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, null, true, CommonConstants.InputCaptureType.AnyCharacter);
    }

    public InputText(String id, String label, int length, boolean required) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, null, required, CommonConstants.InputCaptureType.AnyCharacter);
    }

    public InputText(String id, String label, int length, String value) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, value, true, CommonConstants.InputCaptureType.AnyCharacter);
    }

    public InputText(String id, String label, int length, CommonConstants.InputCaptureType captureType) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, null, true, captureType);
    }

    public InputText(String id, String label, int length, String value, CommonConstants.InputCaptureType captureType) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, value, true, captureType);
    }

    public InputText(String id, String label, int length, String value, boolean required) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, value, required, CommonConstants.InputCaptureType.AnyCharacter);
    }

    public InputText(String id, String label, int length, String value, boolean required, CommonConstants.InputCaptureType captureType) {
        this(id, label, CommonConstants.OrientationType.Vertical, length, value, required, captureType);
    }

    public InputText(String id, String label, CommonConstants.OrientationType orientation, int length, String value, boolean required,
            CommonConstants.InputCaptureType captureType) {
        this(id, label, orientation, length, value, required, captureType, "text");
    }

    protected InputText(String id, String label, CommonConstants.OrientationType orientation, int length, String value, boolean required,
            CommonConstants.InputCaptureType captureType, String type) {
        super(id, "inputcontrol", label);
        this.orientation = orientation;
        this.required = required;
        this.captureType = captureType;
        this.control = new HTMLInput(id, "control", "type=\"" + type + "\" name=\"" + id + "\"" + (length > 0 ? " maxlength=\"" + length + "\"" : "")
            + (captureType == CommonConstants.InputCaptureType.Integer || captureType == CommonConstants.InputCaptureType.Decimal
                ? " inputmode=\"decimal\"" : ""));
        if (value != null) {
            control.addAttribute("value", value);
        }
    }

    public void setValue(String value) {
        control.addAttribute("value", value);
    }

    @Override
    protected String getControlContent() {
        if (required) {
            control.addAttribute("required", null);
        }
        return super.getControlContent();
    }
}
