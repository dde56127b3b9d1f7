// Replaces the missing com.aire.common web framework: the desktop (index.html): a header with the menu (the user's
// applications and reports), the user and the sign-out, and tabs of desktop pages (iframes) opened by openDesktopPage; the first one is the work space, or the
// login page while there is no signed-in session.
package com.aire.common.web.elements.html.pages;

import com.aire.common.web.elements.html.HTMLDiv;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DesktopPage extends Page {
    public DesktopPage(HttpServletRequest request, HttpServletResponse response) {
        this(request, response, "workspace.html", "Escritorio", false);
    }

    /** A desktop whose first page is the URL (under the title); closeable says whether that tab can be closed. */
    public DesktopPage(HttpServletRequest request, HttpServletResponse response, String url, String title, boolean closeable) {
        super(request, response, "CALDEDEX");
        setValidateSession(false);
        addLink(getStyle("desktop.css"));
        HTMLDiv header = new HTMLDiv("DesktopHeader", "desktopheader");
        HTMLDiv tabs = new HTMLDiv("DesktopTabs", "desktoptabs");
        header.add(tabs);
        String start;
        String startTitle;
        if (isValidSession()) {
            header.add(menuButton("Aplicaciones", "applications.html") + menuButton("Reportes", "reports.html"));
            header.add("<span class=\"desktopuser\">" + getSessionValue("Usuario") + "</span>"
                + "<button type=\"button\" class=\"button\" title=\"Salir\" onclick=\"top.submitRequest(window, this, '" + getURL("logout.html")
                + "', false);\">Salir</button>");
            start = url;
            startTitle = title == null || title.isEmpty() ? "Escritorio" : title;
        } else {
            start = "login.html";
            startTitle = "Acceso";
            closeable = false;
        }
        add(header);
        add(new HTMLDiv("DesktopPages", "desktoppages"));
        document.addEndInitialization("top.openDesktopPage(window, null, '" + startTitle.replace("'", "\\'") + "', '" + getURL(start) + "', "
            + closeable + ", false);");
    }

    private String menuButton(String title, String url) {
        return "<button type=\"button\" class=\"button\" onclick=\"top.openDesktopPage(window, this, '" + title + "', '" + getURL(url) + "', true, true);\">" + title + "</button>";
    }
}
