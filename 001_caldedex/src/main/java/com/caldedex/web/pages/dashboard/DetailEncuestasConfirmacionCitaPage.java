/*
 * Builds a page listing the appointment-confirmation surveys that an executive completed on the
 * day a BDC session started. initForm loads the session named by IdSesion, and its Inicio value
 * flows through getprocessEncuestaLeadDiv into processEncuestaLeadGrid. That method selects
 * surveys matching the MonitorBDC GuiaConfirmarCita system parameter, looks up each prospect's
 * name and fills a four-column grid. The executive always comes from the IdEjecutivo request
 * parameter, with no session-user fallback, and the back button always targets the dashboard's
 * session detail.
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

public class DetailEncuestasConfirmacionCitaPage extends FormPage{
    public DetailEncuestasConfirmacionCitaPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "");
        
        addLink(getStyle("grid.css"));
        
        initForm();
    }
    
    private void initForm() {
        initApplicationFrame("Reporte de Actividades", false, false);
        
        Layout llamadasEntrbd = new Layout("100%", "100%");
        
        SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        // The session record supplies the Inicio value that fixes the report day; IdSesion is
        // escaped before being quoted.
        sesion.search("IdSesion='"+escapeSql(getParameter("IdSesion"))+"'");
        
         
        Layout controls = new Layout("100%", "100%");
        controls.addRow();
        controls.addCol();
        controls.add(getprocessEncuestaLeadDiv(sesion.getValue("Inicio"),sesion.getValue("Fin"),getParameter("IdSesion")));
                
        frame.add(controls);
        
        
        // The back button passes IdSesion and IdEjecutivo on to the dashboard session detail page
        // as added parameters.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").
                navigateTo("onclick", getURL("/dashboard/detail/sesiones/bdc.html"), false).
                addParameter("IdSesion",getParameter("IdSesion")).addParameter("IdEjecutivo",getParameter("IdEjecutivo"));
             
        
        super.add(frame);
    }
    
    protected final HTMLDiv getprocessEncuestaLeadDiv(String inicio,String fin,String IdSesion) {
        HTMLDiv processEncuestaLeadContainer = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null,"height: 210px; width: 100%;");
        
        processEncuestaLeadContainer.add(processEncuestaLeadGrid(inicio,fin,IdSesion));
        
        return processEncuestaLeadContainer;
    }
    
    public Grid processEncuestaLeadGrid(String inicio,String fin,String IdSesion) {
        String queryProcessEncuestaLead="";
        
        // Only surveys with at least one encuestasresultados row count. They are dated by
        // comparing date(Inicio) with the first ten characters of the session start. A start
        // shorter than ten characters makes substring throw before any try block, so that error
        // reaches the constructor's caller.
        queryProcessEncuestaLead="Select \n" +
                                         "\t* \n" +
                                         "from \n" +
                                         ""+getDealerDatabase()+".encuestasprospectos\n" +
                                         "where \n" +
                                         "	IdEncuesta='"+getParametroDeSistema("MonitorBDC", "GuiaConfirmarCita")+"' AND IdDetalleEncuesta IN (SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados)\n" +
                                                                                             "	and date(Inicio)= '"+inicio.substring(0, 10)+"' And IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"';\n" +
                                                                                             "		";
        
        // Created before the query, so the method returns an empty grid when nothing matches or
        // the query fails.
        Grid gridTarjetaCliente = this.getConfirmacionCitaGrid();

        
        try {
            ConnectionManager cTarjetaCliente = this.getConnectionManager(getServerPoolName());
            
            
            try {
                // Errors from the query or the row loop are recorded by the inner catch so close
                // still runs. Failures obtaining or closing the connection go to the outer catch.
                if(cTarjetaCliente.executeQuery(queryProcessEncuestaLead)) {
                    
                    while(cTarjetaCliente.next()) {
                        
                        Prospectos prospecto = new Prospectos(this.getDatasource(getServerPoolName()), getDealerDatabase());
                        // For each row, a separate prospect lookup supplies the full name shown in
                        // the Contacto column.
                        prospecto.search("IdProspecto='"+cTarjetaCliente.getString("IdProspecto")+"'");
                       
                        
                        // Values go in declared column order: survey id, prospect id, name, and
                        // the link text for Formato.
                        gridTarjetaCliente.addRow();
                        gridTarjetaCliente.setValue(cTarjetaCliente.getString("IdEncuesta"));
                        gridTarjetaCliente.setValue(cTarjetaCliente.getString("IdProspecto"));
                        gridTarjetaCliente.setValue(prospecto.getNombreCompleto());
                        gridTarjetaCliente.setValue("visualizar");
                    }
                    
                }
            } catch(Exception case1) {
                this.registerError("processEncuestaLeadGrid.ConnectionManager", case1);
            }
            
            
            cTarjetaCliente.close();
            
        } catch (Exception case2) {
            this.registerError("processEncuestaLeadGrid", case2);
        }        
        
        return gridTarjetaCliente;
    }
    
       
    protected Grid getConfirmacionCitaGrid() {
        Grid grid = new Grid("ConfirmacionCitaP", "Confirmacion de Cita", true);
        grid.addColumn("IdEncuesta", "IdEncuesta", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("Contacto", "Contacto", CommonConstants.AlignType.Left, 350.0);
        // The Formato column submits to the survey redirect page with the request's fecha
        // parameter.
        grid.addColumn("EncuestaLeadView", "Formato", CommonConstants.AlignType.Center, 200.0, getURL("/dashboard/redirect/tipo/encuestas.html?fecha=" + getParameter("fecha") + ""), CommonConstants.TargetType.Submit);
        grid.setRequired(false);
        
        return grid;
    }

    /*Escapa barras invertidas y comillas simples de un valor usado dentro de un literal SQL
    */
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes, so a'b\c becomes a''b\\c; null is returned
        // unchanged.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
