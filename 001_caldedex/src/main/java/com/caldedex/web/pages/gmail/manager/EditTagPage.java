/*
 * Builds the tag form through addTagForm with argument 1, where AddTagPage passes 0.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditTagPage extends FormPage {

    public EditTagPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addTagForm(1);
    }
}
