/*
 * Builds the prospect grid in "inactivos" mode with an Update transaction, listing inactive
 * prospects that match the request's executive and date parameters.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GridInactivosPage extends FormPageGridProspectos {
    
    public GridInactivosPage (HttpServletRequest request, HttpServletResponse response) {
        super (request, response);
        initForm(CommonConstants.TransactionType.Update, "inactivos");
    }
    
}
