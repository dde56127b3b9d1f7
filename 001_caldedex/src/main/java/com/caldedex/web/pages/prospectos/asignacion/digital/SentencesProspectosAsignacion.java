/*
 * Builds SQL text that reads a prospect's surveys by joining the survey definitions in a brand
 * database with the survey-prospect rows in a dealer database; the caller runs the query. Both
 * methods return the same columns and differ only in their filter.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

public class SentencesProspectosAsignacion{

  /**
   * Selects the surveys of one prospect whose status is not CL. marca and distribuidor are
   * inserted unescaped as database-name prefixes, so they must be plain names; only the prospect
   * id is escaped.
   */
  public String getEncuestasActivas(String marca, String distribuidor, String idProspecto){
    String sql = "";
    
    sql += " Select ";
    sql += "     a.IdEncuesta, ";
    sql += "     a.TipoServicio, ";
    sql += "     a.Titulo, ";
    sql += "     b.IdProspecto, ";
    sql += "     b.Observaciones, ";
    sql += "     b.Intentos, ";
    sql += "     b.Intento, ";
    sql += "     b.Status,  ";
    sql += "     b.Calidad ";
    sql += " From  ";
    sql += " \t"+marca+".Encuestas a,  ";
    sql += "  "+distribuidor+".EncuestasProspectos b  ";
    sql += " Where  ";
    sql += " \ta.IdEncuesta = b.IdEncuesta ";
    sql += "     And b.Status Not In ('CL')     ";
    sql += "     And b.IdProspecto = '"+escapeSql(idProspecto)+"'; ";
    
    return sql;
  }
  
  /**
   * Filters by idDetalleEncuesta instead and applies no status filter, so rows with status CL are
   * included as well.
   */
  public String getEncuestasTipoServicio(String marca, String distribuidor, String idDetalleEncuesta){
    String sql = "";
    
    sql += " Select ";
    sql += "     a.IdEncuesta, ";
    sql += "     a.TipoServicio, ";
    sql += "     a.Titulo, ";
    sql += "     b.IdProspecto, ";
    sql += "     b.Observaciones, ";
    sql += "     b.Intentos, ";
    sql += "     b.Intento, ";
    sql += "     b.Status,  ";
    sql += "     b.Calidad ";
    sql += " From  ";
    sql += " \t"+marca+".Encuestas a,  ";
    sql += "  "+distribuidor+".EncuestasProspectos b  ";
    sql += " Where  ";
    sql += " \ta.IdEncuesta = b.IdEncuesta ";
    sql += "  And b.idDetalleEncuesta = '"+escapeSql(idDetalleEncuesta)+"'; ";
    
    return sql;
  }

  /**
   * Same escaping as the dealer copy code: backslashes and single quotes are doubled, and null is
   * returned unchanged.
   */
  private static String escapeSql(String value){
    if(value == null)
      return null;
    return value.replace("\\", "\\\\").replace("'", "''");
  }

}
