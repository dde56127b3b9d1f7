/*
 * Entry page that shows the filter form and the empty results area by calling initFormFilters
 * right after construction.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
	public IndexPage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		super(httpServletRequest, httpServletResponse);

        addLink(getStyle("stylemesadecontrol.css"));
		initFormFilters();
	}
}
