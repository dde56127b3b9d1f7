/*
 * Creates a new sales prospect from a submitted form, together with its business-type row
 * (ProspectosTipoDeNegocio) and its first follow-up (Seguimientos), and then tells the browser
 * where to go next. The constructor does all the work: it runs the validation gates, inserts the
 * three rows on three connections and commits them only when all three inserts succeed. After the
 * commit, a long series of steps, each switched on by a system parameter, notifies other services,
 * writes side tables and picks a navigation target. The private helpers cover validation,
 * side-table writes, corporate duplicate blocking with its rejection bookkeeping, and the
 * reception-visit flow with its XML notification. The fields carry messages and flags between the
 * helpers and the constructor, so each helper must run before the constructor reads the field it
 * sets.
 */
package com.caldedex.web.pages.ventas.prospectos;

import FCAServices.Dispositions;

import Objects.BYDActivity;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosFinanciamiento;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosAutofinanciamiento;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosInteresados;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import com.caldedex.web.pages.recepcion.GuardiaPage;
import com.caldedex.web.pages.recepcion.ListaAtencionPage;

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
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The whole request is handled in the constructor, so building an instance performs the insert and
 * fills the response script. There is no separate entry method to call.
 */
public class InsertPage extends CALDEDEXCommonResponse {

    /**
     * Holds the text of the last validation failure. isValidDocumento sets it for the
     * document-type message, and the constructor overwrites it for email and phone errors before
     * showing it.
     */
    private String mensaje;
    /**
     * Set only by isValidDocumento, and only when the document check applies. It is shown as the
     * title of the document error, which is the only place the constructor reads it.
     */
    private String titulo;
    /**
     * Starts empty and is assigned the inserted row's full name only after isValidNombreInsert
     * returns true. The branch that runs when that insert is not accepted reads it.
     */
    private String nombreCompleto = "";
    /**
     * Starts true and is set to false by isValidNombreInsert when Nombre or Paterno is empty,
     * which means no prospect insert was attempted at all.
     */
    private boolean banCmProspectos = true;
    /**
     * Set to true by getValidaExistenciaProspecto once the new prospect matches a record in a
     * corporate database and has been blocked. It stops the remaining corporate searches and keeps
     * the Peru quotation redirect from running.
     */
    private boolean bloqueado = false;

    /**
     * The gates run in a fixed order: session, postal-code flag, product of interest, then
     * document. Each failing gate writes its own message, and only when all four pass are the
     * connections opened and the insert attempted.
     */
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            if(validCP()){
                if(existeProductoInteres()){
                    if (isValidDocumento()) {

                        // One ConnectionManager per table, all from the same pool, so each insert
                        // runs in its own transaction. The three are committed one after another
                        // only after every insert succeeds, and all three are closed again after
                        // the try block on every path that reaches it.
                        ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName()); 
                        ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());  
                        ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());

                        // Bound to the dealer database, with the brand database as reference. The
                        // session time zone is applied so that the timestamps written for this row
                        // follow the user's zone.
                        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
                        prospectos.setReferenceDatabase(getBrandDatabase());

                        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));

                        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));

                        // The business type is resolved in order of precedence: the IdTipoNegocio
                        // request parameter when it is valid, otherwise the session value when it
                        // is not empty, otherwise the system parameter TipoNegocio/Venta. For
                        // example, with no parameter and an empty session value, the system
                        // default is used.
                        String idTipoNegocio = isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : !"".equals(getSessionValue("IdTipoNegocio")) ? getSessionValue("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta");

                        try {

                            // Checks up to six phones, Telefono0 to Telefono5. The first phone
                            // whose length differs from getLongitudPais for its TelefonoPais sets
                            // banValidacionLong to false, saves the expected length and stops the
                            // loop. Otherwise getSearchTelefono and getSerialTelefonicoMensaje
                            // must both pass, and the first failure stops the loop with tel still
                            // holding that number. For example, Telefono2 = "55123" with a country
                            // length of 10 gives longitud "10".
                            boolean banValidacion = true;
                            boolean banValidacionLong = true;
                            String tel = "";
                            String longitud ="";
                            for (int i = 0; i < 6; i++) {
                                if (isValidParameter("Telefono" + i)) {

                                    tel = getParameter("Telefono" + i);

                                    if (tel.length() != getLongitudPais(getParameter("TelefonoPais" + i))) {
                                        banValidacionLong = false;
                                        longitud = getLongitudPais(getParameter("TelefonoPais" + i)) + "";
                                        break;
                                    } else {
                                        banValidacion = (getSearchTelefono(tel) && getSerialTelefonicoMensaje(tel, getParameter("TelefonoPais" + i)));
                                        if(banValidacion == false){
                                            break;
                                        }
                                    }
                                }
                            }
                            // ProporcionaEMail can arrive several times, and any value equal to 1
                            // turns the flag on. A value that is not numeric makes parseInt throw
                            // NumberFormatException, which the outer catch only logs, so no
                            // message is shown and nothing is inserted.
                            boolean proporcionaEmail = false;
                            String[] parameters = request.getParameterValues("ProporcionaEMail");
                            if (parameters != null) {
                                for (int i = 0; i <= parameters.length - 1; i++) {
                                    switch (Integer.parseInt(parameters[i])) {
                                        case 1:
                                            proporcionaEmail = true;
                                            break;
                                    }
                                }
                            }

                            // Minimal reception capture needs both the recepcionNew parameter and
                            // the Habilitar/CapturaMinimaRecepcion system value "1". When it is
                            // on, the email and phone error branches below are skipped, but the
                            // RFC check still runs.
                            boolean capturaMinimaRecepcion = false;
                            if (getParameterBoolean("recepcionNew") && "1".equals(getParametroDeSistema("Habilitar", "CapturaMinimaRecepcion"))) {
                                capturaMinimaRecepcion = true;
                            }

                            boolean valideMail = (isValidParameter("eMail") && isValidParameter("Dominio")) ? getValideMail((getParameter("eMail") + "@" + getParameter("Dominio")).toLowerCase()) : true;

                            boolean valideMailOficina = (isValidParameter("eMailOficina") && isValidParameter("DominioOficina")) ? getValideMail((getParameter("eMailOficina") + "@" + getParameter("DominioOficina")).toLowerCase()): true;
                            boolean baneMails = (valideMail && valideMailOficina) ? true: false;

                            // Only one error is reported, chosen in this order: email, then phone
                            // length, then phone validity. The later checks stay hidden until the
                            // earlier one is corrected.
                            if (baneMails == false && capturaMinimaRecepcion == false) {
                                String messageTitle= "Validacion de eMail.";
                                mensaje = "eMail no valido.";
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle(messageTitle);
                                getResponseScript().addError(mensaje);
                                getResponseScript().showMessage();
                            } else if(banValidacionLong == false && capturaMinimaRecepcion == false) {
 
                                String messageTitle= "Validacion de telefono.";
                                mensaje = "Telefono no valido, longitud minima de " +longitud;
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle(messageTitle);
                                getResponseScript().addError(mensaje);
                                getResponseScript().showMessage();
                            } else if (banValidacion == false && capturaMinimaRecepcion == false) {
                               
                                String messageTitle= "Validacion de telefono.";
                                mensaje = "Telefono no valido:" + tel;
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle(messageTitle);
                                getResponseScript().addError(mensaje);
                                getResponseScript().showMessage();
                            }else {
                                // The RFC check applies only when the session country is MX, and
                                // then both RFC and RFCFacturacion must pass checkRFC. Other
                                // countries skip the check entirely.
                                boolean validRfc = true;
                                if ("MX".equals(getSessionValue("IdPais"))) {
                                    validRfc = (checkRFC(getParameter("RFC")) && checkRFC(getParameter("RFCFacturacion")));
                                }

                                if (validRfc) {
                                    // Adds the empty row that initProspectosInsert then fills from
                                    // the request. Every later setValue on prospectos writes to
                                    // this new row.
                                    prospectos.addRow();

                                    /*Eliminar los productos de flotilla nueva en sesion*/
                                    if(getParameter("tipoFlotilla").equals("1"))
                                    {
                                        // With tipoFlotilla "1", proposals are read from
                                        // ProspectosPartidas (see existeProductoInteres), so the
                                        // single-product list is dropped from the session. The
                                        // call to saveProspectosProductos later runs only for
                                        // tipoFlotilla "0" or empty.
                                        request.getSession().removeAttribute("ProspectosProductos");
                                    }

                                    // RFCEmpresa is copied into the billing RFC before
                                    // initProspectosInsert runs. The corporate existence check
                                    // later matches on this billing value.
                                    if(isValidParameter("RFCEmpresa") && !getParameter("RFCEmpresa").equals("")) {
                                        prospectos.setValue("RFCFacturacion", getParameter("RFCEmpresa"));
                                    }
                                    initProspectosInsert(prospectos, true);
                                    // Prepares the IdProspecto key for insert before the row is
                                    // written, because the business-type row and the follow-up
                                    // copy this value.
                                    prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));
                                    prospectos.setValue("Registro", getFechaProgramada(true));

                                    /*
                                     *****************************************************************************************
                                     * Inicia transaccion
                                     *****************************************************************************************
                                     * 
                                     * */

                                    cmProspectos.beginTransaction();
                                    // Inserts the prospect in the transaction and then writes the
                                    // extra-data rows. A false result, caused either by missing
                                    // name fields or by a failed insert, leads to the error branch
                                    // at the end.
                                    if (isValidNombreInsert(prospectos,cmProspectos)) {
                                    
                                        nombreCompleto = prospectos.getNombreCompleto(); 
                                        
                                        tipoNegocio.addRow();
                                        seguimientos.addRow();

                                        // Joins every selected MedioContacto value with a trailing
                                        // comma, for example ["1","3"] becomes "1,3,". When
                                        // nothing is selected, the result is an empty string.
                                        String contacto = "";
                                        String[] parametersC = request.getParameterValues("MedioContacto");
                                        if (parametersC != null) {
                                            for (int i = 0; i <= parametersC.length - 1; i++) {
                                                contacto = contacto + parametersC[i] + ",";
                                            }
                                        }

                                        tipoNegocio.setValue("MedioContacto", contacto);
                                        tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                        tipoNegocio.setValue("IdTipoNegocio", idTipoNegocio);

                                        // Only when Scoring is enabled: with InteresMarca values
                                        // present, the field becomes "1" if any value is 1 and is
                                        // otherwise left unset. With no values at all, it is set
                                        // to "0".
                                        if ("1".equals(getParametroDeSistema("Habilitar", "Scoring"))) {
                                            parameters = request.getParameterValues("InteresMarca");
                                            if (parameters != null) {
                                                for (int i = 0; i <= parameters.length-1; i++) {
                                                    switch (Integer.parseInt(parameters[i])) {
                                                        case 1:
                                                            tipoNegocio.setValue("InteresMarca", "1");
                                                            break;
                                                    }
                                                }
                                            } else {
                                                tipoNegocio.setValue("InteresMarca", "0");
                                            }
                                        }
                                        tipoNegocio.setValue("Registro", getFechaProgramada(true));
                                        tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
                                        tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                                        tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
                                        tipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));

                                        // Rows created through this page are always stored with
                                        // TipoLead "0", whatever TipoLead parameter arrived. That
                                        // parameter is read only later, for the XML request and
                                        // the product-of-interest row.
                                        tipoNegocio.setValue("TipoLead", "0");

                                        if (getParameterBoolean("recepcionNew")) {
                                            // In the reception flow, first-contact type 1 maps to
                                            // the Recepcion/Sala system value, and any other
                                            // number maps to Recepcion/Telefonico. Outside
                                            // reception, the raw parameter is stored.
                                            tipoNegocio.setValue("IdTipoPrimerContacto", (getParameterInteger("IdTipoPrimerContacto") == 1 ? getParametroDeSistema("Recepcion", "Sala") : getParametroDeSistema("Recepcion", "Telefonico")));
                                        } else {
                                            tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
                                        }

                                        if (prospectos.isValid("IdAuto")) {
                                            // The brand is taken from the first three characters
                                            // of IdAuto, for example "123ABCD" gives "123". This
                                            // happens only when IdAuto passes isValid, because
                                            // substring would fail on a shorter value.
                                            tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
                                        }

                                        tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                        tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
                                        tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                        tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));

                                        if (getParameterBoolean("recepcionNew")) {
                                            tipoNegocio.setValue("Visitas", "1");
                                        }

                                        // Origen becomes 1 for mobile requests and 20 for session
                                        // profile "20", with the mobile check taking precedence.
                                        // For any other request it is left unset. The follow-up
                                        // below applies the same rule.
                                        if ("1".equals(getIsMobile())) {
                                            tipoNegocio.setValue("Origen", 1);
                                        } else if ("20".equals(getSessionValue("IdPerfil"))) {
                                            tipoNegocio.setValue("Origen", 20);
                                        }
                                        tipoNegocio.setValue("Lead", prospectos.getValue("Lead"));
                                        // The prospect's owner is recorded as owner, creator and
                                        // last modifier of its first follow-up.
                                        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                                        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
                                        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
                                        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                        seguimientos.setValue("IdEtapa", getParameter("IdEtapa"));
                                        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                                        seguimientos.setValue("IdSubstatus", getParameter("IdSubstatus"));
                                        // The reception flow uses the configured reception
                                        // activity type. Otherwise the activity type comes from
                                        // the form.
                                        if (getParameterBoolean("recepcionNew")) {
                                            seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Recepcion", "TipoActividad"));
                                        } else {
                                            seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                                        }
                                        // A reception request with no activity detail falls back
                                        // to the Prospectos/TipoActividadDetalle system value. Any
                                        // other request stores the parameter as sent, even when it
                                        // is empty.
                                        if (getParameterBoolean("recepcionNew") && !isValidParameter("IdTipoActividadDetalle")) {
                                            seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
                                        } else {
                                            seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                                        }
                                        seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
                                        seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
                                        seguimientos.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                                        seguimientos.setValue("IdFuente", getParameter("IdFuente"));
                                        seguimientos.setValue("IdSubcampana", getParameter("IdSubcampana"));
                                        // In reception, the prospect's observations are copied
                                        // into both the observation field and the
                                        // completion-observation field. Otherwise only
                                        // ObservacionesSeguimiento from the form is used.
                                        if (getParameterBoolean("recepcionNew")) {
                                            seguimientos.setValue("ObservacionesCumplimiento", prospectos.getValue("Observaciones"));
                                            seguimientos.setValue("Observaciones", prospectos.getValue("Observaciones"));
                                        } else {
                                            seguimientos.setValue("Observaciones", getParameter("ObservacionesSeguimiento"));
                                        }
                                        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                                        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));

                                        if ("1".equals(getIsMobile())) {
                                            seguimientos.setValue("Origen", 1);
                                        } else if ("20".equals(getSessionValue("IdPerfil"))) {
                                            seguimientos.setValue("Origen", 20);
                                        }

                                        // The scheduled time uses, in order: explicit date parts,
                                        // built as "year/month/day hour:minute"; otherwise the
                                        // current time for AddProspectoServicio or reception
                                        // requests; otherwise getProgramada. That last call is
                                        // reached only when the date parameter is not valid, so it
                                        // also ends up using the current time.
                                        if (isValidDateParameter("Programada")) {
                                            seguimientos.setValue("Programada", getParameter("ProgramadaYear") + "/" + getParameter("ProgramadaMonth") + "/" + getParameter("ProgramadaDay") + " " + getParameter("ProgramadaHour") + ":" + getParameter("ProgramadaMinute"));
                                        } else {
                                            if (isValidParameter("AddProspectoServicio")) {
                                                seguimientos.setValue("Programada", getFechaProgramada(true));
                                            } else {
                                                if (getParameterBoolean("recepcionNew")) {
                                                    seguimientos.setValue("Programada", getFechaProgramada(true));
                                                } else {
                                                    getProgramada(seguimientos);
                                                }
                                            }
                                        }

                                        seguimientos.setValue("Registro", getFechaProgramada(true));
                                        // The reminder is derived from Programada, so it must come
                                        // after Programada is assigned.
                                        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));

                                        seguimientos.setValue("IdTipoNegocio", idTipoNegocio);

                                        // IdProceso is generated on the business-type row first
                                        // and copied into the follow-up before the follow-up's own
                                        // key is prepared. This links the follow-up to the
                                        // process.
                                        tipoNegocio.initColumn(CommonConstants.TransactionType.Insert, tipoNegocio, tipoNegocio.getColumn("IdProceso"));
                                        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));


                                        cmTipoNegocio.beginTransaction();
                                        cmSeguimientos.beginTransaction();           

                                        // The insert steps short-circuit: the business-type
                                        // insert, then getValidTipoDeVenta, then the follow-up
                                        // insert. If any of them returns false, the else branch
                                        // rolls back all three transactions, including the
                                        // prospect.
                                        if (tipoNegocio.insert(cmTipoNegocio,false) && 
                                            getValidTipoDeVenta(tipoNegocio,0) &&                       
                                            seguimientos.insert(cmSeguimientos,false)) {

                                            /*
                                            *****************************************************************************************
                                            * Se realiza el commit de todas las transacciones activas
                                            *****************************************************************************************
                                            * 
                                            * */

                                            cmProspectos.commit();
                                            cmTipoNegocio.commit();
                                            cmSeguimientos.commit();
                                            
                                            cmProspectos.close();
                                            cmSeguimientos.close(); 
                                            cmTipoNegocio.close();
                                            
                                            // Sends the "NUEVO PROSPECTO" disposition for the new
                                            // prospect right after the commit, before any of the
                                            // optional steps run.
                                            getDispositionsToyota(prospectos, "NUEVO PROSPECTO");
                                            
                                            /* Envio de prospecto a MW BYD */
                                            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
                                                Dispositions d = new Dispositions();
                                                if (prospectos.getValue("IdTipoPrimerContacto").equals(getParametroDeSistema("TipoPrimerContactoPiso", "IdTipoPrimerContacto"))) {
                                                    d.sendBYDInterfaceProspect(prospectos.getValue("IdProspecto"), getSessionValue("IdBaseDeDatos"), "1", BYDActivity.NEW_PROSPECT_WALK_IN);
                                                } else {
                                                    d.sendBYDInterfaceProspect(prospectos.getValue("IdProspecto"), getSessionValue("IdBaseDeDatos"), "1", BYDActivity.NEW_PROSPECT_STREET);
                                                }
                                            }

                                            // Familia "1" or "2" records a product of interest. A
                                            // lookup by process, auto, model and product (or the
                                            // literal product code in the query) runs first. The
                                            // row is then prepared for insert from the request,
                                            // and its key fields are overwritten with the
                                            // business-type values. OrigenCatalogo is "I" for
                                            // TipoCatalogo "0" and "C" for anything else.
                                            if (isValidParameter("Familia") && ("1".equals(getParameter("Familia")) || "2".equals(getParameter("Familia")))) {
                                                ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
                                                tipoProductoDeInteres.search("IdProceso='" + escapeSql(tipoNegocio.getValue("IdProceso")) + "' And IdAuto = '" + escapeSql(tipoNegocio.getValue("IdAuto")) + "' And Modelo='" + escapeSql(tipoNegocio.getValue("Modelo")) + "' And (IdProducto='" + escapeSql(tipoNegocio.getValue("IdProducto")) + "' or IdProducto='0000000000') limit 1");
                                                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoProductoDeInteres});
                                                tipoProductoDeInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                                tipoProductoDeInteres.setValue("IdAuto", tipoNegocio.getValue("IdAuto"));
                                                tipoProductoDeInteres.setValue("IdProducto", tipoNegocio.getValue("IdProducto"));
                                                tipoProductoDeInteres.setValue("Modelo", tipoNegocio.getValue("Modelo"));
                                                tipoProductoDeInteres.setValue("IdColor", tipoNegocio.getValue("IdColor"));
                                                tipoProductoDeInteres.setValue("Status", 0);
                                                tipoProductoDeInteres.setValue("OrigenCatalogo", ("0".equals(getParameter("TipoCatalogo")) ? "I" : "C"));
                                                tipoProductoDeInteres.setValue("ClaveOrigen", getClave());
                                                tipoProductoDeInteres.insert();
                                            } else {
                                                // Without Familia, TipoLead "0" or "1" triggers
                                                // generateXMLresponseSolicitud. Only TipoLead "0"
                                                // also records the product of interest, with the
                                                // same lookup and values as the Familia branch.
                                                if (isValidParameter("TipoLead") && ("0".equals(getParameter("TipoLead")) || "1".equals(getParameter("TipoLead")))) {
                                                    //Enviar el registro a la URL configurada.
                                                    generateXMLresponseSolicitud(prospectos.getValue("IdProspecto"));

                                                    //Si es de tipo activo entonces se registra el producto de interes.
                                                    if ("0".equals(getParameter("TipoLead"))) {
                                                        ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
                                                        tipoProductoDeInteres.search("IdProceso='" + escapeSql(tipoNegocio.getValue("IdProceso")) + "' And IdAuto = '" + escapeSql(tipoNegocio.getValue("IdAuto")) + "' And Modelo='" + escapeSql(tipoNegocio.getValue("Modelo")) + "' And (IdProducto='" + escapeSql(tipoNegocio.getValue("IdProducto")) + "' or IdProducto='0000000000') limit 1");
                                                        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoProductoDeInteres});
                                                        tipoProductoDeInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                                        tipoProductoDeInteres.setValue("IdAuto", tipoNegocio.getValue("IdAuto"));
                                                        tipoProductoDeInteres.setValue("IdProducto", tipoNegocio.getValue("IdProducto"));
                                                        tipoProductoDeInteres.setValue("Modelo", tipoNegocio.getValue("Modelo"));
                                                        tipoProductoDeInteres.setValue("IdColor", tipoNegocio.getValue("IdColor"));
                                                        tipoProductoDeInteres.setValue("Status", 0);
                                                        tipoProductoDeInteres.setValue("OrigenCatalogo", ("0".equals(getParameter("TipoCatalogo")) ? "I" : "C"));
                                                        tipoProductoDeInteres.setValue("ClaveOrigen", getClave());
                                                        tipoProductoDeInteres.insert();
                                                    }
                                                }
                                            }

                                            //Envio de datos a MDM
                                            try {
                                                if ("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))) {
                                                    ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
                                                    configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
                                                    if (!configuracionMDM.isEmpty()) {
                                                        do {
                                                            getDatosMDM(configuracionMDM.getValue("eMail"),
                                                                    configuracionMDM.getValue("Password"),
                                                                    configuracionMDM.getValue("IdCliente"),
                                                                    configuracionMDM.getValue("SecretKey"), prospectos);
                                                        } while (configuracionMDM.moveNext());
                                                    }
                                                    insertProspectosMDM(prospectos);
                                                }
                                            } catch (Exception e) {
                                            }

                                            // The SMS notification receives the id of the
                                            // follow-up just created and the literal "1".
                                            getNotificacionSMS(prospectos, seguimientos.getValue("IdSeguimiento"), "1");

                                            // This may find the new prospect in a corporate
                                            // database and block it. That sets bloqueado, which
                                            // the Peru navigation branch reads further down.
                                            getValidaExistenciaProspecto(prospectos);//Linea para productos corporativos.

                                            if (getParameterBoolean("recepcionNew")) {
                                                // Reception requests record the visit, update the
                                                // executive's role and send the reception
                                                // notification. See getProcessFueraDeRol.
                                                getProcessFueraDeRol(prospectos, seguimientos.getValue("IdSeguimiento"));
                                            }
                                            
                                            // When this enrichment parameter is "1", the name
                                            // parts, Oficina1, eMail and the prospect id are
                                            // passed to getEnvioXMLMDM together with the literal
                                            // "1".
                                            if("1".equals(getParametroDeSistema("Habilitar", "DatosEnriquecimientoNissan"))){
                                                getEnvioXMLMDM(prospectos.getValue("Nombre"), prospectos.getValue("Paterno"), prospectos.getValue("Materno"), prospectos.getValue("Oficina1"), prospectos.getValue("eMail"), prospectos.getValue("IdProspecto"), "1");
                                            }
                                            
                                            
                                            
                                            // The middleware disposition "10" carries only the
                                            // prospect id.
                                            SendDispositionObject dispositionObject = new SendDispositionObject();
                                            dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
                                            sendDispoMW(dispositionObject, "10");

                                            /**
                                             * ************************************
                                             * Guardado en bitacora de privacidades
                                             * ************************************
                                             */
                                            insertBitacoraProspectosPrivacidad(prospectos.getValue("IdProspecto"), prospectos.getBoolean("Privacidad"), prospectos.getValue("IdStatus"));

                                            // When buscarDuplicados reports a duplicate and
                                            // getPrimerDuplicado returns an id, a "Duplicado"
                                            // message is generated and the local duplicado flag is
                                            // set. That flag drives only the multi-follow-up
                                            // navigation branch, because the final else branch
                                            // resets it.
                                            boolean banValidaDuplicado = buscarDuplicados(prospectos);
                                            boolean duplicado = false;
                                            String idProspectoDuplicado = "";
                                            if (banValidaDuplicado) {
                                                idProspectoDuplicado = getPrimerDuplicado(prospectos.getValue("IdProspecto"));
                                                if (!idProspectoDuplicado.isEmpty()) {
                                                    getGenerarMensaje(prospectos, seguimientos.getValue("IdSeguimiento"), "Duplicado", "");
                                                    duplicado = true;
                                                }
                                            }

                                            /*Bandera para validar si se abre el modal de valuacion de compra*/
                                            String valuar = "";
                                            // valuar becomes "Valuar" when any IdTipoDeProducto
                                            // value equals "0". Several navigation branches use it
                                            // to open the valuation page.
                                            String[] idTipoDeProducto = getParameterValues("IdTipoDeProducto");
                                            if(null != idTipoDeProducto){
                                                int count = idTipoDeProducto.length;
                                                for(int i=0;i<count; i++){
                                                    if("0".equals(idTipoDeProducto[i])){
                                                         valuar = "Valuar";
                                                    }   
                                                }                   
                                            }

                                            // With the checklist enabled, getUpdate runs before
                                            // getinsert for the new prospect.
                                            if ("1".equals(getParametroDeSistema("CheckList", "MostrarCheckList"))) {
                                                getUpdate(prospectos);
                                                getinsert(prospectos);
                                            }

                                            // The dealer defaults to the session's IdBaseDeDatos.
                                            // The prospect's own IdDistribuidor is used only when
                                            // it is present, is not "000000" and is not the text
                                            // "null" in any letter case. For example, "000000"
                                            // keeps the session value.
                                            String idDistribuidor = getSessionValue("IdBaseDeDatos");
                                            if(!prospectos.isEmpty() && !prospectos.isEmpty("IdDistribuidor") && !"000000".equals(prospectos.getValue("IdDistribuidor")) && !"null".equals(prospectos.getValue("IdDistribuidor").toLowerCase()) && null != prospectos.getValue("IdDistribuidor")){
                                                idDistribuidor = prospectos.getValue("IdDistribuidor");
                                            }      
                                            Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                                            distribuidores.search("IdDistribuidor='" + idDistribuidor + "'");
                                            // Grouping: (either of the first two brand codes with
                                            // its enabling parameter) OR (the third brand code
                                            // with its own check), and in both cases a non-empty
                                            // first-contact type and a prospect that is not a
                                            // lead. Activity "100" is sent for the floor
                                            // first-contact type and "200" for any other type.
                                            if((("129".equals(distribuidores.getValue("IdMarca")) || "823".equals(distribuidores.getValue("IdMarca"))) && "1".equals(getParametroDeSistema("Habilitar", "DispositionsFCA")) || ("186".equals(distribuidores.getValue("IdMarca")) && isDispositionsMitsubishi()))  && !prospectos.getValue("IdTipoPrimerContacto").isEmpty() && !prospectos.getBoolean("Lead") ){
                                                Dispositions d = new Dispositions();
                                                String actividad = "";
                                                boolean envio = false;
                                                if(prospectos.getValue("IdTipoPrimerContacto").equals(getParametroDeSistema("TipoPrimerContactoPiso", "IdTipoPrimerContacto")) ){
                                                    actividad = "100";
                                                    d.sendDispositionCaptura(prospectos.getValue("IdProspecto"), idDistribuidor, actividad,"0");
                                                    envio = true;
                                                } else {
                                                    actividad = "200";
                                                    d.sendDispositionCaptura(prospectos.getValue("IdProspecto"), idDistribuidor, actividad,"0");
                                                    envio = true;
                                                }   
                                                // When the disposition method log is enabled, one
                                                // row with the prospect, the activity and the dealer
                                                // is written for every capture sent, through a
                                                // dedicated connection to the sicopbdc pool.
                                                if(envio && "1".equals(getParametroDeSistema("Habilitar", "BitacoraMetodoDispositions"))){
                                                    ConnectionManager insert = new ConnectionManager("sicopbdc");                                           
                                                    insert.execute("INSERT INTO sicopbdc.BitacoraMetodoDispositions(IdProspecto,Registro,Actividad,IdDistribuidor) VALUES('"+prospectos.getValue("IdProspecto")+"',now(),'"+actividad+"','"+idDistribuidor+"');");
                                                    insert.close();
                                                }         
                                            }

                                                /***********************************************************
                                                 * Insercion de prospectos interesados (seminuevos)
                                                 */

                                            if(getSessionBoolean("HabilitarSeminuevos")){
                                                
                                                Inventario inventario = new Inventario(getDatasource(getServerPoolName()), getDataBaseInventario());
                                                inventario.setTimeZone(this.getSessionValue("ZonaHoraria"));

                                                if(isValidParameter("VIN")){

                                                    inventario.search("NoSerie='"+escapeSql(getParameter("VIN"))+"'");

                                                }else{

                                                    inventario.search("Modelo='"+escapeSql(this.getParameter("Modelo"))+"' And IdProducto='"+escapeSql(this.getParameter("IdProducto"))+"' And Vendido=0 And Activo=1");

                                                }

                                                // An interest row is recorded only when an inventory
                                                // unit was found, and the VIN stored is the one from
                                                // the inventory row, not the request. IdPublicacion
                                                // and IdInterfaz are stored as empty strings.
                                                if(!inventario.isEmpty()){             

                                                    ProspectosInteresados interesados = new ProspectosInteresados(getDatasource(getServerPoolName()), getDataBaseInventario());
                                                    interesados.setTimeZone(this.getSessionValue("ZonaHoraria"));

                                                    this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {interesados});                            

                                                    interesados.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));
                                                    interesados.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                                    interesados.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                                    interesados.setValue("VIN", inventario.getValue("NoSerie"));
                                                    interesados.setValue("IdPublicacion", "");
                                                    interesados.setValue("IdInterfaz", "");
                                                    interesados.setValue("Fecha", this.getFechaProgramada(true));   

                                                    interesados.insert();

                                                }

                                            }
                                            /*************************************************************
                                             * Insercion para autofinanciamiento
                                             */

                                             if(getParameter("IdFormaDeCompra").equalsIgnoreCase("AFN")){

                                                ProspectosAutofinanciamiento prospectosAutofinanciamiento = new ProspectosAutofinanciamiento(getDatasource(getServerPoolName()), getDealerDatabase());
                                                prospectosAutofinanciamiento.setTimeZone(getSessionValue("ZonaHoraria"));

                                                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectosAutofinanciamiento});

                                                prospectosAutofinanciamiento.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                                prospectosAutofinanciamiento.setValue("IdContrato", getParameter("IdContrato"));
                                                prospectosAutofinanciamiento.setValue("IdVenta", getParameter("IdVenta"));
                                                prospectosAutofinanciamiento.setValue("Grupo", getParameter("Grupo"));
                                                prospectosAutofinanciamiento.setValue("Cuota", getParameter("Cuota"));
                                                prospectosAutofinanciamiento.setValue("Folio", getParameter("Folio"));

                                                prospectosAutofinanciamiento.insert();

                                            }
                                            
                                             // The financing date is composed as "year/month/day"
                                             // from the three FechaContrato parts, with no check
                                             // that they form a valid date.
                                             if(getParameter("IdFormaDeCompra").equalsIgnoreCase("FND")){

                                                String fechaContrato = getParameter("FechaContratoYear")+"/"+getParameter("FechaContratoMonth")+"/"+getParameter("FechaContratoDay");
                                                ProspectosFinanciamiento prospectosFinanciamiento = new ProspectosFinanciamiento(getDatasource(getServerPoolName()), getDealerDatabase());
                                                prospectosFinanciamiento.setTimeZone(getSessionValue("ZonaHoraria"));

                                                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectosFinanciamiento});

                                                prospectosFinanciamiento.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                                prospectosFinanciamiento.setValue("FechaFinanciamiento", fechaContrato);

                                                prospectosFinanciamiento.insert();

                                            }
                                            /*****************************
                                             * Guarda datos en prospectosProductos
                                             * */
                                            if(getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas")) && (getParameter("tipoFlotilla").equals("0") || getParameter("tipoFlotilla").equals(""))){
                                                saveProspectosProductos(prospectos.getValue("IdProspecto"));
                                            }
                                            
                                            /**************************************************
                                             * Digitalizacion Documentos
                                             * */
                                            
                                             if("1".equals(getParametroDeSistema("Habilitar","SeguimientoDigitalizacion"))){
                                                 saveProspectosDigitalizacionDocumentos(prospectos, tipoNegocio.getValue("IdProceso"));
                                             } 
                                             
                                             // With the new synchronization enabled, the prospect
                                             // synchronizes itself, passing the session's
                                             // HabilitarDigital flag.
                                             if("1".equals((getParametroDeSistema("Habilitar","NuevaSincronizacion")))){
                                                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                                             }
                                             
                                            // The return URL and the new id are written into
                                            // client controls before any navigation, so the page
                                            // that handles them can read both.
                                            getResponseScript().setControlValue("UrlReturn", getParameter("UrlReturn"));
                                            getResponseScript().setControlValue("IdProspecto", prospectos.getValue("IdProspecto"));

                                            // b stays true unless the final else branch finds
                                            // neither a duplicate nor a valuation. When it is
                                            // false, the Ecuador or default branch is taken
                                            // instead of a redirect.
                                            boolean b = true;

                                            // A hit on the Colombian blacklist for either RFC
                                            // value rejects the prospect with status type "D". Its
                                            // follow-ups are marked done by discard, the prospect
                                            // is marked Bloqueado with the returned status, and
                                            // the business-type status is updated. Each statement
                                            // runs on its own connection, after the commit.
                                            boolean bloqueadoBlackLists = getListaNegraColombia(prospectos.getValue("RFC")) || getListaNegraColombia(prospectos.getValue("RFCFacturacion"));
                                            if (bloqueadoBlackLists) {
                                                String idStatus = getRechazo(prospectos, "D");
                                                ConnectionManager update = new ConnectionManager(getServerPoolName());
                                                update.execute("update  " + getDealerDatabase() + ".seguimientos set cumplida='" + getFechaProgramada(true) + "', ObservacionesCumplimiento='Cumplido por descarte', Exitosa = 0 where IdProspecto='" + prospectos.getValue("IdProspecto") + "'");
                                                update.close();

                                                update = new ConnectionManager(getServerPoolName());
                                                update.execute("update  " + getDealerDatabase() + ".Prospectos set Bloqueado = 1, IdStatus='" + idStatus + "' where IdProspecto='" + prospectos.getValue("IdProspecto") + "'");
                                                update.close();

                                                update = new ConnectionManager(getServerPoolName());
                                                update.execute("update  " + getDealerDatabase() + ".ProspectosTipoNegocio set IdStatus='" + idStatus + "' where IdProspecto='" + prospectos.getValue("IdProspecto") + "'");
                                                update.close();

                                                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                getResponseScript().reloadRequestDesktopParentPage();
                                                getResponseScript().closeRequestDesktopPage();
                                            } else {

                                                /*Guardado de idProspectoDupicado*/
                                                idProspectoDuplicado = getPrimerDuplicado(prospectos.getValue("IdProspecto"));
                                                
                                                if (isMultiSeguimiento() && !getParameterBoolean("recepcionNew")) {
                                                    
                                                    // The prospect is reloaded by id so that the
                                                    // follow-up checks below see the row as stored, not
                                                    // as submitted.
                                                    String idPros = prospectos.getValue("IdProspecto");
                                                    prospectos.search("IdProspecto='" + idPros + "'");

                                                    insertBitacoraSubstatus(seguimientos);
                                                    insertProspectosVisitasDelDia(seguimientos, prospectos);
                                                    // A duplicate only refreshes the parent page and
                                                    // closes this one. When isSeguimientos succeeds, the
                                                    // page also closes, and the follow-up page opens
                                                    // only when CapturaSimple was sent.
                                                    if (duplicado) {
                                                        getResponseScript().reloadRequestDesktopParentPage();
                                                        getResponseScript().closeRequestDesktopPage();
                                                    } else if (isSeguimientos(prospectos, seguimientos, "0")) {
                                                        getResponseScript().reloadRequestDesktopParentPage();
                                                        getResponseScript().closeRequestDesktopPage();

                                                        if (isValidParameter("CapturaSimple")) {
                                                            getResponseScript().openDesktopPage(prospectos.getNombreCompleto().toUpperCase(), getURL("multi/seguimientos.html?IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&CapturaSimple=" + getParameter("CapturaSimple")), true, false, getUrlValidacionCumplimiento(), false);
                                                        }
                                                    } else {
                                                        if (!getParameterBoolean("recepcionNew")) {
                                                            getResponseScript().reloadRequestDesktopParentPage();
                                                            getResponseScript().closeRequestDesktopPage();
                                                            getResponseScript().openDesktopPage(prospectos.getNombreCompleto().toUpperCase(), getURL("multi/seguimientos.html?IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento")), true, false, getUrlValidacionCumplimiento(), false);
                                                        }
                                                    }
                                                } else if (isValidParameter("AdjuntarArchivo")) {
                                                    getResponseScript().reloadRequestDesktopParentPage();
                                                    getResponseScript().navigateTo(getURL("prospectos/archivosadjuntos/Index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                } else if ("1".equals(getIsMobile())) {
                                                    if(!idProspectoDuplicado.isEmpty()){/*Si hay un idProspectoDuplicado redirige a duplicados*/
                                                        getResponseScript().navigateTo(getURL("prospectos/duplicados/redirect.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                    }else{/*Caso contrario regresa al escritorio movil*/
                                                        getResponseScript().navigateTo(getURL("mobile/workspace.html")); 
                                                    }  
                                                } else if (getSessionValue("IdPais").equalsIgnoreCase("PE") && !getSessionBoolean("HabilitarSeminuevos") && !bloqueado) {
                                                    if("1".equals(getParametroDeSistema("CotizacionPeru", "HabilitarCase"))) {
                                                        getResponseScript().reloadRequestDesktopParentPage();
                                                        getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                     }else if("1".equals(getParametroDeSistema("botoncotizacion", "HabilitarEdicionCotizacionNissanPeru"))){
                                                        getResponseScript().reloadRequestDesktopParentPage();
                                                        getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/nissan/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                    }else{
                                                        getResponseScript().reloadRequestDesktopParentPage();
                                                        getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                    } 
                                                    if("Valuar".equals(valuar)){      
                                                        getResponseScript().openDesktopPage(prospectos.getNombreCompleto(), getURL("prospectos/valuacion/vendedor/index.html?IdProspecto=" + prospectos.getValue("IdProspecto")+ "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento")), true, false);  
                                                    }
                                                }else if(getParametroDeSistema("CatalogoProductos","HabilitarEdicionCotizacion").equals("1")){
                                                    getResponseScript().reloadRequestDesktopParentPage();
                                                    String variablePorscheColombia = "si";
                                                    getResponseScript().navigateTo(getURL("prospectos/cotizacion/colombia/porsche/add.html?IdProspecto=" + prospectos.getValue("IdProspecto") + "&EsNuevoProspectoQuitarBotonRegresar="+variablePorscheColombia));
                                                } else if (isValidParameter("AddProspectoServicio")) {
                                                    getResponseScript().hideModalDialog();
                                                    getResponseScript().setControlValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                                    getResponseScript().setControlValue("ProspectoText", prospectos.getNombreCompleto());
                                                } else {
                                                    
                                                    // url is chosen with duplicates first, then
                                                    // valuation. duplicado is recomputed here, so the
                                                    // "Duplicado" message flag from earlier does not
                                                    // carry into this branch.
                                                    String url = ""; 
                                                    duplicado = false; 

                                                    if (!idProspectoDuplicado.isEmpty()) {
                                                        url = "prospectos/duplicados/redirect.html";
                                                        duplicado = true;
                                                    } else if ("Valuar".equals(valuar)) {
                                                        url = "prospectos/valuacion/vendedor/index.html";
                                                    } else {
                                                        b = false;
                                                    }

                                                    if (duplicado == true) {
                                                            // A duplicate submits to the duplicates page with
                                                            // the follow-up, prospect, return URL and valuation
                                                            // flag, and then refreshes the parent page and
                                                            // closes this one.
                                                            getResponseScript().submit(getURL(url + "?IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") +"&IdProspecto=" + prospectos.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&valuar=" + valuar + "&openDesktopPage=1"), false);
                                                             getResponseScript().reloadRequestDesktopParentPage();
                                                             getResponseScript().closeRequestDesktopPage();
                                                    }
                                                    else if ("2".equals(getParameter("CapturaSimple"))) {
                                                            // CapturaSimple "2" goes to the sales-order page of
                                                            // the new prospect.
                                                            getResponseScript().reloadRequestDesktopParentPage();
                                                            getResponseScript().navigateTo(getURL("prospectos/ordenventa/add.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                    }
                                                        else if (b) {
                                                            // Because the duplicate case was handled above, b is
                                                            // true here only for the valuation page.
                                                            getResponseScript().redirect(getURL(url + "?IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&valuar=" + valuar + "&openDesktopPage=1"));
                                                        } else if (getSessionValue("IdPais").equalsIgnoreCase("EC")) {
                                                            getResponseScript().reloadRequestDesktopParentPage();
                                                            getResponseScript().navigateTo(getURL("prospectos/cotizacion/ecuador/index.html?IdProspecto=" + prospectos.getValue("IdProspecto") + ""));
                                                        } else {
                                                            // The session flag asks the desktop to reload. The
                                                            // page closes itself only when the fleet flow is
                                                            // disabled.
                                                            request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                            if (!"1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))) {
                                                                getResponseScript().reloadRequestDesktopParentPage();
                                                                getResponseScript().closeRequestDesktopPage();
                                                            }
                                                        }
                                                    
                                                }
                                            }

                                            // With telephony active and call logging enabled, the
                                            // call's uniqueid from the session is linked to the
                                            // prospect and then cleared, so the next insert does
                                            // not reuse it.
                                            if (getSessionBoolean("Telefonia") && getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
                                                bitacoraCDR(getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
                                                cleanSessionVariable("uniqueid");
                                            }

                                            if (getParameterBoolean("recepcionNew")) {
                                                // Reception requests run a BPM review of the new
                                                // follow-up and show a success message. Without the
                                                // fleet flow, they also rebuild the attention-list
                                                // and guard panels with fresh content.
                                                ResponseBPM bPM = new ResponseBPM(request, response);
                                                bPM.bpmReview(seguimientos.getValue("IdSeguimiento"), "0");
                                                getResponseScript().cleanMessage();
                                                getResponseScript().setMessageTitle("Fuera de Rol");
                                                getResponseScript().addMessage("El registro fue agregado correctamente");
                                                getResponseScript().showMessage();

                                                if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))) {
                                                    getResponseScript().reloadRequestDesktopParentPage();
                                                    getResponseScript().closeRequestDesktopPage();
                                                } else {

                                                    getResponseScript().hideModalDialog();
                                                    GuardiaPage guardia = new GuardiaPage(request, response);
                                                    ListaAtencionPage listAtencion = new ListaAtencionPage(request, response);

                                                    getResponseScript().cleanContainer("VisitasDiv0Display");
                                                    getResponseScript().setContainerContent("VisitasDiv0Display", listAtencion.initForm().getContent());

                                                    getResponseScript().cleanContainer("SchedulerTabs0Display");
                                                    getResponseScript().setContainerContent("SchedulerTabs0Display", guardia.initForm().getContent());
                                                }
                                            }

                                            /*Modal MDM*/
                                            if (isBanMDM()) {
                                                getResponseScript().openModalDialog(prospectos.getNombreCompleto().toUpperCase(), getURL("multi/seguimiento/modal.html?Nombre=" + getParameter("Nombre") + "&SegundoNombre=" + getParameter("SegundoNombre") + "&Paterno=" + getParameter("Paterno") + "&Materno=" + getParameter("Materno") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&Tipo=PROSPENR&IdMdm=" + getProspectosMDM().getIdMDM()), 550, 450);
                                                
                                            }
                                        } else {
                                            
                                            /*
                                             *****************************************************************************************
                                             * Se realiza el rollback de todas las transacciones activas
                                             *****************************************************************************************
                                             * 
                                             * */
                                            
                                            cmProspectos.rollback();
                                            cmProspectos.close(); 
                                            cmTipoNegocio.rollback();
                                            cmTipoNegocio.close();
                                            cmSeguimientos.rollback();
                                            cmSeguimientos.close();
                                            getResponseScript().addError("Error al procesar la petici\u00f3n, el registro no fue agregado.");
                                            getResponseScript().showMessage();
                                        }                                                                                                                                                                                            
                                    } else {
                                        // Reached when isValidNombreInsert returns false. Closing
                                        // quietly needs both the flag for missing name fields and
                                        // a stored full name; every other case shows the generic
                                        // error.
                                        if(banCmProspectos == false && nombreCompleto.isEmpty()==false){
                                            
                                            getResponseScript().reloadRequestDesktopParentPage();
                                            getResponseScript().closeRequestDesktopPage();

                                        }else{
                                            
                                            getResponseScript().addError("Error al procesar la petici\u00f3n, el registro no fue agregado.");
                                            getResponseScript().showMessage();
                                            
                                        }                                                                                
                                    }
                                    
                                } else {
                                    // The RFC error text comes from getMensajeErrorRFC under the
                                    // title "Datos".
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Datos");
                                    getResponseScript().addError(getMensajeErrorRFC());
                                    getResponseScript().showMessage();
                                }
                            }
                        } catch (NumberFormatException e) {
                            registerError("InsertPage.ConnectionManager", e);
                        } catch (Exception e) {
                            registerError("InsertPage", e);
                        }

                        // The connections are closed again here on every path that reaches this
                        // point, including those that already closed them after a commit or
                        // rollback.
                        cmProspectos.close();
                        cmSeguimientos.close();
                        cmTipoNegocio.close();

                    } else {
                        // Shows the title and text that isValidDocumento stored in the fields, as
                        // an info message.
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle(titulo);
                        getResponseScript().addInfo(mensaje);
                        getResponseScript().showMessage();
                    }
                }else{
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Validacion de Producto de Interes");
                    getResponseScript().addError("Debe ingresar un producto de interes");
                    getResponseScript().showMessage();
                }
            }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Prospectos");
                getResponseScript().addError("CP incorrecto, favor de validar.");
                getResponseScript().showMessage();

            }
        }
    }    
    /**
     * Checks only that the CPValido parameter is valid. The postal code itself is not examined
     * here.
     */
    private boolean validCP() {

        return isValidParameter("CPValido");

    } 
    /**
     * Contact hours default to "00:00". When ContactoInicioHour is sent, start and end are built
     * as hour ":" minute, for example "9" and "30" give "9:30". Missing Nombre or Paterno clears
     * banCmProspectos and returns false without an insert. Otherwise the prospect is inserted
     * inside the caller's transaction, and both extra-data writes run whatever the insert
     * returned.
     */
    private boolean isValidNombreInsert(Prospectos prospectos,ConnectionManager cmProspectos) {        
        boolean ban = false;

        String valorcontactoinicio  = "00:00",
               valorcontactofin     = "00:00",
               valorcredito         = (isValidParameter("CodigoCredito")) ? getParameter("CodigoCredito") : "";
        if (isValidParameter("ContactoInicioHour")) {
            valorcontactoinicio = getParameter("ContactoInicioHour") + ":" + getParameter("ContactoInicioMinute");
            valorcontactofin = getParameter("ContactoFinHour") + ":" + getParameter("ContactoFinMinute");
        }
        if (prospectos.isEmpty("Nombre") || prospectos.isEmpty("Paterno")) {
            banCmProspectos = false;            
        } else {

            ban = prospectos.insert(cmProspectos,true);  
            String idprosp = prospectos.getValue("IdProspecto");
            insertaCodigoCredito(idprosp,valorcredito);
            insertaHorarioContacto(idprosp,valorcredito,valorcontactoinicio,valorcontactofin);
        }
        return ban;
    }

    /**
     * Profile 7 always uses the current time. Other profiles use the submitted date parts when the
     * date parameter is valid, and the current time otherwise.
     */
    private void getProgramada(Seguimientos seguimientos) {
   
        switch (getSessionInteger("IdPerfil")) {
            case 7: seguimientos.setValue("Programada", getFechaProgramada(true)); break;
            default:
                if (isValidDateParameter("Programada")) {
                    seguimientos.setValue("Programada", getParameter("ProgramadaYear") + "/" + getParameter("ProgramadaMonth") + "/" + getParameter("ProgramadaDay") + " " + getParameter("ProgramadaHour") + ":" + getParameter("ProgramadaMinute"));
                } else {
                    seguimientos.setValue("Programada", getFechaProgramada(true));
                }
        }          
    }    
    /**
     * Writes the credit code into ProspectosDatosAdicionales with a direct INSERT. When that row
     * is stored, the search in insertaHorarioContacto finds it and takes the update branch.
     */
    private void insertaCodigoCredito(String IdProspecto, String CodigoDeCredito){        
        ConnectionManager conexion = new ConnectionManager(getServerPoolName()); 
        String q = "INSERT INTO "+getDealerDatabase()+".ProspectosDatosAdicionales (IdProspecto,CodigoCredito) VALUES ('"+IdProspecto+"','"+escapeSql(CodigoDeCredito)+"');";            
        conexion.execute(q);
        conexion.close();        
    }    
    /**
     * Looks up the extra-data row by prospect id. If none exists, it inserts one with the code,
     * contact window, temperature and purchase month. If one exists, it overwrites those same
     * fields in the found row and updates it.
     */
    private void insertaHorarioContacto(String IdProspecto, String CodigoDeCredito, String HorarioContactoInicio, String HorarioContactoFin) {                    
        ConnectionManager conexion = new ConnectionManager(getServerPoolName());                               
        ProspectosDatosAdicionales dato = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        dato.setTimeZone(getSessionValue("ZonaHoraria"));        
        dato.search("IdProspecto='"+IdProspecto+"'");      

        if(dato.isEmpty()){    
            dato.addRow();
            dato.setValue("IdProspecto"    , IdProspecto);
            dato.setValue("CodigoCredito"  , CodigoDeCredito);
            dato.setValue("ContactoInicio" , HorarioContactoInicio); 
            dato.setValue("ContactoFin"    , HorarioContactoFin); 
            dato.setValue("IdTemperatura"    , getParameter("IdTemperatura")); 
            dato.setValue("MesDeCompra"    , getParameter("MesDeCompra")); 
            dato.insert();
        }else{                       
            dato.setValue("CodigoCredito"  , CodigoDeCredito);
            dato.setValue("ContactoInicio" , HorarioContactoInicio); 
            dato.setValue("ContactoFin"    , HorarioContactoFin); 
            dato.setValue("IdTemperatura"    , getParameter("IdTemperatura")); 
            dato.setValue("MesDeCompra"    , getParameter("MesDeCompra")); 
            dato.update();
        } 
        conexion.close();
    }

    // Escapa comillas y diagonales invertidas de valores que se concatenan en SQL
    private String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil and a\b becomes a\\b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Applies only to Peru with a valid TipoDocumento. Type 1 needs isNumber and exactly 8
     * characters, type 2 needs isNumeric and exactly 11, and types 3 to 6 accept any 6 to 11
     * characters. Any other type passes. For example, "1234567" as type 1 fails on length 7.
     */
    private boolean isValidDocumento() {
        boolean ban = true;

        if (isValidParameter("TipoDocumento") && "PE".equals(getSessionValue("IdPais"))) {
            titulo = "Validacion de Documento";
            switch (getParameterInteger("TipoDocumento")) {
                case 1:
                    if (isNumber(getParameter("RFC"))) {
                        if (getParameter("RFC").length() != 8) {
                            ban = false;
                            mensaje = "Documento invalido, el documento tiene que contener 8 caracteres.";
                        }
                    } else {
                        ban = false;
                        mensaje = "Documento invalido, el documento debe de der numerico.";
                    }
                    break;
                case 2:
                    if (isNumeric(getParameter("RFC"))) {
                        if (getParameter("RFC").length() != 11) {
                            ban = false;
                            mensaje = "Documento invalido, el documento tiene que contener 11 caracteres.";
                        }
                    } else {
                        ban = false;
                        mensaje = "Documento invalido, el documento debe de der numerico.";
                    }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    if (!(getParameter("RFC").length() >= 6 && getParameter("RFC").length() <= 11)) {
                        ban = false;
                        mensaje = "Documento invalido, el documento tiene que contener un minimo de 6 caracteres y un maximo de 11 caracteres.";
                    }
                    break;
            }
        }

        return ban;
    }

    /**
     * Every pool in the comma-separated Corporativo/PoolName list is paired with every database in
     * Corporativo/BaseDeDatos. For example, "p1,p2" with "d1,d2" gives p1/d1, p1/d2, p2/d1 and
     * p2/d2. The first match blocks the new prospect and ends both loops.
     */
    private void getValidaExistenciaProspecto(Prospectos prospectoActual) {
        
        if (getParametroDeSistema("Corporativo", "ValidarExistencia").equals("1")) { 
        
            StringTokenizer st = new StringTokenizer(getParametroDeSistema("Corporativo", "PoolName"), ",");

            while (st.hasMoreTokens()) {

                String poolName = st.nextToken();

                StringTokenizer st1 = new StringTokenizer(getParametroDeSistema("Corporativo", "BaseDeDatos"), ",");

                while (st1.hasMoreTokens()) {

                    String baseDeDatos = st1.nextToken();
                    Prospectos prospecto = new Prospectos(getDatasource(poolName), baseDeDatos);
                    prospecto.setTimeZone(getSessionValue("ZonaHoraria"));

                     // With ValidarConOtrosCampos enabled, three company checks run first: the
                     // company name inside Empresa, the company name against the full-name
                     // concatenation, and an exact match on RFCEmpresa.
                     if ("1".equals(getParametroDeSistema("Corporativo", "ValidarConOtrosCampos"))) {
                        if (!prospectoActual.getValue("Empresa").replaceAll(" ", "").equals("") && bloqueado == false) { //Dato incorporado para productos corporativos.
                        
                            prospecto.search("Empresa like '%" + escapeSql(prospectoActual.getValue("Empresa")) + "%'");

                            if (!prospecto.isEmpty()) {

                                seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);

                                bloqueado = true;
                                break;

                            }
                        }
                        if (!prospectoActual.getValue("Empresa").replaceAll(" ", "").equals("") && bloqueado == false) { //Dato incorporado para productos corporativos.
                        
                            
                            // Spaces in the company name become wildcards, so "Grupo Norte"
                            // becomes "%Grupo%Norte%" and matches the words in order with anything
                            // between them.
                            prospecto.search("Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + escapeSql(prospectoActual.getValue("Empresa")).replaceAll(" ", "%") + "%'");

                            if (!prospecto.isEmpty()) {

                                seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);

                                bloqueado = true;
                                break;

                            }
                        }
                        if (!getParameter("RFCEmpresa").equals("") && bloqueado == false ) { //Dato incorporado para productos corporativos.
                            
                                prospecto.search("RFCFacturacion = '" + escapeSql(getParameter("RFCEmpresa")) + "' AND RFCFacturacion <> '' ");

                            if (!prospecto.isEmpty()) {

                                seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);

                                bloqueado = true;
                                break;

                            }
                        }
                    }
                    // Exact billing-RFC and RFC matches run for every database, with or without
                    // the extra-fields setting. Stored empty values are excluded from the match.
                    if (!prospectoActual.isEmpty("RFCFacturacion") && bloqueado == false) {
                        
                        prospecto.search("(RFCFacturacion = '" + escapeSql(prospectoActual.getValue("RFCFacturacion")) + "'" + ' ' + "And RFCFacturacion <> '')");

                        if (!prospecto.isEmpty()) {

                            seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);

                            bloqueado = true;
                            break;

                        }
                    }
                    if (!prospectoActual.isEmpty("RFC") && bloqueado == false) {
                        
                        prospecto.search("(RFC = '" + escapeSql(prospectoActual.getValue("RFC")) + "'" + ' ' + "And RFC <> '')");

                        if (!prospecto.isEmpty()) {

                            seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);

                            bloqueado = true;
                            break;

                        }
                    }

                    // The last check compares the name in four word orders, built by
                    // getBuscarNombreProspecto.
                    if ("1".equals(getParametroDeSistema("Corporativo", "ValidarConOtrosCampos")) && bloqueado == false) {
                        prospecto.search(getBuscarNombreProspecto(prospectoActual.getValue("Nombre"), prospectoActual.getValue("SegundoNombre"), prospectoActual.getValue("Paterno"), prospectoActual.getValue("Materno")));

                        if (!prospecto.isEmpty()) {

                            seguimientoProspectoBloqueado(poolName, baseDeDatos, prospecto, prospectoActual);

                            bloqueado = true;
                            break;

                        }
                    }
                    
                    

                }

                // The inner break ends only the database loop, so this check ends the pool loop as
                // well once a block happened.
                if (bloqueado == true) {

                    break;

                }

            }
            
        }
        
    }
    
    /**
     * Reloads the new prospect from the dealer database, marks it Bloqueado, and sets the
     * rejection status and the "Sin posibilidad" closing type. Only when that update succeeds does
     * it create a follow-up on the matched record in the other database, send the "Duplicado"
     * message naming this agency, and write the rejection rows.
     */
    private void getBloqueoProspecto(Prospectos prospectoActual, String poolName, String baseDeDatos, Prospectos prospectosVentaEspecial) {
        
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
       
            prospecto.search("IdProspecto = '" + prospectoActual.getValue("IdProspecto") + "'");
            
            prospecto.setValue("Bloqueado", 1);
            prospecto.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
            prospecto.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));           
            
            if(prospecto.update()){
               
                com.caldedex.web.common.database.sicopdb.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopdb.Distribuidores(this.getDatasource(getServerPoolName()), this.getCorporateDatabase());
                distribuidores.setTimeZone(this.getSessionValue("ZonaHoraria"));

                // The agency name in the message comes from the corporate Distribuidores row of
                // the session's IdBaseDeDatos.
                distribuidores.search("IdDistribuidor='"+this.getSessionValue("IdBaseDeDatos")+"'");
                
                getGenerarMensaje(prospecto, getInsertSeguimiento(poolName, baseDeDatos, prospectosVentaEspecial), "Duplicado", "", poolName, baseDeDatos, " en la agencia " + distribuidores.getValue("Nombre"));
                
                getRechazoProspecto(prospecto);
                
            }
            
        
    }

    /**
     * The check applies only to fleet sales outside multi-follow-up. Any other sale passes. Type
     * "1" passes when any partida has a non-empty ProspectosPropuesta list for one of its three
     * proposal ids. For example, IdPropuesta2 = "7" passes when the session list under
     * "ProspectosPropuesta7" has one item. Other fleet types pass when ProspectosProductos is
     * non-empty.
     */
    private boolean existeProductoInteres() {
        
        boolean ban = false;
        if(getParameter("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas")) && !isMultiSeguimiento() ) {
            if(getParameter("tipoFlotilla").equals("1")){
                if(request.getSession().getAttribute("ProspectosPartidas") != null)
                {
                    ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas");    
                    if(arrPartidas.size()>0)
                    {
                        for (ProspectosPartidasObject partida : arrPartidas)
                        { 
                            String NumPropuestaPartida = "";
                            for(int p=1;p<=3;p++)
                            {
                                if(p==1)
                                {
                                    NumPropuestaPartida = partida.IdPropuesta1;
                                }
                                else if(p==2)
                                {
                                    NumPropuestaPartida = partida.IdPropuesta2;
                                }
                                else
                                {
                                    NumPropuestaPartida = partida.IdPropuesta3;   
                                }
                                if(request.getSession().getAttribute("ProspectosPropuesta"+NumPropuestaPartida) != null)
                                {
                                    ArrayList<ProspectosPropuestaObject> arrPropuestas = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta"+NumPropuestaPartida);
                                    if(arrPropuestas.size()>0)
                                    {
                                        ban = true;
                                        // This break leaves only the proposal loop. The partida
                                        // loop keeps running, but ban is never reset, so the
                                        // result stays true.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                if(request.getSession().getAttribute("ProspectosProductos") != null)
                {
                    ArrayList<ProspectosProductosObject> flotillaNueva = (ArrayList<ProspectosProductosObject>)request.getSession().getAttribute("ProspectosProductos");
                    if(flotillaNueva.size()>0)
                    {
                        ban = true;
                    }
                }
            }
        }
        else
        {
            ban = true;
        }

        return ban;   
    }
    
    private void seguimientoProspectoBloqueado(String poolName, String baseDeDatos, Prospectos prospecto, Prospectos prospectoActual) {
        
        // The matched prospect from the corporate database is passed as prospectosVentaEspecial,
        // and the new prospect as prospectoActual.
        getBloqueoProspecto(prospectoActual, poolName, baseDeDatos, prospecto);
                            
    }

    /**
     * Creates a follow-up for the matched prospect in that pool and database and returns its
     * generated id. The id gets the prefix "D" for digital sessions, or "F" when nuevoFlujoCac is
     * set. The process comes from the business-type row whose PrimerContacto equals the prospect's
     * own.
     */
    private String getInsertSeguimiento(String poolName, String baseDeDatos, Prospectos prospectos) {
        
        Seguimientos seguimientos = new Seguimientos(this.getDatasource(poolName), baseDeDatos);
        seguimientos.setTimeZone(this.getSessionValue("ZonaHoraria"));
        if (getSessionBoolean("Digital")) {
            seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        }
        else if(nuevoFlujoCac){
            seguimientos.getColumn("IdSeguimiento").addDependency("F", CommonDatabaseConstants.DependencyType.Prefix);
        }
        // The key is cleared before the request values are applied, so the prefix dependency
        // generates a fresh id.
        seguimientos.setValue("IdSeguimiento", "");
        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {seguimientos});        

        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(poolName), baseDeDatos);
        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        tipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");

        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
        seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
        seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
        seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
        seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
        seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
        seguimientos.setValue("Observaciones", "Seguimiento de Digitalizacion");
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("Programada", getFechaProgramada(true));
        initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));

        seguimientos.insert(false);

        return seguimientos.getValue("IdSeguimiento");
    }

    /**
     * Builds four LIKE alternatives over the concatenated full name, each with a different word
     * order, using escaped values. For example, "Ana", "", "Ruiz", "Gil" give "%Ana%%Ruiz%Gil%" as
     * the first pattern, so an empty part simply adds a wildcard.
     */
    private String getBuscarNombreProspecto(String nombre, String segundoNombre, String paterno, String materno) {
        String s = "";
        nombre = escapeSql(nombre);
        segundoNombre = escapeSql(segundoNombre);
        paterno = escapeSql(paterno);
        materno = escapeSql(materno);
                
        s += "((Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + nombre + "%" + segundoNombre + "%" + paterno + "%" + materno + "%') Or ";
        s += "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + paterno + "%" + materno + "%" + nombre + "%" + segundoNombre + "%') Or ";
        s += "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + materno + "%" + nombre + "%" + segundoNombre + "%" + paterno + "%') Or ";
        s += "(Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + nombre + "%" + segundoNombre + "%" + materno + "%" + paterno + "%'))";
                      
        return s;

    }
    
    /**
     * Writes the rejection row for the blocked prospect and then updates the related data.
     * IdEjecutivo is assigned twice, and the owner value written last is the one kept. The brand
     * defaults to "000" and the auto to the prospect's own when not sent. Tipo is "1" only for
     * TipoRechazo "1", compared without regard to case. The method always returns true.
     */
    private boolean getRechazoProspecto(Prospectos prospectos) {

        boolean ban = true;

        Rechazos rechazos = new Rechazos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        rechazos.setTimeZone(this.getSessionValue("ZonaHoraria"));

        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {rechazos});
        rechazos.setValue("Fecha", getFechaProgramada(true));
        rechazos.setValue("Registro", getFechaProgramada(true));
        rechazos.setValue("Sincronizado", 0);
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdEjecutivo", prospectos.getValue("IdEjecutivo"));
        rechazos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        rechazos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        rechazos.setValue("IdFuente", prospectos.getValue("IdFuente"));
        rechazos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
        rechazos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
        rechazos.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
        rechazos.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo")); 
        rechazos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
        rechazos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
        rechazos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra")); 
        if (isValidParameter("IdMarcaRechazo"))
            rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
        else
            rechazos.setValue("IdMarcaRechazo", "000");
        
        if (isValidParameter("IdAutoRechazo"))
            rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
        else  
            rechazos.setValue("IdAutoRechazo", prospectos.getValue("IdAuto"));

        if (getParameter("TipoRechazo").equalsIgnoreCase("1"))
            rechazos.setValue("Tipo", "1");
        else
            rechazos.setValue("Tipo", "0");
        
        rechazos.setValue("IdCreado", prospectos.getValue("IdCreado"));        
        rechazos.setValue("IdEjecutivo", prospectos.getValue("IdPropietario"));
        rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
        rechazos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        rechazos.insert();
       
        SendDispositionObject dispositionObject = new SendDispositionObject();
        dispositionObject.setIdProspecto(prospectos.getValue("IdProspecto"));
        dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
        // The executive type is "BDC" when the dealer database name contains "BDC", and
        // "TRADICIONAL" otherwise. It is sent with disposition "18" and the rejection reason.
        if(!getDealerDatabase().contains("BDC")){
            dispositionObject.setTipoEjecutivo("TRADICIONAL");
        }else{
            dispositionObject.setTipoEjecutivo("BDC");
        }
        dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
        sendDispoMW(dispositionObject, "18");
 
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        tipoNegocio.search("IdProspecto='" + escapeSql(prospectos.getValue("IdProspecto")) + "' And PrimerContacto='" + escapeSql(prospectos.getValue("PrimerContacto")) + "'");
        
        // After the disposition, the product of interest is updated with 2, the process is marked
        // 3, and the follow-ups are updated and then closed as rejected.
        getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 2);

        getActualizaProceso(prospectos.getValue("IdProspecto"), 3);
        
        getUpdateSeguimientos("0", prospectos);
        getUpdateSeguimientosRechazo(prospectos);
        
        return ban;

    }
    
    /**
     * Marks as successful, with the rejection note, every follow-up of the prospect whose Tipo is
     * not 'P' and that is still pending, which the query identifies by a Cumplida year of 1900.
     */
    private void getUpdateSeguimientosRechazo(Prospectos prospectos) {
        ConnectionManager conexion = new ConnectionManager(this.getServerPoolName());
        conexion.execute("Update " + this.getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = 1, ObservacionesCumplimiento = 'CUMPLIDO POR RECHAZO' " 
                         + "Where Not Tipo In ('P') And IdProspecto = '" + prospectos.getValue("IdProspecto") + "' And year(Cumplida) = 1900");
        conexion.close();
    }

    /**
     * Records a reception visit for the prospect and updates the executive's role for today. The
     * executive comes from IdEjecutivoAsignado or, if that is absent, from the one on shift for
     * today's "year-month-day". The method ends with the notification XML and the "Recepcion"
     * message.
     */
    protected void getProcessFueraDeRol(Prospectos prospectos, String IdSeguimiento) {
        RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
        visitas.setTimeZone(getSessionValue("ZonaHoraria"));

        String idEjecutivo = (isValidParameter("IdEjecutivoAsignado") ? getParameter("IdEjecutivoAsignado") : getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay()));

        //Se valida si ya existe el ejecutivo atendiendo un prospecto.
        String visitasInsert = "Insert Into " + getDealerDatabase() + ".ProspectosVisitas(IdProspecto, Ingreso, IdAuto, IdTipoActividadDetalle, Observaciones, InicioAtencion, FinAtencion, IdEjecutivo, IdEjecutivoAtendio, Status, Reactivado, Reasignado, Recomendado, Sincronizado, IdCreado) "
                + "Values('" + prospectos.getValue("IdProspecto") + "', '" + getFechaProgramada(true) + "', '" + prospectos.getValue("IdAuto") + "', '" + escapeSql(getParameter("IdTipoActividadDetalle")) + "', '" + escapeSql(prospectos.getValue("Observaciones")) + "', '" + getFechaProgramada(true) + "', '" + getFechaProgramada(true) + "', '" + prospectos.getValue("IdPropietario") + "', '" + prospectos.getValue("IdPropietario") + "',";

        // The visit gets Status 1 when the executive already has a visit with status '0', and 0
        // otherwise. The remaining flags and the creating user complete the INSERT.
        if (visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '0'")) {
            visitasInsert += "1, ";
        } else {
            visitasInsert += "0, ";
        }
        visitasInsert += " 0, 0, 0, 0, '" + getSessionValue("IdUsuario") + "');";
        // Both failure points are logged under different keys, so a failed visit insert does not
        // stop the role update or the notification.
        try {

            ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
            try {

                connVisit.execute(visitasInsert);

            } catch (Exception e) {

                registerError("visitasInsert.CommandManager", e);

            }

            connVisit.close();

        } catch (Exception e) {

            registerError("visitasInsert", e);

        }

        //Se acutaliza el registro en RolAsignacion.
        if (visitas.search("IdProspecto = '" + prospectos.getValue("IdProspecto") + "' AND DATE(ingreso) = DATE(NOW())and Status<>2")) {//Se adjunto el date.now para que la validación se quede el mismo día.

            if (rol.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {

                rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
                rol.setValue("Asignado", getFechaProgramada(true));
                rol.setValue("Status", "1");
                this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
                rol.update();

            }

        } else { 
            
            // These fallbacks look for today's visit of this prospect with this executive. Status
            // 0 sets the role row like the first branch, and status 1 passes the role row to
            // incrementar before updating it.
            if (visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '0' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {

                if (rol.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {

                    rol.setValue("Fecha", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
                    rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
                    rol.setValue("Asignado", getFechaProgramada(true));
                    rol.setValue("Status", "1");
                    this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
                    rol.update();

                }

            } else {

                if (visitas.search("IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And Status = '1' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {

                    if (rol.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {
                        incrementar(rol);
                        this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
                        rol.update();

                    }

                }

            }

        }
        // generar XML para servicio Notificación
        generateXMLresponseNotificacion(prospectos);
        getGenerarMensaje(prospectos, IdSeguimiento, "Recepcion", idEjecutivo);
    }
    
    /**
     * Posts the notification XML to the configured SERVICIOSXML URL followed by "write.xml", with
     * content type text/xml. Response lines are joined with no separator. An IOException is
     * printed to stderr, and the method then returns an empty string. The caller ignores the
     * returned text.
     */
    private String generateXMLresponseNotificacion(Prospectos prospectos) {

        String URL_SERVICIOS = getParametroDeSistema("SERVICIOSXML", "URL");
        // The empty filter and capture arrays make the loops in getServiceNotificacion add
        // nothing, so the table ends with only the single notification row.
        String[][] filtro = new String[0][0];
        String[][] columns = new String[0][0];
        String XMLrequest = getServiceNotificacion("NotificacionSimple", filtro, columns, prospectos).getXML();
        String action = "write";
        HttpURLConnection urlConnection;
        String responseXML = "";
        try {
            URL url = new URL(URL_SERVICIOS + action + ".xml");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "text/xml");

            OutputStream output = new BufferedOutputStream(urlConnection.getOutputStream());
            output.write(XMLrequest.getBytes());
            output.flush();
            try (InputStream responseStream = new BufferedInputStream(urlConnection.getInputStream()); BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {

                StringBuilder stringBuilder = new StringBuilder();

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
     * Builds a one-table request tagged with the session's dealer, brand, license and email.
     * Filter rows with no third element use the two-argument addFilter. Each capture row adds a
     * table row. The notification row then carries the URL-encoded name and message, Estado "11",
     * the owner, and p1L/p1V pointing at the prospect.
     */
    private XMLService getServiceNotificacion(String nameServicio, String filtro[][], String capturas[][], Prospectos prospectos){
        
        XMLService service = new XMLService();
        
        try {
        
            XMLServiceTable table = service.addTable(nameServicio);

            service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
            service.setIdInterface("MX00000001");
            service.setIdMarca(getSessionValue("IdMarca"));
            service.getPassword();
            service.setPoolname(getServerPoolName());
            service.setRegistryId(getSessionValue("Licencia"));
            service.seteMail(getSessionValue("eMail"));

            for (int i = 0; i < filtro.length; i++) {

                if (filtro[i][2] == null) {

                    table.addFilter(filtro[i][0], filtro[i][1]);

                } else {

                    table.addFilter(filtro[i][0], filtro[i][1], filtro[i][2]);

                }

            }
            
            
            for (int i = 0; i < capturas.length; i++) {

                table.addRow();
                for (int j = 0; j < capturas[0].length; j++) {

                    table.setValue(capturas[i][0], capturas[i][1]);

                }

            }
             
             table.addRow();
             String nombre = prospectos.getNombreCompleto();
             // URLEncoder turns spaces into "+", so "Ana Ruiz" is sent as "Ana+Ruiz". The message
             // is encoded the same way.
             table.setValue("Titulo", URLEncoder.encode(nombre, StandardCharsets.UTF_8.toString()));
             // The Observaciones parameter is appended directly after "ha iniciado atención.",
             // with no separator.
             String mensajeRecepcion = "El prospecto: "+prospectos.getNombreCompleto() +", ha iniciado atención."+getParameter("Observaciones");
             table.setValue("Mensaje", URLEncoder.encode(mensajeRecepcion, StandardCharsets.UTF_8.toString()));
             table.setValue("Estado", "11");
             String idEjecutivo = prospectos.getValue("IdPropietario");               
             table.setValue("IdEjecutivo", idEjecutivo);
             table.setValue("p1L", "r");
             table.setValue("p1V", prospectos.getValue("IdProspecto"));            
             table.getXML();
            
        } catch (UnsupportedEncodingException ex) {
            // An encoding failure is only logged, and the service is still returned, possibly with
            // a partly filled row.
            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
        }        
        
        return service;
        
    }     
    
    
    
    
    
    
}
