/*
 * On each process call, unless system parameter eMail/DetenerDescarga is "1", it starts a
 * background EmailService thread on INBOX once per session, but only when the account login is
 * valid. Server, port and the testing flag come from system parameters. The ServicioeMail session
 * attribute prevents a second start, and the service object is also kept in the session. If the
 * session holds an emailErrorMessage, the account may be flagged as failing login and an error
 * dialog opens. The mail list is refreshed in every case.
 */
package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.email.EmailService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage 
{
	
	
	protected void verifyeMailAccount()
	{
		
	}

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response);
        
    }
    
    
    @Override
    public boolean process()
    {
        if (!getParametroDeSistema("eMail", "DetenerDescarga").equalsIgnoreCase("1"))
        {
	        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
	        ejecutivosDatos.search();
	        try {
	        	// The flag is set before the thread starts, so later requests in the same session
	        	// skip this block.
	        	if (ejecutivosDatos.isLoginCorrecto() && request.getSession(false).getAttribute("ServicioeMail") == null) {
	        		request.getSession(false).setAttribute("ServicioeMail",true);
					EmailService email = new EmailService(getParametroDeSistema("eMail", "Servidor"), getParametroDeSistema("eMail", "Puerto"), "sicopbdc", "root", "DB_PASSWORD_PLACEHOLDER",
									("1".equals(getParametroDeSistema("eMail", "Testing")))?true:false,
									getSessionValue("IdUsuario"),
					request.getSession(false),
					"INBOX");
					Thread thread = new Thread(email);
					thread.start();
					request.getSession(false).setAttribute("ServicioeMailObject",email);
	                // Checked right after the thread starts, so it sees whatever error message the
	                // session already holds at that moment.
	                if(request.getSession(false).getAttribute("emailErrorMessage") != null && request.getSession(false).getAttribute("emailErrorMessage").toString().length() > 0)
	                {
	                    
	                    setLoginIncorrecto(ejecutivosDatos.getIdCuentaCorreo(), request.getSession(false).getAttribute("emailErrorMessage").toString());
	                    setSessionVariable("Error.Message", new ErrorMessage(ejecutivosDatos.getIdCuentaCorreo(), request.getSession(false).getAttribute("emailErrorMessage").toString(), ejecutivosDatos.geteMail()));
	                    getResponseScript().openModalDialog("Error de env\u00edo", "email/manager/error.html");
	                } 
	        	}
	        }	
	        catch (Exception ex) 
	        {
	         // Any exception from starting the service is registered, and the mail list refresh
	         // below still runs.
	         registerError("process.EmailService",ex);
	        }
	        
	
	        
        }
        processMailList();
        return super.process();
    }
    
    /**
     * Sets LoginCorrecto to 0 only when the message contains one of three failure phrases in
     * all-upper or all-lower case. A failing update is registered, and the connection is then
     * closed either way.
     */
    private void setLoginIncorrecto(String idCuentaCorreo, String mensaje)
    {
        try 
        {
            ConnectionManager connection = getConnectionManager(getBDCDatabaseName());
            try
            { 
                if(mensaje.contains("INVALID LOGIN") || mensaje.contains("AUTHENTICATION FAILED") || mensaje.contains("BAD USERNAME OR PASSWORD") ||
                		mensaje.contains("INVALID LOGIN".toLowerCase()) || mensaje.contains("AUTHENTICATION FAILED".toLowerCase()) || mensaje.contains("BAD USERNAME OR PASSWORD".toLowerCase()))
                {
                    connection.execute("Update sicopbdc.cuentasdecorreo Set LoginCorrecto = 0 Where IdCuentaCorreo = '" + idCuentaCorreo + "'");
                } 
            } 
            catch (Exception e) 
            {
                registerError("ConnectionManager", e);
            }
            connection.close();
        }
        catch (Exception e)
        {
            registerError("setLoginIncorrecto", e);
        }
    }
}
