/*
 * Holds one fleet unit's captured data as public string fields, copied by column name from a
 * Flotillas table. It is Serializable because SavePage keeps it in the HTTP session. loadData
 * fills the fields, and getKey identifies the unit inside that session map.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import com.caldedex.web.common.database.caldedex.distribuidor.Flotillas;

import java.io.Serializable;

/**
 * <p>Title: FlotillaObject </p>
 * <p>Description: Objeto con los datos capturados de las flotillas</p>
 */

@SuppressWarnings("serial")
public class FlotillaObject implements Serializable {

    public String IdFlotilla;
    public String IdProspecto;
    public String IdProceso;
    public String IdAuto;
    public String Modelo;
    public String IdProducto;
    public String IdColor;
    public String Titulo;
    public String Renovacion;
    public String PeriodoRenovacion;
    public String MesesRenovacion;
    public String Tipo;
    public String IdCombustible;
    public String KilometrajeRenovacion;
    public String IdContactoPrincipal;
    public String IdStatus;
    /**
     * Starts as "Sin Perfilar"; SavePage overwrites it with "Perfilamiento sin Guardar" before
     * storing the object.
     */
    public String statusFlotilla = "Sin Perfilar";

    public FlotillaObject() {
        
    }

    /**
     * Overwrites every column-backed field with the table's current values and leaves
     * statusFlotilla as it was.
     */
    public void loadData(Flotillas flotilla){
        this.IdFlotilla = flotilla.getValue("IdFlotilla");
        this.IdProspecto = flotilla.getValue("IdProspecto");
        this.IdProceso = flotilla.getValue("IdProceso");
        this.IdAuto = flotilla.getValue("IdAuto");
        this.Modelo = flotilla.getValue("Modelo");
        this.IdProducto = flotilla.getValue("IdProducto");
        this.IdColor = flotilla.getValue("IdColor");
        this.Titulo = flotilla.getValue("Titulo");
        this.Renovacion = flotilla.getValue("Renovacion");
        this.PeriodoRenovacion = flotilla.getValue("PeriodoRenovacion");
        this.MesesRenovacion = flotilla.getValue("MesesRenovacion");
        this.Tipo = flotilla.getValue("Tipo");
        this.IdCombustible = flotilla.getValue("IdCombustible");
        this.KilometrajeRenovacion = flotilla.getValue("KilometrajeRenovacion");
        this.IdContactoPrincipal = flotilla.getValue("IdContactoPrincipal");
        this.IdStatus = flotilla.getValue("IdStatus");
    }

    /**
     * Joins the six unit identifiers with hyphens: prospect 10, process 2, car 5, model 2020,
     * product 7 and colour 3 give "10-2-5-2020-7-3", and a null field appears as "null".
     * IdFlotilla is not part of the key, so two records for the same unit replace each other in a
     * map.
     */
    public String getKey(){
        return IdProspecto + "-" + IdProceso + "-" + IdAuto + "-" + Modelo + "-" + IdProducto + "-" + IdColor;
    }
}
