/*
 * Calls getVista, then refreshes the CountFiltter container with the preview count and the
 * TableViewContainer container with the preview table markup.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PreviewPage extends FormPage{
    public PreviewPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // getVista is called before either preview is built, and its return value is not kept.
        getVista();
        getResponseScript().cleanContainer("CountFiltter");
        getResponseScript().setContainerContent("CountFiltter", getCountPreview().getContent());
        getResponseScript().cleanContainer("TableViewContainer");
        getResponseScript().setContainerContent("TableViewContainer", initTableViewPreview().getContent());
    }
    
}
