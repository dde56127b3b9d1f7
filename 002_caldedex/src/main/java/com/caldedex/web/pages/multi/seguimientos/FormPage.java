/*
 * Builds the page where a user fulfils one follow-up (seguimiento) of a prospect. initForm loads
 * the prospect, its car and the contact template for the follow-up's activity, then picks one of
 * three layouts: the PantallaWhats view, the after-sales view when the stage's Tipo is "2", or a
 * default two-column view. It places those layouts in the inherited frame. The builder methods
 * each return a Frame, Tabs or Layout that initForm puts into columns, and addTelephone renders
 * one telephone row and wires its click-to-call request. initForm sets the isTarea field first,
 * and later builders such as addContactoCumplir read it, so they are only valid during or after
 * initForm.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraReprogramaciones;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * This class represents the Form web page definition.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {

	/**
	 * This attribute represents the application's image.
	 */
	protected static final String appImage = "actions/diagram.png";

	/**
	 * This attribute represents the application's title.
	 */
	protected static final String appTitle = "Detalles del cumplimiento";

	/**
	 * This attribute represents the application's name.
	 */
	protected static final String appName = "Seguimiento";

	/**
	 * This attribute represents the application's relative URL.
	 */
	protected static final String appURL = "multi/seguimiento/";

	/**
	 * This attribute represents the application's list title.
	 */
	protected final static String appListTitle = "";

	/**
	 * This attribute represents the application's top focus control.
	 */
	protected static final String appFocusControl = "";

	/**
	 * Hands only the fixed image, title and list title to the base class; appName, appURL and
	 * appFocusControl are not passed here.
	 */
	public FormPage( HttpServletRequest request, HttpServletResponse response ) {
		super( request, response, appImage, appTitle, appListTitle );
	}

	/**
	 * The activity type id that the system parameters mark as a task. It is read in the field
	 * initializer, which runs after the super constructor has set up the request, so the parameter
	 * lookup already has its context.
	 */
	private final String configuracionIdTarea = getParametroDeSistema("IdTipoActividad", "Tarea");
	/**
	 * True when the follow-up's IdTipoActividad equals configuracionIdTarea; initForm sets it, and
	 * it switches labels between "Tarea" and "Contacto"/"Seguimiento" in the builders.
	 */
	private boolean isTarea;
	/**
	 * Entry point for rendering: seguimiento is dereferenced at the first step, so the caller must
	 * pass a loaded record, and tipoActividadDetalle must carry IdEtapa and Uso for the stage
	 * lookup and the after-sales branch.
	 */
	public void initForm( final Seguimientos seguimiento,final TipoActividadDetalle tipoActividadDetalle ) {

		document.getBody().addStyle("zoom", "75%");
		isTarea = configuracionIdTarea.equals(seguimiento.getValue("IdTipoActividad"));

		// Stylesheets and validation scripts are registered before the base initForm builds the
		// frame, so they are referenced in the page head.
		addLink( getStyle( "toolbar.css" ) );
		addLink( getStyle( "tabs.css" ) );
		addLink( getStyle( "tableview.css" ) );
		addScriptReference( getScript( "cleanCharacters.js" ) );
		addScriptReference( getScript( "ProporcionaeMail.js" ) );
		addScriptReference( getScript( "FocusDomain.js" ) );
		addScriptReference( getScript( "FocusDomainOficina.js" ) );
		addScriptReference( getScript( "ValidacionTelefono.js" ) );
		addScriptReference( getScript( "ValidacioneMail.js" ) );
		// Page Initialization
		initForm( transaction , "Seguimiento", "Detalles del cumplimiento" , false, false);
		// Title styling: with PantallaWhats, TipoDePantalla "1" only gets the bk-gr body class and
		// any other value only gets the "Información 360" subtitle; without PantallaWhats the page
		// gets both, plus a title width of 50.
		if(isValidParameter("PantallaWhats"))
		{
			if("1".equals(getParameter("TipoDePantalla")))
			{
				frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
			}
			else
			{
				frame.getRecordFrame().getTitle().setSubtitle("Información 360");
				frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-bl");
			}
		}
		else
		{
			frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
			frame.getRecordFrame().getTitle().setSubtitle("Información 360");
			frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-bl");
			frame.getRecordFrame().getTitle().setTitletWidth(50);
		}
		String idProspecto;
		// When IdProspecto arrives with "IdEjecutivoAsignado" appended, only its first 15
		// characters are kept. For example, a 15-character id followed by "IdEjecutivoAsignado=9"
		// becomes the bare id; a value shorter than 15 characters would make substring throw.
		if(getParameter("IdProspecto").contains("IdEjecutivoAsignado"))
		{
			idProspecto = isValidParameter("IdProspecto") ? getParameter("IdProspecto").substring(0, 15) : "";
		}
		else
		{
			idProspecto = getParameter("IdProspecto");
		}
		// Escape the request value before it is used inside SQL literals
		idProspecto = idProspecto.replace("\\", "\\\\").replace("'", "''");
		// Request values are re-emitted as page parameters so the page's next requests carry them;
		// IdProspecto is passed as received, not the trimmed and escaped copy used in the queries.
		addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"));
		addParameter("CapturaSimple", getParameter("CapturaSimple"));
		addParameter("PantallaWhats", getParameter("PantallaWhats"));
		addParameter("recepcion", getParameterBoolean("recepcion"));
		addParameter("IdProspecto", getParameter("IdProspecto"));
		addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		// The business type comes from the follow-up when it has one; otherwise it falls back to
		// the session's IdTipoNegocio.
		addParameter("IdTipoNegocio", null != seguimiento && !seguimiento.isEmpty() ? seguimiento.getValue("IdTipoNegocio") : getSessionValue("IdTipoNegocio"));
		addParameter("PantallaCumplimiento","1");
		// For the PantallaWhats view, these values are stored under keys suffixed with the
		// prospect id, for example "recepcion" followed by the id, so values kept for one prospect
		// do not overwrite another's.
		if(isValidParameter("PantallaWhats"))
		{
			setSessionVariable("recepcion"+seguimiento.getValue("IdProspecto"),getParameter("recepcion"));
			setSessionVariable("IdEncuestaEP"+seguimiento.getValue("IdProspecto"),getParameter("IdEncuestaEP"));
			setSessionVariable("CapturaSimple"+seguimiento.getValue("IdProspecto"),getParameter("CapturaSimple"));
			setSessionVariable("TipoDePantalla"+seguimiento.getValue("IdProspecto"),getParameter("TipoDePantalla"));
		}
		// An explicit IdDetalleEncuesta is passed through; otherwise it is taken from the newest
		// active ProspectosTipoDeNegocio row (Registro descending, limit 1).
		if(isValidParameter("IdDetalleEncuesta"))
		{
			addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
		}
		else
		{
			ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio( getDatasource( getServerPoolName() ), getDealerDatabase() );
			prospectoTipoNegocio.search("IdProspecto='"+idProspecto+"' And Activo = 1 ", " Registro Desc Limit 1");
			// If the prospect has no active business-type row, the search is repeated without the
			// Activo filter and uses the full request value, escaped the same way, instead of the
			// 15-character cut.
			if(prospectoTipoNegocio.isEmpty())
			{
				prospectoTipoNegocio.search("IdProspecto='"+getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''")+"' ", " Registro Desc Limit 1");

			}
			addParameter("IdDetalleEncuesta",	prospectoTipoNegocio.getValue("IdDetalleEncuesta"));
		}
		// The prospect is loaded with the trimmed and escaped id; its IdAuto, IdSubcampana and
		// contact fields drive the rest of the page.
		Prospectos prospecto = new Prospectos( getDatasource( getServerPoolName() ), getDealerDatabase() );
		prospecto.search( " IdProspecto='" + idProspecto + "' " );
		//Se fija el auto etiquetado y se obtiene
		Autos autos = new Autos( getDatasource( getServerPoolName() ),getCorporateCatalogsSeminuevos()  );
		// Only the brand (IdMarca) of the prospect's car is used, as a filter in the template
		// search below.
		autos.search("IdAuto='"+prospecto.getValue("IdAuto")+"'");
		String idMarca = autos.getValue("IdMarca");
		//Se realiza la busuqeda de los atributos
		String query = "SELECT IdCanal, PlantillaContacto "
				+ "FROM "+dataBaseConfiguration("marca",true)+".actividadescanales "
				+ "where IdTipoActividadDetalle='"+seguimiento.getValue("IdTipoActividadDetalle")+"' "
				+ "And IdSubcampanaContacto='"+prospecto.getValue("IdSubcampana")+"' "
				+ "And IdMarca='"+idMarca+"'" ;
		// The template search runs from most to least specific and the first non-empty result
		// wins: detail plus subcampaign plus brand, then detail plus brand, then detail plus
		// subcampaign, then detail with both fields empty.
		String idPlantilla = getIdPlantilla(query);
		if(idPlantilla.isEmpty())
		{
			query = "SELECT IdCanal, PlantillaContacto "
					+ "FROM "+dataBaseConfiguration("marca",true)+".actividadescanales "
					+ "where IdTipoActividadDetalle='"+seguimiento.getValue("IdTipoActividadDetalle")+"' "
					+ "And IdMarca='"+idMarca+"'" ;
			idPlantilla = getIdPlantilla(query);
		}
		if(idPlantilla.isEmpty())
		{
			query = "SELECT IdCanal, PlantillaContacto "
					+ "FROM "+dataBaseConfiguration("marca",true)+".actividadescanales "
					+ "where IdTipoActividadDetalle='"+seguimiento.getValue("IdTipoActividadDetalle")+"' "
					+ "And IdSubcampanaContacto='"+prospecto.getValue("IdSubcampana")+"'" ;
			idPlantilla = getIdPlantilla(query);
		}
		// The last fallback matches channel rows stored with an empty subcampaign and an empty
		// brand, that is rows that apply to every prospect of this activity detail.
		if(idPlantilla.isEmpty())
		{
			query = "SELECT IdCanal, PlantillaContacto "
					+ "FROM "+dataBaseConfiguration("marca",true)+".actividadescanales "
					+ "where IdTipoActividadDetalle='"+seguimiento.getValue("IdTipoActividadDetalle")+"' "
					+ "And IdSubcampanaContacto='' "
					+ "And IdMarca=''" ;
			idPlantilla = getIdPlantilla(query);
		}
		// When TomarGuia/BDC is "1", the request's IdEncuestaEP replaces whatever template the
		// cascade found, even an empty one.
		if("1".equals(getParametroDeSistema("TomarGuia", "BDC")))idPlantilla = getParameter("IdEncuestaEP");
		if(isExistEncuesta(idPlantilla,""))
		{

		}
		// CapturaSimple is also kept under an unsuffixed session key, in addition to the
		// per-prospect key set above for PantallaWhats.
		if(isValidParameter("CapturaSimple"))
		{
			setSessionVariable("CapturaSimple",getParameter("CapturaSimple"));
		}
		// Both dealer tables are created on first use when missing, so the page works on a dealer
		// database that does not have them yet.
		ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra( getDatasource( getServerPoolName() ), getDealerDatabase() );
		if( !procesosDeCompra.tableExists() )
			procesosDeCompra.createTable();

		BitacoraReprogramaciones bitacoraReprogramaciones = new BitacoraReprogramaciones( getDatasource( getServerPoolName() ), getDealerDatabase() );
		if( !bitacoraReprogramaciones.tableExists() )
			bitacoraReprogramaciones.createTable();

		TipoActividad tipoActividad = new TipoActividad(getDatasource( getServerPoolName() ), getBrandDatabase());
		tipoActividad.search("IdTipoActividad = '"+seguimiento.getValue("IdTipoActividad")+"' ");

		Layout main = new Layout("100%", "100%");
		// The stage is read from the brand database by the detail's IdEtapa; its Tipo chooses the
		// after-sales layout and it is handed to the after-sales builders.
		Etapas etapas = new Etapas(getDatasource( dataBaseConfiguration("pool", false) ), dataBaseConfiguration("marca", false) );
		etapas.search("IdEtapa='"+tipoActividadDetalle.getValue("IdEtapa")+"'");
		// Layout choice: PantallaWhats takes precedence over the stage type, so a stage of Tipo
		// "2" opened from that view still gets the PantallaWhats layout.
		if(isValidParameter("PantallaWhats"))
		{
			if("1".equals(getParameter("TipoDePantalla")))
			{
				// TipoDePantalla "1" shows a single full-width fulfilment column built by
				// addDatosCumplimientoSeguimientoWA.
				main.addRow("100%");
				main.addCol().setId("CumplimientoContainer");

				main.add(addDatosCumplimientoSeguimientoWA(prospecto,seguimiento, isTarea, etapas));
				// The reassign button appears only for IdPerfil "1" with
				// Habilitar/ReasignarWhatsapp set to "1"; it opens the reassign modal in a 20%
				// column, followed by an empty 80% column.
				if(getSessionValue("IdPerfil").equals("1")&&getParametroDeSistema("Habilitar","ReasignarWhatsapp").equals("1"))
				{
					Button button = new Button("ButtonCumplir", getSystemImage("actions/assign.png"), "Reasignar prospecto", "Reasignar prospecto");
					button.openModalDialog("onclick","Reasignar",getURL("prospectos/reasignar/index.html")).addParameter("PantallaWhats",1).addParameter("TipoDePantalla",1);
					main.addRow("100%");
					main.addCol("20%");
					main.add(button);
					main.addCol("80%");

				}


			}
			else
			{
				// Any other TipoDePantalla shows only the general data tabs, fed with the template
				// found above.
				main.addRow("100%");
				main.addCol().setId("AcccionContainer");
				main.add(addTabsDatosGenerales(prospecto,seguimiento,idPlantilla));
			}
		}
		else if("2".equals(etapas.getValue("Tipo")))
		{
			// After-sales: Uso is stored before the columns are built, so the UsoDomicilio
			// parameter is set by the time the page renders. The columns split 45/55 and the count
			// of active promotions is exposed.
			setUsoDomicilio(tipoActividadDetalle.getValue("Uso"));
			main.addRow("100%");
			main.addCol("45%").setId("CumplimientoContainer");
			main.add(addDatosCumplimientoSeguimientoPostVenta(prospecto,seguimiento, isTarea, etapas));
			main.addCol("55%").setId("AcccionContainer");
			main.add(addTabsDatosGeneralesServicio(prospecto,seguimiento));
			addParameter("CountPromociones", getCountPromociones());

		}
		else
		{
			// Default layout: fulfilment data and general tabs in equal halves.
			main.addRow("100%");
			main.addCol("50%").setId("CumplimientoContainer");
			main.add(addDatosCumplimientoSeguimiento(prospecto, seguimiento, isTarea));
			main.addCol("50%").setId("AcccionContainer");
			main.add(addTabsDatosGenerales(prospecto,seguimiento,idPlantilla));
		}
		// CounteMail is 0, 1 or 2, counted from the prospect's two address fields by getCeMail.
		addParameter("CounteMail",getCeMail());

		// In simple-capture mode a back button returns to the capture page with the same prospect
		// and follow-up.
		if(isValidParameter("CapturaSimple"))
		{
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "").navigateTo("onclick", getURL("ventas/prospectos/add/captura/simple.html"), false)
					.addParameter("IdProspecto", getParameter("IdProspecto"))
					.addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento"));
		}
			// The quick-actions side panel is added only for non-service pages whose flow type is
			// "C".
			if( !isServicio() && "C".equals( getTipoFlujo() ) )
		{
			Layout layout = frame.addPanel("appframeleftpanelAccionables", getSystemImage("icons8/MenuDeInicio/icons8-test-passed-250 (6).png"),"Acciones rapidas", "Contiene las acciones rapidas del cumplimiento", false);
			getLayoutAccionesRapidas(layout,prospecto);

		}

		///Añadiendo frame principal
		frame.add(main);
		// The frame is added to the page only after main is in it, so the page gets the complete
		// tree.
		super.add( frame );
		// For flows other than "C", the per-follow-up containers are registered as global
		// elements; the ButtonsContiner id matches the one addButtons gives its layout.
		if( !"C".equals( getTipoFlujo() ) )
		{
			document.addInitialization("top.caldedex.addGlobalElement(window, 'TareasContiner"+seguimiento.getValue("IdSeguimiento")+"', true);");
			document.addInitialization("top.caldedex.addGlobalElement(window, 'ButtonsContiner"+seguimiento.getValue("IdSeguimiento")+"', true);");
		}
	}

	/**
	 * Each enabled action bumps accion, which setLayoutAcciobables uses to decide row breaks. From
	 * the sales action on, the counter drops back to 0 when it reaches 3. Example: demo 1,
	 * follow-up 2, sales 3 then 0, valuation 1, so the trailing filler below sees 1.
	 */
	private void getLayoutAccionesRapidas(Layout layout, Prospectos prospecto) {
		layout.addRow();
		// In flow "C" a full-width column is opened before the buttons, which then add their own
		// columns to the same row.
		if( "C".equals( getTipoFlujo() ) )
		layout.addCol("100%");

		int accion = 0;
		// Demo opens the scheduler through summary/opendesktop with the prospect id, and is shown
		// only when the user has the Summary demo restriction.
		if( getRestriccion("Summary","Permite visualizar boton de demo") )
		{
			accion++;
			setLayoutAcciobables(layout, "ButtonDemo","applications/demo.png","Generar Demo","Generar Demo","summary/opendesktop.html?URL=scheduler/index.html&IdSeguimiento=&UrlReturn=D&MainSchedulerView=3&IdProspecto="+prospecto.getValue("IdProspecto"),"Demo: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.Submit,false, accion);
		}
		// New follow-up opens the modal in NEWACTIVITY mode, with an empty IdSeguimiento so a new
		// record is created.
		if( isMultiSeguimiento() ) {
			accion++;
			setLayoutAcciobables(layout, "ButtonSeguimiento","actions/add.png","Nuevo Seguimiento","Nuevo Seguimiento","multi/seguimiento/modal.html?IdProspecto="+prospecto.getValue("IdProspecto")+"&NuevoSeguimientoMicroCiclos=1&Tipo=NEWACTIVITY&UrlReturn=D&IdSeguimiento=","Nuevo Seguimiento: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.OpenDesktopPage,false, accion);
		}

		if( getRestriccion( "Ventas", "Agregar" ) ) {
			accion++;
			// Prospects for which isFlotillaMultiple is true go to the fleet sale page; the rest
			// go to the single sale page.
			String url = isFlotillaMultiple(prospecto) ? "ventas/prospectos/ventaflotilla.html" : "prospectos/ventas/index.html";
			setLayoutAcciobables(layout, "ButtonSales","actions/sales.png","Generar venta","Generar venta","summary/opendesktop.html?URL="+url+"&Venta=1&editar=1&UrlReturn=D&IdSeguimiento=&IdProspecto="+prospecto.getValue("IdProspecto"),"Venta: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.Submit,false, accion);
			if (accion == 3)
				accion = 0;

		}

		// Valuation is offered when either the valuation or the used-car session flag is on.
		if( getSessionBoolean("HabilitarValuacion") || getSessionBoolean("HabilitarSeminuevos")) {
			accion++;
			setLayoutAcciobables(layout, "ButtonValuacion","actions/autoValuado.png", "Generar valuacion", "Generar valuacion","summary/opendesktop.html?IdProspecto="+prospecto.getValue("IdProspecto")+"&URL=prospectos/valuacion/vendedor/index.html&UrlReturn=D&IdSeguimiento=","Valuacion: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.Submit,false, accion);
			if (accion == 3)
				accion = 0;
		}

		if( getRestriccion( "Aplicaciones", "Generar Pedido/Orden de venta") ) {
			accion++;
			setLayoutAcciobables(layout, "ButtonPedido","actions/supportarchive.png","Generar pedido","Generar pedido","summary/opendesktop.html?IdProspecto="+prospecto.getValue("IdProspecto")+"&URL=prospectos/ordenventa/index.html&UrlReturn=D&IdSeguimiento=","Pedido: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.Submit,false,accion);
			if (accion == 3)
				accion = 0;
		}

		// The dynamic quote URL carries dealer, brand, e-mail, user id and an MD5 token of the
		// user id. The button is passed with disabled true, so setLayoutAcciobables renders it
		// disabled and does not wire the URL.
		if( "1".equals( getParametroDeSistema( "Habilitar","CotizacionPlantillas" ) ) )
		{
			accion++;
			String urlCotizacion = "/9.0/workspace/PlantillaHTML.html?IdProspecto="+prospecto.getValue("IdProspecto") +
					"&IdDistribuidor="+	getSessionValue("IdBaseDeDatos") +
					"&IdMarca="+	getSessionValue("IdMarca") +
					"&eMail="+getSessionValue("eMail")+
					"&RegistryId="+getSessionValue("IdUsuario")+
					"&Token="+getMD5Code(getSessionValue("IdUsuario"));
			setLayoutAcciobables(layout, "ButtonCotizacion","actions/cotizacion.png","Generar Cotizacion dinamica","Generar  Cotizacion dinamica",urlCotizacion,"Cotizacion: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.OpenDesktopPage,true,accion);
			if (accion == 3)
				accion = 0;
		}

		// File attachments are shown when the AdjuntarArchivos/Activo parameter is "1".
		if( "1".equals( getParametroDeSistema( "AdjuntarArchivos","Activo" ) ) ) {
			accion++;
			setLayoutAcciobables(layout, "ButtonAdjuntar","actions/addFiles.png","Adjuntar archivos","Adjuntar archivos","prospectos/archivosadjuntos/Index.html?IdProspecto="+prospecto.getValue("IdProspecto")+"&UrlReturn=D&IdSeguimiento=","Adjuntar archivos: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.OpenDesktopPage,false, accion);
			if (accion == 3)
				accion = 0;
		}

		// The prospect sheet (ficha) needs the Prospectos print restriction.
		if( getRestriccion( "Prospectos", "Imprimir" ) ) {
			accion++;
			setLayoutAcciobables(layout, "ButtonFicha","actions/print.png","Ficha del prospecto","Ficha del prospecto","prospectos/ficha/index.html?IdProspecto="+prospecto.getValue("IdProspecto")+"&UrlReturn=D&IdSeguimiento=","Ficha: "+prospecto.getNombreCompleto(), CALDEDEXCommonComponents.SummaryRequestType.OpenDesktopPage,false, accion);
			if (accion == 3)
				accion = 0;
		}
		// Outside flow "C", the row is padded to its full width by the number of buttons since the
		// last reset: one leaves a 66.7% filler, two a 33.3% filler, zero or three none.
		if( !"C".equals( getTipoFlujo() ) ) {if (accion == 1)
			layout.addCol("66.7%");
			else if (accion == 2)
			layout.addCol("33.3%");
		}
	}

	/**
	 * Returns a scrolling div, half the width, holding the optional contact frame and the
	 * follow-up data; the activity detail is re-read from the brand database with the prospect's
	 * brand filter.
	 */
	private HTMLDiv addDatosCumplimientoSeguimiento(Prospectos prospecto, Seguimientos seguimiento, boolean isTarea) {

		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle( getDatasource( dataBaseConfiguration( "pool", false ) ), dataBaseConfiguration( "marca", true ) );
		tipoActividadDetalle.search( " IdTipoActividadDetalle = '" + seguimiento.getValue( "IdTipoActividadDetalle" ) + "' " + getMarcaProspecto() );

		String label = isTarea ? "Datos de la Tarea" : "Datos del Seguimiento";

		//Tabs de Cumplimiento
		Tabs tabs = new Tabs("TabsDatosSeguimientos", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/datosSegTar.png"), label, label+" a Cumplir", true);
		addParameter("PantallaCumplimientoSeguimiento", "1");

		Layout layout = new Layout();

		// The contact block is shown only in the PantallaWhats view or when
		// CambiosInformacionContacto is enabled; addDatosContactosNew delegates to
		// addDatosContacto, so both branches give the same frame.
		if( isValidParameter("PantallaWhats") || "1".equals(getParametroDeSistema("Habilitar","CambiosInformacionContacto") ) ) {
			layout.addRow();
			layout.addCol();
			//Layout Reducido para Cumplimiento Seguimiento
			if((!isServicio() && !"C".equals( getTipoFlujo() )))
				layout.add( addDatosContactosNew( prospecto , seguimiento ) );
			else {
				layout.add( addDatosContacto( prospecto, seguimiento) );
			}
		}

		layout.addRow();
		layout.addCol();
		layout.add( datosSeguimientoCumplir( prospecto, seguimiento, isTarea, tipoActividadDetalle ));


		tabs.add(layout);

		HTMLDiv div = new HTMLDiv( null, "tabtabsitemtopdisplayselect", null, "overflow: auto; height: 100%; width: 50%" );
		div.add( layout );

		return div;
	}

	/**
	 * Builds the after-sales fulfilment tabs. The sections are numbered in order: 1 contact, 2
	 * contact to fulfil, 3 objectives when the detail has tasks, then additional data and the
	 * finishing buttons. Those last two shift up by one without tasks: "3- Adicionales" and "4-
	 * ¿Como quieres...". A Canales tab follows the data tab.
	 */
	private Tabs addDatosCumplimientoSeguimientoPostVenta( Prospectos prospecto, Seguimientos seguimiento, boolean isTarea, final Etapas etapas) {

		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle( getDatasource( dataBaseConfiguration( "pool", false ) ), dataBaseConfiguration( "marca", true ) );
		tipoActividadDetalle.search( " IdTipoActividadDetalle = '" + seguimiento.getValue( "IdTipoActividadDetalle" ) + "' " + getMarcaProspecto() );
		addParameter("PantallaCumplimientoSeguimiento", "1");
		//Tabs de Cumplimiento
		Tabs tabs = new Tabs("TabsDatosSeguimientos", CommonConstants.PositionType.Top);


		String label = "Datos";
		String lableTarea = isTarea ? "Tarea" : "Contacto";
		tabs.addTab(getSystemImage( "icons8/consolaDeContacto/Datos2.png" ), label, label+" a Cumplir", true);

		Layout layout = new Layout();

		layout.addRow();
		layout.addCol();
		layout.add( addDatosContacto( prospecto, seguimiento) );

		layout.addRow();
		layout.addCol();
		layout.add(addContactoCumplir(tipoActividadDetalle, seguimiento, prospecto));

		// The extra-data block is shown when either of the two Habilitar parameters is "1", and is
		// styled with bk-gr.
		if( "1".equals(getParametroDeSistema("Habilitar","CambiosDaltonPostventa") ) || "1".equals(getParametroDeSistema("Habilitar","CambiosToyotaCertificacion") )) {
			layout.addRow();
			layout.addCol();
			layout.add( getDatosAdicionales( prospecto ,"bk-gr") );
		}

		layout.addRow();
		// The TareasContiner column is always added, so the row exists even when there are no
		// tasks; it stays empty in that case.
		layout.addCol().setId("TareasContiner");

		boolean isTareasActividades = isTareasActividades(seguimiento.getValue("IdTipoActividadDetalle"));
		if(isTareasActividades)
		{
			layout.add(addTareas(seguimiento.getValue("IdTipoActividadDetalle"), seguimiento.getValue("IdSeguimiento"),isTarea, isTareasActividades, isTareasActividades ? "3- Objetivos "+(isTarea ? "de la tarea" : "del contacto") +" a cumplir" : "3- Sin objetivos "+(isTarea ? "de la tarea" : "del contacto") +" a cumplir", seguimiento.getValue("IdTipoNegocio")));
		}
		layout.addRow();
		layout.addCol();
		layout.add(addAdicionales(tipoActividadDetalle, prospecto, (isTareasActividades ? "4" : "3")+"- Adicionales", seguimiento.getValue("IdSeguimiento")));

		// With MostrarDetalles the page is view-only: the finishing buttons are left out.
		if(!isValidParameter("MostrarDetalles"))
		{
				layout.addRow();
				layout.addCol();
				layout.add(addButtons(tipoActividadDetalle, seguimiento, prospecto, isTarea, isTareasActividades, (isTareasActividades ? "5" : "4")+"- ¿Como quieres finalizar tu "+(isTarea ? "Tarea" : "Contacto") +" a cumplir?"));
		}

		tabs.add(layout);
		// The Canales tab is added after the data tab; Evaluacion is the follow-up's attempt
		// counter.
		addCanales(tabs,prospecto,seguimiento,seguimiento.getValue("IdTipoActividadDetalle"), seguimiento.getInt("Evaluacion"),etapas);


		return tabs;
	}


	/**
	 * Builds a "Datos del Prospecto" frame: name, car of interest, person responsible, plates for
	 * service, e-mail labels and up to three distinct telephones. Unlike the other frames it is
	 * created through the page form.
	 */
	private Frame addDatosContactoWA( Prospectos prospecto, Seguimientos seguimientos ) {
		Frame formFrame = addForm().addFrame( "Datos del Prospecto" );
		formFrame.getTitle().getBody().addSubclass("bk-gr");

		Layout layout;
		Layout layout1;
		Layout layout2;

		layout = new Layout();
		layout.addRow();
		layout.addCol("100%");

		layout1 = new Layout();
		layout2 = new Layout();

		layout.addRow();
		layout.addCol("50%");
		Layout main1 = new Layout();
		// The product catalog is the brand database unless multibrand or used-car mode is on, in
		// which case the corporate used-car catalog is used.
		Productos productos = new Productos(getDatasource( getServerPoolName() ), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
		// search returns whether a row was found; a missing product, car or brand yields ""
		// instead of a stale value.
		String producto = productos.search("IdProducto = '"+prospecto.getValue("IdProducto")+"'") ? productos.getValue("Nombre") : "";
		Autos autos = new Autos(getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos());
		String auto = autos.search("IdAuto = '"+prospecto.getValue("IdAuto")+"'") ? autos.getValue("Nombre") : "";
		Marcas marcas = new Marcas(getDatasource( getServerPoolName() ), getCorporateCatalogsSeminuevos());
		String marca = marcas.search("IdMarca = '"+autos.getValue("IdMarca")+"'") ? marcas.getValue("Nombre") : "";

		main1.addRow();
		main1.addCol();
		main1.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ",null, "Nombre Del Prospecto: <b>"+prospecto.getValue("Nombre").toUpperCase() +" "+prospecto.getValue("Paterno").toUpperCase()+"</b>"));
		main1.addCol();
		// The product name has the car name removed to avoid repeating it, e.g. car "X1" and
		// product "X1 Sport" show "X1 | model |  Sport"; the brand prefix appears only in
		// multibrand mode.
		main1.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ",null, "Auto de interes: <b>"+(getSessionBoolean("HabilitarMultimarca") ? marca +" | " : "" )+auto+" | "+prospecto.getValue("Modelo")+" | "+producto.replace(auto, "")+"</b>"));
		main1.addCol("100%");

		Ejecutivos ejecutivos = new Ejecutivos( getDatasource( getServerPoolName() ), getDealerDatabase() );
		ejecutivos.search("IdEjecutivo='"+seguimientos.getValue("IdPropietario")+"'");

		main1.addRow();
		main1.addCol();
		// When the follow-up's owner is the logged-in user the label reads "Yo"; otherwise it
		// shows the executive's full name in capitals.
		main1.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, !seguimientos.getValue("IdPropietario").equals(getSessionValue("IdUsuario")) ? "Responsable: <b>"+ejecutivos.getNombreCompleto().toUpperCase()+"</b>" : "Responsable: <b>Yo</b>" ));

		main1.addCol("100%");
		layout.add(main1);


		layout.addCol("50%");
		// Plates are shown only for service pages and only when the prospect has a value in
		// Placas.
		if(!prospecto.isEmpty("Placas") && isServicio()){
			main1 = new Layout();
			main1.addRow();
			main1.addCol();
			main1.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "Placas:" ));
			main1.addCol("100%");

			main1.addRow();
			main1.addCol();
			main1.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "<b>"+prospecto.getValue("Placas")+"</b>" ));
			main1.addCol("100%");
			layout.addRow();
			layout.addCol();
			layout.add(main1);
		}
		main1 = new Layout();
		main1.addRow();
		main1.addCol();
		main1.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "Canales de Comunicación." ));
		main1.addCol("100%");
		layout.addRow();
		layout.addCol();
		layout.add(main1);


		layout1.addRow();
		// An address is shown only when non-empty and not just "@"; in ConsolaBDCPool mode
		// eMailLabel gets an extra "1" argument.
		if( prospecto.getValue("eMail").length() > 0 && !"@".equals( prospecto.getValue("eMail") ) ) {
			layout1.addCol();
			if (getSessionVariable("ConsolaBDCPool").equals("1")) {
				layout1.add( eMailLabel("eMail", prospecto.getValue("eMail"), prospecto.getNombreCompleto(), prospecto.getValue("IdProspecto"), "", "1") );
			}else {
				layout1.add( eMailLabel("eMail", prospecto.getValue("eMail"), prospecto.getNombreCompleto(), prospecto.getValue("IdProspecto"), "") );
			}
		}

		boolean leftB = false;
		// leftB records that an office address exists; it decides below whether the row is split
		// into e-mails and telephones or has telephones plus a filler.
		if( prospecto.getValue("eMailOficina").length() > 0 && !"@".equals( prospecto.getValue("eMailOficina") ) ) {
			leftB = true;
			layout1.addRow();
			layout1.addCol();
			if (getSessionVariable("ConsolaBDCPool").equals("1")) {
				layout1.add( eMailLabel("eMail Oficina", prospecto.getValue("eMailOficina"), prospecto.getNombreCompleto(), prospecto.getValue("IdProspecto"), "", "1") );
			} else {
				layout.add( eMailLabel("eMail Oficina", prospecto.getValue("eMailOficina"), prospecto.getNombreCompleto(), prospecto.getValue("IdProspecto"), "") );
			}
		}

		layout2.addRow();
		layout2.addCol();


		HTMLTable table = new HTMLTable( null, null, "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;" );
		String t4 = "";
		String t5 = "";

		// t1 is the first non-empty of Oficina1, Oficina2, Telefono1, Telefono2, Celular; t2 is
		// the next one different from t1; t3 is the next one different from both, but never
		// Celular. Example: Oficina2 "111", Telefono1 "111", Telefono2 "222", Celular "333" gives
		// t1 "111", t2 "222", t3 "".
		String t1 = !prospecto.getValue("Oficina1").isEmpty() ? prospecto.getValue("Oficina1") : !prospecto.getValue("Oficina2").isEmpty() ? prospecto.getValue("Oficina2") : !prospecto.getValue("Telefono1").isEmpty() ? prospecto.getValue("Telefono1") : !prospecto.getValue("Telefono2").isEmpty() ? prospecto.getValue("Telefono2") : !prospecto.getValue("Celular").isEmpty() ? prospecto.getValue("Celular") : "";
		String t2 = (!prospecto.getValue("Oficina1").isEmpty() && !t1.equals(prospecto.getValue("Oficina1"))) ? prospecto.getValue("Oficina1") : (!prospecto.getValue("Oficina2").isEmpty() && !t1.equals(prospecto.getValue("Oficina2"))) ? prospecto.getValue("Oficina2") : (!prospecto.getValue("Telefono1").isEmpty() && !t1.equals(prospecto.getValue("Telefono1"))) ? prospecto.getValue("Telefono1") : (!prospecto.getValue("Telefono2").isEmpty() && !t1.equals(prospecto.getValue("Telefono2"))) ? prospecto.getValue("Telefono2") : (!prospecto.getValue("Celular").isEmpty() && !t1.equals(prospecto.getValue("Celular"))) ? prospecto.getValue("Celular") : "";
		String t3 = (!prospecto.getValue("Oficina1").isEmpty() && !t2.equals(prospecto.getValue("Oficina1")) && !t1.equals(prospecto.getValue("Oficina1"))) ? prospecto.getValue("Oficina1") : (!prospecto.getValue("Oficina2").isEmpty() && !t2.equals(prospecto.getValue("Oficina2")) && !t1.equals(prospecto.getValue("Oficina2"))) ? prospecto.getValue("Oficina2") : (!prospecto.getValue("Telefono1").isEmpty() && !t2.equals(prospecto.getValue("Telefono1")) && !t1.equals(prospecto.getValue("Telefono1"))) ? prospecto.getValue("Telefono1") : (!prospecto.getValue("Telefono2").isEmpty() && !t2.equals(prospecto.getValue("Telefono2")) && !t1.equals(prospecto.getValue("Telefono2"))) ? prospecto.getValue("Telefono2") : "";

		// dial is false here, so addTelephone adds no automatic-call script for these rows.
		boolean dial = false;
		if( t1.length() > 0 )
			if (addTelephone( prospecto, table, "Teléfono 1", t1, dial, "T1"))
				dial = false;
		if( t2.length() > 0 )
			if (addTelephone( prospecto, table, "Teléfono 2", t2, dial, "T2"))
				dial = false;
		// The third number goes through the overload that renders Ext1 as an extension column,
		// with cell id suffix "O1".
		if( t3.length() > 0 )
			if (addTelephone( prospecto, table, "Teléfono 3", t3, prospecto.getValue("Ext1"), dial, "O1"))
				dial = false;
		if( t4.length() > 0 )
			if (addTelephone( prospecto, table, "Teléfono 4", t4, prospecto.getValue("Ext2"), dial, "O1"))
				dial = false;
		if( t5.length() > 0 )
			if (addTelephone( prospecto, table, "Teléfono 5", t5, dial, "C"))
				dial = false;
		layout2.add( table );
		layout.addRow();

		// With an office address the row is split 50/50 into e-mails and telephones; otherwise the
		// telephones take 50% and a 100% filler column follows.
		if(leftB){
		layout.addCol("50%");
		layout.add(layout1);
		}
		layout.addCol("50%");
		layout.add( layout2 );
		if( !leftB ) layout.addCol("100%");
		formFrame.add(layout);

		return formFrame;
	}

	/**
	 * Builds the "2- Contacto/Tarea a cumplir" frame. It reads the field isTarea, so it must run
	 * after initForm has set it. The hidden ids go through encodeAttribute, and notClose and
	 * IdEncuestaEP are also stored under unsuffixed session keys.
	 */
	private Frame addContactoCumplir(TipoActividadDetalle tipoActividadDetalle, Seguimientos seguimiento, Prospectos prospecto) {
		//Datos de Seguimiento Tipo de Actividad Detalle
		String label = "Datos";
		String lableTarea = isTarea ? "Tarea" : "Contacto";
		Frame formFrame = addForm().addFrame("2- "+lableTarea+" a cumplir");
		formFrame.getTitle().getBody().addSubclass("bk-gr");

		TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource( getServerPoolName() ), getBrandDatabase());
		tipoDeCierre.search(" IdTipoDeCierre = '"+seguimiento.getValue("IdTipoDeCierre")+"' ");
		Layout layout = new Layout();

		layout.addRow();
		layout.addCol();
		layout.add( new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+encodeAttribute(seguimiento.getValue("IdSeguimiento"))+"'") );
		layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+encodeAttribute(prospecto.getValue("IdProspecto"))+"'") );
		layout.add( new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+encodeAttribute(getParameter("IdEncuestaEP"))+"'") );
		layout.add( new HTMLInput("notClose", null, "type='hidden' value='"+encodeAttribute(getParameter("notClose"))+"'") );
		setSessionVariable("notClose", getParameter("notClose"));
		setSessionVariable("IdEncuestaEP", getParameter("IdEncuestaEP"));
		dataBaseConfiguration("baseDeDatos", true);
		String marca = dataBaseConfiguration( "marca", false );
		String pool = dataBaseConfiguration( "pool", false );
		// The status is read from the brand database through the configured pool;
		// getSearchSubstatus receives the status id, its name and the follow-up's substatus.
		Status status = new Status(getDatasource( pool ),marca );
		status.search("IdStatus='"+seguimiento.getValue("IdStatus")+"'");
		getSearchSubstatus(seguimiento.getValue("IdStatus"),status.getValue("Nombre"),seguimiento.getValue("IdSubstatus"));
		// Proceso Compra GM
		if ("1".equals(getParametroDeSistema("ProcesoGM", "ProcesoGM"))) {
			String origen = getOrigenProspecto(prospecto);
			if (!origen.isEmpty()) {
				layout.addRow();
				layout.addCol().addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color","#96be1f");
				layout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; font-weight: bold;", null, origen));
			}
		}
		layout.addRow();
		layout.addCol("33.3%");
		// Tasks show getFechaString; contacts show "Fecha Compromiso" with Programada cut to its
		// first 16 characters, or "SIN FECHA" when it is empty.
		layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, isTarea ? getFechaString(seguimiento) : "Fecha Compromiso: <br> <b>"+ (seguimiento.isEmpty("Programada") ? "SIN FECHA" : seguimiento.getDateTime("Programada").substring(0,16)) +"</b>" ) );

		layout.addCol("33.3%");
		layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "Tipo de "+(isTarea ? "Tarea" : "Seguimiento")+" Detalle: <br> <b>"+ tipoActividadDetalle.getValue("Nombre") +"</b>" ) );

		layout.addCol("33.3%");
		// The number of attempts shown is Evaluacion plus one, so a follow-up with Evaluacion 0
		// shows 1.
		layout.add( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "No. de intentos: <br> <b>"+ (seguimiento.getInt("Evaluacion") + 1) +"</b>" ) );
		// When the follow-up has an IdOrigen, the originating follow-up is loaded and its
		// fulfilment remarks are shown read-only.
		if (!seguimiento.isEmpty("IdOrigen") && !"00000000000000000000".equals(seguimiento.getValue("IdOrigen"))) {
			Seguimientos seguimientoOrigen = new Seguimientos(getDatasource( getServerPoolName() ), getDealerDatabase());
			seguimientoOrigen.search(" IdSeguimiento='"+seguimiento.getValue("IdOrigen")+"' ");
			if(!seguimientoOrigen.isEmpty("Observaciones")) {
				InputTextArea inputObserv1 = new InputTextArea( "ObservacionesActividadCumplimieto", "Observaciones de Cumplimiento del contacto Anterior", 500, seguimientoOrigen.getValue("ObservacionesCumplimiento") );
				inputObserv1.addStyle("height","150px");
				inputObserv1.addStyle("background-color","#EBEBEB");
				inputObserv1.addAttribute( "disabled" ,"disabled");
				layout.addRow();
				layout.addCol();
				layout.add(inputObserv1);
			}
		}
		// Remarks are rendered disabled and greyed; disabled controls are not submitted with the
		// form, so these areas are display only.
		if(!seguimiento.isEmpty("Observaciones")) {
			InputTextArea inputObserv1 = new InputTextArea( "ObservacionesActividad", "Observaciones del contacto ", 500, seguimiento.getValue("Observaciones") );
			inputObserv1.addStyle("height","150px");
			inputObserv1.addStyle("background-color","#EBEBEB");
			inputObserv1.addAttribute( "disabled" ,"disabled");
			layout.addRow();
			layout.addCol();
			layout.add(inputObserv1);
		}
		formFrame.add(layout);


		return formFrame;
	}

	/**
	 * HTML-escapes the five characters that could break out of a quoted attribute, e.g. a'b<c
	 * becomes a&#39;b&lt;c; String.valueOf turns null into the text "null".
	 */
	private String encodeAttribute(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

		/**
		 * Passing a null extension selects the branches that render no "Ext." columns.
		 */
		protected boolean addTelephone( Table prospectos, HTMLTable table, String label, String telephone, boolean dial, String idTelephone) {
		return addTelephone( prospectos, table, label, telephone, null, dial, idTelephone );
	}

	/**
	 * Renders one telephone row in table and returns true when a clickable call cell was added.
	 * The distributor and its country decide the path: Mexican dealers validate through
	 * getApiSerialTelefonico, others normalise by the country's lengths. Every call cell submits
	 * to a provider page chosen by the session's ProveedorTelefonico.
	 */
	protected boolean addTelephone( Table prospectos, HTMLTable table, String label, String telephone, String extension, boolean dial, String idTelephone ) {

		boolean b = false;

		table.addRow();
		Distribuidores distribuidores = new Distribuidores(getDatasource( getBDCPoolName() ), getBDCDatabaseName());
		Paises	paises  = new Paises(getDatasource( getBDCPoolName() ), getBDCDatabaseName());

		distribuidores.addRow();

		boolean habilitarPrefijos = false;
		if ( getParametroDeSistema( "Telefonia", "HabilitarPrefijos" ).equalsIgnoreCase( "1" ) )
			habilitarPrefijos= true;

		// Distributor ids of 4 or 5 characters are left-padded with zeros to 6, e.g. "1234"
		// becomes "001234"; an empty id falls back to the session's IdDistribuidor.
		String idDistribuidor = prospectos.getValue("IdDistribuidor").length() > 0 ? (prospectos.getValue("IdDistribuidor").length() == 4 ? "00"+prospectos.getValue("IdDistribuidor") : prospectos.getValue("IdDistribuidor").length() == 5 ? "0"+prospectos.getValue("IdDistribuidor") : prospectos.getValue("IdDistribuidor")) : getSessionValue("IdDistribuidor");
		distribuidores.setValue("IdDistribuidor", idDistribuidor);
		distribuidores.searchById();
		paises.addRow();
		paises.setValue("IdPais", distribuidores.getValue("IdPais"));
		paises.searchById();

		if ( getParametroDeSistema( "Telefonia", "HabilitarPrefijos" ).equalsIgnoreCase( "1" ) )
			habilitarPrefijos= true;

		// For Mexican dealers, when the session has Telefonia "1", the number is rebuilt from the
		// validated parts. Mobiles (tipo "M") get "044" when their lada is "55" and "045"
		// otherwise; landlines get no prefix for lada "55" and "01" otherwise. Prefixes are added
		// only with HabilitarPrefijos, so with it off the bare number is used.
		if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX")){

			SerialTelefonico telefono = new SerialTelefonico();
			telefono	 			 = getApiSerialTelefonico(telephone,distribuidores.getValue("Lada"));
			if(telefono.isCorrecto())
			{
				if(getSessionValue("Telefonia").equalsIgnoreCase("1"))
				{
					if(telefono.getTipo().equalsIgnoreCase("M")){

						if( distribuidores.getValue("Lada").equalsIgnoreCase("55") ){
							telephone = telefono.getLada().equalsIgnoreCase("55") ? (habilitarPrefijos ? "044" : "") + telefono.getTelefono() : (habilitarPrefijos ? "045" : "") +telefono.getTelefono();
						}else{
							telephone = telefono.getLada().equalsIgnoreCase("55") ? (habilitarPrefijos ? "044" : "") +telefono.getTelefono() : (habilitarPrefijos ? "045" : "") +telefono.getTelefono();
						}
					}
					else{

						if( distribuidores.getValue("Lada").equalsIgnoreCase("55") ){
							telephone = telefono.getLada().equalsIgnoreCase("55") ? telefono.getTelefono() : (habilitarPrefijos ? "01" : "") + telefono.getTelefono();
						}else{
							telephone = telefono.getLada().equalsIgnoreCase("55") ? telefono.getTelefono() : (habilitarPrefijos ? "01" : "") +telefono.getTelefono();
						}
					}
				}
				if(telefono.isCorrecto())
					table.addCol( null, "controllabelrequired", null, "width: 5%;", null, label);
				else
					table.addCol( null, "controllabelrequired", null, "width: 40%;", null, label +" número incorrecto" );

				// A value containing "incorrecto" is shown as a plain label and does not count as
				// dialable.
				if( telephone.toLowerCase().contains("incorrecto" ) ) {
					table.addCol( null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone );
				} else if( extension == null ) {
					HTMLTd cell = table.addCol( "Telephone"+idTelephone, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", telephone );
					cell.addParameter( "Telefono", telephone );
					if ( !isValidParameter("PantallaWhats") && getParametroDeSistema( "WhatsappWeb", "Habilitar" ).equals("1")) {
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage( "icons8/consolaDeContacto/whatsapp.png" ) +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						table.addCol().submit("onclick", "admin/llamadawhats.html", false)
								.addParameter("TelefonoWhats", telephone)
								.addParameter("summary", "0")
								.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
								.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
						table.add(imageWhatsapp);
					}
					// ProveedorTelefonico 1, 2 and 3 each have their own call page; any other
					// value, including 0, uses the call-center page.
					switch( getSessionInteger( "ProveedorTelefonico" ) ) {
					case 1:
						cell.submitDependency( "onclick", getURL( "call/manager/call/alestra.html" ) );
						break;
					case 2:
						cell.submitDependency( "onclick", getURL( "call/manager/call/caldedex.html" ) );
						break;
					case 3:
						cell.submitDependency( "onclick", getURL( "call/manager/call/goto.html" ) );
						break;
					default:
						cell.submitDependency( "onclick", getURL( "call/manager/callcentrobdc.html" ) );
						break;
					}
					b = true;
				} else {
					// With an extension, the switch has no case 3, so provider 3 uses the
					// call-center page here; two more cells then show the "Ext." label and the
					// extension.
					HTMLTd cell = table.addCol( "Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone );
					cell.addParameter( "Telefono", telephone );
					switch( getSessionInteger( "ProveedorTelefonico" ) ) {
					case 1:
						cell.submitDependency( "onclick", getURL( "call/manager/call/alestra.html" ) );
						break;
					case 2:
						cell.submitDependency( "onclick", getURL( "call/manager/call/caldedex.html" ) );
						break;
					default:
						cell.submitDependency( "onclick", getURL( "call/manager/callcentrobdc.html" ) );
					}
					//WHATSAPP WEB
					if ( getParametroDeSistema( "WhatsappWeb", "Habilitar" ).equals("1")) {
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage( "icons8/consolaDeContacto/whatsapp.png" ) +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						table.addCol().submit("onclick", "admin/llamadawhats.html", false)
								.addParameter("TelefonoWhats", telephone)
								.addParameter("summary", "0")
								.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
								.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
						table.add(imageWhatsapp);
					}
					table.addCol( null, "controllabelrequired", null, "width: 10%;", null, "Ext." );
					table.addCol( null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension );
					b = true;
				}
				if(!telefono.isCorrecto())
					b = false;

			}
			else
			{
				// When validation fails, the number is still shown as entered and made clickable,
				// with the same provider routing.
				table.addCol( null, "controllabelrequired", null, "width: 30%;", null, label);

				if( telephone.toLowerCase().contains("incorrecto" ) ) {
					table.addCol( null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone );
				} else if( extension == null ) {
					HTMLTd cell = table.addCol( "Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone );
					cell.addParameter( "Telefono", telephone );
					if ( getParametroDeSistema( "WhatsappWeb", "Habilitar" ).equals("1")) {
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage( "icons8/consolaDeContacto/whatsapp.png" ) +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						table.addCol().submit("onclick", "admin/llamadawhats.html", false)
								.addParameter("TelefonoWhats", telephone)
								.addParameter("summary", "0")
								.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
								.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
						table.add(imageWhatsapp);
					}
					switch( getSessionInteger( "ProveedorTelefonico" ) ) {
					case 1:
						cell.submitDependency( "onclick", getURL( "call/manager/call/alestra.html" ) );
						break;
					case 2:
						cell.submitDependency( "onclick", getURL( "call/manager/call/caldedex.html" ) );
						break;
					case 3:
						cell.submitDependency( "onclick", getURL( "call/manager/call/goto.html" ) );
						break;
					default:
						cell.submitDependency( "onclick", getURL( "call/manager/callcentrobdc.html" ) );
					}
					b = true;
				} else {
					HTMLTd cell = table.addCol( "Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone );
					cell.addParameter( "Telefono", telephone );
					switch( getSessionInteger( "ProveedorTelefonico" ) ) {
					case 1:
						cell.submitDependency( "onclick", getURL( "call/manager/call/alestra.html" ) );
						break;
					case 2:
						cell.submitDependency( "onclick", getURL( "call/manager/call/caldedex.html" ) );
						break;
					case 3:
						cell.submitDependency( "onclick", getURL( "call/manager/call/goto.html" ) );
						break;
					default:
						cell.submitDependency( "onclick", getURL( "call/manager/callcentrobdc.html" ) );
					}
					//WHATSAPP WEB
					if ( getParametroDeSistema( "WhatsappWeb", "Habilitar" ).equals("1")) {
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage( "icons8/consolaDeContacto/whatsapp.png" ) +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						table.addCol().submit("onclick", "admin/llamadawhats.html", false)
								.addParameter("TelefonoWhats", telephone)
								.addParameter("summary", "0")
								.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
								.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
						table.add(imageWhatsapp);
					}
					table.addCol( null, "controllabelrequired", null, "width: 10%;", null, "Ext." );
					table.addCol( null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension );
					b = true;
				}
			}

		}else{
			// Other countries: a number matching neither LongitudTelefonos nor
			// LongitudTelefonosMoviles is fixed. A longer one keeps its last N digits, e.g. N 10
			// turns "521234567890" into "1234567890". A shorter one within the lada's length is
			// prefixed with the dealer lada, e.g. lada "33" and "12345678" give "3312345678".
			// Anything shorter is marked incorrect and not dialable.
			table.addCol( null, "controllabelrequired", null, "width: 30%;", null, label);

			if(telephone.length()!=paises.getInt("LongitudTelefonos") && telephone.length()!=paises.getInt("LongitudTelefonosMoviles")){

				if(telephone.length()>paises.getInt("LongitudTelefonos"))
					telephone = telephone.substring(telephone.length() - (paises.getInt("LongitudTelefonos") ));
				else if((telephone.length()<paises.getInt("LongitudTelefonos"))&&(telephone.length() >= paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()))
					telephone = distribuidores.getValue("Lada")+telephone.substring(telephone.length()-(paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()));
				else
				{
					table.addCol( null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone+ " (Incorrecto) " );
					telephone = null;
				}
			}

			// A null telephone means the incorrect label was already added, so no cell is made and
			// the method returns false.
			if( telephone != null )
				if( extension == null ) {
					HTMLTd cell = table.addCol( "Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone );
					cell.addParameter( "Telefono", telephone );
					switch( getSessionInteger( "ProveedorTelefonico" ) ) {
					case 1:
						cell.submitDependency( "onclick", getURL( "call/manager/call/alestra.html" ) );
						break;
					case 2:
						cell.submitDependency( "onclick", getURL( "call/manager/call/caldedex.html" ) );
						break;
					case 3:
						cell.submitDependency( "onclick", getURL( "call/manager/call/goto.html" ) );
						break;
					default:
						cell.submitDependency( "onclick", getURL( "call/manager/callcentrobdc.html" ) );
					}
					b = true;
				} else {
					HTMLTd cell = table.addCol( "Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone );
					cell.addParameter( "Telefono", telephone );
					switch( getSessionInteger( "ProveedorTelefonico" ) ) {
					case 1:
						cell.submitDependency( "onclick", getURL( "call/manager/call/alestra.html" ) );
						break;
					case 2:
						cell.submitDependency( "onclick", getURL( "call/manager/call/caldedex.html" ) );
						break;
					case 3:
						cell.submitDependency( "onclick", getURL( "call/manager/call/goto.html" ) );
						break;
					default:
						cell.submitDependency( "onclick", getURL( "call/manager/callcentrobdc.html" ) );
					}
					//WHATSAPP WEB
					if ( getParametroDeSistema( "WhatsappWeb", "Habilitar" ).equals("1")) {
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage( "icons8/consolaDeContacto/whatsapp.png" ) +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						table.addCol().submit("onclick", "admin/llamadawhats.html", false)
								.addParameter("TelefonoWhats", telephone)
								.addParameter("summary", "0")
								.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
								.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
						table.add(imageWhatsapp);
					}
					table.addCol( null, "controllabelrequired", null, "width: 10%;", null, "Ext." );
					table.addCol( null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension );
					b = true;
				}
		}
		// The call is launched automatically only when a cell was added, dial was requested, the
		// session does not set noLanzarLlamada, Telefonia is on and the NoLanzarLlamada system
		// parameter is "1". The script runs after initialization so the cell element already
		// exists.
		if( b && dial && !getSessionVariable( "noLanzarLlamada" ).equalsIgnoreCase("1")  && getSessionBoolean( "Telefonia" ) ) {
			if (getParametroDeSistema("Telefonia", "NoLanzarLlamada").equals("1")) {
				switch (getSessionInteger("ProveedorTelefonico")) {
					case 1:
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');");
						break;
					case 2:
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');");
						break;
					case 3:
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/goto.html');");
						break;
					default:
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + idTelephone + "'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');");
				}
			}
		}
		return b;
	}

	/**
	 * Returns the column names of a survey list table in ordinal order. On a query error the
	 * exception is printed and whatever was read so far is returned, so callers may receive an
	 * empty list. add(i++, ...) always appends, because i equals the list's size.
	 */
	private ArrayList<String> getListDataExportColumns(DataSource dataSource, String dataBase, String idLista) {

		ArrayList<String> columns = new ArrayList<>();
		int i = 0;

		try {
			ConnectionManager connection = new ConnectionManager( dataSource );
			try {
				if( connection.executeQuery( getSentence(dataBase,idLista) ) ) {
					if( connection.next() ){
						do {
							columns.add(i++, connection.getString( "COLUMN_NAME" ));
						} while( connection.next() );
					}
				}
			} catch( Exception e ) {
				System.out.println( "EncuestasProspectosListas.getDataExport.ConnectionManager: "+ e );
			}
			connection.close();
		} catch( Exception e ) {
			System.out.println( "EncuestasProspectosListas.getDataExport: "+ e );
		}

		return columns;
	}

	/**
	 * Builds the information_schema query for table encuestasprospectosqb plus idLista in schema
	 * dataBase, e.g. idLista "7" reads encuestasprospectosqb7, leaving out the key and list
	 * columns.
	 */
	private String getSentence(String dataBase, String idLista) {

		String s = "";
		s += " SELECT ";
		s += "     COLUMN_NAME ";
		s += " FROM ";
		s += "     information_schema.COLUMNS ";
		s += " WHERE ";
		s += "     table_schema = '"+ dataBase +"' ";
		s += "         AND table_name = 'encuestasprospectosqb"+idLista+"' ";
		s += "         AND column_name NOT IN ('IdDetalleEncuesta' , '', ";
		s += "         'IdCampana', ";
		s += "         'IdLista', ";
		s += "         'mdm_id') ";
		s += " ORDER BY ordinal_position;     ";

		return s;
	}

	/** The survey (sicopbdc Encuestas) of the template exists. */
	private boolean isExistEncuesta(String idEncuesta, String idDistribuidor) {
		// A null or empty id returns false before any query is run; otherwise the id is bound as a
		// parameter and any matching row counts.
		return idEncuesta != null && !idEncuesta.isEmpty() && queryInteger(getBDCPoolName(), "Select Count(*) From " + getBDCDatabaseName() + ".Encuestas Where IdEncuesta = ?", idEncuesta) > 0;
	}

	/**
	 * Never null: "" until setUsoDomicilio runs, which happens only in the after-sales layout.
	 */
	private String usoDomicilio = "";

	/** The use of the activity type (Uso): 76 asks for the address where the after-sales service takes place. */
	private void setUsoDomicilio(String uso) {
		// A null Uso becomes "" so the page parameter always carries a string.
		usoDomicilio = uso == null ? "" : uso;
		addParameter("UsoDomicilio", usoDomicilio);
	}

	/** The general data tabs of an after-sales prospect, with his service appointments. */
	private Tabs addTabsDatosGeneralesServicio(Prospectos prospecto, Seguimientos seguimiento) {
		// Reuses the general tabs with an empty template and appends a "Citas" tab with the
		// prospect's service appointments.
		Tabs tabs = addTabsDatosGenerales(prospecto, seguimiento, "");
		tabs.addTab(getSystemImage("actions/Calendar 30.png"), "Citas", "Citas de servicio", false);
		Layout citas = new Layout("100%");
		getLayoutCitasDeServicios(citas, prospecto, false);
		tabs.add(citas);
		return tabs;
	}

	/** How many of the dealer's promotional messages are active. */
	private int getCountPromociones() {
		// Counts the dealer's promotional messages whose activo is 1; the result is exposed as
		// CountPromociones.
		return queryInteger(getServerPoolName(), "Select Count(*) From " + getDealerDatabase() + ".MensajesPromocionales Where activo = 1");
	}

	/** How many e-mail addresses the request's prospect has (eMail, eMailOficina). */
	private int getCeMail() {
		List<String> correos = queryFirstRow(getServerPoolName(), "Select eMail, eMailOficina From " + getDealerDatabase() + ".Prospectos Where IdProspecto = ?", getParameter("IdProspecto"));
		int count = 0;
		for (String correo : correos == null ? new ArrayList<String>() : correos) {
			count += correo != null && correo.contains("@") ? 1 : 0;
		}
		return count;
	}

	/** A quick-action button in the layout (four a row), sent the way of the type (see initButton); disabled when asked. */
	private void setLayoutAcciobables(Layout layout, String id, String image, String text, String tooltip, String url, String title,
			CALDEDEXCommonComponents.SummaryRequestType type, boolean disabled, int accion) {
		// A new row starts at accion 5, 9, 13 and so on, giving four buttons a row; for example
		// accion 5 gives (5-1)%4 == 0. Accion 1 uses the row the caller opened.
		if (accion > 1 && (accion - 1) % 4 == 0) {
			layout.addRow();
		}
		layout.addCol();
		Button button = new Button(id, getSystemImage(image), text, tooltip);
		// A disabled button gets a bare disabled attribute and is never passed to initButton, so
		// its url and type are ignored.
		if (disabled) {
			button.addAttribute("disabled", null);
		} else {
			initButton(button, url, type, null);
		}
		layout.add(button);
	}

	/** The prospect's contact data (new layout): name, telephones and e-mails. */
	private Frame addDatosContactosNew(Prospectos prospecto, Seguimientos seguimiento) {
		// Delegates unchanged, so the new and the old contact layouts render the same frame.
		return addDatosContacto(prospecto, seguimiento);
	}

	/**
	 * A "DatosContacto" frame with the prospect's full name in bold, followed by the telephones
	 * and e-mails from getTelefonosCorreos.
	 */
	private Frame addDatosContacto(Prospectos prospecto, Seguimientos seguimiento) {
		Frame contacto = new Frame("DatosContacto", "Datos del prospecto");
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:18px; font-weight: bold;", null, prospecto.getNombreCompleto()));
		layout.addRow();
		layout.addCol();
		layout.add(getTelefonosCorreos(prospecto));
		contacto.add(layout);
		return contacto;
	}

	/** The follow-up to fulfil: its activity, date and the comment to write. */
	private Layout datosSeguimientoCumplir(Prospectos prospecto, Seguimientos seguimiento, boolean isTarea, TipoActividadDetalle tipoActividadDetalle) {
		// Hidden IdSeguimiento and IdProspecto fields go with the form, then the activity line
		// numbered "1-" with the raw Programada value, then an empty remarks area of up to 2000
		// characters.
		Layout layout = new Layout("100%");
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:16px; font-weight: bold;", null, "1- " + (isTarea ? "Tarea" : "Contacto") + ": " + tipoActividadDetalle.getValue("Nombre")
				+ " (" + seguimiento.getValue("Programada") + ")"));
		layout.addRow();
		layout.addCol();
		layout.add(new InputTextArea("Observaciones", "2- Observaciones", 2000, "", false));
		return layout;
	}

	/** The prospect's additional data (ProspectosDatosAdicionales) as label: value lines. */
	private Layout getDatosAdicionales(Prospectos prospecto, String className) {
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol().addSubclass(className);
		layout.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, "Datos adicionales"));
		// Each additional-data row becomes one line joined with " | " and with "<" escaped, e.g.
		// ["a", "b<c"] shows "a | b&lt;c"; a prospect with no rows shows only the heading.
		List<List<String>> filas = queryRows(getServerPoolName(), "Select * From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto = ?", prospecto.getValue("IdProspecto"));
		for (List<String> fila : filas) {
			layout.addRow();
			layout.addCol();
			layout.add(String.join(" | ", fila).replace("<", "&lt;"));
		}
		return layout;
	}

	/** The ways to finish the follow-up: fulfil, reschedule, reject or discard, each in the follow-up modal. */
	private Layout addButtons(TipoActividadDetalle tipoActividadDetalle, Seguimientos seguimiento, Prospectos prospecto, boolean isTarea, boolean isTareasActividades, String titulo) {
		Layout layout = new Layout("100%");
		// The id includes the follow-up id, matching the ButtonsContiner global element that
		// initForm registers for flows other than "C".
		layout.setId("ButtonsContiner" + seguimiento.getValue("IdSeguimiento"));
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:16px; font-weight: bold;", null, titulo));
		layout.addRow();
		// Each action is a code, an icon and a label. The code names the button and the modal's
		// Tipo, e.g. "RP" gives ButtonRP opening modal.html?Tipo=RP with the prospect, follow-up
		// and activity detail ids.
		String[][] acciones = {{"C", "actions/ok.png", "Cumplir"}, {"RP", "actions/calendar.png", "Reprogramar"}, {"R", "actions/cancel.png", "Rechazar"}, {"D", "actions/delete.png", "Descartar"}};
		for (String[] accion : acciones) {
			layout.addCol();
			Button button = new Button("Button" + accion[0], getSystemImage(accion[1]), accion[2], accion[2] + " " + (isTarea ? "tarea" : "contacto"));
			button.openModalDialog("onclick", accion[2], getURL("multi/seguimiento/modal.html?Tipo=" + accion[0] + "&IdProspecto=" + prospecto.getValue("IdProspecto")
					+ "&IdSeguimiento=" + seguimiento.getValue("IdSeguimiento") + "&IdTipoActividadDetalle=" + tipoActividadDetalle.getValue("IdTipoActividadDetalle")));
			layout.add(button);
		}
		return layout;
	}

	/** A tab with the channels (actividadescanales) the activity type is contacted through, and the follow-up's evaluation. */
	private void addCanales(Tabs tabs, Prospectos prospecto, Seguimientos seguimiento, String idTipoActividadDetalle, int evaluacion, Etapas etapas) {
		// Lists every channel row of the activity detail regardless of brand or subcampaign,
		// unlike the filtered template search in initForm; the stage name is appended only when a
		// stage was found.
		tabs.addTab(getSystemImage("actions/mail.png"), "Canales", "Canales de contacto", false);
		Layout layout = new Layout("100%");
		layout.addRow();
		layout.addCol();
		layout.add(getTableOfRows("TablaCanales", new String[] {"Canal", "Plantilla"}, queryRows(getServerPoolName(), "Select IdCanal, PlantillaContacto From "
				+ dataBaseConfiguration("marca", true) + ".actividadescanales Where IdTipoActividadDetalle = ?", idTipoActividadDetalle)));
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "Evaluacion: " + evaluacion + (etapas == null || etapas.isEmpty() ? "" : " - Etapa: " + etapas.getValue("Nombre"))));
		tabs.add(layout);
	}

	/** The name (corporate origen) of the origin of the prospect's active process, "" when it has none. */
	private String getOrigenProspecto(Prospectos prospecto) {
		// Joins the corporate origin catalog to the prospect's active business-type row and takes
		// the first match; no row, an empty row or a null name all give "".
		List<String> origen = queryFirstRow(getServerPoolName(), "Select o.Nombre From " + getCorporateDatabase() + ".origen o, " + getDealerDatabase()
				+ ".ProspectosTipoNegocio p Where o.origen = p.Origen And p.IdProspecto = ? And p.Activo = 1 Limit 1", prospecto.getValue("IdProspecto"));
		return origen == null || origen.isEmpty() || origen.get(0) == null ? "" : origen.get(0);
	}
}
