// Replaces the missing com.aire.common web framework: one mail of a mail list (sender, date, subject, read and attachment marks).
package com.aire.common.web.elements.html.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLTd;

public class eMailView extends HTMLControl {
    private final HTMLTd from;
    private final HTMLTd sent;
    private final HTMLTd subject;
    private final HTMLTd attachments;
    private final boolean read;

    public eMailView(String id, String from, String sent, String subject, boolean read, boolean attachment) {
        super(id, "emailview");
        this.read = read;
        this.from = new HTMLTd(null, read ? "emailviewfromread" : "emailviewfrom", null, null, null, from);
        this.sent = new HTMLTd(null, "emailviewsent", null, null, null, sent);
        this.subject = new HTMLTd(null, "emailviewsubject", "colspan=\"2\"", null, null, subject);
        this.attachments = new HTMLTd(null, "emailviewattachment", null, null, null, attachment ? "&#128206;" : "");
    }

    public HTMLTd getFrom() {
        return from;
    }

    public HTMLTd getAttachments() {
        return attachments;
    }

    @Override
    public String getContent() {
        clear();
        add("<table class=\"emailview\" cellpadding=\"0\" cellspacing=\"0\"><tr><td class=\"" + (read ? "emailviewread" : "emailviewunread")
            + "\"></td>" + from.getContent() + sent.getContent() + "</tr><tr><td></td>" + subject.getContent() + attachments.getContent()
            + "</tr></table>");
        return super.getContent();
    }
}
