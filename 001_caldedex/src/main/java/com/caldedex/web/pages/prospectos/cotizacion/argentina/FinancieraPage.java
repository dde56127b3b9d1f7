/*
 * Handles the request sent when the purchase type changes. It empties the financier container,
 * then refills it with a selector of active financiers only when the chosen purchase type is
 * flagged as needing one.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FinancieraPage extends CALDEDEXCommonComponents
{
	public FinancieraPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

		// Clearing first means that a type needing no financier leaves the container empty instead
		// of showing an old selector.
		getResponseScript().cleanContainer("DivFinanciera");
		
		TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
        // The parameter is quoted into the filter with backslashes and single quotes doubled.
        // String.valueOf turns a null parameter into the text "null".
        tiposDeCompra.search("IdTipoDeCompra=\'" + String.valueOf(getParameter("IdTipoDeCompra")).replace("\\", "\\\\").replace("'", "''") + "\'");
        
        // Only purchase types that need financing show the financier selector
        if (tiposDeCompra.getBoolean("RequiereFinanciera"))
        {
        	// Financiers come from the dealer database, while purchase types come from the brand
        	// database.
        	InputSelect selectFinancieraCotizacion = this.getInputSelect("Financiera", "Financiera", "", this.getServerPoolName(), "Select IdFinanciera, Nombre From " + this.getDealerDatabase() + ".financiera " +
					"Where Activo <> 0 " +
					"Order by Nombre");
        	getResponseScript().setContainerContent("DivFinanciera", selectFinancieraCotizacion.getContent());
        }
    };
}
