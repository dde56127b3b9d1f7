package com.caldedex.web.pages.prospectos.manager;

/**
 * One line of the demo checklist print-out (CheckListObjetDatasource): the group, the title, the title's value
 * and the three marks of the answer.
 */
public class CheckListObjet {

    private final String grupo;
    private final String titulo;
    private final String tituloValor;
    private final String valor1;
    private final String valor2;
    private final String valor3;

    public CheckListObjet(String grupo, String titulo, String tituloValor, String valor1, String valor2, String valor3) {
        this.grupo = grupo;
        this.titulo = titulo;
        this.tituloValor = tituloValor;
        this.valor1 = valor1;
        this.valor2 = valor2;
        this.valor3 = valor3;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTituloValor() {
        return tituloValor;
    }

    public String getValor1() {
        return valor1;
    }

    public String getValor2() {
        return valor2;
    }

    public String getValor3() {
        return valor3;
    }
}
