/*
 * Builds five option lists from the brand and product in the request. Two queries are named for
 * exterior colors and two for interior colors; in each pair, one lists colors not linked to the
 * product in productoscolores and the other lists colors already linked. The fifth lists the
 * brand's active cars. The color queries read from one database chosen by session flags. Each
 * query goes first to proccessDependencyRequest and then refills its own control.
 */
package com.caldedex.web.pages.dependencies.catalogs;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: ColoresInteriorPage
 * 
 */
public class ColoresInteriorPage extends CALDEDEXCommonPage {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public ColoresInteriorPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        // Starts empty, so a request with neither brand field still builds valid queries that
        // match IdMarca = ''.
        String idMarca = "";
        if (this.isValidParameter("Marca")) {
            idMarca = this.getParameter("Marca");
        }
        // Checked after Marca, so IdMarca wins when both are present.
        if (this.isValidParameter("IdMarca")) {
            idMarca = this.getParameter("IdMarca");
        }
        // Escaping happens before the values enter the quoted literals. If a value is null the
        // helper returns null, and Java concatenation then writes the text null between the
        // quotes.
        idMarca = escapeSqlLiteral(idMarca);
        String idProducto = escapeSqlLiteral(this.getParameter("IdProducto"));
        String sqlColoresExteriorDisponibles = "Select ";
        sqlColoresExteriorDisponibles += "  IdColor, Nombre ";
        sqlColoresExteriorDisponibles += "From ";
        // Either session flag routes Colores to getCorporateDatabase(); with both false it comes
        // from getBrandDatabase(). The same test repeats for every Colores and productoscolores
        // reference below, so all four color queries read one database.
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresExteriorDisponibles += " " + this.getCorporateDatabase() + ".Colores ";
        } else {
            sqlColoresExteriorDisponibles += " " + this.getBrandDatabase() + ".Colores ";
        }
        sqlColoresExteriorDisponibles += " Where ";
        // Drops the fixed IdColor '0000000000' and every color of other brands.
        sqlColoresExteriorDisponibles += " IdColor Not in ('0000000000') And IdMarca = '" + idMarca + "' And ";
        // NOT IN keeps colors the product has no row for in productoscolores.
        sqlColoresExteriorDisponibles += " IdColor NOT IN ";
        sqlColoresExteriorDisponibles += " (Select ";
        sqlColoresExteriorDisponibles += " IdColor ";
        sqlColoresExteriorDisponibles += " From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresExteriorDisponibles += " " + this.getCorporateDatabase() + ".productoscolores ";
        } else {
            sqlColoresExteriorDisponibles += " " + this.getBrandDatabase() + ".productoscolores ";
        }
        // This Interior filter applies to the outer Colores rows after the subquery closes: '0' in
        // both exterior-named queries and '1' in both interior-named ones.
        sqlColoresExteriorDisponibles += " where IdProducto = '" + idProducto + "') And Interior = '0' ORDER BY NOMBRE ";

        // Identical to the previous query except that IN replaces NOT IN, so for a given product
        // and Interior value no color appears in both lists.
        String sqlColoresExteriorRelacionados = "Select ";
        sqlColoresExteriorRelacionados += "  IdColor, Nombre ";
        sqlColoresExteriorRelacionados += "From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresExteriorRelacionados += " " + this.getCorporateDatabase() + ".Colores ";
        } else {
            sqlColoresExteriorRelacionados += " " + this.getBrandDatabase() + ".Colores ";
        }
        sqlColoresExteriorRelacionados += " Where ";
        sqlColoresExteriorRelacionados += " IdColor Not in ('0000000000') And IdMarca = '" + idMarca + "' And ";
        sqlColoresExteriorRelacionados += " IdColor IN ";
        sqlColoresExteriorRelacionados += " (Select ";
        sqlColoresExteriorRelacionados += " IdColor ";
        sqlColoresExteriorRelacionados += " From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresExteriorRelacionados += " " + this.getCorporateDatabase() + ".productoscolores ";
        } else {
            sqlColoresExteriorRelacionados += " " + this.getBrandDatabase() + ".productoscolores ";
        }
        sqlColoresExteriorRelacionados += " where IdProducto = '" + idProducto + "') And Interior = '0' ORDER BY NOMBRE ";

        String sqlColoresInteriorDisponibles = "Select ";
        sqlColoresInteriorDisponibles += "  IdColor, Nombre ";
        sqlColoresInteriorDisponibles += "From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresInteriorDisponibles += " " + this.getCorporateDatabase() + ".Colores ";
        } else {
            sqlColoresInteriorDisponibles += " " + this.getBrandDatabase() + ".Colores ";
        }
        sqlColoresInteriorDisponibles += " Where ";
        sqlColoresInteriorDisponibles += " IdColor Not in ('0000000000') And IdMarca = '" + idMarca + "' And ";
        sqlColoresInteriorDisponibles += " IdColor NOT IN ";
        sqlColoresInteriorDisponibles += " (Select ";
        sqlColoresInteriorDisponibles += " IdColor ";
        sqlColoresInteriorDisponibles += " From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresInteriorDisponibles += " " + this.getCorporateDatabase() + ".productoscolores ";
        } else {
            sqlColoresInteriorDisponibles += " " + this.getBrandDatabase() + ".productoscolores ";
        }
        sqlColoresInteriorDisponibles += " where IdProducto = '" + idProducto + "') And Interior = '1' ORDER BY NOMBRE ";

        String sqlColoresInteriorRelacionados = "Select ";
        sqlColoresInteriorRelacionados += "  IdColor, Nombre ";
        sqlColoresInteriorRelacionados += "From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresInteriorRelacionados += " " + this.getCorporateDatabase() + ".Colores ";
        } else {
            sqlColoresInteriorRelacionados += " " + this.getBrandDatabase() + ".Colores ";
        }
        sqlColoresInteriorRelacionados += " Where ";
        sqlColoresInteriorRelacionados += " IdColor Not in ('0000000000') And IdMarca = '" + idMarca + "' And ";
        sqlColoresInteriorRelacionados += " IdColor IN ";
        sqlColoresInteriorRelacionados += " (Select ";
        sqlColoresInteriorRelacionados += " IdColor ";
        sqlColoresInteriorRelacionados += " From ";
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
            sqlColoresInteriorRelacionados += " " + this.getCorporateDatabase() + ".productoscolores ";
        } else {
            sqlColoresInteriorRelacionados += " " + this.getBrandDatabase() + ".productoscolores ";
        }
        sqlColoresInteriorRelacionados += " where IdProducto = '" + idProducto + "') And Interior = '1' ORDER BY NOMBRE ";

        // The car list always reads the seminuevos catalog, whatever the session flags. It keeps
        // only active cars (Activo <> 0) of the brand, ordered by name.
        String sqlAutos = "Select ";
        sqlAutos += "  a.IdAuto, a.Nombre ";
        sqlAutos += "From ";
        sqlAutos += "  " + this.getCorporateCatalogsSeminuevos() + ".autos a ";
        sqlAutos += "Where ";
        sqlAutos += "  a.IdMarca = '" + idMarca + "' ";
        sqlAutos += " AND a.Activo <> 0 ";
        sqlAutos += "Order By ";
        sqlAutos += "  a.Nombre;";

        // All five queries pass through proccessDependencyRequest on the read-only BDC pool, in
        // the same order the controls are filled below.
        this.proccessDependencyRequest(this.getBDCReadOnlyPoolName(), sqlColoresExteriorDisponibles);
        this.proccessDependencyRequest(this.getBDCReadOnlyPoolName(), sqlColoresExteriorRelacionados);
        this.proccessDependencyRequest(this.getBDCReadOnlyPoolName(), sqlColoresInteriorDisponibles);
        this.proccessDependencyRequest(this.getBDCReadOnlyPoolName(), sqlColoresInteriorRelacionados);
        this.proccessDependencyRequest(this.getBDCReadOnlyPoolName(), sqlAutos);

        // In each block setActiveControl comes first, because cleanOptions and addOptions take no
        // control name. Each list gets the (SELECCIONAR) label.
        this.getResponseScript().setActiveControl("ColumnsRelacionColoresExSource");
        this.getResponseScript().cleanOptions();
        // Options here load through getServerPoolName(), not the read-only pool used above.
        this.getResponseScript().addOptions(getServerPoolName(), sqlColoresExteriorDisponibles, "(SELECCIONAR)");

        this.getResponseScript().setActiveControl("ColumnsRelacionColoresExDestiny");
        this.getResponseScript().cleanOptions();
        this.getResponseScript().addOptions(getServerPoolName(), sqlColoresExteriorRelacionados, "(SELECCIONAR)");

        this.getResponseScript().setActiveControl("ColumnsRelacionColoresInSource");
        this.getResponseScript().cleanOptions();
        this.getResponseScript().addOptions(getServerPoolName(), sqlColoresInteriorDisponibles, "(SELECCIONAR)");

        this.getResponseScript().setActiveControl("ColumnsRelacionColoresInDestiny");
        this.getResponseScript().cleanOptions();
        this.getResponseScript().addOptions(getServerPoolName(), sqlColoresInteriorRelacionados, "(SELECCIONAR)");

        // IdAuto receives the car list for the same brand.
        this.getResponseScript().setActiveControl("IdAuto");
        this.getResponseScript().cleanOptions();
        this.getResponseScript().addOptions(getServerPoolName(), sqlAutos, "(SELECCIONAR)");
    }

    /**
     * Returns null for null. Otherwise it doubles each backslash and then each single quote, so
     * the input a\'b becomes a\\''b and O'Neil becomes O''Neil.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
