/*
 * Builds the email content form from FormPageContentEmail in update mode as soon as the page is
 * constructed, and adds no behaviour of its own.
 */
package com.caldedex.web.pages.coaching.email;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContentEmailPage extends FormPageContentEmail {
    public ContentEmailPage(HttpServletRequest request, HttpServletResponse response){
        super(request,response);
        initForm(CommonConstants.TransactionType.Update);
    }
}
