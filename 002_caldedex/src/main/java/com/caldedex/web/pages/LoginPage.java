/*
 * Builds the login screen and checks whether the browser holds the current web version. The
 * constructor lays out a centred dialog with a user field, a password field and two buttons.
 * Pressing Enter in either field and clicking the enter button both run the same client-side login
 * function. After the markup is added, it reads the version from the database and compares it with
 * a version cookie. When the cookie is missing or differs, it stores a fresh cookie and asks the
 * page to reload once it has initialized.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginPage extends CALDEDEXCommonComponents {

    public LoginPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "Ventana de acceso", "eMail");

        // The whole body is scaled to 90% through the CSS zoom property, so every size set below
        // renders smaller than written.
        document.getBody().addStyle("zoom", "90%");

        setValidateSession(false);

        addLink(getStyle("controles.css"));
        addLink(getStyle("v10login.css"));

        Layout splitter = new Layout("100%", "100%");

        // Layout del modal dialog
        Layout dialog = new Layout();
        dialog.addRow("40");

        // Frame principal del Modal, el cual contendrá todos los objetos
        HTMLDiv modalFrame = new HTMLDiv("MainFrame", "divlogin", null, null, null, "Inicio de sesi&oacute;n");

        dialog.addRow(); // New row
        dialog.addCol();

        dialog.addCol();

        dialog.add(new HTMLInput("Login", null, "type='hidden'"));

        // Usuario
        InputText user = new InputText("eMail", "Usuario", 100);

        user.addAttribute("placeholder", "Email o nombre de usuario");

        // Key code 13 is Enter, so submitting from the keyboard calls the same
        // top.caldedex.doCompatibilityLogin(window) as the enter button; the password field gets
        // the same handler.
        user.addEvent("onkeydown", "if (event.keyCode === 13) { top.caldedex.doCompatibilityLogin(window); }");

        dialog.add(user);

        dialog.addCol(); // New Col
        dialog.addCol(); // New Col

        dialog.addRow(); // New Row
        dialog.addRow(); // New Row
        dialog.addRow(); // New Row
        dialog.addRow(); // New Row
        dialog.addRow(); // New Row

        dialog.addCol();
        dialog.addCol();

        // Password
        InputPassword password = new InputPassword("Password", "Contrase&ntilde;a", 20);

        password.addAttribute("placeholder", "*******************");

        password.addEvent("onkeydown", "if (event.keyCode === 13) { top.caldedex.doCompatibilityLogin(window); }");

        dialog.add(password);

        dialog.addCol(); // New Col
        dialog.addCol(); // New Col

        Button buttonrecuperar = new Button("ButtonREcu", null, "Recuperar", "Permite recuperar el password");

        buttonrecuperar.navigateTo("onclick", getURL("recover.html"), false);

        dialog.add(buttonrecuperar);

        Button buttoningresar = new Button("ButtonIngr", null, "Ingresar", "Permite ingresar al sistema validando los datos proporcionados");

        buttoningresar.addEvent("onclick", "top.caldedex.doCompatibilityLogin(window);");

        dialog.add(buttoningresar);

        // Se agrega al modal principal
        modalFrame.add(dialog);

        // El centro de la pantalla
        splitter.addRow("30%");
        // Centring comes from the grid: a 30% spacer row, then a 200px row whose middle 320px
        // column (with a 320px minimum width) holds the dialog between two 50% columns, then a 70%
        // row below.
        splitter.addRow("200px");

        splitter.addCol("50%");
        splitter.addCol("320px").addStyle("min-width", "320px");
        splitter.add(modalFrame);
        splitter.addCol("50%");

        splitter.addRow("70%");

        // The footer is fixed to the bottom of the viewport at full width, so it stays visible
        // outside the splitter grid.
        HTMLDiv modalFooter = new HTMLDiv("", "footer", null, "position: fixed; left: 0; bottom: 0; border-radius:0 0 2px 2px;background-color:#fafafa;padding:4px 6px;height:30px;width:100%; border-top: 1px solid rgba(0,0,0,0.1); border-top-width: 1px; border-top-style: solid; border-top-color: rgba(0, 0, 0, 0.1);");

        modalFooter.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 12px; ", null, "Copyright &copy; " + getCurrentYear() + " by ExampleSoft All Rights Reserved. Version 9.5.26"));

        HTMLDiv content = new HTMLDiv("body");

        content.add(splitter);
        content.add(modalFooter);

        super.add(content);

        // Stays empty when the query fails or the table has no row, and the empty string is then
        // compared with the cookie like any other version.
        String versionactual = "";

        ConnectionManager caldedex = new ConnectionManager("sicopbdc");

        if (caldedex.executeQuery("SELECT Version FROM sicopbdc.versionweb;")) {
            if (caldedex.next()) {
                versionactual = caldedex.getString("Version");
            }
        }

        caldedex.close();

        Cookie cookievrs = containsCookie(request, "VersionSeekop");

        // Si la version guardada no coincide con la actual se recarga la pagina
        if ((cookievrs == null) || (!versionactual.equals(cookievrs.getValue()))) {
            saveCookie(cookievrs, versionactual);
            // The reload runs after the page initializes, when the response already carries the
            // new cookie, so the reloaded request normally matches and does not reload again.
            document.addEndInitialization("window.location.reload(true);");
        }
    }

    private void saveCookie(Cookie cookievrs, String versionactual) {
        // A new cookie is always built; the cookie passed in, found or null, is only overwritten,
        // so none of its attributes are reused.
        cookievrs = new Cookie("VersionSeekop", versionactual);
        cookievrs.setPath("/" + getPath());
        // 365 * 24 * 60 * 60 = 31,536,000 seconds, so the cookie lasts one year unless it is
        // replaced sooner.
        cookievrs.setMaxAge(365 * 24 * 60 * 60);
        cookievrs.setComment("Version actual de ExampleSoft");
        response.addCookie(cookievrs);
    }

    private Cookie containsCookie(HttpServletRequest request, String value) {
        Cookie cookie = null;
        Cookie[] cookies;

        cookies = request.getCookies();

        // The servlet API returns null rather than an empty array when the request carries no
        // cookies.
        if (cookies == null) {
            return null;
        }

        for (Cookie cookievrs : cookies) {
            // Names match ignoring case, and the first match wins.
            if (cookievrs.getName().equalsIgnoreCase(value)) {
                cookie = cookievrs;
                break;
            }
        }

        return cookie;
    }

}
