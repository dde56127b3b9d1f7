/*
 * Handles a click-to-call request from a logged-in user. It picks the number to dial, shapes it
 * for the distributor's country, records the call against the survey prospect, asks the call
 * server to dial through an HTTP API and logs the attempt. The constructor drives the whole flow.
 * validateTelephone shapes the number, saveEncuestasPreguntasTelefonos writes edited names and
 * phones back for users outside the call center, and requestCallURL reads the user's telephony
 * credentials and calls the dial API. requestCallURL fills the ext and tel fields, which the
 * constructor then passes to setBitacoraTelefonia, so the log row only gets them after a dial
 * attempt.
 */
package com.caldedex.web.pages.call.manager;

import FCAServices.Dispositions;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.call.AsteriskExtensionStateAMI;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallCentroBDCPage extends CALDEDEXCommonPage {

    /**
     * Extension of the logged-in user, read from the EjecutivosTelefonia row in requestCallURL;
     * stays "" when no row was found or the query failed.
     */
    String ext = "";
    /**
     * Number last sent to the dial API by requestCallURL, later written to the monthly log table.
     */
    String tel = "";

    /**
     * Constructor de la clase
     *
     * @param request Petición HTTP
     * @param response Respuesta HTTP
     */
    public CallCentroBDCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Clears the message before setting the title, so only messages from this request are
        // shown.
        this.getResponseScript().cleanMessage();
        this.getResponseScript().setMessageTitle("Llamada telefónica");

        String telefonoMarcacionRapida = "";
        String idSeguimiento = "";
        //Marcacion rapida de CALDEDEX
        boolean marcacionManual = false;
        boolean setLlamadaEnProgreso = false;

        // Without a valid session the only output is the message at the end of the constructor;
        // nothing is read or written.
        if (this.isValidSession()) {

            idSeguimiento = this.getParameter("IdSeguimiento");

            // Quick dial takes the number from form fields chosen by a type code, instead of from
            // a plain Telefono parameter.
            if (this.getParameterBoolean("marcadoRapido")) {//Marcacion rapida de CALDEDEX Call

                String idDistribuidor = "";

                // A non-empty IdDistribuidor request parameter wins over the session value; the
                // distributor decides which country rules validateTelephone applies.
                if (this.getParameter("IdDistribuidor").length() > 0) {
                    idDistribuidor = this.getParameter("IdDistribuidor");
                } else {
                    idDistribuidor = this.getSessionValue("IdDistribuidor");
                }

                //Formato de las listas
                if (this.isCallCenter()) {
                    if (this.getParameterInteger("TipoTelefono") == 1 && this.getParameter("Telefono1").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono1"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameterInteger("TipoTelefono") == 2 && this.getParameter("Telefono2").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono2"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameterInteger("TipoTelefono") == 3 && this.getParameter("Oficina1").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Oficina1"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameterInteger("TipoTelefono") == 4 && this.getParameter("Oficina2").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Oficina2"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameterInteger("TipoTelefono") == 5 && this.getParameter("Celular").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Celular"), "", false);
                        marcacionManual = true;
                    }

                } //Formato de las encuestas
                else {
                    // Survey users flag phones with TipoTelefonoTelefonoN="1". Telefono0 to
                    // Telefono4 are checked in order and the first flagged, non-empty one is
                    // dialed, so if Telefono1 and Telefono3 are both flagged, Telefono1 is used.
                    if (this.getParameter("TipoTelefonoTelefono0").equalsIgnoreCase("1") && this.getParameter("Telefono0").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono0"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameter("TipoTelefonoTelefono1").equalsIgnoreCase("1") && this.getParameter("Telefono1").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono1"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameter("TipoTelefonoTelefono2").equalsIgnoreCase("1") && this.getParameter("Telefono2").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono2"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameter("TipoTelefonoTelefono3").equalsIgnoreCase("1") && this.getParameter("Telefono3").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono3"), "", false);
                        marcacionManual = true;
                    } else if (this.getParameter("TipoTelefonoTelefono4").equalsIgnoreCase("1") && this.getParameter("Telefono4").length() > 0) {
                        telefonoMarcacionRapida = this.validateTelephone(idDistribuidor, this.getParameter("Telefono4"), "", false);
                        marcacionManual = true;
                    }
                    
                    //Guarda los telefonos que se actualizan en la encueta
                    this.saveEncuestasPreguntasTelefonos();
                    
                }
            }

            // A call goes ahead when either a plain Telefono parameter is present, or quick dial
            // picked a number and validateTelephone did not mark it "Incorrecto". A null returned
            // by validateTelephone is treated as no phone.
            if (!this.isValidParameter("Telefono") && (!marcacionManual || telefonoMarcacionRapida == null || telefonoMarcacionRapida.contains("Incorrecto"))) {
                this.getResponseScript().addMessage("No se puede realizar la llamada, no se a proporcionado teléfono.");
                this.getResponseScript().showMessage();
            } else {

                // The executive's telephony row is looked up by the session IdUsuario. Without it
                // the call stops with the configuration message below.
                EjecutivosTelefonia telefonia = new EjecutivosTelefonia(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
                telefonia.addRow();
                telefonia.setValue("IdEjecutivo", this.getSessionValue("IdUsuario"));
                Distribuidores distribuidores = new Distribuidores(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
                Paises paises = new Paises(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());

                if (telefonia.searchById()) {

                    // A plain Telefono parameter is dialed as given, without validateTelephone; a
                    // quick-dial number replaces it.
                    String telephone = this.getParameter("Telefono");
                    String extension = telefonia.getValue("Extension");
                    String lada = "";

                    if (marcacionManual) {
                        telephone = telefonoMarcacionRapida;
                    }

                    // The survey prospect comes from the session IdDetalleEncuesta, or from the
                    // request parameter when the session value is empty. If no prospect is found,
                    // nothing is dialed and no message is shown.
                    EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
                    prospectos.addRow();
                    prospectos.setValue("IdDetalleEncuesta", !"".equals(this.getSessionVariable("IdDetalleEncuesta")) ? this.getSessionVariable("IdDetalleEncuesta") : this.getParameter("IdDetalleEncuesta")); //Detalle de encuesta
                    if (prospectos.searchById()) {

                        // The call row is inserted before dialing, so it exists even when the dial
                        // request fails or returns no operation id.
                        EncuestasLlamadas llamadas = new EncuestasLlamadas(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
                        llamadas.addRow();
                        llamadas.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta")); //Detalle de encuesta
                        llamadas.setValue("Inicio", this.getCurrentSQLDateTime());
                        llamadas.setValue("Telefono", telephone);
                        llamadas.setValue("Extension", extension);

                        if (llamadas.insert()) {

                            distribuidores.addRow();
                            distribuidores.setValue("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
                            distribuidores.searchById();

                            paises.addRow();
                            paises.setValue("IdPais", distribuidores.getValue("IdPais"));
                            paises.searchById();

                            lada = paises.getValue("ClaveInternacional");
                            // requestCallURL returns "" after an exception, or a user-facing text
                            // when the user has no telephony row; neither contains the operation
                            // tag, so no id is taken.
                            String responseText = this.requestCallURL(telephone);

                            // The operation id is the text between <id_operacion> and
                            // </id_operacion>, matched without regard to case; 14 is the length of
                            // the opening tag. For "<Id_Operacion>987</Id_Operacion>", inicio=14
                            // and fin=17, which gives "987".
                            int inicio = responseText.toLowerCase().indexOf("<id_operacion>") + 14;
                            int fin = responseText.toLowerCase().indexOf("</id_operacion>");

                            if (inicio >= 0 && fin > inicio) {
                                String idOperacion;

                                idOperacion = idOperacion = responseText.substring(inicio, fin);

                                // A follow-up compliance row is written only when IdSeguimiento
                                // was sent and no row with the set key exists yet. The session
                                // attribute is stored only on that first insert.
                                if (idSeguimiento != null && idSeguimiento.length() > 0) {
                                    CumplimientoSeguimientoTelefonico telefonico = new CumplimientoSeguimientoTelefonico(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                                    telefonico.addRow();
                                    telefonico.setValue("IdSeguimiento", idSeguimiento);
                                    telefonico.setValue("IdOperacion", idOperacion);
                                    telefonico.setValue("Telefono", telephone);

                                    if (!telefonico.searchById()) {
                                        telefonico.insert();

                                        request.getSession().setAttribute("IdSeguimiento", idSeguimiento);
                                    }
                                }

                                //Mitsubishi y FCA
                                String idDistribuidor = this.getSessionValue("IdBaseDeDatos");

                                if (!prospectos.isEmpty()
                                        && !prospectos.isEmpty("IdDistribuidor")
                                        && !"000000".equals(prospectos.getValue("IdDistribuidor"))
                                        && !"null".equals(prospectos.getValue("IdDistribuidor").toLowerCase())
                                        && null != prospectos.getValue("IdDistribuidor")) {
                                    idDistribuidor = prospectos.getValue("IdDistribuidor");
                                }

                                // The lookup uses a where clause built from the escaped id, so
                                // quotes in the id are doubled rather than ending the literal.
                                distribuidores.search("IdDistribuidor='" + escapeSql(idDistribuidor) + "'");

                                //Consumir API de FCA
                                if ("129".equals(distribuidores.getValue("IdMarca")) && "1".equals(this.getParametroDeSistema("Habilitar", "DispositionsFCA"))) {

                                    Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));

                                    prospecto.addRow();
                                    prospecto.setValue("IdProspecto", this.getParameter("IdProspecto"));
                                    prospecto.searchById();

                                    Dispositions dispositions = new Dispositions();
                                    dispositions.sendDisposition(this.getParameter("IdProspecto"), prospecto.getValue("IdDistribuidor"), "4", "0", prospecto.getValue("IdOrigen"), "");
                                } else if ("1".equals(this.getParametroDeSistema("Habilitar", "DispositionsMitsubishi"))) {

                                    Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));

                                    prospecto.addRow();
                                    prospecto.setValue("IdProspecto", this.getParameter("IdProspecto"));
                                    prospecto.searchById();

                                    Dispositions dispositions = new Dispositions();
                                    dispositions.sendDisposition(this.getParameter("IdProspecto"), prospecto.getValue("IdDistribuidor"), "4", "0", prospecto.getValue("IdOrigen"), "");

                                }

                                /**
                                 * Se utiliza registro logging de llamada
                                 */
                                this.setBitacoraTelefonia(this.getDealerDatabase(), this.getSessionValue("IdUsuario"), ext, this.getParameter("IdProspecto"), tel, this.getCurrentSQLDateTime(), "1900-01-01", 0, idOperacion, 0);
                            }

                        } else {
                            // Shows the database error from the failed call-row insert, and
                            // nothing is dialed.
                            this.getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + llamadas.getErrorMessage());
                            this.getResponseScript().showMessage();
                        }

                    }

                } else {

                    // Reached when the executive has no EjecutivosTelefonia row.
                    this.getResponseScript().addMessage("No se puede realizar la llamada, no se ha realizado la configuración del usuario.");
                    this.getResponseScript().showMessage();
                }

            }

        } else {

            this.getResponseScript().addMessage("El servicio de telefonia no ha sido activado o la sesión ha caducado.");
            this.getResponseScript().showMessage();

        }
    }

    /**
     * Normalizes a number to the dialing form for the distributor's country. In the non-MX branch
     * it can return null when the length cannot be fixed. For MX with a phone provider, an API
     * result that is not correct is marked "Telefono Incorrecto: ". The extension and dial arguments,
     * and the local flag valid, do not change the result.
     */
    protected String validateTelephone(String idDistribuidor, String telephone, String extension, boolean dial) {
        // Both valid and the extension argument are written or tested below, but only telephone is
        // returned.
        boolean valid = false;
        String resultado = "";
        boolean habilitarPrefijos = false;
        // Prefixes are added only when the system parameter equals "1", compared without regard to
        // case.
        if (this.getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1")) {
            habilitarPrefijos = true;
        }

        //Valida longitud de los telefonos
        Distribuidores distribuidores = new Distribuidores(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        Paises paises = new Paises(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());

        distribuidores.addRow();
        distribuidores.setValue("IdDistribuidor", idDistribuidor);
        distribuidores.searchById();

        paises.addRow();
        paises.setValue("IdPais", distribuidores.getValue("IdPais"));
        paises.searchById();

        // Mexican distributors with a non-zero ProveedorTelefonico session value get their number
        // checked by the serial API with the distributor's Lada; all other cases use the country's
        // length rules.
        if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX") && this.getSessionInteger("ProveedorTelefonico") != 0) {
            SerialTelefonico telefono = new SerialTelefonico();

            telefono = this.getApiSerialTelefonico(telephone, distribuidores.getValue("Lada"));

            if (telefono.isCorrecto()) {
                if (telefono.isCorrecto()) {
                    // Type "M" numbers get 044 when the Lada is "55" and 045 otherwise; other
                    // types get no prefix for "55" and 01 otherwise, always only when prefixes are
                    // on. With Lada "33", type "M" and prefixes on, API number "3312345678"
                    // becomes "0453312345678".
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
                // The "Telefono Incorrecto: " marker is what the constructor looks for
                // ("Incorrecto") to refuse the call.
                telephone = "Telefono Incorrecto: " + telephone;
            }
        } else {
            // A number whose length equals either the fixed or the mobile length passes unchanged.
            // A longer number keeps its last LongitudTelefonos digits: with length 10,
            // "525512345678" becomes "5512345678". A shorter number that still has at least
            // (length minus Lada length) digits gets the Lada in front of those last digits: with
            // Lada "33", "12345678" becomes "3312345678" and "123456789" becomes "3323456789".
            // Anything shorter becomes null.
            if (telephone.length() != paises.getInt("LongitudTelefonos") && telephone.length() != paises.getInt("LongitudTelefonosMoviles")) {//Si telefono es mayor al permitido se cumple con los últimos dígitos.
                if (telephone.length() > paises.getInt("LongitudTelefonos")) {
                    telephone = telephone.substring(telephone.length() - paises.getInt("LongitudTelefonos"));
                } //Si es un servicio público y no cumple con la longitud los dígitos quedan completos entonces se le agrega la LADA
                else if (telephone.length() < paises.getInt("LongitudTelefonos") && telephone.length() >= (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length())) {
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

    private boolean isLlamadaEnCurso(EjecutivosTelefonia telefonia) {

        boolean llamadaEnCurso = false;
        AsteriskExtensionStateAMI statusExt;
        try {
            statusExt = new AsteriskExtensionStateAMI();
            AsteriskExtensionStateAMI.action(telefonia.getValue("Servidor"), telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"),
                    Integer.parseInt(this.getParametroDeSistema("Telefonia", "Puerto")), telefonia.getValue("Extension"));

            if (statusExt.getStatus().equalsIgnoreCase("0")) {//extension disponible
                llamadaEnCurso = true;
            } else if (statusExt.getStatus().equalsIgnoreCase("1")) {//In use     
                llamadaEnCurso = false;
            } else if (statusExt.getStatus().equalsIgnoreCase("2")) {//Busy     
                llamadaEnCurso = false;
            }else if (statusExt.getStatus().equalsIgnoreCase("4")) {//Unavailable     
                llamadaEnCurso = false;
            }else if (statusExt.getStatus().equalsIgnoreCase("8")) {//Ringing     
                llamadaEnCurso = false;
            }else if (statusExt.getStatus().equalsIgnoreCase("16")) {//On Hold     
                llamadaEnCurso = false;
            }else if (statusExt.getStatus().equalsIgnoreCase("-1")) {//Unknow
                llamadaEnCurso = false;
            } else {
                llamadaEnCurso = true;
            }

        } catch (IOException ex) {
            Logger.getLogger(CallAlestraPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        return llamadaEnCurso;
    }

    /**
     * Regresa el nombre del pool del cual se obtienen los datos de la encuesta
     *
     * @return Regresa el nombre del pool del cual se obtienen los datos de la
     * encuesta
     */
    @Override
    public String getPoolNameSource() {
        String poolName;

        // Call-center users read survey data from the BDC pool; everyone else reads it from the
        // server pool.
        if (this.isCallCenter()) {
            poolName = this.getBDCPoolName();
        } else {
            poolName = this.getServerPoolName();
        }

        return poolName;
    }

    @Override
    public String getDataBaseNameSource() {
        // The no-argument form passes false, so users outside the call center get the brand
        // database rather than the dealer database.
        return this.getDataBaseNameSource(false);
    }

    /**
     * Regresa el nombre de la bases de datos de cual se obtienen los datos de
     * la encuesta
     *
     * @param isDealer Indica si se regresa la base de datos del distribuidor o
     * del centro
     * @return Regresa el nombre de la bases de datos de cual se obtienen los
     * datos de la encuesta
     */
    @Override
    public String getDataBaseNameSource(boolean isDealer) {
        String dataBaseName;

        // Call-center users always get the BDC database, whatever isDealer says.
        if (this.isCallCenter()) {
            dataBaseName = this.getBDCDatabaseName();
        } else if (isDealer) {
            dataBaseName = this.getDealerDatabase();
        } else {
            dataBaseName = this.getBrandDatabase();
        }

        return dataBaseName;
    }

    /**
     * Determina si la encuesta es realizada por un agente de telemarketing, es
     * decir, que se utilizaron las secuencias de llamadas
     *
     * @return Determina si la encuesta es realizada por un agente de
     * telemarketing, es decir, que se utilizaron las secuencias de llamadas
     */
    @Override
    public boolean isCallCenter() {
        boolean callCenter = false;

        // A user counts as call center when IdPuesto is PR002, PR004 or PR005, compared without
        // regard to case; the constructor uses this to choose both the quick-dial field layout and
        // the data source.
        if (this.getSessionValue("IdPuesto").equalsIgnoreCase("PR002") || this.getSessionValue("IdPuesto").equalsIgnoreCase("PR004") || this.getSessionValue("IdPuesto").equalsIgnoreCase("PR005")) {
            callCenter = true;
        }

        return callCenter;
    }

    protected boolean saveEncuestasPreguntasTelefonos() {
        boolean saved = false;
        boolean isExistProspecto = false;

        boolean insert1 = false;
        boolean insert2 = false;
        boolean insert3 = false;
        boolean insert4 = false;
        boolean insert5 = false;
        boolean insert6 = false;

        // Only users outside the call center have survey records here; the constructor calls this
        // method only in that case.
        if (!this.isCallCenter()) {

            String idProspecto = this.getSessionVariable("IdProspecto");
            // Both records live in the dealer database. The survey prospect is keyed by the
            // session IdDetalleEncuesta and the prospect by the session IdProspecto.
            EncuestasProspectos encuestasProspecto = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
            encuestasProspecto.addRow();
            encuestasProspecto.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
            encuestasProspecto.searchById();

            //actualiza prospectos datos telefónicos.
            Prospectos prospectos = new Prospectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
            prospectos.addRow();
            prospectos.setValue("IdProspecto", idProspecto);
            isExistProspecto = prospectos.searchById();

            String id = "";
            
            //Captura de los nombres o pre nombres de los prospectos
            if (this.getParameter("IdPregunta").length() > 0) {
                id = this.getSessionVariable("IdPregunta");
            } else {
                id = this.getSessionVariable("IdEncuesta") + "00001";
            }

            // Name fields are built as prefix + IdEncuesta + "0000" + i; with IdEncuesta "12" and
            // i=3, the name field is "Nombre1200003". Each non-empty Nombre overwrites the earlier
            // ones, so the highest such index wins. NombreCompleto joins the four parts with
            // single spaces, so an empty part leaves two spaces together.
            for (int i = 0; i < 10; i++) {
                if (this.getParameter("Nombre" + this.getSessionVariable("IdEncuesta") + "0000" + i).length() > 0) {
                    prospectos.setValue("Nombre", this.getParameter("Nombre" + this.getSessionVariable("IdEncuesta") + "0000" + i));
                    prospectos.setValue("SegundoNombre", this.getParameter("SegundoNombre" + this.getSessionVariable("IdEncuesta") + "0000" + i));
                    prospectos.setValue("Paterno", this.getParameter("Paterno" + this.getSessionVariable("IdEncuesta") + "0000" + i));
                    prospectos.setValue("Materno", this.getParameter("Materno" + this.getSessionVariable("IdEncuesta") + "0000" + i));

                    String nc = this.getParameter("Nombre" + this.getSessionVariable("IdEncuesta") + "0000" + i) + " "
                            + this.getParameter("SegundoNombre" + this.getSessionVariable("IdEncuesta") + "0000" + i) + " "
                            + this.getParameter("Paterno" + this.getSessionVariable("IdEncuesta") + "0000" + i) + " "
                            + this.getParameter("Materno" + this.getSessionVariable("IdEncuesta") + "0000" + i);

                    encuestasProspecto.setValue("NombreCompleto", nc);
                }
            }
            
            //Captura de los números telefónicos.
            if (isExistProspecto) {
                // Telefono0 to Telefono4 map to Oficina1, Oficina2, Telefono1, Telefono2 and
                // Celular in both records; i=5 falls to default. A missing or invalid parameter
                // writes "", which clears that stored phone.
                for (int i = 0; i < 6; i++) {

                    switch (i) {
                        case 0:
                            prospectos.setValue("Oficina1", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Oficina1", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            break;
                        case 1:
                            prospectos.setValue("Oficina2", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Oficina2", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            break;
                        case 2:
                            prospectos.setValue("Telefono1", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Telefono1", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            break;
                        case 3:
                            prospectos.setValue("Telefono2", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Telefono2", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            break;
                        case 4:
                            prospectos.setValue("Celular", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            encuestasProspecto.setValue("Celular", this.isValidParameter("Telefono" + i) ? this.setTelefono(this.getParameter("Telefono" + i)) : "");
                            break;
                        default:
                            break;
                    }
                }

                // Both records are saved with update(false). The names set above are only saved
                // here, so they are dropped when the prospect does not exist.
                prospectos.update(false);
                encuestasProspecto.update(false);
                // The session copies are refreshed from the values just written, so later quick
                // dials see the edited phones.
                this.setSessionVariable("Telefono1", prospectos.getValue("Telefono1"));
                this.setSessionVariable("Telefono2", prospectos.getValue("Telefono2"));
                this.setSessionVariable("Oficina1", prospectos.getValue("Oficina1"));
                this.setSessionVariable("Oficina2", prospectos.getValue("Oficina2"));
                this.setSessionVariable("Celular", prospectos.getValue("Celular"));

            }
        }

        return saved;
    }

    protected final String requestCallURL(String telefono) {
        
        String result = "";
        
        try {
            // The connection comes from the BDC pool, and the credentials are read by the session
            // IdUsuario, which is escaped for the quoted literal.
            ConnectionManager connection = this.getConnectionManager(this.getBDCPoolName());

            try {
                
                // Both the query and next() must succeed; otherwise the caller gets the text
                // below, which has no operation tag.
                if (connection.executeQuery("Select a.User, a.Password, a.Agente, a.Extension From sicopbdc.EjecutivosTelefonia a Where a.IdEjecutivo = '" + escapeSql(this.getSessionValue("IdUsuario")) + "'") && connection.next()) {

                    // The switch isURLllamadaV2 "1" selects the URLllamadaV2 base with
                    // Api_c2c.php; any other value selects URLllamada with Api_CCC.php. Both send
                    // the same query string. Only the number is URL-encoded as UTF-8; user,
                    // password, agent and extension are appended as stored.
                    if (this.getParametroDeSistema("CENTRO", "isURLllamadaV2").equals("1")) {

                        result = this.requestURL(this.getParametroDeSistema("CENTRO", "URLllamadaV2") + "/ccs/Api_c2c.php?accion=llamada&usu=" + connection.getString("User") + "&pwd=" + connection.getString("Password") + "&agente=" + connection.getString("Agente") + "&ext=" + connection.getString("Extension") + "&num=" + URLEncoder.encode(telefono, "UTF-8"));
                    } else {

                        result = this.requestURL(this.getParametroDeSistema("CENTRO", "URLllamada") + "/ccs/Api_CCC.php?accion=llamada&usu=" + connection.getString("User") + "&pwd=" + connection.getString("Password") + "&agente=" + connection.getString("Agente") + "&ext=" + connection.getString("Extension") + "&num=" + URLEncoder.encode(telefono, "UTF-8"));
                    }
                    // These fields are set only after requestURL returns, so if it throws they
                    // keep their earlier values, which are "" for a new page.
                    ext = connection.getString("Extension");
                    tel = telefono;
                } else {
                    result = "El usuario no ha sido configurado para realizar llamadas, favor de solicitarlo a soporte técnico.";
                }

            } catch (Exception e) {
                // Errors inside the query are recorded and result keeps its value so far; the
                // connection is still closed below.
                this.registerError("requestCallURL.ConnectionManager", e);
            }

            connection.close();
        } catch (Exception e) {
            this.registerError("requestCallURL", e);
        }

        return result;
    }
    
    public String createTableBitacoraTelefonia(String dataBase) {
        // The table name is the database, ".BitacoraTelefonia" and the current year and month run
        // together, so each month gets its own table. Inicio and Fin default to the same
        // placeholder date the constructor passes as Fin.
        String sql = "";
        sql += " CREATE TABLE " + dataBase + ".BitacoraTelefonia" + this.getCurrentYear() + this.getCurrentMonth() + " ( ";
        sql += "   IdBitacora INT NOT NULL AUTO_INCREMENT, ";
        sql += "   IdEjecutivo VARCHAR(10) NOT NULL DEFAULT '', ";
        sql += "   Extension VARCHAR(10) NOT NULL DEFAULT '', ";
        sql += "   IdProspecto VARCHAR(30) NOT NULL DEFAULT '', ";
        sql += "   Telefono VARCHAR(25) NOT NULL DEFAULT '', ";
        sql += "   Inicio DATETIME NOT NULL DEFAULT \"1900-01-01\", ";
        sql += "   Fin DATETIME NOT NULL DEFAULT \"1900-01-01\", ";
        sql += "   Status TINYINT NOT NULL DEFAULT 0, ";
        sql += "   Tipo TINYINT NOT NULL DEFAULT 0, ";
        sql += "   Verificado TINYINT NOT NULL DEFAULT 0, ";
        sql += "   referencia VARCHAR(90) NOT NULL DEFAULT '', ";
        sql += "   PRIMARY KEY (IdBitacora));     ";
        return sql;
    }
    
    public String insertTableBitacoraTelefonia(String dataBase, String idejecutivo, String extension, String idProspecto, String telefono, String inicio, String fin, int status, String idOperacion, int verificado) {
        // The table name is built from the same year and month as in createTableBitacoraTelefonia,
        // so both only target the same table within the same month. Tipo is always 1, the
        // operation id goes into referencia, and status and verificado are written as bare numbers
        // while every string is escaped.
        String sql = "";
        sql += "   INSERT INTO " + dataBase + ".BitacoraTelefonia" + this.getCurrentYear() + this.getCurrentMonth() + " ";
        sql += "   ( ";
        sql += "   IdEjecutivo, ";
        sql += "   Extension, ";
        sql += "   IdProspecto, ";
        sql += "   Telefono, ";
        sql += "   Inicio, ";
        sql += "   Fin, ";
        sql += "   Status, ";
        sql += "   Tipo, ";
        sql += "   referencia, ";
        sql += "   Verificado ";
        sql += "   ) ";
        sql += "   VALUES ";
        sql += "   ( ";
        sql += "   '" + escapeSql(idejecutivo) + "', ";
        sql += "   '" + escapeSql(extension) + "', ";
        sql += "   '" + escapeSql(idProspecto) + "', ";
        sql += "   '" + escapeSql(telefono) + "', ";
        sql += "   '" + escapeSql(inicio) + "', ";
        sql += "   '" + escapeSql(fin) + "', ";
        sql += "   " + status + ", ";
        sql += "   1, ";
        sql += "   '" + escapeSql(idOperacion) + "', ";
        sql += "   " + verificado + " ";
        sql += "   ); ";
        return sql;
    }

    // Escapa comillas y diagonales invertidas de un valor que va entre comillas simples en SQL
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled: O'Brien becomes O''Brien and a\b
        // becomes a\\b. A null stays null, and Java string joining then writes it as 'null'.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    private void setBitacoraTelefonia(String dataBase , String idejecutivo, String extension, String idProspecto, String telefono, String inicio, String fin, int status , String idOperacion, int verificado) {
        try {
            // Both statements run on a server-pool connection, and errors from either stage are
            // recorded under the same key.
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            try {
                connection.execute(this.createTableBitacoraTelefonia(dataBase));
                connection.execute(this.insertTableBitacoraTelefonia(dataBase, idejecutivo, extension, idProspecto, telefono, inicio, fin, status , idOperacion, verificado));
            } catch (Exception e) {
                this.registerError("setBitacoraTelefonia", e);
            }
            connection.close();
        } catch (Exception e) {
            this.registerError("setBitacoraTelefonia", e);
        }
    }

}
