/*
 * Answers the mobile login form with a JavaScript response. The procedure VerifyLoginDeAcceso in
 * the BDC database checks the escaped email and the encrypted password. On success, session values
 * are added from the same procedure in the corporate database and from DatosDeSesion for the user.
 * Access is then granted only inside the user's working hours, taken in the country's time zone.
 * The executive is then marked as in session, optionally marked free for chat, and redirected to
 * mobile/index.html.
 */
package com.caldedex.web.mobile;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.pages.JavaScriptResponse;
import com.caldedex.web.common.CALDEDEXCommonPage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyPage extends JavaScriptResponse
{
    public VerifyPage( HttpServletRequest request, HttpServletResponse response )
    {
        super( request, response );
        setValidateSession( false );
        
        // The password is encrypted rather than escaped before it is placed in the procedure call.
        if( validateSessionManager( "Call " + getBDCDatabaseName() + ".VerifyLoginDeAcceso('" + escapeSql( getParameter( "eMail" ) ) + "', '" + 
                                        encrypt( getParameter( "Password" ) ) + "');" ) )
        {
            getSessionManager().addValues( getServerPoolName(), "session", "Call " + getCorporateDatabase() + ".VerifyLoginDeAcceso('" + escapeSql( getParameter( "eMail" ) ) + "', '" + 
                                        encrypt( getParameter( "Password" ) ) + "');" );
            // These two queries run after the login values are added and filter on the session's
            // IdUsuario.
            getSessionManager().addValues(getServerPoolName(), "session","Select a.IdGrupo, a.AplicarCoaching " +
													"From " + getDealerDatabase() + ".DatosDeSesion a " + 
													"Where a.IdEjecutivo = '" + getSessionValue("IdUsuario" ) + "'");
            
            getSessionManager().addValues(getServerPoolName(), "session","Select * " +
													"From " + getDealerDatabase() + ".DatosDeSesion a " + 
													"Where a.IdEjecutivo = '" + getSessionValue("IdUsuario" ) + "'");
            
            if( isValidTime() )
            {
                try
                {
                    // The inner catch swallows update errors so the connection is still closed;
                    // only failures in getting or closing it reach the outer catch.
                    ConnectionManager connection = getConnectionManager( getBDCPoolName() );
                    try
                    {
                        connection.execute( "Update " + getBDCDatabaseName() + ".Ejecutivos " + "Set Sesion = 1 " + "Where IdEjecutivo = '" + getSessionValue( "IdUsuario" ) + "'" );
                    }
                    catch( Exception e )
                    {
                        registerError( "VerifyPage.ConnectionManager", e );
                    }
                    connection.close();
                }
                catch( Exception e )
                {
                    registerError( "VerifyPage", e );
                }
                try
                {//SE AGREGA VALIDACION EN CASO DE PARAMETRO 1 UPDATE A LIBRE AL INICIAR SESION
                    CALDEDEXCommonPage page = new CALDEDEXCommonPage(request, response);
                    // Only when system parameter ChatML/ValidarEstatus is "1" is the executive's
                    // row set to libre=1. Errors here are swallowed and do not block the login.
                    if("1".equals(page.getParametroDeSistema("ChatML", "ValidarEstatus"))){
                    try {     ConnectionManager cnn = new ConnectionManager(getServerPoolName());
                       String sql = "UPDATE " + getDatabaseDistribuidor()
                                       + ".configuracionejecutivosml SET libre=1,modificado=now()  where idejecutivo='"
                                       + getSessionValue("IdUsuario")+"'";			
                        
                                  cnn.executeUpdate(sql, false);
                                  cnn.close();

                        } catch (Exception e) {
                           
                        }
                        }
                }
                catch (Exception e) {
                           
                        }
                // Reached only inside working hours, after the session flag update.
                script.addValid( "Acceso concedido, redireccionando..." );
                script.redirect( getURL( "mobile/index.html" ), CommonConstants.TargetType.Top );
            }
            else
            {
                script.cleanMessage();
                script.setMessageTitle( "Acceso Restringido." );
                // Outside working hours no redirect happens, though the session values above were
                // already added.
                script.addInfo( "Horario laboral de " + getSessionValue( "HoraInicio" ) + " a " + getSessionValue( "HoraFin" ) );
                script.showMessage();
            }
        }
        else
        {
            script.addError( "Los datos proporcionados no son validos, favor de verificar." );
            script.showMessage();
        }
    }
    
    /**
     * Returns true at once when HoraInicio and HoraFin are both "00:00:00". Otherwise start, end
     * and current time are parsed with HH:mm, which ignores trailing seconds, and both ends are
     * inclusive. Example: 08:00:00 to 18:00:00 passes at 18:00 and fails at 18:01. A parse failure
     * is logged and yields false.
     */
    private boolean isValidTime( )
    {
        boolean b = false;
        DateFormat dateFormat = new SimpleDateFormat( "HH:mm" );
        
        if(getSessionValue( "HoraInicio" ).equals( "00:00:00" ) && getSessionValue( "HoraFin" ).equals( "00:00:00" ))
        {
            b = true;
        }
        else
        {
        try 
        {
            Date horaIni = dateFormat.parse( getSessionValue( "HoraInicio" ) );
            Date horaFin = dateFormat.parse( getSessionValue( "HoraFin" ) );
            Date horaSis;
	    // Colombia and every country other than Argentina use GMT-5; Argentina uses GMT-3.
	    if(getSessionValue("IdPais").equalsIgnoreCase("CO"))
            {
                horaSis = dateFormat.parse( getHora("GMT-5") );
            }
	    else
            {
                if(getSessionValue("IdPais").equalsIgnoreCase("AR"))
                {
                    horaSis = dateFormat.parse( getHora("GMT-3") );
                }
                else
                {
                    horaSis = dateFormat.parse( getHora("GMT-5") );
                }
	    }
            if( ( horaIni.before( horaSis ) || horaIni.equals( horaSis ) ) 
            && ( horaFin.after( horaSis ) || horaFin.equals( horaSis ) ) )
            {
                b = true;
            }
        } 
        catch ( ParseException ex ) 
        {
            Logger.getLogger( VerifyPage.class.getName() ).log( Level.SEVERE, null, ex );
        }
        }
        return( b );
    }
    
    private String getHora( String zonaHoraria )
    {
        Calendar gc = Calendar.getInstance();
	gc.setTimeZone( TimeZone.getTimeZone( zonaHoraria ) );
	// Hour and minute are not zero-padded, so 9:05 yields "9:5:00"; the HH:mm parse still reads it
	// as 09:05.
	int h = gc.get( Calendar.HOUR_OF_DAY );
	int m = gc.get( Calendar.MINUTE );
	String  horaSistema = String.valueOf( h ) + ":" + String.valueOf( m ) + ":00";
         
        return ( horaSistema );
    }

    // Escapes a value embedded in a quoted SQL literal
    private static String escapeSql( String value )
    {
        // Null passes through unchanged. Otherwise backslashes and single quotes are doubled, e.g.
        // a'b\c becomes a''b\\c.
        if( value == null )
        {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
}
