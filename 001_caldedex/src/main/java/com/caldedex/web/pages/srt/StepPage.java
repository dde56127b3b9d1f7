/*
 * Reacts to the MainStepFormCurrentStep parameter: step 4 refreshes the preview count and table
 * containers, and every other step only clears the message area.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StepPage extends FormPage{
    
    public StepPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        switch(getParameterInteger("MainStepFormCurrentStep")){
            //ID # 4 Vista Previa
            case 4:
                // This is the same count-then-table refresh as PreviewPage, but without its
                // getVista call.
                getResponseScript().cleanContainer("CountFiltter");
                getResponseScript().setContainerContent("CountFiltter", getCountPreview().getContent());
                getResponseScript().cleanContainer("TableViewContainer");
                getResponseScript().setContainerContent("TableViewContainer", initTableViewPreview().getContent());              
                break;
            default:
                getResponseScript().cleanMessage();
                break;
        }
    }
}
