/*
 * Handles the inventory insert form. The constructor first checks that every uploaded file name
 * ends in .jpeg, .jpg, .gif or .png, then routes on PublicarGuardar: save only, save and then
 * publish photos, or upload and publish photos for an existing IdInventario. getInsertProcess
 * rejects a VIN that fails vaildateVin or already exists locally, and resolves the group-wide
 * status. It then registers the car with the middleware before the local insert, and afterwards
 * runs follow-ups: BYD sync, demo record, valuation and prospect status, photos, interface ratings
 * and redirect. The fields banTipoFoto and mensajeMw carry state between the constructor,
 * getInsertProcess and getInstertInventarioMw.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.seekop.mw.connections.ApiConnInventario;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.ModelosProductos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionInventarioBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;

public class InsertPage extends FormPage {

    /**
     * Number of photos returned by the last uploadFotosTo call; in the default branch zero means
     * no photos were attached.
     */
    private int countFotos = 0;
    /**
     * Starts true and turns false once any uploaded file has a disallowed extension; every later
     * step checks it before doing work.
     */
    private boolean banTipoFoto = true;
    /**
     * Holds the middleware's rejection text so the error dialog in getInsertProcess can show it
     * instead of the generic message.
     */
    private String mensajeMw = "";

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // RequestFileName may repeat, one value per uploaded file; null means no files were sent,
        // and the type check then passes.
        String[] values = getParameterValues("RequestFileName");
        if (null != values) {
            for (String image : values) {
                // Lowercasing makes the check case-insensitive, so "FOTO.JPG" passes and
                // "foto.bmp" fails; the first failing name stops the loop.
                if (!image.toLowerCase().endsWith(".jpeg") && !image.toLowerCase().endsWith(".jpg") && !image.toLowerCase().endsWith(".gif") && !image.toLowerCase().endsWith(".png")) {
                    banTipoFoto = false;
                    break;
                }
            }
        }
        // With valid file types but no PublicarGuardar parameter, nothing runs and no message is
        // shown.
        if (banTipoFoto && null != getParameter("PublicarGuardar")) {
            switch (getParameter("PublicarGuardar")) {
                // Save only; the insert result is not needed because no photo publishing follows.
                case "2":
                    getInsertProcess();
                    break;
                // Save and publish: photos are published only when getInsertProcess reports a
                // successful insert, so a rejected VIN publishes nothing.
                case "1":
                    boolean ban = getInsertProcess();
                    if (ban) {
                        try {
                            getPublicarFotos(baseDeDatos);
                        } catch (JSONException ex) {
                            Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    break;
                // Any other value treats the car as already saved, so photos go to the
                // IdInventario sent in the request and no insert is done.
                default:
                    try {
                        countFotos = uploadFotosTo("inventario", baseDeDatos, getParameter("IdInventario"));
                        // Publishing needs at least one uploaded photo; with a count of zero the
                        // user gets the no-photos error instead.
                        if (countFotos > 0) {
                            getPublicarFotos(baseDeDatos);
                        } else {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Inventario");
                            getResponseScript().addError("No hay fotos asociadas al auto.");
                            getResponseScript().showMessage();
                        }
                    } catch (JSONException ex) {
                        Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
            }
        } else if (!banTipoFoto) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Inventario");
            getResponseScript().addError("Tipo de archivo incorrecto.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Returns true only when the middleware accepted the car and the local insert succeeded; every
     * other path shows a dialog and returns false.
     */
    private boolean getInsertProcess() {
        boolean ban = false;
        Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
        // Spaces are removed from NoSerie before the lookup, the same way the value is stored
        // later, so "ABC 123" and "ABC123" count as one VIN.
        inventario.search("NoSerie='" + sqlLiteral(getParameter("NoSerie").replace(" ", "")) + "'");
        boolean validacionVin = vaildateVin();
        if (validacionVin) {
            if (inventario.isEmpty()) {
                // A TipoMw parameter overrides the group-wide check; the confirmation dialog below
                // sends TipoMw=0 so the second request skips isValidInventarioMw.
                String tipo = isValidParameter("TipoMw") ? getParameter("TipoMw") : isValidInventarioMw();
                // Only "0" goes on to insert; "1" asks for confirmation, "2" refuses, and any
                // other value shows nothing and returns false.
                if ("0".equals(tipo)) {
                    // Without an IdProducto in the request, a new product and its model link are
                    // created first so the inventory row has a product to point to.
                    if (!isValidParameter("IdProducto")) {
                        // Single-brand dealers without used cars write the product to the brand
                        // database; multi-brand or used-car sessions use the corporate used-car
                        // catalog.
                        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{productos});
                        productos.setValue("Nombre", getParameter("ProductoText"));
                        productos.setValue("IdMarca", getParameter("IdMarca"));
                        productos.insert();
                        // The model link is written only if the product insert produced an
                        // IdProducto; otherwise the inventory row still gets the empty product id.
                        if (!productos.isEmpty("IdProducto")) {
                            ModelosProductos modelosProductos = new ModelosProductos(getDatasource(getServerPoolName()), getCorporateDatabase());
                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{modelosProductos});
                            modelosProductos.setValue("IdAuto", getParameter("IdAuto"));
                            modelosProductos.setValue("IdProducto", productos.getValue("IdProducto"));
                            modelosProductos.setValue("Modelo", getParameter("Modelo"));
                            modelosProductos.insert();
                        }
                        // The request values are loaded first, then NoSerie and IdProducto are set
                        // so the stripped VIN and the new product id are used.
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{inventario});
                        inventario.setValue("NoSerie", getParameter("NoSerie").replace(" ", ""));
                        inventario.setValue("IdProducto", productos.getValue("IdProducto"));
                    } else {
                        // Existing product: the request already carries IdProducto, so only the
                        // VIN needs its spaces removed.
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{inventario});
                        inventario.setValue("NoSerie", getParameter("NoSerie").replace(" ", ""));
                    }

                    // When the car comes from a valuation, the prospect link is cleared on the
                    // inventory row.
                    if (isValidParameter("IdValuacion")) {
                        inventario.setValue("IdProspecto", "");
                    }
                    // Short-circuit order matters: the middleware must accept the car before the
                    // local insert runs, so a middleware rejection leaves no local row.
                    if (banTipoFoto && getInstertInventarioMw(inventario) && inventario.insert()) {
                        /*---------------------------------------------------------------------------=
                         * BEGIN BYD INTEFAZ
                         =--------------------------------------------------------------------------*/
                        if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
                            // BYD sync runs only after a successful local insert and only when the
                            // BYDINTERFAZ HABILITAR parameter is "1"; a token is fetched first for
                            // the inventory call.
                            connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"), getParametroDeSistema("BYDINTERFAZ", "APIUSER"), getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
                            String tokenBYD = token.getToken();
                            String auxVin = getParameter("NoSerie").replaceAll(" ", "");
                            // The BYD inventory call is skipped when the VIN is empty after
                            // removing spaces.
                            if (!auxVin.equals("") && auxVin != null) {
                                connectionInventarioBYD con = new connectionInventarioBYD(getParametroDeSistema("BYDINTERFAZ", "URLINVENTARIO"),tokenBYD, buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor")), getParametroDeSistema("BYDINTERFAZ", "WAREHOUSE"), auxVin, "1");
                                // Both the request sent to BYD and its response are logged to the
                                // Seekop log service, so a failed BYD call does not stop the
                                // insert.
                                new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Actualizar Inventario BYD", con.getJsonInputString(), con.getRespuestaApi(), "MX00000204", "POST");
                            }
                            
                        }
                        /*---------------------------------------------------------------------------=
                         * END BYD INTEFAZ
                         =--------------------------------------------------------------------------*/
                        ban = true;
                        // The demo-car lookup is keyed by VIN, or by IdInventario when NoSerie is
                        // missing.
                        InventariosAutosDemo autosDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
                        autosDemo.search("Vin='" + sqlLiteral((isValidParameter("NoSerie") ? getParameter("NoSerie") : inventario.getValue("IdInventario")).replace(" ", "")) + "'");
                        // Only used-car sessions add a demo-car record, with fixed Inicio 8, Fin
                        // 21 and Intervalo 30, tied to the new product and VIN.
                        if (getSessionBoolean("HabilitarSeminuevos")) {
                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{autosDemo});
                            autosDemo.setValue("IdProducto", inventario.getValue("IdProducto"));
                            autosDemo.setValue("Inicio", 8);
                            autosDemo.setValue("Fin", 21);
                            autosDemo.setValue("Intervalo", 30);
                            autosDemo.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));
                            autosDemo.setValue("VIN", getParameter("NoSerie").replace(" ", ""));
                            autosDemo.insert();
                        }
                        // The search reloads the stored row; the valuation steps run only when it
                        // is found and IdValuacion is not the empty string.
                        if (inventario.search("NoSerie='" + sqlLiteral(getParameter("NoSerie").replace(" ", "")) + "'") && !"".equals(getParameter("IdValuacion"))) {
                            // The first three characters of IdProspecto are compared with the
                            // session brand; on a mismatch, the prospect's database is updated
                            // through its own pool, before the session database.
                            if (!getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
                                getUpdateStatus(getParameter("IdProspecto"), getPoolName(getSessionValue("BaseDeDatos")), getBaseDeDatos(getParameter("IdProspecto")), 7, getParameter("IdValuacion"));
                                getUpdateStatus(getParameter("IdProspecto"), getSessionValue("BaseDeDatos"), 7, getParameter("IdValuacion"));
                            } else {
                                getUpdateStatus(getParameter("IdProspecto"), getSessionValue("BaseDeDatos"), 7, getParameter("IdValuacion"));
                                getUpdateStatus(getParameter("IdProspecto"), getBaseDeDatos(getParameter("IdProspecto")), 7, getParameter("IdValuacion"));
                            }
                            // After the status change to 7, the valuation's follow-up tasks are
                            // closed and a salesperson follow-up is recorded.
                            getUpdateSeguimientosRE(getParameter("IdValuacion"));
                            insertSeguimientoVendedor(1, getParameter("IdValuacion"), "7");
                        }
                        // Photos are attached to the IdInventario of the row just reloaded, not to
                        // any id sent in the request.
                        countFotos = uploadFotosTo("inventario", baseDeDatos, inventario.getValue("IdInventario"));
                        ConnectionManager interfaces = new ConnectionManager(getServerPoolName());
                        ConnectionManager insertInventarioCalificacion = new ConnectionManager(getServerPoolName());

                        // Lists the active interfaces of the current distributor; a second
                        // connection does the inserts so the open result set is not disturbed.
                        if (interfaces.executeQuery("SELECT a.IdInterfaz, a.Nombre FROM sicopdb.interfaces a, sicopdb.distribuidoresinterfaces b WHERE a.IdInterfaz=b.IdInterfaz And IdDistribuidor='" + sqlLiteral(getSessionValue("IdDistribuidor")) + "' And ActivoInterfaz<>'0'")) {
                            while (interfaces.next()) {
                                final String IdInt = interfaces.getString("IdInterfaz");
                                // A rating is stored only for interfaces whose IdInterfaz was sent
                                // as a request parameter; the parameter value is the rating.
                                if (isValidParameter(IdInt)) {
                                    // The IdInventario column receives the VIN without spaces, not
                                    // the numeric inventory id.
                                    String sql = "INSERT INTO " + baseDeDatos + ".inventariocalificaciones (IdInventario, IdInterfaz, IdCalificacion) VALUES ('" + sqlLiteral(getParameter("NoSerie").replace(" ", "")) + "', '" + sqlLiteral(IdInt) + "', '" + sqlLiteral(getParameter(IdInt)) + "');";
                                    insertInventarioCalificacion.execute(sql);
                                }
                            }
                        }
                        // Both managers are closed whether or not the interface query ran.
                        insertInventarioCalificacion.close();
                        interfaces.close();
                        // The inventory is forwarded to the external interface only when
                        // InventarioInterfaz EnviarAutos is "1".
                        if ("1".equals(getParametroDeSistema("InventarioInterfaz", "EnviarAutos"))) {
                            getInventarioIntefaz(baseDeDatos);
                        }
                        // A car taken from a valuation marks the valuation with status 4 in both
                        // the dealer database and the prospect's database, then refreshes the
                        // parent desktop page.
                        if (isValidParameter("IdValuacion")) {
                            validateGuardaPropuesta(getServerPoolName(), getDealerDatabase());
                            validateGuardaPropuesta(getPoolName(getBaseDeDatos(getParameter("IdProspecto"))), getBaseDeDatos(getParameter("IdProspecto")));
                            getResponseScript().reloadRequestDesktopParentPage();
                        }
                        // Every successful insert ends with a return to the inventory list.
                        getResponseScript().redirect("catalogs/inventario//index.html");
                    } else if (!banTipoFoto) {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Inventario");
                        getResponseScript().addError("Tipo de archivo incorrecto.");
                        getResponseScript().showMessage();
                    } else {
                        // Middleware rejection shows its own text; a failed local insert leaves
                        // mensajeMw empty and shows the generic error.
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Inventario");
                        getResponseScript().addError(mensajeMw.isEmpty() ? "Error al procesar la solicitud." : mensajeMw);
                        getResponseScript().showMessage();
                    }
                } else if ("1".equals(tipo)) {
                    // Group-level duplicate: the user may go on, and accepting resends the form as
                    // save-only with the group check turned off.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Inventario");
                    getResponseScript().addInfo("El VIN ya existe en otro distribuidor del grupo, ¿Desea dar de alta?");
                    getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cancelar");
                    getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("catalogs/inventario/insert.html?TipoMw=0&PublicarGuardar=2"), false, "");
                    getResponseScript().showMessage();
                } else if ("2".equals(tipo)) {
                    // Duplicate at another distributor outside the group: the insert is refused
                    // with no override.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Inventario");
                    getResponseScript().addError("El VIN ya existe en otro distribuidor, favor de verificar.");
                    getResponseScript().showMessage();
                }
            } else {
                // The VIN already exists in this dealer's inventory.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Inventario");
                getResponseScript().addError("El VIN ya existe, favor de verificar.");
                getResponseScript().showMessage();
            }
        } else {
            // Any VIN rejected by vaildateVin gets this 17-character message.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Inventario");
            getResponseScript().addError("El VIN debe de contener 17 caracteres.");
            getResponseScript().showMessage();
        }
        // Stays false unless the full insert branch ran.
        return ban;
    }

    /**
     * Returns true with no network call when the Habilitar InventarioMiddleware parameter is not
     * "1", so the local insert is not blocked.
     */
    private boolean getInstertInventarioMw(Inventario inventario) {
        boolean ban = true;
        // When enabled, a token is requested with the global API key and secret for the session
        // distributor, then the inventory record is posted with it.
        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioMiddleware"))) {
            String url = getParametroDeSistema("ApiMiddleware", "Token");
            String apiKey = getParametroDeSistema("ApiMiddleware", "APIKeyGlobal");
            String ApiSecret = getParametroDeSistema("ApiMiddleware", "APISecretGlobal");
            String idDistribuidor = getSessionValue("IdDistribuidor");
            ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, ApiSecret, idDistribuidor, url);
            String token = connectionApi.getToken();

            String urlApi = getParametroDeSistema("ApiMiddleware", "Inventario");
            // The VIN fills two positions; brand follows the same rule as product creation
            // (session brand for single-brand, request IdMarca otherwise); missing colors are sent
            // as a single space; the date is the first ten characters of getFechaProgramada(true).
            ApiConnInventario apiConnInventario = new ApiConnInventario(
                    token,
                    urlApi,
                    inventario.getValue("NoSerie"),
                    inventario.getValue("NoSerie"),
                    getSessionBoolean("HabilitarSeminuevos") ? "S" : "N",
                    inventario.getValue("Modelo"),
                    !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getSessionValue("IdMarca") : getParameter("IdMarca"),
                    getParameter("IdAuto"),
                    getParameter("IdProducto"),
                    isValidParameter("IdColor") ? getParameter("IdColor") : " ",
                    isValidParameter("IdColorInterior") ? getParameter("IdColorInterior") : " ", inventario.getValue("Kilometraje"), getSessionValue("IdBaseDeDatos"), getFechaProgramada(true).substring(0, 10),
                    getSessionBoolean("HabilitarSeminuevos") ? "S" : "N",
                    "0",
                    "1900-01-01",
                    "0",
                    "0",
                    "0",
                    "0",
                    inventario.getValue("NoMotor"),
                    inventario.getValue("NoInventario"),
                    inventario.getValue("IdOrigen"),
                    inventario.getValue("Ubicacion"), "1".equals(inventario.getValue("Demo")) ? "true" : "false",
                    inventario.getValue("Observaciones"),
                    inventario.getValue("Llaves"),
                    inventario.getValue("Entrega"),
                    inventario.getValue("Factura"), "",
                    inventario.getValue("Placas"),
                    inventario.getValue("UltimaVerificacion"),
                    inventario.getValue("CostoFinanciero"), "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    " ",
                    "",
                    " ",
                    "",
                    "",
                    "",
                    "",
                    "0",
                    "",
                    "1900-01-01 00:00:00",
                    getFechaProgramada(true),
                    getFechaProgramada(true),
                    "",
                    "true",
                    "0"
            );

            // Success is matched on the exact added or updated message text, so any other reply,
            // including a changed wording, counts as a failure.
            ban = ("Registro agregado correctamente".equals(apiConnInventario.getMessage())
                    || "Registro actualizado correctamente".equals(apiConnInventario.getMessage()));
            // The rejection text is kept for the error dialog in getInsertProcess.
            if (!ban) {
                mensajeMw = apiConnInventario.getMessage();
            }
        }
        return ban;
    }

    /**
     * Sets IdStatus to "4" on the valuation named by the IdValuacion parameter in the given
     * database through the given pool.
     */
    private boolean validateGuardaPropuesta(String pool, String dealer) {
        boolean validado = true;
        Valuacion valuacion = new Valuacion(getDatasource(pool), dealer);
        valuacion.search("IdValuacion='" + sqlLiteral(getParameter("IdValuacion")) + "'");
        valuacion.setValue("IdStatus", "4");
        valuacion.getUpdateSentences();
        valuacion.update(false);
        // Always true; the result of the update is not checked.
        return validado;
    }

    /**
     * Se marca el seguimiento como cumplido.
     *
     * @param IdValuacion
     * @return
     */
    protected boolean getUpdateSeguimientosRE(String IdValuacion) {
        // Stamps Cumplida with the current date and time on every follow-up whose IdProceso
        // matches the valuation id.
        boolean ban = false;
        ConnectionManager commandManager = new ConnectionManager(getDatasource(getServerPoolName()));
        try {
            // True only when execute reports success; no matching rows still depends on what
            // execute returns.
            if (commandManager.execute("UPDATE " + getDealerDatabase() + ".Seguimientos SET Cumplida='" + getCurrentSQLDateTime() + "' Where IdProceso='" + sqlLiteral(IdValuacion) + "'")) {
                ban = true;
            }
        } catch (Exception e) {
            // Errors are logged and the method returns false; the connection is closed afterwards
            // either way.
            registerError("getUpdateSegumientos", e);
        }
        if (commandManager != null) {
            commandManager.close();
        }
        return ban;
    }

    /**
     * Looks up the distributor's BYD equivalence code; returns the empty string when there is no
     * row.
     */
    private String buscarDistribuidorEquivalencia(String idDistribuidor) {

        String idEncontrado = "";

        String sql
                = "SELECT \n"
                + "    IdEquivalencia\n"
                + "FROM\n"
                + "    sicopdb.distribuidoresequivalencias\n"
                + "WHERE\n"
                + "    IdDistribuidor = '"+ sqlLiteral(idDistribuidor) +"'\n"
                + "        AND idProveedor = 'BYD';";
        ConnectionManager cm = new ConnectionManager(getServerPoolName());

        if (cm.executeQuery(sql)) {
            // Only the first matching row is used if there are several.
            if (cm.next()) {
                idEncontrado = cm.getString("IdEquivalencia");
            }
        }
        if (cm != null) {
            cm.close();
        }

        return idEncontrado;
    }

    /**
     * Escapes a value for a single-quoted SQL literal: null stays null, each backslash is doubled,
     * then each quote is doubled.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        // For example a'b\c becomes a''b\\c, so the value cannot end the quoted literal early.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
