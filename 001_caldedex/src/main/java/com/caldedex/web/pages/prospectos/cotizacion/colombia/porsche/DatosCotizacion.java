package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

/**
 * Every text the Porsche quotation PDF prints, by the template's parameter number (the same holder as
 * the Colombian quotation's).
 */
public class DatosCotizacion extends com.caldedex.web.pages.prospectos.cotizacion.colombia.DatosCotizacion {
}
