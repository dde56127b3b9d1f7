/*
 * Validates and saves the fleet selection for the prospect named by the IdProspecto request
 * parameter, working entirely inside the constructor. A "cancelar" parameter just closes the
 * desktop page. Otherwise the constructor asks existeProductoInteres whether the session holds at
 * least one product of interest. If it does, it loads the prospect's business-type record, hands
 * it to the two save calls, reloads the parent page and closes this one. If it does not, it shows
 * an error message instead.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActualizarFlotillaPage extends CALDEDEXCommonResponse{
	public ActualizarFlotillaPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		if(isValidParameter("cancelar")) {
			getResponseScript().closeRequestDesktopPage();
		}else{
			if(existeProductoInteres()) {
				// The IdProspecto value is quoted with escapeSql because it is spliced straight
				// into the search condition.
				ProspectosTipoDeNegocio prospectos = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
				prospectos.search("IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "'");
				
				saveProspectosProductosMultiples(prospectos);
				// The prospect id comes from the record just searched, not from the request, so
				// the second save follows whatever row the search loaded.
				saveProspectosProductos(prospectos.getValue("IdProspecto"));
				// Reloading the parent before closing lets the opener show the saved products.
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
			}else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Actualizar Flotilla");
				getResponseScript().addError("No existen productos de interes");
				getResponseScript().showMessage();
			}
		}
	}
	
	/**
	 * The per-prospect replacement list ("ProspectosPartidas" + id) takes priority. When it
	 * exists, the plain "ProspectosProductos" list is never consulted, even if no partida has any
	 * proposal items.
	 */
	private boolean existeProductoInteres() {
		boolean ban = false;
		String prospecto = getParameter("IdProspecto");
    	
		//Verificamos los productos alternativos
		if(request.getSession().getAttribute("ProspectosPartidas" + prospecto) != null) {
			ArrayList<ProspectosPartidasObject> flotillaReemplazo=(ArrayList)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
			String NumPropuestaPartida ="";
			if(flotillaReemplazo.size() > 0) {
				for(ProspectosPartidasObject partida: flotillaReemplazo){
					// Each partida carries three proposal ids, and each keys its own session list.
					// One non-empty list is enough. The break leaves only this inner loop, and the
					// outer loop cannot reset ban once it is true.
					for(int p=1; p<=3; p++){
						NumPropuestaPartida=(p==1 ? partida.IdPropuesta1: (p==2? partida.IdPropuesta2:partida.IdPropuesta3));
						if(request.getSession().getAttribute("ProspectosPropuesta" + NumPropuestaPartida) != null) {
							ArrayList<ProspectosPropuestaObject> arrPropuestas=(ArrayList)request.getSession().getAttribute("ProspectosPropuesta"+ NumPropuestaPartida);
							
							if (arrPropuestas.size()>0){
								ban= true; 
								break;
							}
						}
						
					}
				}
			}			
			
		}else{ 
			if(request.getSession().getAttribute("ProspectosProductos") != null) {
				ArrayList<ProspectosProductosObject> flotillaNueva=(ArrayList)request.getSession().getAttribute("ProspectosProductos");
				if(flotillaNueva.size() >0)
					ban= true;
			}
		}
		
		return ban;
	}

	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
