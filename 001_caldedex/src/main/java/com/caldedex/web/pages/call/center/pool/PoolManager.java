/*
 * Hands out prospect ids to call-center operators, with one held id per operator at a time. At
 * construction it builds one EncuestasPool per encuesta returned by EncuestasHabilitadas.
 * Operators are created lazily on first use, and each loads its active encuestas.
 * getProspectoEnTurno returns the operator's held id; if there is none, it walks the operator's
 * encuestas in rotation until a non-empty pool supplies one. liberarOperador clears the held id so
 * the next call fetches a new one. The public methods are synchronized because the two HashMaps
 * and the pools' lists are shared across callers.
 */
package com.caldedex.web.pages.call.center.pool;

import com.aire.common.utilities.ErrorManager;
import com.aire.common.utilities.database.ConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PoolManager extends ErrorManager
{
    /**
     * Per-operator state: the encuesta ids the operator may serve, a rotation cursor into that
     * list, and the prospect id currently assigned.
     */
    public class Operador
    {
        private final String idOperador;
        
        private final ArrayList <String> encuestas;
        
        private String idDetalle = null;
        
        /**
         * -1 means the rotation has not started, so the first getIdEncuesta call lands on index 0.
         */
        private int current = -1;
        
        private boolean loadEncuestas()
        {
            boolean loadEncuestas = false;
            
            try
            {
                ConnectionManager xConnectionManager = new ConnectionManager("sicopbdc");
    
                try
                {
                    // Clearing first means a reload replaces the list; if the query then throws,
                    // the list is left empty.
                    encuestas.clear();
                    
                    if (xConnectionManager.executeQuery("Select IdEncuesta From sicopbdc.EncuestasActivas Where IdOperador = '" + idOperador + "';"))
                    {
                        if (xConnectionManager.next())
                        {
                            do
                            {
                                encuestas.add(xConnectionManager.getString("IdEncuesta"));
                            }
                            while (xConnectionManager.next());
                        }
                    }
                    
                    loadEncuestas = true;
                }
                catch (Exception ex)
                {
                    registerError("loadEncuestas.ConnectionManager", ex);
                }
                
                xConnectionManager.close();
            }
            catch (Exception ex)
            {
                registerError("loadEncuestas", ex);
            }
            
            return loadEncuestas;
        }
        
        public Operador(String idOperador)
        {
            this.idOperador = idOperador;
            
            encuestas = new ArrayList();
            
            loadEncuestas();
        }

        private String getIdEncuesta()
        {
            return getIdEncuesta(0);
        }
        
        /**
         * Trace with three encuestas: current goes 0, 1, 2. The next call pushes it to 3, resets
         * it to -1 and retries, which yields index 0 again. If the list shrank after a reload so
         * that current is past the end, it restarts at 0. intento stops the retry after one
         * repeat, and an empty list returns null.
         */
        private String getIdEncuesta(int intento)
        {
            if (encuestas.size() > 0 && intento < 2)
            {
                if (current >= encuestas.size())
                {
                    current = 0;
                }   
                else
                {
                    current++;
                }
                
                if (current < encuestas.size())
                {
                    return encuestas.get(current);
                }
                else
                {
                    current = -1;
                    
                    return getIdEncuesta(intento + 1);
                }
            }
            
            return null;
        }
        
        /**
         * Both null and an empty string count as no assignment.
         */
        public boolean isValidIdDetalle()
        {
            return idDetalle != null && idDetalle.length() != 0;
        }

        public String getIdDetalle()
        {
            return idDetalle;
        }

        public void load()
        {
            loadEncuestas();
        }
       
        public void setIdDetalle(String idDetalle)
        {
            this.idDetalle = idDetalle; 
        }
        
        public int size()
        {
            return encuestas.size();
        }
    }
    
    private final HashMap <String, EncuestasPool> encuestas = new HashMap();
    private final HashMap <String, Operador> operadores = new HashMap();
    
    private void loadEncuestasHabilitadas()
    {
        try
        {
            ConnectionManager xConnectionManager = new ConnectionManager("sicopbdc");
            
            try
            {
                if (xConnectionManager.executeQuery("Call EncuestasHabilitadas();"))
                {
                    if (xConnectionManager.next())
                    {
                        do
                        {
                            String id = xConnectionManager.getString("IdEncuesta");
                            
                            // Every enabled encuesta shares the manager's min and max pool sizes.
                            encuestas.put(id, new EncuestasPool(id, maxPoolSize, minPoolSize));
                        }
                        while (xConnectionManager.next());
                    }
                }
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
    }
    
    private final int maxPoolSize;
    private final int minPoolSize;
    
    public PoolManager(int maxPoolSize, int minPoolSize)
    {
        this.maxPoolSize = maxPoolSize;
        this.minPoolSize = minPoolSize;
        
        loadEncuestasHabilitadas();
    }
    
    public synchronized String getProspectoEnTurno(String idOperador)
    {
        return getProspectoEnTurno(idOperador, 1, 0);
    }
    
    public synchronized void loadData()
    {
        for (String key : encuestas.keySet())
        {
            encuestas.get(key).loadData();
        }
    }
    
    /**
     * position counts the encuestas tried in the current round and count counts completed rounds,
     * so at most two passes over the operator's list are made. Example with two encuestas whose
     * pools are all empty: (1,0) → (2,0) → (1,1) → (2,1) → (1,2), which returns null after four
     * pool checks.
     */
    private String getProspectoEnTurno(String idOperador, int position, int count)
    {
        String idDetalle = null;
        
        if (count < 2)
        {
            Operador operador;
        
            if (operadores.containsKey(idOperador))
            {
                operador = operadores.get(idOperador);
            }
            else
            {
                operador = new Operador(idOperador); 
            
                operadores.put(idOperador, operador);
            }
        
            // An operator who already holds an id gets the same id back until liberarOperador
            // clears it.
            if (!operador.isValidIdDetalle())
            {
                String id = operador.getIdEncuesta();
                
                if (encuestas.containsKey(id))
                {
                    EncuestasPool pool = encuestas.get(id);
                    
                    // isEmpty may refill that pool from the database before answering.
                    if (!pool.isEmpty())
                    {
                        operador.setIdDetalle(encuestas.get(id).getProspectoEnTurno());
                    }
                    else
                    {
                        if (position < operador.size())
                        {
                            return getProspectoEnTurno(idOperador, position + 1, count); 
                        }
                        else
                        {
                            return getProspectoEnTurno(idOperador, 1, count + 1);
                        }
                    }
                }
                else
                {
                    if (position < operador.size())
                    {
                        return getProspectoEnTurno(idOperador, position + 1, count); 
                    }
                    else
                    {
                        return getProspectoEnTurno(idOperador, 1, count + 1);
                    }
                }
            }
        
            return operador.getIdDetalle();
        }
        
        return null;
    }

    /**
     * Uses the same lazy creation as getProspectoEnTurno, so releasing or reloading an unknown
     * operator first loads its encuestas from the database.
     */
    private Operador getOperador(String idOperador)
    {
        Operador operador;
        
        if (operadores.containsKey(idOperador))
        {
            operador = operadores.get(idOperador);
        }
        else
        {
            operador = new Operador(idOperador); 
            
            operadores.put(idOperador, operador);
        }
        
        return operador;
    }
    
    public synchronized void liberarOperador(String idOperador)
    {
        getOperador(idOperador).setIdDetalle(null);
    }
    
    public synchronized void reload(String idOperador)
    {
        // Replaces the operator's encuesta list but keeps the cursor; getIdEncuesta resets the
        // cursor if it falls past the end.
        getOperador(idOperador).loadEncuestas();
    }
}
