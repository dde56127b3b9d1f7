/*
 * Builds the dialog that adds an item (partida) to a multiple special sale, with a brand select, a
 * car select and a unit count, posted with the prospect id to the autoPartida handler.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddVentasEspecialesMultiplesPage extends CALDEDEXCommonComponents {
	
	/** Image of application. */
	protected static final String	appImage		= "actions/prospect.png";
	
	/** Title of application. */
	protected static final String	appTitle		= "Agregar Partida";
	
	/** Name of application. */
	protected static final String	appName			= "Prospectos";
	
	/** URL of application. */
	protected static final String	appURL			= "prospectos/manager/";
	
	/** Title of list. */
	protected static final String	appListTitle	= "Administración de prospectos";
	
	/** Control for set focus. */
	protected static final String	appFocusControl	= "IdAutoVentasEspeciales";


	public AddVentasEspecialesMultiplesPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		
		initForm(CommonConstants.TransactionType.Insert, new Prospectos(getDatasource(getServerPoolName()), getDatabaseDistribuidor()));

	}
	
	private void initForm(CommonConstants.TransactionType transaction, Prospectos prospectos) {
				
		initForm(transaction, appName, appTitle, false, false);
		form = addForm("VentasEspecialesMultiplesForm");

		form.addRow();
				
		// The widths 40%, 40% and 20% fill the row.
		form.addCol("40%");
			form.add(getMarca());
		form.addCol("40%");
			form.add(getAuto());	
		form.addCol("20%");
			form.add(getInputText("Unidades", "Unidades", 100, CommonConstants.InputCaptureType.Integer));							
				
		frame.add(form);
				
		super.add(frame);
		
		// AddDelete=0 and the incoming IdProspecto are sent along with the form fields.
		frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Agregar Partida")
		.submit("onclick", getURL("ventas/prospectos/add/autoPartida.html"))
		.addParameter("AddDelete", "0")				
		.addParameter("IdProspecto", getParameter("IdProspecto"));	

		// The click runs window.parent.dialog.hide() in the browser instead of submitting the
		// form.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
		.addParameter("back", "return")
		.addEvent("onclick", "window.parent.dialog.hide()");
		
	}
	

	/**
	 * Lists the brands linked to a fixed distributor id in the session's country, ordered by name,
	 * and narrows them to the MarcasCamiones system parameter when that parameter is set.
	 */
	private InputSelect getMarca() {
		
		String idMarcas = "";

		idMarcas = getParametroDeSistema("Mostrar", "MarcasCamiones");
		
		// Obtiene el combo donde se muestran las marcas.
		InputSelect	select	= getInputSelect("IdMarca", "Marca");
		select.addOption("", "(SELECCIONAR)");

		StringBuilder	w	= new StringBuilder();
		// The parameter value goes into IN (...) unchanged, so it must already be a valid SQL
		// list; an empty value adds no filter, and every matching brand is listed.
		if (!"".equals(idMarcas)) {
			w.append(" And a.IdMarca In (");
			w.append(idMarcas);
			w.append(") ");
		}
		
		select.addOptions(getServerSeminuevo(),"Select a.IdMarca, a.Nombre " +
			" From  " +
			getCorporateDatabase() +
			".Marcas a, " +
			getCorporateDatabase() +
			".DistribuidoresMarcas b Where a.IdMarca = b.IdMarca " +
			"And b.IdDistribuidor = 'G00001' And IdPais='" + getSessionValue("IdPais") + "' " + w + " Order by a.Nombre ASC");
		
		// Changing the brand submits to the autoActual dependency URL.
		select.submitDependency("onchange", getURL("ventas/prospectos/dependencies/autoActual.html"));	
		select.setRequired(false);
		return select;
		
	}//getMarca

	/**
	 * The car select starts with only the placeholder option, and nothing in this class adds more.
	 */
	private InputSelect getAuto() {
		InputSelect select	= getInputSelect("IdAuto", "Auto");
		select.addOption("", "(SELECCIONAR)");
		select.setRequired(false);		
		return select;
		
	}//getAuto

}//AddVentasEspecialesMultiplesPage
