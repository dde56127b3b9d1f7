/*
 * Saves an edited support order and then mails a closing notice for it. initTableWithRequest fills
 * both support tables from the request. Data is written only when the executive found by
 * `search()` has a non-empty SMTP server. In that case it updates the order with computed start
 * and end times, inserts the action row, and reloads the order by IdSoporte. It then picks a
 * recipient, builds the mail from the sender's SMTP settings, hands it to SendPage and redirects.
 * Without an SMTP server nothing is written and an error message is shown.
 */
package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporteAcciones;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.Send;
import com.caldedex.web.pages.gmail.manager.SendPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {

  public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    // Both tables use the same BDC pool and database name.
    OrdenesDeSoporte ordenesDeSoporte = new OrdenesDeSoporte(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    OrdenesDeSoporteAcciones ordenesDeSoporteAcciones = new OrdenesDeSoporteAcciones(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    // With an invalid session nothing is read, written or shown.
    if (isValidSession()) {
      initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{ordenesDeSoporte, ordenesDeSoporteAcciones});
      // This runs after initTableWithRequest, so the value read through getParameterBase64
      // replaces whatever Descripcion the request fill had set.
      ordenesDeSoporte.setValue("Descripcion", getParameterBase64("Descripcion"));
      // Two separate instances: this one is loaded with `search()` and supplies the sender's SMTP
      // account; the next is loaded with `searchById()` and may supply the recipient.
      EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
      EjecutivoDatoseMail ejecutivosDatosVendedor = new EjecutivoDatoseMail(request, response);
      Send send = new Send();
      ejecutivosDatos.search();
      // This guard holds every database write, so a missing SMTP server leaves both the order and
      // its actions untouched.
      if(!"".equals(ejecutivosDatos.getServidorSMTP())) {
        // The value starts with '+ and ends with +' so that it is joined into the generated
        // statement as a Case expression rather than kept as text. Status 0 resets Inicio to the
        // 1900 date. A year-1900 Inicio becomes Now(). Any other Inicio is kept.
        ordenesDeSoporte.setValue("Inicio", "'+Case When IdStatus = 0 Then '1900-01-01 00:00:00' When Year(Inicio) = 1900 Then Now() Else Inicio End+'");
        // Fin is reset to the 1900 date for status 0 and stamped with Now() for status 2 or 3. Any
        // other status keeps the current value.
        ordenesDeSoporte.setValue("Fin", "'+Case When IdStatus = 0 Then '1900-01-01 00:00:00' When IdStatus In (2, 3) Then Now() Else Fin End+'");
        ordenesDeSoporte.getUpdateSentences();
        ordenesDeSoporte.update(false);
        ordenesDeSoporteAcciones.insert(false);
        //correo
        ordenesDeSoporte.search("IdSoporte = '"+escapeLiteral(getParameter("IdSoporte"))+"'");
        ejecutivosDatosVendedor.searchById();
        // When the vendor record has an empty eMail, the mail goes to the usuarios address of the
        // order's IdReportado.
        if("".equals(ejecutivosDatosVendedor.geteMail())) {
          send.setTo(getEmailUsuario(ordenesDeSoporte.getValue("IdReportado")));
        } else {
          send.setTo(ejecutivosDatosVendedor.geteMail());
        }
        //gmail
        send.getTo();
        // Server, port, password, address and executive all come from the instance loaded by
        // `search()`, the one the guard checked.
        send.setServidorSMTP(ejecutivosDatos.getServidorSMTP());
        send.setPuertoSMTP(ejecutivosDatos.getPuertoSMTP());
        send.setPassword(ejecutivosDatos.getPassword());
        send.seteMail(ejecutivosDatos.geteMail());
        send.setEjecutivo(ejecutivosDatos.getEjecutivo());
        //body
        send.setSubject("Cierre del ticket de soporte No. "+getParameter("IdSoporte"));
        send.setContent(getcontent(ordenesDeSoporte));
        //enviar
        SendPage page = new SendPage();
        page.SendPage(send);
        getResponseScript().redirect("directorio/index.html");
      } else {
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Ordenes de Soporte");
        getResponseScript().addError("Error al intentar enviar el correo.");
        getResponseScript().showMessage();
      }
    }
  }

  /**
   * Builds the HTML body: a bold heading with the stored order id, then the Observaciones request
   * parameter followed by two line breaks.
   */
  private String getcontent(OrdenesDeSoporte ordenesDeSoporte) {
    String content = "<b>Cierre ticket de soprote No. "+ordenesDeSoporte.getValue("IdSoporte")+"</b><br/><br/>";
    content += "Observaciones: <br/>";
    content += getParameter("Observaciones")+ "<br/><br/>";
    return content;
  }

  /**
   * Returns the eMail of the first matching usuarios row. It returns "" when the query fails or
   * finds no row, and the connection is closed in both cases.
   */
  private String getEmailUsuario(String IdEjecutivo) {
    String email = "";
    String sql = "Select eMail from sicopdb.usuarios Where IdUsuario='" + escapeLiteral(IdEjecutivo) + "';";
    ConnectionManager connection = getConnectionManager(getServerPoolName());
    if (connection.executeQuery(sql)) {
      if (connection.next()) {
        email = connection.getString("eMail");
      }
    }
    connection.close();
    return email;
  }

  /**
   * Makes a value fit inside single quotes. Backslashes are doubled first, then single quotes, so
   * O'Brien becomes O''Brien. A null value turns into the text "null" through String.valueOf.
   */
  private static String escapeLiteral(String value) {
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
  }

}
