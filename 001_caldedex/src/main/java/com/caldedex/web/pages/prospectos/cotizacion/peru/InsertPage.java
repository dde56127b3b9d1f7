/*
 * Saves a new price quote for a prospect, or reloads an existing one for reprinting, and then
 * builds the quote document and opens it in the browser. The constructor does all the work. It
 * reads the prospect, fills the quote header and detail rows from the request and the checked
 * options, and inserts them. Only for a new quote, it then calls insertSeguimiento and
 * saveAccesorios. It then looks up the product, vehicle, brand, colour, distributor, executive and
 * user rows and passes them to the ReportsEnvioDMS field. That field collects report values during
 * the constructor and then renders the file.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionAccesorios;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    /**
     * Field initializers run after the superclass constructor returns, so this receives whatever
     * request and response the parent holds by then. The MAQFIN branch below sets values on it
     * before the final render call.
     */
    ReportsEnvioDMS reporte = new ReportsEnvioDMS(request, response);

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect row supplies RFC and purchase type for the header, the sale type for
        // viewPrecioFinal, and the validity check below.
        prospectos.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        boolean valid;

        // An empty system parameter means no plate tax (0.0). Any other non-numeric text makes
        // Double.parseDouble throw.
        double impPlacas = "".equals(getParametroDeSistema("Cotizacion", "ImpuestoPlacas")) ? 0.0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "ImpuestoPlacas"));

        // Everything, including a reprint, depends on this check. When it fails, only the
        // informational message about the final price is shown.
        if (getValidReimpresion(impPlacas, prospectos) == true) {
            // Without Reimpresion a new quote is built and inserted. With it, the existing quote
            // named by IdCotizacion is reloaded instead.
            if (!isValidParameter("Reimpresion")) {
                // Prepares both tables for an insert transaction before the individual columns are
                // overwritten below.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{cotizaciones, cotizacionesDetalle});

                // One timestamp is shared by the quote, invoicing, delivery and plant delivery
                // dates, so all four start out equal.
                String fecha = getCurrentSQLDateTime();
                cotizaciones.setValue("IdProspecto", getParameter("IdProspecto"));
                cotizaciones.setValue("Fecha", fecha);
                cotizaciones.setValue("Facturacion", fecha);
                cotizaciones.setValue("Factura", "");
                cotizaciones.setValue("Entrega", fecha);
                cotizaciones.setValue("EntregaPlanta", fecha);
                cotizaciones.setValue("Observaciones", getParameter("Observaciones"));
                cotizaciones.setValue("RFC", prospectos.getValue("RFC"));
                cotizaciones.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
                cotizaciones.setValue("Seguro", "0");
                cotizaciones.setValue("Placas", "");
                cotizaciones.setValue("Plazo", "0");
                cotizaciones.setValue("IdCreado", getSessionValue("IdUsuario"));
                cotizaciones.setValue("Sincronizado", false);

                // Exchange rate used to turn every dollar amount into soles. An empty parameter
                // gives 0.0, which makes every converted soles value zero.
                double tipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0.0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));

                double descuentoD = getParameterDouble("DescuentoD");
                double descuentoAgencia = getParameterDouble("DescuentoAgencia");

                boolean flete = false;
                boolean placas = false;
                boolean descuentoMAQFIN = false;

                // Each checked box posts a numeric code: 1 adds freight, 2 adds plate tax and 3
                // applies the MAQFIN discount. Other numbers are ignored, and non-numeric values
                // make parseInt throw.
                String[] parameters = request.getParameterValues("FleteCheck");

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
                                // MAQFIN needs a positive DescuentoD. Without a positive
                                // PrecioFinal, the flag is still set, but the discounts keep their
                                // posted values.
                                if (getParameterDouble("DescuentoD") > 0) {
                                    descuentoMAQFIN = true;

                                    if (getParameterDouble("PrecioFinal") > 0) {
                                        reporte.setMaqfin(true);
                                        // The agency discount is folded into the corporate
                                        // discount. For example, agency 100, DescuentoD 50,
                                        // PrecioFinal 1000 and rate 3.5 give descuentoD 150,
                                        // agency 0 and final price in soles 3500.
                                        descuentoD = getParameterDouble("DescuentoAgencia") + getParameterDouble("DescuentoD");
                                        descuentoAgencia = 0.0;
                                        reporte.setDescuento(descuentoD);
                                        reporte.setPrecioFinal(getParameterDouble("PrecioFinal"));
                                        reporte.setPrecioFinalSoles(getParameterDouble("PrecioFinal") * tipoCambio);
                                    }
                                }
                                break;
                        }
                    }
                }

                cotizaciones.setValue("Flete", flete);
                // The detail row is linked to the header by copying the header's IdCotizacion
                // before either row is inserted.
                cotizacionesDetalle.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));

                // Special sales store up to four freight lines whatever the freight checkbox says.
                // Each dollar value that is not positive becomes 0, and each positive one is
                // multiplied by the rate; for example, 200 at 3.5 stores 700.
                if (this.banVentasEspeciales) {
                    cotizacionesDetalle.setValue("PrecioFleteUS", getParameterDouble("PrecioFleteD") > 0 ? getParameterDouble("PrecioFleteD") : 0.0);
                    cotizacionesDetalle.setValue("PrecioFleteS", getParameterDouble("PrecioFleteD") > 0 ? getParameterDouble("PrecioFleteD") * tipoCambio : 0.0);

                    cotizacionesDetalle.setValue("PrecioFlete2US", getParameterDouble("PrecioFlete2D") > 0 ? getParameterDouble("PrecioFlete2D") : 0.0);
                    cotizacionesDetalle.setValue("PrecioFlete2S", getParameterDouble("PrecioFlete2D") > 0 ? getParameterDouble("PrecioFlete2D") * tipoCambio : 0.0);

                    cotizacionesDetalle.setValue("PrecioFlete3US", getParameterDouble("PrecioFlete3D") > 0 ? getParameterDouble("PrecioFlete3D") : 0.0);
                    cotizacionesDetalle.setValue("PrecioFlete3S", getParameterDouble("PrecioFlete3D") > 0 ? getParameterDouble("PrecioFlete3D") * tipoCambio : 0.0);

                    cotizacionesDetalle.setValue("PrecioFlete4US", getParameterDouble("PrecioFlete4D") > 0 ? getParameterDouble("PrecioFlete4D") : 0.0);
                    cotizacionesDetalle.setValue("PrecioFlete4S", getParameterDouble("PrecioFlete4D") > 0 ? getParameterDouble("PrecioFlete4D") * tipoCambio : 0.0);

                    cotizacionesDetalle.setValue("DestinoFlete1", getParameter("DestinoFlete1"));
                    cotizacionesDetalle.setValue("DestinoFlete2", getParameter("DestinoFlete2"));
                    cotizacionesDetalle.setValue("DestinoFlete3", getParameter("DestinoFlete3"));
                    cotizacionesDetalle.setValue("DestinoFlete4", getParameter("DestinoFlete4"));

                    cotizacionesDetalle.setValue("PlazoDeEntrega", getParameter("PlazoDeEntrega"));
                    cotizacionesDetalle.setValue("ServicioPostVenta", getParameter("ServicioPostVenta"));
                    cotizacionesDetalle.setValue("DireccionDistribuidor", getParameter("Direcciones"));
                } else {
                    // For ordinary sales, freight is stored only when box 1 was checked. Otherwise
                    // both the dollar and soles amounts are 0.
                    cotizacionesDetalle.setValue("PrecioFleteUS", flete ? getParameterDouble("PrecioFleteD") : 0.0);
                    cotizacionesDetalle.setValue("PrecioFleteS", flete ? getParameterDouble("PrecioFleteD") * tipoCambio : 0.0);
                }

                // The corporate discount is recorded only when the MAQFIN option was accepted.
                // Otherwise it is 0, even if DescuentoD was posted.
                cotizacionesDetalle.setValue("DescuentoCorporativo", descuentoMAQFIN ? descuentoD : 0.0);

                cotizacionesDetalle.setValue("DescuentoAgencia", descuentoAgencia);


                if (this.banVentasEspeciales) {
                    // Special sales take the plate amount typed in PrecioPlacas, with an empty
                    // field meaning 0. Ordinary sales use the system plate tax only when box 2 was
                    // checked.
                    Double impPlacasEspecial = getParameter("PrecioPlacas").equals("") ? 0.0 : Double.parseDouble(getParameter("PrecioPlacas"));
                    cotizacionesDetalle.setValue("ImpuestoPlacas", impPlacasEspecial.doubleValue());
                } else {
                    cotizacionesDetalle.setValue("ImpuestoPlacas", placas ? impPlacas : 0.0);
                }

                cotizacionesDetalle.setValue("TipoCambio", tipoCambio);

                // Runs after freight, discounts, plate tax and exchange rate have been set on the
                // detail row.
                getCotizacionDetlallePrecios(cotizacionesDetalle);

                // The && short-circuits, so the detail row is not inserted when the header insert
                // fails.
                valid = cotizaciones.insert(false) && cotizacionesDetalle.insert(false);
            } else {
                cotizaciones.search("IdCotizacion='" + escapeSqlLiteral(getParameter("IdCotizacion")) + "'");
                cotizacionesDetalle.search("IdCotizacion='" + escapeSqlLiteral(getParameter("IdCotizacion")) + "'");
                // In this branch Reimpresion is valid, so a reprint always continues to report
                // generation, even if the searches found no rows.
                valid = isValidParameter("Reimpresion");
            }

            if (valid) {
                // Follow-up and accessory records are written only for a newly saved quote, never
                // for a reprint.
                if (!isValidParameter("Reimpresion")) {
                    getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/index.html"));

                    insertSeguimiento(prospectos.getValue("IdProspecto"));

                    saveAccesorios(cotizaciones);
                }


                // Windows-style folder per brand and distributor taken from the session. mkdirs
                // creates any missing levels, and its result is not checked.
                String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\"
                        + getSessionValue("Marca") + "\\"
                        + getSessionValue("IdDistribuidor") + "\\";

                String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";

                File file = new File(path);
                file.mkdirs();

               
                // The product catalog comes from the brand database only when both multibrand and
                // used-vehicle modes are off. Otherwise it comes from the corporate used-vehicle
                // catalog.
                Productos productos = new Productos(getDatasource(getServerPoolName()),
                        (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                productos.search("IdProducto='" + escapeSqlLiteral(cotizacionesDetalle.getValue("IdProducto")) + "'");
                reporte.setVersion(productos.getValue("Nombre"));

                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                // The name lookups chain from product to vehicle to brand, each search using an id
                // read from the previous row.
                autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
                reporte.setAuto(autos.getValue("Nombre"));

                Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
                reporte.setMarca(marcas.getValue("Nombre"));
                reporte.setIdMarca(marcas.getValue("IdMarca"));

                String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
                // Brand logo id precedence: the IdMarca request parameter first, then the brand
                // resolved from the product when multibrand is on, and otherwise the session
                // IdMarca.
                String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + (isValidParameter("IdMarca") ? getParameter("IdMarca") : (getSessionBoolean("HabilitarMultimarca") ? reporte.getIdMarca() : getSessionValue("IdMarca"))) + ".jpg";

                // A separate prospect lookup is passed to the report and used for the window
                // title.
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospecto.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");

                // One output file name per user, so each new quote by the same user reuses the
                // same name.
                reporte.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));

                Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
                // The distributor row is matched on the session IdBaseDeDatos value, not on
                // IdDistribuidor.
                distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");

                Colores colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
                colores.search("IdColor='" + escapeSqlLiteral(cotizacionesDetalle.getValue("IdColor")) + "'");
                reporte.setColor(colores.getValue("Nombre"));
                reporte.setModelo(cotizacionesDetalle.getValue("Modelo"));

                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                ejecutivos.search("IdEjecutivo='" + this.getSessionValue("IdUsuario") + "'");

                // Re-reads the header by its own id, so the report receives the row as stored,
                // both after an insert and on a reprint.
                cotizaciones.search("IdCotizacion='" + cotizaciones.getValue("IdCotizacion") + "'");

                Usuarios usuarios = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                usuarios.search("IdUsuario='" + getSessionValue("IdUsuario") + "'");
                reporte.setEmailEjecutivo(usuarios.getValue("eMail"));
                
                // The final price is shown only when the prospect's sale type equals one of four
                // sale-type ids from the system parameters: Liquidacion, LiquidacionFlota, Endoso
                // or EndosoFlota.
                boolean viewPrecioFinal = prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "Liquidacion")) ||
                    prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota")) ||
                    prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "Endoso")) ||
                    prospectos.getValue("IdTipoDeVenta").equals(this.getParametroDeSistema("IdTipoDeVenta", "EndosoFlota"));

                // Special sales use the corporate proforma layout. All others use the standard
                // quote layout, with the same arguments in the same order.
                if (this.banVentasEspeciales) {
                    reporte.getGenerarProformaVentasCoorporativas(path, pathTeamplates, prospecto, pathImagen, pathImagenMarca, cotizaciones, cotizacionesDetalle, distribuidores, ejecutivos, isValidParameter("Reimpresion"), viewPrecioFinal);
                } else {
                    reporte.insertCotizacion(path, pathTeamplates, prospecto, pathImagen, pathImagenMarca, cotizaciones, cotizacionesDetalle, distribuidores, ejecutivos, isValidParameter("Reimpresion"), viewPrecioFinal);
                }


                // DOC opens the Word file in a new tab. Otherwise iPad agents get the viewer in a
                // new tab, and everyone else gets a desktop window whose URL carries the quote id.
                if ("DOC".equals(getParameter("TipoExtencion"))) {
                    getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/proforma.doc"), CommonConstants.TargetType.Blank);
                } else {
                    if (this.isMobileAgentiPad()) {
                        getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/viewreport.html"), CommonConstants.TargetType.Blank);
                    } else {
                        getResponseScript().openDesktopPage("Proforma a: " + prospecto.getNombreCompleto(), getURL("prospectos/cotizacion/peru/viewreport.html?IdCotizacion=" + cotizaciones.getValue("IdCotizacion") + ""), true, false);
                    }
                }

            }
            else {
                // Reached when either insert failed. The message box is cleared before the error
                // is added, so earlier messages are not repeated.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cotizacion");
                getResponseScript().addError("Error al guardar la cotizacion.");
                getResponseScript().showMessage();
            }
        }
        else {
            getResponseScript().cleanMessage();
            getResponseScript().addInfo("El precio final no puede ser menor al precio del concesionario.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Records the quote as a completed, successful follow-up dated now. It then copies the
     * requested vehicle, product, model and colour onto the prospect and its business-type row.
     * The returned flag is not used by the constructor.
     */
    private boolean insertSeguimiento(String IdProspectos) {
        boolean b = false;
        // Timestamp built by joining the current date and time parts with "-", " " and ":". It is
        // used for both the scheduled and the fulfilled time.
        String date = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute();

        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSqlLiteral(IdProspectos) + "'");

        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // The business-type row is the one whose PrimerContacto matches the prospect's first
        // contact. Its IdProceso ties the follow-up to that process.
        tipoNegocio.search("IdProspecto='" + escapeSqlLiteral(this.getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSqlLiteral(prospectos.getValue("PrimerContacto")) + "'");

        // Prepares the follow-up table for an insert before its columns are set explicitly below.
        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});


        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
        seguimientos.setValue("Programada", date);
        seguimientos.setValue("Exitosa", true);
        seguimientos.setValue("Cumplida", date);
        seguimientos.setValue("Cumplir", true);
        seguimientos.setValue("ObservacionesCumplimiento", prospectos.getValue("Observaciones"));
        seguimientos.setValue("Observaciones", prospectos.getValue("Observaciones"));
        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
        seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
        seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
        seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
        // Vehicle fields come from the prospect before it is updated further down. The follow-up
        // therefore keeps the previous vehicle, except Modelo, which is taken from the request.
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("Modelo", getParameter("Modelo"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
        seguimientos.setValue("Tipo", "N");
        seguimientos.setValue("Sincronizado", false);
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        // Origen is 20 for profile 20, otherwise 1 for mobile sessions, and otherwise left unset.
        if("20".equals(this.getSessionValue("IdPerfil"))) {
            seguimientos.setValue("Origen", 20);
        }
        else if("1".equals(this.getIsMobile())) {
            seguimientos.setValue("Origen", 1);
        }
        
        // Called before insert so the notice fields are part of the stored follow-up.
        initSeguimientosAviso(seguimientos, date);
        seguimientos.insert();

        // Runs after the follow-up insert, so the prospect and business-type rows take the newly
        // quoted vehicle only from here on.
        prospectos.setValue("IdAuto", getParameter("IdAuto"));
        prospectos.setValue("IdProducto", getParameter("IdProducto"));
        prospectos.setValue("Modelo", getParameter("Modelo"));
        prospectos.setValue("IdColor", getParameter("IdColor"));
        prospectos.update();
        tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        tipoNegocio.setValue("IdColor", getParameter("IdColor"));
        tipoNegocio.update();
        return b;
    }

    /**
     * Inserts one accessory row per item in the session cart under the new quote's id. A missing
     * cart is treated as empty, so nothing is inserted.
     */
    private void saveAccesorios(Cotizaciones cotizaciones) {
        ArrayList<AccesoriosObject> cart;
        if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
            cart = new ArrayList<AccesoriosObject>();
        } else {
            // Unchecked cast: the session attribute is assumed to hold AccesoriosObject items.
            cart = (ArrayList<AccesoriosObject>) request.getSession().getAttribute("AccesoriosCotizacion");
        }
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        CotizacionAccesorios accesorios = new CotizacionAccesorios(getDatasource(getServerPoolName()), getDealerDatabase());
        if (cart.size() > 0) {
            for (AccesoriosObject accesoriosObject : cart) {
                // The table is reset for each item so every loop pass inserts a new row rather
                // than reusing the previous values.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{accesorios});
                accesorios.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));
                accesorios.setValue("IdAccesorio", accesoriosObject.idAccesorio);
                accesorios.setValue("Precio", accesoriosObject.precio);
                accesorios.setValue("Cantidad", accesoriosObject.cantidad);
                // An empty colour id leaves IdColor at whatever initTableWithRequest set.
                if(!"".equals(accesoriosObject.idColor))accesorios.setValue("IdColor", accesoriosObject.idColor);
                accesorios.insert(false);
            }
        }
        command.close();
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL string literal. For
     * example, O'Neil becomes O''Neil, and null is returned unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
