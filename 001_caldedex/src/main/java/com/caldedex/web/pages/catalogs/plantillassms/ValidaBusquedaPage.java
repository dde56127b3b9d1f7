/*
 * Checks a search before showing it: runs the same filtered query the grid uses and opens the
 * listing if any row matches; otherwise it shows an error and reopens the listing with the same
 * filters.
 */
package com.caldedex.web.pages.catalogs.plantillassms;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidaBusquedaPage extends FormPage {

  public ValidaBusquedaPage(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
    super(request, response);

    if (getBusquedaDatos()) {
      getResponseScript().navigateTo(appURL+"index.html");
    } else {
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Busqueda SMS");
      getResponseScript().addError("No se encontraron datos para esta busqueda.");
      getResponseScript().showMessage();
      // Filter values are put back into the URL, URL-encoded, so the listing reopens with the same
      // filters.
      getResponseScript().redirect(appURL+"index.html?nombrefilter=" + URLEncoder.encode(String.valueOf(getParameter("nombrefilter")), "UTF-8") + "&mostrar=" + URLEncoder.encode(String.valueOf(getParameter("mostrar")), "UTF-8"));
    }
  }

  /**
   * Returns true once the query yields at least one row. A failed connection or query is logged
   * through registerError and returns false, which the caller reports as no data.
   */
  private boolean getBusquedaDatos() {
    boolean encontrado = false;
    try {

      ConnectionManager connection = getConnectionManager(getServerPoolName());
      try {
        if (connection.executeQuery(getSummarySentence(true))) {
          while (connection.next()) {
            encontrado = true;
          }
        }
      } catch (Exception e) {
        registerError("validaBusqueda.ConnectionManager", e);
      }

      // Reached whether or not the query threw, because the inner catch handles query errors.
      connection.close();

    } catch (Exception e) {
      registerError("validaBusqueda", e);
    }
    return encontrado;
  }
}
