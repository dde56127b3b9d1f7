/*
 * Adjusts the SiShow count for the session's survey detail in two tables. It loads the
 * EncuestasProspectos row by IdDetalleEncuesta and the matching EncuestasLlamadas row. It applies
 * the same adjustment to each row and updates both. Any failure is logged through registerError,
 * and the empty control value is still sent.
 */
package com.caldedex.web.pages.call.center.consola;

import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowPage extends FormPage
{

  public ShowPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);

    try
    {
      EncuestasProspectos encuestasProspectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());

      encuestasProspectos.addRow();
      encuestasProspectos.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
      encuestasProspectos.searchById();

      // SiShow goes up by one unless mostrar is 1, which undoes the increment: SiShow 2 becomes 3,
      // or stays 2 with mostrar=1. A non-numeric SiShow throws here, before any update.
      int valorShow = Integer.parseInt(encuestasProspectos.getValue("SiShow"));
      valorShow++;
      if (this.getParameter("mostrar").equals("1"))
        valorShow--;

      encuestasProspectos.setValue("SiShow", valorShow);
      // Each row follows the same order: getUpdateSentences, then update.
      encuestasProspectos.getUpdateSentences();
      encuestasProspectos.update();

      EncuestasLlamadas encuestasLlamadas = new EncuestasLlamadas(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
      encuestasLlamadas.addRow();
      // The call row is found through a where clause on the escaped session id, not by primary
      // key.
      encuestasLlamadas.search("IdDetalleEncuesta='" + escapeSqlLiteral(this.getSessionVariable("IdDetalleEncuesta")) + "'");
      // The count is re-read from the call row, so each table keeps its own value. An exception
      // from here on leaves the prospect row already updated.
      valorShow = Integer.parseInt(encuestasLlamadas.getValue("SiShow"));

      valorShow++;
      if (this.getParameter("mostrar").equals("1"))
        valorShow--;
      encuestasLlamadas.setValue("SiShow", valorShow);
      encuestasLlamadas.getUpdateSentences();
      encuestasLlamadas.update();

      String s = "";

    }
    catch (final Exception e)
    {
      // The error is logged and not rethrown, so the response below is still produced.
      this.registerError("getEncuestaReprogramar.ConnectionManager", e);
    }

    this.getResponseScript().setControlValue("", "");
  }

  // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
  private static String escapeSqlLiteral(final String value)
  {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
