package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Filtros correos Leidos
 */
public class SearchFiltersPage extends FormPage{

    /**
     *  Filtros correos Leidos
     * @param request HttpServletRequest para manejar request
     * @param response HttpServletResponse para manejar response
     */
    public SearchFiltersPage(HttpServletRequest request, HttpServletResponse response) {
        // The parent constructor must run before the filter form is built from the request.
        super(request, response);
        // Builds the filter form in update mode.
        initFormFilters(CommonConstants.TransactionType.Update);
    }
    
}
