/*
 * Entry page: loads the table view stylesheet and builds the filter form inherited from FormPage.
 */
package com.caldedex.web.pages.reportes.flotillas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("tableview.css"));
        initFormFilters();
    }

}
