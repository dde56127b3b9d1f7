/*
 * Saves the quotation's observations and its detail fields (insurance, fees, guarantor and
 * document data), then calls a stored procedure to send the quotation to the DMS. If both updates
 * and the procedure succeed, it updates the prospect from the request and looks up the product,
 * auto, brand, color and purchase and sale type names. It then fills the ReportsEnvioDMS report,
 * writes it under a brand and distributor folder, returns to the index and opens the report view.
 * Otherwise it shows the procedure's message, or a generic error. The rtrn field carries that
 * message from getExecDMSResponse to the error branch.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.TiposDeVenta;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EnvioDMSPage extends FormPage {

    /**
     * Holds the Mensaje returned by the EnviaraDMS procedure; it is shown on failure and reset to
     * empty after either outcome.
     */
    private String rtrn;

    /**
     * Receives the descriptive values set below and writes the DMS file in envioDMS.
     */
    ReportsEnvioDMS reporte = new ReportsEnvioDMS(request, response);

    public EnvioDMSPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");

        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        cotizaciones.setValue("Observaciones", getParameter("Observaciones"));

        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        cotizacionesDetalle.setValue("SeguroDegravamen", getParameter("SeguroDegravamen"));
        cotizacionesDetalle.setValue("GastosAdministrativos", getParameter("GastosAdministrativos"));
        cotizacionesDetalle.setValue("GastosFinancieros", getParameter("GastosFinancieros"));

        cotizacionesDetalle.setValue("ClienteFinal", getParameter("ClienteFinal"));
        cotizacionesDetalle.setValue("NombreAval", getParameter("NombreAval"));
        cotizacionesDetalle.setValue("DireccionAval", getParameter("DireccionAval"));
        cotizacionesDetalle.setValue("DepertamentoAval", getParameter("DepertamentoAval"));
        cotizacionesDetalle.setValue("ProvinciaAval", getParameter("ProvinciaAval"));
        cotizacionesDetalle.setValue("DistritoAval", getParameter("DistritoAval"));
        cotizacionesDetalle.setValue("cpAval", getParameter("cpAval"));
        cotizacionesDetalle.setValue("TipoDocumento", getParameter("TipoDocumento"));
        cotizacionesDetalle.setValue("NumeroDocumento", getParameter("NumeroDocumento"));

        // The && short-circuits: if the detail update fails the header is not updated, and if
        // either fails the procedure is never called, so rtrn stays null and the generic error
        // text is shown.
        boolean valid = cotizacionesDetalle.update() && cotizaciones.update();
        if (valid && getExecDMSResponse(getParameter("IdCotizacion"))) {

            // Searched again before editing; each field below is overwritten only when its request
            // parameter passes isValidParameter, so the other fields keep their stored values.
            prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
            if (isValidParameter("IdTipoPersona")) {
                prospecto.setValue("IdTipoPersona", getParameter("IdTipoPersona"));
            }
            if (isValidParameter("TipoDocumento")) {
                prospecto.setValue("TipoDocumento", getParameter("TipoDocumento"));
            }
            if (isValidParameter("NumeroDocumento")) {
                // The document number is stored in the prospect's RFC column.
                prospecto.setValue("RFC", getParameter("NumeroDocumento"));
            }
            if (isValidParameter("IdColor")) {
                prospecto.setValue("IdColor", getParameter("IdColor"));
            }
            if (isValidParameter("IdTipoDeCompra")) {
                prospecto.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
            }
            if (isValidParameter("IdTipoDeVenta")) {
                prospecto.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
            }
            prospecto.update();
            reporte.setPersona(getTipoDePersona(prospecto));
            // The output folder is nested by session brand and then distributor, with backslash
            // separators; mkdirs below creates any missing levels.
            String path = getRutaArchivos() + "WebFiles\\FichaEnvioDMS\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
            String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
            File file = new File(path);
            file.mkdirs();
            String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
            String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg";

            // Header and detail are searched again after the procedure has run, before the color
            // is written and before the report reads their values.
            cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
            cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
            cotizacionesDetalle.setValue("IdColor", getParameter("IdColor"));
            cotizacionesDetalle.update();

            // Products and colors come from the brand database unless multibrand or used-vehicle
            // mode is on in the session, in which case the corporate used-vehicle catalog is used.
            Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            productos.search("IdProducto='" + escapeSql(cotizacionesDetalle.getValue("IdProducto")) + "'");
            reporte.setVersion(productos.getValue("Nombre"));

            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            // The lookups chain: the product gives IdAuto, the auto gives IdMarca, and each step's
            // Nombre goes into the report.
            autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
            reporte.setAuto(autos.getValue("Nombre"));

            Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
            reporte.setMarca(marcas.getValue("Nombre"));

            Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            colores.search("IdColor='" + escapeSql(cotizacionesDetalle.getValue("IdColor")) + "'");
            reporte.setColor(colores.getValue("Nombre"));

            reporte.setModelo(cotizacionesDetalle.getValue("Modelo"));

            TiposDeCompra tiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
            tiposDeCompra.search("IdTipoDeCompra='" + prospecto.getValue("IdTipoDeCompra") + "'");
            // The purchase-type name is stored as the payment form, and below the sale-type name
            // is stored as the purchase type.
            reporte.setFormaDepago(tiposDeCompra.getValue("Nombre"));

            TiposDeVenta tiposDeVenta = new TiposDeVenta(getDatasource(getServerPoolName()), getBrandDatabase());
            tiposDeVenta.search("IdTipoDeVenta='" + prospecto.getValue("IdTipoDeVenta") + "'");
            reporte.setTipoDeCompra(tiposDeVenta.getValue("Nombre"));

            // The file name depends only on the session user id, e.g. user 42 gives DMS42.
            reporte.setNombreArchivo("DMS" + getSessionValue("IdUsuario"));
            reporte.envioDMS(path, pathTeamplates, prospecto, pathImagen, pathImagenMarca, cotizaciones, cotizacionesDetalle);

            getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/index.html"));

            // On an iPad the report opens in a new browser tab; elsewhere it opens as a desktop
            // page titled with the prospect's full name, with IdCotizacion in the URL.
            if (isMobileAgentiPad()) {
                getResponseScript().navigateTo(getURL("prospectos/cotizacion/peru/maquinas/viewreportdms.html"), CommonConstants.TargetType.Blank);
            } else {
                getResponseScript().openDesktopPage("Propuesta de venta a: " + prospecto.getNombreCompleto(), getURL("prospectos/cotizacion/peru/maquinas/viewreportdms.html?IdCotizacion=" + cotizaciones.getValue("IdCotizacion") + ""), true, false);
            }
            rtrn = "";
        } else {
            // Falls back to a generic message when the procedure was not called or returned no
            // message; after it is shown, the message is cleared.
            if (null == this.rtrn || (null != this.rtrn && this.rtrn.isEmpty())) {
                this.rtrn = "Error interno de procedimiento de envío, favor de reportalo a soporte técnico";
            }
            this.getResponseScript().cleanMessage();
            this.getResponseScript().addInfo(this.rtrn);
            this.getResponseScript().showMessage();
            this.rtrn = "";
        }
    }

    /**
     * Returns true for fleet sales, where IdTipoDeVenta equals the TipoDeVenta/Flotillas system
     * parameter, whatever the color; for any other sale type it requires a valid IdColor
     * parameter.
     */
    private boolean isValid(Prospectos prospectos) {
        boolean ban;
        if (prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            ban = true;
        } else {
            ban = isValidParameter("IdColor");
        }
        return ban;
    }

    /**
     * Reads the Nombre of the prospect's person type from the corporate tiposdepersona table.
     * Returns an empty string when the query fails or finds no row, and closes the connection in
     * both cases.
     */
    private String getTipoDePersona(Prospectos prospectos) {
        String tipoDePersona = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select Nombre From " + getCorporateDatabase() + ".tiposdepersona Where IdTipoPersona='" + prospectos.getValue("IdTipoPersona") + "'")) {
            if (connectionManager.next()) {
                tipoDePersona = connectionManager.getString("Nombre");
            }
        }
        connectionManager.close();
        return tipoDePersona;
    }

    // Runs the EnviaraDMS procedure; keeps its Mensaje and succeeds when Codigo is 0.
    private boolean getExecDMSResponse(String IdCotizacion) {
        boolean b = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        // The procedure is called in the schema named by the session's BaseDeDatos value, with the
        // quotation id escaped.
        String exec = "Call " + getSessionValue("BaseDeDatos") + ".EnviaraDMS('" + escapeSql(IdCotizacion) + "');";
        if (command.executeQuery(exec)) {
            // Only the first row is read; with no row, rtrn keeps its earlier value and the result
            // is false.
            if (command.next()) {
                this.rtrn = command.getString("Mensaje");
                b = command.getInt("Codigo") == 0;
            }
        }
        command.close();
        return b;
    }
}
