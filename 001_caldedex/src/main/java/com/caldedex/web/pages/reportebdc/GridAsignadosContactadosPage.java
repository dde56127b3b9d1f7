/*
 * Opens a results page via the inherited initForm in update mode with the key "AsignacionNo", the
 * column behind Asignados Contactados in FormPage.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridAsignadosContactadosPage extends FormPageGridResultados {
   
    public GridAsignadosContactadosPage (HttpServletRequest request, HttpServletResponse response) {
        super(request, response); 
        

      initForm(CommonConstants.TransactionType.Update,"AsignacionNo");
    } 
}
