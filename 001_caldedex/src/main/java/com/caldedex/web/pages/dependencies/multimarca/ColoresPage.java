/*
 * Handles a product (version) change by rebuilding the exterior and interior color lists for that
 * product. It can also submit the form to a country-specific price page. For quote types COAP and
 * PROINTE, when the product has benefits, it rebuilds the benefit list. Nothing is sent unless the
 * session is valid.
 */
package com.caldedex.web.pages.dependencies.multimarca;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ColoresPage extends CALDEDEXCommonPage{

	public ColoresPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(isValidSession()){
			String productoId = "";
			// Without a valid IdProducto the color queries are built with an empty product id.
			if(isValidParameter("IdProducto")){
				productoId = getParameter("IdProducto");
			}
			
			getResponseScript().setActiveControl("IdColor");
			getResponseScript().cleanOptions();
			getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceColorMultiMarca(productoId, false, ""),"(SELECCIONAR)");
			getResponseScript().setControlValue("IdColor", "");
			
			getResponseScript().setActiveControl("IdColorInterior");
			getResponseScript().cleanOptions();
			// The boolean argument selects interior colors here and exterior colors for IdColor
			// above.
			getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceColorMultiMarca(productoId, true, ""),"(SELECCIONAR)");
			getResponseScript().setControlValue("IdColorInterior", "");
			
			if(isValidParameter("TipoPrecio")){
				// The price page is chosen in order: session country EC goes to the Ecuador page,
				// then the Peru Nissan list-price page if its system flag is "1", and otherwise
				// the generic Peru page.
				if("EC".equals(getSessionValue("IdPais"))){
					getResponseScript().submit(getURL("prospectos/cotizacion/ecuador/precios.html?TipoPrecio=1"),false);
				}
				else if("1".equals(getParametroDeSistema("botoncotizacion", "HabilitarEdicionCotizacionNissanPeru"))){
					getResponseScript().submit(getURL("/prospectos/cotizacion/peru/nissan/preciolista.html"),false);
				}
				else {
					getResponseScript().submit(getURL("prospectos/cotizacion/peru/precios.html?TipoPrecio=1"),false);
				}
			}
			
			// getBeneficioProducto must also confirm the product has benefits, so a product
			// without any leaves the benefit list untouched.
			if(("COAP".equals(getParameter("Tipo")) || "PROINTE".equals(getParameter("Tipo"))) && getBeneficioProducto(getParameter("IdProducto"))){
				getResponseScript().setActiveControl("IdBeneficio");
				getResponseScript().cleanOptions();
				getResponseScript().addOptions(getServerPoolName(), "Select b.IdBeneficio, a.Nombre From "+ getBrandDatabase() +".beneficios a, "+ getBrandDatabase() +".ProductosBeneficios b Where a.IdBeneficio=b.IdBeneficio and IdProducto='"+ getParameter("IdProducto").replace("\\", "\\\\").replace("'", "''") +"';", "(SELECCIONAR)");
				getResponseScript().setControlValue("IdBeneficio", "");
			}
				
		}

	}

}
