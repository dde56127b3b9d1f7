/*
 * Answers the grid links of the session history: with verTarjeta equal to 1 it closes the modal
 * dialog and opens the customer card page; otherwise it records in bitacoraAnalisisDiario that the
 * current user viewed this executive's day, then opens the session detail page, forwarding
 * IdSesion, IdEjecutivo, fecha, noCitas, noContactos and duracion, titled with the executive's
 * full name and the date.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectDetailSesionesBDCPage extends CALDEDEXCommonCodeUnified {

    public RedirectDetailSesionesBDCPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // The executive row is used only for the title of the detail page.
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivos.search("IdEjecutivo='" + escapeSqlValue(getParameter("IdEjecutivo")) + "'");

        if (getParameter("verTarjeta").equals("1")) {
            getResponseScript().hideModalDialog();
            getResponseScript().openDesktopPage("Tarjeta del Cliente", getURL("/reporte/analisis/historial/sesionesbdc/tarjeta/clientes.html"));
        } else {
            this.insertbitacoraAnalisisDiario();
            getResponseScript().openDesktopPage(  ejecutivos.getNombreCompleto() + " - Detalle de Sesión (" + getParameter("fecha") + ")", 
                    getURL( "/reporte/analisis/historial/detail/sesiones/bdc.html?"
                        + "IdSesion=" + getParameter("IdSesion")
                        + "&IdEjecutivo=" + getParameter("IdEjecutivo")
                        + "&IdOpcion=1"
                        + "&fecha=" + getParameter("fecha")
                        + "&noCitas=" + getParameter("noCitas")
                        + "&noContactos=" + getParameter("noContactos")
                        + "&duracion=" + getParameter("duracion") )
                );
        }
    }

    /**
     * Delete then insert keeps, for each user, executive and date, a single row written by this
     * page, however often the detail is opened.
     */
    private void insertbitacoraAnalisisDiario() {
        // Elimina el registro anterior o existente si lo hay
        ConnectionManager delete = new ConnectionManager(this.getServerPoolName());
        delete.execute("Delete From " + this.getDealerDatabase() + ".bitacoraAnalisisDiario where IdUsuario='" + this.getSessionValue("IdUsuario") + "' And IdEjecutivo='" + escapeSqlValue(this.getParameter("IdEjecutivo")) + "' And Fecha='" + escapeSqlValue(this.getParameter("fecha")) + "'");
        delete.close();
        // Inserta el registro actual
        ConnectionManager insert = new ConnectionManager(this.getServerPoolName());
        insert.execute("Insert INTO " + this.getDealerDatabase() + ".bitacoraAnalisisDiario (IdUsuario, IdEjecutivo, Fecha) VALUES "
                + "('" + this.getSessionValue("IdUsuario") + "','" + escapeSqlValue(this.getParameter("IdEjecutivo")) + "','" + escapeSqlValue(this.getParameter("fecha")) + "')");
        insert.close();
    }

    /**
     * Doubles backslashes and single quotes so request values stay inside quoted SQL literals;
     * null comes back as null.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
