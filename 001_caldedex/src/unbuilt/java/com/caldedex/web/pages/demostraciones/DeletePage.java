/*
 * Cancels a scheduled demonstration and closes the follow-up it belongs to, all while the page
 * object is being constructed. The constructor looks up the demo car by VIN to read its Intervalo,
 * finds the demonstration for that car and prospect inside a window that starts at dateSearch, and
 * reads the current user's executive record to build a cancellation note. It then deletes the
 * demonstration rows by IdSeguimiento. Only if that delete succeeds does it rewrite the follow-up
 * row. Finally it either reloads and closes the request-desktop page or shows an error message.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite eliminar una demostración
 * 
 */

public class DeletePage
    extends AddPage {
    public DeletePage(
        HttpServletRequest request,
        HttpServletResponse response) {
        // Java requires super first; the data-source, parameter, session and script helpers used
        // below are inherited.
        super(request, response);

        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        InventariosAutosDemo InventariosAutosDemo = new InventariosAutosDemo(
            getDatasource(getServerPoolName()), getDealerDatabase());

        InventariosAutosDemo.search("VIN='" + escapeSqlValue(getParameter("VIN")) + "'");

        // The window end is dateSearch shifted by Intervalo minus one through addMinutesToDate and
        // formatted as yyyy-MM-dd HH:mm:ss. With Intervalo 30 the offset is 29, and the inclusive
        // BETWEEN below spans from dateSearch to that end.
        String Fechafin = dt.format(addMinutesToDate(convertFecha(
                    getParameter("dateSearch")),
                    InventariosAutosDemo.getInt("Intervalo") - 1));

        Demostraciones Demostraciones = new Demostraciones(getDatasource(
                    getServerPoolName()), getDealerDatabase());

        Demostraciones.search("NoMotor = '" + escapeSqlValue(getParameter("VIN")) +
            "' And IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) +
            "' And Fecha between'" + escapeSqlValue(getParameter("dateSearch")) + "' And '" +
            Fechafin + "'");

        Seguimientos Seguimientos = new Seguimientos(getDatasource(
                    getServerPoolName()), getDealerDatabase());

        Ejecutivos Ejecutivos = new Ejecutivos(getDatasource(
                    getServerPoolName()), getDealerDatabase());
        // The executive found here supplies the full name written into the cancellation note.
        Ejecutivos.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");

        // The follow-up is found through the IdSeguimiento of the matched demonstration, so the
        // demonstration search must run before this one.
        Seguimientos.search("IdSeguimiento='" +
                    Demostraciones.getValue("IdSeguimiento") + "'");
        Seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
        Seguimientos.setValue("ObservacionesCumplimiento", "Demostracion cancelada por: " +Ejecutivos.getNombreCompleto());
        Seguimientos.setValue("Modificado", getCurrentSQLDateTime());

        // updateSeguimientos takes the key for its WHERE clause from this value.
        Seguimientos.setValue("IdSeguimiento", Demostraciones.getValue("IdSeguimiento"));

        // Because && short-circuits, the follow-up is updated only after the delete succeeds. If
        // the update then fails, the demonstration is already gone and the error branch still
        // runs.
        if (deleteDemo(Demostraciones.getValue("IdSeguimiento")) &&
                updateSeguimientos(Seguimientos)) {
            // The session flag and both script calls happen only when both statements report
            // success.
            request.getSession().setAttribute("ReloadRequestDesktop", "1");

            getResponseScript().reloadRequestDesktopParentPage();
            getResponseScript().closeRequestDesktopPage();
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Demostracion");
            getResponseScript().addError("Error al eliminar la demostracion.");
            getResponseScript().showMessage();
        }
    }

    /**
     * Deletes the Seguimientos row with the given id in the session's BaseDeDatos database. It
     * returns true only when execute reports success and closes the connection before returning.
     */
    private boolean deleteIdSeguimiento(String IdSeguimiento) {
        boolean Ok = false;
        boolean execute = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        String consultaS = "";

        consultaS = "Delete From " + getSessionValue("BaseDeDatos") +
            ".Seguimientos ";
        consultaS += "Where IdSeguimiento = '" + IdSeguimiento + "'";

        execute = command.execute(consultaS);

        if (execute) {
            Ok = true;
        }

        command.close();
        return Ok;
    }

    /**
     * Removes every Demostraciones row carrying this IdSeguimiento, not only the one matched by
     * the search. The result mirrors execute's boolean.
     */
    private boolean deleteDemo(String IdSeguimiento) {
        boolean Ok = false;
        boolean execute = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        String consultaS = "";

        consultaS = "Delete From " + getSessionValue("BaseDeDatos") +
            ".Demostraciones ";
        consultaS += "Where IdSeguimiento = '" + IdSeguimiento + "'";

        execute = command.execute(consultaS);

        if (execute) {
            Ok = true;
        }

        command.close();
        return Ok;
    }

    /**
     * Writes only the listed columns. Cumplida takes the database's Now(), Exitosa becomes SQL
     * Null when empty and its raw value otherwise, the note is escaped, and Aviso is reset to 0.
     * The key comes from the record's IdSeguimiento.
     */
    private boolean updateSeguimientos(Seguimientos Seguimientos) {
        boolean Ok = false;
        boolean execute = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder consultaS = new StringBuilder();

        consultaS.append("UPDATE ");
        consultaS.append(getSessionValue("BaseDeDatos"));
        consultaS.append(".Seguimientos SET ");
        consultaS.append("Cumplida = Now()");
        consultaS.append(",Exitosa =");
        consultaS.append(Seguimientos.isEmpty("Exitosa") ? "Null" : Seguimientos.getValue("Exitosa"));
        consultaS.append(",ObservacionesCumplimiento ='");
        consultaS.append(escapeSqlValue(Seguimientos.getValue("ObservacionesCumplimiento")));
        consultaS.append("',IdModificado ='");
        consultaS.append(Seguimientos.getValue("IdModificado"));
        consultaS.append("',Aviso =0");
        consultaS.append(" WHERE IdSeguimiento = '");
        consultaS.append(Seguimientos.getValue("IdSeguimiento"));
        consultaS.append("';");
        execute = command.execute(consultaS.toString());

        if (execute) {
            Ok = true;
        }

        command.close();
        return Ok;
    }
}
