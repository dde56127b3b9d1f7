/*
 * Saves an edited machine quotation. The quotation header, its detail row and its price row are
 * each found by IdCotizacion; the header and detail tables are first initialised from the request
 * for an update. Posted prices, discount, hours and the final price are then written into the
 * detail and price rows, and all three rows are updated. When both the detail and the header
 * updates succeed, the browser goes back to the quotation index; otherwise an error message is
 * shown.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesPrecios;
import com.caldedex.web.common.database.caldedex.marca.ColoresAccesorios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{cotizaciones});
        cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{cotizacionesDetalle});
        cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        // The stored exchange rate is written back unchanged, so saving does not pick up the
        // current system rate.
        double tipoCambio = cotizacionesDetalle.getDouble("TipoCambio");
        double impPlacas = cotizacionesDetalle.getDouble("ImpuestoPlacas");
        // A stored plate tax of 0 falls back to the ImpuestoPlacas system parameter, which is
        // itself read as 0 when empty.
        impPlacas = impPlacas == 0 ? ("".equals(getParametroDeSistema("Cotizacion","ImpuestoPlacas")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion","ImpuestoPlacas"))) : impPlacas;
        getParameterDouble("DescuentoD");
        getParameterDouble("DescuentoAgencia");
        // ValorAuto, ValorDescuento and Horas are stored as the posted text, while PrecioFinal and
        // the list prices are read as numbers.
        cotizacionesDetalle.setValue("ValorAuto", getParameter("PrecioListaD"));
        cotizacionesDetalle.setValue("ValorDescuento", getParameter("DescuentoAgencia"));
        cotizacionesDetalle.setValue("Horas", getParameter("Horas"));
        cotizacionesDetalle.setValue("TipoCambio", tipoCambio);
        cotizacionesDetalle.setValue("PrecioFinal", getParameterDouble("PrecioFinal").doubleValue());
        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
        cotizacionesPrecios.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        // Both list prices pass through Redondear with 2 decimals before they are stored.
        cotizacionesPrecios.setValue("PrecioListaD", Redondear(getParameterDouble("PrecioListaD"), 2));
        cotizacionesPrecios.setValue("PrecioListaS", Redondear(getParameterDouble("PrecioListaS"), 2));
        // The price row is updated unconditionally, and its result does not count toward the
        // success check below.
        cotizacionesPrecios.update();
        // Because && short-circuits, the header is updated only when the detail update succeeds.
        if(cotizacionesDetalle.update() && cotizaciones.update()){
            getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/index.html"));
        }else{
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cotizacion");
            getResponseScript().addError("Error al guardar la cotizacion.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Joins the quotation's accessory lines to their catalogue rows and sums price times quantity,
     * counting rows in query order. Only rows whose running count falls in the ranges tested below
     * contribute. When AgregarCortesia is 1 every such line is added; otherwise lines priced at 0
     * or less are skipped.
     */
    private double getAccesorios(String idCotizacon) {
        int count = 0;
        double totalAccesoriosS = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String agregar = getParametroDeSistema("CotizacionPeru","AgregarCortesia");
        if (connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad, b.IdColor From " + getBrandDatabase() + ".productosaccesorios a, " + getDealerDatabase() + ".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='" + escapeSql(idCotizacon) + "'")) {
            while (connectionManager.next()) {
                count++;
                ColoresAccesorios coloresAccesorios = new ColoresAccesorios(getDatasource(getServerPoolName()), getBrandDatabase());
                coloresAccesorios.search("IdColor='" + escapeSql(connectionManager.getString("IdColor")) + "'");
                if(count > 13 && count <= 20) {
                    if("1".equals(agregar)){
                        totalAccesoriosS += (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                    }else {
                        if (connectionManager.getDouble("b.Precio") > 0) {
                            totalAccesoriosS += (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                        }
                    }
                } else if(count < 12){
                    if("1".equals(agregar)){
                        totalAccesoriosS += connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad");
                    }else {
                        if (connectionManager.getDouble("b.Precio") > 0) {
                            totalAccesoriosS += connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad");
                        }
                    }
                }
            }
        }
        // Closed after the loop, whether or not the query ran.
        connectionManager.close();
        return totalAccesoriosS;
    }
}
