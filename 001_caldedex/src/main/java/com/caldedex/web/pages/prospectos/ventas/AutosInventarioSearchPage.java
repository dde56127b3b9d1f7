/*
 * Answers the cascading combo requests of the inventory car search: after the inherited
 * processResponseSearch step, it refills one select control with options from a SQL query, chosen
 * by which parameters the request already carries. With the session flag HabilitarSeminuevos set,
 * the Modelo, Auto and Version steps use queries built by sentences. Otherwise the Model and
 * ProductoId steps query the dealer Inventario table joined to a productos catalog. Each refill
 * names the target control, clears its options, loads new ones and sets its value to empty.
 */
package com.caldedex.web.pages.prospectos.ventas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina que lista los autos con stock en el inventario.
 *
 */
public class AutosInventarioSearchPage extends FormPage {

    /**
     * Constructor.
     *
     * @param request
     * @param response
     */
    public AutosInventarioSearchPage(HttpServletRequest request,
            HttpServletResponse response) {
        super(request, response);

        processResponseSearch();
        if (getSessionBoolean("HabilitarSeminuevos")) {
            getCatalogosSeminuevos();
        } else {

            searchCombosInventario();
        }

    }

    /**
     * Escapa un valor para usarlo dentro de un literal SQL entre comillas simples.
     */
    private static String escapeSql(String value) {
        // Doubles each backslash and each single quote, so O'Neil becomes O''Neil; a null value
        // comes back as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Busca los combos del inventario.
     */
    private void searchCombosInventario() {
        // Cascade: with AutoId chosen but no Model yet, the Model list is filled. Once Model is
        // also chosen and ProductoId is still missing, the ProductoId list is filled. Any other
        // combination sends nothing back.
        if (isValidParameter("AutoId") && !isValidParameter("Model")) {

            // setActiveControl comes first because the cleanOptions and addOptions calls that
            // follow name no control of their own.
            getResponseScript().setActiveControl("Model");
            getResponseScript().cleanOptions();
            // Only stock rows with Activo=1, Vendido=0 and an empty IdProspecto count, capped at
            // 100, with modelo as both option value and text. This method runs only when
            // HabilitarSeminuevos is false, so the catalog database depends on HabilitarMultimarca
            // alone: unset gives getBrandDatabase, set gives getCorporateCatalogsSeminuevos.
            getResponseScript().addOptions(
                    getServerPoolName(),
                    "Select distinct modelo, modelo from "
                    + getDealerDatabase()
                    + ".Inventario i, "
                    + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca")
                    ? getBrandDatabase()
                    : getCorporateCatalogsSeminuevos()) + ".productos p "
                    + " Where i.IdProducto=p.IdProducto And i.Activo=1 And "
                    + "i.Vendido=0 And i.IdProspecto='' and p.IdAuto='"
                    + escapeSql(getParameter("AutoId")) + "' limit 100", "(SELECCIONAR)");

            // Empties the selection so that no value from an earlier list stays chosen.
            getResponseScript().setControlValue("Model", "");
        } else if (isValidParameter("AutoId") && isValidParameter("Model")
                && !isValidParameter("ProductoId")) {
            getResponseScript().setActiveControl("ProductoId");
            getResponseScript().cleanOptions();
            // Uses the same filters and catalog choice as the Model query, narrowed by i.Modelo,
            // and returns IdProducto as the value and nombre as the text.
            getResponseScript().addOptions(
                    getServerPoolName(),
                    "Select distinct p.IdProducto, nombre from "
                    + getDealerDatabase()
                    + ".Inventario i, "
                    + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca")
                    ? getBrandDatabase()
                    : getCorporateCatalogsSeminuevos())
                    + ".productos p "
                    + " Where i.IdProducto=p.IdProducto And i.Activo=1 And "
                    + "i.Vendido=0 And i.IdProspecto='' and p.IdAuto='"
                    + escapeSql(getParameter("AutoId")) + "' And i.Modelo='"
                    + escapeSql(getParameter("Model")) + "' limit 100",
                    "(SELECCIONAR)");

            getResponseScript().setControlValue("ProductoId", "");
        }

    }

    /**
     * Obtiene los catalogos de seminuevos.
     */
    private void getCatalogosSeminuevos() {
        // Without ParameterSearch nothing is sent back; an unknown value falls to the default case
        // and likewise changes nothing.
        if (null != getParameter("ParameterSearch")) {
            switch (getParameter("ParameterSearch")) {
                case "Modelo":
                    getResponseScript().setActiveControl("Model");
                    getResponseScript().cleanOptions();
                    // The last argument is true only when the system parameter
                    // Habilitar/NuevoInventario is exactly "1"; writing "1".equals keeps a null
                    // parameter from throwing.
                    getResponseScript().addOptions(
                            getServerPoolName(),
                            sentences.getSentenceModeloSemiNuevosNew(
                                    getParameter("MarcaId"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))),
                            "(SELECCIONAR)");

                    getResponseScript().setControlValue("Model", "");
                    break;
                case "Auto":
                    getResponseScript().setActiveControl("AutoId");
                    getResponseScript().cleanOptions();
                    // Auto options are filtered by MarcaId and Model together.
                    getResponseScript().addOptions(
                            getServerPoolName(),
                            sentences.geSentenceAutosSeminuevosNew(
                                    getParameter("MarcaId"), getParameter("Model"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))),
                            "(SELECCIONAR)");
                    getResponseScript().setControlValue("AutoId", "");
                    break;
                case "Version":
                    getResponseScript().setActiveControl("ProductoId");
                    getResponseScript().cleanOptions();
                    // Version options take MarcaId, AutoId and Model, the narrowest of the three
                    // queries, and load into ProductoId.
                    getResponseScript().addOptions(
                            getServerPoolName(),
                            sentences.getSentenceProductoSemiNuevosNew(
                                    getParameter("MarcaId"),
                                    getParameter("AutoId"),
                                    getParameter("Model"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))),
                            "(SELECCIONAR)");
                    getResponseScript().setControlValue("ProductoId", "");
                    break;
                default:
                    break;
            }
        }

    }

}
