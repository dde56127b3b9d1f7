/*
 * Lists the prospects owned by the logged-in user whose first contact has the floor-activity type
 * and falls within the session's days. Each row has the prospect's name and a link to view the
 * customer card. initForm loads the session by IdSesion and passes Inicio and Fin through
 * getTarjetaClienteDiv to processTrajetaClienteGrid. That method queries prospect ids, looks up
 * each name, and fills the three-column grid from getTarejtasClientesListGrid.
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

public class DetailTarjetaClientePage extends FormPage
{

    /**
     * The page is complete once constructed: grid.css is linked and initForm builds and adds the
     * frame.
     */
    public DetailTarjetaClientePage(HttpServletRequest iRequest, HttpServletResponse iResponse)
    {
        super(iRequest, iResponse, "");
        addLink(getStyle("grid.css"));
        initForm();
    }
    
  
    
	private void initForm(){
        initApplicationFrame("Reporte de Actividades", false, false);
        Layout controls=new Layout("100%", "100%");
        SesionesBDCGM sesion=new SesionesBDCGM(getDatasource(getServerPoolName()),getDealerDatabase());
        // The session is matched on the escaped IdSesion, and its Inicio and Fin become the date
        // range of the grid.
        sesion.search("IdSesion='"+escapeSql(getParameter("IdSesion"))+"'");
         
    	controls=new Layout("100%", "100%");                      
    	controls.addRow();
    	controls.addCol();            
    	controls.add(getTarjetaClienteDiv(sesion.getValue("Inicio"),sesion.getValue("Fin"),getParameter("IdSesion")));     
        frame.add(controls);
        super.add(frame);
    }
 
    
    
    
    
    protected final HTMLDiv getTarjetaClienteDiv(String iPeriodoInicial,String iPeriodoFinal, String IdSesion)
    {
        // Places the customer-card grid in a full-width, 210px-high container.
        HTMLDiv processTrajetaClienteDiv = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null, "height: 210px; width: 100%;");        
        processTrajetaClienteDiv.add(processTrajetaClienteGrid(iPeriodoInicial,iPeriodoFinal,IdSesion));
        return processTrajetaClienteDiv;        
    }
    
    
    
    
    /**
     * Runs the prospect query on a pooled connection and adds one row per prospect id. The grid is
     * returned with no rows if anything fails.
     */
    public Grid processTrajetaClienteGrid(String iPeriodoInicial,String iPeriodoFinal, String IdSesion)
    {
        String query1="Select  c.IdProspecto \n"
                + "    From \n"
                + ""+getDealerDatabase()+".sesionesbdcgm a, \n"
                + ""+getDealerDatabase()+".sesionesbdcgmdetalle b,\n"
                + ""+getDealerDatabase()+".seguimientos c \n"
                + "    Where \n"
                + "\ta.IdSesion=b.IdSesion \n"
                + "    and b.IdSeguimiento=c.IdSeguimiento\n"
                + "    and c.Registro Between '"+iPeriodoInicial+"' And '"+iPeriodoFinal+"'  \n"
                + "    and b.tipo='C'\n"
                + "   and a.IdEjecutivo='"+getSessionValue("IdUsuario")+"' ;";
       
                    // Selects prospects whose owner is the session user's IdUsuario, whose
                    // IdTipoPrimerContacto equals the MonitorBDC/TPCActividadPiso parameter, and
                    // whose PrimerContacto falls between 00:00:00 on Inicio's date and 23:59:59 on
                    // Fin's date. The join to ejecutivos drops prospects whose owner has no
                    // ejecutivos row.
                    String query=
                    "Select  \n"
                    + "    a.IdProspecto \n"
                    + "From  \n"
                    + ""+getDealerDatabase()+".prospectos a,  \n"
                    + ""+getDealerDatabase()+".ejecutivos h  \n"
                    + "Where  \n"
                    + "      a.IdPropietario = h.IdEjecutivo \n"
                    + "    AND a.IdTipoPrimerContacto='"+getParametroDeSistema("MonitorBDC","TPCActividadPiso")+"' \n"
                    + "    AND  a.PrimerContacto >= '"+iPeriodoInicial.substring(0, 10)+" 00:00:00' \n"
                    + "    AND a.PrimerContacto <= '"+iPeriodoFinal.substring(0, 10)+" 23:59:59' \n"
                    + "    AND  a.IdPropietario = '"+getSessionValue("IdUsuario")+"' \n"
                    + "    ;";

        ConnectionManager cTarjetaCliente;
        Prospectos prospectos;               
        Grid TrajetasclientesGrid=null;        
        // The columns are built before the connection opens, so every exit path returns a grid
        // with headings.
        TrajetasclientesGrid=getTarejtasClientesListGrid();
        try
        {
            cTarjetaCliente=getConnectionManager(getServerPoolName());
            try
            {
                // If executeQuery returns false, the grid stays empty.
                if(cTarjetaCliente.executeQuery(query))
                {
                    while (cTarjetaCliente.next())
                    {
                        // A separate Prospectos search per row supplies the full name, which costs
                        // one extra lookup per result.
                        prospectos=new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
                        prospectos.search("IdProspecto='"+cTarjetaCliente.getString("IdProspecto")+"'");                              
                        // Three setValue calls fill IdProspecto, Cliente and the visualizar link
                        // column, in the order they were added.
                        TrajetasclientesGrid.addRow();                        
                        TrajetasclientesGrid.setValue(cTarjetaCliente.getString("IdProspecto"));
                        TrajetasclientesGrid.setValue(prospectos.getNombreCompleto());
                        TrajetasclientesGrid.setValue("visualizar");                                                
                    }
                        
                }
            }
            catch(Exception e)
            {
                // The error is logged and the loop stops; the connection is still closed below.
                registerError("processTrajetaClienteGrid.ConnectionManager",e);
            }
            cTarjetaCliente.close();
        }
        catch(Exception e)
        {
            // Catches errors raised while obtaining or closing the connection.
            registerError("processTrajetaClienteGrid",e);
        }
        
        return TrajetasclientesGrid;        


    }
    

    /**
     * Returns null for null; otherwise doubles backslashes and quotes, so p'q becomes p''q.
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
     * The Formato column links to the sessions redirect page with verTarjeta=1 and submits the
     * selected row. The IdProspecto column has a width of 0.
     */
    protected Grid getTarejtasClientesListGrid()
    {
        Grid TrajetasclientesGrid=new Grid("TarjetaClienteP", "Tarjeta de Clientes", true);                
        TrajetasclientesGrid.addColumn("IdProspecto","IdProspecto", CommonConstants.AlignType.Center, 0);
        TrajetasclientesGrid.addColumn("Cliente","Cliente", CommonConstants.AlignType.Left, 350);    
        TrajetasclientesGrid.addColumn("TarjetaClienteView", "Formato", CommonConstants.AlignType.Center, 200,getURL("/dashboard/redirect/detail/sesiones/bdc.html"+"?verTarjeta=1"), CommonConstants.TargetType.Submit);
        TrajetasclientesGrid.setRequired(false);        
        return TrajetasclientesGrid;
    }


}
