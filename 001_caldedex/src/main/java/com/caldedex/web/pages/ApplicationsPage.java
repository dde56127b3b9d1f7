/*
 * Builds the applications page with its icon, title and target URL through the base page, then
 * calls getApplications to fill it.
 */
package com.caldedex.web.pages;

import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApplicationsPage extends CALDEDEXCommonPage 
{
    public ApplicationsPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, "actions/apps.png", "Aplicaciones", "applications/index.html");
        
        getApplications();
    }
}
