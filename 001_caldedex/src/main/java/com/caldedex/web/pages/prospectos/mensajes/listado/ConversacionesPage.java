/*
 * Shows the user's unseen mobile notifications as cards when the system parameter
 * Habilitar/NuevasNotificaciones is "1". Otherwise it falls back to the same toolbar-styled grid
 * listing as the sibling pages. The card path searches NotificacionesMobile for the session's
 * IdUsuario, turns each row's JSON text into a title and message, and lays the cards out two per
 * row in a Layout that is added to the frame.
 */
package com.caldedex.web.pages.prospectos.mensajes.listado;

import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.distribuidor.NotificacionesMobile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversacionesPage extends FormPage {
    public ConversacionesPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);


        if ("1".equals(getParametroDeSistema("Habilitar", "NuevasNotificaciones"))) {
            // The search runs from 00:00:00 on the date returned by getCurrentSQLDate(-15) to
            // 23:59:59 on the current date, newest first.
            String strFechaInicial = getCurrentSQLDate(-15);
            String strFechaFinal   = getCurrentSQLDate();
            Layout l = new Layout();
            NotificacionesMobile notificacionesMobile = new NotificacionesMobile(getDatasource(getServerPoolName()), getDealerDatabase());
            notificacionesMobile.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"' AND Visto = 0 AND Fecha Between '"+ strFechaInicial +" 00:00:00' " +
                    "AND '" + strFechaFinal + " 23:59:59'", "Fecha DESC");
            if (!notificacionesMobile.isEmpty()){
                l.addRow();
                int i = 0;
                // The do-while reads the first record before calling moveNext, which works only
                // because isEmpty was checked first.
                do{
                    String notificacion = notificacionesMobile.getValue("Notificacion");
                    String titulo = "";
                    String menasaje = "";
                    try {
                        // The last character is dropped before the text is parsed as a JSON array.
                        // With several objects, the last object's titulo and mensaje are used. A
                        // JSONException keeps whatever was assigned so far, so the card still
                        // renders.
                        JSONArray resultados = new JSONArray(notificacion.substring(0, notificacion.length() - 1));
                        for(int z = 0; z < resultados.length(); z++){
                            JSONObject c = resultados.getJSONObject(z);
                            titulo = c.getString("titulo");
                            menasaje = c.getString("mensaje");
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                    l.addCol("50%");
                    CardItem cardItem = new CardItem(null, "card", isColor(2), getSystemImage("actions/map.png"),
                            null, titulo, menasaje, null);
                    cardItem.addStyle("background-color", "#96be1f");
                    l.add(cardItem);
                    i++;
                    // i counts the cards in the current row. For example, three notifications give
                    // a full row of two and a second row of one.
                    if (i == 2){
                        l.addRow();
                        i = 0;
                    }
                }while(notificacionesMobile.moveNext());
            }
            frame.add(l);
        } else {
            addLink(getStyle("toolbar.css"));
            initGridIndex(appName, appTitle, false);

        }

    }
}
