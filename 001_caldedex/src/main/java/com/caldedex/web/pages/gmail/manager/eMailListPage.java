/*
 * Mail list page: once the base page is built, it hands all its work to processMailList from the
 * FormPage base.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class eMailListPage extends FormPage {

	public eMailListPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		processMailList();
	}

	

}
