package com.caldedex.web.pages.prospectos.cotizacion.peru;

/**
 * One line of the proforma's specifications or equipment tables: the description and, where the
 * table has a second column, the type (or the paired description) printed beside it.
 */
public class DatosEspecificaciones
{
    private String descripcion;
    private String tipo;

    public DatosEspecificaciones(String descripcion)
    {
        this(descripcion, "");
    }

    public DatosEspecificaciones(String descripcion, String tipo)
    {
        this.descripcion = descripcion;
        this.tipo = tipo;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public String getTipo()
    {
        return tipo;
    }
}
