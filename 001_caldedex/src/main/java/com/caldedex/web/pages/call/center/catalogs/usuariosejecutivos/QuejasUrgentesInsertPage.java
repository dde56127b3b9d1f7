/*
 * For a valid session, runs the inherited sentences.getSentence() query. For each executive row it
 * returns, it updates that user in sicopdb.usuarios with the TipoEnvio and ActivoEnvio values
 * posted as P and A plus the executive id. Each update uses its own pooled connection, and the
 * loop stops at the first failed update. On success the browser is redirected to the catalog
 * index; otherwise an error message is shown.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuejasUrgentesInsertPage extends FormPage
{
    public QuejasUrgentesInsertPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        if(isValidSession())
        {
          boolean ban = false;
          ConnectionManager connection = getConnectionManager(getServerPoolName());
          if(connection.executeQuery(sentences.getSentence()))
          {
            while(connection.next())
            {
              ConnectionManager update = null;
              // For an executive E1 the request fields are AE1 and PE1. When AE1 is 0,
              // UltimoEnvioEmailQuejas is set to 1900-01-01; otherwise it is set to the current
              // time with Now().
              if (getParameterInteger("A"+connection.getString("IdEjecutivo")) == 0)
              {
                update = getConnectionManager(getServerPoolName());
                if(update.execute("Update sicopdb.usuarios Set TipoEnvio = '" + escapeSql(getParameter("P"+connection.getString("IdEjecutivo"))) + "', UltimoEnvioEmailQuejas = '1900-01-01', ActivoEnvio = '" + escapeSql(getParameter("A"+connection.getString("IdEjecutivo"))) + "' Where IdUsuario = '" + escapeSql(connection.getString("IdEjecutivo")) + "'"))
                {
                   update.close();
                   ban = true;
                }
                else
                {
                  ban = false;
                  update.close();
                  break;
                }
              }
              else
              {
                update = getConnectionManager(getServerPoolName());
                if(update.execute("Update sicopdb.usuarios Set TipoEnvio = '" + escapeSql(getParameter("P"+connection.getString("IdEjecutivo"))) + "', UltimoEnvioEmailQuejas = Now(), ActivoEnvio = '" + escapeSql(getParameter("A"+connection.getString("IdEjecutivo"))) + "' Where IdUsuario = '" + escapeSql(connection.getString("IdEjecutivo")) + "'"))
                {
                  update.close();
                  ban = true;
                }
                else
                {
                  update.close();
                  ban = false;
                  break;
                }
              }

            }
          }
          connection.close();
          // ban holds the outcome of the last update run. It stays false, and the error is shown,
          // when the query fails or returns no rows.
          if(ban)
          {
            getResponseScript().redirect("call/center/catalogs/usuariosejecutivos/index.html");
          }
          else
          {
            getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
            getResponseScript().showMessage();
          }
        }
    }

    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
