/*
 * Base page for the car-audio screens. The constructor passes the fixed image, title and focus
 * control to the common components and sets the application to "AudiosAutos"; subclasses reuse
 * these constants. initFormFilters fills the inherited frame with a grid of active cars. Picking a
 * row loads results.html into the MainFrameInformationDisplay container.
 */
package com.caldedex.web.pages.audios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {

	
	protected static final String appImage = "applications/app.png";
	protected static final String appTitle = "Audios de Antos";
	protected static final String appName = "AudiosAutos";
	protected static final String appURL = "/audio/autos/";
	protected static final String appListTitle = "Audio Autos";
	protected static final String appFocusControl = "IdDistribuidor";

	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		setAplicacion("AudiosAutos");
	}

	public void initFormFilters() {
		// The frame is initialized first because the grid layout is added to it, and the frame is
		// then added to the page.
		initApplicationFrame("Resultados - Lista de Distribuidores", true, false);
		Layout controls = new Layout("100%", "100%");
		controls = new Layout("100%", "100%");
		controls.addRow();
		controls.addCol();
		controls.add(getAutos());
		
		frame.add(controls);
		super.add(frame);
	}
	
	/**
	 * Column keys match the aliases selected by getSentence. The data is loaded from the server
	 * pool while the grid is built.
	 */
	protected Grid getAutos() {
		Grid grid = new Grid("AudiosAutos", "Audios", true);
		grid.addColumn("IdAuto", "IdAuto", CommonConstants.AlignType.Center, 0);
		grid.addColumn("Marca", "Marca", CommonConstants.AlignType.Center, 200);
		grid.addColumn("Auto", "Auto", CommonConstants.AlignType.Center, 200);
		grid.addColumn("Activo", "Activo", CommonConstants.AlignType.Center, 200);

		grid.setSelecionContainer("MainFrameInformationDisplay");
		grid.setSelectionURL(getURL("audio/autos/results.html"));
		grid.loadData(getServerPoolName(), getSentence());
		grid.setRequired(false);
		
		
		return grid;
	}
	
	/**
	 * Joins cars to brands on Idmarca, skips brand '000' and keeps only Activo=1, sorted by brand
	 * and then car. As a result, the Activo column reads 'ACTIVO' on every row.
	 */
	protected String getSentence() {
		return "SELECT \n"
						+ "a.IdAuto,b.Nombre as Marca, a.Nombre as Auto, CASE a.Activo WHEN 1 THEN 'ACTIVO' WHEN 0 THEN 'INACTIVO'"
						+ "END AS Activo \n"
						+ "FROM\n"
						+ getCorporateDatabase() + ".autos a, \n"
						+ getCorporateDatabase() + ".marcas b\n"
						+ "WHERE\n"
						+ " a.Idmarca=b.Idmarca and b.idMarca<>'000' and a.Activo=1 order by Marca, Auto\n";
	}

}
