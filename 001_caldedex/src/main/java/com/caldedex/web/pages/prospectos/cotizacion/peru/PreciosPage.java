/*
 * Answers pricing requests for a quotation form, choosing the work from the TipoPrecio parameter.
 * Value 1 prices a product from the prospect's sale type, value 2 prices an accessory, 3 adds an
 * accessory to the cart, and 4 removes one. Any other value converts a freight amount from soles
 * to dollars. Every branch writes its results into page controls or a grid through
 * getResponseScript() rather than returning them. Soles amounts are dollar amounts times the
 * TipoCambio system parameter. The accessory cart lives in the session attribute
 * AccesoriosCotizacion as a list of AccesoriosObject, which the add and remove branches each read,
 * change, store again and redraw in full.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.marca.ColoresAccesorios;
import com.caldedex.web.common.database.caldedex.marca.ProductosAccesorios;

import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PreciosPage extends FormPage {

    /**
     * Set only by getPrecioAccesorios and read in the TipoPrecio 2 branch, so that call must come
     * before the color check. It stays false when no price row is found.
     */
    private boolean mostrarColor = false;

    public PreciosPage(HttpServletRequest req, HttpServletResponse rsp) {
        super(req, rsp);

        // An empty parameter gives a rate of 0.0, which makes every soles value 0. In the freight
        // branch it makes the double division give Infinity or NaN rather than throw. A
        // non-numeric value throws NumberFormatException.
        double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0.0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
        // Two decimals are always shown and grouping uses commas: 1234.5 becomes "1,234.50" and
        // 0.5 becomes ".50", because the integer digits are optional.
        DecimalFormat formatter = new DecimalFormat("#,###,###.00");

        if ("1".equals(getParameter("TipoPrecio"))) {
            boolean flete = false;
            boolean placas = false;
            boolean descuentoMAQFIN = false;

            // Checkbox values 1, 2 and 3 turn on their flags, and any other number is ignored. A
            // non-numeric value throws NumberFormatException.
            String parameters[] = req.getParameterValues("FleteCheck");

            if (parameters != null) {
                for (int i = 0; i <= parameters.length - 1; i++) {
                    switch (Integer.parseInt(parameters[i])) {
                        case 1:
                            flete = true;
                            break;
                        case 2:
                            placas = true;
                            break;
                        case 3:
                            descuentoMAQFIN = true;
                            break;
                    }
                }
            }

            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

            double precio;
            double precioFinal = 0.0;
            double precioLiquidacion = 0.0;
            double precioDescuento;

            // Three pricing cases. A liquidation sale with a lot subtracts the lot's liquidation
            // price and takes the discount from the submitted DescuentoD field. An endorsement
            // sale uses the ZP01-2 list price with no discount. Every other sale uses the zp01
            // price and the zk06 discount and forces descuentoMAQFIN on, so that discount is
            // always applied.
            if (isValidParameter("Lote") && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion"))) {
                precioLiquidacion = getPrecioLiquidacion(getParameter("IdProducto"), getParameter("Lote"));
                precio = getPreciosSearch(getParameter("IdProducto"), "ZP01", getParameter("Modelo"), "1");
                precioFinal = getPreciosSearch(getParameter("IdProducto"), "ZP01", getParameter("Modelo"), "1") - precioLiquidacion;
                precioDescuento = getParameterDouble("DescuentoD");
            }
            else if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Endoso"))) {
                precio = getPreciosSearch(getParameter("IdProducto"), "ZP01-2", getParameter("Modelo"), "2");
                precioDescuento = 0;
            }
            else {
                precio = getPreciosSearch(getParameter("IdProducto"), "zp01", getParameter("Modelo"), "1");
                precioDescuento = getPreciosSearch(getParameter("IdProducto"), "zk06", getParameter("Modelo"), "1");
                descuentoMAQFIN = true;
            }

            // The discount field is subtracted only when descuentoMAQFIN is on. In the liquidation
            // case that requires checkbox value 3, but the default case always applies it.
            // Example, default case: precio 20000 and zk06 1500 give descuentoTotal 1500 and
            // precioTotal 18500, which at a rate of 3.75 becomes "S/ 69,375.00".
            double descuentoTotal = precioLiquidacion + (descuentoMAQFIN ? precioDescuento : 0.0);
            double precioTotal = precio - descuentoTotal;

            // Each amount is sent in four controls: raw dollars (D), dollars formatted with
            // formatoImporte (DF), raw soles (S), and soles formatted with the "S/ " prefix (SF).
            getResponseScript().setControlValue("PrecioListaD", "" + precio);
            getResponseScript().setControlValue("DescuentoD", "" + precioDescuento);
            getResponseScript().setControlValue("PrecioEspecialD", "" + precioTotal);

            getResponseScript().setControlValue("PrecioListaDF", "" + formatoImporte.format(precio));
            getResponseScript().setControlValue("DescuentoDF", "" + formatoImporte.format(precioDescuento));
            getResponseScript().setControlValue("PrecioEspecialDF", "" + formatoImporte.format(precioTotal));

            getResponseScript().setControlValue("PrecioListaS", precio * tipoCambio);
            getResponseScript().setControlValue("DescuentoS", "" + precioDescuento * tipoCambio);
            getResponseScript().setControlValue("PrecioEspecialS", precioTotal * tipoCambio);

            getResponseScript().setControlValue("PrecioListaSF", "S/ " + formatter.format(precio * tipoCambio));
            getResponseScript().setControlValue("DescuentoSF", "S/ " + formatter.format(precioDescuento * tipoCambio));
            getResponseScript().setControlValue("PrecioEspecialSF", "S/ " + formatter.format(precioTotal * tipoCambio));

            // Stays 0.0 outside the liquidation case.
            getResponseScript().setControlValue("PrecioLiquidacion", "" + precioLiquidacion);

            // Emptied before it is refilled, so repeated requests replace the discount fields
            // instead of adding more.
            getResponseScript().cleanContainer("DescuentosDiv");

            // Same test as the pricing choice above. Liquidation shows the agency discount and
            // final price as read-only viewers. Otherwise both become editable decimal inputs.
            if (isValidParameter("Lote") && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion"))) {
                Layout layout = new Layout();
                layout.addRow();
                layout.addCol("25%");
                layout.add(getViewer("DescuentoAgencia", "Descuento Agencia", "" + precioLiquidacion));
                layout.addCol("25%");
                layout.add(getViewer("PrecioFinal", "Precio Final", "" + precioTotal));
                layout.addCol("50%");

                getResponseScript().setContainerContent("DescuentosDiv", layout.getContent());
            }
            else {
                Layout layout = new Layout();
                layout.addRow();
                layout.addCol("25%");

                InputText inputText = getInputText("DescuentoAgencia", "Descuento Agencia", 10, "0", CommonConstants.InputCaptureType.Decimal);
                // On blur, each input posts to the price-adjustment page. The Descuento parameter
                // is 1 for the discount field and 0 for the final price field, which tells the two
                // apart in the request.
                inputText.submit("onblur", this.getURL("prospectos/cotizacion/peru/ajuste/precio.html"), false).addParameter("Descuento", "1");
                layout.add(inputText);

                layout.addCol("25%");

                inputText = this.getInputText("PrecioFinal", "Precio Final", 10, "0", CommonConstants.InputCaptureType.Decimal);
                inputText.submit("onblur", this.getURL("prospectos/cotizacion/peru/ajuste/precio.html"), false).addParameter("Descuento", "0");
                layout.add(inputText);
                layout.addCol("50%");
                getResponseScript().setContainerContent("DescuentosDiv", layout.getContent());
            }
        }
        else if ("2".equals(getParameter("TipoPrecio"))) {
            boolean cortesia = false;

            // With banVentasEspeciales, courtesy comes from the single CortesiaOtros value "1".
            // Otherwise it comes from a Cortesia checkbox valued 1. A courtesy accessory is priced
            // at 0 in all four controls.
            if (banVentasEspeciales) {
                if ("1".equals(getParameter("CortesiaOtros"))) {
                    cortesia = true;
                }
            }
            else {
                String parameters[] = req.getParameterValues("Cortesia");
                if (parameters != null) {
                    for (int i = 0; i <= parameters.length - 1; i++) {
                        switch (Integer.parseInt(parameters[i])) {
                            case 1:
                                cortesia = true;
                                break;
                        }
                    }
                }
            }

            // This call must run before the mostrarColor check below, because it sets that field.
            double precioAccesorio = getPrecioAccesorios();

            getResponseScript().setControlValue("PrecioUSD", cortesia ? 0.0 : precioAccesorio);
            getResponseScript().setControlValue("PrecioS", cortesia ? 0.0 : precioAccesorio * tipoCambio);
            getResponseScript().setControlValue("PrecioUSDF", formatoImporte.format(cortesia ? 0.0 : precioAccesorio));
            getResponseScript().setControlValue("PrecioSF", "S/ " + formatter.format(cortesia ? 0.0 : precioAccesorio * tipoCambio));

            getResponseScript().cleanContainer("ColorDiv");

            if (mostrarColor) {
                InputSelect inputSelect = new InputSelect("IdColor", "Color");
                // Lists only active colors, sorted by description, with a "(SELECCIONAR)" first
                // option.
                inputSelect.addOptions(getServerPoolName(), "Select IdColor, Descripcion From " + this.getBrandDatabase() + ".coloresAccesorios Where Activo = 1 Order by Descripcion ASC", "(SELECCIONAR)");
                getResponseScript().setContainerContent("ColorDiv", inputSelect.getContent());
            }

            ProductosAccesorios productoAccesorio = new ProductosAccesorios(getDatasource(getServerPoolName()), getBrandDatabase());
            productoAccesorio.search("IdAccesorio = '" + escapeSql(getParameter("IdAccesorio")) + "'");

            // A null Observaciones is sent as an empty string so the control is cleared.
            getResponseScript().setControlValue("observacionesAccesorio", null == productoAccesorio.getValue("Observaciones") ? "" : productoAccesorio.getValue("Observaciones"));
        }
        else if ("3".equals(getParameter("TipoPrecio"))) {
            getAddAccesorio();
        }
        else if ("4".equals(getParameter("TipoPrecio"))) {
            getRemoveAccesorio();
        }
        else {
            // Soles to dollars: 375 at a rate of 3.75 gives 100.
            double precio = getParameterDouble("PrecioFleteS");
            getResponseScript().setControlValue("PrecioFleteUS", precio / tipoCambio);
        }
    }

    /**
     * Returns the Precio of the first row for the requested product and accessory, or 0.0 when the
     * query fails or finds no row. In that case mostrarColor keeps its value. The connection is
     * closed on every path before returning.
     */
    private double getPrecioAccesorios() {
        double precio = 0.0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery("Select Precio, MostrarColor From " + this.getBrandDatabase() + ".productosaccesorios Where IdProducto='" + escapeSql(getParameter("IdProducto")) + "' And IdAccesorio='" + escapeSql(getParameter("IdAccesorio")) + "'")) {
            if (connectionManager.next()) {
                precio = connectionManager.getDouble("Precio");
                mostrarColor = connectionManager.getBoolean("MostrarColor");
            }
        }

        connectionManager.close();

        return precio;
    }

    private void getAddAccesorio() {

        // Requires an accessory and a quantity, and only the exact string "0" is rejected as a
        // quantity. Otherwise an alert is shown and the cart is left unchanged.
        if (isValidParameter("IdAccesorio") && !"0".equals(getParameter("Cantidad")) && isValidParameter("Cantidad")) {
            DecimalFormat formatter = new DecimalFormat("#,###,###.00");

            getResponseScript().hideModalDialog();

            double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0.0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));

            ArrayList<AccesoriosObject> cart;

            // Without a cart in the session a new empty list is started. Otherwise the stored list
            // is changed in place.
            if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
                cart = new ArrayList<>();
            }
            else {
                cart = (ArrayList) request.getSession().getAttribute("AccesoriosCotizacion");
            }

            AccesoriosObject accesoriosObject = new AccesoriosObject();
            accesoriosObject.idAccesorio = getParameter("IdAccesorio");
            accesoriosObject.precio = getParameterDouble("PrecioUSD");

            // For special sales the soles price is derived from dollars at the current rate.
            // Otherwise the submitted PrecioS is taken as is.
            if (banVentasEspeciales) {
                accesoriosObject.precioS = getParameterDouble("PrecioUSD") * tipoCambio;
            }
            else {
                accesoriosObject.precioS = getParameterDouble("PrecioS");
            }

            accesoriosObject.cantidad = getParameterDouble("Cantidad");
            accesoriosObject.idColor = getParameter("IdColor");
            ConnectionManager command = new ConnectionManager(getServerPoolName());
            // The returned name becomes the row description below, and the command connection is
            // closed once it has been used.
            String nombre = accesoriosObject.loadDescriptions(getParameter("IdAccesorio"), getBrandDatabase(), command);

            cart.add(accesoriosObject);

            command.close();

            ColoresAccesorios coloresAccesorios = new ColoresAccesorios(getDatasource(getServerPoolName()), getBrandDatabase());
            coloresAccesorios.search("IdColor='" + escapeSql(accesoriosObject.idColor) + "'");

            // When IdColor is given, the color description is appended as ", COLOR- " plus the
            // description. Otherwise the name stands alone.
            String color = isValidParameter("IdColor") ? ", COLOR- " + coloresAccesorios.getValue("Descripcion") : "";

            // Set after cart.add, but on the same object the list holds, so the grid below shows
            // it.
            accesoriosObject.accesorio = nombre + color;

            request.getSession().setAttribute("AccesoriosCotizacion", cart);

            getResponseScript().setGridObject("GridAccesorios");

            // The grid is cleared and rebuilt from the whole cart, not just the new row.
            getResponseScript().cleanObject();

            for (int r = 0; r < cart.size(); r++) {
                // Positions are 1-based, and remove relies on that numbering through its Count
                // parameter.
                int count = r + 1;
                accesoriosObject = cart.get(r);

                getResponseScript().addGridRow();
                getResponseScript().setGridValue(accesoriosObject.idAccesorio);
                getResponseScript().setGridValue("" + count);
                getResponseScript().setGridValue(accesoriosObject.accesorio);
                getResponseScript().setGridValue(formatoImporte.format(accesoriosObject.precio));
                getResponseScript().setGridValue("S/ " + formatter.format(accesoriosObject.precioS));
                getResponseScript().setGridValue("" + accesoriosObject.cantidad);
                // Totals use quantity times the dollar price, and the soles total is converted at
                // the current rate, not taken from precioS. Example: quantity 2 at 150 gives 300,
                // shown as "S/ 1,125.00" at 3.75.
                double total = (accesoriosObject.cantidad * accesoriosObject.precio);
                getResponseScript().setGridValue(formatoImporte.format(total));
                getResponseScript().setGridValue("S/ " + formatter.format(total * tipoCambio));
            }
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar Datos Completos.");
            getResponseScript().showMessage();
        }
    }

    private void getRemoveAccesorio() {

        // Without a Count, an alert is shown and the cart is left unchanged.
        if (isValidParameter("Count")) {
            DecimalFormat formatter = new DecimalFormat("#,###,###.00");

            double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0.0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
            ArrayList<AccesoriosObject> cart;

            if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
                cart = new ArrayList<>();
            }
            else {
                cart = (ArrayList) request.getSession().getAttribute("AccesoriosCotizacion");
            }

            // Count is the 1-based grid position, so Count 2 removes index 1. A position outside
            // the cart, including any position on an empty new list, throws
            // IndexOutOfBoundsException.
            cart.remove(getParameterInteger("Count") - 1);

            request.getSession().setAttribute("AccesoriosCotizacion", cart);

            getResponseScript().setGridObject("GridAccesorios");

            getResponseScript().cleanObject();

            // Rebuilds every row after removal, so the positions shown are renumbered from 1 and
            // match what the next remove expects.
            for (int r = 0; r < cart.size(); r++) {
                int count = r + 1;
                AccesoriosObject accesoriosObject = cart.get(r);

                getResponseScript().addGridRow();
                getResponseScript().setGridValue(accesoriosObject.idAccesorio);
                getResponseScript().setGridValue("" + count);
                getResponseScript().setGridValue(accesoriosObject.accesorio);
                getResponseScript().setGridValue(formatoImporte.format(accesoriosObject.precio));
                getResponseScript().setGridValue("S/ " + formatter.format(accesoriosObject.precioS));
                getResponseScript().setGridValue("" + accesoriosObject.cantidad);
                double total = (accesoriosObject.cantidad * accesoriosObject.precio);
                getResponseScript().setGridValue(formatoImporte.format(total));
                getResponseScript().setGridValue("S/ " + formatter.format(total * tipoCambio));
            }
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().addAlert("Debe Seleccionar Accesorio.");
            getResponseScript().showMessage();
        }
    }
}
