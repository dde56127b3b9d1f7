/*
 * Builds the inventory page's responses. A request carrying ActualizarGaleria refreshes only the
 * photo gallery container. Any other request clears the MainGrid object and refills it with one
 * row per inventory unit. Rows come from two sources that share the same cell order and the
 * inherited counter field: when there are brands to filter and the grid is orderable, DibujaFilas
 * first adds each brand's rows from the summary query, and the main query's rows follow. For every
 * row the code resolves the product, car, brand and colour names through catalog lookups, chooses
 * a background colour from the sale and prospect state, and fills the prospect and owning
 * executive name cells.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActualizarPage extends FormPage
{
    public ActualizarPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        // The branch is chosen once per request: the gallery branch leaves the grid untouched, and
        // the grid branch never rebuilds the gallery.
        if (isValidParameter("ActualizarGaleria"))
        {
            getActualizarGaleria();
        }
        else
        {
            getActualizarGridInventario();
        }
    }

    // Actualizar Galería de Fotos en Inventario
    private void getActualizarGaleria()
    {
        // Replaces the galeriaFotos container with a gallery built in update mode for the NoSerie
        // and temporalId request parameters, captioned with the 12-photo limit; only the gallery's
        // content string is sent back.
        getResponseScript().setContainerContent("galeriaFotos", getImagesGallery("FotosInventario", "Máximo 12 fotos", CommonConstants.TransactionType.Update, getParameter("NoSerie"), getParameter("temporalId")).getContent());
    }

    // Actualizar Datos de Inventario
    private void getActualizarGridInventario()
    {
        // Reset Grid Object
        getResponseScript().setGridObject("MainGrid");
        // The grid is cleared right after MainGrid is selected, so the rows added below replace
        // its previous contents instead of being appended to them.
        getResponseScript().cleanObject();

        Colores colores = null;
        String color = "";
        Marcas marcas = null;
        String marca = "";
        Autos autos = null;
        String auto = "";
        // One connection serves the main query for the whole loop and is closed after it; each
        // per-row catalog lookup uses its own object on the same pool.
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // Created once and reused for every row; its values are read for a row only when that
        // row's search on the prospect owner succeeds, which sets the prospect flag.
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        Productos productos = null;
        String producto = "";
        Prospectos prospecto = null;
        String colorGrid = "";
        boolean prospect = false;

        // Filtered brands are drawn before the main query, so their rows come first and counter
        // already holds their total when the main rows start. When there are no brands to filter,
        // or isOrderable is false, only the main query's rows appear.
        if (getMarcasAFiltrar().length > 0 && isOrderable)
        {
            for (int i = 0; i < getMarcasAFiltrar().length; i++)
            {
                DibujaFilas(getMarcasAFiltrar()[i]);
            }
        }

        if (connection.executeQuery(getQuery()))
        {
            while (connection.next())
            {
                // counter is an inherited field shared with DibujaFilas. This loop increments it
                // but numbers its own rows from the query's Count column.
                counter++;
                // A fresh Prospectos object per row keeps an earlier row's prospect from supplying
                // this row's name cells, which depend on Nombre being non-null.
                prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                colorGrid = "";
                // Background rule: a sold unit is rojo whatever its prospect. Otherwise a unit
                // with an IdProspecto is verde when that prospect's IdPropietario equals the
                // session's IdEjecutivo, and amarillo when someone else owns it or the prospect is
                // not found. A unit with neither stays blank. Example: Vendido 0 and IdProspecto
                // P7 owned by E2, with E1 logged in, gives amarillo.
                if (connection.getString("Vendido").equals("1"))
                    colorGrid = "rojo";
                else if (!connection.getString("IdProspecto").equals("")) // si hay prospecto
                {
                    prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ");
                    if (!prospecto.isEmpty())
                    {
                        if (prospecto.getValue("IdPropietario").equals(getSessionValue("IdEjecutivo")))
                            colorGrid = "verde";
                        else
                            colorGrid = "amarillo";
                    }
                    else if(!"".equals(connection.getString("IdProspecto")))
                    {
                        colorGrid = "amarillo";
                    }
                }
                prospect = false;
                // The prospect is searched again whether or not the colour branch ran. The flag
                // becomes true only when that search succeeds and the owner is also found among
                // the executives, and the flag alone decides whether the two name cells are
                // filled.
                if (prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ") && ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") + "' "))
                    prospect = true;

                // Products and colours come from the brand database only when both
                // HabilitarMultimarca and HabilitarSeminuevos are off. With either one on, they
                // come from the corporate seminuevos catalogs, which autos and marcas always use.
                productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                // Names resolve in a chain: the product gives IdAuto, the car gives IdMarca, and
                // the brand gives its name. A failed search gives an empty name at that step.
                producto = productos.search("IdProducto = '" + connection.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
                autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                auto = autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
                marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";

                // Cells are positional, so their order here must match the grid's columns and the
                // order used in DibujaFilas.
                getResponseScript().addGridRow();
                // No
                getResponseScript().setGridValue(connection.getString("Count"));
                // This grid emits three leading cells (Count, IdInventario, photo count).
                // DibujaFilas emits the same three, but it looks up photos by NoSerie.
                getResponseScript().setGridValue(connection.getString("IdInventario"));
                getResponseScript().setGridValue(getSearchNoFotos(connection.getString("IdInventario")));
                // /No
                getResponseScript().setGridValue(connection.getString("NoSerie"));
                // Brand
                if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
                    getResponseScript().setGridValue(marca);
                // /Brand
                getResponseScript().setGridValue(addColorFondoAuto(colorGrid, auto));
                getResponseScript().setGridValue(connection.getString("Modelo"));
                getResponseScript().setGridValue(producto);
                // Exterior and interior colours each get their own Colores lookup, keyed by
                // IdColor and IdColorInterior, against the same catalog choice as products.
                colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                color = colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
                getResponseScript().setGridValue(color);
                colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                color = colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
                getResponseScript().setGridValue(color);
                getResponseScript().setGridValue(connection.getString("Placas"));
                // A verification date formatted as 00/00/0000 means none is recorded, so the cell
                // is left blank.
                getResponseScript().setGridValue(connection.getString("UltimaVerificacionFormat").equals("00/00/0000") ? "" : connection.getString("UltimaVerificacionFormat"));
                getResponseScript().setGridValue(connection.getString("NoInventario"));
                getResponseScript().setGridValue(connection.getBoolean("Activo") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getString("Ubicacion"));
                // Demo shows No only for the exact string 0; any other value, including empty,
                // shows Si.
                getResponseScript().setGridValue("0".equals(connection.getString("Demo")) ? "No" : "Si");
                getResponseScript().setGridValue(connection.getString("IngresoFormat"));
                // TiempoInventario gets the literal suffix Dias, so 45 becomes 45 Dias.
                getResponseScript().setGridValue(connection.getString("TiempoInventario") + " Dias");
                getResponseScript().setGridValue(connection.getString("Certificado"));
                // The reservation date is shown only when Apartado is non-empty and not 1900-01-01
                // 00:00:00.0, the value AssignDeletePage writes when it unassigns a unit.
                getResponseScript().setGridValue(!"".equals(connection.getString("Apartado")) && !"1900-01-01 00:00:00.0".equals(connection.getString("Apartado")) ? connection.getString("ApartadoFormat") : "");
                getResponseScript().setGridValue(connection.getString("TiempoApartado"));
                // Every branch emits exactly two cells, prospect name and executive name, so later
                // columns keep their positions whether or not there is a prospect.
                if (prospecto.getValue("Nombre") != null)
                {
                    if (prospect)
                    {
                        // SegundoNombre and its trailing space are added only when it is
                        // non-empty: Ana, empty, Lopez, Ruiz gives Ana Lopez Ruiz.
                        getResponseScript().setGridValue(prospecto.getValue("Nombre") + " " + (prospecto.getValue("SegundoNombre").equals("") ? "" : prospecto.getValue("SegundoNombre") + " ") + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"));
                        // Each part of the owning executive's name is uppercased separately.
                        getResponseScript().setGridValue(ejecutivos.getValue("Nombre").toUpperCase() + " " + ejecutivos.getValue("Paterno").toUpperCase() + " " + ejecutivos.getValue("Materno").toUpperCase());
                    }
                    else
                    {
                        getResponseScript().setGridValue("");
                        getResponseScript().setGridValue("");
                    }
                }
                else
                {
                  getResponseScript().setGridValue("");
                  getResponseScript().setGridValue("");
                }
                // Status 1 maps to consignment, 2 to owned stock, and anything else, including
                // empty, to Sin definir.
                if ("1".equals(connection.getString("Status")))
                    getResponseScript().setGridValue("A consignacion");
                else if ("2".equals(connection.getString("Status")))
                    getResponseScript().setGridValue("Propio");
                else
                    getResponseScript().setGridValue("Sin definir");
                getResponseScript().setGridValue(connection.getBoolean("Autorizado") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getString("Kilometraje"));
                // Only profile 1 gets the purchase price cell. For other profiles the selling
                // price and every later cell sit one column to the left.
                if (getSessionValue("IdPerfil").equals("1"))
                    getResponseScript().setGridValue(connection.getString("precioCompra"));
                getResponseScript().setGridValue(connection.getString("precioVenta"));
                getResponseScript().setGridValue(connection.getString("precioOfrecido"));
                getResponseScript().setGridValue(connection.getString("CostoFinanciero"));
                getResponseScript().setGridValue(connection.getString("Llaves"));
                getResponseScript().setGridValue(connection.getBoolean("DemoPagado") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getBoolean("Nuevo") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getString("Equipo"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            } // /While
        }
        // Closed after the loop whether or not the query succeeded.
        connection.close();
    }


    /**
     * Agrega los renglones de la marca indicada al objeto Grid
     */
    public void DibujaFilas(String idMarca)
    {
        // Uses the same per-row logic and cell order as getActualizarGridInventario, but takes its
        // rows from getSummarySentence2 for a single brand. It opens and closes its own connection
        // on each call, so one connection is opened per filtered brand.
        Colores colores = null;
        String color = null;
        Marcas marcas = null;
        String marca = "";
        Autos autos = null;
        String auto = "";
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        Productos productos = null;
        String producto = "";
        Prospectos prospecto = null;
        String colorGrid = "";
        boolean prospect = false;

        // A failed query adds no rows, but the connection is still closed at the end.
        if (connection.executeQuery(getSummarySentence2(false, idMarca)))
        {
            while (connection.next())
            {
                // counter keeps running across brands and into the main query. Starting from 0,
                // two rows for the first brand and three for the second are numbered 1 to 5.
                counter++;
                prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                colorGrid = "";
                // Same colour rule as the main grid: rojo for sold, verde for the session
                // executive's own prospect, amarillo for another executive's prospect or a
                // prospect that is not found.
                if (connection.getString("Vendido").equals("1"))
                    colorGrid = "rojo";
                else if (!connection.getString("IdProspecto").equals("")) // si hay prospecto
                {
                    prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ");
                    if (!prospecto.isEmpty())
                    {
                        if (prospecto.getValue("IdPropietario").equals(getSessionValue("IdEjecutivo")))
                            colorGrid = "verde";
                        else
                            colorGrid = "amarillo";
                    }
                    else if(!"".equals(connection.getString("IdProspecto")))
                    {
                        colorGrid = "amarillo";
                    }
                }
                // The flag is reset for every row, so a match on an earlier row cannot fill this
                // row's name cells.
                prospect = false;
                if (prospecto.search("IdProspecto='" + connection.getString("IdProspecto") + "' ") && ejecutivos.search(" IdEjecutivo='" + prospecto.getValue("IdPropietario") + "' "))
                    prospect = true;

                productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                producto = productos.search("IdProducto = '" + connection.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
                autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                auto = autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
                marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";

                getResponseScript().addGridRow();
                // No
                getResponseScript().setGridValue(String.valueOf(counter));
                getResponseScript().setGridValue(connection.getString("IdInventario"));
                getResponseScript().setGridValue(getSearchNoFotos(connection.getString("NoSerie")));
                // /No
                getResponseScript().setGridValue(connection.getString("NoSerie"));
                // Brand
                if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))
                    getResponseScript().setGridValue(marca);
                // /Brand
                getResponseScript().setGridValue(addColorFondoAuto(colorGrid, auto));
                getResponseScript().setGridValue(connection.getString("Modelo"));
                getResponseScript().setGridValue(producto);
                // Two separate lookups for exterior and interior colour, using the same catalog
                // rule as products.
                colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                color = colores.search("IdColor = '" + connection.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
                getResponseScript().setGridValue(color);
                colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                color = colores.search("IdColor = '" + connection.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
                getResponseScript().setGridValue(color);
                getResponseScript().setGridValue(connection.getString("Placas"));
                getResponseScript().setGridValue(connection.getString("UltimaVerificacionFormat").equals("00/00/0000") ? "" : connection.getString("UltimaVerificacionFormat"));
                getResponseScript().setGridValue(connection.getString("NoInventario"));
                getResponseScript().setGridValue(connection.getBoolean("Activo") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getString("Ubicacion"));
                getResponseScript().setGridValue("0".equals(connection.getString("Demo")) ? "No" : "Si");
                getResponseScript().setGridValue(connection.getString("IngresoFormat"));
                getResponseScript().setGridValue(connection.getString("TiempoInventario") + " Dias");
                getResponseScript().setGridValue(connection.getString("Certificado"));
                // Blank when the unit is not reserved, using the same sentinel test as the main
                // grid.
                getResponseScript().setGridValue(!"".equals(connection.getString("Apartado")) && !"1900-01-01 00:00:00.0".equals(connection.getString("Apartado")) ? connection.getString("ApartadoFormat") : "");
                getResponseScript().setGridValue(connection.getString("TiempoApartado"));
                // Always two cells here, so later columns keep their positions.
                if (prospecto.getValue("Nombre") != null)
                {
                    if (prospect)
                    {
                        getResponseScript().setGridValue(prospecto.getValue("Nombre") + " " + (prospecto.getValue("SegundoNombre").equals("") ? "" : prospecto.getValue("SegundoNombre") + " ") + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"));
                        getResponseScript().setGridValue(ejecutivos.getValue("Nombre").toUpperCase() + " " + ejecutivos.getValue("Paterno").toUpperCase() + " " + ejecutivos.getValue("Materno").toUpperCase());
                    }
                    else
                    {
                        getResponseScript().setGridValue("");
                        getResponseScript().setGridValue("");
                    }
                }
                else
                {
                  getResponseScript().setGridValue("");
                  getResponseScript().setGridValue("");
                }
                if ("1".equals(connection.getString("Status")))
                    getResponseScript().setGridValue("A consignacion");
                else if ("2".equals(connection.getString("Status")))
                    getResponseScript().setGridValue("Propio");
                else
                    getResponseScript().setGridValue("Sin definir");
                getResponseScript().setGridValue(connection.getBoolean("Autorizado") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getString("Kilometraje"));
                // Only profile 1 gets the purchase price cell, as in the main grid, which keeps
                // both row sources aligned.
                if (getSessionValue("IdPerfil").equals("1"))
                    getResponseScript().setGridValue(connection.getString("precioCompra"));
                getResponseScript().setGridValue(connection.getString("precioVenta"));
                getResponseScript().setGridValue(connection.getString("precioOfrecido"));
                getResponseScript().setGridValue(connection.getString("CostoFinanciero"));
                getResponseScript().setGridValue(connection.getString("Llaves"));
                getResponseScript().setGridValue(connection.getBoolean("DemoPagado") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getBoolean("Nuevo") ? "Si" : "No");
                getResponseScript().setGridValue(connection.getString("Equipo"));
                getResponseScript().setGridValue(connection.getString("Observaciones"));
            } // /While
        }
        // Each call closes its own connection before returning to the brand loop.
        connection.close();
    }
}
