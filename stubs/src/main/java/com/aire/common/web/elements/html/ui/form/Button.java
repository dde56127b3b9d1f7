// Replaces the missing com.aire.common web framework: a button with an image, a text and a tooltip.
package com.aire.common.web.elements.html.ui.form;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLButton;

public class Button extends HTMLButton {
    public Button(String id, String image, String tooltip) {
        this(id, image, null, tooltip, CommonConstants.ButtonsType.Default);
    }

    public Button(String id, String image, String text, String tooltip) {
        this(id, image, text, tooltip, CommonConstants.ButtonsType.Default);
    }

    /** A button of the style class (besides "button"). */
    public Button(String id, String className, String image, String text, String tooltip) {
        this(id, image, text, tooltip, CommonConstants.ButtonsType.Default);
        if (className != null && !className.isEmpty()) {
            addSubclass(className);
        }
    }

    public Button(String id, String image, String text, String tooltip, CommonConstants.ButtonsType type) {
        super(id, type == CommonConstants.ButtonsType.Normal ? "button normal" : "button",
            "type=\"button\"" + (tooltip == null ? "" : " title=\"" + escapeMarkup(tooltip) + "\""));
        if (image != null && !image.isEmpty()) {
            add("<img" + (id == null || id.isEmpty() ? "" : " id=\"" + id + "Image\"") + " src=\"" + image + "\" alt=\"\">");
        }
        if (text != null && !text.isEmpty()) {
            add("<span>" + text + "</span>");
        }
    }
}
