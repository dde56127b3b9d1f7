/*
 * Removes one MiselaneousNotas entry and redraws its list in CotizacionAddFormFrame11Display. The
 * database step runs first in eliminaDatosMiselaneousNotas: the chosen record is deleted, and each
 * later record is deleted and inserted again under the id of the entry before it. The constructor
 * then subtracts the removed estimate from txtDescEstimadoTOTALSiAplica and rebuilds the list from
 * the remaining numbered request fields, passing it to getCargaDatosCondicionMiselaneousNotas.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosMiselaneousNotas;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//*************************************************************************************************
public class       EliminarDatosMiselaneousNotasPage       extends 	FormPageValuacion
{
//*************************************************************************************************
public
   EliminarDatosMiselaneousNotasPage(HttpServletRequest request, HttpServletResponse response)   {

      super(request, response);
      eliminaDatosMiselaneousNotas(getParameter("IdProspecto"),getParameter("IdCondicion0"));
      int totalDatos = Integer.parseInt(getParameter("totalDatosMiselaneousNotas"));
      // These repeat the parse already done in eliminaDatosMiselaneousNotas; a missing or
      // non-numeric value fails there first with NumberFormatException.
      int eliminarDato = Integer.parseInt(getParameter("EliminarMiselaneousNotas"));
      ArrayList<DatosMiselaneousNotas> arrEjecutivos3 = new ArrayList<DatosMiselaneousNotas>();

      DatosMiselaneousNotas DatosEjecutivo;
      // Example: total 800.00 minus EstimadoMiselaneousNotas0 = 120.25 with index 0 removed gives
      // 679.75, which is passed to Redondear with 2 and set back on the page.
      double total = getParameterDouble("txtDescEstimadoTOTALSiAplica") - getParameterDouble("EstimadoMiselaneousNotas" + eliminarDato);
      getResponseScript().setControlValue("txtDescEstimadoTOTALSiAplica", Redondear(total, 2));
      for (int i= 0;i<totalDatos;i++) {
         if (eliminarDato != i) {
            DatosEjecutivo= new DatosMiselaneousNotas(
               getParameter("IdProspectoMiselaneousNotas"+i),
               getParameter("IdCondicionMiselaneousNotas"+i),
               getParameter("CondicionMiselaneousNotas"+i),
               getParameter("NumFotoMiselaneousNotas"+i),
               getParameter("EstimadoMiselaneousNotas"+i));
            arrEjecutivos3.add(DatosEjecutivo);
         }
      }
      // If the only entry was removed, a default-constructed entry keeps the list handed to the
      // loader from being empty.
      if (arrEjecutivos3.size() == 0) {
         arrEjecutivos3.add(new DatosMiselaneousNotas());
      }
      // The container is cleared before its new content is set, so the old rows do not stay next
      // to the redrawn ones.
      getResponseScript().cleanContainer ("CotizacionAddFormFrame11Display");
       getResponseScript().setContainerContent(
            "CotizacionAddFormFrame11Display",
           getCargaDatosCondicionMiselaneousNotas(arrEjecutivos3).getContent());
  }
  // Doubles single quotes so request values cannot leave the SQL string literal
  private static String escapeSql(String value) {
     return value == null ? null : value.replace("'", "''");
  }
  private void eliminaDatosMiselaneousNotas(String IdProspecto,String IdCondicion) {
     int totalDatos = Integer.parseInt(getParameter("totalDatosMiselaneousNotas"));
     int eliminarDato = Integer.parseInt(getParameter("EliminarMiselaneousNotas"));
     // Indices below EliminarMiselaneousNotas match neither branch and stay untouched. Each index
     // gets its own ConfiguracionDatosMiselaneousNotas, so no row state carries across passes.
     for (int i= 0;i<totalDatos;i++) {
        ConfiguracionDatosMiselaneousNotas dato = new ConfiguracionDatosMiselaneousNotas(getDatasource(getServerPoolName()), getDealerDatabase());
        if (i == eliminarDato && isValidParameter("IdDatosCondicionDMN"+i)) {
           dato.search("IdProspecto='" + escapeSql(IdProspecto) +"' AND IdCondicion='"+escapeSql(getParameter("IdCondicion0"))+"' And IdDatoCondicion='"+escapeSql(getParameter("IdDatosCondicionDMN"+i))+"'");
           // When the search finds nothing, a fresh row is built from the ids and posted fields
           // before delete is called. When the record is found, the posted fields are set on the
           // loaded row and then delete is called.
           if (dato.isEmpty()) {
              dato.clear(); 
              dato.addRow();
              dato.setValue("IdProspecto",IdProspecto );
              dato.setValue("IdCondicion",IdCondicion);
              dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicionDMN"+i));
              dato.setValue("Condicion",getParameter("CondicionMiselaneousNotas"+i) );
              dato.setValue("NumFoto",getParameterInteger("NumFotoMiselaneousNotas"+i) );
              dato.setValue("Estimado",getParameterDouble("EstimadoMiselaneousNotas"+i).doubleValue() );
              dato.setValue("FechaRegistro",getCurrentSQLDate() );
              dato.delete();
           } else {
               dato.setValue("IdProspecto",IdProspecto );
               dato.setValue("Condicion",getParameter("CondicionMiselaneousNotas"+i) );
               dato.setValue("NumFoto",getParameterInteger("NumFotoMiselaneousNotas"+i) );
               dato.setValue("Estimado",getParameterDouble("EstimadoMiselaneousNotas"+i).doubleValue() );
               dato.setValue("FechaRegistro",getCurrentSQLDate() );
               dato.delete();
           }
        } else if (i > eliminarDato && isValidParameter("IdDatosCondicionDMN"+i)) {
           // The rows after the removed one move up one place, as the list is drawn again
           dato.addRow();
           dato.setValue("IdProspecto",IdProspecto );
           dato.setValue("IdCondicion",IdCondicion);
           dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicionDMN"+i));
           // insert runs only after searchById found the record and delete returned true. With 4
           // entries and index 2 removed, entry 3 is stored again under IdDatosCondicionDMN2.
           if (dato.searchById() && dato.delete()) {
              dato.setValue("IdDatoCondicion",getParameter("IdDatosCondicionDMN"+(i-1)));
              dato.insert();
           }
        }
     }
  }

}
