/*
 * Keeps an in-memory queue of IdDetalleEncuesta values for one encuesta, filled from the
 * ProspectosEnTurno procedure and consumed from the front. isEmpty and loadData first run
 * verifyEncuesta, which refills the queue when it is empty or holds exactly minPoolSize entries.
 * Every id read from the database is also written to EncuestasPoolBitacora with the current time.
 * Callers check isEmpty before getProspectoEnTurno.
 */
package com.caldedex.web.pages.call.center.pool;

import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;

import java.util.ArrayList;

public class EncuestasPool extends FormatManager
{
    /**
     * Appends rows to calls rather than replacing them. Returns true whenever the query ran
     * without throwing, even if it gave no rows.
     */
    private boolean loadData(String idEncuesta, int items)
    {
        boolean loadData = false;
        
        try
        {
            ConnectionManager xConnectionManager = new ConnectionManager("sicopbdc");
            
            try
            {
                if (xConnectionManager.executeQuery("Call ProspectosEnTurno('" + idEncuesta + "', " + items + ");"))
                {
                    if (xConnectionManager.next())
                    {
                        do
                        {
                            calls.add(xConnectionManager.getString("IdDetalleEncuesta"));
                            
                            // Each id opens its own connection, so a batch of n rows costs n extra
                            // inserts.
                            setEncuestasPoolBitacora(xConnectionManager.getString("IdDetalleEncuesta")); 
                        }
                        while (xConnectionManager.next());
                    }
                }
                
                loadData = true;
            }   
            catch (Exception ex)
            {
                registerError("loadData", ex);
            }
            
            xConnectionManager.close();
        }
        catch (Exception ex)
        {
            registerError("loadData", ex);
        }   
        
        return loadData;
    }
    
    private final ArrayList <String> calls = new ArrayList();
    
    private final String idEncuesta;
    
    private final int minPoolSize;
    private final int maxPoolSize;
    
    public EncuestasPool(String idEncuesta, int maxPoolSize, int minPoolSize)
    {
        this.idEncuesta = idEncuesta;
        
        this.maxPoolSize = maxPoolSize;
        this.minPoolSize = minPoolSize;
    }
   
    /**
     * With max 10 and min 3, an empty queue asks for 10. After seven are taken, 3 remain and it
     * asks for 7 more, topping back up to 10 if the procedure returns that many. A queue of 1 or 2
     * is not refilled until it empties.
     */
    private void verifyEncuesta()
    {
        if (calls.isEmpty())
        {
            loadData(idEncuesta, maxPoolSize);   
        }
        else if (calls.size() == minPoolSize)
        {
            loadData(idEncuesta, (maxPoolSize - minPoolSize));
        }
    }
     
    /**
     * Removing index 0 gives first-in, first-out order; on an empty list get(0) throws
     * IndexOutOfBoundsException.
     */
    public String getProspectoEnTurno()
    {
        String idDetalle = calls.get(0);
        
        calls.remove(0);
        
        return idDetalle;
    }
    
    private boolean setEncuestasPoolBitacora(String idDetalleEncuesta)
    {
        boolean setEncuestasPoolBitacora = false;
        
        try
        {
            ConnectionManager xConnectionManager = new ConnectionManager("sicopbdc");
            
            try
            {
                xConnectionManager.execute("Insert Into sicopbdc.EncuestasPoolBitacora Values('" + idDetalleEncuesta + "',Now()); ");
            }
            catch (Exception ex)
            {
                registerError("setEncuestasPoolBitacora.ConnectionManager", ex);
            }
            
            xConnectionManager.close();
        }
        catch (Exception ex)
        {
            registerError("setEncuestasPoolBitacora", ex);
        }
        
        return setEncuestasPoolBitacora;
    }
    
    public boolean isEmpty()
    {
        verifyEncuesta();
        
        return calls.isEmpty();
    }
    
    public void loadData()
    {
        verifyEncuesta();
    }
}
