package com.caldedex.web.pages.call.monitor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página que almacena el formulario de llamadas monitor.
 *
 * @source IndexPage.java
 *
 */
public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("tableview.css"));
        // Uses the transaction field inherited from the parent page, after the stylesheet link has
        // been added.
        initForm(transaction);
    }
   
    
}
