/*
 * Receives uploaded files and saves them under c:\temp\<IdUsuario>\, the per-user area whose
 * subfolders InsertPage later reads attachments from. processAttachFiles is given a 10 MB limit,
 * and its list goes straight to saveAttachFiles. The two private helpers build an HTML
 * notification body and look up a user's e-mail address.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class TempAdjuntosPage extends FormPage
  {
    // ============
    // Constructors
    // ============

    /**
     * Constructs a new page that stores uploaded attachments in the user's temporary folder.
     * @param  petitionRequest    object containing the client request
     * @param  petitionResponse   object containing the server response
     */
    public TempAdjuntosPage(HttpServletRequest petitionRequest, HttpServletResponse petitionResponse)
        {

            super(petitionRequest, petitionResponse);
            List<FileItem> fileItemsList = null;
            // 1024 * 1024 * 10 = 10,485,760 bytes.
            int maxPostSize = 1024 * 1024 * 10;
            String path="c:\\temp\\"+getSessionValue("IdUsuario")+"\\";
            fileItemsList = processAttachFiles(maxPostSize);
            saveAttachFiles(fileItemsList, path);

        
            
            
        }
        
        /**
         * Builds an HTML fragment with the closing heading when idSoporte is the text 2 and the
         * modification heading otherwise, each followed by the Observaciones parameter as it is. A
         * null idSoporte throws NullPointerException from equals.
         */
        private String getcontent(OrdenesDeSoporte OrdenesDeSoporte,String idSoporte)
          {
             String content = "";
             if (idSoporte.equals("2"))
               {
               content += "<b>Cierre ticket de soprote No. "+ OrdenesDeSoporte.getValue("IdSoporte")+"</b><br/><br/>";
               content += "Observaciones: <br/>";
               content += getParameter("Observaciones")+"<br/><br/>";
               }
             else
               {
               content += "<b>Modificaci\u00f3n ticket de soprote No. "+ OrdenesDeSoporte.getValue("IdSoporte")+"</b><br/><br/>";
               content += "Observaciones: <br/>";
               content += getParameter("Observaciones")+"<br/><br/>";
               }
             return content;
          }
          
          /**
           * Returns the eMail of the first matching user from the server pool, or an empty string
           * when the query fails or finds no row. The connection is closed in both cases.
           */
          private String getEmailUsuario(String IdEjecutivo)
            {
            String email = "";
            ConnectionManager connectionManager;
            String s = "Select eMail from sicopdb.usuarios Where IdUsuario='"+escapeSql(IdEjecutivo)+"';";
            connectionManager = getConnectionManager(getServerPoolName());
            if (connectionManager.executeQuery(s) && connectionManager.next())
                {
                    email = connectionManager.getString("eMail");
                }
            connectionManager.close();
            return email;   
            }

          /** Escapes a value for use inside a quoted SQL literal. */
          private static String escapeSql(String value)
            {
            return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
            }
   }
