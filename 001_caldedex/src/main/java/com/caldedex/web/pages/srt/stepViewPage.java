/*
 * Fills the container named by the ResponseContainerId parameter with the markup for one step,
 * chosen by numberStep. Step 2 gets the where frame and step 3 the order-by frame, each in its
 * edit form when isEdit is true. Step 4 gets the preview and step 5 the process step.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class stepViewPage extends FormPage{
    
    public stepViewPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // With these defaults, a request without numberStep leaves it empty, so it matches none of
        // the checks and no content is set.
        boolean isEdit = false;
        String numberStep = "";
        if (isValidParameters("isEdit")) {
            isEdit = getParameterBoolean("isEdit");
        }
        if (isValidParameters("numberStep")) {
            numberStep = getParameter("numberStep");
        }
        
        // Steps are compared as strings, so "2" matches but "02" does not, and only steps 2 and 3
        // look at isEdit.
        if(numberStep.equals("2")){
            if(isEdit) {
                getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getStepSetWhereFrameEdit().getContent());
            } else {
                getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getStepSetWhereFrame().getContent());                
            }
        }
        if(numberStep.equals("3")){
            if(isEdit) {
                getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getStepSetOrderByBetaEdit().getContent());
            } else {
                getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getStepSetOrderByBeta().getContent());                
            }  
        }
        // The preview step has one form, whatever isEdit holds.
        if(numberStep.equals("4")){
            getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getStepPreview().getContent());
        }
        
        if(numberStep.equals("5")){
            getResponseScript().setContainerContent( getParameter("ResponseContainerId"), getStepProcess().getContent());
        }
    }
    
}
