/*
 * Shows the profile photo upload screen; the constructor builds it with FormPage.initFormGallery
 * as an Update transaction.
 */
package com.caldedex.web.pages.preferencias;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPhotoPage extends FormPage {
    /**
     * Constructor
     * 
     * @param request
     *            HttpServletRequest que procesará
     * @param response
     *            HttpServletResponse
     */
    public EditPhotoPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Update, unlike Insert, makes the gallery preload the images already stored.
        initFormGallery(CommonConstants.TransactionType.Update);
    }    
}
