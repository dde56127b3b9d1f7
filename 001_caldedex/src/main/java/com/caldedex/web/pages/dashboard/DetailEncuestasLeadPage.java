/*
 * Builds a page listing the internet-lead phone-guide surveys that an executive completed on the
 * day a BDC session started. initForm loads the session named by IdSesion and hands both its
 * Inicio value and the session object through getprocessEncuestaLeadDiv to
 * processEncuestaLeadGrid. That method joins encuestasprospectos with prospectos to keep only
 * prospects whose lead value is nonzero, then names each prospect and fills a four-column grid.
 * The same session object also dates the grid's link column, so the report day and the link's
 * fecha both come from the session start.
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

public class DetailEncuestasLeadPage extends FormPage {
    public DetailEncuestasLeadPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, "");
        
        addLink(getStyle("grid.css"));
        
        initForm();
    }
    
    private void initForm() {
        initApplicationFrame("Reporte de Actividades", false, false);
        
        Layout llamadasEntrbd = new Layout("100%", "100%");
        
        // Registers the incoming fecha parameter with the page through the inherited addParameter
        // before the content is built.
        addParameter("fecha", getParameter("fecha"));
        
        SesionesBDCGM sesion = new SesionesBDCGM(getDatasource(getServerPoolName()), getDealerDatabase());
        sesion.search("IdSesion='"+escapeSql(getParameter("IdSesion"))+"'");
        
        Layout controls = new Layout("100%", "100%");
        controls.addRow();
        controls.addCol();
        // The session object is passed down as well, because getTarejtasClientesListGrid reads its
        // Inicio to build the link URL.
        controls.add(getprocessEncuestaLeadDiv(sesion.getValue("Inicio"),sesion.getValue("Fin"),getParameter("IdSesion"),sesion));
                
        frame.add(controls);
        
        // With IdEjecutivo present the back button leads to the history report's session detail,
        // otherwise to the dashboard's. Here the URL has no query string, so IdSesion and
        // IdEjecutivo travel only as added parameters.
        String url=(isValidParameter("IdEjecutivo") ? "/reporte/analisis/historial/detail/sesiones/bdc.html": "/dashboard/detail/sesiones/bdc.html");
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").
                navigateTo("onclick", getURL(url), false).
                addParameter("IdSesion",getParameter("IdSesion")).addParameter("IdEjecutivo",getParameter("IdEjecutivo"));
             
        
        super.add(frame);
    }
    
    protected final HTMLDiv getprocessEncuestaLeadDiv(String inicio,String fin,String IdSesion,SesionesBDCGM sesion) {
        HTMLDiv processEncuestaLeadContainer = new HTMLDiv("ActividadEnBDCContainer", "ActividadEnBDCContainer", null,"height: 210px; width: 100%;");
        
        processEncuestaLeadContainer.add(processEncuestaLeadGrid(inicio,fin,IdSesion,sesion));
        
        return processEncuestaLeadContainer;
    }
    
    public Grid processEncuestaLeadGrid(String inicio,String fin,String IdSesion,SesionesBDCGM sesion) {
        String queryProcessEncuestaLead="";
        
        // In multi-follow-up mode the survey may be any contact or no-contact template of channels
        // with uso 1 or 2. The parentheses keep the OR grouped, since without them AND would bind
        // tighter inside the subquery's WHERE. Otherwise the survey must equal the MonitorBDC
        // EncuestaLead system parameter. Both versions require p.lead<>0, a matching
        // encuestasresultados row, and date(a.inicio) equal to the session start's first ten
        // characters. The executive is IdEjecutivo, or else the IdUsuario session value.
        if(isMultiSeguimiento()){
            queryProcessEncuestaLead="Select \n" +
                                         "\ta.* \n" +
                                         "from \n" +
                                         ""+getDealerDatabase()+".encuestasprospectos a, \n" +
                                         ""+getDealerDatabase()+".prospectos p\n" +
                                         "where \n" +
                                         "\ta.IdEncuesta in ("+this.getQueryLlamadasEntranteEncuestas(" (uso=1 Or uso=2) ")+") And \n" +
                                         "\ta.IdProspecto=p.IdProspecto And p.lead<>0 \n" +
                                         "\tand date(a.inicio)= '"+inicio.substring(0, 10)+"' \n" +
                                         "\tand a.IdEjecutivo='"+(isValidParameter("IdEjecutivo") ? escapeSql(getParameter("IdEjecutivo")) : getSessionValue("IdUsuario"))+"'\n" +
                                         " and a.IdDetalleEncuesta in (\n" +
                                         "   SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados); ";
        }else{
            queryProcessEncuestaLead="Select \n" +
                                         "\ta.* \n" +
                                         "from \n" +
                                         ""+getDealerDatabase()+".encuestasprospectos a, \n" +
                                         ""+getDealerDatabase()+".prospectos p\n" +
                                         "where \n" +
                                         "\ta.IdEncuesta='"+getParametroDeSistema("MonitorBDC", "EncuestaLead")+"' And \n" +
                                         "\ta.IdProspecto=p.IdProspecto And p.lead<>0 \n" +
                                         "\tand date(a.inicio)= '"+inicio.substring(0, 10)+"' \n" +
                                         "\tand a.IdEjecutivo='"+(isValidParameter("IdEjecutivo") ? escapeSql(getParameter("IdEjecutivo")) : getSessionValue("IdUsuario"))+"'\n" +
                                         " and a.IdDetalleEncuesta in (\n" +
                                         "   SELECT IdDetalleEncuesta FROM "+getDealerDatabase()+".encuestasresultados); ";
        }
        
        // Built before the query, so an empty grid is returned when no rows match or the query
        // fails.
        Grid gridTarjetaCliente = this.getTarejtasClientesListGrid(sesion);

        
        try {
            ConnectionManager cTarjetaCliente = this.getConnectionManager(getServerPoolName());
            
            
            try {
                // The inner catch records query or row errors so close still runs; failures
                // obtaining or closing the connection reach the outer catch.
                if(cTarjetaCliente.executeQuery(queryProcessEncuestaLead)) {
                    
                    while(cTarjetaCliente.next()) {
                        
                        Prospectos prospecto = new Prospectos(this.getDatasource(getServerPoolName()), getDealerDatabase());
                        // One lookup per row fetches the prospect whose full name fills the
                        // Contacto column.
                        prospecto.search("IdProspecto='"+cTarjetaCliente.getString("IdProspecto")+"'");
                       
                        
                        // Cells follow the declared column order: survey id, prospect id, name,
                        // and the link text.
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
    
    /*Obtiene las plantillas de encuesta (contacto y no contacto) de los canales con el uso indicado
    */
    private String getQueryLlamadasEntranteEncuestas(String uso){
            // The uso condition is inserted as given. UNION combines both template columns into
            // one deduplicated list and skips rows whose template is '0', so it can serve as the
            // IN (...) list.
            return "SELECT PlantillaContacto "+
                         "FROM "+dataBaseConfiguration()+".actividadescanales a, "+dataBaseConfiguration()+".tipoactividaddetalle b where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and "+uso+" and PlantillaContacto<>'0' \n" +
                                      "union \n" +
                                      "SELECT PlantillaNoContacto "+
                         "FROM "+dataBaseConfiguration()+".actividadescanales a, "+dataBaseConfiguration()+".tipoactividaddetalle b where a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and "+uso+" and PlantillaNoContacto<>'0'";
        }
    
       
    protected Grid getTarejtasClientesListGrid(SesionesBDCGM sesion) {
        Grid grid = new Grid("TarjetaClienteP", "Guía Telefónica de Contacto para prospectos de Internet", true);
        grid.addColumn("IdEncuesta", "IdEncuesta", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("IdProspecto", "IdProspecto", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("Contacto", "Contacto", CommonConstants.AlignType.Left, 350.0);
        // The link's fecha is the first ten characters of the session's Inicio rather than the
        // request's fecha parameter, so it matches the day the query filtered on.
        grid.addColumn("EncuestaLeadView", "Formato", CommonConstants.AlignType.Center, 200.0, getURL("/dashboard/redirect/tipo/encuestas.html?fecha=" + sesion.getValue("Inicio").substring(0, 10) + ""), CommonConstants.TargetType.Submit);
        grid.setRequired(false);
        
        return grid;
    }

    /*Escapa barras invertidas y comillas simples de un valor usado dentro de un literal SQL
    */
    private static String escapeSql(String value) {
        // Doubles backslashes and single quotes, so a'b\c becomes a''b\\c; null passes through as
        // null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
