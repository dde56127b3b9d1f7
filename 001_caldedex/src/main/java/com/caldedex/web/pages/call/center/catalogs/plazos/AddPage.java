/*
 * Shows the plazo form under the Insert transaction, so FormPage.initForm skips the primary-key
 * search it runs for Update and Delete.
 */
package com.caldedex.web.pages.call.center.catalogs.plazos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage{
    public AddPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
                initForm(CommonConstants.TransactionType.Insert);
    }
}
