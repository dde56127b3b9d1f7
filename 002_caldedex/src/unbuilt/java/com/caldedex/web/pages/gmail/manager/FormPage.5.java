/*
 * Serves the mail manager pages: lists a mailbox one page at a time, renders one message as a
 * header block plus sanitized HTML, and stores attachments. processMailList first fills a per-user
 * paging table through iniciarPaginacion, then loads the requested page and writes it into the
 * page containers through getResponseScript. geteMailHTMLContent reads the message body, inlines
 * its stored images, marks received mail as read, then strips active content with Jsoup before
 * prepending the header block. Every table name is the session's BaseDeDatos plus a base name plus
 * the session's IdUsuario, so each user gets separate tables, and most steps run only while
 * isValidSession holds.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosArchivosAdjuntos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.PlantillaseMail;
import com.caldedex.web.common.ui.views.eMailFolder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Page handler built on the shared CALDEDEX base, whose session, parameter, connection and
 * response-script helpers every method here uses.
 */
public class FormPage extends CALDEDEXCommonCodeUnified{
    
	/**
	 * Returns true only when the session is valid and the row insert succeeds. The per-user
	 * database and table are created on first use, and the base64 content is also uploaded so the
	 * row can keep a link to the uploaded file.
	 */
	public boolean insertCorreosArchivosAdjuntos(String ServidorCorreo, String IdCorreo, int Imagen, String Contenido, String Nombre) throws JSONException {
        boolean b = false;
        if (isValidSession()) {
            CorreosArchivosAdjuntos correosArchivosAdjuntos = new CorreosArchivosAdjuntos(getDatasource(ServidorCorreo), getSessionValue("BaseDeDatos"));
            correosArchivosAdjuntos.setNameSuffix(getSessionValue("IdUsuario"));
            if (!correosArchivosAdjuntos.databaseExists()) {
                correosArchivosAdjuntos.createDatabase();
            }
            if (!correosArchivosAdjuntos.tableExists()) {
                correosArchivosAdjuntos.createTable();
            }
            // Loads the table from the current request first, so the explicit setValue calls below
            // override any request values with the same names.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correosArchivosAdjuntos});
            correosArchivosAdjuntos.setValue("IdCorreo", IdCorreo);
            correosArchivosAdjuntos.setValue("ArchivoAdjunto", Imagen);
            correosArchivosAdjuntos.setValue("Nombre", Nombre);
            correosArchivosAdjuntos.setValue("Contenido", Contenido);
            System.out.println("UUUURRRLLL");
            String url = "https://files.example/Api/Multicanal/Files/Base64ToUrl";
                        
            JSONObject jsonInput = new JSONObject();
            JSONObject jsonResponse = null;
            try {
                // Crear el objeto JSON de entrada
                jsonInput.put("carpeta", "" + getSessionValue("IdUsuario") + IdCorreo);
                jsonInput.put("fileName", Nombre);                
                jsonInput.put("base64", Contenido);                

                // Invocar el método POST
                jsonResponse = enviarPostRequest(url, jsonInput);

                System.out.println("Respuesta JSON: " + jsonResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            try {
                // Cargar la respuesta JSON en un objeto JSONObject
                jsonObject = new JSONObject(jsonResponse == null ? "{}" : jsonResponse.toString());
            } catch (JSONException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Extraer la URL utilizando el método optString()
            jsonObject.optString("nombre");
            String urlGC = jsonObject.optString("url");
            jsonObject.optString("carpeta");
            
            correosArchivosAdjuntos.setValue("URL", urlGC);
            b = correosArchivosAdjuntos.insert(false);
        }
        return b;
    }    
    
    protected final void processMailList() {
        // A one-character eMailBandeja is read as a numbered mailbox constant; any other value
        // selects Etiqueta and is passed on as the label to filter by.
        CALDEDEXCommonComponents.eMailBandejas bandeja = isValidParameter("eMailBandeja") && getParameter("eMailBandeja").length() == 1 ? CALDEDEXCommonComponents.eMailBandejas.Entrada.getConstant(getParameterInteger("eMailBandeja")) : CALDEDEXCommonComponents.eMailBandejas.Etiqueta;
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        eMailFolder emailFolder = geteMailFolder(true);
        int total;
        String sentence;
        // When NavigateTo is present the client is paging through an existing listing, so the
        // count it sent back in NavigationRecords is reused and the paging table is not rebuilt.
        if (isValidParameter("NavigateTo")) {
            total = getParameterInteger("NavigationRecords");
            if (bandeja == CALDEDEXCommonComponents.eMailBandejas.Etiqueta) {
                sentence = geteMailSentence(CALDEDEXCommonComponents.eMailBandejas.Etiqueta, false, getParameter("eMailBandeja"));
            } else {
                sentence = geteMailSentence(bandeja, false);
            }
        } else if (bandeja == CALDEDEXCommonComponents.eMailBandejas.Etiqueta) {
            // The true variant of geteMailSentence feeds the Insert into the paging table, so it
            // must select IdCorreo and Orden; the false variant is the listing query that gets the
            // Limit clause.
            total = iniciarPaginacion(ejecutivosDatos.getServidorCorreo(), geteMailSentence(CALDEDEXCommonComponents.eMailBandejas.Etiqueta, true, getParameter("eMailBandeja")));
            sentence = geteMailSentence(CALDEDEXCommonComponents.eMailBandejas.Etiqueta, false, getParameter("eMailBandeja"));
        } else if ((getParameter("eMailInfoBandeja") != null) && (getParameter("eMailInfoBandeja").length() != 0)) {
            total = iniciarPaginacion(ejecutivosDatos.getServidorCorreo(), geteMailSentence(bandeja, true, getParameterInteger("eMailInfoBandeja"), 0, null));
            sentence = geteMailSentence(bandeja, false, getParameterInteger("eMailInfoBandeja"), 0, null);
        } else {
            total = iniciarPaginacion(ejecutivosDatos.getServidorCorreo(), geteMailSentence(bandeja, true));
            sentence = geteMailSentence(bandeja, false);
        }
        // Fifty mails per page; pages is total divided by 50, rounded up below, so 120 mails give
        // 2 full pages plus one for the remaining 20, making 3.
        int pageSize = 50;
        long pages = (long) total / pageSize;
        long page = isValidParameter("NavigationCurrentPage") ? getParameterInteger("NavigationCurrentPage") : 1;
        int navigate = isValidParameter("NavigateTo") ? getParameterInteger("NavigateTo") : 0;
        // NavigateTo 1 steps back one page and 2 steps forward; any other value keeps the current
        // page.
        switch (navigate) {
            case 1:
                page = page - 1;
                break;
            case 2:
                page = page + 1;
                break;
        }
        if (total % pageSize > 0) {
            pages++;
        }
        // With no mails pages is 0, so a page of 1 is lowered to 0 here; the Limit offset (0 - 1)
        // * 50 = -50 is then clamped to 0.
        if (page < 1) {
            page = 1;
        } else if (page > pages) {
            page = pages;
        }
        // Two separate connections are handed to loadEmails and closed right after it returns.
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        ConnectionManager connection2 = getConnectionManager(getServerPoolName());
        // For page 3 the query ends in " Limit 100, 50". The last argument is true when either of
        // the two disposition system parameters is "1".
        emailFolder.loadEmails(ejecutivosDatos.getServidorCorreo(), getSessionValue("IdBaseDeDatos"), getDealerDatabase(), getSessionValue("IdUsuario"), sentence + " Limit " + ((((page - 1) * pageSize) < 0 ? 0 : ((page - 1) * pageSize)) + ", " + pageSize), (getParametroDeSistema("Habilitar", "DispositionsFCA").equals("1") || getParametroDeSistema("Habilitar", "DispositionsMitsubishi").equals("1")), connection, connection2);
        connection.close();
        connection2.close();
        getResponseScript().cleanContainer("MaineMailFolderList");
        getResponseScript().setContainerContent("MaineMailFolderList", emailFolder.geteMailList().getContent());
        getResponseScript().cleanContainer("MaineMailFolderInfoContent");
        getResponseScript().setContainerContent("MaineMailFolderInfoContent", emailFolder.getInfoContent().getContent());
        // The page, page count and total are written back so the next NavigateTo request can send
        // them again.
        getResponseScript().setControlValue("NavigationPage", getIntegerFormat(page));
        getResponseScript().setControlValue("NavigationCount", getIntegerFormat(pages));
        getResponseScript().setControlValue("NavigationRecords", getIntegerFormat(total));
        getResponseScript().setControlValue("NavigationCurrentPage", getIntegerFormat(page));
        getResponseScript().setControlValue("NavigationTotalRecords", "Total de correos: " + getIntegerFormat(total));
    }
    
    /**
     * Rebuilds the user's CorreosPaginacion table from the given sentence and returns its row
     * count. Each step runs only if the previous one returned true, and any failed step or
     * exception leaves the result at 0.
     */
    public int iniciarPaginacion(String poolName, String sentence) {
        int c = 0;
        try {
            ConnectionManager connection = new ConnectionManager(poolName);
            try {
                // The delete comes first so rows from an earlier listing never mix with the new
                // ones.
                if (connection.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario"))) {
                    if (connection.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario") + "(IdCorreo, Orden) " + sentence)) {
                        if (connection.executeQuery("Select Count(IdCorreo) As Total From " + getSessionValue("BaseDeDatos") + ".CorreosPaginacion" + getSessionValue("IdUsuario"))) {
                            if (connection.next()) {
                                c = connection.getInt("Total");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                registerError("iniciarPaginacion.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("iniciarPaginacion", e);
        }
        return c;
    }
    
    /**
     * Rebuilds a dash-separated date so month and day have two digits. Tokens before the first
     * four-character token are skipped; after it, one-character tokens get a leading zero,
     * two-character tokens are kept, and longer ones are dropped. An empty input is replaced by
     * getCurrentSQLDateTime.
     */
    private String setDateToString(String Date) {
        String s = "";
        boolean b = true;
        if (Date.length() == 0) {
            Date = getCurrentSQLDateTime();
        }
        StringTokenizer st = new StringTokenizer(Date, "-");
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            // Because b turns false in this same pass, the year token cannot also match the one-
            // or two-character branches below.
            if ((str.length() == 4) && b) {
                s = str + "-";
                b = false;
            }
            if ((str.length() == 1) && (str.length() < 4) && !b) {
                s = s + "0" + str + "-";
            } else if ((str.length() == 2) && (str.length() < 4) && !b) {
                s = s + str + "-";
            }
        }
        // Drops the trailing dash. If no four-character token was found, s is empty and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        return s.substring(0, s.length() - 1);
    }
    
    /**
     * Adds a frame holding one informational viewer. For a failed delivery the frame is titled
     * with the contact and the text names the address. Otherwise the text names the contact, or
     * the address when the contact is empty, and then appends addInfo.
     */
    protected Frame addDatosContactoSinProspecto(boolean isMailDelivery, String eMail, String Contacto, String addInfo) {
        Frame formFrame = addForm().addFrame(isMailDelivery ? Contacto : "");
        String info;
        if (isMailDelivery) {
            info = "El correo enviado a: " + eMail + ", no ha sido entregado, por favor verifique el destinatario. ";
        } else {
            if (Contacto.length() > 0) {
                info = "El contacto: " + Contacto + " no esta registrado en tu cartera." + addInfo;
            } else {
                info = "El contacto: " + eMail + " no esta registrado en tu cartera." + addInfo;
            }
        }
        // Fills the form field inherited from the base class; the frame returned by addFrame is
        // returned for the caller to use further.
        form.addRow();
        form.addCol("100%");
        form.add(new Viewer("Info", "Informaci\u00f3n:", info));
        form.closeFrame();
        return formFrame;
    }
    
    protected final void geteMailContent() {
        if (isValidSession()) {
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            String content = geteMailHTMLContent();
            // The HTML is base64-encoded before it is placed in the container, so quotes and
            // markup pass through the response script unchanged. getBytes uses the platform
            // default charset.
            String encodedString = Base64.encodeBase64String(content.getBytes());
            getResponseScript().setContainerContentBase64(getParameter("ResponseContainerId"), encodedString);
        }
    }
    
    /**
     * Returns the last of up to ten stored addresses of the mail that appears in content, or ""
     * when none does. Addresses are lowercased, but content is not, so an address only matches
     * where content has it in lower case.
     */
    private String getMailFromIdCorreo(String IdCuentaCorreo, String content, String idCorreo) {
        String s = "";
        try {
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            ejecutivosDatos.search();
            String sTexto = content;
            boolean b = false;
            ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
            try {
                if (connection.executeQuery("Select b.* From " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " a, " + getSessionValue("BaseDeDatos") + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b Where a.IdCorreo = b.IdCorreo And IdCuentaCorreo = '" + escapeSqlLiteral(IdCuentaCorreo) + "' And a.idCorreo = '" + escapeSqlLiteral(idCorreo) + "' order by a.registro desc limit 10 ")) {
                    if (connection.next()) {
                        do {
                            String sTextoBuscado = connection.getString("eMail").toLowerCase();
                            int contador = 0;
                            while (sTexto.indexOf(sTextoBuscado) > -1) {
                                // Each match cuts content after that occurrence, so later
                                // addresses are only searched in the text that follows the last
                                // match.
                                sTexto = sTexto.substring(sTexto.indexOf(sTextoBuscado) + sTextoBuscado.length(), sTexto.length());
                                contador++;
                                b = true;
                                s = connection.getString("eMail");
                            }
                        } while (connection.next());
                    }
                }
            } catch (Exception e) {
                registerError("getMailFromIdCorreo.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getMailFromIdCorreo", e);
        }
        return s;
    }
    
    /**
     * Looks up prospects whose eMail or eMailOficina contains mail. With obtener 1 it returns the
     * full name, with 2 the IdProspecto, and with any other value "". When several prospects
     * match, the last row read wins.
     */
    private String getProspectoDatosFromMail(String mail, int obtener) {
        String s = "";
        String w = "";
        String w2 = "";
        String idMarca = "";
        String idDistribuidor = "";
        // Only with the AgregarMarca system parameter set is the IdPlantilla request parameter
        // read to narrow the search by the template's brand and distributor.
        if (getParametroDeSistema("PlantillasEmail", "AgregarMarca").equalsIgnoreCase("1")) {
            System.out.println("" + getParameter("IdPlantilla"));
            PlantillaseMail plantilla = new PlantillaseMail(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            plantilla.addRow();
            plantilla.setValue("IdPlantilla", getParameter("IdPlantilla"));
            plantilla.searchById();
            idMarca = plantilla.getValue("IdMarca");
            idDistribuidor = plantilla.getValue("IdDistribuidor");
            // A brand of "000" or "" means no brand filter; a distributor of "000000" or "" means
            // no distributor filter.
            if (!idMarca.equalsIgnoreCase("000") && !idMarca.equalsIgnoreCase("")) {
                w = " And IdDistribuidor In (Select IdDistribuidor From sicopdb.distribuidores where idMarca = '" + idMarca + "')";
            }
            if (!idDistribuidor.equalsIgnoreCase("000000") && !idDistribuidor.equalsIgnoreCase("")) {
                w2 = " And IdDistribuidor = '" + idDistribuidor + "'";
            }
        }
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Prospectos Where (eMail like '%" + escapeSqlLiteral(mail) + "%' Or eMailOficina Like '%" + escapeSqlLiteral(mail) + "%') " + w + w2 + " ")) {
            while (connection.next()) {
                if (obtener == 1) {
                    s = connection.getString("Nombre") + " " + connection.getString("Paterno") + " " + connection.getString("Materno");
                } else if (obtener == 2) {
                    s = connection.getString("IdProspecto");
                }
            }
        }
        connection.close();
        return s;
    }
    
    /**
     * The ampersand is replaced first so the entities added by the later replacements are not
     * escaped again. A null value becomes the text "null".
     */
    private static String escapeHtml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Removes script-capable elements, and every attribute that is an on* event handler or whose
     * value starts with a javascript: or vbscript: scheme.
     */
    private static void removeActiveContent(Document doc) {
        doc.select("script, iframe, frame, frameset, object, embed, applet, base, meta").remove();
        for (Element el : doc.getAllElements()) {
            // Keys are collected first and removed afterwards, so the attribute collection is not
            // changed while it is being iterated.
            List<String> keys = new ArrayList<String>();
            for (Attribute a : el.attributes()) {
                // Whitespace and control characters are dropped before the scheme test, so a value
                // such as " Java\tScript:" still reduces to "javascript:".
                String val = a.getValue().toLowerCase().replaceAll("[\\s\\x00-\\x1f]", "");
                if (a.getKey().toLowerCase().startsWith("on") || val.startsWith("javascript:") || val.startsWith("vbscript:")) {
                    keys.add(a.getKey());
                }
            }
            for (String k : keys) {
                el.removeAttr(k);
            }
        }
    }

    /**
     * Doubles backslashes before quotes, so a value like O'Brien becomes O''Brien and a trailing
     * backslash cannot escape the closing quote. A null value becomes "null".
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Both decoders turn a base64 string into raw bytes; base64 text is plain ASCII, so the
     * default charset of getBytes does not change it.
     */
    protected static byte[] decodeImage(String imageDataString) {
        return Base64.decodeBase64(imageDataString.getBytes());
    }

    protected static byte[] decodeFile(String fileDataString) {
        return Base64.decodeBase64(fileDataString.getBytes());
    }
    
    /**
     * Builds the HTML shown for the IdCorreo request parameter: a header block with the addresses,
     * date, subject and spam or deleted controls, followed by the sanitized body. Without a valid
     * session the body stays empty, but the header is still built.
     */
    protected String geteMailHTMLContent() {
        String contenido = "";
        int bandeja = 0;
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        if (isValidSession()) {
            try {
                ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                ConnectionManager connectionImg = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                try {
                    if (connection.executeQuery("Select Contenido, Leido, Bandeja From " + getSessionValue("BaseDeDatos") + ".Correos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'")) {
                        if (connection.next()) {
                            // U+FFFD replacement characters left from undecodable bytes are shown
                            // as spaces.
                            contenido = connection.getString("Contenido").replace("\ufffd", " ");
                            bandeja = connection.getInt("Bandeja");
                            // Bandeja 0 and 3 are treated as received mail: only these get marked
                            // as read, and below they show the received date instead of the sent
                            // date.
                            if (connection.getInt("Bandeja") == 0 || connection.getInt("Bandeja") == 3) {
                                if (connectionImg.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".CorreosImagenes" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'")) {
                                    while (connectionImg.next()) {
                                        // Inline image references of the form
                                        // /email/image-IdCorreo-Imagen.png are replaced with data
                                        // URIs built from the stored base64 content, so the body
                                        // needs no further image requests.
                                        contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
                                    }
                                }
                                if (connection.getInt("Leido") == 0 && (connection.getInt("Bandeja") == 0 || connection.getInt("Bandeja") == 3)) {
                                    seteMailLeido(getParameter("IdCorreo"));
                                }
                            } else {
                                if (connectionImg.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".CorreosImagenes" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "'")) {
                                    while (connectionImg.next()) {
                                        contenido = contenido.replace("/email/image-" + connectionImg.getString("IdCorreo") + "-" + connectionImg.getString("Imagen") + ".png", "data:image/png;base64," + connectionImg.getString("Contenido"));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    registerError("ContentPage.ConnectionManager", e);
                }
                connection.close();
                connectionImg.close();
            } catch (Exception e) {
                registerError("ContentPage", e);
            }
        }
        // quotePrintable runs after the images are inlined and before bounce detection and Jsoup
        // sanitizing.
        contenido = quotePrintable(contenido);
        Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.search("IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "' ", "IdCorreo");
        CorreosDirecciones direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        direcciones.search(" Tipo = 0 And IdCorreo = '" + escapeSqlLiteral(getParameter("IdCorreo")) + "' ", " IdCorreo ");
        String From = direcciones.getValue("eMail");
        String info = "";
        // A bounced message has its angle brackets removed and is wrapped in pre, so the returned
        // text is shown literally instead of being rendered as HTML.
        if (correos.getValue("Asunto").contains("Undelivered Mail Returned to Sender") || contenido.toLowerCase().contains("could not be delivered") || correos.getValue("Asunto").toLowerCase().contains("undelivered mail returned to sender")) {
            contenido = contenido.replace("<pre>", "").replace("</pre>", "").replace("<", "").replace(">", "");
            contenido = "<pre>" + contenido + "</pre>";
        }
        info = info + "<hr  style=\"color:#0000FF\">   ";
        // Bandeja 1 is treated as sent mail: the sender is the user's own address, and the To and
        // CCO lines are listed as well.
        if (bandeja == 1) {
            info = info + " <b>De: </b> " + ejecutivosDatos.geteMail() + " <br>  ";
            info = info + " <b>Para: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 0) + " <br>  ";
        } else {
            // From comes from the Tipo 0 address row and is escaped because it is message data.
            info = info + " <b>De: </b> " + escapeHtml(From) + " <br>  ";
        }
        info = info + " <b>CC: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
        if (bandeja == 1) {
            info = info + " <b>CCO: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 2) + " <br>  ";
        }
        if (bandeja == 0 || bandeja == 3) {
            info = info + " <b>Recibido el: </b> " + correos.getValue("Recibido") + " <br> ";
        } else {
            info = info + " <b>Enviado el: </b> " + correos.getValue("Enviado") + " <br> ";
        }
        info = info + " <b>Asunto: </b> " + escapeHtml(correos.getValue("Asunto")) + " <br></br>  ";
        // Spam and deleted mail get a button that posts to the matching restore process and
        // reloads MaineMailFolderContent.
        if (getClasificadoEn(getParameter("IdCorreo")).length() > 0) {
            info = info + " <b>Clasificado en: </b> " + getClasificadoEn(getParameter("IdCorreo")) + " <br></br>  ";
            if (getClasificadoEn(getParameter("IdCorreo")).contains("SPAM")) {
                Button button = new Button("NoSpam", getSystemImage("actions/nospam.png"), "Quita el correo de spam");
                button.submit("onclick", getURL("email/manager/nospamprocess.html"), false, "MaineMailFolderContent");
                info = info + "<div style='height:36px;width:36px;'>" + button.getContent() + "</div> <b> Este correo no es spam: </b> ";
            } else if (getClasificadoEn(getParameter("IdCorreo")).contains("Borrados")) {
                Button button = new Button("NoSpam", getSystemImage("actions/nojunk.png"), "Quita el correo de borrados");
                button.submit("onclick", getURL("email/manager/nodeleteprocess.html"), false, "MaineMailFolderContent");
                info = info + "<div style='height:36px;width:36px;'>" + button.getContent() + "</div> <b> No borrar correo: </b> ";
            }
        }
        info = info + "<hr  style=\"color:#0000FF\">   ";
        // Only the message body passes through the sanitizer; the header block is prepended
        // afterwards, so its buttons keep the onclick handlers that removeActiveContent would
        // strip.
        Document doc = Jsoup.parse(contenido);
        removeActiveContent(doc);
        contenido = doc.html();
        // The html and head tags from doc.html are removed so the result can be inserted inside an
        // existing page container.
        contenido = info + contenido
                .replace("<html>", "")
                .replace("</html>", "")
                .replace("<head>", "")
                .replace("</head>", "");
        return contenido;
    }
    
}
