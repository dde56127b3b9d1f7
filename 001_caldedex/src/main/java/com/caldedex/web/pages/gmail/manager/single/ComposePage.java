/*
 * Builds the single mail compose page. It loads the editor, mail, grid and toolbar styles, flags
 * the request as a single mail, and sets up the eMail form before adding the frame to the page.
 */
package com.caldedex.web.pages.gmail.manager.single;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.pages.gmail.manager.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ComposePage extends FormPage {
	
	
	public ComposePage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
  
		addLink(this.getStyle("editor.css"));
		addLink(this.getStyle("email.css"));
		addLink(this.getStyle("grid.css"));
		addLink(this.getStyle("toolbar.css"));
		
		addParameter("SingleeMail", true);
		this.initForm(this.transaction, "eMail", "Redactar");
		
		// initForm above receives the transaction held before this call; Update is set only
		// afterwards.
		setTransaction(CommonConstants.TransactionType.Update);
		
		super.add(frame);
	}

}
