/*
 * Builds the Nissan Peru quotation pages on top of the shared CALDEDEX components. initForm shows
 * the prospect named by the IdProspecto request parameter and a grid of that prospect's saved
 * quotations, with buttons that submit to the add and export pages. insertarForm builds the
 * capture form for a new quotation and posts it to insert.html together with IdProspecto and the
 * prospect's Registro. The constructor only passes the page settings up and registers the
 * decimal-input script. Nothing is drawn until a subclass calls one of the two builders, as
 * IndexPage does with initForm.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesPeruNissan;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {

    /**
     * Word used in the button captions and tooltips, so the add button reads "Agregar Cotizacion".
     */
    private final String label = "Cotizacion";

    /**
     * Page settings shared with subclasses. Image, title and focus control go to the superclass
     * constructor, while appName and appListTitle also become the grid's id and title in initForm.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Cotización Nissan Peru";
    protected static final String appName = "CotizacionNissanPeru";
    protected static final String appURL = "prospectos/cotizacion/peru/nissan/";
    protected static final String appListTitle = "Cotizaciones";
    protected static final String appFocusControl = "Nombre";

    /**
     * Creating the page adds no form content, so a subclass must call initForm or insertarForm
     * afterwards.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        addScriptReference(getScript("SoloDosDecimalesParaInputDouble.js"));

    }

    /**
     * The superclass initForm runs before anything is added to form or frame. Then the prospect
     * block goes in, followed by the quotation grid and finally the add and export buttons, all
     * inside one frame.
     */
    public void initForm() {
        initForm(transaction, appName, appTitle, false, false);

        form = addForm("CotizacionPorscheForm", "100%", "100%");
        form.addRow();
        form.addCol("100%");

        // The raw IdProspecto parameter is escaped so that a quote inside it stays within the SQL
        // literal. An id with no match is still handed to addDatosProspecto.
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");
        addDatosProspecto(prospecto, false, false, false);

        // The two empty rows give spacing. The row that follows takes the full height, so the grid
        // fills the rest of the form.
        form.addRow();
        form.addCol();

        form.addRow("100%");
        form.addCol();

        // The grid reads IdProspecto from the request itself, so the prospect block and the grid
        // always refer to the same prospect.
        form.add(getCotizacionNissanPeru(appName, appListTitle, label, false));
        frame.add(form);

        // Add goes to add.html and export to consultarexportar.html. Both buttons submit the form,
        // so the grid's selected row travels with the request.
        frame.addButton(getSystemImage("actions/add.png"), "Agregar " + label, "Permite agregar una " + label)
                .submit("onclick", getURL("/prospectos/cotizacion/peru/nissan/add.html"), false);
        frame.addButton(getSystemImage("actions/tracing.png"), "Exportar " + label, "Permite exportar una " + label)
                .submit("onclick", getURL("/prospectos/cotizacion/peru/nissan/consultarexportar.html"));

        super.add(frame);
    }

    /**
     * Builds the capture view for a new quotation: the prospect's name, the car, model, version
     * and color selects, today's date, the special price, the list price and observations. A save
     * button then posts all of it to insert.html.
     */
    public void insertarForm() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        CotizacionesPeruNissan cotizacionnissanperu = new CotizacionesPeruNissan(getDatasource(getServerPoolName()), getDealerDatabase());
        PrecioDeLista pl = null;
        Autos seminuevo = new Autos(getDatasource(getBDCPoolName()), getCorporateDatabase());
        Productos producto = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
        Colores color = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());

        String idProspectoUrl = getParameter("IdProspecto");
        String idProspecto = "";

        // The parameter can carry a "?..." tail, which is dropped. The "?" is quoted because it is
        // a regex metacharacter in split. For example, "15?x=1" becomes "15".
        if (idProspectoUrl.contains("?")) {
            String[] parts = idProspectoUrl.split(Pattern.quote("?"));
            idProspecto = parts[0];
          } else {
            idProspecto = getParameter("IdProspecto");
          }
        // Searches with the cleaned id, so the prospect lookup, the back button and the save
        // button all share the same value.
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(idProspecto) + "' ");

        addForm().addFrame("Datos De La Cotización.");
        initForm(transaction, appName, appTitle, false, false);

        form.addRow();
        form.addCol("50%");
        // Joins first name, second name and both surnames with single spaces into one read-only
        // field.
        form.add(getViewer("Nombre", "Nombre Completo", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno")));

        form.addRow();
        // The car catalog comes from the corporate seminuevos database and is keyed by the
        // prospect's stored IdAuto. The result seeds the car, model, version and color selects.
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");

        addFrameMarcasAutosProductosColoresNissanPeru(autos, prospecto, false);

        // Only displays today's date. InsertPage stamps its own current date when it saves.
        form.add(getViewer("FechaActual", "Fecha Actual de la Cotización", getCurrentSQLDate(0)));
        
        form.addRow();
        form.addCol("100%");
        form.addRow();
        form.addCol("20%");
        
        
        // Bound to the quotation table as a decimal field. The onkeypress and onkeyup handlers
        // call page script functions by name to filter what can be typed.
        InputText text = getInputText("Precio", "Precio Especial", 15, cotizacionnissanperu, CommonConstants.InputCaptureType.Decimal);
        text.addEvent("onkeypress", "return filterFloat(event,this);");
        text.addEvent("onkeypress", "return sinCeros(event)");
        text.addEvent("onkeyup","pierdeFoco(this)");
        form.add(text);
        
        form.addCol("20%");
        // Starts at 0.00. InsertPage reads PrecioLista and refuses to save when it is zero, so a
        // real list price must replace this value before saving.
        form.add(getViewer("PrecioLista", "Precio de Lista", "0.00"));
        
        form.addRow();
        form.addCol("100%");
        form.addRow();
        form.addCol("50%");
        // Free text of up to 100 characters, sent as the Observaciones parameter that InsertPage
        // stores unchanged.
        InputTextArea observaciontext = new InputTextArea("Observaciones", "Observaciones", 100, false);
        form.add(observaciontext);
        form.addCol("50%");

        String EsNuevoProsPecto = getParameter("EsNuevoProspectoQuitarBotonRegresar");

        // Any value containing "si" hides the back button. Otherwise the button returns to
        // index.html with the cleaned IdProspecto.
        if (!EsNuevoProsPecto.contains("si")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la página anterior").submit("onclick", getURL("/prospectos/cotizacion/peru/nissan/index.html"), false).addParameter("IdProspecto", idProspecto);
        }

        // Sends the cleaned IdProspecto and the prospect's Registro along with the form fields.
        // InsertPage reads them as request parameters.
        frame.addButton(getSystemImage("actions/GuardarYGenerarPDF.png"), "Guardar Cotizacion y Generar PDF", "Permite guardar la cotización y generar PDF").submit("onclick", getURL("/prospectos/cotizacion/peru/nissan/insert.html")).addParameter("IdProspecto", idProspecto).addParameter("Registro", prospecto.getValue("Registro"));
        frame.add(form);
        super.add(frame);
    }

    /**
     * Makes a value fit inside a single-quoted SQL literal by doubling backslashes first and then
     * single quotes. For example, a'b becomes a''b and a\b becomes a\\b. Null is returned
     * unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The prospect's Nissan Peru quotations (newest first); selecting one sends its IdCotizacioNissanPeru
     * with the form, as the export page reads it.
     */
    protected com.aire.common.web.elements.html.ui.components.Grid getCotizacionNissanPeru(String id, String title, String label, boolean showPreview) {
        com.aire.common.web.elements.html.ui.components.Grid grid = getGrid(id, title, true, showPreview);
        grid.setRequired(true);
        // The six columns match, in order, the six fields the query selects. Each row's values are
        // set left to right, so reordering one list without the other misplaces the data.
        grid.addColumn("IdCotizacioNissanPeru", "Clave", 150);
        grid.addColumn("Auto", "Auto", 200);
        grid.addColumn("Modelo", "Modelo", 80);
        grid.addColumn("Producto", "Producto", 250);
        grid.addColumn("Precio", "Precio", 120);
        grid.addColumn("FechaActual", "Fecha", 150);
        // Left joins keep a quotation whose car or product is gone. The missing names come back as
        // null and are shown blank. IdProspecto is bound to the ? placeholder rather than spliced
        // into the text, and ties on date show the higher key first.
        for (java.util.List<String> row : queryRows(getServerPoolName(), "Select a.IdCotizacioNissanPeru, b.Nombre, a.Modelo, c.Nombre, a.Precio, a.FechaActual From "
                + getDealerDatabase() + ".CotizacionesPeruNissan a Left Join " + getCorporateDatabase() + ".Autos b On a.IdAuto = b.IdAuto Left Join "
                + getBrandDatabase() + ".Productos c On a.IdProducto = c.IdProducto Where a.IdProspecto = ? Order By a.FechaActual Desc, a.IdCotizacioNissanPeru Desc",
                getParameter("IdProspecto"))) {
            grid.addRow();
            for (String value : row) {
                grid.setValue(value == null ? "" : value);
            }
        }
        return grid;
    }

    /** Car, model, version and color of the Nissan Peru quotation: the brand's catalog selects. */
    protected void addFrameMarcasAutosProductosColoresNissanPeru(Autos autos, com.aire.common.utilities.database.Table table, boolean colorInterior) {
        addFrameMarcasAutosProductosColores(autos, table, colorInterior);
    }
}
