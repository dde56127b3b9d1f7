// Replaces the missing com.aire.common web framework: a labelled read-only comment (text kept with its line breaks).
package com.aire.common.web.elements.html.ui.form;

public class ViewerComment extends Viewer {
    public ViewerComment(String id, String label) {
        this(id, label, null);
    }

    public ViewerComment(String id, String label, String value) {
        super(id, label, value);
        control.addStyle("white-space", "pre-wrap");
    }
}
