/*
 * Opens the survey guide for a prospect only once that survey already has a recorded answer for
 * the prospect. The constructor runs the query from getSentencePreguntaRespuesta and opens the
 * guide page when at least one row comes back, titled with Prospecto when present and Contacto
 * otherwise. With no row it shows an error asking to apply the survey first.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectEncuestasTipoPage
    extends IndexPage
{


  public RedirectEncuestasTipoPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    ConnectionManager cm =  new ConnectionManager(getServerPoolName());
    if(cm.executeQuery(getSentencePreguntaRespuesta(getParameter("fecha"),getParameter("IdProspecto"),getParameter("IdEncuesta"))) && cm.next())
      getResponseScript().openDesktopPage(isValidParameter("Prospecto")?getParameter("Prospecto"):getParameter("Contacto"), getURL("/dashboard/sesiones/guias/bdc.html?fecha="+getParameter("fecha")+"&IdEncuesta="+getParameter("IdEncuesta")+"&IdProspecto="+getParameter("IdProspecto")+"&Reagendar="+getParameter("Reagendar")));
    else{
      getResponseScript().cleanMessage();
      getResponseScript().setMessageTitle("Encuestas");
      getResponseScript().addError("Debe de aplicar antes la encuesta.");
      getResponseScript().showMessage();
    }
    cm.close();
  }
  
  
  
  //-- Metodos protegidos --//
  /**
   * Sentencia que se usa para consultar si la encuesta ya tiene una pregunta y almenos una respuesta
   * **/
  protected String getSentencePreguntaRespuesta(String fecha,String IdProspecto,String IdEncuesta)
  {
    // Joins the dealer's survey records and results with the brand's questions and answers, so a
    // row exists only for a question that has a stored answer for this prospect.
    String query="";
    query = "SELECT "     + "\n"
          + "\tdistinct b.IdPregunta, b.Pregunta, a.IdDetalleEncuesta, a.IdEncuesta, c.IdRespuesta, c.Titulo"     + "\n"
          + "FROM "     + "\n"
          + getDealerDatabase()+".encuestasprospectos  a,"     + "\n"
          + getBrandDatabase()+".encuestaspreguntas b,"     + "\n"
          + getBrandDatabase()+".encuestasrespuestas  c,"     + "\n"
          + getDealerDatabase()+".encuestasresultados d"     + "\n"
          + "where "     + "\n"
          + "    a.IdEncuesta=b.IdEncuesta and "     + "\n"
          + "    b.IdPregunta=c.IdPregunta and "     + "\n"
          + "    c.IdRespuesta=d.IdRespuesta and a.IdDetalleEncuesta=d.IdDetalleEncuesta and "     + "\n"
          + "\t   a.IdProspecto='"+escapeSql(IdProspecto)+"' and"     + "\n"
          +"";
    
    // The day filter is added only when fecha is non-empty and Reagendar is absent, so when
    // rescheduling, answers from any day count.
    if (!"".equals(fecha))
    {
    	if(!isValidParameter("Reagendar"))
    	{
      query +=""
            + "  \t a.inicio between '"+escapeSql(getToken(fecha))+" 00:00:00' and '"+escapeSql(getToken(fecha))+" 23:59:59' and "     + "\n"
            +"";
    	}
    }
    // Every earlier clause ends in "and", so this IdEncuesta condition must stay last to close the
    // WHERE clause and the statement.
    query += ""
          + "     a.IdEncuesta='"+escapeSql(IdEncuesta)+"';"
    ;
    
    return query;
  }
  
  private static String escapeSql(String value)
  {
    if (value == null)
      return null;
    return value.replace("\\", "\\\\").replace("'", "''");
  }

}
