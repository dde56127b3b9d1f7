package com.caldedex.web.pages.contacto.inteligente;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the list page: after the shared constructor it links toolbar.css and passes appName and
 * appTitle to the inherited initGridIndex.
 */
public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		addLink(getStyle("toolbar.css"));

		initGridIndex(appName, appTitle, false, false);
	}
}
