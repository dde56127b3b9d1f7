/*
 * Builds the subcampaign form in update mode, loading the record named by IdSubcampana; its save
 * button posts to update.html.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {

    public EditPage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	initForm(CommonConstants.TransactionType.Update);
    }
}
