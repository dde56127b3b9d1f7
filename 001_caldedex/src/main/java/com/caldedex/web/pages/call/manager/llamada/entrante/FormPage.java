package com.caldedex.web.pages.call.manager.llamada.entrante;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


/**
 * Creaci&oacute;n de la interface principal del cliente.
 */
public class FormPage extends CALDEDEXCommonComponents {

	/*
	 * Constantes globales de la aplicacion:
	 *  a) appName              nombre que identifica a la aplicacion.
	 *  b) appTitle             titulo que aparecera como ventana en el navegador.
	 *  c) appImage             imagen que identifica a la aplicacion.
	 *  d) appListTitle         titulo en el listado de las aplicaciones.
	 *  e) appURL               path donde se encuentra la aplicacion.
	 *  f) appFocusControl      control que se deplegara con el focus
	 *                            inicial en el formulario.
	 */
	protected static final String appImage        = "actions/diagram.png";
	protected static final String appTitle        = "Llamada Entrante";
	protected static final String appName         = "LlamadaEntrante";	
	/**
	 * Must end in "/" because action paths are built by appending names, e.g. appURL +
	 * "search.html".
	 */
	protected static final String appURL          = "call/manager/llamada/entrante/";// El path termina con el caracter /
	protected static final String appListTitle    = "";
	protected static final String appFocusControl = "";

	
	/**
	 * Creacion de la clase de la interface principal.
	 */
	public FormPage(HttpServletRequest request, 
	                HttpServletResponse response) {
		/*
		 * Se incluye el constructor de la superclase con la imagen que
		 * identifica a la aplicacion, el titulo y el control
		 * a cual se le cargara del Focus.
		 */
		super(request, response, appImage, appTitle, appFocusControl);
	}

	/**
	 * Permite regresar los componentes correspondientes al contenedor de enviar
	 * Parametros para filtrar la busqueda
	 * @return Frame donde se contienen todos los demas componentes
	 */
	public Frame searchEntrante() {
		// This frame is returned empty; the input built below goes into the form, not into the
		// returned container.
		Frame container = new Frame("FrameDatosPrincipales","Datos Principales");
		
		Layout main = new Layout("100%","100%");
			// Adds the same "searchTelefono" id that initForm adds, so calling both on one form
			// places two inputs with one id.
			main.add(new InputText("searchTelefono","Buscar teléfono",10,"",CommonConstants.InputCaptureType.Integer));
		// Depends on form already being set, so initForm must run first or this fails on a null
		// form.
		this.form.add(main);
		
		return container;
	}

	
	/**
	 * Construye la aplicacion de cliente.
	 */
	public void initForm(CommonConstants.TransactionType action) {

		/*
		 * Inicia nombre de la aplicacion con titulos y var de identificaciones
		 * para el listado de las aplicaciones activas que al ingresar esta la
		 * selecciona.
		 * Es importante que los siguiente componentes tengan el mismo nombre de id,
		 * ya que estos son los TRIGGERS que lo despliegan en otra aplicacion. 
		 */
		super.initForm(action, appName, appTitle, false, false);

		/*
		 * Se crea el formulario (instanciando el componente) y se incluye dentro
		 * del container para su despliegue.
		 */
		form = super.addForm("ExtensionForm");
			
			// Each addCol width in a row is meant to sum to 100%: 20 + 10 + 70 here, 50 + 50 in
			// the next row.
			form.addRow();
		    // The id must stay "searchTelefono", the name other screens use to trigger this one.
		    form.addCol("20%"); 	this.form.add(new InputText("searchTelefono","Buscar teléfono",10,"",CommonConstants.InputCaptureType.Integer));
		    // The button submits the form to search.html under appURL, carrying the typed phone
		    // with it.
		    form.addCol("10%");		this.form.add( new Button("searchInMDM",super.getSystemImage("actions/search.png"),
		    										"Buscar Prospecto","Permite Buscar Prospectos Registrados")
		    										.submit("onclick", getURL(appURL + "search.html")));
		    form.addCol("70%");	 
			
			form.addRow();
		    form.addCol("50%");	 
		    form.addCol("50%");
		   
			// The form must be added to the frame before the frame is added to the page so it is
			// displayed inside it.
			frame.add(form);
			super.add(frame);
			
		// Boton para cerrar el dialogo
			frame.addLeftButton(super.getSystemImage("actions/back.png"), "Cerrar",
			                     "Regresa a la página anterior")
			      .addParameter("back", "return")
			      .addEvent("onclick","window.parent.dialog.hide()");
					
	}
	/**
	 * Validaciones de SearchTelefono. 
	 * 
	 * Por ahora siempre regresa false. 
	 * 
	 */
	public boolean searchTelefono(){
		// Always returns false whatever was entered.
		return false;
	}

}
