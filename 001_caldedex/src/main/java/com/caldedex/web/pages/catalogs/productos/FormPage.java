/*
 * Builds the product catalog screens: the list grid, fed by getSummarySentence, and the add, edit
 * and block form built in initForm. One session switch picks the data source throughout. When
 * neither HabilitarMultimarca nor HabilitarSeminuevos is set, queries use the brand database and
 * the session brand. Otherwise they use corporate tables limited to the brands of the session
 * distributor. initForm loads the product by IdProducto for Update and Delete, then fills
 * this.form with product fields, three assign-lists (models, exterior colors, interior colors)
 * built by the getSentence helpers, and an optional quotation section whose images HasLogo looks
 * for on disk.
 */
package com.caldedex.web.pages.catalogs.productos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopdb.ModelosProductos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage
extends CALDEDEXCommonPage
implements CALDEDEXGridPageInterface
{
	
	/**
	 * Passed to the parent constructor together with appTitle and appFocusControl. The empty focus
	 * control gives no control name to focus.
	 */
	protected static final String appImage = "actions/app.png";
	
	protected static final String appTitle = "Catalogo de Productos";
	
	protected static final String appName = "CatalogoProductos";
	
	/**
	 * Relative base for the index, delete and default button URLs, so it must end with a slash.
	 */
	protected static final String appURL = "catalogs/productos/";
	
	protected static final String appListTitle = "Listado de Productos";
	
	protected static final String appFocusControl = "";

	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
		// Every page of this catalog, list or form, links the BotonCotizacion.css stylesheet.
		addLink(getStyle("BotonCotizacion.css"));
	}

	@Override
	protected void initPNG()
	  {
	    this.response.setContentType("image/jpg;content-language=es");
	    
	    this.response.setHeader("Cache-Control", "no-cache");
	    this.response.setHeader("Cache-Control", "no-store");
	    this.response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
	    this.response.setHeader("Pragma", "no-cache");
	    this.response.setDateHeader("Expires", 0L);
	    this.response.setHeader("Pragma-directive", "no-cache");
	    this.response.setHeader("Cache-directive", " no-cache");
	    this.response.setHeader("Cache-control", " no-cache");
	    this.response.setHeader("Pragma", "no-cache");
	    this.response.setHeader("Expires", "0");
	  }

	@Override
	public String getSummarySentence(boolean applyFilters)
	{
		// Column aliases Auto, Activo and Marca must match the field names that initGrid declares.
		// Activo is turned from '1' into 'Si' and from anything else into 'No'.
		String s = "Select ";
		s += "  p.IdProducto, p.Nombre, p.Precio, p.Capacidad, p.Puertas, p.Cilindros, a.Nombre As Auto, CASE WHEN p.Activo = '1' THEN 'Si' ELSE 'No' END As Activo,";
		s += "m.Nombre As Marca, m.IdMarca ";
		s += "From ";
		// In single-brand mode the product list comes from the brand database. In the other mode
		// it comes from corporate Productos joined to DistribuidoresMarcas, and the same condition
		// is tested again below to pick the matching WHERE clause.
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
		{
			s += "  " + getBrandDatabase() + ".Productos p ";
			s += ",  " + getCorporateDatabase() + ".Marcas m ";
			s += ", " + getCorporateDatabase() + ".Autos a ";
		}
		else
		{
			s += "  " + getCorporateDatabase() + ".Productos p ";
			s += ",  " + getCorporateDatabase() + ".Marcas m ";
			s += ", " + getCorporateDatabase() + ".Autos a ";
			s += ",  " + getCorporateDatabase() + ".DistribuidoresMarcas b ";
		}
		s += "Where ";
		s += " p.IdAuto = a.IdAuto And ";
		s += " p.IdMarca = m.IdMarca And ";
		// Leaves out the row whose IdProducto is '0000000000' so it never appears in the list.
		s += " p.IdProducto Not in ('0000000000') And ";
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
		{
			s += " m.IdMarca = '" + getSessionValue("IdMarca") + "' ";
		}
		else
		{
			s += " m.IdMarca = b.IdMarca And ";
			// Limits the list to brands linked to the session distributor. With two linked brands,
			// products of both appear together, ordered by name.
			s += " b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		s += "Order By ";
		s += " p.Nombre ";
		return s;
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction)
	{
		// Models and products are read from the brand database in single-brand mode and from the
		// corporate seminuevos catalogs otherwise.
		ModelosProductos relacion = new ModelosProductos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
		Productos producto;
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
		{
			producto = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
		}
		else
		{
			producto = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		}
		
		String transactionStr = "";
		// Only Update and Delete look up the product and carry IdProducto forward as a form
		// parameter. Other transaction types skip the search, so the fields are filled from an
		// unsearched Productos. Only Delete sets transactionStr, which later swaps the default
		// buttons for the block/unblock button.
		switch(transaction)
		{
			case Update:
				producto.search("IdProducto = '" + escapeSql(getParameter("IdProducto")) + "'");
				addParameter("IdProducto", getParameter("IdProducto"));
			break;
			case Delete:
				producto.search("IdProducto = '" + escapeSql(getParameter("IdProducto")) + "'");
				addParameter("IdProducto", getParameter("IdProducto"));
				transactionStr = "Delete";
			break;
		}
		
		// Sets up the form through the inherited overload and addForm before any row is added to
		// this.form.
		initForm(transaction, appName, appTitle, false, false);
		addForm();
		
		this.form.addRow();
		// First row has four 25% columns: key, brand, car, active flag.
		this.form.addCol("25%");
		this.form.add(getInputText("Clave", "Clave", 150, producto.getValue("Clave")));
		this.form.addCol("25%");
		// In single-brand mode the brand is shown read-only and its id is passed as a parameter.
		// In the other mode it is a select of the distributor's brands.
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
		{
			this.form.add(getViewer("ViewerMarca", "Marca", getSessionValue("Marca")));
			addParameter("IdMarca", getSessionValue("IdMarca"));
		}
		else
		{
			InputSelect select = getInputSelect("IdMarca", "Marca", producto.getValue("IdMarca"), getServerPoolName(), "Select a.IdMarca, a.Nombre from " + getCorporateDatabase() + ".marcas a, " + getCorporateDatabase() + ".distribuidoresmarcas b where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' order by a.Nombre");
			// Changing the brand submits to the colors dependency page with the current
			// IdProducto, so lists that depend on the brand can be rebuilt.
			select.submitDependency("onchange", getURL("dependencies/catalogs/coloresinterior.html")).addParameter("IdProducto", getParameter("IdProducto"));
			this.form.add(select);
		} 
		this.form.addCol("25%");
		InputSelect select;
		// A non-empty IdMarca in the request, as after a brand change, filters the car list by
		// that brand. Otherwise the session brand is used. Only cars with activo other than 0 are
		// listed.
		if(isValidParameter("IdMarca") && !getParameter("IdMarca").equals(""))
		{
			select = getInputSelect("IdAuto", "Auto", producto.getValue("IdAuto"), getServerPoolName(), "Select IdAuto, Nombre from " + getCorporateDatabase() + ".autos where activo <> 0 and IdMarca = '" + escapeSql(getParameter("IdMarca")) + "' order by Nombre");
		}
		else
		{
			select = getInputSelect("IdAuto", "Auto", producto.getValue("IdAuto"), getServerPoolName(), "Select IdAuto, Nombre from " + getCorporateDatabase() + ".autos where activo <> 0 and IdMarca = '" + getSessionValue("IdMarca") + "' order by Nombre");
		}
		this.form.add(select);
		this.form.addCol("25%");
		InputOptions options = new InputOptions("Activo", "Activo", 2, producto.getValue("Activo"));
		// Stored values are "1" and "0", matching the Activo tests in getSummarySentence and in
		// the Delete branch.
		options.addOption("1", "Si");
		options.addOption("0", "No");
		this.form.add(options);
		
		this.form.addRow();
		// Second row has five 20% columns. Precio accepts decimals and the other numeric fields
		// accept integers.
		this.form.addCol("20%");
		this.form.add(getInputText("Nombre", "Nombre", 300, producto.getValue("Nombre")));
		this.form.addCol("20%");
		this.form.add(getInputText("Precio", "Precio", 150, producto.getValue("Precio"), CommonConstants.InputCaptureType.Decimal));
		this.form.addCol("20%");
		this.form.add(getInputText("Capacidad", "Capacidad", 150, producto.getValue("Capacidad"), CommonConstants.InputCaptureType.Integer));
		this.form.addCol("20%");
		this.form.add(getInputText("Cilindros", "Cilindros", 150, producto.getValue("Cilindros"), CommonConstants.InputCaptureType.Integer));		
		this.form.addCol("20%");
		this.form.add(getInputText("Puertas", "Puertas", 150, producto.getValue("Puertas"), CommonConstants.InputCaptureType.Integer));
		
		this.form.addRow();
		this.form.addCol("100%");
			Frame relacionf = new Frame("MainDataFrame", "Modelos");
				InputRelation relation = getInputRelation("ColumnsRelacionModelos", "Modelos Disponibles", "Modelos asignados");
				// Left list holds model periods not yet linked to this product and car, and the
				// right list holds those already linked. Both come from getSentenceModelos with
				// the flag set to false and then true.
				relation.addSourceOptions(getServerPoolName(), getSentenceModelos(producto.getValue("IdProducto"), producto.getValue("IdAuto"), false));
				relation.addDestinyOptions(getServerPoolName(), getSentenceModelos(producto.getValue("IdProducto"), producto.getValue("IdAuto"), true));
			relacionf.add(relation);
			
		this.form.add(relacionf);
		this.form.addRow();
		this.form.addCol();
			relacionf = new Frame("MainDataFrame", "Colores exterior");
				relation = getInputRelation("ColumnsRelacionColoresEx", "Colores disponibles", "Colores asignados");
				// Exterior colors use interior=false and interior colors below use true. Both are
				// filtered by the request IdMarca, and when it is empty no brand filter is added.
				relation.addSourceOptions(getServerPoolName(), getSentenceColores(producto.getValue("IdProducto"), false, false, getParameter("IdMarca")));
				relation.addDestinyOptions(getServerPoolName(), getSentenceColores(producto.getValue("IdProducto"), true, false, getParameter("IdMarca")));
			relacionf.add(relation);
			
		this.form.add(relacionf);
		this.form.addRow();
		this.form.addCol();
			relacionf = new Frame("MainDataFrame", "Colores interior");
				relation = getInputRelation("ColumnsRelacionColoresIn", "Colores disponibles", "Colores asignados");			
				relation.addSourceOptions(getServerPoolName(), getSentenceColores(producto.getValue("IdProducto"), false, true, getParameter("IdMarca")));
				relation.addDestinyOptions(getServerPoolName(), getSentenceColores(producto.getValue("IdProducto"), true, true, getParameter("IdMarca")));
			relacionf.add(relation);
			
		this.form.add(relacionf);
		
		// The quotation section is built only when the system parameter HabilitarEdicionCotizacion
		// of CatalogoProductos equals "1".
		if (getParametroDeSistema("CatalogoProductos","HabilitarEdicionCotizacion").equals("1")) {
		this.form.addRow();
		this.form.addCol();
			Layout layout= new Layout();

		//------------ imagenes carga
			addLink(getStyle("CentrarBoton.css"));
			String idProducto=getParameter("IdProducto");
			HTMLDiv divimg= new HTMLDiv("divimg", "");
			// Each picture points to ImagenesCotizacion.html with operacion=1 when HasLogo finds
			// the matching file. tipo=1 goes with Descripcion1 and tipo=2 with Descripcion2. When
			// no file is found the picture falls back to the system car photo.
			HTMLImg img= new HTMLImg("Desc1","class='logoMarca' src='"+(this.HasLogo("Descripcion1")? this.getURL("ImagenesCotizacion.html?tipo=1&operacion=1&idProducto="+urlEncode(getParameter("IdProducto"))+"&IdMarca="+urlEncode(getParameter("IdMarca"))):this.getSystemImage("photo/car.png"))+"' style='height: 150px;'");
			HTMLImg img2= new HTMLImg("Desc2","class='logoMarca' src='"+(this.HasLogo("Descripcion2")? this.getURL("ImagenesCotizacion.html?tipo=2&operacion=1&idProducto="+urlEncode(getParameter("IdProducto"))+"&IdMarca="+urlEncode(getParameter("IdMarca"))):this.getSystemImage("photo/car.png"))+"' style='height: 150px;'");
			ConnectionManager conexion = new ConnectionManager(getServerPoolName());
			String Descripcion="", FTAsunto="",FTCuerpo="",FTPesosDimenciones="",OEAsunto="",OEOferta="",OEOLeyenda="";
			// Quotation texts are read from the temporary table first. The regular
			// cotizaciones_descripcion table is used only when the temporary one has no row for
			// this IdProducto.
			String consulta="Select DescripcionAuto,FTAsunto,FTCuerpo,FTPesosDimensiones,OEAsunto,OEOferta,OELeyenda From " + getDealerDatabase() + ".cotizaciones_descripcion_temporal Where IdCotizacion='"+escapeSql(getParameter("IdProducto"))+"'";
			conexion.executeQuery(consulta);
			// next() here only tests whether a row exists and uses up that first row, so the query
			// is run again to read from the start. With several rows the last one read wins, and
			// with none the fields keep their empty defaults.
			if(conexion.next()){
				
				conexion.executeQuery(consulta);
				while(conexion.next())
				{
				Descripcion = conexion.getString("DescripcionAuto");
				FTAsunto = conexion.getString("FTAsunto");
				FTCuerpo = conexion.getString("FTCuerpo");
				FTPesosDimenciones = conexion.getString("FTPesosDimensiones");
				OEAsunto = conexion.getString("OEAsunto");
				OEOferta = conexion.getString("OEOferta");
				OEOLeyenda = conexion.getString("OELeyenda");
				}
			}else{	
				String consulta2="Select DescripcionAuto,FTAsunto,FTCuerpo,FTPesosDimensiones,OEAsunto,OEOferta,OELeyenda From " + getDealerDatabase() + ".cotizaciones_descripcion Where IdCotizacion='"+escapeSql(getParameter("IdProducto"))+"'";
				conexion.executeQuery(consulta2);
				while(conexion.next())
				{
				Descripcion = conexion.getString("DescripcionAuto");
				FTAsunto = conexion.getString("FTAsunto");
				FTCuerpo = conexion.getString("FTCuerpo");
				FTPesosDimenciones = conexion.getString("FTPesosDimensiones");
				OEAsunto = conexion.getString("OEAsunto");
				OEOferta = conexion.getString("OEOferta");
				OEOLeyenda = conexion.getString("OELeyenda");
				}
			
			}
			// The connection is closed before the widgets are built, because all values have
			// already been copied into the local strings.
			conexion.close();
			relacionf = new Frame("MainDataFrame", "Cotización");
			InputTextArea inputDes= getInputTextArea("Descripcion", "Descripción", 1000, Descripcion);
			inputDes.addStyle("width", "100%");
			InputTextArea inputAsunto= getInputTextArea("FTAsunto", "(Fortalezas Técnicas) Asunto:", 1000, FTAsunto);
			inputAsunto.addStyle("width", "40%");
			InputTextArea inputCuerpo= getInputTextArea("FTCuerpo", "(Fortalezas Técnicas) Descripción Técnica:", 1000, FTCuerpo);
			inputCuerpo.addStyle("width", "100%");
			InputTextArea inputPD= getInputTextArea("FTPesosDimenciones", "(Fortalezas Técnicas) Pesos y Dimensiones:", 1000, FTPesosDimenciones);
			inputPD.addStyle("width", "60%");
			InputTextArea inputAsunto2= getInputTextArea("OEAsunto", "(Oferta Económica) Asunto:", 1000, OEAsunto);
			inputAsunto2.addStyle("width", "50%");
			// The closing validity sentence with its {fecha} placeholder is removed, so the text
			// area shows only the editable offer body.
			InputTextArea inputOferta= getInputTextArea("OEOferta", "(Oferta Económica) Oferta:", 1000, OEOferta.replace("*Oferta válida hasta el {fecha}.", ""));
			inputOferta.addStyle("width", "100%");
			InputTextArea inputLeyenda = getInputTextArea("OEOLeyenda", "(Oferta Económica) Texto Final:", 1000, OEOLeyenda);
			inputLeyenda.addStyle("width", "100%");
			
			HTMLLabel titulo= new HTMLLabel("Titulo", "label", "actions/app.png", "font-weight: bold;", id, "Fortalezas Técnicas");
			HTMLLabel titulo2= new HTMLLabel("Titulo", "label", "actions/app.png", "font-weight: bold;", id, "Oferta Económica");
			// Only the first picture goes inside divimg. The second is added straight to the
			// layout further down.
			divimg.add(img);
			layout.addRow();
			layout.addCol();
			layout.add(titulo);
			layout.addRow();
			layout.addCol();
			layout.add(inputDes);
			layout.addRow();
			layout.addCol();
			layout.add(divimg);
			layout.addRow();
			layout.addCol("50%");
			// Opens the upload dialog for picture 1 (tipo=1, operacion=2). IdProducto and IdMarca
			// are URL-encoded so any character in them stays inside its query parameter.
			layout.add(new Button("Cambiar", null, null, "Cambiar Imagen", "Permite agregar imagen a la descripcion").openModalDialog("onclick", "Sube Imagen", getURL("ImagenesCotizacion.html?tipo=1&operacion=2&idProducto="+urlEncode(idProducto)+"&IdMarca="+urlEncode(getParameter("IdMarca")))).addStyle("align", "center").addStyle("border", "none").addStyle("background", " #3a7999").addStyle("color", " #f2f2f2").addStyle("padding", "10px").addStyle("font-size", "18px").addStyle("border-radius", "none").addStyle("box-sizing", " border-box").addStyle("transition", " all 500ms ease").addStyle("margin-left", "auto").addStyle("margin-right", "auto").addStyle("width", "50px"));
			layout.addRow();
			layout.addCol();
			layout.add(inputAsunto);
			layout.addRow();
			layout.addCol();
			layout.add(inputCuerpo);
			layout.addRow();
			layout.addCol();
			layout.add(img2);
			layout.addRow();
			layout.addCol();
			// Same upload dialog for picture 2 (tipo=2), placed under the technical description.
			layout.add(new Button("Cambiar2", null, null, "Cambiar Imagen", "Permite agregar imagen a la descripcion").openModalDialog("onclick", "Sube Imagen", getURL("ImagenesCotizacion.html?tipo=2&operacion=2&idProducto="+urlEncode(idProducto)+"&IdMarca="+urlEncode(getParameter("IdMarca")))).addStyle("align", "center").addStyle("border", "none").addStyle("background", " #3a7999").addStyle("color", " #f2f2f2").addStyle("padding", "10px").addStyle("font-size", "18px").addStyle("border-radius", "none").addStyle("box-sizing", " border-box").addStyle("transition", " all 500ms ease").addStyle("margin-left", "auto").addStyle("margin-right", "auto").addStyle("width", "50px"));
			layout.addRow();
			layout.addCol();
			layout.add(inputPD);
			layout.addRow();
			layout.addCol();
			layout.add(titulo2);
			layout.addRow();
			layout.addCol();
			layout.add(inputAsunto2);
			layout.addRow();
			layout.addCol();
			layout.add(inputOferta);
			layout.addRow();
			layout.addCol();
			layout.add(inputLeyenda);

			//------------- fin imagen------

			
			relacionf.add(layout);
			this.form.add(relacionf);
			
		}
		
		// frame must hold the form before the buttons are added and before it is attached to the
		// page at the end.
		frame.add(this.form);
		// In Delete mode the button reflects the current state. An active product gets "Bloquear"
		// with the cancel icon, and an inactive one gets "Desbloquear" with the ok icon. Both
		// submit to delete.html after a confirm, for example "¿Confirma que desea bloquear el
		// producto?".
		if("Delete".equals(transactionStr))
		{
			String name;
			String image;
			if (producto.getBoolean("Activo"))
			{
				name = "Bloquear";
				image = "cancel";
			}
			else
			{
				name = "Desbloquear";
				image = "ok";
			}
			initReturnButton(appURL + "index.html");
			frame.addButton(getSystemImage("actions/" + image + ".png"), name, name + " el registro actual", CommonConstants.ButtonsType.Default).submit("onclick", getURL(appURL + "delete.html"), "confirm('¿Confirma que desea "+name.toLowerCase()+" el producto?')");
		}
		else
		{
			initDefaultButtons(appURL);
		}
		super.add(frame);
	}

	@Override
	public void initSummary()
	{}
	
	@Override
	public Grid initGrid()
	{
		// Grid columns are bound by name to the aliases in getSummarySentence. IdMarca is given
		// width 0, so it stays in the row data without taking visible space.
		Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.Transaction,  false);
		// The price-by-model button, which opens editPrecio.html in a 500 by 500 modal, is added
		// only when the session country is "EC".
		if ( "EC".equals(getSessionValue("IdPais")) ){
			grid.addLeftButton(getSystemImage("actions/sales.png"), "Permite asignar Precios de Acuerdo a su Modelo").openModalDialog("onclick", "Precio por Modelo", this.getURL("catalogs/productos/editPrecio.html"), 500, 500) ;
		}
		grid.addColumn("IdProducto", "Clave", 100);
		grid.addColumn("Nombre", "Nombre", 320);
		grid.addColumn("Precio", "Precio", 80);
		grid.addColumn("Capacidad", "Capacidad", 100);
		grid.addColumn("Cilindros", "Cilindtros", 100);
		grid.addColumn("Puertas", "Puertas", 100);
		grid.addColumn("Auto", "Auto", 100);
		grid.addColumn("Activo", "Activo", 100);
		grid.addColumn("Marca", "Marca", 320);
		grid.addColumn("IdMarca", "IdMarca", 0);
		// Passes false to getSummarySentence, and the query that method builds is the same
		// whatever the flag.
		grid.loadData(getServerPoolName(), getSummarySentence(false));
		return grid;
	}
	
	/**
	 * With b true the query lists periods already linked to the product and car (In). With false
	 * it lists the rest (Not In). Periodo is selected twice, so the same value fills both result
	 * columns.
	 */
	private String getSentenceModelos(String IdProducto, String idAuto, boolean b)
	{
		String i = " Not In ";
		if(b) i = " In ";
		return "SELECT Periodo, Periodo FROM " + getCorporateDatabase() + ".periodomodelos where Periodo " + i + "(SELECT Modelo FROM " + (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".modelosproductos where IdProducto = '" + escapeSql(IdProducto) + "' AND IdAuto = '" + escapeSql(idAuto) + "');";
	}
	
	private String getSentenceColores(String IdProducto, boolean b, boolean interior, String idMarca)
	{
		// b picks In or Not In against the product's productoscolores entries, and interior picks
		// Interior '1' or '0'. For example b=true and interior=false lists the exterior colors
		// already assigned. The Interior test applies to the outer Colores rows, not to the
		// subquery.
		String i = " Not In ";
		String a = "0";
		if(b) i = " In ";
		if(interior) a = "1";
		String s = "Select ";
		s += "  IdColor, Nombre ";
		s += "From ";
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
		{
			s += " " + getBrandDatabase() + ".Colores ";
		}
		else
		{
			s += " " + getCorporateDatabase() + ".Colores ";
		}
		s +=" Where ";
		// A null or empty idMarca leaves the brand out of the filter, so colors of every brand in
		// the chosen database are listed.
		if (idMarca == null || idMarca.equals("")){
			s +=" IdColor Not in ('0000000000') And ";
		}else{
			s +=" IdColor Not in ('0000000000') And IdMarca = '"+escapeSql(idMarca)+"' And ";
		}
		s +=" IdColor " + i + " ";
		s += " (Select ";
		s += " IdColor ";
		s += " From ";
		if(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
		{
			s += " " + getBrandDatabase() + ".productoscolores ";
		}
		else
		{
			s += " " + getCorporateDatabase() + ".productoscolores ";
		}
		s += " where IdProducto = '" + escapeSql(IdProducto) + "') And Interior = '" + a + "' ORDER BY Nombre ";
		return s;
	}
	
	// Escapes backslashes and doubles single quotes so request values can't break out of SQL string literals
	private static String escapeSql(String value)
	{
		// A null value stays null, and string concatenation then writes the text null inside the
		// quotes.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private static String urlEncode(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text "null" before encoding. UTF-8 is
			// always supported by Java, so the catch only satisfies the checked exception.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Looks for WebFiles\ImagenesCotizacionDistribuidor\<IdMarca>\<IdProducto><id>.jpg under
	 * getRutaArchivos(). For example IdMarca M1, IdProducto P7 and id Descripcion1 give
	 * ...\M1\P7Descripcion1.jpg.
	 */
	public boolean HasLogo(String id)
	  {
	    boolean haslogo = false;
	    
	    String pathlogo = "";
	    String basePath = getRutaArchivos() + "WebFiles\\ImagenesCotizacionDistribuidor\\";
	    pathlogo = basePath +  getParameter("IdMarca") + "\\" + getParameter("IdProducto") + id + ".jpg";
	    File logo = new File(pathlogo);
	    try {
	      // Both paths are made canonical, and the file must sit below the base folder. A resolved
	      // path outside it, or an IOException while resolving, returns false before existence is
	      // checked.
	      String base = new File(basePath).getCanonicalPath();
	      if (!logo.getCanonicalPath().startsWith(base + File.separator)) {
	        return false;
	      }
	    } catch (IOException e) {
	      return false;
	    }
	    if (logo.exists()) {
	      haslogo = true;
	    }
	    return haslogo;
	  }
}
