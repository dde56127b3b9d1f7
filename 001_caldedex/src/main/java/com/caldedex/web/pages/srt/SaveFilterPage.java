/*
 * Shows saveFilterDisplay only when the saveFilter parameter is exactly "1" and hides it for any
 * other value.
 */
package com.caldedex.web.pages.srt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveFilterPage extends FormPage{
    
    public SaveFilterPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // With the literal first, a null parameter cannot throw and goes to the hide branch.
        if("1".equals(getParameter("saveFilter"))){
                getResponseScript().setDisplay("saveFilterDisplay", true);
        }else{
            getResponseScript().setDisplay("saveFilterDisplay", false);
        }        
    }
}
