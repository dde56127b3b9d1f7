/*
 * Serves the inventory search filter form, with its filter controls set up in update mode by the
 * inherited initFormFilters.
 */
package com.caldedex.web.pages.catalogs.inventario;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchFiltersPage extends FormPage {
    public SearchFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initFormFilters(CommonConstants.TransactionType.Update);
    }

}
