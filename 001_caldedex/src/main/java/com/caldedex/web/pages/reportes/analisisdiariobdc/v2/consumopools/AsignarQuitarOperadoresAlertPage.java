package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Este reporte es para mostrar u mensaje al usuario para saber si se va a
 * agregar operadores o quitarlos en el reporte de consumo de los pools.
 *
 */
public class AsignarQuitarOperadoresAlertPage extends FormPage
{
    public AsignarQuitarOperadoresAlertPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        //configuramos el script de repuestas
        getResponseScript().cleanMessage();
        //Concatenamos el titulo con el nombre del Pool.
        getResponseScript().setMessageTitle("Asignacion de Operadores al Pool " + getParameter("NombrePool"));
        //Agregamos la pregunta para el usuario
        getResponseScript().addInfo("Deseas Asignar ó Quitar Operadores en el Pool " + getParameter("NombrePool"));       
              
        //solo mostramos el boton si la configuracion esta activa
        if("1".equals(getParametroDeSistema("Habilitar", "BorrarDatosDelPool")))
        {
            //Boton para borrar todos los datos del Pool.
            getResponseScript().addMessageButton(getSystemImage("actions/clear.png"), "Borrar Datos Pool", getURL(addParametersPoolsString()), false, "");
        }//fin del iF       
        
        //Agregamos un mensaje en Script para que elija el usuario
        //Quitar Operadores
        getResponseScript().addMessageButton(getSystemImage("actions/inactives.png"), "Quitar Operadores", getURL("analisis/diario/bdc/consumo/pools/asignarquitaroperadores.html?AsignarQuitarTipo=Quitar&idPool=" + getParameter("idPool") + "&NombrePool=" + getParameter("NombrePool")), false, "");
        //Agregamos un mensaje en Script para que elija el usuario
        //Asignar Operadores
        getResponseScript().addMessageButton(getSystemImage("actions/wait0.png"), "Asignar Operadores", getURL("analisis/diario/bdc/consumo/pools/asignarquitaroperadores.html?AsignarQuitarTipo=Asignar&idPool=" + getParameter("idPool") + "&NombrePool=" + getParameter("NombrePool")), false, "");
        //Mostramos la ventana con las opciones
        getResponseScript().showMessage();
    }

    private String addParametersPoolsString() {
        String url = "multi/seguimiento/accion/process.html?TipoProceso=MESSAGEDELETEPOOLVALIDATE";
        //agregamos el idpool
        if (isValidParameter("idPool")) {
            url += "&idPool=" + getParameter("idPool");
        }//fin del if
        //String NombrePool
        if (isValidParameter("NombrePool")) {
            url += "&NombrePool=" + getParameter("NombrePool");
        }//fin del if
        //time Fecha Buscada
        if (isValidParameter("FechaBusqueda")) {
            url += "&FechaBusqueda=" + getParameter("FechaBusqueda");
        }//fin del if        
        //String TipoDePeriodo
        if (isValidParameter("TipoDePeriodo")) {
            url += "&TipoDePeriodo=" + getParameter("TipoDePeriodo");
        }//fin del if        
        //Date FechaDel
        if (isValidDateParameter("FechaDel")) {
            url += "&FechaDel=" + getParameterDate("FechaDel");
        }//fin del if
        //Date FechaAl
        if (isValidDateParameter("FechaAl")) {
            url += "&FechaAl=" + getParameterDate("FechaAl");
        }//fin del if
        return url;
    }//fin del metodo

}//Fin de AsignarQuitarOperadoresAlertPage
