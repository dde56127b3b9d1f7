/*
 * Runs the inventory search and fills MainGrid with one row per matching vehicle. When back is
 * return, the constructor only closes the dialog. On a filter request, first load or page
 * navigation, it stores a new InventarioFilter in the session and renders the grid. Any other
 * request drops the stored filter and redirects to the inventory index. getBusquedaFilters reads
 * the record count and derives the paging, then walks the result set, looking up prospect,
 * executive, product, auto and brand records for each row to build its cells.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends FormPage {
    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // With back=return the page only hides the modal dialog; no query runs and no grid is
        // touched.
        if ("return".equals(getParameter("back"))) {
            getResponseScript().hideModalDialog();
        } else {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            // Every one of these triggers, paging included, replaces the stored filter with the
            // sixteen values posted in this request.
            if ("filter".equals(getParameter("boton"))||isValidParameter("CargaInicial")||isValidParameter("NavigateTo")) {
                setSessionVariable("InventarioFilter",new InventarioFilter(
                        getParameter("Activo"),
                        getParameter("ProspectoFilter"),
                        getParameter("VINFilter"),
                        getParameter("Mostrar"),
                        getParameter("IdMarcaFilter"),
                        getParameter("ModeloFilter"),
                        getParameter("IdAutoFilter"),
                        getParameter("IdProductoFilter"),
                        getParameter("IdColorFilter"),
                        getParameter("IdColorInteriorFilter"),
                        getParameter("UbicacionFilter"),
                        getParameter("NoInventarioFilter"),
                        getParameter("KilometrajeInicioFilter"),
                        getParameter("KilometrajeFinFilter"),
                        getParameter("PrecioInicioFilter"),
                        getParameter("PrecioFinFilter")
                ));
                getResponseScript().hideModalDialog();
                // The rows come from getQuery, while the record count is read inside through
                // getQuery(true) on a separate connection.
                getBusquedaFilters(connection,getQuery());
            }else{
                // Without a trigger the stored filter is discarded and the browser is sent back to
                // the inventory index.
                cleanSessionVariable("InventarioFilter");
                getResponseScript().redirect("catalogs/inventario/index.html");
            }
            // Closed only after getBusquedaFilters has read the whole result set.
            connection.close();
            getResponseScript().cleanContainer("MainFrameInformationDisplay");
        }
    }

    private void getBusquedaFilters(ConnectionManager connection,String query) {
        double page=getCurrentPage();
        // When the CambiosDaltonNuevos system parameter is 1, the auto, year, version and colour
        // cells come from the query's suggested columns instead of catalog lookups.
        boolean cambiosDaltonNuevos="1".equals(getParametroDeSistema("Habilitar","CambiosDaltonNuevos"));
        if (getParameterBoolean("IsModal")) getResponseScript().hideModalDialog();
        ConnectionManager cm=new ConnectionManager(getServerPoolName());
        double total=0;
        // The total stays 0 if the count query fails or returns no row.
        if (cm.executeQuery(getQuery(true))) if (cm.next()) total=cm.getDouble("Total");
        cm.close();
        // Paging uses 100 records per page, rounded up. A total of 250 gives 250/100 = 2, plus 1
        // for the remainder of 50, so 3 pages; a total of 200 gives exactly 2.
        double pages=(long) total / 100;
        if (((total) % 100)>0) pages=pages+1;
        if (pages>0){
            getResponseScript().setControlValue("MainGridPage",getDecimalFormat(page));
            getResponseScript().setControlValue("MainGridPageCount",getDecimalFormat(pages));
            getResponseScript().setControlValue("MainGridRecordCount",getDecimalFormat(total));
            // A page beyond the last one is pulled back to the last page for the current-page and
            // total-page controls.
            if (page>pages) page=pages;
            getResponseScript().setControlValue("MainGridCurrentPage",page);
            getResponseScript().setControlValue("MainGridTotalPages",pages);
        } else {
            getResponseScript().setControlValue("MainGridPage",0);
            getResponseScript().setControlValue("MainGridPageCount",0);
            getResponseScript().setControlValue("MainGridRecordCount",0);
            getResponseScript().setControlValue("MainGridCurrentPage","");
            getResponseScript().setControlValue("MainGridTotalPages",0);
        }
        getResponseScript().setActiveObject("MainGrid");
        // Clears the grid's previous rows before the new ones are appended.
        getResponseScript().cleanObject();
        // These catalog objects are created once and reused for every row. Each search replaces
        // the record an object holds, so any value read later in a row comes from its most recent
        // search.
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),getDealerDatabase());
        Marcas marcas = new Marcas(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        // Products and colours are read from the brand database when neither multibrand nor
        // used-car mode is on, and from the corporate used-car catalogs otherwise.
        Productos productos = new Productos(getDatasource(getServerPoolName()),!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos());
        if (connection.executeQuery(query)) {
            while (connection.next()) {
                // A sold row (Vendido 1) is rojo. Otherwise a row with a prospect is verde when
                // that prospect's owner is the session executive and amarillo for any other owner.
                // A row with no prospect gets no colour.
                String colorGrid="";
                if (connection.getString("Vendido").equals("1")) {
                    colorGrid="rojo";
                }else{
                    if (!connection.getString("IdProspecto").equals("")) {
                        prospecto.search("IdProspecto='"+connection.getString("IdProspecto")+"' ");
                        String idPropietario=prospecto.getValue("IdPropietario")!=null?prospecto.getValue("IdPropietario"):"";
                        if (idPropietario.equals(getSessionValue("IdEjecutivo"))) {
                            colorGrid="verde";
                        }else{
                            colorGrid="amarillo";
                        }
                    }
                }
                // prospect is true only when both the prospect and its owning executive are found,
                // and it decides whether the two name cells below are filled.
                boolean prospect = false;
                if (
                        prospecto.search(" IdProspecto='"+connection.getString("IdProspecto")+"' ")&&
                        ejecutivos.search(" IdEjecutivo='"+prospecto.getValue("IdPropietario")+"' ")
                        ) {
                    prospect=true;
                }
                // Product, auto and brand are looked up in a chain, each keyed by a value from the
                // previous record.
                productos.search(" IdProducto='"+connection.getString("IdProducto")+"' ");
                autos.search(" IdAuto='"+productos.getValue("IdAuto")+"' ");
                marcas.search(" IdMarca='"+autos.getValue("IdMarca")+"' ");
                // Cells are appended in order, so adding or removing one shifts every later
                // column. The brand cell is written only in multibrand or used-car mode.
                getResponseScript().addGridRow();
                getResponseScript().setGridValue(connection.getString("IdInventario"));
                getResponseScript().setGridValue(getSearchNoFotos(connection.getString("IdInventario")));
                getResponseScript().setGridValue(connection.getString("Noserie"));
                if (getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) {
                    getResponseScript().setGridValue(marcas.getValue("Nombre"));
                }
                if (cambiosDaltonNuevos){
                    getResponseScript().setGridValue(connection.getString("autoSugerido"));
                    getResponseScript().setGridValue(connection.getString("Modelo"));
                    getResponseScript().setGridValue(connection.getString("versionSugerida"));
                }else{
                    // The row colour is applied only to the auto name cell, and only when
                    // suggested-values mode is off.
                    getResponseScript().setGridValue(addColorFondoAuto(colorGrid,autos.getValue("Nombre")));
                    getResponseScript().setGridValue(connection.getString("modelo"));
                    getResponseScript().setGridValue(productos.getValue("Nombre"));
                }
                if (cambiosDaltonNuevos){
                    getResponseScript().setGridValue(connection.getString("colorSugerido"));
                    getResponseScript().setGridValue(connection.getString("colorInteriorSugerido"));
                }else{
                    // Each colour lookup gets its own Colores instance; a colour code that is not
                    // found gives an empty cell.
                    Colores colores = new Colores(getDatasource(getServerPoolName()),!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos());
                    String color=colores.search("IdColor = '"+connection.getString("IdColor")+"'")?colores.getValue("Nombre"):"";
                    getResponseScript().setGridValue(color);
                    colores = new Colores(getDatasource(getServerPoolName()),!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos());
                    String colorInterior= colores.search("IdColor = '"+connection.getString("IdColorInterior")+"'")?colores.getValue("Nombre"):"";
                    getResponseScript().setGridValue(colorInterior);
                }
                getResponseScript().setGridValue(connection.getString("Placas"));
                // The zero date 00/00/0000 is shown as a blank cell.
                getResponseScript().setGridValue(connection.getString("UltimaVerificacionFormat").equals("00/00/0000") ? "" : connection.getString("UltimaVerificacionFormat"));
                getResponseScript().setGridValue(connection.getString("NoInventario"));
                getResponseScript().setGridValue("0".equals(connection.getString("Activo"))?"No":"Si");
                getResponseScript().setGridValue(connection.getString("Ubicacion"));
                getResponseScript().setGridValue("0".equals(connection.getString("Demo"))?"No":"Si");
                getResponseScript().setGridValue(connection.getString("IngresoFormat"));
                getResponseScript().setGridValue(connection.getString("TiempoInventario")+" dias");
                getResponseScript().setGridValue(connection.getString("Certificado"));
                // An empty reservation date, or the 1900-01-01 placeholder, shows as blank; any
                // other value shows the formatted date.
                getResponseScript().setGridValue(!"".equals(connection.getString("Apartado"))&&!"1900-01-01 00:00:00.0".equals(connection.getString("Apartado"))? connection.getString("ApartadoFormat"):"");
                getResponseScript().setGridValue(connection.getString("TiempoApartado"));
                // Prospect and executive names are written only when the last prospect search
                // holds a Nombre and prospect is true. Every other case writes two empty cells, so
                // the column count stays the same.
                if (prospecto.getValue("Nombre")!=null) {
                    if (prospect) {
                        // An empty second first name is skipped along with its space, so the parts
                        // A, empty, B, C give "A B C".
                        getResponseScript().setGridValue(prospecto.getValue("Nombre")+" "+(prospecto.getValue("SegundoNombre").equals("") ? "":prospecto.getValue("SegundoNombre")+" ")+prospecto.getValue("Paterno")+" " +prospecto.getValue("Materno"));
                        getResponseScript().setGridValue(ejecutivos.getValue("Nombre").toUpperCase()+" "+ejecutivos.getValue("Paterno").toUpperCase()+" "+ejecutivos.getValue("Materno").toUpperCase());
                    } else {
                        getResponseScript().setGridValue("");
                        getResponseScript().setGridValue("");
                    }
                }else{
                    getResponseScript().setGridValue("");
                    getResponseScript().setGridValue("");
                }
                // Status 1 is shown as consignment and 2 as owned; any other value is shown as
                // undefined.
                if ("1".equals(connection.getString("Status"))) {
                    getResponseScript().setGridValue("A consignacion");
                } else if ("2".equals(connection.getString("Status"))) {
                    getResponseScript().setGridValue("Propio");
                } else {
                    getResponseScript().setGridValue("Sin definir");
                }
                getResponseScript().setGridValue(connection.getBoolean("Autorizado")?"Si":"No");
                getResponseScript().setGridValue(connection.getString("Kilometraje"));
                // The purchase price is written only for profile 1, so rows for other profiles
                // have one cell fewer.
                if (getSessionValue("IdPerfil").equals("1")) getResponseScript().setGridValue(connection.getString("precioCompra"));
                getResponseScript().setGridValue(connection.getString("precioVenta"));
                getResponseScript().setGridValue(connection.getString("precioOfrecido"));
                getResponseScript().setGridValue(connection.getString("CostoFinanciero"));
                getResponseScript().setGridValue(connection.getString("Llaves"));
                getResponseScript().setGridValue(connection.getBoolean("demoPagado")?"Si":"No");
                getResponseScript().setGridValue(connection.getBoolean("nuevo")?"Si":"No");
                getResponseScript().setGridValue(connection.getString("Equipo"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            }
        }
    }

    private void requestDatos(){
        request.getSession().setAttribute("ProspectoFilter", getParameter("ProspectoFilter"));
        request.getSession().setAttribute("VINFilter", getParameter("VINFilter"));
        request.getSession().setAttribute("Mostrar", getParameter("Mostrar"));
        request.getSession().setAttribute("IdMarcaFilter", getParameter("IdMarcaFilter"));
        request.getSession().setAttribute("IdAutoFilter", getParameter("IdAutoFilter"));
        request.getSession().setAttribute("ModeloFilter", getParameter("ModeloFilter"));
        request.getSession().setAttribute("IdProductoFilter", getParameter("IdProductoFilter"));
        request.getSession().setAttribute("IdColorFilter", getParameter("IdColorFilter"));
        request.getSession().setAttribute("IdColorInteriorFilter", getParameter("IdColorInteriorFilter"));
        request.getSession().setAttribute("UbicacionFilter", getParameter("UbicacionFilter"));
        request.getSession().setAttribute("NoInventarioFilter", getParameter("NoInventarioFilter"));
        request.getSession().setAttribute("KilometrajeInicioFilter", getParameter("KilometrajeInicioFilter"));
        request.getSession().setAttribute("KilometrajeFinFilter", getParameter("KilometrajeFinFilter"));
        request.getSession().setAttribute("PrecioInicioFilter", getParameter("PrecioInicioFilter"));
        request.getSession().setAttribute("PrecioFinFilter", getParameter("PrecioFinFilter"));
    }

    private void requestDatosClear(){
        request.getSession().setAttribute("ProspectoFilter", "");
        request.getSession().setAttribute("VINFilter", "");
        request.getSession().setAttribute("Mostrar", "");
        request.getSession().setAttribute("IdMarcaFilter", "");
        request.getSession().setAttribute("IdAutoFilter", "");
        request.getSession().setAttribute("ModeloFilter", "");
        request.getSession().setAttribute("IdProductoFilter", "");
        request.getSession().setAttribute("IdColorFilter", "");
        request.getSession().setAttribute("IdColorInteriorFilter", "");
        request.getSession().setAttribute("UbicacionFilter", "");
        request.getSession().setAttribute("NoInventarioFilter", "");
        request.getSession().setAttribute("KilometrajeInicioFilter", "");
        request.getSession().setAttribute("KilometrajeFinFilter", "");
        request.getSession().setAttribute("PrecioInicioFilter", "");
        request.getSession().setAttribute("PrecioFinFilter", "");
    }

}
