/*
 * Opens the inherited extended form in update mode by calling initForm with the Update transaction
 * type right after the parent constructor.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPageExten extends FormPageExten {
	
	public IndexPageExten(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		this.initForm(CommonConstants.TransactionType.Update);
		
	}
	
}
