// Replaces the missing com.aire.common web framework: the place of the page's modal dialog (web/scripts/caldedex.js fills and shows it).
package com.aire.common.web.elements.html.ui.dialogs;

import com.aire.common.web.elements.html.HTMLDiv;

public class ModalDialog extends HTMLDiv {
    public ModalDialog(String id) {
        super(id, "modaldialog", null, "display: none;");
        add(new HTMLDiv(id + "Display", "modaldialogdisplay"));
    }
}
