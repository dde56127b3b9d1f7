/*
 * Builds a visit-history report page for a web app, with a filter form and two MySQL query
 * builders. initFormFilters draws start and end date pickers and a visit-status option group, and
 * its Buscar button submits the form to a results URL. getSummarySentence(String) and getQuery
 * read the same request inputs: the date parts through getDigitsParameter, and filtrarStatus,
 * which picks a status condition. System parameters add extra UNION ALL branches and label cases,
 * and a session whose IdPerfil is "3" limits every branch to rows owned by the session's
 * IdUsuario.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistorialVisitasDiaPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    /**
     * appImage, appTitle and appFocusControl reach the parent constructor; the list-title text is
     * also written out literally in initFormFilters.
     */
    protected final static String appImage = "actions/reports.png",
            appTitle = "Historico de Visitas",
            appName = "Historico de Visitas",
            appURL = "/",
            appListTitle = "Resultados - Historico de Visitas",
            appFocusControl = "IdMarca";

    /**
     * Hands the request, the response and the page constants to the common page, which supplies
     * the parameter, session and system-parameter lookups used below.
     */
    public HistorialVisitasDiaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    // Keeps only the digits of a date part so the request value can't alter the query
    private String getDigitsParameter(String name) {
        // A missing parameter stays null, and string concatenation in the query builders then
        // writes it as the text null; an input such as " 0 5" becomes "05", and one with no digits
        // becomes the empty string.
        String value = getParameter(name);
        return value == null ? null : value.replaceAll("[^0-9]", "");
    }
    
    /**
     * Wraps one or two SELECT branches in a derived table T1, then orders the whole of T1 by
     * Programada so rows from both branches come out interleaved by time. The first branch
     * left-joins ListaDeSeguimientos to prospectosvisitasdeldia. The second branch is added only
     * when Habilitar/MultiSeguimiento is "1".
     */
    public String getSummarySentence(String ejecutivo) {
        int filtro=getParameterInteger("filtrarStatus");
        // A Multiseguimiento/Migrar value of "1" selects the migrated citas view; the name is used
        // only as alias e in the union branch.
        String vista = "1".equals(getParametroDeSistema("Multiseguimiento", "Migrar")) ? "listatipoactividaddetallecitasmigradas" : "listatipoactividaddetallecitas";
                  
        // The outer column list must name aliases that every inner branch produces; the inner
        // branches also carry IdTipoActividad, which this outer list does not project.
        String s = "Select Day, IdProspecto, "
                + " Prospecto,"
                + "IdSeguimiento,"
                + "IdTipoActividadDetalle,"
                + "Programada,"
                + "MomentoHora,"
                + "ProgramadaFormat, "
                + "Periodo, "
                + " Mes,"
                + "Dia,"
                + "Hora, "
                + "Minuto, "
                + "Segundo,   "
                + " Auto, "
                + "  TipoActividad,  "
                + " TipoActividadDetalle,   "
                + "PrimerContacto,  "
                + "EstaCumplida,    "
                + "Observaciones,   "
                + "TipoSeguimiento,   "
                + "IdEjecutivo,  "
                + " StatusVisita, "
                + "  Status, "
                + "  Ejecutivo, "
                + "IdEjecutivoVisita,    "
                + "nombreCortoProspecto FROM ( "
            + " SELECT   "
            + " Day(a.Programada) As Day,  "
            + " a.IdProspecto,  "
            + " Prospecto,   "
            + "a.IdSeguimiento,   "
            + "a.IdTipoActividad,   "
            + "a.IdTipoActividadDetalle,  "  
                + " a.Programada,   "
            + " Date_Format(a.Programada, '%H:%i:%s') As MomentoHora,  "   
            +" Date_Format(a.Programada, '%Y-%m-%d %H:%i') As ProgramadaFormat,   "  
            +  " a.Periodo,  "
           + " a.Mes,   "
           + "a.Dia,   "
           + "a.Hora,  "
           + " a.Minuto,  "
           + " a.Segundo,   "  
           + "a.Auto,   "
           + "a.TipoActividad,  "  
          + " a.TipoActividadDetalle,  "
          + " c.PrimerContacto,   "  
         + "Case When Year(a.Cumplida) = 1900 Then 'No' Else 'Si' End As EstaCumplida,    "   
         + "a.Observaciones,  "  
        + " a.TipoSeguimiento,  " 
        + " b.IdEjecutivo,   " 
        + "CASE WHEN d.Status in ('N') THEN 'No asistió' WHEN d.Status in ('S','V','P') THEN 'Si asistió' ELSE 'No Calificado'  END As StatusVisita,  " 
        + " d.Status,  " 
               + " a.Ejecutivo, " 
               + "d.IdEjecutivo as IdEjecutivoVisita,   " 
               + " CONCAT(c.Nombre,' ',  "          
                + "         Case When Length(c.SegundoNombre) > 0 Then Concat(c.SegundoNombre, ' ') Else '' End,   "         
               +  "        Case When Length(c.Paterno) > 0 Then Concat(SUBSTRING(c.Paterno, 1, 1), '. ') Else '' End,    " 
                                    + "       Case When Length(c.Paterno) > 0 Then Concat(SUBSTRING(c.Materno, 1, 1), '. ') Else '' End) AS nombreCortoProspecto " 
           + "From "
            + getDealerDatabase() + ".ListaDeSeguimientos a  " 
 + "      left join "  + getDealerDatabase() + ".prospectosvisitasdeldia d "  
 + "       on a.IdSeguimiento = d.IdSeguimiento, "  
 + getDealerDatabase() + ".Ejecutivos b, "
 + getDealerDatabase() + ".Prospectos c "                    
 + "Where ";                    
         // Each fragment ends in AND because the fixed join conditions follow it. Filtering on
         // d.Status after the LEFT JOIN drops follow-ups with no visit row, since a null Status
         // fails both IN tests. Case 0 keeps 'N' rows (labelled 'No asistió'), and case 1 keeps
         // 'S', 'V' and 'P' rows (labelled 'Si asistió').
         switch (filtro) {
             case 0: {
                s+=   "    d.Status in ('N') AND ";
                    break;
                }
            case 1: {
                s+= "    d.Status in ('S','V','P') AND ";
                break;
                }        
        }          
                
       // Joins are expressed as WHERE equalities over comma-listed tables. The range runs from
       // 00:00:00 on the start day to 23:59:59 on the end day, so both end days are included; date
       // parts are inserted exactly as filtered, without zero padding. The activity-type list from
       // the system parameter is inserted as raw text inside IN (...), so it must be a valid SQL
       // list.
       s+= "   a.IdEjecutivo = b.IdEjecutivo And " 
              + "   a.IdProspecto = c.IdProspecto And " 
               + "   b.IdEjecutivo = c.IdPropietario And "     
               + "   a.Programada Between '" + getDigitsParameter("IdFechaInicioYear") + "-" + getDigitsParameter("IdFechaInicioMonth") + "-" + getDigitsParameter("IdFechaInicioDay") + " 00:00:00' And '" + getDigitsParameter("IdFechaFinYear") + "-" + getDigitsParameter("IdFechaFinMonth") + "-" + getDigitsParameter("IdFechaFinDay") + " 23:59:59' "      
               + "AND    a.IdTipoActividad IN (" +getParametroDeSistema("Visitas", "TipoActividad") + ") AND    a.IdTipoActividadDetalle <> '" + getParametroDeSistema("Digitalizacion", "TipoActividadDetalle")+"' ";                    
               // When MostrarTodasVisitas is "0", this limits the first branch to executives whose
               // Digital value is nonzero and to prospects whose IdCompartido differs from both
               // literals shown.
               if (getParametroDeSistema("Visitas", "MostrarTodasVisitas").equals("0")) {
                   s += " AND b.Digital <> 0 ";

                   s += " AND c.IdCompartido <> '' And c.IdCompartido <> '0000000000' ";
               }

               // Appended after the other conditions with a leading And, this restricts the branch
               // to follow-ups whose IdPropietario matches the session's IdUsuario.
               if ("3".equals(getSessionValue("IdPerfil"))) {
                   s += " And a.IdPropietario='" + getSessionValue("IdUsuario") + "' ";
               }
          // The second branch must list the same columns, in the same order, as the first for
          // UNION ALL. It joins the chosen view e on IdSeguimiento and on e.IdPropietario, and it
          // carries none of the activity-type, Digital or IdCompartido conditions. Its date
          // condition is added separately at the end, because it has to sit right before T1's
          // closing parenthesis.
          if("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))){
                s+= " UNION ALL SELECT "   
                + "   Day(a.Programada) As Day," 
                + "   a.IdProspecto," 
                + "   Prospecto," 
                + "   a.IdSeguimiento," 
                + "   a.IdTipoActividad," 
                + "   a.IdTipoActividadDetalle," 
                + "   a.Programada, "  
                + "   Date_Format(a.Programada, '%H:%i:%s') As MomentoHora," 
                + "   Date_Format(a.Programada, '%Y-%m-%d %H:%i') As ProgramadaFormat, "  
                + "   a.Periodo," 
                + "   a.Mes," 
                + "   a.Dia," 
                + "   a.Hora," 
                + "   a.Minuto," 
                + "   a.Segundo," 
                + "   a.Auto," 
                + "   a.TipoActividad," 
                + "   a.TipoActividadDetalle," 
                + "   c.PrimerContacto," 
                + "   Case When Year(a.Cumplida) = 1900 Then 'No' Else 'Si' End As EstaCumplida, " 
                + "   a.Observaciones," 
                + "   a.TipoSeguimiento," 
                + "   b.IdEjecutivo," 
                + "   CASE WHEN d.Status in ('N') THEN 'No asistió' WHEN d.Status in ('S','V','P') THEN 'Si asistió' ELSE 'No Calificado'  END As StatusVisita," 
                + "   d.Status," 
                + "   a.Ejecutivo," 
                + " d.IdEjecutivo as IdEjecutivoVisita, "  
                + "   CONCAT(c.Nombre,' '," 
                + "           Case When Length(c.SegundoNombre) > 0 Then Concat(c.SegundoNombre, ' ') Else '' End," 
                + "           Case When Length(c.Paterno) > 0 Then Concat(SUBSTRING(c.Paterno, 1, 1), '. ') Else '' End," 
                + "           Case When Length(c.Paterno) > 0 Then Concat(SUBSTRING(c.Materno, 1, 1), '. ') Else '' End) AS nombreCortoProspecto " 
                + " FROM " + getDealerDatabase() +".ListaDeSeguimientos a LEFT JOIN " + getDealerDatabase() +".prospectosvisitasdeldia d ON a.IdSeguimiento = d.IdSeguimiento, " 
                + getDealerDatabase()+ ".Ejecutivos b, " + getDealerDatabase() +".Prospectos c, "+ getDealerDatabase() + "."+vista+" e\n" 
                + " WHERE ";
                
                // This is the same status filter as the first branch, so the filtrarStatus choice
                // applies to both halves of the union.
                switch (filtro) {
             case 0: {
                s+=   "    d.Status in ('N') AND ";
                    break;
                }
            case 1: {
                s+= "    d.Status in ('S','V','P') AND ";
                break;
                }        
        }
                
                // This ends in a newline rather than AND, because the owner and date conditions
                // that follow each start with their own And.
                s+=" e.IdSeguimiento = a.IdSeguimiento AND e.IdPropietario = b.IdEjecutivo AND a.IdProspecto = c.IdProspecto\n";
               
                if ("3".equals(getSessionValue("IdPerfil"))) {
                   s += " And a.IdPropietario='" + getSessionValue("IdUsuario") + "' ";
                }
            }
            
          // The closing of T1 depends on the flag. With the flag on, the range on e.Programada is
          // added and then ") AS T1" closes the table; with the flag off, the table is closed
          // directly after the first branch's conditions.
          if("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))){  
          s+= " AND e.Programada BETWEEN '" + getDigitsParameter("IdFechaInicioYear") + "-" + getDigitsParameter("IdFechaInicioMonth") + "-" + getDigitsParameter("IdFechaInicioDay") + " 00:00:00' And '" + getDigitsParameter("IdFechaFinYear") + "-" + getDigitsParameter("IdFechaFinMonth") + "-" + getDigitsParameter("IdFechaFinDay") + " 23:59:59') AS T1" ;
          }else{
          s+= " ) AS T1 ";
          }
          
          // This ORDER BY sits outside T1, so it sorts the combined rows of both branches.
          s+=" Order BY Programada";              
              return s;
    }
    
    /**
     * Builds up to three UNION ALL branches that share one column list. The first reads
     * out-of-session session details (sesionesbdcgmdetallefueradesesion, tipo 'C'). The second
     * reads session details joined to their sessions. The third reads the citas view and is built
     * only under Habilitar/MultiSeguimiento "1". Every branch inner-joins prospectosvisitasdeldia,
     * so only follow-ups with a visit row appear.
     */
    protected String getQuery(){

        int filtro=getParameterInteger("filtrarStatus");
        // DISTINCT removes identical rows within this branch; the later UNION ALL keeps duplicates
        // across branches.
        String query = "SELECT distinct a.IdSeguimiento, \n"
                + " DAY(a.Programada) AS Day,\n"
                + "    a.IdProspecto,\n"
                + "    Prospecto,\n"
                + "    a.IdTipoActividad,\n"
                + "    a.IdTipoActividadDetalle,\n"
                + "    a.Programada,\n"
                + "    DATE_FORMAT(a.Programada, '%H:%i:%s') AS MomentoHora,\n"
                + "    DATE_FORMAT(a.Programada, '%Y-%m-%d %H:%i') AS ProgramadaFormat,\n"
                + "    a.Periodo,\n"
                + "    a.Mes,\n"
                + "    a.Dia,\n"
                + "    a.Hora,\n"
                + "    a.Minuto,\n"
                + "    a.Segundo,\n"
                + "    a.Auto,\n"
                + "    a.TipoActividad,\n"
                + "    a.TipoActividadDetalle,\n"
                + "    c.PrimerContacto,\n"
                + "    CASE\n"
                + "        WHEN YEAR(a.Cumplida) = 1900 THEN 'No'\n"
                + "        ELSE 'Si'\n"
                + "    END AS EstaCumplida,\n"
                + "    a.Observaciones,\n"
                + "    a.TipoSeguimiento,\n"
                + "    b.IdEjecutivo,\n"
                + "    CASE\n"
                + "        WHEN d.Status IN ('N') THEN 'No LLegó'\n"
                + "        WHEN d.Status IN ('S' , 'V', 'P') THEN 'Si LLegó'\n";
                
                 // In a CASE expression the first matching WHEN wins. Here the Recepcion test
                 // comes after the Status tests, so a row with Status 'N' and Recepcion '1' reads
                 // 'No LLegó' in this branch but 'Si asistió' in the other two, where Recepcion is
                 // tested first.
                 if ("1".equals(getParametroDeSistema("Habilitar", "Multiseguimiento"))) { 
                  query+="        WHEN d.Recepcion = '1' THEN 'Si asistió'";  
                 }
                 
      query+="        ELSE 'No Calificado'\n"
                + "    END AS StatusVisita,\n"
                + "    d.Status,\n"
                + "    a.Ejecutivo,\n"
                + "    d.IdEjecutivo AS IdEjecutivoVisita,\n"
                + "    CONCAT(c.Nombre,\n"
                + "            ' ',\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.SegundoNombre) > 0 THEN CONCAT(c.SegundoNombre, ' ')\n"
                + "                ELSE ''\n"
                + "            END,\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.Paterno) > 0 THEN CONCAT(SUBSTRING(c.Paterno, 1, 1), '. ')\n"
                + "                ELSE ''\n"
                + "            END,\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.Paterno) > 0 THEN CONCAT(SUBSTRING(c.Materno, 1, 1), '. ')\n"
                + "                ELSE ''\n"
                + "            END) AS nombreCortoProspecto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".listadeseguimientos a,\n"
                + "    " + getDealerDatabase() + ".prospectosvisitasdeldia d,\n"
                + "    " + getDealerDatabase() + ".Ejecutivos b,\n"
                + "    " + getDealerDatabase() + ".Prospectos c,\n"
                + "    sicopdb.usuarios f,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgmdetallefueradesesion e\n"
                + "WHERE\n"; 
           
                // Case 3 (Recepción) is honoured only under the Multiseguimiento flag, which is
                // also the only time getOpcStatusCita offers it. Without the flag, a 3 falls
                // through the else switch and adds no condition.
                if ("1".equals(getParametroDeSistema("Habilitar", "Multiseguimiento"))) {  
           
           switch (filtro) {
             case 0: {
                query +=   "    d.Status in ('N') AND ";
                    break;
                }
            case 1: {
                query+= "    d.Status in ('S','V','P') AND ";
                break;
                }
            case 3: {
                    query+= " d.Recepcion = '1' AND ";
                    break;
                    }    
        }
                }
                else{ 
                    
              switch (filtro) {
             case 0: {
                query +=   "    d.Status in ('N') AND ";
                    break;
                }
            case 1: {
                query+= "    d.Status in ('S','V','P') AND ";
                break;
                }        
        }        
                }        
                
      // This is placed before the fixed join conditions and ends with And, so the first fixed
      // condition completes it.
      if ("3".equals(getSessionValue("IdPerfil"))) {
            query += "  a.IdPropietario='" + getSessionValue("IdUsuario") + "' And ";
        }
                
      // The -- SQL comment relies on its trailing \n to end. Without that newline, the following
      // "union all SELECT" would be commented out along with it. This branch requires a
      // session-detail row with tipo 'C' and an executive whose usuarios row has IdPerfil 3.
      query+="    a.IdSeguimiento = d.IdSeguimiento\n"
                + "        AND a.IdSeguimiento = e.IdSeguimiento\n"
                + "        AND a.IdPropietario = b.IdEjecutivo\n"
                + "        AND a.IdProspecto = c.IdProspecto\n"
                + "        AND b.IdEjecutivo = a.IdPropietario\n"
                + "        AND b.IdEjecutivo = f.IdUsuario\n"
                + "  AND a.IdTipoActividad IN ("+getParametroDeSistema("Visitas", "TipoActividad")+")"
                + "          AND a.Programada  Between '" + getDigitsParameter("IdFechaInicioYear") + "-" + getDigitsParameter("IdFechaInicioMonth") + "-" + getDigitsParameter("IdFechaInicioDay") + " 00:00:00' And '" + getDigitsParameter("IdFechaFinYear") + "-" + getDigitsParameter("IdFechaFinMonth") + "-" + getDigitsParameter("IdFechaFinDay") + " 23:59:59' \n"
                + "        AND f.IdPerfil = 3\n"
                + "        AND e.tipo = 'C'\n"
                + "        -- AND f.activo <> 0 \n"
                + "        union all SELECT distinct a.IdSeguimiento, \n"
                + "DAY(a.Programada) AS Day,\n"
                + "    a.IdProspecto,\n"
                + "    Prospecto,\n"
                + "    a.IdTipoActividad,\n"
                + "    a.IdTipoActividadDetalle,\n"
                + "    a.Programada,\n"
                + "    DATE_FORMAT(a.Programada, '%H:%i:%s') AS MomentoHora,\n"
                + "    DATE_FORMAT(a.Programada, '%Y-%m-%d %H:%i') AS ProgramadaFormat,\n"
                + "    a.Periodo,\n"
                + "    a.Mes,\n"
                + "    a.Dia,\n"
                + "    a.Hora,\n"
                + "    a.Minuto,\n"
                + "    a.Segundo,\n"
                + "    a.Auto,\n"
                + "    a.TipoActividad,\n"
                + "    a.TipoActividadDetalle,\n"
                + "    c.PrimerContacto,\n"
                + "    CASE\n"
                + "        WHEN YEAR(a.Cumplida) = 1900 THEN 'No'\n"
                + "        ELSE 'Si'\n"
                + "    END AS EstaCumplida,\n"
                + "    a.Observaciones,\n"
                + "    a.TipoSeguimiento,\n"
                + "    b.IdEjecutivo,\n"
                + "    CASE\n";
                
                // In the second branch the Recepcion test comes first, so Recepcion '1' outranks
                // any Status value.
                if ("1".equals(getParametroDeSistema("Habilitar", "Multiseguimiento"))) {  
        query+="        WHEN d.Recepcion = '1' THEN 'Si asistió'";                       
                }
      query+="        WHEN d.Status IN ('N') THEN 'No LLegó'\n"
                + "        WHEN d.Status IN ('S' , 'V', 'P') THEN 'Si LLegó'\n"
                + "        ELSE 'No Calificado'\n"
                + "    END AS StatusVisita,\n"
                + "    d.Status,\n"
                + "    a.Ejecutivo,\n"
                + "    d.IdEjecutivo AS IdEjecutivoVisita,\n"
                + "    CONCAT(c.Nombre,\n"
                + "            ' ',\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.SegundoNombre) > 0 THEN CONCAT(c.SegundoNombre, ' ')\n"
                + "                ELSE ''\n"
                + "            END,\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.Paterno) > 0 THEN CONCAT(SUBSTRING(c.Paterno, 1, 1), '. ')\n"
                + "                ELSE ''\n"
                + "            END,\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.Paterno) > 0 THEN CONCAT(SUBSTRING(c.Materno, 1, 1), '. ')\n"
                + "                ELSE ''\n"
                + "            END) AS nombreCortoProspecto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".listadeseguimientos a,\n"
                + "    " + getDealerDatabase() + ".prospectosvisitasdeldia d,\n"
                + "    " + getDealerDatabase() + ".Ejecutivos b,\n"
                + "    " + getDealerDatabase() + ".Prospectos c,\n"
                + "    sicopdb.usuarios g,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgm e,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgmdetalle f\n"
                + "WHERE\n";
                        
                // This repeats the flag-dependent status filter for the second branch; each branch
                // needs its own copy, because a WHERE clause binds to one SELECT only.
                if ("1".equals(getParametroDeSistema("Habilitar", "Multiseguimiento"))) {  
           
           switch (filtro) {
             case 0: {
                query +=   "    d.Status in ('N') AND ";
                    break;
                }
            case 1: {
                query+= "    d.Status in ('S','V','P') AND ";
                break;
                }
            case 3: {
                    query+= " d.Recepcion = '1' AND ";
                    break;
                    }      
        }
                }
                else{ 
                    
              switch (filtro) {
             case 0: {
                query +=   "    d.Status in ('N') AND ";
                    break;
                }
            case 1: {
                query+= "    d.Status in ('S','V','P') AND ";
                break;
                }        
        }        
                }

        if ("3".equals(getSessionValue("IdPerfil"))) {
            query += "  a.IdPropietario='" + getSessionValue("IdUsuario") + "' And ";
        }

      // The session e links to its detail f by IdSesion, and f ties the follow-up a to its visit
      // row d by IdSeguimiento. The -- line again depends on the \n that follows it.
      query+="    a.IdSeguimiento = d.IdSeguimiento\n"
                + "        AND e.IdSesion = f.IdSesion\n"
                + "        AND a.IdSeguimiento = f.IdSeguimiento\n"
                + "        AND f.IdSeguimiento = d.IdSeguimiento\n"
                + "        AND a.IdProspecto = c.IdProspecto\n"
                + "        AND b.IdEjecutivo = a.IdPropietario\n"
                + "        AND b.IdEjecutivo = g.IdUsuario\n"
                + "  AND a.IdTipoActividad IN ("+getParametroDeSistema("Visitas", "TipoActividad")+")"
                + "          AND a.Programada  Between '" + getDigitsParameter("IdFechaInicioYear") + "-" + getDigitsParameter("IdFechaInicioMonth") + "-" + getDigitsParameter("IdFechaInicioDay") + " 00:00:00' And '" + getDigitsParameter("IdFechaFinYear") + "-" + getDigitsParameter("IdFechaFinMonth") + "-" + getDigitsParameter("IdFechaFinDay") + " 23:59:59' \n"
                + "        AND g.IdPerfil = 3\n"
                + "       -- AND g.activo <> 0\n"
                + "        AND f.tipo = 'C' ";
                  
        // These conditions are appended after the second branch's WHERE, so they restrict only
        // that branch, not the first one.
        if (getParametroDeSistema("Visitas", "MostrarTodasVisitas").equals("0")) {
       query += " AND b.Digital <> 0 ";
       query += " AND c.IdCompartido <> '' And c.IdCompartido <> '0000000000' ";
   }

        if ("3".equals(getSessionValue("IdPerfil"))) {
            query += " And a.IdPropietario='" + getSessionValue("IdUsuario") + "' ";
        } 
        
       // With the third branch off, ORDER BY goes here, after the last SELECT, and sorts the
       // combined result of the first two branches. With it on, only a space is added, and the
       // sort is written at the end of the third branch.
       query += 
               ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))?" ":
               "  Order BY Programada ");     
       
       // The third branch computes Prospecto, Periodo, Mes, Dia, Hora, Minuto and Segundo from
       // a.Programada and the name columns, instead of reading stored fields. It sets
       // TipoSeguimiento to the constant 'E' and builds Ejecutivo from the executive's names. Its
       // columns must line up position by position with the first two branches.
       if("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))){ 
           query+="   UNION ALL SELECT DISTINCT\n"
                + "    a.IdSeguimiento,\n"
                + "    DAY(a.Programada) AS Day,\n"
                + "    a.IdProspecto,\n"
                + "    CONCAT(c.Nombre,\n"
                + "            ' ',\n"
                + "            c.SegundoNombre,\n"
                + "            ' ',\n"
                + "            c.Paterno,\n"
                + "            ' ',\n"
                + "            IFNULL(c.Materno, '')) AS Prospecto,\n"
                + "    a.IdTipoActividad,\n"
                + "    a.IdTipoActividadDetalle,\n"
                + "     a.Programada as Programada,\n"
                + "    DATE_FORMAT(a.Programada, '%H:%i:%s') AS MomentoHora,\n"
                + "    DATE_FORMAT(a.Programada, '%Y-%m-%d %H:%i') AS ProgramadaFormat,\n"
                + "    YEAR(a.Programada) AS Periodo,\n"
                + "    MONTH(a.Programada) AS Mes,\n"
                + "    DAYOFMONTH(a.Programada) AS Dia,\n"
                + "    DATE_FORMAT(a.Programada, '%H') AS Hora,\n"
                + "    DATE_FORMAT(a.Programada, '%i') AS Minuto,\n"
                + "    SECOND(a.Programada) AS Segundo,\n"
                + "    g.Nombre AS Auto,\n"
                + "    h.Nombre AS TipoActividad,\n"
                + "    a.Nombre AS TipoActividadDetalle,\n"
                + "    c.PrimerContacto,\n"
                + "    CASE\n"
                + "        WHEN YEAR(a.Cumplida) = 1900 THEN 'No'\n"
                + "        ELSE 'Si'\n"
                + "    END AS EstaCumplida,\n"
                + "    a.Observaciones,\n"
                + "    'E' AS TipoSeguimiento,\n"
                + "    b.IdEjecutivo,   \n"
                + "    CASE\n";
                  if ("1".equals(getParametroDeSistema("Habilitar", "Multiseguimiento"))) {  
        query+="        WHEN d.Recepcion = '1' THEN 'Si asistió'";
                  }
                  
     query+="        WHEN d.Status IN ('N') THEN 'No LLegó'\n"
                + "        WHEN d.Status IN ('S' , 'V', 'P') THEN 'Si LLegó'\n"
                + "        ELSE 'No Calificado'\n"
                + "    END AS StatusVisita,\n"
                + "    d.Status,\n"
                + "    CONCAT(`b`.`Nombre`,\n"
                + "            ' ',\n"
                + "            `b`.`Paterno`,\n"
                + "            ' ',\n"
                + "            `b`.`Materno`) AS `Ejecutivo`,\n"
                + "    d.IdEjecutivo AS IdEjecutivoVisita,\n"
                + "    CONCAT(c.Nombre,\n"
                + "            ' ',\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.SegundoNombre) > 0 THEN CONCAT(c.SegundoNombre, ' ')\n"
                + "                ELSE ''\n"
                + "            END,\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.Paterno) > 0 THEN CONCAT(SUBSTRING(c.Paterno, 1, 1), '. ')\n"
                + "                ELSE ''\n"
                + "            END,\n"
                + "            CASE\n"
                + "                WHEN LENGTH(c.Paterno) > 0 THEN CONCAT(SUBSTRING(c.Materno, 1, 1), '. ')\n"
                + "                ELSE ''\n"
                + "            END) AS nombreCortoProspecto FROM \n";
                        
           // This is the same Multiseguimiento/Migrar choice between the migrated and regular
           // citas views as in getSummarySentence.
           if("1".equals(getParametroDeSistema("Multiseguimiento", "Migrar"))){ 
               query+= getDealerDatabase() +".listatipoactividaddetallecitasmigradas a inner join \n";
           }else{
               query+=getDealerDatabase() +".listatipoactividaddetallecitas a inner join \n";
           }
             
      query+=getDealerDatabase() +".prospectosvisitasdeldia d on a.IdSeguimiento = d.IdSeguimiento\n"
                        + " inner join (SELECT z.idseguimiento,z.idprospecto,MAX(Programada)as programada FROM " + getDealerDatabase() + ".prospectosvisitasdeldia z group by z.idseguimiento,z.idprospecto)as I on d.programada = i.programada and d.idseguimiento = i.idseguimiento and d.idprospecto = i.idprospecto "
                        + " inner join "+getDealerDatabase() +".Ejecutivos b on a.IdPropietario = b.IdEjecutivo inner join "
                        + getDealerDatabase() +".Prospectos c on a.IdProspecto = c.IdProspecto inner join "
                        + "    sicopdb.usuarios f on b.IdEjecutivo = f.IdUsuario inner join \n"
                        + "    sicopdb.autos g on a.IdAuto = g.IdAuto inner join \n"
                        + getBrandDatabase() + ".tipoactividad h on h.IdTipoActividad = a.IdTipoActividad WHERE\n";
             
              // This branch is built only under the flag, so case 3 needs no further check here.
              switch (filtro) {
            case 0: {
                query +=   "    d.Status in ('N') AND ";
                    break;
            }        
            case 1: {
                query+= "    d.Status in ('S','V','P') AND ";
                break;
                }        
                  case 3: {
                query+= "    d.Recepcion = '1' AND ";
                break;
                }        
        }
              
      if ("3".equals(getSessionValue("IdPerfil"))) {
            query += "  a.IdPropietario='" + getSessionValue("IdUsuario") + "' And ";
        }      
              
      // GROUP BY collapses the branch to one row per follow-up and prospect. The final ORDER BY
      // and semicolon close the whole statement, so nothing may be appended after this.
      query+="   a.Programada BETWEEN '" + getDigitsParameter("IdFechaInicioYear") + "-" + getDigitsParameter("IdFechaInicioMonth") + "-" + getDigitsParameter("IdFechaInicioDay") + " 00:00:00' And '" + getDigitsParameter("IdFechaFinYear") + "-" + getDigitsParameter("IdFechaFinMonth") + "-" + getDigitsParameter("IdFechaFinDay") + " 23:59:59'\n"
                        + " Group by d.idseguimiento,d.idprospecto"
                        + "  ORDER BY Programada;";
       }
        
	return query;
  }
        
    /**
     * No transaction-specific form setup is done for this report.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    }

    /**
     * Lays out the frame, a Filtros panel and the HistoricoVisitas form. The form has rows 40px
     * tall, each with a 2% margin column, a content column and a trailing margin. The results
     * iframe goes below the form, and the frame is added to the page only after everything inside
     * it is built.
     */
    public void initFormFilters() {
        initApplicationFrame("Resultados - Historico de Visitas", false, false);
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
        form = addForm("HistoricoVisitas");
        String tamRow = "40px";
        String margen = "2%";
        
        form.addRow(tamRow); 
        form.addCol(margen);
        form.addCol();
        // The start date defaults to day 1 of the current month and the end date to today. The
        // query builders read parameters named with these prefixes plus Year, Month and Day, so
        // renaming a picker means renaming those reads as well.
        form.add(getInputDate("IdFechaInicio", "Fecha Inicio", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol(margen);
            form.addCol();
            form.add(getInputDate("IdFechaFin", "Fecha fin", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
            form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
            form.addCol();
            form.add(getOpcStatusCita());
            form.addCol(margen);

        form.addRow(tamRow);
        // A 90% column sits before the button so that the button occupies the remaining width of
        // the row.
        form.addCol("90%");
        form.addCol();
        // The form is submitted to the results page with boton=filter and an empty back value, and
        // the result is shown in the frame named MainFrameRecordDisplay.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.").addParameter("boton", "filter").addParameter("back", "").submit("onclick", getURL("/ResultsHistorialVisitasDia.html"), false, "MainFrameRecordDisplay"));
        form.addCol(margen);

        layout.add(form);
        layout.addRow();
        layout.addCol();
        frame.add(new HTMLIFrame("HistoricoVisitasResultadosFrame", "report",null, "height: 100%; width: 100%;"));      
        super.add(frame);        
    }
    
    private InputOptions getOpcStatusCita() {
        InputOptions filtrarpor = new InputOptions("filtrarStatus", "Filtrar por status de la visita:", 3);
        filtrarpor.addOption("0","No Llegó");
        filtrarpor.addOption("1","Si Llegó");
        if("1".equalsIgnoreCase(getParametroDeSistema("Habilitar", "Multiseguimiento")))
      filtrarpor.addOption("3","Recepción");
      
        filtrarpor.addOption("2","Todos");
        return filtrarpor;
    }

    /**
     * No summary section is prepared for this page.
     */
    @Override
    public void initSummary() {
    }
    
    @Override
    public String getSummarySentence(boolean applyFilters) {
        // Any caller going through the grid interface's boolean overload gets this exception; the
        // report SQL comes only from the String overload and getQuery.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
