/*
 * Base page for the accessory catalog. It holds the shared titles and URL, the list SQL, the grid
 * definition and the insert/update/delete form that the other pages in this package reuse.
 * initForm loads the record by IdAccesorio for update and delete, lays out three rows of controls,
 * and turns every control into a read-only viewer in delete mode. The Auto, Modelo and Versión
 * selects form a cascade: changing Auto or Modelo submits to a dependency URL, and the next list
 * is filled from the current IdAuto and Modelo parameters. initGrid fills the list from
 * getSummarySentence.
 */
package com.caldedex.web.pages.productos.accesorios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.marca.ProductosAccesorios;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    // Definicion de constantes especificas de esta aplicación web.
    protected static final String appImage = "actions/app.png";
    /**
     * appTitle and appName label the form and the grid, and appURL is the base passed to the form
     * buttons and the grid.
     */
    protected static final String appTitle = "Productos Accesorios";
    protected static final String appName = "Productos Accesorios";
    protected static final String appURL = "productos/accesorios/";
    protected static final String appListTitle = "Productos Accesorios";
    protected static final String appFocusControl = "Titulo";

    /**
     * Constructor
     * @param request
     * @param response
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        // Hands the image, name and focus control name to the common page base; subclasses build
        // the form or the grid after this call.
        super(request, response, appImage, appName, appFocusControl);
    }

    /**
     * Sentencia SQL para obtener la lista de accesorios.
     * */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence = "";

        // Joins each accessory to its product, the product's model rows and the corporate car
        // catalog. The first three tables come from the brand database and autos from the
        // corporate database.
        sentence += "SELECT ";
        sentence += "   a.IdAccesorio, ";
        sentence += "   a.Clave, ";
        sentence += "   b.IdAuto, ";
        sentence += "   d.Nombre AS Auto, ";
        sentence += "   c.Modelo, ";
        sentence += "   a.IdProducto, ";
        sentence += "   b.Nombre AS Producto, ";
        sentence += "   a.Nombre, ";
        sentence += "   a.Precio, ";
        sentence += "   a.Moneda, ";
        sentence += "   a.Observaciones ";
        sentence += "FROM ";
        sentence += "  " + getBrandDatabase() + ".productosaccesorios a ";
        sentence += "   JOIN " + getBrandDatabase() + ".productos b ";
        sentence += "   JOIN " + getBrandDatabase() + ".modelosproductos c ";
        // These JOINs have no ON clauses; the WHERE conditions below supply the keys, which makes
        // them inner joins.
        sentence += "   JOIN " + getCorporateDatabase() + ".autos d ";
        sentence += "WHERE ";
        sentence += "    a.IdProducto = b.IdProducto ";
        sentence += "    AND b.IdAuto = d.IdAuto ";
        sentence += "    AND c.IdAuto = b.IdAuto ";
        // Because c is matched on both IdAuto and IdProducto, an accessory appears once per model
        // row of its product. For example, a product with models 2019 and 2020 lists each of its
        // accessories twice.
        sentence += "    AND c.IdProducto = a.IdProducto ";
        sentence += "ORDER BY a.IdAccesorio ";

        return sentence;
    }

    /**
     * Definicion de formulario para insercion, edicion y eliminacion, con parametros de entrada.
     * */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // Obtener los objetos de tabla necesarios.
        ProductosAccesorios accesorio = new ProductosAccesorios(getDatasource(getServerPoolName()),getBrandDatabase());

        // Cargar datos de registro cuando se inicia.
        boolean disableManualAction = false;

        // This first switch only loads data. Update and Delete search the row by the escaped
        // IdAccesorio, while Insert leaves the table object empty.
        switch(transaction) {
            case Update:
                accesorio.search("IdAccesorio = '" + escapeLiteral(getParameter("IdAccesorio")) + "'");
                break;
            case Delete:
                accesorio.search("IdAccesorio = '" + escapeLiteral(getParameter("IdAccesorio")) + "'");
                // Only Delete sets this flag, which swaps every input below for a read-only
                // viewer.
                disableManualAction = true;
                break;
            default:break;
        }

        // Iniciando el form con parametros especificos.
        initForm(transaction, appTitle, appName, false, false);
        addForm();

        // Definicion de automatica y controles manuales del formulario.
        switch(transaction) {
            // The id viewer appears only when a record was loaded; inserts get no id field.
            case Update: case Delete: form.addRow();form.addCol();form.add(getViewer("IdAccesorio","IdAccesorio",accesorio));break;
            default:break;
        }

        form.addRow();
        // In delete mode the car, model and version are shown as text from the Auto, Modelo and
        // Producto request parameters rather than from the loaded record.
        form.addCol("33%");form.add(disableManualAction ? getViewer("IdAuto","Auto",getParameter("Auto")) : getAuto());
        form.addCol("33%");form.add(disableManualAction ? getViewer("Modelo","Modelo",getParameter("Modelo")) : getModelo());
        // getVersion receives the record so the select can preselect its IdProducto on edit; its
        // option list depends on the IdAuto and Modelo parameters.
        form.addCol("33%");form.add(disableManualAction ? getViewer("IdProducto","Version",getParameter("Producto")) : getVersion(accesorio));
        form.addRow();
        // Nombre and Precio both accept up to 100 characters. Precio uses the decimal capture type
        // and Nombre the alphanumeric one.
        form.addCol("30%");form.add(disableManualAction ? getViewer("Nombre","Nombre",accesorio) : getInputText("Nombre","Nombre",100,accesorio,CommonConstants.InputCaptureType.Alphanumeric));
        form.addCol("20%");form.add(disableManualAction ? getViewer("Precio","Precio",accesorio) : getInputText("Precio","Precio",100,accesorio,CommonConstants.InputCaptureType.Decimal));
        form.addRow();
        // Observaciones accepts up to 300 characters, shown as a comment viewer when deleting.
        form.addCol();form.add(disableManualAction ? getViewerComment("Observaciones","Observaciones",accesorio) : getInputTextArea("Observaciones","Observaciones",300,accesorio));

        frame.add(form);

        // Iniciando botones automaticos del formulario.
        initDefaultButtons(appURL);
        // The frame holding the finished form is attached to the page after the default buttons
        // are set up for appURL.
        super.add(frame);
    }

    /**
     * Inicializando (Auto)
     * @return InputSelect
     */
    private InputSelect getAuto() {       
        // Generando objeto de control.
        InputSelect input=getInputSelect("IdAuto", "Auto", getParameter("IdAuto"));
        input.addOption("", "(TODOS)");
        // Lists only the session brand's cars whose Activo is non-zero, ordered by name. Changing
        // the car then submits to the model-products dependency page so the Modelo list can be
        // rebuilt for the new IdAuto.
        input.addOptions(
            getServerPoolName(),
            "Select IdAuto, Nombre from "+getCorporateCatalogsSeminuevos()+".Autos Where IdMarca = '" + getSessionValue("IdMarca") + "' And Activo <> 0 Order By Nombre");
        // Generando evento y dependencia.
        input.submitDependency("onchange",getURL("dependencies/directorio/modelosproductos.html"));
        return input;
    }

    /**
     * Inicializando (Modelos)
     * @return InputSelect
     */
    private InputSelect getModelo() {
        // Generando objeto de control.
        InputSelect input=getInputSelect("Modelo","Modelo",getParameter("Modelo"));
        // The empty (SELECCIONAR) option leads the list of models.
        input.addOption("", "(SELECCIONAR)");

        // Distinct model values for the chosen IdAuto, with Modelo used as both value and label.
        // Changing it submits to the products dependency page to refill Versión.
        input.addOptions(
            getServerPoolName(),
            "Select Distinct Modelo As IdModelo, Modelo from "+getBrandDatabase()+".ModelosProductos Where IdAuto = '" + escapeLiteral(getParameter("IdAuto")) + "' Order By Modelo");

        // Generando evento y dependencia.
        input.submitDependency("onchange",getURL("dependencies/directorio/productos.html"));
        return input;
    }

    /**
     * Inicializando (Producto)
     * @param accesorio objeto especifico de datos.
     * @return InputSelect
     */
    private InputSelect getVersion(ProductosAccesorios accesorio) {
        // Generando objeto de control.
        InputSelect input=getInputSelect("IdProducto", "Versión", accesorio);
        input.addOption("", "(TODOS)");

        // If either HabilitarMultimarca or HabilitarSeminuevos is set in the session, Productos
        // and ModelosProductos are both read from the corporate seminuevos catalog instead of the
        // brand database. The versions are then filtered by the IdAuto and Modelo parameters.
        input.addOptions(
            getServerPoolName(),
            "Select a.IdProducto, a.Nombre from "
            + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase())+".Productos a, "
            + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase())+".ModelosProductos b "
            + "Where a.IdProducto = b.IdProducto And a.IdAuto = '" + escapeLiteral(getParameter("IdAuto")) + "' And b.Modelo = '" + escapeLiteral(getParameter("Modelo")) + "' Order By a.Nombre"
        );

        return input;
    }

    /**
     * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
     */
    private static String escapeLiteral(String value) {
        // Doubles backslashes and then single quotes; a null value passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Definicion de GRID del listado de accesorios.
     * */
    @Override
    public Grid initGrid() {
        // The grid is created with the shared name, the base URL and the Transaction button set.
        Grid grid = initGrid(appName, appURL, CommonConstants.GridButtonsType.Transaction, false);

        grid.addColumn("IdAccesorio","IdAccesorio",150);
        grid.addColumn("IdAuto","IdAuto",00);
        grid.addColumn("Auto","Auto",250);
        grid.addColumn("Modelo","Modelo",150);
        grid.addColumn("Producto","Producto",250);
        grid.addColumn("Nombre","Nombre",300);
        grid.addColumn("Precio","Precio",80);
        grid.addColumn("Observaciones","Observaciones",450);

        // Column keys above must match the names returned by getSummarySentence, where Auto and
        // Producto are aliases of joined Nombre columns.
        grid.loadData(getServerPoolName(), getSummarySentence(false));

        return grid;
    }

    /**
     * Definicion de sumario del listado de accesorios.
     * */
    @Override
    public void initSummary() {
    }
}
