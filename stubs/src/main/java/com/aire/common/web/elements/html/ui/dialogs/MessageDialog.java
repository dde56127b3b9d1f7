// Replaces the missing com.aire.common web framework: the place of the page's message dialog (web/scripts/caldedex.js fills and shows it).
package com.aire.common.web.elements.html.ui.dialogs;

import com.aire.common.web.elements.html.HTMLDiv;

public class MessageDialog extends HTMLDiv {
    public MessageDialog(String id) {
        super(id, "messagedialog", null, "display: none;");
    }
}
