/*
 * Handles the reception step that puts a prospect on temporary attention with an executive. The
 * constructor loads the prospect named by the IdProspecto request parameter and passes it to
 * editListaAtencionTemporal. That method records or updates today's visit, moves the RolAsignacion
 * rows of the executives involved, saves request values onto the prospect and creates a follow-up.
 * The constructor then notifies the new owner and closes the desktop page. The two methods share
 * state through idSeguimientoTemp, which the edit sets in multi-follow-up mode, and
 * asignacionFallida, which tells the constructor to stop before notifying.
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

public class AsignarListaAtencionTemporalPage extends FormPageRecepcion {

	/**
	 * Id of the follow-up created by getInsertSeguimiento. It is set only in multi-follow-up mode
	 * after the prospect update succeeds, and the constructor reads it to load that follow-up.
	 */
	private String idSeguimientoTemp = "";

	/**
	 * Set by either catch block in editListaAtencionTemporal. When true, the constructor returns
	 * before notifying and before reloading or closing the desktop page.
	 */
	private boolean asignacionFallida = false;

	public AsignarListaAtencionTemporalPage(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);

		Prospectos propiedadesPropspectoTemp = null;

		propiedadesPropspectoTemp = new Prospectos(getDatasource(getServerPoolName()),
		getDealerDatabase());

		// Loads the prospect row that editListaAtencionTemporal edits in place. The same object is
		// read again for the notification, so values set during the edit are seen there.
		propiedadesPropspectoTemp.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "'");


		editListaAtencionTemporal(getParameter("IdProspecto"), propiedadesPropspectoTemp);

		// A failed assignment leaves the desktop page open. An invalid session, or a prospect
		// update that returns false, does not set the flag, so execution continues to the
		// notification.
		if (asignacionFallida) {
			return;
		}


		// Follow-up used in the single-follow-up branch. The multi-follow-up branch replaces it
		// with the one whose id editListaAtencionTemporal stored.
		Seguimientos prox = getPrimerSeguimiento(propiedadesPropspectoTemp.getValue("IdPropietario"));

		TipoActividadDetalle tipoDetalleTemp = new TipoActividadDetalle(getDatasource(getServerPoolName()),
		dataBaseConfiguration());

		if(isMultiSeguimiento()){

			// Reloads the follow-up inserted by getInsertSeguimiento. Its owner (auxIdPropietario
			// in the edit) receives the notification, and its activity detail supplies the bpm
			// value.
			prox = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			prox.search(" IdSeguimiento='"+idSeguimientoTemp+"' ");

			tipoDetalleTemp.search(" IdTipoActividadDetalle = '" + prox.getValue("IdTipoActividadDetalle") + "' ");

			propiedadesPropspectoTemp.generarNotificacionLead(propiedadesPropspectoTemp.getValue("IdProspecto"),  prox.getValue("IdPropietario"), "Asignacion de Prospecto",
			"El Prospecto " + propiedadesPropspectoTemp.getNombreCompleto() + " se te ha asignado.", idSeguimientoTemp, getSessionValue("IdBaseDeDatos"), tipoDetalleTemp.getValue("bpm"), getSessionValue("IdMarca"), 
			getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
			}else{

			// Uses the activity detail of the first follow-up of the prospect's owner, so its bpm
			// value travels with the notification. In this branch the message and the notification
			// go to the prospect's IdPropietario.
			tipoDetalleTemp.search(" IdTipoActividadDetalle = '" + prox.getValue("IdTipoActividadDetalle") + "' ");

			getGenerarMensaje(propiedadesPropspectoTemp,prox.getValue("IdSeguimiento"),"Asignacion","");

			propiedadesPropspectoTemp.generarNotificacionLead(propiedadesPropspectoTemp.getValue("IdProspecto"),  propiedadesPropspectoTemp.getValue("IdPropietario"), "Asignacion de Prospecto",
			"El Prospecto " + propiedadesPropspectoTemp.getNombreCompleto() + " se te ha asignado.", prox.getValue("IdSeguimiento"), getSessionValue("IdBaseDeDatos"), tipoDetalleTemp.getValue("bpm"), getSessionValue("IdMarca"), 
			getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
		}
		
		// Refreshes the page that opened this one, then closes this one. Both steps are reached
		// only when the assignment did not fail.
		getResponseScript().reloadRequestDesktopParentPage();
		getResponseScript().closeRequestDesktopPage();
	}


	/**
	 * Performs the assignment for one prospect. It takes the id used in the visit update's WHERE
	 * clause and the loaded prospect row, which is edited and saved in place. The target executive
	 * is IdEjecutivoAsignado when valid, otherwise the executive on turn today. Steps run in this
	 * order: optional first-contact change, optional reactivation, visit insert or update,
	 * RolAsignacion updates, prospect update, then follow-up insert and commit. Errors in the
	 * visit statements are only logged, while other exceptions set asignacionFallida.
	 */
	protected void editListaAtencionTemporal(String IdProspecto, Prospectos prospectoTemporal) {

		Prospectos prospectos = null;
		prospectos = prospectoTemporal;

		String idEjecutivo="";
		
		if(isValidParameter("IdEjecutivoAsignado") ){
			idEjecutivo=getParameter("IdEjecutivoAsignado");
		}else{
			idEjecutivo=getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
		}
		// Zero-padded date, used for the on-turn executive in the ejecutivos lookup below. Month 3
		// and day 7 give year-03-07 here. The idEjecutivo lookup above and the RolAsignacion
		// searches, which use getCurrentMonth directly, give year-3-7.
		String fecha = getCurrentYear()+"-"+(getCurrentMonth()<10?"0"+getCurrentMonth():getCurrentMonth()) +"-"+(getCurrentDay()<10?"0"+getCurrentDay():getCurrentDay());
		try{

			
			// Without a valid session nothing is written and asignacionFallida stays false, so the
			// constructor still notifies and closes.
			if (isValidSession()) {

				ConnectionManager command = new ConnectionManager(getServerPoolName());
				ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());


				// The first-contact type with Uso 202 is copied onto the prospect, where the
				// prospectos.update call further down saves it. It is also copied onto the newest
				// business record, which is saved immediately.
				if(isMultiSeguimiento() && "1".equals(this.getParametroDeSistema("Habilitar", "CambioTipoPrimerContacto"))){
					TipoDePrimerContacto tipoPrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()),
					getBrandDatabase());
					tipoPrimerContacto.search("Uso='" + 202 + "'");
					prospectoTemporal.setValue("IdTipoPrimerContacto", tipoPrimerContacto.getValue("IdTipoPrimerContacto"));

					ProspectosTipoDeNegocio negociox = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),
					getDealerDatabase());

					negociox.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "' And Activo = 1 ",
					" Registro Desc Limit 1");

					// If the prospect has no active business record, falls back to its newest
					// record regardless of Activo.
					if (negociox.isEmpty()) {
						negociox.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "' ",
						" Registro Desc Limit 1");
					}

					negociox.setValue("IdTipoPrimerContacto", tipoPrimerContacto.getValue("IdTipoPrimerContacto"));
					negociox.update();

				}

				if(isValidParameter("ReactivarProspecto")){
					// Runs only when the request carries ReactivarProspecto; the same flag later
					// chooses which follow-up type getInsertSeguimiento creates.
					this.getReactivacionRecepcion(prospectoTemporal);
				}

				ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),
				getDealerDatabase());

				// Newest active business record; its IdProceso is copied into the new follow-up
				// and passed to getInsertSeguimiento.
				negocio.search("IdProspecto='" + escapeSqlText(getParameter("IdProspecto")) + "' And Activo = 1",
				" Registro Desc Limit 1");

				ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()),
				getDealerDatabase());

				RolAsignacion rolAsignacion = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());

				Seguimientos prox = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

				Ejecutivos ejecutivos = null;


				// Picks the executive written into an existing visit: the requested one when
				// AssingTemp is 0 and IdEjecutivoAsignado is not empty, otherwise the executive on
				// turn for the padded date. A newly inserted visit uses idEjecutivo instead.
				if(getParameter("AssingTemp").equalsIgnoreCase("0") && !getParameter("IdEjecutivoAsignado").equalsIgnoreCase("") ){
					ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
					ejecutivos.search("IdEjecutivo='" + escapeSqlText(getParameter("IdEjecutivoAsignado")) + "'");
				}
				else{
					ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
					ejecutivos.search("IdEjecutivo='" + getIdEjecutivoEnTurno(fecha) + "'");
				}


				try {

					boolean nuevo = false;
					String status = "0";
					String statusVisitas = "0";


					// An open visit is one registered today for this prospect with Status other
					// than 2. If one exists it is updated; otherwise a new visit row is inserted.
					if(visitas.search(
					"IdProspecto = '" + getParameter("IdProspecto") + "' AND DATE(ingreso) = DATE(NOW())and Status<>2")){
						// Read before the next search on visitas, because that search replaces the
						// loaded rows. This is the executive who held the visit before the
						// reassignment.
						String IdEjecutivoAtendio= visitas.getValue("IdEjecutivoAtendio");


						String UpdateVisita = "UPDATE "
						+ getDealerDatabase()
						+ ".prospectosvisitas SET "
						+ "IdAuto='"
						+ escapeSqlText(getParameter("IdAuto"))
						+ "', "
						+ "IdTipoActividadDetalle='"
						+ escapeSqlText(getParameter("IdTipoActividadDetalle"))
						+ "', "
						+ "Observaciones='"
						+ escapeSqlText(getParameter("Observaciones"))
						+ "', "
						+ "InicioAtencion='"
						+ getFechaProgramada(
						true)
						+ "', "
						+ "FinAtencion='"
						+ getFechaProgramada(
						true)
						+ "', "
						+ "IdEjecutivo='"
						+ ejecutivos.getValue("IdEjecutivo")
						+ "', "
						+ "IdEjecutivoAtendio='"
						+ ejecutivos.getValue("IdEjecutivo")
						+ "', ";


						// Status becomes 1 when idEjecutivo already has any visit with Status 0,
						// else 0. This search is not limited to today or to this prospect.
						if (visitas.search("IdEjecutivo = '" + idEjecutivo + "' And Status = '0'")) UpdateVisita = UpdateVisita + "Status='1', ";
						else UpdateVisita = UpdateVisita + "Status='0', ";


						// The WHERE clause matches every visit of this prospect registered today,
						// not only the open row found above.
						UpdateVisita = UpdateVisita +
						"IdCreado='" + getSessionValue("IdUsuario") + "'"
						+ " WHERE IdProspecto = '" + escapeSqlText(IdProspecto) + "' And date(ingreso)=date(now());";



						try {
							ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
							try {
								connVisit.execute(UpdateVisita);
								// Frees the previous executive's turn for today. If a prospect is
								// waiting for that executive, it becomes the one attended with
								// Status 1 and is passed to updateProspectoEnEspera; otherwise the
								// slot is cleared with Status 0.
								if(rolAsignacion.search("IdEjecutivo='" + IdEjecutivoAtendio
								+ "' and Fecha='"
								+ getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")){
									if(this.getProspectoEnEspera(IdEjecutivoAtendio).length()>0){
										rolAsignacion.setValue("IdAtendiendo", this.getProspectoEnEspera(IdEjecutivoAtendio));
										rolAsignacion.setValue("Status", "1");
										this.updateProspectoEnEspera(this.getProspectoEnEspera(IdEjecutivoAtendio));

									}else{
										rolAsignacion.setValue("IdAtendiendo", "");
										rolAsignacion.setValue("Status", "0");
									}
									// Decrements the waiting count unless it is already 0, so 3
									// becomes 2. A non-numeric value throws NumberFormatException,
									// which the catch below only logs.
									if(!rolAsignacion.getValue("EnEspera").equals("0")){
										rolAsignacion.setValue("EnEspera", Integer.valueOf(rolAsignacion.getValue("EnEspera"))-1);
									}
									// Loads request values into rolAsignacion as an update before
									// saving it.
									initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { rolAsignacion });
									rolAsignacion.update();
								}else{
									// Without a role row for today, the waiting prospect is still
									// passed to updateProspectoEnEspera.
									this.updateProspectoEnEspera(this.getProspectoEnEspera(IdEjecutivoAtendio));
								}

							} catch (Exception e) {
								registerError("visitasUpdate.CommandManager", e);
							}
							// Sits after the inner try, so the connection is closed even when the
							// statement or the role update throws.
							connVisit.close();
						} catch (Exception e) {
							registerError("visitasUpdate", e);
						}
					}else{

						// For a new visit, both executive columns get idEjecutivo and all three
						// times come from getFechaProgramada(true). The Reactivado, Reasignado,
						// Recomendado and Sincronizado flags start at 0.
						String insertVisitas = "Insert Into "
						+ getDealerDatabase()
						+ ".ProspectosVisitas("
						+ "IdProspecto, "
						+ "Ingreso, "
						+ "IdAuto, "
						+ "IdTipoActividadDetalle, "
						+ "Observaciones, "
						+ "InicioAtencion, "
						+ "FinAtencion, "
						+ "IdEjecutivo, "
						+ "IdEjecutivoAtendio, "
						+ "Status, Reactivado, Reasignado, Recomendado, Sincronizado, IdCreado)"
						+ " Values('" + prospectos.getValue("IdProspecto") + "', '"
						+ getFechaProgramada(true) + "', '"
						+ escapeSqlText(getParameter("IdAuto")) + "', '"
						+ escapeSqlText(getParameter("IdTipoActividadDetalle")) + "', '"
						+ escapeSqlText(getParameter("Observaciones")) + "', '"
						+ getFechaProgramada(true) + "', '"
						+ getFechaProgramada(true) + "', '"
						+ escapeSqlText(idEjecutivo) + "', '"
						+ escapeSqlText(idEjecutivo) + "',";

						// Same Status rule as the update: 1 when idEjecutivo has any visit with
						// Status 0, else 0.
						if (visitas.search("IdEjecutivo = '" + idEjecutivo
						+ "' And Status = '0'"))
						insertVisitas = insertVisitas + "1, ";
						else
						insertVisitas = insertVisitas + "0, ";

						insertVisitas = insertVisitas
						+ " 0, 0, 0, 0, '"
						+ getSessionValue("IdUsuario") + "');";
						try {
							ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
							try {
								connVisit.execute(insertVisitas);
							} catch (Exception e) {
								registerError("visitasInsert.CommandManager", e);
							}
							connVisit.close();
						} catch (Exception e) {
							registerError("visitasInsert", e);
						}
					}



					// After the insert or update, today's open visit normally exists. In that case
					// idEjecutivo's role row for today is marked as attending this prospect, with
					// Status 1 and the assignment time.
					if(visitas.search("IdProspecto = '" + getParameter("IdProspecto") + "' AND DATE(ingreso) = DATE(NOW())and Status<>2")){
						if(rolAsignacion.search("IdEjecutivo='" + idEjecutivo
						+ "' and Fecha='"
						+ getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")){
							rolAsignacion.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
							rolAsignacion.setValue("Asignado", getFechaProgramada(true));
							rolAsignacion.setValue("Status", "1");
							initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { rolAsignacion });
							rolAsignacion.update();
						}
					}else{
						if (visitas.search("IdEjecutivo = '" + idEjecutivo + "' And Status = '0' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {
							if(rolAsignacion.search("IdEjecutivo='" + idEjecutivo
							+ "' and Fecha='"
							+ getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")){
								rolAsignacion.setValue("Fecha", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
								rolAsignacion.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
								rolAsignacion.setValue("Asignado", getFechaProgramada(true));
								rolAsignacion.setValue("Status", "1");
								initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { rolAsignacion });
								rolAsignacion.update();
							}
						}else{
							if (visitas.search("IdEjecutivo = '" + idEjecutivo + "' And Status = '1' AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='" + prospectos.getValue("IdProspecto") + "'")) {
								if(rolAsignacion.search("IdEjecutivo='" + idEjecutivo
								+ "' and Fecha='"
								+ getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + "'")){
									incrementar(rolAsignacion);
									initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { rolAsignacion });
									rolAsignacion.update();
								}
							}
						}
					}

					// Modificamos el prospecto con los datos recibidos
					if (isValidParameter("IdAuto"))
					prospectos.setValue("IdAuto", getParameter("IdAuto"));
					if (isValidParameter("Modelo"))
					prospectos.setValue("Modelo", getParameter("Modelo"));
					if (isValidParameter("IdProducto"))
					prospectos.setValue("IdProducto", getParameter("IdProducto"));
					if (isValidParameter("IdColor"))
					prospectos.setValue("IdColor", getParameter("IdColor"));


					// Marks the prospect as not yet synchronised; the follow-up below gets the
					// same flag.
					prospectos.setValue("Sincronizado", false);

					// Owner before any change, written back explicitly for profile 1 below.
					String idPropietario = prospectos.getValue("IdPropietario");
					String auxIdPropietario ="";

					// aqui es donde le asignamos el
					// seguimiento al ejecutivo
					prox.addRow();
					prox.setValue("Contacto", prospectos.getNombreCompleto());
					prox.setValue("Programada", getFechaProgramada(true));
					prox.setValue("Observaciones", getParameter("Observaciones"));
					prox.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
					prox.setValue("IdCreado", getSessionValue("IdUsuario"));
					prox.setValue("IdTipoActividad", getParametroDeSistema(
					"Prospectos", "TipoActividad"));

					prox.setValue("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));

					prox.setValue("IdAuto", prospectos.getValue("IdAuto"));
					prox.setValue("Modelo", prospectos.getValue("Modelo"));

					prox.setValue("IdProducto", prospectos.getValue("IdProducto"));
					prox.setValue("IdColor", prospectos.getValue("IdColor"));
					prox.setValue("IdStatus", prospectos.getValue("IdStatus"));
					prox.setValue("Tipo", "N");
					prox.setValue("IdProceso", negocio.getValue("IdProceso"));
					prox.setValue("Sincronizado", false);
					prox.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio",
					"Venta"));

					// For profile 1 the prospect keeps its owner and the follow-up goes to
					// idEjecutivo, whether or not IdEjecutivoAsignado was sent. For other profiles
					// the follow-up goes to the prospect's owner. auxIdPropietario carries that
					// follow-up owner to getInsertSeguimiento.
					if (getSessionValue("IdPerfil").equals("1")) {
						if (isValidParameter("IdEjecutivoAsignado")){
							prospectos.setValue("IdPropietario",idPropietario);
							prox.setValue("IdPropietario",idEjecutivo);
							auxIdPropietario = idEjecutivo;
						}else{
							prospectos.setValue("IdPropietario",idPropietario);
							prox.setValue("IdPropietario",idEjecutivo);
							auxIdPropietario = idEjecutivo;
						}
					} else {
						prox.setValue("IdPropietario",prospectos.getValue("IdPropietario"));
						auxIdPropietario = prospectos.getValue("IdPropietario");
					}

					prox.setValue("Aviso", true);
					prox.setValue("IdModificado", idEjecutivo);
					// Prepares the IdSeguimiento column for an insert transaction before the row
					// is written.
					prox.initColumn(CommonConstants.TransactionType.Insert, prox, prox.getColumn("IdSeguimiento"));

					prospectos.setValue("IdPropietario",prospectos.getValue("IdPropietario"));

					// The follow-up and the extra visit are written only when the prospect update
					// reports success. A false result skips them without setting
					// asignacionFallida.
					if(prospectos.update()){

						// Multi-follow-up mode does not insert prox and creates the follow-up
						// through getInsertSeguimiento instead. Type 202 with the reactivation
						// label is used when ReactivarProspecto is set, 503 otherwise, and the
						// returned id is kept for the constructor.
						if(isMultiSeguimiento()){

							if(isValidParameter("ReactivarProspecto")){
								this.idSeguimientoTemp = getInsertSeguimiento(prospectos, negocio.getValue("IdProceso"), "Primer Contacto Piso", "", 202, getSessionValue("Marca"),getSessionValue("IdMarca"),"0", "", auxIdPropietario);
								
								}else{
								this.idSeguimientoTemp = getInsertSeguimiento(prospectos, negocio.getValue("IdProceso"), "Atencion Temporal", "", 503, getSessionValue("Marca"),getSessionValue("IdMarca"),"0", "", auxIdPropietario);
							}

							}else{
							// Inserted through cmSeguimientos, which is committed below.
							prox.insert(cmSeguimientos, false);
						}

						insertVisita(prospectos.getValue("IdProspecto"));
						
						cmSeguimientos.commit();
					}

				} catch (Exception e) {
					registerError("editListaAtencion.CommandManager",e);
					// Makes the constructor skip the notification and keep the page open.
					asignacionFallida = true;
				}
				// Reached after the inner catch, so both connections are closed whether or not the
				// assignment threw.
				command.close();
				cmSeguimientos.close();
			}
		} catch (Exception e) {
			registerError("editListaAtencion", e);
			asignacionFallida = true;
		}
	}
}
