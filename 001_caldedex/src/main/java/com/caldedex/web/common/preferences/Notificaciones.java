/*
 * Loads a distributor's notification settings and the contacts of the executives registered to
 * receive its notifications. Every query takes the distributor from the session value
 * IdDistribuidor, so these methods only work in a session that already holds it.
 * searchConfiguracionNotificaciones copies a settings row into the boolean fields, which the is
 * getters then report. The other two methods return lists built from the executives joined to
 * their user records. Each method opens a connection from the server pool, logs failures through
 * registerError and returns what it has gathered without throwing.
 */
package com.caldedex.web.common.preferences;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Notificaciones extends CALDEDEXCommonComponents{

    /**
     * No query in this class reads or writes this field; only its setter fills it, and the queries
     * use the session value instead.
     */
    private String IdDistribuidor;
    /**
     * These flags stay false until searchConfiguracionNotificaciones finds a row, so a distributor
     * with no configuration reads as all notifications off.
     */
    private boolean LlegoEjecutivo;
    private boolean LlegoAdministrador;
    private boolean ConfirmacionCliente;
    private boolean ConfirmacionEjecutivo;
    private boolean ConfirmacionAdministrador;
    /**
     * Recordatorio is not among the selected columns, so the search leaves it as its setter set
     * it, or null.
     */
    private String Recordatorio;
    private boolean AsignacionCliente;
    private boolean AsignacionVendedor;
    private boolean AsignacionAdministrador;

    public Notificaciones(HttpServletRequest request,
                              HttpServletResponse response){
        super(request, response);
    }

    /**
     * Returns true if at least one row matched. When several rows match, each overwrites the
     * fields in turn and the last one read wins. When none match, the fields keep their earlier
     * values.
     */
    public boolean searchConfiguracionNotificaciones(){
        boolean result = false;
        String query;
        ConnectionManager connect;

        try{
            connect = getConnectionManager(getServerPoolName());
            try {
                query = "SELECT LlegoEjecutivo, LlegoAdministrador, ConfirmacionCliente, ConfirmacionEjecutivo, "
                    + "ConfirmacionAdministrador, AsignacionCliente, AsignacionVendedor, AsignacionAdministrador "
                    + "FROM sicopdb.configuracionnotificaciones "
                    + "Where IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'";
                if (connect.executeQuery(query)) {
                    while (connect.next()) {
                        setLlegoEjecutivo(connect.getBoolean("LlegoEjecutivo"));
                        setLlegoAdministrador(connect.getBoolean("LlegoAdministrador"));
                        setConfirmacionCliente(connect.getBoolean("ConfirmacionCliente"));
                        setConfirmacionEjecutivo(connect.getBoolean("ConfirmacionEjecutivo"));
                        setConfirmacionAdministrador(connect.getBoolean("ConfirmacionAdministrador"));
                        setAsignacionCliente(connect.getBoolean("AsignacionCliente"));
                        setAsignacionVendedor(connect.getBoolean("AsignacionVendedor"));
                        setAsignacionAdministrador(connect.getBoolean("AsignacionAdministrador"));
                        result = true;
                    }

                }
            } catch (Exception ex) {
                // A failed query or read is logged, and the method falls through to close the
                // connection; flags already set by earlier rows remain.
                registerError("isNotificacionActiva.ConnectionManager", ex);
            }
            // This close comes after the inner catch, so it runs whether or not the query failed;
            // only a failure in getConnectionManager itself skips it and lands in the outer catch.
            connect.close();
        } catch (Exception ex) {
            registerError("isNotificacionActiva", ex);
        }
        return result;
    }

    /**
     * Returns the Email of every user whose Idusuario appears as Idejecutivo for this distributor
     * in ejecutivosnotificiones, in result order with duplicates kept; on an error the list holds
     * the rows read so far, possibly none.
     */
    public ArrayList getEmailAdministradoresNotificaciones(){
        ArrayList<String> adminEmails = new ArrayList<String>();
        String query;
        ConnectionManager connect;

        try{
            connect = getConnectionManager(getServerPoolName());
            try {
                query = "select a.Iddistribuidor, a.Idejecutivo, b.Email from sicopdb.ejecutivosnotificiones a, "
                    + "sicopdb.usuarios b where a.Idejecutivo = b.Idusuario And a.Iddistribuidor = '"
                    + getSessionValue("IdDistribuidor") + "'";
                if (connect.executeQuery(query)) {
                    while (connect.next()) {
                        adminEmails.add(connect.getString("Email"));
                    }
                }
            } catch (Exception ex) {
                registerError("isNotificacionActiva.ConnectionManager", ex);
            }
            connect.close();
        } catch (Exception ex) {
            registerError("getEmailAdministradoresNotificaciones", ex);
        }
        return adminEmails;
    }

    /**
     * Runs the same join as the e-mail lookup but uses only Idejecutivo. It asks getMovilEjecutivo
     * for each executive's number and keeps only non-empty results, so executives without a number
     * are left out of the list.
     */
    public ArrayList getTelefonoAdministradoresNotificaciones(){
        ArrayList<String> adminTelefonos = new ArrayList<String>();
        String query;
        ConnectionManager connect;
        String t = "";

        try{
            connect = getConnectionManager(getServerPoolName());
            try {
                query = "select a.Iddistribuidor, a.Idejecutivo, b.Email from sicopdb.ejecutivosnotificiones a, "
                    + "sicopdb.usuarios b where a.Idejecutivo = b.Idusuario And a.Iddistribuidor = '"
                    + getSessionValue("IdDistribuidor") + "'";
                if (connect.executeQuery(query)) {
                    while (connect.next()) {
                        // getMovilEjecutivo is called once per row, while this connection's result
                        // set is still being read.
                        t = getMovilEjecutivo(connect.getString("Idejecutivo"));
                        if(t.length()>0)
                            adminTelefonos.add(t);
                    }
                }
            } catch (Exception ex) {
                registerError("isNotificacionActiva.ConnectionManager", ex);
            }
            connect.close();
        } catch (Exception ex) {
            registerError("getEmailAdministradoresNotificaciones", ex);
        }
        return adminTelefonos;
    }

    public String getIdDistribuidor() {
        return IdDistribuidor;
    }

    public void setIdDistribuidor(String IdDistribuidor) {
        this.IdDistribuidor = IdDistribuidor;
    }

    public boolean isLlegoEjecutivo() {
        return LlegoEjecutivo;
    }

    public void setLlegoEjecutivo(boolean LlegoEjecutivo) {
        this.LlegoEjecutivo = LlegoEjecutivo;
    }

    public boolean isLlegoAdministrador() {
        return LlegoAdministrador;
    }

    public void setLlegoAdministrador(boolean LlegoAdministrador) {
        this.LlegoAdministrador = LlegoAdministrador;
    }

    public boolean isConfirmacionCliente() {
        return ConfirmacionCliente;
    }

    public void setConfirmacionCliente(boolean ConfirmacionCliente) {
        this.ConfirmacionCliente = ConfirmacionCliente;
    }

    public boolean isConfirmacionEjecutivo() {
        return ConfirmacionEjecutivo;
    }

    public void setConfirmacionEjecutivo(boolean ConfirmacionEjecutivo) {
        this.ConfirmacionEjecutivo = ConfirmacionEjecutivo;
    }

    public boolean isConfirmacionAdministrador() {
        return ConfirmacionAdministrador;
    }

    public void setConfirmacionAdministrador(boolean ConfirmacionAdministrador) {
        this.ConfirmacionAdministrador = ConfirmacionAdministrador;
    }

    public String getRecordatorio() {
        return Recordatorio;
    }

    public void setRecordatorio(String Recordatorio) {
        this.Recordatorio = Recordatorio;
    }

    public boolean isAsignacionCliente() {
        return AsignacionCliente;
    }

    public void setAsignacionCliente(boolean AsignacionCliente) {
        this.AsignacionCliente = AsignacionCliente;
    }

    public boolean isAsignacionVendedor() {
        return AsignacionVendedor;
    }

    public void setAsignacionVendedor(boolean AsignacionVendedor) {
        this.AsignacionVendedor = AsignacionVendedor;
    }

    public boolean isAsignacionAdministrador() {
        return AsignacionAdministrador;
    }

    public void setAsignacionAdministrador(boolean AsignacionAdministrador) {
        this.AsignacionAdministrador = AsignacionAdministrador;
    }

    
}
