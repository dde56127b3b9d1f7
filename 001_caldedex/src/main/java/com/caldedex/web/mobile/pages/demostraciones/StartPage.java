/*
 * Builds the mobile page shown while a demonstration runs, but only for a valid session. The page
 * holds a summary with the car text looked up by VIN, the start time, a timer starting at zero and
 * a distance field and label starting at zero. A Terminar button carries the car and prospect
 * parameters on to the finish page. getSummary builds the summary and calls getProductoInventario
 * for the car text.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TimerView;
import com.caldedex.web.mobile.common.CALDEDEXMobileCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina para iniciar una demostracion
 * 
 *
 */
public class StartPage extends CALDEDEXMobileCommonPage 
{
	/**
	 * Constructor
	 * @param aRequest
	 * @param aResponse
	 */
	public StartPage(HttpServletRequest aRequest, HttpServletResponse aResponse)
	{
		super(aRequest, aResponse, "actions/desktop.png", "Escritorio de trabajo");
		// When the session is not valid, nothing below runs and the page keeps only what the super
		// constructor set up.
		if (isValidSession())
		{
			addScriptReference(getScript("geolocation.js"));
			setIsMobile(true);
			initApplicationFrame("Realizar demostración",false,false);
			// The first row, 320px high, holds the summary; the second row fills the remaining
			// height.
			Layout aRLayout=new Layout("100%", "100%");
			aRLayout.addRow("320px");
			aRLayout.addCol();
			aRLayout.add(getSummary());
			aRLayout.addRow("100%");
				
			Button finish =  frame.addButton(getSystemImage("actions/finish.png"),"Terminar","Terminar demostración");
			// VIN, IdProspectoText and IdProspecto are copied from this request, so the finish
			// page receives the same car and prospect this page was opened with.
			finish.addParameter("VIN", getParameter("VIN"));
			finish.addParameter("IdProspectoText", getParameter("IdProspectoText"));
			finish.addParameter("IdProspecto", getParameter("IdProspecto"));
			finish.navigateTo("onclick", getURL("mobile/demostraciones/finish.html"));
			frame.add(aRLayout);
			document.add(frame);
		}
	}
	
	protected final SummaryView getSummary()
	{
		// If building fails, the error is recorded under "getProspectosSummary" and null is
		// returned to the constructor, which adds it to the layout as is.
		SummaryView aSummary=null;
		try
		{
			aSummary=new SummaryView("StartSummary","Demostración iniciada - " + getParameter("IdProspectoText"));
			aSummary.addComment("Auto demo", getProductoInventario(getParameter("VIN")));
			aSummary.addComment("Fecha y hora de inicio", getCurrentDateTimeText());
			Layout aRLayout=new Layout("100%", "100%");
			aRLayout.addRow();
			aRLayout.addCol();
			// The timer's three numeric arguments are all 0, so time counts from zero when the
			// page opens.
			TimerView timer = new TimerView("Tiempo","Tiempo invertido",0,0,0);
			aRLayout.add(timer);
			aRLayout.addCol("100%");
	
			aSummary.addItem(aRLayout);
			// The hidden DistanciaRecorrida value and the visible distance label both start at
			// zero.
			aSummary.addItem(new HTMLInput("DistanciaRecorrida",null, "type=hidden value=0"));
			aSummary.addItem(new HTMLLabel("distance",null, null, null, null,"0.0"));
			aSummary.addParameter("VIN", getParameter("VIN"));
		}
		catch (Exception aException)
		{
			registerError("getProspectosSummary", aException);
		}
		return aSummary;
	}
	
	protected String getProductoInventario(String VIN)
	{
		// An empty string is returned when the query fails or no row matches the VIN.
		String result="";
		
		// Escapa el VIN para usarlo dentro de la literal SQL
		String safeVIN = VIN == null ? null : VIN.replace("\\", "\\\\").replace("'", "''");
		ConnectionManager anCM=getConnectionManager(getServerPoolName());
		// The schema name comes from the session value BaseDeDatos and is joined in front of the
		// table name.
		if (anCM.executeQuery("SELECT Concat(Auto,' - ',Producto) As Producto FROM " + getSessionValue("BaseDeDatos") + ".listadeinventariosautosdemo Where Vin = '" + safeVIN + "'"))
		{
			if (anCM.next())
			{
				// When several rows share the VIN, each one overwrites result, so the last row
				// read is returned.
				do
				{
					result=anCM.getString("Producto");
				} while (anCM.next());
			}
		}
		// The connection is closed on both the matched and unmatched paths before returning.
		anCM.close();
		
		return result;
	}
}
