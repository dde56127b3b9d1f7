/*
 * Builds the empty subcampaign form in insert mode through FormPage.initForm, whose save button
 * posts to insert.html.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPage extends FormPage {

    public AddPage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	initForm(CommonConstants.TransactionType.Insert);
    }
}
