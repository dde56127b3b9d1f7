/*
 * Cancels a scheduled demonstration when the page is constructed. It finds the demo by VIN,
 * prospect and a time window, deletes it, and closes its follow-up with a cancellation note that
 * names the current executive. It then sends the disposition notices, reloads the parent desktop
 * page and closes this one; if the delete or the update fails, it shows an error message instead.
 * All SQL goes through the session's BaseDeDatos schema or the dealer database, and text values
 * are escaped by sqlLiteral.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page that cancels a scheduled demonstration: removes the demo, records the cancellation on its
 * follow-up and sends disposition notices.
 */
public class DeletePage extends AddPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        DateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        InventariosAutosDemo invDemo = new InventariosAutosDemo(getDatasource(getServerPoolName()), getDealerDatabase());
        // Loads the demo inventory row for the VIN; its Intervalo value sets the length of the
        // search window below.
        invDemo.search("VIN='" + sqlLiteral(getParameter("VIN")) + "'");
        // Upper bound of the window: dateSearch shifted by Intervalo minus one through
        // addMinutesToDate, so an Intervalo of 30 passes 29, then is formatted back to the same
        // pattern that convertFecha parsed.
        String convertido = fechaHora.format(super.addMinutesToDate(convertFecha(getParameter("dateSearch")), (invDemo.getInt("Intervalo") - 1)));
        Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());

        // Only demos of this VIN (stored in NoMotor) and this prospect, with a Fecha inside the
        // inclusive BETWEEN window, match; every later step uses the IdSeguimiento of the row this
        // search leaves current.
        demostraciones.search("NoMotor = '" + sqlLiteral(getParameter("VIN")) + "' And IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And Fecha between'" + sqlLiteral(getParameter("dateSearch")) + "' And '" + sqlLiteral(convertido) + "'");
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The executive comes from the session user, and only their full name is used, in the
        // cancellation note.
        ejecutivo.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");
        seguimientos.search("IdSeguimiento='" + sqlLiteral(demostraciones.getValue("IdSeguimiento")) + "'");
        // These values are set on the in-memory record only; updateSeguimientos reads
        // ObservacionesCumplimiento, Exitosa, IdModificado and IdSeguimiento from it, and
        // IdModificado is written back as it was loaded, since nothing here sets it.
        seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
        seguimientos.setValue("ObservacionesCumplimiento", "Demostracion cancelada por: "  + ejecutivo.getNombreCompleto());
        seguimientos.setValue("Modificado", getCurrentSQLDateTime());
        seguimientos.setValue("IdSeguimiento", demostraciones.getValue("IdSeguimiento"));
        // Short-circuit order matters: the follow-up update runs only after the demo's delete
        // succeeds, and nothing here undoes the delete when the update fails.
        if (deleteDemo(demostraciones.getValue("IdSeguimiento")) && updateSeguimientos(seguimientos)) {
           // The disposition codes are passed as given: the first notice carries only the
           // prospect, the second adds the follow-up id and its Programada date.
           SendDispositionObject obj = new SendDispositionObject();
           obj.setIdProspecto(seguimientos.getValue("IdProspecto"));
            sendDispoMW(obj, "57");
            obj = new SendDispositionObject();
            obj.setIdProspecto(seguimientos.getValue("IdProspecto"));
            obj.setIdseguimiento(seguimientos.getValue("IdSeguimiento"));
            obj.setFecha(seguimientos.getValue("Programada"));
            sendDispoMW(obj, "58");
            
            // Exitosa as loaded chooses between codes 61 and 60; both send the Cumplida value set
            // above, not the Now() written by the update.
            if (seguimientos.getBoolean("Exitosa")) {
                 obj = new SendDispositionObject();
             obj.setIdProspecto(seguimientos.getValue("IdProspecto"));
            obj.setIdseguimiento(seguimientos.getValue("IdSeguimiento"));
            obj.setFecha(seguimientos.getValue("Cumplida"));
            sendDispoMW(obj, "61");
            } else {
                obj = new SendDispositionObject();
                obj.setIdProspecto(seguimientos.getValue("IdProspecto"));
                obj.setIdseguimiento(seguimientos.getValue("IdSeguimiento"));
                obj.setFecha(seguimientos.getValue("Cumplida"));
                sendDispoMW(obj, "60");
            }
            
            // The session flag is set before the reload script so that the parent page sees it
            // when it reloads.
            request.getSession().setAttribute("ReloadRequestDesktop", "1");
            getResponseScript().reloadRequestDesktopParentPage();
      
            getResponseScript().closeRequestDesktopPage();
        } else {
            // This path also runs when the delete succeeded but the follow-up update failed, so
            // the demo may already be gone when the error is shown.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Demostracion");
            getResponseScript().addError("Error al eliminar la demostracion.");
            getResponseScript().showMessage();
        }

    }

    private boolean deleteIdSeguimiento(String IdSeguimiento) {
        boolean result = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        String source = "Delete From " + getSessionValue("BaseDeDatos") + ".Seguimientos ";
        source += "Where IdSeguimiento = '" + sqlLiteral(IdSeguimiento) + "'";
        if (command.execute(source)) {
            result = true;
        }
        command.close();
        return result;
    }
    
    /**
     * Deletes every Demostraciones row linked to the follow-up, not only the row the window search
     * found, and returns the execute result. The connection is closed whether or not the statement
     * succeeded.
     */
    private boolean deleteDemo(String IdSeguimiento) {
        boolean result = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        String source = "Delete From " + getSessionValue("BaseDeDatos") + ".Demostraciones ";
        source += "Where IdSeguimiento = '" + sqlLiteral(IdSeguimiento) + "'";
        if (command.execute(source)) {
            result = true;
        }
        command.close();
        return result;
    }

    /**
     * Always sets Aviso to 0 and Cumplida to the server clock; Exitosa keeps its value (Null while
     * the follow-up is pending).
     */
    private boolean updateSeguimientos(Seguimientos seguimientos) {
        boolean result = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder source = new StringBuilder();
        
        source.append("UPDATE ");
        source.append(getSessionValue("BaseDeDatos"));
        source.append(".Seguimientos SET ");
        source.append("Cumplida = Now()");
        source.append(",Exitosa =");
        // An empty Exitosa becomes the SQL literal Null; any other value is appended unquoted, so
        // it has to be a numeric or boolean literal.
        source.append(seguimientos.isEmpty("Exitosa") ? "Null" : seguimientos.getValue("Exitosa"));
        source.append(",ObservacionesCumplimiento ='");
        source.append(sqlLiteral(seguimientos.getValue("ObservacionesCumplimiento")));
        source.append("',IdModificado ='");
        source.append(sqlLiteral(seguimientos.getValue("IdModificado")));
        source.append("',Aviso =0");
        source.append(" WHERE IdSeguimiento = '");
        source.append(sqlLiteral(seguimientos.getValue("IdSeguimiento")));
        source.append("';");

        if (command.execute(source.toString())) {
            result = true;
        }
        command.close();
        return result;
    }
    
    /**
     * Doubles each backslash and then each single quote, so O'Brien becomes O''Brien and a\b
     * becomes a\\b. A null input stays null, and string concatenation then inserts the text null
     * into the statement.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Looks up an activity name by id: valor 2 queries tipoactividaddetalle and any other value
     * queries tipoactividad, both in the brand database. It returns the Nombre of the first row,
     * or an empty string when the query fails or finds nothing. It uses the pool from
     * getPoolNameSource, not the server pool used elsewhere in this class.
     */
    protected String getTipoActividad(String id, int valor) {
        String respuesta = "";
        id = sqlLiteral(id);
        String sql = "SELECT \n"
                + "    IdTipoActividad, Nombre\n"
                + "FROM\n"
                + "    " + getBrandDatabase() + ".tipoactividad\n"
                + "WHERE\n"
                + "    IdTipoActividad = '" + id + "';";
        if (valor == 2) {
            sql = "SELECT \n"
                + "    IdTipoActividaddetalle, Nombre\n"
                + "FROM\n"
                + "    " + getBrandDatabase() + ".tipoactividaddetalle\n"
                + "WHERE\n"
                + "    IdTipoActividaddetalle = '" + id + "';";
        }

        ConnectionManager connection = this.getConnectionManager(this.getDatasource(this.getPoolNameSource()));
        if (connection.executeQuery(sql) && connection.next()) {
            respuesta = connection.getString("Nombre");
        }

        connection.close();

        return respuesta;
    }
}
