/*
 * Builds a mobile score page for one executive over a date range, and offers a lookup of one day's
 * score breakdown. The constructor reads the executive and the start and end date parts from
 * request parameters and joins each date as year-month-day. It stacks a daily score component and
 * an overall score component in a one-column layout inside the application frame. getDatos reads
 * one row per executive and date into a map of obtained points and target points per category, and
 * falls back to zeros when no row is found.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.ui.components.bdc.DiasBDCScore;
import com.caldedex.web.common.ui.components.bdc.OverallScore;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AnalisisDiarioBDCScoreFormPage extends CALDEDEXCommonComponents
{
	protected static final String appImage = "applications/app.png";
	protected static final String appTitle = "Análisis BDC Score";
	protected static final String appName = "AnalisisBDCScore";
	protected static final String appURL = "analisis/diariobdc/";
	protected static final String appListTitle = "Análisis Diario Score";
	/**
	 * Name of the control the parent constructor is given as the focus control.
	 */
	protected static final String appFocusControl = "IdStatus";

	public AnalisisDiarioBDCScoreFormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
		addLink(getStyle("calendar.css"));
		addLink(getStyle("carditem.css"));
		addLink(getStyle("listview.css"));
		addLink(getStyle("newspaper.css"));
		
		// A missing or invalid parameter becomes an empty string rather than null, so every later
		// concatenation still produces a string.
		String vendedor = isValidParameter("Ejecutivo") ? getParameter("Ejecutivo") : "";
		String IdEjecutivo = isValidParameter("IdEjecutivo") ? getParameter("IdEjecutivo") : "";
		
		String diai = isValidParameter("FechaInicioDay") ? getParameter("FechaInicioDay") : "";
		String mesi = isValidParameter("FechaInicioMonth") ? getParameter("FechaInicioMonth") : "";
		String anioi = isValidParameter("FechaInicioYear") ? getParameter("FechaInicioYear") : "";
		
		String diaf = isValidParameter("FechaFinDay") ? getParameter("FechaFinDay") : "";
		String mesf = isValidParameter("FechaFinMonth") ? getParameter("FechaFinMonth") : "";
		String aniof = isValidParameter("FechaFinYear") ? getParameter("FechaFinYear") : "";
		
		// Parts are joined as given, with no padding or checking, so month "3" stays "3", and a
		// request with no date parameters yields "--".
		String fechafin = aniof + "-" + mesf + "-" + diaf;
		String fechaInicio = anioi + "-" + mesi + "-" + diai;
		
		// The executive name from the request becomes the frame title.
		initApplicationFrame(vendedor, false, false);
		DisplayContainer display = new DisplayContainer("webDisplay");
		
		setValidateSession(false);
		setIsMobile(true);
		Layout layout = new Layout("100%", "100%");
		layout.addRow();
		layout.addCol();
		// The daily component receives both the session's IdEjecutivo and the one from the
		// request, but only the end date; the overall component below receives the request's id
		// and both dates.
		layout.add(new DiasBDCScore(request, this.getSessionValue("IdEjecutivo"), IdEjecutivo, fechafin));
		layout.addRow();
		layout.addCol();
		layout.add(new OverallScore(request, IdEjecutivo, fechaInicio, fechafin));
		display.add(layout);
		frame.add(display);
		
		// The frame is added to the page only after the display holding the layout has been placed
		// in it.
		super.add(this.frame);
	}
	
	/**
	 * Returns sixteen keys: eight obtained-points values ("tdpi", "tdpc", "intentados", ...
	 * "ventas") and eight targets with the same names plus "Meta". Only the first row matching the
	 * executive and date is read.
	 */
	public Map<String, Double> getDatos(String IdEjecutivo, String fecha)
	{
		Map datos = new HashMap();
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String q = "SELECT Fecha,TiempoDePrimerIntentoPuntosObtenidos,TiempoDePrimerIntentoPuntos,TiempoDePrimerContactoPuntosObtenidos,TiempoDePrimerContactoPuntos,IntentadosPuntosObtenidos,\n" +
				"IntentadosPuntos,ContactoPuntosObtenidos,ContactoPuntos,CitasPuntosObtenidos,CitasPuntos,InactivosPuntosObtenidos,InactivosPuntos,CierrePuntosObtenidos,CierrePuntos,VentasPuntosObtenidos," +
				"VentasPuntos,PuntosTotal FROM " + getDealerDatabase() + ".analisisbdcevolucionscore WHERE IdEjecutivo = '" + IdEjecutivo + "'  AND Fecha = '" + fecha + "';";
		// If the query fails or finds no row, every key is set to 0, so callers can read all
		// sixteen keys in either case.
		if (connection.executeQuery(q) && connection.next())
		{
	    	 datos.put("tdpi", connection.getDouble("TiempoDePrimerIntentoPuntosObtenidos"));
	    	 datos.put("tdpc", connection.getDouble("TiempoDePrimerContactoPuntosObtenidos"));
	    	 datos.put("intentados", connection.getDouble("IntentadosPuntosObtenidos"));
	    	 datos.put("contacto", connection.getDouble("ContactoPuntosObtenidos"));
	    	 datos.put("citas", connection.getDouble("CitasPuntosObtenidos"));
	    	 datos.put("inactivos", connection.getDouble("InactivosPuntosObtenidos"));
	    	 datos.put("cierre", connection.getDouble("CierrePuntosObtenidos"));
	    	 datos.put("ventas", connection.getDouble("VentasPuntosObtenidos"));
	    	 
	    	 // Target keys come from the columns without "Obtenidos", such as
	    	 // TiempoDePrimerIntentoPuntos for "tdpiMeta".
	    	 datos.put("tdpiMeta", connection.getDouble("TiempoDePrimerIntentoPuntos"));
	    	 datos.put("tdpcMeta", connection.getDouble("TiempoDePrimerContactoPuntos"));
	    	 datos.put("intentadosMeta", connection.getDouble("IntentadosPuntos"));
	    	 datos.put("contactoMeta", connection.getDouble("ContactoPuntos"));
	    	 datos.put("citasMeta", connection.getDouble("CitasPuntos"));
	    	 datos.put("inactivosMeta", connection.getDouble("InactivosPuntos"));
	    	 datos.put("cierreMeta", connection.getDouble("CierrePuntos"));
	    	 datos.put("ventasMeta", connection.getDouble("VentasPuntos"));
		}
		else {
	    	 datos.put("tdpi", 0D);
	    	 datos.put("tdpc", 0D);
	    	 datos.put("intentados", 0D);
	    	 datos.put("contacto", 0D);
	    	 datos.put("citas", 0D);
	    	 datos.put("inactivos", 0D);
	    	 datos.put("cierre", 0D);
	    	 datos.put("ventas", 0D);
	    	 datos.put("tdpiMeta", 0D);
	    	 datos.put("tdpcMeta", 0D);
	    	 datos.put("intentadosMeta", 0D);
	    	 datos.put("contactoMeta", 0D);
	    	 datos.put("citasMeta", 0D);
	    	 datos.put("inactivosMeta", 0D);
	    	 datos.put("cierreMeta", 0D);
	    	 datos.put("ventasMeta", 0D);
		}
		// Closed after either branch, before the map is returned.
		connection.close();
		
		return datos;
	}
}
