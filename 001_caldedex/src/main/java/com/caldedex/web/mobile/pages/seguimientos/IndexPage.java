/*
 * Builds the mobile screen where a follow-up is fulfilled or rescheduled. The constructor marks
 * the session as coming from the fulfil path and loads the prospect and follow-up named in the
 * request. It copies the navigation and id parameters into the form and lays out three tabs: the
 * follow-up form, then prospect data and history tabs that load from their own URLs.
 * ReprogramarBoton decides both whether the fulfil fields appear and where Guardar submits, so the
 * two checks must stay in step.
 */
package com.caldedex.web.mobile.pages.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends CALDEDEXCommonComponents 
{
	/**
	 * Page icon; it goes to the superclass constructor together with appTitle and appFocusControl.
	 */
	protected static final String appImage = "actions/menumobile.png";
    protected static final String appTitle = "Seguimientos";
    protected static final String appName = "Seguimientos";
    protected static final String appURL = "seguimientos/";
    protected static final String appListTitle = "Listado de Interfaces";
    protected static final String appFocusControl = "Titulo";
	
	public IndexPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response, appImage, appTitle, appFocusControl);
		addLink(getStyle("tabs.css"));
        addLink(getStyle("tableview.css"));
        
        // Set on every request to this page, replacing any earlier value such as "Rechazo" in the
        // session.
        request.getSession().setAttribute("CumplirRechazo", "Cumplir");//Aqui indico que fue llamado de Cumplir "Cumplir" 
        //y no RECHAZO "Rechazo"
        
        initForm(transaction, "Seguimientos", "Seguimientos", false, false);
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ");
        seguimiento.search(" IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) + "' ");
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        // String.valueOf turns a missing session attribute into the text "null", so only a stored
        // "1" forces openDesktopPage to "1"; otherwise the request parameter is forwarded as
        // given.
        String openDesktopPageRequest = String.valueOf(request.getSession().getAttribute("openDesktopPageRequest"));
        addParameter("openDesktopPage", "1".equals(openDesktopPageRequest) ? "1" : getParameter("openDesktopPage"));
        addParameter("IdProspecto", getParameter("IdProspecto"));
        addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        addParameter("Tipo", getParameter("Tipo"));

        form = addForm("ProspectosSeguimientosForm");

        Tabs tabs = new Tabs(id + "Tabs", CommonConstants.PositionType.Top);

        tabs.addTab(getSystemImage("actions/record.png"),
            "Seguimiento", "Contiene los datos principales del seguimiento", true
        );
      
        addForm();
        	
        // Fulfil fields appear only when the page is not opened for rescheduling ("RE"). The flag
        // from getTokenActividadDetalle, based on the follow-up's IdTipoActividadDetalle, is
        // passed to them.
        if (!"RE".equals(getParameter("ReprogramarBoton")))
        {
            form.addRow();
            form.addCol();

            boolean ban = getTokenActividadDetalle(seguimiento.getValue("IdTipoActividadDetalle"));
            addDatosSegimientoCumplir(seguimiento, ban);
        }

        form.addRow();
        form.addCol();
                
        addFrameSeguimientos(seguimiento, true);
        
        form.add(new DisplayContainer("RechazoDisplay"));
        
        // The form, with its rows and the RechazoDisplay container, becomes the first tab's
        // content; the next two tabs carry no inline content and point to URLs instead.
        tabs.add(form);
        
        tabs.addTab(getSystemImage("actions/record.png"),
                "Datos prospecto",
                null,
                "Contiene los datos principales del prospecto",
                getURL("mobile/seguimientos/datos/prospecto.html"));

        tabs.addTab(getSystemImage("actions/record.png"),
                "Historial",
                null,
                "Contiene el hostorial de seguimientos",
                getURL("mobile/seguimientos/historial/seguimientos.html")).setScrollable(true);

        frame.add(tabs);

        // The back button and the ReturnUrl session value exist only for mobile requests. A
        // returnUrl of "A" goes back to the scheduler; any other value, including none, goes to
        // the prospect search.
        if ("1".equals(getIsMobile()))
        {
            String returnUrl;

            if ("A".equals(getParameter("returnUrl")))
            {
                returnUrl = "mobile/scheduler/index.html";
            }
            else
            {
                returnUrl = "mobile/prospecto/search.html";
            }

            request.getSession().setAttribute("ReturnUrl", returnUrl);

            frame.addLeftButton(getSystemImage("actions/back.png"),
                    "Regresar", "Regresa al menu principal").navigateTo("onclick", getURL(returnUrl), false);
        }
        
        // Mirrors the check above: with "RE" the fulfil fields were skipped and the form submits
        // to the rescheduling URL, otherwise to the update URL; both carry returnUrl along.
        if ("RE".equals(getParameter("ReprogramarBoton")))
        {
        	frame.addButton(getSystemImage("actions/save.png"),
                    "Guardar", "Cumplir seguimiento").submit("onclick", getURL("seguimientos/reprogramarseguimiento.html"))
                    .addParameter("returnUrl", getParameter("returnUrl"));
        }
        else
        {
	        frame.addButton(getSystemImage("actions/save.png"),
	                "Guardar", "Cumplir seguimiento").submit("onclick", getURL("seguimientos/update.html"))
	                .addParameter("returnUrl", getParameter("returnUrl"));
        }

        super.add(frame);
		}

    /**
     * Doubles backslashes and single quotes before the value goes into a quoted SQL literal; null
     * stays null.
     */
    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    }
