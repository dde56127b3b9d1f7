/*
 * Handles one request that registers prospect visits and service-appointment status changes, then
 * redraws the visit panels. When "MandarPeticion" is absent, profiles other than 22 and 23 get a
 * visit notification, optional roster and substatus updates, and arrival notifications, while
 * profiles 22 and 23 get a service appointment status change instead. Containers are then rebuilt
 * by profile. When "bandera" is present, a visit follow-up (Seguimientos) is created or refreshed
 * for today, and BDC session detail rows are logged for leads. Visit, roster and session rows are
 * written with hand-built SQL through ConnectionManager instances that each helper opens and
 * closes itself.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Substatus;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;
import com.caldedex.web.common.database.caldedex.distribuidor.SesionesBDCGMDetalleFueraDeSesion;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.ConfiguracionNotificaciones;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Registra visitas de prospectos y el estatus de las citas de servicio,
 * y refresca los contenedores de visitas segun el perfil del usuario.
 */
public class GenerarVisitaPage extends CALDEDEXCommonCodeUnified
{
	/**
	 * <b>Description:</b> Default constructor.<br>
	 *
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 */
	public GenerarVisitaPage(HttpServletRequest request, HttpServletResponse response)
	{
		// Must run first, because every later step reads request parameters and session values
		// through the base class.
		super(request, response);

		// Only this notification and appointment section depends on MandarPeticion. The container
		// refresh and the bandera registration further down run either way.
		if(!isValidParameter("MandarPeticion"))
		{
			// The prospect loaded here is shared by both profile branches below, including the
			// notification calls and getRolDeGuardias.
			Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospecto.search("IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

			String idEjecutivo = getParameter("IdEjecutivo");
			String programada = getParameter("Programada");
			String estatus = getParameter("Status");
			String idDistribuidor = getSessionValue("IdDistribuidor");
			getParameterInteger("bandera");
			// A missing IdPerfil makes both equals checks false, so it takes this visit branch
			// rather than the service-appointment branch.
			if(!"22".equals(getSessionValue("IdPerfil")) && !"23".equals(getSessionValue("IdPerfil")))
			{
				String idSeguimiento = null;
				// With bandera, the follow-up is the latest by Programada among the activity types
				// in Visitas/TipoActividad. That parameter is pasted raw inside IN(...), so it
				// must already be a quoted, comma-separated list.
				if(isValidParameter("bandera"))
				{
					Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            		seguimiento.search("IdProspecto = '"+escapeSqlLiteral(getParameter("IdProspecto"))+"' and IdTipoActividad in("+getParametroDeSistema("Visitas", "TipoActividad")+") order by Programada desc limit 1 ");

            		idSeguimiento = seguimiento.getValue("IdSeguimiento");
				}
				else
				{
					// Without bandera, the caller names the follow-up directly.
					idSeguimiento = getParameter("IdSeguimiento");
				}

				// The visit notification is sent before any follow-up row is changed below.
				prospecto.generarNotificacionVisita(idSeguimiento, idEjecutivo, programada, estatus, idDistribuidor, getCurrentSQLDateTime(), getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());

				Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				// In multi-follow-up mode, exactly the chosen follow-up is loaded. Otherwise the
				// search matches every follow-up of the prospect, and later getValue calls read
				// whichever row the table exposes first.
				seguimientos.search(isMultiSeguimiento() ? "IdSeguimiento = '" + escapeSqlLiteral(idSeguimiento) + "'" : "IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");

				if(isMultiSeguimiento())
				{
					// Roster and visit-row bookkeeping runs before the substatus log, and only in
					// multi-follow-up mode.
					getRolDeGuardias(prospecto);
					setSubstatus(prospecto, seguimientos.getValue("IdSeguimiento"));

					// Status N closes the follow-up as unsuccessful by stamping Cumplida now and
					// setting Exitosa to 0. S or any other value leaves the row as it was.
					if("N".equals(getParameter("Status")))
					{
						seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
						seguimientos.setValue("Exitosa", 0);
						seguimientos.update();
					}
				}

				/*ENVIO NOTIFICCION DE LLEGADA INICIO*/
				Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"),"sicopbdc");
				distribuidores.addRow();
				// The distributor must be loaded first, because the brand lookup on the next lines
				// takes its IdMarca from this row.
				distribuidores.search("IdDistribuidor='"+idDistribuidor+"'");

				Marcas marcas = new Marcas(getDatasource("sicopbdc"),"sicopbdc");
				marcas.addRow();
				marcas.search("IdMarca='"+distribuidores.getValue("IdMarca")+"'");

				// The configuration row is keyed by distributor. Its columns are named after
				// notification kinds, and each name returned for "Llego" is read as a column of
				// this row.
				ConfiguracionNotificaciones notificaciones = new ConfiguracionNotificaciones(getDatasource(getServerPoolName()), "sicopdb");
				notificaciones.addRow();
				notificaciones.setValue("IdDistribuidor", distribuidores.getValue("IdDistribuidor"));
				notificaciones.searchById();

				// Each name yields its own notification when enabled, so two enabled names send
				// two notifications.
				ArrayList<String> notificacionesNombre = seguimientos.getNotificacionesNombre("Llego");

				Iterator<String> nombreIterator = notificacionesNombre.iterator();
				String elemento = null;

				// A notification goes out only if the follow-up's IdTipoActividad equals
				// Seguimientos/TipoActividadConfirmacion and the configuration column for that
				// name holds "1".
				while(nombreIterator.hasNext())
				{
					elemento = nombreIterator.next();

					/* debe de validar si se cambió el IdTipoActividad a la que esta configurada para notificar*/
					if(getParametroDeSistema("Seguimientos", "TipoActividadConfirmacion").equals(seguimientos.getValue("IdTipoActividad")))
					if(notificaciones.getValue(elemento).equals("1"))
					{
						seguimientos.enviarNotificaciones(prospecto,distribuidores,marcas,elemento,idDistribuidor,getSessionValue("IdMarca"),getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
					}
				}
				/*ENVIO NOTIFICCION DE LLEGADA FIN*/
			}
			else
			{
				// Service-appointment branch for profiles 22 and 23. The appointment is located by
				// the IdCita request parameter.
				String idRampa = getParameter("IdRampa");
				String idCitaServicio = getParameter("IdCita");
				CitasDeServicio citaservicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
				citaservicio.search("IdCita = '" + escapeSqlLiteral(idCitaServicio) + "'");

				/*validacion para no finalizar la cita de servicio que ya fue cancelada (status = 6)*/
				if(!citaservicio.getValue("Status").equals("6"))
				{
					//valida segun la fecha programada si procede el cambio a no llego
					if(getValidarStatusNoLlego(programada,estatus))
					{
						// Reached when the status is anything but "2", or when it is "2" and
						// getValidaFecha rejects the scheduled date and time.
						prospecto.generarNotificacionCitaServicio(prospecto.getValue("IdProspecto"), idRampa, idEjecutivo, programada, estatus, idDistribuidor, getBrandDatabase(), getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
						// Status "2" deletes the prospect's demonstration at the scheduled time;
						// every other status runs the valuation process for this appointment.
						if(!estatus.equals("2"))
						{
							getProcesoValuacion(prospecto,idCitaServicio);
						}
						else
						{
							getDeleteDemostracion(getParameter("IdProspecto"),programada);
						}
					}
					else
					{
						// When the change is refused, a dialog offers cancellation instead. Its
						// button posts Status=6 with cancelacion=1, the same cancelled state that
						// is checked above.
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Citas de servicio");
						getResponseScript().addMessage("¿Quieres Cancelar la Cita de Servicio?");
						getResponseScript().addMessageCancel(getSystemImage("actions/back.png"), "Cerrar");
						getResponseScript().addMessageButton(getSystemImage("actions/cancel.png"), "Cancelar Cita", getURL("citas/servicio/update/status.html?IdCita="+idCitaServicio+"&Status=6&cancelacion=1"), false);
						getResponseScript().showMessage();
					}
				}
				else
				{
					// An appointment already in status 6 is left untouched, and an error is shown.
					getResponseScript().cleanMessage();
	  				getResponseScript().setMessageTitle("Citas de servicio");
	  				getResponseScript().addError("La cita de servicio fue cancelada");
	  				getResponseScript().showMessage();
				}
			}
		}

		/*Carga los historiales*/
		if(isValidParameter("refreshrecepcionvisitas"))
		{
			// This reception refresh replaces both reception containers and skips both the
			// profile-based refresh and the short bandera message. The bandera registration block
			// further down still runs.
			getResponseScript().cleanContainer("VisitasDiv0Display");
			getResponseScript().setContainerContent("VisitasDiv0Display", initFormListaAntencion().getContent());

			getResponseScript().cleanContainer("VisitasDiv1Display");
			getResponseScript().setContainerContent("VisitasDiv1Display", getActivitiesVisitasRecepcion("Administrador", 1).getContent());
		}
		else if(!isValidParameter("bandera"))
		{
			// Without bandera, VisitasDiv is rebuilt from the profile. Profile 1 gets the
			// Administrador list, profile 3 gets Ventas, and any other visit profile gets the
			// default list.
			getResponseScript().cleanContainer("VisitasDiv");
			if(!"22".equals(getSessionValue("IdPerfil")) && !"23".equals(getSessionValue("IdPerfil")))
			{
				if(getSessionValue("IdPerfil").equals("1"))
				{
					getResponseScript().setContainerContent("VisitasDiv", getActivitiesVisitas("Administrador").getContent());
				}
				else if(getSessionValue("IdPerfil").equals("3"))
				{
					getResponseScript().setContainerContent("VisitasDiv", getActivitiesVisitas("Ventas").getContent());

					// The BDC visit monitor is redrawn only for profile 3, and only when
					// MonitorBDC/MonitorCitasBDC is "1".
					if(getParametroDeSistema("MonitorBDC", "MonitorCitasBDC").equals("1"))
					{
						getResponseScript().cleanContainer("MonitorVisitasBDCContainer");
						getResponseScript().setContainerContent("MonitorVisitasBDCContainer", getMonitorVisitasBDCComponent().getContent());
					}
				}
				else
				{
					getResponseScript().setContainerContent("VisitasDiv", getActivitiesVisitas().getContent());
				}
			}
			else
			{
				if("22".equals(getSessionValue("IdPerfil")))
				{
					// Inside this branch the profile is 22 or 23: 22 receives the Administrador
					// appointment list and 23 receives the Ventas list.
					getResponseScript().setContainerContent("VisitasDiv", getActivitiesCitasServicio("Administrador").getContent());
				}
				else if("23".equals(getSessionValue("IdPerfil")))
				{
					getResponseScript().setContainerContent("VisitasDiv", getActivitiesCitasServicio("Ventas").getContent());
				}
				else
				{
					getResponseScript().setContainerContent("VisitasDiv", getActivitiesCitasServicio().getContent());
				}
			}
		}
		else if(isValidParameter("bandera"))
		{
			// The registration block below clears this message and shows its own outcome text.
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("VISITAS");
			getResponseScript().addInfo("Visita registrada con éxito");
			getResponseScript().showMessage();
		}

		// Registration block: looks up the visit follow-up, creates one when none matches, and
		// otherwise updates it. It then logs BDC activity for leads and reports whether a new
		// visit was recorded.
		if(isValidParameter("bandera"))
		{
			String query = "";
			boolean ban = true;
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.search("idProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
			/* (Parametro) Modulo = Visitas | seccion = TipoActividad */
			/*se debe validar que el tipo de actividad sea lead , ya que para averiguar en que tipo de actividad se debe de crear el seguimiento*/
			String[] idTipoActividad = getParametroDeSistema("Visitas", "TipoActividad").split(",");
			// For leads, the activity type is the first entry of Visitas/TipoActividad with its
			// quotes removed, so a list 'A','B' gives A. Non-leads use ReporteBDC / "TRAFICO EN
			// SALA".
			String tipoActividad = "";
			if(prospectos.getBoolean("Lead"))
			{
				tipoActividad = idTipoActividad[0].replaceAll("'", "");
			}
			else
			{
				tipoActividad = getParametroDeSistema("ReporteBDC", "TRAFICO EN SALA");
			}

			// Multi-follow-up mode targets the requested follow-up. Otherwise the target is the
			// prospect's most recent follow-up of a visit activity type.
			if(isMultiSeguimiento())
			{
				query = "IdSeguimiento='"+escapeSqlLiteral(getParameter("IdSeguimiento"))+"'";
			}
			else
			{
				query = "IdProspecto = '"+escapeSqlLiteral(getParameter("IdProspecto"))+"' and IdTipoActividad in("+getParametroDeSistema("Visitas", "TipoActividad")+") order by Programada desc limit 1 ";
			}

			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimientos.search(query);
			// No matching follow-up: a fresh row is built and inserted as today's completed visit.
			if(seguimientos.isEmpty())
			{
				/*Registrar visita*/
				seguimientos  = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

				// The business type is the latest active record by Registro. If there is none, the
				// latest record of any state is used.
				prospectoTipoNegocio.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' And Activo = 1 "," Registro Desc Limit 1");

				if(prospectoTipoNegocio.isEmpty())
				{
					prospectoTipoNegocio.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' "," Registro Desc Limit 1");
				}

				seguimientos.addRow();
				// Digital sessions prefix new follow-up ids with D. Otherwise the inherited
				// nuevoFlujoCac flag selects the F prefix, and with neither no prefix is added.
				if (getSessionBoolean("Digital"))
				{
					seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
				}
				else if (nuevoFlujoCac)
				{
					seguimientos.getColumn("IdSeguimiento").addDependency("F", CommonDatabaseConstants.DependencyType.Prefix);
				}
				// IdSeguimiento is blanked here and set up by initColumn with the Insert
				// transaction type just before insert.
				seguimientos.setValue("IdSeguimiento", "");

				ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            	tipoNegocio.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' And PrimerContacto='"+escapeSqlLiteral(prospectos.getValue("PrimerContacto"))+"'");

            	// This IdProceso, taken from the record matching the prospect's PrimerContacto, is
            	// replaced further down by the value from prospectoTipoNegocio.
            	seguimientos.setValue("IdProceso",tipoNegocio.getValue("IdProceso"));

				// The prospect owner is copied into IdPropietario, IdModificado and IdCreado.
				seguimientos.setValue("IdPropietario",prospectos.getValue("IdPropietario"));
				seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
				seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
				seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
				seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
				seguimientos.setValue("IdTipoActividad", tipoActividad);
				seguimientos.setValue("IdTipoActividadDetalle",getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
				seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
				seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
				seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
				seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
				seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));

				seguimientos.setValue("Observaciones", "");
				// Scheduled and completed are both stamped with the current time, and Exitosa is
				// set to true, so the visit counts as already held.
				seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
				seguimientos.setValue("Exitosa", true);
				seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
				seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
				seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
				seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
				seguimientos.setValue("Programada", getCurrentSQLDateTime());
				seguimientos.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso"));

				// initSeguimientosAviso receives the Programada value that was just set.
				initSeguimientosAviso(seguimientos, seguimientos.getValue("Programada"));

				// An explicit IdTipoNegocio request parameter wins; otherwise TipoNegocio/Venta is
				// used.
				seguimientos.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
				seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));

				seguimientos.insert(false);

				// Sent with status S for the inserted follow-up, using its own id, owner and
				// Programada, and the session's IdBaseDeDatos in the distributor position.
				prospectos.generarNotificacionVisita(seguimientos.getValue("IdSeguimiento"), seguimientos.getValue("IdPropietario"), seguimientos.getValue("Programada"), "S", getSessionValue("IdBaseDeDatos"), getCurrentSQLDateTime(), getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"), getSessionValue("IdUsuario"), getMD5Code());
			}
			else
			{
				/*verifica las visitas de hoy; si ya existe una se informa que ya se genero una visita en este dia*/

				query = isMultiSeguimiento() ? "IdSeguimiento='"+escapeSqlLiteral(getParameter("IdSeguimiento"))+"'" :  "IdProspecto = '"+escapeSqlLiteral(getParameter("IdProspecto")) + "' and IdTipoActividad in("+getParametroDeSistema("Visitas", "TipoActividad")+") And Date_Format(Programada, '%Y-%m-%d') = Date_Format(Now(), '%Y-%m-%d') And Year(Cumplida) <> 1900 "+" order by Programada desc limit 1 ";

				// In single-follow-up mode this repeats the lookup limited to follow-ups scheduled
				// today whose Cumplida year is not 1900. In multi-follow-up mode it simply reloads
				// the requested follow-up.
				Seguimientos seguimientos1 = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimientos1.search(query);

				/*Si se creo un nuevo seguimiento en la multiseguimiento en el seguimiento se actualiza , se debe dar  seguimiento*/
				if(isMultiSeguimiento())
				{
					/*verificar la llegada al prospecto despues de la programada*/
					setSubstatus(prospectos, seguimientos.getValue("IdSeguimiento"));

					// Same rule as in the notification section: N stamps Cumplida now and sets
					// Exitosa to 0.
					if("N".equals(getParameter("Status")))
					{
						seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
						seguimientos.setValue("Exitosa", 0);
						seguimientos.update();
					}
				}
				else
				{
					// A completed visit already dated today blocks a second one: ban turns false
					// and nothing is written.
					if(!seguimientos1.isEmpty())
					{
						ban = false;
					}
					else
					{
						// Otherwise the latest visit follow-up is rewritten as a successful visit
						// scheduled and completed now, using the activity type chosen above.
						seguimientos.setValue("IdTipoActividad", tipoActividad);
						seguimientos.setValue("Programada", getCurrentSQLDateTime());
						seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
						seguimientos.setValue("Exitosa", 1);
						seguimientos.update();
					}
				}
			}

			// For leads, the follow-up just inserted or found is logged into the user's BDC
			// session detail.
			if(prospectos.getBoolean("Lead"))
			{
				getProcessInsertUpadte(seguimientos);
			}

			// ban only turns false when an existing visit for today was found, which selects the
			// "already exists" text.
			if(ban)
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Visitas");
				getResponseScript().addInfo("Visita registrada con éxito");
				getResponseScript().showMessage();
			}
			else
			{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Visitas");
				getResponseScript().addInfo("Ya existe una visita generada del día de hoy.");
				getResponseScript().showMessage();
			}
		}
	}

	/**
	 * Records today's visit for the prospect under its owner executive and moves roster state. It
	 * updates or inserts today's ProspectosVisitas row; when updating, it hands the previous
	 * attending executive's roster to that executive's oldest waiting prospect. It then marks the
	 * owner as attending in today's RolAsignacion when the visit exists.
	 */
	private void getRolDeGuardias(Prospectos prospectos)
	{
		RolAsignacion rol = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
        ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());

        // The owner is resolved through Ejecutivos, so IdEjecutivo holds whatever that table
        // returns for the prospect's IdPropietario.
        ejecutivos.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
        String IdEjecutivo = ejecutivos.getValue("IdEjecutivo");

        // search returns whether rows were found. A visit that entered today with Status other
        // than 2 counts as existing.
        if(visitas.search("IdProspecto = '"+escapeSqlLiteral(getParameter("IdProspecto"))+"' AND DATE(ingreso) = DATE(NOW())and Status<>2"))
		{
        	// The previous attending executive is captured before the update overwrites
        	// IdEjecutivoAtendio with the owner.
        	String IdEjecutivoAtendio = visitas.getValue("IdEjecutivoAtendio");

        	// Start and end of attention get the same getFechaProgramada(true) value, and the
        	// owner becomes both assigned and attending executive.
        	String visitasUpdate = "UPDATE "+getDealerDatabase()+".prospectosvisitas SET IdAuto='"+escapeSqlLiteral(getParameter("IdAuto"))+"', IdTipoActividadDetalle='"+escapeSqlLiteral(getParameter("IdTipoActividadDetalle"))+"', Observaciones='"+escapeSqlLiteral(getParameter("Observaciones"))+"', InicioAtencion='"+getFechaProgramada(true)+"', FinAtencion='"+getFechaProgramada(true)+"', IdEjecutivo='"+ejecutivos.getValue("IdEjecutivo")+"', IdEjecutivoAtendio='"+ejecutivos.getValue("IdEjecutivo")+"', ";

			// This search reuses visitas and replaces its loaded row. It has no date filter:
			// Status becomes 1 when the owner has any visit in Status 0, otherwise 0.
			if(visitas.search("IdEjecutivo = '"+IdEjecutivo+"' And Status = '0'"))
			{
        		visitasUpdate += "Status='1', ";
			}
			else
			{
    			visitasUpdate += "Status='0', ";
    		}

			// The WHERE matches every visit of the prospect that entered today, whatever its
			// Status.
			visitasUpdate += "IdCreado='"+getSessionValue("IdUsuario")+"' WHERE IdProspecto = '"+prospectos.getValue("IdProspecto")+"' And date(ingreso)=date(now());";

			try
			{
				// A failure in execute is logged under the CommandManager key, and the connection
				// is still closed. A failure from the constructor or from close is logged by the
				// outer catch.
				ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
	        	try
	            {
	        		connVisit.execute(visitasUpdate);

	        		// Looks for the previous attending executive's roster row for today's date,
	        		// built from the current year, month and day.
	        		if(rol.search("IdEjecutivo='"+IdEjecutivoAtendio+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'"))
			        {
        				// The waiting prospect is the oldest Status-1 visit of that executive
        				// today. It becomes IdAtendiendo and its visit is reset to 0.
        				// getProspectoEnEspera runs a fresh query on each of its three calls.
        				if(getProspectoEnEspera(IdEjecutivoAtendio).length() > 0)
        				{
	        				rol.setValue("IdAtendiendo", getProspectoEnEspera(IdEjecutivoAtendio));
		                	rol.setValue("Status", "1");
		                	updateProspectoEnEspera(getProspectoEnEspera(IdEjecutivoAtendio));
        				}
        				else
        				{
        					rol.setValue("IdAtendiendo", "");
		                	rol.setValue("Status", "0");
        				}

			        	// EnEspera is decremented unless it is already "0", so "3" becomes 2. A
			        	// non-numeric value throws inside this try and is only logged.
			        	if(!rol.getValue("EnEspera").equals("0"))
			        	{
			        		rol.setValue("EnEspera", Integer.valueOf(rol.getValue("EnEspera"))-1);
			        	}

			        	initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
			        	rol.update();
			        }
        			else
			        {
	        			// Without a roster row for today, the waiting prospect is still released
	        			// from Status 1.
	        			updateProspectoEnEspera(getProspectoEnEspera(IdEjecutivoAtendio));
			        }
	            }
	            catch(Exception e)
	            {
	            	registerError("visitasUpdate.CommandManager", e);
	            }

	            connVisit.close();
			}
			catch(Exception e)
			{
				registerError("visitasUpdate", e);
			}
		}
		else
		{
			// New visit: entry, start and end share one timestamp, the owner is both executive
			// fields, and the Reactivado, Reasignado, Recomendado and Sincronizado flags start at
			// 0.
			String visitasInsert = "Insert Into "+getDealerDatabase()+".ProspectosVisitas(IdProspecto, Ingreso, IdAuto, IdTipoActividadDetalle, Observaciones, InicioAtencion, FinAtencion, IdEjecutivo, IdEjecutivoAtendio, Status, Reactivado, Reasignado, Recomendado, Sincronizado, IdCreado)"+" Values('"+escapeSqlLiteral(prospectos.getValue("IdProspecto"))+"', '"+getFechaProgramada(true)+"', '"+escapeSqlLiteral(getParameter("IdAuto"))+"', '"+escapeSqlLiteral(getParameter("IdTipoActividadDetalle"))+"', '"+escapeSqlLiteral(getParameter("Observaciones"))+"', '"+getFechaProgramada(true)+"', '"+getFechaProgramada(true)+"', '"+IdEjecutivo+"', '"+IdEjecutivo+"',";

			// The initial Status uses the same rule as the update branch: 1 when the owner already
			// has a Status-0 visit, otherwise 0.
			if(visitas.search("IdEjecutivo = '"+IdEjecutivo+"' And Status = '0'"))
			{
				visitasInsert += "1, ";
			}
			else
			{
				visitasInsert += "0, ";
			}

			visitasInsert += " 0, 0, 0, 0, '"+getSessionValue("IdUsuario")+"'"+");";

			try
			{
				ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
	        	try
	            {
	        		connVisit.execute(visitasInsert);
	            }
	            catch(Exception e)
	            {
	            	registerError("visitasInsert.CommandManager", e);
	            }

	            connVisit.close();
			}
			catch(Exception e)
			{
				registerError("visitasInsert", e);
			}
		}

		// After the write, today's non-status-2 visit is reloaded. If the owner has a roster row
		// for today, it is marked as attending this prospect with Asignado set now and Status 1.
		if(visitas.search("IdProspecto = '"+escapeSqlLiteral(getParameter("IdProspecto"))+"' AND DATE(ingreso) = DATE(NOW())and Status<>2"))
		{
			if(rol.search("IdEjecutivo='"+IdEjecutivo+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'"))
			{
				rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
				rol.setValue("Asignado", getFechaProgramada(true));
				rol.setValue("Status", "1");
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
		    	rol.update();
			}
		}
		else if(visitas.search("IdEjecutivo = '"+IdEjecutivo+"' And Status = '0'"+" AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='"+prospectos.getValue("IdProspecto")+"'"))
		{
			if(rol.search("IdEjecutivo='"+IdEjecutivo+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'"))
			{
				rol.setValue("Fecha", getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay());
				rol.setValue("IdAtendiendo", prospectos.getValue("IdProspecto"));
				rol.setValue("Asignado", getFechaProgramada(true));
				rol.setValue("Status", "1");
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
		    	rol.update();
			}
		}
		else if(visitas.search("IdEjecutivo = '"+IdEjecutivo+"' And Status = '1'"+" AND DATE(INGRESO)=DATE(NOW()) and IdProspecto='"+prospectos.getValue("IdProspecto")+"'"))
		{
			if(rol.search("IdEjecutivo='"+IdEjecutivo+"' and Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'"))
			{
				// For an owner visit in Status 1 today, the roster goes through incrementar before
				// being updated.
				incrementar(rol);
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{rol});
		    	rol.update();
			}
		}
	}

	/**
	 * Returns the prospect id of the executive's earliest Status-1 visit today, ordered by Ingreso
	 * ascending. It returns an empty string when none exists, which callers test by length.
	 */
	protected String getProspectoEnEspera(String IdEjecutivo)
	{
		String IdProspecto = "";
		ProspectosVisitas visitas = new ProspectosVisitas(getDatasource(getServerPoolName()), getDealerDatabase());
		if(visitas.search("IdEjecutivo = '"+IdEjecutivo+"' And Status = '1' and date(ingreso)=date(now())","Ingreso asc"))
		{
			IdProspecto = visitas.getValue("IdProspecto");
		}
		return IdProspecto;
	}

	/**
	 * Sets back to 0 every Status-1 visit of the prospect that entered today. Errors are logged
	 * and not rethrown, so callers continue either way.
	 */
	protected void updateProspectoEnEspera(String IdProspecto)
	{
		String update = "UPDATE "+getDealerDatabase()+".prospectosvisitas SET Status='0' WHERE IdProspecto = '"+IdProspecto+"' And Status = '1' and date(ingreso)=date(now());";

		try
		{
			ConnectionManager connVisit = new ConnectionManager(getServerPoolName());
        	try
            {
        		connVisit.execute(update);
            }
            catch(Exception e)
            {
            	registerError("updateProspectoEnEspera.CommandManager", e);
            }

            connVisit.close();
		}
		catch(Exception e)
		{
			registerError("updateProspectoEnEspera", e);
		}
	}

	/**
	 * Coloca el substatus correspondiente al tipo actividad detalle actual del seguimiento
	 * @param prospectos
	 * @param idSeguimiento
	 */
	private void setSubstatus(Prospectos prospectos, String idSeguimiento)
	{
		// Loads the follow-up, then its activity detail from the brand database. That detail names
		// the substatus to log for the outcome.
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.search(" IdSeguimiento='"+idSeguimiento+"' ");

		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(getServerPoolName()), getBrandDatabase());
		tipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seguimientos.getValue("IdTipoActividadDetalle")+"' ");

		String idSubstatusValue = "";

		// N reads the IdSubstatusNoexistoso column and S reads IdSubstatusExistoso. For any other
		// status the column name stays empty.
		if("N".equals(getParameter("Status")))
		{
			idSubstatusValue = "IdSubstatusNoexistoso";
		}
		else if("S".equals(getParameter("Status")))
		{
			idSubstatusValue = "IdSubstatusExistoso";
		}

		Substatus substatus = new Substatus(getDatasource(getServerPoolName()), getBrandDatabase());
		substatus.search("IdSubstatus='"+tipoActividadDetalle.getValue(idSubstatusValue)+"'");

		// Logs the substatus together with the IdStatus that owns it in Substatus.
		insertBitacoraSubstatus(substatus.getValue("IdStatus"), tipoActividadDetalle.getValue(idSubstatusValue));
	}

	/**
	 * Looks for the user's latest session started today with Status 0. If one exists, the
	 * follow-up is logged in it as type C; otherwise it goes to the out-of-session table.
	 */
	private void getProcessInsertUpadte(Seguimientos seguimientos )
	{
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String sentence = "Select IdSesion, Inicio, Fin, Status, pausa, statusPausa "+" From "+getDealerDatabase()+".sesionesbdcgm"+" "+" Where IdEjecutivo='"+getSessionValue("IdUsuario")+"' and year(inicio)=year(now())\n"+" and month(inicio)=month(now())\n and day(inicio)= day(now()) ";
			sentence+= " and Status=0 ";
		sentence+= " order by Inicio desc limit 1";
		// Both executeQuery and next must succeed; a query with no rows falls through to the
		// out-of-session path.
		if(connection.executeQuery(sentence) && connection.next())
		{
			String idSesion = connection.getString("IdSesion");
			insertDetalleSesionBDC(idSesion, seguimientos.getValue("IdSeguimiento"), "C");
		}
		else
		{
			getInsterSesionesbdcgmdetallefueradesesion(seguimientos);
		}
		// Closed after either branch. Each insert helper opens and closes its own connection.
		connection.close();
	}

	private void getInsterSesionesbdcgmdetallefueradesesion(Seguimientos seguimientos)
	{
		SesionesBDCGMDetalleFueraDeSesion detallesesion =  new SesionesBDCGMDetalleFueraDeSesion(getDatasource(getServerPoolName()), getDealerDatabase());
		// Prevents duplicates: a follow-up already present in the out-of-session table gets no
		// second row.
		if(!detallesesion.search("IdSeguimiento='"+seguimientos.getValue("IdSeguimiento")+"'"))
		{
			insertDetalleFueraDeSesionBDC(seguimientos.getValue("IdSeguimiento"), "C");
		}
	}

	private void insertDetalleFueraDeSesionBDC(String IdSeguimiento, String actividad)
	{
		try
		{
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			String sentence;
			// Dated with the database's Now(), stored as unconfirmed (0) and correct (1), and
			// tagged with the IdDetalleEncuesta session variable.
			sentence ="    Insert Into "+getDealerDatabase()+".sesionesbdcgmdetallefueradesesion(IdFecha, IdSeguimiento, Tipo, Confirmada, Correcta, IdDetalleEncuesta) "+" Values(Now(), '"+IdSeguimiento+"', '"+actividad+"', 0, 1,'"+getSessionVariable("IdDetalleEncuesta")+"');";
			try
			{
				connection.execute(sentence);
		    }
			catch (Exception e)
		    {
		    	registerError("insertDetalleFueraDeSesionBDC.ConnectionManager", e);
		    }

			connection.close();
		}
		catch (Exception e)
		{
			registerError("insertDetalleFueraDeSesionBDC", e);
		}
	}

	/**
	 * Adds the follow-up to the given session as unconfirmed and correct, using the same logging
	 * pattern as the out-of-session insert.
	 */
	@Override
	protected void insertDetalleSesionBDC(String IdSesion, String IdSeguimiento, String actividad)
	{
		try
		{
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			String sentence;
			sentence ="    Insert Into "+getDealerDatabase()+".sesionesbdcgmdetalle(IdSesion, IdSeguimiento, Tipo, Confirmada, Correcta) "+" Values('"+IdSesion+"', '"+IdSeguimiento+"', '"+actividad+"', 0, 1);";
			try
			{
				connection.execute(sentence);
			}
			catch (Exception e)
			{
				registerError("insertDetalleSesionBDC.ConnectionManager", e);
			}

			connection.close();
		}
		catch (Exception e)
		{
			registerError("insertDetalleSesionBDC", e);
		}
	}

	/**
	 * Da la pauta para mandar una notificacion de no llego
	 * @param programada
	 * @param status
	 * @return true si se puede continuar con el cambio de status
	 */
	private boolean getValidarStatusNoLlego(String programada,String status)
	{
		// Any status other than "2" passes. For "2", Programada is split at a space into date and
		// time, and the change is allowed only when getValidaFecha rejects them.
		boolean ban = false;

		if(!"2".equals(status))
		{
			ban = true;
		}
		else
		{
			// Programada must contain a space, otherwise fecha[1] throws
			// ArrayIndexOutOfBoundsException.
			String [] fecha = programada.split(" ");
			ban = !getValidaFecha(fecha[0],fecha[1]);
		}

		return ban ;
	}

	private String escapeSqlLiteral(String value)
	{
		// Null passes through unchanged. Backslashes and single quotes are doubled, so it's
		// becomes it''s and a\b becomes a\\b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
