/*
 * Handles one help-desk request per object: the constructor reads TipoProceso and answers by
 * writing UI instructions to the response script, such as messages, select options, container
 * HTML, iframe navigation and dialogs. DPQ checks for duplicate prospects and then sends the form
 * on to GQ. GQ writes the records: insertProspecto or isInsertNewSeguimiento store the prospect
 * and follow-up, and insertQueja then stores the complaint using that prospect's IdProspecto.
 * UA/UC, CCA, EC/EA and RN/RS only rebuild parts of the form, and SEARCH360 points the 360 iframe
 * at a search. For VIN or plate searches, getOpenCumplimiento must run first, because it fills the
 * idProspecto, idSeguimiento, multipleProspectos and envioVin fields that the constructor reads
 * afterwards.
 */
package com.caldedex.web.pages.help.desk;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.Objetos.GR_Find_Obj;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.caldedex.distribuidor.Quejas;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActionProcessPage extends CALDEDEXCommonCodeUnified{
	
	/**
	 * Text of the duplicate-prospect message; only the DPQ branch sets and uses it.
	 */
	private String mensaje;
	/**
	 * Set by getBusquedaVinPlacas to the prospect of the last matching row; it is read only after
	 * getOpenCumplimiento has run.
	 */
	private String idProspecto;
	/**
	 * Filled only when exactly one VIN/plate match was counted, with the newest qualifying
	 * follow-up of that prospect.
	 */
	private String idSeguimiento;
	/**
	 * Counts matching rows in getBusquedaVinPlacas and is never reset within a request, so a VIN
	 * search followed by a plate search add to the same total. For example, VIN finds 0 and plates
	 * find 2, which gives 2 and opens the list dialog.
	 */
	private int multipleProspectos=0;
	/**
	 * Starts true and is cleared whenever a plate search runs, so the URLs built afterwards pass
	 * an empty VinSearch.
	 */
	private boolean envioVin=true;
	
		
	/**
	 * All the work happens here. With no TipoProceso, or with a value that matches no case, the
	 * response script receives nothing.
	 */
	public ActionProcessPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		if(null != getParameter("TipoProceso") ) {
			// Declared before the switch because Java case labels share one scope; only the RS
			// case assigns it.
			InputTextArea inputTextArea;
			
			switch(getParameter("TipoProceso")) {	
				case "DPQ":/* Duplicado quejas */
					// buscarDuplicados is inherited. When it reports duplicates, UrlReturn is
					// copied into the page before the message so the follow-up GQ submit still
					// carries it.
					if(buscarDuplicados()) {	
						getResponseScript().setControlValue("UrlReturn", getParameter("UrlReturn"));
						// When the system parameter is "1", only the notice is shown and there is
						// no button to go on, so the complaint cannot be registered from here. Any
						// other value adds an Aceptar button that continues to GQ.
						if( "1".equals( getParametroDeSistema("Prospectos", "DuplicadosMismaCartera") ) ) {								
							// Name parts are HTML-escaped because the message is rendered as
							// markup. A missing part comes back null and is concatenated as the
							// text "null".
							mensaje =	"El Prospecto: " + escapeHtml(getParameter("Nombre")) + " " + escapeHtml(getParameter("SegundoNombre")) + " " + escapeHtml(getParameter("Paterno")) + " " + escapeHtml(getParameter("Materno")) + " ya existe en la base de datos.";										
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Prospectos duplicados");
							getResponseScript().addInfo(mensaje);
							getResponseScript().showMessage();
						}
						else{
							mensaje =	"El Prospecto: " + escapeHtml(getParameter("Nombre")) + " " + escapeHtml(getParameter("SegundoNombre")) + " " + escapeHtml(getParameter("Paterno")) + " " + escapeHtml(getParameter("Materno")) + " ya existe en la base de datos. </br></br> ¿Desea continuar con el alta?";										
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Prospectos duplicados");
							getResponseScript().addInfo(mensaje);
							getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("help/desk/action/process.html?TipoProceso=GQ"), false,"");
							getResponseScript().addMessageCancel(getSystemImage("actions/cancel.png"), "Cancelar");
							getResponseScript().showMessage();
							
						}//EndElse - permite duplicados
					}else {
						// When there are no duplicates, the form is sent straight on to the GQ
						// step, so the same field values reach the record-creation code.
						getResponseScript().submit(getURL("help/desk/action/process.html?TipoProceso=GQ"));
					}//EndElse - Genera actividd			
				break;
				case "GQ":/*Proceso para generar Siguiente Actividad y Queja */	
					
					// Both tables point at the dealer database. prospectos is later filled either
					// by a search on IdProspecto or by insertProspecto.
					Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());					
					Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
					/*Si viene IdProspecto se usa el prospecto existente, si no se da de alta uno nuevo */
					if("1".equals(getParameter("Resolver"))) {											
						if(isValidParameter("IdProspecto")) {
							prospectos.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "'");
							
							// The result of insertQueja is not checked here; the parent page is
							// reloaded and this page closed either way.
							insertQueja(prospectos, null);
							
							getResponseScript().reloadRequestDesktopParentPage();
							getResponseScript().closeRequestDesktopPage();
						}else{
							// The prospect must be inserted before the complaint, because
							// insertQueja copies IdProspecto from prospectos. break leaves the
							// switch with the error showing and the page still open.
							if(!insertProspecto(prospectos, seguimientos)) {
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Seguimientos");
								getResponseScript().addError("Error al generar la actividad.");
								getResponseScript().showMessage();
								break;
							}
							// Passing the new follow-up makes insertQueja copy stage and status
							// from its activity detail.
							insertQueja(prospectos, seguimientos);
							
							getResponseScript().reloadRequestDesktopParentPage();
							getResponseScript().closeRequestDesktopPage();
						}						
					}else{							
						if(isValidParameter("IdProspecto")) {	
							 
							prospectos.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "'");
							
							// Runs before isInsertNewSeguimiento, so the explicit setValue calls
							// made there come after whatever this inherited call places in
							// seguimientos.
							initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { seguimientos });
							
							// Three steps run in order: the follow-up insert plus prospect update,
							// then the complaint, then isSeguimientos. Both failure branches show
							// the same text, so the message does not say which step failed.
							if(isInsertNewSeguimiento(seguimientos, prospectos)) {									
								if(insertQueja(prospectos, seguimientos)) {
									/* Se envia a la pantalla de seguimientos */
									isSeguimientos(prospectos, seguimientos, "0", true);	
								}else {
									getResponseScript().cleanMessage();
									getResponseScript().setMessageTitle("Seguimientos");
									getResponseScript().addError("Error al generar la actividad.");
									getResponseScript().showMessage();
								}//EndElse - error al insertar queja
							}else {
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Seguimientos");
								getResponseScript().addError("Error al generar la actividad.");
								getResponseScript().showMessage();
							}//EndElse - error al insertar seguimiento
						}else{						
							if(!insertProspecto(prospectos, seguimientos)) {
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Seguimientos");
								getResponseScript().addError("Error al generar la actividad.");
								getResponseScript().showMessage();
								break;
							}
							
							// The result of insertQueja is again not checked; the page reloads and
							// closes.
							insertQueja(prospectos, seguimientos);
							
							getResponseScript().reloadRequestDesktopParentPage();
							getResponseScript().closeRequestDesktopPage();
						}						
					}//EndElse Insert seguimientos 
					
					
				break;
				case "UA":
				case "UC":	
					
					// UC and UA choose different fixed lists of IdPuesto codes. They are constants
					// built into the SQL text, so they need no escaping.
					String wherePuestos = ("UC".equals(getParameter("TipoProceso")) ? "'PR060','PR061','PR062','PR071','PR072'" : "'PR063'" );
					/* Se carga el perfil dependiendo del tipo de usuario a registrar */
					getResponseScript().setActiveControl("IdPuesto");
					getResponseScript().cleanOptions();
					// The options come from the BDC pool and database, while most other queries
					// here use the server pool and dealer database.
					getResponseScript().addOptions(getBDCPoolName(), "Select IdPuesto, Nombre From " + getBDCDatabaseName() + ".Puestos Where IdPuesto in (" + wherePuestos + ");", "(SELECCIONAR)");
					getResponseScript().setControlValue("IdPuesto", "");
					
					// The agency container is cleared for both types, but only UA refills it, with
					// the distributor relation of the request's IdEjecutivo.
					getResponseScript().cleanContainer("ContinerAgencia");
					if("UA".equals(getParameter("TipoProceso"))) {
						getResponseScript().setContainerContent("ContinerAgencia",  getDistribuidores(getParameter("IdEjecutivo")).getContent());	
					}					
				break;
				case "CCA":
					
					getResponseScript().setActiveControl("IdCategoria");
					getResponseScript().cleanOptions();
					// Only active categories of the chosen department are listed. IdDepartamento
					// goes through sqlValue because it sits inside a quoted literal.
					getResponseScript().addOptions(getServerPoolName(), "Select IdCategoria, Nombre From " + getBrandDatabase() + ".CategoriasDeQuejas Where Activo = 1 And IdDepartamento='" + sqlValue(getParameter("IdDepartamento")) + "';", "(SELECCIONAR)");
					getResponseScript().setControlValue("IdCategoria", "");	
					
				break;
				case "EC":
				case "EA":
					// EC and EA both replace the executive selector that getEscalarQueja placed in
					// this container.
					getResponseScript().cleanContainer("ContainerAsesorAgencia");
											
					if("EA".equals(getParameter("TipoProceso"))) {
						// EA needs a distributor first. The select lists the executives linked to
						// that distributor through the overload of getSentenceDistribuidores that
						// takes no arguments.
						if(isValidParameter("IdDistribuidor")) {
							InputSelect inputSelect = getInputSelect("IdEjecutivoAgencia", "Ejecutivo Agencia", "", getServerPoolName(), getSentenceDistribuidores());
							Layout layoutAgencia = new Layout();
							layoutAgencia.addRow();
							layoutAgencia.addCol();
							layoutAgencia.add(inputSelect);
							getResponseScript().setContainerContent("ContainerAsesorAgencia", layoutAgencia.getContent());							
						}else {
							/*Mensaje para pedir que se seleccione una Agencia.*/
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Quejas");
							getResponseScript().addMessage("Debe seleccionar agencia.");
							getResponseScript().showMessage();
							
							// Redraws the whole escalation block, which also puts the corporate
							// executive list back in ContainerAsesorAgencia.
							getEscalarQueja();
						}//EndElse - Le falta agencia
					}else {
						// EC shows the corporate executives under the same control name
						// IdEjecutivoAgencia, so GQ reads the choice the same way for both
						// targets.
						Layout layoutCorporativo = new Layout();
						layoutCorporativo.addRow();
						layoutCorporativo.addCol();
						layoutCorporativo.add(getEjecutivoCorporativo());
						getResponseScript().setContainerContent("ContainerAsesorAgencia", layoutCorporativo.getContent());
					}
					
				break;
				case "RN": /* Cuando es preguntado si puedo resolverlo solo, se responde que no y se ponen los botones 
				 			para seleccionar a quien se escalara la quejfa*/
					getResponseScript().cleanContainer("ContinerRespuesta");
					// RN replaces the answer area with the escalation choice built by
					// getEscalarQueja.
					getEscalarQueja();
				break;
				case "RS": /*Cuando es preguntado si pueden resolverlo solo, ponemos un campo para capturar como se resolvio*/
					getResponseScript().cleanContainer("ContinerRespuesta");
					// RS puts a free-text answer of up to 1000 characters in place of the
					// escalation block; insertQueja stores it as Respuesta.
					inputTextArea = getInputTextArea("Respuesta", "¿Como lo resolviste?", 1000, "");
					getResponseScript().setContainerContent("ContinerRespuesta", inputTextArea.getContent());									
				break;
				case "SEARCH360":
					// Two system switches decide the search. CambiosAyasa with a phone number
					// takes priority, and otherwise the MDM path runs only when ConfiguracionMDM
					// is enabled.
					boolean ban360=("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM")));
					boolean cambiosAyasa=("1".equals(getParametroDeSistema("Habilitar", "CambiosAyasa")));
					if(cambiosAyasa&&isValidParameter("Telefono0")) {

						// The phone search is loaded into the iframe named IFrame360.
						getResponseScript().navigateTo(getURL("call/manager/llamada/entrante/search.html?searchTelefono=" + getParameter("Telefono0")), CommonConstants.TargetType.IFrame, false, "IFrame360");
					}
					else if(ban360){
						// TipoeMail picks the personal or the office address. Each part is trimmed
						// and joined with "@", so two empty parts give just "@", which the next
						// condition excludes.
						String eMail = getParameterBoolean("TipoeMail") ? getParameter("eMail").trim() + "@" + getParameter("Dominio").trim() : getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim();

						// The MDM lookup needs Nombre, Paterno, and either a phone number or an
						// e-mail that passes checkEmail.
						if( isValidParameter("Nombre") && isValidParameter("Paterno") && (isValidParameter("Telefono0") || (!"@".equals(eMail) && checkEmail(eMail, "")) )) {
							ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
							// Loads the active configurations with TipoUsuario 0. The do/while
							// handles the current row before moveNext, so its body runs at least
							// once.
							configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
							String idMDM ="";
							do {
								// searchMDM is inherited. Only a result of exactly one record
								// navigates; an empty result or several records leave the iframe
								// unchanged for that configuration.
								ArrayList<GR_Find_Obj> arrDatos =  searchMDM(configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password") , configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey") );
								if(null!=arrDatos&&1==arrDatos.size()) {										
									
									// Since the size was checked to be 1, this loop runs once.
									for(int i=0; i<arrDatos.size(); i++) {
										// Configuration and session text values are URL-encoded,
										// while the ids are appended as they are. Token is
										// computed from IdUsuario by getMD5Code.
										String url = "/9.0/workspace/DataMaster.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + encodeUrlParam(getSessionValue("eMail")) + "&email=" + encodeUrlParam(configuracionMDM.getValue("eMail")) + "&pwd=" + encodeUrlParam(configuracionMDM.getValue("Password")) + "&idCl=" + encodeUrlParam(configuracionMDM.getValue("IdCliente")) + "&key=" + encodeUrlParam(configuracionMDM.getValue("SecretKey")) + "&idm=" + arrDatos.get(i).getIdmdm() + "&url=" + encodeUrlParam(getParametroDeSistema("Url", "TokenMDM")) + "&urlapi=" + encodeUrlParam(getParametroDeSistema("Url", "ApiMDM")) + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
									
										getResponseScript().navigateTo(url, CommonConstants.TargetType.IFrame, false, "IFrame360");
										// Each matching configuration overwrites idMDM and
										// navigates again, so the last match wins.
										idMDM=arrDatos.get(i).getIdmdm();	
									}								
								}else {									
									getResponseScript();
								}
							} while (configuracionMDM.moveNext());
							// An empty idMDM means no configuration returned a single match.
							// Otherwise the local prospect linked to that MDM id, if any, is
							// written into the IdProspecto control.
							if(!idMDM.isEmpty()) {	
								ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds( getDatasource(getServerPoolName()), getDealerDatabase());
								prospectosMDMIds.search("IdMDM='" + idMDM + "'");
								if(!prospectosMDMIds.isEmpty( "IdMDM" )) {
									getResponseScript().setControlValue("IdProspecto", prospectosMDMIds.getValue("IdProspecto"));
								}
							}
						}else if(isValidParameter("Telefono0")) {
							getResponseScript().navigateTo(getURL("call/manager/llamada/entrante/search.html?searchTelefono=" + getParameter("Telefono0")), CommonConstants.TargetType.IFrame, false, "IFrame360");
						}else if((isValidParameter("VinSearch") && getParameter("VinSearch").length()>=17)||(isValidParameter("PlacasSearch") && !"SINPLACAS".equals(getParameter("PlacasSearch").toUpperCase()))) {
							// Must run before the fields below are read, because it fills
							// idProspecto, idSeguimiento, multipleProspectos and envioVin.
							boolean cambiosAyasaCumplimiento=getOpenCumplimiento();
							if(cambiosAyasaCumplimiento) {
								// More than one counted match opens the list dialog instead of a
								// single prospect.
								if(multipleProspectos>1) {
									getResponseScript().hideModalDialog();
									getResponseScript().openModalDialog("Lista de clientes", getURL("multi/seguimiento/modal.html?Tipo=LISTAPROSPV&"+"VinSearch="+(envioVin?getParameter("VinSearch"):"")+"&PlacasSearch="+getParameter("PlacasSearch")), 800, 450);
								}
								else {
									// ban is true only after at least one match was counted and
									// the count is not above 1, so the count is exactly 1 and
									// idProspecto and idSeguimiento were both set.
									Prospectos prospectos2 = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
									prospectos2.search("IdProspecto='" + idProspecto + "'");

									// Opens the prospect's follow-up screen titled with the full
									// name, passing the found ids plus the request's return and
									// filter parameters. VinSearch is sent empty when the match
									// came from plates.
									getResponseScript().openDesktopPage(prospectos2.getNombreCompleto(), getURL("multi/seguimientos.html?IdSeguimiento="+idSeguimiento+"&PantallaWhats="+getParameter("PantallaWhats") + "&TipoDePantalla=" + getParameter("TipoDePantalla") + "&IdProspecto=" + idProspecto + "&IdEjecutivoFilter=" + getParameter("IdEjecutivoFilter") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&recepcion=" + getParameterBoolean("recepcion")+"&VinSearch="+(envioVin?getParameter("VinSearch"):"")), true, false,  getUrlValidacionCumplimiento(), true);
								}
							}
							else
								getResponseScript().navigateTo(getURL("call/manager/llamada/entrante/search.html?VinSearch=" + getParameter("VinSearch")+"&PlacasSearch="+getParameter("PlacasSearch")), CommonConstants.TargetType.IFrame, false, "IFrame360");
						}else {
							getResponseScript();
						}
					}else {
						getResponseScript();
					}
				break;
			}
		}			
	}//EndFunction
	
	/**
	 * When both a VIN and plates are given, the VIN is searched first and plates only if it fails.
	 * For example, a 17-character VIN with no match and plates with one match gives true with
	 * envioVin false.
	 */
	private boolean getOpenCumplimiento() {
		boolean ban = false;
		// Same entry test as the caller's, so this method returns false when neither search value
		// qualifies.
		if(((isValidParameter("VinSearch") && getParameter("VinSearch").length()>=17)||(isValidParameter("PlacasSearch") && !"SINPLACAS".equals(getParameter("PlacasSearch").toUpperCase()))) ) {
			 if((isValidParameter("VinSearch") && getParameter("VinSearch").length()>=17)&&(isValidParameter("PlacasSearch") && !"SINPLACAS".equals(getParameter("PlacasSearch").toUpperCase())) ) {
				 ban=getBusquedaVinPlacas("V", getParameter("VinSearch"));
				 if(!ban) {
					 ban=getBusquedaVinPlacas("P", getParameter("PlacasSearch"));
					 envioVin=false;
				 }
			 }
			 else if((isValidParameter("VinSearch") && getParameter("VinSearch").length()>=17)) {
					 ban=getBusquedaVinPlacas("V", getParameter("VinSearch"));
			 }
			 else if((isValidParameter("PlacasSearch") && !"SINPLACAS".equals(getParameter("PlacasSearch").toUpperCase())) ) {
				 ban=getBusquedaVinPlacas("P", getParameter("PlacasSearch"));
				 envioVin=false;
			 }
		}
		return ban;
	}
	
	/**
	 * tipo "V" matches the vin column or "Vin: value" inside Observaciones; any other tipo matches
	 * "Placas: value" inside Observaciones. A row counts only when its prospect has a qualifying
	 * follow-up. The result is true when the shared counter was raised and, if the count is 1, a
	 * follow-up id was captured.
	 */
	private boolean getBusquedaVinPlacas(String tipo, String value) {
		boolean success = false;
		String and=("V".equals(tipo)?"and (a.vin='"+sqlValue(value)+"' or a.Observaciones like '%Vin: "+sqlValue(value)+"%')":"and (a.Observaciones like '%Placas: "+sqlValue(value)+"%')");
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		// Joins survey answers in the dealer database with surveys in the brand database on
		// IdEncuesta; the condition built above restricts the rows.
		if(connectionManager.executeQuery("select a.IdProspecto "+
	            " from "+getDealerDatabase()+".encuestasprospectos a "+
	           ","+getBrandDatabase()+".encuestas b "+
	           "where a.IdEncuesta=b.IdEncuesta "+and)){
					while(connectionManager.next()) {
						// The count is per joined row, not per distinct prospect, so one prospect
						// qualifying through two surveys counts 2 and leads to the list dialog.
						String idEncontrado=connectionManager.getString("a.IdProspecto");
						Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
						// A follow-up qualifies when its activity detail has uso 73, its Cumplida
						// year is 1900, and it was programmed within the last 120 days. Only the
						// newest one is fetched.
						seguimientos.search("IdProspecto='"+idEncontrado+"' And IdTipoActividadDetalle in (select IdTipoActividadDetalle from "+dataBaseConfiguration("marca", true)+".TipoActividadDetalle where uso in (73)) And Year(Cumplida)=1900 And Programada >= CURDATE() - INTERVAL 120 DAY order by programada desc limit 1");
						if(!seguimientos.isEmpty()) {
							idProspecto=idEncontrado;
							multipleProspectos++;
							success=true;
						}
					}
		}
		// The connection is closed whether or not the query ran.
		connectionManager.close();
		// With exactly one counted match, the same query is run again to capture idseguimiento. If
		// it comes back empty, the result turns false even though a match was counted.
		if(multipleProspectos==1) {
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimientos.search("IdProspecto='"+idProspecto+"' And IdTipoActividadDetalle in (select IdTipoActividadDetalle from "+dataBaseConfiguration("marca", true)+".TipoActividadDetalle where uso in (73)) And Year(Cumplida)=1900 And Programada >= CURDATE() - INTERVAL 120 DAY order by programada desc limit 1");
			if(!seguimientos.isEmpty()) {
				idSeguimiento=seguimientos.getValue("idseguimiento");
				success=true;
			}else
				success=false;			
		}
		return success;
	}
	
	/**
	 * Builds the escalation block for ContinerRespuesta. Two radio options, Corporativo "1" and
	 * Agencia "0", submit back to this page as EC or EA. Next to them is ContainerAsesorAgencia,
	 * preloaded with the corporate executive list; that container id must match the one EC/EA
	 * clean and refill.
	 */
	private void getEscalarQueja() {
		Layout layoutQueja = new Layout();
		layoutQueja.addRow();
		layoutQueja.addCol("30%");
		InputOptions inputOptions = getInputOptions("Escalar", "Se escala a:",  2,  "");
		inputOptions.addOption("1" , "Corporativo").submit("onclick", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "EC");
		inputOptions.addOption("0", "Agencia").submit("onclick", getURL("help/desk/action/process.html"), false).addParameter("TipoProceso", "EA");
		layoutQueja.add(inputOptions);
		
		layoutQueja.addCol("70%");
		layoutQueja.addRow();
		
		DisplayContainer displayContainer = new DisplayContainer("ContainerAsesorAgencia");
		displayContainer.add(getEjecutivoCorporativo());
		
		layoutQueja.addCol("40%");
		layoutQueja.add(displayContainer);
		
		layoutQueja.addCol("60%");
		getResponseScript().setContainerContent("ContinerRespuesta",  layoutQueja.getContent());	
	}//EndFunction
	
	/**
	 * Active executives from the BDC pool with three fixed position codes, labelled by name and
	 * surnames joined with spaces.
	 */
	private InputSelect getEjecutivoCorporativo() {
		return getInputSelect("IdEjecutivoAgencia", "Ejecutivo Agencia", "", getBDCPoolName(), "SELECT IdEjecutivo, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As Ejecutivo FROM sicopbdc.ejecutivos a where IdPuesto in ('PR060','PR061','PR062') And Activo=1;");
	}//EndFunction
	
	/* Load ejecutivo distribuidores */
	protected InputRelation getDistribuidores(String IdUsuario) {
		// The left list holds the brand's distributors not yet assigned to the executive, and the
		// right list those already assigned; both come from the same query with the membership
		// test flipped.
		InputRelation InputRelation = new InputRelation("ColumnsDistribuidoresQuery", "Distribuidores disponibles", "Distribuidores asignadas", false);
		
		InputRelation.addSourceOptions(getServerPoolName(), getSentenceDistribuidores(IdUsuario, false));
		InputRelation.addDestinyOptions(getServerPoolName(), getSentenceDistribuidores(IdUsuario, true));
		
		return InputRelation;
	}//EndFunction
	
	/**
	 * b true selects the assigned distributors (In), and false selects the unassigned ones (Not
	 * In). Both the executive id and the session brand are escaped.
	 */
	private String getSentenceDistribuidores(String IdEjecutivo, boolean b) {
		String i = " Not In ";
		
		if( b ) {
			i = " In ";
		}
		
		return "Select \n" + 
					"    IdDistribuidor, Nombre\n" + 
					"From\n" + 
					"    sicopdb.distribuidores \n" + 
					"Where\n" + 
					"    IdDistribuidor " + i + " (Select \n" + 
					"            IdDistribuidor\n" + 
					"        From\n" + 
					"            " + getDealerDatabase() + ".EjecutivosDistribuidores \n" + 
					"        Where\n" + 
					"            IdEjecutivo = '" + sqlValue(IdEjecutivo) + "') And idmarca='"+sqlValue(getSessionValue("IdMarca"))+"'\n";//Se limita el query por la marca
	}//EndFunction
	
	/**
	 * Lists the executives linked to the request's IdDistribuidor. i is always " In " in this
	 * overload.
	 */
	private String getSentenceDistribuidores() {
		String i = " In ";
		
		return "Select \n" + 
					"    IdEjecutivo, Nombre\n" + 
					"From\n" + 
					"    " + getDealerDatabase() + ".Ejecutivos \n" + 
					"Where\n" + 
					"    IdEjecutivo " + i + " (Select \n" + 
					"            IdEjecutivo\n" + 
					"        From\n" + 
					"            " + getDealerDatabase() + ".EjecutivosDistribuidores \n" + 
					"        Where\n" + 
					"            IdDistribuidor = '" + sqlValue(getParameter("IdDistribuidor")) + "') \n";
	}//EndFunction
	
	/* Inserta el Seguimiento solicitado*/
	private boolean isInsertNewSeguimiento(Seguimientos seguimientos, Prospectos prospectos) {

		// Takes the newest active business-type row of the prospect and falls back to the newest
		// row in any state when none is active. Its IdProceso is copied into the follow-up below.
		ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());		
		prospectosTipoDeNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' And Activo = 1 " , " Registro Desc Limit 1");
		if( prospectosTipoDeNegocio.isEmpty() ) {
			prospectosTipoDeNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' " , " Registro Desc Limit 1");
		}

		prospectosTipoDeNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		// These inherited calls run before the follow-up is filled; IdProceso is read from
		// prospectosTipoDeNegocio after them.
		getInsertUpdateProspectosTipoProductoDeInteres(prospectosTipoDeNegocio	, 0);
		getActualizaProceso(prospectos.getValue("IdProspecto"), 3);

		
		// Seguimientos
		seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta") );			
		seguimientos.setValue("IdProceso", prospectosTipoDeNegocio.getValue("IdProceso"));
		seguimientos.setValue("Tipo", "N");
		
		// Request values overwrite the prospect's vehicle fields first, and those fields are then
		// copied to the follow-up, so the two agree.
		if(isValidParameter("IdAuto") ) {
			prospectos.setValue("IdAuto", getParameter("IdAuto"));
		}
		if(isValidParameter("Modelo") ) {
			prospectos.setValue("Modelo", getParameter("Modelo"));
		}
		if(isValidParameter("IdProducto") ) {
			prospectos.setValue("IdProducto", getParameter("IdProducto"));
		}
		if(isValidParameter("IdColor") ) {
			prospectos.setValue("IdColor", getParameter("IdColor"));
		}
		
		seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
		seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
		seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
		seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
		seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("IdStatus", getParameter("IdStatus"));
		seguimientos.setValue("IdSubStatus", getParameter("IdSubStatus"));		
		
		seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
		seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
		
		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
		// With no Observaciones, the follow-up is stored as already fulfilled: Cumplida is now and
		// a fixed fulfilment note is set. With observations it stays open. Programada is now in
		// both cases.
		if( isValidParameter("Observaciones") ) {
			seguimientos.setValue("Observaciones", getParameter("Observaciones") );			
		}else { 
			seguimientos.setValue("Observaciones", getParameter("Observaciones") );
			seguimientos.setValue("ObservacionesCumplimiento", "Seguimiento para rechazo");
			seguimientos.setValue("Cumplida", getCurrentSQLDateTime() );
		}			
		seguimientos.setValue("Programada", getCurrentSQLDateTime() );
		
		// The owner is the executive chosen in the EC/EA selector.
		seguimientos.setValue("IdPropietario", getParameter("IdEjecutivoAgencia"));
		seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
		
		seguimientos.setValue("Sincronizado", false);
		
		seguimientos.setValue("Origen", 1);
		/*Programar nuevos avisos*/		
		initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
		
		// Marks the prospect active again as part of the same save.
		prospectos.setValue("Inactivo", 0);
		
		// Because && short-circuits, the prospect is updated only after the follow-up insert
		// succeeds.
		return ( seguimientos.insert() && prospectos.update() ); 			
	}//EndFunction

	/* Insert Queja */
	private boolean insertQueja(Prospectos prospectos, Seguimientos seguimientos ){
		Quejas queja = new Quejas(getDatasource(getServerPoolName()), getDealerDatabase());
		
		// Applies the inherited request initialisation first; the explicit setValue calls below
		// then set their columns.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { queja });
		
		queja.setValue("IdDistribuidor", getParameter("IdDistribuidor"));
		queja.setValue("IdDepartamento", getParameter("IdDepartamento"));	
		
		queja.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		
		// The product lookup uses the brand database unless the session enables multibrand or
		// seminuevos, in which case it uses the corporate seminuevos catalog. IdMarca, IdAuto and
		// IdProducto come from that product row, while Modelo comes from the request.
		Productos producto= new Productos(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos")?getBrandDatabase():getCorporateCatalogsSeminuevos()));
		producto.search("IdProducto='" + sqlValue(getParameter("IdProducto")) + "'");	

		queja.setValue("IdMarca", producto.getValue("IdMarca"));
		queja.setValue("IdAuto", producto.getValue("IdAuto"));
		queja.setValue("Modelo", getParameter("Modelo"));			
		queja.setValue("IdProducto", producto.getValue("IdProducto"));	
		
			
		queja.setValue("Descripcion", getParameter("Descripcion"));
		queja.setValue("Observaciones", getParameter("Observaciones"));
		queja.setValue("IdCategoria", getParameter("IdCategoria"));
			
		// With no follow-up (the Resolver path for an existing prospect), stage and status are not
		// set here.
		if(null != seguimientos) {							
			TipoActividadDetalle typeDetalle = new  TipoActividadDetalle(getDatasource(getServerPoolName()), dataBaseConfiguration());
			typeDetalle.search("IdTipoActividadDetalle='" + sqlValue(seguimientos.getValue("IdTipoActividadDetalle")) + "'");
				
			queja.setValue("IdEtapa", typeDetalle.getValue("IdEtapa") );
			queja.setValue("IdStatus", typeDetalle.getValue("IdStatus"));
			queja.setValue("IdSubstatus", typeDetalle.getValue("IdSubstatus"));			
		}
		
		// Stores the same IdEjecutivoAgencia value that becomes the owner of new prospects and
		// follow-ups.
		queja.setValue("IdEjecutivoAEscalar", getParameter("IdEjecutivoAgencia"));
			
		queja.setValue("Respuesta", getParameter("Respuesta"));		
		
		return queja.insert();
		
	}//EndFunction
	
	/**
	 * Fills three rows and inserts them in order: prospect, business type, follow-up. The
	 * business-type and follow-up rows read IdProspecto from prospectos before its insert runs, so
	 * they rely on the value initProspectosInsert places in the new row.
	 */
	private boolean insertProspecto(Prospectos prospectos, Seguimientos seguimientos) {
		prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
		prospectos.setReferenceDatabase(getBrandDatabase());
		seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
		
		ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosTipoDeNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		
		// A second response helper built on the same request and response, used only to initialise
		// the prospect row.
		CALDEDEXCommonResponse cOPCommonResponse = new CALDEDEXCommonResponse(request, response);
		
		prospectos.addRow();
		cOPCommonResponse.initProspectosInsert(prospectos, true);
		
		prospectos.setValue("IdPropietario", getParameter("IdEjecutivoAgencia"));
		prospectos.setValue("IdStatus", getParameter("IdStatus"));
		prospectos.setValue("IdSubStatus", getParameter("IdSubStatus"));
		
		// Prospectos Tipo de Negocio
		prospectosTipoDeNegocio.addRow();
		prospectosTipoDeNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		prospectosTipoDeNegocio.setValue("IdTipoNegocio", (isValidParameter("IdTipoNegocio") ) ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
		prospectosTipoDeNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
		prospectosTipoDeNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
		prospectosTipoDeNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
		prospectosTipoDeNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
		
		if( getParameterBoolean("recepcionNew") ) {
			// With recepcionNew, a first-contact value of 1 maps to the Sala parameter and any
			// other value to Telefonico; otherwise the raw request value is stored.
			prospectosTipoDeNegocio.setValue("IdTipoPrimerContacto", ( getParameterInteger("IdTipoPrimerContacto") == 1 ? getParametroDeSistema("Recepcion", "Sala") : getParametroDeSistema("Recepcion", "Telefonico") ) );
		}else {
			prospectosTipoDeNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));			
		}
		
		if(prospectos.isValid("IdAuto")) {
			// IdMarca is the first three characters of IdAuto, for example "ABC123" gives "ABC". A
			// valid IdAuto shorter than three characters would make substring throw.
			prospectosTipoDeNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
		}
		
		prospectosTipoDeNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
		prospectosTipoDeNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
		prospectosTipoDeNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
		prospectosTipoDeNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
		if( getParameterBoolean("recepcionNew") ) {
			prospectosTipoDeNegocio.setValue("Visitas", "1");
		}
		
		// Origen is 1 on mobile and 20 for profile "20"; in every other case it is left unset.
		if("1".equals(getIsMobile())){
			prospectosTipoDeNegocio.setValue("Origen", 1);
		}else {
			if("20".equals(getSessionValue("IdPerfil"))) {
				prospectosTipoDeNegocio.setValue("Origen", 20);
			}
		}		
		prospectosTipoDeNegocio.setValue("Lead", prospectos.getValue("Lead"));
	
		// Seguimiento
		seguimientos.addRow();
		
		// Owner, modifier and creator all take the IdPropietario set on the prospect above.
		seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		// IdStatus is written twice; the request value two lines down is the one kept.
		seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
		seguimientos.setValue("IdSubstatus", getParameter("IdSubstatus"));
		seguimientos.setValue("IdStatus", getParameter("IdStatus"));
		seguimientos.setValue("IdSubStatus", getParameter("IdSubStatus"));
		seguimientos.setValue("IdTipoActividad", getParameter("IdTipoActividad"));
		seguimientos.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
		seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
		seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
		seguimientos.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
		seguimientos.setValue("IdFuente", getParameter("IdFuente"));
		seguimientos.setValue("IdSubcampana", getParameter("IdSubcampana"));
		seguimientos.setValue("Observaciones", getParameter("ObservacionesSeguimiento"));	
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));		
		seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));		
		seguimientos.setValue("IdProceso", prospectosTipoDeNegocio.getValue("IdProceso"));
		seguimientos.setValue("Origen", 1);	
		
		// getProgramada must run before initSeguimientosAviso, which reads the Programada it sets.
		getProgramada(seguimientos);		
		initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));
		
		seguimientos.setValue("IdTipoNegocio", (isValidParameter("IdTipoNegocio") ) ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
		
		// Short-circuit order: the business-type row is inserted only after the prospect, and the
		// follow-up only after both.
		return ( prospectos.insert() && prospectosTipoDeNegocio.insert() && seguimientos.insert() );					
	}//EndFunction
	
	private void getProgramada(Seguimientos seguimientos) {
		// Profile 7 always gets the current time with seconds ":00". Other profiles use the posted
		// Year/Month/Day Hour:Minute when the Programada date validates, or else the current time
		// without seconds.
		switch( getSessionInteger("IdPerfil"))  {
		case 7:
			seguimientos.setValue("Programada", getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute() + ":00" );
		break;
		default:
			if(isValidDateParameter("Programada")) {
				seguimientos.setValue("Programada", getParameter("ProgramadaYear")  + "/" + getParameter("ProgramadaMonth")  + "/" + getParameter("ProgramadaDay")  + " " + getParameter("ProgramadaHour")  + ":" + getParameter("ProgramadaMinute") );
			}else {
				seguimientos.setValue("Programada", getCurrentYear()  + "/" + getCurrentMonth()  + "/" + getCurrentDay()  + " " + getCurrentHour24()  + ":" + getCurrentMinute() );
			}			
		break;
		}		
	}//EndFunction
	
	/* Escapa un valor para usarlo dentro de una literal SQL entre comillas simples */
	private static String sqlValue(String value) {
		// Null passes through. Backslashes are doubled and single quotes doubled, so a'b becomes
		// a''b and stays inside a quoted SQL literal.
		if(null == value) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}//EndFunction
	
	/* Escapa un valor para mostrarlo dentro de HTML */
	private static String escapeHtml(String value) {
		// Null passes through. "&" is replaced first so the entities added afterwards are not
		// escaped again; for example "<b>" becomes "&lt;b&gt;".
		if(null == value) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}//EndFunction

	// Encodes a value for use as a query string parameter
	private static String encodeUrlParam(String value) {
		// String.valueOf turns null into the text "null" before encoding. Form encoding gives "a
		// b&c" as "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}
}//EndClass
