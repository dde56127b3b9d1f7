/*
 * Request page whose constructor only initialises the form summary in Update transaction mode
 * through the inherited initFormSummary.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage
{
    public SummaryPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initFormSummary(CommonConstants.TransactionType.Update);
    }
}
