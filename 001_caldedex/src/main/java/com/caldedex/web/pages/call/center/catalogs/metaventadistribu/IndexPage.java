/*
 * Opens the distributor goal form for the current year and month, with a fixed default sale-type
 * id chosen by whether multi-brand mode is on in the session.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventadistribu;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	
	
	public IndexPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		initForm(CommonConstants.TransactionType.Update,String.valueOf(this.getCurrentYear()),String.valueOf(this.getCurrentMonth()),(getSessionBoolean("HabilitarMultimarca") ? "129TV00001" : "002TV00001"));
	}

}
