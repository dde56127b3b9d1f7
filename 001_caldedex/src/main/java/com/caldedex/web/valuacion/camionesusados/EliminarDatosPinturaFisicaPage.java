/*
 * Removes one PinturaFisica row and redraws the list in CotizacionAddFormFrame9Display.
 * eliminaCondicionPinturaFisica runs first: it deletes the record at index EliminarDato and moves
 * each later record to the id of the row before it. The constructor then subtracts that row's
 * Estimado from the posted total and rebuilds DatosPinturaFisica entries from every other index,
 * so the screen and the database end up in the same order.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosPinturaFisica;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//*************************************************************************************************
public class       EliminarDatosPinturaFisicaPage       extends 	FormPageValuacion
{
//*************************************************************************************************
public
   EliminarDatosPinturaFisicaPage(HttpServletRequest request, HttpServletResponse response)   {

      super(request, response);
      eliminaCondicionPinturaFisica(getParameter("IdProspecto"),getParameter("IdCondicion0")); 
      int totalDatos = Integer.parseInt(getParameter("totalDatos"));
      int eliminarDato = Integer.parseInt(getParameter("EliminarDato"));
      ArrayList<DatosPinturaFisica> arrEjecutivos = new ArrayList<DatosPinturaFisica>();
      
      DatosPinturaFisica DatosEjecutivo;
      // Example: total 2000.00 with Estimado1 = 300.00 and EliminarDato 1 gives 1700.00, which is
      // passed to Redondear with 2 and then set on the page.
      double total = getParameterDouble("txtDescEstimadoTOTALSiAplica") - getParameterDouble("Estimado" + eliminarDato);
      getResponseScript().setControlValue("txtDescEstimadoTOTALSiAplica", Redondear(total, 2));
      for (int i= 0;i<totalDatos;i++) {
         if ((eliminarDato) != i) {
            DatosEjecutivo= new DatosPinturaFisica(
               getParameter("IdProspecto"+i),       
               getParameter("IdCondicion"+i),
               getParameter("Condicion"+i),
               getParameter("NumFoto"+i),
               getParameter("Estimado"+i));
            arrEjecutivos.add(DatosEjecutivo);
         }
      }
      // With no rows left, one DatosPinturaFisica built with five empty strings is added, so
      // getCargaDatosEjecutivo always receives one entry.
      if (arrEjecutivos.size() == 0) {
         arrEjecutivos.add(new DatosPinturaFisica());
      }
      getResponseScript().cleanContainer ("CotizacionAddFormFrame9Display");
       getResponseScript().setContainerContent(
            "CotizacionAddFormFrame9Display",
           getCargaDatosEjecutivo(arrEjecutivos).getContent());
   }
   String Idprospecto = getParameter("IdProspecto");
   
   // Doubles single quotes so request values cannot leave the SQL string literal
   private static String escapeSql(String value) {
      return value == null ? null : value.replace("'", "''");
   }
   
   private void eliminaCondicionPinturaFisica(String IdProspecto,String IdCondicion) {
      int totalDatos = Integer.parseInt(getParameter("totalDatos"));
      int eliminarDato = Integer.parseInt(getParameter("EliminarDato"));
      for (int i= 0;i<totalDatos;i++) {
         // A fresh object for each index means a search result from an earlier pass cannot affect
         // the current one.
         ConfiguracionDatosPinturaFisica dato = new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
         // Unlike the other delete pages, both branches here set only the three id columns before
         // delete, whether or not the search found the record.
         if (i == eliminarDato && isValidParameter("IdDatosCondicion"+i)) {
            dato.search("IdProspecto='" + escapeSql(IdProspecto) +"' AND IdCondicion='"+escapeSql(getParameter("IdCondicion"))+"' And IdDatoCondicion='"+escapeSql(getParameter("IdDatosCondicion"+i))+"'");
            if (dato.isEmpty()) {
               dato.clear(); 
               dato.addRow();
               dato.setValue("IdProspecto",IdProspecto );
               dato.setValue("IdCondicion",IdCondicion);
               dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicion"+i));
               dato.delete();
               dato.getDeleteSentences();               
            } else {
               dato.setValue("IdProspecto",IdProspecto );
               dato.setValue("IdCondicion",IdCondicion);
               dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicion"+i) );
               dato.delete();
               dato.getDeleteSentences();               
            }
         } else if (i > eliminarDato && isValidParameter("IdDatosCondicion"+i)) {
            // The rows after the removed one move up one place, as the list is drawn again
            dato.addRow();
            dato.setValue("IdProspecto",IdProspecto );
            dato.setValue("IdCondicion",IdCondicion);
            dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicion"+i));
            // searchById must succeed before delete runs, and delete must succeed before insert
            // moves the row to IdDatosCondicion<i-1>. Rows below the removed index are not
            // touched.
            if (dato.searchById() && dato.delete()) {
               dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicion"+(i-1)));
               dato.insert();
            }
         }
      }
   }
   
}
