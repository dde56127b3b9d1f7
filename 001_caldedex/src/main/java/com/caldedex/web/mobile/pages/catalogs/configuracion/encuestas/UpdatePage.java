/*
 * Edits an existing mobile survey, found by the request's IdEncuestas, and can replace its
 * questions. In a valid session it overwrites the survey's module, name, description, timestamps
 * and active flag from the request and session. If the session list "Preguntas" has entries, it
 * deletes every question row of that survey and inserts one row per entry. It redirects to the
 * index only when the survey update and all question inserts succeed; otherwise it shows an error.
 * An empty list leaves the existing questions as they are.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasMobile;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntasMobile;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {   
    
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
       super(request, response);
       
        EncuestasMobile encuestasmobile = new EncuestasMobile(getDatasource(getServerPoolName()),getDealerDatabase());
        // Loads the survey row whose IdEncuestas matches the request; its IdEncuestas value is
        // what each reinserted question is linked to later.
        encuestasmobile.search("IdEncuestas = '" + escapeLiteral(getParameter("IdEncuestas")) + "'");

        EncuestasPreguntasMobile encuestaspreguntasmobile = new EncuestasPreguntasMobile(getDatasource(getServerPoolName()), getDealerDatabase());
        encuestaspreguntasmobile.search("IdPregunta = '" + escapeLiteral(getParameter("IdPregunta")) + "'");
        initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[] {encuestaspreguntasmobile});
        
        ArrayList<ConfiguracionEncuestasLista> cart;
        // A missing attribute becomes an empty list, which skips the delete and the inserts and
        // leaves guardo1 true, so the outcome then depends on the survey update alone.
        if(request.getSession().getAttribute("Preguntas") == null){
            cart = new ArrayList<ConfiguracionEncuestasLista>();
        }else{
            cart = (ArrayList<ConfiguracionEncuestasLista>)request.getSession().getAttribute("Preguntas");
        }

        Boolean guardo1 = true;
        
        if (isValidSession()){
            encuestasmobile.setValue("IdModulo", getParameter("IdModulo"));
            encuestasmobile.setValue("Nombre", getParameter("Nombre"));
            encuestasmobile.setValue("Descripcion", getParameter("DescripcionEncuesta"));         
            encuestasmobile.setValue("Registro", getCurrentSQLDateTime());
            encuestasmobile.setValue("Modificado", getCurrentSQLDateTime());
            encuestasmobile.setValue("IdModificado", getSessionValue("IdUsuario"));
            encuestasmobile.setValue("Activo", "1");
            encuestasmobile.getUpdateSentences();
            //            GUARDAR PREGUNTAS
            ConnectionManager command;
            command = new ConnectionManager(getServerPoolName());
            if (cart.size() > 0) {
                // Deletes by survey id rather than by question id, so the whole question set is
                // replaced; it must run before the loop or the new rows would be deleted too.
                command.execute("Delete From " + getDealerDatabase() + ".encuestaspreguntasmobile Where IdEncuestas='" + escapeLiteral(getParameter("IdEncuestas")) + "'");
                for (ConfiguracionEncuestasLista item : cart) {
                    ConfiguracionEncuestasLista datos = item;

                    // A fresh table object is created for each entry, so each insert writes only
                    // that entry's row and nothing left over from the previous iteration.
                    encuestaspreguntasmobile = new EncuestasPreguntasMobile(getDatasource(getServerPoolName()), getDealerDatabase());
                    encuestaspreguntasmobile.addRow();
                    encuestaspreguntasmobile.setValue("IdPregunta", "");
                    encuestaspreguntasmobile.setValue("IdCreado", getSessionValue("IdUsuario"));
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestaspreguntasmobile});
                    encuestaspreguntasmobile.setValue("IdEncuestas", encuestasmobile.getValue("IdEncuestas"));
                    encuestaspreguntasmobile.setValue("Nombre", datos.Pregunta);
                    encuestaspreguntasmobile.setValue("Descripcion", datos.Descripcion);
                    encuestaspreguntasmobile.setValue("IdStatus", datos.Status);
                    encuestaspreguntasmobile.setValue("IdTipoActividadDetalle", datos.ActividadDetalle);
                    encuestaspreguntasmobile.setValue("Registro", getCurrentSQLDateTime());
                    encuestaspreguntasmobile.setValue("Modificado", getCurrentSQLDateTime());
                    encuestaspreguntasmobile.setValue("IdModificado", getSessionValue("IdUsuario"));
                    encuestaspreguntasmobile.setValue("Activo", "1");                    
                    // Every entry is inserted even after a failure, because insert is evaluated
                    // before the &&; one false result is enough to report an error.
                    guardo1 = encuestaspreguntasmobile.insert(false) && guardo1;
                }
            }
            // The connection is only used for the delete, so it can be closed before the survey
            // update, which goes through the table's own datasource.
            command.close();
            
            // The update runs first and always executes in a valid session; the message depends on
            // both it and the combined insert result.
            if(encuestasmobile.update(false) && guardo1){
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuesta Mobile");
                getResponseScript().addMessage("Se ha actualizado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("mobile/catalogs/configuracion/encuestas/index.html");
            }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuesta Mobile");
                getResponseScript().addError("Error al actualizar.");
                getResponseScript().showMessage();
            }
       }
    }    

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal; null returns the
     * empty string.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
