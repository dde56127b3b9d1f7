/*
 * Reassigns the prospect named by IdProspecto, with all the work done in the constructor. It loads
 * the prospect and its newest business-type record, then decides whether the shared executive or
 * the owner changes. It records the previous executive, the user who made the change and when, and
 * sets the close type on both records. It saves both records, and if the save succeeds and
 * IdPropietario is valid, it moves the prospect's open follow-ups to the new owner. On success the
 * modal is hidden; otherwise an error message is shown.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReassingPage extends FormPage {
    
    public ReassingPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        boolean success = false;
      
          
        
        // Holds the executive the prospect is taken from, which is later written to
        // IdReasignadoDe.
        String IdEjecutivoAnt = "";
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosTipoDeNegocio tipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // If no prospect matches the escaped id, the code jumps to the final else, which shows the
        // Reasignacion error.
        if (prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ")) {

            tipoDeNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
            if (tipoDeNegocio.isEmpty()) {
                tipoDeNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
            }

            // When IdCompartido holds an id other than empty or "0000000000" and HabilitarDigital
            // is on, the shared executive is replaced and the owner is left unchanged.
            if (!"".equals(prospecto.getValue("IdCompartido")) && !"0000000000".equals(prospecto.getValue("IdCompartido")) && getSessionBoolean("HabilitarDigital") ) {

                IdEjecutivoAnt = prospecto.getValue("IdCompartido");
                if (isValidParameter("IdPropietario")) {
                    prospecto.setValue("IdCompartido", getParameter("IdPropietario"));
                }

            } else if (!getParameter("IdPropietario").equals(prospecto.getValue("IdPropietario"))) {

                // This branch runs only when the requested owner differs from the current one, and
                // it records the old owner as the previous executive.
                IdEjecutivoAnt = prospecto.getValue("IdPropietario");
                if (isValidParameter("IdPropietario")) {
                    prospecto.setValue("IdPropietario", getParameter("IdPropietario"));
                }
            }else{
                // When the owner is unchanged, the acting user is recorded as the one the prospect
                // was reassigned from.
                IdEjecutivoAnt = getSessionValue("IdUsuario");
            }
            // Codigo Reasignacion
            prospecto.setValue("IdReasignadoDe", IdEjecutivoAnt);
            // The acting user and the current time are recorded both as the reassignment and as
            // the last modification.
            prospecto.setValue("IdReasignado", getSessionValue("IdUsuario"));
            prospecto.setValue("FechaReasignacion", getCurrentSQLDateTime());
            prospecto.setValue("IdModificado", getSessionValue("IdUsuario"));
            prospecto.setValue("Modificado", getCurrentSQLDateTime());
            tipoDeNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
            // The same close type is written to both the business-type record and the prospect.
            prospecto.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
            
           

            // Because && short-circuits, the business-type record is not updated if the prospect
            // update returns false.
            success = prospecto.update() && tipoDeNegocio.update();
            
             if (success) {
                 
                 
                // Follow-ups are moved only when a valid new owner was given, even though the
                // prospect itself has already been saved.
                if (isValidParameter("IdPropietario")) {
                    //Actualiza los Seguimienos
                   
                    ConnectionManager connection = getConnectionManager(getServerPoolName());
                    // All follow-up ids are collected before any update, and the same connection
                    // is then reused for each UPDATE.
                    List<String> listaIds = getIdSeguimiento(connection, getParameter("IdProspecto"));
                    for(int i = 0; i < listaIds.size(); i++){
                        updateSeguimentos(connection, listaIds.get(i));
                    }
                    
                    connection.close();
                }
                // Closing the modal signals success to the client.
                getResponseScript().hideModalDialog();
            } else {
                // This failure message is titled "Seguimientos" and covers a failed save of either
                // record.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Seguimientos");
                getResponseScript().addError("Error al generar la peticion.");
                getResponseScript().showMessage();
            }
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Reasignacion");
            getResponseScript().addError("Error al generar la peticion.");
            getResponseScript().showMessage();

        }
    }
    
    /**
     * Returns the IdSeguimiento of each listadeseguimientos row for the prospect whose cumplida
     * equals the fixed date in the query. It uses the database named by the BaseDeDatos session
     * value.
     */
    private List<String> getIdSeguimiento(ConnectionManager connection, String IdProspecto){
        List<String> listaIds = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT IdSeguimiento FROM ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".listadeseguimientos WHERE ");
        sb.append("IdProspecto='");
        sb.append(escapeSql(IdProspecto));
        sb.append("' And cumplida = '1900-01-01 00:00:00.0';");
        connection.executeQuery(sb.toString());
        while(connection.next()){
            listaIds.add(connection.getString("IdSeguimiento"));
        }
        return listaIds;
    }
    
    /**
     * Sets IdPropietario on one Seguimientos row to the escaped IdPropietario parameter. It
     * returns true only when execute returns true.
     */
    private boolean updateSeguimentos(ConnectionManager connection, String IdSeguimiento){
        boolean b = false;
        
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Seguimientos SET ");
        sb.append("IdPropietario = '");
        sb.append(escapeSql(getParameter("IdPropietario")));
        sb.append("' WHERE IdSeguimiento = '");
        // The id comes from the database rows read by getIdSeguimiento, not from the request.
        sb.append(IdSeguimiento);
        sb.append("';");
        
        if(connection.execute(sb.toString()) == true){
            b = true;
        }
        
        return b;
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null stays null, and backslashes and quotes are doubled, so O'Neil becomes O''Neil.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    
}
