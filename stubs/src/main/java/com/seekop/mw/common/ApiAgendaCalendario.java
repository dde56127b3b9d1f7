// Replaces the missing middleware client library (com.seekop.mw): one day of an adviser's calendar and its number of appointments.
package com.seekop.mw.common;

public class ApiAgendaCalendario {
    private String fecha = "";
    private String citas = "0";

    public ApiAgendaCalendario() {
    }

    public ApiAgendaCalendario(String fecha, String citas) {
        this.fecha = fecha;
        this.citas = citas;
    }

    /** The day, yyyy-MM-dd. */
    public String getFecha() {
        return fecha;
    }

    /** The appointments of the day, as text. */
    public String getCitas() {
        return citas;
    }
}
