/*
 * Shows the survey records one executive completed on a session's start date, with each contact's
 * full name and a link to open the format. The constructor runs initForm, which loads the session
 * row by IdSesion, passes its Inicio through getprocessEncuestaLeadDiv to processEncuestaLeadGrid,
 * and adds a back button. processEncuestaLeadGrid picks the survey filter from isMultiSeguimiento,
 * runs the query on a pooled connection and fills the grid defined by getTarejtasClientesListGrid,
 * one row per record.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailEncuestasLlamadaEntrantePage extends FormPage
{

    /**
     * All content is built during construction: grid.css is linked, then initForm fills the frame
     * and adds it.
     */
    public DetailEncuestasLlamadaEntrantePage(HttpServletRequest iRequest, HttpServletResponse iResponse)
    {
        super(iRequest, iResponse, "");
        addLink(getStyle("grid.css"));
        initForm();
    }
    
  
    
	private void initForm(){
        initApplicationFrame("Reporte de Actividades", false, false);
        Layout controls=new Layout("100%", "100%");
        SesionesBDCGM sesion=new SesionesBDCGM(getDatasource(getServerPoolName()),getDealerDatabase());
        // IdSesion passes through escapeSql before it is placed in the filter, so 7'1 becomes the
        // literal '7''1'. Inicio and Fin are read from the row found here.
        sesion.search("IdSesion='"+escapeSql(getParameter("IdSesion"))+"'");
         
    	controls=new Layout("100%", "100%");                      
    	controls.addRow();
    	controls.addCol();            
    	// The grid queries keep only rows whose date equals the first ten characters of Inicio,
    	// the session's day.
    	controls.add(getprocessEncuestaLeadDiv(sesion.getValue("Inicio"),sesion.getValue("Fin"),getParameter("IdSesion")));     
        frame.add(controls);
        String urlRetorno="";
        // If IdEjecutivo is present, the back button goes to the historial report page; otherwise
        // it goes to the dashboard sessions page. In both cases it forwards IdSesion and
        // IdEjecutivo.
        if(this.isValidParameter("IdEjecutivo"))
        {
            urlRetorno="/reporte/analisis/historial/detail/sesiones/bdc.html";
        }
        else
        {
        	urlRetorno="/dashboard/detail/sesiones/bdc.html";
        }
       frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
        .navigateTo("onclick", getURL(urlRetorno), false)
        .addParameter("IdSesion", getParameter("IdSesion"))
        .addParameter("IdEjecutivo", getParameter("IdEjecutivo")); 
        
    	

        super.add(frame);
    }
 
    
    
    
    
    /**
     * Wraps the grid in a full-width div 210px high.
     */
    protected final HTMLDiv getprocessEncuestaLeadDiv(String iPeriodoInicial,String iPeriodoFinal, String IdSesion)
    {
        HTMLDiv processEncuestaLeadDiv = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");        
        processEncuestaLeadDiv.add(processEncuestaLeadGrid(iPeriodoInicial,iPeriodoFinal,IdSesion));
        return processEncuestaLeadDiv;        
    }
    
    
    
    
    /**
     * Returns a new grid even when the connection or query fails; in that case the grid has
     * headings but no rows.
     */
    public Grid processEncuestaLeadGrid(String iPeriodoInicial,String iPeriodoFinal, String IdSesion)
    {
        String query="";
       
        // In multi-follow-up mode, IdEncuesta must be one of the template ids for uso=12;
        // otherwise it must equal the MonitorBDC/TomarLlamada system parameter. Both branches also
        // filter on the executive (the escaped IdEjecutivo parameter, else the session's
        // IdUsuario), on the session date, and on IdDetalleEncuesta having rows in
        // encuestasresultados.
        if(isMultiSeguimiento()){
        	 query="Select \n"
               + "\t* \n"
               + "from \n"
               + ""+getDealerDatabase()+".encuestasprospectos\n"
               + "where \n"
               + "\tIdEncuesta in ("+getQueryLlamadasEntranteEncuestas(" uso=12 ")+")\n"
               + "\tand IdEjecutivo='"+ (this.isValidParameter("IdEjecutivo") ? escapeSql(getParameter("IdEjecutivo")) : getSessionValue("IdUsuario"))+"'\n"
               + "\tand date(inicio)= '"+iPeriodoInicial.substring(0, 10)+"' "
                + "AND IdDetalleEncuesta IN (SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados)\n "
        		+ "and IdDetalleEncuesta in (\n"
        		+ "\t\tSELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados) \t\t"
               ;
        }else{
        	
        query="Select \n"
                + "\t* \n"
                + "from \n"
                + ""+getDealerDatabase()+".encuestasprospectos\n"
                + "where \n"
                + "\tIdEncuesta='"+getParametroDeSistema("MonitorBDC", "TomarLlamada")+"'\n"
                + "\tand IdEjecutivo='"+ (this.isValidParameter("IdEjecutivo") ? escapeSql(getParameter("IdEjecutivo")) : getSessionValue("IdUsuario"))+"'\n"
                + "\tand date(inicio)= '"+iPeriodoInicial.substring(0, 10)+"' "
                 + "AND IdDetalleEncuesta IN (SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados)\n "
         		+ "and IdDetalleEncuesta in (\n"
         		+ "\t\tSELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados) \t\t"
                ;
        }
                    

        ConnectionManager cTarjetaCliente;
        Prospectos prospectos;               
        Grid TrajetasclientesGrid=null;        
        // The columns are created before any database work, so a later failure still returns a
        // usable empty grid.
        TrajetasclientesGrid=getTarejtasClientesListGrid();
        try
        {
            cTarjetaCliente=getConnectionManager(getServerPoolName());
            try
            {
                // A false result skips the loop and leaves the grid without rows.
                if(cTarjetaCliente.executeQuery(query))
                {
                    while (cTarjetaCliente.next())
                    {
                        // Each result row runs its own Prospectos search to get the full name, so
                        // N records cost N extra lookups.
                        prospectos=new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
                        prospectos.search("IdProspecto='"+cTarjetaCliente.getString("IdProspecto")+"'");                              
                        // The four setValue calls fill the columns in the order they were added:
                        // survey id, prospect id, name, link text.
                        TrajetasclientesGrid.addRow();                        
                        TrajetasclientesGrid.setValue(cTarjetaCliente.getString("IdEncuesta"));
                        TrajetasclientesGrid.setValue(cTarjetaCliente.getString("IdProspecto"));
                        TrajetasclientesGrid.setValue(prospectos.getNombreCompleto());
                        TrajetasclientesGrid.setValue("visualizar");                                                
                    }
                        
                }
            }
            catch(Exception e)
            {
                // The error is logged and the loop ends, but close below still runs.
                registerError("processEncuestaLeadGrid.ConnectionManager",e);
            }
            cTarjetaCliente.close();
        }
        catch(Exception e)
        {
            // Catches failures from getConnectionManager and close; the grid is returned either
            // way.
            registerError("processEncuestaLeadGrid",e);
        }
        
        return TrajetasclientesGrid;        


    }
    
    /**
     * 
     * @param uso: uso de la encuesta
     * 
     */
    private String getQueryLlamadasEntranteEncuestas( String uso) {
        
            // Builds SQL text rather than results: a UNION of the non-'0' PlantillaContacto and
            // PlantillaNoContacto ids, joined on IdTipoActividadDetalle and filtered by the uso
            // fragment, which is inserted verbatim. UNION removes duplicates, so an id found in
            // both columns is listed once.
            return "SELECT PlantillaContacto FROM " 
                    + dataBaseConfiguration() + ".actividadescanales a, "
                    + dataBaseConfiguration() + ".tipoactividaddetalle b where a." 
                    + "IdTipoActividadDetalle=b.IdTipoActividadDetalle and " 
                    + uso + " and PlantillaContacto<>'0' \n"
                    + "union \n"
                    + "SELECT PlantillaNoContacto FROM " 
                    + dataBaseConfiguration() + ".actividadescanales a, "
                    + dataBaseConfiguration() + ".tipoactividaddetalle b where a." 
                    + "IdTipoActividadDetalle=b.IdTipoActividadDetalle and " 
                    + uso + " and PlantillaNoContacto<>'0'";
    }

    /**
     * Doubles each backslash and each single quote so the value fits inside a quoted SQL literal;
     * a\b'c becomes a\\b''c. Null is returned unchanged.
     */
    private static String escapeSql(String iValue)
    {
        if(iValue==null)
        {
            return null;
        }
        return iValue.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Creates the empty grid with two width-0 id columns, the contact name, and a Formato link
     * that submits to the encuestas redirect page, passing along the current fecha parameter.
     */
    protected Grid getTarejtasClientesListGrid()
    {
        Grid TrajetasclientesGrid=new Grid("TarjetaClienteP", "Guía de una Llamada Entrante", true);                
        TrajetasclientesGrid.addColumn("IdEncuesta","IdEncuesta", CommonConstants.AlignType.Center, 0);
        TrajetasclientesGrid.addColumn("IdProspecto","IdProspecto", CommonConstants.AlignType.Center, 0);
        TrajetasclientesGrid.addColumn("Contacto","Contacto", CommonConstants.AlignType.Left, 350);    
        TrajetasclientesGrid.addColumn("EncuestaLeadView", "Formato", CommonConstants.AlignType.Center, 200,getURL("/dashboard/redirect/tipo/encuestas.html"+"?fecha="+getParameter("fecha")), CommonConstants.TargetType.Submit);
        TrajetasclientesGrid.setRequired(false);        
        return TrajetasclientesGrid;
    }

}
