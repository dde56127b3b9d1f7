/*
 * Holds no state and has only an empty constructor.
 */
package com.caldedex.web.pages.call.center.consola;

public class FacturaCliente{

    public FacturaCliente() {
    }
}
