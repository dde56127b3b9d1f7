/*
 * Builds the page shown while an executive presents to a prospect. It has a stopwatch panel with
 * the car of interest, the activity detail and an editable message, and a button that submits to
 * terminarpresentacion.html. The constructor calls getVisitaIniciada to look for a started Tipo 1
 * row in prospectosvisitascronometro for this executive and prospect. If one exists, its Fecha
 * parts fill the six time fields and are passed as epoch milliseconds to the client function
 * visitaIniciada. Otherwise a started row is inserted, the day's visit row is stamped with the
 * presentation start and status P, and the client function empezarDetener is queued. Because that
 * inserted row is what later loads find, reloading the page resumes the timer instead of inserting
 * again.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.pages.dashboard.FormPage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class VisitaPresentacionPage extends FormPage {

    /**
     * These six fields hold the parts of the started row's Fecha, filled by getVisitaIniciada and
     * read by getMilisegundos. They stay zero when no started row exists.
     */
    private int anio;
    private int mes;
    private int dias;
    private int horas;
    private int minutos;
    private int segundos;

    public VisitaPresentacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "");
        addScriptReference(getScript("CronometroVisitas.js"));
        addLink(getStyle("form.css"));
        initForm();

        // getVisitaIniciada must run before getMilisegundos, because it fills the fields that
        // getMilisegundos converts.
        if (getVisitaIniciada()) {
            document.addAfterInitialization("visitaIniciada(" + getMilisegundos() + ");");
        } else {
            // The timer row is inserted before the visit row is updated; the return values of both
            // calls are ignored.
            getIniciarVisita();
            getActualizarPresentacionIniciada();
            document.addAfterInitialization("empezarDetener();");
        }
    }

    /**
     * Lays out a single column with the visit panel in the first row and the finish button in the
     * second.
     */
    private void initForm() {
        Layout tabla = new Layout();
        //Add content
        tabla.addRow();
        tabla.addCol().add(getVisita());
        tabla.addRow();
        tabla.addCol().add(getBotonTerminarVisita());
        super.add(tabla);
    }

    private Frame getVisita() {
        Frame formFrame = addForm().addFrame("Presentacion Iniciada");
        form.addRow();
        form.addCol();
        form.add(getCronometro());
        return formFrame;
    }

    private HTMLTable getCronometro() {
        HTMLTable crono = new HTMLTable("CronometroVisitas", null, null, "align-self: center; height: 100%; width: 100%;");
        // Add Content
        crono.addRow();
        crono.addCol().add(new HTMLLabel(null, null, null, "font-weight: bold; color: #363431;", null, "Tiempo Invertido"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 2px;").add(new HTMLLabel("cronometro", null, null, "align: center; font-size: 24px; font-weight: bold; color: #363431; ", null, "00:00:00"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 5px;").add(new HTMLLabel(null, null, null, "font-weight: bold; color: #363431;", null, "Auto de Interes"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 2px;").add(new HTMLLabel(null, null, null, null, null, getAutoInteres()));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 5px;").add(new HTMLLabel(null, null, null, "font-weight: bold; color: #363431;", null, "Tipo de Actividad Detalle"));
        crono.addRow();
        crono.addCol(null, null, null, "padding-top: 2px;").add(new HTMLLabel(null, null, null, null, null, getTipoActividadDetalle()));
        crono.addRow();
        // The text area is prefilled with the Visitas/MensajeEjecutivo system parameter.
        crono.addCol(null, null, null, "padding-top: 2px;").add(getInputTextArea("scriptEjecutivo", "Mensaje", 500, getParametroDeSistema("Visitas", "MensajeEjecutivo")));
        return crono;
    }

    private HTMLButton getBotonTerminarVisita() {
        HTMLButton boton = new HTMLButton();
        boton.setContent("Terminar Presentación");
        // The button forwards this request's IdProspecto, IdSeguimiento and Programada to the
        // end-of-presentation page.
        boton.submit("onclick", getURL("terminarpresentacion.html"));
        boton.addParameter("IdProspecto", getParameter("IdProspecto"));
        boton.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        boton.addParameter("Programada", getParameter("Programada"));
        boton.addStyle("background-color","#022986");
        boton.addStyle("color","#d5dce2");
        boton.addStyle("border-radius","10px");
        boton.addStyle("width","250px");
        boton.addStyle("height","50px");
        boton.addStyle("font-size","20px");
        return boton;
    }
        
    //********************************Métodos*************************************************    
    private String getAutoInteres() {
        String auto = "";
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        con.executeQuery("select b.nombre from " + getDealerDatabase() + ".prospectostiponegocio a, " + getCorporateDatabase() + ".autos b where a.idauto = b.idauto and idprospecto = '" + escapeSql(getParameter("IdProspecto")) + "';");
        while (con.next()) {
            auto = con.getString("nombre");
        }
        con.close();
        return auto;
    }

    private String getTipoActividadDetalle() {
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
        // Reads from the brand database; the Nombre column of the matched row is shown as the
        // activity detail.
        tipoActividadDetalle.search("IdTipoActividadDetalle = '" + escapeSql(getParameter("IdTipoActividadDetalle")) + "'");
        return tipoActividadDetalle.getValue("Nombre");
    }

    /**
     * Only rows whose Iniciada is "1" fill the time fields; with several such rows the last one
     * read wins. It returns true when at least one started row exists.
     */
    private boolean getVisitaIniciada() {
        boolean ban = false;
        ConnectionManager con = new ConnectionManager(getServerPoolName());
        con.executeQuery("SELECT Iniciada, Fecha, "
                + "year(Fecha) as anio, "
                + "month(Fecha) as mes, "
                + "day(Fecha) as dia, "
                + "hour(Fecha) as horas, "
                + "minute(Fecha) as minutos, "
                + "second(Fecha) as segundos "
                + "FROM " + getDealerDatabase() + ".prospectosvisitascronometro WHERE Tipo = '1' "
                + "AND IdEjecutivo = '" + escapeSql(getSessionValue("IdEjecutivo")) + "' "
                + "AND IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "'");
        while (con.next()) {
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
        // Inserts with Iniciada 1 and Tipo 1, which is exactly what getVisitaIniciada looks for,
        // and uses the current time as the timer start.
        command.execute("INSERT INTO " + getDealerDatabase() + ".prospectosvisitascronometro "
                + "(IdEjecutivo, IdProspecto, Fecha, Iniciada, Tipo) VALUES "
                + "('" + escapeSql(getSessionValue("IdEjecutivo")) + "', '" + escapeSql(getParameter("IdProspecto")) + "', '" + getCurrentSQLDateTime() + "', "
                + "1, 1);");
        command.close();
        return ban;
    }

    /**
     * Converts the stored Fecha parts back to epoch milliseconds in the server's default time
     * zone. The month is reduced by one because Calendar months start at zero, so a stored mes of
     * 2 becomes February.
     */
    private String getMilisegundos() {
        Calendar cal = new GregorianCalendar(anio,
                mes - 1,
                dias,
                horas,
                minutos,
                segundos);
        long inicioMillisSession = cal.getTimeInMillis();
        return String.valueOf(inicioMillisSession);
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
     * Acts only when the prospect exists. It then finds the visit row by IdSeguimiento and
     * Programada, sets InicioPresentacion to the current time and Status to "P", and returns
     * whether the update succeeded. Any exception returns false, and the finally block still
     * closes the connection.
     */
    private boolean getActualizarPresentacionIniciada() {
        boolean b = false;
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "'");
        if (!prospectos.isEmpty()) {
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            try {
                ProspectosVisitasDelDia visitas = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getDealerDatabase());
                visitas.search("IdSeguimiento = '" + escapeSql(getParameter("IdSeguimiento")) + "' AND Programada = '" + escapeSql(getParameter("Programada")) + "'");
                if (!visitas.isEmpty()) {
                    String hoy = getCurrentSQLDateTime();
                    visitas.setValue("InicioPresentacion", hoy);
                    visitas.setValue("Status", "P");
                    if (visitas.update()) {
                        b = true;
                    }
                }
            } catch (Exception e) {
                return b;
            } finally {
                command.close();
            }
        }
        return b;
    }
}
