/*
 * Entry page of the import: it builds the base page, then immediately renders the form through
 * initForm.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

  public IndexPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
    super(request, response);

    initForm();
  }
}
