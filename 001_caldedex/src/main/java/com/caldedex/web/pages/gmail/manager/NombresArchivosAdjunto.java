package com.caldedex.web.pages.gmail.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class NombresArchivosAdjunto implements Serializable
{
    //-- Miembros.
    private ArrayList<String> archivos = new ArrayList<>();
    
    
    //-- El constructor oficial.
    public NombresArchivosAdjunto()
    {
        this(null);
    }
    
    
    //-- Constructor personalizado.
    public NombresArchivosAdjunto(String[] nombres)
    {
        if (nombres != null)
            archivos.addAll(Arrays.asList(nombres));
    }
    
    
    //-- Verificar si existe un nombre de archivo.
    public boolean exist(String nombre)
    {
        //-- Leer todos los archivos.
        for (int n = 0; n < archivos.size(); ++n)
        {
            //-- Verificar coincidencia.
            if (archivos.get(n).equalsIgnoreCase(nombre))
                return true;
        }
        //-- E indicar como no existente el archivo.
        return false;
    }
    
    
    //-- Obtener nombre de archivo.
    public String getNombre(int index)
    {
        return archivos.get(index);
    }
    
    
    //-- Obtener número del cantidad de nombres.
    public int size()
    {
        return archivos.size();
    }
    
    
    //-- Agregar nombre de archivo.
    public void add(String nombre)
    {
        archivos.add(nombre);
    }
    
    
    //-- Vaciar.
    public void clear()
    {
        archivos.clear();
    }
}
