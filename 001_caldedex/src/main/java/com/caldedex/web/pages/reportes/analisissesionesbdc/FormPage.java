/*
 * Builds the filter page of the BDC sessions analysis report and the SQL text used for its
 * results. The request's start and end dates, the appointment mode mostrarCitas and the work group
 * IdGrupo are escaped and concatenated into text. getSentence turns them into a stored-procedure
 * call. The per-executive queries use them to count sessions, add up minutes and read goals.
 * fechaInicio, fechaFin and filtroGrupoTrabajo are shared by those per-executive queries, so they
 * all apply the same range and group filter. initFormFilters builds the frame, the filter form and
 * the results iframe, and IndexPage calls it right after construction.
 */
package com.caldedex.web.pages.reportes.analisissesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Análisis de Sesiones BDC";
    protected static final String appName = appTitle;
    /**
     * The Search button sends its request to this path followed by results.html.
     */
    protected static final String appURL = "reporte/analisis/sesionesbdc/";
    protected static final String appListTitle = "Resultados - " + appTitle;
    protected static final String appFocusControl = "IdMarca";

    /**
     * Passes the fixed image, title and focus control to the base page. Nothing is shown until
     * initFormFilters runs.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public void initSummary()
    {

    }

    // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
    private static String escapeSql(String value)
    {
        // Backslashes are doubled and each single quote becomes two, so a\b becomes a\\b and
        // O'Brien becomes O''Brien. A quote in the value therefore does not end the literal around
        // it. A null value stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
      /**
       * Returns the start date as year-month-day text, defaulting to day 1 of the current month.
       * It switches to the three IdFechaInicio parts only when all three are valid, so request
       * parts and default parts are never mixed.
       */
      public String fechaInicio () {
     String fechainicio =        this.getCurrentYear() + "-"
                                + this.getCurrentMonth() + "-"
                                + "1";  
      
           if (this.isValidParameter("IdFechaInicioYear") && this.isValidParameter("IdFechaInicioMonth") && this.isValidParameter("IdFechaInicioDay")) 
           {  
        fechainicio = escapeSql(this.getParameter("IdFechaInicioYear")) + "-"
                + escapeSql(this.getParameter("IdFechaInicioMonth")) + "-"
                + escapeSql(this.getParameter("IdFechaInicioDay"));        
          }
     return fechainicio;
    }
    
        /**
         * Follows the same rule for the end date but defaults to today. Callers append 23:59:59,
         * so the whole end day is included.
         */
        public String fechaFin () {
     String fechafin =  this.getCurrentYear() + "-"
                        + this.getCurrentMonth() + "-"
                        + this.getCurrentDay();
      
           if (this.isValidParameter("IdFechaFinYear") && this.isValidParameter("IdFechaFinMonth") && this.isValidParameter("IdFechaFinDay")) 
           {  
        fechafin = escapeSql(this.getParameter("IdFechaFinYear")) + "-"
                + escapeSql(this.getParameter("IdFechaFinMonth")) + "-"
                + escapeSql(this.getParameter("IdFechaFinDay"));        
          }
       return fechafin;
    }
        
      /**
       * Returns an AND clause on eje.IdGrupo, or an empty string when no valid IdGrupo is sent.
       * The clause uses the alias eje, so it only fits queries that join ejecutivos as eje, as
       * both per-executive queries do.
       */
      public String filtroGrupoTrabajo ()
      {
         String w="";
   
       if (this.isValidParameter("IdGrupo"))
       
       {
       w= " and eje.IdGrupo='" + escapeSql(this.getParameter("IdGrupo"))+"' ";
       }
       
        return w;
   }

      
    /**
     * Builds a CALL to one of three procedures in the dealer database. Each call passes the
     * session's IdUsuario, the start and end timestamps, and the group, which is an empty string
     * when no group is chosen. The date defaults repeat the logic of fechaInicio and fechaFin
     * inline.
     */
    public String getSentence()
    {
         String s = "";
         String fechafin =  this.getCurrentYear() + "-"
                        + this.getCurrentMonth() + "-"
                        + this.getCurrentDay();
                        
        
        String fechainicio = this.getCurrentYear() + "-"
                                + this.getCurrentMonth() + "-"
                                 + "1";  

       // A missing mostrarCitas becomes an empty string, which falls through to the general
       // procedure.
       String mostrarCitas = this.isValidParameter("mostrarCitas")? this.getParameter("mostrarCitas") : "";

       if (this.isValidParameter("IdFechaInicioYear") && this.isValidParameter("IdFechaInicioMonth") && this.isValidParameter("IdFechaInicioDay")) 
       {  
        fechainicio =escapeSql(this.getParameter("IdFechaInicioYear")) + "-"
                       +escapeSql(this.getParameter("IdFechaInicioMonth")) + "-"
                       +escapeSql(this.getParameter("IdFechaInicioDay"));        
       }
         
       if (this.isValidParameter("IdFechaFinYear") && this.isValidParameter("IdFechaFinMonth") && this.isValidParameter("IdFechaFinDay")) 
           {  
        fechafin = escapeSql(this.getParameter("IdFechaFinYear")) + "-"
                 + escapeSql(this.getParameter("IdFechaFinMonth")) + "-"
                 + escapeSql(this.getParameter("IdFechaFinDay"));        
          }
       
           
       // The value 1 picks the in-session procedure and 2 the out-of-session one. Any other value,
       // including the form's 0, picks ReporteAnalisisDeSesionesBDC.
       if(mostrarCitas.equals("1")) 
       {
        s =  "Call " + this.getDealerDatabase() + ".ReporteAnalisisDeSesionesDentroBDC(";
        s += "'" + this.getSessionValue("IdUsuario") + "'," ;
        // The start date gets 00:00:00 and the end date 23:59:59, so both boundary days are
        // covered completely.
        s += "'" + fechainicio + " 00:00:00', " ;
        s += "'" + fechafin + " 23:59:59', ";
        s += "'" + (this.isValidParameter("IdGrupo") ? escapeSql(this.getParameter("IdGrupo")) : "") + "' ";
        s += ") " ;
       }
       else if(mostrarCitas.equals("2")) 
       {
          s =  "Call " + this.getDealerDatabase() + ".ReporteAnalisisDeSesionesFueraBDC(";
        s += "'" + this.getSessionValue("IdUsuario") + "'," ;
        s += "'" + fechainicio + " 00:00:00', " ;
        s += "'" + fechafin + " 23:59:59', ";
        s += "'" + (this.isValidParameter("IdGrupo") ? escapeSql(this.getParameter("IdGrupo")) : "") + "' ";
        s += ") " ;
       }
       else
       {
        s =  "Call " + this.getDealerDatabase() + ".ReporteAnalisisDeSesionesBDC(";
        s += "'" + this.getSessionValue("IdUsuario") + "'," ;
        s += "'" + fechainicio + " 00:00:00', " ;
        s += "'" + fechafin + " 23:59:59', ";
        s += "'" + (this.isValidParameter("IdGrupo") ? escapeSql(this.getParameter("IdGrupo")) : "") + "' ";
        s += ") " ;
       }
        return s;
       
       }
    /**
     * Reads MetaCitas when cita is true and MetaContactos otherwise, for the given IdUsuario, and
     * parses the value as a double. It returns 0 when no row matches or a step fails; errors go to
     * registerError instead of being thrown.
     */
    protected double getMetaCitaMetaContacto(boolean cita, String IdEjecutivo) {
        double metaDato = 0;
        try {
            ConnectionManager connection;
            connection = this.getConnectionManager("sicopbdc");
            String s = "Select IdUsuario, MetaCitas, MetaContactos  From sicopbdc.usuariosbdcgm "
                    + " Where IdUsuario='" + escapeSql(IdEjecutivo) + "'";
            // The inner catch handles query and parse failures, such as a non-numeric goal, so the
            // close below still runs. The outer catch covers getting the connection.
            try {
                if (connection.executeQuery(s)) {
                    if (connection.next()) {
                        if (cita) {
                            metaDato = Double.parseDouble(connection.getString("MetaCitas"));
                        } else {
                            metaDato = Double.parseDouble(connection.getString("MetaContactos"));
                        }
                    }
                }
            } catch (Exception e) {
                this.registerError("getMetaCitaMetaContacto.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            this.registerError("getMetaCitaMetaContacto", e);
        }
        return  metaDato;
    }
       
    /**
     * Counts the executive's session rows whose Inicio falls in the range. The join to ejecutivos
     * lets the group filter apply. The count is returned as text, or "0" if the query fails or
     * returns no row.
     */
    public String getSentenceContarSesiones(String ejecutivo)
   {
      String queryContarSesiones= "";
      queryContarSesiones+=" Select ";
      queryContarSesiones+=" count(ses.IdEjecutivo) as DiasHabiles ";
      queryContarSesiones+=" From ";
      queryContarSesiones+=" " + this.getDealerDatabase()+".sesionesbdcgm ses, ";
      queryContarSesiones+=" " + this.getDealerDatabase()+".ejecutivos eje ";
      queryContarSesiones+=" Where ";
      queryContarSesiones+=" ses.IdEjecutivo = eje.IdEjecutivo ";
      queryContarSesiones+=" and ses.IdEjecutivo = '"+escapeSql(ejecutivo)+"' ";
      queryContarSesiones+=" "+filtroGrupoTrabajo()+" ";
      queryContarSesiones+=" and ses.Inicio between '" + this.fechaInicio()+" 00:00:00' and '" + this.fechaFin()+" 23:59:59' ";
      ConnectionManager connectionContarDias = this.getConnectionManager(this.getServerPoolName());
      String diasLaborales = "0";
      // The && makes next() run only after executeQuery succeeds.
      if(connectionContarDias.executeQuery(queryContarSesiones) && connectionContarDias.next())
      {
          diasLaborales = String.valueOf(connectionContarDias.getInt("DiasHabiles"));
      }
      //cierro conexión
        connectionContarDias.close();
      return  diasLaborales;
   }

   // Obtiene la suma total del tiempo invertido de las sesiones por ejecutivo BDC     
   public int getSentenceSumaTiempoInvertido(String ejecutivo )
   {
      // Adds up, in minutes, the executive's sessions in the selected range and group. Returns 0
      // when the query fails or returns no row.
      String querySumaTiempoInvertido= "";
      querySumaTiempoInvertido+=" Select ";
      // A session whose fin is earlier than inicio is measured up to inicio and adds 0 minutes
      // instead of a negative amount. For example, inicio 10:00 with fin 10:45 adds 45, while fin
      // 9:50 adds 0.
      querySumaTiempoInvertido+=" SUM(TIMESTAMPDIFF(MINUTE,\n" +
                              "        ses.inicio,\n" +
                              "        CASE WHEN ses.fin < ses.inicio THEN ses.inicio\n" +
                              "            ELSE ses.fin\n" +
                              "        END)) AS SumaTiempoIvertido ";
      querySumaTiempoInvertido+=" From ";
      querySumaTiempoInvertido+=" " + this.getDealerDatabase()+".sesionesbdcgm ses, ";
      querySumaTiempoInvertido+=" " + this.getDealerDatabase()+".ejecutivos eje ";
      querySumaTiempoInvertido+=" Where ";
      querySumaTiempoInvertido+=" ses.IdEjecutivo = eje.IdEjecutivo ";      
      querySumaTiempoInvertido+=" and ses.IdEjecutivo = '"+escapeSql(ejecutivo)+"' ";
      querySumaTiempoInvertido+=" "+filtroGrupoTrabajo()+" ";
      querySumaTiempoInvertido+=" and ses.Inicio between '" + this.fechaInicio() + " 00:00:00' and '" + this.fechaFin()+" 23:59:59' ";      
      
      ConnectionManager connectionSumaTiempoInvertido = this.getConnectionManager(this.getServerPoolName());
      int tiempoInvertido = 0;
      if(connectionSumaTiempoInvertido.executeQuery(querySumaTiempoInvertido) && connectionSumaTiempoInvertido.next())
      {
          tiempoInvertido = connectionSumaTiempoInvertido.getInt("SumaTiempoIvertido");
      }        
      //cierro conexion
        connectionSumaTiempoInvertido.close();
      return  tiempoInvertido;
   }
   
   // Obtiene la meta de contactos del ejecutivo BDC
    public int getSentenceMetaContactos( String ejecutivo )
   {
      // Reads MetasContactos for the executive through the sicopbdc pool as an int, or 0 when the
      // query fails or finds no row.
      String queryMetasContactos= "";
      queryMetasContactos+=" Select ";
      queryMetasContactos+=" MetasContactos ";
      queryMetasContactos+=" From ";
      queryMetasContactos+=" SICOPBDC.sicopusuariosbdcgm ";
      queryMetasContactos+=" where IdEjecutivo = '" + escapeSql(ejecutivo) + "' ";

      ConnectionManager connectionMetasContactos = this.getConnectionManager("sicopbdc");
      int metasContactos = 0;
      if(connectionMetasContactos.executeQuery(queryMetasContactos) && connectionMetasContactos.next())
      {
          metasContactos = connectionMetasContactos.getInt("MetasContactos");
      }        
      //cierro conexión
        connectionMetasContactos.close();
      return  metasContactos;
   }
   

    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {

    }

    /**
     * Builds the application frame, a Filtros panel holding the filter form, and a results iframe.
     * The control names are the parameters read by getSentence and the helpers above.
     */
    public void initFormFilters()
    {
            this.initApplicationFrame(appListTitle,
                                      false,
                                      false);

            Layout layout = this.frame.addPanel(this.getSystemImage("actions/filters.png"),
                                                "Filtros",
                                                "Contiene los filtros del reporte",
                                                true);

            layout.addRow();
            layout.addCol("100%");

                String tamRow ="45px";
                String margen="2%";
                
                // Assigns the inherited form field, which the following rows fill and which is
                // added to the panel at the end.
                form = this.addForm("ProspectosRecepcion");

                form.addRow(tamRow);
                form.addCol(margen);
                form.addCol();
                // The start date defaults to day 1 of the month and the end date below to today,
                // the same defaults used by fechaInicio and fechaFin.
                form.add(this.getInputDate("IdFechaInicio", "Fecha Inicio de Sesión", this.getCurrentYear(), this.getCurrentMonth(), 1));
                form.addCol(margen);
                
                form.addRow(tamRow);
                form.addCol(margen);
                form.addCol();
                form.add(this.getInputDate("IdFechaFin", "Fecha fin de Sesión", this.getCurrentYear(), this.getCurrentMonth(), this.getCurrentDay()));
                form.addCol(margen);
                // The values 0, 1 and 2 map to the three procedures that getSentence chooses
                // between.
                InputSelect StatusCitas = new InputSelect("mostrarCitas", "Mostrar Citas", false);
                StatusCitas.addOption("0", "(TODAS)");
                StatusCitas.addOption("1", "Durante la Sesión",true);
                StatusCitas.addOption("2", "Fuera de Sesión");
                
                form.addRow(tamRow);
                form.addCol(margen);
                form.addCol();
                // No addCol follows, so the group select is placed in the same column as this one.
                form.add(StatusCitas);
                
                // The empty value is the all-groups choice. The other options are loaded from
                // gruposdetrabajo, ordered by IdGrupo, through the server pool.
                InputSelect tipoStatus = new InputSelect("IdGrupo", "Grupo de Trabajo", false);
                tipoStatus.addOption("", "(TODOS)");
                 String s;
                 s = "";
                 s+= " Select ";
                 s+= " IdGrupo, Nombre ";
                 s+= " From ";
                 s+= " " + this.getDealerDatabase() + ".gruposdetrabajo";
                 s+= " Order by ";
                 s+= " IdGrupo asc ";
                tipoStatus.addOptions(this.getServerPoolName(), s );
                form.add(tipoStatus);
                
                
                form.addCol(margen);

                form.addRow(tamRow);
                form.addCol("90%");
                form.addCol();
                // Submits the filters with boton=filter to this report's results.html, targeting
                // MainFrameRecordDisplay.
                form.add(new Button("Buscar",this.getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.")
                            .addParameter("boton", "filter")
                            .addParameter("back", "").submit("onclick",
                                                             this.getURL(appURL + "results.html"),
                                                             false, "MainFrameRecordDisplay"));
                form.addCol(margen);

            layout.add(form);
            
            layout.addRow();
            layout.addCol();

            this.frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame", "report", null, "height: 100%; width: 100%;"));
            
            super.add(this.frame);
    
    }

    

    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
