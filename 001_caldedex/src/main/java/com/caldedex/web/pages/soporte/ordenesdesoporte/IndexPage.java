package com.caldedex.web.pages.soporte.ordenesdesoporte;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Index Page for the OrdenesDeSoporte grid
 *
 */
public class IndexPage extends FormPage
  {
    // ==============================================================================================
    // ============================================CONSTRUCTORS======================================
    // ==============================================================================================
    /**
     * Constructs a new module index page.
     *
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public IndexPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
      {
          super(petitionRequest, petitionResponse);

          super.initGridIndex("OrdenesDeSoporte", "\u00d3rdenes de soporte",true,false);
      }
  }
