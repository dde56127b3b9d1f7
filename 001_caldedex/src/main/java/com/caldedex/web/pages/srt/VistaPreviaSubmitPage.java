/*
 * Refreshes CountFiltter with the preview count and TableViewContainer with the preview table, the
 * same two updates StepPage makes on step 4.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VistaPreviaSubmitPage extends FormPage{
    
    public VistaPreviaSubmitPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The count container is rebuilt before the table container.
        getResponseScript().cleanContainer("CountFiltter");
        getResponseScript().setContainerContent("CountFiltter", getCountPreview().getContent());
        getResponseScript().cleanContainer("TableViewContainer");
        getResponseScript().setContainerContent("TableViewContainer", initTableViewPreview().getContent());
    }    
}
