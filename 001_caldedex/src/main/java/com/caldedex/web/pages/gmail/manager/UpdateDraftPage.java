/*
 * Stores a mail without sending it. When Draft and isEditDraft are both true, it updates the
 * subject and content of the existing row in the user's correos table. Otherwise it inserts a new
 * mail row stored as Enviado and records its From, CC and CCO addresses, adding follow-ups when
 * Draft is false. The folder list container is cleared afterwards in both cases.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateDraftPage extends FormPage
{
	

    public UpdateDraftPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        
        String msg = getParameterBase64("eMailEditor");
        if (getParameterBoolean("Draft") && getParameterBoolean("isEditDraft")) {
        	 
        	 ConnectionManager connection = getConnectionManager(getServerPoolName());
             // The table name is correos followed by the user id, so user 7 writes to
             // <BaseDeDatos>.correos7; subject, content and id are passed through escapeSql.
             connection.execute("Update " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " Set Asunto = '" + escapeSql(getParameter("Subject")) + "' , contenido = '"+ escapeSql(msg) +"' Where IdCorreo = '" + escapeSql(getParameter("IdCorreo")) + "'");
             connection.close();
        	
        }else {
        	
        	// Only the first From token is stored as the address of the new mail row.
        	String setFromCorreo="";
            StringTokenizer stFromSetCorreo= new StringTokenizer(getParameter("From"),", ");
            if(stFromSetCorreo.hasMoreTokens()){
            	setFromCorreo = stFromSetCorreo.nextToken();
            }
        	
            
            String idCorreo = insertCorreo(ejecutivosDatos.getServidorCorreo(), ejecutivosDatos.getIdCuentaCorreo(), setFromCorreo, msg, "Enviado");
        	
        	// The follow-up of the original mail is marked fulfilled only when Responder is
        	// non-zero and the mail is not a draft.
        	if (getParameterInteger("Responder") != 0 && !getParameterBoolean("Draft"))
            	setSeguimientoCumplido(getParameter("IdCorreo"), "Se envio eMail: Asunto: " + getParameter("Subject"));
            
            //From
        	    StringTokenizer stFromSet= new StringTokenizer(getParameter("From"),", ");
                // Address rows use the same type codes as in SendEmailProcess: 0 for From tokens,
                // 1 for CC and 2 for CCO.
                while(stFromSet.hasMoreTokens()){
                	String setFrom = stFromSet.nextToken();
                	insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, setFrom, 0,"");
                	if (!getParameterBoolean("Draft"))
                		setSeguimientoNuevo(idCorreo, setFrom, 1, getParameter("Subject"));
                }
                StringTokenizer sst= new StringTokenizer(getParameter("CC"),", ");
                while(sst.hasMoreTokens()){
                	String addressStr = sst.nextToken();
                	if (!getParameterBoolean("Draft"))
                		setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                	insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 1,"");
                }
                StringTokenizer sstCCO= new StringTokenizer(getParameter("CCO"),", ");
                while(sstCCO.hasMoreTokens()){
                	String addressStr = sstCCO.nextToken();
                	if (!getParameterBoolean("Draft"))
                		setSeguimientoNuevo(idCorreo, addressStr, 1, getParameter("Subject"));
                	insertCorreoDirecciones(ejecutivosDatos.getServidorCorreo(), idCorreo, addressStr, 2,"");
                }
				
        }
        getResponseScript().cleanContainer("MaineMailFolderContent");
    }

    // Escapes backslashes and quotes for use inside a SQL string literal
    private static String escapeSql(String value) {
    	// Same escaping as in SendEmailProcess: null stays null, and backslashes and single quotes
    	// are doubled.
    	return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
