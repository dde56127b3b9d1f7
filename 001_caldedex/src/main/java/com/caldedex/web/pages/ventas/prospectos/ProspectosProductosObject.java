/*
 * Holds one product line of a prospect: vehicle, product, color, model, price, quantity and
 * discount as public fields. loadDescriptions resolves the Auto, Producto and Color names from
 * their ids using one ConnectionManager.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;

public class ProspectosProductosObject implements Serializable {

	public ProspectosProductosObject() { }

	public String IdProspecto;
	public String IdAuto;
	public String Auto;
	public String IdProducto;
	public String Producto;
	public String IdColor;
	public String Color;
	public int Modelo;
	public double Precio;
	public int Cantidad;
	public double Descuento;

/**
 * The product and color tables come from sicopdb when multimarca is 1 and from the schema named by
 * Marcas for any other value; a query that finds no row leaves its field as it was.
 */
public void loadDescriptions(int multimarca, String Marcas, ConnectionManager dm) {
		
		try {
			try{
	            if(dm.executeQuery("Select Nombre From sicopdb.Autos Where IdAuto = '"+IdAuto+"'")) {
	                if(dm.next())
	                    Auto = dm.getString("Nombre");
	            }
	
	            if(dm.executeQuery("Select Nombre From "+(multimarca==1?"sicopdb":Marcas)+".Productos Where IdProducto = '"+IdProducto+"'")) {
	                if(dm.next())
	                    Producto = dm.getString("Nombre");
	            }
	
	            if(dm.executeQuery("Select Nombre From "+(multimarca==1?"sicopdb":Marcas)+".Colores Where IdColor = '"+IdColor+"'")) {
	                if(dm.next())
	                    Color = dm.getString("Nombre");
	            }
			}catch(Exception ex){}
	        // Closes dm after the lookups, even when one of them threw, so the caller's connection
	        // is no longer usable.
	        dm.close();
		}catch(Exception ex){}
	}
}
