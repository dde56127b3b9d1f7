/*
 * Base page of the scheduler application. It builds the scheduler grid layout, answers navigation
 * requests by moving the selected date and re-rendering the grid and month calendar, and can mark
 * busy days on the month calendar from an external middleware calendar API. getSchedulerResponse
 * reads the current date and view, shifts the date according to NavigateTo, and for non-popup
 * requests stores year, month, day and the executive filter in session. It then writes the
 * scheduler and calendar content through the response script. getNameMonth builds the month
 * calendar and takes the middleware path when isServicio and isConfiguracionMiddleware both hold.
 * The fields meses and retornaMes are used by retomaMes to turn a 1-based month into its Spanish
 * name.
 */
package com.caldedex.web.pages.scheduler;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.MonthCalendar;
import com.aire.common.web.elements.html.ui.components.Scheduler;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TaskView;
import com.seekop.mw.common.ApiAgendaCalendario;
import com.seekop.mw.connections.ApiCalendarioAgenda;
import com.seekop.mw.connections.ApiConnectionToken;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Componente b&aacute;sico para el encabezado y barra de herramientas dentro
 * del Aplicativo de Agenda.
 *
 * @see IndexPage IndexPage
 */
public class FormPage extends CALDEDEXCommonComponents
{
    protected final static String appImage = "actions/scheduler.png";
    protected final static String appTitle = "Agenda";
    protected final static String appName = "Scheduler";
    protected final static String appURL = "scheduler/";
    protected final static String appListTitle = "Agenda";
    protected final static String appFocusControl = null;

    /**
     * Constructor principal del componente.
     *
     * @param request  Componente con la informacion de la peticion del cliente.
     * @param response Componente para enviar la informacion al cliente.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }

    /**
     * Constructor principal del componente.
     *
     * @param request  Componente con la informacion de la peticion del cliente.
     * @param response Componente para enviar la informacion al cliente.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response, String title)
    {
        // The frame title is prefixed with the application title; for example, IndexPage passes
        // "Inicio" and gets "Agenda - Inicio".
        super(request, response, appImage, appTitle + " - " + title, appFocusControl);
    }

    /**
     * Crea la estructura principal de la agenda.
     *
     * @return Estructura con la agenda y, si aplica, la lista de tareas.
     */
    protected Layout getSchedulerLayout(boolean popup)
    {
        // The grid is built first and added last, into whichever column receives the SchedulerDiv
        // id, so both branches below place it the same way.
        Scheduler scheduler = getSchedulerGrid(popup);
        Layout layout = new Layout("100%", "100%");

        layout.addRow();

        // The task side panel appears only in multi-follow-up mode and only when no
        // IdProspectoDemo parameter is present. It takes 24% of the width and leaves 76% for the
        // grid.
        if (!isValidParameter("IdProspectoDemo") && isMultiSeguimiento())
        {
            layout.addCol("24%").addSubclass("pdcn");

            TaskView taskView = new TaskView("TaskViewScheduler");
            InputSelect inputSelect = new InputSelect("MostrarTareas", "Mostrar", false);

            inputSelect.addOption("1", "Del Dia", true);
            inputSelect.addOption("2", "Pendientes");
            inputSelect.addOption("3", "Todas");
            // Changing either selector posts to the multi follow-up process page with
            // TipoProceso=CHANGETASK. The options with value "1" start selected.
            inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGETASK");
            taskView.addToHeader(inputSelect, "60%");

            inputSelect = new InputSelect("FiltroTareas", "Filtrar", false);
            inputSelect.addOption("1", "Mis tareas", true);
            inputSelect.addOption("2", "Las de Otros");
            inputSelect.addOption("3", "Todas");
            inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGETASK");
            taskView.addToHeader(inputSelect);
            getTareas(taskView, getQueryTareas());
            layout.add(taskView);

            layout.addCol("76%").setId("SchedulerDiv");
        }
        else
        {
            // Without the task panel, the grid column gets no width argument. SchedulerDiv is the
            // container that getSchedulerResponse later clears and refills.
            layout.addCol().setId("SchedulerDiv");
        }

        layout.add(scheduler);

        return layout;
    }

    /**
     * Handles a scheduler refresh or navigation request. It computes the target date from the
     * current view and NavigateTo, then rewrites the scheduler grid and, outside popups, the
     * calendar and activity-tab containers. Popup requests always use the week view and do not
     * write the date, view or filter to session here.
     */
    protected final void getSchedulerResponse(boolean popup)
    {
        getParameter("IdEjecutivoFilter");
        int day = getSchedulerDay(popup);
        int year = getSchedulerYear(popup);
        int month = getSchedulerMonth(popup);
        // GregorianCalendar months are 0-based, hence month - 1. After navigation the month is
        // read back with + 1.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day);
        // AgendaVistaRequest holds the view remembered from an earlier request. A stored value of
        // 10 makes the code fall back to the user's AgendaVista session value.
        String agendaVistaRequest = String.valueOf(request.getSession().getAttribute("AgendaVistaRequest"));
        int viewInt;

        // Vista de Agenda
        // 0 - Semana
        // 1 - Mes
        // 2 - Trimestre
        // 3 - Año

        if (popup)
        {
            viewInt = 0;
        }
        else if ("1".equals(getParameter("SelectionAgenda")))
        {
            // SelectionAgenda=1 means a view was picked explicitly, so MainSchedulerView is used
            // and remembered in session for later requests.
            viewInt = getParameterInteger("MainSchedulerView");
            request.getSession().setAttribute("AgendaVistaRequest", viewInt);
        }
        else if (Integer.parseInt(agendaVistaRequest) != 10)
        {
            viewInt = Integer.parseInt(agendaVistaRequest);
        }
        else
        {
            viewInt = getSessionInteger("AgendaVista");
        }

        // Navegador de Agenda
        // 1 - Retrocede el periodo mayor de la vista
        // 2 - Retrocede el periodo menor de la vista
        // 3 - Avanza el periodo menor de la vista
        // 4 - Avanza el periodo mayor de la vista

        switch (viewInt)
        {
            // Semana
            // ******
            case 0:
                if (!popup)
                {
                    request.getSession().setAttribute("AgendaVistaRequest", viewInt);
                }

                // In week view, 1 and 4 move a whole week and 2 and 3 move a single day.
                // Calendar.add normalizes the result, so adding one day to day 31 of a 31-day
                // month gives day 1 of the next month.
                switch (getParameterInteger("NavigateTo"))
                {
                    case 1:
                        calendar.add(Calendar.WEEK_OF_MONTH, -1);
                        break;

                    case 2:
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        break;

                    case 3:
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        break;

                    case 4:
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        break;

                    default:
                        break;
                }

                break;

            // Mes
            // ***
            case 1:
                if (!popup)
                {
                    request.getSession().setAttribute("AgendaVistaRequest", viewInt);
                }

                // In month view, 1 and 4 move a whole month and 2 and 3 move a week.
                switch (getParameterInteger("NavigateTo"))
                {
                    case 1:
                        // Adding a month keeps the day where possible. Moving from day 31 into a
                        // 30-day month, Calendar.add clamps the day to 30.
                        calendar.add(Calendar.MONTH, -1);
                        break;

                    case 2:
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        break;

                    case 3:
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        break;

                    case 4:
                        calendar.add(Calendar.MONTH, 1);
                        break;

                    default:
                        break;
                }

                break;

            // Trimestre
            // *********

            // Año
            // ***
            case 2:
            // Quarter and year views share navigation: 1 and 4 move a year, and 2 and 3 move a
            // month. Any view value outside 0 to 3 leaves the date unchanged.
            case 3:
                if (!popup)
                {
                    request.getSession().setAttribute("AgendaVistaRequest", viewInt);
                }

                switch (getParameterInteger("NavigateTo"))
                {
                    case 1:
                        calendar.add(Calendar.YEAR, -1);
                        break;

                    case 2:
                        calendar.add(Calendar.MONTH, -1);
                        break;

                    case 3:
                        calendar.add(Calendar.MONTH, 1);
                        break;

                    case 4:
                        calendar.add(Calendar.YEAR, 1);
                        break;

                    default:
                        break;
                }

                break;
        }

        // The date fields are replaced only when NavigateTo was sent. Otherwise the values read at
        // the start are used as they are.
        if (isValidParameter("NavigateTo"))
        {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        if (!popup)
        {
            // The date is stored under SchedulerYear, SchedulerMonth and SchedulerDay, the same
            // keys that IndexPage clears to reset the scheduler.
            setSessionValue("SchedulerYear", year);
            setSessionValue("SchedulerMonth", month);
            setSessionValue("SchedulerDay", day);

            // Without an explicit executive filter, the logged-in user's IdUsuario becomes the
            // stored filter.
            if (isValidParameter("IdEjecutivoFilter"))
            {
                setSessionValue("IdEjecutivoFilter", getParameter("IdEjecutivoFilter"));
            }
            else
            {
                setSessionValue("IdEjecutivoFilter", getSessionValue("IdUsuario"));
            }
        }

        // The grid is rebuilt for the final date. getScript is called on it before its content is
        // placed into SchedulerDiv.
        Scheduler scheduler = getSchedulerGrid(year, month, day, popup);
        scheduler.getScript();

        getResponseScript().cleanContainer("SchedulerDiv");
        getResponseScript().setSchedulerContent("Scheduler", "SchedulerDiv", scheduler.getContent());

        if (!popup)
        {
            getResponseScript().cleanContainer("CalendarDiv");
            getResponseScript().setContainerContent("CalendarDiv", getNameMonth(year, month, day).getContent());
            // The activity tab container is emptied on every non-popup request. It is refilled
            // below only under the CambiosCAC/PR024 check.
            getResponseScript().cleanContainer("SchedulerTabs0Display");
        }

        if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")) && "PR024".equals(getSessionValue("IdPuesto")) ) {
            String param = "SchedulerTabs0Display";
            getResponseScript().cleanContainer(param);
            // Passes false for both the mobile flag and the tasks flag, since "1".equals(false) is
            // false.
            getResponseScript().setContainerContent(param, getActivitiesAgenda(year, month, day, "1".equals(false), false).getContent());
        } else if( isMultiSeguimiento() ) {
        }
    }
    
    /**
     * Month names indexed 0 to 11. retomaMes indexes them with the 1-based month minus one.
     */
    String meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    String retornaMes = "";
    
    private Frame getNameMonth( int year, int month, int day)
    {   
        // The frame title is the month name. The calendar inside comes from the middleware path or
        // from the date given here.
        Frame frameMonth = new Frame(null, retomaMes(month));
        boolean middleware = isServicio() && isConfiguracionMiddleware();
        MonthCalendar nextMonth;

        if (middleware) {
            nextMonth = getCalendarSchedulerMiddleware();

        } else {
            nextMonth = getCalendarScheduler("CalendarScheduler", year, month, day, false);

        }        
        
        frameMonth.add(nextMonth);
        return frameMonth;
       
    }
    
    /**
     * Maps a 1-based month to its Spanish name; for example, 3 gives meses[2], "Marzo". It also
     * stores the result in retornaMes. Values outside 1 to 12 throw
     * ArrayIndexOutOfBoundsException.
     */
    public String retomaMes( int mes)
    {
        retornaMes = meses[ mes - 1];        
        return retornaMes;
    }
    
    /** El distribuidor con que trabaja el usuario (el de su sesion). */
    protected String getPrimerDistribuidor()
    {
        return getSessionValue("IdDistribuidor");
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
     * literal; for example, a'b becomes a''b. Backslashes are doubled first so the quote
     * replacement is not affected. Null is returned unchanged.
     */
    private static String escapeSqlValue(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    
    /*Metodo para crear "calendario"*/
    protected MonthCalendar getCalendarSchedulerMiddleware()
    {
        // The month shown comes from the non-popup scheduler date, not from request parameters.
        int year = getSchedulerYear(false);
        int month = getSchedulerMonth(false);
        int day = getSchedulerDay(false);
        // The calendar's navigation targets the scheduler update page.
        MonthCalendar calendar = new MonthCalendar("CalendarScheduler", year, month, day, getURL("scheduler/updatescheduler.html"), null, false, CommonConstants.CalendarType.Navigation);

        // Verifica si la cuenta tiene integración con Middleware para mostrar los horarios de los asesores.
        DistribuidoresMiddleware pMiddleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
        // Middleware settings are looked up for the IdDistribuidorDigital parameter when present,
        // and otherwise for the session distributor.
        pMiddleware.search("IdDistribuidor='" + escapeSqlValue(isValidParameter("IdDistribuidorDigital") ? getParameter("IdDistribuidorDigital") : getPrimerDistribuidor()) + "'");

        // When no middleware row exists, no days are marked. setOcuppied(0) is the call used in
        // every branch where no appointments can be shown.
        if (!pMiddleware.isEmpty())
        {
            try
            {
                ApiConnectionToken connectionApi;
                String tokenApi;
                String startDate;
                String endDate;
                String apiKey = pMiddleware.getValue("ApiKey");
                String apiSecret = pMiddleware.getValue("ApiSecret");
                String idDist = pMiddleware.getValue("IdMiddleware");
                String url = getParametroDeSistema("ApiMiddleware", "Token");

                // The API key, secret and middleware id from the row obtain a token at the URL
                // held in the ApiMiddleware/Token system parameter.
                connectionApi = new ApiConnectionToken(apiKey, apiSecret, idDist, url);
                tokenApi = connectionApi.getToken();
                // The range spans the whole month, with the month zero-padded. For example, month
                // 3 gives "-03-01" through "-03-" plus getLastDay, such as 31.
                startDate = year + "-" + ((month <= 9) ? "0" + month : month) + "-01";
                endDate = year + "-" + ((month <= 9) ? "0" + month : month) + "-" + getLastDay(year, month);
                String dealerDatabase = "";
                String idServerPoolName = "";
                
                Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
                ConnectionManager connection = new ConnectionManager("sicopbdc");

               
                    // Finds the dealer's database name and server id. If no row matches, both stay
                    // empty strings.
                    if (connection.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + escapeSqlValue(isValidParameter("IdDistribuidorDigital") ? getParameter("IdDistribuidorDigital") : getPrimerDistribuidor()) + "';"))
                   {
                       if (connection.next())
                       {
                           dealerDatabase = connection.getString("Nombre");
                           idServerPoolName = connection.getString("IdServidor");
                       }
                   }
                    
                    connection.close();
                   
                
                // The server row supplies the connection pool name that is used to reach the
                // dealer database.
                servidores.search("IdServidor='" + idServerPoolName + "'");
                String idEjecutivoCitaMiddleware = "";

                
                connection = new ConnectionManager(servidores.getValue("PoolDeConexion"));

                // Maps the executive to its middleware id. The executive is the filter parameter,
                // otherwise the session user, or an empty id for profile 1. Because of the
                // IdEjecutivo<>'' condition, profile 1 without a filter finds no row and keeps an
                // empty id.
                if (connection.executeQuery("Select IdEjecutivosMiddleware From " + dealerDatabase + ".EjecutivosMiddleware " + "where IdEjecutivo='" +
                                            escapeSqlValue((isValidParameter("IdEjecutivoFilter")) ? getParameter("IdEjecutivoFilter") : (1 == getSessionInteger("IdPerfil")? "":getSessionValue("IdUsuario"))) + "'" +
                                            " And IdEjecutivo<>''"))
                {
                    if (connection.next())
                    {
                        idEjecutivoCitaMiddleware = connection.getString("IdEjecutivosMiddleware");
                    }
                }

                connection.close();

                boolean banEjec;
                
                // Profile 1 queries the API even with an empty executive id. Other profiles need a
                // mapped middleware executive first.
                if(1 == getSessionInteger("IdPerfil"))
                {
                    banEjec = true;
                }
                else
                {
                    banEjec = !(idEjecutivoCitaMiddleware.isEmpty());
                }
                                
                if(banEjec)
                {
                    ApiCalendarioAgenda calendarioAgenda = new ApiCalendarioAgenda(tokenApi, startDate, endDate,
                            idEjecutivoCitaMiddleware, getParametroDeSistema("ApiMiddleware", "Calendario"));
                    
                    if(calendarioAgenda.getApiAgendaCalendario().length == 0)
                    {
                        calendar.setOcuppied( 0);
                        
                    }
                    else
                    {
                        // Each entry with more than zero appointments marks its day. Its
                        // yyyy-MM-dd date is reduced to the day of month; for example, a date
                        // ending in -07 gives "07" and setOcuppied(7).
                        for( ApiAgendaCalendario apiAgendaCalendario : calendarioAgenda.getApiAgendaCalendario() )
                        {
                            if(Integer.valueOf(apiAgendaCalendario.getCitas()) > 0)
                            {
                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date fechaProgramada;
                                String fechaStr = "";
                                try
                                {
                                    fechaProgramada = dateFormat.parse(apiAgendaCalendario.getFecha() );
                                    fechaStr = new SimpleDateFormat("dd").format(fechaProgramada);
                                    
                                }
                                catch( ParseException ex)
                                {
                                    ex.printStackTrace();
                                    
                                }
                                
                                calendar.setOcuppied( Integer.valueOf(fechaStr));
                            }
                        }
                    }

                }
                else
                {
                    calendar.setOcuppied( 0);
                }
                
            }
            catch( NullPointerException e)
            {
                // Any NullPointerException during the lookups or API calls ends with no days
                // marked.
                e.printStackTrace();
                calendar.setOcuppied( 0);
                
            }
        }
        else
        {
            calendar.setOcuppied( 0);
            
        }
        
        return calendar;
        
    }
}
