/*
 * Deletes a follow-up record and then tells the client what to do next. The constructor loads the
 * record from the request, deletes it, and reports a successful delete to the disposition service.
 * It then logs the deleted id and the current user in SeguimientosBorrados. Last, it emits a
 * client script that reloads and closes the desktop page, hides the modal, or navigates to a
 * listing. getTipoActividad looks up an activity-type name in the brand database, and escapeSql
 * prepares the values that are concatenated into the hand-built SQL.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The table is filled from the request for a Delete transaction so that delete() and the
        // getValue reads below work on the requested record.
        initTableWithRequest(CommonConstants.TransactionType.Delete, new Table[]{seguimientos});
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        // The disposition is sent only when delete() reports success, and it carries the prospect
        // id, follow-up id and scheduled date (Programada) read from the table after the delete.
        if (seguimientos.delete()) {
            SendDispositionObject dispositionObject = new SendDispositionObject();
            dispositionObject.setIdProspecto(seguimientos.getValue("IdProspecto"));
            dispositionObject.setIdseguimiento(seguimientos.getValue("IdSeguimiento"));
            dispositionObject.setFecha(seguimientos.getValue("Programada"));
            sendDispoMW(dispositionObject, "58");
        }
        /*
            GUARDAMOS EN LA TABLA SeguimientosBorrados
         */
        ConnectionManager connectionManager;
        // This insert runs whether or not the delete succeeded. IdSeguimiento comes from the
        // request, IdCreado from the IdUsuario session value, and the timestamp from now().
        connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.execute("INSERT INTO " + getDealerDatabase() + ".SeguimientosBorrados(IdSeguimientoBorrado, Registro, IdCreado) VALUES('" + escapeSql(getParameter("IdSeguimiento")) + "', now(), '" + escapeSql(getSessionValue("IdUsuario")) + "');");
        connectionManager.close();

        // UrlReturnS equal to P is checked first: the ReloadRequestDesktop session flag is set to
        // 1 before the script reloads the parent desktop page and closes this one.
        if ("P".equals(getParameter("UrlReturnS"))) {
            request.getSession().setAttribute("ReloadRequestDesktop", "1");
            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
        } else if ("".equals(getParameter("UrlReturn"))) {
            getResponseScript().hideModalDialog();
        } else {
            String urlReturn;
            // A valid UrlReturnS overrides UrlReturn. For example, C opens the messages listing, D
            // or A reload the desktop, and any other code goes to the prospect manager.
            if (isValidParameter("UrlReturnS")) {
                urlReturn = getParameter("UrlReturnS");
            } else {
                urlReturn = getParameter("UrlReturn");
            }
            if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
            } else {
                String returnToPage;
                if ("C".equals(urlReturn)) {
                    returnToPage = "prospectos/mensajes/listado/index.html";
                } else {
                    returnToPage = "prospectos/manager/index.html";
                }
                getResponseScript().navigateTo(getURL(returnToPage));
            }
        }
    }

    /**
     * Reads Nombre from tipoactividaddetalle when valor is 2 and from tipoactividad for any other
     * valor. Returns an empty string when the query fails or finds no row.
     */
    protected String getTipoActividad(String id, int valor) {
        String respuesta = "";
        String sql = "SELECT \n"
                + "    IdTipoActividad, Nombre\n"
                + "FROM\n"
                + "    " + getBrandDatabase() + ".tipoactividad\n"
                + "WHERE\n"
                + "    IdTipoActividad = '" + escapeSql(id) + "';";
        if (valor == 2) {
            sql = "SELECT \n"
                    + "    IdTipoActividaddetalle, Nombre\n"
                    + "FROM\n"
                    + "    " + getBrandDatabase() + ".tipoactividaddetalle\n"
                    + "WHERE\n"
                    + "    IdTipoActividaddetalle = '" + escapeSql(id) + "';";
        }
        ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
        if (connection.executeQuery(sql)) {
            if (connection.next()) {
                respuesta = connection.getString("Nombre");
            }
        }
        connection.close();
        return respuesta;
    }

    /**
     * Null passes through unchanged, backslashes are doubled and single quotes are doubled, so
     * O'Neil becomes O''Neil inside the quoted SQL literals.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
