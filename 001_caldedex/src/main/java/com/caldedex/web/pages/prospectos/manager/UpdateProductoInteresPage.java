/*
 * Updates a prospect's vehicle of interest from request parameters, then redraws the product
 * section of the page. The constructor loads the prospect and its newest business-type record, and
 * calls getDispositions with "26" when the brand of the stored car differs from the brand of the
 * requested car. It copies the request values onto both records and rewrites the open Seguimientos
 * rows with raw SQL. It then saves both records. On success it can add a product-of-interest
 * history row and, for used-car sessions, an interested-party row tied to an inventory unit, and
 * then it replaces the page fragment. On failure it shows an error message.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosInteresados;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateProductoInteresPage extends CALDEDEXCommonCodeUnified {

    public UpdateProductoInteresPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);

        final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.setReferenceDatabase(getBrandDatabase());

        final ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
                        getDatasource(getServerPoolName()), getDealerDatabase());

        // Both records are prepared for an Update transaction before they are searched, so the
        // update(false) calls further down act on the rows that these searches load.
        initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{prospectos, prospectoTipoNegocio});

        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        // The newest active business-type row (Registro descending, limit 1) is preferred. If the
        // prospect has no active row, the next search falls back to its newest row of any status.
        prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ",
                        " Registro Desc Limit 1");
        if (prospectoTipoNegocio.isEmpty()) {
            prospectoTipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ",
                            " Registro Desc Limit 1");
        }

        final Autos autosActual = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // This lookup has to run before IdAuto is overwritten from the request further down,
        // because it reads the car that is still stored on the prospect.
        autosActual.search("IdAuto = '" + escapeSql(prospectos.getValue("IdAuto")) + "'");
        // An empty string stands in for a car that is not found. When neither car exists, both
        // brands are "" and no disposition is recorded. Example: a stored brand "ABC" and a
        // requested brand "XYZ" differ, so getDispositions(prospectos, "26") runs.
        String idMarcaActual = autosActual.isEmpty() ? "" : autosActual.getValue("IdMarca");

        final Autos autosNuevo = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autosNuevo.search("IdAuto = '" + escapeSql(getParameter("IdAuto")) + "'");
        String idMarcaNueva = autosNuevo.isEmpty() ? "" : autosNuevo.getValue("IdMarca");

        if (!idMarcaActual.equals(idMarcaNueva)) {
            getDispositions(prospectos, "26");
        }

        // Copies the same request values onto the business-type record, so it and the prospect
        // agree before both are saved.
        getProspectoTipoDeNogocio(prospectoTipoNegocio);

        if (isValidParameter("NoSolicitudAutofin")) {
            prospectos.setValue("Contrato", getParameter("NoSolicitudAutofin"));
        }

        if (isValidParameter("IdAuto")) {
            prospectos.setValue("IdAuto", getParameter("IdAuto"));
        }

        if (isValidParameter("Modelo")) {
            prospectos.setValue("Modelo", getParameter("Modelo"));
        } else {
            // Without a valid Modelo parameter, the model falls back to the current year instead
            // of keeping the stored value.
            prospectos.setValue("Modelo", getCurrentYear());
        }

        if (isValidParameter("IdProducto")) {
            prospectos.setValue("IdProducto", getParameter("IdProducto"));
        }
        // IdColor is set with no validity check, so a missing parameter still overwrites the
        // stored colour.
        prospectos.setValue("IdColor", getParameter("IdColor"));


        final ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // Every follow-up of the prospect whose Cumplida year is 1900 takes the new car, model,
        // product and colour. This runs before the record updates below, so it is applied even
        // when those updates fail, and its result feeds the success test.
        boolean ban = connectionManager.execute("Update "+getDealerDatabase()+".Seguimientos Set IdAuto='"+escapeSql(prospectos.getValue("IdAuto"))+"', Modelo='"+escapeSql(prospectos.getValue("Modelo"))+"', IdProducto='"+escapeSql(prospectos.getValue("IdProducto"))+"', IdColor='"+escapeSql(getParameter("IdColor"))+"' Where IdProspecto='"+escapeSql(prospectos.getValue("IdProspecto"))+"' And Year(Cumplida) = 1900;");
        connectionManager.close();
        // The && operators short-circuit. If the prospect update fails, the business-type update
        // and the sale-type check are not run at all.
        if (prospectos.update(false) && prospectoTipoNegocio.update(false)
                        && getValidTipoDeVenta(prospectoTipoNegocio, 0) && ban) {

            // agregar historial producto itneres
            if (isValidParameter("Familia")
                            && ("1".equals(getParameter("Familia")) || "2".equals(getParameter("Familia")))) {
                // History is written only when Familia is "1" or "2". It is built from the
                // business-type values just saved, not from the raw parameters.
                final ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(
                                getDatasource(getServerPoolName()), getDealerDatabase());

                // Looks for one row that matches the process, car and model, with either the same
                // product or the product code '0000000000'. The table is then prepared for an
                // Insert and the new row is filled in.
                tipoProductoDeInteres
                                .search("IdProceso='" + escapeSql(prospectoTipoNegocio.getValue("IdProceso")) + "' And IdAuto = '"
                                                + escapeSql(prospectoTipoNegocio.getValue("IdAuto")) + "' And Modelo='"
                                                + escapeSql(prospectoTipoNegocio.getValue("Modelo")) + "' And (IdProducto='"
                                                + escapeSql(prospectoTipoNegocio.getValue("IdProducto"))
                                                + "' or IdProducto='0000000000') limit 1");

                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoProductoDeInteres});

                tipoProductoDeInteres.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso"));
                tipoProductoDeInteres.setValue("IdAuto", prospectoTipoNegocio.getValue("IdAuto"));
                tipoProductoDeInteres.setValue("IdProducto", prospectoTipoNegocio.getValue("IdProducto"));
                tipoProductoDeInteres.setValue("Modelo", prospectoTipoNegocio.getValue("Modelo"));
                tipoProductoDeInteres.setValue("IdColor", prospectoTipoNegocio.getValue("IdColor"));
                tipoProductoDeInteres.setValue("Status", 0);
                // Any TipoCatalogo other than "0", including a missing one, gives "C". Only "0"
                // gives "I".
                tipoProductoDeInteres.setValue("OrigenCatalogo",
                                "0".equals(getParameter("TipoCatalogo")) ? "I" : "C");

                tipoProductoDeInteres.setValue("ClaveOrigen", getClave());

                tipoProductoDeInteres.insert();
            }
            
            // The inventory link is attempted only when the session has HabilitarSeminuevos
            // enabled.
            if (getSessionBoolean("HabilitarSeminuevos")) {
                final Inventario inventario = new Inventario(getDatasource(getServerPoolName()),
                                getDataBaseInventario());
                inventario.setTimeZone(getSessionValue("ZonaHoraria"));

                // A VIN pins one unit through NoSerie. Without a VIN, the search matches any unit
                // with the same model and product that is not sold and is still active.
                if (isValidParameter("VIN")) {
                    inventario.search("NoSerie='"+escapeSql(getParameter("VIN"))+"'");
                }
                else{
                    inventario.search("Modelo='"+escapeSql(getParameter("Modelo"))+"' And IdProducto='"+escapeSql(getParameter("IdProducto"))+"' And Vendido=0 And Activo=1");
                }
                
                
                if (!inventario.isEmpty()) {
                    // Runs only when some inventory row matched. The VIN stored on the new row
                    // comes from the inventory row that was loaded, not from the request.
                    final ProspectosInteresados interesados = new ProspectosInteresados(
                                    getDatasource(getServerPoolName()), getDataBaseInventario());
                    interesados.setTimeZone(getSessionValue("ZonaHoraria"));
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{interesados});

                    interesados.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));
                    interesados.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                    interesados.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso"));
                    interesados.setValue("VIN", inventario.getValue("NoSerie"));
                    interesados.setValue("IdPublicacion", "");
                    interesados.setValue("IdInterfaz", "");
                    interesados.setValue("Fecha", getFechaProgramada(true));
                    interesados.insert();

                }
            }

            // Closes the dialog first, then rebuilds the product-of-interest area from the saved
            // data.
            getResponseScript().hideModalDialog();
            setProductoDeInteres(prospectoTipoNegocio);
        } else {
            getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Re-reads the prospect from the database, so the redrawn fragment shows the values just saved
     * rather than the in-memory copy. It fills one of three targets, depending on the AddAuto and
     * recepcionNew request flags.
     */
    private void setProductoDeInteres(final ProspectosTipoDeNegocio prospectoTipoNegocio) {
        final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        //div multi
        if (isValidParameter("AddAuto")) {
            // With AddAuto, only the vehicles container is refreshed, with the multi-product
            // history of the process.
            getResponseScript().cleanContainer("ContinerVehiculos");
            getResponseScript().setContainerContent("ContinerVehiculos", 
                    FrameAddHistorialProdusctosDeInteres(
                    getQueryMultiProductoInteres(prospectoTipoNegocio.getValue("IdProceso")),
                    prospectoTipoNegocio.getValue("PrimerContacto"), true, prospectoTipoNegocio.getValue("IdTipoNegocio")).getContent());
        } else {
            final Layout layout = new Layout("100%", "100%");

            if (isValidParameter("DatosDeVenta")) {
                layout.addRow();
                layout.addCol();
                layout.add(getDatosDeCompra(prospectos));
            }
            // With recepcionNew, ProductoInteresDiv shows the open processes. Otherwise it shows
            // the accordion, which also holds the purchase data row when DatosDeVenta is present.
            if(getParameterBoolean("recepcionNew"))
            {
                getResponseScript().cleanContainer("ProductoInteresDiv");
                getResponseScript().setContainerContent("ProductoInteresDiv", getProcesosAbiertos(prospectos).getContent());
            }else{
                final DisplayContainer div = new DisplayContainer("ProductoInteresDiv",null,"height: 100%; width: 100%;",null);
                div.add(getProductoDeIneteresaccordion(layout,prospectos));
                getResponseScript().cleanContainer("ProductoInteresDiv");
                getResponseScript().setContainerContent("ProductoInteresDiv", div.getContent());
            }
        }
    }

    /**
     * Only valid parameters overwrite the record, except IdColor, which is always set.
     */
    private void getProspectoTipoDeNogocio(final ProspectosTipoDeNegocio tipoNegocio) {
        if (isValidParameter("IdAuto")) {
            // IdMarca is the first three characters of IdAuto; for example "ABC1234" gives "ABC".
            // An IdAuto shorter than three characters makes substring throw
            // StringIndexOutOfBoundsException.
            tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0, 3));
            tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
        }

        if (isValidParameter("Modelo")) {
            tipoNegocio.setValue("Modelo", getParameter("Modelo"));
        }

        if (isValidParameter("IdProducto")) {
            tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
        }

        tipoNegocio.setValue("IdColor", getParameter("IdColor"));
    }

    /**
     * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
     * literal; for example O'Brien becomes O''Brien. String.valueOf turns a null value into the
     * text "null".
     */
    private static String escapeSql(final String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

}
