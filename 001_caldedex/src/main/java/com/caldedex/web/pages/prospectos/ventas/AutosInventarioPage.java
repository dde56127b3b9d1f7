package com.caldedex.web.pages.prospectos.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosInventarioPage extends FormPage {
    
    public AutosInventarioPage(HttpServletRequest request,  HttpServletResponse response){
        
        super(request, response);
        
        if(isValidSession()){
            setAplicacion("Venta");
            initApplicationFrame("Venta", "", false, "", false);
            
            frame.setScrollable(false);
            frame.add(initGrid());
            String tituloAuto = getParametroDeSistema("Titulo", "Auto");
            String nuevoP = getParameter("NuevoProspecto");
            boolean multineg = isValidParameter("TipoProceso") && "MODALAUTOSINVENTARIO".equals(getParameter("TipoProceso"));
            String parametros = "";
            if (multineg) {
                parametros = "&modalsemi=1";
            }
            parametros += isValidParameter("SemiRecepcion") ? "&SemiRecepcion=" + getParameter("SemiRecepcion") : "";
            parametros += isValidParameter("fueraRol") ? "&fueraRol=" + getParameter("fueraRol") : "";
            parametros += isValidParameter("Nombre") ? "&Nombre=" + getParameter("Nombre") : "";
            parametros += isValidParameter("SegundoNombre") ? "&SegundoNombre=" + getParameter("SegundoNombre") : "";
            parametros += isValidParameter("Paterno") ? "&Paterno=" + getParameter("Paterno") : "";
            parametros += isValidParameter("Materno") ? "&Materno=" + getParameter("Materno") : "";
            parametros += isValidParameter("IdFuente") ? "&IdFuente=" + getParameter("IdFuente") : "";
            parametros += isValidParameter("CP") ? "&CP=" + getParameter("CP") : "";
            parametros += isValidParameter("IdSubcampana") ? "&IdSubcampana=" + getParameter("IdSubcampana") : "";
            parametros += isValidParameter("IdRangoEdad") ? "&IdRangoEdad=" + getParameter("IdRangoEdad") : "";
            parametros += isValidParameter("Genero") ? "&Genero=" + getParameter("Genero") : "";
            parametros += isValidParameter("Empresa") ? "&Empresa=" + getParameter("Empresa") : "";
            parametros += isValidParameter("Telefono0") ? "&Telefono0=" + getParameter("Telefono0") : "";
            parametros += isValidParameter("eMail") ? "&eMail=" + getParameter("eMail") : "";
            parametros += isValidParameter("Dominio") ? "&Dominio=" + getParameter("Dominio") : "";
            parametros += isValidParameter("IdTipoPrimerContacto") ? "&IdTipoPrimerContacto=" + getParameter("IdTipoPrimerContacto") : "";
            frame.addButton(getSystemImage("actions/ok.png"),"Asignar " + ("".equals(tituloAuto) ? "Auto" : tituloAuto),"Asignar "+ ("".equals(tituloAuto) ? "Auto" : tituloAuto)).submit("onclick", getURL("prospectos/ventas/asignarauto.html?NuevoProspecto=" + nuevoP + "&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&VentanaVenta=" + getParameter("VentanaVenta") + parametros));
            super.add(frame);
        }
    }
}
