/*
 * Answers a request to show a prospect's application. For a StatusGrid of Caducada or Cancelada it
 * only shows an info message with that status. Otherwise it loads the prospect, makes sure the
 * output folder exists and has CreateSolicitudPage write the document from the template folder. It
 * then opens the view page in a desktop window titled with the prospect's name.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostrarSolicitudPage extends CALDEDEXCommonCodeUnified {
    
    public MostrarSolicitudPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        if("Caducada".equals(getParameter("StatusGrid")) ||
           "Cancelada".equals(getParameter("StatusGrid"))){
            
        // Clears any pending message before setting the title and status line; showMessage then
        // displays it.
        getResponseScript().cleanMessage();
        getResponseScript().setMessageTitle("Solicitud de precalificacion");
        getResponseScript().addInfo("Status: "+getParameter("StatusGrid"));
        getResponseScript().showMessage(); 
            
        } else {
    
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                  // single quotes doubled so the request value stays inside the SQL literal
                  prospectos.search("IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("'", "''") + "'");
        
        // The folder is built from the session's Marca and IdDistribuidor with backslash
        // separators, so each brand and distributor pair gets its own directory.
        String path = getRutaArchivos() +"WebFiles\\Solicitud\\"+ getSessionValue("Marca")+"\\" + getSessionValue("IdDistribuidor")+ "\\";
        String pathTeamplates = getRutaArchivos()+"WebFiles\\Templates\\";
        File file = new File(path);
                  // mkdirs also creates missing parent folders.
                  file.mkdirs();
                  
                  CreateSolicitudPage page = new CreateSolicitudPage(request, response);
                                     // The file name ends in the session's IdUsuario, so each user
                                     // gets a different name.
                                     page.setNombreArchivo("Solicitud" + getSessionValue("IdUsuario"));
                                     page.createSolicitud(path, pathTeamplates, prospectos);
                                     
        getResponseScript().openDesktopPage("Solicitud a: " +prospectos.getNombreCompleto(), getURL("prospectos/ordenventa/viewsolicitud.html"),true,false);
      }    
    }  
}
