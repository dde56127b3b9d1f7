/*
 * Shared base for the quotation pages, building a list view and a new-quotation entry form on the
 * common components. The constructor sets the image, the title and the focus control and adds the
 * two-decimal input script; subclasses then call either initForm or insertarForm. initForm shows
 * the prospect's data above a grid of their quotations, with buttons posting to add.html and
 * consultarexportar.html. insertarForm shows the prospect's name, vehicle frame, price, expiry
 * date and observations, with a button posting to insert.html. Both methods take the prospect from
 * the IdProspecto request parameter.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia.porsche;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesColombiaPorsche;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Cotización Porsche";
	protected static final String appName = "CotizacionPorsche";
	/**
	 * appURL prefixes every button target below, and appName names both the transaction and the
	 * quotation grid.
	 */
	protected static final String appURL = "prospectos/cotizacion/colombia/porsche/";
	protected static final String appListTitle = "Cotizaciones";
	protected static final String appFocusControl = "Nombre";
	/**
	 * label fills the button captions, for example "Agregar Cotizacion" and "Exportar Cotizacion".
	 */
	private final String label = "Cotizacion";
	
	/**
	 * Default constructor for this class
	 * @param request The request
	 * @param response The response
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
		addScriptReference(getScript("SoloDosDecimalesParaInputDouble.js"));
	}
	
	/**
	* Inicializa los controles para este formulario
	*/
	public void initForm() {
		// The base initForm runs first; form and frame are inherited fields, and they are filled
		// below.
		initForm(transaction, appName, appTitle, false, false);
		form = addForm("CotizacionPorscheForm", "100%", "100%");
		form.addRow();
		form.addCol("100%");
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// Single quotes in the id are doubled before it is placed inside the quoted condition.
		String condicion = " IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("'", "''") + "' ";
		prospecto.search(condicion);
		addDatosProspecto(prospecto, false, false, false);
		
		form.addRow();
		form.addCol();
		form.addRow("100%");
		form.addCol();
		// The grid gets no preview; the IdCotizacion of the selected row is what the export button
		// submits.
		form.add(getCotizacionPorscheGrid(appName, appListTitle, label,false));
		
		frame.add(form);
		frame.addButton(getSystemImage("actions/add.png"), "Agregar " + label, "Permite agregar una " + label  )
		.submit("onclick", getURL(appURL + "add.html"), false);
		frame.addButton(getSystemImage("actions/tracing.png"), "Exportar " + label, "Permite exportar una " + label )
		.submit("onclick", getURL(appURL + "consultarexportar.html"));
		super.add(frame);
	}
	
	public void insertarForm() {
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		CotizacionesColombiaPorsche cotizacionescolombiaporsche = new CotizacionesColombiaPorsche(getDatasource(getServerPoolName()), getDealerDatabase());
		Autos auto = new Autos(getDatasource(getBDCPoolName()), getCorporateDatabase());
		Productos producto = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
		Colores color = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
		
		// A value such as "123?x=1" is cut at the first "?" to give "123". Pattern.quote is needed
		// because split takes a regular expression, in which "?" is a metacharacter. Values
		// without "?" are used unchanged.
		String idProspectoUrl = getParameter("IdProspecto");
		String idProspecto = "";
		if (idProspectoUrl.contains("?")) {
			String delimitador = "?";
			String[] parts = idProspectoUrl.split(Pattern.quote(delimitador));
			idProspecto = parts[0];
		} else {
			idProspecto = getParameter("IdProspecto");
		}
		
		String condicion = " IdProspecto='" + idProspecto.replace("'", "''") + "' ";
		prospecto.search(condicion);
		addForm().addFrame("Datos De La Cotización.");
		initForm(transaction, appName, appTitle, false, false);
		form.addRow();
		form.addCol("50%");
		form.add(getViewer("Nombre", "Nombre Completo", prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") +
		" " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno")));
		
		//Obteniendo la clave del auto para desplegar en Autos.Modelo dle auto en cotizaciones
		form.addRow();
		// The vehicle is looked up by the prospect's IdAuto in the seminuevos corporate catalog,
		// and that row feeds the brand, vehicle, product and color frame.
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		String where = "IdAuto='" + prospecto.getValue("IdAuto") + "'";
		autos.search(where);
		
		addFrameMarcasAutosProductosColores(autos,prospecto,false);
		
		form.add(getViewer("FechaActual", "Fecha Actual de la Cotización", getCurrentSQLDate(0)));
		
		//Precio Cotizacion
		form.addRow();
		form.addCol("100%");
		form.addRow();
		form.addCol("45%"); 
		// The price input is bound to the empty quotation record as a decimal field; returning
		// false from the onkeypress handler cancels the key, so filterFloat decides which
		// characters are kept.
		InputText text = getInputText("Precio", "Precio Del Auto",15,cotizacionescolombiaporsche, CommonConstants.InputCaptureType.Decimal);
		text.addEvent("onkeypress", "return filterFloat(event,this);");
		form.add(text);
		form.addCol("25%");
		// The expiry field defaults to getCurrentSQLDate(1), while the current date shown above
		// uses an argument of 0.
		form.add(getInputDate("FechaVencimiento", "Fecha de vencimiento de la Oferta", getCurrentSQLDate( 1 )));
		form.addCol("20%");
		
		// Observaciones
		form.addRow();
		form.addCol("100%");
		form.addRow();
		form.addCol("50%");
		InputTextArea observaciontext = new InputTextArea("Observaciones", "Observaciones", 100, false);
		form.add(observaciontext);
		
		form.addCol("50%");
		
		//get EsNuevoProspectoQuitarBotonRegresar
		String EsNuevoProsPecto = getParameter("EsNuevoProspectoQuitarBotonRegresar");
		// The back button is left out only when the parameter contains "si"; any other value, such
		// as "no", keeps it, and it returns to index.html with the cleaned prospect id.
		if (!EsNuevoProsPecto.contains("si")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la página anterior")
			.submit("onclick", getURL(appURL + "index.html"), false)
			.addParameter("IdProspecto",  idProspecto);
		}
		
		// Saving posts the prospect id, already cut at "?", and the prospect's Registro to
		// insert.html.
		frame.addButton(getSystemImage("actions/GuardarYGenerarPDF.png"), "Guardar " + label + " y Generar PDF", "Permite guardar la cotización y generar PDF")
		.submit("onclick", getURL(appURL + "insert.html"))
		.addParameter("IdProspecto",  idProspecto)
		.addParameter("Registro", prospecto.getValue("Registro"));

		frame.add(form);
		super.add(frame);
	}

	/**
	 * The prospect's Porsche quotations (newest first); selecting one sends its IdCotizacion with the
	 * form, as the export page reads it.
	 */
	protected com.aire.common.web.elements.html.ui.components.Grid getCotizacionPorscheGrid(String id, String title, String label, boolean showPreview) {
		// The columns must stay in the same order as the selected fields, because each row's
		// values fill the cells in sequence, with nulls shown as empty text. The left join keeps
		// quotations whose product is missing, leaving their Producto cell empty. The prospect id
		// is bound as a query parameter rather than concatenated into the SQL.
		com.aire.common.web.elements.html.ui.components.Grid grid = getGrid(id, title, true, showPreview);
		grid.setRequired(true);
		grid.addColumn("IdCotizacion", "Clave", 150);
		grid.addColumn("Producto", "Producto", 300);
		grid.addColumn("Precio", "Precio", 120);
		grid.addColumn("FechaActual", "Fecha", 150);
		grid.addColumn("FechaVencimiento", "Vencimiento", 150);
		for (java.util.List<String> row : queryRows(getServerPoolName(), "Select a.IdCotizacion, b.Nombre, a.Precio, a.FechaActual, a.FechaVencimiento From "
				+ getDealerDatabase() + ".CotizacionesColombiaPorsche a Left Join " + getBrandDatabase() + ".Productos b On a.IdProducto = b.IdProducto"
				+ " Where a.IdProspecto = ? Order By a.Registro Desc, a.IdCotizacion Desc", getParameter("IdProspecto"))) {
			grid.addRow();
			for (String value : row) {
				grid.setValue(value == null ? "" : value);
			}
		}
		return grid;
	}
}
