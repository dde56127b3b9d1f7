/*
 * Builds the compose page. It links the editor, email and toolbar stylesheets and the
 * character-cleaning script, sets up the email form titled "Redactar" and an Update form, and
 * finally adds the frame.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ComposePage extends FormPage {

    public ComposePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // When VentanaMultiSeguimiento is present, the body is zoomed to 70%. Further down, the
        // frame title gets class bk-gr and the frame scrolls; without the parameter it does not
        // scroll.
        if (isValidParameter("VentanaMultiSeguimiento")) {
            document.getBody().addStyle("zoom", "70%");
        }
        addLink(getStyle("editor.css"));
        addLink(getStyle("email.css"));
        addLink(getStyle("toolbar.css"));
        addScriptReference(getScript("cleanCharacters.js"));
        initFormEmail(this.transaction, "eMail", "Redactar");
        initForm(CommonConstants.TransactionType.Update);
        if (isValidParameter("VentanaMultiSeguimiento")) {
            frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
            frame.setScrollable(true);
        }
        else {
            frame.setScrollable(false);
        }
        super.add(frame);
    }
}
