/*
 * Sends or saves one composed mail, and all the work happens in the constructor. It first loads
 * the user's account settings through EjecutivoDatoseMail.search(). For a non-draft it then builds
 * an authenticated STARTTLS SMTP session and addresses a MIME message from the From, CC and CCO
 * parameters. It stores the mail row with insertCorreo, attaches files from the user's temp folder
 * (each also stored Base64-encoded in the database) and sends the message. Next it records every
 * address with insertCorreoDirecciones; for sent mail it also creates follow-ups and links
 * matching prospects. Finally it chooses the response script, and because the listed checked
 * exceptions are only logged, that step runs even after a failure.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;

public class SendEmailProcess extends FormPage
{
	

    public SendEmailProcess(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        // search() runs before any getter is read; the SMTP host, port, sender address, password,
        // mail server and account id used below all come from this object.
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        // Stays null unless a non-draft send finds a prospect for the To addresses; the final
        // choice of response script branches on it.
        String idprospecto = null;
        try 
        {
        	// The editor body is read once and used twice: as the stored content in insertCorreo
        	// and as the input to the HTML body.
        	String msg = getParameterBase64("eMailEditor");
        	String idCorreo = "";
        	String idCorreoResp = getParameter("IdCorreo");
        	// Values 1 and 2 make this a reply. The stored date field becomes Respondido and the
        	// mail given by IdCorreo is marked answered; any other value, including 0, stores
        	// Enviado.
        	int responder = getParameterInteger("Responder");
        	
        	// Building, storing and sending the message happen only for non-drafts; the address
        	// bookkeeping after this block runs in both cases.
        	if(!getParameterBoolean("Draft")){
            Properties datos = new Properties();
            datos.setProperty("mail.smtp.auth","true");
            datos.setProperty("mail.smtp.starttls.enable","true");
            datos.setProperty("mail.smtp.host",ejecutivosDatos.getServidorSMTP());
            datos.setProperty("mail.smtp.port",ejecutivosDatos.getPuertoSMTP());
            datos.setProperty("mail.smtp.user",ejecutivosDatos.geteMail());
            datos.setProperty("mail.smtp.password",ejecutivosDatos.getPassword());
            // The authenticator gives the session the account address and password for the SMTP
            // AUTH step enabled above.
            Authenticator auth = new PopupAuthenticator(ejecutivosDatos.geteMail(),ejecutivosDatos.getPassword());
            
            Session session = Session.getInstance(datos,auth);
            MimeMessage mensaje = new MimeMessage(session);
            mensaje.setFrom(new InternetAddress(ejecutivosDatos.geteMail(), ejecutivosDatos.getEjecutivo()));
            //Enviar
            //From
            StringTokenizer stFrom= new StringTokenizer(getParameter("From"),", ");
            while(stFrom.hasMoreTokens()){
            	String fromStr = stFrom.nextToken();
            	// An unparsable address throws a MessagingException, which is caught at the end;
            	// insertCorreo has not run yet, so no mail row is stored.
            	Address fromAddress = new InternetAddress(fromStr);
            	mensaje.addRecipient(Message.RecipientType.TO,fromAddress);
            	
            }
            //CC
            StringTokenizer st= new StringTokenizer(getParameter("CC"),", ");
            while(st.hasMoreTokens()){
            	String addressStr = st.nextToken();
            	Address address = new InternetAddress(addressStr);
            	mensaje.addRecipient(Message.RecipientType.CC,address);
            	
            }
            //CCO
            StringTokenizer stCCO= new StringTokenizer(getParameter("CCO"),", ");
            // CCO tokens are added as BCC recipients.
            while(stCCO.hasMoreTokens()){
            	String addressStr = stCCO.nextToken();
            	Address address = new InternetAddress(addressStr);
            	mensaje.addRecipient(Message.RecipientType.BCC,address);
            	
            }
            
            
            mensaje.setSubject(getParameter("Subject"));

            HTMLContent content = new HTMLContent(request, response);
            		
            String fechaCampo="";
            // The original mail is marked answered before the new row is inserted, so this update
            // still happens if a later step fails.
            if ((responder == 1)||(responder == 2)){
            	fechaCampo = "Respondido";
            	updateCorreoRespondido(idCorreoResp);
            }else {
            	fechaCampo = "Enviado";
            }

            //From
            String setFromCorreo="";
            StringTokenizer stFromSet= new StringTokenizer(getParameter("From"),", ");
            if(stFromSet.hasMoreTokens()){
            	setFromCorreo = stFromSet.nextToken();
            }
            
            // The returned id links body, attachments, addresses and follow-ups. It must exist
            // before the body is built because getHTMLContent receives it.
            idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), setFromCorreo, msg, fechaCampo);
            // add mail body parts
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            
            // The body is the HTML built from the editor text, the account data and the new mail
            // id, sent as UTF-8.
            messageBodyPart.setContent(content.getHTMLContent(msg, ejecutivosDatos, idCorreo), "text/html; charset=UTF-8");
            
            // create a Multipart
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            
            // add file attachments
            
            
            String[] values=null;
            
               
               // Attachment names come from the RequestFileName request values, otherwise from the
               // NombresArchivosAdjunto list in the session. If neither exists, values stays null
               // and no attachment is added.
               if (getParameterValues("RequestFileName")!=null){
            	   values = getParameterValues("RequestFileName");
               }else{
                   if (getSessionObjectVariable("RequestFileName") != null){
                	   NombresArchivosAdjunto nombres = (NombresArchivosAdjunto)getSessionObjectVariable("RequestFileName");
                	   String[] names = new String[nombres.size()];
                       for(int i=0; i<nombres.size(); i++) {
                    	   names[i]=nombres.getNombre(i);
                       }
                       
                       values=names;
             	   }
               }
               
                  // One read buffer is reused for every attached file.
                  byte[] buffer = new byte[4096];
                  
                  // Index passed with each stored attachment, starting at 1. After n files it
                  // equals n + 1, and that value is what seteMailArchivosAdjuntosSize receives;
                  // two files are stored as 1 and 2, then 3 is saved as the size.
                  int sizeAttach = 1;
				  boolean bAttach= false;
                  if(values != null) {
                    for(String ruta : values) {
        	            
        	            
        	            messageBodyPart = new MimeBodyPart();
                        // Files are looked up as c:\temp\<IdUsuario>\<TemporalId>\<name>. A name
                        // that does not exist or resolves outside the user folder is skipped
                        // without an error.
                        String carpetaUsuario = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
                        File file = new File(carpetaUsuario + getParameter("TemporalId") + "\\" + ruta);
                          if (file.exists() && isInsideFolder(new File(carpetaUsuario), file)) {
                        	DataSource source = new FileDataSource(file);
                            messageBodyPart.setDataHandler(new DataHandler(source));
                            messageBodyPart.setFileName(file.getName());
                            multipart.addBodyPart(messageBodyPart);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            InputStream inputStream = null;
                            inputStream = new FileInputStream (file);
                   
                            baos = new ByteArrayOutputStream();
                            // The whole file is read into memory in 4096-byte chunks so it can be
                            // stored Base64-encoded. The same file is also attached to the message
                            // through the FileDataSource.
                            for (int bytesRead; (bytesRead = inputStream.read(buffer)) != -1; ) {
                                   baos.write(buffer, 0, bytesRead);
                            }
                            inputStream.close();
                                   
                            byte[] imageBytes = baos.toByteArray();
                            /* insert DB */
                            
                            insertCorreosArchivosAdjuntos(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach, Base64.encodeBase64String(imageBytes), ruta);
                            // aumenta index attach size
                            sizeAttach++;
                            bAttach = true;
                          }
                        }
                      }
                  
                  
                  // The size record is written only when at least one file was attached.
                  if(bAttach){
                	// guarda attach size  	  
              	  	seteMailArchivosAdjuntosSize(ejecutivosDatos.getServidorCorreo(), idCorreo, sizeAttach);
                  }
          
            mensaje.setContent(multipart);
            Transport t = session.getTransport("smtp");
            t.connect();
            // getAllRecipients covers TO, CC and BCC, so BCC addresses are delivered too.
            t.sendMessage(mensaje, mensaje.getAllRecipients());
            t.close();
        	}
           
            //From
            	String idseg="";
            	if (getParameterInteger("Responder") != 0 && !getParameterBoolean("Draft")) {
            	}
            	
        	    // Runs for drafts as well. Each address is stored with a type code: 0 for From
        	    // tokens, 1 for CC and 2 for CCO.
        	    StringTokenizer stFromSet= new StringTokenizer(getParameter("From"),", ");
                while(stFromSet.hasMoreTokens()){
                	String setFrom = stFromSet.nextToken();
                	insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0, "");
                	if (!getParameterBoolean("Draft")) {
                    	// For sent mail, each To address gets a new follow-up whose id is linked
                    	// to every prospect whose email or office email matches the address.
                    	idseg= setSeguimientoNuevo(idCorreo, setFrom, 1, getParameter("Subject"));
                    	
                		//Cumplir segumiento
                		idprospecto=getIdProspectoCumplirSeguimiento(idCorreo, setFrom, null);
                		// idprospecto is reassigned for each To address, so after the loop it
                		// holds the result for the last address, which may be null.
                		ArrayList<String> ids = getIdProspecto(setFrom);
                		if (ids.size() > 0)
                			for (int p=0;p<ids.size();p++) {
                				insertCorreosProspectos(ejecutivosDatos.getServidorCorreo(),idCorreo, ids.get(p), idseg);
                			}
                	}
                }
                StringTokenizer sst= new StringTokenizer(getParameter("CC"),", ");
                while(sst.hasMoreTokens()){
                	String addressStr = sst.nextToken();
                	// CC and CCO addresses get follow-ups but are not linked to prospects and
                	// never change idprospecto.
                	if (!getParameterBoolean("Draft")) 
                		setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                	insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 1,"");
                }
                StringTokenizer sstCCO= new StringTokenizer(getParameter("CCO"),", ");
                while(sstCCO.hasMoreTokens()){
                	String addressStr = sstCCO.nextToken();
                	if (!getParameterBoolean("Draft")) 
                		setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                	insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 2,"");
                }
                
			} catch (MessagingException ex) {
				Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
			} catch (UnsupportedEncodingException ex) {
				Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
			} catch (FileNotFoundException ex) {
				Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SQLException ex) {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            } catch (JSONException ex) {
				Logger.getLogger(SendEmailProcess.class.getName()).log(Level.SEVERE, null, ex);
			}
	   
        // SingleeMail takes precedence. Otherwise, with no prospect, isNewMail chooses between
        // clearing the folder list and closing the page.
        if (isValidParameters("SingleeMail")) {
        	
        	getResponseScript().cleanContainer("MaineMailFolderContent");
        	
        }else if (idprospecto == null) {
            
        	if (getParameterBoolean("isNewMail")) {
        		getResponseScript().cleanContainer("MaineMailFolderContent");
        	}else {
        		getResponseScript().closeRequestDesktopPage();
        	}
            
		}else {
			// A due, unfinished follow-up for the prospect turns the response into a redirect;
			// without one the response is the same as the no-prospect case.
			String idseg= getAntSeguimiento(idprospecto);
            
            if (idseg == null) {
            	
            	if (getParameterBoolean("isNewMail")) {
            		getResponseScript().cleanContainer("MaineMailFolderContent");
            	}else {
            		getResponseScript().closeRequestDesktopPage();
            	}
            
    		}else {
    			
    			// Opens the follow-up completion page in the same target, passing the prospect and
    			// follow-up ids.
    			getResponseScript().redirect(getCompatibilityURL("seguimientos/cumplir.html?" + "IdProspecto=" + idprospecto + "&IdSeguimiento=" + idseg + "&HiddenReturn=true" + "&isSelf=true"), CommonConstants.TargetType.Self);
    		}
		}
      
        }
    
    
    
    /**
     * Returns the id of every prospect whose email or emailOficina equals the address, or an empty
     * list when none match or the query fails; the address is escaped with escapeSql.
     */
    private ArrayList<String> getIdProspecto(String email) throws SQLException {
  		ConnectionManager command = null;
  		 ArrayList<String> idProspecto = new ArrayList<String>();
  		command = this.getConnectionManager(this.getServerPoolName());
  		String SQL = "Select IdProspecto From " + this.getSessionValue("BaseDeDatos")
  				+ ".Prospectos Where email = '" + escapeSql(email) + "' or emailOficina = '" + escapeSql(email) + "';";
  		// next() is checked once before the do-while, so an empty result adds nothing.
  		if (command.executeQuery(SQL)) {
  			if (command.next())
  				do {
  					idProspecto.add(command.getString("IdProspecto"));
  				} while (command.next());
  		}
  		command.close();
  		return idProspecto;
  }
    
    /**
     * Returns the most recently scheduled follow-up for the prospect that is due (Programada <=
     * now()) and whose Cumplida is 1900-01-01 00:00:00; returns null when no row matches.
     */
    private String getAntSeguimiento(String idProspecto) {
		String idSeguimiento=null;
		ConnectionManager command = null;
		command = this.getConnectionManager(this.getServerPoolName());
		String sql = "SELECT IdSeguimiento FROM " + this.getSessionValue("BaseDeDatos") + ".seguimientos "
				+ "where IdProspecto = '" + idProspecto + "' And Cumplida = '1900-01-01 00:00:00' "
				+ "And Programada <= now() Order By Programada Desc;";
		if (command.executeQuery(sql) && command.next()) {
			idSeguimiento=command.getString("IdSeguimiento");
		}
		command.close();
		return idSeguimiento;
	}
    
    // Checks that a file resolves to a location below the given folder
    private static boolean isInsideFolder(File base, File file) throws IOException {
    	// Backslashes become forward slashes before canonicalising, so both separator styles
    	// resolve the same way. The base gets a trailing separator so that c:\temp\12x does not
    	// pass as inside c:\temp\12.
    	String basePath = new File(base.getPath().replace('\\', '/')).getCanonicalPath();
    	if (!basePath.endsWith(File.separator)) {
    		basePath += File.separator;
    	}
    	// Both the normalised and the raw canonical paths must start with the base. For example,
    	// base c:\temp\7 and file c:\temp\7\99\..\..\8\a.pdf canonicalise to c:\temp\8\a.pdf,
    	// which is rejected.
    	return new File(file.getPath().replace('\\', '/')).getCanonicalPath().startsWith(basePath) && file.getCanonicalPath().startsWith(base.getCanonicalPath());
    }
    
    // Escapes backslashes and quotes for use inside a SQL string literal
    private static String escapeSql(String value) {
    	// Null passes through as null. Backslashes are doubled and single quotes are doubled, so
    	// O'Brien becomes O''Brien and a\b becomes a\\b.
    	return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
