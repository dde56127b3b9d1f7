/*
 * Keeps a per-prospect list of fleet items ("partidas") in the session under "ProspectosPartidas"
 * + IdProspecto, and redraws the GridVentasEspecialesMultiples grid. Each item gets three proposal
 * ids. Each of those keys its own session list, "ProspectosPropuesta" + id, of alternative
 * products. actualizaGridPartida summarizes each list in one grid cell. getVentaRechazoExistente
 * inspects those lists to block deleting an item whose proposals already carry a non-"0" status.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Agrega un auto a la lista de ventas especiales
 *
 */
@SuppressWarnings("unchecked")
public class AddAutoPartidaPage extends CALDEDEXCommonComponents{
	
	/**
	 * Constructor del objeto, agrega un auto a la lista de ventas especiales
	 * @param request Petición que realiza el navegador
	 * @param response Crea un objeto de respuesta
	 */
	public AddAutoPartidaPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		
		if((isValidParameter("IdMarca") && isValidParameter("IdAuto") && isValidParameter("Unidades")) || "1".equals(getParameter("AddDelete"))) {
			boolean ban=true;//validacion global
			
			// The modal closes only when AddDelete is exactly "0". A request that omits AddDelete
			// leaves it open.
			if("0".equals(getParameter("AddDelete"))){
				getResponseScript().hideModalDialog();
			}
			
			String prospecto = getParameter("IdProspecto");
			boolean eliminaPartida = true;
			ArrayList<ProspectosPartidasObject> cart;
			if(request.getSession().getAttribute("ProspectosPartidas"+prospecto)==null) {
				cart = new ArrayList<ProspectosPartidasObject>();
			} else {
				cart = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
			}
		
			if("1".equals(getParameter("AddDelete"))) {
				if(isValidParameter("CountPart") && isValidParameter("GridVentasEspecialesMultiplesRow") && !getParameter("GridVentasEspecialesMultiplesRow").equals("-1")) {
					// All three proposals are checked before removing. Any item with a non-"0"
					// status blocks the deletion, and the cart is left as it was.
					if(getVentaRechazoExistente(1) || getVentaRechazoExistente(2) || getVentaRechazoExistente(3)) {
						eliminaPartida = false;
					} else {
						// CountPart is the 1-based grid number, so CountPart=2 removes index 1.
						cart.remove(getParameterInteger("CountPart")-1);
					}
				} else {
					ban=false;
				}
			} else {
				ProspectosPartidasObject prospectos = new ProspectosPartidasObject();
				prospectos.IdMarca=getParameter("IdMarca");
				prospectos.IdAuto=getParameter("IdAuto");
				// Integer.parseInt throws NumberFormatException when Unidades is not a whole
				// number, and the item is not added.
				prospectos.Unidades=Integer.parseInt(getParameter("Unidades"));
				// Proposal ids combine this page object's hashCode, the prospect and the slot 1 to
				// 3. Their proposal lists start empty until something stores them under
				// "ProspectosPropuesta" + id.
				prospectos.IdPropuesta1=this.hashCode() +"-"+ prospecto+"-1";
				prospectos.IdPropuesta2=this.hashCode() +"-"+prospecto+"-2";
				prospectos.IdPropuesta3=this.hashCode() +"-"+prospecto+"-3";
				
				ConnectionManager command=new ConnectionManager(getServerSeminuevo());
				prospectos.loadDescriptions(getSessionValue("IdPais"), command);
				cart.add(prospectos);
				command.close();
			}
			
			// The session and grid are updated only after a successful add or delete. A failed
			// delete leaves both untouched and goes to one of the two messages below.
			if(ban && eliminaPartida) {
				request.getSession().setAttribute("ProspectosPartidas"+prospecto,cart);
				
				getResponseScript().setGridObject("GridVentasEspecialesMultiples");
				getResponseScript().cleanObject();
				
		        for(int r = 0; r < cart.size(); r++) {
		        	int count = r + 1;
		        	ProspectosPartidasObject prospectos = cart.get(r);
		        	getResponseScript().addGridRow();
		        	
		        	getResponseScript().setGridValue(String.valueOf(count));
		        	getResponseScript().setGridValue(prospectos.Marca);
		            getResponseScript().setGridValue(prospectos.Auto);
		            getResponseScript().setGridValue(String.valueOf(prospectos.Unidades));
		            
		            //recuperas los productos alternativos de PROPUESTAS
		            String propuesta="";
		            // Fills the three proposal cells after the four fixed columns, in slot order
		            // 1, 2, 3.
		            for (int i=1; i<=3; i++) {
		            	switch(i) {
		            		case 1:
		            			propuesta = prospectos.IdPropuesta1;
		            			break;
		            		case 2: 
		            			propuesta = prospectos.IdPropuesta2;
		            			break;
		            		case 3: 
		            			propuesta = prospectos.IdPropuesta3;
		            			break;
		            	}
		            	 getResponseScript().setGridValue(actualizaGridPartida(propuesta));
		            }
		        }
		        getResponseScript().setControlValue("GridVentasEspecialesMultiplesRow", "-1");
			}
			else if(!ban){
				getResponseScript().cleanMessage();
				getResponseScript().addAlert("Debe Seleccionar registro a eliminar.");
				getResponseScript().showMessage();
				}else{
					getResponseScript().cleanMessage();
					getResponseScript().addAlert("No se Puede eliminar la partida seleccionada ya que tiene generada una venta o un rechazo");
					getResponseScript().showMessage();
				}
		}
		else{
			getResponseScript().cleanMessage();
			getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
			getResponseScript().showMessage();
		}
		
	}
	
	/**
	 * Returns "Agregar" for a missing or empty proposal list. Otherwise each item becomes one
	 * line, "(quantity) Marca-Auto <br>", so two items give two HTML lines in the cell.
	 */
	private String actualizaGridPartida(String propuesta) {
		ArrayList<ProspectosPropuestaObject> cart;
        if(request.getSession().getAttribute("ProspectosPropuesta" + propuesta)==null) {
        	cart=new ArrayList<ProspectosPropuestaObject>();
        } else {
        	cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + propuesta);
        }
        	
        String descripcion="";
        for(int r = 0; r < cart.size(); r++) {
        	ProspectosPropuestaObject prospectos = cart.get(r);
        	
            descripcion+="(" + prospectos.Cantidad + ") " + prospectos.Marca + "-" + prospectos.Auto + " <br>";
        }
        if(cart.size()==0) {
        	return "Agregar";
        } else {
        	return descripcion;
        }
	}

	// Indica si la propuesta de la partida seleccionada ya tiene una venta o un rechazo
	private boolean getVentaRechazoExistente(int propuesta) {
		boolean ban = false;
		String prospecto = getParameter("IdProspecto");
		// Reads the partida list from the session again rather than using the constructor's cart.
		// It picks the row at CountPart - 1, the same index the delete would remove.
		ArrayList<ProspectosPartidasObject> arrPartidas = (ArrayList<ProspectosPartidasObject>)request.getSession().getAttribute("ProspectosPartidas" + prospecto);
		ProspectosPartidasObject partida = arrPartidas.get(Integer.parseInt(getParameter("CountPart")) - 1);
		String idPropuesta = propuesta == 1 ? partida.IdPropuesta1 : (propuesta == 2 ? partida.IdPropuesta2 : partida.IdPropuesta3);
		ArrayList<ProspectosPropuestaObject> cart;
		if(request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta)==null) {
			cart = new ArrayList<ProspectosPropuestaObject>();
		} else {
			cart = (ArrayList<ProspectosPropuestaObject>)request.getSession().getAttribute("ProspectosPropuesta" + idPropuesta);
		}
		for(int r = 0; r < cart.size(); r++) {
			ProspectosPropuestaObject prospectos = cart.get(r);
			// Any status other than "0" counts as an existing sale or rejection. The first such
			// item ends the scan.
			if(!prospectos.status.equals("0")) {
				ban = true;
				break;
			}
		}
		return ban;
	}
}
