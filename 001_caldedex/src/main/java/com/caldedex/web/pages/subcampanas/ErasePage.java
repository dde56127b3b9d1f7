/*
 * Builds the subcampaign form in delete mode, loading the record by IdSubcampana, with a
 * block/unblock button posting to delete.html.
 */
package com.caldedex.web.pages.subcampanas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {

    public ErasePage(HttpServletRequest request, HttpServletResponse response) {
	super(request, response);
	initForm(CommonConstants.TransactionType.Delete);
    }
}
