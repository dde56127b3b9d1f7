package com.caldedex.web.pages.catalogs.turnos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * <code>FormPage</code> EditPage
 * 
 */
public class EditPage extends FormPage {	

	/**
	 * 
	 * Constructor de clase <code>EditPage</code> 
	 * 
	 * @param request Un objeto <code>HttpServletRequest</code> 
	 * @param response Un objeto <code>HttpServletResponse</code>
	 */
	public EditPage(HttpServletRequest request, HttpServletResponse response) {
		
		super(request, response);
		
		initForm(CommonConstants.TransactionType.Update);
		
	}
	
}
