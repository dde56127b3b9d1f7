package com.caldedex.web.pages.catalogs.turnos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * <code><b>FormPage</b></code> es la clase base dentro de este paquete, que
 * atiende el catálogo de marcas; esta clase hereda propiedades especiales de
 * la clase <code>CALDEDEXCommonPage</code> .
 * 
 * Las clases que descienden de <code>FormPage</code> pre-cargan la petición de
 * operación para generar pantallas de tipo Add, Edit, Delete, View
 * y Summary. Y presentan el listado de todas las marcas,
 * organizadas en forma de tabla para una búsqueda y una localización más
 * eficiente de las mismas.
 * 
 * </p>
 * 
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	/**
	 * Imagen de la pantalla del catálogo
	 */
	protected static final String appImage = "actions/brand.png";

	/**
	 * Nombre de la pantalla (Catálogo de Marcas)
	 */
	protected static final String appTitle = "Marcas";

	/**
	 * Nombre de catálogo
	 */
	protected static final String appName = "marcas";

	/**
	 * Dirección relativa del catálogo
	 */
	protected static final String appURL = "catalogs/marcas/";
	
	/**
	 * TítuIo descriptivo del listado
	 */
	protected static final String appListTitle = "Listado de Marcas";

	/**
	 * Control enfocado al inicio
	 */
	protected static final String appFocusControl = "Nombre";

	/**
	 * Crea un nuevo objeto de tipo <code>FormPage</code> . Se inicializan las
	 * características básicas que son comunes en todas las pantallas de la
	 * sección de marcas, como la imagen, nombre y el control enfocado
	 * inicialmente.
	 * 
	 * @param request 	HttpServletRequest encapsula la información de la petición del usuario
	 * @param response 	HttServletResponse encapsula la respuesta del servidor
	 * 
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "actions/brand.png","Marcas", "Nombre");
		
	}

	/**
	 * Obtiene las sentencia de consulta para obtener el listado de marcas
	 * 
	 * @param applyFilters Indica si se deben aplicar las condiciones de
	 * filtrado o solo solo las condiciones para tener integridad referencial
	 * en las tablas relacionadas.
	 * 
	 * @return una sentencia de consulta SQL para obtener el listado de
	 * marcas
	 */
	public String getSummarySentence(boolean applyFilters) {
		return getMarcasSentense(applyFilters);
	}

	/**
	 * Revisa el tipo de operación que se solicita y presenta el formulario
	 * correspondiente para la captura o presentación de información.
	 * 
	 * @param transaction 	CommonConstants.TransactionType especificando la operación
	 *						que se está solicitando.
	 */
	public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, appName, appTitle);
		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		switch (transaction) {
		case Delete:
		case Update:
			initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { marcas });
			break;
		default:
		}
		initForm(transaction, appName, appTitle);
		addForm();
		form.addFrame("Datos Principales");
			form.addRow();
			form.addCol("160px");
				form.add(getInputText("IdMarca", "Clave", 50, marcas));
				form.add(getInputText("Nombre", " Nombre ", 50, marcas));
			form.addRow();
			form.addCol("40%");
				InputOptions inputOptions = new InputOptions("Activo", "Activo", 2, marcas.getValue("Activo"));
					inputOptions.addOption("1", "Si");
					inputOptions.addOption("0", "No");
				form.add(inputOptions);
			form.addCol("60%");
				form.add(new HTMLInput("IdPais", null, "type='hidden' value='"+escapeHtmlAttribute(getParameter("IdPais"))+"'"));
			form.addCol();
				if(getParameterBoolean("IsTree") == false){
					form.addRow();
						form.addCol("40%");
							form.add(getInputSelect("IdPais", "Pais", marcas, getBDCReadOnlyPoolName(), "Select IdPais, Nombre From "+getBDCDatabaseName()+".paises Order By Nombre"));
						form.addCol("60%");
				}
		frame.add(form);
		initDefaultButtons(appURL);
		if (getParameterBoolean("IsTree")) {
			setElement(frame);
		} else {
			super.add(frame);
		}
	}

	/**
	 * Presenta las marcas organizándolas dentro de un grid.
	 * 
	 * @return un <code>Grid</code> con el listado de las marcas
	 */
	public Grid initGrid() {
		Grid grid = initGrid(appListTitle, appURL);
		grid.addColumn("IdMarca", "Clave", 80);
		grid.addColumn("Nombre", "Nombre", 320);
		grid.addColumn("Activo", "Activo", 120);		
			// Carga los datos
		grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
		return grid;
	}

	/**
	 * Inicializa el elemento de tipo <code>SummaryView</code> agregado
	 * información para ser mostrado al usuario en el atributo
	 * <code>title</code> y en la variable de tipo
	 * <code>propertyCollection</code> de la vista.
	 */
	public void initSummary() {
		SummaryView summaryView = null;
		try {
			ConnectionManager cm = getConnectionManager(getBDCReadOnlyPoolName());
			try {
				if (cm.executeQuery(getSummarySentence(true)) && cm.next()) {
					summaryView = new SummaryView("SummaryView", "marcas: " + cm.getString("Nombre"));
					summaryView.addPropertyValue("Activo:", cm.getString("Activo"));
				} else {
					summaryView = new SummaryView("SummaryView", "Marcas: No existe un registro asociado.");
				}
			} catch (Exception e) {
				registerError("SummaryPage", e);
			}
			cm.close();
		} catch (Exception e) {
			registerError("SummaryPage", e);
		}
		setElement(summaryView);
	}

	/**
	 * Codifica los caracteres especiales de HTML para usar el valor dentro de
	 * un atributo.
	 */
	private static String escapeHtmlAttribute(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

}
