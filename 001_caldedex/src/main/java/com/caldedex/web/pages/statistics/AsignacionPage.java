/*
 * Renders the element from getEstadisticasDeAsignacionTableView as the page's workspace content,
 * without reading any request parameters.
 */
package com.caldedex.web.pages.statistics;

import com.caldedex.web.pages.WorkspacePage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsignacionPage extends WorkspacePage {

    public AsignacionPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        setElement(getEstadisticasDeAsignacionTableView());
    }    
}
