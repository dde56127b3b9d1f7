/*
 * Holds one text body of a mail and whether it is HTML; CALDEDEXMailMessage sets the flag true
 * only for text/html parts.
 */
package com.caldedex.web.common.mail;

public class CALDEDEXMailContent {

    public String content;
    public boolean isHTML;

    public CALDEDEXMailContent(String content, boolean isHTML) {
        this.content = content;
        this.isHTML = isHTML;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIsHTML() {
        return isHTML;
    }

    public void setIsHTML(boolean isHTML) {
        this.isHTML = isHTML;
    }
}
