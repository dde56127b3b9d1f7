/*
 * Shows one session's detail as four stacked sections: session activity, appointment
 * registrations, sales to deliver and floor activity. initForm loads the session by IdSesion and
 * widens its Inicio and Fin to whole days. It then passes that range to each section's div
 * builder, and the appointment and floor sections also receive IdSesion.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailSesionesBDCPage extends FormPage
{

    public DetailSesionesBDCPage(HttpServletRequest iRequest, HttpServletResponse iResponse)
    {
        super(iRequest, iResponse, "");
        addLink(getStyle("grid.css"));
        initForm();
    }
    
  
    
	private void initForm(){
        String periodoInicial,periodoFinal;
        initApplicationFrame("Reporte de Actividades", false, false);
        Layout controls=new Layout("100%", "100%");
        SesionesBDCGM sesion=new SesionesBDCGM(getDatasource(getServerPoolName()),getDealerDatabase());
        // IdSesion is escaped before matching, so a single quote in it is doubled.
        sesion.search("IdSesion='"+escapeSql(getParameter("IdSesion"))+"'");
       
        // Keeps the first ten characters of each timestamp and appends a time. A yyyy-MM-dd
        // HH:mm:ss Inicio becomes yyyy-MM-dd 00:00:00, and Fin becomes its own date at 23:59:59,
        // so both end days are fully covered.
        periodoInicial=sesion.getValue("Inicio").substring(0, 10)+" 00:00:00";
        periodoFinal=sesion.getValue("Fin").substring(0, 10)+" 23:59:59";
         
    	controls=new Layout("100%", "100%");                      
    	// Each addRow/addCol pair starts a new single-cell row, so sections appear in the order
    	// they are added.
    	controls.addRow();
    	controls.addCol();            
    	controls.add(getActividadEnBDCDiv(periodoInicial,periodoFinal));     
        controls.addRow();
        controls.addCol();
        controls.add(getRegistroCitasDiv(periodoInicial,periodoFinal,getParameter("IdSesion")));   
        controls.addRow();
        controls.addCol();
        controls.add(getVentasPorEntregarDiv(periodoInicial,periodoFinal));   
        controls.addRow();
        controls.addCol();
        controls.add(getActividadPisoDiv(periodoInicial,periodoFinal,getParameter("IdSesion")));		        
        frame.add(controls);
        super.add(frame);
    }

    //La Actividad en BDC 
    protected final HTMLDiv getActividadEnBDCDiv(String iPeriodoInicial,String iPeriodoFinal)
    {
        // Holds the activity grid in a full-width container 210px high.
        HTMLDiv actividadEnBDCDiv = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");        
        actividadEnBDCDiv.add(processDrillDetalleSesionBDCGrid(iPeriodoInicial,iPeriodoFinal));
        return actividadEnBDCDiv;        
    }
    
    
    //Registro de Citas
    protected final HTMLDiv getRegistroCitasDiv(String iPeriodoInicial,String iPeriodoFinal,String iIdSesion)
    {
        HTMLDiv registroCitasDiv = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer",null, "height: 210px; width: 100%;");        
        registroCitasDiv.add(processRegistroCitasGrid(iPeriodoInicial,iPeriodoFinal,iIdSesion));
        return registroCitasDiv;        
    }
    
    //Ventas Por Entregar
    protected final HTMLDiv getVentasPorEntregarDiv(String iPeriodoInicial,String iPeriodoFinal)
    {
        // Uses its own container id, VentasPorEntregarContainer, and has the same 210px height.
        HTMLDiv ventasPorEntregar = new HTMLDiv("VentasPorEntregarContainer", "VentasPorEntregarContainer",null, "height: 210px; width: 100%;");
        ventasPorEntregar.add(processVentasPorEntregarGrid(iPeriodoInicial,iPeriodoFinal));
        return ventasPorEntregar;                
    }

    
    //Actividad en Piso
    protected final HTMLDiv getActividadPisoDiv(String iPeriodoInicial,String iPeriodoFinal,String iIdSesion)
    {
        // The floor activity section is shorter than the others, at 120px.
        HTMLDiv actividadPiso = new HTMLDiv("ActividadPisoContainer", "ActividadPisoContainer",null, "height: 120px; width: 100%;");
        actividadPiso.add(processActividadPisoGrid(iPeriodoInicial,iPeriodoFinal,iIdSesion));
        return actividadPiso;                
    }

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal, and passes null
     * through.
     */
    private static String escapeSql(String iValue)
    {
        if(iValue==null)
        {
            return null;
        }
        return iValue.replace("\\", "\\\\").replace("'", "''");
    }

}
