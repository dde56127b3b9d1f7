/*
 * Builds the proforma pages for a sales prospect: a list of the prospect's earlier proformas, an
 * entry form for a new one, and a modal dialog for picking accessories. Each init method reads the
 * prospect by the IdProspecto request parameter, re-adds the navigation parameters to the page,
 * lays out frames and grids into the inherited form and frame, and finally hands the frame to
 * super.add. Catalog tables come from the brand database unless the HabilitarMultimarca or
 * HabilitarSeminuevos session flag is set, in which case the corporate seminuevos catalogs are
 * used. Each quoted SQL literal built here passes through escapeSqlValue first.
 */
package com.caldedex.web.pages.prospectos.cotizacion.ecuador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.NumberFormat;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Proforma";
    protected static final String appName = "ProspectosCotizacion";
    /**
     * Relative base for every button and dialog URL below, so index.html, add.html, insert.html,
     * precios.html and addaccesorios.html all resolve under this folder.
     */
    protected static final String appURL = "prospectos/cotizacion/ecuador/";
    protected static final String appListTitle = "Historial de Proformas";
    /**
     * Passed to the superclass constructor together with the image and title.
     */
    protected static final String appFocusControl = "Clave";
    /**
     * Formats the product price shown in the read-only viewer of the price frame; the raw number
     * goes into a hidden input beside it.
     */
    NumberFormat formatoImporte = NumberFormat.getCurrencyInstance(new Locale("us", "US"));

    public double descuentoExtra = 0.0;

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    // Escapes a value before it is placed inside a quoted SQL literal
    private static String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are doubled, so the backslashes this step adds are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "";
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {

        this.addScriptReference(getScript("ProporcionaeMail.js"));
        this.addScriptReference(getScript("FocusDomain.js"));
        this.addLink(getStyle("grid.css"));

        this.initForm(transaction, appName, appTitle, false, false);
        form = this.addForm("CotizacionForm", "100%", "100%");
        form.addRow();
        form.addCol("100%");

        String idProspecto = getParameter("IdProspecto");
        // When the IdProspecto value contains a "?" after its first character, the id is taken
        // from getToken on that value instead of from the raw parameter.
        if (getParameter("IdProspecto").indexOf("?") > 0) {
            idProspecto = getToken(getParameter("IdProspecto"));
        }

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlValue(idProspecto) + "' ");

        // These values are re-added to the page so the prospect and return context stay with it.
        addParameter("IdProspecto", idProspecto);
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));

        this.addDatosProspecto(prospecto, false, false, false);

        form.addRow("100%");
        form.addCol();

        form.add(getCotizacionGrid(prospecto, appListTitle));

        frame.add(form);

        // The add button sets AddButton=1, which tells initFormAdd not to load an existing
        // quotation.
        frame.addButton(getSystemImage("actions/add.png"), "Agregar Proforma", "Permite agregar una Proforma")
                .navigateTo("onclick", getURL(appURL + "add.html"), false)
                .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                .addParameter("AddButton", "1");

        // Reprint submits to the same insert.html as saving, telling it apart with Reimpresion=1
        // and choosing the output format through TipoExtencion.
        frame.addButton(getSystemImage("actions/pdf.png"), "Re-Imprimir cotizacion en PDF", "Permite Reimprimir una cotizacion en formato PDF")
                .submit("onclick", getURL(appURL + "insert.html"))
                .addParameter("Reimpresion", "1")
                .addParameter("TipoExtencion", "PDF");

        // The DOC button appears only when getRestriccion reports the "Generar proforma DOC"
        // permission for Prospectos.
        if (this.getRestriccion("Prospectos", "Generar proforma DOC")) {
            frame.addButton(getSystemImage("actions/word.jpg"), "Re-Imprimir cotizacion en DOC", "Permite Reimprimir una cotizacion en formato DOC")
                    .submit("onclick", getURL(appURL + "insert.html"))
                    .addParameter("Reimpresion", "1")
                    .addParameter("TipoExtencion", "DOC");
        }

        super.add(frame);
    }

    /**
     * Fills one grid row per quotation returned by getQueryCotizaciones; the three setValue calls
     * per row fill the columns in the order they were declared: key, product text, date.
     */
    protected Grid getCotizacionGrid(Prospectos prospecto, String appListTitle){
        Grid grid = new Grid("GridCotizaciones", appListTitle, true);

        grid.setRequired(true);
        grid.addColumn("IdCotizacion", "Clave ", 200.0);

        grid.addColumn("Producto", "Producto ", 400.0);
        grid.addColumn("Fecha", "Fecha ", 200.0);

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // If the query fails the grid is returned with no rows; the connection is closed either
        // way.
        if(connectionManager.executeQuery(getQueryCotizaciones(prospecto))){
            while(connectionManager.next()){
                grid.addRow();
                grid.setValue(connectionManager.getString("IdCotizacion"));

                // Fresh Autos and Productos records are created and searched for each row, so
                // every row costs two further lookups.
                Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                autos.search("IdAuto='" + escapeSqlValue(connectionManager.getString("IdAuto")) + "'");

                // Same catalog rule as the query: brand database only when neither session flag is
                // set, otherwise the corporate seminuevos catalogs.
                Productos productos = new Productos(getDatasource(getServerPoolName()),
                        (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")
                                ? getBrandDatabase()
                                : getCorporateCatalogsSeminuevos()));

                productos.search("IdProducto='" + escapeSqlValue(connectionManager.getString("IdProducto")) + "'");

                // Product column reads "auto name, model, product name", each part taken from its
                // own lookup or the query row.
                grid.setValue(autos.getValue("Nombre") + ", "
                + connectionManager.getString("Modelo") + ", "
                + productos.getValue("Nombre"));

                grid.setValue(connectionManager.getString("Fecha"));
            }
        }
        connectionManager.close();
        return grid;
    }

    /**
     * Joins quotation header, quotation detail and products for the given prospect, returning one
     * row per quotation, newest (highest id) first.
     */
    private String getQueryCotizaciones(Prospectos prospecto){
        StringBuilder sb = new StringBuilder();
        sb.append("Select a.IdCotizacion,a.Referencia,date_format(a.Fecha, '%d-%m-%Y %H:%i') As Fecha ,b.IdProducto, b.IdPlazo, b.Modelo, b.Tasa, b.ValorAuto, a.IdProspecto, c.IdAuto, a.Observaciones ");
        // Quotation tables live in the database named by the BaseDeDatos session value.
        sb.append("From " + getSessionValue("BaseDeDatos") + ".Cotizaciones a, ");
        sb.append(getSessionValue("BaseDeDatos") + ".CotizacionesDetalle b, ");
        // Products come from the database named by the session Marca value, or from sicopdb when
        // multi-brand or seminuevos is enabled.
        sb.append((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getSessionValue("Marca") : "sicopdb") + ".Productos c  ");

        sb.append("Where a.IdCotizacion = b.IdCotizacion And a.Idprospecto = '" + escapeSqlValue(prospecto.getValue("IdProspecto")) + "' ");
        sb.append("And b.IdProducto = c.IdProducto ");
        // Grouping by IdCotizacion keeps a quotation with several detail rows to a single grid
        // row.
        sb.append("Group by a.IdCotizacion ");

        sb.append("Order By a.IdCotizacion Desc");
        return sb.toString();
    }

    /**
     * Builds the new-proforma form: product selectors, price and discount, observations, and an
     * initially empty accessories grid, with save buttons that submit to insert.html.
     */
    public void initFormAdd(CommonConstants.TransactionType transaction){

        this.addScriptReference(getScript("ProporcionaeMail.js"));
        this.addScriptReference(getScript("FocusDomain.js"));
        this.addLink(getStyle("grid.css"));

        this.initForm(transaction, appName, appTitle, false, false);
        form = this.addForm("CotizacionAddForm", "100%", "100%");

        Layout main = new Layout();

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) + "' ");

        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        // AddButton is set only by the list page's add button; otherwise an existing quotation
        // header and its detail are loaded by IdCotizacion.
        if (!getParameterBoolean("AddButton")) {
            cotizaciones.search("IdCotizacion='" + escapeSqlValue(getParameter("IdCotizacion")) + "'");
        }

        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!getParameterBoolean("AddButton")) {
            cotizacionesDetalle.search("IdCotizacion='" + escapeSqlValue(getParameter("IdCotizacion")) + "'");
        }

        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));

        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // The auto linked to the prospect supplies the brand used to preselect the brand and model
        // selectors.
        autos.search(" IdAuto='" + escapeSqlValue(prospecto.getValue("IdAuto")) + "' ");

        main.addRow();
        main.addCol();
        main.add(this.addFrameMarcasAutosProductosColoresCotizaciones(autos, prospecto, false, false, true));

        main.addRow();
        main.addCol();
        main.add(getFramePrecios(prospecto));

        // The accessories row is fixed at 250px high.
        main.addRow("250px");
        main.addCol();
        main.add(getAccesoriosGrid(prospecto, "Accesorios"));

        frame.add(main);
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").
                navigateTo("onclick", getURL(appURL + "index.html"), false).
                addParameter("UrlReturn", getParameter("UrlReturn")).
                addParameter("UrlReturnS", getParameter("UrlReturnS")).
                addParameter("openDesktopPage", getParameter("openDesktopPage"));

        frame.addButton(getSystemImage("actions/pdf.png"), "Guardar y generar PDF", "Permite guardar la proforma y generar PDF")
                .submit("onclick", getURL(appURL + "insert.html"))
                .addParameter("UrlReturn", getParameter("UrlReturn"))
                .addParameter("UrlReturnS", getParameter("UrlReturnS"))
                .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                .addParameter("TipoExtencion", "PDF");
        
        // As on the list page, the DOC save button depends on the "Generar proforma DOC"
        // permission.
        if(this.getRestriccion("Prospectos", "Generar proforma DOC")){
            frame.addButton(getSystemImage("actions/word.jpg"), "Guardar y generar DOC", "Permite guardar la proforma y generar DOC")
                .submit("onclick", getURL(appURL + "insert.html"))
                .addParameter("UrlReturn", getParameter("UrlReturn"))
                .addParameter("UrlReturnS", getParameter("UrlReturnS"))
                .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                .addParameter("TipoExtencion", "DOC");
        }
        super.add(frame);

    }

    /**
     * Lays out the product-of-interest selectors in one of three arrangements chosen by session
     * flags; HabilitarMultimarca is checked first, so it wins when both flags are set.
     */
    private Frame addFrameMarcasAutosProductosColoresCotizaciones(Autos autos, Table table, boolean colorInterior, boolean requered, boolean cotizacion) {
        Frame formFrame = this.addForm().addFrame("Producto de Interes");
        form.addRow();
        // Multi-brand: brand, auto and model in three 33.3% columns, then product and exterior
        // color, plus interior color when colorInterior is true.
        if (getSessionBoolean("HabilitarMultimarca")) {
            form.addCol("33.3%");
            form.add(getInputSelectIdMultiMarca(table, autos.getValue("IdMarca")));

            // On mobile ("1") a new row is started between selectors so each one stacks on its own
            // row.
            if ("1".equals(getIsMobile())) {
                form.addRow();
            }
            form.addCol("33.3%");
            form.add(getInputSelectAutoMultiMarca(autos.getValue("IdMarca"), table));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }

            form.addCol("33.3%");
            form.add(getInputSelectModeloMultiMarca(table, table.getValue("IdAuto")));

            form.addRow();
            // Without interior color the second row splits 50/50; with it the product and color
            // take 33.3% each before the interior color column.
            form.addCol(!colorInterior ? "50%" : "33.3%");

            form.add(getInputSelectIdProductoMultiMarca(table, true, table.getValue("IdAuto")));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }
            form.addCol(!colorInterior ? "50%" : "33.3%");

            form.add(getInputSelectIdColorMultiMarca(table, table.getValue("IdProducto"), false));

            if (colorInterior) {
                if ("1".equals(getIsMobile())) {
                    form.addRow();
                }
                form.addCol("50%");
                form.add(getInputSelectIdColorMultiMarcaInterior(table, table.getValue("IdProducto"), true));
            } else {
                // On desktop ("0") without interior color, an empty 50% column fills out the
                // second row after the color selector.
                if ("0".equals(getIsMobile())) {
                    form.addCol("50%");
                }
            }

        } else if (getSessionBoolean("HabilitarSeminuevos")) {

            // Seminuevos: brand, model and auto selectors, then product and colors, read from the
            // seminuevos catalogs and keyed off the auto's IdMarca.
            form.addCol("33.3%");
            form.add(getInputSelectMarcaSeminuevosNew(autos.getValue("IdMarca")));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }

            form.addCol("33.3%");
            form.add(getInputSelectModeloSeminuevosNew(table, autos.getValue("IdMarca")));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }

            form.addCol("33.3%");
            form.add(getInputSelectAutoSeminuevosNew(table, autos));

            form.addRow();
            form.addCol(!colorInterior ? "50%" : "33.3%");

            form.add(getInputSelectProductoSeminuevosNew(table, autos));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }
            form.addCol(!colorInterior ? "50%" : "33.3%");

            form.add(getInputSelectColoresSeminuevos(table, table.getValue("IdProducto"), false));

            if (colorInterior) {
                if ("1".equals(getIsMobile())) {
                    form.addRow();
                }
                form.addCol("50%");
                form.add(getInputSelectIdColorInteriorSeminuevos(table, table.getValue("IdProducto")));
            } else {
                if ("0".equals(getIsMobile())) {
                    form.addCol("50%");
                }
            }

        } else {
            // Default single brand: the brand comes from the IdMarca session value; auto, model
            // and product take 40%, 10% and 50% of the first row.
            form.addCol("40%");
            form.add(getInputSelectAuto(getSessionValue("IdMarca"), table));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }
            form.addCol("10%");
            form.add(getInputSelectModelo(table, table.getValue("IdAuto")));

            if ("1".equals(getIsMobile())) {
                form.addRow();
            }

            form.addCol("50%");
            // Only this branch passes the cotizacion flag to the product selector, and only it
            // passes requered to the color selectors.
            form.add(getInputSelectIdProducto(table, table.getValue("IdAuto"), cotizacion));

            form.addRow();
            form.addCol("50%");
            form.add(getInputSelectIdColor(table, table.getValue("IdProducto"), false, requered));

            if (colorInterior) {
                if ("1".equals(getIsMobile())) {
                    form.addRow();
                }
                form.addCol("50%");
                form.add(getInputSelectIdColorInterior(table, table.getValue("IdProducto"), requered));
            } else {
                if ("0".equals(getIsMobile())) {
                    form.addCol("50%");
                }
            }
        }
        return formFrame;
    }

    /**
     * Shows the list price for the prospect's product and model, a discount input, and an
     * observations text area.
     */
    private Frame getFramePrecios(Prospectos prospecto) {
        Frame frameForm = new Frame(null, "Precios del Producto de interes");

        Layout main = new Layout();
        main.addRow();

        // Price is 0 when no price row matches, so a prospect without product or model shows a
        // zero price.
        double precio = this.getPreciosSearch(prospecto.getValue("IdProducto"), prospecto.getValue("Modelo"));

        main.addCol("25%");
        // The raw double is kept in a hidden field, e.g. precio 15000.0 gives value='15000.0',
        // while the viewer beside it shows the currency-formatted text.
        main.add(new HTMLInput("PrecioListaD", null, "type='hidden' value='" + precio + "'"));
        main.add(getViewer("PrecioListaDF", "Precio USD$", "" + formatoImporte.format(precio)));

        main.addCol("25%");
        // Discount starts at "0" and is captured as a decimal.
        InputText inputText = getInputText("DescuentoAgencia", "Descuento", 10, "0", CommonConstants.InputCaptureType.Decimal);
        main.add(inputText);

        // The last two 25% columns are left empty, keeping the price row at four columns.
        main.addCol("25%");

        main.addCol("25%");

        // INICIA RENGLON
        main.addRow();
        main.addCol();
        main.add(getInputTextAreaObservaciones("Observaciones", "Observaciones"));

        frameForm.add(main);

        return frameForm;

    }

    /**
     * Reads the Precio column of the first Productosprecios row matching product and model;
     * returns 0 when the query fails or finds no row, and ignores any further rows.
     */
    private double getPreciosSearch(String idProducto, String modelo) {
        double precio = 0;
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());

        String query = "Select * from " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")
                ? getBrandDatabase()
                : getCorporateCatalogsSeminuevos()) + ".Productosprecios "
                + "Where IdProducto='" + escapeSqlValue(idProducto) + "' And Modelo='" + escapeSqlValue(modelo) + "' ";

        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                precio = connectionManager.getDouble("Precio");
            }
        }
        connectionManager.close();
        return precio;
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Builds an accessories grid with no rows; its buttons open the accessory dialog or submit a
     * removal.
     */
    protected Grid getAccesoriosGrid(Prospectos prospecto, String appListTitle){
        Grid grid = new Grid("GridAccesorios", appListTitle, true);

        // Removes the AccesoriosCotizacion session attribute, so whatever an earlier page stored
        // there does not carry into this new form.
        request.getSession().removeAttribute("AccesoriosCotizacion");

        // Opens addaccesorios.html in a 550 by 250 modal dialog.
        grid.addLeftButton(getSystemImage("actions/add.png"), "Agregar Accesorios").openModalDialog("onclick", "Accesorios", getURL(appURL + "addaccesorios.html"), 550, 250);
        // Removal submits to precios.html with TipoPrecio=4 and AddDelete=1.
        grid.addLeftButton(getSystemImage("actions/delete.png"), "Quitar Accesorios")
                .submit("onclick", getURL(appURL + "precios.html?TipoPrecio=4"), false)
                .addParameter("AddDelete", "1");

        grid.setRequired(false);
        // Width 0.0 keeps the accessory key in the grid while taking no visible space.
        grid.addColumn("IdAccesorio", "Clave ", 0.0);
        grid.addColumn("Count", "# ", 30.0);
        grid.addColumn("Nombre", "Nombre ", 400.0);
        grid.addColumn("PrecioUSD", "Precio USD", 100.0);
        grid.addColumn("Cantidad", "Cantidad ", 100.0);
        grid.addColumn("TotalUSD", "Total USD", 100.0);
        
        return grid;
    }

    /**
     * Builds the modal dialog page for picking one accessory of the product and its quantity;
     * Agregar submits to precios.html with TipoPrecio=3.
     */
    public void initFormAddAccesorios(CommonConstants.TransactionType transaction){

        this.addScriptReference(getScript("ProporcionaeMail.js"));
        this.addScriptReference(getScript("FocusDomain.js"));
        this.addLink(getStyle("grid.css"));

        this.initForm(transaction, appName, appTitle, false, false);
        form = this.addForm("CotizacionAddForm", "100%", "100%");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) + "' ");

        Cotizaciones cotizaciones = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!getParameterBoolean("AddButton")) {
            cotizaciones.search("IdCotizacion='" + escapeSqlValue(getParameter("IdCotizacion")) + "'");
        }

        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!getParameterBoolean("AddButton")) {
            cotizacionesDetalle.search("IdCotizacion='" + escapeSqlValue(getParameter("IdCotizacion")) + "'");
        }

        addParameter("IdProspecto", getParameter("IdProspecto"));
        // IdProducto is carried forward because getAccesorios filters the accessory options by
        // this parameter.
        addParameter("IdProducto", getParameter("IdProducto"));
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        addParameter("Tipo", getParameter("Tipo"));

        Layout main = new Layout();

        main.addRow();
        main.addCol();
        main.add(getAccesorios());

        frame.add(main);

        frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar el accesorio")
                .submit("onclick", getURL(appURL + "precios.html?TipoPrecio=3"))
                .addParameter("openDesktopPage", getParameter("openDesktopPage"));

        super.add(frame);

    }

    /**
     * Accessory selector, its price display and a quantity input, laid out in one row after an
     * empty leading row.
     */
    private Frame getAccesorios() {
        Frame frameForm = new Frame(null, "Accesorios");

        Layout main = new Layout();
        main.addRow();
        main.addCol();

        main.addRow();
        main.addCol();

        InputSelect inputSelect = new InputSelect("IdAccesorio", "Accesorio");
        // Options are the accessories of the requested product from the brand database's
        // productosaccesorios table, sorted by name, with "(SELECCIONAR)" as the first entry.
        inputSelect.addOptions(this.getServerPoolName(), "Select IdAccesorio, Nombre From " + this.getBrandDatabase() + ".productosaccesorios Where IdProducto='" + escapeSqlValue(this.getParameter("IdProducto")) + "' Order by nombre", "(SELECCIONAR)");
        // Changing the selection submits to precios.html with TipoPrecio=2.
        inputSelect.submit("onchange", getURL(appURL + "precios.html?TipoPrecio=2"), false);
        main.add(inputSelect);

        main.addCol();
        // Price fields start empty: a hidden PrecioUSD value and its PrecioUSDF viewer.
        main.add(new HTMLInput("PrecioUSD", null, "type='hidden'"));
        main.add(new Viewer("PrecioUSDF", "Precio USD"));

        main.addCol();
        // Quantity starts at "0" and is captured as an integer.
        main.add(getInputText("Cantidad", "Cantidad", 10, "0", CommonConstants.InputCaptureType.Integer));

        frameForm.add(main);

        return frameForm;
    }

}
