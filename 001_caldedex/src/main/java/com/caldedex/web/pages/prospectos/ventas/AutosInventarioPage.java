/*
 * Builds the sale application's inventory frame when the session is valid: a grid plus one button
 * that submits to asignarauto.html. The button URL carries NuevoProspecto, IdProspecto,
 * IdSeguimiento, VentanaVenta and the optional prospect fields, all URL-encoded. When TipoProceso
 * is MODALAUTOSINVENTARIO it also carries modalsemi=1, the same parameter names that
 * AsignarAutoPage reads.
 */
package com.caldedex.web.pages.prospectos.ventas;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosInventarioPage extends FormPage {
    
    public AutosInventarioPage(HttpServletRequest request,  HttpServletResponse response){
        
        super(request, response);
        
        // With an invalid session, nothing is added to the page.
        if(isValidSession()){
            setAplicacion("Venta");
            initApplicationFrame("Venta", "", false, "", false);
            
            frame.setScrollable(false);
            frame.add(initGrid());
            String tituloAuto = getParametroDeSistema("Titulo", "Auto");
            String nuevoP = getParameter("NuevoProspecto");
            // Only the exact value MODALAUTOSINVENTARIO adds modalsemi=1, and that value is the
            // one AsignarAutoPage compares with "1" to use the seminuevos catalogs.
            boolean multineg = isValidParameter("TipoProceso") && "MODALAUTOSINVENTARIO".equals(getParameter("TipoProceso"));
            String parametros = "";
            if (multineg) {
                parametros = "&modalsemi=1";
            }
            // Each optional field is forwarded only when present, in the same order and form as
            // AsignarAutoPage.getParametrosRecepcion builds them.
            parametros += isValidParameter("SemiRecepcion") ? "&SemiRecepcion=" + encode(getParameter("SemiRecepcion")) : "";
            parametros += isValidParameter("fueraRol") ? "&fueraRol=" + encode(getParameter("fueraRol")) : "";
            parametros += isValidParameter("Nombre") ? "&Nombre=" + encode(getParameter("Nombre")) : "";
            parametros += isValidParameter("SegundoNombre") ? "&SegundoNombre=" + encode(getParameter("SegundoNombre")) : "";
            parametros += isValidParameter("Paterno") ? "&Paterno=" + encode(getParameter("Paterno")) : "";
            parametros += isValidParameter("Materno") ? "&Materno=" + encode(getParameter("Materno")) : "";
            parametros += isValidParameter("IdFuente") ? "&IdFuente=" + encode(getParameter("IdFuente")) : "";
            parametros += isValidParameter("CP") ? "&CP=" + encode(getParameter("CP")) : "";
            parametros += isValidParameter("IdSubcampana") ? "&IdSubcampana=" + encode(getParameter("IdSubcampana")) : "";
            parametros += isValidParameter("IdRangoEdad") ? "&IdRangoEdad=" + encode(getParameter("IdRangoEdad")) : "";
            parametros += isValidParameter("Genero") ? "&Genero=" + encode(getParameter("Genero")) : "";
            parametros += isValidParameter("Empresa") ? "&Empresa=" + encode(getParameter("Empresa")) : "";
            parametros += isValidParameter("Telefono0") ? "&Telefono0=" + encode(getParameter("Telefono0")) : "";
            parametros += isValidParameter("eMail") ? "&eMail=" + encode(getParameter("eMail")) : "";
            parametros += isValidParameter("Dominio") ? "&Dominio=" + encode(getParameter("Dominio")) : "";
            parametros += isValidParameter("IdTipoPrimerContacto") ? "&IdTipoPrimerContacto=" + encode(getParameter("IdTipoPrimerContacto")) : "";
            // The label falls back to "Asignar Auto" when the Titulo/Auto system parameter is
            // empty. The four fixed parameters are always written, even when they are absent from
            // this request.
            frame.addButton(getSystemImage("actions/ok.png"),"Asignar " + ("".equals(tituloAuto) ? "Auto" : tituloAuto),"Asignar "+ ("".equals(tituloAuto) ? "Auto" : tituloAuto)).submit("onclick", getURL("prospectos/ventas/asignarauto.html?NuevoProspecto=" + encode(nuevoP) + "&IdProspecto=" + encode(getParameter("IdProspecto")) + "&IdSeguimiento=" + encode(getParameter("IdSeguimiento")) + "&VentanaVenta=" + encode(getParameter("VentanaVenta")) + parametros));
            super.add(frame);
        }
    }

    // Encodes a value for a query parameter of a URL.
    private static String encode(String value) {
        // A null value becomes an empty string, so a missing parameter is sent as "name=" with no
        // value rather than as "null".
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
