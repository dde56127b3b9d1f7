/*
 * Builds the e-mail account form for one executive and places it in a container on the calling
 * page. The constructor looks up the executive by the IdEjecutivo request parameter. It clears the
 * container named by ResponseContainerId and fills it with the frame that getCorreo returns. For
 * the POP and SMTP server and port fields, getCorreo uses the executive's own CuentasDeCorreo row
 * when one exists. When it does not, those fields fall back to the values of the distributor held
 * in the session.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CorreoPage
    extends CALDEDEXCommonCodeUnified
{
  public CorreoPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    // The raw parameter is escaped before it goes into the filter; a null parameter comes back as
    // null, and string concatenation turns it into the text null.
    ejecutivo.search("IdEjecutivo ='"+escapeSql(getParameter("IdEjecutivo"))+"'");
    getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
    // getCorreo receives the IdEjecutivo stored in the found row, not the raw parameter, and
    // matches it against CuentasDeCorreo.IdUsuario.
    getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getCorreo(ejecutivo.getValue("IdEjecutivo")).getContent());
  }

  private Frame getCorreo(String IdUsuario){
    CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
    // The distributor row is chosen by the session value IdBaseDeDatos and supplies only the
    // defaults for the four server and port fields.
    distribuidor.search("IdDistribuidor = '"+getSessionValue("IdBaseDeDatos")+"'");
    correo.search("IdUsuario = '"+IdUsuario+"'");
    Frame frameR = new Frame("MainDataFrame", getSystemImage("actions/send.png"), "Correo");
    Layout layout = new Layout();
    layout.addRow();
      layout.addCol("25%");
        // Each of the four server and port fields repeats this check: a found CuentasDeCorreo row
        // wins, otherwise the distributor's value is shown.
        if (!correo.isEmpty()) {
          layout.add(getInputText("ServidorPOP", "Servidor POP", 50, correo.getValue("ServidorPOP")));
        } else {
          layout.add(getInputText("ServidorPOP", "Servidor POP", 50, distribuidor.getValue("ServidorPOP")));
        }
      layout.addCol("25%");
        if (!correo.isEmpty()) {
          layout.add(getInputText("PuertoPOP", "Puerto POP", 6, correo.getValue("PuertoPOP"), CommonConstants.InputCaptureType.Integer));
        } else {
          layout.add(getInputText("PuertoPOP", "Puerto POP", 6, distribuidor.getValue("PuertoPOP"), CommonConstants.InputCaptureType.Integer));
        }
    layout.addRow();
      layout.addCol("25%");
        if (!correo.isEmpty()) {
          layout.add(getInputText("ServidorSMTP", "Servidor SMTP", 50, correo.getValue("ServidorSMTP")));
        } else {
          layout.add(getInputText("ServidorSMTP", "Servidor SMTP", 50, distribuidor.getValue("ServidorSMTP")));
        }
      layout.addCol("25%");
        if (!correo.isEmpty()) {
          layout.add(getInputText("PuertoSMTP", "Puerto SMTP", 6, correo.getValue("PuertoSMTP"), CommonConstants.InputCaptureType.Integer));
        } else {
          layout.add(getInputText("PuertoSMTP", "Puerto SMTP", 6, distribuidor.getValue("PuertoSMTP"), CommonConstants.InputCaptureType.Integer));
        }
    layout.addRow();
      layout.addCol("25%");
        // The address, user and yes/no fields read only from correo and have no distributor
        // fallback.
        layout.add(getInputText("eMailCorreo", "E-mail", 100, correo.getValue("eMail")));
      layout.addCol("25%");
        layout.add(getInputText("User", "Usuario", 50, correo.getValue("User")));
      layout.addCol("25%");
        EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(request, response);
        ejecutivoDatoseMail.search();
        // The password field and the extra 25% column after it are added only when the sync flag
        // from EjecutivoDatoseMail is anything other than 1. When the flag is 1, this row holds
        // just the e-mail and user fields.
        if (ejecutivoDatoseMail.getSincronizarPassword() != 1) {
          // The stored password is not sent to the page: left blank, the update keeps it.
          layout.add(getInputPassword("PasswordCorreo", "Password", 50, ""));
          layout.addCol("25%");
        }
    layout.addRow();
      layout.addCol("25%");
        // Each yes/no option stores 1 or 0, and the matching column value from correo is passed as
        // the current selection.
        InputOptions option = new InputOptions("STARTTLS", "Activar TLS", 2, correo.getValue("STARTTLS"));
        option.addOption("1", "Si");
        option.addOption("0", "No");
        layout.add(option);
      layout.addCol("25%");
        option = new InputOptions("ActivoMail", "Activo", 2, correo.getValue("Activo"));
        option.addOption("1", "Si");
        option.addOption("0", "No");
        layout.add(option);
      layout.addCol("25%");
        option = new InputOptions("MantenerCorreosServidor", "Mantener correos en bandeja del servidor", 2, correo.getValue("MantenerCorreosServidor"));
        option.addOption("1", "Si");
        option.addOption("0", "No");
        layout.add(option);
      frameR.add(layout);
      return frameR;
  }

  private InputPassword getInputPassword(String id, String label, int length,
                                     Table table){
    return getInputPassword(id, label, length, table.getValue(id));
  }

  /**
   * Wraps the InputPassword constructor with the given initial value; getCorreo always passes an
   * empty one.
   */
  private InputPassword getInputPassword(String id, String label, int length,
                                     String value){
    InputPassword inputPassword;
    inputPassword = new InputPassword(id, label, length, value);
    return inputPassword;
  }

  /**
   * Escapes text for a single-quoted SQL literal. Backslashes are doubled first, then each single
   * quote becomes two, so O'Brien becomes O''Brien and a\ becomes a\\. Null is returned unchanged.
   */
  private String escapeSql(String value){
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }
}
