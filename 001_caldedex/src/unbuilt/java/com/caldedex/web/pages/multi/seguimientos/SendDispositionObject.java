/*
 * Mutable bean: each of its fourteen private String fields has a matching public getter and setter
 * that read or store it with no checks or conversion.
 */
package com.caldedex.web.pages.multi.seguimientos;

public class SendDispositionObject {

    /**
     * These eight start as empty strings, so their getters return "" when never set.
     */
    private String idDistribuidor = "";
    private String idProspecto = "";
    private String disposition = "";
    private String idEjecutivo = "";
    private String fecha = "";
    private String origen = "";
    private String atencion_inicial = "";
    private String generado_por = "";

    /**
     * These six have no initializer and stay null until set.
     */
    private String idMensaje;
    private String canal;
    private String sentimiento;
    private String tipoInteraccion;
    private String fecha_cita;
    private String idseguimiento;

    /**
     * The accessor names keep the field's underscore, so JavaBeans introspection sees the property
     * as atencion_inicial; the same holds for generado_por and fecha_cita.
     */
    public String getAtencion_inicial() {
        return atencion_inicial;
    }

    public void setAtencion_inicial(String atencion_inicial) {
        this.atencion_inicial = atencion_inicial;
    }

    public String getGenerado_por() {
        return generado_por;
    }

    public void setGenerado_por(String generado_por) {
        this.generado_por = generado_por;
    }

    public String getIdDistribuidor() {
        return idDistribuidor;
    }

    /**
     * Setters store whatever they receive, so a field that starts as "" can still become null.
     */
    public void setIdDistribuidor(String idDistribuidor) {
        this.idDistribuidor = idDistribuidor;
    }

    public String getIdProspecto() {
        return idProspecto;
    }

    public void setIdProspecto(String idProspecto) {
        this.idProspecto = idProspecto;
    }

    public String getDisposition() {
        return disposition;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public String getIdEjecutivo() {
        return idEjecutivo;
    }

    public void setIdEjecutivo(String idEjecutivo) {
        this.idEjecutivo = idEjecutivo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getIdMensaje() {
        return idMensaje;
    }

    public void setIdMensaje(String idMensaje) {
        this.idMensaje = idMensaje;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getSentimiento() {
        return sentimiento;
    }

    public void setSentimiento(String sentimiento) {
        this.sentimiento = sentimiento;
    }

    public String getTipoInteraccion() {
        return tipoInteraccion;
    }

    public void setTipoInteraccion(String tipoInteraccion) {
        this.tipoInteraccion = tipoInteraccion;
    }

    public String getFecha_cita() {
        return fecha_cita;
    }

    public void setFecha_cita(String fecha_cita) {
        this.fecha_cita = fecha_cita;
    }

    /**
     * JavaBeans introspection names this property idseguimiento, all lowercase, unlike the
     * idSeguimiento spelling in SeguimientosObjet.
     */
    public String getIdseguimiento() {
        return idseguimiento;
    }

    public void setIdseguimiento(String idseguimiento) {
        this.idseguimiento = idseguimiento;
    }
}
