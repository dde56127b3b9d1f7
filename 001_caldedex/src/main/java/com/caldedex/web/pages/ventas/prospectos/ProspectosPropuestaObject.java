/*
 * Holds one proposed vehicle for a prospect, with every value, including price and quantity, kept
 * as a String. loadDescriptions fills Marca, Auto, Producto and Color from their ids in up to four
 * queries on a single ConnectionManager. It closes that connection at the end.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;

public class ProspectosPropuestaObject implements Serializable {

	public ProspectosPropuestaObject() { }

	public String IdProspecto;
	public String IdMarca;
	public String Marca;
	public String IdAuto;
	public String Auto;
	public String Modelo;
	public String IdProducto;
	public String Producto;
	public String IdColor;
	public String Color;
	public String Precio;
	public String Cantidad;
	public String Descuento;
	public String status;
	
	/**
	 * The brand must be active and linked to DistribuidorId, and the product must belong to IdAuto
	 * and be listed for Modelo; multimarca 1 reads products and colors from sicopdb, any other
	 * value from the Marcas schema.
	 */
	public void loadDescriptions(String DistribuidorId, int multimarca, String Marcas, ConnectionManager dm) {
		
		try {
			try{
				if(dm.executeQuery("Select a.IdMarca, a.Nombre From sicopdb.Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '"+DistribuidorId+"' AND a.IdMarca = '"+IdMarca+"' And a.Activo <> 0 Order By a.Nombre;")){
					if(dm.next())
						Marca = dm.getString("Nombre");
				}
				
				if(dm.executeQuery("Select Nombre From sicopdb.Autos Where IdAuto = '"+IdAuto+"'")){
					if(dm.next())
						Auto = dm.getString("Nombre"); 
				}
				
				if(dm.executeQuery("Select a.IdProducto, a.Nombre from "+(multimarca==1?"sicopdb":Marcas)+".Productos a, "+(multimarca==1?"sicopdb":Marcas)+".ModelosProductos b Where a.IdProducto = b.IdProducto And a.IdAuto = '"+IdAuto+"' And b.Modelo = '"+Modelo+"' AND a.IdProducto = '"+IdProducto+"' Order By a.Nombre")){
					if(dm.next())
						Producto = dm.getString("Nombre");
				}
				
				// An empty IdColor skips the query and sets Color to an empty string; a null
				// IdColor throws here, which ends the lookups with Color unset.
				if(!IdColor.equals("")){
					if(dm.executeQuery("Select Nombre From "+(multimarca==1?"sicopdb":Marcas)+".Colores Where IdColor = '"+IdColor+"'")){
						if(dm.next())
							Color = dm.getString("Nombre"); 
					}
				}else
					Color = "";
				
			}catch(Exception ex){}
			// Reached after the inner catch, so the connection is closed even when a lookup fails.
			dm.close();
		}catch(Exception ex){}
	}
}
