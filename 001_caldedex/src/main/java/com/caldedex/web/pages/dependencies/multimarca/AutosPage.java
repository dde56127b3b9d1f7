/*
 * Handles a brand change on a form by refilling its car list and clearing the fields that depend
 * on the car. The MetaVenta parameter comes first: values 1 and 2 only redirect to a sales-goal
 * edit page. Otherwise the request parameter that carries the brand decides which set of control
 * names is updated. When the Stellantis flag is on, the page also reloads an executive or owner
 * list for the same brand.
 */
package com.caldedex.web.pages.dependencies.multimarca;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AutosPage extends CALDEDEXCommonPage{

	public AutosPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String marcaId = "";	
		String control_Auto = "";
		String control_Modelo = "";
		String control_Version = "";
		String control_Color = "";
		
		// The redirect branches skip the list updates, so a sales-goal page never has its car
		// fields reset here.
		if(getParameter("MetaVenta").equals("1"))
		{
			getResponseScript().navigateTo("call/center/catalogs/metaventadistribu/edit.html");			
		}
		else if(getParameter("MetaVenta").equals("2"))
		{
			getResponseScript().navigateTo("call/center/catalogs/metaventacorporati/edit.html");
		}
		else
		{
			// The first valid brand parameter picks the control set: IdMarca updates IdAuto,
			// Modelo, IdProducto and IdColor, and IdMarcaFilter updates the ...Filter versions.
			// Otherwise IdMarcaActual updates the ...Actual versions without a validity check, so
			// with IdMarcaFilter=5 only IdAutoFilter and its siblings change.
			if(isValidParameter("IdMarca")){
				marcaId = getParameter("IdMarca");
				control_Auto = "IdAuto";
				control_Modelo = "Modelo";
				control_Version =  "IdProducto";
				control_Color = "IdColor";
			} else if(isValidParameter("IdMarcaFilter")){ 
				marcaId = getParameter("IdMarcaFilter");
				control_Auto = "IdAutoFilter";
				control_Modelo = "ModeloFilter";
				control_Version =  "IdProductoFilter";
				control_Color = "IdColorFilter";
			}else{
				marcaId = getParameter("IdMarcaActual");
				control_Auto = "IdAutoActual";
				control_Modelo = "ModeloActual"; 
				control_Version =  "IdProductoActual";
				control_Color = "IdColorActual";
			}			 
			getResponseScript().setActiveControl(control_Auto);
			getResponseScript().cleanOptions();
			getResponseScript().addOptions(getServerPoolName(),sentences.getSentenceAuto(marcaId),"(SELECCIONAR)");
			// The car value is emptied so the list starts on the blank "(SELECCIONAR)" entry
			// instead of keeping a car from the previous brand.
			getResponseScript().setControlValue(control_Auto, "");
			
			
			// Model, version and color depend on the car, so they are emptied as well. Each
			// setControlValue is paired with setActiveControl, following the same calling pattern
			// as the list refills.
			getResponseScript().setActiveControl(control_Modelo);
			getResponseScript().setControlValue(control_Modelo, "");
			
			getResponseScript().setActiveControl(control_Version);
			getResponseScript().setControlValue(control_Version, "");
			
			getResponseScript().setActiveControl(control_Color);
			getResponseScript().setControlValue(control_Color, "");
			
			// This block runs only when the Habilitar/Stellantis system parameter equals "1".
			// ComboEjecutivo takes precedence over CapturaSimple when both are valid.
			if ("1".equals(getParametroDeSistema("Habilitar", "Stellantis"))) {
				if (isValidParameter("ComboEjecutivo")){
					getResponseScript().setActiveControl("IdEjecutivoAsignado");
					getResponseScript().cleanOptions();
					// Lists active executives whose brands share a segmentation with marcaId. It
					// is limited to users with IdPerfil 3, a filter the CapturaSimple query does
					// not apply.
					getResponseScript().addOptions(getServerPoolName(),"Select distinct a.IdEjecutivo, NombreCompleto From "+ getDealerDatabase() +".ListaDeEjecutivos a, "+ getDealerDatabase() +".EjecutivosMarcas b, sicopdb.Marcas c, sicopdb.usuarios e "
					+"Where e.IdUsuario=a.IdEjecutivo And IdPerfil=3 And b.IdMarca=c.IdMarca And a.IdEjecutivo=b.IdEjecutivo And IdMarcaSegmentacion in (select DISTINCT IdMarcaSegmentacion from " + getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and e.IdMarca='"+ escaparLiteral(marcaId) +"') And a.Activo=1","(SELECCIONAR)");
					getResponseScript().setControlValue("IdEjecutivoAsignado", "");
				}
				else if(isValidParameter("CapturaSimple")){
					getResponseScript().setActiveControl("IdPropietario");
					getResponseScript().cleanOptions();
					getResponseScript().addOptions(getServerPoolName(),"Select distinct a.IdEjecutivo, NombreCompleto From "+ getDealerDatabase() +".ListaDeEjecutivos a, "+ getDealerDatabase() +".EjecutivosMarcas b, sicopdb.Marcas c "
					+"Where b.IdMarca=c.IdMarca And a.IdEjecutivo=b.IdEjecutivo And IdMarcaSegmentacion in (select DISTINCT IdMarcaSegmentacion from " + getDealerDatabase() + ".EjecutivosMarcas d, sicopdb.Marcas e where d.IdMarca = e.IdMarca and e.IdMarca='"+ escaparLiteral(marcaId) +"') And a.Activo=1","(SELECCIONAR)");
					// Unlike the other lists on this page, the owner is set back to the value sent
					// in the request instead of being cleared.
					getResponseScript().setControlValue("IdPropietario", getParameter("IdPropietario"));		
				}
			}	
		}

	}

	/**
	 * Doubles backslashes and single quotes like the other pages' helpers, but maps null to "", so
	 * the subquery then compares IdMarca with ''.
	 */
	private static String escaparLiteral(String valor) {
		if (valor == null) {
			return "";
		}
		return valor.replace("\\", "\\\\").replace("'", "''");
	}

}
