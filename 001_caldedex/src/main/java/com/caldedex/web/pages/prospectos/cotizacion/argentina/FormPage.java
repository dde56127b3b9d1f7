/*
 * Builds the quotation capture form for a prospect. It loads the prospect named by the IdProspecto
 * parameter and that prospect's vehicle, shows their data, and then adds the purchase type, the
 * financier container, price fields, a print option and notes. Changing the purchase type submits
 * to the financier page, which fills the DivFinanciera container placed here. The footer buttons
 * either return to a page chosen by the return parameter or submit the form to the insert page.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopdb.Autos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
	/**
	 * The parent constructor receives appImage, appTitle and appFocusControl, and the inherited
	 * initForm receives appName and appTitle.
	 */
	protected static final String appImage = "actions/support.png";
	protected static final String appTitle = "Prospectos Cotización";
	protected static final String appName = "ProspectosCotizacion";
	protected static final String appURL = "prospectos/contacto/";
	protected static final String appListTitle = "Datos del Contacto";
	protected static final String appFocusControl = "Nombre";

	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle, appFocusControl);
	}

	public void initForm(CommonConstants.TransactionType transaction)
	{
		// Runs the inherited setup with this page's name and title before any rows are built.
		initForm(transaction, appName, appTitle, false, false);

		form = addForm("ProspectosContizacionForm");
	    form.addRow();
	    form.addCol("100%");	    
	    // Tipo and openDesktopPage are carried forward from the incoming request as parameters of
	    // this page.
	    this.addParameter("Tipo", getParameter("Tipo"));
	    addParameter("openDesktopPage", getParameter("openDesktopPage"));
	    
	    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search(" IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "' ");
		
		Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		// The vehicle is looked up by the IdAuto stored on the prospect, in the corporate
		// pre-owned catalog database.
		auto.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
				
		addDatosProspecto(prospecto, false, false, false);
		    
	    form.addRow();
		addFrameMarcasAutosProductosColores(auto, prospecto, false);
	    
	    form.addRow();
	    form.addCol("50%");
	    InputSelect selectTipoDeCompraCotizacion = this.getInputSelect("IdTipoDeCompra", "Forma de Pago", "", this.getServerPoolName(), "Select IdTipoDeCompra, Nombre From " + this.getBrandDatabase() + ".tiposdecompra " +
				"Where Activo <> 0 " +
				"Order by Nombre");
	    // Changing the purchase type refreshes the financier container
	    selectTipoDeCompraCotizacion.submit("onchange", getURL("prospectos/cotizacion/argentina/financiera.html"), false);
	    form.add(selectTipoDeCompraCotizacion);
	    
	    form.addCol("50%");
	    InputSelect selectFinancieraCotizacion = this.getInputSelect("Financiera", "Financiera", "", this.getServerPoolName(), "Select IdFinanciera, Nombre From " + this.getDealerDatabase() + ".financiera " +
					"Where Activo <> 0 " +
					"Order by Nombre");
	    // An empty DivFinanciera is placed here, and the financier page fills it when a purchase
	    // type that requires a financier is chosen.
	    form.add(new HTMLDiv("DivFinanciera"));
	
	    form.addRow();
	    form.addCol("20%");
	    // Each price field is a decimal input of size 80 in a 20% column.
	    form.add(this.getInputText("ValorAuto", "Valor vehículo", 80, CommonConstants.InputCaptureType.Decimal));    
		form.addCol("20%");
		form.add(this.getInputText("ValorDescuento", "Valor descuento", 80, CommonConstants.InputCaptureType.Decimal));
		
		form.addCol("20%");
		form.add(this.getInputText("PrecioEspecial", "Precio especial", 80, CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		form.add(this.getInputText("Matricula", "Patentamiento", 80, CommonConstants.InputCaptureType.Decimal));
		
		form.addRow();
		form.addCol("20%");
		form.add(this.getInputText("ValorUsado", "Valor de usado", 80, CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		form.add(this.getInputText("Gastos", "Gastos", 80, CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		// The checkbox has a single option, value 1, labelled No Generar PDF.
		InputCheckbox imprimir = this.getInputCheckbox("Imprimir", "Imprimir", 1, "");
		imprimir.addOption("1", "No Generar PDF");
		form.add(imprimir);
		
		form.addRow();
		form.addCol("40%");
		form.add(this.getInputTextArea("Direccion", "Direccion Sucursal", 300));
		
		form.addRow();
		form.addCol("40%");
		form.add(this.getInputTextArea("Observaciones", "Observaciones", 300));
		
		form.closeFrame();
		
		frame.add(form);
        
        String urlReturn;
        String paginaRetorno;
        
        // When UrlReturnS is valid, it takes precedence over UrlReturn in choosing the return
        // page.
        if(isValidParameter("UrlReturnS"))
        {
            urlReturn = getParameter("UrlReturnS");
        }
        else
        {
            urlReturn = getParameter("UrlReturn");
        }
        
        // C returns to the messages list, D returns to the directory, and any other value,
        // including null, returns to the prospect manager. For example, UrlReturnS=D gives
        // directorio/index.html.
        if("C".equals(urlReturn)){
        	paginaRetorno = "prospectos/mensajes/listado/index.html";
        }else if("D".equals(urlReturn)){
        	paginaRetorno = "directorio/index.html";
        }else{
        	paginaRetorno = "prospectos/manager/index.html";
        }
        
        // Finalizar only navigates and does not submit the form. It passes the request's
        // UrlReturn, not UrlReturnS.
        frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Finaliza la cotización").navigateTo("onclick", getURL(paginaRetorno), false)
        .addParameter("IdProspecto", this.getParameter("IdProspecto"))
        .addParameter("UrlReturn", this.getParameter("UrlReturn"));
        // Guardar y Ver submits the form fields to the insert page.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar y Ver", "Permite guardar y observar la cotización").submit("onclick", getURL("prospectos/cotizacion/argentina/insert.html"));
		
		// The frame is added to the page last, after its buttons.
		super.add(frame);
	}
}
