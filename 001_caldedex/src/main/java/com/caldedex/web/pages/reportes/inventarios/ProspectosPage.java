/*
 * Modal page listing every prospect of the product named by the IdProducto request parameter, with
 * no date bound, matching the numeroProspectos count in the report.
 */
package com.caldedex.web.pages.reportes.inventarios;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosPage extends CALDEDEXCommonComponents{
    public ProspectosPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response,"Datos Prospesctos", "prospectos");
        //  LLAMAMOS LOS ESTILOS DE ESTA PAGINA
        addLink(getStyle("grid.css")); 
        initApplicationFrame( "Datos Prospectos", false, false);
        // Only IdProducto filters the rows; the prospect's full name is joined from its four name
        // parts with single spaces.
        String query="SELECT a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto FROM "+getDealerDatabase()+".prospectos a where IdProducto='"+escapeSql(getParameter("IdProducto"))+"'";
        frame.add(addHistorialProspectos(query, "Datos Prospectos Actulizados"));
        super.add(frame);
    }

    // Escapa diagonales y comillas para incluir un valor dentro de una cadena SQL
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes, so a'b becomes a''b; null is returned unchanged.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
