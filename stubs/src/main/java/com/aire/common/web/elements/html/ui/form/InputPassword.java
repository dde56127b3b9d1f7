// Replaces the missing com.aire.common web framework: a labelled password input.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.utilities.CommonConstants;

public class InputPassword extends InputText {
    public InputPassword(String id, String label, int length) {
        this(id, label, length, null, false);
    }

    public InputPassword(String id, String label, int length, String value) {
        this(id, label, length, value, false);
    }

    public InputPassword(String id, String label, int length, String value, boolean required) {
        super(id, label, CommonConstants.OrientationType.Vertical, length, value, required, CommonConstants.InputCaptureType.AnyCharacter,
            "password");
    }
}
