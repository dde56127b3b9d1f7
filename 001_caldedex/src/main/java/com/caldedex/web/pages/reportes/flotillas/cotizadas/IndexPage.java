/*
 * Builds the report page by way of FormPage, adds the tableview.css stylesheet link, then builds
 * the form with the inherited transaction.
 */
package com.caldedex.web.pages.reportes.flotillas.cotizadas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
	{

	public IndexPage(HttpServletRequest request, HttpServletResponse response)
		{
		super(request, response);
		addLink(getStyle("tableview.css"));
		initForm(transaction);
		}
	}
