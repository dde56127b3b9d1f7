package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Submodulo para la actualizacion del los datos del contacto de mailing
 */
public class MetasMSPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Constructor
	 * @param request Peticion del servlet
	 * @param response Respuesta del servlet
	 */
	public MetasMSPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
				
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initForm().getContent());
	}
	
	/**
	 * Metodo para inicializar el formulario de contacto de mailing
	 * @return Un 'Layout' con la estructura de la información
	 */
	private Layout initForm() {
		Layout layout;
		InputText inputText;
		DisplayContainer container;
		Button button;
		
		// Obtenemos los datos del distribuidor
		Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
		distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
		
		layout = new Layout();
		
		// Agregamos el campo de IdMDMSelected , usado para saber que registro es el que se selecciono
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdMDMSelectedHidden", null, "type='hidden' value=''"));
				
		// Acomodamos los elementos dentro de portadores
		layout.addRow();
		layout.addCol("5%");
		button = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar", "Permite agregar el contacto.");
		button.submit("onclick", getURL("datos/distribuidor/configuracion/mdm.html")).addParameter("TipoProceso", "add");
		container = new DisplayContainer("ContinerButton");
		container.add(button);
		layout.add(container);
					
		// Limpiar
		layout.addCol("5%");		
		button = new Button("ButtonClear", getSystemImage("actions/clear.png"), "Limpiar", "Permite limpiar campos.");
		button.submit("onclick", getURL("datos/distribuidor/configuracion/mdm.html")).addParameter("TipoProceso", "clear");
		layout.add(button);
		
		// Agremos los campos de captura al layout
		layout.addCol("20%");
		layout.add(getInputText("NombreMDM", "Nombre", 100, CommonConstants.InputCaptureType.AnyCharacter));
		
		layout.addCol("20%");
		layout.add(getInputText("IdCliente", "Cliente", 100, ""));
		
		layout.addCol("20%");
		inputText = getInputText("eMailMDM", "E-Mail", 60);
		inputText.addEvent("onkeypress", "return setFocusDomainMDM(event)");
		layout.add(inputText);
		
		layout.addCol();
		layout.addStyle("padding", "4px 0px 4px 0px");
		layout.addStyle("vertical-align", "bottom");
		layout.add(new HTMLLabel("", "class='email'", null, null, null, "@"));
		
		layout.addCol("20%");
		inputText = getInputText("DominioMDM", "Dominio", 50);
		layout.add(inputText);
		
		layout.addRow();
		layout.addCol("33.3%");
		layout.add(getInputText("UsuarioMDM", "Usuario", 11, CommonConstants.InputCaptureType.AnyCharacter));
		
		layout.addCol("33.3%");
		layout.add(getInputText("PasswordMDM", "Contraseña", 100, ""));
		
		layout.addCol("33.3%");
		layout.add(getInputText("SecretKey", "Secret Key", 100, ""));
		
		return layout;		
	}
}
