/*
 * Closes the modal dialog, then reads the integer ActionType request parameter to decide which add
 * or edit desktop page to open.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class eMailFilterActionPage extends FormPage {

	public eMailFilterActionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		getResponseScript().hideModalDialog();

		
		// ActionType values 1 to 4 each open one page. Any other value opens nothing, so the
		// request only closes the dialog.
		if ( getParameterInteger("ActionType") == 1 ){
			script.openDesktopPage("Demo", "/demo/add.html");
		}else if ( getParameterInteger("ActionType") == 2 ){
			script.openDesktopPage("Venta", "/venta/add.html");
		}else if ( getParameterInteger("ActionType") == 3 ){
			script.openDesktopPage("Seguimientos", "/seguimientos/add.html");
		}else if ( getParameterInteger("ActionType") == 4 ){
			script.openDesktopPage("Prospectos", "/prospectos/edit.html");
		}
		
			
	}

	

}
