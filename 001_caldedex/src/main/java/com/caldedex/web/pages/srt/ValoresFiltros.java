/*
 * Holds one criterion of an advanced search as six strings, all of which are plain stored values
 * with no checks. The lowercase getter and setter names make the JavaBeans property names
 * valorfinal and condicionyo.
 */
package com.caldedex.web.pages.srt;

import java.io.Serializable;

/**
 * Holds one filter criterion of an advanced search: a table id, a field id, the condition, its
 * value (and end value for ranges) and whether it joins the previous criterion with Or ("1").
 */
public class ValoresFiltros implements Serializable {

    private String tabla;
    private String campo;
    private String condicion;
    private String valor;
    private String valorFinal;
    /**
     * Holds the join flag as a string: "1" means the criterion joins the previous one with Or, and
     * the default is "0".
     */
    private String condicionYO;

    /**
     * The no-argument constructor leaves every field empty and sets the join flag to "0", so no
     * getter returns null unless a setter stores null.
     */
    public ValoresFiltros() {
        this("", "", "", "", "", "0");
    }

    public ValoresFiltros(String tabla, String campo, String condicion, String valor, String valorFinal, String condicionYO) {
        this.tabla = tabla;
        this.campo = campo;
        this.condicion = condicion;
        this.valor = valor;
        this.valorFinal = valorFinal;
        this.condicionYO = condicionYO;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * The property is named valorfinal, not valorFinal, because of this getter's spelling.
     */
    public String getValorfinal() {
        return valorFinal;
    }

    public void setValorfinal(String valorFinal) {
        this.valorFinal = valorFinal;
    }

    public String getCondicionyo() {
        return condicionYO;
    }

    public void setCondicionyo(String condicionYO) {
        this.condicionYO = condicionYO;
    }
}
