package com.caldedex.web.pages.catalogs.autos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {

	/**
	 * Constructor
	 * @param request Objeto de solicitud proporcionado por el contenedor JSP.
	 * @param response Objeto de respuesta proporcionado por el contenedor JSP.
	 */
	public ErasePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.initForm(CommonConstants.TransactionType.Delete);
	}
	
}
