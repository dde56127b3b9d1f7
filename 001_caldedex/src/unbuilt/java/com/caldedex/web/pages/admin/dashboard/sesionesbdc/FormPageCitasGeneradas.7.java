/*
 * Works out how long a BDC executive's sessions and pauses last, using MySQL time functions, and
 * builds the session-admin panel. Each query method gets a connection from the server pool, runs
 * one statement and reads a column from the first row only. It then closes the connection and
 * returns a default ("", 0, "0" or "-1") when there is no row or when an exception is logged
 * through registerError. Today's session is found by matching the year, month and day of inicio
 * against now(), together with IdEjecutivo. processUpdateSesionesBDCGMpausas finds that session,
 * then adds the paused time to its pause row through getDuracionMilliGeneral.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMpausas;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Overrides several duration helpers of CALDEDEXCommonComponents so that the arithmetic and
 * formatting run in SQL on the pool's database server rather than in Java.
 */
public class FormPageCitasGeneradas extends CALDEDEXCommonComponents {

    //Horas, minutos y segundos
    public String getDuracionMilliFormatGeneral(String msegundos) {
        // The value is divided by 1000 inside SQL, turned into a TIME and formatted as HH:MM:SS,
        // so "3723000" gives 3723 seconds and "01:02:03". The argument is pasted into the
        // statement as a number, not as a quoted literal.
        String s = "SELECT time_format(SEC_TO_TIME((" + msegundos + "/1000)),'%H:%i:%s')  as dato;";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                // Only the first row is read; without a row, dato keeps the empty string.
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliFormatGeneral.ConnectionManager", e);
            }
            // close sits after the inner try, so it still runs when the query or the read throws;
            // only a failure while building the ConnectionManager skips it.
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormatGeneral", e);
        }
        return dato;
    }

    @Override
    public String getDuracionMilli(String inicio) {
        // TIMESTAMPDIFF counts whole seconds from inicio to the server's now(), and the result is
        // scaled to milliseconds, so it is always a multiple of 1000. For example, an inicio 10
        // minutes ago yields "600000", and an inicio in the future yields a negative number.
        String s = "SELECT (TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', Now())) * 1000  as dato";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilli.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilli", e);
        }
        return dato;
    }

    @Override
    public String getDuracionMilliFormat(String inicio) {
        // Same elapsed time as getDuracionMilli, but formatted. For example, 3723 seconds gives
        // "01:02:03". MySQL lets %H exceed 23 for long TIME values, so the hours part can be
        // longer than two digits.
        String s = "SELECT time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', now())),'%H:%i:%s')  as dato";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliFormat.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormat", e);
        }
        return dato;
    }

    @Override
    public int getDuracionMilliGeneral(String inicio, String fin) {
        // Milliseconds from inicio to fin, read as an int. It is negative when fin is earlier than
        // inicio and stays 0 when the query fails. Both must be datetime literals MySQL can parse.
        String s = "SELECT (TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', '" + escapeSqlLiteral(fin) + "')) * 1000  as dato";
        int dato = 0;
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getInt("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliGeneral.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliGeneral", e);
        }
        return dato;
    }

    public String getDuracionMilliFormatGeneral(String inicio, String fin) {
        // Two-timestamp overload: it formats the seconds between inicio and fin as HH:MM:SS
        // instead of taking a millisecond count.
        String s = "SELECT time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, '" + escapeSqlLiteral(inicio) + "', '" + escapeSqlLiteral(fin) + "')),'%H:%i:%s')  as dato";
        String dato = "";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    dato = connectionManager.getString("dato");
                }
            } catch (Exception e) {
                registerError("getDuracionMilliFormatGeneral.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormatGeneral", e);
        }
        return dato;
    }

    // Actualiza la pausa de la sesion del dia del ejecutivo
    protected void processUpdateSesionesBDCGMpausas(String IdEjecutivo, boolean continuar, boolean pausar) {
        // The pause row is passed to initTableWithRequest with the Update transaction type before
        // it is searched and changed below.
        SesionesBDCGMpausas sesionpausas = new SesionesBDCGMpausas(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{sesionpausas});
        SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        // Locates today's session for the executive by calendar day of inicio; its IdSesion and
        // Pausa values drive every change below.
        sesion.search("year(inicio)= year(now()) and month(inicio)=month(now()) and day(inicio)=day(now())  and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'");
        // Must follow the session search, because the pause row is selected by the IdSesion just
        // read.
        sesionpausas.search("IdSesion='" + escapeSqlLiteral(sesion.getValue("IdSesion")) + "'");
        // On continue, the pause start is set to the session's Pausa timestamp.
        if (continuar) {
            sesionpausas.setValue("Inicio", sesion.getValue("Pausa"));
        }
        if (pausar) {
            sesionpausas.setValue("Fin", sesion.getValue("Pausa"));
            // On pause, the span from the pause row's Inicio to the session's Pausa is added to
            // the stored milisegundos. For example, 60000 stored, Inicio 10:00:00 and Pausa
            // 10:05:00 give 60000 + 300000 = 360000. When continuar and pausar are both true,
            // Inicio was just set to Pausa, so nothing is added.
            int duracion = sesionpausas.getInt("milisegundos") + getDuracionMilliGeneral(sesionpausas.getValue("Inicio"), sesion.getValue("Pausa"));
            sesionpausas.setValue("milisegundos", duracion);
        }
        sesionpausas.getUpdateSentences();
        sesionpausas.update(false);
    }

    protected String getInicioSesionDetail(String fechaI, String fechaF, String IdEncuesta) {
        getParametroDeSistema("MonitorBDC", "ANTICIPO");
        // Counts this survey's prospect rows rated by the logged-in user (session IdUsuario) whose
        // inicio falls between fechaI 00:00:00 and fechaF 23:59:59 inclusive. Only rows with a
        // matching IdDetalleEncuesta in encuestasresultados are counted. fechaI and fechaF are
        // expected as bare dates, because the times are appended to them.
        String query = "SELECT \n"
                + "\tcount(IdDetalleEncuesta) as total \n"
                + "FROM \n"
                + getDealerDatabase() + ".encuestasprospectos \n"
                + "where \n"
                + "\tIdEncuesta='" + escapeSqlLiteral(IdEncuesta) + "'\n"
                + "\tand IdCalificado='" + escapeSqlLiteral(getSessionValue("IdUsuario")) + "'\n"
                + "\tand inicio between '" + escapeSqlLiteral(fechaI) + " 00:00:00' and '" + escapeSqlLiteral(fechaF) + " 23:59:59'\n"
                + "    and IdDetalleEncuesta in (SELECT IdDetalleEncuesta FROM " + getDealerDatabase() + ".encuestasresultados)\n"
                + "order  by inicio desc; ";
        // COUNT always returns one row, so the "0" default is only seen when the connection or
        // query fails.
        String total = "0";
        try {
            ConnectionManager prioridadC = getConnectionManager(getServerPoolName());
            try {
                if (prioridadC.executeQuery(query) && prioridadC.next()) {
                    total = prioridadC.getString("total");
                }
            } catch (Exception e) {
                registerError("getHistorialContactoDetail.ConnectionManager", e);
            }
            prioridadC.close();
        } catch (Exception e) {
            registerError("getHistorialContactoDetail", e);
        }
        return total;
    }

    protected final HTMLTable getInicioSesionComponent() {
        // The outer table holds a header with a toggle image above the detail table. The detail
        // table starts hidden (display:none) and holds the session list and the button bar.
        HTMLTable table = new HTMLTable("ContentContainer", "scorecomponent", null, "width: 100%;");
        HTMLTable detail = new HTMLTable("HistorialContacto", null, null, "width: 100%; display:none;");
        HTMLTable botones = new HTMLTable(null, null, null, "width: 100%;");
        detail.addRow();
        new InputDate("InicioHistorial", "Fecha inicio", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        new InputDate("FinHistorial", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        // Each button posts to its own page through submit on click: refresh the monitor, end,
        // pause or continue, and start an executive's session.
        Button refresh = new Button("RefreshMonitor", getSystemImage("actions/refresh.png"), "Refrescar", "Permite refrescar el monitor");
        refresh.submit("onclick", getURL("dashboard/refresh/monitorbdc.html"), false);
        Button stop = new Button("StopCronoAdmin", getSystemImage("actions/stop.png"), "Finalizar", "Permite finalizar sesion a Ejecutivo");
        stop.submit("onclick", getURL("dashboard/end/sesion.html"), false);
        Button pause = new Button("PausarCronoAdmin", getSystemImage("actions/pause.png"), "Pausar/Continuar", "Permite pausar/continuar sesion a Ejecutivo");
        pause.submit("onclick", getURL("sesionesbdc/pausarcontinuar/sesion.html"), false);
        Button play = new Button("PlayCronoAdmin", getSystemImage("actions/play.png"), "Iniciar", "Permite iniciar sesion a Ejecutivo");
        play.submit("onclick", getURL("dashboard/begin/sesion.html"), false);
        botones.addCol(null, null, "nowrap='true'").add(refresh);
        // This empty full-width column pushes the stop, pause and play buttons to the right edge,
        // away from refresh.
        botones.addCol(null, null, null, "width: 100%;");
        botones.addCol(null, null, "nowrap='true'").add(stop);
        botones.addCol(null, null, "nowrap='true'").add(pause);
        botones.addCol(null, null, "nowrap='true'").add(play);
        detail.addRow();
        detail.addCol(null, null, "colspan='2'", null).add(getInicioSesionListContainer());
        detail.addRow();
        detail.addCol(null, null, "colspan='2'", null, null, null).add(botones);
        table.addCol();
        // The image's onclick calls MostrarOcultar with the detail table's id, HistorialContacto,
        // which is how the hidden panel is shown or hidden.
        HTMLElement upDown = new HTMLImg("xHistorialContacto", null, "src='/8.0/workspace/styles/images/frame/down.png' align='left' onclick=\"MostrarOcultar('HistorialContacto');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");
        table.addRow();
        table.addCol(null, "scoregroup_dashboard", null, null, null, "Administrador de Sesiones").add(upDown);
        table.addRow();
        table.addCol(null, "scorecomponent", null, null, null).add(detail);
        return table;
    }

    protected String getStatusSesionEjecutivo(String IdEjecutivo) {
        // -1 sin sesion hoy, 1 Status activo, 2 statusPausa activo, 0 ninguno
        String sttatusSesion = "-1";
        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            String s = "SELECT Status, statusPausa \n"
                    + "FROM \n"
                    + getDealerDatabase() + ".sesionesbdcgm \n"
                    + "where \n"
                    + "\tIdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "' \n"
                    + "    and year(inicio)= year(now())\n"
                    + "    and month(inicio)=month(now())\n"
                    + "    and day(inicio)= day(now());";
            try {
                // Only the first of today's rows for the executive is examined; with no row the
                // result stays "-1".
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    if (connectionManager.getString("Status").equalsIgnoreCase("1")) {
                        sttatusSesion = "1";
                    } else {
                        if (connectionManager.getString("statusPausa").equalsIgnoreCase("1")) {
                            sttatusSesion = "2";
                        } else {
                            sttatusSesion = "0";
                        }
                    }
                }
            } catch (Exception e) {
                registerError("getStatusSesionEjecutivo.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getStatusSesionEjecutivo", e);
        }
        return sttatusSesion;
    }

    protected String getValorInicioalPausar(String IdEjecutivo) {
        // Returns today's inicioalpausar value for the executive as text, or "0" when there is no
        // session today or the query fails.
        String valor = "0";
        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            String s = "SELECT inicioalpausar \n"
                    + "FROM \n"
                    + getDealerDatabase() + ".sesionesbdcgm \n"
                    + "where \n"
                    + "\tIdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "' \n"
                    + "    and year(inicio)= year(now())\n"
                    + "    and month(inicio)=month(now())\n"
                    + "    and day(inicio)= day(now());";
            try {
                if (connectionManager.executeQuery(s) && connectionManager.next()) {
                    valor = connectionManager.getString("inicioalpausar");
                }
            } catch (Exception e) {
                registerError("getStatusSesionEjecutivo.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getStatusSesionEjecutivo", e);
        }
        return valor;
    }

    /**
     * Reads the stored duracion of the executive's most recent session today (newest Inicio first,
     * limit 1) and formats it through getDuracionFormatParaCrono. It returns "0 m, 0s" when there
     * is no row.
     */
    protected String getDuracion(String IdEjecutivo) {
        String sentence = "";
        String dato = "0 m, 0s";
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            sentence = "SELECT Citas, Contactos, duracion as tiempoInvertido \n"
                    + "FROM "
                    + getDealerDatabase() + ".sesionesbdcgm\n"
                    + "where \n"
                    + " year(inicio)=year(now())\n"
                    + "and month(inicio)=month(now())\n"
                    + "and day(inicio)= day(now()) ";
            sentence += " and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'"
                    + "order by Inicio desc limit 1";
            try {
                if (connectionManager.executeQuery(sentence) && connectionManager.next()) {
                    // A malformed or short duracion makes the formatter throw; that is caught just
                    // below, and dato keeps its default.
                    dato = getDuracionFormatParaCrono(connectionManager.getString("tiempoInvertido"));
                }
            } catch (Exception e) {
                registerError("getDuracion.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("getDuracion", e);
        }
        return dato;
    }

    // Convierte una duracion HH:mm:ss en texto del tipo "h, m, s"
    @Override
    protected String getDuracionFormatParaCrono(String duracion) {
        // Reads fixed positions of an HH:MM:SS string, so the input must have at least 8
        // characters with two-digit hours. Otherwise substring throws to the caller.
        String dato = "0 m, 0 s";
        String tiempoInvertido = duracion;
        String duracionSesion = "";
        String seconds = "";
        int h = 0;
        int m = 0;
        duracionSesion += "";
        // A unit with a nonzero first digit keeps both digits; one with only a nonzero second
        // digit keeps that digit; a unit that is all zeros is left out. For example, "01:05:30"
        // gives "1 h, 5 m, 30 s".
        if (!tiempoInvertido.substring(0, 1).equals("0")) {
            duracionSesion += tiempoInvertido.substring(0, 2) + " h, ";
        } else if (!tiempoInvertido.substring(1, 2).equals("0")) {
            duracionSesion += tiempoInvertido.substring(1, 2) + " h, ";
        }

        if (!tiempoInvertido.substring(3, 4).equals("0")) {
            duracionSesion += tiempoInvertido.substring(3, 5) + " m, ";
        } else if (!tiempoInvertido.substring(4, 5).equals("0")) {
            duracionSesion += tiempoInvertido.substring(4, 5) + " m, ";
        }

        // Seconds are always written, with a leading zero dropped, so "…:07" becomes "7 s" and
        // "…:00" becomes "0 s".
        if (!tiempoInvertido.substring(6, 7).equals("0")) {
            seconds += tiempoInvertido.substring(6, 8) + " s";
        } else {
            seconds += tiempoInvertido.substring(7, 8) + " s";
        }
        // The "0 m, " prefix is added only when both hours and minutes were left out. For example,
        // "00:00:07" gives "0 m, 7 s", but "10:00:09" gives "10 h, 9 s" with no minutes part.
        dato = (duracionSesion.length() < 1 ? "0 m, " : duracionSesion) + seconds;
        return dato;
    }

    protected String datosUltimaSesionNow(String IdEjecutivo, String status, boolean duracion) {
        boolean comenzar = false;
        String sentence = "";
        String dato = "0 m, 0s";
        String limit = "";
        String finSession = "";
        String IdSesion = "";
        String InicioTS = "0";
        int yearS = 0;
        int monthS = 0;
        int dayS = 0;
        int hS = 0;
        int mS = 0;
        int sS = 0;
        try {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if (status.equalsIgnoreCase("1")) {
                limit = " fin ";
            } else {
                if (status.equalsIgnoreCase("0")) {
                    limit = " now() ";
                } else {
                    limit = " fin ";
                }
            }
            // The elapsed time is measured from the latest session's inicio to now() on the
            // server, not from any stored end value.
            sentence = "SELECT Citas, Contactos, time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, inicio, now())),'%H:%i:%s') tiempoInvertido \n"
                    + "FROM "
                    + getDealerDatabase() + ".sesionesbdcgm\n"
                    + "where \n"
                    + " year(inicio)=year(now())\n"
                    + "and month(inicio)=month(now())\n"
                    + "and day(inicio)= day(now()) ";
            sentence += " and IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "'"
                    + "order by Inicio desc limit 1";
            try {
                if (connectionManager.executeQuery(sentence) && connectionManager.next()) {
                    // When duracion is false, no formatting is done and the method returns its "0
                    // m, 0s" default.
                    if (duracion) {
                        String tiempoInvertido = connectionManager.getString("tiempoInvertido");
                        String duracionSesion = "";
                        String seconds = "";
                        int h = 0;
                        int m = 0;
                        duracionSesion += tiempoInvertido + " ------ ";
                        if (!tiempoInvertido.substring(0, 1).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(0, 2) + " h, ";
                            // Hours are converted to minutes here and added to the minutes part
                            // below, so the returned text has no hours unit.
                            h = (Integer.parseInt(tiempoInvertido.substring(0, 2)) * 60);
                        } else if (!tiempoInvertido.substring(1, 2).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(1, 2) + " h, ";
                            h = (Integer.parseInt(tiempoInvertido.substring(1, 2)) * 60);
                        }

                        if (!tiempoInvertido.substring(3, 4).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(3, 5) + " m, ";
                            // Traced for "01:05:30": h = 60 and m = 60 + 5 = 65, which yields "65
                            // m, 30 s " with a trailing space. For "00:00:07", m stays 0, giving
                            // "0 m, 7 s ".
                            m = (h + Integer.parseInt(tiempoInvertido.substring(3, 5)));
                        } else if (!tiempoInvertido.substring(4, 5).equals("0")) {
                            duracionSesion += tiempoInvertido.substring(4, 5) + " m, ";
                            m = (h + Integer.parseInt(tiempoInvertido.substring(4, 5)));
                        } else {
                            m = h;
                        }

                        if (!tiempoInvertido.substring(6, 7).equals("0")) {
                            seconds += tiempoInvertido.substring(6, 8) + " s ";
                        } else {
                            seconds += tiempoInvertido.substring(7, 8) + " s ";
                        }
                        dato = m + " m, " + seconds;
                    }

                    finSession = connectionManager.getString("Fin");
                    IdSesion = connectionManager.getString("IdSesion");
                    yearS = Integer.parseInt(connectionManager.getString("a"));
                    monthS = Integer.parseInt(connectionManager.getString("b"));
                    dayS = Integer.parseInt(connectionManager.getString("c"));
                    hS = Integer.parseInt(connectionManager.getString("d"));
                    mS = Integer.parseInt(connectionManager.getString("e"));
                    sS = Integer.parseInt(connectionManager.getString("f"));

                    Calendar cal = new GregorianCalendar(yearS, monthS - 1, dayS, hS, mS, sS);
                    long inicioMillisSession = cal.getTimeInMillis(); // lee fechas horas y lo castea en milisegundos
                    InicioTS = String.valueOf(inicioMillisSession);
                    comenzar = true;
                }

            } catch (Exception e) {
                registerError("datosUltimaSesionBoolean.ConnectionManager", e);
            }
            connectionManager.close();
        } catch (Exception e) {
            registerError("datosUltimaSesionBoolean", e);
        }
        return dato;
    }

    public final HTMLDiv getConfirmacionDeCierreContainer() {
        // Wraps the confirmation-of-close component in a full-width div with the
        // dashboardcontainer class, so it can be placed like the other dashboard containers.
        HTMLDiv div = new HTMLDiv("getConfirmacionDeCierreContainer", "dashboardcontainer", null, "width: 100%;");
        div.add(getConfirmacionDeCierreComponent());
        return div;
    }

    // Escapa un valor para usarlo dentro de un literal de cadena SQL
    private static String escapeSqlLiteral(String value) {
        // Backslashes are doubled and single quotes are doubled, so "O'Brien" becomes "O''Brien"
        // and "a\b" becomes "a\\b" inside a quoted literal. A null input returns null, which
        // string concatenation then writes as the text null inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
