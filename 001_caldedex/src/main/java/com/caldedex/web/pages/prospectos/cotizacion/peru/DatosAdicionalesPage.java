/*
 * Rebuilds the DivDatosAdicionales container after the additional-data checkboxes change. Values
 * 1, 2 and 3 of DatosAdicionalesCheck switch on equipment, service and training. The three flags
 * and the posted PrecioEquipamiento, PrecioServicio and PrecioCapacitacion amounts go to the
 * inherited getDatosAdicionalesPrecio, whose layout becomes the container's new content.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DatosAdicionalesPage extends FormPage
{

	//----------------------------------------------------------------------------
	//---------------------------Constructor--------------------------------------
	//----------------------------------------------------------------------------

	public DatosAdicionalesPage(HttpServletRequest request, HttpServletResponse response)
  	{
	  	super(request, response);

	  	this.getResponseScript().cleanContainer("DivDatosAdicionales");

	  	// A null array means no box is checked, so all three flags stay false. Other values are
	  	// ignored, and a non-integer value makes parseInt throw NumberFormatException.
	  	String[] parameters = this.request.getParameterValues("DatosAdicionalesCheck");
	  	boolean equipamiento = false;
	  	boolean servicio = false;
	  	boolean capacitacion = false;

	  	if(parameters != null)
        {
            for(int i = 0; i <= parameters.length - 1; i++)
            {
                switch(Integer.parseInt(parameters[i]))
                {
                    case 1:
                        equipamiento = true;
                        break;

                    case 2:
                        servicio = true;
                        break;

                    case 3:
                        capacitacion = true;
                        break;

                    default:
                        break;
                }
            }
	  	}

	  	this.getResponseScript().setContainerContent("DivDatosAdicionales", this.getDatosAdicionalesPrecio(equipamiento, servicio, capacitacion, this.getParameterDouble("PrecioEquipamiento"), this.getParameterDouble("PrecioServicio"), this.getParameterDouble("PrecioCapacitacion")).getContent());
  	}

}
