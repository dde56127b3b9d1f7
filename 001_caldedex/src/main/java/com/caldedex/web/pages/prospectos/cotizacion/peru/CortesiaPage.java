/*
 * Reloads the IdAccesorio list when the courtesy choice changes and adjusts the price area next to
 * it. For traditional sales, the Cortesia checkbox picks between all accessories of IdProducto and
 * those whose Observaciones start with TG. For special sales (banVentasEspeciales), CortesiaOtros
 * picks among all accessories, the TG ones, or one accessory with a fixed id. The special-sales
 * path rebuilds CortesiaOtrosDiv, while the traditional path only zeroes the price controls.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CortesiaPage extends FormPage
{

	//----------------------------------------------------------------------------
	//---------------------------Constructor--------------------------------------
	//----------------------------------------------------------------------------

	public CortesiaPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		if(this.banVentasEspeciales)
		{
			this.getAccesoriosCotresiasVentasCorporativas();
		}
		else
		{
			this.getAccesoriosCotresiasTradicional();
		}

	}

	//----------------------------------------------------------------------------
	//------------------------ Operaciones con datos actuales --------------------
	//----------------------------------------------------------------------------

	private void getAccesoriosCotresiasTradicional()
	{
		DecimalFormat formatter = new DecimalFormat("#,###,###.00");

		// Any Cortesia value equal to 1 selects courtesy items. Other values are ignored, and a
		// non-integer value makes parseInt throw.
		String[] parameters = this.request.getParameterValues("Cortesia");
		boolean cortesia = false;

		if(parameters != null)
        {
            for(int i = 0; i <= parameters.length - 1; i++)
            {
                switch(Integer.parseInt(parameters[i]))
                {
                    case 1:
                        cortesia = true;
                        break;

                    default:
                        break;
                }
            }
		}

		this.getCargaAccesorio(cortesia, formatter);
	}

	/**
	 * Turns the courtesy flag into a query: TG courtesy items when true, every accessory of the
	 * product otherwise.
	 */
	private void getCargaAccesorio(boolean cortesia, DecimalFormat formatter)
	{
		this.getCargaAccesorio(formatter, cortesia ? this.getQueryCortesias() : this.getQueryAccesorios());
	}

	/**
	 * Loads the list and clears its selection, then sets up prices. Special sales get hidden
	 * PrecioUSD and PrecioS inputs with Viewer labels in CortesiaOtrosDiv, while other sales set
	 * the existing price controls to zero.
	 */
	private void getCargaAccesorio(DecimalFormat formatter, String query)
	{
		this.getResponseScript().setActiveControl("IdAccesorio");
		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(this.getServerPoolName(), query, "(SELECCIONAR)");

		this.getResponseScript().setControlValue("IdAccesorio", "");

		// SOLO APLICA A VENTAS CORPORATIVAS
		if(this.banVentasEspeciales)
		{
			Layout main = new Layout();
			main.addRow();
			main.addCol();
			main.add(new HTMLInput("PrecioUSD", null, "type='hidden'"));
			main.add(new Viewer("PrecioUSDF", "Precio USD"));
			main.addCol();
			main.add(new HTMLInput("PrecioS", null, "type='hidden'"));
			main.add(new Viewer("PrecioSF", "Precio S"));

			this.getResponseScript().setContainerContent("CortesiaOtrosDiv", main.getContent());
		}
		else
		{
			this.getResponseScript().setControlValue("PrecioUSD", 0);
			this.getResponseScript().setControlValue("PrecioS", 0);
			// PrecioUSDF uses the inherited formatoImporte, while PrecioSF gets "S/ " plus the
			// local pattern, which renders zero as "S/ .00" because the pattern forces no integer
			// digit.
			this.getResponseScript().setControlValue("PrecioUSDF", formatoImporte.format(0L));
			this.getResponseScript().setControlValue("PrecioSF", "S/ " + formatter.format(0));
		}
	}

	// SOLO APLICA A VENTAS CORPORATIVAS
	private void getCargaAccesorioOtros(String query)
	{
		this.getResponseScript().setActiveControl("IdAccesorio");
		this.getResponseScript().cleanOptions();
		this.getResponseScript().addOptions(this.getServerPoolName(), query, "(SELECCIONAR)");

		this.getResponseScript().setControlValue("IdAccesorio", "");

		this.getResponseScript().cleanContainer("CortesiaOtrosDiv");

		Layout mainOtros = new Layout();
		mainOtros.addRow();
		mainOtros.addCol();
		mainOtros.add(new InputText("PrecioUSD", "Precio USD", 0, "0.0", CommonConstants.InputCaptureType.Decimal));

		this.getResponseScript().setContainerContent("CortesiaOtrosDiv", mainOtros.getContent());
	}

	private void getAccesoriosCotresiasVentasCorporativas()
	{
		DecimalFormat formatter = new DecimalFormat("#,###,###.00");

		// Only exact "0" and "1" are matched; any other value, including an empty one, takes the
		// fixed-id branch.
		if("0".equals(this.getParameter("CortesiaOtros")))
		{
			this.getCargaAccesorio(formatter, this.getQueryAccesorios());
		}
		else if("1".equals(this.getParameter("CortesiaOtros")))
		{
			this.getCargaAccesorio(true, formatter);
		}
		else
		{
			this.getCargaAccesorioOtros(this.getQueryOtros());
		}
	}

	/**
	 * Both product queries pass IdProducto through escapeSql and sort by name; this variant adds
	 * the Observaciones like 'TG%' filter.
	 */
	private String getQueryCortesias()
	{
		return "Select IdAccesorio, Nombre From " + this.getBrandDatabase() + ".productosaccesorios " +
					   "Where IdProducto='" + this.escapeSql(this.getParameter("IdProducto")) + "' And Observaciones like 'TG%' " +
					   "Order by nombre";
	}

	private String getQueryAccesorios()
	{
		return "Select IdAccesorio, Nombre From " + this.getBrandDatabase() + ".productosaccesorios " +
				   	   "Where IdProducto='" + this.escapeSql(this.getParameter("IdProducto")) + "' " +
					   "Order by nombre";
	}

	// SOLO APLICA A VENTAS CORPORATIVAS
	private String getQueryOtros()
	{
		return "Select IdAccesorio, Nombre From " + this.getBrandDatabase() + ".productosaccesorios " +
					   "Where IdAccesorio='OTRO00000000001' " +
					   "Order by nombre";
	}

}
