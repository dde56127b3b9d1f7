/*
 * Handles the form actions of a pre-qualification request screen. The constructor reads the Tipo
 * parameter and dispatches to one of three paths: validate and save, resend the SMS, or change the
 * status. It then answers the browser through the response script, either with an injected popup
 * or with the standard message box. Saving writes two rows in the dealer schema named by the
 * request: the request's profiling row, found by Folio, and its prospect row. Field rules come
 * from the brand's configuracionaplicacion table for the current appName. Telephone fields are
 * checked before anything is saved, so a failed check ends the action without writing.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import notificacionxml.NotificacionXML;

import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;

/**
 * Does all its work in the constructor, and each request builds one instance; the private helpers
 * read request parameters and session values directly rather than receiving them as arguments.
 */
public class ProcessInsertUpdatePage extends CALDEDEXCommonCodeUnified {

    public ProcessInsertUpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // A grid status of Caducada or Cancelada stops every action: only the status is shown, no
        // Tipo branch runs, and nothing is saved from here.
        if (("Caducada").equals(getParameter("StatusGrid")) || ("Cancelada").equals(getParameter("StatusGrid"))) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Solicitud de precalificacion");
            getResponseScript().addInfo("Status: " + getParameter("StatusGrid"));
            getResponseScript().showMessage();

        } else {
            // A missing Tipo, or a value other than 0, 1, 2, 3 or 6, falls through with no
            // response at all.
            if (null != getParameter("Tipo")) {
                switch (getParameter("Tipo")) {
                    case "0"://Botton siguiente - Precalificacion
                        //Validar datos
                        getValidarDatos();
                        break;

                    // Unlike 0 and 2, this branch checks telephones but not the required fields,
                    // then saves straight away.
                    case "1":

                        //Botton enviar - Pre-calificacion
                        if (getCamposTelefonos()) {

                            if (getGuardarDatos()) {

                                // The Pre-calificacionF app gets a popup built in the browser, and
                                // any other app gets the standard message box; the failure case
                                // below uses the same split.
                                if (("Pre-calificacionF").equals(getParameter("appName"))) {

                                    // Defines a loader that appends a script element for the popup
                                    // library and calls the given callback when it loads, then
                                    // starts it with MiArchivoCargado as the callback.
                                    getResponseScript().executeJavaScript(
                                            "function loadScript(url, callback){\n\n"
                                            + "        var head = document.getElementsByTagName('head')[0];\n"
                                            + "        var script = document.createElement('script');\n"
                                            + "        script.type = 'text/javascript';\n"
                                            + "        script.src = url;\n"
                                            + "        script.onreadystatechange = callback;\n"
                                            + "        script.onload = callback;\n"
                                            + "        head.appendChild(script);\n"
                                            + "    }\n\n"
                                            + "    loadScript(\"https://unpkg.com/sweetalert/dist/sweetalert.min.js\", MiArchivoCargado);"
                                    );

                                    // Defines MiArchivoCargado, the callback named by the loader
                                    // call above, which shows the success popup.
                                    getResponseScript().executeJavaScript(
                                            "function MiArchivoCargado(){\n"
                                            + "     swal(\"Se guardo correctamente\", \"\", \"info\");\n}"
                                    );

                                } else {
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Solicitud de precalificacion");
                                    getResponseScript().addInfo("Se guardo correctamente");
                                    getResponseScript().showMessage();
                                }

                            } else {
                                //Fracaso
                                if (("Pre-calificacionF").equals(getParameter("appName"))) {
                                    getResponseScript().executeJavaScript(
                                            "function loadScript(url, callback){\n\n"
                                            + "        var head = document.getElementsByTagName('head')[0];\n"
                                            + "        var script = document.createElement('script');\n"
                                            + "        script.type = 'text/javascript';\n"
                                            + "        script.src = url;\n"
                                            + "        script.onreadystatechange = callback;\n"
                                            + "        script.onload = callback;\n"
                                            + "        head.appendChild(script);\n"
                                            + "    }\n\n"
                                            + "    loadScript(\"https://unpkg.com/sweetalert/dist/sweetalert.min.js\", MiArchivoCargado);"
                                    );

                                    getResponseScript().executeJavaScript(
                                            "function MiArchivoCargado(){\n"
                                            + "     swal(\"Error al enviar solicitud.\", \"\", \"error\");\n}"
                                    );

                                } else {
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Solicitud de precalificacion");
                                    getResponseScript().addError("Error al generar la peticion");
                                    getResponseScript().showMessage();
                                }
                            }
                        }

                        break;
                    // Same path as case 0; the only difference is inside getGuardarDatos, which
                    // marks the request as filled by the prospect when Tipo is 2.
                    case "2"://Botton siguiente - Promesa de compra
                        getValidarDatos();
                        break;
                    case "3"://Botton reenviar sms
                        // On success the redirect back to the prospect's request page is queued
                        // before the confirmation message; on failure the user stays on the page
                        // and sees an error.
                        if (getEnvioSMSSolicitud()) {
                            getResponseScript().redirect(getURL("solicitud/precalificacion/index/solicitud.html?IdProspecto=" + getParameter("IdProspecto")));
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Solicitud de precalificacion");
                            getResponseScript().addInfo("SMS enviado.");
                            getResponseScript().showMessage();
                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Solicitud de precalificacion");
                            getResponseScript().addError("SMS no enviado.");
                            getResponseScript().showMessage();
                        }
                        break;
                    // The status written is whatever Status parameter the request carries, while
                    // the success text always reports a cancellation.
                    case "6"://Botton cancelar
                        if (getUpdateStatus()) {
                            getResponseScript().redirect(getURL("solicitud/precalificacion/index/solicitud.html?IdProspecto=" + getParameter("IdProspecto")));
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Solicitud de precalificacion");
                            getResponseScript().addInfo("Se cancelo la solicitud");
                            getResponseScript().showMessage();
                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Solicitud de precalificacion");
                            getResponseScript().addError("Error al generar la peticion");
                            getResponseScript().showMessage();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs for both Next buttons in this order: telephone check, then required fields, then save.
     * A failed telephone check returns silently here because the validator has already shown its
     * own popup and scrolled to the field. Missing required fields give a warning popup and
     * nothing is saved. After a save, users inside the application (DentroCaldedex present) go
     * back to the request page. Anyone else is sent to the token page and a notification is
     * generated.
     */
    private void getValidarDatos() {
        if (getCamposTelefonos()) {
            if (!getCamposRequeridos()) {
                getResponseScript().executeJavaScript(
                        "function loadScript(url, callback){\n\n"
                        + "        var head = document.getElementsByTagName('head')[0];\n"
                        + "        var script = document.createElement('script');\n"
                        + "        script.type = 'text/javascript';\n"
                        + "        script.src = url;\n"
                        + "        script.onreadystatechange = callback;\n"
                        + "        script.onload = callback;\n"
                        + "        head.appendChild(script);\n"
                        + "    }\n\n"
                        + "    loadScript(\"https://unpkg.com/sweetalert/dist/sweetalert.min.js\", MiArchivoCargado);"
                );

                getResponseScript().executeJavaScript(
                        "function MiArchivoCargado(){\n"
                        + "     swal(\"Completa todos los campos.\", \"\", \"warning\");\n}"
                );
            } else {
                if (getGuardarDatos()) {
                    if (isValidParameter("DentroCaldedex")) {
                        getResponseScript().navigateTo(getURL("solicitud/precalificacion/index/solicitud.html"), false);
                    } else {
                        // The token travels as the T query parameter, the same form
                        // getEnvioSMSSolicitud uses when it builds the SMS link.
                        String url = "pre/s.html";
                        url += "?T=" + getParameter("Token");
                        getResponseScript().redirect(getURL(url));
                        // The notification's executive is the session user, and its folio and
                        // status come from the request parameters rather than from the saved row.
                        generarNotificacion(getParameter("IdProspecto"), getSessionValue("IdUsuario"), getParameter("Folio"), getParameter("Status"));
                    }
                } else {
                    //Fracaso
                    getResponseScript().executeJavaScript(
                            "function loadScript(url, callback){\n\n"
                            + "        var head = document.getElementsByTagName('head')[0];\n"
                            + "        var script = document.createElement('script');\n"
                            + "        script.type = 'text/javascript';\n"
                            + "        script.src = url;\n"
                            + "        script.onreadystatechange = callback;\n"
                            + "        script.onload = callback;\n"
                            + "        head.appendChild(script);\n"
                            + "    }\n\n"
                            + "    loadScript(\"https://unpkg.com/sweetalert/dist/sweetalert.min.js\", MiArchivoCargado);"
                    );

                    getResponseScript().executeJavaScript(
                            "function MiArchivoCargado(){\n"
                            + "     swal(\"Error al enviar solicitud.\", \"\", \"error\");\n}"
                    );
                }
            }
        }
    }

    /**
     * Loads the prospect only to get its full name. It then builds one NotificacionSimple row with
     * a title, a message and four label/value pairs (IdProspecto, Prospecto, Folio, Status). The
     * row is sent with the session's distributor, brand, user and e-mail to the URL stored in the
     * SERVICIOSXML/URL system parameter.
     */
    private void generarNotificacion(String idProspecto, String idEjecutivo, String folio, String status) {

        try {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectos.search("IdProspecto='" + escapeSql(idProspecto) + "'");

            int j = 0;
            NotificacionXML notificacionXML = new NotificacionXML();
            XMLService service = new XMLService();
            XMLServiceTable table = service.addTable("NotificacionSimple");
            service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
            service.setIdInterface("MX00000001");
            service.setIdMarca(getSessionValue("IdMarca"));
            service.setPassword(getMD5Code());
            service.setPoolname(getServerPoolName());
            service.setRegistryId(getSessionValue("IdUsuario"));
            service.seteMail(getSessionValue("eMail"));

            table.addRow();
            table.setValue("IdEjecutivo", idEjecutivo);
            // The title, message and prospect name are URL-encoded as UTF-8 because they can
            // contain accents and spaces, while the ids, folio and status go unencoded. Example:
            // "Pre-calificación" becomes "Pre-calificaci%C3%B3n".
            table.setValue("Titulo", URLEncoder.encode("Pre-calificación", StandardCharsets.UTF_8.toString()));
            table.setValue("Mensaje", URLEncoder.encode(prospectos.getNombreCompleto() + " acaba de enviar su solicitud de pre-calificación para revisión", StandardCharsets.UTF_8.toString()));
            table.setValue("Estado", "40");
            table.setValue("p1L", "IdProspecto");
            table.setValue("p1V", idProspecto);
            table.setValue("p2L", "Prospecto");
            table.setValue("p2V", URLEncoder.encode(prospectos.getNombreCompleto(), StandardCharsets.UTF_8.toString()));
            table.setValue("p3L", "Folio");
            table.setValue("p3V", folio);
            table.setValue("p4L", "Status");
            table.setValue("p4V", status);

            notificacionXML.generateXMLresponseNotificacion(service, table, getParametroDeSistema("SERVICIOSXML", "URL"));
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ProcessInsertUpdatePage.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes the request and its prospect in the schema named by dealer, and returns true only
     * when both updates succeed.
     */
    private boolean getGuardarDatos() {
        // dealer is used as a database name, not as a quoted value, so anything other than
        // letters, digits and underscore is rejected before any table is opened and the save
        // reports failure. Example: "dlr_01" passes, "dlr-01" returns false.
        if (!getParameter("dealer").matches("[A-Za-z0-9_]+")) {
            return false;
        }

        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento(getDatasource(getParameter("pool")), getParameter("dealer"));
        perfilamiento.search("Folio='" + escapeSql(getParameter("Folio")) + "'");
        // The option helpers below run after this request binding, so the values they set are the
        // ones written; a group with no selected option keeps whatever the binding left.
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{perfilamiento});

        //Nacionalidad
        getNacionalidad(perfilamiento);

        //vivienda
        getVivienda(perfilamiento);

        //ocupacion
        getOcupacion(perfilamiento);

        //Tipo de contrato
        getTipoContrato(perfilamiento);

        //Nacionalidad empresa
        getNacionalidadEmpresa(perfilamiento);

        //Tipo de empresa
        getTipoEmpresa(perfilamiento);

        //Redes sociales
        getRedesSociales(perfilamiento);

        //Autorizacion
        getAutorizacion(perfilamiento);
        // Only the promise-of-purchase Next button (Tipo 2) marks the request as filled by the
        // prospect; Tipo 0 and 1 leave LlenadaProspecto untouched.
        if (("2").equals(getParameter("Tipo"))) {
            perfilamiento.setValue("LlenadaProspecto", "1");
        }
        perfilamiento.setValue("FechaConsultaBC", getParameter("FechaConsultaBC"));

        //Actualizar prospecto.
        Prospectos prospectos = new Prospectos(getDatasource(getParameter("pool")), getParameter("dealer"));
        // The prospect is found through the IdProspecto stored on the request row just loaded, so
        // the Folio lookup must run first.
        prospectos.search("IdProspecto='" + escapeSql(perfilamiento.getValue("IdProspecto")) + "'");
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospectos});
        prospectos.setValue("FechaNacimiento", getParameter("FechaNacimiento"));

        // The && short-circuits: if the request update fails, the prospect is not updated and the
        // method returns false.
        return perfilamiento.update() && prospectos.update();
    }

    /**
     * Each option helper works the same way. The form sends the chosen option as a parameter named
     * by its code, and the first code found in the listed order is written. If none is present,
     * the column is not set. Example: with parameters 10 and 11 both present, 10 is stored.
     */
    private void getNacionalidad(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("10")) {
            perfilamiento.setValue("OptionsNacionalidad", "10");
        } else if (isValidParameter("11")) {
            perfilamiento.setValue("OptionsNacionalidad", "11");
        }
    }

    private void getVivienda(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("0")) {
            perfilamiento.setValue("OptionsVivienda", "0");
        } else if (isValidParameter("1")) {
            perfilamiento.setValue("OptionsVivienda", "1");
        } else if (isValidParameter("2")) {
            perfilamiento.setValue("OptionsVivienda", "2");
        } else if (isValidParameter("3")) {
            perfilamiento.setValue("OptionsVivienda", "3");
        }
    }

    private void getTipoContrato(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("30")) {
            perfilamiento.setValue("OptionsTipoContrato", "30");
        } else if (isValidParameter("31")) {
            perfilamiento.setValue("OptionsTipoContrato", "31");
        }
    }

    private void getNacionalidadEmpresa(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("40")) {
            perfilamiento.setValue("OptionsNacionalidadEmpresa", "40");
        } else if (isValidParameter("41")) {
            perfilamiento.setValue("OptionsNacionalidadEmpresa", "41");
        }
    }

    private void getTipoEmpresa(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("50")) {
            perfilamiento.setValue("OptionsTipoEmpresa", "50");
        } else if (isValidParameter("51")) {
            perfilamiento.setValue("OptionsTipoEmpresa", "51");
        }
    }

    private void getOcupacion(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("20")) {
            perfilamiento.setValue("OptionsOcupacion", "20");
        } else if (isValidParameter("21")) {
            perfilamiento.setValue("OptionsOcupacion", "21");
        } else if (isValidParameter("22")) {
            perfilamiento.setValue("OptionsOcupacion", "22");
        } else if (isValidParameter("23")) {
            perfilamiento.setValue("OptionsOcupacion", "23");
        } else if (isValidParameter("24")) {
            perfilamiento.setValue("OptionsOcupacion", "24");
        } else if (isValidParameter("25")) {
            perfilamiento.setValue("OptionsOcupacion", "25");
        }
    }

    private void getAutorizacion(ProspectosPerfilamiento perfilamiento) {
        if (isValidParameter("60")) {
            perfilamiento.setValue("OptionsAutorizacion", "60");
        } else if (isValidParameter("61")) {
            perfilamiento.setValue("OptionsAutorizacion", "61");
        } else if (isValidParameter("62")) {
            perfilamiento.setValue("OptionsAutorizacion", "62");
        }
    }

    /**
     * Builds a comma-terminated list of one-letter codes for the ticked networks, in a fixed
     * order. Example: Facebook and Linkedin ticked gives "F,L,". With none ticked, an empty string
     * is stored, replacing the previous value.
     */
    private void getRedesSociales(ProspectosPerfilamiento perfilamiento) {
        String redes = "";
        if (isValidParameter("Facebook")) {
            redes += "F,";
        }
        if (isValidParameter("Instagram")) {
            redes += "I,";
        }
        if (isValidParameter("Twitter")) {
            redes += "T,";
        }
        if (isValidParameter("Linkedin")) {
            redes += "L,";
        }
        if (isValidParameter("Myspace")) {
            redes += "M,";
        }
        perfilamiento.setValue("RedesSociales", redes);
    }

    /**
     * Reads the configured fields of the brand's application and returns false at the first
     * required field whose parameter is not valid, scrolling the page to that field. If the query
     * itself fails, no field is checked and the result is true.
     */
    private boolean getCamposRequeridos() {
        boolean ban = true;
        ConnectionManager connectionManager = new ConnectionManager(getParameter("pool"));
        String query = "select Campo, Requerido,Etiqueta from " + quoteIdentifier(getParameter("brand")) + ".configuracionaplicacion " + "where Aplicacion='" + escapeSql(getParameter("appName")) + "';";
        if (connectionManager.executeQuery(query)) {
            // The loop ends either at the first missing field or when next() reports no more rows.
            do {
                if (connectionManager.next()) {
                    if (connectionManager.getBoolean("Requerido") && !isValidParameter(connectionManager.getString("Campo"))) {
                        getResponseScript().scrollIntoView(connectionManager.getString("Campo"));
                        ban = false;
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
        }
        // Closed on every path, including a failed query.
        connectionManager.close();
        return ban;
    }

    /**
     * Uses the same configuration query as getCamposRequeridos, but only looks at fields whose
     * name contains "Tel" and that were filled in, so empty telephone fields are skipped even when
     * required. The first number rejected by isValidPhone stops the scan and returns false; the
     * popup about it comes from the validator.
     */
    private boolean getCamposTelefonos() {
        boolean ban = true;
        ConnectionManager connectionManager = new ConnectionManager(getParameter("pool"));
        String query = "select Campo, Requerido,Etiqueta from " + quoteIdentifier(getParameter("brand")) + ".configuracionaplicacion " + "where Aplicacion='" + escapeSql(getParameter("appName")) + "';";
        if (connectionManager.executeQuery(query)) {
            do {
                if (connectionManager.next()) {

                    if (connectionManager.getString("Campo").contains("Tel") && isValidParameter(connectionManager.getString("Campo"))) {
                        if (!isValidPhone(getParameter(connectionManager.getString("Campo")), connectionManager.getString("Etiqueta"))) {
                            getResponseScript().scrollIntoView(connectionManager.getString("Campo"));
                            ban = false;
                            break;
                        }
                    }

                } else {
                    break;
                }
            } while (true);
        }
        connectionManager.close();
        return ban;
    }

    /** The request's Folio, else the prospect's latest request. */
    private String getFolioSolicitud() {
        if (isValidParameter("Folio")) {
            return getParameter("Folio");
        }
        List<String> row = queryFirstRow(getParameter("pool"), "Select Folio From " + quoteIdentifier(getParameter("dealer"))
                + ".ProspectosPerfilamiento Where IdProspecto = ? Order By Registro Desc Limit 1", getParameter("IdProspecto"));
        // No matching row, or a null Folio, yields an empty string, which callers treat as no
        // request.
        return row == null || row.get(0) == null ? "" : row.get(0);
    }

    /** Sets the request's status to the Status sent (6 cancelled); false when no request was updated. */
    private boolean getUpdateStatus() {
        String folio = getFolioSolicitud();
        // With no folio the update is never attempted; the schema name is quoted, while the status
        // and folio go as bound parameters.
        return !folio.isEmpty() && executeSentence(getParameter("pool"), "Update " + quoteIdentifier(getParameter("dealer"))
                + ".ProspectosPerfilamiento Set Status = ? Where Folio = ?", getParameter("Status"), folio);
    }

    /**
     * Sends the prospect's first telephone (Celular, Telefono1, Telefono2) the link to fill in the request (pre/s.html with
     * the request's token, made in sicopbdc.tokens when it has none) and sets the request's status to the Status sent.
     */
    private boolean getEnvioSMSSolicitud() {
        String folio = getFolioSolicitud();
        if (folio.isEmpty()) {
            return false;
        }
        Prospectos prospectos = new Prospectos(getDatasource(getParameter("pool")), getParameter("dealer"));
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        String telefono = "";
        // Takes the first non-blank number in this order. Example: Celular blank and Telefono1 "
        // 5512345678 " gives "5512345678".
        for (String columna : new String[]{"Celular", "Telefono1", "Telefono2"}) {
            if (telefono.isEmpty() && !prospectos.getValue(columna).trim().isEmpty()) {
                telefono = prospectos.getValue(columna).trim();
            }
        }
        // Nothing is sent when the prospect was not found or has no number.
        if (prospectos.isEmpty() || telefono.isEmpty()) {
            return false;
        }
        // An existing token for the folio is reused, so a resent SMS carries the same link as
        // before.
        List<String> row = queryFirstRow(getBDCPoolName(), "Select Token From sicopbdc.tokens Where Id = ? And Token Is Not Null Limit 1", folio);
        String token = row == null || row.get(0) == null ? "" : row.get(0);
        if (token.isEmpty()) {
            // A new token is a random UUID with its hyphens removed, giving 32 hexadecimal
            // characters.
            token = java.util.UUID.randomUUID().toString().replace("-", "");
            // The distributor stored with the token is the request's IdDistribuidor when present,
            // otherwise the session's IdBaseDeDatos.
            String idDistribuidor = isValidParameter("IdDistribuidor") ? getParameter("IdDistribuidor") : getSessionValue("IdBaseDeDatos");
            if (!executeSentence(getBDCPoolName(), "Insert Into sicopbdc.tokens (IdUsuario, Id, IdDistribuidor, Token) Values (?, ?, ?, ?)",
                    getSessionValue("IdUsuario"), folio, idDistribuidor, token)) {
                return false;
            }
        }
        // The link is absolute, built from the scheme, host and port of the current request plus
        // the application path, because it is opened from the phone rather than from this page.
        String link = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + getURL("pre/s.html?T=" + token);
        String mensaje = prospectos.getValue("Nombre") + ", completa tu solicitud de pre-calificacion " + folio + " en " + link;
        // The status is updated only after envioSMS reports success; a failed send leaves the
        // request status unchanged and returns false.
        return prospectos.envioSMS(getSessionValue("IdMarca"), telefono, mensaje, 0, 0, folio)
                && executeSentence(getParameter("pool"), "Update " + quoteIdentifier(getParameter("dealer"))
                        + ".ProspectosPerfilamiento Set Status = ? Where Folio = ?", getParameter("Status"), folio);
    }

    // Escapes a value placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes. Example: a'b\ becomes a''b\\. Null stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Quotes a value used as a schema name in SQL
    private static String quoteIdentifier(String value) {
        // Wraps the name in backticks and doubles any backtick inside it. Example: dlr`x becomes
        // `dlr``x`. A null becomes an empty quoted name.
        return "`" + (value == null ? "" : value.replace("`", "``")) + "`";
    }

    /**
     * Thin wrapper; the label is used only in the error text shown to the user.
     */
    private boolean isValidPhone(String telefono, String etiqueta) {
        return getSerialTelefonicoMensaje(telefono, etiqueta);

    }

    /**
     * Shows the text in an error popup using the same loader and callback pair as the other
     * popups. The escaping turns, for example, Tel "casa" into Tel \"casa\", so the text stays
     * inside one string literal.
     */
    private void getMenssageValidPhone(String mensaje) {
        // The message may contain user input; escape it for the JavaScript string literal
        String mensajeSeguro = mensaje.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\u003c");
        getResponseScript().executeJavaScript(
                "function loadScript(url, callback){\n\n"
                + "        var head = document.getElementsByTagName('head')[0];\n"
                + "        var script = document.createElement('script');\n"
                + "        script.type = 'text/javascript';\n"
                + "        script.src = url;\n"
                + "        script.onreadystatechange = callback;\n"
                + "        script.onload = callback;\n"
                + "        head.appendChild(script);\n"
                + "    }\n\n"
                + "    loadScript(\"https://unpkg.com/sweetalert/dist/sweetalert.min.js\", MiArchivoCargado);"
        );

        getResponseScript().executeJavaScript(
                "function MiArchivoCargado(){\n"
                + "     swal(\"" + mensajeSeguro + "\", \"\", \"error\");\n}"
        );
    }

    /**
     * Returns whether the number is acceptable for the session distributor's country, showing an
     * error popup when it is not. Distributors with country MX go through getApiSerialTelefonico
     * with the distributor's lada. Other countries need at least getNumeracionPais() characters
     * and a successful getSearchTelefono. Any exception is logged with registerError and the
     * method returns the value reached so far, which is true if the failure came before any check.
     */
    private boolean getSerialTelefonicoMensaje(String telephone, String etiqueta) {
        boolean ban = true;
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        List<String> listaTelefonos = new ArrayList<>();
        distribuidores.addRow();
        distribuidores.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        distribuidores.searchById();
        boolean habilitarPrefijos = false;

        // Prefixes are added to rebuilt numbers only when the Telefonia/HabilitarPrefijos system
        // parameter equals 1, compared case-insensitively.
        if (getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1")) {
            habilitarPrefijos = true;
        }

        try {
            if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
                SerialTelefonico telefono = new SerialTelefonico();
                telefono = getApiSerialTelefonico(telephone, distribuidores.getValue("Lada"));
                try {
                    // A distributor with no lada skips validation entirely, and the number is
                    // accepted unchanged.
                    if (distribuidores.getValue("Lada").length() > 0) {
                        if (telefono.isCorrecto()) {
                            if (telefono.isCorrecto() && distribuidores.isValid("Lada")) {
                                ban = true;
                                // For mobile numbers the prefix depends only on the number's own
                                // lada, whichever lada the distributor has. Example with prefixes
                                // on: a mobile with lada 55 becomes "044" plus the number, and any
                                // other lada gives "045" plus the number. With prefixes off it is
                                // just the number.
                                if (telefono.getTipo().equalsIgnoreCase("M")) {
                                    if (distribuidores.getValue("Lada").equalsIgnoreCase("55")) {
                                        if (telefono.getLada().equalsIgnoreCase("55")) {
                                            telephone = ((habilitarPrefijos ? "044" : "") + telefono.getTelefono());
                                        } else {
                                            telephone = ((habilitarPrefijos ? "045" : "") + telefono.getTelefono());
                                        }
                                    } else {
                                        if (telefono.getLada().equalsIgnoreCase("55")) {
                                            telephone = ((habilitarPrefijos ? "044" : "") + telefono.getTelefono());
                                        } else {
                                            telephone = ((habilitarPrefijos ? "045" : "") + telefono.getTelefono());
                                        }
                                    }
                                } else {
                                    // Landline numbers stay unprefixed only when both the
                                    // distributor and the number have lada 55; otherwise "01" is
                                    // prepended when prefixes are enabled.
                                    if (distribuidores.getValue("Lada").equalsIgnoreCase("55")) {
                                        if (telefono.getLada().equalsIgnoreCase("55")) {
                                            telephone = telefono.getTelefono();
                                        } else {
                                            telephone = ((habilitarPrefijos ? "01" : "") + telefono.getTelefono());
                                        }
                                    } else {
                                        telephone = ((habilitarPrefijos ? "01" : "") + telefono.getTelefono());
                                    }
                                }
                            } else {
                                ban = false;
                                getMenssageValidPhone(etiqueta + ": " + telephone);
                            }
                            listaTelefonos.add(telephone);
                        } else {
                            // A number the serial check rejects is shown with its label and as it
                            // was typed.
                            ban = false;
                            getMenssageValidPhone(etiqueta + ": " + telephone);
                        }
                    } else {
                        listaTelefonos.add(telephone);
                    }
                } catch (Exception e) {
                    registerError("getSerialTelefonico.Connection", e);
                }
            } else {
                // Length is counted in characters of the raw string, so separators such as spaces
                // count too. Example: with a minimum of 10, "55 1234 56" (10 characters) passes
                // this check and goes on to getSearchTelefono.
                if (telephone.length() >= getNumeracionPais()) {
                    ban = getSearchTelefono(telephone);
                    if (!ban) {
                        getMenssageValidPhone("Telefono no valido.");
                        getResponseScript().scrollIntoView(id);
                    }
                } else {
                    ban = false;
                    getMenssageValidPhone("Telefono no valido, longitud minima de " + getNumeracionPais());
                    getResponseScript().scrollIntoView(id);
                }
            }
        } catch (Exception e) {
            registerError("getSerialTelefonico", e);
        }

        return ban;
    }

}
