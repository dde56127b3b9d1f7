package com.caldedex.web.pages.call.center.dependencies;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EjecutivosDigitalesPage extends CALDEDEXCommonPage{
    
    public EjecutivosDigitalesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        if (isValidSession()){
            final String sentenceIdEjecutivoDigital = 
            "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo " +
            "From "+getSessionValue("BaseDeDatos")+".Ejecutivos Where Digital <> 0 " + 
            "And Activo <> 0 " +
            "And IdDistribuidor In ("+getParameter("IdDistribuidorDigital")+") "+
            ((getSessionValue("IdGrupo")!=null && !"0000000000".equals(getSessionValue("IdGrupo")))?"And IdGrupo = '"+getSessionValue("IdGrupo")+"' ":"")+
            "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            proccessDependencyRequest(getServerPoolName(), sentenceIdEjecutivoDigital, "IdEjecutivoFilter");
        }
    }
}
