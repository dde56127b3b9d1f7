/*
 * Prepares the filter form for editing: the superclass receives the request and response, and then
 * initForm runs with the Update transaction type.
 */
package com.caldedex.web.pages.reportes.rechazos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditFiltersPage extends FormPage{
    public EditFiltersPage(HttpServletRequest request,HttpServletResponse response){
        super(request,response);
        initForm(CommonConstants.TransactionType.Update);
    }
     
}
