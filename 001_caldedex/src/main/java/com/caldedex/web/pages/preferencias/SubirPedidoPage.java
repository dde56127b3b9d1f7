/*
 * Renders the order-upload form by calling the inherited initFormPedido in update mode, without
 * reading any request data itself.
 */
package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubirPedidoPage extends FormPage {
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public SubirPedidoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
        initFormPedido(CommonConstants.TransactionType.Update);
    }
	
}
