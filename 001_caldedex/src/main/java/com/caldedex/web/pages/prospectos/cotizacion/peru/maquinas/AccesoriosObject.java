/*
 * Serializable holder for one accessory line of a quote: id, two prices, quantity, name and color
 * id, all public fields that the constructor sets to empty strings and zeros. Its one method looks
 * up the accessory name by id in the brand database's productosaccesorios table, using a
 * ConnectionManager supplied by the caller.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;

/**
 * Clase que contiene los atributos para pasar los datos de accesorios
 */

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
     this.idAccesorio="";
     this.precio=0.00;
     this.precioS=0.00;
     this.cantidad=0.00;
     this.accesorio="";
     this.idColor="";
  }
  
//----------------------------Obtenemos el nombre del accesorio----------------------------
  public String loadDescriptions(String IdAccesorio,String BrandDatabase, ConnectionManager cn)
        {
            String Nombre="";           

            String query_Model = "Select Nombre From "+BrandDatabase +
					".productosaccesorios Where IdAccesorio='"+IdAccesorio+"'";
            // Returns the empty string when the query fails or finds no row, and reads Nombre from
            // the first row only.
            if(cn.executeQuery(query_Model))
            {
                if(cn.next())
                {
                    Nombre=cn.getString("Nombre");
                }

            }
            // Closes the caller's connection manager on every path, including a failed query.
            cn.close();
            return Nombre;
  }
}

//----------------------------------------Fin de la clase-----------------------------------
