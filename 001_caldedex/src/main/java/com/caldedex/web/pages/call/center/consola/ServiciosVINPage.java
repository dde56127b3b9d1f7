/*
 * Builds the service panel for one survey detail, choosing a VIN to show with it. The detail id
 * comes from the request, or from the session when that parameter is empty. Two hand-built queries
 * then find the detail's list and read a Vin from the table for that list. The EncuestasProspectos
 * row for the same id is loaded, and getServicioVIN receives it together with the chosen VIN.
 * Query failures are printed and swallowed, so the page still renders with an empty Vin.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiciosVINPage extends FormPage
{

  public ServiciosVINPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);

    String Vin = "";
    String idDetalleEncuesta;

    // A non-empty request parameter wins; an empty one falls back to the session value.
    if (this.getParameter("IdDetalleEncuesta").isEmpty())
      idDetalleEncuesta = this.getSessionVariable("IdDetalleEncuesta");
    else
      idDetalleEncuesta = this.getParameter("IdDetalleEncuesta");

    // The escaped copy goes only into the concatenated SQL; setValue below still receives the raw
    // id.
    final String idDetalleEncuestaSql = escapeSqlLiteral(idDetalleEncuesta);

    try
    {
      final ConnectionManager connection = new ConnectionManager(this.getDatasource(this.getServerPoolName()));
      // This inner catch lets connection.close below run even after a query or read fails.
      try
      {
        boolean c = connection.executeQuery("select IdLista from " + this.getDealerDatabase() + ".encuestasprospectoslistas Where IdDetalleEncuesta = '" + idDetalleEncuestaSql + "' ");

        // With no list row, Vin stays empty and only VinSearch can supply a value.
        if (c && connection.next())
        {
          final ConnectionManager connection2 = new ConnectionManager(this.getDatasource(this.getServerPoolName()));
          // The table name is the prefix plus IdLista, so IdLista 7 reads encuestasprospectosqb7;
          // only the first matching row's Vin is taken.
          if (connection2.executeQuery("Select * From " + this.getDealerDatabase() + ".encuestasprospectosqb" + connection.getString("IdLista") + " Where IdDetalleEncuesta = '" + idDetalleEncuestaSql + "';")
              && connection2.next())
            Vin = connection2.getString("Vin");

          connection2.close();
        }
      }
      catch (final Exception e)
      {
        System.out.println("Erro: " + e);
      }
      connection.close();
    }
    catch (final Exception e)
    {
      System.out.println("Erro: " + e);
    }

    final EncuestasProspectos encuestasProspectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
    encuestasProspectos.addRow();
    encuestasProspectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
    encuestasProspectos.searchById();

    // A valid VinSearch parameter takes precedence over the Vin found in the list table.
    this.setElement(this.getServicioVIN(encuestasProspectos, encuestasProspectos.getValue("IdProspecto"), this.isValidParameter("VinSearch") ? this.getParameter("VinSearch") : Vin));
  }

  // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
  private static String escapeSqlLiteral(final String value)
  {
    // For example, O'Neil becomes O''Neil and a\b becomes a\\b; null is returned as null.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
