/*
 * Marks a prospect's visits as rescheduled and then rebuilds the administrator's grid of pending
 * visits. The constructor builds start and end dates from year, month and day parameters and
 * checks the span against the session limit DiasConsultaReporte. It also rejects an inverted
 * range. It then requires IdProspecto and a valid session before getUpdateReagendar sets the
 * visits' Status to 'S'. On success, it clears the grid and refills it from
 * getSentenceReagendarAdministrador for the same range. getSentenceNoshow counts each prospect's
 * missed follow-ups, both to apply the Filtro choice and to fill the last column. Messages, grid
 * rows and errors all go through the response script.
 */
package com.caldedex.web.pages.admin.dashboard.reagendaradministrador;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateReagendarPage extends CALDEDEXCommonComponents
{

    public UpdateReagendarPage( HttpServletRequest request, HttpServletResponse response )
    {
        super( request, response );

        Calendar c = Calendar.getInstance(); 
        DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        Calendar fechaInicio = new GregorianCalendar();
        // Calendar months are zero-based, hence the -1; hour and minute keep the time at which
        // each calendar was created, which the rounding of the span absorbs.
        fechaInicio.set( getParameterInteger( "InicioSYear" ), getParameterInteger( "InicioSMonth" ) - 1, getParameterInteger( "InicioSDay" ) );
        // Each date is formatted as yyyy-MM-dd, which the grid query extends to 00:00:00 and
        // 23:59:59.
        String fechaInicioText = "" + dateFormat.format( fechaInicio.getTime() );
        
        Calendar fechafin = new GregorianCalendar();
        fechafin.set( getParameterInteger( "FinSYear" ), getParameterInteger( "FinSMonth" ) - 1, getParameterInteger( "FinSDay" ) );
        String fechaFinText = "" + dateFormat.format( fechafin.getTime() );
       
        // The span is the number of whole days between both dates, rounded so that a daylight
        // saving shift of an hour does not change the count.
        long dias = Math.round( ( fechafin.getTimeInMillis() - fechaInicio.getTimeInMillis() ) / 86400000.0 );
        
        // The range error stops the update below.
        if( dias >= getSessionInteger( "DiasConsultaReporte" ) )
        {
            // A span equal to the session limit is already rejected: with a limit of 31, a 31-day
            // span fails here and a 30-day span passes.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle( "Filtro de Prospectos a Reagendar" );
            getResponseScript().addError( "Rango de fechas invalido, (Rango permitido no mayor a "+getSessionValue( "DiasConsultaReporte" )+" días)." );
            getResponseScript().showMessage();
        }
        // An inverted range also stops the update.
        else if(fechaInicio.after(fechafin))
        {
            // A negative span is always below the limit, so an inverted range passes the first
            // check and is caught only here.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle( "Filtro de Prospectos a Reagendar");
            getResponseScript().addError("Rango de fechas invalido, La fecha de Inicio no puede ser mayor a la Fecha de Fin");
            getResponseScript().showMessage();
        }
        else
        {
            // The prospect must be selected and the session valid before any update; the grid is
            // refreshed only after the update reports success.
            if( isValidParameter( "IdProspecto" ) )
            {
                if( isValidSession() )
                {
                    boolean ban = getUpdateReagendar( getParameter( "IdProspecto" ) );

                    if( ban )
                    {
                        getResponseScript().cleanMessage();         
                        getResponseScript().setMessageTitle( "Reagendar" );
                        getResponseScript().addMessage("Se ha actualizado la cita.");
                        getResponseScript().showMessage();
                        // The grid is selected by its frame id and emptied before rows are added,
                        // so it shows only the new query results.
                        getResponseScript().setGridObject( "idFrameReagendarAdministradorGrid" );
                        getResponseScript().cleanObject();

                        // i is the 1-based row number and is incremented only when a row is added,
                        // so numbering stays consecutive after filtering.
                        int i = 1;
                        try
                        {
                            ConnectionManager connection = getConnectionManager( getServerPoolName() );
                            try
                            {
                               // The Filtro parameter is passed as the Status argument, and the
                               // Areagendar survey id is returned unchanged as the IdEncuesta
                               // column of every row.
                               if( connection.executeQuery( getSentenceReagendarAdministrador(getParameter( "Filtro" ),
                                                                                              getParametroDeSistema( "Areagendar", "IdEncuesta" ),
                                                                                              fechaInicioText,
                                                                                              fechaFinText,
                                                                                              getParameter( "IdEjecutivo" ),
                                                                                              getParametroDeSistema( "Digitalizacion", "TipoActividadDetalle" ),
                                                                                              getParametroDeSistema( "Visitas", "TipoActividad" ) ) ) )
                                {
                                    while( connection.next() )
                                    {
                                        // Filtro "-1" lists every row, "2" every unrated row (the query
                                        // keeps them), "1" lists prospects with exactly one miss and "0"
                                        // those with more than one. Any other value leaves the grid empty.
                                        // The miss count is queried once for the check and again for the column.
                                        if("-1".equals(getParameter( "Filtro" )) || "2".equals(getParameter( "Filtro" )))
                                        { 
                                                // The order of the setGridValue calls is the column
                                                // order: row number, prospect, follow-up, survey,
                                                // prospect name, status description, date, executive
                                                // and miss count.
                                                getResponseScript().addGridRow();
                                                getResponseScript().setGridValue( String.valueOf( i ) );
                                                getResponseScript().setGridValue( connection.getString("IdProspecto") );
                                                getResponseScript().setGridValue( connection.getString("IdSeguimiento") );
                                                getResponseScript().setGridValue( connection.getString("IdEncuesta") );
                                                getResponseScript().setGridValue( connection.getString("Prospecto") );
                                                getResponseScript().setGridValue( connection.getString("Descripcion") );
                                                getResponseScript().setGridValue( connection.getString("Fecha") );
                                                getResponseScript().setGridValue( connection.getString("Ejecutivo") );
                                                getResponseScript().setGridValue( String.valueOf(getSentenceNoshow( connection.getString("IdProspecto"),
                                                                                                                            getParametroDeSistema("Digitalizacion","TipoActividadDetalle"),
                                                                                                                            getParametroDeSistema( "Visitas", "TipoActividad" ))));
                                                i++;
                                        }
                                        else
                                        {
                                            if("1".equals(getParameter( "Filtro" )))
                                            {
                                                // Example: a prospect whose count is 1 is listed
                                                // when Filtro is "1"; one whose count is 2 is listed
                                                // when Filtro is "0" and not when it is "1".
                                                if(1==getSentenceNoshow( connection.getString("IdProspecto"),getParametroDeSistema("Digitalizacion","TipoActividadDetalle"),getParametroDeSistema( "Visitas", "TipoActividad") ))
                                                {
                                                    
                                                    getResponseScript().addGridRow();
                                                    getResponseScript().setGridValue( String.valueOf( i ) );
                                                    getResponseScript().setGridValue( connection.getString("IdProspecto") );
                                                    getResponseScript().setGridValue( connection.getString("IdSeguimiento") );
                                                    getResponseScript().setGridValue( connection.getString("IdEncuesta") );
                                                    getResponseScript().setGridValue( connection.getString("Prospecto") );
                                                    getResponseScript().setGridValue( connection.getString("Descripcion") );
                                                    getResponseScript().setGridValue( connection.getString("Fecha") );
                                                    getResponseScript().setGridValue( connection.getString("Ejecutivo") );
                                                    getResponseScript().setGridValue( String.valueOf(getSentenceNoshow( connection.getString("IdProspecto"),
                                                                                                                                getParametroDeSistema("Digitalizacion","TipoActividadDetalle"),
                                                                                                                                getParametroDeSistema( "Visitas", "TipoActividad" ))));
                                                    i++;
                                                }
                                               
                                            }
                                            else
                                            {
                                                if("0".equals(getParameter( "Filtro" )))
                                                {
                                                    if(1<getSentenceNoshow( connection.getString("IdProspecto"),getParametroDeSistema("Digitalizacion","TipoActividadDetalle"),getParametroDeSistema( "Visitas", "TipoActividad") ))
                                                    {
                                                       getResponseScript().addGridRow();
                                                        getResponseScript().setGridValue( String.valueOf( i ) );
                                                        getResponseScript().setGridValue( connection.getString("IdProspecto") );
                                                        getResponseScript().setGridValue( connection.getString("IdSeguimiento") );
                                                        getResponseScript().setGridValue( connection.getString("IdEncuesta") );
                                                        getResponseScript().setGridValue( connection.getString("Prospecto") );
                                                        getResponseScript().setGridValue( connection.getString("Descripcion") );
                                                        getResponseScript().setGridValue( connection.getString("Fecha") );
                                                        getResponseScript().setGridValue( connection.getString("Ejecutivo") );
                                                        getResponseScript().setGridValue( String.valueOf(getSentenceNoshow( connection.getString("IdProspecto"),
                                                                                                                                    getParametroDeSistema("Digitalizacion","TipoActividadDetalle"),
                                                                                                                                    getParametroDeSistema( "Visitas", "TipoActividad" ))));
                                                        i++;
                                                    }
                                                     
                                                }
                                                
                                            }
                                        }
                                        
                                    }
                                }
                            }

                            catch( Exception e )
                            {
                                // Query or row errors are logged under
                                // "initGrid.ConnectionManager", and the connection is still closed
                                // on the next line.
                                registerError( "initGrid.ConnectionManager", e );
                            }
                            connection.close();
                        }
                        catch( Exception e )
                        {
                                // Errors from obtaining or closing the connection are logged under
                                // "initGrid"; the success message is already shown by then.
                                registerError( "initGrid", e );
                        }

                    }
                }
                else
                {
                    // An invalid session reaches this error message even though no update was
                    // attempted.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle( "Reagendar" );	
                    getResponseScript().addError( "Se ha generado un error a la hora de actualizar la cita." );
                    getResponseScript().showMessage();
                }
            }
            else
            {
                // Without a valid IdProspecto, nothing is updated and the grid is left as it was.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle( "Reagendar" );
                getResponseScript().addError( "Es Necesario Seleccionar un prospecto" );
                getResponseScript().showMessage();

            }
        }
    }  

     
    /**
     * Sets Status to 'S' on every visit of the prospect in prospectosvisitasdeldia and returns
     * true when execute reports success; the connection is closed in both cases.
     */
    private boolean getUpdateReagendar( String IdProspecto )
    {
        boolean bo = false;
        
        ConnectionManager update = getConnectionManager( getServerPoolName() );
        if( update.execute( "Update " + getDealerDatabase() + ".prospectosvisitasdeldia set Status= 'S' where IdProspecto= '" + escapeSql( IdProspecto ) + "' " ) )
        {
           bo = true;
        }
        update.close();
        
        return bo;
    }
    
    /**
     * obtiene todas las visitas que no trabajo el ejecutivo 
     * 
     * @return sentencia SQL de la consulta
    */
    protected String getSentenceReagendarAdministrador( String Status, String IdEncuesta, String Inicio, String Fin, String IdEjecutivo, String TipoActividadDetalle, String TipoActividad )
    {
        // Joins prospects b, follow-ups c, the day's visits a, brand visit statuses d and
        // executives e through WHERE conditions, with the survey id embedded as a literal column.
        String s = "    SELECT \n ";
        
               s+= "    b.IdProspecto,\n";
               s+= "    a.IdSeguimiento,\n";
               s+= "   '" + IdEncuesta + "' As IdEncuesta, \n ";
               s+= "    CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno)  as Ejecutivo,\n";
               s+= "    CONCAT(b.Nombre,\n" ;
               s+= "            ' ',\n";
               s+= "            b.segundoNombre,\n";
               s+= "            ' ',\n";
               s+= "            b.Paterno,\n";
               s+= "            ' ',\n";
               s+= "            b.Materno) AS Prospecto,\n";
               s+= "    d.Descripcion,\n";
               s+= "DATE_FORMAT(a.Programada, '%d/%m/%Y') AS Fecha \n";
               s+= "FROM\n";
               s+= getDealerDatabase() + ".prospectos b,\n";
               s+= getDealerDatabase() + ".seguimientos c,\n" ; 
               s+= getDealerDatabase() + ".prospectosvisitasdeldia a,\n";
               s+= getBrandDatabase() + ".statusprospectosvisitas d,\n";
               s+= getDealerDatabase() + ".ejecutivos e\n";
               s+= "WHERE\n";
               // The visit's Programada must fall inside the whole days from Inicio to Fin, both
               // given as yyyy-MM-dd.
               s+= " a.Programada between '" + Inicio + " 00:00:00' and '" + Fin + " 23:59:59'\n";
        // An empty IdEjecutivo leaves out the owner filter, so visits of every executive are
        // listed.
        if ( !IdEjecutivo.equals( "" ) )
        {
            s+= "  AND  b.IdPropietario = '" + escapeSql( IdEjecutivo ) + "'\n";
        }
               s+= " AND b.IdPropietario = e.IdEjecutivo\n";
               s+= " AND b.IdPropietario = c.IdPropietario\n";
               s+= " AND c.IdSeguimiento = a.IdSeguimiento\n";
               s+= " AND a.IdProspecto = b.IdProspecto\n";
               s+= " AND a.Status = d.Status\n";
        // Status "1" adds a condition that excludes successful follow-ups, "2" (unrated) keeps the
        // visits still in their initial status. "-1", "0" and any other value add nothing here.
        if ( !Status.equalsIgnoreCase( "-1" ) )
        {
            if ( Status.equals( "1" ) )
            { 
               s+= "        AND c.Exitosa <> 1\n";   
            }          
            if ( Status.equals( "2" ) )
            {
               s+= "        AND a.Status = 'I'\n";
            }
        }
               // Whatever Status is, only visits in status 'N' or 'I' are kept; with Status "2"
               // this narrows to 'I' alone.
               s+= " AND (a.Status = 'N' Or a.Status = 'I')\n";
               // TipoActividad is inserted unquoted inside IN (...), so it must already be a
               // comma-separated list that is valid in SQL.
               s+= "AND c.IdTipoActividad IN (" + TipoActividad + ") \n ";
               // Grouping by prospect returns one row per prospect, so each prospect appears once
               // in the grid even with several visits in the range.
               s+= " GROUP BY b.IdProspecto\n";
               s+= " ORDER BY  Prospecto ASC;";

        return s;
    }
    
    /**
     * Counts the distinct follow-ups linked to the prospect's visits that fall within the given
     * activity types and not under the excluded detail type. A follow-up counts when Cumplida
     * equals 1900, or otherwise when Exitosa is not 1. The method returns 0 when the query fails
     * or throws.
     */
    protected int getSentenceNoshow(String IdProspecto,String TipoActividadDetalle,String TipoActividad)
    {
        int total = 0;
        
        String s  = " select count(DISTINCT b.IdSeguimiento) As Faltas\n";
               s += "FROM\n";
               s += getDealerDatabase() + ".prospectosvisitasdeldia a,\n";
               s += getDealerDatabase() + ".seguimientos b\n";
               s += "WHERE\n";
               s += " b.IdSeguimiento = a.IdSeguimiento\n";
               s += "AND (b.Cumplida = 1900 or (b.Cumplida<>1900 and b.Exitosa <> 1))";
               s += "AND b.IdTipoActividadDetalle <> '" + TipoActividadDetalle + "'\n";
               s += "AND  b.IdProspecto = '" + IdProspecto + "'\n";
               s += "AND b.IdTipoActividad IN (" + TipoActividad + ") \n";
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            try
            {
                if( connection.executeQuery( s ) )
                {
                    // The count query yields a single row, so the loop leaves total equal to that
                    // row's Faltas value.
                    while( connection.next() )
                    {
                        total = connection.getInt("Faltas");
                    }
                }
            }
            catch( Exception e )
            {
                registerError( "initGrid.ConnectionManager", e );
            }
            connection.close();
        }
        catch( Exception e )
        {
            registerError( "initGrid", e );
        }    
        
        return total;
    }

    /* escapa un valor para usarlo dentro de una cadena SQL entre comillas simples */
    private static String escapeSql( String value )
    {
        // Doubles backslashes and then single quotes, so O'Neil becomes O''Neil; null passes
        // through unchanged.
        return value == null ? null : value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }

 }
