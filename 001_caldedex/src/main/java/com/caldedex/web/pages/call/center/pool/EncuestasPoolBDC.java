/*
 * Holds a front-consumed queue of IdDetalleEncuesta values, filled by the dealer schema's
 * getProspectoEnTurnoPool procedure through the named connection pool. Refills follow the same
 * empty-or-exactly-minPoolSize rule as EncuestasPool and are triggered from isEmpty and loadData.
 * Nothing is logged to a bitacora table.
 */
package com.caldedex.web.pages.call.center.pool;

import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;

import java.util.ArrayList;

public class EncuestasPoolBDC extends FormatManager
{
    private boolean loadData(String idEncuesta, int item, String idOperador)
    {
        boolean loadData = false;
        
        try
        {
            ConnectionManager xConnectionManager = new ConnectionManager(poolName);
            
            try
            {
                // The statement is built from dealer and idOperador; dealer "d1" with operator "5"
                // gives Call d1.getProspectoEnTurnoPool('5');.
                if (xConnectionManager.executeQuery("Call " + dealer +".getProspectoEnTurnoPool('" + idOperador + "');"))
                {
                    if (xConnectionManager.next())
                    {
                        do
                        {
                            calls.add(xConnectionManager.getString("IdDetalleEncuesta"));
                        }
                        while (xConnectionManager.next());
                    }
                }
                
                // True means only that no exception occurred; any rows are appended after the
                // existing entries.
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
    private final String idOperador;
    
    private final int minPoolSize;
    private final int maxPoolSize;
    
    private final String poolName;
    private final String dealer;
    
    public EncuestasPoolBDC(String poolName, String dealer, String idEncuesta, int maxPoolSize, int minPoolSize, String idOperador)
    {
        this.idEncuesta = idEncuesta;
        
        this.maxPoolSize = maxPoolSize;
        this.minPoolSize = minPoolSize;
        
        this.poolName = poolName;
        this.dealer = dealer;
        this.idOperador = idOperador;
    }
   
    /**
     * An empty queue requests maxPoolSize, and a queue at exactly minPoolSize requests the
     * difference. Any other size leaves the queue as it is.
     */
    private void verifyEncuesta()
    {
        if (calls.isEmpty())
        {
            loadData(idEncuesta, maxPoolSize, idOperador);   
        }
        else if (calls.size() == minPoolSize)
        {
            loadData(idEncuesta, (maxPoolSize - minPoolSize), idOperador);
        }
    }
     
    /**
     * Throws IndexOutOfBoundsException when calls is empty, so check isEmpty first. The printed
     * count is what remains after the removal.
     */
    public String getProspectoEnTurno()
    {
        String idDetalle = calls.get(0);
        
        calls.remove(0);
        
        System.out.println("PoolManager:::: " + calls.size());
        
        return idDetalle;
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
