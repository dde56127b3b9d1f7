/*
 * Saves an edited quote from the request into three tables: the quote header (Cotizaciones), its
 * detail row (CotizacionesDetalle) and its price row (CotizacionesPrecios), each found by the
 * IdCotizacion parameter. The constructor reads the exchange rate and plate tax from the stored
 * detail, applies the checked FleteCheck options and the banVentasEspeciales flag to set freight,
 * discounts and plate tax, then fills the price row. The price row's totals add the accessory sum
 * from getAccesorios and subtract the two discounts already set on the detail row. The price row
 * is updated first, then the detail and header, and the outcome of the last two decides between
 * navigating back to the list and showing an error.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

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
    public UpdatePage(HttpServletRequest req, HttpServletResponse resp) {
        super(req,resp);

        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()),getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { cotizaciones });
        cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");

        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { cotizacionesDetalle });
        cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");

        // The stored exchange rate converts every dollar amount below into the local amount; for
        // example PrecioFleteD 100 at a rate of 3.8 gives PrecioFleteS 380.
        double tipoCambio = cotizacionesDetalle.getDouble("TipoCambio");
        double impPlacas = cotizacionesDetalle.getDouble("ImpuestoPlacas");
        // A stored plate tax of 0 falls back to the system parameter Cotizacion/ImpuestoPlacas,
        // and an empty parameter keeps it at 0.
        if(impPlacas == 0){
            impPlacas = "".equals(getParametroDeSistema("Cotizacion","ImpuestoPlacas")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "ImpuestoPlacas"));
        }

        double descuentoD = getParameterDouble("DescuentoD");
        double descuentoAgencia = getParameterDouble("DescuentoAgencia");

        boolean flete = false;
        boolean placas = false;
        boolean descuentoMAQFIN = false;


        // Checked options: 1 = flete, 2 = placas, 3 = descuento MAQFIN
        String[] parameters = req.getParameterValues("FleteCheck");
        // With no box checked, getParameterValues returns null and all three flags stay false;
        // Integer.parseInt throws on a non-numeric value, and numbers other than 1 to 3 are
        // ignored.
        if(parameters != null) {
            for (int i = 0; i <= parameters.length - 1; i++) {
                switch (Integer.parseInt(parameters[i])) {
                    case 1:
                            flete = true;
                        break;
                    case 2:
                            placas = true;
                        break;
                    case 3:
                            // Option 3 only turns on the corporate discount when DescuentoD is
                            // positive. If PrecioFinal is also positive, the agency amount moves
                            // into the corporate discount: DescuentoD 50, DescuentoAgencia 20
                            // becomes corporate 20, agency 0. Otherwise it stays corporate 50,
                            // agency 20.
                            if(getParameterDouble("DescuentoD") > 0){
                                descuentoMAQFIN = true;
                            if(getParameterDouble("PrecioFinal") > 0) {
                                descuentoD = getParameterDouble("DescuentoAgencia");
                                descuentoAgencia = 0;
                            }
                        }
                        break;
                }
            }
        }
        cotizaciones.setValue("Flete",flete);

        // Special sales store up to four freight prices with destinations and delivery terms, each
        // zeroed unless its dollar parameter is positive; otherwise only the first freight price
        // is stored, and only when option 1 was checked.
        if (banVentasEspeciales){
            cotizacionesDetalle.setValue("PrecioFleteUS",getParameterDouble("PrecioFleteD")>0?getParameterDouble("PrecioFleteD"): 0);
            cotizacionesDetalle.setValue("PrecioFleteS",getParameterDouble("PrecioFleteD")>0?getParameterDouble("PrecioFleteD")*tipoCambio: 0);
            cotizacionesDetalle.setValue("PrecioFlete2US",getParameterDouble("PrecioFlete2D")>0?getParameterDouble("PrecioFlete2D"): 0);
            cotizacionesDetalle.setValue("PrecioFlete2S",getParameterDouble("PrecioFlete2D")>0?getParameterDouble("PrecioFlete2D")*tipoCambio: 0);
            cotizacionesDetalle.setValue("PrecioFlete3US",getParameterDouble("PrecioFlete3D")>0?getParameterDouble("PrecioFlete3D"): 0);
            cotizacionesDetalle.setValue("PrecioFlete3S",getParameterDouble("PrecioFlete3D")>0?getParameterDouble("PrecioFlete3D")*tipoCambio: 0);
            cotizacionesDetalle.setValue("PrecioFlete4US",getParameterDouble("PrecioFlete4D")>0?getParameterDouble("PrecioFlete4D"): 0);
            cotizacionesDetalle.setValue("PrecioFlete4S",getParameterDouble("PrecioFlete4D")>0?getParameterDouble("PrecioFlete4D")*tipoCambio: 0);
            cotizacionesDetalle.setValue("DestinoFlete1",getParameter("DestinoFlete1"));
            cotizacionesDetalle.setValue("DestinoFlete2",getParameter("DestinoFlete2"));
            cotizacionesDetalle.setValue("DestinoFlete3",getParameter("DestinoFlete3"));
            cotizacionesDetalle.setValue("DestinoFlete4",getParameter("DestinoFlete4"));
            cotizacionesDetalle.setValue("PlazoDeEntrega",getParameter("PlazoDeEntrega"));
            cotizacionesDetalle.setValue("ServicioPostVenta",getParameter("ServicioPostVenta"));
            cotizacionesDetalle.setValue("DireccionDistribuidor",getParameter("Direcciones"));
        }else{
            cotizacionesDetalle.setValue("PrecioFleteUS",flete?getParameterDouble("PrecioFleteD"): 0);
            cotizacionesDetalle.setValue("PrecioFleteS", flete? getParameterDouble("PrecioFleteD")*tipoCambio : 0);
        }

        // Without option 3 in effect the corporate discount is stored as 0 while the agency
        // discount is always stored.
        cotizacionesDetalle.setValue("DescuentoCorporativo",descuentoMAQFIN? descuentoD: 0);
        cotizacionesDetalle.setValue("DescuentoAgencia",descuentoAgencia);

        // Special sales take the plate price typed in PrecioPlacas (empty means 0); other sales
        // store the stored or system plate tax only when option 2 was checked.
        if (banVentasEspeciales) {
            double impPlacasEspecial ;
            if (getParameter("PrecioPlacas").equals("")) {
                impPlacasEspecial = 0;
            } else {
                impPlacasEspecial = Double.parseDouble(getParameter("PrecioPlacas"));
            }
            cotizacionesDetalle.setValue("ImpuestoPlacas",impPlacasEspecial);
        }else{
            cotizacionesDetalle.setValue("ImpuestoPlacas",placas? impPlacas : 0);
        }

        cotizacionesDetalle.setValue("TipoCambio" ,tipoCambio);
        cotizacionesDetalle.setValue("PrecioFinal" ,getParameterDouble("PrecioFinal").doubleValue());
        // Runs after the freight, discount, plate tax, exchange rate and final price have been set
        // on the detail row.
        getCotizacionDetlallePrecios(cotizacionesDetalle);


        CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()),getDealerDatabase());
        cotizacionesPrecios.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");

        cotizacionesPrecios.setValue("PrecioListaD" ,Redondear(getParameterDouble("PrecioListaD"),2));
        cotizacionesPrecios.setValue("PrecioListaS" , Redondear(getParameterDouble("PrecioListaS"),2));

        double precioEspecialD = getParameterDouble("PrecioFinal");
        double PrecioEspecialS = getParameterDouble("PrecioFinal") * tipoCambio ;

        cotizacionesPrecios.setValue("PrecioEspecialD",Redondear(precioEspecialD,2));
        cotizacionesPrecios.setValue("PrecioEspecialS",Redondear(PrecioEspecialS,2));

        // The accessory sum is computed from the rows currently saved for this quote, not from
        // request parameters.
        double totalAccesoriosS = getAccesorios(getParameter("IdCotizacion"));

        // Worked example: PrecioListaD 1000, accessories 150, corporate discount 20 and agency 0
        // give 1000 + 150 − 20 = 1130 dollars, and 4294 at a rate of 3.8. The discounts are taken
        // from the detail row as set above.
        double precioListaTotalD = getParameterDouble("PrecioListaD") + totalAccesoriosS - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));
        double precioListaTotalS = precioListaTotalD * tipoCambio;

        double precioEspecialTotalD = getParameterDouble("PrecioEspecialD") + totalAccesoriosS - (cotizacionesDetalle.getDouble("DescuentoCorporativo") + cotizacionesDetalle.getDouble("DescuentoAgencia"));
        double precioEspecialTotalS = precioEspecialTotalD * tipoCambio;

        cotizacionesPrecios.setValue("PrecioListaTotalD" ,Redondear(precioListaTotalD,2));
        cotizacionesPrecios.setValue("PrecioListaTotalS" ,Redondear(precioListaTotalS,2));
        cotizacionesPrecios.setValue("PrecioEspecialTotalD" ,Redondear(precioEspecialTotalD,2));
        cotizacionesPrecios.setValue("PrecioEspecialTotalS" ,Redondear(precioEspecialTotalS,2));
        // Its result does not affect the message shown; only the detail and header updates below
        // do.
        cotizacionesPrecios.update();

        // Because of &&, the header is updated only if the detail update succeeds.
        if(cotizacionesDetalle.update() && cotizaciones.update()) {
            getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/index.html"));
        }else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cotizacion");
            getResponseScript().addError("Error al guardar la cotizacion.");
            getResponseScript().showMessage();
        }

    }

    /**
     * Sums Precio × Cantidad over the accessories joined to this quote, returning 0 when the query
     * fails or finds no rows. With CotizacionPeru/AgregarCortesia equal to "1", every row counts,
     * including zero-priced ones. Otherwise only rows with a positive price count. Only the first
     * 20 rows are summed. Rows 1–13 and rows 14–20 use the same arithmetic.
     */
    private double getAccesorios(String idCotizacon){
        double totalAccesoriosS = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String agregar = getParametroDeSistema("CotizacionPeru","AgregarCortesia");
        if (connectionManager.executeQuery("Select Nombre, b.Precio, b.Cantidad, b.IdColor From " + getBrandDatabase() + ".productosaccesorios a, " + getDealerDatabase() + ".cotizacionaccesorios b Where a.IdAccesorio=b.IdAccesorio And  b.IdCotizacion='" + escapeSql(idCotizacon)  + "'")) {
            int count = 0;
            while (connectionManager.next()) {
                count += 1;
                ColoresAccesorios coloresAccesorios = new ColoresAccesorios(getDatasource(getServerPoolName()),getBrandDatabase());
                coloresAccesorios.search("IdColor='" + escapeSql(connectionManager.getString("IdColor")) + "'");
                if(count > 13 && count <= 20){
                    if("1".equals(agregar)){
                        totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                    }else{
                        if(connectionManager.getDouble("b.Precio") > 0){
                            totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                        }
                    }
                }else{
                    if(count <= 13){
                        if("1".equals(agregar)){
                            totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                        }else{
                            if(connectionManager.getDouble("b.Precio") > 0){
                                totalAccesoriosS = totalAccesoriosS + (connectionManager.getDouble("b.Precio") * connectionManager.getDouble("b.Cantidad"));
                            }
                        }
                    }
                }

            }
        }
        // Closed whether or not the query succeeded.
        connectionManager.close();

        return  totalAccesoriosS;
    }

}
