/*
 * Holds one row of the activities section of the market analysis export: a running number plus
 * four text columns, all set through the constructor and read by ActividadesExportDatasource when
 * the report asks for its fields.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

public class ActividadesExport {
    /**
     * Position of the row in its query result, starting at 1 as assigned by
     * FormExportPage.getActividades, and exposed to the report under the field name Numero.
     */
    private int contador;  
    private String programada;
    private String actividad;
    private String actividaddetalle;
    private String observaciones;
    
    public ActividadesExport(int contador, String programada, String actividad, String actividaddetalle, String observaciones) {
        this.contador = contador;
        this.programada = programada;
        this.actividad = actividad;
        this.actividaddetalle = actividaddetalle;
        this.observaciones = observaciones;
    }
    
     public String getProgramada() {
        return programada;
    }

    public void setProgramada(String programada) {
        this.programada = programada;
    }
    
     public String getActividad() {
        return actividad;
    }

    public void setActividad(String actividad) {
        this.actividad = actividad;
    }
    
     public String getActividaddetalle() {
        return actividaddetalle;
    }

    public void setActividaddetalle(String actividaddetalle) {
        this.actividaddetalle = actividaddetalle;
    }
    
    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
    
    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }
}
