/*
 * Opens the goal form for the current year and month. The sale type is one of two fixed keys,
 * chosen by whether the HabilitarMultimarca session flag is set.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventacorporati;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        
        super(request, response);
        
        initForm(CommonConstants.TransactionType.Update, String.valueOf(getCurrentYear()), String.valueOf(getCurrentMonth()),
                (!getSessionBoolean("HabilitarMultimarca") ? "002TV00001" : "129TV00001"));
    }
    
}
