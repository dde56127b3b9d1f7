/*
 * Builds the page where a sale is recorded for a prospect, and the inventory grid and detail
 * summary that let a vehicle be picked for that sale. initForm reads the prospect, follow-up, sale
 * and vehicle records named by request ids. It then decides from the session country and system
 * parameters which fields are required and how they are labelled, and lays the form out row by row
 * on the inherited form and frame. initGrid and initSummary each choose an inventory database from
 * system parameters and run the SQL that getSummarySentence builds from request filters, then
 * resolve catalog names for each row. For fleet sales, getDatosVentasFlotillas expands every fleet
 * line into one entry per unit and marks units already sold; that list feeds the fleet table, the
 * read-only unit block and the default price.
 */
package com.caldedex.web.pages.prospectos.ventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.seekop.mw.common.ObjetosPaqueteServicios;
import com.seekop.mw.connections.ApiConnPaquetesServiciosBuscar;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Plugs into the grid-page interface: the base class supplies the session, parameter, database and
 * layout helpers used throughout, while initForm, initGrid, initSummary and the summary-sentence
 * methods are the callbacks implemented here.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface {

    /**
     * Constants passed to the base constructor and to initForm; appFocusControl is the field name
     * handed to the base class as the control to focus.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Venta";
    protected static final String appName = "Venta";
    protected static final String appURL = "prospectos/venta/";
    protected static final String appListTitle = "Datos del prospecto";
    protected static final String appFocusControl = "Nombre";

    /**
     * Hands the image, title and focus field to the base page and adds the table view stylesheet,
     * which every render of this page gets before any init callback runs.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        addLink(getStyle("tableview.css"));
    }

    /**
     * Returns the inventory query run by initGrid (applyFilters false) and initSummary
     * (applyFilters true) against the database named in baseDeDatos. The fixed select and Activo
     * condition come first, then the status filter, then the optional IdInventario filter, then
     * the clauses collected in where, then the distributor restriction, and finally ordering and
     * the row limit. Every appended clause starts with And, so the Activo condition must stay the
     * first thing after the where keyword.
     */
    public String getSummarySentence(boolean applyFilters, String baseDeDatos) {
        String where = "";
        // Serial number filter is an exact match on the trimmed request value.
        if (isValidParameter("NoSerieInv")) {
            where += "  And i.NoSerie ='" + escapeSql(getParameter("NoSerieInv").trim()) + "'\n";
        }
        // Brand filter goes through a subquery on the products catalog. The corporate seminuevos
        // catalog is used when multibrand or seminuevos is enabled in the session, otherwise the
        // brand database; the AutoId filter below uses the same rule.
        if (isValidParameter("MarcaId")) {
            where += "  And IdProducto in(SELECT IdProducto FROM "
                    + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? this.getCorporateCatalogsSeminuevos() : this.getBrandDatabase()) + ".productos"
                    + " where IdMarca='" + escapeSql(getParameter("MarcaId")) + "') \n";
        }
        if (isValidParameter("AutoId")) {
            where += "  And IdProducto in(SELECT IdProducto FROM "
                    + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? this.getCorporateCatalogsSeminuevos() : this.getBrandDatabase()) + ".productos"
                    + " where IdAuto='" + escapeSql(getParameter("AutoId")) + "') \n";
        }
        if (isValidParameter("Model")) {
            where += "  And i.Modelo ='" + escapeSql(getParameter("Model")) + "'\n";
        }
        if (isValidParameter("ProductoId")) {
            where += "  And IdProducto ='" + escapeSql(getParameter("ProductoId")) + "'\n";
        }

        /* Obtiene el inventario general dependiendo de los parametros seleccionados */
        String sentence = "";
        // The cross join resets the MySQL user variable @rownum to 0 inside the same statement, so
        // Count numbers the returned rows 1, 2, 3 in output order; initGrid shows it in the #
        // column.
        sentence += "  SELECT  i.*, @rownum := @rownum + 1 As Count, Date_Format(Ingreso, '%d/%m/%Y') As IngresoFormat, Date_Format(Apartado, '%d/%m/%Y') As ApartadoFormat, e.Nombre as UbicacionInv "
                + "FROM     "
                + baseDeDatos +".inventario i "
                + " LEFT JOIN     sicopdb.Distribuidores e ON e.iddistribuidor = i.iddistribuidor "
                + "cross join (select @rownum := 0) r "
                + " where ";
        // Without an Activo parameter only active rows are listed; with one, its value is matched
        // instead, so Activo=0 lists inactive units.
        if (isValidParameter("Activo")) {
            sentence += " i.Activo = '" + escapeSql(getParameter("Activo")) + "' ";
        }else{
            sentence += " i.Activo = 1 ";
        }
        // Pressing the clear button skips the whole status block, so sold, unsold and reserved
        // units are all listed.
        if (!"clear".equals(getParameter("boton"))) { // filtro por estatus, salvo al limpiar la busqueda
            // Status cases for a non-negative Mostrar: 2 keeps units whose Apartado year is
            // neither 1900 nor 0000, 3 keeps those whose year is one of them, and any other value
            // is compared with Vendido, so Mostrar=1 adds "Vendido = 1".
            if (isValidParameter("Mostrar") && getParameterInteger("Mostrar") >= 0) {
                if (sentence.length() > 0) {
                    sentence += " And ";
                }
                switch (getParameterInteger("Mostrar")) {
                    case 2:
                        sentence += "(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ";
                        break;
                    case 3:
                        sentence += "(Year(Apartado) = 1900 or Year(Apartado) = 0000) ";
                        break;
                    default:
                        sentence += "Vendido = " + getParameterInteger("Mostrar") + " ";
                        break;
                }
            } else {
                // When Mostrar is not a valid non-negative value, unsold units are the default; -1
                // is the one value that turns the status filter off.
                if (getParameterInteger("Mostrar") != -1) {
                    if (sentence.length() > 0) {
                        sentence += " And ";
                    }
                    sentence += "Vendido = 0 ";
                }
            }
        }
        // The summary passes true so the query narrows to the single IdInventario taken from the
        // request; the grid passes false and gets the whole filtered list.
        if (applyFilters) {
            sentence += " And IdInventario='" + escapeSql(getParameter("IdInventario")) + "' ";
        }
        // The request filters gathered at the top are appended here, after the status and
        // IdInventario clauses, since each of them starts with And.
        sentence += "" + where;
        // With the new inventory enabled or seminuevos in the session, rows are limited to the
        // distributors the user may see. getDistribuidoresSeguiridad returns them joined as A','B
        // so the surrounding quotes make IN ('A','B').
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")) || getSessionBoolean("HabilitarSeminuevos")) {
            sentence += " And i.IdDistribuidor IN ('" + getDistribuidoresSeguiridad(getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"), false) + "') ";
        }
        // Rows come ordered by serial number, and at most 50 are returned, so larger inventories
        // need the filters to reach later units.
        sentence += " Order by NoSerie ASC LIMIT 50 ";
        return sentence;
    }

    /* Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples */
    private String escapeSql(String value) {
        // Null passes through unchanged, and a caller's string concatenation then writes it as the
        // text null. Otherwise backslashes are doubled and single quotes doubled, so O'Neil
        // becomes O''Neil and a\b becomes a\\b.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /* Codifica un valor para usarlo dentro de un atributo HTML */
    private String escapeHtmlAttribute(String value) {
        // Null becomes an empty attribute value rather than the text null.
        if (value == null) {
            return "";
        }
        // The ampersand is replaced first so the entities produced by the later replacements are
        // not encoded again; a"b&c becomes a&quot;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Builds the sale form for the prospect in the request. It loads the related records, derives
     * the required flags and labels, then adds rows of inputs to the inherited form. It adds the
     * form to the frame, attaches the inventory, back and default buttons, and adds the frame to
     * the page last.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        addLink(getStyle("grid.css"));
        addScriptReference(getScript("FocusDomain.js"));
        // The Peru text validation script is loaded only for sessions whose country is PE,
        // matching the PE-only field rules further down.
        if ("PE".equals(getSessionValue("IdPais"))) {
            addScriptReference(getScript("ValidTextPeru.js"));
        }
        initForm(transaction, appTitle, appName, false, false);

        // Data objects for the dealer's prospect, follow-up and sale tables, plus the vehicle
        // catalog in the corporate seminuevos database.
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // Incoming navigation and context values are re-added under the same names; VentanaVenta
        // is always set to 1, and IdSeguimiento only when the request carries one.
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));
        addParameter("ModalDialog", getParameter("ModalDialog"));
        addParameter("Cumplimiento", getParameter("Cumplimiento"));
        addParameter("Venta", getParameter("Venta"));
        addParameter("VentanaVenta", "1");
        addParameter("AccionRapida", getParameter("AccionRapida"));
        if (isValidParameter("IdSeguimiento")) {
            addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        }

        // The prospect must be searched first because the vehicle lookup uses the prospect's
        // IdAuto.
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        seguimiento.search(" IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "' ");
        autos.search(" IdAuto='" + prospecto.getValue("IdAuto") + "' ");
        ventas.search(" IdVenta='" + escapeSql(getParameter("IdVenta")) + "' ");

        // Sale type id that marks the contract-signing case in Argentina, built from the session
        // brand; a brand id B1 gives B1TV00003.
        String IdTipoDeVenta = getSessionValue("IdMarca") + "TV00003";
        boolean requered;
        boolean requeredFecha;
        boolean requeredPedido;
        boolean requeredNoInventario;
        boolean requeredNoMotor;
        boolean requeredCertificado;
        // requeredBase is set only in the EC seminuevos or Requeridos branch; when true, the later
        // fields are built with the getInputText helper instead of the InputText constructor with
        // a required flag.
        boolean requeredBase = false;
        String labelNoInventario = "No. Inventario";
        String label = "Fecha de factura";
        // The CambiosCAC parameter relabels the date; the Argentine contract case below overrides
        // either label.
        if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))) {
            label = "Fecha de venta";
        }
        // Argentina: for the contract-signing sale type only the date is required, and its label
        // changes. For any other sale type the invoice, order, inventory, engine and certificate
        // fields are required and the date is not.
        if (getSessionValue("IdPais").equals("AR")) {
            if (IdTipoDeVenta.equals(prospecto.getValue("IdTipoDeVenta"))) {
                label = "Fecha de firma de contrato";
                requered = false;
                requeredFecha = true;
                requeredPedido = false;
                requeredNoInventario = false;
                requeredNoMotor = false;
                requeredCertificado = false;
            } else {
                requered = true;
                requeredFecha = false;
                requeredPedido = true;
                requeredNoInventario = true;
                requeredNoMotor = true;
                requeredCertificado = true;
            }
        }else {
            // Peru: the inventory field is relabelled Lote, and of these flags only the general
            // one (used by VIN, invoice and observations) is required.
            if (getSessionValue("IdPais").equals("PE")) {
                labelNoInventario = "Lote";
                requered = true;
                requeredFecha = false;
                requeredPedido = false;
                requeredNoInventario = false;
                requeredNoMotor = false;
                requeredCertificado = false;
            }else {
                // Ecuador with seminuevos, or any country with the Requeridos parameter, sets
                // requeredBase; its other flags match the default branch.
                if ((getSessionValue("IdPais").equals("EC") && getSessionBoolean("HabilitarSeminuevos")) || "1".equals(getParametroDeSistema("Habilitar", "Requeridos"))) {
                    requeredBase = true;
                    requered = true;
                    requeredFecha = false;
                    requeredPedido = true;
                    requeredNoInventario = true;
                    requeredNoMotor = true;
                    requeredCertificado = true;
                } else {
                    requered = true;
                    requeredFecha = false;
                    requeredPedido = true;
                    requeredNoInventario = true;
                    requeredNoMotor = true;
                    requeredCertificado = true;
                }
            }
        }
        // Invoice or sale date, defaulting to the current SQL date, required only when
        // requeredFecha is true (the Argentine contract case).
        InputDate date = new InputDate("Facturada", label, getCurrentSQLDate(), requeredFecha);
         
        this.addParameter("IdProspecto", getParameter("IdProspecto"));
        // The form is stored in the inherited form field that all the following rows and columns
        // are added to.
        form = addForm("ProspectosSeguimientosForm");

        form.addRow();
        form.addCol("100%");
        ///inicia el apartado de datos del prospecto
        this.addDatosProspecto(prospecto, false, false, false);
        ///inicia el apartado de Direccion de facturacion
        this.addFrameProspectosDirecciones(prospecto, "Facturacion", "1".equals(getParametroDeSistema("Habilitar", "DireccionFactiracionExpandido")));
        ///inicia el apartado de datos de la venta
        String tituloFrameVentas = "Datos de la venta";
        // In the fleet flow the sale frame title becomes "Datos de la venta de Flotillas".
        if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            tituloFrameVentas = "Datos de la venta de" + " " + "Flotillas";
        }
        this.addForm().addFrame(tituloFrameVentas);

        ArrayList<DatosVentaFlotilla> datosFlotillas = null;
       
        // Fleet flow: a centred 20/60/20 row holds the title, and the next row holds the table of
        // fleet units. datosFlotillas is loaded only here, and the product block further down
        // repeats this same test before it reads the list.
        if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            form.addRow();
            form.addCol("20%");
            form.addCol("60%");
            form.add(new HTMLLabel(null, null, null, null, null, "Productos de Interes de las Flotillas"));
            form.addCol("20%");
            form.addRow();
            form.addCol("20%");
            form.addCol("60%");
            datosFlotillas = getDatosVentasFlotillas(prospecto.getValue("IdProspecto"));
            form.add(addDatosVentasFlotillas(datosFlotillas));
            form.addCol("20%");
        }
        
        form.addRow();

        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        if (isValidParameter("IdTipoNegocio")) {
            // Latest active business-type record of the prospect, narrowed to the requested
            // business type when the request names one.
            prospectoTipoNegocio.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' And IdTipoNegocio = '" + escapeSql(getParameter("IdTipoNegocio")) + "' And Activo = 1", " Registro Desc Limit 1");

        } else {
            prospectoTipoNegocio.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Activo = 1 ", " Registro Desc Limit 1");
        }
        // A requested business type takes precedence over the one stored on the latest active
        // record.
        String idTipoNegocio = isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : prospectoTipoNegocio.getValue("IdTipoNegocio");

        // A selector is shown only when the prospect has more than one business type; changing it
        // submits the CHANGETIPONEGOCIO process. With one or none, the current id travels in a
        // hidden field instead.
        if (getCountTiposDeNegocio(prospecto.getValue("IdProspecto"), "1") > 1 ) {
            form.addCol("10%");
            InputSelect select = this.getInputSelectTipoNegocio(idTipoNegocio, "1");
            select.submit("onchange", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "CHANGETIPONEGOCIO").addParameter("NotContiner", "1");
            form.add(select);
            form.addCol("90%");
        } else {
            form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeHtmlAttribute(idTipoNegocio) + "'"));
        }
        // Process id of the latest business-type record, empty when there is none.
        form.add(new HTMLInput("IdProceso", null, "type='hidden' value='" + (prospectoTipoNegocio.isEmpty() ? "" : prospectoTipoNegocio.getValue("IdProceso")) + "'"));
        form.addCol("33.3%");
        form.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("PantallaWhats")) + "'"));
        InputText vin = null;
        // In the compliance flow the VIN defaults to a VIN in the request, else to the one stored
        // on the purchase process of the latest business-type record. The latest active record is
        // tried first, then the latest of any kind.
        if (isValidParameter("Cumplimiento")) {
            ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
            if (tipoNegocio.isEmpty()) {
                tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
            }
            ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
            procesosDeCompra.search("IdProceso='" + tipoNegocio.getValue("IdProceso") + "'");

            vin = new InputText("VIN", "VIN", 17, isValidParameter("VIN") ? getParameter("VIN") : procesosDeCompra.isEmpty("VIN") ? "" : procesosDeCompra.getValue("VIN"), requered,
                    CommonConstants.InputCaptureType.Alphanumeric);
        }
        else if ("1".equals(getParametroDeSistema("DesHabilitar", "ValidacionVin"))) {
        // With VIN validation disabled, the field accepts any character instead of only
        // alphanumerics; all VIN variants are limited to 17 characters.
        vin = getInputText("VIN", "VIN", 17, isValidParameter("VIN") ? getParameter("VIN") : "", CommonConstants.InputCaptureType.AnyCharacter); 
            } else if(requeredBase){
                vin = getInputText("VIN", "VIN", 17, isValidParameter("VIN") ? getParameter("VIN") : "", CommonConstants.InputCaptureType.Alphanumeric);
            } else {
            vin = new InputText("VIN", "VIN", 17, isValidParameter("VIN") ? getParameter("VIN") : "", requered, CommonConstants.InputCaptureType.Alphanumeric);
            }
        // With ApiVin enabled, leaving the VIN field submits the APIVIN process.
        if("1".equals(getParametroDeSistema("Habilitar", "ApiVin"))){
            vin.submit("onblur", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "APIVIN");
        }
        // An extra hidden ConfigureCodeSelect field is added only when that interface parameter is
        // 1.
        if("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))){
                        form.add(new HTMLInput("ConfigureCodeSelect", null, "type='hidden'"));
                    }
        // The inventory id chosen elsewhere is carried in a hidden field, HTML-encoded from the
        // request.
        form.add(new HTMLInput("IdInventario", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdInventario"))+"'"));
        form.add(new DisplayContainer("VINdisplay").add(vin));
        form.addCol("33.3%");
        // Order number is required per requeredPedido unless requeredBase switches to the
        // helper-built field.
        if(requeredBase){
            form.add(getInputText("Pedido", "Pedido", 20, "", CommonConstants.InputCaptureType.Alphanumeric));
        } else {
        form.add(new InputText("Pedido", "Pedido", 20, "", requeredPedido, CommonConstants.InputCaptureType.Alphanumeric));
        }
        form.addCol("33.3%");
        InputText inputText;
        if(requeredBase){
            inputText = getInputText("Factura", "Factura", 30, "", CommonConstants.InputCaptureType.Alphanumeric);
        } else {
        inputText = new InputText("Factura", "Factura", 30, "", requered, CommonConstants.InputCaptureType.Alphanumeric);
        }
        // For Peru the invoice field only lets keystrokes through when the page's isNumber check
        // returns true.
        if ("PE".equals(getSessionValue("IdPais"))) {
            inputText.addEvent("onkeypress", "return isNumber(event);");
        }
        form.add(inputText);
        form.addRow();
        // Column widths: Colombia uses four 25% columns (date, registration date, plate,
        // warranty). Other countries use 20% date, 20% warranty and 60% remaining, or 20% packages
        // plus 40% when service packages are enabled.
        form.addCol(getSessionValue("IdPais").equals("CO") ? "25%" : "20%");
        form.add(date);
        // Matriculacion
        if (getSessionValue("IdPais").equals("CO")) {
            date = getInputDate("FechaMatricula", "Fecha de Matriculacion", "");
            form.addCol(getSessionValue("IdPais").equals("CO") ? "25%" : "33.3%");
            form.add(date);
            form.addCol(getSessionValue("IdPais").equals("CO") ? "25%" : "33.3%");
            form.add(new InputText("Placas", "Matricula", 6, "", false, CommonConstants.InputCaptureType.Alphanumeric));
        }
        // Warranty extension options come from the brand's active Garantia rows, headed by the
        // (SELECCIONAR) option.
        InputSelect inputSelect = getInputSelect("IdGarantia", "Extension de garantia");
        inputSelect.addOptions(getServerPoolName(), "Select IdGarantia, Nombre From " + getBrandDatabase() + ".Garantia where Activo=1", "(SELECCIONAR)");
        form.addCol(getSessionValue("IdPais").equals("CO") ? "25%" : "20%");
        form.add(inputSelect);
        /*Si el parametro "Habilitar","PaquetesServicio" esta encendido se agregara el campo en esta seccion*/
        if ("1".equals(getParametroDeSistema("Habilitar", "PaquetesServicio"))) {
            // The middleware token is requested with the key, secret and middleware id stored for
            // the session's IdBaseDeDatos and with the token URL from system parameters.
            String url = getParametroDeSistema("ApiMiddleware", "Token");
            DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
            middleware.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
            String apiKey = middleware.getValue("ApiKey");
            String apiSecret = middleware.getValue("ApiSecret");
            String idDist = middleware.getValue("IdMiddleware");
            ApiConnectionToken connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
            String token = connectionApi.getToken();
            inputSelect = getInputSelect("IdPaqueteServicio", "Paquetes de Servicio");
            inputSelect.addOption("", "(Sin paquete)");
            String URLApi = getParametroDeSistema("ApiMiddleware", "PaquetesSearch");
            ApiConnPaquetesServiciosBuscar busquedaPS = new ApiConnPaquetesServiciosBuscar(token, "", "", URLApi);
            // Package options are added only when the search reports OK; otherwise the select
            // offers just (Sin paquete).
            if (busquedaPS.mensaje.equals("OK")) {
                for (ObjetosPaqueteServicios apiPaqueteS : busquedaPS.getApiPaqueteS()) {
                    inputSelect.addOption(apiPaqueteS.getIdPaquete(), apiPaqueteS.getNombre());
                }
            }
            form.addCol("20%");
            form.add(inputSelect);
            form.addCol("40%");
        } else {
            form.addCol(getSessionValue("IdPais").equals("CO") ? "0%" : "60%");
        }

        form.addRow();
        form.addCol("20%");
        // Choosing Si or No for a delivery date submits the fecha de entrega fragment; No is
        // preselected.
        InputOptions options = new InputOptions("addPost", "&iquest;Definir fecha de entrega?", 2);
        options.addOption("0", "No", true).submit("onclick", getURL("fragments/fechaentrega.html"), false);
        options.addOption("1", "Si", false).submit("onclick", getURL("fragments/fechaentrega.html"), false);
        form.add(new HTMLDiv("addPostDiv", null, null, null, null, options.getContent()));
        form.addCol("60%");
        
        form.addRow();
        form.addCol();
        form.add(new HTMLDiv("DivNo"));
        // A telematics container is added beside DivNo only when telematic services are enabled.
        if ("1".equals(getParametroDeSistema("Habilitar", "ServiciosTelematica"))) {
            form.addCol();
            form.add(new HTMLDiv("DivTelematica"));
            form.addCol("70%");
        }
        
        form.addRow();
        form.addCol().setId("ContainerProductoDeInteres");

        setColorInterior(true);
        // Set to true only in the fleet flow, where it makes the first unsold fleet unit's price
        // the default sale price.
        boolean precioFlotilla = false;
        DatosVentaFlotilla flotillaSinVenta = new DatosVentaFlotilla();

        // Same fleet test as above, so datosFlotillas has already been loaded here.
        if ("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            precioFlotilla = true;
            HTMLDiv divFlotilla = new HTMLDiv("divAutoInteresFlotilla");
            // Picks the first fleet unit not yet sold; setting i to the size ends the loop. If
            // every unit is sold, flotillaSinVenta stays the empty default object.
            for (int i = 0; i < datosFlotillas.size(); i++) {
                if (!datosFlotillas.get(i).isVenta()) {
                    flotillaSinVenta = datosFlotillas.get(i);
                    i = datosFlotillas.size();
                }
            }
            divFlotilla.add(this.addDivVentaFlotilla(flotillaSinVenta));
            form.add(divFlotilla);
        } else if (this.isNegocioSeminuevo(idTipoNegocio)) {
            form.add(this.addFrameMarcasAutosProductosColoresMultiNegocio(autos, prospecto, false, idTipoNegocio));
        } else {
            form.add(this.layoutProductoDeInteresCapturaSimpleMultiNegocio(prospecto));
        }
        form.addRow();
        form.addCol("33.3%");
        InputText noInventario;
        // The inventory field label is Lote for Peru, No. Inventario elsewhere.
        if(requeredBase){
            noInventario = getInputText("NoInventario", labelNoInventario, 20, "");
            } else {
            noInventario = new InputText("NoInventario", labelNoInventario, 20, "", requeredNoInventario);
            }
        form.add(new DisplayContainer("noInventarioDisplay").add(noInventario));
        form.addCol("33.3%");
        InputText noMotor;
        if(requeredBase){
            noMotor = getInputText("NoMotor", "No. Motor", 20, "");
        } else {
            noMotor = new InputText("NoMotor", "No. Motor", 20, "", requeredNoMotor);
        }
        form.add(new DisplayContainer("noMotorDisplay").add(noMotor));
        form.addCol("33.3%");
        if(requeredBase){
            form.add(getInputText("Certificado", "Cert. Importacion", 20, ""));
        } else {
            form.add(new InputText("Certificado", "Cert. Importacion", 20, "", requeredCertificado));
        }
        // When this process parameter is on, the contract number is required only for purchase
        // types listed by isTipoCompra. Both warranty end dates are required and default to today.
        if ("1".equals(getParametroDeSistema("ProcesoGM", "ProcesoGM"))) {
            form.addRow();
            form.addCol("33.3%");
            DisplayContainer container = new DisplayContainer("ContinerNoContrato");
            container.add(new InputText("NoContrato", "Numero de contrato", 20, "", isTipoCompra(prospecto.getValue("IdTipoDeCompra"))));
            form.add(container);
            form.addCol("33.3%");
            date = new InputDate("Original", "Terminacion Garantia Original", getCurrentSQLDate(), true);
            form.add(date);
            form.addCol("33.3%");
            date = new InputDate("Extendida", "Terminacion Garantia Extendida", getCurrentSQLDate(), true);
            form.add(date);
        }

        form.addRow();
        // With FormaDePagoInicial the initial-payment select sits between sale type and purchase
        // type; the price follows in the next 33% column either way.
        if ("1".equals(getParametroDeSistema("Habilitar", "FormaDePagoInicial"))) { 
            form.addCol("33%");
            form.add(getInputSelectTipoVenta(prospecto, ventas, id, requeredFecha));
            form.addCol("33%");                     
            form.add(getInputSelectTipoCompraInicial(prospecto, ventas, id, requeredFecha));
            form.addCol("33%");
            form.add(getInputSelectTipoCompra(prospecto, ventas, id, requeredFecha));
        } else {
            form.addCol("33%");
            form.add(getInputSelectTipoVenta(prospecto, ventas, id, requeredFecha));
            form.addCol("33%");
            form.add(getInputSelectTipoCompra(prospecto, ventas, id, requeredFecha));
            
        }
        form.addCol("33%");
        
        // Price defaults to the first unsold fleet unit's price in the fleet flow, else to the
        // precio request value, else to empty, and accepts integers only.
        InputText inputPrecio = getInputText("PrecioVenta", "Precio de Venta", 20, precioFlotilla ? flotillaSinVenta.getPrecio() : isValidParameter("precio") ? getParameter("precio") : "", CommonConstants.InputCaptureType.Integer);

        form.add(inputPrecio);   
        // An extra decimal Precio unitario field is added when that interface parameter is 1.
        if("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))){
            form.addRow();
            form.addCol("25%");
            form.add(getInputText("Importe", "Precio unitario", 20, CommonConstants.InputCaptureType.Decimal));
            form.addCol("75%");
        }
        // Peru adds a row of four 25% decimal fields for amount, tax, plates and accessories.
        if ("PE".equals(getSessionValue("IdPais"))) {
            form.addRow();
            form.addCol("25%");
            form.add(getInputText("Importe", "Importe", 20, CommonConstants.InputCaptureType.Decimal));
            form.addCol("25%");
            form.add(getInputText("Impuesto", "Impuesto", 20, CommonConstants.InputCaptureType.Decimal));
            form.addCol("25%");
            form.add(getInputText("ImportePlacas", "Importe de Placas", 20, CommonConstants.InputCaptureType.Decimal));
            form.addCol("25%");
            form.add(getInputText("ImporteAccesorios", "Importe de Accesorios", 20, CommonConstants.InputCaptureType.Decimal));
        }

        form.addRow();
        form.addCol("33.3%");
        // The used-vehicle question takes its noun from the Titulo/Auto parameter, falling back to
        // Auto when it is empty, which gives "¿Es Auto Usado?".
        String tituloAuto = getParametroDeSistema("Titulo", "Auto");
        options = new InputOptions("Usado", "&iquest;Es " + ("".equals(tituloAuto) ? "Auto" : tituloAuto) + " Usado?", 2);
        options.addOption("0", "No", true);
        options.addOption("1", "Si", false);
        form.add(options);
        form.addCol("33.3%");
        options = new InputOptions("Seguro", "&iquest;Venta con seguro automotriz?", 2);
        options.addOption("0", "No", true);
        options.addOption("1", "Si", false);
        form.add(options);
        form.addCol("33.3%");
        options = new InputOptions("Sustituye", "&iquest;Este auto sustituye a uno de nuestra marca?", 2);
        options.addOption("0", "No", true);
        options.addOption("1", "Si", false);
        form.add(options);
        form.addRow();
        form.addCol("33%");
        form.add(new Viewer("quien", "", "&iquest;Quien maneja el vehiculo?"));

        form.addCol("67%");
        form.addRow();
        form.addCol("33%");
        form.add(new InputText("ContactoNombre", "Nombre", 100, "", false, CommonConstants.InputCaptureType.Alphabetic));
        form.addCol("33%");
        form.add(new InputText("ContactoPaterno", "Paterno", 100, "", false, CommonConstants.InputCaptureType.Alphabetic));
        form.addCol("33%");
        form.add(new InputText("ContactoMaterno", "Materno", 100, "", false, CommonConstants.InputCaptureType.Alphabetic));
        form.addCol("50%");
        form.addRow();
        form.addCol("30%");
        form.add(new InputText("Telefono1", "Telefono", 10, "", false, CommonConstants.InputCaptureType.Integer));
        form.addCol("30%");
        form.add(getLayoutCorreo(ventas));

        form.addCol("40%");
        form.addRow();
        form.addCol("100%");
        // In Argentina observations are required under the general flag, so they are optional in
        // the contract-signing case.
        if (getSessionValue("IdPais").equals("AR")) {//Codigo para renderizar "obligatorio" en campo observaciones para el pais "AR"
            form.add(new InputTextArea("Observaciones", "Observaciones", 500, requered));
        } else {//Codigo para renderizar todo en otros paises
            form.add(getInputTextArea("Observaciones", "Observaciones", 500));
        }

        frame.add(form);

        String urlReturn;
        // UrlReturnS takes precedence over UrlReturn as the target handed to the default buttons.
        if (isValidParameter("UrlReturnS")) {
            urlReturn = getParameter("UrlReturnS");
        } else {
            urlReturn = getParameter("UrlReturn");
        }
        
        // The inventory button is left out in the fleet flow, where units come from the fleet
        // table instead.
        if (!"1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) || !prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            if ("1".equals(getParametroDeSistema("Habilitar", "ConsultarInventario9"))) {
                // The newer inventory workspace is opened with the prospect, distributor and brand
                // ids. The user's e-mail is URL-encoded as UTF-8, and a token is taken from
                // getMD5Code of the user id.
                String url = "/9.0/workspace/inventario/index.html?venta=1&VIN=&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + java.net.URLEncoder.encode(getSessionValue("eMail"), java.nio.charset.StandardCharsets.UTF_8) + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
                frame.addButton(getSystemImage("actions/cars.png"), "Ver Inventario", "Ver Autos del Inventario").navigateTo("onclick", url, false);
            } else {
                frame.addButton(getSystemImage("actions/cars.png"), "Ver Inventario", "Ver Autos del Inventario").openModalDialog("onclick", "Inventario", getURL("prospectos/ventas/autosinventario.html"));
            }
        }
        // Quick-action entries get a back button to the follow-up modal; the tab is
        // PESTANADATOSCUMPLIMIENTO when PantallaWhats is given, else PESTANADATOSPROSPECTO.
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        }
        // Default buttons post the form to the sales insert page and return to urlReturn; the
        // frame is added to the page only after the form and all buttons are in it.
        this.initDefaultButtonsReprogramarSeguimiento("prospectos/ventas/insert.html", urlReturn);
        super.add(frame);

    }
  
   /*Retornara verdadero si en el parametro del sistema se encuentra contenido el id del tipo de compra*/
    private boolean isTipoCompra(String idTipoDeCompra) {
        // Splits the comma-separated ids of that process parameter and matches whole tokens: ids
        // A,B with B gives true, and an empty parameter gives false.
        boolean banSubcampanas = false;
        StringTokenizer st = new StringTokenizer(getParametroDeSistema("ProcesoGM", "idsTipoDeCompra"), ",");
        while (st.hasMoreTokens()) {
            if (idTipoDeCompra.equals(st.nextToken())) {
                banSubcampanas = true;
                break;
            }
        }
        return banSubcampanas;
    }

    /**
     * Returns the IdVenta of the prospect's self-financing contract with the lowest IdContrato.
     * The result is empty when there is none or the query fails, and the connection is closed
     * either way.
     */
    protected String getIdVenta(String IdProspecto) {
        String idVenta = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery("SELECT IdVenta FROM " + getDealerDatabase() + ".prospectosautofinanciamiento WHERE IdProspecto='" + IdProspecto + "' ORDER BY IdContrato ASC LIMIT 1;")) {
            while (connectionManager.next()) {
                idVenta = connectionManager.getString("IdVenta");
            }
        }
        connectionManager.close();
        return idVenta;
    }

    @Override
    public Grid initGrid() {
        // Inventory picker grid. multineg marks the modal opened with TipoProceso
        // MODALAUTOSINVENTARIO, which reads catalogs from the sicopdbseminuevos database.
        boolean multineg = false;
        if (this.isValidParameter("TipoProceso") && "MODALAUTOSINVENTARIO".equals(this.getParameter("TipoProceso"))) {
            multineg = true;
        }
        Grid grid = getGrid("GridInventario", "Inventario");
        String baseDeDatos;
        // The filter section added to the grid depends on the inventory mode: the new inventory,
        // else seminuevos, else the traditional product search.
        if ("1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))) {
            this.getCatalogosSeminuevosFiltrosVentas(grid, multineg);
        } else if (getSessionBoolean("HabilitarSeminuevos")) {
            this.getProductosDeInteresSeminuevosSearch(grid);
        } else {
            this.getProductosDeInteresTradicionalSearch(grid, "1");
        }
        // Column order must match the setValue order in the row loop below. The Marca column and
        // its value are added under the same multibrand or seminuevos test; IdInventario is given
        // zero width.
        grid.addColumn("#", "#", CommonConstants.AlignType.Left, 30.0);
        grid.addColumn("IdInventario", "IdInventario", CommonConstants.AlignType.Left, 0.0);
        grid.addColumn("NoSerie", "No. de serie", CommonConstants.AlignType.Left, 200.0);
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            grid.addColumn("Marca", "Marca", 100.0);

        }
        grid.addColumn("Auto", "Auto", 240.0);
        grid.addColumn("Modelo", "Modelo", CommonConstants.AlignType.Left, 80.0);
        grid.addColumn("Version", "Version", 700.0);
        grid.addColumn("Color", "Color", 240.0);
        grid.addColumn("Color Interior", "Color Interior", 240.0);
        grid.addColumn("No. Inventario", "No. Inventario", 180.0);
        grid.addColumn("Ubicacion", "Distribuidor", 400.0);
        grid.addColumn("Certificado", "Certificado", 175.0);
        grid.addColumn("Certificado", "Certificacion", CommonConstants.AlignType.Left, 160.0);
        grid.addColumn("Kilometraje", "Kilometraje", CommonConstants.AlignType.Right, 160.0);
        grid.addColumn("Precio de compra", "Precio de compra", CommonConstants.AlignType.Right, 160.0);
        grid.addColumn("Precio de venta", "Precio de venta", CommonConstants.AlignType.Right, 160.0);
        grid.addColumn("Observaciones", "Observaciones", 450.0);
        // Base choice: centralized inventory uses the brand database, otherwise the inventory
        // database. Unified inventory then overrides this by TipoInventario: 0 uses the inventory
        // database (or the brand database name plus inventario in the modal, so brand xyz gives
        // xyzinventario), 1 the group name parameter, 2 the brand database, and other values keep
        // the base choice.
        baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado"))? this.getBrandDatabase(): this.getDataBaseInventario();
        if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
            // The null check comes first because a switch on a null String throws
            // NullPointerException.
            if (null != getParametroDeSistema("Habilitar", "TipoInventario")) {
                switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                    case "0": { //Inventario Dealer
                        if (this.isValidParameter("TipoProceso")
                                && "MODALAUTOSINVENTARIO".equals(this.getParameter("TipoProceso")) ) {
                            baseDeDatos = this.getBrandDatabase()+"inventario";
                        } else {
                            baseDeDatos = this.getDataBaseInventario();
                        }
                    }
                    break;
                    case "1": { //Inventario Grupo
                        baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                    }
                    break;
                    case "2": { //Inventario Marca Centralizado
                        baseDeDatos = this.getBrandDatabase();
                    }
                    break;
                    default:{
                        
                    }
                    break;
                }
            }
        }
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());

        // For each inventory row, names for product, car, brand and colours are looked up by id in
        // catalog tables, and each lookup yields an empty string when nothing is found.
        if (connection.executeQuery(getSummarySentence(false, baseDeDatos))) {
            while (connection.next()) {
                boolean prospect = false;
                if (prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ")) {
                    if (ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") + "' ")) {
                        prospect = true;
                    }
                }

                // Products come from sicopdbseminuevos in the modal, from the brand database when
                // neither multibrand nor seminuevos is on, else from the corporate seminuevos
                // catalog.
                Productos productos = new Productos(getDatasource(getServerPoolName()), multineg?"sicopdbseminuevos" : !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos());
                String producto = productos.search("IdProducto = '" + connection.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
                String idautosemi = ("0000000000".equals(connection.getString("IdProducto")) ? connection.getString("IdAuto") : productos.getValue("IdAuto"));
                Autos autos = new Autos(getDatasource(getServerPoolName()), multineg?"sicopdbseminuevos" : this.getCorporateCatalogsSeminuevos());
                String auto = autos.search("IdAuto = '" + idautosemi + "'") ? autos.getValue("Nombre") : "";
                String idmarcasemi = "".equals(connection.getString("IdProducto")) ? connection.getString("IdMarca") : autos.getValue("IdMarca");
                Marcas marcas = new Marcas(getDatasource(getServerPoolName()), multineg?"sicopdbseminuevos" : this.getCorporateCatalogsSeminuevos());
                String marca = marcas.search("IdMarca = '" + idmarcasemi + "'") ? marcas.getValue("Nombre") : "";

                grid.addRow();
                grid.setValue(connection.getString("Count"));
                grid.setValue(connection.getString("IdInventario"));
                grid.setValue(connection.getString("NoSerie"));
                if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                    grid.setValue(marca);
                }
                grid.setValue(auto);
                grid.setValue(connection.getString("Modelo"));
                // When no product name is found, the row's suggested version column fills the
                // Version cell.
                String prod = ("".equals(producto) ? connection.getString("Versionsugerida") : producto);
                grid.setValue(prod);
                // Separate Colores lookups for exterior and interior colours, each using the same
                // database rule as products outside the modal.
                Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos());
                String color = colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
                grid.setValue(color);
                colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos());
                String colorInterior = colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
                grid.setValue(colorInterior);
                grid.setValue(connection.getString("NoInventario"));
                grid.setValue(connection.getString("UbicacionInv"));
                grid.setValue(connection.getString("Certificado"));
                grid.setValue(connection.getBoolean("Autorizado") ? "Si" : "No");
                grid.setValue(connection.getString("Kilometraje"));
                grid.setValue(connection.getString("precioCompra"));
                grid.setValue(connection.getString("precioVenta"));
                grid.setValue(connection.getString("Observaciones"));
            }
        }
        connection.close();
        return grid;
    }

    @Override
    public void initSummary() {
        // Shows the detail of the inventory row whose IdInventario is in the request. Errors at
        // either level are registered under SummaryPage, and whatever view exists is set at the
        // end.
        SummaryView view = null;
        try {
            // Same database choice as initGrid, except that TipoInventario 0 always uses the
            // inventory database.
            String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? this.getBrandDatabase() : this.getDataBaseInventario();
            if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
                if (null != getParametroDeSistema("Habilitar", "TipoInventario")) {
                    switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
                        case "0": { //Inventario Dealer
                            baseDeDatos = this.getDataBaseInventario();
                        }
                        break;
                        case "1": { //Inventario Grupo
                            baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                        }
                        break;
                        case "2": { //Inventario Marca Centralizado
                            baseDeDatos = this.getBrandDatabase();
                        }
                        break;
                        default:{
                            
                        }
                        break;
                    }
                }
            }
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            Marcas marcas = new Marcas(getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
            Autos autos = new Autos(getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
            Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos());
            Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos());
            try {
                // applyFilters true limits the query to the requested IdInventario, so only the
                // first row is read; without a row the summary says no record is associated.
                if (connection.executeQuery(getSummarySentence(true, baseDeDatos)) && connection.next()) {
                    prospecto.search(" IdProspecto='" + connection.getString("IdProspecto") + "' ");
                    ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") + "' ");
                    // Chained lookups: product from the row, car from the product, brand from the
                    // car.
                    productos.search(" IdProducto='" + connection.getString("IdProducto") + "' ");
                    autos.search(" IdAuto='" + productos.getValue("IdAuto") + "' ");
                    marcas.search(" IdMarca='" + autos.getValue("IdMarca") + "' ");
                    view = new SummaryView("SummaryView", "No. de serie: " + connection.getString("NoSerie"));
                    view.addGroup("Datos del Auto");
                    if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                        view.addPropertyValue("Marca", marcas.getValue("Nombre"));
                    }
                    view.addPropertyValue("Marca", marcas.getValue("Nombre"));
                    view.addPropertyValue("Auto", autos.getValue("Nombre"));
                    view.addPropertyValue("Modelo", connection.getString("modelo"));
                    view.addPropertyValue("Version", productos.getValue("Nombre"));
                    String color = colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
                    view.addPropertyValue("Color", color);
                    String colorInterior = colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
                    view.addPropertyValue("Color Interior", colorInterior);
                    view.addPropertyValue("No. Inventario", connection.getString("NoInventario"));
                    view.addPropertyValue("Ubicacion", connection.getString("Ubicacion"));
                    view.addPropertyValue("Auto Demo", "0".equals(connection.getString("Demo")) ? "No" : "Si");
                    view.addPropertyValue("Ingreso", connection.getString("IngresoFormat"));
                    view.addPropertyValue("Certificado", connection.getString("Certificado"));
                    // Status codes: 1 is shown as on consignment, 2 as owned, any other value as
                    // undefined.
                    if ("1".equals(connection.getString("Status"))) {
                        view.addPropertyValue("Status", "A consignacion");
                    } else if ("2".equals(connection.getString("Status"))) {
                        view.addPropertyValue("Status", "Propio");
                    } else {
                        view.addPropertyValue("Status", "Sin definir");
                    }
                    
                    view.addPropertyValue("Certificado", connection.getBoolean("Autorizado") ? "Si" : "No");
                    view.addPropertyValue("Kilometraje", connection.getString("Kilometraje"));
                    view.addPropertyValue("Precio de compra", connection.getString("precioCompra"));
                    view.addPropertyValue("Precio de venta", connection.getString("precioVenta"));
                    view.addPropertyValue("Precio ofrecido", connection.getString("precioOfrecido"));
                    view.addPropertyValue("Llaves", connection.getString("Llaves"));
                    view.addPropertyValue("Demo pagado", connection.getBoolean("DemoPagado") ? "Si" : "No");
                    view.addPropertyValue("Es nuevo", connection.getBoolean("nuevo") ? "Si" : "No");
                    view.addPropertyValue("Activo", "0".equals(connection.getString("Activo")) ? "No" : "Si");

                    view.addGroup("");
                    view.addGroup("Datos del Prospecto");
                    // The reservation date is shown only when Apartado is non-empty and not the
                    // 1900-01-01 value, using the dd/mm/yyyy text from the query.
                    view.addPropertyValue("Apartado el", (!"".equals(connection.getString("Apartado")) ? (!"1900-01-01 00:00:00.0".equals(connection.getString("Apartado")) ? connection.getString("ApartadoFormat") : "") : ""));
                    if (prospecto.getValue("Nombre") != null) {
                        // The second name and its space are included only when present: N, empty,
                        // P, M gives "N P M". Executive names are upper-cased.
                        view.addPropertyValue("Prospecto", prospecto.getValue("Nombre") + " " + (prospecto.getValue("SegundoNombre").equals("") ? "" : prospecto.getValue("SegundoNombre") + " ") + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"));
                        view.addPropertyValue("Ejecutivo", ejecutivos.getValue("Nombre").toUpperCase() + " " + ejecutivos.getValue("Paterno").toUpperCase() + " " + ejecutivos.getValue("Materno").toUpperCase());
                    } else {
                        view.addPropertyValue("Prospecto", "");
                        view.addPropertyValue("Ejecutivo", "");
                    }
                    if ("1".equals(connection.getString("Status"))) {
                        view.addPropertyValue("Status", "A consignacion");
                    } else if ("2".equals(connection.getString("Status"))) {
                        view.addPropertyValue("Status", "Propio");
                    } else {
                        view.addPropertyValue("Status", "Sin definir");
                    }
                    view.addComment("Equipo", connection.getString("Equipo"));
                    view.addComment("Observaciones", connection.getString("Observaciones"));
                } else {
                    view = new SummaryView("SummaryView", "Venta: No existe un registro asociado.");
                }
            } catch (Exception e) {
                registerError("SummaryPage", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("SummaryPage", e);
        }
        setElement(view);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public String getDistribuidoresSeguiridad(String idUsuario, String idDistribuidor, boolean procedimiento) {
        // Builds the list of distributors the user may access, adding the session distributor when
        // the text does not already contain it. With A,B, returned and C added, the text becomes
        // A,B,C, and the trailing comma is cut to A,B,C.
        String Seguridad =  getSeguridad(idUsuario);
        try {
                if(!Seguridad.contains(idDistribuidor)){
                Seguridad += idDistribuidor ;
                Seguridad += ",";
                }
                if (Seguridad.length() > 0) {
                    Seguridad = Seguridad.substring(0, Seguridad.length() - 1);
                    }
                } catch (Exception e) {
                System.err.println(e);
                }
        // With procedimiento the separator is '',''  for use inside an already quoted string;
        // otherwise it is ',' so a caller wrapping in ('...') gets ('A','B','C').
        if (procedimiento) {
            return Seguridad.replaceAll(",", "'',''");
        } else {
            return Seguridad.replaceAll(",", "','");
        }
    }

    @Override
    public String getSeguridad(String idUsuario) {
            // Reads the user's corporate group rows from the BDC pool and returns each
            // IdDistribuidorAcceso followed by a comma, so rows D1 and D2 give D1,D2, and no rows
            // give an empty string.
            String segu = "";
            String query = "SELECT \n"
                    + "    *\n"
                    + "FROM\n"
                    + "    sicopbdc.usuariosgruposcorporativos\n"
                    + " where IdUsuario = '" + idUsuario + "';";
            ConnectionManager seg = new ConnectionManager(getBDCPoolName());
            if (seg.executeQuery(query)) {
                try {
                    while (seg.next()) {
                        segu += seg.getString("IdDistribuidorAcceso"); 
                        segu += "," ;
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
            seg.close();
            
            return segu;
    }
    
     /**
      * Builds the fleet table with one row per unit and a last column that is either an add link
      * or a done marker.
      */
     private TableView addDatosVentasFlotillas(ArrayList<DatosVentaFlotilla> datosFlotillas) {
        TableView table = new TableView("datosFlotillas");
        table.addColumn("datoAuto", "Auto", 8.0);
        table.addColumn("datoModelo", "Modelo", 5.0);
        table.addColumn("datoProducto", "Producto", 15.0);
        table.addColumn("datoColor", "Color", 8.0);
        table.addColumn("datoPrecio", "Precio", 8.0, CommonConstants.AlignType.Right);
        table.addColumn("datoDescuento", "Descuento", 8.0, CommonConstants.AlignType.Right);
        table.addColumn("dato0pc", "Venta", 5.0, CommonConstants.AlignType.Right);

        datosFlotillas.forEach(flotilla -> {
            table.addRow();
            table.setValue(flotilla.getAuto());
            table.setValue(flotilla.getModelo());
            table.setValue(flotilla.getProducto());
            table.setValue(flotilla.getColor());
            // Price and discount are parsed as doubles before formatting, so a unit whose text is
            // not a number makes parseDouble throw while the table is built.
            table.setValue(getFormatNumber(Double.parseDouble(flotilla.getPrecio())));
            table.setValue(getDecimalFormat(Double.parseDouble(flotilla.getDescuento()), 1) + " %");
            addDatoVenta(table, flotilla);
        });
        return table;
    }

    /**
     * Unsold units get a clickable Agregar cell that submits to the fleet product-of-interest page
     * with every field of the unit as a parameter; sold units show Realizada.
     */
    private void addDatoVenta(TableView table, DatosVentaFlotilla flotilla) {
        if (!flotilla.isVenta()) {
            HTMLTd cell = table.setValue("Agregar");
            cell.addLink();
            cell.submit("onclick", getURL("prospectos/ventas/flotillaautointeres.html"), false);
            cell.addParameter("flotillaIdProceso", flotilla.getIdProceso());
            cell.addParameter("flotillaIdProspecto", flotilla.getIdProspecto());
            cell.addParameter("flotillaIdAuto", flotilla.getIdAuto());
            cell.addParameter("flotillaAuto", flotilla.getAuto());
            cell.addParameter("flotillaModelo", flotilla.getModelo());
            cell.addParameter("flotillaIdProducto", flotilla.getIdProducto());
            cell.addParameter("flotillaProducto", flotilla.getProducto());
            cell.addParameter("flotillaIdColor", flotilla.getIdColor());
            cell.addParameter("flotillaColor", flotilla.getColor());
            cell.addParameter("flotillaCantidad", flotilla.getCantidad());
            cell.addParameter("flotillaPrecio", flotilla.getPrecio());
            cell.addParameter("flotillaDescuento", flotilla.getDescuento());
        } else {
            table.setValue("Realizada");
        }
    }

    /**
     * Lists the fleet units of the prospect's latest active business-type process. Products and
     * colours come from the brand database or the corporate seminuevos catalog by the session
     * flags, and autos always from the corporate catalog.
     */
    private ArrayList<DatosVentaFlotilla> getDatosVentasFlotillas(String IdProspecto) {
        String query = "SELECT     "
                + "a.IdProceso,"
                + " '" + IdProspecto + "' As IdProspecto, "
                + " a.IdAuto, "
                + "b.Nombre As Auto,"
                + " a.IdProducto, "
                + "c.Nombre As Producto,"
                + " a.Modelo, "
                + "a.IdColor, "
                + "d.Nombre As Color, "
                + "a.Precio, "
                + "a.Cantidad, "
                + "a.Descuento "
                + "FROM     " + getDealerDatabase() + ".ProspectosTipoProductoDeInteres a "
                + "LEFT JOIN     " + getCorporateCatalogsSeminuevos() + ".Autos b On (a.IdAuto = b.IdAuto) "
                + "LEFT JOIN     " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos c On (a.IdProducto = c.IdProducto) "
                + "LEFT JOIN     " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Colores d On (a.IdColor = d.IdColor) "
                + "WHERE     a.IdProceso = (SELECT x.IdProceso FROM " + getDealerDatabase() + ".ProspectosTipoNegocio x WHERE x.IdProspecto = '" + IdProspecto + "' AND x.Activo = 1 ORDER BY x.Registro DESC LIMIT 1);";
        ArrayList<DatosVentaFlotilla> datos = new ArrayList<>();
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        String idProceso = "";
        String idProspecto = "";
        if (connectionManager.executeQuery(query)) {
            while (connectionManager.next()) {
                int total = connectionManager.getInt("Cantidad");
                // Each interest line is expanded into Cantidad separate entries, so a line with
                // Cantidad 3 yields three identical units; a Cantidad of 0 yields none.
                for (int i = 0; i < total; i++) {
                    datos.add(new DatosVentaFlotilla(connectionManager.getString("IdProceso"), connectionManager.getString("IdProspecto"), connectionManager.getString("IdAuto"),
                            connectionManager.getString("Auto"), connectionManager.getString("Modelo"), connectionManager.getString("IdProducto"), connectionManager.getString("Producto"), connectionManager.getString("IdColor"),
                            connectionManager.getString("Color"), connectionManager.getString("Cantidad"), connectionManager.getString("Precio"), connectionManager.getString("Descuento")));
                    // The process and prospect ids from the rows are kept for the sales lookup;
                    // every row has the same IdProceso from the subquery.
                    idProceso = connectionManager.getString("IdProceso");
                    idProspecto = connectionManager.getString("IdProspecto");
                }
            }
        }
        connectionManager.close();

        Ventas venta = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        venta.search("IdProceso = '" + idProceso + "' And IdProspecto = '" + idProspecto + "'");
        // Each sale of this process and prospect marks the first still unsold unit with the same
        // car, model, product and colour, ignoring case. With three matching units and two sales,
        // two are marked and one stays available.
        if (!venta.isEmpty()) {
            do {
                for (int i = 0; i < datos.size(); i++) {
                    if (!datos.get(i).isVenta()) {
                        if (datos.get(i).getIdAuto().equalsIgnoreCase(venta.getValue("IdAuto")) && datos.get(i).getModelo().equalsIgnoreCase(venta.getValue("Modelo")) && datos.get(i).getIdProducto().equalsIgnoreCase(venta.getValue("IdProducto")) && datos.get(i).getIdColor().equalsIgnoreCase(venta.getValue("IdColor"))) {
                            datos.get(i).setVenta(true);
                            i = datos.size();
                        }
                    }
                }
            } while (venta.moveNext());
        }
        return datos;
    }

    /**
     * True only when no unit is left unsold, which includes a prospect with no fleet units at all.
     */
    protected boolean existenVentasFlotillas(String idProspecto) {
        boolean existen = true;
        ArrayList<DatosVentaFlotilla> datos = getDatosVentasFlotillas(idProspecto);
        for (DatosVentaFlotilla flotilla : datos) {
            if (!flotilla.isVenta()) {
                existen = false;
            }

        }
        return existen;
    }
    
    /**
     * Read-only block for one fleet unit. Browsers do not submit disabled inputs, so the hidden
     * IdAuto, IdProducto and IdColor fields carry those ids with the form.
     */
    protected Layout addDivVentaFlotilla(DatosVentaFlotilla datos) {
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("40%");
        layout.add(new HTMLInput("IdAuto", null, "type='hidden' value='" + datos.getIdAuto() + "'"));
        InputText text = new InputText("Auto", "Auto", 100, datos.getAuto(), true);
        text.addAttributes("disabled");
        layout.add(text);
        layout.addCol("20%");
        text = new InputText("Modelo", "Modelo", 100, datos.getModelo(), true);
        text.addAttributes("disabled");
        layout.add(text);
        layout.addCol("40%");
        layout.add(new HTMLInput("IdProducto", null, "type='hidden' value='" + datos.getIdProducto() + "'"));
        text = new InputText("Producto", "Version", 100, datos.getProducto(), true);
        text.addAttributes("disabled");
        layout.add(text);
        layout.addRow();
        layout.addCol("50%");
        layout.add(new HTMLInput("IdColor", null, "type='hidden' value='" + datos.getIdColor() + "'"));
        text = new InputText("Color", "Color", 100, datos.getColor(), true);
        text.addAttributes("disabled");
        layout.add(text);
        layout.addCol("30%");
        text = new InputText("Precio", "Precio", 100, datos.getPrecio(), false);
        text.addAttributes("disabled");
        layout.add(text);
        layout.addCol("20%");
        text = new InputText("Descuento", "Descuento", 100, datos.getDescuento(), false);
        text.addAttributes("disabled");
        layout.add(text);

        return layout;
    }
}
