/*
 * Builds the form for awarding (adjudicar) the car to a prospect. The constructor only hands
 * image, name and focus control to the base class, so initForm must be called afterwards, as
 * IndexPage does, before the page has any content. initForm looks up the prospect by IdProspecto,
 * shows its data and the sale details, and adds a save button that submits to update.html with
 * IsFirma false.
 */
package com.caldedex.web.pages.prospectos.adjudicacion;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <strong>FormPage</strong> Adjudicacion
 * <br>Permite adjudicar el auto.<br>
 * 
 *
 */
public class FormPage extends CALDEDEXCommonComponents {

	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Adjudicacion";
	protected static final String appName = "Adjudicacion";
	protected static final String appURL = "/prospectos/adjudicacion";
	protected static final String appListTitle = "Adjudicacion";
	protected static final String appFocusControl = "IdProspecto";
	
	/**
	 *
	 * @param request httpServletRequest
	 * @param response httpServletResponse
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, FormPage.appImage, FormPage.appName, FormPage.appFocusControl);
	}//FormPage...
	
	public void initForm(final CommonConstants.TransactionType transaction)
	{
		initForm(transaction, appTitle, appListTitle, false, false);
		this.form = addForm("AdjudicacionForm", "100%", "100%");
		this.form.addRow();
		this.form.addCol("100%");
		
		String idProspecto = getParameter("IdProspecto");
		// The raw parameter is checked for a '?' after its first character; only then is getToken
		// applied, so a plain id is used exactly as received.
		if(getParameter("IdProspecto").indexOf("?")>0)
			idProspecto = getToken(getParameter("IdProspecto"));
		
		Prospectos prospecto = new Prospectos(getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		prospecto.search(" IdProspecto='"+sqlLiteral(idProspecto)+"' ");
		
		// The resolved id, not the raw parameter, is what the save submit carries on.
		this.addParameter("IdProspecto", idProspecto);
		
		addDatosProspecto(prospecto, false, false, false);
		
		this.form.addRow("100%");
		this.form.addCol();
		
		this.form.add(getLayoutDatosDeLaVenta(prospecto, false));
		
		this.frame.add(this.form);
		this.frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite adjudicar el auto")
			.submit("onclick",getURL("/prospectos/adjudicacion/update.html")).addParameter("IsFirma", false);
		
		super.add(frame);
	}// initForm(...
	
	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal, e.g. 12'3
	 * becomes 12''3; null is returned as null.
	 */
	private static String sqlLiteral(final String value)
	{
		return value == null ? null : value.replace("'", "''");
	}// sqlLiteral(...
	
}// Class..
