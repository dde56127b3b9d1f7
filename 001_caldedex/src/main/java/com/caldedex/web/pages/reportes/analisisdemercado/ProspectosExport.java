/*
 * Holds one prospect row for export: a running number, the prospect id and name, the first-contact
 * value and the follow-ups value. All are set through the constructor and exposed through plain
 * getters and setters.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

public class ProspectosExport {
    
    /**
     * Sequence number for the export; the datasource reports it under the field name Numero.
     */
    private int contador;
    /**
     * Kept with the row, but the datasource maps no report field to it.
     */
    private String idprospecto;
    private String prospecto;
    private String primercontacto;
    private String seguimientos;

    public ProspectosExport(int contador, String idprospecto, String prospecto, String primercontacto, String seguimientos) {
        this.contador = contador;
        this.idprospecto = idprospecto;
        this.prospecto = prospecto;
        this.primercontacto = primercontacto;
        this.seguimientos = seguimientos;
    }

    public String getIdprospecto() {
        return idprospecto;
    }

    public void setIdprospecto(String idprospecto) {
        this.idprospecto = idprospecto;
    }    

    public String getProspecto() {
        return prospecto;
    }

    public void setProspecto(String prospecto) {
        this.prospecto = prospecto;
    }

    public String getPrimercontacto() {
        return primercontacto;
    }

    public void setPrimercontacto(String primercontacto) {
        this.primercontacto = primercontacto;
    }

    public String getSeguimientos() {
        return seguimientos;
    }

    public void setSeguimientos(String seguimientos) {
        this.seguimientos = seguimientos;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    } 
    
}
