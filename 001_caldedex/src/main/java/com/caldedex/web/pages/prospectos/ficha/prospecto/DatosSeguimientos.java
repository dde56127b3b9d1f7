/*
 * Holds one follow-up row of eight text values. DatosSeguimientosDatasource reads each value
 * through its getter when the report asks for the matching capitalized field name.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

/**
 * All values are Strings with no parsing or checks, so any value, including null, is stored as
 * given.
 */
public  class DatosSeguimientos{   
    private String primerContacto;
    private String contacto;
    private String actividadDetalle;
    private String status;
    private String observaciones;
    private String observacionesCumplimiento;
    private String cumplida;
    private String ejecutivo;
    
    
    /**
     * The arguments are positional and all of type String, so swapping two of them still compiles
     * and silently fills the wrong report columns.
     */
    public DatosSeguimientos(String primerContacto,String contacto,String actividadDetalle,String status,String observaciones,String observacionesCumplimiento,String cumplida,String ejecutivo){
        this.primerContacto=primerContacto;
        this.contacto=contacto;
        this.actividadDetalle=actividadDetalle;
        this.status=status;
        this.observaciones=observaciones;
        this.observacionesCumplimiento=observacionesCumplimiento;
        this.cumplida=cumplida;
        this.ejecutivo=ejecutivo;
    }

    public String getPrimerContacto() {
        return primerContacto;
    }

    /**
     * The setters let a row change after it has been handed to the datasource. The datasource
     * keeps the same object, so changes made before the report reads the row appear in the output.
     */
    public void setPrimerContacto(String primerContacto) {
        this.primerContacto = primerContacto;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getActividadDetalle() {
        return actividadDetalle;
    }

    public void setActividadDetalle(String actividadDetalle) {
        this.actividadDetalle = actividadDetalle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getObservacionesCumplimiento() {
        return observacionesCumplimiento;
    }

    public void setObservacionesCumplimiento(String observacionesCumplimiento) {
        this.observacionesCumplimiento = observacionesCumplimiento;
    }

    public String getCumplida() {
        return cumplida;
    }

    public void setCumplida(String cumplida) {
        this.cumplida = cumplida;
    }

    public String getEjecutivo() {
        return ejecutivo;
    }

    public void setEjecutivo(String ejecutivo) {
        this.ejecutivo = ejecutivo;
    }
    
 }
