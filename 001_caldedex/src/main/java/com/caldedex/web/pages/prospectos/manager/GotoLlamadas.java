/*
 * Holds one phone call record as nine strings, exposed only through getters.
 */
package com.caldedex.web.pages.prospectos.manager;

public class GotoLlamadas {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null unless a
     * value is assigned from outside this class.
     */
    private String numMarco = "";
    private String numMarcado = "";
    private String respondido = "";
    private String duracion = "";
    private String tipoLlamada = "";
    private String inicio = "";
    private String fin = "";
    private String contesto = "";
    private String id = "";

    public String getNumMarco() {
        return numMarco;
    }

    public String getNumMarcado() {
        return numMarcado;
    }

    public String getRespondido() {
        return respondido;
    }

    public String getDuracion() {
        return duracion;
    }

    public String getTipoLlamada() {
        return tipoLlamada;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFin() {
        return fin;
    }

    public String getContesto() {
        return contesto;
    }

    public String getId() {
        return id;
    }
}
