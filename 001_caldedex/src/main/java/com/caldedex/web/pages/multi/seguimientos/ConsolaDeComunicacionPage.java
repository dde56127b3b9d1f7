/*
 * Shows a communication console for one prospect: an iframe above a footer fixed to the bottom.
 * The footer holds one button per channel that is enabled. Each button submits to
 * accion/process.html with TipoProceso SELECTMEDIOCOMUNICACION, the prospect id and a MEDIO
 * letter: W, M, L, E or S. Which buttons appear depends on system parameters, session flags and
 * the prospect's stored contact data.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsolaDeComunicacionPage extends CALDEDEXCommonCodeUnified
{
  // App parameters ...
  protected static final String appImage = "actions/diagram.png";
  protected static final String appTitle = "Seguimientos";
  protected static final String appName = "Seguimientos";
  protected static final String appURL = "multi/seguimiento/";
  protected static final String appListTitle = "";
  protected static final String appFocusControl = "";
  
  public ConsolaDeComunicacionPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response, appImage, appTitle, appFocusControl);
    
    initForm(transaction, appName, "Consola de comunicacion", false, false);
    
    Layout layout;
    
    layout = new Layout("100%", "100%");
    layout.addRow();
    
    layout.addCol();
    HTMLIFrame iFrame = new HTMLIFrame("IFrameComunicaciones", null, null, "height: 670px; overflow: auto; width: 100%;");
    layout.add(iFrame);
    
    HTMLDiv body = new HTMLDiv("body");
    body.add(layout);
    
    // The footer is 65px high and fixed to the viewport bottom, so it stays visible below the
    // 670px iframe.
    HTMLDiv modalFooter = new HTMLDiv("", "footer", null, "position: fixed; left: 0; bottom: 0; border-radius:0 0 2px 2px;background-color:#fafafa;padding:4px 6px;height:65px;width:100%; border-top: 1px solid rgba(0,0,0,0.1); border-top-width: 1px; border-top-style: solid; border-top-color: rgba(0, 0, 0, 0.1);");
    modalFooter.add(getTableAccionables());
    body.add(modalFooter);
    
    super.add(body);
  }
  
  /**
   * Each button gets its own 20% column, so all five together fill the row.
   */
  private Layout getTableAccionables()
  {
    Layout table = new Layout();
    
    table.addRow();
    
    String style = "border: none; color: white; padding: 15px 32px; text-align: center; text-decoration: none; display: inline-block; font-size: 16px; margin: 4px 2px; cursor: pointer; border-radius: 3px; font-size: inherit;";
    
    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

    // The phone list is passed to getCountMovile and read afterwards. Its size gates both the
    // WhatsApp and the SMS buttons, so it counts entries even when they are empty strings.
    boolean whats = "1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsapp"));
    List<String> listaTelefonos = new ArrayList<String>();
    getCountMovile(prospecto, listaTelefonos, true);

    //Validacion de telefono Whatsapp
    if (whats && listaTelefonos.size() >= 1) {
      
      // In the digital-lead path the button is added only when validaBDCWhats accepts the
      // prospect's distributor against the session's. If that check fails, no WhatsApp button
      // appears and the branch below is not tried.
      if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
      {
        if (validaBDCWhats(prospecto.getValue("IdDistribuidor"), getSessionValue("IdDistribuidor")))
        {
          String telefono  = "";
          // Takes the first non-empty phone: for ["", "5551234"] telefono becomes "5551234".
          for ( int i = 0; i < listaTelefonos.size(); i++)
          {
            if (!listaTelefonos.get(i).equals("")) {
              telefono = listaTelefonos.get(i);
              break;
            }
          }
          
          table.addCol("20%");
          HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color:  #25d366;", null, "WhatsApp");
          buttonHtml.submit("onclick", getURL(appURL + "accion/process.html"), false).
             addParameter("TipoProceso", "SELECTMEDIOCOMUNICACION").
             addParameter("MEDIO", "W").
             addParameter("IdProspecto", prospecto.getValue("IdProspecto")).
             addParameter("TelefonoWhats", telefono);       
          table.add(buttonHtml);
        }
      }
      
      else if ("1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsapp")))
      {
        // This branch runs whenever the digital-lead condition is false. The whats flag already
        // required CaldedexWhatsapp to be "1" on the way in. The loop keeps the last list entry
        // rather than the first.
        String telefono  = "";
        for ( int i = 0; i < listaTelefonos.size(); i++)
        {
          telefono = listaTelefonos.get(i);
        }
          
        table.addCol("20%");
        HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color: #25d366;", null, "WhatsApp");
        buttonHtml.submit("onclick", getURL(appURL + "accion/process.html"), false).
           addParameter("TipoProceso", "SELECTMEDIOCOMUNICACION").
           addParameter("MEDIO", "W").
           addParameter("IdProspecto", prospecto.getValue("IdProspecto")).
           addParameter("TelefonoWhats", telefono);       
        table.add(buttonHtml);
      }
    }
    
    
    // Messenger needs both the configuration switch and a stored MessengerId for the prospect.
    if ("1".equals(getParametroDeSistema("Habilitar", "CaldedexMessenger")) && !prospecto.isEmpty("MessengerId"))
    {
      table.addCol("20%");
      HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color:  #006AFF;", null, "Messenger");
      buttonHtml.submit("onclick", getURL(appURL + "accion/process.html"), false).
         addParameter("TipoProceso", "SELECTMEDIOCOMUNICACION").
         addParameter("MEDIO", "M").
         addParameter("IdProspecto", prospecto.getValue("IdProspecto"));       
      table.add(buttonHtml);
    }
    
    if (getSessionBoolean("Telefonia"))
    {
      table.addCol("20%");
      HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color:  #008CBA;", null, "Llamada");
      buttonHtml.submit("onclick", getURL(appURL + "accion/process.html"), false).
         addParameter("TipoProceso", "SELECTMEDIOCOMUNICACION").
         addParameter("MEDIO", "L").
         addParameter("IdProspecto", prospecto.getValue("IdProspecto"));       
      table.add(buttonHtml);
    }
    
    if (getSessionBoolean("HabilitarCorreo"))
    {
      // Either the personal or the office address is enough to show the eMail button.
      if (!prospecto.isEmpty("eMail") || !prospecto.isEmpty("eMailOficina"))
      {
        table.addCol("20%");
        HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color:  #BB001B;", null, "eMail");
        buttonHtml.submit("onclick", getURL(appURL + "accion/process.html"), false).
           addParameter("TipoProceso", "SELECTMEDIOCOMUNICACION").
           addParameter("MEDIO", "E").
           addParameter("IdProspecto", prospecto.getValue("IdProspecto"));       
        table.add(buttonHtml);
      }
    }
    
    // SMS depends on the Envio/SMS parameter and a non-empty phone list. Unlike WhatsApp, it does
    // not check the CaldedexWhatsapp parameter.
    if ("1".equals(getParametroDeSistema("Envio", "SMS")) && listaTelefonos.size() >= 1)
    {
      table.addCol("20%");
      HTMLButton buttonHtml = new HTMLButton(null, null, null, style + " background-color:  #008CBA;", null, "SMS");
      buttonHtml.submit("onclick", getURL(appURL + "accion/process.html"), false).
         addParameter("TipoProceso", "SELECTMEDIOCOMUNICACION").
         addParameter("MEDIO", "S").
         addParameter("IdProspecto", prospecto.getValue("IdProspecto"));       
      table.add(buttonHtml);
    }
    
    return table;
  }

  // Escapes a value for use inside a quoted SQL literal
  private static String escapeSql(String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
