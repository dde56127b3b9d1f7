package com.caldedex.web.pages.reportes.analisisderechazos;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ProspectosExportDatasource implements JRDataSource 
{
    /*
     * Lista de prospectos a exportar
     */
    private List<ProspectosExport> listaProspectosExport = new ArrayList<ProspectosExport>();
    /*
     * Indice del prospecto actual
     */
    private int indiceProspectosExport = -1;
    
    /**
     * Constructor por defecto
     */
    public ProspectosExportDatasource() 
    {
    }
    /**
     * Evalua si existen mas datos para el reporte.
     * @return true existen mas datos | false ya no hay mas datos
     * @throws net.sf.jasperreports.engine.JRException
     */
    public boolean next() throws JRException 
    {
        
        return ++indiceProspectosExport < listaProspectosExport.size();
        
    }
    /**
     * Obtiene el valor de las diferentes columnas que existen en el reporte.
     * @param jrf Identificador de columna del reporte
     * @return Objeto con el valor de la columna.
     * @throws net.sf.jasperreports.engine.JRException
     */
    public Object getFieldValue(JRField jrf) throws JRException 
    {
        Object valor = null;
        if ("Numero".equals(jrf.getName())) 
        {
            valor = listaProspectosExport.get(indiceProspectosExport).getContador();
        }     
        else if ("Prospecto".equals(jrf.getName())) 
        {
            valor = listaProspectosExport.get(indiceProspectosExport).getProspecto();
        } 
        else if ("PrimerContacto".equals(jrf.getName())) 
        {
            valor = listaProspectosExport.get(indiceProspectosExport).getPrimercontacto();
        }
        else if ("Seguimientos".equals(jrf.getName())) 
        {
            valor = listaProspectosExport.get(indiceProspectosExport).getSeguimientos();
        }
        return valor;
    }
    /**
     * Agrega un prospecto dentro del reporte.
     * @param prospecto Informacion del prospecto.
     */
    public void addProspectosExport(ProspectosExport prospecto) 
    {
        listaProspectosExport.add(prospecto);
    }

}
