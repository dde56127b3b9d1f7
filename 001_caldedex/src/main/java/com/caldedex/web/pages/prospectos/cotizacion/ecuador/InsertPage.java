/*
 * Saves a vehicle quote for a prospect and then builds and opens its printable proforma. For a new
 * quote, the constructor fills a Cotizaciones header and a CotizacionesDetalle row from request
 * parameters and the prospect's record, and inserts both. It then records a follow-up through
 * insertSeguimiento and stores the session accessory cart through saveAccesorios. When the
 * Reimpresion parameter is present, it instead reloads an existing quote by IdCotizacion. Both
 * paths then look up product, car, brand, color, executive and user data and pass them to
 * CreateJasper, whose output opens as a Word document or a report page.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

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
import com.caldedex.web.pages.prospectos.cotizacion.peru.AccesoriosObject;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * All of the page's work runs inside its constructor; the class's other methods are private
 * helpers called from it.
 */
public class InsertPage extends FormPage {


    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // CreateJasper is created first and is then given the report fields one at a time (file
        // name, version, car, brand, color, model and executive email) before createJasper runs.
        CreateJasper cj = new CreateJasper(request, response);
        boolean valid = false;
        // The prospect is loaded before anything else because both the new quote (RFC,
        // IdTipoDeCompra) and the report need its values.
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        //Grabar Cotizaciones.
        if (!isValidParameter("Reimpresion")) {
            //Procesar Cotizaciones.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{cotizaciones, cotizacionesDetalle});
            // One timestamp is used for Fecha, Facturacion, Entrega and EntregaPlanta, so a new
            // quote starts with all four dates equal. Seguro and Plazo start at "0", and Factura
            // and Placas start empty. These setValue calls come after initTableWithRequest, so
            // they decide these columns.
            String Fecha = getCurrentSQLDateTime();
            cotizaciones.setValue("IdProspecto", getParameter("IdProspecto"));
            cotizaciones.setValue("Fecha", Fecha);
            cotizaciones.setValue("Facturacion", Fecha);
            cotizaciones.setValue("Factura", "");
            cotizaciones.setValue("Entrega", Fecha);
            cotizaciones.setValue("EntregaPlanta", Fecha);
            cotizaciones.setValue("Observaciones", getParameter("Observaciones"));
            cotizaciones.setValue("RFC", prospectos.getValue("RFC"));
            cotizaciones.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
            cotizaciones.setValue("Seguro", "0");
            cotizaciones.setValue("Placas", "");
            cotizaciones.setValue("Plazo", "0");
            cotizaciones.setValue("IdCreado", getSessionValue("IdUsuario"));
            cotizaciones.setValue("Sincronizado", false);
            cotizaciones.setValue("IdAuto", getParameter("IdAuto"));
            cotizaciones.setValue("Modelo", getParameter("Modelo"));
            cotizaciones.setValue("IdProducto", getParameter("IdProducto"));
            cotizaciones.setValue("IdColor", getParameter("IdColor"));
            //Procesar CotizacionesDetalle.
            cotizacionesDetalle.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));
            // The detail row takes whatever IdCotizacion the header holds at this point, so the
            // header must be filled first. DescuentoAgencia is stored here as a double and as raw
            // text in ValorDescuento.
            cotizacionesDetalle.setValue("DescuentoAgencia", getParameterDouble("DescuentoAgencia").doubleValue());
            // The PrecioListaD text goes into PrecioFinal, CuotaInicial, ValorAuto and
            // ValorFinanciar, so all four start with the same list price.
            cotizacionesDetalle.setValue("PrecioFinal", getParameter("PrecioListaD"));
            cotizacionesDetalle.setValue("CuotaInicial", getParameter("PrecioListaD"));
            cotizacionesDetalle.setValue("ValorDescuento", getParameter("DescuentoAgencia"));
            cotizacionesDetalle.setValue("ValorAuto", getParameter("PrecioListaD"));
            cotizacionesDetalle.setValue("ValorDescuento", getParameter("DescuentoAgencia"));
            cotizacionesDetalle.setValue("ValorFinanciar", getParameter("PrecioListaD"));
            // The accessory list text and its price come from the form, and Total takes the same
            // PrecioAccesorios value.
            cotizacionesDetalle.setValue("AccesoriosA", getParameter("AccesoriosCotizacion"));
            cotizacionesDetalle.setValue("PrecioAccesoriosA", getParameter("PrecioAccesorios"));
            cotizacionesDetalle.setValue("Total", getParameter("PrecioAccesorios"));
            // Because && short-circuits, the detail row is inserted only if the header insert
            // returned true, and valid is true only when both inserts succeed.
            valid = cotizaciones.insert() && cotizacionesDetalle.insert();
        } else {
            //Reimpresion.
            cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
            cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
            // This branch runs only when Reimpresion is valid, so valid becomes true and a reprint
            // always goes on to build the report.
            valid = isValidParameter("Reimpresion");
        }
        // If the inserts fail, all report work is skipped and only the error message below is
        // shown.
        if (valid) {
            // The index.html navigation, the follow-up record and the accessory rows happen only
            // for a newly saved quote, never on a reprint.
            if (!isValidParameter("Reimpresion")) {
                //Redireccionamos a index.html.
                getResponseScript().navigateTo(getURL("prospectos/cotizacion/ecuador/index.html"));
                //Procesar Seguimientos. Llamar insertSeguimiento().
                insertSeguimiento(prospectos.getValue("IdProspecto"));
                //Procesar Cotizaciones Accesorios. Llamar saveAccesorios()
                saveAccesorios(cotizaciones);
            }
            //Imprimir el reporte.
            //Ruta donde se almacenara la Propuesta
            String ruta = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
            // The output folder depends on brand and distributor: Marca X and IdDistribuidor 5
            // give ...WebFiles\FichaCotizacion\X\5\. MostrarProformaPage reads the .docx back from
            // this same folder.
            String rutaTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
            //Creo sino existe la ruta
            File folder = new File(ruta);
            // mkdirs creates any missing parent folders, and it returns false without throwing if
            // the folder already exists, so later quotes reuse the folder.
            folder.mkdirs();
            //Ruta donde se encuentra la imagen del distribuidor.
            String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
            // Both logos are .jpg files named by id: the distributor logo by session
            // IdDistribuidor and the brand logo by session IdMarca. The report file name depends
            // only on the user, so IdUsuario 7 is always given Cotizacion7.
            String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg";
            //Nombre del archivo de la cotizacion por usuario
            cj.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));
            // The distributor row is matched against the session IdBaseDeDatos, not the session
            // IdDistribuidor.
            Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
            distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
            //Modificar Jasper.
            Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
            // The lookups form a chain: the product supplies the version name and IdAuto, the car
            // supplies its name and IdMarca, and the brand supplies the brand name. Each search
            // therefore relies on the previous one having found a row.
            productos.search("IdProducto='" + escapeSql(cotizacionesDetalle.getValue("IdProducto")) + "'");
            cj.setVersion(productos.getValue("Nombre"));
            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos.search("IdAuto='" + escapeSql(productos.getValue("IdAuto")) + "'");
            cj.setAuto(autos.getValue("Nombre"));
            Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            marcas.search("IdMarca='" + escapeSql(autos.getValue("IdMarca")) + "'");
            cj.setMarca(marcas.getValue("Nombre"));
            Colores colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
            colores.search("IdColor='" + escapeSql(cotizacionesDetalle.getValue("IdColor")) + "'");
            cj.setColor(colores.getValue("Nombre"));
            cj.setModelo(cotizacionesDetalle.getValue("Modelo"));
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");
            // The header is searched again by its own IdCotizacion, so createJasper receives the
            // row as the database holds it.
            cotizaciones.search("IdCotizacion='" + escapeSql(cotizaciones.getValue("IdCotizacion")) + "'");
            // The executive's email comes from the Usuarios table through the BDC pool and
            // database, not the server pool used by the other lookups.
            Usuarios user = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            user.search("IdUsuario='" + getSessionValue("IdUsuario") + "'");
            cj.setEmailEjecutivo(user.getValue("eMail"));
            //Procesar CreateJasper.
            cj.createJasper(ruta, rutaTeamplates, prospectos, pathImagen, pathImagenMarca, cotizaciones, cotizacionesDetalle, distribuidores, ejecutivos, isValidParameter("Reimpresion"));
            // If TipoExtencion is DOC, proforma.doc opens in a new window. Any other value,
            // including a missing one, shows viewreport.html: in a new window on iPad, and
            // otherwise in a desktop page titled with the prospect's full name and carrying the
            // IdCotizacion.
            if ("DOC".equals(getParameter("TipoExtencion"))) {
                getResponseScript().navigateTo(getURL("prospectos/cotizacion/ecuador/proforma.doc"), CommonConstants.TargetType.Blank);
            } else {
                if (isMobileAgentiPad()) {
                    getResponseScript().navigateTo(getURL("prospectos/cotizacion/ecuador/viewreport.html"), CommonConstants.TargetType.Blank);
                } else {
                    getResponseScript().openDesktopPage("Proforma a: " + prospectos.getNombreCompleto(), getURL("prospectos/cotizacion/ecuador/viewreport.html?IdCotizacion=" + cotizaciones.getValue("IdCotizacion") + ""), true, false);
                }
            }
        } else {
            //Mensaje de Error o de confirmacion
            getResponseScript().cleanMessage();
            // The message area is cleared before the title and error are set, so only this error
            // is shown.
            getResponseScript().setMessageTitle("Cotizacion");
            getResponseScript().addError("Error al guardar la cotizacion.");
            getResponseScript().showMessage();
        }
    }

    //Duplica las comillas simples para usar el valor dentro de un literal SQL.
    private String escapeSql(String value) {
        // For example, O'Hara becomes O''Hara. A null value passes through as null, and string
        // concatenation then puts the text null inside the quotes of the filter.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Saves a completed follow-up for the prospect, then copies the quoted IdAuto, IdProducto,
     * Modelo and IdColor from the request onto the prospect and onto its business-type row. That
     * row is the one whose PrimerContacto matches the prospect's, and it supplies the follow-up's
     * IdProceso.
     */
    private boolean insertSeguimiento(String IdProspectos) {
        boolean valid = false;
        // The timestamp has the form year-month-day hour:minute, with no seconds. It is used for
        // both Programada and Cumplida, so the follow-up is scheduled and fulfilled at the same
        // moment.
        String currentDateTime = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute();
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos cliente = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        cliente.search("IdProspecto='" + escapeSql(IdProspectos) + "'");
        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSql(cliente.getValue("PrimerContacto")) + "'");
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento});
        seguimiento.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
        seguimiento.setValue("Contacto", (cliente.getNombreCompleto()));
        seguimiento.setValue("Programada", currentDateTime);
        seguimiento.setValue("Exitosa", true);
        seguimiento.setValue("Cumplida", currentDateTime);
        seguimiento.setValue("Cumplir", true);
        seguimiento.setValue("ObservacionesCumplimiento", cliente.getValue("Observaciones"));
        seguimiento.setValue("Observaciones", cliente.getValue("Observaciones"));
        seguimiento.setValue("IdProspecto", cliente.getValue("IdProspecto"));
        seguimiento.setValue("IdPropietario", cliente.getValue("IdPropietario"));
        seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
        seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
        // Activity type, activity detail and business type come from system parameters, not from
        // the request.
        seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
        seguimiento.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
        seguimiento.setValue("IdAuto", cliente.getValue("IdAuto"));
        seguimiento.setValue("IdProducto", cliente.getValue("IdProducto"));
        seguimiento.setValue("Modelo", getParameter("Modelo"));
        seguimiento.setValue("IdColor", cliente.getValue("IdColor"));
        seguimiento.setValue("IdStatus", cliente.getValue("IdStatus"));
        seguimiento.setValue("Tipo", "N");
        seguimiento.setValue("Sincronizado", false);
        seguimiento.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
        // Origen is 1 for mobile requests and 20 for profile 20 on non-mobile requests; in every
        // other case this code leaves it unset.
        if ("1".equals(getIsMobile())) {
            seguimiento.setValue("Origen", 1);
        } else {
            if ("20".equals(getSessionValue("IdPerfil"))) {
                seguimiento.setValue("Origen", 20);
            }
        }
        // initSeguimientosAviso receives the same timestamp and runs before the insert, so
        // whatever it sets is saved with the row.
        initSeguimientosAviso(seguimiento, currentDateTime);
        seguimiento.insert();
        // The prospect is updated only after the follow-up insert. The follow-up therefore keeps
        // the prospect's earlier IdAuto, IdProducto and IdColor, while its Modelo came from the
        // request.
        cliente.setValue("IdAuto", getParameter("IdAuto"));
        cliente.setValue("IdProducto", getParameter("IdProducto"));
        cliente.setValue("Modelo", getParameter("Modelo"));
        cliente.setValue("IdColor", getParameter("IdColor"));
        cliente.update();
        tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        tipoNegocio.setValue("IdColor", getParameter("IdColor"));
        tipoNegocio.update();
        return valid;
    }

    /**
     * Inserts one CotizacionAccesorios row per item in the session cart AccesoriosCotizacion, each
     * linked to the quote's IdCotizacion. A missing attribute is treated as an empty cart, and
     * then nothing is inserted.
     */
    private void saveAccesorios(Cotizaciones cotizaciones) {
        ArrayList<AccesoriosObject> carrito;
        if (request.getSession().getAttribute("AccesoriosCotizacion") == null) {
            carrito = new ArrayList<AccesoriosObject>();
        } else {
            // The cast is unchecked, so the attribute must hold AccesoriosObject items; otherwise
            // the loop fails with a ClassCastException.
            carrito = (ArrayList<AccesoriosObject>) request.getSession().getAttribute("AccesoriosCotizacion");
        }
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        CotizacionAccesorios accesorios = new CotizacionAccesorios(getDatasource(getServerPoolName()), getDealerDatabase());
        if (carrito.size() > 0) {
            for (AccesoriosObject accesoriosObject : carrito) {
                // initTableWithRequest runs once per item, before that item's IdCotizacion,
                // IdAccesorio, Precio and Cantidad are set and inserted.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{accesorios});
                accesorios.setValue("IdCotizacion", cotizaciones.getValue("IdCotizacion"));
                accesorios.setValue("IdAccesorio", accesoriosObject.idAccesorio);
                accesorios.setValue("Precio", accesoriosObject.precio);
                accesorios.setValue("Cantidad", accesoriosObject.cantidad);
                accesorios.insert(false);
            }
        }
        command.close();
    }
}
