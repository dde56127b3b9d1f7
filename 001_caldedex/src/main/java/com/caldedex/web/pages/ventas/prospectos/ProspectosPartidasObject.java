/*
 * Holds one prospect line item as public fields: brand, vehicle, unit count and three proposal
 * ids. loadDescriptions fills Marca and Auto by looking up their names from IdMarca and IdAuto
 * through the given ConnectionManager.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;

public class ProspectosPartidasObject implements Serializable {

	public ProspectosPartidasObject() { }

	public String IdProspecto;
	public String IdMarca;
	public String Marca;
	public String IdAuto;
	public String Auto;
	public int Unidades;
	public String IdPropuesta1;
	public String IdPropuesta2;
	public String IdPropuesta3;

	/**
	 * A field is left unchanged when its query fails or finds no row; an exception from either
	 * query skips the rest without being rethrown, and dm is closed at the end, so the caller
	 * cannot reuse it.
	 */
	public void loadDescriptions(String pais, ConnectionManager dm) {
		try {
			try{
	            // The brand must also be linked to the fixed distributor id and to the given pais;
	            // only the first row's Nombre is used.
	            if(dm.executeQuery("Select a.IdMarca, a.Nombre  From  sicopdb.Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = 'G00001' And IdPais='"+pais+"' AND a.IdMarca = '"+IdMarca+"' Order by a.Nombre ASC")) {
	                if(dm.next()) {
	                    Marca = dm.getString("Nombre");
	                }
	            }
	
	            // The vehicle must belong to IdMarca and have Activo other than 0.
	            if(dm.executeQuery("SELECT a.IdAuto, a.Nombre " +
	                                "FROM sicopdb.autos a " +
	                                "WHERE a.idmarca = '"+IdMarca+"' " +
	                                "AND a.IdAuto = '"+IdAuto+"' " +
	                                "AND Activo <> 0 GROUP BY a.IdAuto")) {
	                if(dm.next())
	                    Auto = dm.getString("Nombre");
	            }
			}catch(Exception ex){}
	        // Runs after the inner catch, so dm is closed even when a lookup throws.
	        dm.close();
		}catch(Exception ex){}
	}
}
