/*
 * Handles a task-checkbox request for a follow-up activity, all from the constructor: it saves
 * task completion rows and then redraws the task container. isAlmenosUna runs first, and when
 * another task of the same required group is already done, nothing is saved and an informational
 * message is shown instead. Otherwise the request takes one of three paths: it opens an
 * assistance-request confirmation (component C081), marks every configured task of an activity
 * detail (when IdSeguimientoCompra is present), or toggles one task. Each SQL filter built from
 * request values goes through escapeLiteral, and both saving paths reload the follow-up and
 * prospect to rebuild the container.
 */
package com.caldedex.web.pages.multi.seguimientos;

public class RegistarActividadPage extends com.caldedex.web.common.CALDEDEXCommonCodeUnified {
	public RegistarActividadPage(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) {
		super(request, response);
		
		// isAlmenosUna returns false only when the toggled task has Requerida=2 and another
		// Requerida=2 task of this activity detail is already fulfilled; that case falls to the
		// final else branch.
		if(isAlmenosUna()) {
			if("C081".equals(getParameter("IdComponente")))	{
				com.caldedex.web.common.database.caldedex.TipoActividadDetalle tipoActividadDetalle = new com.caldedex.web.common.database.caldedex.TipoActividadDetalle(super.getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
				// Sorting by IdTipoActividadDetalle descending with limit 1 keeps only the
				// highest-numbered matching detail; the filter is Uso = 67 with whatever
				// getMarcaProspecto returns appended.
				tipoActividadDetalle.search("Uso = 67" + getMarcaProspecto(), "IdTipoActividadDetalle Desc limit 1");
				// RequestControlId is given the IdTarea value, so the process page receives the
				// current task as the triggering control; the other request values are forwarded
				// as sent.
				String params = "&IdTipoActividadDetalle=" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "&IdTipoActividad=" + tipoActividadDetalle.getValue("IdTipoActividad") + "&IdEtapa=" + tipoActividadDetalle.getValue("IdEtapa") + "&IdStatus=" + tipoActividadDetalle.getValue("IdStatus") + "&IdSubstatus=" + tipoActividadDetalle.getValue("IdSubstatus") + "&Uso=" + tipoActividadDetalle.getValue("Uso") + "&IdTarea=" + getParameter("IdTarea") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&ModalResumen=" + getParameter("ModalResumen") + "&IdTipoNegocio=" + getParameter("IdTipoNegocio") + "&RequestControlId=" + getParameter("IdTarea");
				this.getResponseScript().cleanMessage();
				this.getResponseScript().setMessageTitle("Solicitar Asistencia");
				this.getResponseScript().addInfo("¿Confirma que desea enviar una solicitud de asistencia?");
				// Aceptar calls the process page with TipoProceso=SOLASBM and Proceso=ACEPT; the
				// link form of Cancelar below uses the same page with Proceso=CANCEL.
				this.getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Aceptar", getURL("multi/seguimiento/accion/process.html?PantallaWhats=" + getParameter("PantallaWhats") + "&AccionRapida=" + getParameter("AccionRapida") + "&Observaciones=" + getParameter("Observaciones") + "&TipoProceso=SOLASBM&Proceso=ACEPT&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto="  + getParameter("IdProspecto") + params), false);

				// With ModalResumen present, Cancelar only closes the dialog; otherwise it is a
				// button that goes through the process page.
				if(isValidParameter("ModalResumen")) {
					this.getResponseScript().addMessageCancel(super.getSystemImage("actions/cancel.png"), "Cancelar");
				}
				else {
					this.getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar", getURL("multi/seguimiento/accion/process.html?PantallaWhats=" + getParameter("PantallaWhats") + "&TipoProceso=SOLASBM&Proceso=CANCEL&IdSeguimiento=" + getParameter("IdSeguimiento") + "&IdProspecto="  + getParameter("IdProspecto") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")), false);
				}

				// Nothing is written to the database on this path; the dialog is the whole
				// response.
				this.getResponseScript().showMessage();
			}
			else {
				// Bulk path: every task configured for IdTipoActividadDetalle is visited in Orden
				// order, and a valid request parameter whose name is the task ID decides whether
				// that task counts as done.
				if(isValidParameter("IdSeguimientoCompra")) {
					String idSeguimiento = getParameter("IdSeguimientoCompra");
					com.aire.common.utilities.database.ConnectionManager connectionManager = new com.aire.common.utilities.database.ConnectionManager(dataBaseConfiguration("pool", false));

					if(connectionManager.executeQuery("Select IdComponente, IdTarea, Requerida, Nombre, Restringida, Cantidad, Cuando, Orden  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + escapeLiteral(getParameter("IdTipoActividadDetalle")) + "' Order By Orden ASC"))	{
						while(connectionManager.next()) {
							String idTarea = connectionManager.getString("IdTarea");
							
							com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas seguimientosTareas = new com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
							// The completion row is read from the database returned by
							// getDealerDatabase, while the task list comes from the one named by
							// the marca setting.
							seguimientosTareas.search("IdSeguimiento='" + escapeLiteral(idSeguimiento) + "' And IdTarea='" + escapeLiteral(idTarea) + "'");

							// When the parameter is present, a missing row is inserted with
							// Cumplida 1 and an existing row is updated to 1. Without it, the row
							// is updated to Cumplida 0. All of these cases stamp Cumplimiento with
							// getFechaProgramada(true).
							if(isValidParameter(idTarea)) {
								if(seguimientosTareas.isEmpty())	{
									// The table is prepared for an insert from the request first,
									// and the key and completion fields are set afterwards.
									super.initTableWithRequest(com.aire.common.utilities.CommonConstants.TransactionType.Insert, new com.aire.common.utilities.database.Table[] {seguimientosTareas});
									seguimientosTareas.setValue("IdSeguimiento", idSeguimiento);
									seguimientosTareas.setValue("IdTarea", idTarea);
									seguimientosTareas.setValue("Cumplida", 1);
									seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
									seguimientosTareas.insert();
								}
								else {
									seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
									seguimientosTareas.setValue("Cumplida", 1);
									seguimientosTareas.update();					
								}
							}
							else {							
								seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
								seguimientosTareas.setValue("Cumplida", 0);
								seguimientosTareas.update();
							}
						}
					}

					// Closed after the loop because next() and getString read from this open
					// result; it also runs when the query fails.
					connectionManager.close();
					//Actualizar Tareas continer
					com.caldedex.web.common.database.caldedex.Seguimientos seguimiento = new com.caldedex.web.common.database.caldedex.Seguimientos(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
					seguimiento.search(" IdSeguimiento='" + escapeLiteral(idSeguimiento) + "' ");
					com.caldedex.web.common.database.caldedex.Prospectos prospectos = new com.caldedex.web.common.database.caldedex.Prospectos(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
					prospectos.search("IdProspecto='" + escapeLiteral(seguimiento.getValue("IdProspecto")) + "'");
					this.getResponseScript().cleanContainer("TareasContiner");

					// Any flow type other than C renders with addTareasNuevoFlujo into a container
					// whose ID carries the follow-up ID. Flow C uses addTareas and the plain
					// TareasContiner ID that was just cleaned.
					if(!("C".equals(getTipoFlujo())))
						this.getResponseScript().setContainerContent("TareasContiner" + seguimiento.getValue("IdSeguimiento"), addTareasNuevoFlujo(getParameter("IdTipoActividadDetalle"), idSeguimiento, false, true, seguimiento.getValue("IdTipoNegocio")).getContent());
					else
						this.getResponseScript().setContainerContent("TareasContiner", addTareas(getParameter("IdTipoActividadDetalle"), idSeguimiento, false, true, seguimiento.getValue("IdTipoNegocio")).getContent());
				}
				else {
					// Single-task path: RequestControlId holds the name of the toggled control,
					// and only the exact value on counts as checked. Example: with
					// RequestControlId=X and X=on, Cumplida is true and Cumplimiento comes from
					// getFechaProgramada(true); any other value gives false and the fixed
					// timestamp literal.
					com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas seguimientosTareas = new com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
					seguimientosTareas.search("IdSeguimiento='" + escapeLiteral(getParameter("IdSeguimiento")) + "' And IdTarea='" + escapeLiteral(getParameter("IdTarea")) + "'");
					
					if(seguimientosTareas.isEmpty())	{
						super.initTableWithRequest(com.aire.common.utilities.CommonConstants.TransactionType.Insert, new com.aire.common.utilities.database.Table[] {seguimientosTareas});
						seguimientosTareas.setValue("IdSeguimiento", getParameter("IdSeguimiento"));
						seguimientosTareas.setValue("IdTarea", getParameter("IdTarea"));
						
						// TareaCumplida forces Cumplida to 1 on insert, but Cumplimiento below
						// still follows the control, so a forced insert with the control off keeps
						// the fixed timestamp.
						if(isValidParameter("TareaCumplida")) seguimientosTareas.setValue("Cumplida", "1");
						else seguimientosTareas.setValue("Cumplida", "on".equals(getParameter(getParameter("RequestControlId"))));

						seguimientosTareas.setValue("Cumplimiento", "on".equals(getParameter(getParameter("RequestControlId"))) ? getFechaProgramada(true) : "1900-01-01 00:00:00");
						seguimientosTareas.insert();
					}
					else {
						// On update, TareaCumplida sets both fields together, unlike the insert
						// path above.
						if(isValidParameter("TareaCumplida")) {
							seguimientosTareas.setValue("Cumplida", "1");
							seguimientosTareas.setValue("Cumplimiento", getFechaProgramada(true));
						}
						else {
							seguimientosTareas.setValue("Cumplimiento", "on".equals(getParameter(getParameter("RequestControlId"))) ? getFechaProgramada(true) : "1900-01-01 00:00:00");
							seguimientosTareas.setValue("Cumplida", "on".equals(getParameter(getParameter("RequestControlId"))));
						}

						seguimientosTareas.update();					
					}					
					
					// Sends the checked state back to the page under an empty control name.
					this.getResponseScript().setControlValue("", "on".equals(getParameter(getParameter("RequestControlId"))));

					//Actualizar Tareas continer
					com.caldedex.web.common.database.caldedex.Seguimientos seguimiento = new com.caldedex.web.common.database.caldedex.Seguimientos(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
					// Only the first 20 characters are used as the follow-up key; for example, a
					// 26-character value is cut to 20, while shorter values and invalid parameters
					// pass through as sent.
					String idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");					
					seguimiento.search(" IdSeguimiento='" + escapeLiteral(idSeguimiento) + "' ");
					com.caldedex.web.common.database.caldedex.Prospectos prospectos = new com.caldedex.web.common.database.caldedex.Prospectos(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
					prospectos.search("IdProspecto='" + escapeLiteral(seguimiento.getValue("IdProspecto")) + "'");
					// Redraws the task container from the reloaded follow-up and prospect, with
					// the same AT argument used at the end of the blocked path below.
					getActualizarContinerTareas(seguimiento, "AT", prospectos);
				}
			}
		}
		else
		{
			// Blocked path: the toggle is not saved, the user is told a required task is already
			// met, and the container is redrawn from the stored rows.
			this.getResponseScript().cleanMessage();
			this.getResponseScript().setMessageTitle("Cumplimiento de objetivos.");
			this.getResponseScript().addInfo("Ya cumpliste con al menos uno de los objetivos obligatorios");
			this.getResponseScript().showMessage();

			//Actualizar Tareas continer
			com.caldedex.web.common.database.caldedex.Seguimientos seguimiento = new com.caldedex.web.common.database.caldedex.Seguimientos(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
			String idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");					
			seguimiento.search(" IdSeguimiento='" + escapeLiteral(idSeguimiento) + "' ");
			com.caldedex.web.common.database.caldedex.Prospectos prospectos = new com.caldedex.web.common.database.caldedex.Prospectos(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
			prospectos.search("IdProspecto='" + escapeLiteral(seguimiento.getValue("IdProspecto")) + "'");
			getActualizarContinerTareas(seguimiento, "AT", prospectos);
		}
	}

	/**
	 * Returns false only when Requerida is 2 and another Requerida=2 task for the same activity
	 * detail and follow-up already has Cumplida true; the loop stops at the first such task. Any
	 * other Requerida value, or no fulfilled task, returns true.
	 */
	private boolean isAlmenosUna()
	{
		boolean ban = true;

		if("2".equals(getParameter("Requerida"))) {
			com.aire.common.utilities.database.ConnectionManager connectionManager = new com.aire.common.utilities.database.ConnectionManager(dataBaseConfiguration("pool", false));
		
			if(connectionManager.executeQuery("Select IdTarea  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + escapeLiteral(getParameter("IdTipoActividadDetalle")) + "' And Requerida=2 And IdTarea <>'" + escapeLiteral(getParameter("IdTarea")) + "' Order By Orden ASC"))	{
				while(connectionManager.next()) {
					com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas seguimientosTareas = new com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas(super.getDatasource(super.getServerPoolName()), super.getDealerDatabase());
					seguimientosTareas.search("IdSeguimiento='" + escapeLiteral(getParameter("IdSeguimiento")) + "' And IdTarea='" + escapeLiteral(connectionManager.getString("IdTarea")) + "'");

					if(seguimientosTareas.getBoolean("Cumplida")) {
						ban = false;
						break;
					}
				}
			}

			connectionManager.close();
		}

		return ban;
	}

	/**
	 * Doubles backslashes and single quotes so a value can sit inside a quoted SQL literal, for
	 * example a'b becomes a''b; null stays null.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
