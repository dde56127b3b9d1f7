/*
 * Shows the MultiSeguros goal fields for the current distributor inside a client-side container.
 * The constructor clears the container named by ResponseContainerId and fills it with the layout
 * that initForm builds. initForm makes sure the MetasMultiSeg table exists in the corporate
 * database, loads the row matching the session's IdBaseDeDatos, and lays out five integer inputs
 * prefilled from that row.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.MetasMultiSeg;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Metas para el sistema de MultiSeguros
 */
public class MetasMultiSegPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Constructor
	 * @param request Peticion del servlet
	 * @param response Respuesta del servlet
	 */
	public MetasMultiSegPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
				
		// Clearing before setting the content replaces the previous form instead of appending a
		// second one.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());
	}
	
	/**
	 * Metodo para inicializar el formulario de metas de MultiSeguros
	 * @return Un 'Layout' con la estructura de la información
	 */
	private Layout initForm() {
		Layout layout;
		InputText inputText;
		
		MetasMultiSeg metasMultiSeg = new MetasMultiSeg(getDatasource(getServerPoolName()), getCorporateDatabase());
		
		// Verificamos que la tabla exita, si no la creamos
		if (!metasMultiSeg.tableExists())
			metasMultiSeg.createTable();
		
		// The IdDistribuidor column is matched against the IdBaseDeDatos session value, not
		// IdDistribuidor.
		metasMultiSeg.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
		
		layout = new Layout();
		layout.addRow();
		layout.addCol("10%");
		// Each row holds a 10% column with a horizontal integer input, prefilled from the column
		// of the same name, and an empty 90% column that keeps the input narrow.
		inputText = getInputText("ConversionMS", "Conversion", CommonConstants.OrientationType.Horizontal, 10, metasMultiSeg.getValue("ConversionMS"), CommonConstants.InputCaptureType.Integer);
		layout.add(inputText);
		layout.addCol("90%");
		
		layout.addRow();
		layout.addCol("10%");
		inputText = getInputText("DemostracionMS", "Demostracion", CommonConstants.OrientationType.Horizontal, 10, metasMultiSeg.getValue("DemostracionMS"), CommonConstants.InputCaptureType.Integer);
		layout.add(inputText);
		layout.addCol("90%");
		
		layout.addRow();
		layout.addCol("10%");
		inputText = getInputText("CotizacionMS", "Cotizacion", CommonConstants.OrientationType.Horizontal, 10, metasMultiSeg.getValue("CotizacionMS"), CommonConstants.InputCaptureType.Integer);
		layout.add(inputText);
		layout.addCol("90%");

		layout.addRow();
		layout.addCol("10%");
		inputText = getInputText("ValuacionMS", "Valuacion", CommonConstants.OrientationType.Horizontal, 10, metasMultiSeg.getValue("ValuacionMS"), CommonConstants.InputCaptureType.Integer);
		layout.add(inputText);
		layout.addCol("90%");
		
		layout.addRow();
		layout.addCol("10%");
		inputText = getInputText("InactivosMS", "Inactivos", CommonConstants.OrientationType.Horizontal, 10, metasMultiSeg.getValue("InactivosMS"), CommonConstants.InputCaptureType.Integer);
		layout.add(inputText);
		layout.addCol("90%");

		return layout;		
	}
}
