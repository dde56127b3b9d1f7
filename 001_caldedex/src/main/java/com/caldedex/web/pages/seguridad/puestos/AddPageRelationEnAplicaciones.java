/*
 * Renders the insert-mode form opened from aplicaciones with the relation flag set, so the
 * aplicaciones picker is shown and saving goes to the relation-only insert page.
 */
package com.caldedex.web.pages.seguridad.puestos;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddPageRelationEnAplicaciones extends FormPage {

    public AddPageRelationEnAplicaciones(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initFormEnAplicaciones(CommonConstants.TransactionType.Insert, true);
    }

}
