/*
 * Modal page listing the prospects of one product whose primerContacto lies between the Inicio
 * date and now, matching the actualizacionPropesctos count in the report.
 */
package com.caldedex.web.pages.reportes.inventarios;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosActualizadosPage extends CALDEDEXCommonComponents{
    public ProspectosActualizadosPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response,"Datos Prospesctos", "prospectos");
        //  LLAMAMOS LOS ESTILOS DE ESTA PAGINA
        addLink(getStyle("grid.css")); 
        initApplicationFrame( "Datos Prospectos", false, false);
        // IdProducto and Inicio are read from the request and escaped before being quoted; the
        // query's column list is what addHistorialProspectos displays.
        String query="SELECT a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto FROM "+getDealerDatabase()+".prospectos a where a.IdProducto='"+escapeSql(getParameter("IdProducto"))+"' and a.primerContacto between '"+escapeSql(getParameterDate("Inicio"))+"' and sysdate()";
        frame.add(addHistorialProspectos(query, "Datos Prospectos"));
        super.add(frame);
    }

    // Escapa diagonales y comillas para incluir un valor dentro de una cadena SQL
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes, so a'b becomes a''b; null is returned unchanged.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
