/*
 * Keeps a per-executive access log in the dealer database's BitacoraAccesosEjecutivos table, where
 * an open session is a row whose Fin still holds the year-1900 default. logIn first closes stale
 * sessions for every service type, then inserts a row only if the executive has no open type-0
 * session started today; logOut stamps Fin on that same row. All times take the server's Now() as
 * Mexico City time and shift it to zonaHoraria. Every method opens its own ConnectionManager,
 * prints and swallows exceptions, and closes the connection in finally.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;

public class BitacoraAccesos 
{
    /**
     * Service types are stored in the Tipo column by their numeric value; rows inserted by logIn
     * get the column default 0, the first constant.
     */
    public enum TiposServicios{
        Seekop(0),
        MercadoLibre(1),
        WhatsApp(2);
        
        private int value;

        public int getValue() {
            return value;
        }
        
        TiposServicios(int value){
          this.value=value;
        }
    }

	public void logIn(String serverPoolName, String dealerDataBase, String idEjecutivo, String fecha, HttpServletRequest URLrequest, String zonaHoraria)
	{
        ConnectionManager conn = null;
		
		// Creating the table when it is missing lets the first login for a dealer database
		// succeed; the defaults mark a new row as open (Fin in 1900) and of type 0.
		String create =
			"CREATE TABLE IF NOT EXISTS " + dealerDataBase + ".BitacoraAccesosEjecutivos (\n" +
            "\tIdLogin INT NOT NULL AUTO_INCREMENT,\n" +
			"\tIdEjecutivo VARCHAR(10) NOT NULL DEFAULT '',\n" +
            "\tInicio DATETIME NOT NULL DEFAULT '1900-01-01 00:00:00',\n" +
            "\tFin DATETIME NOT NULL DEFAULT '1900-01-01 00:00:00',\n" +
            "\tSessionId VARCHAR(500) NOT NULL DEFAULT '',\n" +
            "\tURLrequest VARCHAR(500) NOT NULL DEFAULT '',\n" +
            "\tTipo INT NOT NULL DEFAULT 0,\n" +
			"PRIMARY KEY (IdLogin));"; 

        // Stale sessions are closed before the lookup, so a session left open from yesterday or
        // from today's early window is closed and does not block a new row.
        setCerrarSessiones(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria);
        
        String idLogin = getUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria);
        
        // An empty id means no open session today; a non-empty one makes this call a no-op, so
        // repeated logins reuse the existing row.
        if("".equals(idLogin)) {
            try {
                conn = new ConnectionManager(serverPoolName);

                // The insert runs only when execute on the create statement returns true.
                if(conn.execute(create, false)) {
                    conn.execute(
                        "Insert Ignore Into " + dealerDataBase + ".BitacoraAccesosEjecutivos (IdEjecutivo, Inicio, SessionId, URLrequest) " +
                        "Values ('" + idEjecutivo + "', Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), '" + escapeSqlLiteral(URLrequest.getRequestedSessionId()) + "', '" + escapeSqlLiteral(URLrequest.getRequestURL().toString()) + "');", false
                    );
                }
            } catch (Exception e) {
                System.out.println("BitacoraLogin.logIn " + e);
            } finally {
                if(conn != null) conn.close();
            }
        } 
	}
	
	private static String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Closes the row getUltimaSessionAbierta finds by setting its Fin to the current local time.
	 */
	public void logOut(String serverPoolName, String dealerDataBase, String idEjecutivo, String fecha, HttpServletRequest URLrequest, String zonaHoraria)
	{
        String idLogin = getUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria);
    
        // With no open session today, nothing is updated.
        if(!"".equals(idLogin)) {
            ConnectionManager conn = null;
		
            try {
                conn = new ConnectionManager(serverPoolName);
            
                conn.execute(
                  "Update " + dealerDataBase + ".BitacoraAccesosEjecutivos " + 
                  "Set Fin = Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') Where (IdLogin = '" + idLogin + "');", false);
            } catch(Exception e) {
                System.out.println("BitacoraLogin.logOut " + e);
            } finally {
                if(conn != null) conn.close();
            }
        }
	}
    
	/**
	 * Returns the IdLogin of the newest type-0 row started on today's local date with Fin still in
	 * 1900, or an empty string when there is none or the query fails.
	 */
	public String getUltimaSessionAbierta(String serverPoolName, String dealerDataBase, String idEjecutivo, String zonaHoraria)
	{		
        String IdLogin = "";
        
		ConnectionManager conn = null;
		
		try {
			conn = new ConnectionManager(serverPoolName);
            
			// Matching is by date alone, so a session opened before local midnight is not found
			// after it.
			if(conn.executeQuery(
			"Select IdLogin From " + dealerDataBase + ".BitacoraAccesosEjecutivos " +
            "Where Tipo = 0 And Cast(Inicio As Date) = Cast(Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') As Date) And Year(Fin) = 1900 And IdEjecutivo = '" + idEjecutivo + "' " +
            "Order By Inicio Desc Limit 1;")) {
                if(conn.next()) {
                    IdLogin = conn.getString("IdLogin");
                }
            }
		} catch(Exception e) {
            System.out.println("BitacoraLogin.logOut " + e);
		} finally	{
			if(conn != null) conn.close();
		}
        
        return IdLogin;
	}
    
    /**
     * Runs both passes for each of the three service types: first the previous-day pass, then
     * today's 02:00-03:00 pass.
     */
    private void setCerrarSessiones(String serverPoolName, String dealerDataBase, String idEjecutivo, String zonaHoraria)
    {
        setTerminoUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria, TiposServicios.Seekop, true);
        setTerminoUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria, TiposServicios.Seekop, false);

        setTerminoUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria, TiposServicios.MercadoLibre, true);
        setTerminoUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria, TiposServicios.MercadoLibre, false);

        setTerminoUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria, TiposServicios.WhatsApp, true);
        setTerminoUltimaSessionAbierta(serverPoolName, dealerDataBase, idEjecutivo, zonaHoraria, TiposServicios.WhatsApp, false);
    }
    
    // Closes the sessions still open from the previous day, or from today's 02:00-03:00 range, once the cutoff time has passed
    private void setTerminoUltimaSessionAbierta(String serverPoolName, String dealerDataBase, String idEjecutivo, String zonaHoraria, TiposServicios tipoServicio, boolean diaAnterior)
	{		
        String IdLogin = "";
        
		ConnectionManager conn = null;

        // Both queries pick, per executive, the row with the latest Inicio for this type and day,
        // and keep it only if Fin is still 1900. Neither filters by idEjecutivo, so matching rows
        // of every executive in the table are closed.
        String querySelect;
        if(diaAnterior) {
            querySelect = 
                "Select \n" + 
                "\ta.IdLogin, a.IdEjecutivo, a.Inicio, a.Fin, a.SessionId, a.URLrequest, a.Tipo \n" + 
                "From \n" + 
                "\t" + dealerDataBase + ".BitacoraAccesosEjecutivos a Inner Join \n" +
                "    (Select b.IdEjecutivo, Max(b.Inicio) as max_inicio \n" + 
                "     From " + dealerDataBase + ".BitacoraAccesosEjecutivos b \n" + 
                "     Where b.Tipo = " + tipoServicio.getValue() + " And Cast(b.Inicio As Date) = Cast(Convert_TZ(DATE_SUB(Now(), INTERVAL 1 DAY), 'America/Mexico_City', '" + zonaHoraria + "') As Date) \n" +
                "     Group by b.IdEjecutivo) datos On (a.Inicio = datos.max_inicio And a.IdEjecutivo = datos.IdEjecutivo)\n" +
                "Where \n" + 
                "\ta.Tipo = " + tipoServicio.getValue() + " And \n" +
                "\tCast(a.Inicio As Date) = Cast(Convert_TZ(DATE_SUB(Now(), INTERVAL 1 DAY), 'America/Mexico_City', '" + zonaHoraria + "') As Date) And \n" + 
                "\tYear(a.Fin) = 1900 \n" +
                "Order By a.Inicio Desc;";
        } else {
        
		querySelect =
            "Select \n" + 
            "\ta.IdLogin, a.IdEjecutivo, a.Inicio, a.Fin, a.SessionId, a.URLrequest, a.Tipo \n" + 
            "From \n" + 
            "\t" + dealerDataBase + ".BitacoraAccesosEjecutivos a Inner Join \n" +
            "    (Select b.IdEjecutivo, Max(b.Inicio) as max_inicio \n" + 
            "     From " + dealerDataBase + ".BitacoraAccesosEjecutivos b \n" + 
            "     Where b.Tipo = " + tipoServicio.getValue() + " And Cast(b.Inicio As Date) = Cast(Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') As Date) And " +
			"      b.Inicio BETWEEN Convert_TZ(DATE_FORMAT(Now(), '%Y-%m-%d 02:00:00'), 'America/Mexico_City', '" + zonaHoraria + "') And Convert_TZ(DATE_FORMAT(Now(), '%Y-%m-%d 03:00:00'), 'America/Mexico_City', '" + zonaHoraria + "') \n" +
            "     Group by b.IdEjecutivo) datos On (a.Inicio = datos.max_inicio And a.IdEjecutivo = datos.IdEjecutivo)\n" +
            "Where \n" + 
            "\ta.Tipo = " + tipoServicio.getValue() + " And \n" +
            "\tCast(a.Inicio As Date) = Cast(Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') As Date) And \n" + 
            "\tYear(a.Fin) = 1900 And \n" +
			" a.Inicio BETWEEN Convert_TZ(DATE_FORMAT(Now(), '%Y-%m-%d 02:00:00'), 'America/Mexico_City', '" + zonaHoraria + "') And Convert_TZ(DATE_FORMAT(Now(), '%Y-%m-%d 03:00:00'), 'America/Mexico_City', '" + zonaHoraria + "') \n" +
            "Order By a.Inicio Desc;";
        }
        
		try {
			conn = new ConnectionManager(serverPoolName);
            
            // Gate: the previous-day pass runs only after 01:30 local time and today's pass only
            // after 08:00; before that the method closes nothing. For example, at 07:00 only
            // yesterday's sessions are closed.
            if(conn.executeQuery(
                "Select if(Cast(Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') As Time) > '" + (diaAnterior ? "01:30" : "08:00") + ":00', 1, 0) as CerrarSessiones;")) {
                if(conn.next()) {
                    if(conn.getBoolean("CerrarSessiones")) {
                        // The gate row is read before the same connection runs the select; each
                        // close goes through setCerrarSession, which opens its own connection.
                        if(conn.executeQuery(querySelect)) {
                            while(conn.next()) {
                                IdLogin = conn.getString("IdLogin");
            
                                if(!"".equals(IdLogin)) {
                                    setCerrarSession(serverPoolName, dealerDataBase, zonaHoraria, IdLogin, diaAnterior);
                                }
                            }
                        }
                    }
                }
            }
		} catch(Exception e) {
            System.out.println("BitacoraLogin.logOut " + e);
		} finally	{
			if(conn != null) conn.close();
		}
	}
    
    /**
     * Sets Fin of one row to today's date at the cutoff time: 01:30 for the previous-day pass and
     * 08:00 otherwise. The time is built from the server date taken as Mexico City time and
     * shifted to zonaHoraria, so a session opened yesterday ends at today's 01:30. Empty ids are
     * ignored.
     */
    public void setCerrarSession(String serverPoolName, String dealerDataBase, String zonaHoraria, String idLogin, boolean diaAnterior)
    {
        if(!"".equals(idLogin)) {
            ConnectionManager conn = null;
		
            try {
                conn = new ConnectionManager(serverPoolName);
            
                conn.execute(
                  "Update " + dealerDataBase + ".BitacoraAccesosEjecutivos " + 
                  "Set Fin = Convert_TZ(DATE_FORMAT(Now(), '%Y-%m-%d " + (diaAnterior ? "01:30" : "08:00") + ":00'), 'America/Mexico_City', '" + zonaHoraria + "') Where (IdLogin = '" + idLogin + "');", false);
            } catch(Exception e) {
                System.out.println("BitacoraLogin.logOut " + e);
            } finally {
                if(conn != null) conn.close();
            }
        }
    }
}
