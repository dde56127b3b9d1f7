/*
 * Authenticates a login request from the eMail and Password parameters and answers with a client
 * script that shows a message, redirects to the index page or navigates to an external login URL.
 * The constructor calls isValidAcceso first, for every request. That call finds the user, returns
 * its id and may deactivate the account when too many hours have passed since its last access.
 * Only after that does validateSession check the credentials. The session values read afterwards
 * (HoraInicio, HoraFin, ZonaHoraria, IdPuesto, IdDistribuidor) drive the working-hours check in
 * isValidTime and the choice of login URL. The websocket helpers pick the active websocket URL
 * with the fewest sessions, increase its session count and record it for a user.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.sicopbdc.BasesDeDatos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopbdc.Usuarios;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The whole login decision runs inside the constructor, so building the page is what performs the
 * check and writes the response script.
 */
public class VerifyPage extends CALDEDEXCommonPage {

    public VerifyPage(HttpServletRequest request, HttpServletResponse responde) {
        super(request, responde);
        // This page is where the credentials are checked, so it does not demand an existing valid
        // session before running.
        setValidateSession(false);
        // This runs before any other check, even for the demo address. It returns an empty string
        // when no user matches both the escaped e-mail and the encrypted password.
        String idUsuario = isValidAcceso();
        // The fixed demo address never logs in and only gets the working-hours message. When the
        // session values are absent, string concatenation prints them as the text null.
        if ("usuario_demo@correo.example".equals(getParameter("eMail"))) {
            getNewMenssageScript("Horario laboral de " + getSessionValue("HoraInicio") + " a " + getSessionValue("HoraFin"), "info");
        } else {
            // The password goes through the same encrypt call as in isValidAcceso, so both checks
            // compare against the stored encrypted form.
            if (validateSession(getParameter("eMail"), encrypt(getParameter("Password")))) {
                if (isValidTime()) {
                    //Actualizo la ultima fecha de acceso
                    ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
                    // The timestamp stored here is what isValidHorarioAcceso reads on a later
                    // login to count the hours since the last access.
                    connectionManager.execute("Update sicopbdc.Usuarios set UltimaFechaDeAcceso='" + getCurrentSQLDateTime() + "' Where IdUsuario='" + idUsuario + "';");
                    connectionManager.close();

                    BitacoraAccesos bitacoraAccesos = new BitacoraAccesos();
                    // Writes the access-log entry with the pool, the dealer database, the user id
                    // and the session's time zone.
                    bitacoraAccesos.logIn(getServerPoolName(), getDealerDatabase(), idUsuario, getCurrentSQLDateTime(), request, getSessionValue("ZonaHoraria"));
                    getResponseScript().addValid("Acceso concedido, redireccionando...");
                    String vLogin = "";
                    isIPadAgent();
                    getServerName();
                    // These are checked in order of precedence and the first enabled group wins.
                    // The second group also needs the user's IdPuesto to appear, by substring
                    // test, inside its Puestos parameter.
                    if ("1".equals(getParametroDeSistema("Habilitar", "CambiosDalton"))) {
                        vLogin = getParametroDeSistema("Dalton", "LoginURL");
                    } else if ("1".equals(getParametroDeSistema("Goto", "Habilitar")) && getParametroDeSistema("Goto", "Puestos").contains(getSessionValue("IdPuesto"))) {
                        vLogin = getParametroDeSistema("Goto", "URLLogin");
                    } else if ("1".equals(getParametroDeSistema("AzureAD", "HabilitarSSO"))) {
                        vLogin = getParametroDeSistema("AzureAD", "LoginURL");
                    }
                    // An empty URL means none of the three groups is enabled, so the user goes to
                    // index.html in the top frame instead.
                    if (!vLogin.isEmpty()) {
                        // Sends the dealer id and the URL-encoded credentials as query parameters
                        // to the parent frame. The local session is then invalidated.
                        getResponseScript().navigateTo(vLogin + "?IdDistribuidor=" + getSessionValue("IdDistribuidor")
                                + "&eMailSeekop=" + URLEncoder.encode(getParameter("eMail"), StandardCharsets.UTF_8)
                                + "&PasswordSeekop=" + URLEncoder.encode(getParameter("Password"), StandardCharsets.UTF_8), CommonConstants.TargetType.Parent);
                        request.getSession(false).invalidate();
                    } else {
                        getResponseScript().redirect(getURL("index.html"), CommonConstants.TargetType.Top);
                    }
                } else {
                    // Credentials are valid but the current hour is outside the allowed range, so
                    // the session is invalidated and the user stays logged out.
                    getNewMenssageScript("Horario laboral de " + getSessionValue("HoraInicio") + " a " + getSessionValue("HoraFin"), "info");
                    request.getSession(false).invalidate();
                }
            } else {
                // Wrong credentials only produce a warning; no session is touched here.
                getNewMenssageScript("Los datos proporcionados no son validos, favor de verificar.", "warning");
            }
        }
    }

    /**
     * Resolves the user's brand, database and server rows so it can read the five-key
     * Acceso/ValidarTiempo parameter. The brand is the first three characters of IdBaseDeDatos, so
     * "ABC123" gives IdMarca "ABC"; a value shorter than three characters makes substring throw.
     * When the flag is "1" and isValidHorarioAcceso reports enough idle hours, the user is set
     * inactive both in sicopbdc.Ejecutivos and in sicopdb.Usuarios on the user's own server pool.
     */
    private String isValidAcceso() {
        Usuarios usuarios = new Usuarios(getDatasource("sicopbdc"), "sicopbdc");
        usuarios.search("eMail='" + escapeSql(getParameter("eMail")) + "' And Password='" + encrypt(getParameter("Password")) + "'");
        String idUsuario = "";
        String horasUltimoLogeo = "";

        if (!usuarios.isEmpty()) {
            idUsuario = usuarios.getValue("IdUsuario");

            String idMarca;
            if (usuarios.isEmpty()) {
                idMarca = "";
            } else {
                idMarca = usuarios.getValue("IdBaseDeDatos").substring(0, 3);
            }
            Marcas marcas = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
            marcas.search("IdMarca='" + idMarca + "'");
            BasesDeDatos basesDeDatos = new BasesDeDatos(getDatasource("sicopbdc"), "sicopbdc");
            basesDeDatos.search("IdBaseDeDatos='" + usuarios.getValue("IdBaseDeDatos") + "'");
            Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
            servidores.search("IdServidor='" + basesDeDatos.getValue("IdServidor") + "'");

            String bandera = getParametroDeSistema(servidores.getValue("PoolDeConexion"), basesDeDatos.getValue("Nombre"), marcas.getValue("Nombre"), "Acceso", "ValidarTiempo");
            if ("1".equals(bandera)) {
                // An empty value here makes isValidHorarioAcceso fall back to 48 hours.
                horasUltimoLogeo = getParametroDeSistema(servidores.getValue("PoolDeConexion"), basesDeDatos.getValue("Nombre"), marcas.getValue("Nombre"), "Acceso", "HorasDeUltimoLogeo");
                if (isValidHorarioAcceso(usuarios.getValue("UltimaFechaDeAcceso"), horasUltimoLogeo)) {
                    ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
                    connectionManager.execute("Update sicopbdc.Ejecutivos set Activo = 0 Where IdEjecutivo='" + usuarios.getValue("IdUsuario") + "'");
                    connectionManager.close();
                    connectionManager = new ConnectionManager(servidores.getValue("PoolDeConexion"));
                    connectionManager.execute("Update sicopdb.Usuarios set Activo = 0 Where IdUsuario='" + usuarios.getValue("IdUsuario") + "'");
                    connectionManager.close();
                }
            }
        }
        return idUsuario;
    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una cadena SQL
    private String escapeSql(String value) {
        // A null value comes back as null. Example: it's becomes it''s, and a\b becomes a\\b.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns true when the whole hours elapsed since ultimaFechaDeAcceso reach the threshold.
     * Example: 53 hours since the last access with the default of 48 gives true. An unparseable
     * date is logged and yields false, so no deactivation happens. A non-numeric hours parameter
     * throws NumberFormatException, which is not caught here.
     */
    private boolean isValidHorarioAcceso(String ultimaFechaDeAcceso, String parameterHoras) {
        boolean ban = false;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date fechaUltimaFechaDeAcceso = dateFormat.parse(ultimaFechaDeAcceso);
            String horasUltimoLogeoStr;
            if ("".equals(parameterHoras)) {
                horasUltimoLogeoStr = "48";
            } else {
                horasUltimoLogeoStr = parameterHoras;
            }
            int horasUltimoLogeo = Integer.parseInt(horasUltimoLogeoStr);

            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
            prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
            status.search("IdStatus='" + prospecto.getValue("IdStatus") + "'");

            // Rebuilds the last-access instant from its parts; the month is reduced by one because
            // Calendar months start at zero.
            Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechaUltimaFechaDeAcceso), obtenerDatoFecha("MM", fechaUltimaFechaDeAcceso) - 1, obtenerDatoFecha("dd", fechaUltimaFechaDeAcceso),
                    obtenerDatoFecha("HH", fechaUltimaFechaDeAcceso), obtenerDatoFecha("mm", fechaUltimaFechaDeAcceso), obtenerDatoFecha("ss", fechaUltimaFechaDeAcceso));
            Date inicio = cal.getTime();
            // The current time is built the same way, so both instants use the same default
            // Calendar time zone and their difference is a plain elapsed time.
            Calendar cal2 = new GregorianCalendar(getCurrentYear(), getCurrentMonth() - 1, getCurrentDay(),
                    getCurrentHour24(), getCurrentMinute(), getCurrentSecond());
            Date fin = cal2.getTime();
            long dif = fin.getTime() - inicio.getTime();
            long MILLSECS_PER_DAY = 1 * 60 * 60 * 1000; // milisegundos en una hora
            // Integer division truncates, so 47 hours 59 minutes counts as 47 and does not reach a
            // 48-hour threshold.
            int horas = (int) (dif / MILLSECS_PER_DAY);
            if (horas >= horasUltimoLogeo) {
                ban = true;
            }
        } catch (ParseException ex) {
            Logger.getLogger(VerifyPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ban;
    }

    /**
     * Access is open when no start hour is in the session or when both bounds are "00:00:00".
     * Otherwise the current time must fall within start and end, both inclusive. Parsing with
     * "HH:mm" reads only the leading hour and minute, so "08:30:00" compares as 08:30. A parse
     * failure is logged and denies access.
     */
    private boolean isValidTime() {
        boolean b = false;
        //SimpleDateFormat para especificar el formato de hora
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        if (getSessionValue("HoraInicio") == null) {
            b = true;
        } else if (getSessionValue("HoraInicio").equals("00:00:00") && getSessionValue("HoraFin").equals("00:00:00")) {
            b = true;
        } else {
            try {
                Date horaIni = dateFormat.parse(getSessionValue("HoraInicio"));
                Date horaFin = dateFormat.parse(getSessionValue("HoraFin"));
                Date horaSis = dateFormat.parse(getHora(getSessionValue("ZonaHoraria")));

                if ((horaIni.before(horaSis) || horaIni.equals(horaSis)) && (horaFin.after(horaSis) || horaFin.equals(horaSis))) {
                    b = true;
                }
            } catch (ParseException ex) {
                Logger.getLogger(VerifyPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return b;
    }

    /**
     * America/Mexico_City is replaced by the fixed offset GMT-6, which has no daylight-saving
     * shift. An unknown zone ID makes TimeZone fall back to GMT. The result is not zero-padded: 9
     * hours 5 minutes gives "9:5:00", which the lenient "HH:mm" parse in isValidTime still reads
     * as 09:05.
     */
    private String getHora(String zonaHoraria) {
        Calendar gc = Calendar.getInstance();
        if ("America/Mexico_City".equals(zonaHoraria)) {
            zonaHoraria = "GMT-6";
        }
        gc.setTimeZone(TimeZone.getTimeZone(zonaHoraria));

        int h = gc.get(Calendar.HOUR_OF_DAY);
        int m = gc.get(Calendar.MINUTE);
        String horaSistema = String.valueOf(h) + ":" + String.valueOf(m) + ":00";
        return horaSistema;
    }

    /**
     * Updates the user's row in seekopws.wsurlusuario when one exists, otherwise inserts an active
     * one. Either way it stores an id from getIdWebSocket, and that call also raises the chosen
     * URL's session count. A second connection does the write while the first still holds the
     * query cursor. Returns the write's result, or false when an exception occurs.
     */
    private boolean setWebSocket(String idUsuario) {
        boolean b = false;
        try {
            ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
            ConnectionManager connectionProcess = new ConnectionManager("sicopbdc");
            try {
                if (connectionManager.executeQuery("Select IdUsuario, IdWSURL From seekopws.wsurlusuario Where IdUsuario='" + idUsuario + "';") && connectionManager.next()) {
                    b = connectionProcess.execute("Update seekopws.wsurlusuario Set IdWSURL = '" + getIdWebSocket() + "', Modificado = Now() Where IdUsuario = '" + idUsuario + "';");
                } else {
                    b = connectionProcess.execute("Insert Into seekopws.wsurlusuario (IdWSURL, IdUsuario, Registro, Modificado, Activo) Values ('" + getIdWebSocket() + "','" + idUsuario + "',Now(),Now(),1);");
                }
            } catch (Exception e) {
                registerError(id, e);
            }
            connectionManager.close();
            connectionProcess.close();
        } catch (Exception e) {
            registerError(id, e);
        }
        return b;
    }

    private String getIdWebSocket() {
        String id = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
            try {
                // Ordering by Sesiones ascending with Limit 1 picks the active URL with the fewest
                // sessions. The result is an empty string when no active row exists.
                if (connectionManager.executeQuery("SELECT IdWSURL FROM seekopws.wsurl Where activo = 1 Order By Sesiones Asc Limit 1;")) {
                    if (connectionManager.next()) {
                        id = connectionManager.getString("IdWSURL");
                        updateWebSocket(id);
                    }
                }
            } catch (Exception e) {
                registerError("getIdWebSocket.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getIdWebSocket", e);
        }
        return id;
    }

    /**
     * Increments Sesiones for the chosen URL, so the next getIdWebSocket call tends toward another
     * URL.
     */
    private String updateWebSocket(String idWSURL) {
        String id = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
            try {
                if (connectionManager.executeQuery("Update seekopws.wsurl Set Sesiones = Sesiones + 1 Where IdWSURL = '" + idWSURL + "';")) {
                    if (connectionManager.next()) {
                        id = connectionManager.getString("IdWSURL");
                    }
                }
            } catch (Exception e) {
                registerError("updateWebSocket", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("updateWebSocket.ConnectionManager", e);
        }
        return id;
    }
}
