/*
 * Shows the plazo form under the Delete transaction, which loads the record by primary key just as
 * Update does.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage  extends FormPage{
    public ErasePage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
            initForm(CommonConstants.TransactionType.Delete);
    }
}
