package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que contiene los campos para agregar datos adicionales para un pedido
 *
 */

public class DatosAdicionalesPage extends FormPage
{
  public DatosAdicionalesPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    
    getResponseScript().cleanContainer("DivDatosAdicionales");
    
    // SE INICIA EL CHECK DE DATOS ADICIONALES
    String[] parameters = request.getParameterValues("DatosAdicionalesCheck");
    // SE DECLARAN A SU VEZ VARIABLES PARA SABER SI SON 1 O MAS DE ELLAS
    boolean equipamiento=false;
    boolean servicio=false;
    boolean capacitacion=false;
    if (parameters!=null)
    {
        for (int i=0;i<=parameters.length-1; i=i+1)
        {
            switch (Integer.parseInt(parameters[i]) )
            {
                case 1 : equipamiento=true; break;
                case 2 : servicio=true; break;
                case 3 : capacitacion=true; break;
            }
        }
    }

    getResponseScript().setContainerContent("DivDatosAdicionales",getDatosAdicionalesPrecio(equipamiento,servicio,capacitacion, getParameterDouble("PrecioEquipamiento"),getParameterDouble("PrecioServicio"),getParameterDouble("PrecioCapacitacion")).getContent());
  }
}
