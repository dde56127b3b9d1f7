package com.caldedex.web.pages.dependencies.call.center.encuestas;

import com.caldedex.web.common.CALDEDEXCommonResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página: DistribuidoresPage
 * 
 */
public class DistribuidoresPage extends CALDEDEXCommonResponse {

    /**
     * Constructor:
     * 
     * @param request
     * @param response
     */
    public DistribuidoresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        /* Es sesión válida. */
        if (this.isValidSession()) {
            /* Prepara las variables. */
            String idMarca = "";
            String idEncuesta = "";
            /* Si existe el filtro. */
            if (this.isValidParameter("IdMarca")) {
                /* Obtiene el valor de parámetro para el valor. */
                idMarca = this.getParameter("IdMarca");
            }
            /* Si existe el filtro. */
            if (this.isValidParameter("IdEncuesta")) {
                /* Obtiene el valor de parámetro para el valor. */
                idEncuesta = this.getParameter("IdEncuesta");
            }
            /* Prepara el Control Activo de la respuesta. */
            this.getResponseScript().setActiveControl("IdDistribuidorSource");
            this.getResponseScript().cleanOptions();
            /* Prepara el query. */
            String sql = "";
            sql = "Select ";
            sql += "  a.IdDistribuidor, a.Nombre ";
            sql += "From ";
            sql += "  sicopbdc.Distribuidores a ";
            sql += "Where ";
            sql += "  a.Activo <> 0 And ";
            sql += "  a.IdMarca = '" + escapeSqlLiteral(idMarca) + "' And";
            sql += "  Not a.IdDistribuidor In (";
            sql += "    Select IdDistribuidor From sicopbdc.EncuestasDistribuidores b Where b.IdEncuesta = '" + escapeSqlLiteral(idEncuesta) + "'";
            sql += "  ) ";
            sql += "Order By ";
            sql += "  a.Nombre;";
            /* Prepara las opciones. */
            this.getResponseScript().addOptions(this.getBDCPoolName(), sql);
        }
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
