/*
 * Builds the prospect management page. The constructor resolves the prospect key from the request
 * and loads that prospect. When master-data integration is enabled, it refreshes the record from
 * each active configuration. It then builds a RecordManager holding a status bar, a layout of data
 * frames, tabs and the pending and overdue activities, adds toolbar buttons to the frame, and adds
 * the frame to the page last. Which tabs and buttons appear depends on session flags, system
 * parameters, permission checks and queries that test whether related rows exist. Helper methods
 * build the SQL text for the selection grid and the history lists, and check activity ownership
 * and brand-required fields.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.ActivityView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosReferencias;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividad;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.ui.views.RecordManager;
import com.caldedex.web.common.ui.views.StatusBar;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page class whose whole layout is built in the constructor; it relies on inherited members such
 * as frame, transaction and the session and parameter accessors.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Fixed page settings; appImage, appTitle and appFocusControl go to the superclass
	 * constructor, and appName and appTitle also go to initForm.
	 */
	protected final static String appImage				= "actions/prospect.png"			;
	protected final static String appTitle				= "Prospectos Manager"			;
	protected final static String appName				= "Prospectos"					;
	protected final static String appURL				= "prospectos/manager/"			;
	protected final static String appListTitle			= "Administración de prospectos";
	protected final static String appFocusControl		= "IdStatus"					;		
	
	public FormPage(HttpServletRequest _Request, HttpServletResponse _Response) {
		// The superclass must be constructed with the request, the response and these settings
		// before any session or parameter accessor below is used.
		super(_Request, _Response, appImage, appTitle, appFocusControl);

		// Sets up the inherited form and frame; buttons and the record are attached to that frame
		// later, so this call must come first.
		initForm(transaction, appName, appTitle, false, false);
		// Table wrappers bound to the dealer database on the current server pool; they hold no
		// rows until search is called.
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		ProspectosReferencias prospectoReferencia = new ProspectosReferencias(getDatasource(getServerPoolName()), getDealerDatabase());
		// Echoes incoming navigation parameters back into the form so that follow-up requests
		// receive them again.
		addParameter("UrlReturn", getParameter("UrlReturn"));
		//------------------ Para tomar el parametro y saber si es edicion o insercion -------------------------------
		addParameter("EdicionProspecto", "1");
		//------------------- Para tomar que sub menu aplicara ---------------------------------------
		addParameter("Tipo", getParameter("Tipo"));
		
		//-----------------------------Abrir otras paginas en nueva pestaña------------------------------------
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
		// Read once and reused to choose the status bar, the RecordManager mode and the
		// new-activity URL.
		boolean habilitarMultiseguimiento = isMultiSeguimiento();
		String idProspecto ;
		// Key resolution order: a valid Clave parameter wins. Otherwise, an IdProspecto containing
		// "?" after its first character is passed through getToken; a value such as "K1?x=2" has
		// indexOf 2, so it is tokenised. A value starting with "?" (indexOf 0) or without "?" is
		// used as is. The null check keeps indexOf from running on a missing parameter.
		if (isValidParameter("Clave")) idProspecto= getParameter("Clave") ; else if ( getParameter("IdProspecto") != null && getParameter("IdProspecto").indexOf("?") > 0 ) idProspecto= getToken(getParameter("IdProspecto")) ; else idProspecto= getParameter("IdProspecto");
		// Overwrites the form parameter with the resolved key, so later pages receive the clean
		// key rather than the raw request value.
		addParameter("IdProspecto",idProspecto);
		// escapeSql doubles quotes before the key is embedded; for example, a key containing O'X
		// becomes O''X inside the literal.
		prospecto.search(" IdProspecto = '" + escapeSql(idProspecto) + "' ");

		try{
			// Runs only when the ConfiguracionMDM Habilitar parameter is exactly "1". Any
			// exception thrown inside this block is discarded, and the page continues with the
			// prospect as loaded by the first search.
			if ("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))){
				CALDEDEXCommonResponse cOPCommonResponse = new CALDEDEXCommonResponse(_Request, _Response);
				ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
				// Each active configuration row with TipoUsuario 0 is handed to getDatosMDM with
				// its credentials and the prospect. The do/while only starts after isEmpty is
				// false, so the first row is handled before moveNext advances.
				configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
				if (!configuracionMDM.isEmpty()) {
					do {
						cOPCommonResponse.getDatosMDM(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), prospecto);
					} while (configuracionMDM.moveNext());
				}
				// After the collected data is stored, the prospect is searched again so that every
				// later getValue reads the refreshed row.
				cOPCommonResponse.insertProspectosMDM(prospecto);
				prospecto.search(" IdProspecto = '" + escapeSql(idProspecto) + "' ");
			}
		} catch (Exception e) {}
		
		prospectoReferencia.search(" IdProspecto='" + escapeSql(idProspecto) + "' ");
		getDispositions(prospecto, "13");

		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));
		addScriptReference(getScript("ValidRFC.js"));
		addLink(getStyle("tableview.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("grid.css"));
		addLink(getStyle("record.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("accordion.css"));
		// Bootstrap and jQuery are loaded from a public CDN alongside the local scripts and style
		// sheets registered above.
		addLink("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css");
		addScriptReference("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js");
		addScriptReference("https://code.jquery.com/jquery-3.6.0.slim.js");
		addLink(getStyle("autosInteres.css"));

		// With multi-follow-up enabled, the bar is built from status and sub-status. Otherwise it
		// is built from the prospect key, status, status label and first-contact value, with a
		// summary page path.
		StatusBar statusBar = null;
		if ( habilitarMultiseguimiento ) {
			statusBar = getSearchSubstatus(
				prospecto.getValue("IdStatus"), 
				prospecto.getForeignLabel(getBrandDatabase(), "IdStatus"), 
				prospecto.getValue("IdSubStatus")
			);
		} else statusBar = searchStatusFrom(
			prospecto.getValue("IdProspecto"), 
			prospecto.getValue("IdStatus"), 
			prospecto.getForeignLabel(getBrandDatabase(), "IdStatus"), 
			prospecto.getValue("PrimerContacto"), 
			"summary/opendesktop.html"
		);

		Layout layout = new Layout();

		// Re-reads the same parameter as the MDM refresh above; it also gates the 360 tab further
		// down.
		boolean ban360 = "1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"));
		if(ban360){
				ProspectosMDMIds prospectosMDMIds =new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
				// Only mapping rows with a non-empty IdMDM count. The segmentation frame is added
				// only when such a row exists and both Segmento and Calificacion are non-empty,
				// even though the frame shows only Calificacion.
				prospectosMDMIds.search("IdProspecto='"+ prospecto.getValue("IdProspecto") +"'  and IdMDM<>''");
				if (!prospectosMDMIds.isEmpty() && !prospectosMDMIds.isEmpty("Segmento") && !prospectosMDMIds.isEmpty("Calificacion") ){
					layout.addRow();
					layout.addCol();
					layout.add(addDatosSegmetacionMannager(prospectosMDMIds));
				}
		}

		// The main prospect data frame always comes after the optional segmentation row, in the
		// same layout.
		layout.addRow();
		layout.addCol();

		layout.add(addDatosProspectoMannager(prospecto));

		Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
		// The status lookup uses the configured pool and brand database, with the
		// getMarcaProspecto() fragment appended to the WHERE text.
		status.search("IdStatus='" + prospecto.getValue("IdStatus") + "'" + getMarcaProspecto());

		// The rendered layout content, the status bar and the status row become the record header;
		// idProspecto identifies the displayed record.
		RecordManager record = new RecordManager("MainRecord", "Prospectos", "Próxima Actividad", "Actividades Atrasadas", idProspecto, layout.getContent(), statusBar, status, habilitarMultiseguimiento);
		// Without a valid IdProspecto parameter, the record also gets a selection grid with a
		// hidden key column (width 0) and a name column.
		if (!isValidParameter("IdProspecto")) {
			record.addColumn("IdProspecto", "Clave", 0.00);
			record.addColumn("Prospecto", "Prospecto", 300.00);
			
			String query;

			// The null check is needed because a Java switch on a null String throws
			// NullPointerException. Unknown Tipo values fall back to the default grid query, the
			// same as null.
			if (null == getParameter("Tipo")) {
				query = getQueryMainGrid(prospecto);
			} else {
				switch (getParameter("Tipo")) {
					case "sinDemos":
						query = getQueryMainGridSinDemos(prospecto, getParameter("FechaInicio"), getParameter("FechaFin"));
						break;
					case "Inactivos":
						query = getQueryMainGridInactivos(prospecto, getParameter("FechaInicio"), getParameter("FechaFin"));
						break;
					default:
						query = getQueryMainGrid(prospecto);
						break;
				}
			}

			record.loadData(getServerPoolName(), query);
			// Choosing a row in the grid navigates to the summary page.
			record.setSelectionURL(getURL("/prospectos/manager/summary.html"));
		}

		// Each record.add that follows an addTab supplies content for that tab, a pattern repeated
		// for every frame-based tab below; the trailing true is passed only for this first tab.
		record.addTab(getSystemImage("actions/datos.png"), "Datos Principales", "Contiene los datos principales del prospecto", true);
		record.add(addFrameProspectosDatosPrincipales(prospecto, getSessionInteger("IdPerfil"), false));
		record.add(addFrameProspectosDatosAdicionales(prospecto));

		// The phone and e-mail section is hidden only when all of these hold: digital mode is off
		// or MarcarLead is not "1"; BloqueadoTelefonoeMail is "1"; and the prospect is Bloqueado.
		// For example, with digital mode on and MarcarLead "1", the section always shows.
		boolean cambiosCAC = true;
		if (!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
			if ("1".equals(getParametroDeSistema("Habilitar", "BloqueadoTelefonoeMail"))) {
				if (prospecto.getBoolean("Bloqueado")) {
					cambiosCAC = false;
				}
			}
		}

		if (cambiosCAC) {
			record.add(getTelefonosCorreos(prospecto));
		}

		if(ban360){
			ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
			// The do/while runs at least once even when no configuration row matched. Each pass
			// rebuilds url from scratch, so the tab uses only the values of the last row visited.
			configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
			String url = ""; 
			ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
			// When no MDM mapping exists, the prospect key is sent as idm instead of an IdMDM.
			prospectosMDMIds.search("IdProspecto='"+ prospecto.getValue("IdProspecto")+"'");

			do{
				// Credential and URL values pass through encodeUrlParam; the session ids are
				// appended unencoded. Token is the MD5 of the session user id, the same pairing
				// with RegistryId used by the other embedded workspace pages.
				url = "/9.0/workspace/DataMaster.html?IdDistribuidor="+ getSessionValue("IdBaseDeDatos")+"&IdMarca="+ getSessionValue("IdMarca")+"&eMail="+ encodeUrlParam(getSessionValue("eMail"))+"&email="+ encodeUrlParam(configuracionMDM.getValue("eMail")) +"&pwd="+ encodeUrlParam(configuracionMDM.getValue("Password")) +"&idCl="+encodeUrlParam(configuracionMDM.getValue("IdCliente")) +"&key="+ encodeUrlParam(configuracionMDM.getValue("SecretKey"))+"&idm="+(prospectosMDMIds.isEmpty() ?  prospecto.getValue("IdProspecto") : prospectosMDMIds.getValue("IdMDM") ) +"&url="+ encodeUrlParam(getParametroDeSistema("Url", "TokenMDM"))+"&urlapi="+ encodeUrlParam(getParametroDeSistema("Url", "ApiMDM")) + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));

			}while(configuracionMDM.moveNext());
			// The tab loads the built URL into the IFrame360 frame added right after it, so the
			// iframe name must match in both calls.
			record.addTab(getSystemImage("actions/360.png"), "360", null, "Contiene la Informacion 360 del prospecto").navigateTo("onmouseup", url, null, CommonConstants.TargetType.IFrame, false, "IFrame360");
			record.add(new HTMLIFrame("IFrame360", "multiseguimientos"));
		} 
		// Sección con Distribuidor SICOPAXIS Seccion 20
		String dealerDatabase20 = "";
		// Connection details of the prospect's own distributor database; they stay empty strings
		// unless the lookup below finds a row.
		String idServerPoolName20 = "";
		String pool20 = "";

		// Applies only to service pages whose prospect carries an IdDistribuidor. The chain goes
		// distributor, then brand name, then database name and server id, then connection pool.
		if (! prospecto.isEmpty("IdDistribuidor") && isServicio()) {
			Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
			distribuidores.search("IdDistribuidor='" + prospecto.getValue("IdDistribuidor") + "'");
			Marcas marcas = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
			marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
			String marca20 = marcas.getValue("Nombre");

			ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
			// When no basesdedatos row matches, dealerDatabase20 and idServerPoolName20 stay
			// empty, and the server search below runs with an empty id.
			if (connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + prospecto.getValue("IdDistribuidor") + "';")) {
				if (connectionManager.next()) {
					dealerDatabase20 = connectionManager.getString("Nombre");
					idServerPoolName20 = connectionManager.getString("IdServidor");
				}
			}
			Servidores servidores = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
			servidores.search("IdServidor='" + idServerPoolName20 + "'");
			pool20 = servidores.getValue("PoolDeConexion");
			// The connection is closed only after the server lookup, which goes through its own
			// wrapper.
			connectionManager.close();
			
			try {
				// This overload reads the ClearMechanic Habilitar parameter from the distributor's
				// pool, database and brand rather than the session's.
				if ("1".equals(getParametroDeSistema(pool20, dealerDatabase20, marca20, "Habilitar", "ClearMechanic"))) {
					ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
					// Takes the most recent business-type row through the ordering and limit
					// passed as the second argument.
					prospectoTipoNegocio.search("IdProspecto='" + escapeSql(idProspecto) + "' ", " Registro Desc Limit 1");
					String vin = "";
					ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
					// Two-step lookup: the survey list id selects the table name by suffix. For
					// example, IdLista 7 yields encuestasprospectosqb7, from which Vin is read.
					// vin stays empty when either step finds no row.
					if (connection.executeQuery("select IdLista from " + getDealerDatabase() + ".encuestasprospectoslistas Where IdDetalleEncuesta = '" + prospectoTipoNegocio.getValue("IdDetalleEncuesta") + "' ")) {
						if (connection.next()) {
							ConnectionManager connection2 = new ConnectionManager(getDatasource(getServerPoolName()));
							if (connection2.executeQuery("Select * From " + getDealerDatabase() + ".encuestasprospectosqb" + connection.getString("IdLista") + " Where IdDetalleEncuesta = '" + prospectoTipoNegocio.getValue("IdDetalleEncuesta") + "';")) {
								if (connection2.next()) {
									vin = connection2.getString("Vin");
								}
							}
							connection2.close();
						}
					}
					connection.close();
					// Unlike the 360 URL, these query values are appended without URL encoding.
					String url = "/9.0/workspace/dashboards/postventa/PuntosPendientes.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&Vin=" + vin + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
					record.addTab(getSystemImage("actions/app.png"), "Clear Mechanic", null, "Contiene la Informacion Clear Mechanic del prospecto").navigateTo("onmouseup", url, null, CommonConstants.TargetType.IFrame, false, "IFramePuntosPendientes");
					record.add(new HTMLIFrame("IFramePuntosPendientes", "multiseguimientos"));
				}
			} catch (Exception ex) {
				// Any failure while building this tab is printed and the tab is skipped; the rest
				// of the page still renders.
				ex.printStackTrace();
			}
		}

		// Extra query text for the products-of-interest tab, added only when ClaveApartado is
		// enabled.
		String parameter = "1".equals(getParametroDeSistema("Habilitar", "ClaveApartado")) ?  "&Tipo=PROINTE" : "";
		
		// Non-service pages get the full sales tab set. Service pages get the short set in the
		// else branch.
		if ( ! isServicio()) {
			record.addTab(getSystemImage("actions/interes.png"), "Productos de Interes", null, "Contiene los productos de interes del prospecto", 
			
			getURL("prospectos/manager/productointeres.html?DatosDeVenta=1&edicion=1"+parameter)).setScrollable(false);

			if ("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados") )) {
				record.addTab(getSystemImage("actions/autoreemplazo.png"), "Autos visitados", null, "Contiene los autos visitados del prospecto",getURL("beneficios/process.html?TipoProceso=CONSULTARAUTOINTERES&IdProspecto=" + prospecto.getValue("IdProspecto") + "")).setScrollable(true);
				// A single matching row is enough, so the query stops after one row. When one
				// exists, a background colour style is added to the record.
				String query = "Select Id from " + getDealerDatabase() + ".autovisitado where IdProspecto='" + prospecto.getValue("IdProspecto") + "' limit 1;";
				ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
				if (connectionManager.executeQuery(query)) {
					if (connectionManager.next()) {
						record.addStyle("background", "#96be1f");
					}
				}
				connectionManager.close();
				
			}

			record.addTab(getSystemImage("actions/data.png"), "Calificación del prospecto", null, "Contiene los datos de la calificación del prospecto", getURL("prospectos/manager/calificacion.html")).setScrollable(false);
			record.addTab(getSystemImage("actions/map.png"), "Direcciones", null, "Contiene los datos de las direcciones del prospecto").setScrollable(true);
			record.add(addFrameDirecciones(prospecto, true, true, true));
	
			record.addTab(getSystemImage("actions/contact.png"), "Contactos", null, "Contiene el historial de Contactos", getURL("prospectos/manager/contactos.html")).setScrollable(false);
			record.addTab(getSystemImage("actions/reference.png"), "Referencias", null, "Contiene el historial de Referencias", getURL("prospectos/manager/referencias.html")).setScrollable(false);
			record.addTab(getSystemImage("actions/historialSegTar.png"), "Seguimientos", null, "Contiene el historial de seguimientos", getURL("prospectos/manager/seguimientos.html")).setScrollable(true);

			// Users with profile 20 get none of the tabs in this block.
			if (getSessionInteger("IdPerfil") != 20) {
				record.addTab(getSystemImage("actions/callcenter.png"), "Call Center", null, "Contiene el historial de Call Center", getURL("prospectos/manager/callcenter.html")).setScrollable(false);
				record.addTab(getSystemImage("actions/conversation.png"), "Conversaciones", null, "Contiene el historial de Conversaciones", getURL("prospectos/manager/conversaciones.html")).setScrollable(false);
				// The demos tab is shown only when fleet mode is off.
				if (!getSessionBoolean("HabilitarFlotillas")) {
					record.addTab(getSystemImage("actions/demo.png"), "Demos", null, "Contiene el historial de demos", getURL("prospectos/manager/demos.html")).setScrollable(true);
				}
				record.addTab(getSystemImage("actions/historialVentas.png"), "Ventas", null, "Contiene el historial de ventas", getURL("prospectos/manager/ventas.html")).setScrollable(true);
				if (getSessionBoolean("HabilitarCorreo")) {
					record.addTab(getSystemImage("actions/compose.png"), "eMail", null, "Contiene el historial de email", getURL("prospectos/manager/emails.html")).setScrollable(true);
				}
				if(getSessionBoolean("Telefonia") ) record.addTab(getSystemImage("actions/telephone.png"), "Llamadas", null, "Contiene el historial de llamadas", getURL("prospectos/manager/llamadas.html")).setScrollable(true);
				if(getSessionBoolean("HabilitarValuacion") || getSessionBoolean("HabilitarSeminuevos") ) record.addTab(getSystemImage("actions/valuacion.png"), "Valuaciones", null, "Contiene el historial de valuaciones", getURL("prospectos/manager/valuaciones.html")).setScrollable(true);
				
				// Shown for CO, AR or PE sessions, or whenever HabilitarCotizacion is on. PE
				// sessions label the tab Proformas; all others use Cotizaciones.
				if ( "CO".equals(getSessionValue("IdPais")) || getSessionBoolean("HabilitarCotizacion") || "AR".equals(getSessionValue("IdPais")) || "PE".equals(getSessionValue("IdPais")) ) {
					String label = getSessionValue("IdPais").equalsIgnoreCase("PE")? "proformas":"cotizaciones";
					String title = getSessionValue("IdPais").equalsIgnoreCase("PE")? "Proformas":"Cotizaciones";
					record.addTab(getSystemImage("actions/cotizacion.png"), title, null, "Contiene el historial de " + label, getURL("prospectos/manager/cotizaciones.html")).setScrollable(true);
				}
				record.addTab(getSystemImage("actions/digitalizar.png"), "Documentos digitalizados", null, "Contiene el historial de Documentos digitalizados", getURL("prospectos/manager/documentosdigitalizados.html")).setScrollable(true);
						
				// Profile 1 always sees the modification history; other profiles see it only when
				// MostrarHistorialModificaciones is "1".
				if ( 1 == getSessionInteger("IdPerfil") || "1".equals(getParametroDeSistema("Habilitar", "MostrarHistorialModificaciones")) ) {
					record.addTab(getSystemImage("actions/edit.png"), "Historial de modificaciones", null, "Contiene el Historial de modificaciones de telefonos y correos", getURL("prospectos/manager/modificaciones.html")).setScrollable(true);
				} 
				Pedidos pedidos = new Pedidos(getDatasource(getServerPoolName()), getDealerDatabase());
				// The limit is appended inside the WHERE fragment passed to search, so at most one
				// order row is fetched for the existence test.
				pedidos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' limit 1");
					String label = "";
					if (!pedidos.isEmpty()) {
						// AR sessions use the Boleto label; all other countries use Pedido.
						if (getSessionValue("IdPais").equalsIgnoreCase("AR")) label = "Boleto/Orden de venta"; else label = "Pedido/Orden de venta";
					record.addTab(getSystemImage("actions/supportarchive.png"), label, null, "Contiene el historial de " + label, getURL("prospectos/manager/pedido.html")).setScrollable(true);
				}
			}
					
			boolean dinamica = false;
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			// The dynamic quotes tab appears only when the prospect has at least one
			// ProspectosPlantilla row.
			if (connectionManager.executeQuery("Select idPros  from " + getDealerDatabase() + ".ProspectosPlantilla where idPros='" + prospecto.getValue("IdProspecto") + "' limit 1")) {
				if (connectionManager.next()) dinamica = true;
			}
			connectionManager.close();

			if (dinamica) {
				// The empty string concatenated onto the user id turns it into a String before
				// hashing; it adds no characters.
				String urlDinamica = "/9.0/workspace/InfoProspectoCot.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario")+"");					
				record.addTab(getSystemImage("actions/cotizacion.png"), "Cotizaciones dinamicas", null, "Contiene la Informacion Cotizaciones dinamicas").navigateTo("onmouseup", urlDinamica, null, CommonConstants.TargetType.IFrame, false, "IFrameDinamica");
				record.add(new HTMLIFrame("IFrameDinamica", "multiseguimientos"));
			}

			boolean valuacionOLX = false;
			// The same connectionManager variable is reassigned to a fresh connection after the
			// previous one was closed.
			connectionManager = new ConnectionManager(getServerPoolName());
			// The valuation tab appears only when this valuation table holds at least one row for
			// the prospect.
			if (connectionManager.executeQuery("Select IdProspecto  from " + getDealerDatabase() + ".valuacionolx where IdProspecto='" + prospecto.getValue("IdProspecto") + "' limit 1")) {
				if (connectionManager.next()) valuacionOLX = true;
			}
			connectionManager.close();

			if (valuacionOLX) {
				record.addTab(getSystemImage("actions/valuacion.png"), "Valuacion OLX", null, "Contiene el historial Valuacion OLX", getURL("multi/seguimiento/modal.html?Tipo=VAOLX")).setScrollable(true);
			}
		} else {
			// Service pages show follow-ups, addresses, optional e-mail and calls, and contacts,
			// in that order.
			record.addTab(getSystemImage("actions/historialSegTar.png"), "Seguimientos", null, "Contiene el historial de seguimientos", getURL("prospectos/manager/seguimientos.html")).setScrollable(true);
			record.addTab(getSystemImage("actions/map.png"), "Direcciones", null, "Contiene los datos de las direcciones del prospecto").setScrollable(true);
			record.add(addFrameDirecciones(prospecto, true, true, true));
			if (getSessionBoolean("HabilitarCorreo")) {
				record.addTab(getSystemImage("actions/compose.png"), "eMail", null, "Contiene el historial de email", getURL("prospectos/manager/emails.html")).setScrollable(true);
			}
			if(getSessionBoolean("Telefonia") ) record.addTab(getSystemImage("actions/telephone.png"), "Llamadas", null, "Contiene el historial de llamadas", getURL("prospectos/manager/llamadas.html")).setScrollable(true);
			record.addTab(getSystemImage("actions/contact.png"), "Contactos", null, "Contiene el historial de Contactos", getURL("prospectos/manager/contactos.html")).setScrollable(false);
		}
		
		boolean check = false;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

		// Joins dealer checklists with the brand's checklist templates, so a checklist counts only
		// when its template exists; the tab is then added for both service and non-service pages.
		if(connectionManager.executeQuery("SELECT IdProspecto  FROM " + getDealerDatabase() + ".checklist a, "+dataBaseConfiguration("marca", true)+".checklistplantilla b where a.IdCheckList=b.IdCheckList and IdProspecto='" + prospecto.getValue("IdProspecto") + "' limit 1;")){
			if (connectionManager.next()) {
				check = true;
			}
		}	
			connectionManager.close();

			if (check) {
				record.addTab(getSystemImage("actions/cotizacion.png"), "Check List", null, "Contiene el historial de Check List", getURL("prospectos/manager/checklist.html")).setScrollable(true);
			}
		// Activities are loaded only when the request named a prospect directly, not when only a
		// Clave was given.
		if (isValidParameter("IdProspecto")) {
			getSearchSeguimientos(prospecto, record);
		}

		// The record is placed in the frame before the buttons; buttons are collected on the same
		// frame until it is added to the page at the end.
		frame.add(record);

		if (getSessionInteger("IdPerfil") != 20 ) {
			if ( "C".equals(getParameter("UrlReturn")) ) {
				String returnToPage = "prospectos/mensajes/listado/index.html";
			} else if ( "D".equals(getParameter("UrlReturn")) ) {
				String s = "directorio/index.html";
			}
			
			if ("1".equals(getParametroDeSistema("Habilitar", "EnvioAYASA"))) {
				// Submits to a process URL that carries the prospect key and ENVPROCOT as
				// TipoProceso.
				frame.addButton(getSystemImage("actions/dms.png"), "Enviar a Cotizador", "Enviar a Cotizador").submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=ENVPROCOT&IdProspecto=" + prospecto.getValue("IdProspecto")), false);
			}

			// Requires the interface flag to be anything other than "0", ignoring case, and the
			// EnviarDMS permission.
			if (!getSessionValue("HabilitarInterfazProspectos").equalsIgnoreCase("0") && 	getRestriccion("Prospectos", "EnviarDMS")) {

				// The third submit argument is true unless DMS ValidarDireccion is "1"; the button
				// also runs the phone and e-mail checks on mouse move.
				boolean ban = !("1".equals(getParametroDeSistema("DMS", "ValidarDireccion")));
				
				frame.addButton(getSystemImage("actions/dms.png"), "Enviar a DMS", "Enviar a DMS").
				submit("onclick", getURL("prospectos/manager/validar/envio/dms.html"), ban).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");

			} 
			// Because && binds tighter than ||, this reads as ((digital mode and the prospect is
			// assigned) or MonitorBDC is "1") and not a service page. This unbraced if governs the
			// whole following if/else. That inner if requires that multi-follow-up is off and
			// AsignacionTradicional is "1"; its else covers every other case, including
			// multi-follow-up mode.
			if ( (getSessionBoolean("HabilitarDigital") && isProspectoAssign(idProspecto) || getParametroDeSistema("MonitorBDC", "MonitorBDC").equals("1")) && !isServicio())
			if(!isMultiSeguimiento() && getParametroDeSistema("MonitorBDC", "AsignacionTradicional").equals("1") ){
					// Both branches require the Asignar permission and an IdCompartido that is
					// either empty or equal to the fixed literal compared here. Label and tooltip
					// come from system parameters.
					if ( getRestriccion("AsignacionWeb", "Asignar") && ("0000000000".equalsIgnoreCase(prospecto.getValue("IdCompartido")) || prospecto.isEmpty("IdCompartido")) ) 

						frame.addButton(getSystemImage("actions/AsignarAsesorWeb.png"), getParametroDeSistema("AsignacionDigital", "AsignacionLabel"), getParametroDeSistema("AsignacionDigital", "AsignacionTooltip")).
							submit("onclick", getURL("prospectos/asignacion/digital/opendesktop.html"), false).
							addParameter("UrlReturn", getParameter("UrlReturn")).
							addParameter("UrlReturnS", "M").
							addParameter("IdProspecto", idProspecto).
							addEvent("onmousemove", "validacionTelefono(); validacioneMail();");						
				} else {
					if ( getRestriccion("AsignacionWeb", "Asignar") && ("0000000000".equalsIgnoreCase(prospecto.getValue("IdCompartido")) || prospecto.isEmpty("IdCompartido")) ) {
						// The modal opens on the prospect's first follow-up, whose id is placed in
						// the URL with editar=1.
						Seguimientos seguimientos = getPrimerSeguimiento(idProspecto);
						frame.addButton(getSystemImage("actions/AsignarAsesorWeb.png"), getParametroDeSistema("AsignacionDigital", "AsignacionLabel"), getParametroDeSistema("AsignacionDigital", "AsignacionTooltip")).
						submit("onclick", getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento="+ seguimientos.getValue("IdSeguimiento") +"&modulo=Mannager&IdProspecto=" + prospecto.getValue("IdProspecto") + ""), false).
						addParameter("editar", "1");
					}
				}
		}

		
		Status statusProspecto = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		// Its Tipo column decides below whether the new-activity button is tied to this prospect.
		statusProspecto.search("IdStatus='" + prospecto.getValue("IdStatus") + "'");

		// Default target: with multi-follow-up on, the MicroCiclos modal when MicroCiclos is "1",
		// otherwise the multi new-activity page. With multi-follow-up off, it is the classic
		// new-activity page.
		String uRLNuevoSeguimiento = habilitarMultiseguimiento ? 
			"1".equals(getParametroDeSistema("Habilitar", "MicroCiclos")) ? 
			"multi/seguimiento/modal.html?Tipo=NEWACTIVITY&NuevoSeguimientoMicroCiclos=1" : 
			"multi/seguimiento/nuevo/seguimiento.html" 
			: "seguimientos/nuevoseguimiento.html";

		// In multi mode, a status Tipo of R, S or P, or a true getValidationSeguimiento, replaces
		// the URL with one carrying the prospect and the IdEjecutivoFilter parameter.
		if ( habilitarMultiseguimiento && ( "R".equals(statusProspecto.getValue("Tipo")) || getValidationSeguimiento(prospecto.getValue("IdProspecto")) || "S".equals(statusProspecto.getValue("Tipo")) || "P".equals(statusProspecto.getValue("Tipo")) ) ) {
			uRLNuevoSeguimiento = "multi/seguimiento/nuevo/seguimiento.html?IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter");
		} 

		if ( ! isServicio() ) {		
			// The separator depends on whether the URL already has a query.
			// "multi/seguimiento/modal.html?Tipo=..." gets "&UrlReturn=", while
			// "seguimientos/nuevoseguimiento.html" gets "?UrlReturn=".
			frame.addButton(getSystemImage("actions/add.png"), "Nuevo Seguimiento", "Nuevo Seguimiento").
			openDesktopPage("onclick", prospecto.getNombreCompleto(), getURL(uRLNuevoSeguimiento + (uRLNuevoSeguimiento.indexOf("?") >= 0 ? "&" : "?") + "UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + idProspecto + "")); 
		}

		// The Registrar Venta button needs: a profile other than 20, self-financing off, a
		// non-service page and the Ventas Agregar permission.
		if (getSessionInteger("IdPerfil") != 20) {
			if (!getSessionBoolean("HabilitaAutofinanciamiento")) {
				if (!isServicio()) {
					//revisar si tiene restriccion para registrar venta del prospecto
					if(getRestriccion("Ventas", "Agregar")){
						// Multi-unit fleet prospects always open the fleet sale page. The country
						// rules below are skipped for them.
						if ( isFlotillaMultiple(prospecto) ) { 
							frame.addButton(getSystemImage("actions/sales.png"), "Registrar Venta", "Registrar Venta").openDesktopPage("onclick", prospecto.getNombreCompleto(), getURL("ventas/prospectos/ventaflotilla.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + getParameter("IdProspecto") + "")); 
						} else {
							//------------------------------- CONTROL DE VENTA EN ARGENTINA (Boleto) ------------------------
							if ( getSessionValue("IdPais").equalsIgnoreCase("AR") && !prospecto.getValue("IdTipoDeVenta").equalsIgnoreCase("156TV00001")){
								// AR sessions get the button when the sale type differs from the
								// fixed id compared here. When it matches, the button appears only
								// if the brand does not require the Boleto field. AR with a
								// matching type and a required Boleto gets no button.
								frame.addButton(getSystemImage("actions/sales.png"), "Registrar Venta", "Registrar Venta").openDesktopPage("onclick", prospecto.getNombreCompleto(), getURL("prospectos/ventas/index.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + getParameter("IdProspecto") + ""));
							}else if ( getSessionValue("IdPais").equalsIgnoreCase("AR") && prospecto.getValue("IdTipoDeVenta").equalsIgnoreCase("156TV00001") && !getCampoRequeridoMarca("Venta", "Boleto")){
								frame.addButton(getSystemImage("actions/sales.png"), "Registrar Venta", "Registrar Venta").openDesktopPage("onclick", prospecto.getNombreCompleto(), getURL("prospectos/ventas/index.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + getParameter("IdProspecto") + ""));
							}else {
								// Outside AR, only MX and CO sessions get the button; every other
								// country gets none.
								if (getSessionValue("IdPais").equalsIgnoreCase("MX")|| getSessionValue("IdPais").equalsIgnoreCase("CO") ){
									frame.addButton(getSystemImage("actions/sales.png"), "Registrar Venta", "Registrar Venta").openDesktopPage("onclick", prospecto.getNombreCompleto(), getURL("prospectos/ventas/index.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + getParameter("IdProspecto") + ""));

								}
								
							}
						}
					}
				}		
			}
		}

		// When enabled, an extra browser check is appended to the mouse-move handlers of both save
		// buttons.
		String cuentaAutoActual = "1".equals(getParametroDeSistema("Habilitar", "CheckNoCuentaConAutoActual")) ? " validacionAutoActual();" : "";

		if(getRestriccion("Prospectos", "Editar")){
			// Saving needs the Prospectos Editar permission and posts to the update page with the
			// resolved key.
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro").
				submit("onclick", getURL("prospectos/manager/update.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + idProspecto + "")).
				addEvent("onmousemove", "validacionTelefono(); validacioneMail();" + cuentaAutoActual);
		}

		// The phones-only save needs its system parameter set to "1", a profile other than 20 and
		// its own permission.
		if ( getParametroDeSistema("Prospectos", "GuardarTelefono").equals("1") && getSessionInteger("IdPerfil") != 20 && getRestriccion("Prospectos", "GuardarTelefono"))
				frame.addButton(getSystemImage("actions/save.png"), "Guardar Telefonos", "Guarda los cambios hechos a los telefonos").
				submit("onclick", getURL("prospectos/manager/update/only/telefonos.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + idProspecto + "")).
				addEvent("onmousemove", "validacionTelefono(); validacioneMail();" + cuentaAutoActual);

		// The frame is added last, so every record tab and button above is already attached when
		// it joins the page.
		super.add(frame);
	}

	// Escapa comillas simples y diagonales invertidas para usar el valor dentro de una cadena SQL
	private static String escapeSql(String value) {
		if (value == null) return null;
		// Null is returned unchanged. Otherwise each backslash is doubled and each quote is
		// doubled, so a\b'c becomes a\\b''c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	 
	/**
	 * Creates a titled form frame holding nested rows and columns with a single read-only viewer
	 * for the Calificacion value.
	 */
	private Frame addDatosSegmetacionMannager(ProspectosMDMIds prospectosMDMIds){
		Frame formFrame = addForm().addFrame("Segmentación de Ventas");

		Layout layout = new Layout();

		layout.addRow();
			layout.addCol();
				layout.addRow();
					layout.addCol();
					layout.add(new Viewer("CalificacionViewer", "Calificacion", prospectosMDMIds.getValue("Calificacion")));				
			formFrame.add(layout);
		
		return formFrame;
	}

	/**
	 * Reads the Requerido flag for one module and field from camposrequeridos in the session's
	 * BaseDeDatos. The result depends on the row positioned by next(); it is used for the
	 * Venta/Boleto check before offering the sale button.
	 */
	private boolean getCampoRequeridoMarca(String modulo, String campo) {
		boolean requerido=false;
		String s = "";	
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		s+="select requerido from " ;
		s+=" " + getSessionValue("BaseDeDatos");
		s+= ".camposrequeridos where modulo ='" + modulo + "' and campo = '" + campo + "'";
		command.executeQuery(s);
		
		command.next();
			if(command.getBoolean("Requerido")){
				requerido=true;
			}
			else {
				requerido=false;
			}
		command.close();
		return requerido;			
	}

	/**
	 * Walks the prospect's follow-ups newest first. Rows whose prospect is Bloqueado, or which
	 * getValidSeguimiento rejects, are skipped. An unfulfilled row scheduled after now becomes the
	 * current activity; one scheduled before now is added as an overdue activity. Fulfilled rows
	 * add nothing.
	 */
	private void getSearchSeguimientos(Prospectos prospecto, RecordManager record) {
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// DateFormat.parse reads only the leading text that matches the pattern. A value with
		// trailing seconds and fractions therefore still parses to the minute.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Captured once, so every row is compared against the same instant.
		Date fechaNow= new Date();
		if (connection.executeQuery(getQuerySeguimientos(prospecto))) {
			while (connection.next()) {
				Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
				// The prospect and follow-up are re-read for each row to test blocking and
				// validity before anything is shown.
				prospectos.search("IdProspecto='" + connection.getString("IdProspecto") + "'");

				Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimientos.search("IdSeguimiento='" + connection.getString("IdSeguimiento") + "'");

				if ( prospectos.getBoolean("Bloqueado") || !getValidSeguimiento(seguimientos) ) continue;

				try {
					// A value that cannot be parsed raises ParseException; the handler below
					// prints it and moves to the next row.
					Date fechaProgramada = dateFormat.parse(connection.getString("Programada"));
					// The fixed 1900 timestamp marks an unfulfilled follow-up; the query builder
					// uses the same value to produce CumplidaCase "No". A row scheduled exactly at
					// fechaNow is neither after nor before, so it appears in neither list.
					if ("1900-01-01 00:00:00.0".equals(connection.getString("Cumplida")) && fechaProgramada.after(fechaNow)) {
						
						Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
						seguimiento.search("IdSeguimiento='" + connection.getString("IdSeguimiento") + "'");
						
						// The datasource and brand database are resolved from the row's own
						// prospect key. The overdue branch below uses the no-argument
						// configuration instead.
						TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false, connection.getString("IdProspecto"))), dataBaseConfiguration("marca", true, connection.getString("IdProspecto")));
						tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") +  "' " );

						String image;
						String tipoActividad;
						// bpm activity types take their image from the detail row, falling back to
						// no_media, and their name from TipoActividad. Other types build the image
						// name from characters 5 to 9 of IdTipoactividad; for example,
						// "ABCDEfghij" gives actions/fghij.png. That id therefore needs at least
						// ten characters.
						if (tipoActividadDetalle.getBoolean("bpm")) {
							image = tipoActividadDetalle.isEmpty("Imagen") ? getSystemImage("actions/no_media.png") : tipoActividadDetalle.getValue("Imagen");
							
							TipoActividad actividad = new TipoActividad(getDatasource(getServerPoolName()), getBrandDatabase());
							actividad.search("IdTipoActividad='" + tipoActividadDetalle.getValue("IdTipoActividad") + "'");
							
							tipoActividad = actividad.getValue("Nombre");
						} else {
							image = getSystemImage("actions/" + connection.getString("IdTipoactividad").substring(5, 10) + ".png");
							tipoActividad = connection.getString("Tipoactividad");
						}
						ActivityView activity = record.setCurrentActivity(image, connection.getString("ProgramadaFormat"),  connection.getString("Prospecto"), tipoActividad,connection.getString("TipoactividadDetalle"), connection.getString("Observaciones"));
						// The complete action appears only when
						// validateMostrarCumplimientoTelefonia allows it. In digital mode the bpm
						// flag picks the multi page; otherwise the multi-follow-up setting picks
						// it.
						if (validateMostrarCumplimientoTelefonia(seguimientos)) {
							String urlCumplimiento;
							if (getSessionBoolean("HabilitarDigital")) {
								urlCumplimiento = tipoActividadDetalle.getBoolean("bpm") ? "multi/seguimientos.html" : "seguimientos/seguimientocumplir.html";
							} else {
								urlCumplimiento = isMultiSeguimiento() ?  "multi/seguimientos.html" :  "seguimientos/seguimientocumplir.html";					 
							}

							// The action also needs the Cumplir permission and either ownership of
							// the follow-up or profile 1.
							if(getRestriccion("Seguimiento", "Cumplir") && isPropietario(seguimiento) )					
								activity.addAction(getSystemImage("icons8/consolaDeContacto/accept.png"), "Permite cumplir la actividad").redirect("onclick", getURL(urlCumplimiento+ "?IdSeguimiento=" + connection.getString("IdSeguimiento") + "&IdProspecto=" + connection.getString("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M"));
						}
					}

					if ("1900-01-01 00:00:00.0".equals(connection.getString("Cumplida")) && fechaProgramada.before(fechaNow)) {
						
						Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
						seguimiento.search("IdSeguimiento='" + connection.getString("IdSeguimiento") + "'");

						// Unlike the upcoming branch, an overdue row is shown only when its
						// follow-up record is found.
						if (! seguimiento.isEmpty()) {
							TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
							tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimiento.getValue("IdTipoActividadDetalle") +  "' " );
							
							String image;
							String tipoActividad;
							if (tipoActividadDetalle.getBoolean("bpm")) {
								image = tipoActividadDetalle.isEmpty("Imagen") ? getSystemImage("actions/no_media.png") : tipoActividadDetalle.getValue("Imagen");
								
								TipoActividad actividad = new TipoActividad(getDatasource(getServerPoolName()), getBrandDatabase());
								actividad.search("IdTipoActividad='" + tipoActividadDetalle.getValue("IdTipoActividad") + "'");
								
								tipoActividad = actividad.getValue("Nombre");
							} else {
								image = getSystemImage("actions/" + connection.getString("IdTipoactividad").substring(5, 10) + ".png");
								tipoActividad = connection.getString("Tipoactividad");
							}
							
							ActivityView activity = record.addActivity(image, connection.getString("ProgramadaFormat"), connection.getString("Prospecto"), tipoActividad, connection.getString("TipoactividadDetalle"), connection.getString("Observaciones"));
							if (validateMostrarCumplimientoTelefonia(seguimientos)) {
								String urlCumplimiento;
								if (getSessionBoolean("HabilitarDigital")) {
									urlCumplimiento = tipoActividadDetalle.getBoolean("bpm") ? "multi/seguimientos.html" : "seguimientos/seguimientocumplir.html";
								} else {
									urlCumplimiento = isMultiSeguimiento() ? "multi/seguimientos.html" : "seguimientos/seguimientocumplir.html";					 
								}
								
								if(getRestriccion("Seguimiento", "Cumplir") && isPropietario(seguimiento) )
								activity.addAction(getSystemImage("icons8/consolaDeContacto/accept.png"), "Permite cumplir la actividad").redirect("onclick", getURL(urlCumplimiento + "?IdSeguimiento=" + connection.getString("IdSeguimiento") + "&IdProspecto=" + connection.getString("IdProspecto") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M"));		
							}
						}
					}
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
			}
		} 
		connection.close();
	}

	/**
	 * True when the session profile is "1" or the follow-up's IdPropietario equals the session
	 * user id; false otherwise.
	 */
	private boolean isPropietario(Seguimientos seguimiento) {
		boolean ban = false;

		if("1".equals(getSessionValue("IdPerfil")) ){
			ban= true;
		}else if (seguimiento.getValue("IdPropietario").equals(getSessionValue("IdUsuario"))) {
			ban= true;
		}

		return ban;
	}	
	
	/**
	 * Grid query over active prospects within a fixed PrimerContacto range, newest registration
	 * first; the prospect argument is not read.
	 */
	protected final String getQueryMainGrid(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		
		// The middle name and its trailing space are added only when non-empty. Nombre N,
		// SegundoNombre S, Paterno P and Materno M give "N S P M"; with an empty S the result is
		// "N P M".
		sb.append("SELECT IdProspecto, Concat(Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, Paterno, ' ', Materno) As Prospecto from ");
		sb.append(getDealerDatabase());
		sb.append(".listadeprospectos where PrimerContacto Between '2015-05-01' And '2015-05-31'  And activo = 1 order by registro desc;");
		
		return sb.toString();
	}

	/**
	 * Inactive prospects whose first contact falls between the two given days. The time suffixes
	 * widen the range to cover both whole days, so each argument must be a date without a time. A
	 * null date is appended as the text null.
	 */
	protected final String getQueryMainGridInactivos(Prospectos prospecto, String FechaInicio, String FechaFin) {
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT pro.IdProspecto, Concat(Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, Paterno, ' ', Materno) As Prospecto FROM ");
		sb.append(getDealerDatabase());
		sb.append(".listadeProspectos pro WHERE pro.PrimerContacto Between '");
		sb.append(escapeSql(FechaInicio));
		sb.append(" 00:00:00' And '");
		sb.append(escapeSql(FechaFin));
		sb.append(" 23:59:59' AND pro.Inactivo = 1");
		return sb.toString();
	}

	/**
	 * The LEFT JOIN with the IS NULL test keeps only prospects without any demonstration row in
	 * the day range. DISTINCT removes repeated prospect rows.
	 */
	protected final String getQueryMainGridSinDemos(Prospectos prospecto, String FechaInicio, String FechaFin) {
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT distinct pro.IdProspecto, Concat(Nombre, ' ', Case When Length(SegundoNombre) > 0 Then Concat(SegundoNombre, ' ') Else '' End, Paterno, ' ', Materno) As Prospecto FROM ");
		sb.append(getDealerDatabase());
		sb.append(".listadeProspectos	pro LEFT JOIN ");
		sb.append(getDealerDatabase());
		sb.append(".listadedemostraciones dem ON pro.IdProspecto=dem.IdProspecto WHERE dem.IdProspecto IS NULL AND pro.PrimerContacto Between '");
		sb.append(escapeSql(FechaInicio));
		sb.append(" 00:00:00' And '");
		sb.append(escapeSql(FechaFin));
		sb.append(" 23:59:59' ");
		return sb.toString();
	}



	protected final String getQuerySeguimientos(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		
		// Produces the Programada, Cumplida and ProgramadaFormat columns that
		// getSearchSeguimientos reads. It also returns display columns for fulfilment, using the
		// same 1900 marker.
		sb.append("SELECT *, Date_Format(Programada, '%d/%m/%Y %H:%i') As ProgramadaFormat, Date_Format(Cumplida, '%d/%m/%Y') As CumplidaFormat, Case When Cumplida='1900-01-01 00:00:00.0' Then 'No' Else 'Si' End As CumplidaCase, Case When Cumplida='1900-01-01 00:00:00.0' Then '' Else Date_Format(Cumplida, '%d/%m/%Y %H:%i') End As FechaCumplimientoCase From ");
		sb.append(getDealerDatabase());
		sb.append(".listadeseguimientos where IdProspecto='");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("' order by Programada desc;");		
		
		return sb.toString();
	}

	/**
	 * Demonstrations joined to demo inventory by engine number equal to VIN, oldest first. Status
	 * 0 maps to En Espera, 1 to Realizado and any other value to No asistió.
	 */
	protected final String getQueryDemos(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("SELECT *, Date_Format(a.Fecha, '%d/%m/%Y') As FechaFormat, Case When Status = 0 Then 'En Espera' When Status = 1 Then 'Realizado' else 'No asistió' end AS StatusString from ");
		sb.append(getDealerDatabase());
		sb.append(".listadedemostraciones a, ");
		sb.append(getDealerDatabase());
		sb.append(".listadeinventariosautosdemo b where a.IdProspecto='");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("' and a.NoMotor = b.VIN order by a.Fecha asc;");		

		return sb.toString();
	}
	
	protected final String getQueryVentas(Prospectos prospecto) {
		// Sales of the prospect with delivery and billing dates formatted as day/month/year.
		String s="Select IdVenta, Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,VIN, IdAuto, IdProducto From ";	
		s=s.concat(getDealerDatabase());	
		s=s.concat(".Ventas where IdProspecto='");		
		s=s.concat(prospecto.getValue("IdProspecto"));
		s=s.concat("'");
		
		return s;
	}
	
	protected final String getQueryEmail(Prospectos prospecto) {

		// The mail tables are per user: the session user id is appended to the table names. Fecha
		// is the sent time for Bandeja 1 and the received time otherwise. The prospect address is
		// trimmed and escaped before the match.
		return "Select Distinct a.IdCorreo, a.Asunto, Date_Format(Case When a.Bandeja = 1 Then a.Enviado Else a.Recibido End, '%d/%m/%Y %H:%i') As Fecha, "+
						"Case When a.Bandeja = 1 Then 'Enviado' Else 'Recibido' End As Bandeja, Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido "+
						"From " +getDealerDatabase()+".Correos"+getSessionValue("IdUsuario")+" a, "+
								getDealerDatabase()+".CorreosDirecciones"+getSessionValue("IdUsuario")+" b "+
						"where a.IdCorreo = b.IdCorreo And b.eMail = '"+escapeSql(prospecto.getValue("eMail").trim())+"' "+
						"Order By Fecha Desc";
	}
	
	protected final String getQueryLlamadas(Prospectos prospecto){
		// Call log entries joined to executives, matched by phone number suffix.
		String s = "select "+
						"concat(e.nombre,' ',e.paterno,' ',e.materno) Nombre,"+
						"bt.tipo Tipo,"+
						"bt.inicio Inicio,"+
						"bt.fin Fin ,"+
						"bt.telefono Telefono "+
					"from " + 	
						getDealerDatabase() + ".bitacoradetelefonia bt, "+
						getDealerDatabase() + ".ejecutivos e ";
		s+=	" where (";
		// count records whether a condition was already written, so " or " goes only between
		// conditions. For example, with only Telefono1 555 and Celular 777 filled, the group
		// becomes like '%555' or like '%777'.
		int count= 0;
		if(!"".equals(prospecto.getValue("Telefono1")) ){
			s+=	" bt.telefono like '%" + escapeSql(prospecto.getValue("Telefono1")) + "' ";
			count++;
		}
		
		if(!"".equals(prospecto.getValue("Telefono2")) ){
			if(count>0){
				s+= " or ";
			}
			s+=	" bt.telefono like '%" + escapeSql(prospecto.getValue("Telefono2")) + "' ";
			count++;
		}
		
		if(!"".equals(prospecto.getValue("Oficina1")) ){
			if(count>0){
				s+= " or ";
			}
			s+=	" bt.telefono like '%" + escapeSql(prospecto.getValue("Oficina1")) + "' ";
			count++;
		}
		
		if(!"".equals(prospecto.getValue("Oficina2")) ){
			if(count>0){
				s+= " or ";
			}
			s+=	" bt.telefono like '%" + escapeSql(prospecto.getValue("Oficina2")) + "' ";
			count++;
		}
		
		if(!"".equals(prospecto.getValue("Celular")) ){
			if(count>0){
				s+= " or ";
			}
			// Celular is the last candidate, so count is not incremented here.
			s+=	" bt.telefono like '%" + escapeSql(prospecto.getValue("Celular")) + "' ";
		}
		
		s+=	" ) ";
		
		// Grouping by IdBitacora keeps one row per log entry when several phone conditions match
		// it.
		s+=	" and e.idejecutivo = bt.idejecutivo group by IdBitacora order by Inicio desc";
		
		return s;
		
	}

	protected final String getQueryCallCenter(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();

		// Call-center complaints of the prospect from the session database, ordered by start time.
		sb.append("Select IdQueja, IdProspecto, Date_Format(Inicio, '%d/%m/%Y %H:%i') As Inicio, Date_Format(Fin, '%d/%m/%Y %H:%i') As Fin, Status, Observaciones From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Quejas Where IdProspecto = '");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("' Order By Inicio");

		return sb.toString();
	}


	protected final String getQueryContactos(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		
		// All contact rows of the prospect from the session database.
		sb.append("SELECT * FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectoscontactos where IdProspecto='");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("';");
		
		return sb.toString();
	}

	protected final String getQueryConversaciones(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
			
		return sb.toString();
	}

	protected final String getQueryValuaciones(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		
		// Valuation requests and responses of the prospect from the session database.
		sb.append("SELECT IdProspecto, IdValuacion, Solicitud, Respuesta, IdStatus, IdEjecutivoValuacion, IdDistribuidorValuacion FROM ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".valuacion where IdProspecto = '");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("';");

		return sb.toString();
	}
	

	protected final String getQueryCotizaciones(Prospectos prospecto) {
		StringBuilder sb = new StringBuilder();
		
		// Joins quote headers, quote detail and products. Productos is read from a schema chosen
		// by the HabilitarSeminuevos session flag.
		sb.append("Select a.IdCotizacion,a.Referencia,a.Fecha ,b.IdProducto, b.IdPlazo, b.Modelo, b.Tasa, b.ValorAuto, a.IdProspecto, c.IdAuto From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".Cotizaciones a, ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".CotizacionesDetalle b, ");
		sb.append(getSessionBoolean("HabilitarSeminuevos") ? "sicopdb." : getSessionValue("Marca"));
		sb.append(".Productos c  Where a.IdCotizacion = b.IdCotizacion And a.Idprospecto = '");
		sb.append(prospecto.getValue("IdProspecto")); 
		sb.append("' And b.IdProducto = c.IdProducto Order By Fecha ");
		
		return sb.toString();		
	}

	// Encodes a value for use as a query string parameter
	private static String encodeUrlParam(String value) {
		// String.valueOf turns a null into the text "null" before encoding. Spaces become "+" and
		// reserved characters are percent-encoded in UTF-8, so "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}
}
