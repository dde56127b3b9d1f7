/*
 * Opens the GridROPpage grid as an update form under the name "entregaFisica". The constructor
 * does all of this work.
 */
package com.caldedex.web.pages.reportes.rop;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EntregaFisicaPage extends GridROPpage {

    public EntregaFisicaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        initForm(CommonConstants.TransactionType.Update, "entregaFisica");
    }

}
