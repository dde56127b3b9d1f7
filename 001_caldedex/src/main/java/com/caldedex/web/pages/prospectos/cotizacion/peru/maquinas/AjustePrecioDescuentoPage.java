/*
 * Recomputes the prices of a prospect's quote when the list price or agency discount changes, and
 * writes them back to the form through the response script. The constructor reads the dollar list
 * price and the discount from request parameters. It converts the list price to soles with the
 * Cotizacion/TipoCambio system parameter, then sends the raw soles value, a formatted copy of it
 * and the final price.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.caldedex.web.common.database.caldedex.Prospectos;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjustePrecioDescuentoPage extends FormPage {

    public AjustePrecioDescuentoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // DECLARACION DE VARIABLES
        double tipoCambio = 0;
        double precioListaSoles = 0;
        double precioFinal = 0;
        double descuento = 0;
        double impPlacas = "".equals(getParametroDeSistema("Cotizacion", "ImpuestoPlacas")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "ImpuestoPlacas"));
        double precioLista;
        // The pattern #.00 forces two decimals with no grouping, so 18500 prints as 18500.00 and
        // 0.5 prints as .50.
        DecimalFormat formatter = new DecimalFormat("#.00");
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // CONSULTA A LA TABLA DE PROSPECTOS
        prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        // CARGA DE TIPO DE CAMBIO
        tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 1 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
        // CARGANDO PRECIO DE LISTA DOLARES
        precioLista = getParameterDouble("PrecioListaD");
        // CONVERTIR PRECIO LISTA A SOLES
        precioListaSoles = precioLista * tipoCambio;

        // AJUSTANDO DESCUENTO
        descuento = getParameterDouble("DescuentoAgencia");
        // The discount comes off the dollar list price, not the soles one: a list price of 20000
        // with a discount of 1500 gives 18500.00, with no exchange rate applied.
        precioFinal = precioLista - descuento;

        // If the TipoCambio parameter is empty the rate falls back to 1, so PrecioListaS then
        // equals the dollar price.
        getResponseScript().setControlValue("PrecioListaS", precioListaSoles);
        getResponseScript().setControlValue("PrecioListaSF", formatter.format(precioListaSoles));
        getResponseScript().setControlValue("PrecioFinal", formatter.format(precioFinal));
    }
}

//----------------------------------Fin de la clase------------------------------------------------
