/*
 * Renders the answers editor for one survey question: constructing it builds the shared survey
 * page and at once calls initFormRespuestas in Insert mode.
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexRespuestaPage extends FormPage {

    public IndexRespuestaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initFormRespuestas(CommonConstants.TransactionType.Insert);
    }

}
