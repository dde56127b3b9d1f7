/*
 * Builds the inventory catalog pages: a paged list grid with its filter dialog, a one-car summary,
 * the add/edit/block form with photo gallery and publication sites, and the prospect assignment
 * form. Request parameters drive the SQL: getQuery joins getSummarySentence(false, false, count)
 * with the filters that initFormFilters names and a 100-row Limit from getCurrentPage.
 * getSummarySentence(true) loads the single car named by IdInventario for initSummary and
 * initFormAssign. The baseDeDatos field, fixed per page object, picks the database for inventory
 * and photo queries. Closing helpers post a car to the publishing service, move uploaded photos
 * and register the car with each active publication interface.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventarioCalificaciones;
import com.caldedex.web.common.database.sicopbdc.InventarioFoto;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.dashboard.administrador.FeedBackPage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public init method adds elements to the page (through this.form, this.frame or setElement)
 * from the current request and session. Helpers that write into this.form, such as
 * addFormStatusAuto, addFormAutosSeminuevosNew and addFormAutosFilterInventario, need a form
 * created first by addForm, which initForm and initFormFilters do before calling them.
 */
public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    protected static final String appImage        = "actions/diagram.png";
    protected static final String appTitle        = "Inventario";
    protected static final String appName         = "Inventario";
    /**
     * Relative prefix joined through getURL to build every action link of this page family
     * (add.html, edit.html, photos.html, image/, assign.html and the rest), so moving the pages
     * means changing only this value.
     */
    protected static final String appURL          = "catalogs/inventario/";
    protected static final String appListTitle    = "Inventario";
    protected static final String appFocusControl = "Titulo";

    /**
     * Read once per page object from the AgruparMarca system parameter. Only "1" turns it on, and
     * then the list queries add a subquery that drops products whose brand is listed in
     * marcasAFiltrar.
     */
    protected boolean isOrderable = "1".equals(getParametroDeSistema(appName, "AgruparMarca"));
    /**
     * Row number shared by every DibujaFilas call on this object, incremented once per row and not
     * reset by that method. If three rows are drawn for a first brand, the first row of a second
     * brand gets 4.
     */
    protected int counter = 0;
    /*Base de datos del inventario: la de la marca si esta centralizado, si no la propia del inventario*/
    protected final String baseDeDatos=("1".equals(getParametroDeSistema("Inventario", "Centralizado")))?getBrandDatabase():getDataBaseInventario();

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    //======================================== <app methods> ========================================
    public String[] getMarcasAFiltrar() {
        String marca = getParametroDeSistema(appName, "marcasAFiltrar");
        marca = marca.replace("\'", "");
        return marca.split(",");
    }

    /**
     * The gallery posts uploads to photos.html, removals to photo/remove.html and main-photo
     * changes to photo/main.html. setTemporalId ties uploads made before the record exists to the
     * id later read back as TemporalId. Only Update and Delete preload stored photos; every other
     * transaction starts with an empty gallery.
     */
    protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction, String NoSerie, String temporalId) {
        ImagesGallery gallery = new ImagesGallery(id, title, getSystemImage("actions/star.png"), getSystemImage("actions/add.png"), getSystemImage("actions/delete.png"), getURL(this.appURL + "photos.html"), getURL(this.appURL + "photo/remove.html"), getURL(this.appURL + "photo/main.html"));
        gallery.setTemporalId(temporalId);
        switch (transaction) {
            case Delete:
            case Update:
                InventarioFoto foto = new InventarioFoto(getDatasource(getServerPoolName()), baseDeDatos);

                foto.addRow();
                foto.setValue("IdInventario", NoSerie);
                // Ordering by Principal Desc puts the main photo first. A true search leaves the
                // cursor on the first match, so the do/while adds that row before moveNext
                // advances, and no image is added when nothing matches.
                if (foto.search("IdInventario='" + NoSerie + "'", "Principal Desc")) {
                    do {
                        // Each image gets its IdFoto, the image/ URL it is served from, its stored
                        // file name and its main-photo flag.
                        gallery.addImage(foto.getValue("IdFoto"), getURL(this.appURL + "image/"), foto.getValue("Nombre"), foto.getBoolean("Principal"));
                    } while (foto.moveNext());
                }
                break;
            default:
                break;
        }
        return gallery;
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String s = "";

        // Derived columns: the three dates in dd/mm/yyyy form. TiempoInventario counts days from
        // Registro to today for unsold cars and from Registro to Entrega for sold ones, so a car
        // registered 12 days ago and unsold shows 12. TiempoApartado is "N Dias" since Apartado,
        // and empty when no prospect holds the car.
        s = s + "  SELECT  i.*,   " + getCorporateDatabase() + ".marcas.Nombre, Date_Format(i.Ingreso, '%d/%m/%Y') As IngresoFormat, Date_Format(i.Apartado, '%d/%m/%Y') As ApartadoFormat, Date_Format(i.UltimaVerificacion, '%d/%m/%Y') As UltimaVerificacionFormat" + 
                "  ,CASE vendido WHEN 0 THEN DATEDIFF(SYSDATE(),i.Registro) ELSE DATEDIFF(i.Entrega,i.Registro) END AS TiempoInventario" + 
                "  ,CASE WHEN i.IdProspecto <> '' THEN CONCAT(DATEDIFF(SYSDATE(), i.Apartado), ' Dias') ELSE '' END AS TiempoApartado" + 
                " FROM     "+baseDeDatos+".inventario i  " + 
                " Inner join " + (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos ON i.idProducto = " + (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos.IdProducto inner join " + getCorporateDatabase() + ".marcas on " + (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos.IdMarca = " + this.getCorporateCatalogsSeminuevos() + ".marcas.IdMarca" + 
                " where ";

        // Takes the Activo parameter as given (the filter form sends it from a Si/No option),
        // otherwise lists only active cars.
        if (isValidParameter("Activo")) {
            s = s + " i.Activo = " + getParameter("Activo") + " ";
        } else {
            s = s + " i.Activo = 1" + " ";
        }

        // Brand exclusion applies only to list queries with AgruparMarca on. The raw
        // marcasAFiltrar value is placed inside NOT IN(...), so it must be stored as a
        // comma-separated list of quoted ids, the same text getMarcasAFiltrar splits.
        if (!applyFilters) {
            if (isOrderable) {
                s = s + " And i.IdProducto In (Select   b.IdProducto From   " + getCorporateDatabase() + ".Autos a, " + (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos b Where   a.IdAuto = b.IdAuto And   a.IdMarca  NOT IN(" + getParametroDeSistema(appName, "marcasAFiltrar") + "))";
            }
        }
        // The clear button of the grid sends boton=clear, which skips the Mostrar condition so
        // sold and unsold cars both appear. Mostrar codes come from
        // getInputSelectMostrarInventario: 2 reserved (Apartado year neither 1900 nor 0), 3 not
        // reserved, and 0 or 1 become "Vendido = 0" or "Vendido = 1".
        if (!"clear".equals(getParameter("boton"))) {
            if (isValidParameter("Mostrar") && getParameterInteger("Mostrar") >= 0) {
                if (s.length() > 0) {
                    s = s + " And ";
                }
                switch (getParameterInteger("Mostrar")) {
                    case 2:
                        s = s + "(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ";
                        break;
                    case 3:
                        s = s + "(Year(Apartado) = 1900 or Year(Apartado) = 0000) ";
                        break;
                    default:
                        s = s + "Vendido = " + getParameter("Mostrar") + " ";
                }
            } else {
                if (getParameterInteger("Mostrar") != -1 && !applyFilters) {
                    if (s.length() > 0) {
                        s = s + " And ";
                    }
                    s = s + "Vendido = 0 ";
                }
            }
        }

        // Single-record mode: restricts to the IdInventario request parameter, so callers in this
        // mode need that parameter in the request.
        if (applyFilters) {
            s = s + " And IdInventario='" + getParameter("IdInventario") + "' ";
        }

        s = s + " ORDER BY " + getCorporateDatabase() + ".marcas.nombre asc";
        return s;
    }

    /**
     * Shortcut for the row query (count false) of the three-argument version.
     */
    public String getSummarySentence(boolean applyFilters, boolean semiNuevos) {
        return getSummarySentence(applyFilters, semiNuevos, false);
    }

    public String getSummarySentence(boolean applyFilters, boolean semiNuevos, boolean count) {
        String s = "";
        if (count) {
            s = s + "  SELECT count(NoSerie) as Total FROM     "+baseDeDatos+".inventario i  where ";
        } else {
            s = s + "  SELECT  i.*, @rownum := @rownum + 1 As Count, Date_Format(Ingreso, '%d/%m/%Y') As IngresoFormat, " + 
                    "Date_Format(Apartado, '%d/%m/%Y') As ApartadoFormat, Date_Format(UltimaVerificacion," + 
                    " '%d/%m/%Y') As UltimaVerificacionFormat" + 
                    "  ,CASE vendido WHEN 0 THEN DATEDIFF(SYSDATE(),Registro)" + 
                    " ELSE DATEDIFF(Entrega,Registro) END AS TiempoInventario  ," + 
                    "CASE WHEN IdProspecto <> '' THEN CONCAT(DATEDIFF(SYSDATE(), Apartado)," + 
                    " ' Dias') ELSE '' END AS TiempoApartado FROM     "+baseDeDatos+".inventario i cross join " + 
                    "(select @rownum := 0) r  where ";
        }

        if (isValidParameter("Activo")) {
            s = s + " i.Activo = " + getParameter("Activo") + " ";
        } else {
            s = s + " i.Activo = 1" + " ";
        }

        // The exclusion subquery is added only when both isOrderable and the semiNuevos argument
        // are true; getQuery passes false.
        if (isOrderable && semiNuevos) {
            s = s + " And i.IdProducto In (Select   b.IdProducto From   " + getCorporateDatabase() + ".Autos a, " + (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos b Where   a.IdAuto = b.IdAuto And   a.IdMarca NOT IN (" + getParametroDeSistema(appName, "mrcasAFiltrar") + "))";
        }

        // Same Mostrar handling as the joined list query, so the grid filter behaves the same
        // through both paths.
        if (!"clear".equals(getParameter("boton"))) {
            if (isValidParameter("Mostrar") && getParameterInteger("Mostrar") >= 0) {
                if (s.length() > 0) {
                    s = s + " And ";
                }
                switch (getParameterInteger("Mostrar")) {
                    case 2:
                        s = s + "(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ";
                        break;
                    case 3:
                        s = s + "(Year(Apartado) = 1900 or Year(Apartado) = 0000) ";
                        break;
                    default:
                        s = s + "Vendido = " + getParameter("Mostrar") + " ";
                }
            } else {
                if (getParameterInteger("Mostrar") != -1 && !applyFilters) {
                    if (s.length() > 0) {
                        s = s + " And ";
                    }
                    s = s + "Vendido = 0 ";
                }
            }
        }
        if (applyFilters) {
            s = s + " And IdInventario='" + getParameter("IdInventario") + "' ";
        }

        return s;
    }

    /**
     * Page the grid should show. Starts from MainGridCurrentPage (1 when absent) and applies
     * NavigateTo: 2 previous, 3 next, 4 the MainGridTotalPages value, anything else (1 first, 0
     * refresh) back to page 1. Anything at or below zero becomes 1, so "previous" on page 1 gives
     * 0 and then 1, while page 3 with NavigateTo=3 gives 4.
     */
    protected double getCurrentPage() {
        double page = isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage") : 1;

        if (isValidParameter("NavigateTo")) {
            switch (getParameterInteger("NavigateTo")) {
                case 2:
                    page = page - 1;
                    break;
                case 3:
                    page = page + 1;
                    break;
                case 4:
                    page = getParameterDouble("MainGridTotalPages");
                    break;
                default:
                    page = 1;
            }
        }
        if (page <= 0) {
            page = 1;
        }
        return page;
    }

    /**
     * Paging toolbar for the main grid. Each button submits to inventario/search.html with a
     * NavigateTo code that getCurrentPage reads back; the refresh button's 0 returns to page 1.
     */
    private void initGridNavigationInventory(Grid grid) {
        Button button;
        HTMLTable table;

        grid.addSpace("100%");

        // Filter indicator icon, hidden from the start by its display: none style.
        grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));

        button = grid.addButton(getSystemImage("actions/first.png"), "Se desplaza a la primer página");
        button.addParameter("NavigateTo", "1");
        button.submit("onclick", getURL("inventario/search.html"), false);

        button = grid.addButton(getSystemImage("actions/previous.png"), "Se desplaza a la página anterior");
        button.addParameter("NavigateTo", "2");
        button.submit("onclick", getURL("inventario/search.html"), false);

        // Label cells with ids MainGridPage and MainGridPageCount start as "-" so the current page
        // and page total can be written into them by id.
        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Página");
        table.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
        table.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "200px");

        button = grid.addButton(getSystemImage("actions/next.png"), "Se desplaza a la página siguiente");
        button.addParameter("NavigateTo", "3");
        button.submit("onclick", getURL("inventario/search.html"), false);

        button = grid.addButton(getSystemImage("actions/last.png"), "Se desplaza a la última página");
        button.addParameter("NavigateTo", "4");
        button.submit("onclick", getURL("inventario/search.html"), false);

        // Record-count label, same pattern: MainGridRecordCount starts as "-".
        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        table.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "160px");

        button = grid.addButton(getSystemImage("actions/refresh.png"), "Vuelve a cargar el contenido de la lista");
        button.addParameter("NavigateTo", "0");
        button.submit("onclick", getURL("inventario/search.html"), false);
    }

    /**
     * Per-brand list query: the product subquery keeps only autos of the given idMarca. Mostrar
     * and Activo are handled as in the other list queries. With applyFilters true it returns null,
     * so callers pass false as DibujaFilas does.
     */
    public String getSummarySentence2(boolean applyFilters, String idMarca) {
        if (!applyFilters) {
            String s = "";
            s = s + "  SELECT  i.*, @rownum := @rownum + 1 As Count, Date_Format(Ingreso, '%d/%m/%Y') As IngresoFormat, "
                    + "Date_Format(Apartado, '%d/%m/%Y') As ApartadoFormat, Date_Format(UltimaVerificacion," + " '%d/%m/%Y') As UltimaVerificacionFormat  " + ",CASE vendido WHEN 0 THEN DATEDIFF(SYSDATE(),Registro)" + " ELSE DATEDIFF(Entrega,Registro) END AS TiempoInventario  ,"
                    + "CASE WHEN IdProspecto <> '' THEN CONCAT(DATEDIFF(SYSDATE(), Apartado)," + " ' Dias') ELSE '' END AS TiempoApartado FROM     " + baseDeDatos + ".inventario i cross join "
                    + "(select @rownum := 0) r  where ";

            if (isValidParameter("Activo")) {
                s = s + " i.Activo = " + getParameter("Activo") + " ";
            } else {
                s = s + " i.Activo = 1" + " ";
            }

            if (!applyFilters) {
                s = s + " And i.IdProducto In (Select   b.IdProducto From   " + getCorporateDatabase() + ".Autos a, " + (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos b Where   a.IdAuto = b.IdAuto And   a.IdMarca = '" + idMarca + "' )";
            }

            if (!"clear".equals(getParameter("boton"))) {
                if (isValidParameter("Mostrar") && getParameterInteger("Mostrar") >= 0) {
                    if (s.length() > 0) {
                        s = s + " And ";
                    }
                    switch (getParameterInteger("Mostrar")) {
                        case 2:
                            s = s + "(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ";
                            break;
                        case 3:
                            s = s + "(Year(Apartado) = 1900 or Year(Apartado) = 0000) ";
                            break;
                        default:
                            s = s + "Vendido = " + getParameter("Mostrar") + " ";
                    }
                } else if (getParameterInteger("Mostrar") != -1 && !applyFilters) {
                    if (s.length() > 0) {
                        s = s + " And ";
                    }
                    s = s + "Vendido = 0 ";
                }
            }

            if (applyFilters) {
                s = s + " And IdInventario='" + getParameter("IdInventario") + "' ";
            }
            return s;
        }
        return null;
    }

    /**
     * Appends one grid row per inventory car of the brand. Each row gets a colour: rojo when sold;
     * verde when the reserving prospect belongs to the session's IdEjecutivo; amarillo when
     * another executive owns it or the prospect id is not found in the dealer database. The
     * product, auto, brand and colour names are looked up one query per car, each through a new
     * table object.
     */
    public void DibujaFilas(Grid grid, String idMarca) {
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),
            getDealerDatabase());
        
        // Cells are set by position, so their order must match the columns initGrid declares,
        // including the Marca and Precio de compra cells that depend on the same session values.
        if (connection.executeQuery(this.getSummarySentence2(false, idMarca))) {
            while (connection.next()) {    
                this.counter++;
                Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                String colorGrid = "";
                if (connection.getString("Vendido").equals("1")) {
                    colorGrid = "rojo";
                } else {
                    if (!connection.getString("IdProspecto").equals("")) {
                        prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ");
                        if (!prospecto.isEmpty()) {

                            if (prospecto.getValue("IdPropietario").equals(getSessionValue("IdEjecutivo"))) {
                                colorGrid = "verde";
                            } else {
                                colorGrid = "amarillo";
                            }

                        } else {
                            if (!"".equals(connection.getString("IdProspecto"))) {
                                colorGrid = "amarillo";
                            }
                        }

                    }
                }
                
                // Names are shown only when the prospect exists and its owner is a known
                // executive; otherwise two empty cells keep the row the same width.
                boolean prospect = false;
                if (prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ")
                    && ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") + "' ")) {
                    prospect = true;
                }
                Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
                String producto = productos.search("IdProducto = '" + connection.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
                Autos autos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                // Lookup chain product to auto to brand. An id that is not found leaves the name
                // empty instead of stopping the row.
                String auto = autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
                Marcas marcas = new Marcas(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                String marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";
                
                grid.addRow();
                grid.setValue(this.counter);
                grid.setValue(connection.getString("IdInventario"));
                grid.setValue(this.getSearchNoFotos(connection.getString("IdInventario")));
                grid.setValue(connection.getString("NoSerie"));
                // Same condition as the Marca column in initGrid.
                if (this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos")) {
                    grid.setValue(marca);
                }
                // The auto name carries the row colour through addColorFondoAuto.
                grid.setValue(this.addColorFondoAuto(colorGrid, auto));
                String modelo = connection.getString("Modelo");
                grid.setValue(modelo);
                grid.setValue(producto);
                Colores colores = new Colores(this.getDatasource(this.getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
                String color = colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
                grid.setValue(color);
                colores = new Colores(this.getDatasource(this.getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
                String colorInterior = colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
                grid.setValue(colorInterior);
                grid.setValue(connection.getString("Placas"));
                // The zero-date string that the dd/mm/yyyy format produces is shown blank.
                grid.setValue(connection.getString("UltimaVerificacionFormat").equals("00/00/0000") ? "" : connection.getString("UltimaVerificacionFormat"));
                grid.setValue(connection.getString("NoInventario"));
                grid.setValue(connection.getBoolean("Activo") ? "Si" : "No");
                grid.setValue(connection.getString("Ubicacion"));
                grid.setValue("0".equals(connection.getString("Demo")) ? "No" : "Si");
                grid.setValue(connection.getString("IngresoFormat"));
                grid.setValue(connection.getString("TiempoInventario") + " Dias");
                grid.setValue(connection.getString("Certificado"));
                // An empty Apartado or the 1900-01-01 value counts as not reserved, matching the
                // Year(Apartado) = 1900 test behind Mostrar=3.
                grid.setValue("".equals(connection.getString("Apartado")) || "1900-01-01 00:00:00.0".equals(connection.getString("Apartado"))
                ? "" : connection.getString("ApartadoFormat"));
                grid.setValue(connection.getString("TiempoApartado"));
                if (prospecto.getValue("Nombre") != null) {
                    if(prospect){
                        grid.setValue(prospecto.getValue("Nombre") + " " + (prospecto.getValue("SegundoNombre")
                            .equals("") ? "" : prospecto.getValue("SegundoNombre") + " ") + prospecto.getValue("Paterno")
                            + " " + prospecto.getValue("Materno"));
                        grid.setValue(ejecutivos.getValue("Nombre").toUpperCase() + " "
                            + ejecutivos.getValue("Paterno").toUpperCase() + " "
                            + ejecutivos.getValue("Materno").toUpperCase());
                    }else{
                        grid.setValue("");
                        grid.setValue("");
                    }
                    
                } else {
                    grid.setValue("");
                    grid.setValue("");
                }
                // Status 1 is "A consignacion", 2 is "Propio", anything else "Sin definir".
                // initSummary and addFormStatusAuto use the same codes.
                if ("1".equals(connection.getString("Status"))) {
                    grid.setValue("A consignacion");
                } else if ("2".equals(connection.getString("Status"))) {
                    grid.setValue("Propio");
                } else {
                    grid.setValue("Sin definir");
                }
                
                grid.setValue(connection.getBoolean("Autorizado") ? "Si" : "No");
                grid.setValue(connection.getString("Kilometraje"));
                // Purchase price only for profile "1", mirroring the column added in initGrid;
                // both checks must change together or the cells shift.
                if(getSessionValue("IdPerfil").equals("1")){
                    grid.setValue(connection.getString("precioCompra"));                
                }
                grid.setValue(connection.getString("precioVenta"));
                grid.setValue(connection.getString("precioOfrecido"));
                grid.setValue(connection.getString("CostoFinanciero"));
                grid.setValue(connection.getString("Llaves"));
                grid.setValue(connection.getBoolean("DemoPagado") ? "Si" : "No");
                grid.setValue(connection.getBoolean("Nuevo")?"Si":"No");
                grid.setValue(connection.getString("Equipo"));
                grid.setValue(connection.getString("Observaciones"));
            }
        }
        // Closed after the loop, so every row lookup above runs while this cursor stays open.
        connection.close();
    }
    @Override
    public Grid initGrid() {
        Grid grid = initGrid(appName, appURL, CommonConstants.GridButtonsType.None);
        // When the Habilitar system parameter for the suggested-values layout is "1", the column
        // headers switch to the "sugerido" captions. The number of columns is the same in both
        // branches.
        boolean cambiosDaltonNuevos = "1".equals(this.getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
        this.initGridNavigationInventory(grid);
        grid.addRowToToolbar();
        
        if (this.getRestriccion(this.appName, "Nuevo")) {
            Button button = grid.addLeftButton(getSystemImage("actions/add.png"), "Permite agregar un registro");
            button.navigateTo("onclick", getURL(this.appURL + "add.html"), false);
        }
        if (this.getRestriccion(this.appName, "Editar")) {
            Button button = grid.addLeftButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado");
            button.navigateTo("onclick", getURL(this.appURL + "edit.html"));
        }
        if (this.getRestriccion(this.appName, "Asignar")) {
            Button button = grid.addLeftButton(getSystemImage("actions/assign.png"), "Permite asignar/quitar asgnación un prospecto a un auto");
            // The last argument is a script condition, so assignment opens only when a row is
            // selected.
            button.navigateTo("onclick", getURL(this.appURL + "assign.html"), "window.MainGrid.isARowSelected()");
        }

        Button button = grid.addLeftButton(getSystemImage("actions/filters.png"), "Permite seleccionar los filtros de busquedas");
        button.openModalDialog("onclick", "Búsqueda de " + this.appListTitle, getURL("inventario/searchfilters.html"));

        // Sends boton=clear to the search, which makes the list queries skip the Mostrar filter.
        button = grid.addLeftButton(getSystemImage("actions/clear.png"), "Permite borrar los filtros de busquedas");
        button.addParameter("boton", "clear");
        button.submit("onclick", getURL("inventario/search.html"), false);

        // Block and swap both open erase.html. The boton value (clear or delete) tells initForm's
        // Delete case which button to offer.
        if (this.getRestriccion(this.appName, "Bloquear")) {
            button = grid.addLeftButton(getSystemImage("actions/cancel.png"), "Permite Bloquear/Desbloquear un vehiculo de inventario");
            button.addParameter("boton", "clear");
            button.navigateTo("onclick", getURL(this.appURL + "erase.html"));
        }

        if (this.getRestriccion(this.appName, "Intercambiar un vehiculo de inventario")) {
            button = grid.addLeftButton(getSystemImage("actions/tomaauto.png"), "Permite Intercambiar un vehiculo de inventario");
            button.addParameter("boton", "delete");
            button.navigateTo("onclick", getURL(this.appURL + "erase.html"));
        }
        // Publication controls appear only for used-car sessions with the matching system
        // parameter "1". PublicarGuardar=0 asks update.html to publish without saving.
        if (this.getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema(appName, "HabilitarBotonPublicaciones"))) {
            grid.addLeftButton(getSystemImage("actions/nube.png"), "Permite Publicar el inventario.").submit("onclick", getURL(appURL + "update.html"), false).addParameter("PublicarGuardar", "0");
        }
        if (this.getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema(appName, "HabilitarReportePublicaciones"))) {
            grid.addLeftButton(getSystemImage("actions/historico.png"), "Permite Abrir historico de publicaciones.").openModalDialog("onclick", "Status de Publicacion", this.getURL("gadget/status/publicacion/datos.html"));
        }
        // Country AR labels the document "boleto", others "pedido". Both open assign.html with
        // isGenerarPedido, which makes initFormAssign show only the generate button.
        if (this.getRestriccion(this.appName, "Pedido")) {
            String label = this.getSessionValue("IdPais").equalsIgnoreCase("AR") ? "boleto" : "pedido";
            grid.addLeftButton(getSystemImage("actions/supportarchive.png"), "Permite generar " + label).navigateTo("onclick", getURL(this.appURL + "assign.html"), "window.MainGrid.isARowSelected()").addParameter("isGenerarPedido", 1);
        }
        grid.addButton(getSystemImage("actions/refresh.png"), "Refrescar").submit("onclick", appURL + "actualizar.html", false);
        // The key column is declared with width 0; the visible columns follow.
        grid.addColumn("IdInventario", "IdInventario", CommonConstants.AlignType.Center, 0);
        grid.addColumn("NoFotos", "Fotos", CommonConstants.AlignType.Center, 60);
        grid.addColumn("NoSerie", "No. de serie", CommonConstants.AlignType.Center, 200);
        if (this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos")) {
            grid.addColumn("Marca", 100);
        }
        if(cambiosDaltonNuevos){
            grid.addColumn("Auto sugerido", 140);
            grid.addColumn("Modelo", CommonConstants.AlignType.Center, 80);
            grid.addColumn("Version sugerida", 360);
            grid.addColumn("Color sugerido", 240);
            grid.addColumn("Color Interior sugerido", 240);
        }else{
            grid.addColumn("Auto", 140);
            grid.addColumn("Modelo", CommonConstants.AlignType.Center, 80);
            grid.addColumn("Version", 360);
            grid.addColumn("Color", 240);
            grid.addColumn("Color Interior", 240);
        }
        
        grid.addColumn("Placas", 80);
        grid.addColumn("Ultima Verificación", CommonConstants.AlignType.Center, 200);
        grid.addColumn("No. Inventario", 180);
        grid.addColumn("Activo", CommonConstants.AlignType.Center, 80);
        grid.addColumn("Ubicacion", 160);
        grid.addColumn("¿Es Auto Demo?", CommonConstants.AlignType.Center, 150);
        grid.addColumn("Ingreso", CommonConstants.AlignType.Center, 100);
        grid.addColumn("Tiempo de Inventario", CommonConstants.AlignType.Center, 200);
        grid.addColumn("Certificado", 160);
        grid.addColumn("Apartado el", CommonConstants.AlignType.Center, 120);
        grid.addColumn("Tiempo de Apartado", CommonConstants.AlignType.Center, 200);
        grid.addColumn("Prospecto", 320);
        grid.addColumn("Ejecutivo", 320);
        grid.addColumn("Status", 160);
        grid.addColumn("Certificado", CommonConstants.AlignType.Center, 160);
        grid.addColumn("Kilometraje", CommonConstants.AlignType.Right, 160);
        // Same profile test as the purchase price cell in DibujaFilas.
        if(getSessionValue("IdPerfil").equals("1")){
            grid.addColumn("Precio de compra", CommonConstants.AlignType.Right, 160);
        }
        grid.addColumn("Precio de venta", CommonConstants.AlignType.Right, 160);
        grid.addColumn("Precio ofrecido", CommonConstants.AlignType.Right, 160);
        grid.addColumn("Costo Financiero", CommonConstants.AlignType.Right, 160);
        grid.addColumn("Llaves", 80);
        grid.addColumn("Demo pagado", CommonConstants.AlignType.Center, 100);
        grid.addColumn("Es nuevo", CommonConstants.AlignType.Center, 100);
        grid.addColumn("Equipo", 450);
        grid.addColumn("Observaciones", 450);
        return grid;
    }

    @Override
    public String getSearchNoFotos(String noSerie) {
        String noFotos = "0";
        String s = "";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        s = s + "SELECT count(IdInventario) as total FROM " + this.baseDeDatos + ".inventariofoto where IdInventario='" + noSerie + "';";
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                noFotos = connection.getString("total");
            }
        }
        connection.close();
        return noFotos;
    }

    @Override
    public void initSummary() {
        ConnectionManager connection;
        Prospectos prospecto;
        Ejecutivos ejecutivos;
        Productos productos;
        Marcas marcas;
        Colores colores;
        Autos autos;
        String color;
        String colorInterior;
        SummaryView view = null;

        // The inner try lets the connection be closed even when building the view fails; the outer
        // one covers creating the connection and table objects.
        try {
            connection = getConnectionManager(getServerPoolName());
            prospecto = null;
            ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            productos = new Productos(getDatasource(getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
            colores = new Colores(getDatasource(getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));

            try {
                if (connection.executeQuery(getSummarySentence(true)) && connection.next()) {
                    prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospecto.search(" IdProspecto='" + connection.getString("IdProspecto") + "' ");
                    ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") + "' ");
                    productos.search(" IdProducto='" + connection.getString("IdProducto") + "' ");
                    autos.search(" IdAuto='" + productos.getValue("IdAuto") + "' ");
                    marcas.search(" IdMarca='" + autos.getValue("IdMarca") + "' ");

                    view = new SummaryView("SummaryView", "No. de serie: " + connection.getString("NoSerie"));
                    // Digitize button only when the Digitalizacion/Inventario parameter is "1",
                    // the car has a prospect, and that prospect still has a pending document
                    // (Cumplida in year 1900). A separate connection is used because the main
                    // cursor is still being read.
                    Button button = new Button("ButtonDigital", getSystemImage("actions/digitalizar.png"), "Digitalizar Documento", "Permite digitalizar documento");
                    if ("1".equals(getParametroDeSistema("Digitalizacion", "Inventario")) && !"".equals(connection.getString("IdProspecto"))) {
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                        if (connectionManager.executeQuery("SELECT Cumplida FROM " + this.getDealerDatabase() + ".documentospendientesdedigitalizar where Year(Cumplida) = 1900 And IdProspecto='" + connection.getString("IdProspecto") + "';")) {
                            if (connectionManager.next()) {
                                button.openDesktopPage("onclick", "Digitalizar Documento", this.getURL("mobile/attachment/index.html"));
                                view.add(button);
                            }
                        }
                        connectionManager.close();
                    }

                    view.addGroup("Datos del Auto");
                    if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                        view.addPropertyValue("Marca", marcas.getValue("Nombre"));
                    }
                    boolean cambiosDaltonNuevos = "1".equals(this.getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
                    // Suggested values are re-read by NoSerie, and only when that request
                    // parameter is present; otherwise the catalog names found above are shown.
                    if(cambiosDaltonNuevos && isValidParameter("NoSerie")){
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                        if(connectionManager.executeQuery("select * from "+baseDeDatos+".inventario where NoSerie='"+connection.getString("NoSerie")+"';")){
                            if(connectionManager.next()){
                                view.addPropertyValue("Auto Sugerido",connectionManager.getString("autoSugerido"));
                                view.addPropertyValue("Version sugerida",connectionManager.getString("modelo"));
                                view.addPropertyValue("Version",connectionManager.getString("versionSugerida"));
                                view.addPropertyValue("Color sugerido",connectionManager.getString("colorSugerido"));
                                view.addPropertyValue("Color Interior sugerido",connectionManager.getString("colorInteriorSugerido"));
                            }
                        }
                        connectionManager.close();
                    }else{
                        view.addPropertyValue("Auto", autos.getValue("Nombre"));
                        view.addPropertyValue("Modelo", connection.getString("modelo"));
                        view.addPropertyValue("Version", productos.getValue("Nombre"));
                        color = (colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "");
                        view.addPropertyValue("Color", color);
                        colorInterior = (colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "");
                        view.addPropertyValue("Color Interior", colorInterior);
                    }
                    view.addPropertyValue("Placas", connection.getString("Placas"));
                    view.addPropertyValue("Ultima Verificación", connection.getString("UltimaVerificacionFormat").equals("00/00/0000") ? "" : connection.getString("UltimaVerificacionFormat"));
                    view.addPropertyValue("No. Inventario", connection.getString("NoInventario"));
                    view.addPropertyValue("Ubicacion", connection.getString("Ubicacion"));
                    view.addPropertyValue("Auto Demo", "0".equals(connection.getString("Demo")) ? "No" : "Si");
                    view.addPropertyValue("Ingreso", connection.getString("IngresoFormat"));
                    view.addPropertyValue("Tiempo de Inventario", connection.getString("TiempoInventario") + " dias");
                    view.addPropertyValue("Certificado", connection.getString("Certificado"));
                    if ("1".equals(connection.getString("Status"))) {
                        view.addPropertyValue("Status", "A consignacion");
                    } else if ("2".equals(connection.getString("Status"))) {
                        view.addPropertyValue("Status", "Propio");
                    } else {
                        view.addPropertyValue("Status", "Sin definir");
                    }
                    view.addPropertyValue("Certificado", connection.getBoolean("Autorizado") ? "Si" : "No");
                    view.addPropertyValue("Kilometraje", connection.getString("Kilometraje"));
                    if(getSessionValue("IdPerfil").equals("1")){
                        view.addPropertyValue("Precio de compra", connection.getString("precioCompra"));
                    }                    
                    view.addPropertyValue("Precio de venta", connection.getString("precioVenta"));
                    view.addPropertyValue("Precio ofrecido", connection.getString("precioOfrecido"));
                    view.addPropertyValue("Costo Financiero", connection.getString("CostoFinanciero"));
                    view.addPropertyValue("Llaves", connection.getString("Llaves"));
                    view.addPropertyValue("Demo pagado", connection.getBoolean("DemoPagado") ? "Si" : "No");
                    view.addPropertyValue("Es nuevo", connection.getBoolean("nuevo") ? "Si" : "No");
                    view.addPropertyValue("Activo", "0".equals(connection.getString("Activo")) ? "No" : "Si");
                    view.addGroup("");
                    // A prospect id that is not found in this dealer's database, with
                    // digitalization on, is reported as a car assigned at another dealer;
                    // otherwise the prospect fields are left blank.
                    if (prospecto.isEmpty()) {
                        if ("1".equals(getParametroDeSistema("Digitalizacion", "Inventario")) && !"".equals(connection.getString("IdProspecto"))) {
                            view.addGroup("Auto asigando en otro distribuidor");
                        } else {
                            view.addPropertyValue("Prospecto", "");
                            view.addPropertyValue("Ejecutivo", "");
                        }

                    } else {
                        view.addGroup("Datos del Prospecto");
                        view.addPropertyValue("Apartado el", "".equals(connection.getString("Apartado")) || "1900-01-01 00:00:00.0".equals(connection.getString("Apartado"))
                                ? "" : connection.getString("ApartadoFormat"));
                        view.addPropertyValue("Tiempo de Apartado", connection.getString("TiempoApartado"));
                        if (prospecto.getValue("Nombre") != null) {
                            view.addPropertyValue("Prospecto", prospecto.getValue("Nombre") + " " + (prospecto.getValue("SegundoNombre").equals("") ? "" : prospecto.getValue("SegundoNombre") + " ") + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"));
                            view.addPropertyValue("Ejecutivo", ejecutivos.getValue("Nombre").toUpperCase() + " " + ejecutivos.getValue("Paterno").toUpperCase() + " " + ejecutivos.getValue("Materno").toUpperCase());
                        } else {
                            view.addPropertyValue("Prospecto", "");
                            view.addPropertyValue("Ejecutivo", "");
                        }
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

                    // Used-car sessions add the classification and publication status of each
                    // interface. Both helpers key on the NoSerie request parameter, not on the
                    // loaded row.
                    if (getSessionBoolean("HabilitarSeminuevos")) {
                        getClasificacion(view);
                        getStatusInterfaces(view);
                    }
                } else {
                    view = new SummaryView("SummaryView", "Inventario: No existe un registro asociado.");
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

    /**
     * For each publication interface referenced by the VIN, lists its classifications. Each
     * classification row opens a group titled with the interface name and adds one Clasificacion
     * line.
     */
    private void getClasificacion(SummaryView view) {
        ConnectionManager connectionManager;
        ConnectionManager connectionManagerInterfaz = new ConnectionManager(getServerPoolName());

        if (connectionManagerInterfaz.executeQuery("SELECT nombre, a.IdInterfaz FROM " + this.getDealerDatabase() + ".inventariointerfacesreferencia a, sicopdb.interfaces b where a.IdInterfaz=b.IdInterfaz and  vin = '" + this.getParameter("NoSerie") + "';")) {
            while (connectionManagerInterfaz.next()) {
                connectionManager = new ConnectionManager(getServerPoolName());
                if (connectionManager.executeQuery("SELECT Nombre FROM " + this.getDealerDatabase() + ".inventariocalificaciones a, sicopdb.clasificaciones c where a.IdCalificacion=c.IdClasificacion And idinterfaz='" + connectionManagerInterfaz.getString("IdInterfaz") + "' And Vin='" + this.getParameter("NoSerie") + "';")) {
                    while (connectionManager.next()) {
                        view.addGroup(connectionManagerInterfaz.getString("Nombre"));
                        view.addPropertyValue("Clasificacion", connectionManager.getString("Nombre"));
                    }
                }
                connectionManager.close();
            }
        }
        connectionManagerInterfaz.close();
    }

    /**
     * One "Publicaciones en ..." group per interface referencing the VIN, then one entry per photo
     * row. Status 1 shows "Publicada" with a link to its Url, a non-empty Mensaje shows "Error"
     * with the message, anything else "Pendiente". An empty group separates entries.
     */
    private void getStatusInterfaces(SummaryView view) {
        view.addGroup("");
        ConnectionManager connectionManager;
        ConnectionManager connectionManagerInterfaz = new ConnectionManager(getServerPoolName());
        if (connectionManagerInterfaz.executeQuery("SELECT nombre, a.IdInterfaz FROM " + this.getDealerDatabase() + ".inventariointerfacesreferencia a, sicopdb.interfaces b where a.IdInterfaz=b.IdInterfaz and  vin = '" + this.getParameter("NoSerie") + "';")) {
            while (connectionManagerInterfaz.next()) {
                view.addGroup("Publicaciones en " + connectionManagerInterfaz.getString("Nombre"));
                connectionManager = new ConnectionManager(getServerPoolName());
                if (connectionManager.executeQuery(this.getQueryInterfacesDetalle(connectionManagerInterfaz.getString("IdInterfaz")))) {
                    while (connectionManager.next()) {
                        view.addPropertyValue("Foto", connectionManager.getString("idfoto"));
                        if ("1".equals(connectionManager.getString("Status"))) {
                            view.addPropertyValue("Status", "Publicada");
                            HTMLAnchor anchor = new HTMLAnchor(null, null, "a href='" + connectionManager.getString("Url") + "' target='_blank' ", null, null, connectionManager.getString("Url"));
                            view.addPropertyValue("URL", anchor);
                        } else if (!"".equals(connectionManager.getString("Mensaje"))) {
                            view.addPropertyValue("Status", "Error");
                            view.addComment("Mensaje", connectionManager.getString("Mensaje"));
                        } else {
                            view.addPropertyValue("Status", "Pendiente");
                        }
                        view.addGroup("");
                    }
                }
                connectionManager.close();
            }
        }
        connectionManagerInterfaz.close();
    }

    /**
     * Detail rows of one interface for the NoSerie parameter, joined to the reference table and
     * interface catalog on both VIN and IdInterfaz so rows of other interfaces or cars are
     * excluded.
     */
    private String getQueryInterfacesDetalle(String idInterfaz) {
        return "SELECT \n"
                + "    idfoto, Nombre, status, mensaje, Url\n"
                + "FROM\n"
                + "    " + this.getDealerDatabase() + ".inventariointerfaces a,\n"
                + "    " + this.getDealerDatabase() + ".inventariointerfacesreferencia b,\n"
                + "    sicopdb.interfaces c\n"
                + "WHERE\n"
                + "    a.vin = b.vin\n"
                + "        AND a.IdInterfaz = b.IdInterfaz\n"
                + "        AND a.IdInterfaz = c.IdInterfaz\n"
                + "        AND b.IdInterfaz = c.IdInterfaz\n"
                + "        AND b.vin = '" + this.getParameter("NoSerie") + "' And a.IdInterfaz='" + idInterfaz + "';";
    }

    /**
     * Search dialog of the list. Fields are prefilled from the InventarioFilter kept in the
     * session, guarded against a missing filter. Input names (ProspectoFilter, VINFilter, Mostrar,
     * UbicacionFilter, KilometrajeInicioFilter and so on) are the parameters getQuery reads, so
     * renaming one means renaming both. The default filter buttons submit to
     * inventario/search.html.
     */
    public void initFormFilters(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Búsqueda de Inventario", "Búsqueda de Inventario", false, false);
        Inventario inventario = new Inventario(getDatasource(this.getBDCPoolName()), baseDeDatos);
        InventarioFilter filtrosInventario = (InventarioFilter) getSessionObjectVariable("InventarioFilter");

        this.form = addForm("FiltersInventariosForm");
        InputSelect comboMarca;
        InputSelect comboAuto;
        InputSelect comboModelo;
        InputSelect comboProducto;
        InputSelect comboColores;
        InputSelect comboColoresInterior;
        this.form.addRow("20%");
        this.form.addCol();
        /*Activo filter*/
        this.form.add(getInputOptionsSiNo("Activo", "Activo", 2, filtrosInventario != null && filtrosInventario.getActivo() != null ? filtrosInventario.getActivo() : ""));

        this.form.addRow();
        this.form.addCol("60%");
        InputText campoProspecto = new InputText("ProspectoFilter", "Prospecto", 100, filtrosInventario != null && filtrosInventario.getProspecto() != null ? filtrosInventario.getProspecto() : "");
        campoProspecto.setRequired(false);
        this.form.add(campoProspecto);

        this.form.addCol("20%");
        InputText campoSerie = new InputText("VINFilter", "No. Serie", 100, filtrosInventario != null && filtrosInventario.getVin() != null ? filtrosInventario.getVin() : "");
        campoSerie.setRequired(false);
        this.form.add(campoSerie);

        this.form.addCol("20%");
        InputSelect comboMostrar = this.getInputSelectMostrarInventario(filtrosInventario);
        comboMostrar.setRequired(false);
        this.form.add(comboMostrar);

        this.form.addRow();
        // Three car layouts: free-text suggested-value fields, the cascading used-car selects of
        // addFormAutosFilterInventario, or the brand, auto, model, version and colour selects
        // below.
        boolean cambiosDaltonNuevos = "1".equals(this.getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
        if (cambiosDaltonNuevos) {
            this.form.addCol("20%");
            InputText inputText = new InputText("AutoSugeridoFilter", "Auto Sugerido", 50, "");
            inputText.setRequired(false);
            this.form.add(inputText);

            this.form.addCol("20%");
            inputText = new InputText("ModeloFilter", "Modelo", 4, "", CommonConstants.InputCaptureType.Integer);
            inputText.setRequired(false);
            this.form.add(inputText);
            
            this.form.addCol("20%");
            inputText = new InputText("VersionSugeridaFilter", "Version Sugerida", 50, "");
            inputText.setRequired(false);
            this.form.add(inputText);
            
            this.form.addCol("20%");
            inputText = new InputText("ColorSugeridoFilter", "Color Sugerido", 50, "");
            inputText.setRequired(false);
            this.form.add(inputText);
            
            this.form.addCol("20%");
            inputText = new InputText("ColorInteriorSugeridoFilter", "Color Interior Sugerido", 50, "");
            inputText.setRequired(false);
            this.form.add(inputText);
        } else {
            if (getSessionBoolean("HabilitarSeminuevos")) {
                this.addFormAutosFilterInventario("", inventario, filtrosInventario);
            } else {
                // Here only HabilitarMultimarca can add the brand select, since used-car sessions
                // took the branch above. Changing the brand reloads IdAutoFilter through its
                // dependency URL.
                if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                    this.form.addCol("20%");
                    comboMarca = this.getInputSelect("IdMarcaFilter", "Marca", (filtrosInventario != null && filtrosInventario.getMarca() != null ? filtrosInventario.getMarca() : ""));
                    comboMarca.addOptions(getServerPoolName(), sentences.getSentenceMarcas((filtrosInventario != null && filtrosInventario.getMarca() != null ? filtrosInventario.getMarca() : "")), "(SELECCIONAR)");
                    comboMarca.submitDependency("onchange", getURL("dependencies/multimarca/autos.html"), "IdAutoFilter");
                    comboMarca.setRequired(false);
                    this.form.add(comboMarca);
                }
                comboAuto = getInputSelect("IdAutoFilter", "Auto", (null == filtrosInventario ? "" : filtrosInventario.getAuto()));
                // Auto options use the saved filter brand when it is non-empty, otherwise the
                // session's IdMarca. Each select's submitDependency reloads the next one: auto to
                // model, model to version, version to colour.
                comboAuto.addOptions(getServerPoolName(), sentences.getSentenceAuto((null == filtrosInventario ? getSessionValue("IdMarca") : (!"".equals(filtrosInventario.getMarca()) ? filtrosInventario.getMarca() : getSessionValue("IdMarca")))), "(SELECCIONAR)");
                comboAuto.submitDependency("onchange", getURL("/dependencies/tradicional/modelos.html"), "ModeloFilter");
                comboAuto.setRequired(false);

                this.form.addCol("20%");
                this.form.add(comboAuto);

                comboModelo = getInputSelect("ModeloFilter", "Modelo", (null == filtrosInventario ? "" : filtrosInventario.getModelo()));
                comboModelo.addOptions(getServerPoolName(), sentences.getSentenceModelosAutomotriz((null == filtrosInventario ? "" : filtrosInventario.getAuto())), "(SELECCIONAR)");
                comboModelo.submitDependency("onchange", getURL("dependencies/tradicional/productos.html"), "IdProductoFilter");
                comboModelo.setRequired(false);

                this.form.addCol("20%");
                this.form.add(comboModelo);
                
                comboProducto = getInputSelect("IdProductoFilter", "Version", (null == filtrosInventario ? "" : filtrosInventario.getVersion()));
                comboProducto.addOptions(getServerPoolName(), sentences.getSentenceProductosAutomotriz((null == filtrosInventario ? "" : filtrosInventario.getAuto()), (null == filtrosInventario ? "" : filtrosInventario.getModelo())), "(SELECCIONAR)");
                comboProducto.submitDependency("onchange", getURL("dependencies/tradicional/colores.html"), "IdColorFilter");
                comboProducto.setRequired(false);
                this.form.addCol("20%");
                this.form.add(comboProducto);
                
                /*Agregar comboColores*/
                comboColores = getInputSelect("IdColorFilter", "Color", (null == filtrosInventario ? "" : filtrosInventario.getColor()));
                comboColores.addOptions(getServerPoolName(), sentences.getSentenceColorSeminuevos((null == filtrosInventario ? "" : filtrosInventario.getVersion()), this.getSessionValue("IdMarca"), "", "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                comboColores.setRequired(false);
                this.form.addCol("20%");
                this.form.add(comboColores);
                
                comboColoresInterior = getInputSelect("IdColorInteriorFilter", "Color Int.", (null == filtrosInventario ? "" : filtrosInventario.getColorInt()));
                // Interior colour options also depend on the saved exterior colour, so they narrow
                // once a colour was chosen.
                comboColoresInterior.addOptions(getServerPoolName(), sentences.getSentenceColorSeminuevos((null == filtrosInventario ? "" : filtrosInventario.getVersion()), this.getSessionValue("IdMarca"), (null == filtrosInventario ? "" : filtrosInventario.getColor()), "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
                this.form.addCol("20%");
                this.form.add(comboColoresInterior);
            }
        }
        this.form.addRow();
        this.form.addCol("50%");
        InputText campoUbicacion = new InputText("UbicacionFilter", "Ubicación", 50, filtrosInventario != null && filtrosInventario.getUbicacion() != null ? filtrosInventario.getUbicacion() : "");
        campoUbicacion.setRequired(false);
        this.form.add(campoUbicacion);

        this.form.addCol("50%");
        InputText campoInventario = new InputText("NoInventarioFilter", "No. de Inventario", 100, filtrosInventario != null && filtrosInventario.getVin() != null ? filtrosInventario.getVin() : "");
        campoInventario.setRequired(false);
        this.form.add(campoInventario);

        this.form.addRow();
        this.form.addCol("25%");
        InputText campoKilometrajeDesde = new InputText("KilometrajeInicioFilter", "Kilometraje desde", 100, filtrosInventario != null && filtrosInventario.getKilometrajeDesde() != null ? filtrosInventario.getKilometrajeDesde() : "", CommonConstants.InputCaptureType.Integer);
        campoKilometrajeDesde.setRequired(false);
        this.form.add(campoKilometrajeDesde);

        this.form.addCol("25%");
        InputText campoKilometrajeHasta = new InputText("KilometrajeFinFilter", "Kilometraje hasta", 100, filtrosInventario != null && filtrosInventario.getKilometrajeHasta() != null ? filtrosInventario.getKilometrajeHasta() : "", CommonConstants.InputCaptureType.Integer);
        campoKilometrajeHasta.setRequired(false);
        this.form.add(campoKilometrajeHasta);

        this.form.addCol("25%");
        InputText campoPrecioDesde = new InputText("PrecioInicioFilter", "Precio desde", 100, filtrosInventario != null && filtrosInventario.getPrecioDesde() != null ? filtrosInventario.getPrecioDesde() : "", CommonConstants.InputCaptureType.Integer);
        campoPrecioDesde.setRequired(false);
        this.form.add(campoPrecioDesde);

        this.form.addCol("25%");
        InputText campoPrecioHasta = new InputText("PrecioFinFilter", "Precio hasta", 100, filtrosInventario != null && filtrosInventario.getPrecioHasta() != null ? filtrosInventario.getPrecioHasta() : "", CommonConstants.InputCaptureType.Integer);
        campoPrecioHasta.setRequired(false);
        this.form.add(campoPrecioHasta);
        
        this.frame.add(this.form);
        this.initDefaultButtonsFilters("inventario/search.html");
        super.add(this.frame);
    }

    /**
     * Mostrar select whose codes getSummarySentence interprets: -1 all, 0 not sold, 1 sold, 2
     * reserved, 3 not reserved. Without a saved filter it starts at "0", so the list first hides
     * sold cars.
     */
    protected InputSelect getInputSelectMostrarInventario(InventarioFilter filtroInventario) {
        InputSelect select = getInputSelect("Mostrar", "Mostrar", filtroInventario != null && filtroInventario.getMostrar() != null ? filtroInventario.getMostrar() : "0");
        select.addOption("-1", "(Mostrar todos)");
        select.addOption("2", "Apartado");
        select.addOption("1", "Vendido");
        select.addOption("3", "No apartado");
        select.addOption("0", "No vendido", true);
        return select;
    }

    /**
     * Cascading used-car filter selects in the order brand, model, auto, version, colour, interior
     * colour, written into this.form. A select is built with preloaded options only when the saved
     * filter holds it and all its upstream values (model needs brand; auto needs brand and model;
     * version needs all three). Otherwise the generic builder creates it empty for the dependency
     * chain to fill.
     */
    protected void addFormAutosFilterInventario(String idDistribuidor, Table table, InventarioFilter filtro) {
        InputSelect comboProducto;
        InputSelect comboAuto;
        InputSelect comboModelo;
        InputSelect comboMarca;
        InputSelect comboColores;
        InputSelect comboColoresInterior;

        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            this.form.addCol("20%");
            comboMarca = getInputSelectMarcaSeminuevosNew("IdMarcaFilter", "Marca",(filtro != null && filtro.getMarca() != null ? filtro.getMarca() : ""), "(SELECCIONAR)", true);
            comboMarca.setRequired(false);
            this.form.add(comboMarca);
        }
        this.form.addCol("20%");
        if (filtro != null && filtro.getModelo() != null && filtro.getMarca() != null) {
            comboModelo = getInputSelect("ModeloFilter", "Modelo", filtro.getModelo());
            comboModelo.addOptions(getServerPoolName(), sentences.getSentenceModeloSemiNuevosNew(filtro.getMarca(), "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            comboModelo.submitDependency("onchange", getURL("dependencies/seminuevos/autos.html"), "IdProducto");
        } else {
            comboModelo = getInputSelectModeloSeminuevosNew("ModeloFilter", "Modelo", table, "","(SELECCIONAR)", true);
        }
        comboModelo.setRequired(false);
        this.form.add(comboModelo);
        this.form.addCol("20%");
        
        if (filtro != null && filtro.getAuto() != null && filtro.getMarca() != null && filtro.getModelo() != null) {
            comboAuto = getInputSelect("IdAutoFilter", "Auto", filtro.getAuto());
            comboAuto.addOptions(getServerPoolName(), sentences.geSentenceAutosSeminuevosNew(filtro.getMarca(), filtro.getModelo(), "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            comboAuto.submitDependency("onchange", getURL("dependencies/seminuevos/productos.html"), "Modelo");
        } else {
            comboAuto = getInputSelectAutoSeminuevosNew("IdAutoFilter", "Auto", null, "", "(SELECCIONAR)", true);
        }
        comboAuto.setRequired(false);
        this.form.add(comboAuto);
        this.form.addRow();
        this.form.addCol("20%");
        if (filtro != null && filtro.getMarca() != null && filtro.getAuto() != null && filtro.getModelo() != null && filtro.getVersion() != null) {
            comboProducto = getInputSelect("IdProductoFilter", "Version", filtro.getVersion());
            comboProducto.addOptions(getServerPoolName(), sentences.getSentenceProductoSemiNuevosNew(filtro.getMarca(), filtro.getAuto(), filtro.getModelo(), "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            comboProducto.submitDependency("onchange", getURL("dependencies/seminuevos/colores.html"), "IdColor");
        } else {
            comboProducto = getInputSelectProductoSeminuevosNew("IdProductoFilter", "Version", null, null, "(SELECCIONAR)", true);
        }

        comboProducto.setRequired(false);
        this.form.add(comboProducto);
        
        this.form.addCol("20%");
        if (filtro != null && filtro.getVersion() != null && filtro.getColor() != null) {
            comboColores = getInputSelect("IdColorFilter", "Color", filtro.getColor());
            comboColores.addOptions(getServerPoolName(), sentences.getSentenceColorSeminuevos(filtro.getVersion(), this.getSessionValue("IdMarca"), "", "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
            comboColores.submitDependency("onchange", this.getURL("dependencies/seminuevos/colores/interior.html"), "IdColorInterior");
        } else {
            comboColores = getInputSelectColoresSeminuevos("IdColorFilter", "Color", table, "", "(SELECCIONAR)", true, true);
        }
        comboColores.setRequired(false);
        this.form.add(comboColores);
        
        this.form.addCol("20%");
        if (filtro != null && filtro.getColorInt() != null && filtro.getVersion() != null && filtro.getColor() != null) {
            comboColoresInterior = getInputSelect("IdColorInteriorFilter", "Color Int.", filtro.getColorInt());
            comboColoresInterior.addOptions(getServerPoolName(), sentences.getSentenceColorInteriorSeminuevos(filtro.getVersion(), this.getSessionValue("IdMarca"), filtro.getColor(), "1".equals(this.getParametroDeSistema("Habilitar", "NuevoInventario"))), "(SELECCIONAR)");
        } else {
            comboColoresInterior = getInputSelectIdColorInteriorSeminuevos("IdColorInteriorFilter", "Color Int.", table, "", "(SELECCIONAR)");
        }
        comboColoresInterior.setRequired(false);
        this.form.add(comboColoresInterior);
    }
    //======================================== </app methods> ========================================
    
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appName, appListTitle);

        addLink(getStyle("tabs.css"));
        addParameter("gadgetPublicacion", this.getParameter("gadgetPublicacion"));
        addParameter("tipo", this.getParameter("tipo"));
        addParameter("idInterfaz", this.getParameter("idInterfaz"));
        addParameter("gatdgetStatus", this.getParameter("gatdgetStatus"));
        addParameter("IdValuacion", this.getParameter("IdValuacion"));

        Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
        Prospectos prospecto = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        prospecto.search("IdProspecto='" + (this.getToken(this.getParameter("IdProspecto"))) + "'");

        Valuacion valuacion = new Valuacion(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        valuacion.search("IdValuacion='" + (this.getToken(this.getParameter("IdValuacion"))) + "'");
        // A found appraisal overrides the prospect's car, model and colour, so the addInv path
        // preselects the appraised car in the used-car selects.
        if (!valuacion.isEmpty()) {
            prospecto.setValue("IdAuto", valuacion.getValue("IdAutoActual"));
            prospecto.setValue("IdProducto", valuacion.getValue("IdProductoActual"));
            prospecto.setValue("Modelo", valuacion.getValue("ModeloActual"));
            prospecto.setValue("IdColor", valuacion.getValue("IdColor"));
        }

        String temporalId;
        InventarioCalificaciones inventarioCalificacion = new InventarioCalificaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        switch (transaction) {
            case Delete:
            case Update:
                inventario.search("IdInventario='" + getParameter("IdInventario") + "'");
                temporalId = inventario.getValue("IdInventario");
                break;
            default:
                temporalId = "" + hashCode();
                break;
        }
        
        Tabs tabs = new Tabs(this.id + "Tabs", CommonConstants.PositionType.Left);
        tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales asociados al vehículo", true);
        addForm();
        this.form.addFrame("Datos del Auto");
        this.form.addRow();
        this.form.addCol("160px");
        switch(transaction){
            case Insert:
                // Inserts coming back with ReturnVal=InvAdd keep the typed NoSerie from the
                // request. Edits and deletes read NoSerie from the request too, so their links
                // must carry it.
                if(getParameter("ReturnVal").equalsIgnoreCase("InvAdd")){
                    this.form.add(getInputText("NoSerie", "No. Serie", 17, getParameter("NoSerie"), CommonConstants.InputCaptureType.Alphanumeric));
                }else{
                    this.form.add(getInputText("NoSerie", "No. Serie", 17, inventario, CommonConstants.InputCaptureType.Alphanumeric));
                }
                break;
            default:
                this.form.add(getInputText("NoSerie", "No. Serie", 17, getParameter("NoSerie"), CommonConstants.InputCaptureType.Alphanumeric));
        }
        
        this.form.add(new HTMLInput("IdInventario", null, "type='hidden' value='"+ temporalId +"'"));
        // uploadFotosTo reads TemporalId to find the temporary folder of the gallery uploads.
        this.form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
        this.form.addRow();
        boolean cambiosDaltonNuevos = "1".equals(this.getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
        // Suggested-values layout shows read-only viewers of the row found by NoSerie. Otherwise
        // used-car sessions get the cascading selects, filled from the prospect when adding from
        // an appraisal (addInv) or from the stored car, and other sessions get the catalog
        // selects.
        if(cambiosDaltonNuevos && isValidParameter("NoSerie")){
            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            if(connectionManager.executeQuery("select * from "+baseDeDatos+".inventario where NoSerie='"+getParameter("NoSerie")+"';")){
                if(connectionManager.next()){
                    this.form.addRow();
                    this.form.addCol("40%");
                    this.form.add(new Viewer("AutoSugerido", "Auto Sugerido", connectionManager.getString("autoSugerido")));
                    this.form.addCol("20%");
                    this.form.add(new Viewer("Modelo", "Modelo", connectionManager.getString("modelo")));
                    this.form.addCol("40%");
                    this.form.add(new Viewer("VersionSugerida", "Version sugerida", connectionManager.getString("versionSugerida")));
                    this.form.addRow();
                    this.form.addCol("50%");
                    this.form.add(new Viewer("ColorSugerido", "Color sugerido", connectionManager.getString("colorSugerido")));
                    this.form.addCol("50%");
                    this.form.add(new Viewer("ColorInteriorSugerido", "Color Interior sugerido", connectionManager.getString("colorInteriorSugerido")));
                }
            }
            connectionManager.close();
        }else{
            if (getSessionBoolean("HabilitarSeminuevos")) {
                if (getParameterBoolean("addInv")) {
                    this.addFormAutosSeminuevosNew(prospecto, true);
                } else {
                    this.addFormAutosSeminuevosNew(inventario, true);
                }
            } else {
                Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
                productos.search("IdProducto='" + inventario.getValue("IdProducto") + "'");
                Autos autos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                autos.search(" IdAuto='" + productos.getValue("IdAuto") + "' ");
                this.addFrameMarcasAutosProductosColoresInventario(autos, inventario, true, false, false);
            }
        }
        this.form.addRow();
        this.form.addCol();
        this.form.add(getInputText("NoMotor", "No. Motor", 20, inventario, CommonConstants.InputCaptureType.Alphanumeric));
        this.form.addCol();
        this.form.add(getInputText("Certificado", "Cert. Importación", 20, inventario, CommonConstants.InputCaptureType.Alphanumeric));
        this.form.addCol();
        // With addInv the values come from request parameters sent by the appraisal instead of the
        // stored car.
        if (getParameterBoolean("addInv")) {
            this.form.add(getInputText("Placas", "Placas", 20, getParameter("Placas"), CommonConstants.InputCaptureType.Alphanumeric));
        } else {
            this.form.add(getInputText("Placas", "Placas", 20, inventario, CommonConstants.InputCaptureType.Alphanumeric));
        }
        this.form.addCol();
        this.form.add(getInputDate("UltimaVerificacion", "Fecha Ultima Verificación", inventario.getValue("UltimaVerificacion")));
        this.form.addRow();
        // Profile "1" adds purchase price, so its row holds five 20% columns; other profiles get
        // four 25% columns.
        boolean admin = false;
        if(getSessionValue("IdPerfil").equals("1")){
            this.form.addCol("20%");
            if (getParameterBoolean("addInv")) {
                this.form.add(getInputText("PrecioCompra", "Precio de compra", 10, getParameter("PrecioCompra"), CommonConstants.InputCaptureType.Decimal));
            } else {
                this.form.add(getInputText("PrecioCompra", "Precio de compra", 10, inventario, CommonConstants.InputCaptureType.Decimal));
            }
            admin=true;
        }
        this.form.addCol(admin?"20%":"25%");
        if (getParameterBoolean("addInv")) {
            this.form.add(getInputText("PrecioVenta", "Precio de venta", 10, getParameter("PrecioVenta"), CommonConstants.InputCaptureType.Decimal));
        } else {
            this.form.add(getInputText("PrecioVenta", "Precio de venta", 10, inventario, CommonConstants.InputCaptureType.Decimal));
        }
        this.form.addCol(admin?"20%":"25%");
        /*El precio ofrecido es la ultima propuesta distinta de cero de la valuacion*/
        String precioOfrecido = "";
        // Scans Propuesta1 up to the count stored in Propuesta and stops at the first "0". With
        // Propuesta=3 and values 150000, 145000, 0, the loop takes 150000 then 145000 and stops,
        // leaving 145000. Only the addInv path shows this value.
        ValuacionPrecios valuacionprecios = new ValuacionPrecios(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        valuacionprecios.search("IdValuacion='" + (this.getParameter("IdValuacion")) + "'");
        for (int i = 1; i <= valuacionprecios.getInt("Propuesta"); i++) {
            if ("0".equals(valuacionprecios.getValue("Propuesta" + i))) {
                break;
            }
            precioOfrecido = valuacionprecios.getValue("Propuesta" + i);
        }
        if (getParameterBoolean("addInv")) {
            this.form.add(getInputText("PrecioOfrecido", "Precio ofrecido", 10, precioOfrecido, CommonConstants.InputCaptureType.Decimal));
        } else {
            this.form.add(getInputText("PrecioOfrecido", "Precio ofrecido", 10, inventario, CommonConstants.InputCaptureType.Decimal));
        }
        this.form.addCol(admin?"20%":"25%");
        this.form.add(getInputText("CostoFinanciero", "Costo Financiero", 10, inventario, CommonConstants.InputCaptureType.Decimal));

        this.form.addCol(admin?"20%":"25%");
        addFormStatusAuto(inventario);
        this.form.addRow();
        
        this.form.addCol();
        this.form.add(getInputText("NoInventario", "No. Inventario", 20, inventario, CommonConstants.InputCaptureType.Alphanumeric)); 
        this.form.addCol();
        this.form.add(getInputDate("Ingreso", "Fecha ingreso", inventario.getValue("Ingreso")));
        this.form.addCol();
        this.form.add(getInputText("Ubicacion", "Ubicación", 50, inventario));
        this.form.addCol();
        this.form.add(getInputText("Llaves", "No. de Llaves", 10, inventario, CommonConstants.InputCaptureType.Alphanumeric));
        this.form.addCol();
        this.form.add(getInputOptionsSiNo("Demo", "¿Es auto demo?", 2, inventario));
        
        this.form.addRow();
        this.form.addCol();
        this.form.add(getInputOptionsSiNo("Autorizado", "¿Auto Certificado?", 2, inventario));
        this.form.addCol();
        this.form.add(getInputOptionsSiNo("DemoPagado", "¿Es auto demo pagado?", 2, inventario));
        this.form.addCol();
        if (getParameterBoolean("addInv")) {
            this.form.add(getInputText("Kilometraje", "Kilometraje", 10, getParameter("Kilometraje"), CommonConstants.InputCaptureType.Decimal));
        } else {
            this.form.add(getInputText("Kilometraje", "Kilometraje", 10, inventario, CommonConstants.InputCaptureType.Decimal));
        }
        this.form.addCol();
        this.form.add(getInputOptionsSiNo("Nuevo", "Nuevo", 2, inventario));
        
        this.form.addRow();
        this.form.addCol();
        // One logo and one classification select per active publication interface of the dealer,
        // after a publication price field. Each select is named by its IdInterfaz and preselects
        // the stored InventarioCalificaciones value for temporalId.
        ConnectionManager interfaces = new ConnectionManager(getServerPoolName());
        Frame container = new Frame("Interfaces", "Sitios Especializados en Publicaciones");
        if (interfaces.executeQuery("SELECT    a.IdInterfaz, a.Nombre "
                + "FROM    sicopdb.interfaces a, sicopdb.distribuidoresinterfaces b "
                + "WHERE    a.IdInterfaz=b.IdInterfaz    "
                + "And IdDistribuidor='" + this.getSessionValue("IdDistribuidor") + "'   And ActivoInterfaz<>'0'    Order By a.IdInterfaz")) {
                 
                Layout layout = new Layout();
                layout.addRow();
                InputText inputText = getInputText("PrecioPublicacion", "Precio de Publicacion", 10, inventario.getValue("PrecioPublicacion"), CommonConstants.InputCaptureType.Integer);
                layout.addCol("20%");
                layout.add(inputText);
                layout.addCol("80%");
                layout.addRow();

                InputSelect select;
                String idLabel;
                HTMLImg img;
                int count = 1;
                while (interfaces.next()) {
                    idLabel = interfaces.getString("IdInterfaz");
                    interfaces.getString("Nombre");
                    inventarioCalificacion.search("IdInterfaz='" + idLabel + "' and IdInventario='" + temporalId + "'");
                    select = getInputSelect(idLabel, "", inventarioCalificacion.getValue("IdCalificacion"));
                    select.addOption("-1", "(SELECCIONAR)");
                    ConnectionManager calificacion = new ConnectionManager(this.getServerPoolName());
                    if (calificacion.executeQuery("SELECT a.IdClasificacion, Nombre FROM sicopdb.clasificaciones a, sicopdb.InterfacesClasificaciones b where a.IdClasificacion=b.IdClasificacion And IdInterfaz='" + interfaces.getString("IdInterfaz") + "' Order By Nombre;")) {
                        boolean ban = true;
                        while (calificacion.next()) {
                            // ban is true only for the first classification row of each interface.
                            select.addOption(calificacion.getString("IdClasificacion"), calificacion.getString("Nombre"), ban);
                            ban = false;
                        }
                    }
                    calificacion.close();
                    // Logo comes from logos.html when HasLogo finds its file, otherwise the
                    // empty-photo image.
                    img = new HTMLImg("LogoMarca" + interfaces.getString("IdInterfaz"), "class='logo' src='" + (HasLogo(interfaces.getString("IdInterfaz")) ? getURL("catalogs/inventario//logos.html?IdInterfaz=" + interfaces.getString("IdInterfaz")) : getSystemImage("photo/empty.png")) + "' style='max-width: 100px; max-height: 100px'");

                    layout.addCol("16.6%");
                    layout.add(img);
                    layout.addCol("16.6%");
                    layout.add(select);
                    /*dos interfaces por renglon*/
                    if (count == 2) {
                        layout.addRow();
                        count = 0;
                    }
                    count++;
                }
                container.add(layout);
        }
        interfaces.close();
        /*só se apresenta se for seminuevos*/
        if (getSessionBoolean("HabilitarSeminuevos")) {
            this.form.add(container);
        }

        this.form.addRow();
        this.form.addCol();
        if (getParameterBoolean("addInv")) {
            this.form.add(getInputTextArea("Equipo", "Descripción", 500, ""));
        } else {
            this.form.add(getInputTextArea("Equipo", "Descripción", 500, inventario));
        }
        this.form.addRow();
        this.form.addCol();
        if (getParameterBoolean("addInv")) {
            this.form.add(getInputTextArea("Observaciones", "Observaciones", 500, " "));
        } else {
            this.form.add(getInputTextArea("Observaciones", "Observaciones", 500, inventario));
        }
        tabs.add(form);

        tabs.addTab(getSystemImage("actions/gallery.png"), "Galería de Imágenes", "Contiene la galería de imagenes asociadas al vehículo");
        HTMLDiv div = new HTMLDiv("galeriaFotos");
        // The gallery tab is keyed by the IdInventario parameter and the same temporalId as the
        // hidden fields.
        div.add(getImagesGallery("FotosInventario", "Máximo 12 fotos", transaction, getParameter("IdInventario"), temporalId));
        tabs.add(div);

        this.frame.add(tabs);

        // Delete offers either Bloquear/Desbloquear or Intercambiar, chosen by the boton value the
        // grid sent. The label flips on Activo, so an inactive car shows Desbloquear. Both submit
        // to validacion/bloqueo/eliminacion.html with a confirmation text. The other transactions
        // get save buttons and the hidden ids.
        switch (transaction) {
            case Delete:
                initReturnButton(this.appURL + "index.html");
                if ("clear".equals(getParameter("boton"))) {
                    Button button = this.frame.addButton(getSystemImage("actions/cancel.png"), !inventario.getBoolean("Activo") ? "Desbloquear" : "Bloquear", !inventario.getBoolean("Activo") ? "Desbloquear" : "Bloquear el registro actual", CommonConstants.ButtonsType.Normal);
                    button.submit("onclick", getURL(this.appURL + "validacion/bloqueo/eliminacion.html"), false);
                    button.addParameter("boton", "clear");
                    button.addParameter("MensajeBloqueo", "¿Confirma que desea " + (!inventario.getBoolean("Activo") ? "desbloquear" : "bloquear") + " el registro?");
                } else {
                    this.frame.addButton(getSystemImage("actions/tomaauto.png"), "Intercambiar", "Intercambiar el registro actual", CommonConstants.ButtonsType.Normal).submit("onclick", getURL(this.appURL + "validacion/bloqueo/eliminacion.html"), false).addParameter("boton", "delete").addParameter("MensajeEliminar", "¿Confirma que desea Intercambiar el registro?");
                }
                break;
            default:
                switch (transaction) {
                    case Update:
                        this.frame.addButton(getSystemImage("actions/refresh.png"), "Actualizar Galeria", "Actualizar Galeria").submit("onclick", appURL + "actualizar.html", false).addParameter("ActualizarGaleria", "1").addParameter("NoSerie", getParameter("NoSerie")).addParameter("temporalId", temporalId);
                        
                        break;
                }
                // The publish buttons target insert.html by default. Update switches to
                // update.html and adds a publish-only button (PublicarGuardar=0). Every case gets
                // "Guardar y Publicar" (1).
                if (getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema(this.appName, "HabilitarBotonPublicaciones"))) {
                    String url = getURL(this.appURL + "insert.html");
                    switch (transaction) {
                        case Update:
                            url = getURL(this.appURL + "update.html");
                            this.frame.addButton(getSystemImage("actions/nube.png"), "Publicar", "Permite Publicar el auto.").submit("onclick", url).addParameter("PublicarGuardar", "0");
                            break;
                    }
                    this.frame.addButton(getSystemImage("actions/nube.png"), "Guardar y Publicar", "Permite Guardar y Publicar el auto.").submit("onclick", url).addParameter("PublicarGuardar", "1");
                }
                // Opened from the publication gadget, the default buttons return to its detail
                // page with the same status, type and interface.
                if (isValidParameter("gadgetPublicacion")) {
                    initDefaultButtons(this.appURL, "gadget/status/publicacion/detalle.html?gatdgetStatus=" + this.getParameter("gatdgetStatus") + "&tipo=" + this.getParameter("tipo") + "&idInterfaz=" + this.getParameter("idInterfaz") + "", false);
                } else {
                    initDefaultButtons(this.appURL);
                }
               
                // Carries the appraisal and prospect ids to the save request.
                this.frame.add(new HTMLInput("IdValuacion", null, "type='hidden' value='" + (this.getParameter("IdValuacion")) + "'"));
                this.frame.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + (this.getParameter("IdProspecto")) + "'"));
                break;
        }
        super.add(this.frame);
    }

    /**
     * True only when a file named after the interface id with .png exists in WebFiles\logos under
     * the files root.
     */
    private boolean HasLogo(String id) {
        File logo;
        boolean haslogo = false;
        String pathlogo = getRutaArchivos() + "WebFiles\\logos\\" + id + ".png";
        logo = new File(pathlogo);
        if (logo.exists()) {
            haslogo = true;
        }
        return haslogo;
    }

    /**
     * Assignment form for the car named by IdInventario. An unassigned car, when no order is being
     * generated, gets a prospect autocomplete and a save button to assignupdate.html. An assigned
     * car shows the prospect name and a remove button to assigndelete.html, unless the prospect is
     * not in this dealer's database. With isGenerarPedido only the generate pedido/boleto button
     * is added.
     */
    public void initFormAssign() {
        initForm(CommonConstants.TransactionType.Update, this.appName, this.appListTitle);
        Autos autos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
        Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
        Colores colores = new Colores(this.getDatasource(this.getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        String color;
        String colorInterior;
        boolean isAssign = false;
        boolean botonQuitar = true;

        addForm();
        if (connection.executeQuery(this.getSummarySentence(true)) && connection.next()) {
            this.form.addFrame("Datos del Prospecto");
            this.form.addRow();
            this.form.addCol("70%");
            if (connection.getString("IdProspecto").equalsIgnoreCase("") && !isValidParameter("isGenerarPedido")) {
                InputAutoComplete autoComplete = new InputAutoComplete("IdProspecto", "Prospecto", getURL("popup/prospectos.html"), 100);
                // With digitalization on, choosing a prospect also calls the scheduler URL that
                // sets its IdProspecto.
                if ("1".equals(getParametroDeSistema("Digitalizacion", "Inventario"))) {
                    autoComplete.setSelectionURL(getURL("scheduler/set/idprospecto.html?Inventario=1"));
                }
                autoComplete.setTextColumnId("NombreCompleto");

                this.form.add(autoComplete);
                isAssign = true;
            } else {
                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), this.getDealerDatabase());
                prospectos.search("IdProspecto = '" + connection.getString("IdProspecto") + "'");
                String nombreProspecto = prospectos.getValue("Nombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno");
                if (prospectos.isEmpty()) {
                    nombreProspecto = "Auto asigando en otro distribuidor y/o sin asignacion";
                    botonQuitar = false;
                }
                this.form.add(new Viewer("Asignado", "Auto Asignado a: ", nombreProspecto));
                // The current prospect id travels with the form so the remove request knows which
                // assignment to drop.
                addParameter("IdProspecto", connection.getString("IdProspecto"));
            }
            this.form.addCol("30%");
            this.form.addFrame("Datos de la unidad a asignar");
            productos.search(" IdProducto='" + connection.getString("IdProducto") + "' ");
            autos.search(" IdAuto='" + productos.getValue("IdAuto") + "' ");
            color = (colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "");
            colorInterior = (colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "");
            boolean cambiosDaltonNuevos = "1".equals(this.getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
            // Suggested-values layout re-reads the row by NoSerie for its viewers; otherwise the
            // catalog names found above are shown.
            if(cambiosDaltonNuevos){
                ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
                if(connectionManager.executeQuery("select * from "+baseDeDatos+".inventario where NoSerie='"+connection.getString("NoSerie")+"';")){
                    if(connectionManager.next()){
                        this.form.addRow();
                        this.form.addCol("33.33%");
                        this.form.add(new Viewer("NoSerie", "No de serie", connection.getString("NoSerie")));
                        this.form.addCol("33.33%");
                        this.form.add(new Viewer("AutoSugerido", "Auto Sugerido", connectionManager.getString("autoSugerido")));
                        this.form.addCol("10%");
                        this.form.addRow();
                        this.form.add(new Viewer("Modelo", "Modelo", connectionManager.getString("modelo")));
                        this.form.addCol("33.33%");
                        this.form.add(new Viewer("VersionSugerida", "Version sugerida", connectionManager.getString("versionSugerida")));
                        this.form.addCol("33.33%");
                        this.form.add(new Viewer("ColorSugerido", "Color sugerido", connectionManager.getString("colorSugerido")));
                        this.form.addCol("33.33%");
                        this.form.add(new Viewer("ColorInteriorSugerido", "Color Interior sugerido", connectionManager.getString("colorInteriorSugerido")));
                    }
                }
                connectionManager.close();
            }else{
                this.form.addRow();
                this.form.addCol("33.33%");
                this.form.add(new Viewer("NoSerie", "No de serie", connection.getString("NoSerie")));
                this.form.addCol("33.33%");
                this.form.add(new Viewer("Auto", "Auto", autos.getValue("Nombre")));
                this.form.addCol("33.33%");
                this.form.add(new Viewer("Producto", "Version", productos.getValue("Nombre")));
                this.form.addRow();
                this.form.addCol("33.33%");
                this.form.add(new Viewer("Color", "Color", color));
                this.form.addCol("33.33%");
                this.form.add(new Viewer("ColorInterior", "Color Interior", colorInterior));
                this.form.addCol("33.33%");
                this.form.add(new Viewer("Modelo", "Modelo", connection.getString("modelo")));
            }

            this.form.addRow();
            this.form.addCol("33.33%");
            this.form.add(new Viewer("NoInventario", "No. Inventario", connection.getString("NoInventario")));
            this.form.addCol("33.33%");
            this.form.add(new Viewer("NoMotor", "No. Motor", connection.getString("NoMotor")));
            this.form.addCol("33.33%");
            this.form.add(new Viewer("Certificado", "Certificado", connection.getString("Certificado")));
            this.form.addRow();
            this.form.addCol("25%");
            this.form.add(new Viewer("Ubicacion", "Ubicacion", connection.getString("Ubicacion")));
            this.form.addCol("25%");
            this.form.add(new Viewer("llaves", "No. Llaves", connection.getString("llaves")));
            this.form.addCol("33.33%");
            this.form.add(new Viewer("Ingreso", "Ingreso", connection.getDateLabel("Ingreso")));
            this.form.addRow();
            this.form.addCol();
            this.form.add(new ViewerComment("Equipo", "Equipo", connection.getString("Equipo")));
            this.form.addRow();
            this.form.addCol();
            this.form.add(new ViewerComment("Observaciones", "Observaciones", connection.getString("Observaciones")));
        }

        this.initReturnButton(this.appURL + "index.html");
        // Order generation passes the return URLs and desktop flag on to generarpedido.html.
        if (isValidParameter("isGenerarPedido")) {
            String label = this.getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido";
            this.frame.addButton(getSystemImage("actions/excel.png"), "Generar " + label, "Permite Generar un " + label).submit("onclick", getURL("prospectos/ordenventa/generarpedido.html")).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage", getParameter("openDesktopPage"));
        } else {
            if (isAssign) {
                this.frame.addButton(getSystemImage("actions/save.png"), "Guardar asignación", "Guarda los cambios hechos al registro actual", CommonConstants.ButtonsType.Normal).submit("onclick", getURL(this.appURL + "assignupdate.html"));
            }
            if (!isAssign && botonQuitar) {
                this.frame.addButton(getSystemImage("actions/delete.png"), "Quitar asignación", "Quita los cambios hechos al registro actual", CommonConstants.ButtonsType.Normal).submit("onclick", getURL(this.appURL + "assigndelete.html"));
            }

        }
        connection.close();
        this.frame.add(this.form);
        super.add(this.frame);
    }

    /**
     * Catalog selects for the car. Multibrand: brand, auto and model in thirds, then version,
     * colour and, when colorInterior is set, interior colour. Single brand: auto 40%, model 10%,
     * version 50%, then colours at 50% each. When getIsMobile is "1", most selects start a new
     * row. Without interior colour on desktop an empty 50% column fills the row. requered reaches
     * only the single-brand colour selects, cotizacion only its version select.
     */
    private void addFrameMarcasAutosProductosColoresInventario(Autos autos, Table table, boolean colorInterior, boolean requered, boolean cotizacion) {
        this.form.addRow();
        if (getSessionBoolean("HabilitarMultimarca")) {
            this.form.addCol("33.3%");
            this.form.add(getInputSelectIdMultiMarca(table, autos.getValue("IdMarca")));
            if ("1".equals(getIsMobile())) {
                this.form.addRow();
            }
            this.form.addCol("33.3%");
            this.form.add(getInputSelectAutoMultiMarca(autos.getValue("IdMarca"), autos));
            if ("1".equals(getIsMobile())) {
                this.form.addRow();
            }
            this.form.addCol("33.3%");
            this.form.add(getInputSelectModeloMultiMarca(table, autos.getValue("IdAuto")));
            this.form.addRow();
            this.form.addCol((!colorInterior) ? "50%" : "33.3%");
            this.form.add(getInputSelectIdProductoMultiMarca(table, autos.getValue("IdAuto")));
            if ("1".equals(getIsMobile())) {
                this.form.addRow();
            }
            this.form.addCol((!colorInterior) ? "50%" : "33.3%");
            this.form.add(getInputSelectIdColorMultiMarca(table, table.getValue("IdProducto"), false));
            if (colorInterior) {
                if ("1".equals(getIsMobile())) {
                    this.form.addRow();
                }
                this.form.addCol("50%");
                this.form.add(getInputSelectIdColorMultiMarcaInterior(table, table.getValue("IdProducto"), true));
            } else {
                if ("0".equals(getIsMobile())) {
                    this.form.addCol("50%");
                }
            }
        } else {
            this.form.addCol("40%");
            this.form.add(getInputSelectAuto(getSessionValue("IdMarca"), autos));
            if ("1".equals(getIsMobile())) {
                this.form.addRow();
            }
            this.form.addCol("10%");
            this.form.add(getInputSelectModelo(table, autos.getValue("IdAuto")));
            if ("1".equals(getIsMobile())) {
                this.form.addRow();
            }
            this.form.addCol("50%");
            this.form.add(getInputSelectIdProducto(table, autos.getValue("IdAuto"), cotizacion));
            this.form.addRow();
            this.form.addCol("50%");
            this.form.add(getInputSelectIdColor(table, table.getValue("IdProducto"), false, requered));
            if (colorInterior) {
                if ("1".equals(getIsMobile())) {
                    this.form.addRow();
                }
                this.form.addCol("50%");
                this.form.add(getInputSelectIdColorInterior(table, table.getValue("IdProducto"), requered));
            } else {
                if ("0".equals(getIsMobile())) {
                    this.form.addCol("50%");
                }
            }
        }
    }

    /**
     * POSTs the form's VIN, spaces removed, and the session's IdBaseDeDatos to the URLPublicacion
     * system parameter, then shows one message per site in the reply. Reading and parsing errors
     * are shown by the inner catch. Connection and write errors are logged and shown by the outer
     * catches. The baseDeDatos argument is where each returned VIN is looked up to name the car.
     */
    protected void getPublicarFotos(String baseDeDatos) throws JSONException {
        String responseText = "";
        InputStreamReader in;
        try {
            URL url = new URL(this.getParametroDeSistema(appName, "URLPublicacion"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setUseCaches(false);

            BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            // For NoSerie "ABC 123" the body carries vin "ABC123" inside a Units array of one
            // element.
            String content = "{\n\n\"Units\": [\n\n{ \"vin\":\"" + getParameter("NoSerie").replace(" ","") + "\" , \"dealer\":\"" + this.getSessionValue("IdBaseDeDatos") + "\" }\n\n]\n\n}";
            wr.write(content);
            wr.flush();
            wr.close();

            try {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader buffered = new BufferedReader(in);
                StringBuilder builder = new StringBuilder();

                String line;
                while ((line = buffered.readLine()) != null) {
                    builder.append(line);
                }
                connection.disconnect();
                /*Se quita el envoltorio {"PublishStatus": ... } para quedarse con el arreglo*/
                responseText = builder.toString().replace("{\"PublishStatus\":", "");
                JSONArray jsonArray = new JSONArray(responseText.substring(0, responseText.length() - 1));

                JSONObject json;
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Publicaciones");
                
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    Inventario inventario = new Inventario(getDatasource(getServerPoolName()), baseDeDatos);
                    inventario.search("NoSerie='"+json.getString("vin")+"'");
                    Productos productos = new Productos(getDatasource(getServerPoolName()), (!this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos") ? this.getBrandDatabase() : this.getCorporateCatalogsSeminuevos()));
                    productos.search("IdProducto = '" + inventario.getValue("IdProducto") + "'");
                    Autos autos = new Autos(getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
                    autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'");
                    getResponseScript().addMessageSubtitle("Procesando Vin- " + json.getString("vin") + " del auto- "
                            + autos.getValue("Nombre")+" "+ productos.getValue("Nombre")
                            + ", en el sitio- " + json.getString("sitio"));
                    // A mensaje of exactly "OK" counts as published and shows a link to the
                    // returned url; any other text is shown as the error.
                    if (json.getString("mensaje").equals("OK")) {
                        getResponseScript().addInfo("Se publico correctamente el auto en la siguiente <a href=\"" + json.getString("url") + "\" target=\"_blank\">URL</a>");
                    } else {
                        getResponseScript().addError(json.getString("mensaje"));
                    }
                }
                getResponseScript().showMessage();
                
            } catch (Exception e) {
                e.toString();
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Publicaciones");
                getResponseScript().addError(e.toString());
                getResponseScript().showMessage();
            }
        } catch (MalformedURLException ex) {
            Logger.getLogger(FeedBackPage.class.getName()).log(Level.SEVERE, null, ex);
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Publicaciones");
            getResponseScript().addError(ex.toString());
            getResponseScript().showMessage();
        } catch (IOException ex) {
            Logger.getLogger(FeedBackPage.class.getName()).log(Level.SEVERE, null, ex);
            getResponseScript().cleanMessage();  
            getResponseScript().setMessageTitle("Publicaciones");
            getResponseScript().addError(ex.toString());
            getResponseScript().showMessage();
        }

    }

/*Imagenes gallery*/   
    protected HTMLTable getGaleriaAutos(CommonConstants.TransactionType transaction,String NoSerie, String temporalId){
     // Gallery in a one-cell table, keyed by the NoSerie request parameter rather than by
     // IdInventario.
     HTMLTable layout = new HTMLTable();
     layout.addRow();
     layout.addCol();
     layout.add(getImagesGallery("FotosInventario", "Máximo 12 fotos", transaction, getParameter("NoSerie"), temporalId));
     return layout;
    }
    
    protected String getQuery(){
        // Row query for the current page, with the Limit clause.
        return getQuery(false);
    }

    /**
     * Appends the search filters to getSummarySentence(false, false, count), which ends in a
     * condition. w starts as a space, so every filter is added as " And condition". A sample
     * result: "... where i.Activo = 1 And Vendido = 0 And NoSerie Like '%ABC%' Limit 0, 100".
     * Partial text filters use Like '%value%'; id filters use equality or product subqueries.
     */
    protected String getQuery(boolean count) {
        String w = " ";
        String s = "";
        String g = "";

        if (isValidParameter("IdMarcaFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "i.IdProducto In (";
            w = w + "Select ";
            w = w + "  b.IdProducto ";
            w = w + "From ";
            w = w + "  " + getCorporateCatalogsSeminuevos() + ".Autos a, " + getCorporateCatalogsSeminuevos() + ".Productos b ";
            w = w + "Where ";
            w = w + "  a.IdAuto = b.IdAuto And ";
            w = w + "  a.IdMarca = '" + getParameter("IdMarcaFilter") + "'";
            w = w + ") ";
        }
        boolean cambiosDaltonNuevos = "1".equals(this.getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
        // Suggested-values mode filters on the suggested text columns; otherwise on catalog ids.
        if(cambiosDaltonNuevos){
            if(isValidParameter("AutoSugeridoFilter")){
                if(w.length() > 0){
                    w = w + " And ";
                }
                w = w + " autoSugerido like '%" + getParameter("AutoSugeridoFilter") + "%' ";
            }
            if(isValidParameter("ModeloFilter")){
                if(w.length() > 0){
                    w = w + " And ";
                }
                w = w + " Modelo like '%" + getParameter("ModeloFilter") + "%' ";
            }
            
            if(isValidParameter("VersionSugeridaFilter")){
                if(w.length() > 0){
                    w = w + " And ";
                }
                w = w + " versionSugerida like '%" + getParameter("VersionSugeridaFilter") + "%' ";
            }
            
            if(isValidParameter("ColorSugeridoFilter")){
                if(w.length() > 0){
                    w = w + " And ";
                }
                w = w + " colorSugerido like '%" + getParameter("ColorSugeridoFilter") + "%' ";
            }
            
            if(isValidParameter("ColorInteriorSugeridoFilter")){
                if(w.length() > 0){
                    w = w + " And ";
                }
                w = w + " colorInteriorSugerido like '%" + getParameter("ColorInteriorSugeridoFilter") + "%' ";
            }
        }else{
            if (isValidParameter("IdAutoFilter")) {
                if (w.length() > 0) {
                    w = w + " And ";
                }
                w = w + "i.IdProducto In (Select b.IdProducto From " + getCorporateCatalogsSeminuevos() + ".Autos a, ";
                // Single-brand sessions use the session's Marca value as the database holding
                // Productos.
                if (!this.getSessionBoolean("HabilitarMultimarca") && !(this.getSessionBoolean("HabilitarSeminuevos") )) {
                    w = w + getSessionValue("Marca");
                } else {
                    w = w + getCorporateCatalogsSeminuevos();
                }
                w = w + ".Productos b Where a.IdAuto = b.IdAuto And a.IdAuto = '" + getParameter("IdAutoFilter") + "') ";
            }
            if (isValidParameter("IdColorFilter")) {
                if (w.length() > 0) {
                    w = w + " And ";
                }
                w = w + "i.IdColor = '" + getParameter("IdColorFilter") + "' ";
            }
            if (isValidParameter("IdColorInteriorFilter")) {
                if (w.length() > 0) {
                    w = w + " And ";
                }
                w = w + "i.IdColorInterior = '" + getParameter("IdColorInteriorFilter") + "' ";
            }
            
            if (isValidParameter("IdProductoFilter")) {
                if (w.length() > 0) {
                    w = w + " And ";
                }
                w = w + "i.IdProducto In (Select a.IdProducto From ";
                if (!this.getSessionBoolean("HabilitarMultimarca") && !(this.getSessionBoolean("HabilitarSeminuevos") )) {
                    w = w + getSessionValue("Marca");
                } else {
                    w = w + "sicopdb";
                }
                w = w + ".Productos a Where a.IdProducto = '" + getParameter("IdProductoFilter") + "') ";
            }
                
        }

        if (isValidParameter("ProspectoFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            // Matches the prospect filter against the full name built from the four name parts in
            // the session's BaseDeDatos.
            w = w + "i.IdProspecto In (Select IdProspecto From " + getSessionValue("BaseDeDatos") + ".Prospectos Where Concat(Nombre, ' ', SegundoNombre, ' ', Paterno, ' ', Materno) Like '%" + getParameter("ProspectoFilter") + "%') ";
        }
        if (isValidParameter("VINFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "NoSerie Like '%" + getParameter("VINFilter") + "%' ";
        }

        if (isValidParameter("UbicacionFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "Ubicacion Like '%" + getParameter("UbicacionFilter") + "%' ";
        }
        if (isValidParameter("NoInventarioFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "NoInventario Like '%" + getParameter("NoInventarioFilter") + "%' ";
        }
        
        if (isValidParameter("ModeloFilter") && !"-1".equals(getParameter("ModeloFilter"))) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "i.Modelo Like '%" + getParameter("ModeloFilter") + "%' ";
        }
        if (isValidParameter("StatusFilter") && !"-1".equals(getParameter("StatusFilter"))) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "Status = '" + getParameter("StatusFilter") + "' ";
        }
        if (isValidParameter("AutorizadoFilter") && !"-1".equals(getParameter("AutorizadoFilter"))) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "Autorizado = " + getParameter("AutorizadoFilter") + " ";
        }

        // Both bounds give a Between, one bound a >= or <=. Inicio 10000 and Fin 50000 give
        // "Kilometraje Between 10000 And 50000". The price filter below works the same way on
        // precioCompra.
        if (isValidParameter("KilometrajeInicioFilter") && isValidParameter("KilometrajeFinFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "Kilometraje Between " + getParameter("KilometrajeInicioFilter") + " And  " + getParameter("KilometrajeFinFilter") + " ";
        } else if (isValidParameter("KilometrajeInicioFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "Kilometraje >= " + getParameter("KilometrajeInicioFilter") + " ";
        } else if (isValidParameter("KilometrajeFinFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "Kilometraje <= " + getParameter("KilometrajeFinFilter") + " ";
        }
        if (isValidParameter("PrecioInicioFilter") && isValidParameter("PrecioFinFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "precioCompra Between " + getParameter("PrecioInicioFilter") + " And  " + getParameter("PrecioFinFilter") + " ";
        } else if (isValidParameter("PrecioInicioFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "precioCompra >= " + getParameter("PrecioInicioFilter") + " ";
        } else if (isValidParameter("PrecioFinFilter")) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + "precioCompra <= " + getParameter("PrecioFinFilter") + " ";
        }
        // lventa=1 adds Vendido = 0 on top of any Mostrar condition.
        if (getParameterInteger("lventa") == 1) {
            if (w.length() > 0) {
                w = w + " And ";
            }
            w = w + " Vendido = 0 ";
        }

        /*Paginacion de 100 registros*/
        if (!count) {
            // Page 3 gives offset (3 - 1) * 100 = 200, so "Limit 200, 100". The long cast keeps
            // "200.0" out of the SQL, since getCurrentPage returns a double. Count mode leaves the
            // Limit out so Total covers all matches.
            g = g + "Limit " + (long) (this.getCurrentPage() - 1) * 100 + ", 100 ";
        }
        s = s + this.getSummarySentence(false, false, count) + w + g;

        return s;

    }

    /** The auto's name on the row's background colour: rojo sold, verde the session's prospect, amarillo another prospect. */
    protected String addColorFondoAuto(String color, String auto) {
        // Any other colour name returns the plain auto text; the known ones wrap it in a
        // full-width div with a hex background.
        String fondo = "rojo".equals(color) ? "#f8b4b4" : "verde".equals(color) ? "#b9e7b0" : "amarillo".equals(color) ? "#fbeea0" : "";
        return fondo.isEmpty() ? auto : "<div style='background-color: " + fondo + "; width: 100%;'>" + auto + "</div>";
    }

    /** Brand, model, auto, version and colours of the used-cars catalog, with the table's values selected. */
    protected void addFormAutosSeminuevosNew(Table table, boolean colorInterior) {
        // Quotes are doubled and backslashes escaped before the ids go into the search text, so an
        // id O'X is searched as O''X. The auto comes from the table's IdAuto when set, otherwise
        // from the product's, so a valuation row without IdAuto still resolves through its
        // product.
        Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
        productos.search("IdProducto='" + table.getValue("IdProducto").replace("\\", "\\\\").replace("'", "''") + "'");
        Autos autos = new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='" + (table.isEmpty("IdAuto") ? productos.getValue("IdAuto") : table.getValue("IdAuto")).replace("\\", "\\\\").replace("'", "''") + "'");
        this.form.addRow();
        this.form.addCol("33.3%");
        this.form.add(getInputSelectMarcaSeminuevosNew(autos.getValue("IdMarca")));
        this.form.addCol("33.3%");
        this.form.add(getInputSelectModeloSeminuevosNew(table, autos.getValue("IdMarca")));
        this.form.addCol("33.3%");
        this.form.add(getInputSelectAutoSeminuevosNew(table, autos));
        this.form.addRow();
        this.form.addCol(colorInterior ? "33.3%" : "50%");
        this.form.add(getInputSelectProductoSeminuevosNew(table, autos));
        this.form.addCol(colorInterior ? "33.3%" : "50%");
        this.form.add(getInputSelectColoresSeminuevos(table, table.getValue("IdProducto"), false));
        if (colorInterior) {
            this.form.addCol("33.3%");
            this.form.add(getInputSelectIdColorInteriorSeminuevos(table, table.getValue("IdProducto")));
        }
    }

    /** The car's status: 1 on consignment, 2 own (as the list and summary show it). */
    protected void addFormStatusAuto(Inventario inventario) {
        InputSelect status = getInputSelect("Status", "Status", inventario.getValue("Status"));
        // The empty first option lets a car without status show (SELECCIONAR); the field is not
        // required.
        status.addOption("", "(SELECCIONAR)");
        status.addOption("1", "A consignacion");
        status.addOption("2", "Propio");
        status.setRequired(false);
        this.form.add(status);
    }

    /** The serial number (NoSerie, spaces removed) is a VIN of 17 characters. */
    protected boolean vaildateVin() {
        // A missing NoSerie counts as empty and fails. Spaces are removed before counting, so 19
        // characters with two spaces pass as 17.
        String vin = getParameter("NoSerie") == null ? "" : getParameter("NoSerie").replace(" ", "");
        return vin.length() == 17;
    }

    /**
     * Moves the photos the form sent (RequestFileName, uploaded by photos.html into the user's temporary folder) to the
     * folder of the dealer's pictures (image.html serves them from there) and records each in InventarioFoto of the
     * database; the first photo of a car without a main one becomes its main photo. Returns how many photos the car has.
     */
    protected int uploadFotosTo(String carpeta, String baseDeDatos, String idInventario) {
        String[] nombres = getParameterValues("RequestFileName");
        String temporal = "c:\\temp\\" + getSessionValue("IdUsuario") + "\\";
        File destino = new File(getRutaArchivos() + "WebFiles\\Pictures\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\" + carpeta + "\\");
        String pool = getServerPoolName();
        String tabla = baseDeDatos + ".InventarioFoto";
        if (nombres != null && idInventario != null && !idInventario.isEmpty() && (destino.exists() || destino.mkdirs())) {
            // The first photo inserted becomes main only when the car has no main photo yet.
            // principal clears after the first successful insert, so a failed insert passes the
            // flag to the next file.
            boolean principal = queryInteger(pool, "Select Count(*) From " + tabla + " Where IdInventario = ? And Principal = 1", idInventario) == 0;
            for (String nombre : nombres) {
                String archivo = new File(nombre.replace('\\', '/')).getName();
                // Looks in the TemporalId subfolder first, then directly in the user's temporary
                // folder. Files found in neither, or names without an extension or starting with a
                // dot (punto <= 0), are skipped.
                File origen = new File(temporal + getParameter("TemporalId") + "\\" + archivo);
                if (!origen.exists()) {
                    origen = new File(new File(temporal), archivo);
                }
                int punto = archivo.lastIndexOf('.');
                if (!origen.exists() || punto <= 0) {
                    continue;
                }
                // Ids join the inventory id, the current milliseconds and abs(hashCode % 1000), a
                // value from 0 to 999; abs is needed because hashCode and % can be negative. For
                // id 87 and "Frente.JPG" the file becomes 87_<millis>_<n>.jpg, extension
                // lower-cased.
                String idFoto = idInventario + "_" + System.currentTimeMillis() + "_" + Math.abs(archivo.hashCode() % 1000);
                File foto = new File(destino, idFoto + archivo.substring(punto).toLowerCase());
                try {
                    java.nio.file.Files.move(origen.toPath(), foto.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    registerError("uploadFotosTo", e);
                    continue;
                }
                // The VIN is stored with each photo so getFoto can also find photos by VIN.
                if (executeSentence(pool, "Insert Into " + tabla + " (IdInventario, IdFoto, Principal, Nombre, VIN) Values (?, ?, ?, ?, ?)",
                        idInventario, idFoto, principal ? 1 : 0, foto.getName(), getParameter("NoSerie") == null ? "" : getParameter("NoSerie").replace(" ", ""))) {
                    principal = false;
                }
            }
        }
        // Total photos of the car after the move, counting ones stored earlier.
        return queryInteger(pool, "Select Count(*) From " + tabla + " Where IdInventario = ?", idInventario);
    }

    /** The photos (IdFoto) of the car in the inventory database, those of the VIN too when one is given. */
    protected List<String> getFoto(String idInventario, String vin) {
        List<String> fotos = new ArrayList<>();
        // The ? <> '' guard keeps an empty or null VIN from matching every photo stored with an
        // empty VIN; then only the IdInventario match applies.
        for (List<String> row : queryRows(getServerPoolName(), "Select IdFoto From " + this.baseDeDatos + ".InventarioFoto Where IdInventario = ? Or (? <> '' And VIN = ?)",
                idInventario, vin == null ? "" : vin, vin == null ? "" : vin)) {
            fotos.add(row.get(0));
        }
        return fotos;
    }

    /**
     * Sends the form's car (NoSerie) to the dealer's active interfaces: a reference of the VIN for each interface
     * (InventarioInterfacesReferencia) and one row for each of its photos (InventarioInterfaces), as
     * interfaces/insert.html does for the cars it is given.
     */
    protected void getInventarioIntefaz(String baseDeDatos) {
        String vin = getParameter("NoSerie") == null ? "" : getParameter("NoSerie").replace(" ", "");
        if (vin.isEmpty()) {
            return;
        }
        String pool = getServerPoolName();
        List<String> fotos = getFoto(getParameter("IdInventario"), vin);
        // For each active interface of the dealer, the old reference and detail rows of this VIN
        // are deleted before inserting, so calling again leaves one reference per VIN and
        // interface. Detail rows start with Status 0, which getStatusInterfaces shows as Pendiente
        // unless a Mensaje is set.
        for (List<String> interfaz : queryRows(pool, "Select a.IdInterfaz From sicopdb.interfaces a, sicopdb.distribuidoresinterfaces b Where a.IdInterfaz = b.IdInterfaz And b.IdDistribuidor = ? And b.ActivoInterfaz <> '0'",
                getSessionValue("IdDistribuidor"))) {
            String idInterfaz = interfaz.get(0);
            executeSentence(pool, "Delete From " + getDealerDatabase() + ".InventarioInterfacesReferencia Where vin = ? And IdInterfaz = ?", vin, idInterfaz);
            executeSentence(pool, "Insert Into " + getDealerDatabase() + ".InventarioInterfacesReferencia (vin, IdInterfaz, url, Accion, idinventario) Values (?, ?, '', 0, ?)",
                vin, idInterfaz, getParameter("IdInventario"));
            executeSentence(pool, "Delete From " + getDealerDatabase() + ".InventarioInterfaces Where VIN = ? And IdInterfaz = ?", vin, idInterfaz);
            // A car without photos still gets one detail row, with an empty IdFoto, so the
            // interface lists it.
            for (String idFoto : fotos.isEmpty() ? java.util.Collections.singletonList("") : fotos) {
                executeSentence(pool, "Insert Into " + getDealerDatabase() + ".InventarioInterfaces (VIN, IdInterfaz, IdFoto, Accion, Status, IdInventario) Values (?, ?, ?, 0, 0, ?)",
                    vin, idInterfaz, idFoto, getParameter("IdInventario"));
            }
        }
    }

}
