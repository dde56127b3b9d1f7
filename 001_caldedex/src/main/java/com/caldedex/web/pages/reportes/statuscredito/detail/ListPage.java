/*
 * Constructing the page passes the request to the inherited processProspectoDetailPage. This class
 * adds no other behaviour.
 */
package com.caldedex.web.pages.reportes.statuscredito.detail;

import com.caldedex.web.pages.reportes.statuscredito.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListPage extends FormPage {
    public ListPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        
        processProspectoDetailPage();
    }
}
