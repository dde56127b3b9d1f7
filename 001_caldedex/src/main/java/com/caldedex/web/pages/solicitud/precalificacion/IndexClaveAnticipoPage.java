/*
 * Chooses how the inherited anticipo form is initialised from the ProspectosTipoProductoDeInteres
 * row for the request folio. With no row it calls initFormSinToken. With a filled ClaveApartado it
 * shows the finished form for the linked prospect; otherwise it shows the ordinary form. The
 * prospect id is reached through that row's IdProceso in ProspectosTipoDeNegocio and is set before
 * either call that needs it.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexClaveAnticipoPage extends FormAnticipoPage{
    
    public IndexClaveAnticipoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        ProspectosTipoProductoDeInteres tipoProductoDeInteres = new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
        // Single quotes in the folio are doubled so the value stays inside the SQL literal.
        tipoProductoDeInteres.search("FolioApartado='" + String.valueOf(this.getFolio()).replace("'", "''") + "'");
        
        if(tipoProductoDeInteres.isEmpty()){
            initFormSinToken();
        }else if(!tipoProductoDeInteres.isEmpty("ClaveApartado")){
            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoTipoNegocio.search("IdProceso='" + tipoProductoDeInteres.getValue("IdProceso") +"' ");

            this.setIdProspecto(prospectoTipoNegocio.getValue("IdProspecto"));
            // This lookup uses getPoolServer and getDealerName, not the getServerPoolName and
            // getDealerDatabase pair used for the other two tables.
            Prospectos prospectos = new Prospectos(this.getDatasource(this.getPoolServer()), this.getDealerName());
            prospectos.search("IdProspecto='" + this.getIdProspecto() +"'");

            this.initFormFinalizada(prospectos);
        }else{
            ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectoTipoNegocio.search("IdProceso='" + tipoProductoDeInteres.getValue("IdProceso") +"' ");

            this.setIdProspecto(prospectoTipoNegocio.getValue("IdProspecto"));
            initForm();
        }
    }   
}
