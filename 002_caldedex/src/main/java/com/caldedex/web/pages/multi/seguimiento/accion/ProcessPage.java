/*
 * Serves the follow-up modal's posts: the constructor switches on TipoProceso and either writes
 * the response script inline or calls one private handler. Most handlers follow one pattern. They
 * load the prospect or follow-up as a table that is emptied, not null, when missing. They check
 * the form, stopping at the first failure with mensaje, then write through table classes or
 * executeSentence. They end by redrawing the tasks with getActualizarContinerTareas or by
 * reloading the desktop page through cerrarProgramacion. A follow-up is open while Year(Cumplida)
 * is 1900 or less, and the closing updates match only such rows.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.aire.common.web.elements.html.ui.views.TaskView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraReprogramaciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicioMiddleware;
import com.caldedex.web.common.database.caldedex.distribuidor.Descartados;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;
import com.caldedex.web.common.database.sicopbdc.DistribuidoresWhatsappTelefonos;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/** The actions that the follow-up modal and the forms beside it post here, one for each TipoProceso. */
public class ProcessPage extends SeekopCommonMultiNegocio {

    public ProcessPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // A switch on a null String throws. String.valueOf turns a missing TipoProceso into
        // "null", which reaches default and leaves the response empty.
        switch (String.valueOf(getParameter("TipoProceso"))) {

            case "RP":
                reprogramarSeguimiento();
                break;
            case "NS":
                nuevoSeguimiento();
                break;
            case "NAVIREP":
                // Reopens the modal as a reschedule (Tipo RP) of the appointment's follow-up:
                // IdSeguimientoCita is passed on as the IdSeguimiento the modal will edit.
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=RP&IdSeguimiento=" + getParameter("IdSeguimientoCita") + "&IdProspecto=" + getParameter("IdProspecto")
                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&ModalResumen=" + getParameter("ModalResumen")), false);
                break;
            case "CHANGEMODAL":
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=CITASERVICIO&ButtonRepro=1&IdCita=" + getParameter("IdCita") + "&IdCitaMiddleware=" + getParameter("IdCitaMiddleware")
                        + "&IdSeguimientoCita=" + getParameter("IdSeguimientoCita") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&isCita=" + getParameter("isCita")
                        + "&notClose=" + getParameter("notClose") + "&PantallaWhats=" + getParameter("PantallaWhats")), false);
                break;
            case "HIDEMODALNS":
                // Accion R reopens the modal at Tipo C for the same follow-up; any other value
                // goes to the new follow-up page.
                getResponseScript().navigateTo(getURL("R".equals(getParameter("Accion")) ? "multi/seguimiento/modal.html?Tipo=C&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento")
                        : "multi/seguimiento/nuevo/seguimiento.html?IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento")), false);
                break;
            case "SOLASBM":
                solicitarAsistencia();
                break;
            // The four share one handler, which picks the follow-up, the text field and the
            // columns to change from the TipoProceso passed to it.
            case "CONCITA":
            case "CACITA":
            case "CANCELACTIVITY":
            case "COMMENTACTIVITY":
                cambiarSeguimiento(getParameter("TipoProceso"));
                break;

            case "DE":
                descartarProspecto(getParameter("DescartarOptions"), getParameter("ObservacionesDescarte"));
                break;
            case "RECHAZOREPROGRAMAR":
                rechazarReprogramar();
                break;
            case "REACTIVAR":
                reactivarProspecto();
                break;
            case "DESBLOQPROSPECTO":
                desbloquearProspecto();
                break;
            case "CONFIRMACIONRECHAZO":
                confirmarRechazo();
                break;
            // Both requalify the prospect, but only REACTPROS also schedules the reactivation
            // follow-up, so the flag is true for it alone.
            case "VALIDREACPROS":
            case "REACTPROS":
                recalificarProspecto("REACTPROS".equals(getParameter("TipoProceso")));
                break;
            case "RCDD":
                guardarDatosDepositante();
                break;
            case "SAVEWABDC":
                guardarConfiguracionWhatsApp();
                break;
            case "TOTALDAYS":
                guardarRolDeGuardia();
                break;
            case "CHANCEPRIMER":
                cambiarPrimerContacto();
                break;

            // These three save the paperwork with any activity. ASC and NASC below also require
            // the activity to pass the form's wUsos condition.
            case "TCO":
            case "TCR":
            case "TAF":
                guardarTramite(false);
                break;
            case "ASC":
            case "NASC":
                guardarTramite(true);
                break;
            case "FP":
                confirmarFormaDePago();
                break;
            case "CV":
                confirmarVehiculo();
                break;
            case "CSSEA":
                // Only StatusEntrega 1 puts FechaAdjudicacion into its fulfilment text, so the
                // date's container is shown for it and hidden for every other status.
                getResponseScript().setStyleTo("FechaAdjudicacionContainer", "display", "1".equals(getParameter("StatusEntrega")) ? "" : "none");
                break;
            case "ASSEA":
                guardarStatusEntregaDeAuto();
                break;
            case "INV":
                asignarAutoInventario();
                break;
            case "IRAE":
                registrarAutoEntrega();
                break;
            case "PNP":
                // getParameterValues is non-null whenever the field was posted, even empty. The
                // new-process form therefore always reaches guardarNuevoProceso and gets its own
                // prompts. A form with neither field is taken as the leasing form.
                if (getParameterValues("NuevoProcesoOptions") != null || getParameterValues("ObservacionesSeguimiento") != null) {
                    guardarNuevoProceso();
                } else {
                    guardarLeasing();
                }
                break;
            case "PROCESOVENTA":
                guardarProcesoDeVenta();
                break;
            case "PROCESOCONFIRMACION":
                opcionConfirmacionDeRechazo();
                break;
            case "CHANGEDATE":
                cambiarFechaEntrega();
                break;
            case "CONFENTREGA":
                confirmarEntrega();
                break;
            case "ADDACC":
                agregarAccesorio();
                break;
            case "INVP":
                seleccionarAutoPedido();
                break;
            case "ENVVAL":
                // The whole current form is submitted to the valuation insert page, which receives
                // its fields as they stand.
                getResponseScript().submit(getURL("prospectos/valuacion/valuador/insert.html"));
                break;
            case "GVALOLX":
                getResponseScript().hideModalDialog();
                break;

            case "GDG":
            case "GDBC":
            case "ACTUALIZADATOSFACTURA":
            case "ADDCLIENTE":
                guardarDatosGenerales();
                break;

            case "GPF":
            case "GPFP":
                guardarPerfilamiento();
                break;

            case "UDV":
                // Only the use UV00000002 gets the kinds-of-load select. Any other use empties the
                // container, so no stale IdTipoDeCarga stays in the form.
                getResponseScript().setContainerContent("ContainerTipoCarga", "UV00000002".equals(getParameter("IdUsoDelVehiculo")) ? getSelectTipoDeCarga().getContent() : "");
                break;

            case "CSUM":
                // UltimosMeses 0 or 1 shows the kinds of credit of the last three months; any
                // other value removes them.
                getResponseScript().setContainerContent("ContainerTipoCredito", "0".equals(getParameter("UltimosMeses")) || "1".equals(getParameter("UltimosMeses"))
                        ? getCheckboxTiposDeCredito("IdTipoCreditoUltimosMeses", "Tipo de credito ultimos 3 meses").getContent() : "");
                break;

            case "GDCHECK":
                guardarCheckList();
                break;

            case "CHANGEDOC":
                getResponseScript().setContainerContent("ContinerDoc", getCheckboxDocumentos("DocumentacionEnviada", "Documentacion enviada").getContent());
                break;

            case "CHANGEDOCCONYU":
                getResponseScript().setContainerContent("ContinerDocAval", getCheckboxDocumentos("DocumentacionAval", "Documentacion del aval").getContent());
                break;

            case "LEG":
                guardarListaDeEspera();
                break;

            case "BUDC":
                getResponseScript().setControlValue("DocumentacionCompleta", getParameter("ButtonDocumentacionCompleta"));
                // DocumentacionCompleta takes the answer that GBUDC later requires to be Si or No.
                // The chosen button is highlighted and the other reset to white, so only one looks
                // selected.
                getResponseScript().setStyleTo("Si".equals(getParameter("ButtonDocumentacionCompleta")) ? "ButtonSi" : "ButtonNo", "backgroundColor", "#96be1f");
                getResponseScript().setStyleTo("Si".equals(getParameter("ButtonDocumentacionCompleta")) ? "ButtonNo" : "ButtonSi", "backgroundColor", "#FFFFFF");
                break;

            case "GANTI":
                guardarClaveAnticipo();
                break;

            case "SETCONT":
                mostrarCorreosEnviados();
                break;

            case "SMSPLANTILLAS":
                // The control to fill and the dealer's template table are fixed for each channel;
                // only the template key comes from the request.
                setPlantillaMensaje("PlantillaSMS", "plantillassms", getParameter("IdPlantillaSMS"));
                break;

            case "WAPLANTILLAS":
                setPlantillaMensaje("PlantillaWhatsApp", "plantillaswhatsapp", getParameter("IdPlantillaWA"));
                break;

            case "SMS":
                sendMensajeSeguimiento(true);
                break;

            case "WA":
                sendMensajeSeguimiento(false);
                break;

            case "WAS":
                // The conversation opens as a quick action with an empty IdSeguimiento, so it is
                // not tied to any follow-up.
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Tipo=WHATSAPPCONVERSACION&IdProspecto="
                    + getParameter("IdProspecto") + "&IdSeguimiento=&IdEncuestaEP=" + getParameter("IdEncuestaEP") + "&TelefonoWhats=" + getParameter("TelefonoWhats")));
                break;

            case "SENDEM":
                getResponseScript().hideModalDialog();
                // After an e-mail the dialog closes and the task container is redrawn from the
                // current follow-up and prospect; ACTUAOBJE does the same.
                getActualizarContinerTareas(seguimientoAccion(), prospectoAccion());
                break;

            case "ENVIOADJU":
                setArchivosAdjuntosEnvio();
                break;

            case "METODOPLANTILLA":
                setPlantillasMeInteresa();
                break;

            case "MESSAGEEDIT":
                // Re-enables the four credential fields so they can be edited; nothing is saved
                // here.
                for (String control : new String[] {"ApiKey", "ApiSecret", "IdMiddleware", "IdInterfaz"}) {
                    getResponseScript().setControlProperty(control, "disabled", false);
                }
                break;

            case "MESSAGEDELETECITAVALIDATE":
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cita de servicio");
                // Only asks: the button added below carries the appointment and follow-up keys to
                // CANCELCITAMIDD, which does the cancelling, while No just closes the message.
                getResponseScript().addInfo("¿Confirma que desea cancelar la cita " + getParameter("IdCitaMiddleware") + "?");
                getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "No");
                getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar Cita", getURL("multi/seguimiento/accion/process.html?TipoProceso=CANCELCITAMIDD&IdSeguimiento="
                    + getParameter("IdSeguimiento") + "&IdProspecto=" + getParameter("IdProspecto") + "&IdTarea=" + getParameter("IdTarea") + "&IdCitaMiddleware=" + getParameter("IdCitaMiddleware")), false, "");
                getResponseScript().showMessage();
                break;

            case "DESPDF":
                List<String> pdf = queryFirstRow(getServerPoolName(), "Select URL From " + getDealerDatabase() + ".valuacion Where IdValuacion = ?", getParameter("IdValuacion"));
                // A missing row, a null URL and an empty URL all count as no PDF.
                if (pdf != null && pdf.get(0) != null && !pdf.get(0).isEmpty()) {
                    getResponseScript().openNewWindow(pdf.get(0));
                } else {
                    mensaje("Valuación", "La valuación no tiene PDF.");
                }
                break;

            case "CHANGETASK":
                getChangeTask();
                break;

            case "SELECTAUTO":
                getSelectAuto(getParameter("IdAutoCliente"));
                break;

            case "ADDAUTOSERV":
                getAddAutoServicio();
                break;

            case "CHANGEAUTO":
                getChangeAutoMantenimiento();
                break;

            case "CHANGEMTTO":
                getResponseScript().setContainerContent("TableMttoContiner", getTablePreciosMantenimiento(getParameter("IdAutoMtto")).getContent());
                break;

            case "SAVEADI":
                getSaveAdicional();
                break;

            case "SELECTDIST":
                getSelectDistribuidor();
                break;

            case "SELECTEJEC":
                getSelectEjecutivo();
                break;

            case "NAVIGATECITA":
                getNavigateCita();
                break;

            case "NAVIGATE360CITA":
                // The 360 view opens inside the IFrame360 frame instead of replacing the page.
                getResponseScript().navigateTo(getURL("call/manager/llamada/entrante/serviciocon360.html?IdProspecto=" + getParameter("IdProspecto") + "&mdmId=" + getParameter("mdmId")),
                        CommonConstants.TargetType.IFrame, false, "IFrame360");
                break;

            case "PESTANAPROMO":
                getResponseScript().openModalDialog("Promociones", getURL("multi/seguimiento/modal.html?Tipo=PROMO&IdProspecto=" + getParameter("IdProspecto")));
                break;

            case "ADDCITAS":
                getAddCita();
                break;

            case "CANCELCITAMIDD":
                getCancelCitaMiddleware();
                break;

            case "OPENMODAL":
                getResponseScript().navigateTo(getURL("citas/servicio/index.html?IdCitaServicio=" + getParameter("IdCitaServicio") + "&IdProspecto=" + getParameter("IdProspecto")
                        + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")));
                break;

            case "ATR":
                getAsignacionCita();
                break;

            case "VALIDRFC":
                getValidRFC();
                break;

            case "VALIDEMAIL":
                getValidEmailRepresentanteLegal();
                break;

            case "SEARCHCO":
                getSearchColonias();
                break;

            case "PEDIDOTIPO":
                getPedidoTipo();
                break;

            case "SELECTINSTITUTFINANC":
                getInstitucionesFinancieras();
                break;

            case "SEARCHDI":
                getDistribuidoresGuias();
                break;

            case "SEARCHGI":
                getGuiasDistribuidor();
                break;

            case "CHANGEPUESTO":
                // The profile follows the job: PR024 sets IdPerfil "3", and every other job sets
                // "1".
                getResponseScript().setControlValue("IdPerfil", "PR024".equals(getParameter("IdPuesto")) ? "3" : "1");
                break;

            case "CHECKASSURANT":
                getDatosAssurant();
                break;

            case "MULTIRCNADD":
            case "MULTIRCNCHANGE":
            case "MULTIRCNDELETE":
                // The three share getMultipleRCN, which adds a number, makes one main or deletes
                // one as the TipoProceso says, then redraws the list.
                getMultipleRCN(getParameter("TipoProceso"));
                break;

            case "GBUDC":
                confirmarDocumentacion();
                break;

            case "ACTUAOBJE":
                getResponseScript().hideModalDialog();
                getActualizarContinerTareas(seguimientoAccion(), prospectoAccion());
                break;

            case "NSAI":
                elegirNuevoProceso();
                break;

            case "DEFINPROTEL":
                definirPropietarioTelefono();
                break;

            case "INDICAENVIODISPO":
            case "INDICAENVIOEMAIL":
            case "INDICAENVIOMENSAJE":
                indicarEnvio(getParameter("TipoProceso"));
                break;

            default:
                break;
        }
    }

    /** GBUDC: the documents' confirmation (DocumentacionCompleta, Si or No, as its buttons set it) fulfils the follow-up with the answer. */
    private void confirmarDocumentacion() {
        Seguimientos seguimiento = seguimientoAccion();
        // The answer is checked before the follow-up, so a missing answer is reported even when
        // the follow-up is missing too.
        if (!"Si".equals(getParameter("DocumentacionCompleta")) && !"No".equals(getParameter("DocumentacionCompleta"))) {
            mensaje("Seguimientos", "Selecciona si se cuenta con la documentacion.");
            return;
        }
        if (seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el seguimiento del prospecto.");
            return;
        }
        // The observation reads, for instance, "Documentacion completa: No". The update only
        // touches an open follow-up, so a second post leaves the first answer in place.
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Documentacion completa: " + getParameter("DocumentacionCompleta"));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospectoAccion());
    }

    /** NSAI: joining the current process (option 1) keeps its business type in the form's select, which is then not chosen; a new process (option 2) lets it be chosen. */
    private void elegirNuevoProceso() {
        boolean unir = "1".equals(getParameter("NuevoProcesoOptions"));
        // Active processes sort first, then the newest by Registro.
        List<String> actual = queryFirstRow(getServerPoolName(), "Select IdTipoNegocio From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Activo Desc, Registro Desc Limit 1",
                String.valueOf(getParameter("IdProspecto")));
        // Joining sets the select to the current process's type. With no process found, the select
        // keeps whatever it held.
        if (unir && actual != null && actual.get(0) != null) {
            getResponseScript().setControlValue("IdTipoNegocio", actual.get(0));
        }
        // The select is disabled for option 1 and enabled for any other option, even when no
        // current type was found.
        getResponseScript().setControlProperty("IdTipoNegocio", "disabled", unir);
    }

    /**
     * DEFINPROTEL: the telephone repeated among prospects (TelefonoDuplicado, its blocked list TelefonosBloqueadosWhatsapp)
     * stays with the owner chosen (ClaveFinal): the other prospects of the list lose it as mobile or main telephone, and it
     * leaves the list.
     */
    private void definirPropietarioTelefono() {
        String telefono = String.valueOf(getParameter("TelefonoDuplicado"));
        // Both the telephone and the chosen owner are required before anything is written.
        if (telefono.isEmpty() || !isValidParameter("ClaveFinal")) {
            mensaje("Telefono duplicado", "Selecciona el propietario del telefono.");
            return;
        }
        // The column name comes from this fixed pair, never from the request. Each pass clears one
        // column on every prospect of the list that holds the telephone there, except the owner,
        // and records the session user as modifier.
        for (String columna : new String[] {"Celular", "TelefonoPrincipal"}) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set " + columna + " = '', IdModificado = ? Where " + columna + " = ? And IdProspecto <> ? And IdProspecto In (Select IdProspecto From "
                    + getDealerDatabase() + ".TelefonosBloqueadosWhatsapp Where Telefono = ?)", getSessionValue("IdUsuario"), telefono, getParameter("ClaveFinal"), telefono);
        }
        // This must run after the two updates, which find the prospects to clear through this
        // list; deleting first would leave them nothing to match. Every row of the telephone goes,
        // including the owner's.
        executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".TelefonosBloqueadosWhatsapp Where Telefono = ?", telefono);
        // false makes it a notice instead of an error. The opener is then reloaded and the
        // request's page closed.
        mensaje("Telefono duplicado", "Se definio el propietario del telefono.", false);
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();
    }

    /** The prospect's owner is notified (getGenerarMensaje, NotificacionesMobile) of the car to take (Marca, Auto) or of the e-mail or message to send (Observaciones). */
    private void indicarEnvio(String tipo) {
        Prospectos prospecto = prospectoAccion();
        boolean toma = "INDICAENVIODISPO".equals(tipo);
        // For a car, brand and car are joined by a space and trimmed, so with both empty the text
        // is empty. The other two kinds use the observations.
        String texto = toma ? (getParameter("Marca") + " " + getParameter("Auto")).trim() : getParameter("Observaciones").trim();
        if (prospecto.isEmpty() || texto.isEmpty()) {
            // A missing prospect is reported first; otherwise the prompt names the field that this
            // kind of notice needs.
            mensaje("Seguimientos", prospecto.isEmpty() ? "No se encontro el prospecto." : toma ? "Captura la marca y el auto." : "Captura las observaciones.");
            return;
        }
        // The notification's title follows the kind: Toma de auto, Envio de eMail or Envio de
        // mensaje. A failed notification keeps the dialog open.
        if (!getGenerarMensaje(prospecto, getParameter("IdSeguimiento"), toma ? "Toma de auto" : "INDICAENVIOEMAIL".equals(tipo) ? "Envio de eMail" : "Envio de mensaje", texto)) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimientoAccion(), prospecto);
    }

    /** The prospect of the request (IdProspecto). */
    private Prospectos prospectoAccion() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.addRow();
        // String.valueOf hands the search a text key even when IdProspecto is absent.
        prospecto.setValue("IdProspecto", String.valueOf(getParameter("IdProspecto")));
        // A failed search clears the table, so callers test isEmpty and never receive null.
        if (!prospecto.search())
            prospecto.clear();
        return prospecto;
    }

    /** The follow-up of the request (IdSeguimiento, its first 20 characters as the modal reads it). */
    private Seguimientos seguimientoAccion() {
        String idSeguimiento = String.valueOf(getParameter("IdSeguimiento"));
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        // A key longer than 20 characters is cut: 25 characters keep the first 20, while 20 or
        // fewer pass unchanged.
        seguimiento.setValue("IdSeguimiento", idSeguimiento.length() > 20 ? idSeguimiento.substring(0, 20) : idSeguimiento);
        if (!seguimiento.search())
            seguimiento.clear();
        return seguimiento;
    }

    /** Shows an error message with the title. */
    private void mensaje(String titulo, String texto) {
        mensaje(titulo, texto, true);
    }

    /** Shows a message with the title, an error or a notice. */
    private void mensaje(String titulo, String texto, boolean error) {
        // Earlier lines are cleared first, so the message holds only this text.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        if (error)
            getResponseScript().addError(texto);
        else
            getResponseScript().addInfo(texto);
        getResponseScript().showMessage();
    }

    /** The follow-up of the request: the appointment (IdSeguimientoCita) when one is named, else IdSeguimiento, cut to 20 characters as the modal cuts it. */
    private Seguimientos seguimientoProgramado(boolean cita) {
        // The appointment key wins only when asked for and valid; otherwise the follow-up key is
        // used.
        String id = cita && isValidParameter("IdSeguimientoCita") ? getParameter("IdSeguimientoCita") : getParameter("IdSeguimiento");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        // Cutting at 20 or more has the same effect as in seguimientoAccion, because a
        // 20-character key stays whole.
        seguimiento.setValue("IdSeguimiento", id.length() >= 20 ? id.substring(0, 20) : id);
        if (!seguimiento.search())
            seguimiento.clear();
        return seguimiento;
    }

    /** The date and time that the form sends (Programada) when it is valid and not past; else the refusal is shown and null is returned. */
    private String programadaNueva(String titulo) {
        String fecha = getParameterDateTime("Programada");
        String error = null;
        // Validity is checked first, so the substring below works on a value that passed the
        // check.
        if (!isFechaValidNuevo(fecha)) {
            error = "La fecha: " + fecha + " es invalida, favor de verificar.";
        } else if (fecha.substring(0, 16).compareTo(getFechaProgramada(true).substring(0, 16)) < 0) {
            error = "No se puede generar actividades con horas/dias anteriores.";
        }
        // One message covers either error. A null return tells the caller that the user has
        // already been told.
        if (error != null) {
            mensaje(titulo, error);
            return null;
        }
        return fecha;
    }

    /** After a save: the page that opened the modal (or the desktop page) is reloaded and the modal closes, unless the screen keeps it (notClose). */
    private void cerrarProgramacion() {
        // The opener is reloaded in every case so it shows the change; notClose only keeps the
        // modal open.
        getResponseScript().reloadRequestDesktopParentPage();
        if (!isValidParameter("notClose")) {
            getResponseScript().closeRequestDesktopPage();
        }
    }

    /** RP: the follow-up takes the new date and time and the comment written (an empty one keeps its own); each rescheduling counts and is logged (BitacoraReprogramaciones, the modal's history of attempts). */
    private void reprogramarSeguimiento() {
        Seguimientos seguimiento = seguimientoProgramado(true);
        // The date is checked only when the follow-up exists, so programadaNueva shows no date
        // message for a follow-up that cannot be rescheduled.
        String fecha = seguimiento.isEmpty() ? null : programadaNueva("Seguimientos");
        // An empty follow-up gets its own message. A null date needs none, because programadaNueva
        // has already shown why.
        if (seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se puede reprogramar el seguimiento.");
        } else if (fecha != null) {
            seguimiento.setValue("Programada", fecha);
            // Empty observations keep the follow-up's own text.
            if (isValidParameter("Observaciones")) {
                seguimiento.setValue("Observaciones", getParameter("Observaciones"));
            }
            // Each reschedule adds one: a follow-up moved twice before holds 3 after this save.
            seguimiento.setValue("Reprogramaciones", seguimiento.getInt("Reprogramaciones") + 1);
            seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
            seguimiento.setValue("Modificado", getFechaProgramada(true));
            // Sincronizado is reset to 0 along with the change.
            seguimiento.setValue("Sincronizado", 0);
            if (seguimiento.update()) {
                // The log is written only after the follow-up's update succeeds, one row per
                // reschedule, with the observations as sent, empty ones included.
                BitacoraReprogramaciones bitacora = new BitacoraReprogramaciones(getDatasource(getServerPoolName()), getDealerDatabase());
                bitacora.addRow();
                bitacora.setValue("IdSeguimiento", seguimiento.getValue("IdSeguimiento"));
                bitacora.setValue("Observaciones", getParameter("Observaciones"));
                bitacora.setValue("IdModificado", getSessionValue("IdUsuario"));
                bitacora.setValue("Modificado", getFechaProgramada(true));
                bitacora.insert();
                // From an appointment, the modal reopens at Tipo IC with the original
                // IdSeguimiento and isCita. Otherwise the opener reloads and the modal closes
                // unless notClose is set.
                if (isValidParameter("IdSeguimientoCita")) {
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=IC&IdProspecto=" + seguimiento.getValue("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&isCita=" + getParameter("isCita")), false);
                } else {
                    cerrarProgramacion();
                }
            } else {
                mensaje("Seguimientos", "No se puede reprogramar el seguimiento.");
            }
        }
    }

    /**
     * NS: a new open follow-up of the prospect, of the activity chosen, at the date and time given, with the comment; the
     * prospect takes the follow-up's status.
     */
    private void nuevoSeguimiento() {
        String fecha;
        // Both lookups run before any check: prospecto is null for an unknown prospect, and
        // actividad for an activity that is unchosen or unknown.
        List<String> prospecto = prospectoProgramado();
        List<String> actividad = actividadProgramada();
        if (prospecto == null || actividad == null) {
            // The prospect is reported first, then the activity. The date is assigned inside the
            // next condition, so it is checked only when both lookups succeeded.
            mensaje("Nuevo Seguimiento", prospecto == null ? "Error al procesar la peticion." : "Debe seleccionar una actividad.");
        } else if ((fecha = programadaNueva("Nuevo Seguimiento")) != null) {
            Seguimientos seguimiento = insertarSeguimiento(prospecto, actividad, fecha);
            if (seguimiento == null) {
                mensaje("Nuevo Seguimiento", "Error al procesar la peticion.");
                return;
            }
            // The prospect moves to the follow-up's status only when the follow-up has one, and is
            // then made active again (Inactivo 0).
            if (!seguimiento.isEmpty("IdStatus")) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubstatus = ?, Inactivo = 0 Where IdProspecto = ?",
                        seguimiento.getValue("IdStatus"), seguimiento.getValue("IdSubstatus"), prospecto.get(0));
            }
            cerrarProgramacion();
        }
    }

    private List<String> prospectoProgramado() {
        // The column order is a contract. insertarSeguimiento and guardarNuevoProceso copy
        // positions 0 to 10 onto the same-named follow-up columns. iniciarProceso picks positions
        // 2, 3 and 6 to 10.
        return queryFirstRow(getServerPoolName(), "Select IdProspecto, IdPropietario, IdFuente, IdSubcampana, IdTipoDeVenta, IdTipoDeCompra, IdTipoDeCierre, IdAuto, Modelo, IdProducto, IdColor From "
                + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", getParameter("IdProspecto"));
    }

    private List<String> actividadProgramada() {
        // Positions 0, 1 and 2 are the activity type, status and substatus. They are read from the
        // brand's database, not the dealer's.
        return queryFirstRow(getServerPoolName(), "Select IdTipoActividad, IdStatus, IdSubstatus From " + dataBaseConfiguration("marca", true)
                + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?", getParameter("IdTipoActividadDetalle"));
    }

    /**
     * Inserts the open follow-up of the activity (its type; the status and substatus that the request sends, else the
     * activity's) with the prospect's data, in its active process, and the comment; null when it fails.
     */
    private Seguimientos insertarSeguimiento(List<String> prospecto, List<String> actividad, String fecha) {
        // Active processes sort first, then the newest. With no process, IdProceso is left empty.
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso, IdTipoNegocio From " + getDealerDatabase()
                + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Activo Desc, Registro Desc Limit 1", prospecto.get(0));
        // the modal's form sends the comment it was opened with before its own text area: the last one is what the user wrote
        String[] observaciones = getParameterValues("Observaciones");
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        String[] columnas = {"IdProspecto", "IdPropietario", "IdFuente", "IdSubcampana", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdAuto", "Modelo", "IdProducto", "IdColor"};
        for (int i = 0; i < columnas.length; i++) {
            seguimiento.setValue(columnas[i], prospecto.get(i));
        }
        seguimiento.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
        seguimiento.setValue("IdTipoActividad", actividad.get(0));
        seguimiento.setValue("IdStatus", isValidParameter("IdStatus") ? getParameter("IdStatus") : actividad.get(1));
        seguimiento.setValue("IdSubstatus", isValidParameter("IdSubstatus") ? getParameter("IdSubstatus") : actividad.get(2));
        seguimiento.setValue("IdProceso", proceso == null ? "" : proceso.get(0));
        // The request's business type wins when valid. It is also used when there is no process,
        // in which case it may be empty. Otherwise the process's type is used.
        seguimiento.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") || proceso == null ? getParameter("IdTipoNegocio") : proceso.get(1));
        seguimiento.setValue("Programada", fecha);
        // The 1900 value marks the follow-up open, and the closing updates match it through
        // Year(Cumplida) <= 1900.
        seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
        // Single quotes are stripped from the text.
        seguimiento.setValue("Observaciones", observaciones == null ? "" : observaciones[observaciones.length - 1].replace("'", ""));
        seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimiento.setValue("Registro", getFechaProgramada(true));
        seguimiento.setValue("Sincronizado", 0);
        // The caller receives null on a failed insert and tells the user itself.
        return seguimiento.insert() ? seguimiento : null;
    }

    /**
     * SOLASBM, the answer to the request for assistance that checking the follow-up's assistance objective asks: accepted
     * (Proceso ACEPT), the assistance activity (the one the objective names) is scheduled now with the comment and the
     * follow-up's assistance objectives (component C081) are fulfilled; either way the follow-up's activities are shown again.
     */
    private void solicitarAsistencia() {
        // The follow-up is loaded either way, for the redraw at the end. The prospect and the
        // activity matter only when the request is accepted.
        Seguimientos seguimiento = seguimientoProgramado(false);
        List<String> prospecto = prospectoProgramado();
        List<String> actividad = actividadProgramada();
        if ("ACEPT".equals(getParameter("Proceso"))) {
            // The assistance follow-up is scheduled for now, without programadaNueva's past-time
            // check. The insert is tried only after all three lookups succeeded.
            if (seguimiento.isEmpty() || prospecto == null || actividad == null || insertarSeguimiento(prospecto, actividad, getFechaProgramada(true)) == null) {
                mensaje("Solicitar Asistencia", "Error al procesar la peticion.");
                return;
            }
            // The objectives are fulfilled only after the new follow-up is saved.
            getCumplirTareas(seguimiento, "C081");
        }
        getActualizarContinerTareas(seguimiento, prospectoAccion());
    }

    /**
     * The follow-up's own changes: CONCITA confirms the appointment (Confirmada, by whom), CACITA cancels it and
     * CANCELACTIVITY the activity (closed now, not successful, with the reason), COMMENTACTIVITY adds the comment to its
     * observations.
     */
    private void cambiarSeguimiento(String tipo) {
        // CONCITA and CACITA act on the appointment's follow-up (IdSeguimientoCita when valid).
        // Cancelling or commenting an activity acts on IdSeguimiento.
        Seguimientos seguimiento = seguimientoProgramado(!"CANCELACTIVITY".equals(tipo) && !"COMMENTACTIVITY".equals(tipo));
        // Each kind reads its own field: an appointment's cancellation uses ObservacionesDescarte,
        // an activity's cancellation uses ObservacionesCancelacion, and comments and confirmations
        // use Comentarios.
        String texto = "CACITA".equals(tipo) ? getParameter("ObservacionesDescarte") : "CANCELACTIVITY".equals(tipo) ? getParameter("ObservacionesCancelacion") : getParameter("Comentarios");
        // Confirming needs no text; the other three refuse blank or whitespace-only text.
        if (seguimiento.isEmpty() || (!"CONCITA".equals(tipo) && texto.trim().isEmpty())) {
            mensaje("Seguimientos", seguimiento.isEmpty() ? "Error al procesar la peticion." : "Las observaciones son un dato requerido.");
            return;
        }
        if ("CONCITA".equals(tipo)) {
            seguimiento.setValue("Confirmada", 1);
            seguimiento.setValue("IdConfirmada", getSessionValue("IdUsuario"));
        } else if ("COMMENTACTIVITY".equals(tipo)) {
            // The comment is appended after a space, so "Llamar" and "sin respuesta" give "Llamar
            // sin respuesta". trim drops the space when there were no observations.
            seguimiento.setValue("Observaciones", (seguimiento.getValue("Observaciones") + " " + texto).trim());
        } else {
            // Both cancellations close the follow-up now, as not successful and not confirmed,
            // with the text as the reason.
            seguimiento.setValue("Cumplida", getFechaProgramada(true));
            seguimiento.setValue("Exitosa", 0);
            seguimiento.setValue("Confirmada", 0);
            seguimiento.setValue("IdCumplido", getSessionValue("IdUsuario"));
            seguimiento.setValue("ObservacionesCumplimiento", texto);
        }
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimiento.setValue("Modificado", getFechaProgramada(true));
        seguimiento.setValue("Sincronizado", 0);
        if (!seguimiento.update()) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
        } else {
            cerrarProgramacion();
        }
    }

    /**
     * The prospect discarded for the reason (a brand's TiposDeRechazo of Tipo D): its Descartados row, the status of
     * the discarded (Descartado/IdStatus, else the brand's status of Tipo D), its open follow-ups fulfilled without
     * success with the observations, and the survey that opened the modal classified as a discard.
     */
    private void descartarProspecto(String idMotivo, String observaciones) {
        Prospectos prospecto = prospectoAccion();
        if (prospecto.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el prospecto.");
            return;
        }
        // The prospect is checked before the motive, so an unknown prospect is reported first.
        if (idMotivo.isEmpty()) {
            mensaje("Descartar prospecto", "Selecciona el motivo de descarte.");
            return;
        }
        String idProspecto = prospecto.getValue("IdProspecto");
        Descartados descartados = new Descartados(getDatasource(getServerPoolName()), getDealerDatabase());
        descartados.addRow();
        descartados.setValue("IdProspecto", idProspecto);
        // There is one Descartados row per prospect: an earlier discard is reused, and its date
        // and motive are overwritten.
        if (!descartados.search())
            descartados.clear();
        boolean nuevo = descartados.isEmpty();
        if (nuevo) {
            descartados.addRow();
            // A new row's key is the prospect's key followed by the session's dealer.
            descartados.setValue("IdDescartado", idProspecto + getSessionValue("IdDistribuidor"));
            descartados.setValue("IdProspecto", idProspecto);
        }
        descartados.setValue("Fecha", getCurrentSQLDateTime());
        descartados.setValue("IdEvaluacion", idMotivo);
        // The discard status comes from the system parameter, else from the brand's first status
        // of Tipo D, else stays empty.
        String idStatus = getParametroDeSistema("Descartado", "IdStatus");
        if (idStatus.isEmpty()) {
            List<String> status = queryFirstRow(getServerPoolName(), "Select IdStatus From " + getBrandDatabase() + ".Status Where Tipo = 'D' And IdMarca = ? Limit 1", getSessionValue("IdMarca"));
            idStatus = status == null || status.get(0) == null ? "" : status.get(0);
        }
        // The prospect's status is changed only after the Descartados row is saved. Either failure
        // stops before the follow-ups are touched.
        if (!(nuevo ? descartados.insert() : descartados.update())
                || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdModificado = ? Where IdProspecto = ?", idStatus, getSessionValue("IdUsuario"), idProspecto)) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        // This matches only open follow-ups, so the observations are written before
        // getUpdateSeguimientos runs.
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set ObservacionesCumplimiento = ? Where IdProspecto = ? And Year(Cumplida) <= 1900", observaciones, idProspecto);
        getUpdateSeguimientos("0");
        // Only a discard opened from a survey classifies that survey.
        if (isValidParameter("IdEncuestaEP")) {
            getCalificarEncuestasProspectos(idProspecto, getParameter("IdEncuestaEP"), true, getParameter("IdSeguimiento"));
        }
        getResponseScript().hideModalDialog();
        // notClose keeps the desktop page and only redraws the tasks. Otherwise the session's
        // ReloadRequestDesktop is set to "1" before the opener reloads and the page closes.
        if (isValidParameter("notClose")) {
            getActualizarContinerTareas(seguimientoAccion(), prospecto);
        } else {
            request.getSession().setAttribute("ReloadRequestDesktop", "1");
            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
        }
        // The success message is built last, and cleanMessage drops any lines queued before it.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Seguimientos");
        getResponseScript().addInfo("Prospecto descartado exitosamente");
        getResponseScript().showMessage();
    }

    /**
     * The rejection form's button: as the form's RechazoReprogramar says, the prospect is discarded (DESCARTAR), the
     * follow-up rescheduled (REPROGRAMAR..., the reschedule action RP), or else rejected by the rejection page of
     * prospects, today, with the reason chosen (none chosen is its "0000000000"), back to the follow-ups' desktop; that
     * page writes a follow-up of its own, so the modal's follow-up key is not handed to it (its open follow-ups it closes).
     */
    private void rechazarReprogramar() {
        String accion = getParameter("RechazoReprogramar");
        // DESCARTAR takes IdMotivoDeRechazo as the motive when valid, else IdTipoDeRechazo,
        // together with the form's Observaciones.
        if ("DESCARTAR".equals(accion)) {
            descartarProspecto(isValidParameter("IdMotivoDeRechazo") ? getParameter("IdMotivoDeRechazo") : getParameter("IdTipoDeRechazo"), getParameter("Observaciones"));
        } else if (accion.startsWith("REPROGRAMAR")) {
            // Any value beginning with REPROGRAMAR resubmits the whole form to RP, so its
            // Programada and Observaciones reach reprogramarSeguimiento.
            getResponseScript().submit(getURL("multi/seguimiento/accion/process.html?TipoProceso=RP"), false);
        } else {
            // The current time is read once for all the defaults. The month comes from
            // getMonthValue, so it runs 1 to 12.
            LocalDateTime hoy = LocalDateTime.now();
            Map<String, String> valores = new HashMap<>();
            valores.put("RechazadaYear", String.valueOf(hoy.getYear()));
            valores.put("RechazadaMonth", String.valueOf(hoy.getMonthValue()));
            valores.put("RechazadaDay", String.valueOf(hoy.getDayOfMonth()));
            valores.put("ProgramadaHoraHour", String.valueOf(hoy.getHour()));
            valores.put("ProgramadaHoraMinute", String.valueOf(hoy.getMinute()));
            valores.put("TipoRechazo", "0");
            valores.put("IdTipoDeRechazo", "0000000000");
            // UrlReturn defaults to empty when UrlReturnS is valid, and to D otherwise.
            valores.put("UrlReturn", isValidParameter("UrlReturnS") ? "" : "D");
            HttpServletRequestWrapper rechazo = new HttpServletRequestWrapper(request) {
                @Override
                public String getParameter(String name) {
                    // IdSeguimiento always reads as missing. Any other name keeps the request's
                    // value unless that value is missing or empty and a default exists here. For
                    // example, an empty RechazadaDay becomes today's day, while a sent
                    // IdTipoDeRechazo is kept. Only getParameter is overridden: getParameterValues
                    // and getParameterMap still reach the wrapped request unchanged.
                    String value = "IdSeguimiento".equals(name) ? null : super.getParameter(name);
                    return (value == null || value.isEmpty()) && valores.containsKey(name) ? valores.get(name) : value;
                }
            };
            // The rejection page runs inside this request, and its response script becomes this
            // page's, so whatever it queues is what the browser receives.
            setResponseScript(new RechazoProcessPage(rechazo, response).getResponseScript());
        }
    }

    /**
     * A rejected, discarded or sold prospect reactivated: the reactivation follow-up (activity of Uso 61) scheduled at
     * the form's date (not in the past) with its observations in the prospect's last process, and the prospect and the
     * process take that activity's status (else Status/Inicial).
     */
    private void reactivarProspecto() {
        Prospectos prospecto = prospectoAccion();
        String programada = getParameterDateTime("Programada");
        if (prospecto.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el prospecto.");
            return;
        }
        try {
            // Strict parsing refuses impossible values such as minute 61 instead of rolling them
            // over. parse reads only the start of the text, so trailing seconds are ignored.
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            formato.setLenient(false);
            // Both the current time and the form's value go through the same pattern, so the
            // comparison is to the minute. A false result stops with the past-time message.
            if (!getValidacionNuevo(formato.parse(getFechaProgramada(true)), formato.parse(programada))) {
                mensaje("Seguimientos", "No se puede generar actividades con horas/dias anteriores.");
                return;
            }
        } catch (ParseException e) {
            // An unparsable value, including an empty one, stops here before any write.
            mensaje("Seguimientos", "La fecha: " + programada + " es invalida, favor de verificar.");
            return;
        }
        // The reactivation follow-up belongs to the prospect's current owner, and its activity is
        // the brand's activity of Uso 61 for the prospect's brand.
        if (!programarSeguimiento(prospecto, actividadSeguimiento(" Uso = '61' "), programada, getParameter("Observaciones"), prospecto.getValue("IdPropietario"))) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        // On success the session's ReloadRequestDesktop is set to "1", then the opener reloads and
        // the page closes.
        request.getSession().setAttribute("ReloadRequestDesktop", "1");
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();
    }

    /** The blocked prospect unlocked (Bloqueado 0), logged in BitacoraDesbloqueo with the observations; the prospect's summary is shown. */
    private void desbloquearProspecto() {
        Prospectos prospecto = prospectoAccion();
        // The update runs only for a found prospect, and either failure stops before the log is
        // written.
        if (prospecto.isEmpty() || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set Bloqueado = 0, IdModificado = ? Where IdProspecto = ?",
                getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"))) {
            mensaje("Proceso", "Error al procesar la peticion.");
            return;
        }
        // The log row is written after the unlock and stamped by the database's Now().
        executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".BitacoraDesbloqueo (IdUsuario, IdProspecto, Observaciones, Fecha) Values (?, ?, ?, Now())",
                getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"), getParameter("Observaciones"));
        getResponseScript().hideModalDialog();
        // The dialog closes and the summary page opens with the UrlReturn received.
        getResponseScript().navigateTo(getURL("summary/index.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn")), false);
    }

    /** The activity of the key that the form sends. */
    private TipoActividadDetalle actividadPorClave(String idTipoActividadDetalle) {
        // The activity is read from the configured pool and brand database, not the dealer's. A
        // miss leaves an empty table, which programarSeguimiento replaces with the system's
        // defaults.
        TipoActividadDetalle actividad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        actividad.addRow();
        actividad.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
        if (!actividad.search())
            actividad.clear();
        return actividad;
    }

    /** The brand's activity (TipoActividadDetalle) of the condition, of the prospect's brand. */
    private TipoActividadDetalle actividadSeguimiento(String condicion) {
        TipoActividadDetalle actividad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        // getMarcaProspecto's text is appended straight after the caller's condition, so callers
        // pad their condition with spaces. The search's result is not tested here;
        // programarSeguimiento tests isEmpty.
        actividad.search(condicion + getMarcaProspecto());
        return actividad;
    }

    /**
     * The prospect's open follow-up of the activity at the date, owned by the executive, in the prospect's last process;
     * the activity's status (else Status/Inicial) goes to the prospect and that process. False when it is not saved.
     */
    private boolean programarSeguimiento(Prospectos prospecto, TipoActividadDetalle actividad, String programada, String observaciones, String idPropietario) {
        // The status falls back to Status/Inicial when there is no activity or it has no status;
        // the substatus is empty without an activity.
        String idStatus = actividad.isEmpty() || actividad.isEmpty("IdStatus") ? getParametroDeSistema("Status", "Inicial") : actividad.getValue("IdStatus");
        String idSubStatus = actividad.isEmpty() ? "" : actividad.getValue("IdSubstatus");
        // Unlike insertarSeguimiento, this takes the newest process by Registro whether it is
        // active or not.
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Registro Desc Limit 1",
                prospecto.getValue("IdProspecto"));
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.addRow();
        for (String columna : new String[] {"IdProspecto", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdFuente", "IdSubcampana", "IdAuto", "Modelo", "IdProducto", "IdColor"}) {
            seguimiento.setValue(columna, prospecto.getValue(columna));
        }
        seguimiento.setValue("IdProceso", proceso == null || proceso.get(0) == null ? "" : proceso.get(0));
        seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdStatus", idStatus);
        seguimiento.setValue("IdSubStatus", idSubStatus);
        // Without an activity, the type and detail come from the Prospectos system parameters.
        seguimiento.setValue("IdTipoActividad", actividad.isEmpty() ? getParametroDeSistema("Prospectos", "TipoActividad") : actividad.getValue("IdTipoActividad"));
        seguimiento.setValue("IdTipoActividadDetalle", actividad.isEmpty() ? getParametroDeSistema("Prospectos", "TipoActividadDetalle") : actividad.getValue("IdTipoActividadDetalle"));
        // The session's business type wins; without one, the system's Venta type is used.
        seguimiento.setValue("IdTipoNegocio", getSessionValue("IdTipoNegocio").isEmpty() ? getParametroDeSistema("TipoNegocio", "Venta") : getSessionValue("IdTipoNegocio"));
        seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
        seguimiento.setValue("IdPropietario", idPropietario);
        seguimiento.setValue("Observaciones", observaciones);
        seguimiento.setValue("Programada", programada);
        seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
        // The warning columns are set from the scheduled time, and the follow-up's key is
        // generated, before the insert.
        initSeguimientosAviso(seguimiento, programada);
        seguimiento.initColumn(CommonConstants.TransactionType.Insert, seguimiento, seguimiento.getColumn("IdSeguimiento"));
        // The prospect's status changes only when the follow-up was saved, and either failure
        // returns false.
        if (!seguimiento.insert(false) || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubStatus = ?, IdModificado = ? Where IdProspecto = ?",
                idStatus, idSubStatus, getSessionValue("IdUsuario"), prospecto.getValue("IdProspecto"))) {
            return false;
        }
        // The process row and the substatus log are updated last, and their results do not affect
        // the return value.
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdStatus = ? Where IdProceso = ?", idStatus, seguimiento.getValue("IdProceso"));
        insertBitacoraSubstatus(idStatus, idSubStatus);
        return true;
    }
    /**
     * The rejection reviewed (ConfirmacionDeRechazo, kept in the prospect's additional data): 1 confirmed; 2 its reason
     * and type requalified (the fields that option 2 shows); 3 and 4 a reactivation follow-up (activity of Uso 61)
     * scheduled now, with 3 the prospect reassigned (to the executive sent, else to the user who reviews it). The
     * follow-up that asked for the review is fulfilled.
     */
    private void confirmarRechazo() {
        Prospectos prospecto = prospectoAccion();
        String opcion = getParameter("ConfirmacionDeRechazo");
        // Exactly one digit from 1 to 4 passes; anything else, or an unknown prospect, gets the
        // prompt.
        if (prospecto.isEmpty() || !opcion.matches("[1-4]")) {
            mensaje("Confirmacion", "Selecciona una opcion.");
            return;
        }
        // Requalifying needs both selects before anything is saved.
        if ("2".equals(opcion) && (!isValidParameter("IdMotivoDeRechazo") || !isValidParameter("IdTipoDeRechazo"))) {
            mensaje("Confirmacion", "Selecciona el motivo y el tipo de rechazo.");
            return;
        }
        String idProspecto = prospecto.getValue("IdProspecto");
        // The review is stored in the prospect's additional data: inserted when the prospect has
        // no row there, updated otherwise.
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDatosAdicionales (IdProspecto, ConfirmacionDeRechazo) Values (?, ?)", idProspecto, opcion);
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDatosAdicionales Set ConfirmacionDeRechazo = ? Where IdProspecto = ?", opcion, idProspecto);
        }
        if ("2".equals(opcion)) {
            // the form's IdTipoDeRechazo holds the motive and its IdMotivoDeRechazo the type (getInputSelectIdTipoDeRechazo)
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Rechazos Set IdMotivoDeRechazo = ?, IdTipoDeRechazo = ?, IdModificado = ?, Modificado = Now() Where IdRechazo = ?",
                    getParameter("IdTipoDeRechazo"), getParameter("IdMotivoDeRechazo"), getSessionValue("IdUsuario"), getParameter("IdRechazo"));
        } else if (!"1".equals(opcion)) {
            // Option 4 keeps the current owner. Option 3 takes IdEjecutivo when valid, else the
            // session user, so option 3 with no executive sent makes the reviewer the owner.
            String idPropietario = !"3".equals(opcion) ? prospecto.getValue("IdPropietario") : isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario");
            if ("3".equals(opcion)) {
                // The new owner is written before the follow-up is scheduled, and the follow-up is
                // given the same owner explicitly.
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdPropietario = ? Where IdProspecto = ?", idPropietario, idProspecto);
            }
            // The follow-up is scheduled for now, so no past-time check applies, and its text is
            // fixed.
            if (!programarSeguimiento(prospecto, actividadSeguimiento(" Uso = '61' "), getFechaProgramada(true), "Llamada de presentacion por reactivacion", idPropietario)) {
                mensaje("Confirmacion", "Error al procesar la peticion.");
                return;
            }
        }
        // IdSeguimientoCumplimiento wins over IdSeguimiento. Only an open follow-up is closed, and
        // it is marked successful.
        String idSeguimiento = isValidParameter("IdSeguimientoCumplimiento") ? getParameter("IdSeguimientoCumplimiento") : getParameter("IdSeguimiento");
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = 1, IdModificado = ? Where IdSeguimiento = ? And Year(Cumplida) <= 1900",
                getSessionValue("IdUsuario"), idSeguimiento);
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimientoAccion(), prospecto);
    }

    /**
     * The prospect's qualification (IdStatus, required) and, when the form shows it, its car of interest saved on the
     * prospect and its last process; to reactivate it, the follow-up of the activity chosen (IdTipoActividadDetalle) is
     * scheduled now.
     */
    private void recalificarProspecto(boolean reactivar) {
        Prospectos prospecto = prospectoAccion();
        if (prospecto.isEmpty() || !isValidParameter("IdStatus")) {
            mensaje("Seguimientos", "Selecciona la calificacion del prospecto.");
            return;
        }
        String idProspecto = prospecto.getValue("IdProspecto");
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdModificado = ? Where IdProspecto = ?", getParameter("IdStatus"), getSessionValue("IdUsuario"), idProspecto);
        // The column names come from this fixed list. Each column is updated only when the form
        // sent a valid value, so fields missing from the form keep their value.
        for (String columna : new String[] {"IdAuto", "Modelo", "IdProducto", "IdColor"}) {
            if (isValidParameter(columna)) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set " + columna + " = ? Where IdProspecto = ?", getParameter(columna), idProspecto);
            }
        }
        // The Order By and Limit 1 of this single-table update confine it to the prospect's newest
        // process.
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdStatus = ? Where IdProspecto = ? Order By Registro Desc Limit 1", getParameter("IdStatus"), idProspecto);
        insertBitacoraSubstatus(getParameter("IdStatus"), "");
        // The prospect is loaded again so the follow-up copies the car columns just written, not
        // those loaded at the start. The activity is the one the form chose, scheduled for now.
        if (reactivar && !programarSeguimiento(prospectoAccion(), actividadPorClave(getParameter("IdTipoActividadDetalle")),
                getFechaProgramada(true), getParameter("Observaciones"), prospecto.getValue("IdPropietario"))) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimientoAccion(), prospecto);
    }

    /** The depositor's data (name, amount, kind and date of the deposit) of the follow-up's purchase process. */
    private void guardarDatosDepositante() {
        Prospectos prospecto = prospectoAccion();
        Seguimientos seguimiento = seguimientoAccion();
        String idProceso = seguimiento.getValue("IdProceso");
        // The deposit belongs to the follow-up's process, so a follow-up without IdProceso stops
        // here.
        if (seguimiento.isEmpty() || idProceso.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el proceso de compra del seguimiento.");
            return;
        }
        // The values' order fits both statements: the insert lists IdProceso last, and the
        // update's where clause takes it last. An empty deposit date is stored as null.
        Object[] valores = {getParameter("NombreBeneficiario"), getParameterDouble("Deposito"), getParameter("TipoDeposito"), getParameterDate("FechaDeposito").isEmpty() ? null : getParameterDate("FechaDeposito"), idProceso};
        // There is one row per process, inserted the first time and updated after.
        boolean nuevo = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosProcesosDeCompra Where IdProceso = ?", idProceso) == 0;
        if (!executeSentence(getServerPoolName(), nuevo ? "Insert Into " + getDealerDatabase() + ".ProspectosProcesosDeCompra (NombreBeneficiario, Deposito, TipoDeposito, FechaDeposito, IdProceso) Values (?, ?, ?, ?, ?)"
                : "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set NombreBeneficiario = ?, Deposito = ?, TipoDeposito = ?, FechaDeposito = ? Where IdProceso = ?", valores)) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }
    /** The dealer's WhatsApp settings of the modal (IdDistribuidor, else the session's dealer) saved; back to the dealer's data. */
    private void guardarConfiguracionWhatsApp() {
        if (!isValidParameter("Telefono")) {
            mensaje("Configuracion WhatsApp", "Captura el telefono de WhatsApp.");
            return;
        }
        // The settings live in the BDC pool and database, keyed by dealer.
        DistribuidoresWhatsappTelefonos telefonos = new DistribuidoresWhatsappTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        telefonos.addRow();
        telefonos.setValue("IdDistribuidor", isValidParameter("IdDistribuidor") ? getParameter("IdDistribuidor") : getSessionValue("IdBaseDeDatos"));
        // A miss leaves an empty table, which getUpdateInsertDistribuidoresWhatsappTelefonos
        // receives as is.
        if (!telefonos.search())
            telefonos.clear();
        if (!getUpdateInsertDistribuidoresWhatsappTelefonos(telefonos)) {
            mensaje("Configuracion WhatsApp", "Error al procesar la peticion.");
            return;
        }
        getResponseScript().navigateTo(getURL("datos/distribuidor/index.html"), false);
    }

    /**
     * The guard roster of the executive (IdEjecutivo) for the current month as its day boxes (IdEjecutivo + day) stand:
     * a checked day has its RolAsignacion row, an unchecked one none; his count of days (label Dias + IdEjecutivo) is redrawn.
     */
    private void guardarRolDeGuardia() {
        String idEjecutivo = getParameter("IdEjecutivo");
        // Only the current month is handled, and its length sets how many day boxes are read, for
        // example 30 for a 30-day month.
        YearMonth mes = YearMonth.of(getCurrentYear(), getCurrentMonth());
        for (int dia = 1; dia <= mes.lengthOfMonth(); dia++) {
            // Each day is stored at midnight.
            String fecha = mes.atDay(dia) + " 00:00:00";
            boolean asignado = queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".RolAsignacion Where IdEjecutivo = ? And Fecha = ?", idEjecutivo, fecha) > 0;
            // Each box is named by the executive key plus the day, so key EJ5 and day 3 give EJ53.
            // A checked day without a row gets one, and an unchecked day with a row loses it. A
            // day that already matches is left alone, so posting twice changes nothing.
            if (isValidParameter(idEjecutivo + dia) && !asignado) {
                executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".RolAsignacion (IdEjecutivo, Fecha, IdCreado) Values (?, ?, ?)", idEjecutivo, fecha, getSessionValue("IdUsuario"));
            } else if (!isValidParameter(idEjecutivo + dia) && asignado) {
                executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".RolAsignacion Where IdEjecutivo = ? And Fecha = ?", idEjecutivo, fecha);
            }
        }
        // The count label is refreshed after the loop from all of the executive's RolAsignacion
        // rows, because the query has no month condition.
        getResponseScript().setControlValue("Dias" + idEjecutivo, String.valueOf(queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".RolAsignacion Where IdEjecutivo = ?", idEjecutivo)));
    }

    /** The reception's first contact changed: the form's activity, status, substatus and use become those of the activity of the use sent (Uso). */
    private void cambiarPrimerContacto() {
        // getParameterInteger makes the quoted value a number, so Uso 61 gives the condition " Uso
        // = '61' ".
        TipoActividadDetalle actividad = actividadSeguimiento(" Uso = '" + getParameterInteger("Uso") + "' ");
        // The four controls take the found activity's columns of the same names.
        for (String campo : new String[] {"IdTipoActividadDetalle", "IdStatus", "IdSubstatus", "Uso"}) {
            getResponseScript().setControlValue(campo, actividad.getValue(campo));
        }
    }

    /**
     * The paperwork of the follow-up (request IdSeguimiento): its data (down payment, term, kind of credit, plan,
     * deposit) saved, the follow-up fulfilled and the chosen activity (IdTipoActividadDetalle) scheduled. With
     * validarUso the activity must be one of the form's (the wUsos condition on its TipoActividadDetalle, made only of
     * its columns, numbers, comparisons, And, Or and In).
     */
    private void guardarTramite(boolean validarUso) {
        Prospectos prospecto = prospectoAccion();
        Seguimientos seguimiento = seguimientoAccion();
        // Both the prospect and the follow-up are required before anything is read from the form.
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el seguimiento del prospecto.");
            return;
        }
        // String.valueOf turns a missing wUsos into "null", and that text fails the pattern below.
        String wUsos = String.valueOf(getParameter("wUsos"));
        // No activity chosen means no new follow-up. With validarUso, the condition must match the
        // pattern before it joins the query: "a.Uso In (61, 62)" passes. A quote or any other word
        // fails and leaves the activity null.
        List<String> actividad = !isValidParameter("IdTipoActividadDetalle") || validarUso && !wUsos.matches("(\\s|[(),=<>]|\\d+|a\\.\\w+|(?i:and|or|in)\\b)+") ? null
                : queryFirstRow(dataBaseConfiguration("pool", false), "Select a.IdTipoActividad, a.IdStatus, a.IdSubstatus From " + dataBaseConfiguration("baseDeDatos", true)
                        + ".TipoActividadDetalle a Where a.IdTipoActividadDetalle = ?" + (validarUso ? " And (" + wUsos + ")" : ""), getParameter("IdTipoActividadDetalle"));
        // Only validarUso turns a missing activity into an error. Otherwise the paperwork is saved
        // and the follow-up closed without a successor.
        if (validarUso && actividad == null) {
            mensaje("Seguimientos", "Selecciona el seguimiento a programar.");
            return;
        }
        String idSeguimiento = seguimiento.getValue("IdSeguimiento");
        // The paperwork data and the deposit are saved, and the follow-up closed, before the new
        // follow-up is inserted.
        guardarDatosTramite(idSeguimiento, prospecto.getValue("IdProspecto"));
        if (isValidParameter("DepositoRecibido")) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set Deposito = ? Where IdProceso = ?", getParameter("DepositoRecibido"), seguimiento.getValue("IdProceso"));
        }
        cumplirSeguimientoTramite(idSeguimiento, "");
        if (actividad != null) {
            // A sent Fecha uses getFechaProgramada(). Otherwise an empty Programada means now, and
            // a filled one supplies its date and time.
            String programada = !getParameterDate("Fecha").isEmpty() ? getFechaProgramada() : getParameterDate("Programada").isEmpty() ? getCurrentSQLDateTime() : getParameterDateTime("Programada");
            Seguimientos nuevo = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            nuevo.addRow();
            // The successor inherits the closed follow-up's process, sale data, business type and
            // contact, and its owner is the prospect's.
            for (String columna : new String[] {"IdProceso", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdFuente", "IdSubcampana", "IdAuto", "Modelo", "IdProducto", "IdColor", "IdTipoNegocio", "Contacto"}) {
                nuevo.setValue(columna, seguimiento.getValue(columna));
            }
            nuevo.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
            nuevo.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
            nuevo.setValue("IdCreado", getSessionValue("IdUsuario"));
            nuevo.setValue("IdModificado", getSessionValue("IdUsuario"));
            nuevo.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
            nuevo.setValue("IdTipoActividad", actividad.get(0));
            // An activity without a status keeps the prospect's status, and a null substatus
            // becomes empty.
            nuevo.setValue("IdStatus", actividad.get(1) == null || actividad.get(1).isEmpty() ? prospecto.getValue("IdStatus") : actividad.get(1));
            nuevo.setValue("IdSubstatus", actividad.get(2) == null ? "" : actividad.get(2));
            nuevo.setValue("Observaciones", isValidParameter("Observaciones") ? getParameter("Observaciones") : "");
            nuevo.setValue("Programada", programada);
            nuevo.setValue("Cumplida", "1900-01-01 00:00:00");
            // The warning is set from the date, and the key generated, before the insert.
            initSeguimientosAviso(nuevo, programada);
            nuevo.initColumn(CommonConstants.TransactionType.Insert, nuevo, nuevo.getColumn("IdSeguimiento"));
            if (!nuevo.insert(false)) {
                mensaje("Seguimientos", "Error al procesar la peticion.");
                return;
            }
            // The prospect takes the activity's status only when the activity has one.
            if (actividad.get(1) != null && !actividad.get(1).isEmpty()) {
                executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubStatus = ? Where IdProspecto = ?",
                        actividad.get(1), actividad.get(2) == null ? "" : actividad.get(2), prospecto.getValue("IdProspecto"));
            }
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }

    /** The payment method (IdTipoDeCompra) of the prospect and the amount set apart for the purchase (Apartado). */
    private void confirmarFormaDePago() {
        Prospectos prospecto = prospectoAccion();
        // The choice is checked before the prospect.
        if (!isValidParameter("IdTipoDeCompra")) {
            mensaje("Seguimientos", "Selecciona la forma de pago.");
            return;
        }
        if (prospecto.isEmpty() || !executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdTipoDeCompra = ? Where IdProspecto = ?",
                getParameter("IdTipoDeCompra"), prospecto.getValue("IdProspecto"))) {
            mensaje("Seguimientos", "Error al procesar la peticion.");
            return;
        }
        // The amount set apart is saved only when sent, after the payment method.
        guardarApartado(prospecto.getValue("IdProspecto"));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimientoAccion(), prospecto);
    }

    /**
     * The car of interest confirmed: the unit assigned from the inventory (IdInventario and VIN of the modal's opening)
     * becomes the prospect's, when free, and goes into the follow-up's purchase process; whether the prospect is a customer (IsCliente, of the set-apart car's form) into his
     * current business process, and the follow-up is fulfilled.
     */
    private void confirmarVehiculo() {
        Prospectos prospecto = prospectoAccion();
        Seguimientos seguimiento = seguimientoAccion();
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el seguimiento del prospecto.");
            return;
        }
        // The VIN goes into the purchase process only when the follow-up has one.
        if (isValidParameter("VIN") && !seguimiento.getValue("IdProceso").isEmpty()) {
            guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "Vin", getParameter("VIN"));
        }
        // The unit is taken only when it is free or already this prospect's. The where clause
        // leaves another prospect's unit unchanged, and no message says so.
        if ("1".equals(getParameter("AsignarInventario")) && isValidParameter("IdInventario")) {
            executeSentence(getServerPoolName(), "Update " + tramiteBaseDeDatosInventario() + ".Inventario Set IdProspecto = ? Where IdInventario = ? And IfNull(IdProspecto, '') In ('', ?)",
                    prospecto.getValue("IdProspecto"), getParameter("IdInventario"), prospecto.getValue("IdProspecto"));
        }
        // Active processes come first, because Activo = 1 sorts true before false, then the
        // newest.
        List<String> proceso = queryFirstRow(getServerPoolName(), "Select IdProceso From " + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ? Order By Activo = 1 Desc, Registro Desc Limit 1",
                prospecto.getValue("IdProspecto"));
        if (isValidParameter("IsCliente") && proceso != null) {
            // IsCliente "1" stores 1, and any other sent value stores 0.
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IsCliente = ? Where IdProspecto = ? And IdProceso = ?",
                    "1".equals(getParameter("IsCliente")) ? 1 : 0, prospecto.getValue("IdProspecto"), proceso.get(0));
        }
        // The text names the VIN when one was sent: "Vehiculo confirmado: " followed by it.
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Vehiculo confirmado" + (isValidParameter("VIN") ? ": " + getParameter("VIN") : ""));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }

    /** The outcome of the delivery of the car (StatusEntrega, with its award date) fulfils the follow-up. */
    private void guardarStatusEntregaDeAuto() {
        String[] status = {"Se adjudico el auto", "Se subasto el auto", "Se rechazo el credito", "Credito abierto"};
        // The options run 1 to 4 and index the texts from 0, so option 2 gives "Se subasto el
        // auto", while 0 or 5 stops with the prompt.
        int opcion = getParameterInteger("StatusEntrega");
        Seguimientos seguimiento = seguimientoAccion();
        if (opcion < 1 || opcion > status.length) {
            mensaje("Seguimientos", "Selecciona el status de entrega del auto.");
            return;
        }
        if (seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el seguimiento del prospecto.");
            return;
        }
        // Only option 1 appends the award date, after a space.
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), status[opcion - 1] + (opcion == 1 ? " " + getParameterDate("FechaAdjudicacion") : ""));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospectoAccion());
    }

    /**
     * The unit chosen in the inventory grid (IdInventario) goes to the prospect: it is marked as his in the inventory
     * and its serial number goes into the follow-up's purchase process; the follow-up is fulfilled.
     */
    private void asignarAutoInventario() {
        Prospectos prospecto = prospectoAccion();
        Seguimientos seguimiento = seguimientoAccion();
        // The inventory's database is chosen by the same rules the modal's inventory form uses.
        String inventario = tramiteBaseDeDatosInventario() + ".Inventario";
        // IfNull makes an unassigned unit read as empty.
        List<String> unidad = queryFirstRow(getServerPoolName(), "Select NoSerie, IfNull(IdProspecto, '') From " + inventario + " Where IdInventario = ?", String.valueOf(getParameter("IdInventario")));
        if (unidad == null) {
            mensaje("Seguimientos", "Selecciona un auto del inventario.");
            return;
        }
        // A unit held by another prospect stops before any write; a unit already this prospect's
        // passes.
        if (!unidad.get(1).isEmpty() && !unidad.get(1).equals(prospecto.getValue("IdProspecto"))) {
            mensaje("Seguimientos", "El auto ya esta asignado a otro prospecto.");
            return;
        }
        // The prospect and the follow-up are checked after the unit, so a bad unit is reported
        // first.
        if (prospecto.isEmpty() || seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el seguimiento del prospecto.");
            return;
        }
        // Written without a holder condition, because the check above has already turned away
        // another prospect's unit.
        executeSentence(getServerPoolName(), "Update " + inventario + " Set IdProspecto = ? Where IdInventario = ?", prospecto.getValue("IdProspecto"), getParameter("IdInventario"));
        // The unit's serial number is stored as the purchase process's VIN.
        if (!seguimiento.getValue("IdProceso").isEmpty())
            guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "Vin", unidad.get(0));
        cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Auto del inventario: " + unidad.get(0));
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospecto);
    }

    /** The unit chosen in the inventory (IdInventario, its serial number Vin) is taken to the sales order, whose unit frame (Habilitar/CotizacionZapata) shows it (Tipo INVP). */
    private void seleccionarAutoPedido() {
        if (!isValidParameter("IdInventario")) {
            mensaje("Seguimientos", "Selecciona un auto del inventario.");
            return;
        }
        getResponseScript().hideModalDialog();
        // The current dialog closes, and the order's page opens in a 1200 by 600 dialog with the
        // unit's key and VIN.
        getResponseScript().openModalDialog("Consultar inventario", getURL("prospectos/ordenventa/add.html?Tipo=INVP&peticion=1&Pedido=" + getParameter("Pedido")
                + "&IdProspecto=" + getParameter("IdProspecto") + "&IdInventario=" + getParameter("IdInventario") + "&Vin=" + getParameter("Vin")), 1200, 600);
    }

    /** The car to deliver (VIN) and its estimated delivery date, in the follow-up's purchase process. */
    private void registrarAutoEntrega() {
        Seguimientos seguimiento = seguimientoAccion();
        // The VIN is checked before the process, and the estimated date is saved only when sent.
        if (!isValidParameter("VIN")) {
            mensaje("Seguimientos", "Captura el VIN del auto de entrega.");
            return;
        }
        if (seguimiento.isEmpty() || seguimiento.getValue("IdProceso").isEmpty()) {
            mensaje("Seguimientos", "No se encontro el proceso de compra del seguimiento.");
            return;
        }
        guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "Vin", getParameter("VIN"));
        if (!getParameterDate("FechaEstimadaEntrega").isEmpty()) {
            guardarProcesoDeCompra(seguimiento.getValue("IdProceso"), "FechaEstimadaEntrega", getParameterDate("FechaEstimadaEntrega"));
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospectoAccion());
    }

    /** Whether the prospect is in the sales process or needs more information (ProcesoDeVenta of his additional data). */
    private void guardarProcesoDeVenta() {
        String idProspecto = prospectoAccion().getValue("IdProspecto");
        // Only 1 or 2 passes, and the option is checked before the prospect.
        if (!"1".equals(getParameter("ProcesoDeVenta")) && !"2".equals(getParameter("ProcesoDeVenta"))) {
            mensaje("Seguimientos", "Selecciona una opcion.");
            return;
        }
        if (idProspecto.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el prospecto.");
            return;
        }
        // The answer is stored in the prospect's additional data: inserted when the prospect has
        // no row there, updated otherwise.
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDatosAdicionales (IdProspecto, ProcesoDeVenta) Values (?, ?)", idProspecto, getParameter("ProcesoDeVenta"));
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDatosAdicionales Set ProcesoDeVenta = ? Where IdProspecto = ?", getParameter("ProcesoDeVenta"), idProspecto);
        }
        getResponseScript().hideModalDialog();
    }

    /** Requalifying the rejection (option 2) shows its motive and type, as last recorded, in the form's fields (IdTipoDeRechazo holds the motive); the other options hide them. */
    private void opcionConfirmacionDeRechazo() {
        // The container is cleared first, so any option other than 2 leaves it empty.
        getResponseScript().cleanContainer("ContinerConfirmacionDeRechazo");
        if ("2".equals(getParameter("ConfirmacionDeRechazo"))) {
            List<String> ultimo = queryFirstRow(getServerPoolName(), "Select IdMotivoDeRechazo, IdTipoDeRechazo From " + getDealerDatabase() + ".Rechazos Where IdProspecto = ? Order By Registro Desc Limit 1",
                    String.valueOf(getParameter("IdProspecto")));
            // The Rechazos table is never saved. It only carries the last rejection's values into
            // the two selects, and both stay empty when the prospect has no rejection.
            Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
            rechazos.addRow();
            rechazos.setValue("IdTipoDeRechazo", ultimo == null ? "" : ultimo.get(0));
            rechazos.setValue("IdMotivoDeRechazo", ultimo == null ? "" : ultimo.get(1));
            Layout layout = new Layout();
            layout.addRow();
            layout.addCol("50%");
            layout.add(getInputSelectIdTipoDeRechazo("IdTipoDeRechazo", "Tipo de rechazo", rechazos, "(SELECCIONAR)"));
            layout.addCol("50%");
            layout.add(getInputSelectIdMotivoDeRechazo(rechazos));
            getResponseScript().setContainerContent("ContinerConfirmacionDeRechazo", layout.getContent());
        }
    }

    /** The new date and time of the pending delivery (IdSeguimientoEntrega), asked for in the form. */
    private void cambiarFechaEntrega() {
        List<String> entrega = queryFirstRow(getServerPoolName(), "Select Programada From " + getDealerDatabase() + ".Seguimientos Where IdSeguimiento = ?", String.valueOf(getParameter("IdSeguimientoEntrega")));
        // The field starts at the delivery's scheduled date, or at now when that follow-up is not
        // found.
        getResponseScript().setContainerContent("CambioFechaContiner", getInputDateTime("FechaEntrega", "Nueva fecha de entrega", entrega == null ? getCurrentSQLDateTime() : entrega.get(0)).getContent());
        // CambioFecha 1 tells confirmarEntrega to apply the new date.
        getResponseScript().setControlValue("CambioFecha", "1");
    }

    /** The delivery is confirmed: the pending delivery takes the new date when it was changed, and the follow-up is fulfilled. */
    private void confirmarEntrega() {
        Seguimientos seguimiento = seguimientoAccion();
        if (!isValidParameter("IdSeguimientoEntrega")) {
            mensaje("Seguimientos", "No hay una entrega pendiente que confirmar.");
            return;
        }
        String fecha = getParameterDateTime("FechaEntrega");
        // The delivery is moved only when the field was shown and holds a date.
        if ("1".equals(getParameter("CambioFecha")) && !getParameterDate("FechaEntrega").isEmpty()) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Programada = ?, IdModificado = ? Where IdSeguimiento = ?",
                    fecha, getSessionValue("IdUsuario"), getParameter("IdSeguimientoEntrega"));
        }
        // The modal's follow-up is closed unless it is the delivery itself, which then stays open
        // at its date.
        if (!getParameter("IdSeguimientoEntrega").equals(seguimiento.getValue("IdSeguimiento"))) {
            cumplirSeguimientoTramite(seguimiento.getValue("IdSeguimiento"), "Entrega confirmada");
        }
        getResponseScript().hideModalDialog();
        getActualizarContinerTareas(seguimiento, prospectoAccion());
    }

    /** The accessory chosen (IdAccesorio), at the brand's price, added to the prospect's latest quote; the quote's accessories are shown again. */
    private void agregarAccesorio() {
        // The newest quote by Fecha receives the accessory.
        List<String> cotizacion = queryFirstRow(getServerPoolName(), "Select IdCotizacion From " + getDealerDatabase() + ".Cotizaciones Where IdProspecto = ? Order By Fecha Desc Limit 1", String.valueOf(getParameter("IdProspecto")));
        // A null price reads as 0, and no row means no accessory was chosen.
        List<String> accesorio = queryFirstRow(getServerPoolName(), "Select IfNull(Precio, 0) From " + getBrandDatabase() + ".accesorios Where IdAccesorio = ?", String.valueOf(getParameter("IdAccesorio")));
        if (accesorio == null) {
            mensaje("Seguimientos", "Selecciona un accesorio.");
            return;
        }
        if (cotizacion == null) {
            mensaje("Seguimientos", "El prospecto no tiene una cotizacion.");
            return;
        }
        // Each post adds one more row with quantity 1, so adding the same accessory twice gives
        // two rows.
        executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".CotizacionAccesorios (IdCotizacion, IdAccesorio, Precio, Cantidad) Values (?, ?, ?, 1)", cotizacion.get(0), getParameter("IdAccesorio"), accesorio.get(0));
        // The table lists the accessories of every quote of the prospect, joined on IdProspecto,
        // not only those of the newest quote.
        getResponseScript().setContainerContent("AccesoriosConteiner", getTableOfRows("TablaAccesorios", new String[] {"Accesorio", "Precio"}, queryRows(getServerPoolName(), "Select a.IdAccesorio, a.Precio From "
                + getDealerDatabase() + ".CotizacionAccesorios a, " + getDealerDatabase() + ".Cotizaciones b Where a.IdCotizacion = b.IdCotizacion And b.IdProspecto = ?", getParameter("IdProspecto"))).getContent());
    }

    /** A column of the purchase process (ProspectosProcesosDeCompra), the process's row made when it has none. */
    private void guardarProcesoDeCompra(String idProceso, String columna, String valor) {
        // The column name goes into the statement as given; callers pass only Vin and
        // FechaEstimadaEntrega. The first write for a process inserts its row with that column
        // alone.
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosProcesosDeCompra Where IdProceso = ?", idProceso) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosProcesosDeCompra (IdProceso, " + columna + ") Values (?, ?)", idProceso, valor);
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosProcesosDeCompra Set " + columna + " = ? Where IdProceso = ?", valor, idProceso);
        }
    }

    /** The database of the inventory, as the modal's inventory form reads it. */
    private String tramiteBaseDeDatosInventario() {
        // Without the unified inventory, Inventario/Centralizado "1" means the brand database, and
        // anything else the dealer's inventory database.
        String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
            // With the unified inventory, TipoInventario 0, 1 and 2 pick the inventory database,
            // the group's named inventory and the brand database. Any other value falls back to
            // the choice above.
            switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                case "0":
                    return getDataBaseInventario();
                case "1":
                    return getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                case "2":
                    return getBrandDatabase();
                default:
                    return baseDeDatos;
            }
        }
        return baseDeDatos;
    }

    /** The leasing's term and amount, in the follow-up's paperwork data. */
    private void guardarLeasing() {
        Seguimientos seguimiento = seguimientoAccion();
        if (seguimiento.isEmpty()) {
            mensaje("Seguimientos", "No se encontro el seguimiento del prospecto.");
            return;
        }
        // The term and amount go through the same paperwork save, keyed by the follow-up and its
        // prospect.
        guardarDatosTramite(seguimiento.getValue("IdSeguimiento"), seguimiento.getValue("IdProspecto"));
        getResponseScript().hideModalDialog();
    }

    /** The paperwork data that the form sends (down payment, plan, term, kind of credit) for the follow-up, and the amount set apart. */
    private void guardarDatosTramite(String idSeguimiento, String idProspecto) {
        // Nothing is touched unless at least one of the five fields is sent.
        if (isValidParameter("Enganche") || isValidParameter("Apartado") || isValidParameter("Plazo") || isValidParameter("TipoCredito") || isValidParameter("IdPlan")) {
            // Delete then insert keeps one detail row per follow-up, and a resend replaces it
            // whole.
            executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".ProspectosTramitesDetalles Where IdSeguimiento = ?", idSeguimiento);
            // Enganche wins as the down payment; without it, Apartado is stored in its place.
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosTramitesDetalles (IdSeguimiento, Enganche, IdPlan, Plazo, TipoDeCredito) Values (?, ?, ?, ?, ?)",
                    idSeguimiento, isValidParameter("Enganche") ? getParameter("Enganche") : String.valueOf(getParameter("Apartado")), String.valueOf(getParameter("IdPlan")),
                    String.valueOf(getParameter("Plazo")), String.valueOf(getParameter("TipoCredito")));
        }
        // The amount set apart is saved whether or not the details were.
        guardarApartado(idProspecto);
    }

    /** The amount set apart (Apartado) in the prospect's additional data, when the form sends it. */
    private void guardarApartado(String idProspecto) {
        if (!isValidParameter("Apartado")) {
            return;
        }
        // The amount is inserted when the prospect has no additional data row, and updated
        // otherwise.
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", idProspecto) == 0) {
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDatosAdicionales (IdProspecto, Apartado) Values (?, ?)", idProspecto, getParameter("Apartado"));
        } else {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDatosAdicionales Set Apartado = ? Where IdProspecto = ?", getParameter("Apartado"), idProspecto);
        }
    }

    /** The follow-up fulfilled now, successfully, with the observations given. */
    private void cumplirSeguimientoTramite(String idSeguimiento, String observaciones) {
        // Only an open follow-up (Year(Cumplida) <= 1900) is closed. A closed one keeps its date
        // and observations, so a repeat changes nothing.
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Seguimientos Set Cumplida = Now(), Exitosa = 1, IdModificado = ?, ObservacionesCumplimiento = ? Where IdSeguimiento = ? And Year(Cumplida) <= 1900",
                getSessionValue("IdUsuario"), observaciones, idSeguimiento);
    }

    /**
     * The prospect's general data (GDG, GDBC, ACTUALIZADATOSFACTURA) or a new client (ADDCLIENTE without IdProspecto): the
     * Prospectos columns that the form sends, its telephones (Telefono0..4), e-mails (eMail@Dominio), birthday and the
     * billing address of getDireccion; the executive's seller number (NumeroRCN) when the form asks for it.
     */
    private void guardarDatosGenerales() {
        String titulo = "ADDCLIENTE".equals(getParameter("TipoProceso")) ? "Cliente" : "Datos generales";
        boolean telefonos = false;
        // Telefono0 to Telefono4 are read, and the flag records whether any telephone field was
        // posted, even empty.
        for (int i = 0; i < 5; i++) {
            telefonos |= getParameterValues("Telefono" + i) != null;
            // A sent number shorter than getNumeracionPais after setTelefono stops the save before
            // anything is written, and the message quotes that length.
            if (isValidParameter("Telefono" + i) && setTelefono(getParameter("Telefono" + i)).length() < getNumeracionPais()) {
                mensaje(titulo, "Telefono no valido, longitud minima de " + getNumeracionPais(), true);
                return;
            }
        }
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // A new client is ADDCLIENTE without an IdProspecto; every other case must find the
        // prospect.
        boolean nuevo = "ADDCLIENTE".equals(getParameter("TipoProceso")) && !isValidParameter("IdProspecto");
        if (!nuevo && !buscarPorLlave(prospecto, "IdProspecto", getParameter("IdProspecto"))) {
            mensaje(titulo, "El prospecto no existe.", true);
            return;
        }
        // The prospect's columns are filled from the request under the insert or update rules.
        initTableWithRequest(nuevo ? CommonConstants.TransactionType.Insert : CommonConstants.TransactionType.Update, prospecto);
        // Telephones are processed only when the form carries telephone fields.
        if (telefonos)
            initProspectosTelefono(prospecto);
        // Each address is joined from its user and domain parts, trimmed, and set only when both
        // parts are sent.
        for (String[] correo : new String[][] {{"eMail", "Dominio"}, {"eMailOficina", "DominioOficina"}}) {
            if (isValidParameter(correo[0]) && isValidParameter(correo[1]))
                prospecto.setValue(correo[0], getParameter(correo[0]).trim() + "@" + getParameter(correo[1]).trim());
        }
        // The birthday is joined as year-month-day only when all three parts are sent.
        if (isValidParameter("Periodo") && isValidParameter("Mes") && isValidParameter("DiasMes"))
            prospecto.setValue("FechaNacimiento", getParameter("Periodo") + "-" + getParameter("Mes") + "-" + getParameter("DiasMes"));
        // The same two fields are read for the personal, office and billing address:
        // NumeroExteriorOficina goes to CalleNoOficina, and CodigoPostalFacturacion to
        // CPFacturacion.
        for (String tipo : new String[] {"", "Oficina", "Facturacion"}) {
            if (isValidParameter("NumeroExterior" + tipo))
                prospecto.setValue("CalleNo" + tipo, getParameter("NumeroExterior" + tipo));
            if (isValidParameter("CodigoPostal" + tipo))
                prospecto.setValue("CP" + tipo, getParameter("CodigoPostal" + tipo));
        }
        // A new client belongs to the session's dealer and user and is registered and first
        // contacted now; an update only stamps the modifier.
        if (nuevo) {
            prospecto.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
            prospecto.setValue("IdCreado", getSessionValue("IdUsuario"));
            prospecto.setValue("IdPropietario", getSessionValue("IdUsuario"));
            prospecto.setValue("Registro", getCurrentSQLDateTime());
            prospecto.setValue("PrimerContacto", getCurrentSQLDateTime());
        } else {
            prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
            prospecto.setValue("Modificado", getCurrentSQLDateTime());
        }
        if (!(nuevo ? prospecto.insert() : prospecto.update())) {
            mensaje(titulo, "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        // The seller number goes to the session user's executive row.
        if (isValidParameter("NumeroRCN"))
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Ejecutivos Set NumeroRCN = ? Where IdEjecutivo = ?", getParameter("NumeroRCN"), getSessionValue("IdUsuario"));
        // The form receives the key, so a new client's next save is an update.
        getResponseScript().setControlValue("IdProspecto", prospecto.getValue("IdProspecto"));
        // Asking for an appointment leaves for the new-client appointment form with the
        // scheduler's values, without the message or closing the dialog.
        if ("1".equals(getParameter("generarNuevaCita"))) {
            getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=ADDCLIENTENEW&SchedulerYear=" + getParameter("SchedulerYear") + "&SchedulerMonth=" + getParameter("SchedulerMonth")
                    + "&SchedulerDay=" + getParameter("SchedulerDay") + "&ADDCITAAGENDA=" + getParameter("ADDCITAAGENDA") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter")));
            return;
        }
        mensaje(titulo, nuevo ? "Se guardo el cliente " + prospecto.getNombreCompleto() + "." : "Los datos se guardaron correctamente.", false);
        // The dialog stays open for notClose or a quick action.
        if (!isValidParameter("notClose") && !isValidParameter("AccionRapida"))
            getResponseScript().hideModalDialog();
    }

    /** Loads into the table the row whose key column has the value (a parameter of the sentence); false when there is none. */
    private boolean buscarPorLlave(Table table, String columna, String valor) {
        table.addRow();
        table.setValue(columna, valor);
        // A true searchById still counts as a miss when it leaves the table empty.
        return table.searchById() && !table.isEmpty();
    }

    /**
     * The financial pre-profiling (ProspectosPerfilamiento) of the follow-up's form (GPF: a new folio the first time; the
     * send buttons set its Status) or the one that the prospect fills in by its link (GPFP, in the pool and dealer database
     * of the link, marked as filled by the prospect).
     */
    private void guardarPerfilamiento() {
        boolean prospectoLlena = "GPFP".equals(getParameter("TipoProceso"));
        // The dealer database comes from the prospect's link, so only letters, digits and
        // underscores pass before it is used as a name.
        if (prospectoLlena && !String.valueOf(getParameter("dealer")).matches("[A-Za-z0-9_]+")) {
            mensaje("Pre-perfilamiento financiero", "La solicitud no existe.", true);
            return;
        }
        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento(getDatasource(prospectoLlena ? getParameter("pool") : getServerPoolName()),
                prospectoLlena ? getParameter("dealer") : getDealerDatabase());
        // No folio, or a folio that is not found, means a new record.
        boolean nuevo = !isValidParameter("Folio") || !buscarPorLlave(perfilamiento, "Folio", getParameter("Folio"));
        // A new record is refused for the prospect's link, which can only fill an existing one.
        // From the modal, a new record needs an existing prospect.
        if (nuevo && (prospectoLlena || !buscarPorLlave(new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase()), "IdProspecto", getParameter("IdProspecto")))) {
            mensaje("Pre-perfilamiento financiero", prospectoLlena ? "La solicitud no existe." : "El prospecto no existe.", true);
            return;
        }
        // The failed folio search left its key row, which is cleared before the request fills the
        // table.
        if (nuevo)
            perfilamiento.clear();
        initTableWithRequest(nuevo ? CommonConstants.TransactionType.Insert : CommonConstants.TransactionType.Update, perfilamiento);
        // Each checked list is joined by commas, so 1 and 3 give "1,3". From the modal, a list not
        // sent because every box is unchecked is stored empty; the prospect's link leaves it as it
        // was.
        for (String lista : new String[] {"CreditoVigente", "IdTipoCreditoUltimosMeses"}) {
            if (getParameterValues(lista) != null)
                perfilamiento.setValue(lista, String.join(",", getParameterValues(lista)));
            else if (!prospectoLlena)
                perfilamiento.setValue(lista, "");
        }
        if (nuevo) {
            // A new record gets a PF folio and its registration time. Status starts at 0 unless a
            // send button supplied one.
            perfilamiento.setValue("Folio", getFolio("ProspectosPerfilamiento", "Folio", "PF", 10));
            perfilamiento.setValue("Registro", getCurrentSQLDateTime());
            if (!isValidParameter("Status"))
                perfilamiento.setValue("Status", 0);
        }
        // Records filled by the prospect are marked as such.
        if (prospectoLlena)
            perfilamiento.setValue("LlenadaProspectoPerfilamiento", "1");
        if (!(nuevo ? perfilamiento.insert() : perfilamiento.update())) {
            mensaje("Pre-perfilamiento financiero", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        // The folio is returned to the form so the next save updates this record.
        getResponseScript().setControlValue("Folio", perfilamiento.getValue("Folio"));
        mensaje("Pre-perfilamiento financiero", "Se guardo el pre-perfilamiento " + perfilamiento.getValue("Folio") + ".", false);
        // The modal closes only for the executive's form without notClose or a quick action; the
        // prospect's page stays open.
        if (!prospectoLlena && !isValidParameter("notClose") && !isValidParameter("AccionRapida"))
            getResponseScript().hideModalDialog();
    }

    /** The kinds of load for the commercial use of the car (UV00000002). */
    private InputSelect getSelectTipoDeCarga() {
        InputSelect select = getInputSelect("IdTipoDeCarga", "Tipo de Carga", "");
        select.addOptions(getServerPoolName(), "select IdTipoCarga, Nombre from " + getBrandDatabase() + ".TiposDeCarga Order by Nombre", "(SELECCIONAR)");
        return select;
    }

    /** The kinds of credit of the credit bureau interview, none checked. */
    private InputCheckbox getCheckboxTiposDeCredito(String id, String label) {
        InputCheckbox checkbox = new InputCheckbox(id, label, CommonConstants.OrientationType.Vertical, "", 5, false);
        String[] tipos = {"Tarjeta de credito", "Automotriz", "Inmobiliario", "Telefonia", "Ninguno"};
        // Option values are the positions, from "0" for Tarjeta de credito to "4" for Ninguno;
        // guardarPerfilamiento joins these values.
        for (int i = 0; i < tipos.length; i++)
            checkbox.addOption(String.valueOf(i), tipos[i], false);
        return checkbox;
    }

    /** The documents of the checklist (of the client or of his co-holder or guarantor), none checked. */
    private InputCheckbox getCheckboxDocumentos(String id, String label) {
        InputCheckbox checkbox = new InputCheckbox(id, label, 2);
        // The stored values are the short codes, and the labels are only shown.
        for (String[] documento : new String[][] {{"INE", "Identificacion oficial"}, {"CD", "Comprobante de domicilio"}, {"CI", "Comprobante de ingresos"}, {"EC", "Estados de cuenta"}})
            checkbox.addOption(documento[0], documento[1], false);
        return checkbox;
    }

    /** The checklist of the prospect's documents (ProspectosDocumentacionCheck): the folio's, else a new one. */
    private void guardarCheckList() {
        // Checked documents are joined by commas, and none checked gives an empty text.
        String documentacion = getParameterValues("DocumentacionEnviada") == null ? "" : String.join(",", getParameterValues("DocumentacionEnviada"));
        String aval = getParameterValues("DocumentacionAval") == null ? "" : String.join(",", getParameterValues("DocumentacionAval"));
        String folio = getParameter("Folio");
        boolean guardado;
        // An existing folio is updated. A missing or unknown folio gets a new CL folio and an
        // insert with Registro now.
        if (isValidParameter("Folio") && queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".ProspectosDocumentacionCheck Where Folio = ?", folio) > 0) {
            guardado = executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosDocumentacionCheck Set TipoDocumentacionEnviada = ?, DocumentacionEnviada = ?,"
                    + " TipoDocumentacionAval = ?, DocumentacionAval = ?, Comentarios = ? Where Folio = ?", getParameter("TipoDocumentacionEnviada"), documentacion,
                    getParameter("TipoDocumentacionAval"), aval, getParameterPure("Comentarios"), folio);
        } else {
            folio = getFolio("ProspectosDocumentacionCheck", "Folio", "CL", 10);
            guardado = executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".ProspectosDocumentacionCheck (IdProspecto, Registro, Folio, TipoDocumentacionEnviada,"
                    + " DocumentacionEnviada, TipoDocumentacionAval, DocumentacionAval, Comentarios) Values (?, Now(), ?, ?, ?, ?, ?, ?)", getParameter("IdProspecto"), folio,
                    getParameter("TipoDocumentacionEnviada"), documentacion, getParameter("TipoDocumentacionAval"), aval, getParameterPure("Comentarios"));
        }
        if (!guardado) {
            mensaje("Check List", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        // The folio is returned so the next save updates the same checklist.
        getResponseScript().setControlValue("Folio", folio);
        mensaje("Check List", "Se guardo el check list " + folio + ".", false);
        if (!isValidParameter("notClose") && !isValidParameter("AccionRapida"))
            getResponseScript().hideModalDialog();
    }

    /** The waiting list's follow-up takes the car of interest and the estimated date (Programada) that the form sends. */
    private void guardarListaDeEspera() {
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!buscarPorLlave(seguimiento, "IdSeguimiento", getParameter("IdSeguimiento"))) {
            mensaje("Lista de Espera", "El seguimiento no existe.", true);
            return;
        }
        // Every follow-up column the form sends is taken from the request, and the others keep
        // their loaded values.
        initTableWithRequest(CommonConstants.TransactionType.Update, seguimiento);
        if (!seguimiento.update()) {
            mensaje("Lista de Espera", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        mensaje("Lista de Espera", "Se actualizo la lista de espera.", false);
        if (!isValidParameter("notClose"))
            getResponseScript().hideModalDialog();
    }
    /** The number of the down payment's operation (ClaveApartado) that the client sends by the link of his set-apart product (FolioApartado). */
    private void guardarClaveAnticipo() {
        if (!isValidParameter("ClaveApartadoCliente")) {
            mensaje("Numero de operacion mercado pago", "Captura el numero de operacion.", true);
            return;
        }
        String dealer = getParameter("dealer");
        // pool and dealer come from the client's link. The dealer must be only letters, digits and
        // underscores before it names the table, and the set-apart folio must exist there.
        if (!dealer.matches("[A-Za-z0-9_]+") || queryInteger(getParameter("pool"), "Select Count(*) From " + dealer + ".ProspectosTipoProductoDeInteres Where FolioApartado = ?", getParameter("FolioApartado")) == 0) {
            mensaje("Numero de operacion mercado pago", "El apartado no existe.", true);
            return;
        }
        // Each post overwrites the operation number of that folio.
        if (!executeSentence(getParameter("pool"), "Update " + dealer + ".ProspectosTipoProductoDeInteres Set ClaveApartado = ? Where FolioApartado = ?", getParameter("ClaveApartadoCliente"), getParameter("FolioApartado"))) {
            mensaje("Numero de operacion mercado pago", "Error al procesar la peticion, el registro no fue actualizado.", true);
            return;
        }
        mensaje("Numero de operacion mercado pago", "Se envio el numero de operacion.", false);
    }

    /** The e-mails that the executive chosen in the e-mail history sent in its period (Inicio to Fin), in its grid (GrideMail). */
    private void mostrarCorreosEnviados() {
        // The grid is selected first, so an invalid executive still leaves it selected, with no
        // rows.
        getResponseScript().setGridObject("GrideMail");
        String idEjecutivo = getParameter("IdEjecutivo");
        // The executive's key forms the table name Correos plus key, so only letters, digits and
        // underscores pass.
        if (!idEjecutivo.matches("[A-Za-z0-9_]+"))
            return;
        int row = 1;
        // Only sent mail (Bandeja 1) is listed, newest first, over whole days from Inicio 00:00:00
        // to Fin 23:59:59.
        for (java.util.List<String> correo : queryRows(getDatosEmail(getSessionValue("IdBaseDeDatos"), idEjecutivo), "Select IdCorreo, If(Leido = 1, 'Si', 'No'), If(ArchivosAdjuntos = '0', '', 'Si'), Asunto,"
                + " Date_Format(Enviado, '%d/%m/%Y %H:%i') From " + getDealerDatabase() + ".Correos" + idEjecutivo + " Where Bandeja = 1 And Enviado Between ? And ? Order By Enviado Desc",
                getParameter("Inicio") + " 00:00:00", getParameter("Fin") + " 23:59:59")) {
            getResponseScript().addGridRow();
            // Each row holds a running number from 1, the mail's key and the fixed text Enviado.
            // Then come read Si or No, attachments Si or blank, the subject, and the send time as
            // day/month/year hour:minute.
            getResponseScript().setGridValue(String.valueOf(row++));
            getResponseScript().setGridValue(correo.get(0));
            getResponseScript().setGridValue("Enviado");
            for (int i = 1; i < correo.size(); i++)
                getResponseScript().setGridValue(correo.get(i));
        }
    }

    /** The text of the template chosen (table of the dealer), its variables replaced with the prospect's data, in the form's text control. */
    private void setPlantillaMensaje(String control, String tabla, String idPlantilla) {
        // Each caller fixes the table name. A missing template, or a null content, gives empty
        // text.
        List<String> plantilla = queryFirstRow(getServerPoolName(), "Select Contenido From " + getDealerDatabase() + "." + tabla + " Where IdPlantilla = ?", idPlantilla);
        Prospectos prospecto = prospectoAccion();
        String contenido = plantilla == null || plantilla.get(0) == null ? "" : plantilla.get(0);
        // Variables are replaced using the prospect's e-mail and key.
        getResponseScript().setControlValue(control, processReplaceVaribles(contenido, prospecto.getValue("eMail"), prospecto.getValue("IdProspecto")));
    }

    /**
     * Sends the form's text to each telephone chosen: by SMS through the prospect's SMS server (logged in bitacorasms),
     * by WhatsApp opening the chat of the number with the country's international key and the text.
     */
    private void sendMensajeSeguimiento(boolean sms) {
        String titulo = sms ? "SMS" : "WhatsApp";
        // The text comes from the channel's template control, trimmed.
        String mensaje = getParameterPure(sms ? "PlantillaSMS" : "PlantillaWhatsApp").trim();
        String[] telefonos = getParameterValues("Telefonos");
        // No telephone, or an empty first one, stops before the text is checked.
        if (telefonos == null || telefonos.length == 0 || telefonos[0].isEmpty()) {
            mensaje(titulo, "Seleccione al menos un teléfono.");
            return;
        }
        if (mensaje.isEmpty()) {
            mensaje(titulo, "Capture el texto del mensaje.");
            return;
        }
        Prospectos prospecto = prospectoAccion();
        if (sms) {
            // SMS go out in the order chosen, and the loop stops at the first failure; numbers
            // before it have already been sent.
            for (String telefono : telefonos) {
                if (!prospecto.send(getSessionValue("Marca"), telefono, mensaje, 0, 0, getParameter("IdSeguimiento"))) {
                    mensaje(titulo, "No fue posible enviar el SMS al teléfono " + telefono + ".");
                    return;
                }
            }
        } else {
            // The international key of the session dealer's country is looked up once for all
            // numbers; without one, the number is used bare.
            List<String> clave = queryFirstRow(getBDCPoolName(), "Select p.ClaveInternacional From " + getBDCDatabaseName() + ".Distribuidores d, " + getBDCDatabaseName()
                + ".Paises p Where p.IdPais = d.IdPais And d.IdDistribuidor = ?", getSessionValue("IdDistribuidor"));
            for (String telefono : telefonos) {
                // One window opens per number, each with the text URL-encoded as UTF-8.
                getResponseScript().openNewWindow("https://api.whatsapp.com/send?phone=" + (clave == null || clave.get(0) == null ? "" : clave.get(0).trim()) + telefono
                    + "&text=" + URLEncoder.encode(mensaje, StandardCharsets.UTF_8), 0, 0, 800, 500);
            }
        }
        // Both channels end with the same kind of notice, and the dialog is hidden after it.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle(titulo);
        getResponseScript().addInfo(sms ? "SMS enviado." : "WhatsApp enviado.");
        getResponseScript().showMessage();
        getResponseScript().hideModalDialog();
    }

    /** Marks for sending the prospect's attachments checked in the form (the others not) and opens the mail that carries them. */
    private void setArchivosAdjuntosEnvio() {
        Prospectos prospecto = prospectoAccion();
        int adjuntos = 0;
        for (List<String> archivo : queryRows(getServerPoolName(), "Select IdArchivo From " + getDealerDatabase() + ".prospectosarchivosadjuntos Where IdProspecto = ?", prospecto.getValue("IdProspecto"))) {
            // Each attachment's checkbox is named by its IdArchivo. Every attachment is written,
            // so earlier marks are reset.
            boolean envio = isValidParameter(archivo.get(0));
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".prospectosarchivosadjuntos Set Envio = ? Where IdProspecto = ? And IdArchivo = ?",
                envio ? "1" : "0", prospecto.getValue("IdProspecto"), archivo.get(0));
            adjuntos += envio ? 1 : 0;
        }
        // With none checked, every flag is already 0 when the prompt shows.
        if (adjuntos == 0) {
            mensaje("Archivos adjuntos", "Seleccione al menos un archivo.");
            return;
        }
        // The compose page gets Adjunto=1, the prospect's e-mail as From and the follow-up's key.
        getResponseScript().navigateTo(getURL("email/manager/compose.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=1&Adjunto=1&From=" + prospecto.getValue("eMail")
            + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&HiddenReturn=true&isConsola="));
    }

    /** The templates of the "Me interesa" mail of the method chosen: the dealer's, the brand's or the group inventory's. */
    private void setPlantillasMeInteresa() {
        String dataBase;
        // D is the dealer database, and M the brand database with 000 appended. Other values give
        // the group inventory, the brand's inventory database, or empty when TipoInventario is
        // neither 1 nor 2.
        switch (getParameter("MetodoDePlantillaMeInteresa")) {
            case "D":
                dataBase = getDealerDatabase();
                break;
            case "M":
                dataBase = getBrandDatabase() + "000";
                break;
            default:
                dataBase = "1".equals(getParametroDeSistema("Habilitar", "TipoInventario")) ? getParametroDeSistema("Obtener", "NombreInventarioGrupo")
                    : "2".equals(getParametroDeSistema("Habilitar", "TipoInventario")) ? getBrandDatabase() + "inventario" : "";
                break;
        }
        getResponseScript().setActiveControl("PlantillaMeInteresa");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        // An empty or odd name fails the pattern and leaves only the blank option.
        if (dataBase.matches("[A-Za-z0-9_]+")) {
            getResponseScript().addOptions(getServerPoolName(), "Select id_plantilla, nombre_plantilla From " + dataBase + ".plantillas Where categoria = 'usuario'");
        }
    }

    /** The scheduler's task view (TaskViewScheduler) shows again the tasks that MostrarTareas and FiltroTareas choose. */
    private void getChangeTask() {
        TaskView taskView = new TaskView("TaskViewScheduler");
        // The task query follows the filter parameters, and the body is cleared before the new
        // items go in.
        getTareas(taskView, getQueryTareas());
        getResponseScript().cleanContainer("TaskViewSchedulerBody");
        getResponseScript().setContainerContent("TaskViewSchedulerBody", taskView.getItems().getInnerContent());
    }

    /** The prospect's cars for service (autosdelcliente): IdAutoCliente, IdAuto, Modelo, IdProducto, Kilometraje, Marca, Auto, Placas. */
    private List<List<String>> getAutosDelCliente() {
        // Coalesce makes every column a string, never null. Callers read them by position 0 to 7
        // in the documented order.
        return queryRows(getServerPoolName(), "Select Coalesce(IdAutoCliente, ''), Coalesce(IdAuto, ''), Coalesce(Modelo, ''), Coalesce(IdProducto, ''), Coalesce(Kilometraje, ''), "
                + "Coalesce(Marca, ''), Coalesce(Auto, ''), Coalesce(Placas, '') From " + getDealerDatabase() + ".autosdelcliente Where IdProspecto = ? Order By IdAutoCliente", getParameter("IdProspecto"));
    }

    /** The service appointment's car: its card green and the others grey; the form's hidden fields take its data. */
    private void getSelectAuto(String idAutoCliente) {
        for (List<String> auto : getAutosDelCliente()) {
            // Every card is restyled, so only the chosen one stands out. An unknown or empty key
            // leaves all cards grey and the hidden fields untouched.
            boolean selected = auto.get(0).equals(idAutoCliente);
            getResponseScript().setStyleTo("AutoServicio" + auto.get(0), "background-color", selected ? "#96be1f" : "#717588");
            if (selected) {
                getResponseScript().setControlValue("IdAutoCliente", auto.get(0));
                getResponseScript().setControlValue("IdAuto", auto.get(1));
                getResponseScript().setControlValue("Modelo", auto.get(2));
                getResponseScript().setControlValue("IdProducto", auto.get(3));
                getResponseScript().setControlValue("Kilometraje", auto.get(4));
            }
        }
    }

    /** The service appointment's "Agregar Auto": Tipo 1 shows the car's fields, Tipo 2 saves the car and selects it among the prospect's cars. */
    private void getAddAutoServicio() {
        String[][] campos = {{"MarcaAuto", "Marca"}, {"NombreAuto", "Auto"}, {"ModeloAuto", "Modelo"}, {"VinAuto", "VIN"}, {"KilometrajeAuto", "Kilometraje"}, {"PlacasAuto", "Placas"}};
        // Any Tipo but 2 only draws the fields and a save button that posts Tipo 2.
        if (!"2".equals(getParameter("Tipo"))) {
            Layout layout = new Layout();
            layout.addRow();
            for (String[] campo : campos) {
                layout.addCol();
                InputText input = getInputText(campo[0], campo[1], 60, "");
                // Brand, car and model are required, while VIN, mileage and plates are optional.
                input.setRequired(!campo[0].equals("VinAuto") && !campo[0].equals("KilometrajeAuto") && !campo[0].equals("PlacasAuto"));
                layout.add(input);
            }
            layout.addRow();
            layout.addCol();
            Button button = new Button("ButtonSaveAuto", getSystemImage("icons8/citaDeServicio/save.png"), "Guardar Auto", "Permite guardar el auto para servicio");
            button.submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=ADDAUTOSERV&Tipo=2"), false);
            layout.add(button);
            getResponseScript().setContainerContent("ContinerButtons", layout.getContent());
            return;
        }
        // Saving needs the prospect, the brand and the car.
        if (!isValidParameter("IdProspecto") || !isValidParameter("MarcaAuto") || !isValidParameter("NombreAuto")) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cita de servicio");
            getResponseScript().addError("Debe capturar la marca y el auto.");
            getResponseScript().showMessage();
            return;
        }
        // The catalog key is found by the brand's and car's names, and no match stores an empty
        // IdAuto.
        List<String> idAuto = queryFirstRow(getServerSeminuevo(), "Select a.IdAuto From " + getCorporateCatalogsSeminuevos() + ".Autos a Join " + getCorporateCatalogsSeminuevos()
                + ".Marcas m On m.IdMarca = a.IdMarca Where m.Nombre = ? And a.Nombre = ?", getParameter("MarcaAuto"), getParameter("NombreAuto"));
        executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".autosdelcliente (IdProspecto, IdAuto, Modelo, IdProducto, Marca, Auto, Version, VIN, Kilometraje, Placas) "
                + "Values (?, ?, ?, '', ?, ?, '', ?, ?, ?)", getParameter("IdProspecto"), idAuto == null ? "" : idAuto.get(0), getParameter("ModeloAuto"), getParameter("MarcaAuto"),
                getParameter("NombreAuto"), getParameter("VinAuto"), getParameter("KilometrajeAuto"), getParameter("PlacasAuto"));
        List<List<String>> autos = getAutosDelCliente();
        Layout main = new Layout();
        main.addRow();
        main.addCol();
        main.add(new com.aire.common.web.elements.html.HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Seleccione el auto para servicio:"));
        main.addCol("100%");
        for (List<String> auto : autos) {
            CardItem card = new CardItem("AutoServicio" + auto.get(0), "card", isColor(2), getSystemImage("icons8/citaDeServicio/car.png"), null, auto.get(5) + " " + auto.get(6) + " " + auto.get(2),
                    "Km.- " + (auto.get(4).isEmpty() ? "Sin definir" : auto.get(4)) + ", placas- " + (auto.get(7).isEmpty() ? "Sin definir" : auto.get(7)), null);
            card.addParameter("IdAutoCliente", auto.get(0));
            // Clicking a card posts SELECTAUTO with its IdAutoCliente.
            card.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SELECTAUTO");
            main.addRow();
            main.addCol();
            main.add(card);
        }
        getResponseScript().setContainerContent("ContinerAutos", main.getContent());
        // After the save, the last car by IdAutoCliente is selected; with no cars, the hidden
        // fields stay as they were.
        getSelectAuto(autos.isEmpty() ? "" : autos.get(autos.size() - 1).get(0));
        Button button = new Button("ButtonAddProducto", getSystemImage("icons8/citaDeServicio/addCar.png"), "Agregar Auto", "Permite agregar auto para servicio");
        // The buttons' area goes back to the single Agregar Auto button.
        button.submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=ADDAUTOSERV&Tipo=1"), false);
        getResponseScript().setContainerContent("ContinerButtons", button.getContent());
    }

    /** The maintenance prices' model (ModeloMtto) chosen: the cars (IdAutoMtto) that have prices for it. */
    private void getChangeAutoMantenimiento() {
        getResponseScript().setActiveControl("IdAutoMtto");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        for (List<String> auto : queryRows(getServerSeminuevo(), "Select Distinct p.IdAuto, Coalesce(a.Nombre, p.IdAuto) From " + getDealerDatabase() + ".PreciosMantenimientoAutos p Left Join "
                + getCorporateCatalogsSeminuevos() + ".Autos a On a.IdAuto = p.IdAuto Where p.Modelo = ? And p.Activo = 1 Order By 2", getParameter("ModeloMtto"))) {
            getResponseScript().addOption(auto.get(0), auto.get(1));
        }
        // Cars without a catalog name show their key. The car choice and the price table are reset
        // for the new model.
        getResponseScript().setControlValue("IdAutoMtto", "");
        getResponseScript().cleanContainer("TableMttoContiner");
    }

    /** The car's current maintenance prices and those of every car (TOD0000): the price, or the promotion when Tipo is not 0. */
    private TableView getTablePreciosMantenimiento(String idAuto) {
        TableView table = new TableView("TableViewMantenimiento", "tableview", "");
        table.addColumn("Mantenimiento", "Mantenimiento", 8, CommonConstants.AlignType.Left);
        table.addColumn("Precio", "Precio o Promocion", 2, CommonConstants.AlignType.Right);
        // A price applies while today is within its validity, or always when InicioVigencia's year
        // is 1900. The car's rows and the TOD0000 rows are both listed.
        for (List<String> precio : queryRows(getServerPoolName(), "Select Coalesce(Nombre, ''), Coalesce(Tipo, ''), Coalesce(Precio, 0), Coalesce(Promocion, '') From " + getDealerDatabase()
                + ".PreciosMantenimientoAutos Where (IdAuto = ? Or IdAuto = 'TOD0000') And (Curdate() Between InicioVigencia And FinVigencia Or Year(InicioVigencia) = 1900) And Activo = 1", idAuto)) {
            table.addRow();
            table.setValue(precio.get(0));
            // Tipo "0" shows the price with thousands separators and no decimals, so 1500.7 gives
            // "$1,501". Any other Tipo shows the promotion text.
            table.setValue("0".equals(precio.get(1)) ? "$" + new DecimalFormat("#,###").format(Double.parseDouble(precio.get(2))) : precio.get(3));
        }
        return table;
    }

    /** The service's additional (prospectosadicionales) of the prospect's folio: a new one, or the one edited (InsertEdit); the dialog closes. */
    private void getSaveAdicional() {
        boolean editar = "1".equals(getParameter("InsertEdit"));
        // Adding needs a chosen additional. Editing identifies the row by prospect, folio and
        // IdProspectoAdicional.
        if (!editar && !isValidParameter("IdAdicional")) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Adicionales");
            getResponseScript().addError("Debe seleccionar el adicional.");
            getResponseScript().showMessage();
            return;
        }
        if (editar) {
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".prospectosadicionales Set Observaciones = ?, ObservacionesCliente = ?, Autoriza = ? "
                    + "Where IdProspecto = ? And Folio = ? And IdProspectoAdicional = ?", getParameter("ObservacionesAdicionales"), getParameter("ObservacionesCliente"),
                    getParameter("Autorizo"), getParameter("IdProspecto"), getParameter("Folio"), getParameter("IdProspectoAdicional"));
        } else {
            // The new key is one more than the highest numeric key in the whole table, so 41 gives
            // 42 and an empty table gives 1.
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".prospectosadicionales (Observaciones, ObservacionesCliente, Autoriza, IdAdicional, IdProspecto, Folio, "
                    + "IdProspectoAdicional) Select ?, ?, ?, ?, ?, ?, Coalesce(Max(Cast(IdProspectoAdicional As Unsigned)), 0) + 1 From " + getDealerDatabase() + ".prospectosadicionales",
                    getParameter("ObservacionesAdicionales"), getParameter("ObservacionesCliente"), getParameter("Autorizo"), getParameter("IdAdicional"), getParameter("IdProspecto"), getParameter("Folio"));
        }
        // From the appointment screen, the appointment's modal is reopened with its keys;
        // otherwise the dialog closes.
        if (isValidParameter("PantallaCita")) {
            getResponseScript().submit(getURL("multi/seguimiento/accion/process.html?TipoProceso=OPENMODAL&BackCitas=1&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento="
                    + getParameter("IdSeguimiento") + "&IdCitaServicio=" + getParameter("IdCitaServicio") + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")), false);
        } else {
            getResponseScript().hideModalDialog();
        }
    }

    /** The service appointment's distributor chosen: its executives that have a middleware agenda, to choose the appointment's. */
    private void getSelectDistribuidor() {
        // Choosing an executive posts SELECTEJEC.
        InputSelect select = new InputSelect("IdEjecutivoServicio", "Seleccione ejecutivo", "", false);
        select.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTEJEC"), false);
        select.addOption("", "(CUALQUIERA)");
        // Only executives of the chosen distributor that also have a middleware row are offered.
        for (List<String> ejecutivo : queryRows(getServerPoolName(), "Select e.IdEjecutivo, Concat_Ws(' ', e.Nombre, e.Paterno, e.Materno) From " + getDealerDatabase() + ".Ejecutivos e Join "
                + getDealerDatabase() + ".ejecutivosdistribuidores d On d.IdEjecutivo = e.IdEjecutivo Where d.IdDistribuidor = ? And e.IdEjecutivo In (Select IdEjecutivo From "
                + dataBaseConfiguration("baseDeDatos", false) + ".ejecutivosmiddleware) Order By 2", getParameter("IdDistribuidorDigital"))) {
            select.addOption(ejecutivo.get(0), ejecutivo.get(1));
        }
        getResponseScript().setContainerContent("EjecutivoContiner", select.getContent());
        // The middleware key is reset because the executive choice starts over.
        getResponseScript().setControlValue("IdEjecutivosMiddleware", "");
    }

    /** The service appointment's executive chosen: the executive's agenda in the middleware (IdEjecutivosMiddleware). */
    private void getSelectEjecutivo() {
        // The blank (CUALQUIERA) choice matches no row because of IdEjecutivo <> '', so the key is
        // set empty.
        List<String> ejecutivo = queryFirstRow(dataBaseConfiguration("pool", false), "Select IdEjecutivosMiddleware From " + dataBaseConfiguration("baseDeDatos", false)
                + ".ejecutivosmiddleware Where IdEjecutivo = ? And IdEjecutivo <> ''", getParameter("IdEjecutivoServicio"));
        getResponseScript().setControlValue("IdEjecutivosMiddleware", ejecutivo == null ? "" : ejecutivo.get(0));
    }

    /** A client of the incoming call's search chosen (with the car of its list): the service appointment's form opens for it and its 360 view. */
    private void getNavigateCita() {
        // sinprospecto is passed on as an empty IdProspecto, and every value is URL-encoded.
        StringBuilder url = new StringBuilder("multi/seguimiento/modal.html?Tipo=ADDCLIENTENEW&mdmId=" + encodeParameter(getParameter("mdmId")) + "&IdProspecto="
                + ("sinprospecto".equals(getParameter("IdProspecto")) ? "" : encodeParameter(getParameter("IdProspecto"))));
        // The car chosen in the call's list for this client arrives under autoMDM plus its mdmId.
        String vin = getParameter("autoMDM" + getParameter("mdmId"));
        if (!vin.isEmpty()) {
            url.append("&VinSearch=").append(encodeParameter(vin));
        }
        for (String name : new String[] {"VinSearch", "PlacasSearch", "Nombre", "SegundoNombre", "Paterno", "Materno", "Telefono0", "eMail", "Dominio", "eMailOficina", "DominioOficina"}) {
            // A typed VinSearch is skipped when the list's car was given, so the URL never carries
            // two VinSearch values.
            if (isValidParameter(name) && !(vin.length() > 0 && "VinSearch".equals(name))) {
                url.append('&').append(name).append('=').append(encodeParameter(getParameter(name)));
            }
        }
        // Opens in the parent window.
        getResponseScript().navigateTo(getURL(url.toString()), CommonConstants.TargetType.Parent);
    }

    private static String encodeParameter(String value) {
        // Null is encoded as an empty value, and URLEncoder turns spaces into +.
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /**
     * Programs (or reschedules) the prospect's service appointment (CitasDeServicioMiddleware) at the date and free half hour chosen
     * (an extra one, Tipo CITAEXTRA, is always a new appointment);
     * from the clients' directory, which chooses only the client, the appointment's form opens for it.
     */
    private void getAddCita() {
        // From the directory with no date or hour, only the client was chosen, so the appointment
        // form opens for that client.
        if (isValidParameter("DirectorioServicio") && !isValidParameter("FechaCita") && !isValidParameter("HoraCita")) {
            getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?Tipo=CITASERVICIO&DirectorioServicio=1&IdProspecto=" + encodeParameter(getParameter("IdProspecto"))
                    + "&IdCitaMiddleware=" + encodeParameter(getParameter("IdCitaMiddleware"))));
            return;
        }
        CitasDeServicioMiddleware cita = new CitasDeServicioMiddleware(getDatasource(getServerPoolName()), getDealerDatabase());
        // The appointment to edit is found by IdCitaMiddleware when given. Otherwise, unless Tipo
        // is CITAEXTRA, it is the follow-up's active one: IdProceso holding the follow-up key,
        // status not 2 or 3. Failing both, there is none.
        List<String> idCita = isValidParameter("IdCitaMiddleware")
                ? queryFirstRow(getServerPoolName(), "Select IdCita From " + getDealerDatabase() + ".citasdeserviciomiddleware Where IdCitaMiddleware = ?", getParameter("IdCitaMiddleware"))
                : isValidParameter("IdSeguimiento") && !"CITAEXTRA".equals(getParameter("Tipo")) ? queryFirstRow(getServerPoolName(), "Select IdCita From " + getDealerDatabase()
                        + ".citasdeserviciomiddleware Where IdProceso = ? And Status Not In ('2', '3')", getParameter("IdSeguimiento")) : null;
        if (idCita != null) {
            cita.addRow();
            cita.setValue("IdCita", idCita.get(0));
            cita.searchById();
        }
        // Seconds are appended to the hour, so HoraCita 10:30 gives 10:30:00 after the date.
        String fecha = getParameter("FechaCita") + " " + getParameter("HoraCita") + ":00";
        // The checks run in order: client, date and hour, then a free slot. The slot must be free
        // of other active appointments, with the one being edited excluded; a new appointment
        // compares against an empty key.
        if (!isValidParameter("IdProspecto")) {
            mensaje("Cita de servicio", "Debe seleccionar el cliente de la cita.", true);
        } else if (!isValidParameter("FechaCita") || !isValidParameter("HoraCita")) {
            mensaje("Cita de servicio", "Debe seleccionar la fecha y el horario de la cita.", true);
        } else if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".citasdeserviciomiddleware Where Fecha = ? And Status Not In ('2', '3') And IdCita <> ?",
                fecha, cita.isEmpty() ? "" : cita.getValue("IdCita")) > 0) {
            mensaje("Cita de servicio", "El horario seleccionado ya esta ocupado, seleccione otro.", true);
        } else {
            boolean nueva = cita.isEmpty();
            if (nueva) {
                cita.addRow();
                // A new appointment's key is generated and copied to IdCitaMiddleware. It starts
                // at Status 1, tied to the follow-up key and the prospect.
                cita.initColumn(CommonConstants.TransactionType.Insert, cita, cita.getColumn("IdCita"));
                cita.setValue("IdCitaMiddleware", cita.getValue("IdCita"));
                cita.setValue("Status", "1");
                cita.setValue("IdProceso", getParameter("IdSeguimiento"));
                cita.setValue("IdProspecto", getParameter("IdProspecto"));
            }
            // Date, model, plates and VIN are written on both new and edited appointments.
            cita.setValue("Fecha", fecha);
            cita.setValue("Modelo", getParameter("Modelo"));
            cita.setValue("Placas", getParameter("Placas"));
            cita.setValue("Vin", getParameter("Vin"));
            if (!(nueva ? cita.insert() : cita.update())) {
                mensaje("Cita de servicio", "Error al procesar la peticion.", true);
            } else if (isValidParameter("DirectorioServicio")) {
                // The directory redraws its appointments and clears the form; elsewhere the dialog
                // closes.
                getResponseScript().setContainerContent("TableViewContiner", getTableViewCitas().getContent());
                getResponseScript().cleanContainer("LayoutCitasContiner");
                mensaje("Cita de servicio", "La cita quedo programada para el " + getParameter("FechaCita") + " a las " + getParameter("HoraCita") + ".", false);
            } else {
                getResponseScript().hideModalDialog();
            }
        }
    }

    /** Cancels the service appointment (Status 2) that is still active; the clients' directory shows the prospect's appointments again. */
    private void getCancelCitaMiddleware() {
        // Only an active appointment (status not 2 or 3) can be cancelled; otherwise the message
        // reports it missing or already cancelled.
        if (queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".citasdeserviciomiddleware Where IdCitaMiddleware = ? And Status Not In ('2', '3')",
                getParameter("IdCitaMiddleware")) == 0) {
            mensaje("Cita de servicio", "La cita no existe o ya fue cancelada.", true);
            return;
        }
        // Status 2 is the cancelled state that this page writes and checks.
        executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".citasdeserviciomiddleware Set Status = '2' Where IdCitaMiddleware = ?", getParameter("IdCitaMiddleware"));
        if (isValidParameter("DirectorioServicio")) {
            getResponseScript().setContainerContent("TableViewContiner", getTableViewCitas().getContent());
        }
        mensaje("Cita de servicio", "La cita fue cancelada.", false);
    }
    /** After the assignment's objective, "Reprogramar cita" (Tipo ConCita) opens the reprogramming of the prospect's appointment follow-up. */
    private void getAsignacionCita() {
        List<String> cita = queryFirstRow(getServerPoolName(), "Select IdProspecto From " + getDealerDatabase() + ".Seguimientos Where IdSeguimiento = ?", getParameter("IdSeguimientoCita"));
        // The modal opens only for Tipo ConCita and an existing appointment follow-up, and that
        // follow-up's own prospect is passed on.
        if ("ConCita".equals(getParameter("Tipo")) && cita != null) {
            getResponseScript().openModalDialog("Reprogramar cita", getURL("multi/seguimiento/modal.html?Tipo=RP&IdSeguimiento=" + getParameter("IdSeguimientoCita") + "&IdProspecto=" + cita.get(0)
                    + "&PantallaWhats=" + getParameter("PantallaWhats") + "&PantallaCumplimiento=" + getParameter("PantallaCumplimiento")));
        }
    }

    /** The order's RFC (RFCEnvioDMS) left by the user: a Mexican RFC or a message saying why not. */
    private void getValidRFC() {
        if (checkRFC(getParameter("RFCEnvioDMS"))) {
            getResponseScript();
            return;
        }
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("RFC " + getParameter("Tipo"));
        getResponseScript().addError(getMensajeErrorRFC());
        getResponseScript().showMessage();
    }

    /** The legal representative's e-mail left by the user: a valid address or a message. */
    private void getValidEmailRepresentanteLegal() {
        String eMail = getParameter("eMailRepresentanteLegal").trim();
        // An empty address is accepted, and only a filled invalid one shows the error.
        if (eMail.isEmpty() || isValidEmail(eMail)) {
            getResponseScript();
            return;
        }
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Representante legal");
        getResponseScript().addError("El correo electr\u00f3nico " + eMail + " no es v\u00e1lido.");
        getResponseScript().showMessage();
    }

    /** The colonies (postal codes' settlements) that begin with the text typed, of the address's CP when given. */
    private void getSearchColonias() {
        // Tipo picks the address, so "Oficina" reads CPOficina and fills ColoniaOficina.
        String colonia = "Colonia" + getParameter("Tipo");
        String cp = getParameter("CP" + getParameter("Tipo"));
        getResponseScript().createList(new String[]{colonia, "Colonia", "left", "100%"});
        // The typed text is read from the control that RequestControlId names. Spaces become
        // wildcards and one more is added at the end, so "san ang" searches "san%ang%". An empty
        // CP drops the postal-code condition, and at most 100 names come back.
        for (List<String> row : queryRows(getServerPoolName(), "Select Distinct d_asenta From " + getCorporateDatabase() + ".codigospostales Where d_asenta Like ? And (? = '' Or d_codigo = ?) Order By d_asenta Limit 100",
                getParameter(getParameter("RequestControlId")).replace(' ', '%') + "%", cp, cp)) {
            getResponseScript().createListRow(colonia);
            getResponseScript().createListCell(row.get(0));
        }
        // The list built above replaces the content of the container the request names.
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContentFromHTMLElement(getParameter("ResponseContainerId"));
    }

    /** The order's type: a multi-proforma asks for its number of proformas and chooses several quotes; a normal one, one quote. */
    private void getPedidoTipo() {
        boolean multiproforma = "1".equals(getParameter("TipoPedido"));
        List<String> pedido = queryFirstRow(getServerPoolName(), "Select NoDePedidos From " + getDealerDatabase() + ".Pedidos Where IdPedido = ?", getParameter("IdPedido"));
        String noDePedidos = pedido == null || pedido.get(0) == null ? "" : pedido.get(0);
        // A multi-proforma order shows the number field with the order's saved count. A normal
        // order removes that field, and the two quote containers swap visibility.
        getResponseScript().setContainerContent("ContainerTipoPedido", multiproforma ? getInputText("NoDePedidos", "Numeros de proformas", 20, noDePedidos, CommonConstants.InputCaptureType.Integer).getContent() : "");
        getResponseScript().setDisplay("ContainerCotizacionNormal", !multiproforma);
        getResponseScript().setDisplay("ContainerCotizacionMultiple", multiproforma);
    }

    /** The active financial institutions of the form of payment chosen, when it has any. */
    private void getInstitucionesFinancieras() {
        List<List<String>> instituciones = queryRows(getServerPoolName(), "Select IdInstitucionFinanciera, Nombre From " + getBrandDatabase() + ".institucionesfinancieras Where Activo = '1' And IdTipoDeCompra = ? Order By Nombre", getParameter("IdTipoDeCompra"));
        InputSelect select = getInputSelect("IdInstitucionFinanciera", "Institucion", "");
        select.addOption("", "(SELECCIONAR)");
        for (List<String> institucion : instituciones) {
            select.addOption(institucion.get(0), institucion.get(1));
        }
        // With no institutions, the container is emptied instead of showing a select that holds
        // only the prompt.
        getResponseScript().setContainerContent("ContinerInstitucionFinanciera", instituciones.isEmpty() ? "" : select.getContent());
    }

    /** The distributors of the brand chosen that the session's BDC serves (the brands' query of the sessions' history). */
    private void getDistribuidoresGuias() {
        getResponseScript().setActiveControl("IdDistribuidorGuias");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        // Only synchronized distributors of the chosen brand served by the session's BDC are
        // offered, with the session's own excluded.
        for (List<String> distribuidor : queryRows(getBDCPoolName(), "Select Distinct d.IdDistribuidor, d.Nombre From sicopbdc.DistribuidoresBDC a, sicopbdc.Distribuidores d "
                + "Where a.IdDistribuidor = d.IdDistribuidor And a.Sincronizacion <> 0 And a.IdMarca = ? And a.IdBaseDeDatos = ? And a.IdDistribuidor <> ? Order By d.Nombre",
                getParameter("IdMarcaGuias"), getSessionValue("IdBaseDeDatos"), getSessionValue("IdBaseDeDatos"))) {
            getResponseScript().addOption(distribuidor.get(0), distribuidor.get(1));
        }
        getResponseScript().setControlValue("IdDistribuidorGuias", "");
    }

    /** The call guides (contact and no-contact templates of the telephone channel) of the catalogs of the chosen distributor's brand. */
    private void getGuiasDistribuidor() {
        getResponseScript().setActiveControl("IdGuia");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("", "(SELECCIONAR)");
        // The brand's name is used as the name of its catalog database.
        List<String> marca = queryFirstRow(getBDCPoolName(), "Select m.Nombre From sicopbdc.DistribuidoresBDC a, sicopbdc.Marcas m Where a.IdMarca = m.IdMarca And a.IdDistribuidor = ? And a.IdBaseDeDatos = ?",
                getParameter("IdDistribuidorGuias"), getSessionValue("IdBaseDeDatos"));
        // Only a name made of word characters is used; otherwise the select keeps only the prompt.
        if (marca != null && String.valueOf(marca.get(0)).matches("\\w+")) {
            // A union of the contact and no-contact templates of channel C1, without duplicates,
            // ordered by title.
            for (List<String> guia : queryRows(getServerPoolName(), "select distinct IdEncuesta, titulo from " + marca.get(0) + ".actividadescanales, " + marca.get(0) + ".encuestas "
                    + "where IdCanal='C1' and IdEncuesta=Plantillacontacto "
                    + " union select distinct IdEncuesta, titulo from " + marca.get(0) + ".actividadescanales, " + marca.get(0) + ".encuestas "
                    + "where IdCanal='C1' and IdEncuesta=PlantillaNoContacto order by titulo")) {
                getResponseScript().addOption(guia.get(0), guia.get(1));
            }
        }
        getResponseScript().setControlValue("IdGuia", "");
    }

    /** The executive's Assurant user and password are asked for when the check is allowed, with those saved. */
    private void getDatosAssurant() {
        // Option 1 shows the two fields prefilled from the executive's saved row, empty when there
        // is none; any other option removes them.
        if ("1".equals(getParameter("OptionsAssurant"))) {
            List<String> assurant = queryFirstRow(getBDCPoolName(), "Select UserAssurant, PassAssurant From sicopbdc.UsuariosDatosAssurant Where IdUsuario = ?", getParameter("IdEjecutivo"));
            getResponseScript().setContainerContent("UserAssurantContiner", getInputText("UserAssurant", "Usuario Assurant", 100, assurant == null ? "" : assurant.get(0)).getContent());
            getResponseScript().setContainerContent("PassAssurantContiner", new InputPassword("PassAssurant", "Password Assurant", 100, assurant == null ? "" : assurant.get(1)).getContent());
        } else {
            getResponseScript().cleanContainer("UserAssurantContiner");
            getResponseScript().cleanContainer("PassAssurantContiner");
        }
    }

    /**
     * The executive's RCN numbers (multiplercn): a new one is added (the first is the main one), the one chosen becomes the
     * main one, or is deleted; the list is shown again with the main one chosen and the delete button for it.
     */
    private void getMultipleRCN(String tipoProceso) {
        String idEjecutivo = getParameter("IdEjecutivo");
        String numeroRCN = getParameter("LNumeroRCN");
        if ("MULTIRCNADD".equals(tipoProceso)) {
            if (!isValidParameter("NewNumeroRCN")) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Multiple RCN");
                getResponseScript().addError("Debe capturar el numero RCN.");
                getResponseScript().showMessage();
                return;
            }
            // The Count(*) select always yields one row, so the new number becomes main ('1') only
            // when the executive has no main number yet.
            executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".multiplercn (NumeroRCN, principal, IdEjecutivo) Select ?, If(Count(*) = 0, '1', '0'), ? From "
                    + getDealerDatabase() + ".multiplercn Where IdEjecutivo = ? And principal = '1'", getParameter("NewNumeroRCN"), idEjecutivo, idEjecutivo);
            getResponseScript().setControlValue("NewNumeroRCN", "");
        } else if ("MULTIRCNDELETE".equals(tipoProceso)) {
            // Deletes the chosen number; if it was the main one, no number is main afterwards.
            executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".multiplercn Where IdEjecutivo = ? And NumeroRCN = ?", idEjecutivo, numeroRCN);
        } else if (!"AGREGAR".equals(numeroRCN)) {
            // Making a number main sets it to '1' and every other number of the executive to '0'.
            // The AGREGAR placeholder is ignored.
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".multiplercn Set principal = If(NumeroRCN = ?, '1', '0') Where IdEjecutivo = ?", numeroRCN, idEjecutivo);
        }
        String principal = "AGREGAR";
        getResponseScript().setActiveControl("LNumeroRCN");
        getResponseScript().cleanOptions();
        getResponseScript().addOption("AGREGAR", "(AGREGAR)");
        // The list is rebuilt from the table, so it shows the state after the change.
        for (List<String> rcn : queryRows(getServerPoolName(), "Select NumeroRCN, principal From " + getDealerDatabase() + ".multiplercn Where IdEjecutivo = ?", idEjecutivo)) {
            getResponseScript().addOption(rcn.get(0), rcn.get(0));
            if ("1".equals(rcn.get(1))) {
                principal = rcn.get(0);
            }
        }
        // A change keeps the chosen number selected. After an add or a delete, the main number is
        // selected, or AGREGAR when there is none, and the delete button hides for AGREGAR.
        String elegido = "MULTIRCNCHANGE".equals(tipoProceso) ? numeroRCN : principal;
        getResponseScript().setControlValue("LNumeroRCN", elegido);
        getResponseScript().setDisplay("btnEliminar", !"AGREGAR".equals(elegido));
    }

    /**
     * PNP from the new-process form (its NuevoProcesoOptions and the follow-up's controls): the next follow-up, of the activity,
     * date and time, warning and comment chosen, joins the current process (option 1: the modal's follow-up's, else the
     * prospect's active one), or a new process of the business type chosen is started for the prospect beside the current one
     * and the follow-up belongs to it (option 2); the process and the prospect take the follow-up's status.
     */
    private void guardarNuevoProceso() {
        String opcion = getParameter("NuevoProcesoOptions");
        List<String> prospecto = prospectoProgramado();
        // The activity is the last non-empty value sent, because the form repeats the name.
        List<String> actividad = queryFirstRow(getServerPoolName(), "Select IdTipoActividad, IdStatus, IdSubstatus, IdTipoActividadDetalle From " + dataBaseConfiguration("marca", true)
                + ".TipoActividadDetalle Where IdTipoActividadDetalle = ?", valorElegido("IdTipoActividadDetalle"));
        String fecha;
        // The option is checked first, then the prospect and the activity, then the date.
        if (!"1".equals(opcion) && !"2".equals(opcion)) {
            mensaje("Nuevo Proceso", "Debe seleccionar que desea hacer con el proceso.");
        } else if (prospecto == null || actividad == null) {
            mensaje("Nuevo Proceso", prospecto == null ? "Error al procesar la peticion." : "Debe seleccionar una actividad.");
        } else if ((fecha = programadaNueva("Nuevo Proceso")) != null) {
            // The process of the modal's follow-up sorts first, then active processes, then the
            // newest.
            List<String> actual = queryFirstRow(getServerPoolName(), "Select IdProceso, IdTipoNegocio From " + getDealerDatabase()
                    + ".ProspectosTipoNegocio Where IdProspecto = ? Order By IdProceso = ? Desc, Activo Desc, Registro Desc Limit 1", prospecto.get(0), seguimientoProgramado(false).getValue("IdProceso"));
            // The business type is the chosen one, else the current process's, else the system's
            // Venta.
            String idTipoNegocio = !valorElegido("IdTipoNegocio").isEmpty() ? valorElegido("IdTipoNegocio") : actual != null && actual.get(1) != null ? actual.get(1) : getParametroDeSistema("TipoNegocio", "Venta");
            // The status is the chosen one, else the activity's.
            String idStatus = !valorElegido("IdStatus").isEmpty() ? valorElegido("IdStatus") : actividad.get(1);
            // Option 1 joins the current process, empty when there is none. Option 2 creates a
            // process, and gets null when that insert failed.
            String idProceso = "1".equals(opcion) ? (actual == null ? "" : actual.get(0)) : iniciarProceso(prospecto, idTipoNegocio, idStatus);
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            seguimiento.addRow();
            String[] columnas = {"IdProspecto", "IdPropietario", "IdFuente", "IdSubcampana", "IdTipoDeVenta", "IdTipoDeCompra", "IdTipoDeCierre", "IdAuto", "Modelo", "IdProducto", "IdColor"};
            for (int i = 0; i < columnas.length; i++) {
                seguimiento.setValue(columnas[i], prospecto.get(i));
            }
            seguimiento.setValue("IdTipoActividadDetalle", actividad.get(3));
            seguimiento.setValue("IdTipoActividad", actividad.get(0));
            seguimiento.setValue("IdStatus", idStatus);
            seguimiento.setValue("IdSubstatus", !valorElegido("IdSubstatus").isEmpty() ? valorElegido("IdSubstatus") : actividad.get(2));
            seguimiento.setValue("IdProceso", idProceso);
            seguimiento.setValue("IdTipoNegocio", idTipoNegocio);
            seguimiento.setValue("Programada", fecha);
            seguimiento.setValue("Cumplida", "1900-01-01 00:00:00");
            seguimiento.setValue("MinutosAviso", getParameter("MinutosAviso"));
            seguimiento.setValue("Observaciones", getParameter("ObservacionesSeguimiento"));
            seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
            seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
            seguimiento.setValue("Registro", getFechaProgramada(true));
            seguimiento.setValue("Sincronizado", 0);
            // A null process stops before the follow-up's insert is tried.
            if (idProceso == null || !seguimiento.insert()) {
                mensaje("Nuevo Proceso", "Error al procesar la peticion.");
                return;
            }
            // The process row and the prospect take the follow-up's status, and the prospect is
            // made active again.
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".ProspectosTipoNegocio Set IdStatus = ? Where IdProspecto = ? And IdProceso = ?", idStatus, prospecto.get(0), idProceso);
            executeSentence(getServerPoolName(), "Update " + getDealerDatabase() + ".Prospectos Set IdStatus = ?, IdSubstatus = ?, Inactivo = 0 Where IdProspecto = ?",
                    idStatus, seguimiento.getValue("IdSubstatus"), prospecto.get(0));
            cerrarProgramacion();
        }
    }

    /** The last value sent under the name that is not empty: the new-process form sends the values the modal was opened with (hidden) before its own controls. */
    private String valorElegido(String name) {
        String[] values = getParameterValues(name);
        // Scans from the last value back: {"V01", ""} gives V01 and {"A", "B"} gives B, while no
        // values or only blanks give empty.
        for (int i = values == null ? -1 : values.length - 1; i >= 0; i--) {
            if (values[i] != null && !values[i].trim().isEmpty()) {
                // Single quotes are removed from the value returned.
                return values[i].replace("'", "");
            }
        }
        return "";
    }

    /** A new active process (ProspectosTipoNegocio) of the prospect and business type, first contact now, with the prospect's source and car; the processes it has stay as they are. Its IdProceso, null when it was not saved. */
    private String iniciarProceso(List<String> prospecto, String idTipoNegocio, String idStatus) {
        com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio proceso = new com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        proceso.addRow();
        proceso.setValue("IdProspecto", prospecto.get(0));
        proceso.setValue("IdTipoNegocio", idTipoNegocio);
        proceso.setValue("PrimerContacto", getFechaProgramada(true));
        proceso.setValue("Registro", getFechaProgramada(true));
        proceso.setValue("IdStatus", idStatus);
        String[] columnas = {"IdFuente", "IdSubcampana", "IdTipoDeCierre", "IdAuto", "Modelo", "IdProducto", "IdColor"};
        // These are positions in prospectoProgramado's row: 2 source, 3 subcampaign, and 6 to 10
        // closing type, car, model, product and color. The owner and the sale and purchase types
        // are not copied.
        int[] indices = {2, 3, 6, 7, 8, 9, 10};
        for (int i = 0; i < columnas.length; i++) {
            proceso.setValue(columnas[i], prospecto.get(indices[i]));
        }
        proceso.setValue("Activo", 1);
        // The process key is generated before the insert and read back on success.
        proceso.initColumn(CommonConstants.TransactionType.Insert, proceso, proceso.getColumn("IdProceso"));
        return proceso.insert() ? proceso.getValue("IdProceso") : null;
    }

}
