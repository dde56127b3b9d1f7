/*
 * Gives every active executive the same capture goal on the page. It reads the distributor's
 * maximum goal once, then writes that value into one response-script control per active executive
 * row. The work runs only when the session is valid.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsignarMetaCaptacionPage extends FormPage {

    public AsignarMetaCaptacionPage(HttpServletRequest pRequest, HttpServletResponse pResponse) {
        super(pRequest, pResponse);

        if (isValidSession()) {
            String vMeta = this.getMetaDeCaptacion();
            String vSQL = "Select IdEjecutivo from " + getDealerDatabase() + ".ejecutivos where ";
            vSQL += "Activo = 1";

            ConnectionManager vConnection = getConnectionManager(getServerPoolName());
            // Control ids are "E" plus the executive id, so executive 42 gets control E42. If the
            // query fails, no control is set, but the connection is still closed.
            if (vConnection.executeQuery(vSQL))
                while (vConnection.next())
                    this.getResponseScript().setControlValue("E" + vConnection.getString("IdEjecutivo"), vMeta);

            vConnection.close();
        }
    }

    /**
     * Returns MetaCaptacionMaxima as text for the distributor held under session key
     * IdBaseDeDatos. Only the first row is read, and "0.0" is returned when the query fails or no
     * row matches.
     */
    private String getMetaDeCaptacion() {
        String vReturn;

        ConnectionManager vConnection = getConnectionManager(getServerPoolName());
        if (vConnection.executeQuery("SELECT MetaCaptacionMaxima FROM sicopdb.distribuidores WHERE IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'"))
            if (vConnection.next()) vReturn = vConnection.getString("MetaCaptacionMaxima");
            else vReturn = "0.0";
        else vReturn = "0.0";

        // The connection is closed on every path before the value is returned.
        vConnection.close();

        return vReturn;
    }
}
