/*
 * Answers the search button: refills totalflotillas, runs the prospect query built from the posted
 * filters, and fills the five-column table. The table then replaces the content of the container
 * named by the ResponseContainerId parameter.
 */
package com.caldedex.web.pages.reportes.flotillas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.database.caldedex.Status;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**

 * Este reporte lista los prospectos-flotillas que se encuentren en sus diferentes sub-etapas (Seguimiento, vendido, rechazado),
 * comparando las unidades de la etapa cotización y los proporcionados en la etapa análisis-flotillas
 * 
 */
public class ResultsPage extends FormPage {

    @SuppressWarnings("null")
    public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // Refills the totalflotillas table; the query reads the process tables themselves.
        getInsertTotalFlotas();
        
        
        TableView view = getResultsTable();
        
        try{
         ConnectionManager cm = getConnectionManager(getServerPoolName());
         // Looks up status names in the brand database; each search below selects the current
         // row's status before its nombre is read.
         Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
         try
         {
          if (cm.executeQuery(getSentenceAnalisisFlotillas())) {

                while(cm.next())
                 { 
                     // With IdCantidad set, a row is kept only when its current or quoted total
                     // equals that value as text; without it every row is kept.
                     if(isValidParameter("IdCantidad")){
                     // Each total is its own query; a kept row runs three or four of them, because
                     // the quoted total is skipped in the condition when the current one already
                     // matched.
                     if(getParameter("IdCantidad").equals(getSentenceTotalActuales(cm.getString("IdProspecto")))||
                      getParameter("IdCantidad").equals(getSentenceTotalCotizada(cm.getString("IdProspecto")))) {
                        
                        
                          view.addRow();
                          status.search("IdStatus='" + escapeSql(cm.getString("IdStatus")) + "'");
                          view.setValue(cm.getString("empresa"));
                          view.setValue(cm.getString("Prospecto"));
                          view.setValue(getSentenceTotalActuales(cm.getString("IdProspecto")));
                          view.setValue(getSentenceTotalCotizada(cm.getString("IdProspecto")));
                          view.setValue(status.getValue("nombre"));

      
                                     }
                                  }
                    else{
                            view.addRow();
                            status.search("IdStatus='" + escapeSql(cm.getString("IdStatus")) + "'");
                            view.setValue(cm.getString("empresa"));
                            view.setValue(cm.getString("Prospecto"));
                            view.setValue(getSentenceTotalActuales(cm.getString("IdProspecto")));
                            view.setValue(getSentenceTotalCotizada(cm.getString("IdProspecto")));
                            view.setValue(status.getValue("nombre"));


                        }

                 }
  
          }
         }
         catch (Exception e) {
             registerError("",e);
         } 
         cm.close();
        }
        catch (Exception e) {
            registerError("",e);
        } 
             
         

        

        // Agrega la tabla
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        // The container is cleared first, so a new search replaces the earlier table.
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
                
    }

    // Escapa un valor para usarlo dentro de una cadena SQL
    private static String escapeSql(String value) {
        // Same rules as FormPage.escapeSql, which is private there and cannot be called from here.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

  


   
}
