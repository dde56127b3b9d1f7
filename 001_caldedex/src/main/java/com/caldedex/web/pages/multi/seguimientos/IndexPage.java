/*
 * Prepares the follow-up (seguimiento) form for one prospect, with all the work done inside the
 * constructor. It loads the requested follow-up or the prospect's oldest open one, copies its
 * status onto the prospect, marks notifications seen and logs contact-console sessions. It then
 * picks which follow-up feeds initForm: the loaded one, an open Uso 61 follow-up or the
 * reactivation form, or an open Uso 99/62 follow-up that is created through isInsertNewSeguimiento
 * when missing. The idSeguimiento field is set first and read later, both to close the requested
 * follow-up after an insert and to register open follow-ups per user.
 */
package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosAbiertos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import rolesasignacion.RolesAsignacion;

/**
 * Relies on FormPage for request parameters, session values, system parameters, datasources and
 * the initForm rendering calls used below.
 */
public class IndexPage extends FormPage {

	/**
	 * Holds the follow-up id from the request, cut to at most 20 characters. It keeps that value
	 * even after the local seguimientos is replaced by another record.
	 */
	private String idSeguimiento = "";

	public IndexPage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		super(httpServletRequest, httpServletResponse);

		// Runs before any lookup. If the prospect has neither Nombre nor Paterno, its rows are
		// deleted here and the searches below find nothing for it.
		if (getParametroDeSistema("MonitorBDC", "validaprospectosenblanco").equalsIgnoreCase("1"))
			deleteProspectoSinNombre(getParameter("IdProspecto"));

		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

		// Example: a 25-character IdSeguimiento keeps only its first 20 characters. A shorter
		// value, or one isValidParameter rejects, is used exactly as getParameter returns it.
		idSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
		// Brand filter clause built only when IdMarcaEP is non-empty. When w is empty, every
		// catalog search below appends getMarcaProspecto() instead.
		String w = getParameter("IdMarcaEP").length() > 0 ? " And IdMarca = '" + sqlValue(getParameter("IdMarcaEP")) + "'  " : "";
		// Year 1900 in cumplida marks an open follow-up, which is the convention this class also
		// uses when it writes rows. Passing SeguimientoCumplido lifts that filter so fulfilled
		// follow-ups can be loaded too.
		String cumplida = isValidParameter("SeguimientoCumplido") ? "" : " And year(cumplida)=1900 ";

		seguimientos.search(" IdSeguimiento='" + sqlValue(idSeguimiento) + "' " + cumplida);

		// Fallback when the requested id matches nothing: the prospect's oldest open follow-up by
		// Registro.
		if (seguimientos.isEmpty()) {
			seguimientos.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' And year(cumplida)=1900", " Registro ASC Limit 1");
		}

		// With MostrarDetalles the page only displays. Otherwise the prospect's status is
		// overwritten from whichever follow-up was loaded.
		if (!isValidParameter("MostrarDetalles"))
			updateStatusProspecto(seguimientos);

		if ("1".equals(getParametroDeSistema("Habilitar", "NuevasNotificaciones"))) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			// Marks as seen the notifications whose Referencia is the loaded follow-up's id, which
			// may be the fallback record rather than the requested one.
			connectionManager.execute("Update  " + getDealerDatabase() + ".NotificacionesMobile Set Visto = 1 Where Referencia='" + seguimientos.getValue("IdSeguimiento") + "' ");
			connectionManager.close();
		}

		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
		// The activity detail and the follow-up status are both looked up from the loaded
		// follow-up's values, under the same brand filter.
		tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + (w.isEmpty() ? getMarcaProspecto() : w));

		Status statusSeguimiento = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
		statusSeguimiento.search("IdStatus='" + seguimientos.getValue("IdStatus") + "'" + (w.isEmpty() ? getMarcaProspecto() : w));

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search(" IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' ");

		// Only has an effect when the session has Telefonia enabled and the matching system
		// parameter is set; see llamadaAutomatica.
		if (!getParameter("IdDetalleEncuesta").isEmpty()) {
			llamadaAutomatica(getParameter("IdDetalleEncuesta"), prospecto);
		}

		// SI SE ASOCIO VEHICULO AL PROSPECTO, SE LIBERA LA TAREA PENDIENTE
		if (!"0000000000".equals(prospecto.getValue("IdAuto")) && !"".equals(prospecto.getValue("Modelo")) && !"0000".equals(prospecto.getValue("Modelo")) && !"0000000000".equals(prospecto.getValue("IdProducto")))
			getCumplirTareas(seguimientos, "C014");

		getDispositions(prospecto, "13");

		if (isValidParameter("IdDetalleEncuesta")) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			// Logs a contact-console session at most once while one is open. Only the latest entry
			// for this survey detail, user and follow-up is checked.
			boolean insertar = true;
			if (connectionManager.executeQuery("SELECT Year(Fin) as Fecha FROM " + getDealerDatabase() + ".BitacoraConsolaDeContacto WHERE IdDetalleEncuesta = '" + sqlValue(getParameter("IdDetalleEncuesta")) + "' AND IdEjecutivo = '" + sqlValue(getSessionValue("IdUsuario")) + "' AND IdSeguimiento = '" + sqlValue(seguimientos.getValue("IdSeguimiento")) + "' ORDER BY Inicio Desc Limit 1;") && connectionManager.next())
				insertar = connectionManager.getInt("Fecha") != 1900;
			if (insertar)
				connectionManager.execute("INSERT INTO " + getDealerDatabase() + ".BitacoraConsolaDeContacto(IdDetalleEncuesta,IdEjecutivo,Inicio,Fin,IdSeguimiento,TipoSeguimiento) VALUES('" + sqlValue(getParameter("IdDetalleEncuesta")) + "','" + sqlValue(getSessionValue("IdUsuario")) + "',now(),'1900-01-01 00:00:00','" + sqlValue(seguimientos.getValue("IdSeguimiento")) + "',0);");
			connectionManager.close();
		}
		// En caso de que el status del prospecto sea perdida o no concretada se mostrar un mensaje
		Status statusProspecto = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
		// Uses the prospect's own status type, not the follow-up's, for the branch checks that
		// follow.
		statusProspecto.search("IdStatus='" + prospecto.getValue("IdStatus") + "'" + (w.isEmpty() ? getMarcaProspecto() : w));
		// First branch: details mode, one of seven listed Uso values, a follow-up of Tipo S or P,
		// or a service context. In any of these cases the loaded follow-up is shown unchanged.
		if (isValidParameter("MostrarDetalles") || "31".equals(tipoActividadDetalle.getValue("Uso")) || "30".equals(tipoActividadDetalle.getValue("Uso")) || "17".equals(tipoActividadDetalle.getValue("Uso")) || "232".equals(tipoActividadDetalle.getValue("Uso")) || "233".equals(tipoActividadDetalle.getValue("Uso")) || "234".equals(tipoActividadDetalle.getValue("Uso")) || "235".equals(tipoActividadDetalle.getValue("Uso")) || "S".equals(seguimientos.getValue("Tipo")) || "P".equals(seguimientos.getValue("Tipo")) || isServicio()) {
			// En caso de que se seleccione uno de estos tipos de actividad se debe cargar la informacion del seguimiento solamente
			initForm(seguimientos, tipoActividadDetalle);
		}

		else if ("R".equals(statusProspecto.getValue("Tipo")) || "D".equals(statusProspecto.getValue("Tipo")) || getValidationSeguimiento(prospecto.getValue("IdProspecto")) || (!"S".equals(statusProspecto.getValue("Tipo")) && !"P".equals(statusProspecto.getValue("Tipo")) && "1".equals(getParametroDeSistema("Habilitar", "ReactivacionDiasRechazo")) && isValidationDate(prospecto, "1")) || (("S".equals(statusProspecto.getValue("Tipo")) || "P".equals(statusProspecto.getValue("Tipo"))) && getValidationNow(seguimientos))) {
			// Si debe validar el seguimiento debe de consultar el seguimiento 61

			tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
			// Reached when the prospect status type is R or D, when getValidationSeguimiento
			// holds, or when the rejection-days rule passes for a status that is neither S nor P.
			// It is also reached for S or P when getValidationNow holds.
			tipoActividadDetalle.search(" Uso = '61' " + (w.isEmpty() ? getMarcaProspecto() : w));
			seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			// Looks only for an open follow-up of the prospect with the Uso 61 activity detail.
			seguimientos.search(" IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' And IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And year(cumplida)=1900");
			if (!seguimientos.isEmpty()) {
				initForm(seguimientos, tipoActividadDetalle);
			} else {

				// Receives the empty seguimientos result, so the reactivation form starts without
				// a follow-up record.
				initFormReactivar(seguimientos, prospecto);
			}
		} else {
			// Third branch: an activity not flagged bpm whose follow-up status type is not S, E or
			// P gets a default open follow-up. Any other case shows the loaded follow-up and
			// registers it as open for the current user.
			if (!tipoActividadDetalle.getBoolean("bpm") && !"S".equals(statusSeguimiento.getValue("Tipo")) && !"E".equals(statusSeguimiento.getValue("Tipo")) && !"P".equals(statusSeguimiento.getValue("Tipo"))) {

				// With PantallaWhats no default follow-up is looked up or created, and the loaded
				// one is shown.
				if (!isValidParameter("PantallaWhats")) {
					tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
					// Flow type C uses the Uso 62 activity detail; every other flow type uses Uso
					// 99.
					if (!"C".equals(getTipoFlujo()))
						tipoActividadDetalle.search(" Uso = 99" + (w.isEmpty() ? getMarcaProspecto() : w));
					else
						tipoActividadDetalle.search(" Uso = 62" + (w.isEmpty() ? getMarcaProspecto() : w));

					seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
					// The "limit 1" travels inside the condition string, so at most one open
					// follow-up of that activity detail is reused.
					seguimientos.search(" IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' And IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And year(cumplida)=1900 limit 1");

					if (seguimientos.isEmpty()) {
						// Si no existe ningun seguimiento se da de alta un nuevo seguimiento
						String idProceso = null == seguimientos.getValue("IdProceso") ? "" : seguimientos.getValue("IdProceso");
						// Se instancia nuevamente la variable utilizada para insertar el nuevo seguimiento, de lo contrario replicaria el anterior y no lo insertaria
						seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
						// The time zone is set before initTableWithRequest, so dates written on
						// insert use the session's zone.
						seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
						if (getSessionBoolean("Digital")) {
							// Digital sessions prefix the generated IdSeguimiento with D, and
							// nuevoFlujoCac prefixes it with F. Otherwise no prefix dependency is
							// added.
							seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
						} else {
							if (nuevoFlujoCac) {
								seguimientos.getColumn("IdSeguimiento").addDependency("F", CommonDatabaseConstants.DependencyType.Prefix);
							}
						}
						// Fills the new row from the request first; isInsertNewSeguimiento then
						// overwrites the fields that matter.
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { seguimientos });
						// The boolean result is ignored, and initForm below runs whether or not
						// the insert succeeded.
						isInsertNewSeguimiento(seguimientos, prospecto, idProceso, tipoActividadDetalle);
					}
				}
				initForm(seguimientos, tipoActividadDetalle);

			} else {
				initForm(seguimientos, tipoActividadDetalle);
				// Validar que solamente se registre un seguimiento por usuario para que no repita el nuevo prospecto
				if ("1".equals(getParametroDeSistema("Habilitar", "SeguimientosAbiertos"))) {
					// Keyed on the request's idSeguimiento plus the current user. Repeat visits
					// find the existing row and insert nothing.
					SeguimientosAbiertos seguimientosAbiertos = new SeguimientosAbiertos(getDatasource(getServerPoolName()), getDealerDatabase());
					seguimientosAbiertos.search("IdSeguimiento='" + sqlValue(idSeguimiento) + "' And IdPropietario='" + sqlValue(getSessionValue("IdUsuario")) + "'");
					if (seguimientosAbiertos.isEmpty()) {
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { seguimientosAbiertos });
						// Set after initTableWithRequest, so these values replace whatever the
						// request supplied for the same columns.
						seguimientosAbiertos.setValue("IdSeguimiento", idSeguimiento);
						seguimientosAbiertos.setValue("IdPropietario", getSessionValue("IdUsuario"));
						seguimientosAbiertos.insert();
					}
				}

			}
		}
	}

	/**
	 * Copies the follow-up's IdStatus onto the prospect and onto one business-type row, then
	 * updates both. The update results are not checked.
	 */
	private void updateStatusProspecto(Seguimientos seguimientos) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
		prospectos.search(" IdProspecto='" + seguimientos.getValue("IdProspecto") + "' ");
		prospectos.setValue("IdStatus", seguimientos.getValue("IdStatus"));
		// A follow-up whose IdSubStatus is the ten-zero value leaves the prospect's current
		// substatus untouched.
		if (!"0000000000".equals(seguimientos.getValue("IdSubStatus")))
			prospectos.setValue("IdSubStatus", seguimientos.getValue("IdSubStatus"));

		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		// Prefers the newest active business-type row. If there is none, the newest row in any
		// state is taken and forced active.
		prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Activo = 1 ", " Registro Desc Limit 1");
		if (prospectoTipoNegocio.isEmpty()) {
			prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' ", " Registro Desc Limit 1");
			prospectoTipoNegocio.setValue("Activo", 1);
		}
		prospectoTipoNegocio.setValue("IdStatus", seguimientos.getValue("IdStatus"));

		prospectos.update();
		prospectoTipoNegocio.update();
	}

	/**
	 * Builds and inserts a new follow-up from the prospect, the activity detail and the session,
	 * and gives the owner role to RolesAsignacion. It returns true only when the insert, the
	 * prospect update and the business-type update all succeed; only then are older open
	 * follow-ups and the requested one closed.
	 */
	private boolean isInsertNewSeguimiento(Seguimientos seguimientos, Prospectos prospectos, String idProceso, TipoActividadDetalle tipoActividadDetalle) {
		boolean ban = false;
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		// The business-type row is found by process id when one is known, otherwise as the
		// prospect's newest row. An empty process lookup also falls back to the newest row.
		if (idProceso.isEmpty()) {
			tipoNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
		} else {
			tipoNegocio.search("IdProceso='" + idProceso + "' ");
		}
		if (tipoNegocio.isEmpty()) {
			tipoNegocio.search("IdProspecto='" + sqlValue(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
		}
		tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
		// Both calls run before the insert, so they take effect even when the insert later fails.
		getInsertUpdateProspectosTipoProductoDeInteres(tipoNegocio, 0);
		getActualizaProceso(prospectos.getValue("IdProspecto"), 3);

		seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
		seguimientos.setValue("IdProceso", idProceso.isEmpty() ? tipoNegocio.getValue("IdProceso") : idProceso);
		seguimientos.setValue("Tipo", "N");
		// Request values first overwrite the prospect's vehicle fields. The block below then
		// copies each into the follow-up only when it is non-empty.
		if (isValidParameter("IdAuto"))
			prospectos.setValue("IdAuto", getParameter("IdAuto"));
		if (isValidParameter("Modelo"))
			prospectos.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto"))
			prospectos.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor"))
			prospectos.setValue("IdColor", getParameter("IdColor"));

		if (!prospectos.isEmpty("IdProspecto"))
			seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		if (!prospectos.isEmpty("IdAuto"))
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		if (!prospectos.isEmpty("Modelo"))
			seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
		if (!prospectos.isEmpty("IdProducto"))
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		if (!prospectos.isEmpty("IdTipoDeVenta"))
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
		if (!prospectos.isEmpty("IdTipoDeCompra"))
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
		// From here the prospect and activity-detail fields are copied without any emptiness
		// check.
		seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
		seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
		seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
		seguimientos.setValue("IdStatus", tipoActividadDetalle.getValue("IdStatus"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("IdTipoActividad", tipoActividadDetalle.getValue("IdTipoActividad"));
		seguimientos.setValue("IdTipoActividadDetalle", tipoActividadDetalle.getValue("IdTipoActividadDetalle"));
		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
		seguimientos.setValue("Programada", getFechaProgramada(true));
		seguimientos.setValue("IdSubStatus", tipoActividadDetalle.getValue("IdSubstatus"));
		// The session's position is the default. The first puestosactividades row for this
		// activity detail replaces it when one exists.
		String idPuesto = getSessionValue("IdPuesto");

		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("SELECT IdPuesto FROM " + dataBaseConfiguration() + ".puestosactividades where IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "';")) {
			if (connectionManager.next())
				idPuesto = connectionManager.getString("IdPuesto");
		}
		connectionManager.close();

		connectionManager = new ConnectionManager(getServerPoolName());
		RolesAsignacion rolesAsignacion = new RolesAsignacion(connectionManager, getDealerDatabase(), getSessionValue("IdBaseDeDatos"), prospectos.getValue("IdProspecto"), getSessionValue("IdUsuario"), getSessionValue("IdPerfil"), dataBaseConfiguration("marca", true));
		// The owner is resolved for that position over a dedicated connection, which is closed
		// right after.
		String idPropietario = rolesAsignacion.getResponsableActividad(idPuesto);
		connectionManager.close();

		seguimientos.setValue("IdPropietario", idPropietario);
		seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
		seguimientos.setValue("Sincronizado", false);
		// Origen is 1 for mobile and 20 for profile 20; in every other case it is left as
		// initTableWithRequest set it.
		if ("1".equals(getIsMobile())) {
			seguimientos.setValue("Origen", 1);
		} else if ("20".equals(getSessionValue("IdPerfil"))) {
			seguimientos.setValue("Origen", 20);
		}

		// Called after Programada has been set, since it reads that value back from the row.
		initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));

		prospectos.setValue("Inactivo", 0);
		prospectos.setValue("IdEtapa", tipoActividadDetalle.getValue("IdEtapa"));
		prospectos.setValue("IdStatus", seguimientos.getValue("IdStatus"));
		prospectos.setValue("IdSubStatus", seguimientos.getValue("IdSubStatus"));

		tipoNegocio.setValue("IdStatus", seguimientos.getValue("IdStatus"));
		// The && chain stops early: a failed insert skips both updates, and a failed prospect
		// update skips the business-type update.
		if (seguimientos.insert() && prospectos.update() && tipoNegocio.update()) {
			connectionManager = new ConnectionManager(getServerPoolName());
			// The comparison uses calendar dates only. Example: with the new follow-up on day D at
			// 15:00, an open one programmed on day D at 09:00 stays open, while one from day D-1
			// is closed with Exitosa 0.
			connectionManager.execute("Update  " + getDealerDatabase() + ".Seguimientos set cumplida='" + getFechaProgramada(true) + "', Exitosa = 0, IdCumplido='" + getSessionValue("IdUsuario") + "' Where IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Date_Format(Programada, '%Y-%m-%d') < Date_Format('" + getFechaProgramada(true) + "', '%Y-%m-%d') And year(cumplida)=1900");
			// This statement has no open-only filter, so the requested follow-up is stamped as
			// fulfilled whatever its cumplida was.
			connectionManager.execute("Update  " + getDealerDatabase() + ".Seguimientos set cumplida='" + getFechaProgramada(true) + "', Exitosa = 0, IdCumplido='" + getSessionValue("IdUsuario") + "' Where IdSeguimiento='" + sqlValue(idSeguimiento) + "'");
			connectionManager.close();
			ban = true;
		}

		return ban;
	}

	/**
	 * Chooses one phone number for the prospect and queues a client-side call script. It acts only
	 * when the session flag Telefonia is true and the system parameter NoLanzarLlamada equals "1".
	 */
	private void llamadaAutomatica(String idDetalleEncuesta, Prospectos prospectos) {
		String t1 = prospectos.getValue("Telefono1");
		String t2 = prospectos.getValue("Telefono2");
		String t3 = prospectos.getValue("Oficina1");
		String t4 = prospectos.getValue("Oficina2");
		String t5 = prospectos.getValue("Celular");
		if (getSessionBoolean("Telefonia")) {
			if (getParametroDeSistema("Telefonia", "NoLanzarLlamada").equals("1")) {
				setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
				Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				distribuidores.addRow();
				distribuidores.setValue("IdDistribuidor", prospectos.getValue("Iddistribuidor"));
				distribuidores.searchById();

				String ft;
				// For MX distributors each number is normalized through getTelefonoValido with the
				// distributor's Lada, and the first non-empty result wins. Other countries take
				// the first non-empty raw number in the order Telefono1, Telefono2, Oficina1,
				// Oficina2, Celular.
				if (distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
					ft = getTelefonoValido(t1, distribuidores.getValue("Lada"));
					if (ft.length() == 0)
						ft = getTelefonoValido(t2, distribuidores.getValue("Lada"));
					if (ft.length() == 0)
						ft = getTelefonoValido(t3, distribuidores.getValue("Lada"));
					if (ft.length() == 0)
						ft = getTelefonoValido(t4, distribuidores.getValue("Lada"));
					if (ft.length() == 0)
						ft = getTelefonoValido(t5, distribuidores.getValue("Lada"));
				} else {
					ft = "";
					if (ft.length() == 0)
						ft = t1;
					if (ft.length() == 0)
						ft = t2;
					if (ft.length() == 0)
						ft = t3;
					if (ft.length() == 0)
						ft = t4;
					if (ft.length() == 0)
						ft = t5;
				}
				if (ft.length() > 0) {
					// Each provider value posts to its own call endpoint. Case 3 adds no Telefono
					// parameter, while the other cases add it both before and after queuing the
					// script.
					switch (getSessionInteger("ProveedorTelefonico")) {
					case 1:
						document.addParameter("Telefono", ft);
						// The number goes through jsValue before being placed in the element id
						// inside the script string.
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + jsValue(ft) + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');");
						document.addParameter("Telefono", ft);
						break;
					case 2:
						document.addParameter("Telefono", ft);
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + jsValue(ft) + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');");
						document.addParameter("Telefono", ft);
						break;
					case 3:
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + jsValue(ft) + "'), false, null, 0).submit('/8.0/workspace/call/manager/call/goto.html');");
						break;
					default:
						document.addParameter("Telefono", ft);
						document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone" + jsValue(ft) + "'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');");
						document.addParameter("Telefono", ft);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the API's normalized number only when it reports isCorrecto. An incorrect number, or
	 * any exception, yields an empty string, and exceptions are logged under separate keys.
	 */
	private String getTelefonoValido(String telefono, String lada) {
		String t = "";
		try {
			SerialTelefonico serialTelefonico = new SerialTelefonico();
			serialTelefonico = getApiSerialTelefonico(telefono, lada);
			try {
				if (serialTelefonico.isCorrecto()) {
					t = serialTelefonico.getTelefono();
				}

			} catch (Exception e) {
				registerError("llamadaAutomatica.ConnectionManager", e);
			}

		} catch (Exception e) {
			registerError("llamadaAutomatica", e);
		}
		return t;
	}

	/**
	 * Deletes the prospect and its survey, follow-up and business-type rows when both Nombre and
	 * Paterno are empty. Any exception is swallowed, and the constructor ignores the return value.
	 */
	private boolean deleteProspectoSinNombre(String idProspecto) {
		boolean b = false;
		try {
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			prospectos.searchById();
			// Only a prospect row without both name parts qualifies; a prospect with just one of
			// them filled is kept.
			if (prospectos.getValue("Nombre").length() == 0 && prospectos.getValue("Paterno").length() == 0) {
				ConnectionManager p = getConnectionManager(getServerPoolName());
				p.execute("Delete from " + getDealerDatabase() + ".prospectos where idprospecto = '" + sqlValue(idProspecto) + "'");
				p.execute("Delete from " + getDealerDatabase() + ".EncuestasProspectos where idprospecto = '" + sqlValue(idProspecto) + "'");
				p.execute("Delete from " + getDealerDatabase() + ".seguimientos where idprospecto = '" + sqlValue(idProspecto) + "'");
				p.execute("Delete from " + getDealerDatabase() + ".prospectostiponegocio where idprospecto = '" + sqlValue(idProspecto) + "'");
				p.close();
			}

		} catch (Exception e) {
		}

		return b;

	}

	private static String sqlValue(String value) {
		// Backslashes are doubled before quotes. Example: O'Brien\ becomes O'Brien\\ and then
		// O''Brien\\. A null value passes through as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	private static String jsValue(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
				sb.append(c);
			else
				sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

    /** Tipo "1": the days since the prospect's last change (Modificado) passed the days a rejected prospect waits (Rechazo / DiasRechazo); otherwise the first-contact rule. */
    private boolean isValidationDate(Prospectos prospecto, String tipo) {
        // Any tipo other than "1" delegates to the one-argument overload.
        if (!"1".equals(tipo)) {
            return isValidationDate(prospecto);
        }
        try {
            // Takes the first ten characters of Modificado as a yyyy-MM-dd date. Example: modified
            // 10 days ago with DiasRechazo "7" gives 10 >= 7, so true. A short or unparseable
            // date, or a non-numeric parameter, gives false.
            java.time.LocalDate modificado = java.time.LocalDate.parse(prospecto.getValue("Modificado").substring(0, 10));
            return java.time.temporal.ChronoUnit.DAYS.between(modificado, java.time.LocalDate.now()) >= Integer.parseInt(getParametroDeSistema("Rechazo", "DiasRechazo").trim());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
