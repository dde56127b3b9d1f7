/*
 * Builds the confirmation page for deleting a prospect. It loads the prospect named by the
 * IdProspecto request value and shows its data in one full-width form column. It adds a confirm
 * button that posts to prospectos/borrar/deleteprocess.html. The incoming ids and return settings
 * are registered again as page parameters, and the return target comes from UrlReturnS, falling
 * back to UrlReturn.
 */
package com.caldedex.web.pages.prospectos.borrar;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
	protected static final String appImage = "actions/cancel.png";
	protected static final String appTitle = "Borrar el Prospecto";
	protected static final String appName = "Borrar el Prospecto";
	protected static final String appURL = "prospectos/borrar";
	protected static final String appListTitle = appTitle;
	protected static final String appFocusControl = "IdPropietario";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}
	
	public void initForm(CommonConstants.TransactionType transaction)
	{
		initForm(transaction, appName, appListTitle, false, false);
		
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		// Request values go into the search clauses only after escapeSql, so an id such as O'Neil
		// reaches the database as O''Neil inside the quotes.
		prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
		seguimiento.search(" IdSeguimiento='" + escapeSql(getParameter("IdSeguimiento")) + "' ");
		
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("UrlReturnS", getParameter("UrlReturnS"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		addParameter("Tipo", getParameter("Tipo"));
		
		form = addForm("ProspectosBorrarForm");
		form.addRow();
		form.addCol("100%");
		addDatosProspecto(prospecto, false, false, false);
		frame.add(form);
		
		String urlReturn;
		// UrlReturnS wins whenever isValidParameter accepts it; otherwise UrlReturn is used, even
		// if that value is absent.
		if(isValidParameter("UrlReturnS"))
		{
			urlReturn = getParameter("UrlReturnS");
		}
		else
		{
			urlReturn = getParameter("UrlReturn");
		}
					
		initDefaultButtonsDeleteProspecto("prospectos/borrar/deleteprocess.html", urlReturn, "Confirmar", "erase", "Permite Borrar al Prospecto");
		
		super.add(frame);
	}
	
	/**
	 * Doubles each backslash and each single quote, so a\'b becomes a\\''b; null is returned as
	 * null.
	 */
	private static String escapeSql(String value)
	{
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
