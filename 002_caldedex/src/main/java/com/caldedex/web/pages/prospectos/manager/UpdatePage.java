/*
 * Handles one submitted edit of a sales prospect and answers through the response script. The
 * constructor first checks up to six telephones, the RFC fields (for Mexico only) and both
 * e-mails, and it writes the additional-data row before any of those checks decide anything. A
 * nested chain then tests name, paternal surname, billing document, e-mails, phone length, phone
 * registry and RFC in that order, and the first check that fails shows its message. When all pass,
 * it updates the business-type rows, the prospect, insurance and linked distributors' copies, and
 * sends dispositions. It may also block blacklisted prospects, record vehicle interest and create
 * a follow-up, and it ends by navigating or reloading the desktop page.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.seekop.mw.connections.ApiConnCatalogosProspectos;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosReferencias;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosInteresados;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All request handling happens in the constructor, so building the object is the act of processing
 * the request; the other members are private or protected helpers called from it.
 */
public class UpdatePage extends CALDEDEXCommonResponse {

    /**
     * Holds the text of the validation error last shown by the constructor; only the failure
     * branches assign it, right before passing it to addError.
     */
    private String mensaje;

    /**
     * Validation results are computed first and checked afterwards in a fixed nested order, so
     * when several inputs are wrong only the outermost failing check produces a message. Every
     * failure branch clears previous messages, sets a title, adds one error and shows it.
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);
        // Both flags start true, so a request that carries no usable telephone passes both phone
        // checks without any lookup.
        boolean banValidacion = true;
        boolean banValidacionLong = true;
        // Kept outside the loop so the failure messages further down can quote the phone that
        // failed (telefono) and the length its country requires (longitud).
        String telefono = "", longitud = "";

        // Looks at slots Telefono0 to Telefono5 and stops at the first failure. Example: Telefono2
        // holds 8 digits while getLongitudPais for TelefonoPais2 gives 10, so longitud becomes
        // "10", banValidacionLong becomes false, the loop breaks, and the length message is shown
        // later.
        for (int i = 0; i < 6; i++) {
            // A slot is skipped when its value equals the ten-X literal or isValidParameter
            // rejects it; skipped slots leave both flags unchanged.
            if (!"XXXXXXXXXX".equals(getParameter("Telefono" + i)) && isValidParameter("Telefono" + i)) {
                telefono = getParameter("Telefono" + i);
                //Valida lonjitud de telefono
                if (telefono.length() != getLongitudPais(getParameter("TelefonoPais" + i))) {
                    // Stored as text by appending an empty string, because the message
                    // concatenates it later.
                    longitud = getLongitudPais(getParameter("TelefonoPais" + i)) + "";
                    banValidacionLong = false;
                    break;
                }

                //Valida DN
                banValidacion = getSearchTelefono(telefono) && getSerialTelefonicoMensaje(telefono, getParameter("TelefonoPais" + i));
                if (!banValidacion) {
                    break;
                }
            }
        }

        // Stays true outside Mexico, so the RFC check then never blocks the save.
        boolean validRfc = true;
        // For a session whose IdPais is "MX", both RFC and RFCFacturacion must pass checkRFC;
        // either one failing rejects the request.
        if ("MX".equals(getSessionValue("IdPais"))) {
            validRfc = checkRFC(getParameter("RFC")) && checkRFC(getParameter("RFCFacturacion"));
        }

        //Guarda multiples medios de contacto//
        String contacto = "";
        // MedioContacto can arrive several times. The values are joined with a trailing comma
        // each, so ["1","3"] gives "1,3,". With no values the result is the empty string, and that
        // empty string is still written to the business-type row later.
        String[] parameters = request.getParameterValues("MedioContacto");
        if (parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                contacto += parameters[i] + ",";
            }
        }

        // Loads the stored prospect by the escaped IdProspecto before anything is changed, so
        // later steps can compare the old values with the new ones.
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
        prospecto.setReferenceDatabase(getBrandDatabase());
        prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

        // Captured before initProspectosInsert overwrites fields, so changeDistribuidor can
        // compare the distributor before the edit with the one after it.
        String idDistribuidorAnterior = prospecto.getValue("IdDistribuidor");

        // This row is saved before the validation chain below runs, so its changes persist even
        // when the request is then rejected with an error message.
        ProspectosDatosAdicionales datosadicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        datosadicionales.setTimeZone(getSessionValue("ZonaHoraria"));
        datosadicionales.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
        // Insert path when the prospect has no additional-data row yet: CodigoCredito,
        // IdTemperatura and MesDeCompra are set even when their parameters are absent, and Activo
        // starts at 1.
        if (datosadicionales.isEmpty()) {
            datosadicionales.addRow();
            datosadicionales.setValue("IdProspecto", getParameter("IdProspecto"));
            datosadicionales.setValue("CodigoCredito", getParameter("CodigoCredito"));
            datosadicionales.setValue("Activo", 1);

            // The contact window is stored as hour and minute joined by a colon, so hour "9" with
            // minute "30" gives "9:30". Only the hour parameter is checked before the minute is
            // appended.
            if (isValidParameter("ContactoInicioHour")) {
                datosadicionales.setValue("ContactoInicio", getParameter("ContactoInicioHour") + ":" + getParameter("ContactoInicioMinute"));
            }
            if (isValidParameter("ContactoFinHour")) {
                datosadicionales.setValue("ContactoFin", getParameter("ContactoFinHour") + ":" + getParameter("ContactoFinMinute"));
            }

            datosadicionales.setValue("IdTemperatura", getParameter("IdTemperatura"));
            datosadicionales.setValue("MesDeCompra", getParameter("MesDeCompra"));
            datosadicionales.insert();
        } else {
            // Update path: each column is overwritten only when its parameter passes
            // isValidParameter, so omitted fields keep their stored values.
            if (isValidParameter("CodigoCredito")) {
                datosadicionales.setValue("CodigoCredito", getParameter("CodigoCredito"));
            }
            // Unlike the insert path, ContactoFin is written here whenever ContactoInicioHour is
            // valid, whether or not ContactoFinHour was sent.
            if (isValidParameter("ContactoInicioHour")) {
                datosadicionales.setValue("ContactoInicio", getParameter("ContactoInicioHour") + ":" + getParameter("ContactoInicioMinute"));
                datosadicionales.setValue("ContactoFin", getParameter("ContactoFinHour") + ":" + getParameter("ContactoFinMinute"));
            }
            if (isValidParameter("IdTemperatura")) {
                datosadicionales.setValue("IdTemperatura", getParameter("IdTemperatura"));
            }
            if (isValidParameter("MesDeCompra")) {
                datosadicionales.setValue("MesDeCompra", getParameter("MesDeCompra"));
            }
            datosadicionales.update();
        }

        boolean valideMail = isValidParameter("eMail") && isValidParameter("Dominio") ? getValideMail((getParameter("eMail") + "@" + getParameter("Dominio")).toLowerCase()) : true;
        // An e-mail equal to the ten-X literal always passes, overriding the result of
        // getValideMail.
        if ("XXXXXXXXXX".equals(getParameter("eMail"))) {
            valideMail = true;
        }

        // Same rule as above for the office address, built from eMailOficina and DominioOficina.
        boolean valideMailOficina = isValidParameter("eMailOficina") && isValidParameter("DominioOficina") ? getValideMail((getParameter("eMailOficina") + "@" + getParameter("DominioOficina")).toLowerCase()) : true;
        if ("XXXXXXXXXX".equals(getParameter("eMailOficina"))) {
            valideMailOficina = true;
        }

        // Order of the chain: Nombre, Paterno, billing document, both e-mails, phone length, phone
        // registry, RFC. Changing the order changes which message the user sees when several
        // checks fail.
        if (isValidParameter("Nombre")) {
            if (isValidParameter("Paterno")) {
                // isValidTipoDeDocumento runs against the prospect as loaded, and it reads the
                // request's RFCFacturacion for the duplicate search.
                if (isValidTipoDeDocumento(prospecto)) {
                    if (valideMail && valideMailOficina) {
                        if (banValidacionLong) {
                            if (banValidacion) {
                                if (validRfc) {
                                    //
                                    //TIPO DE NEGOCIO
                                    //
                                    ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                                    // Every business-type row of the prospect gets its own SET
                                    // clause, built from request parameters whose names end with
                                    // that row's IdProceso. For example, a row with IdProceso 7
                                    // reads IdFuente7 and IdSubcampana7.
                                    prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");
                                    if (!prospectoTipoNegocio.isEmpty()) {
                                        do {
                                            String set = "";

                                            // Each of the four columns is added only when its
                                            // suffixed parameter is valid, and each piece ends
                                            // with a comma that is trimmed before the statement is
                                            // built.
                                            if (isValidParameter("IdTipoPrimerContacto" + (prospectoTipoNegocio.getValue("IdProceso")))) {
                                                set += "IdTipoPrimerContacto='" + escapeSqlLiteral(getParameter("IdTipoPrimerContacto" + prospectoTipoNegocio.getValue("IdProceso"))) + "',";
                                            }
                                            if (isValidParameter("IdFuente" + (prospectoTipoNegocio.getValue("IdProceso")))) {
                                                set += "IdFuente='" + escapeSqlLiteral(getParameter("IdFuente" + prospectoTipoNegocio.getValue("IdProceso"))) + "',";
                                            }
                                            if (isValidParameter("IdSubcampana" + (prospectoTipoNegocio.getValue("IdProceso")))) {
                                                set += "IdSubcampana='" + escapeSqlLiteral(getParameter("IdSubcampana" + prospectoTipoNegocio.getValue("IdProceso"))) + "',";
                                            }
                                            if (isValidParameter("IdTipoDeCierre" + (prospectoTipoNegocio.getValue("IdProceso")))) {
                                                set += "IdTipoDeCierre='" + escapeSqlLiteral(getParameter("IdTipoDeCierre" + prospectoTipoNegocio.getValue("IdProceso"))) + "',";
                                            }

                                            // Removing the last character drops the trailing
                                            // comma, so "IdFuente='3',IdSubcampana='9'," becomes
                                            // "IdFuente='3',IdSubcampana='9'". No statement is
                                            // sent when nothing matched. Each statement opens and
                                            // closes its own ConnectionManager and is keyed by
                                            // IdProceso alone.
                                            if (!set.isEmpty()) {
                                                ConnectionManager updateProspectoTipoNegocio = new ConnectionManager(getServerPoolName());
                                                updateProspectoTipoNegocio.execute("Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set " + (set.substring(0, set.length() - 1)) + " where IdProceso='" + escapeSqlLiteral(prospectoTipoNegocio.getValue("IdProceso")) + "'");
                                                updateProspectoTipoNegocio.close();
                                            }
                                        } while (prospectoTipoNegocio.moveNext());
                                    }

                                    // A fresh object is loaded after the direct UPDATEs above, so
                                    // it reads the rows as they now are. It picks the newest
                                    // active row by Registro; if there is none, the next search
                                    // takes the newest row of any state.
                                    prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                                    prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
                                    prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
                                    if (prospectoTipoNegocio.isEmpty()) {
                                        prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
                                    }
                                    // Read before initProspectosInsert applies the request, so the
                                    // comparison further down can tell whether the privacy flag
                                    // actually changed.
                                    String privacidadP = prospecto.getValue("Privacidad");
                                    // Copies vehicle fields (IdAuto, IdMarca, Modelo, IdProducto,
                                    // IdColor) from the request onto the selected row; they are
                                    // saved only by prospectoTipoNegocio.update further down.
                                    getProspectoTipoDeNogocio(prospectoTipoNegocio);

                                    prospectoTipoNegocio.setValue("MedioContacto", contacto); //Guarda multiples medios de contacto//

                                    // IsCliente is set from the request only when given, and
                                    // otherwise keeps its loaded value.
                                    if (isValidParameter("IsCliente")) {
                                        prospectoTipoNegocio.setValue("IsCliente", getParameter("IsCliente"));
                                    }

                                    // InteresMarca is touched only when the scoring screen flag is
                                    // present. Any checked value of 1 sets "1", and an absent list
                                    // sets "0". Other numbers leave the loaded value unchanged,
                                    // and a non-numeric value makes Integer.parseInt throw
                                    // NumberFormatException.
                                    if (isValidParameter("PantallaInteresScoring")) {
                                        parameters = request.getParameterValues("InteresMarca");
                                        if (parameters != null) {
                                            for (int i = 0; i <= parameters.length - 1; i++) {
                                                switch (Integer.parseInt(parameters[i])) {
                                                    case 1:
                                                        prospectoTipoNegocio.setValue("InteresMarca", "1");
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        } else {
                                            prospectoTipoNegocio.setValue("InteresMarca", "0");
                                        }
                                    }
                                    //
                                    // DATOS PERSONALES, DIRECCIONES, TELEFONOS Y CORREO DEL PROSPECTO
                                    //
                                    initProspectoseMail(prospecto, true);//direccion correos
                                    // E-mail, then telephone, then general field initialisation
                                    // are all applied to the loaded prospect in memory, with
                                    // nothing written yet, so the update below saves them
                                    // together.
                                    initProspectosTelefono(prospecto, true);//propiedades de telefonos                               
                                    initProspectosInsert(prospecto, false);//Valida los campos de la tabla de prospectos

                                    //
                                    //SEGUROS
                                    //
                                    if (getSessionBoolean("HabilitarSeguros")) {
                                        // Insurance is replaced only when the session enables it.
                                        // getUpdateProspectosSeguros reads IdProspecto from the
                                        // request rather than from the loaded prospect, and its
                                        // boolean result is not used.
                                        getUpdateProspectosSeguros();
                                    }

                                    //
                                    //VALIDO QUE LLEGUEN LOS DATOS NECESARIOS DE NACIMIENTO
                                    //
                                    if (isValidParameter("Mes") && isValidParameter("DiasMes") && isValidParameter("Periodo")) {
                                        //
                                        //ACTUALIZO LA FECHA DE NACIMIENTO DEL PROSPECTO
                                        //
                                        prospecto.setValue("FechaNacimiento", getParameter("Periodo") + "-" + getParameter("Mes") + "-" + getParameter("DiasMes"));
                                    }
                                    // Runs after every setValue on the prospect, including the
                                    // birth date assembled above as Periodo-Mes-DiasMes. For
                                    // example, 1985, 7 and 3 give "1985-7-3", with no zero padding
                                    // added.
                                    prospecto.getUpdateSentences();//Genera las sentencias de actualizacion

                                    // When isExistFRC returns false the prospect is not saved, and
                                    // this branch adds no message to the response.
                                    if (isExistFRC()) {
                                        // Everything that follows depends on this save succeeding;
                                        // a false result goes straight to the generic error
                                        // message at the end.
                                        if (prospecto.update(false)) {
                                            // The enrichment XML is sent only when the system
                                            // parameter equals "1", and it uses the values just
                                            // saved.
                                            if ("1".equals(getParametroDeSistema("Habilitar", "DatosEnriquecimientoNissan"))) {
                                                getEnvioXMLMDM(prospecto.getValue("Nombre"), prospecto.getValue("Paterno"), prospecto.getValue("Materno"), prospecto.getValue("Oficina1"), prospecto.getValue("eMail"), prospecto.getValue("IdProspecto"), "1");
                                            }

                                            //DISPOSICION CAMBIOS DATOS BASICOS
                                            SendDispositionObject dispositionObject = new SendDispositionObject();
                                            dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                                            // Disposition "11" is sent with only IdProspecto set
                                            // on the object.
                                            sendDispoMW(dispositionObject, "11");

                                            // The whole middleware exchange sits in one try block,
                                            // so a failure in any step skips the remaining ones,
                                            // is logged, and lets the save continue.
                                            if (isServicio()) {
                                                try {
                                                    // Credentials, token endpoint and catalog endpoint
                                                    // all come from the ApiMiddleware system parameters.
                                                    String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobalInventario");
                                                    String ApiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobalInventario");
                                                    String url = getParametroDeSistema("ApiMiddleware", "Token");
                                                    String urlOlap = getParametroDeSistema("ApiMiddleware", "Olap");

                                                    String IdDistribuidor = prospecto.getValue("IdDistribuidor");
                                                    // t1 is the first non-empty phone in the order
                                                    // Oficina1, Oficina2, Telefono1, Telefono2, Celular.
                                                    // For example, with Oficina1 empty and Oficina2
                                                    // "5551234", t1 is "5551234"; if all five are empty,
                                                    // it is "".
                                                    String t1 = !prospecto.getValue("Oficina1").isEmpty() ? prospecto.getValue("Oficina1")
                                                            : !prospecto.getValue("Oficina2").isEmpty() ? prospecto.getValue("Oficina2")
                                                            : !prospecto.getValue("Telefono1").isEmpty() ? prospecto.getValue("Telefono1")
                                                            : !prospecto.getValue("Telefono2").isEmpty() ? prospecto.getValue("Telefono2")
                                                            : !prospecto.getValue("Celular").isEmpty() ? prospecto.getValue("Celular")
                                                            : "";
                                                    // A token is requested first and passed to the
                                                    // catalog call, which receives the distributor,
                                                    // prospect id, full name, e-mail, chosen phone and
                                                    // privacy value.
                                                    ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, ApiSecret, "", url);
                                                    String token = connectionApi.getToken();
                                                    ApiConnCatalogosProspectos Prospecto = new ApiConnCatalogosProspectos(token, IdDistribuidor, prospecto.getValue("IdProspecto"), prospecto.getNombreCompleto(), prospecto.getValue("eMail"), t1, prospecto.getValue("privacidad"), urlOlap);

                                                    // The catalog answer fields go only to standard
                                                    // output; nothing in this flow acts on them.
                                                    System.out.println("Succes: " + Prospecto.getCatalogo().getSuccess());
                                                    System.out.println("Status: " + Prospecto.getCatalogo().getStatus());
                                                    System.out.println("Message: " + Prospecto.getCatalogo().getMessage());
                                                    System.out.println("IdTransaction: " + Prospecto.getCatalogo().getIdTransaction());
                                                } catch (SQLException ex) {
                                                    // Each of the three exception types is logged at
                                                    // SEVERE and the request carries on.
                                                    Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
                                                } catch (ClassNotFoundException ex) {
                                                    Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
                                                } catch (UnknownHostException ex) {
                                                    Logger.getLogger(UpdatePage.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            }

                                            // The prospect is treated as blacklisted when either
                                            // the RFC or the billing RFC is found by
                                            // getListaNegraColombia.
                                            boolean bloqueadoBlackLists = getListaNegraColombia(prospecto.getValue("RFC")) || getListaNegraColombia(prospecto.getValue("RFCFacturacion"));
 
                                            if (bloqueadoBlackLists) {
                                                // The rejection status from getRechazo with "D" is
                                                // reused by the three updates below: close the
                                                // prospect's follow-ups as unsuccessful with the
                                                // current date, block the prospect, and set the same
                                                // IdStatus on all its business-type rows. Each
                                                // update runs on its own ConnectionManager.
                                                String idStatus = getRechazo(prospecto, "D");

                                                ConnectionManager update = new ConnectionManager(getServerPoolName());
                                                update.execute("update  " + getDealerDatabase() + ".seguimientos set cumplida='" + getFechaProgramada(true) + "', ObservacionesCumplimiento='Cumplido por descarte', Exitosa = 0 where IdProspecto='" + escapeSqlLiteral(prospecto.getValue("IdProspecto")) + "'");
                                                update.close();

                                                update = new ConnectionManager(getServerPoolName());
                                                update.execute("update  " + getDealerDatabase() + ".Prospectos set Bloqueado = 1, IdStatus='" + escapeSqlLiteral(idStatus) + "' where IdProspecto='" + escapeSqlLiteral(prospecto.getValue("IdProspecto")) + "'");
                                                update.close();

                                                update = new ConnectionManager(getServerPoolName());
                                                update.execute("update  " + getDealerDatabase() + ".ProspectosTipoNegocio set IdStatus='" + escapeSqlLiteral(idStatus) + "' where IdProspecto='" + escapeSqlLiteral(prospecto.getValue("IdProspecto")) + "'");
                                                update.close();
                                            }

                                            // Runs after the save and any blocking, with the
                                            // distributor read before the edit, so it can see
                                            // whether IdDistribuidor changed.
                                            changeDistribuidor(prospecto, idDistribuidorAnterior);
                                            // Saves the business-type row prepared earlier
                                            // (MedioContacto, IsCliente, InteresMarca, vehicle
                                            // fields); its result is not checked.
                                            prospectoTipoNegocio.update(false);

                                            // Copies any new phones and e-mails of this prospect
                                            // into the same prospect at linked new or used-vehicle
                                            // distributors.
                                            sincronizarNuevosSeminuevos(prospecto);

                                            // The privacy change is logged, and disposition "23"
                                            // sent, only when Privacidad was sent and differs from
                                            // the value loaded before the edit.
                                            if (isValidParameter("Privacidad") && !getParameter("Privacidad").equals(privacidadP)) {
                                                insertBitacoraProspectosPrivacidad(prospecto.getValue("IdProspecto"), getParameterBoolean("Privacidad"), prospecto.getValue("IdStatus"));
                                                getDispositions(prospecto, "23");
                                            }

                                            // With an exact VIN the vehicle is looked up by serial
                                            // number; otherwise any unsold, active unit matching
                                            // Modelo and IdProducto is used. The interest record
                                            // takes the NoSerie of the current row of that search.
                                            if (getSessionBoolean("HabilitarSeminuevos")) {
                                                Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
                                                inventario.setTimeZone(getSessionValue("ZonaHoraria"));
                                                if (isValidParameter("VIN")) {
                                                    inventario.search("NoSerie='" + escapeSqlLiteral(getParameter("VIN")) + "'");
                                                } else {
                                                    inventario.search("Modelo='" + escapeSqlLiteral(getParameter("Modelo")) + "' And IdProducto='" + escapeSqlLiteral(getParameter("IdProducto")) + "' And Vendido=0 And Activo=1");
                                                }
                                                if (!inventario.isEmpty()) {
                                                    ProspectosInteresados interesados = new ProspectosInteresados(getDatasource(getServerPoolName()), getDataBaseInventario());
                                                    interesados.setTimeZone(getSessionValue("ZonaHoraria"));
                                                    // Request values are applied first for an insert,
                                                    // then the fields below override them, with
                                                    // IdPublicacion and IdInterfaz forced to empty
                                                    // strings.
                                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{interesados});
                                                    interesados.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));
                                                    interesados.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                                                    // Links the interest to the business-type row chosen
                                                    // earlier in this request.
                                                    interesados.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso"));
                                                    interesados.setValue("VIN", inventario.getValue("NoSerie"));
                                                    interesados.setValue("IdPublicacion", "");
                                                    interesados.setValue("IdInterfaz", "");
                                                    interesados.setValue("Fecha", getFechaProgramada(true));
                                                    interesados.insert();
                                                }
                                            }

                                            // The BPM review runs with code "5" only when the
                                            // Scoring system parameter equals "1".
                                            if ("1".equals(getParametroDeSistema("Habilitar", "Scoring"))) {
                                                ResponseBPM bPM = new ResponseBPM(request, response);
                                                bPM.bpmReview(prospecto.getValue("IdProspecto"), "5");
                                            }

                                            if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                                                // The prospect is synchronised only when the
                                                // NuevaSincronizacion system parameter equals "1".
                                                prospecto.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                                            }

                                            // Mobile clients are sent back to the search page.
                                            // Desktop clients get references and products saved,
                                            // then the parent page reloads and this page closes.
                                            if ("1".equals(getIsMobile())) {
                                                getResponseScript().navigateTo(getURL("mobile/prospecto/search.html"));
                                            } else {
                                                getProspectoReferencia();
                                                saveProspectosProductos(prospecto.getValue("IdProspecto"));
                                                saveProspectosProductosMultiples(prospectoTipoNegocio);

                                                // The session attribute is set before the reload
                                                // script, so the parent page can see it when it
                                                // reloads.
                                                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                getResponseScript().reloadRequestDesktopParentPage();
                                                getResponseScript().closeRequestDesktopPage();

                                                // For simple capture, a change in activity detail
                                                // replaces the follow-up. The old one is deleted
                                                // with its tasks, a new one is inserted, and its id
                                                // is used to open the follow-up page.
                                                if (isValidParameter("CapturaSimple")) {
                                                    String idSeguimiento = getParameter("IdSeguimiento");

                                                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                    seguimientos.search("IdSeguimiento='" + escapeSqlLiteral(idSeguimiento) + "'");
                                                    // Compares the requested activity detail with the
                                                    // one stored on the follow-up named by
                                                    // IdSeguimiento; if they are equal, the existing id
                                                    // is kept.
                                                    if (!getParameter("IdTipoActividadDetalle").equals(seguimientos.getValue("IdTipoActividadDetalle"))) {
                                                        getDeleteSeguimientos();
                                                        idSeguimiento = getInsertSeguimiento(prospecto, prospectoTipoNegocio);
                                                    }

                                                    getResponseScript().openDesktopPage(
                                                            prospecto.getNombreCompleto().toUpperCase(),
                                                            getURL("multi/seguimientos.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdSeguimiento=" + idSeguimiento + "&CapturaSimple=" + getParameter("CapturaSimple")),
                                                            true, false, getUrlValidacionCumplimiento(), true);
                                                }
                                            }

                                            // The dialog opens only when isBanMDM is true and the
                                            // MensajeMdmEdicion system parameter equals "1". Its
                                            // URL carries the name parts and the MDM id, and the
                                            // dialog is 550 by 500.
                                            if (isBanMDM() && "1".equals(getParametroDeSistema("Habilitar", "MensajeMdmEdicion"))) {
                                                getResponseScript().openModalDialog(prospecto.getNombreCompleto().toUpperCase(), getURL("multi/seguimiento/modal.html?Nombre=" + getParameter("Nombre") + "&SegundoNombre=" + getParameter("SegundoNombre") + "&Paterno=" + getParameter("Paterno") + "&Materno=" + getParameter("Materno") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&Tipo=PROSPENR&IdMdm=" + (getProspectosMDM().getIdMDM())), 550, 500);
                                            }
                                        } else {
                                            // Reached only when prospecto.update(false) returns
                                            // false; none of the follow-up work above then runs.
                                            getResponseScript().addError("Error al procesar la peticion, el registro no fue actualizado.");
                                            getResponseScript().showMessage();
                                        }
                                    }

                                } else {
                                    // The RFC message comes from getMensajeErrorRFC and is shown
                                    // under the title "Datos".
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Datos");
                                    getResponseScript().addError(getMensajeErrorRFC());
                                    getResponseScript().showMessage();
                                }
                            } else {
                                String messageTitle = "Validacion de telefono.";
                                // telefono still holds the number on which the loop stopped,
                                // because of the break.
                                mensaje = "Telefono no valido:" + telefono;

                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle(messageTitle);
                                getResponseScript().addError(mensaje);
                                getResponseScript().showMessage();
                            }
                        } else {
                            String messageTitle = "Validacion de telefono.";
                            // longitud holds the exact length the failing phone's country
                            // requires.
                            mensaje = "Telefono no valido, longitud minima de " + longitud;

                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle(messageTitle);
                            getResponseScript().addError(mensaje);
                            getResponseScript().showMessage();
                        }
                    } else {
                        String messageTitle = "Validacion de eMail.";
                        // One message covers both the personal and the office address.
                        mensaje = "eMail no valido.";

                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle(messageTitle);
                        getResponseScript().addError(mensaje);
                        getResponseScript().showMessage();
                    }
                } else {
                    String messageTitle = "Validacion de tipo de Documento";
                    // Shown when another prospect already uses the same non-empty RFCFacturacion
                    // under the Peru rule in isValidTipoDeDocumento.
                    mensaje = "Documento de facturacion duplicado.";

                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle(messageTitle);
                    getResponseScript().addError(mensaje);
                    getResponseScript().showMessage();
                }
            } else {
                String messageTitle = "Validacion de Datos del prospecto.";
                // Name was valid but the paternal surname was not.
                mensaje = "Debe ingresar apellido paterno del prospecto";

                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(messageTitle);
                getResponseScript().addError(mensaje);
                getResponseScript().showMessage();
            }
        } else {
            String messageTitle = "Validacion de Datos del prospecto.";
            // Outermost check: without a valid Nombre, no other validation result is reported.
            mensaje = "Debe ingresar nombre del prospecto";

            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
        }
    }

    /**
     * Deletes the follow-up named by the request's IdSeguimiento: its tasks first, then the
     * follow-up, so no task row is left pointing at a removed IdSeguimiento.
     */
    private void getDeleteSeguimientos() {
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("Delete from " + getDealerDatabase() + ".SeguimientosTareas where IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "'");
        connectionManager.close();

        connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("Delete from " + getDealerDatabase() + ".Seguimientos where IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "'");
        connectionManager.close();
    }

    /**
     * Prepares a value for a single-quoted SQL literal by doubling backslashes and single quotes,
     * so "O'Brien\x" becomes "O''Brien\\x". Null stays null, and Java concatenation then writes it
     * as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Inserts a new follow-up for the prospect and returns its generated id. The row takes
     * ownership fields from the prospect, status and activity from the requested
     * TipoActividadDetalle, and sale and vehicle fields from the prospect. The prospect also
     * receives the new status and substatus and is updated before the follow-up insert.
     */
    private String getInsertSeguimiento(Prospectos prospectos, ProspectosTipoDeNegocio tipoNegocio) {
        //
        //SEGUIMIENTO
        //
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
        seguimientos.addRow();
        
        // The id prefix is "D" for a digital session, otherwise "F" when nuevoFlujoCac is set, and
        // no prefix in any other case.
        if(getSessionBoolean("Digital")){
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }else if(nuevoFlujoCac){
            seguimientos.getColumn("IdSeguimiento").addDependency("F", CommonDatabaseConstants.DependencyType.Prefix);
        }
        seguimientos.setValue("IdSeguimiento", "");// Se genera el ID automaticamente
        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));

        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        //
        //STATUS INICIAL
        //
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSqlLiteral(getParameter("IdTipoActividadDetalle")) + "' " + getMarcaProspecto());
        //
        //OBTENGO EL STATUS Y SUBSTATUS INICIAL
        //
        prospectos.setValue("IdStatus", tipoActividadDetalle.getValue("IdStatus"));
        prospectos.setValue("IdSubstatus", tipoActividadDetalle.getValue("IdSubstatus"));
        //
        //ASIGNO VALORES AL SEGUIMIENTO
        //
        seguimientos.setValue("IdStatus", tipoActividadDetalle.getValue("IdStatus"));
        seguimientos.setValue("IdTipoActividad", tipoActividadDetalle.getValue("IdTipoActividad"));
        seguimientos.setValue("IdTipoActividadDetalle", tipoActividadDetalle.getValue("IdTipoActividadDetalle"));
        seguimientos.setValue("IdSubstatus", tipoActividadDetalle.getValue("IdSubstatus"));

        //
        //ASIGNO VALORES ALITERNOS GENERALES PROSPECTOS A SEGUIMIENTOS
        //
        seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
        seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));//ASIGNO EL TIPO DE COMPRA TRADE-IN, BAJA CONTADO, ETC...
        seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));

        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));

        // Programada must be set before initSeguimientosAviso, which derives the reminder from
        // that value.
        seguimientos.setValue("Programada", getCurrentSQLDateTime());

        /*Configura el aviso del seguimiento*/
        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));

        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        // Runs after the prefix dependency and the blank id are in place, so the column is
        // initialised with both before insert(false).
        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));

        // The prospect is saved first, then the follow-up; neither result is checked.
        prospectos.update();
        seguimientos.insert(false);

        // Read after the insert, so it returns the id the column initialisation produced.
        return seguimientos.getValue("IdSeguimiento");
    }

    /**
     * Decides whether the edit may be saved. With the CotizacionZapata system parameter off, the
     * answer is true. With it on, the answer is true when PrimerValidacionRFC equals "1";
     * otherwise it is the DMS lookup result, which is false when that service, the RFC or its
     * answer is missing.
     */
    private boolean isExistFRC() {
        if ("1".equals(getParametroDeSistema("Habilitar", "CotizacionZapata"))) {
            if ("1".equals(getParameter("PrimerValidacionRFC"))) {
                return true;
            } else {//valida el retorno de FRC
                return getIsExistDMS();
            }
        } else {
            return true;//si el parametro esta desactivado, solamente guarda sin validar en zapata
        }
    }

    /**
     * Returns false only in Peru, with the BloqueDocumento system parameter set to "1" and a sale
     * type that is neither of the two liquidation types, when some other prospect has the same
     * non-empty RFCFacturacion. If the query itself fails, the result stays true.
     */
    private boolean isValidTipoDeDocumento(Prospectos prospectos) {
        boolean ban = true;

        if ("PE".equals(getSessionValue("IdPais")) && "1".equals(getParametroDeSistema("CotizacionPeru", "BloqueDocumento")) && !prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion")) && !prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota"))) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            // Excludes the prospect being edited and empty billing documents, so an unchanged or
            // blank RFCFacturacion never counts as a duplicate.
            if (connectionManager.executeQuery("Select IdProspecto From " + getDealerDatabase() + ".Prospectos Where IdProspecto<>'" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And RFCFacturacion='" + escapeSqlLiteral(getParameter("RFCFacturacion")) + "' And RFCFacturacion<>''")) {
                if (connectionManager.next()) {
                    ban = false;
                }
            }
            connectionManager.close();
        }

        return ban;
    }

    /**
     * Copies the vehicle choice from the request onto the business-type row; fields without a
     * valid parameter keep their loaded values.
     */
    private void getProspectoTipoDeNogocio(ProspectosTipoDeNegocio tipoNegocio) {
        if (isValidParameter("IdAuto")) {
            // IdMarca is the first three characters of IdAuto, so "ABC123" gives "ABC"; an IdAuto
            // shorter than three characters throws StringIndexOutOfBoundsException.
            tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0, 3));
            tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        }
        if (isValidParameter("Modelo")) {
            tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        }
        if (isValidParameter("IdProducto")) {
            tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        }
        if (isValidParameter("IdColor")) {
            tipoNegocio.setValue("IdColor", getParameter("IdColor"));
        }
    }

    /**
     * Keeps a single reference row, number 1, for the prospect, updating it when it exists and
     * inserting it otherwise. In both cases only the reference fields sent in the request are set.
     */
    private void getProspectoReferencia() {
        ProspectosReferencias prospectoReferencia = new ProspectosReferencias(getDatasource(getServerPoolName()), getDealerDatabase());

        prospectoReferencia.setTimeZone(getSessionValue("ZonaHoraria"));
        // The boolean result of search chooses the path: true leads to an update of the found row,
        // false to adding and inserting a new row.
        if (prospectoReferencia.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And IdReferencia = 1")) {
            prospectoReferencia.setValue("IdProspecto", getParameter("IdProspecto"));
            prospectoReferencia.setValue("IdReferencia", 1);
            if (isValidParameter("NombreReferencia")) {
                prospectoReferencia.setValue("Nombre", getParameter("NombreReferencia"));
            }
            if (isValidParameter("TelefonoReferencia")) {
                prospectoReferencia.setValue("Telefono", getParameter("TelefonoReferencia"));
            }
            if (isValidParameter("EmailReferencia")) {
                prospectoReferencia.setValue("Email", getParameter("EmailReferencia"));
            }
            if (isValidParameter("OrigenReferencia")) {
                prospectoReferencia.setValue("Origen", getParameter("OrigenReferencia"));
            }

            prospectoReferencia.update();
        } else {
            prospectoReferencia.addRow();

            prospectoReferencia.setValue("IdProspecto", getParameter("IdProspecto"));
            prospectoReferencia.setValue("IdReferencia", 1);
            if (isValidParameter("NombreReferencia")) {
                prospectoReferencia.setValue("Nombre", getParameter("NombreReferencia"));
            }
            if (isValidParameter("TelefonoReferencia")) {
                prospectoReferencia.setValue("Telefono", getParameter("TelefonoReferencia"));
            }
            if (isValidParameter("EmailReferencia")) {
                prospectoReferencia.setValue("Email", getParameter("EmailReferencia"));
            }
            if (isValidParameter("OrigenReferencia")) {
                prospectoReferencia.setValue("Origen", getParameter("OrigenReferencia"));
            }

            prospectoReferencia.insert();
        }
    }

    /**
     * Spreads this prospect's contacts to its copies at linked distributors. The corporate mapping
     * table links new-vehicle and used-vehicle distributors; w is the column matching this
     * session's distributor, and s is the opposite column that is read.
     */
    protected void sincronizarNuevosSeminuevos(Prospectos prospectos) {

        Prospectos prospectos1;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // With used vehicles enabled, this distributor is the used side, so the new-vehicle
        // counterparts are read; otherwise the reverse.
        String w = getSessionBoolean("HabilitarSeminuevos") ? "IdDistribuidorSemiNuevos" : "IdDistribuidorNuevo";
        String s = getSessionBoolean("HabilitarSeminuevos") ? "IdDistribuidorNuevo" : "IdDistribuidorSemiNuevos";
        if (connectionManager.executeQuery("SELECT " + s + " FROM " + getCorporateDatabase() + ".distribuidoresnuevosseminuevos Where " + w + "='" + escapeSqlLiteral(getSessionValue("IdBaseDeDatos")) + "';")) {
            while (connectionManager.next()) {
                // Each linked id gives its own pool and database, so each copy is read and written
                // in that distributor's database.
                String pool = getPool(connectionManager.getString(s)), distribuidor = getDistribuidor(connectionManager.getString(s));
                prospectos1 = new Prospectos(getDatasource(pool), distribuidor);
                prospectos1.search("IdProspecto='" + escapeSqlLiteral(prospectos.getValue("IdProspecto")) + "'");
                boolean equals;
                // Distributors whose database lacks this IdProspecto are skipped without any
                // change.
                if (!prospectos1.isEmpty()) {

                    equals = false;
                    // Each of the five phones of this prospect is merged the same way. If it is
                    // non-empty and not already in any of the copy's five phone fields, it goes
                    // into the copy's first empty slot in the order Oficina1, Oficina2, Telefono1,
                    // Telefono2, Celular. If no slot is empty, it is dropped.
                    if (prospectos1.getValue("Oficina1").equals(prospectos.getValue("Oficina1")) || prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina1")) || prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina1")) || prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina1")) || prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina1"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("Oficina1") && !equals) {
                        if (!prospectos1.getValue("Oficina1").equals(prospectos.getValue("Oficina1")) && prospectos1.isEmpty("Oficina1") && !prospectos1.getValue("Oficina1").equals(prospectos.getValue("Oficina1"))) {
                            prospectos1.setValue("Oficina1", prospectos.getValue("Oficina1"));
                        } else if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina1"))) {
                            if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina1")) && prospectos1.isEmpty("Oficina2") && !prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina1"))) {
                                prospectos1.setValue("Oficina2", prospectos.getValue("Oficina1"));
                            } else if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina1"))) {
                                if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina1")) && prospectos1.isEmpty("Telefono1") && !prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina1"))) {
                                    prospectos1.setValue("Telefono1", prospectos.getValue("Oficina1"));
                                } else if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina1"))) {
                                    if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina1")) && prospectos1.isEmpty("Telefono2") && !prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina1"))) {
                                        prospectos1.setValue("Telefono2", prospectos.getValue("Oficina1"));
                                    } else if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina1"))) {
                                        if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina1")) && prospectos1.isEmpty("Celular") && !prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina1"))) {
                                            prospectos1.setValue("Celular", prospectos.getValue("Oficina1"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    equals = false;
                    // The check runs against the copy as already changed above. For example, if
                    // Oficina1 and Oficina2 here are both "222", the first goes into an empty slot
                    // and this one then matches it and is skipped.
                    if (prospectos1.getValue("Oficina1").equals(prospectos.getValue("Oficina2")) || prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina2")) || prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina2")) || prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina2")) || prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina2"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("Oficina2") && !equals) {
                        if (!prospectos1.getValue("Oficina1").equals(prospectos.getValue("Oficina2")) && prospectos1.isEmpty("Oficina1") && !prospectos1.getValue("Oficina1").equals(prospectos.getValue("Oficina2"))) {
                            prospectos1.setValue("Oficina1", prospectos.getValue("Oficina2"));
                        } else if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina2"))) {
                            if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina2")) && prospectos1.isEmpty("Oficina2") && !prospectos1.getValue("Oficina2").equals(prospectos.getValue("Oficina2"))) {
                                prospectos1.setValue("Oficina2", prospectos.getValue("Oficina2"));
                            } else if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina2"))) {
                                if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina2")) && prospectos1.isEmpty("Telefono1") && !prospectos1.getValue("Telefono1").equals(prospectos.getValue("Oficina2"))) {
                                    prospectos1.setValue("Telefono1", prospectos.getValue("Oficina2"));
                                } else if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina2"))) {
                                    if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina2")) && prospectos1.isEmpty("Telefono2") && !prospectos1.getValue("Telefono2").equals(prospectos.getValue("Oficina2"))) {
                                        prospectos1.setValue("Telefono2", prospectos.getValue("Oficina2"));
                                    } else if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina2"))) {
                                        if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina2")) && prospectos1.isEmpty("Celular") && !prospectos1.getValue("Celular").equals(prospectos.getValue("Oficina2"))) {
                                            prospectos1.setValue("Celular", prospectos.getValue("Oficina2"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    equals = false;
                    // Same placement rule for Telefono1. Example: the copy has Oficina1 "111" and
                    // Oficina2 empty, and Telefono1 here is "333", so the copy's Oficina2 becomes
                    // "333".
                    if (prospectos1.getValue("Oficina1").equals(prospectos.getValue("Telefono1")) || prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono1")) || prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono1")) || prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono1")) || prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono1"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("Telefono1") && !equals) {
                        if (!prospectos1.getValue("Oficina1").equals(prospectos.getValue("Telefono1")) && prospectos1.isEmpty("Oficina1") && !prospectos1.getValue("Oficina1").equals(prospectos.getValue("Telefono1"))) {
                            prospectos1.setValue("Oficina1", prospectos.getValue("Telefono1"));
                        } else if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono1"))) {
                            if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono1")) && prospectos1.isEmpty("Oficina2") && !prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono1"))) {
                                prospectos1.setValue("Oficina2", prospectos.getValue("Telefono1"));
                            } else if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono1"))) {
                                if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono1")) && prospectos1.isEmpty("Telefono1") && !prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono1"))) {
                                    prospectos1.setValue("Telefono1", prospectos.getValue("Telefono1"));
                                } else if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono1"))) {
                                    if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono1")) && prospectos1.isEmpty("Telefono2") && !prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono1"))) {
                                        prospectos1.setValue("Telefono2", prospectos.getValue("Telefono1"));
                                    } else if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono1"))) {
                                        if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono1")) && prospectos1.isEmpty("Celular") && !prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono1"))) {
                                            prospectos1.setValue("Celular", prospectos.getValue("Telefono1"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    equals = false;
                    // Same placement rule for Telefono2, again checked against all five slots as
                    // they stand after the previous merges.
                    if (prospectos1.getValue("Oficina1").equals(prospectos.getValue("Telefono2")) || prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono2")) || prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono2")) || prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono2")) || prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono2"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("Telefono2") && !equals) {
                        if (!prospectos1.getValue("Oficina1").equals(prospectos.getValue("Telefono2")) && prospectos1.isEmpty("Oficina1") && !prospectos1.getValue("Oficina1").equals(prospectos.getValue("Telefono2"))) {
                            prospectos1.setValue("Oficina1", prospectos.getValue("Telefono2"));
                        } else if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono2"))) {
                            if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono2")) && prospectos1.isEmpty("Oficina2") && !prospectos1.getValue("Oficina2").equals(prospectos.getValue("Telefono2"))) {
                                prospectos1.setValue("Oficina2", prospectos.getValue("Telefono2"));
                            } else if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono2"))) {
                                if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono2")) && prospectos1.isEmpty("Telefono1") && !prospectos1.getValue("Telefono1").equals(prospectos.getValue("Telefono2"))) {
                                    prospectos1.setValue("Telefono1", prospectos.getValue("Telefono2"));
                                } else if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono2"))) {
                                    if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono2")) && prospectos1.isEmpty("Telefono2") && !prospectos1.getValue("Telefono2").equals(prospectos.getValue("Telefono2"))) {
                                        prospectos1.setValue("Telefono2", prospectos.getValue("Telefono2"));
                                    } else if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono2"))) {
                                        if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono2")) && prospectos1.isEmpty("Celular") && !prospectos1.getValue("Celular").equals(prospectos.getValue("Telefono2"))) {
                                            prospectos1.setValue("Celular", prospectos.getValue("Telefono2"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    equals = false;
                    // Same placement rule for Celular; it may land in any empty slot, not only the
                    // copy's Celular.
                    if (prospectos1.getValue("Oficina1").equals(prospectos.getValue("Celular")) || prospectos1.getValue("Oficina2").equals(prospectos.getValue("Celular")) || prospectos1.getValue("Telefono1").equals(prospectos.getValue("Celular")) || prospectos1.getValue("Telefono2").equals(prospectos.getValue("Celular")) || prospectos1.getValue("Celular").equals(prospectos.getValue("Celular"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("Celular") && !equals) {
                        if (!prospectos1.getValue("Oficina1").equals(prospectos.getValue("Celular")) && prospectos1.isEmpty("Oficina1") && !prospectos1.getValue("Oficina1").equals(prospectos.getValue("Celular"))) {
                            prospectos1.setValue("Oficina1", prospectos.getValue("Celular"));
                        } else if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Celular"))) {
                            if (!prospectos1.getValue("Oficina2").equals(prospectos.getValue("Celular")) && prospectos1.isEmpty("Oficina2") && !prospectos1.getValue("Oficina2").equals(prospectos.getValue("Celular"))) {
                                prospectos1.setValue("Oficina2", prospectos.getValue("Celular"));
                            } else if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Celular"))) {
                                if (!prospectos1.getValue("Telefono1").equals(prospectos.getValue("Celular")) && prospectos1.isEmpty("Telefono1") && !prospectos1.getValue("Telefono1").equals(prospectos.getValue("Celular"))) {
                                    prospectos1.setValue("Telefono1", prospectos.getValue("Celular"));
                                } else if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Celular"))) {
                                    if (!prospectos1.getValue("Telefono2").equals(prospectos.getValue("Celular")) && prospectos1.isEmpty("Telefono2") && !prospectos1.getValue("Telefono2").equals(prospectos.getValue("Celular"))) {
                                        prospectos1.setValue("Telefono2", prospectos.getValue("Celular"));
                                    } else if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Celular"))) {
                                        if (!prospectos1.getValue("Celular").equals(prospectos.getValue("Celular")) && prospectos1.isEmpty("Celular") && !prospectos1.getValue("Celular").equals(prospectos.getValue("Celular"))) {
                                            prospectos1.setValue("Celular", prospectos.getValue("Celular"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    equals = false;
                    // E-mails follow the same rule with two slots, eMail then eMailOficina. A new
                    // address fills the first empty one and is dropped when both are taken.
                    if (prospectos1.getValue("eMail").equals(prospectos.getValue("eMail")) || prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMail"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("eMail") && !equals) {
                        if (!prospectos1.getValue("eMail").equals(prospectos.getValue("eMail")) && prospectos1.isEmpty("eMail") && !prospectos1.getValue("eMail").equals(prospectos.getValue("eMail"))) {
                            prospectos1.setValue("eMail", prospectos.getValue("eMail"));
                        } else if (!prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMail"))) {
                            if (!prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMail")) && prospectos1.isEmpty("eMailOficina") && !prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMail"))) {
                                prospectos1.setValue("eMailOficina", prospectos.getValue("eMail"));
                            }
                        }
                    }
                    equals = false;
                    // The office e-mail is checked after the personal one was merged, so two equal
                    // addresses are copied only once.
                    if (prospectos1.getValue("eMail").equals(prospectos.getValue("eMailOficina")) || prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMailOficina"))) {
                        equals = true;
                    } else {
                        equals = false;
                    }
                    if (!prospectos.isEmpty("eMailOficina") && !equals) {
                        if (!prospectos1.getValue("eMail").equals(prospectos.getValue("eMailOficina")) && prospectos1.isEmpty("eMail") && !prospectos1.getValue("eMail").equals(prospectos.getValue("eMailOficina"))) {
                            prospectos1.setValue("eMail", prospectos.getValue("eMailOficina"));
                        } else if (!prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMailOficina"))) {
                            if (!prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMailOficina")) && prospectos1.isEmpty("eMailOficina") && !prospectos1.getValue("eMailOficina").equals(prospectos.getValue("eMailOficina"))) {
                                prospectos1.setValue("eMailOficina", prospectos.getValue("eMailOficina"));
                            }
                        }
                    }
                    // Written once per linked copy after all merges, whether or not any field
                    // changed.
                    prospectos1.update();
                }
            }
        }
        // Closed only after every linked distributor has been handled, because the loop reads from
        // this connection.
        connectionManager.close();
    }

    /** Stores the request's insurance choice (IdAseguradora, IdSeguro, IdPlazo) as the prospect's one (ProspectosSeguros). */
    private boolean getUpdateProspectosSeguros() {
        // Existing rows are always deleted first, so the stored insurance becomes exactly the
        // request's choice. When both IdAseguradora and IdSeguro are empty, nothing is inserted
        // and the result is true. Values are bound to ? placeholders rather than concatenated.
        String idProspecto = getParameter("IdProspecto");
        executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosSeguros Where IdProspecto = ?", idProspecto);
        if (getParameter("IdAseguradora").isEmpty() && getParameter("IdSeguro").isEmpty()) {
            return true;
        }
        // The result is that of the insert; the delete's result is not checked, and IdPlazo is
        // stored as sent, even when empty.
        return executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosSeguros (IdProspecto, IdAseguradora, IdSeguro, IdPlazo) Values (?, ?, ?, ?)",
                idProspecto, getParameter("IdAseguradora"), getParameter("IdSeguro"), getParameter("IdPlazo"));
    }

    /**
     * The request's RFC is known to the dealer's DMS: GET of the DMS service (DMS/URLValidaRFC) with the RFC, whose
     * JSON answer says so in "existe"; false without service or answer.
     */
    private boolean getIsExistDMS() {
        // An empty URL or RFC returns false without any network call.
        String url = getParametroDeSistema("DMS", "URLValidaRFC");
        if (url.isEmpty() || getParameter("RFC").isEmpty()) {
            return false;
        }
        try {
            // The separator depends on the configured URL: one that already has a query string
            // gets "&rfc=", otherwise "?rfc=". The RFC is URL-encoded as UTF-8.
            java.net.http.HttpResponse<String> answer = java.net.http.HttpClient.newHttpClient().send(
                    java.net.http.HttpRequest.newBuilder(java.net.URI.create(url + (url.contains("?") ? "&" : "?") + "rfc="
                            + java.net.URLEncoder.encode(getParameter("RFC"), java.nio.charset.StandardCharsets.UTF_8))).GET().build(),
                    java.net.http.HttpResponse.BodyHandlers.ofString());
            // Any status from 200 to 299 passes the division test, since 200/100 through 299/100
            // all give 2. A body that is not a JSON object throws and ends in the catch; a missing
            // "existe" key yields false.
            return answer.statusCode() / 100 == 2 && new org.json.JSONObject(answer.body()).optBoolean("existe", false);
        } catch (Exception e) {
            // Every failure, whether network, interruption, bad URL or bad JSON, is recorded
            // through registerError under this method's name and treated as not found.
            registerError("getIsExistDMS", e);
            return false;
        }
    }
}
