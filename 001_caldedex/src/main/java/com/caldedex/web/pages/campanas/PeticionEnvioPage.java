/*
 * Shows a send-confirmation screen for a campaign. A summary holds the Nombre parameter and the
 * Descripcion parameter read through getParameterBase64. No and Si buttons both post back to
 * campanas/evaluaremail.html.
 */
package com.caldedex.web.pages.campanas;

import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.CampanaseMail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class PeticionEnvioPage extends FormPage{
           
    public PeticionEnvioPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        InitPeticionForm(); 
        
    }
   
  
  /**
   * Null becomes an empty string before UTF-8 form encoding, so a space becomes + and & becomes
   * %26. UTF-8 is required on every Java platform, so the wrapped exception is not expected.
   */
  private static String encodeUrlValue(String value) {
      try {
          return URLEncoder.encode(value == null ? "" : value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
          throw new IllegalStateException(e);
      }
  }

  public void InitPeticionForm(){
        CampanaseMail  campanaseMail = new CampanaseMail(getDatasource(getServerPoolName()), getDealerDatabase());
                
       campanaseMail.search( "IdCampana = '" + escapeSqlValue(getParameter("IdCampana")) + "'");
       
       SummaryView view;
               
                view  = new SummaryView("CampañaSummary", "");
                Layout funeral = new Layout();        
                
                // Calls the five-argument initForm directly instead of FormPage's one-argument
                // override, so no editor form is built here.
                initForm( transaction, appTitle, " " ,false, false);
                Frame Resultados = new Frame("Campaña","Campaña");
                form = addForm("Confirmar envio");                        
                        
                funeral.addRow();                
                funeral.addCol("100%");
                form.addRow();
                form.addCol("25%");
                               
               view.addFrame("Datos de Campaña");               
               view.addPropertyValue("Nombre",  getParameter("Nombre"));            
               
               
               form.addRow();
               form.addCol("25%");
               // The summary reads Descripcion through getParameterBase64, while the Si button
               // forwards the plain getParameter value.
               view.addPropertyValue("Descripción",getParameterBase64("Descripcion"));                 
                        
                form.add(view);
                
               
                funeral.add(form);
               
                Resultados.add(funeral); 
                
                
                Resultados.addLeftButton(getSystemImage("actions/close.png"),"No", "No envia campaña")
                .addParameter("close","close")                  
                .submit("onclick", getURL("campanas/evaluaremail.html"));
                
                // Si posts enviar and an empty back, and repeats Nombre and Descripcion in the
                // query string, each URL-encoded. No posts only close.
                Resultados.addButton(getSystemImage("actions/forward.png"),"Si", "Envia campaña")
                .addParameter("enviar","enviar")
                .addParameter("back", "")
                .submit("onclick", getURL("campanas/evaluaremail.html?Nombre="+encodeUrlValue(getParameter("Nombre"))+ "&Descripcion="+encodeUrlValue(getParameter("Descripcion"))));
                
                
                super.add(Resultados);
        
}   
    
   
}
