/*
 * Lets FormListPage set up from the request, then builds the list form at once through initForm.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexListPage extends FormListPage {
  
    public IndexListPage(HttpServletRequest request, HttpServletResponse response) {  
        super(request, response);
        this.initForm();
    }
}
