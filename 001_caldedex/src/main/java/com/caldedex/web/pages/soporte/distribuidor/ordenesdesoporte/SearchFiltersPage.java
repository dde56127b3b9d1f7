package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Is called when the user decides to filter the information on the index page.
 */
public class SearchFiltersPage
    extends FormPage
{
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public SearchFiltersPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);

        initFormFilters(CommonConstants.TransactionType.Update);
        }
    }
