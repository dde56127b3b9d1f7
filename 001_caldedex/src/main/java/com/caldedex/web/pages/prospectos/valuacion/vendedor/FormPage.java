package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Descripción: Base de las páginas del vendedor para la valuación (cancelar, imprimir ficha)

public class FormPage extends CALDEDEXCommonCodeUnified {

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    /**
     * The database of the dealer that holds the valuation's copy of the prospect: CancelPage opens
     * the dealer's Prospectos and Valuacion tables under this name.
     */
    protected String getBuscaNombreDistribuidor(String idDistribuidor) {
        return getBaseDeDatos(idDistribuidor);
    }
}
