/*
 * Handles a click-to-call request. It works out the number to dial, loads the executive's
 * telephony settings and checks the extension state, then logs into the Asterisk Manager Interface
 * to place the call and reports any failure through the response script. The constructor drives
 * the whole flow. validateTelephone normalises quick-dial numbers, saveEncuestasPreguntasTelefonos
 * stores the phones edited on the form, isLlamadaEnCurso reads the extension state, and
 * cumplimientoSeguimientoTelefonico records the call against a follow-up. isCallCenter decides,
 * through the overridden getPoolNameSource and getDataBaseNameSource, which pool and database hold
 * the survey data, and most branches are switched by "Telefonia" system parameters compared with
 * "1".
 */
package com.caldedex.web.pages.call.manager;

import FCAServices.Dispositions;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.call.AsteriskExtensionStateAMI;
import com.caldedex.web.common.call.AsteriskManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefoniaExtension;
import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina web que realiza una llamada a un numero telefonico a traves del
 * servidor Asterisk configurado para el ejecutivo.
 */
public class CallAlestraPage extends CALDEDEXCommonPage {

    /**
     * Constructor principal.
     *
     * @param request El objeto con la informacion enviada
     * @param response La pagina web generada para enviar en la respuesta
     */
    public CallAlestraPage(HttpServletRequest request, HttpServletResponse response) {
        // The base page must be built first, because session values, request parameters and the
        // response script below all come from it.
        super(request, response);

        // Resets the message and the control value so that the response carries only what this
        // request produces; each failure branch below sets its own title and text.
        getResponseScript().cleanMessage();
        getResponseScript().setControlValue("", "");

        // Quick-dial state: telefonoMarcacionRapida holds the number returned by
        // validateTelephone, and marcacionManual becomes true only when a non-empty form field was
        // chosen and passed to it.
        String telefonoMarcacionRapida = "";
        boolean marcacionManual = false;
        boolean isProspectoEncuestas;
        boolean setLlamadaEnProgreso = false;

        if (isValidSession()) {

            // Quick dial takes the number from one of the prospect's phone fields on the form
            // instead of the plain Telefono parameter.
            if (getParameterBoolean("marcadoRapido")) {

                String idDistribuidor = "";
                // The distributor decides which country and lada validateTelephone applies; a
                // non-empty request parameter wins over the session value.
                if (getParameter("IdDistribuidor").length() > 0) {
                    idDistribuidor = getParameter("IdDistribuidor");
                } else {
                    idDistribuidor = getSessionValue("IdDistribuidor");
                }

                // Call-center users pick a single field by TipoTelefono: 1 Telefono1, 2 Telefono2,
                // 3 Oficina1, 4 Oficina2, 5 Celular. Any other value, or an empty chosen field,
                // leaves marcacionManual false.
                if (isCallCenter()) {
                    if (getParameterInteger("TipoTelefono") == 1 && getParameter("Telefono1").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono1"), "", false);
                        marcacionManual = true;
                    } else if (getParameterInteger("TipoTelefono") == 2 && getParameter("Telefono2").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono2"), "", false);
                        marcacionManual = true;
                    } else if (getParameterInteger("TipoTelefono") == 3 && getParameter("Oficina1").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Oficina1"), "", false);
                        marcacionManual = true;
                    } else if (getParameterInteger("TipoTelefono") == 4 && getParameter("Oficina2").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Oficina2"), "", false);
                        marcacionManual = true;
                    } else if (getParameterInteger("TipoTelefono") == 5 && getParameter("Celular").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Celular"), "", false);
                        marcacionManual = true;
                    }

                } else {
                    // Other users mark fields with TipoTelefonoTelefonoN equal to "1". The first
                    // marked, non-empty field from Telefono0 to Telefono4 is dialed, so if both 1
                    // and 3 are marked only Telefono1 is used.
                    if (getParameter("TipoTelefonoTelefono0").equalsIgnoreCase("1") && getParameter("Telefono0").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono0"), "", false);
                        marcacionManual = true;
                    } else if (getParameter("TipoTelefonoTelefono1").equalsIgnoreCase("1") && getParameter("Telefono1").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono1"), "", false);
                        marcacionManual = true;
                    } else if (getParameter("TipoTelefonoTelefono2").equalsIgnoreCase("1") && getParameter("Telefono2").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono2"), "", false);
                        marcacionManual = true;
                    } else if (getParameter("TipoTelefonoTelefono3").equalsIgnoreCase("1") && getParameter("Telefono3").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono3"), "", false);
                        marcacionManual = true;
                    } else if (getParameter("TipoTelefonoTelefono4").equalsIgnoreCase("1") && getParameter("Telefono4").length() > 0) {
                        telefonoMarcacionRapida = validateTelephone(idDistribuidor, getParameter("Telefono4"), "", false);
                        marcacionManual = true;
                    }
                    // Persists the name and phones typed on the form, whether or not any field was
                    // marked for dialing.
                    saveEncuestasPreguntasTelefonos();
                }
            }

            // && binds tighter than ||, so a valid Telefono parameter alone is enough. Otherwise
            // quick dial must have produced a number that is neither null (what validateTelephone
            // returns for a number that is too short outside Mexico) nor tagged "Incorrecto".
            if (isValidParameter("Telefono") || marcacionManual && telefonoMarcacionRapida != null && !telefonoMarcacionRapida.contains("Incorrecto")) {
                // Loads the logged-in executive's telephony row, keyed by IdUsuario, which
                // supplies server, AMI user, password, agent and extension for every step below.
                EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                telefonia.addRow();
                telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));

                Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());

                if (telefonia.searchById()) {

                    // Defaults to the Telefono parameter and is replaced by the quick-dial number
                    // when one was chosen.
                    String telephone = getParameter("Telefono");
                    String extension = telefonia.getValue("Extension");
                    String lada = "";

                    if (marcacionManual) {
                        telephone = telefonoMarcacionRapida;
                    }

                    // AMI messages are line-oriented, so a CR or LF inside the number would end a
                    // header early; both are stripped before the number reaches any action.
                    if (telephone != null) {
                        telephone = telephone.replaceAll("[\\r\\n]", "");
                    }

                    AsteriskManager ami;
                    // With AMIConfiguracion set, the port comes from the Puerto parameter, and
                    // Integer.parseInt throws NumberFormatException if that parameter is not
                    // numeric; otherwise the constructor without a port is used.
                    if (getParametroDeSistema("Telefonia", "AMIConfiguracion").equalsIgnoreCase("1")) {
                        int puerto = 0;
                        puerto = Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto"));

                        ami = new AsteriskManager(telefonia.getValue("Servidor"), puerto,
                                telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), false);
                    } else {
                        ami = new AsteriskManager(telefonia.getValue("Servidor"),
                                telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"));
                    }

                    // True means dialing may go ahead: either noLlamadaCurso skips the check, or
                    // isLlamadaEnCurso found the extension idle. False means the extension is busy
                    // or its state could not be read.
                    boolean llamadaEnCuro = false;
                    if (getParametroDeSistema("Telefonia", "noLlamadaCurso").equalsIgnoreCase("1")) {
                        llamadaEnCuro = true;
                    } else {
                        llamadaEnCuro = isLlamadaEnCurso(telefonia);
                    }

                    if (llamadaEnCuro) {
                        // Every dialing step sits inside a successful login; if login fails, the
                        // request ends with no message added.
                        if (ami.login()) {

                            // The survey-prospect row is looked up first by the IdDetalleEncuesta
                            // session variable, in the database chosen by isCallCenter.
                            EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
                            prospectos.addRow();
                            prospectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));

                            isProspectoEncuestas = false;
                            if (prospectos.searchById()) {
                                isProspectoEncuestas = true;
                            }

                            //Buscamos el prospecto en encuetas_prospectos
                            if (isProspectoEncuestas == false && getParametroDeSistema("Telefonia", "MultiseguimientoSearch").equals("1")) {
                                // Fallback used only when MultiseguimientoSearch is "1". It
                                // searches by IdProspecto and doubles single quotes so that the
                                // value stays inside the SQL literal.
                                if (isValidParameter("IdProspecto")) {
                                    if (prospectos.search(" IdProspecto = '" + getParameter("IdProspecto").replace("'", "''") + "' ")) {
                                        isProspectoEncuestas = true;
                                    }
                                }
                            }

                            // The session's IdBaseDeDatos is the default. The survey row's
                            // IdDistribuidor replaces it only when the row exists and the value is
                            // non-empty, not "000000" and not the text "null".
                            String idDistribuidor = getSessionValue("IdBaseDeDatos");
                            if (!prospectos.isEmpty() && !prospectos.isEmpty("IdDistribuidor") && !"000000".equals(prospectos.getValue("IdDistribuidor")) && !"null".equals(prospectos.getValue("IdDistribuidor").toLowerCase()) && null != prospectos.getValue("IdDistribuidor")) {
                                idDistribuidor = prospectos.getValue("IdDistribuidor");
                            }
                            // Fills distribuidores so that its IdMarca can choose the disposition
                            // branch below.
                            distribuidores.search("IdDistribuidor='" + idDistribuidor + "'");

                            // llamada a dispositions para FCA
                            if ("129".equals(distribuidores.getValue("IdMarca")) && "1".equals(getParametroDeSistema("Habilitar", "DispositionsFCA"))) {
                                // Runs only for the fixed IdMarca value and its Habilitar switch.
                                // The prospect is reloaded from the session's BaseDeDatos to get
                                // IdDistribuidor and IdOrigen for the disposition, which is sent
                                // with fixed arguments "4" and "0".
                                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                                prospecto.addRow();
                                prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
                                prospecto.searchById();

                                Dispositions d = new Dispositions();
                                d.sendDisposition(getParameter("IdProspecto"), prospecto.getValue("IdDistribuidor"), "4", "0", prospecto.getValue("IdOrigen"), "");
                            } else if ("1".equals(getParametroDeSistema("Habilitar", "DispositionsMitsubishi"))) {//MITSUBISHI
                                // Sends the same disposition for any brand when its own switch is
                                // "1", but only if the branch above did not run.
                                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                                prospecto.addRow();
                                prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
                                prospecto.searchById();

                                Dispositions d = new Dispositions();
                                d.sendDisposition(getParameter("IdProspecto"), prospecto.getValue("IdDistribuidor"), "4", "0", prospecto.getValue("IdOrigen"), "");
                            }

                            // The two dialing paths differ only in bookkeeping. With a survey row,
                            // a call log is inserted first and its start time goes into the caller
                            // id. Without one, no log is written and the caller id is
                            // telephone-IdInterfaz.
                            if (isProspectoEncuestas) {
                                boolean countAnalisis = false;
                                if (getParametroDeSistema("Telefonia", "BDCAnalisisTelefonia").equals("1")) {
                                    countAnalisis = true;
                                }
                                // BDCAnalisisTelefonia is passed to the table as its third
                                // constructor argument.
                                EncuestasLlamadas llamadas = new EncuestasLlamadas(getDatasource(getPoolNameSource()), getDataBaseNameSource(true), countAnalisis);
                                llamadas.addRow();
                                llamadas.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
                                // Inicio is stored here and read back below to build the caller
                                // id, so it must be set before insert and before dialing.
                                llamadas.setValue("Inicio", getCurrentSQLDateTime());
                                llamadas.setValue("Telefono", telephone);
                                llamadas.setValue("Extension", extension);
                                llamadas.setValue("IdEjecutivo", getSessionValue("IdUsuario"));

                                // The number is dialed only if the log row was inserted; otherwise
                                // the user sees the table's error message and no call is placed.
                                if (llamadas.insert()) {
                                    // Reloads the distributor by the survey row's IdDistribuidor,
                                    // then its country, to get the IdPais and ClaveInternacional
                                    // used for the lada.
                                    distribuidores.addRow();
                                    distribuidores.setValue("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
                                    distribuidores.searchById();

                                    paises.addRow();
                                    paises.setValue("IdPais", distribuidores.getValue("IdPais"));
                                    paises.searchById();

                                    // lada is the country's ClaveInternacional only when
                                    // ValidaPais is "1" and the distributor's country differs from
                                    // the session IdPais. The dial string is Prefijo + lada +
                                    // telephone, so Prefijo "9", an empty lada and "8112345678"
                                    // give "98112345678".
                                    if (getParametroDeSistema("Telefonia", "ValidaPais").equalsIgnoreCase("1")) {
                                        if (distribuidores.getValue("IdPais").equalsIgnoreCase(getSessionValue("IdPais"))) {
                                            lada = "";
                                        } else {
                                            lada = paises.getValue("ClaveInternacional");
                                        }
                                    } else {
                                        lada = "";
                                    }

                                    boolean call = false;
                                    // With BDCSICOPSIPBOX set, a channel is passed. Executives
                                    // with Sigueme are reached on the Movil of their extension row
                                    // over ChannelFollowMe; others are reached on their extension
                                    // over Channel. Without the switch, the call has no channel
                                    // argument.
                                    if (getParametroDeSistema("Telefonia", "BDCSICOPSIPBOX").equals("1")) {
                                        boolean b = false;
                                        if (telefonia.getBoolean("Sigueme")) {
                                            EjecutivosTelefoniaExtension telefoniaExt = new EjecutivosTelefoniaExtension(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                                            telefoniaExt.addRow();
                                            telefoniaExt.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                                            telefoniaExt.searchById();
                                            // With ErrorEnPrioridad set, call is forced to true
                                            // and the result of ami.call is ignored, so the
                                            // compliance record below counts the call as
                                            // successful.
                                            if (getParametroDeSistema("Telefonia", "ErrorEnPrioridad").equalsIgnoreCase("1")) {
                                                call = true;
                                                // The caller id is the fixed CLID when CambiarCLID
                                                // is "1". Otherwise it is the telephone, a dash, the
                                                // hour, minute and second of Inicio joined with no
                                                // separator, a dash and the survey row's IdInterfaz.
                                                ami.call(getParametroDeSistema("Telefonia", "ChannelFollowMe"), getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, telefoniaExt.getValue("Movil"),
                                                        getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + llamadas.getDateHour("Inicio") + llamadas.getDateMinute("Inicio") + llamadas.getDateSecond("Inicio") + "-" + prospectos.getValue("IdInterfaz"),
                                                        getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                            } else {
                                                call = ami.call(getParametroDeSistema("Telefonia", "ChannelFollowMe"), getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, telefoniaExt.getValue("Movil"),
                                                        getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + llamadas.getDateHour("Inicio") + llamadas.getDateMinute("Inicio") + llamadas.getDateSecond("Inicio") + "-" + prospectos.getValue("IdInterfaz"),
                                                        getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                            }

                                        } else {
                                            call = ami.call(getParametroDeSistema("Telefonia", "Channel"), getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, extension,
                                                    getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + llamadas.getDateHour("Inicio") + llamadas.getDateMinute("Inicio") + llamadas.getDateSecond("Inicio") + "-" + prospectos.getValue("IdInterfaz"),
                                                    getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                        }
                                    } else {
                                        // In this form no channel is passed and the executive's
                                        // extension stays the local side of the call.
                                        call = ami.call(getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, extension,
                                                getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + llamadas.getDateHour("Inicio") + llamadas.getDateMinute("Inicio") + llamadas.getDateSecond("Inicio") + "-" + prospectos.getValue("IdInterfaz"),
                                                getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                    }

                                    // When BDCCumplimientoSegTel is "1", the call is recorded
                                    // against a follow-up, with IdDetalleEncuesta as the operation
                                    // id and the dial result as its success flag.
                                    if (getParametroDeSistema("Telefonia", "BDCCumplimientoSegTel").equals("1")) {
                                        cumplimientoSeguimientoTelefonico(prospectos.getValue("IdDetalleEncuesta"), telephone, call);
                                    }
                                } else {
                                    // Reached when the call log could not be inserted; the table's
                                    // own error text is appended so the user sees the cause.
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Llamada telefonica");
                                    getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + llamadas.getErrorMessage());
                                    getResponseScript().showMessage();
                                }
                            } else {
                                // Same distributor, country and lada rule as the logged path,
                                // using whatever the survey lookup left in prospectos.
                                distribuidores.addRow();
                                distribuidores.setValue("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
                                distribuidores.searchById();

                                paises.addRow();
                                paises.setValue("IdPais", distribuidores.getValue("IdPais"));
                                paises.searchById();

                                if (getParametroDeSistema("Telefonia", "ValidaPais").equalsIgnoreCase("1")) {
                                    if (distribuidores.getValue("IdPais").equalsIgnoreCase(getSessionValue("IdPais"))) {
                                        lada = "";
                                    } else {
                                        lada = paises.getValue("ClaveInternacional");
                                    }
                                } else {
                                    lada = "";
                                }

                                // Same channel choice as the logged path, but the caller id has no
                                // time part because no Inicio exists here.
                                boolean call = false;
                                if (getParametroDeSistema("Telefonia", "BDCSICOPSIPBOX").equals("1")) {
                                    boolean b = false;
                                    if (telefonia.getBoolean("Sigueme")) {
                                        EjecutivosTelefoniaExtension telefoniaExt = new EjecutivosTelefoniaExtension(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                                        telefoniaExt.addRow();
                                        telefoniaExt.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                                        telefoniaExt.searchById();
                                        // Same ErrorEnPrioridad rule: the call counts as
                                        // successful whatever ami.call returns.
                                        if (getParametroDeSistema("Telefonia", "ErrorEnPrioridad").equalsIgnoreCase("1")) {
                                            call = true;
                                            ami.call(getParametroDeSistema("Telefonia", "ChannelFollowMe"), getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, telefoniaExt.getValue("Movil"),
                                                    getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + prospectos.getValue("IdInterfaz"),
                                                    getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                        } else {
                                            call = ami.call(getParametroDeSistema("Telefonia", "ChannelFollowMe"), getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, telefoniaExt.getValue("Movil"),
                                                    getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + prospectos.getValue("IdInterfaz"),
                                                    getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                        }
                                    } else {
                                        call = ami.call(getParametroDeSistema("Telefonia", "Channel"), getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, extension,
                                                getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + prospectos.getValue("IdInterfaz"),
                                                getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                    }
                                } else {
                                    call = ami.call(getParametroDeSistema("Telefonia", "Prefijo") + lada + "" + telephone, extension,
                                            getParametroDeSistema("Telefonia", "CambiarCLID").equals("1") ? getParametroDeSistema("Telefonia", "CLID") : telephone + "-" + prospectos.getValue("IdInterfaz"),
                                            getParametroDeSistema("Telefonia", "isAmiAndrade").equals("1"));
                                }

                                // Same compliance record as the logged path, with the success flag
                                // taken from this path's call.
                                if (getParametroDeSistema("Telefonia", "BDCCumplimientoSegTel").equals("1")) {
                                    cumplimientoSeguimientoTelefonico(prospectos.getValue("IdDetalleEncuesta"), telephone, call);
                                }
                            }
                            // Logout closes the session opened by login after either dialing path.
                            ami.logout();
                        }
                    } else {
                        // Shown when the extension is busy or its state could not be read.
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Llamada telefonica");
                        getResponseScript().addMessage("Llamada en curso, espere un momento...");
                        getResponseScript().showMessage();
                    }
                } else {
                    // The executive has no telephony row, so there is no server or extension to
                    // dial from.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Llamada telefonica");
                    getResponseScript().addMessage("No se puede realizar la llamada, no se ha realizado la configuración del usuario.");
                    getResponseScript().showMessage();
                }
            } else {
                // Neither a Telefono parameter nor a usable quick-dial number was available.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Llamada telefonica");
                getResponseScript().addMessage("No se puede realizar la llamada, no se a proporcionado teléfono.");
                getResponseScript().showMessage();
            }
        } else {
            // Shown when isValidSession fails; no lookup or call is attempted.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Llamada telefonica");
            getResponseScript().addMessage("El servicio de telefonia no ha sido activado o la sesión ha caducado.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Normalises a raw number for the distributor's country. It returns the number, a text
     * starting "Telefono Incorrecto: " when the Mexico lookup rejects it, or null when a number
     * outside Mexico is too short. The caller tests for null and "Incorrecto"; extension and dial
     * do not change the result.
     */
    protected String validateTelephone(String idDistribuidor, String telephone, String extension, boolean dial) {
        boolean valid = false;
        String response = "";

        //Obtenemos la lada para el distribuidor del prospecto
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        // The distributor row supplies IdPais and Lada; the country row supplies the expected
        // fixed and mobile number lengths.
        distribuidores.addRow();
        distribuidores.setValue("IdDistribuidor", idDistribuidor);
        distribuidores.searchById();
        paises.addRow();
        paises.setValue("IdPais", distribuidores.getValue("IdPais"));
        paises.searchById();

        boolean habilitarPrefijos = false;
        if (getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1")) {
            habilitarPrefijos = true;
        }

        // For "MX" the number is checked by getApiSerialTelefonico against the distributor's lada;
        // the returned type and the lada then decide which prefix, if any, goes in front of the
        // number.
        if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {

            SerialTelefonico telefono = new SerialTelefonico();
            telefono = getApiSerialTelefonico(telephone, distribuidores.getValue("Lada"));

            if (telefono.isCorrecto()) {

                if (telefono.isCorrecto()) {
                    // Type "M" gets "044" when the lada is "55" and "045" otherwise; other types
                    // get nothing for "55" and "01" otherwise. Prefixes are added only when
                    // HabilitarPrefijos is "1", so with lada "33", type "M" and prefixes off, only
                    // the looked-up number is returned.
                    if (telefono.getTipo().equalsIgnoreCase("M")) {
                        if (distribuidores.getValue("Lada").equalsIgnoreCase("55")) {
                            telephone = (habilitarPrefijos ? "044" : "") + telefono.getTelefono();
                        } else {
                            telephone = (habilitarPrefijos ? "045" : "") + telefono.getTelefono();
                        }
                    } else {
                        if (distribuidores.getValue("Lada").equalsIgnoreCase("55")) {
                            telephone = telefono.getTelefono();
                        } else {
                            telephone = (habilitarPrefijos ? "01" : "") + telefono.getTelefono();
                        }
                    }
                } else {
                    telephone = "Telefono Incorrecto: " + telephone;
                }

                if (!telephone.toLowerCase().contains("incorrecto")) {
                    if (extension == null) {
                        valid = true;
                    } else {
                        valid = true;
                    }
                }

            } else {
                // A number rejected by the lookup is returned tagged, so the caller's "Incorrecto"
                // test stops the dial.
                telephone = "Telefono Incorrecto: " + telephone;
            }

        } else {
            // Outside Mexico, a number already of the fixed or mobile length is kept. A longer one
            // keeps its last LongitudTelefonos digits: with length 10, "5218112345678" becomes
            // "8112345678".
            if (telephone.length() != paises.getInt("LongitudTelefonos") && telephone.length() != paises.getInt("LongitudTelefonosMoviles")) {
                if (telephone.length() > paises.getInt("LongitudTelefonos")) {
                    telephone = telephone.substring(telephone.length() - paises.getInt("LongitudTelefonos"), telephone.length());
                } else if (telephone.length() < paises.getInt("LongitudTelefonos") && telephone.length() >= paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()) {
                    telephone = distribuidores.getValue("Lada") + telephone.substring(telephone.length() - (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()));
                } else {
                    telephone = null;
                }
            }

            if (telephone != null) {
                if (extension == null) {
                    valid = true;
                } else {
                    valid = true;
                }
            }
        }

        return telephone;
    }

    /**
     * Asks AsteriskExtensionStateAMI for the extension state, using the executive's server,
     * credentials, agent and extension and the Puerto parameter. It returns true for status "0" or
     * any unlisted value, and false for 1, 2, 4, 8, 16, -1 or a logged IOException. A non-numeric
     * Puerto throws NumberFormatException, which is not caught here.
     */
    private boolean isLlamadaEnCurso(EjecutivosTelefonia telefonia) {
        boolean b = false;
        try {
            AsteriskExtensionStateAMI statusExt = new AsteriskExtensionStateAMI();
            AsteriskExtensionStateAMI.action(
                    telefonia.getValue("Servidor"),
                    telefonia.getValue("User"),
                    telefonia.getValue("Password"),
                    telefonia.getValue("Agente"), Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto")),
                    telefonia.getValue("Extension"));
            /*
             * 0 - No hay llamda
             * 1, 2 - En curso
             * 4 - En curso
             * 8 - En curso
             * 16 - En curso
             */
            if (statusExt.getStatus().equalsIgnoreCase("0")) {
                b = true;
            } else if (statusExt.getStatus().equalsIgnoreCase("1")) {
                b = false;
            } else if (statusExt.getStatus().equalsIgnoreCase("2")) {
                b = false;
            } else if (statusExt.getStatus().equalsIgnoreCase("4")) {
                b = false;
            } else if (statusExt.getStatus().equalsIgnoreCase("8")) {
                b = false;
            } else if (statusExt.getStatus().equalsIgnoreCase("16")) {
                b = false;
            } else if (statusExt.getStatus().equalsIgnoreCase("-1")) {
                b = false;
            } else {
                b = true;
            }
        } catch (IOException ex) {
            Logger.getLogger(CallAlestraPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return b;
    }

    /**
     * Call-center users read survey data from the BDC pool; everyone else uses the server pool.
     */
    @Override
    public String getPoolNameSource() {
        String s;
        if (isCallCenter()) {
            s = getBDCPoolName();
        } else {
            s = getServerPoolName();
        }
        return s;
    }

    @Override
    public String getDataBaseNameSource() {
        return getDataBaseNameSource(false);
    }

    @Override
    public String getDataBaseNameSource(boolean isDealer) {
        String s;
        if (isCallCenter()) {
            s = getBDCDatabaseName();
        } else if (isDealer) {
            s = getDealerDatabase();
        } else {
            s = getBrandDatabase();
        }
        return s;
    }

    @Override
    public boolean isCallCenter() {
        boolean b = false;
        if (getSessionValue("IdPuesto").equalsIgnoreCase("PR002")
                || getSessionValue("IdPuesto").equalsIgnoreCase("PR004")
                || getSessionValue("IdPuesto").equalsIgnoreCase("PR005")) {
            b = true;
        }
        return b;
    }

    /**
     * For non-call-center users, copies the name and phone fields of the form into the prospect
     * row and the survey row in the dealer database, then mirrors the stored phones into session
     * variables.
     */
    protected boolean saveEncuestasPreguntasTelefonos() {
        boolean b = false;
        boolean isExistProspecto = false;
        boolean insert1 = false;
        boolean insert2 = false;
        boolean insert3 = false;
        boolean insert4 = false;
        boolean insert5 = false;
        boolean insert6 = false;

        if (!isCallCenter()) {

            // The prospect id comes from the session, not the request, so the session must already
            // point at the prospect being edited.
            String idProspecto = getSessionVariable("IdProspecto");

            EncuestasProspectos encuestasProspecto = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
            encuestasProspecto.addRow();
            encuestasProspecto.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
            encuestasProspecto.searchById();

            Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
            prospectos.addRow();
            prospectos.setValue("IdProspecto", idProspecto);
            isExistProspecto = prospectos.searchById();

            String id = "";
            if (getParameter("IdPregunta").length() > 0) {
                id = getSessionVariable("IdPregunta");
            } else {
                id = getSessionVariable("IdEncuesta") + "00001";
            }

            // llenamos el nombre
            for (int i = 0; i < 10; i++) {
                if (getParameter("Nombre" + getSessionVariable("IdEncuesta") + "0000" + i).length() > 0) {
                    prospectos.setValue("Nombre", getParameter("Nombre" + getSessionVariable("IdEncuesta") + "0000" + i));
                    prospectos.setValue("SegundoNombre", getParameter("SegundoNombre" + getSessionVariable("IdEncuesta") + "0000" + i));
                    prospectos.setValue("Paterno", getParameter("Paterno" + getSessionVariable("IdEncuesta") + "0000" + i));
                    prospectos.setValue("Materno", getParameter("Materno" + getSessionVariable("IdEncuesta") + "0000" + i));
                    String nc = getParameter("Nombre" + getSessionVariable("IdEncuesta") + "0000" + i) + " " + getParameter("SegundoNombre" + getSessionVariable("IdEncuesta") + "0000" + i)
                            + " " + getParameter("Paterno" + getSessionVariable("IdEncuesta") + "0000" + i) + " " + getParameter("Materno" + getSessionVariable("IdEncuesta") + "0000" + i);
                    encuestasProspecto.setValue("NombreCompleto", nc);
                }
            }

            // Rows are written only when the prospect exists; otherwise the name values set above
            // are dropped.
            if (isExistProspecto) {

                // Form field TelefonoN maps to a column: 0 Oficina1, 1 Oficina2, 2 Telefono1, 3
                // Telefono2, 4 Celular, and i 5 matches no case. An invalid parameter stores "",
                // clearing the column; a valid one goes through setTelefono in both tables.
                for (int i = 0; i < 6; i++) {
                    switch (i) {

                        case 0:
                            prospectos.setValue("Oficina1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Oficina1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            break;
                        case 1:
                            prospectos.setValue("Oficina2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Oficina2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            break;
                        case 2:
                            prospectos.setValue("Telefono1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Telefono1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            break;
                        case 3:
                            prospectos.setValue("Telefono2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Telefono2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            break;
                        case 4:
                            prospectos.setValue("Celular", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Celular", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
                            break;
                    }
                }

                // Both rows are updated with the same argument, and the results of the updates are
                // not checked.
                prospectos.update(false);
                encuestasProspecto.update(false);

                // Session copies are read back from the prospect row, so later pages see the
                // values as setTelefono stored them.
                setSessionVariable("Telefono1", prospectos.getValue("Telefono1"));
                setSessionVariable("Telefono2", prospectos.getValue("Telefono2"));
                setSessionVariable("Oficina1", prospectos.getValue("Oficina1"));
                setSessionVariable("Oficina2", prospectos.getValue("Oficina2"));
                setSessionVariable("Celular", prospectos.getValue("Celular"));

            }

        }

        return b;
    }

    /**
     * Records the call against a follow-up of the IdProspecto parameter in the dealer database,
     * with clid as IdOperacion and Exitosa "1" or "0". It returns true when searchById already
     * finds a matching row, which is then left as loaded; otherwise it inserts a new row and
     * returns false.
     */
    private boolean cumplimientoSeguimientoTelefonico(String clid, String telephone, boolean exitosa) {
        boolean b = false;

        String idSeguimiento;
        // With this switch on, an earlier follow-up of kind 2 is looked up. If there is none
        // (null, "null" or empty), one is generated and its id is used; otherwise the id of the
        // first unfulfilled follow-up is used. With the switch off, the first unfulfilled
        // follow-up is used.
        if (getParametroDeSistema("Telefonia", "generaSerguimientoACumplirEmailTelefonia").equalsIgnoreCase("1")) {
            idSeguimiento = getSeguimientoAntEmailTelefonia(getParameter("IdProspecto"), 2);
            if (idSeguimiento == null || idSeguimiento.equalsIgnoreCase("null") || idSeguimiento.length() == 0) {
                idSeguimiento = generaSerguimientoACumplirEmailTelefonia(getParameter("IdProspecto"), 2);
            } else {
                idSeguimiento = getPrimerSeguimiento(getParameter("IdProspecto"), CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas).getValue("IdSeguimiento");
            }
        } else {
            idSeguimiento = getPrimerSeguimiento(getParameter("IdProspecto"), CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas).getValue("IdSeguimiento");
        }

        CumplimientoSeguimientoTelefonico telefonico = new CumplimientoSeguimientoTelefonico(getDatasource(getServerPoolName()), getDealerDatabase());
        telefonico.addRow();
        telefonico.setValue("IdSeguimiento", idSeguimiento);
        telefonico.setValue("IdOperacion", clid);
        telefonico.setValue("Telefono", telephone);
        if (exitosa) {
            telefonico.setValue("Exitosa", "1");
        } else {
            telefonico.setValue("Exitosa", "0");
        }

        // Only a miss leads to insert, so repeating the same call leaves the first recorded
        // Exitosa in place.
        b = telefonico.searchById();
        if (!b) {
            telefonico.insert();
        }

        return b;
    }

}
