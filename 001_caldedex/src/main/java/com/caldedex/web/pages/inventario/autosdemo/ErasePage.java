/*
 * Builds the form in delete mode, whose Bloquear/Desbloquear button posts to delete.html instead
 * of saving.
 */
package com.caldedex.web.pages.inventario.autosdemo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErasePage extends FormPage {

	public ErasePage(HttpServletRequest req, HttpServletResponse resp) {
		
		super(req, resp);
		
		initForm(CommonConstants.TransactionType.Delete);
	}
}
