/*
 * Builds the content of the observations dialog by running the shared form's conditions setup.
 */
package com.caldedex.web.pages.SMS;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ObservacionesOpenPage extends FormPage {

    /**
     * Constructor
     */
    public ObservacionesOpenPage (HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initFormCondiciones();
    }

}
