/*
 * Plain mutable holder with a string identifier, seven boolean flags (tel1 to tel5, eMail, eMail2)
 * and two strings, segmeto and calificacion. Each is read and written through a matching getter
 * and setter that has no validation and no side effects.
 */
package com.caldedex.web.pages.prospectos.manager;

public class ObjectProspectosMDM {
    /**
     * Strings start empty and booleans start false, so a new instance returns non-null values from
     * every getter until a setter is given null.
     */
    private String idMDM = "";
    private boolean tel1=false;
    private boolean tel2=false;
    private boolean tel3=false;
    private boolean tel4=false;
    private boolean tel5=false;
    private boolean eMail=false;
    private boolean eMail2=false;
    /**
     * segmeto and calificacion are stored exactly as passed; their setters neither trim nor check
     * the value.
     */
    private String  segmeto = "";
    private String calificacion = "";

    public String getIdMDM() {
        return idMDM;
    }

    public void setIdMDM(String idMDM) {
        this.idMDM = idMDM;
    }

    public boolean isTel1() {
        return tel1;
    }

    public void setTel1(boolean tel1) {
        this.tel1 = tel1;
    }

    public boolean isTel2() {
        return tel2;
    }

    public void setTel2(boolean tel2) {
        this.tel2 = tel2;
    }

    public boolean isTel3() {
        return tel3;
    }

    public void setTel3(boolean tel3) {
        this.tel3 = tel3;
    }

    public boolean isTel4() {
        return tel4;
    }

    public void setTel4(boolean tel4) {
        this.tel4 = tel4;
    }

    public boolean isTel5() {
        return tel5;
    }

    public void setTel5(boolean tel5) {
        this.tel5 = tel5;
    }

    public boolean iseMail() {
        return eMail;
    }

    public void seteMail(boolean eMail) {
        this.eMail = eMail;
    }

    public boolean iseMail2() {
        return eMail2;
    }

    public void seteMail2(boolean eMail2) {
        this.eMail2 = eMail2;
    }

    public String getSegmeto() {
        return segmeto;
    }

    public void setSegmeto(String segmeto) {
        this.segmeto = segmeto;
    }

    public String getCalificacion() {
        return calificacion;
    }

    public void setCalificacion(String calificacion) {
        this.calificacion = calificacion;
    }
}
