/*
 * Builds the page that times a sales visit to one prospect, with a clock, the prospect's car of
 * interest, the activity detail and a button that ends the visit. The constructor first lays out
 * the form, then looks in prospectosvisitascronometro for a started row (Tipo 0, Iniciada 1) for
 * the session's executive and this prospect. If one exists, its Fecha, split into the six date
 * fields, becomes epoch milliseconds for the client call visitaIniciada. Otherwise it inserts a
 * started row, stamps the day's visit record as begun, and calls empezarDetener. getVisitaIniciada
 * must run before getMilisegundos, because only it fills those fields.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.pages.dashboard.FormPage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VisitaVentasPage extends FormPage {

    private int anio;
    private int mes;
    private int dias;
    private int horas;
    private int minutos;
    private int segundos;

    public VisitaVentasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "");
        addScriptReference(getScript("CronometroVisitas.js"));
        addLink(getStyle("form.css"));
        initForm();

        // On a reload of a visit already started, the clock resumes from the stored start time
        // instead of inserting a second row.
        if (getVisitaIniciada()) {
            document.addAfterInitialization("visitaIniciada(" + getMilisegundos() + ");");
        } else {
            // The insert comes before the visit record update, and the return values of both calls
            // are ignored, so the page renders the same whether either write succeeds.
            getIniciarVisita();
            getActualizarVisitaIniciada();
            document.addAfterInitialization("empezarDetener();");
        }
    }

    // Escapa comillas y diagonales inversas para usar el valor dentro de un literal SQL
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private void initForm() {
        Layout tabla = new Layout();

        tabla.addRow();
        tabla.addCol().add(getVisita());

        tabla.addRow();
        tabla.addCol().add(getCheckList());

        tabla.addRow();
        tabla.addCol().add(getBotonTerminarVisita());

        super.add(tabla);
    }

    private Frame getVisita() {
        // addFrame returns the frame for the layout, while the clock is added through the
        // inherited form, which addForm has just set up.
        Frame formFrame = addForm().addFrame("Visita Iniciada");
        form.addRow();
        form.addCol();
        form.add(getCronometro());
        return formFrame;
    }

    private HTMLTable getCronometro() {
        HTMLTable crono = new HTMLTable("CronometroVisitas", null, null, "align-self: center; height: 100%; width: 100%;");
        crono.addRow();
        crono.addCol()
                .add(new HTMLLabel(null, null, null, "font-weight: bold; color: #363431;", null, "Tiempo Invertido"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 2px;")
                .add(new HTMLLabel("cronometro", null, null, "align: center; font-size: 24px; font-weight: bold; color: #363431; ", null, "00:00:00"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 5px;")
                .add(new HTMLLabel(null, null, null, "font-weight: bold; color: #363431;", null, "Auto de Interes"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 2px;")
                .add(new HTMLLabel(null, null, null, null, null, getAutoInteres()));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 5px;")
                .add(new HTMLLabel(null, null, null, "font-weight: bold; color: #363431;", null, "Tipo de Actividad Detalle"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 2px;")
                .add(new HTMLLabel(null, null, null, null, null, getTipoActividadDetalle()));
        return crono;
    }

    private HTMLButton getBotonTerminarVisita() {
        HTMLButton boton = new HTMLButton();
        boton.setContent("Terminar Visita");
        // Passes on IdProspecto, IdSeguimiento and Programada unchanged, the same keys that
        // getActualizarVisitaIniciada uses to find the visit record.
        boton.submit("onclick", getURL("terminarvisita.html"));
        boton.addParameter("IdProspecto", getParameter("IdProspecto"));
        boton.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        boton.addParameter("Programada", getParameter("Programada"));

        boton.addStyle("background-color", "#022986");
        boton.addStyle("color", "#d5dce2");
        boton.addStyle("border-radius", "10px");
        boton.addStyle("width", "250px");
        boton.addStyle("height", "50px");
        boton.addStyle("font-size", "20px");
        return boton;
    }

    private String getTipoActividad() {
        TipoActividad tipoActividad = new TipoActividad(getDatasource(getServerPoolName()), getBrandDatabase());
        tipoActividad.search("IdTipoActividad = '" + sqlEscape(getParameter("IdTipoActividad")) + "'");
        return tipoActividad.getValue("Nombre");
    }

    private String getAutoInteres() {
        String auto = "";
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        // The loop keeps only the last car name returned. If no rows match, it returns an empty
        // string.
        con.executeQuery("select b.nombre from " + getDealerDatabase() + ".prospectostiponegocio a, " + getCorporateDatabase() + ".autos b where a.idauto = b.idauto and idprospecto = '" + sqlEscape(getParameter("IdProspecto")) + "';");
        while (con.next()) {
            auto = con.getString("nombre");
        }
        con.close();
        return auto;
    }

    private String getTipoActividadDetalle() {
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        tipoActividadDetalle.search("IdTipoActividadDetalle = '" + sqlEscape(getParameter("IdTipoActividadDetalle")) + "'");
        return tipoActividadDetalle.getValue("Nombre");
    }

    private boolean getVisitaIniciada() {
        boolean ban = false;
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        con.executeQuery("SELECT Iniciada, Fecha, year(Fecha) "
                + "as anio, month(Fecha) "
                + "as mes, day(Fecha) as dia, "
                + "hour(Fecha) as horas, minute(Fecha) "
                + "as minutos, second(Fecha) as segundos FROM " + getDealerDatabase() + ".prospectosvisitascronometro WHERE Tipo = '0'"
                + " AND IdEjecutivo = '" + getSessionValue("IdEjecutivo") + "' AND IdProspecto = '" + sqlEscape(getParameter("IdProspecto")) + "'");
        while (con.next()) {
            // Only started rows fill the date fields. If several match, the last one read wins. If
            // none match, the fields keep their default of zero and the method returns false.
            if (con.getString("Iniciada").equals("1")) {
                anio = con.getInt("anio");
                mes = con.getInt("mes");
                dias = con.getInt("dia");
                horas = con.getInt("horas");
                minutos = con.getInt("minutos");
                segundos = con.getInt("segundos");
                ban = true;
            }
        }
        con.close();
        return ban;
    }

    private boolean getIniciarVisita() {
        boolean ban = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        command.execute("INSERT INTO " + getDealerDatabase() + ".prospectosvisitascronometro "
                + "(IdEjecutivo, IdProspecto, Fecha, Iniciada, Tipo) "
                + "VALUES ('" + getSessionValue("IdEjecutivo") + "', '" + sqlEscape(getParameter("IdProspecto")) + "', '" + getCurrentSQLDateTime() + "', 1, 0);");
        command.close();
        return ban;
    }

    private String getMilisegundos() {
        // Calendar months are zero-based, so a stored month of 3 becomes index 2. The date is read
        // in the JVM's default time zone.
        Calendar cal = new GregorianCalendar(anio, mes - 1, dias, horas, minutos, segundos);
        long inicioMillisSession = cal.getTimeInMillis();
        return String.valueOf(inicioMillisSession);
    }

    private boolean getActualizarVisitaIniciada() {
        boolean b = false;
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto = '" + sqlEscape(getParameter("IdProspecto")) + "'");
        // The visit record is touched only when the prospect exists. It is then found by
        // IdSeguimiento and Programada, not by the prospect id.
        if (!prospectos.isEmpty()) {
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            try {
                ProspectosVisitasDelDia visitas = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getDealerDatabase());
                visitas.search("IdSeguimiento = '" + sqlEscape(getParameter("IdSeguimiento")) + "' AND Programada = '" + sqlEscape(getParameter("Programada")) + "'");
                if (!visitas.isEmpty()) {
                    String hoy = getCurrentSQLDateTime();
                    visitas.setValue("InicioVisita", hoy);
                    // Status V together with InicioVisita set to the current server time marks the
                    // visit as begun. The method returns true only when update() reports success.
                    visitas.setValue("Status", "V");
                    if (visitas.update()) {
                        b = true;
                    }
                }
            } catch (Exception e) {
                // Any exception leads to a false result, and the finally block still closes the
                // command connection before the method returns.
                return b;
            } finally {
                command.close();
            }
        }
        return b;
    }

}
