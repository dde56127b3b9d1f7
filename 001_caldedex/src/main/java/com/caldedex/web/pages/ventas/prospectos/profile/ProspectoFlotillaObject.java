/*
 * Holds the prospect-side profiling answers for one fleet unit as public string fields, copied by
 * column name from a ProspectosFlotillas table. SavePage builds one next to each FlotillaObject
 * and stores it in a separate session map. getKey uses the same six identifiers as FlotillaObject,
 * so both maps index a given unit under the same key.
 */
package com.caldedex.web.pages.ventas.prospectos.profile;

import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosFlotillas;

import java.io.Serializable;

/**
 * <p>Title: ProspectoFlotillaObject </p>
 * <p>Description: Objeto con los datos capturados de las flotillas</p>
 */

@SuppressWarnings("serial")
public class ProspectoFlotillaObject implements Serializable {

    public String IdFlotilla;
    public String IdProspecto;
    public String IdProceso;
    public String IdAuto;
    public String Modelo;
    public String IdProducto;
    public String IdColor;
    public String IdActividadEmpresa;
    public String IdAcuerdo;
    public String IdCosteAnual;
    public String IdDisposicion;
    public String IdPolitica;
    public String IdRazonCompra;
    public String IdTipoFlota;
    public String IdTipoRepresentacion;
    public String IdClasificacion;
    public String IdGrupoEconomico;
    /**
     * Default status; SavePage replaces it with "Perfilamiento sin Guardar" before the object goes
     * into the session.
     */
    public String statusFlotilla = "Sin Perfilar";

    public ProspectoFlotillaObject() {
        
    }

    /**
     * Copies each column by name and overwrites any earlier values; statusFlotilla is not touched,
     * so a reload keeps the current status.
     */
    public void loadData(ProspectosFlotillas prospectoFlotilla){
        this.IdFlotilla = prospectoFlotilla.getValue("IdFlotilla");
        this.IdProspecto = prospectoFlotilla.getValue("IdProspecto");
        this.IdProceso = prospectoFlotilla.getValue("IdProceso");
        this.IdAuto = prospectoFlotilla.getValue("IdAuto");
        this.Modelo = prospectoFlotilla.getValue("Modelo");
        this.IdProducto = prospectoFlotilla.getValue("IdProducto");
        this.IdColor = prospectoFlotilla.getValue("IdColor");
        this.IdActividadEmpresa = prospectoFlotilla.getValue("IdActividadEmpresa");
        this.IdAcuerdo = prospectoFlotilla.getValue("IdAcuerdo");
        this.IdCosteAnual = prospectoFlotilla.getValue("IdCosteAnual");
        this.IdDisposicion = prospectoFlotilla.getValue("IdDisposicion");
        this.IdPolitica = prospectoFlotilla.getValue("IdPolitica");
        this.IdRazonCompra = prospectoFlotilla.getValue("IdRazonCompra");
        this.IdTipoFlota = prospectoFlotilla.getValue("IdTipoFlota");
        this.IdTipoRepresentacion = prospectoFlotilla.getValue("IdTipoRepresentacion");
        this.IdClasificacion = prospectoFlotilla.getValue("IdClasificacion");
        this.IdGrupoEconomico = prospectoFlotilla.getValue("IdGrupoEconomico");
    }

    /**
     * Builds the same hyphen-joined key as FlotillaObject.getKey, for example "10-2-5-2020-7-3",
     * so entries in the two session maps line up one to one for the same unit; a null part shows
     * as "null".
     */
    public String getKey(){
        return IdProspecto + "-" + IdProceso + "-" + IdAuto + "-" + Modelo + "-" + IdProducto + "-" + IdColor;
    }
}
