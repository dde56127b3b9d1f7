/*
 * Records a distributor's request to contract a used-car interface, then emails that request. The
 * DistribuidoresInterfaces row is filled from the request and the session with Status "0", which
 * the index page shows as "Solicitud" and which removes the card's request action. The sender's
 * SMTP account comes from one EjecutivoDatoseMail lookup and the recipient from a second one,
 * falling back to the interface's contact email. The result is a success message with a redirect
 * to the index, or an error message when no SMTP server is configured.
 */
package com.caldedex.web.pages.prospectos.seminuevos.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.Send;
import com.caldedex.web.pages.gmail.manager.SendPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SolicitarPage extends CALDEDEXCommonComponents {
  
  public SolicitarPage(HttpServletRequest request, HttpServletResponse response) {
    super(request,response);
    
    EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(request,response);
    // Two lookups are kept apart: the first supplies the sending account through search(), and the
    // second supplies the recipient through searchById().
    EjecutivoDatoseMail ejecutivoDatoseMailVendedor = new EjecutivoDatoseMail(request,response);

    DistribuidoresInterfaces distribuidoresInterfaces = new DistribuidoresInterfaces(getDatasource(getServerPoolName()),"sicopdb");

    // Request fields such as IdInterfaz are loaded first, and the lines below then set
    // distributor, creator, timestamps and status.
    initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{distribuidoresInterfaces});

    distribuidoresInterfaces.setValue("IdDistribuidor",getSessionValue("IdDistribuidor"));
    distribuidoresInterfaces.setValue("IdCreado",getSessionValue("IdUsuario"));
    distribuidoresInterfaces.setValue("FechaRegistro",getCurrentSQLDateTime());
    distribuidoresInterfaces.setValue("FechaModificado",getCurrentSQLDateTime());
    distribuidoresInterfaces.setValue("Status","0");
    
    // The insert runs before any mail check, so the record stays even when the error branch below
    // runs.
    distribuidoresInterfaces.insert();
    
    String eMail = getParameter("EmailResponsable");
    
    Send send = new Send();

    ejecutivoDatoseMail.search();

    // An empty SMTP server skips sending and shows the error message instead.
    if (!"".equals(ejecutivoDatoseMail.getServidorSMTP())) {
      ejecutivoDatoseMailVendedor.searchById();

      // The lookup's own address is the recipient, and the interface's EmailResponsable is used
      // only when that address is empty.
      if ("".equals(ejecutivoDatoseMailVendedor.geteMail())) {
        send.setTo(eMail);
      } else {
        send.setTo(ejecutivoDatoseMailVendedor.geteMail());
      }

      send.getTo();

      // The sender credentials all come from the first lookup, not the recipient one.
      send.setServidorSMTP(ejecutivoDatoseMail.getServidorSMTP());
      send.setPuertoSMTP(ejecutivoDatoseMail.getPuertoSMTP());
      send.setPassword(ejecutivoDatoseMail.getPassword());
      send.seteMail(ejecutivoDatoseMail.geteMail());
      send.setEjecutivo(ejecutivoDatoseMail.getEjecutivo());
      
      send.setSubject("Solicitud de contratación");
      send.setContent("El usuario "+getSessionValue("Usuario")+" de la Agencia "+getSessionValue("Distribuidor")+""+" solicita la contratación del servicio de interfaz de seminuevos.");

      SendPage pagesend = new SendPage();
      pagesend.SendPage(send);

      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Interfaces");
      // The confirmation names the interface from the Nombre parameter, and the redirect returns
      // to the index, where this card now shows "Solicitud".
      getResponseScript().addMessage("Su solicitud ha sido enviada exitosamente, en breve se comuncara con usted un representante de: " + getParameter("Nombre"));
      getResponseScript().showMessage();
      getResponseScript().redirect("prospectos/seminuevos/interfaces/index.html");
    } else {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Interfaces");
      getResponseScript().addMessage("Error al intentar enviar el correo.");
      getResponseScript().showMessage();
    }
  }
}
