/*
 * Refills the IdCriterios drop-down when the ROP grouping changes. It first empties
 * DivFiltroNombre and DivFiltro, which drops any criteria already added through AddFiltersPage. It
 * then focuses IdCriterios and clears its options. Next it picks a query of id and name pairs,
 * ordered by name, from the table matching IdAgrupar. That query goes to addOptions with a
 * placeholder text, and the selected value is reset.
 */
package com.caldedex.web.pages.reportes.rop;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GroupROPpage extends FormPage {
    public GroupROPpage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);        
        String idGrupo = getSessionValue("IdGrupo");
        getResponseScript().cleanContainer("DivFiltroNombre");
        getResponseScript().cleanContainer("DivFiltro");
        getResponseScript().setActiveControl("IdCriterios");
        getResponseScript().cleanOptions();

        String query;
        String emptyText;
        String w;

        // Case numbers and tables must stay aligned with the name lookups in AddFiltersPage, which
        // receive the id selected from this list.
        switch (getParameterInteger("IdAgrupar")) {
            case 1:
                // The group list is limited to the session's IdGrupo unless that value is null or
                // ten zeros, in which case every group is listed.
                w = (idGrupo == null || idGrupo.equalsIgnoreCase("0000000000") ? "" : "Where IdGrupo = '" + idGrupo + "'");
                query = "Select IdGrupo, Nombre From " + getDealerDatabase() + ".GruposDeTrabajo " + w + " Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 2:
                query = "Select IdFuente, Nombre From " + getBrandDatabase() + ".Fuentes Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 3:
                query = "Select IdTipoDeCierre, Nombre From " + getBrandDatabase() + ".TiposDeCierre Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 4:
                query = "Select IdSector, Nombre From " + getBrandDatabase() + ".Sectores Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 5:
                query = "Select IdStatus, Nombre From " + getBrandDatabase() + ".Status Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 6:
                w = "";
                if ("0".equals(getParametroDeSistema("Rop", "TodasSubcampanas"))) {
                    w += " ";
                }
                query = "Select IdSubcampana, Nombre From "
                        + getDealerDatabase()
                        + ".listadesubcampanasreporte " + w + " Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 7:
                query = "Select IdTipoDeCompra, Nombre From " + getBrandDatabase() + ".TiposDeCompra Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            case 8:
                query = "Select IdTipoDeVenta, Nombre From " + getBrandDatabase() + ".TiposDeVenta  Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            // First-contact types are split by the Postventa flag: 1 when isServicio is true, 0
            // otherwise.
            case 10:
                String pstventa;
                if (isServicio()) {
                    pstventa = " where a.Postventa = 1 ";
                } else {
                    pstventa = " where a.Postventa = 0 ";
                }
                query = "Select IdTipoPrimerContacto, Nombre From "
                        + getBrandDatabase()
                        + ".tiposdeprimercontacto a " + pstventa + 
                        "  Order By Nombre";
                emptyText = "(Seleccionar)";
                break;
            default: 
                query = "";
                emptyText = "(TODOS)";
                break;
        }

        getResponseScript().addOptions(getServerPoolName(), query, emptyText);
        getResponseScript().setControlValue("IdCriterios", "");
    }
}
