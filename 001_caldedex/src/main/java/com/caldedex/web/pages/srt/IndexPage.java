/*
 * Starts the reporting tool with initCALDEDEXReportingTool and no argument, while EditFiltersPage
 * passes true.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage{
    
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initCALDEDEXReportingTool();
    }
}
