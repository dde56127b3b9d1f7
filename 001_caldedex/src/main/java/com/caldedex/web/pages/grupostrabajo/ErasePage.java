/*
 * Entry page for blocking or unblocking a work group: it renders the shared form in Delete mode,
 * with a read-only name and a button posting to delete.html.
 */
package com.caldedex.web.pages.grupostrabajo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {
	
	public ErasePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		initForm(CommonConstants.TransactionType.Delete);
	}

}
