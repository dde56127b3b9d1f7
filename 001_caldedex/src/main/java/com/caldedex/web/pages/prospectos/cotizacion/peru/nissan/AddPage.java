/*
 * Sets up the page by running the inherited FormPage constructor on the request and response, then
 * calling insertarForm.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage{
    public AddPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
		insertarForm();
       
    }
}
