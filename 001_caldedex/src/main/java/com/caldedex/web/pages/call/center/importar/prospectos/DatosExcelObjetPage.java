/*
 * Holds one row of the prospect import: eleven strings set once through the constructor and read
 * back through getters. Nothing is trimmed, checked or replaced, so nulls and empty strings are
 * kept as given. Whoever reads the sheet must create one instance per row and pass the cells in
 * the format's column order.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

/**
 * Una fila del formato de importacion de prospectos (columnas de FormatoPage, en ese orden).
 */
public class DatosExcelObjetPage {

    private final String nombreCompleto;
    private final String telefono1;
    private final String telefono2;
    private final String telefonoOficina1;
    private final String telefonoOficina2;
    private final String celular;
    /**
     * Like the telephones, the personal and the office address are kept in separate fields.
     */
    private final String email;
    private final String emailOficina;
    private final String marca;
    private final String auto;
    private final String version;

    /**
     * All parameters are Strings, so swapping two of them still compiles and fills the wrong
     * field. The call must follow the exact order name, two phones, two office phones, mobile,
     * email, office email, brand, car, version.
     */
    public DatosExcelObjetPage(String nombreCompleto, String telefono1, String telefono2, String telefonoOficina1,
            String telefonoOficina2, String celular, String email, String emailOficina, String marca, String auto,
            String version) {
        this.nombreCompleto = nombreCompleto;
        this.telefono1 = telefono1;
        this.telefono2 = telefono2;
        this.telefonoOficina1 = telefonoOficina1;
        this.telefonoOficina2 = telefonoOficina2;
        this.celular = celular;
        this.email = email;
        this.emailOficina = emailOficina;
        this.marca = marca;
        this.auto = auto;
        this.version = version;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getTelefono1() {
        return telefono1;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public String getTelefonoOficina1() {
        return telefonoOficina1;
    }

    public String getTelefonoOficina2() {
        return telefonoOficina2;
    }

    public String getCelular() {
        return celular;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailOficina() {
        return emailOficina;
    }

    public String getMarca() {
        return marca;
    }

    public String getAuto() {
        return auto;
    }

    public String getVersion() {
        return version;
    }
}
