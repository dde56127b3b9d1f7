/*
 * Builds the prospect details screen. initForm loads the prospect and its follow-ups using the
 * IdProspecto request parameter. It then lays out one row with the prospect's data on the left and
 * history tabs on the right, and adds the default buttons. The constructor stores IdProspecto once
 * in a field for the tab URLs, while initForm reads the parameter again for its searches. Values
 * placed in SQL text go through escapeSql, and values placed in URLs go through encodeUrlParam.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageDatosProspecto extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
	
	protected static final String appImage = "actions/diagram.png";
	
	protected static final String appTitle = "Datos del prospecto";
	
	protected static final String appName = "Datos del prospecto";
	
	protected static final String appURL = "dashboard/";
	
	protected static final String appListTitle = "";
	
	protected static final String appFocusControl = "Titulo";
	
	private String IdProspecto = "";
	
		
		
	public FormPageDatosProspecto(HttpServletRequest request, HttpServletResponse response) 
	{		
		super(request, response, appImage, appTitle, appFocusControl);
		
		// The field falls back to an empty string when the parameter is not valid, so the tab URLs
		// then end in "IdProspecto=".
		IdProspecto = isValidParameter("IdProspecto") ? getParameter("IdProspecto") : "";
		
	}
	
	@Override
	public String getSummarySentence(boolean applyFilters)  
	{
		return "";
	}
	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		addLink(getStyle("grid.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
	    addLink(getStyle("cardstyle.css"));
		
		
		
		initForm(transaction, FormPageDatosProspecto.appTitle, appTitle, false, false);
		new Layout();
		
		Prospectos prospecto = new Prospectos(
				getDatasource(getServerPoolName()),
				getDealerDatabase());
		Seguimientos seguimiento = new Seguimientos(
				getDatasource(getServerPoolName()),
				getDealerDatabase());
		
		// Both searches use the escaped request value inside a quoted literal, so an id of O'Neil
		// becomes O''Neil.
		prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
		seguimiento.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
		
			
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		addParameter("Origen", getParameter("Origen"));
		
		
		// The single row is split 40% and 60%: the prospect data sits in the first column and the
		// history tabs in the second.
		form = addForm("DatosProspectosForm", "100%", "100%");
			form.addRow();
				form.addCol("40%");
					addDatosProspecto(prospecto, false, getRestriccion("Prospectos", "Reasignar Indivual"), true);
				form.addCol("60%");
				form.add( getTabs());   	
		
		frame.add(form);
		initDefaultButtonsDatosProspecto("dashboard/reassing.html", "seguimientos/nuevoseguimiento.html");     
		super.add(frame);
	}
	
	// Escapes a value so it can be embedded in a single-quoted SQL literal
	private static String escapeSql(String value)
	{
		// Backslashes are doubled before quotes, so a\'b becomes a\\''b; null is returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Encodes a value for use as a URL query parameter
	private static String encodeUrlParam(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text "null", and URLEncoder turns spaces
			// into plus signs.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, so this exception is not expected to occur.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Lists every follow-up of the prospect, newest scheduled first, with the scheduled and
	 * fulfilled dates also returned as day/month/year text.
	 */
	public String getQuery(Prospectos prospecto)
	{
		StringBuilder sb = new StringBuilder();
		
				sb.append("SELECT *, Date_Format(Programada, '%d/%m/%Y %H:%i:%s') As ProgramadaFormat, ");
				sb.append("Date_Format(Cumplida, '%d/%m/%Y') As CumplidaFormat, ");
				// A Cumplida of 1900-01-01 midnight yields No and an empty fulfilment date; any
				// other value yields Si and the formatted date.
				sb.append("Case When Cumplida='1900-01-01 00:00:00.0' Then 'No' Else 'Si' End As CumplidaCase, ");
				sb.append("Case When Cumplida='1900-01-01 00:00:00.0' Then '' Else Date_Format(Cumplida, '%d/%m/%Y %H:%i:%s') End As FechaCumplimientoCase ");
		sb.append("From ");
		sb.append(getDealerDatabase());
		sb.append(".listadeseguimientos ");
		sb.append("where IdProspecto='");
		sb.append(escapeSql(String.valueOf(prospecto.getValue("IdProspecto"))));
		sb.append("' order by Programada desc;");	
		
		return sb.toString();
	}
		
	/**
	 * Lists active prospects whose first contact falls in the fixed date range, newest
	 * registration first, with a full name built per row.
	 */
	protected final String getQueryMainGrid(Prospectos prospecto)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("SELECT IdProspecto, Concat(Nombre, ' ', ");
		// The middle name and its trailing space are added only when it is non-empty, so Ana,
		// Lopez, Ruiz with no middle name gives "Ana Lopez Ruiz" without a double space.
		sb.append("Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, ");
		sb.append("Paterno, ' ', Materno) As Prospecto ");
		sb.append("from ");
		sb.append(getDealerDatabase());
		sb.append(".listadeprospectos ");
		sb.append("where PrimerContacto Between '2014-06-01' And '2014-12-31'  ");
		sb.append("And activo = 1 ");
		sb.append("order by registro desc;");		
		
		return sb.toString();		
	}
	
		
	@Override
	public void initSummary() {
		
	}

		//Metodo para ver el Grid de Historico 
			protected Layout getTabs()
			{
				Layout layout = new Layout("100%", "100%");
				
				layout.addRow("100%");

					Tabs tabs = new Tabs("historico", CommonConstants.PositionType.Top);

					// Only the Seguimientos tab gets the extra true argument; both tabs load pages
					// filtered by the prospect id stored in the constructor.
					tabs.addTab(getSystemImage("actions/numberlist.png"), "Seguimientos", "", "Muestra los seguimientos", 
						getURL("analisis/diariobdc/indexseguimientos.html?IdProspecto="+ encodeUrlParam(IdProspecto)), true);
					
					tabs.addTab(getSystemImage("actions/conversation.png"), "Contacto", "", "Muestra el historial de contacto", 
							getURL("analisis/diariobdc/indexhistorial.html?IdProspecto="+ encodeUrlParam(IdProspecto)));

				layout.addCol().add(tabs);

				return layout; 
			}
							
	
}
