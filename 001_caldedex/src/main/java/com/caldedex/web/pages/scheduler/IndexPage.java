/*
 * Builds the scheduler's start page. It loads scripts and styles, resets or seeds the scheduler
 * session state, and lays out the scheduler grid beside a column holding the month calendar,
 * hidden inputs echoed from the request and a tab strip. Which tabs appear, and whether a
 * call-center console is opened, depend on the Habilitar/CambiosCAC system parameter and the PR024
 * session position. With AccionRapida, the calendar column goes into a panel with a back button to
 * the follow-up modal; otherwise it goes into the frame's information area.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.MonthCalendar;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pantalla de Inicio con la informaci&oacute;n del Aplicativo de Agenda.
 *
 * @see FormPage FormPage
 */
public class IndexPage extends FormPage
{
    /**
     * Constructor principal del Componente.
     *
     * @param request  Componente con la informacion de la peticion del cliente.
     * @param response Componente para enviar la informacion al cliente.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, "Inicio");

        addScriptReference(getScript("scheduler.js"));
        addLink(getStyle("calendar.css"));
        addLink(getStyle("scheduler.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("toolbar.css"));
        addLink(getStyle("grid.css"));

        // With AutosVisitados enabled, the socket script loaded here is connected at the end of
        // the constructor.
        if( "1".equals(getParametroDeSistema("Habilitar", "AutosVisitados"))) {
            addScriptReference(getScript("AutosVisitadosWS.js"));
        }
        
        initApplicationFrame(appTitle, !isValidParameter("AccionRapida"), false);
        request.getSession().setAttribute("openDesktopPageRequest", "1");
        
        String reloadRequestDesktop = String.valueOf(request.getSession().getAttribute("ReloadRequestDesktop"));

        // Middleware accounts always restart in week view (0), with the stored date and executive
        // filter cleared.
        if( isServicio() && isConfiguracionMiddleware()) {
            request.getSession().setAttribute("AgendaVistaRequest", 0);
            
            cleanSessionValue("SchedulerYear");
            cleanSessionValue("SchedulerMonth");
            cleanSessionValue("SchedulerDay");
            cleanSessionValue("IdEjecutivoFilter");                       
        }
        else if( "0".equals(reloadRequestDesktop) ) {
                // When ReloadRequestDesktop is "0", the stored date is kept. The view becomes year
                // (3) for demo prospects and the user's AgendaVista otherwise. The demo request
                // attributes are cleared.
                request.getSession().setAttribute("AgendaVistaRequest", (isValidParameter("IdProspectoDemo") ? 3 : getSessionInteger("AgendaVista")));
           
                request.getSession().setAttribute("IdProductoDemoRequest", null);
                request.getSession().setAttribute("MostrarDemoRequest", null);
            
        }
        else {
           
                // Any other value, including a missing attribute (which String.valueOf renders as
                // "null"), is treated as a reload. The flag is set to "0" so the next load keeps
                // its state, and the stored date and filter are cleared.
                request.getSession().setAttribute("ReloadRequestDesktop", "0");
                cleanSessionValue("SchedulerYear");
                cleanSessionValue("SchedulerMonth");
                cleanSessionValue("SchedulerDay");
                cleanSessionValue("IdEjecutivoFilter");
            
        }

        if (isValidParameter("IdSeguimiento")) {
            addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        }
        
        addParameter("CumplimientoTarea", getParameter("CumplimientoTarea"));

        // The grid layout holds SchedulerDiv, which navigation responses rewrite.
        frame.add(getSchedulerLayout(false));

        Layout layout = new Layout("100%", "100%");

        // This row has the id CalendarDiv, the container that navigation responses and the
        // day-activities page replace with a new calendar.
        layout.addRow().setId("CalendarDiv");
        layout.addCol();
        // Request values are echoed into hidden inputs. They are HTML-escaped so they stay inside
        // the single-quoted value attribute.
        layout.add(new HTMLInput("isEncuestaBDC", null, "type='hidden'  value='" + escapeAttribute(getParameter("isEncuestaBDC")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + escapeAttribute(getParameter("NuevoSeguimientoMicroCiclos")) + "'"));
        layout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + escapeAttribute(getParameter("ModalResumen")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.add(getNameMonth());
        layout.addRow("100%");

        Tabs tabs = new Tabs("SchedulerTabs", CommonConstants.PositionType.Top);

        // Under CambiosCAC/PR024, the selected first tab loads the day-activities page with
        // DisplayAgenda=1, which fills SchedulerTabs0Display. Otherwise the information tab is
        // selected first.
        if("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && "PR024".equals(getSessionValue("IdPuesto")) ) {
            tabs.addTab(getSystemImage("actions/todo.png"), "Seguimientos", "", "Muestra los Seguimientos del dia", getURL("scheduler/actividades/del/dia.html?DisplayAgenda=1"), true);
            tabs.addTab(getSystemImage("actions/search.png"), "Búsqueda", "", "Permite buscar un prospecto", getURL("scheduler/search.html"));
            tabs.addTab(getSystemImage("actions/summary.png"), "Información", "Muestra la información del prospecto");
        } else {
            tabs.addTab(getSystemImage("actions/summary.png"), "Información", "Muestra la información del prospecto", true);
            tabs.addTab(getSystemImage("actions/search.png"), "Búsqueda", "", "Permite buscar un prospecto", getURL("scheduler/search.html"));
        }  

        layout.addCol().add(tabs);


        Layout calendar;
        if (isValidParameter("AccionRapida")) {
            calendar = this.frame.addPanel(getSystemImage("applications/monthly.png"), "Calendario", "Contiene el calendario de demos", false);
            calendar.add(layout);
            // The back button returns to the follow-up modal with the prospect and screen
            // parameters. The Tipo value depends on whether PantallaWhats was sent.
            this.frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats")? "PESTANADATOSCUMPLIMIENTO": "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + getParameter("IdProspectoDemo") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            this.frame.getInformationFrame().add(layout);
        }
   
        super.add(this.frame);

        llamarPoolCac();  
      
      
        if( "1".equals(getParametroDeSistema("Habilitar", "AutosVisitados"))) {
            // Connects the socket using the session database id and the AutoVisitado/UrlSocket
            // parameter.
            document.addContent("<script>connectionSocket('"+getSessionValue("IdBaseDeDatos")+"','"+getParametroDeSistema("AutoVisitado", "UrlSocket")+"'); </script>");
        }
    }
    
  /**
   * Opens the call-center console only when the account is not a call center, the ConsolaIndexBDC
   * and CambiosCAC parameters are "1", the position is PR024, and isEncuestaBDC is not a valid
   * parameter. If the pool has a prospect in turn for the user, it sets a session flag and, after
   * a two-second pause, schedules a silent request that opens the console. Otherwise it clears the
   * session variables.
   */
  private void llamarPoolCac() {

        if (!isCallCenter() && getParametroDeSistema("MonitorBDC", "ConsolaIndexBDC").equals("1") && "1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"))&& "PR024".equals(getSessionValue("IdPuesto")) && !isValidParameter("isEncuestaBDC")) 
        {
            // The console attribute in the servlet context is reset both before the lookup and
            // before the console request is scheduled.
            request.getServletContext().setAttribute("PoolManagerBDC.Console", null);
            String idDetalle = getProspectoEnTurnoBDCPool(getSessionValue("IdUsuario"));
            boolean b = true;
            
            // A null or empty detail id means no prospect is in turn.
            if( idDetalle != null && !idDetalle.equals("")) 
            {
                b = false;
                
            }
            
            if (b) 
            {
                cleanSessionVariables();
                
            } 
            else 
            {
                setSessionVariable("ConsolaBDCPool", "1");
                
                try 
                {
                    // Blocks the request thread for 2000 ms before the console request is added.
                    Thread.sleep(2000);
                    
                }
                catch ( InterruptedException ex ) 
                {
                    ex.printStackTrace();
                    
                }
                
                request.getServletContext().setAttribute("PoolManagerBDC.Console", null);
                document.addEndInitialization("top.silentRequest(window, this, '/8.0/workspace/call/center/consola/openconsolabdc.html', false)");
                
            }

        }
    }
  
  
    /**
     * Calls the dealer database's getProspectoEnTurnoPool procedure for the operator and returns
     * the first row's IdDetalleEncuesta. It returns null when there is no row or when any step
     * throws. Errors are passed to registerError, and the connection is still closed after a query
     * failure.
     */
    private String getProspectoEnTurnoBDCPool( String idOperador) {
        String idDetalleEncuesta = null;

        try 
        {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            
            try 
            {
                if (connection.executeQuery("Call " + getDealerDatabase() + ".getProspectoEnTurnoPool('" + idOperador + "')")) 
                {
                    if (connection.next()) 
                    {
                        idDetalleEncuesta = connection.getString("IdDetalleEncuesta");
                        
                    }
                }
                
            } 
            catch (Exception e) 
            {
                registerError("getProspectoEnTurnoBDCPool", e);
                
            }
            
            connection.close();
            
        } 
        catch (Exception e) 
        {
            registerError("getProspectoEnTurnoBDCPool", e);
            
        }
        
        return idDetalleEncuesta;
        
    }
    
    
    /**
     * Escapes the five HTML special characters. The ampersand is replaced first so the entities
     * added afterwards are not escaped twice. Null becomes the text "null".
     */
    private static String escapeAttribute(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /*Metodo que asigna nombre al mes*/
    private Frame getNameMonth()
    {
        // Unlike FormPage's three-argument version, this uses the stored scheduler month and, in
        // the non-middleware case, the no-argument getCalendarScheduler.
        int mes = getSchedulerMonth(false);
        Frame frameMonth = new Frame(null, retomaMes(mes));
        boolean middleware = isServicio() && isConfiguracionMiddleware();
        MonthCalendar nextMonth;

        if (middleware) {
            nextMonth = getCalendarSchedulerMiddleware();

        } else {
            nextMonth = getCalendarScheduler();

        }
        frameMonth.add(nextMonth);
        return frameMonth;
      
    }
    
}
