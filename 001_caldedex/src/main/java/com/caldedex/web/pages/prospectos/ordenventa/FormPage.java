/*
 * Renders the sales-order screens for a prospect: a read-only view of one order, an add, edit or
 * cancel form, and a list page with a filterable grid and action buttons. viewerForm, comunForm
 * and initForm(transaction) are the entry points. Each loads records through the table classes,
 * appends rows and columns to the inherited form field, places the form in the inherited frame and
 * adds that frame to the page. comunForm calls the private section builders in a fixed order;
 * which sections appear depends on three quotation flags read from system parameters and on the
 * session country. Most buttons submit or navigate to sibling handlers under prospectos/ordenventa
 * or to the shared process handler, carrying the request parameters forward.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified {
    /**
     * appImage, appTitle and appFocusControl go to the base constructor. appName and appTitle are
     * reused by initForm as form name and title, and appListTitle becomes the grid title on the
     * list page.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Pedido";
    protected static final String appName = "BoletoPedido";
    protected static final String appURL = "/prospectos/ordenventa/";
    protected static final String appListTitle = "Boletos";
    protected static final String appFocusControl = "";
    /**
     * Set once per instance from the session country: AR yields Boleto, any other country Pedido.
     * It feeds titles, captions and tooltips. Because it is a field initializer, the session must
     * already hold IdPais when the page object is built.
     */
    private final String label = getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido";
    /**
     * Each flag is true only when its Habilitar system parameter is exactly the string 1; any
     * other value leaves it false. They are read once per instance and do not exclude each other.
     * With two flags on, comunForm stacks both sets of sections and adds two PDF save buttons.
     */
    private final boolean cotizacionZapata = "1".equals(getParametroDeSistema("Habilitar", "CotizacionZapata"));
    private final boolean cotizacionTorresCorzo = "1".equals(getParametroDeSistema("Habilitar", "CotizacionTorresCorzo"));
    private final boolean cotizacionTorresCorzoBMW = "1".equals(getParametroDeSistema("Habilitar", "CotizacionTorresCorzoBMW"));

	/**
	 * Loads the calendar scripts and styles. It then installs one jQuery UI datepicker on each of
	 * the hidden fields txtDate, txtDate2 and txtDate3, which getDatosFiscales renders next to the
	 * three payment dates.
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage, appTitle, appFocusControl);
        addScriptReference(getScript("CalendarFunctions.js"));
        addScriptReference(getScript("CalendarCreation.js"));
        addLink(getStyle("CalendarUploadingImages.css"));
        addLink(getStyle("CalendarTheme.css"));
        // On close, the picked text is split on slashes and read as month/day/year. Index 2 goes
        // to FechaPago1Year, index 0 to FechaPago1Month and index 1 to FechaPago1Day, so a pick of
        // 07/21/YYYY writes month 07 and day 21. The trigger icons are first set to zero width and
        // then sized to 30 pixels. When getDatosFiscales was not rendered, the selectors match
        // nothing.
        document.addEndInitialization("$(function() {$('.ui-datepicker-trigger').css('width','0px');$('#txtDate').datepicker({buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "',buttonImageOnly: true,showOn: 'button',buttonText: 'Fecha',changeDay: true,changeMonth: true,changeYear: true,onClose: function(dateText, inst) {$('#FechaPago1Year').val(dateText.split('/')[2]);$('#FechaPago1Month').val(dateText.split('/')[0]);$('#FechaPago1Day').val(dateText.split('/')[1]);}});});$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        document.addEndInitialization("$(function() {$('.ui-datepicker-trigger').css('width','0px');$('#txtDate2').datepicker({buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "',buttonImageOnly: true,showOn: 'button',buttonText: 'Fecha',changeDay: true,changeMonth: true,changeYear: true,onClose: function(dateText, inst) {$('#FechaPago2Year').val(dateText.split('/')[2]);$('#FechaPago2Month').val(dateText.split('/')[0]);$('#FechaPago2Day').val(dateText.split('/')[1]);}});});$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');$('img.ui-datepicker-trigger').prop('alt','Fecha')");
        document.addEndInitialization("$(function() {$('.ui-datepicker-trigger').css('width','0px');$('#txtDate3').datepicker({buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "',buttonImageOnly: true,showOn: 'button',buttonText: 'Fecha',changeDay: true,changeMonth: true,changeYear: true,onClose: function(dateText, inst) {$('#FechaPago3Year').val(dateText.split('/')[2]);$('#FechaPago3Month').val(dateText.split('/')[0]);$('#FechaPago3Day').val(dateText.split('/')[1]);}});});$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');$('img.ui-datepicker-trigger').prop('alt','Fecha')");
    }

    /**
     * Builds the read-only order view. The prospect and the order are found by the request's
     * IdProspecto and IdPedido. The car, version, color, executive and purchase type are then
     * looked up by keys stored on the order row, so the order search must run before those five
     * searches.
     */
    public void viewerForm(CommonConstants.TransactionType transaction) {
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));

		com.caldedex.web.common.database.caldedex.Prospectos prospecto = new com.caldedex.web.common.database.caldedex.Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivo = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		com.caldedex.web.common.database.caldedex.distribuidor.Pedidos pedido = new com.caldedex.web.common.database.caldedex.distribuidor.Pedidos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The car name is read through the BDC pool from the corporate database. Product, color
		// and purchase type come from the brand database; prospect, executive and order come from
		// the dealer database.
		com.caldedex.web.common.database.sicopdb.Autos auto = new com.caldedex.web.common.database.sicopdb.Autos(getDatasource(getBDCPoolName()), getCorporateDatabase());
		com.caldedex.web.common.database.sicopdb.Productos producto = new com.caldedex.web.common.database.sicopdb.Productos(getDatasource(getServerPoolName()), getBrandDatabase());
		Colores color = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
		com.caldedex.web.common.database.caldedex.TiposDeCompra tiposDeCompra = new com.caldedex.web.common.database.caldedex.TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
		
		prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
		pedido.search("IdPedido = '" + escapeSql(getParameter("IdPedido")) + "'");
		auto.search("IdAuto = '" + pedido.getValue("IdAuto") + "'");
		producto.search("IdProducto = '" + pedido.getValue("IdProducto") + "'");
		color.search("IdColor = '" + pedido.getValue("IdColor") + "'");
		ejecutivo.search("IdEjecutivo = '" + pedido.getValue("IdEjecutivo") + "'");
		tiposDeCompra.search("IdTipoDeCompra='" + pedido.getValue("IdTipoDeCompra") + "'");

        addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("Pedido", getParameter("Pedido"));

		String Titulo;
		
		// Delete gives the title Cancelar plus the label, and Insert gives Asignar Venta. Any
		// other transaction gets Consultar plus the label.
		switch (transaction) {
			case Delete:
				Titulo = "Cancelar " + label;
				break;
			case Insert:
				Titulo = "Asignar Venta";
				break;
			default:
				Titulo = "Consultar " + label;
				break;
		}

		initForm(transaction, Titulo, appTitle, false, false);
		form = addForm("OrdenVentaTransactionForm");
		
		form.addRow();


		// AR uses four 25% name columns with no maternal surname. Other countries use five 20%
		// columns, the fifth holding Materno, so the row fills the width either way.
		form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
		form.add(getViewer("IdPedido", "Clave " + label, pedido.getValue("IdPedido")));		
		
		form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
		form.add(getViewer("Nombre", "Nombre", pedido.getValue("Nombre")));	

		form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
		form.add(getViewer("SegundoNombre", "Segundo Nombre", pedido.getValue("SegundoNombre")));		
		
		form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
		form.add(getViewer("Paterno", "Apellido Paterno", pedido.getValue("Paterno")));	

		// The width ternary inside this block always yields 20%, since the block only runs when
		// the country is not AR.
		if(!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getViewer("Materno", "Apellido Materno", pedido.getValue("Materno")));

		}

		form.addRow();

		form.addCol("25%");
		// When the order table holds no row, RFC and CURP fall back to the prospect's values. For
		// AR the captions become CUIT/CUIL and DNI.
		form.add(getViewer("RFC", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", pedido.isEmpty() ? prospecto.getValue("RFC") : pedido.getValue("RFC")));
		
		form.addCol("25%");
		form.add(getViewer("CURP", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "DNI" : "CURP", pedido.isEmpty() ? prospecto.getValue("CURP") : pedido.getValue("CURP")));

		form.addCol("25%");
		form.add(getViewer("Email", "Email", pedido.getValue("eMail")));	
				
		form.addCol("25%");
		form.add(getViewer("Telefono", "Telefono", pedido.getValue("Telefono1")));		

		form.addRow();

		form.addCol("33.3%");
		form.add(getViewer("Auto", "Auto", auto.getValue("Nombre")));		

		form.addCol("33.3%");
		form.add(getViewer("IdProducto", "Version", producto.getValue("Nombre")));
		
		form.addCol("33.3%");
		form.add(getViewer("IdColor", "Color", color.getValue("Nombre")));		

		form.addRow();

		form.addCol("33.3%");
		// The executive's name, paternal and maternal surnames are joined with single spaces into
		// one viewer value.
		form.add(getViewer("NombreEjecutivo", "Nombre Ejecutivo", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno")));			
		
		form.addCol("33.3%");
		form.add(getViewer("Concesionario", "Nombre Distribuidor", getSessionValue("Marca")));		
		
		
		form.addCol("33.3%");
		form.add(getViewer("IdVenta", "Tipo de Venta", tiposDeCompra.getValue("Nombre")));	
		
		form.addRow();
		
		form.addCol("33.3%");
		form.add(getViewer("Programada", "Fecha Promesa de Entrega", pedido.getValue("FechaPromesa")));
		
		form.addCol("33.3%");
		
		// Origen maps 0 to CALDEDEX, 1 to Interface and every other non-null code to Entrega.
		// Status maps 9 to Cancelado and every other non-null value to Activo. A null column
		// leaves the viewer blank; for example Origen 2 shows Entrega and Status 0 shows Activo.
		String Origen = "";
		String Status = "";
		
		if(pedido.getValue("Origen") != null) {
			if(pedido.getValue("Origen").equals("0")) {
				Origen = "CALDEDEX";
			}else if(pedido.getValue("Origen").equals("1")) {
				Origen = "Interface";
			}else {
				Origen = "Entrega";
			}			
		}
		
		if(pedido.getValue("Status") != null) {
			if(pedido.getValue("Status").equals("9")) {
				Status = "Cancelado";
			}else {
				Status = "Activo";
			}			
		}		
		form.add(getViewer("IdOrigen", "Origen", Origen));
		
		form.addCol("33.3%");
		form.add(getViewer("idStatus", "Status", Status));		
		
		
		// The back button always navigates to the order list.
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la pagina anterior")
				 .navigateTo("onclick", getURL("prospectos/ordenventa/index.html"), false);
		
		// Delete submits to cancelarprocess.html, and Insert submits to the list page under the
		// Asignar Venta caption. Other transactions get no action button.
		switch (transaction) {
		case Delete:
			frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar " + label, "Permite cancelar el " + label).
			submit("onclick", getURL("prospectos/ordenventa/cancelarprocess.html"));
			break;
		case Insert:
			frame.addButton(getSystemImage("actions/save.png"), "Asignar Venta", "Permite asignar venta del " + label).
			submit("onclick", getURL("prospectos/ordenventa/index.html"));
			break;
		default:
			Titulo = "Consultar " + label;
			break;
	}	
		
		frame.add(form);
		super.add(frame);
		
	}
    
 
	
    /**
     * Builds the add, edit or cancel form for one order. Only Update searches the order by
     * IdPedido; Insert and Delete leave the order table unsearched, so the builders below take
     * prospect values wherever they test pedido.isEmpty(). isAddOrEdit does not change the layout
     * and is forwarded to insert.html by each save button.
     */
    public void comunForm(CommonConstants.TransactionType transaction, boolean isAddOrEdit) {
        initForm(transaction, appName, appTitle, false, false);
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("UrlReturnS", getParameter("UrlReturnS"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		addParameter("Tipo", getParameter("Tipo"));
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		addParameter("Pedido", getParameter("Pedido"));
		addParameter("AccionRapida", getParameter("AccionRapida"));


		// getToken is applied to the raw parameter before searching. The resulting token, not the
		// raw value, is registered again as IdProspecto further down.
		String idProspecto = getToken(getParameter("IdProspecto"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));

		com.caldedex.web.common.database.caldedex.Prospectos prospecto = new com.caldedex.web.common.database.caldedex.Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivo = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		com.caldedex.web.common.database.caldedex.distribuidor.Pedidos pedido = new com.caldedex.web.common.database.caldedex.distribuidor.Pedidos(getDatasource(getServerPoolName()), getDealerDatabase());

		prospecto.search(" IdProspecto='" + escapeSql(idProspecto) + "' ");
		// The executive shown here is the prospect's owner from IdPropietario, not the executive
		// stored on the order as in viewerForm.
		ejecutivo.search("IdEjecutivo = '" + prospecto.getValue("IdPropietario") + "'");
		
        String Titulo;
        switch (transaction) {
            // Update also loads the order so edited fields start from stored values. Delete only
            // changes the title, and any other transaction falls to Agregar.
            case Update: Titulo = "Editar " + label; pedido.search("IdPedido = '" + escapeSql(getParameter("IdPedido")) + "'"); break;
            case Delete: Titulo = "Cancelar " + label; break;
            default: Titulo = "Agregar " + label;
        }
        
        addParameter("IdProspecto", idProspecto);
        form = addForm("OrdenVentaTransactionForm");
        form.addRow();
		// The identity and corporate block comes first, then the hidden PantallaWhats value and
		// the DMS send block, then the optional blocks of each enabled flag. Every builder appends
		// to the shared form field, so reordering these calls reorders the page.
		getDatosEnvioCorporativo(prospecto, pedido, ejecutivo);

		form.addRow();
		form.addCol();
		// PantallaWhats is echoed into a single-quoted attribute, so it passes through escapeHtml
		// first. A value such as a'b becomes a&#39;b and cannot close the attribute early.
		form.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtml(getParameter("PantallaWhats")) + "'"));
        getDatosEnvio(prospecto, pedido);

		// Under cotizacionZapata the unit, amounts, operation type and trade-in sections each get
		// their own row and full-width column.
		if (cotizacionZapata) {
			form.addRow();
			form.addCol();
			getDatosUnidad(pedido,prospecto);
			form.addRow();
			form.addCol();
			getImporteOperacion(pedido);
			form.addRow();
			form.addCol();
			getTipoDeOperacion(pedido);
			form.addRow();
			form.addCol();
			getAutoACuenta(pedido,prospecto);
		}

		
		// cotizacionTorresCorzo adds extra personal data, invoice amounts and the fiscal section
		// with its three dated payments.
		if(cotizacionTorresCorzo) {
			form.addRow();
			form.addCol();
			getDatosAdicionales(pedido);
			form.addRow();
			form.addCol();
			getDatosFacturacion(pedido);
			form.addRow();
			form.addCol();
			getDatosFiscales(pedido, prospecto);
		}
		
		
		// cotizacionTorresCorzoBMW adds purchase type, client details, vehicle, trade-in, price
		// breakdown and management contacts, in that order.
		if(cotizacionTorresCorzoBMW) {
			form.addRow();
			form.addCol();
			getDatosDeCompra(pedido);
			form.addRow();
			form.addCol();
			getInformacionCliente(prospecto,pedido);
			form.addRow();
			form.addCol();
			getDatosDelVehiculo(prospecto,pedido);
			form.addRow();
			form.addCol();
			getToma(pedido);
			form.addRow();
			form.addCol();
			getDetallesDeOperacion(pedido);
			form.addRow();
			form.addCol();
			getOtrosDatos(pedido);
		}
		

		// With AccionRapida, the back button reopens the follow-up modal. Its Tipo becomes
		// PESTANADATOSCUMPLIMIENTO when PantallaWhats is present and PESTANADATOSPROSPECTO
		// otherwise. An empty UrlReturn makes the button hide window.parent.dialog instead. Any
		// other UrlReturn navigates back to the list and forwards it.
		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar"). 
            navigateTo("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats="+getParameter("PantallaWhats")+"&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		}else if("".equals(getParameter("UrlReturn"))){
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Regresa a la pagina anterior"). 
				addEvent("onclick","window.parent.dialog.hide()");
		}else {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la pagina anterior"). 
            navigateTo("onclick", getURL("prospectos/ordenventa/index.html"), false).addParameter("UrlReturn", getParameter("UrlReturn"));
		}

        // Delete offers a cancel submit only to profile 1. Every other transaction gets Guardar,
        // which posts to insert.html with sendDMS false and the current IdPedido. The onmousemove
        // hook runs the phone and e-mail checks from the scripts loaded above as the pointer
        // reaches the button.
        switch (transaction) {
            case Delete: if(getSessionInteger("IdPerfil") == 1) { frame.addButton(getSystemImage("actions/delete.png"), "Cancelar ", "Permite cancelar el " + label).
				submit("onclick", getURL("prospectos/ordenventa/cancelarprocess.html"));
			} break;
            default: 
				frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar el " + label).
				submit("onclick", getURL("prospectos/ordenventa/insert.html")).
				addParameter("sendDMS", false).
				addParameter("isAddOrEdit", isAddOrEdit).
				addParameter("IdPedido", getParameter("IdPedido")).
				addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
				// Each enabled flag adds one more save button. It also sends GenerarPDF=1 and its
				// own flag parameter, so insert.html can tell which layout produced the post.
				if(cotizacionZapata) {
					frame.addButton(getSystemImage("actions/pdf.png"), "Guardar y generar pedido", "Permite guardar el " + label).
					submit("onclick", getURL("prospectos/ordenventa/insert.html")).
					addParameter("sendDMS", false).
					addParameter("isAddOrEdit", isAddOrEdit).
					addParameter("IdPedido", getParameter("IdPedido")).addParameter("CotizacionZapata", "1").
					addEvent("onmousemove", "validacionTelefono(); validacioneMail();").
					addParameter("GenerarPDF", "1");
				}
				if(cotizacionTorresCorzo) {
					frame.addButton(getSystemImage("actions/pdf.png"), "Guardar y generar pedido", "Permite guardar el " + label).
					submit("onclick", getURL("prospectos/ordenventa/insert.html")).
					addParameter("sendDMS", false).
					addParameter("isAddOrEdit", isAddOrEdit).
					addParameter("IdPedido", getParameter("IdPedido")).addParameter("CotizacionTorresCorzo", "1").
					addEvent("onmousemove", "validacionTelefono(); validacioneMail();").
					addParameter("GenerarPDF", "1");
				}

				if(cotizacionTorresCorzoBMW) {
					frame.addButton(getSystemImage("actions/pdf.png"), "Guardar y generar pedido", "Permite guardar el " + label).
					submit("onclick", getURL("prospectos/ordenventa/insert.html")).
					addParameter("sendDMS", false).
					addParameter("isAddOrEdit", isAddOrEdit).
					addParameter("IdPedido", getParameter("IdPedido")).addParameter("cotizacionTorresCorzoBMW", "1").
					addEvent("onmousemove", "validacionTelefono(); validacioneMail();").
					addParameter("GenerarPDF", "1");
				}
				// Without braces, only the DMS button depends on this test: AR with a non-empty
				// UrlReturn, posting sendDMS true. The break after it ends the default case either
				// way.
				if(getSessionValue("IdPais").equalsIgnoreCase("AR") && !"".equals(getParameter("UrlReturn")))
					frame.addButton(getSystemImage("actions/save.png"), "Guardar y enviar a DMS", "Permite guardar y enviar a DMS el " + label).
					submit("onclick", getURL("prospectos/ordenventa/insert.html")).
					addParameter("sendDMS", true).
					addParameter("isAddOrEdit", isAddOrEdit).
					addParameter("IdPedido", getParameter("IdPedido")).
					addEvent("onmousemove", "validacionTelefono(); validacioneMail();"); break;
        } 
		
        frame.add(form);
        super.add(frame);
    }	

	
	/**
	 * The section builders open a titled frame with addForm().addFrame and then append their rows
	 * to the shared form field; comunForm ignores the returned Frame. The schooling select lists
	 * only active rows ordered by name, with (SELECCIONAR) as the empty choice.
	 */
	private Frame getDatosAdicionales(Pedidos pedido) {

		Frame formFrame = addForm().addFrame("Datos Adicionales");

		form.addRow();
		form.addCol();
		InputSelect inputSelect = getInputSelect("Escolaridad", "Escolaridad", pedido.getValue("Escolaridad"));
		inputSelect.addOptions(getServerPoolName(), "Select * from sicopdb.escolaridad where activo = 1 order by nombre", "(SELECCIONAR)");
		form.add(inputSelect);		

		form.addCol();
		form.add(getInputText("LugarNacimiento", "Lugar de nacimiento", 100, pedido.getValue("LugarNacimiento")));

		form.addCol();
		form.add(getInputText("ActividadPrincipal", "Actividad Principal", 100, pedido.getValue("ActividadPrincipal")));

		return (formFrame);
	}	

	/**
	 * All eleven amounts use Decimal capture with a 100-character limit, preloaded from the order.
	 * The Subcidio field keeps that column spelling while its caption reads Subsidio.
	 */
	private Frame getDatosFacturacion(Pedidos pedido) {

		Frame formFrame = addForm().addFrame("Datos Facturacion");

		form.addRow();
		form.addCol();
		form.add(getInputText("PrecioFactura", "Precio de Factura", 100, pedido.getValue("PrecioFactura"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("Enganche", "Enganche", 100, pedido.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("Excedente", "Excedente", 100, pedido.getValue("Excedente"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("Subcidio", "Subsidio", 100, pedido.getValue("Subcidio"), CommonConstants.InputCaptureType.Decimal));

		form.addRow();
		form.addCol();
		form.add(getInputText("Gasolina", "Gasolina", 100, pedido.getValue("Gasolina"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("Accesorios", "Accesorios", 100, pedido.getValue("Accesorios"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("Traslado", "Traslado", 100, pedido.getValue("Traslado"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("LavadoPrevia", "Lavado y Previa", 100, pedido.getValue("LavadoPrevia"), CommonConstants.InputCaptureType.Decimal));

		form.addRow();
		form.addCol();
		form.add(getInputText("Seminuevo", "Seminuevo", 100, pedido.getValue("Seminuevo"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("PortPlacas", "PortPlacas", 100, pedido.getValue("PortPlacas"), CommonConstants.InputCaptureType.Decimal));
		form.addCol();
		form.add(getInputText("Rebate", "Rebate", 100, pedido.getValue("Rebate"), CommonConstants.InputCaptureType.Decimal));



		return (formFrame);
	}	
	
	/**
	 * Fiscal section for cotizacionTorresCorzo. Three payment rows each pair an amount with an
	 * InputDate FechaPagoN and a hidden txtDate, txtDate2 or txtDate3 field. The constructor's
	 * datepickers are bound to those hidden fields and copy a picked date into the FechaPagoN
	 * parts.
	 */
	private Frame getDatosFiscales(Pedidos pedido, Prospectos prospectos) {

		Frame formFrame = addForm().addFrame("Datos Fiscales");

		form.addRow();
		form.addCol();
		form.add(getInputText("MetodoPago", "Metodo de Pago", 100, pedido.getValue("MetodoPago")));
		form.addCol();
		InputSelect select = getInputSelect("UsoCFDI", "Uso del CFDI", pedido.getValue("UsoCFDI"));
		select.addOptions(getServerPoolName(), "Select IdUsoCFDI, Nombre From sicopdb.UsodelCFDI Where Activo <> 0 Order By Nombre", "(Seleccionar)");
		form.add(select);
		form.addCol();
		form.add(getInputText("FormaPago", "Forma De Pago", 100, pedido.getValue("FormaPago")));
		form.addCol();
		form.add(getInputText("NombreBanco", "Nombre del Banco", 100, pedido.getValue("NombreBanco")));

		form.addRow();
		form.addCol("25%");
		// Only four characters are accepted for the account digits. The empty 75% column pads the
		// rest of the row.
		form.add(getInputText("DigitosCuenta", "4 ultimos digitos de la cuenta", 4, pedido.getValue("DigitosCuenta"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("75%");

		form.addRow();
		form.addCol();
		form.add(getInputText("GarantiaExtendida", "Garantia Extendida", 100, pedido.getValue("GarantiaExtendida")));
		form.addCol();
		form.add(getInputText("Contacto", "Contacto", 100, pedido.getValue("Contacto")));
		form.addCol();
		form.add(getInputText("AccesoriosVendidos", "Accesorios Vendidos", 100, pedido.getValue("AccesoriosVendidos")));
		
		// Credit type is a radio group of seven options valued 0 to 6, with 7 passed as the count.
		// The order's stored TipoDeCredito decides the checked option.
		InputOptions tipo = new InputOptions("TipoDeCredito", "Tipo de Credito", 7, pedido.getValue("TipoDeCredito"));
		tipo.addOption("0", "Credinissan");
		tipo.addOption("1", "Arrendamiento");
		tipo.addOption("2", "Contado");
		tipo.addOption("3", "SICREA");
		tipo.addOption("4", "Caja P");
		tipo.addOption("5", "Banco");
		tipo.addOption("6", "Cred. casa");

		form.addRow();
		form.addCol();
		form.add(tipo);

		form.addRow();
		form.addCol("33.3%");
		form.add(getInputText("Enganche1", "Enganche", 100, pedido.getValue("Enganche1"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("10%");
		// The FechaPago2 and FechaPago3 rows, like MontoPago2 and MontoPago3, have empty captions
		// and line up under the first row's captions.
		InputDate date = new InputDate("FechaPago1", "Fecha de Pago", pedido.getValue("FechaPago1"));
		form.add(date);
		form.addCol("1%");
		form.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
		form.addCol("33.3%");
		form.add(getInputText("MontoPago1", "Monto de Pago", 100, pedido.getValue("MontoPago1"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("40%");


		form.addRow();
		form.addCol("33.3%");
		form.add(getInputText("SeguroCC", "Seguro CC", 100, pedido.getValue("SeguroCC"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("10%");
		date = new InputDate("FechaPago2", "", pedido.getValue("FechaPago2"));
		form.add(date);
		form.addCol("1%");
		form.add(getInputText("txtDate2", "txtDate2", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
		form.addCol("33.3%");
		form.add(getInputText("MontoPago2", "", 100, pedido.getValue("MontoPago2"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("40%");


		form.addRow();
		form.addCol("33.3%");
		form.add(getInputText("PagoInicial", "Pago Inicial", 100, pedido.getValue("PagoInicial"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("10%");
		date = new InputDate("FechaPago3", "", pedido.getValue("FechaPago3"));
		form.add(date);
		form.addCol("1%");
		form.add(getInputText("txtDate3", "txtDate3", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
		form.addCol("33.3%");
		form.add(getInputText("MontoPago3", "", 100, pedido.getValue("MontoPago3"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("40%");
		// The prospect's owner is looked up here so the APV field can default to that executive's
		// full name.
		com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos ejecutivos = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");

		form.addRow();
		form.addCol("16.6%");
		// Cliente and Ejecutivo use the prospect's and owner's full names only while the order's
		// own column is empty. Once saved, the stored text wins.
		form.add(getInputText("Cliente", "Cliente", 100, pedido.isEmpty("Cliente") ?  prospectos.getNombreCompleto() : pedido.getValue("Cliente")));
		form.addCol("16.6%");
		form.add(getInputText("Ejecutivo", "APV", 100, pedido.isEmpty("Ejecutivo") ? ejecutivos.getNombreCompleto() : pedido.getValue("Ejecutivo")));
	
		form.addCol("16.6%"); 
		form.add(getInputText("CoordVF", "Coord VF", 100, pedido.getValue("CoordVF"))); 

		form.addCol("16.6%");
		form.add(getInputText("GteVentas", "Gte Ventas", 100, pedido.getValue("GteVentas")));
		
		form.addCol("16.6%");
		form.add(getInputText("GteComercial", "Gte Comercial", 100, pedido.getValue("GteComercial")));
		
		form.addCol("16.6%");
		form.add(getInputText("Otras", "Otras", 100, pedido.getValue("Otras")));
		

		return (formFrame);
	}	

	/**
	 * Builds the identity block at the top of comunForm: key, names, RFC/CURP, company, contacts,
	 * business type, optional payment selects, vehicle fields, executive, distributor, dates and
	 * the flag-specific order fields. Throughout, pedido.isEmpty() decides whether a value comes
	 * from the order or, for a new order, from the prospect.
	 */
	private com.aire.common.web.elements.html.ui.containers.Frame getDatosEnvioCorporativo (Prospectos prospecto, Pedidos pedido, Ejecutivos ejecutivo) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame((getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Datos de envio del boleto a Ford Corporativo" : "Datos de pedido"));

		form.addRow();

		form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
		form.add(getViewer("IdProspecto", "Clave", pedido.isEmpty() ? prospecto.getValue("IdProspecto") : pedido.getValue("IdProspecto")));		

		// Profile 1 gets editable name fields; every other profile sees read-only viewers with the
		// same values. AR omits the maternal surname in both variants.
		if("1".equals(getSessionValue("IdPerfil"))) {

			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getInputText("Nombre", "Nombre", 150, pedido.isEmpty() ? prospecto.getValue("Nombre") : pedido.getValue("Nombre")));	
	
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getInputText("SegundoNombre", "Segundo Nombre", 150, pedido.isEmpty() ? prospecto.getValue("SegundoNombre") : pedido.getValue("SegundoNombre")));		
	
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getInputText("Paterno", "Apellido Paterno", 150, pedido.isEmpty() ? prospecto.getValue("Paterno") : pedido.getValue("Paterno")));	
	
			if(!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getInputText("Materno", "Apellido Materno", 150, pedido.isEmpty() ? prospecto.getValue("Materno") : pedido.getValue("Materno")));
			}
		} else {
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getViewer("Nombre", "Nombre", pedido.isEmpty() ? prospecto.getValue("Nombre") : pedido.getValue("Nombre")));	
	
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getViewer("SegundoNombre", "Segundo Nombre", pedido.isEmpty() ? prospecto.getValue("SegundoNombre") : pedido.getValue("SegundoNombre")));		
	
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getViewer("Paterno", "Apellido Paterno", pedido.isEmpty() ? prospecto.getValue("Paterno") : pedido.getValue("Paterno")));	
	
			if(!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
			form.addCol(getSessionValue("IdPais").equalsIgnoreCase("AR") ? "25%" : "20%");
			form.add(getViewer("Materno", "Apellido Materno", pedido.isEmpty() ? prospecto.getValue("Materno") : pedido.getValue("Materno")));
			}
		}
		

		// Defaults for a new order: the prospect's RFC and CURP when RFC is set, otherwise
		// RFCFacturacion in both fields, and with neither both stay empty. For example, a prospect
		// with only RFCFacturacion X shows X as RFC and as CURP.
		String rfc = "";
		String curp = "";

		if(!prospecto.isEmpty("RFC")) {
			rfc = prospecto.getValue("RFC");
			curp = prospecto.getValue("CURP"); 
		} else if(!prospecto.isEmpty("RFCFacturacion")) {
			rfc = prospecto.getValue("RFCFacturacion");
			curp = prospecto.getValue("RFCFacturacion");
		}

		form.addRow();

		form.addCol("25%");
		// RFC is capped at 13 characters and CURP at 18. AR adds the validarCuil check on every
		// key release.
		InputText inputText = getInputText("RFC", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 13, pedido.isEmpty() ? rfc : pedido.getValue("RFC"));
		if(getSessionValue("IdPais").equalsIgnoreCase("AR"))
			inputText.addEvent("onkeyup", "validarCuil(this);");
		form.add(inputText);
		
		form.addCol("25%");
		form.add(getInputText("CURP",  getSessionValue("IdPais").equalsIgnoreCase("AR") ? "DNI" : "CURP", 18, pedido.isEmpty() ? curp : pedido.getValue("CURP")));


		form.addCol("25%");
		// getIdTipoDePersona turns the person-type id into its Clave. Whether that Clave equals 1,
		// ignoring case, is passed as the last argument of the Empresa InputText. A new order
		// shows the prospect's NombreFactura there.
		String idTipoPersona = getIdTipoDePersona(pedido.isEmpty() ? prospecto.getValue("IdTipoPersona") : pedido.getValue("IdTipoPersona"));
		form.add(new InputText("Empresa", "Empresa", 150, pedido.isEmpty() ? prospecto.getValue("NombreFactura") : pedido.getValue("Empresa"), idTipoPersona.equalsIgnoreCase("1")));		

		form.addRow();
		
		
		form.addCol();
		form.add(getTelefonosCorreos(prospecto));	
		
		// The zone radio group, valued 0 to 3, is read from the order's Tipo column and shown only
		// for cotizacionTorresCorzo.
		if (cotizacionTorresCorzo) {
			InputOptions tipo = new InputOptions("TipoZona", "Zona", 4, pedido.getValue("Tipo"));
			tipo.addOption("0", "PMA");
			tipo.addOption("1", "CSA");
			tipo.addOption("2", "CD");
			tipo.addOption("3", "FUERA");
			
			form.addRow();
			form.addCol();
			form.add(tipo);
		}
		
		// Takes the newest business-type record (Registro descending, limit 1), narrowed to the
		// IdTipoNegocio request parameter when present. When that parameter is present it also
		// wins over the record's value.
		com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio prospectoTipoNegocio = new com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.search("IdProspecto='" + escapeSql(prospecto.getValue("IdProspecto")) + "' " + (isValidParameter("IdTipoNegocio") ? " And IdTipoNegocio='" + escapeSql(getParameter("IdTipoNegocio")) + "' " : ""), " Registro Desc Limit 1");

		String idTipoNegocio = isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : prospectoTipoNegocio.getValue("IdTipoNegocio");
		// With more than one business type, a select lets the user switch. Its onchange reloads
		// add.html for a new order or edit.html with the IdPedido for an existing one; the prefix
		// already ends in a question mark or an ampersand before IdProspecto is appended. With one
		// type or none, the value travels in a hidden IdTipoNegocio input.
		if (this.getCountTiposDeNegocio(prospecto.getValue("IdProspecto"), "1") > 1) {
			String url = pedido.isEmpty() ? "prospectos/ordenventa/add.html?" : ("prospectos/ordenventa/edit.html?IdPedido=" + pedido.getValue("IdPedido") + "&");

			form.addRow();
			
			form.addCol("10%");
			com.aire.common.web.elements.html.ui.form.InputSelect select = this.getInputSelectTipoNegocio(idTipoNegocio, "1");
			select.navigateTo("onchange", this.getURL(url + "IdProspecto=" + prospecto.getValue("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS")), false);
			form.add(select);
			
			form.addCol("90%");
		} else {
			form.addRow();
			form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeHtml(idTipoNegocio) + "'"));
		}
		// IdProceso always comes from the searched record, even when IdTipoNegocio came from the
		// request.
		form.add(new HTMLInput("IdProceso", null, "type='hidden' value='" + prospectoTipoNegocio.getValue("IdProceso") + "'"));


		// DISPOSITIONS
        if ("1".equals(getParametroDeSistema("Habilitar", "DispositionsToyota"))) {
            // Changing the payment-form select submits to the process handler with TipoProceso
            // SELECTINSTITUTFINANC. A limit-1 probe then checks for an active institution tied to
            // the order's IdTipoDeCompra. Only if one exists is the institution select rendered in
            // ContinerInstitucionFinanciera. The connection is closed whether or not the probe
            // found a row.
            form.addRow();
            form.addCol("25%");
			com.aire.common.web.elements.html.ui.form.InputSelect inputSelect = getInputSelect("IdTipoDeCompra", "Forma de pago", pedido.getValue("IdTipoDeCompra"));
			inputSelect.addOptions(getServerPoolName(), "SELECT IdTipoDeCompra, Nombre FROM " + getBrandDatabase() + ".tiposdecompra WHERE Activo='1' Order by Nombre;;", "(SELECCIONAR)");
			inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).
            addParameter("TipoProceso", "SELECTINSTITUTFINANC");
			form.add(inputSelect);

            form.addCol("25%").setId("ContinerInstitucionFinanciera");
			com.aire.common.utilities.database.ConnectionManager connectionManager = new com.aire.common.utilities.database.ConnectionManager(getServerPoolName());

            if (connectionManager.executeQuery("SELECT IdInstitucionFinanciera FROM " + getBrandDatabase() + ".institucionesfinancieras WHERE Activo='1' And IdTipoDeCompra='" + pedido.getValue("IdTipoDeCompra") + "' limit 1;") && connectionManager.next()) {
				// The institution select is preselected from the order's TipoFinanciacion column
				// and lists the matching active institutions by name.
				inputSelect = this.getInputSelect("IdInstitucionFinanciera", "Institucion", pedido.getValue("TipoFinanciacion"));
				inputSelect.addOptions(getServerPoolName(), "SELECT IdInstitucionFinanciera, Nombre FROM " +
							getBrandDatabase() + ".institucionesfinancieras " +
							"WHERE Activo='1' And IdTipoDeCompra='" + pedido.getValue("IdTipoDeCompra") + "' " +
							"Order by Nombre;"
								   , "(SELECCIONAR)");
				form.add(inputSelect);
            }
			connectionManager.close();
			form.addCol("50%");
        }
		
		
		// Vehicle identification appears only outside the cotizacionZapata and
		// cotizacionTorresCorzoBMW layouts, which build their own vehicle sections. AR gets Vin
		// and Pedido. Other countries get invoice number, engine number and a 17-character VIN.
		if(!cotizacionZapata && !cotizacionTorresCorzoBMW) {
			if(getSessionValue("IdPais").equalsIgnoreCase("AR")) {
				form.addRow();
				form.addCol("25%");
				form.add(getInputText("Vin", "Vin", 100, pedido.getValue("Vin")));
				form.addCol("25%");
				form.add(getInputText("Pedido", "Pedido", 100, pedido.getValue("Pedido")));
				form.addCol("50%");

			}else {
				form.addRow();
				form.addCol("33.3%");
				form.add(getInputText("NoFactura", "No. de Factura", 20, pedido.getValue("NoFactura")));
				form.addCol("33.3%");
				form.add(getInputText("NoMotor", "No. de Motor", 20, pedido.getValue("NoMotor")));
				form.addCol("33.3%");
				form.add(getInputText("VIN", "VIN", 17, pedido.getValue("VIN")));
			}
				if(cotizacionTorresCorzo) {
					form.addCol("33.3%");
					form.add(getInputText("Importado", "ES IMPORTADO", 100, pedido.getValue("Importado")));
					form.addCol("33.3%");
					form.add(getInputText("ReferenciaDeCredito", "NUMERO DE PEDIMENTO", 100, pedido.getValue("ReferenciaDeCredito")));
				}
			
			// The brand, car, version and color frame starts from the prospect's IdAuto in the
			// corporate used-vehicle catalog. The other values come from the order, or from the
			// prospect for a new order.
			com.caldedex.web.common.database.sicopdb.Autos autos = new com.caldedex.web.common.database.sicopdb.Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());   
			autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
	
			form.addRow();
			addFrameMarcasAutosProductosColores(autos, pedido.isEmpty() ? prospecto : pedido, false);
		}

		form.addRow();

		form.addCol("50%");
		form.add(getViewer("NombreEjecutivo", "Nombre Ejecutivo", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno")));			
		
		form.addCol("50%");
		// The distributor name comes from the corporate distributor row whose id is the session's
		// IdBaseDeDatos.
		com.caldedex.web.common.database.sicopdb.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopdb.Distribuidores(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidores.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
		form.add(getViewer("Concesionario", "Nombre Distribuidor", distribuidores.getValue("Nombre")));		
	

		
		// ContainerNumeroRCN is rendered empty in a 20% column and can be found by its id.
		com.aire.common.web.elements.html.ui.containers.DisplayContainer container = new com.aire.common.web.elements.html.ui.containers.DisplayContainer("ContainerNumeroRCN");
		 
        form.addRow();
        form.addCol("20%");
        form.add(container);

        form.addRow("80%");

		form.addRow();

		form.addCol("50%");
		// The date 1900-01-01 counts as no date. A null or sentinel FechaPromesa falls back to
		// getCurrentSQLDate(1), and a sentinel or empty FechaBoleto falls back to
		// getCurrentSQLDate().
		if(pedido.getValue("FechaPromesa") != null && !pedido.getValue("FechaPromesa").equals("1900-01-01") ) {
			form.add(getInputDate("FechaPromesa", "Fecha Promesa de Entrega", pedido.getValue("FechaPromesa")));


		} else {
			form.add(getInputDate("FechaPromesa", "Fecha Promesa de Entrega", getCurrentSQLDate(1)));

		}

		form.addCol("50%");
		if(pedido.getValue("FechaPromesa") != null && !pedido.getValue("FechaBoleto").equals("1900-01-01") && !pedido.getValue("FechaBoleto").equals("") ) {
			form.add(getInputDate("FechaBoleto", "Fecha del " + label, pedido.getValue("FechaBoleto")));

		} else { 
			form.add(getInputDate("FechaBoleto", "Fecha del " + label, getCurrentSQLDate()));
		}

		form.addRow();

		if("1".equals(getParametroDeSistema("Habilitar", "NoContratoPedido")))  {
			form.addCol("20%");
			form.add(getInputText("NoContrato", "No. Contrato", 20, pedido.getValue("NoContrato"), CommonConstants.InputCaptureType.Alphanumeric));
		}

		// Under cotizacionZapata this adds an optional sale-type select, the branch of origin, the
		// proforma type and, when the prospect has quotations, a quotation picker. Sale types are
		// limited to those linked to the logged-in user in EjecutivosTiposDeVenta. Without the
		// flag, a single 80% spacer column closes the row.
		if (cotizacionZapata) {
			if("1".equals(getParametroDeSistema("Habilitar", "TipoDeVentaPedido"))) {
				form.addCol("20%");
				com.aire.common.web.elements.html.ui.form.InputSelect inputSelect = this.getInputSelect("IdTipoDeVenta","Tipo de Venta", pedido.getValue("IdTipoDeVenta"));
				inputSelect.addOptions(getServerPoolName(),"Select IdTipoDeVenta, Nombre From " + getBrandDatabase() + ".tiposdeventa Where ActivoPedido <> 0 And IdTipoDeVenta In " +
				"(Select IdTipoDeVenta From " + getDealerDatabase() + ".EjecutivosTiposDeVenta Where Idejecutivo = '" + getSessionValue("IdUsuario") + "') " +
				" Order By Nombre","(SELECCIONAR)");
				form.add(inputSelect);
			}
			// For a new origin, getValue preselects the branch only when the distributor has
			// exactly one. With several or none, the select starts on (Seleccionar).
			String query = "Select Centro, Nombre from sicopdb.zapatasucursales where IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "';";
			com.aire.common.web.elements.html.ui.form.InputSelect select = this.getInputSelect("OrigenPedido","Origen", pedido.isEmpty("OrigenPedido") ? this.getValue(query, "Centro") : pedido.getValue("OrigenPedido"));
			select.addOptions(getServerPoolName(), query,"(Seleccionar)");
	
			form.addCol("20%");
			form.add(select);
	
			select = this.getInputSelect("TipoPedido","Tipo de Proforma", pedido.getValue("TipoPedido"));
	
			select.addOption("", "(SELECCIONAR)");
			select.addOption("0", "Normal");
			select.addOption("1", "Multiproforma");
	
			// Changing the proforma type submits PEDIDOTIPO with the order id to the process
			// handler. ContainerTipoPedido holds the proforma-count input only when the order
			// already has NoDePedidos.
			select.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "PEDIDOTIPO").addParameter("IdPedido", pedido.getValue("IdPedido"));
			form.addCol("20%");
			form.add(select);
			container = new DisplayContainer("ContainerTipoPedido");
			if(!pedido.isEmpty("NoDePedidos"))
					container.add(getInputText("NoDePedidos", "Numeros de proformas", 20, pedido.getValue("NoDePedidos"), CommonConstants.InputCaptureType.Integer));
	
			form.addCol("20%");
			form.add(container);
	
			form.addCol("40%");
			com.aire.common.utilities.database.ConnectionManager connectionManager = new com.aire.common.utilities.database.ConnectionManager(getServerPoolName());
			String sqlCotizaciones = "Select IdCotizacion, concat(IdCotizacion , ' | ' , SUBSTRING(FechaRegistro, 1,16)) As Fecha from " + getDealerDatabase() + ".detalleapicotizacion Where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Activo = 1 order by FechaRegistro";
	
			// The probe matches any quotation row of the prospect, active or not, but the option
			// list holds only active rows ordered by registration time. Each label is the id, a
			// bar, then the first 16 characters of FechaRegistro. The select is preselected with
			// the order's NoContrato.
			if (connectionManager.executeQuery("Select IdCotizacion from " + getDealerDatabase() + ".detalleapicotizacion Where IdProspecto='" + prospecto.getValue("IdProspecto") + "' limit 1") && connectionManager.next()) {
				container = new DisplayContainer("ContainerCotizacionNormal");
	
				com.aire.common.web.elements.html.ui.form.InputSelect select2 = new com.aire.common.web.elements.html.ui.form.InputSelect("IdCotizacion", "Cotizacion", pedido.getValue("NoContrato"));
                select2.addStyle("width","33.33%");
				select2.addOptions(getServerPoolName(), sqlCotizaciones, "(Seleccionar)");
                form.addRow();
                form.addCol("60%");

				container.add(select2);
				form.add(container);

				// With MultiEnvioDMS, a hidden ContainerCotizacionMultiple holds a two-list
				// relation over the same active quotations. It is not required and sits beside the
				// single picker.
				if ("1".equals(getParametroDeSistema("Habilitar", "MultiEnvioDMS"))) {
					container = new DisplayContainer("ContainerCotizacionMultiple");
					container.addStyle("display","none");
	
					com.aire.common.web.elements.html.ui.form.InputRelation relation = this.getInputRelation("ColumnsCotizacionesQuery", "Cotizaciones disponibles", "Cotizaciones asignadas");
					relation.setRequired(false);
					relation.addSourceOptions(getServerPoolName(), sqlCotizaciones);
					container.add(relation);
					form.add(container);
                    form.addCol("40%");
                    form.addRow();	
				}
			}
			connectionManager.close();
		} else
			form.addCol("80%");
		
		if(cotizacionTorresCorzo) {
			form.addRow();
			form.addCol("20%");

			// An existing order's DMS number is read-only except for profile 1. New orders and
			// profile 1 get an editable alphanumeric field of up to 20 characters.
			if(!pedido.isEmpty() && 1 != getSessionInteger("IdPerfil"))
				form.add(getViewer("IdDms", "No. pedido", pedido.getValue("IdDms")));				
			else
				form.add(getInputText("IdDms", "No. pedido", 20, pedido.getValue("IdDms"), CommonConstants.InputCaptureType.Alphanumeric));	
			form.addCol("80%");
		}


		return formFrame;
	}

	
	/**
	 * Runs a query and returns column id only when the query yields exactly one row. Zero rows, or
	 * two or more, return an empty string. The connection is closed before returning.
	 */
	private String getValue(String query, String id) {
		String value = "";
		int i = 0;
		com.aire.common.utilities.database.ConnectionManager connectionManager = new com.aire.common.utilities.database.ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(query)) {
			while (connectionManager.next()) {
				// On the second row the value is cleared and the loop stops. For example, a branch
				// query matching two branches reads the first, meets the second and returns empty.
				if(++i > 1) {
					value = "";
					break;
				}

				value = connectionManager.getString(id);
			}
		}
		connectionManager.close();
		
		return value;
	}
	
	/**
	 * Doubles every backslash and every single quote so the value can sit inside a single-quoted
	 * SQL literal; for example it's becomes it''s. Null passes through as null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The ampersand is replaced first so the entities produced later are not escaped again; done
	 * last, &#39; would turn into &amp;#39;. Both quote kinds are covered, so the result fits
	 * single- or double-quoted attributes. Null passes through.
	 */
	private static String escapeHtml(String value) {
		return value == null ? null : value.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * DMS send block: a radio group picks which RFC is sent, 0 billing, 1 order and 2 prospect.
	 * Each choice submits to changerfc.html with the IdPedido, and a new order starts on 0. RFCDiv
	 * is prefilled with the content getCUITCUIL builds for the stored TipoRFC.
	 */
	private Frame getDatosEnvio (Prospectos prospecto, Pedidos pedido) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Datos envio a DMS");

		form.addRow();

		form.addCol("50%");
		InputOptions options = new InputOptions("RFCEnvio", "Enviar:", pedido.isEmpty() ? "0" : pedido.getValue("TipoRFC"), 3);
		options.addOption("0", "Usar " + (getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC") + " de Facturacion").
		submit("onclick", getURL("prospectos/ordenventa/changerfc.html"), false).addParameter("IdPedido", getParameter("IdPedido"));
		// The cotizacionZapata and cotizacionTorresCorzoBMW layouts only offer the billing RFC
		// option.
		if(!cotizacionZapata && !cotizacionTorresCorzoBMW) {
			options.addOption("1", "Usar " + (getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC") + " del "  + (getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido") + "").
			submit("onclick", getURL("prospectos/ordenventa/changerfc.html"), false).addParameter("IdPedido", getParameter("IdPedido"));
			options.addOption("2", "Usar " + (getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC") + " del Prospecto").
			submit("onclick", getURL("prospectos/ordenventa/changerfc.html"), false).addParameter("IdPedido", getParameter("IdPedido"));
		}
		form.add(options);

		form.addCol("50%");
		// The layout is turned into markup with getContent and wrapped in a container with the
		// fixed id RFCDiv.
		DisplayContainer div = new DisplayContainer("RFCDiv", null, "height: 100%; width: 100%;", null, getCUITCUIL(prospecto, pedido).getContent());

		form.addRow();
		form.addCol("50%");
		form.add(div);
		
		return formFrame;
	}
	
	
	
	/**
	 * Purchase-type radio group with six choices valued 0 to 5; a new order starts on 0.
	 */
	private Frame getDatosDeCompra(Pedidos pedido) { 
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Tipo de compra");

		InputOptions options = new InputOptions("TipoDeCompra", "", pedido.isEmpty() ? "0" : pedido.getValue("TipoDeCompra"), 6);
		options.addOption("0", "Contado");
		options.addOption("1", "BMW FS");
		options.addOption("2", "Arrendadora");
		options.addOption("3", "Banco");
		options.addOption("4", "BMW Leasing");
		options.addOption("5", "Intercambio");
		form.addRow();
		form.addCol();
		form.add(options);
		
		return formFrame;
	}
	
	
	/**
	 * Client details for cotizacionTorresCorzoBMW, including a birthday picked as month, day and
	 * year selects. Marital status lists the active rows for the session country. A prospect with
	 * no row uses the system default IdEstadoCivil.
	 */
	private Frame getInformacionCliente(com.caldedex.web.common.database.caldedex.Prospectos prospectos,Pedidos pedidos) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Informacion cliente");

		form.addRow();
		form.addCol("33.3%");
		form.add(getInputText("ActividadPrincipal", "Actividad Principal", 100, pedidos.getValue("ActividadPrincipal")));
		form.addCol("33.3%");
		form.add(getInputText("UsoCFDI", "Uso CFDI", 100, pedidos.getValue("UsoCFDI")));
		form.addCol("33.3%");
		com.aire.common.web.elements.html.ui.form.InputSelect select = getInputSelect("IdEstadoCivil", "Estado Civil", prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdEstadoCivil") : prospectos.getValue("IdEstadoCivil"));
		select.addOptions(getServerPoolName(), "Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = '" + getSessionValue("IdPais") + "' Order By Nombre", "(SELECCIONAR)");
		form.add(select);
		
		 form.addRow();	
		 form.addCol("30%");
		 // FechaNacimiento must hold at least ten characters in yyyy-MM-dd form: s[0] is the year,
		 // s[1] the month and s[2] the day. A year containing 1900 counts as no birth date, so the
		 // day and year selects start blank.
		 String [] s = prospectos.getValue("FechaNacimiento").substring(0, 10).split("-");
		 form.add(this.getInputSelectMes(s[1], s[0]));

        form.addCol("20%");
		select = getInputSelect("DiasMes", "Dia de cumplea&ntilde;os", s[0].contains("1900") ? ("") : (s[2]));
        select.addOption("", "(SELECCIONAR)");
        
        int diasM = 0;
        
        // The month gives 31 or 30 days. February gets 29 or 28 by the leap rule applied to the
        // current year: divisible by 4 and not by 100, or divisible by 400. A month outside 1 to
        // 12 leaves 0 days, so the day select holds only (SELECCIONAR). parseInt accepts a
        // zero-padded month such as 02.
        switch (Integer.parseInt(s[1])) {
	    
	    	case 1: case 3: case 5: case 7: case 8: case 10: case 12:
	    		diasM = 31; break;
	    		
	    	case 2: 
	    		if ((getCurrentYear() % 4 == 0 && getCurrentYear() % 100 != 0) || getCurrentYear() % 400 == 0)
		        	diasM = 29; 
		        else
		        	diasM = 28;
		        break;  
	    	case 4: case 6: case 9: case 11:
	    		diasM = 30; break;
	    		
        }
        
        // Day values are zero-padded to two digits, so 1 to 9 become 01 to 09 and match the stored
        // s[2]; 10 and up stay as they are.
        for (int i = 1; diasM >= i; i++)	select.addOption((i + "").length() == 1 ? "0" + i : "" + i, (i + "").length() == 1 ? "0" + i : "" + i);
        form.add(select);
        form.addCol("20%");
        select = getInputSelect("Periodo", "A&ntilde;o", s[0].contains("1900") ? ("") : (s[0]));     	
        select.addOption("", "(SELECCIONAR)");
        // Year options run from 90 to 17 years before the current year, inclusive. With current
        // year Y that is Y-90 to Y-17, 74 entries.
        for (int i = (getCurrentYear() - 90); (getCurrentYear() - 17) >= i; i++)	select.addOption(i + "", i + "");
        form.add(select);
        form.addCol("70%");
       
		return formFrame;
	} 
	
	
	/**
	 * Vehicle section for cotizacionTorresCorzoBMW. The brand/car/version/color frame takes the
	 * car from the prospect and the rest from the order or prospect, followed by type, series and
	 * engine fields.
	 */
	private Frame getDatosDelVehiculo(com.caldedex.web.common.database.caldedex.Prospectos prospectos,Pedidos pedidos) {
	
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Datos del vehiculo");
	
		com.caldedex.web.common.database.sicopdb.Autos autos = new com.caldedex.web.common.database.sicopdb.Autos(getDatasource(getServerPoolName()),
				getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");
		form.addRow();
		addFrameMarcasAutosProductosColores(autos, pedidos.isEmpty() ? prospectos : pedidos, true);
		
		
		form.addRow();
		form.addCol("25%");
		form.add(getInputText("TipoAuto", "Tipo auto", 100, pedidos.getValue("TipoAuto")));
		form.addCol("25%");
		form.add(getInputText("Serie", "Serie", 100, pedidos.getValue("Serie")));
		form.addCol("25%");
		form.add(getInputText("NoMotor", "No. de Motor", 20, pedidos.getValue("NoMotor")));
		form.addCol("25%");
		// The field is named ClaveVehicular but is prefilled from the order's VIN column, with at
		// most 17 characters.
		form.add(getInputText("ClaveVehicular", "Clave vehicular", 17, pedidos.getValue("VIN")));

		form.addRow();
		form.addCol("50%");
		// New/used and conquest/loyalty radio groups default to 0 for a new order. The second one
		// reads the order's Tipo column under the TipoZona name, the same name
		// getDatosEnvioCorporativo uses.
		InputOptions options = new InputOptions("Seminuevo", "", pedidos.isEmpty() ? "0" : pedidos.getValue("Seminuevo"), 2);
		options.addOption("0", "Nuevo");
		options.addOption("1", "Seminuevo");
		form.add(options);
		
		form.addCol("50%");
		options = new InputOptions("TipoZona", "", pedidos.isEmpty() ? "0" : pedidos.getValue("Tipo"), 2);
		options.addOption("0", "Conquista");
		options.addOption("1", "Lealtad");
		form.add(options);
		
		return formFrame;
	}

	
	
	
	/**
	 * Trade-in data: brand, type and series as text. ModeloToma takes a four-digit integer year,
	 * and the guide and trade-in prices are decimals.
	 */
	private Frame getToma(Pedidos pedidos) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Toma");

		form.addRow();
		form.addCol("25%");
		form.add(getInputText("MarcaToma", "Marca", 100, pedidos.getValue("MarcaToma")));
		form.addCol("25%");
		form.add(getInputText("TipoToma", "Tipo", 100, pedidos.getValue("TipoToma")));
		form.addCol("25%");
		form.add(getInputText("SerieToma", "Serie", 100, pedidos.getValue("SerieToma")));
		form.addCol("25%");
		form.add(getInputText("ModeloToma", "A&ntilde;o/Modelo",  4, pedidos.getValue("ModeloToma"), CommonConstants.InputCaptureType.Integer));

		form.addRow();
		form.addCol("25%");
		form.add(getInputText("Compra", "Compra (guia)", 100, pedidos.getValue("Compra"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("25%");
		form.add(getInputText("Venta", "Venta (guia)", 100, pedidos.getValue("Venta"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("25%");
		form.add(getInputText("PrecioDeToma", "Precio de Toma", 100, pedidos.getValue("PrecioDeToma"), CommonConstants.InputCaptureType.Decimal));
		// Complemento is a yes/no radio valued 1 and 0; a new order defaults to 0.
		InputOptions options = new InputOptions("Complemento", "Complemento", pedidos.isEmpty() ? "0" : pedidos.getValue("Complemento"), 2);
		options.addOption("1", "Si");
		options.addOption("0", "No");
		form.addCol("25%");
		form.add(options);

		return formFrame;
	}

	/**
	 * Price breakdown in five Decimal columns, then the payment method.
	 */
	private Frame getDetallesDeOperacion(Pedidos pedidos) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Detalles de la operacion");
		InputOptions options;
		form.addRow();
	
		form.addCol("20%");
		form.add(getInputText("PrecioLista", "Precio de lista", 100, pedidos.getValue("PrecioLista"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		form.add(getInputText("FSO", "FSO", 100, pedidos.getValue("FSO"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		form.add(getInputText("Descuento", "Descuento", 100, pedidos.getValue("Descuento"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		form.add(getInputText("Bono", "Bono", 100, pedidos.getValue("Bono"), CommonConstants.InputCaptureType.Decimal));
		form.addCol("20%");
		form.add(getInputText("TotalAFacturar", "Total a facturar", 100, pedidos.getValue("TotalAFacturar"), CommonConstants.InputCaptureType.Decimal));
	
		form.addRow();
		// Payment-method values are 1 to 4, 28 and 99, posted as they stand; a new order starts on
		// 1, Efectivo.
		options = new InputOptions("MetodoDePago", "Metodo de pago", pedidos.isEmpty() ? "1" : pedidos.getValue("MetodoDePago"), 6);
		options.addOption("1", "Efectivo");
		options.addOption("2", "Cheque");
		options.addOption("3", "Transferencia");
		options.addOption("4", "Tarjeta de credito");
		options.addOption("28", "Tarjeta de Debito");
		options.addOption("99", "Otros");
		form.addCol();
		form.add(options);
		return formFrame;
	}
	
	/**
	 * Six free-text management contacts in equal 16.6% columns, each up to 100 characters,
	 * preloaded from the order.
	 */
	private Frame getOtrosDatos(Pedidos pedido) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Otros datos");
		
		form.addRow();
		form.addCol("16.6%");
		form.add(getInputText("GteGral", "Gerencia General", 100, pedido.getValue("GteGral")));
		
		form.addCol("16.6%");
		form.add(getInputText("GteAdmin", "Gerencia Administrativa", 100, pedido.getValue("GteAdmin")));
		
		form.addCol("16.6%");
		form.add(getInputText("GteVentas", "Gerente de Ventas", 100, pedido.getValue("GteVentas")));
		
		form.addCol("16.6%");
		form.add(getInputText("FyI", "F&I", 100, pedido.getValue("FyI")));
		
		form.addCol("16.6%");
		form.add(getInputText("EmbajadorMarca", "Embajador de Marca", 100, pedido.getValue("EmbajadorMarca")));
		
		form.addCol("16.6%");
		form.add(getInputText("GteSeminuevos", "Gerente de Seminuevos", 100, pedido.getValue("GteSeminuevos")));

		return formFrame;
	}

	
	/**
	 * Unit section for cotizacionZapata. For an inventory pick (Tipo INVP with peticion 1), the
	 * car comes from the inventory row selected by IdInventario, or from the IdAuto parameter if
	 * no row is found. Otherwise it comes from the prospect's IdAuto.
	 */
	private Frame getDatosUnidad(Pedidos pedido,com.caldedex.web.common.database.caldedex.Prospectos prospecto) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Datos de la Unidad");
		com.caldedex.web.common.database.sicopdb.Autos autos = new com.caldedex.web.common.database.sicopdb.Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

        if(isValidParameter("Tipo") && "INVP".equals(getParameter("Tipo")) && isValidParameter("peticion") && "1".equals(getParameter("peticion"))) {

			// Inventario Centralizado set to 1 selects the brand database, otherwise the dealer
			// inventory database. With InventarioUnificado on, TipoInventario overrides this: 0
			// dealer inventory, 1 the database named by NombreInventarioGrupo, 2 the brand
			// database; any other value keeps the first choice.
			String baseDeDatos ="1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();

			String w = "";
	
			if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
				if (null != getParametroDeSistema("Habilitar", "TipoInventario"))
					switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
					case "0":
						baseDeDatos = getDataBaseInventario();
						break;
					case "1":
						baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
						break;
					case "2":
						baseDeDatos = getBrandDatabase();
						break;
					default:
						break;
					}
			} else {
	
				if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))
					w += " And IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "' ";
			}

			
			try {
				com.aire.common.utilities.database.ConnectionManager connectionManager = new com.aire.common.utilities.database.ConnectionManager(getServerPoolName());
				try {
		
					// With applyFilters true, the query is narrowed to the requested IdInventario,
					// and only its first row is read.
					if (connectionManager.executeQuery(getSummarySentenceVentasInventario(true, baseDeDatos, false)) && connectionManager.next()) {	
						autos.search("IdAuto='" + connectionManager.getString("IdAuto") + "'");
					} else {
						autos.search("IdAuto='" + escapeSql(getParameter("IdAuto")) +  "'");
					}
		
				} catch (Exception e) {
		
		
				} finally {
					connectionManager.close();
				}
			} catch (Exception e) {
		
			}
		
		

		}else
			autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");
		form.addRow();
		// Posts AutoPedido with value 1 whenever this section is rendered.
		form.add(new HTMLInput("AutoPedido", null, "type='hidden' value=1"));

		// setVINC receives the order's VIN, or empty for a new order, before the brand and car
		// frame is built.
		setVINC(pedido.isEmpty() ? "" : pedido.getValue("VIN"));
		addFrameMarcasAutosProductosColores(autos, pedido.isEmpty() ? prospecto : pedido, true);
		
		form.addRow();
		
		form.addCol("33.3%");
		form.add(getInputText("NoFactura", "No. de Factura", 20, pedido.getValue("NoFactura")));
		form.addCol("33.3%");
		form.add(getInputText("NoMotor", "No. de Motor", 20, pedido.getValue("NoMotor")));
		form.addCol("33.3%");
		// A non-empty Vin request parameter wins over the order's VIN. With CambiosDalton on, the
		// field is disabled; per HTML, a disabled field is not posted with the form.
		String vin =  isValidParameter("Vin") && !"".equals(getParameter("Vin")) ? getParameter("Vin") : pedido.getValue("VIN");
		com.aire.common.web.elements.html.ui.form.InputText inputText;
		inputText = getInputText("VINC", "VIN", 17, vin);

		if ("1".equals(getParametroDeSistema("Habilitar", "CambiosDalton")))
			inputText.addAttribute("disabled", "disabled");

		form.add(inputText);
		form.addCol("5%");
		com.aire.common.web.elements.html.ui.form.Button button = new com.aire.common.web.elements.html.ui.form.Button("ButtonSearch", getSystemImage("actions/search.png"), "Consultar inventario", "Consultar inventario");
        
        // With ConsultarInventario9, the button navigates to the /9.0 workspace inventory page. It
        // passes the prospect, distributor, brand, URL-encoded e-mail, user id and an MD5 code of
        // the user id as Token. With a Pedido parameter it opens the INVP modal. Otherwise it
        // hides the top dialog and reopens the modal with peticion=1, which is the request shape
        // the inventory branch above reacts to.
        if("1".equals(getParametroDeSistema("Habilitar", "ConsultarInventario9"))) {
			String url = "/9.0/workspace/inventario/index.html?pedido=" + getParameter("Pedido") + "&VIN=&IdProspecto=" + prospecto.getValue("IdProspecto") 
			+ "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") 
			+ "&eMail=" + java.net.URLEncoder.encode(getSessionValue("eMail"), java.nio.charset.StandardCharsets.UTF_8) + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
			button.navigateTo("onclick", url, false);
		}else if(isValidParameter("Pedido")) {
			button.openModalDialog("onclick", "Consultar inventario", getURL("multi/seguimiento/modal.html?Tipo=INVP"), 1000, 550);
		}else {
			button.addEvent("onclick", "top.dialog.hide();"+ 
			"window.application.openModalDialog(window, 'Consultar inventario', '" + 
			getURL("multi/seguimiento/modal.html?Tipo=INVP&peticion=1") + "', 1000, 550, this);");
		}

		
		form.add(button);

        form.addRow();
        form.addCol("33.3%");
        form.add(getInputText("TipoAuto", "Tipo", 17, pedido.getValue("TipoAuto")));
        form.addCol("33.3%");
        form.add(getInputText("EquipamientoExtra", "Equipamiento Extra", 17, pedido.getValue("EquipamientoExtra")));
        form.addCol("33.3%");
        form.add(getInputText("AutorizacionIntercambio", "Autorizacion Intercambio", 17, pedido.getValue("AutorizacionIntercambio")));


		return formFrame;
	}
	
	
	
	/**
	 * The currency select is fed from BDC countries with a non-empty currency. It is preselected
	 * with the order's IdPais, or the session country when that column is empty. Amounts use
	 * Integer capture, and CambiosDaltonNuevos adds net price, tax and financing amount.
	 */
	private Frame getImporteOperacion(Pedidos pedidos) {
        	com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Importe en la Operacion");
			form.addRow();
            form.addCol("20%");
           	com.aire.common.web.elements.html.ui.form.InputSelect select = this.getInputSelect("IdPais","Tipo de moneda", pedidos.isEmpty("IdPais") ? getSessionValue("IdPais") : pedidos.getValue("IdPais"));
            select.addOptions("sicopbdc", "Select IdPais, Moneda From sicopbdc.paises where moneda<>''", "(SELECCIONAR)");
            form.add(select);
			form.addCol("80%");
			form.addRow();
			form.addCol("33.3%");
			form.add(getInputText("ValorUnidad", "Valor de la Unidad", 100, pedidos.getValue("ValorUnidad"), CommonConstants.InputCaptureType.Integer));
			form.addCol("33.3%");
			form.add(getInputText("ValorAccesorios", "Valor de Accesorios", 100, pedidos.getValue("ValorAccesorios"), CommonConstants.InputCaptureType.Integer));
			form.addCol("33.3%");      
            form.add(getInputText("ImporteAFacturar", "Importe a Facturar", 100, pedidos.getValue("ImporteAFacturar"), CommonConstants.InputCaptureType.Integer));

			if ("1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"))) {
				form.addRow();
				form.addCol("33.3%");      
				form.add(getInputText("PrecioNeto", "Precio Neto", 100, pedidos.getValue("PrecioNeto"), CommonConstants.InputCaptureType.Integer));
				form.addCol("33.3%");      
				form.add(getInputText("IVA", "IVA", 100, pedidos.getValue("IVA"), CommonConstants.InputCaptureType.Integer));
				form.addCol("33.3%");      
				form.add(getInputText("MontoFinanciamiento", "Monto del Financiamiento", 100, pedidos.getValue("MontoFinanciamiento"), CommonConstants.InputCaptureType.Integer));
			}
		

		return formFrame;
	}

	
	/**
	 * Credit details for cotizacionZapata: a two-option credit type, 0 Tradicional and 1 Conauto,
	 * followed by free-text credit, down payment, installment, term and approval fields.
	 */
	private Frame getTipoDeOperacion(Pedidos pedidos) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Tipo de Operacion");
	    form.addRow();
        form.addCol("25%");
		InputOptions tipo = new InputOptions("TipoDeCredito", "Tipo de Credito", 2, pedidos.getValue("TipoDeCredito"));
		tipo.addOption("0", "Tradicional");
		tipo.addOption("1", "Conauto");
		form.add(tipo);
        
        form.addCol("75%");
       	form.addRow();
        form.addCol("25%");
		form.add(getInputText("ReferenciaDeCredito", "Referencia de Credito", 100, pedidos.getValue("ReferenciaDeCredito")));
		form.addCol("25%");
		form.add(getInputText("PlanDeCredito", "Plan de Credito", 100, pedidos.getValue("PlanDeCredito")));
        form.addCol("25%");
        form.add(getInputText("Enganche", "Enganche", 100, pedidos.getValue("Enganche")));
        form.addCol("25%");
        form.add(getInputText("Mensualidad", "Mensualidad", 100, pedidos.getValue("Mensualidad")));
        
       	form.addRow();
        form.addCol("33.3%");
        form.add(getInputText("Plazo", "Plazo", 100, pedidos.getValue("Plazo")));
        form.addCol("33.3%");
        form.add(getInputText("Documentos", "Documentos", 100, pedidos.getValue("Documentos")));
        form.addCol("33.3%");
        form.add(getInputText("VoBoDeCredito", "Vo. Bo. Credito:", 100, pedidos.getValue("VoBoDeCredito")));

		// For a used-vehicle business, financing-type and IVA selects are added. They are built
		// without a stored value, so they start on (SELECCIONAR).
		if(isNegocioSeminuevo()) {
			form.addRow();
			form.addCol("25%");
			com.aire.common.web.elements.html.ui.form.InputSelect select = getInputSelect("TipoFinanciacion","Tipo financiacion");
			select.addOption("", "(SELECCIONAR)");
			select.addOption("P", "Financiera propia");
			select.addOption("O", "Otra Financiera");
			select.addOption("N", "Sin financiacion");
			select.addOption("L", "Leasing");
			select.addOption("R", "Renting");
			form.add(select);
			
			form.addCol("25%");
			select = getInputSelect("IVA","IVA");
			select.addOption("", "(SELECCIONAR)");
			select.addOption("3", "0% IVA (B0)");
			select.addOption("6", "0% IVA (U0)");
			select.addOption("7", "16% IVA (U3)");
			select.addOption("4", "16% IVA (B3)");
			form.add(select);
			
			form.addCol("50%");
		}

        
        return formFrame;
    }

	/**
	 * Trade-in section. The current product is read from the used-vehicle catalog by the order's
	 * IdProductoActual, and its car by that product's IdAuto, so the product search must come
	 * first. Observaciones is read from the prospect; every other field comes from the order.
	 */
	private Frame getAutoACuenta(Pedidos pedidos, com.caldedex.web.common.database.caldedex.Prospectos prospectos) {
		com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame("Auto a Cuenta");

		// Any of the two catalog flags being 1, or getConfiguracion() returning 1, switches to the
		// new catalog layout. Otherwise layoutAutoActual renders the older one inside
		// ContinerAutoActual.
		boolean nuevoInventario = "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual")) 
								  || "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")) 
								  || "1".equals(this.getConfiguracion());

		com.caldedex.web.common.database.sicopdb.Productos producto = new com.caldedex.web.common.database.sicopdb.Productos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
		com.caldedex.web.common.database.sicopdb.Autos auto = new com.caldedex.web.common.database.sicopdb.Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
		// The product's IdAuto drives the next search, so an order without IdProductoActual leaves
		// both tables searched on empty keys.
		producto.search("IdProducto = '" + pedidos.getValue("IdProductoActual") + "'");
		auto.search("IdAuto = '" + producto.getValue("IdAuto") + "'");

		com.aire.common.web.elements.html.ui.containers.DisplayContainer container = new com.aire.common.web.elements.html.ui.containers.DisplayContainer("ContinerAutoActual");

		if (nuevoInventario)
			container.add(getLayaoutNuevoCalogo(pedidos.getValue("ModeloActual"), auto.getValue("IdMarca"), auto.getValue("IdAuto"), producto.getValue("IdProducto"), pedidos.getValue("Placas"), "1", false, false, "", "Actual", prospectos));
		else
			container.add(layoutAutoActual(auto, pedidos, false, false, false));

		form.addRow();
		form.addCol();
		form.add(container);

		form.addRow();
        form.addCol("25%");
        form.add(getInputText("Consignacion", "Consignacion", 100, pedidos.getValue("Consignacion")));
        form.addCol("25%");
        form.add(getInputText("Contado", "Contado", 100, pedidos.getValue("Contado")));
        form.addCol("25%");
        form.add(getInputText("Tipo", "Tipo", 100, pedidos.getValue("Tipo")));
        form.addCol("25%");
        form.add(getInputText("Serie", "Serie", 100, pedidos.getValue("Serie")));
        
        form.addRow();
        form.addCol("25%");
        form.add(getInputText("Observaciones", "Observaciones", 100, prospectos.getValue("Observaciones")));
        form.addCol("25%");
        form.add(getInputText("Monto", "Monto", 100, pedidos.getValue("Monto")));
        form.addCol("25%");
        form.add(getInputText("NoExp", "No. Exp.", 100, pedidos.getValue("NoExp")));
        form.addCol("25%");
        form.add(getInputText("VoBoSeminuevos", "Vo. Bo. Seminuevos", 100, pedidos.getValue("VoBoSeminuevos")));

        
        
        return formFrame;
    }
	
	
	/**
	 * Builds the RFC-to-send area shown in RFCDiv. TipoRFC picks the source: 0 the billing RFC
	 * titled Facturacion; 1 the order's RFC titled Boleto or Pedido; 2 the prospect's RFC titled
	 * Particular; anything else the billing RFC with no title.
	 */
	private com.aire.common.web.elements.html.ui.containers.Layout getCUITCUIL(com.caldedex.web.common.database.caldedex.Prospectos prospectos, com.caldedex.web.common.database.caldedex.distribuidor.Pedidos pedidos) {
		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		String rfc;
		String title = "";

		switch (pedidos.getInt("TipoRFC")) {
			case 0: rfc = prospectos.getValue("RFCFacturacion"); title = "Facturacion"; break;
			case 1: rfc = pedidos.getValue("RFC"); title = getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido"; break;
			case 2: rfc = prospectos.getValue("RFC"); title = "Particular"; break;
			default: rfc = prospectos.getValue("RFCFacturacion");	
		} 

		com.aire.common.web.elements.html.ui.form.InputText inputText = getInputText("RFCEnvioDMS", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 50, rfc);
		
		// AR shows the input with the order's address for 1 and with the prospect's address for 2;
		// otherwise it shows only the prospect address, titled as chosen above. Non-AR pages under
		// cotizacionZapata always get direccionFacturacion.
		if(getSessionValue("IdPais").equalsIgnoreCase("AR")) {

			switch (pedidos.getInt("TipoRFC")) {
				case 1: 
					layout.addRow();
					layout.addCol();
					layout.add(inputText);

					layout.addRow();
					layout.addCol();
					layout.add(addLayoutProspectosDireccionesArBoleto(pedidos, title));
				break;
				
				case 2: 
					layout.addRow();
					layout.addCol();
					layout.add(inputText);

					layout.addRow();
					layout.addCol();
					layout.add(addLayoutProspectosDireccionesArBoleto(prospectos, title));
				break;
				
				default:
					layout.addRow();
					layout.addCol();
					layout.add(addLayoutProspectosDireccionesArBoleto(prospectos, title));
			}



		} else if(cotizacionZapata) {
			direccionFacturacion(layout, title, prospectos, pedidos);
		} else {
			// Here the switch is on the string value. A null TipoRFC goes to direccionFacturacion
			// with an empty title, 1 and 2 delegate to the overload below, and any other string
			// adds nothing.
			if(null != pedidos.getValue("TipoRFC")) {
				switch (pedidos.getValue("TipoRFC")) {
					// For 0, MX attaches the VALIDRFC blur check to a 13-character input; other
					// non-AR countries render the billing address block through
					// direccionFacturacion.
					case "0": 
						rfc = prospectos.getValue("RFCFacturacion"); 
						title = "Facturacion"; 
						layout.addRow();
						layout.addCol("50%");
						inputText = getInputText("RFCEnvioDMS", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", "MX".equals(getSessionValue("IdPais")) ? 13 : 50, rfc);
						
						if("MX".equals(getSessionValue("IdPais"))) {
							inputText.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "VALIDRFC").addParameter("Tipo", title);	
						}else if(getSessionValue("IdPais").equalsIgnoreCase("AR")) {
							inputText.addEvent("onkeyup", "validarCuil(this);");
	
							if(!"Facturacion".equals(title))
								layout.add(inputText);
	
						}else {
							direccionFacturacion(layout, title, prospectos, pedidos);
						}
		
						break;
					case "1": 
						rfc = pedidos.getValue("RFC"); 
						title = getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido"; 
						getCUITCUIL(rfc, prospectos, title, layout);
						break;
					case "2": 
						rfc = prospectos.getValue("RFC"); 
						title = "Particular"; 
						getCUITCUIL(rfc, prospectos, title, layout);
						break;
				}	
			} else {
				direccionFacturacion(layout, title, prospectos, pedidos);
			}

		}

		return layout;
	}

	/**
	 * Adds the RFC input in a half-width column. MX caps it at 13 characters and validates it on
	 * blur through VALIDRFC with the title as Tipo. AR validates keystrokes with validarCuil and
	 * leaves the input out for the Facturacion title. Other countries add it as is.
	 */
	private void getCUITCUIL(String rfc, Table prospectos, String title, com.aire.common.web.elements.html.ui.containers.Layout layout) {
		layout.addRow();
		layout.addCol("50%");
		com.aire.common.web.elements.html.ui.form.InputText inputText = getInputText("RFCEnvioDMS", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", "MX".equals(getSessionValue("IdPais")) ? 13 : 50, rfc);

		if("MX".equals(getSessionValue("IdPais"))) {
			inputText.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "VALIDRFC").addParameter("Tipo", title);	
			layout.add(inputText);
		}else if(getSessionValue("IdPais").equalsIgnoreCase("AR")) {
			inputText.addEvent("onkeyup", "validarCuil(this);");

			if(!"Facturacion".equals(title))
				layout.add(inputText);

		}else {
			layout.add(inputText);
		}

		// AR then adds a collapsible, expanded address frame titled Direccion plus the title.
		if(getSessionValue("IdPais").equalsIgnoreCase("AR")) {
			layout.addCol("50%");

			layout.addRow();
			layout.addCol();

					com.aire.common.web.elements.html.ui.containers.Frame frame = addFrameProspectosDireccionesArBoleto(("Direccion " + title), prospectos, title, true);
					layout.add(frame);
		}
	}

	/**
	 * Looks up the Clave of a person type and trims it. It returns an empty string when no row
	 * matches, and the connection is closed before returning.
	 */
	public String getIdTipoDePersona(String id) {
		String s = "";
		com.aire.common.utilities.database.ConnectionManager command = new com.aire.common.utilities.database.ConnectionManager(getServerPoolName());
		if (command.executeQuery("Select Clave From sicopdb.tiposdepersona Where IdTipoPersona = '" + id + "' ") && command.next())
			s = command.getString("Clave").trim();
		command.close();
		return s;
	}


    /**
     * List page: prospect header, a filter select, the order grid, and the action buttons. Most
     * buttons forward UrlReturn, UrlReturnS, openDesktopPage, Pedido=1 and the business type to
     * their targets.
     */
    public void initForm(CommonConstants.TransactionType transaction) {
		initForm(transaction, appName, appTitle, false, false);
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		
		addLink(getStyle("grid.css"));
		form = addForm("OrdenVentaForm", "100%", "100%");
		form.addRow();
		form.addCol("100%");
		com.caldedex.web.common.database.caldedex.Prospectos prospecto = new com.caldedex.web.common.database.caldedex.Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

		prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("UrlReturn", getParameter("UrlReturn"));
		addParameter("UrlReturnS", getParameter("UrlReturnS"));
		addParameter("openDesktopPage", getParameter("openDesktopPage"));
		addParameter("Tipo", getParameter("Tipo"));
		addDatosProspecto(prospecto,false,false,false);
		form.addRow();
		form.addCol();
		// Mostrar offers -1 for all, 0 for active and 9 for cancelled; changing it resubmits to
		// pedidogrid.html.
		com.aire.common.web.elements.html.ui.form.InputSelect select = new com.aire.common.web.elements.html.ui.form.InputSelect("Mostrar", "Mostrar", false);
		select.addOption("-1", "Mostrar Todos");
		select.addOption("0", "Solo Activos");
		select.addOption("9", "Solo Cancelados");
		select.submit("onchange", getURL("prospectos/ordenventa/pedidogrid.html"), false);
		form.add(select);
		form.addRow("100%");
		form.addCol();
		form.add(getDirectoryGrid(appName, this.appListTitle, this.label, false));

		frame.add(form);
		String urlReturn = (isValidParameter("UrlReturnS")) ? (getParameter("UrlReturnS")) : (getParameter("UrlReturn"));
		String returnToPage = "";
		if ("C".equals(urlReturn)) {
			returnToPage = "prospectos/mensajes/listado/index.html";
		} else if ("D".equals(urlReturn)) {
			returnToPage = "directorio/index.html";
		} else if ("A".equals(urlReturn)) {
			returnToPage = "";
		} else if ("M".equals(urlReturn)) {
			returnToPage = "prospectos/manager/index.html";
		}
		// Unlike the form, this picks the newest active business-type record. The IdTipoNegocio
		// parameter still wins when present, and the result is sent by every following button
		// except Asignar Venta.
		com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio prospectoTipoNegocio = new com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' " + ("And Activo = 1 "), " Registro Desc Limit 1");
		String idTipoNegocio = (isValidParameter("IdTipoNegocio")) ? (getParameter("IdTipoNegocio")) : (prospectoTipoNegocio.getValue("IdTipoNegocio"));
		// Agregar navigates to add.html with an empty IdPedido and Pedido=1.
		frame.addButton(getSystemImage("actions/add.png"), "Agregar " + this.label, "Permite agregar un " + this.label).
				navigateTo("onclick", getURL("prospectos/ordenventa/add.html"), false).
				addParameter("UrlReturn", getParameter("UrlReturn")).
				addParameter("UrlReturnS", getParameter("UrlReturnS")).
				addParameter("openDesktopPage", getParameter("openDesktopPage")).
				addParameter("Pedido", "1").
				addParameter("IdTipoNegocio", idTipoNegocio).
				addParameter("IdPedido", "");
		
		// Editing is gated by the Editar Pedido restriction. It first goes through PEDIDOVALID in
		// the negocio process handler with the prospect id.
		if(getRestriccion("Pedido", "Editar Pedido")) {
			this.frame.addButton(getSystemImage("actions/edit.png"), "Editar " + this.label, "Permite editar el " + this.label + " seleccionado").
			submit("onclick", getURL("multi/negocio/accion/process.html?TipoProceso=PEDIDOVALID&IdProspecto=" + prospecto.getValue("IdProspecto"))).
			addParameter("UrlReturn", getParameter("UrlReturn")).
			addParameter("UrlReturnS", getParameter("UrlReturnS")).
			addParameter("openDesktopPage", getParameter("openDesktopPage")).
			addParameter("Pedido", "1").
			addParameter("IdTipoNegocio", idTipoNegocio);
		}

		// Export is offered only when no quotation flag is on. With any flag on, a PDF Generar
		// pedido button takes its place and always sends CotizacionZapata=1, whichever flag is
		// active.
		if (!cotizacionZapata && !cotizacionTorresCorzo && !cotizacionTorresCorzoBMW)
			this.frame.addButton(getSystemImage("actions/excel.png"), "Exportar " + this.label, "Permite exportar un " + this.label).
				submit("onclick", getURL("prospectos/ordenventa/generarpedido.html")).
				addParameter("UrlReturn", getParameter("UrlReturn")).
				addParameter("UrlReturnS", getParameter("UrlReturnS")).
				addParameter("openDesktopPage", getParameter("openDesktopPage")).
				addParameter("Pedido", "1").
				addParameter("IdTipoNegocio", idTipoNegocio);
		
		if(cotizacionZapata || cotizacionTorresCorzo || cotizacionTorresCorzoBMW) {
			this.frame.addButton(getSystemImage("actions/pdf.png"), "Generar pedido", "").
			submit("onclick", getURL("prospectos/ordenventa/mostrarcotizacion.html?IdProspecto=" + prospecto.getValue("IdProspecto"))).
			addParameter("CotizacionZapata", "1").
			addParameter("Pedido", "1").
			addParameter("IdTipoNegocio", idTipoNegocio);	
		}
			
		

		if ("1".equals(getParametroDeSistema("Habilitar", "BotonCrearClienteDMS")))
			this.frame.addButton(getSystemImage("actions/capturasimple.png"), "Crear cliente en DMS", "Permite Crear cliente en DMS").
				submit("onclick", getURL("multi/seguimiento/accion/process.html")).
				addParameter("TipoProceso", "ADDDMS").
				addParameter("IdProspecto", getParameter("IdProspecto")).
				addParameter("Pedido", "1").
				addParameter("IdTipoNegocio", idTipoNegocio);
		
		this.frame.addButton(getSystemImage("actions/search.png"), "Consultar", "Permite consultar").
			submit("onclick", getURL("prospectos/ordenventa/consultar.html")).
			addParameter("UrlReturn", getParameter("UrlReturn")).
			addParameter("UrlReturnS", getParameter("UrlReturnS")).
			addParameter("openDesktopPage", getParameter("openDesktopPage")).
			addParameter("Pedido", "1").
			addParameter("IdTipoNegocio", idTipoNegocio);
		
		// Cancelling from the list, as in comunForm, is limited to profile 1.
		if (getSessionInteger("IdPerfil") == 1)
			this.frame.addButton(getSystemImage("actions/delete.png"), "Cancelar " + this.label, "Permite cancelar el " + this.label + " seleccionado").
				submit("onclick", getURL("prospectos/ordenventa/cancelar.html")).
				addParameter("UrlReturn", getParameter("UrlReturn")).
				addParameter("UrlReturnS", getParameter("UrlReturnS")).
				addParameter("openDesktopPage", getParameter("openDesktopPage")).
				addParameter("Pedido", "1").
				addParameter("IdTipoNegocio", idTipoNegocio);

		// Asignar Venta submits to the sales page with only the return and desktop parameters.
		this.frame.addButton(getSystemImage("actions/save.png"), "Asignar Venta", "Permite asignar la venta").
			submit("onclick", getURL("prospectos/ventas/index.html")).
			addParameter("UrlReturn", getParameter("UrlReturn")).
			addParameter("UrlReturnS", getParameter("UrlReturnS")).
			addParameter("openDesktopPage", getParameter("openDesktopPage"));
		super.add(this.frame);
	}
	
	
	   /**
	    * Collapsible frame around the address layout. For the Facturacion title the caption is
	    * forced to Datos de Facturacion whatever frameTitle was passed, and expanded sets the
	    * initial state.
	    */
	   protected com.aire.common.web.elements.html.ui.containers.Frame addFrameProspectosDireccionesArBoleto(String frameTitle, com.aire.common.utilities.database.Table prospectos, String title, boolean expanded) {
		   if ("Facturacion".equals(title)) {
			   frameTitle = "Datos de Facturacion";
		   }

        com.aire.common.web.elements.html.ui.containers.Frame formFrame = addForm().addFrame(frameTitle);
        formFrame.setSwappable(true);
        formFrame.setExpanded(expanded);
        formFrame.setCloseImage(getSystemImage("frame/up.png"));
        formFrame.setOpenImage(getSystemImage("frame/down.png"));
        formFrame.add(addLayoutProspectosDireccionesArBoleto(prospectos, title));



        return (formFrame);
    } 
	
	
    /**
     * Address layout whose field names and source columns depend on title. titleFormat maps
     * Trabajo to Oficina. The order's own label (Boleto or Pedido by country) and Particular clear
     * titleFormat and set ban, so field names take the label as suffix while values come from the
     * base columns. For example, Particular gives CPParticular filled from CP, Trabajo gives
     * CPOficina from CPOficina, and Facturacion gives CPFacturacion from CPFacturacion.
     */
    protected com.aire.common.web.elements.html.ui.containers.Layout addLayoutProspectosDireccionesArBoleto(com.aire.common.utilities.database.Table prospectos, String title) {
		String titleFormat = "Trabajo".equals(title) ? "Oficina" : title;
		String titleAux = getSessionValue("IdPais").equalsIgnoreCase("AR") ?  "Boleto" : "Pedido";
		boolean ban = titleAux.equals(title);
		
		if(titleAux.equals(title)) {
			titleFormat = "";
		}else if("Particular".equals(title)) {
			ban = true;
			titleFormat  = ""; 
			titleAux = "Particular";
		}

		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		if("Facturacion".equalsIgnoreCase(titleFormat)) {
			layout.addRow();
			layout.addCol("25%");
			com.aire.common.web.elements.html.ui.form.InputSelect select = this.getInputSelect("IdTipoPersona", "Tipo de persona", prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoPersona") : prospectos.getValue("IdTipoPersona"));
	
			// Without braces, only the submit chain is AR-only; the options are loaded in every
			// country, ordered by Orden.
			if(getSessionValue("IdPais").equalsIgnoreCase("AR"))
				select.submit("onchange", getURL("dependencies/nombrefacturacioncontainer.html"), false).
                addParameter("titleFormat", "Facturacion");
	
				select.addOptions(getServerPoolName(), "Select IdTipoPersona, Nombre From sicopdb.tiposdepersona " +
						"Where Activo <> 0 And IdMarca='" + getSessionValue("IdMarca") + "' Order By Orden",
	                    "(Seleccionar)");
	            layout.add(select);
	            
	            layout.addCol("25%");
	            
	            com.aire.common.web.elements.html.ui.form.InputText inputText = getInputText(("RFC" + title), getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 50, prospectos.getValue(("RFC" + title)));
				inputText.addEvent("onkeyup", "validarCuil(this);");
				layout.add(inputText);
				
				layout.addCol("50%");
				
				// A person type equal to the FISICA system value gets separate billing-name fields
				// inside NombreFacturaContainer. Any other type gets a single billing-name field
				// in a container with the same id.
				if(getParametroDeSistema("Prospectos", "FISICA").equals(prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoPersona") : prospectos.getValue("IdTipoPersona"))) {
					layout.addRow();
					layout.addCol();
	
					com.aire.common.web.elements.html.ui.containers.Layout layoutDatos = new com.aire.common.web.elements.html.ui.containers.Layout();
					layoutDatos.addRow();
					layoutDatos.addCol();
					inputText = getInputText("NombreFactura", "Nombre a facturar", 100, prospectos.getValue("NombreFactura"));
					layoutDatos.add(inputText);
				   
					layoutDatos.addCol();
					inputText = getInputText("SegundoNombreFactura", "Segundo Nombre a facturar", 40, prospectos.getValue("SegundoNombreFactura")); 
					layoutDatos.add(inputText);
				   
					layoutDatos.addCol();
					inputText = getInputText("PaternoFactura", "Apellido Paterno a facturar", 30, prospectos.getValue("PaternoFactura"));
					layoutDatos.add(inputText);
				   
					layoutDatos.addCol();
	
					if(!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
						inputText = getInputText("MaternoFactura", "Apellido Materno a facturar", 30, prospectos.getValue("MaternoFactura"));
						layoutDatos.add(inputText);
					}
				   
					layout.add(new com.aire.common.web.elements.html.ui.containers.DisplayContainer("NombreFacturaContainer", null, null, null, layoutDatos.getContent()));
				}  else {
					layout.addRow();
					layout.addCol();
					layout.add(new com.aire.common.web.elements.html.ui.containers.DisplayContainer("NombreFacturaContainer", null, null, null, getInputText("NombreFactura", "Nombre a Factura", 100, prospectos.getValue("NombreFactura")).getContent()));
				 }

		}


        layout.addRow();
       	layout.addCol("20%");
		layout.add(new HTMLInput("DireccionesValid", null, "type='hidden' value=1"));
        // An empty titleFormat reads the base column such as CP, Oficina reads the office column,
        // and any other title reads the billing column.
        com.aire.common.web.elements.html.ui.form.InputText inputText = getInputText("CP" + (ban ? titleAux : titleFormat), "CP", 100, (("".equals(titleFormat) ? prospectos.getValue("CP") : ((titleFormat.compareTo("Oficina") == 0) ? prospectos.getValue("CPOficina") : prospectos.getValue("CPFacturacion")))));
        layout.add(inputText);
        
        layout.addCol("40%");
        inputText = getInputText("Calle" + (ban ? titleAux : titleFormat), "Calle", 100, (("".equals(titleFormat) ? prospectos.getValue("Calle") : ((titleFormat.compareTo("Oficina") == 0) ? prospectos.getValue("CalleOficina") : prospectos.getValue("CalleFacturacion")))), CommonConstants.InputCaptureType.Alphanumeric);
        layout.add(inputText);
       
        layout.addCol("10%");
    	inputText = getInputText("CalleNo" + (ban ? titleAux : titleFormat), "No. Ext.", 100, (("".equals(titleFormat) ? prospectos.getValue("CalleNo") : ((titleFormat.compareTo("Oficina") == 0) ? prospectos.getValue("CalleNoOficina") : prospectos.getValue("CalleNoFacturacion")))), CommonConstants.InputCaptureType.Alphanumeric);
        layout.add(inputText);

        layout.addCol("10%");
        inputText = getInputText("CalleNoInt" + (ban ? titleAux : titleFormat), "No. Int.", 100, (("".equals(titleFormat) ? prospectos.getValue("CalleNoInt") : ((titleFormat.compareTo("Oficina") == 0) ? prospectos.getValue("CalleNoIntOficina") : prospectos.getValue("CalleNoIntFacturacion")))), CommonConstants.InputCaptureType.Alphanumeric);
        layout.add(inputText);

        layout.addRow();
       	layout.addCol("25%");
        // Grouping the locality table by Provincia lists each province once. Changing it submits
        // localidad.html with the same suffix used in the field names.
        com.aire.common.web.elements.html.ui.form.InputSelect select = this.getInputSelect("Ciudad" + (ban ? titleAux : titleFormat), "Provincia", (("".equals(titleFormat) ? prospectos.getValue("Ciudad") : ((titleFormat.compareTo("Oficina") == 0) ? prospectos.getValue("CiudadOficina") : prospectos.getValue("CiudadFacturacion")))));
        select.addOptions(getServerPoolName(), "Select IdProvincia, Provincia From FordArgentina.localidadesprovincia Group By  Provincia", "(SELECCIONAR)");
        select.submit("onchange", getURL("dependencies/localidad.html"), false).addParameter("titleFormat", (ban ? titleAux : titleFormat));
        layout.add(select);

		layout.addCol("25%");
	   	// Unlike the other fields, the Colonia name and its search Tipo use titleFormat even when
	   	// ban is set, so an order or Particular address posts plain Colonia.
	   	InputAutoComplete autoComplete = new InputAutoComplete(("Colonia" + titleFormat), ("EC".equals(getSessionValue("IdPais")) ? "Ciudad" : "Colonia"), getURL("multi/seguimiento/accion/process.html?Tipo=" + titleFormat + "&TipoProceso=SEARCHCO"), 100, prospectos.getValue("Colonia" + titleFormat), false);
		autoComplete.setTextColumnId("Colonia" + titleFormat);

		layout.add(autoComplete);

		layout.addCol("50%");
		return layout;
    }
	
	
	/**
	 * Billing or typed address for non-AR layouts, written into the given layout. titleFormat
	 * suffixes both the field names and the prospect columns, with Particular mapped to no suffix.
	 * titleFormatTipo keeps Particular for the postal-code lookup. A hidden DireccionesValid=1 is
	 * always added first.
	 */
	protected void direccionFacturacion(com.aire.common.web.elements.html.ui.containers.Layout layout, String title, Prospectos prospectos, Pedidos pedidos) {

		String titleFormat = "Trabajo".equals(title) ? "Oficina" : title;
		String titleFormatTipo = "Trabajo".equals(title) ? "Oficina" : title;

		
        if("Particular".equals(title)) {
			titleFormat  = "";
			titleFormatTipo = "Particular";
		}

		layout.add(new HTMLInput("DireccionesValid", null, "type='hidden' value=1"));

		if("Facturacion".equalsIgnoreCase(titleFormat)) {
			layout.addRow();
			layout.addCol("25%");
	
			// Person types are listed for the digital-distributor brand when
			// getIdMarcaDistribuidorDigital returns one, and for the session brand when it returns
			// empty.
			String idMarca = getIdMarcaDistribuidorDigital();
			String w = idMarca.isEmpty() ? getSessionValue("IdMarca") : idMarca;
			com.aire.common.web.elements.html.ui.form.InputSelect select = this.getInputSelect("IdTipoPersonaFacturacion", "Tipo de persona", prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoPersona") : prospectos.getValue("IdTipoPersonaFacturacion"));
			select.submit("onchange", getURL("dependencies/nombrefacturacioncontainer.html"), false).addParameter("titleFormat", "Facturacion");
			select.addOptions(getServerPoolName(), "Select IdTipoPersona, Nombre From sicopdb.tiposdepersona " +
					"Where Activo <> 0 And IdMarca='" + w + "' Order By Orden",
					"(Seleccionar)");
			layout.add(select);
			
			layout.addCol("25%");
			
			com.aire.common.web.elements.html.ui.form.InputText inputText = getInputText("RFCEnvioDMS", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", "MX".equals(getSessionValue("IdPais")) ? 13 : 50, prospectos.getValue(("RFC" + title)));
			
			// On leaving the RFC field, cotizacionZapata submits PEDIDOCLIENTE with the order id
			// and Tipo EnvioDMS. Without that flag, MX submits VALIDRFC, and other countries get
			// no blur check.
			if(cotizacionZapata) {
				inputText.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).
				addParameter("TipoProceso", "PEDIDOCLIENTE").
				addParameter("IdPedido", pedidos.getValue("IdPedido")).addParameter("Tipo", "EnvioDMS");
			}else if("MX".equals(getSessionValue("IdPais"))) {
				inputText.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "VALIDRFC").addParameter("Tipo", "EnvioDMS");	
			}
	
			layout.add(inputText);

			layout.addCol("25%");
			layout.add(getInputText("CURPFacturacion", "CURP Facturacion", 20, prospectos.getValue("CURPFacturacion"), CommonConstants.InputCaptureType.Alphanumeric));

			com.aire.common.web.elements.html.ui.containers.DisplayContainer container = new com.aire.common.web.elements.html.ui.containers.DisplayContainer("ContainerCliente");
			layout.addCol("50%");
			layout.add(container);
	
			// A FISICA person type gets the billing name split into parts. Otherwise a single
			// company name is used, followed by the blocks below when their parameters are on.
			if(getParametroDeSistema("Prospectos", "FISICA").equals(prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoPersona") : prospectos.getValue("IdTipoPersonaFacturacion"))) {
				layout.addRow();
				layout.addCol();
	
				com.aire.common.web.elements.html.ui.containers.Layout layoutDatos = new com.aire.common.web.elements.html.ui.containers.Layout();
				layoutDatos.addRow();
				layoutDatos.addCol();
				inputText = getInputText("NombreFactura", "Nombre a facturar", 100, prospectos.getValue("NombreFactura"));
				layoutDatos.add(inputText);
		           
				layoutDatos.addCol();
				inputText = getInputText("SegundoNombreFactura", "Segundo Nombre a facturar", 40, prospectos.getValue("SegundoNombreFactura")); 
				layoutDatos.add(inputText);
					
				layoutDatos.addCol();
				inputText = getInputText("PaternoFactura", "Apellido Paterno a facturar", 30, prospectos.getValue("PaternoFactura"));
				layoutDatos.add(inputText);

				layoutDatos.addCol();
		
				if(!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
					inputText = getInputText("MaternoFactura", "Apellido Materno a facturar", 30, prospectos.getValue("MaternoFactura"));
					layoutDatos.add(inputText);
				}
					
				layout.add(new com.aire.common.web.elements.html.ui.containers.DisplayContainer("NombreFacturaContainer", null, null, null, layoutDatos.getContent()));
			}  else {
				com.aire.common.web.elements.html.ui.containers.Layout layoutDatos = new com.aire.common.web.elements.html.ui.containers.Layout();
				layoutDatos.addRow();
				layoutDatos.addCol();
				
				layoutDatos.add(getInputText("NombreFactura", "Nombre a Factura", 100, prospectos.getValue("NombreFactura")));

				// In MX with ProspectosRepresentanteLegal set to 1, a heading and the legal
				// representative's name, phone and e-mail are added.
				if(getSessionValue("IdPais").equalsIgnoreCase("MX") && getParametroDeSistema("Habilitar", "ProspectosRepresentanteLegal").equals("1")) {
					
						layoutDatos.addRow();
						layoutDatos.addCol();
	
						layoutDatos.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Datos representante legal."));
						layoutDatos.addCol("100%");
						layoutDatos.addRow();

						layoutDatos.addCol();
						layoutDatos.add(getInputText("RepresentanteLegal", "Nombre", 200, prospectos.getValue("RepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));
						
						layoutDatos.addCol();
						layoutDatos.add(getInputText("SegundoNombreRepresentanteLegal", "Segundo Nombre", 200, prospectos.getValue("SegundoNombreRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));

						layoutDatos.addCol();
						layoutDatos.add(getInputText("PaternoRepresentanteLegal", "Paterno", 200, prospectos.getValue("PaternoRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));
						
						layoutDatos.addCol();
						layoutDatos.add(getInputText("MaternoRepresentanteLegal", "Materno", 200, prospectos.getValue("MaternoRepresentanteLegal"), CommonConstants.InputCaptureType.Alphabetic));

						layoutDatos.addRow();
						layoutDatos.addCol();
	
						layoutDatos.add(getInputText("TelefonoRepresentanteLegal", "Telefono del Representante Legal", 10, prospectos.getValue("TelefonoRepresentanteLegal"), CommonConstants.InputCaptureType.Integer));
						
						layoutDatos.addCol();
	
						
						// The representative's e-mail is checked on blur through VALIDEMAIL; the
						// phone above accepts up to 10 integer digits.
						com.aire.common.web.elements.html.ui.form.InputText text = getInputText("eMailRepresentanteLegal", "eMail del Representante Legal", 200, prospectos.getValue("eMailRepresentanteLegal"), CommonConstants.InputCaptureType.AnyCharacter);
						text.submit("onblur", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "VALIDEMAIL");	
						layoutDatos.add(text);
						
				}

				if("1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"))) {

					getDatosAdicionalesDalton(prospectos, layoutDatos);
				}
				
				layout.addRow();
				layout.addCol();
				layout.add(new com.aire.common.web.elements.html.ui.containers.DisplayContainer("NombreFacturaContainer", null, null, null, layoutDatos.getContent()));
			}
		}

		

		layout.addRow();
		layout.addCol("20%");
		// The postal code is a five-digit integer field that submits cp.html on blur, with the
		// address kind as tipo.
		com.aire.common.web.elements.html.ui.form.InputText inputText = getInputText("CP" + titleFormat, "CP", 5, prospectos.getValue("CP" + titleFormat), CommonConstants.InputCaptureType.Integer);
       	inputText.submit("onblur", getURL("prospectos/manager/cp.html"), false);
		inputText.addParameter("tipo", titleFormatTipo);
		layout.add(inputText);
		
		layout.addCol("40%");
		inputText = getInputText("Calle" + titleFormat, "Calle", 100, prospectos.getValue("Calle" + titleFormat), CommonConstants.InputCaptureType.Alphanumeric);
		layout.add(inputText);
       
        layout.addCol("10%");
		inputText = getInputText("CalleNo" + titleFormat, "No. Ext.", 100, prospectos.getValue("CalleNo" + titleFormat), CommonConstants.InputCaptureType.Alphanumeric);
        layout.add(inputText);

        layout.addCol("10%");
        inputText = getInputText("CalleNoInt" + titleFormat, "No. Int.", 100, prospectos.getValue("CalleNoInt" + titleFormat), CommonConstants.InputCaptureType.Alphanumeric);
        layout.add(inputText);

        layout.addCol("20%");
       
		String whidt = cotizacionTorresCorzoBMW ? "25%" : "33.%";
        
		layout.addRow();
       	layout.addCol(whidt);
        com.aire.common.web.elements.html.ui.form.InputSelect inputSelect = getInputSelectEstado(prospectos, titleFormat);
		// With a Pedido request parameter, state and municipality are disabled; per HTML, disabled
		// selects are not posted.
		if(isValidParameter("Pedido"))
			inputSelect.addAttribute("disabled", "disabled");
        layout.add(inputSelect);

		layout.addCol(whidt);
		inputSelect = getInputSelectMunicipio(prospectos, titleFormat);
		if(isValidParameter("Pedido"))
			inputSelect.addAttribute("disabled", "disabled");
		layout.add(inputSelect);
		layout.addCol(whidt);
		InputAutoComplete autoComplete = new InputAutoComplete(("Colonia" + titleFormat), ("EC".equals(getSessionValue("IdPais")) ? "Ciudad" : "Colonia"), getURL("multi/seguimiento/accion/process.html?Tipo=" + titleFormat + "&TipoProceso=SEARCHCO"), 100, prospectos.getValue("Colonia" + titleFormat), false);
		autoComplete.setTextColumnId("Colonia" + titleFormat);
		layout.add(autoComplete);

		// The cotizacionTorresCorzoBMW layout uses four 25% columns to fit a city field, then adds
		// the order's Contacto on its own row.
		if(cotizacionTorresCorzoBMW) {
			layout.addCol(whidt);
			inputText = getInputText("Ciudad" + titleFormat, "Ciudad", 100, prospectos.getValue("Ciudad" + titleFormat));
			layout.add(inputText);
	
			layout.addRow();
			layout.addCol("20%");
			inputText = getInputText("Contacto", "Contacto", 500, pedidos.getValue("Contacto"));
			layout.add(inputText);
			
			layout.addCol("80%");
		}
	}

	/**
	 * Extra identity data appended to the company-name layout: marital status, birthday selects
	 * built the same way as in getInformacionCliente, and fields bound to the prospect's
	 * ProspectosDatosAdicionales row.
	 */
	private void getDatosAdicionalesDalton(Prospectos prospectos, com.aire.common.web.elements.html.ui.containers.Layout layout) {
		layout.addRow();
		layout.addCol("20%");
		InputSelect select = getInputSelect("IdEstadoCivil", "Estado Civil", prospectos.isEmpty() ? getParametroDeSistema("Prospectos", "IdEstadoCivil") : prospectos.getValue("IdEstadoCivil"));
		select.addOptions(getServerPoolName(), "Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = '" + getSessionValue("IdPais") + "' Order By Nombre", "(SELECCIONAR)");
		layout.add(select);
	   	
		layout.addCol("20%");
		// Same precondition as in getInformacionCliente: FechaNacimiento needs at least ten
		// characters in yyyy-MM-dd form, and a 1900 year blanks the day and year selects.
		String [] s = prospectos.getValue("FechaNacimiento").substring(0, 10).split("-");
		layout.add(this.getInputSelectMes(s[1], s[0]));
	   
		layout.addCol("20%");
		select = getInputSelect("DiasMes", "Dia de cumplea&ntilde;os", s[0].contains("1900") ? ("") : (s[2]));
		select.addOption("", "(SELECCIONAR)");
	   
		int diasM = 0;
	   
		switch (Integer.parseInt(s[1])) {
	   
		case 1: case 3: case 5: case 7: case 8: case 10: case 12:
			diasM = 31; break;
			
		case 2: 
			if ((getCurrentYear() % 4 == 0 && getCurrentYear() % 100 != 0) || getCurrentYear() % 400 == 0)
				diasM = 29; 
			else
				diasM = 28;
			break;  
		case 4: case 6: case 9: case 11:
			diasM = 30; break;
			
		}

		// The additional-data row is searched before the Edad and document fields read from it.
		// The getInputText and getInputSelect overloads used below take the table itself rather
		// than a value.
		com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales prospectosDatosAdicionales = new com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosDatosAdicionales.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "'");

		
		for (int i = 1; diasM >= i; i++)	select.addOption((i + "").length() == 1 ? ("0" + i) : ("" + i), (i + "").length() == 1 ? "0" + i : "" + i);
		layout.add(select);
		layout.addCol("20%");
		select = getInputSelect("Periodo", "A&ntilde;o", s[0].contains("1900") ? ("") : (s[0]));     	
		select.addOption("", "(SELECCIONAR)");
		for (int i = (getCurrentYear() - 90); (getCurrentYear() - 17) >= i; i++)	select.addOption(i + "", i + "");
		layout.add(select);

		layout.addCol("20%");
		layout.add(getInputText("Edad", "Edad", 10, prospectosDatosAdicionales));
		
		layout.addRow();
		layout.addCol("20%");
		layout.add(getInputText("ActaConstitutiva", "Acta constitutiva", 50, prospectosDatosAdicionales));
		
		layout.addCol("20%");
		layout.add(getInputText("PoderLegal", "Poder Legal", 50, prospectosDatosAdicionales));
		
		layout.addCol("20%");
		
		layout.add(getInputText("IdOficial", "Id Oficial", 50, prospectosDatosAdicionales));
		
		layout.addCol("20%");
		layout.add(getInputText("Autoridad", "Autoridad", 50, prospectosDatosAdicionales));
		
		layout.addCol("20%");
		select = getInputSelect("TipoId", "Representante Tipo ID", prospectosDatosAdicionales);
		// Representative ID types come from the BDC pool and include only active rows.
		select.addOptions(getBDCPoolName(), "Select IdRepresentante, Nombre from sicopbdc.tiporepresentante where Activo=1", "(SELECCIONAR)");
		layout.add(select);
	}
	
	
	
	    /**
	     * Builds the MySQL inventory query text: all inventory columns plus a running row number,
	     * formatted entry and reservation dates, and the distributor name as UbicacionInv. Request
	     * parameters add filters, with NoSerie, brand, car, model and product values passed
	     * through escapeSql. Results are ordered by NoSerie and limited to 50 rows.
	     */
	    protected String getSummarySentenceVentasInventario(boolean applyFilters, String baseDeDatos, boolean semi) {
        String w = "";

        if (isValidParameter("NoSerieInv"))
            w += "  And i.NoSerie ='" + escapeSql(getParameter("NoSerieInv").trim()) + "'\n";

		// Brand and car filters also match inventory whose product belongs to that brand or car.
		// The product catalog is chosen by semi: the used-vehicle catalog; the corporate catalog
		// when multi-brand or used-vehicle sessions are on; otherwise the brand database.
		if (isValidParameter("MarcaId"))
			w += "  And (i.IdMarca ='" + escapeSql(getParameter("MarcaId")) + "' OR i.IdProducto in(SELECT IdProducto FROM " +
				 (semi ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos where IdMarca='" +
				escapeSql(getParameter("MarcaId")) + "')) ";

		if (isValidParameter("AutoId"))
			w += "  And (i.IdAuto ='" + escapeSql(getParameter("AutoId")) + "' OR i.IdProducto in(SELECT IdProducto FROM " + (semi ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos where IdAuto='" + escapeSql(getParameter("AutoId")) + "'))";

		if (isValidParameter("Model"))
			w += "  And i.Modelo ='" + escapeSql(getParameter("Model")) + "'\n";

		if (isValidParameter("ProductoId"))
			w += "  And i.IdProducto ='" + escapeSql(getParameter("ProductoId")) + "'\n";

		String s = "";
        // The cross-joined subquery sets @rownum to 0 for each execution, so Count starts at 1.
        s += "  SELECT  i.*, @rownum := @rownum + 1 As Count, Date_Format(Ingreso, '%d/%m/%Y') As IngresoFormat, Date_Format(Apartado, '%d/%m/%Y') As ApartadoFormat, e.Nombre as UbicacionInv  FROM     "
                + baseDeDatos + ".inventario i LEFT JOIN    sicopdb.Distribuidores e ON e.iddistribuidor = i.iddistribuidor cross join (select @rownum := 0) r  where ";

        // Activo defaults to 1 when no Activo parameter is given.
        if (isValidParameter("Activo")) {
            s += " i.Activo = " + getParameterInteger("Activo") + " ";

        } else {

            s += " i.Activo = 1 ";

        }

        // Unless boton is clear, Mostrar 2 keeps reserved units (Apartado year neither 1900 nor
        // 0000), 3 keeps unreserved ones, and any other non-negative n filters Vendido = n. When
        // Mostrar is absent or negative, any value except -1 filters Vendido = 0. The And prefix
        // is always used because s already holds the Activo condition.
        if (!"clear".equals(getParameter("boton"))) {
            if (isValidParameter("Mostrar") && getParameterInteger("Mostrar") >= 0) {
                s += ((s.length() > 0) ? (" And ") : ("")) + (getParameterInteger("Mostrar") == 2 ? ("(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ")
                        : getParameterInteger("Mostrar") == 3 ? ("(Year(Apartado) = 1900 or Year(Apartado) = 0000) ") : ("Vendido = " + getParameterInteger("Mostrar") + " "));
            } else if (getParameterInteger("Mostrar") != -1) {
                s += ((s.length() > 0) ? (" And ") : ("")) + "Vendido = 0 ";
            }
        }

        // applyFilters pins the query to a single IdInventario from the request.
        if (applyFilters)
            s += " And IdInventario='" + escapeSql(getParameter("IdInventario")) + "' ";

        // With NuevoInventario, the result is limited to the distributors that
        // getDistribuidoresSeguiridad returns for the user.
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))
			s += " And i.IdDistribuidor IN ('" + getDistribuidoresSeguiridad(getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"), false) + "') ";

		// The parameter filters gathered in w go after the fixed conditions and before the order
		// clause.
		s += w;
		s += " Order by NoSerie ASC limit 50 ";

        return s;
    }
}
