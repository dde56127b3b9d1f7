/*
 * Holds one row of the mechanical checklist as a value built by one of two constructors and read
 * back through getters. The first constructor fills grupo through foto10 and leaves numero, bueno,
 * regular and malo at "". The second takes the row number and the Bueno, Regular and Malo marks.
 * It delegates to the first with observaciones, foto9 and foto10 set to "", then stores those four
 * values. Nothing is validated, so each getter returns exactly what the chosen constructor
 * received.
 */
package com.caldedex.web.pages.dashboard.valuador;

/**
 * Renglón del checklist mecánico de la ficha de valuación: grupo (sólo en el primer renglón de cada
 * grupo), título, estado, penalización, bonificación, observaciones y hasta diez fotos.
 */
public class CheckListMecanico {

    private final String grupo;
    private final String titulo;
    private final String valor;
    private final double valorPenalizacion;
    private final double valorBonificacion;
    private final String observaciones;
    /**
     * These four are not final because the second constructor assigns them after its this(...)
     * call has run; rows from the first constructor keep their "" initialisers.
     */
    private String numero = "";
    private String bueno = "";
    private String regular = "";
    private String malo = "";
    private final String foto1;
    private final String foto2;
    private final String foto3;
    private final String foto4;
    private final String foto5;
    private final String foto6;
    private final String foto7;
    private final String foto8;
    private final String foto9;
    private final String foto10;

    /**
     * Takes 16 arguments with grupo first, while the other constructor takes 17 with numero first
     * and grupo sixth. The argument count alone picks the constructor, and a misplaced string is
     * not caught by the compiler.
     */
    public CheckListMecanico(String grupo, String titulo, String valor, double valorPenalizacion, double valorBonificacion,
                             String observaciones, String foto1, String foto2, String foto3, String foto4, String foto5, String foto6, String foto7, String foto8, String foto9, String foto10) {
        this.grupo = grupo;
        this.titulo = titulo;
        this.valor = valor;
        this.valorPenalizacion = valorPenalizacion;
        this.valorBonificacion = valorBonificacion;
        this.observaciones = observaciones;
        this.foto1 = foto1;
        this.foto2 = foto2;
        this.foto3 = foto3;
        this.foto4 = foto4;
        this.foto5 = foto5;
        this.foto6 = foto6;
        this.foto7 = foto7;
        this.foto8 = foto8;
        this.foto9 = foto9;
        this.foto10 = foto10;
    }

    /**
     * Renglón del formato de checklist de Nissan: número de renglón, título, grupo y las marcas (X)
     * de Bueno, Regular y Malo, sin observaciones; las columnas restantes van en las fotos 1 a 8.
     */
    public CheckListMecanico(String numero, String titulo, String valor, double valorPenalizacion, double valorBonificacion,
                             String grupo, String bueno, String regular, String malo, String foto1, String foto2, String foto3, String foto4, String foto5, String foto6, String foto7, String foto8) {
        // Java requires this(...) to be the first statement, so the shared fields are set before
        // numero, bueno, regular and malo overwrite their "" defaults.
        this(grupo, titulo, valor, valorPenalizacion, valorBonificacion, "", foto1, foto2, foto3, foto4, foto5, foto6, foto7, foto8, "", "");
        this.numero = numero;
        this.bueno = bueno;
        this.regular = regular;
        this.malo = malo;
    }

    /**
     * Returns "" for any row made with the first constructor.
     */
    public String getNumero() {
        return numero;
    }

    public String getBueno() {
        return bueno;
    }

    public String getRegular() {
        return regular;
    }

    public String getMalo() {
        return malo;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getValor() {
        return valor;
    }

    public double getValorPenalizacion() {
        return valorPenalizacion;
    }

    public double getValorBonificacion() {
        return valorBonificacion;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public String getFoto1() {
        return foto1;
    }

    public String getFoto2() {
        return foto2;
    }

    public String getFoto3() {
        return foto3;
    }

    public String getFoto4() {
        return foto4;
    }

    public String getFoto5() {
        return foto5;
    }

    public String getFoto6() {
        return foto6;
    }

    public String getFoto7() {
        return foto7;
    }

    public String getFoto8() {
        return foto8;
    }

    public String getFoto9() {
        return foto9;
    }

    public String getFoto10() {
        return foto10;
    }
}
