/*
 * Schedules a new follow-up activity (seguimiento) for a prospect. The constructor does all the
 * work and answers only through response-script messages, dialogs and navigation. When
 * getValidationSeguimiento180 holds, getSeguimientoMayor180Dias rejects the prospect and inserts a
 * rejection-type follow-up instead. Otherwise the constructor checks the requested date and may
 * stop to ask whether an existing pending activity should be used. If not, it updates the
 * prospect, creates or updates its business-process row, inserts the follow-up, and sends
 * dispositions, notifications and an optional rejection record. The fields carry state from
 * getVerificarSeguimientos and getIdSeguimientoPendiente back into the constructor's question
 * dialog, and a Cumplida value in year 1900 marks a pending activity everywhere.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import rolesasignacion.RolesAsignacion;

/**
 * One instance serves one request and the constructor runs the whole flow. The fields only pass
 * values between the constructor and its private helpers; no later call reads them.
 */
public class InsertNuevoSeguimientoPage extends FormPage {

    /**
     * Starts true and stays true unless getVerificarSeguimientos finds a pending activity to
     * offer. When it is false the constructor writes nothing and shows the Si/No question instead.
     */
    private boolean ban = true;
    /**
     * Text for the info message: either the rejection notice or the question built by
     * getVerificarSeguimientos. It stays empty when neither ran.
     */
    private String mensaje = "";
    /**
     * Id of the pending follow-up offered to the user. It is placed into both the Si and No button
     * URLs of the question dialog.
     */
    private String idSeguimiento = "";
    /**
     * Fixed value sent as the modulo parameter of the Si and No URLs; nothing in this class
     * changes it.
     */
    private String modulo = "Cumplir";
    /**
     * Written as a side effect of getIdSeguimientoPendiente whenever a row is found.
     * getVerificarSeguimientos reads it only after both lookups, so a found future activity's type
     * replaces a found past one's.
     */
    private String idTipoActividad = "";

    /**
     * The whole request runs during construction. Only ParseException from the two date parses is
     * caught; any other exception leaves the constructor.
     */
    public InsertNuevoSeguimientoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        try {
            // Every path needs the prospect id. Without it only the "Debe seleccionar Prospecto"
            // error is shown and no table is touched.
            if (isValidParameter("IdProspecto")) {
                if (this.getValidationSeguimiento180()) {
                    // The three table objects are built here because getSeguimientoMayor180Dias
                    // fills and saves all of them. Each shares the server pool's datasource and
                    // the dealer database and gets the session's ZonaHoraria.
                    Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    seguimiento.setTimeZone(getSessionValue("ZonaHoraria"));
                    Rechazos rechazo = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
                    rechazo.setTimeZone(getSessionValue("ZonaHoraria"));
                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
                    // True only when the prospect was found and updated and both the rejection and
                    // the follow-up were inserted. Any failing step falls to the generic error
                    // message below.
                    if (this.getSeguimientoMayor180Dias(seguimiento, rechazo, prospecto)) {
                        int p = getParameterInteger("ProgramadaYear");
                        int m = getParameterInteger("ProgramadaMonth");
                        int d = getParameterInteger("ProgramadaDay");
                        // Day, month and year are read back from the request integers and joined
                        // day-month-year with hyphens, with no zero padding. Day 5 of month 3
                        // therefore shows as 5-3 followed by the year.
                        mensaje = "Se rechazo temporalmente el prospecto, seguimiento creado para la fecha: " + d + "-" + m + "-" + p;
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Seguimientos");
                        getResponseScript().addInfo(mensaje);
                        // The Aceptar button leads to the post-sale return page. It passes on the
                        // request's return targets, prospect id and executive filter unchanged.
                        getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + ""), false, "");
                        getResponseScript().showMessage();
                    } else {
                        mensaje = "Error al generar la peticion";
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Seguimientos");
                        getResponseScript().addError(mensaje);
                        getResponseScript().showMessage();
                    }
                } else {
                    // isFechaValida checks the string built by getFecha before anything is loaded.
                    // An invalid date shows an error naming that string, and nothing is saved.
                    if (isFechaValida(getFecha())) {
                        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimiento.setTimeZone(getSessionValue("ZonaHoraria"));
                        ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospectosTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
                        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
                        // The update initialisation from the request is applied to the prospect
                        // object before search loads the stored row by id.
                        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospecto});
                        prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
                        // The pattern stops at minutes, and DateFormat.parse reads only the
                        // leading text it needs, so seconds are never compared. With the current
                        // time at 10:30:45, a follow-up at 10:30 counts as equal and passes, while
                        // 10:29 goes to the "horas/días anteriores" error.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date fechaNow = dateFormat.parse(getCurrentSQLDateTime());
                        Date fechaProgramada = dateFormat.parse(getFecha());
                        if (fechaProgramada.after(fechaNow) || fechaProgramada.equals(fechaNow)) {
                            // BDC survey requests and multi-follow-up requests skip the
                            // pending-activity check. For them ban keeps its initial true and the
                            // save always goes ahead.
                            if (!getParameter("isEncuestaBDC").equalsIgnoreCase("1") && !isMultiSeguimiento()) {
                                this.getVerificarSeguimientos();
                            }
                            // ban is false only when getVerificarSeguimientos found a pending
                            // activity. Then nothing is written and the question dialog in the
                            // else branch is shown instead.
                            if (ban) {
                                // The old status type is read from the prospect's stored IdStatus.
                                // This lookup must stay ahead of the setValue below that
                                // overwrites IdStatus with the request value.
                                Status s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                                s.search("IdStatus='" + escapeSqlLiteral(prospecto.getValue("IdStatus")) + "'");
                                String status = s.getValue("Tipo");
                                s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
                                // A fresh Status instance is searched for the new status. The
                                // first lookup's Tipo is already held in status, so reusing the
                                // object does not lose it.
                                s.search("IdStatus='" + escapeSqlLiteral(getParameter("IdStatus")) + "'");
                                String statusNuevo = s.getValue("Tipo");
                                boolean banReactivar = false;
                                // From here the prospect is prepared in memory (request status,
                                // Inactivo 0, reactivation and override fields). Nothing reaches
                                // the database until prospect.update().
                                prospecto.setValue("IdStatus", getParameter("IdStatus"));
                                prospecto.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                                prospecto.setValue("Inactivo", 0);
                                if (isValidParameter("IdEjecutivoAsignado")) {
                                    prospecto.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
                                }
                                // Reactivation happens only when the old type is S, R or E and the
                                // new type is none of them, compared without case. Old R to new P
                                // reactivates, old R to new S does not, and a missing Tipo on
                                // either side skips reactivation.
                                if ((null != status && null != statusNuevo) && (("S".equalsIgnoreCase(status) || "R".equalsIgnoreCase(status) || "E".equalsIgnoreCase(status))
                                        && !("S".equalsIgnoreCase(statusNuevo) || "R".equalsIgnoreCase(statusNuevo) || "E".equalsIgnoreCase(statusNuevo)))) {
                                    // When this system flag is "1", reactivation also needs a
                                    // valid ReactivarDias parameter. When the flag is anything
                                    // else, the else branch reactivates unconditionally.
                                    if ("1".equals(this.getParametroDeSistema("Halilitar", "ReactivacionPorDias"))) {
                                        if (isValidParameter("ReactivarDias")) {
                                            // Reactivation by days clears Lead and Recepcion and
                                            // stamps today as both first contact and reactivation.
                                            // It also moves the origin to the session's database
                                            // before setting banReactivar.
                                            prospecto.setValue("Lead", false);
                                            prospecto.setValue("Recepcion", false);
                                            // PrimerContacto also keys the prospect's process row
                                            // in the later searches, so a reactivation starts a
                                            // new process identified by today's date string.
                                            prospecto.setValue("PrimerContacto", this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay());
                                            prospecto.setValue("Reactivacion", this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay());
                                            prospecto.setValue("IdOrigen", getSessionValue("IdBaseDeDatos"));
                                            // getUpdateIdOrigen gets the prospect id. The
                                            // in-memory IdOrigen set above is saved only by
                                            // prospect.update().
                                            this.getUpdateIdOrigen(prospecto.getValue("IdProspecto"));
                                            banReactivar = true;
                                        }
                                    } else {
                                        // Without the by-days flag only the two dates are reset
                                        // here. Lead and origin are decided after the request
                                        // overrides below.
                                        prospecto.setValue("PrimerContacto", this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay());
                                        prospecto.setValue("Reactivacion", this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay());
                                        banReactivar = true;
                                    }
                                }
                                // These follow-up fields copy the prospect's loaded values before
                                // the request overrides below change the prospect. A new IdFuente
                                // or IdSubcampana in the request therefore reaches the prospect
                                // but not these copies.
                                seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
                                seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
                                seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
                                seguimiento.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                                // Each override below is applied only when its parameter passes
                                // isValidParameter. Absent or invalid parameters keep the stored
                                // prospect value.
                                if (isValidParameter("IdAuto")) {
                                    prospecto.setValue("IdAuto", getParameter("IdAuto"));
                                }
                                if (isValidParameter("IdProducto")) {
                                    prospecto.setValue("IdProducto", getParameter("IdProducto"));
                                }
                                if (isValidParameter("IdColor")) {
                                    prospecto.setValue("IdColor", getParameter("IdColor"));
                                }
                                if (isValidParameter("Modelo")) {
                                    prospecto.setValue("Modelo", getParameter("Modelo"));
                                }
                                if (isValidParameter("IdTipoPrimerContacto")) {
                                    prospecto.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
                                }
                                if (isValidParameter("IdFuente")) {
                                    prospecto.setValue("IdFuente", getParameter("IdFuente"));
                                }
                                if (isValidParameter("IdSubcampana")) {
                                    prospecto.setValue("IdSubcampana", getParameter("IdSubcampana"));
                                }
                                if (isValidParameter("IdTipoDeCierre")) {
                                    prospecto.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
                                }
                                // Lead handling runs only for a reactivation without the by-days
                                // flag. The lead is kept when digital mode and MarcarLead are on,
                                // or when IdOrigen is set, not "000000", and equals the
                                // IdBDCServicio parameter. Otherwise, outside digital mode and
                                // when mismoMes is false, lead and reception are cleared and the
                                // origin moves to the session database.
                                if (!"1".equals(this.getParametroDeSistema("Halilitar", "ReactivacionPorDias")) && banReactivar) {
                                    if ((getSessionBoolean("HabilitarDigital") && "1".equals(this.getParametroDeSistema("Habilitar", "MarcarLead")))
                                            || (!prospecto.isEmpty("IdOrigen") && !"000000".equals(prospecto.getValue("IdOrigen")) && prospecto.getValue("IdOrigen").equals(this.getParametroDeSistema("Habilitar", "IdBDCServicio")))) {
                                        prospecto.setValue("Lead", true);
                                    } else if (!getSessionBoolean("HabilitarDigital") && !this.mismoMes(prospecto)) {
                                        prospecto.setValue("Lead", false);
                                        prospecto.setValue("Recepcion", false);
                                        prospecto.setValue("IdOrigen", getSessionValue("IdBaseDeDatos"));
                                        this.getUpdateIdOrigen(prospecto.getValue("IdProspecto"));
                                    }
                                }
                                // Nothing below runs unless the prospect update succeeds. A failed
                                // update shows the generic error, and no follow-up or process
                                // record is created.
                                if (prospecto.update()) {
                                    // When the prospect's origin is set, not "000000" and
                                    // different from the session's database, the follow-up key
                                    // column gets a "D" prefix dependency. It is registered before
                                    // the key is cleared and the insert initialised.
                                    if (!prospecto.isEmpty("IdOrigen") && !"000000".equals(prospecto.getValue("IdOrigen")) && !this.getSessionValue("IdBaseDeDatos").equals(prospecto.getValue("IdOrigen"))) {
                                        seguimiento.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
                                    }
                                    // Insert initialisation runs after the prospect update and
                                    // before the explicit setValue calls below. Anything set
                                    // before this line could be replaced with request values.
                                    // a new key: No's URL names the pending follow-up's IdSeguimiento, which stays
                                    seguimiento.setValue("IdSeguimiento", "");
                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento});
                                    // initSeguimientosAviso gets the same date string that becomes
                                    // Programada. Cumplida then gets the 1900 sentinel, which the
                                    // pending queries and cumplirSeguimientosAnt use to recognise
                                    // open activities.
                                    this.initSeguimientosAviso(seguimiento, this.getFecha());
                                    seguimiento.setValue("Programada", getFecha());
                                    seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
                                    // For multi follow-ups the owner comes from role assignment.
                                    // The session's IdPuesto is the default, puestosactividades
                                    // can replace it for the requested detail, and RolesAsignacion
                                    // then picks the responsible user for that position.
                                    if (isMultiSeguimiento()) {
                                        String idPuesto = getSessionValue("IdPuesto");
                                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                                        // Only the first row returned is used. With no row, or a
                                        // failed query, the session's IdPuesto stays.
                                        if (connectionManager.executeQuery("SELECT IdPuesto FROM " + dataBaseConfiguration() + ".puestosactividades where IdTipoActividadDetalle='" + escapeSqlLiteral(this.getParameter("IdTipoActividadDetalle")) + "';")) {
                                            if (connectionManager.next()) {
                                                idPuesto = connectionManager.getString("IdPuesto");
                                            }
                                        }
                                        // The lookup connection is closed before a new one is
                                        // opened for RolesAsignacion, and that second one is
                                        // closed right after getResponsableActividad returns.
                                        connectionManager.close();
                                        connectionManager = new ConnectionManager(getServerPoolName());
                                        RolesAsignacion asignacion = new RolesAsignacion(connectionManager, this.getDealerDatabase(), this.getSessionValue("IdBaseDeDatos"), prospecto.getValue("IdProspecto"), this.getSessionValue("IdUsuario"), this.getSessionValue("IdPerfil"), this.dataBaseConfiguration("marca", true));
                                        String idPropietario = asignacion.getResponsableActividad(idPuesto);
                                        connectionManager.close();
                                        seguimiento.setValue("IdPropietario", idPropietario);
                                    } else {
                                        // For profiles 1 and 20 the owner is the first valid value
                                        // among IdEjecutivoAsignado, IdPropietario and the
                                        // prospect's owner. In digital mode with an executive
                                        // filter, the filter wins. Every other case uses the
                                        // prospect's owner.
                                        if (getSessionInteger("IdPerfil") == 1 || getSessionInteger("IdPerfil") == 20) {
                                            if (isValidParameter("IdEjecutivoAsignado")) {
                                                seguimiento.setValue("IdPropietario", getParameter("IdEjecutivoAsignado"));
                                            } else if (isValidParameter("IdPropietario")) {
                                                seguimiento.setValue("IdPropietario", getParameter("IdPropietario"));
                                            } else {
                                                seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
                                            }
                                        } else if (this.getSessionBoolean("HabilitarDigital") && isValidParameter("IdEjecutivoFilter")) {
                                            seguimiento.setValue("IdPropietario", getParameter("IdEjecutivoFilter"));
                                        } else {
                                            seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
                                        }
                                    }
                                    seguimiento.setValue("IdStatus", getParameter("IdStatus"));
                                    seguimiento.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
                                    // Multi follow-ups take IdTipoActividad from the detail row,
                                    // whatever the request sends. Others use the parameter, or
                                    // "0000000000" when it is missing.
                                    if (isMultiSeguimiento()) {
                                        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
                                        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSqlLiteral(getParameter("IdTipoActividadDetalle")) + "' ");
                                        seguimiento.setValue("IdTipoActividad", tipoActividadDetalle.getValue("IdTipoActividad"));
                                    } else {
                                        if (isValidParameter("IdTipoActividad")) {
                                            seguimiento.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
                                        } else {
                                            seguimiento.setValue("IdTipoActividad", "0000000000");
                                        }
                                    }
                                    // Without a detail in the request, the Demostraciones
                                    // TipoActividadDetalle system parameter is used.
                                    if (isValidParameter("IdTipoActividadDetalle")) {
                                        seguimiento.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
                                    } else {
                                        seguimiento.setValue("IdTipoActividadDetalle", getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
                                    }
                                    if (isValidParameter("IdSubstatus")) {
                                        seguimiento.setValue("IdSubstatus", getParameter("IdSubstatus"));
                                    }
                                    // Creator and modifier are both the session user. IdContacto
                                    // and Contacto link the follow-up to the prospect id and its
                                    // full name.
                                    seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
                                    seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
                                    seguimiento.setValue("IdContacto", prospecto.getValue("IdProspecto"));
                                    seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
                                    // For each product field the request value wins, then a
                                    // non-empty prospect value. When both are absent the field
                                    // keeps whatever the insert initialisation left.
                                    if (isValidParameter("IdAuto")) {
                                        seguimiento.setValue("IdAuto", getParameter("IdAuto"));
                                    } else if (!prospecto.isEmpty("IdAuto")) {
                                        seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
                                    }
                                    if (isValidParameter("IdProducto")) {
                                        seguimiento.setValue("IdProducto", getParameter("IdProducto"));
                                    } else if (!prospecto.isEmpty("IdProducto")) {
                                        seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
                                    }
                                    if (isValidParameter("IdColor")) {
                                        seguimiento.setValue("IdColor", getParameter("IdColor"));
                                    } else if (!prospecto.isEmpty("IdColor")) {
                                        seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
                                    }
                                    if (isValidParameter("Modelo")) {
                                        seguimiento.setValue("Modelo", getParameter("Modelo"));
                                    } else if (!prospecto.isEmpty("Modelo")) {
                                        seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));
                                    }
                                    // Observaciones is copied from the request without a validity
                                    // check.
                                    seguimiento.setValue("Observaciones", this.getParameter("Observaciones"));
                                    // A reactivation opens a new business-process row for the
                                    // prospect. Otherwise the existing row for this prospect,
                                    // business type and first contact is updated and reused.
                                    if (banReactivar) {
                                        prospectosTipoNegocio.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                                        // The business type is the request's IdTipoNegocio when
                                        // valid, otherwise the Venta business-type parameter.
                                        prospectosTipoNegocio.setValue("IdTipoNegocio", (isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta")));
                                        // Request initialisation runs between the first and second
                                        // assignment of IdProspecto and IdTipoNegocio. The
                                        // prospect values set after it override request fields of
                                        // the same names.
                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosTipoNegocio});
                                        prospectosTipoNegocio.setValue("PrimerContacto", prospecto.getValue("PrimerContacto"));
                                        prospectosTipoNegocio.setValue("IdFuente", prospecto.getValue("IdFuente"));
                                        prospectosTipoNegocio.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                                        prospectosTipoNegocio.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
                                        prospectosTipoNegocio.setValue("IdMarca", prospecto.getValue("IdMarca"));
                                        prospectosTipoNegocio.setValue("IdAuto", prospecto.getValue("IdAuto"));
                                        prospectosTipoNegocio.setValue("IdProducto", prospecto.getValue("IdProducto"));
                                        prospectosTipoNegocio.setValue("IdColor", prospecto.getValue("IdColor"));
                                        prospectosTipoNegocio.setValue("Modelo", prospecto.getValue("Modelo"));
                                        // StatusProceso 1 is written on every new process row.
                                        prospectosTipoNegocio.setValue("StatusProceso", 1);
                                        prospectosTipoNegocio.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                                        prospectosTipoNegocio.setValue("IdTipoNegocio", seguimiento.getValue("IdTipoNegocio"));
                                        //determina si la reconexion se marca como Lead
                                        boolean banReact = true;
                                        // banReact starts true and stays true when digital mode
                                        // with MarcarLead is on, or the origin is the
                                        // IdBDCServicio value. It turns false when the prospect is
                                        // not a lead, or, outside digital mode, when mismoMes is
                                        // false. A non-digital prospect with an ordinary origin
                                        // that is a lead in the same month gives true.
                                        if ((getSessionBoolean("HabilitarDigital") && "1".equals(this.getParametroDeSistema("Habilitar", "MarcarLead")))
                                                || (!prospecto.isEmpty("IdOrigen") && !"000000".equals(prospecto.getValue("IdOrigen")) && prospecto.getValue("IdOrigen").equals(this.getParametroDeSistema("Habilitar", "IdBDCServicio")))) {
                                            banReact = true;
                                        } else if (!prospecto.getBoolean("Lead")) {
                                            banReact = false;
                                        } else if (!getSessionBoolean("HabilitarDigital") && !this.mismoMes(prospecto)) {
                                            banReact = false;
                                        }
                                        prospectosTipoNegocio.setValue("Lead", banReact);
                                        // IdProceso is read after insert() and linked to the
                                        // follow-up, so the process insert must come before
                                        // seguimiento.insert().
                                        prospectosTipoNegocio.insert();
                                        seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));
                                        // Digitalisation documents and products of interest are
                                        // tied to the new IdProceso and are created only on
                                        // reactivation.
                                        if ("1".equals(this.getParametroDeSistema("Habilitar", "SeguimientoDigitalizacion"))) {
                                            this.saveProspectosDigitalizacionDocumentos(prospecto, prospectosTipoNegocio.getValue("IdProceso"));
                                        }
                                        this.getInsertUpdateProspectosTipoProductoDeInteres(prospectosTipoNegocio, 0);
                                    } else {
                                        // The match uses the prospect, the follow-up's
                                        // IdTipoNegocio and the prospect's PrimerContacto.
                                        // update() then saves the row, and its IdProceso links the
                                        // follow-up.
                                        prospectosTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(prospecto.getValue("IdProspecto")) + "' And IdTipoNegocio='" + escapeSqlLiteral(seguimiento.getValue("IdTipoNegocio")) + "' And PrimerContacto='" + escapeSqlLiteral(prospecto.getValue("PrimerContacto")) + "'");
                                        prospectosTipoNegocio.update();
                                        seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));
                                    }
                                    // A failed follow-up insert only shows the generic error. The
                                    // prospect and process changes made above stay saved.
                                    if (seguimiento.insert()) {
                                        // The disposition carries the new follow-up's id, prospect
                                        // and programmed date, and is sent with code "58".
                                        SendDispositionObject dispositionObject = new SendDispositionObject();
                                        dispositionObject.setIdProspecto(seguimiento.getValue("IdProspecto"));
                                        dispositionObject.setIdseguimiento(seguimiento.getValue("IdSeguimiento"));
                                        dispositionObject.setFecha(seguimiento.getValue("Programada"));
                                        this.sendDispoMW(dispositionObject, "58");
                                        // Multi follow-ups also log substatus history and the
                                        // day's visits, and reset AsignacionRealizada to "0" in
                                        // the session.
                                        if (isMultiSeguimiento()) {
                                            this.insertBitacoraSubstatus(seguimiento);
                                            this.insertProspectosVisitasDelDia(seguimiento, prospecto);
                                            this.setSessionVariable("AsignacionRealizada", "0");
                                        }
                                        // The prospect is read again, so this sees the status just
                                        // saved from the request. A rejection record is added only
                                        // when that status equals the system's Rechazo status.
                                        if (getProspectoStatusRechazo(this.getParameter("IdProspecto"))) {
                                            Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
                                            rechazos.setTimeZone(getSessionValue("ZonaHoraria"));
                                            // The rejection row is initialised from the request
                                            // first. Every value set below replaces any request
                                            // value of the same name.
                                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazos});
                                            rechazos.setValue("IdAuto", prospecto.getValue("IdAuto"));
                                            rechazos.setValue("IdProducto", prospecto.getValue("IdProducto"));
                                            rechazos.setValue("IdFuente", prospecto.getValue("IdFuente"));
                                            rechazos.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
                                            rechazos.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                                            rechazos.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
                                            rechazos.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo"));
                                            rechazos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Sin posibilidad"));
                                            rechazos.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
                                            rechazos.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
                                            // Modificado, Fecha and Registro all use
                                            // getFechaProgramada(true).
                                            rechazos.setValue("Modificado", getFechaProgramada(true));
                                            rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
                                            rechazos.setValue("IdEjecutivo", prospecto.getValue("IdEjecutivo"));
                                            rechazos.setValue("Fecha", getFechaProgramada(true));
                                            rechazos.setValue("Registro", getFechaProgramada(true));
                                            rechazos.setValue("Tipo", this.getParameter("TipoRechazo"));
                                            rechazos.setValue("Sincronizado", 0);
                                            // A missing brand or vehicle for the rejection falls
                                            // back to "000" and "0000000000", the same defaults as
                                            // getSeguimientoMayor180Dias.
                                            if (isValidParameter("IdMarcaRechazo")) {
                                                rechazos.setValue("IdMarcaRechazo", getParameter("IdMarcaRechazo"));
                                            } else {
                                                rechazos.setValue("IdMarcaRechazo", "000");
                                            }
                                            if (isValidParameter("IdAutoRechazo")) {
                                                rechazos.setValue("IdAutoRechazo", getParameter("IdAutoRechazo"));
                                            } else {
                                                rechazos.setValue("IdAutoRechazo", "0000000000");
                                            }
                                            rechazos.setValue("IdCreado", prospecto.getValue("IdCreado"));
                                            // IdEjecutivo was set earlier from the prospect's
                                            // IdEjecutivo. This later value, the prospect's owner,
                                            // is the one inserted.
                                            rechazos.setValue("IdEjecutivo", prospecto.getValue("IdPropietario"));
                                            rechazos.setValue("IdModificado", getSessionValue("IdUsuario"));
                                            rechazos.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                                            rechazos.insert();
                                            // After the rejection insert, getUpdateSeguimientos
                                            // runs and a second disposition, code "18", reports
                                            // the rejection reason with the session-zone date.
                                            this.getUpdateSeguimientos();
                                            dispositionObject = new SendDispositionObject();
                                            dispositionObject.setIdProspecto(prospecto.getValue("IdProspecto"));
                                            dispositionObject.setIdMotivoDeRechazo(rechazos.getValue("IdMotivoDeRechazo"));
                                            // The executive type is BDC when the dealer database
                                            // name contains "BDC" (case-sensitive) and TRADICIONAL
                                            // otherwise.
                                            if (!getDealerDatabase().contains("BDC")) {
                                                dispositionObject.setTipoEjecutivo("TRADICIONAL");
                                            } else {
                                                dispositionObject.setTipoEjecutivo("BDC");
                                            }
                                            dispositionObject.setFecha(getFechaProgramada(true, getSessionValue("ZonaHoraria")));
                                            sendDispoMW(dispositionObject, "18");
                                        }
                                        // The activity detail is read from the database and pool
                                        // that dataBaseConfiguration returns, not from
                                        // getBrandDatabase as the Status lookups are.
                                        String baseDeDatos = this.dataBaseConfiguration("baseDeDatos", true);
                                        this.dataBaseConfiguration("marca", false);
                                        String pool = this.dataBaseConfiguration("pool", false);
                                        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(pool), baseDeDatos);
                                        // The search uses the follow-up's final
                                        // IdTipoActividadDetalle, so the SMS choice sees the
                                        // request value or the Demostraciones default chosen
                                        // above.
                                        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSqlLiteral(seguimiento.getValue("IdTipoActividadDetalle")) + "' ");
                                        // SMS template "6" goes out for a non-multi activity that
                                        // passes getTokenActividad, or for any detail flagged
                                        // Cita. Otherwise "11" goes out only for the
                                        // CitaFirmaContrato detail. At most one SMS is sent.
                                        if ((!isMultiSeguimiento() && this.getTokenActividad(seguimiento.getValue("IdTipoActividad"), true)) || tipoActividadDetalle.getBoolean("Cita")) {
                                            this.getNotificacionSMS(prospecto, seguimiento.getValue("IdSeguimiento"), "6");
                                        } else if (seguimiento.getValue("IdTipoActividadDetalle").equals(getParametroDeSistema("CitaFirmaContrato", "TipoActividadDetalle"))) {
                                            this.getNotificacionSMS(prospecto, seguimiento.getValue("IdSeguimiento"), "11");
                                        }
                                        // The administrator notification and the automatic mail
                                        // run after every successful follow-up insert.
                                        this.getNotificacionAdministrador(seguimiento, prospecto);
                                        this.envioCorreoAuto(seguimiento, prospecto, 1);
                                        // Without reactivation, the existing process row is also
                                        // refreshed with the request's status, source and product
                                        // fields.
                                        if (!banReactivar) {
                                            this.getProspectoTipoDeNogocio(prospecto);
                                        }
                                        // Aviso comes from the request or from
                                        // initSeguimientosAviso. When it is set, a system message
                                        // is generated for the prospect.
                                        if (seguimiento.getBoolean("Aviso")) {
                                            prospecto.generarMensaje(seguimiento, "Mensaje de sistema", "S");
                                        }
                                        if ("1".equals(this.getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                                            // Synchronisation runs only when NuevaSincronizacion
                                            // is "1", and it is passed the session's digital flag.
                                            prospecto.sincronizarProspecto(this.getSessionBoolean("HabilitarDigital"));
                                        }
                                        // Multi follow-ups first close earlier pending activities,
                                        // then choose the response from Cita, isSeguimientos and
                                        // the assignment flag.
                                        if (isMultiSeguimiento()) {
                                            cumplirSeguimientosAnt(prospecto, seguimiento);
                                            if (isValidParameter("Cita")) {
                                                // Session keys are suffixed with the request's
                                                // IdSeguimiento. The id comes from the session
                                                // variable first, then from the raw HttpSession
                                                // attribute. String.valueOf turns a missing
                                                // attribute into "null", which is mapped back to
                                                // empty.
                                                String idSeguimientoCumplimiento = getSessionVariable("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento"));
                                                if (idSeguimientoCumplimiento.isEmpty()) {
                                                    idSeguimientoCumplimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento")));
                                                    if ("null".equals(idSeguimientoCumplimiento)) {
                                                        idSeguimientoCumplimiento = "";
                                                    }
                                                }
                                                // With a pending id, completion is registered and
                                                // the task container is refreshed for that
                                                // follow-up. All three keys are then cleared in both
                                                // the session variables and the HttpSession, so a
                                                // later request with the same IdSeguimiento does not
                                                // reuse them.
                                                if (!idSeguimientoCumplimiento.isEmpty()) {
                                                    this.getResponseScript().hideModalDialog();
                                                    getRegistrarCumplimientoSeguimiento("navigateTo");
                                                    Seguimientos seguimientoCumplimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                    seguimientoCumplimiento.setTimeZone(getSessionValue("ZonaHoraria"));
                                                    seguimientoCumplimiento.search("IdSeguimiento='" + escapeSqlLiteral(idSeguimientoCumplimiento) + "'");
                                                    getActualizarContinerTareas(seguimientoCumplimiento, "navigateTo", prospecto);
                                                    this.setSessionVariable("IdTarea" + this.getParameter("IdSeguimiento"), "");
                                                    request.getSession().setAttribute("IdTarea" + this.getParameter("IdSeguimiento"), "");
                                                    this.setSessionVariable("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento"), "");
                                                    request.getSession().setAttribute("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento"), "");
                                                    this.setSessionVariable("IdComponenteACumplir" + this.getParameter("IdSeguimiento"), "");
                                                    request.getSession().setAttribute("IdComponenteACumplir" + this.getParameter("IdSeguimiento"), "");
                                                } else if (getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {
                                                    this.getResponseScript().hideModalDialog();
                                                } else {
                                                    // When registering with "NS" returns false, the
                                                    // parent desktop page is flagged for reload,
                                                    // reloaded, and this page is closed.
                                                    if (!getRegistrarCumplimientoSeguimiento("NS")) {
                                                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                        this.getResponseScript().reloadRequestDesktopParentPage();
                                                        this.getResponseScript().closeRequestDesktopPage();
                                                    }
                                                }
                                            } else {
                                                // Without Cita, completion is registered first, and
                                                // isSeguimientos with "0" then decides between
                                                // reloading the desktop page and the assignment or
                                                // navigation branch.
                                                this.getRegistrarCumplimientoSeguimiento();
                                                // When isSeguimientos allows it, BDC surveys also
                                                // complete the stored pending follow-up and clear
                                                // its three keys, as the Cita branch does.
                                                boolean navigate = isSeguimientos(prospecto, seguimiento, "0");
                                                if (navigate == true) {
                                                    this.getResponseScript().reloadRequestDesktopParentPage();
                                                    this.getResponseScript().closeRequestDesktopPage();
                                                    if (getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {
                                                        getRegistrarCumplimientoSeguimiento("navigateTo");
                                                        this.getResponseScript().hideModalDialog();
                                                        String idSeguimientoCumplimiento = getSessionVariable("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento"));
                                                        if (idSeguimientoCumplimiento.isEmpty()) {
                                                            idSeguimientoCumplimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento")));
                                                            if ("null".equals(idSeguimientoCumplimiento)) {
                                                                idSeguimientoCumplimiento = "";
                                                            }
                                                        }
                                                        Seguimientos seguimientoCumplimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                        seguimientoCumplimiento.setTimeZone(getSessionValue("ZonaHoraria"));
                                                        seguimientoCumplimiento.search("IdSeguimiento='" + escapeSqlLiteral(idSeguimientoCumplimiento) + "'");
                                                        getActualizarContinerTareas(seguimientoCumplimiento, "navigateTo", prospecto);
                                                        this.setSessionVariable("IdTarea" + this.getParameter("IdSeguimiento"), "");
                                                        request.getSession().setAttribute("IdTarea" + this.getParameter("IdSeguimiento"), "");
                                                        this.setSessionVariable("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento"), "");
                                                        request.getSession().setAttribute("IdSeguimientoACumplir" + this.getParameter("IdSeguimiento"), "");
                                                        this.setSessionVariable("IdComponenteACumplir" + this.getParameter("IdSeguimiento"), "");
                                                        request.getSession().setAttribute("IdComponenteACumplir" + this.getParameter("IdSeguimiento"), "");
                                                    }
                                                } else {
                                                    // During prospect assignment, the follow-up to
                                                    // refresh is read from the assignment key with the
                                                    // same session-then-attribute fallback, and the
                                                    // assignment keys are cleared afterwards.
                                                    if ("1".equals(this.getSessionVariable("AsignacionProspecto"))) {
                                                        String idSeguimiento = getSessionVariable("IdSeguimientoACumplirAsignacion" + this.getParameter("IdSeguimiento"));
                                                        if (idSeguimiento.isEmpty()) {
                                                            idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplirAsignacion" + this.getParameter("IdSeguimiento")));
                                                            if ("null".equals(idSeguimiento)) {
                                                                idSeguimiento = "";
                                                            }
                                                        }
                                                        // The local seguimiento is replaced, so
                                                        // getActualizarContinerTareas receives the
                                                        // assignment follow-up rather than the one just
                                                        // inserted.
                                                        seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                        seguimiento.search(" IdSeguimiento='" + escapeSqlLiteral(idSeguimiento) + "' ");
                                                        this.getResponseScript().hideModalDialog();
                                                        getActualizarContinerTareas(seguimiento, "NS", prospecto);
                                                        this.setSessionVariable("IdSeguimientoACumplirAsignacion" + this.getParameter("IdSeguimiento"), "");
                                                        this.setSessionVariable("AsignacionProspecto", "");
                                                        request.getSession().setAttribute("AsignacionProspecto", "");
                                                        request.getSession().setAttribute("IdSeguimientoACumplirAsignacion" + this.getParameter("IdSeguimiento"), "");
                                                    } else {
                                                        // The URL carries the prospect id and the id of the
                                                        // follow-up just inserted.
                                                        this.getResponseScript().navigateTo(getURL("multi/seguimientos.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdSeguimiento=" + seguimiento.getValue("IdSeguimiento")), false);
                                                    }
                                                }
                                            }
                                        } else if ("1".equals(this.getIsMobile())) {
                                            this.getResponseScript().navigateTo(getURL("mobile/prospecto/search.html"));
                                        } else {
                                            // ActionType "3" takes precedence over UrlReturn and
                                            // UrlReturnS.
                                            if ("3".equals(getParameter("ActionType"))) {
                                                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                this.getResponseScript().reloadRequestDesktopParentPage();
                                                this.getResponseScript().closeRequestDesktopPage();
                                            } else if ("".equals(getParameter("UrlReturn"))) {
                                                if (getSessionVariable("closeDesktopPage").equals("true")) {
                                                    this.getResponseScript().reloadRequestDesktopParentPage();
                                                    this.getResponseScript().cleanMessage();
                                                    this.getResponseScript().closeRequestDesktopPage();
                                                    this.setSessionVariable("closeDesktopPage", "");
                                                } else if ("A".equals(getParameter("UrlReturnS"))) {
                                                    request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                    this.getResponseScript().reloadRequestDesktopParentPage();
                                                    this.getResponseScript().closeRequestDesktopPage();
                                                } else {
                                                    this.getResponseScript().hideModalDialog();
                                                    // For BDC surveys the new follow-up id is kept in
                                                    // the session; only a valid UrlReturnS navigates to
                                                    // the prospect manager.
                                                    if (getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {
                                                        this.setSessionVariable("IdSeguimiento", seguimiento.getValue("IdSeguimiento"));
                                                    } else if (isValidParameter("UrlReturnS")) {
                                                        getResponseScript().navigateTo(getURL("prospectos/manager/index.html"), false);
                                                    }
                                                }
                                            } else {
                                                String urlReturn;
                                                // UrlReturnS is used when UrlReturn is not valid. D
                                                // and A reload and close the desktop page whatever
                                                // UrlReturnS holds, C opens the message list, and
                                                // any other value opens the prospect manager.
                                                if (this.isValidParameter("UrlReturn")) {
                                                    urlReturn = getParameter("UrlReturn");
                                                } else {
                                                    urlReturn = getParameter("UrlReturnS");
                                                }
                                                if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
                                                    if ("M".equals(this.getParameter("UrlReturnS"))) {
                                                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                        this.getResponseScript().reloadRequestDesktopParentPage();
                                                        this.getResponseScript().closeRequestDesktopPage();
                                                    } else {
                                                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                        this.getResponseScript().reloadRequestDesktopParentPage();
                                                        this.getResponseScript().closeRequestDesktopPage();
                                                    }
                                                } else {
                                                    String returnToPage = "";
                                                    if ("C".equals(urlReturn)) {
                                                        returnToPage = "prospectos/mensajes/listado/index.html";
                                                    } else {
                                                        returnToPage = "prospectos/manager/index.html";
                                                    }
                                                    this.getResponseScript().navigateTo(getURL(returnToPage));
                                                }
                                            }
                                        }
                                        // Cleared after every successful insert, whichever
                                        // navigation was chosen.
                                        this.setSessionVariable("IdResienAsignado", "");
                                    } else {
                                        getResponseScript().cleanMessage();
                                        getResponseScript().setMessageTitle("Seguimientos");
                                        getResponseScript().addError("Error al generar la peticion.");
                                        getResponseScript().showMessage();
                                    }
                                } else {
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Seguimientos");
                                    getResponseScript().addError("Error al generar la peticion.");
                                    getResponseScript().showMessage();
                                }
                            } else {
                                // This is the ban-false path: the question built by
                                // getVerificarSeguimientos is shown with two buttons. Si opens the
                                // change dialog for the pending follow-up. No sends the request
                                // back to this page with Boton=Cancelar, which makes
                                // getVerificarSeguimientos keep ban true.
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Seguimientos");
                                getResponseScript().addInfo(mensaje);
                                if ("1".equals(getIsMobile())) {
                                    // On mobile the Si button always sends UrlReturnS=M instead of
                                    // the request's value.
                                    getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Si", getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + this.idSeguimiento + "&modulo=" + this.modulo + "&UrlReturnS=M&UrlReturn=" + getParameter("UrlReturn") + ""), false, "");
                                    getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "No", getURL("seguimientos/insertnuevoseguimiento.html?ventana=S&IdSeguimiento=" + this.idSeguimiento + "&modulo=" + this.modulo + "&Boton=Cancelar&UrlReturnS=" + getParameter("UrlReturnS") + "&UrlReturn=" + getParameter("UrlReturn") + ""), false, "");
                                } else {
                                    getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Si", getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + this.idSeguimiento + "&modulo=" + this.modulo + "&UrlReturnS=" + getParameter("UrlReturnS") + "&UrlReturn=" + getParameter("UrlReturn") + ""), false, "");
                                    getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "No", getURL("seguimientos/insertnuevoseguimiento.html?ventana=S&IdSeguimiento=" + this.idSeguimiento + "&modulo=" + this.modulo + "&Boton=Cancelar&UrlReturnS=" + getParameter("UrlReturnS") + "&UrlReturn=" + getParameter("UrlReturn") + ""), false, "");
                                }
                                getResponseScript().showMessage();
                            }
                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Seguimientos");
                            getResponseScript().addError("No se puede generar actividades con horas/días anteriores.");
                            getResponseScript().showMessage();
                        }
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Nuevo Seguimiento");
                        getResponseScript().addError("La fecha: " + getFecha() + " es invalida, favor de verificar.");
                        getResponseScript().showMessage();
                    }
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Nuevo Seguimiento");
                getResponseScript().addError("Debe seleccionar Prospecto.");
                getResponseScript().showMessage();
            }
        } catch (ParseException ex) {
            // Only the two date parses reach this handler. The failure is logged and the client
            // gets no message.
            Logger.getLogger(InsertNuevoSeguimientoPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //marca como cumplidas las actividades pendientes anteriores a la nueva
    private void cumplirSeguimientosAnt(Prospectos prospectos, Seguimientos seguimientos) {
        // Closes every pending follow-up of this prospect that is programmed before the new one
        // and whose detail has bpm 0, setting Cumplida to now and Exitosa to 0. Pending means
        // year(cumplida) is 1900. With a new follow-up at 10:00, one pending at 09:00 is closed,
        // while the new row never matches because its Programada is not less than itself.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("update  " + this.getDealerDatabase() + ".seguimientos a, " + this.getBrandDatabase() + ".tipoactividaddetalle b set cumplida='" + this.getCurrentSQLDateTime() + "', Exitosa = 0 where a.IdTipoActividadDetalle = b.IdTipoActividadDetalle And Programada < '" + escapeSqlLiteral(seguimientos.getValue("Programada")) + "' and bpm=0 and year(cumplida)=1900 and idprospecto='" + escapeSqlLiteral(prospectos.getValue("IdProspecto")) + "'");
        connectionManager.close();
    }

    /**
     * Reads the prospect by id and returns true only when its stored IdStatus equals the system
     * Rechazo status, ignoring case.
     */
    private boolean getProspectoStatusRechazo(String IdProspecto) {
        boolean b = false;
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.setTimeZone(getSessionValue("ZonaHoraria"));
        prospecto.search("IdProspecto='" + escapeSqlLiteral(IdProspecto) + "'");
        if (prospecto.getValue("IdStatus").equalsIgnoreCase(this.getParametroDeSistema("Status", "Rechazo"))) {
            b = true;
        }
        return b;
    }

    /**
     * Updates the process row found by the request's prospect id and the prospect's
     * PrimerContacto. Only request fields that pass isValidParameter are applied, except
     * IdTipoNegocio, which is always written.
     */
    private void getProspectoTipoDeNogocio(Prospectos prospecto) {
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        tipoNegocio.setTimeZone(this.getSessionValue("ZonaHoraria"));
        tipoNegocio.search("IdProspecto='" + escapeSqlLiteral(this.getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSqlLiteral(prospecto.getValue("PrimerContacto")) + "'");
        if (isValidParameter("IdStatus")) {
            tipoNegocio.setValue("IdStatus", getParameter("IdStatus"));
        }
        if (this.isValidParameter("IdFuente")) {
            tipoNegocio.setValue("IdFuente", this.getParameter("IdFuente"));
        }
        if (this.isValidParameter("IdSubcampana")) {
            tipoNegocio.setValue("IdSubcampana", this.getParameter("IdSubcampana"));
        }
        if (this.isValidParameter("IdTipoDeCierre")) {
            tipoNegocio.setValue("IdTipoDeCierre", this.getParameter("IdTipoDeCierre"));
        }
        if (this.isValidParameter("IdTipoPrimerContacto")) {
            tipoNegocio.setValue("IdTipoPrimerContacto", this.getParameter("IdTipoPrimerContacto"));
        }
        if (this.isValidParameter("IdAuto")) {
            // IdMarca is the first three characters of IdAuto, so ABC1234567 gives ABC. IdAuto
            // must have at least three characters, or substring throws.
            tipoNegocio.setValue("IdMarca", this.getParameter("IdAuto").substring(0, 3));
            tipoNegocio.setValue("IdAuto", this.getParameter("IdAuto"));
        }
        if (this.isValidParameter("Modelo")) {
            tipoNegocio.setValue("Modelo", this.getParameter("Modelo"));
        }
        if (this.isValidParameter("IdProducto")) {
            tipoNegocio.setValue("IdProducto", this.getParameter("IdProducto"));
        }
        if (this.isValidParameter("IdColor")) {
            tipoNegocio.setValue("IdColor", this.getParameter("IdColor"));
        }
        tipoNegocio.setValue("IdTipoNegocio", (this.isValidParameter("IdTipoNegocio") ? this.getParameter("IdTipoNegocio") : this.getParametroDeSistema("TipoNegocio", "Venta")));
        tipoNegocio.update(false);
    }

    /**
     * Decides whether to interrupt the save. Boton=Cancelar sets ban true. Otherwise both pending
     * lookups run and, if validateMostrarCumplimientoTelefonia accepts the activity type, a past
     * pending activity is offered before a future one. With neither found, ban keeps its value.
     */
    private void getVerificarSeguimientos() {
        String idA = "";
        String idS = "";
        if ("Cancelar".equals(getParameter("Boton"))) {
            ban = true;
        } else {
            // Both lookups run before the check, so idTipoActividad belongs to the future activity
            // when one exists and to the past one otherwise.
            idA = getIdSeguimientoPendiente(true);
            idS = getIdSeguimientoPendiente(false);
            if (validateMostrarCumplimientoTelefonia(idTipoActividad)) {
                if (idA.length() > 0) {
                    String dato = getDatosSeguimientoPendiente(true);
                    ban = false;
                    // The question includes the description from getDatosSeguimientoPendiente and
                    // keeps the HTML breaks the message script renders.
                    mensaje = "Hay una actividad anterior de " + dato + ". </br></br>¿Desea tomar esta actividad como la actividad a cumplir?";
                    idSeguimiento = idA;
                } else if (idS.length() > 0) {
                    String dato = getDatosSeguimientoPendiente(false);
                    ban = false;
                    mensaje = "Hay una actividad a futuro de " + dato + ". </br></br>¿Desea tomar esta actividad como la actividad a cumplir?";
                    idSeguimiento = idS;
                }
            }
        }
    }

    /**
     * Finds one pending follow-up of the request's prospect. With anterior true it is the latest
     * one programmed before now; otherwise it is the earliest after now. Returns its id, or empty
     * when none, and stores its activity type in idTipoActividad.
     */
    protected String getIdSeguimientoPendiente(boolean anterior) {
        String IdSeguimiento = "";
        // Cumplida = '1900-01-01' matches the sentinel written on insert. A follow-up programmed
        // exactly at Now() falls in neither direction.
        String s = "Select IdSeguimiento, IdTipoActividad From "
                + getDealerDatabase() + ".Seguimientos Where IdProspecto = '"
                + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Cumplida = '1900-01-01' And Programada "
                + (anterior ? "<" : ">") + " Now() Order By Programada"
                + (anterior ? " Desc" : "") + " Limit 1";
        // Each lookup opens its own connection and closes it before returning, found or not.
        ConnectionManager connection = this.getConnectionManager(getServerPoolName());
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                IdSeguimiento = connection.getString("IdSeguimiento");
                idTipoActividad = connection.getString("IdTipoActividad");
            }
        }
        connection.close();
        return IdSeguimiento;
    }

    /**
     * Builds display text for the follow-up that getIdSeguimientoPendiente picks, using the same
     * filter and order over listadeseguimientos. Returns empty when no row matches.
     */
    protected String getDatosSeguimientoPendiente(boolean anterior) {
        String dato = "";
        String s = "Select concat(Prospecto,' - ',TipoActividad,' - ',TipoActividadDetalle,' - El día: ',Dia,'/',Mes,'/',Periodo,' ',Hora,':',Minuto) As Dato From "
                + getDealerDatabase() + ".listadeseguimientos Where IdProspecto = '"
                + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Cumplida = '1900-01-01' And Programada "
                + (anterior ? "<" : ">") + " Now() Order By Programada"
                + (anterior ? " Desc" : "") + " Limit 1";
        ConnectionManager connection = this.getConnectionManager(getServerPoolName());
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                dato = connection.getString("Dato");
            }
        }
        connection.close();
        return dato;
    }

    /**
     * Runs the rejection flow. Returns false when the prospect is not found or when the prospect
     * update or rejection insert fails. Because of &&, the rejection is not inserted if the
     * prospect update fails.
     */
    private boolean getSeguimientoMayor180Dias(Seguimientos seguimiento, Rechazos rechazo, Prospectos prospecto) {
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospecto});
        if (prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'")) {
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{rechazo});
            // Fecha and Registro get the current SQL time. Product, source and sale fields are
            // copied from the loaded prospect.
            rechazo.setValue("Fecha", getCurrentSQLDateTime());
            rechazo.setValue("Registro", getCurrentSQLDateTime());
            rechazo.setValue("Sincronizado", 0);
            rechazo.setValue("IdAuto", prospecto.getValue("IdAuto"));
            rechazo.setValue("IdProducto", prospecto.getValue("IdProducto"));
            rechazo.setValue("IdFuente", prospecto.getValue("IdFuente"));
            // The system Rechazo status goes to the rejection, the prospect and the new follow-up
            // alike.
            rechazo.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
            rechazo.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
            rechazo.setValue("IdMotivoDeRechazo", getParameter("IdTipoDeRechazo"));
            rechazo.setValue("IdTipoDeRechazo", getParameter("IdMotivoDeRechazo"));
            rechazo.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
            rechazo.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
            rechazo.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
            if (isValidParameter("IdMarcaRechazo")) {
                rechazo.setValue("IdMarcaRechazo", this.getParameter("IdMarcaRechazo"));
            } else {
                rechazo.setValue("IdMarcaRechazo", "000");
            }
            if (isValidParameter("IdAutoRechazo")) {
                rechazo.setValue("IdAutoRechazo", this.getParameter("IdAutoRechazo"));
            } else {
                rechazo.setValue("IdAutoRechazo", "0000000000");
            }
            rechazo.setValue("IdCreado", prospecto.getValue("IdCreado"));
            rechazo.setValue("IdEjecutivo", prospecto.getValue("IdEjecutivo"));
            rechazo.setValue("IdModificado", getSessionValue("IdUsuario"));
            rechazo.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
            prospecto.setValue("IdAuto", prospecto.getValue("IdAuto"));
            prospecto.setValue("Modelo", prospecto.getValue("Modelo"));
            prospecto.setValue("IdProducto", prospecto.getValue("IdProducto"));
            prospecto.setValue("IdColor", prospecto.getValue("IdColor"));
            prospecto.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
            // After both writes succeed, getProcessRechazos runs. The follow-up and a process row
            // are then initialised from the request together, and the process row is updated.
            if (prospecto.update() && rechazo.insert()) {
                this.getProcessRechazos(prospecto);
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento, tipoNegocio});
                tipoNegocio.update();
                // The follow-up is marked type R with the Rechazo status and the Venta business
                // type, and copies the prospect's product, sale and source fields.
                seguimiento.setValue("Tipo", "R");
                seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
                seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
                seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));
                seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
                seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
                seguimiento.setValue("IdColorInterior", prospecto.getValue("IdColorInterior"));
                seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
                seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
                seguimiento.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
                seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
                seguimiento.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
                seguimiento.setValue("IdStatus", getParametroDeSistema("Status", "Rechazo"));
                seguimiento.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
                // TipoRechazo "1" takes the activity type and detail from the request. Any other
                // value uses the Prospectos defaults from system parameters.
                if (getParameter("TipoRechazo").equalsIgnoreCase("1")) {
                    seguimiento.setValue("IdTipoActividad", this.getParameter("IdTipoActividad"));
                    seguimiento.setValue("IdTipoActividadDetalle", this.getParameter("IdTipoActividadDetalle"));
                } else {
                    seguimiento.setValue("IdTipoActividad", this.getParametroDeSistema("Prospectos", "TipoActividad"));
                    seguimiento.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
                }
                seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
                seguimiento.setValue("Observaciones", this.getParameter("Observaciones"));
                // The follow-up is left pending with the 1900 sentinel at the requested date, with
                // Aviso and Sincronizado false.
                seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
                String s = this.getFecha();
                seguimiento.setValue("Programada", s);
                seguimiento.setValue("Aviso", false);
                seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
                seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
                seguimiento.setValue("Sincronizado", false);
                // The insert result is kept so synchronisation still runs first. The method
                // returns that result alone.
                boolean banInsert = seguimiento.insert();
                if ("1".equals(this.getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                    prospecto.sincronizarProspecto(this.getSessionBoolean("HabilitarDigital"));
                }
                return banInsert;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the Nombre of an activity type, or of an activity detail when valor is 2. Any other
     * valor uses the type table, and the result is empty when no row matches.
     */
    protected String getTipoActividad(String id, int valor) {
        String respuesta = "";
        String sql = "SELECT \n"
                + "    IdTipoActividad, Nombre\n"
                + "FROM\n"
                + "    " + getBrandDatabase() + ".tipoactividad\n"
                + "WHERE\n"
                + "    IdTipoActividad = '" + escapeSqlLiteral(id) + "';";
        if (valor == 2) {
            sql = "SELECT \n"
                    + "    IdTipoActividaddetalle, Nombre\n"
                    + "FROM\n"
                    + "    " + getBrandDatabase() + ".tipoactividaddetalle\n"
                    + "WHERE\n"
                    + "    IdTipoActividaddetalle = '" + escapeSqlLiteral(id) + "';";
        }
        // Uses the datasource for getPoolNameSource rather than getServerPoolName.
        ConnectionManager connection = this.getConnectionManager(getDatasource(this.getPoolNameSource()));
        if (connection.executeQuery(sql)) {
            if (connection.next()) {
                respuesta = connection.getString("Nombre");
            }
        }
        connection.close();
        return respuesta;
    }

    /**
     * Doubles backslashes, then single quotes, so the value fits between single quotes in the
     * built SQL. O'Brien becomes O''Brien and a\b becomes a\\b; null is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
