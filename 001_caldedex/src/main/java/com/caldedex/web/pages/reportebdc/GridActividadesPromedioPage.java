/*
 * Opens a results page by calling the inherited initForm of FormPageGridResultados in update mode
 * with the key "prospectos" during construction.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridActividadesPromedioPage extends FormPageGridResultados {
   
    public GridActividadesPromedioPage (HttpServletRequest request, HttpServletResponse response) {
        super(request, response); 
        

      initForm(CommonConstants.TransactionType.Update,"prospectos");
    } 
}
