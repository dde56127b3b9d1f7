/*
 * Holds one accessory line with id, name, colour, quantity and two prices, all starting empty or
 * zero. It can also look up an accessory name in the brand's productosaccesorios table.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;

public class AccesoriosObject implements Serializable
{
	public String idAccesorio;
	public double precio;
	public double precioS;
	public double cantidad;
	public String accesorio;
	public String idColor;

	public AccesoriosObject()
	{
		this.idAccesorio = "";
		this.precio = 0.0;
		this.precioS = 0.0;
		this.cantidad = 0.0;
		this.accesorio = "";
		this.idColor = "";
	}

    /**
     * Returns the Nombre of the first row for the id, or "" when the query fails or finds nothing.
     * The passed ConnectionManager is closed before returning in every case.
     */
    public String loadDescriptions(String _idAccesorio, String brandDatabase, ConnectionManager connectionManager)
    {
        String nombre = "";

        if(connectionManager.executeQuery("Select Nombre From " + brandDatabase + ".productosaccesorios Where IdAccesorio='" + _idAccesorio + "'"))
        {
            if(connectionManager.next())
            {
                nombre = connectionManager.getString("Nombre");
            }
        }

        connectionManager.close();

        return nombre;
    }

}
