/*
 * Renders the filter form with initFormFilters and adds the tableview.css stylesheet link used by
 * the results table.
 */
package com.caldedex.web.pages.reportes.bitacoraerroresdescargaleads;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{

    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        initFormFilters();
        addLink(getStyle("tableview.css"));
    }

}
