package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

/**
 * One line of the machines proforma's specifications or equipment tables (the same line as the
 * vehicles proforma's).
 */
public class DatosEspecificaciones extends com.caldedex.web.pages.prospectos.cotizacion.peru.DatosEspecificaciones
{
    public DatosEspecificaciones(String descripcion)
    {
        super(descripcion);
    }
}
