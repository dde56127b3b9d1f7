/*
 * Reschedules an existing follow-up. The constructor parses the requested date and rejects it when
 * it is earlier than now. Otherwise it loads the follow-up and its prospect, fills the follow-up
 * from the request, increments its reschedule counter and copies the prospect's status and
 * classification ids before updating. After a successful update it can notify the session
 * executive and the prospect's owner, then reactivates the prospect. It chooses where the browser
 * goes from the mobile mode, the session flags and the return-URL parameters. The instance fields
 * hold request and session values that the notification helpers use to find the follow-up.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosDispositivosMoviles;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import notificacionxml.NotificacionXML;

import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;

/**
 * Reprograma el seguimiento seleccionado.
 */
public class ReprogramarPage extends FormPage {

    /**
     * Field initializers run right after the super constructor returns and before the rest of the
     * constructor body, so these values are already set when the notification helpers run. Both
     * idejecutivo and idEjecutivoProspecto hold IdPropietario.
     */
    String idprospecto = getParameter("IdProspecto");
    String idseguimiento = getParameter("IdSeguimiento");
    String idejecutivo = getParameter("IdPropietario");
    /**
     * Executive of the logged-in session, who is notified in addition to the prospect's owner.
     */
    String idSesionEjecutivo = getSessionValue("IdEjecutivo");
    String idEjecutivoProspecto = getParameter("IdPropietario");

    public ReprogramarPage(HttpServletRequest request,
        HttpServletResponse response) {
        super(request, response);

        try {
        // DateFormat.parse reads from the start of the string and ignores trailing text, so a
        // value that also carries seconds still parses to minute precision. Text that does not fit
        // the pattern throws ParseException, which the catch at the end only logs.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date fechaNow = new Date();
        Date fechaProgramada = dateFormat.parse(getFecha());

        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()),
                getDealerDatabase());
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),
                getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

        // The check passes when the programmed time equals now or is later. Now carries
        // milliseconds and the parsed date does not, so choosing the current minute is rejected
        // once any time has passed within that minute.
        if(getValidacionFechas(fechaNow, fechaProgramada)){
            seguimiento.search("IdSeguimiento='" +
                escapeSql(getParameter("IdSeguimiento")) + "'");
            // Copies the request fields into the loaded follow-up for an update. The setValue
            // calls below run after this, so their values take effect last for those columns.
            initTableWithRequest(CommonConstants.TransactionType.Update,
                new Table[] { seguimiento });
            // The counter comes from a separate read of the stored row plus one, so it counts up
            // from the saved value, not from anything in the request.
            seguimiento.setValue("Reprogramaciones",
                getReprogramaciones(getParameter("IdSeguimiento")));

            // A MomentoAviso of -1 turns the reminder off, and any other value turns it on. The
            // MomentoAviso column itself is then set to the fixed timestamp below whatever the
            // choice was.
            switch (getParameterInteger("MomentoAviso")) {
            case -1:
                seguimiento.setValue("Aviso", false);

                break;

            default:
                seguimiento.setValue("Aviso", true);
            }

            // The status, sale type, purchase type, closing type, source and subcampaign ids are
            // copied from the prospect, so the follow-up carries the prospect's current
            // classification.
            seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
            // MomentoAviso and Cumplida are both set to the same fixed timestamp, which replaces
            // whatever they held before the reschedule.
            seguimiento.setValue("MomentoAviso", "1900-01-01 00:00:00.0");
            seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
            seguimiento.setValue("IdTipoDeVenta",
                prospecto.getValue("IdTipoDeVenta"));
            seguimiento.setValue("IdTipoDeCompra",
                prospecto.getValue("IdTipoDeCompra"));
            seguimiento.setValue("IdTipoDeCierre",
                prospecto.getValue("IdTipoDeCierre"));
            seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
            seguimiento.setValue("IdSubcampana",
                prospecto.getValue("IdSubcampana"));

            // Notifications, prospect reactivation and navigation run only when the update
            // succeeds; otherwise an error dialog is shown.
            if (seguimiento.update()) {
                // Both notifications go out only when EnviarNotificacion equals 1. The session
                // executive is notified first, then the prospect's owner, and both are sent even
                // when they are the same executive.
                if (getParameterInteger("EnviarNotificacion") == 1) {
                    enviarNotificacionEjecutivo(idSesionEjecutivo);
                    enviarNotificacionEjecutivoProspecto(idEjecutivoProspecto);
                }

                // The prospect is marked active again after any successful reschedule, and this
                // update's result does not affect navigation.
                prospecto.setValue("Inactivo", 0);
                prospecto.update();

                // String.valueOf turns a missing attribute into the text "null", so the equality
                // checks below simply fail instead of throwing.
                String openDesktopPageRequest = String.valueOf(request.getSession()
                                                                      .getAttribute("openDesktopPageRequest"));

                // Navigation is tried in this order: mobile return URL, then a page opened as a
                // desktop request, then an empty UrlReturn hiding the modal, and otherwise a
                // return page or a desktop reload.
                if ("1".equals(getIsMobile())) {
                    String returnUrl = String.valueOf(request.getSession()
                                                             .getAttribute("ReturnUrl"));

                    getResponseScript().navigateTo(getURL(returnUrl));
                } else if ("1".equals(openDesktopPageRequest)) {
                    request.getSession().setAttribute("ReloadRequestDesktop", "1");

                    // When reloadCallPage is "1" (ignoring case), the flag is consumed by clearing
                    // it and the parent is not reloaded; otherwise the parent page is reloaded
                    // before this page closes.
                    if (String.valueOf(request.getSession()
                                                  .getAttribute("reloadCallPage")).equalsIgnoreCase("1")) {
                        request.getSession().setAttribute("reloadCallPage", "");
                    } else {
                        getResponseScript().reloadRequestDesktopParentPage();
                    }

                    getResponseScript().closeRequestDesktopPage();
                    // Clearing openDesktopPageRequest keeps the next request from taking this
                    // branch unless the flag is set again.
                    request.getSession().setAttribute("openDesktopPageRequest", "");
                } else if ("".equals(getParameter("UrlReturn"))) {
                    getResponseScript().hideModalDialog();
                } else {
                    String urlReturn;

                    // A valid UrlReturn is used when present; otherwise UrlReturnS is used.
                    if (isValidParameter("UrlReturn")) {
                        urlReturn = getParameter("UrlReturn");
                    } else {
                        urlReturn = getParameter("UrlReturnS");
                    }

                    if (!getParameterBoolean("openDesktopPage")) {
                        String returnToPage;

                        // The return code "C" goes to the messages list, and any other value,
                        // including null, goes to the prospect manager.
                        if ("C".equals(urlReturn)) {
                            returnToPage = "prospectos/mensajes/listado/index.html";
                        } else {
                            returnToPage = "prospectos/manager/index.html";
                        }

                        getResponseScript().navigateTo(getURL(returnToPage));
                    } else {
                        // When the page was opened as a desktop page, the reload flag is set and
                        // the parent is reloaded before closing, as in the desktop branch above
                        // but without the reloadCallPage check.
                        request.getSession().setAttribute("ReloadRequestDesktop",
                            "1");
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                    }
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Seguimientos");
                getResponseScript()
                    .addError("No se puede reprogramar el seguimiento.");
                getResponseScript().showMessage();
            }
        } else{
                // Reached when the programmed time is earlier than now; nothing is saved.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Seguimientos");
                getResponseScript()
                    .addError("No se puede generar actividades con días anteriores.");
                getResponseScript().showMessage();
        }
        } catch (ParseException ex) {
            // Only a date parse failure is caught here; it is logged and no message is queued for
            // the user.
            Logger.getLogger(ReprogramarPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reads the stored counter with its own query and returns it plus one. For example, a stored
     * value of 2 gives 3.
     */
    private int getReprogramaciones(String idSeguimiento) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(
                    getServerPoolName()), getDealerDatabase());
        seguimientos.search("IdSeguimiento='" + escapeSql(idSeguimiento) + "'");

        return seguimientos.getInt("Reprogramaciones") + 1;
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL literal; for example, a'b
     * becomes a''b. A null value is returned as null.
     */
    private static String escapeSql(String value) {
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * Builds a reschedule notice for the given executive. It reloads the follow-up by the prospect
     * and follow-up ids held in the fields to get the contact name, writes one NotificacionSimple
     * row and hands it to NotificacionXML.
     */
    private boolean enviarNotificacionEjecutivo(String IdEjecutivoSesion) {
        boolean result = false;
        Seguimientos seguimientos = new Seguimientos(getDatasource(
                    getServerPoolName()), getDealerDatabase());

        seguimientos.search("IdProspecto='" + escapeSql(idprospecto) + "' AND IdSeguimiento='" +
            escapeSql(idseguimiento) + "'");

        //Consultar notificacion para el ejecutivo
        EjecutivosDispositivosMoviles dispositivos = new EjecutivosDispositivosMoviles(getDatasource(
                    getBDCPoolName()), getBDCDatabaseName());
        // The device lookup is ordered by FechaRegistro.
        dispositivos.search("IdEjecutivo = '" + IdEjecutivoSesion + "'",
            "FechaRegistro");

        int j = 0;
        boolean n = false;

        //Obtener año, mes, dia, hora
        String horadeprogramada = getParameter("ProgramadaDay") + "-" +
            getParameter("ProgramadaMonth") + "-" +
            getParameter("ProgramadaYear") + " " + getParameter("ProgramadaHour") +
            ":" + getParameter("ProgramadaMinute");

        // The date parts are joined as day-month-year hour:minute; for example, day 05, month 03,
        // hour 09 and minute 30 give "05-03-<year> 09:30".
        String mensaje = "Se ha reprogramado la actividad de " +
            seguimientos.getValue("Contacto") + " a la fecha " + horadeprogramada;

        j++;

        //insertar y enviar mensaje
        NotificacionXML notificacionXML = new NotificacionXML();

        XMLService service = new XMLService();
        XMLServiceTable table = service.addTable("NotificacionSimple");
        // The service header carries the distributor, brand, user id and e-mail from the session,
        // plus the MD5 password and the server pool name.
        service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
        service.setIdInterface("MX00000001");
        service.setIdMarca(getSessionValue("IdMarca"));
        service.setPassword(getMD5Code());
        service.setPoolname(getServerPoolName());
        service.setRegistryId(getSessionValue("IdUsuario"));
        service.seteMail(getSessionValue("eMail"));

        table.addRow();
        table.setValue("IdEjecutivo", IdEjecutivoSesion);
        table.setValue("Titulo", "Notificación de Reprogramación");
        table.setValue("Mensaje", mensaje);
        table.setValue("Estado", "24");
        // r carries the current SQL date-time and r2 the prospect id from the request.
        table.setValue("r", getCurrentSQLDateTime());
        table.setValue("r2", getParameter("IdProspecto"));

        // The endpoint URL comes from the system parameter SERVICIOSXML, key URL.
        notificacionXML.generateXMLresponseNotificacion(service, table,
            getParametroDeSistema("SERVICIOSXML", "URL"));

        return result;
    }

    /**
     * Sends the same reschedule message to the prospect's owner, building the contact name and the
     * date text the same way as enviarNotificacionEjecutivo.
     */
    private boolean enviarNotificacionEjecutivoProspecto(String IdEjecutivoProspecto) {
        boolean result = false;
        Seguimientos seguimientos = new Seguimientos(getDatasource(
                    getServerPoolName()), getDealerDatabase());

        seguimientos.search("IdProspecto='" + escapeSql(idprospecto) + "' AND IdSeguimiento='" +
            escapeSql(idseguimiento) + "'");

        //Consultar notificacion para el ejecutivo
        EjecutivosDispositivosMoviles dispositivos = new EjecutivosDispositivosMoviles(getDatasource(
                    getBDCPoolName()), getBDCDatabaseName());
        dispositivos.search("IdEjecutivo = '" + escapeSql(IdEjecutivoProspecto) + "'",
            "FechaRegistro");

        int j = 0;
        boolean n = false;

        //Obtener año, mes, dia, hora
        String horadeprogramada = getParameter("ProgramadaDay") + "-" +
            getParameter("ProgramadaMonth") + "-" +
            getParameter("ProgramadaYear") + " " + getParameter("ProgramadaHour") +
            ":" + getParameter("ProgramadaMinute");
        String mensaje = "Se ha reprogramado la actividad de " +
            seguimientos.getValue("Contacto") + " a la fecha " + horadeprogramada;

        j++;

        //insertar y enviar mensaje
        NotificacionXML notificacionXML = new NotificacionXML();

        XMLService service = new XMLService();
        XMLServiceTable table = service.addTable("NotificacionSimple");

        table.addRow();
        table.setValue("IdEjecutivo", IdEjecutivoProspecto);
        table.setValue("Titulo", "Notificación de Reprogramación");
        table.setValue("Mensaje", mensaje);
        table.setValue("Estado", "24");
        table.setValue("r", getCurrentSQLDateTime());
        table.setValue("r2", getParameter("IdProspecto"));

        notificacionXML.generateXMLresponseNotificacion(service, table,
            getParametroDeSistema("SERVICIOSXML", "URL"));

        return result;
    }
    
    /**
     * Returns true when the programmed date is later than now or the same instant; Date.equals
     * compares milliseconds, so equality holds only for an exact match.
     */
    private boolean getValidacionFechas(Date fechaNow, Date fechaProgramada) {
	boolean ban=false;
	if(fechaProgramada.after(fechaNow)||fechaProgramada.equals(fechaNow)){
		ban=true;
	}
        return ban;
    }
}
