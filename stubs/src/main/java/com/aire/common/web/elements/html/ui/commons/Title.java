// Replaces the missing com.aire.common web framework: the title bar of a frame (title body, subtitle, width of the title).
package com.aire.common.web.elements.html.ui.commons;

import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;

public class Title extends HTMLElement {
    private final HTMLDiv body;
    private final HTMLDiv subtitle;

    public Title(String id, String className, String title) {
        super("div", id, className, null, null, null, null);
        body = new HTMLDiv(null, (className == null ? "title" : className) + "body", null, null, null, title);
        subtitle = new HTMLDiv(null, (className == null ? "title" : className) + "subtitle");
    }

    /** An action image on the title bar that runs the script. */
    public HTMLElement addAction(String image, String tooltip, String script) {
        HTMLElement action = new HTMLElement("img", null, "titleaction", "src=\"" + image + "\" alt=\"\" title=\"" + escapeMarkup(tooltip) + "\"", null,
            null, null);
        action.addEvent("onclick", script);
        add(action);
        return action;
    }

    public HTMLDiv getBody() {
        return body;
    }

    public HTMLDiv getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        body.setContent(title);
    }

    public void setSubtitle(String text) {
        subtitle.setContent(text);
    }

    /** Width of the title part, in percent of the bar. */
    public void setTitletWidth(int percent) {
        body.addStyle("width", percent + "%");
    }

    @Override
    public String getContent() {
        return getOpenTag() + body.getContent() + (subtitle.size() > 0 ? subtitle.getContent() : "") + getInnerContent() + "</div>";
    }
}
