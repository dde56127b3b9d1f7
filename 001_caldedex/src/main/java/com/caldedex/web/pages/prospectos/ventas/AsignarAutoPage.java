/*
 * Handles the assign-car request for an inventory unit. It first closes the calling dialog, then
 * uses the pending follow-up in session and the request flags to choose what to do. It either
 * forwards the unit to another modal (sale, vehicle confirmation, product of interest or
 * reception) or loads the unit itself and fills the form. For the load, it picks the inventory
 * database from system parameters and reads the Inventario row. It then reads the Productos row by
 * that row's IdProducto and the Autos row by the resolved IdAuto. These records feed a chain of
 * dependent selects through the response script, so the constructor returns nothing and all output
 * is queued script commands.
 */
package com.caldedex.web.pages.prospectos.ventas;

import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsignarAutoPage extends FormPage {
    /**
     * All the work runs in the constructor, and the if/else chain is exclusive. Each request
     * either opens exactly one follow-on modal or fills the form controls, never both.
     */
    public AsignarAutoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Closes the dialog that issued this request before any new dialog is opened or any
        // control is changed, so later commands act on the page beneath it.
        getResponseScript().hideModalDialog();
        // The session key is built from the IdSeguimiento parameter, so each follow-up has its own
        // entry. The lookup tries getSessionVariable first, and falls back to the raw HttpSession
        // attribute only when that gives an empty string.
        String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
        if (idSeguimiento.isEmpty()) {
            // getAttribute returns Object, so String.valueOf turns a missing attribute into the
            // text "null". The next line maps that back to empty, so an absent attribute and an
            // empty one lead to the same branch.
            idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimientoACumplir" + getParameter("IdSeguimiento")));
            if ("null".equals(idSeguimiento)) {
                idSeguimiento = "";
            }
        }
        // A pending follow-up takes precedence. The unit is only handed on with
        // AsignarInventario=1 and the NoSerie parameter renamed to VIN, and no inventory lookup or
        // form filling happens in this branch.
        if (!idSeguimiento.isEmpty()) {
            // The presence of VentanaVenta picks the sale window. Otherwise the
            // vehicle-confirmation modal (Tipo=CV) opens at 800x600.
            if (isValidParameter("VentanaVenta")) {
                getResponseScript().openModalDialog("Venta", getURL("prospectos/ventas/index.html?IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdInventario=" + getParameter("IdInventario") + "&VIN=" + getParameter("NoSerie") + "&AsignarInventario=1"));
            } else {
                getResponseScript().openModalDialog("Confirmacion del Vehiculo", getURL("multi/seguimiento/modal.html?Tipo=CV&IdProspecto=" + getParameter("IdProspecto") + "&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdInventario=" + getParameter("IdInventario") + "&VIN=" + getParameter("NoSerie") + "&AsignarInventario=1"), 800, 600);
            }
        } else {
            // Only the exact string "0" opens the product-of-interest modal. Any other value,
            // including a missing parameter (equals is called on the literal, so null is fine),
            // falls through to the reception and load branches.
            if ("0".equals(getParameter("NuevoProspecto"))) {
                getResponseScript().openModalDialog("Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html?TipoProducto=0&DatosDeVenta=1&IdProspecto=" + getParameter("IdProspecto") + "&AsignarInventario=1&IdInventario=" + getParameter("IdInventario") + "&VIN=" + getParameter("NoSerie")), 1200, 250);
            } else {
                if ("1".equals(getParameter("SemiRecepcion"))) {
                    // The reception modal also receives the optional prospect fields collected by
                    // getParametrosRecepcion, already URL-encoded and each prefixed with "&".
                    getResponseScript().openModalDialog("Recepción", getURL("recepcion/fuera/rol.html?iniciaAtencionTemporal=1&NuevoProspecto=1&TipoProducto=0&DatosDeVenta=1&IdProspecto=" + getParameter("IdProspecto") + "&AsignarInventario=1&IdInventario=" + getParameter("IdInventario") + "&VIN=" + getParameter("NoSerie") + getParametrosRecepcion()), 1200, 600);
                } else {
                    // modal is true only when modalsemi is present and exactly "1". It switches
                    // the Productos and Autos lookups to "sicopdbseminuevos", and with
                    // TipoInventario "0" or "2" it switches the inventory database to the brand
                    // database plus "inventario".
                    boolean modal = false;
                    if ((isValidParameter("modalsemi")) && ("1".equals(getParameter("modalsemi")))) {
                        modal = true;
                    }
                    // Default inventory source: the brand database when Inventario/Centralizado is
                    // "1", otherwise the dedicated inventory database. The switch below overrides
                    // it only when InventarioUnificado is "1" and TipoInventario is set.
                    String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
                    // The null check is required because switching on a null String throws
                    // NullPointerException.
                    if (("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) && (null != getParametroDeSistema("Habilitar", "TipoInventario"))) {
                        // TipoInventario "0" uses brand+"inventario" when modal, else the
                        // inventory database. "1" uses the group inventory named by a system
                        // parameter. "2" uses brand+"inventario" when modal, else the plain brand
                        // database. Any other value keeps the default from above.
                        switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                            case "0":
                                if (modal) {
                                    baseDeDatos = getBrandDatabase() + "inventario";
                                } else {
                                    baseDeDatos = getDataBaseInventario();
                                }
                                break;
                            case "1":
                                baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                                break;
                            case "2":
                                if (modal) {
                                    baseDeDatos = getBrandDatabase() + "inventario";
                                } else {
                                    baseDeDatos = getBrandDatabase();
                                }
                                break;
                        }
                    }
                    // The unit is found by IdInventario, and the value passes through escaparSql
                    // because it is placed inside a quoted condition. Every later getValue on
                    // inventario reads this row.
                    Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
                    inventario.search("IdInventario='" + escaparSql(getParameter("IdInventario")) + "'");
                    // For IdPais "PE", the three display containers are emptied and then rebuilt
                    // as read-only viewers, with NoInventario labelled "Lote". Other countries
                    // receive plain control values instead.
                    if (getSessionValue("IdPais").equals("PE")) {
                        getResponseScript().cleanContainer("VINdisplay");
                        getResponseScript().cleanContainer("noInventarioDisplay");
                        getResponseScript().cleanContainer("noMotorDisplay");
                        getResponseScript().setContainerContent("VINdisplay", getViewer("VIN", "VIN", inventario.getValue("NoSerie")).getContent());
                        getResponseScript().setContainerContent("noInventarioDisplay", getViewer("NoInventario", "Lote", inventario.getValue("NoInventario")).getContent());
                        getResponseScript().setContainerContent("noMotorDisplay", getViewer("NoMotor", "No. Motor", inventario.getValue("NoMotor")).getContent());
                    }
                    else {
                        getResponseScript().setControlValue("VIN", inventario.getValue("NoSerie"));
                        getResponseScript().setControlValue("NoInventario", inventario.getValue("NoInventario"));
                        getResponseScript().setControlValue("NoMotor", inventario.getValue("NoMotor"));
                    }
                    // These controls are set whatever the country. Usado is the negation of the
                    // inventory Nuevo flag, so a row with Nuevo false marks the unit as used.
                    getResponseScript().setControlValue("IdInventario", inventario.getValue("IdInventario"));
                    getResponseScript().setControlValue("VIN", inventario.getValue("NoSerie"));
                    getResponseScript().setControlValue("Factura", inventario.getValue("Factura"));
                    getResponseScript().setControlValue("Certificado", inventario.getValue("Certificado"));
                    getResponseScript().setControlValue("Usado", !inventario.getBoolean("Nuevo"));
                    // Product catalog choice: "sicopdbseminuevos" when modal, otherwise the
                    // corporate used-car catalog when multibrand or used cars are enabled in
                    // session, otherwise the brand database.
                    Productos productos = new Productos(getDatasource(getServerPoolName()), modal ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase());
                    productos.search("IdProducto='" + escaparSql(inventario.getValue("IdProducto")) + "'");
                    // When the inventory IdProducto equals "0000000000", IdAuto is read from the
                    // inventory row itself. Otherwise it comes from the Productos row found just
                    // above.
                    String idautosemi = "0000000000".equals(inventario.getValue("IdProducto")) ? inventario.getValue("IdAuto") : productos.getValue("IdAuto");
                    // Unlike Productos, Autos is never read from the brand database. It always
                    // comes from a used-car catalog, either "sicopdbseminuevos" or the corporate
                    // one.
                    Autos autos = new Autos(getDatasource(getServerPoolName()), modal ? "sicopdbseminuevos" : getCorporateCatalogsSeminuevos());
                    autos.search("IdAuto='" + escaparSql(idautosemi) + "'");
                    // Three exclusive fillings follow: multibrand, single-brand new cars, and used
                    // cars or modal. In each, setActiveControl must come first, because
                    // cleanOptions and addOptions take no control name and act on the active
                    // control. Each list gets the "(SELECCIONAR)" placeholder and then has the
                    // stored value selected.
                    if (getSessionBoolean("HabilitarMultimarca")) {
                        getResponseScript().setActiveControl("IdMarca");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMultiMarca(getSessionValue("IdBaseDeDatos")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));
                        getResponseScript().setActiveControl("IdAuto");
                        getResponseScript().cleanOptions();
                        // The auto list is filtered by the brand of the Autos record, not by the
                        // session brand, so units of any brand load their own models.
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(autos.getValue("IdMarca")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdAuto", autos.getValue("IdAuto"));
                        getResponseScript().setActiveControl("Modelo");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloMultiMarca(autos.getValue("IdAuto")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("Modelo", inventario.getValue("Modelo"));
                        getResponseScript().setActiveControl("IdProducto");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoMultiMarca(autos.getValue("IdAuto"), inventario.getValue("Modelo")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdProducto", productos.getValue("IdProducto"));
                        getResponseScript().setActiveControl("IdColor");
                        getResponseScript().cleanOptions();
                        // The boolean separates exterior (false) from interior (true). The current
                        // color id is also passed so the query can take the unit's stored color
                        // into account.
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorMultiMarca(productos.getValue("IdProducto"), false, inventario.getValue("IdColor")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdColor", inventario.getValue("IdColor"));
                        getResponseScript().setActiveControl("IdColorInterior");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorMultiMarca(productos.getValue("IdProducto"), true, inventario.getValue("IdColorInterior")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdColorInterior", inventario.getValue("IdColorInterior"));
                    }
                    else if ((!getSessionBoolean("HabilitarSeminuevos")) && (!modal)) {
                        getResponseScript().setActiveControl("IdAuto");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceAuto(getSessionValue("IdMarca")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdAuto", autos.getValue("IdAuto"));
                        getResponseScript().setActiveControl("Modelo");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModelo(autos.getValue("IdAuto")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("Modelo", inventario.getValue("Modelo"));
                        getResponseScript().setActiveControl("IdProducto");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProducto(autos.getValue("IdAuto"), inventario.getValue("Modelo")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdProducto", productos.getValue("IdProducto"));
                        getResponseScript().setActiveControl("IdColor");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColor(productos.getValue("IdProducto")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdColor", inventario.getValue("IdColor"));
                        getResponseScript().setActiveControl("IdColorInterior");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorInterior(productos.getValue("IdProducto"), inventario.getValue("IdColorInterior")), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdColorInterior", inventario.getValue("IdColorInterior"));
                    } else {
                        // atm is true when HabilitarPreciosLibroAzul is "2". It routes the model
                        // list to getQueryModelosAtm and selects the overload of
                        // geSentenceAutosSeminuevosNew that also receives IdAuto and modal.
                        boolean atm = "2".equals(getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul"));
                        getResponseScript().setActiveControl("Modelo");
                        getResponseScript().cleanOptions();
                        if (atm) {
                            getResponseScript().addOptions(getServerPoolName(), getQueryModelosAtm(), "(SELECCIONAR)");
                        } else {
                            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceModeloSemiNuevosNew(autos.getValue("IdMarca"),"1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                        }
                        getResponseScript().setControlValue("Modelo", inventario.getValue("Modelo"));
                        // Modelo and IdMarca are filled from the stored unit and then disabled, so
                        // the user cannot change them.
                        getResponseScript().setAttributeTo("Modelo", "disabled", "disabled");
                        getResponseScript().setActiveControl("IdMarca");
                        getResponseScript().cleanOptions();
                        // The getQueryMarcasAtm list, filtered by the unit's model, is used when
                        // HabilitarPreciosLibroAzul is "1" or "2" and multibrand is off. Otherwise
                        // the multibrand sentence for the session database is used.
                        if ((!getSessionBoolean("HabilitarMultimarca")) && (atm || "1".equals(getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul")))) {
                            getResponseScript().addOptions(getServerPoolName(), getQueryMarcasAtm(inventario.getValue("Modelo")), "(SELECCIONAR)");
                        } else {
                            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMultiMarca(getSessionValue("IdBaseDeDatos")), "(SELECCIONAR)");
                        }
                        getResponseScript().setControlValue("IdMarca", autos.getValue("IdMarca"));
                        getResponseScript().setAttributeTo("IdMarca", "disabled", "disabled");
                        getResponseScript().setActiveControl("IdAuto");
                        getResponseScript().cleanOptions();
                        if (atm) {
                            getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceAutosSeminuevosNew(autos.getValue("IdMarca"), inventario.getValue("Modelo"), autos.getValue("IdAuto"), modal), "(SELECCIONAR)");
                        } else {
                            getResponseScript().addOptions(getServerPoolName(), sentences.geSentenceAutosSeminuevosNew(autos.getValue("IdMarca"), inventario.getValue("Modelo"),"1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                        }
                        // An IdAuto of "0000000000" leaves the select empty and enabled (disabled
                        // set to ""), so the user must pick one. Any other id is selected and
                        // locked.
                        if (!"0000000000".equals(autos.getValue("IdAuto"))) {
                            getResponseScript().setControlValue("IdAuto", autos.getValue("IdAuto"));
                            getResponseScript().setAttributeTo("IdAuto", "disabled", "disabled");
                        } else {
                            getResponseScript().setControlValue("IdAuto", "");
                            getResponseScript().setAttributeTo("IdAuto", "disabled", "");
                        }
                        getResponseScript().setActiveControl("IdProducto");
                        getResponseScript().cleanOptions();
                        if ((!getSessionBoolean("HabilitarMultimarca")) && (atm || "1".equals(getParametroDeSistema("Valuacion", "HabilitarPreciosLibroAzul")))) {
                            // The price-guide product query also receives the inventory
                            // claveorigen alongside model, brand, auto and the current product.
                            getResponseScript().addOptions(getServerPoolName(), getQueryProductosAtm(inventario.getValue("Modelo"), autos.getValue("IdMarca"), autos.getValue("IdAuto"), productos.getValue("IdProducto"), inventario.getValue("claveorigen")), "(SELECCIONAR)");
                        } else {
                            getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceProductoSemiNuevosNew(autos.getValue("IdMarca"), autos.getValue("IdAuto"), inventario.getValue("Modelo"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                        }
                        // Same rule as IdAuto: a product id of "0000000000" leaves the select
                        // empty and editable, and any other id is selected and locked.
                        if (!"0000000000".equals(productos.getValue("IdProducto"))) {
                            getResponseScript().setControlValue("IdProducto", productos.getValue("IdProducto"));
                            getResponseScript().setAttributeTo("IdProducto", "disabled", "disabled");
                        } else {
                            getResponseScript().setControlValue("IdProducto", "");
                            getResponseScript().setAttributeTo("IdProducto", "disabled", "");
                        }
                        getResponseScript().setActiveControl("IdColor");
                        getResponseScript().cleanOptions();
                        // The used-car color queries take the brand and the NuevoInventario flag
                        // ("1" means true), unlike the single-brand branch, which filters by
                        // product alone.
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorSeminuevos(productos.getValue("IdProducto"), autos.getValue("IdMarca"), inventario.getValue("IdColor"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdColor", inventario.getValue("IdColor"));
                        getResponseScript().setActiveControl("IdColorInterior");
                        getResponseScript().cleanOptions();
                        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceColorInteriorSeminuevos(productos.getValue("IdProducto"), autos.getValue("IdMarca"), inventario.getValue("IdColorInterior"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                        getResponseScript().setControlValue("IdColorInterior", inventario.getValue("IdColorInterior"));
                    }
                    // The sale price is set after whichever of the three fillings ran, but only on
                    // this inventory-loading path.
                    getResponseScript().setControlValue("PrecioVenta", inventario.getValue("PrecioVenta"));
                }
            }
        }
    }

    // Escapa diagonales invertidas y comillas simples para usar el valor dentro de un literal SQL
    private static String escaparSql(String valor) {
        // String.valueOf turns null into the text "null", so the condition then matches that
        // literal. Backslashes are doubled and single quotes doubled, for example O'Brien\x
        // becomes O''Brien\\x.
        return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Each optional prospect field is appended as "&name=value" only when isValidParameter accepts
     * it. The result is empty or starts with "&", so it must be concatenated after an existing
     * query string. For example, Nombre "Ana María" adds "&Nombre=Ana+Mar%C3%ADa".
     */
    public String getParametrosRecepcion() {
        String parametros = isValidParameter("SemiRecepcion") ? "&SemiRecepcion=" + codificarUrl(getParameter("SemiRecepcion")) : "";
        parametros += isValidParameter("fueraRol") ? "&fueraRol=" + codificarUrl(getParameter("fueraRol")) : "";
        parametros += isValidParameter("Nombre") ? "&Nombre=" + codificarUrl(getParameter("Nombre")) : "";
        parametros += isValidParameter("SegundoNombre") ? "&SegundoNombre=" + codificarUrl(getParameter("SegundoNombre")) : "";
        parametros += isValidParameter("Paterno") ? "&Paterno=" + codificarUrl(getParameter("Paterno")) : "";
        parametros += isValidParameter("Materno") ? "&Materno=" + codificarUrl(getParameter("Materno")) : "";
        parametros += isValidParameter("IdFuente") ? "&IdFuente=" + codificarUrl(getParameter("IdFuente")) : "";
        parametros += isValidParameter("CP") ? "&CP=" + codificarUrl(getParameter("CP")) : "";
        parametros += isValidParameter("IdSubcampana") ? "&IdSubcampana=" + codificarUrl(getParameter("IdSubcampana")) : "";
        parametros += isValidParameter("IdRangoEdad") ? "&IdRangoEdad=" + codificarUrl(getParameter("IdRangoEdad")) : "";
        parametros += isValidParameter("Genero") ? "&Genero=" + codificarUrl(getParameter("Genero")) : "";
        parametros += isValidParameter("Empresa") ? "&Empresa=" + codificarUrl(getParameter("Empresa")) : "";
        parametros += isValidParameter("Telefono0") ? "&Telefono0=" + codificarUrl(getParameter("Telefono0")) : "";
        parametros += isValidParameter("eMail") ? "&eMail=" + codificarUrl(getParameter("eMail")) : "";
        parametros += isValidParameter("Dominio") ? "&Dominio=" + codificarUrl(getParameter("Dominio")) : "";
        parametros += isValidParameter("IdTipoPrimerContacto") ? "&IdTipoPrimerContacto=" + codificarUrl(getParameter("IdTipoPrimerContacto")) : "";
        return parametros;
    }

    // Codifica un valor para usarlo como parametro de una URL
    private static String codificarUrl(String valor) {
        // Encodes with UTF-8 in form style, with spaces as "+". A null value is encoded as the
        // text "null".
        return URLEncoder.encode(String.valueOf(valor), StandardCharsets.UTF_8);
    }
}
