/*
 * Builds the inventory report's filter form and the SQL query behind its results. initFormFilters
 * lays out a filters panel with cascading brand, car, model and version selects, a serial field,
 * an active flag, a display choice and a start date, plus a search button that posts to
 * results.html and an iframe below the panel. getSummarySentence reads the same request parameters
 * and turns them into one query over inventory, brands, cars and products, adding an And clause
 * for each valid filter. IndexPage calls initFormFilters to show the form, and ResultsPage runs
 * getSummarySentence(false) and renders the rows.
 */
package com.caldedex.web.pages.reportes.inventarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shared base for the report's index and results pages; the static app constants feed the base
 * constructor, initForm and initGrid.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface{
    
    protected static final String appImage = "applications/acciondiaria.png";
    protected static final String appTitle = "ReporteInventario";
    protected static final String appName = "ReportesInventario";
    protected static final String appURL = "reportes/inventarios/";
    protected static final String appListTitle = "ReporteInventario";
    /**
     * Passed to the base constructor as the focus control; it equals the name of the NoSerie input
     * built in initFormFilters.
     */
    protected static final String appFocusControl = "NoSerie";
    
    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
    /**
     * frame is used right after initApplicationFrame, so that call has to come first; the finished
     * frame is handed to the page only at the end with super.add.
     */
    public void initFormFilters() {
        //Inicializamos el marco de la aplicación.
        initApplicationFrame("Resultados - Reporte de Inventario", false, false);
        //Inicializamos la forma.
        initForm(transaction, appName, appListTitle, false, false);
        Layout layout;
        //  FILTROS
        layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
            layout.addCol("100%");
                form = addForm("HistoricoVentas");
                // Every filter row uses this height, with a margin column of this width on each
                // side of its field.
                String tamRow = "40px";
                String margen = "2%";
                // LINEA 1
                    // TABLA      
                    form.addRow(tamRow);
                        form.addCol(margen);
                        form.addCol();
                                InputText campo = getInputText("NoSerie", "No.Serie",50);
                                campo.setRequired(false);
                                form.add(campo);
                        form.addCol(margen);
                    form.addRow(tamRow);
                    form.addCol(margen);
                        form.addCol();
                                form.add(getMarca());
                        form.addCol(margen);
                    form.addRow(tamRow);
                    form.addCol(margen);
                        form.addCol();
                                form.add(getAuto());
                        form.addCol(margen);
                    form.addRow(tamRow);
                    form.addCol(margen);
                        form.addCol();
                                form.add(getModelo());
                        form.addCol(margen);
                    form.addRow(tamRow);
                    form.addCol(margen);
                        form.addCol();
                                form.add(getVersion());
                        form.addCol(margen);
                    form.addRow(tamRow);
                    form.addCol(margen);
                        form.addCol();
                                // Defaults to 1 (Si) when the request has no valid Activo, so a
                                // first load shows active units; getSummarySentence maps 1 to
                                // i.Activo = 1 and 2 to i.Activo = 0.
                                InputOptions activo = new InputOptions("Activo", "Activo", 2, isValidParameter("Activo") ? getParameter("Activo") : "1"); 
                                activo.addOption("1", "Si");
                                activo.addOption("2", "No");
                                activo.setRequired(false);
                                form.add(activo);
                        form.addCol(margen);
                    form.addRow(tamRow);
                    form.addCol(margen);
                        form.addCol();  
                                // The value chosen here becomes the Mostrar parameter that
                                // getSummarySentence switches on.
                                form.add(getInputSelectMostrar());
                        form.addCol(margen);
                        
                    // LINEA 2
                    // TABLA
                    form.addRow("45px");
                        form.addCol("20%");
                            // With no Inicio in the request the date defaults to day 1 of the
                            // current month and year; this date is the lower bound for the
                            // updated-prospects count in the query.
                            if (getParameterDate("Inicio").isEmpty()) {
                                form.add(getInputDate("Inicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
                            } else {
                                form.add(getInputDate("Inicio", "Fecha Inicio", getParameterDate("Inicio")));
                            }
                        
                    // BOTON
                    form.addRow(tamRow);
                        form.addCol("90%");
                        form.addCol();
                        // Posts the form to results.html with boton=filter and an empty back,
                        // loading the response into the MainFrameRecordDisplay target.
                        form.add(new Button("Buscar", getSystemImage("actions/search.png"),
                                "Permite buscar con los filtros seleccionados.")
                                .addParameter("boton", "filter")
                                .addParameter("back", "")
                                .submit("onclick", getURL("reportes/inventarios/results.html"), false, "MainFrameRecordDisplay"));
                        form.addCol(margen);
                //LAYOUT
                layout.add(form);                    
            //FRAME 
        layout.addRow();
            layout.addCol();
        //I-FRAME RESULTADOS
        frame.add(new HTMLIFrame("HistoricoVentasResultadosFrame", "report", null, "height: 100%; width: 100%;"));
        
        // Agregamos el frame mostrar el contenido de la forma.
		super.add(frame);
    }
    /**
     * Lists active brands linked through DistribuidoresMarcas to the session's IdDistribuidor,
     * ordered by name, after an empty placeholder; changing it requests the autos dependency.
     */
    private InputSelect getMarca() {
        //Agregamos las marcas que tiene el distribuidor
        InputSelect select = getInputSelect("IdMarca", "Marca");
        select.addOption("", "(SELECCIONAR MARCA)");
        select.addOptions(getServerPoolName(), "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") +"' And a.Activo <> 0 Order By a.Nombre;");
        select.submitDependency("onchange", getURL("dependencies/directorio/autos.html"));
        return select;
    }
    /**
     * Options come from active Autos whose IdMarca equals the IdMarca session value rather than
     * the request parameter; changing it requests the modelosproductos dependency.
     */
    private InputSelect getAuto() {
            InputSelect select = getInputSelect("IdAuto", "Auto");
            select.addOption("", "(TODOS)");
            select.addOptions(getServerPoolName(),"Select IdAuto, Nombre from " + getCorporateCatalogsSeminuevos()+ ".Autos Where IdMarca = '" + getSessionValue("IdMarca") + "' And Activo <> 0 Order By Nombre");
            select.submitDependency("onchange", getURL("dependencies/directorio/modelosproductos.html"));
            select.setRequired(false);
            return select;
    }
    /**
     * Starts with only the placeholder option, since no query fills it in this class; changing it
     * requests the productos dependency.
     */
    private InputSelect getModelo() {
            InputSelect select = getInputSelect("Modelo", "Modelo");
            select.addOption("", "(SELECCIONAR)");
            select.submitDependency("onchange", getURL("dependencies/directorio/productos.html"));
            select.setRequired(false);
            return select;
    }
    private InputSelect getVersion() {
            InputSelect select = getInputSelect("IdProducto", "Versión");
            select.addOption("", "(TODOS)");
            select.setRequired(false);
            return select;
    }
    public String getSentenceAccionDiaria(){
        String w = " ";
        return null;
    }
    /**
     * Empty override; initFormFilters calls the five-argument initForm instead.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
              
    }
    @Override
    public void initSummary() {
        
    }
    @Override
    public Grid initGrid() {
        return initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None);
    }
    // Escapa diagonales y comillas para incluir un valor dentro de una cadena SQL
    private static String escapeSql(String value) {
        // Doubles each backslash and each single quote so the value stays inside its quotes, e.g.
        // a'b becomes a''b; null is returned as null, and string concatenation then writes the
        // text null between the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    /**
     * Returns the full SELECT, not just a WHERE clause: a fixed join of inventory to products,
     * brands and cars, then one And clause per valid filter. applyFilters is read only in the
     * final branch, when Mostrar gives no usable value.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Per row, DiasInventario is the days since i.Registro, numeroProspectos counts every
        // prospect of the product, and actualizacionPropesctos counts those whose primerContacto
        // lies between Inicio and now; products come from the seminuevos catalog when
        // HabilitarMultimarca or HabilitarSeminuevos is set, otherwise from the brand database.
        String where = "";
        where = "select \n"
                            + "i.NoSerie,\n"
                            + "i.NoInventario as inventario,\n"
                            + "m.Nombre as marca,\n"
                            + "a.nombre as auto,\n"
                            + "p.Nombre as version,\n"
                            + "i.modelo as modelo,\n"
                            + "i.Activo,\n"
                            + "i.PrecioCompra,\n"
                            + "i.CompraGuia,\n"
                            + "i.VentaGuia,\n"
                            + "i.PrecioVentaActualGuia,\n"
                            + "i.PrecioVenta,\n"
                            + " DATEDIFF(SYSDATE(),i.Registro) as DiasInventario,\n"
                            + "(select count(IdProducto)from "+getDealerDatabase()+".prospectos where IdProducto=p.IdProducto) as numeroProspectos,\n"
                            + " p.IdProducto,\n"
                            + "(select count(IdProspecto) from "+getDealerDatabase()+".prospectos where IdProducto=p.IdProducto and primerContacto between '"+escapeSql(getParameterDate("Inicio"))+"' and sysdate()) as actualizacionPropesctos\n"
                            +"from\n"
                                    + getDealerDatabase()+".inventario i,\n"
                                    + getCorporateDatabase()+".marcas m,\n"
                                    + getCorporateDatabase()+".autos a,\n"
                                    + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase())+".productos p\n\n"
                            + "where \n"
                                    + "i.IdProducto = p.IdProducto and\n"                                    
                                    + "p.IdMarca= m.IdMarca and\n"
                                    + "p.idauto = a.idauto\n";
        //  IDENTIFICAR LOS FILTROS Y AGREGARLOS A LA SENTENCIA 
        if (isValidParameter("NoSerie")) {
            where += " And i.NoSerie = '" + escapeSql(getParameter("NoSerie"))  + "' ";
        }
        // Each filter is compared as an escaped, quoted string, e.g. an IdMarca of 5 adds And
        // m.IdMarca = '5'.
        if (isValidParameter("IdMarca")) {
            where += " And m.IdMarca = '" + escapeSql(getParameter("IdMarca"))  + "' ";
        }
        if (isValidParameter("IdAuto")) {
            where += " And a.IdAuto = '" + escapeSql(getParameter("IdAuto"))  + "' ";
        }
        if (isValidParameter("Modelo")) {
            where += " And i.Modelo = '" + escapeSql(getParameter("Modelo"))  + "' ";
        }
        if (isValidParameter("IdProducto")) {
            where += " And p.IdProducto = '" + escapeSql(getParameter("IdProducto"))  + "' ";
        }
        // Activo 1 keeps active units and 2 keeps inactive ones; any other value adds no clause.
        if (isValidParameter("Activo")) {
            if ("1".equals(getParameter("Activo"))) {
                where += " And i.Activo =1 ";
            }
            if ("2".equals(getParameter("Activo"))) {
                where += " And i.Activo =0 ";
            }
           
        }
        // A Mostrar of 2 or 3 filters on the year of i.Apartado; any other non-negative value is
        // compared with i.Vendido, so 0 gives i.Vendido = 0 and 1 gives i.Vendido = 1.
        if (isValidParameter("Mostrar") && getParameterInteger("Mostrar") >= 0) {
            // The base SELECT is never empty, so this test always adds And.
            if (where.length() > 0) {
                where += " And ";
            }
            switch (getParameterInteger("Mostrar")) {
                // Cases 2 and 3 are complements: 2 keeps rows whose Apartado year is neither 1900
                // nor 0, and 3 keeps rows where it is one of them.
                case 2: //  APARTADOS
                    where += "(Year(i.Apartado) <> 1900 And Year(i.Apartado) <> 0000) ";
                    break;                
                case 3: //  EN EXISTENCIA
                    where += "(Year(i.Apartado) = 1900 or Year(i.Apartado) = 0000) ";
                    break;
                default: //  VENDIDOS / NUNCA VENDIDOS
                    where += "i.Vendido = " + getParameterInteger("Mostrar") + " ";
                    break;
            }
        } else if (getParameterInteger("Mostrar") != -1 && !applyFilters) {
            // Reached when Mostrar is not valid or is negative; unless it reads -1, and only when
            // applyFilters is false, as ResultsPage passes it, rows are limited to i.Vendido = 0.
            if (where.length() > 0) {
                where += " And ";
            }
            where += "i.Vendido = 0 ";
        }
        return where;
    }
}
