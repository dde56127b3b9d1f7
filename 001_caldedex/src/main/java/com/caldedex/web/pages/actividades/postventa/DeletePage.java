/*
 * Toggles the Activo flag of one post-sale activity detail rather than removing the row. It loads
 * the record by IdTipoActividadDetalle, flips Activo, saves it and reports the outcome through the
 * response script. Without an id it only shows an error message. The private getDatos copies
 * submitted fields onto a record and flips Activo the same way. It then replaces that detail's car
 * and purchase-type links by deleting the existing rows and inserting one per submitted value.
 */
package com.caldedex.web.pages.actividades.postventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalleAutos;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalleTipoDeCompra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        TipoActividadDetalle actividadPostventa;
        if (isValidParameter("IdTipoActividadDetalle")) {
            actividadPostventa = new TipoActividadDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
            // Escapa diagonales invertidas y comillas del valor recibido
            String idTipoActividadDetalle = getParameter("IdTipoActividadDetalle").replace("\\", "\\\\").replace("'", "''");
            // Loads the record that matches the escaped id; id 7 gives the condition
            // IdTipoActividadDetalle = '7'.
            actividadPostventa.search("IdTipoActividadDetalle = '" + idTipoActividadDetalle + "'");
            // Without a valid session nothing is changed and no message is sent.
            if (isValidSession()) {
                // Compares Activo as text: 0 becomes 1, and any other value, including 1, becomes
                // 0.
                if (actividadPostventa.getValue("Activo").equals("0")) {
                    actividadPostventa.setValue("Activo", 1);
                } else {
                    actividadPostventa.setValue("Activo", 0);
                }
                actividadPostventa.getUpdateSentences();
                // The boolean from update chooses between the success message with its redirects
                // and the error message.
                if (actividadPostventa.update(false)) {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Actividades Postventa");
                    getResponseScript().addMessage("Se ha bloqueado/desbloqueado correctamente.");

                    getResponseScript().showMessage();                 
                    
                    getResponseScript().redirect("actividades/postventa/datos.html?IdTipoActividadDetalle="+getParameter("IdTipoActividadDetalle"));
                    
                    getResponseScript().redirect("actividades/postventa/index.html");
                } else {
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Actividades Postventa");
                    getResponseScript().addError("Error al bloquear/desbloquear.");
                    getResponseScript().showMessage();
                }
            }
        } else {
            // Reached when no valid id was submitted; only the error message is shown.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Actvidades Postventa");
            getResponseScript().addError("Se debe de seleccionar una actividad postventa");
            getResponseScript().showMessage();
        }
    }

    /**
     * Copies each submitted field onto the record only when it is valid, so absent fields keep
     * their loaded values, and flips Activo the same way the constructor does.
     */
    private void getDatos(TipoActividadDetalle actividadPostventa) {
        TipoActividadDetalleAutos tipoactividadDetalleAutos = new TipoActividadDetalleAutos(getDatasource(getServerPoolName()), getDealerDatabase());
        TipoActividadDetalleTipoDeCompra tipoactividadDetalleTipoDeCompra = new TipoActividadDetalleTipoDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        if (isValidParameter("Nombre")) {
            actividadPostventa.setValue("Nombre", getParameter("Nombre"));
        }
        if (isValidParameter("Observaciones")) {
            actividadPostventa.setValue("Observaciones", getParameter("Observaciones"));
        }
        if (isValidParameter("TipoDeAccion")) {
            actividadPostventa.setValue("TipoDeAccion", getParameter("TipoDeAccion"));
        }
        if (isValidParameter("IdTipoActividad")) {
            actividadPostventa.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
        }
        if (actividadPostventa.getValue("Activo").equals("0")) {
            actividadPostventa.setValue("Activo", 1);
        } else {
            actividadPostventa.setValue("Activo", 0);
        }

        if (isValidParameter("Dias")) {
            actividadPostventa.setValue("Dias", getParameter("Dias"));
        }
        if (isValidParameter("TipoDeFecha")) {
            actividadPostventa.setValue("TipoDeFecha", getParameter("TipoDeFecha"));
        }
        if (isValidParameter("TipoDeResponsable")) {
            actividadPostventa.setValue("TipoDeResponsable", getParameter("TipoDeResponsable"));
        }

        // Prepares the two link tables for inserting before the loops below set their values.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoactividadDetalleAutos, tipoactividadDetalleTipoDeCompra});

        String idAutos[] = getParameterValues("IdAutos");
        String tiposDeCompra[] = getParameterValues("TiposDeCompra");

        try {
            ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
            // The existing car links for this detail are deleted first, and new ones are inserted
            // only when that delete reports success, so IdAutos 3 and 5 give two new links. The
            // same table object is reused: each pass overwrites its values and inserts a row.
            if (connectionManager.execute("Delete From " + getDealerDatabase() + ".tipoactividaddetalleautos Where IdTipoActividadDetalle = '" + actividadPostventa.getValue("IdTipoActividadDetalle") + "' ")) {
                for (int i = 0; i < idAutos.length; i++) {
                    tipoactividadDetalleAutos.setValue("IdAuto", idAutos[i]);
                    tipoactividadDetalleAutos.setValue("IdTipoActividadDetalle", actividadPostventa.getValue("IdTipoActividadDetalle"));
                    tipoactividadDetalleAutos.insert(false);
                }
            }
            // Purchase types are replaced the same way, with one row per TiposDeCompra value.
            if (connectionManager.execute("Delete From " + getDealerDatabase() + ".tipoactividaddetalletipodecompra Where IdTipoActividadDetalle = '" + actividadPostventa.getValue("IdTipoActividadDetalle") + "' ")) {
                for (int i = 0; i < tiposDeCompra.length; i++) {
                    tipoactividadDetalleTipoDeCompra.setValue("IdTipoDeCompra", tiposDeCompra[i]);
                    tipoactividadDetalleTipoDeCompra.setValue("IdTipoActividadDetalle", actividadPostventa.getValue("IdTipoActividadDetalle"));
                    tipoactividadDetalleTipoDeCompra.insert(false);
                }
            }

            // Reached after both replacements; an exception from either one goes to registerError
            // instead.
            connectionManager.close();
        } catch (Exception e) {
            registerError("UpdatePage.ConnectionManager", e);
        }

    }
}
