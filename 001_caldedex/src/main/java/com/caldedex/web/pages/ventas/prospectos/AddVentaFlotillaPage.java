/*
 * Handles the submit of the fleet sale dialog. A request either rejects one item (partida), closes
 * the dialog, or turns every posted VIN row into a sale for one prospect. For a sale, the
 * constructor runs three VIN checks in order (none empty, none repeated in the request, none
 * already sold) and then calls getVentaFlotilla once per row. Only when every row succeeds does it
 * mark the chosen proposal and refresh the grid. Each row reloads the prospect, inserts one Ventas
 * record, and updates the prospect, its business-type row, its pending follow-ups and its process
 * status, while errors go back through the response script.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddVentaFlotillaPage extends CALDEDEXCommonComponents {

	public AddVentaFlotillaPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		
		// Rejecting marks every proposal of the item posted in CountPart as rejected and then
		// redraws that item's grid row; no VIN check runs on this path.
		if (isValidParameter("rechazarPartida")) {
			
	    	getRechazoPartida(getParameter("IdProspecto"));	
			
			actualizaGrid(getParameter("IdProspecto"));
	        			
		} else if (isValidParameter("CerrarVentanaVenta")) {			
			
			// Sent by the proposal page's back button with CerrarVentanaVenta=1; this path only
			// closes the dialog.
			getResponseScript().hideModalDialog();

		} else {
			// The checks are nested so the database lookup in getValidaVIN runs only when every
			// VIN is present and unique, and each failed check shows its own message.
			if (getValidaVINCompletos()) {
		        if(getValidaVINdiferentes()) {
				
					if (getValidaVIN()) {						

						boolean result = false;
				        // Rows arrive as VIN0 to VIN(total-1), each with matching IdAuto, Modelo,
				        // IdProducto and IdColor suffixes; a missing or non-numeric total makes
				        // parseInt throw.
				        int total = Integer.parseInt(getParameter("total"));
				        
				        for (int i = 0; i < total; i++) {
				     	   result = getVentaFlotilla(getParameter("IdProspecto"),getParameter("VIN"+i),
				     			   getParameter("IdAuto"+i),getParameter("Modelo"+i),
				     			   getParameter("IdProducto"+i),getParameter("IdColor"+i));				     	   
				     	   
				     	   // Stops at the first failing row, but rows saved by earlier iterations
				     	   // stay saved; with total 0 the loop never runs, result stays false and
				     	   // the error message is shown.
				     	   if (!result) {
				     		   break;
				     	   }				     	   
				        }
				        
				        if (result) {
				        	// Proposal marking, closing the dialog and the grid refresh happen
				        	// only when every row succeeded.
				        	getStatusProductoDeInteres(getParameter("IdProspecto"));
							getResponseScript().hideModalDialog();
							actualizaGrid(getParameter("IdProspecto"));								
						} else {
				     		getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Ventas");
							getResponseScript().addError("Error al generar la peticion.");				
							getResponseScript().showMessage();	
				     	}					
				        
					} else {
		        		getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Ventas");
						getResponseScript().addError("El VIN ingresado ya existe.");				
						getResponseScript().showMessage();
					}
		        } else {
		        	getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Ventas");
					getResponseScript().addError("No se pueden generar ventas con VINs duplicados.");				
					getResponseScript().showMessage();		        	
		        } 
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Ventas");
				getResponseScript().addError("VIN es un campo obligatorio.");				
				getResponseScript().showMessage();
			}
		}
	}
	
	/**
	 * Returns true only when the prospect update and the sale insert both succeed; the
	 * business-type, follow-up and process updates run after that and their results do not change
	 * the return value.
	 */
	public boolean getVentaFlotilla(String IdProspecto, String VIN, String IdAuto, String Modelo, String IdProducto, String IdColor) {
		boolean resultado = false;
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search(" IdProspecto = '" + escapeSql(IdProspecto) + "' " );
		
		String primerContacto = prospectos.getValue("PrimerContacto");
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());		
		// Matches on both the prospect and its PrimerContacto, so only the business-type row of
		// the prospect's current first contact is updated.
		tipoNegocio.search("IdProspecto='" + escapeSql(IdProspecto) + "' And PrimerContacto='" + escapeSql(primerContacto) + "'");
		
		Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {ventas});
		
		// Delivery gets the same 1900-01-01 placeholder that getCumplirSeguimientos treats as not
		// yet done.
		ventas.setValue("Entrega", "1900-01-01");
		ventas.setValue("Facturada", getCurrentSQLDate());
		// The sale, the prospect and the business-type row all take the system parameter status
		// for an invoice; getStatusProceso later copies the prospect's value into
		// prospectostiponegocio.
		ventas.setValue("IdStatus", getParametroDeSistema("Status", "Factura"));
		prospectos.setValue("IdStatus", getParametroDeSistema("Status", "Factura"));
		tipoNegocio.setValue("IdStatus", getParametroDeSistema("Status", "Factura")); 
		
		
		// Owner, sale type, purchase type, source and subcampaign are copied from the prospect, so
		// the sale keeps the prospect's attribution.
		ventas.setValue("IdEjecutivo", prospectos.getValue("IdPropietario"));
		ventas.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
		ventas.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
		ventas.setValue("IdFuente", prospectos.getValue("IdFuente"));
		ventas.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
			
		ventas.setValue("Autorizada", 1);
		prospectos.setValue("Inactivo", 0);	 

		ventas.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));		 		
		
		ventas.setValue("VIN", VIN);
	    ventas.setValue("IdAuto", IdAuto);
	    ventas.setValue("Modelo", Modelo);
	    ventas.setValue("IdProducto", IdProducto);
	    ventas.setValue("IdColor", IdColor);
	    // The interior color is set to the same id as the exterior color.
	    ventas.setValue("IdColorInterior", IdColor);
	    
	    ventas.getInsertSentences();
		
	    // The && short-circuits, so when the prospect update fails the sale is never inserted.
	    if (prospectos.update() && ventas.insert()) {

	    	tipoNegocio.setValue("IdAuto", IdAuto);
	    	tipoNegocio.setValue("Modelo", Modelo);
	    	tipoNegocio.setValue("IdProducto", IdProducto);
	    	tipoNegocio.setValue("IdColor", IdColor);
	    	tipoNegocio.update();
	    	
	    	// IdVenta is read after the insert and passed as the process id with status "1".
	    	getCumplirSeguimientos(prospectos);
			getStatusProceso(prospectos, ventas.getValue("IdVenta"), "1");
			resultado = true;
 		}
	    return resultado;
	}	
	
	/**
	 * Compares every pair once: for total 3 that is (0,1), (0,2) and (1,2). It returns true for a
	 * total of 0 or 1, and because the comparison is exact, VINs that differ in case or spacing
	 * count as different.
	 */
	private boolean getValidaVINdiferentes() {
				
		boolean ban = true;
		int total = Integer.parseInt(getParameter("total"));
		
		for (int i=0;i<total;i++) {			

			for (int j=i+1;j<total;j++) {				
				if (getParameter("VIN"+i).equals(getParameter("VIN"+j))) {
					return false;
				}
			}			
		}
		return ban;
	}
	
	/**
	 * Only an exactly empty string fails, so a VIN made of spaces passes.
	 */
	private boolean getValidaVINCompletos() {
		
		int total = Integer.parseInt(getParameter("total"));
		
		for (int i=0;i<total;i++) {
			if (getParameter("VIN"+i).equals("")) {
				return false;
			}
		}
		return true;
	}	
	
	/**
	 * Returns false at the first VIN already present in Ventas; the prospect is loaded once,
	 * outside the loop, because only its sale type is checked.
	 */
	private boolean getValidaVIN() {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search(" IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' " );
		Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());	
		
		boolean ban = true;
		int total = Integer.parseInt(getParameter("total"));
		
		for(int i=0;i<total;i++) {
		
			ventas.search("VIN = '" + escapeSql(getParameter("VIN"+i)) + "' ");
			
			// In an AR session, a prospect whose sale type equals the session brand followed by
			// the fixed suffix may reuse a VIN that is already sold; every other case needs the
			// VIN to be absent from Ventas.
			if (getSessionValue("IdPais").equals("AR")) {
				String IdTipoDeVenta = getSessionValue("IdMarca") + "TV00003";	
				
				if (IdTipoDeVenta.equals(prospectos.getValue("IdTipoDeVenta"))) {
					ban = true;
				}else { 
					ban = ventas.isEmpty();
				}	
			} else {
				ban = ventas.isEmpty();
			}		
			
			if (!ban) 
				return ban;
		}
		return ban;
	}
	
	/**
	 * Closes the prospect's pending follow-ups: it selects those whose Tipo is not R, P or E and
	 * whose Cumplida still holds the 1900-01-01 placeholder, then stamps each with the current
	 * time, returning true if at least one update succeeded.
	 */
	private boolean getCumplirSeguimientos(Prospectos prospectos) { 
		
		boolean ban = false;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// A second connection runs the updates while the first one is still iterating the selected
		// rows.
		ConnectionManager connectionU = getConnectionManager(getServerPoolName());
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT IdSeguimiento FROM ");
		sb.append(getDealerDatabase());
		sb.append(".listadeseguimientos where IdProspecto='");
		sb.append(prospectos.getValue("IdProspecto"));
		sb.append("' And Tipo<>'R' And Tipo<>'P' And Tipo<>'E' And Cumplida='1900-01-01 00:00:00';");
		
		if (connection.executeQuery(sb.toString())) {
			while (connection.next()) {
				if (connectionU.execute("Update " + getDealerDatabase() + 
						".seguimientos set cumplida=Now() where IdSeguimiento='" + 
						connection.getString("IdSeguimiento") + "';")) {
					ban = true;
				}				
			} 
		}
		
		// Both connections are closed on every path, including when the select fails.
		connectionU.close();
		connection.close();
		return ban;
	}
	
	/**
	 * Writes the sale id and the status into the prospectostiponegocio row for the prospect's
	 * first contact, together with the prospect's current status and closing type; status is
	 * appended without quotes, so it must be a numeric literal such as "1".
	 */
	private boolean getStatusProceso(Prospectos prospectos, String IdProceso, String status) {
		boolean ban = false;
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		
		StringBuilder sb = new StringBuilder();
		sb.append("Update ");
		sb.append(getDealerDatabase());
		sb.append(".prospectostiponegocio set StatusProceso=");
		sb.append(status);
		sb.append(", IdStatusProceso='");
		sb.append(IdProceso);
		sb.append("', IdStatus='");
		sb.append(prospectos.getValue("IdStatus"));
		sb.append("', IdTipoDeCierre='");
		sb.append(prospectos.getValue("IdTipoDeCierre"));
		sb.append("'  where IdProspecto='");
		sb.append(prospectos.getValue("IdProspecto"));
		sb.append("' And PrimerContacto='");
		sb.append(prospectos.getValue("PrimerContacto"));
		sb.append("';");
		
		if (connection.execute(sb.toString())) {
			ban = true;
		}
		connection.close();
		return ban;
	}
	
	/**
	 * Marks the selected proposal of the item with status 1 and the other proposals with status 2.
	 * The proposal number is the grid column minus 3.
	 */
	private boolean getStatusProductoDeInteres(String idProspecto) {
		
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());		
		tipoNegocio.search("IdProspecto = '"+escapeSql(idProspecto)+"'");
		boolean ban = false;

		int partida  = Integer.parseInt(getParameter("CountPart"));
		// Example: a click in grid column 5 gives propuesta 2, so proposal 2 of the item gets
		// Status 1 and proposals 1 and 3 get Status 2; a column outside 4 to 6 sets all three to
		// 2.
		int propuesta= Integer.parseInt(getParameter("GridVentasEspecialesMultiplesColumn"))-3;
		ConnectionManager conn = getConnectionManager(getDatasource(getServerPoolName()));
		
		for (int i=1; i<=3; i++) {
			String query = "";
			
			if (propuesta == i) {
				query = "UPDATE " + getDealerDatabase() + ".prospectostipoproductodeinteres SET Status = 1 "+
						"WHERE IdProceso='" +  tipoNegocio.getValue("IdProceso") + "' and Partida=" + partida + " and Propuesta=" + i + ";";			
			}
			else {
				query = "UPDATE " + getDealerDatabase() + ".prospectostipoproductodeinteres SET Status = 2 "+
						"WHERE IdProceso='" +  tipoNegocio.getValue("IdProceso") + "' and Partida=" + partida + " and Propuesta=" + i + ";";				
			}

			conn.execute(query); 
		}
		
		conn.close();
		
		return ban;
		
	}//getStatusProductoDeInteres
	
	
	/**
	 * Redraws the item's three proposal cells at row CountPart-1 (items count from 1, grid rows
	 * from 0) and columns 4 to 6, the inverse of the column-minus-3 rule. For example, CountPart 2
	 * and proposal 1 write GridVentasEspecialesMultiples.1.4, and column 7 of the row is cleared
	 * as well.
	 */
	private void actualizaGrid(String idProspecto) {
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());		
		tipoNegocio.search("IdProspecto = '"+escapeSql(idProspecto)+"'");
		

		String color = "";
		String datos = "";
		String partida  = getParameter("CountPart");
		
		for (int propuesta=1; propuesta<=3; propuesta++) {

			color= getColorGrid(tipoNegocio.getValue("IdProceso"), partida, propuesta);				
			datos= getDatosPropuesta(tipoNegocio.getValue("IdProceso"), partida, propuesta, true );
			
			getResponseScript().setControlValue("GridVentasEspecialesMultiples." + (Integer.parseInt(partida)-1)  + 
					"." + (propuesta+3), addColorFondoGrid(color, datos));
			getResponseScript().setControlValue("GridVentasEspecialesMultiples." + (Integer.parseInt(partida)-1)  + 
					".7", "");
		}
	}
	
	/**
	 * Sets Status 2 on all proposals of the item at once, since there is no Propuesta filter, and
	 * returns whether the update ran.
	 */
	private boolean getRechazoPartida(String idProspecto) {
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());		
		tipoNegocio.search("IdProspecto = '"+escapeSql(idProspecto)+"'");
		boolean ban = false;

		int partida  = Integer.parseInt(getParameter("CountPart"));
		
		ConnectionManager conn = getConnectionManager(getServerPoolName());		
		String query = "UPDATE " + getDealerDatabase() + ".prospectostipoproductodeinteres SET Status = 2 "+
				"WHERE IdProceso='" +  tipoNegocio.getValue("IdProceso") + "' and Partida=" + partida + ";";		
		
		ban = conn.execute(query);		
		conn.close();
		return ban;
		
	}
	
	/**
	 * Doubles backslashes and single quotes so a quote in the value does not end the quoted SQL
	 * literal; null is returned as null.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
}//end-class
