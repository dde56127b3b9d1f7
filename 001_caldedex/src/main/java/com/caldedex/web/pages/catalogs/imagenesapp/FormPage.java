/*
 * Holds the ImagenesAPP catalog's shared settings and list grid, which IndexPage builds on. Only
 * initGrid does work: it asks the inherited initGrid for a grid with transaction buttons and then
 * adds eight columns. getSummarySentence returns null, and initForm and initSummary are empty.
 */
package com.caldedex.web.pages.catalogs.imagenesapp;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "ImagenesAPP";
	protected static final String appName = "ImagenesAPP";
	protected static final String appURL = "catalogs/imagenesapp/";
	protected static final String appListTitle = "ImagenesAPP";
	protected static final String appFocusControl = "ImagenesAPP";

	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request,response,appImage,appTitle,appName);
	}

	public String getSummarySentence(boolean applyFilters)
	{
		// No summary query exists for this catalog, so callers receive null.
		return null;
	}

	public void initForm(CommonConstants.TransactionType transaction)
	{
	}

	@Override
	public Grid initGrid()
	{
		Grid grid = initGrid(appListTitle,appURL,CommonConstants.GridButtonsType.Transaction,false);

		grid.addColumn("IdAccesorio","IdAccesorio",150);
		// IdAuto is carried in the grid with width 0, unlike the other columns.
		grid.addColumn("IdAuto","IdAuto",0);
		grid.addColumn("Auto","Auto",250);
		grid.addColumn("Modelo","Modelo",150);
		grid.addColumn("Producto","Producto",250);
		grid.addColumn("Nombre","Nombre",300);
		grid.addColumn("Precio","Precio",80);
		grid.addColumn("Observaciones","Observaciones",450);

		return grid;
	}

	public void initSummary()
	{
	}
}
