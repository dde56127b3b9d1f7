/*
 * Entry page of the leads report: constructing it builds the filter form and tabs through initForm
 * with the Update transaction type.
 */
package com.caldedex.web.pages.leads;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest translateRequest, HttpServletResponse translateResponse) {
        super(translateRequest, translateResponse);
        initForm(CommonConstants.TransactionType.Update);
    }
}
