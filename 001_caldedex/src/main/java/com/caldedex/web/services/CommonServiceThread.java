/*
 * Runnable base for scheduled service workers that log their runs in a control database.
 * Subclasses are configured through the setters. obtenerDatosServicio loads the service schedule,
 * and ejecutarServicio decides whether the current minute is a run slot and sets fecha.
 * iniciarEjecucion, iniciarTarea, registrarError, terminarTarea and terminarEjecucion then write
 * the execution, detail and message rows in that order. The Bitacora methods keep per-detail
 * counters. Ids created by earlier calls (idEjecucion, idEjecucionDetalle, idTarea) are passed to
 * later calls through shared fields. The database methods catch every exception, report it through
 * registerError and return false or an empty string instead of throwing.
 */
package com.caldedex.web.services;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.ErrorManager;
import com.aire.common.utilities.ServiceManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.sicopbdc.BitacoraDeControl;
import com.caldedex.web.common.database.sicopbdc.BitacoraDeControlDetalle;
import com.caldedex.web.common.database.sicopbdc.Servicios;
import com.caldedex.web.common.database.sicopbdc.ServiciosEjecuciones;
import com.caldedex.web.common.database.sicopbdc.ServiciosEjecucionesDetalle;
import com.caldedex.web.common.database.sicopbdc.ServiciosEjecucionesMensajes;
import com.caldedex.web.common.database.sicopbdc.Tareas;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.sql.DataSource;

/**
 * Inherits registerError from ErrorManager and uses it for every caught exception, tagged with a
 * label. run is empty, so a subclass supplies the work that execute starts on a new thread.
 */
public class CommonServiceThread extends ErrorManager implements Runnable {
	/**
	 * Set once by execute; a non-null value means the worker thread has already been started.
	 */
	protected Thread thread;
	protected String threadName;

	/**
	 * Used for every write to the control tables and by getIdBaseDeDatos; BDCRODataSource serves
	 * only the two join queries in obtenerDatosServicio and getDistribuidor.
	 */
	protected DataSource BDCDataSource;
	protected DataSource BDCRODataSource;
	/**
	 * Prefixed to every table name in the hand-built queries and passed to each table wrapper, so
	 * it must be set before any database method runs.
	 */
	protected String BDCDatabaseName;
	protected DataSource CallsDataSource;

	protected DataSource source;
	protected String sourceDatabaseName;
	protected DataSource destiny;
	protected String destinyDatabaseName;

	protected ServiceManager service;

	protected String idServicio;
	protected String status;
	protected String idTarea;
	/**
	 * Set by iniciarEjecucion and read by iniciarTarea, registrarMensaje, terminarEjecucion and
	 * terminaBitacoraDeControl to find the current execution row.
	 */
	protected String idEjecucion;
	/**
	 * Set by iniciarTarea; the one-argument registrarError and terminarTarea use it as their
	 * default detail id.
	 */
	protected String idEjecucionDetalle;
	protected String idBaseDeDatos;
	/**
	 * Reset to false at the start of obtenerDatosServicio and ejecutarServicio; only
	 * ejecutarServicio sets it to true.
	 */
	protected boolean execute = false;
	/**
	 * When repetir is true, ejecutarServicio tests a slot every minutos minutes from the start
	 * time; otherwise it tests only the start time.
	 */
	protected boolean repetir = false;
	protected int minutos;

	/**
	 * These flags are loaded from the first matching Servicios row by obtenerDatosServicio.
	 */
	protected boolean callCenterMarca = false;
	protected boolean callCenterDistribuidor = false;
	protected boolean callCenterReplicacion = false;

	protected boolean callCenterLlamadas = false;
	protected boolean callCenterBI = false;

	protected String server;
	protected String servidor;
	protected String puerto;
	protected String usuario;
	protected String password;
	protected String idDistribuidor;
	protected String distribuidor;
	protected String idMarca;
	protected String marca;
	protected String lada;
	protected int longitudTelefonos;

	protected String basededatos;
	protected String poolDeConexion;
	/**
	 * Either built by ejecutarServicio (year-month-day plus zero-padded HH:MM of the matched slot)
	 * or passed in through setFecha. It keys execution rows and appears in their titles.
	 */
	protected String fecha;

	/**
	 * Returns the first database id on an active server linked to this server's active service
	 * that has no ServiciosEjecuciones row for the current fecha. Returns an empty string if the
	 * query returns no row or reports failure.
	 */
	protected String getIdBaseDeDatos() {
		String result = "";

		try {
			result = "Select ";
			result += "  d.IdBaseDeDatos ";
			result += "From ";
			result += "  " + BDCDatabaseName + ".Servicios a, ";
			result += "  " + BDCDatabaseName + ".ServiciosServidores b, ";
			result += "  " + BDCDatabaseName + ".Servidores c, ";
			result += "  " + BDCDatabaseName + ".BasesDeDatos d ";
			result += "Where ";
			result += "  a.IdServicio = b.IdServicio And ";
			result += "  b.IdServidor = c.IdServidor And ";
			result += "  c.IdServidor = d.IdServidor And ";
			result += "  Not d.IdBaseDeDatos In (";
			// Databases that already have an execution row at this fecha are excluded, so the
			// result depends on fecha being set first.
			result += "    Select IdBaseDeDatos From " + BDCDatabaseName + ".ServiciosEjecuciones Where Fecha = '" + fecha + "' ";
			result += "  ) And ";
			result += "  a.Servidor = '" + server + "' And ";
			result += "  a.Activo <> 0 And ";
			result += "  a.Status <> 0 And ";
			result += "  c.Activo <> 0";

			ConnectionManager db = new ConnectionManager(BDCDataSource);
			try {
				if (db.executeQuery(result)) {
					if (db.next()) {
						result = db.getString("IdBaseDeDatos");
					} else
						result = "";
				} else
					result = "";
			} catch (Exception e) {
				registerError("getIdBaseDeDatos.ConnectionManager", e);
			}

			// Reached even after a caught query error, so the connection is closed in that case
			// too.
			db.close();

		} catch (Exception e) {
			registerError("getIdBaseDeDatos", e);
		}

		return result;
	}

	/**
	 * Looks up a task by name and creates it if missing. For example, a name with no Tareas row is
	 * inserted with an IdTarea generated by service.initColumn, and that new id is returned.
	 */
	protected String getIdTarea(String tarea) {
		String result = "";

		synchronized (this) {
			try {
				Tareas tbl = new Tareas(BDCDataSource, BDCDatabaseName);
				try {
					tbl.addRow();
					tbl.setValue("Nombre", tarea);
					// A match skips the insert; the branch either way ends with IdTarea read back
					// from the same table object.
					if (tbl.search("Nombre='" + tarea + "'") == false) {
						service.initColumn(CommonConstants.TransactionType.Insert, tbl, tbl.getColumn("IdTarea"));
						tbl.insert();
					}

					result = tbl.getValue("IdTarea");
				} catch (Exception e) {
					registerError("getIdTarea.ConnectionManager", e);
				}
			} catch (Exception e) {
				registerError("getIdTarea", e);
			}
		}

		return result;
	}

	/**
	 * Sets the service Status to 2, then creates an execution row identified by its title, fecha
	 * and idServicio. The title holds servidor and puerto, which only getDistribuidor sets, so
	 * that method should run first.
	 */
	protected boolean iniciarEjecucion() {
		boolean result = false;

		synchronized (this) {
			try {
				Servicios tbl = new Servicios(BDCDataSource, BDCDatabaseName);
				ServiciosEjecuciones tblEjecuciones = new ServiciosEjecuciones(BDCDataSource, BDCDatabaseName);
				try {
					// Cambiar el status del servicio a "En Ejecución"
					tbl.addRow();
					tbl.setValue("IdServicio", idServicio);
					result = tbl.searchById();
					// The value of result set by searchById is overwritten below, so the return
					// value only tells whether a new execution row was inserted.
					if (result) {
						tbl.setValue("Status", 2);
						tbl.update();
					}

					tblEjecuciones.addRow();
					tblEjecuciones.setValue("Titulo", server + ", " + servidor + ":" + puerto + " (" + fecha + ")");
					tblEjecuciones.setValue("Fecha", fecha);
					tblEjecuciones.setValue("IdServicio", idServicio);
					// If a row with the same title, fecha and service exists, nothing is inserted
					// and false is returned, so a slot is started once. For example, a title of
					// the form "srvA, host1:3306 (fecha)" is matched against the existing rows.
					if (tblEjecuciones.search("Titulo='" + server + ", " + servidor + ":" + puerto + " (" + fecha + ")'" + " And Fecha='" + fecha + "'" + " And IdServicio='" + idServicio + "'") == false) {
						result = true;

						service.initColumn(CommonConstants.TransactionType.Insert, tblEjecuciones, tblEjecuciones.getColumn("IdEjecucion"));
						tblEjecuciones.setValue("Status", "0");
						tblEjecuciones.insert();
					} else {
						result = false;
					}

					// Read in both branches, so idEjecucion holds either the new id or whatever
					// the search left in the table object.
					idEjecucion = tblEjecuciones.getValue("IdEjecucion");
				} catch (Exception e) {
					registerError("iniciarEjecucion.ConnectionManager", e);
				}
			} catch (Exception e) {
				registerError("iniciarEjecucion", e);
			}
		}

		return result;
	}

	/**
	 * Marks the execution row "2" when errores is true and "1" otherwise, then sets the service
	 * Status back to 1. The return value tells whether the service row was found.
	 */
	protected boolean terminarEjecucion(boolean errores) {
		boolean result = false;

		try {
			Servicios tblServicios = new Servicios(BDCDataSource, BDCDatabaseName);
			ServiciosEjecuciones tblEjecuciones = new ServiciosEjecuciones(BDCDataSource, BDCDatabaseName);
			try {
				tblEjecuciones.addRow();
				tblEjecuciones.setValue("IdEjecucion", idEjecucion);
				result = tblEjecuciones.searchById();
				tblEjecuciones.setValue("Status", (errores == true ? "2" : "1"));
				if (result)
					tblEjecuciones.update();

				// Regresar el status del servicio a 1
				tblServicios.addRow();
				tblServicios.setValue("IdServicio", idServicio);
				result = tblServicios.searchById();
				if (result) {
					tblServicios.setValue("Status", 1);
					tblServicios.update();
				}
			} catch (Exception e) {
				registerError("terminarTarea.ConnectionManager", e);
			}

			// Pauses 100 ms after the writes; an interruption here is caught by the outer handler.
			Thread.sleep(100);
		} catch (Exception e) {
			registerError("terminarTarea", e);
		}

		return result;
	}

	/**
	 * Passes a fixed default parent id to the three-argument overload.
	 */
	protected boolean iniciarTarea(String tarea, String idBaseDeDatos) {
		return iniciarTarea(tarea, idBaseDeDatos, "00000000000000000000");
	}

	/**
	 * Inserts a detail row linking the task, brand, database, fecha, parent and current
	 * idEjecucion. It returns true and stores the generated idEjecucionDetalle only if the insert
	 * succeeds, so iniciarEjecucion must run first.
	 */
	protected boolean iniciarTarea(String tarea, String idBaseDeDatos, String idParent) {
		boolean result = false;

		synchronized (this) {
			try {
				// getIdTarea also locks this instance; Java monitors are reentrant, so the nested
				// lock does not block.
				idTarea = getIdTarea(tarea);

				ServiciosEjecucionesDetalle tblEjecuciones = new ServiciosEjecucionesDetalle(BDCDataSource, BDCDatabaseName);
				try {
					tblEjecuciones.addRow();
					tblEjecuciones.setValue("IdTarea", idTarea);
					tblEjecuciones.setValue("IdMarca", idMarca);
					tblEjecuciones.setValue("IdBaseDeDatos", idBaseDeDatos);
					tblEjecuciones.setValue("Fecha", fecha);
					tblEjecuciones.setValue("IdPadre", idParent);
					tblEjecuciones.setValue("IdEjecucion", idEjecucion);

					service.initColumn(CommonConstants.TransactionType.Insert, tblEjecuciones, tblEjecuciones.getColumn("IdEjecucionDetalle"));
					if (tblEjecuciones.insert()) {
						result = true;
						idEjecucionDetalle = tblEjecuciones.getValue("IdEjecucionDetalle");
					} else
						result = false;
				} catch (Exception e) {
					registerError("iniciarTarea.ConnectionManager", e);
				}
			} catch (Exception e) {
				registerError("iniciarTarea", e);
			}
		}

		return result;
	}

	/**
	 * Copies the message status onto the current execution row, then inserts a message row whose
	 * Mensaje column is generated by initColumn. It returns true even if a write fails, since
	 * failures only reach registerError.
	 */
	private boolean registrarMensaje(String id, String mensaje, String status) {

		try {
			ServiciosEjecuciones tblServicios = new ServiciosEjecuciones(BDCDataSource, BDCDatabaseName);
			ServiciosEjecucionesMensajes tblMensajes = new ServiciosEjecucionesMensajes(BDCDataSource, BDCDatabaseName);
			try {
				// Actualizar el status de la ejecución
				tblServicios.addRow();
				tblServicios.setValue("IdEjecucion", idEjecucion);
				if (tblServicios.searchById()) {
					tblServicios.setValue("Status", status);
					tblServicios.update();
				}

				tblMensajes.addRow();
				tblMensajes.setValue("IdEjecucionDetalle", id);

				service.initColumn(CommonConstants.TransactionType.Insert, tblMensajes, tblMensajes.getColumn("Mensaje"));

				tblMensajes.setValue("Observaciones", mensaje);
				tblMensajes.setValue("Status", status);
				tblMensajes.insert();
			} catch (Exception e) {
				registerError("registrarMensaje.ConnectionManager", e);
			}

			Thread.sleep(100);
		} catch (Exception e) {
			registerError("registrarMensaje", e);
		}

		return true;
	}

	/**
	 * Logs with status "2" against the detail started by the latest iniciarTarea call.
	 */
	protected boolean registrarError(String error) {
		return registrarMensaje(idEjecucionDetalle, error, "2");
	}

	/**
	 * Same as above but for an explicit detail id, for example one saved before a nested
	 * iniciarTarea replaced idEjecucionDetalle.
	 */
	protected boolean registrarError(String id, String error) {
		return registrarMensaje(id, error, "2");
	}

	/**
	 * Closes the detail most recently started by iniciarTarea.
	 */
	protected boolean terminarTarea(boolean errores) {
		return terminarTarea(idEjecucionDetalle, errores);
	}

	/**
	 * Sets the detail row Status to "2" when errores is true and "1" otherwise. The update runs
	 * only if the row is found, and the return value tells whether it was.
	 */
	protected boolean terminarTarea(String id, boolean errores) {
		boolean result = false;

		try {
			ServiciosEjecucionesDetalle tblEjecuciones = new ServiciosEjecucionesDetalle(BDCDataSource, BDCDatabaseName);
			try {
				tblEjecuciones.addRow();
				tblEjecuciones.setValue("IdEjecucionDetalle", id);
				result = tblEjecuciones.searchById();
				tblEjecuciones.setValue("Status", (errores == true ? "2" : "1"));
				if (result)
					tblEjecuciones.update();
			} catch (Exception e) {
				registerError("terminarTarea.ConnectionManager", e);
			}

			Thread.sleep(100);
		} catch (Exception e) {
			registerError("terminarTarea", e);
		}

		return result;
	}

	/**
	 * Loads the schedule and flags of the first active service for this server into fields. The
	 * inner joins require the service to reach at least one database, distributor and brand.
	 * ejecutarServicio reads these fields, so this method must run before it.
	 */
	public boolean obtenerDatosServicio() {
		synchronized (this) {
			try {
				String query = "Select Distinct ";
				query += "  a.IdServicio, a.Status, a.Repetir, a.Minutos, ";
				query += "  a.HoraInicio, a.MinutoInicio, a.HoraFin, a.MinutoFin, ";
				query += "  a.CallCenterMarca, a.CallCenterDistribuidor, a.CallCenterReplicacion, a.CallCenterLlamadas, a.CallCenterBI ";
				query += "From ";
				query += "  " + BDCDatabaseName + ".Servicios a, ";
				query += "  " + BDCDatabaseName + ".ServiciosServidores b, ";
				query += "  " + BDCDatabaseName + ".Servidores c, ";
				query += "  " + BDCDatabaseName + ".BasesDeDatos d, ";
				query += "  " + BDCDatabaseName + ".Distribuidores e, ";
				query += "  " + BDCDatabaseName + ".Marcas f ";
				query += "Where ";
				query += "  a.IdServicio = b.IdServicio And ";
				query += "  b.IdServidor = c.IdServidor And ";
				query += "  c.IdServidor = d.IdServidor And ";
				query += "  d.IdBaseDeDatos = e.IdBaseDeDatos And ";
				query += "  e.IdMarca = f.IdMarca And ";
				query += "  a.Servidor = '" + server + "' And ";
				query += "  a.Activo <> 0 And ";
				query += "  a.Status <> 0 And ";
				query += "  c.Activo <> 0";

				ConnectionManager db = new ConnectionManager(BDCRODataSource);
				try {
					// The flags are cleared first so values from an earlier call do not remain
					// when no row matches.
					execute = false;
					callCenterMarca = false;
					callCenterDistribuidor = false;
					callCenterReplicacion = false;
					callCenterBI = false;

					// Buscar Servicio Programado
					if (db.executeQuery(query)) {
						// Only the first row is used, even when the joins match several services.
						if (db.next()) {
							idServicio = db.getString("IdServicio");
							status = db.getString("Status");
							horaInicio = db.getInt("HoraInicio");
							minutoInicio = db.getInt("MinutoInicio");
							horaFin = db.getInt("HoraFin");
							minutoFin = db.getInt("MinutoFin");
							repetir = db.getBoolean("Repetir");
							minutos = db.getInt("Minutos");

							callCenterMarca = db.getBoolean("CallCenterMarca");
							callCenterDistribuidor = db.getBoolean("CallCenterDistribuidor");
							callCenterReplicacion = db.getBoolean("CallCenterReplicacion");

							callCenterLlamadas = db.getBoolean("CallCenterLlamadas");
							callCenterBI = db.getBoolean("CallCenterBI");
						}
					}
				} catch (Exception e) {
					registerError("verificarStatusServicio.ConnectionManager", e);
				}
				db.close();
			} catch (Exception e) {
				registerError("verificarStatusServicio", e);
			}
		}

		return execute;
	}

	/**
	 * Tests each scheduled slot against the current time. Example: start 08:00, end 18:00, repetir
	 * true, minutos 30, current time 09:30. The loop tries 08:00, 08:30, 09:00 and then 09:30,
	 * which matches, so execute becomes true and fecha ends in 09:30. With repetir false, only
	 * 08:00 is tested.
	 */
	public synchronized boolean ejecutarServicio() {
		execute = false;

		try {
			// Pads single-digit values, so hour 8 and minute 5 become "08:05".
			String inicio = (horaInicio < 10 ? "0" : "") + horaInicio + ":" + (minutoInicio < 10 ? "0" : "") + minutoInicio;
			String fin = (horaFin < 10 ? "0" : "") + horaFin + ":" + (minutoFin < 10 ? "0" : "") + minutoFin;

			if (service.timeOccursBetween(inicio, fin) == true) {
				// Inicializar
				GregorianCalendar calendar = new GregorianCalendar(1970, 0, 1, horaInicio, minutoInicio);

				while (service.timeOccursBetween(inicio, fin, calendar.getTime()) == true) {
					if (service.timeOccursNow(calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE)) == true) {
						execute = true;

						int hr = calendar.get(calendar.HOUR_OF_DAY);
						int mi = calendar.get(calendar.MINUTE);

						// fecha takes the matched slot's hour and minute, so every call inside
						// that slot builds the same value.
						fecha = service.getCurrentYear() + "-";
						fecha += service.getCurrentMonth() + "-";
						fecha += service.getCurrentDay() + " ";
						fecha += (hr < 10 ? "0" : "") + hr + ":" + (mi < 10 ? "0" : "") + mi;
						break;
					} else {
						if (repetir == true) {
							calendar.add(Calendar.MINUTE, minutos);
						} else {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			registerError("ejecutarServicio", e);
		}

		return execute;
	}

	/**
	 * Inserts or updates the control row for a detail: searchById decides between update and
	 * insert, and both write the distributor, survey, total and fecha set above.
	 */
	protected boolean iniciarBitacoraDeControl(String IdEjecucionDetalle, String idEncuesta, int total) {
		boolean result = false;

		try {
			BitacoraDeControl BDC = new BitacoraDeControl(BDCDataSource, BDCDatabaseName);

			BDC.addRow();
			BDC.setValue("IdEjecucionDetalle", IdEjecucionDetalle);
			BDC.setValue("IdDistribuidor", idDistribuidor);
			BDC.setValue("IdEncuesta", idEncuesta);
			BDC.setValue("RegistrosTotales", total);
			BDC.setValue("Fecha", fecha);

			result = BDC.searchById();
			if (result)
				result = BDC.update();
			else
				result = BDC.insert();
		} catch (Exception e) {
			registerError("iniciarBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * The row is keyed by the idEjecucionDetalle field. If found, its processed counter is
	 * increased and saved; if not, the method returns false.
	 */
	protected boolean incrementarBitacoraDeControl(String IdEjecucionDetalle) {
		boolean result = false;

		try {
			BitacoraDeControl BDC = new BitacoraDeControl(BDCDataSource, BDCDatabaseName);

			BDC.addRow();
			BDC.setValue("IdEjecucionDetalle", idEjecucionDetalle);

			result = BDC.searchById();
			if (result) {
				BDC.incrementarProcesados();

				result = BDC.update();
			} else {
				result = false;
			}
		} catch (Exception e) {
			registerError("incrementarBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * Same pattern as incrementarBitacoraDeControl, keyed by the idEjecucionDetalle field, but
	 * increases the skipped counter.
	 */
	protected boolean incrementarOmitidosBitacoraDeControl(String IdEjecucionDetalle) {
		boolean result = false;

		try {
			BitacoraDeControl BDC = new BitacoraDeControl(BDCDataSource, BDCDatabaseName);

			BDC.addRow();
			BDC.setValue("IdEjecucionDetalle", idEjecucionDetalle);

			result = BDC.searchById();
			if (result) {
				BDC.incrementarOmitidos();

				result = BDC.update();
			} else {
				result = false;
			}
		} catch (Exception e) {
			registerError("incrementarOmitidosBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * Same pattern keyed by the given id; increases the sent counter and returns false when no row
	 * exists.
	 */
	protected boolean incrementarEnviadosBitacoraDeControl(String idEjecucionDetalle) {
		boolean result = false;

		try {
			BitacoraDeControl BDC = new BitacoraDeControl(BDCDataSource, BDCDatabaseName);

			BDC.addRow();
			BDC.setValue("IdEjecucionDetalle", idEjecucionDetalle);

			result = BDC.searchById();
			if (result) {
				BDC.incrementarEnviados();

				result = BDC.update();
			} else {
				result = false;
			}
		} catch (Exception e) {
			registerError("incrementarEnviadosBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * Writes the same status to the current execution row and to the given detail's control row.
	 * The result reflects only whether the control row was found.
	 */
	protected boolean terminaBitacoraDeControl(String idEjecucionDetalle, String status) {
		boolean result = false;

		try {
			ServiciosEjecuciones tbl = new ServiciosEjecuciones(BDCDataSource, BDCDatabaseName);
			BitacoraDeControl BDC = new BitacoraDeControl(BDCDataSource, BDCDatabaseName);

			tbl.addRow();
			tbl.setValue("IdEjecucion", idEjecucion);
			result = tbl.searchById();
			tbl.setValue("Status", status);
			tbl.update();

			BDC.addRow();
			BDC.setValue("IdEjecucionDetalle", idEjecucionDetalle);
			result = BDC.searchById();
			BDC.setValue("Status", status);
			BDC.update();
		} catch (Exception e) {
			registerError("terminaBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * Insert-only: if a row with the same detail and survey-detail key already exists, it returns
	 * false and writes nothing.
	 */
	protected boolean registrarErrorEnBitacoraDeControl(String idEjecucionDetalle, String idDetalle, String observaciones) {
		boolean result = false;

		try {
			BitacoraDeControlDetalle BDC = new BitacoraDeControlDetalle(BDCDataSource, BDCDatabaseName);

			BDC.addRow();
			BDC.setValue("IdEjecucionDetalle", idEjecucionDetalle);
			BDC.setValue("IdDetalleEncuesta", idDetalle);
			BDC.setValue("Observaciones", observaciones);

			result = BDC.searchById();
			if (result) {
				result = false;
			} else {
				result = BDC.insert();
			}
		} catch (Exception e) {
			registerError("registrarErrorEnBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * Works against the distributor's own database, using the pool name and database name set by
	 * getDistribuidor, so that method must run first.
	 */
	protected boolean actualizarStatusEnBitacoraDeControl(String idDetalleEncuesta, int status) {
		boolean result = false;

		try {
			com.caldedex.web.common.database.caldedex.BitacoraDeControl BDC = new com.caldedex.web.common.database.caldedex.BitacoraDeControl(service.getDatasource(poolDeConexion), basededatos);

			BDC.clear();
			BDC.addRow();
			BDC.setValue("IdDetalleEncuesta", idDetalleEncuesta);

			result = BDC.searchById();
			BDC.setValue("Status", status);
			if (result) {
				result = BDC.update();
			} else {
				result = false;
			}
		} catch (Exception e) {
			registerError("incrementarBitacoraDeControl", e);
		}

		return result;
	}

	/**
	 * Loads connection and distributor data for this service and the database chosen by
	 * getIdBaseDeDatos. If that call returns an empty string, no row matches and the method
	 * returns false.
	 */
	protected boolean getDistribuidor() {
		boolean result = false;

		try {
			String query = "Select ";
			query += "  c.Nombre As Servidor, c.Puerto, c.User, c.Password, c.PoolDeConexion, ";
			query += "  d.IdBaseDeDatos, d.Nombre As BaseDeDatos, ";
			query += "  e.IdDistribuidor, e.Nombre As Distribuidor ";
			query += "From ";
			query += "  " + BDCDatabaseName + ".Servicios a, ";
			query += "  " + BDCDatabaseName + ".ServiciosServidores b, ";
			query += "  " + BDCDatabaseName + ".Servidores c, ";
			query += "  " + BDCDatabaseName + ".BasesDeDatos d, ";
			query += "  " + BDCDatabaseName + ".Distribuidores e, ";
			query += "  " + BDCDatabaseName + ".Marcas f ";
			query += "Where ";
			query += "  a.IdServicio = b.IdServicio And ";
			query += "  b.IdServidor = c.IdServidor And ";
			query += "  c.IdServidor = d.IdServidor And ";
			query += "  d.IdBaseDeDatos = e.IdBaseDeDatos And ";
			query += "  e.IdMarca = f.IdMarca And ";
			query += "  a.IdServicio = '" + idServicio + "' And ";
			// The nested lookup runs on BDCDataSource before this query runs on the read-only
			// source.
			query += "  d.IdBaseDeDatos = '" + getIdBaseDeDatos() + "' And ";
			query += "  c.Activo <> 0";

			ConnectionManager db = new ConnectionManager(BDCRODataSource);
			try {
				if (db.executeQuery(query)) {
					if (db.next()) {
						result = true;
						servidor = db.getString("Servidor");
						puerto = db.getString("Puerto");
						usuario = db.getString("User");
						password = db.getString("Password");
						poolDeConexion = db.getString("PoolDeConexion");
						idBaseDeDatos = db.getString("IdBaseDeDatos");
						basededatos = db.getString("BaseDeDatos");
						idDistribuidor = db.getString("IdDistribuidor");
						distribuidor = db.getString("Distribuidor");
					}
				}
			} catch (Exception e) {
				registerError("verificarStatusServicio.ConnectionManager", e);
			}
			db.close();
		} catch (Exception e) {
			registerError("verificarStatusServicio", e);
		}

		return result;
	};

	/**
	 * Left empty here; a subclass's own run supplies the work executed on the thread started by
	 * execute.
	 */
	public void run() {

	}

	/**
	 * The manager is used for generated ids, time-window checks, the current date and named data
	 * sources.
	 */
	public CommonServiceThread(ServiceManager manager, String name) {
		this.service = manager;
		this.threadName = name;
	}

	public void setBDCDataSource(DataSource source) {
		BDCDataSource = source;
	}

	public void setBDCReadOnlyDataSource(DataSource source) {
		BDCRODataSource = source;
	}

	public void setBDCDatabaseName(String name) {
		BDCDatabaseName = name;
	}

	public void setCallsDataSource(DataSource source) {
		CallsDataSource = source;
	}

	public void setServer(String name) {
		server = name;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public void setSource(DataSource source) {
		this.source = source;
	}

	public void setSourceDatabaseName(String name) {
		sourceDatabaseName = name;
	}

	public void setDestiny(DataSource destiny) {
		this.destiny = destiny;
	}

	public void setDestinyDatabaseName(String name) {
		destinyDatabaseName = name;
	}

	/**
	 * Starts the worker only once; later calls do nothing because thread is already set.
	 */
	public void execute() {
		try {
			if (thread == null) {
				thread = new Thread(this, threadName);
				thread.start();
			}
		} catch (Exception e) {
			registerError("start", e);
		}
	}

	protected static final String caldedexDatabaseName = "sicopdb";

	/**
	 * The schedule bounds loaded by obtenerDatosServicio; they are private, so only
	 * ejecutarServicio reads them when building the window strings.
	 */
	private int horaInicio;
	private int minutoInicio;
	private int horaFin;
	private int minutoFin;
}
