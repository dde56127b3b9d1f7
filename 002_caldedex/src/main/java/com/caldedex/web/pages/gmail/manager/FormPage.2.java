package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.seekop.common.elements.html.HTMLH1;
import com.seekop.common.elements.html.HTMLH2;
import com.seekop.common.elements.html.HTMLH3;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.ui.views.eMailFolder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FormPage extends CALDEDEXCommonCodeUnified {

    protected void initeMail(CommonConstants.TransactionType transaction) {
        String urlApiValidacion = getParametroDeSistema("AzureAD", "validarURL");
        boolean pase_eMailPage = false;
        String codigo = "";
        EjecutivoDatoseMail ejecutivosDatosAux = new EjecutivoDatoseMail(this.request, this.response);
        ejecutivosDatosAux.search();
        if (((getParametroDeSistema("AzureAD", "HabilitarValidacion")).equals("1"))
                && (!urlApiValidacion.isEmpty())
                && (ejecutivosDatosAux.getSSO()).equals("1")) {
            codigo = validarSesionAzureAD(urlApiValidacion + "?IdDistribuidor=" + getSessionValue("IdDistribuidor") + "&IdEjecutivo=" + getSessionValue("IdUsuario") + "&code=");
            if (codigo.equals("1")) {
                pase_eMailPage = true;
            }
        } else {
            pase_eMailPage = true;
        }
        if (pase_eMailPage) {
            CALDEDEXCommonComponents.eMailBandejas bandeja;
            bandeja = CALDEDEXCommonComponents.eMailBandejas.Entrada;

            addLink(getStyle("editor.css"));
            addLink(getStyle("email.css"));
            addLink(getStyle("grid.css"));
            addLink(getStyle("toolbar.css"));

            addScriptReference(getScript("email.js"));
            addScriptReference(getScript("cleanCharacters.js"));

            initApplicationFrame("eMail", false, false);
            eMailFolder emailFolder = geteMailFolder(true);            
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(this.request, this.response);
            ejecutivosDatos.search();
               
            this.frame.setScrollable(false);
            this.frame.add(emailFolder);
            this.document.addEndInitialization("window.setInterval(submiteMailRequest, 10 * 60000);");
            this.document.addEndInitialization("submiteMailRequest();");
            super.add(this.frame);
        } else if (codigo.equals("0")) {
            String urlAzureLoginURL = getParametroDeSistema("AzureAD", "LoginURL");            
            if (!urlAzureLoginURL.isEmpty()) {
                urlAzureLoginURL = urlAzureLoginURL + "?" + "IdDistribuidor=" + getSessionValue("IdDistribuidor") + "&eMailSeekop=" + getSessionValue("eMail") + "&PasswordSeekop=" + getPassword(getSessionValue("IdUsuario"));
                document.addScriptReference(getURL("/scripts/ValidacionMail.js"));
                document.addInitialization("redirectAzureAD('" + urlAzureLoginURL + "')");                
            }
        } else {
            Layout layoutAdicionales = new Layout();
            layoutAdicionales.addStyle("text-align", "center");
            layoutAdicionales.addRow();
            layoutAdicionales.addCol("75%");            
            HTMLH1 titulo= new HTMLH1("TituloErrorCorreo", "", "", "text-align: center; color: #ff0000;", "¡ALGO SALIO MAL! NO TIENE ACCESO A CORREO");                        
            layoutAdicionales.addContent(titulo.getContent());
            layoutAdicionales.addRow();
            layoutAdicionales.addCol("75%");
            HTMLH2 subtitulo= new HTMLH2("SubtituloErrorCorreo", "", "", "text-align: center; ", "Le sugerimos validar la configuracion de su correo en seekop, asi como las credenciales de acceso Azure");            
            layoutAdicionales.addContent(subtitulo.getContent());
            layoutAdicionales.addRow();
            layoutAdicionales.addCol("75%");
            HTMLH3 mensaje= new HTMLH3("MensajerErrorCorreo", "", "", "text-align: center; ", "Detalle del error="+mensajeApi);            
            layoutAdicionales.addContent(mensaje.getContent());
            super.add(layoutAdicionales);
            
        }

    }

    String mensajeApi = "Error al procesar la peticion";

    private static String escapeAttribute(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
  
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "actions/inbox.png", "eMail", "Titulo", false);
        setAplicacion("eMail");
        addParameter("IdCorreo");
        addParameter("Subasta");
        addParameter("IdProspecto");
        
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(this.request, this.response);
        addParameter("isConsola", getParameter("isConsola"));
        addParameter("PantallaWhats", getParameter("PantallaWhats"));
        addParameter("URLFichaTecnica", getParameter("URLFichaTecnica"));
        addParameter("AccionRapida", getParameter("AccionRapida"));

        ejecutivosDatos.search();
        Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), this.getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        CorreosDirecciones direcciones = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), this.getSessionValue("BaseDeDatos"));
        direcciones.setNameSuffix(getSessionValue("IdUsuario"));
        CorreosDirecciones direccionesCC = new CorreosDirecciones(getDatasource(ejecutivosDatos.getServidorCorreo()), this.getSessionValue("BaseDeDatos"));
        direccionesCC.setNameSuffix(getSessionValue("IdUsuario"));

        int temporalId = this.hashCode();
        String content = "";
        String from = "";
        String subject = "";
        String replyLine = "";
        String idseguimientoSummary = null;
        String idprospectoSummary = null;

        StringBuilder cc = new StringBuilder();
        StringBuilder adjuntoName = new StringBuilder();
        boolean isAdjunto = false;
        boolean fixWJSoup = false;
        NombresArchivosAdjunto archivosAdjuntosNombre = new NombresArchivosAdjunto();
        // IdCorreo escapado para concatenarlo en las consultas SQL
        String idCorreo = getParameter("IdCorreo");
        String idCorreoSql = idCorreo == null ? null : idCorreo.replace("\\", "\\\\").replace("'", "''");
        switch (getParameterInteger("Responder")) {
            case 0:
                if (isValidParameter("eMail")) {
                    from = getParameter("eMail");
                    idseguimientoSummary = getParameter("IdSeguimiento");
                    idprospectoSummary = getParameter("IdProspecto");
                } else {
                    idseguimientoSummary = getParameter("IdSeguimiento");
                    idprospectoSummary = getParameter("IdProspecto");
                }
                HTMLFirma contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma(getPromoconesSelected(), ejecutivosDatos, getParameter("IdCorreo"), "P");

                break;
            case 1:
                fixWJSoup = true;
                correos.search("IdCorreo = '" + idCorreoSql + "' ", "IdCorreo");
                subject = "Re: " + ((correos.getValue("Asunto") == null) ? "" : (replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")));

                direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");

                content = getContent(this.request, this.response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");

                contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>CC: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + ((correos.getValue("Asunto") == null) ? "" : replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")) + " <br></br>  ";

                break;
            case 2:
                fixWJSoup = true;
                correos.search("IdCorreo = '" + idCorreoSql + "'", "IdCorreo");
                subject = "Re: " + replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ");

                direcciones.search("Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");

                ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                if (connection.executeQuery("Select * From " + this.getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario") + " Where Tipo = 1 And IdCorreo = '" + idCorreoSql + "' And eMail  not in ('" + ejecutivosDatos.geteMail()+ "')") && connection.next()) {
                    do {
                        cc.append(connection.getString("eMail"));
                        cc.append(", ");
                    } while (connection.next());
                }
                connection.close();
                if (cc.length() > 2) {
                    cc.replace(cc.length() - 2, cc.length(), "");
                }
                content = getContent(this.request, this.response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");
                contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>CC: </b> " + getCorreosDirecciones(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.geteMail(), 1) + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ") + " <br></br>  ";

                break;
            case 3:
                fixWJSoup = true;
                int sizeAdjuntos = 0;
                correos.search("IdCorreo = '" + idCorreoSql + "' ", "IdCorreo");
                subject = "Re: " + ((correos.getValue("Asunto") == null) ? "" : (replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " ")));

                direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");

                connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
                if (connection.executeQuery("Select * From " + this.getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreoSql + "' ") && connection.next()) {
                    do {
                        try {
                            archivosAdjuntosNombre.add(connection.getString("Nombre"));
                            adjuntoName.append(connection.getString("Nombre"));
                            adjuntoName.append("<br> ");
                            isAdjunto = true;
                            sizeAdjuntos++;
                            String archivo = connection.getString("Nombre");
                            byte[] btDataFile;

                            if (getParametroDeSistema("Email", "ReenvioHabilitarURLGCS").equals("1")) {
                                if (connection.getString("Contenido").length() == 0 && (getParametroDeSistema("eMail", "HabilitarURLGCS")).equals("1")) {
                                    if (connection.getString("url") == null) {
                                        btDataFile = decodeFile(connection.getString("Contenido"));
                                    } else {
                                        btDataFile = decodeFile(getDownloadFile(connection.getString("url")));
                                    }
                                } else {
                                    btDataFile = decodeFile(connection.getString("Contenido"));
                                }
                            } else {
                                btDataFile = decodeFile(connection.getString("Contenido"));
                            }

                            File file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\");
                            file.mkdirs();
                            ReplaceCharacters replace = new ReplaceCharacters();
                            archivo = archivo.replace("á", "").replace("é", "").replace("í", "").replace("ó", "").replace("+", "?").replace("ó", "").replace("ú", "");
                            file = new File("c:\\temp\\" + getSessionValue("IdUsuario") + "\\" + temporalId + "\\" + replace.process(archivo));
                            file.delete();
                            FileOutputStream osf = new FileOutputStream(file);
                            osf.write(btDataFile);
                            osf.flush();
                            osf.close();
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } while (connection.next());
                }
                connection.close();
                this.setSessionVariable("RequestFileName", archivosAdjuntosNombre);
                content = getContent(this.request, this.response, ejecutivosDatos.getServidorCorreo()).replace("\uFFFD", " ");
                contentHTML = new HTMLFirma(this.request, this.response);
                replyLine = "</br></br>";
                replyLine += contentHTML.getHTMLFirma("", ejecutivosDatos, getParameter("IdCorreo"));
                replyLine += "</br></br><hr>   ";
                replyLine += " <b>De: </b> " + from + " <br>  ";
                replyLine += " <b>Enviado el: </b> " + correos.getValue("Recibido") + " <br> ";
                replyLine += " <b>Asunto: </b> " + ((correos.getValue("Asunto") == null) ? "" : (replaceCharacterProcess(correos.getValue("Asunto")).replace("\uFFFD", " "))) + " <br></br>  ";

                break;
            case 4:
                fixWJSoup = true;
                correos.search("IdCorreo = '" + idCorreoSql + "' ", "IdCorreo");
                subject = replaceCharacterProcess(correos.getValue("Asunto"));
                direcciones.search(" Tipo = 0 And IdCorreo = '" + idCorreoSql + "' ", " IdCorreo ");
                from = direcciones.getValue("eMail");
                content = getContentDraft(this.request, this.response);
                break;
        }

        if (isValidParameter("Adjunto")) {
            isAdjunto = getEnvioAdjunto(temporalId, archivosAdjuntosNombre, adjuntoName) > 0;
            this.setSessionVariable("RequestFileName", archivosAdjuntosNombre);
        }

        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(this.request, this.response);
        datos.search();
        Layout main = new Layout();
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("VentanaMultiSeguimiento", null, "type='hidden'  value='" + escapeAttribute(getParameter("VentanaMultiSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdCuentaCorreo", null, "type='hidden'  value='" + datos.getIdCuentaCorreo() + "'"));
        layout.add(new HTMLInput("IdCorreo", null, "type='hidden'  value='" + escapeAttribute(getParameter("IdCorreo")) + "'"));

        layout.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
        layout.add(new HTMLInput("isEditDraft", null, "type='hidden' value='" + escapeAttribute(getParameter("isEditDraft")) + "'"));
        layout.add(new HTMLInput("Responder", null, "type='hidden' value='" + getParameterInteger("Responder") + "'"));
        layout.add(new HTMLInput("isNewMail", null, "type='hidden' value='" + getParameterBoolean("isNewMail") + "'"));

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + escapeAttribute(idseguimientoSummary) + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + escapeAttribute(idprospectoSummary) + "'"));
        layout.add(getInputText("From", "Para:", CommonConstants.OrientationType.Horizontal, 2000, getDato(getParameter("From"), from)));
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("CC", "CC:", CommonConstants.OrientationType.Horizontal, 2000, getDato(getParameter("CC"), cc.toString())));
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("CCO", "CCO:", CommonConstants.OrientationType.Horizontal, 2000));
        layout.addRow();
        layout.addCol();
        layout.add(getInputText("Subject", "Asunto:", CommonConstants.OrientationType.Horizontal, 250, getDato(getParameter("Subject"), subject)));
        main.addRow();
        main.addCol();
        main.add(layout);

        main.addCol("280px");
        UploadFiles files = new UploadFiles("eMailAttachments", getSystemImage("actions/attachment.png"), "Archivos adjuntos", getURL("email/manager/upload.html"), getSystemImage("actions/add_white.png"));
        files.setTemporalId(temporalId);

        if (isAdjunto) {
            int cont = 0;
            int tamArchivos = archivosAdjuntosNombre.size();
            while (cont < archivosAdjuntosNombre.size()) {
                files.addContent(archivosAdjuntosNombre.getNombre(cont) + "</br>");
                cont++;
            }

        }
        files.addAction(getSystemImage("actions/delete_white.png"), "Permite eliminar archivos adjuntos", "top.activateRemoveFromList(window, \"eMailAttachments\");");
        files.addAttribute("title", "Arrastre aquí para adjuntar");
        main.add(files);

        /*Normaliza el HTML del contenido*/
        Document doc = Jsoup.parse(content);
        content = doc.html();

        String contentEditor = replyLine
                + content.replaceFirst("<META(.+?)>", "")                    
                .replaceFirst("<html(.+?)>", "")
                .replaceFirst("<head(.+?)>", "")
                .replace("</head>", "")
                .replace("</html>", "")
                .replace("&#8220;", "\"")
                .replace("&#8221;", "\"");
        String contenidoClean = getContenido(getParameter("IdPlantilla"), replaceCharacterProcess(contentEditor)).replaceFirst("<META(.+?)>", "")
                .replaceFirst("<meta(.+?)>", "")
                .replaceFirst("<html(.+?)>", "")
                .replaceFirst("<head(.+?)>", "")
                .replace("</head>", "")
                .replace("</html>", "")                                        
                .replace("\u00c2\u00a0", "  ")
                .replace("\uFFFD", " ");

        Editor editor = getEditor(contenidoClean);
        
        editor.addSpace("10px");
        editor.setElement(getInputSelectPlantillas(), "onchange", "200px", CommonConstants.EditorActions.FontName);

        editor.add(main);

        addForm("100%", "100%");
        this.form.addRow("100%");
        this.form.addCol();
        this.form.add(editor);
        frame.add(this.form);

        frame.addButton(getSystemImage("actions/save.png"), "Enviar", "Envia el email.", CommonConstants.ButtonsType.Normal).addEvent("onclick", "verifyCharacters();");
        if (isValidParameter("AccionRapida")) {
            String nameContiner;
            if (isValidParameter("PantallaWhats")) {
                if ("1".equals(getSessionVariable("TipoDePantalla" + getParameter("IdProspecto")))) {
                    nameContiner = "PESTANADATOSCUMPLIMIENTO";
                } else {
                    nameContiner = "PESTANADATOSPROSPECTO";
                }
            } else {
                nameContiner = "PESTANADATOSPROSPECTO";
            }

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").redirect("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + nameContiner + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")));
        }

    }

}
