/*
 * Loads the ProspectosPerfilamiento row for the request folio and the Prospectos row it points to,
 * then picks the form variant. No profiling row gives initFormSinToken, and the DentroCaldedex
 * parameter forces the editable form. A row with LlenadaProspecto 1 or Status 5 or 6 gives the
 * finished form. A missing IdSeguimiento parameter is filled from the profiling row.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento(getDatasource(getPoolServer()), getDealerName());
        perfilamiento.search("Folio='" + String.valueOf(getFolio()).replace("'", "''") + "'");
       
        if(!isValidParameter("IdSeguimiento")){
            setIdSeguimiento(perfilamiento.getValue("IdSeguimiento"));
        }
        
        Prospectos prospectos = new Prospectos(getDatasource(getPoolServer()), getDealerName());
        prospectos.search("IdProspecto='" + perfilamiento.getValue("IdProspecto") + "'");
        
        // Validation runs for any non-empty folio before the branch, even when no profiling row
        // matched.
        if(!getFolio().isEmpty()){
            getValidationRegistroPerfilamiento(getFolio());
        }
    
        if(perfilamiento.isEmpty()){
            initFormSinToken(prospectos);
        } else {
          if (isValidParameter("DentroCaldedex")) {
              initForm(prospectos, perfilamiento);              
          }else if("1".equals(perfilamiento.getValue("LlenadaProspecto")) || "5".equals(perfilamiento.getValue("Status")) || "6".equals(perfilamiento.getValue("Status"))){
            initFormFinalizada(prospectos, perfilamiento);
          } else {
            initForm(prospectos, perfilamiento);
          }   
        }
    }   
}
