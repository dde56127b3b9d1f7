/*
 * Renders the password-recovery screen: an email or user field, a distributor selector, and
 * buttons that submit to login.html or recoverprocess.html. Changing the email submits it to a
 * dependency URL, and the selector is filled by a query on the read-only BDC pool filtered by the
 * eMail request parameter, so it has no distributors until an address is given. The form sits in
 * the 320px middle column of a layout whose side columns take 50% each.
 */
package com.caldedex.web.pages;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pantalla para recuperar el password
 */
public final class RecoverPage extends CALDEDEXCommonPage {
  public RecoverPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, "actions/login.png", "Recuperaci\u00c3\u00b3n de password");

    document.getBody().addStyle("zoom", "90%");

    // Recovery is reached without a login, so the session check is off.
    setValidateSession(false);

    addLink(getStyle("v10login.css"));

    Layout layout = new Layout("100%", "100%");

    // Start form
    {
      Layout form = new Layout();

      form.addRow("20");

      HTMLDiv frame = new HTMLDiv("MainFrame", "divrecovery", null, null, null, "Recuperar contraseña");

      form.addRow();

      form.addCol("310");

      // Prefilled with the eMail request parameter, the same value getInputSelectistribuidores
      // filters on.
      InputText inpt = new InputText("eMailRecover", "Email", 100, getParameter("eMail"));
      // Any change submits the field to the recoverdistribuidores dependency.
      inpt.submitDependency("onchange", getURL("dependencies/recoverdistribuidores.html"));
      inpt.addAttribute("placeholder", "Email o nombre de usuario");

      form.add(inpt);

      form.addCol();

      form.addRow();
      form.addRow();
      form.addRow();
      form.addRow();
      form.addRow();
      form.addCol();

      form.add(getInputSelectistribuidores());

      form.addCol();

      form.addCol();
      form.addCol();
      form.addCol();
      form.addCol();
      form.addCol();
      form.addCol();

      form.addRow();
      form.addRow();
      form.addRow();
      form.addRow();

      form.addCol();

      Button buttonregresar = new Button("ButtonReg", null, "Volver al inicio de sesi&oacute;n", "Regresar");

      buttonregresar.submit("onclick", getURL("login.html"), false);

      form.add(buttonregresar);

      Button buttonenvi = new Button("ButtonEnv", null, "Solicitar enlace de recuperaci&oacute;n", "enviara el password al email de usuario");

      buttonenvi.submit("onclick", getURL("recoverprocess.html"));

      form.add(buttonenvi);

      frame.add(form);

      layout.addRow("30%"); // Parte Superior de la pagina
      layout.addRow("200px"); // (Formulario) 
      layout.addCol("50%"); // Parte Izquierda de la pagina
      layout.addCol("320px"); // (Formulario)
        layout.add(frame);
      layout.addCol("50%"); // Parte Derecha de la pagina
      layout.addRow("70%"); // Parte Inferior de la pagina
    }
    // End form

    super.add(layout);
  }

  /**
   * Builds the IdDistribuidor selector with "(Seleccionar)" as the first option; the rows join
   * usuarios, distribuidores, ejecutivos and Puestos for active users with that email, skip
   * distributor 000000, and are labelled "position name - trade name".
   */
  protected InputSelect getInputSelectistribuidores() {
    InputSelect select = new InputSelect("IdDistribuidor", "Distribuidores asociados al email");
    String s;

    if (getParameter("eMail").length() > 0) {
      // Escapa el valor recibido antes de incluirlo en la consulta
      String eMail = getParameter("eMail").replace("\\", "\\\\").replace("'", "''");

      s = "";

      s += " SELECT  ";
      s += " b.IdDistribuidor, Concat(d.Nombre,' - ',RazonComercial) AS RazonComercial ";
      s += " FROM ";
      s += " sicopbdc.usuarios a, ";
      s += " sicopbdc.distribuidores b, ";
      s += " sicopbdc.ejecutivos c, ";
      s += " sicopbdc.Puestos d ";
      s += " WHERE ";
      s += " a.IdBaseDeDatos = b.IdBaseDeDatos ";
      s += " And a.Email = '" + eMail + "' ";
      s += " And a.IdUsuario = c.IdEjecutivo ";
      s += " And c.IdPuesto = d.IdPuesto ";
      s += " And a.Activo <> 0 ";
      s += " And b.IdDistribuidor Not In ('000000') ";
    
    }
    else {
      // With no email an empty SQL string is passed, so no query without the email filter is
      // built.
      s = "";
    }

    select.addOptions(getBDCReadOnlyPoolName(), s, "(Seleccionar)");

    return select;
  }
}
