/*
 * Discards a prospect entirely within the constructor. It records the chosen motive, sets the
 * prospect's status to the configured discard status, and closes the given follow-up as
 * unsuccessful, in that order. The fields read request, session and system values in their
 * initializers, which run after the superclass constructor returns and before the constructor
 * body, so they are set when the three steps run.
 */
package com.caldedex.web.pages.seguimientos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Descartados;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertMotivoPage extends FormPageNewSeguimientos {

     String Idprospecto = this.getParameter("IdProspecto");
     String IdMotivo = this.getParameter("seleccionarmotivos");
     String IdDistribuidor = this.getSessionValue("IdDistribuidor");
     /**
      * IdDescarte is the status id configured under the Descartado/IdStatus system parameter.
      */
     String IdDescarte = getParametroDeSistema("Descartado", "IdStatus");
     String IdSegumiento = this.getParameter("IdSeguimiento");


  public InsertMotivoPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    // The status update and follow-up closing run whether or not the motive record was new.
    insertarMotivo(Idprospecto, IdMotivo, IdDistribuidor);
    actualizarStatusMotivo(Idprospecto, IdDescarte);
    cumplirSegumientoNoExitoso(Idprospecto, IdSegumiento);
  }
   
   /**
    * A Descartados row is inserted only when the prospect has none. Its IdDescartado is the
    * prospect id followed by the distributor id; for example, P1 and D7 give P1D7. On success the
    * desktop request page is closed and a success message is shown; otherwise only an "already
    * exists" message appears and nothing is written.
    */
   private void insertarMotivo(String IdProspecto, String IdMotivo, String IdDistribuidor) {
       ConnectionManager connection = new ConnectionManager(getServerPoolName());
        Descartados dato = new Descartados(getDatasource(getServerPoolName()), getDealerDatabase());
            dato.search("IdProspecto='"+quoteLiteral(IdProspecto)+"'");
        if (dato.isEmpty()) {
            dato.addRow();
            dato.setValue("IdDescartado", IdProspecto+IdDistribuidor);
            dato.setValue("Fecha", getCurrentSQLDateTime());
            dato.setValue("IdProspecto", IdProspecto);
            dato.setValue("IdEvaluacion", IdMotivo);
            dato.insert();
            dato.getInsertSentences();
            getResponseScript().closeRequestDesktopPage();
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Seguimientos");
            getResponseScript().addInfo("Prospecto descartado exitosamente");
        getResponseScript().showMessage();
        } else {
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Seguimientos");
            getResponseScript().addInfo("Prospecto ya existente");
        getResponseScript().showMessage();
        }
        connection.close();
   }
   
   /**
    * Sets IdStatus to the discard status; a prospect that is not found is skipped without a
    * message.
    */
   private void actualizarStatusMotivo(String IdProspecto, String IdDescarte ) {
       ConnectionManager connection = new ConnectionManager(getServerPoolName());
        Prospectos dato2 = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            dato2.search("IdProspecto='"+quoteLiteral(IdProspecto)+"'");
        if (!dato2.isEmpty()) {
            dato2.setValue("IdStatus", IdDescarte);
            dato2.update();
            dato2.getUpdateSentences();
        }    
        connection.close();
   }
   
   /**
    * Only a follow-up that matches both the prospect id and the follow-up id is changed: Cumplida
    * gets the current time and Exitosa gets 0.
    */
   private void cumplirSegumientoNoExitoso (String IdProspecto, String IdSegumiento) {
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimiento.search("IdProspecto='"+quoteLiteral(IdProspecto)+"' AND IdSeguimiento = '"+quoteLiteral(IdSegumiento)+"'");
        if (!seguimiento.isEmpty()) {
            seguimiento.setValue("Cumplida", getCurrentSQLDateTime());
            seguimiento.setValue("Exitosa", "0");
            seguimiento.update();
            seguimiento.getUpdateSentences();
        }
        connection.close();
   }

   /**
    * Doubles backslashes and single quotes so ids fit inside the single-quoted search clauses;
    * null stays null.
    */
   private static String quoteLiteral(String value) {
       return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
   }

}
