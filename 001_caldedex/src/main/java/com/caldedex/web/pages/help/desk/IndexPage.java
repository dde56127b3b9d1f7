/*
 * Entry page for the help-desk form; its constructor builds the whole form right after the parent
 * constructor.
 */
package com.caldedex.web.pages.help.desk;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage
	extends
		FormPage {

    public IndexPage(final HttpServletRequest request, final HttpServletResponse response) {
	super(request, response);

	initForm();

    }

}
