/*
 * Builds the dialog that adds one car to a special sale: brand (when enabled), car, model,
 * version, color, price, units and discount, posted to the auto handler with AddDelete=0. The
 * prospect id from the request is added as a page parameter in the constructor, and the brand
 * choices come from the seminuevos catalog.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddVentasEspecialesPage extends CALDEDEXCommonComponents {

	/** Image of application. */
	protected static final String	appImage		= "actions/prospect.png";
	
	/** Title of application. */
	protected static final String	appTitle		= "Agregar Auto";
	
	/** Name of application. */
	protected static final String	appName			= "Prospectos";
	
	/** URL of application. */
	protected static final String	appURL			= "prospectos/manager/";
	
	/** Title of list. */
	protected static final String	appListTitle	= "Administración de prospectos";
	
	/** Control for set focus. */
	protected static final String	appFocusControl	= "IdAutoVentasEspeciales";


	public AddVentasEspecialesPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		
		addParameter("IdProspecto",  getParameter("IdProspecto"));

		initForm(CommonConstants.TransactionType.Insert, new Prospectos(getDatasource(getServerPoolName()), getDatabaseDistribuidor()));
		
	}

	private void initForm(CommonConstants.TransactionType transaction, Prospectos prospectos) {
				
		initForm(transaction, appName, appTitle, false, false);
		form = addForm("VentasEspecialesForm");

		form.addRow();
		boolean multi = false;
		
		// The brand column appears when either the multibrand or the used-car session flag is on.
		// multi then narrows the car and version columns so the row still totals 100%: 20+30+20+30
		// with the brand, 40+20+40 without it.
		if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
			form.addCol("20%");
			form.add(getMarca());			
			multi	= true;
		}
		
		form.addCol(multi ? "30%" : "40%");
			// The car select is built from the session's IdMarca.
			form.add(getInputSelectAuto("IdAutoVentasEspeciales", "Auto", prospectos,"(SELECCIONAR)", getSessionValue("IdMarca")));	
		form.addCol("20%");
			form.add(getInputSelectModelo("ModeloVentasEspeciales", "Modelo", prospectos, "", "(SELECCIONAR)"));
		form.addCol(multi ? "30%" : "40%");
			form.add(getInputSelectIdProducto("IdProductoVentasEspeciales", "Version", prospectos, "", "(SELECCIONAR)"));

		
		form.addRow();
		// The second row totals 100% (50+20+15+15); Precio and Unidades capture integers, and
		// Descuento captures a decimal.
		form.addCol("50%");	
			form.add(getInputSelectIdColor("IdColorVentasEspeciales", "Color", prospectos, "", "(SELECCIONAR)", false, false));		
		form.addCol("20%");
			form.add(getInputText("Precio", "Precio", 10, CommonConstants.InputCaptureType.Integer));
		form.addCol("15%");
			form.add(getInputText("Unidades", "Unidades", 3, CommonConstants.InputCaptureType.Integer));		
		form.addCol("15%");
			form.add(getInputText("Descuento", "Descuento", 8, CommonConstants.InputCaptureType.Decimal));
			
		
			
		frame.add(form);
		
		super.add(frame);

		// Unlike the close button, this button submits the form, and AddDelete=0 is sent with it.
		frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Agregar autos")
		.submit("onclick", getURL("ventas/prospectos/add/auto.html"))
		.addParameter("AddDelete", "0");
		

		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la página anterior")
		.addParameter("back", "return")
		.addEvent("onclick", "window.parent.dialog.hide()");
		
	}
	
	/**
	 * Lists active brands (Activo not 0) linked to the session's distributor, ordered by name; the
	 * brands come from the seminuevos catalog database and the links from the sicopdb schema, with
	 * no country filter.
	 */
	private InputSelect getMarca() {

		// Obtiene el combo donde se muestran las marcas.
		InputSelect	select	= getInputSelect("IdMarca", "Marca");
		select.addOption("", "(SELECCIONAR)");
		select.addOptions(getServerPoolName(),	"Select a.IdMarca, a.Nombre " +
				"From " + getCorporateCatalogsSeminuevos() + ".Marcas a, " + "sicopdb.DistribuidoresMarcas b " +
				"Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;");

		// Changing the brand submits to the directorio autos dependency URL.
		select.submitDependency("onchange", getURL("dependencies/directorio/autos.html"));
		select.setRequired(false);
		return select;
		
	}//getMarca 
	
	
	
}//AddVentasEspecialesPage
