/*
 * Serializable holder for four filter values: IdEj, FechaI and FechaF as strings and Estado as an
 * Integer. The constructor sets all four, and the setters replace them without any parsing or
 * validation.
 */
package com.caldedex.web.pages.reportebdc;

import java.io.Serializable;

public class ReporteFilter implements Serializable {

    private String IdEj;
    private String FechaI;
    /**
     * Because Estado is a boxed Integer, a filter can carry no Estado at all (null).
     */
    private Integer Estado;
    private String FechaF;

    public ReporteFilter(String IdEj, String FechaI, Integer Estado, String FechaF) {
        this.IdEj = IdEj;
        this.FechaI = FechaI;
        this.Estado = Estado;
        this.FechaF = FechaF;
    }

    public String getIdEj() {
        return IdEj;
    }

    public void setIdEj(String IdEj) {
        this.IdEj = IdEj;
    }

    public String getFechaI() {
        return FechaI;
    }

    public void setFechaI(String FechaI) {
        this.FechaI = FechaI;
    }

    public Integer getEstado() {
        return Estado;
    }

    public void setEstado(Integer Estado) {
        this.Estado = Estado;
    }

    public String getFechaF() {
        return FechaF;
    }

    public void setFechaF(String FechaF) {
        this.FechaF = FechaF;
    }

}
