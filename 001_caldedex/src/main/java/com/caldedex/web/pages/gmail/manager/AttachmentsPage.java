/*
 * Opens FormPage's attachment form in Update transaction mode; initFormAttachment does all the
 * building.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentsPage extends FormPage {

    public AttachmentsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormAttachment(CommonConstants.TransactionType.Update);
    }
}
