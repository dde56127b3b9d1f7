/*
 * Serializable holder for one ordering criterion, made of a table id, a field id and a direction,
 * all kept as strings.
 */
package com.caldedex.web.pages.srt;

import java.io.Serializable;

public class ValoresOrder implements Serializable{

    /**
     * The getter and setter names drop the Id prefix: getTabla and setTabla read and write
     * IdTabla, and getCampo and setCampo read and write IdCampo.
     */
    private String IdTabla;
    private String IdCampo;
    private String Direccion;
    
    //Constructor vacio
    public ValoresOrder() {
        // The no-argument constructor sets all three fields to empty strings, so a getter returns
        // null only when a setter or the other constructor has stored null.
        IdTabla = "";
        IdCampo = "";
        Direccion = "";
    }    
    //Constructor
    public ValoresOrder(String idTabla, String idCampo,
            String direccion) {
        this.IdTabla = idTabla;
        this.IdCampo = idCampo;
        this.Direccion = direccion;
    }
    
    public String getTabla() {
        return IdTabla;
    }

    public void setTabla( String IdTabla ) {
        this.IdTabla = IdTabla;
    }

    public String getCampo() {
        return IdCampo;
    }

    public void setCampo( String IdCampo ) {
        this.IdCampo = IdCampo;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion( String Direccion ) {
        this.Direccion = Direccion;
    }
    
}
