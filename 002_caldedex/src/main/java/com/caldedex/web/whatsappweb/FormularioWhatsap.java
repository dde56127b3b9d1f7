/*
 * Opens a WhatsApp conversation with a prospect from the call-center page and records that
 * contact. initForm loads the prospect, its distributor, that distributor's country and the
 * session executive, then branches on the TelefonoWhats request parameter. When in-app chat is
 * enabled, setProspectosChatsWhatsapp (or its brand multiline variant) stores the chat and a
 * script opens or focuses the chat view. Otherwise gEnviarNotificacionesDispositivosstatic logs
 * the contact and a WhatsApp send window opens. The notification text travels through the instance
 * fields, which must be set before generateXMLresponseNotificacion builds its request through
 * getServiceNotificacion and posts it.
 */
package com.caldedex.web.whatsappweb;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosChatsWhatsapp;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;
import com.caldedex.web.whatsapp.DistribuidoresBDC;
import com.caldedex.web.whatsapp.DistribuidoresWhatsappTelefonos;
import com.caldedex.web.whatsapp.ProspectosWhatsappTradicional;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormularioWhatsap extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface {

    /**
     * appImage and appTitle go to the base constructor, and appTitle and appName also go to the
     * base initForm overload.
     */
    protected static final String appImage = "actions/operator.png";
    protected static final String appTitle = "Formulario WhatSapp";
    protected static final String appName = "Formulario WhatSapp";
    protected static final String appURL = "admin/";
    protected static final String appListTitle = "Formulario WhatSapp";
    protected static final String appFocusControl = "Nombre";

    /**
     * These fields carry the notification payload. gEnviarNotificacionesDispositivosstatic sets
     * them and getServiceNotificacion reads them through the getters. Titulo and Estado are also
     * passed to ProspectosWhatsappTradicional.process. They are null until a setter runs.
     */
    private String IdEjecutivo;
    private String Titulo;
    private String Mensaje;
    private String Estado;
    private String p1V;

    /**
     * Only hands the request, response, image and title to the base page. All payload fields start
     * as null.
     */
    public FormularioWhatsap(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle);
    }

    // Escapes a value placed inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled before quotes are doubled, so an input ending in a backslash
        // cannot escape the closing quote. For example, O'Neil becomes O''Neil. A null input stays
        // null, and string concatenation then renders it as the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Encodes a value placed inside a URL query string
    private static String encodeUrl(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Spaces become '+' and reserved characters become percent escapes, so "a b&c" becomes
            // "a+b%26c". Every Java platform must support UTF-8, so the empty-string fallback is
            // not expected to run.
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    // Escapes a value placed inside a single-quoted JavaScript literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == '+' || c == '@') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // The base form is set up with both flags false before any content is added to it.
        initForm(transaction, appTitle, appName, false, false);
        String urlss;
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect row is chosen by the escaped IdProspecto parameter, and every later branch
        // reads its phone fields and IdDistribuidor.
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        addForm();
        form.addRow();
        form.addCol("80%");
        // The selectable phone list is shown only when TelefonoWhats is absent.
        InputOptions options = new InputOptions("Telefono", "Número de Teléfono Disponible", 5);
        boolean tel = false;
        // count records how many of the prospect's phone fields qualify. telefonoUnico keeps the
        // last one found and is used only when count ends at 1.
        int count = 0;
        String telefonoUnico = "";
        String idDistribuidor = "";
        String idEjecutivo = "";
        // Lookup order matters: the distributor is searched by the prospect's IdDistribuidor, and
        // the country is then searched by that distributor's IdPais.
        Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidores.addRow();
        idDistribuidor = prospecto.getValue("IdDistribuidor");
        distribuidores.setValue("IdDistribuidor", prospecto.getValue("IdDistribuidor"));
        distribuidores.searchById();
        Ejecutivos Ejec = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Ejec.addRow();
        idEjecutivo = getSessionValue("IdEjecutivo");
        Ejec.setValue("IdEjecutivo", idEjecutivo);
        Ejec.searchById();
        paises.addRow();
        paises.setValue("IdPais", distribuidores.getValue("IdPais"));
        paises.searchById();
        // The mobile number length decides which TelefonoWhats branch runs, and the international
        // code is prefixed to the numbers that are dialled.
        int longTelefMovil = paises.getInt("LongitudTelefonosMoviles");
        int claveInter = paises.getInt("ClaveInternacional");
        // urlss is a JavaScript statement that opens the chat page from the top window. The script
        // branches below embed it as their fallback. Request parameters are URL-encoded, while
        // session values and the token from getMD5Code over IdUsuario are appended as they are.
        urlss = "top.caldedex.open('Conversaciones de WhatsApp', '/9.0/workspace/chatwp.html?IdEncuestaEP=" + encodeUrl(getParameter("IdEncuestaEP"))
                + "&IdDetalleEncuesta=" + encodeUrl(getParameter("IdDetalleEncuesta")) + "&notClose=" + encodeUrl(getParameter("notClose"))
                + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdSeguimiento=" + encodeUrl(getParameter("IdSeguimiento"))
                + "&telefonoWA=" + encodeUrl(getParameter("TelefonoWhats")) + "&idProspecto=" + encodeUrl(getParameter("IdProspecto"))
                + "&PoolName=" + getPoolName(getSessionValue("BaseDeDatos")) + "&IdMarca=" + getSessionValue("IdMarca")
                + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario")) + "',true, undefined, true, true);";
        // The three length checks that follow exclude each other, so exactly one runs. For
        // example, with a mobile length of 10, a 10-character number takes the first branch, 12
        // characters the second, and 8 the error branch.
        if (isValidParameter("TelefonoWhats")) {
            if (getParameter("TelefonoWhats").length() == longTelefMovil) {
                // In-app chat requires the CaldedexWhatsapp flag. Short-circuiting means
                // validaBDCWhats is consulted only when the CaldedexWhatsappBDC flag is "1", and
                // it receives the prospect's and the session's distributor ids.
                if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1") && (!getParametroDeSistema("Habilitar", "CaldedexWhatsappBDC").equals("1")
                        || validaBDCWhats(prospecto.getValue("IdDistribuidor"), getSessionValue("IdDistribuidor")))) {
                    DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos = new DistribuidoresWhatsappTelefonos();
                    //Muestra los telefonos multilinea
                    if (getParametroDeSistema("Habilitar", "multilinea").equals("1")) {
                        // The multiline flag chooses which search fills getTelefono, and that
                        // result is passed on as the distributor's sending number.
                        distribuidoresWhatsappTelefonos.searchMultilinea(prospecto.getValue("IdDistribuidor"));
                    } else {
                        distribuidoresWhatsappTelefonos.search(idDistribuidor);
                    }
                    setProspectosChatsWhatsapp(prospecto, getParameter("IdProspecto"), getSessionValue("BaseDeDatos"), getParameter("TelefonoWhats"), getSessionValue("IdUsuario"), distribuidoresWhatsappTelefonos.getTelefono(), prospecto.getValue("IdDistribuidor"), distribuidores.getValue("IdMarca"));
                    // Any flow type other than "C" loads the follow-up modal into a page container
                    // instead of opening the chat.
                    if(!"C".equals(getTipoFlujo())){
                        String nameContiner;
                        // The container is CumplimientoContainer only when PantallaWhats is
                        // present and the session variable TipoDePantalla plus the prospect id
                        // equals "1". Every other case uses AcccionContainer.
                        if(isValidParameter("PantallaWhats"))
                            if("1".equals(getSessionVariable("TipoDePantalla"+prospecto.getValue("IdProspecto"))))
                                nameContiner = "CumplimientoContainer";
                            else
                                nameContiner = "AcccionContainer";
                        else
                            nameContiner = "AcccionContainer";
                            
                        // The iframe src sits inside single quotes, and each request value is
                        // URL-encoded, which also turns a quote into %27. IdSeguimiento is sent
                        // empty and Tipo is fixed to WHATSAPPCONVERSACION.
                        getResponseScript().setContainerContent(nameContiner,
                                new HTMLIFrame("IFrameAcciones", "multiseguimientos", "src='"
                                        + getURL("multi/seguimiento/modal.html?PantallaWhats=" + encodeUrl(getParameter("PantallaWhats")) + "&AccionRapida=1&Observaciones=" + encodeUrl(getParameter("Observaciones")) + "&Tipo=WHATSAPPCONVERSACION&IdProspecto="
                                                + encodeUrl(getParameter("IdProspecto")) + "&IdSeguimiento=&NuevoSeguimientoMicroCiclos=" + encodeUrl(getParameter("NuevoSeguimientoMicroCiclos")) + "&IdEncuestaEP=" + encodeUrl(getParameter("IdEncuestaEP")) + "&TelefonoWhats=" + encodeUrl(getParameter("TelefonoWhats"))) + "'").getContent());
                    }else if (isValidParameter("IdDetalleEncuesta")){
                        // For flow "C" with IdDetalleEncuesta, the current page navigates straight
                        // to the chat page, using the same query that urlss builds.
                        getResponseScript().navigateTo("/9.0/workspace/chatwp.html?IdEncuestaEP=" + encodeUrl(getParameter("IdEncuestaEP"))
                                + "&IdDetalleEncuesta=" + encodeUrl(getParameter("IdDetalleEncuesta")) + "&notClose=" + encodeUrl(getParameter("notClose"))
                                + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdSeguimiento=" + encodeUrl(getParameter("IdSeguimiento"))
                                + "&telefonoWA=" + encodeUrl(getParameter("TelefonoWhats")) + "&idProspecto=" + encodeUrl(getParameter("IdProspecto"))
                                + "&PoolName=" + getPoolName(getSessionValue("BaseDeDatos")) + "&IdMarca=" + getSessionValue("IdMarca")
                                + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario")
                                + "&Token=" + getMD5Code(getSessionValue("IdUsuario")), false);
                    } else {
                        // The script visits every frame of the top window. A frame holding a
                        // 'people-list' element is told to show this prospect's conversation, and
                        // each other frame runs urlss. Both ids pass through escapeJs because they
                        // sit in single-quoted literals.
                        getResponseScript().executeJavaScript(
                            "var frames = top.window.frames;\n"
                            + "    for (var i = 0; i < frames.length; i++) {\n"
                            + "        if (top.window.frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                            + "            top.window.frames[i].frameElement.contentWindow.viewConversacionProspecto('" + escapeJs(getParameter("IdProspecto")) + "','" + escapeJs(getParameter("TelefonoWhats")) + "');\n"
                            + "        }else{\n"
                            + "           "+urlss+"\n"
                            + "        }\n"
                            + "    }");
                    }
                } else {
                    // When in-app chat is unavailable, the contact is logged and a notification
                    // may be sent. A WhatsApp send window then opens with the international code,
                    // the agregaLadaLocal parameter and the number.
                    gEnviarNotificacionesDispositivosstatic(prospecto);
                    getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone=" + claveInter + getParametroDeSistema("Whatsapp", "agregaLadaLocal") + encodeUrl(getParameter("TelefonoWhats")), 0, 0, 800, 500);
                }
            }
            // This repeats the in-app path for numbers longer than the country's mobile length,
            // but without the flow-type check.
            if (getParameter("TelefonoWhats").length() > longTelefMovil) {
                if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1") && (!getParametroDeSistema("Habilitar", "CaldedexWhatsappBDC").equals("1")
                        || validaBDCWhats(prospecto.getValue("IdDistribuidor"), getSessionValue("IdDistribuidor")))) {
                    DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos = new DistribuidoresWhatsappTelefonos();
                    //Muestra los telefonos multilinea
                    if (getParametroDeSistema("Habilitar", "multilinea").equals("1")) {
                        distribuidoresWhatsappTelefonos.searchMultilinea(prospecto.getValue("IdDistribuidor"));
                    } else {
                        distribuidoresWhatsappTelefonos.search(idDistribuidor);
                    }
                    setProspectosChatsWhatsapp(prospecto, getParameter("IdProspecto"), getSessionValue("BaseDeDatos"), getParameter("TelefonoWhats"), getSessionValue("IdUsuario"), distribuidoresWhatsappTelefonos.getTelefono(), prospecto.getValue("IdDistribuidor"), distribuidores.getValue("IdMarca"));
                    getResponseScript().executeJavaScript(
                        "var frames = top.window.frames;\n"
                        + "    for (var i = 0; i < frames.length; i++) {\n"
                        + "        if (top.window.frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                        + "            top.window.frames[i].frameElement.contentWindow.viewConversacionProspecto('" + escapeJs(getParameter("IdProspecto")) + "','" + escapeJs(getParameter("TelefonoWhats")) + "');\n"
                        + "        }else{\n"
                        + "           "+urlss+"\n"
                        + "        }\n"
                        + "    }");
                } else {
                    gEnviarNotificacionesDispositivosstatic(prospecto);
                    // Only the last longTelefMovil characters are dialled. For example, with a
                    // length of 10, "521234567890" becomes "1234567890".
                    getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone=" + claveInter + getParametroDeSistema("Whatsapp", "agregaLadaLocal") + encodeUrl(getParameter("TelefonoWhats").substring(getParameter("TelefonoWhats").length() - longTelefMovil)), 0, 0, 800, 500);
                }
            }
            if (getParameter("TelefonoWhats").length() < longTelefMovil) {
                // The message is cleared first so that only this error is shown for a number that
                // is too short.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("WhatSapp");
                getResponseScript().addError("No cuenta con un número telefónico válido");
                getResponseScript().showMessage();
            }
        } else {
            // Telefono1 must also be non-blank once spaces are removed. Each option's value is the
            // international code plus the number, and its label comes from getLabelTelephone with
            // a per-field code.
            if (prospecto.isValid("Telefono1") && !prospecto.getValue("Telefono1").replace(" ", "").equals("")) {
                tel = true;
                options.addOption(claveInter + prospecto.getValue("Telefono1"), getLabelTelephone(prospecto, "2") + "\n" + prospecto.getValue("Telefono1"));
                telefonoUnico = prospecto.getValue("Telefono1");
                count++;
            }
            if (prospecto.isValid("Telefono2")) {
                tel = true;
                options.addOption(claveInter + prospecto.getValue("Telefono2"), getLabelTelephone(prospecto, "3") + "\n" + prospecto.getValue("Telefono2"));
                telefonoUnico = prospecto.getValue("Telefono2");
                count++;
            }
            if (prospecto.isValid("Celular")) {
                tel = true;
                options.addOption(claveInter + prospecto.getValue("Celular"), getLabelTelephone(prospecto, "4") + "\n" + prospecto.getValue("Celular"));
                telefonoUnico = prospecto.getValue("Celular");
                count++;
            }
            if (prospecto.isValid("Oficina1")) {
                tel = true;
                options.addOption(claveInter + prospecto.getValue("Oficina1"), getLabelTelephone(prospecto, "0") + "\n" + prospecto.getValue("Oficina1"));
                telefonoUnico = prospecto.getValue("Oficina1");
                String x = prospecto.getValue("Oficina1");
                if (x.length() == 10) {
                }
                count++;
            }
            if (prospecto.isValid("Oficina2")) {
                tel = true;
                // Unlike the other options, this value is prefixed with a fixed literal rather
                // than claveInter.
                options.addOption("521" + prospecto.getValue("Oficina2"), getLabelTelephone(prospecto, "1") + "\n" + prospecto.getValue("Oficina2"));
                telefonoUnico = prospecto.getValue("Oficina2");
                count++;
            }
            // With no phone the user sees an error, and with exactly one the chat opens at once.
            // With two or more nothing opens and the user chooses from the list.
            switch (count) {
                case 0:
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("WhatSapp");
                    getResponseScript().addError("El Prospecto no tiene telefono");
                    getResponseScript().showMessage();
                    break;
                case 1:
                    if (getParametroDeSistema("Habilitar", "CaldedexWhatsapp").equals("1") && (!getParametroDeSistema("Habilitar", "CaldedexWhatsappBDC").equals("1")
                            || validaBDCWhats(prospecto.getValue("IdDistribuidor"), getSessionValue("IdDistribuidor")))) {
                        DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos = new DistribuidoresWhatsappTelefonos();
                        //Permite mostrar los telefonos multilinea
                        if (getParametroDeSistema("Habilitar", "multilinea").equals("1")) {
                            distribuidoresWhatsappTelefonos.searchMultilinea(prospecto.getValue("IdDistribuidor"));
                        } else {
                            distribuidoresWhatsappTelefonos.search(idDistribuidor);
                        }
                        // The number is stored without the international code, while the fallback
                        // below dials the code and number encoded together. This branch does not
                        // call gEnviarNotificacionesDispositivosstatic.
                        setProspectosChatsWhatsapp(prospecto, getParameter("IdProspecto"), getSessionValue("BaseDeDatos"), telefonoUnico, getSessionValue("IdUsuario"), distribuidoresWhatsappTelefonos.getTelefono(), prospecto.getValue("IdDistribuidor"), distribuidores.getValue("IdMarca"));
                        getResponseScript().executeJavaScript(
                            "var frames = top.window.frames;\n"
                            + "    for (var i = 0; i < frames.length; i++) {\n"
                            + "        if (top.window.frames[i].frameElement.contentWindow.document.getElementById('people-list')) {\n"
                            + "            top.window.frames[i].frameElement.contentWindow.viewConversacionProspecto('" + escapeJs(getParameter("IdProspecto")) + "','" + escapeJs(telefonoUnico) + "');\n"
                            + "        }else{\n"
                            + "           "+urlss+"\n"
                            + "        }\n"
                            + "    }");
                    } else {
                        getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone=" + encodeUrl(claveInter + telefonoUnico), 0, 0, 800, 500);
                    }
                    break;
                default:
                    break;

            }
            // The form, option list and button are built only when TelefonoWhats was absent, even
            // after a single number was opened automatically.
            form.add(options);
            frame.add(form);
            // The button submits to the call page with IdProspecto and Accion=MandaWhatsapp, which
            // is how a chosen number is sent onward.
            frame.addButton(getSystemImage("actions/whatsapp.png"), "Whatsapp", "Permite enviar un mensaje de whatsapp").submit("onclick", getURL("/admin/dashboard/subastas/realizallamada.html")).addParameter("IdProspecto", getParameter("IdProspecto")).addParameter("Accion", "MandaWhatsapp");
            super.add(frame);
        }
    }

    /**
     * Records the prospect's chat with one distributor number: it updates an existing row, or
     * inserts a new one and may mirror the prospect to a BDC database. The result is always false,
     * and initForm ignores it.
     */
    private boolean setProspectosChatsWhatsapp(Prospectos prospecto, String idProspecto, String dataBase, String telefono, String idUsuario, String telefonoDistribuidor, String idDistribuidor, String idMarca){
        boolean b = false;
        // contains means any MLM value holding a "1", such as "1" or "10", hands the whole job to
        // the brand multiline variant.
        if (getParametroDeSistema("WhatsappWeb", "MLM").contains("1")) {
            return setProspectosChatsWhatsappMultilineaMarca(prospecto, idProspecto, dataBase, telefono, idUsuario, telefonoDistribuidor, idDistribuidor, idMarca);
        }
        try {
            // Two connections from the same pool are used: connectW for the existence check and
            // connect for the write. Both are closed after the inner try, and a failed close is
            // logged by the outer catch.
            ConnectionManager connectW;
            connectW = getConnectionManager(getServerPoolName());
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            try {
                // The idUsuario argument is replaced by the session user, so the caller's value is
                // never used.
                idUsuario = getSessionValue("IdUsuario");
                ProspectosChatsWhatsapp pcw = new ProspectosChatsWhatsapp(getSessionValue("ZonaHoraria"));
                // An existing chat is only updated. The insert, and the BDC mirroring with it,
                // happen just once per new chat.
                if (pcw.isExist(connectW,idProspecto, dataBase, telefono, idUsuario, idDistribuidor)){
                    pcw.update(connect, dataBase, idUsuario, idProspecto, telefono, true);
                }else{
                    pcw.insert(connect, dataBase, idUsuario, idProspecto, telefono, true, true, telefonoDistribuidor, idDistribuidor, idMarca);
                    DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos = new DistribuidoresWhatsappTelefonos();
                    // This lookup always uses the plain search by distributor, whatever the
                    // multiline flag chose in initForm.
                    distribuidoresWhatsappTelefonos.search(idDistribuidor);
                    // Mirroring needs phone type "1" and a non-empty BDC distributor id.
                    if (distribuidoresWhatsappTelefonos.getTipo().equals("1") && !distribuidoresWhatsappTelefonos.getIdDistribuidorBDC().equals("")) {
                        DistribuidoresBDC distribuidoresBDC = new DistribuidoresBDC();
                        distribuidoresBDC.search(distribuidoresWhatsappTelefonos.getIdDistribuidorBDC(), telefonoDistribuidor);
                        String driver = "com.mysql.jdbc.Driver";
                        String usrSource = distribuidoresBDC.getUsr();
                        String pwdSource = distribuidoresBDC.getPwd();
                        // The MySQL URL is built from the BDC record's host, port and database,
                        // with the credentials from that same record.
                        ConnectionManager connectBDC = new ConnectionManager(driver, "jdbc:mysql://" + distribuidoresBDC.getIP() + ":" + distribuidoresBDC.getPort() + "/"
                                + distribuidoresBDC.getDataBase(), usrSource, pwdSource);
                        ProspectosWhatsappTradicional prospectosWhatsappTradicional = new ProspectosWhatsappTradicional(distribuidoresBDC.getIP(), distribuidoresBDC.getPort(), distribuidoresBDC.getDataBase(), distribuidoresBDC.getUsr(), distribuidoresBDC.getPwd());
                        try {
                            // The prospect and phone values are passed along with the current
                            // Titulo and Estado fields. The finally block closes the BDC
                            // connection even when process throws.
                            prospectosWhatsappTradicional.process(connectBDC, distribuidoresBDC.getDataBase(), idDistribuidor, prospecto.getValue("IdProspecto"), telefono, telefono, telefono, telefono, telefono, Titulo, idProspecto, idProspecto,idMarca,idDistribuidor,Estado,id);
                        } finally {
                            connectBDC.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Errors inside the data work are logged here, and the pool connections below are
                // still closed afterwards.
                registerError("setProspectosChatsWhatsapp.ConnectionManager", e);
            }
            connect.close();

            connectW.close();

        } catch (Exception e) {
            registerError("setProspectosChatsWhatsapp.Insert", e);
        }
        return b;
    }

    /**
     * Same record-and-mirror flow, but it resolves the distributor's sending number itself. It
     * returns false in every case.
     */
    private boolean setProspectosChatsWhatsappMultilineaMarca(Prospectos prospecto, String idProspecto, String dataBase, String telefono, String idUsuario, String telefonoDistribuidor, String idDistribuidor, String idMarca){
        boolean b = false;
        try {
            Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            distribuidores.addRow();
            distribuidores.setValue("IdDistribuidor", prospecto.getValue("IdDistribuidor"));
            distribuidores.searchById();
            DistribuidoresWhatsappTelefonos distribuidoresWhatsappTelefonos = new DistribuidoresWhatsappTelefonos();
            // The sending number is looked up by the distributor's brand first.
            distribuidoresWhatsappTelefonos.searchMultilineaMarca(distribuidores.getValue("IdMarca"));
            // When the brand has no multiline entry, the number comes from the distributor's
            // multiline search instead.
            if(distribuidoresWhatsappTelefonos.getIdMarcaMultilinea().equals("")){
                distribuidoresWhatsappTelefonos.searchMultilinea(idDistribuidor);
                telefonoDistribuidor = distribuidoresWhatsappTelefonos.getTelefono();
            }else{
                telefonoDistribuidor = distribuidoresWhatsappTelefonos.getTelefono();
            }
            // If both searches give an empty phone, the plain distributor search is used as the
            // last resort. For example, an empty brand entry and an empty multiline phone end with
            // the plain search's number.
            if(distribuidoresWhatsappTelefonos.getTelefono().equals("")){
                distribuidoresWhatsappTelefonos.search(idDistribuidor);
                telefonoDistribuidor = distribuidoresWhatsappTelefonos.getTelefono();
            }
            ConnectionManager connectW;
            connectW = getConnectionManager(getServerPoolName());
            ConnectionManager connect = getConnectionManager(getServerPoolName());
            try {
                idUsuario = getSessionValue("IdUsuario");
                ProspectosChatsWhatsapp pcw = new ProspectosChatsWhatsapp(getSessionValue("ZonaHoraria"));
                // The existence check also takes the sending line, so the same prospect on a
                // different distributor line counts as a new chat and is inserted.
                if (pcw.isExistML(connectW,idProspecto, dataBase, telefono, idUsuario, idDistribuidor, distribuidoresWhatsappTelefonos.getTelefono())){
                    pcw.update(connect, dataBase, idUsuario, idProspecto, telefono, true);
                }else{
                    pcw.insert(connect, dataBase, idUsuario, idProspecto, telefono, true, true, telefonoDistribuidor, idDistribuidor, idMarca);
                    if(distribuidoresWhatsappTelefonos.getTipo().equals("1") && !distribuidoresWhatsappTelefonos.getIdDistribuidorBDC().equals("")){
                        DistribuidoresBDC distribuidoresBDC = new DistribuidoresBDC();
                        distribuidoresBDC.search(distribuidoresWhatsappTelefonos.getIdDistribuidorBDC(), telefonoDistribuidor);
                        String driver = "com.mysql.jdbc.Driver";
                        String usrSource = distribuidoresBDC.getUsr();
                        String pwdSource = distribuidoresBDC.getPwd();
                        ConnectionManager connectBDC = new ConnectionManager(driver, "jdbc:mysql://" + distribuidoresBDC.getIP() + ":" + distribuidoresBDC.getPort() + "/"
                            + distribuidoresBDC.getDataBase(), usrSource, pwdSource);
                        ProspectosWhatsappTradicional prospectosWhatsappTradicional = new ProspectosWhatsappTradicional(distribuidoresBDC.getIP(), distribuidoresBDC.getPort(), distribuidoresBDC.getDataBase(), distribuidoresBDC.getUsr(), distribuidoresBDC.getPwd());
                        try {
                            prospectosWhatsappTradicional.process(connectBDC, distribuidoresBDC.getDataBase(), idDistribuidor, prospecto.getValue("IdProspecto"), telefono, telefono, telefono, telefono, telefono, Titulo, idProspecto, idProspecto,idMarca,idDistribuidor,Estado,id);
                        } finally {
                            connectBDC.close();
                        }
                    } 
                }
            } catch (Exception e) {
                registerError("setProspectosChatsWhatsapp.ConnectionManager", e);
            }
            connect.close();
            connectW.close();
        } catch (Exception e) {
            registerError("setProspectosChatsWhatsapp.Insert", e);
        }
        return b;
    }
    
    /**
     * Logs a WhatsApp contact in bitacorawhats and contactowhatsapp and sends a device
     * notification, capped by NumeroIntentosWhats. Every exception is caught and logged, so it
     * returns true whether or not anything was recorded.
     */
    public boolean gEnviarNotificacionesDispositivosstatic(Prospectos prospecto) {

        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            ConnectionManager connectW;
            connectW = getConnectionManager(getServerPoolName());
            try {
                String idEjecutivo = "";
                String idProspectoW = "";
                int count = 0;
                int valor = 0;
                int valorEnvio = 0;
                Ejecutivos Ejec = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());

                Ejec.addRow();
                idEjecutivo = getSessionValue("IdEjecutivo");
                Ejec.setValue("IdEjecutivo", idEjecutivo);
                Ejec.searchById();
                // When no follow-up id exists, the hour, minute and second are concatenated
                // without padding after the executive id. For example, executive E7 at 9:05:03
                // gives E7953.
                Calendar calendario = Calendar.getInstance();
                int hora = calendario.get(Calendar.HOUR_OF_DAY);
                int minutos = calendario.get(Calendar.MINUTE);
                int segundos = calendario.get(Calendar.SECOND);
                String iPros = getParameter("summary");
                // The prospect id is escaped once and reused in every statement below.
                String idProspectoSql = escapeSql(getParameter("IdProspecto"));
                Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                seguimiento.search(" IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "' ");
                // Estado is fixed before any query, so the value later passed to process is "200"
                // once this method has run.
                setEstado("200");
              
                // Nothing is logged when the attempt limit parameter is empty. A non-numeric value
                // makes parseInt throw, which the inner catch logs.
                if (!getParametroDeSistema("Telefonia", "NumeroIntentosWhats").equals("")) {
                    valor = Integer.parseInt((getParametroDeSistema("Telefonia", "NumeroIntentosWhats")));
                    // An existing log row is incremented only while below the limit. For example,
                    // with a limit of 3, Envio 2 becomes 3 and a notification is sent, while Envio
                    // 3 changes nothing.
                    if (connectW.executeQuery("select * from " + getDealerDatabase() + ".bitacorawhats where IdProspecto= '" + idProspectoSql + "'")
                            && connectW.next()){
                        valorEnvio = Integer.parseInt(connectW.getString("Envio"));
                        if (valorEnvio < valor) {
                            valorEnvio++;
                            // The update and notification need the executive's mobile-device query
                            // to return true.
                            if (connection.executeQuery("select * from " + getBDCDatabaseName() + ".ejecutivosdispositivosmoviles " + "where IdEjecutivo= '" + idEjecutivo + "'")) {
                                connectW.execute("UPDATE  " + getDealerDatabase() + ".bitacorawhats SET Envio= '" + valorEnvio + "', Fecha='" + getCurrentSQLDateTime() + "' where IdProspecto= '" + idProspectoSql + "'");
                                // A summary of "1" or "0" stores Modulo '0', and any other value
                                // stores '1'.
                                if (getParameter("summary").equals("1") || (getParameter("summary").equals("0"))) {
                                    // The follow-up id is used as IdOperacion when the lookup
                                    // found one. Otherwise the time-based id is used.
                                    if (seguimiento.getValue("IdSeguimiento") != null) {
                                        connectW.execute("INSERT INTO " + getDealerDatabase() + ".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('" + idProspectoSql + "','" + seguimiento.getValue("IdSeguimiento") + "','" + getCurrentSQLDateTime() + "','0','0')");
                                    } else {
                                        connectW.execute("INSERT INTO " + getDealerDatabase() + ".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('" + idProspectoSql + "','" + idEjecutivo + hora + minutos + segundos + "','" + getCurrentSQLDateTime() + "','0','0')");
                                    }
                                } else {
                                    if (seguimiento.getValue("IdSeguimiento") != null) {
                                        connectW.execute("INSERT INTO " + getDealerDatabase() + ".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('" + idProspectoSql + "','" + seguimiento.getValue("IdSeguimiento") + "','" + getCurrentSQLDateTime() + "','0','1')");
                                    } else {
                                        connectW.execute("INSERT INTO " + getDealerDatabase() + ".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('" + idProspectoSql + "','" + idEjecutivo + hora + minutos + segundos + "','" + getCurrentSQLDateTime() + "','0','1')");
                                    }
                                }
                                // The fields must be set before generateXMLresponseNotificacion,
                                // because getServiceNotificacion reads them through the getters.
                                setIdEjecutivo(getSessionValue("IdUsuario"));
                                setTitulo("Caldedex Web");
                                setMensaje("Actividad Registrada con el prospecto " + prospecto.getNombreCompleto() + ", ¿Desea registrarlo en sus contactos?. ");
                                setP1V(getParameter("IdProspecto"));
                                generateXMLresponseNotificacion();
                                count++;
                            }
                        }
                    } else {
                        // With no log row yet, a first row is inserted with Envio set to count,
                        // which is still 0 here. Later calls then count up from 0 toward the
                        // limit.
                        if (connection.executeQuery("select * from " + getBDCDatabaseName()
                                + ".ejecutivosdispositivosmoviles " + "where IdEjecutivo= '" + idEjecutivo + "'")){
                            // This branch inserts the log row and contact in the same way, but it
                            // does not increment count.
                            connectW.execute("INSERT INTO " + getDealerDatabase() + ".bitacorawhats (IdProspecto,Envio,Fecha) VALUES('" + idProspectoSql + "','" + count + "','" + getCurrentSQLDateTime() + "')");
                            if (getParameter("summary").equals("1") || (getParameter("summary").equals("0"))) {
                                if (seguimiento.getValue("IdSeguimiento") != null) {
                                    connectW.execute("INSERT INTO " + getDealerDatabase() + ".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('" + idProspectoSql + "','" + seguimiento.getValue("IdSeguimiento") + "','" + getCurrentSQLDateTime() + "','0','0')");
                                } else {
                                    connectW.execute("INSERT INTO " + getDealerDatabase() + ".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('" + idProspectoSql + "','" + idEjecutivo + hora + minutos + segundos + "','" + getCurrentSQLDateTime() + "','0','0')");
                                }
                            }else{
                                if (seguimiento.getValue("IdSeguimiento") != null){
                                    connectW.execute("INSERT INTO "+getDealerDatabase()+".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('"+idProspectoSql+"','"+seguimiento.getValue("IdSeguimiento")+"','"+getCurrentSQLDateTime()+"','0','1')");
                                } else {
                                    connectW.execute("INSERT INTO "+getDealerDatabase()+".contactowhatsapp (IdProspecto,IdOperacion,Fecha,Origen,Modulo) VALUES('"+idProspectoSql+"','"+idEjecutivo+hora+minutos+segundos+"','"+getCurrentSQLDateTime()+"','0','1')");
                                }
                            }
                            setIdEjecutivo(getSessionValue("IdUsuario"));
                            setTitulo("Caldedex Web");
                            setMensaje("Actividad Registrada con el prospecto " + prospecto.getNombreCompleto() + ", ¿Desea registrarlo en sus contactos?. ");
                            setP1V(getParameter("IdProspecto"));
                            generateXMLresponseNotificacion();
                        }
                    }
                }
            } catch (Exception e) {
                // Failures inside the inner try are logged under this label, and both connections
                // are still closed afterwards.
                registerError("initGrid.ConnectionManager", e);
            }
            connection.close();
            connectW.close();
        } catch (Exception e) {
            registerError("initGrid", e);
        }
        return true;
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // This page does not support the grid summary, so any caller gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Posts the notification XML to the SERVICIOSXML base URL with write.xml appended and returns
     * the response body. responseXML is assigned only after a full read, so on an IOException the
     * result is "".
     */
    public String generateXMLresponseNotificacion() {
        String URL_SERVICIOS = getParametroDeSistema("SERVICIOSXML", "URL");

        // The empty filter and column arrays leave the table holding only the notification row
        // built from the fields.
        String[][] filtro = new String[0][0];
        String[][] columns = new String[0][0];
        String XMLrequest = getServiceNotificacion("NotificacionSimple", filtro, columns).getXML();
        String action = "write";
        String responseXML = "";
        try {
            URL url = new URL(URL_SERVICIOS + action + ".xml");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "text/xml");
            OutputStream output = new BufferedOutputStream(urlConnection.getOutputStream());
            // The request bytes use the platform's default charset, while the response below is
            // decoded as UTF-8.
            output.write(XMLrequest.getBytes());
            output.flush();
            try (InputStream responseStream = new BufferedInputStream(urlConnection.getInputStream()); BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
                StringBuilder stringBuilder = new StringBuilder();
                // XMLrequest is reused to hold each response line. The lines are joined with no
                // separator, so line breaks are lost.
                while ((XMLrequest = responseStreamReader.readLine()) != null) {
                    stringBuilder.append(XMLrequest).append("");
                }
                responseXML = stringBuilder.toString();
            }
        } catch (IOException e) {
            System.err.println(e.toString());
        }

        return responseXML;
    }

    /**
     * Builds the service request with the session's distributor, brand, user and e-mail, a
     * password from getMD5Code and the server pool, then adds a table named after the service.
     */
    private XMLService getServiceNotificacion(String nameServicio, String[][] filters, String[][] columns) {
        XMLService service = new XMLService();
        try {
            XMLServiceTable table = service.addTable(nameServicio);
            service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
            service.setIdInterface("MX00000001");
            service.setIdMarca(getSessionValue("IdMarca"));
            service.setPassword(getMD5Code());
            service.setPoolname(getServerPoolName());
            service.setRegistryId(getSessionValue("IdUsuario"));
            service.seteMail(getSessionValue("eMail"));
            for (int i = 0; i < filters.length; i++) {
                // A filter whose third element is null uses the two-argument addFilter, and any
                // other filter uses the three-argument form.
                if (filters[i][2] == null) {
                    table.addFilter(filters[i][0], filters[i][1]);
                } else {
                    table.addFilter(filters[i][0], filters[i][1], filters[i][2]);
                }
            }
            for (int i = 0; i < columns.length; i++) {
                table.addRow();
                // Each column pair is written once per element of the first pair, always to the
                // same key, so repeats only rewrite it.
                for (int j = 0; j < columns[0].length; j++) {
                    table.setValue(columns[i][0], columns[i][1]);
                }
            }
            // The notification row always comes last. Titulo and Mensaje are URL-encoded, so a
            // space becomes '+'. Both must be set beforehand: a null value makes URLEncoder.encode
            // throw, and only UnsupportedEncodingException is caught here.
            table.addRow();
            table.setValue("IdEjecutivo", getIdEjecutivo());
            table.setValue("Titulo", URLEncoder.encode(getTitulo(), StandardCharsets.UTF_8.toString()));
            table.setValue("Mensaje", URLEncoder.encode(getMensaje(), StandardCharsets.UTF_8.toString()));
            table.setValue("Estado", "200");
            // p1L is fixed to "r" and paired with p1V, which
            // gEnviarNotificacionesDispositivosstatic sets to the prospect id.
            table.setValue("p1L", "r");
            table.setValue("p1V", getP1V()); 

            table.getXML();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(FormularioWhatsap.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The service is returned even after an encoding failure, with the table only partly
        // filled.
        return service;
    }

    public String getIdEjecutivo() {
        return IdEjecutivo;
    }

    public void setIdEjecutivo(String IdEjecutivo) {
        this.IdEjecutivo = IdEjecutivo;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String Titulo) {
        this.Titulo = Titulo;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String Mensaje) {
        this.Mensaje = Mensaje;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String Estado) {
        this.Estado = Estado;
    }

    /**
     * p1V holds the prospect id that becomes the notification's p1V value.
     */
    public String getP1V() {
        return p1V;
    }

    public void setP1V(String p1V) {
        this.p1V = p1V;
    }

}
