/*
 * Renders the login screen and forces a browser reload whenever the deployed web version changes.
 * User and password fields plus recover and enter buttons are laid out in a centred 320px column;
 * Enter in either field or the enter button calls top.caldedex.doCompatibilityLogin(window) on the
 * client. A fixed footer carries the current year. The version read from sicopbdc.versionweb is
 * compared with a version cookie, and a missing or different cookie is rewritten and a reload
 * scheduled after page initialization.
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
  @SuppressWarnings("deprecation")
  public LoginPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, "Ventana de acceso", "eMail");

    String line;

    document.getBody().addStyle("zoom", "90%");

    // The login page is shown before any session exists, so the session check is off.
    setValidateSession(false);

    addLink(getStyle("controles.css"));
    addLink(getStyle("v10login.css"));

    Layout layout = new Layout("100%", "100%");

    // Start form
    {
      Layout form = new Layout();

      form.addRow("40");

      HTMLDiv frame = new HTMLDiv("MainFrame", "divlogin", null, null, null, "Inicio de sesi&oacute;n");

      form.addRow();
      form.addCol();
      form.addCol();

      form.add(new HTMLInput("Login", null, "type='hidden'"));

      InputText inpt = new InputText("eMail", "Usuario", 100);
      inpt.addAttribute("placeholder", "Email o nombre de usuario");
      // Key code 13 is Enter, so pressing it here logs in just like the Ingresar button.
      inpt.addEvent("onkeydown", "if (event.keyCode === 13) { top.caldedex.doCompatibilityLogin(window); }");

      form.add(inpt);

      form.addCol();
      form.addCol();

      form.addRow();
      form.addRow();
      form.addRow();
      form.addRow();
      form.addRow();
      form.addCol();
      form.addCol();

      inpt = new InputPassword("Password", "Contrase&ntilde;a", 20);
      inpt.addAttribute("placeholder", "*******************");
      inpt.addEvent("onkeydown", "if (event.keyCode === 13) { top.caldedex.doCompatibilityLogin(window); }");

      form.add(inpt);

      form.addCol();
      form.addCol();

      Button buttonrecuperar = new Button("ButtonREcu", null, "Recuperar", "Permite recuperar el password");

      buttonrecuperar.navigateTo("onclick", getURL("recover.html"), false);

      form.add(buttonrecuperar);

      Button buttoningresar = new Button("ButtonIngr", null, "Ingresar", "Permite ingresar al sistema validando los datos proporcionados");

      buttoningresar.addEvent("onclick", "top.caldedex.doCompatibilityLogin(window);");

      form.add(buttoningresar);

      frame.add(form);

      layout.addRow("30%"); // Parte Superior de la pagina
      layout.addRow("200px"); // (Formulario) 
      layout.addCol("50%"); // Parte Izquierda de la pagina
      // min-width keeps the form column from shrinking below 320px.
      layout.addCol("320px").addStyle("min-width", "320px"); // (Formulario)
        layout.add(frame);
      layout.addCol("50%"); // Parte Derecha de la pagina
      layout.addRow("70%"); // Parte Inferior de la pagina
    }
    // End form

    {
      HTMLDiv modalFooter = new HTMLDiv("", "footer", null, "position: fixed; left: 0; bottom: 0; border-radius:0 0 2px 2px;background-color:#fafafa;padding:4px 6px;height:30px;width:100%; border-top: 1px solid rgba(0,0,0,0.1); border-top-width: 1px; border-top-style: solid; border-top-color: rgba(0, 0, 0, 0.1);");
          // Pie
        line = "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 12px; ";

        // getCurrentYear is evaluated on each render, so the year is never fixed.
        modalFooter.add(new HTMLLabel(null, null, null, line, null, "Copyright &copy; " + getCurrentYear() + " by SeekOp All Rights Reserved. Version 9.5.22"));


      HTMLDiv body = new HTMLDiv("body");

      body.add(layout);
      body.add(modalFooter);

      super.add(body);
    }

    String version = "";
    ConnectionManager manager = new ConnectionManager("sicopbdc");

    // Only the first row's Version is used; with no row, version stays empty.
    if (manager.executeQuery("SELECT Version FROM sicopbdc.versionweb;")) {
      if (manager.next()) {
        version = manager.getString("Version");
      }
    }

    manager.close();

    Cookie cookie = containsCookie(request, "VersionSeekop");

    // Example: cookie holds A and the table holds B, so the cookie becomes B and the page reloads
    // once; on the reloaded request they match and no reload is scheduled.
    if (cookie == null || !version.equals(cookie.getValue())) {
      saveCookie(cookie, version);

      document.addEndInitialization("window.location.reload(true);");
    }

  }

  /**
   * The cookie argument is replaced by a new cookie, scoped to "/" plus getPath() and living one
   * year (365*24*60*60 = 31,536,000 seconds), which is added to the response.
   */
  private void saveCookie(Cookie cookie, String version) {
    cookie = new Cookie("VersionSeekop", version);

    cookie.setPath("/" + getPath());
    cookie.setMaxAge(365 * 24 * 60 * 60);
    cookie.setComment("Version actual de Seekop");

    response.addCookie(cookie);
  }

  /**
   * Returns the first cookie whose name matches ignoring case, or null when none does.
   */
  private Cookie containsCookie(HttpServletRequest request, String name) {
    Cookie[] cookies = request.getCookies();

    // getCookies() returns null when the request carries no cookies
    if (cookies == null) {
      return null;
    }

    for (Cookie cookie : cookies) {
      if (cookie.getName().equalsIgnoreCase(name)) {
        return cookie;
      }
    }

    return null;
  }

}
