/*
 * Builds a report of executives' work sessions from date and executive filters, either as a
 * collapsible dashboard panel or as a standalone filter form. processDetailHistorialSesionesBDC
 * turns the filters into a TableView with one row per session or per day, or, when the Llamadas
 * parameter is 1, a count of survey guides per executive. SQL is assembled as strings from request
 * parameters, session values and system parameters, and each query opens and closes its own
 * ConnectionManager. When the new-history switch is on, getSentenceMSSesionesNuevo runs first: it
 * sets DateIni/DateFin and refills a per-user staging table, then five inner Runnables call stored
 * procedures in parallel and raise shared boolean flags that the caller polls before per-row
 * lookups read that table.
 */
package com.caldedex.web.pages.reportes.historialsesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * initSummary and initForm are empty, and getSummarySentence throws, so all of the page's behavior
 * lives in the container, filter-form and detail methods.
 */
public class HistorialDeSesionesFormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/reports.png";
    protected static final String appTitle = "Análisis Historial de Sesiones";
    protected static final String appName = "Análisis Historial de Sesiones";
    /**
     * Base path that both result buttons extend with results.html and a Reporte value: 0 from the
     * dashboard panel and 1 from the filter form.
     */
    protected static final String appURL = "reporte/analisis/historial/sesionesbdc/";
    protected static final String appListTitle = "Resultados - Análisis Historial de Sesiones";
    /**
     * Name of the control that receives focus, handed to the superclass constructor together with
     * the image and title.
     */
    protected static final String appFocusControl = "IdEjecutivo";
    /**
     * Running total in minutes that getTiempoInvertido adds to on each call; nothing in this class
     * resets it, so it accumulates for the life of the page instance.
     */
    private int totalTiempo = 0;
    /**
     * Written by getSentenceGuias from the IdGuia parameter and read by the export buttons, so the
     * guide query must be built before any button is created; processDetailHistorialSesionesBDC
     * does this because the query is built inside the executeQuery call.
     */
    private String idEncuesta = "";
    /**
     * Becomes true in processDetailHistorialSesionesBDC when the NuevoHistorialSesiones system
     * parameter is "1"; nothing in this class sets it back to false.
     */
    boolean nuevoHistorial = false;

    /**
     * Zero-padded bounds written by getSentenceMSSesionesNuevo as "yyyy-MM-dd 00:00:00" and "...
     * 23:59:59"; the five Runnables read them, so they must be filled before the threads start.
     */
    String DateIni = "";
    String DateFin = "";
    String fechaF = "";
    String fechaFFin = "";
    String fi = "";
    String fT = "";
    
    /**
     * These system parameters are read once per page instance, when field initializers run right
     * after the superclass constructor returns; each one becomes the last argument of one of the
     * stored procedure calls.
     */
    String TomarLlamada = getParametroDeSistema("MonitorBDC", "TomarLlamada"); 
    String EncuestaLead = getParametroDeSistema("MonitorBDC", "EncuestaLead");
    String EncuestaClientes = getParametroDeSistema("MonitorBDC", "EncuestaClientes");
    String EncuestaSeguimientoNoVendidos = getParametroDeSistema("MonitorBDC", "EncuestaSeguimientoNoVendidos");
    String Anticipo = getParametroDeSistema("MonitorBDC", "Anticipo");
    /**
     * Passed to the floor-contact procedure in Thread5T.
     */
    String tipoContPiso = getParametroDeSistema("Prospectos", "IdTipoPrimerContactoPiso");
    /**
     * Query-string suffix appended to every detail link; only the old multi-follow-up path sets
     * it, and a row that doesn't set it reuses the value left by the previous row, which starts as
     * empty.
     */
    String parameters = "";
    
    /**
     * One completion flag per Runnable, all false at construction; each run method sets its own
     * flag after its try/catch, and the wait loop in processDetailHistorialSesionesBDC ends when
     * all five are true.
     */
    boolean LE=false, IL=false, BD=false, SNV=false, Piso=false;
    
    /**
     * Generic constructor to instance the components where the page will work
     *
     * @param req - Request received by the Servlet
     * @param res - Response to the same request to the Servlet
     */
    public HistorialDeSesionesFormPage(HttpServletRequest req, HttpServletResponse res) {
        // Field initializers, including the system-parameter lookups, run after this call returns,
        // so the superclass must be ready to answer getParametroDeSistema at that point.
        super(req, res, appImage, appTitle, appFocusControl);
    }

    @Override
    public void initSummary() {
    }

    /**
     * The year, month and day parameters replace the default only when all three are valid;
     * otherwise the result stays on day 1 of the current month. Parts are not zero-padded, so
     * month 3 and day 7 give "Y-3-7".
     */
    public String fechaInicio() {
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-1";

        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameterInteger("IdFechaInicioYear") + "-" + getParameterInteger("IdFechaInicioMonth") + "-" + getParameterInteger("IdFechaInicioDay");
        }

        return fechainicio;
    }

    /**
     * Same all-or-nothing rule as fechaInicio, but the default is today rather than the first of
     * the month.
     */
    public String fechaFin() {
        String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameterInteger("IdFechaFinYear") + "-" + getParameterInteger("IdFechaFinMonth") + "-" + getParameterInteger("IdFechaFinDay");
        }

        return fechafin;
    }

    /**
     * The fragment starts with " and " and refers to the alias eje, so it can only be appended
     * after other WHERE conditions in a query that joins ejecutivos as eje; without the parameter
     * it returns an empty string.
     */
    public String filtroGrupoTrabajo() {

        String w = "";
        if (isValidParameter("GrupoTrabajo")) {
            w = " and eje.IdGrupo='" + escapeSql(getParameter("GrupoTrabajo")) + "' ";
        }

        return w;
    }

    /**
     * Doubles each backslash and each single quote: O'Hara becomes O''Hara and a\b becomes a\\b.
     * Null input returns null.
     */
    protected static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Unlike fechaInicio, each date part falls back to today on its own, so a request that carries
     * only IdFechaInicioYear gets that year with today's month and day. Neither bound is padded.
     */
    public String getSentence() {
       
          int yearInicio = isValidParameter("IdFechaInicioYear") ? getParameterInteger("IdFechaInicioYear") : getCurrentYear();
        int monthInicio = isValidParameter("IdFechaInicioMonth") ? getParameterInteger("IdFechaInicioMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("IdFechaInicioDay") ? getParameterInteger("IdFechaInicioDay") : getCurrentDay();
        int year = isValidParameter("IdFechaFinYear") ? getParameterInteger("IdFechaFinYear") : getCurrentYear();
        int month = isValidParameter("IdFechaFinMonth") ? getParameterInteger("IdFechaFinMonth") : getCurrentMonth();
        int day = isValidParameter("IdFechaFinDay") ? getParameterInteger("IdFechaFinDay") : getCurrentDay();

        String inicio= yearInicio+"-"+monthInicio+"-"+dayInicio;
        String fin= year+"-"+month+"-"+day;
        
        String CitasMulti = "";
        
        // The appointment subquery is added to the Citas column only when multi-follow-up is
        // enabled, and the Migrar flag chooses between the migrated and the regular appointment
        // table.
        if ("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento"))) {
        
        if ("1".equals(getParametroDeSistema("Multiseguimiento", "Migrar"))) {
            // Here inicio and fin are not the Java variables but the outer row's session columns,
            // so each session counts the appointments programmed within its own start-to-end span.
            CitasMulti = " + (SELECT COUNT(*) FROM " + getDealerDatabase() + ".listatipoactividaddetallecitasmigradas c WHERE\tc.IdPropietario = b.IdEjecutivo AND  c.programada BETWEEN inicio AND  fin)"; 
        } else {
            CitasMulti = " + (SELECT COUNT(*) FROM " + getDealerDatabase() + ".listatipoactividaddetallecitas c WHERE\tc.IdPropietario = b.IdEjecutivo AND  c.programada BETWEEN inicio AND  fin)";
        }
        }
            // When fin is earlier than inicio, the end is taken as inicio plus 23:59:59, so such a
            // session shows 86399 seconds, formatted as "23:59:59".
            String sesiones = " SELECT \n"
                + "\ta.IdEjecutivo, \n"
                + "     concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Ejecutivo,\n"
                + "     IdSesion, inicioalpausar, \n"
                + "     date(inicio) as fecha, \n"
                + "     Date_Format(inicio, '%d/%m/%Y %H:%i') as Inicio, \n"
                + "     Fin,"
                + "     Citas "+CitasMulti+"  As Citas ,"
                + "     MetaCitas, Contactos, MetaContactos, \n"
                + "     MetaTiempo , time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, inicio, case when fin<inicio then ADDTIME(inicio, '23:59:59')\n"
                + "     else\n"
                + "     fin end)),'%H:%i:%s') tiempoInvertido\n"
                + " FROM \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                + "" + getDealerDatabase() + ".ejecutivos b\n"
                + " WHERE \n";

            // The executive condition ends with "and" so that the join condition appended next
            // completes the WHERE clause.
            if (isValidParameter("IdEjecutivo")) {

                sesiones += "\ta.IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo")) + "' and \n";
            }
            // Sessions with Status 0 are left out, and both bounds cover whole days, from 00:00:00
            // on the start date to 23:59:59 on the end date.
            sesiones += "\ta.IdEjecutivo=b.IdEjecutivo "
                    + " \n"
                    + " and Status<>0 \n"
                    + " and inicio between '"+inicio+" 00:00:00' and '"+fin+" 23:59:59' \n";
            
            // Both branches produce the same ordering: by executive name, then newest session id
            // first.
            if (isValidParameter("IdEjecutivo")) {
                sesiones += " order by Ejecutivo, IdSesion desc;";
            } else {
                sesiones += "order by Ejecutivo, IdSesion desc;";
            }
            return sesiones;
     }
    
    
    
   /**
    * Same session listing as getSentence, but without the appointment subquery and with an extra
    * SumaTiempoIvertido column in whole minutes; a session whose fin is before inicio contributes
    * 0 minutes to that column.
    */
   private String getSentenceMSSesiones() {
         int yearInicio = isValidParameter("IdFechaInicioYear") ? getParameterInteger("IdFechaInicioYear") : getCurrentYear();
        int monthInicio = isValidParameter("IdFechaInicioMonth") ? getParameterInteger("IdFechaInicioMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("IdFechaInicioDay") ? getParameterInteger("IdFechaInicioDay") : getCurrentDay();
        int year = isValidParameter("IdFechaFinYear") ? getParameterInteger("IdFechaFinYear") : getCurrentYear();
        int month = isValidParameter("IdFechaFinMonth") ? getParameterInteger("IdFechaFinMonth") : getCurrentMonth();
        int day = isValidParameter("IdFechaFinDay") ? getParameterInteger("IdFechaFinDay") : getCurrentDay();
        String inicio= yearInicio+"-"+monthInicio+"-"+dayInicio;
        String fin= year+"-"+month+"-"+day;
        
        String sesiones = " SELECT \n"
                + "\ta.IdEjecutivo, \n"
                + "     concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Ejecutivo,\n"
                + "     IdSesion, inicioalpausar, \n"
                + "     date(inicio) as fecha, \n"
                + "     Date_Format(inicio, '%d/%m/%Y %H:%i') as Inicio, \n"
                + "     Fin, "
                + "     Citas  As Citas ,"
                + "     MetaCitas, Contactos, MetaContactos, \n"
                + "     MetaTiempo , time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, inicio, case when fin<inicio then ADDTIME(inicio, '23:59:59')\n"
                + "     else\n"
                + "     fin end)),'%H:%i:%s') tiempoInvertido, \n"
                + " (TIMESTAMPDIFF(MINUTE,\n"
                + "        inicio,\n"
                + "        CASE\n"
                + "            WHEN fin < inicio THEN inicio\n"
                + "            ELSE fin\n"
                + "        END)) AS SumaTiempoIvertido "
                + " FROM \n" + getDealerDatabase() + ".sesionesbdcgm a, \n"
                + "" + getDealerDatabase() + ".ejecutivos b\n"
                + " WHERE \n";

            if (isValidParameter("IdEjecutivo")) {

                sesiones += "\ta.IdEjecutivo='" + escapeSql(getParameter("IdEjecutivo")) + "' and \n";
            }
            // The Status condition sits behind a SQL line comment; because the fragment ends with
            // a newline, the comment stops there and the date condition that follows still
            // applies, so sessions of every status are listed.
            sesiones += "\ta.IdEjecutivo=b.IdEjecutivo "
                    + " \n"
                    + " -- and Status<>0 \n"
                    + " and inicio between '"+inicio+" 00:00:00' and '"+fin+" 23:59:59' \n";
            // Ordered by day first, with executives in descending name order within each day.
            sesiones += " Order by fecha, Ejecutivo desc;";
            
            return sesiones;
     }
   
   /**
    * Builds one row per day from follow-up records instead of sessions: Inicio and Fin are that
    * day's midnight bounds, and tiempoInvertido runs from the day's first Registro to its last.
    * Only executives whose corporate user has profile 3 are joined, and grouping is by fecha
    * alone.
    */
   public String getSentenceMS() {
         int yearInicio = isValidParameter("IdFechaInicioYear") ? getParameterInteger("IdFechaInicioYear") : getCurrentYear();
        int monthInicio = isValidParameter("IdFechaInicioMonth") ? getParameterInteger("IdFechaInicioMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("IdFechaInicioDay") ? getParameterInteger("IdFechaInicioDay") : getCurrentDay();
        int year = isValidParameter("IdFechaFinYear") ? getParameterInteger("IdFechaFinYear") : getCurrentYear();
        int month = isValidParameter("IdFechaFinMonth") ? getParameterInteger("IdFechaFinMonth") : getCurrentMonth();
        int day = isValidParameter("IdFechaFinDay") ? getParameterInteger("IdFechaFinDay") : getCurrentDay();

        String inicio= yearInicio+"-"+monthInicio+"-"+dayInicio;
        String fin= year+"-"+month+"-"+day;
            String sesiones = "SELECT \n"
                    + "    b.IdEjecutivo,\n"
                    + "    CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Ejecutivo,\n"
                    + "    DATE(a.Registro) AS fecha, Date_Format(a.Registro, '%Y-%m-%d 00:00:00') as Inicio, Date_Format(a.Registro, '%Y-%m-%d 23:59:59') as Fin, time_format(SEC_TO_TIME(TIMESTAMPDIFF(SECOND, min(a.Registro), case when max(a.Registro)<min(a.Registro) then ADDTIME(min(a.Registro), '23:59:59')\n"
                    + "     else\n"
                    + "     max(a.Registro) end)),'%H:%i:%s') tiempoInvertido\n"
                    + "FROM\n"
                    + "    " + getDealerDatabase() + ".seguimientos a,\n"
                    + "    " + getDealerDatabase() + ".ejecutivos b, \n"
                    + "    " + getCorporateDatabase() + ".usuarios c \n"
                    + "WHERE";
            
            // Filters on the ejecutivos alias b; the trailing "and" joins it to the conditions
            // that follow.
            if (isValidParameter("IdEjecutivo")) {
                 sesiones += "\tb.IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"' and \n";
            }
            sesiones += "\ta.IdPropietario = b.IdEjecutivo"
                    + " And c.IdUsuario = b.IdEjecutivo"
                    + " And c.IdPerfil = 3"
                    + " And a.Registro  between '"+inicio+" 00:00:00' and '"+fin+" 23:59:59' "
                    + "GROUP BY fecha ";

            return sesiones;
     }
   
   
   /**
    * Sums the minutes of one executive's sessions that started on the given date, counting a
    * session that ends before it starts as 0 minutes. It returns "N min." and adds N to
    * totalTiempo; when no session matches, the GROUP BY yields no row and the result is an empty
    * string.
    */
   private String getTiempoInvertido(String idEjecutivo,String fecha) {
       
        String tiempo = "";
        String query = "SELECT \n"
                + "    SUM(TIMESTAMPDIFF(MINUTE,\n"
                + "        inicio,\n"
                + "        CASE\n"
                + "            WHEN fin < inicio THEN inicio\n"
                + "            ELSE fin\n"
                + "        END)) AS SumaTiempoIvertido\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgm\n"
                + "WHERE\n"
                + "    date(inicio) = '" + fecha + "' And IdEjecutivo='"+idEjecutivo+"'\n"
                + "GROUP BY IdEjecutivo";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                tiempo = connectionManager.getString("SumaTiempoIvertido")+ " min.";
                // Reads the same column a second time, as an int, so the running total stays
                // numeric while the returned text keeps the " min." suffix.
                setTotalTiempo(totalTiempo+connectionManager.getInt("SumaTiempoIvertido"));
            }
        }
        // The connection is closed whether or not a row came back.
        connectionManager.close();

        return tiempo;
    }
   
   /**
    * Looks up an executive's goals in the pool and table named in the literal, returning MetaCitas
    * when cita is true and MetaContactos otherwise. With no row or an error it returns an empty
    * string; errors are recorded with registerError and never rethrown.
    */
   protected String getMetaCitaMetaContacto(boolean cita,String IdEjecutivo) {
		String metaDato = "";


		try {

                        
                        // The outer try covers getting the connection; the inner try covers the
                        // query, so a query failure is recorded and the close below is still
                        // reached.
                        ConnectionManager connection = getConnectionManager("sicopbdc");
                        StringBuilder s = new StringBuilder();
			s.append("Select IdUsuario, MetaCitas, MetaContactos ");
			s.append(" From sicopbdc.usuariosbdcgm ");
			s.append(" Where IdUsuario='" + IdEjecutivo + "'");

			try {
				// run the query and extract the goal value..
				if (connection.executeQuery(s.toString())) {

					if (connection.next()) {
                                                if(cita)
                                                  metaDato = connection.getString("MetaCitas");
                                                else
                                                  metaDato = connection.getString("MetaContactos");
					}
				}
			} catch (Exception e) {

				registerError("getMetaCitaMetaContacto.ConnectionManager", e);
			}

			// close the connection ...

			connection.close();

		} catch (Exception e) {

			registerError("getMetaCitaMetaContacto", e);
		}

		return metaDato;
   }
   
    /**
     * Despite its name, this runs the query and returns a number as text: the count of session
     * rows for the executive within fechaInicio..fechaFin, so two sessions on the same day count
     * as 2. It also applies filtroGrupoTrabajo and returns "0" when the query fails or returns no
     * row.
     */
    public String getSentenceContarSesiones(String ejecutivo) {
        
        String queryContarSesiones = ""; 
        
         queryContarSesiones+=" Select ";
         queryContarSesiones+=" count(ses.IdEjecutivo) as DiasHabiles ";
         queryContarSesiones+=" From ";
         queryContarSesiones+=" "+getDealerDatabase()+".sesionesbdcgm ses, ";
         queryContarSesiones+=" "+getDealerDatabase()+".ejecutivos eje ";
         queryContarSesiones+=" Where ";
         queryContarSesiones+=" ses.IdEjecutivo = eje.IdEjecutivo ";
         // The executive id is escaped with escapeSql before it is placed inside the quotes.
         queryContarSesiones+=" and ses.IdEjecutivo = '"+escapeSql(ejecutivo)+"' ";
         queryContarSesiones+=" "+filtroGrupoTrabajo()+" ";
         queryContarSesiones+=" and ses.Inicio between '" + fechaInicio() + " 00:00:00' and '" + fechaFin() + " 23:59:59' ";
         
        ConnectionManager connectionContarDias = getConnectionManager(getServerPoolName());

        int diasLaborales = 0;

        if(connectionContarDias.executeQuery(queryContarSesiones))
        {
            if(connectionContarDias.next())
            {
                diasLaborales = connectionContarDias.getInt("DiasHabiles");
            }
        }

        connectionContarDias.close();
         
        return String.valueOf(diasLaborales);
    }
    
     /**
      * Returns the total minutes of the executive's sessions in the fechaInicio..fechaFin range,
      * restricted by work group when one is given. A session whose end precedes its start adds 0,
      * and the result stays 0 when the query fails or returns no row.
      */
     public int getSentenceSumaTiempoInvertido(String ejecutivo) {
        
        String querySumaTiempoInvertido = ""; 
        
         querySumaTiempoInvertido+=" Select ";
         querySumaTiempoInvertido+=" SUM(TIMESTAMPDIFF(MINUTE,\n" +
                                   "        ses.inicio,\n" +
                                   "        CASE WHEN ses.fin < ses.inicio THEN ses.inicio\n" +
                                   "            ELSE ses.fin\n" +
                                   "        END)) AS SumaTiempoIvertido ";
         querySumaTiempoInvertido+=" From ";
         querySumaTiempoInvertido+=" "+getDealerDatabase()+".sesionesbdcgm ses, ";
         querySumaTiempoInvertido+=" "+getDealerDatabase()+".ejecutivos eje ";
         querySumaTiempoInvertido+=" Where ";
         querySumaTiempoInvertido+=" ses.IdEjecutivo = eje.IdEjecutivo ";
         querySumaTiempoInvertido+=" and ses.IdEjecutivo = '"+escapeSql(ejecutivo)+"' ";
         querySumaTiempoInvertido+=" "+filtroGrupoTrabajo()+" ";
         querySumaTiempoInvertido+=" and ses.Inicio between '" + fechaInicio() + " 00:00:00' and '" + fechaFin() + " 23:59:59' ";
         
        ConnectionManager connectionSumaTiempoInvertido = getConnectionManager(getServerPoolName());

        int tiempoInvertido = 0;

        if(connectionSumaTiempoInvertido.executeQuery(querySumaTiempoInvertido))
        {
            if(connectionSumaTiempoInvertido.next())
            {
                 tiempoInvertido = connectionSumaTiempoInvertido.getInt("SumaTiempoIvertido");
                  
            }
        }

        connectionSumaTiempoInvertido.close();
         
        return tiempoInvertido;
    }
     
    /**
     * Reads MetasContactos by IdEjecutivo from the table named in the literal, through the same
     * pool used by getMetaCitaMetaContacto; the result defaults to 0 when there is no row.
     */
    public int getSentenceMetaContactos(String ejecutivo){
        String queryMetasContactos = "";
        
        queryMetasContactos+= " Select ";
        queryMetasContactos+= " MetasContactos ";
        queryMetasContactos+= " From ";
        queryMetasContactos+= " SICOPBDC.sicopusuariosbdcgm ";
        queryMetasContactos+= " where IdEjecutivo = '"+escapeSql(ejecutivo)+"' ";
        
        ConnectionManager connectionMetasContactos = getConnectionManager("sicopbdc");

        int metasContactos = 0;

        if(connectionMetasContactos.executeQuery(queryMetasContactos))
        {
            if(connectionMetasContactos.next())
            {
                 metasContactos = connectionMetasContactos.getInt("MetasContactos");
            }
        }
        
        connectionMetasContactos.close();
         
        return metasContactos;
                
    }    
    
    @Override
    public void initForm(CommonConstants.TransactionType type) {
    }

    /**
     * The div's id is unrelated to the result container's id, ResultInicioSesionContainer, which
     * sits inside the component.
     */
    public final HTMLDiv getHistorialSesionContainer() {
        HTMLDiv body = new HTMLDiv("InicioSesionContainer",
                "dashboardcontainer", null,
                "width: 100%;");

        body.add(getHistorialSesionesBDCComponent());
        return body;
    }

    /**
     * The detail table starts hidden (display:none), and the arrow image toggles it by calling
     * MostrarOcultar with that table's id, so the id and the script argument must stay identical.
     * The detail holds the filter layout and, below it, the result container that the buttons post
     * into.
     */
    protected final HTMLTable getHistorialSesionesBDCComponent() {

        HTMLTable div = new HTMLTable("ContentContainer",
                "scorecomponent", null,
                "width: 100%;");

        HTMLTable detail = new HTMLTable("HistorialSesionesBDC",
                null, null,
                "width: 100%; display:none");


        HTMLTable botonfiltro = new HTMLTable(null,
                null, null,
                "width: 1%;");

        HTMLTable filtroDate = new HTMLTable(null,
                null, null,
                "width: 100%;");

        detail.addRow();
        // Both pickers default to today. The request handlers read IdFechaInicioYear/Month/Day and
        // IdFechaFinYear/Month/Day, which are built from these base names.
        InputDate inicioDel = new InputDate("IdFechaInicio", "Del", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        InputDate finAl = new InputDate("IdFechaFin", "Al", getCurrentYear(), getCurrentMonth(), getCurrentDay());
        filtroDate.addCol(null, null, "nowrap='true'").add(inicioDel);
        filtroDate.addCol(null, null, null, "width: 100%;");

        filtroDate.addCol(null, null, "nowrap='true'").add(finAl);

        Button searchSesiones = new Button("Buscar",
                getSystemImage("actions/search.png"), "",
                "Permite aplicar los filtros proporcionados");

        Button guiaTelefonica = new Button("Buscar",
                getSystemImage("actions/callcenter.png"), "",
                "Permite ver las guias de llamada por ejecutivos");

        // Results render into ResultInicioSesionContainer, the id created by
        // setResultHistorialSesionContainer; Reporte=0 sets this path apart from the form page's
        // Reporte=1.
        searchSesiones.submit("onclick",
                getURL(appURL + "results.html?Reporte=0"), false, "ResultInicioSesionContainer");

        botonfiltro.addCol(null, null, null, null).add(searchSesiones);

        // Users whose IdPerfil is not "3" also get the call-guide button; its extra Llamadas=1
        // sends processDetailHistorialSesionesBDC down the survey-count branch.
        if (!"3".equalsIgnoreCase(getSessionValue("IdPerfil"))) {
        
        guiaTelefonica.submit("onclick", getURL(appURL + "results.html?Reporte=0&Llamadas=1"), false, "ResultInicioSesionContainer");

        
            botonfiltro.addCol(null, null, null, null).add(guiaTelefonica);
        }
        // The first option has an empty value and stands for all executives.
        InputSelect tipoStatus = new InputSelect("IdEjecutivo", "Ejecutivo", false);
        tipoStatus.addOption("", "(TODOS)");

        String idGrupo = getSessionValue("IdGrupo");
        String s = "";

        // Lists active executives of the session's distributor whose user record has profile 3,
        // joined against the users table in the database named in the literal.
        s += "  Select  a.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)  as Ejecutivo\n"
                + " From \n" + getDealerDatabase() + ".Ejecutivos a,   sicopdb.usuarios b\n"
                + " Where   \n"
                + " a.IdEjecutivo=b.IdUsuario and \n"
                + " b.IdPerfil=3 and  a.IdDistribuidor='" + getSessionValue("IdDistribuidor") + "' and \n"
                + " a.activo <>0   \n";

        // The work-group condition is added only when the session group is present and differs
        // from the literal shown; the block below appends the same condition again, and ANDing it
        // twice does not change the rows.
        if (idGrupo != null && !(idGrupo.equalsIgnoreCase("0000000000"))) {

            s += " and a.IdGrupo = '" + idGrupo + "'  \n";

        }

        if (idGrupo != null && !(idGrupo.equalsIgnoreCase("0000000000"))) {

            s += " and a.IdGrupo = '" + idGrupo + "'  \n";

        }

        // GROUP BY IdEjecutivo leaves one option per executive even if the join matches several
        // user rows.
        s += " Group by\n"
                + " IdEjecutivo order by Ejecutivo;";

        tipoStatus.addOptions(getServerPoolName(), s);

        // Guide options are loaded from the database only when HabilitarDigital is off; in digital
        // mode this selector keeps just its placeholder option.
        InputSelect guias = new InputSelect("IdGuia", "Tipo de Guía", false);
        guias.addOption("", "(SELECCIONAR)");

        if (!getSessionBoolean("HabilitarDigital")) {

            ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
            // UNION combines surveys used as the contact template or the no-contact template of
            // channel C1 and drops duplicates; ORDER BY titulo sorts the combined list.
            if (connectionManager.executeQuery("select distinct IdEncuesta, titulo from " + dataBaseConfiguration() + ".actividadescanales, " + getBrandDatabase() + ".encuestas "
                    + "where IdCanal='C1' and IdEncuesta=Plantillacontacto "
                    + " union select distinct IdEncuesta, titulo from " + dataBaseConfiguration() + ".actividadescanales, " + getBrandDatabase() + ".encuestas "
                    + "where IdCanal='C1' and IdEncuesta=PlantillaNoContacto order by titulo")) {

                while (connectionManager.next()) {

                    guias.addOption(connectionManager.getString("IdEncuesta"), connectionManager.getString("titulo"));

                }
            }
            connectionManager.close();

        }

        Layout layout = new Layout();

        layout.addRow();
        layout.addCol("20%").add(inicioDel);
        layout.addCol("20%").add(finAl);
        // Profile "3" users don't see the executive selector; getSentenceMSSesionesNuevo instead
        // limits them to their own IdUsuario.
        if (!"3".equalsIgnoreCase(getSessionValue("IdPerfil"))) {
            layout.addCol("30%").add(tipoStatus);
        }
        // Digital mode adds brand and distributor selectors that post to the follow-up process
        // page on change, with TipoProceso SEARCHDI and SEARCHGI; the distributor list starts with
        // only its placeholder.
        if (getSessionBoolean("HabilitarDigital")) {

            InputSelect marcas = new InputSelect("IdMarcaGuias", "Marca", false);
            // Brand options come from getQueryMarcas for the session's database, run on the pool
            // named in the literal, with "(SELECCIONAR)" as the empty choice.
            marcas.addOptions("sicopbdc", getQueryMarcas(getSessionValue("IdBaseDeDatos")), "(SELECCIONAR)");
            marcas.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SEARCHDI");
            layout.addCol("10%").add(marcas);

            InputSelect distribuidor = new InputSelect("IdDistribuidorGuias", "Distribuidor", false);
            distribuidor.addOption("", "(SELECCIONAR)");
            distribuidor.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SEARCHGI");
            layout.addCol("10%").add(distribuidor);

        }

        if (!"3".equalsIgnoreCase(getSessionValue("IdPerfil"))) {
            layout.addCol("40%").add(guias);

        }

        // Second layout row: a wide empty column and a narrow one, then the button table holding
        // Buscar and, when shown, the guide button.
        layout.addRow();
        layout.addCol("95%");
        layout.addCol("5%");
        layout.add(botonfiltro);

        detail.addRow();
        detail.addCol().add(layout);

        detail.addRow();
        // The result container is placed in the last row of the hidden detail, so results appear
        // only while the panel is expanded.
        detail.addCol("Resultados", null, null, "width: 100%;").add(setResultHistorialSesionContainer());

        div.addCol();

        HTMLElement upDown = new HTMLImg("xHistorialSesionesBDC", null,
                "src='/8.0/workspace/styles/images/frame/down.png' align='left' "
                + "onclick=\"MostrarOcultar('HistorialSesionesBDC');\" ", "height: 24px; object-fit: contain; width: 30px; cursor: hand;");

        div.addRow();
        div.addCol(null, "scoregroup_dashboard", null, null, null, "Historial de Sesiones").add(upDown);
        div.addRow();
        div.addCol(null, "scorecomponent").add(detail);

        return div;
    }

    /**
     * Lists each brand at most once for synchronizing BDC distributors linked to the given
     * database, excluding rows whose distributor database is the same as the given one. The id is
     * inserted between quotes without escaping.
     */
    private String getQueryMarcas(String idBaseDeDatos) {
        String s = "Select Distinct ";
        s += "  f.IdMarca, f.Nombre ";
        s += "From ";
        s += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Marcas f ";
        s += "Where ";
        s += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
        s += "  b.IdServidor = c.IdServidor And ";
        s += "  a.IdDistribuidor = d.IdBaseDeDatos And ";
        s += "  d.IdServidor = e.IdServidor And ";
        s += "  a.IdMarca = f.IdMarca And ";
        s += "  a.Sincronizacion <> 0 And ";
        s += "  a.IdBaseDeDatos = '" + idBaseDeDatos + "' And d.IdBaseDeDatos <> '" + idBaseDeDatos + "' ";
        s += "Order By ";
        s += "  b.Nombre, d.Nombre";

        return s;
    }

    /**
     * The id must match the target passed to searchSesiones.submit and guiaTelefonica.submit, or
     * results have nowhere to render.
     */
    public final HTMLDiv setResultHistorialSesionContainer() {
        return new HTMLDiv("ResultInicioSesionContainer", "dashboardcontainer", null, "height: 50%; width: 100%;");
    }

    /**
     * Chooses one of two tables. With Llamadas=1 it builds a guide count per executive, with
     * per-row and total PDF export buttons. Otherwise it lists sessions or daily rows with goals,
     * appointments, contacts and time, plus a total row. Query failures are recorded and whatever
     * rows were already added are returned.
     */
    public TableView processDetailHistorialSesionesBDC() {
       int count=0;
               
       String fechafin = getCurrentYear() + "-" + getCurrentMonth() + "-" + "1";

       String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
       
       String metaTiempo = getParametroDeSistema("MonitorBDC", "MetaTiempo");    
       int metaTiempoInt = 0;
       
        if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")) {
            fechainicio = getParameter("IdFechaInicioYear") + "-" + getParameter("IdFechaInicioMonth") + "-" + getParameter("IdFechaInicioDay");
        }

        if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")) {
            fechafin = getParameter("IdFechaFinYear") + "-" + getParameter("IdFechaFinMonth") + "-" + getParameter("IdFechaFinDay");
        }

        String guiatipo = "";
        TableView table = new TableView("TableViewAnálisisdemercado");
        
        // Llamadas arrives only from the guide button, which users with profile "3" don't see.
        if (isValidParameter("Llamadas") && "1".equals(getParameter("Llamadas"))) {

            if (isValidParameter("IdGuia")) {

                // IdGuia values "1" to "3" pick a header for the count column; any other value
                // leaves that header empty, but the value is still used as the survey id in
                // getSentenceGuias.
                switch (getParameter("IdGuia")) {
                    case "1":
                        guiatipo = "Guía Telefonica";
                        break;

                    case "2":
                        guiatipo = "Guía Telefonica de Internet";
                        break;

                    case "3":
                        guiatipo = "Guía de llamadas de una razón";
                        break;

                    default:
                        break;
                }
            }
            table.addColumn("Ejecutivo", "Ejecutivo", 50, CommonConstants.AlignType.Left);
            table.addColumn("Telefonica", guiatipo, 50, CommonConstants.AlignType.Center);
            table.addColumn("Export", "", 50, CommonConstants.AlignType.Center);
            // Each date part falls back to today on its own, and the bounds are not padded; they
            // are passed as-is to the query and to every export button.
            int yearInicio = isValidParameter("IdFechaInicioYear") ? getParameterInteger("IdFechaInicioYear") : getCurrentYear();
            int monthInicio = isValidParameter("IdFechaInicioMonth") ? getParameterInteger("IdFechaInicioMonth") : getCurrentMonth();
            int dayInicio = isValidParameter("IdFechaInicioDay") ? getParameterInteger("IdFechaInicioDay") : getCurrentDay();
            int year = isValidParameter("IdFechaFinYear") ? getParameterInteger("IdFechaFinYear") : getCurrentYear();
            int month = isValidParameter("IdFechaFinMonth") ? getParameterInteger("IdFechaFinMonth") : getCurrentMonth();
            int day = isValidParameter("IdFechaFinDay") ? getParameterInteger("IdFechaFinDay") : getCurrentDay();

            String inicio= yearInicio+"-"+monthInicio+"-"+dayInicio;
            String fin= year+"-"+month+"-"+day;

            ConnectionManager guiasDetail = new ConnectionManager(getServerPoolName());
            // Building this query also stores IdGuia in idEncuesta, which the export buttons below
            // read.
            if (guiasDetail.executeQuery(getSentenceGuias(getParameter("IdGuia"),inicio,fin))) {
                int countGuias = 0;

                while (guiasDetail.next()) {
                    // The outer query lists every executive who has any survey in the range, so
                    // executives whose count for this guide is 0 are skipped here and not added to
                    // the total.
                    if (guiasDetail.getInt("guiasTipo") > 0) {
                    countGuias+= guiasDetail.getInt("guiasTipo");
                    table.addRow();
                    table.setValue(guiasDetail.getString("Ejecutivo"));
                    table.setValue(guiasDetail.getString("guiasTipo"));
                        // Each row's export posts TipoProceso HGLL with the range, survey,
                        // executive and that executive's count to the follow-up process page.
                        Button button = new Button("ExportUnico", getSystemImage("actions/pdf.png"), "Permite exportar la guia seleccionada.");
                        button.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false);
                        button.addParameter("TipoProceso", "HGLL");
                        button.addParameter("inicio", inicio);
                        button.addParameter("fin", fin);
                        button.addParameter("IdEncuesta", idEncuesta);
                        button.addParameter("IdEjecutivo", guiasDetail.getString("IdEjecutivo"));
                        button.addParameter("CountGuias", guiasDetail.getInt("guiasTipo"));
                        button.addParameter("IdDistribuidorGuias", getParameter("IdDistribuidorGuias"));
                        table.setValue(button);

                    }
                }
                    // The total row reads like "Total 5 guías" for rows of 3 and 2. Its export
                    // button sends the same data without IdEjecutivo and is placed only when the
                    // total is above 0.
                    table.addTotalRow();
                    table.setValue(0, "").addStyle("text-align", "Center");
                    table.setValue(1, "Total "+countGuias+" guías");
                    Button button = new Button("ExportUnico", getSystemImage("actions/pdf.png"), "Permite exportar todas las guias.");
                    button.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false);
                    button.addParameter("TipoProceso", "HGLL");
                    button.addParameter("inicio", inicio);
                    button.addParameter("fin", fin);
                    button.addParameter("IdEncuesta", idEncuesta);
                    button.addParameter("CountGuias", countGuias);
                    button.addParameter("IdDistribuidorGuias", getParameter("IdDistribuidorGuias"));
                    if (countGuias > 0) {
                        table.setValue(2, button);
                    }else{
                        table.setValue(2, "");
                    }
                    
            }
            guiasDetail.close();

            } else {

        // The total row below writes to these eight columns by index: 0 Ejecutivo, 1 fecha, 6
        // MetaTiempo, 7 TiempoInvertido.
        table.addColumn("Ejecutivo", "Ejecutivo", 20, CommonConstants.AlignType.Left);
        table.addColumn("fechaF", "Fecha", 8, CommonConstants.AlignType.Center);
        table.addColumn("MetaCita", "Meta Citas", 5, CommonConstants.AlignType.Center);
        table.addColumn("Citas", "Citas", 5, CommonConstants.AlignType.Center);
        table.addColumn("MetaContactos", "Meta Contactos", 5, CommonConstants.AlignType.Center);
        table.addColumn("Contactos", "Contactos", 5, CommonConstants.AlignType.Center);
        table.addColumn("MetaTiempo", "Meta<br/> Tiempo", 5, CommonConstants.AlignType.Center);
        table.addColumn("TiempoInvertido", "Tiempo Invertido", 10, CommonConstants.AlignType.Center);

        try {

            ConnectionManager sesionesDetail = new ConnectionManager(getServerPoolName());
            
            double TiempoInvertidoTotal = 0;
            
            try {
                
                if("1".equals(getParametroDeSistema("Habilitar", "NuevoHistorialSesiones")))
                        nuevoHistorial = true;

                // The nested conditional reads isMultiSeguimiento ? (nuevoHistorial ? new : MS) :
                // plain. Building the new sentence is not free of effects: it deletes and refills
                // this user's staging rows and sets DateIni/DateFin before the SELECT is executed.
                if (sesionesDetail.executeQuery(isMultiSeguimiento() ? nuevoHistorial ? getSentenceMSSesionesNuevo() : getSentenceMSSesiones() : getSentence())) {
                    int mTotal=0;
                    int mEsperado = 0;

                    if(nuevoHistorial){

                        // The threads start only after the main query has run; its rows are read
                        // after the wait, and the per-row lookups that read the staging table run
                        // then as well.
                        final Thread threadLET = new Thread(new Thread1T());
                        threadLET.start();

                        final Thread threadILT = new Thread(new Thread2T());
                        threadILT.start();

                        final Thread threadBDT = new Thread(new Thread3T());
                        threadBDT.start();

                        final Thread threadSNVT = new Thread(new Thread4T());
                        threadSNVT.start();

                        final Thread threadPT = new Thread(new Thread5T());
                        threadPT.start();

                        // 300 rounds of a one-second sleep cap the wait at roughly five minutes.
                        // Each Runnable raises its flag even when its call throws, so a failed
                        // procedure ends the wait instead of forcing the timeout.
                        int to = 300;
                        while ((LE==false || IL==false || BD==false ||  SNV==false || Piso==false) && to>0){ //se detiene una vez que se hayan terminado de ejecutar todos los SPs o se llegue al TimeOut
                            // An InterruptedException here goes to the catch below: it is
                            // recorded, no rows or total are added, and the table is returned with
                            // only its headers.
                            Thread.sleep(1000);
                            to--;
                        }       

                    }
  
                    while (sesionesDetail.next()) {
                        String duracionSesion="";
                        String seconds="";
                        int h=0;
                        int m=0;
                        
                        // Only the old path formats the session length. inicioalpausar, in
                        // milliseconds, goes through getDuracionMilliFormat to "HH:MM:SS", and the
                        // text is then read digit by digit. If that call returns an empty string,
                        // substring throws, and the error is recorded by the catch below.
                        if(!nuevoHistorial){
                        String tiempoInvertidoSesion = getDuracionMilliFormat(sesionesDetail.getString("inicioalpausar"));

                        int hTotal=0;
                        int sTotal=0;
                        duracionSesion = duracionSesion+"";
                                // A leading zero in the hours is dropped: "01:05:09" gives "1 h, "
                                // and h=60, while "12:30:45" gives "12 h, " and h=720; "00" hours
                                // add no text.
                                if(!tiempoInvertidoSesion.substring(0, 1).equals("0")){
                                    duracionSesion = duracionSesion+ tiempoInvertidoSesion.substring(0, 2)+" h, ";
                                    h = (Integer.parseInt(tiempoInvertidoSesion.substring(0, 2))*60);
                                }else if(!tiempoInvertidoSesion.substring(1, 2).equals("0")){
                                    duracionSesion = duracionSesion+ tiempoInvertidoSesion.substring(1, 2)+" h, ";
                                    h = (Integer.parseInt(tiempoInvertidoSesion.substring(1, 2))*60);
                                }
                                // m starts from the hour minutes, so "02:00:10" still ends with
                                // m=120 even though no minute text is added.
                                m = h;
                                // Minutes follow the same rule: "01:05:09" adds "5 m, " and sets
                                // m=65, and "12:30:45" adds "30 m, " and sets m=750.
                                if(!tiempoInvertidoSesion.substring(3, 4).equals("0")){
                                    duracionSesion= duracionSesion+ tiempoInvertidoSesion.substring(3, 5)+" m, ";
                                    m = h+Integer.parseInt(tiempoInvertidoSesion.replace("-","").substring(3, 5));
                                }else if(!tiempoInvertidoSesion.substring(4, 5).equals("0")){
                                    duracionSesion = duracionSesion+ tiempoInvertidoSesion.substring(4, 5)+" m, ";
                                    m = h+Integer.parseInt(tiempoInvertidoSesion.substring(4, 5));
                                }
                                
                                // Seconds are always shown, without a leading zero: "09" gives "9
                                // s " and "00" gives "0 s ".
                                if(!tiempoInvertidoSesion.substring(6, 7).equals("0")){
                                    seconds = seconds+ tiempoInvertidoSesion.substring(6, 8)+" s ";
                                }else{
                                    seconds = seconds+ tiempoInvertidoSesion.substring(7, 8)+" s ";
                                }
                        
                        String citas="0";
                        String contacttos="0";
                        // In multi-follow-up mode, appointment and contact counts come from
                        // inherited helpers that take the row's Inicio and Fin values, and are
                        // passed on to the detail link through parameters.
                        if(isMultiSeguimiento()){
                            citas = ActividadPisoCitasTotalDia(sesionesDetail.getString("IdEjecutivo"), sesionesDetail.getString("Inicio"),sesionesDetail.getString("Fin"));
                            contacttos =  ActividadContactos(sesionesDetail.getString("IdEjecutivo"), sesionesDetail.getString("Inicio"), sesionesDetail.getString("Fin"));
                            parameters="&noCitas="+citas+"&noContactos="+contacttos;
                        }
                        }
                
                    table.addRow();
                    table.setValue(sesionesDetail.getString("Ejecutivo"));
                    
                    HTMLTd cell = table.setValue(sesionesDetail.getString("fecha"));
                    // The date cell links to the session detail page, carrying the row's ids,
                    // date, name and duration. The duration is the minute total in multi-follow-up
                    // mode, or the parsed "h, m, s" text otherwise.
                    cell.submit("onclick",getURL("/reporte/analisis/historial/sesionesbdc/redirect/detail/sesiones/bdc.html?"
                            + "IdEjecutivo="+sesionesDetail.getString("IdEjecutivo")
                            + "&IdSesion="+sesionesDetail.getString("IdSesion")
                            + "&fecha="+sesionesDetail.getString("fecha")
                            + "&Ejecutivo="+sesionesDetail.getString("Ejecutivo")
                            + parameters
                            + "&duracion="+(isMultiSeguimiento() ? sesionesDetail.getString("SumaTiempoIvertido")+ " min." : duracionSesion+seconds))
                            , false);
                    cell.addLink();
                    
                    // count is the number of rows listed; the total row uses it both as the
                    // session count and as the divisor for the average time.
                    count++;
                    // Cell order must follow the columns: meta citas, citas, meta contactos,
                    // contactos, meta tiempo and tiempo invertido. Each goal cell is a separate
                    // query per row.
                    table.setValue(getMetaCitaMetaContacto(true,sesionesDetail.getString("IdEjecutivo")));
                    // Citas come from the staging table in new mode, from getCitas in
                    // multi-follow-up mode and from getCitasSinMulti otherwise; passing fecha as
                    // both bounds limits the count to that single day.
                    table.setValue(isMultiSeguimiento() ? nuevoHistorial ? getCitasNuevo(sesionesDetail.getString("fecha"),sesionesDetail.getString("fecha"),sesionesDetail.getString("IdEjecutivo")) : getCitas(sesionesDetail.getString("fecha"),sesionesDetail.getString("fecha"),sesionesDetail.getString("IdEjecutivo")) : getCitasSinMulti(sesionesDetail.getString("fecha"),sesionesDetail.getString("fecha"),sesionesDetail.getString("IdEjecutivo")));
                    table.setValue(getMetaCitaMetaContacto(false,sesionesDetail.getString("IdEjecutivo")));
                    // Contacts depend only on nuevoHistorial: the staging table when it is true,
                    // getContactos otherwise.
                    table.setValue(nuevoHistorial ? getContactosNuevo(sesionesDetail.getString("fecha"),sesionesDetail.getString("fecha"),sesionesDetail.getString("IdEjecutivo")) : getContactos(sesionesDetail.getString("fecha"),sesionesDetail.getString("fecha"),sesionesDetail.getString("IdEjecutivo")));
                    table.setValue(sesionesDetail.getString("MetaTiempo"));
                    // In plain mode the parsed minutes m are added, and in the old multi mode
                    // SumaTiempoIvertido is added. In new mode the value is assigned rather than
                    // added, so after the loop it holds the latest row's TInvertido.
                    TiempoInvertidoTotal = !isMultiSeguimiento() ? TiempoInvertidoTotal+m : nuevoHistorial ? sesionesDetail.getDouble("TInvertido") : TiempoInvertidoTotal+sesionesDetail.getDouble("SumaTiempoIvertido");
                    if(isMultiSeguimiento()){
                        table.setValue(sesionesDetail.getString("SumaTiempoIvertido")+ " min.");
                   }else{
                        table.setValue(duracionSesion+seconds);
                        }
                    mTotal = mTotal + m;
                    // Only the last row's MetaTiempo is kept; a null or non-numeric value makes
                    // parseInt throw, and the catch below records it before the total row is
                    // added.
                    mEsperado = Integer.parseInt(sesionesDetail.getString("MetaTiempo"));
                    
                }
                // Worked total: 5 rows with a final MetaTiempo of 240 show "5 sesiones" and "1200
                // m"; a TiempoInvertidoTotal of 600 over 4 rows gives an average of 150, shown as
                // "150 m ".
                table.addTotalRow();
                table.setValue(0, "Total").addStyle("text-align", "Center");
                    table.setValue(1, String.valueOf(count)+" sesiones");
                     table.setValue(6, String.valueOf(mEsperado*count)+ " m");
                    
                    // The average cell is left blank when the average is exactly zero.
                    if ((TiempoInvertidoTotal/count)==0) {
                    table.setValue(7, "");
                    }else{
                    
                        table.setValue(7, String.valueOf(getDecimalFormat((TiempoInvertidoTotal/count), 0)+ " m "));
                    }
            }}catch (Exception e) {

                // Errors from the query, the wait or the row loop are recorded here; the
                // connection is still closed below, and the table built so far is returned.
                registerError("historialSesiones.ConnectionManager", e);
            }
            
            sesionesDetail.close();
        } catch (Exception e) {

            registerError("historialSesiones", e);
        }
        }

        return table;
    }
    
    /**
     * Counts distinct follow-ups tied through session detail rows to the executive's sessions that
     * started in the range, keeping only follow-ups whose prospect exists. There is no Status
     * filter, and the result is the count as text, "0" when there is no row.
     */
    private String getContactos(String inicio, String fin,String idEjecutivo) {
        String query = "SELECT \n"
                + "    COUNT(DISTINCT b.IdSeguimiento) AS valor\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgm a,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
                + "    " + getDealerDatabase() + ".seguimientos c,\n"
                + "    " + getDealerDatabase() + ".prospectos d\n"
                + "WHERE\n"
                + "    a.IdSesion = b.IdSesion\n"
                + "        AND b.IdSeguimiento = c.IdSeguimiento\n"
                + "        AND c.IdProspecto = d.IdProspecto\n"
                + "        AND a.inicio BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' And a.IdEjecutivo='"+idEjecutivo+"'\n";

        String contactos = "0";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                contactos = connectionManager.getString("valor");
            }
        }
        connectionManager.close();

        return contactos;
    }
/**
 * Same count as getContacts, limited to follow-ups whose activity detail, in the configuration
 * database, has cita=1.
 */
private String getCitas(String inicio, String fin,String idEjecutivo) {
        String query = "SELECT \n"
                + "    COUNT(DISTINCT b.IdSeguimiento) AS valor\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgm a,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
                + "    " + getDealerDatabase() + ".seguimientos c,\n"
                + "    " + getDealerDatabase() + ".prospectos d, \n"
                + "    " + dataBaseConfiguration() + ".tipoactividaddetalle e \n"
                + "WHERE\n"
                + "    a.IdSesion = b.IdSesion\n"
                + "        AND b.IdSeguimiento = c.IdSeguimiento\n"
                + "        AND c.IdProspecto = d.IdProspecto\n"
                + "        AND a.inicio BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' And c.IdTipoActividadDetalle=e.IdTipoActividadDetalle And e.cita=1 And a.IdEjecutivo='"+idEjecutivo+"'\n";
                
        String citas = "0";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                citas = connectionManager.getString("valor");
            }
        }
        connectionManager.close();

        return citas;
    }
/**
 * Used outside multi-follow-up mode: appointments are detail rows of type 'C', and sessions with
 * Status 0 are left out.
 */
private String getCitasSinMulti(String inicio, String fin,String idEjecutivo) {
        String query = "SELECT \n"
                + "    COUNT(DISTINCT b.IdSeguimiento) AS valor\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgm a,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
                + "    " + getDealerDatabase() + ".seguimientos c,\n"
                + "    " + getDealerDatabase() + ".prospectos d \n"
                + "WHERE\n"
                + "    a.IdSesion = b.IdSesion\n"
                + "        AND b.IdSeguimiento = c.IdSeguimiento\n"
                + "        AND c.IdProspecto = d.IdProspecto\n"
                + "        AND a.inicio BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' "
                + "        AND b.tipo = 'C' \n"
                + "        AND a.Status <> 0  And a.IdEjecutivo='"+idEjecutivo+"'\n";

        String citas = "0";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                citas = connectionManager.getString("valor");
            }
        }
        connectionManager.close();

        return citas;
    }


    /**
     * Formatting is done by the database: milliseconds divided by 1000 become seconds, shown as
     * HH:MM:SS, so 3909000 gives "01:05:09". Any failure is recorded and returns an empty string,
     * which the caller's substring calls cannot parse.
     */
    @Override
    public String getDuracionMilliFormat(String msegundos) {

        StringBuilder s = new StringBuilder();

        // msegundos is inserted directly into the expression, so it must be a plain number for the
        // statement to run.
        s.append("SELECT time_format(SEC_TO_TIME((" + msegundos + "/1000)),'%H:%i:%s')  as dato;");

        String dato = "";

        try {

            // connect to the database to run the formatting query...
            ConnectionManager connection = new ConnectionManager(getServerPoolName());

            try {
                // run the query and extract the formatted value..
                if (connection.executeQuery(s.toString())) {

                    if (connection.next()) {

                        dato = connection.getString("dato");
                    }
                }
            } catch (Exception e) {

                registerError("getDuracionMilliFormat.ConnectionManager", e);
            }
            // close the connection ...
            connection.close();
        } catch (Exception e) {
            registerError("getDuracionMilliFormat", e);
        }
        return dato;

    }
    
    /**
     * This method is used to initialize the form to filter the records
     */
    public void initFormFilters() {
        // Builds the standalone filter page: a frame with a filter panel whose form holds the two
        // dates, the executive selector and a search button, followed by an iframe for results.
        // The frame is added to the page only after it is fully built.
        initApplicationFrame(appListTitle, false, false);

        Layout mainLayout = frame.addPanel(this.getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);

        mainLayout.addRow();
        mainLayout.addCol("100%");

        String tamRow = "45px";
        String margen = "2%";

        form = addForm("ProspectosRecepcion");

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        // The start date defaults to day 1 of the current month and the end date to today,
        // matching the fallbacks in fechaInicio and fechaFin.
        form.add(getInputDate("IdFechaInicio", "Fecha Inicio de Sesión", getCurrentYear(), getCurrentMonth(), 1));
        form.addCol(margen);

        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin", "Fecha fin de Sesión", getCurrentYear(), getCurrentMonth(), getCurrentDay()));
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        // Same executive query and group rule as the dashboard selector, but shown to every
        // profile.
        InputSelect tipoStatus = new InputSelect("IdEjecutivo", "Ejecutivo", false);
        tipoStatus.addOption("", "(TODOS)");
        String idGrupo = getSessionValue("IdGrupo");
        String s = "";

        s += "  Select  a.IdEjecutivo, concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno)  as Ejecutivo\n"
                + " From \n" + getDealerDatabase() + ".Ejecutivos a,   sicopdb.usuarios b\n"
                + " Where   \n"
                + " a.IdEjecutivo=b.IdUsuario and \n"
                + " b.IdPerfil=3 and  a.IdDistribuidor='" + getSessionValue("IdDistribuidor") + "' and \n"
                + " a.activo <>0   \n";

        if (idGrupo != null && !(idGrupo.equalsIgnoreCase("0000000000"))) {

            s += " and a.IdGrupo = '" + idGrupo + "'  \n";

        }

        if (idGrupo != null && !(idGrupo.equalsIgnoreCase("0000000000"))) {

            s += " and a.IdGrupo = '" + idGrupo + "'  \n";

        }

        s += " Group by\n"
                + " IdEjecutivo order by Ejecutivo;";

        tipoStatus.addOptions(getServerPoolName(), s);
        form.add(tipoStatus);
        form.addCol(margen);

        form.addRow(tamRow);

        form.addCol("90%");
        form.addCol();
        // Search posts with boton=filter, an empty back value and Reporte=1, and shows results in
        // the MainFrameRecordDisplay target.
        form.add(
                new Button("Buscar",
                        getSystemImage("actions/search.png"),
                        "Permite buscar con los filtros seleccionados.")
                .addParameter("boton", "filter")
                .addParameter("back", "")
                .submit("onclick",
                        getURL(appURL + "results.html?Reporte=1"),
                        false,
                        "MainFrameRecordDisplay"));

        form.addCol(margen);

        mainLayout.add(form);
        mainLayout.addRow();
        mainLayout.addCol();
        frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame", "report", null, "height: 100%; width: 100%;"));
        super.add(frame);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        // No summary query exists for this page; any caller of getSummarySentence gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getTotalTiempo() {
        return totalTiempo;
    }

    public void setTotalTiempo(int totalTiempo) {
        this.totalTiempo = totalTiempo;
    }

    /**
     * The outer query lists each executive with any survey in the range. The subquery counts that
     * executive's distinct prospects for the IdGuia survey whose detail id appears in the results
     * table. The survey id is read straight from the request, escaped, and also stored in
     * idEncuesta.
     */
    public String getSentenceGuias(String tipoGuia,String inicio, String fin) {
        String sesiones = "";
        
          String guiasQuery = " (SELECT COUNT(DISTINCT c.IdProspecto) FROM "+getDealerDatabase()+".encuestasprospectos c ";
          String w = " WHERE  c.IdEjecutivo =  a.IdEjecutivo And "
                  + " c.inicio Between '"+inicio+" 00:00:00' And '"+fin+" 23:59:59' And "
                  + " c.IdDetalleEncuesta in "
                  + "(SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados) And ";

            guiasQuery += w+ " c.IdEncuesta='"+escapeSql(getParameter("IdGuia"))+"') AS guiasTipo ";
            idEncuesta = getParameter("IdGuia");
                 

          
          // DISTINCT is needed because the outer join yields one row per survey record; with it
          // each executive appears once, ordered by name.
          sesiones = " SELECT  DISTINCT a.IdEjecutivo,  concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) as Ejecutivo, " +
                  guiasQuery+
                  " FROM "+getDealerDatabase()+".encuestasprospectos a,  "+getDealerDatabase()+".ejecutivos b  "
                  + "WHERE  a.IdEjecutivo = b.IdEjecutivo "
                  + "And  a.inicio Between '"+inicio+" 00:00:00' And '"+fin+" 23:59:59' "
                  + "  Order by Ejecutivo";
        
        return sesiones;
    }
    
    /**
     * Pads month and day to two digits, so month 3 and day 7 give "Y-03-07". It clears this user's
     * staging rows, calls the procedure once per day offset in the range and returns a SELECT over
     * the refilled rows.
     */
    private String getSentenceMSSesionesNuevo() {
        int yearInicio = isValidParameter("IdFechaInicioYear") ? getParameterInteger("IdFechaInicioYear") : getCurrentYear();
        int monthInicio = isValidParameter("IdFechaInicioMonth") ? getParameterInteger("IdFechaInicioMonth") : getCurrentMonth();
        int dayInicio = isValidParameter("IdFechaInicioDay") ? getParameterInteger("IdFechaInicioDay") : getCurrentDay();
        int year = isValidParameter("IdFechaFinYear") ? getParameterInteger("IdFechaFinYear") : getCurrentYear();
        int month = isValidParameter("IdFechaFinMonth") ? getParameterInteger("IdFechaFinMonth") : getCurrentMonth();
        int day = isValidParameter("IdFechaFinDay") ? getParameterInteger("IdFechaFinDay") : getCurrentDay();
        String inicio= "0";
        String fin= "0";
        
        if(10>monthInicio)
            inicio= yearInicio+"-"+0+monthInicio;
            else inicio= yearInicio+"-"+monthInicio;
        
            if(10>month)
            fin= year+"-"+0+month;
            else fin= year+"-"+month;
            
        if(10>dayInicio)
            inicio= inicio+"-"+0+dayInicio;
            else inicio= inicio+"-"+dayInicio;
            
                if(10>day)
                fin= fin+"-"+0+day;
                else fin= fin+"-"+day;

        DateIni = inicio+ " 00:00:00";
        DateFin = fin+" 23:59:59";
        
       // Only rows for the current IdUsuario are removed, so each user's report starts from an
       // empty staging set.
       String d = "DELETE FROM "+getDealerDatabase()+".analisissesionesdiario WHERE IdUsuario = '"+getSessionValue("IdUsuario")+"'";

        ConnectionManager delete = new ConnectionManager(getServerPoolName());
        delete.execute(d);
        delete.close();
        
        // DATEDIFF gives the number of days between the bounds; for a range from the 1st to the
        // 3rd it is 2, and the loop below calls insertInfo with offsets 0, 1 and 2.
        String dias = "SELECT DATEDIFF('"+fin+"' , '"+inicio+"') AS Num";
        
        ConnectionManager dia = new ConnectionManager(getServerPoolName());
        int numD = 0;
        if (dia.executeQuery(dias)) {
            if (dia.next()) {
                numD = dia.getInt("Num");
            }
        }
        dia.close();
       
        // When fin is before inicio, numD is negative and the loop never runs; this flag then
        // triggers a single call with that negative offset.
        Boolean dif =false;
        for (int i = 0; i <=numD; i++) {
        insertInfo(inicio, fin,i);
        dif=true;     
        }
        
        if(dif==false){
            insertInfo(inicio, fin,numD);
        }
        
        String sesiones = "SELECT * FROM "+getDealerDatabase()+".analisissesionesdiario WHERE IdUsuario = '"+getSessionValue("IdUsuario")+"'";

           if (isValidParameter("IdEjecutivo")) {
               sesiones += " AND IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"' ";
           }
        // Profile "3" users are limited to their own rows, in addition to any chosen executive.
        if ("3".equalsIgnoreCase(getSessionValue("IdPerfil"))) {
                sesiones+= " AND IdEjecutivo='"+getSessionValue("IdUsuario")+"' ";
        }

        // Compares the date-only bounds, with a trailing space inside the quotes, against fecha;
        // rows come back ordered by day, then executive name in descending order.
        sesiones+= " AND fecha between '"+inicio+" ' and '"+fin+" '  Order by fecha, Ejecutivo desc;";
        
                   
        return sesiones;
    }
    
       /**
        * Runs the staging procedure for the session user, the padded range and one day offset; the
        * offset is passed as a quoted string and the result is not checked.
        */
       public void insertInfo(String inicio, String fin, int numD) {
        String query = "CALL "+getDealerDatabase()+".ReporteHistorialSesiones('"+getSessionValue("IdUsuario")+"', '"+inicio+"', '"+fin+"', '"+numD+"')";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        connectionManager.executeQuery(query);
        connectionManager.close();
    }
       
       /**
        * Inner Runnable, so it reads the page's DateIni, DateFin and system parameters and writes
        * the outer LE flag. Any exception is swallowed, and the flag is set afterwards so the wait
        * loop can finish.
        */
       class Thread1T implements Runnable {
            @Override
            public void run() {
                try {
                    ConnectionManager SPLE = getConnectionManager(getServerPoolName());
                    // Passes the TomarLlamada system parameter as the last argument.
                    String sple = "Call "+getDealerDatabase()+".ReporteSesionesLET('"+getSessionValue("IdUsuario")+"', '"+DateIni+"', '"+DateFin+"', '"+TomarLlamada+"')";
                    SPLE.executeQuery(sple);
                    SPLE.close();
                } catch (Exception ex) {
                }
                LE = true;
            }
        }
       
       /**
        * Same pattern as Thread1T, for the lead-survey procedure, with EncuestaLead; it raises IL.
        */
       class Thread2T implements Runnable {
            @Override
            public void run() {
                try {
                    ConnectionManager SPIL = getConnectionManager(getServerPoolName());
                    String spil = "Call "+getDealerDatabase()+".ReporteAnalisisSesionesILT('"+getSessionValue("IdUsuario")+"', '"+DateIni+"', '"+DateFin+"', '"+EncuestaLead+"')";
                    SPIL.executeQuery(spil);
                    SPIL.close();
                } catch (Exception ex) {
                }
                IL = true;
            }
       }
       
       /**
        * Same pattern, for the customer-survey procedure, with EncuestaClientes; it raises BD.
        */
       class Thread3T implements Runnable {
            @Override
            public void run() {
                try {
                    ConnectionManager SPBD = getConnectionManager(getServerPoolName());
                    String spbd = "Call "+getDealerDatabase()+".ReporteAnalisisSesionesBDT('"+getSessionValue("IdUsuario")+"', '"+DateIni+"', '"+DateFin+"', '"+EncuestaClientes+"')";
                    SPBD.executeQuery(spbd);
                    SPBD.close();
                } catch (Exception ex) {
                }
                BD = true;
            }
       }
       
       /**
        * Same pattern, for the unsold-follow-up procedure, with EncuestaSeguimientoNoVendidos; it
        * raises SNV.
        */
       class Thread4T implements Runnable {
            @Override
            public void run() {
                try {
                    ConnectionManager SPSNV = getConnectionManager(getServerPoolName());
                    String spsn = "Call "+getDealerDatabase()+".ReporteSesionesSNVT('"+getSessionValue("IdUsuario")+"', '"+DateIni+"', '"+DateFin+"', '"+EncuestaSeguimientoNoVendidos+"')";
                    SPSNV.executeQuery(spsn);
                    SPSNV.close();
                } catch (Exception ex) {
                }
                SNV = true;
            }
       }
       
       /**
        * Same pattern, for the floor procedure, with the first-floor-contact type; it raises Piso.
        */
       class Thread5T implements Runnable {
            @Override
            public void run() {
                try {
                    ConnectionManager SPP = getConnectionManager(getServerPoolName());
                    String spp = "Call "+getDealerDatabase()+".ReporteSesionesPT('"+getSessionValue("IdUsuario")+"', '"+DateIni+"', '"+DateFin+"', '"+tipoContPiso+"')";
                    SPP.executeQuery(spp);
                    SPP.close();
                } catch (Exception ex) {
                }
                Piso = true;
            }
       }
         
       /**
        * Adds the four contact columns of the staging row for this executive, session user and
        * date; only inicio is matched against Fecha, and the result defaults to "0" when no row
        * exists.
        */
       private String getContactosNuevo(String inicio, String fin, String idEjecutivo) {
        String query = "SELECT (ContactosLE + ContactosIL + ContactosBD + ContactosSNV) AS valor FROM "+getDealerDatabase()+".analisissesionesdiario WHERE IdEjecutivo = '"+idEjecutivo+"' AND IdUsuario = '"+getSessionValue("IdUsuario")+"' AND Fecha = '"+inicio+"'";

        String contactos = "0";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                contactos = connectionManager.getString("valor");
            }
        }
        connectionManager.close();

        return contactos;
    }
    
    /**
     * Adds the four appointment columns of the same staging row, matching the date against inicio
     * only and defaulting to "0".
     */
    private String getCitasNuevo(String inicio, String fin, String idEjecutivo) {
        String query = "SELECT (CitasAgendadasLE + CitasAgendadasIL + CitasAgendadasBD + CitasAgendadasSNV) AS valor FROM "+getDealerDatabase()+".analisissesionesdiario WHERE IdEjecutivo = '"+idEjecutivo+"' AND IdUsuario = '"+getSessionValue("IdUsuario")+"' AND Fecha = '"+inicio+"'";

        String citas = "0";

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(query)) {
            if (connectionManager.next()) {
                citas = connectionManager.getString("valor");
            }
        }
        connectionManager.close();

        return citas;
    }

}
