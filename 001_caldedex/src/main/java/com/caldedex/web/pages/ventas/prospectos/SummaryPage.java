/*
 * Builds the prospect form summary for an insert transaction by calling FormPage's
 * initFormSummary; nothing else happens here.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SummaryPage extends FormPage{

	public SummaryPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		
		initFormSummary(CommonConstants.TransactionType.Insert);
	}
}
