/*
 * Copies the scheduled appointments of a date range into two tracking tables, then refreshes the
 * confirmed-appointment summary and the detail grid on the client. The constructor runs the
 * inserts first, over one connection, so the summary content is produced after the new rows exist.
 * Each insert skips follow-ups already in its target table, so repeating a search over the same
 * range adds no row twice.
 */
package com.caldedex.web.pages.admin.dashboard.sesionesbdc;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchCitasPage extends FormPageCitasGeneradas {

  public SearchCitasPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    getEjecutarQuery();
    //Cita Generadas    
    getResponseScript().cleanContainer("SummarySBDCContainerConfirmarCitas");
    // The container is emptied before the new summary content is set into it.
    getResponseScript().setContainerContent("SummarySBDCContainerConfirmarCitas", getSummaryMonitorBDCContainer().getContent());
    getResponseScript().cleanContainer("DetalleCitasGeneradasGridPreview");
    getResponseScript().setGridObject("DetalleCitasGeneradasGrid");
    getResponseScript().cleanObject();
  }
  
   /**
    * Runs the inserts in order on one pooled connection. Queries 1 and 2 always run and select by
    * activity type from the MonitorBDC/Actividad parameter. Queries 3 and 4 run only when
    * isMultiSeguimiento is true and select follow-ups whose activity detail has Cita=1 in the
    * brand database.
    */
   private void getEjecutarQuery(){
    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());    
    // Query 1 runs before query 3, so the exclusion subqueries in query 3 already see the rows
    // query 1 added, and no follow-up lands twice in sesionesbdcgmdetallefueradesesion.
    connectionManager.execute(getQuery1());
    connectionManager.execute(getQuery2());
    if (isMultiSeguimiento()) {
        connectionManager.execute(getQuery3());
        connectionManager.execute(getQuery4());
    }    
    connectionManager.close();
    
  }

  /**
   * Same quoting as in the prospect page: backslashes and single quotes are doubled, and null
   * becomes the text "null".
   */
  private String escapeSql(String value) {
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
  }

  private String getQuery1(){
    // Each date part falls back to the current year or month, and the day falls back to
    // getCurrentDay()+1. With no parameters and current day 14, the range is day 15 of the current
    // month, from 00:00:00 to 23:59:59. Parts are joined with '-' without padding.
    String citaInicio = ((isValidParameter("InicioCitaYear")?getParameter("InicioCitaYear"):getCurrentYear()))+"-"+((isValidParameter("InicioCitaMonth")?getParameter("InicioCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("InicioCitaDay")?getParameter("InicioCitaDay"):(getCurrentDay()+1)))+" 00:00:00";
    String citaFin = ((isValidParameter("FinCitaYear")?getParameter("FinCitaYear"):getCurrentYear()))+"-"+((isValidParameter("FinCitaMonth")?getParameter("FinCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("FinCitaDay")?getParameter("FinCitaDay"):(getCurrentDay()+1)))+" 23:59:59";
    return
        "insert into  " + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion\n" +
        "SELECT \n" +
        "    programada, IdSeguimiento, 'C', 0, 0,'',''\n" +
        "FROM\n" +
        "     " + getDealerDatabase() + ".seguimientos\n" +
        "WHERE\n" +
        "    IdSeguimiento not IN (select IdSeguimiento from  " + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion)\n" +
        "    And IdSeguimiento not IN (select IdSeguimiento from  " + getDealerDatabase() + ".sesionesbdcgmdetalle)\n" +
        "    and IdTipoActividad in ("+getParametroDeSistema("MonitorBDC", "Actividad")+") AND Programada BETWEEN '"+escapeSql(citaInicio)+"' AND '"+escapeSql(citaFin)+"'";
  }

  private String getQuery2(){
    String citaInicio = ((isValidParameter("InicioCitaYear")?getParameter("InicioCitaYear"):getCurrentYear()))+"-"+((isValidParameter("InicioCitaMonth")?getParameter("InicioCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("InicioCitaDay")?getParameter("InicioCitaDay"):(getCurrentDay()+1)))+" 00:00:00";
    String citaFin = ((isValidParameter("FinCitaYear")?getParameter("FinCitaYear"):getCurrentYear()))+"-"+((isValidParameter("FinCitaMonth")?getParameter("FinCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("FinCitaDay")?getParameter("FinCitaDay"):(getCurrentDay()+1)))+" 23:59:59";
    // Rows enter prospectosvisitasdeldia with state 'I', a zero-filled code, and seven 1900-01-01
    // timestamps, the year that the prospect page's Cumplida column reads as No.
    return
        "insert into " + getDealerDatabase() + ".prospectosvisitasdeldia\n" +
        "SELECT \n" +
        "   IdSeguimiento, Programada, IdProspecto, IdPropietario, '0000000000', 'I', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '0', '0'\n" +
        "FROM\n" +
        "    " + getDealerDatabase() + ".seguimientos\n" +
        "WHERE\n" +
        "IdSeguimiento not in(select IdSeguimiento from " + getDealerDatabase() + ".prospectosvisitasdeldia)\n" +
        "   and  IdTipoActividad in ("+getParametroDeSistema("MonitorBDC", "Actividad")+") AND Programada BETWEEN '"+escapeSql(citaInicio)+"' AND '"+escapeSql(citaFin)+"';";
  }

  private String getQuery3(){
    String citaInicio = ((isValidParameter("InicioCitaYear")?getParameter("InicioCitaYear"):getCurrentYear()))+"-"+((isValidParameter("InicioCitaMonth")?getParameter("InicioCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("InicioCitaDay")?getParameter("InicioCitaDay"):(getCurrentDay()+1)))+" 00:00:00";
    String citaFin = ((isValidParameter("FinCitaYear")?getParameter("FinCitaYear"):getCurrentYear()))+"-"+((isValidParameter("FinCitaMonth")?getParameter("FinCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("FinCitaDay")?getParameter("FinCitaDay"):(getCurrentDay()+1)))+" 23:59:59";
    return
        "insert into  " + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion " +
        "SELECT \n" +
        "    programada, IdSeguimiento, 'C', 0, 0,'',''\n" +
        "FROM\n" +
        "     " + getDealerDatabase() + ".seguimientos a, " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle b\n" +
        "WHERE\n" +
        "    IdSeguimiento not IN (select IdSeguimiento from  " + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion)\n" +
        "    And IdSeguimiento not IN (select IdSeguimiento from  " + getDealerDatabase() + ".sesionesbdcgmdetalle)\n" +
        "    and a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and b.Cita=1 AND Programada BETWEEN '"+escapeSql(citaInicio)+"' AND '"+escapeSql(citaFin)+"'"+getMarcaProspecto();
  }

  private String getQuery4(){
    String citaInicio = ((isValidParameter("InicioCitaYear")?getParameter("InicioCitaYear"):getCurrentYear()))+"-"+((isValidParameter("InicioCitaMonth")?getParameter("InicioCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("InicioCitaDay")?getParameter("InicioCitaDay"):(getCurrentDay()+1)))+" 00:00:00";
    String citaFin = ((isValidParameter("FinCitaYear")?getParameter("FinCitaYear"):getCurrentYear()))+"-"+((isValidParameter("FinCitaMonth")?getParameter("FinCitaMonth"):getCurrentMonth()))+"-"+((isValidParameter("FinCitaDay")?getParameter("FinCitaDay"):(getCurrentDay()+1)))+" 23:59:59";
    return
        "insert into " + getDealerDatabase() + ".prospectosvisitasdeldia\n" +
        "SELECT \n" +
        "   IdSeguimiento, Programada, IdProspecto, IdPropietario, '0000000000', 'I', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '1900-01-01 00:00:00', '0', '0'\n" +
        "FROM\n" +
        "    " + getDealerDatabase() + ".seguimientos a, " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle b\n" +
        "WHERE\n" +
        "IdSeguimiento not in(select IdSeguimiento from " + getDealerDatabase() + ".prospectosvisitasdeldia)\n" +
        "   and a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and b.Cita=1 AND Programada BETWEEN '"+escapeSql(citaInicio)+"' AND '"+escapeSql(citaFin)+"'"+getMarcaProspecto();
  }


}
