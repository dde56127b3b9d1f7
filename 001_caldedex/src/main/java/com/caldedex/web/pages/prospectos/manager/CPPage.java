/*
 * Answers a postal-code lookup with a response script. It reads CP plus a suffix chosen by tipo
 * and looks the code up in sicopdb.codigospostales. The script marks CPValido, refills the
 * country, state and municipality lists, and echoes colony, street and numbers back into the
 * suffixed controls. getSearchCP sets the exist field that the constructor reads afterwards, so
 * the lookup must run before the validity branch.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CPPage extends CALDEDEXCommonComponents {
    /**
     * Set only by getSearchCP when a row is found. It starts false for each page instance.
     */
    private boolean exist = false;
    public CPPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        String tipo = getParameter("tipo");
        // Particular maps to no suffix, so its controls are CP, Estado and so on. Any other tipo,
        // for example Alt, targets CPAlt, EstadoAlt and the rest.
        if("Particular".equals(tipo)){
            tipo = "";
        }
        String CP = getParameter("CP"+tipo);        
        ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
        // If the lookup throws, four nulls remain in the array, so the state and municipality
        // values written below are then null.
        String[] datosCP = new String[4];
        try {
            datosCP = getSearchCP(CP,connectionManager);
        } catch (IOException ex) {
            Logger.getLogger(CPPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The connection is closed here, before the script is built, because nothing below queries
        // through it.
        connectionManager.close();
        // An invalid CP parameter leaves CPValido untouched. A valid CP that matched no row clears
        // CPValido and shows an error, and a match sets it to 1.
        if(!isValidParameter("CP"+tipo)){
            getResponseScript();
        }else{            
            if(!exist){                
                getResponseScript().setControlValue("CPValido","");
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Prospectos");
                getResponseScript().addError("CP incorrecto, favor de validar.");           
                getResponseScript().showMessage();                   
            }else{
                getResponseScript().setControlValue("CPValido","1");
            }
        }        
        getResponseScript().setActiveControl("IdPaisCP"+tipo);
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentencePais(), "(SELECCIONAR)");
        getResponseScript().setControlValue("IdPaisCP"+tipo, getSessionValue("IdPais"));
        getResponseScript().setActiveControl("Estado"+tipo);
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceEstado("", "1"), "(SELECCIONAR)");
        // Index 3 holds the state; the array order is colonia, municipio, ciudad, estado.
        getResponseScript().setControlValue("Estado"+tipo, datosCP[3]);
        getResponseScript().setActiveControl("Municipio"+tipo);
        getResponseScript().cleanOptions();
        // The municipality list is filtered by the postal code and the state that was found.
        getResponseScript().addOptions(getServerPoolName(), sentences.getSentenceMunicipio(CP, datosCP[3], "1"), "(SELECCIONAR)");
        getResponseScript().setControlValue("Municipio"+tipo, datosCP[1]);
        getResponseScript().setActiveControl("Colonia"+tipo);
        getResponseScript().setControlValue("Colonia"+tipo+"Text", datosCP[0]);        
        getResponseScript().setControlValue("CP"+tipo, getParameter("CP"+tipo));         
        getResponseScript().setControlValue("Calle"+tipo, getParameter("Calle"+tipo));         
        getResponseScript().setControlValue("NoExt"+tipo, getParameter("NoExt"+tipo));         
        getResponseScript().setControlValue("NoInt"+tipo, getParameter("NoInt"+tipo));         
    } 
    
    private String[] getSearchCP(String CP, ConnectionManager connectionManager) throws IOException{
        String ciudad = "";
        String municipio = "";
        String colonia = "";
        String estado = "";
        if(connectionManager.executeQuery(getSentenceCP(request,CP))){
            // Only the first matching row is used.
            if(connectionManager.next()){
                ciudad = connectionManager.getString("d_ciudad");
                municipio = connectionManager.getString("D_mnpio");
                colonia = connectionManager.getString("d_asenta");
                estado = connectionManager.getString("d_estado");
                exist = true;
            }
        }
        return new String[]{colonia,municipio,ciudad,estado};
    }
    
    protected String getSentenceCP(HttpServletRequest request, String CP) throws IOException
    {
        StringBuilder sql = new StringBuilder();
        // Only the postal-code value is escaped; the table name is fixed.
        sql.append("SELECT d_asenta, d_ciudad, D_mnpio, d_estado, latitud, longitud FROM sicopdb.codigospostales WHERE d_codigo = '");
        sql.append(escapeLiteral(CP));
        sql.append("';");
        return sql.toString();
    }

    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
