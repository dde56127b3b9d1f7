/*
 * Handles the form post that creates a post-sale activity. The constructor binds a
 * TipoActividadDetalle to the request. If no cars were posted and the RadioBauto choice is empty,
 * it re-renders the car selector with a message. Otherwise getDatos fills the record and writes
 * its child rows and brand-database links, then insert stores the record and
 * getActualizaTipoNegocio stamps its business type. Every outcome is reported through the response
 * script as a titled message, and only a successful insert redirects to the listing.
 */
package com.caldedex.web.pages.actividades.postventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalleAutos;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalleResponsables;
import com.caldedex.web.common.database.caldedex.distribuidor.TipoActividadDetalleTipoDeCompra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{

	/**
	 * Constructor of the class
	 * 
	 * @param request
	 *            The HttpServletRequest instance
	 * @param response
	 *            The HttpServletResponse instance
	 */
	public InsertPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// The record is bound to the request as an insert before the session is checked, so this
		// binding happens even when the session turns out to be invalid.
		TipoActividadDetalle actividad = new TipoActividadDetalle(getDatasource(getServerPoolName()), getDealerDatabase());
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { actividad });

		// With an invalid session nothing is written and no message is queued.
		if (isValidSession() == true)
		{
			// Rejection is taken only when no IdAutos values came in and RadioBauto is present but
			// empty. A missing RadioBauto (null) falls through to the save path, because
			// "".equals(null) is false.
			if (getParameterValues("IdAutos") == null && "".equals(getParameter("RadioBauto")))
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Actividades Postventa");
				getResponseScript().addMessage("Solo se permite seleccionar 800 autos como máximo. " + "\n" + " Y si desea elegir todos los autos, seleccione la opción 'Todos'");
				getResponseScript().showMessage();

				getResponseScript().cleanContainer("DIVAutosSeleccion");
				getResponseScript().setContainerContent("DIVAutosSeleccion", addAutos().getContent());

			}
			else
			{
				// getDatos runs before insert, so the child rows and links it writes use whatever
				// IdTipoActividadDetalle the record holds at this point.
				getDatos(actividad);

				// The return value of this call is not used here.
				actividad.getInsertSentences();
				// The business-type update and the redirect happen only when insert reports
				// success; on failure the user stays on the form with an error.
				if (actividad.insert(false) == true)
				{
					// This runs after insert, so the UPDATE can find the newly stored row by its
					// id.
					getActualizaTipoNegocio(actividad);
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Actividades Postventa");
					getResponseScript().addMessage("Se ha insertado correctamente.");
					getResponseScript().showMessage();
					getResponseScript().redirect("actividades/postventa/index.html");
				}
				else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Actividades Postventa");
					getResponseScript().addError("Error al insertar.");
					getResponseScript().showMessage();
				}
			}
		}
	}

	/**
	 * Copies each form field only when isValidParameter accepts it, so a rejected field keeps the
	 * value the request binding gave it. It then sets the audit and ownership fields from the
	 * session and forces Tipo to "P". Finally it writes the cars, purchase types, responsible
	 * executives and brand-level links that go with the activity.
	 */
	private void getDatos(TipoActividadDetalle actividad)
	{

		TipoActividadDetalleAutos detalleauto = new TipoActividadDetalleAutos(getDatasource(getServerPoolName()), getDealerDatabase());
		TipoActividadDetalleTipoDeCompra detallecompra = new TipoActividadDetalleTipoDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
		TipoActividadDetalleResponsables detalleresponsable = new TipoActividadDetalleResponsables(getDatasource(getServerPoolName()), getDealerDatabase());

		if (isValidParameter("Nombre"))
			actividad.setValue("Nombre", getParameter("Nombre"));

		if (isValidParameter("Observaciones"))
			actividad.setValue("Observaciones", getParameter("Observaciones"));

		if (isValidParameter("TipoDeAccion"))
			actividad.setValue("TipoDeAccion", getParameter("TipoDeAccion"));

		if (isValidParameter("IdTipoActividad"))
			actividad.setValue("IdTipoActividad", getParameter("IdTipoActividad"));

		if (isValidParameter("Activo"))
			actividad.setValue("Activo", getParameter("Activo"));

		if (isValidParameter("Dias"))
			actividad.setValue("Dias", getParameter("Dias"));

		if (isValidParameter("TipoDeFecha"))
		{
			actividad.setValue("TipoDeFecha", getParameter("TipoDeFecha"));
			// Any TipoDeFecha other than "2" stores the placeholder date 1900-01-01 with zero
			// repetitions. With "2", the date is joined from its parts as year-month-day at
			// midnight. The parts are not padded or checked here, so a month of 3 stays "3".
			// Repeticiones is not set in that branch.
			if (getParameter("TipoDeFecha").equals("2") == false)
			{
				actividad.setValue("Fecha", "1900-01-01 00:00:00");
				actividad.setValue("Repeticiones", 0);
			}
			else
			{
				actividad.setValue("Fecha", getParameter("ProgramadaYear") + "-" + getParameter("ProgramadaMonth") + "-" + getParameter("ProgramadaDay") + " 00:00:00");
			}
		}

		if (isValidParameter("TipoDeResponsable"))
		{
			actividad.setValue("TipoDeResponsable", getParameter("TipoDeResponsable"));
			// Type "0" makes the logged-in user the responsible; for other types IdResponsable
			// keeps whatever the request binding gave it.
			if (getParameter("TipoDeResponsable").equals("0"))
			{
				actividad.setValue("IdResponsable", getSessionValue("IdUsuario"));
			}
		}

		// These five fields are set on every insert, whatever the request contains.
		actividad.setValue("Registro", getCurrentSQLDate());
		actividad.setValue("IdCreado", getSessionValue("IdUsuario"));
		actividad.setValue("IdMarca", getSessionValue("IdMarca"));
		actividad.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
		actividad.setValue("Tipo", "P");

		// Inicializar la tabla con el request
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { detalleauto, detallecompra, detalleresponsable });

		// Multi-valued fields: each array holds one entry per selected option, or is null when
		// none was selected.
		String[] tiposDeCompra = getParameterValues("TiposDeCompra");
		String[] idResponsables = getParameterValues("IdResponsables");

		// When neither purchase types nor responsibles were posted, only this message is queued.
		// No cars, child rows or brand links are written, yet the constructor still goes on to
		// insert the main record.
		if (tiposDeCompra == null && idResponsables == null)
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Actividades Postventa");
			getResponseScript().addMessage("Está seleccionando Todos los autos sin encontrarse en la opción todos.");
			getResponseScript().showMessage();
		}
		else
		{
			// RadioBauto "0" inserts every car. Any other value, including null, inserts only the
			// selected IdAutos.
			if ("0".equals((getParameter("RadioBauto"))))
			{
				insertarTodosAutos(actividad);
			}
			else
			{
				insertarSeleccionarAutos(actividad);
			}

			try
			{
				ConnectionManager connection = getConnectionManager(getServerPoolName());

				// Child rows for this activity id are deleted before the new ones are inserted, so
				// a resubmission does not duplicate them. The inserts run only when execute
				// returns true. escapeSql keeps quotes in the id from ending the SQL literal.
				if (connection.execute("Delete From " + getDealerDatabase() + ".tipoactividaddetalletipodecompra " + "Where IdTipoActividadDetalle = '" + escapeSql(actividad.getValue("IdTipoActividadDetalle")) + "' "))
					if (tiposDeCompra != null)
					{
						// One row per posted purchase type. The same detallecompra object is
						// reused, and both columns are set again on each pass before insert.
						for (int i = 0; i < tiposDeCompra.length; i++)
						{
							detallecompra.setValue("IdTipoDeCompra", tiposDeCompra[i]);
							detallecompra.setValue("IdTipoActividadDetalle", actividad.getValue("IdTipoActividadDetalle"));
							detallecompra.insert(false);
						}
					}

				if (connection.execute("Delete From " + getDealerDatabase() + ".tipoactividaddetalleresponsables " + "Where IdTipoActividadDetalle = '" + escapeSql(actividad.getValue("IdTipoActividadDetalle")) + "' "))
					if (idResponsables != null)
					{
						for (int i = 0; i < idResponsables.length; i++)
						{
							// One row per posted executive id, with Turno always 0.
							detalleresponsable.setValue("IdEjecutivo", idResponsables[i]);
							detalleresponsable.setValue("IdTipoActividadDetalle", actividad.getValue("IdTipoActividadDetalle"));
							detalleresponsable.setValue("Turno", 0);
							detalleresponsable.insert(false);
						}
					}

				// INSERT IGNORE skips rows that would break a unique key, so links that already
				// exist do not raise an error. The status and unit ids come from system
				// parameters.
				connection.execute("INSERT IGNORE INTO " + getBrandDatabase() + ".StatusTipoActividadDetalle(IdStatus, IdTipoActividadDetalle, Orden) " + "Values('" + getParametroDeSistema("Status", "Venta") + "','" + escapeSql(actividad.getValue("IdTipoActividadDetalle")) + "',0)");
				connection.execute("INSERT IGNORE INTO " + getBrandDatabase() + ".UnidadesDeNegocioTipoActividadDetalle(IdUnidad, IdTipoActividadDetalle) " + "Values('" + getParametroDeSistema("Prospectos", "IdTratamiento") + "', " + "'" + escapeSql(actividad.getValue("IdTipoActividadDetalle")) + "')");
				connection.execute("INSERT IGNORE INTO " + getBrandDatabase() + ".StatusTipoActividad(IdStatus, IdTipoActividad, Orden) " + "Values('"+ getParametroDeSistema("Status", "Venta") +"',"+ " '" + escapeSql(actividad.getValue("IdTipoActividad")) + "',0)");
				connection.execute("INSERT IGNORE INTO " + getBrandDatabase() + ".UnidadesDeNegocioTipoActividad(IdUnidad, IdTipoActividad) " + "Values('" + getParametroDeSistema("Prospectos", "IdTratamiento") + "', " + "'" + escapeSql(actividad.getValue("IdTipoActividad")) + "')");

				connection.close();
			}
			catch (Exception e)
			{
				// Any exception is logged and swallowed, so the constructor still goes on to
				// insert the main record.
				registerError("InsertPage.ConnectionManager", e);
			}

		}
	}

	/**
	 * Sets IdTipoNegocio on the stored row to the ("TipoNegocio", "Venta") system parameter. A
	 * failure is only logged and does not stop the success message that follows.
	 */
	private void getActualizaTipoNegocio(TipoActividadDetalle actividad)
	{

		try
		{
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			connection.execute("UPDATE " + getDealerDatabase() + ".tipoactividaddetalle SET IdTipoNegocio = '" + getParametroDeSistema("TipoNegocio", "Venta") + "' WHERE IdTipoActividadDetalle = '" + actividad.getValue("IdTipoActividadDetalle") + "'");

			connection.close();
		}
		catch (Exception e)
		{
			registerError("Update-getActualizaTipoNegocio.ConnectionManager", e);
		}
	}
	/**
	 * Counts the rows returned by getSenteceAutos by stepping through the whole result, one
	 * increment per row, so three rows give 3. If the query fails it returns 0.
	 */
	protected int getLongitudAutos()
	{
		 int  total = 0;
		 ConnectionManager conn = new ConnectionManager(getServerPoolName());
		 
		 if (conn.executeQuery(getSenteceAutos()))
		 {
			 while	(conn.next())
			 {
				total++;
			 }
		}	
	 conn.close();	
	 return total;
 }

	// Escapes a value placed inside a quoted SQL literal
	private static String escapeSql(String value)
	{
		// Backslashes are doubled and single quotes are doubled, so O'Brien becomes O''Brien
		// inside the quoted literal. A null value is returned as null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
