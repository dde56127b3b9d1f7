/*
 * Builds the page where a demonstration is prepared, but only for a valid session. It first adds
 * script components, two dialogs, the grid style and Timer.js to the page. It then builds a frame
 * whose summary lets the user pick a demo car, a start date and a prospect. The summary also holds
 * a small form with Empezar and Parar buttons and a clock label. The Iniciar button sends the user
 * on to the start page.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import com.aire.common.web.elements.html.HTMLForm;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.dialogs.ModalDialog;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.ButtonScript;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.aire.common.web.elements.scripts.ControlScript;
import com.aire.common.web.elements.scripts.EditorScript;
import com.aire.common.web.elements.scripts.FileRequest;
import com.aire.common.web.elements.scripts.ImageReaderScript;
import com.aire.common.web.elements.scripts.PopUp;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina para preparar una nueva demostracion
 * 
 *
 */
public class WorkspacePage extends CALDEDEXMobileCommonPage 
{
	/**
	 * Constructor
	 * @param aRequest
	 * @param aResponse
	 */
	public WorkspacePage(HttpServletRequest aRequest, HttpServletResponse aResponse)
	{
		super(aRequest, aResponse, "actions/desktop.png", "Escritorio de trabajo");
		// Without a valid session, none of the scripts, styles or the frame are added.
		if (isValidSession())
		{
			// The script and dialog components go on the page itself, not the frame, and are added
			// before the frame is initialised.
			add(new AJAXRequest(false));
			add(new Application());
			add(new ButtonScript());
			add(new CommonScripts(getSystemImage("")));
			add(new ControlScript());
			add (new EditorScript());
			add (new FileRequest());
			add (new ImageReaderScript());
			add (new MessageDialog("MessageDialog"));
			add (new ModalDialog("ModalDialog"));
			add (new PopUp());
			this.addLink(getStyle("grid.css"));
			addScriptReference(getScript("Timer.js"));

			setIsMobile(true);
			initApplicationFrame("Realizar demostración",false,false);
			Layout aRLayout=new Layout("100%", "100%");
			// Same layout as the start page: a 320px row for the summary, then a row filling the
			// rest.
			aRLayout.addRow("320px");
			aRLayout.addCol();
			aRLayout.add(getSummary());
			aRLayout.addRow("100%");
			
			// Pressing Start opens the start page with the chosen car (VIN) and prospect.
			frame.addButton(getSystemImage("actions/start.png"),"Iniciar","Iniciar demostración").navigateTo("onclick", getURL("mobile/demostraciones/start.html"));
			frame.add(aRLayout);
			document.add(frame);
			
			
		}
	}

	protected final SummaryView getSummary()
	{
		// Returns null after registering the error under "getProspectosSummary" if any step fails.
		SummaryView aSummary=null;
		try
		{
			aSummary=new SummaryView("WorkspacePageSummary","");
			aSummary.addItem(getInputSelectInventarioDemostraciones());
			// The start date is pre-filled with the value of getFechaProgramada().
			aSummary.addItem(getInputDateTime("IdFechaInicio","Fecha inicio",getFechaProgramada()));
			// The id IdProspecto matches the parameter name the start page reads; the
			// NombreCompleto column supplies the text shown to the user.
			InputAutoComplete aQS= new InputAutoComplete("IdProspecto", "Prospecto", getURL("popup/prospectos.html"), 100);
			aQS.setTextColumnId("NombreCompleto");
			aSummary.addItem(aQS);
			HTMLForm form = new HTMLForm("cron",null,"action='#",null);
			Layout aRLayout=new Layout("100%", "100%");
			aRLayout.addRow();
			aRLayout.addCol();
		
			// Both inputs have type button, so clicking them does not submit the cron form.
			aRLayout.add(new HTMLInput("boton1",null, "type='button' value='Empezar' name='boton1'"));
			aRLayout.add(new HTMLInput("boton2",null, "type='button' value='Parar' name='boton2'"));
			// The clock label starts as the text "0 00 00 00".
			aRLayout.add(new HTMLLabel("reloj",null, null, null, null,"0 00 00 00"));
			
			form.add(aRLayout);
			aSummary.addItem(form);
		}
		catch (Exception aException)
		{
			registerError("getProspectosSummary", aException);
		}
		return aSummary;
	}
}
