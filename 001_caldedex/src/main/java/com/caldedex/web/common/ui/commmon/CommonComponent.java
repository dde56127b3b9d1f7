/*
 * A base HTML control that gives page components one place to read request parameters, read and
 * write values in the user's SessionManager, and reach JNDI data sources. The main constructor
 * takes the SessionManager from the HTTP session, and the session helpers then read or write
 * through it. Parameter readers try a "Parameter"-prefixed name before the plain name and fall
 * back to empty strings, zero or false. Configuration lookups move from the dealer database to the
 * brand database and then to the BDC database. The resulting pool and database names come from
 * session values or servlet context init parameters.
 */
package com.caldedex.web.common.ui.commmon;

import com.aire.common.utilities.SessionManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLControl;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.ControlIndicadoresObject;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.FormPage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

public class CommonComponent extends HTMLControl
{
    /**
     * The request is set only by the three-argument constructor; every parameter reader and the
     * servlet-context getters go through it.
     */
    protected HttpServletRequest request;
    /**
     * The per-user SessionManager stored under getAppName() + ".session". It can be null when that
     * attribute is absent, and the getSession* wrappers below turn the resulting exception into a
     * default.
     */
    protected SessionManager session;

    public CommonComponent(String id, String className, HttpServletRequest request)
    {
        super(id, className, null);

        this.request = request;
        // The key is built from getAppName(), so a subclass that overrides it reads a different
        // attribute. Per the servlet API, getSession() creates an HTTP session if none exists.
        this.session = (SessionManager) request.getSession().getAttribute(getAppName()+".session");
    }
    
    /**
     * Leaves request and session null, so the request and session methods can be used only after
     * the other constructor.
     */
    public CommonComponent(String id, String className)
    {
        super(id, className);
    }

    protected String getAppName()
    {
        return "CALDEDEX";
    }
    public String getBDCDatabaseName()
    {
        return this.request.getServletContext().getInitParameter("AppBDCDatabaseName");
    }

    protected String getBrandDatabase()
    {
        return this.session.getString("Marca");
    }

    protected String getDealerDatabase()
    {
        return this.session.getString("BaseDeDatos");
    }

    public String getBDCPoolName()
    {
        return this.request.getServletContext().getInitParameter("AppBDCPoolName");
    }
    /**
     * Prefers the non-empty "PoolDeConexion" session value, which also needs a valid session, and
     * otherwise uses the "AppBDCPoolName" init parameter.
     */
    protected String getServerPoolName()
    {
        if (isValidSessionValue("PoolDeConexion"))
        {
            return getSessionValue("PoolDeConexion");
        }
        return getBDCPoolName();
    }
    
    protected String getIdDealerDatabase()
    {
        return this.session.getString("IdBaseDeDatos");
    }

    protected int getIdPerfil()
    {
        return this.session.getInteger("IdPerfil");
    }

    /**
     * Looks up the "java:/jdbc/" context and then poolName relative to it. NamingException goes to
     * the caller, so every database path below can throw it.
     */
    public DataSource getDatasource(String poolName) throws NamingException
    {
        javax.sql.DataSource datasource = null;
        Context jdbc = null;
        InitialContext context;

        context = new InitialContext();
        jdbc = (Context) context.lookup("java:/jdbc/");
        datasource = (javax.sql.DataSource) jdbc.lookup(poolName);

        return datasource;
    }

    protected String getSystemImage(String image)
    {
        // Joins "System.Path", "System.Image", "/" and the file name, with no separator between
        // the first two values.
        return this.session.getString("System.Path") + this.session.getString("System.Image") + "/" + image;
    }

    protected String getURL(String URL)
    {
        return this.session.getString("System.Path") + "/" + URL;
    }

    public ConnectionManager getConnectionManager(String poolName) throws NamingException
    {
        return new ConnectionManager(getDatasource(poolName));
    }

    protected SessionManager getSessionManager()
    {
        return this.session;
    }

    /**
     * Each getSession* wrapper below catches any exception, including a null session, and returns
     * a fixed default: false, 0, null or "".
     */
    public boolean getSessionBoolean(String name)
    {
        boolean value = false;
        try
        {
            value = this.getSessionManager().getBoolean(name);
        }
        catch (Exception e)
        {
            value = false;
        }
        return value;
    }

    public double getSessionDouble(String name)
    {
        double value = 0;
        try
        {
            value = this.getSessionManager().getDouble(name);
        }
        catch (Exception e)
        {
            value = 0;
        }
        return value;
    }

    public int getSessionInteger(String name)
    {
        int value = 0;
        try
        {
            value = this.getSessionManager().getInteger(name);
        }
        catch (Exception e)
        {
            value = 0;
        }
        return value;
    }

    public String getSessionVariable(String name)
    {
        String value = null;
        try
        {
            value = this.getSessionManager().getVariable(name);
        }
        catch (Exception e)
        {
            value = null;
        }
        return value;
    }

    public Object getSessionObjectVariable(String name)
    {
        Object value = null;
        try
        {
            value = this.getSessionManager().getObjectVariable(name);
        }
        catch (Exception e)
        {
            value = null;
        }
        return value;
    }

    public String getSessionValue(String name)
    {
        String value = "";
        try
        {
            value = this.getSessionManager().getString(name);
        }
        catch (Exception e)
        {
            value = "";
        }
        return value;
    }

    /**
     * True only when the session is valid and the string value is non-empty.
     */
    protected boolean isValidSessionValue(String name)
    {
        boolean valid = false;
        try
        {
            if (isValidSession()) // Validación de la Sesion
            {
                // An empty string, which getSessionValue also returns on failure, counts as not
                // valid.
                if (getSessionValue(name).length() > 0) // Variable de Sesion
                {
                    valid = true;
                }
            }
        }
        catch (Exception e)
        {
        }
        return valid;
    }


    /**
     * Valida si el usuario se encuentra autenticado y la sesion es valida.
     */
    public final boolean isValidSession()
    {
        boolean valid = false;
        try
        {
            valid = this.getSessionManager().isValid();
        }
        catch (Exception e)
        {
        }
        return valid;
    }

    /**
     * A length is never negative, so the result is true whenever the session is valid and
     * getSessionVariable returns non-null. A null value makes length() throw, the catch swallows
     * it, and the result stays false.
     */
    protected boolean isValidSessionVariable(String name)
    {
        boolean valid = false;
        try
        {
            if (isValidSession()) // Validación de la Sesion
            {
                if (getSessionVariable(name).length() >= 0) // Variable de Sesion
                {
                    valid = true;
                }
            }
        }
        catch (Exception e)
        {
        }
        return valid;
    }

    /**
     * Both clean methods do nothing when the session is not valid. cleanSessionValue below makes
     * no such check.
     */
    public void cleanSessionVariables()
    {
        if (isValidSession())
        {
            this.getSessionManager().cleanVariables();
        }
    }

    public void cleanSessionVariable(String name)
    {
        if (isValidSession())
        {
            // Clears one variable by storing null rather than removing the entry.
            this.getSessionManager().setVariable(name, (Object) null);
        }
    }

    public boolean cleanSessionValue(String name)
    {
        return this.getSessionManager().cleanValue(name);
    }

    /**
     * The int and double overloads store the value as text through string concatenation, e.g. 3
     * becomes "3" and 2.5 becomes "2.5".
     */
    public boolean setSessionValue(String name, int value)
    {
        return this.getSessionManager().setValue(name, "" + value);
    }

    public boolean setSessionValue(String name, double value)
    {
        return this.getSessionManager().setValue(name, "" + value);
    }

    public boolean setSessionValue(String name, String value)
    {
        return this.getSessionManager().setValue(name, value);
    }

    public boolean addSessionVariables(String poolName, String sentence)
    {
        return this.getSessionManager().addVariables(poolName, sentence);
    }

    public String setSessionVariable(String name, double value)
    {
        return this.getSessionManager().setVariable(name, value);
    }

    public String setSessionVariable(String name, int value)
    {
        return this.getSessionManager().setVariable(name, value);
    }

    public String setSessionVariable(String name, long value)
    {
        return this.getSessionManager().setVariable(name, value);
    }

    public String setSessionVariable(String name, String value)
    {
        return this.getSessionManager().setVariable(name, value);
    }

    public Object setSessionVariable(String name, Object value)
    {
        return this.getSessionManager().setVariable(name, value);
    }

    public String replaceVariablesValues(String text)
    {
        return this.getSessionManager().replaceVariablesValues(text);
    }

    public String replaceVariablesValues(String text, String prefix, String suffix)
    {
        return this.getSessionManager().replaceVariablesValues(text, prefix, suffix);
    }

    /**
     * Checks name first and then "Parameter" + name. A value counts only when it is non-null,
     * non-empty and not the literal "empty".
     */
    public boolean isValidParameter(String name)
    {
        boolean valid = false;

        try
        {
            if (this.request.getParameter(name) != null && this.request.getParameter(name).length() > 0 && this.request.getParameter(name).compareTo("empty") != 0)
            {
                valid = true;
            }
            else
            {
                if (this.request.getParameter("Parameter" + name) != null && this.request.getParameter("Parameter" + name).length() > 0 && this.request.getParameter("Parameter" + name).compareTo("empty") != 0)
                {
                    valid = true;
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return valid;
    }

    protected boolean isValidDateParameter(String name)
    {
        boolean valid = false;

        try
        {
            // Needs all three suffixed parameters; each one may also arrive in its
            // "Parameter"-prefixed form.
            if (isValidParameter(name + "Day") && isValidParameter(name + "Month") && isValidParameter(name + "Year"))
            {
                valid = true;
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return valid;
    }

    protected boolean isValidDateTimeParameter(String name)
    {
        boolean valid = false;

        try
        {
            // Validity needs only the date parts plus Hour and Minute; Second is not checked.
            if (isValidDateParameter(name) && isValidTimeParameter(name))
            {
                valid = true;
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return valid;
    }

    protected boolean isValidTimeParameter(String name)
    {
        boolean valid = false;

        try
        {
            if (isValidParameter(name + "Hour") && isValidParameter(name + "Minute"))
            {
                valid = true;
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return valid;
    }

    protected boolean isValidParameters(String name)
    {
        // Only the exact name is checked, with no "Parameter" prefix fallback; true when at least
        // one value was sent.
        String values[] = this.request.getParameterValues(name);

        if (values != null && values.length != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Calling isValidParameter with the prefixed name makes the prefixed value win when both forms
     * are present.
     */
    protected String getParameter(String name)
    {
        if (isValidParameter("Parameter" + name))
        {
            // Single quotes, line feeds and carriage returns are removed from the returned text.
            // getParameterPure returns the value unchanged.
            return this.request.getParameter("Parameter" + name).replace("'", "").replace("\n", "").replace("\r", "");
        }
        else
        {
            if (isValidParameter(name))
            {
                return this.request.getParameter(name).replace("'", "").replace("\n", "").replace("\r", "");
            }
            else
            {
                return "";
            }
        }
    }

    // Restores the '+' signs (received as spaces) inside every "data:image/..." value up to the closing quote
    protected String getParameterBase64(String name) {
        // The value is already stripped of quotes and line breaks, so the closing quote searched
        // for below is a double quote.
        String value = getParameter(name);
        
        if(value.length() > 0 ) {
            int i = 0;
            int j = 0;
            do {
                i = value.indexOf("data:image/", i);   
                // A match with no later double quote leaves that image untouched.
                j = value.indexOf("\"", i + 1);
                if ( i>=0 && j>=0 ) {
                    int k = 0;
                    // Each pass finds the first space at or after i and replaces it while it lies
                    // before j, e.g. "data:image/png;base64,ab cd\"" becomes "...ab+cd\"". The
                    // replacement keeps the length the same, so j stays valid.
                    do {
                        k = value.indexOf(" ", i);   
                        if ( k >= 0 && k<j ) {
                            value = value.substring(0, k)+"+"+value.substring(k + 1);
                        }
                    } while ( k >= 0 && k<j );
                }
                if ( i >= 0 ) {
                    // Skips past "data:image/" (11 characters) so the next search finds the
                    // following image value.
                    i+=11;
                }
            } while ( i >= 0 );
        }
        return value;
    }        
    
    
    protected String getParameterDate(String name)
    {
        if (isValidDateParameter("Parameter" + name))
        {
            int month = getParameterInteger("Parameter" + name + "Month");
            int day = getParameterInteger("Parameter" + name + "Day");

            // Pads month and day to two digits and copies the year as received, so month 3 and day
            // 7 give "<year>-03-07".
            return getParameter("Parameter" + name + "Year") + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
        }
        else
        {
            if (isValidDateParameter(name))
            {
                int month = getParameterInteger(name + "Month");
                int day = getParameterInteger(name + "Day");

                return getParameter(name + "Year") + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
            }
            else
            {
                return "";
            }
        }
    }

    protected String getParameterTime(String name)
    {
        if (isValidTimeParameter("Parameter" + name))
        {
            // Hour and minute are joined with colons as received, without padding.
            return getParameter("Parameter" + name + "Hour") + ":" + getParameter("Parameter" + name + "Minute") + ":" + getParameter("Parameter" + name + "Second");
        }
        else
        {
            if (isValidTimeParameter(name))
            {
                return getParameter(name + "Hour") + ":" + getParameter(name + "Minute") + ":" + getParameterInteger(name + "Second");
            }
            else
            {
                return "";
            }
        }
    }

    protected String getParameterDateTime(String name)
    {
        // Each half falls back to "" on its own, so with neither part valid the result is a single
        // space.
        return getParameterDate(name) + " " + getParameterTime(name);
    }

    /**
     * Uses the raw, unstripped value. A non-numeric value throws NumberFormatException to the
     * caller instead of returning 0.
     */
    protected Double getParameterDouble(String name)
    {
        if (isValidParameter("Parameter" + name))
        {
            return Double.parseDouble(this.request.getParameter("Parameter" + name));
        }
        else
        {
            if (isValidParameter(name))
            {
                return Double.parseDouble(this.request.getParameter(name));
            }
            else
            {
                return 0D;
            }
        }
    }

    protected String getParameterPure(String name)
    {
        if (isValidParameter("Parameter" + name))
        {
            return this.request.getParameter("Parameter" + name);
        }
        else
        {
            if (isValidParameter(name))
            {
                return this.request.getParameter(name);
            }
            else
            {
                return "";
            }
        }
    }

    protected Boolean getParameterBoolean(String name)
    {
        if (isValidParameter(name))
        {
            // Matches "true" and "false" without regard to case. Any other value is parsed as an
            // integer, where only 1 gives true; unparsable text parses to 0 and so gives false.
            if (getParameter(name).toLowerCase().compareTo("true") == 0)
            {
                return true;
            }
            else
            {
                if (getParameter(name).toLowerCase().compareTo("false") == 0)
                {
                    return false;
                }
                else
                {
                    switch (getParameterInteger(name))
                    {
                        case 1:
                            return true;
                        default:
                            return false;
                    }
                }
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns 0 for a missing, "empty" or unparsable value, so a real 0 cannot be told apart from
     * absence.
     */
    protected int getParameterInteger(String name)
    {
        if (isValidParameter(name))
        {
            try
            {
                return Integer.parseInt(getParameter(name));
            }
            catch (Exception e)
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    protected long getParameterLong(String name)
    {
        if (isValidParameter(name))
        {
            try
            {
                return Long.parseLong(getParameter(name));
            }
            catch (Exception e)
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    protected String[] getParameterValues(String name)
    {
        // Returns the raw array with no prefix fallback or stripping; per the servlet API it is
        // null when the name was not sent.
        return this.request.getParameterValues(name);
    }

    /**
     * Tries the dealer database and then the brand database on the server pool, then the BDC
     * database on the BDC pool. Only a null result, meaning no row or an SQL error, moves the
     * search on. A row whose Valor is null yields "" and stops the search.
     */
    public String getParametroDeSistema(String proceso, String variable) throws NamingException
    {
        String valor = getValorConfiguracion(getServerPoolName(), getDealerDatabase(), proceso, variable);

        if (valor == null)
        {
            valor = getValorConfiguracion(getServerPoolName(), getBrandDatabase(), proceso, variable);
            if (valor == null)
            {
                valor = getValorConfiguracion(getBDCPoolName(), getBDCDatabaseName(), proceso, variable);
            }
        }

        return valor != null ? valor : "";
    }

    /**
     * The database name is placed into the SQL text, while proceso and variable are bound as
     * parameters. Only the first row is read.
     */
    private String getValorConfiguracion(String poolName, String database, String proceso, String variable) throws NamingException
    {
        // Try-with-resources closes the result set, statement and connection on every path,
        // including the early return.
        try (Connection connection = getDatasource(poolName).getConnection();
             PreparedStatement statement = connection.prepareStatement("Select Valor From " + database + ".Configuracion Where Proceso = ? And Variable = ?"))
        {
            statement.setString(1, proceso);
            statement.setString(2, variable);
            try (ResultSet result = statement.executeQuery())
            {
                if (result.next())
                {
                    String valor = result.getString("Valor");
                    return valor != null ? valor : "";
                }
            }
        }
        catch (SQLException ex)
        {
            // SQL failures are logged and turned into null, so the caller moves on to the next
            // database; NamingException still propagates.
            Logger.getLogger(CommonComponent.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * The flag passed is whether the "Perspectiva" parameter equals 4. The brand database is tried
     * only when the dealer-database object reports that it does not exist.
     */
    public ControlIndicadoresObject getControlIndicadoresObject() {
        ControlIndicadoresObject ctrlreturn=new ControlIndicadoresObject(getServerPoolName(), getDealerDatabase(),getParameterInteger("Perspectiva")==4);
        if (!ctrlreturn.isExiste()) {
            ctrlreturn=new ControlIndicadoresObject(getServerPoolName(), getBrandDatabase(),getParameterInteger("Perspectiva")==4);
        }
        return ctrlreturn;
    }     
    
    /**
     * Returns the Monday (inicio true) or the Sunday (inicio false) of the week that contains
     * getCurrentSQLDate(), formatted as yyyy-MM-dd.
     */
    protected String getCurrentSQLDateWeek(boolean inicio) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar fecha = Calendar.getInstance();
        try {
            Date date = dateFormat.parse(getCurrentSQLDate());
            fecha.setTime(date);

            int dias;
            if (inicio) {
                // Calendar numbers Sunday as 1 and Monday as 2; mapping Sunday to 8 puts it at the
                // end of the week. Wednesday (4) gives -(4-2) = -2, which lands on Monday, and
                // Sunday gives -(8-2) = -6, the preceding Monday.
                dias = ((fecha.get(Calendar.DAY_OF_WEEK) == 1 ? 8 : fecha.get(Calendar.DAY_OF_WEEK)) - 2) * -1;
            } else {
                // Wednesday (4) gives 8-4 = +4, which lands on Sunday; Sunday itself gives 0.
                dias = 8 - (fecha.get(Calendar.DAY_OF_WEEK) == 1 ? 8 : fecha.get(Calendar.DAY_OF_WEEK));
            }

            fecha.add(Calendar.DAY_OF_MONTH, dias);
        } catch (ParseException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }

        // On a parse failure the calendar keeps the current system time, so today's date is
        // returned without any week adjustment.
        return dateFormat.format(fecha.getTime());

    }    
}
