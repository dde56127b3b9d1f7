/*
 * Shows the prospects behind one executive's appointments as a grid, with an Excel export button.
 * The display name comes from the IdEjecutivo parameter: either the text before its first dash, or
 * a lookup in the executives table by id. The export button resends the status, column, type,
 * executive and date parameters so the export page can rebuild the same selection.
 */
package com.caldedex.web.pages.reportes.analisiscitasbdc;

import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProspectosCitas extends FormPage {
    
    public ProspectosCitas(HttpServletRequest request, HttpServletResponse response){
        // Call super constructor.
        super(request, response); 

        initApplicationFrame("Resultados - Citas Diarias BDC", false, false);

        form = addForm("GridProspectosForm");
        form.addRow();

        // IdEjecutivo must be present, since split on null throws NullPointerException. 'Ana-07'
        // gives parts {Ana, 07} and the name Ana. 'A12', or 'A12-' (split drops trailing empty
        // parts), has one part and triggers the lookup.
        String Nombre = getParameter("IdEjecutivo");
        String []parts = Nombre.split("-"); 
        String idDistribuidorIn = ""; 
        if( parts.length >= 2 )
            Nombre = parts[0];
        else{
            // The raw parameter is escaped again here before it goes into the search condition.
            Ejecutivos ejecutivo = new Ejecutivos( getDatasource(getServerPoolName()),getDealerDatabase() );
            ejecutivo.search("IdEjecutivo = '"+sqlString(getParameter("IdEjecutivo"))+"'");
            Nombre = ejecutivo.getNombreCompleto();
        }

       addHistorialProspectos( getStringCitas(),Nombre ).setScrollable(false);

        frame.add(form);
        frame.addButton(getSystemImage("actions/excel.png"),"Exportar","Permite exportar a excel.")        
                .submit("onclick",getURL(appURL+"exportar/datosexcel.html"),false)
                .addParameter("mostrarCitas",getParameter("mostrarCitas"))
                .addParameter("Columna",getParameter("Columna"))
                .addParameter("TipoC",getParameter("TipoC"))
                .addParameter("IdEjecutivo",getParameter("IdEjecutivo"))
                .addParameter("IdFechaInicioYear",getParameter("IdFechaInicioYear"))
                .addParameter("IdFechaInicioMonth",getParameter("IdFechaInicioMonth"))
                .addParameter("IdFechaInicioDay",getParameter("IdFechaInicioDay"))
                .addParameter("IdFechaFinYear",getParameter("IdFechaFinYear"))
                .addParameter("IdFechaFinMonth",getParameter("IdFechaFinMonth"))
                .addParameter("IdFechaFinDay",getParameter("IdFechaFinDay"));
        
        super.add(frame);
        
    }

    /**
     * Repeated here because FormPage's copy is private and a subclass cannot call it.
     */
    private static String sqlString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    
    
}
