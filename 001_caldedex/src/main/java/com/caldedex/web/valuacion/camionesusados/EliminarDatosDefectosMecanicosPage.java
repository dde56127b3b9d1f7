/*
 * Removes one DefectosMecanicos row and redraws the list. The constructor first calls
 * eliminaDatosDefectosMecanicos, which deletes the chosen record and moves later records down one
 * id. It then lowers the posted total by the removed estimate and rebuilds the list from the
 * numbered request fields, leaving out the removed index, for container
 * CotizacionAddFormFrame10Display. Both steps read totalDatosDefectosMecanicos and
 * EliminarDefectosMecanicos, so the database and the redrawn list shift by the same index.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosDefectosMecanicos;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//*************************************************************************************************
public class       EliminarDatosDefectosMecanicosPage       extends 	FormPageValuacion
{
//*************************************************************************************************
public
   EliminarDatosDefectosMecanicosPage(HttpServletRequest request, HttpServletResponse response)   {

      super(request, response);
      eliminaDatosDefectosMecanicos(getParameter("IdProspecto"),getParameter("IdCondicion0"));
      // Both values were already parsed inside eliminaDatosDefectosMecanicos, so a missing or
      // non-numeric value throws NumberFormatException there, before any database work.
      int totalDatos = Integer.parseInt(getParameter("totalDatosDefectosMecanicos"));
      int eliminarDato = Integer.parseInt(getParameter("EliminarDefectosMecanicos"));
      ArrayList<DatosDefectosMecanicos> arrEjecutivos2 = new ArrayList<DatosDefectosMecanicos>();

      DatosDefectosMecanicos DatosEjecutivo;
      // Example: a posted total of 1500.00 with EstimadoDefectosMecanicos2 = 250.50 and index 2
      // removed gives 1249.50, which goes to Redondear with 2 before it is written back.
      double total = getParameterDouble("txtDescEstimadoTOTALSiAplica") - getParameterDouble("EstimadoDefectosMecanicos" + eliminarDato);
      getResponseScript().setControlValue("txtDescEstimadoTOTALSiAplica", Redondear(total, 2));
      // Keeps every index except the removed one, in order. With 3 rows and index 1 removed, rows
      // 0 and 2 remain and row 2 becomes position 1, matching the renumbering in the database.
      for (int i= 0;i<totalDatos;i++) {
         if (eliminarDato != i) {
            DatosEjecutivo= new DatosDefectosMecanicos(
               getParameter("IdProspectoDefectosMecanicos"+i),
               getParameter("IdCondicionDefectosMecanicos"+i),
               getParameter("CondicionDefectosMecanicos"+i),
               getParameter("NumFotoDefectosMecanicos"+i),
               getParameter("EstimadoDefectosMecanicos"+i));
            arrEjecutivos2.add(DatosEjecutivo);
         }
      }
      // Removing the only row would leave the list empty, so one default-constructed entry is
      // added and getCargaDatosDefectosMecanicos always gets at least one element.
      if (arrEjecutivos2.size() == 0) {
         arrEjecutivos2.add(new DatosDefectosMecanicos());
      }
      getResponseScript().cleanContainer ("CotizacionAddFormFrame10Display");
       getResponseScript().setContainerContent(
            "CotizacionAddFormFrame10Display",
           getCargaDatosDefectosMecanicos(arrEjecutivos2).getContent());
  }
  // Doubles single quotes so request values cannot leave the SQL string literal
  private static String escapeSql(String value) {
     return value == null ? null : value.replace("'", "''");
  }
  private void eliminaDatosDefectosMecanicos(String IdProspecto,String IdCondicion) {
     int totalDatos = Integer.parseInt(getParameter("totalDatosDefectosMecanicos"));
     int eliminarDato = Integer.parseInt(getParameter("EliminarDefectosMecanicos"));
     for (int i= 0;i<totalDatos;i++) {
        // A new object for each index keeps the rows and search results of one pass out of the
        // next.
        ConfiguracionDatosDefectosMecanicos dato = new ConfiguracionDatosDefectosMecanicos(getDatasource(getServerPoolName()), getDealerDatabase());
        if (i == eliminarDato && isValidParameter("IdDatosCondicionDDM"+i)) {
           dato.search("IdProspecto='" + escapeSql(IdProspecto) +"' AND IdCondicion='"+escapeSql(getParameter("IdCondicion0"))+"' And IdDatoCondicion='"+escapeSql(getParameter("IdDatosCondicionDDM"+i))+"'");
           if (dato.isEmpty()) {
              dato.clear(); 
              dato.addRow();
              dato.setValue("IdProspecto",IdProspecto );
              dato.setValue("IdCondicion",IdCondicion);
              dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicionDDM"+i));
              dato.setValue("Condicion",getParameter("CondicionDefectosMecanicos"+i) );
              dato.setValue("NumFoto",getParameterInteger("NumFotoDefectosMecanicos"+i) );
              dato.setValue("Estimado",getParameterDouble("EstimadoDefectosMecanicos"+i).doubleValue() );
              dato.setValue("FechaRegistro",getCurrentSQLDate() );
              dato.delete();
              dato.getDeleteSentences();               
           } else {
               dato.setValue("IdProspecto",IdProspecto );
               dato.setValue("Condicion",getParameter("CondicionDefectosMecanicos"+i) );
               dato.setValue("NumFoto",getParameterInteger("NumFotoDefectosMecanicos"+i) );
               dato.setValue("Estimado",getParameterDouble("EstimadoDefectosMecanicos"+i).doubleValue() );
               dato.setValue("FechaRegistro",getCurrentSQLDate() );
               dato.delete();
               dato.getDeleteSentences();               
           }
        } else if (i > eliminarDato && isValidParameter("IdDatosCondicionDDM"+i)) {
           // The rows after the removed one move up one place, as the list is drawn again
           dato.addRow();
           dato.setValue("IdProspecto",IdProspecto );
           dato.setValue("IdCondicion",IdCondicion);
           dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicionDDM"+i));
           // The short-circuit order matters: delete runs only when searchById finds row i, and
           // insert only when that delete succeeds, so a failed step leaves the record under its
           // old id. Example: removing index 1 of 3 deletes row 2 and inserts it again with
           // IdDatosCondicionDDM1.
           if (dato.searchById() && dato.delete()) {
              dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicionDDM"+(i-1)));
              dato.insert();
           }
        }
     }
  }

}
