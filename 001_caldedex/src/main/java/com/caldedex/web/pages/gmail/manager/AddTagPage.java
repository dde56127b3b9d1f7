/*
 * Builds the tag form through FormPage's addTagForm with argument 0; EditTagPage passes 1.
 */
package com.caldedex.web.pages.gmail.manager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddTagPage extends FormPage {

    public AddTagPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        addTagForm(0);
    }
}
