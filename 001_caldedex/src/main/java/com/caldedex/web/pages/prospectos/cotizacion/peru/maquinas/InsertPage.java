/*
 * Saves a new machine quotation for a prospect, or reloads an existing one when the request
 * carries Reimpresion, and then builds its proforma document. A new save writes the price row, the
 * quotation header and the detail row. Only after a successful new save does it log a completed
 * follow-up, copy the quoted vehicle onto the prospect and its business-type row, and store the
 * accessories cart from the session. In both modes the product, vehicle, brand, color,
 * distributor, executive and user e-mail are looked up and passed to reporte. The proforma is
 * produced only when the product has rows in documentacioncaseparametros; otherwise the page shows
 * a saved-without-proforma message.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionAccesorios;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesPrecios;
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

@SuppressWarnings("empty-statement")
public class InsertPage extends FormPage {

    /**
     * Holds the values for the quotation document. Its file name is set to "Cotizacion" plus the
     * user id, which is the same name MostrarProformaPage later reads from disk with a .docx
     * extension.
     */
    ReportsEnvioDMS reporte = new ReportsEnvioDMS(request, response);

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The prospect is looked up by the request IdProspecto. Its RFC and IdTipoDeCompra are
        // copied into a new quotation, and its IdTipoDeVenta later decides viewPrecioFinal.
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");

        final Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        final CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());

        // An empty system parameter becomes 0; any other text is parsed with Double.parseDouble,
        // so a non-numeric value throws out of the constructor.
        double ImpuestoPlacas = "".equals(getParametroDeSistema("Cotizacion", "ImpuestoPlacas")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "ImpuestoPlacas"));
        boolean valid;

        // Without Reimpresion this is a new quotation; with it, the existing one named by
        // IdCotizacion is reloaded instead.
        if (!isValidParameter("Reimpresion")) {
            // Header and detail are first filled from the request, and the fields below then
            // overwrite them. Fecha, Facturacion, Entrega and EntregaPlanta all get the same
            // single timestamp.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{cotizaciones, cotizacionesDetalle});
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
            // Same empty-to-zero rule as ImpuestoPlacas.
            double TipoCambio = "".equals(getParametroDeSistema("Cotizacion", "TipoCambio")) ? 0 : Double.parseDouble(getParametroDeSistema("Cotizacion", "TipoCambio"));
            double DescuentoD = getParameterDouble("DescuentoD");
            double DescuentoAgencia = getParameterDouble("DescuentoAgencia");
            cotizacionesDetalle.setValue("ValorAuto", getParameter("PrecioListaD"));
            cotizacionesDetalle.setValue("ValorDescuento", getParameter("DescuentoAgencia"));
            // IdCotizacion is read from the header before the header is inserted, so it is
            // whatever value initTableWithRequest left there.
            cotizacionesDetalle.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));
            cotizacionesDetalle.setValue("Horas", getParameter("Horas"));
            cotizacionesDetalle.setValue("DescuentoAgencia", DescuentoAgencia);
            cotizacionesDetalle.setValue("TipoCambio", TipoCambio);

            CotizacionesPrecios cotizacionesPrecios = new CotizacionesPrecios(getDatasource(getServerPoolName()), getDealerDatabase());
            // The price table gets its own request initialization, so matching request parameters
            // fill it too before the rounded list prices replace PrecioListaD and PrecioListaS.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{cotizacionesPrecios});
            cotizacionesPrecios.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));
            cotizacionesPrecios.setValue("PrecioListaD", Redondear(getParameterDouble("PrecioListaD"), 2));
            cotizacionesPrecios.setValue("PrecioListaS", Redondear(getParameterDouble("PrecioListaS"), 2));
            cotizacionesPrecios.insert();
            // Because of the short-circuit &&, the detail row is not inserted when the header
            // insert returns false. The price row has already been inserted by this point either
            // way.
            valid = cotizaciones.insert() && cotizacionesDetalle.insert();

        } else {
            cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
            cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
            // Always true here, since this branch runs only when Reimpresion is valid, so a
            // reprint never reaches the error message.
            valid = isValidParameter("Reimpresion");
        }

        if (valid) {
            // Follow-up, prospect update and accessories run only for a new save. A reprint just
            // rebuilds the document.
            if (!isValidParameter("Reimpresion")) {
                getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/index.html"));
                insertSeguimiento(prospectos.getValue("IdProspecto"));
                saveAccesorios(cotizaciones);
            }
 
            // The path uses Windows separators, and mkdirs creates the per-brand, per-distributor
            // folder if it is missing. MostrarProformaPage reads the generated file from this same
            // folder.
            String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
            String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
            File file = new File(path);
            file.mkdirs();
            String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
            String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg";
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

            reporte.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));

            Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
            // The distributor is found by the session IdBaseDeDatos, not by the session
            // IdDistribuidor used in the paths.
            distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");

            final Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
            // This starts a lookup chain: product, then its IdAuto in Autos, then that auto's
            // IdMarca in Marcas. Each search is keyed by a value from the previous row, so an
            // empty product result carries empty keys down the chain.
            productos.search("IdProducto='" + escapeSql(cotizacionesDetalle.getValue("IdProducto")) + "'");
            reporte.setVersion(productos.getValue("Nombre"));

            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
            reporte.setAuto(autos.getValue("Nombre"));

            Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
            reporte.setMarca(marcas.getValue("Nombre"));

            Colores colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
            colores.search("IdColor='" + escapeSql(cotizacionesDetalle.getValue("IdColor")) + "'");
            reporte.setColor(colores.getValue("Nombre"));
            reporte.setModelo(cotizacionesDetalle.getValue("Modelo"));

            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");
            // Reloads the header by its own IdCotizacion, so the report receives the row as stored
            // rather than the values set in memory.
            cotizaciones.search("IdCotizacion='" + cotizaciones.getValue("IdCotizacion") + "'");

            Usuarios usuarios = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            usuarios.search("IdUsuario='" + getSessionValue("IdUsuario") + "'");
            reporte.setEmailEjecutivo(usuarios.getValue("eMail"));

            // The final price is shown only when the prospect's sale type equals one of the four
            // system-parameter ids: Liquidacion, LiquidacionFlota, Endoso or EndosoFlota.
            boolean viewPrecioFinal = prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion"))
                    || prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota"))
                    || prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Endoso"))
                    || prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "EndosoFlota"));

            // A proforma is only generated when the product has documentation parameters
            boolean validarProforma = false;
            // Any failure in getting the connection or running the query leaves validarProforma
            // false, and the page then takes the no-proforma message path.
            try {
                final ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery("Select * From " + getBrandDatabase() + ".documentacioncaseparametros WHERE IdProducto='" + cotizaciones.getValue("IdProducto") + "'")) {
                        if (connection.next()) {
                            validarProforma = true;
                        }
                    }
                } catch (Exception e) {
                    registerError("initForm.ConnectionManager", e);
                }
                // Sits outside the inner try, so a failed query is logged and the connection still
                // gets closed.
                connection.close();
            } catch (Exception e) {
                registerError("initForm", e);
            }

            if (validarProforma) {
                reporte.insertCotizacion(path, pathTeamplates, prospecto, pathImagen, pathImagenMarca, cotizaciones, cotizacionesDetalle, distribuidores, ejecutivos, isValidParameter("Reimpresion"), viewPrecioFinal);

                // TipoExtencion "DOC" opens proforma.doc in a new window. An iPad opens
                // viewreport.html in a new window. Any other client opens a desktop page titled
                // with the prospect's full name, passing IdCotizacion.
                if ("DOC".equals(getParameter("TipoExtencion"))) {
                    getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/proforma.doc"), CommonConstants.TargetType.Blank);
                } else if (isMobileAgentiPad()) {
                    getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/viewreport.html"), CommonConstants.TargetType.Blank);
                } else {
                    getResponseScript().openDesktopPage("Proforma a: " + prospecto.getNombreCompleto(), getURL("prospectos/cotizacion/peru/maquinas/viewreport.html?IdCotizacion=" + cotizaciones.getValue("IdCotizacion") + ""), true, false);

                }

            }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cotización");
                getResponseScript().addMessage("La Cotización fue Guardada con \u00c3\u0089xito. El Módelo no cuenta con Proforma.");
                getResponseScript().showMessage();
            }

        } else {
            // Reached only on a new save whose header or detail insert returned false.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Cotizacion");
            getResponseScript().addError("Error al guardar la cotizacion.");
            getResponseScript().showMessage();
        }

    }

    /**
     * Inserts a follow-up marked successful and fulfilled, with Programada and Cumplida set to the
     * same timestamp. It then writes the request's IdAuto, IdProducto, Modelo and IdColor to the
     * prospect and to its business-type row.
     */
    private boolean insertSeguimiento(String IdProspectos) {
        boolean b = false;
        String date = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute();
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + IdProspectos + "'");
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // The business-type row is the one for this prospect whose PrimerContacto matches the
        // prospect's own. Its IdProceso becomes the follow-up's process.
        tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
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
        seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));;
        seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));;
        // IdAuto, IdProducto, IdColor and IdStatus come from the prospect before the update below,
        // so the follow-up keeps the prospect's earlier vehicle. Only Modelo is taken from the
        // request.
        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
        seguimientos.setValue("Modelo", getParameter("Modelo"));
        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
        seguimientos.setValue("Tipo", "N");
        seguimientos.setValue("Sincronizado", false);
        seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        // Profile 20 gives Origen 20; otherwise a mobile session gives Origen 1; in any other case
        // Origen is not set here.
        if ("20".equals(getSessionValue("IdPerfil"))) {
            seguimientos.setValue("Origen", 20);
        } else if ("1".equals(getIsMobile())) {
            seguimientos.setValue("Origen", 1);
        }
        initSeguimientosAviso(seguimientos, date);
        seguimientos.insert();

        // The prospect is updated only after the follow-up insert; moving this earlier would
        // change the vehicle fields the follow-up copies.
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
     * Writes one CotizacionAccesorios row per item in the session cart AccesoriosCotizacion, each
     * linked to the quotation's IdCotizacion. A missing cart is treated as empty, so nothing is
     * inserted.
     */
    private void saveAccesorios(Cotizaciones cotizaciones) {
        ArrayList<AccesoriosObject> cart;
        if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
            cart = new ArrayList<>();
        } else {
            cart = (ArrayList<AccesoriosObject>) request.getSession().getAttribute("AccesoriosCotizacion");
        }
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        CotizacionAccesorios accesorios = new CotizacionAccesorios(getDatasource(getServerPoolName()), getDealerDatabase());
        if (cart.size() > 0) {
            AccesoriosObject accesoriosObject;
            for (AccesoriosObject accesorio : cart) {
                accesoriosObject = accesorio;
                // Re-initialized for every item, so each loop pass builds a fresh row rather than
                // reusing the values of the previous accessory.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{accesorios});
                accesorios.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));
                accesorios.setValue("IdAccesorio", accesoriosObject.idAccesorio);
                accesorios.setValue("Precio", accesoriosObject.precio);
                accesorios.setValue("Cantidad", accesoriosObject.cantidad);
                // An empty idColor leaves IdColor with whatever initTableWithRequest set.
                if (!"".equals(accesoriosObject.idColor)) {
                    accesorios.setValue("IdColor", accesoriosObject.idColor);
                }
                accesorios.insert(false);

            }
        }
        command.close();
    }
}
