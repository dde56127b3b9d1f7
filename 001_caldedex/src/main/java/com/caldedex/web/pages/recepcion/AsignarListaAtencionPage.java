/*
 * Handles assigning a prospect from the attention list, then queues scripts that reload the parent
 * desktop page and close this one. Under a valid session, editListaAtencion loads the prospect
 * and, when enabled, resets its first-contact type. It then inserts a visit row and updates the
 * owner's assignment role for today according to the new visit's status. Next it saves the
 * prospect. Finally it either creates a follow-up with a computed responsible user, in
 * multi-follow-up mode, or sends an assignment message for the owner's first follow-up. Failures
 * are recorded with registerError or printed instead of thrown, so the closing scripts run either
 * way.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import rolesasignacion.RolesAsignacion;

/** 
 * The Class AsignarListaAtencionPage.
 */
public class AsignarListaAtencionPage extends FormPageRecepcion {

	/**
	 * Instantiates a new asignar lista atencion page.
	 *
	 * @param request the request
	 * @param response the response
	 */
	public AsignarListaAtencionPage(final HttpServletRequest request, final HttpServletResponse response) {
		super(request, response);
		editListaAtencion(getParameter("IdValorS"));
		
		// Both script actions are queued whatever happened inside editListaAtencion, because that
		// method catches its own exceptions.
		getResponseScript().reloadRequestDesktopParentPage();
		getResponseScript().closeRequestDesktopPage();
	}

	/**
	 * Registers the prospect's visit from the attention list and updates the assignment role and follow-ups.
	 *
	 * @param IdProspecto the prospect id (unused; the request parameter IdProspecto is read instead)
	 */
	protected void editListaAtencion(final String IdProspecto) {
		String fecha = getCurrentYear() + "-" + ((getCurrentMonth() < 10) ? "0" + getCurrentMonth() : getCurrentMonth()) + "-" + ((getCurrentDay() < 10) ? "0" + getCurrentDay() : getCurrentDay());
		// visitaInsertada becomes true only when the insert statement executes without an
		// exception, and it gates insertVisita at the end.
		boolean visitaInsertada = false;
		boolean indicador = false;
		boolean prospectoActualizado = false;
		
		try {	
			if (isValidSession()) {
				ConnectionManager command = new ConnectionManager(getServerPoolName());
				Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
				prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
				
				// Only in multi-follow-up mode with the system parameter set to "1" is the
				// first-contact type changed to the one with Uso 202. It is written to the newest
				// business-type row here, but on the prospect only by the update further down.
				if (isMultiSeguimiento() && "1".equals(getParametroDeSistema("Habilitar", "CambioTipoPrimerContacto"))) {
					TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
					contacto.search("Uso='202'");
					
					prospectos.setValue("IdTipoPrimerContacto", contacto.getValue("IdTipoPrimerContacto"));
					
					ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
					// The newest active business-type row is preferred. If there is none, the
					// newest row of any status is used.
					tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
					
					if (tipoNegocio.isEmpty()) {
						tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
					}
					
					tipoNegocio.setValue("IdTipoPrimerContacto", contacto.getValue("IdTipoPrimerContacto"));
					tipoNegocio.update();
				}
						
				ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
				Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
				ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
				RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
				// The role is searched for the owner with today's unpadded date at midnight. The
				// date-only searches further down replace this result before the role is changed.
				rol.search("IdEjecutivo='" + ejecutivos.getValue("IdEjecutivo") + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " 00:00:00'");
				
				try {
					// This part supplies the first nine of the fifteen columns. Ingreso,
					// InicioAtencion and FinAtencion each get getFechaProgramada(true), and both
					// executive columns get the prospect's owner. Status, the four zero flags and
					// the creating user are appended next.
					String visitasInsert = "Insert Into " + getDealerDatabase() + ".ProspectosVisitas(IdProspecto, Ingreso, IdAuto, IdTipoActividadDetalle, Observaciones, InicioAtencion, FinAtencion, IdEjecutivo, IdEjecutivoAtendio, Status, Reactivado, Reasignado, Recomendado, Sincronizado, IdCreado) " +
										   "Values(" +
										   "'" + prospectos.getValue("IdProspecto") + "', " +
										   "'" + getFechaProgramada(true) + "', " +
										   "'" + prospectos.getValue("IdAuto") + "', " +
										   "'" + escapeSql(getParameter("IdTipoActividadDetalle")) + "', " +
										   "'" + escapeSql(getParameter("Observaciones")) + "', " +
										   "'" + getFechaProgramada(true) + "', " +
										   "'" + getFechaProgramada(true) + "', " +
										   "'" + prospectos.getValue("IdPropietario") + "', " +
										   "'" + prospectos.getValue("IdPropietario") + "',";
					
					// Status is 1 if the owner already has any visit with Status 0, and 0
					// otherwise. So an owner with no open visit receives a Status 0 row.
					if (visitas.search("IdEjecutivo = '" + prospectos.getValue("IdPropietario") + "' And Status = '0'")) {
						visitasInsert += "1, ";
					} else { 
						visitasInsert  += "0, ";
					}
					
					visitasInsert += " 0, 0, 0, 0, '" + getSessionValue("IdUsuario") + "');";
					
					try {			
						// The insert runs on its own connection. A failed execute is logged, the
						// connection is still closed, and visitaInsertada stays false.
						ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
						
						try {
							connVisit.execute(visitasInsert);
							visitaInsertada = true;							
						} catch (Exception e) {
							registerError("visitasInsert.CommandManager", e);
						}
						
						connVisit.close();
					} catch (Exception e) {
						registerError("visitasInsert", e);
					}
					
					// The role update follows the status of today's visit for this prospect. For
					// example, an owner with no open visit got Status 0 above, so the role is
					// marked as attending this prospect with Status 1 and an assignment time. If
					// the owner was already busy, the row has Status 1 and the role goes through
					// incrementar instead.
					if(visitas.search("IdEjecutivo = '" + prospectos.getValue("IdPropietario") + "' And Status = '0' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {	
						if (rol.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {
							rol.setValue("Fecha", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
							rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
							rol.setValue("Asignado", getFechaProgramada(true));
							rol.setValue("Status", "1");
							initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {rol});
							rol.update();
						}
					} else if(visitas.search("IdEjecutivo = '" + prospectos.getValue("IdPropietario") + "' And Status = '1' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {
						if (rol.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "' and Fecha='" + getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")) {
							incrementar(rol);
							initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
							rol.update();
						}
					}
			
					// A valid request IdAuto replaces the prospect's car only now, after the visit
					// row has already stored the previous car.
					if (isValidParameter("IdAuto")) {
						prospectos.setValue("IdAuto", getParameter("IdAuto"));
					}
					
					// The prospect is flagged as not synchronized before the update, and the
					// result of the update is kept in prospectoActualizado.
					prospectos.setValue("Sincronizado", false);
					initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {prospectos});
					prospectoActualizado = prospectos.update();
					
					if (isMultiSeguimiento()) {
						if (isValidParameter("ReactivarProspecto")) {
							getReactivacionRecepcion(prospectos);
						}
						ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
						tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");

						if (tipoNegocio.isEmpty()) {
							tipoNegocio.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
						}
						
						// The activity detail is read from the brand database: Uso 202 when
						// reactivating and 501 otherwise, each followed by getMarcaProspecto(),
						// taking the lowest id. The same codes are used for the follow-up inserted
						// below.
						TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
						
						if (isValidParameter("ReactivarProspecto")) {
							tipoActividadDetalle.search("Uso=" + 202 + getMarcaProspecto(), "IdTipoActividadDetalle limit 1");
						} else {
							tipoActividadDetalle.search("Uso=" + 501 + getMarcaProspecto(), "IdTipoActividadDetalle limit 1");
						}
					
						// The session position and user are the defaults. They are replaced by the
						// first position linked to the activity and then by the responsible user
						// from RolesAsignacion. An exception in between keeps whatever values were
						// set so far and is only printed.
						String idPuesto = getSessionValue("IdPuesto");
						String idPropietario = getSessionValue("IdUsuario");
						
						try {
						ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
						if (connectionManager.executeQuery("SELECT IdPuesto FROM " + dataBaseConfiguration("marca", true) + ".puestosactividades where IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "';")) {
							if (connectionManager.next()) {
								idPuesto = connectionManager.getString("IdPuesto");
						
								
							}
						}
						connectionManager.close();
						
						connectionManager = new ConnectionManager(getServerPoolName());
										RolesAsignacion asignacion = new RolesAsignacion(connectionManager, getDealerDatabase(), getSessionValue("IdBaseDeDatos"), prospectos.getValue("IdProspecto"), getSessionValue("IdUsuario"), getSessionValue("IdPerfil"), dataBaseConfiguration("marca", true));
										idPropietario = asignacion.getResponsableActividad(idPuesto);
										connectionManager.close();
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						String idSeguimiento = "";
						
						if (isValidParameter("ReactivarProspecto")) {
							// The follow-up uses the process of the business-type row chosen above
							// and the responsible user computed above, with a title that depends
							// on reactivation.
							idSeguimiento = getInsertSeguimiento(prospectos, tipoNegocio.getValue("IdProceso"), "Primer Contacto Piso", "", 202, getSessionValue("Marca"), getSessionValue("IdMarca"), "0", "", idPropietario);
						} else {
							idSeguimiento = getInsertSeguimiento(prospectos, tipoNegocio.getValue("IdProceso"), "Visita Prospecto", "", 501, getSessionValue("Marca"), getSessionValue("IdMarca"), "0", "", idPropietario);
						}
						
						Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
						seguimientos.search("IdSeguimiento='" + idSeguimiento + "'");
					} else {
						// Outside multi-follow-up mode, the owner's first follow-up is used to
						// generate an "Asignacion" message.
						Seguimientos seguimientos = getPrimerSeguimiento(prospectos.getValue("IdPropietario"));
						getGenerarMensaje(prospectos, seguimientos.getValue("IdSeguimiento"), "Asignacion", "");
					}
					
					// The visit record is only passed on after the SQL insert above succeeded.
					if (visitaInsertada) {
						insertVisita(prospectos.getValue("IdProspecto"));
					}
				} catch (Exception e) {
					// Any exception after the lookups skips the remaining steps, while updates
					// already executed stay in place. Execution still continues to close command.
					registerError("editListaAtencion.CommandManager", e);
				}
	
				command.close();
			}
		} catch (Exception e) {
			registerError("editListaAtencion", e);
		}
	}

	/**
	 * Escapes a value for use inside a quoted SQL literal.
	 *
	 * @param value the raw value
	 * @return the escaped value, or null when the value is null
	 */
	private static String escapeSql(final String value) {
		// Backslashes are doubled, then single quotes are doubled. For example, O'Brien becomes
		// O''Brien and a\b becomes a\\b. A null value stays null, and concatenating it writes the
		// text null into the query.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
