/*
 * Records the sale of a vehicle to a prospect for one HTTP request, doing all of its work inside
 * the constructor. A long chain of nested checks covers contact data, VIN format and group
 * inventory, the invoice, registration and delivery dates, RFC and plates, and each failed check
 * ends with its own message on the response script. When every check passes and duplicate VINs are
 * allowed, a Ventas row is filled from request parameters and the prospect, inserted, and the
 * prospect is updated. The sale then spreads to contacts, billing data, business-type rows,
 * inventory, listing withdrawals, follow-ups and external services. The addPost parameter picks
 * between an invoice-only flow (0) and an invoice-plus-delivery flow that ends by offering
 * post-sale activities.
 */
package com.caldedex.web.pages.prospectos.ventas;

import FCAServices.Dispositions;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.seekop.mw.common.ObjetosPaqueteServicios;
import com.seekop.mw.connections.ApiConnPaquetesContratados;
import com.seekop.mw.connections.ApiConnPaquetesServiciosBuscar;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosContactos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.VentasDatosAdicionales;
import com.caldedex.web.common.database.sicopbdc.DatosProspectosHuerfanos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.DistribuidoresConfiguracionHuerfanos;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventarioInterfaces;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionInventarioBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jsonpost.Publicar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inserta una Venta.
 *
 * @see FormPage
 */
public class InsertPage extends FormPage {

    /**
     * Field initialisers run after super(request, response) returns and before the constructor
     * body, so these system parameters are read on every request. Integer.parseInt throws
     * NumberFormatException if a parameter is missing or not an integer. The "Anterior" values are
     * added to today as day offsets, so they are expected to be zero or negative. The error
     * messages multiply them by -1 to show a positive count of days before today.
     */
    int diasFechaEntregaAnterior = Integer.parseInt(getParametroDeSistema("Ventas", "DiasFechaEntregaAnterior"));
    /**
     * Upper bound of the delivery window in days after today, used by getValidFechaEntrga and
     * shown in its error message.
     */
    int diasFechaEntregaPosterior = Integer.parseInt(getParametroDeSistema("Ventas", "DiasFechaEntregaPosterior"));
    /**
     * The invoice-date window is built the same way as the delivery window, but it is checked by
     * getValidFechaFactura on every flow, including addPost 0.
     */
    int diasFechaFacturaAnterior = Integer.parseInt(getParametroDeSistema("Ventas", "DiasFechaFacturaAnterior"));
    int diasFechaFacturaPosterior = Integer.parseInt(getParametroDeSistema("Ventas", "DiasFechaFacturaPosterior"));
    /**
     * Starts as the VIN request parameter. After the inventory row is loaded it is overwritten
     * with that row's IdInventario, and the listing withdrawal and the final sold update use that
     * later value.
     */
    String idInventario = getParameter("VIN");
    /**
     * Written as a side effect by isValidFechaMatricula, getValidFechaFacturaMatricula and
     * getValidFechaMatriculaEntrega. Each of them sets it to the same result it returns.
     */
    private boolean matricula;

    /**
     * Constructor de InsertPage
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // isValidTelefonoCorreo returns an empty string when phone and e-mail pass. Any other text
        // is shown as the error in the outermost else branch.
        String mensajeTeleMail = isValidTelefonoCorreo();
        if (mensajeTeleMail.isEmpty()) {
            // The checks below are ordered: length first, then the character regex, then the
            // VINValido flag, then the group-inventory lookup. A VIN of the wrong length therefore
            // gets the length message and not the regex message.
            if (isValidLengthVin()) {
                if (validarVin()) {
                    if (isValidVin()) {
                        // A TipoMw parameter skips the inventory lookup; the confirmation button
                        // built below resends the request with TipoMw=0. Otherwise
                        // isValidInventarioMw decides. "0" continues, "1" asks the user to
                        // confirm, and "2" rejects. Any other value matches no branch, so no
                        // message is produced.
                        String tipo = isValidParameter("TipoMw") ? getParameter("TipoMw") : isValidInventarioMw();
                        if ("0".equals(tipo)) {
                            // Date checks run in this order: invoice date parses, invoice inside
                            // its window, registration date, invoice not after registration,
                            // delivery date, delivery inside its window, registration not after
                            // delivery, plate length. The else branches further down appear in the
                            // reverse order.
                            if (isFechaValida(getFechaTipo("Facturada"))) {
                                if (getValidFechaFactura()) {
                                    if (isValidFechaMatricula()) {
                                        if (getValidFechaFacturaMatricula()) {
                                            if (isValidFechaEntrega()) {
                                                if (getFechaEntrega()) {
                                                    if (isValidFechaEntregaMatricula()) {
                                                        if (isLengthMatricula()) {
                                                            boolean validRfc = true;
                                                            // RFC validation applies only when the session
                                                            // country is MX. There, both the RFC and
                                                            // RFCFacturacion parameters must pass checkRFC; in
                                                            // other countries validRfc stays true.
                                                            if ("MX".equals(getSessionValue("IdPais"))) {
                                                                validRfc = checkRFC(getParameter("RFC")) && checkRFC(getParameter("RFCFacturacion"));
                                                            }
                                                            if (validRfc) {
                                                                // A plate of at least six characters is split into
                                                                // its first three and next three characters. For
                                                                // "ABC123", "ABC" is matched against letters and
                                                                // "123" against digits. A missing or shorter plate
                                                                // passes an empty string, and isValidMatricula only
                                                                // applies the pattern for CO when a registration
                                                                // date was given.
                                                                boolean ban1 = isValidMatricula("[a-zA-Z]+", isValidParameter("Placas") && getParameter("Placas").length() >= 6 ? getParameter("Placas").substring(0, 3) : "");
                                                                boolean ban2 = isValidMatricula("[0-9]+", isValidParameter("Placas") && getParameter("Placas").length() >= 6 ? getParameter("Placas").substring(3, 6) : "");
                                                                if (ban1 && ban2) {
                                                                    // The prospect is loaded by IdProspecto. Its
                                                                    // PrimerContacto value selects the matching
                                                                    // ProspectosTipoDeNegocio row, because a prospect
                                                                    // can have several business-type rows.
                                                                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                                    prospectos.search(" IdProspecto = '" + escaparValorSql(getParameter("IdProspecto")) + "' ");
                                                                    String primerContacto = prospectos.getValue("PrimerContacto");
                                                                    ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                                                                    tipoNegocio.search("IdProspecto='" + escaparValorSql(getParameter("IdProspecto")) + "' And PrimerContacto='" + escaparValorSql(primerContacto) + "'");
                                                                    // Sales that already use this VIN. Whether any exist
                                                                    // feeds the duplicate decision just below.
                                                                    Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
                                                                    ventas.search("VIN = '" + escaparValorSql(getParameter("VIN")) + "' ");
                                                                    boolean ban;
                                                                    // ban decides whether the sale may proceed. The
                                                                    // Habilitar/VentasVinDuplicado parameter set to "1"
                                                                    // always allows it. In AR, a prospect whose
                                                                    // IdTipoDeVenta equals the session IdMarca followed
                                                                    // by "TV00003" is also allowed; with IdMarca "12"
                                                                    // that value is "12TV00003". In every other case the
                                                                    // sale proceeds only when no sale with this VIN
                                                                    // exists.
                                                                    if ("1".equals(getParametroDeSistema("Habilitar", "VentasVinDuplicado"))) {
                                                                        ban = true;
                                                                    } else {
                                                                        if (getSessionValue("IdPais").equals("AR")) {
                                                                            String IdTipoDeVenta = getSessionValue("IdMarca") + "TV00003";
                                                                            if (IdTipoDeVenta.equals(prospectos.getValue("IdTipoDeVenta"))) {
                                                                                ban = true;
                                                                            } else {
                                                                                ban = ventas.isEmpty();
                                                                            }
                                                                        } else {
                                                                            ban = ventas.isEmpty();
                                                                        }
                                                                    }
                                                                    if (ban) {
                                                                        // The Ventas used for the VIN search is replaced by
                                                                        // a new instance, so the insert is built from
                                                                        // request data and not from a row that search may
                                                                        // have found. initTableWithRequest then copies
                                                                        // matching request parameters into it for an insert.
                                                                        ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
                                                                        ventas.setTimeZone(getSessionValue("ZonaHoraria"));
                                                                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ventas});

                                                                        // Date strings are built from integer parameters.
                                                                        // Only a year below 10 gets a leading zero; month
                                                                        // and day are not padded. For example, year 2024,
                                                                        // month 3 and day 7 give "2024-3-7 00:00:00 ",
                                                                        // including the trailing space.
                                                                        String entrega = (getParameterInteger("EntregaYear") < 10 ? "0" : "") + getParameterInteger("EntregaYear");
                                                                        entrega += "-" + getParameterInteger("EntregaMonth");
                                                                        entrega += "-" + getParameterInteger("EntregaDay");
                                                                        entrega += " 00:00:00 ";
                                                                        // Becomes true only when getValidationDate moves the
                                                                        // prospect's first-contact date to the invoice date.
                                                                        // It later decides the closure type and whether
                                                                        // updatePrimerContacto runs.
                                                                        boolean cambiaFecha = false;
                                                                        String facturada = (getParameterInteger("FacturadaYear") < 10 ? "0" : "") + getParameterInteger("FacturadaYear");
                                                                        facturada += "-" + getParameterInteger("FacturadaMonth");
                                                                        facturada += "-" + getParameterInteger("FacturadaDay");
                                                                        facturada += " 00:00:00 ";

                                                                        // The warranty end dates have no time part. They,
                                                                        // and NoContrato, are stored only when the ProcesoGM
                                                                        // parameter is "1".
                                                                        String original = (getParameterInteger("OriginalYear") < 10 ? "0" : "") + getParameterInteger("OriginalYear");
                                                                        original += "-" + getParameterInteger("OriginalMonth");
                                                                        original += "-" + getParameterInteger("OriginalDay");

                                                                        String extendida = (getParameterInteger("ExtendidaYear") < 10 ? "0" : "") + getParameterInteger("ExtendidaYear");
                                                                        extendida += "-" + getParameterInteger("ExtendidaMonth");
                                                                        extendida += "-" + getParameterInteger("ExtendidaDay");
                                                                        if ("1".equals(getParametroDeSistema("ProcesoGM", "ProcesoGM"))) {
                                                                            ventas.setValue("TerminacionGarantiaOriginal", original);
                                                                            ventas.setValue("TerminacionGarantiaExtendida", extendida);
                                                                            ventas.setValue("NoContrato", getParameter("NoContrato"));
                                                                        }
                                                                        // For a corporate session the entered dates are
                                                                        // ignored and both Entrega and Facturada become
                                                                        // today. Calendar.MONTH is zero-based, hence the +1.
                                                                        // The result is unpadded, e.g. "2024-3-7".
                                                                        if (getSessionValue("EsCorporativo").equalsIgnoreCase("1")) {
                                                                            Calendar ahoraCal = Calendar.getInstance();
                                                                            String anioActual = Integer.toString(ahoraCal.get(Calendar.YEAR));
                                                                            String mesActual = Integer.toString(ahoraCal.get(Calendar.MONTH) + 1);
                                                                            String diaActual = Integer.toString(ahoraCal.get(Calendar.DAY_OF_MONTH));
                                                                            ventas.setValue("Entrega", anioActual + "-" + mesActual + "-" + diaActual);
                                                                            ventas.setValue("Facturada", anioActual + "-" + mesActual + "-" + diaActual);
                                                                            ventas.setValue("Factura", getParameter("Factura"));
                                                                        } else if (getParameterInteger("addPost") == 0) {
                                                                            ventas.setValue("Entrega", "1900-01-01");
                                                                            ventas.setValue("Facturada", facturada);
                                                                            ventas.setValue("Factura", getParameter("Factura"));
                                                                        } else {
                                                                            ventas.setValue("Entrega", entrega);
                                                                            ventas.setValue("Facturada", facturada);
                                                                            ventas.setValue("Factura", getParameter("Factura"));
                                                                        }
                                                                        ventas.setValue("Placas", getParameter("Placas"));
                                                                        // The code treats "-- 00:00:00" from getFechaTipo as
                                                                        // the value for an empty registration date, so
                                                                        // FechaMatricula is written only when a date was
                                                                        // entered.
                                                                        if (!"-- 00:00:00".equals(getFechaTipo("FechaMatricula"))) {
                                                                            ventas.setValue("FechaMatricula", getFechaTipo("FechaMatricula"));
                                                                        }
                                                                        // getValidationDate is true when the invoice date is
                                                                        // more than DiasRechazo days after the first
                                                                        // contact, or before it. In that case the prospect
                                                                        // and its business-type row take the invoice date as
                                                                        // their first contact and registration dates.
                                                                        if (getValidationDate(prospectos, ventas)) {
                                                                            prospectos.setValue("PrimerContacto", facturada); //Cambiar la fecha del registro del contacto
                                                                            tipoNegocio.setValue("PrimerContacto", facturada);
                                                                            tipoNegocio.setValue("Registro", facturada);
                                                                            cambiaFecha = true;
                                                                        }
                                                                        // For session IdMarca "193" the delivery date always
                                                                        // equals the invoice date. This overrides whatever
                                                                        // the corporate, invoice-only or delivery branch
                                                                        // stored above.
                                                                        if ("193".equals(getSessionValue("IdMarca"))) {
                                                                            ventas.setValue("Entrega", facturada);
                                                                        }
                                                                        // The status depends on the flow. addPost 0 uses a
                                                                        // Status row of Tipo 'S', or the Status/Factura
                                                                        // parameter. Otherwise it uses Tipo 'E', or
                                                                        // Status/CierreVenta. The same IdStatus is written
                                                                        // to the sale, the prospect and the business-type
                                                                        // row so the three stay aligned.
                                                                        if (getParameterInteger("addPost") == 0) {
                                                                            // In multi-follow-up mode the status is looked up in
                                                                            // the Status table for the brand of the prospect's
                                                                            // distributor. The session brand is used when the
                                                                            // distributor row has no IdMarca. Only BPM rows are
                                                                            // considered, limited to the first match.
                                                                            if (isMultiSeguimiento()) {
                                                                                Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                                                                                distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospectos) + "'");
                                                                                Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
                                                                                status.search("IdMarca='"
                                                                                        + (distribuidores.isEmpty("IdMarca") ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca"))
                                                                                        + "' And BPM=1 And Tipo = 'S' " + getMarcaProspecto() + " limit 1");
                                                                                // If the distributor's brand has no matching status,
                                                                                // the search is repeated with the session brand. If
                                                                                // that also finds nothing, the empty IdStatus value
                                                                                // is written.
                                                                                if (status.isEmpty()) {
                                                                                    status.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'S' " + getMarcaProspecto() + " limit 1");
                                                                                }
                                                                                ventas.setValue("IdStatus", status.getValue("IdStatus"));
                                                                                prospectos.setValue("IdStatus", status.getValue("IdStatus"));
                                                                                tipoNegocio.setValue("IdStatus", status.getValue("IdStatus"));
                                                                            } else {
                                                                                String idStatus = getParametroDeSistema("Status", "Factura");
                                                                                ventas.setValue("IdStatus", idStatus);
                                                                                prospectos.setValue("IdStatus", idStatus);
                                                                                tipoNegocio.setValue("IdStatus", idStatus);
                                                                            }
                                                                        } else {
                                                                            // Same lookup as the invoice-only branch, but for
                                                                            // Tipo 'E' statuses, the ones used when delivery is
                                                                            // recorded as well.
                                                                            if (isMultiSeguimiento()) {
                                                                                Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                                                                                distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospectos) + "'");
                                                                                Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
                                                                                status.search("IdMarca='"
                                                                                        + (distribuidores.isEmpty("IdMarca") ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca"))
                                                                                        + "' And BPM=1 And Tipo = 'E' " + getMarcaProspecto() + " limit 1");
                                                                                if (status.isEmpty()) {
                                                                                    status.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'E' " + getMarcaProspecto() + " limit 1");
                                                                                }
                                                                                ventas.setValue("IdStatus", status.getValue("IdStatus"));
                                                                                prospectos.setValue("IdStatus", status.getValue("IdStatus"));
                                                                                tipoNegocio.setValue("IdStatus", status.getValue("IdStatus"));
                                                                            } else {
                                                                                String idStatus = getParametroDeSistema("Status", "CierreVenta");
                                                                                ventas.setValue("IdStatus", idStatus);
                                                                                prospectos.setValue("IdStatus", idStatus);
                                                                                tipoNegocio.setValue("IdStatus", idStatus);
                                                                            }
                                                                        }
                                                                        // The sale is assigned to the prospect's owner. Sale
                                                                        // and purchase types come from the request when
                                                                        // given, otherwise from the prospect. The initial
                                                                        // purchase type defaults to "0000000000".
                                                                        ventas.setValue("IdEjecutivo", prospectos.getValue("IdPropietario"));
                                                                        ventas.setValue("IdTipoDeVenta", isValidParameter("IdTipoDeVenta") ? getParameter("IdTipoDeVenta") : prospectos.getValue("IdTipoDeVenta"));
                                                                        ventas.setValue("IdTipoDeCompraInicial", isValidParameter("IdTipoDeCompraInicial") ? getParameter("IdTipoDeCompraInicial") : "0000000000");
                                                                        ventas.setValue("IdTipoDeCompra", isValidParameter("IdTipoDeCompra") ? getParameter("IdTipoDeCompra") : prospectos.getValue("IdTipoDeCompra"));
                                                                        ventas.setValue("IdFuente", prospectos.getValue("IdFuente"));
                                                                        ventas.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                                                                        // The sale is stored as authorised, and the prospect
                                                                        // is reactivated by clearing Inactivo.
                                                                        ventas.setValue("Autorizada", 1);
                                                                        prospectos.setValue("Inactivo", 0);
                                                                        // The prospect's current closure type is copied onto
                                                                        // the sale unless the first-contact date was moved
                                                                        // or the Cambiar/Posibilidad parameter is "1". In
                                                                        // those cases the prospect, the sale and the
                                                                        // business-type row all get the Posibilidad/Cliente
                                                                        // value.
                                                                        if (!cambiaFecha && !"1".equals(getParametroDeSistema("Cambiar", "Posibilidad"))) {
                                                                            ventas.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                                                                        } else {
                                                                            prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Cliente"));
                                                                            ventas.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Cliente"));
                                                                            tipoNegocio.setValue("IdTipoDeCierre", getParametroDeSistema("Posibilidad", "Cliente"));
                                                                        }
                                                                        // Each amount is first stripped of punctuation by
                                                                        // setPrecio and then passed to getReplaceCaracter
                                                                        // with a letters pattern. For example, setPrecio
                                                                        // turns "$1,250.00 MXN" into "1250.00MXN"; the
                                                                        // decimal point is kept.
                                                                        if (isValidParameter("Importe")) {
                                                                            ventas.setValue("Importe", getReplaceCaracter(setPrecio(getParameter("Importe")), "[a-zA-Z]"));
                                                                        }
                                                                        if (isValidParameter("Impuesto")) {
                                                                            ventas.setValue("Impuesto", getReplaceCaracter(setPrecio(getParameter("Impuesto")), "[a-zA-Z]"));
                                                                        }
                                                                        if (isValidParameter("ImportePlacas")) {
                                                                            ventas.setValue("ImportePlacas", getReplaceCaracter(setPrecio(getParameter("ImportePlacas")), "[a-zA-Z]"));
                                                                        }
                                                                        if (isValidParameter("ImporteAccesorios")) {
                                                                            ventas.setValue("ImporteAccesorios", getReplaceCaracter(setPrecio(getParameter("ImporteAccesorios")), "[a-zA-Z]"));
                                                                        }

                                                                        // Optional business-type and process ids are stored
                                                                        // only when the request carries them; otherwise the
                                                                        // value set by initTableWithRequest stays.
                                                                        if (isValidParameter("IdTipoNegocio")) {
                                                                            ventas.setValue("IdTipoNegocio", getParameter("IdTipoNegocio"));
                                                                        }
                                                                        if (isValidParameter("IdProceso")) {
                                                                            ventas.setValue("IdProceso", getParameter("IdProceso"));
                                                                        }

                                                                        // Java evaluates insert first and calls
                                                                        // update(false) on the prospect only if the insert
                                                                        // succeeded. If the prospect update then fails, the
                                                                        // new sale row already exists and the generic error
                                                                        // is shown.
                                                                        if (ventas.insert() && prospectos.update(false)) {
                                                                            // Referencia is set after the insert and saved with
                                                                            // a separate update. ConfigureCode takes precedence
                                                                            // over ConfigureCodeSelect.
                                                                            if (isValidParameter("ConfigureCode")) {
                                                                                ventas.setValue("Referencia", getParameter("ConfigureCode"));
                                                                                ventas.update();
                                                                            } else if (isValidParameter("ConfigureCodeSelect")) {
                                                                                ventas.setValue("Referencia", getParameter("ConfigureCodeSelect"));
                                                                                ventas.update();
                                                                            }
                                                                            // A contact is created only when both first name and
                                                                            // paternal surname are given. The e-mail is rebuilt
                                                                            // as eMail + "@" + Dominio. The contact's IdContacto
                                                                            // is read after its insert and copied onto the sale
                                                                            // with another update.
                                                                            if (isValidParameter("ContactoNombre") && isValidParameter("ContactoPaterno")) {
                                                                                ProspectosContactos prospectosContactos = new ProspectosContactos(getDatasource(getServerPoolName()), getDealerDatabase());
                                                                                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosContactos});
                                                                                prospectosContactos.setValue("IdProspecto", ventas.getValue("IdProspecto"));
                                                                                prospectosContactos.setValue("Nombre", getParameter("ContactoNombre"));
                                                                                prospectosContactos.setValue("Paterno", getParameter("ContactoPaterno"));
                                                                                prospectosContactos.setValue("Materno", getParameter("ContactoMaterno"));
                                                                                prospectosContactos.setValue("Telefono1", getParameter("Telefono1"));
                                                                                prospectosContactos.setValue("Email", getParameter("eMail") + "@" + getParameter("Dominio"));
                                                                                prospectosContactos.setValue("ManejaAuto", 1);
                                                                                prospectosContactos.insert();
                                                                                ventas.setValue("IdContacto", prospectosContactos.getValue("IdContacto"));
                                                                                ventas.update();
                                                                            }

                                                                            // The invoice-only flow sends just the "FACTURADO"
                                                                            // disposition. The delivery flow also sends
                                                                            // disposition "5" and both "FACTURADO" and
                                                                            // "ENTREGADO".
                                                                            if (getParameterInteger("addPost") == 0) {
                                                                                getDispositionsToyota(prospectos, "FACTURADO");
                                                                            } else {
                                                                                getDispositionsNissan(prospectos, ventas, "5"); //Nissan
                                                                                getDispositionsToyota(prospectos, "FACTURADO"); //Toyota
                                                                                getDispositionsToyota(prospectos, "ENTREGADO"); //Toyota
                                                                            }
                                                                            // The result of registering follow-up compliance
                                                                            // later sets VentanaMulti=1 in the post-sale link.
                                                                            // In the invoice-only flow it also skips the default
                                                                            // navigation.
                                                                            boolean banScript = getRegistrarCumplimientoSeguimiento("NS");
                                                                            // Runs after the sale insert so the additional
                                                                            // billing row can be linked through the new IdVenta.
                                                                            insertVentasDatosAdicionales(ventas);
                                                                            // Tipo Negocio
                                                                            tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
                                                                            tipoNegocio.setValue("Modelo", getParameter("Modelo"));
                                                                            tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
                                                                            tipoNegocio.setValue("IdColor", getParameter("IdColor"));
                                                                            getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 1);
                                                                            getActualizaProceso(prospectos.getValue("IdProspecto"), 3);
                                                                            // The inventory database is the brand database when
                                                                            // inventory is centralised, otherwise
                                                                            // getDataBaseInventario. With unified inventory,
                                                                            // TipoInventario overrides that: "0" gives the
                                                                            // inventory database, "1" the group inventory name,
                                                                            // "2" the brand database. Any other value keeps the
                                                                            // earlier choice. The null check comes first because
                                                                            // a switch on a null String throws
                                                                            // NullPointerException.
                                                                            String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
                                                                            if (("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")))&&null!=getParametroDeSistema("Habilitar", "TipoInventario")) {
                                                                                switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                                                                                    case "0":
                                                                                        baseDeDatos = getDataBaseInventario();
                                                                                        break;
                                                                                    case "1":
                                                                                        baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                                                                                        break;
                                                                                    case "2":
                                                                                        baseDeDatos = getBrandDatabase();
                                                                                        break;
                                                                                }
                                                                            }

                                                                            // Only an available unit matches this search: Activo
                                                                            // = 1 and Vendido = '0'. It receives the scheduled
                                                                            // delivery date and sale price here. It is marked as
                                                                            // sold later, after the listing withdrawal.
                                                                            Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
                                                                            inventario.search("NoSerie='" + escaparValorSql(getParameter("VIN")) + "' AND Activo = 1 AND Vendido = '0'");
                                                                            inventario.setValue("Entrega", getFechaProgramada(true));
                                                                            inventario.setValue("PrecioVenta", getParameter("PrecioVenta"));
                                                                            inventario.update();
                                                                            //actualiza el inventario Interfaz
                                                                            if (getSessionBoolean("HabilitarSeminuevos")) {
                                                                                InventarioInterfaces inventarioIntefaz = new InventarioInterfaces(getDatasource(getServerPoolName()), getDealerDatabase());
                                                                                inventarioIntefaz.searchById();
                                                                                initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{inventarioIntefaz});
                                                                                inventarioIntefaz.setValue("IdInventario", inventario.getValue("IdInventario"));
                                                                                inventarioIntefaz.setValue("Accion", 2);
                                                                                inventarioIntefaz.update();
                                                                            }
                                                                            // From here on idInventario holds the inventory id
                                                                            // and no longer the VIN. Both the withdrawal query
                                                                            // and the sold update below search by it.
                                                                            idInventario = inventario.getValue("IdInventario");

                                                                            getDispositions(prospectos, "5", getParameter("VIN"));
                                                                            getDispositionsGM(prospectos, "4");
                                                                            // Real-time disposition 101 is always sent. The
                                                                            // delivery flow also sends 100, and
                                                                            // getMapVentasRealTimeBI uses the delivery date for
                                                                            // 100 and the invoice date otherwise. Disposition
                                                                            // "12" then goes out with either an empty payload or
                                                                            // "{VIN}||{formatted delivery date}", depending on
                                                                            // the check inside the ternary.
                                                                            if (getParameterInteger("addPost") == 0) {
                                                                                sendDispoMW(getMapVentasRealTimeBI(getServerPoolName(), getDealerDatabase(), getBrandDatabase(), ventas, 101, getSessionBoolean("HabilitarSeminuevos")), "101");
                                                                            } else {
                                                                                sendDispoMW(getMapVentasRealTimeBI(getServerPoolName(), getDealerDatabase(), getBrandDatabase(), ventas, 101, getSessionBoolean("HabilitarSeminuevos")), "101");
                                                                                sendDispoMW(getMapVentasRealTimeBI(getServerPoolName(), getDealerDatabase(), getBrandDatabase(), ventas, 100, getSessionBoolean("HabilitarSeminuevos")), "100");
                                                                                getDispositions(prospectos, "12", isDispositionsMitsubishi() ? "{" + getParameter("VIN") + "}||{" + getFormatFecha(ventas.getValue("Entrega").trim()) + "}"
                                                                                        : "");
                                                                            }

                                                                            // When the interface flag is "1", a sale notice with
                                                                            // the prospect id, the session database id, "1" and
                                                                            // the sale's VIN is sent through Dispositions.
                                                                            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
                                                                                Dispositions d = new Dispositions();
                                                                                d.sendBYDInterfaceSales(prospectos.getValue("IdProspecto"), getSessionValue("IdBaseDeDatos"), "1", ventas.getValue("VIN"));
                                                                            }

                                                                            // Pending follow-ups are closed unless
                                                                            // multi-follow-up mode is active without the
                                                                            // CumplimientoSeguimientosVentas parameter.
                                                                            if (!isMultiSeguimiento() || "1".equals(getParametroDeSistema("Habilitar", "CumplimientoSeguimientosVentas"))) {
                                                                                getCumplirSeguimientos(prospectos);
                                                                            }
                                                                            // Runs only after the prospect's first contact was
                                                                            // moved, so the latest business-type row of the sale
                                                                            // type gets the same dates.
                                                                            if (cambiaFecha) {
                                                                                updatePrimerContacto(prospectos, getParametroDeSistema("TipoNegocio", "Venta"));
                                                                            }
                                                                            // The IdVenta is passed as the process id.
                                                                            // getIsCliente then forces the Cliente closure type
                                                                            // in the database if the prospect's value differs.
                                                                            getStatusProceso(prospectos, ventas.getValue("IdVenta"), "1");
                                                                            getIsCliente(prospectos);
                                                                            if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                                                                                prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                                                                            }
                                                                            // Listing withdrawal picks its database like
                                                                            // DespublicarPublicacion: the group inventory for
                                                                            // TipoInventario "1", the brand database plus
                                                                            // "inventario" for "2", otherwise the dealer
                                                                            // database. Each reference row with a non-empty url
                                                                            // is mapped from its interface id to a type code.
                                                                            if ("1".equals(getParametroDeSistema("Habilitar", "DespublicarSeminuevos"))) {
                                                                                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                                                                                String db = getDealerDatabase();
                                                                                if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
                                                                                    if ("1".equals(getParametroDeSistema("Habilitar", "TipoInventario"))) {
                                                                                        db = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                                                                                    } else if ("2".equals(getParametroDeSistema("Habilitar", "TipoInventario"))) {
                                                                                        db = getBrandDatabase() + "inventario";
                                                                                    }
                                                                                }
                                                                                connectionManager.executeQuery("Select IdInterfaz from " + db + ".inventariointerfacesreferencia where IdInventario = '" + idInventario + "' AND url <> '';");
                                                                                // Unlisted interface ids leave Tipo empty and are
                                                                                // skipped by continue. Each mapped id calls
                                                                                // DespublicarPublicacion, which opens its own
                                                                                // connection while this cursor is still open.
                                                                                while (connectionManager.next()) {
                                                                                    String Tipo = "";
                                                                                    switch (connectionManager.getString("IdInterfaz")) {
                                                                                        case "MX00000050":
                                                                                            Tipo = "ML";
                                                                                            break;
                                                                                        case "MX00000005":
                                                                                            Tipo = "SM";
                                                                                            break;
                                                                                        case "MX00000003":
                                                                                            Tipo = "AC";
                                                                                            break;
                                                                                        case "MX00000072":
                                                                                            Tipo = "ES";
                                                                                            break;
                                                                                        case "MX00000080":
                                                                                            Tipo = "SEM";
                                                                                            break;
                                                                                        case "IMX0000004":
                                                                                            Tipo = "SA";
                                                                                            break;
                                                                                        case "MXF0000001":
                                                                                            Tipo = "FACE";
                                                                                            break;
                                                                                    }
                                                                                    if ("".equals(Tipo)) {
                                                                                        continue;
                                                                                    }
                                                                                    DespublicarPublicacion(idInventario, Tipo);
                                                                                }
                                                                                connectionManager.close();
                                                                            }
                                                                            //setVendido
                                                                            inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
                                                                            inventario.search("NoSerie='" + escaparValorSql(getParameter("VIN")) + "' AND idInventario = '" + escaparValorSql(idInventario) + "' ");
                                                                            inventario.setValue("Vendido", 1);
                                                                            inventario.setValue("Activo", 0);
                                                                            inventario.setValue("Status", "7");
                                                                            inventario.update();

                                                                            // For the external inventory interface a token is
                                                                            // requested, spaces are removed from the VIN, and a
                                                                            // non-empty VIN is posted with the dealer's
                                                                            // equivalence id, the configured warehouse and "3".
                                                                            // Both request and response are then written to the
                                                                            // log service.
                                                                            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
                                                                                connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"), getParametroDeSistema("BYDINTERFAZ", "APIUSER"), getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
                                                                                String tokenBYD = token.getToken();
                                                                                String auxVin = getParameter("VIN").replaceAll(" ", "");
                                                                                if (!auxVin.equals("") && auxVin != null) {
                                                                                    connectionInventarioBYD con = new connectionInventarioBYD(getParametroDeSistema("BYDINTERFAZ", "URLINVENTARIO"), tokenBYD, buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor")), getParametroDeSistema("BYDINTERFAZ", "WAREHOUSE"), auxVin, "3");
                                                                                    new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Actualizar Inventario BYD", con.getJsonInputString(), con.getRespuestaApi(), "MX00000204", "POST");
                                                                                }
                                                                            }

                                                                            // The orphan-prospect configuration is read by the
                                                                            // session database id. With EnvioAutomatico, a
                                                                            // DatosProspectosHuerfanos row records prospect,
                                                                            // VIN, user and sale. Otherwise each distinct owner
                                                                            // of another prospect interested in this VIN gets
                                                                            // one notification, one per owner because of the
                                                                            // GROUP BY.
                                                                            if (getSessionBoolean("HabilitarSeminuevos")) {
                                                                                DistribuidoresConfiguracionHuerfanos configuracionHuerfanos = new DistribuidoresConfiguracionHuerfanos(getDatasource("sicopbdc"), "sicopbdc");
                                                                                configuracionHuerfanos.addRow();
                                                                                configuracionHuerfanos.setValue("IdDistribuidor", getSessionValue("IdBaseDeDatos"));
                                                                                configuracionHuerfanos.searchById();
                                                                                if (configuracionHuerfanos.getBoolean("EnvioAutomatico")) {
                                                                                    DatosProspectosHuerfanos huerfanos = new DatosProspectosHuerfanos(getDatasource("sicopbdc"), "sicopbdc");
                                                                                    huerfanos.addRow();
                                                                                    huerfanos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                                                                                    huerfanos.setValue("Vin", getParameter("VIN"));
                                                                                    huerfanos.setValue("IdUsuario", getSessionValue("IdUsuario"));
                                                                                    huerfanos.setValue("IdVenta", ventas.getValue("IdVenta"));
                                                                                    huerfanos.insert();
                                                                                } else {
                                                                                    prospectos.setVin(getParameter("VIN"));
                                                                                    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                                                                                    if (connectionManager.executeQuery("SELECT b.IdPropietario FROM " + getDataBaseInventario() + ".prospectosinteresados a, " + getDealerDatabase() + ".prospectos b where a.IdProspecto=b.IdProspecto and vin ='" + escaparValorSql(getParameter("VIN")) + "' And a.IdProspecto<>'" + escaparValorSql(prospectos.getValue("IdProspecto")) + "' Group by b.IdPropietario;")) {
                                                                                        while (connectionManager.next()) {
                                                                                            //Enviar Notificaciones al ejecutivo
                                                                                            prospectos.generarNotificacionLead("", connectionManager.getString("IdPropietario"), "Prospectos huerfanos", "Se vendio el auto seminuevo con el vin: " + getParameter("VIN") + ", favor de validar prospectos huerfanos.", "", getSessionValue("IdBaseDeDatos"), "1", getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code(), "47");
                                                                                        }
                                                                                    }
                                                                                    connectionManager.close();
                                                                                }
                                                                            }
                                                                            // For a contracted service package, a token is
                                                                            // requested with the dealer's middleware key, secret
                                                                            // and id. The package is then searched. contratados
                                                                            // starts at "1"; when the search answers "OK", the
                                                                            // loop leaves it holding the services value of the
                                                                            // last returned entry.
                                                                            if (isValidParameter("IdPaqueteServicio")) {
                                                                                String url = getParametroDeSistema("ApiMiddleware", "Token");
                                                                                DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                                                                                middleware.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
                                                                                String apiKey = middleware.getValue("ApiKey");
                                                                                String apiSecret = middleware.getValue("ApiSecret");
                                                                                String idDist = middleware.getValue("IdMiddleware");
                                                                                ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
                                                                                String token = connectionApi.getToken();

                                                                                String URLApiPaquetesSearch = getParametroDeSistema("ApiMiddleware", "PaquetesSearch");
                                                                                ApiConnPaquetesServiciosBuscar busquedaPS = new ApiConnPaquetesServiciosBuscar(token, getParameter("IdPaqueteServicio"), "", URLApiPaquetesSearch);
                                                                                String contratados = "1";
                                                                                if (busquedaPS.mensaje.equals("OK")) {
                                                                                    for (ObjetosPaqueteServicios apiPaqueteS : busquedaPS.getApiPaqueteS()) {
                                                                                        contratados = apiPaqueteS.getServicios();
                                                                                    }
                                                                                }

                                                                                // A new folio from getFolio is sent with the VIN,
                                                                                // package, service counts, prospect name parts and
                                                                                // current timestamps. The response message is only
                                                                                // printed to standard output.
                                                                                String URLApi = getParametroDeSistema("ApiMiddleware", "PaquetesContratados");
                                                                                String folio = getFolio("Venta", "IdContratacion", "", 10);
                                                                                ApiConnPaquetesContratados APaquetesContratados = new ApiConnPaquetesContratados(token, folio, getParameter("VIN"), getParameter("IdPaqueteServicio"), contratados, contratados, getCurrentSQLDateTime(), getSessionValue("IdBaseDeDatos"),
                                                                                        prospectos.getValue("Nombre"), prospectos.getValue("SegundoNombre"), prospectos.getValue("Paterno"), prospectos.getValue("Materno"), getCurrentSQLDateTime(), getCurrentSQLDateTime(), "true", URLApi);
                                                                                System.out.println("Mensaje : " + APaquetesContratados.mensaje);
                                                                            }
                                                                            String ventanaMulti = "";
                                                                            if (banScript) {
                                                                                ventanaMulti = "1";
                                                                            }
                                                                            // Both dates are pinned to day 01, so only year and
                                                                            // month are compared. An invoice dated 2024-02-15
                                                                            // entered in March 2024 differs from the current
                                                                            // month and triggers the VentasMesAnterior message.
                                                                            // If parsing fails, both keep the Date objects
                                                                            // created above.
                                                                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                                            java.util.Date fechaNow = new java.util.Date();
                                                                            java.util.Date fechaFacturada = new java.util.Date();
                                                                            try {
                                                                                fechaNow = dateFormat.parse(getCurrentYear() + "-" + getCurrentMonth() + "-01");
                                                                                fechaFacturada = dateFormat.parse(getParameter("FacturadaYear") + "-" + getParameter("FacturadaMonth") + "-01");
                                                                            } catch (ParseException ex) {
                                                                                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
                                                                            }
                                                                            String mensajeVentas = !fechaFacturada.equals(fechaNow) ? getParametroDeSistema("Mensaje", "VentasMesAnterior") : "";

                                                                            // The invoice-only flow navigates right away. The
                                                                            // delivery flow instead shows a dialog offering
                                                                            // post-sale activities. UrlReturn takes precedence
                                                                            // over UrlReturnS.
                                                                            if (getParameterInteger("addPost") == 0) {
                                                                                String urlReturn;
                                                                                if (isValidParameter("UrlReturn")) {
                                                                                    urlReturn = getParameter("UrlReturn");
                                                                                } else {
                                                                                    urlReturn = getParameter("UrlReturnS");
                                                                                }
                                                                                // AccionRapida opens the follow-up modal. Its tab is
                                                                                // PESTANADATOSCUMPLIMIENTO when PantallaWhats is
                                                                                // valid, PESTANADATOSPROSPECTO otherwise.
                                                                                if (isValidParameter("AccionRapida")) {
                                                                                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats")
                                                                                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                                                                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                                                                            + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus="
                                                                                            + "&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
                                                                                } else if (!banScript) {
                                                                                    // Without ModalDialog, return codes "D" and "A" go
                                                                                    // back to the request desktop, "C" goes to the
                                                                                    // message list, and any other code goes to the
                                                                                    // manager page. With ModalDialog the modal is simply
                                                                                    // hidden.
                                                                                    if (!isValidParameter("ModalDialog")) {
                                                                                        if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
                                                                                            // When the fleet flow is enabled, the prospect's
                                                                                            // sale type equals the fleet type, and
                                                                                            // existenVentasFlotillas returns false, the user is
                                                                                            // sent to the sales index instead of back to the
                                                                                            // desktop.
                                                                                            if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas"))
                                                                                                    && prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))
                                                                                                    && !existenVentasFlotillas(prospectos.getValue("IdProspecto"))) {
                                                                                                getResponseScript().navigateTo(getURL("prospectos/ventas/index.html"));
                                                                                            } else {
                                                                                                // The session flag is set before the parent page is
                                                                                                // reloaded and the current desktop page closed.
                                                                                                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                                                                                getResponseScript().reloadRequestDesktopParentPage();
                                                                                                getResponseScript().closeRequestDesktopPage();
                                                                                            }
                                                                                        } else {
                                                                                            String returnToPage;
                                                                                            if ("C".equals(urlReturn)) {
                                                                                                returnToPage = "prospectos/mensajes/listado/index.html";
                                                                                            } else {
                                                                                                returnToPage = "prospectos/manager/index.html";
                                                                                            }
                                                                                            getResponseScript().navigateTo(getURL(returnToPage));
                                                                                        }
                                                                                    } else {
                                                                                        getResponseScript().hideModalDialog();
                                                                                    }
                                                                                }
                                                                                if (!mensajeVentas.isEmpty()) {
                                                                                    getResponseScript().executeJavaScript("alert('" + mensajeVentas + "');");
                                                                                }
                                                                            } else {
                                                                                getResponseScript().cleanMessage();
                                                                                getResponseScript().setMessageTitle("Actividades Postventa");
                                                                                getResponseScript().addInfo((mensajeVentas.isEmpty() ? "" : mensajeVentas + "</br></br>") + "&iquest;Desea generar las actividades postventa a partir de la fecha de entrega?");
                                                                                getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("ventas/prospectos/actividades/postventa.html?UrlReturn="
                                                                                        + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS")
                                                                                        + "&IdVenta=" + ventas.getValue("IdVenta") + "&VentanaMulti=" + ventanaMulti + "&AccionRapida" + getParameter("AccionRapida")), false, "");
                                                                                getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar", getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + getParameter("UrlReturn")
                                                                                        + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto=" + getParameter("IdProspecto") + "&AccionRapida" + getParameter("AccionRapida")), false, "");
                                                                                getResponseScript().showMessage();
                                                                            }
                                                                        } else {
                                                                            // Reached when the sale insert or the prospect
                                                                            // update returned false.
                                                                            getResponseScript().cleanMessage();
                                                                            getResponseScript().setMessageTitle("Ventas");
                                                                            getResponseScript().addError("Error al generar la peticion.");
                                                                            getResponseScript().showMessage();
                                                                        }
                                                                    } else {
                                                                        // Reached when a sale with this VIN exists and
                                                                        // neither the system parameter nor the AR sale-type
                                                                        // exception allowed a duplicate.
                                                                        getResponseScript().cleanMessage();
                                                                        getResponseScript().setMessageTitle("Ventas");
                                                                        getResponseScript().addError("No se puede generar ventas con VINs duplicados.");
                                                                        getResponseScript().showMessage();
                                                                    }
                                                                } else {
                                                                    // Can only happen for CO with a registration date
                                                                    // entered, since isValidMatricula returns true in
                                                                    // every other case.
                                                                    getResponseScript().cleanMessage();
                                                                    getResponseScript().setMessageTitle("Ventas");
                                                                    getResponseScript().addError("Matricula invalida, debe de contener: los tres primeros caracteres letras y los siguientes tres caracteres numeros.");
                                                                    getResponseScript().showMessage();
                                                                }
                                                            } else {
                                                                // Reachable only for MX, the only country where RFC
                                                                // values are checked.
                                                                getResponseScript().cleanMessage();
                                                                getResponseScript().setMessageTitle("Datos");
                                                                getResponseScript().addError(getMensajeErrorRFC());
                                                                getResponseScript().showMessage();
                                                            }
                                                        } else {
                                                            // isLengthMatricula failed: a CO plate was given but
                                                            // was not exactly six characters long.
                                                            getResponseScript().cleanMessage();
                                                            getResponseScript().setMessageTitle("Ventas");
                                                            getResponseScript().addError("Matricula invalida.");
                                                            getResponseScript().showMessage();
                                                        }
                                                    } else {
                                                        // Only the delivery flow in CO reaches this: the
                                                        // registration date was after the delivery date, or
                                                        // one of them could not be parsed.
                                                        getResponseScript().cleanMessage();
                                                        getResponseScript().setMessageTitle("Ventas");
                                                        getResponseScript().addError("La fecha de Matriculacion debe ser menor o igual a la fecha de entrega.");
                                                        getResponseScript().showMessage();
                                                    }
                                                } else {
                                                    // getFechaEntrega failed, which only happens when
                                                    // addPost is non-zero and the delivery date falls
                                                    // outside the configured window.
                                                    getResponseScript().cleanMessage();
                                                    getResponseScript().setMessageTitle("Ventas");
                                                    getResponseScript().addError("Solo se puede generar fecha de entrega del dia de hoy, " + diasFechaEntregaPosterior + " dias despues y " + (diasFechaEntregaAnterior * -1) + " dias antes.");
                                                    getResponseScript().showMessage();
                                                }
                                            } else {
                                                // isValidFechaEntrega failed. When Cumplimiento is
                                                // present, an informational hint is shown in place
                                                // of the error.
                                                if (isValidParameter("Cumplimiento")) {
                                                    getResponseScript().cleanMessage();
                                                    getResponseScript().setMessageTitle("Ventas");
                                                    getResponseScript().addInfo("Debe ingresar fecha de entrega, recuerda que la fecha de entrega s\u00f3lo puede ser de hoy o d\u00edas anteriores. ");
                                                    getResponseScript().showMessage();
                                                } else {
                                                    getResponseScript().cleanMessage();
                                                    getResponseScript().setMessageTitle("Ventas");
                                                    getResponseScript().addError("Fecha de Entrega invalida.");
                                                    getResponseScript().showMessage();
                                                }
                                            }
                                        } else {
                                            // Only for CO with a registration date: the invoice
                                            // date was after it, or a date could not be parsed.
                                            getResponseScript().cleanMessage();
                                            getResponseScript().setMessageTitle("Ventas");
                                            getResponseScript().addError("La fecha de facturacion debe ser menor o igual a la fecha de matriculacion.");
                                            getResponseScript().showMessage();
                                        }
                                    } else {
                                        // Only for CO: a registration date was entered but failed
                                        // isFechaValida, or it was entered without plates.
                                        getResponseScript().cleanMessage();
                                        getResponseScript().setMessageTitle("Ventas");
                                        getResponseScript().addError("Fecha de Matricula invalida.");
                                        getResponseScript().showMessage();
                                    }
                                } else {
                                    getResponseScript().cleanMessage();
                                    getResponseScript().setMessageTitle("Ventas");
                                    getResponseScript().addError("Solo se puede generar fecha de factura del dia de hoy, " + diasFechaFacturaPosterior + " dias despues y " + (diasFechaFacturaAnterior * -1) + " dias antes.");
                                    getResponseScript().showMessage();
                                }
                            } else {
                                getResponseScript().cleanMessage();
                                getResponseScript().setMessageTitle("Ventas");
                                getResponseScript().addError("Fecha de factura invalida.");
                                getResponseScript().showMessage();
                            }
                        } else if ("1".equals(tipo)) {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Venta");
                            getResponseScript().addInfo("El VIN ya existe en otro distribuidor del grupo, &iquest;Desea generar la venta?");
                            getResponseScript().addMessageCancel(getSystemImage("actions/close.png"), "Cancelar");
                            getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("prospectos/ventas/insert.html?TipoMw=0"), false, "");
                            getResponseScript().showMessage();
                        } else if ("2".equals(tipo)) {
                            getResponseScript().cleanMessage();
                            getResponseScript().setMessageTitle("Inventario");
                            getResponseScript().addError("El VIN ya existe en otro distribuidor, favor de verificar.");
                            getResponseScript().showMessage();
                        }
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Ventas");
                        getResponseScript().addError("VIN invalido.");
                        getResponseScript().showMessage();
                    }
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Ventas");
                    getResponseScript().addError("El VIN '" + getParameter("VIN") + "' no es valido. Asegurate de que tenga 17 caracteres alfanumericos (excluyendo I, O, Q) y no contenga espacios en blanco.");
                    getResponseScript().showMessage();
                }
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Ventas");
                getResponseScript().addError("VIN invalido, el VIN debe de contener 17 caracteres.");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ventas");
            getResponseScript().addError(mensajeTeleMail);
            getResponseScript().showMessage();
        }
    }

    /**
     * When the DesHabilitar/ValidacionVin parameter is "1" the pattern is skipped entirely.
     * Otherwise the VIN must be exactly 17 characters of uppercase A-Z or digits, excluding I, O
     * and Q. "3VWFE21C04M000001" matches, but lowercase letters or a space fail.
     */
    private boolean validarVin() {
        if ("1".equals(getParametroDeSistema("DesHabilitar", "ValidacionVin"))) {
            return true;
        }
        String regex = "^[A-HJ-NPR-Z0-9]{17}$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(getParameter("VIN"));
        return matcher.matches();
    }

    /**
     * Fails whenever the VINValido parameter is valid. Its value is never inspected, only its
     * presence.
     */
    private boolean isValidVin() {
        boolean ban = true;
        if (isValidParameter("VINValido")) {
            ban = false;
        }

        return ban;
    }

    /**
     * Inserts the billing details row for the new sale, starting from request values and linking
     * it by IdVenta. Each billing field prefers its dedicated "Facturacion" parameter and falls
     * back to the general address field. The RFC order is RFCFacturacion, then RFCEmpresa, then
     * RFC. The four name parts are taken together from either the "Factura" set or the plain name
     * set, depending only on NombreFactura. The billing country is always the session country.
     */
    private void insertVentasDatosAdicionales(Ventas ventas) {
        VentasDatosAdicionales ventasDatosAdicionales = new VentasDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ventasDatosAdicionales});
        ventasDatosAdicionales.setValue("IdVenta", ventas.getValue("IdVenta"));
        if (isValidParameter("TipoDocumentoFacturacion")) {
            ventasDatosAdicionales.setValue("TipoDocumentoFacturacion", getParameter("TipoDocumentoFacturacion"));
        }
        if (isValidParameter("RFCFacturacion")) {
            ventasDatosAdicionales.setValue("RFCFacturacion",getParameter("RFCFacturacion"));
        }else if (isValidParameter("RFCEmpresa")) {
            ventasDatosAdicionales.setValue("RFCFacturacion",getParameter("RFCEmpresa"));
        }else if (isValidParameter("RFC")) {
            ventasDatosAdicionales.setValue("RFCFacturacion", getParameter("RFC"));
        }
        if (isValidParameter("NombreFactura")) {
            ventasDatosAdicionales.setValue("NombreFactura", getParameter("NombreFactura"));
            ventasDatosAdicionales.setValue("SegundoNombreFactura", getParameter("SegundoNombreFactura"));
            ventasDatosAdicionales.setValue("PaternoFactura", getParameter("PaternoFactura"));
            ventasDatosAdicionales.setValue("MaternoFactura", getParameter("MaternoFactura"));
        } else {
            ventasDatosAdicionales.setValue("NombreFactura", getParameter("Nombre"));
            ventasDatosAdicionales.setValue("SegundoNombreFactura", getParameter("SegundoNombre"));
            ventasDatosAdicionales.setValue("PaternoFactura", getParameter("Paterno"));
            ventasDatosAdicionales.setValue("MaternoFactura",getParameter("Materno"));
        }
        ventasDatosAdicionales.setValue("IdPaisFacturacion", getSessionValue("IdPais"));
        if (isValidParameter("MunicipioFacturacion")) {
            ventasDatosAdicionales.setValue("MunicipioFacturacion", getParameter("MunicipioFacturacion"));
        } else if (isValidParameter("Municipio")) {
            ventasDatosAdicionales.setValue("MunicipioFacturacion", getParameter("Municipio"));
        }
        if (isValidParameter("ColoniaFacturacion")) {
            ventasDatosAdicionales.setValue("ColoniaFacturacion", getParameter("ColoniaFacturacion"));
        } else if (isValidParameter("Colonia")) {
            ventasDatosAdicionales.setValue("ColoniaFacturacion", getParameter("Colonia"));
        }
        if (isValidParameter("CiudadFacturacion")) {
            ventasDatosAdicionales.setValue("CiudadFacturacion", getParameter("CiudadFacturacion"));
        } else if (isValidParameter("Ciudad")) {
            ventasDatosAdicionales.setValue("CiudadFacturacion", getParameter("Ciudad"));
        }
        if (isValidParameter("EstadoFacturacion")) {
            ventasDatosAdicionales.setValue("EstadoFacturacion", getParameter("EstadoFacturacion"));
        } else if (isValidParameter("Estado")) {
            ventasDatosAdicionales.setValue("EstadoFacturacion", getParameter("Estado"));
        }
        if (isValidParameter("CPFacturacion")) {
            ventasDatosAdicionales.setValue("CPFacturacion", getParameter("CPFacturacion"));
        } else if (isValidParameter("CP")) {
            ventasDatosAdicionales.setValue("CPFacturacion", getParameter("CP"));
        }
        if (isValidParameter("CalleFacturacion")) {
            ventasDatosAdicionales.setValue("CalleFacturacion", getParameter("CalleFacturacion"));
        } else if (isValidParameter("Calle")) {
            ventasDatosAdicionales.setValue("CalleFacturacion", getParameter("Calle"));
        }
        if (isValidParameter("CalleNoFacturacion")) {
            ventasDatosAdicionales.setValue("CalleNoFacturacion", getParameter("CalleNoFacturacion"));
        } else if (isValidParameter("CalleNo")) {
            ventasDatosAdicionales.setValue("CalleNoFacturacion", getParameter("CalleNo"));
        }
        if (isValidParameter("CalleNoIntFacturacion")) {
            ventasDatosAdicionales.setValue("CalleNoIntFacturacion", getParameter("CalleNoIntFacturacion"));
        } else if (isValidParameter("CalleNoInt")) {
            ventasDatosAdicionales.setValue("CalleNoIntFacturacion", getParameter("CalleNoInt"));
        }
        ventasDatosAdicionales.insert();
    }

    /**
     * Writes the Cliente closure type with a direct SQL update, outside the Prospectos object, and
     * only when the in-memory prospect's value differs. It returns true only when that update ran,
     * so an already-Cliente prospect gives false.
     */
    private boolean getIsCliente(Prospectos prospectos) {
        boolean ban = false;
        if (!prospectos.getValue("IdTipoDeCierre").equals(getParametroDeSistema("Posibilidad", "Cliente"))) {
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if (connectionManager.execute("Update " + getDealerDatabase() + ".Prospectos Set IdTipoDeCierre='" + getParametroDeSistema("Posibilidad", "Cliente") + "' where IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {
                ban = true;
            }
            connectionManager.close();
        }
        return ban;
    }

    /**
     * Only CO restricts plate length: a given plate must have exactly six characters, e.g. "ABC12"
     * fails. A missing plate, or any other country, passes.
     */
    private boolean isLengthMatricula() {
        boolean ban = false;
        if (getSessionValue("IdPais").equals("CO")) {
            if (isValidParameter("Placas")) {
                if (getParameter("Placas").length() == 6) {
                    ban = true;
                }
            } else {
                ban = true;
            }
        } else {
            ban = true;
        }

        return ban;
    }

    /**
     * Pattern.matches requires the whole string to match. Only CO with a registration date is
     * checked; there, a plate whose length is not six fails before the pattern is tried.
     * isValidFechaMatricula has already rejected a CO registration date without plates, so Placas
     * is present when its length is read here.
     */
    private boolean isValidMatricula(String pattern, String placas) {
        boolean ban = true;
        if (getSessionValue("IdPais").equals("CO")) {
            if (!"-- 00:00:00".equals(getFechaTipo("FechaMatricula"))) {
                if (getParameter("Placas").length() == 6) {
                    ban = Pattern.matches(pattern, placas);
                } else {
                    ban = false;
                }
            }
        }

        return ban;
    }

    /**
     * The delivery window is enforced only in the delivery flow. The invoice-only flow always
     * passes this check.
     */
    private boolean getFechaEntrega() {
        boolean ban;
        if (getParameterInteger("addPost") == 0) {
            ban = true;
        } else {
            ban = getValidFechaEntrga();
        }
        return ban;

    }

    /**
     * Accepts a delivery date after today plus the "Anterior" offset, up to and including today
     * plus the "Posterior" offset. With today 2024-03-10, Anterior -5 and Posterior 2, 03-12 and
     * 03-06 pass, while 03-13 and 03-05 fail. DateFormat.parse reads only the leading "yyyy-MM-dd
     * HH:mm" part, so the trailing seconds are ignored, and an unparsable date returns false.
     */
    private boolean getValidFechaEntrga() {

        boolean ban;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            java.util.Date fechaNow = dateFormat.parse(getCurrentSQLDate() + " 00:00:00");
            java.util.Date fechaEntrega = dateFormat.parse(getFechaTipo("Entrega"));

            java.util.Date fechaNowAnterior = sumarRestarDiasFecha(fechaNow, diasFechaEntregaAnterior);
            if (fechaEntrega.equals(sumarRestarDiasFecha(fechaNow, diasFechaEntregaPosterior))) {
                ban = true;
            } else if (fechaEntrega.before(sumarRestarDiasFecha(fechaNow, diasFechaEntregaPosterior))
                    && fechaEntrega.after(fechaNowAnterior)) {
                ban = true;
            } else {
                if (fechaEntrega.after(sumarRestarDiasFecha(fechaNow, diasFechaEntregaPosterior))) {
                    ban = false;
                } else {
                    fechaNow = sumarRestarDiasFecha(fechaNow, diasFechaEntregaAnterior);
                    ban = fechaEntrega.after(fechaNow);
                }
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            ban = false;
        }

        return ban;
    }

    /**
     * Same window logic as getValidFechaEntrga, using the invoice offsets. Trace: with today
     * 2024-03-10 and offsets -3 and 0, invoices from 03-08 to 03-10 pass, while 03-07 and 03-11
     * fail.
     */
    private boolean getValidFechaFactura() {
        boolean ban;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            java.util.Date fechaNow = dateFormat.parse(getCurrentSQLDate() + " 00:00:00");
            java.util.Date fechaFacturada = dateFormat.parse(getFechaTipo("Facturada"));

            java.util.Date fechaNowAnterior = sumarRestarDiasFecha(fechaNow, diasFechaFacturaAnterior);
            if (fechaFacturada.equals(sumarRestarDiasFecha(fechaNow, diasFechaFacturaPosterior))) {
                ban = true;
            } else if (fechaFacturada.before(sumarRestarDiasFecha(fechaNow, diasFechaFacturaPosterior))
                    && fechaFacturada.after(fechaNowAnterior)) {
                ban = true;
            } else {
                if (fechaFacturada.after(sumarRestarDiasFecha(fechaNow, diasFechaFacturaPosterior))) {
                    ban = false;
                } else {
                    fechaNow = sumarRestarDiasFecha(fechaNow, diasFechaFacturaAnterior);
                    ban = fechaFacturada.after(fechaNow);
                }
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            ban = false;
        }

        return ban;
    }

    /**
     * Shifts a date by a signed number of days in the default time zone. Calendar.add carries
     * across month and year ends, so 2024-01-02 with -5 gives 2023-12-28.
     */
    private Date sumarRestarDiasFecha(Date fecha, int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha); // Configuramos la fecha que se recibe
        calendar.add(Calendar.DAY_OF_YEAR, dias);  // numero de dias a aumentar o restar
        return calendar.getTime(); // Devuelve el objeto Date con los nuevos dias anadidos
    }

    /**
     * && binds tighter than ||, so the check is skipped in two cases: the invoice-only flow
     * without Cumplimiento, or the DesHabilitar/FechaEntregaVenta parameter set to "1". An
     * invoice-only request with Cumplimiento still has its delivery date validated.
     */
    private boolean isValidFechaEntrega() {
        boolean ban;
        if ((getParameterInteger("addPost") == 0) && !isValidParameter("Cumplimiento") || "1".equals(getParametroDeSistema("DesHabilitar", "FechaEntregaVenta"))) {
            ban = true;
        } else {
            ban = isFechaValida(getFechaTipo("Entrega"));
        }
        return ban;
    }

    /**
     * Rebuilds the invoice and first-contact dates from year, month and day, then takes the
     * difference in whole days by integer division of milliseconds. DiasRechazo defaults to 180
     * when the parameter is empty. First contact 2024-01-01 with invoice 2024-07-15 is about 196
     * days, so it returns true. A parse failure is logged and returns false.
     */
    private boolean getValidationDate(Prospectos prospectos, Ventas ventas) {
        boolean b = false;
        java.util.Date inicio, fin, fechacalendarFacturada, fechacalendarProspecto;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            java.util.Date fechacalendarFacturada1 = dateFormat.parse(ventas.getValue("Facturada"));
            java.util.Date fechacalendarProspecto1 = dateFormat.parse(prospectos.getValue("PrimerContacto") + " 00:00:00");

            String diasRechazoStr = "".equals(getParametroDeSistema("Rechazo", "DiasRechazo")) ? "180" : getParametroDeSistema("Rechazo", "DiasRechazo");
            int diasRechazo = Integer.parseInt(diasRechazoStr);
            fechacalendarProspecto = fechacalendarProspecto1;
            fechacalendarFacturada = fechacalendarFacturada1;
            Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarFacturada), obtenerDatoFecha("MM", fechacalendarFacturada), obtenerDatoFecha("dd", fechacalendarFacturada));
            inicio = cal.getTime();
            Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarProspecto), obtenerDatoFecha("MM", fechacalendarProspecto), obtenerDatoFecha("dd", fechacalendarProspecto));
            fin = cal2.getTime();
            long dif = inicio.getTime() - fin.getTime();
            final long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000; // Milisegundos por dia.
            final int dias = (int) (dif / MILLSECS_PER_DAY);

            if (dias > diasRechazo || fechacalendarFacturada.before(fechacalendarProspecto)) {
                b = true;
            }

        } catch (ParseException ex) {
            Logger.getLogger(InsertPage.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        return b;
    }

    /**
     * Closes every pending follow-up of the prospect: types other than R, P and E whose Cumplida
     * still holds the 1900-01-01 value get Cumplida=Now(). A second connection performs the
     * updates so the first one's result cursor is not disturbed. Returns true if any update
     * succeeded.
     */
    private boolean getCumplirSeguimientos(Prospectos prospectos) {
        boolean ban = false;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        ConnectionManager connectionU = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT IdSeguimiento FROM ");
        sb.append(getDealerDatabase());
        sb.append(".listadeseguimientos where IdProspecto='");
        sb.append(prospectos.getValue("IdProspecto"));
        sb.append("' And Tipo<>'R' And Tipo<>'P' And Tipo<>'E' And Cumplida='1900-01-01 00:00:00';");
        if (connection.executeQuery(sb.toString())) {
            while (connection.next()) {
                if (connectionU.execute("Update " + getDealerDatabase() + ".seguimientos set cumplida=Now() where IdSeguimiento='" + connection.getString("IdSeguimiento") + "';")) {
                    ban = true;
                }
            }
        }
        connectionU.close();
        connection.close();
        return ban;
    }

    /**
     * The IdProceso argument receives the sale id from the constructor. The business-type row is
     * matched by prospect and PrimerContacto, which is already the invoice date when the first
     * contact was moved. Status and closure type come from the in-memory prospect.
     */
    private boolean getStatusProceso(Prospectos prospectos, String IdProceso, String status) {
        boolean ban = false;
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("Update ");
        sb.append(getDealerDatabase());
        sb.append(".prospectostiponegocio set StatusProceso=");
        sb.append(status);
        sb.append(", IdStatusProceso='");
        sb.append(IdProceso);
        sb.append("', IdStatus='");
        sb.append(prospectos.getValue("IdStatus"));
        sb.append("', IdTipoDeCierre='");
        sb.append(prospectos.getValue("IdTipoDeCierre"));
        sb.append("'  where IdProspecto='");
        sb.append(prospectos.getValue("IdProspecto"));
        sb.append("' And PrimerContacto='");
        sb.append(prospectos.getValue("PrimerContacto"));
        sb.append("';");
        if (connection.execute(sb.toString())) {
            ban = true;
        }
        connection.close();
        return ban;
    }

    /**
     * Updates only the most recent business-type row of the given type for this prospect, using
     * ORDER BY with LIMIT 1 in the UPDATE. Both PrimerContacto and Registro take the prospect's
     * first-contact value. The execute result is not used.
     */
    private void updatePrimerContacto(Prospectos prospectos, String IdTipoNegocio) {
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getDealerDatabase());
        sb.append(".prospectostiponegocio SET PrimerContacto='");
        sb.append(prospectos.getValue("PrimerContacto"));
        sb.append("', Registro='");
        sb.append(prospectos.getValue("PrimerContacto"));
        sb.append("', IdTipoDeCierre='");
        sb.append(prospectos.getValue("IdTipoDeCierre"));
        sb.append("' Where IdTipoNegocio='");
        sb.append(IdTipoNegocio);
        sb.append("' And IdProspecto='");
        sb.append(prospectos.getValue("IdProspecto"));
        sb.append("' order by primercontacto desc limit 1;");
        if (connection.execute(sb.toString())) {

        }
        connection.close();
    }

    /**
     * Fills the GridVentas grid with one row per sale returned by getQueryVentas. Each row gets
     * six columns, in the order prospect id, sale id, full name, name, VIN and observations.
     */
    private void getSearchVentas() {
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        getResponseScript().setActiveObject("GridVentas");
        getResponseScript().cleanObject();
        if (connection.executeQuery(getQueryVentas())) {
            while (connection.next()) {
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdProspecto"));
                getResponseScript().setGridValue(connection.getString("IdVenta"));
                getResponseScript().setGridValue(connection.getString("NombreCompleto"));
                getResponseScript().setGridValue(connection.getString("Nombre"));
                getResponseScript().setGridValue(connection.getString("VIN"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            }
        }
        connection.close();
    }

    /**
     * Lists the prospect's sales joined with product, auto and executive names, oldest first,
     * adding FechaFormat as dd/mm/yyyy. Products come from the brand database unless used-vehicle
     * or multi-brand mode is on, in which case the corporate database is used.
     */
    protected final String getQueryVentas() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT *, Date_Format(Fecha, '%d/%m/%Y') As FechaFormat from ");
        sb.append(getDealerDatabase());
        sb.append(".listadeventas a, ");
        sb.append(!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase());
        sb.append(".listadeproductos b, sicopdb.listadeautos c, ");
        sb.append(getDealerDatabase());
        sb.append(".listadeejecutivos d where IdProspecto='");
        sb.append(escaparValorSql(getParameter("IdProspecto")));
        sb.append("' and a.idauto=c.idauto and a.idproducto=b.idproducto And  a.idejecutivo=d.idejecutivo order by fecha asc;");
        return sb.toString();
    }

    /**
     * Outside CO, or with no registration date, the check passes. In CO, a registration date with
     * plates must pass isFechaValida, and a date without plates fails. matricula receives the same
     * result.
     */
    private boolean isValidFechaMatricula() {
        boolean ban;
        if (!getSessionValue("IdPais").equals("CO")) {
            ban = true;
            matricula = true;
        } else if ("-- 00:00:00".equals(getFechaTipo("FechaMatricula"))) {
            ban = true;
            matricula = true;
        } else if (!"-- 00:00:00".equals(getFechaTipo("FechaMatricula")) && isValidParameter("Placas")) {
            ban = isFechaValida(getFechaTipo("FechaMatricula"));
            matricula = ban;
        } else {
            ban = false;
            matricula = false;
        }

        return ban;
    }

    /**
     * Registration against delivery is compared only in the delivery flow and only for CO; every
     * other case passes.
     */
    private boolean isValidFechaEntregaMatricula() {
        boolean ban;
        if (getParameterInteger("addPost") == 0) {
            ban = true;
        } else if (getSessionValue("IdPais").equals("CO")) {
            ban = getValidFechaMatriculaEntrega();
        } else {
            ban = true;
        }
        return ban;
    }

    /**
     * In CO with a registration date, the invoice date must be on or before it. An unparsable
     * date, or an invoice after registration, leaves ban false. No registration date, or any other
     * country, passes.
     */
    private boolean getValidFechaFacturaMatricula() {
        boolean ban = false;
        if (getSessionValue("IdPais").equals("CO")) {
            if (("-- 00:00:00".equals(getFechaTipo("FechaMatricula")))) {
                ban = true;
                matricula = true;
            } else {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    java.util.Date fechaFacturada = dateFormat.parse(getFechaTipo("Facturada"));
                    java.util.Date fechaMatricula = dateFormat.parse(getFechaTipo("FechaMatricula"));
                    if (fechaFacturada.equals(fechaMatricula) || (fechaFacturada.before(fechaMatricula))) {
                        ban = true;
                        matricula = true;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    ban = false;
                    matricula = false;
                }
            }
        } else {
            ban = true;
            matricula = true;
        }
        return ban;

    }

    /**
     * In CO the registration date must be on or before the delivery date. A missing registration
     * date cannot be parsed, so it fails here.
     */
    private boolean getValidFechaMatriculaEntrega() {
        boolean ban = false;
        if (getSessionValue("IdPais").equals("CO")) {
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                java.util.Date fechaMatricula = dateFormat.parse(getFechaTipo("FechaMatricula"));
                java.util.Date fechaEntrega = dateFormat.parse(getFechaTipo("Entrega"));

                if (fechaMatricula.equals(fechaEntrega) || (fechaMatricula.before(fechaEntrega))) {
                    ban = true;
                    matricula = true;
                }

            } catch (ParseException ex) {
                ex.printStackTrace();
                ban = false;
                matricula = false;
            }
        } else {
            matricula = true;
            ban = true;
        }

        return ban;

    }

    /**
     * Removes a fixed set of punctuation, brackets, symbols and spaces plus two multi-character
     * sequences. Digits, letters and the decimal point are kept. For example, "$ 12,500.50"
     * becomes "12500.50".
     */
    protected String setPrecio(String t) {
        String s;
        s = t.replace("-", "");
        s = s.replace("/", "");
        s = s.replace("(", "");
        s = s.replace(")", "");
        s = s.replace("*", "");
        s = s.replace(":", "");
        s = s.replace("\\", "");
        s = s.replace("?", "");
        s = s.replace("#", "");
        s = s.replace("-", "");
        s = s.replace(",", "");
        s = s.replace(";", "");
        s = s.replace("%", "");
        s = s.replace("$", "");
        s = s.replace("_", "");
        s = s.replace("\u00c2\u00a1", "");
        s = s.replace("|", "");
        s = s.replace("!", "");
        s = s.replace("\u00ef\u00bf\u00bd", "");
        s = s.replace("\'", "");
        s = s.replace("{", "");
        s = s.replace("}", "");
        s = s.replace("[", "");
        s = s.replace("]", "");
        s = s.replace("^", "");
        s = s.replace("&", "");
        s = s.replace(" ", "");
        return s;
    }

    /**
     * Resolves the distributor and VIN for one listing and calls Despublicar. Defaults come from
     * the session IdDistribuidor and VIN. The reference table's database is chosen like the
     * caller's, and only the first matching reference row replaces both defaults. When no row is
     * found in unified mode, DB keeps the database name chosen above and that value is passed as
     * the distributor.
     */
    public final void DespublicarPublicacion(String IdInventario, String Tipo) {

        String DB = getSessionValue("IdDistribuidor");
        String Vin = getSessionValue("VIN");
        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {

            if ("1".equals(getParametroDeSistema("Habilitar", "TipoInventario"))) {
                DB = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
            } else if ("2".equals(getParametroDeSistema("Habilitar", "TipoInventario"))) {
                DB = getBrandDatabase() + "inventario";
            } else {
                DB = getDealerDatabase();
            }
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            String query = "SELECT IdDistribuidor, Vin FROM " + DB + ".Inventariointerfacesreferencia where idinventario = '" + IdInventario + "'";
            if (connection.executeQuery(query)) {
                if (connection.next()) {
                    DB = connection.getString("IdDistribuidor");
                    Vin = connection.getString("Vin");
                }
            }
            connection.close();
        } else {
            DB = getDealerDatabase();
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            String query = "SELECT IdDistribuidor, Vin FROM " + DB + ".Inventariointerfacesreferencia where idinventario = '" + IdInventario + "'";
            if (connection.executeQuery(query)) {
                if (connection.next()) {
                    DB = connection.getString("IdDistribuidor");
                    Vin = connection.getString("Vin");
                }
            }
            connection.close();
        }
        Despublicar(IdInventario, DB, getSessionValue("IdUsuario"), Tipo, Vin);

    }

    /**
     * Dispatches on the type code to the matching Publicar method and returns its response. "SEM"
     * passes the resolved Vin; "SA", "FACE" and the final branch pass the request VIN. Any code
     * not listed, including "ES" from the caller's mapping, goes to DespublicarExagono.
     */
    public String Despublicar(String IdInventario, String IdDistribuidor, String UserId, String Tipo, String Vin) {
        Publicar servicio = new Publicar();
        if ("ML".equals(Tipo)) {
            return servicio.DespublicarMercadoLibre(IdInventario, IdDistribuidor, UserId);
        } else if ("SM".equals(Tipo)) {
            return servicio.DespublicarSeminuevos(IdInventario, IdDistribuidor, UserId);
        } else if ("AC".equals(Tipo)) {
            return servicio.DespublicarAutocosmos(IdInventario, IdDistribuidor, UserId);
        } else if ("SEM".equals(Tipo)) {
            return servicio.DespublicarSegundaMano(Vin, IdInventario, IdDistribuidor, UserId);
        } else if ("SA".equals(Tipo)) {
            return servicio.DespublicarSoloAutos(getParameter("VIN"), IdInventario, IdDistribuidor, UserId);
        } else if ("FACE".equals(Tipo)) {
            return servicio.DespublicarFacebook(getParameter("VIN"), IdInventario, IdDistribuidor, UserId);
        } else {
            return servicio.DespublicarExagono(getParameter("VIN"), IdInventario, IdDistribuidor, UserId);
        }
    }

    /**
     * Shows a withdrawal error in two cases: the response starts with "Error" in any case, or the
     * first element of its "Despublicacion" array has a "codigo" other than "true". In the second
     * case the "url" key is read first. If that key is missing, the JSONException is caught and
     * logged, so no message appears. A response shorter than five characters makes substring
     * throw.
     */
    public void JsonInfo(String Respuesta, String Proceso, String Tipo) {
        JSONObject jObject = null;
        JSONArray publication = null;
        String Status = "";
        String Mensaje = "";
        String Titulo = "";
        String MsjError = "";
        String varError = "error";
        if ("Error".equalsIgnoreCase(Respuesta.substring(0, 5))) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Despublicar - Error");
            getResponseScript().addError("Ocurrio el siguiente error: <br><b>" + Respuesta + "</b></br>" + MsjError + " Favor de verificar");
            getResponseScript().showMessage();
        } else {
            try {
                jObject = new JSONObject(Respuesta);
                publication = jObject.getJSONArray("Despublicacion");
                Status = publication.getJSONObject(0).getString("codigo");
                Titulo = "Despublicacion";
                Mensaje = "<br><b>Recuerda que al despublicar los paquetes se actualizan en un maximo 1 hora.</b><br>";
                MsjError = "La publicacion no fue despublicada.";
                varError = "url";
                if (!"true".equals(Status)) {
                    publication.getJSONObject(0).getString(varError);
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Despublicar - Error");
                    getResponseScript().addError("Ocurrio el siguiente error: <br><b>" + Respuesta + "</b></br>" + MsjError + " Favor de verificar");
                    getResponseScript().showMessage();
                }
            } catch (JSONException ex) {
                Logger.getLogger(InsertPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Builds the disposition sent to the real-time service. It loads the prospect's latest
     * valuation by solicitud, the prospect, the auto, the owning executive and the product. The
     * date is Entrega for disposition 100 and Facturada otherwise, and a null valuation id becomes
     * an empty string.
     */
    protected SendDispositionObject getMapVentasRealTimeBI(String poolName, String database, String marca, Ventas ventas, int disposition, boolean habilitarSeminuevos) {
        SendDispositionObject dispositionObject = new SendDispositionObject();
        String idProspecto = ventas.getValue("IdProspecto");
        Valuacion valuacion = new Valuacion(getDatasource(poolName), database);
        valuacion.search("IdProspecto = '" + escaparValorSql(idProspecto) + "'", " solicitud desc limit 1");
        Prospectos prospectos = new Prospectos(getDatasource(poolName), database);
        prospectos.search("IdProspecto='" + escaparValorSql(idProspecto) + "'");
        Autos autos = new Autos(getDatasource(poolName), "sicopdb");
        autos.search("IdAuto = '" + escaparValorSql(ventas.getValue("IdAuto")) + "'");
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
        Productos productos = new Productos(getDatasource(poolName), marca);
        productos.search("IdProducto='" + prospectos.getValue("IdProducto") + "'");
        // In used-vehicle mode the version name comes from getNombreVersionValuacion; otherwise it
        // is the brand product's name.
        String version = habilitarSeminuevos ? getNombreVersionValuacion(prospectos.getValue("IdProducto"), habilitarSeminuevos, poolName, database, marca) : productos.getValue("Nombre");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("idventa", ventas.getValue("IdVenta"));
        parameters.put("idejecutivo", ventas.getValue("IdEjecutivo"));
        parameters.put("nombreejecutivo", ejecutivos.getNombreCompleto());
        parameters.put("fecha", disposition == 100 ? ventas.getValue("Entrega") : ventas.getValue("Facturada"));
        parameters.put("auto", autos.getValue("Nombre"));
        parameters.put("version", version);
        parameters.put("aniomodelo", ventas.getValue("Modelo"));
        parameters.put("idvaluacion", valuacion.getValue("IdValuacion") != null ? valuacion.getValue("IdValuacion") : "");
        parameters.put("fechaprimercontacto", prospectos.getValue("PrimerContacto"));
        parameters.put("vin", ventas.getValue("VIN"));
        parameters.put("factura", ventas.getValue("Factura"));
        dispositionObject.setIdProspecto(idProspecto);
        dispositionObject.setIdventa(ventas.getValue("IdVenta"));
        dispositionObject.setFecha(disposition == 100 ? ventas.getValue("Entrega") : ventas.getValue("Facturada"));
        dispositionObject.setVin(ventas.getValue("VIN"));
        dispositionObject.setFactura(ventas.getValue("Factura"));
        dispositionObject.setIdEjecutivo(ventas.getValue("IdEjecutivo"));
        dispositionObject.setIdvaluacion(valuacion.getValue("IdValuacion") != null ? valuacion.getValue("IdValuacion") : "");
        dispositionObject.setFechaprimercontacto(prospectos.getValue("PrimerContacto"));

        return dispositionObject;
    }

    /**
     * Fixed database name used for version names when the NuevoInventario parameter is enabled.
     */
    public String getSeminuevosDatabase() {
        return "sicopdbseminuevos";
    }

    /**
     * Looks up a product name on the used-vehicle server. It reads the corporate database, or the
     * seminuevos database when used-vehicle mode and NuevoInventario are both enabled.
     */
    private String getNombreVersionValuacion(String idVersion, boolean habilitarSeminuevos, String poolName, String database, String marca) {
        String servidorSeminuevos = getServerSeminuevo();
        String base = getCorporateDatabase();
        if (habilitarSeminuevos && "1".equals(getParametroDeSistema(poolName, database, marca, "Habilitar", "NuevoInventario"))) {
            base = getSeminuevosDatabase();
        }
        Productos productos = new Productos(getDatasource(servidorSeminuevos), base);
        productos.search("IdProducto='" + idVersion + "'");
        return productos.getValue("Nombre");
    }

    /**
     * Returns the IdEquivalencia mapped to the distributor for the provider fixed in the query, or
     * an empty string when no row exists or the query fails. The connection is closed before
     * returning.
     */
    private String buscarDistribuidorEquivalencia(String idDistribuidor) {

        String idEncontrado = "";

        String sql = "SELECT \n"
                + "    IdEquivalencia\n"
                + "FROM\n"
                + "    sicopdb.distribuidoresequivalencias\n"
                + "WHERE\n"
                + "    IdDistribuidor = '" + idDistribuidor + "'\n"
                + "        AND idProveedor = 'BYD';";

        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if (cm.executeQuery(sql) && cm.next()) {
            idEncontrado = cm.getString("IdEquivalencia");
        }
        if (cm != null) {
            cm.close();
        }

        return idEncontrado;

    }

    /**
     * Doubles backslashes, then single quotes, so a value can sit inside a quoted SQL literal.
     * "O'Neil" becomes "O''Neil", and "a\b" becomes "a\\b". null is returned unchanged.
     */
    private String escaparValorSql(String valor) {
        if (valor == null) {
            return null;
        }
        return valor.replace("\\", "\\\\").replace("'", "''");
    }
}
