/*
 * Creates a campaign record from a form request and, when the action is "Enviar", mails it to
 * every prospect returned by the campaign's saved filter. The constructor checks the dates and
 * rejects a duplicate name. It then copies attachment files from a per-user temp folder into the
 * campaign folder, inserts the row and calls evaluareMail. evaluareMail runs the filter's stored
 * SQL and fills placeholders in the body for each prospect. Each prospect is classed as private,
 * skipped or invalid, with a mailing row written, or else posted through envioMailgun with
 * attachment links from enviarNube. IdProspecto, from, idCorreo, k and the counters are instance
 * fields shared by these methods, so omitireMail and omitireMailOficina rely on the loop in
 * evaluareMail having set IdProspecto first.
 */
package com.caldedex.web.pages.catalogs.campanas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.gcs.CommonGCS;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Campanas;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosCampaign;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosProspectosMailing;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.common.database.sicopbdc.Autos;
import com.caldedex.web.common.database.sicopbdc.MotivosDeRechazo;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.web.pages.gmail.manager.ErrorMessage;
import com.caldedex.web.pages.gmail.manager.HTMLContent;
import com.caldedex.web.pages.gmail.manager.NombresArchivosAdjunto;
import com.caldedex.web.pages.gmail.manager.PopupAuthenticator;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.multipart.FormDataMultiPart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang3.StringUtils;

public class InsertPage extends FormPage {

    /**
     * Table object for the campaigns table. The constructor fills and inserts it, and
     * evaluareMail, enviarNube and the update statements later read its IdCampana value.
     */
    Campanas campanas;

    /**
     * Prospect being handled by the loop in evaluareMail. insertCorreosProspectosMailing calls
     * inside omitireMail and omitireMailOficina read this field rather than taking the prospect as
     * a parameter.
     */
    String IdProspecto = "";
     String query = "";  
    /**
     * Outcome counters, each raised by one per prospect. privados and enviados are raised in
     * evaluareMail, omitidos in both omit checks, and invalidos when neither address is usable.
     * They live on the instance, so they add up for the life of the page object.
     */
    int privados = 0 ;
    int enviados = 0;
    int omitidos = 0;
    int invalidos = 0;
    
    /**
     * Recipient text for the current prospect: eMail, or eMailOficina when eMail is empty or a
     * single space. It is later split on spaces, commas and semicolons into TO addresses.
     */
    String from= "";
    /**
     * Set from the executive's mail account id in evaluareMail and overwritten by insertCorreo
     * with the new correo id, which insertCorreo then returns.
     */
    String idCorreo = "";
    
    Boolean guardo = false;
    /**
     * Holds the result of the most recent insert made by insertCorreosProspectosMailing.
     */
    Boolean guardo1 = false;

    /**
     * Number of attachments uploaded for the current prospect. It is reset to 0 for each prospect,
     * used as the next free index into attachmentURL, and its final value is written to the
     * campaign's ArchivosAdjuntos column.
     */
    int k = 0;

    
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Built before the session check, so the field is set even when the session is invalid and
        // nothing else runs.
        campanas = new Campanas( getDatasource( getServerPoolName() ), getDealerDatabase() );
        if (isValidSession()) {
            Calendar c =  Calendar.getInstance();
            Calendar fechahoy = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            
            Calendar fechaIni = new GregorianCalendar();  
            // Calendar months are zero-based, hence the minus one: a month parameter of 3 is
            // stored as index 2. set changes only year, month and day, so the time-of-day fields
            // keep the moment each calendar was created.
            fechaIni.set(getParameterInteger("InicioCampanaYear" ), getParameterInteger("InicioCampanaMonth")-1, getParameterInteger("InicioCampanaDay"));
            
            String fechaInicioText = ""+ dateFormat.format(fechaIni.getTime());

            Calendar fechafin = new GregorianCalendar();  
            fechafin.set(getParameterInteger("FinCampanaYear" ), getParameterInteger("FinCampanaMonth")-1, getParameterInteger("FinCampanaDay"));

            String fechaFinText = "" +dateFormat.format(fechafin.getTime());

            // Two checks run in order. The end must come after the start, and then after the
            // current moment in fechahoy. Each failure shows its own message and stops before any
            // database work.
            if( fechafin.after(fechaIni) ){
                if(fechafin.after(fechahoy) ){
                    // Prepares campanas for an insert from the request. The setValue calls that
                    // follow then assign the listed columns explicitly.
                    initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] { campanas } );
                    campanas.setValue("Nombre", getParameter("Nombre") );
                    // Stores what getParameterBase64 returns for Descripcion. evaluareMail reads
                    // the same parameter again for each prospect instead of using this stored
                    // value.
                    campanas.setValue("Contenido", getParameterBase64("Descripcion") );
                    campanas.setValue("IdFiltro", getParameter("IdFiltro"));
                    campanas.setValue("Activo", getParameter("Activo"));
                    campanas.setValue("IdCreado", getSessionValue("IdUsuario") );
                    campanas.setValue("Registro", getCurrentSQLDateTime());
                    campanas.setValue("IdMarca", getSessionValue("IdMarca"));
                    // Stored without zero padding: a month of 3 and a day of 5 give "-3-5" rather
                    // than the "-03-05" that the yyyy-MM-dd format above would produce.
                    String fechaInicio = getParameterInteger("InicioCampanaYear" ) +"-" +getParameterInteger("InicioCampanaMonth" ) +"-"+getParameterInteger("InicioCampanaDay");
                    String fechaFin = getParameterInteger("FinCampanaYear" ) +"-" +getParameterInteger("FinCampanaMonth" ) +"-"+getParameterInteger("FinCampanaDay");
                    campanas.setValue("Inicio", fechaInicio);
                    campanas.setValue("Fin", fechaFin);
                    
                    // Enviado is marked 1 before the insert only for the Enviar action.
                    // evaluareMail sets it back to 0 if the send loop throws.
                    if(getParameter("Accion").equals("Enviar")){
                        campanas.setValue("Enviado", "1" );  
                    }
                    
                    ConnectionManager connectionManager = new ConnectionManager( getServerPoolName() );    
                    // Duplicate-name lookup done before inserting. escapeSql doubles quotes and
                    // backslashes in the name, so a name such as O'Neil becomes O''Neil inside the
                    // literal.
                    connectionManager.executeQuery( "SELECT Nombre FROM " + getDealerDatabase() + ".campanas WHERE Nombre = '" + escapeSql( getParameter("Nombre") ) + "' LIMIT 1" );

                   if( connectionManager.next() ){
                      getResponseScript().cleanMessage();
                      getResponseScript().setMessageTitle( "Campañas" );
                      getResponseScript().addError( "Esta campaña ya existe, favor de cambiar nombre." );
                      getResponseScript().showMessage();
                   } else {
                      // IdCampana is read after getInsertSentences and before insert. Both the
                      // attachment folder and the later mailing rows depend on that value.
                      campanas.getInsertSentences();
                      uploadFotosAuto(campanas.getValue("IdCampana"));
                      
                      // Mail is sent only after a successful insert and only for Enviar. The
                      // redirect runs afterwards whatever the send outcome was.
                      if( campanas.insert(false) ){
                          if(getParameter("Accion").equals("Enviar")){
                            evaluareMail(campanas.getValue("IdCampana"), getParameter("IdFiltro"));
                          }
                    
                          getResponseScript().redirect( "catalogo/campanas/index.html" );
                      } else {
                         getResponseScript().cleanMessage();
                         getResponseScript().setMessageTitle( "Campañas" );
                         getResponseScript().addError( "Error al procesar la petición, el registro no fue insertado." );
                         getResponseScript().showMessage();
                      }
                   }

                   // Reached on both the duplicate and the insert branch, so the lookup connection
                   // is closed in either case.
                   connectionManager.close();
                    
                }
                else{
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Busqueda Campanas");
                    getResponseScript().addError("La Fecha de Fin debe ser mayor a la Fecha de Hoy.");
                    getResponseScript().showMessage();
                }               
            }
            else
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Busqueda Campanas");
                getResponseScript().addError("La Fecha de Inicio no puede ser mayor a la Fecha de Fin.");
                getResponseScript().showMessage();
            }            
        }
    }

    /* Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples */
    private static String escapeSql( String value ){
        // A null value comes back as null, and string concatenation in the callers then writes it
        // as the text null.
        if (value == null) {
            return null;
        }
        // Each backslash is doubled and each single quote doubled, so the input a\b'c comes out as
        // a\\b''c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /* Indica si el archivo se encuentra dentro de la carpeta base */
    private static boolean isWithin( String base, File file ){
        try {
            // Backslashes are turned into slashes and the paths made canonical, which resolves
            // ".." segments before the prefix test.
            String basePath = new File(base.replace('\\', '/')).getCanonicalPath();
            String filePath = new File(file.getPath().replace('\\', '/')).getCanonicalPath();
            // The base plus a separator must prefix the file path, so the base folder itself does
            // not count as inside. A file such as c:\temp\7\..\8\x resolves outside c:\temp\7 and
            // fails. The second test repeats the check on the unconverted paths.
            return filePath.startsWith(basePath + File.separator) && file.getCanonicalPath().startsWith(new File(base).getCanonicalPath());
        } catch (IOException e) {
            // A path that cannot be made canonical counts as outside, so callers skip the file.
            return false;
        }
    }
    
    private void copyFile( File s, File t )
   {
      try
      {  
        FileChannel in = (new FileInputStream(s)).getChannel();
        FileChannel out = (new FileOutputStream(t)).getChannel();
        // Copies s.length() bytes from offset 0 in a single transferTo call.
        in.transferTo(0, s.length(), out);
        in.close();
        out.close();
          
     }
      catch( Exception e )
      {
            // Any failure is printed and swallowed, so the caller cannot tell whether the copy
            // happened.
            System.out.println(e);
      }
   }
   
    
    private boolean uploadFotosAuto( String idCampana  ){
        // attach is never changed, so the method returns false on every path, and the constructor
        // ignores the result.
        boolean attach = false;
        // Destination is the files root plus
        // WebFiles\Attachment\<Marca>\<IdDistribuidor>\campana\<idCampana>\, using values from the
        // session and the new campaign.
        String path = getRutaArchivos() + "WebFiles\\Attachment\\"+getSessionValue("Marca")+"\\"+getSessionValue("IdDistribuidor")+"\\campana\\"+idCampana+"\\";
        // Source folder where the form left uploaded files, keyed by the user and the request's
        // TemporalId.
        String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";

        String[] values = getParameterValues("RequestFileName");

        if(values != null){
             try {
                 File file = new File( path ); 
                 // mkdirs creates every missing parent folder; a failure is ignored and shows up
                 // later only as failed copies.
                 file.mkdirs();
             } catch( Exception e ){ }

              if(values != null){
                  for (String image : values){
                          File f = new File(tempPath + image);
                          File fO = new File(path + image);
                          // A file is copied only when it exists, its source stays inside the
                          // user's temp folder and its target stays inside the campaign folder. A
                          // name like ..\x that leaves either folder is skipped silently.
                          if(f.exists() && isWithin("c:\\temp\\" + getSessionValue("IdUsuario") + "\\", f) && isWithin(path, fO)){
                              copyFile(f,fO);
                          }
                  }
              }
          }
          return attach;
   }
       
    public void evaluareMail(String idCampana,String idFiltro) {
        /* recibimos el id del filtro que se elijio y con el obtenemos el Query */
        String query = "";
        String msgNuevo= "";

        try {
            // Loads the SQL saved for the chosen filter. The helper query orders by idBitacora
            // descending with limit 1, so at most the newest row is read. With no row, query stays
            // an empty string.
            ConnectionManager connectionBitacoraFiltrosAvanzados = getConnectionManager(getServerPoolName());
            if (connectionBitacoraFiltrosAvanzados.executeQuery(getQueryBitacoraFiltrosAvanzados(idFiltro))) {
                while(connectionBitacoraFiltrosAvanzados.next()) {
                    query = connectionBitacoraFiltrosAvanzados.getString("query");
                }
            }
            connectionBitacoraFiltrosAvanzados.close();
        }  catch ( Exception e ) {
        registerError("evaluareMail", e);
        }
       
        try {
                // Two connections are used so the per-prospect address lookup does not disturb the
                // cursor over the filter results.
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                ConnectionManager emails = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery(query)) {
                        while(connection.next()) {
                        // The stored filter SQL must return a column named "CLAVE PROSPECTO".
                        IdProspecto = connection.getString("CLAVE PROSPECTO");
                        // Attachment count restarts for every prospect, so after the loop k
                        // reflects only the last prospect handled.
                        k=0;
                            // Only the first row of the address lookup is used; a prospect with no
                            // row is skipped without any mailing record.
                            if (emails.executeQuery(geteMails(IdProspecto)) && emails.next()) {
                                    String eMail = emails.getString("eMail");
                                    String eMailOficina = emails.getString("eMailOficina");
                                    String privacidad = emails.getString("privacidad");

                                    // Placeholders are filled per prospect, because names, cars
                                    // and sales differ from one prospect to the next.
                                    String Descripcion = getRemplazarValor( getParameterBase64("Descripcion"), IdProspecto);
                                    String nuevaURL = StringUtils.substringBetween(Descripcion, "<a href=\"", "\"" );

                                    if ( nuevaURL != null ) {
                                        //La nueva URL depende de la IP de la instalacion
                                        String nuevaURLRedirect = "http://"+getParametroDeSistema("CodigoInstalacion","IP")+"/8.0/workspace/campanas/RedirectCamp.html?urlRedirect="+URLEncoder.encode(nuevaURL, "UTF-8")+"&idCampana="+idCampana+"&idProspecto="+IdProspecto+"&idDistribuidor="+getSessionValue("IdDistribuidor");
                                        // String.replace swaps every occurrence of that first URL
                                        // in the body, not only the first anchor.
                                        Descripcion = Descripcion.replace(StringUtils.substringBetween(Descripcion, "<a href=\"", "\""), nuevaURLRedirect );
                                    }
                                    
                                    // If the prospect is private, the omit check is
                                    // short-circuited and skipped. Otherwise omitireMail writes
                                    // its own omitted or invalid row, so only the private case is
                                    // logged here.
                                    if ("1".equals(privacidad) || omitireMail(eMail,eMailOficina,idCampana,nuevaURL)) {
                                        if ("1".equals(privacidad)){
                                            privados = privados+1;
                                            // Flag order is Enviado, NoValido, Privado, Omitido,
                                            // and exactly one of them is "1" in every call made in
                                            // this class.
                                            insertCorreosProspectosMailing( IdProspecto,"0","0","1","0",idCampana, nuevaURL,"0",0);
                                        }
                                    } else {
                                        // Only an empty string or a single space counts as
                                        // missing, so a null eMail is kept as the recipient.
                                        if ("".equals(eMail) || " ".equals(eMail)) {
                                            from= eMailOficina;
                                        } else {
                                            from =eMail;
                                        }
                                        enviados = enviados+1;
                                        // The sent row is written before any sending starts, and a
                                        // later exception does not change it.
                                        insertCorreosProspectosMailing( IdProspecto,"1","0","0","0",idCampana,nuevaURL,"0",0);
                                        // Loads the sending executive's mail account settings,
                                        // which supply the server, credentials, sender name and
                                        // account id.
                                        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request,response);
                                        ejecutivosDatos.search();
                                        
                                    String idprospecto = null;
                                    try {
                                        String msg= Descripcion;
                                        idCorreo = ejecutivosDatos.getIdCuentaCorreo();
                                        String idseg = ejecutivosDatos.getIdCuentaCorreo();

                                        int responder = getParameterInteger("Responder");
                    
                                        // With Draft set, nothing is built or posted, although the
                                        // prospect has already been counted and logged as sent.
                                        if(!getParameterBoolean("Draft")){
                                            Date date = new Date();
                                            Properties datos = new Properties();
                                            
                                           // These SMTP properties only configure the JavaMail
                                           // session. The message built on it serves to gather and
                                           // check recipients, and delivery goes through
                                           // envioMailgun.
                                           datos.setProperty("mail.smtp.auth", "true");
                                          if( ejecutivosDatos.isStartTLS() )  { datos.setProperty("mail.smtp.starttls.enable", "true"); }
                                           else { datos.setProperty("mail.smtp.starttls.enable", "false");}
                                           datos.setProperty("mail.smtp.host", ejecutivosDatos.getServidorSMTP() );
                                           datos.setProperty("mail.smtp.port", ejecutivosDatos.getPuertoSMTP() );
                                           datos.setProperty("mail.smtp.user", ejecutivosDatos.geteMail() );
                                           datos.setProperty("mail.smtp.password", ejecutivosDatos.getPassword());
                                            
                                            Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(), ejecutivosDatos.getPassword() );

                                            Session session = Session.getInstance(datos, auth);
                                            MimeMessage mensaje = new MimeMessage(session);
                                            mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(),ejecutivosDatos.getEjecutivo()));

                                            // An address that InternetAddress cannot parse throws
                                            // AddressException, a MessagingException, which sends
                                            // control to the first catch below for this prospect.
                                            StringTokenizer stFrom = new StringTokenizer(from, " ,;");
                                            while(stFrom.hasMoreTokens()) {
                                               String fromStr = stFrom.nextToken();
                                               Address fromAddress = new InternetAddress( fromStr );
                                               mensaje.addRecipient( Message.RecipientType.TO, fromAddress );
                                            }
                                            
                                            // The same CC and CCO request values are added for
                                            // every prospect.
                                            StringTokenizer st = new StringTokenizer( getParameter("CC"), " ,;");
                                            while( st.hasMoreTokens() ) {
                                               String addressStr = st.nextToken();
                                               Address address = new InternetAddress( addressStr );
                                               mensaje.addRecipient( Message.RecipientType.CC, address );
                                            }

                                            StringTokenizer stCCO = new StringTokenizer( getParameter("CCO"), " ,;");
                                            while( stCCO.hasMoreTokens() ) {
                                               String addressStr = stCCO.nextToken();
                                               Address address = new InternetAddress( addressStr );
                                               mensaje.addRecipient( Message.RecipientType.BCC, address );
                                            }

                                            mensaje.setSubject(getParameter("Nombre"));
 
                                            HTMLContent content = new HTMLContent(request,response);
                                            String fechaCampo ="";
                                            
                                           
                                            boolean replaceParametersPhoto = false;
                                            
                                            // Responder values 1 and 2 count as a reply. Any other
                                            // value counts as a new send and turns on the
                                            // photo-parameter rewrite.
                                            if (responder == 1 || responder ==2 ){
                                                fechaCampo = "Respondido";
                                            } else {
                                                fechaCampo = "Enviado";
                                                replaceParametersPhoto = true;
                                            }

                                            if ( replaceParametersPhoto ) {
                                                // Whichever branch runs next assigns msgNuevo again,
                                                // so the value passed on to envioMailgun is the 1x1
                                                // tracking image tag.
                                                msgNuevo = replaceURLPhotoParameter(msg, campanas.getValue("IdCampana"), ejecutivosDatos.getIdCuentaCorreo());
                                            }
                                            if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
                                                    // The tag path joins IdUsuario, IdCampana and
                                                    // IdProspecto, then IdBaseDeDatos and Marca. User 7,
                                                    // campaign 12, prospect 40, database 3 and brand X
                                                    // give photomail/7-12,40-3-X-id. Both branches build
                                                    // the same tag.
                                                    msgNuevo="<img src=\"http://"+getParametroDeSistema("CodigoInstalacion","IP")+"/8.0/workspace/photomail/"+ getSessionValue("IdUsuario") +"-"+ campanas.getValue("IdCampana") +","+ IdProspecto +"-"+ getSessionValue("IdBaseDeDatos") +"-"+ getSessionValue("Marca") +"-id\" height=\"1\" width=\"1\">";
                                            } else {
                                                    msgNuevo="<img src=\"http://"+getParametroDeSistema("CodigoInstalacion","IP")+"/8.0/workspace/photomail/"+ getSessionValue("IdUsuario") +"-"+ campanas.getValue("IdCampana") +","+ IdProspecto +"-"+ getSessionValue("IdBaseDeDatos") +"-"+ getSessionValue("Marca") +"-id\" height=\"1\" width=\"1\">";
                                            }

                                            String[] values = null;
                                            String imagesString = null;

                                            // Attachment names come from the request, or else from
                                            // the NombresArchivosAdjunto list kept in the session,
                                            // which is copied into an array in the same order.
                                            if(getParameterValues("RequestFileName") != null) {
                                               values = getParameterValues("RequestFileName");
                                            } else if(getSessionObjectVariable("RequestFileName") != null) { 
                                               NombresArchivosAdjunto aa = (NombresArchivosAdjunto) getSessionObjectVariable("RequestFileName");                        
                                               String[] array = new String[aa.size()];
                                               for (int i = 0 ; i < aa.size(); i++){
                                                    array[i]= aa.getNombre(i);
                                               }
                                               values = array;
                                            }
                                            
                                            byte buffer[] = new byte[4096];
                                            int bytesRead2;
                                            int sizeAttach = 1;
                                            String rutaArchivos;

                                            String[] attachmentURL = null;
                                            boolean bAttach = false;
                                            
                                            if ( values != null ) {
                                               // Sized to all names but filled only for files that
                                               // exist, in order through k. With three names where
                                               // the second is missing, the array ends as url1,
                                               // url3, null.
                                               attachmentURL = new String[values.length];
                                               
                                               String UrlNuevo = null;
                                                for ( String ruta:values ) {
                                                    File f = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" +ruta);
                                                    // Same containment rule as uploadFotosAuto, so a
                                                    // name that leaves the user's temp folder is neither
                                                    // uploaded nor counted.
                                                    if( f.exists() && isWithin("c:\\temp\\" + getSessionValue("IdUsuario") + "\\", f) ) {
                                                       rutaArchivos =  "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\" +ruta;
                                                       new FileDataSource(rutaArchivos);
                                                       // enviarNube returns an empty string when the
                                                       // RequestFileName parameter is absent. That is the
                                                       // case for names taken from the session, so their
                                                       // link is empty.
                                                       UrlNuevo = enviarNube(ruta);
                                                       attachmentURL[k] = UrlNuevo;
                                                       k=k+1;
                                           
                                                       ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                       InputStream inputStream = new FileInputStream(f);

                                                       try {
                                                        while( ( bytesRead2 = inputStream.read( buffer ) ) != -1 ) {
                                                          baos.write( buffer, 0, bytesRead2 );
                                                        }
                                                       } finally {
                                                        inputStream.close();
                                                       }

                                                        baos.toByteArray();
                                                      ++sizeAttach;
                                                      bAttach = true;
                                                    }
                                                }
                                            }
                                            // The HTML sent as the message text is whatever
                                            // HTMLContent.getHTMLContent returns for msg, the
                                            // executive data, idCorreo and "c".
                                            String firma = content.getHTMLContent( msg , ejecutivosDatos, idCorreo,"c");
                                            
                                            ArrayList<String> to = new ArrayList<String>();
                                            // getAllRecipients returns TO, CC and BCC together.
                                            // All of them end up as plain "to" fields in the HTTP
                                            // post.
                                            for( Address a : mensaje.getAllRecipients() ) {
                                                to.add( a.toString() );
                                            }
                                            envioMailgun(ejecutivosDatos.getEjecutivo(),ejecutivosDatos.geteMail(),getParameter("Nombre"),firma,msgNuevo,values,attachmentURL,to);
                                    }

                                            if(getParameterInteger("Responder") != 0 && !getParameterBoolean("Draft")){
                                            }

                                            StringTokenizer st2 = new StringTokenizer( from, " ,;"); /*Lista de direcciones*/
                                            StringTokenizer st3 = new StringTokenizer( getParameter("CC"), " ,;"); /*Lista de direcciones*/

                                        } catch (MessagingException ex) {
                                            Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                                            setSessionVariable("Error.Message",new ErrorMessage( ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                                            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                        } catch (UnsupportedEncodingException ex) {
                                            Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                                            setSessionVariable("Error.Message",new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                                            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                        } catch (FileNotFoundException ex) {
                                            Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                                            setSessionVariable("Error.Message",new ErrorMessage( ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                                            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                        } catch (IOException ex) {
                                            Logger.getLogger(com.caldedex.web.pages.campanas.InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                            bitacoraCuentasDeCorreo(ejecutivosDatos.getIdCuentaCorreo(),ex.toString());
                                            setSessionVariable("Error.Message",new ErrorMessage( ejecutivosDatos.getIdCuentaCorreo(),ex.getMessage(),ejecutivosDatos.geteMail()));
                                            getResponseScript().openModalDialog("Error de envío", "email/manager/error.html");
                                        }

                                        ejecutivosDatos = null;
                                    }
                            }
                        }
                    }
                    } catch (Exception e) {
                        registerError("evaluareMail", e);  
                        /*Actualizamos el campo enviado a cero*/
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                        String queryTestUpdate = "UPDATE " + getDealerDatabase() + ".campanas SET Enviado = '0'  WHERE idCampana = '" + campanas.getValue("IdCampana") + "'";
                        connectionManager.execute(queryTestUpdate);
                        connectionManager.close();

                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Campañas");
                        getResponseScript().addError("Email No enviado");
                        getResponseScript().showMessage(); 
                    }
                ConnectionManager updateAdjuntos = new ConnectionManager(getServerPoolName());
                // Stores k, the attachment count of the last prospect processed, or 0 when none
                // ran.
                String queryTestUpdateIdAdjuntos = "UPDATE " + getDealerDatabase() + ".campanas SET ArchivosAdjuntos = '" + k + "'  WHERE idCampana = '" + campanas.getValue("IdCampana") + "'";
                updateAdjuntos.execute(queryTestUpdateIdAdjuntos);
                updateAdjuntos.close();

                connection.close();
                emails.close();
                
            }
            
        catch ( Exception e ) {
        registerError("evaluareMail", e);
        }
        
    }

    public String getRemplazarValor(String TextoOriginal,String idProspecto){
            String TextoRemplazado = "";
            
            // The lookups are chained. The prospect row supplies IdAuto and IdPropietario, sales
            // and rejections are found by the prospect id, and the rejection row supplies the
            // reason id.
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),  getDealerDatabase());
                    boolean existProspecto = prospecto.search("IdProspecto = '"+idProspecto+"'");
                    
            Autos autos = new Autos(getDatasource(getServerPoolName()),  getCorporateCatalogsSeminuevos());
                    boolean existAuto = autos.search("IdAuto='"+prospecto.getValue("IdAuto")+"'");
                    
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),  getDealerDatabase());
                    boolean existEjecutivo = ejecutivos.search("IdEjecutivo='"+prospecto.getValue("IdPropietario")+"'");

            Ventas ventas = new Ventas(getDatasource(getServerPoolName()),  getDealerDatabase());
                    boolean existVenta = ventas.search( "IdProspecto='"+prospecto.getValue("IdProspecto")+"'");
            
            Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()),  getDealerDatabase());
                    rechazos.search("IdProspecto='"+prospecto.getValue("IdProspecto")+"'");
                    
            MotivosDeRechazo motivos = new MotivosDeRechazo(getDatasource(getServerPoolName()),  getBDCPoolName());
                    boolean existMotivos = motivos.search("IdMotivoDeRechazo='" + rechazos.getValue("IdMotivoDeRechazo")+"'");
            
            
                    
             // Each placeholder is replaced at every occurrence, with the found value or with an
             // empty string. With Nombre N, "Hola [Prospectos.Nombre]" becomes "Hola N".
             TextoRemplazado = TextoOriginal;
            
            // Executive name comes from the record of the prospect's owner (IdPropietario).
            if(existEjecutivo){
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Ejecutivo]", ejecutivos.getNombreCompleto());                
                }
                else{
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Ejecutivo]","");
                }
             if(existAuto){
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Auto]", autos.getValue("Nombre"));
             }
             else{
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Auto]", "");
             }
             // Name and phone placeholders depend only on whether the prospect row was found. When
             // it is missing, they are all blanked.
             if(existProspecto){
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.NombreCompleto]", prospecto.getNombreCompleto());
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Nombre]", prospecto.getValue("Nombre"));
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.SegundoNombre]", prospecto.getValue("SegundoNombre"));
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Paterno]", prospecto.getValue("Paterno"));
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Materno]", prospecto.getValue("Materno"));
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono1]", prospecto.getValue("Telefono1"));
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono2]", prospecto.getValue("Telefono2"));
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Celular]", prospecto.getValue("Celular"));
             }
             else{
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.NombreCompleto]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Nombre]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.SegundoNombre]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Paterno]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Materno]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono1]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Telefono2]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Prospectos.Celular]", "");
             }
             
             // Delivery and invoice values come from the first sales row found for the prospect.
             if(existVenta){
                    TextoRemplazado = TextoRemplazado.replace("[Ventas.Entrega]", ventas.getValue("Entrega"));
                    TextoRemplazado = TextoRemplazado.replace("[Ventas.Facturada]", ventas.getValue("Facturada"));
                }
             else{
                    TextoRemplazado = TextoRemplazado.replace("[Ventas.Entrega]", "");
                    TextoRemplazado = TextoRemplazado.replace("[Ventas.Facturada]", "");
             }
             
             // The reason is filled only when the rejection's IdMotivoDeRechazo matches a row in
             // the reasons catalog.
             if(existMotivos){
                    TextoRemplazado = TextoRemplazado.replace("[Rechazos.Motivo]", motivos.getValue("Nombre"));
                }
             else{
                    TextoRemplazado = TextoRemplazado.replace("[Rechazos.Motivo]","");
                }                    
                
            return TextoRemplazado;
        }
    
    public String getProspecto(){
           // Selects prospect ids from the user's own results table, whose name ends in IdUsuario.
           // It keeps only prospects that join with follow-ups, executives, closure types,
           // business types, cars and statuses, filters on the same user and sorts by Orden.
           return "SELECT IdProspecto"+ 
                  " FROM "+getDealerDatabase()+".prospectosresultados"+getSessionValue("IdUsuario")+
                  "   where IdProspecto in (Select Distinct  "+
                  "    a.IdProspecto"+
                  " From "+
                  "  "+getDealerDatabase()+".Prospectos a, "+
                  "  "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+" b, "+
                  "  "+getDealerDatabase()+".Seguimientos c, "+
                  "  "+getDealerDatabase()+".Ejecutivos d, "+
                  "   "+getBrandDatabase()+".TiposDeCierre e, "+ 
                  "  "+getDealerDatabase()+".ProspectosTipoNegocio f, "+ 
                  "   "+getCorporateCatalogsSeminuevos()+".Autos g,"+
                  " "+getBrandDatabase()+".Status h"+
                  " Where "+
                  "    a.IdProspecto = b.IdProspecto And"+
                  "    a.IdProspecto = c.IdProspecto And"+
                  "    a.IdPropietario = d.IdEjecutivo And"+
                  "    a.IdTipoDeCierre = e.IdTipoDeCierre And"+
                  "    a.IdProspecto = f.IdProspecto And"+
                  "    a.IdAuto = g.IdAuto And"+
                  "    a.IdStatus = h.IdStatus And"+
                  "    b.IdUsuario = '"+getSessionValue("IdUsuario")+"')And"+
                  " IdUsuario = '"+getSessionValue("IdUsuario")+"'"+
                  " Order By"+ 
                  " Orden";
    }
    
    public String getQueryBitacoraFiltrosAvanzados( String idCampana ){
           // The parameter named idCampana receives the filter id from evaluareMail and is matched
           // against IdBusqueda. Only the newest row by idBitacora is returned.
           return "SELECT query"+ 
                  " FROM  "+getDealerDatabase()+".bitacorafiltrosavanzadosquery"+
                  "   where IdBusqueda = '"+escapeSql(idCampana)+"'" +
                   " Order By idBitacora desc limit "+1+"";
    }
    
    public String geteMails( String IdProspecto ){
           // Returns the four columns evaluareMail reads for one prospect.
           return " SELECT IdProspecto, eMail, eMailOficina, privacidad"+ 
                  " FROM  "+getDealerDatabase()+".prospectos"+
                  " WHERE IdProspecto='" +IdProspecto+ "' ";           
    }
    
    public boolean omitireMail(String eMail,String eMailOficina,String idCampana, String URL){
           // Looks up the personal address in the corporate skip list.
           String s = " SELECT email"+ 
                   " FROM  "+getCorporateDatabase()+".omitirmails"+
                   " WHERE email='" +escapeSql(eMail)+ "'";
           boolean b = false;
           
           // When eMail is set, only it is checked, and eMailOficina is ignored even if it is on
           // the skip list. A blank eMail hands the whole decision to omitireMailOficina.
           if (!"".equals(eMail)&& !" ".equals(eMail) ) {
               try {
                    ConnectionManager omitireMail = getConnectionManager( getServerPoolName() );   
                    try {
                        // A match counts the prospect as omitted, writes a row with the Omitido
                        // flag for the current IdProspecto and makes the method return true, so no
                        // mail is sent.
                        if(omitireMail.executeQuery(s) && omitireMail.next()){
                                 String correo = omitireMail.getString("email");
                                 b = true;
                                 omitidos = omitidos+1;

                                 insertCorreosProspectosMailing( IdProspecto,"0","0","0","1",idCampana, URL,"0",0);
                         }
                       } catch (Exception e) {
                           // A failed lookup is logged and leaves the result false, so the caller
                           // goes on to send.
                           registerError("omitireMail", e);  
                       }
                     omitireMail.close();

                   }  catch ( Exception e ) {
                        registerError("omitireMail", e);
                    }
            } else {
                   b = omitireMailOficina(eMailOficina,idCampana, URL);
            }
           
           return b;
    }
    public void insertCorreosProspectosMailing( String IdProspecto,String Enviado,String NoValido,String Privado,String Omitido, String idCampana, String Url, String ClickURL, int Leido) {
        // A fresh table object per call, so each call inserts exactly one row.
        CorreosProspectosMailing correosprospectosmailing;	

        /*** Correos del Prospecto**/
        correosprospectosmailing = new CorreosProspectosMailing(getDatasource(getServerPoolName()), getDealerDatabase());
        // addRow and the first IdCampaña assignment come before initTableWithRequest. The value is
        // set again after it, so the campaign id holds whatever that call loads from the request.
        correosprospectosmailing.addRow();
        correosprospectosmailing.setValue("IdCorreo", "");
        correosprospectosmailing.setValue("IdCampaña", idCampana);


        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosprospectosmailing});
        correosprospectosmailing.setValue("IdCampaña", idCampana);
        correosprospectosmailing.setValue("IdProspecto", IdProspecto);
        correosprospectosmailing.setValue("IdCreado", getSessionValue("IdUsuario"));
        correosprospectosmailing.setValue("Registro", getCurrentSQLDateTime());
        correosprospectosmailing.setValue("Enviado", Enviado);
        correosprospectosmailing.setValue("NoValido",NoValido);
        correosprospectosmailing.setValue("Privado", Privado);
        correosprospectosmailing.setValue("Omitido", Omitido);
        correosprospectosmailing.setValue("Url", Url);
        correosprospectosmailing.setValue("ClickURL", ClickURL);
        correosprospectosmailing.setValue("Leido", Leido);
        // Flag sets used by this class are 1000 for sent, 0010 for private, 0001 for omitted and
        // 0100 for invalid, in the order Enviado, NoValido, Privado, Omitido. ClickURL always
        // starts at "0" and Leido at 0.
        correosprospectosmailing.getInsertSentences();
        guardo1 = correosprospectosmailing.insert(false);
        
    }
    
    public String insertCorreo(String ServidorCorreo,String IdCuentaCorreo,String idCampana,String contenido,String CampoFecha) {
        // Shorthand for a new insert. The subject comes from the Nombre parameter, both sizes are
        // 0 and the date is the current SQL date and time.
        return insertCorreo(ServidorCorreo,IdCuentaCorreo,true,null,idCampana,contenido,0,0,CampoFecha,getCurrentSQLDateTime());
    }
	
    public String insertCorreo(String ServidorCorreo,String IdCuentaCorreo, boolean insert,String asunto, String idCampana,String contenido, int sizeAttachment, int sizeImage,String CampoFecha, String fecha) {
        // With an invalid session, nothing is inserted and the current idCorreo field is returned
        // unchanged.
        if(isValidSession()) {
            CorreosCampaign correos = new CorreosCampaign(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            Folios folios = new Folios(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));

            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(getSessionValue("BaseDeDatos"));

            // Table names get the user id as a suffix, so each user writes to their own mail
            // table.
            correos.setNameSuffix(getSessionValue("IdUsuario"));

            // Database and tables are created on first use before the insert, so they must exist
            // before initTableWithRequest runs.
            if(!correos.databaseExists()){
                correos.createDatabase();
            }

            if(!folios.tableExists()){
                folios.createTable();
            }

            if(!correos.tableExists()) {
                correos.createTable();        
            }

            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setReferenceDatabase(getBDCDatabaseName());

            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { correos });	

            // With insert true, the subject comes from the request and both sizes are 0. With
            // insert false, the passed subject and sizes are stored.
            correos.setValue("Asunto", insert ? getParameter("Nombre") : asunto);
            correos.setValue("IdCampana", idCampana);
            correos.setValue("Contenido", contenido);
            correos.setValue("Leido", 0);
            correos.setValue("ArchivosAdjuntos", insert ? 0 : sizeAttachment);
            correos.setValue("Imagenes", insert ? 0 : sizeImage);
            // Bandeja is 2 for a new draft, 1 for a new sent mail and 0 whenever insert is false.
            if(getParameterBoolean("Draft")){
                correos.setValue("Bandeja", insert ? 2 : 0);
            }else{
                correos.setValue("Bandeja", insert ? 1 : 0);
            }

            correos.setValue("IdCuentaCorreo", IdCuentaCorreo);

             // An empty CampoFecha sets no date. A name containing Respondido also copies the same
             // date into Enviado.
             if ( CampoFecha.length() > 0 ){
                  correos.setValue(CampoFecha,fecha);
                  if ( CampoFecha.contains("Respondido") ) {    
                     correos.setValue("Enviado",fecha);
                  }
             }

            correos.insert(false);

            // Overwrites the shared idCorreo field with the new row's id, which is then returned.
            idCorreo = correos.getValue("IdCorreo");
        }
        return idCorreo;
    }
	
    public boolean insertCorreoDirecciones(String ServidorCorreo,String idCorreo, String eMail, int tipo, String contacto) {
        // Stays false when the session is invalid; otherwise it holds the insert result.
        boolean b = false;
        if(isValidSession()) { 
            CorreosDirecciones correosDirecciones = new CorreosDirecciones(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            // Writes to the same per-user suffixed naming as insertCorreo, creating the database
            // and table when missing.
            correosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));

            if(!correosDirecciones.databaseExists()) {
               correosDirecciones.createDatabase();
            }

            if(!correosDirecciones.tableExists()) {
               correosDirecciones.createTable();
            }
            initTableWithRequest( CommonConstants.TransactionType.Insert, new Table[] { correosDirecciones } );

            correosDirecciones.setValue("IdCorreo", idCorreo);
            correosDirecciones.setValue("eMail", eMail);
            correosDirecciones.setValue("Tipo", tipo );
            correosDirecciones.setValue("Contacto", contacto );
            b = correosDirecciones.insert(false);
        }
        return b;
    }

    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo,String detalle){
        boolean b = false;
        // Logs an error text against a mail account in the sicopbdc database, using the database
        // server's Now() as the time. Both values are escaped with escapeSql.
        String s = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) Values ('" + escapeSql(idCuentaCorreo) + "','"+escapeSql(detalle)+"',Now());";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        connection.execute( s );
        connection.close();
        // b is never changed, so this always returns false, and the callers ignore it.
        return b;
    }
    
    public boolean omitireMailOficina(String eMailOficina,String idCampana,String URL){
        String s = " SELECT email"+          
                " FROM  "+getCorporateDatabase()+".omitirmails"+                
                " WHERE email='" +escapeSql(eMailOficina)+ "'";        
        boolean b = false;
        /*Comprobar si esta dentro de la lista de correos omitidos*/
            if (!"".equals(eMailOficina)&& !" ".equals(eMailOficina)) {
                try {
                     ConnectionManager omitireMailOficina = getConnectionManager( getServerPoolName() );   
                     try {
                         if(omitireMailOficina.executeQuery(s) && omitireMailOficina.next()){
                                  String correo = omitireMailOficina.getString("email");
                                  b = true;
                                  omitidos = omitidos+1;

                                  // A listed office address counts as omitted and is logged with
                                  // the Omitido flag, the same way omitireMail handles a listed
                                  // personal address.
                                  insertCorreosProspectosMailing( IdProspecto,"0","0","0","1",idCampana, URL,"0",0);
                          }
                        } catch (Exception e) {
                            registerError("omitireMailOficina", e);  
                        }

                      omitireMailOficina.close();
                    }  catch ( Exception e ) {
                         registerError("omitireMailOficina", e);
                    }

            } else 
            { 
                // When both addresses are blank, the prospect counts as invalid, is logged with
                // the NoValido flag, and true is returned so nothing is sent.
                b = true; 
                invalidos = invalidos+1;
                insertCorreosProspectosMailing( IdProspecto,"0","1","0","0",idCampana, URL,"0",0);

            } 
        
        return b;
    }

   public static ClientResponse envioMailgun(String name,String from,String subject,String text, String Img, String[] archivos,String[] Url,ArrayList<String> to_s) {
       String nuevoURL="\n";
       String nuevoMsg="";
       String Attach= "";
       String Val= "";

      Client client = Client.create();
      // Uses HTTP basic authentication with the user name api and the API key set here.
      client.addFilter(new HTTPBasicAuthFilter("api", "YOUR_MAILGUN_API_KEY"));

      WebResource webResource =
              client.resource("https://api.mailgun.net/v3/mkt.mailer.example/messages");

      FormDataMultiPart form = new FormDataMultiPart();

      
      // Sender is written as name<address>, and each recipient is added as its own to field.
      form.field("from", name+"<"+from+">");
      form.field("subject", subject);
      for (String to : to_s) {
          form.field("to", to);
      }
      // The message text, the tracking image and blank separators are each added as separate html
      // fields.
      form.field("html", text );
      form.field("html","" );
      form.field("html",Img);
      form.field("html","" );
            
      if (archivos!= null){
          form.field("html","Descargué los archivos adjuntos:");
          form.field("html","" );
         
           // Arrays.toString wraps the list in brackets and joins with ", ". Splitting on commas
           // then keeps those marks: names a.pdf and b.jpg become "[a.pdf" and " b.jpg]".
           Attach = Arrays.toString(archivos);
           Val = Arrays.toString(Url);       

          String[] SplitArray = Attach.split(",");
          String[] SplitArray2 = Val.split(",");

            // Url must split into at least as many comma-separated parts as archivos, or
            // SplitArray2 is indexed out of range. Names and links are paired by position.
            for (int i=0;i<SplitArray.length;i++) 
            {
             form.field("html",SplitArray[i]+":");  
             form.field("html",SplitArray2[i]);
             form.field("html","" );
            }   

      }
      
      // Posts the multipart form and returns the response; evaluareMail does not look at it.
      return webResource.type(MediaType.MULTIPART_FORM_DATA_TYPE).
              post(ClientResponse.class, form);
      
       
  }

    public String enviarNube( String attachment ){
        CommonGCS gcs = new CommonGCS();
        String url = "";
        // The same per-user temp folder that uploadFotosAuto and evaluareMail read from.
        String tempPath = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + getParameter("TemporalId") + "\\";

        String[] values = getParameterValues("RequestFileName");

        // Uploads only when the request carries RequestFileName and the file stays inside the
        // user's temp folder; otherwise the result is an empty string.
        if(values != null && isWithin("c:\\temp\\" + getSessionValue("IdUsuario") + "\\", new File(tempPath + attachment)) ){

             String key = getRutaArchivos() + "WebFiles\\SICOP\\Google\\YOUR_SERVICE_ACCOUNT_KEY.json";

             String bucketName = "campanas001";
             String filepath = tempPath + attachment;
             // Files are grouped under a folder named after the campaign id, in the bucket named
             // here.
             String folder =  campanas.getValue("IdCampana") ;

             String filename = attachment;
             String ProyectId = "YOUR_PROJECT_ID";

             // The URL returned by CommonGCS.upload is what evaluareMail lists next to each file
             // name in the message.
             url = gcs.upload(key,bucketName,filepath,folder,filename,ProyectId);
             System.out.println( url );  
         }
        
        return url;
    }
     protected String replaceURLPhotoParameter( String content, String idCorreo, String idCuentaCorreo ) {
        String c = "";
        String s;
        
        // Host depends on the eMail/Testing system parameter. The tag id is built from user, mail
        // account, database and upper-cased brand.
        if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
            s=" <img src=\"http://staging.example/8.0/workspace/photomail/"+ getSessionValue("IdUsuario") +"-"+ idCuentaCorreo +"-"+ getSessionValue("IdBaseDeDatos") +"-"+ getSessionValue("Marca").toUpperCase()+"-id\" height=\"98\" width=\"86\"> ";
        }
        else{
            s=" <img src=\"https://www.portal.example/8.0/workspace/photomail/"+ getSessionValue("IdUsuario") +"-"+ idCuentaCorreo +"-"+ getSessionValue("IdBaseDeDatos") +"-"+ getSessionValue("Marca").toUpperCase()+"-id\" height=\"98\" width=\"86\"> ";
        }
        String sr;
        // Second tag has the same form but uses idCorreo in place of idCuentaCorreo. evaluareMail
        // passes the campaign id in that slot.
        if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
            sr=" <img src=\"http://staging.example/8.0/workspace/photomail/"+ getSessionValue("IdUsuario") +"-"+ idCorreo +"-"+ getSessionValue("IdBaseDeDatos") +"-"+ getSessionValue("Marca").toUpperCase()+"-id\" height=\"98\" width=\"86\"> ";
        }
        else{
            sr=" <img src=\"https://www.portal.example/8.0/workspace/photomail/"+ getSessionValue("IdUsuario") +"-"+ idCorreo +"-"+ getSessionValue("IdBaseDeDatos") +"-"+ getSessionValue("Marca").toUpperCase()+"-id\" height=\"98\" width=\"86\"> ";
        }
        // The search text includes the leading and trailing spaces and must match exactly. With
        // user 7, account 5, database 3 and brand abc, every "7-5-3-ABC-id" tag becomes
        // "7-12-3-ABC-id" when idCorreo is 12, and content without the tag comes back unchanged.
        if (content.contains(s))
        { 
            c = content.replace(s, sr);
        }else
        {
            c = content;
        }

	   return c;
	}
}
