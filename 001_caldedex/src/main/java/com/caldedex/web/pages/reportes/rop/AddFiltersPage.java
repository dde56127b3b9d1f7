/*
 * Adds one selected criterion to the ROP filter list, or clears that list, by sending
 * response-script updates to the page. The chosen ids live on the page in a hidden
 * IdCriteriosOptions input inside DivFiltro, as a comma-terminated string. A matching list of
 * names is shown in DivFiltroNombre. Each request sends the current lists back and receives them
 * rewritten. Adding checks for duplicates, looks up the criterion's name in the table chosen by
 * IdAgrupar, and rewrites both containers.
 */
package com.caldedex.web.pages.reportes.rop;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddFiltersPage extends CALDEDEXCommonComponents {
    public AddFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);        
        // With a valid IdCriterios, AddFilter 1 adds and 0 clears, and any other AddFilter value
        // does nothing. Without one, 0 still clears and anything else reports that the filter
        // cannot be added.
        if (isValidParameter("IdCriterios")){
            if ("1".equals(getParameter("AddFilter"))) {
                getResponseScript().setContainerContent("DivFiltro", getAddFilters(false).getContent());
            } else if ("0".equals(getParameter("AddFilter"))) {
                // Emptying both containers drops the hidden id list and the shown name list
                // together.
                getResponseScript().cleanContainer("DivFiltroNombre");
                getResponseScript().cleanContainer("DivFiltro");
                getResponseScript().setAttributeTo("IdCriterios", "value", "");
            }
        } else if ("0".equals(getParameter("AddFilter"))) {
            getResponseScript().cleanContainer("DivFiltroNombre");
            getResponseScript().cleanContainer("DivFiltro");
            getResponseScript().setAttributeTo("IdCriterios", "value", "");
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("ROP");
            getResponseScript().addError("El filtro selecionado no se puede anexar a la lista.");
            getResponseScript().showMessage();
        }        
    }
    
    private Layout getAddFilters(boolean delete) {
        String IdCriteriosOptions = getParameter("IdCriteriosOptions");
        // The leading comma makes every entry, including the first, match only as a whole id: with
        // list 12,34, the string ,12,34, contains ,34, but not ,4,. A duplicate shows an error and
        // leaves the list unchanged, but a hidden input is still returned.
        if (("," + IdCriteriosOptions).contains("," + getParameter("IdCriterios") + ",")) {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("ROP");
            getResponseScript().addError(" El filtro seleccionado ya se encuentra agregado");
            getResponseScript().showMessage();
        } else if (delete) {
            IdCriteriosOptions = IdCriteriosOptions.replace(getParameter("IdCriterios") + ",", "");
            getResponseScript().setContainerContent("DivFiltroNombre", getAddFiltersNombres(delete).getContent());
        }
        else {
            // Appending keeps the trailing comma, so 12, plus 34 becomes 12,34,. The name
            // container is written here, before the caller writes DivFiltro.
            IdCriteriosOptions += getParameter("IdCriterios") + ",";
            getResponseScript().setContainerContent("DivFiltroNombre", getAddFiltersNombres(delete).getContent());
        }
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        // The list is HTML-encoded because it sits inside a single-quoted value attribute.
        layout.add(new HTMLInput("IdCriteriosOptions", null, " type='hidden' value='" + escapeHtmlAttribute(IdCriteriosOptions) + "'"));
        
        return layout;
    }
    
    private Layout getAddFiltersNombres(boolean delete) {
        String query = "";

        getResponseScript().cleanContainer("DivFiltroNombre");

        // Cases use the same IdAgrupar numbering and tables as the option lists in GroupROPpage.
        // Any other value, including 9, leaves the query empty.
        switch (getParameterInteger("IdAgrupar")) {
            case 1:
                query = "Select IdGrupo, Nombre From " + getDealerDatabase() + ".GruposDeTrabajo Where IdGrupo = '" + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 2:
                query = "Select IdFuente, Nombre From " + getBrandDatabase() + ".Fuentes Where IdFuente = '" + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 3:
                query = "Select IdTipoDeCierre, Nombre From " + getBrandDatabase() + ".TiposDeCierre Where IdTipoDeCierre = '" + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 4:
                query = "Select IdSector, Nombre From "
                        + getBrandDatabase()
                        + ".Sectores Where IdSector = '"
                        + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 5:
                query = "Select IdStatus, Nombre From "
                        + getBrandDatabase()
                        + ".Status Where IdStatus = '"
                        + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 6:
                query = "Select IdSubcampana, Nombre From "
                        + getDealerDatabase()
                        + ".ListaDeSubcampanas where IdSubcampana = '"
                        + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 7:
                query = "Select IdTipoDeCompra, Nombre From "
                        + getBrandDatabase()
                        + ".TiposDeCompra Where IdTipoDeCompra = '"
                        + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 8:
                query = "Select IdTipoDeVenta, Nombre From "
                        + getBrandDatabase()
                        + ".TiposDeVenta Where IdTipoDeVenta = '"
                        + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            case 10:
                query = "Select IdTipoPrimerContacto, Nombre From "
                        + getBrandDatabase()
                        + ".tiposdeprimercontacto a where IdTipoPrimerContacto = '"
                        + escapeSql(getParameter("IdCriterios")) + "'";
                break;
            default:
                break;
        }
        
        String nombreIdCriterio = "";
        // Only the first row's Nombre is used. Any failure goes to registerError and leaves the
        // name empty. The inner catch lets close still run when the query throws.
        try {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(query)) {
                    if (connection.next()) {
                        nombreIdCriterio = connection.getString("Nombre");
                    }
                }
            } catch (Exception e) {
                registerError("getParametroDeSistema.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getParametroDeSistema", e);
        }
        
        String nombreIdCriteriosOptions;
        if (delete) {
            // Names form a comma-terminated list like the ids: Norte, plus Sur gives Norte,Sur,.
            // When no name was found, only a comma is appended.
            nombreIdCriteriosOptions = getParameter("NombreIdCriteriosOptions").replace(nombreIdCriterio + ",", "");
        } else {
            nombreIdCriteriosOptions = getParameter("NombreIdCriteriosOptions") + nombreIdCriterio + ",";
        }
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new ViewerComment("NombreIdCriteriosOptions", "Filtros agregados", nombreIdCriteriosOptions));
        return layout;
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value) {
        // Backslashes and single quotes are doubled, so a'b becomes a''b; null is returned as
        // null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    // Encodes a value for use inside a quoted HTML attribute.
    private static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return "";
        }
        // Ampersands are replaced first so the entities added afterwards are not encoded again.
        // For example, a<b becomes a&lt;b, and null becomes an empty string.
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
    
}
