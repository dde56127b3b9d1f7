// Replaces the missing com.aire.common web framework: the application object of a page (window.application), whose dialogs are the top window's.
package com.aire.common.web.elements.scripts;

import com.aire.common.web.elements.html.HTMLScript;

public class Application extends HTMLScript {
    public Application() {
        super();
        add("window.application = { hidemodaldialog: function() { top.hideModalDialog(); }, showmodaldialog: function(title, url, width, height) { top.openModalDialog(window, null, title, url, width || 0, height || 0, false); }, navigateTo: function(w, cn, url, target, submit) { top.navigateTo(w, cn, url, target, submit); } };");
    }
}
