/*
 * Base page for the points-of-interest catalog: every other page here extends it for the shared
 * constants, the SQL and HTML escaping helpers, the list query, the edit form and the image
 * gallery. The list side runs initGrid, which loads the rows of getSummarySentence into a grid.
 * The form side runs initForm, which loads the row for Update and Delete, lays out the fields and
 * a side image gallery, and adds the default buttons. A hidden TemporalId field carries the page
 * hash code, and InsertPage and PhotoRemovePage look for not-yet-saved uploads in a temp folder
 * named by it.
 */
package com.caldedex.web.pages.catalogs.corporativo.puntosdeinteres;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.PuntosInteres;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface
{
	protected static final String appImage = "actions/app.png";
	protected static final String appTitle = "Puntos de Interes";
	protected static final String appName = "Puntos de Interes";
	/**
	 * Base URL of this catalog; the default buttons, the grid and the gallery build their links
	 * from it, e.g. appURL + "photos.html" for uploads.
	 */
	protected static final String appURL = "catalogs/corporativo/puntosdeinteres/";
	protected static final String appListTitle = "Puntos de Interes";
	protected static final String appFocusControl = "Titulo";

	public FormPage(HttpServletRequest httpRequest,HttpServletResponse httpResponse)
	{
		super(httpRequest,httpResponse,appImage,appTitle,appFocusControl);
	}

	// Escapes a value to be embedded inside a quoted SQL literal
	protected static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	// Escapes a value to be embedded inside a quoted HTML attribute
	private static String escapeHtml(String value)
	{
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	@Override
	public String getSummarySentence(boolean applyFilters)
	{
		String s = "";
		s += "SELECT ";
		s += "    IdPuntoDeInteres, ";
		s += "    Imagen, ";
		s += "    Nombre, ";
		s += "    Descripcion, ";
		s += "    CASE Tipo WHEN 0 THEN 'Nombre' ELSE 'Coordenada' END AS Tipo, ";
		s += "    Longitud, ";
		s += "    Latitud ";
		s += "FROM ";
		s += "    "+getBDCDatabaseName()+".puntosdeinteres ";
		s += "WHERE ";
		s += "    IdAplicacion = (SELECT IdAplicacion FROM "+getBDCDatabaseName()+".apps WHERE IdMarca = '"+getSessionValue("IdMarca")+"')";

		return(s);
	}
	
	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		PuntosInteres puntoInteres = new PuntosInteres(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		String transactionStr = "";
		String temporalId = String.valueOf(hashCode());
		
		
		switch(transaction)
		{
			case Insert:
				break;
			case Update:
				puntoInteres.search("IdPuntoDeInteres = '"+escapeSql(getParameter("IdPuntoDeInteres"))+"'");
				break;
			case Delete:
				puntoInteres.search("IdPuntoDeInteres = '"+escapeSql(getParameter("IdPuntoDeInteres"))+"'");
				transactionStr = "Delete";
				break;
		}
		
		// The base five-argument initForm runs before addForm and before any use of form and frame
		// below.
		initForm(transaction, "Puntos de Interes", "Puntos de Interes",false,false);
		addForm();
		//FIELDS (Row)
		form.addRow();
		//COL : Nombre
		form.addCol("20%");	
		// The hidden id echoes the request parameter, HTML-escaped, so the later submit posts back
		// the same IdPuntoDeInteres.
		form.add(new HTMLInput("IdPuntoDeInteres", null,"type='hidden' value='"+escapeHtml(getParameter("IdPuntoDeInteres"))+"'"));
		form.add(new HTMLInput("TemporalId", null,"type='hidden' value='"+temporalId+"'"));
		form.add(getInputText("Nombre", "Nombre", 300, puntoInteres));
		
		//COL : Descripcion
		form.addCol("30%");
		form.add(getInputText("Descripcion", "Descripcion", 300, puntoInteres));	
		
		//COL : Tipo
		form.addCol("20%");
		// The option group is preselected from the stored Tipo; both options post to
		// tipoPuntoInteres.html, whose response refills DIVtipoPuntoInteres.
		InputOptions options = new InputOptions("Tipo", "Tipo",2, puntoInteres.getValue("Tipo"));
		options.addOption("0", "Nombre").submit("onclick", getURL("catalogs/corporativo/puntosdeinteres/tipoPuntoInteres.html"),false, "DIVtipoPuntoInteres");
		options.addOption("1", "Coordenadas").submit("onclick", getURL("catalogs/corporativo/puntosdeinteres/tipoPuntoInteres.html"),false, "DIVtipoPuntoInteres");
		form.add(options);
		
		//COL : tipo puntoInteres
		form.addCol("30%");
		HTMLDiv TipoPuntoInteres = new HTMLDiv("DIVtipoPuntoInteres",null, null, "width: 100%;");
		// Longitude and latitude inputs are rendered up front only when the stored Tipo is "1"; a
		// null Tipo, as on Insert, leaves the div empty until an option is clicked.
		if(puntoInteres.getValue("Tipo")!=null && puntoInteres.getValue("Tipo").equals("1"))
		{
			TipoPuntoInteres.add(getTipoPuntoInteres(puntoInteres));
		}
		form.add(TipoPuntoInteres);
		
		//..... FINI POSICIONAMIENTO DE .FORM
		frame.add(form);
		//..... INI POSICION DE NIMAGEN
		HTMLTable galeriaImagenes = new HTMLTable(null, null, null, "width: 350px;");
		galeriaImagenes.addRow();
		galeriaImagenes.addCol(null,null,null,"height: 450px;");
		galeriaImagenes.add(getImagesGallery("ImgPtsint","Arrastrar 1 imagen al recuadro en blanco",transaction, getParameter("IdPuntoDeInteres"), temporalId));
		frame.add(galeriaImagenes);
	

		initDefaultButtons(appURL);
		super.add(frame);
	}
	
	
	/**
	 * Lays out one row with the Longitud and Latitud inputs; with a null record both start as
	 * empty strings, which is how TipoPuntoInteresPage calls it.
	 */
	public Layout getTipoPuntoInteres(PuntosInteres puntoInteres)
	{
		Layout tabla = new Layout();

		tabla.addRow();

		tabla.addCol();
		tabla.add(getInputText("Longitud", "Longitud", 300, puntoInteres!=null ?puntoInteres.getValue("Longitud"):""));	

		tabla.addCol();
		tabla.add(getInputText("Latitud", "Latitud", 300,puntoInteres!=null ?puntoInteres.getValue("Latitud"):""));

		return(tabla);
	}	

	@Override
	public Grid initGrid()
	{
		Grid grid;

		grid = initGrid(appListTitle,appURL,CommonConstants.GridButtonsType.Transaction,false);
		grid.addColumn("IdPuntoDeInteres","Punto de Interes", 100.0);
		grid.addColumn("Nombre","Nombre", 200.0);
		grid.addColumn("Descripcion","Descripcion", 250.0);
		grid.addColumn("Tipo", "Tipo", 80.0);
		grid.addColumn("Longitud", "Longitud", 100.0);
		grid.addColumn("Latitud", "Latitud", 100.0);
		
		grid.loadData(getBDCPoolName(),getSummarySentence(false));

		return(grid);
	}

	@Override
	public void initSummary()
	{
	}

	protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction,String idPuntoInteres, String temporalId)
	{
		ImagesGallery gallery;

		gallery = new ImagesGallery(id,title,getSystemImage("actions/add.png"),getSystemImage("actions/delete.png"),getURL(appURL+"photos.html"),getURL(appURL+"photo/remove.html"),null);

		gallery.setTemporalId(temporalId);
		
		switch(transaction)
		{
			case Insert:
				break;
			case Update:
			case Delete:
				
				PuntosInteres PuntoInteres;

				PuntoInteres = new PuntosInteres(getDatasource(getBDCPoolName()),getBDCDatabaseName());
				PuntoInteres.search("IdPuntoDeInteres = '"+escapeSql(idPuntoInteres)+"'");

				File file;
				file = new File(getRutaArchivos()+"WebFiles\\Pictures\\"+ getSessionValue("Marca")+"\\PuntosInteres\\" + PuntoInteres.getValue("Imagen"));
				if(file.exists())
				{
					gallery.addImage(PuntoInteres.getValue("Nombre"), getURL(appURL+"image/"), PuntoInteres.getValue("Imagen"));
				}
				break;
		}
		
		return(gallery);
	}
}
