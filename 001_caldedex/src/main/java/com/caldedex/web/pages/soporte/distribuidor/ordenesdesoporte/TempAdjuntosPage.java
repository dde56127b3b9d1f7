/*
 * Receives the files uploaded in this request through processAttachFiles with the argument
 * 10485760 (10 × 1024 × 1024). It saves them via saveAttachFiles under c:\temp\<IdUsuario>\, the
 * per-user folder beneath which the insert and update pages look for attachments.
 */
package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.OrdenesDeSoporte;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * Saves the uploaded files in the temporary folder of the user.
 */
public class TempAdjuntosPage
    extends FormPage
    {
    /**
     * Action constructor
     *
     * @param request   HttpServletRequest with client information
     * @param response  HttpServletResponse to send output to the client
     */
    public TempAdjuntosPage(HttpServletRequest request, HttpServletResponse response)
        {
        super(request, response);
        String path=("c:\\temp\\" + getSessionValue("IdUsuario") + "\\");
        List<FileItem> list=processAttachFiles(10485760);
        saveAttachFiles(list, path);
        }

    private String getcontent(OrdenesDeSoporte soporte,String idSoporte)
        {
        // An idSoporte of "2" picks the closing heading and any other value the modification
        // heading. Both use the order number from soporte and then append the Observaciones
        // request parameter with line breaks.
        String content="";
        if (idSoporte.equals("2"))
            {
            content += "<b>Cierre ticket de soprote No. "+soporte.getValue("IdSoporte")+"</b><br/><br/>";
            content += "Observaciones: <br/>";
            content += getParameter("Observaciones")+"<br/><br/>";
            }
        else
            {
            content += "<b>Modificación ticket de soprote No. "+soporte.getValue("IdSoporte")+"</b><br/><br/>";
            content += "Observaciones: <br/>";
            content += getParameter("Observaciones")+"<br/><br/>";
            }
        return content;
        }
    private String getEmailUsuario(String IdEjecutivo)
        {
        // Returns the eMail of the first row for the given user, or "" when the query fails or
        // finds nothing; the connection is closed in both cases.
        String email = "";
        String s = "Select eMail from sicopdb.usuarios Where IdUsuario='"+IdEjecutivo+"';";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if (connection.executeQuery(s))
            {
            if (connection.next())
                {
                email = connection.getString("eMail");
                }
            }
        connection.close();
        return(email);
        }
    }
