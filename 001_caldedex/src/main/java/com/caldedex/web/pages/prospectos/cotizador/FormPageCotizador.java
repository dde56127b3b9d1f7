package com.caldedex.web.pages.prospectos.cotizador;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageCotizador extends CALDEDEXCommonComponents {
    
	   public FormPageCotizador(HttpServletRequest request, HttpServletResponse response) {
	        super(request, response);
	    }
}
