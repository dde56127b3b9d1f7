/*
 * Validates the submitted phone numbers and sends each mobile one an SMS with the app install link
 * and the dealer's install code. It also emails the same text and saves the prospect's phones. All
 * work runs in the constructor, and only when IdProspecto is present. Numbers are checked first,
 * then classified through the serial API. The message is built from an SMS template plus a URL
 * assembled from system parameters. Each failure path writes an error into the response script
 * instead of throwing.
 */
package com.caldedex.web.pages.prospectos.GeneracionInstalacion;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SavePage extends CALDEDEXCommonResponse
{
    
    
    public SavePage(HttpServletRequest request,HttpServletResponse response) throws MalformedURLException {
        super(request, response);
        String mensaje="";
        if (this.isValidParameter("IdProspecto")) {
            String PrimerTelefono="";
            String LadaDistribuidor="";
            // Loads the dealer identified by the session IdDistribuidor. Its Lada is passed to the
            // serial API, and its Nombre fills the SMS template.
            Distribuidores distribuidores=new Distribuidores(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
            distribuidores.addRow();
            distribuidores.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
            distribuidores.searchById();
            if (distribuidores.getValue("Lada").length() > 0) {
                LadaDistribuidor = distribuidores.getValue("Lada");
            } else {
                // Fallback area code, used when the dealer has an empty Lada.
                LadaDistribuidor = "55";
            }

            // Both flags start true. banValidacionLong turns false on a too-short number, and
            // banValidacion takes the result of getSearchTelefono for the last number checked.
            boolean banValidacion = true;
            boolean banValidacionLong = true;
            // Checks Telefono0 through Telefono5 and skips slots that fail isValidParameter. The
            // loop stops at the first number shorter than getNumeracionPais or the first one
            // getSearchTelefono rejects.
            for (int i = 0; i < 6; i++) {
                if (this.isValidParameter("Telefono" + i)) {

                    String telefono = this.getParameter("Telefono" + i);
                    if(telefono.length()< this.getNumeracionPais()){
                        banValidacionLong=false;
                        break;
                    }
                    banValidacion = this.getSearchTelefono(telefono);

                    if (banValidacion) {
                        SerialTelefonico serialTelefonico = new SerialTelefonico();
                        // Only numbers the API marks correct with type "M" are kept, joined by
                        // commas. For example, Telefono0 and Telefono2 of type M give "t0,t2". Any
                        // exception during the check is swallowed, which drops that number.
                        serialTelefonico = this.getApiSerialTelefonico(telefono, LadaDistribuidor);
                        try {
                            if (serialTelefonico.isCorrecto()) {
                                if (serialTelefonico.getTipo().equalsIgnoreCase("M")) {
                                    if(PrimerTelefono.equals(""))
                                        PrimerTelefono=telefono;
                                    else
                                        PrimerTelefono=PrimerTelefono+","+telefono;
                                }
                            }
                        } catch (Exception e) {
                       
                        }
                    } else {
                        break;
                    }
                }
            }

            try {
                // The length failure is reported before the search failure, and each gets its own
                // message.
                if(banValidacionLong){
                    
                if (banValidacion) {
                    Prospectos prospecto =  new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                    prospecto.setReferenceDatabase(this.getBrandDatabase());
                    prospecto.search("IdProspecto='"+escapeSqlLiteral(this.getParameter("IdProspecto")) +"'");
                    // The IOS parameter's ?, = and & become *, : and @, so it fits inside the P
                    // value. For example, a?x=1&y=2 becomes a*x:1@y:2. The parts are joined by
                    // ";;". A malformed result throws and is caught below.
                    URL url= new URL("http://"+this.getParametroDeSistema("CodigoInstalacion","IP") +"/8.0/workspace/instalacion.jsp?P="+this.getParametroDeSistema("CodigoInstalacion","IOS").replace("?","*").replace("=", ":").replace("&", "@") +";;"+this.getParametroDeSistema("CodigoInstalacion","ANDROID")+ ";;" +this.getParametroDeSistema("CodigoInstalacion","IP"));
                    String mensajesms=this.getMensajeSMS("SMS0000006",distribuidores)+url;
                    // The last argument is 1 when the SMSServer Proveedor parameter equals "0",
                    // and 0 otherwise.
                    EnvioSMSServer envioSMSServer = new EnvioSMSServer(this.getParametroDeSistema("SMSServer","userName"),this.getParametroDeSistema("SMSServer","authenticationToken"), this.getParametroDeSistema("SMSServer","Host"),
                    this.getParametroDeSistema("SMSServer","Port"),this.getParametroDeSistema("SMSServer","Proveedor").equals("0")?1:0);
                   // If no mobile number was collected, split returns one empty string, so send
                   // still runs once.
                   String telefonos[]= PrimerTelefono.split(",");
                   for(int i=0;i<telefonos.length;i++)
                   {
                    // Each message ends with the session IdDistribuidor as the install code. The
                    // prospect's owner, id and dealer are passed along with it.
                    envioSMSServer.send(getDatabaseMarca(),telefonos[i], mensajesms+". Una vez instalada agregar el siguiente CÓDIGO DE INSTALACIÓN: "+getSessionValue("IdDistribuidor"), prospecto.getValue("IdPropietario"), this.getParameter("IdProspecto"), this.getDatasource(this.getPoolName(this.getDealerDatabase())), this.getDealerDatabase(), 0, 0, "---",prospecto.getValue("IdDistribuidor"));
                   }
                    // The email repeats the SMS text, with the URL as a clickable anchor. It uses
                    // the CodigoInstalacion user and pwd parameters.
                    prospecto.envioEmail("Link para Instalación de aplicación Móvil",this.getMensajeSMS("SMS0000006",distribuidores)+"<a href=\""+url+"\" target=\"_blank\">"+url+"</a>. Una vez instalada agregar el siguiente CÓDIGO DE INSTALACIÓN: "+getSessionValue("IdDistribuidor"), this.getParametroDeSistema("CodigoInstalacion","user"), this.getParametroDeSistema("CodigoInstalacion","pwd"));       
                    // The phone data is copied onto the prospect before update. The desktop is
                    // reloaded and closed only if update(false) succeeds.
                    this.initProspectosTelefono(prospecto);
                    if(prospecto.update(false))
                    {
                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                        this.getResponseScript().reloadRequestDesktopParentPage();
                        this.getResponseScript().closeRequestDesktopPage();
                        this.getResponseScript().hideModalDialog();
                    }
                    else
                    {
                         this.getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
                        this.getResponseScript().showMessage();
                    }

                } else {
                    // mensaje is still empty here, so the error reads just "Telefono no valido:".
                    String messageTitle="Validacion de telefono.";
                    mensaje = "Telefono no valido:" + mensaje;
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(messageTitle);
                this.getResponseScript().addError(mensaje);
                this.getResponseScript().showMessage();
                }
            }else{
                 String messageTitle="Validacion de telefono.";
                    // Reports the required minimum length taken from getNumeracionPais.
                    mensaje = "Telefono no valido, longitud minima de "+this.getNumeracionPais() ;
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(messageTitle);
                this.getResponseScript().addError(mensaje);
                this.getResponseScript().showMessage();
            }
            } catch (Exception e) {
                    String messageTitle="Error";
                    // Any exception from the send, email, update or URL steps ends here. Its text
                    // is shown to the user.
                    mensaje = "Existió un error, favor de interntar más tarde: " + e;
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(messageTitle);
                this.getResponseScript().addError(mensaje);
                this.getResponseScript().showMessage();

            
            } 
        }
        
    }
    
    /**
     * Reads Contenido for the template id from the dealer database's plantillassms table. In the
     * first row, [Distribuidor.RazonComercial] is replaced with the dealer's Nombre. Returns ""
     * when the query fails or finds no row. The connection is closed on both paths.
     */
    String getMensajeSMS(String idPlantilla,Distribuidores distribuidores)
    {
        String mensaje="";
        ConnectionManager connectionManager=new ConnectionManager(this.getServerPoolName());
        if(connectionManager.executeQuery("SELECT Contenido FROM " + this.getDealerDatabase() + ".plantillassms where IdPlantilla='"+ idPlantilla +"';"))
        {
         if(connectionManager.next()) {
             mensaje=connectionManager.getString("Contenido").replace("[Distribuidor.RazonComercial]", distribuidores.getValue("Nombre"));
         }
        }
        connectionManager.close();
        return mensaje;
    }

    /**
     * Returns null for null. Backslashes are doubled before single quotes, so O'Ne\l becomes
     * O''Ne\\l.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
