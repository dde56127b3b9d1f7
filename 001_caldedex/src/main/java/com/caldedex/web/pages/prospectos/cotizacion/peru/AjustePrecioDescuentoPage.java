/*
 * Recalculates the final price and agency discount of the form from each other. If the prospect's
 * sale type equals any of the four Liquidacion or Endoso system parameters, the posted final price
 * is echoed back unchanged. Otherwise, with Descuento checked and a positive discount, the final
 * price is list price minus discount. With Descuento unchecked and a positive final price, the
 * discount is list price minus final price. Both results must pass getValidPrecio, and any other
 * input resets both fields to zero.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjustePrecioDescuentoPage extends FormPage
{

	//----------------------------------------------------------------------------
	//---------------------------Constructor--------------------------------------
	//----------------------------------------------------------------------------

	public AjustePrecioDescuentoPage(HttpServletRequest request, HttpServletResponse response)
  	{
	  	super(request, response);

	  	// An empty ImpuestoPlacas parameter counts as 0.0; any other value must parse as a double,
	  	// or the constructor throws NumberFormatException.
	  	double impPlacas = "".equals(this.getParametroDeSistema("Cotizacion", "ImpuestoPlacas")) ? 0.0 : Double.parseDouble(this.getParametroDeSistema("Cotizacion", "ImpuestoPlacas"));

	  	Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeSql(this.getParameter("IdProspecto")) + "'");

		if(prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "Liquidacion")) ||
			prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota")) ||
			prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "Endoso")) ||
			prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "EndosoFlota")))
		{
			// Agregar el precio final
			this.getResponseScript().setControlValue("PrecioFinal", this.getParameter("PrecioFinal"));
		}
		else
		{
			// Si se selecciono descuento
  			if(this.getParameterBoolean("Descuento") && this.getParameterDouble("DescuentoAgencia") > 0.0)
  			{
  				double precioLista = this.getParameterDouble("PrecioListaD");
  				// For example, a list price of 20000 with a discount of 1500 gives a final price
  				// of 18500.
  				double precioFinal = precioLista - this.getParameterDouble("DescuentoAgencia");

  				// When the check fails, PrecioFinal keeps its previous value and only the message
  				// is shown.
  				if(this.getValidPrecio(impPlacas))
  				{
  					this.getResponseScript().setControlValue("PrecioFinal", precioFinal);
  				}
  				else
  				{
  					this.getResponseScript().cleanMessage();
                	this.getResponseScript().addInfo("El precio final no puede ser menor al precio del concesionario.");
                	this.getResponseScript().showMessage();
  				}
  			}
  			else if(!this.getParameterBoolean("Descuento") && this.getParameterDouble("PrecioFinal") > 0.0)
  			{
  				double precioLista = this.getParameterDouble("PrecioListaD");
  				double descuento = precioLista - this.getParameterDouble("PrecioFinal");

  				// Here a rejected discount clears both DescuentoAgencia and PrecioFinal, unlike
  				// the discount branch above.
  				if(this.getValidPrecio(impPlacas, descuento))
  				{
  					this.getResponseScript().setControlValue("DescuentoAgencia", descuento);
  				}
  				else
  				{
  					this.getResponseScript().setControlValue("DescuentoAgencia", 0);
 					this.getResponseScript().setControlValue("PrecioFinal", 0);
            		this.getResponseScript().cleanMessage();
                	this.getResponseScript().addInfo("El precio final no puede ser menor al precio del concesionario.");
                	this.getResponseScript().showMessage();
  				}
  			}
	  		else
  			{
  				this.getResponseScript().setControlValue("DescuentoAgencia", 0);
 				this.getResponseScript().setControlValue("PrecioFinal", 0);
  			}
		}
	}

}
