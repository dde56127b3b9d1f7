/*
 * Loads the ProspectosPerfilamiento row for the request folio and the Prospectos row it points to,
 * then chooses how FormPerfilamientoPage initialises. It uses initFormSinToken when no row exists,
 * the finished form when LlenadaProspectoPerfilamiento is 1, and the editable form otherwise.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPerfilamientoPage extends FormPerfilamientoPage{
     public IndexPerfilamientoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento(getDatasource(getPoolServer()), getDealerName());
        perfilamiento.search("Folio='" + String.valueOf(getFolio()).replace("'", "''") + "'");
       
        Prospectos prospectos = new Prospectos(getDatasource(getPoolServer()), getDealerName());
        // This search runs even when the folio matched nothing, and the resulting Prospectos
        // object still goes to initFormSinToken.
        prospectos.search("IdProspecto='" + perfilamiento.getValue("IdProspecto")+ "'");
           
       if (perfilamiento.isEmpty()) {         
            initFormSinToken(prospectos);
        } else {              
               if("1".equals(perfilamiento.getValue("LlenadaProspectoPerfilamiento")) ){
               initFormFinalizada(prospectos, perfilamiento);
             } else {
               initForm(prospectos,perfilamiento);
             }   
        }
       
       
    }   
}
