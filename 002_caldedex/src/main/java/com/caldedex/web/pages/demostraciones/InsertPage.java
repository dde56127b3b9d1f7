/*
 * Schedules a demonstration for a prospect by writing a follow-up record and a demonstration
 * record, and, when asked, marks it done at once. The constructor does all the work in order: it
 * loads the prospect and its business-type row, settles the status, substatus and activity detail,
 * and fills the follow-up, which it then inserts or updates. After that it fills and inserts the
 * demonstration and picks the browser script to send back. setDatosDemostracion resolves the
 * vehicle from the VIN and leaves its model in the modelo field, which the completion branch reads
 * later in the same request. Every failed step ends in an error message rather than navigation.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page object built for one request; all reads, writes and response scripts happen inside the
 * constructor.
 */
public class InsertPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Model of the demo vehicle, filled by setDatosDemostracion and used only for the disposition
	 * text when the demonstration is completed in this request.
	 */
	private String modelo = "";
	
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Without IdProspecto nothing is read or written; only the message in the final else is
		// shown.
		if(this.isValidParameter("IdProspecto")) {
			Demostraciones demostraciones = new Demostraciones(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
			Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
			// escapeSqlValue doubles quotes and backslashes before the id is placed inside the
			// quoted filter.
			prospectos.search("IdProspecto='" + this.escapeSqlValue(this.getParameter("IdProspecto")) + "'");

			Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());

			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
			tipoNegocio.search("IdProspecto='" + this.escapeSqlValue(this.getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
				if(tipoNegocio.isEmpty()) {
					tipoNegocio.search("IdProspecto='" + this.escapeSqlValue(this.getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
				}
			tipoNegocio.setTimeZone(this.getSessionValue("ZonaHoraria"));

			// Prospects coming from another database get follow-up ids prefixed with "D"
			if(!prospectos.isEmpty("IdOrigen")){
				// All three checks must pass, so a prospect whose IdOrigen equals the session
				// IdBaseDeDatos keeps unprefixed follow-up ids.
				if(!"000000".equals(prospectos.getValue("IdOrigen"))) {
					if(!this.getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
						seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
					}
				}
			}

			// Becomes false only in multi-follow-up mode when an open follow-up with the same
			// activity detail already exists; that row is then updated instead of a new one being
			// inserted.
			boolean	insert = true;

			boolean banMultiseguimiento = this.isMultiSeguimiento();

			String idTipoActividadDetalle ="";
			String idTipoActividad ="";

			TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(this.getDatasource(this.dataBaseConfiguration("pool", false)),
							this.dataBaseConfiguration("marca", true));
			// Reads the Uso = 4 detail limited by the prospect's brand clause; its IdStatus is
			// used only in multi-follow-up mode, otherwise the Status/Demostraciones system
			// parameter applies.
			tipoActividadDetalle.search(" Uso = 4 "+ getMarcaProspecto());

			String idStatus =	((banMultiseguimiento)?tipoActividadDetalle.getValue("IdStatus"):this.getParametroDeSistema("Status", "Demostraciones"));
			String idSubStatus = tipoActividadDetalle.getValue("IdSubstatus");

			// If no such detail exists, TipoActividadDetalleStatus is asked to provide it and the
			// search is repeated; only idSubStatus is refreshed here, while the multi-follow-up
			// block below re-reads both values from the new row.
			if(tipoActividadDetalle.isEmpty()) {
				TipoActividadDetalleStatus detalleStatus = new TipoActividadDetalleStatus(request, response);
				detalleStatus.getTipoActividadDetalleData("Demostracion", "Demostracion", 4, this.getSessionValue("Marca"), prospectos.getValue("IdProspecto"), this.getSessionValue("IdMarca"));
				tipoActividadDetalle = new TipoActividadDetalle(this.getDatasource(this.dataBaseConfiguration("pool", false)),
						this.dataBaseConfiguration("marca", true));
				tipoActividadDetalle.search(" Uso = 4 "+ getMarcaProspecto());
				idSubStatus = tipoActividadDetalle.getValue("IdSubstatus");
			}

			if (banMultiseguimiento) {
				Status status = new Status(this.getDatasource(this.getServerPoolName()), this.getBrandDatabase());
				status.search("IdStatus='"+tipoActividadDetalle.getValue("IdStatus")+"'");
				idTipoActividadDetalle = tipoActividadDetalle.getValue("IdTipoActividadDetalle");
				idTipoActividad = tipoActividadDetalle.getValue("IdTipoActividad");
				// When the detail's status has Tipo "X", the prospect keeps the status and
				// substatus of its latest follow-up; otherwise the detail's own pair is used.
				if("X".equals(status.getValue("Tipo"))) {
					Seguimientos s = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
					s.search("IdProspecto='" + this.escapeSqlValue(this.getParameter("IdProspecto")) + "'", "Registro DESC Limit 1");
					idStatus =s.getValue("IdStatus");
					idSubStatus =s.getValue("IdSubstatus");
				}else {
					idStatus =tipoActividadDetalle.getValue("IdStatus");
					idSubStatus =tipoActividadDetalle.getValue("IdSubstatus");
				}
			}

			if(banMultiseguimiento) {
				// Looks for the prospect's most recently programmed follow-up with this activity
				// detail and a Cumplida year of 1900; if one is found it stays loaded in
				// seguimientos and is updated further down.
				seguimientos.search("IdProspecto='"+ prospectos.getValue("IdProspecto") +"' And Year(Cumplida)=1900"
						+ " And IdTipoActividadDetalle='"+ idTipoActividadDetalle +"'", "Programada DESC Limit 1");
				if(!seguimientos.isEmpty()) {
					insert = false;
				}
			}

			if(insert) {
				// Only a new follow-up is initialised from the request; on the reuse path the
				// loaded row keeps its IdSeguimiento, and the setValue calls below overwrite its
				// fields.
				this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {seguimientos});
			}

			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			// fecha, taken from dateSearch, becomes both the follow-up's Programada and the
			// demonstration's Fecha.
			String 	idEjecutivo	 = this.getSessionValue("IdUsuario"),
					fecha		 = this.getParameter("dateSearch");

			seguimientos.setValue("Flotilla", this.getSessionBoolean("HabilitarFlotillas"));
			seguimientos.setValue("IdContacto",		prospectos.getValue("IdProspecto"));
			seguimientos.setValue("Contacto",		prospectos.getNombreCompleto());
			seguimientos.setValue("Programada",		fecha);
			seguimientos.setValue("Observaciones",	this.getParameter("Observaciones"));
			seguimientos.setValue("IdProspecto",	prospectos.getValue("IdProspecto"));

			if(this.getSessionInteger("IdPerfil") == 1) {
				if(this.isValidParameter("IdEjecutivoAsignado")) {
					prospectos.setValue("IdPropietario",	prospectos.getValue("IdPropietario"));
					seguimientos.setValue("IdPropietario",	this.getParameter("IdEjecutivoAsignado"));
				}else {
					seguimientos.setValue("IdPropietario",	prospectos.getValue("IdPropietario"));
				}
			}else {
				seguimientos.setValue("IdPropietario",	prospectos.getValue("IdPropietario"));
			}

			seguimientos.setValue("IdCreado",		this.getSessionValue("IdUsuario"));
			seguimientos.setValue("IdModificado",	this.getSessionValue("IdUsuario"));


			if(this.isValidParameter("IdTipoActividad")) {
				seguimientos.setValue("IdTipoActividad",			this.getParameter("IdTipoActividad"));
			}else {
				seguimientos.setValue("IdTipoActividad",			this.getParametroDeSistema("Demostraciones", "TipoActividad"));
			}


			prospectos.setValue("IdStatus", idStatus);
			prospectos.setValue("IdSubstatus", idSubStatus);

			seguimientos.setValue("IdStatus", idStatus);
			seguimientos.setValue("IdSubstatus", idSubStatus);

			if(this.isValidParameter("IdTipoActividad")) {
				seguimientos.setValue("IdTipoActividadDetalle",		this.getParameter("IdTipoActividadDetalle"));
			}else {
				if(banMultiseguimiento) {
					seguimientos.setValue("IdTipoActividadDetalle",		idTipoActividadDetalle);
					seguimientos.setValue("IdTipoActividad",		idTipoActividad);
				}else {
					seguimientos.setValue("IdTipoActividadDetalle",		this.getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
				}
			}
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("Tipo",		"N");
			seguimientos.setValue("Sincronizado", false);

			// Aviso is off only when the parameter equals "0" (case-insensitive compare); any
			// other value, empty included, turns it on.
			if(this.getParametroDeSistema("Seguimientos", "Aviso").equalsIgnoreCase("0")) {
				seguimientos.setValue("Aviso", false);
			}else {
				seguimientos.setValue("Aviso", true);
			}

			seguimientos.setValue("MinutosAviso",	this.getParameterInteger("MinutosAviso"));

			tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));

			// Request fields are loaded first, so the explicit setValue calls that follow take
			// precedence over them.
			this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {demostraciones});
			demostraciones.setValue("NoMotor",				this.getParameter("VIN"));
			// Runs after the request load because it overwrites IdAuto and IdProducto, and before
			// the completion branch, which reads modelo.
			this.setDatosDemostracion(demostraciones, this.getParameter("VIN"));
			demostraciones.setValue("Licencia",				this.getParameter("Licencia"));
			demostraciones.setValue("IdRuta",				this.getParameter("IdRuta"));
			demostraciones.setValue("Fecha",				fecha);
			// Executive precedence: IdEjecutivoFilter, then IdEjecutivo, then the session user;
			// IdCreado is always the session user.
			if(this.isValidParameter("IdEjecutivoFilter")) {
				demostraciones.setValue("IdEjecutivo",		this.getParameter("IdEjecutivoFilter"));
			}else {
				if(this.isValidParameter("IdEjecutivo")) {
					demostraciones.setValue("IdEjecutivo",		this.getParameter("IdEjecutivo"));
				}else {
					demostraciones.setValue("IdEjecutivo",		idEjecutivo);
				}
			}
			demostraciones.setValue("IdCreado",				idEjecutivo);
			// A new demonstration starts with Status "0"; it is set to "1" only when CumplirDemo
			// is requested.
			demostraciones.setValue("Status",				"0");
			demostraciones.setValue("Sincronizado",			false);
			demostraciones.setValue("Placas",				this.getParameter("Placas"));

			seguimientos.setValue("IdTipoNegocio",		this.getParametroDeSistema("TipoNegocio", "Venta"));

			boolean 	horaValidada = true;

			// Times are read and checked only for country PE with CotizacionPeru/HabilitarCase =
			// "1"; otherwise horaValidada stays true and HrInicio/HrFin are not set here.
			if(this.getSessionValue("IdPais").equalsIgnoreCase("PE")){
				if(this.getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")) {

					// Built from the raw parameters with no padding, e.g. hour 9 and minute 30
					// give "9:30:00".
					String 	horaInicio = this.getParameter("HrInicioHour") +":"+  this.getParameter("HrInicioMinute") + ":00" ,
							horaFin = this.getParameter("HrFinHour") +":"+  this.getParameter("HrFinMinute") + ":00";

					demostraciones.setValue("HrInicio", horaInicio);
					demostraciones.setValue("HrFin", horaFin);

					// Both calendars start from the current instant, so only the hour and minute
					// set below differ; e.g. start 10:00 and end 09:45 makes the start later, and
					// horaValidada becomes false.
					Calendar 	horaFinValidar 		= Calendar.getInstance(),
							horaInicioValidar 	= Calendar.getInstance();

					horaFinValidar.set(Calendar.HOUR_OF_DAY, this.getParameterInteger("HrFinHour"));
					horaFinValidar.set(Calendar.MINUTE, this.getParameterInteger("HrFinMinute"));

					horaInicioValidar.set(Calendar.HOUR_OF_DAY, this.getParameterInteger("HrInicioHour"));
					horaInicioValidar.set(Calendar.MINUTE, this.getParameterInteger("HrInicioMinute"));

					if(horaInicioValidar.after(horaFinValidar)) {
						horaValidada = false;
					}
				}
			}

			boolean banInsert;
			if (!horaValidada) {
				banInsert = true;
			} else if (insert) {
				// A new follow-up is saved, then BPM review and disposition "58" are sent with the
				// new IdSeguimiento; the prospect id and Programada date also go into the
				// disposition.
				banInsert = seguimientos.insert(false);

				ResponseBPM bPM = new ResponseBPM(request, response);
				bPM.bpmReview(seguimientos.getValue("IdSeguimiento"), "0");
				SendDispositionObject dispositionObject = new SendDispositionObject();
				dispositionObject.setIdProspecto(seguimientos.getValue("IdProspecto"));
				dispositionObject.setIdseguimiento(seguimientos.getValue("IdSeguimiento"));
				dispositionObject.setFecha(seguimientos.getValue("Programada"));
				sendDispoMW(dispositionObject, "58");


			}else {
				// The reused follow-up is updated, with no BPM review and no disposition.
				banInsert = seguimientos.update(false);
			}

			if(banInsert) {

				demostraciones.setValue("KmFin",				this.getParameter("KmFin"));
				demostraciones.setValue("KmInicio",				this.getParameter("KmInicio"));

				// The link to the follow-up is set only now, after the insert or update above has
				// run.
				demostraciones.setValue("IdSeguimiento",		seguimientos.getValue("IdSeguimiento"));
				demostraciones.setValue("IdModificado",			this.getSessionValue("IdUsuario"));

				demostraciones.setValue("IdStatus",				prospectos.getValue("IdStatus"));
				demostraciones.setValue("IdSubcampana",			prospectos.getValue("IdSubcampana"));
				demostraciones.setValue("IdFuente",				prospectos.getValue("IdFuente"));
				demostraciones.setValue("IdTipoDeCierre",		prospectos.getValue("IdTipoDeCierre"));
				demostraciones.setValue("IdTipoDeCompra",		prospectos.getValue("IdTipoDeCompra"));
				demostraciones.setValue("IdTipoDeVenta",		prospectos.getValue("IdTipoDeVenta"));
				demostraciones.setValue("Folio",				this.getFolio("Demostraciones", "Folio", null, 20));

				// False here only when the PE hour check failed.
				if(horaValidada) {

					if(demostraciones.insert(false)) {

						boolean	banScript;
						// CumplirObjetivo "0" hides the modal and sets banScript true, which
						// suppresses the default closing scripts later; otherwise
						// getRegistrarCumplimientoSeguimiento("DEMO") decides banScript.
						if("0".equals(this.getParameter("CumplirObjetivo"))) {
							this.getResponseScript().hideModalDialog();
							banScript= true;
						}else {
							banScript= this.getRegistrarCumplimientoSeguimiento("DEMO");
						}

						// The SMS notification goes out whenever the demonstration insert
						// succeeds, whether or not it is completed.
						this.getNotificacionSMS(prospectos, seguimientos.getValue("IdSeguimiento"), "2");


						// Completion path: the demonstration is updated to Status "1" and the
						// follow-up gets completion values in memory, which updateSeguimientos
						// then writes.
						if(this.isValidParameter("CumplirDemo") && this.getParameterBoolean("CumplirDemo")) {
							demostraciones.setValue("Status",	"1");
							demostraciones.update(false);

							seguimientos.setValue("Cumplir",				true);
							seguimientos.setValue("Modificado",				this.getCurrentSQLDateTime());
							seguimientos.setValue("ObservacionesCumplimiento",	"SE CUMPLIO DEMOSTRACI\u00ef\u00bf\u00bdN");
							seguimientos.setValue("Exitosa",				true);
							// updateSeguimientos writes only Cumplida, Exitosa,
							// ObservacionesCumplimiento and Aviso, so the Cumplir, Modificado and
							// detail values set here reach the database only if something else
							// saves seguimientos.
							seguimientos.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("Demostraciones",		"TipoActividadDetalle"));
							
							SendDispositionObject dispositionObject = new SendDispositionObject();
							dispositionObject = new SendDispositionObject();
							dispositionObject.setIdProspecto(seguimientos.getValue("IdProspecto"));
							this.sendDispoMW(dispositionObject, "57");
							
							// Same catalog rule as setDatosDemostracion: the brand database when
							// neither multibrand nor used-car mode is on, otherwise the corporate
							// catalog.
							Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), !this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos")?this.getBrandDatabase():this.getCorporateCatalogsSeminuevos());
							productos.search("IdProducto='"+ demostraciones.getValue("IdProducto") +"'");

							Autos autos	= new Autos(this.getDatasource(this.getServerPoolName()), this.getCorporateCatalogsSeminuevos());
							autos.search(" IdAuto='"+ productos.getValue("IdAuto") +"' ");

							// The first format joins car, model and product in braces, e.g. car A,
							// model M1, product P gives "{A}||{M1}||{P}"; the other gives "Auto
							// demo A P".
							if(this.isDispositionsMitsubishi()) {
								this.getDispositions(prospectos, "8", "{"+autos.getValue("Nombre")+"}||{"+this.modelo+"}||{"+productos.getValue("Nombre")+"}");
							}else {
								this.getDispositions(prospectos, "8", "Auto demo "+ autos.getValue("Nombre") +" "+ productos.getValue("Nombre"));
							}

							this.getDispositionsNissanDemos(demostraciones);

							this.getDispositionsNissan(prospectos, "3");
							// Saves in order: follow-up completion, prospect, business type, then
							// the substatus log, then the optional synchronisation.
							updateSeguimientos(seguimientos);
							prospectos.update(false);
							tipoNegocio.update(false);
							this.insertBitacoraSubstatus(prospectos.getValue("IdStatus"), prospectos.getValue("IdSubStatus"));
							if("1".equals(this.getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
								prospectos.sincronizarProspecto(this.getSessionBoolean("HabilitarDigital"));
							}
							// Navigation precedence: AccionRapida opens the follow-up modal;
							// otherwise NuevoSeguimientoMicroCiclos "2" opens the PANTAFI tab in
							// the parent and any other value opens NEWACTIVITY; otherwise the
							// default scripts run only when banScript is false.
							if(this.isValidParameter("AccionRapida")) {
								this.getResponseScript().navigateTo(this.getURL("multi/seguimiento/modal.html?PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="+(this.isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospectos.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
										+ this.getParameter("ModalResumen")+"&IdEncuestaEP="+this.getParameter("IdEncuestaEP")), false);
							}else if(this.isValidParameter("NuevoSeguimientoMicroCiclos")) {
								if("2".equals(this.getParameter("NuevoSeguimientoMicroCiclos"))) {
									this.getResponseScript().navigateTo(this.getURL("multi/seguimiento/modal.html?Tipo=PANTAFI&NuevoSeguimientoMicroCiclos="+1+"&IdProspecto="+this.getParameter("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
											+ this.getParameter("ModalResumen")	), CommonConstants.TargetType.Parent, false);
								}else {
									this.getResponseScript().navigateTo(this.getURL("multi/seguimiento/modal.html?Tipo=NEWACTIVITY&NuevoSeguimientoMicroCiclos="+1+"&IdProspecto="+this.getParameter("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
											+ this.getParameter("ModalResumen")	), CommonConstants.TargetType.Parent, false);
								}
							}else {
								if (!banScript) {
									// Survey mode keeps the follow-up id in the session and hides
									// the modal; otherwise the parent desktop is flagged and
									// reloaded, the current page is closed and the demonstration
									// sheet opens for the VIN, date and prospect.
									if(this.getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {

										this.setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
										this.getResponseScript().hideModalDialog();
									}else {
										request.getSession().setAttribute("ReloadRequestDesktop", "1");

										this.getResponseScript().reloadRequestDesktopParentPage();
										this.getResponseScript().closeRequestDesktopPage();

										this.getResponseScript().openDesktopPage("Ficha de Demostracion de: "+prospectos.getNombreCompleto(), this.getURL("demostraciones/ficha/demostracion.html?VIN="+this.getParameter("VIN")+"&dateSearch="+ this.getParameter("dateSearch") +"&IdProspecto="+this.getParameter("IdProspecto")+""));
									}
								}
							}	
						}else {
							// Without completion the navigation is similar, but micro-cycles
							// always opens NEWACTIVITY and no demonstration sheet is opened.
							if(this.getParameter("isEncuestaBDC").equalsIgnoreCase("1")) {
								if(this.isValidParameter("AccionRapida")) {
									this.getResponseScript().navigateTo(this.getURL("multi/seguimiento/modal.html?PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="+(this.isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospectos.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
											+ this.getParameter("ModalResumen")+"&IdEncuestaEP="+this.getParameter("IdEncuestaEP")), false);
								}else {
									this.setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
									this.getResponseScript().hideModalDialog();
								}
								
							}else {
								if(this.isValidParameter("AccionRapida")) {
									this.getResponseScript().navigateTo(this.getURL("multi/seguimiento/modal.html?PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="+(this.isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospectos.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
											+ this.getParameter("ModalResumen")+"&IdEncuestaEP=" +this.getParameter("IdEncuestaEP")), false);
								}else if(this.isValidParameter("NuevoSeguimientoMicroCiclos")) {
									this.getResponseScript().navigateTo(this.getURL("multi/seguimiento/modal.html?Tipo=NEWACTIVITY&NuevoSeguimientoMicroCiclos="+1+"&IdProspecto="+this.getParameter("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
											+ this.getParameter("ModalResumen")), CommonConstants.TargetType.Parent, false);
								}else {
									if (!banScript) {
										request.getSession().setAttribute("ReloadRequestDesktop", "1");
										this.getResponseScript().reloadRequestDesktopParentPage();
										this.getResponseScript().closeRequestDesktopPage();
									}	
								}
							}
						}

					}else {
						// The follow-up saved above stays in place when only the demonstration
						// insert fails.
						this.getResponseScript().cleanMessage();
						this.getResponseScript().setMessageTitle("Demostracion");
						this.getResponseScript().addError("Error al generar la demostracion.");
						this.getResponseScript().showMessage();
					}
				}else {
					this.getResponseScript().cleanMessage();
					this.getResponseScript().setMessageTitle("Demostracion");
					this.getResponseScript().addError("La Hora Fin debe ser mayor a la Hora Inicio.");
					this.getResponseScript().showMessage();
				}	
			}else {
				// The follow-up save returned false, so no demonstration is inserted.
				this.getResponseScript().cleanMessage();
				this.getResponseScript().setMessageTitle("Demostracion");
				this.getResponseScript().addError("Error al generar el seguimiento.");
				this.getResponseScript().showMessage();
			}

		}else {
			this.getResponseScript().cleanMessage();
			this.getResponseScript().setMessageTitle("Demostracion");
			this.getResponseScript().addError("Debe seleccionar un prospecto.");
			this.getResponseScript().showMessage();
		}
	}

	/**
	 * Deletes the prospect's demonstrations that still have Status 0, except the one with the
	 * given folio, using its own connection, which it closes afterwards.
	 */
	private void	getDeleteDemostraciones(final String folio) {
		ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
		connectionManager.execute("Delete From " + this.getDealerDatabase() + ".Demostraciones "
				+ "Where IdProspecto='" + this.escapeSqlValue(this.getParameter("IdProspecto")) + "' "
				+ "And Status=0 "
				+ "And Folio<>'" + this.escapeSqlValue(folio) + "';");
		connectionManager.close();
	}

	/**
	 * Finds the VIN in the used-car inventory (NoSerie) when HabilitarSeminuevos is on, otherwise
	 * in the dealer's demo inventory (Vin), then copies the product and car ids from the catalog;
	 * when nothing matches, getValue's result is passed on unchecked.
	 */
	private void setDatosDemostracion(final Demostraciones demostraciones, final String vin) {
		Productos productos = new Productos(this.getDatasource(this.getServerPoolName()), !this.getSessionBoolean("HabilitarMultimarca") && !this.getSessionBoolean("HabilitarSeminuevos")?			this.getBrandDatabase():			this.getCorporateCatalogsSeminuevos());
		if (this.getSessionBoolean("HabilitarSeminuevos")) {
			String DB = this.getBrandDatabase()+"inventario";
			// The inventory database is the brand database plus "inventario", unless both
			// InventarioUnificado and TipoInventario are "1", in which case the group inventory
			// name parameter is used.
			if("1".equals(this.getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
				if("1".equals(this.getParametroDeSistema("Habilitar", "TipoInventario"))) {
					DB =this.getParametroDeSistema("Obtener", "NombreInventarioGrupo");
				}
			}
			Inventario autosDemo = new Inventario(this.getDatasource(this.getServerPoolName()), DB);
			autosDemo.search("NoSerie='" + this.escapeSqlValue(vin) + "'");
			productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
			this.modelo  = autosDemo.getValue("Modelo");
		}else {
			InventariosAutosDemo autosDemo = new InventariosAutosDemo(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
			autosDemo.search("Vin='" + this.escapeSqlValue(vin) + "'");
			productos.search("IdProducto='" + autosDemo.getValue("IdProducto") + "'");
			this.modelo  = autosDemo.getValue("Modelo");
		}

		demostraciones.setValue("IdAuto", productos.getValue("IdAuto"));
		demostraciones.setValue("IdProducto", productos.getValue("IdProducto"));
	}

	/**
	 * Returns the contact's first name and both surnames joined by spaces from ProspectosContactos
	 * in the session database, or "" when no row matches.
	 */
	private String searchByContacto(String IdContacto) {
		String nombreContacto="";

		ConnectionManager command = new ConnectionManager(this.getServerPoolName());
		String s= "SELECT Concat(Nombre,' ',Paterno,' ',Materno) As Contacto FROM "+this.getSessionValue("BaseDeDatos")+".ProspectosContactos where IdContacto='"+ this.escapeSqlValue(IdContacto)+"' ";

		command.executeQuery(s);
		if (command.next()) {
			nombreContacto= command.getString("Contacto");
		}
		command.close();
		return nombreContacto;
	}

	/**
	 * Sets Cumplida to the database's Now() and Aviso to 0, copies Exitosa unquoted and
	 * ObservacionesCumplimiento quoted, and returns whether execute reported success.
	 */
	private boolean updateSeguimientos(Seguimientos seguimientos) {
		boolean b=false;
		ConnectionManager command = new ConnectionManager(this.getServerPoolName());
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ").append(this.getSessionValue("BaseDeDatos")).append(".Seguimientos SET ");
		sb.append("Cumplida = Now()");

		sb.append(",Exitosa =").append(seguimientos.getValue("Exitosa"));
		sb.append(",ObservacionesCumplimiento ='").append(seguimientos.getValue("ObservacionesCumplimiento"));
		sb.append("',Aviso =0");
		sb.append(" WHERE IdSeguimiento = '").append(seguimientos.getValue("IdSeguimiento")).append("';");

		if(command.execute(sb.toString())) {
			b=true;
		}
		command.close();
		return b;
	}

	/**
	 * Null passes through unchanged; otherwise backslashes and then single quotes are doubled,
	 * e.g. O'Brien becomes O''Brien and a\b becomes a\\b.
	 */
	private String escapeSqlValue(final String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
