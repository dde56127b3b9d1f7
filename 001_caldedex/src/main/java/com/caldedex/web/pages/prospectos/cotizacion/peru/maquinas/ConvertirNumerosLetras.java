package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

/**
 * Writes an amount in Spanish words for the machines proforma (the same conversion as the
 * vehicles proforma's).
 */
public class ConvertirNumerosLetras extends com.caldedex.web.pages.prospectos.cotizacion.peru.ConvertirNumerosLetras
{
}
