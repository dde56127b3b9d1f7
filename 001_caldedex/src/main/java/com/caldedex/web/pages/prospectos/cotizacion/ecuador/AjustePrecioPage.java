/*
 * Answers price-adjustment requests from the quote screen, choosing the action from the TipoPrecio
 * request parameter. Codes 1 and 2 look up a list price or an accessory price in the catalog
 * database and push both the raw and the currency-formatted value into page controls. Codes 3 and
 * 4 add or remove an accessory in the quote's accessory list, which is kept in the HTTP session
 * under AccesoriosCotizacion. After either change the GridAccesorios grid is rebuilt from the
 * whole list. The grid's second column is the 1-based position that the remove request sends back
 * as Count, so the add and remove paths must keep the same list order.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.pages.prospectos.cotizacion.peru.AccesoriosObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjustePrecioPage extends CALDEDEXCommonComponents 
{
    public AjustePrecioPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        // Currency formatter built with country US; every price this page shows goes through this
        // formatter or the identical ones in the accessory methods.
        NumberFormat formatoImporte = NumberFormat.getCurrencyInstance(new Locale("us","US"));
        
        // TipoPrecio: 1 precio de lista, 2 precio de accesorio, 3 agregar accesorio, 4 quitar accesorio
        if ("2".equals(getParameter("TipoPrecio")))
        {
            // The raw number is set here and its formatted text on the next line; each line runs
            // its own query, so the database is read twice.
            getResponseScript().setControlValue("PrecioUSD",getPrecioAccesorios());
            getResponseScript().setControlValue("PrecioUSDF",formatoImporte.format(getPrecioAccesorios()));
        }
        else
        {
            // Any TipoPrecio value other than 1 to 4, or none at all, passes through every branch
            // and the response carries no control changes.
            if ("1".equals(getParameter("TipoPrecio")))
            {
                double precio = getPreciosSearch(getParameter("IdProducto"),getParameter("Modelo"));
                // The price is joined to an empty string, so the control gets the plain double
                // text, for example 15990.0.
                getResponseScript().setControlValue("PrecioListaD",precio + "");
                getResponseScript().setControlValue("PrecioListaDF",formatoImporte.format(precio) + "");
            }    
            else
            {
                if ("3".equals(getParameter("TipoPrecio")))
                {
                    getAddAccesorio();
                }
                else if ("4".equals(getParameter("TipoPrecio")))
                {
                    getRemoveAccesorio();
                }
            }
        }
    }
    /**
     * Returns Precio from the first Productosprecios row that matches the product and model, or 0
     * when the query fails or finds nothing. The schema is the brand database unless the session
     * enables multibrand or seminuevos, in which case the corporate seminuevos catalog is read.
     */
    private double getPreciosSearch(String idProducto,String modelo)
    {
        double precio = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select * from " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() :  getCorporateCatalogsSeminuevos()) + ".Productosprecios Where IdProducto='" + escaparLiteral(idProducto) + "' And Modelo='" + escaparLiteral(modelo) + "' "))
        {
            if (connectionManager.next())
                precio = connectionManager.getDouble("Precio");
        }
        // Reached whether or not the query succeeded, so the connection is released on both
        // outcomes.
        connectionManager.close();
        return precio;
    }
    /**
     * Looks up the accessory price for the IdProducto and IdAccesorio request parameters. Unlike
     * getPreciosSearch it always reads the brand database. It returns 0 when no row is found.
     */
    private double getPrecioAccesorios()
    {
        double precio = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select Precio From " +
                                                getBrandDatabase() + ".productosaccesorios " +
                                           "Where IdProducto='" + escaparLiteral(getParameter("IdProducto")) + "' " +
                                             "And IdAccesorio='" + escaparLiteral(getParameter("IdAccesorio")) + "'"))
        {
            if (connectionManager.next())
                precio = connectionManager.getDouble("Precio");
        }
        connectionManager.close();
        return precio;
    }
    /**
     * Doubles each backslash and each single quote so the value can sit inside a single-quoted SQL
     * literal; for example O'Brien becomes O''Brien. A null value is passed through unchanged.
     */
    private static String escaparLiteral(String valor)
    {
        if (valor == null)
            return null;
        return valor.replace("\\", "\\\\").replace("'", "''");
    }
    /**
     * Appends one accessory built from the request to the session list and redraws the grid. If
     * IdAccesorio or Cantidad is missing, or Cantidad is exactly the text "0", it only shows an
     * alert and leaves the list untouched.
     */
    private void getAddAccesorio()
    {
        if (!isValidParameter("IdAccesorio") || "0".equals(getParameter("Cantidad")) || !isValidParameter("Cantidad"))
        {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
            getResponseScript().showMessage();
        }
        else
        {
            NumberFormat formatoImporte = NumberFormat.getCurrencyInstance(new Locale("us","US"));
            DecimalFormat df = new DecimalFormat("#,###,###.00");
            getResponseScript().hideModalDialog();
            double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio"))  ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
            ArrayList<AccesoriosObject> accesoriosArray;
            // The list is created on the first add and stored back in the session below, so later
            // requests in the same session see every accessory added so far.
            if (request.getSession().getAttribute("AccesoriosCotizacion") == null)
                accesoriosArray = new ArrayList<>();
            else 
                accesoriosArray = (ArrayList)request.getSession().getAttribute("AccesoriosCotizacion");
            AccesoriosObject accesoriosObject = new AccesoriosObject();
            accesoriosObject.idAccesorio = getParameter("IdAccesorio");
            accesoriosObject.precio = getParameterDouble("PrecioUSD");
            accesoriosObject.precioS = getParameterDouble("PrecioS");
            accesoriosObject.cantidad = getParameterDouble("Cantidad");
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            // Loads the accessory's display name, using the same choice of catalog schema as
            // getPreciosSearch and its own connection, which is closed right after.
            String nombre = accesoriosObject.loadDescriptions(getParameter("IdAccesorio"),!getSessionBoolean("HabilitarMultimarca") 
                                                                                       && !getSessionBoolean("HabilitarSeminuevos") ?
                                                                                          getBrandDatabase() : 
                                                                                          getCorporateCatalogsSeminuevos(), 
                            command);
            accesoriosArray.add(accesoriosObject);
            command.close();
            // The name is set after the object is added, but the list holds this same object, so
            // the name still appears in the grid rows drawn below.
            accesoriosObject.accesorio = nombre;
            request.getSession().setAttribute("AccesoriosCotizacion", accesoriosArray);
            getResponseScript().setGridObject("GridAccesorios");
            getResponseScript().cleanObject();
            // Redraws the whole grid with one row per list entry: id, 1-based position, name, unit
            // price, quantity and line total. With Precio 150 and Cantidad 2 the row shows 2.0 and
            // a total of 300 in currency form.
            for (int r = 0; r < accesoriosArray.size(); r++)
            {
                int count = r + 1;
                accesoriosObject = accesoriosArray.get(r);
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(accesoriosObject.idAccesorio);
                getResponseScript().setGridValue(count + "");
                getResponseScript().setGridValue(accesoriosObject.accesorio);
                getResponseScript().setGridValue(formatoImporte.format(accesoriosObject.precio));
                getResponseScript().setGridValue(accesoriosObject.cantidad + "");
                double total = accesoriosObject.cantidad * accesoriosObject.precio;
                getResponseScript().setGridValue(formatoImporte.format(total));
            }
        }
    }

    /**
     * Removes the accessory whose grid position is Count, then redraws the grid so the remaining
     * rows are renumbered. With three rows, Count=2 drops the second row and the old third row
     * becomes 2.
     */
    private void getRemoveAccesorio() 
    {
        if (!isValidParameter("Count"))
        {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar Accesorio.");
            getResponseScript().showMessage();
        }
        else
        {
            ArrayList<AccesoriosObject> accesoriosArray;
            if (request.getSession().getAttribute("AccesoriosCotizacion") == null)
                accesoriosArray = new ArrayList<>();
            else 
                accesoriosArray = (ArrayList)request.getSession().getAttribute("AccesoriosCotizacion");
            // Count is 1-based, hence the minus one; it must lie between 1 and the list size, or
            // ArrayList.remove throws IndexOutOfBoundsException.
            accesoriosArray.remove(getParameterInteger("Count") -1);
            request.getSession().setAttribute("AccesoriosCotizacion", accesoriosArray);
            getResponseScript().setGridObject("GridAccesorios");
            getResponseScript().cleanObject();
            AccesoriosObject accesoriosObject;
            NumberFormat formatoImporte = NumberFormat.getCurrencyInstance(new Locale("us","US"));
            for (int r = 0; r < accesoriosArray.size(); r++)
            {
                int count = r + 1;
                accesoriosObject = accesoriosArray.get(r);
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(accesoriosObject.idAccesorio);
                getResponseScript().setGridValue(count + "");
                getResponseScript().setGridValue(accesoriosObject.accesorio);
                getResponseScript().setGridValue(formatoImporte.format(accesoriosObject.precio));
                getResponseScript().setGridValue(accesoriosObject.cantidad + "");
                double total = accesoriosObject.cantidad * accesoriosObject.precio;
                getResponseScript().setGridValue(formatoImporte.format(total));
            }
        }
    }
}
